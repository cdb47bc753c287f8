package oracle.sysman.emcp;

import java.io.File;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.sysman.assistants.util.OsUtilsBase;
import oracle.sysman.emSDK.emd.dtd.TargetInstance;
import oracle.sysman.emcp.exception.EMConfigException;
import oracle.sysman.emcp.resource.ResourceBundleManager;
import oracle.sysman.emcp.target.TargetManager;
import oracle.sysman.emcp.util.CentralAgentUtil;
import oracle.sysman.emcp.util.ClusterUtil;
import oracle.sysman.emcp.util.DBControlUtil;
import oracle.sysman.emcp.util.EMCALogManager;
import oracle.sysman.emcp.util.GeneralUtil;

/**
 * Entry point for the EM configuration operations.
 */

public class EMConfig implements IEMCAConstants
{
  /**
   * Holds the value of oracle.installer.oui_loc as it was when this class was loaded.
   * restoreOuiLoc puts the property back to this value.
   */
  private static String       ouiLocRestore = null;
  static
  {
    if (ouiLocRestore == null)
    {
      ouiLocRestore = System.getProperty("oracle.installer.oui_loc");
    }
  }

  private static Logger m_logger = EMCALogManager.getLogger();
  private static String ls = System.getProperty("line.separator");
  /**
   * Called in the finally block of nearly every method here, so any change made to
   * oracle.installer.oui_loc during a call does not outlast the call. If the property was absent
   * at class load, it is removed instead of set.
   */
  public static void restoreOuiLoc(){
    if(ouiLocRestore != null){
      System.setProperty("oracle.installer.oui_loc", ouiLocRestore);
      m_logger.log(Level.CONFIG, "Restoring oracle.installer.oui_loc to " + ouiLocRestore);
    }else{
      // The property is removed through the live Properties object, which is then installed again
      // as the system properties.
      Properties pp = System.getProperties();
      pp.remove("oracle.installer.oui_loc");
      System.setProperties(pp);
    }
  }
  /**
   * This is the method which needs to be called after setting any operation
   * that user needs to execute. 
   * 
   * @throws EMConfigException If its a warning all the details about the
   * failure can be found in the log file.
   */
  public void perform() throws EMConfigException
  {
    //Nothing to do if the EM software is not installed
    if(!isEMSoftwareInstalled()){
      return;
    }

    try 
    {
      EMConfigException ee = null;
      // Log files are added first, so the message naming the log file and every later log line go
      // to the per-target log.
      addLogFile();
      String msg = ResourceBundleManager.getString("OPERATION_LOGGED_AT",
                                                   new String[] {EMCALogManager.getLogFile()});
      m_logger.log(Level.INFO, msg);
      Object force_addInstance_failure= null;
      try{
        if(ClusterUtil.isCRSInstalled())
        {
        }
      }catch(Throwable cli_t){
        String exc_cli_msg = cli_t.getLocalizedMessage();
        m_logger.log(Level.CONFIG, "Could not determine if CRS is installed:", cli_t);
        m_logger.log(Level.CONFIG, "Cluster Error Message: " + cli_t.getMessage());
      }

      addOracleHomeToCache();
      setDefaultMode();
      EMCALogManager.logMetrics("perform START");
      // Steps run in this fixed order. Any EMConfigException from the first three stops the run.
      // Warnings from the last two are collected so that both still run.
      try
      {
        (new EMDBPreConfig()).invoke();
        (new EMReposConfig()).invoke();
        (new EMDBCConfig()).invoke();
        try
        {
          (new EMAgentConfig()).invoke();
        }
        catch(EMConfigException emce) //Warnings are collected so that the remaining steps still run
        {
          ee = processEMConfigException(ee,emce);
        }
        try
        {  
          (new EMDBPostConfig()).invoke();
        }
        catch(EMConfigException emce)
        {
          ee = processEMConfigException(ee,emce);
        }
        // The collected warning is thrown only after every step has run.
        if(ee != null)
        {
          m_logger.log(Level.CONFIG, ee.getWarningMessage());
          m_logger.log(Level.CONFIG, "Passing warning to the caller: ");
          throw ee;
        }
        else
        {
          EMCALogManager.logMetrics("perform END");
        }
      }
      catch(Exception ee1)
      {
        // Only the merged warning thrown just above passes through unchanged. Any other exception,
        // including a non-warning EMConfigException from a step, is replaced by a new
        // EMConfigException.
        if(ee1.equals(ee))
        {
          throw ee;
        }
        else
        {
          //Setup a translatable message
          String msg1 = ee1.getLocalizedMessage();
          // The message becomes the original text, a line break and the log file hint, so the
          // caller is pointed at the log.
          msg1 = msg1 + System.getProperty("line.separator") +
          ResourceBundleManager.getString("REFER_LOG_FILE", new String[] {EMCALogManager.getLogFile()});
          m_logger.log(Level.SEVERE, msg1);
          m_logger.log(Level.CONFIG, "Stack Trace: ", ee1);
          EMConfigException ece = new EMConfigException(msg1);
          throw ece;
        }
      }
      finally
      {
        // Runs on success, warning and failure alike, so lock files and the SQL engine are
        // released on every path out of the steps.
        restoreOuiLoc();
        EMCALogManager.removeLockFiles();
        GeneralUtil.endSQLEngine();
      }
      
    } 
    catch(Throwable th) 
    {
      String msg = th.getLocalizedMessage();
      m_logger.log(Level.CONFIG, "EM Configuration Exception:", th);
      m_logger.log(Level.CONFIG,"Stack Trace:" + th.getMessage());

      /* Errors and EMConfigExceptions are passed on as they are,
         anything else is wrapped in a new EMConfigException.
       */
      if(th instanceof Error)
      {
        throw (Error)th;
      }
      else if(th instanceof EMConfigException)
      {
        throw (EMConfigException)th;
      }      
            
      // Checked exceptions other than EMConfigException are wrapped, and the original is kept as
      // the cause.
      EMConfigException emce = new EMConfigException(msg);
      emce.initCause(th);
      throw emce;
    } // catch block ends
  }

