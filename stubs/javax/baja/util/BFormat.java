// Stand-in for the host framework's format: %.% is the object's text, %a.b% walks slots then getX() methods.
package javax.baja.util;

import java.lang.reflect.Method;

import javax.baja.sys.BComplex;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Context;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BFormat
  extends BSimple
{
  public static final BFormat DEFAULT = new BFormat("");

  public static BFormat make(String pattern) { return new BFormat(pattern == null ? "" : pattern); }

  private BFormat(String pattern) { this.pattern = pattern; }

  public String getFormat() { return pattern; }

  public String format(BObject obj) { return format(obj, null); }

  public String format(BObject obj, Context cx)
  {
    StringBuilder sb = new StringBuilder();
    int i = 0;
    while (i < pattern.length())
    {
      int start = pattern.indexOf('%', i);
      int end = start < 0 ? -1 : pattern.indexOf('%', start + 1);
      if (end < 0)
      {
        sb.append(pattern.substring(i));
        break;
      }
      sb.append(pattern, i, start);
      String script = pattern.substring(start + 1, end);
      sb.append(script.isEmpty() ? "%" : eval(obj, script, cx));
      i = end + 1;
    }
    return sb.toString();
  }

  /**
   * Only dotted slot and getter paths are evaluated in this stub; the framework's format scripts
   * can also call functions such as lexicon lookups, which here find no slot or getter and print
   * as null.
   */
  private static String eval(BObject obj, String script, Context cx)
  {
    Object cur = obj;
    if (!script.equals("."))
    {
      for (String name : script.split("\\."))
      {
        if (cur == null) break;
        cur = step(cur, name, cx);
      }
    }
    if (cur instanceof BObject) return ((BObject)cur).toString(cx);
    return String.valueOf(cur);
  }

  private static Object step(Object cur, String name, Context cx)
  {
    if (cur instanceof BComplex)
    {
      Slot slot = ((BComplex)cur).getSlot(name);
      if (slot instanceof javax.baja.sys.Property) return ((BComplex)cur).get((javax.baja.sys.Property)slot);
    }
    String getter = "get" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
    for (Method m : cur.getClass().getMethods())
    {
      if (!m.getName().equals(getter)) continue;
      try
      {
        if (m.getParameterCount() == 0) return m.invoke(cur);
        if (m.getParameterCount() == 1 && m.getParameterTypes()[0] == Context.class) return m.invoke(cur, cx);
      }
      catch (ReflectiveOperationException e)
      {
        return null;
      }
    }
    return null;
  }

  public String encodeToString() { return pattern; }

  public BObject decodeFromString(String s) { return make(s); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BFormat.class);

  private final String pattern;
}
