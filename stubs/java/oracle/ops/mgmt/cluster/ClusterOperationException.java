/*
 * Stand-in for the cluster software's exception for a cluster-wide check that failed on some
 * addresses. It holds a status per IP address string: 0 means fine on that address.
 */
package oracle.ops.mgmt.cluster;

import java.util.Map;

public class ClusterOperationException extends ClusterException
{
  private Map<String, Integer> m_status;

  public ClusterOperationException(String msg, Map<String, Integer> status)
  {
    super(msg);
    m_status = status;
  }

  public int getStatus(String ipAddr)
    throws NoSuchNodeException
  {
    Integer st = m_status.get(ipAddr);
    if (st == null)
    {
      throw new NoSuchNodeException("Address " + ipAddr + " was not part of the operation");
    }
    return st.intValue();
  }
}