  /**
   * Merges a warning got from an operation with the warning of a previous
   * operation, so that the previous warning is not lost. 
   * @param preExe received from the previous operation, if the operation has not thrown any 
   * exception this variable will have null value. 
   * @param newExe the exception thrown by the current operation
   * @return - The exception object reference based on the previous and new excpetion objects. 
   * @throws oracle.sysman.emcp.exception.EMConfigException if newExe is not a warning
   */
  static EMConfigException processEMConfigException(EMConfigException preExe, EMConfigException newExe) throws EMConfigException 
  {
    // A non-warning failure is rethrown at once, so it aborts the remaining steps. A hard failure
    // in agent configuration therefore skips post configuration.
    if (newExe.isWarning() == false) 
    {
        throw newExe;
    }
    if (preExe != null) 
    {
        // Both warnings are kept, with a blank line between them: "A" and "B" become "A" + ls + ls
        // + "B".
        String msg = preExe.getWarningMessage() + EMConfig.ls + EMConfig.ls + newExe.getWarningMessage();
        newExe = new EMConfigException(msg, true);
    }
    EMConfig.restoreOuiLoc();
    return newExe;
  }

  /**
   * Sets the CLUSTER Configuration mode.
   * @param isClusterConfig true for cluster configurations, false otherwise.
   */
  public void setIsClusterConfig(boolean isClusterConfig)
  {
    ParamsManager.setFlag("-cluster", isClusterConfig);
  }

  /**
   * Sets whether the Email notification settings are updated.
   * @param flag this is a boolean as of now
   */
  public void setUpdateEMDEmail(boolean flag)
  {
    ParamsManager.setFlag("UPDATE_EMAIL", flag);
  }

  /**
   * Sets whether the repository creation is skipped.
   * @param skipRepos 
   */
  public void setSkipRepos(boolean skipRepos)
  {
    // The flag is inverted: skipping the repository clears "create".
    ParamsManager.setFlag("create", !(skipRepos));
  }

  public void setUsesASM(boolean isASMSetup)
  {
    //No-op
  }

  public void setIsCentralMode(boolean isCentralMode)
  {
    ParamsManager.setFlag("centralAgent", isCentralMode);
  }

  /**
   * @param flag to specify weather backup performed automatically 
   */
  public void setAutomaticBackup(boolean flag)
  {
    ParamsManager.setFlag("-backup", flag);
  }
  /**
   * Sets the Deconfigure mode for the given sid.
   */
  
  public void setDeleteDB(String sid){
    ParamsManager.setDeconfigureDB(null,sid);
    restoreOuiLoc();
  }
  
  public void setAddNode(String sid,String existingNode,String newNode){
      ParamsManager.setAddDBInst(sid, existingNode, newNode);
      restoreOuiLoc();
  }
  
  public void setDeleteNode(String sid,String healthyNodeName,String cleanUpNodeName){
    ParamsManager.setDeleteDBInst(sid, healthyNodeName, cleanUpNodeName);
    restoreOuiLoc();
  }
  
  /**
   * Config check is not supported, this option is ignored.
   * @param configCheck
   */
  public void setPerformConfigCheck(boolean configCheck)
  {
  }

  public void setConsoleLogging(boolean consoleLoggingEnabled)
  {
    ParamsManager.setConsoleLogging(consoleLoggingEnabled);
    restoreOuiLoc();
  }

