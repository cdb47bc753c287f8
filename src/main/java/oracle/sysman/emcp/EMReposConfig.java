/*
 * Runs the repository steps of the configuration tool, driven entirely by flags and parameters
 * read from ParamsManager. invoke is the entry point and runs the steps in a fixed order: stop
 * DBMS jobs when deconfiguring or migrating away, drop the repository, create it, then for
 * "-config" on a "db" target update the mail variables, unlock accounts, create the out-of-box
 * jobs and unlock the view account, and last upload configuration data. Each helper opens its own
 * SQLEngine or launches an external command and reports success as a boolean, which invoke turns
 * into an EMConfigException for the drop, create, unlock and upload steps. The only shared state
 * is the static logger and platform check.
 */
package oracle.sysman.emcp;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.sysman.assistants.util.OsUtilsBase;
import oracle.sysman.assistants.util.sqlEngine.SQLEngine;
import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;
import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.util.jdk.Platform;
import oracle.sysman.emcp.exception.EMConfigException;
import oracle.sysman.emcp.resource.ResourceBundleManager;
import oracle.sysman.emcp.util.ClusterUtil;
import oracle.sysman.emcp.util.EMCALogManager;
import oracle.sysman.emcp.util.FileUtil;
import oracle.sysman.emcp.util.GeneralUtil;
import oracle.sysman.emcp.util.PlatformInterface;
import oracle.sysman.emdrep.config.ConfigurationException;
import oracle.sysman.emdrep.config.EMSchemaConfiguration;

public class EMReposConfig
{
  private static Logger m_logger = EMCALogManager.getLogger();
  // 912 is the platform id reported for Windows
  private static boolean onWindows = Platform.getCurPlatform() == 912;

  public EMReposConfig()
  {
    this(null);
  }

  public EMReposConfig(Object emcpOperation)
  {
  }

  public int getWeight()
  {
    return 0;
  }

  public void abort()
  {
  }

  /**
   * Runs the full sequence with no operation name, a 0 to 0 progress range and no message key.
   */
  public boolean invoke()
  throws Exception
  {
    return invoke(null, 0, 0, null);
  }

