// Stand-in for the host framework's default list model.
package javax.baja.ui.list;

public class DefaultListModel
  extends ListModel
{
}
