package oracle.sysman.emcp;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.ConsoleHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.ops.mgmt.asm.ASM;
import oracle.ops.mgmt.asm.ASMConfigurationException;
import oracle.ops.mgmt.cluster.Cluster;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.database.ParallelServer;
import oracle.ops.mgmt.database.ParallelServerConfig;
import oracle.sysman.assistants.util.sqlEngine.SQLEngine;
import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;
import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.util.jdk.Platform;
import oracle.sysman.emcp.exception.EMConfigException;
import oracle.sysman.emcp.resource.ResourceBundleManager;
import oracle.sysman.emcp.target.ListenerTargetDiscovery;
import oracle.sysman.emcp.target.TargetManager;
import oracle.sysman.emcp.util.ClusterUtil;
import oracle.sysman.emcp.util.EMCALogManager;
import oracle.sysman.emcp.util.FileUtil;
import oracle.sysman.emcp.util.GeneralUtil;
import oracle.sysman.emcp.util.OUIInventoryUtil;
import oracle.sysman.emcp.util.PlatformInterface;
import oracle.sysman.emcp.util.PortManager;

// This class defines the entry point to all the parameters
// needed by EMConfig.
// User should not have to store any value outside this class
// It singleton; hence the access methods are static
public class ParamsManager
{
  /**
   * All state in this class is static and shared by the whole JVM. Only load is synchronized;
   * every other accessor reads and writes these maps and arrays without locking.
   */
  private static Properties m_params         = new Properties();
  private static Properties s_propsToUpdate  = new Properties();
  private static HashMap    m_flags          = new HashMap();


  private static Logger     m_logger         = EMCALogManager.getLogger();

  private static String[] m_RACNodes = null;
  private static String[] m_RACSIDs  = null;
  private static String[] m_RACASMNodes  = null;
  private static String[] m_RACASMSIDs  = null;
  private static String[] m_RACOHNodes = null;
  private static String[] m_lsnrNodes  = null;
  
  
  private static String[] m_agentNodes =  null;
  private static String[] m_agentSIDs  =  null;

  private static String[] m_dbcNodes  = null;
  private static String[] m_dbcSIDs   = null;
  private static HashMap  m_dbcAgentMap  = null;
  private static ListenerTargetDiscovery.ListenerTarget[] m_lsnrNames  =  null;

  static {
    // This must stay after the static field initializers. Java runs static initializers in textual
    // order, so m_flags and m_logger have to exist before resetFlags runs.
    resetFlags();
  }

  /**
   * <p>Load a properties file into memory</p>
   * @param propFile The name of the properties file.
   *                 If null or empty string, no file is loaded.
   * @throws Exception An error occurred loading the properties
   */
  public static synchronized void load(String propFile) throws Exception
  {
    m_logger.log(Level.CONFIG, "initialize ParamManager");
    if (propFile != null && propFile.length() != 0)
    {
      m_logger.log(Level.CONFIG, "Loading parameter file " + propFile);

      FileInputStream fStream = null;
      try
      {
        fStream = new FileInputStream(propFile);
        // The file is merged into the existing parameters. Keys already present are overwritten
        // and nothing is cleared.
        Properties props = new Properties();
        props.load(fStream);

        // Put all the parameters in the data member
        m_params.putAll(props);
      }
      catch (Exception ex)
      {
        m_logger.log(Level.WARNING, ex.getMessage());
        m_logger.log(Level.CONFIG, "Stack trace: ", ex);
        // The stream is closed in the finally block before the exception reaches the caller. Any
        // errors from close are ignored.
        throw ex;
      }
      finally
      {
        try {if (fStream != null) fStream.close(); } catch (Exception ex1) {}
      }
    }
    else
    {
      m_logger.log(Level.CONFIG, "No parameter file. Default parameters will not be available");
    }
  }

  public static String getParam(String name)
  {
    return getParam(name, true);
  }
  /**
   * <p>Get the value of the given parameters</p>
   * @param name The name of the parameter
   * @return The value of the parameter, or null if not set.
   * @see ParamsManager#getParam
   */
  public static String getParam(String name, boolean warnOnEmpty)
  {
    String localHost = null;

    // For HOST, the computed local host wins over any stored HOST value. The stored value is used
    // only when the lookup yields null or empty.
    if ( "HOST".equals(name) )
    {
      localHost = getLocalHost();
      if (localHost != null && localHost.length() > 0)
      {
        return localHost;
      }
    }

    // An empty stored value is treated like a missing one. For names other than ORACLE_HOME and
    // EM_HOME, the empty string itself is returned, not null.
    String value = m_params.getProperty(name);
    if (value != null && value.length() != 0)
    {
      // EM_HOME always follows ORACLE_HOME
      if ("EM_HOME".equals(name))
      {
        // Any stored EM_HOME is discarded and replaced by ORACLE_HOME, which may itself be null.
        value = getParam("ORACLE_HOME");
      }
    }
    else
    {
      // An ORACLE_HOME taken from the system property is stored, so later calls no longer fall
      // back.
      if ("ORACLE_HOME".equals(name))
      {
        value = System.getProperty("ORACLE_HOME");
        if (value != null && value.length() > 0)
        {
          setParam(name, value);
        }
      }
      else if ("EM_HOME".equals(name))
      {
        value = m_params.getProperty("ORACLE_HOME");
        if (value == null || value.length() == 0)
        {
          value = System.getProperty("ORACLE_HOME");
        }
        if (value != null && value.length() > 0)
        {
          setParam(name, value);
        }
      }
      else
      {
        // warnOnEmpty only affects this branch. Missing ORACLE_HOME or EM_HOME never logs
        // NO_PARAM_VALUE here.
        if (warnOnEmpty)
        {
          m_logger.log(Level.CONFIG,
            ResourceBundleManager.getString("NO_PARAM_VALUE", new String []{name}));
        }
      }
    }


    return value;
  }

  /**
   * Modify an existing parameter or add a new parameter
   * <p>If the parameter name already exists, the new value
   * overrides the existing value</p>
   * @param name The name of the parameter
   * @param value The value of the parameter
   */
  public static void setParam(String name, String value)
  {
    // These password keys are kept out of the log. Every other name is logged with its value at
    // CONFIG level.
    if (name != null && !(name.equals("SYS_PWD")      ||
                          name.equals("SYSMAN_PWD")   ||
                          name.equals("SYSMAN_PWD_CLEAR")   ||
                          name.equals("DBSNMP_PWD")   ||
                          name.equals("ASM_USER_PWD") ||
                          name.equals("HOST_USER_PWD")))
    {
      m_logger.log(Level.CONFIG, "Setting param: " + name + " value: " + value);
    }

    if (value == null)
    {
      m_logger.log(Level.WARNING, ResourceBundleManager.getString("SET_NULL_VALUE", new String []{name}));
    }
    // A null value is still passed on after the warning. Properties is a Hashtable, so setProperty
    // then throws NullPointerException.
    m_params.setProperty(name, value);
  }

  /**
   * <p>Add a list of parameters</p>
   * @param params The properties to add or update
   */
  public static void addParams(Map params)
  {
    // The map's entries go straight into the Properties. A non-String value is stored, but
    // getProperty returns null for it.
    m_params.putAll(params);
  }

  /**
   * Clear out all the parameters
   */
  public static void clearParams()
  {
    m_params.clear();

    m_RACNodes = null;
    m_RACSIDs  = null;
    m_lsnrNames = null;
    m_lsnrNodes = null;
    m_RACASMNodes = null;
    m_RACASMSIDs  = null;
    m_RACOHNodes  = null;
    
    m_agentNodes =  null;
    m_agentSIDs  =  null;
    
    m_dbcNodes = null;
    m_dbcSIDs  = null;
    m_dbcAgentMap  = null;

    // Flags are cleared and then re-registered as false, so getFlag on the known names does not
    // warn after a clear.
    m_flags.clear();
    resetFlags();
    if (s_propsToUpdate != null)
    {
      // This empties the Properties object last given to setPropsToUpdate, so the caller's own
      // copy is emptied too.
      s_propsToUpdate.clear();
    }
  }

  /**
   * <p>Private method to set a flag. The given flag is
   * switched to the specified boolean value</p>
   * @param flag Name of the flag
   * @param value The value to set it to. <code>true</code> or <code>false</code>
   * @param log Logs message to file if set is set to true; otherwise not.
   */
  static void setFlag(String flag, boolean value, boolean log)
  {
    if (log)
    {
      m_logger.log(Level.CONFIG, "Flag '" + flag + "' set to " + value);
    }
    // Any name is accepted. Only names registered by resetFlags are known to read back without a
    // warning.
    m_flags.put(flag, new Boolean(value));
  }

  /**
   * <p>Set the given flag to the specified value</p>
   * @param flag Name of the flag
   * @param value The value to set it to. <code>true</code> or <code>false</code>
   */
  public static void setFlag(String flag, boolean value)
  {
    setFlag(flag, value, true);
  }

  /**
   * Retrieves the value of the given flag
   * @param flag Name of the flag
   * @return Value of the flag. Returns false if the flag is not found with a warning.
   */
  public static boolean getFlag(String flag)
  {
    // An unknown flag reads as false. The only difference from a flag set to false is the logged
    // warning.
    Object obj = m_flags.get(flag);
    if (obj == null)
    {
      String msg = ResourceBundleManager.getString("FLAG_NOT_SET", new String [] {flag});
      m_logger.log(Level.WARNING, msg);
      return false;
    }
    else
    {
      return ((Boolean)obj).booleanValue();
    }
  }

  /**
   * <p>Modify RAC Database</p>
   * @param dbUniqueName The unque db name
   * @param sid The name of the instance to add
   * @param node The name of the node to add
   */
  public static void setAddDBInst(String dbUniqueName, String sid, String node)
  {
    m_logger.log(Level.CONFIG, "set add database instance on node '" + node + "' to RAC DB '" + dbUniqueName + "' with SID '" + sid + "'");
    // Mode and target flags are added to whatever is already set; nothing is reset here.
    setFlag("-addInst", true);
    setFlag("db", true);
    setParam("MODIFY_NODE", node);
    setParam("DB_UNIQUE_NAME", dbUniqueName);
    setParam("MODIFY_SID", sid);
  }

  /**
   * <p>Modify ASM Instances</p>
   * @param sid The sid of the ASM instance to add
   * @param node The node where the ASM instance will get added
   */
  public static void setAddASMInst(String sid, String node)
  {
    m_logger.log(Level.CONFIG, "set add asm instatnce on node '" + node + "' with SID '" + sid + "'");
    setFlag("-addInst", true);
    setFlag("asm", true);
    setParam("MODIFY_NODE", node);
    setParam("MODIFY_SID", sid);
  }


  /**
   * <p>Modify RAC Database</p>
   * @param dbUniqueName The unqiue db name
   * @param sid The name of the instance to delete
   * @param node The name of the node of the instance
   */
  public static void setDeleteDBInst(String dbUniqueName, String sid, String node)
  {
    m_logger.log(Level.CONFIG, "set delete database instance on node '" + node + "' from RAC DB '" + dbUniqueName + "' with SID '" + sid + "'");
    setFlag("-deleteInst", true);
    setFlag("db", true);
    setParam("MODIFY_NODE", node);
    setParam("DB_UNIQUE_NAME", dbUniqueName);
    setParam("MODIFY_SID", sid);
  }

  /**
   * <p>Modify ASM Instances</p>
   * @param sid The sid of the ASM instance to delete
   * @param node The node where the ASM instance will get deleted
   */
  public static void setDeleteASMInst(String sid, String node)
  {
    m_logger.log(Level.CONFIG, "set delete asm instance on node '" + node + "' with SID '" + sid + "'");
    setFlag("-deleteInst", true);
    setFlag("asm", true);
    setParam("MODIFY_NODE", node);
    setParam("MODIFY_SID", sid);
  }



