// Stand-in for the host framework's topic slot: only what the report module calls.
package javax.baja.sys;

public final class Topic
  extends Slot
{
  Topic(Class<?> declaringClass, BFacets facets)
  {
    super(declaringClass, facets);
  }
}
