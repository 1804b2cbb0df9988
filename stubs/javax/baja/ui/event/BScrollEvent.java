// Stand-in for the host framework's scroll event.
package javax.baja.ui.event;

public class BScrollEvent
  extends BWidgetEvent
{
}
