/*
 * Edits a BQL query ord in a dialog: the user picks a base nav node, an extent through an
 * extent-chooser agent, an optional history period, and qualifier rows (property, operator, value)
 * joined by all or any. The constructor builds the widgets, then calls doBaseChanged and parseOrd
 * to load an existing ord into them. open shows the dialog, and on OK Model.toOrd turns the
 * widgets back into an ord string. Each Match in model.qual pairs with one row widget in qualPane
 * after its header, and AddQual, RemoveQual and setQuery change both together. Support is given to
 * each extent chooser so that extent changes rebuild every row's property list, and the Load
 * button's menu reloads saved queries through setQuery.
 */
package com.tridium.report.grid.editor;

import com.tridium.bql.compiler.BqlTokenizer;
import com.tridium.bql.compiler.Constants;
import com.tridium.bql.compiler.Token;
import com.tridium.bql.util.BDynamicTimeRange;
import com.tridium.script.ScriptField;
import com.tridium.script.ScriptUtil;
import com.tridium.ui.BOptionDialog;
import com.tridium.ui.UiEnv;
import com.tridium.ui.theme.Theme;
import com.tridium.util.AbstractStubGen;
import com.tridium.workbench.bql.builder.BExtentChooser;
import com.tridium.workbench.fieldeditors.BDynamicTimeRangeFE;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import javax.baja.agent.AgentFilter;
import javax.baja.gx.BColor;
import javax.baja.gx.BImage;
import javax.baja.gx.BInsets;
import javax.baja.gx.IRectGeom;
import javax.baja.gx.Insets;
import javax.baja.naming.BOrd;
import javax.baja.naming.OrdQuery;
import javax.baja.nav.BINavNode;
import javax.baja.space.BComponentSpace;
import javax.baja.sys.Action;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BIComparable;
import javax.baja.sys.BModule;
import javax.baja.sys.BNumber;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BAbstractButton;
import javax.baja.ui.BBorder;
import javax.baja.ui.BButton;
import javax.baja.ui.BDialog;
import javax.baja.ui.BLabel;
import javax.baja.ui.BListDropDown;
import javax.baja.ui.BMenu;
import javax.baja.ui.BTextDropDown;
import javax.baja.ui.BTextField;
import javax.baja.ui.BWidget;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.enums.BButtonStyle;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.event.BWidgetEvent;
import javax.baja.ui.list.DefaultListModel;
import javax.baja.ui.list.ListModel;
import javax.baja.ui.options.BOptions;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BConstrainedPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.ui.pane.BTreePane;
import javax.baja.ui.tree.TreeController;
import javax.baja.ui.tree.TreeNode;
import javax.baja.util.Lexicon;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;
import javax.baja.workbench.nav.tree.BNavTree;
import javax.baja.workbench.nav.tree.NavTreeNode;
import javax.baja.workbench.ord.BIOrdChooser;

