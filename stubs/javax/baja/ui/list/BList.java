// Stand-in for the host framework's list widget.
package javax.baja.ui.list;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

public class BList
  extends BWidget
{
  public ListModel getModel() { return model; }

  public void setModel(ListModel model) { this.model = model; }

  public void addItem(Object item) { model.addItem(item); }

  public Object getItem(int index) { return model.getItem(index); }

  public int getItemCount() { return model.getItemCount(); }

  public int getSelectedIndex() { return model.getSelection().getItem(); }

  public Object getSelectedItem()
  {
    int i = getSelectedIndex();
    return i < 0 || i >= model.getItemCount() ? null : model.getItem(i);
  }

  public void setSelectedIndex(int index)
  {
    model.getSelection().select(index);
    selectionChanged();
  }

  protected void selectionChanged() {}

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BList.class);

  private ListModel model = new DefaultListModel();
}
