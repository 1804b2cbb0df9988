// Stand-in for the host framework's dynamic time range: a named period, written in ords as period=name.
package com.tridium.bql.util;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Keeps just the period name and computes no start or end time, as the host framework's range
 * does.
 */
public final class BDynamicTimeRange
  extends BSimple
{
  public static final BDynamicTimeRange DEFAULT = new BDynamicTimeRange("all");

  public static BDynamicTimeRange make(String period) { return period.equals("all") ? DEFAULT : new BDynamicTimeRange(period); }

  public static BDynamicTimeRange fromOrdParams(String params)
  {
    for (String p : params.split(";"))
      if (p.startsWith("period=")) return make(p.substring("period=".length()));
    throw new IllegalArgumentException("No period in " + params);
  }

  private BDynamicTimeRange(String period) { this.period = period; }

  public String toOrdParams() { return "period=" + period; }

  public String encodeToString() { return period; }

  public BObject decodeFromString(String s) { return make(s); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDynamicTimeRange.class);

  private final String period;
}
