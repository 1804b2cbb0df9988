// Stand-in for the workbench's nav menus: the actions menu lists a component's actions as commands that invoke them.
package javax.baja.workbench.nav.menu;

import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.Slot;
import javax.baja.ui.BMenu;
import javax.baja.ui.BWidget;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;

public final class NavMenuUtil
{
  public static BMenu makeActionsMenu(BWidget owner, BComponent component)
  {
    BMenu menu = new BMenu();
    for (Slot slot : component.getSlotsArray())
    {
      if (!(slot instanceof Action)) continue;
      final Action action = (Action)slot;
      menu.add(null, new Command(owner, action.getName())
      {
        public CommandArtifact doInvoke()
        {
          component.invoke(action, action.getParameterDefault(), null);
          return null;
        }
      });
    }
    return menu;
  }
}
