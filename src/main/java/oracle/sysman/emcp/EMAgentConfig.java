/*
 * Configures the management agent for a database: invoke reads one mode flag from ParamsManager
 * and runs one of nine perform* routines (delete instance, add instance, deconfigure, configure,
 * reconfigure, upgrade, restore, update targets, migrate). Those routines rebuild emd.properties
 * and targets.xml under EM_HOME, deploy per-instance state directories, register or unregister
 * central agent homes through CentralAgentUtil, copy the emkey to the repository, and in a cluster
 * push files to other nodes through ClusterUtil. Most input and much intermediate output passes
 * through the static ParamsManager, so steps that write params or flags (getExistingConfiguration,
 * updateAgentConfigFiles, deployStateDirs) must run before the steps that read them. Object state
 * is limited to the Windows reload warnings collected in warnProps and the use102tgt target-format
 * choice, while the static emKeyCopySuccess lets the upgrade and merge steps copy the emkey only
 * once.
 */
package oracle.sysman.emcp;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.ops.mgmt.asm.ASM;
import oracle.ops.mgmt.cluster.Version;
import oracle.sysman.assistants.util.sqlEngine.SQLEngine;
import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.emd.dtd.TargetInstance;
import oracle.sysman.emSDK.emd.dtd.TargetProperties;
import oracle.sysman.emSDK.util.jdk.Platform;
import oracle.sysman.emcp.exception.EMConfigException;
import oracle.sysman.emcp.exception.FileUtilException;
import oracle.sysman.emcp.resource.ResourceBundleManager;
import oracle.sysman.emcp.target.ListenerTargetDiscovery;
import oracle.sysman.emcp.target.TargetDiscovery;
import oracle.sysman.emcp.target.TargetManager;
import oracle.sysman.emcp.util.CentralAgentUtil;
import oracle.sysman.emcp.util.ClusterUtil;
import oracle.sysman.emcp.util.DBControlUtil;
import oracle.sysman.emcp.util.EMCALogManager;
import oracle.sysman.emcp.util.FileUtil;
import oracle.sysman.emcp.util.GeneralUtil;
import oracle.sysman.emcp.util.MergeUtil;
import oracle.sysman.emcp.util.OUIInventoryUtil;
import oracle.sysman.emcp.util.PlatformInterface;
import oracle.sysman.emcp.util.PortManager;

/**
 *  Driver class to interact with user using the other utilities classes
 */

public class EMAgentConfig
{
    /**
     * Single shared logger for every static and instance method; CONFIG-level messages trace each
     * decision, so most failures that do not throw can be diagnosed only from this log.
     */
    private static Logger           m_logger          = EMCALogManager.getLogger();
    /**
     * Evaluated once when the class loads by comparing the current platform code with one fixed
     * value; every branch the code marks as Windows-only (service stop, skipped remote reloads,
     * relaxed registration failures, skipped oraInst.loc copy) reads this flag.
     */
    private static boolean          onWindows         = (Platform.getCurPlatform() == 912);
    /**
     * Platform line separator, used only to lay out the multi-line reload warning built by
     * reloadAgentWarnMsg.
     */
    private static String           ls                = System.getProperty("line.separator");
    /**
     * Set by addWarnMsg once any remote agent reload could not be run; invoke checks it after the
     * chosen routine has finished and then throws an EMConfigException carrying the collected
     * warning, so the configuration itself is complete when that exception appears.
     */
    private boolean                 raiseWarnExcep    = false;
    /**
     * Maps a host name to a comma-separated list of quoted home paths whose agent still needs a
     * manual reload; filled by addWarnMsg and turned into one message by reloadAgentWarnMsg.
     */
    private Properties              warnProps         = new Properties();

    /*
     *  determines whether to use the 10.2 format of the targetsXML
     */
    private boolean                 use102tgt         = false;
    /**
     * Static, so it outlives any one instance; performUpgrade and mergePropsFiles set it after the
     * first successful emkey copy to the repository and skip their own copy while it is true,
     * which makes the copy happen for the first node only in a cluster upgrade.
     */
    private static boolean           emKeyCopySuccess = false;

    /**
     * Delegates to the thread-group constructor with null; all state comes from the field
     * initialisers.
     */
    public EMAgentConfig()
    {
        this(null);
    }

    /**
     * The argument is accepted and ignored; the object starts with no warnings and with use102tgt
     * false.
     */
    public EMAgentConfig(Object threadGroup)
    {
    }

    /**
     *  Returns the weight.
     *
     *  @return The weight
     */
    public int getWeight()
    {
        // Fixed weight of zero; nothing in this class varies it.
        return 0;
    }

    /**
     *  Abort the invocation.
     *
     */
    public void abort()
    {
    }

    /**
     * Starts the custom part of the configuration process.
     *
     * @returns TRUE if the configuration is successful.
     * @throws EMConfigException an error occurred.
     */
    public boolean invoke()
        throws Exception
    {
        // Runs the same dispatch with empty host and port arguments; the four-argument version
        // does not read its parameters, so both entry points behave the same.
        return invoke(null, 0, 0, null);
    }

    /**
     * Starts the custom part of the configuration process.
     *
     * @returns TRUE if the configuration is successful.
     * @throws EMConfigException an error occurred.
     */
    public boolean invoke(String host, int oc4jPort, int ias_adminPort,
                          String ias_adminPwd)
        throws Exception
    {
        // Bracketed by the END metric below; an exception thrown by a perform* routine leaves the
        // run without an END entry.
        EMCALogManager.logMetrics("EM Agent Configuration START");

        // Invoke the right configuration depending upon the type of configuration

        if (ParamsManager.getFlag("-deleteInst"))
        {
            // Flags are tested in a fixed order and only the first true one runs, so -deleteInst
            // wins over -addInst and the others; the delete path may itself call
            // performAddInstConfiguration when -deleteInstMode is set.
            performDeleteInstConfiguration();
        }
        else if (ParamsManager.getFlag("-addInst"))
        {
            performAddInstConfiguration();
        }
        else if (ParamsManager.getFlag("-deconfig"))
        {
            performDeconfiguration();
        }
        else if (ParamsManager.getFlag("-config"))
        {
            performConfiguration();
        }
        else if (ParamsManager.getFlag("-reconfig"))
        {
            performReconfiguration();
        }
        else if(ParamsManager.getFlag("-upgrade"))
        {
           performUpgrade();
        }
        else if (ParamsManager.getFlag("-restore"))
        {
            performRestore();
        }
        else if (ParamsManager.getFlag("-updateTargets"))
        {
            performUpdateTargets();
        }
        else if (ParamsManager.getFlag("-migrate"))
        {
            performMigration();
        }

        // Logged also when no mode flag matched, in which case nothing was configured.
        EMCALogManager.logMetrics("EM Agent Configuration END");

        if (raiseWarnExcep)
        {
            // Thrown only after the full routine succeeded; the message lists hosts and homes
            // where the agent reload has to be done by hand, and the flag is passed so the caller
            // can tell a warning from a failure.
            throw new EMConfigException(reloadAgentWarnMsg(), raiseWarnExcep);
        }

        // Returns true whenever no exception was raised, including the case where no mode flag was
        // set.
        return true;
    }

    /**
     * Add a new instance of RAC to the configuration
     *
     * @exception EMConfigException
     */

    void performAddInstConfiguration()
        throws EMConfigException
    {
        // At least one of the three flags below must be set, otherwise the method returns without
        // touching anything.
        boolean dbControl      = ParamsManager.getFlag("dbcontrol");
        boolean centralAgent   = ParamsManager.getFlag("centralAgent");
        // This flag indicates whether we are just adding instance target for node
        boolean addRacInstTgtMode = ParamsManager.getFlag("ADD_RAC_INST_TARGET_MODE");

        // With neither dbcontrol, central agent nor target-only mode, there is nothing to add for
        // the new instance, so the method logs and returns without error.
        if(!dbControl && !centralAgent && !addRacInstTgtMode)
        {
            // Nothing is being configured
            m_logger.log(Level.CONFIG, "No Configuration specified.");
            return;
        }
        // MODIFY_NODE and MODIFY_SID identify the instance being added; they feed unregistration,
        // registration and the target added at the end.
        String localHost        = ParamsManager.getLocalHost();
        String emHome         = ParamsManager.getParam("EM_HOME");
        String modifyNode       = ParamsManager.getParam("MODIFY_NODE");
        String modifySid        = ParamsManager.getParam("MODIFY_SID");

        // In -deleteInstMode this method is called from performDeleteInstConfiguration to set up
        // the alternate instance, so the node and SID come from DEL_ADD_INST_NODE and
        // DEL_ADD_INST_SID instead of the MODIFY_* values.
        if(ParamsManager.getFlag("-deleteInstMode"))
        {
            modifyNode = ParamsManager.getParam("DEL_ADD_INST_NODE");
            modifySid = ParamsManager.getParam("DEL_ADD_INST_SID");
        }

        // SID used for repository connections (emkey copy, central agent lookup); the second
        // argument lets ParamsManager choose it with the instance being modified in mind.
        String local_sid        = ParamsManager.getLocalSID(true, modifySid);
        // Host name of the modified node, needed later to build that node's state directory path
        // for the agent reload.
        String sid1hostName = ClusterUtil.getHostName(modifyNode);

        // getExistingConfiguration reads targets.xml and writes PORT, DBSNMP_PWD, CLUSTER_NAME,
        // GLOBAL_DB_UNIQUE_NAME and related params into ParamsManager; updateAgentConfigFiles and
        // addRacInstTarget below depend on those values, so a failure here aborts before anything
        // is changed.
        if (!getExistingConfiguration(emHome))
        {
            m_logger.log(Level.SEVERE, ResourceBundleManager.getString("ERROR_RETRIEVE_EXISTING_VALUES"));
            String errorMsg = ResourceBundleManager.getString("ERROR_UPDATE_NODE",
                    new String[]{modifyNode});
            throw new EMConfigException(errorMsg);
        }

        // Unless there are multiple RAC instances, copy all the state dirs of
        // the existing nodes to the new node
        String[] nodeList  = ParamsManager.getNodeList();
        // The node and SID lists are parallel: sidList[i] is the instance on nodeList[i], and each
        // pair names one existing state directory.
        String[] sidList   = ParamsManager.getSIDList();

        // When the new node hosts a single instance, every existing state directory is copied to
        // it so the new node carries the same agent state as the rest of the cluster.
        if(!ParamsManager.getFlag("MULTIPLE_RAC_INSTANCES"))
        {
            m_logger.log(Level.CONFIG, "Copying existing state dirs to new node");
            // Get state dirs of the nodes and copy each one to the new node
            for(int i = 0; i < nodeList.length; i++)
            {
                // Get the state dir
                String stateDir = FileUtil.getStateDir(emHome, ClusterUtil.getHostName(nodeList[i]), nodeList[i], sidList[i]);
                // The state directory is checked on the local file system, so only instances whose
                // directory is visible here are copied.
                File dirFile    = new File(stateDir);
                // Presence of the emkey file in a state directory decides whether that directory's
                // key is also pushed to the repository after the copy.
                String emkeyOra = stateDir + File.separator + IEMCAConstants.EMKEY_ORA;
                File emkeyFile = new File(emkeyOra);

                // NULL state dir
                if(!dirFile.exists())
                {
                    // A missing directory is logged and skipped rather than treated as an error,
                    // so a node without local state does not block the add.
                    m_logger.log(Level.CONFIG,
                                 stateDir +
                                 " does not exist.");
                    continue;
                }

                // Copy the state dir on the nodes
                ClusterUtil.copyDirs(stateDir, modifyNode, nodeList);

                // The repository password is read from emoms.properties in the same state
                // directory that holds the emkey; a failed copy aborts the whole add with an error
                // naming EM_HOME.
                if(emkeyFile.exists())
                {
                    // Copy the emkey file from this state dir to the repos
                    boolean copyStatus = DBControlUtil.copyEmkeyToRepos(local_sid, emHome, ConfigManager.processProperties(stateDir + File.separator + IEMCAConstants.EMOMS_PROPS, null).getProperty("oracle.sysman.eml.mntr.emdRepPwd"));
                    if(!copyStatus)
                    {
                        String errorMsg = null;
                        errorMsg = ResourceBundleManager.getString("ERROR_COPY_EMKEY_TO_REPOS",
                                new String[]{emHome});
                        throw new EMConfigException(errorMsg);
                    }
                    m_logger.log(Level.CONFIG,
                                     ResourceBundleManager.getString("SUCC_COPY_EMKEY_TO_REPOS"));
                 }

            }
        }

        // Holds the central agent homes that registration will use; stays null when no central
        // agent is involved.
        String [] registerHomes = null;
        if(centralAgent)
        {
          // Get a list of Central Agent Homes
          String [] centralAgtHomes = CentralAgentUtil.getCentralAgtHomes(local_sid, localHost,
                                        ClusterUtil.getLocalNode(), emHome);

          // unregister
          registerHomes = CentralAgentUtil.unregisterFromCentralAgents(centralAgtHomes,
                                                                       new String[] {modifyNode},
                                                                       new String [] {modifySid},
                                                                       emHome);
          // When unregistration returns nothing, the full list of central agent homes is used so
          // registration below is still attempted against every home.
          if((registerHomes == null) || (registerHomes.length == 0))
          {
            m_logger.log(Level.WARNING,
                         ResourceBundleManager.getString("ERROR_UNREGISTER_CENTRAL_AGENT"));
            registerHomes = centralAgtHomes;
          }
          else
          {
            m_logger.log(Level.CONFIG,
                         ResourceBundleManager.getString("SUCCESS_UNREGISTER_CENTRAL_AGENT"));
          }
        } // centralAgent

        // Config file errors are logged and rethrown with a message that names the node, so the
        // caller sees which node failed instead of the low-level file error.
        try
        {
            // Update the emd.properties and emoms.properties files
            if(dbControl || centralAgent)
            {
                // Rebuilds emd.properties and targets.xml and deploys the state directory of the
                // new instance; instantiateEMConfigFiles narrows the work to MODIFY_NODE and
                // MODIFY_SID because -addInst is set.
                updateAgentConfigFiles();
            }
        }
        catch(EMConfigException ex)
        {
            m_logger.log(Level.SEVERE, ex.getLocalizedMessage());
            String errorMsg = ResourceBundleManager.getString("ERROR_UPDATE_NODE",
                    new String[] {ParamsManager.getParam("MODIFY_NODE")});
            throw new EMConfigException(errorMsg);
        }

        // Register with the central agent
        if(centralAgent)
        {
          // Registration is attempted only when there is at least one home; its failure is only a
          // warning because the agent setup has already been completed at this point.
          if((registerHomes != null) && (registerHomes.length != 0))
          {
            // register with nodes being modified.
            boolean registerAgent = CentralAgentUtil.registerWithCentralAgents(registerHomes,
                       new String[]{modifyNode}, new String[]{modifySid}, emHome);
            if(!registerAgent)
            {
              // continue; the agent setup is finished irrespective of registration
              m_logger.log(Level.WARNING,
                           ResourceBundleManager.getString("ERROR_REGISTER_CENTRAL_AGENT"));
            }
            else
            {
              m_logger.log(Level.CONFIG,
                           ResourceBundleManager.getString("SUCCESS_REGISTER_CENTRAL_AGENT"));
            }
          }
          else
          {
            m_logger.log(Level.WARNING,
                        ResourceBundleManager.getString("ERROR_REGISTER_CENTRAL_AGENT"));
          }
        }

        // Target-only mode adds the new instance as a database target inside an existing dbcontrol
        // state directory and reloads that agent.
        if(addRacInstTgtMode)
        {
          // Returns the dbcontrol SID whose targets.xml received the target, or null when no
          // dbcontrol instance exists on the node or the update fails.
          String sid = addRacInstTarget(emHome, modifyNode, modifySid);
          if(sid == null)
          {
            String errorMsg = ResourceBundleManager.getString("ERROR_UPDATE_NODE",
                    new String[] {ParamsManager.getParam("MODIFY_NODE")});
            throw new EMConfigException(errorMsg);
          }

          // The reload runs in the state directory of the dbcontrol instance that now holds the
          // target, not in the new instance's own directory.
          String stateDir = FileUtil.getStateDir(emHome, sid1hostName, modifyNode,
                                                 sid);
          // reload the agent on the node being modified
          reloadAgent(emHome, stateDir, modifyNode);
          m_logger.log(Level.CONFIG, "Successfully added tgt for inst: "
                       + modifySid + " node: " + modifyNode);
        }
    }


    /**
     * Performs updation of targets in the specified oracle Home
     */

    void performUpdateTargets()
    {
        // Agent homes are looked up in the inventory for this oracle home; none of the failures
        // below throw, so this method always returns normally.
        String oracleHome       = ParamsManager.getParam("ORACLE_HOME");
        String nodeList[]       = null;
        // In a cluster the node list depends on the component: database nodes, ASM nodes, listener
        // nodes, or by default the nodes of the oracle home.
        if(ParamsManager.getFlag("-cluster"))
        {
            HashMap src102AgentHomes = null;
            if(ParamsManager.getFlag("db"))
            {
               // Duplicate node names are removed so each node is processed once; when
               // removeDuplicates returns null the raw list is used unchanged.
               String nodes[] = ParamsManager.getDBNodeList();
               nodeList =  GeneralUtil.removeDuplicates(nodes);
                if(nodeList == null)
                {
                    nodeList = nodes ;
                }
            }
            else if(ParamsManager.getFlag("asm"))
            {
              // ASM targets live on the ASM node list.
              nodeList = ParamsManager.getASMNodeList();
            }
            else if(ParamsManager.getFlag("lsnr"))
            {
              // An unset or empty listener node list falls back to the oracle home's node list.
              nodeList = ParamsManager.getLsnrNodeList();
              if((nodeList == null) || (nodeList.length == 0))
              {
                m_logger.log(Level.CONFIG,
                "Listener nodelist not set. Using the nodeList associated with the oracleHome");
                nodeList = ParamsManager.getOHNodeList();
              }
            }
            else
            {
              nodeList = ParamsManager.getOHNodeList();
            }

            // For every node the inventory is asked for agent homes registered with the version
            // string passed; a node with none is skipped.
            for(int i = 0; i < nodeList.length ; i++)
            {
              src102AgentHomes = OUIInventoryUtil.getAllAgentHomeLocCluster(oracleHome, nodeList[i], "10.1.0.2.0");

              if((src102AgentHomes == null) || (src102AgentHomes.size()) == 0)
              {
                m_logger.log(Level.CONFIG,
                             "Unable to get agentHomes on node: " + nodeList[i]);
                continue;
              }

              // The map keys are agent home paths; each is checked as a directory on that node
              // before its targets are updated.
              Iterator itr = src102AgentHomes.keySet().iterator();
              while(itr.hasNext())
              {
                String agentHome = (String)itr.next();
                if(ClusterUtil.isDir(nodeList[i], agentHome))
                {
                  ClusterUtil.isShared(agentHome, nodeList, true);
                  upgradeTargetInOracleHome(agentHome, nodeList[i]);
                }
                else
                {
                   m_logger.log(Level.CONFIG,
                   "Agent Home: " + agentHome + " is not a valid oracleHome.");
                }
              }
            }
        }
        else
        {
          // Outside a cluster the inventory gives a plain list of agent home paths; with none the
          // method returns at once.
          List src102AgentHomes = OUIInventoryUtil.getAllAgentHomeLoc(oracleHome,
                                                                   "10.1.0.2.0");

          if((src102AgentHomes == null) || (src102AgentHomes.size()) == 0)
          {
            return;
          }
          Iterator itr = src102AgentHomes.iterator();
          while((itr.hasNext()))
          {
            String agentHome = (String)itr.next();

            // Make sure that agent home is valid
            if(ParamsManager.checkValidOracleHome(agentHome))
            {
              // A failed update of one home is logged and the loop goes on with the next home.
              if(!upgradeTargetInOracleHome(agentHome))
              {
                m_logger.log(Level.CONFIG,
                             ResourceBundleManager.getString("ERROR_UPGRADE_EM_CONFIG"));
              }
            }
            else
            {
              m_logger.log(Level.CONFIG,
              "Agent Home: " + agentHome + " is not a valid oracleHome.");
            }
          }
        }
    }

    /**
     * Performs restore after an inplace upgrade
     *
     * @exception EMConfigException
     */

    void performRestore()
      throws EMConfigException
    {
      // Targets are updated before re-registration and before the state directories are deleted,
      // so the agent homes point at the restored source home first.
      performUpdateTargets();
      boolean cluster             = ParamsManager.getFlag("-cluster");
      String local_sid            = ParamsManager.getLocalSID(cluster);
      String localHost            = ParamsManager.getLocalHost();
      String oracleHome           = ParamsManager.getParam("ORACLE_HOME");
      String [] centralAgtHomes = null;

      // The central agent homes are fetched under exactly the same three-flag condition as the
      // block that uses them below, so the list is looked up only when it will be used.
      if((ParamsManager.getFlag("IS_CENTRAL_AGENT_CONFIGURED")) &&
         (ParamsManager.getFlag("centralAgent")) &&
         (ParamsManager.getFlag("db")))
      {
        centralAgtHomes = CentralAgentUtil.getCentralAgtHomes(local_sid, localHost,
                                      ClusterUtil.getLocalNode(ParamsManager.getFlag("-cluster")), oracleHome);
      }

      if((ParamsManager.getFlag("IS_CENTRAL_AGENT_CONFIGURED")) &&
         (ParamsManager.getFlag("centralAgent")) &&
         (ParamsManager.getFlag("db")))
      {
        // Registration uses SRC_OH, the home being restored to, while unregistration below uses
        // EM_HOME, the home being left; the upgrade path does the opposite.
        String srcOh = ParamsManager.getParam("SRC_OH");
        boolean success = false;
        // Central agent was configured before. re-register.
        if(ParamsManager.getFlag("-cluster"))
        {
          success = CentralAgentUtil.registerWithCentralAgents(centralAgtHomes,
                                                ParamsManager.getNodeList(),
                                                ParamsManager.getSIDList(),
                                                srcOh);
          if(!success)
          {
            String errorMsg = ResourceBundleManager.getString("ERROR_CENTRAL_SETUP");
            m_logger.log(Level.WARNING,
                         ResourceBundleManager.getString("ERROR_REGISTER_CENTRAL_AGENT"));
            // In a cluster on Windows a registration failure is only a warning; everywhere else,
            // and always outside a cluster, it aborts the restore.
            if(!onWindows) // On Windows it is ok to continue.
            {
              throw new EMConfigException(errorMsg);
            }
          }
          else
          {
              m_logger.log(Level.CONFIG,
                           ResourceBundleManager.getString("SUCCESS_REGISTER_CENTRAL_AGENT"));
          }

        } // cluster
        else
        {
          success = CentralAgentUtil.registerWithCentralAgents(centralAgtHomes, local_sid, srcOh);
          if(!success)
          {
            m_logger.log(Level.WARNING,
                         ResourceBundleManager.getString("ERROR_REGISTER_CENTRAL_AGENT"));
            String errorMsg =  ResourceBundleManager.getString("ERROR_CENTRAL_SETUP");
            throw new EMConfigException(errorMsg);
          }

        }

        // unregister
        String emHome = ParamsManager.getParam("EM_HOME");
        // Unregistering from EM_HOME removes the upgraded home's instances from the central
        // agents; an empty result is only a warning.
        String [] unregisterHomes = null;
        if(ParamsManager.getFlag("-cluster"))
        {
          unregisterHomes = CentralAgentUtil.unregisterFromCentralAgents(centralAgtHomes,
                                                ParamsManager.getNodeList(),
                                                ParamsManager.getSIDList(),
                                                emHome);
        }
        else
        {
          unregisterHomes = CentralAgentUtil.unregisterFromCentralAgents(centralAgtHomes,
                                                local_sid, emHome);
        }

        if((unregisterHomes == null) || (unregisterHomes.length == 0))
        {
          m_logger.log(Level.WARNING,
                       ResourceBundleManager.getString("ERROR_UNREGISTER_CENTRAL_AGENT"));

        }
        else
        {
          m_logger.log(Level.CONFIG,
                       ResourceBundleManager.getString("SUCCESS_UNREGISTER_CENTRAL_AGENT"));

        }
      } // CA configured and DB configuration

      // Delete the state dirs
      if(ParamsManager.getFlag("db"))
      {
        // State directories are deleted only for database configuration; a failed delete aborts
        // the restore with a severe log entry.
        if(!deleteEMConfigFiles())
        {
          String errorMsg = null;
          errorMsg = ResourceBundleManager.getString("ERROR_RESTORE_EM_CONFIG");
          m_logger.log(Level.SEVERE, errorMsg);
          throw new EMConfigException(errorMsg);
        }
        m_logger.log(Level.CONFIG, "Deletion of state directories successful");
      }
    }

    /**
     * Performs upgrade
     *
     * @exception EMConfigException
     */

