// Stand-in for the host framework's mark (a set of objects being dragged or copied).
package javax.baja.space;

import javax.baja.sys.BObject;

public class Mark
{
  public Mark(BObject[] values) { this.values = values.clone(); }

  public int size() { return values.length; }

  public BObject getValue(int i) { return values[i]; }

  private final BObject[] values;
}
