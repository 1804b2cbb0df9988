// Stand-in for the host framework's time trigger: fires fireTrigger every interval (ms, 0 = never) while running.
package javax.baja.control.trigger;

import java.util.Timer;
import java.util.TimerTask;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;

public class BTimeTrigger
  extends BComponent
{
  /**
   * A millisecond interval replaces the host framework's trigger mode; an interval of zero or less
   * never fires.
   */
  public static final Property interval = newProperty(0, 0, null);
  public int getInterval() { return getInt(interval); }
  public void setInterval(int v) { setInt(interval, v, null); }

  public static final Topic fireTrigger = newTopic(0, null);

  public void started()
  {
    if (getInterval() <= 0) return;
    timer = new Timer("TimeTrigger", true);
    timer.scheduleAtFixedRate(new TimerTask()
    {
      public void run() { fire(fireTrigger, null, null); }
    }, getInterval(), getInterval());
  }

  public void stopped()
  {
    if (timer != null) timer.cancel();
    timer = null;
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTimeTrigger.class);

  private Timer timer;
}
