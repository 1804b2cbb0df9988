// Stand-in for the host framework's complex value class: only what the report module calls.
package javax.baja.sys;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BComplex
  extends BValue
{
////////////////////////////////////////////////////////////////
// Slot declarations
////////////////////////////////////////////////////////////////

  protected static Property newProperty(int flags, BValue def, BFacets facets)
  {
    // The flags argument is ignored here and in the other newProperty, newAction and newTopic
    // overloads, so no slot is read-only, hidden or otherwise flagged, unlike the host framework,
    // which keeps the flags on each frozen slot.
    return new Property(caller(), null, def, facets);
  }

  protected static Property newProperty(int flags, String def, BFacets facets)
  {
    return new Property(caller(), null, BString.make(def), facets);
  }

  protected static Property newProperty(int flags, boolean def, BFacets facets)
  {
    return new Property(caller(), null, BBoolean.make(def), facets);
  }

  protected static Property newProperty(int flags, int def, BFacets facets)
  {
    return new Property(caller(), null, BInteger.make(def), facets);
  }

  protected static Property newProperty(int flags, double def, BFacets facets)
  {
    return new Property(caller(), null, BDouble.make(def), facets);
  }

  protected static Action newAction(int flags, BValue parameterDefault, BFacets facets)
  {
    return new Action(caller(), parameterDefault, facets);
  }

  protected static Action newAction(int flags, BFacets facets)
  {
    return new Action(caller(), null, facets);
  }

  protected static Topic newTopic(int flags, BFacets facets)
  {
    return new Topic(caller(), facets);
  }

  private static Class<?> caller()
  {
    return StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE)
      .walk(s -> s.map(StackWalker.StackFrame::getDeclaringClass).filter(c -> c != BComplex.class).findFirst().get());
  }

////////////////////////////////////////////////////////////////
// Slots
////////////////////////////////////////////////////////////////

  private void loadProperties()
  {
    if (values != null) return;
    values = new HashMap<>();
    props = new ArrayList<>();
    for (Slot s : SlotMap.of(getClass()))
    {
      if (!(s instanceof Property)) continue;
      Property p = (Property)s;
      props.add(p);
      BValue v = p.defaultValue;
      if (v instanceof BComplex) v = adopt(p, ((BComplex)v).newCopy());
      values.put(p, v);
    }
  }

  public BComplex loadSlots() { loadProperties(); return this; }

  public Property[] getPropertiesArray()
  {
    loadProperties();
    return props.toArray(new Property[0]);
  }

  public Slot[] getSlotsArray()
  {
    List<Slot> list = new ArrayList<>(SlotMap.of(getClass()));
    for (Property p : getPropertiesArray()) if (p.isDynamic()) list.add(p);
    return list.toArray(new Slot[0]);
  }

  public Slot getSlot(String name)
  {
    for (Slot s : getSlotsArray()) if (s.getName().equals(name)) return s;
    return null;
  }

  public Property getProperty(String name)
  {
    Slot s = getSlot(name);
    return s instanceof Property ? (Property)s : null;
  }

  public BFacets getSlotFacets(Slot slot) { return slot.getFacets(); }

////////////////////////////////////////////////////////////////
// Get and set
////////////////////////////////////////////////////////////////

  public BValue get(Property p)
  {
    loadProperties();
    return values.get(p);
  }

  public BValue get(String name)
  {
    Property p = getProperty(name);
    return p == null ? null : get(p);
  }

  public String getString(Property p) { return ((BString)get(p)).getString(); }
  public boolean getBoolean(Property p) { return ((BBoolean)get(p)).getBoolean(); }
  public int getInt(Property p) { return ((BInteger)get(p)).getInt(); }
  public double getDouble(Property p) { return ((BNumber)get(p)).getDouble(); }

  public void setString(Property p, String v, Context cx) { set(p, BString.make(v), cx); }
  public void setBoolean(Property p, boolean v, Context cx) { set(p, BBoolean.make(v), cx); }
  public void setInt(Property p, int v, Context cx) { set(p, BInteger.make(v), cx); }
  public void setDouble(Property p, double v, Context cx) { set(p, BDouble.make(v), cx); }

  public void set(String name, BValue v)
  {
    Property p = getProperty(name);
    if (p == null) add(name, v, null);
    else set(p, v, null);
  }

  public void set(Property p, BValue v) { set(p, v, null); }

  public void set(Property p, BValue v, Context cx)
  {
    loadProperties();
    if (!values.containsKey(p)) throw new IllegalArgumentException("No property " + p.getName() + " on " + getType());
    BValue old = values.get(p);
    if (old instanceof BComplex && old != v) ((BComplex)old).unparent();
    values.put(p, adopt(p, v));
    changedIn(this, p, cx);
  }

  public Property add(String name, BValue v) { return add(name, v, null); }

  public Property add(String name, BValue v, Context cx)
  {
    loadProperties();
    if (name == null) name = uniqueName(v);
    // A clashing name throws IllegalArgumentException here, where the host framework throws its
    // DuplicateSlotException.
    if (getSlot(name) != null) throw new IllegalArgumentException("Duplicate name: " + name);
    Property p = new Property(null, name, null, null);
    props.add(p);
    values.put(p, adopt(p, v));
    childAdded(v);
    changedIn(this, p, cx);
    return p;
  }

  public void remove(Property p) { remove(p, null); }

  public void remove(String name) { remove(getProperty(name), null); }

  public void remove(Property p, Context cx)
  {
    loadProperties();
    if (!p.isDynamic()) throw new IllegalArgumentException("Cannot remove frozen property " + p.getName());
    BValue v = values.remove(p);
    props.remove(p);
    if (v instanceof BComplex) ((BComplex)v).unparent();
    changedIn(this, p, cx);
  }

  private String uniqueName(BValue v)
  {
    String base = v.getType().getTypeName();
    String name = base;
    for (int i = 1; getSlot(name) != null; i++) name = base + i;
    return name;
  }

  private BValue adopt(Property p, BValue v)
  {
    if (v instanceof BComplex)
    {
      BComplex c = (BComplex)v;
      // A value already parented elsewhere is silently copied here, whereas the host framework
      // rejects it with AlreadyParentedException.
      if (c.parent != null && c.parent != this) c = (BComplex)c.newCopy();
      c.parent = this;
      c.propInParent = p;
      return c;
    }
    return v;
  }

  void unparent()
  {
    parent = null;
    propInParent = null;
  }

  void childAdded(BValue v) {}

  void changedIn(BComplex where, Property p, Context cx)
  {
    if (parent != null) parent.changedIn(where, propInParent, cx);
  }

////////////////////////////////////////////////////////////////
// Tree
////////////////////////////////////////////////////////////////

  public BComplex getParent() { return parent; }

  public Property getPropertyInParent() { return propInParent; }

  public String getName() { return propInParent == null ? null : propInParent.getName(); }

  public BValue newCopy()
  {
    try
    {
      BComplex copy = getClass().getDeclaredConstructor().newInstance();
      for (Property p : getPropertiesArray())
      {
        BValue v = get(p);
        if (v instanceof BComplex) v = ((BComplex)v).newCopy();
        if (p.isDynamic()) copy.add(p.getName(), v, null);
        else copy.set(p, v, null);
      }
      return copy;
    }
    catch (ReflectiveOperationException e)
    {
      throw new BajaRuntimeException(e);
    }
  }

  BComplex parent;
  Property propInParent;
  private List<Property> props;
  private Map<Property, BValue> values;
}