  /**
   * <p>Deconfigure Single Instance Database</p>
   * @param dbUniqueName UnqiueName of database
   * @param sid The SID of the database instance
   */
  public static void setDeconfigureDB(String dbUniqueName, String sid)
  {
    m_logger.log(Level.CONFIG, "set to deconfigure sid: " + sid);
    // DB_UNIQUE_NAME is set only when given; SID is always set.
    if (dbUniqueName != null && dbUniqueName.length() != 0)
      setParam("DB_UNIQUE_NAME", dbUniqueName);

    setParam("SID", sid);

    setFlag("db", true);
    setFlag("dbcontrol", true);
    setFlag("centralAgent", true);
    setFlag("-deconfig", true);
  }

  /**
   * <p>Deconfigure RAC Database</p>
   * @param dbUniqueName UnqiueName of database
   */
  public static void setDeconfigureRACDB(String dbUniqueName)
  {
    setParam("DB_UNIQUE_NAME", dbUniqueName);
    setFlag("db", true);
    setFlag("dbcontrol", true);
    setFlag("centralAgent", true);
    setFlag("-deconfig", true);
    setFlag("-cluster", true);


  }

  /**
   * <p>Deconfigure Automatic Storage Management</p>
   * @param asmSid The SID of the ASM instance
   */
  public static void setDeconfigureASM(String asmSid)
  {
    m_logger.log(Level.CONFIG, "set to deconfigure asm sid: " + asmSid);
    setParam("ASM_SID", asmSid);
    setFlag("asm", true);
    setFlag("centralAgent", true);
    setFlag("-deconfig", true);
  }

  /**
   * <p>Deconfigure RAC ASM</p>
   */
  public static void setDeconfigureRACASM()
  {
    m_logger.log(Level.CONFIG, "set to deconfigure cluster asm");

    // ASM_SID must not be in the properties file
    setFlag("asm", true);
    setFlag("centralAgent", true);
    setFlag("-cluster", true);
  }

  /**
   * <p>Stop DB Control for the given database type</p>
   * @param oracleHome Oracle Home
   * @param sid Either the ASM/DB SID or Unique Name
   * @param dbUniqueName DB Unique name
   * @param isCluster Is this a cluster
   */
  public static void setStopDBControlMode(String oracleHome, String sid, String dbUniqueName, boolean isCluster)
  {
    m_logger.log(Level.CONFIG, "Set stop dbcontrol mode: oracleHome: " + oracleHome + " sid: " + sid + " dbUniqueName: "+dbUniqueName+" isCluster: " + isCluster);
    // -cluster is set explicitly in both directions, overriding any earlier value.
    setFlag("-stopDBControl", true);
    setFlag("db", true);
    setFlag("-cluster", isCluster);
    setParam("ORACLE_HOME", oracleHome);
    // Only one identifier is stored, chosen by isCluster. An empty one is skipped, and any earlier
    // value stays.
    if (isCluster)
    {
      if (dbUniqueName != null && dbUniqueName.length() != 0) setParam("DB_UNIQUE_NAME", dbUniqueName);
    }
    else
    {
      if (sid != null && sid.length() != 0) setParam("SID", sid);
    }
  }

  /**
   * <p>Start DB Control for the given database type</p>
   * @param oracleHome Oracle Home
   * @param sid ASM/DB SID or Unique Name
   * @param dbUniqueName DB Unique Name
   * @param isCluster Is this a cluster
   */
  public static void setStartDBControlMode(String oracleHome, String sid, String dbUniqueName, boolean isCluster)
  {
    m_logger.log(Level.CONFIG, "Set start dbcontrol mode: oracleHome: " + oracleHome + " sid: " + sid+ " dbUniqueName: "+dbUniqueName+" isCluster: " + isCluster);
    setFlag("-startDBControl", true);
    setFlag("db", true);
    setFlag("-cluster", isCluster);
    setParam("ORACLE_HOME", oracleHome);
    if (isCluster)
    {
      if (dbUniqueName != null && dbUniqueName.length() != 0) setParam("DB_UNIQUE_NAME", dbUniqueName);
    }
    else
    {
      if (sid != null && sid.length() != 0) setParam("SID", sid);
    }
  }

  /**
   * <p>Update properties mode. The given properties are stored
   * using <code>setPropsToUpdate</code></p>
   * @param oracleHome Oracle home
   * @param updateFile Update file
   * @param target SID, Database Unique name or ASM SID
   * @param properties The properties to update
   * @param isCluster Whether this is running on a cluster
   * @see #setPropsToUpdate
   */
  public static void setUpdatePropsMode(String oracleHome, String updateFile, String target,
                                        Properties properties, boolean isCluster)
  {
    setFlag("-updateProps", true);
    setFlag("-cluster", isCluster);

    setParam("ORACLE_HOME", oracleHome);
    setParam("UPDATE_FILE", updateFile);
    if (target != null && target.length() > 0)
    {
      // A target starting with "+" is taken to be ASM; anything else is a database.
      if (target.startsWith("+"))
      {
        //target is asm
        setFlag("asm", true);
        // In cluster mode both ASM and database targets are stored as DB_UNIQUE_NAME.
        if (isCluster)
          setParam("DB_UNIQUE_NAME", target);
        else
          setParam("ASM_SID", target);
      }
      else
      {
        //target is db
        setFlag("db", true);
        if (isCluster)
          setParam("DB_UNIQUE_NAME", target);
        else
          setParam("SID", target);
      }
    }

    setPropsToUpdate(properties);
  }

  /**
   * <p>Update listener targets mode</p>
   */
  public static void setUpdateListenerTargetMode(String lsnrName, String sourceOracleHome,
                                                 String oracleHome, String tnsAdminDir,
                                                 boolean isCluster, String [] nodeList)
  {
      setFlag("-updateTargets", true);
      setFlag("lsnr", true);
      setFlag("-cluster", isCluster);

      setParam("LISTENER", lsnrName);
      setParam("SRC_OH", sourceOracleHome);
      setParam("ORACLE_HOME", oracleHome);

      // TNS_ADMIN from system property or env overrides the passed value
      String listenerOra = tnsAdminDir;
      // TNS_ADMIN precedence is: system property, then environment variable, then the passed
      // directory, then ORACLE_HOME plus LISTENER_DIR.
      String sysTNS = System.getProperty("TNS_ADMIN");
      if (sysTNS != null && sysTNS.length() != 0)
      {
        listenerOra = sysTNS;
        m_logger.log(Level.CONFIG, "Using system property TNS_ADMIN: " + listenerOra);
      }
      else
      {
        String envTNS = PlatformInterface.getEnvVar("TNS_ADMIN");
        if (envTNS != null && envTNS.length() != 0)
        {
          listenerOra = envTNS;
          m_logger.log(Level.CONFIG, "Using env variable TNS_ADMIN: " + listenerOra);
        }
      }

      if (listenerOra != null && listenerOra.length() != 0)
      {
            m_logger.log(Level.CONFIG, "Using passed param TNS_ADMIN: " + listenerOra);
      }
      else
      {
        listenerOra = oracleHome + File.separator + IEMCAConstants.LISTENER_DIR;
        m_logger.log(Level.CONFIG, "Using TNS_ADMIN: " + listenerOra);
      }
      setParam("TNS_ADMIN", listenerOra);

      // The listener node list is replaced only in cluster mode with a non-empty list; otherwise
      // the earlier list is kept.
      if (isCluster)
      {
        if (nodeList != null && nodeList.length > 0)
          setLsnrNodeList(nodeList);
      }
  }

  /**
   * @param nodes Sets the node list for listener targets
   */
  public static void setLsnrNodeList (String[] nodes)
  {
    m_lsnrNodes = nodes;
  }

  /**
   *   @returns The node list for listener targets
   */
  public static String[] getLsnrNodeList()
  {
    return m_lsnrNodes;
  }

  /**
   * <p>Set the properties that need to be updated. This will be called along
   * with ParamsManager.setUpdatePropsMode.</p>
   * @param propsToUpdate Properties to update. All keys this file needs to have a
   * corresponding value beginning with 'prev_'. For example, if we need to update prop1
   * to prop2, and the old value being prev_value, then the key and value need to be as follows.
   *
   * <code>
   * prop1=prop2
   * prop1_1=prev_value
   * </code>
   *
   * <p>For RAC, where we need to update for each node (entity), an additional 'ENTITY_NAMES'
   * property needs to be speciifed which contains a list of all the different entities. For each
   * property an '<PROPERTY_NAME>_ENTITIES' needs to be created consisting of the values of the
   * entity</p>
   *
   * @see #setUpdatePropsMode
   * @see ParamsManager
   */
  public static void setPropsToUpdate(Properties propsToUpdate)
  {
    if (propsToUpdate == null)
    {
      m_logger.log(Level.WARNING, ResourceBundleManager.getString("UPDATE_PROPS_NOT_SET"));
    }
    else
    {
      // The caller's object is stored by reference, not copied. Later changes by the caller, and
      // clearParams emptying it, are seen on both sides.
      s_propsToUpdate = propsToUpdate;
    }
  }

  /**
   * <p>Returns the properties set by the <code>setPropsToUpdate</code> method</p>
   * @return Set of properties to update
   * @see #setPropsToUpdate
   */
  public static Properties getPropsToUpdate()
  {
    if (s_propsToUpdate == null)
    {
      m_logger.log(Level.WARNING, ResourceBundleManager.getString("UPDATE_PROPS_NOT_SET"));
      s_propsToUpdate = new Properties();
    }
    return s_propsToUpdate;
  }

  /**
   * <p>Enable/disable console logging</p>
   * @param flag False to disable logging messages to screen,
   * True to enable logging messages to screen.
   */
  public static void setConsoleLogging(boolean flag)
  {
    Handler[] handlers = m_logger.getParent().getHandlers();
    for (int i = 0; i < handlers.length; i++)
    {
      // Only console handlers on the parent logger are changed. Enabled means INFO, so CONFIG
      // messages never reach the screen.
      if (handlers[i] instanceof ConsoleHandler)
      {
        // found console handler
        if (flag == true)
          handlers[i].setLevel(Level.INFO);
        else
          handlers[i].setLevel(Level.OFF);
      }
    }
  }

  public static ListenerTargetDiscovery.ListenerTarget [] getListenerList()
  {
    // The listener array is rebuilt when it is missing or its length no longer matches m_RACNodes.
    // getNodeList below may itself fill m_RACNodes.
    if (m_lsnrNames == null || m_RACNodes == null || m_lsnrNames.length != m_RACNodes.length)
    {
      String [] nodeList = getNodeList();
      if (nodeList == null) return null;
      m_lsnrNames = new ListenerTargetDiscovery.ListenerTarget[nodeList.length];
      String listenerHome = getListenerHome();
      String listenerOraDir = getListenerOraDir(listenerHome);
      String port = getParam("PORT");
      // The database port is preferred; ASM_PORT is used only when PORT is missing or empty.
      if (port == null || port.length() == 0) port = getParam("ASM_PORT");

      // When the listener.ora directory is shared by all nodes, it is read in place and no copy is
      // made.
      boolean nfsLoc = ClusterUtil.isShared(listenerOraDir, nodeList);
      ListenerTargetDiscovery.ListenerTarget lsnrTarget = null;
      File f = null;
      // Every remote listener.ora is copied to this one local path, so nodes are handled strictly
      // one at a time.
      String localLoc = listenerHome + File.separator + IEMCAConstants.LISTENER_TMP_DIR + File.separator + "listener.ora";
      for (int i=0; i < nodeList.length; i++)
      {
        String realHost = ClusterUtil.getHostName(nodeList[i]);
        String vipHost  = ClusterUtil.getVIP(nodeList[i]);
        String location = "";
        // copy file to local
        if (!nfsLoc)
        {
          String srcLoc = listenerOraDir + File.separator + "listener.ora";
          if (!ClusterUtil.copyFileFromNode(nodeList[i], srcLoc, localLoc))
          {
            //error copying the file from the node
             m_logger.log(Level.CONFIG,"Error copying remote listener.ora file from node '" + nodeList[i] +"' with TNS_ADMIN '" + listenerOraDir + "'; using default listener name.");
             // The default name is the listener name plus the node, e.g. "LISTENER_node1". The
             // real host is used for both host fields, not the VIP.
             m_lsnrNames[i] = new ListenerTargetDiscovery.ListenerTarget(getListenerName() + "_" + nodeList[i], realHost, realHost, listenerHome, port);
             continue;
          }
          else
          {
            location = listenerHome + File.separator + IEMCAConstants.LISTENER_TMP_DIR;
          }
        }
        else
          location = listenerOraDir;

        try
        {
          lsnrTarget = ListenerTargetDiscovery.getListenerTarget(port, location, listenerHome, realHost, vipHost);
          if (lsnrTarget != null)
          {
            m_logger.log(Level.CONFIG,"Found RAC listener named: " + lsnrTarget.getListenerName());
            m_lsnrNames[i] = lsnrTarget;
          }
          else
          {
            m_logger.log(Level.CONFIG,"No RAC listener found.  Using default listener name.");
            m_lsnrNames[i] = new ListenerTargetDiscovery.ListenerTarget(getListenerName() + "_" + nodeList[i], realHost, realHost, listenerHome, port);
          }
        }
        catch (Exception ex)
        {
          m_logger.log(Level.CONFIG, "Error retrieving listener name for node '"+nodeList[i]+"' using static discovery mechanism. Default listener name will be used.", ex);
          m_lsnrNames[i] = new ListenerTargetDiscovery.ListenerTarget(getListenerName() + "_" + nodeList[i], realHost, realHost, listenerHome, port);
        }

        // The local copy is deleted after each node so the next node that fails to copy cannot
        // parse a stale file.
        f = new File(localLoc);
        try
        {
          if (f.exists())
            f.delete();
        }
        catch (Exception ex)
        {
          m_logger.log(Level.CONFIG, "Error deleting " + localLoc);
        }
      }
    }

    return m_lsnrNames;
  }

