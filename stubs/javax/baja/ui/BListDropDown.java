// Stand-in for the host framework's list drop-down.
package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.ui.event.BWidgetEvent;
import javax.baja.ui.list.BList;

public class BListDropDown
  extends BWidget
{
  public static final Topic valueModified = newTopic(0, null);

  public BListDropDown()
  {
    list = new BList()
    {
      protected void selectionChanged() { fire(valueModified, new BWidgetEvent(1, BListDropDown.this), null); }
    };
  }

  public BList getList() { return list; }

  public void setSelectedIndex(int i) { list.setSelectedIndex(i); }

  public int getSelectedIndex() { return list.getSelectedIndex(); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BListDropDown.class);

  private final BList list;
}
