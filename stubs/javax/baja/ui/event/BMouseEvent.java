// Stand-in for the host framework's mouse event: a position, a click count and the popup trigger.
package javax.baja.ui.event;

public class BMouseEvent
  extends BWidgetEvent
{
  public BMouseEvent(double x, double y, int clickCount, boolean popupTrigger)
  {
    this.x = x;
    this.y = y;
    this.clickCount = clickCount;
    this.popupTrigger = popupTrigger;
  }

  public double getX() { return x; }
  public double getY() { return y; }
  public int getClickCount() { return clickCount; }
  public boolean isPopupTrigger() { return popupTrigger; }

  private final double x, y;
  private final int clickCount;
  private final boolean popupTrigger;
}
