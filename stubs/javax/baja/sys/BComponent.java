// Stand-in for the host framework's component class: only what the report module calls.
package javax.baja.sys;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.nav.BINavNode;
import javax.baja.space.BComponentSpace;
import javax.baja.util.IFuture;

public class BComponent
  extends BComplex
  implements BINavNode
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BComponent.class);

////////////////////////////////////////////////////////////////
// Tree
////////////////////////////////////////////////////////////////

  public boolean isComponent() { return true; }

  public BComponent asComponent() { return this; }

  public BComponent[] getChildComponents()
  {
    List<BComponent> list = new ArrayList<>();
    for (Property p : getPropertiesArray())
    {
      BValue v = get(p);
      if (v instanceof BComponent) list.add((BComponent)v);
    }
    return list.toArray(new BComponent[0]);
  }

  public BComponentSpace getComponentSpace()
  {
    BComplex c = this;
    while (c.getParent() != null) c = c.getParent();
    return c instanceof BComponent ? ((BComponent)c).space : null;
  }

  public void setComponentSpace(BComponentSpace space) { this.space = space; }

  public String getDisplayName(Context cx)
  {
    String name = getName();
    return name == null ? getType().getTypeName() : SlotPath.unescape(name);
  }

  public SlotPath getSlotPath()
  {
    if (getParent() == null) return new SlotPath("/");
    StringBuilder sb = new StringBuilder();
    for (BComplex c = this; c.getParent() != null; c = c.getParent()) sb.insert(0, "/" + c.getName());
    return new SlotPath(sb.toString());
  }

  public BOrd getNavOrd() { return BOrd.make("station:|" + getSlotPath()); }

  public String getNavName() { return getName(); }

  public String getNavDisplayName(Context cx) { return getDisplayName(cx); }

  public BINavNode getNavParent()
  {
    return getParent() instanceof BComponent ? (BINavNode)getParent() : getComponentSpace();
  }

  public BINavNode[] getNavChildren() { return getChildComponents(); }

  public BIcon getNavIcon() { return getIcon(); }

////////////////////////////////////////////////////////////////
// Runtime
////////////////////////////////////////////////////////////////

  public boolean isRunning() { return running; }

  public void started() throws Exception {}

  public void stopped() throws Exception {}

  public void changed(Property property, Context cx) {}

  public final void start()
  {
    if (running) return;
    running = true;
    try
    {
      started();
      if (this instanceof BIService) Sys.serviceStarted((BIService)this);
    }
    catch (Exception e) { throw new BajaRuntimeException(e); }
    for (BComponent kid : getChildComponents()) kid.start();
  }

  public final void stop()
  {
    if (!running) return;
    for (BComponent kid : getChildComponents()) kid.stop();
    running = false;
    try
    {
      if (this instanceof BIService) Sys.serviceStopped((BIService)this);
      stopped();
    }
    catch (Exception e) { throw new BajaRuntimeException(e); }
  }

  void childAdded(BValue v)
  {
    if (running && v instanceof BComponent) ((BComponent)v).start();
  }

  void unparent()
  {
    stop();
    super.unparent();
  }

  void changedIn(BComplex where, Property p, Context cx)
  {
    if (where == this && running) changed(p, cx);
    if (!listeners.isEmpty())
    {
      BComponentEvent event = new BComponentEvent();
      for (Consumer<BComponentEvent> l : new ArrayList<>(listeners)) l.accept(event);
    }
    super.changedIn(where, p, cx);
  }

  public void subscribe(Consumer<BComponentEvent> listener) { listeners.add(listener); }

////////////////////////////////////////////////////////////////
// Actions and topics
////////////////////////////////////////////////////////////////

  public BValue invoke(Action action, BValue arg, Context cx)
  {
    // Unlike the host framework, whose invoke runs the action and returns its result, this stub
    // goes through post and always returns null.
    post(action, arg, cx);
    return null;
  }

  public BValue invoke(Action action, BValue arg) { return invoke(action, arg, null); }

  public IFuture post(Action action, BValue arg, Context cx)
  {
    // Runs the action at once on the calling thread and returns no future, where the host
    // framework can queue an asynchronous action and run it later.
    doInvoke(action, arg, cx);
    return null;
  }

  public BValue doInvoke(Action action, BValue arg, Context cx)
  {
    String name = "do" + Character.toUpperCase(action.getName().charAt(0)) + action.getName().substring(1);
    for (Method m : getClass().getMethods())
    {
      if (!m.getName().equals(name)) continue;
      Object[] args = m.getParameterCount() == 0 ? new Object[0]
        : m.getParameterCount() == 1 ? new Object[] { arg } : new Object[] { arg, cx };
      try
      {
        Object r = m.invoke(this, args);
        return r instanceof BValue ? (BValue)r : null;
      }
      catch (InvocationTargetException e)
      {
        if (e.getCause() instanceof RuntimeException) throw (RuntimeException)e.getCause();
        if (e.getCause() instanceof Error) throw (Error)e.getCause();
        throw new BajaRuntimeException(e.getCause());
      }
      catch (IllegalAccessException e)
      {
        throw new BajaRuntimeException(e);
      }
    }
    throw new BajaRuntimeException("No method " + name + " on " + getType());
  }

  public void fire(Topic topic, BValue event, Context cx)
  {
    for (Link link : new ArrayList<>(links))
      if (link.sourceSlot == topic) link.target.invoke((Action)link.targetSlot, event, cx);
  }

  public void linkTo(BComponent source, Slot sourceSlot, Slot targetSlot)
  {
    // Only records the link on the source for fire to use; unlike the host framework, no link slot
    // is added to this component.
    source.links.add(new Link(this, sourceSlot, targetSlot));
  }

  private static final class Link
  {
    Link(BComponent target, Slot sourceSlot, Slot targetSlot)
    {
      this.target = target;
      this.sourceSlot = sourceSlot;
      this.targetSlot = targetSlot;
    }

    final BComponent target;
    final Slot sourceSlot;
    final Slot targetSlot;
  }

  private boolean running;
  private BComponentSpace space;
  private final List<Link> links = new ArrayList<>();
  private final List<Consumer<BComponentEvent>> listeners = new ArrayList<>();
}
