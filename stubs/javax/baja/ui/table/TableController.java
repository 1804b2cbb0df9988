// Stand-in for the host framework's table controller: maps mouse events to cells and calls the cell hooks.
package javax.baja.ui.table;

import javax.baja.ui.event.BMouseEvent;

public class TableController
{
  public BTable getTable() { return table; }

  public void mouseReleased(BMouseEvent e)
  {
    int row = table.rowAt(e.getY()), col = table.columnAt(e.getX());
    if (row < 0 || col < 0) return;
    if (e.isPopupTrigger()) cellPopup(e, row, col);
    else if (e.getClickCount() == 2) cellDoubleClicked(e, row, col);
  }

  public void mouseMoved(BMouseEvent e)
  {
    int row = table.rowAt(e.getY()), col = table.columnAt(e.getX());
    if (row == lastRow && col == lastCol) return;
    if (lastRow >= 0 && lastCol >= 0) cellExited(e, lastRow, lastCol);
    lastRow = row;
    lastCol = col;
    if (row >= 0 && col >= 0) cellMoved(e, row, col);
  }

  public void mouseExited(BMouseEvent e)
  {
    if (lastRow >= 0 && lastCol >= 0) cellExited(e, lastRow, lastCol);
    lastRow = lastCol = -1;
  }

  protected void cellDoubleClicked(BMouseEvent e, int row, int col) {}
  protected void cellMoved(BMouseEvent e, int row, int col) {}
  protected void cellExited(BMouseEvent e, int row, int col) {}
  protected void cellPopup(BMouseEvent e, int row, int col) {}

  BTable table;
  private int lastRow = -1, lastCol = -1;
}
