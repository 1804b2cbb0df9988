/*
 * Runs submitted Runnables one at a time, in queue order, on a single background thread.
 * serviceStarted creates a fresh queue and starts QueueManager, which takes items from the queue
 * and runs them; serviceStopped interrupts that thread and clears any pending items. The queue and
 * manager fields are shared between the caller's thread and the worker, and enqueue needs
 * serviceStarted to have run first.
 */
package javax.baja.report;

import javax.baja.agent.AgentList;
import javax.baja.log.Log;
import javax.baja.sys.BComponent;
import javax.baja.sys.BIService;
import javax.baja.sys.BIcon;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.Queue;

/*
  BReportService is a BIService that runs queued report work
  on its own thread.
*/
public class BReportService
        extends BComponent
        implements BIService
{

  ////////////////////////////////////////////////////////////////
  // BObject
  ////////////////////////////////////////////////////////////////

  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BReportService.class);

  /**
   * Implement the BIService interface.
   */
  public Type[] getServiceTypes()
  {
    return serviceTypes;
  }

  /**
   * Lists only this class's own type, so the service is registered under TYPE.
   */
  private static Type[] serviceTypes = new Type[]{TYPE};

  ////////////////////////////////////////////////////////////////
  // Runtime
  ////////////////////////////////////////////////////////////////

  /**
   * Create the queue and start the thread that works it off.
   */
  public void serviceStarted()
          throws Exception
  {
    // A new queue and thread are made on every start, so a restart after serviceStopped does not
    // reuse the interrupted thread.
    queue = new Queue();
    manager = new QueueManager();
    manager.start();
  }

  /**
   * Interrupt the queue thread and drop pending work.
   */
  public void serviceStopped()
          throws Exception
  {
    if (manager != null)
    {
      manager.interrupt();
    }
    if (queue != null)
    {
      queue.clear();
    }
  }


  public void enqueue(Runnable r)
  {
    // queue is null until serviceStarted runs, so calling this earlier throws
    // NullPointerException.
    queue.enqueue(r);
  }

  ////////////////////////////////////////////////////////////////
  // QueueManager
  ////////////////////////////////////////////////////////////////

  class QueueManager
          extends Thread
  {
    QueueManager()
    {
      super("ReportService:QueueManager");
    }

    public void run()
    {
      for (; ; )
        try
        {
          // Waits for the next item; an interrupt from serviceStopped ends up in the
          // InterruptedException branch and ends the loop.
          final Runnable r = (Runnable) queue.todo(-1);
          r.run();
        }
        catch (InterruptedException e)
        {
          return;
        }
        catch (Throwable e)
        {
          e.printStackTrace();
        }
    }
  }


  ////////////////////////////////////////////////////////////////
  // Agents
  ////////////////////////////////////////////////////////////////

  public AgentList getAgents(Context cx)
  {
    AgentList list = super.getAgents(cx);
    // Moves the wire sheet agent to the top of the inherited agent list.
    list.toTop("wiresheet:WireSheet");
    return list;
  }

  QueueManager manager;
  Queue queue;

  /**
   * Return the service's default icon
   */
  public BIcon getIcon()
  {
    return icon;
  }

  private static final BIcon icon = BIcon.make("module://report/icons/reportService.png");

  ////////////////////////////////////////////////////////////////
// Debug
////////////////////////////////////////////////////////////////

  public static final Log log = Log.getLog("report");

}
