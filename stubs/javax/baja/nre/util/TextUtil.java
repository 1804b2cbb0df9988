// Stand-in for the host framework's text utilities: only what the report module calls.
package javax.baja.nre.util;

import java.util.ArrayList;
import java.util.List;

public final class TextUtil
{
  public static String[] split(String s, char sep)
  {
    List<String> list = new ArrayList<>();
    int start = 0;
    for (int i = s.indexOf(sep); i >= 0; i = s.indexOf(sep, start))
    {
      list.add(s.substring(start, i));
      start = i + 1;
    }
    list.add(s.substring(start));
    return list.toArray(new String[0]);
  }
}
