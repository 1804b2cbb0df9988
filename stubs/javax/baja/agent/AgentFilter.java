// Stand-in for the host framework's agent filter: only what the report module calls.
package javax.baja.agent;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class AgentFilter
{
  public static AgentFilter is(Type type) { return new AgentFilter(type, null); }

  public static AgentFilter is(String typeSpec) { return new AgentFilter(null, typeSpec); }

  private AgentFilter(Type type, String spec)
  {
    this.type = type;
    this.spec = spec;
  }

  boolean accept(AgentInfo info)
  {
    if (type == null) type = Sys.getType(spec);
    return type.getTypeClass().isAssignableFrom(info.getAgentClass());
  }

  private Type type;
  private final String spec;
}
