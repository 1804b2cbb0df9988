/*
 * A workbench view for editing a component grid. doLoadValue builds a fresh Model and a
 * BGridEditorPane that shows it. It resolves the grid's template, rebuilds the query rows from the
 * query, then adds copies of the stored columns and manual rows. Every Model mutator calls update,
 * which relays out the pane and marks the view modified. doSaveValue works inside one transaction:
 * it strips the grid's existing columns and rows, then adds the model's columns, manual rows and
 * query rows.
 */
package com.tridium.report.grid.editor;

import com.tridium.report.grid.BCompGridColumn;
import com.tridium.report.grid.BCompGridRow;
import com.tridium.report.grid.BComponentGrid;
import com.tridium.report.grid.BSingleQueryRow;

import java.util.ArrayList;
import java.util.List;

import javax.baja.collection.BITable;
import javax.baja.collection.Column;
import javax.baja.collection.TableCursor;
import javax.baja.gx.BInsets;
import javax.baja.naming.BOrd;
import javax.baja.sync.Transaction;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBorder;
import javax.baja.ui.BMenu;
import javax.baja.ui.BToolBar;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.util.Lexicon;
import javax.baja.workbench.view.BWbView;

public class BComponentGridEditor
  extends BWbView
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BComponentGridEditor.class);

  static Lexicon lex = Lexicon.make("report");

  /**
   * Keeps columns, manually added rows and query-generated rows in three separate ordered lists.
   */
  class Model
  {
    private BComponent template;
    private BOrd query;
    private List cols;
    private List rows;
    private List queryResults;

    BObject base;
    Context cx;

    public int getColumnCount() { return cols.size(); }
    public BCompGridColumn getColumn(int col)
    {
      return (BCompGridColumn)cols.get(col);
    }
    public void addColumn(BCompGridColumn c)
    {

      cols.add(c);
      update();
    }

    public void addColumns(BCompGridColumn[] c)
    {
      for(int i=0; i < c.length; i++)
        cols.add(c[i]);
      update();
    }
    /**
     * Inserts after the given index, and an index past the end appends. With three columns, col 1
     * puts the new column at index 2, col 5 appends it, and col -1 inserts at index 0.
     */
    public void addColumn(int col, BCompGridColumn c)
    {
      if (col > (cols.size()-1))
        addColumn(c);
      else
      {
        cols.add(col+1, c);
        update();
      }
    }
    public void setColumn(int col, BCompGridColumn c)
    {
      cols.set(col, c);
      update();
    }
    /**
     * The element is removed first, so `to` is compared against the shortened list. With four
     * columns, moving 0 to 3 leaves size 3, so 3 >= 3 and the column is appended last.
     */
    public void moveColumn(int from, int to)
    {
      Object o = cols.remove(from);
      if (to >= cols.size())
        cols.add(o);
      else
        cols.add(to, o);

      update();
    }
    /**
     * The size check only skips an empty list, and update runs only after an actual removal.
     */
    public void removeColumn(int col)
    {
      if (cols.size() > 0)
      {
        cols.remove(col);
        update();
      }
    }

    public BComponent getTemplate()
    { return template; }

    public void setTemplate(BComponent t)
    {
      template = t;
      update();
    }

    public BOrd getQuery()
    {
      return query;
    }

    /**
     * Replaces the result list before resolving, because resolveQuery only appends. Results
     * therefore never pile up across calls. The template must already be set, or nothing is
     * resolved.
     */
    public void setQuery(BOrd q)
    {
      query = q;
      queryResults = new ArrayList();
      resolveQuery();
      update();
    }
    
    /**
     * Resolves the query relative to the template as a table. Each cursor row's first-column value
     * is turned into an ord, which becomes one BSingleQueryRow. It returns early on a null or NULL
     * query, a missing template or a null table.
     */
    public void resolveQuery()
    {
      if (query == null || query == BOrd.NULL || template == null)
       return;
       
      BITable table = (BITable)query.resolve(template).get();
      if (table == null)
        return;
       
      Column c = table.getColumns().get(0);
      TableCursor cur = table.cursor();
      
      while (cur.next())
      {
        BOrd ord = BOrd.make( cur.get(c).toString() );
        BSingleQueryRow row = new BSingleQueryRow();
        row.setOrd(ord);
        queryResults.add(row);
      }
    }

    public int getQueryResultCount() { return queryResults.size(); }
    /**
     * Returns null rather than throwing when the index is past the end.
     */
    public BCompGridRow getQueryResult(int row)
    {
      if (row > (queryResults.size()-1))
        return null;
      else
        return (BCompGridRow)queryResults.get(row);
    }
    
    public int getRowCount() { return rows.size(); }
    public BCompGridRow getRow(int row)
    {
      return (BCompGridRow)rows.get(row);
    }
    public void addRow(BCompGridRow r)
    {
      rows.add(r);
      update();
    }
    public void addRows(BCompGridRow[] r)
    {

      for(int i=0; i < r.length; i++)
        rows.add(r[i]);

      update();
    }
    /**
     * Same after-index placement as addColumn(int, BCompGridColumn): -1 inserts at the front.
     */
    public void addRow(int row, BCompGridRow r)
    {
      if (row > (rows.size()-1))
        addRow(r);
      else
      {
        rows.add(row+1, r);
        update();
      }
    }
    public void setRow(int row, BCompGridRow r)
    {
      rows.set(row, r);
      update();
    }
    public void moveRow(int from, int to)
    {
      Object o = rows.remove(from);
      if (to >= rows.size())
        rows.add(o);
      else
        rows.add(to, o);

      update();
    }
    public void removeRow(int row)
    {
      if (rows.size() > 0)
      {
        rows.remove(row);
        update();
      }
    }

    /**
     * Reads the enclosing view's editor field, so the pane must exist before any mutator runs.
     */
    public void update()
    {
      editor.relayout();
      setModified();
    }

    /**
     * The query starts as BOrd.NULL, so resolveQuery does nothing until setQuery supplies one.
     */
    private final void init()
    {
      template = null;
      query = BOrd.NULL;
      cols = new ArrayList();
      rows = new ArrayList();
      queryResults = new ArrayList();
    }

    Model() { init(); }
  }



  ////////////////////////////////////////////////////////////////
