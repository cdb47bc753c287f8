/*
 * Runs the post-configuration phase of a DB Control setup. invoke first restores the shared
 * emd.properties, emoms.properties and targets.xml copies under EM_HOME. It then runs at most one
 * operation (start, add or delete instance, deconfigure, configure, reconfigure, upgrade, restore
 * or migrate), chosen from flags held in ParamsManager, and afterwards prints the cluster
 * configuration table and any emkey warning. Most operations check ports, update portlist.ini,
 * secure the console per node, start the OMS where securing worked, and then secure the emkey,
 * since that last step reads a static success flag set during securing. A securing warning stored
 * by the setWarnMsg helpers is thrown as an EMConfigException only at the end of invoke, after all
 * other work has run.
 */
package oracle.sysman.emcp;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.sysman.assistants.util.sqlEngine.SQLEngine;
import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.util.jdk.Platform;
import oracle.sysman.emcp.exception.EMConfigException;
import oracle.sysman.emcp.resource.ResourceBundleManager;
import oracle.sysman.emcp.util.ClusterUtil;
import oracle.sysman.emcp.util.DBControlUtil;
import oracle.sysman.emcp.util.EMCALogManager;
import oracle.sysman.emcp.util.FileUtil;
import oracle.sysman.emcp.util.GeneralUtil;
import oracle.sysman.emcp.util.PlatformInterface;
import oracle.sysman.emcp.util.PortManager;

public class EMDBPostConfig
{
  /**
   * Set by setWarnMsg or setRACWarnMsg when securing a console fails. invoke checks it last and
   * turns it into an EMConfigException carrying warnExcepMsg, so a securing failure does not stop
   * the OMS start or the steps after it.
   */
  private boolean raiseWarnExcep = false;
  /**
   * Holds only the most recent warning. Each setter assigns rather than appends, so if several
   * securing calls fail within one invoke, only the last message is thrown.
   */
  private java.lang.String warnExcepMsg = "";
  private static java.lang.String ls = System.getProperty("line.separator");

  private static Logger m_logger = EMCALogManager.getLogger();
  /**
   * Computed once at class load by comparing the current platform code with a fixed value. Every
   * branch in this class that deals with services, start-menu shortcuts or the choice of emctl
   * name is gated on this flag.
   */
  private static boolean onWindows =
    Platform.getCurPlatform() == 912;

  /**
   * Static, so it outlives a single instance, and it is only ever set to true here. invoke prints
   * the emkey warning whenever it is true, including when an earlier operation in the same JVM set
   * it.
   */
  private static boolean s_secureEmkeydone = false;
  /**
   * Set to true only when console securing succeeded for every pair handled, whether a single
   * instance or all pairs passed to createStartOmsList. Each perform method reads it to decide
   * whether to call secureEmkey. Like s_secureEmkeydone, it is static and never reset here.
   */
  private static boolean s_secureDBCdone = false;

  public EMDBPostConfig()
  {
    this (null);
  }

  /**
   * The argument is accepted but not stored. Instance state is limited to the two warning fields
   * filled during invoke.
   */
  public EMDBPostConfig(Object dbConfigInstance)
  {}

  public int getWeight()
  {
    return 0;
  }

  public void abort()
  {}

  /**
   * Marks a pending warning for cluster securing failures. The text is built from the
   * space-separated failed node list, the DATABASE_SID and SYSMAN_PASSWORD resource strings, and
   * the emctl path under ORACLE_HOME. The same formatted text is logged at INFO and stored with
   * two line separators in front, so it stands apart when the exception message is printed.
   */
  void setRACWarnMsg (String racfailedNodes)
  {
    raiseWarnExcep = true;

    String oracle_home = ParamsManager.getParam("ORACLE_HOME");
    String emctl = oracle_home + File.separator + IEMCAConstants.EMCTL_UNIX;
    // The Unix emctl name is built first and replaced only when onWindows is set.
    if (onWindows)
      emctl = oracle_home + File.separator + IEMCAConstants.EMCTL_WINDOWS;

    java.lang.String password =
      ResourceBundleManager.getString("SYSMAN_PASSWORD");
    java.lang.String SID =
      ResourceBundleManager.getString("DATABASE_SID");

    m_logger.log(Level.INFO, ResourceBundleManager.getString(
                 "EM_SECURE_DBC_RAC_FAILED",
                 new String[] {racfailedNodes, SID, emctl, password}));

    warnExcepMsg = ls + ls + ResourceBundleManager.getString(
                   "EM_SECURE_DBC_RAC_FAILED",
                   new String[] {racfailedNodes, SID, emctl, password});
  }

  /**
   * Single-instance counterpart of setRACWarnMsg. The message names the SID passed in instead of a
   * node list, and it also replaces any earlier stored warning.
   */
  void setWarnMsg (String sid)
  {
    raiseWarnExcep = true;

    String oracle_home = ParamsManager.getParam("ORACLE_HOME");
    String emctl = oracle_home + File.separator + IEMCAConstants.EMCTL_UNIX;
    if (onWindows)
      emctl = oracle_home + File.separator + IEMCAConstants.EMCTL_WINDOWS;

    java.lang.String password =
      ResourceBundleManager.getString("SYSMAN_PASSWORD");

    m_logger.log(Level.INFO, ResourceBundleManager.getString(
                 "EM_SECURE_DBC_SI_FAILED",
                 new String[] {sid, emctl, password}));

    warnExcepMsg = ls + ls + ResourceBundleManager.getString(
                   "EM_SECURE_DBC_SI_FAILED",
                   new String[] {sid, emctl, password});
  }

  /**
   * Convenience entry that passes null and zeros. The four-argument form never reads its
   * arguments.
   */
  public boolean invoke() throws Exception
  {
    return invoke((String) null, 0, 0, null);
  }

  /**
   * Drives the whole phase in a fixed order: restore the shared files, run at most one operation,
   * print the cluster table, report the emkey, then raise any stored warning. Every decision comes
   * from ParamsManager flags. Returns true on completion. Otherwise it exits with an
   * EMConfigException, either from an operation or from the stored warning, and in that case the
   * END metric is not logged.
   */
  public boolean invoke (String sid, int successNextState,
                         int failureNextState, String errorMsg)
  throws Exception
  {
    EMCALogManager.logMetrics ("EM DB Post Config START");

    // Restore shared emd.props, emoms.props and targets.xml files to their
    // original versions.
    restoreSharedFiles();

    // True only when migrating to DB Control, which lets the dispatch run before dbcontrol or
    // IS_DBCONTROL_CONFIGURED is set. Inside the dispatch the flags are tested in a fixed order,
    // and only the first match runs. Example: with both -config and -upgrade set, only
    // performConfiguration runs. With no operation flag set, nothing runs and the table and emkey
    // steps still follow.
    boolean migrateToDbcNotConfigured =
        ParamsManager.getFlag("-migrate")
        && ParamsManager.getFlag("migrateToDBControl");
    // If dbcontrol is not configured for this node, only allow migrating to dbcontrol
    // on this node.
    if (ParamsManager.getFlag("dbcontrol")
        || migrateToDbcNotConfigured
        || ParamsManager.getFlag("IS_DBCONTROL_CONFIGURED"))
    {
      // Start DB Control
      if (ParamsManager.getFlag("-startDBControl"))
        performStartDBControl();
      // Add Instance
      else if (ParamsManager.getFlag("-addInst"))
        performAddInstConfiguration();
      // Delete Instance
      else if (ParamsManager.getFlag("-deleteInst"))
        performDeleteInstConfiguration();
      // Deconfigure
      else if (ParamsManager.getFlag("-deconfig"))
        performDeconfiguration();
      // Configure
      else if (ParamsManager.getFlag("-config"))
        performConfiguration();
      // Reconfigure
      else if (ParamsManager.getFlag("-reconfig"))
        performReconfiguration();
      // Upgrade
      else if (ParamsManager.getFlag("-upgrade"))
        performUpgrade();
      // Restore
      else if (ParamsManager.getFlag("-restore"))
        performRestore();
      // Migrate
      else if (ParamsManager.getFlag("-migrate"))
        performMigration();
    }

    // Display the current DB Control configuration of the cluster.
    showClusterDBCAgentMessage();

    // When emkey has successfully been secured
    if (s_secureEmkeydone)
    {
      // Rebuilds the state directory the emkey was secured for, so the message names the right
      // emkey.ora path. It starts from the local SID, host and node. On a cluster it switches to
      // the first DB Control SID and that SID's node, but only when ParamsManager knows the node.
      // Example: with DB Control SIDs x and y and x mapped to node n2, the path uses SID x, node
      // n2 and the host of n2.
      final boolean racFlag = ParamsManager.getFlag("-cluster");
      final String oracleHome =
                       ParamsManager.getParam("ORACLE_HOME");
      String internalSID = ParamsManager.getLocalSID(racFlag);
      String internalNode = ParamsManager.getLocalHost();
      String internalNodeID = ClusterUtil.getLocalNode(racFlag);

      // Get the SID, HOST and NODE info from the OmsSidList, if it is available.
      if (racFlag)
      {
        final String [] OmsSidList = ParamsManager.getDBCSIDList();
        if (OmsSidList != null && OmsSidList.length > 0)
        {
          final String confignode = ParamsManager.getNode(OmsSidList[0]);
          if (confignode != null)
          {
            internalSID = OmsSidList[0];
            internalNodeID = confignode;
            internalNode = ClusterUtil.getHostName(internalNodeID);
          }
        }
      }

      final String stateDir = FileUtil.getStateDir (oracleHome,
                              internalNode, internalNodeID, internalSID);
      final String emkeyFile = stateDir + File.separator
                                 + IEMCAConstants.EMKEY_ORA;
      String message = ResourceBundleManager.getString(
                       "SUCC_SECURE_EMKEY",
                       new String[] {emkeyFile});
      message = ResourceBundleManager.getString("SUCC_SECURE_EMKEY",
                                                new String[] {emkeyFile});
      // Logged at WARNING between the WARNING and END_WARNING banners, with each part separated by
      // blank lines so it stands out in the console output.
      m_logger.log (Level.WARNING, ls + ResourceBundleManager.getString(
                                     "WARNING")
                     + ls + ls + message + ls + ls
                     + ResourceBundleManager.getString(
                       "END_WARNING"));
    }

    // If a warning exception has been set, throw it now.
    if (raiseWarnExcep)
      throw new EMConfigException(warnExcepMsg, raiseWarnExcep);

    // Reached only when no warning was stored.
    EMCALogManager.logMetrics ("EM DB Post Config END");
    return true;
  } // End of invoke()

  /**
   * Returns the SYSMAN_PWD parameter, except in add-instance or delete-instance mode. In those
   * modes it returns the oracle.sysman.eml.mntr.emdRepPwd value from emoms.properties in an
   * existing state directory, read through ConfigManager.processProperties. The directory is
   * chosen as in invoke: local values first, then the first DB Control SID on a cluster when its
   * node is known.
   */
  public static java.lang.String getDecryptedSysmanPwd()
  {
    java.lang.String password;
    password = ParamsManager.getParam("SYSMAN_PWD");
    final boolean racFlag = ParamsManager.getFlag("-cluster");
    if (ParamsManager.getFlag("-deleteInstMode")
        || ParamsManager.getFlag("-addInst"))
    {
      String oracleHome = ParamsManager.getParam("ORACLE_HOME");
      String internalSID = ParamsManager.getLocalSID(racFlag);
      String internalNode = ParamsManager.getLocalHost();
      String internalNodeID = ClusterUtil.getLocalNode(racFlag);

      // Get the SID, HOST and NODE info from the OmsSidList, if it is available.
      if (racFlag)
      {
        final String [] OmsSidList = ParamsManager.getDBCSIDList();
        if (OmsSidList != null && OmsSidList.length > 0)
        {
          final String confignode = ParamsManager.getNode(OmsSidList[0]);
          if (confignode != null)
          {
            internalSID        = OmsSidList[0];
            internalNodeID     = confignode;
            internalNode       = ClusterUtil.getHostName(internalNodeID);
          }
        }
      }

      // Delete-instance mode applies the DEL_ADD_INST SID and node id last, so they win over the
      // DB Control list. internalNode keeps the value chosen above.
      if (ParamsManager.getFlag("-deleteInstMode"))
      {
        internalSID = ParamsManager.getParam("DEL_ADD_INST_SID");
        internalNodeID = ParamsManager.getParam("DEL_ADD_INST_NODE");
      }

      final String stateDir = FileUtil.getStateDir (oracleHome,
                               internalNode, internalNodeID, internalSID);
      final String emomsProps = stateDir + File.separator
                                  + IEMCAConstants.EMOMS_PROPS;

      FileUtil.getProperties (emomsProps);
      // If the property key is absent, getProperty returns null, and that null is returned instead
      // of falling back to SYSMAN_PWD.
      Properties emomsProperties =
        ConfigManager.processProperties (emomsProps, null);
      // Decrypt the SYSMAN password
      password = emomsProperties.getProperty(
                   "oracle.sysman.eml.mntr.emdRepPwd");

    }

    return password;
  }