  // Get the listener given by (-lsnrName)
  // If not given, return default
  public static String getListenerName()
  {
    String lsnrName = getParam("LISTENER");
    if (lsnrName == null || lsnrName.length() == 0)
    {
      lsnrName = "LISTENER";
      // The default is stored, so later reads of LISTENER return it as if it had been given.
      setParam("LISTENER", lsnrName);
    }

    return lsnrName;
  }


  /**
   * <p>Get the listener</p>
   * @return The local listener target
   */
  public static ListenerTargetDiscovery.ListenerTarget getLocalListener()
  {
    ListenerTargetDiscovery.ListenerTarget lsnrTarget = null;
    // Here the value of ORACLE_HOME is not necessary hte oracle home
    // where the listener is running. Could be. We should probably
    // look up the listener and get the Oracle Home off that
    String lsnrName = getParam("LISTENER");
    String listenerHome = getListenerHome();
    String listenerOra = getListenerOraDir(getListenerHome());
    String hostName = getParam("HOST");
    String port = getParam("PORT");
    if (port == null || port.length() == 0) port = getParam("ASM_PORT");

    // Once LISTENER is set, discovery is skipped entirely. getListenerName saves its default
    // "LISTENER" as this parameter, so after any call to it this shortcut is always taken.
    if (lsnrName != null && lsnrName.length() != 0)
    {
      m_logger.log(Level.CONFIG,"Using specified listener name: " + lsnrName);
      return new ListenerTargetDiscovery.ListenerTarget(lsnrName,hostName,hostName,listenerHome,port);
    }

    try
    {
      lsnrTarget = ListenerTargetDiscovery.getListenerTarget(port, listenerOra, listenerHome, hostName);
      m_logger.log(Level.CONFIG,"Found listener named: " + lsnrTarget.getListenerName());
    }
    catch (Exception ex)
    {
      m_logger.log(Level.WARNING,
        ResourceBundleManager.getString("ERROR_RETRIEVING_LISTENER", new String [] {getParam("HOST")}));
      m_logger.log(Level.CONFIG, "Stack trace: ", ex);
    }

    if (lsnrTarget == null)
    {
      m_logger.log(Level.CONFIG,"Using default listener name");
      // Discovery failures and a null result both end in the default name "LISTENER".
      lsnrTarget = new ListenerTargetDiscovery.ListenerTarget("LISTENER",hostName,hostName,listenerHome,port);
    }

    return lsnrTarget;
  }


  /**
   * <p>Get the oracle home of the listener<p>
   * @return The oracle home of the listener
   */
  static String getListenerHome()
  {
    String listenerHome = getParam("LISTENER_OH");
    if (listenerHome == null || listenerHome.length() == 0)
    {
      m_logger.log(Level.CONFIG, "LISTENER_OH not set. Using ORACLE_HOME as listener's home.");
      listenerHome = getParam("ORACLE_HOME");
    }

    // listener needs to be present on nodes and in same location if -cluster
    if (getFlag("-cluster"))
    {
      String [] nodeList = getNodeList();
      if (nodeList != null && nodeList.length > 0)
      {
        // The shared-location check is made only in cluster mode when a node list is known. Its
        // return value is not used.
        ClusterUtil.isShared(listenerHome, nodeList, true);
      }
    }

    return listenerHome;
  }

  /**
   * <p>Get listener.ora directory of the listener.ora
   * @param home The oracle home of the listener
   * @return The listener.ora directory of the listener
   */
  public static String getListenerOraDir(String home)
  {
    // System property TNS_ADMIN Java
    String listenerOra = System.getProperty("TNS_ADMIN");
    // Precedence is the system property, then the environment variable, then the listener home
    // plus LISTENER_DIR.
    if (listenerOra == null || listenerOra.length() == 0)
    {
      // env set
      listenerOra = PlatformInterface.getEnvVar("TNS_ADMIN");
    }
    if (listenerOra == null || listenerOra.length() == 0)
    {
      // unset
      listenerOra = home + File.separator + IEMCAConstants.LISTENER_DIR;
    }

      return listenerOra;
  }


  /**
   * <p>Returns whether in-place restore or not</p>
   * @return
   */
  public static boolean isInPlaceRestore()
  {
    // This is true when SRC_OH and ORACLE_HOME name the same path. isInPlaceUpgrade applies the
    // identical test.
    return FileUtil.arePathSame(getParam("SRC_OH"), getParam("ORACLE_HOME"));
  }

  /**
   * <p>Returns whether it is in-place upgrade</p>
   * @return
   */
  public static boolean isInPlaceUpgrade()
  {
    return FileUtil.arePathSame(getParam("SRC_OH"), getParam("ORACLE_HOME"));
  }



  /**
   * <p>Get the localhost node</p>
   * @return Local hostname
   */
  public static String getLocalHost()
  {
    String orahostname = null;

    // on a cluster use the host name of the local node if known
    if (getFlag("-cluster"))
    {
      // In cluster mode the local node's host name takes precedence over ORACLE_HOSTNAME.
      String localnode = ClusterUtil.getLocalNode();
      if (localnode != null && localnode.length() != 0)
      {
        String host = ClusterUtil.getHostName(localnode);
        if (host != null && host.length() != 0)
        {
          // found
          return host;
        }
      }
    }


    //Check ORACLE_HOSTNAME
      orahostname = getParam("ORACLE_HOSTNAME");
      if (orahostname != null && orahostname.length() != 0)
      {
        String curOralHost = System.getProperty("ORACLE_HOSTNAME");
        if (!orahostname.equals(curOralHost))
        {
          // ORACLE_HOSTNAME is defined in parameters file and different from curOralHost
          m_logger.log(Level.CONFIG, "Value for parameter ORACLE_HOSTNAME: " + orahostname);
          m_logger.log(Level.CONFIG, "Current value for env variable ORACLE_HOSTNAME: " + curOralHost);

          // set env variable ORACLE_HOSTNAME
          m_logger.log(Level.CONFIG, "Setting the env variable ORACLE_HOSTNAME to " + orahostname);
          // The parameter is copied into the system property, so later readers of the
          // ORACLE_HOSTNAME property see the parameter's value.
          System.setProperty("ORACLE_HOSTNAME", orahostname);
        }

        return orahostname;
      }

    // This is reached only when neither the cluster node name nor ORACLE_HOSTNAME gives a value.
    orahostname = TargetManager.getLocalHost(getParam("ORACLE_HOME"));
    return orahostname;
  }

  /**
   * <p>Get the localhost SID</p>
   * @param toAddInst Whether to look up the SID of the local cluster node
   * @param addNodeName The SID to exclude on the local node
   * @return Local SID
   */
  public static String getLocalSID(boolean toAddInst, String addNodeName)
  {
    if (toAddInst)
    {
      // The second argument is passed on as the SID to skip on the local node.
      String localNode = ClusterUtil.getLocalNode();

      if (localNode == null || localNode.length() == 0)
      {
        m_logger.log( Level.SEVERE,
        		ResourceBundleManager.getString("ERROR_GETTING_LOCALNODE") );
        return null;
      }
      return getClusterSID(localNode, addNodeName );
    }

    // With the db flag, SID is returned as stored and may be null. Otherwise ASM_SID is used,
    // defaulting to "+ASM", which is then saved.
    if (getFlag("db"))
      return getParam("SID");
    else
    {
      String sid = getParam("ASM_SID");
      if (sid == null || sid.length() == 0)
      {
        sid = "+ASM";
        setParam("ASM_SID", sid);
      }
      return sid;
    }
  }

  /**
   * <p>Get the localhost SID</p>
   * @param toAddInst Whether to look up the SID of the local cluster node
   * @return Local SID
   */
  public static String getLocalSID(boolean toAddInst)
  {
    return getLocalSID( toAddInst, null );
  }

  /**
   * @param node The nodename
   * @param excludeSID The SID to exclude (typically the SID just added)
   * @return Instance SID on a given clustered node
   */
  static String getClusterSID(String node, String excludeSID )
  {
    String [] nodes = getNodeList();
    if  (nodes == null || nodes.length == 0) return null;
    String [] sids = getSIDList();
    if  (sids == null || sids.length == 0) return null;

    // nodes and sids are parallel arrays. sids must be at least as long as the index of any
    // matching node.
    for (int i=0; i < nodes.length; i++)
    {
      if (nodes[i].equals(node))
      {
        // The excluded SID is skipped, so the next SID on the same node is returned instead. null
        // means the node has no other SID.
        if ( excludeSID != null && excludeSID.length() >0 &&
             excludeSID.equals( sids[i] ))
        {
          continue;
        }

        // match !!
        // This must be the SID on the node
        return sids[i];
      }
    }

    return null;
  }


  /**
   * @return List of SIDs on local node
   */
  public static String [] getLocalSids()
  {
    return getLocalSids( null );
  }

  /**
   * @param excludeSID The SID to exclude
   * @return List of SIDs on local node
   */
  public static String [] getLocalSids( String excludeSID )
  {
    // Outside a cluster there is one SID; the array may hold a null entry.
    if (!getFlag("-cluster"))
    {
      // Only one instance
      return new String [] {getLocalSID(false)};
    }
    String localNode = ClusterUtil.getLocalNode();
    return getSids( localNode, excludeSID );
  }

  /**
   * @param sid The SID to get the node of
   * @return The name of the node where the SID resides
   */
  public static String getNode( String sid )
  {
    return getNode( sid, getNodeList(), getSIDList() );
  }


  /**
   * @param sid The SID to look for
   * @param nodeList An array of the nodes
   * @param sidList An array of the SIDs
   * @return The name of the node where the SID resides
   */
  public static String getNode( String sid, String[] nodeList, String[] sidList )
  {

    if ( sid == null || sid.length() == 0 )
    {
      return null;
    }

    // The node and SID arrays must be parallel and of equal length; otherwise nothing is looked
    // up.
    if (nodeList == null || sidList == null || nodeList.length == 0 || nodeList.length != sidList.length)
    {
      return null;
    }

    for(int i=0; i < sidList.length ; i++)
    {
      // If a SID appears more than once, the first node wins.
      if (sidList[i].equals(sid))
      {
        return nodeList[i];
      }
    }

    return null;
  }


