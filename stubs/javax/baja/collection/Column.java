// Stand-in for the host framework's table column.
package javax.baja.collection;

public interface Column
{
  String getName();
}
