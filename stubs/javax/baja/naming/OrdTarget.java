// Stand-in for the host framework's resolved ord target: resolves station:, slot:, file:, bql: and history: queries.
package javax.baja.naming;

import com.tridium.bql.BqlQuery;

import java.io.File;

import javax.baja.file.BLocalFile;
import javax.baja.nav.BNavContainer;
import javax.baja.space.BComponentSpace;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Sys;

public final class OrdTarget
{
  static OrdTarget resolve(BOrd ord, BObject base)
  {
    BObject cur = base;
    for (OrdQuery q : ord.parse())
    {
      String body = q.getBody();
      switch (q.getScheme())
      {
        case "local": break;
        case "station": cur = spaceOf(cur); break;
        case "slot": cur = resolveSlot(cur, body, ord); break;
        case "file":
          BComponentSpace space = spaceOf(cur);
          String path = body.startsWith("^") ? body.substring(1) : body;
          cur = new BLocalFile(space, path.isEmpty() ? space.getHome() : new File(space.getHome(), path));
          break;
        case "bql": cur = BqlQuery.evaluate(cur == null ? spaceOf(null) : cur, body); break;
        // A history: ord gives only a named navigation node with no children, where the host
        // framework resolves the history itself.
        case "history": cur = new BNavContainer("history:" + body, body.substring(body.lastIndexOf('/') + 1), null); break;
        // Schemes other than the six handled above throw here, while the host framework resolves
        // further schemes.
        default: throw new BajaRuntimeException("Unsupported ord scheme: " + q.getScheme());
      }
    }
    return new OrdTarget(ord, cur);
  }

  private static BComponentSpace spaceOf(BObject obj)
  {
    if (obj instanceof BComponentSpace) return (BComponentSpace)obj;
    if (obj instanceof BComponent && ((BComponent)obj).getComponentSpace() != null) return ((BComponent)obj).getComponentSpace();
    if (obj instanceof BLocalFile) return ((BLocalFile)obj).getSpace();
    if (Sys.getStation() == null) throw new BajaRuntimeException("No station to resolve against");
    return Sys.getStation();
  }

  private static BObject resolveSlot(BObject cur, String body, BOrd ord)
  {
    BObject obj = cur;
    if (body.startsWith("/") || obj == null || obj instanceof BComponentSpace) obj = spaceOf(cur).getRootComponent();
    for (String name : body.split("/"))
    {
      if (name.isEmpty()) continue;
      if (!(obj instanceof BComplex)) throw new BajaRuntimeException("Unresolved ord: " + ord);
      obj = name.equals("..") ? ((BComplex)obj).getParent() : ((BComplex)obj).get(name);
      if (obj == null) throw new BajaRuntimeException("Unresolved ord: " + ord);
    }
    return obj;
  }

  private OrdTarget(BOrd ord, BObject obj)
  {
    this.ord = ord;
    this.obj = obj;
  }

  public BObject get() { return obj; }

  public BOrd getOrd() { return ord; }

  public String toString() { return ord.toString(); }

  private final BOrd ord;
  private final BObject obj;
}