  /**
   * Secures DB Control on each node/SID pair and fills the two output lists, in matching order,
   * with only the pairs that succeeded, so callers start the OMS on those alone. dbcNodeList and
   * dbcSidList must be parallel. Throws EMConfigException when the emkey cannot be copied to the
   * repository in add-instance mode.
   */
  void createStartOmsList (String dbcNodeList[], String dbcSidList[],
                           String oracleHome, List startOmsNodeList,
                           List startOmsSidList)
    throws EMConfigException
  {
    String sysmanPwd;

    java.lang.String message = "";

    sysmanPwd = ParamsManager.getParam("SYSMAN_PWD");

    // For add-instance or delete-instance runs, the SYSMAN password is taken from an existing
    // emoms.properties instead of SYSMAN_PWD. Here the DB Control SID list override is applied
    // without checking the -cluster flag.
    if (ParamsManager.getFlag("-deleteInstMode")
        || ParamsManager.getFlag("-addInst"))
    {

      final boolean racFlag = ParamsManager.getFlag("-cluster");
      String internalSID = ParamsManager.getLocalSID(racFlag);
      String internalNode = ParamsManager.getLocalHost();
      String internalNodeID = ClusterUtil.getLocalNode(racFlag);

      // Get the SID, HOST and NODE info from the OmsSidList, if it is available.
      final String [] OmsSidList = ParamsManager.getDBCSIDList();
      if (OmsSidList != null && OmsSidList.length > 0)
      {
        final String confignode = ParamsManager.getNode(OmsSidList[0]);
        if (confignode != null)
        {
          internalSID        = OmsSidList[0];
          internalNodeID     = confignode;
          internalNode       = ClusterUtil.getHostName(internalNodeID);
        }
      }

      if (ParamsManager.getFlag("-deleteInstMode"))
      {
        // Precondition: in delete-instance mode both arrays hold at least one element, otherwise
        // index 0 throws ArrayIndexOutOfBoundsException.
        internalSID = dbcSidList[0];
        internalNodeID = dbcNodeList[0];
      }

      final String stateDir = FileUtil.getStateDir (oracleHome,
                               internalNode, internalNodeID, internalSID);

      final String emomsProps = stateDir + File.separator
                                  + IEMCAConstants.EMOMS_PROPS;
      Properties properties =
        ConfigManager.processProperties (emomsProps, null);
      // Decrypt the SYSMAN password
      sysmanPwd = properties.getProperty("oracle.sysman.eml.mntr.emdRepPwd");

      // Only the add-instance path copies the emkey into the repository before securing. A failed
      // copy aborts with ERROR_COPY_EMKEY_TO_REPOS, naming the Oracle home.
      if (ParamsManager.getFlag("-deleteInstMode") == false)
      {
        if (!DBControlUtil.copyEmkeyToRepos (internalSID, oracleHome,
                                            sysmanPwd))
        {
          String args[] = {oracleHome};
          message = ResourceBundleManager.getString(
            "ERROR_COPY_EMKEY_TO_REPOS", args);
          throw new EMConfigException (message);
        }
        else
        {
          m_logger.log(Level.CONFIG, ResourceBundleManager.getString(
            "SUCC_COPY_EMKEY_TO_REPOS"));
        }
      }
    }

    // The last argument is the local SID resolved in cluster form against MODIFY_SID. The loop
    // below walks the returned array and indexes dbcNodeList and dbcSidList by the same position.
    boolean secureDBCReturn[] =
           DBControlUtil.secureDBConsole (dbcNodeList, dbcSidList, oracleHome,
                                         sysmanPwd,
                                         ParamsManager.getLocalSID(true, ParamsManager.getParam("MODIFY_SID")));

    // Failures are collected rather than thrown. Example: nodes n1, n2 and n3 with n2 failing
    // leaves n1 and n3 in the output lists, and error_nodes becomes "n2 ".
    String error_nodes = "";
    int    race_warn_msg = 0;
    for (int iCtr = 0; iCtr < secureDBCReturn.length; iCtr++)
    {
      if (secureDBCReturn[iCtr] == false)
      {
        error_nodes += (dbcNodeList[iCtr] + " ");
        race_warn_msg = 1;
      }
      else
      {
        startOmsNodeList.add(dbcNodeList[iCtr]);
        startOmsSidList.add(dbcSidList[iCtr]);
        m_logger.log(Level.CONFIG, ResourceBundleManager.getString(
                     "SECURE_DBC_RAC_SUCC",
                     new String[] {dbcNodeList[iCtr]}));
      }
    }


    // s_secureDBCdone is set only when no pair failed; an empty result array also counts as
    // success. Any failure stores the cluster warning instead.
    if (race_warn_msg != 0)
    {
      setRACWarnMsg (error_nodes);
    }
    else
    {
      s_secureDBCdone = true;
    }
  }

  /**
   * Starts DB Control without reconfiguring it. On a cluster it secures every DB Control pair,
   * starts the OMS only where securing succeeded, and skips the start when none did. On a single
   * instance it starts the OMS even after a securing failure, because that failure only stores a
   * warning. Only a failed OMS start throws.
   */
  void performStartDBControl() throws EMConfigException
  {

    String message;
    if (ParamsManager.getFlag("-cluster"))
    {

      final String[] dbcNodeList = ParamsManager.getDBCNodeList();
      final String[] dbcSidList = ParamsManager.getDBCSIDList();
      java.util.List startOmsNodeList = new ArrayList();
      java.util.List startOmsSidList = new ArrayList();

      createStartOmsList(dbcNodeList, dbcSidList,
                         ParamsManager.getParam("ORACLE_HOME"),
                         startOmsNodeList,
                         startOmsSidList);

      final String[] final_dbcNodeList= new String[startOmsNodeList.size()];
      final String[] final_dbcSidList= new String[startOmsSidList.size()];

      startOmsNodeList.toArray (final_dbcNodeList);
      startOmsSidList.toArray (final_dbcSidList);

      if (final_dbcNodeList.length != 0)
      {
        if (DBControlUtil.startOMS (final_dbcNodeList, final_dbcSidList,
                                    ParamsManager.getParam("ORACLE_HOME")) == false)
        {
          message = ResourceBundleManager.getString("ERROR_START_OMS");
          throw new EMConfigException (message);
        }

        m_logger.log(Level.INFO, ResourceBundleManager.getString(
                     "START_OMS_SUCC"));

      }

      // Cluster emkey securing uses the password from getDecryptedSysmanPwd and the local SID in
      // cluster form. A failure here is silent and only leaves s_secureEmkeydone unset.
      if (s_secureDBCdone)
      {
        String password;
        password = getDecryptedSysmanPwd();

        if (DBControlUtil.secureEmkey( ParamsManager.getParam("ORACLE_HOME"),
                                       ParamsManager.getLocalSID(true), password))
          s_secureEmkeydone = true;
      }

    }
    else
    {
      final String sysmanPwd =
        ParamsManager.getParam("SYSMAN_PWD");
      if (DBControlUtil.secureDBConsole (ParamsManager.getLocalHost(),
                                      ParamsManager.getLocalSID(false),
                                      ParamsManager.getParam("ORACLE_HOME"),
                                      sysmanPwd) == false)
      {
        m_logger.log(Level.WARNING, ResourceBundleManager.getString(
                     "EM_SECURE_DBC_SI_FAIL"));
        setWarnMsg(ParamsManager.getLocalSID(false));
      }
      else
      {
        s_secureDBCdone = true;
        m_logger.log(Level.CONFIG, ResourceBundleManager.getString(
                  "SECURE_DBC_SUCC"));
      }

      // Start DB Console
      if (DBControlUtil.startOMS(ParamsManager.getLocalHost(),
                               ParamsManager.getLocalSID(false),
                               ParamsManager.getParam("ORACLE_HOME"))== false )
      {

        message = ResourceBundleManager.getString("ERROR_START_OMS");
        throw new EMConfigException(message);
      }

      m_logger.log(Level.INFO, ResourceBundleManager.getString(
                     "START_OMS_SUCC"));

      // For a single instance, SYSMAN_PWD is used directly without reading emoms.properties.
      if ( s_secureDBCdone)
      {
        if(DBControlUtil.secureEmkey ( ParamsManager.getParam("ORACLE_HOME"),
                                       ParamsManager.getLocalSID(false), sysmanPwd))
        {
          s_secureEmkeydone = true;
        }
      }
    }
  }

  /**
   * Brings DB Control up on an instance added to a cluster, and only when the dbcontrol flag is
   * set. Order matters: ports are checked first, which throws unless -view is set. Then repository
   * descriptors on the other nodes are updated, the service is created on the Windows branch, and
   * the new pair is secured and its OMS started. The emkey is secured last because it depends on
   * s_secureDBCdone from the securing step.
   */
  void performAddInstConfiguration() throws EMConfigException
  {
    String message = "";

    if (ParamsManager.getFlag("dbcontrol"))
    {
      String oracle_home = ParamsManager.getParam("ORACLE_HOME");

      String initNodeName = ParamsManager.getParam("MODIFY_NODE");
      String initSidName = ParamsManager.getParam("MODIFY_SID");

      // In delete-instance mode the target pair comes from DEL_ADD_INST_NODE and DEL_ADD_INST_SID
      // instead of MODIFY_NODE and MODIFY_SID.
      if (ParamsManager.getFlag("-deleteInstMode"))
      {
        initNodeName = ParamsManager.getParam("DEL_ADD_INST_NODE");
        initSidName = ParamsManager.getParam("DEL_ADD_INST_SID");
      }

      // Do port checks
      areDbcPortsFree();

      // Update the repository connect descriptor in the state directories
      if (updateConfigFilesForModifyNode() == false)
      {
        m_logger.log(Level.CONFIG,
                     "Unable to update all the necessary " +
                     "config files for the new RAC node");
        message = ResourceBundleManager.getString(
                       "ERROR_UPDATE_NODE",
                       new String[] {
                       ParamsManager.getParam("MODIFY_NODE")});
        m_logger.log (Level.SEVERE, message);
        throw new EMConfigException (message);
      }

      // On Windows:
      // If (add instance to a RAC cluster)
      //   Set the manual oms service as new service.
      if (onWindows) {
        // serviceCommand runs first, with code 2, on the single new pair, and then
        // createWindowsService runs. Only the result of createWindowsService is checked.
        String[] node = {initNodeName};
        String[] sid = {initSidName};

        PlatformInterface.serviceCommand(2,
                                         node, sid, oracle_home);

        if (PlatformInterface.createWindowsService(node, sid,
                                                   oracle_home) == false) {
           message = ResourceBundleManager.getString(
                       "FAILED_TO_CREATE_SERVICE_ON_WINDOWS");

          m_logger.log(Level.SEVERE, message);
          throw new EMConfigException(message);
        }
      }

      List startOmsNodeList = new ArrayList();
      List startOmsSidList = new ArrayList();

      // Only the new pair is secured. If securing fails, the output lists stay empty and the
      // warning is stored for invoke to raise.
      createStartOmsList(new String[] {initNodeName}, new String[] {initSidName},
                         oracle_home,
                         startOmsNodeList, startOmsSidList);

      final String[] dbcNodeList = new String[startOmsNodeList.size()];
      final String[] dbcSidList = new String[startOmsSidList.size()];

      startOmsNodeList.toArray(dbcNodeList);
      startOmsSidList.toArray(dbcSidList);

      // Start DB Console
      if (DBControlUtil.startOMS(dbcNodeList, dbcSidList, oracle_home) == false)
      {
        message = ResourceBundleManager.getString("ERROR_START_OMS");
        m_logger.log (Level.SEVERE, message);
        throw new EMConfigException (message);
      }
      m_logger.log(Level.INFO,
                   ResourceBundleManager.getString("START_OMS_SUCC"));

      if (s_secureDBCdone)
      {
        String password;
        password = getDecryptedSysmanPwd();

        final String internalSID =
                              ParamsManager.getLocalSID(true);
         final String stateDir = FileUtil.getStateDir (oracle_home,
                    ParamsManager.getLocalHost(), ClusterUtil.getLocalNode(true), internalSID);
        // When the local state directory for the cluster-form local SID does not exist and
        // delete-instance mode is on, the emkey is secured for initSidName. In every other case
        // the local SID is used. Either way, success sets s_secureEmkeydone.
        if(!(new File(stateDir).exists()) &&  ParamsManager.getFlag("-deleteInstMode"))
        {
           if(DBControlUtil.secureEmkey( ParamsManager.getParam("ORACLE_HOME"),
                                      initSidName , password))
          {
              s_secureEmkeydone = true;
          }
        }
        else
          if (DBControlUtil.secureEmkey ( ParamsManager.getParam("ORACLE_HOME"),
                                        internalSID, password))
          {
              s_secureEmkeydone = true;
        }
      }

      // On Windows:
      // If (add instance to a RAC cluster)
      //   Create the shortcut for the new DB Control Url.
      if (onWindows)
      {
        // Shortcut failures are logged as warnings and never stop the method.
        String[] node = {initNodeName};
        String[] sid = {initSidName};

        if (createDBConsoleShortcut(node, sid) == false)
        {
          m_logger.log(Level.WARNING,
                    ResourceBundleManager.getString("DBC_SHORTCUT_CREATION_FAILURE"));
        }
        else
        {
          m_logger.log(Level.CONFIG,
                   ResourceBundleManager.getString("DBC_SHORTCUT_CREATION_SUCCESS"));
        }
      }
    }
  }

