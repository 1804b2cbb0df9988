/*
 * Shows a report grid as a text table that it paints itself rather than through a table widget.
 * doLoadValue resolves the BGrid into the public grid model and subscribes to the grid's
 * components, so any change to one of them causes a repaint. doLayout splits the widget into equal
 * cells and caches the column count, the row count (including one header row) and the cell size in
 * fields. paint and the mouse hit tests read those fields, so they hold zeros until a layout has
 * run. Clicking a first-column cell follows the hyperlink property, hovering shows a summary in
 * the shell status bar, and a popup trigger opens the actions menu of a component cell.
 */
package com.tridium.report.grid.ui;

import com.tridium.ui.theme.Theme;

import javax.baja.gx.BBrush;
import javax.baja.gx.BColor;
import javax.baja.gx.BFont;
import javax.baja.gx.Graphics;
import javax.baja.naming.BOrd;
import javax.baja.report.grid.BGrid;
import javax.baja.report.grid.GridModel;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BComponentEvent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BLabel;
import javax.baja.ui.BMenu;
import javax.baja.ui.BWidget;
import javax.baja.ui.MouseCursor;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.event.BMouseEvent;
import javax.baja.util.Lexicon;
import javax.baja.workbench.BWbShell;
import javax.baja.workbench.nav.menu.NavMenuUtil;
import javax.baja.workbench.view.BWbComponentView;