  void setIsInView(boolean isClusterConfig)
  {
    ParamsManager.setFlag("-view", isClusterConfig);
    restoreOuiLoc();
  }
  
  /**
   * This function will clear all state for this static class 
   */
  public void clearState()
  {
    // ParamsManager is static, so this clears the parameters for every EMConfig instance, not just
    // this one.
    m_logger.log(Level.CONFIG, "clearState() invoked");
    ParamsManager.clearParams();
    restoreOuiLoc();
  }
  
  /**
   * determine if install time has been performed by checking for the presence of the 
   * SDK or config installer jar files and of the OUI directory. 
   * @return true if EM is installed, false otherwise. 
   */
  private static boolean isEMSoftwareInstalled()
  {
    // The home is read from the ORACLE_HOME system property. In restore mode the SRC_OH parameter
    // is used instead.
    String ORACLE_HOME = System.getProperty("ORACLE_HOME");
    
    //In case of restore check the source home
    if(ParamsManager.getFlag("-restore"))
    {
      ORACLE_HOME = ParamsManager.getParam("SRC_OH");
    }
    
    String sdkjarPath  = ORACLE_HOME + File.separator + EMAGENTSDKJAR_PATH;
    String parcelPath  = ORACLE_HOME + File.separator + EMCONFIGINSTALLERJAR_PATH;
    String installerlibDir  = ORACLE_HOME + File.separator + "oui";
    
    File f1 = new File(sdkjarPath);
    File f2 = new File(parcelPath);
    File f3 = new File(installerlibDir);

    // Either jar is enough to count as installed. Only when both are missing is EM reported as not
    // installed.
    if(!f1.exists() && !f2.exists())
    {
      m_logger.log(Level.CONFIG,
                   "Enterprise Manager software is not installed in " + ORACLE_HOME + ".So Dbcontrol will not be configured for " + ORACLE_HOME);
      restoreOuiLoc();
      return false;
    }
    
    // The oui directory under the home, for example /u01/oh/oui, is required as well.
    if(!f3.exists()){
      m_logger.log(Level.WARNING,
          "OUI is not installed in " + ORACLE_HOME + ". No EM-specific actions can be performed. ");
      restoreOuiLoc();
      return false;
    }
    
    restoreOuiLoc();
    return true;
  }
  /**
   * Provides a utility to the caller which tells weather db control/central agent 
   * configured for sid or not. 
   * @param sID the sid for which execution is being done. 
   * @return true if conifigured, false otherwise. 
   */
  public boolean isEMConfigured(String sID)
  {
    try{
    return isEMConfigured(ParamsManager.getParam("ORACLE_HOME"), sID);
    }finally{
      restoreOuiLoc();
    }
  }
  /**
   * Provides a utility to the caller which tells weather db control/central agent 
   * configured for sid or not. 
   * @param oracleHomeFromCaller oracle home for which execution is being done. 
   * @param sID the sid for which execution is being done. 
   * @return true if conifigured, false otherwise. 
   */
  public boolean isEMConfigured(String oracleHomeFromCaller, String sID)
  {
    try{
    //If EM is not installed get out now.
    if(!isEMSoftwareInstalled())
    {
      return false;
    }
    m_logger.log(Level.CONFIG, "isEMConfigured for DB: " + sID);
    if(sID == null || sID.length() == 0)
    {
      return false;
    }
    
    // DB Control is checked first. The central agent is only checked when DB Control is not
    // configured.
    if(isDBConsoleConfigured(oracleHomeFromCaller, sID) || isCentralAgentConfigured(oracleHomeFromCaller, sID))
    {
      return true;
    }
    else
    {
      return false;
    }
    }finally{
      restoreOuiLoc();
    }

  }
  /**
   * Get EM configuration type of the DB passed as input
   * @param sID the sid for which execution is being done. 
   * @return 0 if EM is not configured.
   *              1 if EM db control configured
   *              2 if EM central agent configured
   */
  public int getEMConfigurationType (String sID)
  {
    try{
    //If EM is not installed get out now.
    if(!isEMSoftwareInstalled())
    {
      return 0;
    }
    boolean isClusterConfig = ParamsManager.getFlag("-cluster");
    m_logger.log(Level.CONFIG, "getEMConfigurationType for DB: " + sID);
    if(sID == null || sID.length() == 0)
    {
      return 0;
    }
    //sID maybe db_unique_name of RAC target
    //In cluster mode isDBConsoleConfigured() takes the db_unique_name.
    //Return 0 if no local sid is found for the db_unique_name
    if(isClusterConfig)
    {
      // Side effect: the given name is stored as DB_UNIQUE_NAME and stays set after this call.
      ParamsManager.setParam("DB_UNIQUE_NAME", sID);
      String localSid = ParamsManager.getLocalSID(isClusterConfig, ParamsManager.getParam("MODIFY_SID"));
      if(localSid == null || localSid.length() == 0)
      {
        return 0;
      }
    }
    
    // DB Control is checked first, so 1 is returned when both DB Control and a central agent are
    // configured.
    if(isDBConsoleConfigured(sID))
    {
      return 1;
    }
    if(isCentralAgentConfigured(sID))
    {
      return 2;
    }
    return 0;
    }finally{
      restoreOuiLoc();
    }
  }
  
