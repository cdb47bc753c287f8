/*
 * Registers, unregisters and migrates collections for a list of central agents by running emctl
 * commands or collection migration through PlatformInterface, either across RAC nodes or through a
 * single helper. It also answers whether a database target has central agent homes recorded in its
 * state directory, and maps central agent homes from the inventory to their repository upload
 * URLs. The register, migrate and unregister loops never stop at a failure, so every listed agent
 * is tried. The lookup methods change the ORACLE_SID system property, and the EM home property for
 * the length of the call.
 */
package oracle.sysman.emcp.util;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.sysman.emSDK.util.jdk.Platform;
import oracle.sysman.emcp.IEMCAConstants;
import oracle.sysman.emcp.resource.ResourceBundleManager;
import oracle.sysman.emcp.target.TargetManager;

/** CentralAgentUtil - central agent utility class
 */
public class CentralAgentUtil
{
  private static Logger m_logger = EMCALogManager.getLogger();
  // 912 is the platform id reported for Windows
  private static boolean onWindows = Platform.getCurPlatform() == 912;

  // register with central agents
  public static boolean registerWithCentralAgents(String[] sCentralAgts,
                                                  String[] sRacNames,
                                                  String[] sRacHelper,
                                                  String sTarget_oracle_home)
  {
    // fRegistered starts true and any failed agent clears it, but the loop goes on so every agent
    // is tried; an empty array returns true, while a null array is not accepted here.
    m_logger.log(Level.INFO, ResourceBundleManager.getString("REGISTER_CENTRAL_AGENT"));
    boolean fRegistered = true;
    for(int i = 0; i < sCentralAgts.length; i++)
    {
      // Each call runs "config agent addcentralagent <agent> <oracle home>" with the RAC node
      // names and helpers, and the result covers all those nodes together.
      if (!PlatformInterface.executeEMCTL(new String[] {"config","agent","addcentralagent", sCentralAgts[i], sTarget_oracle_home}, sRacNames, sRacHelper,
                                          sTarget_oracle_home))
      {
        fRegistered = false;
        m_logger.log(Level.CONFIG, "Error registering with " + sCentralAgts[i] + " on all nodes");
      }
    }

    m_logger.log(Level.CONFIG, "Finished registering with central agent");
    return fRegistered;
  }

  /**
   * Same register loop as above, but runs each emctl command through one RAC helper string rather
   * than per-node arrays.
   */
  public static boolean registerWithCentralAgents(String[] sCentralAgts,
                                                  String sRacHelper,
                                                  String sTarget_oracle_home)
  {
    m_logger.log(Level.INFO, ResourceBundleManager.getString("REGISTER_CENTRAL_AGENT"));
    boolean fRegistered = true;

    for(int i = 0; i < sCentralAgts.length; i++)
    {
      if (!PlatformInterface.executeEMCTL(new String[] {"config","agent","addcentralagent", sCentralAgts[i], sTarget_oracle_home},
                                          sRacHelper, sTarget_oracle_home))
      {
        fRegistered = false;
        m_logger.log(Level.CONFIG, "Error registering with " + sCentralAgts[i]);
      }
    }

    m_logger.log(Level.CONFIG, "Finished registering with central agent");
    return fRegistered;
  }

  public static boolean migrateAgentCollections(String[] sCentralAgentList, String host, String node, String sid,
                                                String oracleHome, boolean isCluster)
  {
    m_logger.log(Level.INFO, ResourceBundleManager.getString("MIGRATE_AGENT_COLLECTIONS"));
    // Each central agent is migrated in turn for this host, node and SID, and one failure only
    // clears allSuccess.
    boolean allSuccess = true;

    for (int i = 0; i < sCentralAgentList.length; i++)
    {
      if (!PlatformInterface.migrateAgentCollections(oracleHome, host, node, sid, sCentralAgentList[i], isCluster))
      {
        allSuccess = false;
        m_logger.log(Level.CONFIG, ResourceBundleManager.getString("ERROR_MIGRATING_COLLECTIONS"));
      }
    }

    // The finishing message is logged only when every agent succeeded; the per-failure message
    // does not name the agent.
    if (allSuccess)
      m_logger.log(Level.CONFIG, "Finished migrating agent collections");

    return allSuccess;
  }

