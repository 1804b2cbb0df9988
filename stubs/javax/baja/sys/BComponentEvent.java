// Stand-in for the host framework's component event: only what the report module calls.
package javax.baja.sys;

public class BComponentEvent
  extends BValue
{
  public BComponentEvent(BComponent source, Slot slot)
  {
    this.source = source;
    this.slot = slot;
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BComponentEvent.class);

  private final BComponent source;
  private final Slot slot;
}