  /**
   * This takes the sID for which caller wants to find if DB Control
   * is configured or not.
   * @param sID the sid for which caller wants to find if DBControl is configured or not.
   * @return true if DBControl is configured for the passed in sid, false otherwise.
   */
  public boolean isDBConsoleConfigured(String sID)
  {
    try{
    return isDBConsoleConfigured(ParamsManager.getParam("ORACLE_HOME"), sID);
    }finally{
      restoreOuiLoc();
    }
  }

  /**
   * This takes the sID for which caller wants to find if DB Control
   * is configured or not.
   * For cluster configurations sID is the db_unique_name and the local sids
   * of that database are checked.
   * @param oracleHomeFromCaller oracle home for which execution is being done.
   * @param sID the sid for which caller wants to find if DBControl is configured or not.
   * @return true if DBControl is configured for the passed in sid, false otherwise.
   */
  public boolean isDBConsoleConfigured(String oracleHomeFromCaller, String sID)
  {
    try{
    //If EM is not installed get out now.
    if(!isEMSoftwareInstalled())
    {
      return false;
    }
    int rc = 0;
    boolean isClusterConfig = ParamsManager.getFlag("-cluster");
    String sids[] = null;
    String localHost = null;
    localHost = ParamsManager.getLocalHost();
    String localNode = ClusterUtil.getLocalNode(ParamsManager.getFlag("-cluster"));
    if(isClusterConfig)
    {

        //For RAC if sID is passed it has to be db_unique_name
        ParamsManager.setParam("DB_UNIQUE_NAME", sID);
        
        if(sID == null || sID.length() == 0)
        {
          return false;
        }
        sids = ParamsManager.getLocalSids();
    }
    else
    {
      // Outside a cluster the sid is passed on as a single entry, without a null or empty check.
      sids = new String[] {
        sID
      };
    }
    return DBControlUtil.isAnyDBConsoleConfigured(sids, localHost, localNode, oracleHomeFromCaller);
    }finally{
      restoreOuiLoc();
    }
  }
  
  /**
   * This takes the sID for which caller wants to find if Central Agent
   * is configured or not.
   * @param sID the sid for which caller wants to find if Central Agent is configured or not.
   * @return true if EM Central Agent is configured for the passed in sid, false otherwise.
   */
  public boolean isCentralAgentConfigured(String sID)
  {
    try{
    return isCentralAgentConfigured(ParamsManager.getParam("ORACLE_HOME"), sID);
    }finally{
      restoreOuiLoc();
    }
  }

  /**
   * This takes the sID for which caller wants to find if Central Agent
   * is configured or not.
   * For cluster configurations sID is the db_unique_name and the local sids
   * of that database are checked.
   * @param oracleHomeFromCaller oracle home for which execution is being done.
   * @param sID the sid for which caller wants to find if Central Agent is configured or not.
   * @return true if EM Central Agent is configured for the passed in sid, false otherwise.
   */
  public boolean isCentralAgentConfigured(String oracleHomeFromCaller, String sID)
  {
    try{
    //If EM is not installed get out now.
    if(!isEMSoftwareInstalled())
    {
      return false;
    }
    int rc = 0;
    boolean isClusterConfig = ParamsManager.getFlag("-cluster");
    String sids[] = null;
    String localHost = null;
    localHost = ParamsManager.getLocalHost();
    String localNode = ClusterUtil.getLocalNode(ParamsManager.getFlag("-cluster"));
    if(isClusterConfig)
    {

        //For RAC if sID is passed it has to be db_unique_name
        ParamsManager.setParam("DB_UNIQUE_NAME", sID);
        
        if(sID == null || sID.length() == 0)
        {
          return false;
        }
        sids = ParamsManager.getLocalSids();
    }
    else
    {
      sids = new String[] {
        sID
      };
    }
    return CentralAgentUtil.isAnyCentralAgentConfigured(sids, localHost, localNode, oracleHomeFromCaller);
    }finally{
      restoreOuiLoc();
    }
  }
  