    void performUpgrade()
      throws EMConfigException
    {
      // The local SID and host name feed the central agent lookup and the single-instance lists
      // used when not in a cluster.
      boolean cluster        = ParamsManager.getFlag("-cluster");
      String local_sid       = ParamsManager.getLocalSID(cluster);
      String localHost       = ParamsManager.getLocalHost();
      String srcOh           = ParamsManager.getParam("SRC_OH");
      String[] centralAgtHomes = null;

      // Same three-flag condition as the registration block at the end of the method, so the
      // central agent homes are fetched from SRC_OH before the upgrade moves anything.
      if((ParamsManager.getFlag("IS_CENTRAL_AGENT_CONFIGURED")) &&
         (ParamsManager.getFlag("centralAgent")) &&
         (ParamsManager.getFlag("db")))
      {
        centralAgtHomes = CentralAgentUtil.getCentralAgtHomes(local_sid, localHost,
                  ClusterUtil.getLocalNode(ParamsManager.getFlag("-cluster")), srcOh);
      }
      // When dbcontrol is configured, existing settings are read from SRC_OH into ParamsManager;
      // getExistingConfiguration skips targets.xml under -upgrade and only loads the email
      // settings.
      if((ParamsManager.getFlag("dbcontrol")) &&
         (ParamsManager.getFlag("IS_DBCONTROL_CONFIGURED")))

      {
         // Get an existing configuration for dbcontrol
        if(!getExistingConfiguration(srcOh))
        {
          m_logger.log(Level.SEVERE, ResourceBundleManager.getString("ERROR_RETRIEVE_EXISTING_VALUES"));
          String errorMsg = ResourceBundleManager.getString("ERROR_UPGRADE_EM_CONFIG");
          throw new EMConfigException(errorMsg);
        }
      }

      if(ParamsManager.getFlag("db"))
      {
        boolean copyStatus = false;

        // An in-place upgrade reuses the same home, so the old state directories are renamed aside
        // before new ones are created.
        if (ParamsManager.isInPlaceUpgrade())
        {
          boolean moveSuccess = true;
          String[] nodes      = null;
          String[] sids       = null;

          // Cluster runs work on every node and SID; a single instance becomes one-element arrays
          // so the same loop serves both cases.
          if(ParamsManager.getFlag("-cluster"))
          {
            nodes = ParamsManager.getNodeList();
            sids = ParamsManager.getSIDList();
          }
          else
          {
            nodes = new String[]{localHost};
            sids = new String[]{local_sid};
          }

          // For inplace upgrade, the EM config files need to backed up

          // Back up previous state dirs
          for(int node = 0; node < nodes.length; node++)
          {
            // In a cluster the host name comes from the node name; outside it the local host is
            // the host and getLocalNode(false) supplies the node part of the path.
            String hostName = null;
            String localHostName = null;

            if(ParamsManager.getFlag("-cluster"))
            {
              hostName = ClusterUtil.getHostName(nodes[node]);
              localHostName = nodes[node];
            }
            else
            {
              hostName = nodes[node];
              localHostName = ClusterUtil.getLocalNode(false);
            }

            // Get the state dir
            String stateDir = FileUtil.getStateDir(srcOh, hostName, localHostName,
                                                   sids[node]);

             // The backup name is the state directory plus ".upgrade", for example
             // "/oh/hosta_orcl" becomes "/oh/hosta_orcl.upgrade"; copyOldHomeStateDir,
             // migrateAgent and mergePropsFiles add the same suffix to find the old files.
             String backUpDir = stateDir + ".upgrade";

            // The decrypted SYSMAN password authenticates the emkey copy below.
            String emPwd = EMDBPostConfig.getDecryptedSysmanPwd();

            // Only the first node copies the emkey; after success the static flag stays true, so
            // later nodes and mergePropsFiles skip the copy. A failed copy aborts before any
            // directory has been moved.
            if (!emKeyCopySuccess)
            {
              // Copy the emkey file to the repos
              copyStatus = DBControlUtil.copyEmkeyToRepos(sids[node],
                                                 srcOh, emPwd) ;

              if(!copyStatus)
              {
                String errorMsg = null;
                errorMsg = ResourceBundleManager.getString("ERROR_COPY_EMKEY_TO_REPOS",
                        new String[]{srcOh});
                throw new EMConfigException(errorMsg);
              }
              else
              {
                m_logger.log(Level.CONFIG,
                        ResourceBundleManager.getString("SUCC_COPY_EMKEY_TO_REPOS"));
                emKeyCopySuccess = true;
              }
            }

            // Move state dir to a backup dir
            if(ParamsManager.getFlag("-cluster"))
            {
              // Check whether the state dir in distributed or shared
              if(ClusterUtil.isShared(stateDir, nodes, true))
              {
                // A shared state directory is visible from every node, so a single local rename
                // backs it up for the whole cluster.
                if(!FileUtil.rename(stateDir, backUpDir))
                {
                 moveSuccess = false;
                }
              }
              else
              {
                // For per-node directories an old backup is removed everywhere first so the move
                // has a free target; a failed removal is only logged, while a failed move aborts.
                if(!ClusterUtil.removeDirsFromCluster(backUpDir, nodes))
                {
                  // will proceed with the upgrade anyway
                  m_logger.log(Level.CONFIG,
                                               "Unable to remove directory " +
                                               backUpDir + " from the cluster");
                }
                if(!ClusterUtil.moveFileOnNodes(nodes, stateDir,
                                                          backUpDir))
                {
                  moveSuccess = false;
                }
              }
            }
            else
            {
              if(!FileUtil.rename(stateDir, backUpDir))
              {
                moveSuccess = false;
              }
            }

            // Any failed rename or move aborts the upgrade with a message naming the state
            // directory that could not be backed up.
            if (!moveSuccess)
            {
              String errMsg = ResourceBundleManager.getString("BACKUP_ERROR",
                                             new String[] {stateDir});

              throw new EMConfigException(errMsg);
            }
          }
        }

        // Order matters: upgradeAgentConfigFiles creates and migrates the new state directories,
        // mergePropsFiles then folds the old settings into their properties files, and
        // updatePropsFile resets the time zone and pushes the result to the cluster.
        if(!upgradeAgentConfigFiles())
        {
          String errorMsg = ResourceBundleManager.getString("ERROR_UPGRADE_EM_CONFIG");
          throw new EMConfigException(errorMsg);
        }
        m_logger.log(Level.CONFIG,
        "Successfully upgraded agent config files");

        // A merge failure on any node aborts; mergePropsFiles processes every node before
        // reporting.
        if(!mergePropsFiles())
        {
          String errorMsg = ResourceBundleManager.getString("ERROR_MERGING_FILES");
          throw new EMConfigException(errorMsg);
        }

        m_logger.log(Level.CONFIG,
        "Successfully merged the config files.");

        // update the emd.properties and emoms.properties files
        if(!updatePropsFile())
        {
          String errorMsg = ResourceBundleManager.getString("ERROR_UPDATE_AGENT_CONFIG_FILES");
          throw new EMConfigException(errorMsg);
        }
      }

      // After the new home is in place, its instances are registered with the central agents under
      // EM_HOME and then unregistered under SRC_OH.
      if((ParamsManager.getFlag("IS_CENTRAL_AGENT_CONFIGURED")) &&
         (ParamsManager.getFlag("centralAgent")) &&
         (ParamsManager.getFlag("db")))
      {
        String emHome = ParamsManager.getParam("EM_HOME");
        // register
        if(ParamsManager.getFlag("-cluster"))
        {
          if(!CentralAgentUtil.registerWithCentralAgents(centralAgtHomes,
                                                ParamsManager.getNodeList(),
                                                ParamsManager.getSIDList(),
                                                emHome))
          {
            String errorMsg = ResourceBundleManager.getString("ERROR_CENTRAL_SETUP");
            m_logger.log(Level.WARNING,
                         ResourceBundleManager.getString("ERROR_REGISTER_CENTRAL_AGENT"));
            // As in configuration, a cluster registration failure only warns on Windows and aborts
            // elsewhere.
            if(!onWindows) // On Windows it is ok to continue.
            {
              throw new EMConfigException(errorMsg);
            }
          }
          else
          {
              m_logger.log(Level.CONFIG,
                           ResourceBundleManager.getString("SUCCESS_REGISTER_CENTRAL_AGENT"));
          }
        } // cluster
        else
        {
          if(!CentralAgentUtil.registerWithCentralAgents(centralAgtHomes, local_sid, emHome))
          {
            m_logger.log(Level.WARNING,
                         ResourceBundleManager.getString("ERROR_REGISTER_CENTRAL_AGENT"));
            String errorMsg = ResourceBundleManager.getString("ERROR_CENTRAL_SETUP");
            throw new EMConfigException(errorMsg);
          }
        }

        // unregister
        srcOh = ParamsManager.getParam("SRC_OH");
        // Unregistering the old home is best effort; an empty result is only logged as a warning.
        String [] unregisterHomes = null;
        if(ParamsManager.getFlag("-cluster"))
        {
          unregisterHomes = CentralAgentUtil.unregisterFromCentralAgents(centralAgtHomes,
                                                ParamsManager.getNodeList(),
                                                ParamsManager.getSIDList(),
                                                srcOh);
        }
        else
        {
          unregisterHomes =
            CentralAgentUtil.unregisterFromCentralAgents(centralAgtHomes, local_sid, srcOh);
        }


        if((unregisterHomes == null) || (unregisterHomes.length == 0))
        {
          m_logger.log(Level.WARNING,
                       ResourceBundleManager.getString("ERROR_UNREGISTER_CENTRAL_AGENT"));

        }
        else
        {
          m_logger.log(Level.CONFIG,
                       ResourceBundleManager.getString("SUCCESS_UNREGISTER_CENTRAL_AGENT"));

        }

      } // CA configured and DB configuration

      // update targets by listing and deleting and adding.
      performUpdateTargets();
    }

    /**
     * Update Targets in the ORACLE_HOME agent homes found under the
     * specified oracle home on the given node.
     * @param oracleHome ORACLE Home for the agent
     * @param nodeName Node belonging to the nodelist of oracleHome
     * @return True on success. Else, failure.
     */

     boolean upgradeTargetInOracleHome(String oracleHome, String nodeName)
     {
       // The host name and the node name are both accepted as state directory prefixes on that
       // node.
       String hostName           = ClusterUtil.getHostName(nodeName);
       ArrayList homesInOHome    = new ArrayList();

       // The oracle home itself is always processed first, followed by any state directories found
       // under it.
       homesInOHome.add(oracleHome);

       // Lists the directory on the remote node, so state directories that exist only there are
       // found.
       String [] stateDirs  = ClusterUtil.listDir(nodeName, oracleHome);

       if((stateDirs != null) && (stateDirs.length != 0))
       {
         for(int i = 0; i < stateDirs.length; i++)
         {
            // Entries whose names start with the host or node name are treated as state
            // directories; for example node "n1" and entry "n1_orcl1" match, while "sysman" does
            // not.
            if((stateDirs[i].startsWith(hostName)) ||
               ((stateDirs[i].startsWith(nodeName))))
            {
              // Avoids a doubled separator when the home path already ends with one.
              String agentHome = (oracleHome.endsWith(File.separator) ?
                       oracleHome + stateDirs[i] :
                       oracleHome + File.separator + stateDirs[i]);
               homesInOHome.add(agentHome);
            }
         }
       }

       /*
        *  targets.xml and emd.properties of ORACLE_HOME are backed up,
        *  overwritten with the files of each state dir while updating,
        *  and restored at the end.
        */
       String emd_props		        = null;
       String bak_emd_props       = null;
       String targets_xml         = null;
       String bak_targets_xml     = null;

       // The local ORACLE_HOME copies of targets.xml and emd.properties serve as the working files
       // for every remote home, so they are saved first and put back at the end.
       String oracle_home = ParamsManager.getParam("ORACLE_HOME");

       targets_xml       =  oracle_home + File.separator +
                                  IEMCAConstants.TARGETS_XML;
       // Backup name is targets.xml followed by ".upgrade.emca.tmp".
       bak_targets_xml   = oracle_home + File.separator + IEMCAConstants.TARGETS_XML
                                    + ".upgrade"
                                    + ".emca.tmp";

       FileUtil.backupFile(targets_xml, bak_targets_xml);


       //Do the same for emd.properties
       emd_props         = oracle_home + File.separator + IEMCAConstants.EMD_PROPS;
       bak_emd_props     = oracle_home + File.separator + IEMCAConstants.EMD_PROPS
                                      + ".upgrade"
                                      + ".emca.tmp" ;
       // emd.properties is saved the same way, since each remote home's copy overwrites the local
       // one during the loop.
       FileUtil.backupFile(emd_props, bak_emd_props);

       Iterator itr = homesInOHome.iterator();
       while(itr.hasNext())
       {
         String emHome = (String)itr.next();
         String  dbTargetsXmlLoc = emHome + File.separator +
                                  IEMCAConstants.TARGETS_XML;
         String myEmdProps       = emHome + File.separator + IEMCAConstants.EMD_PROPS;
         // A home with no targets.xml on the node has nothing to update and is skipped.
         if(!ClusterUtil.isFile(nodeName, dbTargetsXmlLoc))
         {
           m_logger.log(Level.CONFIG, "File: " + dbTargetsXmlLoc +
                                    " does not exists on node: " + nodeName);
           m_logger.log(Level.CONFIG, "Skipping emHome: " + emHome + " on node: " +
                        nodeName);
           continue;
          }
          //copy emd.properties of this home from the node
          if(ClusterUtil.isFile(nodeName, myEmdProps))
          {
            // This home's emd.properties replaces the local ORACLE_HOME copy so the update below
            // reads that home's settings; when the remote file is missing the previous local
            // content stays in place.
            ClusterUtil.copyFileFromNode(nodeName, myEmdProps, emd_props);
          }
          else
          {
            m_logger.log(Level.CONFIG, "File: " + myEmdProps +
                                    " on node: + " + nodeName + " does not exists.");
          }

         // The remote targets.xml must reach the local working file; when it cannot be copied the
         // home is skipped.
         if(!ClusterUtil.copyFileFromNode(nodeName, dbTargetsXmlLoc, targets_xml))
         {
           m_logger.log(Level.CONFIG, "Unable to copy file: " + dbTargetsXmlLoc +
                                    " from node: " + nodeName);
           m_logger.log(Level.CONFIG, "Skipping emHome: " + emHome + " on node: " +
                        nodeName);
           continue;

         }
         // The update runs against the local working files; only on success are they pushed back
         // to the node, and the agent is reloaded only when the push worked and isReloadRequired
         // says the home is not an instance state directory.
         if(updateTargetInHome(oracle_home, oracle_home, nodeName))
         {
           if(!ClusterUtil.copyFileToNode(targets_xml, nodeName, dbTargetsXmlLoc))
          {
           m_logger.log(Level.CONFIG, "Unable to copy file: " + dbTargetsXmlLoc +
                                    " to node: " + nodeName);
          }
          else
          {
            if(isReloadRequired(oracleHome, emHome, nodeName))
            {
              reloadAgent(oracleHome, emHome, nodeName);
            }
          }
         }

       } // while
       // restore targets.xml and emd.properties in OracleHome
       FileUtil.backupFile(bak_targets_xml, targets_xml);
       // The saved copies are restored over the working files and then deleted; the method returns
       // true whatever happened to the individual homes.
       File bakFile = new File(bak_targets_xml);
       bakFile.delete();

       FileUtil.backupFile(bak_emd_props, emd_props);
       bakFile = new File(bak_emd_props);
       bakFile.delete();

       return true;

    }

    /**
     * Update Targets in the specified oracle home and also all agent homes
     * under it.
     * @param oracleHome ORACLE Home for the agent
     * @return True on success. Else, failure.
     */


     boolean upgradeTargetInOracleHome(String oracleHome)
     {
       // Outside a cluster the local file system is scanned directly; list returns null when the
       // path is not a readable directory, which leaves only the home itself to process.
       File ohFile                = new File(oracleHome);
       String localHostName       = ParamsManager.getLocalHost();
       String localNodeName       = ClusterUtil.getLocalNode(false);
       ArrayList homesInOHome     = new ArrayList();

       homesInOHome.add(oracleHome);

       String [] stateDirs    = ohFile.list();
       if((stateDirs != null) && (stateDirs.length != 0))
       {
         for(int i = 0; i < stateDirs.length; i++)
         {
            // The node name is used as a prefix only when it is set and non-empty, since an empty
            // prefix would match every entry.
            if((stateDirs[i].startsWith(localHostName)) ||
               ((localNodeName != null) && (localNodeName.length() != 0) &&
                (stateDirs[i].startsWith(localNodeName))))
            {

              String agentHome = (oracleHome.endsWith(File.separator) ?
                                  oracleHome + stateDirs[i] :
                                  oracleHome + File.separator + stateDirs[i]);

              homesInOHome.add(agentHome);
            }
         }
       }

       Iterator itr = homesInOHome.iterator();

       // One failed home clears this result but does not stop the loop, so every home is
       // attempted.
       boolean allTargetsUpgraded = true;

       while(itr.hasNext())
       {
         String emHome = (String)itr.next();

         // Here the home path is passed as emHome, so each state directory is updated in place;
         // without a node the cluster branch of updateTargetInHome is not expected.
         if(!updateTargetInHome(emHome, oracleHome, null))
         {
           allTargetsUpgraded = false;
         }
         else
         {
           // Reloads only homes that are not the instance's own state directory; the two-argument
           // reloadAgent does nothing in a cluster.
           if(isReloadRequired(oracleHome, emHome, null))
           {
             reloadAgent(oracleHome, emHome);
           }
         }
       }
       return allTargetsUpgraded;
     }

    /**
     * Runs the targets update of TargetManager in a separate JVM for
     * the given home.
     *
     * @param emHome
     * @param oracleHome
     * @param node
     * @return boolean
     */
    boolean updateTargetInHome(String emHome, String oracleHome, String node)
    {
      // The ASM SID and the database SID list are resolved here and handed to the child process as
      // command-line options.
      String oracleSID        = null;
      String[] SIDList        = null;
      ParamsManager.getParam("PORT");
      boolean db              = ParamsManager.getFlag("db");
      boolean asm             = ParamsManager.getFlag("asm");
      boolean lsnr             = ParamsManager.getFlag("lsnr");

      // In a cluster the SIDs come from the parallel node and SID lists for the node being
      // processed.
      if(ParamsManager.getFlag("-cluster"))
      {
        // get ASM or DB SID to  be used
        if((node == null) || (node.length() == 0))
        {
          // A missing node is only logged; the lookups below still run with it.
          m_logger.log(Level.CONFIG, "For updation of tgts in a cluster, nodeName should be passed");
        }
        if(asm)
        {
          // Only the first ASM SID found for the node is used.
          oracleSID = ParamsManager.getSids(node, ParamsManager.getASMNodeList(),
                                                  ParamsManager.getASMSIDList())[0];
        }

        if(db)
        {
          // use the SID list
          SIDList = ParamsManager.getSids(node,
                                          ParamsManager.getDBNodeList(),
                                          ParamsManager.getDBSIDList());
        }
      }
      else
      {
        // Outside a cluster ASM_SID and SID come straight from the params; an empty SID leaves
        // SIDList null.
        oracleSID = ParamsManager.getParam("ASM_SID");
        String SID = ParamsManager.getParam("SID");

        if(!((SID == null) || (SID.length() == 0)))
        {
          SIDList = new String[]{SID};
        }
      }

      // run updatetargets in a separate JVM
      String javaLoc  = System.getProperty("java.home") +
      File.separator + IEMCAConstants.JAVA_EXEC;

      // The child process reuses this process's class path, so it runs the same TargetManager
      // code.
      String classPath = System.getProperty("java.class.path");

      ArrayList execOptions = new ArrayList();

      execOptions.add(javaLoc);

      String JRE_MEM_OPTS = "";

      // The JRE memory options are taken from ORACLE_HOME's inventory; only "-d64" is passed
      // through, and only when present.
      JRE_MEM_OPTS = OUIInventoryUtil.getJRE_MEMORY_OPTIONS(ParamsManager.getParam("ORACLE_HOME"));

      if(JRE_MEM_OPTS != null)
      {
        if(JRE_MEM_OPTS.indexOf("-d64") != -1)
        {
          execOptions.add("-d64");
        }
      }

      execOptions.add("-DORACLE_HOME=" + ParamsManager.getParam("ORACLE_HOME"));

      execOptions.add("-classpath");
      execOptions.add(classPath);
      // The child runs TargetManager with -updateTargets followed by the component words asm, db
      // and lsnr, then name and value option pairs.
      execOptions.add("oracle.sysman.emcp.target.TargetManager");
      execOptions.add("-updateTargets");

      if(asm)
      {
        execOptions.add("asm");
      }
      if(db)
      {
        execOptions.add("db");
      }

      if(lsnr)
      {
        // In a cluster the listener name gets the node appended, for example LISTENER "LISTENER"
        // on node "n2" gives "LISTENER_n2".
        String listenerName   = null;
        execOptions.add("lsnr");
         addToList(execOptions, "SRC_OH",
                   ParamsManager.getParam("SRC_OH"));
         listenerName = ParamsManager.getParam("LISTENER");

         if(ParamsManager.getFlag("-cluster"))
         {
          listenerName += "_" + node;
         }

         addToList(execOptions, "LISTENER", listenerName);
      }

      // addToList drops null or empty values, so options such as ASM_PORT appear only when set.
      addToList(execOptions, "EM_HOME", emHome);

      addToList(execOptions, "ORACLE_HOME",
                ParamsManager.getParam("ORACLE_HOME"));

      addToList(execOptions, "UPDATE_HOME", oracleHome);

      addToList(execOptions, "ASM_SID", oracleSID);

      addToList(execOptions, "ASM_PORT",
                ParamsManager.getParam("ASM_PORT"));

      addToList(execOptions, "ASM_OH",
                ParamsManager.getParam("ASM_OH"));

      // In a restore the database home passed to the child is the source home; otherwise it is
      // ORACLE_HOME.
      if(ParamsManager.getFlag("-restore"))
      {
        addToList(execOptions, "DB_OH",
                  ParamsManager.getParam("SRC_OH"));
      }
      else
      {
        addToList(execOptions, "DB_OH",
                 ParamsManager.getParam("ORACLE_HOME"));
      }

      addToList(execOptions, "SID_LIST", GeneralUtil.convertArrayToString(SIDList));

      addToList(execOptions, "PORT", ParamsManager.getParam("PORT"));

      addToList(execOptions, "SERVICE_NAME", ParamsManager.getParam("SERVICE_NAME"));

      addToList(execOptions, "TNS_ADMIN", ParamsManager.getParam("TNS_ADMIN"));

      String[] cmdArgs = new String[execOptions.size()];

      execOptions.toArray(cmdArgs);

      // The result of running the child command is the result of this method.
      return PlatformInterface.executeCommand(cmdArgs, null, null,
                                                          true, false);

    }

    /**
     * Appends a "-NAME value" pair; for example ("PORT", "1521") adds "-PORT" and "1521", while a
     * null or empty value adds nothing.
     */
    void addToList(ArrayList list, String param, String value)
    {
      if((value != null) && (value.length() != 0))
      {
        list.add("-" + param);
        list.add(value);
      }
    }