  /**
   * Handles deletion of an instance, only under the dbcontrol flag. In delete-instance mode it
   * delegates to performAddInstConfiguration for the DEL_ADD_INST pair; otherwise it rewrites the
   * repository descriptor on the remaining nodes. It then removes the shortcut for MODIFY_NODE and
   * MODIFY_SID and restarts the OMS on the agent nodes without checking the start result.
   */
  void performDeleteInstConfiguration() throws EMConfigException
  {
    String message = "";

    if (ParamsManager.getFlag("dbcontrol"))
    {
      String oracle_home = ParamsManager.getParam("ORACLE_HOME");
      String initNodeName = ParamsManager.getParam("MODIFY_NODE");
      String initSidName = ParamsManager.getParam("MODIFY_SID");

      if (ParamsManager.getFlag("-deleteInstMode"))
      {
        String delAddNodeName = ParamsManager.getParam("DEL_ADD_INST_NODE");
        String delAddSidName = ParamsManager.getParam("DEL_ADD_INST_SID");
        m_logger.log(Level.CONFIG, "Performing del add inst operation for Node: " +
                     delAddNodeName + " Sid: " + delAddSidName);
        performAddInstConfiguration();
      }


      else
      {
        // Update the repository connect descriptor in the state directories
        if (updateConfigFilesForModifyNode() == false)
        {
          m_logger.log(Level.CONFIG,
                       "Unable to update all the necessary " +
                       "config files for the new RAC node");
          message = ResourceBundleManager.getString(
                     "ERROR_UPDATE_NODE",
                     new String[] {
                     ParamsManager.getParam("MODIFY_NODE")});
          m_logger.log (Level.SEVERE, message);
          throw new EMConfigException (message);
        }
      }

      // On Windows:
      // If (delete from a RAC cluster)
      //   Remove the shortcut for the deleted instance's DB Control Url.
      if (onWindows)
      {

        String[] node = {initNodeName};
        String[] sid = {initSidName};
        if (removeDBConsoleShortcut(node, sid) == false)
        {
          m_logger.log(Level.WARNING,
                    ResourceBundleManager.getString("DBC_SHORTCUT_REMOVAL_FAILURE"));
        }
        else
        {
          m_logger.log(Level.CONFIG,
                   ResourceBundleManager.getString("DBC_SHORTCUT_REMOVAL_SUCCESS"));
        }
      }

      // The agent arrays are turned into lists so that a SID and the node at the same index can be
      // removed together, which requires the two arrays to be parallel. Example: SIDs a, b and c
      // on nodes n1, n2 and n3, with b as DEL_ADD_INST_SID, restarts a on n1 and c on n3.
      if (ParamsManager.getAgentNodeList() != null &&
          ParamsManager.getAgentNodeList().length > 0)
      {
        m_logger.log (Level.CONFIG, "Performing dbcReconfiguration.");
        String [] delNodeList = ParamsManager.getAgentNodeList();
        String [] delSidList = ParamsManager.getAgentSIDList();

        List delNodeCollection = GeneralUtil.convertArrayToList(delNodeList);
        List delSidCollection = GeneralUtil.convertArrayToList(delSidList);
        if (ParamsManager.getFlag("-deleteInstMode"))
        {
          String delSid = ParamsManager.getParam("DEL_ADD_INST_SID");
          // indexOf uses equals, so only the first matching SID is dropped. Because pos is an int,
          // remove takes it as an index rather than an element.
          int pos = delSidCollection.indexOf(delSid);
          if (pos != -1)
          {
            delSidCollection.remove(pos);
            delNodeCollection.remove(pos);
          }
        }
        // When no pair remains, no OMS is started.
        if (delNodeCollection.size() > 0)
        {
          delNodeList = new String[delNodeCollection.size()];
          delSidList = new String[delSidCollection.size()];
          delNodeCollection.toArray(delNodeList);
          delSidCollection.toArray(delSidList);
          DBControlUtil.startOMS (delNodeList, delSidList, oracle_home);
        }

        // On Windows:
        // If (delete from a RAC cluster)
        //   Create remaining instances DB Console Url .
        if (onWindows)
        {
          if (createDBConsoleShortcut(delNodeList, delSidList) == false)
          {
            m_logger.log(Level.WARNING,
                      ResourceBundleManager.getString("DBC_SHORTCUT_CREATION_FAILURE"));
          }
          else
          {
            m_logger.log(Level.CONFIG,
                     ResourceBundleManager.getString("DBC_SHORTCUT_CREATION_SUCCESS"));
          }
        }

      }
    }
  }

  /**
   * Deconfiguration here only touches files, and only when dbcontrol is set. Port entries are
   * dropped from portlist.ini and the shortcut is removed on the Windows branch. Failures of
   * either step are only logged.
   */
  void performDeconfiguration() throws EMConfigException
  {
    final boolean isDbControl = ParamsManager.getFlag("dbcontrol");
    // Remove entries from portlist.ini
    if (isDbControl)
    {
      if (removePortEntries() == false)
      {
        m_logger.log(Level.CONFIG, "Failed to remove entries from portlist.ini");
      }

      // On Windows:
      // Remove the shortcut for the DB Console URL.
      if (onWindows)
      {
        if (removeDBConsoleShortcut() == false)
        {
          m_logger.log(Level.WARNING,
                    ResourceBundleManager.getString("DBC_SHORTCUT_REMOVAL_FAILURE"));
        }
        else
        {
          m_logger.log(Level.CONFIG,
                   ResourceBundleManager.getString("DBC_SHORTCUT_REMOVAL_SUCCESS"));
        }
      }
    }
  }

  /**
   * performConfiguration and performDeconfiguration test dbcontrol, so both flags are forced to
   * true before one of them runs. The direction comes from the migrate flags, and "from" wins when
   * both are set. The two flags are then put back to their earlier values; when neither direction
   * is set, nothing runs but the flags are still restored.
   */
  void performMigration() throws EMConfigException
  {
    final boolean migratingFrom =
      ParamsManager.getFlag("migrateFromDBControl");
    final boolean migratingTo =
      ParamsManager.getFlag("migrateToDBControl");
    final boolean isDbControl = ParamsManager.getFlag("dbcontrol");
    final boolean isCentralAgent = ParamsManager.getFlag("centralAgent");
    ParamsManager.setFlag("dbcontrol", true);
    ParamsManager.setFlag("centralAgent", true);
    if (migratingFrom)
      performDeconfiguration();
    else if (migratingTo)
    {
      performConfiguration();
    }
    ParamsManager.setFlag("dbcontrol", isDbControl);
    ParamsManager.setFlag("centralAgent", isCentralAgent);

  }

  /**
   * Configures DB Control for a new setup, or for an agent reconfiguration when
   * IS_DBCONTROL_CONFIGURED and IS_CENTRAL_AGENT_RECONFIG are both set. After the port check and
   * portlist.ini update, it takes either the cluster path or, when -view is off, the
   * single-instance path. The readme URL, the shortcut and the repository URL message follow
   * either way; with -view on a single instance only those follow. Automatic backup and emkey
   * securing come after the main block.
   */
  void performConfiguration() throws EMConfigException
  {
    final boolean reConfigAgent = 
          ParamsManager.getFlag("IS_DBCONTROL_CONFIGURED") 
          && ParamsManager.getFlag("IS_CENTRAL_AGENT_RECONFIG");

    if (ParamsManager.getFlag("dbcontrol") || reConfigAgent)
    {
      // areDbcPortsFree throws when a required port is busy, unless -view is set, so nothing below
      // runs on a port clash. The result of the following addPortEntries call is not checked.
      areDbcPortsFree();

      // Add port entries for this instance in portlist.ini
      addPortEntries();

      String oracle_home = ParamsManager.getParam("ORACLE_HOME");
      java.lang.String message = "";

      if (ParamsManager.getFlag("-cluster"))
      {
        // On Windows:
        // If (is rac database)
        //   Set the manual oms service as new service.
        if (onWindows)
        {
          // Both service calls get the DB Control node and SID lists. A failed
          // createWindowsService aborts the configuration.
          PlatformInterface.serviceCommand(
                         2,
                         ParamsManager.getDBCNodeList(),
                         ParamsManager.getDBCSIDList(),
                         ParamsManager.getParam("ORACLE_HOME"));
          if (PlatformInterface.createWindowsService(
               ParamsManager.getDBCNodeList(),
               ParamsManager.getDBCSIDList(),
               ParamsManager.getParam("ORACLE_HOME")) == false)
          {
            message = ResourceBundleManager.getString(
                       "FAILED_TO_CREATE_SERVICE_ON_WINDOWS");

            m_logger.log(Level.SEVERE, message);
            throw new EMConfigException(message);
          }
        }

        // Software-library failures are only logged inside configureSoftwareLibrary, so
        // configuration continues.
        configureSoftwareLibrary();

        final String[] dbcNodeList = ParamsManager.getDBCNodeList();
        final String[] dbcSidList = ParamsManager.getDBCSIDList();

        List startOmsNodeList = new ArrayList();
        List startOmsSidList = new ArrayList();

        createStartOmsList(dbcNodeList, dbcSidList,
                           ParamsManager.getParam("ORACLE_HOME"),
                           startOmsNodeList, startOmsSidList);

        final String[] final_dbcNodeList = new String[startOmsNodeList.size()];
        final String[] final_dbcSidList = new String[startOmsSidList.size()];

        startOmsNodeList.toArray(final_dbcNodeList);
        startOmsSidList.toArray(final_dbcSidList);

        // When no pair secured, the OMS start is skipped without error. The warning stored by
        // createStartOmsList is raised later by invoke.
        if (final_dbcNodeList.length != 0)
        {
          if (DBControlUtil.startOMS(final_dbcNodeList, final_dbcSidList,
                                     ParamsManager.getParam("ORACLE_HOME")) == false)
          {

            message = ResourceBundleManager.getString("ERROR_START_OMS");
            throw new EMConfigException(message);
          }

          m_logger.log(Level.INFO,
                       ResourceBundleManager.getString("START_OMS_SUCC"));
        }
      }
      else if (ParamsManager.getFlag("-view") == false)
      {
        configureSoftwareLibrary(); // swrep

        // Secure the local DB Console if view is not true.

        final String sysmanPwd =
          ParamsManager.getParam("SYSMAN_PWD");
        // A securing failure logs and stores a warning but does not stop the OMS start below.
        if (DBControlUtil.secureDBConsole(ParamsManager.getLocalHost(),
                                        ParamsManager.getLocalSID(false), ParamsManager.getParam("ORACLE_HOME"),
                                        sysmanPwd) == false)
        {
          m_logger.log(Level.WARNING, ResourceBundleManager.getString(
                       "EM_SECURE_DBC_SI_FAIL"));
          setWarnMsg(ParamsManager.getLocalSID(false));
        }
        else
        {
          s_secureDBCdone = true;
          m_logger.log(Level.CONFIG, ResourceBundleManager.getString(
                       "SECURE_DBC_SUCC"));
        }

        if (DBControlUtil.startOMS(ParamsManager.getLocalHost(), ParamsManager.getLocalSID(false),
                                  ParamsManager.getParam("ORACLE_HOME"))== false)
        {

          message = ResourceBundleManager.getString(
                       "ERROR_START_OMS");
          throw new EMConfigException(message);
        }

        m_logger.log(Level.INFO, ResourceBundleManager.getString(
                     "START_OMS_SUCC"));
      }

      // Write DBControl url into readme.txt file.
      if (logDBConsoleURL() == false)
      {
        m_logger.log(Level.CONFIG,
                     "Failed to append DBConsole URL to readme.txt");
      }

      // On Windows:
      // Create a shortcut in the start menu for the DB Console URL.
      if (onWindows)
      {
        if (createDBConsoleShortcut() == false)
        {
          m_logger.log(Level.WARNING,
                    ResourceBundleManager.getString(
                      "DBC_SHORTCUT_CREATION_FAILURE"));
        }
        else
        {
          m_logger.log(Level.CONFIG,
                   ResourceBundleManager.getString(
                     "DBC_SHORTCUT_CREATION_SUCCESS"));
        }
      }

      // Logs the repository URL read from the local emd.properties of the DB Control SID.
      m_logger.log(Level.INFO, getRepositoryURLMessage());
    }


    // Backup setup needs both dbcontrol and -backup. A failure is reported at SEVERE but not
    // thrown, and the CONFIG line says backup can still be set up through DB Control.
    if (ParamsManager.getFlag("dbcontrol") &&
        ParamsManager.getFlag("-backup"))
    {
      java.lang.String message = "";
      if (setAutomaticBackup() == false)
      {
        message = ResourceBundleManager.getString(
                                  "ERROR_SET_AUTO_BACKUP");
        m_logger.log(Level.SEVERE, message);
        m_logger.log(Level.CONFIG,
             "Automatic backup can be set up through DB Control");
      }
      else
      {
        m_logger.log(Level.CONFIG, ResourceBundleManager.getString(
                       "SET_AUTO_BACKUP_SUCC"));
      }
    }

    // Runs for any path that left s_secureDBCdone set, including the agent reconfiguration case.
    // Because the flag is static, an earlier success in the same JVM also triggers it.
    if (s_secureDBCdone)
    {
      String password;
      password = getDecryptedSysmanPwd();

      if (DBControlUtil.secureEmkey ( ParamsManager.getParam("ORACLE_HOME"),
                               ParamsManager.getLocalSID(ParamsManager.getFlag("-cluster")), password))
          s_secureEmkeydone = true;
    }

  }  // performConfiguration


