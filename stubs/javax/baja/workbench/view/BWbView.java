// Stand-in for the workbench view: loadValue and saveValue call doLoadValue and doSaveValue.
package javax.baja.workbench.view;

import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BMenu;
import javax.baja.ui.BToolBar;
import javax.baja.ui.BWidget;
import javax.baja.ui.transfer.BTransferWidget;
import javax.baja.workbench.BWbShell;

/**
 * Stores the value, runs doLoadValue or doSaveValue on it, and clears the modified flag after each
 * load or save; getWbShell walks up parent widgets, and getCurrentContext always gives null.
 */
public abstract class BWbView
  extends BWidget
{
  public void loadValue(BObject value) { loadValue(value, null); }

  public void loadValue(BObject value, Context cx)
  {
    this.value = value;
    doLoadValue(value, cx);
    modified = false;
  }

  public BObject saveValue() throws Exception { return saveValue(null); }

  public BObject saveValue(Context cx) throws Exception
  {
    value = doSaveValue(value, cx);
    modified = false;
    return value;
  }

  protected abstract void doLoadValue(BObject value, Context cx);

  protected BObject doSaveValue(BObject value, Context cx) throws Exception { return value; }

  public void setContent(BWidget content) { set("content", content); }

  public BWidget getContent() { return (BWidget)get("content"); }

  public BWbShell getWbShell()
  {
    for (BWidget w = getParentWidget(); w != null; w = w.getParentWidget())
      if (w instanceof BWbShell) return (BWbShell)w;
    return null;
  }

  public Context getCurrentContext() { return null; }

  public void setModified() { modified = true; }

  public boolean isModified() { return modified; }

  public void setTransferWidget(BTransferWidget w) { transferWidget = w; }

  public BTransferWidget getTransferWidget() { return transferWidget; }

  public BMenu[] getViewMenus() { return new BMenu[0]; }

  public BToolBar getViewToolBar() { return null; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BWbView.class);

  private BObject value;
  private boolean modified;
  private BTransferWidget transferWidget;
}
