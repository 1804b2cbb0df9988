// Stand-in for the host framework's pane that gives its child a minimum size.
package javax.baja.ui.pane;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

public class BConstrainedPane
  extends BWidget
{
  public BConstrainedPane(BWidget content) { add("content", content); }

  public void setMinWidth(double w) { minWidth = w; }
  public void setMinHeight(double h) { minHeight = h; }

  public void computePreferredSize()
  {
    super.computePreferredSize();
    setPreferredSize(Math.max(minWidth, getPreferredWidth()), Math.max(minHeight, getPreferredHeight()));
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BConstrainedPane.class);

  private double minWidth, minHeight;
}
