// Stand-in for the host framework's tool bar.
package javax.baja.ui;

import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BToolBar
  extends BWidget
{
  /**
   * The name is ignored; only the command is kept.
   */
  public void add(String name, Command command) { commands.add(command); }

  public Command[] getCommands() { return commands.toArray(new Command[0]); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BToolBar.class);

  private final List<Command> commands = new ArrayList<>();
}
