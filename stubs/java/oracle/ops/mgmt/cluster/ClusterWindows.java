/*
 * Stand-in for the cluster software's Windows service and registry operations on nodes. These
 * machines run Linux, so it only compiles: everything throws ClusterException("Windows only").
 */
package oracle.ops.mgmt.cluster;

/**
 * The constructor and every method always throw ClusterException("Windows only"), so no service or
 * registry entry is ever touched. The real class performs these operations on Windows nodes.
 */
public class ClusterWindows
{
  public ClusterWindows(int mode)
    throws ClusterException
  {
    throw windowsOnly();
  }

  public boolean createServiceOnNode(String serviceName, String binaryPath, int type, String node)
    throws ClusterException
  {
    throw windowsOnly();
  }

  public boolean startServiceOnNode(String serviceName, String node)
    throws ClusterException
  {
    throw windowsOnly();
  }

  public boolean stopServiceOnNode(String serviceName, String node)
    throws ClusterException
  {
    throw windowsOnly();
  }

  public boolean deleteServiceOnNode(String serviceName, String node)
    throws ClusterException
  {
    throw windowsOnly();
  }

  public void createServiceDepOnNode(String serviceName, String[] deps, String node)
    throws ClusterException
  {
    throw windowsOnly();
  }

  public void removeServiceDepOnNode(String serviceName, String[] deps, String node)
    throws ClusterException
  {
    throw windowsOnly();
  }

  public void createRegKeyOnNode(String hive, String subKeyPath, String node)
    throws ClusterException
  {
    throw windowsOnly();
  }

  public void setRegValueOnNode(String fullKeyPath, String valueName, String data, String node)
    throws ClusterException
  {
    throw windowsOnly();
  }

  public void setRegValueOnNode(String fullKeyPath, String valueName, Integer data, String node)
    throws ClusterException
  {
    throw windowsOnly();
  }

  public String getRegStringDataOnNode(String fullKeyPath, String valueName, String node)
    throws ClusterException
  {
    throw windowsOnly();
  }

  public void deleteRegKeyOnNode(String hive, String subKeyPath, String node)
    throws ClusterException
  {
    throw windowsOnly();
  }

  public String[] getRegSubKey(String fullKeyPath, String node)
    throws ClusterException
  {
    throw windowsOnly();
  }

  private static ClusterException windowsOnly()
  {
    return new ClusterException("Windows only");
  }
}
