// Stand-in for the host framework's tree controller: a double click on a node is its select action.
package javax.baja.ui.tree;

public class TreeController
{
  public BTree getTree() { return tree; }

  protected void doSelectAction(TreeNode node, double x, double y) {}

  BTree tree;
}
