// Stand-in for the host framework's string value: only what the report module calls.
package javax.baja.sys;

public final class BString
  extends BSimple
  implements BIComparable
{
  public static final BString DEFAULT = new BString("");

  public static BString make(String s) { return s.isEmpty() ? DEFAULT : new BString(s); }

  private BString(String s) { this.s = s; }

  public String getString() { return s; }

  public String encodeToString() { return s; }

  public BObject decodeFromString(String str) { return make(str); }

  public int compareTo(Object obj) { return s.compareTo(obj.toString()); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BString.class);

  private final String s;
}
