// Stand-in for the workbench's nav tree: a person selects a nav node in it.
package javax.baja.workbench.nav.tree;

import javax.baja.nav.BINavNode;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.tree.BTree;

public class BNavTree
  extends BTree
{
  public BNavTree(BINavNode root) {}

  public void expandToNavNode(BINavNode node) {}

  public void select(BINavNode node) { getSelection().select(new NavTreeNode(node)); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNavTree.class);
}
