// Stand-in for the host framework's tree selection.
package javax.baja.ui.tree;

public class TreeSelection
{
  public TreeNode getNode() { return node; }

  public void select(TreeNode node) { this.node = node; }

  private TreeNode node;
}
