// Stand-in for the host framework's object resolution descriptor: only what the report module calls.
package javax.baja.naming;

import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BOrd
  extends BSimple
{
  public static final BOrd NULL = new BOrd("null");
  public static final BOrd DEFAULT = NULL;

  public static BOrd make(String s)
  {
    if (s == null || s.isEmpty() || s.equals("null")) return NULL;
    return new BOrd(s);
  }

  public static BOrd make(BOrd base, BOrd child)
  {
    if (child == null || child.isNull()) return base;
    if (base == null || base.isNull()) return child;
    return make(base.ord + "|" + child.ord);
  }

  private BOrd(String ord) { this.ord = ord; }

  public boolean isNull() { return this == NULL; }

  public OrdQuery[] parse()
  {
    String[] parts = ord.split("\\|");
    OrdQuery[] queries = new OrdQuery[parts.length];
    for (int i = 0; i < parts.length; i++)
    {
      int colon = parts[i].indexOf(':');
      queries[i] = colon < 0 ? new OrdQuery(parts[i], "") : new OrdQuery(parts[i].substring(0, colon), parts[i].substring(colon + 1));
    }
    return queries;
  }

  public BOrd getSubOrd(int start, int end)
  {
    OrdQuery[] q = parse();
    StringBuilder sb = new StringBuilder();
    for (int i = start; i < end; i++) sb.append(i == start ? "" : "|").append(q[i]);
    return make(sb.toString());
  }

  public BOrd normalize()
  {
    List<OrdQuery> list = new ArrayList<>();
    for (OrdQuery q : parse())
    {
      OrdQuery last = list.isEmpty() ? null : list.get(list.size() - 1);
      if (q.getScheme().equals("station"))
      {
        for (int i = 0; i < list.size(); i++)
          if (list.get(i).getScheme().equals("station")) { list.subList(i, list.size()).clear(); break; }
        list.add(q);
      }
      else if (q.getScheme().equals("slot") && last != null && last.getScheme().equals("slot"))
      {
        String body = q.getBody();
        if (body.startsWith("/")) list.set(list.size() - 1, q);
        else if (!body.isEmpty())
          list.set(list.size() - 1, new OrdQuery("slot", last.getBody().endsWith("/") ? last.getBody() + body : last.getBody() + "/" + body));
      }
      else list.add(q);
    }
    StringBuilder sb = new StringBuilder();
    for (OrdQuery q : list) sb.append(sb.length() == 0 ? "" : "|").append(q);
    return make(sb.toString());
  }

  /**
   * Returns this ord unchanged in this stub, whereas the framework's version rewrites an ord that
   * names a host and session so that it is relative to the session.
   */
  public BOrd relativizeToSession() { return this; }

  public OrdTarget resolve() { return resolve(null); }

  public OrdTarget resolve(BObject base) { return OrdTarget.resolve(this, base); }

  public BObject get() { return resolve().get(); }

  public BObject get(BObject base) { return resolve(base).get(); }

  public String encodeToString() { return ord; }

  public BObject decodeFromString(String s) { return make(s); }

  public String toString(Context cx) { return ord; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BOrd.class);

  private final String ord;
}
