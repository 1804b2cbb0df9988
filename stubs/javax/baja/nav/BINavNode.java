// Stand-in for the host framework's navigation node interface: only what the report module calls.
package javax.baja.nav;

import javax.baja.naming.BOrd;
import javax.baja.sys.BIcon;
import javax.baja.sys.Context;

public interface BINavNode
{
  BOrd getNavOrd();

  String getNavName();

  String getNavDisplayName(Context cx);

  BINavNode getNavParent();

  BINavNode[] getNavChildren();

  BIcon getNavIcon();
}
