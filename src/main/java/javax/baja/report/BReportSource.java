package javax.baja.report;

import javax.baja.control.trigger.BTimeTrigger;
import javax.baja.log.Log;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BIcon;
import javax.baja.sys.BValue;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.util.IFuture;
import javax.baja.util.Invocation;

/**
  BReportSource is an abstract base class for objects that generate reports.  Typical examples
  are collecting some end device data and writing it out.
*/
public abstract class BReportSource
  extends BComponent
{
  ////////////////////////////////////////////////////////////////
// Slots definitions
////////////////////////////////////////////////////////////////     

/**
   Set the trigger that schedules report generation.
 
    @param   v the BTimeTrigger to set the property to
*/
public void setSchedule(BTimeTrigger v) {
  set(schedule,v,null);
}

/**
 * The property defaults to a new BTimeTrigger, which started() links to the generate action.
 */
public BTimeTrigger getSchedule() { return (BTimeTrigger)get(schedule); }

/**
 The trigger that schedules report generation.
*/
public static final Property schedule = newProperty(0,new BTimeTrigger(),null);

/**
 Action that generates the report.
*/
public static final Action generate = newAction(16, null);

/**
 * Like any action, generate goes through post below, which hands it to the report service thread.
 */
public void generate()  { invoke(generate, null, null); }

/**
   Fire a report to any listeners of the out topic.
 
    @param   event the BReport to fire
*/
public void fireOut(BReport event) { fire(out, event, null); }

/**
 Topic that fires a BReport object to any listeners.
*/
public static final Topic out = newTopic(9, null);

////////////////////////////////////////////////////////////////
// BObject
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BReportSource.class);

  
////////////////////////////////////////////////////////////////
// Runtime  
////////////////////////////////////////////////////////////////

/**
  Links up the trigger to this component's generate action.
*/
  public void started() { linkTo(getSchedule(), BTimeTrigger.fireTrigger, generate); }
  
/**
  subclasses do their own generation of the report, and 
  return the report to this.fireOut             
         @return an instance of BReport
*/  

  public abstract BReport handleGenerate() throws Exception;
  /**
   * Final, so subclasses supply reports only through handleGenerate.
   */
  public final void doGenerate()  
  {
    try
    { 
      // The report is fired on the out topic so linked recipients can route it; nothing is fired
      // if handleGenerate throws.
      fireOut(handleGenerate());       
    } 
    catch(Exception e)
    {
      // Logged on the "report" log and rethrown wrapped, so the failure reaches the service thread
      // as well.
      log.error("Generate failed", e);
      throw new BajaRuntimeException(e);       
    }
    
  }
  
  
/**
  Redirect the generate action to the report service thread.
*/  
  public IFuture post(Action action, BValue arg, Context cx)
  {    
    // Only generate is moved off the caller's thread; the call is wrapped in an Invocation and
    // queued on the BReportService.
    if(action==generate)
    {    
      ((BReportService)Sys.getService(BReportService.TYPE)).enqueue(new Invocation(this, action, arg, cx));
      // Callers get null rather than a future for generate, so there is nothing to wait on; other
      // actions use the default posting.
      return null;
    }    
    else
      return super.post(action, arg, cx);    
  }

////////////////////////////////////////////////////////////////
// BComponent
////////////////////////////////////////////////////////////////  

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
