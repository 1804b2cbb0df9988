// Stand-in for the host framework's scrolling tree pane.
package javax.baja.ui.pane;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.tree.BTree;

public class BTreePane
  extends javax.baja.ui.BWidget
{
  public BTreePane(BTree tree) { add("tree", tree); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTreePane.class);
}