  /**
   * This takes the sID for which caller wants to find if Central Agent
   * is configured or not.
   * For cluster configurations sID is the db_unique_name and the local sids
   * of that database are checked.
   * @param oracleHomeFromCaller oracle home for which execution is being done.
   * @param sID the sid for which caller wants to find if Central Agent is configured or not.
   * @param agentBaseDir to check that Central Agent is configured with home agent base dir
   * @return true if EM Central Agent is configured with input agent base dir, false otherwise.
   */
  public boolean isCentralAgentConfigured(String oracleHomeFromCaller, String sID, String agentBaseDir)
  {
    try{
    //If EM is not installed get out now.
    if(!isEMSoftwareInstalled())
    {
      return false;
    }
    int rc = 0;
    boolean isClusterConfig = ParamsManager.getFlag("-cluster");
    String sids[] = null;
    String localHost = null;
    localHost = ParamsManager.getLocalHost();
    String localNode = ClusterUtil.getLocalNode(ParamsManager.getFlag("-cluster"));
    if(isClusterConfig)
    {

        //For RAC if sID is passed it has to be db_unique_name
        ParamsManager.setParam("DB_UNIQUE_NAME", sID);
        
        if(sID == null || sID.length() == 0)
        {
          return false;
        }
        sids = ParamsManager.getLocalSids();
    }
    else
    {
      sids = new String[] {
        sID
      };
    }
    // Same as the two-argument form, but the match also requires the given agent base dir.
    return CentralAgentUtil.isAnyCentralAgentConfigured(sids, localHost, localNode, oracleHomeFromCaller, agentBaseDir);
    }finally{
      restoreOuiLoc();
    }
  }
  
  /**
   * This is a support routine to allow library users to get the repository URL
   * message that they will see at the end of an execution. 
   * @return the message, or null if EM is not installed.
   */
  public String getRepositoryURLMessage()
  {
    try{
    //If EM is not installed get out now.
    if(!isEMSoftwareInstalled())
    {
        return null;
    }
    return EMDBPostConfig.getRepositoryURLMessage();
    }finally{
      restoreOuiLoc();
    }
  }

  public String getPostConfigMessage()
  {
    try{
    //If EM is not installed get out now.
    if(!isEMSoftwareInstalled())
    {
      return null;
    }
    return EMDBPostConfig.getPostConfigMessage();
    }finally{
      restoreOuiLoc();
    }
  }

  /**
   * Returns a list of db targets names known to the agent.
   * @return String[] of target names, or null if there are none.
   *
   * @throws Exception
   */
  public String[] getOracleDatabaseTargets() throws Exception
  {
    try{
    //If EM is not installed get out now.
    if(!isEMSoftwareInstalled())
    {
       return null;
    }

    String em_agent_home = ParamsManager.getParam("EM_HOME");
    // The same EM_HOME value is passed for both home arguments.
    TargetInstance targets[] = TargetManager.listTargets("oracle_database", false, em_agent_home, em_agent_home);
    // An empty target list is returned as null, not as an empty array.
    if (targets == null || targets.length == 0) 
    {
       m_logger.log(Level.CONFIG, "No \'oracle_database\' type targets found.  No other database instance is configured to be managed by EM");
       return null;
    }
      
    String targetNames[] = new String[targets.length];
      
    for (int i = 0;i < targets.length;i++) 
    {
       targetNames[i] = targets[i].getName();
    }
      
    return targetNames;
    }finally{
      restoreOuiLoc();
    }
    
  }
  /**
   * Getter for the CentralAgent
   * @return Properties with the home and URL of the central agent,
   * empty if EM is not installed.
   */
  public static Properties getCentralAgentHomeAndURL()
  {
    try{
    //If EM is not installed get out now.
    if(!isEMSoftwareInstalled())
    {
       // Callers get an empty Properties, never null, when EM is not installed.
       return new Properties();
    }
    return CentralAgentUtil.getCentralAgentHomeAndURL();
    }finally{
      restoreOuiLoc();
    }
  }
   /**
   * Getter for the CentralAgent
   * @return Properties with the URLs and home of the central agent,
   * empty if EM is not installed.
   */
  public static Properties getURLAndCentralAgentHome()
  {
    try{
    //If EM is not installed get out now.
    if(!isEMSoftwareInstalled())
    {
       return new Properties();
    }
    return CentralAgentUtil.getURLAndCentralAgentHome();
    }finally{
      restoreOuiLoc();
    }
   }

