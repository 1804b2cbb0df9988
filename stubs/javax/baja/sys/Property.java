// Stand-in for the host framework's property slot: only what the report module calls.
package javax.baja.sys;

public final class Property
  extends Slot
{
  Property(Class<?> declaringClass, String name, BValue defaultValue, BFacets facets)
  {
    super(declaringClass, facets);
    this.name = name;
    this.defaultValue = defaultValue;
  }

  public boolean isDynamic() { return declaringClass == null; }

  final BValue defaultValue;
}