  /**
   * Either returns true or throws: retCode starts true and is only reassigned from the two unlock
   * calls, and each false result is followed by a throw. Steps whose failure is only logged (job
   * removal, mail variables, out-of-box jobs) never stop the sequence.
   */
  public boolean invoke(String emcpOperation, int startPercentage, int endPercentage, String nMsgKey)
  throws Exception
  {
    // logging start message
    EMCALogManager.logMetrics("EM Repository Configuration START");

    boolean retCode = true;

    // Remove the DBMS jobs (if any) before we do anything else
    if ((ParamsManager.getFlag("-deconfig") && ParamsManager.getFlag("db") &&
        ParamsManager.getFlag("dbcontrol") && ParamsManager.getFlag("IS_DBCONTROL_CONFIGURED") && !ParamsManager.getFlag("-restore")) ||
        (ParamsManager.getFlag("-migrate") && ParamsManager.getFlag("migrateFromDBControl")))
    {
      // A failure here is only a warning, so the drop or create steps below still run.
      if (!stopDBMSJobs())
      {
        m_logger.log(Level.WARNING, ResourceBundleManager.getString("ERROR_REMOVE_DBMS_JOBS"));
      }
      else
      {
        m_logger.log(Level.CONFIG, ResourceBundleManager.getString("REMOVE_DBMS_JOBS_SUC"));
      }
    }

    // drop the existing repository
    if (ParamsManager.getFlag("drop"))
    {
      ParamsManager.checkListenerStatusForDBControl();

      m_logger.log(Level.INFO, ResourceBundleManager.getString("DROP_REPOS"));
      if (!dropRepository())
      {
        String errMsg2 = ResourceBundleManager.getString("ERROR_DROP_REPOS");
        m_logger.log(Level.SEVERE, errMsg2);
        // The file name shown to the user holds a "_<DATE>" placeholder from the resource bundle,
        // while dropRepository writes the real file as emca_repos_drop_yyyy_MM_dd_HH_mm_ss.log.
        m_logger.log(Level.INFO, ResourceBundleManager.getString("REFER_LOG_FILE",
          new String []{EMCALogManager.getLogDir() + File.separator + "emca_repos_drop" + "_<" + ResourceBundleManager.getString("DATE") + ">" +".log"}));
        throw new EMConfigException(errMsg2);
      }
      else
        m_logger.log(Level.INFO, ResourceBundleManager.getString("DROP_REPOS_SUCC"));
    }

    // create an EM repository
    if (ParamsManager.getFlag("create"))
    {
      // Runs after the drop, so a run that sets both "drop" and "create" rebuilds the repository
      // from scratch.
      if (!createRepository())
      {
        String errorMessage = ResourceBundleManager.getString("ERROR_CREATE_REPOS");
        m_logger.log(Level.SEVERE, errorMessage);
        m_logger.log(Level.INFO, ResourceBundleManager.getString("REFER_LOG_FILE",
          new String []{EMCALogManager.getLogDir() + File.separator + "emca_repos_create" + "_<" + ResourceBundleManager.getString("DATE") + ">" +".log"}));
        throw new EMConfigException(errorMessage);
      }
      else
        m_logger.log(Level.INFO, ResourceBundleManager.getString("CREATE_REPOS_SUCC"));
    }

    // Lets a migration into "dbcontrol" take the same mail, SYSMAN and out-of-box steps as a plain
    // "dbcontrol" configuration.
    boolean isMigrateToDB = ParamsManager.getFlag("-migrate") && ParamsManager.getFlag("migrateToDBControl");

    if (ParamsManager.getFlag("-config") && ParamsManager.getFlag("db"))
    {
      if (ParamsManager.getFlag("UPDATE_EMAIL") && (ParamsManager.getFlag("dbcontrol") || isMigrateToDB))
      {
        // The boolean result is not checked here, so a missing or unwritable variables file is
        // only logged.
        updateReposVars();
      }

      if (!ParamsManager.getFlag("-view"))
      {
        String errorMessage = ResourceBundleManager.getString("UNLOCK_ACCOUNTS_FAILURE");

        try
        {
          retCode = unlockAccounts();

          if (!retCode)
          {
            m_logger.log(Level.SEVERE, errorMessage);
            throw new EMConfigException(errorMessage);
          }
          else
            m_logger.log(Level.CONFIG, "Successfully unlocked relevant accounts");
        }
        catch (SQLFatalErrorException e)
        {
          // Line separators are stripped so the SQL error fits in a one-line bracketed suffix;
          // with separator "\n", a message "a\nb" becomes "a b" without the space, i.e. "ab",
          // giving "<failure text> [ab]".
          String lineSeparator = System.getProperty("line.separator");
          String errMsg = e.getMessage().replaceAll(lineSeparator, "");
          errorMessage = errorMessage + " [" + errMsg + "]";
          EMConfigException exception = new EMConfigException(ResourceBundleManager.getString(errorMessage));
          // Keeps the SQLFatalErrorException as the cause so its stack trace survives the rethrow.
          exception.initCause(e);
          throw  exception;
        }
      }

      // Runs after unlockAccounts, which under this same condition updates the SYSMAN account that
      // createOutOfBoxJobs then connects as.
      if (!ParamsManager.getFlag("-view") && (ParamsManager.getFlag("dbcontrol") || isMigrateToDB))
      {
        boolean outOfBoxOK = createOutOfBoxJobs();
        // A failure is logged at CONFIG level only and does not change retCode.
        if (!outOfBoxOK)
        {
          m_logger.log(Level.CONFIG, "emreposoutofbox.sql failed. This may be caused by the re-running of this script if the database has already been configured for EM with out-of-box jobs.");
        }
      }

      if (!ParamsManager.getFlag("-view"))
      {
        String errorMessage = ResourceBundleManager.getString("UNLOCK_ACCOUNTS_FAILURE");

        try
        {
          // Comes after the out-of-box jobs; for "dbcontrol" or a migration into it, the view
          // account step calls the sysman.mgmt_view_priv package.
          retCode = unlockMGMTAccount();
          if (!retCode)
          {
            m_logger.log(Level.SEVERE, errorMessage);
            throw new EMConfigException(errorMessage);
          }
          else
            m_logger.log(Level.CONFIG, "Successfully unlocked mgmt_view account");
        }
        catch (SQLFatalErrorException e)
        {
          String lineSeparator = System.getProperty("line.separator");
          String errMsg = e.getMessage().replaceAll(lineSeparator, "");
          errorMessage = errorMessage + " [" + errMsg + "]";
          EMConfigException exception = new EMConfigException(ResourceBundleManager.getString(errorMessage));
          exception.initCause(e);
          throw  exception;
        }
      }
    }

    // Unlike the blocks above, the upload also runs for "-upgrade", where
    // uploadConfigDataToRepository takes the SYSMAN password from the source home instead of
    // SYSMAN_PWD.
    if ((ParamsManager.getFlag("-config") || ParamsManager.getFlag("-upgrade")) && ParamsManager.getFlag("db"))
    {
      // Upload configuration data
      if (!ParamsManager.getFlag("-view") && ParamsManager.getFlag("dbcontrol"))
      {
        ParamsManager.checkListenerStatusForDBControl();

        if (!uploadConfigDataToRepository())
        {
          String errMsg2 = ResourceBundleManager.getString("ERROR_CONFIG_DATA_UPLOAD_REPOS");
          m_logger.log(Level.INFO, ResourceBundleManager.getString("REFER_LOG_FILE",
            new String []{EMCALogManager.getLogDir() + File.separator + "emca_repos_config" + "_<" + ResourceBundleManager.getString("DATE") + ">" +".log"}));
          m_logger.log(Level.SEVERE, errMsg2);
          throw new EMConfigException(errMsg2);
        }
        else
          m_logger.log(Level.INFO, ResourceBundleManager.getString("CONFIG_DATA_UPLOAD_SUCC"));
      }
    }

    // logging completion of step
    EMCALogManager.logMetrics("EM Repository Configuration END");

    return retCode;
  }

