// Stand-in for the host framework's attachment part of an email.
package javax.baja.email;

import javax.baja.sys.BBlob;
import javax.baja.sys.BStruct;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBlobPart
  extends BStruct
{
  public void setFileName(String v) { fileName = v; }
  public String getFileName() { return fileName; }
  public void setMimeType(String v) { mimeType = v; }
  public String getMimeType() { return mimeType; }
  public void setBlob(BBlob v) { blob = v; }
  public BBlob getBlob() { return blob; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBlobPart.class);

  private String fileName;
  private String mimeType;
  private BBlob blob;
}
