package com.tridium.report;

import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.baja.file.BIFile;
import javax.baja.file.FilePath;
import javax.baja.naming.BOrd;
import javax.baja.report.BReport;
import javax.baja.report.BReportRecipient;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BFileRecipient writes reports to a file in a directory.
 */
public class BFileRecipient
  extends BReportRecipient
{
////////////////////////////////////////////////////////////////
// Properties
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>ord</code> property.
   * @see #getOrd
   * @see #setOrd
   */
  public static final Property ord =
    newProperty(0, BOrd.make("file:^"), BFacets.make("fieldEditor", BString.make("workbench:DirectoryOrdFE")));

  /**
   * Get the <code>ord</code> property.
   * @see #ord
   */
  public BOrd getOrd() { return (BOrd)get(ord); }

  /**
   * Set the <code>ord</code> property.
   * @see #ord
   */
  public void setOrd(BOrd v) { set(ord, v, null); }

  /**
   * Slot for the <code>appendTimestamp</code> property.
   * @see #getAppendTimestamp
   * @see #setAppendTimestamp
   */
  public static final Property appendTimestamp =
    newProperty(0, false, null);

  /**
   * Get the <code>appendTimestamp</code> property.
   * @see #appendTimestamp
   */
  public boolean getAppendTimestamp() { return getBoolean(appendTimestamp); }

  /**
   * Set the <code>appendTimestamp</code> property.
   * @see #appendTimestamp
   */
  public void setAppendTimestamp(boolean v) { setBoolean(appendTimestamp, v, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  /**
   * Type of this object
   */
  public Type getType() { return TYPE; }

  /**
   * Class type for BFileRecipient
   */
  public static final Type TYPE = Sys.loadType(BFileRecipient.class);

////////////////////////////////////////////////////////////////
// Method Overrides
////////////////////////////////////////////////////////////////

  /**
   * Writes the report content to a file in the configured directory.
   */
  public void handleRoute(BReport report)
    throws Exception
  {
    // figure out file name
    String fileName = report.getFileName();

    // The timestamp goes before the last extension: "trend.pdf" becomes "trend-yyyyMMdd-HHmm.pdf"
    // using the current local time. Because it has minute resolution, two routes in the same
    // minute produce the same name.
    if (getAppendTimestamp())
    {
      // append current time to file name
      SimpleDateFormat sdf = new SimpleDateFormat("-yyyyMMdd-HHmm");
      String dateStamp = sdf.format(new Date());

      // add timestamp to filename before extension
      int dotNdx = fileName.lastIndexOf(".");

      // The name is split at its last dot; a name with no dot gets the timestamp at its end.
      if (dotNdx == -1) dotNdx = fileName.length();
      String baseName = fileName.substring(0, dotNdx);
      String extension = fileName.substring(dotNdx);

      fileName = baseName + dateStamp + extension;
    }

    // create the path
    BIFile dirFile = (BIFile)getOrd().resolve().get();
    // The directory's path is passed through makeDir, and the path it returns is used as the base
    // for the file name.
    FilePath filePath = dirFile.getFileSpace().makeDir(dirFile.getFilePath(), null).getFilePath();
    filePath = filePath.merge(fileName);

    // create the file
    OutputStream out = dirFile.getFileSpace().makeFile(filePath, null).getOutputStream();
    // The whole report content is written in one call, then flushed and closed.
    byte[] bytes = report.getContent();
    out.write(bytes, 0, bytes.length);
    out.flush();
    out.close();
  }

  /**
   * Verifies that a changed ord resolves to a directory.
   */
  public void changed(Property property, Context context)
  {
    // Checks run only while the component is running, so values loaded before start are accepted
    // without resolving.
    if (!isRunning())
    {
      return;
    }

    if (property == ord)
    {
      BOrd ord = (BOrd)get(property);
      // NULL and DEFAULT are never checked. DEFAULT is also the reset value below, so the changed
      // call caused by that reset returns here instead of recursing.
      if (ord.equals(BOrd.NULL) || ord.equals(BOrd.DEFAULT))
      {
        return;
      }

      BObject o = ord.get();

      if (!(o instanceof BIFile))
      {
        // The ord is reset before throwing, so the stored value never stays on a non-file; the
        // message still shows the rejected ord.
        setOrd(BOrd.DEFAULT);
        throw new BajaRuntimeException(
          new StringBuffer("Invalid ORD: ")
          .append(ord.encodeToString())
          .append(". ORD must resolve to a File Directory.")
          .toString());
      }

      if (!((BIFile)o).isDirectory())
      {
        setOrd(BOrd.DEFAULT);
        throw new BajaRuntimeException(
          new StringBuffer("Invalid ORD: ")
          .append(ord.encodeToString())
          .append(". ORD must resolve to a File Directory.")
          .toString());
      }
    }

    // The superclass is notified only for other properties or an ord that passed the checks; a
    // rejected ord throws first.
    super.changed(property, context);
  }

////////////////////////////////////////////////////////////////
// Icon
////////////////////////////////////////////////////////////////

  /**
   * Return the icon to use for this object.
   */
  public BIcon getIcon() { return icon; }

  /**
   * Cached icon for this BFileRecipient object.
   */
  private static final BIcon icon = BIcon.std("file.png");
}
