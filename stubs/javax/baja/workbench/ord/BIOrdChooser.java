// Stand-in for the workbench's ord chooser interface.
package javax.baja.workbench.ord;

import javax.baja.naming.BOrd;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.ui.BWidget;

public interface BIOrdChooser
{
  BOrd openChooser(BWidget owner, BObject slotObj, BOrd value, Context cx);
}
