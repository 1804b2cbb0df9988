// Stand-in for the host framework's look and feel: fonts and brushes of a plain theme.
package com.tridium.ui.theme;

import javax.baja.gx.BBrush;
import javax.baja.gx.BColor;
import javax.baja.gx.BFont;

/**
 * Fonts and brushes are fixed here, whereas the host framework's theme takes them from the chosen
 * look and feel.
 */
public final class Theme
{
  public static Widget widget() { return WIDGET; }

  public static final class Widget
  {
    public BFont getTextFont() { return text; }
    public BFont getBoldText() { return bold; }
    public BBrush getWindowBackground() { return BColor.white.toBrush(); }
    public BBrush getControlBackground() { return BColor.make(0xe8e8e8).toBrush(); }
    public BBrush getControlAuxiliary() { return BColor.make(0xd0d0d0).toBrush(); }
    public BBrush getSelectionBackground() { return BColor.make(0x3366cc).toBrush(); }
    public BBrush getSelectionForeground() { return BColor.white.toBrush(); }
    public BBrush getDropOkBackground() { return BColor.make(0x33aa33).toBrush(); }
    public BBrush getDropOkForeground() { return BColor.white.toBrush(); }

    private final BFont text = BFont.make("SansSerif", 12, false);
    private final BFont bold = BFont.make("SansSerif", 12, true);
  }

  private static final Widget WIDGET = new Widget();
}
