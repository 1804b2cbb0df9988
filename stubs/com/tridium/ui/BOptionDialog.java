// Stand-in for the host framework's dialog with OK and Cancel buttons.
package com.tridium.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BButton;
import javax.baja.ui.BDialog;
import javax.baja.ui.Command;

public class BOptionDialog
  extends BDialog
{
  /**
   * Builds only an OK button, which just sets a flag; the host framework's dialog also offers
   * Cancel.
   */
  public BOptionDialog()
  {
    ok = new BButton(new Command(this, "OK")
    {
      public javax.baja.ui.CommandArtifact doInvoke()
      {
        okPressed = true;
        return null;
      }
    });
  }

  public BButton getOkButton() { return ok; }

  public boolean isOkPressed() { return okPressed; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BOptionDialog.class);

  private final BButton ok;
  private boolean okPressed;
}
