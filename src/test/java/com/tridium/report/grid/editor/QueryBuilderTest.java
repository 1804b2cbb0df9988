/*
 * Drives the grid editor's query builder dialog from end to end. Each test installs a BDialog
 * responder that plays the user inside every dialog, opens the editor on a grid over folder A and
 * double clicks the query strip through editQuery. It then checks the resulting query, its result
 * count and, after saving, the grid's rows. The helpers button, allOrAny and rows find widgets in
 * the dialog content by type and name, and read the qualifier rows back as text. start adds p3 and
 * p4 to the folder before the station starts, and stop clears the static responder.
 */
package com.tridium.report.grid.editor;

import static com.tridium.report.grid.editor.ComponentGridEditorTest.find;
import static org.junit.Assert.assertEquals;

import com.tridium.report.TestStation;
import com.tridium.report.grid.BComponentGrid;
import com.tridium.report.grid.BSingleQueryRow;
import com.tridium.report.grid.ComponentGridTest;
import com.tridium.workbench.bql.builder.BExtentChooser;

import java.util.ArrayList;
import java.util.List;

import javax.baja.control.BNumericPoint;
import javax.baja.naming.BOrd;
import javax.baja.report.grid.GridModel;
import javax.baja.space.BComponentSpace;
import javax.baja.status.BStatus;
import javax.baja.sys.BComponent;
import javax.baja.sys.BString;
import javax.baja.ui.BButton;
import javax.baja.ui.BDialog;
import javax.baja.ui.BListDropDown;
import javax.baja.ui.BTextDropDown;
import javax.baja.ui.BTextField;
import javax.baja.ui.BWidget;
import javax.baja.ui.event.BMouseEvent;
import javax.baja.ui.options.BOptions;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;
import javax.baja.workbench.nav.tree.BNavTree;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class QueryBuilderTest
{
  /**
   * Two qualifiers joined by or, in the text form the editor must parse back into rows and write
   * out again unchanged; anyQueryIsParsedBackIntoRows expects four matches from it.
   */
  static final String ANY = "station:|slot:/A|bql:select ordInSession from control:NumericPoint where units = 'kW' or out.value > '5'";

  BComponentSpace station;
  BComponent root = TestStation.folderRoot();
  BComponent folder = root.get("A").asComponent();
  BComponentGrid grid = ComponentGridTest.grid(root);
  List<String> seen = new ArrayList<>();

  @Before
  public void start() throws Exception
  {
    // p3 (30, kW) passes both conditions of the built query, while p4 (2, kW) passes only the
    // units one, which separates the and result count from the or result count.
    BNumericPoint p3 = TestStation.point(30, BStatus.ok);
    p3.setUnits("kW");
    folder.add("p3", p3);
    BNumericPoint p4 = TestStation.point(2, BStatus.ok);
    p4.setUnits("kW");
    folder.add("p4", p4);
    grid.setTemplate(BOrd.make("station:|slot:/A"));
    // The station is made only after the points are added, so they are part of it when it starts.
    station = TestStation.make(root);
    station.start();
  }

  @After
  public void stop()
  {
    // The responder is static, so leaving it set would answer dialogs in later tests.
    BDialog.setResponder(null);
    station.stop();
  }

  /**
   * Matches on the command's class rather than the button's label, and fails the test when the
   * dialog has no such button.
   */
  static BButton button(BWidget content, Class<?> command)
  {
    for (BButton b : find(content, BButton.class, new ArrayList<>()))
      if (command.isInstance(b.getCommand())) return b;
    throw new AssertionError("no button for " + command);
  }

  /**
   * Each qualifier row's operator drop down is named op, so the first drop down with any other
   * name is taken as the all/any choice.
   */
  static BListDropDown allOrAny(BWidget content)
  {
    for (BListDropDown d : find(content, BListDropDown.class, new ArrayList<>()))
      if (!"op".equals(d.getName())) return d;
    throw new AssertionError();
  }

  /** The qualifier rows as "source op value [all|any]". */
  static String rows(BWidget content) throws Exception
  {
    List<String> rows = new ArrayList<>();
    // Each qualifier row has one BTextDropDown for its source path, and its parent row also holds
    // the widgets named op and editor.
    for (BTextDropDown source : find(content, BTextDropDown.class, new ArrayList<>()))
    {
      BWidget row = source.getParentWidget();
      // The value editor is a plain text field for some sources and a field editor for others, so
      // both kinds are read.
      Object value = row.get("editor") instanceof BTextField ? ((BTextField)row.get("editor")).getText()
        : ((BWbFieldEditor)row.get("editor")).saveValue();
      rows.add(source.getText() + " " + ((BListDropDown)row.get("op")).getList().getSelectedItem() + " " + value);
    }
    // Gives, for example, [units = kW, out.value > 5] any.
    return rows + " " + allOrAny(content).getList().getSelectedItem();
  }

  /** Double clicks the query strip of the grid's editor, as a person would. */
  static BComponentGridEditor editQuery(BComponentGridEditor view)
  {
    BGridEditorPane pane = (BGridEditorPane)view.getTransferWidget();
    // Five pixels below the header and template strips lands inside the query strip.
    double y = pane.headerHeight + pane.templateHeight + 5;
    // A click count of 2 on both press and release makes this a double click.
    pane.mousePressed(new BMouseEvent(10, y, 2, false));
    pane.mouseReleased(new BMouseEvent(10, y, 2, false));
    return view;
  }

  @Test
  public void builtQueryBecomesSavedQueryRows() throws Exception
  {
    // Dialogs nest: the Query Builder responder runs first and its Chooser button opens Choose
    // Base inside it, which is why seen lists them in that order.
    BDialog.setResponder((title, content) ->
    {
      seen.add(title);
      if (title.equals("Choose Base"))
      {
        find(content, BNavTree.class, new ArrayList<>()).get(0).select(folder);
        // Returning 1 closes the dialog with the folder chosen, which the asserted query shows as
        // the base slot:/A.
        return 1;
      }
      button(content, BComponentGridQueryEditor.Chooser.class).invokeAction();
      find(content, BExtentChooser.class, new ArrayList<>()).get(0).setExtent("control:NumericPoint");
      BButton add = button(content, BComponentGridQueryEditor.AddQual.class);
      // Two AddQual presses give two qualifier rows, found below in widget order.
      add.invokeAction();
      add.invokeAction();
      List<BTextDropDown> sources = find(content, BTextDropDown.class, new ArrayList<>());
      // The asserted query shows that index 1 of the source list is units and that operator index
      // 4 is >.
      sources.get(0).getList().setSelectedIndex(1);
      ((BWbFieldEditor)sources.get(0).getParentWidget().get("editor")).loadValue(BString.make("kW"));
      sources.get(1).setText("out.value");
      ((BListDropDown)sources.get(1).getParentWidget().get("op")).getList().setSelectedIndex(4);
      ((BTextField)sources.get(1).getParentWidget().get("editor")).setText("5");
      return 1;
    });
    BComponentGridEditor view = editQuery(ComponentGridEditorTest.open(grid));
    assertEquals("[Query Builder, Choose Base]", seen.toString());
    // Qualifiers are joined with and because the all/any choice was left untouched.
    assertEquals("station:|slot:/A|bql:select ordInSession from control:NumericPoint where units = 'kW' and out.value > '5'",
      view.model.getQuery().toString());
    // Only p3 has units kW and an out value above 5; p4, at 2, fails the second condition.
    assertEquals(1, view.model.getQueryResultCount());
    view.saveValue();

    GridModel model = grid.resolve(grid, null);
    // Two rows were there before, and the saved query adds a third row that resolves to p3.
    assertEquals(3, model.getRowCount());
    assertEquals(folder.get("p3"), model.getObjectAt(2, 0));
    assertEquals(BSingleQueryRow.class, grid.getRows()[2].getClass());
    // Reopening the editor reads the saved query back and still finds one result.
    assertEquals(1, ComponentGridEditorTest.open(grid).model.getQueryResultCount());
  }

  @Test
  public void anyQueryIsParsedBackIntoRows() throws Exception
  {
    // Set before the editor opens, so the builder has to parse it into rows.
    grid.setQuery(BOrd.make(ANY));
    BDialog.setResponder((title, content) ->
    {
      try
      {
        seen.add(find(content, BExtentChooser.class, new ArrayList<>()).get(0).getExtent() + " " + rows(content));
      }
      catch (Exception e) { throw new AssertionError(e); }
      return 1;
    });
    BComponentGridEditor view = editQuery(ComponentGridEditorTest.open(grid));
    // The or in ANY must come back as the any choice, and the quoted literals come back unquoted.
    assertEquals("[control:NumericPoint [units = kW, out.value > 5] any]", seen.toString());
    assertEquals(ANY, view.model.getQuery().toString());
    assertEquals(4, view.model.getQueryResultCount());
  }

  @Test
  public void savedQueryIsLoadedFromOptions() throws Exception
  {
    BComponent saved = new BComponent();
    saved.add("name", BString.make("Kilowatts"));
    saved.add("query", BOrd.make(ANY));
    // Saved queries are components with name and query slots under the bqlQueries options, and the
    // Load button lists them by name.
    BOptions.load("bqlQueries", BOptions.TYPE).add(null, saved);
    BDialog.setResponder((title, content) ->
    {
      try
      {
        BButton load = button(content, BComponentGridQueryEditor.Load.class);
        // TestStation.out captures printed text, which here shows the menu that Load opens.
        seen.add(TestStation.out(load::invokeAction).trim());
        // Picking the first menu command loads the saved query into the qualifier rows.
        load.getMenuController().getMenu(load).getCommands()[0].invoke();
        seen.add(rows(content));
      }
      catch (Exception e) { throw new AssertionError(e); }
      return 1;
    });
    BComponentGridEditor view = editQuery(ComponentGridEditorTest.open(grid));
    assertEquals("[Menu opened at 0,0: [Kilowatts], [units = kW, out.value > 5] any]", seen.toString());
    assertEquals(ANY, view.model.getQuery().toString());
  }

  @Test
  public void historyBaseKeepsItsTimeRange() throws Exception
  {
    // Accepting every dialog untouched should hand back the ord it was opened with.
    BDialog.setResponder((title, content) -> 1);
    BOrd history = BOrd.make("history:/station/log?period=today|bql:select ordInSession");
    // A time range in a history base, period=today here, must survive the round trip, and a base
    // without one must not gain one.
    assertEquals(history, BComponentGridQueryEditor.open(null, folder, history));
    BOrd all = BOrd.make("history:/station/log|bql:select ordInSession");
    assertEquals(all, BComponentGridQueryEditor.open(null, folder, all));
  }
}
