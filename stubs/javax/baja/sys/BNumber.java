// Stand-in for the host framework's number base class: only what the report module calls.
package javax.baja.sys;

public abstract class BNumber
  extends BSimple
  implements BIComparable
{
  public abstract double getDouble();

  public int compareTo(Object obj) { return Double.compare(getDouble(), ((BNumber)obj).getDouble()); }
}