  /**
   * @param node The node to find the SIDs of
   * @return The list of SIDs on the node
   */
  public static String [] getSids( String node )
  {
    return getSids( node, null );
  }


  /**
   * @param node The node to find the SIDs of
   * @param excludeSID The SID to exclude from the list
   * @return The list of SIDs on the node
   */
  public static String [] getSids( String node, String excludeSID )
  {
    return getSids( node, excludeSID, getNodeList(), getSIDList() );
  }

  /**
   * @param node The node to retrieve the SIDs of
   * @param nodeList An array of the node numbers
   * @param sidList An array of the SIDs (matches to nodes)
   * @return The list of SIDs on the node
   */
  public static String [] getSids( String node, String [] nodeList, String [] sidList )
  {
    return getSids( node, null, nodeList, sidList );
  }


  /**
   * @param node The node to retrieve the SIDs of
   * @param excludeSID The SID to exclude from the list
   * @param nodeList An array of the node numbers
   * @param sidList An array of the SIDs (matches to nodes)
   * @return The list of SIDs on the node
   */
  public static String [] getSids( String node, String excludeSID, String [] nodeList, String [] sidList )
  {
    // ensure we have non empty node list
    if (node == null || nodeList == null || nodeList.length == 0 ||
        sidList == null || sidList.length != nodeList.length)
      return null;

    // Bad input gives null, but a node with no SIDs gives an empty array. For example, nodes
    // {n1,n2,n1} and SIDs {a1,b1,a2} for n1 give {a1,a2}, or {a1} when a2 is excluded.
    ArrayList alSIDs = new ArrayList();

    for (int i=0; i < nodeList.length; i++)
    {
      if (node.equals(nodeList[i]) && ((excludeSID == null) || (!excludeSID.equals(sidList[i]))))
        alSIDs.add(sidList[i]);
    }

    String [] sids = new String[alSIDs.size()];
    alSIDs.toArray(sids);
    return sids;
  }


  /*
   * Set the node list
  * @param nodes String array of nodes
  */
  public static void setNodeList(String[] nodes)
  {
    // keep only the accessible nodes
	ArrayList alRightNode = new ArrayList();
	
	// A null return means every node is up, or the input was empty. The original array is then
	// kept unfiltered.
	String []inaccessibleNodeList = getInaccessibleNodeList(nodes, alRightNode);
	 
	if (inaccessibleNodeList !=null && inaccessibleNodeList.length !=0)
	{
	   // The filtered list keeps the reachable nodes in their original order.
	   nodes = new String[alRightNode.size()];
	   alRightNode.toArray(nodes);
	}
	    

    // If every node is unreachable, the filtered array is empty and the previous node list stays
    // in effect.
    if (nodes == null || nodes.length == 0)
    {
      // Keep current settings if any
    }
    else
    {
      m_RACNodes = nodes;
      String list = GeneralUtil.convertArrayToString(m_RACNodes);
      setParam("NODE_LIST", list);
      m_logger.log(Level.CONFIG, "Node list set to " + list);
    }

    // Set SID list to zeroout
    m_RACSIDs = null;
  }


  /*
   * Set the node list and the sIDs
   * This method is used by db instance management to update node list and sid list
   * We'll use full nodelist instead of internal variable
  *
   * @param dbWideSids String array of SIDs
  * @param nodes String array of nodes
  *
   */
  public static void setNodeList (String[] nodes, String[] dbWideSids)
  {
	   // keep only the accessible nodes and their SIDs
		ArrayList alRightNode = new ArrayList();
		ArrayList alRightSID = new ArrayList();
		
		// Nodes and SIDs are filtered as pairs. If the arrays differ in length, no filtering is
		// done.
		String []inaccessibleSidList =getInaccessibleSidList(nodes, dbWideSids, alRightNode, alRightSID);

		if (inaccessibleSidList !=null && inaccessibleSidList.length !=0)
		{
			nodes = new String[alRightNode.size()];
			dbWideSids = new String[alRightSID.size()];
			alRightNode.toArray(nodes);
			alRightSID.toArray(dbWideSids);
		}
		
		
    if (nodes == null || nodes.length == 0)
    {
      // Keep current settings if any
    }
    else
    {
      m_RACNodes = nodes;
      String list = GeneralUtil.convertArrayToString(m_RACNodes);
      setParam("NODE_LIST", list);
      m_logger.log(Level.CONFIG, "Node list set to " + list);
    }

    // Node and SID lists are each replaced independently and only when non-empty.
    if (dbWideSids == null || dbWideSids.length == 0 )
    {
      // Keep current settings if any
    }
    else
    {
      m_RACSIDs = dbWideSids;
     String list = GeneralUtil.convertArrayToString(m_RACSIDs);
      setParam("SID_LIST", list);
      m_logger.log(Level.CONFIG, "SID list set to " + list);
    }
  }

  /*
   * Set the ASM node list and the ASM SIDs
   * This method is used by asm instance management to update node list and sid list
   * @param asmSids String array of ASM SIDs
   * @param nodes String array of nodes
   */
  public static void setASMNodeList (String[] nodes, String[] asmSids)
  {
	   // keep only the accessible nodes and their SIDs
		ArrayList alRightNode = new ArrayList();
		ArrayList alRightSID = new ArrayList();
		
		// Nodes and ASM SIDs are filtered as pairs, just as for the database lists.
		String []inaccessibleSidList =getInaccessibleSidList(nodes, asmSids, alRightNode, alRightSID);
		
		if (inaccessibleSidList !=null && inaccessibleSidList.length !=0)
		{
			nodes = new String[alRightNode.size()];
			asmSids = new String[alRightSID.size()];
			alRightNode.toArray(nodes);
			alRightSID.toArray(asmSids);
		}	

    if (nodes == null || nodes.length == 0)
    {
      // Keep current settings if any
    }
    else
    {
      m_RACASMNodes = nodes;
      String list = GeneralUtil.convertArrayToString(m_RACASMNodes);
      setParam("ASM_NODE_LIST", list);
      m_logger.log(Level.CONFIG, "ASM Node list set to " + list);
    }

    if (asmSids == null || asmSids.length == 0 )
    {
      // Keep current settings if any
    }
    else
    {
      m_RACASMSIDs = asmSids;
      String list = GeneralUtil.convertArrayToString(m_RACASMSIDs);
      setParam("ASM_SID_LIST", list);
      m_logger.log(Level.CONFIG, "ASM SID list set to " + list);
    }
  }

  /*
   * Method to set the SID list
   */
  static void setSIDList(String[] sids)
  {
    m_RACSIDs = sids;
  }



  /**
   * Obtain the node list for the current target type (DB or ASM)
   * @return Array of node names
   */
  public static String[] getNodeList()
  {
    // When both db and asm are set, the database lists win; the ASM lists are used only for asm
    // without db.
    if (getFlag("db") && getFlag("asm"))
      return getDBNodeList();
    else if (getFlag("asm"))
      return getASMNodeList();
    else
      return getDBNodeList();
  }

  /**
   * Obtain the SID list for the current target type (DB or ASM)
   * @return Array of SIDs
   */
  public static String[] getSIDList()
  {
    if (getFlag("db") && getFlag("asm"))
      return getDBSIDList();
    else if (getFlag("asm"))
      return getASMSIDList();
    else
      return getDBSIDList();

  }

  /**
   * Obtain the list of accessible database nodes
   * @return Array of node names, null if not available
   */
  public static String[] getDBNodeList()
  {
    // The node list is computed once and reused until clearParams or a setter changes it.
    if (m_RACNodes != null) return m_RACNodes;

    // a) retrieve nodes from parameters if available
    m_RACNodes = GeneralUtil.convertStringToArray(getParam("NODE_LIST"));
      

	// check the node list and get the right one
	ArrayList alRightNode = new ArrayList();
	
	// Unreachable nodes are logged at CONFIG here, not WARNING.
	String []inaccessibleNodeList = getInaccessibleNodeList(m_RACNodes, alRightNode, false);
	 
	// If every node is unreachable, the filtered list is empty and m_RACNodes becomes a
	// zero-length array, not null. The database query below is then skipped and the empty array is
	// returned.
	if (inaccessibleNodeList !=null && inaccessibleNodeList.length !=0)
	{
	   m_RACNodes = new String[alRightNode.size()];
	   alRightNode.toArray(m_RACNodes);
	}
	    
	// b). no available (no node list from params)
	// so no sids either
	if(m_RACNodes == null)
	{
		// The database is queried only when NODE_LIST is absent, since convertStringToArray of it
		// gave null.
		queryDBForNodeList();
	}


    return m_RACNodes;
  }

  /**
   * Obtain the list of database SIDs on the accessible nodes
   * @return Array of SIDs, null if not available
   */
  public static String[] getDBSIDList()
  {
    // Without a node list, the query sets nodes and SIDs together.
    if (m_RACNodes == null)
    {
      queryDBForNodeList();
    }
    else //RAC nodes is already initialised, treat sids as optional
    {
     if (m_RACSIDs == null)   
     {
	 	// a) retrieve sids from parameters if available
	 	m_RACSIDs = GeneralUtil.convertStringToArray(getParam("SID_LIST"));
	 	// The SIDs are filtered against the NODE_LIST parameter, not against m_RACNodes. When any
	 	// node is unreachable, m_RACNodes is replaced by the filtered parameter list.
	 	String [] nodelist = GeneralUtil.convertStringToArray(getParam("NODE_LIST"));
			// check the node list and get the right one
		ArrayList alRightNode = new ArrayList();
		ArrayList alRightSID = new ArrayList();
	 	
		String []inaccessibleSidList =getInaccessibleSidList(nodelist, m_RACSIDs, alRightNode, alRightSID);

		if (inaccessibleSidList !=null && inaccessibleSidList.length !=0)
		{
		   m_RACNodes = new String[alRightNode.size()];
		   m_RACSIDs = new String[alRightSID.size()];
		   alRightNode.toArray(m_RACNodes);
		   alRightSID.toArray(m_RACSIDs);
		}
     }
     if(m_RACSIDs == null) //No SIDs in parameters, guess the sids
     {
      // The query can replace the parameter-based node list with the database's own list.
      queryDBForNodeList();
      
      // If there were no SIDs in the parameters file, then we will dynamically replace the node list
      // from the parameters file with the correct dynamic node list.
      	  
		if ( (m_RACSIDs == null) && (m_RACNodes != null) && (m_RACNodes.length != 0))
		{
		      // Retrieve sid from parameters, use it in case of addInstance
		      String instPrefix = getParam("SID");
		      // Without SID_LIST and without a successful query, SIDs are built from the SID
		      // prefix and the node position. For example, SID "orcl" on 3 nodes gives orcl1,
		      // orcl2, orcl3. If SID is unset, null is returned.
		      if (instPrefix != null && instPrefix.length() != 0)
		      {
		       m_RACSIDs =  new String[m_RACNodes.length];
		       for (int i=0; i < m_RACNodes.length; i++)
		        m_RACSIDs[i] = instPrefix + (i + 1);
		      }
		}
	   }
    }

    return m_RACSIDs;
  }
  
  /**
   * set the Agent Nodes along with there corresponding SIDs
   * @param agentNodes node names where Agent exists 
   * @param agentSIDs corresponding SID names 
   */
  public static void setAgentNodeList(String[] agentNodes, String[] agentSIDs)
  {
	  m_agentNodes = agentNodes;
	  m_agentSIDs = agentSIDs;
  }

  /**
   * get the Agent Nodes
   * @return m_agentNodes - node names where Agent exists ;
   *                       null if there is no Agent
   */
  public static String[] getAgentNodeList()
  {
	 return m_agentNodes; 
  }
  
    /**
   * get the SIDs corresponding to the Agent Nodes
   * @return m_agentSIDs
   */
  public static String[] getAgentSIDList()
  {
	 return m_agentSIDs; 
  }

  public static void setDBCNodeList(String[] dbcNodes, String[] dbcSIDs)
  {
      m_dbcNodes = dbcNodes;
      m_dbcSIDs = dbcSIDs;
  }
  
