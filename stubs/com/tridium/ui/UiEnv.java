// Stand-in for the host framework's windowing environment.
package com.tridium.ui;

import javax.baja.gx.Insets;
import javax.baja.ui.BWidget;

public final class UiEnv
{
  public static UiEnv get() { return ENV; }

  public Insets getWindowInsets(BWidget window) { return new Insets(30, 4, 8, 4); }

  private static final UiEnv ENV = new UiEnv();
}
