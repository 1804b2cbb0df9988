// Stand-in for the workbench's transfer utilities.
package com.tridium.workbench.transfer;

import javax.baja.space.Mark;
import javax.baja.sys.BComponent;

public final class TransferUtil
{
  public static boolean isComponent(Mark mark)
  {
    if (mark == null || mark.size() == 0) return false;
    for (int i = 0; i < mark.size(); i++) if (!(mark.getValue(i) instanceof BComponent)) return false;
    return true;
  }
}
