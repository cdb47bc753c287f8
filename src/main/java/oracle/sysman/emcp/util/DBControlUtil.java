package oracle.sysman.emcp.util;

import java.io.File;
import java.util.ArrayList;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.sysman.assistants.util.sqlEngine.SQLEngine;
import oracle.sysman.emSDK.emd.dtd.TargetInstance;
import oracle.sysman.emSDK.util.jdk.Platform;
import oracle.sysman.emcp.IEMCAConstants;
import oracle.sysman.emcp.resource.ResourceBundleManager;
import oracle.sysman.emcp.target.TargetManager;

public class DBControlUtil
{
  private static Logger m_logger = EMCALogManager.getLogger();
  /**
   * Evaluated once at class load. Every start and stop picks service commands or emctl by this
   * flag.
   */
  private static boolean onWindows = Platform.getCurPlatform() == 912;

  /**
   * Stops the DB Control on a single node.
   * 
   * @param host - hostname
   * @param sid - db instance sid
   * @param oracleHome - oracleHome
   * 
   * @return true on sucess ; false otherwise
   */
  public static boolean stopOMS(String host, String sid, String oracleHome)
  {
    int exit_code = 0;
    boolean stopped = false;

    m_logger.log(Level.INFO, ResourceBundleManager.getString("STOP_OMS"));
    if (onWindows)
      stopped = PlatformInterface.serviceCommand(1, host, sid, oracleHome);
    else
      stopped = PlatformInterface.executeEMCTL(new String[] { "stop", "dbconsole"}, sid,oracleHome);

    // The nmc-collector is stopped whatever the stop result. Its own result never changes the
    // return value.
    stopNmccollector(oracleHome, sid, host);

    return stopped;
  }

  /**
   * Stops the DB Control on the configured RAC nodes.
   * 
   * @param nodes - list of nodes
   * @param sids - list of sids extracted from node/sid tuple
   * @param oracleHome - oracleHome
   * 
   * @return true on sucess ; false otherwise
   */
  public static boolean stopOMS(String[] nodes, String[] sids, String oracleHome)
  {
    int exit_code = 0;
    boolean stopped = false;
    ArrayList nodeList = new ArrayList();
    ArrayList sidList = new ArrayList();

    // Only node/sid pairs whose DB Control state and OC4J directories exist are stopped. If the
    // input is invalid, both lists stay empty, the arrays are empty, and stopNmccollector logs
    // illegal arguments and returns false.
    getConfiguredDBCNodeSidList(nodes, sids, oracleHome, nodeList, sidList);
    String[] nodes_n = new String[nodeList.size()];
    String[] sids_n = new String[sidList.size()];
    nodeList.toArray(nodes_n);
    sidList.toArray(sids_n);
    m_logger.log(Level.INFO, ResourceBundleManager.getString("STOP_OMS"));

    if (onWindows)
      stopped = PlatformInterface.serviceCommand(1, nodes_n, sids_n, oracleHome);
    else
      stopped = PlatformInterface.executeEMCTL(new String[] { "stop", "dbconsole"}, nodes_n, sids_n,oracleHome);

    stopNmccollector(oracleHome, nodes_n, sids_n);
    
    return stopped;
  }

  /**
   * Start the DBConsole
   * 
   * @param host - Hostname
   * @param sid - DB instance SID
   * @param oracleHome - oracle home
   * 
   * @return true on sucess, false otherwise
   */
  public static boolean startOMS(String host, String sid, String oracleHome)
  {
    m_logger.log(Level.INFO, ResourceBundleManager.getString("START_OMS"));

    if (onWindows)
      return PlatformInterface.serviceCommand(0, host, sid, oracleHome);
    else
      return PlatformInterface.executeEMCTL(new String[] { "start", "dbconsole"}, sid,oracleHome);
  }

