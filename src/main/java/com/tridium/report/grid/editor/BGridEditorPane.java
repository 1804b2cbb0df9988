/*
 * Draws and edits a component grid as a widget with a column header band, a template band, a query
 * band and a scrolling list of rows, reading and changing grid data through the model passed to
 * the constructor. doLayout derives the band heights and column width from the theme fonts and
 * sizes the scroll bar, and paint draws the bands in the same order using those sizes, so layout
 * has to run before paint and before any hit testing with getColumnAt or getRowAt. The mouse
 * handlers turn hit-test codes into selection, drag reordering, popup menus and double-click edit
 * dialogs. The selection fields drive both the highlighting and whether the shared Delete command
 * is enabled. Drag and drop of component marks goes through dragOver, which records a target zone,
 * and drop, which turns the marks into columns, a template plus row, or rows.
 */
package com.tridium.report.grid.editor;

import com.tridium.report.grid.BCompGridColumn;
import com.tridium.report.grid.BCompGridRow;
import com.tridium.report.grid.BSingleQueryRow;
import com.tridium.report.grid.BSingleRow;
import com.tridium.ui.theme.Theme;
import com.tridium.workbench.transfer.TransferUtil;

import javax.baja.gx.BBrush;
import javax.baja.gx.BColor;
import javax.baja.gx.BFont;
import javax.baja.gx.BImage;
import javax.baja.gx.Graphics;
import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.space.Mark;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BModule;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.LocalizableException;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BDialog;
import javax.baja.ui.BLabel;
import javax.baja.ui.BMenu;
import javax.baja.ui.BScrollBar;
import javax.baja.ui.BTextField;
import javax.baja.ui.BWidget;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.MouseCursor;
import javax.baja.ui.enums.BOrientation;
import javax.baja.ui.event.BKeyEvent;
import javax.baja.ui.event.BMouseEvent;
import javax.baja.ui.event.BMouseWheelEvent;
import javax.baja.ui.event.BScrollEvent;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.ui.transfer.BTransferWidget;
import javax.baja.ui.transfer.TransferContext;
import javax.baja.ui.transfer.TransferEnvelope;
import javax.baja.ui.transfer.TransferFormat;
import javax.baja.util.BFormat;
import javax.baja.util.Lexicon;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