    /**
     * Starts the normal configuration process.
     *
     * @throws EMConfigException an error occurred.
     */
    void performConfiguration()
      throws EMConfigException
    {
      // If the central agent was configured earlier, then
      // unregister and register with the new central agent
      String local_sid  = ParamsManager.getLocalSID(ParamsManager.getFlag("-cluster"));
      // EM_HOME is used as the home for central agent lookups, registration and instance targets.
      String local_host = ParamsManager.getLocalHost();
      String emHome     = ParamsManager.getParam("EM_HOME");
      String[] centralAgtHomes   = null;

      // On a central agent reconfiguration, or when dbcontrol is reconfigured while a central
      // agent was configured, the old central agent homes are fetched and the instances
      // unregistered before the config files are rebuilt.
      if((ParamsManager.getFlag("IS_CENTRAL_AGENT_RECONFIG")) ||
         ((ParamsManager.getFlag("IS_DBCONTROL_CONFIGURED")) &&
          (ParamsManager.getFlag("dbcontrol")) &&
          (ParamsManager.getFlag("IS_CENTRAL_AGENT_CONFIGURED"))))
      {

      // Get a list of Central Agent Homes
      centralAgtHomes = CentralAgentUtil.getCentralAgtHomes(local_sid, local_host,
                                      ClusterUtil.getLocalNode(ParamsManager.getFlag("-cluster")), emHome);

      // Unregister
      String[] unregisterHomes = null;
      // A cluster unregisters every node and SID pair; a single instance passes only the local
      // SID.
      if(ParamsManager.getFlag("-cluster"))
      {
        unregisterHomes = CentralAgentUtil.unregisterFromCentralAgents(centralAgtHomes,
                                                ParamsManager.getNodeList(),
                                                ParamsManager.getSIDList(),
                                                emHome);
      }
      else
      {
        unregisterHomes = CentralAgentUtil.unregisterFromCentralAgents(centralAgtHomes,
                                                local_sid,
                                                emHome);
      }

     // Unregistration failure is only a warning; configuration goes on.
     if((unregisterHomes == null) || (unregisterHomes.length == 0))
     {
       m_logger.log(Level.WARNING,
       ResourceBundleManager.getString("ERROR_UNREGISTER_CENTRAL_AGENT"));
     }
     else
     {
       m_logger.log(Level.CONFIG,
                    ResourceBundleManager.getString("SUCCESS_UNREGISTER_CENTRAL_AGENT"));
     }

    } // reconfigure

    // The requested central agent home is appended when not already listed: existing {A, B} plus C
    // gives {A, B, C}, while {A, B} plus A stays unchanged. With no existing homes the list is
    // just the requested one.
    if(ParamsManager.getFlag("centralAgent"))
    {
        String centralAgtHome = ParamsManager.getParam("CENTRAL_AGT_HOME");

      if((centralAgtHomes != null) && (centralAgtHomes.length != 0))
      {
        List list = GeneralUtil.convertArrayToList(centralAgtHomes);
        if(!list.contains(centralAgtHome))
        {
          list.add(centralAgtHome);
          centralAgtHomes = new String[list.size()];
          list.toArray(centralAgtHomes);
        }
      }
      else
      {
        centralAgtHomes = new String[]{centralAgtHome};
      }
    }

    // updateAgentConfigFiles rebuilds emd.properties and targets.xml as needed and deploys the
    // state directories; registration and target re-adding below depend on it.
    if(updateAgentConfigFiles())
    {
      m_logger.log(Level.CONFIG,
      "Successfully updated agent config files");

      // Registration runs for a central agent configuration, or when dbcontrol is reconfigured
      // while a central agent was configured, matching the unregistration above.
      if((ParamsManager.getFlag("centralAgent")) ||
         ((ParamsManager.getFlag("IS_CENTRAL_AGENT_CONFIGURED")) &&
          (ParamsManager.getFlag("dbcontrol")) &&
          (ParamsManager.getFlag("IS_DBCONTROL_CONFIGURED"))))
      {
        // Register with the central agent
            if(ParamsManager.getFlag("-cluster"))
            {
              // Parallel lists: sidList[i] is the instance on nodeList[i].
              String[] nodeList = ParamsManager.getNodeList();
              String[] sidList  = ParamsManager.getSIDList();

              if(!CentralAgentUtil.registerWithCentralAgents(centralAgtHomes,
                       nodeList,
                       sidList, emHome))
              {
                String errorMsg = ResourceBundleManager.getString("ERROR_CENTRAL_SETUP");

                m_logger.log(Level.WARNING,
                             ResourceBundleManager.getString("ERROR_REGISTER_CENTRAL_AGENT"));
                // On Windows a cluster registration failure is only a warning; elsewhere it aborts
                // configuration.
                if(!onWindows) // On Windows it is ok to continue.
                {
                  throw new EMConfigException(errorMsg);
                }
              }
              else
              {
                m_logger.log(Level.CONFIG,
                             ResourceBundleManager.getString("SUCCESS_REGISTER_CENTRAL_AGENT"));
              }

              // Collections are moved to the central agents only while migrating to a central
              // agent; a migration failure is a warning.
              if(ParamsManager.getFlag("-migrate") &&
                 ParamsManager.getFlag("migrateToCentralAgent"))
              {


                boolean migrateSuccess =
                CentralAgentUtil.migrateAgentCollections(centralAgtHomes,
                                                         nodeList,
                                                         sidList,
                                                         emHome, true);

                if(!migrateSuccess)
                {
                  String warnMsg = ResourceBundleManager.getString("ERROR_MIGRATING_COLLECTIONS");
                  m_logger.log(Level.WARNING, warnMsg);
                }
                else
                {
                  m_logger.log(Level.CONFIG,
                               ResourceBundleManager.getString("SUCCESS_MIGRATING_COLLECTIONS"));
                  // After a successful migration each central agent home is reloaded on every
                  // node; failures are counted per home and reported once for that home.
                  for(int i = 0; i < centralAgtHomes.length; i++)
                  {
                    boolean reloadSuccess = true;
                    for(int node = 0; node < nodeList.length; node++)
                    {
                      // getAgentState gives the central agent's state directory on that node for
                      // this EM home.
                      String emdRoot = TargetManager.getAgentState(emHome, centralAgtHomes[i], nodeList[node]);
                      if(!reloadAgent(centralAgtHomes[i], emdRoot, nodeList[node]))
                      {
                        reloadSuccess = false;
                      }
                    }

                    if(!reloadSuccess)
                    {
                      m_logger.log(Level.WARNING,
                                   "Error reloading agent from " + centralAgtHomes[i] +
                                   " on all relevant nodes");
                    }

                  } // for centralAgtHomes

                } // migrateSuccess true
              } // if flag set
            }
            else
            {
              // Outside a cluster a registration failure always aborts, Windows included.
              if(!CentralAgentUtil.registerWithCentralAgents(centralAgtHomes, local_sid, emHome))
              {
                m_logger.log(Level.WARNING,
                             ResourceBundleManager.getString("ERROR_REGISTER_CENTRAL_AGENT"));
                String errorMsg = ResourceBundleManager.getString("ERROR_CENTRAL_SETUP");
                throw new EMConfigException(errorMsg);
              }

              if(ParamsManager.getFlag("-migrate") &&
                 ParamsManager.getFlag("migrateToCentralAgent"))
              {
                // Single-instance migration passes the local host, local node and SID explicitly.
                boolean migrateSuccess =
                CentralAgentUtil.migrateAgentCollections(centralAgtHomes,
                                               local_host,
                                               ClusterUtil.getLocalNode(false),
                                               local_sid, emHome, true);

                if(!migrateSuccess)
                {
                  String errorMsg = ResourceBundleManager.getString("ERROR_MIGRATING_COLLECTIONS");

                  m_logger.log(Level.WARNING, errorMsg);
                }
                else
                {
                  String successMsg =
                  ResourceBundleManager.getString("SUCCESS_MIGRATING_COLLECTIONS");

                  m_logger.log(Level.CONFIG, successMsg);
                  for(int i = 0; i < centralAgtHomes.length; i++)
                  {
                    // The state directory of the central agent for this EM home on the local node
                    // is the one reloaded.
                    String dirToUse = TargetManager.getAgentState(emHome, centralAgtHomes[i]);
                    if(!reloadAgent(centralAgtHomes[i], dirToUse))
                    {
                      m_logger.log(Level.WARNING,
                                     "Error reloading agent from " + centralAgtHomes[i] +
                                   " on local node");
                    }

                  }

                }
              }

            }
        }

        // re-add the instance targets of dbcontrol on each node
        if(ParamsManager.getFlag("-cluster") &&
           ParamsManager.getFlag("dbcontrol"))
        {
          // Each dbcontrol node re-adds targets for the other instances that getSids returns for
          // it. getDBCNodeList and getDBCSIDList are indexed together, and failures are only
          // logged.
          String[] nodeList = ParamsManager.getDBCNodeList();
          // Parallel lists of dbcontrol nodes and SIDs: sidList[i] is the dbcontrol instance on
          // nodeList[i].
          String[] sidList  = ParamsManager.getDBCSIDList();

          for(int dbcidx = 0; dbcidx < nodeList.length; dbcidx++ )
          {
            // getSids returns the other instances that this dbcontrol instance should monitor;
            // null or empty means the node has only its own instance.
            String[] sidArray = ParamsManager.getSids(nodeList[dbcidx], sidList[dbcidx]);
            if((sidArray != null) && (sidArray.length > 0))
             {
              for(int sidIndex = 0; sidIndex< sidArray.length ; sidIndex++ )
              {
                 // Each extra instance becomes a database target in this dbcontrol instance's
                 // targets.xml; failures are logged and the loop goes on.
                 String sid  = addRacInstTarget(emHome, nodeList[dbcidx], sidArray[sidIndex],
                                      new String[]{sidList[dbcidx]});
                 if(sid != null)
                 {
                   m_logger.log(Level.CONFIG, "Successfully added target for inst: "
                                + sidArray[sidIndex] + " in inst: " + sidList[dbcidx] +
                                " on node: " + nodeList[dbcidx]);
                 }
                 else
                 {
                   m_logger.log(Level.CONFIG, "Failed to add target for inst: "
                           + sidArray[sidIndex] + " in inst: " + sidList[dbcidx] +
                           " on node: " + nodeList[dbcidx]);
                 }
              }
            }
            else
            {
              m_logger.log(Level.CONFIG, "Node: " + nodeList[dbcidx] +
                           " has only one inst: " + sidList[dbcidx]);
            }
          }

        } // cluster and dbcontrol

        // During an upgrade the agent homes' targets are refreshed after configuration.
        if(ParamsManager.getFlag("-upgrade"))
        {
          performUpdateTargets();
        }

    }
    else
    {
      // Reached only when updateAgentConfigFiles returns false; it otherwise returns true or
      // throws.
      String errorMsg = ResourceBundleManager.getString("ERROR_UPDATE_AGENT_CONFIG_FILES");
      throw new EMConfigException(errorMsg);
    }
   }

    /**
     * Delete the specified instance of RAC from the configuration
     *
     * @exception EMConfigException
     */

    void performDeleteInstConfiguration()
        throws EMConfigException
    {
        // Without multiple instances on the node, the deleted node's whole agent is cleaned up;
        // with multiple instances only the target of the deleted instance is removed.
        boolean dbControl      = ParamsManager.getFlag("dbcontrol");
        boolean centralAgent   = ParamsManager.getFlag("centralAgent");
        boolean multipleRacInstances  = ParamsManager.getFlag("MULTIPLE_RAC_INSTANCES");
        // This flag indicates whether we are just deleting instance target for node
        boolean delRacInstMode = ParamsManager.getFlag("DEL_RAC_INST_TARGET_MODE");

        // With neither dbcontrol, central agent nor target-only mode set there is nothing to
        // remove.
        if(!dbControl && !centralAgent && !delRacInstMode)
        {
            // Nothing is being configured
            m_logger.log(Level.CONFIG, "No Configuration specified.");
            return;
        }

        if(ParamsManager.getFlag("-deleteInstMode"))
        {
          String delAddInstNode  = ParamsManager.getParam("DEL_ADD_INST_NODE");
          String delAddInstSid  = ParamsManager.getParam("DEL_ADD_INST_SID");
          m_logger.log(Level.CONFIG, "Performing del add inst operation for Node: " + delAddInstNode +
                       " Sid: " + delAddInstSid);
          // In -deleteInstMode the alternate instance is set up first, so the agent that takes
          // over monitoring exists before the deleted instance's agent is removed.
          performAddInstConfiguration();
        }

        // MODIFY_NODE and MODIFY_SID name the instance being deleted; sid1 is the SID used to
        // reach the repository.
        String modifyNode      = ParamsManager.getParam("MODIFY_NODE");
        String modifySid= ParamsManager.getParam("MODIFY_SID");
        String sid1hostName = ClusterUtil.getHostName(modifyNode);
        String sid1 = ParamsManager.getLocalSID(true, modifySid);
        String localHost        = ParamsManager.getLocalHost();
        String localNode        = ClusterUtil.getLocalNode();
        String emHome         = ParamsManager.getParam("EM_HOME");
        String[] centralAgtHomes =null;

        // When a central agent was configured, the deleted instance is unregistered from it; the
        // returned list is only checked for emptiness.
        if(ParamsManager.getFlag("IS_CENTRAL_AGENT_CONFIGURED"))
        {

          centralAgtHomes = CentralAgentUtil.getCentralAgtHomes(sid1, localHost, localNode, emHome);

          // unregister
          centralAgtHomes = CentralAgentUtil.unregisterFromCentralAgents(centralAgtHomes,
                                                                       new String[] {modifyNode},
                                                                       new String[] {modifySid},
                                                                       emHome);
          if((centralAgtHomes == null) || (centralAgtHomes.length == 0))
          {
            m_logger.log(Level.WARNING,
                         ResourceBundleManager.getString("ERROR_UNREGISTER_CENTRAL_AGENT"));

          }
          else
          {
            m_logger.log(Level.CONFIG,
                         ResourceBundleManager.getString("SUCCESS_UNREGISTER_CENTRAL_AGENT"));
          }
        } // centralConfigured


        // Delete the state dirs corr. to the MODIFY_NODE
        m_logger.log(Level.CONFIG, "Removing state directories");

        // Captured before any deletion, for the loop at the end that removes the other state
        // directories of the deleted node.
        String[] nodeList  = ParamsManager.getNodeList();
        String[] sidList   = ParamsManager.getSIDList();

        // In -deleteInstMode performAddInstConfiguration has already loaded the existing values,
        // so they are loaded here only for plain deletes and for target-only mode.
        if(((ParamsManager.getFlag("IS_DBCONTROL_CONFIGURED")) &&
            !ParamsManager.getFlag("-deleteInstMode")) || (delRacInstMode))
        {
          if(!getExistingConfiguration(emHome))
          {
            m_logger.log(Level.SEVERE, ResourceBundleManager.getString("ERROR_RETRIEVE_EXISTING_VALUES"));
            String errorMsg = ResourceBundleManager.getString("ERROR_UPDATE_NODE",
                    new String[]{ParamsManager.getParam("MODIFY_NODE")});
            throw new EMConfigException(errorMsg);
          }
        }

        if(dbControl)
        {
          // With one instance on the node, cleanupAgent removes the agent of the deleted node and
          // SID from the repository.
          if(!multipleRacInstances) // cleanup just that inst
          {
            // cleanup agent target for this node only
            cleanupAgent(emHome, new String[] {modifyNode}, new String [] {modifySid}, sid1);
          }
          else
          {
            // delete the instance target of the node being deleted.
            String globalDBName = ParamsManager.getParam("GLOBAL_DB_UNIQUE_NAME");
            // The repository target is named global database name plus "_" plus SID, for example
            // "orcl" and "orcl2" give "orcl_orcl2".
            TargetManager.deleteTargetFromRepos(globalDBName + "_" + modifySid,
                                       "oracle_database", emHome, sid1,
                                       ParamsManager.getParam("SYS_PWD"));

            // Get inst tgts the node is monitoring
            String[] monitoredSids = getMonitoredSids(emHome, modifyNode, modifySid);

            // Null means the deleted instance's agent monitored no other instance, so nothing has
            // to move.
            if(monitoredSids == null)
            {
              m_logger.log(Level.CONFIG, "DBC Agent for inst: " +
                           modifySid + "is not monitoring any other instance");
            }
            else
            {
              // re-add the monitored tgts to the alternate instance
              String alternateDBCSid = ParamsManager.getParam("DEL_ADD_INST_SID");

              // The alternate dbcontrol SID chosen for the delete receives the other monitored
              // targets; without one they are not re-added.
              if(alternateDBCSid != null)
              {
                for(int i = 0; i < monitoredSids.length; i++)
                {
                  // The alternate instance is skipped because it already monitors itself.
                  if(monitoredSids[i].equals(alternateDBCSid))
                  {
                    m_logger.log(Level.CONFIG, "Skipping inst: " +
                                 monitoredSids[i]);
                    continue;
                  }


                  String sid = addRacInstTarget(emHome, modifyNode, monitoredSids[i],
                                          new String[]{alternateDBCSid});
                  if(sid != null)
                  {
                    m_logger.log(Level.CONFIG, "Successfully added target for inst: " +
                                 monitoredSids[i]);
                  }
                  else
                  {
                    m_logger.log(Level.CONFIG, "Failed to add target for inst: " +
                                 monitoredSids[i]);
                  }
                } // for monitoredSids
              } // alternateDBCSid not null
            } // monitoredSids
          }

        }
        else if(delRacInstMode)
        {
          // delete the instance target of the node being deleted and leave others untouched

          String [] remainingSids  = delRacInstTarget(emHome, modifyNode, modifySid);
          // The deleted instance's target is removed from every dbcontrol state directory on the
          // node, and each of those agents is reloaded; null means it was found nowhere.
          if(remainingSids != null)
          {
            for(int i = 0; i < remainingSids.length; i++)
            {
              reloadAgent(emHome, FileUtil.getStateDir(emHome, sid1hostName, modifyNode, remainingSids[i]), modifyNode);
              m_logger.log(Level.CONFIG, "Successfully deleted tgt for inst: " +
                           modifySid + " node: " + modifyNode);
            }
          }
          else
          {
            m_logger.log(Level.CONFIG, "Unable to delete tgt for inst: " +
                       modifySid + " node: " + modifyNode);
          }

          // The repository entry is removed whether or not the targets.xml edit succeeded.
          String globalDBName = ParamsManager.getParam("GLOBAL_DB_UNIQUE_NAME");
          TargetManager.deleteTargetFromRepos(globalDBName + "_" + modifySid,
                                       "oracle_database", emHome, sid1,
                                       ParamsManager.getParam("SYS_PWD"));
        } // multiple inst


        // When agents remain on other nodes, performDbcReconfiguration points them at the
        // repository URL of the management node.
        if((ParamsManager.getAgentNodeList() != null) && (ParamsManager.getAgentNodeList().length > 0))
        {
          m_logger.log(Level.CONFIG, "Performing dbcReconfiguration.");
          performDbcReconfiguration();
        }

        // Under -deleteInst, deleteEMConfigFiles removes only the state directory of MODIFY_NODE
        // and MODIFY_SID.
        if(deleteEMConfigFiles())
        {
            m_logger.log(Level.CONFIG, "Deletion of state directories successful");
            // With a single instance per node, the state directories of the other instances that
            // were copied to the deleted node are removed from that node too.
            if(!multipleRacInstances) // delete other state dirs of this node
            {
              // Delete other state directories on the modifyNode that is being deleted
              m_logger.log(Level.CONFIG, "Removing other state directories on the deleted node");
              for(int i = 0; i < nodeList.length; i++)
              {
                // The deleted instance's own directory was removed above, so it is skipped here.
                if(sidList[i].equals(ParamsManager.getParam("MODIFY_SID")))
                {
                  continue;
                }

                // Get the state dir
                String stateDir = FileUtil.getStateDir(emHome, sid1hostName, nodeList[i],
                                                       sidList[i]);

                // Existence is checked on the local file system before asking the cluster to
                // remove the directory from the deleted node.
                File dirFile    = new File(stateDir);
                // NULL state dir
                if(!dirFile.exists())
                {
                    m_logger.log(Level.CONFIG,
                                 stateDir +
                                 " does not exist.");
                    continue;
                }

                // Delete
                ClusterUtil.removeDirsFromNodeIfNotCFS(stateDir, modifyNode, nodeList);
              }
            }
        }
        else
        {
            // A failed state directory deletion is fatal and names the node in the message.
            String errorMsg = ResourceBundleManager.getString("ERROR_UPDATE_NODE",
                    new String[] {ParamsManager.getParam("MODIFY_NODE")});
            m_logger.log(Level.SEVERE, errorMsg);
            throw new EMConfigException(errorMsg);
        }
    }

    /**
     * Starts the deconfiguration process.
     *
     * @throws EMConfigException an error occurred.
     */
    void performDeconfiguration()
    throws EMConfigException
    {
      // The local node is computed with the cluster flag so that a single instance gets its
      // standalone node name.
      boolean cluster           = ParamsManager.getFlag("-cluster");
      String emHome             = ParamsManager.getParam("EM_HOME");
      String local_sid          = ParamsManager.getLocalSID(cluster);
      String localHost          = ParamsManager.getLocalHost();
      String localNode          = ClusterUtil.getLocalNode(cluster);
      String[] centralAgtHomes  = null;

        // If the central agent was configured earlier, then unregister
      if((ParamsManager.getFlag("IS_CENTRAL_AGENT_CONFIGURED")) &&
         (ParamsManager.getFlag("centralAgent")))
      {
        // Only when a central agent was configured and is being deconfigured are its homes fetched
        // and the instances unregistered.
        centralAgtHomes = CentralAgentUtil.getCentralAgtHomes(local_sid, localHost,
                                      localNode, emHome);

        // Unregister
        if(ParamsManager.getFlag("-cluster"))
        {
          // The cluster variant unregisters every node and SID pair; the single-instance one uses
          // the standalone SID.
          centralAgtHomes = CentralAgentUtil.unregisterFromCentralAgents(centralAgtHomes,
                                                ParamsManager.getNodeList(),
                                                ParamsManager.getSIDList(),
                                                emHome);
        }
        else
        {
          centralAgtHomes = CentralAgentUtil.unregisterFromCentralAgents(centralAgtHomes,
                                                ParamsManager.getLocalSID(false),
                                                emHome);
        }

       // Unregistration failure is a warning; deconfiguration continues.
       if((centralAgtHomes == null) || (centralAgtHomes.length == 0))
       {
         m_logger.log(Level.WARNING,
         ResourceBundleManager.getString("ERROR_UNREGISTER_CENTRAL_AGENT"));

       }
       else
       {
         m_logger.log(Level.CONFIG,
                      ResourceBundleManager.getString("SUCCESS_UNREGISTER_CENTRAL_AGENT"));

       }

      } // central agent configured.

      m_logger.log(Level.CONFIG, "Deleting state directories");

      // During a restore or a drop the agent is not cleaned up from the repository; otherwise a
      // configured dbcontrol agent is.
      if(!ParamsManager.getFlag("-restore") &&
         !ParamsManager.getFlag("drop"))
      {
        if((ParamsManager.getFlag("dbcontrol")) &&
           (ParamsManager.getFlag("IS_DBCONTROL_CONFIGURED")))

        {
          // Clean up the target from the OMS
          if(!cluster)
          {
            // The single-node cleanupAgent does nothing in a cluster, which is why the cluster
            // branch calls the list variant.
            cleanupAgent(emHome, localNode, localHost, local_sid);
          }
          else
          {
            // Each dbcontrol node and SID pair is cleaned up in turn, reaching the repository
            // through the local SID.
            cleanupAgent(emHome, ParamsManager.getDBCNodeList(),
                         ParamsManager.getDBCSIDList(), local_sid);
          }
        }
      }

        // State directories are removed in every mode; during a restore the agent homes' targets
        // are then pointed back by performUpdateTargets.
        if(deleteEMConfigFiles())
        {
            m_logger.log(Level.CONFIG, "Deletion of state directories successful");

            if(ParamsManager.getFlag("-restore"))
            {
              performUpdateTargets();
            }

        }
        else
        {
          // The error names the database unique name in a cluster or the local SID otherwise.
          String errorMsg = null;
          if(ParamsManager.getFlag("-cluster"))
          {
            errorMsg = ResourceBundleManager.getString("ERROR_DECONFIGURE_DB",
                                                       new String[]{ParamsManager.getParam("DB_UNIQUE_NAME")});
          }
          else
          {
            errorMsg = ResourceBundleManager.getString("ERROR_DECONFIGURE_DB",
                                                       new String[]{ParamsManager.getLocalSID(false)});
          }
          m_logger.log(Level.SEVERE, errorMsg);
          throw new EMConfigException(errorMsg);
        }
    }

    /**
     *  Migration from dbcontrol to central agent or vice versa
     *
     * @throws EMConfigException an error occurred.
     */

    void performMigration()
      throws EMConfigException
    {
      String emHome = ParamsManager.getParam("EM_HOME");

      // Four migration flags name the source and the destination kinds of agent; the current
      // dbcontrol and central agent flags are saved so they can be put back.
      boolean migrateFromDbControl      =
      ParamsManager.getFlag("migrateFromDBControl");
      boolean migrateToDbControl        =
      ParamsManager.getFlag("migrateToDBControl");
      boolean migrateFromCentralAgent =
      ParamsManager.getFlag("migrateFromCentralAgent");
      boolean migrateToCentralAgent     =
      ParamsManager.getFlag("migrateToCentralAgent");
      boolean dbcontrol = ParamsManager.getFlag("dbcontrol");
      boolean centralAgent = ParamsManager.getFlag("centralAgent");

      //
      // Migration has two steps
      // 1. Run config with the dbcontrol and central agent flags replaced by
      //    the migration targets, then restore the flags.
      // 2. Copy the emkey to the repository.
      //

      ParamsManager.setFlag("dbcontrol", migrateToDbControl);
      // performConfiguration reads the dbcontrol and centralAgent flags, so they are temporarily
      // set to the migration destination before it runs.
      ParamsManager.setFlag("centralAgent",
                            migrateToCentralAgent);

      // Step 1 Call performConfiguration.
      getExistingConfiguration(emHome);
      // Existing values are loaded first so performConfiguration has PORT, DBSNMP_PWD and the rest
      // when it rebuilds targets.xml.
      performConfiguration();

      // The caller's original flags are restored after configuration.
      ParamsManager.setFlag("dbcontrol", dbcontrol);
      ParamsManager.setFlag("centralAgent",
                            centralAgent);


      ParamsManager.setFlag("dbcontrol", migrateFromDbControl);
      ParamsManager.setFlag("centralAgent",
                            migrateFromCentralAgent);

      ParamsManager.setFlag("dbcontrol", dbcontrol);
      ParamsManager.setFlag("centralAgent",
                            centralAgent);

      //step 2.
      boolean cluster      = ParamsManager.getFlag("-cluster");
      // Step two locates the local state directory whose emkey goes to the repository.
      String local_sid= ParamsManager.getLocalSID(cluster);
      String localHost     = ParamsManager.getLocalHost();
      String localNode     = ClusterUtil.getLocalNode(cluster);

      String emCfgDirSrc   = FileUtil.getStateDir(emHome, localHost, localNode,
                                                  local_sid);
      File emCfgDirSrcFile = new File(emCfgDirSrc);

      // In a cluster the state directory of the local SID may not exist, so the other dbcontrol
      // SIDs that live on the local node are tried in list order until one has a directory.
      if(!emCfgDirSrcFile.exists() && cluster )
      {
        // look for another dbcontrol instance on this node with an existing state dir
        String[] remDbcSids = ParamsManager.getDBCSIDList();
        if((remDbcSids != null) && (remDbcSids.length > 0))
        {
          for(int i = 0; i < remDbcSids.length; i++ )
          {
            String remNode  = ParamsManager.getNode(remDbcSids[i]);
            if((remNode != null) && (remNode.equals(localNode)))
            {
              if(!remDbcSids[i].equals(local_sid))
              {
                // The SID changes before the existence check, so when no candidate has a directory
                // the last candidate on the local node remains selected.
                local_sid = remDbcSids[i];
                emCfgDirSrc   = FileUtil.getStateDir(emHome, localHost, localNode,
                                                     local_sid);
                emCfgDirSrcFile = new File(emCfgDirSrc);
                if(emCfgDirSrcFile.exists())
                {
                  break;
                }
              }
            }
          } // for
        }
      }


      m_logger.log(Level.CONFIG, "host: " + localHost + " sid: " + local_sid +
                   " node: " + localNode);

      // The directory path is recomputed from the final SID; emoms.properties inside it supplies
      // the repository password.
      String emCfgDirSrcString   = FileUtil.getStateDir(emHome, localHost, localNode,
                                                        local_sid);

      boolean copyStatus = DBControlUtil.copyEmkeyToRepos(local_sid,
                                                 emHome,
                                                 ConfigManager.processProperties(emCfgDirSrcString + File.separator + IEMCAConstants.EMOMS_PROPS, null).getProperty("oracle.sysman.eml.mntr.emdRepPwd"));

      // A failed emkey copy aborts the migration.
      if(!copyStatus)
      {
        String errorMsg = null;
        errorMsg = ResourceBundleManager.getString("ERROR_COPY_EMKEY_TO_REPOS",
                new String[]{emHome});
        throw new EMConfigException(errorMsg);
      }
      m_logger.log(Level.CONFIG,
                   ResourceBundleManager.getString("SUCC_COPY_EMKEY_TO_REPOS"));

    }

