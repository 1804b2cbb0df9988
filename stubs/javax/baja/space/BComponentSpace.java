// Stand-in for the host framework's component space (the station): a root component and a home folder.
package javax.baja.space;

import java.io.File;

import javax.baja.naming.BOrd;
import javax.baja.nav.BINavNode;
import javax.baja.nav.BNavContainer;
import javax.baja.sys.BComponent;
import javax.baja.sys.BIcon;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BComponentSpace
  extends BObject
  implements BINavNode
{
  public BComponentSpace(String name, BComponent root, File home)
  {
    this.name = name;
    this.root = root;
    this.home = home;
    root.setComponentSpace(this);
  }

  public BComponent getRootComponent() { return root; }

  public File getHome() { return home; }

  public void start()
  {
    Sys.setStation(this);
    root.start();
  }

  public void stop()
  {
    root.stop();
    if (Sys.getStation() == this) Sys.setStation(null);
  }

  public BOrd getNavOrd() { return BOrd.make("station:"); }

  public String getNavName() { return name; }

  public String getNavDisplayName(Context cx) { return name; }

  public BINavNode getNavParent()
  {
    if (host == null) host = new BNavContainer("local:", "localhost", new BINavNode[] { this });
    return host;
  }

  public BINavNode[] getNavChildren() { return root.getChildComponents(); }

  public BIcon getNavIcon() { return BIcon.std("station.png"); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BComponentSpace.class);

  private final String name;
  private final BComponent root;
  private final File home;
  private BINavNode host;
}
