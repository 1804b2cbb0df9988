// Stand-in for the host framework's absolute time value: only what the report module calls.
package javax.baja.sys;

public final class BAbsTime
  extends BSimple
{
  public static BAbsTime now() { return new BAbsTime(System.currentTimeMillis()); }

  private BAbsTime(long millis) { this.millis = millis; }

  public String encodeToString() { return java.time.Instant.ofEpochMilli(millis).toString(); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAbsTime.class);

  private final long millis;
}
