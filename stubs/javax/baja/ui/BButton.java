// Stand-in for the host framework's push button.
package javax.baja.ui;

import com.tridium.ui.theme.Theme;

import javax.baja.gx.BColor;
import javax.baja.gx.Graphics;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BButton
  extends BAbstractButton
{
  public BButton(Command command) { super(command); }

  /**
   * Ignores showIcon and showLabel, which the framework's button uses to pick icon and label.
   */
  public BButton(Command command, boolean showIcon, boolean showLabel) { super(command); }

  public void computePreferredSize()
  {
    setPreferredSize(Theme.widget().getTextFont().width(getCommand().getLabel()) + 12, Theme.widget().getTextFont().getHeight() + 8);
  }

  public void paint(Graphics g)
  {
    g.setBrush(BColor.black);
    g.strokeRect(0, 0, getWidth() - 1, getHeight() - 1);
    g.setFont(Theme.widget().getTextFont());
    g.drawString(getCommand().getLabel(), 6, 4 + Theme.widget().getTextFont().getAscent());
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BButton.class);
}
