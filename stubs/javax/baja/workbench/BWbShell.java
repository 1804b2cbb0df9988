// Stand-in for the workbench window: following a hyperlink and the status line print a line.
package javax.baja.workbench;

import javax.baja.naming.BOrd;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

public class BWbShell
  extends BWidget
{
  public void hyperlink(BOrd ord) { System.out.println("Hyperlink: " + ord); }

  public void showStatus(String text) { System.out.println("Status: " + text); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BWbShell.class);
}
