// Stand-in for the host framework's border pane: an optional fill and border around one child.
package javax.baja.ui.pane;

import javax.baja.gx.BBrush;
import javax.baja.gx.BColor;
import javax.baja.gx.BInsets;
import javax.baja.gx.Graphics;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBorder;
import javax.baja.ui.BWidget;

public class BBorderPane
  extends BWidget
{
  public BBorderPane(BWidget content) { this(content, BBorder.none, BInsets.DEFAULT); }

  public BBorderPane(BWidget content, BBorder border) { this(content, border, BInsets.DEFAULT); }

  public BBorderPane(BWidget content, BInsets insets) { this(content, BBorder.none, insets); }

  public BBorderPane(BWidget content, BBorder border, BInsets insets)
  {
    this.border = border;
    this.insets = insets;
    add("content", content);
  }

  public void setFill(BBrush fill) { this.fill = fill; }

  public void setBorder(BBorder border) { this.border = border; }

  public void computePreferredSize()
  {
    super.computePreferredSize();
    // This stub reserves one pixel per side for a border even when it is none, and draws any
    // border as a plain grey line; the framework's pane sizes and paints by the border itself.
    setPreferredSize(getPreferredWidth() + insets.left + insets.right + 2, getPreferredHeight() + insets.top + insets.bottom + 2);
  }

  public void doLayout(BWidget[] kids)
  {
    for (BWidget kid : kids)
      kid.setBounds(insets.left + 1, insets.top + 1, getWidth() - insets.left - insets.right - 2, getHeight() - insets.top - insets.bottom - 2);
  }

  public void paint(Graphics g)
  {
    if (!fill.isNull())
    {
      g.setBrush(fill);
      g.fillRect(0, 0, getWidth(), getHeight());
    }
    if (border != BBorder.none)
    {
      g.setBrush(BColor.make(0x808080));
      g.strokeRect(0, 0, getWidth() - 1, getHeight() - 1);
    }
    super.paint(g);
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBorderPane.class);

  private BBrush fill = BBrush.NULL;
  private BBorder border;
  private final BInsets insets;
}
