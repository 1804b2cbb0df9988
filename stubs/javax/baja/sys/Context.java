// Stand-in for the host framework's call context: only what the report module calls.
package javax.baja.sys;

import javax.baja.user.BUser;

public interface Context
{
  Context getBase();

  BUser getUser();

  BFacets getFacets();

  BObject getFacet(String name);

  String getLanguage();
}
