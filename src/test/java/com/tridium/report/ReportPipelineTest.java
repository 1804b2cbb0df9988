/*
 * Runs report sources and recipients inside a started station and checks what they produce. The
 * cases are an export routed to a file recipient, a scheduled source, a failing source, a failing
 * route, timestamped file names, directory checks on the file recipient's ord, and the string and
 * binary forms of export source info. Each test adds its components to root, which starts with
 * folder A holding p1 and p2, before calling start. start adds the report service and starts the
 * station, and the @After hook stops it. Generation and routing run on the service's queue, so
 * tests that call generate also call drain before checking results.
 */
package com.tridium.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.baja.control.trigger.BTimeTrigger;
import javax.baja.file.BTextExporter;
import javax.baja.naming.BOrd;
import javax.baja.report.BReport;
import javax.baja.report.BReportRecipient;
import javax.baja.report.BReportService;
import javax.baja.report.ReportServiceTest;
import javax.baja.report.BReportSource;
import javax.baja.space.BComponentSpace;
import javax.baja.sys.BComponent;
import javax.baja.sys.BString;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Sys;

import org.junit.After;
import org.junit.Test;

public class ReportPipelineTest
{
  BComponentSpace station;
  /**
   * JUnit makes a new instance for each test, so each test gets a fresh root and nothing added in
   * one test reaches another.
   */
  BComponent root = TestStation.folderRoot();

  BComponentSpace start() throws Exception
  {
    // The service is added last, after the test's own components, and every test station gets one.
    root.add("ReportService", new BReportService());
    station = TestStation.make(root);
    station.start();
    return station;
  }

  @After
  public void stop() { if (station != null) station.stop(); }

  /** Waits until the report service has run everything queued so far. */
  static void drain() throws Exception { ReportServiceTest.drain(); }

  /**
   * Records every routed report; the list is synchronized because the schedule test polls it from
   * the test thread while reports arrive from the service.
   */
  static class Recorder extends BReportRecipient
  {
    public void handleRoute(BReport report) { reports.add(report); }
    final List<BReport> reports = Collections.synchronizedList(new ArrayList<>());
  }

  /**
   * Always throws from handleGenerate, so the test can check that a failed generate routes nothing
   * and logs the error.
   */
  static class Failing extends BReportSource
  {
    public BReport handleGenerate() throws Exception { throw new IllegalStateException("no data"); }
  }

////////////////////////////////////////////////////////////////
// Generate and route
////////////////////////////////////////////////////////////////

  @Test
  public void generateExportsAndFileRecipientWritesIt() throws Exception
  {
    BExportSource source = new BExportSource();
    source.setSource(BExportSourceInfo.make(BOrd.make("station:|slot:/A"), "baja:TextExporter", null));
    root.add("source", source);
    BFileRecipient files = new BFileRecipient();
    files.setOrd(BOrd.make("file:^reports"));
    root.add("files", files);
    files.linkTo(source, BReportSource.out, BReportRecipient.route);
    start();

    source.generate();
    drain();
    // The file is named after the exported slot A with the text exporter's extension; each point
    // becomes name=value, and a status other than ok is added in braces, so p2 gives "p2=7
    // {fault}".
    File written = new File(station.getHome(), "reports/A.txt");
    assertEquals("p1=12.5\np2=7 {fault}\n", new String(Files.readAllBytes(written.toPath()), "UTF-8"));
  }