    /**
     * Starts the reconfiguration process.
     *
     * @throws EMConfigException an error occurred.
     */
    void performReconfiguration()
        throws EMConfigException
    {
      // dbcontrol reconfiguration only repoints the agents at the repository URL and returns; the
      // rest of this method handles port changes.
      if(ParamsManager.getFlag("dbcontrol"))
      {
        performDbcReconfiguration();
        return;
      }
      PortManager portManager = new PortManager();

      String oracleHome       = ParamsManager.getParam("ORACLE_HOME");
      boolean cluster         = ParamsManager.getFlag("-cluster");
      String[] oldNodeList = null;
      String[] oldSidList  = null;

      // Maps a dbcontrol SID to the SID whose port params apply to it in a cluster.
      HashMap dbcSids = ParamsManager.getDBCAgentMapping();

      if(cluster)
      {
        // The cluster uses the dbcontrol node and SID lists; a single instance uses the local host
        // and SID.
        oldNodeList  = ParamsManager.getDBCNodeList();
        oldSidList   = ParamsManager.getDBCSIDList();
      }
      else
      {
        oldNodeList   = new String[]{ParamsManager.getLocalHost()};
        oldSidList    = new String[]{ParamsManager.getLocalSID(false)};
      }

      for(int i = 0; i < oldNodeList.length; i++ )
      {
        String hostnameToUse = null;
        String nodeToUse     = null;
        if(cluster)
        {
          hostnameToUse = ClusterUtil.getHostName(oldNodeList[i]);
          nodeToUse     = oldNodeList[i];
        }
        else
        {
          hostnameToUse = oldNodeList[i];
          nodeToUse     = ClusterUtil.getLocalNode(false);
        }

        // The state directory is built from ORACLE_HOME, the host, the node and the SID.
        String emCfgDirSrc = FileUtil.getStateDir(oracleHome, hostnameToUse,
                                                  nodeToUse, oldSidList[i]);
        String emd         = emCfgDirSrc + File.separator + IEMCAConstants.EMD_PROPS;

        Properties ep = FileUtil.getProperties(emd);

        List filesToCopy = new ArrayList();

        // Collects only the properties that actually change, so an unchanged file is neither
        // rewritten nor copied.
        Properties p = new Properties();

        // Replace the old http port with the new one in the urls of emd.properties
        String oldHttpPort = null;
        String newHttpPort = null;
        String sid  = oldSidList[i];
        if(cluster)
        {
          sid =  (String) dbcSids.get(oldSidList[i]);
        }

        // Port params are keyed by SID, with an "_OLD" suffix for the previous value; for example
        // DBCONTROL_HTTP_PORT_orcl_OLD "1158" and DBCONTROL_HTTP_PORT_orcl "5500" trigger a
        // rewrite.
        oldHttpPort = ParamsManager.getParam("DBCONTROL_HTTP_PORT_" + sid + "_OLD");
        newHttpPort = ParamsManager.getParam("DBCONTROL_HTTP_PORT_" + sid);

        if((newHttpPort != null) && (newHttpPort.length() != 0) &&
           (oldHttpPort != null) && (oldHttpPort.length() != 0) &&
           !newHttpPort.equals(oldHttpPort))
        {
            HashMap replace = new HashMap();
            replace.put(oldHttpPort, newHttpPort);
            String newUrl = null;


            newUrl = GeneralUtil.replaceMarkers(ep.getProperty("REPOSITORY_URL"), replace, oldHttpPort);

            if((newUrl != null) && (newUrl.length() != 0))
            {
              p.setProperty("REPOSITORY_URL", newUrl);
            }

            newUrl = GeneralUtil.replaceMarkers(ep.getProperty("emdWalletSrcUrl"), replace, oldHttpPort);

            if((newUrl != null) && (newUrl.length() != 0))
            {
              p.setProperty("emdWalletSrcUrl", newUrl);
            }
        }

        // The agent's current port is read from emd.properties and compared with the
        // AGENT_PORT_<sid> param.
        String oldAgentPort = portManager.getAgentPort(emd);
        String newAgtPort   = ParamsManager.getParam("AGENT_PORT_" + oldSidList[i]);


        if((newAgtPort != null) && (newAgtPort.length() != 0) &&
           (oldAgentPort != null) && (oldAgentPort.length() != 0) &&
           !newAgtPort.equals(oldAgentPort))
        {
            HashMap replace = new HashMap();
            replace.put(oldAgentPort, newAgtPort);

            // EMD_URL is rewritten the same way when the agent port changes.
            String newUrl = GeneralUtil.replaceMarkers(ep.getProperty("EMD_URL"), replace, oldAgentPort);

            if((newUrl != null) && (newUrl.length() != 0))
            {
              p.setProperty("EMD_URL", newUrl);
            }
        }

         // Changed properties are written into emd.properties and the file is queued for
         // propagation; a write failure aborts.
         if(p.size() > 0)
        {
         if(!FileUtil.setProperties(emd, p))
         {
           String errorMsg = ResourceBundleManager.getString("ERROR_UPDATE", new String[]{emd});

           m_logger.log(Level.SEVERE, errorMsg);
           throw new EMConfigException(errorMsg);
         }
          filesToCopy.add(emd);
        }

        if(cluster)
        {
          if(filesToCopy.size() > 0)
          {
            String[] paths = new String[filesToCopy.size()];

            filesToCopy.toArray(paths);

            m_logger.log(Level.INFO,
                         ResourceBundleManager.getString("PROPAGATE_FILES",
                                new String[] {GeneralUtil.convertArrayToString(paths)}));
            // In a cluster the changed emd.properties is copied to every node of the old node
            // list; a copy failure aborts.
            if(!ClusterUtil.copyFilesToCluster(paths, oldNodeList))
            {
              String errorMsg = ResourceBundleManager.getString("ERROR_UPDATE",
                                                            new String[]{GeneralUtil.convertArrayToString(paths)});
              m_logger.log(Level.SEVERE, errorMsg);
              throw new EMConfigException(errorMsg);
            }
          }
        }
      }
    }

    /**
     * Performs dbControl reconfiguration in Distributed EM
     *
     * @exception EMConfigException
     */

    void performDbcReconfiguration()
      throws EMConfigException
    {
        // EM_NODE and EM_SID identify the management instance; the agent node and SID lists are
        // the agents being repointed.
        String mgmtNode      = ParamsManager.getParam("EM_NODE");
        String mgmtSID    = ParamsManager.getParam("EM_SID");
        String[] agentNodes      = ParamsManager.getAgentNodeList();
        String[] agentSIDs= ParamsManager.getAgentSIDList();
        String hostname          = ClusterUtil.getHostName(mgmtNode);
        String[] nodeList        = ParamsManager.getDBCNodeList();

        // When an instance is deleted from a node that had only one, that node is taken out of the
        // list the files are propagated to.
        if((ParamsManager.getFlag("-deleteInst")) &&
           !(ParamsManager.getFlag("MULTIPLE_RAC_INSTANCES")))
        {
          String[] tempList = GeneralUtil.removeNodeFromList(nodeList,
                                 ParamsManager.getParam("MODIFY_NODE"));
          if(tempList != null)
          {
           nodeList = tempList;
          }
        }

        // Get the mgmt port
        String emRoot       = ParamsManager.getParam("ORACLE_HOME");

        // The console port is read from the web site XML of the management instance's OC4J
        // directory, using the port attribute of the web-site element.
        String dbConsoleXML = FileUtil.getOC4JDir(emRoot, hostname, mgmtNode,
                                             mgmtSID)
        + File.separator + IEMCAConstants.HTTP_WEB_SITE_XML_RELATIVE_PATH;

        PortManager portManager = new PortManager();
        String mgmtPort         = portManager.findUsedPortsFromXML(dbConsoleXML, "web-site", "port");
        String reposURL         = null;
        Properties reposProp    =  new Properties();

        // The repository URL is built from ORACLE_HOME, the management host and that port.
        reposURL = DBControlUtil.createReposUrl(emRoot, hostname, mgmtPort);

        String emRootNew =  FileUtil.getStateDir(emRoot, hostname,
                                                 mgmtNode, mgmtSID);
        String emdF      = emRootNew + File.separator + IEMCAConstants.EMD_PROPS;

        Properties emd   = FileUtil.getProperties(emdF);
        String oldUpURL  = null;
       if(emd != null)
       {
        oldUpURL         = emd.getProperty("EMD_URL");
        boolean httpsPort = ParamsManager.getFlag("IS_DBCONSOLE_SECURED");
        if((oldUpURL != null) && ((oldUpURL.startsWith("https")) || (httpsPort)) )
        {
          // make the new up url https
          reposURL = reposURL.replaceAll("http:", "https:");
        }
       }

        reposProp.setProperty("REPOSITORY_URL", reposURL);

        //Update all nodes being reconfigured.
        String[] filesToCopy = new String[agentSIDs.length];

        // Loops over agentNodes with agentSIDs as the parallel list, updating each agent's
        // emd.properties with the new REPOSITORY_URL.
        for(int i = 0; i < agentNodes.length; i++ )
        {
          //Get state dir for each agent being reconfigured
          String emRootToUse =  FileUtil.getStateDir(emRoot,
                                                     ClusterUtil.getHostName(agentNodes[i]),
                                                     agentNodes[i],
                                                     agentSIDs[i]);

          String emdFile    = emRootToUse + File.separator + IEMCAConstants.EMD_PROPS;

          //update emd.properties of each node with the new reposURL
          if(!FileUtil.setProperties(emdFile, reposProp))
          {
            String errorMsg = ResourceBundleManager.getString("ERROR_UPDATE",
                                                              new String[]{emdFile});
            throw new EMConfigException(errorMsg);
          }

          // emd.properties has changed. reset omsRecvDir
          if(!(updateOmsRecvDir(emRootToUse, !mgmtSID.equals(agentSIDs[i]))))
          {
            String errorMsg = ResourceBundleManager.getString("ERROR_UPDATE",
                                                              new String[]{emdFile});
            throw new EMConfigException(errorMsg);
          }

          // Paths are stored by position; omsRecvDir was commented out for agents whose SID
          // differs from EM_SID and kept active for the management instance's own agent.
          filesToCopy[i] = emdFile;
        }

        m_logger.log(Level.INFO,
         ResourceBundleManager.getString("PROPAGATE_FILES",
                    new String[] {GeneralUtil.convertArrayToString(filesToCopy)}));

        //copyFilesToCluster for nodeList
        if(!ClusterUtil.copyFilesToCluster(filesToCopy, nodeList))
        {
          // A failed propagation aborts; the message lists every file that was to be copied.
          String errorMsg = ResourceBundleManager.getString("ERROR_UPDATE",
                                                            new String[]{GeneralUtil.convertArrayToString(filesToCopy)});
          throw new EMConfigException(errorMsg);
        }
    }

    /**
     * Upgrades the agent config files.
     *
     * @throws EMConfigException an error occurred.
     */
    boolean upgradeAgentConfigFiles()
         throws EMConfigException
    {
      String emHome         = ParamsManager.getParam("EM_HOME");
      String emdProps       = emHome
                            + File.separator + IEMCAConstants.EMD_PROPS;

      // Order matters: emd.properties is rebuilt from its template, the state directories are
      // deployed, the old ones are fetched, security files are carried over, the agent is
      // migrated, and finally the targets are updated.
      if(!updateEmdProps())
      {
        String errorMsg = ResourceBundleManager.getString("ERROR_UPDATE", new String[]{emdProps});
        throw new EMConfigException(errorMsg);
      }
      m_logger.log(Level.CONFIG, ResourceBundleManager.getString("UPDATE_FILE",
                                                               new String[]{emdProps}));

      if(!instantiateEMConfigFiles())
      {
        String errorMsg = ResourceBundleManager.getString("ERROR_INSTANTIATING_EM_CONFIG");
        throw new EMConfigException(errorMsg);
      }

      // Copying the old home's state directory is not required; a failure only logs and the
      // upgrade continues.
      if(copyOldHomeStateDir())
      {
        m_logger.log(Level.CONFIG,
                     "Successfully copied old home state dir");
      }
      else
      {
        m_logger.log(Level.CONFIG,"Failed to copy old home state dir");
        // continue anyway
      }

      // updatePropsFileSec copies the server and wallet directories and b64 key files from the old
      // state directories.
      if(!updatePropsFileSec())
      {
        String errorMsg = ResourceBundleManager.getString("ERROR_UPDATE_AGENT_CONFIG_FILES");
        throw new EMConfigException(errorMsg);
      }

      // create the agent home and emRoot and migrate agent files.
      if(!migrateAgent())
      {
        // Migration fails on the first node that cannot be migrated.
        String errorMsg = ResourceBundleManager.getString("ERROR_UPGRADE_EM_CONFIG");
        throw new EMConfigException(errorMsg);
      }

      String targetsXml = ParamsManager.getParam("EM_HOME")
                          + File.separator + IEMCAConstants.TARGETS_XML;

      // Targets in every new state directory are rewritten to the new home and ports; a failure
      // aborts and names targets.xml.
      if(!upgradeTargets())
      {
        String errorMsg = ResourceBundleManager.getString("ERROR_UPDATE",
                                                          new String[]{ targetsXml });
        throw new EMConfigException(errorMsg);
      }
      m_logger.log(Level.CONFIG, ResourceBundleManager.getString("UPDATE_FILE",
                                                               new String[]{targetsXml}));


      return true;
    }

    /**
     * 1. Reset the agent time zone if needed
     * 2. If cluster, copy the state dirs to other nodes
     * @return true if success, false otherwise
     */

    boolean updatePropsFile()
    {
      String srcOh   = ParamsManager.getParam("SRC_OH");
      String oracleHome     = ParamsManager.getParam("ORACLE_HOME");

      boolean cluster  = ParamsManager.getFlag("-cluster");

      // The local SID locates the state directory whose emd.properties holds the agent's current
      // time zone region.
      String sid            = ParamsManager.getLocalSID(cluster);
      String localNode        = ClusterUtil.getLocalNode();

      String [] currNodes   = null;
      String [] currSIDs    = null;
      String emd            = null;

      // In a cluster every node and SID pair is handled; otherwise single-element arrays for the
      // local node.
      if(cluster)
      {
        currNodes   = ParamsManager.getNodeList();
        currSIDs    = ParamsManager.getSIDList();
        String emCfgDir = FileUtil.getStateDir(oracleHome, ClusterUtil.getHostName(localNode), localNode, sid);
        emd = emCfgDir + File.separator + IEMCAConstants.EMD_PROPS;
      }
      else
      {
        currNodes = new String[]{ClusterUtil.getLocalNode(false)};
        currSIDs  = new String[]{ParamsManager.getLocalSID(false)};
        String emCfgDir = FileUtil.getStateDir(oracleHome, ParamsManager.getLocalHost(), currNodes[0], currSIDs[0]);
        emd           = emCfgDir + File.separator + IEMCAConstants.EMD_PROPS;
     }

      // agentTZRegion from the local instance's emd.properties is compared with the JVM's default
      // time zone id.
      Properties ep        = FileUtil.getProperties(emd);
      String tzRegionEmd   = ep.getProperty("agentTZRegion");
      String tzId          = TimeZone.getDefault().getID();

      boolean updateTz = false;

      if((ParamsManager.getFlag("dbcontrol")) &&
         (ParamsManager.getFlag("IS_DBCONTROL_CONFIGURED")))
      {
        // The time zone is validated only when dbcontrol was already configured and is being
        // configured again.
        updateTz = validateTimeZone(oracleHome, tzId, tzRegionEmd, sid);
      }

      for(int i = 0; i < currNodes.length; i++)
      {
          String tempHost;

          if(cluster)
          {
            tempHost = ClusterUtil.getHostName(currNodes[i]);
          }
          else
          {
            tempHost = ParamsManager.getLocalHost();
          }
          // Each node's state directory is built under ORACLE_HOME from that node's host, node
          // name and SID.
          String emCfgDir = FileUtil.getStateDir(oracleHome, tempHost, currNodes[i], currSIDs[i]);

          // When validation asked for it, the time zone is reset in every state directory; a
          // failed reset does not abort.
          if(updateTz)
          {
            // a failure to reset the time zone does not abort the config
            updateTimeZone(oracleHome, emCfgDir, tzId, sid);
          }

          // In a cluster each state directory is copied to every node; a nonzero result stops the
          // loop and returns false.
          if(cluster)
          {
            // copy to other nodes
            if(ClusterUtil.copyDirsToCluster(emCfgDir, currNodes) != 0)
            {
              return false;
            }
          }
      } // for

      return true;

    }

    /**
     * Copies the sysman server and wallet dirs and the b64 key files from
     * the source home state dirs into the new state dirs.
     * @return true
     */

    boolean updatePropsFileSec()
    {
      // Source (SRC_OH) and destination (ORACLE_HOME) state directories are paired per node and
      // SID.
      String srcOh   = ParamsManager.getParam("SRC_OH");
      String oracleHome     = ParamsManager.getParam("ORACLE_HOME");

      boolean cluster       = ParamsManager.getFlag("-cluster");

      String [] currNodes   = null;
      String [] currSIDs    = null;

      if(cluster)
      {
        currNodes   = ParamsManager.getNodeList();
        currSIDs    = ParamsManager.getSIDList();

      }
      else
      {
        currNodes = new String[]{ClusterUtil.getLocalNode(false)};
        currSIDs  = new String[]{ParamsManager.getLocalSID(false)};
     }

      // The host name comes from the node in a cluster and is the local host otherwise.
      for(int i = 0; i < currNodes.length; i++)
      {
          String tempHost;

          if(cluster)
          {
            tempHost = ClusterUtil.getHostName(currNodes[i]);
          }
          else
          {
            tempHost = ParamsManager.getLocalHost();
          }
          // State directory in the new home, which receives the files.
          String emCfgDir = FileUtil.getStateDir(oracleHome, tempHost, currNodes[i], currSIDs[i]);

        // copy
        String srcEmCfgDir = FileUtil.getStateDir(srcOh, tempHost, currNodes[i], currSIDs[i]);

        // The copies below run from the dest* paths, which are under SRC_OH, into the src* paths,
        // which are under ORACLE_HOME.
        String srcSysmanServerDir = emCfgDir + File.separator +
                                          IEMCAConstants.SYSMAN_SERVER_DIR;

        String destSysmanServerDir = srcEmCfgDir + File.separator +
                                       IEMCAConstants.SYSMAN_SERVER_DIR;

        String srcSysmanWalletsDir = emCfgDir + File.separator +
                                          IEMCAConstants.SYSMAN_WALLETS_DIR;

        String destSysmanWalletsDir = srcEmCfgDir + File.separator +
                                       IEMCAConstants.SYSMAN_WALLETS_DIR;


        String srcConfigDir        = emCfgDir + File.separator + IEMCAConstants.CONFIG_DIR;
        String destConfigDir       = srcEmCfgDir + File.separator +
                                       IEMCAConstants.CONFIG_DIR;

        // The paths are logged so a missing directory can be traced afterwards.
        m_logger.log(Level.CONFIG, "EMCFG DIR: " + emCfgDir);
        m_logger.log(Level.CONFIG, "EMCFG DIR SRC: " + srcEmCfgDir);
        m_logger.log(Level.CONFIG, "SYMAN CFG DIR: " + srcConfigDir);
        m_logger.log(Level.CONFIG, "SYSMAN CFG DIR SRC: " + destConfigDir);
        m_logger.log(Level.CONFIG, "SYSMAN SERVER DIR: " + srcSysmanServerDir);
        m_logger.log(Level.CONFIG, "SYSMAN SERVER DIR SRC: " + destSysmanServerDir);
        m_logger.log(Level.CONFIG, "SYSMAN WALLETS DIR: " + srcSysmanWalletsDir);
        m_logger.log(Level.CONFIG, "SYSMAN WALLETS DIR SRC: " + destSysmanWalletsDir);

        // sysman/server
        if((new File(destSysmanServerDir).isDirectory()))
        {
          // Copy failures are logged and do not stop the upgrade.
          try
          {
            FileUtil.copyFile(destSysmanServerDir, srcSysmanServerDir, null, true);
          }
          catch(FileUtilException fex)
          {
            m_logger.log(Level.CONFIG, "Failed to copy dir: " +
          destSysmanServerDir + " to : " + srcSysmanServerDir,
           fex);
          }

          //sysman/wallets
          if((new File(destSysmanWalletsDir).isDirectory()))
          {
            // Wallets are copied only when the old home has a server directory and a wallets
            // directory.
            try
            {
              FileUtil.copyFile(destSysmanWalletsDir, srcSysmanWalletsDir, null, true);
            }
            catch(FileUtilException fex)
            {
              m_logger.log(Level.CONFIG, "Failed to copy dir: " +
            destSysmanWalletsDir + " to : " + srcSysmanWalletsDir,
             fex);
            }
          } // wallets
          else
          {
            m_logger.log(Level.CONFIG,
                         "file : " + destSysmanWalletsDir + " does not exists");
          }

          // Copy the b64 key files
          String [] listDir = new File(destConfigDir).list();
          // list returns null when the config directory is missing, in which case no key file is
          // copied.
          if(listDir != null)
          {
             for(int j = 0; j < listDir.length; j++)
             {
               // Only files whose names start with "b64" are copied from the old config directory.
               if(listDir[j].startsWith("b64"))
               {
                 String fromFile = destConfigDir + File.separator + listDir[j];
                 String toFile   = srcConfigDir + File.separator + listDir[j];
                 try
                 {
                   FileUtil.copyFile(fromFile, toFile, null, false);
                 }
                 catch(FileUtilException fex)
                 {
                   m_logger.log(Level.CONFIG, "Failed to copy file: " + fromFile + " to: " +
                                toFile, fex);
                 }
               }
             }
          }
        } // serverDir
        else
        {
          // With no server directory in the old home, neither wallets nor key files are copied for
          // that node.
          m_logger.log(Level.CONFIG,
                       "file : " + destSysmanServerDir + " does not exists");
        }
    } // for


      // Copy failures are only logged, so the method returns true.
      return true;

    }

    /**
     * Runs emdctl validateTZ for the region stored in emd.properties.
     */
    boolean validateTimeZone(String emHome, String tzId, String tzRegionEmd,
                             String sid)
    {
      int num = 0;
      boolean result = false;

      m_logger.log(Level.CONFIG, "Executing emdctl validateTZ agent " +
                           tzRegionEmd + " to check if we have to reset tz or not.");

      // The result is negated, so true means validation failed and the time zone needs a reset;
      // updatePropsFile uses it that way.
      result = !PlatformInterface.executeEMDCTL(new String[]{"validateTZ",
                                                  "agent", tzRegionEmd },
                                                true, emHome);
      m_logger.log(Level.CONFIG, "Result of agent timeZone validataion: " + result);

      return result;

    }

    boolean updateTimeZone(String emHome, String emCfgDir,
                                   String tzId, String sid)
    {

      // emctl resettz agent runs against the state directory; a failure returns false before the
      // repository is touched.
      if(PlatformInterface.executeEMCTL(new String[]{"resettz",
                                        "agent"}, "", emCfgDir, emHome))
      {
        m_logger.log(Level.CONFIG, "emctl resettz agent for home: " +
                     emHome + " emState: " + emCfgDir + " succeeded");
      }
      else
      {
        m_logger.log(Level.CONFIG, "emctl resetTZ for home: " +
                     emHome + " emState: " + emCfgDir + " failed");
        return false;
      }

      // After the reset, the region written into emd.properties replaces the JVM id when present,
      // so the repository gets the region the agent actually uses.
      Properties props =
      FileUtil.getProperties(emCfgDir + File.separator + IEMCAConstants.EMD_PROPS);
      String tzInEmd = props.getProperty("agentTZRegion");

      if((tzInEmd != null) && (tzInEmd.length() != 0))
      {
        tzId = tzInEmd;
      }

      // The result of the repository update becomes the method's result.
      if(!updateTimeZoneInRepos(emHome, emCfgDir, sid, tzId))
      {
        return false;
      }

      return true;
    }

    boolean updateTimeZoneInRepos(String emHome, String emRoot, String sid, String tzRegion )
    {
      String pwd = null;

      // The repository is reached as SYSMAN with the SYSMAN_PWD param.
      pwd = ParamsManager.getParam("SYSMAN_PWD");

      // The agent target name is derived from the home and the state directory.
      String agentTarget = TargetManager.getAgentTargetName(emHome, emRoot);
      SQLEngine sqlEngine = GeneralUtil.initSQLEngine(emHome, sid, "SYSMAN", pwd);

      // Without a SQL engine the update is skipped and reported as failure.
      if(sqlEngine == null)
      {
        m_logger.log(Level.WARNING,
                     ResourceBundleManager.getString("ERROR_INIT_SQLENGINE"));
        return false;
      }

      // Both values are escaped before being placed inside quotes; for example agent "h:3872" and
      // region "America/New_York" give "execute mgmt_target.set_agent_tzrgn ( 'h:3872',
      // 'America/New_York' )".
      String sql = "execute mgmt_target.set_agent_tzrgn ( '" + escapeSqlLiteral(agentTarget)
                  + "', '" + escapeSqlLiteral(tzRegion) + "' )";

      m_logger.log(Level.CONFIG, "Executing sql: " + sql + " to update timeZone");

      try
      {
        sqlEngine.executeSql(sql);
      }
      catch(Exception e)
      {
        // Execution errors are logged with their stack trace and turned into false.
        m_logger.log(Level.CONFIG, e.getMessage(), e);
        return false;
      }

      m_logger.log(Level.CONFIG,
      "Successfully updated the agentTZRgn " + tzRegion + " in the repository");

      return true;
    }

    /**
     * Doubles single quotes so the value can be placed inside a SQL string literal.
     */
    private static String escapeSqlLiteral(String value)
    {
      // Null stays null; each single quote becomes two, so "it's" becomes "it''s".
      return (value == null) ? null : value.replace("'", "''");
    }

  	/**
     * In a cluster, copies the old home state dir of each node from that node.
     * @return true
     */

    boolean copyOldHomeStateDir()
    {
      // In a cluster every node and SID pair is processed; outside one the loop runs once and
      // fetches nothing.
      String localSID = ParamsManager.getLocalSID(ParamsManager.getFlag("-cluster"));
      String localHost      = ParamsManager.getLocalHost();
      String srcOh          = ParamsManager.getParam("SRC_OH");
      boolean copySuccess   = true;
      String emHome         = ParamsManager.getParam("EM_HOME");
      String[]  nodeList    = null;
      String[]  sidList     = null;

      if(ParamsManager.getFlag("-cluster"))
      {
        nodeList = ParamsManager.getNodeList();
        sidList  = ParamsManager.getSIDList();
      }
      else
      {
        nodeList = new String[]{localHost};
        sidList  = new String[]{localSID};
      }

      for(int i = 0; i < nodeList.length; i++)
      {
        String localHostName = null;
        String hostName      = null;

        // Cluster host names come from the node name; single instances use the local host and
        // standalone node.
        if(ParamsManager.getFlag("-cluster"))
        {
          hostName = ClusterUtil.getHostName(nodeList[i]);
          localHostName = nodeList[i];
        }
        else
        {
          hostName = nodeList[i];
          localHostName = ClusterUtil.getLocalNode(false);
        }

        // Get the state dir
        String emCfgDir = FileUtil.getStateDir(srcOh, hostName,
                                               localHostName, sidList[i]);
        // In an in-place upgrade the old state directory was renamed with ".upgrade" by
        // performUpgrade.
        if(ParamsManager.isInPlaceUpgrade())
        {
          emCfgDir += ".upgrade";
        }

        // Only in a cluster is the old directory pulled from the node; copy failures are logged.
        if(ParamsManager.getFlag("-cluster"))
        {
          // copy the whole directory from srcOh
          if(ClusterUtil.copyDirFromNode(emCfgDir, nodeList[i]))
          {
            m_logger.log(Level.CONFIG,
                           "Successfully copied all files under dir: " +
                           emCfgDir + " from node: " + nodeList[i]);
          }
          else
          {
            m_logger.log(Level.CONFIG,
                           "Error copying all the files under dir: " +
                           emCfgDir + " from node: " + nodeList[i]);
          }
        } // cluster
      } // for
      // Copy failures are only logged, so the method returns true.
      return copySuccess;
    }

