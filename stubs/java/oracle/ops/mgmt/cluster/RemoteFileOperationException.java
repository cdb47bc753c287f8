/*
 * Stand-in for the cluster software's exception for an operation on several nodes that failed
 * on some of them. It holds a status per node name: 0 means the node is fine.
 */
package oracle.ops.mgmt.cluster;

import java.util.Map;

public class RemoteFileOperationException extends ClusterException
{
  private Map<String, Integer> m_status;

  public RemoteFileOperationException(String msg, Map<String, Integer> status)
  {
    super(msg);
    m_status = status;
  }

  public int getStatus(String nodeName)
    throws NoSuchNodeException
  {
    Integer st = m_status.get(nodeName);
    if (st == null)
    {
      throw new NoSuchNodeException("Node " + nodeName + " was not part of the operation");
    }
    return st.intValue();
  }
}
