/*
 * Stand-in for the cluster software's view of a cluster bound to a cluster software home. Node
 * lookups are those of Cluster (see there for the settings).
 */
package oracle.ops.mgmt.cluster;

import java.io.File;

public class ClusterInfo
{
  public ClusterInfo(String crsHome)
    throws ClusterException
  {
    if (!new File(crsHome).isDirectory())
    {
      throw new ClusterException("Cluster software home " + crsHome + " does not exist");
    }
  }

  public String getHostName(String node)
    throws ClusterException
  {
    return Cluster.getHostName(node);
  }
}
