// Stand-in for the host framework's boolean value: only what the report module calls.
package javax.baja.sys;

public final class BBoolean
  extends BSimple
  implements BIComparable
{
  public static final BBoolean TRUE = new BBoolean(true);
  public static final BBoolean FALSE = new BBoolean(false);
  public static final BBoolean DEFAULT = FALSE;

  public static BBoolean make(boolean b) { return b ? TRUE : FALSE; }

  private BBoolean(boolean b) { this.b = b; }

  public boolean getBoolean() { return b; }

  public String encodeToString() { return String.valueOf(b); }

  public BObject decodeFromString(String s) { return make(Boolean.parseBoolean(s.trim())); }

  public int compareTo(Object obj) { return Boolean.compare(b, ((BBoolean)obj).b); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBoolean.class);

  private final boolean b;
}
