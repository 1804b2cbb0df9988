// Stand-in for the host framework's menu: opening it prints its items.
package javax.baja.ui;

import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BMenu
  extends BWidget
{
  public BMenu() { this(""); }

  public BMenu(String label) { this.label = label; }

  public void add(String name, Command command) { commands.add(command); }

  public Command[] getCommands() { return commands.toArray(new Command[0]); }

  public String getLabel() { return label; }

  public boolean isEnabled()
  {
    for (Command c : commands) if (c.isEnabled()) return true;
    return false;
  }

  /**
   * Prints the commands instead of popping up the framework's menu, so no command runs.
   */
  public void open(BWidget owner, double x, double y)
  {
    System.out.println("Menu opened at " + (int)x + "," + (int)y + ": " + commands);
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BMenu.class);

  private final String label;
  private final List<Command> commands = new ArrayList<>();
}