public class BComponentGridQueryEditor
  extends           BEdgePane
  implements        BIOrdChooser
{

  /**
   * Fired when a row's source drop-down is modified (linked in makeQualSlice) and handled by
   * doQualChanged with the triggering event.
   */
  public static final Action qualChanged  = newAction(0, new BWidgetEvent(), null);
  public void qualChanged(BWidgetEvent event)   { invoke(qualChanged, event, null); }


  /**
   * Registers the class with the Baja type system; getType returns this value.
   */
  public static final Type TYPE = Sys.loadType(BComponentGridQueryEditor.class);
  public Type getType() { return TYPE; }


  /**
   * Builds an editor for the base and starting ord, then shows it modally; the result is the new
   * ord on OK and null otherwise.
   */
  public static BOrd open(BWidget owner, BObject base, BOrd value)
  {
    return new BComponentGridQueryEditor(base, value).open(owner);
  }
  
  /**
   * BIOrdChooser entry point; the context is not used and the slot object becomes the editor's
   * base.
   */
  public BOrd openChooser(BWidget owner, BObject slotObj, BOrd value, Context cx)
  {
    return open(owner, slotObj, value);
  }
  
  /**
   * Only OK builds an ord; any other result returns null.
   */
  public BOrd open(BWidget owner)
  {
    // BDialog.open returns only when the dialog closes, so the model read below holds the user's
    // final edits.
    int r = BDialog.open(owner, text("queryBuilder"), this, BDialog.OK_CANCEL);
    if (r == BDialog.OK)
    {
      // if ord was a raw bql without reference to component
      if (model.expr == null)
        extent.cleanup();
      return model.toOrd();
    }
    else
      return null;  
  }


  //////////////////////////////////////////////////////////////////
  //// CONTRUCTION                               
  //////////////////////////////////////////////////////////////////

  public BComponentGridQueryEditor() 
  {
    init();
  }
  
  /**
   * A component base gives its own space; any other base resolves "station:" against it. The model
   * base starts at the station root and is replaced by parseOrd when the query names another base.
   */
  public BComponentGridQueryEditor(BObject base, BOrd query)
  {  
    init();
    
    this.base = base;
    if (base instanceof BComponent) 
      station = ((BComponent) base).getComponentSpace();  
    else
      station = (BComponentSpace) BOrd.make("station:").resolve(base).get();    
    model = new Model();
    model.base = station.getRootComponent();
    
    // add components to my layout

    Command load = new Load(this);
    // The Load button carries a menu controller, so pressing it lists the saved queries.
    BButton button = new BButton(load, false, true);
    button.setMenuController(new LoadController());
    
    BGridPane grid = new BGridPane(1);
    grid.setStretchColumn(0);
    grid.setColumnAlign(BHalign.fill);
    grid.setRowGap(15);
    // The base section sits above the qualifier section; makeBase must run first because it sets
    // the extent chooser that qualifier rows read their property lists from.
    grid.add(null, makeBase());
    grid.add(null, makeQualHeader());
    
    BEdgePane edge = new BEdgePane();
    edge.setCenter(grid);
    edge.setTop(button);
    setCenter(edge);
    
    // Runs after the widgets exist, since doBaseChanged writes baseLabel, periodFE and extent, and
    // parseOrd adds rows to qualPane. Any failure is printed and leaves whatever was loaded up to
    // that point.
    try
    {
      doBaseChanged(model.base);
      parseOrd(query);
    }
    catch (Exception ex) { ex.printStackTrace(); }
    
  }

  private void init()
  {
    // Created before makeBase, which hands it to the first extent chooser.
    support = new Support();  
  }
  
  //////////////////////////////////////////////////////////////////
  //// INNER CLASSES                             
  //////////////////////////////////////////////////////////////////
        
  private class Model
  {
    /**
     * Nav node the query runs against; its nav ord prefixes the built ord, and its last scheme
     * decides whether period params are added.
     */
    BINavNode base;
    /**
     * Match objects, one per qualifier row, in the same order as the rows in qualPane.
     */
    ArrayList qual;
    boolean matchAll;  
    
    /**
     * When non-null, toOrd appends its selected item instead of the extent and qualifiers, and
     * Support.changed does nothing.
     */
    BTextDropDown expr;  
    
    /**
     * True when the last query of the base's nav ord uses the history scheme; base must be set,
     * and a nav ord that parses to no queries would fail on the index.
     */
    public boolean isHistoryQuery()
    {
      OrdQuery[] queries = base.getNavOrd().parse();
      OrdQuery q = queries[queries.length - 1];     
      return q.getScheme().equals("history");
    }
    
    public BOrd toOrd()
    {
      // Built as base ord, optional "?" period params, then this bql prefix, the extent text and
      // the where clause. For example, with no extent text and one text-field row reading name
      // like A*, the result is the base ord followed by "|bql:select ordInSession where name like
      // 'A*'".
      String ord = "|bql:select ordInSession";
      
      if (expr != null)
      {
        ListModel m = expr.getList().getModel();        
        // The selected item's text is appended directly after ordInSession with no separating
        // space.
        ord += m.getItem(m.getSelection().getItem());
      }
      
      if (expr == null)
      {
        // A null result from the chooser adds no extent text at all.
        String dynExt = extent.toBql();      
        if (dynExt != null)
          ord += " " + dynExt;       
        
        // Every row after the first uses the one shared all/any drop-down: index 0 joins with "
        // and ", anything else with " or ". A row that throws is printed and left out; the first row
        // that is written opens with " where ".
        boolean where = false;
        for (int i = 0; i < qual.size(); i++)
        {
          try
          {
            String conn = qualDrop.getList().getSelectedIndex() == 0 ? " and " : " or ";      
            
            Match q = (Match) qual.get(i);        
            String src = q.source.getText();        
            String exp = src + " " + q.op.getList().getSelectedItem().toString();        
            // Plain text is always quoted. A field editor's value is quoted unless it is null, a
            // number or a boolean, so 5 stays 5 but a string Foo becomes 'Foo'.
            if (q.editor instanceof BTextField)
              exp += " '" + ((BTextField) q.editor).getText() + "'";
            else if (q.editor instanceof BWbFieldEditor)
            {
              BObject svd = ((BWbFieldEditor) q.editor).saveValue();
              if (svd.isNull() || svd instanceof BNumber || svd instanceof BBoolean)            
                exp += " " + svd.toString();
              else
                exp += " '" + svd.toString() + "'";
            }
        
            // The first row written opens the clause, so a row that threw earlier does not leave a
            // dangling joiner.
            ord += where ? conn : " where ";
            ord += exp;
            where = true;
          }
          catch (Exception ex) { ex.printStackTrace(); }
        }
      }
      
      // Only a history base gets period params, and only when the period differs from the default;
      // a failing saveValue falls back to DEFAULT and so adds nothing.
      if (isHistoryQuery())
      {
        BDynamicTimeRange range = BDynamicTimeRange.DEFAULT;
        try
        {
          range = (BDynamicTimeRange) periodFE.saveValue();
        }
        catch (Exception ex) { ex.printStackTrace(); }
        
        if (!range.equals(BDynamicTimeRange.DEFAULT))
          ord = "?" + range.toOrdParams() + ord;
      }
      
      // Prefixing last puts the period params right after the base ord, giving base + "?" + params
      // + "|bql:...", which parseHistorySubOrd splits apart again on load.
      ord = base.getNavOrd().toString() + ord;
      
      return BOrd.make(ord);
    }    
    
    //////////////////////////////////////////////////////////////////
    //// CONTRUCTION                               
    //////////////////////////////////////////////////////////////////
    
    private Model()
    {
      init();
    }
  
    private void init()
    {
      qual = new ArrayList();
      matchAll = true;
      expr = null;
    }
    
  }

  private class Match
  {
    /**
     * Grid holding the source, op and editor widgets; doQualChanged replaces its child named
     * "editor".
     */
    BWidget parent;
    /**
     * Editable property-name drop-down; its typed text may differ from its selected item, and
     * doQualChanged compares the two.
     */
    BTextDropDown source;
    BListDropDown op;
    /**
     * Either a 40-column BTextField or a field editor for the property's type; toOrd and
     * makeQualSlice branch on which one it is.
     */
    BWidget editor;
    
    //////////////////////////////////////////////////////////////////
    //// CONTRUCTION                               
    //////////////////////////////////////////////////////////////////

    private Match()
    {
      init();
    }

    private void init()
    {
      parent = null;
      source = null;
      op = null;
      editor = null;
    }

  }

  /**
   * List entry for one script field. toString gives the name, so drop-down text and lookups use
   * names. obj holds a default instance of the field's type, or null when that type is abstract or
   * fails to load.
   */
  class Item
  {
    String name;
    String displayName;
    BObject obj;

    public String toString()
    {
      return name;  
    }

    public Item(String name, String display, BObject obj)
    {
      this.name = name;
      this.displayName = display;
      this.obj = obj;
    }

  }

  class ItemComparator
    implements Comparator
  {

    public int compare(Object a0, Object a1)
    {
      // Plain String comparison, so ordering is case-sensitive and an upper-case "Z" sorts before
      // a lower-case "a".
      return ((Item) a0).name.compareTo(((Item) a1).name);
    }

  }

  class SavedQuery
  {
    public String name;
    public BOrd query;

    /**
     * The casts fail with ClassCastException if a saved entry's name slot is not a BString or its
     * query slot is not a BOrd.
     */
    public SavedQuery(BValue name, BValue query)
    {
      this.name = ((BString) name).getString();
      this.query = (BOrd) query;
    }

  }

  /**
   * Callback given to each extent chooser. changed rebuilds every row's property list from the new
   * extent type, keeps the old selection by name, and resets a row's op and editor when that name
   * is gone.
   */
  class Support extends BExtentChooser.Support
  {
    Support()
    {      
    }

    public void changed()
    {
      // With model.expr set there are no qualifier rows to refresh.
      if (model.expr != null) return;
      
      for (int i = 0; i < model.qual.size(); i++)
      {        
        Match q = (Match) model.qual.get(i);
        
        ListModel m = q.source.getList().getModel();        
        // Read before the model is swapped, because setting the new model replaces the selection.
        String selected = m.getItem(m.getSelection().getItem()).toString();
        
        // A fresh model is built for each row, so no two rows share one list.
        ListModel map = getPropertyModelFromExtent();
        q.source.getList().setModel(map);
        // Index 0 is the fallback when the old name is missing from the new extent type.
        q.source.getList().setSelectedIndex(0);
        
        for (int j = 0; j < map.getItemCount(); j++)
        {
          if (map.getItem(j).toString().equals(selected))
          {
            q.source.getList().setSelectedIndex(j);
            break;
          }
        }
        
        // previous selection is gone from the new model, so refresh op and editor
        if (!q.source.getList().getSelectedItem().toString().equals(selected))
          doQualChanged(new BWidgetEvent(1, q.source));
        
        // Relayout lets the drop-down resize to the new list.
        q.source.relayout();              
      }
    }

  }

  class Controller
    extends TreeController
  {
    /**
     * Selecting a node presses the shell's OK button, so a selection closes the base chooser the
     * same way OK does; the shell is cast to BOptionDialog.
     */
    protected void doSelectAction(TreeNode node, double x, double y)
    {
      BOptionDialog shell = (BOptionDialog)getTree().getShell();
      
      shell.getOkButton().invokeAction();
    }

    Controller()
    {
    }

  }

  /**
   * Browse command beside the base label: shows a read-only nav tree of the station's nav parent
   * and applies the chosen node as the new base.
   */
  class Chooser
    extends Command
  {
    public BImage getIcon()
    {
      return browseIcon;  
    }
    
    public CommandArtifact doInvoke()
    {
      BNavTree tree = new BNavTree(station.getNavParent());
      try
      {
        tree.expandToNavNode(model.base);
      }
      catch (Exception ex) { }
      
      tree.setReadonly(true);
      tree.setController(new Controller());
      BConstrainedPane pane = new BConstrainedPane(new BTreePane(tree));
      // Minimum size keeps the tree usable inside the dialog.
      pane.setMinWidth(300);
      pane.setMinHeight(400);
      BBorderPane border = new BBorderPane(pane, BBorder.inset, BInsets.make(0, 0, 0, 0));
      int r = BDialog.open(getOwner(), text("chooseBase"), border, BDialog.OK_CANCEL);
      // The base changes only on OK with a node selected.
      if (r == BDialog.OK)
      {
        NavTreeNode n = (NavTreeNode) tree.getSelection().getNode();
        if (n != null)
        {
          doBaseChanged(n.getNavNode());
        }
      }
      
      return null;
    }

    public Chooser(BWidget w)
    {
      super(w, "");
    }

  }

  /**
   * Menu item for one saved query; invoking it replaces the whole editor state through setQuery.
   */
  class LoadQuery
    extends Command
  {
    private BOrd ord;

    public CommandArtifact doInvoke()
    {
      setQuery(ord);
      return null;
    }

    public LoadQuery(BWidget w, String s, BOrd o)
    {
      super(w, s);
      ord = o;
    }
  }

  class LoadController
    implements BAbstractButton.MenuController
  {

    public boolean isMenuDistinct()
    {
      return false;
    }

    /**
     * Built again on each request from the bqlQueries options, one item per saved query in child
     * order; an empty options set yields an empty menu.
     */
    public BMenu getMenu(BAbstractButton b)
    {
      BMenu m = new BMenu();
      SavedQuery[] qs = getQueryArray();
      for (int i = 0; i < qs.length; i++)
      {
        Command c = new LoadQuery(b, qs[i].name, qs[i].query);
        m.add(null, c);
      }

      return m;
    }

    LoadController()
    {
    }  
    
  }

  class Load
    extends Command
  {


    //////////////////////////////////////////////////////////////////
    //// CONTRUCTION                               
    //////////////////////////////////////////////////////////////////

    public Load(BWidget w)
    {
      // Label and icon come from the module under the key bqlQueryBuilder.loadQuery; the saved
      // queries themselves come from LoadController's menu.
      super(w, module, "bqlQueryBuilder.loadQuery");     
    }  
    
  }

  class AddQual
    extends Command
  {

    public BImage getIcon()
    {
      return addIcon;
    }
    
    public CommandArtifact doInvoke()
    {
      // makeQualSlice(null) registers a default row in model.qual; adding its widget to qualPane
      // keeps the two in step, and resize grows the dialog to fit.
      qualPane.add(null, makeQualSlice(null));
      resize();
      return null;
    }

    public AddQual(BWidget w)
    {
      super(w, "");      
    }

  }

  class RemoveQual
    extends Command
  {

    public BImage getIcon()
    {
      return minusIcon;
    }
    
    public CommandArtifact doInvoke()
    {
      // The Match and its row widget are removed together so model.qual and qualPane stay aligned.
      model.qual.remove(match);
      // pane is the row border pane added directly to qualPane, so its property in parent names
      // its slot there.
      qualPane.remove(pane.getPropertyInParent());      
      resize();
      return null;
    }

    Match match;
    BWidget pane;

    public RemoveQual(BWidget w, Match q, BWidget p)
    {
      super(w, "");
      match = q;
      pane = p;
    }  
    
  }

  //////////////////////////////////////////////////////////////////
  //// INTERFACE                                 
  //////////////////////////////////////////////////////////////////

  private final BButton makeButton(Command c, BColor bg) 
  { 
    BButton button = new BButton(c); 
    button.setButtonStyle(BButtonStyle.toolBar); 
    // A null colour keeps the button's default background.
    if (bg != null) button.setBackground(bg.toBrush());
    return button; 
  }  
  
  private final BWidget makeInset(BWidget w)
  {
    // Wraps the widget in a 1px black border inside an inset border, both with zero padding.
    BBorderPane bp0 = new BBorderPane(w, BBorder.make("1px solid black"), BInsets.make(0.0, 0.0, 0.0, 0.0));
    return new BBorderPane(bp0, BBorder.inset, BInsets.make(0.0, 0.0, 0.0, 0.0));
  }
  
  /**
   * Builds the "find" section: a dark title bar, then a row with the base label, browse button and
   * period editor on the left and the extent chooser on the right. It sets baseLabel, extent,
   * periodFE and extentParent, which doBaseChanged updates later.
   */
  private final BWidget makeBase()
  {
    // layout Base Header
    BLabel baseHeader = new BLabel(text("find"));
    baseHeader.setForeground(BColor.white.toBrush());
    baseHeader.setFont(Theme.widget().getBoldText());
    baseHeader.setHalign(BHalign.left);
    BEdgePane header = new BEdgePane();
    header.setLeft(baseHeader);
    BBorderPane mostTop = new BBorderPane(header, BInsets.make(3, 6, 3, 6));      
    mostTop.setFill(BColor.make(0x666666).toBrush());

    // layout Base key row
    baseLabel = new BLabel(BImage.make(station.getNavIcon()), station.getNavDisplayName(null));
    // Picked from the agents on the current base, so model.base must be set before this runs.
    extent = getExtentChooser((BObject) model.base);
    extent.setSupport(support);
    BBorderPane baseBorder = new BBorderPane(baseLabel, BBorder.solid, BInsets.make(1, 10, 1, 2));
    baseBorder.setFill(BColor.make(0xeeeeee).toBrush());
    BGridPane keys = new BGridPane(4);
    keys.setHalign(BHalign.left);
    keys.add(null, new BLabel(text("in")));        
    keys.add(null, new BBorderPane(baseBorder, BBorder.inset, BInsets.DEFAULT));    
    keys.add(null, makeButton(new Chooser(this), null));     
    periodFE = new BDynamicTimeRangeFE();
    // Starts at the default period; doBaseChanged shows the editor only for history bases.
    periodFE.loadValue(BDynamicTimeRange.DEFAULT);
    keys.add("period", periodFE);
      
    BGridPane keys2 = new BGridPane(1);
    keys2.setHalign(BHalign.right);
    // doBaseChanged replaces the chooser through this same "extent" slot name.
    keys2.add("extent", extent);
    extentParent = keys2;

    BEdgePane keyEdge = new BEdgePane();
    keyEdge.setLeft(keys);
    keyEdge.setCenter(keys2);
    BBorderPane keyBorder = new BBorderPane(keyEdge, insets);      
    keyBorder.setBorder(BBorder.make("top(black)"));
          
    // everything together
    BGridPane base = new BGridPane(1);
    base.setStretchColumn(0);
    base.setColumnAlign(BHalign.fill);
    base.setRowGap(0);    
    base.add(null, mostTop);
    base.add(null, keyBorder);
    return makeInset(base);
  }
  
  private BExtentChooser getExtentChooser(BObject obj)
  {
    // Takes the default agent matching the ExtentChooser filter and casts its instance to
    // BExtentChooser.
    return (BExtentChooser) obj.getAgents().filter(filter).getDefault().getInstance();
  }  
         
  /**
   * Header row holding the all/any drop-down (index 0 all, 1 any) and the add button. The header
   * is child 0 of qualPane, which setQuery skips when it clears rows.
   */
  private final BWidget makeQualHeader()
  {
    // create header      
    BLabel qual = new BLabel(text("qualifier"));
    qual.setForeground(BColor.white.toBrush());
    qual.setFont(Theme.widget().getBoldText());
    qual.setHalign(BHalign.left);
    BListDropDown qualSelect = new BListDropDown();
    qualSelect.getList().addItem(text("all"));
    qualSelect.getList().addItem(text("any"));
    qualSelect.getList().setSelectedIndex(0);
    qualDrop = qualSelect;
    BGridPane temp = new BGridPane(2);
    temp.add(null, qual);
    temp.add(null, qualSelect);

    BEdgePane edge = new BEdgePane();
    edge.setLeft(temp);      
    edge.setRight(makeButton(new AddQual(this), BColor.make(0x666666)));
      
    BBorderPane header = new BBorderPane(edge, insets);
    header.setFill(BColor.make(0x666666).toBrush());

    // everything together
    BGridPane qualPane = new BGridPane(1);
    qualPane.setStretchColumn(0);
    qualPane.setColumnAlign(BHalign.fill);
    qualPane.setRowGap(0);    
    qualPane.add(null, header);
    this.qualPane = qualPane;
    return makeInset(qualPane);
  }

  /**
   * Creates one row and registers its Match in model.qual before returning the row widget, which
   * the caller must add to qualPane. When given, s is {property, operator, value} from parseOrd;
   * null gives a default row.
   */
  private final BWidget makeQualSlice(String s[])
  {
    Match qual = new Match();
    model.qual.add(qual);
    qual.source = new BTextDropDown();
    
    qual.source.getList().setModel(getPropertyModelFromExtent());
    qual.source.getList().setSelectedIndex(0);
    qual.source.setText(String.valueOf(qual.source.getList().getSelectedItem()));
    
    if (s != null)    
    {
      Item item;
      // The text is set even when the name is not in the list, so an unknown property still shows;
      // doQualChanged then treats it as free text with every operator offered.
      qual.source.setText(s[0]);
      for (int i = 0; i < qual.source.getList().getItemCount(); i++)
      {
        item = (Item) qual.source.getList().getItem(i);        
        if (item.name.equals(s[0]))
        {
          qual.source.getList().setSelectedIndex(i);
          break;
        }
      }        
    }        
    
    // Edits to the source text reach doQualChanged through the qualChanged action.
    linkTo(qual.source, BTextDropDown.valueModified, qualChanged);
    qual.op = new BListDropDown();
    
    for (int i = 0 ; i < Constants.OPTYPE_STRINGS.length; i++)
      qual.op.getList().addItem(Constants.OPTYPE_STRINGS[i]);
    // Index 5 is overwritten when doQualChanged below swaps the op model and selects index 0.
    qual.op.getList().setSelectedIndex(5);
    qual.editor = new BTextField("", 40);
    BGridPane qual0 = new BGridPane(3);
    qual0.add("source", qual.source);
    qual0.add("op", qual.op);
    qual0.add("editor", qual.editor);  
    qual.parent = qual0;
    
    // Runs with the Match already in model.qual so doQualChanged can find it; it chooses the op
    // list and editor from the property's type.
    doQualChanged(new BWidgetEvent(1, qual.source));
    
    if (s != null)
    {
      // An operator that is not in the new list leaves index 0 selected.
      for (int i = 0; i < qual.op.getList().getItemCount(); i++)
      {
        if (qual.op.getList().getItem(i).toString().equals(s[1]))
        {
          qual.op.getList().setSelectedIndex(i);
          break;
        }
      }
      
      if (qual.editor instanceof BTextField)
      {
        ((BTextField) qual.editor).setText(s[2]);
      }
      else if (qual.editor instanceof BWbFieldEditor)
      {
        try
        {
          // The editor's current value supplies the type used to decode the saved text; non-simple
          // values are left alone, and decode failures are printed and keep the default.
          BWbFieldEditor ed = (BWbFieldEditor) qual.editor;
          BObject obj = ed.saveValue();
          if (obj instanceof BSimple)
          {            
            BObject svd = ((BSimple) obj).decodeFromString(s[2]);
            ed.loadValue(svd);
          }
        }
        catch (Exception ex) { ex.printStackTrace(); }
      }
    }
    
    BEdgePane edge = new BEdgePane();
    edge.setLeft(qual0);
    BBorderPane qual1 = new BBorderPane(edge, insets);
    qual1.setBorder(BBorder.make("top(groove)"));
    // RemoveQual receives qual1, the widget that the caller adds to qualPane.
    edge.setRight(makeButton(new RemoveQual(this, qual, qual1), null));

    return qual1;
  }
  
  public void computePreferredSize()
  {
    getCenter().computePreferredSize();
    // Width is at least 750 pixels; height follows the content.
    setPreferredSize(Math.max(750, getCenter().getPreferredWidth()), getCenter().getPreferredHeight());
    
  }

  //////////////////////////////////////////////////////////////////
  //// LOGIC                                     
  //////////////////////////////////////////////////////////////////

  private final void setQuery(BOrd ord)
  {
    try
    {
      // Clears the model, then every row after the header at index 0, so the Match list and the
      // pane are both empty before parseOrd rebuilds them.
      model.expr = null;
      model.qual.clear();
      if (qualPane != null)
      {
        BWidget kids[] = qualPane.getChildWidgets();
        for (int i = 1; i < kids.length; i++)
          qualPane.remove(kids[i].getPropertyInParent());
      }
      
      parseOrd(ord);
      resize();
    } catch (Exception ex) { ex.printStackTrace(); }
  }

  private final void resize()
  {
    // Only resizes when hosted in a BDialog; otherwise this does nothing.
    if (!(getShell() instanceof BDialog)) return;

    BDialog dialog = (BDialog) getShell();
    Insets in = UiEnv.get().getWindowInsets(dialog);
    dialog.computePreferredSize();
    // New height is the content's preferred height plus the window insets; x, y and width are
    // kept, so the dialog only grows or shrinks vertically.
    double ph = dialog.getPreferredHeight() + in.top + in.bottom;
    IRectGeom ib = dialog.getScreenBounds();
    dialog.setScreenBounds(ib.x(), ib.y(), ib.width(), ph);
  }
  
  /**
   * A component space is replaced by its root component before use. If the new base's chooser has
   * the same type, the existing chooser only resets its root. Otherwise the new chooser replaces
   * it in the "extent" slot and support.changed refreshes the rows; when model.expr is set, the
   * chooser is not swapped and the expression list is rebuilt instead.
   */
  public void doBaseChanged(BINavNode node)
  {
    BINavNode base = node;    
    if (node instanceof BComponentSpace)
      base = ((BComponentSpace) node).getRootComponent();
    model.base = base;
    baseLabel.setText(base.getNavDisplayName(null));
    baseLabel.setImage(BImage.make(base.getNavIcon()));
    
    // The period editor is visible only for history bases; toOrd also skips the period when the
    // base is not history.
    periodFE.setVisible(model.isHistoryQuery());
    
    // switch extent chooser implementation to match new base type
    BExtentChooser newChooser = getExtentChooser((BObject) model.base);
    if (extent.getType().equals(newChooser.getType()))
    {
      extent.rootChanged(model.base);
    }
    else if (model.expr == null)
    {
      extent = newChooser;
      extent.setSupport(support);
      extent.rootChanged(model.base);
      extentParent.set("extent", extent);
      support.changed();
    }
    
    if (model.expr != null)
    {
      // preserve old selection      
      ListModel src = model.expr.getList().getModel();
      // The selection is kept by its text and restored below by name, with index 0 as the
      // fallback.
      String seln = src.getItem(src.getSelection().getItem()).toString();

      // set new model
      ListModel model2 = getPropertyModelFromBase();
      model.expr.getList().setModel(model2);
      model.expr.getList().setSelectedIndex(0);      
      for (int i = 0; i < model2.getItemCount(); i++)
      {
        if (model2.getItem(i).toString().equals(seln))
        {
          model.expr.getList().setSelectedIndex(i);
          break;
        }
      }

      model.expr.relayout();
    }
    
  }
  
  /**
   * Finds the Match whose source is the event's drop-down, or the drop-down that owns the event
   * widget, and rebuilds its operator list and value editor. A known property gets operators by
   * value kind and a field editor loaded with the default instance. Typed text that does not equal
   * the selected name, or a type with no instance, gets every operator and a 40-column text field.
   */
  public void doQualChanged(BWidgetEvent event)
  {
    BTextDropDown src;
    if (event.getWidget() instanceof BTextDropDown) 
      src = (BTextDropDown) event.getWidget();
    else
      src = (BTextDropDown) event.getWidget().getParentWidget();
    
    for (int i = 0; i < model.qual.size(); i++)
    {
      Match qual = (Match) model.qual.get(i);
      if (qual.source == src)
      {
        Item selectedItem = (Item) qual.source.getList().getSelectedItem();
        
        if (src.getText().equals(selectedItem.toString()) && selectedItem.obj != null)        
        {
          // BString is tested first, so string properties get only = and like even if they are
          // also comparable.
          if (selectedItem.obj instanceof BString)
            qual.op.getList().setModel(getStringOpModel());
          else if (selectedItem.obj instanceof BIComparable)
            qual.op.getList().setModel(getComparableOpModel());
          else          
            qual.op.getList().setModel(getObjectOpModel());          
          
          BWbFieldEditor ed = BWbFieldEditor.makeFor(selectedItem.obj);
          ed.loadValue(selectedItem.obj);          
          qual.editor = ed;
        }
        else
        {
          qual.op.getList().setModel(getAllOpModel());          
          qual.editor = new BTextField("", 40);
        }
        // The operator resets to the first entry, which is = in every list.
        qual.op.getList().setSelectedIndex(0);
        // Replaces the grid child named "editor" so the new editor appears in the row.
        qual.parent.set("editor", qual.editor);
      }
    }
  }

  /**
   * Seven operators for free-text properties; this is the only list that offers both ordering
   * operators and like.
   */
  private final ListModel getAllOpModel() 
  {
    ListModel model = new DefaultListModel();
    model.addItem("="); 
    model.addItem("!=");
    model.addItem("<"); 
    model.addItem("<=");
    model.addItem(">"); 
    model.addItem(">=");
    model.addItem("like");
    return model;    
  }
  
  private final ListModel getStringOpModel() {
    ListModel model = new DefaultListModel();
    model.addItem("="); 
    model.addItem("like");
    return model;
  }
  
  private final ListModel getComparableOpModel() {
    ListModel model = new DefaultListModel();
    model.addItem("="); 
    model.addItem("!=");
    model.addItem("<"); 
    model.addItem("<=");
    model.addItem(">"); 
    model.addItem(">=");
    return model;
  }
  
  private final ListModel getObjectOpModel() {
    ListModel model = new DefaultListModel();
    model.addItem("="); 
    model.addItem("!=");
    return model;
  }
  
  private final ListModel getPropertyModelFromBase()
  {
    return getPropertyModel((BObject) model.base);
  }
  
  /**
   * Builds a sample instance of the extent's base type, using a generated concrete class when that
   * type is abstract, and lists its script fields. Any failure is printed and passes null on to
   * getPropertyModel.
   */
  private final ListModel getPropertyModelFromExtent()
  {
    BObject baseObj = null;
    try
    {
      Type baseType = extent.getBaseType().getTypeSpec().getResolvedType();
      if (baseType.isAbstract())
        baseObj = (BObject) AbstractStubGen.getConcreteClass(baseType.getTypeClass()).newInstance();
      else
        baseObj = baseType.getInstance();    
    } 
    catch (Throwable ex) { ex.printStackTrace(); } 
      
    return getPropertyModel(baseObj);
  }
  
  /**
   * One Item per script field of baseObj, with the flag set to true, sorted by name.
   */
  private final ListModel getPropertyModel(BObject baseObj)
  {
    ScriptField fields[] = ScriptUtil.scriptFields(baseObj, true);
    Item items[] = new Item[fields.length];
  
    for (int i = 0; i < fields.length; i++)
    {
      items[i] = new Item(
          fields[i].scriptName(), 
          fields[i].scriptDisplayName(baseObj, null),
          null);
      try
      { 
        Type t = Sys.getType(fields[i].scriptType());
        // An abstract or failed field type leaves obj null, and doQualChanged then treats that
        // property as free text.
        if (!t.isAbstract()) items[i].obj = t.getInstance();
      }
      catch (Exception ex) { }
    }
    
    Arrays.sort(items, new ItemComparator());
    ListModel model = new DefaultListModel();
    for (int i = 0; i < items.length; i++)
      model.addItem(items[i]);
    
    return model;
  }
  
  /**
   * Loads a query ord into the editor. Null or empty ords, and ords whose last query is not bql,
   * load nothing. Otherwise the earlier queries become the base, with any history period split
   * off; the bql body is tokenized, its from clause goes to the extent chooser, and each where
   * condition becomes a row once END is reached.
   */
  private final void parseOrd(BOrd ord)
    throws Exception
  {
    if (ord == null || ord.isNull() || ord.toString().length() == 0) return;    
    OrdQuery[] queries = ord.parse();
    OrdQuery query = queries[queries.length - 1];        
    
    ArrayList exprs = new ArrayList();
    ArrayList columns = new ArrayList();
    ArrayList aliases = new ArrayList();
    boolean matchAll = true;
    
    // pull out base ord for query
    int n = queries.length;
    if (query.getScheme().equals("bql"))
    {
      n = queries.length - 1;
      // The queries before the bql one: for "station:|slot:/a|bql:..." that is "station:|slot:/a".
      BOrd base = ord.getSubOrd(0, n);      
      OrdQuery bq[] = base.parse();
      if (bq[bq.length - 1].getScheme().equals("history"))
        base = parseHistorySubOrd(base, bq);        
      // The base is resolved against the editor's original base object, and doBaseChanged may swap
      // the extent chooser before setExtent runs below.
      doBaseChanged((BINavNode) base.resolve(this.base).get());

      // pull raw bql or reference to component
      boolean bql = true;
      String expString = query.getBody();
      // A body with no "select" in any letter case, other than the literal "null", is read as a
      // property reference. Its text up to the first space is looked up by name in model.expr.
      if (expString.toLowerCase().indexOf("select") == -1 && !expString.equals("null"))
      {
        // ord chooser raw bql, try and set property select
        bql = false;
        int qi = 0;
        while (qi < expString.length())
        {
          // For "name = x", qi stops at 4 and the property is "name".
          if (expString.charAt(qi) == ' ') break;
          qi++;          
        }
        if (qi > 0)
        {
          String property = expString.substring(0, qi);
          ListModel m = model.expr.getList().getModel();
          for (int i = 0; i < m.getItemCount(); i++)
          {
            if (((Item) m.getItem(i)).name.equals(property))
            {
              model.expr.getList().setSelectedIndex(i);
              break;
            }
          }
        }
      }

      if (bql)
      {
        // break open the BQL and rebuild
        BqlTokenizer tokenizer = new BqlTokenizer(query.getBody());
        Token t = tokenizer.next();
        while (true)
        {
          // end of input
          if (t.type == Constants.END)
          {
            // "any" is selected if any "or" joined the conditions; otherwise "all" is selected.
            qualDrop.setSelectedIndex(matchAll ? 0 : 1);

            for (int i = 0; i < exprs.size(); i++)
            {
              String expr[] = (String[]) exprs.get(i);
              qualPane.add(null, makeQualSlice(expr));
            }

            return;                        
          }
            
          switch (t.type)
          {
            case Constants.SELECT:
              // selected columns with optional alias
              t = tokenizer.next();
              // Collects dotted identifiers up to FROM, WHERE or END; tokens that are not
              // identifiers, such as "*", are skipped.
              while (t.type != Constants.FROM && t.type != Constants.WHERE && t.type != Constants.END)
              {
                if (t.type == Constants.IDENTIFIER)
                {
                  String column = t.lex;
                  // Each dot joins the token after it, so "out" "value"
                  // becomes "out.value".
                  for (t = tokenizer.next(); t.type == Constants.DOT; t = tokenizer.next())
                  {
                    Token name = tokenizer.next();
                    column = column + '.' + name.lex;
                  }

                  columns.add(column);
                  // After the dotted name, t already holds the next token, so AS is checked
                  // without advancing.
                  if (t.type == Constants.AS)
                  {
                    t = tokenizer.next();
                    aliases.add(t.lex);
                  }                            
                  else
                    aliases.add("");
                  if (t.type == Constants.COMMA)
                    t = tokenizer.next();
                  continue;
                }
                t = tokenizer.next();
              }
              break;

            case Constants.WHERE:
              // conditions
              t = tokenizer.next();
              // Each condition is read as exactly three tokens: dotted name, operator and value.
              // "out.value > 5 or name = x" yields {out.value, >, 5} and {name, =, x} and sets
              // matchAll to false.
              while (t.type != Constants.END)
              {                  
                if (t.lex.equals("and"))
                  t = tokenizer.next();
                else if (t.lex.equals("or"))
                {
                  matchAll = false;
                  t = tokenizer.next();
                }
                  
                String expr[] = new String[3];
                expr[0] = t.lex;
                for (t = tokenizer.next(); t.type == Constants.DOT; t = tokenizer.next())
                {
                  Token name = tokenizer.next();
                  expr[0] = expr[0] + '.' + name.lex;
                }

                expr[1] = t.lex;
                  
                t = tokenizer.next();
                expr[2] = t.lex;
                t = tokenizer.next();
                exprs.add(expr);
              }
              break;

            case Constants.FROM:
              // extent
              t = tokenizer.next();
              StringBuffer buf = new StringBuffer();
              // Tokens are joined with no separator until WHERE or END, and the resulting text is
              // handed to the extent chooser.
              while (t.type != Constants.WHERE && t.type != Constants.END) 
              {
                buf.append(t.lex);
                t = tokenizer.next();
              }
              extent.setExtent(buf.toString());
              break;
                
            default:
              // Any other token, such as one before SELECT, is skipped.
              t = tokenizer.next();
              break;
          }
        }
      }
    }

  }
  
  /**
   * For a body "/a/b?X" the period editor loads X and the base becomes "history:/a/b", after the
   * queries that come before it. With no '?' the period resets to default and the base is returned
   * as given.
   */
  private final BOrd parseHistorySubOrd(BOrd base, OrdQuery[] queries)
  {
    BOrd b = base;      
    OrdQuery last = queries[queries.length - 1];      
    // For the body "/a/b?p", off is 4, the period text is "p" and the path is "/a/b".
    int off = last.getBody().indexOf('?');      
    if (off < 0)
      periodFE.loadValue(BDynamicTimeRange.DEFAULT);
    else
    {
      String range = last.getBody().substring(off + 1);          
      try
      {
        BDynamicTimeRange dtr = BDynamicTimeRange.fromOrdParams(range);
        periodFE.loadValue(dtr);
      }
      catch (Exception ex) { ex.printStackTrace(); }          
      // Earlier queries, such as "station:" in "station:|history:/a/b?p", are put back in front of
      // the rebuilt history query.
      b = BOrd.make("history:" + last.getBody().substring(0, off));          
      if (queries.length > 1)              
        b = BOrd.make(base.getSubOrd(0, queries.length - 1), b);
    }
    return b;
  }
  
  //////////////////////////////////////////////////////////////////
  //// RESOURCES                                 
  //////////////////////////////////////////////////////////////////

  private final BOptions getQueries()
  {
    // Saved queries are the child components of the bqlQueries options; getQueryArray reads their
    // name and query slots.
    return BOptions.load("bqlQueries", BOptions.TYPE);
  }

  private final SavedQuery[] getQueryArray()
  {
    ArrayList queries = new ArrayList();
    // Child order is kept, so the Load menu lists the queries in the same order.
    BComponent q[] = getQueries().getChildComponents();
    for (int i = 0; i < q.length; i++)      
      queries.add(new SavedQuery(q[i].get("name"), q[i].get("query")));
    return (SavedQuery[]) queries.toArray(new SavedQuery[queries.size()]);
  }
  
  /**
   * Report lexicon used by text().
   */
  private static Lexicon lex;
  private static BModule module;
  private static BImage addIcon;
  private static BImage minusIcon;
  private static BImage browseIcon;
  private static BInsets insets;
  /**
   * Agent filter that getExtentChooser uses to find a base's extent chooser.
   */
  static AgentFilter filter = AgentFilter.is("workbench:ExtentChooser");
  
  private static final String text(String key)
  {
    // Keys are prefixed, so text("find") reads ComponentGridQueryEditor.find from the report
    // lexicon.
    return lex.getText("ComponentGridQueryEditor." + key);
  }  
  
  static 
  {
    // Runs once at class load; text(), the Load command and the icons depend on these values, so
    // they exist before any editor is built.
    module = Sys.getModuleForClass(BComponentGridQueryEditor.class);
    lex = Lexicon.make("report");
    addIcon = BImage.make("module://icons/x16/add.png");
    minusIcon = BImage.make("module://icons/x16/subtract.png");
    browseIcon = BImage.make("module://icons/x16/magnifyingGlass.png");
    insets = BInsets.make(3, 6, 3, 6);
  }
  
  //////////////////////////////////////////////////////////////////
  //// FIELDS                                    
  //////////////////////////////////////////////////////////////////
  
  private BObject base;
  /**
   * Space whose root component is the starting base and whose nav parent roots the browse tree.
   */
  private BComponentSpace station;
  private Model model;
  /**
   * Shows the current base's name and icon; doBaseChanged updates it.
   */
  private BLabel baseLabel;
  private BDynamicTimeRangeFE periodFE;
  /**
   * Current extent chooser; doBaseChanged may replace it, and toOrd reads its bql text.
   */
  private BExtentChooser extent;
  /**
   * Grid holding the extent chooser in its "extent" slot so doBaseChanged can swap it in place.
   */
  private BWidget extentParent;
  private Support support;
  /**
   * Header at child 0, then one row per Match in model.qual order.
   */
  private BGridPane qualPane;
  /**
   * All/any selector: index 0 joins rows with and, any other index with or.
   */
  private BListDropDown qualDrop;
  
}
