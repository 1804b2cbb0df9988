// Stand-in for the host framework's value class: only what the report module calls.
package javax.baja.sys;

public abstract class BValue
  extends BObject
{
  public BValue newCopy() { return this; }
}
