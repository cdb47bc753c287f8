/*
 * Stand-in for the cluster software's handle on a cluster database registered in the cluster
 * registry (see oracle.ops.mgmt.cluster.Cluster for where the registry comes from).
 */
package oracle.ops.mgmt.database;

import java.util.Map;

public class ParallelServer
{
  private Map<String, String> m_instNodes;

  /**
   * instNodes: instance SID to node, in registry order.
   */
  public ParallelServer(Map<String, String> instNodes)
  {
    m_instNodes = instNodes;
  }

  public ParallelServerConfig getConfiguration()
    throws ConfigurationException
  {
    return new ParallelServerConfig(m_instNodes);
  }
}