public class BGridEditorPane
   extends BTransferWidget
{
  /**
   * Action linked in the constructor to the scroll bar's positionChanged topic; invoking it runs
   * doVscroll, which repaints so the rows follow the new scroll position.
   */
  public static final Action vscroll = newAction(0, new BScrollEvent(), null);
  public void vscroll(BScrollEvent event) { invoke(vscroll, event, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BGridEditorPane.class);

  /**
   * Defaults that makeNewColumn copies into each column created through AddColumn; set in
   * initFields.
   */
  String defName;
  BFormat defFormat;
  BOrd defOrd;

  /**
   * Pixel sizes computed by doLayout from the theme fonts. colWidth is truncated to a whole
   * number, and the last column absorbs the remainder when painted. getRowAt and paint both depend
   * on the band heights, so these stay at zero until the first layout.
   */
  double colWidth;
  double headerHeight;
  double templateHeight;
  double queryHeight;
  double rowHeight;

  /**
   * Current selection. selectedRow uses the getRowAt codes, so -2 and -3 select the template and
   * query bands, and -1 means no row. selectColumn and selectRow clear the other index, so at most
   * one of the two is set at a time.
   */
  int selectedCol;
  int selectedRow;

  /**
   * Set by mousePressed; mouseDragged and mouseReleased ignore events while it is false, and a
   * drag cancelled with escape clears it.
   */
  boolean mouseDown;

  int dragZone; // -1 none, 0 column header, 1 template, 2 rows
  /**
   * Index that the dragged column or row occupies after each move, or -1 when no drag is running;
   * the Orig fields keep where the drag began so keyReleased can move the item back.
   */
  int dragCol;
  int dragRow;
  int dragColOrig;
  int dragRowOrig;

  /**
   * Grid data that paint reads and that the mouse, menu and drop handlers change.
   */
  BComponentGridEditor.Model model;
  /**
   * One Delete command shared by both popup menus; its enabled state follows the selection.
   */
  Command delete;
  BScrollBar vbar;

  /**
   * Maps x to a column by dividing by colWidth and clamping to the last column, so the widened
   * last column and any point to its right hit that column. Points left of zero hit column 0, and
   * an empty grid gives -1. With colWidth 100 and 3 columns, x 350 gives 3, which is clamped to 2.
   */
  public int getColumnAt(double x)
  {
    int columnCount = model.getColumnCount();
    if (columnCount == 0) return -1;
    if (x < 0.0) return 0;
    
    int column = (int)(x / colWidth);
    if (column >= columnCount) column = columnCount - 1;
    
    return column;
  }

  /**
   * Returns the row index, or -1 for the column header, -2 for the
   * template, -3 for the query and -4 for the area below the rows.
   */
  public int getRowAt(double y)
  {
    if (y < headerHeight) return -1;
    if (y < (headerHeight + templateHeight)) return -2;
    if (y < (headerHeight + templateHeight + queryHeight)) return -3;
    
    // Rows start below the three bands and are offset by the scroll position. With a header of 48,
    // template and query bands of 32 each, a row height of 22 and position 5, y 150 gives (150 -
    // 112) / 22 = 1, plus 5, which is row 6. Anything at or past the row count, including the
    // query results row, falls through to -4.
    int row = (int)((y - headerHeight - templateHeight - queryHeight) / rowHeight) + vbar.getPosition();
    if (row < model.getRowCount()) return row;
    
    return -4;
  }

  public boolean isFocusTraversable() { return true; }

  public void doLayout(BWidget[] kids)
  {
    double w = getWidth(), h = getHeight();

    int columnCount = model.getColumnCount();
    // Truncating to an int leaves a remainder that paint gives to the last column: a width of 305
    // over 3 columns gives 101 each, and the last column is painted 103 wide.
    colWidth = columnCount == 0 ? 0 : (int)(w / model.getColumnCount());
    // The header holds one bold line for the name and two regular lines for the ord and format,
    // plus padding.
    headerHeight     =  bold.getHeight() + font.getHeight() * 2 + 10;
    templateHeight   =  font.getHeight() + 20;
    queryHeight      =  font.getHeight() + 20;
    rowHeight        =  font.getHeight() + 10;

    vbar.computePreferredSize();
    double vbarW = vbar.getPreferredWidth();
    // The scroll bar starts one pixel above the rows area and runs down to the bottom edge at the
    // right side.
    double y = headerHeight + templateHeight + queryHeight - 1.0;
    double x = w - vbarW;
    double H = h - y;
    vbar.setBounds(x, y, vbarW, H);

    int Min = 0;
    // The scroll range counts the rows plus one more for the query results row whenever a query is
    // set, and the extent is the number of whole rows that fit, capped at that count. With 10
    // rows, a query and room for 6 rows, max is 11, extent is 6 and the block increment is 5.
    int Max = model.getRowCount();
    if (model.getQuery() != null) Max++;
    int Extent = Max;
    int numRows = (int)(H / rowHeight);
    if (Max > numRows) Extent = numRows;
    vbar.setMin(Min);
    vbar.setMax(Max);
    vbar.setExtent(Extent);
    vbar.setBlockIncrement(Math.max(3, numRows - 1));
  }

  public void paint(Graphics g)
  {
    double w = getWidth();
    double h = getHeight();
    
    int columnCount = model.getColumnCount();
    int rowCount = model.getRowCount();
    // With no columns, a placeholder message fills the header band and the loop below draws
    // nothing.
    if (columnCount == 0)
    {
      paintNoColumns(g);
    }
    for(int i = 0; i < columnCount; ++i)
    {
      // Each header is drawn in its own translated and clipped frame so paintColumn can work from
      // a 0,0 origin; the pop in finally restores the previous transform and clip.
      g.push();
      try
      {
        double columnWidth = colWidth;
  
        // the last column takes up the remaining width
        if (i == (columnCount - 1)) columnWidth += w - columnCount * colWidth;
  
        g.translate(i * colWidth, 0.0);
        g.clip(0.0, 0.0, columnWidth, headerHeight);
  
        paintColumn(g, i, columnWidth);
      }
      finally { g.pop(); }
    }
    
    g.push();
    try
    {
      g.translate(0.0, headerHeight);
      g.clip(0.0, 0.0, w, templateHeight);
      paintTemplate(g);
    }
    finally { g.pop(); }
    
    g.push();
    try
    {
      g.translate(0.0, headerHeight + templateHeight);
      g.clip(0.0, 0.0, w, queryHeight);
      paintQuery(g);
    }
    finally { g.pop(); }
    
    double y = headerHeight + templateHeight + queryHeight;
    // The background covers the model rows plus, when a query is set, the query results row.
    double rowHeight2 = rowHeight * model.getRowCount() + (model.getQuery() == null ? 0 : rowHeight);
    
    g.setBrush(Theme.widget().getWindowBackground());
    g.fillRect(0.0, y, w, rowHeight2);

    if (rowCount == 0)
    {
      paintNoRows(g);
    }
    else
    {
      g.push();
      try
      {
        y = headerHeight + templateHeight + queryHeight;
        double H = h - y;
  
        g.translate(0.0, y);
        g.clip(0.0, 0.0, w, H);
        // Shifting up by position times row height scrolls the list, and the clip set just before
        // keeps scrolled-off rows out of the bands above.
        g.translate(0.0, -(vbar.getPosition() * rowHeight));
  
        for(int i = 0; i < rowCount; ++i)
        {
          g.push();
          try
          {
            g.translate(0.0, rowHeight * i);
            g.clip(0.0, 0.0, w, rowHeight);
      
            // Rows of this kind are not drawn as lines of their own; the continue still runs the
            // finally, so the frame pushed for that row is popped.
            if (model.getRow(i) instanceof BSingleQueryRow)
              continue;
            
            paintRow(g, i);
          }
          finally { g.pop(); }
        }
      }
      finally { g.pop(); }
    }

    g.push();
    try
    {
      // The query results row sits right after the last model row and scrolls with it, which is
      // why doLayout counts it in the scroll range.
      y = headerHeight + templateHeight + queryHeight + rowHeight * model.getRowCount();
      double H = h - y;

      g.translate(0.0, y);
      g.clip(0.0, 0.0, w, H);
      g.translate(0.0, -(vbar.getPosition() * rowHeight));
      
      paintQueryResultsRow(g);
    }
    finally { g.pop(); }

    paintChild(g, vbar);
    g.setBrush(BColor.black);
    g.strokeRect(0.0, 0.0, w - 1.0, h - 1.0);
    
    // While a drop hovers, three nested rectangles outline the zone recorded by dragOver: the
    // header for zone 0, the template and query bands together for zone 1, and otherwise the rows
    // area minus the scroll bar.
    if (dragZone != -1)
    {
      g.setBrush(Theme.widget().getDropOkBackground());
      double H2 = 0.0;
      double W2 = w;
      if (dragZone == 0)
      {
        y = 0.0;
        H2 = headerHeight;
      }
      else if (dragZone == 1)
      {
        y = headerHeight - 1.0;
        H2 = templateHeight + queryHeight + 1.0;
      }
      else
      {
        y = headerHeight + templateHeight + queryHeight - 1.0;
        H2 = h - y;
        W2 -= vbar.getPreferredWidth() - 1.0;
      }
      g.strokeRect(1.0,           y + 1.0,           W2 - 3,           H2 - 3);
      g.strokeRect(2,           y + 2,           W2 - 5,           H2 - 5);
      g.strokeRect(3,           y + 3,           W2 - 7.0, H2 - 7.0);
    }
  }

  private final void paintNoColumns(Graphics g)
  {
    double w = getWidth();
    double x;
    double y2;
    
    String text = lex.getText("compGridEditor.noColumns");
    double iconHeight = Math.max(16, bold.getHeight());

    // The text is centered with 20 pixels reserved for the icon, then shifted 20 further left so
    // the icon sits in front of it.
    x = (w - bold.width(text) - 20.0) / 2;

    x = x - 20.0;
    y2 = (headerHeight - iconHeight) / 2;

    g.setBrush(Theme.widget().getControlAuxiliary());
    g.fillRect(0.0, 0.0, w, headerHeight);

    g.setBrush(BColor.black);
    g.setFont(bold);
    g.drawImage(warningIcon, x, y2);
    g.drawString(text, x + 20.0, y2 + bold.getAscent());

    g.setBrush(BColor.black);
    g.strokeLine(0.0, headerHeight - 1.0, w, headerHeight - 1.0);
  }

  /**
   * Fills the rows area with the control background and centers a warning there; no scroll offset
   * is applied, so the message stays in place.
   */
  private final void paintNoRows(Graphics g)
  {
    double w = getWidth();
    double y = headerHeight + templateHeight + queryHeight;
    double h = getHeight() - y;
    double x;
    double y2;
    
    String text = lex.getText("compGridEditor.noRows");
    double iconHeight = Math.max(16, bold.getHeight());

    x = (w - bold.width(text) - 20.0) / 2;

    x = x - 20.0;
    y2 = y + (h - iconHeight) / 2;

    g.setBrush(Theme.widget().getControlBackground());
    g.fillRect(0.0, y, w, h);

    g.setBrush(BColor.black);
    g.setFont(bold);
    g.drawImage(warningIcon, x, y2);
    g.drawString(text, x + 20.0, y2 + bold.getAscent());
  }

  private final void paintColumn(Graphics g, int col, double W)
  {
    double h = headerHeight;
    boolean selected = col == selectedCol;
    boolean dragged = col == dragCol;
    
    // Drag colors are assigned after selection colors, so a column that is both selected and being
    // dragged shows the drop colors.
    BBrush bg = Theme.widget().getControlAuxiliary();
    if (selected) bg = Theme.widget().getSelectionBackground();
    if (dragged) bg = Theme.widget().getDropOkBackground();
    
    BBrush fg = BColor.black.toBrush();
    if (selected) fg = Theme.widget().getSelectionForeground();
    if (dragged) fg = Theme.widget().getDropOkForeground();
    
    g.setBrush(bg);
    g.fillRect(0.0, 0.0, W, h);

    BCompGridColumn gridColumn              = model.getColumn(col);
    String          displayName             = gridColumn.getDisplayName();
    String          format                  = gridColumn.getFormat().getFormat();
    String          ord                     = gridColumn.getOrd().toString();

    // Each line is centered in W, which is wider than colWidth for the last column; the ord and
    // format lines stack by font height below the bold name.
    double          displayNameStartingPosX = (W - bold.width(displayName)) / 2;
    double          displayNameEndingPosY   = bold.getAscent() + 5;

    g.setBrush(fg);

    g.setFont(bold);
    g.drawString(displayName, displayNameStartingPosX, displayNameEndingPosY);

    double ordStartingPosX = (W - font.width(ord)) / 2;
    double ordEndingPosY   = displayNameEndingPosY + font.getHeight();

    g.setFont(font);
    g.drawString(ord, ordStartingPosX, ordEndingPosY);

    double formatStartingPosX = (W - font.width(format)) / 2;
    double formatEndingPosY   = ordEndingPosY + font.getHeight();

    g.setFont(font);
    g.drawString(format, formatStartingPosX, formatEndingPosY);

    g.setBrush(BColor.black);

    g.strokeLine(0.0, h - 1.0, W - 1.0, h - 1.0);
    g.strokeLine(W - 1.0, 0.0, W - 1.0, h);
  }

  private final void paintTemplate(Graphics g)
  {
    double W = getWidth();
    double H = templateHeight;
    // A missing template shows a warning on a fixed brush. Otherwise the template's slot path,
    // prefixed with station:| and unescaped, is drawn, highlighted when selectedRow is -2.
    if (model.getTemplate() == null)
    {
      String text = lex.getText("compGridEditor.noTemplate");
      double icon = Math.max(16, bold.getHeight());

      double X = (W - bold.width(text) - 20.0) / 2;
      double Y = (H - icon) / 2 + bold.getAscent();

      double X2 = X - 20.0;
      double Y2 = (H - icon) / 2;

      g.setBrush(BBrush.make("#ffffc0"));
      g.fillRect(0.0, 0.0, W, H);

      g.setBrush(BColor.black);
      g.setFont(bold);
      g.drawImage(warningIcon, X2, Y2);
      g.drawString(text, X, Y);
    }
    else
    {
      boolean selected = selectedRow == -2;
      if (selected)
      {
        g.setBrush(Theme.widget().getSelectionBackground());
        g.fillRect(0.0, 0.0, W, H);
      }
      String text = SlotPath.unescape("station:|" + model.getTemplate().getSlotPath().toString());
  
      double X = 5;
      double Y = 10 + font.getAscent();
  
      if (selected) g.setBrush(Theme.widget().getSelectionForeground());
      else          g.setBrush(BColor.black);
      
      g.setFont(font);
      g.drawString(text, X, Y);
    }
    g.setBrush(BColor.black);
    g.strokeLine(0.0, H - 1.0, W, H - 1.0);
  }

  private final void paintQuery(Graphics g)
  {
    double W = getWidth();
    double H = queryHeight;
    // A query counts as present only when it is neither null nor BOrd.NULL; selection code -3
    // highlights it.
    if (model.getQuery() != null && model.getQuery() != BOrd.NULL)
    {
      boolean selected = selectedRow == -3;
      if (selected)
      {
        g.setBrush(Theme.widget().getSelectionBackground());
        g.fillRect(0.0, 0.0, W, H);
      } else
      {
        g.setBrush(BBrush.make(BRUSH_QUERY_BG));
        g.fillRect(0.0, 0.0, W, H);
      }

      String text = SlotPath.unescape(model.getQuery().encodeToString());
  
      double X = 5;
      double Y = 10 + font.getAscent();
  
      if (selected) g.setBrush(Theme.widget().getSelectionForeground());
      else          g.setBrush(BColor.black);
      
      g.setFont(font);
      g.drawString(text, X, Y);
    }
    else
    {
      String text = lex.getText("compGridEditor.noQuery");
      double icon = Math.max(16, bold.getHeight());

      double X = (W - bold.width(text) - 20.0) / 2;
      double Y = (H - icon) / 2 + bold.getAscent();

      double X2 = X - 20.0;
      double Y2 = (H - icon) / 2;

      g.setBrush(BBrush.make(BRUSH_QUERY_BG));
      g.fillRect(0.0, 0.0, W, H);

      g.setBrush(BColor.black);
      g.setFont(bold);
      g.drawImage(warningIcon, X2, Y2);
      g.drawString(text, X, Y);
    }
    g.setBrush(BColor.black);
    g.strokeLine(0.0, H - 1.0, W, H - 1.0);
  }

  private final void paintRow(Graphics g, int row)
  {
    double W = getWidth();
    double H = rowHeight;
    boolean selected = row == selectedRow;
    boolean dragged = row == dragRow;
    BCompGridRow gr = model.getRow(row);
    // Drop colors take precedence over selection colors, for both the fill and the text.
    if (dragged)
    {
      g.setBrush(Theme.widget().getDropOkBackground());
      g.fillRect(0.0, 0.0, W, H);
    } else 
      if (selected)
      {
        g.setBrush(Theme.widget().getSelectionBackground());
        g.fillRect(0.0, 0.0, W, H);
      } 
    // Separators between rows use the control background, while the last row gets a black line
    // that closes the list.
    g.setBrush(row < (model.getRowCount() - 1) ? Theme.widget().getControlBackground() : BColor.black.toBrush());
    g.strokeLine(0.0, H - 1.0, W, H - 1.0);

    String text = SlotPath.unescape(gr.toString());

    double X = 5;
    double Y = 5 + font.getAscent();

    if (dragged)       g.setBrush(Theme.widget().getDropOkForeground());
    else if (selected) g.setBrush(Theme.widget().getSelectionForeground());
    else               g.setBrush(BColor.black);
    
    g.setFont(font);
    g.drawString(text, X, Y);
  }

  private final void paintQueryResultsRow(Graphics g)
  {
    double W = getWidth();
    double H = rowHeight;
    BOrd q = model.getQuery();

    // With a query set, this slot is filled as a labeled row; without one, only a black line is
    // drawn at its top edge, just under the last model row.
    if ((q != null) && (q != BOrd.NULL))
    {
      g.setBrush(BBrush.make(BRUSH_DYNAMIC_ROW_BG));
      g.fillRect(0.0, 0.0, W, H);
      g.setBrush(BColor.black.toBrush());
      g.strokeLine(0.0, H - 1.0, W, H - 1.0);
      
      double X = 5;
      double Y = 5 + font.getAscent();  
  
      g.setFont(font);
      
      String text = lex.getText(QUERY_RESULT_ROW_TEXT);
      g.drawString(text, X, Y);
    }
    else
    {
      g.setBrush(BColor.black.toBrush());
      g.strokeLine(0.0, 0.0, W, 0.0);
    }
  }

  public void doVscroll(BScrollEvent event) { repaint(); }

  public void keyReleased(BKeyEvent event)
  {
    if (event.getKeyCode() == 27) // escape cancels a drag
    {
      // Escape undoes a drag still in progress by moving the item from its current index back to
      // where the drag began, then restores the selection and cursor. A drag that has not left its
      // starting index is not touched.
      if ((dragCol != -1) && (dragCol != dragColOrig))
      {
        model.moveColumn(dragCol, dragColOrig);
        selectColumn(dragColOrig);
        setMouseCursor(MouseCursor.normal);
        dragCol = -1;
        mouseDown = false;
        repaint();
      } else if ((dragRow != -1) && (dragRow != dragRowOrig))
      {
        model.moveRow(dragRow, dragRowOrig);
        selectRow(dragRowOrig);
        setMouseCursor(MouseCursor.normal);
        dragRow = -1;
        mouseDown = false;
        repaint();
      }
    } else 
      super.keyReleased(event);
  }

  public void mousePressed(BMouseEvent event)
  {
    requestFocus();
    mouseDown = true;
    double x = event.getX();
    double y = event.getY();
    int col = getColumnAt(x);
    int row = getRowAt(y);
    // Header clicks select a column. Any other band, including the template (-2), the query (-3)
    // and the area below the rows (-4), is stored as a row selection.
    if (row == -1) selectColumn(col);
    else selectRow(row);
    repaint();
  }

  public void mouseReleased(BMouseEvent event)
  {
    setMouseCursor(MouseCursor.normal);
    if (!mouseDown) return;

    double x = event.getX();
    double y = event.getY();
    
    // Ending a drag only clears its index; mouseDragged has already reordered the model, so no
    // further move is made here.
    if (dragCol != -1)
    {
      dragCol = -1;
      repaint();
      return;
    }
    
    if (dragRow != -1)
    {
      dragRow = -1;
      repaint();
      return;
    }
    boolean isDoubleClick = event.getClickCount() == 2;
    boolean isPopup = event.isPopupTrigger();
    int col = getColumnAt(x);
    int row = getRowAt(y);
    if (isPopup)
    {
      // The template band has no popup. Header clicks get the column menu, while the query band
      // and the empty area get the row menu with a negative index, which appends and leaves out
      // Delete.
      if (row == -2) return;
      BMenu menu;
      if (row == -1) menu = makeColumnPopup(col);
      else menu = makeRowPopup(row);
      menu.open(this, x, y);
    }
    else if (isDoubleClick)
    {
      // A double-click opens the editor for whichever band was hit; the area below the rows does
      // nothing.
      if (row == -1)
      {
        if (col != -1) editColumn(col);
      }
      else if (row == -2) editTemplate();
      else if (row == -3) editQuery();
      else if (row == -4) return;
      else editRow(row); 
    }
  }

  public void mouseDragged(BMouseEvent event)
  {
    if (!mouseDown) return;
    double x = event.getX();
    double y = event.getY();
    
    int col = getColumnAt(x);
    int row = getRowAt(y);

    // A drag that started on the template, query or empty area leaves its band code in dragRow,
    // and the drag stays frozen until mouseReleased resets it.
    if ((dragRow == -2) || (dragRow == -3) || (dragRow == -4)) return;
    if (dragRow != -1)
    {
      // While a row drag runs, targets are clamped into the row list: the area below maps to the
      // last row, and the bands above map to row 0. With a single row there is nowhere to move, so
      // the event is ignored.
      if (row == -4)
      {
        if (model.getRowCount() == 1) return;
        row = model.getRowCount() - 1;
      }
      if ((row == -1) || (row == -2) || (row == -3))
      {
        row = 0;
      }
    }
    else if (dragCol != -1) row = -1;

    if (row != -1)
    {
      // The first drag event fixes what is being dragged: a row code starts a row drag, and a
      // header position starts a column drag.
      if (dragRow == -1)
      {
        dragRow = row;
        dragRowOrig = row;
        if ((dragRow == -2) || (dragRow == -3) || (dragRow == -4)) return;
        repaint();
        setMouseCursor(MouseCursor.move);
      } 
      else if (dragRow != row)
      {
        // Each time the pointer reaches another index, the item is moved in the model and the
        // selection follows; dragging row 3 onto row 1 calls moveRow(3, 1), after which dragRow is
        // 1.
        model.moveRow(dragRow, row);
        dragRow = row;
        selectRow(row);
      }
    } 
    else if (dragCol == -1) 
    {
      dragCol = col;
      dragColOrig = col;
      repaint();
      setMouseCursor(MouseCursor.move);
    } 
    else if (dragCol != col) 
    {
      model.moveColumn(dragCol, col);
      dragCol = col;
      selectColumn(col);
    }
  }

  public void mouseWheel(BMouseWheelEvent event)
  {
    // Each wheel event moves one unit whatever rotation it reports, and any rotation that is not
    // positive scrolls up; the resulting position change repaints through vscroll.
    if (event.getWheelRotation() > 0) vbar.incrementByUnit();
    else vbar.decrementByUnit();
  }

  public BMenu makeColumnPopup(int col)
  {
    BMenu menu = new BMenu();

    // The col here comes from getColumnAt, so it is negative only when the grid has no columns,
    // and AddColumn then appends.
    menu.add(null, new AddColumn(this, this, col));
    menu.add(null, delete);
    
    return menu;
  }

  public BMenu makeRowPopup(int row)
  {
    BMenu menu = new BMenu();

    menu.add(null, new AddRow(this, this, row));
    // Delete is offered only for real rows, not for the query band or the area below.
    if (row >= 0) menu.add(null, delete);
    
    return menu;
  }

  public void editColumn(int col)
  {
    // The dialog edits the model's column object in place, and setColumn runs only when the dialog
    // hands that object back.
    BCompGridColumn newGridColumn = editColumn(model.getColumn(col));
    if (newGridColumn == null) return;
    model.setColumn(col, newGridColumn);
  }

  /**
   * Edits the given column in place and returns it. Returns null when the dialog result is not OK
   * or when saving fails; a save failure is also shown in an error dialog.
   */
  public BCompGridColumn editColumn(BCompGridColumn gridColumn)
  {
    BTextField displayField = new BTextField(gridColumn.getDisplayName(), 40);
    BWbFieldEditor formatEdit = BWbFieldEditor.makeFor(gridColumn.getFormat());
    BWbFieldEditor ordEdit = BWbFieldEditor.makeFor(gridColumn.getOrd());
    
    formatEdit.loadValue(gridColumn.getFormat(), model.cx);
    ordEdit.loadValue(gridColumn.getOrd(), model.cx);
    
    BGridPane gridPane = new BGridPane(2);
    gridPane.add(null, new BLabel(lex("name")));
    gridPane.add(null, displayField);
    gridPane.add(null, new BLabel(lex("format")));
    gridPane.add(null, formatEdit);
    gridPane.add(null, new BLabel(lex("ord")));
    gridPane.add(null, ordEdit);
    
    BBorderPane borderPane = new BBorderPane(gridPane);
    
    if (BDialog.open(this, lex("editColumn"), borderPane, BDialog.OK_CANCEL) == BDialog.OK) try
    {
      String displayName = displayField.getText();
      BFormat format = (BFormat)formatEdit.saveValue();
      BOrd ord = (BOrd)ordEdit.saveValue();
      gridColumn.setDisplayName(displayName);
      gridColumn.setFormat(format);
      gridColumn.setOrd(ord);
      return gridColumn;
    }
    catch(Exception exception)
    {
      BDialog.error(this, exception);
      return null;
    }
    return null;
  }
  
  public void editTemplate()
  {
    BComponent existingTemplate = model.getTemplate();
    // The current template is shown by its session-relative nav ord, or by BOrd.NULL when none is
    // set.
    BOrd orig = existingTemplate == null ? BOrd.NULL : existingTemplate.getNavOrd().relativizeToSession();
    
    BWbFieldEditor orde = BWbFieldEditor.makeFor(orig);
    orde.loadValue(orig, model.cx);
    
    BGridPane gridPane = new BGridPane(2);
    
    gridPane.add(null, new BLabel(lex("ord")));
    gridPane.add(null, orde);
    
    BBorderPane borderPane = new BBorderPane(gridPane);
    
    if (BDialog.open(this, lex("editTemplate"), borderPane, BDialog.OK_CANCEL) == BDialog.OK) try
    {
      BOrd ord = (BOrd)orde.saveValue();
      // The chosen ord is resolved against the model's base before setTemplate, so any exception
      // from saving or resolving is shown in an error dialog and the template stays as it was.
      BComponent template = ord.resolve(model.base).get().asComponent();
      
      model.setTemplate(template);
    }
    catch(Exception exception)
    {
      BDialog.error(this, exception);
    }
  }

  public void editQuery()
  {
    BOrd existingQuery = model.getQuery();
    BComponent existingTemplate = model.getTemplate();
    
    // A query can only be edited once a template exists; without one this throws instead of
    // opening the editor. Whatever the query editor returns is stored as the new query.
    if (existingTemplate == null) throw new BajaRuntimeException("Must define Component Grid Template before defining Query");

    BOrd newQuery = BComponentGridQueryEditor.open(this, existingTemplate, existingQuery);
    
    model.setQuery(newQuery);
    repaint();
  }
  
  public void editRow(int row)
  {
    BCompGridRow gridRow = editRow(model.getRow(row));
    if (gridRow == null) return;
    
    model.setRow(row, gridRow);
  }

  /**
   * Edits the ord of a BSingleRow in place and returns it, or returns null on cancel or failure.
   * The cast runs before the dialog, so only BSingleRow instances can be passed. On OK, the ord
   * must be non-null and must resolve to a component against model.base; otherwise the lexicon
   * message is shown in an error dialog.
   */
  public BCompGridRow editRow(BCompGridRow gridRow)
  {
    BSingleRow sr = (BSingleRow)gridRow;
    BWbFieldEditor orde = BWbFieldEditor.makeFor(sr.getOrd());
    orde.loadValue(sr.getOrd(), sr.getSlotFacets(BSingleRow.ord));

    BGridPane gridPane = new BGridPane(2);
    gridPane.add(null, new BLabel(lex("ord")));
    gridPane.add(null, orde);

    BBorderPane borderPane = new BBorderPane(gridPane);

    if (BDialog.open(this, lex("editRow"), borderPane, BDialog.OK_CANCEL) == BDialog.OK) try
    {
      BOrd ord = (BOrd)orde.saveValue();
      if (ord.isNull())         throw new RuntimeException(lex.getText("compGridEditor.ordCannotBeNull"));
      if (!(ord.resolve(model.base).get() instanceof BComponent)) 
        throw new RuntimeException(lex.getText("compGridEditor.mustChooseBComponent"));
      sr.setOrd(ord);
      return sr;
    }
    catch(Exception exception)
    {
      BDialog.error(this, exception);
      return null;
    }
    return null;
  }

  private final void selectColumn(int col)
  {
    selectedCol = col;
    selectedRow = -1;
    // Delete is enabled whenever some column is selected.
    delete.setEnabled(selectedCol != -1);
  }

  private final void selectRow(int row)
  {
    selectedCol = -1;
    selectedRow = row;
    // The template and query bands cannot be deleted. Every other code, even -1 and -4, enables
    // Delete, whose doInvoke then does nothing for a negative row when no column is selected.
    delete.setEnabled((selectedRow != -2) && (selectedRow != -3));
  }

  private final BCompGridColumn makeNewColumn()
  {
    // Every new column starts with the same name, format and ord set in initFields.
    BCompGridColumn column = new BCompGridColumn();
    column.setDisplayName(defName);
    column.setFormat(defFormat);
    column.setOrd(defOrd);
    return column;
  }
  
  /**
   * These transfer operations do nothing and return null; deletion goes through the Delete command
   * instead.
   */
  public TransferEnvelope getTransferData() throws Exception { return null; }
  public CommandArtifact insertTransferData(TransferContext cx) throws Exception { return null; }
  public CommandArtifact removeTransferData(TransferContext cx) throws Exception { return null; }
  public CommandArtifact doDuplicate() throws Exception { return null; }
  public CommandArtifact doDelete() throws Exception { return null; }
  public CommandArtifact doRename() throws Exception { return null; }

  public int dragOver(TransferContext cx)
  {
    TransferEnvelope env = cx.getEnvelope();
    Mark m = (Mark)env.getData(TransferFormat.mark);
    if (!TransferUtil.isComponent(m)) return 0;

    // The template band is zone 1 and the header is zone 0; the query band, the rows and the empty
    // area all count as zone 2, a row drop.
    switch (getRowAt(cx.getY()))
    {
    case -2:  dragZone = 1; break;
    case -1:  dragZone = 0; break;
    default:  dragZone = 2; break;
    }

    // Until a template exists, only a drop on the template band is accepted, and the zone is
    // cleared so no outline is drawn.
    if ((model.getTemplate() == null) && (dragZone != 1))
    {
      dragZone = -1;
      repaint();
      return 0;
    }
    repaint();
    return 16;
  }

  public void dragExit(TransferContext cx)
  {
    dragZone = -1;
    repaint();
  }

  public CommandArtifact drop(TransferContext cx) throws Exception
  {
    // The zone is read and cleared before inserting, so the outline disappears even if insertion
    // throws; any zone other than 0 or 1 inserts rows.
    int zone = dragZone;
    dragZone = -1;
    repaint();
    if (zone == 0) return insertColumns(cx);
    if (zone == 1) return insertTemplate(cx);
    return insertRows(cx);
  }

  private final CommandArtifact insertColumns(TransferContext cx)
    throws Exception
  {
    BComponent template = model.getTemplate();
    if (template == null) return null;

    TransferEnvelope env = cx.getEnvelope();
    Mark m = (Mark)env.getData(TransferFormat.mark);
    if (!TransferUtil.isComponent(m)) return null;

    // Every marked component must be the template or lie under its session path, that is, start with
    // the template's path and the separator "/". One failure throws before anything is added. The
    // template itself becomes a display-name column.
    BCompGridColumn[] columns = new BCompGridColumn[m.size()];
    for (int i = 0; i < m.size(); i++)
    {
      BComponent col = m.getValue(i).asComponent();

      String colPath = col.getNavOrd().relativizeToSession().toString();
      String templPath = template.getNavOrd().relativizeToSession().toString();

      // For a template path of T/x, a component at T/x/a/b becomes the ord slot:a/b, while T/x2 is
      // rejected because T/x2/ does not start with T/x/.
      if (colPath.length() < templPath.length() ||
         !(colPath + "/").startsWith(templPath + "/"))
        throw new LocalizableException("report", "compGridEditor.notUnderTemplate");
      
      if (colPath.equals(templPath))
      {
        columns[i] = new BCompGridColumn();
        columns[i].setDisplayName(lex.getText("compGridEditor.name"));
        columns[i].setFormat(BFormat.make("%displayName%"));
        columns[i].setOrd(BOrd.make("slot:"));
      }
      else
      {
        columns[i] = new BCompGridColumn();
        columns[i].setDisplayName(col.getDisplayName(model.cx));
        columns[i].setFormat(defFormat);
        columns[i].setOrd(BOrd.make("slot:" + colPath.substring(templPath.length() + 1)));
      }
    }

    // The selection index is taken from the count before adding: with 4 columns and 2 dropped,
    // column 5 is selected, the last of the new ones.
    selectColumn(model.getColumnCount() + (columns.length - 1));
    model.addColumns(columns);
    return null;
  }

  private final CommandArtifact insertTemplate(TransferContext cx)
  {
    TransferEnvelope env = cx.getEnvelope();
    Mark m = (Mark)env.getData(TransferFormat.mark);
    if (!TransferUtil.isComponent(m)) return null;

    // Only the first marked component is used: it replaces the template and is also appended as a
    // row, which is selected at the index it will take.
    model.setTemplate(m.getValue(0).asComponent());
    BSingleRow item = new BSingleRow();
    item.setOrd(m.getValue(0).asComponent().getNavOrd().relativizeToSession());
    selectRow(model.getRowCount());
    model.addRow(item);
    return null;
  }

  private final CommandArtifact insertRows(TransferContext cx)
  {
    TransferEnvelope env = cx.getEnvelope();
    Mark m = (Mark)env.getData(TransferFormat.mark);
    if (!TransferUtil.isComponent(m)) return null;

    // Each marked component becomes a row pointing at its session-relative nav ord, appended in
    // mark order, and the last one is selected. No template check is made here; dragOver has
    // already refused row drops while no template exists.
    BSingleRow[] rows = new BSingleRow[m.size()];
    for (int i = 0; i < m.size(); i++)
    {
      rows[i] = new BSingleRow();
      rows[i].setOrd(m.getValue(i).asComponent().getNavOrd().relativizeToSession());
    }

    selectRow(model.getRowCount() + (rows.length - 1));
    model.addRows(rows);
    return null;
  }

  /**
   * Prefixes keys with compGridEditor. so the dialog labels come from the editor's part of the
   * report lexicon.
   */
  static String lex(String key) { return lex.getText("compGridEditor." + key); }

  static final BModule module = Sys.getModuleForClass(BGridEditorPane.class);

  public BGridEditorPane(BComponentGridEditor.Model model)
  {
    // initFields has to run first because it creates the scroll bar that is added and linked
    // below.
    initFields();

    this.model = model;
    this.delete = new Delete(this);
    delete.setEnabled(false);

    this.add("vbar", this.vbar);

    // With this link in place, every move of the scroll bar repaints the pane through vscroll and
    // doVscroll.
    linkTo(vbar, BScrollBar.positionChanged, vscroll);
  }

  class Delete extends Command
  {
    /**
     * Always the enclosing pane, whatever context widget the command was built with.
     */
    final BGridEditorPane editor;

    public Delete(BWidget context)
    {
      super(context, module, "compGridEditor.commands.delete");
      this.editor = BGridEditorPane.this;
    }

    public CommandArtifact doInvoke() throws Exception
    {
      // A selected row takes priority over a selected column. When the last item is deleted, the
      // selection first moves up by one so it still points at an existing item: with 3 rows and
      // row 2 selected, row 1 becomes selected and row 2 is removed. Deleting the only row leaves
      // the selection at -1.
      if (editor.selectedRow >= 0)
      {
        int old = editor.selectedRow;
        if (editor.selectedRow == editor.model.getRowCount() - 1)
        {
          editor.selectRow(old - 1);
        }
        editor.model.removeRow(old);
        return null;
      }
      if (editor.selectedCol == -1) return null;
      int old = editor.selectedCol;
      if (editor.selectedCol == editor.model.getColumnCount() - 1)
      {
        editor.selectColumn(old - 1);
      }
      editor.model.removeColumn(old);

      return null;
    }
  } 

  static class AddRow extends Command
  {
    BGridEditorPane editor;
    int row;

    public AddRow(BWidget context, BGridEditorPane editor, int row)
    {
      super(context, module, "compGridEditor.commands.addRow");
      this.editor = editor; this.row = row;
    }
    public CommandArtifact doInvoke() throws Exception
    {
      // The row is filled in through the row dialog first; cancel or failure adds nothing.
      BCompGridRow gridRow = editor.editRow(new BSingleRow());
      if (gridRow == null) return null;

      // With no template set yet, the new row's target becomes the template, so the first row
      // added from the menu also sets it.
      if (editor.model.getTemplate() == null)
      {
        BComponent template = ((BSingleRow)gridRow).getOrd().resolve(editor.model.base).get().asComponent();
        editor.model.setTemplate(template);
      }

      // A negative row, from a popup on the query band or the empty area, appends. Otherwise the
      // row is added at the index the popup was opened on, and the selection index moves to one
      // past the previously selected row.
      if (row < 0)
      {
        editor.selectRow(editor.model.getRowCount());
        editor.model.addRow(gridRow);
      }
      else
      {
        editor.selectRow(editor.selectedRow + 1);
        editor.model.addRow(row, gridRow);
      }
      return null;
    }
  } 

  static class AddColumn extends Command
  {
    BGridEditorPane editor;
    int col;

    public AddColumn(BWidget context, BGridEditorPane editor, int col) 
    { 
      super(context, module, "compGridEditor.commands.addColumn");
      this.editor = editor; this.col = col;
    }
    public CommandArtifact doInvoke() throws Exception
    {
      // Starts from the default column and adds it only if the column dialog is confirmed and
      // saves without error.
      BCompGridColumn newGridColumn = editor.makeNewColumn();
      BCompGridColumn gridColumn = editor.editColumn(newGridColumn);
      if (gridColumn == null) return null;

      if (col < 0)
      {
        editor.selectColumn(editor.model.getColumnCount());
        editor.model.addColumn(gridColumn);
      } 
      else
      {
        editor.selectColumn(editor.selectedCol + 1);
        editor.model.addColumn(col, gridColumn);
      }
      return null;
    }
  } 

  private final void initFields()
  {
    this.defName = lex.getText("compGridEditor.defaultColumnName");
    this.defFormat = BFormat.make("%.%");
    this.defOrd = BOrd.make("slot:");
    // -1 marks no selection and no drag in each index field, and dragZone -1 means no drop
    // outline.
    this.selectedCol = -1;
    this.selectedRow = -1;

    this.mouseDown = false;

    this.dragZone = -1;
    this.dragCol = -1;
    this.dragRow = -1;
    this.dragColOrig = -1;
    this.dragRowOrig = -1;
    
    this.vbar = new BScrollBar(BOrientation.vertical);
  }

  static final Lexicon lex = Lexicon.make("report");

  /**
   * Fixed fill colors for the query results row and the query band.
   */
  private static final String BRUSH_DYNAMIC_ROW_BG = "#FFEBA5";

  private static final String BRUSH_QUERY_BG = "#C8C1FF";

  private static final String QUERY_RESULT_ROW_TEXT = "queryResultRow";

  static final BFont font = Theme.widget().getTextFont();
  static final BFont bold = Theme.widget().getBoldText();

  static final BImage warningIcon = BImage.make("module://icons/x16/warning.png");
}