  public static boolean migrateAgentCollections(String[] sCentralAgentList, String[] sRacNames, String[] sRacHelper, String oracleHome, boolean isCluster)
  {
    m_logger.log(Level.INFO, ResourceBundleManager.getString("MIGRATE_AGENT_COLLECTIONS"));
    // Same migration loop as above, but each call gets the RAC node names and helpers in place of
    // a single host, node and SID.
    boolean allSuccess = true;

    for (int i = 0; i < sCentralAgentList.length; i++)
    {
      if (!PlatformInterface.migrateAgentCollections(oracleHome, sRacNames, sRacHelper, sCentralAgentList[i], isCluster))
      {
        allSuccess = false;
        m_logger.log(Level.CONFIG, ResourceBundleManager.getString("ERROR_MIGRATING_COLLECTIONS"));
      }
    }

    if (allSuccess)
      m_logger.log(Level.CONFIG, "Finished migrating agent collections");

    return allSuccess;
  }

  public static String[] unregisterFromCentralAgents(String[] sCentralAgts,
                                                     String[] sRacNames,
                                                     String[] sRACHelper,
                                                     String sTarget_oracle_home)
  {
    m_logger.log(Level.INFO, ResourceBundleManager.getString("UNREGISTER_CENTRAL_AGENT"));
    // A null list is checked here and gives null, so this caller-facing result is null both for no
    // input and for no success.
    if(sCentralAgts == null)
    {
      return null;
    }

    ArrayList al = new ArrayList();

    for(int i = 0; i < sCentralAgts.length; i++)
    {
      // Runs "config agent removecentralagent <agent> <oracle home>" across the given RAC nodes;
      // only agents whose command succeeds are collected, in input order.
      if (PlatformInterface.executeEMCTL(new String[] {"config","agent","removecentralagent", sCentralAgts[i], sTarget_oracle_home}, sRacNames, sRACHelper,
                                         sTarget_oracle_home))
      {
        al.add(sCentralAgts[i]);
      }
      else
      {
        m_logger.log(Level.CONFIG, "Error unregistering from " + sCentralAgts[i] + " on all relevant nodes");
      }
    }

    m_logger.log(Level.CONFIG, "Succeeded in unregistering from " + al.size() + " out of " + sCentralAgts.length + " central agents");
    // With 3 agents of which 2 succeed, the result is a 2-element array; with 0 successes it is
    // null rather than an empty array, so callers must check for null.
    if(al.size() == 0)
    {
      return null;
    }

    String[] retArr = new String[al.size()];
    al.toArray(retArr);
    return retArr;
  }

  public static String[] unregisterFromCentralAgents(String[] sCentralAgts,
                                                     String sRACHelper,
                                                     String sTarget_oracle_home)
  {
    m_logger.log(Level.INFO, ResourceBundleManager.getString("UNREGISTER_CENTRAL_AGENT"));
    if(sCentralAgts == null)
    {
      return null;
    }

    ArrayList al = new ArrayList();

    for(int i = 0; i < sCentralAgts.length; i++)
    {
      // Same removal command as the RAC overload, run through one helper; successes are kept in
      // input order and the result follows the same null rules.
      if(PlatformInterface.executeEMCTL(new String[] {"config","agent","removecentralagent", sCentralAgts[i],
                                        sTarget_oracle_home},
                                        sRACHelper, sTarget_oracle_home))
      {
        al.add(sCentralAgts[i]);
      }
      else
      {
        m_logger.log(Level.CONFIG, "Error unregistering from " + sCentralAgts[i]);
      }
    }

    m_logger.log(Level.CONFIG, "Succeeded in unregistering from " + al.size() + " out of " + sCentralAgts.length + " central agents");
    if(al.size() == 0)
    {
      return null;
    }

    String[] retArr = new String[al.size()];
    al.toArray(retArr);
    return retArr;
  }

