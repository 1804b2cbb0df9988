// Stand-in for the host framework's font, measured with AWT.
package javax.baja.gx;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.image.BufferedImage;

import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BFont
  extends BSimple
{
  public static final BFont DEFAULT = make("SansSerif", 12, false);

  public static BFont make(String name, int size, boolean bold)
  {
    return new BFont(new Font(name, bold ? Font.BOLD : Font.PLAIN, size));
  }

  private BFont(Font font)
  {
    this.font = font;
    this.metrics = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics().getFontMetrics(font);
  }

  public Font toAwt() { return font; }

  public double getHeight() { return metrics.getHeight(); }

  public double getAscent() { return metrics.getAscent(); }

  public double width(String s) { return metrics.stringWidth(s); }

  public String encodeToString() { return font.getName() + " " + font.getSize() + (font.isBold() ? " bold" : ""); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BFont.class);

  private final Font font;
  private final FontMetrics metrics;
}