  /**
   * Start the DBConsole
   * 
   * @param nodes - Node list
   * @param sids - instance sid list
   * @param oracleHome - oracle home
   * 
   * @return true on sucess, false otherwise
   */
  public static boolean startOMS(String[] nodes, String[] sids, String oracleHome)
  {
    ArrayList nodeList = new ArrayList();
    ArrayList sidList = new ArrayList();

    // Only node/sid pairs with configured DB Control are started. Invalid input gives empty
    // arrays.
    getConfiguredDBCNodeSidList(nodes, sids, oracleHome, nodeList, sidList);
    String[] nodes_n = new String[nodeList.size()];
    String[] sids_n = new String[sidList.size()];
    nodeList.toArray(nodes_n);
    sidList.toArray(sids_n);
    m_logger.log(Level.INFO, ResourceBundleManager.getString("START_OMS"));
    if (onWindows)
      return PlatformInterface.serviceCommand(0, nodes_n, sids_n, oracleHome);
    else
      return PlatformInterface.executeEMCTL(new String[] { "start", "dbconsole"}, nodes_n, sids_n,oracleHome);
  }

  /**
   * Configures the emkey in the repository.
   *  
   * @param sid - sid
   * @param oracleHome - oracle home
   * @param passwords - passwords passed to emctl
   * 
   * @return true on sucess, false otherwise
   */
  public static boolean configEmkey(String sid, String oracleHome, String[] passwords)
  {
    ArrayList cmdList = new ArrayList();
    boolean success = true;
    cmdList.add("config");
    cmdList.add("emkey");
    cmdList.add("-repos");
    String[] cmds = new String[cmdList.size()];
    cmdList.toArray(cmds);
    m_logger.log(Level.CONFIG, "Configuring emkey");

    // A null local and the flag true are passed to emctl along with the passwords. The command
    // "config emkey -repos" names no host or sid.
    String local = null;
    if (!PlatformInterface.executeEMCTL(cmds, true, sid, local, oracleHome, passwords))
    {
      success = false;
      m_logger.log(Level.CONFIG, "Failed to configure emKey for sid: " + sid);
    }
    else
    {
      success = true;
      m_logger.log(Level.CONFIG, "Successfully configured emKey for sid: " + sid);
    }
    return success;
  }

  /**
   * secureEmkey
   * Removes the emkey from the repository.
   * 
   * @param oracleHome - oracle home
   * @param sid -  sid
   * @param password - password passed to emctl
   * 
   * @return true on sucess, false otherwise
   */
  public static boolean secureEmkey(String oracleHome, String sid, String password)
  {
    String local = null;
    ArrayList cmdList = prepareEmkeyCmdList(sid, "-remove_from_repos");
    String[] cmd = new String[cmdList.size()];
    cmdList.toArray(cmd);

    // The single password is wrapped as a one-element array for emctl.
    if (!PlatformInterface.executeEMCTL(cmd, true, sid, local, oracleHome, new String[] { password }))
    {
      m_logger.log(Level.INFO, ResourceBundleManager.getString("ERROR_SECURE_EMKEY"));
      return false;
    }

    m_logger.log(Level.CONFIG, ResourceBundleManager.getString("SUCC_REMOVE_EMKEY"));
    return true;
  }