  /*----------------------------------------------------------------------
   |                             performUpgrade                           |
   *---------------------------------------------------------------------*/
  void performUpgrade() throws EMConfigException
  {
    // Upgrade repeats the configuration steps without the dbcontrol guard or the -view check. It
    // covers ports, portlist.ini, cluster or single-instance securing with the OMS start, emkey
    // securing, the readme URL, the shortcut and the repository URL message. START_OMS_SUCC is
    // logged after both branches.
    java.lang.String message = "";

    areDbcPortsFree();

    addPortEntries();
    if (ParamsManager.getFlag("-cluster"))
    {
      // On Windows:
      // If (is rac database)
      //   Set the manual oms service as new service.
      if (onWindows)
      {
        // serviceCommand receives the DB Control lists, while createWindowsService receives the
        // full node and SID lists from getNodeList and getSIDList.
        PlatformInterface.serviceCommand(2,
                                         ParamsManager.getDBCNodeList(), ParamsManager.getDBCSIDList(),
                                         ParamsManager.getParam("ORACLE_HOME") );

        if (PlatformInterface.createWindowsService(ParamsManager.getNodeList(), ParamsManager.getSIDList(),
                                                   ParamsManager.getParam("ORACLE_HOME")) == false) {
           message = ResourceBundleManager.getString(
                       "FAILED_TO_CREATE_SERVICE_ON_WINDOWS");

          m_logger.log(Level.SEVERE, message);
          throw new EMConfigException(message);
        }
      }

      configureSoftwareLibrary();  // swrep

      final String[] dbcNodeList = ParamsManager.getDBCNodeList();
      final String[] dbcSidList = ParamsManager.getDBCSIDList();

      List startOmsNodeList = new ArrayList();
      List startOmsSidList = new ArrayList();

      createStartOmsList(dbcNodeList, dbcSidList,
                         ParamsManager.getParam("ORACLE_HOME"),
                         startOmsNodeList, startOmsSidList);

      final String[] final_dbcNodeList= new String[startOmsNodeList.size()];
      final String[] final_dbcSidList= new String[startOmsSidList.size()];

      startOmsNodeList.toArray (final_dbcNodeList);
      startOmsSidList.toArray (final_dbcSidList);

        // An empty list of secured pairs skips the OMS start without error.
        if (final_dbcNodeList.length != 0)
        {
          if (DBControlUtil.startOMS (final_dbcNodeList, final_dbcSidList, ParamsManager.getParam("ORACLE_HOME"))== false )
          {

            message = ResourceBundleManager.getString("ERROR_START_OMS");
            throw new EMConfigException(message);
          }
       }
    }
    else
    {
      configureSoftwareLibrary(); // swrep

      // Secure the local DB Console
      final String sysmanPwd =
                                 ParamsManager.getParam("SYSMAN_PWD");
      if (DBControlUtil.secureDBConsole (ParamsManager.getLocalHost(), ParamsManager.getLocalSID(false),
                                        ParamsManager.getParam("ORACLE_HOME"),
                                        sysmanPwd) == false)
      {
        m_logger.log(Level.WARNING, ResourceBundleManager.getString(
                     "EM_SECURE_DBC_SI_FAIL"));
        setWarnMsg(ParamsManager.getLocalSID(false));
      }
      else
      {
        s_secureDBCdone = true;
        m_logger.log(Level.CONFIG, ResourceBundleManager.getString(
                     "SECURE_DBC_SUCC"));
      }


      if (DBControlUtil.startOMS(ParamsManager.getLocalHost(),
                                 ParamsManager.getLocalSID(false), ParamsManager.getParam("ORACLE_HOME"))== false)
      {
        message = ResourceBundleManager.getString("ERROR_START_OMS");
        throw new EMConfigException(message);
      }

    }

    m_logger.log(Level.INFO, ResourceBundleManager.getString(
                 "START_OMS_SUCC"));

    // The emkey SID is taken in cluster or single form according to -cluster, and the password
    // from getDecryptedSysmanPwd.
    if (s_secureDBCdone)
    {
      String password;
      password = getDecryptedSysmanPwd();

      if (DBControlUtil.secureEmkey ( ParamsManager.getParam("ORACLE_HOME"),
                               ParamsManager.getLocalSID(ParamsManager.getFlag("-cluster")), password))
        s_secureEmkeydone = true;
    }

    // Write DBControl url into readme.txt file.
    if (logDBConsoleURL() == false)
    {
      m_logger.log(Level.CONFIG, "Failed to append DBConsole URL to readme.txt");
    }

    // On Windows:
    // Create a shortcut in the start menu for the DB Console URL.
    if (onWindows)
    {
      if (createDBConsoleShortcut() == false)
      {
        m_logger.log(Level.WARNING,
                     ResourceBundleManager.getString(
                       "DBC_SHORTCUT_CREATION_FAILURE"));
      }
      else
      {
        m_logger.log(Level.CONFIG,
                     ResourceBundleManager.getString(
                       "DBC_SHORTCUT_CREATION_SUCCESS"));
      }
    }
    m_logger.log(Level.INFO, getRepositoryURLMessage());
  }


  /*----------------------------------------------------------------------
   |                             performRestore                           |
   *---------------------------------------------------------------------*/
  void performRestore() throws EMConfigException
  {
    // Returns to the source home. DB Control files are deconfigured first. Then, on the Windows
    // branch, serviceCommand runs with code 4 against SRC_OH, and the OMS is started from SRC_OH
    // for all nodes on a cluster or for the local instance otherwise. A failed service call or OMS
    // start throws, and the repository URL is finally reported from the state directory under
    // SRC_OH.
    java.lang.String message = "";


    // Do deconfiguration first
    performDeconfiguration();

    if (ParamsManager.getFlag("-cluster"))
    {
      // On Windows:
      // If (is rac database)
      //   Restore the services of the source home.
      if (onWindows)
      {
        if(PlatformInterface.serviceCommand(4,
                ParamsManager.getNodeList(), ParamsManager.getSIDList(),
                ParamsManager.getParam ("SRC_OH")) == false)
       {
        message = ResourceBundleManager.getString("FAILED_TO_CREATE_SERVICE_ON_WINDOWS");

        m_logger.log (Level.SEVERE, message);
        throw new EMConfigException (message);
       }
      }

      // Bring up OMS with db_unique_name
      if (DBControlUtil.startOMS(ParamsManager.getNodeList(), ParamsManager.getSIDList(),
                                 ParamsManager.getParam ("SRC_OH")) == false)
      {

        message = ResourceBundleManager.getString("ERROR_START_OMS");
        throw new EMConfigException(message);
      }

    }
    else
    {
      // On Windows:
      // Restore the service of the source home.
      if (onWindows)
      {
        if(PlatformInterface.serviceCommand(4,
               ParamsManager.getLocalHost(), ParamsManager.getLocalSID(false),
               ParamsManager.getParam ("SRC_OH")) == false)
        {

          message = ResourceBundleManager.getString(
                       "FAILED_TO_CREATE_SERVICE_ON_WINDOWS");

          m_logger.log(Level.SEVERE, message);
          throw new EMConfigException(message);
        }
      }

      // Bring up OMS with db_unique_name
      if (DBControlUtil.startOMS(ParamsManager.getLocalHost(),
                                 ParamsManager.getLocalSID(false), ParamsManager.getParam ("SRC_OH"))== false)
      {
        message = ResourceBundleManager.getString(
                     "ERROR_START_OMS");
        throw new EMConfigException(message);
      }
    }

    m_logger.log(Level.INFO, ResourceBundleManager.getString(
                 "START_OMS_SUCC"));

    // On Windows:
    // Remove the shortcut in the start menu for the DB Console URL.
    if (onWindows)
    {
      if (removeDBConsoleShortcut() == false)
      {
        m_logger.log(Level.WARNING,
                  ResourceBundleManager.getString("DBC_SHORTCUT_REMOVAL_FAILURE"));
      }
      else
      {
        m_logger.log(Level.CONFIG,
                 ResourceBundleManager.getString(
                      "DBC_SHORTCUT_REMOVAL_SUCCESS"));
      }
    }

    m_logger.log(Level.INFO, getRepositoryURLMessage(
                             ParamsManager.getParam("SRC_OH")));
  }


  /*----------------------------------------------------------------------
   |                         performReconfiguration                       |
   *---------------------------------------------------------------------*/
  void performReconfiguration() throws EMConfigException
  {
    // With dbcontrol set, the work goes to performDbcReconfiguration and nothing below runs.
    // Otherwise the OMS is restarted on the DB Control nodes or on the local instance, after the
    // port check and portlist.ini update, with no securing step.
    java.lang.String message = "";

    if(ParamsManager.getFlag("dbcontrol"))
    {
      performDbcReconfiguration();
      return;
    }
    areDbcPortsFree();

    addPortEntries();
    if (ParamsManager.getFlag("-cluster"))
    {
      // Bring up OMS with db_unique_name
      if (DBControlUtil.startOMS(ParamsManager.getDBCNodeList(),
                                 ParamsManager.getDBCSIDList(), ParamsManager.getParam("ORACLE_HOME") ) == false )
      {
        message = ResourceBundleManager.getString(
                     "ERROR_START_OMS");
        m_logger.log(Level.SEVERE, message);
        throw new EMConfigException(message);
      }
      m_logger.log(Level.INFO, ResourceBundleManager.getString(
                   "START_OMS_SUCC"));
    }
    else
    {

      if (DBControlUtil.startOMS(ParamsManager.getLocalHost(), ParamsManager.getLocalSID(false),
                                 ParamsManager.getParam("ORACLE_HOME"))== false )
      {
        message = ResourceBundleManager.getString(
                     "ERROR_START_OMS");
        m_logger.log(Level.SEVERE, message);
        throw new EMConfigException(message);
      }
    }

    // Write DBControl url into readme.txt file.
    if (logDBConsoleURL() == false)
    {
      m_logger.log(Level.CONFIG,
                   "Failed to append DBConsole URL to readme.txt");
    }

    // On Windows:
    // Create a shortcut in the start menu for the DB Console URL.
    if (onWindows)
    {
      if (createDBConsoleShortcut() == false)
      {
        m_logger.log (Level.WARNING,
                      ResourceBundleManager.getString("DBC_SHORTCUT_CREATION_FAILURE"));
      }
      else
      {
        m_logger.log (Level.CONFIG,
                      ResourceBundleManager.getString("DBC_SHORTCUT_CREATION_SUCCESS"));
      }
    }
    m_logger.log (Level.INFO, getRepositoryURLMessage());
  }

  void performDbcReconfiguration() throws EMConfigException
  {
    // Restarts DB Control on the agent node and SID lists after the port check, then recreates
    // their shortcuts. A failed start throws; a failed shortcut only logs a warning.
    java.lang.String message = "";

    areDbcPortsFree();

    final String [] delNodeList = ParamsManager.getAgentNodeList();
    final String [] delSIDList = ParamsManager.getAgentSIDList();

    if (DBControlUtil.startOMS(delNodeList,
                               delSIDList,
                               ParamsManager.getParam("ORACLE_HOME"))== false )
    {
      message = ResourceBundleManager.getString(
                   "ERROR_START_OMS");
      m_logger.log(Level.SEVERE, message);
      throw new EMConfigException(message);
    }

    m_logger.log(Level.INFO, ResourceBundleManager.getString(
                   "START_OMS_SUCC"));

    // On Windows:
    // Create a shortcut in the start menu for the DB Console URL.
    if (onWindows)
    {
      if (createDBConsoleShortcut(delNodeList,delSIDList) == false)
       {
         m_logger.log (Level.WARNING,
                       ResourceBundleManager.getString("DBC_SHORTCUT_CREATION_FAILURE"));
       }
       else
       {
          m_logger.log (Level.CONFIG,
                        ResourceBundleManager.getString("DBC_SHORTCUT_CREATION_SUCCESS"));
       }
      }

  }


