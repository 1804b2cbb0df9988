// Stand-in for the host framework's exporter agent base: only what the report module calls.
package javax.baja.file;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BExporter
  extends BComponent
{
  public abstract String getFileExtension();

  public abstract String getFileMimeType();

  public abstract void export(ExportOp op) throws Exception;

  public boolean equivalent(Object obj) { return obj != null && obj.getClass() == getClass(); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BExporter.class);
}
