package javax.baja.report;

import javax.baja.sys.BStruct;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/*
   BReport is a struct that wraps the bytes rendered as a report,
   together with its name, file name and mime type.

   @see javax.baja.report.BReportSource#generate
*/
public class BReport 
  extends BStruct
{

  /**
   * The no-argument constructor leaves all four fields null.
   */
  private String reportName;
  private String fileName;
  private String mimeType;
  private byte[] content;
    
  public String getReportName()  { return reportName; }
  public String getFileName()  { return fileName; }
  public String getMimeType()  { return mimeType; }
  public byte[]  getContent() { return content; }

////////////////////////////////////////////////////////////////
// Constructor
////////////////////////////////////////////////////////////////  

  public BReport()
  {
  }

  /**
   * Arguments are stored as given; the content array is kept by reference, so later changes to it
   * by the caller show through getContent.
   */
  public BReport(String pReportName, String pFileName, 
        String pMimeType, byte[] pContent)
  {
    reportName = pReportName;
    fileName = pFileName;
    mimeType=pMimeType;
    content=pContent;
  }

////////////////////////////////////////////////////////////////
// BObject
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BReport.class);
}
