// Stand-in for the host framework's frozen slot table: a class's public static final slots, superclass first.
package javax.baja.sys;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class SlotMap
{
  static synchronized List<Slot> of(Class<?> cls)
  {
    List<Slot> list = maps.get(cls);
    if (list != null) return list;
    list = new ArrayList<>();
    if (cls.getSuperclass() != null && BObject.class.isAssignableFrom(cls.getSuperclass()))
      list.addAll(of(cls.getSuperclass()));
    for (Field f : cls.getDeclaredFields())
    {
      int m = f.getModifiers();
      if (!Modifier.isStatic(m) || !Modifier.isPublic(m) || !Slot.class.isAssignableFrom(f.getType())) continue;
      try
      {
        Slot slot = (Slot)f.get(null);
        if (slot == null) return list;
        if (slot.name == null) slot.name = f.getName();
        list.add(slot);
      }
      catch (IllegalAccessException e) { throw new BajaRuntimeException(e); }
    }
    maps.put(cls, list);
    return list;
  }

  private static final Map<Class<?>, List<Slot>> maps = new HashMap<>();
}