  void restoreSharedFiles()
  {
    // Runs only for operations that may have changed the shared files under EM_HOME; other
    // operations leave those files as they are.
    if (ParamsManager.getFlag("-config") ||
        ParamsManager.getFlag("-addInst") ||
        ParamsManager.getFlag("-migrate") ||
        ParamsManager.getFlag("-upgrade"))
    {
      String emHome = ParamsManager.getParam(
                                      "EM_HOME");
      /** Restore emd.properties to its original version */
      String emdProps = emHome + File.separator + IEMCAConstants.EMD_PROPS;
      // For emd.properties and emoms.properties: when no .emca.tmp copy exists, the live file is
      // deleted. Otherwise the copy is written back over it and removed only if that write
      // succeeded, so a failed restore keeps the temporary file.
      String emcaEmdProps = emdProps + ".emca.tmp";
      // A Tmp copy must have been created before we added a dbcontrol or agent
      // node specific entry.
      if (!(new File(emcaEmdProps)).exists())
        (new File(emdProps)).delete();
      else if (FileUtil.backupFile(emcaEmdProps, emdProps))
        (new File(emcaEmdProps)).delete();

      String emomsProps = emHome + File.separator + IEMCAConstants.EMOMS_PROPS;
      String tmpName = emomsProps + ".emca.tmp";
      // A Tmp copy must have been created before we added a dbcontrol or agent
      // node specific entry.
      if (!(new File(tmpName)).exists())
        (new File(emomsProps)).delete();
      else if (FileUtil.backupFile(tmpName, emomsProps))
        (new File(tmpName)).delete();

      String targetsXml = emHome + File.separator + IEMCAConstants.TARGETS_XML;
      /** Restore targets.xml to the original version */
      String emcaTargetsXml = targetsXml + ".emca.tmp";
      // targets.xml is never deleted here. Its temporary copy is removed only after it has been
      // copied back successfully.
      if (FileUtil.backupFile(emcaTargetsXml, targetsXml))
        (new File(emcaTargetsXml)).delete();
    }
  }

  /**
   * Adds the HTTP and agent port lines for this database to portlist.ini under ORACLE_HOME. Keys
   * come from the EM_HTTP_PORT and EM_AGENT_PORT resources, formatted with DB_UNIQUE_NAME on a
   * cluster or the local SID otherwise. Port values are the parameters suffixed with the DB
   * Control SID; for DB Control SID s1 they are DBCONTROL_HTTP_PORT_s1 and AGENT_PORT_s1.
   */
  boolean addPortEntries()
  {
    String oracleHome = ParamsManager.getParam ("ORACLE_HOME");
    String portlistFile = oracleHome + File.separator
                          + IEMCAConstants.PORT_LIST_INI;
    String instanceName = null;
    if (ParamsManager.getFlag("-cluster"))
      instanceName =
        ParamsManager.getParam("DB_UNIQUE_NAME");
    else
      instanceName = ParamsManager.getLocalSID(false);

    String key = null;

    // On a cluster getDBCSid can return null, and the parameter names built below then end in
    // _null.
    String dbcSid = getDBCSid(ParamsManager.getParam(
                                    "ORACLE_HOME"),
                                    ClusterUtil.getLocalNode(), null);
    PortManager portManager = new PortManager();

    key = ResourceBundleManager.getString("EM_HTTP_PORT",
                                          new String[] {instanceName});
    final String dbcPort = ParamsManager.getParam(
                                "DBCONTROL_HTTP_PORT" + "_" + dbcSid);

    portManager.addPortEntries (portlistFile, key, dbcPort);

    key = ResourceBundleManager.getString("EM_AGENT_PORT",
                                          new String[] {instanceName});

    final String agentPort = ParamsManager.getParam(
                                   "AGENT_PORT" + "_" + dbcSid);

    portManager.addPortEntries (portlistFile, key, agentPort);

    // On a cluster the updated file is copied to the DB Control node list. A copy failure is
    // logged and returned as false after the local file has already changed.
    if (ParamsManager.getFlag("-cluster"))
    {
      // Copy the portlist.ini file to the changed/new node
      if (ClusterUtil.copyFileToCluster(portlistFile,
                                        ParamsManager.getDBCNodeList()) == false)
      {
        m_logger.log(Level.CONFIG,
                     "Error copying portlist.ini to all cluster nodes");
        return false;
      }
    }
    return true;
  }

  /**
   * Inverse of addPortEntries: removes both keys from portlist.ini and, on a cluster, copies the
   * result to the full node list from getNodeList.
   */
  boolean removePortEntries()
  {
    String oracleHome = ParamsManager.getParam ("ORACLE_HOME");
    String portlistFile = oracleHome + File.separator
                          + IEMCAConstants.PORT_LIST_INI;
    String instanceName = null;

    if (ParamsManager.getFlag("-cluster"))
      instanceName =
        ParamsManager.getParam("DB_UNIQUE_NAME");
    else
      instanceName = ParamsManager.getLocalSID(false);

    PortManager portManager = new PortManager();

    String key1 =
      ResourceBundleManager.getString("EM_HTTP_PORT", new String[] {instanceName});
    String key2 = ResourceBundleManager.getString("EM_AGENT_PORT", new String[] {instanceName});

    portManager.removePortEntries (portlistFile, key1);
    portManager.removePortEntries (portlistFile, key2);

    if (ParamsManager.getFlag("-cluster"))
    {
      // Copy the portlist.ini file to the cluster nodes
      if (ClusterUtil.copyFileToCluster(portlistFile,
                                        ParamsManager.getNodeList()) == false)
      {
        m_logger.log(Level.CONFIG,
                     "Error copying portlist.ini to all cluster nodes");
        return false;
      }
    }
    return true;
  }

  /**
   * Records the DB Control URL at the top of readme.txt under EM_HOME, creating an empty file
   * first when it is absent. The label is the DBCONTROL_URL resource formatted with a tag such as
   * "(orcl) " for instance name orcl. addUrl drops any earlier entry starting with the same label,
   * so repeated runs keep one entry per database.
   */
  boolean logDBConsoleURL()
  {
    String emHome = ParamsManager.getParam("EM_HOME");
    String readme = emHome + File.separator + IEMCAConstants.README_TXT;
    String tempName = readme + ".emca.tmp";

    File readmeFile = new File(readme);
    if (!readmeFile.exists())
    {
      m_logger.log(Level.CONFIG, readmeFile.getAbsolutePath()
                   + " does not exist; creating it now.");
      try
      {
        readmeFile.createNewFile();
      }
      catch (Exception e)
      {
        m_logger.log(Level.CONFIG, "Error creating " +
                     readmeFile.getAbsolutePath(), e);
        return false;
      }
    }
    String instanceName = null;

    if (ParamsManager.getFlag("-cluster"))
      instanceName =
        ParamsManager.getParam("DB_UNIQUE_NAME");
    else
      instanceName = ParamsManager.getLocalSID(false);

    final String tag = "(" + instanceName + ") ";

    String dbcSid = getDBCSid(ParamsManager.getParam(
                                    "ORACLE_HOME"),
                                    ClusterUtil.getLocalNode(), null);
    // The URL is read from emd.properties of the DB Control SID in the state directory under
    // ORACLE_HOME for the local host and node.
    final String url = getRepositoryURL(dbcSid);

    return addUrl(readme,
              ResourceBundleManager.getString("DBCONTROL_URL",
                              new String[] {tag}), url);
  }

  boolean createDBConsoleShortcut()
  {
    String nodes[] = null;
    String sids[] = null;
    // On a cluster the per-node overload does the work. A single instance gets a start-menu
    // shortcut under EM_HOME named "Database Control - " followed by the local SID.
    if (ParamsManager.getFlag("-cluster"))
      return createDBConsoleShortcut(ParamsManager.getDBCNodeList(),
                                     ParamsManager.getDBCSIDList());
    else
    {
      String emHome = ParamsManager.getParam("EM_HOME");
      String sid = ParamsManager.getLocalSID(ParamsManager.getFlag("-cluster"));
      String name = "Database Control - " + sid;
      final String url = getRepositoryURL(sid);
      final String loc = emHome;
      return PlatformInterface.createStartMenuShortcut( name, url, loc );
    }
  }

  /**
   * Writes a .url shortcut for each node/SID pair into that pair's state directory under EM_HOME
   * and copies it to the node's shortcut location. The local file is then deleted whatever the
   * copy result. Returns true at once off the Windows branch, off cluster, or with empty input.
   * Otherwise it returns false if any copy failed, but still processes every node. sids must have
   * at least as many entries as nodes.
   */
  boolean createDBConsoleShortcut(String[] nodes, String[] sids)
  {
    // Nothing to do if not on windows
    if (!onWindows)
      return true;

    // Nothing to do if not RAC
    if (!ParamsManager.getFlag("-cluster"))
      return true;

    // Nothing to do if no nodes were specified
    if (nodes == null || nodes.length == 0 ||
        sids == null || sids.length == 0)
      return true;

    boolean status = true;

    String emHome = ParamsManager.getParam("EM_HOME");
    String oracleSM = PlatformInterface.getOracleHomeShortcutLocation(emHome);

    for (int i = 0; i < nodes.length; i++)
    {
      String instanceShortcutName = "Database Control - " + sids[i];
      String host = ClusterUtil.getHostName(nodes[i]);
      String url = getRepositoryURL(host, nodes[i], sids[i]);
      String loc = FileUtil.getStateDir(emHome, host, nodes[i], sids[i]);
      loc += File.separator + instanceShortcutName;
      String diskLoc = loc + ".url";

      String remoteLoc = oracleSM + File.separator
                         + instanceShortcutName + ".url";

      // createShortcutFile is given loc without an extension; the code then expects the written
      // file at loc plus .url, which is what gets copied and deleted.
      PlatformInterface.createShortcutFile(loc, url, emHome);
      if (ClusterUtil.copyFileToNode(diskLoc, nodes[i], remoteLoc) == false)
      {
        m_logger.log(Level.CONFIG,
                     "Unable to create Database Control shortcut on node: " +
                       host);
        status = false;
      }
      else
      {
        m_logger.log(Level.CONFIG,
                     "Database Control shortcut on " + host +
                            " created successfully");
      }
      new File(diskLoc).delete();
    }
    return status;
  }

  boolean removeDBConsoleShortcut()
  {
    String []nodes = null;
    String []sids = null;
    // Mirrors createDBConsoleShortcut: cluster removal goes through the per-node overload, and a
    // single instance removes the start-menu entry named after the local SID.
    if (ParamsManager.getFlag("-cluster"))
      return removeDBConsoleShortcut(ParamsManager.getDBCNodeList(),
                                     ParamsManager.getDBCSIDList());
    else
    {
      String emHome = ParamsManager.getParam("EM_HOME");

      String name = "Database Control - " +
                    ParamsManager.getLocalSID(ParamsManager.getFlag("-cluster"));
      return PlatformInterface.removeStartMenuShortcut(name, emHome);
    }
  }

  /**
   * Deletes each pair's remote .url shortcut from the location given by
   * getOracleHomeShortcutLocation. The same early returns as for creation give true when nothing
   * applies. Any failed removal makes the result false while the loop continues.
   */
  boolean removeDBConsoleShortcut(String[] nodes, String[] sids)
  {
    // Nothing to do if not on windows
    if (!onWindows)
      return true;

    // Nothing to do if not RAC
    if (!ParamsManager.getFlag("-cluster"))
      return true;

    // Nothing to do if no SID info was specified
    if (nodes == null || nodes.length == 0 ||
        sids == null || sids.length == 0)
      return true;

    boolean status = true;
    String emHome = ParamsManager.getParam("EM_HOME");
    String oracleSM = PlatformInterface.getOracleHomeShortcutLocation(emHome);

    for (int i = 0; i < nodes.length; i++)
    {
      String instanceShortcutName = "Database Control - " + sids[i];
      String host = ClusterUtil.getHostName(nodes[i]);

      String remoteLoc = oracleSM + File.separator
                         + instanceShortcutName + ".url";

      if (ClusterUtil.removeFileFromNode(nodes[i], remoteLoc) == false)
      {
        m_logger.log(Level.CONFIG,
                    "Unable to remove the Database Control shortcut from node: "
                       + host);
        status = false;
      }
      else
      {
        m_logger.log(Level.CONFIG,
                     "Database Control shortcut on " + host +
                            " removed successfully");
      }
    }
    return status;
  }

