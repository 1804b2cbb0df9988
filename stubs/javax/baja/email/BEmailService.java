// Stand-in for the host framework's email service: its children are the outgoing accounts.
package javax.baja.email;

import javax.baja.sys.BComponent;
import javax.baja.sys.BIService;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BEmailService
  extends BComponent
  implements BIService
{
  public Type[] getServiceTypes() { return new Type[] { TYPE }; }

  public void serviceStarted() {}

  public void serviceStopped() {}

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BEmailService.class);
}
