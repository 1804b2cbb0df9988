// Stand-in for the host framework's border: a one pixel line unless none.
package javax.baja.ui;

import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BBorder
  extends BSimple
{
  public static final BBorder none = new BBorder("none");
  public static final BBorder solid = new BBorder("1px solid black");
  public static final BBorder inset = new BBorder("inset");

  public static BBorder make(String s) { return new BBorder(s); }

  private BBorder(String spec) { this.spec = spec; }

  public String encodeToString() { return spec; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBorder.class);

  private final String spec;
}
