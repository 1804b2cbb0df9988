// Stand-in for the host framework's tree widget.
package javax.baja.ui.tree;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

public class BTree
  extends BWidget
{
  public TreeSelection getSelection() { return selection; }

  public void setController(TreeController c)
  {
    controller = c;
    c.tree = this;
  }

  public TreeController getController() { return controller; }

  public void setReadonly(boolean readonly) {}

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTree.class);

  private final TreeSelection selection = new TreeSelection();
  private TreeController controller;
}