  /**
   * Writes each non-empty mail parameter into the repository variables file under EM_HOME, keyed
   * as "DEFINE <name>". Returns false when that file is missing or the write fails, and true when
   * the write succeeds or there was nothing to write.
   */
  boolean updateReposVars()
  {
    String emHome = ParamsManager.getParam("EM_HOME");
    String varsFile = emHome + File.separator + IEMCAConstants.REPOS_VARS;

    File vf = new File(varsFile);
    if (!vf.exists())
    {
      m_logger.log(Level.SEVERE, ResourceBundleManager.getString("FILE_NOT_EXIST",
        new String [] { varsFile}));
      return false;
    }
    Properties props = new Properties();

    String param = ParamsManager.getParam("EMAIL_ADDRESS");
    // Null or empty parameters are left out of the update rather than written as blanks.
    if (param != null && param.length() != 0)
    {
      props.setProperty("DEFINE EMAIL_ADDRESS", param);
    }

    param = ParamsManager.getParam("MAIL_SERVER_NAME");
    if (param != null && param.length() != 0)
    {
      props.setProperty("DEFINE MAIL_SERVER_NAME", param);
    }

    param = ParamsManager.getParam("MAIL_SERVER_SENDER_NAME");
    if (param != null && param.length() != 0)
    {
      props.setProperty("DEFINE MAIL_SERVER_SENDER_NAME", param);
    }

    param = ParamsManager.getParam("MAIL_SERVER_SENDER_ADDR");
    if (param != null && param.length() != 0)
    {
      props.setProperty("DEFINE MAIL_SERVER_SENDER_ADDR", param);
    }

    // With no mail parameter set, the file is not touched and the method returns true.
    if (props.size()>0)
    {
      m_logger.log(Level.CONFIG,
        ResourceBundleManager.getString("UPDATE_FILE",
        new String [] { varsFile}));
      if (FileUtil.setProperties(varsFile, props))
      {
        m_logger.log(Level.CONFIG,
          ResourceBundleManager.getString("UPDATE_COMPLETE",
          new String [] { varsFile}));
      }
      else
      {
        m_logger.log(Level.SEVERE,
          ResourceBundleManager.getString("ERROR_UPDATE",
          new String [] {varsFile }));
        return false;
      }
    }

    return true;
  }

