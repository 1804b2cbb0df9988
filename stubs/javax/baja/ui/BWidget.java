// Stand-in for the host framework's widget: a plain component whose widget children fill it.
package javax.baja.ui;

import java.util.ArrayList;
import java.util.List;

import javax.baja.gx.Graphics;
import javax.baja.gx.IRectGeom;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.event.BKeyEvent;
import javax.baja.ui.event.BMouseEvent;
import javax.baja.ui.event.BMouseWheelEvent;

public class BWidget
  extends BComponent
{
////////////////////////////////////////////////////////////////
// Tree
////////////////////////////////////////////////////////////////

  public BWidget getParentWidget() { return getParent() instanceof BWidget ? (BWidget)getParent() : null; }

  public BWidget[] getChildWidgets()
  {
    List<BWidget> list = new ArrayList<>();
    for (Property p : getPropertiesArray()) if (get(p) instanceof BWidget) list.add((BWidget)get(p));
    return list.toArray(new BWidget[0]);
  }

  public BWidget getShell()
  {
    BWidget w = this;
    while (w.getParentWidget() != null) w = w.getParentWidget();
    return w;
  }

////////////////////////////////////////////////////////////////
// Size and layout
////////////////////////////////////////////////////////////////

  public void setBounds(double x, double y, double w, double h)
  {
    this.x = x;
    this.y = y;
    this.w = w;
    this.h = h;
  }

  public double getX() { return x; }
  public double getY() { return y; }
  public double getWidth() { return w; }
  public double getHeight() { return h; }

  /**
   * Returns the bounds relative to the parent as set by setBounds, not the screen position the
   * framework's widget gives.
   */
  public IRectGeom getScreenBounds()
  {
    final double[] r = { x, y, w, h };
    return new IRectGeom()
    {
      public double x() { return r[0]; }
      public double y() { return r[1]; }
      public double width() { return r[2]; }
      public double height() { return r[3]; }
    };
  }

  public void setScreenBounds(double x, double y, double w, double h)
  {
    setBounds(x, y, w, h);
    relayout();
  }

  public void setPreferredSize(double w, double h)
  {
    prefW = w;
    prefH = h;
  }

  public double getPreferredWidth() { return prefW; }
  public double getPreferredHeight() { return prefH; }

  public void computePreferredSize()
  {
    double pw = 0, ph = 0;
    for (BWidget kid : getChildWidgets())
    {
      kid.computePreferredSize();
      pw = Math.max(pw, kid.getPreferredWidth());
      ph = Math.max(ph, kid.getPreferredHeight());
    }
    setPreferredSize(pw, ph);
  }

  public void relayout()
  {
    doLayout(getChildWidgets());
    for (BWidget kid : getChildWidgets()) kid.relayout();
  }

  public void doLayout(BWidget[] kids)
  {
    for (BWidget kid : kids) kid.setBounds(0, 0, w, h);
  }

  public boolean isVisible() { return visible; }
  public void setVisible(boolean v) { visible = v; }

  public boolean isEnabled() { return enabled; }
  public void setEnabled(boolean v) { enabled = v; }

////////////////////////////////////////////////////////////////
// Paint
////////////////////////////////////////////////////////////////

  public void paint(Graphics g)
  {
    for (BWidget kid : getChildWidgets()) paintChild(g, kid);
  }

  public void paintChild(Graphics g, BWidget kid)
  {
    if (!kid.isVisible()) return;
    g.push();
    try
    {
      g.translate(kid.x, kid.y);
      g.clip(0, 0, kid.w, kid.h);
      kid.paint(g);
    }
    finally { g.pop(); }
  }

  /**
   * Does nothing, unlike the framework's widget, which schedules a repaint; nothing here redraws
   * on change.
   */
  public void repaint() {}

////////////////////////////////////////////////////////////////
// Input
////////////////////////////////////////////////////////////////

  public void setMouseCursor(MouseCursor c) { cursor = c; }
  public MouseCursor getMouseCursor() { return cursor; }

  public boolean isFocusTraversable() { return false; }
  /**
   * Does nothing, where the framework's widget asks for keyboard focus.
   */
  public void requestFocus() {}

  public void mousePressed(BMouseEvent e) {}
  public void mouseReleased(BMouseEvent e) {}
  public void mouseMoved(BMouseEvent e) {}
  public void mouseDragged(BMouseEvent e) {}
  public void mouseExited(BMouseEvent e) {}
  public void mouseWheel(BMouseWheelEvent e) {}
  public void keyReleased(BKeyEvent e) {}

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BWidget.class);

  private double x, y, w, h, prefW, prefH;
  private boolean visible = true;
  private boolean enabled = true;
  private MouseCursor cursor = MouseCursor.normal;
}
