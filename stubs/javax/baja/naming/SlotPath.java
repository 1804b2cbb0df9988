// Stand-in for the host framework's slot path: only what the report module calls.
package javax.baja.naming;

public final class SlotPath
{
  public SlotPath(String body) { this.body = body; }

  public static String unescape(String s)
  {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      // Decodes only $xx escapes; the host framework's $uxxxx form stays undecoded.
      if (c == '$' && i + 2 < s.length() && isHex(s.charAt(i + 1)) && isHex(s.charAt(i + 2)))
      {
        sb.append((char)Integer.parseInt(s.substring(i + 1, i + 3), 16));
        i += 2;
      }
      else sb.append(c);
    }
    return sb.toString();
  }

  private static boolean isHex(char c) { return Character.digit(c, 16) >= 0; }

  public String getBody() { return body; }

  public String toString() { return "slot:" + body; }

  private final String body;
}
