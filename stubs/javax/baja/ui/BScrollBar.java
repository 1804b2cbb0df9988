// Stand-in for the host framework's scroll bar: the position stays within min..max-extent.
package javax.baja.ui;

import javax.baja.gx.BColor;
import javax.baja.gx.Graphics;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.ui.enums.BOrientation;
import javax.baja.ui.event.BScrollEvent;

public class BScrollBar
  extends BWidget
{
  public static final Topic positionChanged = newTopic(0, null);

  /**
   * Ignores the orientation, which the framework's scroll bar uses to lay itself out vertically or
   * horizontally.
   */
  public BScrollBar(BOrientation orientation) {}

  public int getPosition() { return position; }

  public void setPosition(int p)
  {
    int clamped = Math.max(min, Math.min(p, max - extent));
    if (clamped == position) return;
    position = clamped;
    fire(positionChanged, new BScrollEvent(), null);
  }

  public void setMin(int v) { min = v; setPosition(position); }
  public void setMax(int v) { max = v; setPosition(position); }
  public void setExtent(int v) { extent = v; setPosition(position); }
  public void setBlockIncrement(int v) { blockIncrement = v; }

  public void incrementByUnit() { setPosition(position + 1); }
  public void decrementByUnit() { setPosition(position - 1); }

  public void computePreferredSize() { setPreferredSize(16, 16); }

  public void paint(Graphics g)
  {
    g.setBrush(BColor.make(0xdddddd));
    g.fillRect(0, 0, getWidth(), getHeight());
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BScrollBar.class);

  private int min, max, extent, position, blockIncrement;
}