  /*
   * @return node list for existing dbcontrol instances 
   */
  public static String[] getDBCNodeList()
  {
      return m_dbcNodes;
  }
  
  /**
   * @return sid list for existing dbcontrol instances
   */
  public static String[] getDBCSIDList()
  {
      return m_dbcSIDs;
  }
  
  /**
   * @return sid of central agent corresponding to db console instance
   */
  public static HashMap getDBCAgentMapping()
  {
      return m_dbcAgentMap;
  }

  /**
   * @param dbcAgentMap sid of central agent corresponding to db console instance
   */
  public static void setDBCAgentMapping(HashMap dbcAgentMap)
  {
      m_dbcAgentMap = dbcAgentMap;
  }
  /**
   * @return List of accessible ASM nodes
   */
  public static String[] getASMNodeList()
  {
    if (m_RACASMNodes != null) return m_RACASMNodes;

    // a) retrieve nodes from parameters if available
    m_RACASMNodes = GeneralUtil.convertStringToArray(getParam("ASM_NODE_LIST"));
      

	// check the node list and get the right one
	ArrayList alRightNode = new ArrayList();
	
	String []inaccessibleNodeList = getInaccessibleNodeList(m_RACASMNodes, alRightNode, false);
	 
	if (inaccessibleNodeList !=null && inaccessibleNodeList.length !=0)
	{
	   m_RACASMNodes = new String[alRightNode.size()];
	   alRightNode.toArray(m_RACASMNodes);
	}

    // b). no available (no node list from params)
    // so no sids either
    if(m_RACASMNodes == null)
    {
    queryDBForASMNodeList();
    }
    return m_RACASMNodes;
  }

  /**
   * @return List of nodes of the oracle home
   */
  public static String[] getOHNodeList()
  {
    if (m_RACOHNodes == null)
    {
      queryInventoryForNodeList();
    }
    return m_RACOHNodes;
  }

  /**
   * @return List of ASM SIDs on the accessible nodes
   */
  public static String[] getASMSIDList()
  {
    if (m_RACASMNodes == null)
    {
      queryDBForASMNodeList();
    }
    else //RAC nodes is already initialised, treat sids as optional
    {
     if (m_RACASMSIDs == null)   
     {
	 	// a) retrieve sids from parameters if available
		 m_RACASMSIDs = GeneralUtil.convertStringToArray(getParam("ASM_SID_LIST"));
		 String [] nodelist = GeneralUtil.convertStringToArray(getParam("ASM_NODE_LIST"));

			// check the node list and get the right one
		ArrayList alRightNode = new ArrayList();
		ArrayList alRightSID = new ArrayList();
	 
		String []inaccessibleSidList =getInaccessibleSidList(nodelist, m_RACASMSIDs, alRightNode, alRightSID);
		if (inaccessibleSidList !=null && inaccessibleSidList.length !=0)
		{
		   m_RACASMNodes = new String[alRightNode.size()];
		   m_RACASMSIDs = new String[alRightSID.size()];
		   alRightNode.toArray(m_RACASMNodes);
		   alRightSID.toArray(m_RACASMSIDs);
		}
     }
       if(m_RACASMSIDs == null) //No SIDs in parameters, guess the sids
	   {
		queryDBForASMNodeList();
		
	   // If there were no ASM SIDs in the parameters file, then we will dynamically replace the ASM node list
	   // from the parameters file with the correct dynamic node list.

		if ( (m_RACASMSIDs == null) && (m_RACASMNodes != null) && (m_RACASMNodes.length != 0))
		{
			// Retrieve sid from parameters, use it in case of addInstance
			String instPrefix = getParam("ASM_SID");
			if (instPrefix == null || instPrefix.length() == 0)
			{
				// Use default if not specfied
				instPrefix = "+ASM";
			}
			// The ASM prefix defaults to "+ASM", so 2 nodes give +ASM1 and +ASM2.
			m_RACASMSIDs =  new String[m_RACASMNodes.length];
			for (int i=0; i < m_RACASMNodes.length; i++)
				m_RACASMSIDs[i] = instPrefix + (i + 1);
		}
     }
    }

    return m_RACASMSIDs;
  }

  /**
   * <p> A helper method that queries the database for the node list.</p>
   * The following node parameters are set (if the query was successful!)
   * NODE_LIST, SID_LIST
   */
  static void queryDBForNodeList()
  {
    // Without DB_UNIQUE_NAME there is nothing to query, and the current lists are left unchanged.
    String dbUniqueName = getParam("DB_UNIQUE_NAME");
    if(dbUniqueName == null || dbUniqueName.length() == 0)
    {
        return;
    }
    try
    {

      ParallelServer rps       = null;
      ParallelServerConfig rpsc= null;
      Version version          = null;

      try
      {
        // A version failure is logged only at CONFIG and leaves the lists unchanged.
        version = Cluster.getParallelServerVersion(dbUniqueName);
      }
      catch(ConfigurationException ex)
      {
        m_logger.log(Level.CONFIG,"Failed to obtain paraller server version");
        return;
      }

      try
      {
        rps = Cluster.getParallelServer(dbUniqueName, null, version);
        if (rps == null)
        {
          m_logger.log(Level.CONFIG,"Failed to create parallel server object");
          return;
        }
        rpsc = rps.getConfiguration();
      }
      catch(ConfigurationException ex)
      {
        m_logger.log(Level.CONFIG,"Failed to get parallel server configuration");
        m_logger.log(Level.WARNING, ex.getLocalizedMessage());
        m_logger.log(Level.WARNING, ResourceBundleManager.getString("ERROR_DETERMINING_NODELIST", new String[]{dbUniqueName}));
        m_logger.log(Level.CONFIG, "Stack trace: ", ex);
        return;
      }

      // Nodes are looked up per instance, so m_RACNodes[i] is the node of m_RACSIDs[i]. A node
      // holding two instances appears twice.
      m_RACSIDs = rpsc.enumerateInstances();
      m_RACNodes = new String[m_RACSIDs.length];

      for (int i=0; i < m_RACSIDs.length; i++)
      {
        m_RACNodes[i] = rpsc.getNode( m_RACSIDs[i] );
      }

      ArrayList alRightNode = new ArrayList();
	  ArrayList alRightSID = new ArrayList(); 
	  String[] nodes = m_RACNodes;
	  String[] sids= m_RACSIDs;
	  
	  
	  // Instances on unreachable nodes are dropped here, so later callers see only reachable
	  // nodes.
	  String []inaccessibleSidList =getInaccessibleSidList(nodes, sids, alRightNode, alRightSID);
	  if (inaccessibleSidList !=null && inaccessibleSidList.length !=0)
	  {
		 m_RACNodes = new String[alRightNode.size()];
		 m_RACSIDs = new String[alRightSID.size()];
		 alRightNode.toArray(m_RACNodes);
		 alRightSID.toArray(m_RACSIDs);
	  }
	  
	  
      // Save node and sid list as parameters
      if(m_RACSIDs != null && m_RACSIDs.length != 0)
      {
      // Empty results do not overwrite existing SID_LIST or NODE_LIST values.
      setParam("SID_LIST",GeneralUtil.convertArrayToString(m_RACSIDs));
      }
      if(m_RACNodes != null && m_RACNodes.length != 0)
      {
      setParam("NODE_LIST",GeneralUtil.convertArrayToString(m_RACNodes));
      }

    }
    catch (Exception ex2)
    {
      // The dbUniqueName may be wrong or something else
      m_logger.log(Level.WARNING, ex2.getLocalizedMessage());
      m_logger.log(Level.WARNING, ResourceBundleManager.getString("ERROR_DETERMINING_NODELIST", new String[]{dbUniqueName}));
      m_logger.log(Level.CONFIG, "Stack trace: ", ex2);
    }
  }


  /**
   * <p> A helper method that queries the cluster for the ASM node list
   * and the ASM SIDs on those nodes.</p>
   */
  static void queryDBForASMNodeList()
  {
    try
    {
        // Only the first ASM instance reported for each node is kept, so every node is expected to
        // have at least one. The node and SID arrays stay parallel by index.
        m_RACASMNodes = ASM.getNodes(new Version());
        if(m_RACASMNodes != null)
        {
          if(m_RACASMNodes.length != 0)
          {
            m_RACASMSIDs = new String[m_RACASMNodes.length];
            for(int i=0;i<m_RACASMNodes.length;i++)
              m_RACASMSIDs[i] = ASM.getInstances(m_RACASMNodes[i],new Version())[0];
          }
        }

		ArrayList alRightNode = new ArrayList();
		ArrayList alRightSID = new ArrayList();
		String[] nodes = m_RACASMNodes;
		String[] sids = m_RACASMSIDs;
		
		// As with the database lists, instances on unreachable nodes are removed pair by pair.
		String []inaccessibleSidList =getInaccessibleSidList(nodes, sids, alRightNode, alRightSID);
		if (inaccessibleSidList !=null && inaccessibleSidList.length !=0)
		{
		m_RACASMNodes = new String[alRightNode.size()];
		m_RACASMSIDs = new String[alRightSID.size()];
		alRightNode.toArray(m_RACASMNodes);
		alRightSID.toArray(m_RACASMSIDs);
		}
      }
      catch  (ASMConfigurationException ex2)
      {
         m_logger.log(Level.WARNING, ex2.getLocalizedMessage());

         m_logger.log(Level.WARNING, ResourceBundleManager.getString("ERROR_DETERMINING_NODELIST", new String[]{"for ASM"}));
         m_logger.log(Level.CONFIG, "Stack trace: ", ex2);
      }
  }

  /**
   * <p>A helper method that queries the inventory for the oracle home node list.</p>
   */
  static void queryInventoryForNodeList()
  {
    String oracleHome = getParam("ORACLE_HOME");
    // ORACLE_HOME is passed for both arguments. A null result leaves m_RACOHNodes null, so the
    // inventory is read again on the next call.
    String [] nList = OUIInventoryUtil.getNodeList(oracleHome, oracleHome);

    m_RACOHNodes = nList;
    return;
  }

  /**
   * <p>Resets the flags to a known state</p>
   */
  public static void resetFlags()
  {
    // Every flag that getFlag will read must be registered here; otherwise reading it logs
    // FLAG_NOT_SET.
    setFlag("-config", false, false);
    setFlag("-deconfig", false, false);
    setFlag("-upgrade", false, false);
    setFlag("-restore", false, false);
    setFlag("-reconfig", false, false);
    setFlag("-addInst", false, false);
    setFlag("-deleteInst", false, false);
    setFlag("-deleteInstMode", false, false);
    setFlag("ADD_RAC_INST_TARGET_MODE", false, false);
    setFlag("DEL_RAC_INST_TARGET_MODE", false, false);
    setFlag("-repos", false, false);
    setFlag("-updateProps", false, false);
    setFlag("-updateTargets", false, false);
    setFlag("-stopDBControl", false, false);
    setFlag("-startDBControl", false, false);
    setFlag("-displayConfig", false, false);
    // These use the logging overload, so each reset writes one CONFIG line per migrate flag.
    setFlag("-migrate", false);
    setFlag("migrateFromDBControl", false);
    setFlag("migrateToCentralAgent", false);
    setFlag("migrateFromCentralAgent", false);
    setFlag("migrateToDBControl", false);

    setFlag("dbcontrol", false, false);
    setFlag("centralAgent", false, false);
    setFlag("ports", false, false);
    setFlag("db", false, false);
    setFlag("asm", false, false);
    setFlag("asm_db", false, false);
    setFlag("db_asm", false, false);
    setFlag("lsnr", false, false);
    setFlag("create", false, false);
    setFlag("drop", false, false);
    setFlag("-cluster", false, false);
    setFlag("-backup", false, false);
    setFlag("-silent", false, false);
    setFlag("-view", false, false);
    setFlag("UPDATE_EMAIL", false, false);
    setFlag("CHECK_CONFIG", false, false);
    setFlag("IS_CENTRAL_AGENT_CONFIGURED", false, false);
    setFlag("IS_CENTRAL_AGENT_RECONFIG", false, false);
    // DBConsole related flags
    setFlag("IS_DBCONTROL_CONFIGURED",false, false);
    setFlag("IS_DBCONSOLE_SECURED",false, false);
  }

