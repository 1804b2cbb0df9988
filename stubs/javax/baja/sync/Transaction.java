// Stand-in for the host framework's transaction: a local station applies each change at once.
package javax.baja.sync;

import javax.baja.sys.BComponent;
import javax.baja.sys.Context;

public final class Transaction
{
  public static Context start(BComponent component, Context cx) { return cx; }

  public static void end(BComponent component, Context cx) {}
}
