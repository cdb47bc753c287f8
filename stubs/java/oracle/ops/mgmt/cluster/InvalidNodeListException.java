/*
 * Stand-in for the cluster software's exception for a node list naming a node that is not part
 * of the cluster.
 */
package oracle.ops.mgmt.cluster;

public class InvalidNodeListException extends ClusterException
{
  public InvalidNodeListException(String msg)
  {
    super(msg);
  }
}
