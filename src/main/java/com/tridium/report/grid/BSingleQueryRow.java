/*
 * A grid row that displays as localized text from the report lexicon under a fixed key, instead of
 * the ord text its parent row class returns.
 */
package com.tridium.report.grid;

import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.Lexicon;

public class BSingleQueryRow
  extends BSingleRow
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSingleQueryRow.class);

  private static Lexicon lex = Lexicon.make("report");
  private static final String ROW_TEXT = "compGridEditor.queryResultRow";

  public String toString (Context cx)
  {
    return lex.getText(ROW_TEXT);
  }
}
