// Stand-in for the host framework's stub generator: gives a registered concrete class that extends an abstract one.
package com.tridium.util;

import java.util.List;

import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Sys;

public final class AbstractStubGen
{
  public static Class<?> getConcreteClass(Class<?> abstractClass)
  {
    List<Class<?>> classes = Sys.getConcreteTypes(abstractClass);
    if (classes.isEmpty()) throw new BajaRuntimeException("No concrete type for " + abstractClass.getName());
    return classes.get(0);
  }
}
