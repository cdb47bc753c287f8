/*
 * Stand-in for the cluster software's ASM registry. The registry is the system property
 * oracle.ops.cluster.asm=+ASM1:node1,+ASM2:node2 (ASM SID and its node); the ASM home is the
 * shared ORACLE_HOME. It answers only in the simulated cluster (see
 * oracle.ops.mgmt.cluster.Cluster).
 */
package oracle.ops.mgmt.asm;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import oracle.ops.mgmt.cluster.Cluster;
import oracle.ops.mgmt.cluster.Version;

public class ASM
{
  public static String[] getNodes(Version v)
    throws ASMConfigurationException
  {
    List<String> nodes = new ArrayList<String>();
    for (String node : registry().values())
    {
      if (!nodes.contains(node))
      {
        nodes.add(node);
      }
    }
    return nodes.toArray(new String[nodes.size()]);
  }

  /**
   * ASM SIDs registered on the node; empty when it has none.
   */
  public static String[] getInstances(String node, Version v)
    throws ASMConfigurationException
  {
    List<String> sids = new ArrayList<String>();
    for (Map.Entry<String, String> e : registry().entrySet())
    {
      if (e.getValue().equalsIgnoreCase(node))
      {
        sids.add(e.getKey());
      }
    }
    return sids.toArray(new String[sids.size()]);
  }

  public static String getOracleHome(String asmSid, String node, Version v)
    throws ASMConfigurationException
  {
    String sidNode = registry().get(asmSid);
    if (sidNode == null || !sidNode.equalsIgnoreCase(node))
    {
      throw new ASMConfigurationException("ASM instance " + asmSid + " is not registered on node "
          + node);
    }
    String home = System.getProperty("ORACLE_HOME");
    if (home == null || home.length() == 0)
    {
      throw new ASMConfigurationException("ORACLE_HOME is not set");
    }
    return home;
  }

  private static Map<String, String> registry()
    throws ASMConfigurationException
  {
    if (!Cluster.isCluster())
    {
      throw new ASMConfigurationException("Cluster software is not installed on this machine");
    }
    String value = System.getProperty("oracle.ops.cluster.asm");
    if (value == null || value.trim().length() == 0)
    {
      throw new ASMConfigurationException("No ASM instance is registered with the cluster");
    }
    return Cluster.parseSidNodeList(value);
  }
}
