// Stand-in for the host framework's button base: pressing it runs its command or opens its menu.
package javax.baja.ui;

import javax.baja.gx.BBrush;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.enums.BButtonStyle;
import javax.baja.ui.event.BMouseEvent;

public class BAbstractButton
  extends BWidget
{
  public interface MenuController
  {
    boolean isMenuDistinct();

    BMenu getMenu(BAbstractButton button);
  }

  protected BAbstractButton(Command command) { this.command = command; }

  /**
   * Prints the title and asks the responder, or gives CANCEL without one, instead of the
   * framework's modal dialog.
   */
  public Command getCommand() { return command; }

  public void setMenuController(MenuController c) { menuController = c; }
  public MenuController getMenuController() { return menuController; }
  /**
   * Both ignore their argument, unlike the framework's button, which applies the style and
   * background to its look.
   */
  public void setButtonStyle(BButtonStyle style) {}
  public void setBackground(BBrush brush) {}

  public void invokeAction()
  {
    if (menuController != null) menuController.getMenu(this).open(this, 0, getHeight());
    else if (command != null) command.invoke();
  }

  public void mouseReleased(BMouseEvent e) { if (!e.isPopupTrigger()) invokeAction(); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAbstractButton.class);

  private final Command command;
  private MenuController menuController;
}