    boolean migrateAgent()
    {
      // Builds the same node and SID pairs as copyOldHomeStateDir.
      String localSid      = ParamsManager.getLocalSID(ParamsManager.getFlag("-cluster"));
        String localHost          = ParamsManager.getLocalHost();
        String srcOh          = ParamsManager.getParam("SRC_OH");
        String emHome         = ParamsManager.getParam("EM_HOME");
        String[]  nodeList    = null;
        String[]  sidList     = null;
      boolean migrateSuccess = true;


        if(ParamsManager.getFlag("-cluster"))
        {
          nodeList = ParamsManager.getNodeList();
          sidList  = ParamsManager.getSIDList();
        }
        else
        {
          nodeList = new String[]{localHost};
          sidList  = new String[]{localSid};
        }

        for(int i = 0; i < nodeList.length; i++)
        {
          String localHostName = null;
          String hostName      = null;

          if(ParamsManager.getFlag("-cluster"))
          {
            hostName = ClusterUtil.getHostName(nodeList[i]);
            localHostName = nodeList[i];
          }
          else
          {
            hostName = nodeList[i];
            localHostName = ClusterUtil.getLocalNode(false);
          }

          // Get the state dir
          String emCfgDir = FileUtil.getStateDir(srcOh, hostName,
                                                 localHostName, sidList[i]);

          // In-place upgrades read the old directory under its ".upgrade" name.
          if(ParamsManager.isInPlaceUpgrade())
          {
            emCfgDir += ".upgrade";
          }

          if(ParamsManager.getFlag("-cluster"))
          {
            // copy the whole directory from srcOh
            if(ClusterUtil.copyDirFromNode(emCfgDir, nodeList[i]))
            {
              m_logger.log(Level.CONFIG,
                             "Successfully copied all files under dir: " +
                             emCfgDir + " from node: " + nodeList[i]);
            }
            else
            {
              m_logger.log(Level.CONFIG,
                             "Error copying all the files under dir: " +
                             emCfgDir + " from node: " + nodeList[i]);
            }
          } // cluster

          // Destination state directory under EM_HOME for this node and SID.
          String newStateDir =  FileUtil.getStateDir(emHome, hostName,
                                                       localHostName, sidList[i]);

         String srcSysmanServerDir = newStateDir + File.separator +
                                        IEMCAConstants.SYSMAN_SERVER_DIR;
         File srcFile            = new File(srcSysmanServerDir);
         // The sysman server directory is created when missing, so the migration has a place to
         // write into.
         if(!srcFile.exists())
         {
           m_logger.log(Level.CONFIG, "Directory " + srcSysmanServerDir +
                      " does not exists. Creating it");
           srcFile.mkdirs();
         }

          // The first failed migration stops the loop and makes the method return false.
          if(!PlatformInterface.migrateAgent(emHome, srcOh, emCfgDir, emHome, newStateDir))
          {
            migrateSuccess = false;
            break;
          }

          // Migrate collections
          boolean migCollSuccess = PlatformInterface.migrateAgentCollections(srcOh,
                                              hostName,
                                              localHostName,
                                              sidList[i], emHome,
                                              false, true, ParamsManager.isInPlaceUpgrade());

          // A failed collection migration is only a warning.
          if(!migCollSuccess)
          {
            String warnMsg = ResourceBundleManager.getString("ERROR_MIGRATING_COLLECTIONS");
            m_logger.log(Level.WARNING, warnMsg);
          }
          else
          {
            m_logger.log(Level.CONFIG,
                         ResourceBundleManager.getString("SUCCESS_MIGRATING_COLLECTIONS"));
          }

       } // for

       return migrateSuccess;


    }


    /**
     * Upgrade the targets in the targets.xml file of each state dir.
     */
    boolean upgradeTargets()
    {
      String emHome         = ParamsManager.getParam("EM_HOME");
      String localHostName  = null;
      // PORT may be empty; the loop can fill it from a listener target.
      String port           = ParamsManager.getParam("PORT");


      String[]  nodeList        = null;
      String[]  oracleSIDList   = null;
      ListenerTargetDiscovery.ListenerTarget[] listenerInfoList = null;

      // The listener list is only needed in a cluster, where the cluster listener is chosen per
      // node.
      if(ParamsManager.getFlag("-cluster"))
      {
          nodeList = ParamsManager.getNodeList();
          oracleSIDList   = ParamsManager.getSIDList();
          listenerInfoList = ParamsManager.getListenerList();
      }
      else
      {
        nodeList = new String[]{ParamsManager.getLocalHost()};
        oracleSIDList   = new String[]{ParamsManager.getLocalSID(false)};
      }


      // In an in-place upgrade the home path stays the same, so OracleHome is rewritten only when
      // the home changes.
      boolean updateOracleHome  = false;
      if(!ParamsManager.isInPlaceUpgrade())
      {
        updateOracleHome = true;
      }

      // Each node's new state directory is processed in turn; any failure returns false
      // immediately.
      for(int node  = 0; node < nodeList.length; node++)
      {
        String newStateDir    =  null;
        localHostName = null;
        String hostName      = null;

        if(ParamsManager.getFlag("-cluster"))
        {
          hostName = ClusterUtil.getHostName(nodeList[node]);
          localHostName = nodeList[node];
        }
        else
        {
          hostName = nodeList[node];
          localHostName = ClusterUtil.getLocalNode(false);
        }

        // Get the state dir
        newStateDir = FileUtil.getStateDir(emHome, hostName, localHostName,
                                                oracleSIDList[node]);

        // Set the correct agent Home
        TargetManager.setEMHomeProp(newStateDir);
        // The agent home and ORACLE_SID are set before each TargetManager block and restored in
        // its finally clause, so each block runs with this node's settings.
        System.setProperty("ORACLE_SID", oracleSIDList[node]);

        TargetInstance[] instanceList = null;
        try
        {
          // A listing failure aborts the whole update.
          instanceList  = TargetManager.listTargets(null, false, emHome, newStateDir);
        } // try
        catch(Exception ex)
        {
          m_logger.log(Level.SEVERE, ex.getLocalizedMessage());
          m_logger.log(Level.CONFIG, "Stack Trace: ", ex);
          return false;
        }
        finally
        {
          TargetManager.restoreEMHomeProp();
        }


        // An empty targets.xml means the state directory was not set up, so the update fails.
        if((instanceList == null) || (instanceList.length == 0))
        {
          m_logger.log(Level.CONFIG, ResourceBundleManager.getString("ERROR_RETRIEVE_EXISTING_VALUES"));
          return false;
        }

        // Set again because the finally clause above restored the previous value.
        TargetManager.setEMHomeProp(newStateDir);
        System.setProperty("ORACLE_SID", oracleSIDList[node]);

        try
        {
          boolean foundListener = false;
          ListenerTargetDiscovery.ListenerTarget clusterListener  = null;

          // In a cluster the listener for this node is picked from the listener list; otherwise
          // the local listener is used.
          if(ParamsManager.getFlag("-cluster"))
            {
            clusterListener = ClusterUtil.getClusterListener(nodeList[node],
                    nodeList, listenerInfoList);
            }
            else // common case
            {
              clusterListener = ParamsManager.getLocalListener();
            }
          // A null listener makes this call throw, which the catch below turns into false.
          String clusterListenerName = clusterListener.getListenerName();

          for(int instance = 0; instance < instanceList.length; instance++)
          {
            // Each target's properties are edited in place and written back by modifyTarget.
            TargetProperties props  = instanceList[instance].getProperties();
            String type             = instanceList[instance].getType();
            instanceList[instance].getName();

            // Cluster targets get the CRS home when it is known.
            if(type.equalsIgnoreCase("cluster"))
            {
              String crsHome = ClusterUtil.getCRSHome();

              if((crsHome != null) && (crsHome.length() != 0))
              {
                props.setValue("OracleHome", crsHome);
              }

              TargetManager.modifyTarget(instanceList[instance], emHome,
                                         newStateDir);
            }
            else if(type.equalsIgnoreCase("oracle_database"))
            {
              // Database targets get the new home, the PORT param when set, and outside a cluster
              // the HOST param as machine name.
              if(updateOracleHome)
              {
                props.setValue("OracleHome",
                               emHome);
              }
              if(!((port == null) || (port.length() == 0)))
              {
                props.setValue("Port", port);
              }

              if(!ParamsManager.getFlag("-cluster") &&
                 (ParamsManager.getParam("HOST") != null))
              {
                props.setValue("MachineName",
                               ParamsManager.getParam("HOST"));
              }

              TargetManager.modifyTarget(instanceList[instance], emHome,
                                         newStateDir);
            }
            else if(type.equalsIgnoreCase("rac_database"))
            {
              if(updateOracleHome)
              {
                props.setValue("OracleHome",
                               emHome);
              }
              if(!((port == null) || (port.length() == 0)))
              {
                props.setValue("Port", port);
              }

              // RAC database targets also get the SERVICE_NAME param.
              props.setValue("ServiceName",
                             ParamsManager.getParam("SERVICE_NAME"));

              TargetManager.modifyTarget(instanceList[instance], emHome,
                                         newStateDir);
            }
            else if(type.equalsIgnoreCase("osm_instance"))
            {
              // The ASM target is moved only when ASM_OH names a different path; its port changes
              // only when ASM_PORT is set.
              String targetASMOracleHome = ParamsManager.getParam("ASM_OH");
              String asmOracleHome = (String)props.getValue("OracleHome");

              if((targetASMOracleHome != null) && (targetASMOracleHome.length() != 0))
              {
                if(!FileUtil.arePathSame(targetASMOracleHome, asmOracleHome))
                {
                  String targetASMPort = ParamsManager.getParam("ASM_PORT");

                  if((targetASMPort != null) && (targetASMPort.length() != 0))
                  {
                     props.setValue("Port", targetASMPort);
                  }
                  props.setValue("OracleHome", targetASMOracleHome);
                }
              }
              TargetManager.modifyTarget(instanceList[instance], emHome,
                                         newStateDir);
            }
            else if(type.equalsIgnoreCase(TargetDiscovery.ORACLE_LSNR))
            {
              String listenerName   = (String)props.getValue(TargetDiscovery.LSNR_NAME);

              // When PORT is empty, the first listener target's port is stored in the PORT param;
              // database targets later in this loop and on later nodes then use it, while those
              // already processed kept no port change.
              if(((port == null) || (port.length() == 0)))
              {
                port = (String)props.getValue("Port");
                ParamsManager.setParam("PORT", port);
              }

              // The listener matching the cluster listener's name is overwritten with that
              // listener's machine, name, port, home and the listener ora directory.
              if(clusterListenerName.equals(listenerName))
              {
                foundListener = true;
                String lsnrOraDir = ParamsManager.getListenerOraDir(ParamsManager.getListenerHome());
                props.setValue("Machine", clusterListener.getMachineName());
                props.setValue(TargetDiscovery.LSNR_NAME,clusterListener.getListenerName());
                props.setValue(TargetDiscovery.PORT,clusterListener.getListenerPort());
                props.setValue(TargetDiscovery.ORACLE_HOME, clusterListener.getOracleHome());
                props.setValue(TargetDiscovery.LSNR_ORA_DIR, lsnrOraDir);

                TargetManager.modifyTarget(instanceList[instance], emHome,
                                         newStateDir);
              }
            }
          } // for : load from old home

          // With no match a new listener target is added, named listener name plus "_" plus host,
          // for example "LISTENER" on "hosta" gives "LISTENER_hosta".
          if(!foundListener)
          {
            String newListenerName = clusterListenerName + "_" + hostName;
            TargetInstance targetInstance = null;
            targetInstance =
            TargetManager.createTarget(TargetDiscovery.ORACLE_LSNR,
              newListenerName);
            String lsnrOraDir = ParamsManager.getListenerOraDir(ParamsManager.getListenerHome());
            TargetProperties props = new TargetProperties();

            props.setValue("Machine",
                           clusterListener.getMachineName());
            props.setValue(TargetDiscovery.LSNR_NAME,
                           clusterListener.getListenerName());
            props.setValue(TargetDiscovery.PORT,
                           clusterListener.getListenerPort());
            props.setValue(TargetDiscovery.ORACLE_HOME,
                           clusterListener.getOracleHome());
            props.setValue(TargetDiscovery.LSNR_ORA_DIR,
                           lsnrOraDir);

            targetInstance.setProperties(props);
            TargetManager.addTarget(targetInstance, emHome,
                     newStateDir);
          }
        }
        catch(Exception ex)
        {
          // Any target error aborts with a severe message.
          m_logger.log(Level.SEVERE,
                       ResourceBundleManager.getString("ERROR_UPDATE_TARGETS"));
          m_logger.log(Level.CONFIG, ex.getLocalizedMessage(), ex);
          return false;
        }
        finally
        {
          // Always restores the agent home setting, even after an error.
          TargetManager.restoreEMHomeProp();
        }
      }
        return true;
    }



    boolean mergePropsFiles()
    {
      String srcOh          = ParamsManager.getParam("SRC_OH");
      String emHome         = ParamsManager.getParam("EM_HOME");
      // emca.properties under EM_HOME is passed to every merge with the name of the file being
      // merged.
      String emcaProps      = emHome + File.separator + IEMCAConstants.EMCA_PROPS;
      String newStateDir    = null;
      String localHostName  = null;
      String emd            = null;
      String emoms          = null;
      String srcStateDir    = null;
      String srcEmomsProps = null;
      String srcEmdProps   = null;
      boolean mergeSuccess = true;
      // In-place upgrades read the old files from the ".upgrade" directory.
      boolean inPlaceUpgrade = ParamsManager.isInPlaceUpgrade();
      String[]  nodeList        = null;
      String[]  oracleSIDList   = null;

      if(ParamsManager.getFlag("-cluster"))
      {
          nodeList = ParamsManager.getNodeList();
          oracleSIDList   = ParamsManager.getSIDList();
      }
      else
      {
        nodeList = new String[]{ParamsManager.getLocalHost()};
        oracleSIDList   = new String[]{ParamsManager.getLocalSID(false)};

      }

      for(int node = 0; node < nodeList.length; node++)
      {
        localHostName = null;

        String hostName      = null;
        if(ParamsManager.getFlag("-cluster"))
        {
          hostName = ClusterUtil.getHostName(nodeList[node]);
          localHostName = nodeList[node];
        }
        else
        {
          hostName = nodeList[node];
          localHostName = ClusterUtil.getLocalNode(false);
        }


        // Get the state dir
        newStateDir =  FileUtil.getStateDir(emHome, hostName,
                                       localHostName, oracleSIDList[node]);

        // Get the old state dir
        srcStateDir =  FileUtil.getStateDir(srcOh, hostName,
                                       localHostName, oracleSIDList[node]);

        if(inPlaceUpgrade)
        {
          srcStateDir += ".upgrade";
        }

        srcEmdProps = srcStateDir + File.separator + IEMCAConstants.EMD_PROPS;
        emd         = newStateDir + File.separator + IEMCAConstants.EMD_PROPS;

        srcEmomsProps = srcStateDir  + File.separator + IEMCAConstants.EMOMS_PROPS;
        emoms         = newStateDir  + File.separator + IEMCAConstants.EMOMS_PROPS;

        // The old emd.properties is merged into the new one and written back to the new path; a
        // failure is recorded and the loop continues with emoms.properties.
        if(MergeUtil.mergeFiles(srcEmdProps, emd, "emd.properties", emcaProps, emd))
        {
          m_logger.log(Level.CONFIG, "Successfully merged the files: " +
                       srcEmdProps + " and " + emd);
        }
        else
        {
          m_logger.log(Level.CONFIG, "Failed to merge the files: " +
                       srcEmdProps + " and " + emd);
          mergeSuccess = false;
        }

        if(MergeUtil.mergeFiles(srcEmomsProps, emoms, "emoms.properties", emcaProps, emoms))
        {

          // The console's HTTPS port is the DBCONTROL_HTTP_PORT_<sid> value when the console is
          // secured and "-1" otherwise; for example "5500" secured gives "5500", unsecured gives
          // "-1". Without the param nothing is set.
          String httpsPort = ParamsManager.getParam("DBCONTROL_HTTP_PORT_" + oracleSIDList[node]);
          Properties p = new Properties();

          if((httpsPort != null) && (httpsPort.length() != 0))
          {
            String httpsPortToUse = "-1";

            if(ParamsManager.getFlag("IS_DBCONSOLE_SECURED"))
            {
              httpsPortToUse = httpsPort;
            }

            m_logger.log(Level.CONFIG, "Setting https port as: " + httpsPortToUse);
            p.setProperty("oracle.sysman.emSDK.svlt.ConsoleServerHTTPSPort", httpsPortToUse);

            // A failure to write the port marks the merge as failed but still logs the emoms merge
            // as done.
            if(!FileUtil.setPropsReplaceMarkers(emoms, p, null))
            {
              m_logger.log(Level.SEVERE, ResourceBundleManager.getString(
                                                            "ERROR_UPDATE", new String[]{emoms}));
              mergeSuccess = false;
            }
          }

          m_logger.log(Level.CONFIG, "Successfully merged the files: " +
                       srcEmomsProps + " and " + emoms);
        }
        else
        {
          m_logger.log(Level.CONFIG, "Failed to merge the files: " +
                       srcEmomsProps + " and " + emoms);
          mergeSuccess = false;
        }

        // The SYSMAN password is only used for the emkey copy below.
        String pwd = EMDBPostConfig.getDecryptedSysmanPwd();

        // In-place upgrades, and runs where performUpgrade already copied the emkey, skip the copy
        // for every node.
        if(inPlaceUpgrade || emKeyCopySuccess)
        {
          // the emkey is copied only once and only when not in inplace upgrade
          continue;
        }

        // Copy the emkey file to the repos
        boolean copyStatus = DBControlUtil.copyEmkeyToRepos(oracleSIDList[node],
                                                 emHome, pwd) ;

        // A failed copy is not treated as an error and does not change the merge result; the next
        // node tries again.
        if(!copyStatus)
        {
          // not treated as an error
          String errorMsg = null;
          errorMsg = ResourceBundleManager.getString("ERROR_COPY_EMKEY_TO_REPOS",
                     new String[]{emHome});
        }
        else
        {
          m_logger.log(Level.CONFIG,
                       ResourceBundleManager.getString("SUCC_COPY_EMKEY_TO_REPOS"));
          // After one success the remaining nodes skip the copy.
          emKeyCopySuccess = true;
         }
      }
      // False when any merge or port write failed on any node.
      return mergeSuccess;
    }


    /**
     * Updates emd.properties and targets.xml as needed for the kind of
     * configuration and instantiates the config files.
     */
    boolean updateAgentConfigFiles()
      throws EMConfigException
    {
      boolean cluster = ParamsManager.getFlag("-cluster");
      boolean cAgentConfigured = ParamsManager.getFlag("IS_CENTRAL_AGENT_CONFIGURED");
      boolean dbcConfigured = ParamsManager.getFlag("IS_DBCONTROL_CONFIGURED");
      boolean cAgent      = ParamsManager.getFlag("centralAgent");
      boolean dbcon       = ParamsManager.getFlag("dbcontrol");
      boolean cAgentReCfg = ParamsManager.getFlag("IS_CENTRAL_AGENT_RECONFIG");

      // dbc and central agent targetsxml being changed in a cluster
      boolean dbcAndCAgent = cluster && dbcConfigured && cAgent;

      // Targets are rebuilt for dbcontrol plus central agent in a cluster, for a fresh setup, for
      // dbcontrol reconfiguration, or for a central agent reconfiguration; for example a fresh
      // dbcontrol-only setup (nothing configured, dbcontrol set) rebuilds both files.
      boolean modifyTgtsXml  = dbcAndCAgent ||
                               (!cAgentConfigured && !dbcConfigured && (cAgent || dbcon)) ||
                               (dbcConfigured && dbcon) || cAgentReCfg;
      // When only a central agent was configured and dbcontrol is now added, emd.properties is
      // rebuilt but targets.xml is kept.
      boolean modifyEmdProps = modifyTgtsXml ||
                               (cAgentConfigured && !dbcConfigured && dbcon);

      String targetsXml = null;
      String emdProps   = null;

      if(modifyEmdProps)
      {
        // update emd.properties
        emdProps = ParamsManager.getParam("EM_HOME")
                          + File.separator + IEMCAConstants.EMD_PROPS;

        // Rebuilt from the emd.properties.emca template; failure throws with the file path.
        if(!updateEmdProps())
        {
          String errorMsg = ResourceBundleManager.getString("ERROR_UPDATE",
                                                            new String[]{ emdProps });

          throw new EMConfigException(errorMsg);
        }

        m_logger.log(Level.CONFIG, ResourceBundleManager.getString("UPDATE_FILE",
                                                                 new String[]{emdProps}));
      }

      if(modifyTgtsXml)
      {
        // update targetsXML
        targetsXml = ParamsManager.getParam("EM_HOME")
                            + File.separator
                            + IEMCAConstants.TARGETS_XML;

        // For a fresh central-agent-only setup in a cluster, a custom cluster target name found in
        // the central agent's targets.xml replaces CLUSTER_NAME before updateTargets uses it.
        if((!dbcConfigured) && (!cAgentConfigured) && (cAgent))
        {
          if(ParamsManager.getFlag("-config") && cluster)
          {
            String localNodeName = ParamsManager.getLocalHost();
            String cagName = getCustomTargetName("cluster",
                                        ClusterUtil.getLocalNode(),
                                        localNodeName);
            if ((cagName != null) && (cagName.length() > 0))
            {
              ParamsManager.setParam("CLUSTER_NAME", cagName);
            }
          }
        }

        // Targets are rebuilt from the params; failure throws with the file path.
        if(!updateTargets())
        {
          String errorMsg = ResourceBundleManager.getString("ERROR_UPDATE",
                                                          new String[]{ targetsXml });

          throw new EMConfigException(errorMsg);
        }

        m_logger.log(Level.CONFIG, ResourceBundleManager.getString("UPDATE_FILE",
                                                               new String[]{targetsXml}));
      }

      // The state directories are always deployed, even when neither file was rewritten.
      if(!instantiateEMConfigFiles())
      {
        String errorMsg = ResourceBundleManager.getString("ERROR_INSTANTIATING_EM_CONFIG");
        throw new EMConfigException(errorMsg);
      }
      return true;
    }

    /*
     * Restores emd.properties from its .emca copy and updates the email
     * settings and host markers in it.
     */
    boolean updateEmdProps()
    {
      String emd        = ParamsManager.getParam("EM_HOME")
                       + File.separator + IEMCAConstants.EMD_PROPS;

      // The template copy must exist because it overwrites emd.properties before the edits below.
      String emdBack    = emd + ".emca";

      if (!(new File(emdBack).exists()))
      {
        m_logger.log(Level.SEVERE, ResourceBundleManager.getString("FILE_NOT_EXIST",
                                                               new String[]{emdBack}));
        return false;
      }

      Properties p    = new Properties();

      // Email settings are applied only when UPDATE_EMAIL is set, which getExistingConfiguration
      // does for an existing dbcontrol configuration; empty values are not written.
      if(ParamsManager.getFlag("UPDATE_EMAIL"))
      {
        String mail_from    = ParamsManager.getParam("MAIL_SERVER_SENDER_NAME");
        String email        = ParamsManager.getParam("EMAIL_ADDRESS");
        String smtp_server  = ParamsManager.getParam("MAIL_SERVER_NAME");

        if((mail_from != null) && (mail_from.length() != 0))
        {
          p.setProperty("emd_from_email_address", mail_from);
        }

        if((email != null) && (email.length() != 0))
        {
          p.setProperty("emd_email_address", email);
        }

        if((smtp_server != null) && (smtp_server.length() != 0))
        {
          p.setProperty("emd_email_gateway", smtp_server);
        }

      }

        // Both host markers are replaced with the local host name.
        String hostName = ParamsManager.getLocalHost();
        HashMap replacer = new HashMap();
        replacer.put("%EM_REPOS_HOST%", hostName);
        replacer.put("%HOSTNAME%", hostName);

        m_logger.log(Level.CONFIG, ResourceBundleManager.getString("UPDATE_FILE",
                                                                  new String[]{emd}));
        try
        {
          // The template replaces the current file, so earlier edits to emd.properties are lost;
          // failure returns false.
          FileUtil.copyFile(emdBack, emd, null, false);
        }
        catch(FileUtilException fileUtilEx)
        {
          String errorMessage = ResourceBundleManager.getString("ERROR_UPDATE",
                                                                new String[] {emd});
          m_logger.log(Level.SEVERE, errorMessage);
          return false;
        }

        // Writes the collected properties and replaces the markers in one pass.
        if(!FileUtil.setPropsReplaceMarkers(emd, p, replacer))
        {
          m_logger.log(Level.SEVERE, ResourceBundleManager.getString("ERROR_UPDATE",
                                                                     new String[]{emd}));
          return false;
        }

        return true;
    }

