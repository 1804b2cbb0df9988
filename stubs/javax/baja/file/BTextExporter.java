// Stand-in exporter agent: a file exports its bytes as they are, a component one name=value line per property.
package javax.baja.file;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BTextExporter
  extends BExporter
{
  public String getFileExtension() { return "txt"; }

  public String getFileMimeType() { return "text/plain"; }

  public void export(ExportOp op) throws Exception
  {
    BObject obj = op.getTarget().get();
    OutputStream out = op.getOutputStream();
    if (obj instanceof BIFile)
    {
      try (InputStream in = ((BIFile)obj).getInputStream()) { in.transferTo(out); }
      return;
    }
    BComponent c = (BComponent)obj;
    for (Property p : c.getPropertiesArray())
      out.write((p.getName() + "=" + c.get(p).toString(null) + "\n").getBytes(StandardCharsets.UTF_8));
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTextExporter.class);
}
