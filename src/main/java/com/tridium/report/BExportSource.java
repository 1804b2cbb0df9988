package com.tridium.report;

import java.io.ByteArrayOutputStream;

import javax.baja.agent.AgentFilter;
import javax.baja.agent.AgentList;
import javax.baja.file.BExporter;
import javax.baja.file.BIFile;
import javax.baja.file.ExportOp;
import javax.baja.naming.OrdTarget;
import javax.baja.nav.BINavNode;
import javax.baja.report.BReport;
import javax.baja.report.BReportService;
import javax.baja.report.BReportSource;
import javax.baja.sys.BObject;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BExportSource is a record which has a reference to a source object or it definition to be exported
 * and the BExporter used to export the data.
 */
public class BExportSource
    extends BReportSource
{

////////////////////////////////////////////////////////////////
// Properties
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>source</code> property.
   * @see #getSource()
   * @see #setSource(BExportSourceInfo)
   */
  public static final Property source =
      newProperty(0, BExportSourceInfo.NULL, null);

  /**
   * Get the <code>source</code> property.
   * @see #source
   */
  public BExportSourceInfo getSource() { return (BExportSourceInfo)get(source); }

  /**
   * Set the <code>source</code> property.
   * @see #source
   */
  public void setSource(BExportSourceInfo v) { set(source, v, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  /**
   * Type of this object
   */
  public Type getType() { return TYPE; }

  /**
   * Class type for BExportSource
   */
  public static final Type TYPE =
      Sys.loadType(com.tridium.report.BExportSource.class);

////////////////////////////////////////////////////////////////
// Method Overrides
////////////////////////////////////////////////////////////////

  public BReport handleGenerate()
      throws Exception
  {
    // Resolve source info
    OrdTarget ot = getSource().getSource().resolve();

    if (BReportService.log.isTraceOn())
    {
      BReportService.log.trace("BExportSource generating report: " + ot);
    }

    // Get the bajaObject
    BObject bajaObject = ot.get();
    // A stored exporter takes priority; the agent id is only used to search for an exporter when
    // none is stored.
    String agentId = getSource().getAgentId();
    BExporter exporter = getSource().getExporter();

    // Only BExporter agents of the resolved object are searched, and the first one whose id
    // matches wins. With none found the generate fails with a clear error.
    if (exporter == null)
    {
      AgentList al = bajaObject.getAgents();
      al = al.filter(ExportFilter);

      for (int i = 0; i < al.size(); i++)
      {
        if (al.get(i).getAgentId().equals(agentId))
        {
          exporter = (BExporter)al.get(i).getInstance();
          break;
        }
      }
      if (exporter == null)
        throw new BajaRuntimeException("No exporter '" + agentId + "' for " + getSource().getSource());
    }

    // Generate report file name
    String fileName = "Report";

    // A file keeps its name minus the last extension, a nav node uses its display name, and
    // anything else is named "Report".
    if (bajaObject instanceof BIFile)
    {
      fileName = getBaseFileName((BIFile)bajaObject);
    }
    else if (bajaObject instanceof BINavNode)
    {
      fileName = ((BINavNode)bajaObject).getNavDisplayName(null);
    }

    // Example: base name "trend" with extension "pdf" gives "trend.pdf".
    String fullName = fileName + '.' + exporter.getFileExtension();
    String mimeType = exporter.getFileMimeType();

    // stream receiving the exported content
    ByteArrayOutputStream out = new ByteArrayOutputStream();

    // Handler to generate report now
    if (BReportService.log.isTraceOn())
    {
      BReportService.log.trace("exporting report to PDF for source: " + ot.toString());
    }

    // The export is written fully into memory, and the report holds the whole byte array.
    ExportOp op = ExportOp.make(ot, out);
    exporter.export(op);

    return new BReport(fileName, fullName, mimeType, out.toByteArray());
  }

  /**
   * Only the last extension is removed: "a.b.csv" becomes "a.b", and a name with no dot is
   * returned unchanged.
   */
  private final String getBaseFileName(BIFile f)
  {
    String fileName = f.getFileName();

    int dotNdx = fileName.lastIndexOf(".");
    if (dotNdx != -1)
    {
      fileName = fileName.substring(0, dotNdx);
    }

    return fileName;
  }

  static AgentFilter ExportFilter = AgentFilter.is(BExporter.TYPE);
}