  /**
   * <p>Validates the flags against a valid  set of configurations</p>
   * @throws EMConfigException The set of flags is not valid according to the
   * compatibility matrix of the program. The exception will contain a message
   * indicating the incompatibility.
   */
  public static void validateFlags() throws EMConfigException
  {
    boolean bConfig = getFlag("-config");
    boolean bDeconfig = getFlag("-deconfig");
    boolean bUpgrade = getFlag("-upgrade");
    boolean bRestore = getFlag("-restore");
    boolean bReconfig = getFlag("-reconfig");
    boolean bAddInst  = getFlag("-addInst");
    boolean bDeleteInst = getFlag("-deleteInst");
    boolean bRepos = getFlag("-repos");
    boolean bUpdateProps = getFlag("-updateProps");
    boolean bUpdateTargets = getFlag("-updateTargets");
    boolean bStopDBControl = getFlag("-stopDBControl");
    boolean bStartDBControl = getFlag("-startDBControl");
    boolean bDisplayConfig = getFlag("-displayConfig");

    boolean bMigrate = getFlag("-migrate");
    boolean bMigrateFromDBC = getFlag("migrateFromDBControl");
    boolean bMigrateFromCA = getFlag("migrateFromCentralAgent");
    boolean bMigrateToDBC = getFlag("migrateToDBControl");
    boolean bMigrateToCA = getFlag("migrateToCentralAgent");


    boolean bDBCOnly = getFlag("dbcontrol");
    boolean bAgentOnly = getFlag("centralAgent");
    boolean bPortMgr = getFlag("ports");
    boolean bDB = getFlag("db");
    boolean bASM = getFlag("asm");

    boolean bCreate = getFlag("create");
    boolean bDrop = getFlag("drop");
    boolean bCluster = getFlag("-cluster");
    boolean bBackup = getFlag("-backup");
    boolean bView = getFlag("-view");
    boolean bEmailUpdate = getFlag("UPDATE_EMAIL");


    String msg = ResourceBundleManager.getString("INCORRECT_USAGE");
    // Only the first mode flag found in this chain is validated. Any other mode flags set
    // alongside it are ignored here rather than rejected.
    if (bConfig)
    {
      // With -config: dbcontrol or centralAgent is needed, db or asm is needed, and ASM-only with
      // dbcontrol is rejected.
      if (!bDBCOnly && !bAgentOnly) throw new EMConfigException(msg);
      if (!bDB && !bASM) throw new EMConfigException(msg);
      if (bASM && !bDB && bDBCOnly) throw new EMConfigException(msg);

      // repository flags
      if (bDrop && !bCreate) throw new EMConfigException(msg);
      // Repository creation and the email and backup options are accepted only together with
      // dbcontrol. drop requires create.
      if (bCreate && !bDBCOnly) throw new EMConfigException(msg);
      if ((bEmailUpdate || bBackup) && !bDBCOnly) throw new EMConfigException(msg);
    }
    else if (bDeconfig)
    {
      // Deconfig follows the same target rules as config, but never allows create, and allows drop
      // only with dbcontrol.
      if (bView || bBackup || bEmailUpdate) throw new EMConfigException(msg);

      if (!bDBCOnly && !bAgentOnly) throw new EMConfigException(msg);
      if (!bDB && !bASM) throw new EMConfigException(msg);
      if (bASM && !bDB && bDBCOnly) throw new EMConfigException(msg);

      if (bCreate) throw new EMConfigException(msg);
      if (bDrop && !bDBCOnly) throw new EMConfigException(msg);
    }
    else if (bAddInst || bDeleteInst)
    {
      // Allow only db/asm/deinst flags
      if (bView || bBackup || bEmailUpdate) throw new EMConfigException(msg);
      if (!bDB && !bASM) throw new EMConfigException(msg);

      if (bCreate || bDrop) throw new EMConfigException(msg);
    }
    else if (bUpgrade)
    {
      // Allow only db and quiet & flags
      if (bView || bBackup || bEmailUpdate) throw new EMConfigException(msg);
      if (!bDB && !bASM) throw new EMConfigException(msg);
      // quiet mode already checked
      if (bCreate || bDrop) throw new EMConfigException(msg);

    }
    else if (bRestore)
    {
      // Allow only db and quiet & flags
      if (bView || bBackup || bEmailUpdate) throw new EMConfigException(msg);
      if (!bDB && !bASM) throw new EMConfigException(msg);
      // quiet mode already checked
      if (bCreate || bDrop) throw new EMConfigException(msg);

    }
    else if (bReconfig)
    {
      // Allow only db and port type
      if (!bDBCOnly && !bPortMgr) throw new EMConfigException(msg);
      if (bView || bBackup || bEmailUpdate) throw new EMConfigException(msg);
      if (bCreate || bDrop) throw new EMConfigException(msg);
    }
    else if (bRepos)
    {
      // nothing else should be there
      if (bView || bBackup || bEmailUpdate) throw new EMConfigException(msg);
      // The repository mode needs create or drop.
      if (!bCreate && !bDrop) throw new EMConfigException(msg);
    }
    else if (bUpdateProps || bUpdateTargets || bStopDBControl || bStartDBControl)
    {
      // no further checks
    }
    else if (bDisplayConfig)
    {
      // there should displayConfig only for db control
      if (!bDBCOnly || !bCluster) throw new EMConfigException(msg);
    }
    else if (bMigrate)
    {
      // only db flag can be there
      if (!bDB) throw new EMConfigException(msg);
      // Also need fromDBC&toCA or fromCA&toDBC
      if ( (bMigrateFromDBC && bMigrateToCA) ||
           (bMigrateFromCA && bMigrateToDBC) )
      {
        // All OK
      }
      else throw new EMConfigException(msg);

      // if converting from DBC, no create repository flag allowed
      if (bMigrateFromDBC && bCreate) throw new EMConfigException(msg);
      if (bMigrateFromCA && bDrop && !bCreate) throw new EMConfigException(msg);
      // migration from central agent to DB control is rejected
      if (bMigrateFromCA && bMigrateToDBC) throw new EMConfigException(msg);
    }

    else
    {
      // No mode flag set at all is always a usage error.
      throw new EMConfigException(msg);
    }
  }

  /**
   * Returns the command line string of EMCA relevant to this configuration
   * @return The command line that when used on a shell will run as though
   * it has one from the command line using EMConfig
   */
  public static String getEMCAScript()
  {
    String config = "";
    String cmd = "";
    // Modes not listed here, such as updateProps or migrate, leave config empty, and an empty
    // string is returned.
    if (getFlag("-config"))
    {
      config = getConfigModeScript();
    }
    else if (getFlag("-deconfig"))
    {
      config = getDeconfigModeScript();
    }
    else if (getFlag("-addInst"))
    {
      config = getAddInstModeScript();
    }
    else if (getFlag("-deleteInst"))
    {
      config = getDelInstModeScript();
    }
    else if (getFlag("-repos"))
    {
      config = getReposModeScript();
    }
    else if (getFlag("-reconfig"))
    {
      config = getReconfigModeScript();
    }
    else if (getFlag("-upgrade"))
    {
      config = getUpgradeModeScript();
    }
    else if (getFlag("-restore"))
    {
      config = getRestoreModeScript();
      // This runs after the mode script is built but before getParamsAsString. The PORT,
      // SERVICE_NAME, ASM_PORT and ASM_OH values it refreshes therefore end up in the returned
      // command line.
      setSrcDBASMValues();
    }
    else if (getFlag("-displayConfig"))
    {
      config = getDisplayConfigModeScript();
    }

    if (config != null && config.length() > 0)
    {
      // For example: "<ORACLE_HOME>/<emca script> -config dbcontrol db -repos create -silent
      // -cluster -KEY value ...".
      cmd = config + " " + getFlagsAsString() + " " + getParamsAsString();

      String emHome = getParam("ORACLE_HOME") + File.separator;
      String emInfo = null;
      // 912 identifies the Windows platform
      if (Platform.getCurPlatform() == 912)
      {
        emInfo = emHome + IEMCAConstants.EMCA_WINDOWS;
      }
      else
      {
        emInfo = emHome + IEMCAConstants.EMCA_UNIX;
      }

      cmd = emInfo + " " + cmd;
    }

    return cmd;
  }

  /**
   * <p>Sets DB port/service and ASM port/home from the source targets</p>
   */
  public static void setSrcDBASMValues()
  {
    boolean cluster       = getFlag("-cluster");
    boolean hasDB         = getFlag("db");
    boolean hasASM        = getFlag("asm");

    String  sourceHome    = getParam("SRC_OH");
    String  host          = getLocalHost();
    // In cluster mode the host is replaced by the local node's host name.
    String  localNode     = ClusterUtil.getLocalNode(cluster);

    String  destHome      = getParam("ORACLE_HOME");

    // logical hostname
    if (cluster) host = ClusterUtil.getHostName(localNode);

    // populate homes list and put source home as first one to search
    Vector homes = OUIInventoryUtil.getAllAgentHomeLoc( destHome );
    Iterator iter = homes.iterator();
    while ( iter.hasNext() )
    {
      String eachHome = (String) iter.next();
      if ( FileUtil.arePathSame( eachHome, sourceHome ))
      {
        // reserve this home, put it the first item
        iter.remove();
      }
    }
    // add sourcehome as the first search item
    homes.add( 0, sourceHome );

    // on RAC, DB SID/ASM SID will change with oracle homes, show only those which has
    // the corresponding instance on local node and use first one to retrieve info
    String targetASMSID = null;
    String[] existDBSIDs = null, tmpSIDs = null;
    // On a cluster only the SIDs of the local node are used, and only the first local ASM SID.
    if ( cluster )
    {
      String [] allNodes = getDBNodeList();
      String [] allSIDs  = getDBSIDList();
      existDBSIDs = getSids( localNode, allNodes, allSIDs );

      String [] asmNodes = getASMNodeList();
      String [] asmSIDs  = getASMSIDList();
      tmpSIDs = getSids( localNode, asmNodes, asmSIDs );

      if ( tmpSIDs != null && tmpSIDs.length > 0 )
      {
        targetASMSID = tmpSIDs[0];
      }
    }

    else
    {
      // non RAC get the single SID
      existDBSIDs = new String[]{ getParam( "SID" )};
      targetASMSID = getParam( "ASM_SID" );
      if ( targetASMSID == null || targetASMSID.length() == 0 )
      {
        // Outside a cluster the ASM SID defaults to "+ASM".
        targetASMSID = "+ASM";
      }
    }

    HashMap targetParam = null;
    // Read DB SID/Service and ASM port if we have any
    if ( hasDB || hasASM )
    {
      // Values are read only when a database or ASM target is in play; otherwise nothing below
      // changes.
      targetParam = TargetManager.getDBASMValues( homes, localNode, host, hasDB, existDBSIDs, hasASM, targetASMSID, cluster );
    }

    if ( targetParam != null )
    {
      // database port
      if ( hasDB )
      {
        String dbPort = (String) targetParam.get("PORT");
        if ( dbPort != null && dbPort.length() > 0 )
        {
          setParam ("PORT", dbPort);
        }
        else
        {
          m_logger.log( Level.CONFIG, "Unable to get dbPort" );
          // Values not found are stored as empty strings. They overwrite earlier values and are
          // left out of getParamsAsString.
          setParam ("PORT", "");
        }
             
        //database service      
        String dbService = (String) targetParam.get("SERVICE_NAME");
        if( dbService != null && dbService.length() > 0 )
        {
          setParam ("SERVICE_NAME", dbService);
        }
        else
        {
          m_logger.log( Level.CONFIG, "Unable to get dbService" );
          setParam ("SERVICE_NAME", "");
        }
      }

      // asm
      if ( hasASM )
      {
        String asmPort = (String) targetParam.get("ASM_PORT");
        if ( asmPort != null && asmPort.length() > 0 )
        {
          setParam ("ASM_PORT", asmPort);
        }
        else
        {
          m_logger.log( Level.CONFIG, "Unable to get asmPort" );
          setParam ("ASM_PORT", "");
        }
        //ASM_OH
        String asmHomeStr = (String) targetParam.get("ASM_OH");
        if( asmHomeStr != null && asmHomeStr.length() > 0 )
        {
            setParam("ASM_OH", asmHomeStr );
        }
        else
        {
            m_logger.log( Level.CONFIG, "Unable to get asmHome" );
            setParam ("ASM_OH", "");
        }
      }
    }
  }