    /**
     * Removes all targets of the EM home and adds the targets for the
     * database, listener and ASM being configured.
     */
    boolean updateTargets()
    {
      String emHome         = ParamsManager.getParam("EM_HOME");

      boolean cluster = ParamsManager.getFlag("-cluster");
      boolean cAgentConfigured = ParamsManager.getFlag("IS_CENTRAL_AGENT_CONFIGURED");
      boolean dbcConfigured = ParamsManager.getFlag("IS_DBCONTROL_CONFIGURED");
      boolean cAgent      = ParamsManager.getFlag("centralAgent");
      boolean dbcon       = ParamsManager.getFlag("dbcontrol");
      boolean config        = ParamsManager.getFlag("-config");


      // The 10.2 target format is chosen only for a fresh central-agent-only configuration in a
      // cluster whose CENTRAL_AGT_HOME matches a central agent home registered with the version
      // string passed.
      if(( !cAgentConfigured) && (!dbcConfigured) && (config) && (cAgent) && !dbcon)
      {
          if(cluster)
        {
          String oracleHome =  ParamsManager.getParam("CENTRAL_AGT_HOME");
          // Map keys are central agent home paths; the first one matching CENTRAL_AGT_HOME sets
          // use102tgt and ends the search.
          HashMap map    = OUIInventoryUtil.getAllCentralAgentHomeLoc(emHome, "10.2.0.0.0");

          if(map != null)
          {
            Iterator iter = map.keySet().iterator();

            while(iter.hasNext())
            {
              String home = (String)iter.next();
              if(FileUtil.arePathSame(home, oracleHome))
              {
                // a 10.2 central agent exists in this home
                m_logger.log(Level.CONFIG,
                "Found 10.2 agent: " + home);
                m_logger.log(Level.CONFIG,
                "setting use102tgt to true");
                use102tgt = true;
                break;
              }
            }
          }
        }
      }
      m_logger.log(Level.CONFIG,
      "value for use102tgt: " + use102tgt);

      // EM_HOME becomes the agent home for the target calls; the finally clause restores the
      // previous value.
      TargetManager.setEMHomeProp(emHome);

      try
      {
        // All existing targets are removed first, so the file holds only the targets added below.
        TargetManager.removeAllTargets(emHome, emHome);

        TargetInstance targetInstance = null;
        TargetProperties props = null;

        if(ParamsManager.getFlag("db"))
        {
          String globalDbName = ParamsManager.getParam("GLOBAL_DB_UNIQUE_NAME");
          // Listener ora directory of the listener home, used for both cluster and single listener
          // targets.
          String lsnrOraDir = ParamsManager.getListenerOraDir(ParamsManager.getListenerHome());

          if(ParamsManager.getFlag("-cluster"))
          {
            // Cluster targets use markers such as %HOSTNAME%, %VIP%, %EM_REPOS_SID%, %LISTENER%
            // and %LISTENER_TARGET% instead of concrete values; this method leaves them as
            // markers.
            targetInstance = TargetManager.createTarget("host",
                                    "%HOSTNAME%");
            // host -> cluster_instance -> cluster, only in the 10.2 format
            if (use102tgt)
            {
              m_logger.log(Level.CONFIG,
                           "102tgt format, setting assocTgtInst for host target");
              // In the 10.2 format the host target is associated with the cluster through a
              // cluster_instance link.
              targetInstance.addAssocTargetInstance(
              TargetManager.createAssocTargetInstance("cluster_instance",
                                                      "cluster",
                                                      ParamsManager.getParam("CLUSTER_NAME")));
            }

            // The host is a cluster_member of the cluster named by CLUSTER_NAME.
            targetInstance.addMembership(TargetManager.createCompositeTarget("cluster",
              ParamsManager.getParam("CLUSTER_NAME"), "cluster_member"));

            TargetManager.addTarget(targetInstance, emHome, emHome);

            targetInstance = TargetManager.createTarget("cluster",
              ParamsManager.getParam("CLUSTER_NAME"));


            // The cluster target gets the CRS home as OracleHome only when one is known.
            String crsHome = ClusterUtil.getCRSHome();
            if((crsHome != null) && (crsHome.length() != 0))
            {
              TargetProperties p = new TargetProperties();
              p.setValue("OracleHome", crsHome);
              targetInstance.setProperties(p);
            }

            TargetManager.addTarget(targetInstance, emHome, emHome);

            // <global db name>_<rac inst sid>
            targetInstance =
            TargetManager.createTarget("oracle_database",
              globalDbName + "_" + "%EM_REPOS_SID%");

            // Connection properties of the instance target: VIP marker, PORT, SID marker,
            // ORACLE_HOME and the dbsnmp login.
            props = new TargetProperties();
            props.setValue("MachineName", "%VIP%");
            props.setValue("Port", ParamsManager.getParam("PORT"));
            props.setValue("SID", "%EM_REPOS_SID%");
            props.setValue("OracleHome", ParamsManager.getParam("ORACLE_HOME"));
            props.setValue("UserName", "dbsnmp", true);
            props.setValue("password", ParamsManager.getParam("DBSNMP_PWD"), true);

            targetInstance.setProperties(props);

            // Each instance target is a cluster_member of the rac_database target with the global
            // name.
            targetInstance.addMembership(TargetManager.createCompositeTarget("rac_database",
              globalDbName, "cluster_member"));

            TargetManager.addTarget(targetInstance, emHome, emHome);

            targetInstance =
            TargetManager.createTarget("rac_database",
              globalDbName);
            props = new TargetProperties();

            // The 10.1 format puts the connection properties on the rac_database target too; the
            // 10.2 format links it to the instance target through a rac_instance association
            // instead.
            if(!use102tgt)
            {
              m_logger.log(Level.CONFIG,
                         "101tgt format, setting props for rac_db target");
              props.setValue("MachineName", "%VIP%");
              props.setValue("Port", ParamsManager.getParam("PORT"));
              props.setValue("SID", "%EM_REPOS_SID%");
              props.setValue("OracleHome", ParamsManager.getParam("ORACLE_HOME"));
              props.setValue("UserName", "dbsnmp", true);
              props.setValue("password", ParamsManager.getParam("DBSNMP_PWD"), true);
            }
            // ClusterName and ServiceName are set in both formats.
            props.setValue("ClusterName", ParamsManager.getParam("CLUSTER_NAME"));
            props.setValue("ServiceName", ParamsManager.getParam("SERVICE_NAME"));

            targetInstance.setProperties(props);
            if (use102tgt)
            {
              m_logger.log(Level.CONFIG,
                         "102tgt format, setting assocTgtInst for rac_db target");
              targetInstance.addAssocTargetInstance(
              TargetManager.createAssocTargetInstance("rac_instance",
                                                      "oracle_database",
                                                      globalDbName + "_" + "%EM_REPOS_SID%"));
            }

            TargetManager.addTarget(targetInstance, emHome, emHome);


            // Listener target with marker name and machine; port is PORT and home is the listener
            // home.
            props = new TargetProperties();
            targetInstance =
            TargetManager.createTarget(TargetDiscovery.ORACLE_LSNR,
              "%LISTENER_TARGET%");

            props.setValue("Machine", "%VIP%");
            props.setValue(TargetDiscovery.LSNR_NAME, "%LISTENER%");
            props.setValue(TargetDiscovery.PORT,
                           ParamsManager.getParam("PORT"));
            props.setValue(TargetDiscovery.LSNR_ORA_DIR, lsnrOraDir);
            props.setValue(TargetDiscovery.ORACLE_HOME,
                           ParamsManager.getListenerHome());

            targetInstance.setProperties(props);

            TargetManager.addTarget(targetInstance, emHome, emHome);
          }
          else
          {
            // Outside a cluster the host target is named after the local host and the database
            // target after the global name, with concrete HOST, PORT and SID values.
            targetInstance = TargetManager.createTarget("host",
              ParamsManager.getLocalHost());

            TargetManager.addTarget(targetInstance, emHome, emHome);

              targetInstance = TargetManager.createTarget("oracle_database",
                globalDbName);

              props = new TargetProperties();
              props.setValue("MachineName", ParamsManager.getParam("HOST"));
              props.setValue("Port", ParamsManager.getParam("PORT"));
              props.setValue("SID", ParamsManager.getLocalSID(false));
              props.setValue("OracleHome", ParamsManager.getParam("ORACLE_HOME"));
              props.setValue("UserName", "dbsnmp", true);
              props.setValue("password", ParamsManager.getParam("DBSNMP_PWD"), true);
              targetInstance.setProperties(props);

              TargetManager.addTarget(targetInstance, emHome, emHome);

            props = new TargetProperties();
            // The local listener supplies name, machine, port and home; its target name becomes
            // the listener target name.
            ListenerTargetDiscovery.ListenerTarget localListener = ParamsManager.getLocalListener();
            targetInstance =
            TargetManager.createTarget(TargetDiscovery.ORACLE_LSNR,
               localListener.getTargetName());

            props.setValue("Machine",
              localListener.getMachineName());
            props.setValue(TargetDiscovery.LSNR_NAME,
              localListener.getListenerName());
            props.setValue(TargetDiscovery.PORT,
              localListener.getListenerPort());
            props.setValue(TargetDiscovery.ORACLE_HOME,
              localListener.getOracleHome());
            props.setValue(TargetDiscovery.LSNR_ORA_DIR, lsnrOraDir);

            targetInstance.setProperties(props);

            TargetManager.addTarget(targetInstance, emHome, emHome);
          }
        }

        // ASM defaults when params are empty: user SYS, password from SYS_PWD, role SYSDBA and
        // port from PORT.
        if(ParamsManager.getFlag("asm") ||
           ParamsManager.getFlag("asm_db"))
        {
          String asmUserName = ParamsManager.getParam("ASM_USER_NAME");
          if((asmUserName == null) || (asmUserName.length() == 0))
          {
            asmUserName = "SYS";
          }
          String asm_user_pwd = ParamsManager.getParam("ASM_USER_PWD");
          if((asm_user_pwd == null) || (asm_user_pwd.length() == 0))
          {
            asm_user_pwd = ParamsManager.getParam("SYS_PWD");
          }
          String asm_user_role = ParamsManager.getParam("ASM_USER_ROLE");
          if((asm_user_role == null) || (asm_user_role.length() == 0))
          {
            asm_user_role =  "SYSDBA";
          }
          String asm_user_port = ParamsManager.getParam("ASM_PORT");
          if((asm_user_port == null) || (asm_user_port.length() == 0))
          {
            asm_user_port =  ParamsManager.getParam("PORT");
          }

          props = new TargetProperties();

          // A standalone ASM target defaults its SID to "+ASM" and its home to ORACLE_HOME; it is
          // named SID plus "_" plus host, for example "+ASM_hosta".
          if(!ParamsManager.getFlag("-cluster"))
          {
            // Standalone OSM target
            String oracleSID = ParamsManager.getParam("ASM_SID");
            if(oracleSID == null || oracleSID.length() == 0)
            {
              oracleSID = "+ASM";
            }

            String asmOracleHome = ParamsManager.getParam("ASM_OH");
            if((asmOracleHome == null) || (asmOracleHome.length() == 0))
            {
              asmOracleHome = ParamsManager.getParam("ORACLE_HOME");
            }

            String localHostName = ParamsManager.getLocalHost();
            targetInstance = TargetManager.createTarget("osm_instance",
                                                            oracleSID + "_" + localHostName);
            props.setValue("SID", oracleSID);

            props.setValue("MachineName", ParamsManager.getParam("HOST"));

            props.setValue("OracleHome", asmOracleHome);
          }
          else
          {
            // placeholders for SID, VIP and OracleHome
            targetInstance = TargetManager.createTarget("osm_instance",
                                                            "%ASM_SID%_%HOSTNAME%");
            // In a cluster the SID, machine and home are markers and the name is
            // "%ASM_SID%_%HOSTNAME%".
            props.setValue("SID", "%ASM_SID%");
            props.setValue("MachineName", "%VIP%");
            props.setValue("OracleHome", "%ORACLEHOME%");
          }

          props.setValue("UserName", asmUserName);
          props.setValue("password", asm_user_pwd, true);
          props.setValue("Role", asm_user_role);
          props.setValue("Port", asm_user_port);

          targetInstance.setProperties(props);

          TargetManager.addTarget(targetInstance, emHome, emHome);
        } // if ASM
      }
      catch(Exception ex)
      {
        // Any failure logs and returns false; targets added before it stay in the file.
        m_logger.log(Level.SEVERE, ex.getLocalizedMessage());
        m_logger.log(Level.CONFIG, "Stack Trace: ", ex);
        return false;
      }
      finally
      {
        // Always restores the agent home setting.
        TargetManager.restoreEMHomeProp();
      }

      return true;

    }

  /**
   * Deploys the state dirs on every node (or the local host) being configured.
   */
  boolean instantiateEMConfigFiles()
    throws EMConfigException
  {
    String[]   instNodes        = null;
    String[]   instSids         = null;
    String[]   currInstNodes    = null;
    ParamsManager.getParam("EM_HOME");
    // Local host name passed to deployStateDirs for every instance.
    String     hostName         = ParamsManager.getLocalHost();
    m_logger.log(Level.CONFIG, "Local host name: " + hostName);

    // In a cluster the node and SID lists select which state directories are deployed;
    // currInstNodes is where each directory is propagated.
    if(ParamsManager.getFlag("-cluster"))
    {
      boolean cAgent             = ParamsManager.getFlag("centralAgent");
      boolean dbcon              = ParamsManager.getFlag("dbcontrol");
      boolean cAgentReCfg        = ParamsManager.getFlag("IS_CENTRAL_AGENT_RECONFIG");

      instNodes = ParamsManager.getNodeList();
      instSids  = ParamsManager.getSIDList();
      // Propagation goes to every node unless this is a dbcontrol-only configuration.
      currInstNodes = instNodes;

      // A dbcontrol-only configuration deploys only the dbcontrol instances, falling back to all
      // nodes when no dbcontrol list is set.
      if(dbcon && !cAgentReCfg && !cAgent) // only dbControl
      {
        currInstNodes = ParamsManager.getDBCNodeList();
        instSids      = ParamsManager.getDBCSIDList();
        if((currInstNodes == null) || (currInstNodes.length == 0))
        {
          currInstNodes = ParamsManager.getNodeList();
          instSids      = ParamsManager.getSIDList();
        }
        instNodes = currInstNodes;
      }

      // When adding an instance, only the new node and SID are deployed, while propagation still
      // covers currInstNodes.
      if(ParamsManager.getFlag("-addInst"))
      {
        instNodes = new String[1];
        instSids  = new String[1];
        instNodes[0]  = ParamsManager.getParam("MODIFY_NODE");
        instSids[0]   = ParamsManager.getParam("MODIFY_SID");
      }
      // Checked after -addInst, so -deleteInstMode takes precedence and deploys the alternate
      // instance.
      if(ParamsManager.getFlag("-deleteInstMode"))
      {
        instNodes = new String[1];
        instSids  = new String[1];
        instNodes[0]  = ParamsManager.getParam("DEL_ADD_INST_NODE");
        instSids[0]   = ParamsManager.getParam("DEL_ADD_INST_SID");
      }
    } // cluster
    else
    {
      // A single instance deploys the local host and SID; currInstNodes stays null and is not used
      // outside a cluster.
      instNodes = new String[1];
      instSids  = new String[1];
      instNodes[0] = hostName;
      instSids[0]  = ParamsManager.getLocalSID(false);
    }

    // The first failed deployment stops the loop and returns false.
    for(int i = 0; i <  instNodes.length; i++)
    {
      if(!deployStateDirs(hostName, instNodes[i], instSids[i], currInstNodes))
      {
        m_logger.log(Level.CONFIG,
                           "Failed to deploy state dirs");
        return false;
      }
      else
      {
        m_logger.log(Level.CONFIG, "Successfully deployed state dirs for " + instNodes[i]);
      }
    } // for instNodes.length

    return true;
  }

  /**
   * Deploys and updates the state dir of the given instance and, in a
   * cluster, propagates it to the other nodes.
   * @param localHost the local host name
   * @param instNode the node of the instance
   * @param sid the SID of the instance
   * @param currInstNodes the nodes to propagate the state dir to
   */
  boolean deployStateDirs(String localHost, String instNode, String sid, String [] currInstNodes)
    throws EMConfigException
  {
    // The state directory is built under EM_HOME for the host, node and SID.
    String emConfigDir           = ParamsManager.getParam("EM_HOME");
    String hostName              = null;
    String localNode             = null;

    if(ParamsManager.getFlag("-cluster"))
    {
      hostName              = ClusterUtil.getHostName(instNode);
      localNode             = instNode;
    }
    else // called in case of standalone db
    {
      hostName              = localHost;
      localNode             = ClusterUtil.getLocalNode(false);
    }

    // A node whose host name cannot be resolved fails the deployment.
    if(hostName == null)
    {
      return false;
    }

    String stateDir = FileUtil.getStateDir(emConfigDir, hostName, localNode, sid);

    boolean cAgentConfigured = ParamsManager.getFlag("IS_CENTRAL_AGENT_CONFIGURED");
    boolean dbcConfigured    = ParamsManager.getFlag("IS_DBCONTROL_CONFIGURED");
    boolean cAgent           = ParamsManager.getFlag("centralAgent");
    boolean dbcon            = ParamsManager.getFlag("dbcontrol");
    boolean cAgentReCfg      = ParamsManager.getFlag("IS_CENTRAL_AGENT_RECONFIG");
    boolean update           = ParamsManager.getFlag("-upgrade");
    boolean setup            = ParamsManager.getFlag("-config");
    boolean cluster          = ParamsManager.getFlag("-cluster");

    // In a cluster with dbcontrol configured and a central agent requested, an instance that is
    // not in the dbcontrol list counts as an extra instance; for example dbcontrol SIDs {orcl1,
    // orcl2} and SID orcl3 give true.
    boolean multipleRacInst = false;
    if(cluster && dbcConfigured && cAgent)
    {
      // true => this instance is not a dbcontrol instance
      multipleRacInst = !GeneralUtil.isElemInList(sid, ParamsManager.getDBCSIDList());
    }

    /* fresh setup */
    boolean freshSetup = !cAgentConfigured && !dbcConfigured && (cAgent || dbcon);
    /* dbcontrol reconfiguration or central agent reconfiguration */
    boolean dbcSetup   = (dbcConfigured && dbcon) || cAgentReCfg;

    // The agent is deployed for an extra instance, a fresh setup, a dbcontrol or central agent
    // reconfiguration, dbcontrol added to a central-agent-only setup, or an upgrade.
    if(multipleRacInst || freshSetup || dbcSetup ||
      /* agent was earlier configured as only central agent */
      (cAgentConfigured && !dbcConfigured && dbcon) ||
      update)
    {
      // On a reconfiguration outside an upgrade, the existing state directory is deleted first,
      // since the true argument makes deleteEMFiles remove the whole directory.
      if(!update && dbcSetup)
      {
        deleteEMFiles(localHost, instNode, sid, currInstNodes, true);
      }

      // The agent listens on the local host only for a single-instance dbcontrol setup; in a
      // cluster, or for a central-agent-only setup that is not a reconfiguration of dbcontrol, it
      // does not.
      boolean localhostOnly = true;
      if(ParamsManager.getFlag("-cluster") ||
         (cAgent && !dbcon && (!cAgentReCfg || !dbcConfigured)))
      {
        localhostOnly = false;
      }

      // On Windows the existing service is stopped before the agent is deployed again.
      if(onWindows)
      {
        // Stop the service if it exists at this point.
        PlatformInterface.serviceCommand(2, localHost,
                                         sid, emConfigDir);
      }

      // The agent is deployed with the AGENT_PORT_<sid> param; a failure stops here with false.
      if(!PlatformInterface.executeAgentDeploy(hostName, sid, stateDir,
                                               localHost,
                                               ParamsManager.getParam("AGENT_PORT_" + sid),
                                               emConfigDir, localhostOnly))
      {
        return false;

      }
      // Port markers and upload settings are handled for dbcontrol, and for a central agent
      // reconfiguration where dbcontrol is configured.
      if(dbcon || (cAgentReCfg && dbcConfigured))
      {
          // Port markers in emoms.properties and emd.properties are replaced with the
          // DBCONTROL_HTTP_PORT_<sid> value.
          if (! updateDBControlPort(stateDir,
                                   ParamsManager.getParam("DBCONTROL_HTTP_PORT_" + sid)))
          {
            return false;
          }

          // RAC specific code
          if(ParamsManager.getFlag("-cluster"))
          {
            String reposUpLdURL = null;
            Properties p = new Properties();
            String emSid       = ParamsManager.getParam("EM_SID");
            String emNodeHost= ClusterUtil.getHostName(ParamsManager.getParam("EM_NODE"));
            // An upgrade without -config is upgrade-only; the upload URL is then not rebuilt
            // unless the old values can be copied.
            boolean upgradeOnly = (update && !setup);
            String oh = ParamsManager.getParam("SRC_OH");
            String srcEmca = oh + File.separator + IEMCAConstants.EMCA_PROPS;
            String upLdURL = null;
            boolean orignoomsrecvdir = false;
            // The old values are copied only in an upgrade-only run where SRC_OH has an
            // emca.properties file.
            boolean copyEmdProps = (upgradeOnly && new File(srcEmca).isFile());

            if(copyEmdProps)
            {
              String emcfg = FileUtil.getStateDir(oh, hostName, localNode, sid);
              if(ParamsManager.isInPlaceUpgrade())
              {
                emcfg = emcfg  + ".upgrade";
              }
              // REPOSITORY_URL and whether omsRecvDir was set are read from the old state
              // directory, using the ".upgrade" name for in-place upgrades.
              Properties emdProps =
              FileUtil.getProperties(emcfg + File.separator + IEMCAConstants.EMD_PROPS);
              upLdURL = emdProps.getProperty("REPOSITORY_URL");
              orignoomsrecvdir  = emdProps.containsKey("omsRecvDir");
            }

            if(!ParamsManager.getFlag("-addInst") &&
               !ParamsManager.getFlag("-deleteInstMode"))
            {
              // The local SID decides which instance keeps omsRecvDir active.
              String sid1 = ParamsManager.getLocalSID(true);

              if(!upgradeOnly)
              {
              // Outside an upgrade-only run, the upload URL points at the management node's host
              // and port.
              reposUpLdURL = DBControlUtil.createReposUrl(emConfigDir,
                                                          emNodeHost,
                                                    ParamsManager.getParam("DBCONTROL_HTTP_PORT_" + emSid));
              }
              // When copying old values, omsRecvDir is commented out when the old file had no such
              // key and set when it had one.
              if(copyEmdProps)
              {
                // restore the original omsRecvDir setting
                updateOmsRecvDir(stateDir, !orignoomsrecvdir);
              }
              else
              {
                // Otherwise omsRecvDir is commented out when not upgrade-only and the SID differs
                // from the local one; for example local orcl1 deploying orcl2 comments it,
                // deploying orcl1 sets it.
                updateOmsRecvDir(stateDir, !upgradeOnly && !(sid1.equals(sid)));
              }
            }
            else
            {
              // When adding an instance, or in delete mode, the upload URL is copied from the
              // CONFIG_NODE and CONFIG_SID state directory and omsRecvDir is commented out.
              String configNode   = ParamsManager.getParam("CONFIG_NODE");
              String configSid    = ParamsManager.getParam("CONFIG_SID");
              String emDir = FileUtil.getStateDir(emConfigDir, emNodeHost, configNode, configSid);

              String emdPrps = emDir + File.separator + IEMCAConstants.EMD_PROPS;
              Properties emd   = FileUtil.getProperties(emdPrps);
              reposUpLdURL     = emd.getProperty("REPOSITORY_URL");
              updateOmsRecvDir(stateDir, true);
            }
            // The URL is written only when it was copied or rebuilt; a missing URL fails the
            // deployment.
            if((copyEmdProps) || (!upgradeOnly))
            {
              if(copyEmdProps)
              {
                reposUpLdURL = upLdURL;
              }
              if((reposUpLdURL == null) || (reposUpLdURL.length() == 0))
              {
                // could not get the repos url
                m_logger.log(Level.SEVERE, "Unable to update the upload URL");
                return false;
              }
              else
              {
                p.setProperty("REPOSITORY_URL", reposUpLdURL);
                FileUtil.setProperties(stateDir + File.separator + IEMCAConstants.EMD_PROPS,
                                                              p);
              }
            }
          }
          else
          {
            // Outside a cluster omsRecvDir is set to this state directory.
            updateOmsRecvDir(stateDir, false);
          }

      }
    }

    String custCentAgtTgt = null;
    String custOraDBTgt   = null;
    String custOSMTgt   = null;
    String custLsnrTgt   = null;

    // setup when only the central agent is being configured
    if(!dbcConfigured && !cAgentConfigured && cAgent &&
       ParamsManager.getFlag("-config"))
    {
          // A fresh central-agent-only configuration looks up custom target names in the central
          // agent's targets.xml, stores them as CUSTOM_* params and passes them to the target
          // deployment below.
          if(cluster)
          {
            custCentAgtTgt = getCustomTargetName("rac_database",
                                                 instNode, hostName,
                                                 ParamsManager.getParam("SERVICE_NAME"));

            if ((custCentAgtTgt != null) && (custCentAgtTgt.length() > 0))
            {
              ParamsManager.setParam("CUSTOM_RAC_DB_TARGET", custCentAgtTgt);
            }
          }

          // The database target name is looked up by instance SID.
          custOraDBTgt    = getCustomTargetName("oracle_database",
                                                instNode, hostName, sid);
        if ((custOraDBTgt != null) && (custOraDBTgt.length() > 0))
        {
          ParamsManager.setParam("CUSTOM_ORACLE_DB_TARGET", custOraDBTgt);
        }

          if(ParamsManager.getFlag("asm") ||
             ParamsManager.getFlag("asm_db"))
          {
            String osmSID = null;
            try
            {
              if(cluster)
              {
                // In a cluster the first ASM instance on the node is used.
                String[] sids = ASM.getInstances(instNode, new Version());

                if((sids != null) && (sids.length > 0))
                {
                  osmSID = sids[0];
                }
              }
              else
              {
                // Outside a cluster ASM_SID is used, defaulting to "+ASM" only when null.
                osmSID = ParamsManager.getParam("ASM_SID");
                if(osmSID == null)
                {
                  osmSID = "+ASM";
                }
              }

            if(osmSID != null)
            {
              custOSMTgt = getCustomTargetName("osm_instance",
                                               instNode, hostName, osmSID);
            }

            if ((custOSMTgt != null) && (custOSMTgt.length() > 0))
            {
              ParamsManager.setParam("CUSTOM_OSM_TARGET", custOSMTgt);
            }

              } // try
            catch(Exception ex)
            {
              // A failed ASM lookup is only logged; the custom ASM target name stays null.
              m_logger.log(Level.CONFIG, "Stack Trace: ", ex);
              m_logger.log(Level.WARNING,
              ResourceBundleManager.getString("ERROR_GETTING_ON_NODE",
                                              new String[] {ResourceBundleManager.getString("ASM_SID"),
                                              instNode}));
              String errorMsg = ResourceBundleManager.getString("ERROR_GETTING_ON_NODE",
                                              new String[] {ResourceBundleManager.getString("ASM_SID"),
                                              instNode});
            }

          }

          ArrayList lsnrInfoList = new ArrayList();
          ListenerTargetDiscovery.ListenerTarget clusterListener  = null;

          if(ParamsManager.getFlag("-cluster"))
          {
            clusterListener = ClusterUtil.getClusterListener(instNode,
                    ParamsManager.getNodeList(), ParamsManager.getListenerList());
          }
          else // common case
          {
            clusterListener = ParamsManager.getLocalListener();
          }
          String clusterListenerName = clusterListener.getListenerName();
          String lsnrOraDir  = ParamsManager.getListenerOraDir(ParamsManager.getListenerHome());
          String lsnrPort    = clusterListener.getListenerPort();

          // Listener name, ora directory and port, in that order, are the extra match values for
          // the listener lookup.
          lsnrInfoList.add(clusterListenerName);
          lsnrInfoList.add(lsnrOraDir);
          lsnrInfoList.add(lsnrPort);

          String[] lsnrInfoArray = new String[lsnrInfoList.size()];
          lsnrInfoList.toArray(lsnrInfoArray);

          custLsnrTgt      = getCustomTargetName("oracle_listener", instNode, hostName, null, lsnrInfoArray);

          if ((custLsnrTgt != null) && (custLsnrTgt.length() > 0))
          {
            ParamsManager.setParam("CUSTOM_LSNR_TARGET", custLsnrTgt);
          }
    }

    // add targets for the instance
    if((multipleRacInst) ||
       ((freshSetup || dbcSetup) && (setup || !update)))
    {
      // Targets are deployed for an extra instance, or for a fresh setup or reconfiguration unless
      // this is an upgrade without -config.
      ListenerTargetDiscovery.ListenerTarget clusterListener = null;
      if(ParamsManager.getFlag("-cluster"))
      {
        clusterListener = ClusterUtil.getClusterListener(instNode,
                ParamsManager.getNodeList(), ParamsManager.getListenerList());
      }

      // The custom names, null when not found, are passed so deployed targets keep the names the
      // central agent already uses.
      if(!PlatformInterface.executeTargetDeploy(hostName, instNode, sid,
                                            stateDir, emConfigDir,
                                            clusterListener,
                                            ParamsManager.getFlag("-cluster"),
                                            ParamsManager.getFlag("asm") ||
                                            ParamsManager.getFlag("asm_db"),
                                            ParamsManager.getFlag("db"),
                                            custCentAgtTgt,
                                            custOraDBTgt, custOSMTgt, custLsnrTgt))
      {
        return false;
      }
    }

    // Same condition as the agent deployment above, so only deployed state directories get the
    // files below.
    if(multipleRacInst || freshSetup || dbcSetup ||
       (cAgentConfigured && !dbcConfigured && dbcon) ||
       update)
    {

      if(!onWindows) // not done on windows
      {
        try
        {
          // oraInst.loc is copied from EM_HOME into the state directory except on Windows; a
          // failure is only logged.
          FileUtil.copyFile(emConfigDir + File.separator + "oraInst.loc",
                     stateDir + File.separator + "oraInst.loc", null, false);
        }
        catch(Exception e)
        {
          m_logger.log(Level.CONFIG, "Error copying oraInst.loc", e);
        }
      }



      if((dbcon) || (dbcConfigured && dbcSetup))
      {
        // The agent time stamp file is moved in for dbcontrol deployments.
        createAgentTimeStampFile(emConfigDir, stateDir, hostName);
      }

      /*
       * Copy agent state dir back to all the inst nodes
       * unless only an upgrade is being run
       */
      if(ParamsManager.getFlag("-cluster") && (!update || setup))
      {
          // In a cluster the directory is copied to every propagation node, except in an upgrade
          // without -config.
          m_logger.log(Level.INFO,
                       ResourceBundleManager.getString("PROPAGATE_FILES",
                          new String[] {stateDir}));

          // A nonzero result from the cluster copy fails the deployment.
          if(ClusterUtil.copyDirsToCluster(stateDir, currInstNodes) != 0)
          {
            return false;
          }
      }
    }
    return true;
  }


