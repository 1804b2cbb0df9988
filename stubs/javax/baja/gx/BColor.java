// Stand-in for the host framework's colour: only what the report module calls.
package javax.baja.gx;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BColor
  extends BSimple
{
  public static final BColor black = make(0x000000);
  public static final BColor white = make(0xffffff);
  public static final BColor DEFAULT = black;

  public static BColor make(int rgb) { return new BColor(rgb & 0xffffff); }

  /**
   * Parses only '#' followed by hex digits; the framework's BColor also accepts colour names,
   * which this stub misreads or rejects.
   */
  public static BColor make(String s) { return make(Integer.parseInt(s.trim().substring(1), 16)); }

  private BColor(int rgb) { this.rgb = rgb; }

  public int getRgb() { return rgb; }

  public BBrush toBrush() { return BBrush.make(this); }

  public String encodeToString() { return String.format("#%06x", rgb); }

  public BObject decodeFromString(String s) { return make(s); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BColor.class);

  private final int rgb;
}
