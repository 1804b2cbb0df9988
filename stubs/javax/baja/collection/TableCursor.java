// Stand-in for the host framework's table cursor.
package javax.baja.collection;

import javax.baja.sys.BObject;

public interface TableCursor
{
  boolean next();

  BObject get(Column column);
}