  boolean getExistingConfiguration(String emHome)
  {
    // Get an existing configuration
    boolean cluster = ParamsManager.getFlag("-cluster");

    // CONFIG_SID wins; otherwise the SID is chosen from the cluster flag and MODIFY_SID.
    String sidToUse = ParamsManager.getParam("CONFIG_SID");

    if((sidToUse == null) || (sidToUse.length() == 0))
    {
       sidToUse = ParamsManager.getLocalSID(cluster, ParamsManager.getParam("MODIFY_SID"));
    }
    String host         = null;
    // CONFIG_NODE wins; otherwise the local host and node are used.
    String nodeToUse    = ParamsManager.getParam("CONFIG_NODE");

    if((nodeToUse == null) || (nodeToUse.length() == 0))
    {
        host        = ParamsManager.getLocalHost();
        nodeToUse   = ClusterUtil.getLocalNode(cluster);
    }
    else
    {
      host      = ClusterUtil.getHostName(nodeToUse);
    }

    // During an upgrade targets.xml is not read; only the email settings below are loaded.
    if(!ParamsManager.getFlag("-upgrade"))
    {
      m_logger.log(Level.CONFIG, "Examining existing configuration");
      String stateDir = FileUtil.getStateDir(emHome, host, nodeToUse, sidToUse);

      // Set the correct agent Home
      TargetManager.setEMHomeProp(emHome, host, nodeToUse, sidToUse);
      // The agent home and ORACLE_SID are set for the listing and restored in the finally clause.
      System.setProperty("ORACLE_SID", sidToUse);

      TargetInstance[] instanceList = null;
      try
      {
          instanceList  = TargetManager.listTargets(null, false, emHome, stateDir);
      } // try
      catch(Exception ex)
      {
        m_logger.log(Level.SEVERE, ex.getLocalizedMessage());
        m_logger.log(Level.CONFIG, "Stack Trace: ", ex);
        return false;
      }
      finally
      {
        TargetManager.restoreEMHomeProp();
      }

      // No targets means there is no usable configuration, so the method returns false.
      if((instanceList == null) || (instanceList.length == 0))
      {
        m_logger.log(Level.CONFIG, ResourceBundleManager.getString("ERROR_RETRIEVE_EXISTING_VALUES"));
        return false;
      }
      else
      {
          m_logger.log(Level.CONFIG, "Retrieving values from targets.xml");
      }

      // Each target type fills its own params; the last target of a type wins for params set
      // without a check.
      for(int instance = 0; instance < instanceList.length; instance++)
      {
          String type = instanceList[instance].getType();
          String name = instanceList[instance].getName();

          if(type.equalsIgnoreCase("cluster"))
          {
            ParamsManager.setParam("CLUSTER_NAME", instanceList[instance].getName());
          }

          else if(type.equalsIgnoreCase("oracle_database"))
          {
            // Get the port and the dbsnmp password from this
            ParamsManager.setParam("PORT", instanceList[instance].getProperty("Port"));
            // The port and dbsnmp password come from the database target.
            ParamsManager.setParam("DBSNMP_PWD", instanceList[instance].getProperty("password"));
          }

          else if(type.equalsIgnoreCase("rac_database"))
          {
              // The rac_database name becomes the global name only when none was given.
              if((ParamsManager.getParam("GLOBAL_DB_UNIQUE_NAME")== null) ||
                 (ParamsManager.getParam("GLOBAL_DB_UNIQUE_NAME").length() == 0))
              {
                ParamsManager.setParam("GLOBAL_DB_UNIQUE_NAME", instanceList[instance].getName());
              }

              // When adding an instance, use102tgt follows whether the RAC target has associated
              // targets, so updateTargets writes the same format that is already in use.
              if(ParamsManager.getFlag("-addInst"))
              {
                List instTargets = instanceList[instance].getAssocTargetInstances();

                if((instTargets != null) && (instTargets.size() > 0))
                {
                  use102tgt = true;
                  m_logger.log(Level.CONFIG, "assoc tgt found for tgt: " + name);
                  m_logger.log(Level.CONFIG, "setting use102tgt to true");
                }
                else
                {
                  use102tgt = false;
                  m_logger.log(Level.CONFIG, "no assoc tgt found for tgt: " + name);
                  m_logger.log(Level.CONFIG, "setting use102tgt to false");
                }
              }

             // The service name is filled from the RAC target only when none was given.
             if((ParamsManager.getParam("SERVICE_NAME")== null) ||
                (ParamsManager.getParam("SERVICE_NAME").length() == 0))
             {
               ParamsManager.setParam("SERVICE_NAME", instanceList[instance].getProperty("ServiceName"));
             }
          }
          else if(type.equalsIgnoreCase("osm_instance"))
          {
            // An ASM target seen during database configuration sets asm_db, so updateTargets adds
            // the ASM target again.
            if(ParamsManager.getFlag("db"))
            {
              ParamsManager.setFlag("asm_db", true);
            }

            // ASM home, user, password, role and port are taken from the ASM target.
            ParamsManager.setParam("OracleHome", instanceList[instance].getProperty("OracleHome"));
            ParamsManager.setParam("ASM_USER_NAME", instanceList[instance].getProperty("UserName"));
            ParamsManager.setParam("ASM_USER_PWD", instanceList[instance].getProperty("password"));
            ParamsManager.setParam("ASM_USER_ROLE", instanceList[instance].getProperty("Role"));
            ParamsManager.setParam("ASM_PORT", instanceList[instance].getProperty("Port"));
          }
          else if(type.equalsIgnoreCase(ListenerTargetDiscovery.ORACLE_LSNR))
          {
            // The listener target's home is kept as LISTENER_OH.
            ParamsManager.setParam("LISTENER_OH", instanceList[instance].getProperty(ListenerTargetDiscovery.ORACLE_HOME));
         }
      }
      m_logger.log(Level.CONFIG, "Retrieved values from targets.xml");

      // Database configuration requires cluster name, service name, global name and dbsnmp
      // password; ASM-only configuration requires the ASM password and port.
      String[] paramsToCheck = new String[]{"CLUSTER_NAME", "SERVICE_NAME", "GLOBAL_DB_UNIQUE_NAME", "DBSNMP_PWD"};
      if(ParamsManager.getFlag("asm") && !ParamsManager.getFlag("db"))
      {
        paramsToCheck = new String[]{"ASM_USER_PWD", "ASM_PORT"};
      }

      try
      {
        ParamsManager.checkParams(paramsToCheck);
          if(ParamsManager.getFlag("db"))
        {
            // For database configuration PORT is checked too; any missing value fails the
            // retrieval.
            ParamsManager.checkParam("PORT", 7, true);
        }
      }
      catch(Exception ex)
      {
        m_logger.log(Level.CONFIG, "Failed to retrieve all the required parameters");
        return false;
      }
    }

    // With dbcontrol configured and no instance being deleted, the email settings of the existing
    // emd.properties are loaded and UPDATE_EMAIL is set so updateEmdProps writes them back.
    if(ParamsManager.getFlag("IS_DBCONTROL_CONFIGURED") && !ParamsManager.getFlag("-deleteInst"))
    {
      String stateDir = FileUtil.getStateDir(emHome, host, nodeToUse, sidToUse);

      Properties p = FileUtil.getProperties(stateDir + File.separator + IEMCAConstants.EMD_PROPS);

      ParamsManager.setParam("EMAIL_ADDRESS", p.getProperty("emd_email_address"));
      ParamsManager.setParam("MAIL_SERVER_NAME", p.getProperty("emd_email_gateway"));
      ParamsManager.setParam("MAIL_SERVER_SENDER_NAME", p.getProperty("emd_from_email_address"));
      ParamsManager.setFlag("UPDATE_EMAIL", true);
    }

    m_logger.log(Level.CONFIG,
                 "Completed retrieval of existing configuration values");
    // Returns true after the email load, also during an upgrade where targets.xml was not read.
    return true;

  }


  boolean deleteEMConfigFiles()
    throws EMConfigException
  {
    String[] instNodes = null;
    String[] instSids  = null;
    String[] currInstNodes = null;
    String emHome      = ParamsManager.getParam("EM_HOME");
    String hostName    = ParamsManager.getLocalHost();
    m_logger.log(Level.CONFIG, "Local host name: " + hostName);

    boolean cluster = ParamsManager.getFlag("-cluster");

    // In a cluster every node is handled and currInstNodes lists where removals are propagated.
    if(cluster)
    {
      instNodes = ParamsManager.getNodeList();
      instSids  = ParamsManager.getSIDList();
      currInstNodes = instNodes;
      // When an instance is deleted only its own node and SID are removed, still propagated to all
      // nodes.
      if(ParamsManager.getFlag("-deleteInst"))
      {
        instNodes    = new String[1];
        instSids     = new String[1];
        instNodes[0] = ParamsManager.getParam("MODIFY_NODE");
        instSids[0]  = ParamsManager.getParam("MODIFY_SID");
      }
    }
    else
    {
      // A single instance removes the local host and SID; currInstNodes stays null and is used
      // only in a cluster.
      instNodes = new String[1];
      instSids  = new String[1];
      instNodes[0] = hostName;
      instSids[0]  = ParamsManager.getLocalSID(false);
    }

    // The first failed removal stops the loop and returns false.
    for(int i = 0; i <  instNodes.length; i++)
    {
      if(!deleteEMFiles(hostName, instNodes[i], instSids[i], currInstNodes))
      {
        m_logger.log(Level.CONFIG,
                     "Failed to remove state dirs");
        return false;
      }
    } // for instNodes.length

    return true;
  }

  boolean deleteEMFiles(String hostName, String instNode,
                            String sid,
                            String [] currInstNodes)
    throws EMConfigException
    {
      // The default keeps the selective deletion rules rather than removing the whole directory.
      return deleteEMFiles(hostName, instNode, sid, currInstNodes, false);
    }

  boolean deleteEMFiles(String hostName, String instNode,
                        String sid,
                        String [] currInstNodes, boolean update_or_chk_same_exist)
    throws EMConfigException
  {
    String emHome                 = ParamsManager.getParam("EM_HOME");
    String localNode              = null;

    // In a cluster the host name is derived from the node, overriding the argument.
    if(ParamsManager.getFlag("-cluster"))
    {
      hostName = ClusterUtil.getHostName(instNode);
      localNode = instNode;
    }
    else // called in case of standalone db
    {
      localNode = ClusterUtil.getLocalNode(false);
    }

    // An unresolved host fails the deletion.
    if(hostName == null)
    {
      return false;
    }

    // The state directory is checked on the local file system.
    String instNodeLocalStateDir = FileUtil.getStateDir(emHome, hostName, localNode, sid);

    File state_dir = new File(instNodeLocalStateDir);

    List entities_to_delete = new ArrayList();

    // A missing state directory means nothing is deleted and no emkey is copied; the method
    // returns true.
    if(state_dir.exists())
    {
      boolean cluster = ParamsManager.getFlag("-cluster");
      boolean cAgentConfigured = ParamsManager.getFlag("IS_CENTRAL_AGENT_CONFIGURED");
      boolean dbcConfigured    = ParamsManager.getFlag("IS_DBCONTROL_CONFIGURED");
      boolean cAgent           = ParamsManager.getFlag("centralAgent");
      boolean dbcon            = ParamsManager.getFlag("dbcontrol");

      boolean multipleRacInst = false;

      // For a central agent without dbcontrol in a cluster, an instance outside the dbcontrol list
      // counts as an extra instance.
      if(cluster && cAgent && !dbcon)
      {
        // true => this instance is not a dbcontrol instance
        multipleRacInst = !GeneralUtil.isElemInList(sid, ParamsManager.getDBCSIDList());
      }

      // The true flag, an extra instance, and most combinations of flags remove the whole
      // directory; for example a dbcontrol-only deconfigure (dbcontrol configured and requested,
      // no central agent) removes it.
      if(!update_or_chk_same_exist && !multipleRacInst &&
         (!cAgentConfigured || !cAgent || dbcConfigured) &&
         (!dbcConfigured || !dbcon || cAgentConfigured) &&
         (!dbcon || !cAgent) &&
         (!cAgentConfigured || !cAgent || !dbcConfigured || !dbcon))
      {
        // Keeping a configured central agent while dbcontrol is set up again removes only the
        // receive directory and the files of the targets directory that the filter returns; other
        // combinations that reach this test delete nothing.
        if(dbcConfigured && dbcon && cAgentConfigured && !cAgent)
        {
          // keep targets.xml and the central agents list, remove the rest
          entities_to_delete.add(instNodeLocalStateDir + File.separator + IEMCAConstants.RECV_DIR);
          String targetsDirLoc = instNodeLocalStateDir + File.separator + IEMCAConstants.TARGETS_DIR;
          File   targetsDir    = new File(targetsDirLoc);

          String targetsXmlLoc = instNodeLocalStateDir + File.separator + IEMCAConstants.TARGETS_XML;
          String agntLstLoc    = instNodeLocalStateDir + File.separator + IEMCAConstants.CENTRALAGENTS_LST;

          String []toExclude = {targetsXmlLoc, agntLstLoc};

          if(targetsDir.isDirectory())
          {
            File []filesBelow = targetsDir.listFiles(FileUtil.filterByFilename(toExclude));
            if(filesBelow != null)
            {
              for(int i = 0; i < filesBelow.length; i++)
              {
                entities_to_delete.add(filesBelow[i].getAbsolutePath());
              }

            }
          }
        }
      }
      else
      {
        // everything can be removed and re-initialized.
        entities_to_delete.add(instNodeLocalStateDir);
      }

      // SYSMAN_PWD is used for the emkey copy unless the mode below reads the repository password
      // from emoms.properties.
      String sysman_pwd       = ParamsManager.getParam("SYSMAN_PWD");

      // When deconfiguring, deleting, adding or upgrading, the password is read from
      // emoms.properties before the directory is removed.
      if((ParamsManager.getFlag("-deconfig")) ||
         (ParamsManager.getFlag("-deleteInstMode")) ||
         (ParamsManager.getFlag("-addInst")) ||
         (ParamsManager.getFlag("-upgrade") &&
          !ParamsManager.getFlag("-config")))
      {
        String emomsProps = instNodeLocalStateDir + File.separator + IEMCAConstants.EMOMS_PROPS;
        sysman_pwd    = ConfigManager.processProperties(emomsProps, null).getProperty("oracle.sysman.eml.mntr.emdRepPwd");
      }

      String localSid       = sid;
      String localHostName  = ParamsManager.getLocalHost();
      String localNodeName  = ClusterUtil.getLocalNode(true);

      // In a cluster the emkey source is the local SID's state directory; when it is missing,
      // another dbcontrol SID on the local node with an existing directory is tried, and the last
      // candidate stays selected when none exists.
      if(cluster)
      {
        localSid   = ParamsManager.getLocalSID(true);
        String localStateDir = FileUtil.getStateDir(emHome, localHostName, localNodeName, localSid);

        File local_file = new File(localStateDir);
        if(!local_file.exists())
        {
          // look for another dbcontrol instance on this node with an existing state dir
          String [] remDbcSids = ParamsManager.getDBCSIDList();
          if((remDbcSids != null) && (remDbcSids.length > 0))
          {
            for(int i = 0; i < remDbcSids.length; i++ )
            {
              String remNode  = ParamsManager.getNode(remDbcSids[i]);
              if((remNode != null) && (remNode.equals(localNodeName)))
              {
                if(!remDbcSids[i].equals(localSid))
                {
                  localSid = remDbcSids[i];
                  localStateDir   = FileUtil.getStateDir(emHome, localHostName, localNodeName, localSid);

                  File tempFile = new File(localStateDir);
                  if(tempFile.exists())
                  {
                    break;
                  }
                } // sid compare
              } // localnode compare
            } // for
          } // Not null DBCSIDs
        } // local state dir does not exist
      } // cluster

      m_logger.log(Level.CONFIG, "host: " + localHostName + " sid: " + localSid + " node: " + localNodeName);

      // The emkey is copied to the repository before deletion, except when deleting an instance or
      // restoring; a failure aborts before anything is removed.
      if(!ParamsManager.getFlag("-deleteInst") &&
        !ParamsManager.getFlag("-restore"))
      {
        // Copy the emkey file to the repos
        boolean copyStatus = DBControlUtil.copyEmkeyToRepos(localSid,
                                                 emHome, sysman_pwd) ;

        if(!copyStatus)
        {
          String errorMsg = null;
          errorMsg = ResourceBundleManager.getString("ERROR_COPY_EMKEY_TO_REPOS",
                                        new String[]{emHome});
          throw new EMConfigException(errorMsg);
        }
        m_logger.log(Level.CONFIG,
                     ResourceBundleManager.getString("SUCC_COPY_EMKEY_TO_REPOS"));
      }
    } /* state dir exists */

    // Entries are removed in list order; the first failure returns false.
    for(int i = 0; i < entities_to_delete.size(); i++ )
    {
      String entityStr = (String)entities_to_delete.get(i);

      File entityFile = new File(entityStr);

      // In a cluster files and directories are removed from every propagation node; otherwise they
      // are removed locally.
      if(ParamsManager.getFlag("-cluster"))
      {
        if(entityFile.isFile())
        {
          if(!ClusterUtil.removeFileFromCluster(currInstNodes, entityStr))
          {
            m_logger.log(Level.CONFIG,
                            "Unable to delete " + state_dir.getAbsolutePath() +
                   " from the cluster");
            return false;
          }
        }
        else if(entityFile.isDirectory())
        {
          if(!ClusterUtil.removeDirsFromCluster(entityStr, currInstNodes))
          {
            m_logger.log(Level.CONFIG, "Unable to delete " + entityStr +
                                  " from the cluster");
            return false;
          }
        }
      }
      else
      {
        try
        {
          if(entityFile.isFile())
          {
            FileUtil.deleteFile(entityStr);
          }
          else if(entityFile.isDirectory())
          {
            FileUtil.deleteDirectory(entityStr);
          }
        }
        catch(Exception ex)
        {
          m_logger.log(Level.CONFIG, "Unable to delete " + entityStr, ex);
          return false;
        }
      }
    }

    // True when every entry was removed or there was nothing to remove.
    return true;

  }

  /**
   * Replaces the port markers in emoms.properties and emd.properties of the state dir
   * @param stateDir String
   * @param updatePort String
   * @return boolean
   */
  boolean updateDBControlPort(String stateDir, String updatePort)
  {
    // An empty port leaves the replacement map empty, so the files are rewritten with their
    // markers unchanged.
    HashMap  replace  = new HashMap();

    if((updatePort != null) && (updatePort.length() != 0))
    {
      replace.put("%EM_UPLOAD_PORT%", updatePort);
      // The HTTPS port equals the given port for a secured console and "-1" otherwise; for example
      // "5500" secured gives "5500".
      String httpsPortToUse = "-1";

      if(ParamsManager.getFlag("IS_DBCONSOLE_SECURED"))
      {
        httpsPortToUse = updatePort;
      }

      m_logger.log(Level.CONFIG, "Setting https port as: " + httpsPortToUse);
      replace.put("%EM_UPLOAD_HTTPS_PORT%", httpsPortToUse);
      replace.put("%EM_HTTP_PORT%", updatePort);
    }

    String emomsProps = stateDir + File.separator + IEMCAConstants.EMOMS_PROPS;
    // emoms.properties and then emd.properties get the same replacements; the first failure
    // returns false.
    if(!FileUtil.replaceMarkers(emomsProps, replace))
    {
      m_logger.log(Level.SEVERE, ResourceBundleManager.getString("ERROR_UPDATE",
                                                                 new String[] {emomsProps}));
      return false;
    }

    String emdProps = stateDir + File.separator + IEMCAConstants.EMD_PROPS;

    if(!FileUtil.replaceMarkers(emdProps, replace))
    {
      m_logger.log(Level.SEVERE, ResourceBundleManager.getString("ERROR_UPDATE",
                                                                 new String[] {emdProps}));
      return false;
    }

    return true;
  }

  /**
   * Sets omsRecvDir in emd.properties of the state dir.
   * If doComment is true, the omsRecvDir is commented
   * @return boolean
   */

  boolean updateOmsRecvDir(String stateDir, boolean doComment)
  {

    // omsRecvDir always points at the receive directory inside the given state directory.
    String emdProps = stateDir + File.separator + IEMCAConstants.EMD_PROPS;

    Properties reposProp =  new Properties();

    String omsRecvDir = stateDir + File.separator + IEMCAConstants.RECV_DIR;
    // Backslashes become forward slashes, for example "C:\oh\h_orcl\recv" becomes
    // "C:/oh/h_orcl/recv".
    omsRecvDir = omsRecvDir.replaceAll("\\\\", "/");

    reposProp.setProperty("omsRecvDir", omsRecvDir);

    if(doComment)
    {
      // The property is set first and then commented out, so the file holds the current path in
      // commented form.
      FileUtil.setProperties(emdProps, reposProp, true, "#");
      return FileUtil.commentProperties(emdProps, reposProp);
    }
    else
    {
      // Otherwise the property is set active.
      return FileUtil.setProperties(emdProps, reposProp, true, "#");
    }

  }


