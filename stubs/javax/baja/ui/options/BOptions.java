// Stand-in for the host framework's user options: a named component per options file, empty until a driver fills it.
package javax.baja.ui.options;

import java.util.HashMap;
import java.util.Map;

import javax.baja.sys.BComponent;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BOptions
  extends BComponent
{
  public static synchronized BOptions load(String name, Type type)
  {
    return loaded.computeIfAbsent(name, n ->
    {
      try { return (BOptions)type.getTypeClass().getDeclaredConstructor().newInstance(); }
      catch (ReflectiveOperationException e) { throw new BajaRuntimeException(e); }
    });
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BOptions.class);

  private static final Map<String, BOptions> loaded = new HashMap<>();
}