  /**
   * Schedules the backup job in the repository. The database target is uploaded first when the
   * SYSMAN query cannot find it. The log mode and a job sequence number are then read through a
   * SYS engine, and the SYSMAN.MGMT_REC.submit_out_of_box_backup block runs through
   * executeEmcaDbUtil. Returns false when the upload, the engine setup or the call fails; no
   * exception escapes.
   */
  boolean setAutomaticBackup()
  {
    // Upload the target data if the database target is not present in the
    // repository.
    if (!isDatabaseTargetInDB())
    {
      if (uploadTarget() == false)
      {
        m_logger.log(Level.CONFIG, "Failed to upload database target");
        return false;
      }
    }

    String hostUser   = ParamsManager.getParam("HOST_USER");
    String hostPwd    = ParamsManager.getParam("HOST_USER_PWD");
    String backupHour = ParamsManager.getParam("BACKUP_HOUR");
    String backupMin  = ParamsManager.getParam("BACKUP_MINUTE");
    String host       = ParamsManager.getParam("HOST");

    String sysPwd               = ParamsManager.getParam("SYS_PWD");
    String global_db_unique_name = ParamsManager.getParam("GLOBAL_DB_UNIQUE_NAME");
    String db_unique_name       =
      ParamsManager.getParam("DB_UNIQUE_NAME");
    // The job name starts as BACKUP_ followed by GLOBAL_DB_UNIQUE_NAME, and gains a sequence
    // suffix below when that query works.
    String backupJob            = "BACKUP_" + global_db_unique_name;

    String oracleHome           = ParamsManager.getParam("ORACLE_HOME");
    String sid                  = ParamsManager.getLocalSID(ParamsManager.getFlag("-cluster"));


    // The engine connects as SYS with SYSDBA and is used only for the two queries below; the
    // scheduling call itself goes through executeEmcaDbUtil.
    SQLEngine sqle = GeneralUtil.initSQLEngine(oracleHome, sid,
                                "SYS", sysPwd,
                 "SYSDBA");

    if (sqle == null)
    {
      m_logger.log(Level.WARNING,
                   ResourceBundleManager.getString("ERROR_INIT_SQLENGINE"));
      return false;
    }

    try
    {
      String[] result;

      // Check whether the log mode is NOARCHIVELOG or ARCHIVELOG
      String logMode = "";
      try
      {
        result = sqle.executeQuery("select log_mode from v$database");
        // For the purpose of automatic backup, the log mode will be determined
        // by the result of querying v$database.log_mode.  IE: regardless of any
        // dbca user input, if the log_mode is NOARCHIVELOG, then set backup to
        // No Archive Log.
        if (result != null && result.length > 0)
        {
          // logMode is the value sent to the backup procedure: YES for NOARCHIVELOG and NO for any
          // other mode. It also becomes YES when the query returns nothing or fails.
          if (result[0].equalsIgnoreCase(
                "NOARCHIVELOG"))
            logMode = "YES";
          else
            logMode = "NO";
        }
        // If the log mode cannot be determined, default to No-Archivelog.
        else
        {
          m_logger.log(Level.CONFIG, "Log mode not set, will use No-Archivelog as default");
          logMode = "YES";
        }
      }
      catch (Exception e)
      {
        // In case of unavoidable errors, do not throw the exception, just log
        // an error with Level CONFIG and go forward.
        m_logger.log(Level.CONFIG, "Unable to get the log mode, will use No-Archivelog as default", e);
        logMode = "YES";
      }


      // Get nextval from sysman.db_job_sequence
      try
      {
        // lpad pads the sequence value to six characters with zeros. Example: nextval 42 gives
        // 000042, so global name G yields job BACKUP_G_000042; if the query fails, the name stays
        // BACKUP_G.
        String sql = "select lpad ( sysman.db_job_sequence.nextval, 6, '0' ) " +
                     "from dual";
        result = sqle.executeQuery(sql);
        backupJob += "_" + result[0];
      }
      catch (Exception e)
      {
        // In case of unavoidable errors, do not throw the exception, just log
        // an error with Level CONFIG and go forward.
        m_logger.log(Level.CONFIG, "Unable to get the db_sequence", e);
      }

      // Prepare the SQL statement for automatic backup ..
      String sql;
      try
      {

        m_logger.log(Level.CONFIG, "Executing automatic backup setup ...");
        String tgtType = "";
        String desc = "";
        if (ParamsManager.getFlag("-cluster"))
        {
          tgtType = "rac_database";
          desc = ClusterUtil.getClusterDesc(ParamsManager.getNodeList(),
                                            ParamsManager.getParam("PORT"),
                                            ParamsManager.getParam("SERVICE_NAME"));
        }
        else
        {
          tgtType = "oracle_database";
          desc = GeneralUtil.getConnectDesc(ParamsManager.getParam(
                                              "HOST"),
                                ParamsManager.getParam("PORT"),
                                ParamsManager.getParam("SERVICE_NAME"),
                                ParamsManager.getLocalSID(false));
        }

        String authRole = "SYSDBA";
        // With no SYS password, the role argument passed to the procedure becomes NORMAL, while
        // the connection below still names SYSDBA.
        if (sysPwd == null || sysPwd.length() == 0)
            authRole = "NORMAL";

        // The passwords are passed as bind variables.
        sql =
          "BEGIN " +
          "SYSMAN.MGMT_REC.submit_out_of_box_backup ( ";
        // The two ? placeholders stand for the host user password and the SYS password, in that
        // order. Their values are passed separately as the HOST_USER_PWD and SYS_PWD name=value
        // pairs. Every other string argument is wrapped by quoteLiteral.
        sql += (quoteLiteral(hostUser) + ", ?" + ", ");
        sql += ("'SYS'" + ", ");
        sql += "?" + ", ";
        sql += quoteLiteral(authRole) + ", ";
        sql += quoteLiteral(desc) + ", ";
        sql += quoteLiteral(db_unique_name) + ", ";
        sql += quoteLiteral(global_db_unique_name) + ", ";
        sql += quoteLiteral(tgtType) + ", ";
        sql += quoteLiteral(backupJob) + ", ";
        sql += "'Backup Job'" + ", ";
        // Hour and minute are parsed as integers. A null or non-numeric value throws, and the
        // catch below turns that into a false result.
        sql += Integer.parseInt(backupHour.trim()) + ", ";
        sql += Integer.parseInt(backupMin.trim()) + ", ";
        sql += quoteLiteral(logMode);
        sql += " ); END; ";

        m_logger.log(Level.CONFIG, "Automatic backup sql: " + sql);

        // A null SYS password becomes an empty string, so both the connection and the SYS_PWD pair
        // always get a value.
        String sysPwdParam = sysPwd;
        if ( sysPwdParam == null)
        {
          sysPwdParam = "";
        }

        if (PlatformInterface.executeEmcaDbUtil(oracleHome, sid,
                                "SYS",
                                "SYSDBA",
                                sysPwdParam, sql,
                                new String []{"HOST_USER_PWD",
                                              "SYS_PWD"},
                                new String []{"HOST_USER_PWD" + "=" + hostPwd,
                                              "SYS_PWD" + "=" + sysPwdParam}) == false)
          return false;
        m_logger.log(Level.CONFIG, "Finished executing automatic backup setup");
        return true;
      }
      catch (Exception e)
      {
        // In case of unavoidable errors, do not throw the exception, just log
        // an error with Level CONFIG and go forward.
        m_logger.log(Level.CONFIG, e.getMessage(), e);
        return false;
      }
    }
    finally
    {
    }
  }

  /**
   * Looks for a mgmt_targets row matching DB_UNIQUE_NAME, with type rac_database on a cluster or
   * oracle_database otherwise, connecting as SYSMAN with SYSMAN_PWD. An engine failure, an empty
   * result and any query error all return false, which makes setAutomaticBackup attempt an upload.
   */
  boolean isDatabaseTargetInDB()
  {
    String sysmanPwd = ParamsManager.getParam("SYSMAN_PWD");

    SQLEngine sqle = GeneralUtil.initSQLEngine(ParamsManager.getParam(
                                    "ORACLE_HOME"),
                                    ParamsManager.getLocalSID(ParamsManager.getFlag("-cluster")),
                                    "SYSMAN", sysmanPwd);
    if (sqle == null)
    {
      m_logger.log(Level.WARNING,
                ResourceBundleManager.getString("ERROR_INIT_SQLENGINE"));
      return false;
    }

    String results[] = null;
    try
    {
      String targetName = ParamsManager.getParam("DB_UNIQUE_NAME");
      String targetType;

      if (ParamsManager.getFlag("-cluster"))
        targetType = "rac_database";
      else
        targetType = "oracle_database";

      String query = "select target_name from mgmt_targets " +
                     "where target_name=" + quoteLiteral(targetName) + " and " +
                     "target_type=" + quoteLiteral(targetType);
      results = sqle.executeQuery(query);
      if (results == null || results.length == 0)
        return false;
      else
        return true;
    }
    catch (Exception e)
    {
      // In case of unavoidable errors, do not throw the exception, just log
      // an error with Level CONFIG and go forward.
      m_logger.log(Level.CONFIG, e.getMessage(), e);
      return false;
    }
  }

  /**
   * Wraps a value as a SQL string literal by doubling each single quote. Example: a'b becomes
   * 'a''b'. A null value becomes the literal 'null' through String.valueOf.
   */
  private static String quoteLiteral(String value)
  {
    return "'" + String.valueOf(value).replace("'", "''") + "'";
  }

  /**
   * Tries emctl upload up to 5 times, sleeping 30 seconds before every attempt including the
   * first, and stops at the first success. In the worst case it waits 150 seconds before returning
   * false. An interrupted sleep is logged and the attempt still runs.
   */
  boolean uploadTarget()
  {
    boolean uploaded = false;
    String[] args = new String[1];
    args[0] = "upload";
    for(int i=0; i<5; i++)
    {
      try
      {
        m_logger.log(Level.CONFIG, "sleeping for: " + 30 + " seconds");
        Thread.sleep(30*1000);
      }
      catch (Exception e)
      {
        m_logger.log(Level.CONFIG, "Error while waiting before attempting to upload data");
        m_logger.log(Level.CONFIG, e.getMessage(), e);
      }
      if (PlatformInterface.executeEMCTL(args,
                                         ParamsManager.getLocalSID(ParamsManager.getFlag("-cluster")),
                                         ParamsManager.getParam("ORACLE_HOME")) == false)
        continue;
      else
      {
        m_logger.log(Level.CONFIG, "emctl upload succeeded");
        uploaded = true;
        break;
      }
    }
    return uploaded;
  }

  /**
   * Returns the SUCC_SECURE_EMKEY message naming emkey.ora when the DB console for the chosen SID
   * is configured and a SYSMAN query of MGMT_REPOS_TIME_COEFFICIENT returns no rows. It returns
   * null in every other case, including when the engine cannot start or the query throws. SID,
   * host and node are chosen as in invoke, and the password comes from emoms.properties in that
   * state directory.
   */
  public static java.lang.String getPostConfigMessage()
  {
    final boolean racFlag = ParamsManager.getFlag("-cluster");
    final String oracleHome = ParamsManager.getParam("ORACLE_HOME");
    String internalSID = ParamsManager.getLocalSID(racFlag);
    String internalNode = ParamsManager.getLocalHost();
    String internalNodeID = ClusterUtil.getLocalNode(racFlag);

    // Get the SID, HOST and NODE info from the OmsSidList, if it is available.
    if (racFlag)
    {
      final String [] OmsSidList = ParamsManager.getDBCSIDList();
      if (OmsSidList != null && OmsSidList.length > 0)
      {
        final String confignode = ParamsManager.getNode(OmsSidList[0]);
        if (confignode != null)
        {
          internalSID        = OmsSidList[0];
          internalNodeID     = confignode;
          internalNode       = ClusterUtil.getHostName(internalNodeID);
        }
      }
    }

    // Verify our SID is securely configured
    if (DBControlUtil.isDBConsoleConfigured(internalSID, internalNode,
                                            internalNodeID, oracleHome))
    {
      java.lang.String password = null;

      final String stateDir = FileUtil.getStateDir (oracleHome,
                               internalNode, internalNodeID, internalSID);
      final String emomsProps = stateDir + File.separator
                                  + IEMCAConstants.EMOMS_PROPS;
      final String emkeyFile = stateDir + File.separator
                                 + IEMCAConstants.EMKEY_ORA;

      FileUtil.getProperties (emomsProps);
      Properties emomsProperties =
        ConfigManager.processProperties (emomsProps, null);
      // Decrypt the SYSMAN password
      password = emomsProperties.getProperty(
                   "oracle.sysman.eml.mntr.emdRepPwd");

      SQLEngine sqle = GeneralUtil.initSQLEngine(oracleHome, 
                                                 internalSID,
                                                 "SYSMAN", 
                                                 password);
      if (sqle == null)
      {
        m_logger.log(Level.WARNING,
                  ResourceBundleManager.getString("ERROR_INIT_SQLENGINE"));
        return null;
      }

      String results[] = null;
      try
      {
        String query = "select * from MGMT_REPOS_TIME_COEFFICIENT;";
        results = sqle.executeQuery(query);
        if (results == null || results.length == 0)
          return ResourceBundleManager.getString(
                    "SUCC_SECURE_EMKEY",
                    new String [] {emkeyFile});
        else
          return null;
      }
      catch (Exception e)
      {

        // In case of unavoidable errors, do not throw the exception, just log
        // an error with Level CONFIG and go forward.
        m_logger.log (Level.CONFIG, e.getMessage(), e);
        return null;
      }
    }
    return null;
  }

