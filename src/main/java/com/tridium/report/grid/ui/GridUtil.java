/*
 * Helpers that both grid views use to turn grid cells into display text, status-bar summaries,
 * hyperlink ords and status colours. Every method reads the given grid model or object directly
 * and keeps no state.
 */
package com.tridium.report.grid.ui;

import javax.baja.gx.BBrush;
import javax.baja.gx.BColor;
import javax.baja.naming.BOrd;
import javax.baja.report.grid.GridModel;
import javax.baja.status.BIStatusValue;
import javax.baja.status.BStatus;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Context;
import javax.baja.util.BFormat;

/**
 * GridUtil utility.
 *
 */
public class GridUtil
{
  public static String getString(GridModel grid, int row, int col, Context cx)
  {
    BObject cell = grid.getObjectAt(row, col);
    // A missing cell shows as a dash; otherwise the column's format is used when one is set, and
    // toString when it is not.
    if (cell == null) return "-";

    BFormat format = grid.getColumnFormat(col);
    return format == null ? cell.toString() : format.format(cell, cx);
  }

  public static String getSummary(GridModel grid, int row, int col, BOrd hyperlink, boolean strict, Context cx)
  {
    BObject cell = grid.getObjectAt(row, col);

    String s = grid.getColumnName(col) + " = " + (cell == null ? "" : cell.toString());

    if (!hyperlink.isNull())
    {
      // With strict true only column 0 gets the link prefix. Example: column Temp with value 72 in
      // column 0 gives "Link to <ord> | Temp = 72".
      if (!strict || col == 0)
      {
        BOrd uri = makeHyperlink(grid, row, hyperlink);
        s = "Link to " + uri + " | " + s;
      }
    }

    return s;
  }

  public static BOrd makeHyperlink(GridModel grid, int row, BOrd hyperlink)
  {
    if (hyperlink.isNull()) return BOrd.NULL;

    BOrd dest = hyperlink;
    BObject first = grid.getObjectAt(row, 0);
    // When the row's first cell is a component, the hyperlink is made relative to it by joining a
    // station ord for its slot path with the hyperlink; otherwise the hyperlink is returned as
    // given.
    if (first != null && first.isComponent())
    {
      dest = BOrd.make(
        BOrd.make("station:|" + first.asComponent().getSlotPath()), hyperlink).normalize();
    }

    return dest;
  }

  public static BBrush getStatusFg(BObject obj)
  {
    if (!(obj instanceof BIStatusValue)) return null;
    BStatus s = ((BIStatusValue)obj).getStatusValue().getStatus();
    // Checked in a fixed order where the first match wins, so a status both in alarm and
    // overridden gets the alarm colour; other statuses and non-status values return null so the
    // caller uses its own default.
    if (s.isDisabled()) return b(BStatus.disabledFg);
    if (s.isFault()) return b(BStatus.faultFg);
    if (s.isDown()) return b(BStatus.downFg);
    if (s.isAlarm()) return b(BStatus.alarmFg);
    if (s.isStale()) return b(BStatus.staleFg);
    if (s.isOverridden()) return b(BStatus.overriddenFg);
    return null;
  }

  public static BBrush getStatusBg(BObject obj)
  {
    if (!(obj instanceof BIStatusValue)) return null;
    BStatus s = ((BIStatusValue)obj).getStatusValue().getStatus();
    // Same order as getStatusFg, so the foreground and background colours always come from the
    // same status flag.
    if (s.isDisabled()) return b(BStatus.disabledBg);
    if (s.isFault()) return b(BStatus.faultBg);
    if (s.isDown()) return b(BStatus.downBg);
    if (s.isAlarm()) return b(BStatus.alarmBg);
    if (s.isStale()) return b(BStatus.staleBg);
    if (s.isOverridden()) return b(BStatus.overriddenBg);
    return null;
  }

  private static final BBrush b(BSimple color) { return ((BColor)color).toBrush(); }

}
