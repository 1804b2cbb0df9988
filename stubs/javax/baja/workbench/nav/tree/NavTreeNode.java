// Stand-in for the workbench's nav tree node.
package javax.baja.workbench.nav.tree;

import javax.baja.nav.BINavNode;
import javax.baja.ui.tree.TreeNode;

public class NavTreeNode
  extends TreeNode
{
  public NavTreeNode(BINavNode node) { this.node = node; }

  public BINavNode getNavNode() { return node; }

  private final BINavNode node;
}