  // return the central agent homes for the target
  // may be null
  public static String[] getCentralAgtHomes(String targetName, String hostName, String nodeName, String target_oracle_home)
  {
    // ORACLE_SID is set process-wide to the target name and is left set after this method returns.
    System.setProperty("ORACLE_SID",targetName);
    String[] centralAgtHomes = null;

    try
    {
      String stateDir = FileUtil.getStateDir(target_oracle_home, hostName, nodeName, targetName); 
      // The EM home property is switched to this target before reading its central agent homes,
      // and the finally block restores it even when the lookup throws.
      TargetManager.setEMHomeProp(target_oracle_home, hostName, nodeName, targetName);
      centralAgtHomes = TargetManager.getCentralAgentHomes(target_oracle_home, stateDir);
    }
    catch(Exception e)
    {
      m_logger.log(Level.CONFIG, "Failed to retrieve central agent homes");
      centralAgtHomes = null;
    }
    finally
    {
      TargetManager.restoreEMHomeProp();
    }

    return centralAgtHomes;
  }

  public static boolean isAnyCentralAgentConfigured(String[] targets, String hostName, String nodeName, String target_oracle_home)
  {
    // Null or empty targets give false; the loop stops at the first target that has a central
    // agent, and each check changes ORACLE_SID through getCentralAgtHomes.
    if ( targets == null )
    {
      return false;
    }

    boolean    configured = false;

    for ( int i = 0; i < targets.length; i++ )
    {
      if ( isCentralAgentConfigured( targets[i], hostName, nodeName, target_oracle_home ) )
      {
        configured = true;
        break;
      }
    }
    return configured;
  }

  /**
   * Checks for target is configured as a central agent
   */
  public static boolean isCentralAgentConfigured(String target, String hostName, String nodeName, String target_oracle_home)
  {
    // Passing null for the agent home means any recorded central agent home counts as configured.
    return isCentralAgentConfigured(target, hostName, nodeName, target_oracle_home, null);
  }

  public static boolean isAnyCentralAgentConfigured(String[] targets, String hostName, String nodeName, String target_oracle_home, String oldAgtHome)
  {
    // Same search as the overload above, but each target must list the given agent home.
    if ( targets == null )
    {
      return false;
    }

    boolean    configured = false;

    for ( int i = 0; i < targets.length; i++ )
    {
      if ( isCentralAgentConfigured( targets[i], hostName, nodeName, target_oracle_home, oldAgtHome ) )
      {
        configured = true;
        break;
      }
    }
    return configured;
  }
  
  public static boolean isCentralAgentConfigured(String target, String hostName, String nodeName, String target_oracle_home,
                                                 String oldAgtHome)
  {
    // An empty or null target name is never configured and skips the lookup and the SID change.
    if (target == null || target.length() == 0)
    {
      return false;
    }
    
    String[] centralAgts = getCentralAgtHomes(target, hostName, nodeName, target_oracle_home);
    boolean   isCentralAgent = false;
    
    if ( ( centralAgts != null ) && ( centralAgts.length != 0 ) )
      // the target has central agent homes
    {
      // With no agent home given, any non-empty list of homes means configured; otherwise one
      // listed home must equal it.
      if( oldAgtHome != null && oldAgtHome.length() != 0)
      {
        for( int i=0; i<centralAgts.length; i++)
        {
          // Paths compare case-insensitively only on Windows, so "C:\Agent" matches "c:\agent"
          // there but not on other platforms.
          if( onWindows )
          {
            if( centralAgts[i].equalsIgnoreCase(oldAgtHome) )
            {
              isCentralAgent = true;
              break;
            }
          }
          else
          {
            if( centralAgts[i].equals(oldAgtHome) )
            {
              isCentralAgent = true;
              break;
            }
          }
        }
      }
      else
      {
        isCentralAgent = true;
      }
    }

    m_logger.log(Level.CONFIG, "Sid: " + target + " Host: " + hostName + " Node: " + nodeName + " OH: " + target_oracle_home + " agentHome: " + oldAgtHome + " isCentral: "
                 + isCentralAgent );

    return isCentralAgent;
  }

