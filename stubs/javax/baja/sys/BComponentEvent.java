// Stand-in for the host framework's component event: only what the report module calls.
package javax.baja.sys;

public class BComponentEvent
  extends BValue
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BComponentEvent.class);
}