  /**
   * This pushes the oracle home and the source oracle home to the cache 
   * for the nodes of the node list. 
   * This is used for cluster, add instance and delete instance operations, 
   * for anything else this will not do anything. 
   */
  void addOracleHomeToCache()
  {
    try{
    // Runs only for cluster, add instance and delete instance operations. Returns with no effect
    // when the node list is empty.
    if(ParamsManager.getFlag("-cluster") == false && 
       ParamsManager.getFlag("-addInst") == false && 
       ParamsManager.getFlag("-deleteInst") == false)
     {
       return;
     }

    
    String oh = ParamsManager.getParam("ORACLE_HOME");
    String nodeList[] = ParamsManager.getNodeList();
    
    if(nodeList == null || nodeList.length == 0)
    {
      return;
    }
    
    if(oh != null && oh.length() != 0)
    {
      // The result is not used. The call is made for the caching described above, for both the
      // home and the source home.
      ClusterUtil.isShared(oh, nodeList, true);
    }
    
    oh = ParamsManager.getParam("SRC_OH");
    if(oh != null && oh.length() != 0)
    {
      ClusterUtil.isShared(oh, nodeList, true);
    }
    }finally{
      restoreOuiLoc();
    }
  }
  /**
   * This adds the log file for the opeation been executed. 
   */
  void addLogFile()
  {
    try{
    String logFile = ParamsManager.getParam("LOG_FILE");
    if(logFile != null && logFile.length() != 0)
    {
      EMCALogManager.addLogFile(logFile);
    }

    //Log file per target name
    addEMCALogFile();
    }finally{
      restoreOuiLoc();
    }
  }

  void addEMCALogFile()
  {
    try{
    Object pm_dbuniquename = null;
    String oh = ParamsManager.getParam("ORACLE_HOME");
    OsUtilsBase oub = OsUtilsBase.getOsUtils();
    String oracleBase = oub.getOracleBase(oh);
    
    m_logger.log(Level.CONFIG, "ORACLE_BASE :" + oracleBase);
    
    // For a restore the source home is used to find the database. ORACLE_BASE above is still taken
    // from ORACLE_HOME.
    if(ParamsManager.getFlag("-restore"))
    {
      String srcOh = ParamsManager.getParam("SRC_OH");
      if(srcOh != null && srcOh.length() > 0)
      {
        //then oh = source - oh
        oh = srcOh;
      }
    }
    
    if(ParamsManager.getFlag("-addInst") || ParamsManager.getFlag("-deleteInst"))
    {
      if(ParamsManager.getFlag("db"))
      {
        // The log goes under <ORACLE_BASE>/<LOG_DIR>/<DB_UNIQUE_NAME>/<MODIFY_SID>, for example
        // /u01/app/oracle/<LOG_DIR>/orcl/orcl1.
        EMCALogManager
          .addEMCALogFile(oracleBase + 
                          File.separator + 
                          LOG_DIR + 
                          File.separator + 
                          ParamsManager.getParam("DB_UNIQUE_NAME") + 
                          File.separator + 
                          ParamsManager.getParam("MODIFY_SID"));
      }
      else
      {
        try
        {
          //Use the localSID if not found in DBUN conatiner 
          String localSID = ParamsManager.getLocalSID(ParamsManager.getFlag("-cluster"), ParamsManager.getParam("MODIFY_SID"));
          //Get the DBUniqueName from ASM\ or from Instance

          String sID = new DatabaseChecks(oh, localSID, ParamsManager.getParam("ASM_USER_PWD")).getDbUniqueName();
          // The unique name from the database is preferred. Without it the log goes directly under
          // <LOG_DIR>/<MODIFY_SID>.
          if(sID != null && sID.length() > 0)
          {
            EMCALogManager
              .addEMCALogFile(oracleBase + 
                              File.separator + 
                              LOG_DIR + 
                              File.separator + 
                              sID + 
                              File.separator + 
                              ParamsManager.getParam("MODIFY_SID"));
          }
          else
          {
            EMCALogManager
              .addEMCALogFile(oracleBase + 
                              File.separator + 
                              LOG_DIR + 
                              File.separator + 
                              ParamsManager.getParam("MODIFY_SID"));
          }
        }
        catch(Exception e)
        {
          // Choosing the log file never aborts the operation. Failures are only logged, and the
          // default log stays in use.
          m_logger.log(Level.CONFIG, e.getLocalizedMessage(), e);
        }
      }
    }
    else if((ParamsManager.getFlag("-config") || ParamsManager.getFlag("-deconfig")) && !ParamsManager.getFlag("db"))
    {
        try
        {
          //Use the localSID if not found in DBUN conatiner 
          String localSID = ParamsManager.getLocalSID(ParamsManager.getFlag("-cluster"));
          //Get the DBUniqueName from ASM\ or from Instance

          String sID = new DatabaseChecks(oh, localSID, ParamsManager.getParam("ASM_USER_PWD")).getDbUniqueName();
          if(sID != null && sID.length() > 0)
          {
            EMCALogManager.addEMCALogFile(oracleBase + File.separator + LOG_DIR + File.separator + sID);
          }
          else
          {
            // If neither the unique name nor the local sid is known, no per-target log file is
            // added.
            if(localSID != null && localSID.length() > 0)
            {
              EMCALogManager.addEMCALogFile(oracleBase + File.separator + LOG_DIR + File.separator + localSID);
            }
          }
        }
        catch(Exception e)
        {
          m_logger.log(Level.CONFIG, e.getLocalizedMessage(), e);
        }
    }
    else
    {
      // Side effect: -repos and -reconfig turn on the db flag, and later steps see it.
      if(ParamsManager.getFlag("-repos") || ParamsManager.getFlag("-reconfig"))
      {
        //Default to DB mode
        ParamsManager.setFlag("db", true);
      }
      // Log File to be per db_unique name
      String dbuniquename = ParamsManager.getParam("DB_UNIQUE_NAME");

      if((ParamsManager.getFlag("db") || ParamsManager.getFlag("asm")) && (dbuniquename == null || dbuniquename.length() == 0))
      {
        try
        {
          //Use the localSID if not found in DBUN conatiner 
          String localSID = ParamsManager.getLocalSID(ParamsManager.getFlag("-cluster"));
          //Get the DBUniqueName from ASM\ or from Instance

          dbuniquename = new DatabaseChecks(oh, localSID, ParamsManager.getParam("SYS_PWD")).getDbUniqueName();
        }
        catch(Exception e)
        {
          m_logger.log(Level.CONFIG, e.getLocalizedMessage(), e);
        }
      }

      // The base log directory is only used when no usable log directory is set already.
      if(dbuniquename == null || dbuniquename.length() == 0)
      {
        String logDir = EMCALogManager.getLogDir();
        if(logDir == null || logDir.length() == 0 || !new File(logDir).isDirectory())
        {
          EMCALogManager.addEMCALogFile(oracleBase + File.separator + LOG_DIR);
        }
      }
      else
      {
        EMCALogManager.addEMCALogFile(oracleBase + File.separator + LOG_DIR + File.separator + dbuniquename);
      }
    }
    }finally{
      restoreOuiLoc();
    }
    
  }

