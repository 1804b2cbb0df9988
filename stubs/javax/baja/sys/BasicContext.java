// Stand-in for the host framework's plain context: only what the report module calls.
package javax.baja.sys;

import javax.baja.user.BUser;

public class BasicContext
  implements Context
{
  public BasicContext(Context base, BFacets facets)
  {
    this.base = base;
    this.facets = facets;
  }

  public Context getBase() { return base; }

  public BUser getUser() { return base == null ? null : base.getUser(); }

  public BFacets getFacets() { return facets; }

  public BObject getFacet(String name)
  {
    BObject v = facets.get(name);
    return v == null && base != null ? base.getFacet(name) : v;
  }

  public String getLanguage() { return base == null ? Sys.getLanguage() : base.getLanguage(); }

  private final Context base;
  private final BFacets facets;
}