  /**
   * Builds the DISPLAY_REPOS_URL message from emd.properties in the state directory under the
   * given home. The same home is used to find the DB Control SID on the local node; performRestore
   * passes SRC_OH.
   */
  public static java.lang.String getRepositoryURLMessage(String oracleHome)
  {
    final Properties properties = getEMDProperties(oracleHome, 
      getDBCSid(oracleHome, ClusterUtil.getLocalNode(), null));
    final String repositoryURL = DBControlUtil.getRepositoryURL (properties);
    return ResourceBundleManager.getString("DISPLAY_REPOS_URL",
                               new String[] {repositoryURL});
  }

  /**
   * Same message for ORACLE_HOME, built through getRepositoryURL(String).
   */
  public static java.lang.String getRepositoryURLMessage()
  {
    String dbcSid = getDBCSid(ParamsManager.getParam(
                                    "ORACLE_HOME"),
                                    ClusterUtil.getLocalNode(), null);
    final String repositoryURL = getRepositoryURL (dbcSid);
    return ResourceBundleManager.getString("DISPLAY_REPOS_URL",
                               new String[] {repositoryURL});
  }

  public static java.lang.String getRepositoryURL (String dbcSid)
  {
    final Properties properties = getEMDProperties(dbcSid);
    return DBControlUtil.getRepositoryURL (properties);
  }

  /**
   * Reads the repository URL from emd.properties in the state directory under EM_HOME for the
   * given host, node and SID. getEMDProperties instead uses an Oracle home with the local host and
   * node.
   */
  java.lang.String getRepositoryURL (
    String host, String node, String SID)
  {
    String emHome = ParamsManager.getParam("EM_HOME");

    java.lang.String emdPropsFile = FileUtil.getStateDir (emHome, host,
                                     node, SID) + File.separator
                                       + IEMCAConstants.EMD_PROPS;

    final Properties properties = FileUtil.getProperties (emdPropsFile);
    java.lang.String repositoryURL = DBControlUtil.getRepositoryURL(properties);
    return repositoryURL;
  }

  static Properties getEMDProperties(java.lang.String dbcSid)
  {
    return getEMDProperties(ParamsManager.getParam("ORACLE_HOME"), dbcSid);
  }

  /**
   * Always resolves the local host and node; only the home and the SID vary between callers.
   */
  static Properties getEMDProperties(java.lang.String oracleHome,
    java.lang.String dbcSid)
  {
    String host = ParamsManager.getLocalHost();

    String node = ClusterUtil.getLocalNode(
      ParamsManager.getFlag("-cluster"));

    java.lang.String emdPropsFile = FileUtil.getStateDir (oracleHome, host,
                                     node, dbcSid) + File.separator
                                       + IEMCAConstants.EMD_PROPS;

    final Properties properties = FileUtil.getProperties(emdPropsFile);
    return properties;
  }

  /**
   * Rewrites oracle.sysman.eml.mntr.emdRepConnectDescriptor in the emoms.properties of every DB
   * Control pair except MODIFY_SID, then copies each rewritten file to the target node list. node
   * and sid must be parallel. Returns false at the first unknown host, write failure or copy
   * failure, leaving later pairs untouched. An unreadable file is only logged.
   */
  boolean updateConfigFilesForModifyNode()
  {
    String emHome = ParamsManager.getParam("EM_HOME");
    String[] node = ParamsManager.getDBCNodeList();

    String[] sid = ParamsManager.getDBCSIDList();
    String[] toNodes = node;
    // Update list must contain all the nodes in a central agent configuration
    // except the node which is being deleted.
    String delNode = ParamsManager.getParam("MODIFY_NODE");
    String newValString = null;

    m_logger.log(Level.CONFIG, "Updating emdRepConnectDescriptor in all state " +
                 "directories");
    // For a plain instance deletion (neither delete-instance mode nor multiple cluster instances),
    // the deleted node is dropped from the copy targets and excluded from the cluster connect
    // descriptor. Otherwise the descriptor covers all DB Control nodes, and files go to all of
    // them.
    if (ParamsManager.getFlag("-deleteInst") &&
        !ParamsManager.getFlag("-deleteInstMode") &&
        !ParamsManager.getFlag("MULTIPLE_RAC_INSTANCES"))
    {
      toNodes = GeneralUtil.removeNodeFromList(toNodes, delNode);
      newValString = ClusterUtil.getClusterDesc(node,
                                                ParamsManager.getParam("PORT"),
                                                ParamsManager.getParam("SERVICE_NAME"),
                                                delNode);
    }
    else
    {
      newValString = ClusterUtil.getClusterDesc(node,
                                                ParamsManager.getParam("PORT"),
                                                ParamsManager.getParam("SERVICE_NAME"));

    }
    for (int i=0; i<node.length; i++)
    {
      // The instance being added or removed is skipped, so only the other instances' files are
      // rewritten.
      if (sid[i].equals(ParamsManager.getParam("MODIFY_SID")))
        continue;
      String host = ClusterUtil.getHostName(node[i]);

      if (host == null)
      {
        return false;
      }
      final java.lang.String emHostNameStateDir = FileUtil.getStateDir(emHome,
                                                    host, node[i], sid[i]);


      final String emdProps = emHostNameStateDir + File.separator + IEMCAConstants.EMOMS_PROPS;
      Properties emdProperties = FileUtil.getProperties(emdProps);
      if (emdProperties == null)
      {
        final String [] args = new String[] {emdProps};
        final String
          message = ResourceBundleManager.getString(
                                    "ERROR_READ_FILE", args);
        m_logger.log (Level.SEVERE, message);
      }
      else
      {
        emdProperties.setProperty("oracle.sysman.eml.mntr.emdRepConnectDescriptor",
                                  newValString);
        if (FileUtil.writeProperties(emdProperties, emdProps) == false)
        {
          return false;
        }
        if (ClusterUtil.copyFileToCluster(emdProps, toNodes) == false)
        {
          return false;
        }
      }
    }
    return true;

  }
  /**
   * Chooses which SIDs and nodes to check by operation. -config or ports checks the DB Control SID
   * on the DB Control nodes. Add-instance or delete-instance mode checks the affected pair on its
   * node. Reconfig with dbcontrol checks EM_SID on the agent nodes when run on EM_NODE, and the
   * local node's agent SIDs when the local node is an agent. Busy ports are thrown as one error,
   * or only logged as a warning with -view.
   */
  void areDbcPortsFree()
       throws EMConfigException
  {
    // Passed parameter error string
    String error = "";
    // Error string returned by areDbcPortsFree()
    String lError = "";

    if (ParamsManager.getFlag("-config") ||
        ParamsManager.getFlag("ports"))
    {
      ParamsManager.getFlag("-cluster");
      String dbcSid = getDBCSid(ParamsManager.getParam(
                                      "ORACLE_HOME"),
                                      ClusterUtil.getLocalNode(), null);

      final String[] dbcNodeList = ParamsManager.getDBCNodeList();
      try
      {
        areDbcPortsFree(new String[] {dbcSid}, dbcNodeList, false);
      }
      catch (EMConfigException emce)
      {
        lError = emce.getLocalizedMessage();
      }
    }
    else if (ParamsManager.getFlag("-addInst") ||
             ParamsManager.getFlag("-deleteInstMode"))
    {
      String initNodeName = ParamsManager.getParam("MODIFY_NODE");
      String initSidName = ParamsManager.getParam("MODIFY_SID");

      final String localNode = ClusterUtil.getLocalNode();

      if (ParamsManager.getFlag("-deleteInstMode"))
      {
        initNodeName = ParamsManager.getParam("DEL_ADD_INST_NODE");
        initSidName = ParamsManager.getParam("DEL_ADD_INST_SID");
      }
      if (initNodeName.equals(localNode))
      {
        try
        {
          // Check the ports on the new local node
          areDbcPortsFree(new String[] {initSidName},
                          new String [] { initNodeName }, false);
        }
        catch (EMConfigException emce)
        {
          lError = emce.getLocalizedMessage();
        }
      }
      else
      {
        try
        {
          // Check the ports on remote node
          areDbcPortsFree(new String[] {initSidName},
                          new String[] { initNodeName }, false);
        }
        catch (EMConfigException emce)
        {
          lError = emce.getLocalizedMessage();
        }
      }
    }
    else if (ParamsManager.getFlag("-reconfig") &&
        ParamsManager.getFlag("dbcontrol"))
    {
      final String localNode = ClusterUtil.getLocalNode();

      String dbcNode = ParamsManager.getParam("EM_NODE");
      String dbcSid = ParamsManager.getParam("EM_SID");

      final String agentNodeList[] = ParamsManager.getAgentNodeList();
      final String sidList[] = ParamsManager.getSIDList();

      if (localNode.equals(dbcNode))
      {
        try
        {
          // Check the ports on the new node
          areDbcPortsFree(new String[] {dbcSid}, agentNodeList, false);
        }
        catch (EMConfigException emce)
        {
          lError = emce.getLocalizedMessage();
        }
      }

      if (GeneralUtil.isElemInList(localNode, agentNodeList))
      {
        String []agentSidForNodes = ParamsManager.getSids(localNode,
                                                  agentNodeList, sidList);

        if (agentSidForNodes != null)
        {
          try
          {
            // Check the ports on remote node
            areDbcPortsFree(agentSidForNodes, agentNodeList, false);
          }
          catch (EMConfigException emce)
          {
            // Errors from the two reconfig checks are joined with a space, so both appear inside
            // the brackets.
            if (lError.length() != 0)
              lError += " ";
            lError += emce.getLocalizedMessage();
          }
        }
      }
    }

    // Throw this exception if return error string is not empty
    if (lError != null && lError.length() > 0)
    {
      // lError is wrapped in brackets before formatting, giving for example [label1:port1
      // label2:port2] inside the PORTS_STILL_IN_USE text.
      error = ResourceBundleManager.getString("ERROR_CANNOT_START_OMS")
              + " " +
              ResourceBundleManager.getString(
                "PORTS_STILL_IN_USE",
                new String[] {"[" + lError + "]"});

      if (ParamsManager.getFlag("-view") == false)
      {
        throw new EMConfigException(error);
      }
      else
      {
        m_logger.log(Level.WARNING, error);
      }
    }
  }

  /**
   * Checks each SID's port parameters on the given nodes. After all SIDs are checked, it throws
   * one EMConfigException listing every busy port as label:value, separated by spaces. Null or
   * empty SIDs are skipped, and a null list returns at once. With show_error only AGENT_PORT is
   * checked; otherwise the HTTP, agent, RMI and JMS ports are checked.
   */
  void areDbcPortsFree(String dbcSidList[], String nodes[],
                              boolean show_error)
        throws EMConfigException
      {
          boolean retVal = true;
          String error = "";

          if (dbcSidList == null)
              return ;

          for (int i = 0; i < dbcSidList.length; i++)
          {
              String SID = dbcSidList[i];

              if (SID == null || SID.length() == 0)
                  continue;

        String params[] = null;
        if (show_error)
        {
          String NON_CONFIG_PORTS[] = {"AGENT_PORT"};
          params = NON_CONFIG_PORTS;
        }
        else
        {
          String CONFIG_PORTS[] =
                     {"DBCONTROL_HTTP_PORT",
                      "AGENT_PORT",
                      "RMI_PORT",
                      "JMS_PORT"};
          params = CONFIG_PORTS;
        }

        PortManager portManager = new PortManager();

        for (int j = 0 ; j < params.length ; j++)
        {
          final String portKey = params[j];
          // The parameter name is the port key, an underscore and the SID. Example: JMS_PORT_s1
          // for SID s1, whose busy value is reported after the JMS_PORT resource label.
          final String port = ParamsManager.getParam(portKey + "_" + SID);

          // The user has provided a port on the cmdline. So lets check that it
          // is free.
          if (!portManager.isPortFree(port, nodes))
          {
            retVal = false;
            if (error.length() != 0)
                error += " ";

            error += ResourceBundleManager.getString(portKey)
                           + ":" + port;
          }
        }
      }

      if (retVal == false)
      {
        throw new EMConfigException(error);
      }
   }