  /**
   * Loads ParamsManager with required defaults when no operation mode is set. 
   */
  private void setDefaultMode()
  {
    try{
    // These are the operation flags. If none is set, the run defaults to configuring a database. A
    // new operation flag must be added to this list, or setting it alone would also turn on
    // -config.
    if(!(ParamsManager.getFlag("-config") || ParamsManager.getFlag("-deconfig") || ParamsManager.getFlag("-repos") || 
         ParamsManager.getFlag("-addInst") || ParamsManager.getFlag("-deleteInst") || ParamsManager.getFlag("-reconfig") || 
         ParamsManager.getFlag("-upgrade") || ParamsManager.getFlag("-restore") || ParamsManager.getFlag("-updateProps") ||
         ParamsManager.getFlag("-updateTargets") || ParamsManager.getFlag("-startDBControl") || ParamsManager.getFlag("-stopDBControl") ||
          ParamsManager.getFlag("-displayConfig") || ParamsManager.getFlag("-migrate")) )
    {
      /*
       * Default is to configure the database
       */
      ParamsManager.setFlag("-config", true);
      // DB Control is only defaulted on when central agent mode was not chosen.
      if(!ParamsManager.getFlag("centralAgent"))
      {
        ParamsManager.setFlag("dbcontrol", true);
      }
      ParamsManager.setFlag("db", true);
    
    }
    }finally{
      restoreOuiLoc();
    }
    
  }
  /**
  * This function returns the EMCA script to the caller of this function,
  * after applying the default mode. 
  * @return String for command to be executed. 
  */
  public String getEMCAScript()
  {
    try{
    //If EM is not installed get out now.
    if(!isEMSoftwareInstalled())
    {
      return null;
    }
    // Applies the default mode before building the script. The default flags stay set in
    // ParamsManager afterwards.
    setDefaultMode();
    return ParamsManager.getEMCAScript();
    }finally{
      restoreOuiLoc();
    }
  }

  /**
   * This function provides a way of updating the EM props files configured by EM.
   * @param oracleHomeFromCaller oracle home for target getting updated. 
   * @param sys_pass sys password
   * @param unVal list of properties which needs to be modified 
   * @param updateClusterTemplates, true if the properties are to be updated for the cluster
   * @throws EMConfigException 
   */
  public void updateEMProps(String oracleHomeFromCaller, String sys_pass, Properties unVal, boolean updateClusterTemplates)
    throws EMConfigException
  {
    //If EM is not installed get out now.
    if(!isEMSoftwareInstalled())
    {
      return;
    }
    // The installed check is repeated inside perform. This early return just avoids changing the
    // mode when it would not run.
    ParamsManager.setUpdatePropsMode(oracleHomeFromCaller, sys_pass, null, unVal, updateClusterTemplates);
    perform();
  }