  /**
   * copyEmkeyToRepos
   * 
   * Checks the emkey status and copies the emkey to the repository
   * when the status command exits with 0.
   * 
   * @param sid - sid
   * @param oracleHome - oracle home
   * @param password - password passed to emctl
   * 
   * @return true on sucess, false otherwise
   */
  public static boolean copyEmkeyToRepos(String sid, String oracleHome, String password)
  {
    String local = null;
    String[] passwords =
    { password};
    ArrayList cmdList = new ArrayList();
    cmdList.add("status");
    cmdList.add("emkey");

    boolean success = true;
    int retValue = 0;
    String[] cmds = new String[cmdList.size()];
    cmdList.toArray(cmds);

    retValue = PlatformInterface.executeEMCTLExitValue(cmds, true, sid, local, oracleHome, passwords);
    // Exit 0 from "status emkey" is the one case that leads to "-copy_to_repos". Exit 3 or 4
    // fails. Any other exit value returns true with nothing copied.
    if (retValue == 0)
    {
      m_logger.log(Level.CONFIG, ResourceBundleManager.getString("EMKEY_NOT_IN_REPOS"));
      cmdList = prepareEmkeyCmdList(sid, "-copy_to_repos");
      cmds = new String[cmdList.size()];
      cmdList.toArray(cmds);

      if (!PlatformInterface.executeEMCTL(cmds, true, sid, local, oracleHome, passwords))
      {
        success = false;
        m_logger.log(Level.SEVERE, ResourceBundleManager.getString("ERROR_COPY_EMKEY_TO_REPOS", new String[] { oracleHome}));
      }
    }
    else if (retValue == 3 || retValue == 4)
    {
      success = false;
      m_logger.log(Level.SEVERE, ResourceBundleManager.getString("ERROR_COPY_EMKEY_TO_REPOS", new String[] { oracleHome}));
    }
    return success;
  }

  /**
   * prepareEmkeyCmdList Creates a "config emkey" command list
   * 
   * @param sid local instance
   * @param cmd emkey option
   * 
   * @return cmdList for config emkey
   */
  public static ArrayList prepareEmkeyCmdList(String sid, String cmd)
  {
  	// A null host means the result never carries -host or -sid, even when sid is given.
  	return prepareEmkeyCmdList(null, sid, cmd);
  }
  
  
  /**
   * prepareEmkeyCmdList Creates a "config emkey" command list; host and sid
   * are only added when both are given.
   * 
   * @param hostname host
   * @param sid instance
   * @param cmd emkey option
   * 
   * @return cmdList for config emkey
   */
  public static ArrayList prepareEmkeyCmdList(String hostname, String sid, String cmd)
  {
    ArrayList cmdList = new ArrayList();
    cmdList.add("config");
    cmdList.add("emkey");
    cmdList.add(cmd);

  	// Host and sid are added only when both are non-null. For example ("n1", "s1", "-repos") gives
  	// "config emkey -repos -host n1 -sid s1".
  	if ( hostname != null && sid != null) 
  	  {
	    cmdList.add("-host");
	  	cmdList.add(hostname);
	    cmdList.add("-sid");
	    cmdList.add(sid);
	  }
    return cmdList;
  }
  
  public static ArrayList preparePARDeployCmdList(String fileLoc) 
  {
    ArrayList cmdList = new ArrayList();
    cmdList.add("-action");
    cmdList.add("deploy");
    cmdList.add("-parFile");
    cmdList.add(fileLoc);
    cmdList.add("-force");
    return cmdList;
  }

  /**
   * prepareCmdList Creates a secure dbcontrol CmmdList given a host and a SID
   * 
   * @param hostname
   * @param sid
   * 
   * @return cmdList for secure DBControl
   */
  public static ArrayList prepareCmdList(String hostname, String sid)
  {
    ArrayList cmdList = new ArrayList();
    cmdList.add("secure");
    cmdList.add("dbconsole");
    cmdList.add("-host");
    cmdList.add(hostname);
    cmdList.add("-sid");
    cmdList.add(sid);

    return cmdList;
  }

