// Stand-in for the host framework's status flags and their colours: only what the report module calls.
package javax.baja.status;

import javax.baja.gx.BColor;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BStatus
  extends BSimple
{
  /**
   * The host framework also has null and unackedAlarm status bits; this stub lacks them, so
   * encodeToString and decodeFromString ignore them.
   */
  public static final int DISABLED = 1, FAULT = 2, DOWN = 4, ALARM = 8, STALE = 16, OVERRIDDEN = 32;
  private static final String[] NAMES = { "disabled", "fault", "down", "alarm", "stale", "overridden" };

  public static final BStatus ok = new BStatus(0);
  public static final BStatus DEFAULT = ok;

  public static BStatus make(int bits) { return bits == 0 ? ok : new BStatus(bits); }

  private BStatus(int bits) { this.bits = bits; }

  public boolean isDisabled() { return (bits & DISABLED) != 0; }
  public boolean isFault() { return (bits & FAULT) != 0; }
  public boolean isDown() { return (bits & DOWN) != 0; }
  public boolean isAlarm() { return (bits & ALARM) != 0; }
  public boolean isStale() { return (bits & STALE) != 0; }
  public boolean isOverridden() { return (bits & OVERRIDDEN) != 0; }
  public boolean isOk() { return bits == 0; }

  public String encodeToString()
  {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < NAMES.length; i++)
      if ((bits & (1 << i)) != 0) sb.append(sb.length() == 0 ? "" : ",").append(NAMES[i]);
    return sb.length() == 0 ? "ok" : sb.toString();
  }

  public BObject decodeFromString(String s)
  {
    int b = 0;
    for (int i = 0; i < NAMES.length; i++) if (s.contains(NAMES[i])) b |= 1 << i;
    return make(b);
  }

  public static final BColor disabledFg = BColor.make(0x888888), disabledBg = BColor.make(0xd4d4d4);
  public static final BColor faultFg = BColor.make(0x000000), faultBg = BColor.make(0xffaa26);
  public static final BColor downFg = BColor.make(0x000000), downBg = BColor.make(0xffff00);
  public static final BColor alarmFg = BColor.make(0xffffff), alarmBg = BColor.make(0xff0000);
  public static final BColor staleFg = BColor.make(0x000000), staleBg = BColor.make(0xd2b48c);
  public static final BColor overriddenFg = BColor.make(0x000000), overriddenBg = BColor.make(0xaaddff);

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BStatus.class);

  private final int bits;
}
