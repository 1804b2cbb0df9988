// Stand-in for the host framework's editable drop-down: picking an item sets the text, and both fire valueModified.
package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.ui.event.BWidgetEvent;
import javax.baja.ui.list.BList;

public class BTextDropDown
  extends BWidget
{
  public static final Topic valueModified = newTopic(0, null);

  public BTextDropDown()
  {
    list = new BList()
    {
      protected void selectionChanged()
      {
        Object item = getSelectedItem();
        setText(item == null ? "" : item.toString());
      }
    };
  }

  public BList getList() { return list; }

  public String getText() { return text; }

  public void setText(String text)
  {
    this.text = text;
    fire(valueModified, new BWidgetEvent(1, this), null);
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTextDropDown.class);

  private final BList list;
  private String text = "";
}