  /**
   * Returns a script for -config mode
   */
  static String getConfigModeScript()
  {
    // For example, "-config dbcontrol db -repos create"; the repository part is added only when
    // create, recreate or drop is set.
    String output = "-config" + " " + getOperType() + " " + getDBType();
    String repos = getReposModeScript();
    if (repos != null && repos.length() > 0)
    {
      output = output + " " + repos;
    }

    return output;
  }


  /**
   * <p>Returns the set of options for the -deconfig mode</p>
   * @return String of options corresponding to command line options
   * @see EMConfig for list of possible options
   */
  static String getDeconfigModeScript()
  {
    String output = "-deconfig" + " " + getOperType() + " " + getDBType();
    String repos = getReposModeScript();
    if (repos != null && repos.length() > 0)
    {
      output = output + " " + repos;
    }

    return output;
  }

  /**
   * <p>Returns the set of options for the -addInst mode</p>
   * @return String of options corresponding to command line options
   * @see EMConfig for list of possible options
   */
  static String getAddInstModeScript()
  {
    String output = "-addInst" + " " + getDBType();
    return output;
  }

  /**
   * <p>Returns the set of options for the -deleteInst mode</p>
   * @return String of options corresponding to command line options
   * @see EMConfig for list of possible options
   */
  static String getDelInstModeScript()
  {
    String output = "-deleteInst" + " " + getDBType();
    return output;
  }

  /**
   * <p>Returns the set of options for the -reconfig mode</p>
   * @return String of options corresponding to command line options
   * @see EMConfig for list of possible options
   */
  static String getReconfigModeScript()
  {
    String output = "-reconfig" + " " + getOperType();
    return output;
  }

  /**
   * <p>Returns the set of options for the -upgrade mode</p>
   * @return String of options corresponding to command line options
   * @see EMConfig for list of possible options
   */
  static String getUpgradeModeScript()
  {
    String output = "-upgrade" + " " + getDBType();
    return output;
  }

  /**
   * <p>Returns the set of options for the -restore mode</p>
   * @return String of options corresponding to command line options
   * @see EMConfig for list of possible options
   */
  static String getRestoreModeScript()
  {
    String output = "-restore" + " " + getDBType();
    return output;
  }

  /**
   * <p>Returns the set of options for the -displayConfig mode</p>
   * @return String of options corresponding to command line options
   * @see EMConfig for list of possible options
   */
  static String getDisplayConfigModeScript()
  {
    String output = "-displayConfig" + " " + getOperType();
    return output;
  }

  static String getReposModeScript()
  {
    String repos = "";
    if (getFlag("create"))
    {
      repos = "create";
    }
    else if (getFlag("recreate"))
    {
      repos = "recreate";
    }
    else if (getFlag("drop"))
    {
      repos = "drop";
    }

    if (repos != null && repos.length() > 0)
    {
      repos = "-repos" + " " + repos;
    }

    return repos;
  }


  /**
   * Get the operation type specified on the command line
   * @return The operation type. One of "all", "dbcontrol", "centralAgent", "ports"
   */
  static String getOperType()
  {
    String operType = null;
    // "all" and "recreate" are never registered by resetFlags. Reading them while unset logs a
    // warning and yields false.
    if (getFlag("all") ||
        (getFlag("dbcontrol") && getFlag("centralAgent")))
    {
      operType = "all";
    }
    else if (getFlag("dbcontrol"))
    {
      operType = "dbcontrol";
    }
    else if (getFlag("centralAgent"))
    {
      operType = "centralAgent";
    }
    else if (getFlag("ports"))
    {
      operType = "ports";
    }

    return operType;
  }

  /**
   * Get the database type specified on the command line
   * @return The database type. One of "db", "asm", "db_asm"
   */
  static String getDBType()
  {
    String dbType = null;
    if (getFlag("db"))
    {
      // db and asm together give "db_asm".
      if (getFlag("asm")) dbType = "db_asm";
      else dbType = "db";
    }
    else if (getFlag("asm"))
    {
      dbType = "asm";
    }

    return dbType;
  }

  static String getFlagsAsString()
  {
    // The generated command is always silent.
    String flags = "-silent";
    if (getFlag("-cluster"))
    {
      flags = flags + " -cluster";
    }

    // -backup is left out in restore mode even when the flag is set.
    if (getFlag("-backup") && !getFlag("-restore"))
    {
      // -backup is not passed in restore mode
      flags = flags + " -backup";
    }
    return flags;
  }

  static String getParamsAsString()
  {
    String paramStr = "";
    if (m_params != null)
    {
      Enumeration keys = m_params.propertyNames();
      while (keys.hasMoreElements())
      {
        String key = (String) keys.nextElement();
        String value = m_params.getProperty(key);
        // passwords are left out in restore mode
        if (getFlag("-restore") && (key.equals("SYS_PWD") || key.equals("DBSNMP_PWD") ||
								    key.equals("SYSMAN_PWD") || 
								    key.equals("ASM_USER_PWD") || key.equals("HOST_USER_PWD")))
          continue;
        // Empty values are skipped, but the separator below is still added, so extra spaces can
        // appear. Key order follows the Properties enumeration.
        if (value != null && value.length() > 0)
        {
          paramStr = paramStr + "-" + key + " " + value;
        }
        // The listed password keys are dropped only in restore mode. In every other mode they
        // appear in the returned string.
        if (keys.hasMoreElements())
        {
          paramStr = paramStr + " ";
        }
      }
    }

    return paramStr;
  }

  static boolean checkPort(String port)
  {
    PortManager pm = new PortManager();
    return pm.isPortValid(port);
  }

  static boolean checkTimeFormat(String time)
  {
    // The format is H:M with hour 0-23 and minute 0-59. "7:05" and "23:59" pass; "24:00" and
    // "1230" fail.
    if (time == null || time.length() == 0) return false;

    int ind = time.indexOf(":");
    if (ind == -1) return false;

    String hr = time.substring(0, ind);
    if (!GeneralUtil.isANumber(hr)) return false;
    
    int n = Integer.parseInt(hr);
    if (n < 0 || n > 23) return false;

    hr = time.substring(ind+1, time.length());
    if (!GeneralUtil.isANumber(hr)) return false;
    
    n = Integer.parseInt(hr);
    if (n < 0 || n > 59) return false;

    return true;
  }

  static boolean checkNumber(String ns)
  {
    return GeneralUtil.isANumber(ns);
  }

  static boolean checkValidEmail(String email)
  {
    if (email == null || email.length() == 0) return false;

    if (email.matches(".*\\s.*")) return false; // check whitespace

    // StringTokenizer merges repeated delimiters and drops empty ends. So "a@@b.c" counts as two
    // tokens, while "@b.c" is a single token and fails.
    StringTokenizer st = new StringTokenizer(email, "@");

    if (st.countTokens() != 2) return false;

    st.nextToken(); // skip the user part
    String domain = st.nextToken();

    st = new StringTokenizer(domain, ".");

    if (st.countTokens() < 2) return false;

    return true;
  }

  static boolean checkValidMailGateway(String gateway)
  {
    // not validated
    return true;
  }

  static boolean checkValidOracleHome(String oratab)
  {
    if (oratab == null || oratab.length() == 0) return false;

    // A home is accepted only if it contains a bin directory.
    File obj = new File(oratab + File.separator + "bin");

    if (!obj.isDirectory()) return false;

    return true;
  }

  /**
   * <p>Checks whether the listener is up and running</p>
   * @throws EMConfigException
   */
  public static void checkListenerStatusForDBControl() throws EMConfigException
  {
    // connect to database to check status
    String dbPassword = getParam("SYSMAN_PWD");
    boolean cluster       = getFlag("-cluster");
    // The cluster flag is passed as toAddInst, so on a cluster the SID of the local node is looked
    // up.
    String dbSID          = getLocalSID(cluster);
    String dbPort = getParam("PORT");
    String dbHost = null;    // for table & NOT NULL host

    // upgrade mode not in-place(no flag -config)
    if (getFlag("-upgrade") && !getFlag("-config"))
    {
      // In upgrade without -config, the password and port are read from the source home's emoms
      // file.
      dbHost = getLocalHost();
      String localNode = ClusterUtil.getLocalNode(cluster);

      // if RAC, choose any node to read details from
      if (cluster)
      {
        // On a cluster, the node of the first DB Control SID is used when that SID maps to a node.
        String [] sids = getDBCSIDList();
        if (sids != null && sids.length > 0)
        {
          String chosenNode = getNode(sids[0]);
          if (chosenNode != null)
          {
            dbSID = sids[0];
            localNode = chosenNode;
            dbHost = ClusterUtil.getHostName(localNode);
          }
        }

      }

      String stateDir  = FileUtil.getStateDir(getParam("SRC_OH"), dbHost, localNode, dbSID);
      String emomsFile = stateDir + File.separator + IEMCAConstants.EMOMS_PROPS;
      Properties props = FileUtil.getProperties(emomsFile);

      // decrypt the repository password from the same file
      String emdPasswordKey = "oracle.sysman.eml.mntr.emdRepPwd";
      // The repository password is read from the decrypted properties, not from the raw file.
      Properties decProps = ConfigManager.processProperties(emomsFile, null);
      dbPassword = decProps.getProperty(emdPasswordKey);

      // The file's port is used only when PORT is null; an empty PORT is kept.
      if (dbPort == null)
        dbPort = props.getProperty("oracle.sysman.eml.mntr.emdRepPort");
    }

    SQLEngine sqlEng = null;
    String connectStr = null;
    String connectingUser = "SYSMAN";
    String connectingPwd = dbPassword;
    String role = null;

    // try using the service name so this works for both dual & single instance setups
    String connectDescriptor = "";
    // On a cluster the descriptor spans the full node list, using the service name.
    if (getFlag("-cluster"))
    {
      connectDescriptor = ClusterUtil.getClusterDesc(getNodeList(), dbPort, getParam("SERVICE_NAME") );
    }
    else
    {
      connectDescriptor = GeneralUtil.getConnectDesc(getParam("HOST"), dbPort, getParam("SERVICE_NAME"), dbSID);
    }

     // connect as sysman by default
     connectStr = "connect \"" + connectingUser+ "\"/\"" +
                  connectingPwd + "\"@" + connectDescriptor;

    //validate using sys password in create mode or using dbsnmp password for create mode
    if (getFlag("create"))
      {
      // In create mode SYS as SYSDBA is tried first, then DBSNMP; otherwise the connection uses
      // SYSMAN.
      if (getParam("SYS_PWD") != null)
      {
        connectingUser = "SYS";
        connectingPwd = getParam("SYS_PWD");
        connectStr = "connect \"" + connectingUser+ "\"/\"" +
                            connectingPwd + "\"@" + connectDescriptor + " as sysdba";
        role = "SYSDBA";
      }
      else if (getParam("DBSNMP_PWD") != null )
          {
            // validate using dbsnmp password
        connectingUser = "DBSNMP";
        connectingPwd = getParam("DBSNMP_PWD");
        connectStr = "connect \"" + connectingUser+ "\"/\"" +
                      connectingPwd + "\"@" + connectDescriptor;
        }
      }
    sqlEng = GeneralUtil.initSQLEngine
      (getParam("ORACLE_HOME"), dbSID, connectingUser, connectingPwd, role);

    // When no SQL engine can be built, only a warning is logged and no exception reaches the
    // caller.
    if (sqlEng != null)
    {
      try
      {
        sqlEng.executeSql(connectStr);
        m_logger.log(Level.CONFIG, "Passed listener validation check.Listener is up and running.");
      }
      catch (Exception sfe)
      {
        m_logger.log(Level.CONFIG, sfe.getMessage(), sfe);
        String errMsg = ResourceBundleManager.getString("ERROR_LISTENER_NOT_UP");
        throw new EMConfigException(errMsg);
      }
    }
    else
    {
      m_logger.log(Level.WARNING, ResourceBundleManager.getString("ERROR_INIT_SQLENGINE"));
    }
  }

