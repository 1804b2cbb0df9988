// Stand-in for the host framework's value document encoder: writes a value as <p t='module:Type'> with its properties.
package javax.baja.io;

import java.io.IOException;

import javax.baja.sys.BComplex;
import javax.baja.sys.BSimple;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;

public final class ValueDocEncoder
{
  public static String marshal(BValue value) throws IOException
  {
    StringBuilder sb = new StringBuilder();
    write(sb, null, value);
    return sb.toString();
  }

  private static void write(StringBuilder sb, String name, BValue value) throws IOException
  {
    sb.append("<p");
    if (name != null) sb.append(" n='").append(escape(name)).append('\'');
    sb.append(" t='").append(value.getType()).append('\'');
    if (value instanceof BSimple)
    {
      sb.append(" v='").append(escape(((BSimple)value).encodeToString())).append("'/>");
      return;
    }
    sb.append('>');
    for (Property p : ((BComplex)value).getPropertiesArray()) write(sb, p.getName(), ((BComplex)value).get(p));
    sb.append("</p>");
  }

  private static String escape(String s)
  {
    return s.replace("&", "&amp;").replace("'", "&apos;").replace("<", "&lt;");
  }
}
