// Stand-in for the host framework's comparable marker: only what the report module calls.
package javax.baja.sys;

public interface BIComparable
{
  int compareTo(Object obj);
}
