// Stand-in for the host framework's table cell renderer: the colours a cell is painted with.
package javax.baja.ui.table;

import javax.baja.gx.BBrush;
import javax.baja.gx.BColor;

public class TableCellRenderer
{
  public class Cell
  {
    public Cell(int row, int column, boolean selected)
    {
      this.row = row;
      this.column = column;
      this.selected = selected;
    }

    public final int row, column;
    public final boolean selected;
  }

  public BBrush getForeground(Cell cell) { return BColor.black.toBrush(); }
  public BBrush getBackground(Cell cell) { return BColor.white.toBrush(); }
  public BBrush getSelectionForeground(Cell cell) { return BColor.white.toBrush(); }
  public BBrush getSelectionBackground(Cell cell) { return BColor.make(0x3366cc).toBrush(); }
}
