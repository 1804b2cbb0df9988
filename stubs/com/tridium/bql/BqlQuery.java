// Stand-in for the host framework's BQL engine: select ordInSession [from type] [where path op literal ...] over a base and its descendants.
package com.tridium.bql;

import com.tridium.bql.compiler.BqlTokenizer;
import com.tridium.bql.compiler.Constants;
import com.tridium.bql.compiler.Token;

import java.util.ArrayList;
import java.util.List;

import javax.baja.collection.BITable;
import javax.baja.collection.Column;
import javax.baja.collection.ColumnList;
import javax.baja.collection.TableCursor;
import javax.baja.space.BComponentSpace;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BNumber;
import javax.baja.sys.BObject;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BqlQuery
  implements Constants
{
  public static BObject evaluate(BObject base, String body)
  {
    BComponent root = base instanceof BComponentSpace ? ((BComponentSpace)base).getRootComponent() : (BComponent)base;
    BqlTokenizer tokens = new BqlTokenizer(body);
    Token t = tokens.next();
    if (t.type != SELECT) throw new BajaRuntimeException("Expected select: " + body);
    t = tokens.next();
    // This stub throws for any column but ordInSession, unlike the framework's BQL, which can
    // select other properties and several columns at once.
    if (!t.lex.equals("ordInSession")) throw new BajaRuntimeException("Only ordInSession can be selected: " + body);
    t = tokens.next();
    Class<?> extent = BComponent.class;
    if (t.type == FROM)
    {
      StringBuilder spec = new StringBuilder();
      for (t = tokens.next(); t.type != WHERE && t.type != END; t = tokens.next()) spec.append(t.lex);
      extent = Sys.getType(spec.toString()).getTypeClass();
    }
    List<List<String[]>> anyOf = new ArrayList<>();
    if (t.type == WHERE)
    {
      List<String[]> allOf = new ArrayList<>();
      anyOf.add(allOf);
      for (t = tokens.next(); t.type != END; )
      {
        StringBuilder path = new StringBuilder(t.lex);
        for (t = tokens.next(); t.type == DOT; t = tokens.next()) path.append('.').append(tokens.next().lex);
        String op = t.lex;
        Token literal = tokens.next();
        allOf.add(new String[] { path.toString(), op, literal.lex });
        t = tokens.next();
        // Here the conditions form a flat list: each or starts a new group of and-ed conditions,
        // and any other word between conditions is skipped. The framework's BQL also parses not
        // and parentheses.
        if (t.lex.equalsIgnoreCase("or")) anyOf.add(allOf = new ArrayList<>());
        if (t.type != END) t = tokens.next();
      }
    }
    List<BObject> rows = new ArrayList<>();
    collect(root, extent, anyOf, rows);
    return new Result(rows);
  }

  private static void collect(BComponent c, Class<?> extent, List<List<String[]>> anyOf, List<BObject> rows)
  {
    if (extent.isInstance(c) && matches(c, anyOf)) rows.add(c.getNavOrd());
    for (BComponent kid : c.getChildComponents()) collect(kid, extent, anyOf, rows);
  }

  private static boolean matches(BComponent c, List<List<String[]>> anyOf)
  {
    if (anyOf.isEmpty()) return true;
    for (List<String[]> allOf : anyOf)
    {
      boolean all = true;
      for (String[] cond : allOf) all &= test(c, cond[0], cond[1], cond[2]);
      if (all) return true;
    }
    return false;
  }

  private static boolean test(BComponent c, String path, String op, String literal)
  {
    BObject v = c;
    for (String name : path.split("\\."))
    {
      if (!(v instanceof BComplex)) return false;
      v = ((BComplex)v).get(name);
    }
    if (v == null) return false;
    int cmp;
    if (v instanceof BNumber)
    {
      try { cmp = Double.compare(((BNumber)v).getDouble(), Double.parseDouble(literal)); }
      catch (NumberFormatException e) { return false; }
    }
    else cmp = v.toString().compareTo(literal);
    switch (op)
    {
      case "=": return cmp == 0;
      case "!=": return cmp != 0;
      case "<": return cmp < 0;
      case "<=": return cmp <= 0;
      case ">": return cmp > 0;
      case ">=": return cmp >= 0;
      case "like": return v.toString().matches(literal.replace(".", "\\.").replace("*", ".*"));
      default: throw new BajaRuntimeException("Unknown operator " + op);
    }
  }

  static final class Result
    extends BObject
    implements BITable, ColumnList, Column
  {
    Result(List<BObject> rows) { this.rows = rows; }

    public ColumnList getColumns() { return this; }

    public int size() { return 1; }

    public Column get(int index) { return this; }

    public String getName() { return "ordInSession"; }

    public TableCursor cursor()
    {
      return new TableCursor()
      {
        public boolean next() { return ++row < rows.size(); }

        public BObject get(Column column) { return rows.get(row); }

        int row = -1;
      };
    }

    public Type getType() { return TYPE; }
    static final Type TYPE = Sys.loadType(Result.class);

    private final List<BObject> rows;
  }
}
