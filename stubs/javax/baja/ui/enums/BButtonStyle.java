// Stand-in for the host framework's button style enum.
package javax.baja.ui.enums;

import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BButtonStyle
  extends BSimple
{
  public static final BButtonStyle normal = new BButtonStyle("normal");
  public static final BButtonStyle toolBar = new BButtonStyle("toolBar");

  private BButtonStyle(String tag) { this.tag = tag; }

  public String encodeToString() { return tag; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BButtonStyle.class);

  private final String tag;
}
