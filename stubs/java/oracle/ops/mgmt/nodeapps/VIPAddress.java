/*
 * Stand-in for the cluster software's VIP address of a node (the type VIP.getVIPAddress()
 * returns).
 */
package oracle.ops.mgmt.nodeapps;

public class VIPAddress
{
  private String m_name;

  VIPAddress(String name)
  {
    m_name = name;
  }

  public String getVIPName()
  {
    return m_name;
  }
}
