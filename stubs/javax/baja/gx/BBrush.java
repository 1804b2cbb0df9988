// Stand-in for the host framework's brush (a solid colour here): only what the report module calls.
package javax.baja.gx;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BBrush
  extends BSimple
{
  public static final BBrush NULL = new BBrush(null);
  public static final BBrush DEFAULT = NULL;

  public static BBrush make(String s) { return s.equals("null") ? NULL : new BBrush(BColor.make(s)); }

  public static BBrush make(BColor color) { return new BBrush(color); }

  private BBrush(BColor color) { this.color = color; }

  public BColor getColor() { return color; }

  public boolean isNull() { return color == null; }

  public String encodeToString() { return color == null ? "null" : color.encodeToString(); }

  public BObject decodeFromString(String s) { return make(s); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBrush.class);

  private final BColor color;
}
