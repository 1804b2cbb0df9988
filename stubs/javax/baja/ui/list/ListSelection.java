// Stand-in for the host framework's list selection (single selection here).
package javax.baja.ui.list;

public class ListSelection
{
  public int getItem() { return item; }

  public void select(int index) { item = index; }

  private int item = -1;
}