  // create EM repository
  boolean createRepository()
  {
    boolean retcode = true;
    String emHome = ParamsManager.getParam("EM_HOME");
    String sysmanPassword = ParamsManager.getParam("SYSMAN_PWD");
    String localSID = null;
    // The "-cluster" flag selects how ParamsManager resolves the local SID; the same choice is
    // repeated in the other helpers.
    if (ParamsManager.getFlag("-cluster"))
    {
      localSID = ParamsManager.getLocalSID(true);
    }
    else
    {
      localSID = ParamsManager.getLocalSID(false);
    }
    SQLEngine engine = GeneralUtil.initSQLEngine(emHome, localSID, "SYS",
      ParamsManager.getParam("SYS_PWD"), "SYSDBA");
    //catch db init failure
    if (engine == null)
    {
      m_logger.log(Level.WARNING, ResourceBundleManager.getString("ERROR_INIT_SQLENGINE"));
      return false;
    }

    Date currentDate = new Date();
    SimpleDateFormat stdFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
    // Gives, for example, emca_repos_create_yyyy_MM_dd_HH_mm_ss.log with the current time filled
    // in, so each run writes a new file.
    String logFile = EMCALogManager.getLogDir() + File.separator + "emca_repos_create" + "_" + stdFormat.format(currentDate) + ".log";

    try
    {
      // "TEMP" is only the fallback for when the query below returns no rows.
      String emReposTbsName = "TEMP", script = null;

      // Instead of TEMP put the name of the temporary tablespace (TEMPORARY)
      final String query = "select tablespace_name from dba_tablespaces where contents='TEMPORARY'";
      // Only the first returned row is used; the query has no ORDER BY, so with several temporary
      // tablespaces which one wins is up to the database.
      String[] tempTblStr = engine.executeQuery(query);
      if(tempTblStr != null && tempTblStr.length != 0)
        emReposTbsName = tempTblStr[0];

      //logging
      m_logger.log(Level.CONFIG, "Spooling to " + logFile);

      engine.executeSql("set feedback off");

      m_logger.log(Level.INFO, ResourceBundleManager.getString("CREATE_REPOS"));
      // The script path is followed by space-separated arguments: EM_HOME, the schema "SYSMAN",
      // its password, the chosen tablespace and "OFF".
      script = emHome + File.separator + IEMCAConstants.EMREPOS_SQL + " " + emHome + " " +
        "SYSMAN" + " " + sysmanPassword + " " + emReposTbsName + " " + "OFF";
      engine.executeScript(script, logFile);

      engine.spoolOff();
    }
    catch(Exception e)
    {
      // Every exception from the query or the script lands here, so invoke sees false and throws
      // ERROR_CREATE_REPOS.
      retcode = false;

      m_logger.log(Level.CONFIG, e.getMessage(), e);
    }

    return retcode;
  }

