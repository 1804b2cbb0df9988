/*
 * Builds component grids over the test folder and checks the models that resolve produces from
 * them. The column, row and grid helpers are public and static so the editor tests can reuse the
 * same grid, which has two columns and two rows. One test checks counts, names, cell objects and
 * formatted text. The other checks that a column ord or row ord that does not resolve gives null
 * cells while its model row is kept.
 */
package com.tridium.report.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.tridium.report.TestStation;

import javax.baja.naming.BOrd;
import javax.baja.report.grid.GridModel;
import javax.baja.space.BComponentSpace;
import javax.baja.sys.BComponent;
import javax.baja.util.BFormat;

import org.junit.Test;

public class ComponentGridTest
{
  /**
   * Builds a column with a display name, a format and an ord that is resolved against each row's
   * component.
   */
  public static BCompGridColumn column(String name, String format, String ord)
  {
    BCompGridColumn c = new BCompGridColumn();
    c.setDisplayName(name);
    c.setFormat(BFormat.make(format));
    c.setOrd(BOrd.make(ord));
    return c;
  }

  public static BSingleRow row(String ord)
  {
    BSingleRow r = new BSingleRow();
    r.setOrd(BOrd.make(ord));
    return r;
  }

  /** A grid under the root: Name and Value columns, rows for p1 and p2. */
  public static BComponentGrid grid(BComponent root)
  {
    BComponentGrid grid = new BComponentGrid();
    // Column order here fixes the model's column indices: Name is 0 and Value is 1.
    grid.add(null, column("Name", "%displayName%", "slot:"));
    grid.add(null, column("Value", "%value%", "slot:out"));
    grid.add(null, row("station:|slot:/A/p1"));
    grid.add(null, row("station:|slot:/A/p2"));
    root.add("grid", grid);
    return grid;
  }

  @Test
  public void resolvesRowsAndColumnsIntoModel() throws Exception
  {
    BComponent root = TestStation.folderRoot();
    BComponentSpace station = TestStation.make(root);
    BComponentGrid grid = grid(root);
    station.start();
    try
    {
      // The grid itself is passed as base; the row ords here start with the station scheme.
      GridModel model = grid.resolve(grid, null);
      assertEquals(2, model.getRowCount());
      assertEquals(2, model.getColumnCount());
      assertEquals("Name", model.getColumnName(0));
      assertEquals("Value", model.getColumnName(1));
      BComponent p2 = (BComponent)root.get("A").asComponent().get("p2");
      // Row 1 is p2 because the row children are walked in the order they were added.
      assertSame(p2, model.getObjectAt(1, 0));
      assertSame(p2.get("out"), model.getObjectAt(1, 1));
      // "%displayName%" on p1 gives "p1", and "%value%" on p2's out gives "7" from the value 7.
      assertEquals("p1", model.getColumnFormat(0).format(model.getObjectAt(0, 0), null));
      assertEquals("7", model.getColumnFormat(1).format(model.getObjectAt(1, 1), null));
      assertEquals(2, model.getComponents().length);
    }
    finally { station.stop(); }
  }

  @Test
  public void unresolvedRowAndCellAreNull() throws Exception
  {
    BComponent root = TestStation.folderRoot();
    BComponentSpace station = TestStation.make(root);
    BComponentGrid grid = new BComponentGrid();
    grid.add(null, column("Missing", "%.%", "slot:nothing"));
    grid.add(null, row("station:|slot:/A/p1"));
    grid.add(null, row("station:|slot:/A/gone"));
    root.add("grid", grid);
    station.start();
    try
    {
      GridModel model = grid.resolve(grid, null);
      assertEquals(2, model.getRowCount());
      // p1 has no slot named "nothing", so this cell is null while p1's model row still exists.
      assertNull(model.getObjectAt(0, 0));
      // /A/gone does not resolve, so that model row keeps a null target in every column and the
      // row count is still 2.
      assertNull(model.getTargetAt(1, 0));
    }
    finally { station.stop(); }
  }
}
