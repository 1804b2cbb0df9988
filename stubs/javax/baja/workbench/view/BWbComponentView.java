// Stand-in for the workbench component view: registered components' events reach handleComponentEvent.
package javax.baja.workbench.view;

import javax.baja.sys.BComponent;
import javax.baja.sys.BComponentEvent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Routes each given component's events to handleComponentEvent, ignoring depth; that handler is
 * empty unless overridden.
 */
public abstract class BWbComponentView
  extends BWbView
{
  public void registerForComponentEvents(BComponent[] components, int depth)
  {
    for (BComponent c : components) c.subscribe(this::handleComponentEvent);
  }

  public void handleComponentEvent(BComponentEvent event) {}

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BWbComponentView.class);
}