  public static Properties getCentralAgentHomeAndURL()
  {
    // The inventory map's keys are central agent homes and its values are Boolean cluster flags,
    // which are passed on to the URL lookup.
    HashMap centralAgentsMap = OUIInventoryUtil.getAllCentralAgentHomeLoc(System.getProperty("ORACLE_HOME"), "10.1.0.2.0");
    String repositoryURL = null;
    Properties centralHomesProp = new Properties();

    if (centralAgentsMap != null)
    {
      for (Iterator it = centralAgentsMap.keySet().iterator(); it.hasNext(); )
      {
        String home = (String) it.next();
        repositoryURL = getCentralAgentRepositoryURL(home, ((Boolean)centralAgentsMap.get(home)).booleanValue());
        if ((repositoryURL != null) && (repositoryURL.length() > 0))
        {
          // Keyed by URL, so if two homes report the same URL, only the one met later in the
          // HashMap's iteration order is kept.
          centralHomesProp.setProperty(repositoryURL, home);
        }
        else
        {
          // Homes with no readable URL are logged and left out of the result.
          m_logger.log(Level.CONFIG, "Unable to determine the UPLOAD URL for CENTRAL_AGENT: " + home);
        }
      }
    }
    m_logger.log(Level.CONFIG, "Central Agent home and URL: " + centralHomesProp.toString() );
    return centralHomesProp;
  }

  public static Properties getURLAndCentralAgentHome()
  {
    // Same inventory scan as getCentralAgentHomeAndURL, with the mapping reversed.
    HashMap centralAgentsMap = OUIInventoryUtil.getAllCentralAgentHomeLoc(System.getProperty("ORACLE_HOME"), "10.1.0.2.0");
    String repositoryURL = null;
    Properties centralHomesProp = new Properties();

    if (centralAgentsMap != null)
    {
      for (Iterator it = centralAgentsMap.keySet().iterator(); it.hasNext(); )
      {
        String home = (String) it.next();
        repositoryURL = getCentralAgentRepositoryURL(home, ((Boolean)centralAgentsMap.get(home)).booleanValue());
        if ((repositoryURL != null) && (repositoryURL.length() > 0))
        {
          // Keyed by home, so every home that has a URL gets its own entry.
          centralHomesProp.setProperty(home, repositoryURL);
        }
        else
        {
          m_logger.log(Level.CONFIG, "Unable to determine the UPLOAD URL for CENTRAL_AGENT: " + home);
        }
      }
    }
    m_logger.log(Level.CONFIG, "URL and Central Agent home : " + centralHomesProp.toString() );
    return centralHomesProp;
  }

  //Get the AGENT REPOSITORY URL
  static String getCentralAgentRepositoryURL(String agentHome, boolean isCluster)
  {
    String nodeFile = null;
    // Default is the properties file at the agent home root, which is what non-cluster agents
    // always use.
    String emdFile = agentHome + File.separator + IEMCAConstants.EMD_PROPS;
    String local = null;

    // For a cluster agent, a per-node file is preferred: first under the local node name, then
    // under that node's host name, otherwise the root file is kept.
    if (isCluster)
    {
      //Get the Local Node.
      local = ClusterUtil.getLocalNode();
      if ((local != null) && (local.length() > 0 ))
      {
        // If local exists check the file emd.properties in local folder
        nodeFile = agentHome + File.separator + local + File.separator + IEMCAConstants.EMD_PROPS;
        // For agent home /a and local node n1, /a/n1/<EMD_PROPS> is used only if it exists as a
        // regular file.
        if ((new File (nodeFile)).isFile())
        {
          emdFile = nodeFile;
        }
        else
        {
          //cross check for the hostname
          local = ClusterUtil.getHostName(local);
          if ((local != null) && (local.length() > 0 ))
          {
            nodeFile = agentHome + File.separator + local + File.separator + IEMCAConstants.EMD_PROPS;
            if ((new File(nodeFile)).isFile())
            {
              emdFile = nodeFile;
            }
          }
        }
      }
    }
    // The repository URL comes from whichever properties file was chosen, so a missing per-node
    // file silently falls back to the root settings.
    return  DBControlUtil.getRepositoryURL(FileUtil.getProperties(emdFile));
  }
}