  /**
   * secureDBConsole
   * 
   * Secure the database control. On an instantiated CRS home the local
   * node is used as host.
   * 
   * @param host - host
   * @param sid -  sid
   * @param oracleHome - oracle home
   * @param password
   * 
   * @return true on sucess, false otherwise
   */
  public static boolean secureDBConsole(String host, String sid, String oracleHome, String password)
  {
    String hostname = host;
    String localhost = ClusterUtil.getLocalNode(); 
    // On an instantiated CRS home the local node name replaces host, unless that name is null or
    // empty.
    if (ClusterUtil.isCRSHomeInstantaited(oracleHome) 
    	&& ( localhost != null && localhost.length() != 0 ))
    	hostname = localhost;

    ArrayList cmdList = null;
    boolean retStatus = false;
    String local = null;

    m_logger.log(Level.INFO, ResourceBundleManager.getString("SECURE_DBC_START"));
    String[] passwords =
    { password};
    cmdList = prepareCmdList(hostname, sid);
    String[] cmd = new String[cmdList.size()];
    cmdList.toArray(cmd);

    // The emkey must be configured before "secure dbconsole" runs. If it fails, the method returns
    // false and securing is never attempted.
    if (!configEmkey(sid, oracleHome, passwords))
    {
      m_logger.log(Level.WARNING, ResourceBundleManager.getString("CONFIG_EMKEY_SI_FAIL"));
      return false;
    }

    if (!PlatformInterface.executeEMCTL(cmd, true, sid, local, oracleHome, passwords))
    {
      m_logger.log(Level.CONFIG, "Failed to secure dbconsole for host: " + host + " sid: " + sid);
      retStatus = false;
    }
    else
    {
        m_logger.log(Level.INFO, ResourceBundleManager.getString("SUCC_SECURE_DBC"));
      retStatus = true;
    }
    return retStatus;
  }
  /**
   * secureDBConsole
   * 
   * Secure the database control on each of the given nodes.
   * 
   * @param nodes - nodes
   * @param sids - sids, one per node
   * @param oracleHome - oracle home
   * @param password
   * @param ReposNodeName - passed to emctl as sid
   * 
   * @return status per node
   */
  public static boolean[] secureDBConsole(String[] nodes, String[] sids, String oracleHome, String password, String ReposNodeName)
  {
    ArrayList cmdList = null;
    // Java sets every entry to false, so a node is true only if it reaches the end of the loop
    // body.
    boolean[] retStatus = new boolean[nodes.length];
    int i = 0,j =0;
    String local = null;
    m_logger.log(Level.INFO, ResourceBundleManager.getString("SECURE_DBC_START"));
    String[] passwords = { password};
    String REPODBNAME= sids[0];
    String REPOHOSTNAME =ClusterUtil.getHostName(nodes[0]);
    String LOCALNODE =ClusterUtil.getLocalNode();

    // Each node is handled on its own. A failed step leaves retStatus[i] false and moves to the
    // next node, so one bad node never stops the rest. nodes and sids are parallel arrays, so sids
    // needs at least nodes.length entries.
    for(i=0; i<nodes.length; i++) 
      {
        String node = nodes[i];
        String sid = sids[i];
        m_logger.log(Level.CONFIG, "node: " + node + " sid: " + sid);
        String hostname = ClusterUtil.getHostName(node);
        String state_home = FileUtil.getStateDir(oracleHome, hostname, nodes[i], sids[i]);
        String oc4jHome = FileUtil.getOC4JDir(oracleHome, hostname, node, sid);
        String emomsProps = state_home + File.separator + IEMCAConstants.EMOMS_PROPS;
        String emdProps = state_home + File.separator + IEMCAConstants.EMD_PROPS;
        String httpWebsiteXml = oc4jHome + File.separator + IEMCAConstants.HTTP_WEB_SITE_XML_RELATIVE_PATH;
        ArrayList cList = new ArrayList(); 

        //Step 1: Copy the following files from the node to the local host
        //     1) emd.properties
        //     2) emoms.properties
        //     3) http-web-site.xml


        cList.add(emdProps);
        cList.add(emomsProps);
        cList.add(httpWebsiteXml);

        String[] copyList = new String[cList.size()];
        cList.toArray(copyList);

        // The node's files are copied to the same paths on the local host, so the emctl steps
        // below work on local copies. Step 4 pushes them back with the files emctl generates.
        if (!ClusterUtil.copyFilesFromNode(copyList, node)) 
          {
            m_logger.log(Level.CONFIG, "Failed to copy files " + cList + " from node " + node);
            retStatus[i] = false;
            continue;
          }

        //Step 2: configEmkey for each of the sids
        cmdList = prepareEmkeyCmdList(node, sid, "-repos");
        String[] cmds = new String[cmdList.size()];
        cmdList.toArray(cmds);

        // emctl always runs against ReposNodeName. The -host and -sid options in the command name
        // the node being configured.
        if (!PlatformInterface.executeEMCTL(cmds, true, ReposNodeName, local, oracleHome, passwords)) 
          {
            m_logger.log(Level.WARNING, ResourceBundleManager.getString("CONFIG_EMKEY_RAC_FAIL", new String[] { nodes[i]}));
            retStatus[i] = false;
            continue;
          }

        //Step 3: secure dbconsole
        cmdList = prepareCmdList(node, sid);
        cmds = new String[cmdList.size()];
        cmdList.toArray(cmds);

        if (!PlatformInterface.executeEMCTL(cmds, true, ReposNodeName, local, oracleHome, passwords)) 
          {
            m_logger.log(Level.WARNING, ResourceBundleManager.getString("EM_SECURE_DBC_RAC_FAIL", new String[] { nodes[i]}));
            retStatus[i] = false;
            continue;
          }

        //Step 4: Copy the files to the nodes
        String sysManDir = state_home + File.separator + IEMCAConstants.SYSMAN_SERVER_DIR;
        String server_dir = oc4jHome + File.separator + IEMCAConstants.OC4J_SERVER_DIR_RELATIVE_PATH;
        String b64_local_certificate = state_home + File.separator + IEMCAConstants.B64_LOCAL_CERTIFICATE;
        String b64_internet_certificate = state_home + File.separator + IEMCAConstants.B64_INTERNET_CERTIFICATE;
        String ewallet = state_home + File.separator + IEMCAConstants.EWALLET;
        String repo_conn = state_home + File.separator + IEMCAConstants.REPO_CONN;
        String ewalletOC4J = oc4jHome + File.separator + IEMCAConstants.EWALLET_RELATIVE_PATH;
        String emkey = state_home + File.separator + IEMCAConstants.EMKEY_ORA;

        // Copy the necessary files to the destination node
        //We have to copy :
        //     1) step 1 files
        //     2) certificates, wallets, repository connection and emkey
        cList = new ArrayList();

        // The step 1 files go back because the emctl steps may have changed them.
        cList.add(emdProps);
        cList.add(emomsProps);
        cList.add(httpWebsiteXml);

        //New files
        cList.add(b64_local_certificate);
        cList.add(b64_internet_certificate);
        cList.add(ewallet);
        cList.add(repo_conn);
        cList.add(ewalletOC4J);
        cList.add(emkey);

        copyList = new String[cList.size()];
        cList.toArray(copyList);

      
        //Create the Directories
        if (!ClusterUtil.createDirOnNode(server_dir, node)) 
          {
            m_logger.log(Level.CONFIG, "Failed to create directory " + server_dir + " on node " + node);
          }

        if (!ClusterUtil.createDirOnNode(sysManDir, node)) 
          {
            m_logger.log(Level.CONFIG, "Failed to create directory " + sysManDir + " on node " + node);
          }

        m_logger.log(Level.CONFIG, "Copying files: " + cList + " to node: " + node);
        if (!ClusterUtil.copyFilesToCluster(copyList, new String[] {node}))
          {
            m_logger.log(Level.CONFIG, "Failed to copy files " + cList + " to node " + node);
            retStatus[i] = false;
            continue;
          }
        
        m_logger.log(Level.CONFIG, "Successfully secured dbconsole for node: " + node + " sid: " + sid);

        retStatus[i] = true;
      }
    for( i=0 ; i< retStatus.length ; i++) 
      {
        if (!retStatus[i])
        {        
          break;
        }
      }
    return retStatus;
  }