  // drop EM repository
  boolean dropRepository()
  {
    boolean retcode = false;

    String emHome = ParamsManager.getParam("EM_HOME");
    String localSID = null;
    if (ParamsManager.getFlag("-cluster"))
    {
      localSID = ParamsManager.getLocalSID(true);
    }
    else
    {
      localSID = ParamsManager.getLocalSID(false);
    }

    ArrayList envList = new ArrayList();
    // Points the child process at EM_HOME and the resolved SID, and forwards the current PATH.
    envList.add("ORACLE_HOME=" + emHome);
    envList.add("ORACLE_SID=" + localSID);
    envList.add("PATH=" + OsUtilsBase.getOsUtils().getEnvironmentValue("PATH"));

    if (PlatformInterface.isInView(emHome))
    {
      // in a view environment
      envList.add("EM_REPOS_PWD=");

      envList.add("EM_REPOS_DBSYSPWD=");
    }

    // set the passwords
    String [] passwords = new String[2];
    // Passwords go to executeCommand apart from the argument list, SYS first and SYSMAN second.
    passwords[0] = ParamsManager.getParam("SYS_PWD");
    passwords[1] = ParamsManager.getParam("SYSMAN_PWD");

    ArrayList cmdList = new ArrayList();
    if (onWindows)
    {
      // windows dependent environment variables
      envList.add("WINDIR=" + OsUtilsBase.getOsUtils().getEnvironmentValue("WINDIR"));
      envList.add("SystemRoot=" + OsUtilsBase.getOsUtils().getEnvironmentValue("SystemRoot"));

      // On Windows the manager is run through "CMD /C" and gets WINDIR and SystemRoot; elsewhere
      // the Unix manager path is the command itself.
      cmdList.add("CMD");
      cmdList.add("/C");
      cmdList.add(emHome + File.separator + IEMCAConstants.REP_MANAGER_WINDOWS);
    }
    else
    {
      // need to specify the command name
      cmdList.add(emHome + File.separator + IEMCAConstants.REP_MANAGER_UNIX);
    }

    cmdList.add("-connect");
    String connection = null;

    // A cluster uses a descriptor built from the node list, port and service; a single instance
    // uses host, port, service and the local SID.
    if (ParamsManager.getFlag("-cluster"))
    {
      connection = ClusterUtil.getClusterDesc(ParamsManager.getNodeList(),
        ParamsManager.getParam("PORT"),
        ParamsManager.getParam("SERVICE_NAME"));
    }
    else
    {
      connection = GeneralUtil.getConnectDesc(ParamsManager.getParam("HOST"),
        ParamsManager.getParam("PORT"),
        ParamsManager.getParam("SERVICE_NAME"),
        localSID);
    }
    cmdList.add(connection);
    cmdList.add("-repos_user");
    cmdList.add("SYSMAN");

    cmdList.add("-action");
    cmdList.add("drop");
    cmdList.add("-verbose");
    cmdList.add("-output_file");
    Date currentDate = new Date();
    SimpleDateFormat stdFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
    String logFile = EMCALogManager.getLogDir() + File.separator +
      "emca_repos_drop" + "_" + stdFormat.format(currentDate) + ".log";
    cmdList.add(logFile);

    // Both lists are turned into arrays because executeCommand takes String arrays.
    String[] envEntries = new String[envList.size()];
    envList.toArray(envEntries);
    String[] cmd = new String[cmdList.size()];
    cmdList.toArray(cmd);

    // end sqlengine if it's not been closed
    GeneralUtil.endSQLEngine();

    retcode = PlatformInterface.executeCommand(cmd, envEntries, passwords, true);

    return retcode;
  }

  // upload the configuration data
  boolean uploadConfigDataToRepository()
  {
    EMSchemaConfiguration schemaConfig;
    String emHome = ParamsManager.getParam("EM_HOME");
    String localSID = null;
    if (ParamsManager.getFlag("-cluster"))
    {
      localSID = ParamsManager.getLocalSID(true);
    }
    else
    {
      localSID = ParamsManager.getLocalSID(false);
    }
    String sysmanPwd = ParamsManager.getParam("SYSMAN_PWD");

    // For an upgrade without "-config", the SYSMAN password is read from the emoms properties in
    // the source home's state directory and replaces SYSMAN_PWD.
    if (ParamsManager.getFlag("-upgrade") && !ParamsManager.getFlag("-config"))
    {
      String localHomePath = null;

      String dbcSid = null;
      boolean isCluster = ParamsManager.getFlag("-cluster");

      dbcSid = ParamsManager.getLocalSID(isCluster);
      localHomePath=ParamsManager.getLocalHost();
      String nodeName = ClusterUtil.getLocalNode(isCluster);

      if (isCluster)
      {
        // In a cluster, the first DBC SID replaces the local SID, node and host only when
        // ParamsManager maps it to a node; otherwise the local values from above are kept.
        String [] dbcsidList = ParamsManager.getDBCSIDList();
        if (dbcsidList != null)
        {
          if (dbcsidList.length > 0)
          {
            String node = ParamsManager.getNode(dbcsidList[0]);
            if (node != null)
            {
              dbcSid = dbcsidList[0];
              nodeName = node;
              localHomePath=ClusterUtil.getHostName(nodeName);
            }
          }
        }
      }

      String sourceHome = ParamsManager.getParam("SRC_OH");
      final String srcStateDir = FileUtil.getStateDir(sourceHome, localHomePath, nodeName, dbcSid);
      Properties sysmanProps = ConfigManager.processProperties(srcStateDir + File.separator + IEMCAConstants.EMOMS_PROPS, null);
      sysmanPwd = sysmanProps.getProperty("oracle.sysman.eml.mntr.emdRepPwd");
    }

    // prepare the connection description
    String connection = null;
    if (ParamsManager.getFlag("-cluster"))
    {
      connection = ClusterUtil.getClusterDesc(ParamsManager.getNodeList(),
        ParamsManager.getParam("PORT"),
        ParamsManager.getParam("SERVICE_NAME"));
    }
    else
    {
      connection = GeneralUtil.getConnectDesc(ParamsManager.getParam("HOST"),
        ParamsManager.getParam("PORT"),
        ParamsManager.getParam("SERVICE_NAME"),
        localSID);
    }

    Date currentDate = new Date();
    SimpleDateFormat stdFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
    String logFile = EMCALogManager.getLogDir() + File.separator + "emca_repos_config" + "_" +
      stdFormat.format(currentDate)+ ".log";

    try
    {
      schemaConfig = new EMSchemaConfiguration();
      // Detailed output goes to its own timestamped emca_repos_config file at CONFIG level.
      schemaConfig.setLoggingInfo(Level.CONFIG, logFile);
      m_logger.log(Level.INFO, ResourceBundleManager.getString("CONFIG_DATA_UPLOAD_REPOS"));
      schemaConfig.perform(emHome, "SYS", ParamsManager.getParam("SYS_PWD"),
        "SYSMAN", sysmanPwd, connection, "SYSAUX");
    }
    catch (ConfigurationException e)
    {
      String errMsg = ResourceBundleManager.getString("ERROR_CONFIG_DATA_UPLOAD_REPOS");
      m_logger.log(Level.CONFIG, errMsg, e);

      return false;
    }

    return true;
  }