  /**
   * Reloads the agent of a state directory on the local machine; in a cluster nothing is run and
   * false is returned, leaving node-specific reloads to the three-argument version.
   */
  boolean reloadAgent(String oracleHome, String stateDir)
  {
    boolean result = true;

    if(ParamsManager.getFlag("-cluster"))
    {
      // Cluster case handled with nodes
      result = false;
    }
    else
    {
      if(PlatformInterface.executeEMCTL(new String[]{"reload"},
                                        "", stateDir, oracleHome))
      {
        m_logger.log(Level.CONFIG, "emctl reload for home: " +
                      oracleHome + " emState: " + stateDir + " succeeded");
      }
      else // reload failed
      {
        result = false;
      }
    }

    return result;
  }
  /**
   *  Driver to reload agent on local or remote host
   */
  boolean reloadAgent(String oracleHome, String stateDir, String node)
  {
    // Reloads on a given node; outside a cluster nothing runs and false is returned.
    String hostName = ClusterUtil.getHostName(node);
    String localNode = ClusterUtil.getLocalNode();

    if(ParamsManager.getFlag("-cluster"))
    {
      if(onWindows)
      {
        // On Windows only a node that is the local node can be reloaded; otherwise, or when the
        // reload fails, the host and home are recorded for the warning raised by invoke.
        if((node != null) && (localNode != null) && (node.equals(localNode)))
        {
          m_logger.log(Level.CONFIG,
                       "reloading agent as the node: " + node + " and localNode: "+ localNode +
                       " are same. " + "home: " + oracleHome + " emHome: " + stateDir);

          if(PlatformInterface.executeEMCTL(new String[]{"reload"},
                                            "", stateDir, oracleHome))
          {
            m_logger.log(Level.CONFIG, "emctl reload for home: " +
                      oracleHome + " emState: " + stateDir + " succeeded");
            return true;
          }
        }

        m_logger.log(Level.CONFIG,
                     "Cannot execute emctl reload for home: " + oracleHome +
                     " emState: " + stateDir + " on node: " + node + " for Windows");
        addWarnMsg(hostName, oracleHome);
        return false;
      }

      else
      {
        // Elsewhere emctl reload runs on the given node through the cluster command.
        if(PlatformInterface.executeEMCTL(new String[]{"reload"},
                                          new String[] {node}, new String[] {""}, stateDir,
                                          oracleHome))
        {
          m_logger.log(Level.CONFIG, "emctl reload for home: " +
                      oracleHome + " emState: " + stateDir + " on node: " + node + " succeeded");
          return true;
        }
      } // not onWindows
    }

    return false;
  }


  /**
   * Single-instance variant: does nothing in a cluster and fills empty arguments with ORACLE_HOME,
   * the standalone node, the local host and the local SID.
   */
  void cleanupAgent(String oracleHome, String node, String host, String sid)
  {
    if(ParamsManager.getFlag("-cluster"))
    {
      // not allowed
      return;
    }

    if((oracleHome == null) || (oracleHome.length() == 0))
    {
      oracleHome = ParamsManager.getParam("ORACLE_HOME");
    }

    if((node == null) || (node.length() == 0))
    {
      node = ClusterUtil.getLocalNode(false);
    }

    if((host == null) || (host.length() == 0))
    {
      host = ParamsManager.getLocalHost();
    }
    if((sid == null) || (sid.length() == 0))
    {
      sid = ParamsManager.getLocalSID(false);
    }

    // The agent of the resulting state directory is removed from the repository.
    String stateDir = FileUtil.getStateDir(oracleHome, host, node, sid);

    cleanupAgentImpl(oracleHome, stateDir, sid);
  }

  /**
   * Cluster variant: returns at once outside a cluster or with empty lists; nodeList and sidList
   * are parallel.
   */
  void cleanupAgent(String emHome, String[] nodeList, String[] sidList, String localSid)
  {
    if(!ParamsManager.getFlag("-cluster") || (nodeList == null) ||(nodeList.length == 0) ||
       (sidList == null) || (sidList.length == 0))
    {
      return ;
    }

    if((emHome == null) || (emHome.length() == 0))
    {
      // An empty home falls back to ORACLE_HOME.
      emHome = ParamsManager.getParam("ORACLE_HOME");
    }

    String stateDir = null;

    for(int i = 0; i < nodeList.length; i++)
    {
      stateDir = FileUtil.getStateDir(emHome, ClusterUtil.getHostName(nodeList[i]), nodeList[i], sidList[i]);

      // Pairs without a local state directory are skipped.
      if(!(new File(stateDir).isDirectory()))
      {
        m_logger.log(Level.CONFIG, stateDir + " not present.");
        continue;
      }

      String targets_xml = stateDir + File.separator + IEMCAConstants.TARGETS_XML;

      // Copy the targets xml file of the instance from the other node so the agent can be
      // cleaned up from the OMS
      ClusterUtil.copyFileFromNode(nodeList[i], targets_xml, targets_xml);

      // The node's targets.xml is fetched first so the agent target name is read from the current
      // file.
      cleanupAgentImpl(emHome, stateDir, localSid);
     }
  }

  void cleanupAgentImpl(String emHome, String stateDir, String localSid)
  {
    // The agent target name is read from the state directory; success or failure is only logged.
    String agentTarget = TargetManager.getAgentTargetName(emHome, stateDir);

    if(TargetManager.cleanupAgent(agentTarget, emHome, localSid, ParamsManager.getParam("SYS_PWD")))
    {
      m_logger.log(Level.CONFIG, "Successfully cleaned up agent: " + agentTarget + " from the repository. ");
    }
    else
    {
      m_logger.log(Level.CONFIG, "Unable to cleanup agent: " + agentTarget + " from the repository.");
    }

  }

  String addRacInstTarget(String oracleHome, String node, String sid)
  {
    // Uses the dbcontrol SIDs that getSids returns for this node and SID as the candidate state
    // directories.
    return addRacInstTarget(oracleHome, node, sid,
                            ParamsManager.getSids(node, sid, ParamsManager.getDBCNodeList(),
                                                  ParamsManager.getDBCSIDList()));
  }

  /** Cluster API. Adds instance target for particular
   *  instance once agent is up and running for this
   *  particular instance.
   */
  String addRacInstTarget(String oracleHome, String node, String sid, String [] dbcSids)
  {
    // The target uses the node's VIP as machine name.
    String hostName = ClusterUtil.getHostName(node);
    String vip      = ClusterUtil.getVIP(node);

    String globalDbName = ParamsManager.getParam("GLOBAL_DB_UNIQUE_NAME");

    // Without a dbcontrol instance on the node there is nowhere to add the target, so null is
    // returned.
    if((dbcSids == null) || (dbcSids.length == 0))
    {
      m_logger.log(Level.CONFIG,
                   "DBC not configured for any instance on node: " + node);
      return null;
    }

    // Target name is global name plus "_" plus SID, for example "orcl_orcl3".
    String instanceTarget = globalDbName + "_" + sid;

    try
    {
      TargetInstance targetInstance = TargetManager.createTarget("oracle_database",
                                                     instanceTarget) ;

      TargetProperties props = new TargetProperties();
      props.setValue("MachineName", vip);
      props.setValue("Port", ParamsManager.getParam("PORT"));
      props.setValue("SID", sid);
      props.setValue("OracleHome", oracleHome);
      props.setValue("UserName", "dbsnmp", true);
      props.setValue("password", ParamsManager.getParam("DBSNMP_PWD"), true);
      targetInstance.setProperties(props);

      // Add the membership
      targetInstance.addMembership(TargetManager.createCompositeTarget("rac_database",
                                    globalDbName, "cluster_member"));

      // Each candidate's targets.xml is pulled from the node before listing, so the local copy
      // matches the node.
      for(int dbcidx = 0; dbcidx < dbcSids.length; dbcidx++ )
      {
          String stateDir = FileUtil.getStateDir(oracleHome, hostName, node, dbcSids[dbcidx]);
          String targetsXmlLoc = stateDir + File.separator + IEMCAConstants.TARGETS_XML;
          ClusterUtil.copyFileFromNode(node, targetsXmlLoc, targetsXmlLoc) ;  // local tgt.xml from rem NODE.

          TargetInstance[] tgtInsts = TargetManager.listTargets("oracle_database", oracleHome, stateDir);

          if(tgtInsts != null)
          {
            for(int l = 0; l < tgtInsts.length; l++ )
            {
              String targetName = tgtInsts[l].getName();

              // An existing target of the same name is replaced by the new definition and the file
              // is pushed back to the node; the first match returns that dbcontrol SID.
              if(targetName.equals(instanceTarget))
              {
                m_logger.log(Level.CONFIG,
                             "Target: " + targetName + " found in home: " + stateDir);
                TargetManager.setEMHomeProp(stateDir);
                TargetManager.deleteTarget("oracle_database", targetName, oracleHome, stateDir);
                TargetManager.addTarget(targetInstance, oracleHome, stateDir);
                ClusterUtil.copyFileToNode(targetsXmlLoc, node, targetsXmlLoc) ;
               return dbcSids[dbcidx];
              }
            } // for
         }

      } // for

      // target not found: add it to the first state dir
      String stateDir = FileUtil.getStateDir(oracleHome, hostName, node, dbcSids[0]);
      // When no candidate has the target, it is added to the first candidate's state directory and
      // that SID is returned.
      TargetManager.setEMHomeProp(stateDir);
      String targetsXmlLoc = stateDir + File.separator + IEMCAConstants.TARGETS_XML;

      TargetManager.addTarget(targetInstance, oracleHome, stateDir);
      ClusterUtil.copyFileToNode(targetsXmlLoc, node, targetsXmlLoc);
      return dbcSids[0];
    }
    catch(Exception ex)
    {
      m_logger.log(Level.SEVERE, ex.getLocalizedMessage());
      m_logger.log(Level.CONFIG, "Stack Trace: ", ex);
      // Any failure returns null.
      return null;
    }
    finally
    {
      // Always restores the agent home setting.
      TargetManager.restoreEMHomeProp();
    }
  }


  /** Cluster API. Deletes instance target for particular
   *  instance once agent is up and running for this
   *  particular instance.
   */
  String[] delRacInstTarget(String oracleHome, String node, String sid)
  {

    String hostName     = ClusterUtil.getHostName(node);
    String globalDbName = ParamsManager.getParam("GLOBAL_DB_UNIQUE_NAME");
    // The candidate state directories are those of the dbcontrol SIDs returned for this node and
    // SID.
    String [] dbcSids      = ParamsManager.getSids(node, sid, ParamsManager.getDBCNodeList(),
                                                  ParamsManager.getDBCSIDList());

    // Without a dbcontrol instance there is nothing to delete, so null is returned.
    if((dbcSids == null) || (dbcSids.length == 0))
    {
      m_logger.log(Level.CONFIG,
                   "DBC not configured for any instance on node: " + node);
      return null;
    }

    String instanceTarget = globalDbName + "_" + sid;
    String targetsXmlLoc  = null;
    String stateDir       = null;

    ArrayList list        = new ArrayList();

    try
    {

      // Unlike the add, every candidate is searched and each one holding the target is collected.
      for(int dbcidx = 0; (dbcidx < dbcSids.length); dbcidx++ )
      {
        stateDir = FileUtil.getStateDir(oracleHome, hostName, node, dbcSids[dbcidx]);

        targetsXmlLoc = stateDir + File.separator + IEMCAConstants.TARGETS_XML;
        ClusterUtil.copyFileFromNode(node, targetsXmlLoc,
                                             targetsXmlLoc) ;  // local tgt.xml from rem NODE.

        TargetInstance[] tgtInsts = TargetManager.listTargets("oracle_database", oracleHome,
                                                              stateDir);
        if(tgtInsts != null)
        {
          for(int l = 0; l < tgtInsts.length; l++ )
          {
            String targetName = tgtInsts[l].getName();

            if(targetName.equals(instanceTarget))
            {
              m_logger.log(Level.CONFIG,
                           "Target: " + targetName + " found in home: " + stateDir);
              TargetManager.setEMHomeProp(stateDir);
              // The target is removed from the local copy, also through emctl on the node, and the
              // local file is pushed back.
              TargetManager.deleteTarget("oracle_database", targetName, oracleHome, stateDir);
              deleteTargetOnNode(oracleHome, stateDir, node,
                                 "oracle_database", targetName);

              ClusterUtil.copyFileToNode(targetsXmlLoc, node,
                                         targetsXmlLoc) ;
              list.add(dbcSids[dbcidx]);
           } // if tgt names equal
         } // tgt inst for
       } // tgt inst  != null
     } // outer for
   }
   catch(Exception ex)
   {
     m_logger.log(Level.SEVERE, ex.getLocalizedMessage());
     m_logger.log(Level.CONFIG, "Stack Trace: ", ex);
     // Any failure returns null, even when some candidates were already edited.
     return null;
   }
   finally
   {
     TargetManager.restoreEMHomeProp();
   }

   // Null when the target was found in no candidate; otherwise the SIDs of the state directories
   // that held it.
   if((list == null) || (list.size() == 0))
   {
     return null;
   }

   String [] lorig = null;
   lorig = new String[list.size()];
   list.toArray(lorig);

   return lorig;
}

/**
 *  Returns the SIDs of the other instance targets that a particular RAC inst
 *  is monitoring
 */
String[] getMonitoredSids(String oracleHome,
                          String node, String sid)
{
  // Collects the SIDs of database targets in this instance's targets.xml other than its own; for
  // example SIDs orcl1, orcl2 and orcl3 with sid orcl1 give {orcl2, orcl3}.
  ArrayList monitoredSidsList = new ArrayList();

  String hostName = ClusterUtil.getHostName(node);
  String stateDir       = FileUtil.getStateDir(oracleHome, hostName, node, sid);
  String targetsXmlLoc  = stateDir + File.separator + IEMCAConstants.TARGETS_XML;

  // The node's targets.xml is fetched first so the list reflects the node's current file.
  ClusterUtil.copyFileFromNode(node, targetsXmlLoc,
                              targetsXmlLoc) ; // loc tgt.xml from rem NODE.

  TargetInstance[] tgtInsts = TargetManager.listTargets("oracle_database", oracleHome,
                                                        stateDir);
  if(tgtInsts != null)
  {
     for(int i = 0; i < tgtInsts.length; i++)
     {
       String dbSid = tgtInsts[i].getProperty("SID");
       if((dbSid != null) && (!dbSid.equals(sid)))
       {
         monitoredSidsList.add(dbSid);
       }
     }
   }


  // Null, not an empty array, when no other instance is monitored.
  if(monitoredSidsList.size() == 0)
  {
    return null;
  }

  String [] monitoredSids = new String[monitoredSidsList.size()];

  monitoredSidsList.toArray(monitoredSids);

  return monitoredSids;
}


/**
 * Removes a target through emctl on a node; outside a cluster, on Windows, or when emctl fails,
 * false is returned.
 */
boolean deleteTargetOnNode(String oracleHome, String stateDir,
                           String node, String type, String targetName)
{
  if(ParamsManager.getFlag("-cluster"))
  {
    if(onWindows)
    {
      m_logger.log(Level.CONFIG,
                            "Cannot execute emctl config agent delete target " + type +
                            " " + targetName +" for home: " +
                            oracleHome + " emState: " + stateDir + " on node: " +
                            node + " for Windows");
       return false;
    }

    if(PlatformInterface.executeEMCTL(new String[]{"config", "agent",
                                                   "deletetarget", type,
                                                   targetName},
                                        new String[] {node}, new String[] {""}, stateDir,
                                        oracleHome))
      {
        m_logger.log(Level.CONFIG,
                              "Command emctl config agent delete target " + type + " " + targetName +
                              " for home: " + oracleHome + " emState: " + stateDir + " on node: " +
                              node + " succeeded.");
      return true;
    }
  }

  return false;
}
/*
 * Collects the oracle homes per host so a warning can be raised for each node
 */
void addWarnMsg(String key, String msg)
{
  // Empty host or home values are logged and ignored without raising the warning.
  if((key == null) || (key.length() == 0) || (msg == null) ||
  (msg.length() == 0))
  {
    m_logger.log(Level.CONFIG,
                          "Invalid arguments. host: " + key + " msg: " + msg);
    return;
  }

  // Any recorded entry makes invoke throw the reload warning at the end of the run.
  raiseWarnExcep = true;

  String oldVal = warnProps.getProperty(key);
  String newVal = null;

  // The first home starts the list with a space; later ones are appended, for example " \"oh1\""
  // then " \"oh1\", \"oh2\"".
  if(oldVal == null)
  {
    oldVal = " ";
    newVal = oldVal + "\""+ msg + "\"";
  }
  else
  {
    newVal = oldVal + ", " + "\"" + msg + "\"";
  }

  warnProps.setProperty(key, newVal);
}

String reloadAgentWarnMsg()
{
  // The manual reload command shown to the user starts with the literal "<ORACLE_HOME>" text.
  String reloadCmd = "<ORACLE_HOME>" + File.separator + IEMCAConstants.EMCTL_WINDOWS +
  " " + "reload" + " " + "agent";

  String warnMsg   = "";

  // No recorded homes gives an empty message.
  if((warnProps == null) || (warnProps.size() == 0))
  {
    return warnMsg;
  }

  String msg = ls;
  Enumeration nodeNames = warnProps.propertyNames();

  while(nodeNames.hasMoreElements())
  {
    String node = (String)nodeNames.nextElement();
    String oh   = warnProps.getProperty(node);
    // Each host gets its own line with its quoted homes, followed by the reload command.
    msg = msg + ls + node + ": " + oh + ls;
  }

  msg = msg +  ls + reloadCmd + ls + ls;

  // localize msg
  warnMsg = ResourceBundleManager.getString("RELOAD_AGENT_ON_NODES", new String[]{msg});
  // The composed text is inserted into the localized RELOAD_AGENT_ON_NODES message.
  m_logger.log(Level.CONFIG, "Warning msg: " + warnMsg);
  return warnMsg;
}

boolean isReloadRequired(String oracleHome, String emHome,
                                String node)
{
  // A reload is skipped only when configuring a database with an existing dbcontrol or central
  // agent, a source home, and an emHome that is one of the instance state directories.
  boolean reloadRequired = true;
  boolean configDB      = ParamsManager.getFlag("db");
  boolean isDBC         = ParamsManager.getFlag("IS_DBCONTROL_CONFIGURED");
  boolean isCentral     = ParamsManager.getFlag("IS_CENTRAL_AGENT_CONFIGURED");
  String srcHome        = ParamsManager.getParam("SRC_OH");
  String currHome       = ParamsManager.getParam("ORACLE_HOME");

  /* Reload is not required only when configuring the DB with a valid
   * source home and the emHome is one of the instance state dirs
   */

  if((!configDB) || (!(isDBC || isCentral)) ||
     ((srcHome == null) || (srcHome.length() == 0)))
  {
    // When any of those conditions fails the reload is required.
    m_logger.log(Level.CONFIG,
                 "configDB: " + configDB +
                 " isDBC: "   + isDBC +
                 " isCentral: " + isCentral +
                 " srcHome: " + srcHome);
    m_logger.log(Level.CONFIG, "Reload required for emHome: " + emHome);

    return true;

  }

  if (ParamsManager.getFlag("-cluster"))
  {
    // In a cluster the SIDs of the node are compared; a node without SIDs needs a reload.
    String sids[] = ParamsManager.getSids(node);

    String host = ClusterUtil.getHostName(node);

    if((sids == null) || (sids.length == 0))
    {
      m_logger.log(Level.CONFIG, "No sid for node: " + node);
      m_logger.log(Level.CONFIG, "Reload required for emHome: " + emHome);
      return true;
    }

    int oldHomes = 0;
    reloadRequired = true;
    // A match against the source or current home's state directory of any SID means no reload.
    for(int i = 0; i < sids.length; i++)
    {
      String emCfgDirSrc   = FileUtil.getStateDir(srcHome, host, node, sids[i]);
      String emCfgDirOH   = FileUtil.getStateDir(currHome, host, node, sids[i]);

      boolean isDirInStateDir = FileUtil.arePathSame(emCfgDirSrc, emHome) || FileUtil.arePathSame(emCfgDirOH, emHome);
      m_logger.log(Level.CONFIG, "emCfgDirSrc: " + emCfgDirSrc +
                            " emHome: " + emHome + " emCfgDirOH: " + emCfgDirOH +
                            " isDirInStateDir: " + isDirInStateDir);

      if(isDirInStateDir)
      {
        reloadRequired = false;
        break;
      }
    }

    m_logger.log(Level.CONFIG, "Reload required: " + reloadRequired +
                          " for emHome: " + emHome);

    return reloadRequired;
  } // cluster

  // Single-instance case compares only the local SID's two state directories.
  String localNode = ClusterUtil.getLocalNode();
  String localHost = ParamsManager.getLocalHost();
  String localSid  = ParamsManager.getLocalSID(false);

  String emCfgDirSrc   = FileUtil.getStateDir(srcHome, localHost, localNode, localSid);
  String emCfgDirOH   = FileUtil.getStateDir(currHome, localHost, localNode, localSid);

  boolean isDirInStateDir = FileUtil.arePathSame(emCfgDirSrc, emHome) || FileUtil.arePathSame(emCfgDirOH, emHome);

  // Reload is required unless emHome is one of them.
  reloadRequired = !(isDirInStateDir);

  m_logger.log(Level.CONFIG, "emCfgDirSrc: " + emCfgDirSrc +
                        " emCfgDirOH: " + emCfgDirOH +
                        " emHome: " + emHome + " reloadReqd: " + reloadRequired);

  return (reloadRequired);

}

boolean createAgentTimeStampFile(String oracleHome, String stateDir, String hostname)
{
  m_logger.log(Level.CONFIG, "Creating agntstmp.txt file. oh: " + oracleHome +
                        " stateDir: " + stateDir + " host: " + hostname);

  // Any empty argument skips the file and returns false.
  if((oracleHome == null) || (oracleHome.length() == 0) ||
     (stateDir == null) || (stateDir.length() == 0) ||
    (hostname == null) || (hostname.length() == 0))
  {
    m_logger.log(Level.CONFIG, "Invalid params passed. will not create the agntstmp.txt");
    return false;
  }

  // move the SID specific agntstmp file of the oracle home into the state dir
  String agentTSStateDir = stateDir + File.separator + IEMCAConstants.AGNTSTMP_TXT;

  // The SID suffix comes from the cluster flag and MODIFY_SID.
  String dotSIDStr= ParamsManager.getLocalSID(ParamsManager.getFlag("-cluster"),
                                        ParamsManager.getParam("MODIFY_SID"));

  String oh      = oracleHome + File.separator + IEMCAConstants.AGNTSTMP_TXT + "." + dotSIDStr;
  try
  {
    // The file is copied into the state directory and then deleted from the oracle home, so it
    // moves once.
    if((new File(oh)).isFile())
    {
      FileUtil.copyFile(oh, agentTSStateDir, null, false);
      m_logger.log(Level.CONFIG, "File copied successully: " + oh + " to " +
                   agentTSStateDir);
      (new File(oh)).delete();
    }
    else
    {
      m_logger.log(Level.CONFIG,
      "File: " + oh + " does not exists");
    }
  }
  catch(Exception ex)
  {
    // A copy failure is only logged; the method still returns true.
    m_logger.log(Level.CONFIG, "Unable to copy file" , ex);
  }
  return true;
}


/**
 * Returns the custom name of a target if there is one.
 *
 * @param type type of target : rac_database
 * @param clusterName The node the target is on
 * @param host The host this instance is running on
 * @return The custom target name, or null
 */
 private String getCustomTargetName(String type, String clusterName,
                                    String host)
 {
   // Cluster-level lookup without SID or listener match values.
   return getCustomTargetName(type, clusterName, host, null, null);
 }

/**
 * Returns the custom name of a target if there is one.
 *
 * @param type type of target : rac_database
 * @param clusterName The node the target is on
 * @param host The host this instance is running on
 * @param oracleSID The instance's name
 * @return The custom target name, or null
 */
 private String getCustomTargetName(String type, String clusterName,
                                    String host, String oracleSID)
 {
   // Lookup matched by SID only.
   return getCustomTargetName(type, clusterName, host, oracleSID, null);
 }

 /**
  * Reads the central agent's targets.xml, from the node in a cluster, and returns the custom name
  * of a target of the given type, or null when no file is found.
  */
 private String getCustomTargetName(String type, String clusterName, String host,
                                    String oracleSID, String [] listenerInfo)
 {
   boolean isCluster= ParamsManager.getFlag("-cluster");
   String centralAgtHome = ParamsManager.getParam("CENTRAL_AGT_HOME");

   // Outside a cluster the file is the one directly under CENTRAL_AGT_HOME.
   String targetsXmlLoc   = centralAgtHome + File.separator +
                                  IEMCAConstants.TARGETS_XML;

   /*
    * copy targets.xml from the remote node
    */
   if(isCluster)
   {
     // First check the state dir named after the node,
     // then the one named after the host,
     // then the central agent home itself
     targetsXmlLoc = centralAgtHome + File.separator +
                     clusterName + File.separator + IEMCAConstants.TARGETS_XML;

     // In a cluster the file is searched on the node under a directory named after the node, then
     // after the host, then directly under the home; null when none exists.
     if(!(ClusterUtil.isFile(clusterName, targetsXmlLoc)))
     {

       m_logger.log(Level.CONFIG, "File: " + targetsXmlLoc + " does not exists on node: "
                    + clusterName);
       targetsXmlLoc = centralAgtHome + File.separator +
                       host + File.separator + IEMCAConstants.TARGETS_XML;

       if(!(ClusterUtil.isFile(clusterName, targetsXmlLoc)))
       {
         m_logger.log(Level.CONFIG, "File: " + targetsXmlLoc + " does not exists on node: "
                      + clusterName);
         m_logger.log(Level.CONFIG,
                      "RAC central agent state dir does not exist: " + targetsXmlLoc);
         targetsXmlLoc = centralAgtHome + File.separator +
                         IEMCAConstants.TARGETS_XML;

         if(!(ClusterUtil.isFile(clusterName, targetsXmlLoc)))
         {
           m_logger.log(Level.CONFIG, "File: " + targetsXmlLoc + " does not exists on node: "
                        + clusterName);
           m_logger.log(Level.CONFIG,
             "Non-RAC central agent state dir does not exist: " + targetsXmlLoc);

           return null; // Custom targets not found
         }
       }
     }
     // The file found on the node is copied to the same path locally before it is read.
     ClusterUtil.copyFileFromNode(clusterName, targetsXmlLoc, targetsXmlLoc);
   }
   else
   {
     // Without a local file there is no custom name.
     if(!((new File(targetsXmlLoc)).isFile()))
     {
       m_logger.log(Level.CONFIG,
         "Non-RAC central agent state dir does not exist: " + targetsXmlLoc);
       return null;
     }
   }

   m_logger.log(Level.CONFIG, "targetsXML exists: " + targetsXmlLoc);
   // Looks for a Target element whose TYPE is the given type and returns its NAME, using the SID
   // and listener values as extra match data.
   String cagName = FileUtil.getXMLAttributeValue(targetsXmlLoc,
                    "Target", "TYPE", type,
                    "NAME", oracleSID, listenerInfo);

   m_logger.log(Level.CONFIG, "customTarget for " + type + " on node " + clusterName
                     + " sid " + oracleSID + " : " + cagName);

   return cagName;
 }

}
