// Stand-in for the host framework's label.
package javax.baja.ui;

import com.tridium.ui.theme.Theme;

import javax.baja.gx.BBrush;
import javax.baja.gx.BColor;
import javax.baja.gx.BFont;
import javax.baja.gx.BImage;
import javax.baja.gx.Graphics;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.enums.BHalign;

public class BLabel
  extends BWidget
{
  public BLabel(String text) { this.text = text; }

  /**
   * Drops the image, as setImage does, unlike the framework's label, which draws it.
   */
  public BLabel(BImage image, String text) { this.text = text; }

  public String getText() { return text; }
  public void setText(String text) { this.text = text; }
  public void setImage(BImage image) {}
  public void setForeground(BBrush brush) { this.foreground = brush; }
  public void setFont(BFont font) { this.font = font; }
  public void setHalign(BHalign halign) { this.halign = halign; }

  public void computePreferredSize() { setPreferredSize(font.width(text) + 4, font.getHeight() + 4); }

  public void paint(Graphics g)
  {
    g.setBrush(foreground);
    g.setFont(font);
    double x = halign == BHalign.left ? 2 : (getWidth() - font.width(text)) / 2;
    g.drawString(text, x, (getHeight() - font.getHeight()) / 2 + font.getAscent());
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BLabel.class);

  private String text;
  private BBrush foreground = BColor.black.toBrush();
  private BFont font = Theme.widget().getTextFont();
  private BHalign halign = BHalign.center;
}
