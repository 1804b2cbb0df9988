/*
 * Shows a report grid in a standard table widget. doLoadValue resolves the BGrid with a context
 * that adds a skipSynchronousLease facet and wraps the result in the inner Model. It then builds a
 * table with the status-colouring CellRenderer and the Controller, which handles links, status
 * text and popups. The renderer, the controller and the component listener all reach the grid
 * through the shared model field. An empty grid shows a bordered message instead and clears that
 * field, so later component events do nothing.
 */
package com.tridium.report.grid.ui;

import com.tridium.ui.theme.Theme;

import javax.baja.gx.BBrush;
import javax.baja.gx.BColor;
import javax.baja.gx.BInsets;
import javax.baja.naming.BOrd;
import javax.baja.report.grid.BGrid;
import javax.baja.report.grid.GridModel;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BComponentEvent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.BasicContext;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBorder;
import javax.baja.ui.BLabel;
import javax.baja.ui.BMenu;
import javax.baja.ui.event.BMouseEvent;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.table.BTable;
import javax.baja.ui.table.TableCellRenderer;
import javax.baja.ui.table.TableController;
import javax.baja.ui.table.TableModel;
import javax.baja.util.Lexicon;
import javax.baja.workbench.BWbShell;
import javax.baja.workbench.nav.menu.NavMenuUtil;
import javax.baja.workbench.view.BWbComponentView;

public class BGridTable extends BWbComponentView
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Properties
////////////////////////////////////////////////////////////////

  public static final Property hyperlink = newProperty(0, BOrd.make("slot:"),
    BFacets.make("chooseView", BBoolean.FALSE));
  public BOrd getHyperlink() { return (BOrd)get(hyperlink); }
  public void setHyperlink(BOrd v) { set(hyperlink, v, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public static final Type TYPE = Sys.loadType(BGridTable.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  static final BFacets SKIP_LEASE_FACET = BFacets.make("skipSynchronousLease", true);

////////////////////////////////////////////////////////////////
// Attributes
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }


///////////////////////////////////////////////////////////////
// Component
////////////////////////////////////////////////////////////////

  protected void doLoadValue(BObject in, Context cx)
  {
    // The lease-skipping context is used only for resolving; the model keeps the caller's context
    // for formatting cells.
    GridModel grid = ((BGrid)in).resolve(in, new BasicContext(cx, SKIP_LEASE_FACET));
    if (grid.getRowCount() == 0 || grid.getColumnCount() == 0)
    {
      String msg = Lexicon.make("report").getText("emptyGrid");
      // When the grid has no rows or columns, no model is built, and a previous one is dropped.
      this.model = null;
      BBorderPane emptyGrid = new BBorderPane(new BLabel(msg), BBorder.solid);
      emptyGrid.setFill(Theme.widget().getWindowBackground());
      setContent(new BBorderPane(emptyGrid, BBorder.inset, BInsets.DEFAULT));
    }
    else
    {
      // A new model and table are built on each non-empty load, replacing the previous content.
      this.model = new Model(grid, cx);
      BTable table = new BTable(model);
      table.setCellRenderer(new CellRenderer());
      table.setController(new Controller());
      setContent(new BBorderPane(table, BBorder.inset, BInsets.DEFAULT));
      BComponent[] kids = grid.getComponents();
      // Subscribes to the grid's components so that their changes refresh the table through
      // handleComponentEvent.
      if (kids.length > 0) registerForComponentEvents(kids, 0);
    }
  }

  /**
   * This callback is invoked whenever a component listened to by
   * this grid changes.
   */
  public void handleComponentEvent(BComponentEvent event)
  {
    // The model is null after an empty load, when there is no table to update.
    if (model != null) model.updateTable();
  }

////////////////////////////////////////////////////////////////
// TableModel
////////////////////////////////////////////////////////////////

  public class Model extends TableModel
  {
    public Model(GridModel grid, Context cx) { this.grid = grid; this.cx = cx; }

    public int getColumnCount() { return grid.getColumnCount(); }
    public String getColumnName(int col) { return grid.getColumnName(col); }
    public int getRowCount() { return grid.getRowCount(); }
    /**
     * Cells are handed to the table as formatted strings from GridUtil rather than as the grid's
     * objects, and null cells show as a dash.
     */
    public Object getValueAt(int row, int col) { return GridUtil.getString(grid, row, col, cx); }

    GridModel grid;
    Context cx;
  }

  public TableModel getTableModel() { return model; }
  /**
   * Set on each non-empty load and cleared on an empty one.
   */
  private Model model;

////////////////////////////////////////////////////////////////
// CellRenderer
////////////////////////////////////////////////////////////////

  class CellRenderer extends TableCellRenderer
  {

    public BBrush getForeground(Cell cell)
    {
      // A status value gets its status colour; any other cell falls back to the table's default.
      BObject obj = model.grid.getObjectAt(cell.row, cell.column);
      BBrush x = GridUtil.getStatusFg(obj);
      return x != null ? x : super.getForeground(cell);
    }

    public BBrush getBackground(Cell cell)
    {
      BObject obj = model.grid.getObjectAt(cell.row, cell.column);
      BBrush x = GridUtil.getStatusBg(obj);
      return x != null ? x : super.getBackground(cell);
    }

    private final BBrush b(BSimple color) { return ((BColor)color).toBrush(); }

    /**
     * Selected cells keep their normal colours, so selection never hides a status colour, and
     * cells without a status use the ordinary colours rather than the selection ones.
     */
    public BBrush getSelectionForeground(Cell cell) { return getForeground(cell); }

    public BBrush getSelectionBackground(Cell cell) { return getBackground(cell); }


  }

////////////////////////////////////////////////////////////////
// Controller
////////////////////////////////////////////////////////////////

  class Controller extends TableController
  {

    protected void cellDoubleClicked(BMouseEvent e, int row, int col)
    {
      BOrd uri = getHyperlink();
      // A double click on any column follows the link built from that row's first-column
      // component; a null hyperlink turns this off.
      if (uri.isNull()) return;
      BWbShell shell = getWbShell();
      if (shell != null) shell.hyperlink(GridUtil.makeHyperlink(model.grid, row, uri));
    }

    protected void cellMoved(BMouseEvent e, int row, int col)
    {
      Context cx = getCurrentContext();
      BWbShell shell = getWbShell();
      // strict false shows the link text whichever column is hovered, since a double click on any
      // column follows it.
      if (shell != null) shell.showStatus(GridUtil.getSummary(model.grid, row, col, getHyperlink(), false, cx));
    }

    protected void cellExited(BMouseEvent e, int row, int col)
    {
      BWbShell shell = getWbShell();
      if (shell != null) shell.showStatus("");
    }

    protected void cellPopup(BMouseEvent e, int row, int col)
    {
      BObject obj = model.grid.getObjectAt(row, col);
      // Non-component cells have no popup; the menu is anchored to the table and opens at the
      // event position within it.
      if (!(obj instanceof BComponent)) return;
      BMenu popup = NavMenuUtil.makeActionsMenu(getTable(), obj.asComponent());
      if (popup.isEnabled()) popup.open(getTable(), e.getX(), e.getY());
    }
  }

}
