package javax.baja.report.grid;

import java.util.ArrayList;

import javax.baja.naming.OrdTarget;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.util.BFormat;

/**
 *  GridModel is a table of BObjects addressed by row and column,
 *  with named and optionally formatted columns.
 */
abstract public class GridModel
{

  /**
   *  Default constructor.
   */
  public GridModel()
  {
    // Starts with no cached list, so the first getComponents call scans the cells.
    clearComponents();
  }

  /**
   * Returns the number of rows in this model.
   *
   * @see #getColumnCount()
   */
  public abstract int getRowCount();


  /**
   * Returns the number of columns in this model.
   *
   * @see #getRowCount()
   */
  public abstract int getColumnCount();

  /**
   *  Returns the name of column <code>column</code>.
   *
   * @param column The index of the column
   * @see #getTargetAt(int, int)
   * @see #getObjectAt(int, int)
   */
  public abstract String getColumnName(int column);

  /**
   * Provide a BFormat for an individual column of the grid. By default the method
   * returns null. Subclasses may override this method to return something other than null.
   *
   * @param column this is the 0 based column index
   *
   * @return a BFormat for the column or null if not implemented.
   */
  public BFormat getColumnFormat(int column)
  {
    return null;
  }

  /**
   *  Returns the OrdTarget at the row and column specified.
   *
   * @param row     The index of the row
   * @param column  The index of the column
   *
   * @see #getObjectAt(int, int)
   * @see #getColumnName(int)
   */
  public abstract OrdTarget getTargetAt(int row, int column);


  /**
   *   The BObject at the row and column specified.
   *
   * @param row     The index of the row
   * @param column  The index of the column
   * @return The BObject at the row, column coordinates specified.
   */
  public abstract BObject  getObjectAt(int row, int column);


  /**
   * Get the BComponents found in the cells of this model.
   * The result is computed once and then cached.
   *
   * @return the list of components in this model
   */
  public BComponent[] getComponents()
  {
    // Computed once per model and never refreshed: clearComponents is private and only the
    // constructor calls it, so later cell changes are not reflected.
    if (components == null)
    {
      java.util.List list = new ArrayList();
      // Cells are visited row by row, left to right; a component found in two cells is listed
      // twice.
      for (int row = 0; row < getRowCount(); row++)
      {
        for (int col = 0; col < getColumnCount(); col++)
        {
          BObject obj = getObjectAt(row, col);
          // Null cells and non-component objects are skipped; a grid with no components yields an
          // empty array, which is cached too.
          if (obj instanceof BComponent)
          {
            list.add(obj);
          }
        }
      }
      components = (BComponent[]) list.toArray(new BComponent[list.size()]);
    }
    // Returns the cached array itself, shared by all callers. Example: in a 2 by 3 grid with
    // components at (0,1) and (1,0), the result has length 2 in that order.
    return components;
  }

  private final void clearComponents()
  {
    components = null;
  }

  private BComponent[] components;
}
