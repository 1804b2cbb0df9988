// Stand-in for the host framework's script field: a property seen by scripts and queries.
package com.tridium.script;

import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Property;

public final class ScriptField
{
  ScriptField(Property property, String typeSpec)
  {
    this.property = property;
    this.typeSpec = typeSpec;
  }

  public String scriptName() { return property.getName(); }

  public String scriptDisplayName(BObject obj, Context cx) { return property.getName(); }

  public String scriptType() { return typeSpec; }

  private final Property property;
  private final String typeSpec;
}
