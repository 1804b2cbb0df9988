/*
 * Turns a grid's child components into a table model. Column children say what each cell shows,
 * and row children give ords, each of which becomes one model row. resolve walks the row children
 * in child order and resolves each ord against the given base. It then resolves every column's ord
 * against that row's object, keeping the OrdTarget, or null when resolution throws. The Model
 * built from this keeps the columns and cell targets and answers counts, names, formats and cell
 * objects from them without resolving again, so later edits to the children show only on the next
 * resolve. resolve does not read template or query.
 */
package com.tridium.report.grid;

import java.util.ArrayList;

import javax.baja.naming.BOrd;
import javax.baja.naming.OrdTarget;
import javax.baja.report.grid.BGrid;
import javax.baja.report.grid.GridModel;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFormat;

/**
 * A grid of components: each BCompGridRow child gives the components of its rows, and each
 * BCompGridColumn child gives the value shown for every row.
 */
public class BComponentGrid
  extends BGrid
{
/*-
  class BComponentGrid
  {
    properties
    {
      template : BOrd null
      query : BOrd null
    }
  }
 -*/
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  //////////////////////////////////////////////////////////////////
  // Property "template"
  //////////////////////////////////////////////////////////////////

  public static final Property template = newProperty(0, BOrd.NULL, null);
  public BOrd getTemplate() { return (BOrd)get(template); }
  public void setTemplate(BOrd v) { set(template, v, null); }

  //////////////////////////////////////////////////////////////////
  // Property "query"
  //////////////////////////////////////////////////////////////////

  public static final Property query = newProperty(0, BOrd.NULL, null);
  public BOrd getQuery() { return (BOrd)get(query); }
  public void setQuery(BOrd v) { set(query, v, null); }

  //////////////////////////////////////////////////////////////////
  // Type
  //////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BComponentGrid.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

////////////////////////////////////////////////////////////////
// Children
////////////////////////////////////////////////////////////////

  public BCompGridColumn[] getColumns()
  {
    // Keeps child order and skips every child of another type, so row children placed between
    // columns do not shift column indices; with no column children the result is an empty array.
    ArrayList list = new ArrayList();
    BComponent[] kids = getChildComponents();
    for (int i = 0; i < kids.length; i++)
      if (kids[i] instanceof BCompGridColumn) list.add(kids[i]);
    return (BCompGridColumn[])list.toArray(new BCompGridColumn[list.size()]);
  }

  public BCompGridRow[] getRows()
  {
    // Same walk as getColumns, so model rows follow the row children's order among the children.
    ArrayList list = new ArrayList();
    BComponent[] kids = getChildComponents();
    for (int i = 0; i < kids.length; i++)
      if (kids[i] instanceof BCompGridRow) list.add(kids[i]);
    return (BCompGridRow[])list.toArray(new BCompGridRow[list.size()]);
  }

////////////////////////////////////////////////////////////////
// BGrid
////////////////////////////////////////////////////////////////

  /**
   * One model row per ord of each row child, resolved against base. A cell is its column's ord
   * resolved against the row's object; it is null where either does not resolve.
   */
  public GridModel resolve(BObject base, Context cx)
  {
    // Children are read once; the model keeps this same column array, so its column indices match
    // the second index of the cells array.
    BCompGridColumn[] cols = getColumns();
    BCompGridRow[] rows = getRows();
    ArrayList targets = new ArrayList();
    for (int i = 0; i < rows.length; i++)
    {
      // A row child may give zero, one or several ords, and each ord becomes its own model row, so
      // two single-ord rows give a row count of 2.
      BOrd[] ords = rows[i].getOrds(base, cx);
      for (int j = 0; j < ords.length; j++)
      {
        // A row ord that does not resolve still adds a model row with every cell null, so later
        // rows keep their positions.
        BObject row = resolve(ords[j], base);
        OrdTarget[] cells = new OrdTarget[cols.length];
        for (int c = 0; c < cols.length; c++)
          cells[c] = row == null ? null : target(cols[c].getOrd(), row);
        targets.add(cells);
      }
    }
    return new Model(cols, (OrdTarget[][])targets.toArray(new OrdTarget[targets.size()][]));
  }

  /**
   * The private overload chosen by its BOrd argument: it unwraps the target to its object and
   * passes null through when the ord did not resolve.
   */
  private static BObject resolve(BOrd ord, BObject base)
  {
    OrdTarget t = target(ord, base);
    return t == null ? null : t.get();
  }

  /**
   * Turns any RuntimeException from resolution into null, so one bad row or column ord blanks its
   * cells instead of failing the whole model.
   */
  private static OrdTarget target(BOrd ord, BObject base)
  {
    try
    {
      return ord.resolve(base);
    }
    catch (RuntimeException e)
    {
      return null;
    }
  }

////////////////////////////////////////////////////////////////
// Model
////////////////////////////////////////////////////////////////

  static class Model extends GridModel
  {
    /**
     * Holds the arrays as passed; every row of cells must have cols.length entries for the getters
     * below to stay in range.
     */
    Model(BCompGridColumn[] cols, OrdTarget[][] cells)
    {
      this.cols = cols;
      this.cells = cells;
    }

    public int getRowCount() { return cells.length; }
    public int getColumnCount() { return cols.length; }
    /**
     * Column indices run from 0 to getColumnCount() - 1; any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    public String getColumnName(int column) { return cols[column].getDisplayName(); }
    public BFormat getColumnFormat(int column) { return cols[column].getFormat(); }
    /**
     * Returns the raw target, which is null for a row or cell that did not resolve; getObjectAt
     * unwraps it the same way.
     */
    public OrdTarget getTargetAt(int row, int column) { return cells[row][column]; }

    public BObject getObjectAt(int row, int column)
    {
      OrdTarget t = cells[row][column];
      return t == null ? null : t.get();
    }

    private final BCompGridColumn[] cols;
    private final OrdTarget[][] cells;
  }
}
