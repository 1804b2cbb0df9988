// Stand-in for the host framework's grid pane: children in rows of a fixed number of columns.
package javax.baja.ui.pane;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;
import javax.baja.ui.enums.BHalign;

public class BGridPane
  extends BWidget
{
  public BGridPane(int columns) { this.columns = columns; }

  /**
   * These three setters do nothing in this stub, so layout gives every column the same width; the
   * framework's grid pane uses them to stretch and align columns.
   */
  public void setStretchColumn(int col) {}
  public void setColumnAlign(BHalign align) {}
  public void setHalign(BHalign align) {}
  public void setRowGap(double gap) { rowGap = gap; }

  public void computePreferredSize()
  {
    BWidget[] kids = getChildWidgets();
    double w = 0, h = 0;
    for (int row = 0; row * columns < kids.length; row++)
    {
      double rw = 0, rh = 0;
      for (int i = row * columns; i < Math.min(kids.length, (row + 1) * columns); i++)
      {
        kids[i].computePreferredSize();
        rw += kids[i].getPreferredWidth();
        rh = Math.max(rh, kids[i].getPreferredHeight());
      }
      w = Math.max(w, rw);
      h += rh + rowGap;
    }
    setPreferredSize(w, h);
  }

  public void doLayout(BWidget[] kids)
  {
    double y = 0, cw = getWidth() / columns;
    for (int row = 0; row * columns < kids.length; row++)
    {
      double rh = 0;
      for (int i = row * columns; i < Math.min(kids.length, (row + 1) * columns); i++)
      {
        kids[i].computePreferredSize();
        rh = Math.max(rh, kids[i].getPreferredHeight());
      }
      for (int i = row * columns; i < Math.min(kids.length, (row + 1) * columns); i++)
        kids[i].setBounds((i % columns) * cw, y, cw, rh);
      y += rh + rowGap;
    }
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BGridPane.class);

  private final int columns;
  private double rowGap;
}
