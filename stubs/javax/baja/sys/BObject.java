// Stand-in for the host framework's root object class: only what the report module calls.
package javax.baja.sys;

import javax.baja.agent.AgentList;

public abstract class BObject
{
  public abstract Type getType();

  public AgentList getAgents(Context cx) { return Sys.agentsFor(getClass()); }

  public AgentList getAgents() { return getAgents(null); }

  public String toString(Context cx) { return getType().toString(); }

  public String toString() { return toString(null); }

  public boolean isNull() { return false; }

  public boolean isComponent() { return false; }

  public BComponent asComponent() { return (BComponent)this; }

  public boolean equivalent(Object obj) { return equals(obj); }

  public BIcon getIcon() { return BIcon.std("object.png"); }
}