  /**
   * Connects as SYS with SYSDBA to ORACLE_HOME, not EM_HOME, and updates DBSNMP always and SYSMAN
   * only for "dbcontrol" or a migration into it. SQLFatalErrorException is rethrown so invoke can
   * add its text to the error; any other exception gives false.
   */
  boolean unlockAccounts()
  throws SQLFatalErrorException
  {
    String sysPwd = ParamsManager.getParam("SYS_PWD");
    String sysmanPwd = ParamsManager.getParam("SYSMAN_PWD");
    String dbsnmpPwd = ParamsManager.getParam("DBSNMP_PWD");
    String oraHome = ParamsManager.getParam("ORACLE_HOME");
    String oraSid = null;
    oraSid = ParamsManager.getLocalSID(ParamsManager.getFlag("-cluster"));
    boolean isMigrateToDB = ParamsManager.getFlag("-migrate") && ParamsManager.getFlag("migrateToDBControl");

    SQLEngine engine = GeneralUtil.initSQLEngine(oraHome, oraSid, "SYS",
      sysPwd, "SYSDBA");

    //catch db init failure
    if (engine == null)
    {
      m_logger.log(Level.WARNING, ResourceBundleManager.getString("ERROR_INIT_SQLENGINE"));
      return false;
    }

    boolean retVal = true;
    m_logger.log(Level.CONFIG,
      "Unlocking dbsnmp and sysman");

    // Update dbsnmp and sysman account status
    try
    {
      // pass dbsnmp_pwd
      DatabaseChecks.updateAccountStatus(engine, "DBSNMP", dbsnmpPwd);
      if (ParamsManager.getFlag("dbcontrol") || isMigrateToDB)
      {
        // pass sysman_pwd
        DatabaseChecks.updateAccountStatus(engine, "SYSMAN", sysmanPwd);
      }
    }
    catch (SQLFatalErrorException e1)
    {
      m_logger.log(Level.CONFIG, e1.getMessage(), e1);
      retVal = false;
      // Rethrown rather than swallowed so invoke can append the SQL error text to
      // UNLOCK_ACCOUNTS_FAILURE.
      throw e1;
    }
    catch (Exception e)
    {
      // Non-fatal errors become a false result, which invoke still treats as fatal.
      m_logger.log(Level.CONFIG, e.getMessage(), e);
      retVal = false;
    }

    return retVal;
  }

