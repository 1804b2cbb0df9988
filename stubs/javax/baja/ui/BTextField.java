// Stand-in for the host framework's text field.
package javax.baja.ui;

import com.tridium.ui.theme.Theme;

import javax.baja.gx.BColor;
import javax.baja.gx.Graphics;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BTextField
  extends BWidget
{
  public BTextField(String text, int columns)
  {
    this.text = text;
    this.columns = columns;
  }

  public String getText() { return text; }
  public void setText(String text) { this.text = text; }

  /**
   * This stub uses a fixed 7 pixels per column for the width, not a width measured from the font.
   */
  public void computePreferredSize() { setPreferredSize(columns * 7, Theme.widget().getTextFont().getHeight() + 6); }

  public void paint(Graphics g)
  {
    g.setBrush(BColor.black);
    g.strokeRect(0, 0, getWidth() - 1, getHeight() - 1);
    g.setFont(Theme.widget().getTextFont());
    g.drawString(text, 3, 3 + Theme.widget().getTextFont().getAscent());
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTextField.class);

  private String text;
  private final int columns;
}
