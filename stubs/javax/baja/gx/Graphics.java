// Stand-in for the host framework's graphics: wraps a java.awt.Graphics2D.
package javax.baja.gx;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayDeque;
import java.util.Deque;

public class Graphics
{
  public Graphics(Graphics2D g)
  {
    this.g = g;
    g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
  }

  public void push()
  {
    transforms.push(g.getTransform());
    clips.push(g.getClip() == null ? NO_CLIP : g.getClip());
  }

  public void pop()
  {
    g.setTransform(transforms.pop());
    Shape clip = clips.pop();
    g.setClip(clip == NO_CLIP ? null : clip);
  }

  public void translate(double x, double y) { g.translate(x, y); }

  public void clip(double x, double y, double w, double h) { g.clip(new Rectangle2D.Double(x, y, w, h)); }

  public void setBrush(BBrush brush) { if (!brush.isNull()) setBrush(brush.getColor()); }

  public void setBrush(BColor color) { g.setColor(new Color(color.getRgb())); }

  public void setFont(BFont font) { g.setFont(font.toAwt()); }

  public void fillRect(double x, double y, double w, double h) { g.fill(new Rectangle2D.Double(x, y, w, h)); }

  public void strokeRect(double x, double y, double w, double h) { g.draw(new Rectangle2D.Double(x, y, w, h)); }

  public void strokeLine(double x1, double y1, double x2, double y2) { g.draw(new Line2D.Double(x1, y1, x2, y2)); }

  public void drawString(String s, double x, double y) { g.drawString(s, (float)x, (float)y); }

  /**
   * Draws nothing in this stub, while the framework's Graphics paints the image with its top-left
   * corner at x, y.
   */
  public void drawImage(BImage image, double x, double y) {}

  private static final Shape NO_CLIP = new Rectangle2D.Double();
  private final Graphics2D g;
  private final Deque<AffineTransform> transforms = new ArrayDeque<>();
  private final Deque<Shape> clips = new ArrayDeque<>();
}