  /**
   * Unlocks the view account by running a PL/SQL block as SYS through executeEmcaDbUtil. Returns
   * true without doing anything unless "dbcontrol" is set or a migration into it is running.
   */
  boolean unlockMGMTAccount()
  throws SQLFatalErrorException
  {
    String sysPwd = ParamsManager.getParam("SYS_PWD");
    String sysmanPwd = ParamsManager.getParam("SYSMAN_PWD");
    ParamsManager.getParam("DBSNMP_PWD");
    String oraHome = ParamsManager.getParam("ORACLE_HOME");
    String oraSid = null;
    oraSid = ParamsManager.getLocalSID(ParamsManager.getFlag("-cluster"));
    boolean retVal = true;

    boolean isMigrateToDB = ParamsManager.getFlag("-migrate") && ParamsManager.getFlag("migrateToDBControl");
    if (ParamsManager.getFlag("dbcontrol") || isMigrateToDB)
    {
      // Obtain mgmtview user name & View user password and unlock View user
      m_logger.log(Level.CONFIG, "Unlocking mgmt view user account");

      // The "?" placeholder stands for the repository password. LOCKED and EXPIRED are tested
      // separately, so a status such as "EXPIRED & LOCKED" matches both: the account is unlocked
      // first, then new view credentials are set and applied with ALTER USER.
      String sql = "declare repos_pwd varchar2(30); " +
          "view_user varchar2(30); "  +
          "view_user_pwd varchar2(30); " +
          "view_user_acc_status varchar2(30); " +
          "begin repos_pwd := ?; "+
          "sysman.mgmt_view_priv.get_view_user(view_user); " +
          "select account_status into view_user_acc_status from sys.dba_users where upper(username) = upper ( view_user ); " +
          "IF view_user_acc_status like '%LOCKED%' THEN " +
          "execute immediate 'alter user ' || view_user || ' account unlock'; " +
          "END IF; " +
          "IF view_user_acc_status like '%EXPIRED%' THEN " +
          "sysman.mgmt_view_priv.set_view_user_creds ( repos_pwd ); " +
          "sysman.mgmt_view_priv.GET_VIEW_USER_CREDS ( view_user, view_user_pwd ); " +
          "execute immediate 'alter user ' || view_user || ' identified by ' || view_user_pwd || ''; " +
          "END IF; " +
          "end;";

      // The logged SQL holds the "?" placeholder, not the SYSMAN password.
      m_logger.log(Level.CONFIG,
        "view user sql: "+sql);

      // also set the password
      String sysPass = sysPwd == null ? "" : sysPwd;

      // The SYSMAN password is handed over as a named SYSMAN_PWD entry rather than placed in the
      // SQL text.
      boolean userProv = PlatformInterface.executeEmcaDbUtil(oraHome,
        oraSid,
        "SYS",
        "SYSDBA",
        sysPass,
        sql,
        new String [] {"SYSMAN_PWD"},
        new String [] {"SYSMAN_PWD=" + sysmanPwd});
      if(userProv)
      {
        m_logger.log(Level.CONFIG, "Unlocked mgmt_view account");
      }
      else
      {
        m_logger.log(Level.CONFIG, "Failed to unlock mgmt_view account");
        retVal = false;
      }
    }

    return retVal;
  }

  // Runs the out-of-box script and then submits the dbms jobs
  boolean createOutOfBoxJobs()
  {
    String oraHome = ParamsManager.getParam("EM_HOME");
    String sysmanPwd = ParamsManager.getParam("SYSMAN_PWD");

    boolean retVal = true;
    String oraSid = ParamsManager.getLocalSID(ParamsManager.getFlag("-cluster"));

    SQLEngine engine = GeneralUtil.initSQLEngine(oraHome,
      oraSid,
      "SYSMAN",
      sysmanPwd);
    if (engine == null)
    {
      m_logger.log(Level.WARNING, ResourceBundleManager.getString("ERROR_INIT_SQLENGINE"));
      return false;
    }

    try
    {
      String script = oraHome + File.separator + IEMCAConstants.EMREPOS_OUTOFBOX_SQL +
        " " + oraHome + " " + "SYSMAN";
      engine.executeScript(script);
    }
    catch (Exception e)
    {
      // Compared in lower case, so the "already been performed" error matches whatever the case of
      // the message; a rerun on a database that already has the out-of-box setup therefore counts
      // as success.
      String errorMsg = e.getMessage().toLowerCase();
      String exceptionStr = "ORA-20000: EM configuration (out-of-box) setup has already been performed";
      exceptionStr = exceptionStr.toLowerCase();
      int index = errorMsg.indexOf(exceptionStr);
      if (index != -1)
      {
        m_logger.log(Level.CONFIG,
          "EM configuration (out-of-box) has already been performed. ");
        retVal = true;
      }
      else
      {
        retVal = false;
        m_logger.log(Level.CONFIG, e.getMessage(), e);
      }
    }
    m_logger.log(Level.CONFIG, "Finished executing emreposoutofbox.sql");

    // The script's engine is ended before a new one is opened for job submission.
    GeneralUtil.endSQLEngine(engine);

    // also submit the dbms jobs explicitly

    engine = GeneralUtil.initSQLEngine(oraHome,
      oraSid,
      "SYSMAN",
      sysmanPwd);

    // Job submission is tried whatever the first phase returned.
    String submitDBMSJobsFile = oraHome + File.separator + IEMCAConstants.SUBMIT_DBMS_JOBS_SQL;

    try
    {
      m_logger.log(Level.CONFIG, "Submitting dbms job: " + submitDBMSJobsFile);
      engine.executeScript(submitDBMSJobsFile);
      // Commits explicitly so the submitted jobs are kept when the session ends.
      engine.executeSql("commit");
      m_logger.log(Level.CONFIG, "Successfully submitted dbms job");
    }
    catch (Exception e)
    {
      m_logger.log(Level.CONFIG,
        "Error submitting dbms job", e);
    }

    return retVal;
  }

