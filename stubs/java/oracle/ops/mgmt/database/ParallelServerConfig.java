/*
 * Stand-in for the cluster software's configuration of a registered cluster database: its
 * instances and the node of each.
 */
package oracle.ops.mgmt.database;

import java.util.Map;

public class ParallelServerConfig
{
  private Map<String, String> m_instNodes;

  ParallelServerConfig(Map<String, String> instNodes)
  {
    m_instNodes = instNodes;
  }

  public String[] enumerateInstances()
  {
    return m_instNodes.keySet().toArray(new String[m_instNodes.size()]);
  }

  public String getNode(String sid)
  {
    return m_instNodes.get(sid);
  }
}
