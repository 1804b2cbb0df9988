// Stand-in for the host framework's list model: items and their selection.
package javax.baja.ui.list;

import java.util.ArrayList;
import java.util.List;

public abstract class ListModel
{
  public void addItem(Object item) { items.add(item); }

  public Object getItem(int index) { return items.get(index); }

  public int getItemCount() { return items.size(); }

  public ListSelection getSelection() { return selection; }

  private final List<Object> items = new ArrayList<>();
  private final ListSelection selection = new ListSelection();
}
