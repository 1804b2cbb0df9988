// Stand-in for the host framework's tree node.
package javax.baja.ui.tree;

public abstract class TreeNode
{
}
