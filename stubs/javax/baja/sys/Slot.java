// Stand-in for the host framework's slot class: only what the report module calls.
package javax.baja.sys;

public abstract class Slot
{
  Slot(Class<?> declaringClass, BFacets facets)
  {
    this.declaringClass = declaringClass;
    this.facets = facets == null ? BFacets.NULL : facets;
  }

  public String getName()
  {
    if (name == null && declaringClass != null) SlotMap.of(declaringClass);
    return name;
  }

  public BFacets getFacets() { return facets; }

  public String toString() { return getName(); }

  final Class<?> declaringClass;
  final BFacets facets;
  String name;
}
