package com.tridium.report.grid;

import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFormat;

/**
 * A column of a component grid: its ord is resolved against each row's component, and the result
 * is shown through its format under its display name.
 */
public class BCompGridColumn
  extends BComponent
{
/*-
  class BCompGridColumn
  {
    properties
    {
      displayName : String ""
      format : BFormat "%.%"
      ord : BOrd "slot:"
    }
  }
 -*/
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  //////////////////////////////////////////////////////////////////
  // Property "displayName"
  //////////////////////////////////////////////////////////////////

  public static final Property displayName = newProperty(0, "", null);
  public String getDisplayName() { return getString(displayName); }
  public void setDisplayName(String v) { setString(displayName, v, null); }

  //////////////////////////////////////////////////////////////////
  // Property "format"
  //////////////////////////////////////////////////////////////////

  public static final Property format = newProperty(0, BFormat.make("%.%"), null);
  public BFormat getFormat() { return (BFormat)get(format); }
  public void setFormat(BFormat v) { set(format, v, null); }

  //////////////////////////////////////////////////////////////////
  // Property "ord"
  //////////////////////////////////////////////////////////////////

  public static final Property ord = newProperty(0, BOrd.make("slot:"), null);
  public BOrd getOrd() { return (BOrd)get(ord); }
  public void setOrd(BOrd v) { set(ord, v, null); }

  //////////////////////////////////////////////////////////////////
  // Type
  //////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCompGridColumn.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
}