  /**
   *
   * @param host
   * @param sid
   * @param password
   * @param dataDirectory
   * @param showStageLocMsg
   */
  public static boolean configureSoftwareLib(String host, String sid, String password, String dataDirectory, boolean showStageLocMsg)
  {
    SQLEngine sqle = null;
    boolean isConfigured = true;

    m_logger.log(Level.CONFIG, "Configuring Software Library");
    // Connects as SYSMAN. A null engine counts as not configured and no SQL is run.
    sqle = GeneralUtil.initSQLEngine(host, sid, "SYSMAN", password, null);
    if (sqle == null)
    {
      isConfigured = false;
      m_logger.log(Level.WARNING, ResourceBundleManager.getString("ERROR_INIT_SQLENGINE"));
    }
    else
    {
      try
      {
        // first setup maturity
        String[] result_array = sqle.executeQuery("select count(*) from mgmt_swlib_maturity_status;");
        if (result_array[0].trim().equals("0"))
        {
          sqle.executeSql("insert into mgmt_swlib_maturity_status values (0, 'MAT_Untested')");
          sqle.executeSql("insert into mgmt_swlib_maturity_status values (1, 'MAT_Beta')");
          sqle.executeSql("insert into mgmt_swlib_maturity_status values (2, 'MAT_Production')");         
        }
        result_array = sqle.executeQuery("select count(*) from mgmt_swlib_data_directories;");
        // An existing data directory row leaves the library as is and returns true at once,
        // without the success message logged at the end.
        if (!result_array[0].trim().equals("0"))
        {
          m_logger.log(Level.INFO, ResourceBundleManager.getString("SOFTWARE_LIB_ALREADY_CONFIGURED"));
          if (showStageLocMsg)   
            m_logger.log(Level.INFO, ResourceBundleManager.getString("IGNORE_EM_SWLIB_STAGE_LOC"));   
          return true; // configured already.
        }
        else
        {
          // escape quotes so the path stays a single SQL literal
          String escapedDir = (dataDirectory == null) ? null : dataDirectory.replace("'", "''");
          sqle.executeSql("insert into mgmt_swlib_data_directories (FILEPATH) values ('" + escapedDir + "')");
          // The commit comes before the directory is created, so the row is stored even if mkdirs
          // does not create the directory.
          sqle.executeSql("commit");
          File targetDir = new File(dataDirectory);
          if (!targetDir.exists())
          {
            targetDir.mkdirs();
          }
          isConfigured = true;
        }
      }
      catch (Exception e)
      {
        m_logger.log(Level.INFO, ResourceBundleManager.getString("ERROR_CONFIGURING_SOFTWARE_LIBRARY"));
        m_logger.log(Level.CONFIG, e.getMessage(), e);
        isConfigured = false;
      }
    }
    // The success message is logged only on this path; the early return above skips it.
    if (isConfigured)
      m_logger.log(Level.INFO, ResourceBundleManager.getString("CONFIGURING_SOFTWARE_LIBRARY_SUCC"));      
    return isConfigured;
  }
/**
 * Loop through all the sids
 * 
 * @param sids
 * @param hostname 
 * @param node - original node name
 * @param oracleHome 
 * 
 * @return true if any of the sids on the host is configured
 */  
  public static boolean isAnyDBConsoleConfigured(String sids[], String hostname, String node, String oracleHome)
  {
    boolean ret = false;

    // A null sid array means nothing is configured. The loop stops at the first configured sid.
    if (sids == null)
      return false;

    for (int i = 0; i < sids.length; i++)
    {
      if (isDBConsoleConfigured(sids[i], hostname, node, oracleHome))
      {
        ret = true;
        break;
      }
    }
    return ret;
  }
  /**
   * DB Control is configured if both the state directory and the
   * OC4J directory exist.
   * 
   * @param sid
   * @param hostname  
   * @param node
   * @param oracleHome 
   * 
   * @return true if both paths exist
   */
  public static boolean isDBConsoleConfigured(String sid, String hostname, String node, String oracleHome)
  {
    boolean ret = false;
		File stateDir = new File(FileUtil.getStateDir(oracleHome, hostname, node, sid));
    File oc4jDir = new File(FileUtil.getOC4JDir(oracleHome, hostname, node, sid));
    // DB Control counts as configured only when both the state directory and the OC4J directory
    // exist on the local file system.
    ret = stateDir.exists() && oc4jDir.exists();
    m_logger.log(Level.CONFIG, "Sid: " + sid + " Host: " + hostname 
                 + " Node: " + node + " OH: " + oracleHome +" isDBC: " + ret);
    
    return ret;
  }
 /**
 * Returns the REPOSITORY_URL property up to and including
 * its last "em".
 * 
 * @param props - emd properties
 * 
 * @return String
 */
  public static String getRepositoryURL(Properties props)
  {
    String repoURL = "";
    String token = "em";
    if (props == null)
      return repoURL;

    repoURL = props.getProperty("REPOSITORY_URL", "");
    // This steps gets the portion of the repository URL
    // upto the last "em"
    int idx = repoURL.lastIndexOf(token);
    if ( idx == -1 )
      return repoURL;
    
    return repoURL.substring(0, idx +  token.length() );
  }
  
