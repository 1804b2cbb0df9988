// Stand-in for the host framework's table column list.
package javax.baja.collection;

public interface ColumnList
{
  int size();

  Column get(int index);
}
