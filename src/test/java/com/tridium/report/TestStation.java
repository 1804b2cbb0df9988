package com.tridium.report;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import javax.baja.control.BNumericPoint;
import javax.baja.space.BComponentSpace;
import javax.baja.status.BStatus;
import javax.baja.sys.BComponent;

/**
 * Test helper: a station over a temporary home folder, points with values, and captured output.
 */
public class TestStation
{
  public static BComponentSpace make(BComponent root) throws Exception
  {
    File home = Files.createTempDirectory("station").toFile();
    return new BComponentSpace("station", root, home);
  }

  public static BNumericPoint point(double value, BStatus status)
  {
    BNumericPoint p = new BNumericPoint();
    p.getOut().setValue(value);
    p.getOut().setStatus(status);
    return p;
  }

  /** A root with folder "A" holding points p1 (12.5, ok) and p2 (7, fault). */
  public static BComponent folderRoot()
  {
    BComponent root = new BComponent();
    BComponent folder = new BComponent();
    root.add("A", folder);
    folder.add("p1", point(12.5, BStatus.ok));
    folder.add("p2", point(7, BStatus.make(BStatus.FAULT)));
    return root;
  }

  public interface Body { void run() throws Exception; }

  /** Runs body and returns what it printed to standard output. */
  public static String out(Body body) throws Exception
  {
    PrintStream old = System.out;
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    System.setOut(new PrintStream(bytes, true));
    try { body.run(); }
    finally { System.setOut(old); }
    return bytes.toString();
  }
}