  /**
   * Logs a table of instance, node and upload host for every cluster instance. It runs only on a
   * cluster, only for the listed operations, and only when DB Control is configured or being
   * configured. Each node's emd.properties is fetched from that node first. A failed fetch marks
   * the row with (*) and adds the NODE_MAY_BE_DOWN footnote, while the local copy is still used.
   */
  public void showClusterDBCAgentMessage()
  {
    if (ParamsManager.getFlag("-cluster") == false ||
        (ParamsManager.getFlag("-config") == false
         && ParamsManager.getFlag("-reconfig") == false
         && ParamsManager.getFlag("-addInst") == false
         && ParamsManager.getFlag("-deleteInst") == false
         && ParamsManager.getFlag("-upgrade") == false
         && ParamsManager.getFlag("-restore") == false
         && ParamsManager.getFlag("-displayConfig") == false)
        ||
        (ParamsManager.getFlag("dbcontrol") == false
         && ParamsManager.getFlag("IS_DBCONTROL_CONFIGURED")
         == false))
      return;
    String stateDir =
       ParamsManager.getParam("ORACLE_HOME");
    // For -restore, the state directories are read under SRC_OH instead of ORACLE_HOME.
    if (ParamsManager.getFlag("-restore"))
    {
      // User may have specified a path that is different from default state
      // dir.
      stateDir = ParamsManager.getParam("SRC_OH");
    }
    final String nodes[] = ParamsManager.getNodeList();
    final String sids[] = ParamsManager.getSIDList();

    String excludeSid = null;
    // The instance being deleted is left out of the table.
    if (ParamsManager.getFlag("-deleteInst"))
    {
      excludeSid = ParamsManager.getParam("MODIFY_SID");
    }

    final String NL = System.getProperty("line.separator");

    // Columns are padded to 18 characters by getSpace, and the header gap uses the 8-space result
    // for null.
    String lookFor = getSpace(null);

    String tmpMsg = NL + ResourceBundleManager.getString(
                                    "CURRENT_CONFIGURATION")
      + NL
      + ResourceBundleManager.getString("INSTANCE")
      + lookFor
      + ResourceBundleManager.getString("NODE")
      + lookFor
      + ResourceBundleManager.getString(
          "DBCONTROL_UPLOAD_HOST")
      + NL
      + "----------"
      + lookFor
      + "----------"
      + lookFor
      + "---------------------"
      + NL + NL;


    boolean warnNodeDown = false;
    String invalidStr = ResourceBundleManager.getString(
                          "NOT_CONFIGURED") + NL;

    for (int i = 0; i < nodes.length; i++)
    {
      if (excludeSid != null && excludeSid.equals(sids[i]))
        continue;

      final String host = ClusterUtil.getHostName(nodes[i]);
      final String emdPropsFileDisk =
        FileUtil.getStateDir(stateDir, host, nodes[i], sids[i]) + File.separator
        + IEMCAConstants.EMD_PROPS;

      String appHome = FileUtil.getOC4JDir(stateDir, host, nodes[i], sids[i]);
      tmpMsg += sids[i] + getSpace(sids[i])
                    + nodes[i] + getSpace(nodes[i]);
      final File oc4jHomeFile = new File (appHome);
      final boolean retVal = oc4jHomeFile.isDirectory();
      // Without an OC4J directory, the row shows NOT_CONFIGURED and no file is fetched.
      if (retVal == false)
      {
        // No OC4J home for this instance, so DB Control is not configured.
        tmpMsg += invalidStr;
        continue;
      }

      boolean copied =
        ClusterUtil.copyFileFromNode (nodes[i], emdPropsFileDisk,
                                      emdPropsFileDisk);
      if (copied == false)
        warnNodeDown = true;

      Properties emdProperties = FileUtil.getProperties (emdPropsFileDisk);
      if (emdProperties == null || emdProperties.size() == 0)
      {
        tmpMsg += invalidStr;
        continue;
      }
      String ip = emdProperties.getProperty("REPOSITORY_URL");
      if (ip == null)
      {
        tmpMsg += invalidStr;
        continue;
      }
      int index = ip.indexOf("http://");
      int length = 7;
      if (index == -1)
      {
        index = ip.indexOf("https://");
        length = 8;
      }

      final int index2 = ip.lastIndexOf(":");
      // A value with neither scheme, or with no colon, is shown as NOT_CONFIGURED.
      if (index == -1 || index2 == -1)
      {
        tmpMsg += invalidStr;
        continue;
      }
      ip = ip.substring(index + length, index2);
      tmpMsg += ip;
      if (copied == false)
        tmpMsg += " (*)";
      tmpMsg += NL;
    }
    tmpMsg += NL;
    // Add warning if we could not copy from a node
    if (warnNodeDown == true)
    {
      tmpMsg += "(*) " + ResourceBundleManager.getString(
                                    "NODE_MAY_BE_DOWN")
        + NL;
    }
    m_logger.log(Level.INFO, tmpMsg);
  }


  /**
   * Returns the local SID on a single instance. On a cluster it returns the first SID listed for
   * the node, other than excludeSid, whose DB console is configured under the given home
   * (ORACLE_HOME when that home is null or empty). It returns null when no such SID exists.
   */
  static java.lang.String getDBCSid(
                 java.lang.String oracleHome, java.lang.String node,
                 java.lang.String excludeSid)
  {
    final boolean racFlag =
       ParamsManager.getFlag("-cluster");
    if (racFlag == false)
    {
      return ParamsManager.getLocalSID(false);
    }

    final String host = ClusterUtil.getHostName(node);
    final String[] sidList = ParamsManager.getSids(node, excludeSid);

    if (oracleHome == null || oracleHome.length() == 0)
      oracleHome = ParamsManager.getParam("ORACLE_HOME");


    if (sidList == null || sidList.length == 0)
      return null;

    for (int i = 0; i < sidList.length; i++)
    {
      if (excludeSid != null && excludeSid.equals(sidList[i]))
        continue;

      final boolean retVal =
        DBControlUtil.isDBConsoleConfigured(sidList[i], host, node, oracleHome);
      if (retVal == true)
      {
        return sidList[i];
      }
    }
    return null;
  }

  /**
   * Pads a column to 18 characters. Example: a 5-character SID gets 13 spaces, and null or empty
   * gets 8. A value of 18 or more characters gets none, because the loop in getSpace(int) does not
   * run for zero or negative counts.
   */
  java.lang.String getSpace(java.lang.String str)
  {
    if (str == null || str.length() == 0)
      return getSpace(8);
    else
      return getSpace(18-str.length());
  }

  java.lang.String getSpace(int spaceNeeded)
  {
    String space = "";
    for (int j = 0; j < spaceNeeded; j++)
      space += " ";
    return space;
  }

  /**
   * Sets up the software library stage location and deploys PAR files into it. Without
   * EM_SWLIB_STAGE_LOC the location defaults to ORACLE_HOME plus EMStagePatches_ and
   * DB_UNIQUE_NAME, for example EMStagePatches_orcl for orcl. On a cluster the location must be
   * shared by all DB Control nodes, otherwise the method logs and returns. Every failure is only
   * logged, so callers continue.
   */
  public static void configureSoftwareLibrary()
  {
    // Configure the software library. In RAC the stage location must be
    // shared across all the nodes of the cluster.
    boolean configSWLib = false;
    String swLibLoc = ParamsManager.getParam("EM_SWLIB_STAGE_LOC");
    boolean swLibLocSpec = false;
    if (swLibLoc != null)
      swLibLocSpec = true;
    final boolean racFlag = ParamsManager.getFlag("-cluster");

    final String sid = ParamsManager.getLocalSID(racFlag);
    if (swLibLoc == null)
    {
      final String emHome = ParamsManager.getParam(
        "ORACLE_HOME") + File.separator
          + "EMStagePatches"
          + "_"+ ParamsManager.getParam("DB_UNIQUE_NAME");
      swLibLoc = emHome;
    }

    // Since RAC, we want the dir. to be shared across all the nodes in the
    // cluster.
    if (racFlag == true)
    {
      if (ClusterUtil.isShared(swLibLoc,
            ParamsManager.getDBCNodeList()) == false)
      {
        m_logger.log(Level.INFO,
                     ResourceBundleManager.getString("ERROR_CONFIGURING_SOFTWARE_LIBRARY_RAC"),
                     new String[] {swLibLoc});
        return;
      }
    }

    final String password = ParamsManager.getParam("SYSMAN_PWD");

    // PAR deployment runs only after configureSoftwareLib reports success. Its command list is
    // built from the PAR file path under ORACLE_HOME.
    if(DBControlUtil.configureSoftwareLib(
      ParamsManager.getParam("ORACLE_HOME"),
      sid, password, swLibLoc, true) == true)
    {
      String message = ResourceBundleManager.getString("PAR_DEPLOY");
      m_logger.log(Level.INFO, message);
      StringBuffer filePath = new StringBuffer();

      filePath.append(ParamsManager.getParam("ORACLE_HOME")).append(File.separator);
      filePath.append(IEMCAConstants.PARFILE_PATH);
      ArrayList parListParamArray =
      DBControlUtil.preparePARDeployCmdList (filePath.toString());

      String[] parListParam = new String[parListParamArray.size()];
      parListParamArray.toArray(parListParam);

      if (PlatformInterface.executePARDeploy(parListParam, true, sid,
                        ParamsManager.getParam("EM_HOME"),
                        ParamsManager.getParam("ORACLE_HOME")) == false)
      {
        m_logger.log(Level.INFO, ResourceBundleManager.getString("ERROR_PAR_DEPLOY"));
      }
      else
      {
        m_logger.log(Level.INFO, ResourceBundleManager.getString("PAR_DEPLOY_SUCC"));
      }
    }
  }

  /* Writes the tag and the url at the top of the file and drops any
   * earlier entry that starts with the same tag.
   */
  public boolean addUrl(java.lang.String fileName,
                        java.lang.String tag, java.lang.String url)
  {
    // Name of original file
    String param = fileName;
    // The original is first copied to the temporary name. A failed copy returns false before
    // anything is written.
    String paramsXML = param;
    // Name of temp file
    String paramsXMLTmp = paramsXML + ".emca.util.tmp";

    // Message to be written to log file
    String message = ResourceBundleManager.getString("UPDATE_FILE"
                                                     , new String[]{paramsXML});

    m_logger.log(Level.CONFIG, message);

    // First backup the file that we will have to modify
    if (FileUtil.backupFile(paramsXML, paramsXMLTmp) == false)
    {
      return false;
    }

    BufferedReader fileReader = null;
    BufferedWriter fileWriter = null;
    FileReader in = null;
    FileWriter out = null;
    try
    {
      in = new FileReader(paramsXML);
      // Opening the FileWriter truncates that temporary file, so it is rebuilt: the label line,
      // the URL line and a blank line first, then the old content.
      out = new FileWriter(paramsXMLTmp);

      fileReader = new BufferedReader(in);
      fileWriter = new BufferedWriter(out);

      // Write the selected Url first
      message = "Writing the selected url to readme.txt ";
      m_logger.log(Level.CONFIG, message);

      fileWriter.write(tag, 0, tag.length()); 
      fileWriter.newLine();

      fileWriter.write(url, 0, url.length());
      fileWriter.newLine();
      fileWriter.newLine();

      // Read every line from readme.txt and write to a tmp file 
      // in a loop. If a line begins with the tag, skip it together
      // with the two lines that follow it.
      String lineRead = null;
      while ((lineRead = fileReader.readLine()) != null)
      {
        // The match works because this same method writes each entry as label, URL and blank line.
        // A block cut short at end of file simply ends the copy.
        if (lineRead.startsWith(tag))
        {
          message = "Removing existing entries from readme.txt " + lineRead;
          m_logger.log(Level.CONFIG, message);

          if ((lineRead = fileReader.readLine()) == null ||
              (lineRead = fileReader.readLine()) == null)
            break;
        }
        else
        {
          fileWriter.write(lineRead, 0, lineRead.length());
          fileWriter.newLine();
        }
      }
    }
    catch (Exception ioe)
    {
      message = ResourceBundleManager.getString("ERROR_UPDATE"
                                                , new String[]{paramsXML});
      m_logger.log(Level.CONFIG, message);
      return false;
    }
    finally
    {
      // Each stream is closed in its own try, so one failure does not stop the others; closing the
      // buffered writer flushes the rebuilt content.
      try
      {
        if(fileReader != null)
          fileReader.close();
      }
      catch (Exception e){}

      try
      {
        if(fileWriter != null)
          fileWriter.close();
      }
      catch (Exception e){}

      try
      {
        if(in != null)
          in.close();
      }
      catch (Exception e){}

      try
      {
        if(out != null)
          out.close();
      }
      catch (Exception e){}
    }

    // Copy the temp file onto the original file
    try
    {
      // The rebuilt temporary file replaces the original and is deleted only after a successful
      // copy. A read or write failure above returns false, leaving the original untouched.
      FileUtil.copyFile(paramsXMLTmp, paramsXML, null, false);
      message = ResourceBundleManager.getString("UPDATE_COMPLETE"
                                                , new String[]{paramsXML});

      m_logger.log(Level.CONFIG, message);
    }
    catch (Exception ioe)
    {
      message = ResourceBundleManager.getString("ERROR_WRITE_FILE"
                                                , new String[]{paramsXML});
      m_logger.log(Level.CONFIG, message, ioe);
      return false;
    }
    (new File (paramsXMLTmp)).delete();
    return true;
  }
}
