package javax.baja.report;

import javax.baja.log.Log;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BIcon;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/*
   BReportRecipient is an abstract base class for objects that route reports to specific destinations like 
   the file system or a printer.
*/
public abstract class BReportRecipient
  extends BComponent
{

////////////////////////////////////////////////////////////////
// BComponent
////////////////////////////////////////////////////////////////  

    public static final Action route = newAction(8,new BReport(),null);
    /**
     * Invokes the route action, whose handling is doRoute below.
     */
    public void route(BReport arg)                                        { invoke(route, arg, null); }
  
////////////////////////////////////////////////////////////////
// BObject
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BReportRecipient.class);
  
  /**
   * Subclasses deliver the report to their destination; any exception thrown here is logged and
   * rethrown by doRoute.
   */
  public abstract void handleRoute(BReport report) throws Exception;

  /**
   * Handles the route action by passing the report to handleRoute.
   * 
   * @param report the report
   */
  public final void doRoute(BReport report)
  {
    // doRoute is final, so subclasses customise routing only through handleRoute.
    try
    {
      handleRoute(report);
    }
    catch (Exception e)
    {
      // The failure is logged on the "report" log and also rethrown as a BajaRuntimeException, so
      // the invoker still sees it.
      log.error("Route failed", e);
      throw new BajaRuntimeException(e);
    }
  }


  /**
    Return the default icon   
  */
  public BIcon getIcon() { return icon; }

  private static final BIcon icon = BIcon.std("export.png");

////////////////////////////////////////////////////////////////
// Log
////////////////////////////////////////////////////////////////     
  public static final Log log = Log.getLog("report");
  
}