  /**
   *  Removes the dbms_jobs when the db is de-configured or migrated from DB Control.
   */
  boolean stopDBMSJobs()
  {
    // The SYSMAN password is read from emoms properties in the state directory under EM_HOME,
    // using the same first-DBC-SID choice for clusters as uploadConfigDataToRepository.
    boolean isCluster = ParamsManager.getFlag("-cluster");
    String oracleHome = ParamsManager.getParam("EM_HOME");
    String oracleSid = ParamsManager.getLocalSID(isCluster);
    String dbControlSchema = "SYSMAN";

    SQLEngine engine = null;
    String sysmanPwd = null;

    // getting sysman pwd from state dir's emoms.properties
    String stateDirSid = ParamsManager.getLocalSID(isCluster);
    String localHome=ParamsManager.getLocalHost();
    String localNode = ClusterUtil.getLocalNode(isCluster);
    if (isCluster)
    {
      String [] dbcStateList = ParamsManager.getDBCSIDList();
      if (dbcStateList != null)
      {
        if (dbcStateList.length > 0)
        {
          // Use the first node only
          String nodeName = ParamsManager.getNode(dbcStateList[0]);
          if (nodeName != null)
          {
            stateDirSid = dbcStateList[0];
            localNode = nodeName;
            localHome=ClusterUtil.getHostName(nodeName);
          }
        }
      }
    }

    final String srcStateDir = FileUtil.getStateDir(oracleHome, localHome, localNode, stateDirSid);
    Properties sysmanProps = ConfigManager.processProperties(srcStateDir + File.separator + IEMCAConstants.EMOMS_PROPS, null);
    sysmanPwd = sysmanProps.getProperty("oracle.sysman.eml.mntr.emdRepPwd");

    // With no stored password the engine connects as SYS with SYSDBA instead of SYSMAN.
    if (sysmanPwd == null || sysmanPwd.length() == 0)
    {
      engine = GeneralUtil.initSQLEngine(oracleHome,
        oracleSid,
        "SYS",
        "", "SYSDBA");
    }
    else
    {
      engine = GeneralUtil.initSQLEngine(oracleHome,
        oracleSid,
        dbControlSchema, sysmanPwd);
    }

    if (engine == null)
    {
      m_logger.log(Level.WARNING, ResourceBundleManager.getString("ERROR_INIT_SQLENGINE"));
      return false;
    }

    try
    {
      // Setting CURRENT_SCHEMA makes unqualified names in the script resolve to SYSMAN even when
      // the session logged in as SYS.
      engine.executeSql("ALTER SESSION SET CURRENT_SCHEMA="+dbControlSchema);
      engine.executeScript(oracleHome + File.separator + IEMCAConstants.STOP_DBMS_JOBS_SQL);
      // Commits so the job removal is kept before the engine is released.
      engine.executeSql("commit");
    }
    catch (Exception e)
    {
      m_logger.log(Level.CONFIG, e.getMessage(), e);
      // Returning false only makes invoke log a warning; the deconfiguration or migration goes on.
      return false;
    }

    m_logger.log(Level.CONFIG, "Finished executing admin_remove_dbms_jobs.sql");
    return true;
  }
}
