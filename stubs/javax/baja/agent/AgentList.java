// Stand-in for the host framework's agent list: only what the report module calls.
package javax.baja.agent;

import java.util.ArrayList;
import java.util.List;

public final class AgentList
{
  public AgentList(List<AgentInfo> list) { this.list = new ArrayList<>(list); }

  public AgentList filter(AgentFilter filter)
  {
    List<AgentInfo> out = new ArrayList<>();
    for (AgentInfo a : list) if (filter.accept(a)) out.add(a);
    return new AgentList(out);
  }

  public void toTop(String agentId)
  {
    for (int i = 0; i < list.size(); i++)
      if (list.get(i).getAgentId().equals(agentId)) list.add(0, list.remove(i));
  }

  public AgentInfo getDefault() { return list.isEmpty() ? null : list.get(0); }

  public AgentInfo get(int i) { return list.get(i); }

  public int size() { return list.size(); }

  public String toString() { return list.toString(); }

  private final List<AgentInfo> list;
}
