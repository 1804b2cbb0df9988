// Stand-in for the host framework's key event.
package javax.baja.ui.event;

public class BKeyEvent
  extends BWidgetEvent
{
  public BKeyEvent(int keyCode) { this.keyCode = keyCode; }

  public int getKeyCode() { return keyCode; }

  private final int keyCode;
}
