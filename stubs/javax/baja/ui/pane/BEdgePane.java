// Stand-in for the host framework's edge pane: top, bottom, left and right at their preferred sizes, center in the rest.
package javax.baja.ui.pane;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

public class BEdgePane
  extends BWidget
{
  public void setTop(BWidget w) { set("top", w); }
  public void setLeft(BWidget w) { set("left", w); }
  public void setRight(BWidget w) { set("right", w); }
  public void setCenter(BWidget w) { set("center", w); }
  public BWidget getCenter() { return (BWidget)get("center"); }

  public void computePreferredSize()
  {
    double w = 0, h = 0;
    for (BWidget kid : getChildWidgets())
    {
      kid.computePreferredSize();
      String n = kid.getName();
      if (n.equals("top") || n.equals("bottom")) h += kid.getPreferredHeight();
      if (n.equals("left") || n.equals("right")) w += kid.getPreferredWidth();
    }
    double cw = 0, ch = 0;
    for (BWidget kid : getChildWidgets())
    {
      if (kid.getName().equals("center") || kid.getName().equals("left") || kid.getName().equals("right")) ch = Math.max(ch, kid.getPreferredHeight());
      if (kid.getName().equals("center")) cw = kid.getPreferredWidth();
    }
    setPreferredSize(w + cw, h + ch);
  }

  public void doLayout(BWidget[] kids)
  {
    double top = pref("top", false), bottom = pref("bottom", false), left = pref("left", true), right = pref("right", true);
    double midH = getHeight() - top - bottom;
    for (BWidget kid : kids)
    {
      switch (kid.getName())
      {
        case "top": kid.setBounds(0, 0, getWidth(), top); break;
        case "bottom": kid.setBounds(0, getHeight() - bottom, getWidth(), bottom); break;
        case "left": kid.setBounds(0, top, left, midH); break;
        case "right": kid.setBounds(getWidth() - right, top, right, midH); break;
        default: kid.setBounds(left, top, getWidth() - left - right, midH); break;
      }
    }
  }

  private double pref(String name, boolean width)
  {
    BWidget w = (BWidget)get(name);
    if (w == null) return 0;
    w.computePreferredSize();
    return width ? w.getPreferredWidth() : w.getPreferredHeight();
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BEdgePane.class);
}
