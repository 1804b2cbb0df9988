// Stand-in for the host framework's agent registration: only what the report module calls.
package javax.baja.agent;

import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Sys;

public final class AgentInfo
{
  public AgentInfo(String agentId, String className)
  {
    this.agentId = agentId;
    this.className = className;
  }

  public String getAgentId() { return agentId; }

  public Object getInstance() { return Sys.getType(agentId).getInstance(); }

  Class<?> getAgentClass()
  {
    try { return Class.forName(className, false, AgentInfo.class.getClassLoader()); }
    catch (ClassNotFoundException e) { throw new BajaRuntimeException(e); }
  }

  public String toString() { return agentId; }

  private final String agentId;
  private final String className;
}
