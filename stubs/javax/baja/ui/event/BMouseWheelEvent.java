// Stand-in for the host framework's mouse wheel event.
package javax.baja.ui.event;

public class BMouseWheelEvent
  extends BWidgetEvent
{
  public BMouseWheelEvent(int rotation) { this.rotation = rotation; }

  public int getWheelRotation() { return rotation; }

  private final int rotation;
}