  /**
   * <p>Checks the set of parameters for any errors. If any problem was found,
   * an exception was thrown with appropriate error mesasge.</p>
   * @param params Array of parameter names
   * @throws EMConfigException First invalid parameter encountered
   */
  static void checkParams(String[] params) throws EMConfigException
  {
    // Each name is checked with type 0, which only requires a non-empty value.
    if (params == null || params.length==0) return;

    for (int i=0; i < params.length; i++)
    {
      checkParam(params[i], 0, true);
    }
  }

  /**
   * <p>Checks the value of a single parameter after performing a check of the type specified</p>
   * @param param Name of the parameter
   * @param type The kind of check to perform; other values only check for a non-empty value
   * @param checkNull Throw on an invalid value if true, otherwise log a warning
   * @throws EMConfigException
   */
  static void checkParam(String param, int type, boolean checkNull) throws EMConfigException
  {
    // Read from param file
    if (param == null || param.length() == 0)
    {
      return;
    }

    String val = getParam(param);
    String msg = null;

    boolean isNewValueValid = true;
    String newValue = getParam(param); //For logging only

    // Type codes: 7 port, 2 number, 8 time, 3 email, 4 mail gateway, 6 oracle home. Any other code
    // only checks for a non-empty value.
    switch (type)
    {
      case 7: // port
        if (!checkPort(val))
        {
          isNewValueValid = false;
        }
        break;
      case 2: // number
        if (!checkNumber(val))
        {
          isNewValueValid = false;
        }
        break;
      case 8: // time
        if (!checkTimeFormat(val))
        {
          isNewValueValid = false;
        }
        break;
      case 3: // email
        if (!checkValidEmail(val))
        {
          isNewValueValid = false;
        }
        break;
      case 4: // mail gateway
        if (!checkValidMailGateway(val))
        {
          isNewValueValid = false;
        }
        break;
      case 6: // oracle home
        if (!checkValidOracleHome(val))
        {
          isNewValueValid = false;
        }
        break;

      default:
        if (val == null || val.length() == 0)
        {
          isNewValueValid = false;
        }
    }

    if (!isNewValueValid)
    {
      if (newValue == null || newValue.length() == 0)
      {
        msg = ResourceBundleManager.getString("NO_PARAM_VALUE", new String[]{param});
      }
      else
      {
        msg = ResourceBundleManager.getString("INVALID_PARAM_VALUE", new String[]{newValue, param});
      }

      // checkNull selects between throwing and only logging. Either way, the message distinguishes
      // a missing value from an invalid one.
      if (checkNull == true)
      {
        throw new EMConfigException(msg);
      }
      else
      {
        m_logger.log(Level.WARNING, msg);
      }
    }
  }

  /**
   * @param propName The name of the password key
   * @param value The value of the password to connect
   * @param cluster Whehter we are running in a cluster mode
   */
  static boolean validatePassword(String propName, String value, boolean cluster) throws SQLFatalErrorException
  {
    //The 'local' above need not be so when validating cluster ASM/DB
    String sid = getLocalSID(cluster);
    //Value of propName determines the username to login with
    String user = null;

    // Cannot verify it, so return true
    if (propName.equals("HOST_USER_PWD"))
    {
      return true;
    }
    else if (propName.equals("ASM_USER_PWD"))
    {
      // The ASM user defaults to SYS. On a cluster the first ASM SID on the local node is used;
      // otherwise ASM_SID, defaulting to "+ASM".
      user = getParam("ASM_USER_NAME");
      if (user == null || user.length() == 0)
      {
        user = "SYS";
      }
      // Use first SID as SYSDBA user is cluster wide
      if (cluster)
      {
        String [] sids = getSids(ClusterUtil.getLocalNode(),
          getASMNodeList(), getASMSIDList());
        if (sids != null && sids.length != 0)
          sid = sids[0];
      }
      else
      {
        sid = getParam("ASM_SID");
        if (sid == null || sid.length() == 0)
          sid = "+ASM";
      }
    }
    else if (propName.equals("SYS_PWD"))
    {
      user = "SYS";
    }
    else if (propName.equals("SYSMAN_PWD"))
    {
      // SYSMAN password is not checked when creating or dropping the repository
      if (!(getFlag("create") || getFlag("drop"))) 
      {
	  user = "SYSMAN";
      }
      else
      {
	return true;
      }
    }
    else if (propName.equals("DBSNMP_PWD"))
    {
      user = "DBSNMP";
    }

    // The SYS password is always passed along with the user being checked.
    return DatabaseChecks.validateUserCredentials(getParam("ORACLE_HOME"), sid, user, value, getParam("SYS_PWD"));
  }

  /**
   * Get the  inaccessible node list for a given node list
   * @param nodes is an array of node names
   * @return node list which is not reachable, null if all nodes are reachable
   * @alRightNode receives the node list which can be reached
   * This method call getInaccessibleNodeList(nodes, alRightNode, true)
   */
  static String [] getInaccessibleNodeList(String[] nodes, ArrayList alRightNode)
  {
   return getInaccessibleNodeList(nodes, alRightNode, true);
  }


  static String [] getInaccessibleNodeList(String[] nodes, ArrayList alRightNode, boolean bLogWarning)
  {
    // An empty or null list returns null, which callers treat as "nothing to filter".
    if (nodes == null || nodes.length == 0)
    {
      m_logger.log(Level.CONFIG, "Invalid Node/Sid List specified.");
      return null;
    }

    // The returned array holds the unreachable nodes.
    String []nRightNode = ClusterUtil.areNodesAlive(nodes);  // nodes that are not reachable
   
    boolean haveErrors = false;

     // some nodes are not reachable
     if (nRightNode != null && nRightNode.length != 0) {
   
        haveErrors = true;
    }

    // if everything is good, return
    if (!haveErrors)
    {
      // When every node is up, alRightNode is left untouched.
      m_logger.log(Level.CONFIG, "All nodes are up. Nodes: "
                   + GeneralUtil.convertArrayToList(nodes));
      return null;
    }

    // put the accessible node list into alRightNode parameter
   
    for (int i=0; i<nodes.length; i++)
    {
      // Reachable nodes are appended in their original order.
      if(!GeneralUtil.isElemInList(nodes[i],nRightNode,true))
      alRightNode.add(nodes[i]);
    }

    m_logger.log(Level.CONFIG, "Accessible Nodes: " +alRightNode.toString());
    
    
    String msg =
        ResourceBundleManager.getString("NODES_UNAVAILABLE", 
        new String [] {GeneralUtil.convertArrayToList(nRightNode).toString()});
    m_logger.log((bLogWarning? Level.WARNING : Level.CONFIG), msg);

    return nRightNode;
  }

  /**
   *  get the inaccessible sids as well as the nodes which are inaccessible for a given node list
   * and sid list
   * @return sid list which is not reachable, null if everything is all right
   * @alRightNode receives the node list which can be reached
   * @alRightSID receives the sid list which can be reached
   * This function can be called by getSidList and getAsmSidList
   */
  static String [] getInaccessibleSidList(String[] nodes, String[] sids, ArrayList alRightNode, ArrayList alRightSID)
  {
      return getInaccessibleSidList(nodes, sids, alRightNode, alRightSID, true);
  }

  static String [] getInaccessibleSidList(String[] nodes, String[] sids, ArrayList alRightNode, ArrayList alRightSID, boolean bLogWarning)
  {
    // Null, empty or unequal-length arrays give null, and the output lists are not filled.
    if (nodes == null || nodes.length == 0 || sids == null || sids.length == 0 || nodes.length != sids.length)
    {
      m_logger.log(Level.CONFIG, "Invalid Node/Sid List specified.");
      return null;
    }

    // Get the inaccessible nodes list now 
    String [] inaccessibleNodeList = getInaccessibleNodeList(nodes, new ArrayList(), bLogWarning);
    // The node check fills a list of its own; the pairs are rebuilt below.
    boolean haveErrors = false;
    ArrayList alWrongSID = new ArrayList(); // output, sid

    if (inaccessibleNodeList == null || inaccessibleNodeList.length == 0)
    {
      haveErrors = false;
    }
    else
      haveErrors = true;

    // if everything is good, return
    if (!haveErrors)
    {
      m_logger.log(Level.CONFIG, "All nodes are up. Nodes: " + GeneralUtil.convertArrayToList(nodes)+ " Sids: " +GeneralUtil.convertArrayToList(sids));
      return null;
    }

   
    // put the accessible node list into alRightNode parameter
    for (int i=0; i<nodes.length; i++)
    {
      // For example, nodes {n1,n2,n3}, SIDs {s1,s2,s3} with n2 down give {n1,n3} and {s1,s3}, and
      // return {s2}.
      if(!GeneralUtil.isElemInList(nodes[i],inaccessibleNodeList,true))
      {
        alRightNode.add(nodes[i]);
        alRightSID.add(sids[i]);
      }
      else 
        alWrongSID.add(sids[i]);
    }

    m_logger.log(Level.CONFIG, "Accessible Nodes: " + alRightNode.toString()+ " Sids: " +alRightSID.toString() );
    
    String [] wrongSids = null;
    String msg = 
        ResourceBundleManager.getString("NO_PERFORM_OP_ON_INSTS", 
        new String [] {alWrongSID.toString()});
    if (alWrongSID.size() != 0)
    {
       m_logger.log((bLogWarning? Level.WARNING : Level.CONFIG), msg);
       wrongSids = new String[alWrongSID.size()];
       alWrongSID.toArray(wrongSids );
    }

    // This is null when no pair was dropped.
    return wrongSids ;
  }

  public static void setMigrateModeDBCToCA(String oracleHome, String sid,
    String dbUniqueName, String ocsHome, boolean create, boolean isCluster )
  {
    // The create choice also decides whether the repository is dropped.
    setCommonMigrateFlagAndParams( oracleHome, sid, dbUniqueName, isCluster, create );

    setFlag("migrateFromDBControl", true);
    setFlag("migrateToCentralAgent", true);

    // Set Agent Home parameter
    setParam("CENTRAL_AGT_HOME", ocsHome);
  }

  public static void setMigrateModeCAToDBC(String oracleHome, String sid,
    String dbUniqueName, boolean dropOCSRepos, boolean isCluster )
  {
    // The drop choice also sets -repos and drop in the common step.
    setCommonMigrateFlagAndParams( oracleHome, sid, dbUniqueName, isCluster, dropOCSRepos );

    setFlag("migrateFromCentralAgent", true);
    setFlag("migrateToDBControl", true);

    // create follows the drop choice, so dropping always pairs with creation.
    setFlag("create", dropOCSRepos );
  }

    protected static void setCommonMigrateFlagAndParams( String oracleHome, String sid,
    String dbUniqueName, boolean isCluster, boolean replaceRepository )
    {
        setFlag("-migrate", true);
        setFlag("db", true);

        setFlag("-cluster", isCluster);
        // And the parameters to the repository mode

        setFlag("-repos", replaceRepository);
        // -repos and drop are both set to the same value as replaceRepository.
        setFlag("drop", replaceRepository);

        // Oracle home, dbname
        setParam("ORACLE_HOME", oracleHome);
        // Only one identifier is set: SID outside a cluster, DB_UNIQUE_NAME on a cluster.
        if ( !isCluster )
            ParamsManager.setParam("SID", sid);
        else
            ParamsManager.setParam("DB_UNIQUE_NAME", dbUniqueName);
    } //setCommonMigrateFlagAndParams
}