public class BGridLabelPane extends BWbComponentView
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Properties
////////////////////////////////////////////////////////////////

  public static final Property headerFont = newProperty(0, Theme.widget().getBoldText(), null);
  public BFont getHeaderFont() { return (BFont)get(headerFont); }
  public void setHeaderFont(BFont v) { set(headerFont, v, null); }

  public static final Property headerBrush = newProperty(0, BColor.black.toBrush(), null);
  public BBrush getHeaderBrush() { return (BBrush)get(headerBrush); }
  public void setHeaderBrush(BBrush v) { set(headerBrush, v, null); }

  public static final Property headerAlign = newProperty(0, BHalign.center, null);
  public BHalign getHeaderAlign() { return (BHalign)get(headerAlign); }
  public void setHeaderAlign(BHalign v) { set(headerAlign, v, null); }

  public static final Property cellFont = newProperty(0, Theme.widget().getTextFont(), null);
  public BFont getCellFont() { return (BFont)get(cellFont); }
  public void setCellFont(BFont v) { set(cellFont, v, null); }

  public static final Property cellBrush = newProperty(0, BColor.black.toBrush(), null);
  public BBrush getCellBrush() { return (BBrush)get(cellBrush); }
  public void setCellBrush(BBrush v) { set(cellBrush, v, null); }

  public static final Property cellAlign = newProperty(0, BHalign.center, null);
  public BHalign getCellAlign() { return (BHalign)get(cellAlign); }
  public void setCellAlign(BHalign v) { set(cellAlign, v, null); }

  public static final Property firstColumnFont = newProperty(0, Theme.widget().getTextFont(), null);
  public BFont getFirstColumnFont() { return (BFont)get(firstColumnFont); }
  public void setFirstColumnFont(BFont v) { set(firstColumnFont, v, null); }

  public static final Property firstColumnBrush = newProperty(0, BColor.black.toBrush(), null);
  public BBrush getFirstColumnBrush() { return (BBrush)get(firstColumnBrush); }
  public void setFirstColumnBrush(BBrush v) { set(firstColumnBrush, v, null); }

  public static final Property firstColumnAlign = newProperty(0, BHalign.left, null);
  public BHalign getFirstColumnAlign() { return (BHalign)get(firstColumnAlign); }
  public void setFirstColumnAlign(BHalign v) { set(firstColumnAlign, v, null); }

  public static final Property border = newProperty(0, BBrush.NULL, null);
  public BBrush getBorder() { return (BBrush)get(border); }
  public void setBorder(BBrush v) { set(border, v, null); }

  public static final Property hyperlink = newProperty(0, BOrd.make("slot:"),
    BFacets.make("chooseView", BBoolean.FALSE));
  public BOrd getHyperlink() { return (BOrd)get(hyperlink); }
  public void setHyperlink(BOrd v) { set(hyperlink, v, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public static final Type TYPE = Sys.loadType(BGridLabelPane.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

////////////////////////////////////////////////////////////////
// Field
////////////////////////////////////////////////////////////////

  public GridModel grid = null;
  /**
   * Set by doLayout. rowCount counts the header, so it is one more than the grid's row count; both
   * stay zero until the first layout.
   */
  private int colCount, rowCount;  // number of columns/rows, including header row
  /**
   * Whole pixels, truncated from the widget size divided by the column or row count; paint and the
   * hit tests both step by these values.
   */
  private int cw, ch;              // cell width/height

////////////////////////////////////////////////////////////////
// Attributes
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }

////////////////////////////////////////////////////////////////
// Component
////////////////////////////////////////////////////////////////

  protected void doLoadValue(BObject in, Context cx)
  {
    // Keeps the resolved model in the public field; paint, sizing and doLayout all treat a null
    // grid as not yet loaded.
    grid = ((BGrid)in).resolve(in, cx);
    if (grid.getRowCount() == 0 || grid.getColumnCount() == 0)
    {
      String msg = Lexicon.make("report").getText("emptyGrid");
      // An empty grid still leaves grid non-null, so paint also checks for emptiness and draws the
      // same message itself.
      setContent(new BLabel(msg));
    }
    else
    {
      BComponent[] kids = grid.getComponents();
      // Listens to every component held in the grid so that handleComponentEvent can repaint when
      // one of them changes.
      if (kids.length > 0) registerForComponentEvents(kids, 0);
      // Cell sizes come from doLayout, so a new model needs a fresh layout before paint uses the
      // cached sizes.
      relayout();
    }
  }

  /**
   * This callback is invoked whenever a component listened to by
   * this grid changes.
   */
  public void handleComponentEvent(BComponentEvent event)
  {
    // A repaint is enough because paint reads cell values from the model each time, and cell sizes
    // do not depend on the values.
    if (grid != null) repaint();
  }

////////////////////////////////////////////////////////////////
// Widget
////////////////////////////////////////////////////////////////

  /**
   * If grid is null, then we are blank label so use
   * a default size.  Otherwise compute by iterating
   * the grid's cells.
   */
  public void computePreferredSize()
  {
    if (grid == null)
    {
      setPreferredSize(100, 100);
      return;
    }

    // These locals shadow the fields and count data rows only; the header row is added separately
    // through the header font height.
    int colCount = grid.getColumnCount();
    int rowCount = grid.getRowCount();
    Context cx = getCurrentContext();

    // compute
    double width = 0, height = 0;
    // Each data row gets the cell font height plus 5 pixels. Example: header font 14 high, cell
    // font 12 high and 4 rows give 14 + 4 × 17 = 82.
    height = getHeaderFont().getHeight() + (rowCount * (getCellFont().getHeight()+5));
    for (int col=0; col<colCount; col++)
    {
      // width of column = MAX width of all cells in col
      double w = getHeaderFont().width(grid.getColumnName(col));
      for (int row=0; row<rowCount; row++)
      {
        String txt = GridUtil.getString(grid, row, col, cx);
        w = Math.max(w, getCellFont().width(txt));
      }
      // Every column is sized to the widest column found, because doLayout splits the width
      // evenly. The total then adds 3 pixels between neighbours, so 3 columns whose widest is 40
      // ask for 3 × 40 + 2 × 3 = 126.
      width = Math.max(width, w);
    }

    // set
    setPreferredSize(width*colCount + (colCount-1)*3, height);
  }

  /**
   * Do layout by computing col/row size.
   */
  public void doLayout(BWidget[] kids)
  {
    // Before a model is loaded the cached sizes stay zero and paint falls back to the superclass.
    if (grid == null) return;

    // physical size
    double widgetWidth = getWidth();
    double widgetHeight = getHeight();

    // virtual col/row grid
    colCount = grid.getColumnCount();
    rowCount = grid.getRowCount() + 1;  // +1 for header row

    // compute width and height of columns and rows
    this.cw = (int)(widgetWidth / colCount);
    // Example: a widget 300 × 110 pixels with 3 columns and 5 data rows gives cw = 100 and ch =
    // 110 / 6 = 18, leaving 2 pixels unused at the bottom.
    this.ch = (int)(widgetHeight / rowCount);
  }

  /**
   * Paint the label.
   */
  public void paint(Graphics g)
  {
    // if grid hasn't been loaded yet then punt
    if (grid == null) { super.paint(g); return; }

    Context cx = getCurrentContext();

    // widget physical size
    double widgetWidth  = getWidth();
    double widgetHeight = getHeight();

    // if empty grid, paint "Empty Grid"
    if (grid.getRowCount() == 0 || grid.getColumnCount() == 0)
    {
      String msg = Lexicon.make("report").getText("emptyGrid");
      BFont font = Theme.widget().getTextFont();
      // Centres the message with the theme text font, independent of the header and cell font
      // properties.
      double x = (widgetWidth - font.width(msg)) / 2;
      double y = (widgetHeight - font.getHeight()) / 2;
      g.setFont(font);
      g.setBrush(BColor.black);
      g.drawString(msg, x, y);
      return;
    }

    // loop
    double x = 0, y = 0;
    // Uses the counts and sizes cached by the last doLayout; the grid is not recounted here.
    int colCount = this.colCount;
    int rowCount = this.rowCount;
    int cw = this.cw, ch = this.ch;

    // border around table
    BBrush border = getBorder();
    if (!border.isNull())
    {
      g.setBrush(border);
      // Stroked one pixel inside the width and height so the right and bottom edges stay within
      // the widget.
      g.strokeRect(0, 0, widgetWidth-1, widgetHeight-1);
    }

    // render header row
    g.setFont(getHeaderFont());
    for (int col=0; col<colCount; col++)
    {
      // get column name and compute position
      String name = grid.getColumnName(col);
      // The first header takes the first-column alignment so it lines up with the row labels below
      // it; the header font and brush apply to every header.
      BHalign align = col == 0 ? getFirstColumnAlign() : getHeaderAlign();
      double dx = 0;
      // With a border, text is inset 3 pixels from the left grid line or 2 from the right, and
      // centred text ignores the border. Example: cw 100, a name 40 wide, right aligned with a
      // border, at x 100 gives dx = 100 + 100 − 40 − 2 = 158.
      if (align == BHalign.left) dx = x + (border.isNull() ? 0 : 3);
      else if (align == BHalign.right) dx = x + cw - getHeaderFont().width(name) - (border.isNull() ? 0 : 2);
      else dx = x + (cw - getHeaderFont().width(name)) / 2;
      // Centres the font height in the row and then adds the ascent, because drawString takes the
      // baseline. A row 18 high and a font 12 high with ascent 9 give dy = y + 3 + 9.
      double dy = y + (ch - getHeaderFont().getHeight())/2 + getHeaderFont().getAscent();

      // draw border if set
      if (!border.isNull())
      {
        g.setBrush(border);
        // Vertical grid lines run the full widget height just left of each column, so they are
        // drawn only once, during the header pass.
        g.strokeLine(x-1, 0, x-1, widgetHeight);
      }

      // draw column name
      g.setBrush(getHeaderBrush());
      g.drawString(name, dx, dy);

      x += cw;
    }

    // render data cells
    for (int row=1; row<rowCount; row++)
    {
      // Visual row 0 is the header, so visual row r shows grid row r − 1 and starts ch pixels
      // below the previous one.
      x = 0;
      y += ch;

      // draw border if set
      if (!border.isNull())
      {
        g.setBrush(border);
        // Horizontal line just above each data row, across the full width.
        g.strokeLine(0, y-1, widgetWidth, y-1);
      }

      for (int col=0; col<colCount; col++)
      {
        // get the string rep of this cell
        BObject cell = grid.getObjectAt(row-1, col);
        String val = GridUtil.getString(grid, row-1, col, cx);

        // BIStatusValue background
        BBrush bg = GridUtil.getStatusBg(cell);
        // Only status values get a background. It is filled one pixel short in each direction so
        // the grid lines at x − 1 and y − 1 of the neighbouring cells stay visible.
        if (bg != null)
        {
          g.setBrush(bg);
          g.fillRect(x, y, cw-1, ch-1);
        }

        // get the attributes
        BHalign align = null;
        BFont font = null;

        // Font and brush are set for every cell because the first column and the other columns may
        // differ; in either case a status foreground colour overrides the configured brush.
        if (col == 0)
        {
          align = getFirstColumnAlign();
          font = getFirstColumnFont();
          g.setFont(font);
          BBrush fg = GridUtil.getStatusFg(cell);
          if (fg == null) fg = getFirstColumnBrush();
          g.setBrush(fg);
        }
        else
        {
          align = getCellAlign();
          font = getCellFont();
          g.setFont(font);
          BBrush fg = GridUtil.getStatusFg(cell);
          if (fg == null) fg = getCellBrush();
          g.setBrush(fg);
        }

        // compute position and paint
        double dx = 0;
        // Same alignment and inset rules as the header row, measured with this cell's own font.
        if (align == BHalign.left) dx = x + (border.isNull() ? 0 : 3);
        else if (align == BHalign.right) dx = x + cw - font.width(val) - (border.isNull() ? 0 : 2);
        else dx = x + (cw - font.width(val)) / 2;
        double dy = y + (ch - font.getHeight())/2 + font.getAscent();
        g.drawString(val, dx, dy);

        x += cw;
      }
    }

  }

////////////////////////////////////////////////////////////////
// Mouse
////////////////////////////////////////////////////////////////

  public void mousePressed(BMouseEvent e) { if (e.isPopupTrigger()) doMouseEvent(e); }

  public void mouseReleased(BMouseEvent e)
  {
    // Popup triggers are checked on both press and release because platforms report them on
    // different events; a plain release acts as a click.
    if (e.isPopupTrigger())
    {
      doMouseEvent(e);
    }
    else
    {
      int col = getColAt(e.getX());
      int row = getRowAt(e.getY());
      // Only first-column data cells act as links. getRowAt gives −1 for the header, and a null
      // hyperlink turns clicking off.
      if (col == 0 && row >= 0 && !getHyperlink().isNull())
      {
        BWbShell shell = getWbShell();
        if (shell != null) shell.hyperlink(GridUtil.makeHyperlink(grid, row, getHyperlink()));
      }
    }
  }

  public void mouseMoved(BMouseEvent e)
  {
    Context cx = getCurrentContext();
    BWbShell shell = getWbShell();

    int col = getColAt(e.getX());
    int row = getRowAt(e.getY());

    // Outside the data cells the cursor and the status text are reset.
    if (col < 0 || row < 0)
    {
      setMouseCursor(MouseCursor.normal);
      if (shell != null) shell.showStatus("");
    }
    else
    {
      // Passing strict true to getSummary shows the link text only for the first column, which is
      // where a click follows the link.
      boolean isLink = col == 0 && !getHyperlink().isNull();
      setMouseCursor(isLink ? MouseCursor.hand : MouseCursor.normal);
      if (shell != null) shell.showStatus(GridUtil.getSummary(grid, row, col, getHyperlink(), true, cx));
    }
  }

  /**
   * Clears the status text and cursor left by mouseMoved.
   */
  public void mouseExited(BMouseEvent event)
  {
    BWbShell shell = getWbShell();
    if (shell != null) shell.showStatus("");
    setMouseCursor(MouseCursor.normal);
  }

  private final void doMouseEvent(BMouseEvent e)
  {
    // get col/row coords
    double x = e.getX(), y = e.getY();
    int col = getColAt(x);
    int row = getRowAt(y);
    // Ignores the header row and anything past the last column or row.
    if (col < 0 || row < 0) return;

    // verify cell data is a component
    BObject obj = grid.getObjectAt(row, col);
    // Only component cells have actions, and the menu is opened only if the built menu is enabled.
    if (!(obj instanceof BComponent)) return;
    BComponent comp = obj.asComponent();

    // create popup and show it
    BMenu popup = NavMenuUtil.makeActionsMenu(this, comp);
    if (popup.isEnabled()) popup.open(this, x, y);
  }

  private final int getColAt(double x)
  {
    // Truncates toward zero, so x 250 with cw 100 is column 2; positions past the last column give
    // −1.
    int col = (int)(x / cw);
    if (col >= colCount) col = -1;
    return col;
  }

  private final int getRowAt(double y)
  {
    // The first ch pixels are the header, which maps to −1. Otherwise the visual row is reduced by
    // one to get the grid row, so ch 18 and y 40 give 2 − 1 = 1. Positions past the last data row
    // also give −1.
    if (y < ch) return -1;
    int row = (int)(y / ch) - 1;
    if (row >= rowCount - 1) row = -1;
    return row;
  }

////////////////////////////////////////////////////////////////
// Utils
////////////////////////////////////////////////////////////////

  private final void resetLayout()
  {
    colCount = rowCount = 0;
    cw = ch = 0;
  }

////////////////////////////////////////////////////////////////
// Constructor
////////////////////////////////////////////////////////////////

  public BGridLabelPane()
  {
    // Starts with zero counts and sizes until doLayout runs.
    resetLayout();
  }

}