  /**
   * Reads REPOSITORY_URL from the emd.properties ".emca" file and
   * replaces the host and upload port tokens.
   *
   *  @param oracle_home - directory of the emd.properties file
   *  @param em_Rac_Node_name - repository host
   *  @param upload_port - upload port
   * 
   * @return the url, or null if it can't be read
   */
  public static String createReposUrl(String oracle_home, String em_Rac_Node_name, String upload_port)
  {
    final String repo_host_token = "%EM_REPOS_HOST%";
    final String rPort = "%EM_UPLOAD_PORT%";
    
    // Reads the ".emca" copy of emd.properties under oracle_home. A missing file or an empty
    // REPOSITORY_URL gives null.
    Properties emdProps =  FileUtil.getProperties(oracle_home + File.separator + IEMCAConstants.EMD_PROPS + ".emca");
    
    if (emdProps == null )
      return null;
    
    // get URL from emd.properties
    String oldUrl = emdProps.getProperty("REPOSITORY_URL");

    if (oldUrl == null || oldUrl.length() == 0 )
      return null;

    // replaceAll treats both tokens as regular expressions and the values as replacement strings,
    // so a '$' or '\' in the host name or port is read as a group reference or escape, not as
    // plain text.
    return oldUrl.replaceAll(repo_host_token, em_Rac_Node_name).replaceAll(rPort, upload_port);
  }
  
/**
 * Loops through all the nodes to get the list 
 * of node/sid pairs on which dbconsole is configured.
 * 
 * @param nodes
 * @param sids
 * @param oracleHome
 * @param nodeList
 * @param sidList
 */
  public static void getConfiguredDBCNodeSidList(String nodes[], String sids[], String oracleHome, ArrayList nodeList, ArrayList sidList)
  {
    // Error conditions
    if (nodes == null || nodes.length == 0 || sids == null || sids.length == 0
        || nodeList == null || sidList == null 
        || oracleHome == null || oracleHome.length() == 0 ) 
      return;
    
    // Appends to the caller's lists without clearing them, in node order. sids[i] pairs with
    // nodes[i], so sids must be at least as long as nodes.
    for (int i = 0; i < nodes.length; i++)
    {
      String hostnm = ClusterUtil.getHostName(nodes[i]);
      if (isDBConsoleConfigured(sids[i], hostnm, nodes[i], oracleHome))
      {
        nodeList.add(nodes[i]);
        sidList.add(sids[i]);
      }
    }
  }

