// Stand-in for the host framework's script utilities: an object's properties as script fields.
package com.tridium.script;

import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.BComplex;
import javax.baja.sys.BObject;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;

public final class ScriptUtil
{
  public static ScriptField[] scriptFields(BObject obj, boolean includeDynamic)
  {
    List<ScriptField> list = new ArrayList<>();
    if (obj instanceof BComplex)
    {
      BComplex c = (BComplex)obj;
      for (Property p : c.getPropertiesArray())
      {
        if (p.isDynamic() && !includeDynamic) continue;
        BValue v = c.get(p);
        list.add(new ScriptField(p, v == null ? "baja:Object" : v.getType().toString()));
      }
    }
    return list.toArray(new ScriptField[0]);
  }
}
