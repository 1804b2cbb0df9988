// Stand-in for a station data point: a component whose out property holds a number with a status.
package javax.baja.control;

import javax.baja.status.BStatusNumeric;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDouble;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BNumericPoint
  extends BComponent
{
  public static final Property out = newProperty(0, new BStatusNumeric(), null);
  public BStatusNumeric getOut() { return (BStatusNumeric)get(out); }

  /**
   * A plain units string stands in for the facets that the host framework's point carries.
   */
  public static final Property units = newProperty(0, "", null);
  public void setUnits(String v) { setString(units, v, null); }

  public static final Action set = newAction(0, BDouble.DEFAULT, null);
  public void doSet(BDouble v) { getOut().setValue(v.getDouble()); }

  public String toString(Context cx) { return getOut().toString(cx); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNumericPoint.class);
}
