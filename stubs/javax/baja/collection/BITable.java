// Stand-in for the host framework's table result: only what the report module calls.
package javax.baja.collection;

public interface BITable
{
  ColumnList getColumns();

  TableCursor cursor();
}
