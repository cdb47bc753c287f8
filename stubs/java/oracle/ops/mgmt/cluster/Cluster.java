/*
 * Stand-in for the cluster software's node API (a host program that cannot run here).
 *
 * Settings, all Java system properties:
 *   oracle.ops.cluster.nodes=node1,node2
 *       Switches on a simulated cluster. Unset or empty: no cluster software, isCluster() is
 *       false. Set: every listed node is this machine, so paths are shared between the nodes
 *       and operations "on a node" happen here. The local node is the entry equal to this
 *       machine's short or full host name, else the first entry. Host name and VIP name of
 *       every node are this machine's host name.
 *   oracle.ops.cluster.db.<DB_UNIQUE_NAME>=inst1:node1,inst2:node2
 *       The cluster database registry: the instances of a database and the node of each
 *       (the name is matched ignoring case). Unset: the database is not registered.
 *   oracle.ops.cluster.asm=+ASM1:node1,+ASM2:node2
 *       The ASM registry: ASM instances and their nodes. Their home is ORACLE_HOME (the shared
 *       home). Unset: no ASM registered.
 *   CRS_HOME
 *       The cluster software home given by oracle.ops.mgmt.has.Util; unset means none.
 * Without a cluster, nodes that name this machine ("localhost", its host name) still work
 * locally; any other node is unreachable.
 */
package oracle.ops.mgmt.cluster;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.database.ParallelServer;

public class Cluster
{
  public static boolean isCluster()
  {
    return getNodeNames().length > 0;
  }

  public static String getLocalNode()
    throws ClusterException
  {
    String[] nodes = getNodeNames();
    if (nodes.length == 0)
    {
      throw new ClusterException("Cluster software is not installed on this machine");
    }
    String host = getLocalHostName();
    String shortHost = host.indexOf('.') > 0 ? host.substring(0, host.indexOf('.')) : host;
    for (int i = 0; i < nodes.length; i++)
    {
      if (nodes[i].equalsIgnoreCase(shortHost) || nodes[i].equalsIgnoreCase(host))
      {
        return nodes[i];
      }
    }
    return nodes[0];
  }

  public static String getHostName(String node)
    throws ClusterException
  {
    if (isThisMachine(node))
    {
      return getLocalHostName();
    }
    return node;
  }

  public static boolean isSharedPath(String path, String[] nodes)
    throws InvalidNodeListException, ClusterException
  {
    for (int i = 0; i < nodes.length; i++)
    {
      if (!isThisMachine(nodes[i]))
      {
        throw new InvalidNodeListException("Node " + nodes[i] + " is not part of the cluster");
      }
    }
    // Every node is this machine, so each one sees the same files.
    return true;
  }

  public static void isPortAvailable(String[] ipAddrs, int port)
    throws ClusterException
  {
    Map<String, Integer> status = new LinkedHashMap<String, Integer>();
    boolean failed = false;
    for (int i = 0; i < ipAddrs.length; i++)
    {
      int st = 1;
      try
      {
        InetAddress addr = InetAddress.getByName(ipAddrs[i]);
        if (addr.isLoopbackAddress() || addr.isAnyLocalAddress()
            || NetworkInterface.getByInetAddress(addr) != null)
        {
          ServerSocket s = new ServerSocket(port, 0, addr);
          s.close();
          st = 0;
        }
      }
      catch (IOException e)
      {
        st = 1;
      }
      status.put(ipAddrs[i], Integer.valueOf(st));
      failed = failed || st != 0;
    }
    if (failed)
    {
      throw new ClusterOperationException("Port " + port + " is not available on every address: "
          + status, status);
    }
  }

  public static Version getParallelServerVersion(String dbUniqueName)
    throws ConfigurationException
  {
    getRegisteredInstances(dbUniqueName);
    return new Version();
  }

  public static ParallelServer getParallelServer(String dbUniqueName, String unused, Version v)
    throws ConfigurationException
  {
    return new ParallelServer(getRegisteredInstances(dbUniqueName));
  }

  /**
   * Instance to node map of a registered database; throws when it is not registered.
   */
  static Map<String, String> getRegisteredInstances(String dbUniqueName)
    throws ConfigurationException
  {
    if (!isCluster())
    {
      throw new ConfigurationException("Cluster software is not installed on this machine");
    }
    String prefix = "oracle.ops.cluster.db.";
    for (String key : System.getProperties().stringPropertyNames())
    {
      if (key.startsWith(prefix) && key.substring(prefix.length()).equalsIgnoreCase(dbUniqueName))
      {
        return parseSidNodeList(System.getProperty(key));
      }
    }
    throw new ConfigurationException("Database " + dbUniqueName
        + " is not registered with the cluster");
  }

  /**
   * Helper for the other stand-in classes: parses "sid1:node1,sid2:node2" into an ordered map.
   */
  public static Map<String, String> parseSidNodeList(String value)
  {
    Map<String, String> map = new LinkedHashMap<String, String>();
    String[] pairs = value.split(",");
    for (int i = 0; i < pairs.length; i++)
    {
      int colon = pairs[i].indexOf(':');
      if (colon > 0)
      {
        map.put(pairs[i].substring(0, colon).trim(), pairs[i].substring(colon + 1).trim());
      }
    }
    return map;
  }

  /**
   * Helper for the other stand-in classes: the simulated cluster's node names, empty when
   * there is no cluster.
   */
  public static String[] getNodeNames()
  {
    List<String> nodes = new ArrayList<String>();
    String value = System.getProperty("oracle.ops.cluster.nodes");
    if (value != null)
    {
      String[] parts = value.split(",");
      for (int i = 0; i < parts.length; i++)
      {
        if (parts[i].trim().length() > 0)
        {
          nodes.add(parts[i].trim());
        }
      }
    }
    return nodes.toArray(new String[nodes.size()]);
  }

  /**
   * Helper for the other stand-in classes: true for a cluster node or a name of this machine.
   */
  public static boolean isThisMachine(String node)
  {
    if (node == null || node.length() == 0)
    {
      return false;
    }
    String[] nodes = getNodeNames();
    for (int i = 0; i < nodes.length; i++)
    {
      if (nodes[i].equalsIgnoreCase(node))
      {
        return true;
      }
    }
    String host = getLocalHostName();
    String shortHost = host.indexOf('.') > 0 ? host.substring(0, host.indexOf('.')) : host;
    return node.equalsIgnoreCase("localhost") || node.equalsIgnoreCase(host)
        || node.equalsIgnoreCase(shortHost);
  }

  /**
   * Helper for the other stand-in classes: this machine's host name.
   */
  public static String getLocalHostName()
  {
    try
    {
      return InetAddress.getLocalHost().getHostName();
    }
    catch (IOException e)
    {
      return "localhost";
    }
  }

  /**
   * Throws unless the node is this machine.
   */
  static void checkNode(String node)
    throws ClusterException
  {
    if (!isThisMachine(node))
    {
      throw new ClusterException("Node " + node + " is not reachable");
    }
  }
}
