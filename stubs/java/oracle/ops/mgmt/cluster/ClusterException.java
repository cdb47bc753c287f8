/*
 * Stand-in for the cluster software's base checked exception. Every instance carries a
 * non-empty message: the callers treat an empty message as success.
 */
package oracle.ops.mgmt.cluster;

public class ClusterException extends Exception
{
  public ClusterException(String msg)
  {
    super(msg);
  }
}