// Commands
////////////////////////////////////////////////////////////////

  public BMenu[] getViewMenus()
  {
    BMenu menu = new BMenu(lex.getText("ComponentGridEditor.displayName"));

    // Each call builds new add commands, while the delete command is the editor's shared instance.
    menu.add(null, new BGridEditorPane.AddColumn(this, editor, -1));
    menu.add(null, new BGridEditorPane.AddRow(this, editor, -1));
    menu.add(null, editor.delete);

    return new BMenu[] { menu };
  }

  public BToolBar getViewToolBar()
  {
    BToolBar toolBar = new BToolBar();

    toolBar.add(null, new BGridEditorPane.AddColumn(this, editor, -1));
    toolBar.add(null, new BGridEditorPane.AddRow(this, editor, -1));
    toolBar.add(null, editor.delete);
  
    return toolBar;
  }

  protected void doLoadValue(BObject value, Context cx)
  {
    // The editor is created before the template and query are set, because those setters call
    // update, which relays out the editor.
    this.model = new Model();
    model.base = value;
    model.cx = cx;

    editor = new BGridEditorPane(model);
    BComponentGrid grid = (BComponentGrid)value;
    BOrd template = grid.getTemplate();
    BOrd query = grid.getQuery();

    if (!template.isNull())
    {
      try
      {
        // The template goes first, since setQuery resolves the query against it.
        model.setTemplate(template.resolve(model.base).get().asComponent());
        model.setQuery(query);
        BCompGridColumn[] cols = grid.getColumns();
        BCompGridRow[] rows = grid.getRows();

        for (int i=0; i < cols.length; i++)
        {
          // The model receives newCopy results, not the grid's own child objects.
          BCompGridColumn c = (BCompGridColumn)cols[i].newCopy();
          model.addColumn(c);
        }
  
        for (int i=0; i < rows.length; i++)
        {
          // Stored query rows are skipped because setQuery has already regenerated them, and
          // copying them too would duplicate them.
          if (rows[i] instanceof BSingleQueryRow) continue;
          BCompGridRow r = (BCompGridRow)rows[i].newCopy();
          model.addRow(r);
        }
      }

      // A template or query that fails fails the load, so no partial model can be saved over the
      // grid's columns and rows.
      catch(Exception e) { throw new BajaRuntimeException(e.getMessage(), e); }
    }

    setContent(new BBorderPane(editor, BBorder.inset, BInsets.DEFAULT));
    setTransferWidget(editor);
  }


  protected BObject doSaveValue(BObject value, Context cx)
      throws Exception
  {
    BComponentGrid grid = (BComponentGrid)value;
    // All removals and additions below use the transaction context and are closed by
    // Transaction.end.
    cx = Transaction.start(grid, cx);
    BComponent t = model.getTemplate();
    // The template is stored as its session-relative navigation ord, and no template stores
    // BOrd.NULL.
    grid.setTemplate((t == null) ? BOrd.NULL : t.getNavOrd().relativizeToSession());

    BOrd q = model.getQuery();
    grid.setQuery((q == null) ? BOrd.NULL : q);

    // DELETE ANY EXISTING COLUMNS AND ROWS
    BCompGridColumn[] cols = grid.getColumns();
    for(int i=0; i < cols.length; i++)
      grid.remove(cols[i].getPropertyInParent(), cx);

    BCompGridRow[] rows = grid.getRows();
    for(int i=0; i < rows.length; i++)
    {
      // Rows with no parent property are left alone, while columns are removed unconditionally.
      Property p = rows[i].getPropertyInParent();
      
      if (p != null)
        grid.remove(p, cx);
    }

    for(int i=0; i < model.getColumnCount(); i++)
      grid.add(null, model.getColumn(i), cx);

    for(int i=0; i < model.getRowCount(); i++)
      grid.add(null, model.getRow(i), cx);

    // Query rows are added after the manual rows, and the next load discards them again in favour
    // of a fresh resolution.
    for(int i=0; i < model.getQueryResultCount(); i++)
      grid.add(null, model.getQueryResult(i), cx);
    
    Transaction.end(grid, cx);
    return grid;
  }

  /**
   * Set by doLoadValue, and read by the menu, toolbar and Model.update.
   */
  BGridEditorPane editor;
  Model model;
}
