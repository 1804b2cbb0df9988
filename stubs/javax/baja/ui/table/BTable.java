// Stand-in for the host framework's table: equal column widths under a header row, font-high rows.
package javax.baja.ui.table;

import com.tridium.ui.theme.Theme;

import javax.baja.gx.BColor;
import javax.baja.gx.BFont;
import javax.baja.gx.Graphics;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;
import javax.baja.ui.event.BMouseEvent;

public class BTable
  extends BWidget
{
  public BTable(TableModel model)
  {
    this.model = model;
    model.table = this;
    setController(new TableController());
    reload();
  }

  void reload()
  {
    cells = new String[model.getRowCount()][model.getColumnCount()];
    for (int row = 0; row < cells.length; row++)
      for (int col = 0; col < model.getColumnCount(); col++) cells[row][col] = String.valueOf(model.getValueAt(row, col));
    repaint();
  }

  public String getCellText(int row, int col) { return cells[row][col]; }

  public TableModel getModel() { return model; }

  public void setCellRenderer(TableCellRenderer r) { renderer = r; }
  public TableCellRenderer getCellRenderer() { return renderer; }

  public void setController(TableController c)
  {
    controller = c;
    c.table = this;
  }

  public TableController getController() { return controller; }

  public double getRowHeight() { return font.getHeight() + 4; }

  int rowAt(double y)
  {
    int row = (int)(y / getRowHeight()) - 1;
    return y < getRowHeight() || row >= model.getRowCount() ? -1 : row;
  }

  int columnAt(double x)
  {
    if (model.getColumnCount() == 0 || x < 0) return -1;
    int col = (int)(x / (getWidth() / model.getColumnCount()));
    return col >= model.getColumnCount() ? -1 : col;
  }

  public void paint(Graphics g)
  {
    double rh = getRowHeight(), cw = getWidth() / Math.max(1, model.getColumnCount());
    g.setFont(font);
    for (int col = 0; col < model.getColumnCount(); col++)
    {
      g.setBrush(BColor.make(0xe0e0e0));
      g.fillRect(col * cw, 0, cw, rh);
      g.setBrush(BColor.black);
      g.drawString(model.getColumnName(col), col * cw + 3, 2 + font.getAscent());
      for (int row = 0; row < model.getRowCount(); row++)
      {
        // Cells are always built unselected, so this stub never paints the selection colours; the
        // framework's table keeps a selection and paints selected rows with them.
        TableCellRenderer.Cell cell = renderer.new Cell(row, col, false);
        g.setBrush(renderer.getBackground(cell));
        g.fillRect(col * cw, (row + 1) * rh, cw, rh);
        g.setBrush(renderer.getForeground(cell));
        g.drawString(cells[row][col], col * cw + 3, (row + 1) * rh + 2 + font.getAscent());
      }
    }
  }

  public void mouseReleased(BMouseEvent e) { controller.mouseReleased(e); }
  public void mouseMoved(BMouseEvent e) { controller.mouseMoved(e); }
  public void mouseExited(BMouseEvent e) { controller.mouseExited(e); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTable.class);

  private final TableModel model;
  private final BFont font = Theme.widget().getTextFont();
  private TableCellRenderer renderer = new TableCellRenderer();
  private TableController controller;
  private String[][] cells;
}
