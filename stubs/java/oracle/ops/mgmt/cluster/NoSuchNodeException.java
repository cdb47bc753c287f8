/*
 * Stand-in for the cluster software's exception for a node (or address) that has no status in
 * a failed operation.
 */
package oracle.ops.mgmt.cluster;

public class NoSuchNodeException extends ClusterException
{
  public NoSuchNodeException(String msg)
  {
    super(msg);
  }
}
