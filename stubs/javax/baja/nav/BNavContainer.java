// Stand-in for a plain host navigation node (the local host, a history): an ord, a name and children.
package javax.baja.nav;

import java.util.ArrayList;
import java.util.List;

import javax.baja.naming.BOrd;
import javax.baja.sys.BIcon;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BNavContainer
  extends BObject
  implements BINavNode
{
  public BNavContainer(String ord, String name, BINavNode[] children)
  {
    this.ord = BOrd.make(ord);
    this.name = name;
    if (children != null) for (BINavNode kid : children) this.children.add(kid);
  }

  public BOrd getNavOrd() { return ord; }

  public String getNavName() { return name; }

  public String getNavDisplayName(Context cx) { return name; }

  public BINavNode getNavParent() { return null; }

  public BINavNode[] getNavChildren() { return children.toArray(new BINavNode[0]); }

  public BIcon getNavIcon() { return BIcon.std("navNode.png"); }

  public String toString(Context cx) { return ord.toString(); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNavContainer.class);

  private final BOrd ord;
  private final String name;
  private final List<BINavNode> children = new ArrayList<>();
}
