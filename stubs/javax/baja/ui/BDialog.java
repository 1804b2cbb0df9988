// Stand-in for the host framework's dialog: a responder installed by a driver (the person at the screen) answers it.
package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BDialog
  extends BWidget
{
  public static final int OK = 1, CANCEL = 2, OK_CANCEL = 3;

  public interface Responder
  {
    int respond(String title, BWidget content);
  }

  public static void setResponder(Responder r) { responder = r; }

  public static int open(BWidget owner, String title, BWidget content, int buttons)
  {
    // No dialog is shown here, unlike the real one: the responder answers, or CANCEL if none is
    // set.
    System.out.println("Dialog opened: " + title);
    com.tridium.ui.BOptionDialog dialog = new com.tridium.ui.BOptionDialog();
    dialog.add("content", content);
    try
    {
      int r = responder == null ? CANCEL : responder.respond(title, content);
      return dialog.isOkPressed() ? OK : r;
    }
    finally
    {
      dialog.remove("content");
    }
  }

  public static void error(BWidget owner, Throwable e)
  {
    System.out.println("Error dialog: " + (e.getMessage() == null ? e.toString() : e.getMessage()));
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDialog.class);

  private static Responder responder;
}