  /**
   * This method executes nmcctl stop for singleton
   * 
   * @param oracleHome
   * @param sid
   * @param host
   * @return false if unsuccessful
   */
  static boolean stopNmccollector(String oracleHome, String sid, String host)
  {
    // The state directory is resolved with the local node name, not host.
    String state_home = FileUtil.getStateDir(oracleHome, host, ClusterUtil.getLocalNode(), sid);
    TargetInstance [] listTargets = TargetManager.listTargets("oracle_database", oracleHome, state_home);

    String port = null;
    // Without targets, port stays null and is passed to sgastop as null.
    if ( (listTargets!=null) && (listTargets.length > 0))
      port = listTargets[0].getProperty("Port"); // we assume that listen port for all target is same
    
    if (!PlatformInterface.executeSgastop(oracleHome, host, sid, port))
      {
        m_logger.log(Level.CONFIG, "Failed to stop nmc-collector process");
        return false;
      }
    else
      {
        m_logger.log(Level.CONFIG, "Successfully stopped nmc-collector process");
      }
    
    return true;
  }
  
  /**
   * This method executes nmcctl stop for RAC
   * 
   * @param oracleHome
   * @param nodes
   * @param sids
   * @return false if unsuccessful
   */
  static boolean stopNmccollector(String oracleHome, String nodes[], String sids[])
  {
    // Null or empty arrays log a message and return false without calling sgastop.
    if (nodes == null || nodes.length == 0 || sids == null || sids.length == 0 )
      {
        m_logger.log(Level.CONFIG, "Illegal arguments: ");
        return false;
      }
    
    String[] machineTarget = null;
    ArrayList nodeList1 = new ArrayList();
    ArrayList sidList1 = new ArrayList();

    String port = null; 
    
    for (int i = 0; i < nodes.length; i++)
    {
      String hostname = ClusterUtil.getHostName(nodes[i]);

      String state_home = FileUtil.getStateDir(oracleHome, hostname, nodes[i], sids[i]);
      String localTargetXmlFile = state_home + File.separator + IEMCAConstants.TARGETS_XML;

      /*
       * If file targets.xml is not present, this means that DBConsole is not configured. Do nothing.
       */
      boolean isTargetsXmlPresent = ClusterUtil.isFile(nodes[i], localTargetXmlFile);
      // Without targets.xml on the node, DB Control is treated as not configured there, and the
      // node adds no pairs.
      if(!isTargetsXmlPresent)
      {
        m_logger.log(Level.CONFIG, "File: " + localTargetXmlFile + " not found on node: " + nodes[i]);
        continue;
      }
      // targets.xml is copied from the node to the same local path, because TargetManager reads
      // the target list from the local state_home.
      ClusterUtil.copyFileFromNode(nodes[i], localTargetXmlFile, localTargetXmlFile);

      TargetInstance [] listTargets = TargetManager.listTargets("oracle_database", oracleHome, state_home);

      if ( (listTargets!=null) && (listTargets.length > 0))
      {
        for ( int z = 0;  z < listTargets.length; z++)
        {
          String tgtsid = listTargets[z].getProperty("SID");
          // The first non-empty port found on any node is used for all nodes in the single sgastop
          // call.
          if ( port == null || port.length() == 0)
            port = listTargets[z].getProperty("Port"); // we assume that listen port for all target is same
          // One node/sid pair is added per target with a SID, so a node can appear more than once.
          if ( tgtsid != null && tgtsid.length() > 0 )
          {
            nodeList1.add(nodes[i]);
            sidList1.add(tgtsid) ;
          }
          else
             m_logger.log(Level.CONFIG, "Invalid tgt: " + listTargets[z].getName());
        }
      }
    }
    
    // If nodeList1.size > 0 then use that subset to stop the agent.
    if (nodeList1.size()  > 0) {
       // If no target with a SID was found, the caller's nodes and sids are passed to sgastop
       // unchanged.
       m_logger.log(Level.CONFIG, "New nodeList: " + nodeList1.toString() + " sidList: " + sidList1.toString());
       nodes = new String[nodeList1.size()];
       sids = new String[sidList1.size()];
       nodeList1.toArray(nodes);
       sidList1.toArray(sids);
    }
    if ( !PlatformInterface.executeSgastop(oracleHome, nodes, sids, port) )
      {
        m_logger.log(Level.CONFIG, "Failed to stop nmc-collector process");
        return false;
      }
    else
      {
        m_logger.log(Level.CONFIG, "Successfully stopped nmc-collector process");
      }
		
    return true;
  }
}
