/*
 * Stand-in for the cluster software's node VIP resource. In the simulated cluster (see
 * oracle.ops.mgmt.cluster.Cluster) the VIP name of every node is this machine's host name;
 * without a cluster there is no VIP.
 */
package oracle.ops.mgmt.nodeapps;

import oracle.ops.mgmt.cluster.Cluster;
import oracle.ops.mgmt.cluster.ClusterException;

public class VIP
{
  private String m_node;

  public VIP(String node)
  {
    m_node = node;
  }

  public VIPAddress getVIPAddress()
    throws ClusterException
  {
    if (!Cluster.isCluster())
    {
      throw new ClusterException("Cluster software is not installed on this machine");
    }
    if (!Cluster.isThisMachine(m_node))
    {
      throw new ClusterException("No VIP is configured for node " + m_node);
    }
    return new VIPAddress(Cluster.getLocalHostName());
  }
}
