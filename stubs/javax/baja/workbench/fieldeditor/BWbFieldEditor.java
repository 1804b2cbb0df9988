// Stand-in for the workbench field editor: it holds the value being edited.
package javax.baja.workbench.fieldeditor;

import com.tridium.bql.util.BDynamicTimeRange;
import com.tridium.workbench.fieldeditors.BDynamicTimeRangeFE;

import javax.baja.gx.BColor;
import javax.baja.gx.Graphics;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

/**
 * Keeps the last loaded value for saveValue and painting; makeFor returns the time-range editor
 * only for BDynamicTimeRange values.
 */
public class BWbFieldEditor
  extends BWidget
{
  public static BWbFieldEditor makeFor(BObject value)
  {
    return value instanceof BDynamicTimeRange ? new BDynamicTimeRangeFE() : new BWbFieldEditor();
  }

  public void loadValue(BObject value) { this.value = value; }

  public void loadValue(BObject value, Context cx) { this.value = value; }

  public void loadValue(BObject value, BFacets facets) { this.value = value; }

  public BObject saveValue() throws Exception { return value; }

  public void paint(Graphics g)
  {
    g.setBrush(BColor.black);
    g.drawString(value == null ? "" : value.toString(), 3, 12);
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BWbFieldEditor.class);

  private BObject value;
}
