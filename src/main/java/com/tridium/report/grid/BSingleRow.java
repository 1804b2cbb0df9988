package com.tridium.report.grid;

import javax.baja.naming.BOrd;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A grid row that refers to exactly one component through its ord property, which defaults to
 * BOrd.NULL.
 */
public class BSingleRow
  extends BCompGridRow
{
/*-
  class BSingleRow
  {
    properties
    {
      ord : BOrd null @targetType=baja:Component
    }
  }
 -*/
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  //////////////////////////////////////////////////////////////////
  // Property "ord"
  //////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code ord} property.
   * @see #getOrd
   * @see #setOrd
   */
  public static final Property ord = newProperty(0, BOrd.NULL, BFacets.make("targetType", "baja:Component"));

  /**
   * Get the {@code ord} property.
   * @see #ord
   */
  public BOrd getOrd() { return (BOrd)get(ord); }

  /**
   * Set the {@code ord} property.
   * @see #ord
   */
  public void setOrd(BOrd v) { set(ord, v, null); }

  //////////////////////////////////////////////////////////////////
  // Type
  //////////////////////////////////////////////////////////////////

  /**
   * Return the Type for this class.
   * @see #TYPE
   */
  public Type getType() { return TYPE; }

  /**
   * {@code Type} instance for {@code com.tridium.report.grid.BSingleRow}.
   * @see com.tridium.report.grid.BSingleRow#TYPE
   */
  public static final Type TYPE = Sys.loadType(BSingleRow.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  public BOrd[] getOrds(BObject obj, Context cx)
  {
    // Always a one-element array holding the ord, even when the ord is BOrd.NULL. The object and
    // context arguments are not used.
    return new BOrd[] { getOrd() };
  }

   /**
    * Displays the raw ord text.
    */
   public String toString(Context cx) { return getOrd().toString(); }
}
