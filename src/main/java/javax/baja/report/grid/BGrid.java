package javax.baja.report.grid;

import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BGrid is a component that resolves to a GridModel
 * for a given base object.
 */
public abstract class BGrid
        extends BComponent
{

////////////////////////////////////////////////////////////////
// BComponent
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE;   }
  public static final Type TYPE = Sys.loadType(BGrid.class);

  /**
   * Implementations build the model for the given object; a model caches its components on first
   * request, so its cells should be settled by then.
   */
  public abstract GridModel resolve(BObject base, Context cx);
}
