/*
 * Drives the component grid editor the way a person would. It is opened from the grid's agents in
 * a workbench shell, a responder answers dialogs, drags and drops are built from marks, and mouse
 * and key events are sent at y positions computed from the pane's band heights. The main test
 * edits columns and rows through menu commands, drops, dragging and deleting. It then saves and
 * resolves the grid to check that the edits reached it. The other tests check rejected input: a
 * null or non-component row ord, a column dropped outside the template, a query that is not a
 * table, and a query with no template. Each test gets a freshly started station, and the responder
 * is cleared after each test so no answer carries over.
 */
package com.tridium.report.grid.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.tridium.report.TestStation;
import com.tridium.report.grid.BComponentGrid;
import com.tridium.report.grid.ComponentGridTest;
import com.tridium.report.grid.ui.GridViewsTest;

import java.util.ArrayList;
import java.util.List;

import javax.baja.naming.BOrd;
import javax.baja.report.grid.GridModel;
import javax.baja.space.BComponentSpace;
import javax.baja.space.Mark;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.LocalizableException;
import javax.baja.ui.BDialog;
import javax.baja.ui.BTextField;
import javax.baja.ui.BWidget;
import javax.baja.ui.Command;
import javax.baja.ui.event.BKeyEvent;
import javax.baja.ui.event.BMouseEvent;
import javax.baja.ui.transfer.TransferContext;
import javax.baja.ui.transfer.TransferEnvelope;
import javax.baja.util.BFormat;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ComponentGridEditorTest
{
  BComponentSpace station;
  BComponent root = TestStation.folderRoot();
  /**
   * Folder A, which the grid's template points at and which holds p1 and p2.
   */
  BComponent folder = root.get("A").asComponent();

  @Before
  public void start() throws Exception
  {
    station = TestStation.make(root);
    station.start();
  }

  @After
  public void stop()
  {
    // Clears the responder so a later test's dialogs are not answered with this test's values.
    BDialog.setResponder(null);
    station.stop();
  }

  /** Opens the grid's editor agent in a workbench shell, as a workbench would. */
  static BComponentGridEditor open(BComponentGrid grid)
  {
    return (BComponentGridEditor)GridViewsTest.open(grid, "report:ComponentGridEditor");
  }

  /**
   * Searches depth first, w included, adds every widget of cls to found in tree order, and returns
   * that same list.
   */
  static <T> List<T> find(BWidget w, Class<T> cls, List<T> found)
  {
    if (cls.isInstance(w)) found.add(cls.cast(w));
    for (BWidget kid : w.getChildWidgets()) find(kid, cls, found);
    return found;
  }

  /** The person answers the next dialogs with OK, filling the text field and field editors with values. */
  static void answer(String text, BObject... values)
  {
    // The responder puts text in the first text field when text is given, then loads the values
    // into the field editors in order; there must be no more values than editors, or get throws.
    BDialog.setResponder((title, content) ->
    {
      if (text != null) find(content, BTextField.class, new ArrayList<>()).get(0).setText(text);
      List<BWbFieldEditor> editors = find(content, BWbFieldEditor.class, new ArrayList<>());
      for (int i = 0; i < values.length; i++) editors.get(i).loadValue(values[i]);
      return 1;
    });
  }

  static TransferContext marked(double y, BComponent... comps)
  {
    // x is always 10; y alone picks which band or row the drop lands on.
    return new TransferContext(new TransferEnvelope(new Mark(comps)), 10, y);
  }

  static double rowY(BGridEditorPane pane, int row)
  {
    // The bands stack as header, template, query, then rows; adding half a row height aims at the
    // middle of a row, so row 0 lands half a row below the query band.
    return pane.headerHeight + pane.templateHeight + pane.queryHeight + pane.rowHeight * (row + 0.5);
  }

  static BMouseEvent at(double y, int clicks) { return new BMouseEvent(10, y, clicks, false); }

  BComponentGrid grid()
  {
    BComponentGrid grid = ComponentGridTest.grid(root);
    // With the template on folder A, dropped columns must be components under A.
    grid.setTemplate(BOrd.make("station:|slot:/A"));
    return grid;
  }

  static String rows(BComponentGridEditor view)
  {
    List<String> list = new ArrayList<>();
    // Each row is listed by its toString, which the assertions compare with ord text.
    for (int i = 0; i < view.model.getRowCount(); i++) list.add(view.model.getRow(i).toString());
    return list.toString();
  }

  @Test
  public void editAndSaveGrid() throws Exception
  {
    BComponentGrid grid = grid();
    BComponentGridEditor view = open(grid);
    BGridEditorPane pane = (BGridEditorPane)view.getTransferWidget();
    assertEquals(folder, view.model.getTemplate());
    assertEquals(2, view.model.getColumnCount());
    assertEquals("[station:|slot:/A/p1, station:|slot:/A/p2]", rows(view));

    // add a column through the view's menu and its dialog
    answer("Units", BFormat.make("%units%"), BOrd.make("slot:"));
    // The tests use three commands of this menu: 0 adds a column, 1 adds a row, 2 deletes the
    // selection.
    Command[] menu = view.getViewMenus()[0].getCommands();
    menu[0].invoke();
    assertEquals("Units", view.model.getColumn(2).getDisplayName());

    // drop two components on the rows
    BComponent p3 = TestStation.point(3, javax.baja.status.BStatus.ok);
    folder.add("p3", p3);
    // The test expects 16 from dragOver for these components; the drop then adds them after the
    // existing rows, in mark order, p3 before the folder.
    assertEquals(16, pane.dragOver(marked(rowY(pane, 0), p3, folder)));
    pane.drop(marked(rowY(pane, 0), p3, folder));
    assertEquals("[station:|slot:/A/p1, station:|slot:/A/p2, station:|slot:/A/p3, station:|slot:/A]", rows(view));

    // drag the first row down two rows, then undo with escape
    pane.mousePressed(at(rowY(pane, 0), 1));
    pane.mouseDragged(at(rowY(pane, 0), 1));
    pane.mouseDragged(at(rowY(pane, 2), 1));
    assertEquals("[station:|slot:/A/p2, station:|slot:/A/p3, station:|slot:/A/p1, station:|slot:/A]", rows(view));
    pane.keyReleased(new BKeyEvent(27));
    pane.mouseReleased(at(rowY(pane, 0), 1));
    assertEquals("[station:|slot:/A/p1, station:|slot:/A/p2, station:|slot:/A/p3, station:|slot:/A]", rows(view));

    // select the last row and delete it, then the first column
    pane.mousePressed(at(rowY(pane, 3), 1));
    pane.mouseReleased(at(rowY(pane, 3), 1));
    menu[2].invoke();
    pane.mousePressed(at(5, 1));
    pane.mouseReleased(at(5, 1));
    menu[2].invoke();
    assertTrue(view.isModified());

    // saveValue writes the editor's model back to the grid; resolving afterwards shows rows p1, p2
    // and p3 and the columns Value and Units.
    view.saveValue();
    GridModel model = grid.resolve(grid, null);
    assertEquals(3, model.getRowCount());
    assertEquals(2, model.getColumnCount());
    assertEquals("Value", model.getColumnName(0));
    assertEquals("Units", model.getColumnName(1));
    // The Units column's "slot:" ord gives the row's component itself, p3.
    assertEquals(p3, model.getObjectAt(2, 1));
    assertEquals("3", model.getColumnFormat(0).format(model.getObjectAt(2, 0), null));
  }

  @Test
  public void rowDialogRejectsNullAndNonComponentOrds() throws Exception
  {
    BComponentGridEditor view = open(grid());
    Command addRow = view.getViewMenus()[0].getCommands()[1];
    // With no ord filled in, the dialog fails with an error; output is captured because the
    // dialogs print what they show.
    answer(null);
    assertEquals("Dialog opened: Edit Row\nError dialog: The ord cannot be null\n", TestStation.out(addRow::invoke));
    // This ord reaches p1's out property, which is not a component, so this row is refused too and
    // the count stays 2.
    answer(null, BOrd.make("station:|slot:/A/p1/out"));
    assertEquals("Dialog opened: Edit Row\nError dialog: The ord must resolve to a component\n", TestStation.out(addRow::invoke));
    assertEquals(2, view.model.getRowCount());
  }

  @Test
  public void droppedColumnMustBeUnderTemplate() throws Exception
  {
    BComponentGridEditor view = open(grid());
    BGridEditorPane pane = (BGridEditorPane)view.getTransferWidget();
    // a sibling whose name starts with the template's name is not under it
    root.add("AB", new BComponent());
    // Neither the root nor AB is under the template; dragOver still gives 16, and the rejection
    // comes from drop, leaving the columns unchanged.
    for (BComponent outside : new BComponent[] { root, root.get("AB").asComponent() })
    {
      assertEquals(16, pane.dragOver(marked(5, outside)));
      try
      {
        pane.drop(marked(5, outside));
        fail();
      }
      catch (LocalizableException e)
      {
        assertEquals("A column component must be under the template", e.getMessage());
      }
      assertEquals(2, view.model.getColumnCount());
    }
    // Both components are under A, so two columns are added in mark order; p2's column ord is its
    // path relative to the template, "slot:p2".
    pane.dragOver(marked(5, folder.get("p2").asComponent(), folder));
    pane.drop(marked(5, folder.get("p2").asComponent(), folder));
    assertEquals("slot:p2", view.model.getColumn(2).getOrd().toString());
    assertEquals("%displayName%", view.model.getColumn(3).getFormat().getFormat());
  }

  @Test
  public void queryThatIsNotTableFailsTheLoad() throws Exception
  {
    BComponentGrid grid = grid();
    // This query resolves to a point, not a table, so opening the editor throws and the grid keeps
    // its two columns.
    grid.setQuery(BOrd.make("slot:p1"));
    try
    {
      open(grid);
      fail();
    }
    catch (BajaRuntimeException e) { }
    assertEquals(2, grid.getColumns().length);
  }

  @Test
  public void queryNeedsTemplate() throws Exception
  {
    BComponentGrid grid = new BComponentGrid();
    root.add("empty", grid);
    BComponentGridEditor view = open(grid);
    BGridEditorPane pane = (BGridEditorPane)view.getTransferWidget();
    // With no template, the pane gives 0 for a drop over the rows.
    assertEquals(0, pane.dragOver(marked(rowY(pane, 0), folder)));
    // This lands 5 units into the query band; the double click fails on release and the template
    // stays null.
    double queryY = pane.headerHeight + pane.templateHeight + 5;
    pane.mousePressed(at(queryY, 2));
    try
    {
      pane.mouseReleased(at(queryY, 2));
      fail();
    }
    catch (BajaRuntimeException e)
    {
      assertEquals("Must define Component Grid Template before defining Query", e.getMessage());
    }
    assertEquals(null, view.model.getTemplate());
  }
}
