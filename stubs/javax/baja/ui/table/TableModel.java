// Stand-in for the host framework's table model.
package javax.baja.ui.table;

public abstract class TableModel
{
  public abstract int getRowCount();

  public abstract int getColumnCount();

  public abstract String getColumnName(int col);

  public abstract Object getValueAt(int row, int col);

  public void updateTable() { if (table != null) table.reload(); }

  BTable table;
}
