// Stand-in for the host framework's horizontal alignment enum.
package javax.baja.ui.enums;

import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BHalign
  extends BSimple
{
  public static final BHalign left = new BHalign("left");
  public static final BHalign center = new BHalign("center");
  public static final BHalign right = new BHalign("right");
  public static final BHalign fill = new BHalign("fill");
  public static final BHalign DEFAULT = center;

  private BHalign(String tag) { this.tag = tag; }

  public String encodeToString() { return tag; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHalign.class);

  private final String tag;
}