  public void updateStateDirEMProps(String unCompatOH, String sys_pass, String stateDirVal, Properties unVal)
    throws EMConfigException
  {
    //If EM is not installed get out now.
    if(!isEMSoftwareInstalled())
    {
      return;
    }
    ParamsManager.setUpdatePropsMode(unCompatOH, sys_pass, stateDirVal, unVal, false);
    perform();
  }

  public void updateStateDirEMPropsCluster(String unCompatOH, String sys_pass, String stateDirVal, Properties unVal)
    throws EMConfigException
  {
    //If EM is not installed get out now.
    if(!isEMSoftwareInstalled())
    {
      return;
    }
    ParamsManager.setUpdatePropsMode(unCompatOH, sys_pass, stateDirVal, unVal, true);
    perform();
  }
  /**
   * Updates the agents' target of a listener that moved from listenerHome to oracleHome (its home
   * and listener.ora folder). No step renames a target, so newListenerName is not used.
   * @param oracleHome
   * @param listenerHome
   * @param oldListenerName
   * @param newListenerName
   * @param isClusterConfig
   * @param internalUse
   * @throws oracle.sysman.emcp.exception.EMConfigException
   */
  public static void migrateListener(String oracleHome, String listenerHome, String oldListenerName, String newListenerName, boolean isClusterConfig, String[] internalUse) throws EMConfigException{
    //If EM is not installed get out now.
    if(!isEMSoftwareInstalled()){
      return;
    }

    // ParamsManager state is static, so the mode set below is visible to this fresh instance's
    // perform.
    EMConfig emConfig = new EMConfig();
    ParamsManager.setUpdateListenerTargetMode(oldListenerName, listenerHome, oracleHome, null, isClusterConfig, internalUse);
    emConfig.perform();
  }
  
  public void migrateDBControlToCentralAgent(String oh,String sid, boolean bkupProps,String agentHome) 
    throws EMConfigException
  {
    //If EM is not installed get out now.
    if(!isEMSoftwareInstalled())
    {
      return;
    }
    ParamsManager.setMigrateModeDBCToCA(oh,sid,null, agentHome,bkupProps, false);
    perform();
  }


  public void migrateDBControlToCentralAgentRAC(String oh,String dbUniqueName, boolean bkupProps,String agentHome) 
    throws EMConfigException
  {
    //If EM is not installed get out now.
    if(!isEMSoftwareInstalled())
    {
      return;
    }
    ParamsManager.setMigrateModeDBCToCA(oh,null,dbUniqueName, agentHome,bkupProps, true);
    perform();
  }

  public static void stopDBControl(String oh,String sid) 
    throws EMConfigException {
    //If EM is not installed get out now.
    if(!isEMSoftwareInstalled()){
      return;
    }
    ParamsManager.setStopDBControlMode(oh,sid,null, false);
    new EMConfig().perform();
  }

  public static void stopRACDBControl(String oh,String dbUniqueName) 
    throws EMConfigException {
    //If EM is not installed get out now.
    if(!isEMSoftwareInstalled()){
      return;
    }
    ParamsManager.setStopDBControlMode(oh,null,dbUniqueName, true);
    new EMConfig().perform();
  }


  public static void startDBControl(String oh,String sid) 
    throws EMConfigException {
    //If EM is not installed get out now.
    if(!isEMSoftwareInstalled()){
      return;
    }
    ParamsManager.setStartDBControlMode(oh,sid,null, false);
    new EMConfig().perform();
  }

  public static void startRACDBControl(String oh,String dbUniqueName) 
    throws EMConfigException {
    //If EM is not installed get out now.
    if(!isEMSoftwareInstalled()){
      return;
    }
    ParamsManager.setStartDBControlMode(oh,null,dbUniqueName, true);
    new EMConfig().perform();
  }
  
  /**
   * Prints the host name for the value given after -h, or the local host
   * name if no value is given.
   * @param args -h for hostname. This function support only one hostname to be validated. 
   */
  public static void main(String args[])
  {
    for(int ctr = 0;ctr < args.length;ctr++)
    {
      if("-h".equals(args[ctr]))
      {
        // A trailing -h with no value prints the local host name. Otherwise ctr moves past the
        // value so it is not read as an option.
        if(++ctr >= args.length)
        {
          System.out.println(ParamsManager.getLocalHost());
        }
        else
        {
          String onlyHostName = args[ctr];
          if(onlyHostName == null || onlyHostName.length() == 0)
          {
            System.out.println(ParamsManager.getLocalHost());
          }
          else
          {
            // For example, "-h node1" prints ClusterUtil.getHostName("node1"). Each -h in the
            // arguments is handled in turn.
            System.out.println(ClusterUtil.getHostName(onlyHostName));
          }
        }
      }
    }
  }

    
}
