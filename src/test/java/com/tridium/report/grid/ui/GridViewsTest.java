/*
 * Checks the two agent views of a component grid, the table and the label pane, by opening each
 * one in a 400 by 300 workbench shell and feeding it mouse events. Status text, hyperlinks and
 * popup menus are read from what TestStation.out captures, so each assertion compares printed
 * lines. The grid's first data row is p1 and its second is p2, whose value 7 is in fault. Each
 * test starts the station first, so the views see live components.
 */
package com.tridium.report.grid.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.tridium.report.TestStation;
import com.tridium.report.grid.BComponentGrid;
import com.tridium.report.grid.ComponentGridTest;

import javax.baja.agent.AgentList;
import javax.baja.control.BNumericPoint;
import javax.baja.gx.BBrush;
import javax.baja.space.BComponentSpace;
import javax.baja.status.BStatus;
import javax.baja.sys.BComponent;
import javax.baja.ui.BLabel;
import javax.baja.ui.BWidget;
import javax.baja.ui.MouseCursor;
import javax.baja.ui.event.BMouseEvent;
import javax.baja.ui.table.BTable;
import javax.baja.ui.table.TableCellRenderer;
import javax.baja.workbench.BWbShell;
import javax.baja.workbench.view.BWbView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class GridViewsTest
{
  BComponentSpace station;
  BComponent root = TestStation.folderRoot();
  BComponentGrid grid = ComponentGridTest.grid(root);

  @Before
  public void start() throws Exception
  {
    station = TestStation.make(root);
    station.start();
  }

  @After
  public void stop() { station.stop(); }

  /** Opens the grid's agent view in a 400 by 300 workbench shell. */
  public static BWbView open(BComponent obj, String agentId)
  {
    AgentList agents = obj.getAgents();
    for (int i = 0; i < agents.size(); i++)
    {
      if (!agents.get(i).getAgentId().equals(agentId)) continue;
      BWbView view = (BWbView)agents.get(i).getInstance();
      BWbShell shell = new BWbShell();
      shell.add("view", view);
      view.loadValue(obj);
      // The bounds and relayout give every widget its size, and the mouse coordinates in the tests
      // depend on that size.
      shell.setBounds(0, 0, 400, 300);
      shell.relayout();
      return view;
    }
    // Fails with the agent list, so a misspelled id shows which ids were available.
    throw new AssertionError(agentId + " not in " + agents);
  }

  /**
   * The table view's content holds the BTable as its first child widget.
   */
  static BTable table(BWbView view) { return (BTable)view.getContent().getChildWidgets()[0]; }

  /**
   * A count of 0 stands for a plain move and 2 for a double click, and popup marks a popup
   * trigger.
   */
  static BMouseEvent click(double x, double y, int count, boolean popup) { return new BMouseEvent(x, y, count, popup); }

////////////////////////////////////////////////////////////////
// Table view
////////////////////////////////////////////////////////////////

  @Test
  public void tableShowsFormattedCellsWithStatusColours() throws Exception
  {
    BTable table = table(open(grid, "report:GridTable"));
    // Cells come back as formatted text: the name in column 0 and the value in column 1.
    assertEquals("p1", table.getModel().getValueAt(0, 0));
    assertEquals("7", table.getModel().getValueAt(1, 1));
    TableCellRenderer r = table.getCellRenderer();
    // Row 1 holds p2, whose fault status picks the fault colours both normally and when the cell
    // is selected.
    assertEquals(BStatus.faultBg, r.getBackground(r.new Cell(1, 1, false)).getColor());
    assertEquals(BStatus.faultFg, r.getSelectionForeground(r.new Cell(1, 1, true)).getColor());
    // p1 is ok, so its cell keeps a plain renderer's default background.
    assertEquals(new TableCellRenderer().getBackground(null), r.getBackground(r.new Cell(0, 1, false)));
  }

  @Test
  public void tableFollowsLinkOnDoubleClickAndShowsStatus() throws Exception
  {
    BTable table = table(open(grid, "report:GridTable"));
    double rh = table.getRowHeight();
    String out = TestStation.out(() ->
    {
      // 2.5 row heights down is p2's row; the move prints the status line, and the double-click
      // release follows the row's link.
      table.mouseMoved(click(300, rh * 2.5, 0, false));
      table.mouseReleased(click(300, rh * 2.5, 2, false));
    });
    assertEquals("Status: Link to station:|slot:/A/p2 | Value = 7 {fault}\nHyperlink: station:|slot:/A/p2\n", out);
  }

  @Test
  public void tablePopupOnComponentOpensActionsMenu() throws Exception
  {
    BTable table = table(open(grid, "report:GridTable"));
    double rh = table.getRowHeight();
    // A popup over the first column offers the component's set action, while one over p1's value
    // cell opens no menu.
    assertEquals("Menu opened at 10,34: [set]\n", TestStation.out(() -> table.mouseReleased(click(10, 34, 1, true))));
    assertEquals("", TestStation.out(() -> table.mouseReleased(click(300, rh * 1.5, 1, true))));
  }

  @Test
  public void tableRefreshesWhenComponentChanges() throws Exception
  {
    BTable table = table(open(grid, "report:GridTable"));
    BNumericPoint p1 = (BNumericPoint)root.get("A").asComponent().get("p1");
    // There is no explicit refresh; the change made in the running station has to reach the table
    // by itself.
    p1.getOut().setValue(99);
    assertEquals("99", table.getCellText(0, 1));
  }

  @Test
  public void emptyGridShowsEmptyLabel() throws Exception
  {
    BComponentGrid empty = new BComponentGrid();
    root.add("empty", empty);
    BWidget content = open(empty, "report:GridTable").getContent();
    // The table view wraps its label one level deeper than the label pane, whose content is the
    // label itself.
    assertEquals("Empty Grid", ((BLabel)content.getChildWidgets()[0].getChildWidgets()[0]).getText());
    assertEquals("Empty Grid", ((BLabel)open(empty, "report:GridLabelPane").getContent()).getText());
  }

////////////////////////////////////////////////////////////////
// Label view
////////////////////////////////////////////////////////////////

  @Test
  public void labelPaneLinksFromFirstColumnOnly() throws Exception
  {
    BGridLabelPane pane = (BGridLabelPane)open(grid, "report:GridLabelPane");
    // 400 by 300 with a header and two rows: cells are 200 by 100.
    assertEquals("Hyperlink: station:|slot:/A/p1\n", TestStation.out(() -> pane.mouseReleased(click(10, 150, 1, false))));
    // (10,50) falls in the header and (250,150) in p1's second cell, and neither of them links.
    assertEquals("", TestStation.out(() -> pane.mouseReleased(click(10, 50, 1, false))));
    assertEquals("", TestStation.out(() -> pane.mouseReleased(click(250, 150, 1, false))));
  }

  @Test
  public void labelPaneShowsStatusCursorAndMenu() throws Exception
  {
    BGridLabelPane pane = (BGridLabelPane)open(grid, "report:GridLabelPane");
    // (10,250) is p2's first cell, which links, so the cursor turns to a hand.
    assertEquals("Status: Link to station:|slot:/A/p2 | Name = 7 {fault}\n", TestStation.out(() -> pane.mouseMoved(click(10, 250, 0, false))));
    assertSame(MouseCursor.hand, pane.getMouseCursor());
    // p1's second cell only shows its value with no link, and the cursor goes back to normal.
    assertEquals("Status: Value = 12.5\n", TestStation.out(() -> pane.mouseMoved(click(250, 150, 0, false))));
    assertSame(MouseCursor.normal, pane.getMouseCursor());
    // Popup menus follow the same split: the first column gives the actions menu and the second
    // gives nothing.
    assertEquals("Menu opened at 10,250: [set]\n", TestStation.out(() -> pane.mousePressed(click(10, 250, 1, true))));
    assertEquals("", TestStation.out(() -> pane.mousePressed(click(250, 250, 1, true))));
  }
}