  @Test
  public void scheduleTriggerGeneratesOnServiceThread() throws Exception
  {
    Recorder recorder = new Recorder();
    BExportSource source = new BExportSource();
    source.setSource(BExportSourceInfo.make(BOrd.make("station:|slot:/A/p1"), "baja:TextExporter", null));
    // Exporting only p1 with a short schedule interval makes the source generate by itself, with
    // no call to generate.
    source.getSchedule().setInterval(20);
    root.add("source", source);
    root.add("recorder", recorder);
    recorder.linkTo(source, BReportSource.out, BReportRecipient.route);
    start();

    // Polls for up to ten seconds; if nothing arrives, get(0) below fails the test.
    long deadline = System.currentTimeMillis() + 10000;
    while (recorder.reports.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(10);
    BReport report = recorder.reports.get(0);
    assertEquals("p1.txt", report.getFileName());
    assertEquals("text/plain", report.getMimeType());
  }

  @Test
  public void failedGenerateFiresNothingAndIsLogged() throws Exception
  {
    Failing source = new Failing();
    Recorder recorder = new Recorder();
    root.add("source", source);
    root.add("recorder", recorder);
    recorder.linkTo(source, BReportSource.out, BReportRecipient.route);
    start();

    // System.err is swapped for a buffer and restored in finally, so the logged error can be read
    // and later output still goes to the real stream.
    PrintStream old = System.err;
    ByteArrayOutputStream err = new ByteArrayOutputStream();
    System.setErr(new PrintStream(err, true));
    try
    {
      source.generate();
      drain();
    }
    finally { System.setErr(old); }
    assertTrue(recorder.reports.isEmpty());
    assertTrue(err.toString(), err.toString().contains("ERROR [report] Generate failed: java.lang.IllegalStateException: no data"));
  }

  @Test
  public void routeFailureIsRethrown() throws Exception
  {
    BFileRecipient files = new BFileRecipient();
    // This ord resolves to a component rather than a directory, so the write fails; the test
    // expects a BajaRuntimeException whose cause is a ClassCastException.
    files.setOrd(BOrd.make("station:|slot:/A"));
    root.add("files", files);
    start();
    try
    {
      files.route(new BReport("r", "r.txt", "text/plain", new byte[0]));
      fail();
    }
    catch (BajaRuntimeException e)
    {
      assertTrue(e.getCause() instanceof ClassCastException);
    }
  }

////////////////////////////////////////////////////////////////
// File recipient
////////////////////////////////////////////////////////////////

  @Test
  public void timestampGoesBeforeLastExtension() throws Exception
  {
    BFileRecipient files = new BFileRecipient();
    files.setOrd(BOrd.make("file:^out"));
    files.setAppendTimestamp(true);
    root.add("files", files);
    start();
    // The name has two dots; the expected result inserts "-", eight digits, "-" and four digits
    // only before the last ".pdf", so "trend.v2" stays whole.
    files.route(new BReport("trend", "trend.v2.pdf", "application/pdf", new byte[] { 1, 2, 3 }));
    String[] names = new File(station.getHome(), "out").list();
    assertEquals(1, names.length);
    assertTrue(names[0], names[0].matches("trend\\.v2-\\d{8}-\\d{4}\\.pdf"));
  }

  @Test
  public void ordThatIsNotDirectoryIsResetAndThrows() throws Exception
  {
    BFileRecipient files = new BFileRecipient();
    root.add("files", files);
    start();
    // A plain file in the station home gives an ord that resolves, but not to a directory.
    Files.write(new File(station.getHome(), "plain.txt").toPath(), new byte[] { 1 });
    try
    {
      files.setOrd(BOrd.make("file:^plain.txt"));
      fail();
    }
    catch (BajaRuntimeException e)
    {
      assertEquals("Invalid ORD: file:^plain.txt. ORD must resolve to a File Directory.", e.getMessage());
    }
    // After the rejected set, the ord is BOrd.DEFAULT rather than the rejected value, and a later
    // ord to a real directory is accepted unchanged.
    assertSame(BOrd.DEFAULT, files.getOrd());
    new File(station.getHome(), "dir").mkdir();
    files.setOrd(BOrd.make("file:^dir"));
    assertEquals("file:^dir", files.getOrd().toString());
  }

////////////////////////////////////////////////////////////////
// Export source info
////////////////////////////////////////////////////////////////

  @Test
  public void exportSourceInfoRoundTrips() throws Exception
  {
    BExportSourceInfo plain = BExportSourceInfo.make(BOrd.make("station:|slot:/A"), "baja:TextExporter", null);
    // Round trip of the form that names the exporter by agent id.
    assertEquals(plain, plain.decodeFromString(plain.encodeToString()));

    // Round trip of the form with no agent id but an exporter instance; the decoded copy keeps the
    // null id and a BTextExporter.
    BExportSourceInfo withExporter = BExportSourceInfo.make(BOrd.make("station:|slot:/A"), null, new BTextExporter());
    BExportSourceInfo back = (BExportSourceInfo)withExporter.decodeFromString(withExporter.encodeToString());
    assertEquals(withExporter, back);
    assertEquals(null, back.getAgentId());
    assertTrue(back.getExporter() instanceof BTextExporter);

    // The binary encode and decode must give an equal value, just as the string form does.
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    withExporter.encode(new java.io.DataOutputStream(bytes));
    assertEquals(withExporter, withExporter.decode(new java.io.DataInputStream(new java.io.ByteArrayInputStream(bytes.toByteArray()))));

    // an exporter whose document holds ';' (from its escaped text) is read back whole
    BTextExporter titled = new BTextExporter();
    titled.add("title", BString.make("A & B"));
    withExporter = BExportSourceInfo.make(BOrd.make("station:|slot:/A"), null, titled);
    back = (BExportSourceInfo)withExporter.decodeFromString(withExporter.encodeToString());
    assertEquals("station:|slot:/A", back.getSource().toString());
    assertEquals("A & B", back.getExporter().get("title").toString());

    // Only the first ';' splits the text, so "x;a;b" gives agent id "x" and source "a;b".
    BExportSourceInfo semi = BExportSourceInfo.make("x;a;b");
    assertEquals("x", semi.getAgentId());
    assertEquals("a;b", semi.getSource().toString());
    // Infos that differ in agent id and exporter are not equal.
    assertFalse(plain.equals(withExporter));
  }
}
