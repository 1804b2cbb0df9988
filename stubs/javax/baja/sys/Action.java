// Stand-in for the host framework's action slot: only what the report module calls.
package javax.baja.sys;

public final class Action
  extends Slot
{
  Action(Class<?> declaringClass, BValue parameterDefault, BFacets facets)
  {
    super(declaringClass, facets);
    this.parameterDefault = parameterDefault;
  }

  public BValue getParameterDefault() { return parameterDefault; }

  final BValue parameterDefault;
}
