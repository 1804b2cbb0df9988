// Stand-in for the host framework's list of email addresses, parsed from comma or semicolon separated text.
package javax.baja.email;

import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BEmailAddressList
  extends BSimple
{
  public static final BEmailAddressList DEFAULT = new BEmailAddressList(new ArrayList<>());

  public static BEmailAddressList make(String text)
  {
    List<String> list = new ArrayList<>();
    for (String s : text.split("[,;]")) if (!s.trim().isEmpty()) list.add(s.trim());
    return new BEmailAddressList(list);
  }

  private BEmailAddressList(List<String> addresses) { this.addresses = addresses; }

  public String encodeToString() { return String.join(", ", addresses); }

  public BObject decodeFromString(String s) { return make(s); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BEmailAddressList.class);

  private final List<String> addresses;
}
