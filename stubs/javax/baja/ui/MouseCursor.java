// Stand-in for the host framework's mouse cursors.
package javax.baja.ui;

public final class MouseCursor
{
  public static final MouseCursor normal = new MouseCursor("normal");
  public static final MouseCursor hand = new MouseCursor("hand");
  public static final MouseCursor move = new MouseCursor("move");

  private MouseCursor(String name) { this.name = name; }

  public String toString() { return name; }

  private final String name;
}
