// Stand-in for the host framework's orientation enum.
package javax.baja.ui.enums;

import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BOrientation
  extends BSimple
{
  public static final BOrientation horizontal = new BOrientation("horizontal");
  public static final BOrientation vertical = new BOrientation("vertical");

  private BOrientation(String tag) { this.tag = tag; }

  public String encodeToString() { return tag; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BOrientation.class);

  private final String tag;
}
