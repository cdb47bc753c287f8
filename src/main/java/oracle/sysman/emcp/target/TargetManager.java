/*
 * Lists, adds, modifies and deletes monitored targets in an agent or emstate home's targets.xml by
 * way of AgentTargetInstaller, and removes targets or agents from a repository database by running
 * SQL as SYS. Each home-based call sets the EMHOME system property first and puts the earlier
 * value back afterwards; the static m_emHome holds that earlier value between setEMHomeProp and
 * restoreEMHomeProp, so the two must be called as a pair. listTargets saves and restores m_emHome
 * itself, so a caller's own pair around it stays intact. getDBASMValues scans several homes to
 * collect database and ASM ports, service name and ASM home. main and statusMain parse
 * command-line words and rewrite DB, ASM and listener target properties in one home.
 */
package oracle.sysman.emcp.target;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.directory.BasicAttribute;

import oracle.sysman.assistants.util.sqlEngine.SQLEngine;
import oracle.sysman.emSDK.emd.dtd.AssocTargetInstance;
import oracle.sysman.emSDK.emd.dtd.CompositeTarget;
import oracle.sysman.emSDK.emd.dtd.TargetInstance;
import oracle.sysman.emSDK.emd.dtd.TargetProperties;
import oracle.sysman.emcp.IEMCAConstants;
import oracle.sysman.emcp.resource.ResourceBundleManager;
import oracle.sysman.emcp.util.ClusterUtil;
import oracle.sysman.emcp.util.EMCALogManager;
import oracle.sysman.emcp.util.FileUtil;
import oracle.sysman.emcp.util.GeneralUtil;
import oracle.sysman.emcp.util.OUIInventoryUtil;
import oracle.sysman.emd.targetIntg.agent.AgentTargetInstaller;
import oracle.sysman.emd.targetIntg.agent.TargetAdditionException;
import oracle.sysman.emd.targetIntg.agent.TargetDeletionException;
import oracle.sysman.emd.targetIntg.agent.TargetModificationException;

/**
 * TargetManager centralizes the access of Grid Control AgentTargetInstaller
 * class.
 */
public class TargetManager
{
  public  static TargetInstance    createTarget (String type, String name)
    throws Exception
  {
    return new TargetInstance(type, name);
  }

  public  static CompositeTarget    createCompositeTarget (String type, String name, String assocTgtName)
    throws Exception
  {
    return new CompositeTarget(type, name, assocTgtName);
  }

  /**
   * Deletes every target that listTargets returns for the home. A failure on one target is logged
   * and the loop moves on to the next target. A failure while listing is also logged. The finally
   * block puts EMHOME back on every path, including the early return.
   */
  public  static void removeAllTargets(String agentHome, String emHome) {
    setEMHomeProp(emHome);
    try {
      TargetInstance[] tgts = listTargets(null, agentHome, emHome);
      if (tgts != null)
        for (int i=0;i< tgts.length; i++)
        {
          try {
            deleteTarget(tgts[i],agentHome, emHome);
          } catch(Exception e) {
            // Only the target's type and name are logged here, not the exception.
            m_logger.log(Level.CONFIG, "Failed to delete target: "+tgts[i].getType()+":"+
                tgts[i].getName());
          }
        }
      return;
    } catch(Exception e) {
      m_logger.log(Level.CONFIG, "Failed to remove all the necessary targets from targets.xml", e);
    } finally {
      restoreEMHomeProp();
    }
  }

  public  static void deleteTarget(TargetInstance target, String agentHome, String emHome)
                                                   throws TargetDeletionException, IOException
  {
    deleteTarget(target.getType(), target.getName(), agentHome, emHome);
  }

  public  static void deleteTarget(String targetType, String targetName,
                                    String agentHome, String emHome)
         throws TargetDeletionException, IOException
  {
      // A new installer is built for each call. getAgentTargetInstaller configures it from
      // agentHome.
      AgentTargetInstaller ati = getAgentTargetInstaller(agentHome);

      ati.deleteTarget(targetType, targetName, agentHome, emHome);
  }

  public  static void   setEMHomeProp(String oracleHome, String hostName, String nodeName,
                                      String sid)
  {
    // FileUtil derives the state directory from the four values, and EMHOME is then pointed at it.
    String stateDir = FileUtil.getStateDir(oracleHome, hostName, nodeName, sid);
    setEMHomeProp(stateDir);
  }

  public  static void   setEMHomeProp(String emHomeVal)
  {
    // A null value becomes the empty string. System.setProperty returns the previous value, or
    // null if the property was unset, and that value is kept in m_emHome for restoreEMHomeProp.
    // Two calls without a restore in between lose the first saved value. For example, with
    // EMHOME=A, set(B) saves A and then set(C) saves B, so the restore gives B.
    if (emHomeVal == null) emHomeVal = "";
    m_emHome = System.setProperty("EMHOME", emHomeVal);
  }

  public  static void   restoreEMHomeProp()
  {
      // System.setProperty does not accept a null value, so an EMHOME that had no earlier value is
      // restored as the empty string. m_emHome itself is left unchanged.
      if (m_emHome == null)
          System.setProperty("EMHOME", "");
      else
          System.setProperty("EMHOME", m_emHome);
  }

  /**
   * Doubles single quotes so the value can be placed inside a SQL string literal.
   */
  private static String escapeSqlLiteral(String value)
  {
    // Doubling the quote keeps the value inside one SQL literal. For example, O'Brien becomes
    // O''Brien.
    return value == null ? null : value.replace("'", "''");
  }

  /**
   * Name    : cleanupAgent
   *
   * Desc    : deletes the agent target from repository.
   *
   * @param agtTgtName - name of the agent
   * @param dbHostName - db hostname
   * @param dbPort - db port
   * @param sysPswd - SYS password
   * @return true for success
   */
  public static boolean cleanupAgent(String agtTgtName, String dbHostName, String dbPort, String sysPswd)
  {
    // The type is used only in the log messages.
    String tgtType = "oracle_emd";

    //*********************************
    //Get the SQL engine
    //*********************************
    SQLEngine sqlEngine = GeneralUtil.initSQLEngine(dbHostName, dbPort, "SYS", sysPswd,
                                                    "SYSDBA");
    // GeneralUtil connects as SYS with the SYSDBA role. A null engine means the connection could
    // not be set up, and the method reports failure.
    if (sqlEngine == null)
    {
      m_logger.log(Level.WARNING, ResourceBundleManager.getString("ERROR_INIT_SQLENGINE"));
      return false;
    }

    // Matches target_name case-insensitively for a target of any type. The query returns a single
    // count.
    String chkSql = "select count(*) from sysman.mgmt_targets where "
                                            + "lower(target_name)  = lower('" + escapeSqlLiteral(agtTgtName) + "')";

    // The agent name is passed as a quoted literal to the cleanup_agent procedure.
    String delAgtSql = "execute sysman.mgmt_admin" +
                                   ".cleanup_agent ( '" + escapeSqlLiteral(agtTgtName) +"')";

    try
    {
      //***********************************
      //Check to see if agt tgt exists.
      //***********************************
      m_logger.log(Level.CONFIG, "Check agt tgt sql: " + chkSql);
      // The first element of the result holds the count as a string.
      String[] resStrArry = sqlEngine.executeQuery(chkSql);
      // No rows at all are treated as "nothing to clean up" and count as success.
      if (resStrArry == null || resStrArry.length == 0)
      {
        m_logger.log(Level.CONFIG, "Target Name: " + agtTgtName +
                                " Type: " + tgtType + " not found.");
        return true;
      }
      else {
        String cntStr = resStrArry[0];
        try
        {
          // A count that does not parse is only logged, and control falls through to run the
          // cleanup anyway.
          int ivCnt = Integer.parseInt(cntStr);

          if (ivCnt == 0)
          {
            m_logger.log(Level.CONFIG, "Target Name: " + agtTgtName +
                               " Type: " + tgtType + " not found.");
            return true;
          }
        }
        catch (Exception ex) {m_logger.log(Level.CONFIG, ex.getLocalizedMessage(), ex);}
      }

      m_logger.log(Level.CONFIG, "Cleanup agt sql: " + delAgtSql);
      // Any exception from the query or the cleanup reaches the catch block below, and the method
      // then returns false.
      sqlEngine.executeSql(delAgtSql);

      return true;
    }
    catch(Exception ex)
    {
      m_logger.log(Level.CONFIG, ex.getMessage(), ex);
    }

    return false;
  }

  /**
   * deletes target from repository.
   * @param targetName name of target
   * @param targetType type f target
   * @param dbHostName db host
   * @param dbPort db port
   * @param sysPswd SYS pswd
   * @return true for success
   */
  public  static boolean deleteTargetFromRepos(String targetName, String targetType,
                                                String dbHostName, String dbPort, String sysPswd)
  {
    // Uses the same SYS/SYSDBA engine setup as cleanupAgent. A null engine makes the method return
    // false.
    SQLEngine sqlEngine = GeneralUtil.initSQLEngine(dbHostName, dbPort, "SYS", sysPswd,
                                                    "SYSDBA");
    if (sqlEngine == null)
    {
      m_logger.log(Level.WARNING, ResourceBundleManager.getString("ERROR_INIT_SQLENGINE"));
      return false;
    }
    // target_type is lowered but compared with the literal exactly as given. Only a lower-case
    // targetType can match: 'oracle_database' matches, 'ORACLE_DATABASE' never does.
    String chkSql = "select count(*) from sysman.mgmt_targets"
                    + " where " + "lower(target_name)  = lower('" + escapeSqlLiteral(targetName)
                    + "') and lower(target_type) = ('" + escapeSqlLiteral(targetType) + "')";
    // Calls delete_target_sync with the name, the type and two zero arguments.
    String delTgtSql = "execute sysman.mgmt_admin"
                       + ".delete_target_sync ( '" + escapeSqlLiteral(targetName) + "', '"
                       + escapeSqlLiteral(targetType) + "', 0, 0 )";
    m_logger.log(Level.CONFIG, "Check tgt sql: " + chkSql);
    try
    {
      String[] resStrArry = sqlEngine.executeQuery(chkSql);
      if (resStrArry == null || resStrArry.length == 0)
      {
        m_logger.log(Level.CONFIG, "Target Name: " + targetName
                                   + " Type: " + targetType + " not found.");
        return true;
      }
      else {
        //******************************************
        //Result str arry returns count of entries
        //******************************************
        String cntStr = resStrArry[0];
        try
        {
          // A count that does not parse is logged, and the delete below still runs.
          int ivCnt = Integer.parseInt(cntStr);
          if (ivCnt == 0)
          {
            m_logger.log(Level.CONFIG, "Target Name: " + targetName
                                       + " Type: " + targetType + " not found.");
            return true;
          }
        }
        catch (Exception ex)
        {
          m_logger.log(Level.CONFIG, ex.getLocalizedMessage(), ex);
        }
      }
      m_logger.log(Level.CONFIG, "Delete tgt sql: " + delTgtSql);
      // Success means the statement ran without an exception. The delete is not checked
      // afterwards.
      sqlEngine.executeSql(delTgtSql);
      return true;
    }
    catch (Exception ex)
    {
      m_logger.log(Level.CONFIG, ex.getMessage(), ex);
    }
    return false;
  }

  /**
   * Returns the name of the first oracle_emd target in the home. It returns null when emHome is
   * not a directory, when no agent target is listed, or when listing fails.
   */
  public  static String getAgentTargetName(String agentHome, String emHome)
  {
     String retValue = null;
     if (new File(emHome).isDirectory() == false) return retValue;
     // EMHOME is pointed at emHome for the listing and restored in the finally block.
     setEMHomeProp(emHome);
     String tgtType = "oracle_emd";
     try
     {
         TargetInstance[] tgtArray = listTargets(tgtType, agentHome, emHome);

         if (tgtArray == null || tgtArray.length == 0)
         {
           return retValue;
         }

         retValue = tgtArray[0].getName();
     }
     catch(Exception ex)
     {
        m_logger.log(Level.CONFIG, ex.getLocalizedMessage(), ex);
     }
     finally
     {
        restoreEMHomeProp();
     }

     return retValue;
  }

  /**
   * Name    :getDBASMValues
   *
   * Descr   : Scans each home in the list and retrieve port/ServiceName data
   *             on the targets. Terminates if the data on all targets have
   *             been populated or all the homes have been scanned.
   *
   * @param homesVect - List of homes grouping the agent/emstate homes
   * @param emHomePrefix - prefix used to create grid homes in appshomes
   * @param asmHomePrefix - prefix used to create asm homes in appshomes
   * @param hasDB - has Database installed
   * @param dbSids - array of DB SIDs for which target info need to be obtained
   * @param hasASM - has ASM installed
   * @param asmSid - ASM SID for which target info need to obtained
   *
   * @return map containing target info
   */
  public static HashMap getDBASMValues(Vector homesVect, String emHomePrefix,
                                        String asmHomePrefix, boolean hasDB, String[]  dbSids,
                                        boolean hasASM, String asmSid, boolean hasService)
  {
    boolean dbPortDone = false;
    boolean asmPortDone = false;
    boolean dbServiceDone = false;
    boolean asmOhDone = false;
    String asmOh = null;

    // With no homes to scan, the method returns null. Otherwise it returns a map, which may be
    // empty.
    if (homesVect == null || homesVect.size() == 0)
      return null;

    // A flag starts true when its value is not requested. The service name is wanted only when
    // both hasDB and hasService are set.
    dbPortDone = hasDB ? false : true;
    asmPortDone = hasASM ? false : true;
    dbServiceDone = hasDB && hasService ? false : true;
    asmOhDone = hasASM ? false: true;

    // Without an ASM SID nothing can match, so both ASM values are marked done.
    if (asmSid == null || asmSid.length() == 0)
    {
      asmPortDone = true;
      asmOhDone = true;
    }

    // Without DB SIDs no database target can match, so the port and service values are marked
    // done.
    if (dbSids == null || dbSids.length == 0)
    {
      dbPortDone = true;
      dbServiceDone = true;
    }

    // Keys used are PORT, SERVICE_NAME, ASM_PORT and ASM_OH. Each key is written at most once,
    // because its flag turns true in the same step. For example, with hasDB=true, dbSids={"orcl"}
    // and no ASM or service wanted, scanning stops after the first database target whose SID is
    // orcl and whose Port is non-empty.
    HashMap retMap = new HashMap();

    // The outer and inner loops both test all four flags, so further homes are scanned until every
    // requested value is found.
    for (Iterator traverseHomes = homesVect.iterator(); traverseHomes.hasNext()
                                                   && (!dbPortDone || !asmPortDone
                                                       || !dbServiceDone || !asmOhDone);)
    {
      String emStateHome = (String)traverseHomes.next();
      // The prefixes are passed in the opposite order to getAgentHomeLocs' parameter names. This
      // has no effect, because a directory name matching either prefix is accepted there.
      Vector homeLocVect = getAgentHomeLocs(emStateHome, asmHomePrefix,
                                            emHomePrefix);

      for (Iterator valHL = homeLocVect.iterator(); valHL.hasNext()
                                            && (!dbPortDone || !asmPortDone
                                                || !dbServiceDone || !asmOhDone);)
      {
        String tgtHome = (String)valHL.next();

        // The candidate home serves as both the agent home and the emstate home for this listing.
        setEMHomeProp(tgtHome);
        try
        {
          m_logger.log(Level.CONFIG, "Scanning targets in home: " + tgtHome);
          // listTargets returns null on failure, after logging it, and that home is skipped.
          TargetInstance[] tgtArry = listTargets(null, false, tgtHome, tgtHome);
          if (tgtArry == null)
            continue;

          for (int i = 0; i < tgtArry.length; i++)
          {
            String type = null;
            String sid = null;
            String tgtName = tgtArry[i].getName();
            type = tgtArry[i].getType();

            TargetProperties tgtProps = tgtArry[i].getProperties();

            // Single-instance and cluster database targets are handled the same way here.
            if ((type.equals("oracle_database")
                || type.equals("rac_database")))
              {

                if (!dbPortDone || !dbServiceDone)
                {
                  // The target's SID must appear in dbSids before its port or service name is
                  // taken.
                  sid = tgtProps.getValue("SID");
                  //*********************************************************
                  //Get the port. use the first appropriate port found.
                  //*********************************************************
                  if (GeneralUtil.isElemInList(sid, dbSids))
                  {
                    if (!dbPortDone)
                    {
                      String dbPort = tgtProps.getValue("Port");
                      if (dbPort != null && dbPort.length() > 0)
                      {
                        // The first non-empty port found wins. Later matching targets are ignored
                        // once the flag is set.
                        dbPortDone = true;
                        retMap.put("PORT", dbPort);
                        m_logger.log(Level.CONFIG, "Returning dbPort " + dbPort
                                                   + " from tgt: " + tgtName
                                                   + " in home: " + tgtHome + " with sid: " + sid);
                      }
                    }
                    if (!dbServiceDone)
                    {
                      String dbServiceName = tgtProps.getValue("ServiceName");
                      if (dbServiceName != null && dbServiceName.length() > 0)
                      {
                        dbServiceDone = true;
                        retMap.put("SERVICE_NAME", dbServiceName);
                        m_logger.log(Level.CONFIG, "Returning dbService " + dbServiceName
                                                   + " from tgt: " + tgtName
                                                   + " in home: " + tgtHome + " with sid: " + sid);
                      }
                    }
                  }
                }
              }
              else
              if (type.equals("osm_instance")
                  && (!asmPortDone || !asmOhDone))
              {
                // Only the instance whose SID equals asmSid supplies the ASM port and home.
                sid = tgtProps.getValue("SID");
                //***********************************************************
                //Get the port. use the first appropriate asm port found.
                //***********************************************************
                if (sid.equals(asmSid))
                {
                  if (!asmPortDone)
                  {
                    String asmPort = tgtProps.getValue("Port");
                    if (asmPort != null && asmPort.length() > 0)
                    {
                      asmPortDone = true;
                      retMap.put("ASM_PORT", asmPort);
                      m_logger.log(Level.CONFIG, "Returning asmPort " + asmPort
                                                 + " from tgt: " + tgtName
                                                 + " in home: " + tgtHome + " with sid: " + sid);
                    }
                  }
                  //*********************************************************
                  //Get the home. Use the first appropriate home found
                  //*********************************************************

                  if (!asmOhDone)
                  {
                     asmOh = tgtProps.getValue("OracleHome");
                     if (asmOh != null && asmOh.length() > 0)
                     {
                       // The first non-empty OracleHome found becomes the ASM home.
                       asmOhDone = true;
                       retMap.put("ASM_OH", asmOh);
                       m_logger.log(Level.CONFIG, "Returning asmHome " + asmOh
                                                 + " from tgt: " + tgtName
                                                 + " in home: " + tgtHome + " with sid: " + sid);
                    }
                  }
                }
              }
            }
        }
        catch (Exception ex)
        {
          // A failure in one home is logged, and scanning continues with the next home.
          m_logger.log(Level.CONFIG, "Failed to get targets in home: " + tgtHome, ex);
        }
        finally
        {
          // EMHOME is restored after each home, so every iteration starts from the same value.
          restoreEMHomeProp();
        }
      }
    }
    return retMap;
  }

  /**
   * Name    : getAgentHomeLocs
   *
   * Descr   : Provides the grid home locations within the grouping dir.
   *
   * @param groupingDir  - the location that groups the agent related homes
   * @param emHomePrefix - prefix used to create the grid homes
   *
   * @return list of home locations, ending with groupingDir
   */
  static Vector getAgentHomeLocs(String groupingDir, String emHomePrefix,
                                  String asmHomePrefix)
  {
    // Builds the list of homes to scan: subdirectories whose names start with either prefix,
    // followed by groupingDir itself.
    Vector retVect = new Vector();
    File tgtDir = new File(groupingDir);

    // File.list returns null when the path is not a readable directory.
    String tgtDirList[] = tgtDir.list();

    // An empty, missing or unreadable directory yields just groupingDir, so the caller still scans
    // that one location.
    if (tgtDirList == null || tgtDirList.length == 0)
    {
      retVect.add(groupingDir);
      return retVect;
    }

    for (int i = 0; i < tgtDirList.length; i++)
    {
      // && binds tighter than ||, so a name qualifies if a non-empty ASM prefix matches or a
      // non-empty EM prefix matches. An empty or null prefix matches nothing.
      if (asmHomePrefix != null && asmHomePrefix.length() != 0
          && tgtDirList[i].startsWith(asmHomePrefix)
          || (emHomePrefix != null && emHomePrefix.length() != 0
              && tgtDirList[i].startsWith(emHomePrefix)))

      {
        String tgtDirName = null;

        // Avoids a doubled separator. For example, "/u01/state" with the entry "em_1" gives
        // "/u01/state/em_1", and so does "/u01/state/".
        if (groupingDir.endsWith(File.separator))
        {
          tgtDirName = groupingDir + tgtDirList[i];
        }
        else {
          tgtDirName = groupingDir + File.separator + tgtDirList[i];
        }
        retVect.add(tgtDirName);
      }
    }

    //*******************************************
    //add groupingDir for agent targets.xml check
    //*******************************************
    retVect.add(groupingDir);

    // groupingDir comes last, so prefixed subhomes are scanned before the agent's own targets.xml.
    // The order among subhomes follows File.list, which has no guaranteed order.
    return retVect;
  }

  public static void main(String[] args) {
    // Exits with 0 when statusMain succeeds and 1 otherwise.
    System.exit(statusMain(args) ? 0 : 1);
  }

  //***************************************
  //cmd line parsing for updating targets
  //***************************************
  public static boolean statusMain(String[] args) {
    Properties props = new Properties();
    HashMap helper = new HashMap();
    // Expected layout: a command word, then any of db/asm/lsnr, then "-KEY value" pairs. For
    // example, "-updateTargets db -EM_HOME /x -SID_LIST orcl" yields the flags -updateTargets and
    // db, and the properties EM_HOME=/x and SID_LIST=orcl.
    if (parseCmdLineArgs(args, props, helper) == false)
      return false;
    try {
      // Exceptions escaping the update are printed and reported as false.
      return updateTargetInHome(props, helper);
    } catch(Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  static boolean parseCmdLineArgs(String[] args, Properties props, HashMap helper) {
    // At least a command and one further word are required.
    if (args == null || args.length < 2) return false;
    int num = 0;

    // The first word is always consumed as the command, whether or not it is -updateTargets.
    String cmd = args[num++];
    if (cmd.equalsIgnoreCase("-updateTargets"))
      setFlag(helper, "-updateTargets", true);

    if (num == args.length)
      return false;

    String[] tmpA = new String[args.length - num];
    System.arraycopy(args, num, tmpA, 0, tmpA.length);
    if (tmpA != null && tmpA.length != 0)
      tmpA = setOptions(tmpA, helper);

    // Whatever follows the option words must be key/value pairs. When nothing follows them,
    // parsing succeeds with no properties.
    if (tmpA != null && tmpA.length != 0)
      return setParameters(tmpA, props);
    return true;
  }

  /**
   * Returns true only if at least one target was modified. It returns false when nothing matched,
   * when a precondition failed, or when an exception occurred.
   */
  static boolean updateTargetInHome(Properties props, HashMap helper) {
    String emHome = props.getProperty("EM_HOME");
    String tgtHome = props.getProperty("UPDATE_HOME");

    boolean updtHomeGoodToGo = false;

    // UPDATE_HOME defaults to EM_HOME.
    if (tgtHome == null || tgtHome.length() == 0)
      tgtHome = emHome;
    
    boolean db = getFlag(helper, "db");
    boolean asm = getFlag(helper, "asm");
    boolean lsnr = getFlag(helper, "lsnr");

    // Requires EM_HOME and at least one of the db, asm or lsnr flags.
    if (emHome == null || emHome.length() == 0 || (!db && !asm && !lsnr))
      return false;

    String tgtXmlFile = emHome + File.separator + IEMCAConstants.TARGETS_XML;

    // EM_HOME must already contain the targets.xml file.
    if (!new File(tgtXmlFile).isFile())
      return false;

    String asmSid = props.getProperty("ASM_SID");
    String sids = props.getProperty("SID_LIST");
    String lsnrName = props.getProperty("LISTENER");
    String srcOH = props.getProperty("SRC_OH");

    String[] sidArry = GeneralUtil.convertStringToArray(sids);

    System.out.println("Scanning targets in emHome: " + emHome);
    setEMHomeProp(emHome);
    // ORACLE_HOME points at the update home during the scan, and the previous value is kept for
    // the finally block.
    String origOracleHomeSys = System.setProperty("ORACLE_HOME", tgtHome);
    String tgtType = null;
    String name = null;
    try {
      TargetInstance[] tgtArry = listTargets(null, false, tgtHome, emHome);
      if (tgtArry == null || tgtArry.length == 0) {
        System.out.println("No targets found in emHome: " + emHome);
        return updtHomeGoodToGo;
      }
      for (int i = 0; i < tgtArry.length; i++) {
        tgtType = tgtArry[i].getType();
        name = tgtArry[i].getName();       
        TargetProperties newProps = tgtArry[i].getProperties();
        // ASM targets are handled only when the asm flag was given on the command line.
        if (tgtType.equals("osm_instance") && asm) {
          //***********************************************************
          //Get the port. use the first appropriate db port found.
          //***********************************************************
          String tgtSid = newProps.getValue("SID");
          // Skipped when no ASM_SID was given or when the target's SID differs from it.
          if ((asmSid == null || asmSid.length() == 0 || !tgtSid.equals(asmSid)))  
            continue;
          String asmOH = props.getProperty("ASM_OH");
          String oldAsmOH = newProps.getValue("OracleHome");
          String asmPort = props.getProperty("ASM_PORT");
          String oldAsmPort = newProps.getValue("Port");

          // Without ASM_OH there is nothing to write, so the target is skipped.
          if (asmOH == null || asmOH.length() == 0)
            continue;
          boolean samePaths = FileUtil.arePathSame(asmOH, oldAsmOH);
          boolean portsChanged = false;
          // A port counts as changed only if ASM_PORT passes GeneralUtil.isANumber and differs
          // from the stored Port. For example, ASM_PORT 1522 against a stored 1521 changes it, and
          // a non-numeric ASM_PORT never does.
          if (GeneralUtil.isANumber(asmPort) && !asmPort.equals(oldAsmPort))
            portsChanged = true; 
          // A change of OracleHome or a new valid port rewrites an ASM target.
          if (!samePaths || portsChanged) {
            System.out.println("Updating asm target: "+name+" in home: "+emHome);
            // OracleHome is written even when only the port changed, in which case it gets the
            // same path back.
            newProps.setValue("OracleHome", asmOH);
            if (portsChanged)
              newProps.setValue("Port", asmPort);
            tgtArry[i].setProperties(newProps);        
            modifyTarget(tgtArry[i], tgtHome, emHome);
            updtHomeGoodToGo = true;
          } else {
            System.out.println("Not updating asm target: "+name+" in home: "+emHome+
                               " as home: "+asmOH+" and set home: "+oldAsmOH+
                               ", port: "+asmPort+" and set port: "+oldAsmPort+" are same.");
          }         
        } else if ((tgtType.equals("oracle_database")
                    || tgtType.equals("rac_database")) && db) {
          //*******************************************************
          //Check to see if target has  the correct properties
          //*******************************************************
          String tgtSid = newProps.getValue("SID");
          // RAC targets also compare and write ServiceName.
          boolean cluster = tgtType.equals("rac_database");
          // Only targets whose SID is in SID_LIST are considered. An empty or missing list skips
          // every database target.
          if ((sidArry == null || sidArry.length == 0 || !GeneralUtil.isElemInList(tgtSid, sidArry)))
            continue;
          String dbOh = props.getProperty("DB_OH");
          String oldOracleHome = newProps.getValue("OracleHome");
          String dbPort = props.getProperty("PORT");
          String oldDbPort  = newProps.getValue("Port");
          
          String dbService = null;
          String oldDbService = null;
          // An update is needed when the home path or the port differs. PORT must be supplied: a
          // missing value throws here, and the catch block below ends the run with false.
          boolean updtTgt = FileUtil.arePathSame(dbOh, oldOracleHome) && dbPort.equals(oldDbPort) ? false : true;
          if (cluster) {
            dbService = props.getProperty("SERVICE_NAME");
            oldDbService = newProps.getValue("ServiceName");
            // For RAC, the update is skipped only if home and port already match and the service
            // name is equal too. For example, same home and port with ServiceName a against b
            // still updates. SERVICE_NAME must be supplied for RAC targets.
            updtTgt = !updtTgt && dbService.equals(oldDbService) ? false : true;
          }      
          if (updtTgt) {
            System.out.println("Updating db target: "+name+" in home: "+emHome);
            // Every property is written, including values that did not change.
            newProps.setValue("OracleHome", dbOh);
            newProps.setValue("Port", dbPort);
            if (cluster)
              newProps.setValue("ServiceName", dbService);
            tgtArry[i].setProperties(newProps);        
            modifyTarget(tgtArry[i], tgtHome, emHome);
            updtHomeGoodToGo = true;
          } else {
            String msg = "Not updating db target: "+name+" in home: "+emHome+
                               " as home: "+dbOh+" and set home: "+oldOracleHome+", port: "+dbPort+
                               " and set port: "+oldDbPort;
            if (cluster)
              msg += ", serviceName: "+dbService+" and set serviceName: "+oldDbService;
            msg += " are same";
            System.out.println(msg);
          }         
        } else if (tgtType.equals(ListenerTargetDiscovery.ORACLE_LSNR) && lsnr) {
          String oldLsnrName = newProps.getValue(ListenerTargetDiscovery.LSNR_NAME);
          String oldLsnrHome = newProps.getValue(ListenerTargetDiscovery.ORACLE_HOME);
          // When both LISTENER and SRC_OH are given, only a listener whose name matches (ignoring
          // case) and whose home matches SRC_OH is updated. If either value is missing, every
          // listener target is considered.
          if (lsnrName != null && lsnrName.length() > 0
              && srcOH != null && srcOH.length() > 0
              && (!lsnrName.equalsIgnoreCase(oldLsnrName)
                  || !FileUtil.arePathSame(srcOH, oldLsnrHome))) {
            System.out.println("Skipping target: "+name+" as Lsnr Name: "+oldLsnrName+
                               " and home: "+oldLsnrHome+" are not the "+
                               " same as values passed: lsnrName: "+
                               lsnrName+" and home: "+srcOH);
            continue;
          }
          // ORACLE_HOME supplies the new listener home, and TNS_ADMIN supplies the new
          // listener.ora directory.
          String lsnrOH = props.getProperty("ORACLE_HOME");
          String oldOracleHome = newProps.getValue("OracleHome");
          String tnsAdmin = props.getProperty("TNS_ADMIN");
          String oldLsnrOraDir = newProps.getValue(ListenerTargetDiscovery.LSNR_ORA_DIR);
          boolean samePaths = FileUtil.arePathSame(lsnrOH, oldOracleHome);
          // An update is needed when either the home path or the listener.ora directory path
          // differs.
          boolean updtTgt = samePaths && FileUtil.arePathSame(tnsAdmin, oldLsnrOraDir) ? false : true;
          if (updtTgt) {
            System.out.println("Updating lsnr target: "+name+" in home: "+emHome);
            newProps.setValue("OracleHome", lsnrOH);            
            newProps.setValue(ListenerTargetDiscovery.LSNR_ORA_DIR, tnsAdmin);
            tgtArry[i].setProperties(newProps);        
            modifyTarget(tgtArry[i], tgtHome, emHome);
            updtHomeGoodToGo = true;
          } else {
            System.out.println("Not updating lsnr target: "+name+" in home: "+emHome+
                               " as home: "+lsnrOH+" and set home: "+oldOracleHome+
                               ", lsnrOraDir: "+tnsAdmin+" and set lsnrOraDir: "+
                               oldLsnrOraDir+" are same.");
          }         
        }
      }
    } catch(Exception e) {
      // An exception stops the remaining targets and returns false, even if earlier targets were
      // already modified.
      System.out.println(e.getLocalizedMessage());
      e.printStackTrace();
      return false;
    } finally {
      restoreEMHomeProp();
      // If ORACLE_HOME had no earlier non-empty value, it is left set to tgtHome.
      if (origOracleHomeSys != null && origOracleHomeSys.length() != 0)
         System.setProperty("ORACLE_HOME", origOracleHomeSys);      
    }     
    return updtHomeGoodToGo;
 }

  static boolean getFlag(HashMap helper, String key) {
    // An absent key reads as false.
    Object val = helper.get(key);
    if (val == null) return false;
    return ((Boolean)val).booleanValue();
  }

  static void setFlag(HashMap helper, String key, boolean value) {
    helper.put(key, new Boolean(value));
  }

  /**
   * Consumes leading db/asm/lsnr words, ignoring case, stops at the first other word, and returns
   * the rest. For example, {"DB","lsnr","-EM_HOME","/x"} sets db and lsnr and returns
   * {"-EM_HOME","/x"}.
   */
  static String[] setOptions(String[] cmdA, HashMap helper) {
    if (cmdA == null || cmdA.length == 0) return cmdA;
    int j =0;
    for (j=0; j < cmdA.length; j++) {
      String tmp = cmdA[j];
      if (tmp.equalsIgnoreCase("db"))
        setFlag(helper, "db", true);
      else if (tmp.equalsIgnoreCase("asm"))
        setFlag(helper, "asm", true);
      else if (tmp.equalsIgnoreCase("lsnr"))
        setFlag(helper, "lsnr", true);
      else break;
    }
    String[] newA = new String[cmdA.length - j];
    System.arraycopy(cmdA, j, newA, 0, newA.length);
    return newA;
  }

  static boolean setParameters(String[] paramA, Properties props) {
    if (paramA == null || paramA.length == 0)
      return true;
    // An odd count cannot form key/value pairs.
    if (paramA.length % 2 != 0) return false;
    for (int i=0; i < paramA.length; i++) {
      String tmp = paramA[i];
      if (!tmp.startsWith("-")) {
        // Returning false here can leave earlier pairs already stored in props.
        return false;
      } else {
        // The next element is taken as the value even if it starts with "-". For example, "-PORT
        // 1521" stores PORT=1521.
        String val = paramA[++i];
        props.setProperty(tmp.substring(1), val);
      }
    }
    return true;
  }

  /**
   * list the targets in the target.xml
   * @param tgtType - only targets of tgtType are listed. If the param is null, all targets are
   *                   listed.
   * @param agentHome - agent installation home
   * @param emHome local directory where target info should be stored
   * @return TargetInstance[] - arry of TargetInstance
   */
  public  static TargetInstance[] listTargets(String tgtType, String agentHome, String emHome)
  {
    // Delegates with the reverse flag off.
    return (listTargets(tgtType, false, agentHome, emHome));
  }

  /**
   * list the target's in the emstate home specified by emHome
   * @param tgtType target type
   * @param reverse flag passed on to AgentTargetInstaller.listTargets
   * @param inpEmHome - agent home
   * @param emHome - location which contains the agent target info - emstate home
   * @return an arry of TargetInstance
   */
  public  static TargetInstance[] listTargets(String tgtType, boolean reverse, String inpEmHome, String emHome)
  {
    //************************************************
    //setting the env variable EMHOME - need to store
    //it for unset later
    //************************************************
    String outerSavedEmHome = m_emHome;
    // The m_emHome saved just above is put back at the end, so a caller that ran setEMHomeProp
    // before this call still restores its own earlier EMHOME value.
    setEMHomeProp(inpEmHome);

    TargetInstance[] retVal = null;
    try
    {
        AgentTargetInstaller ati = getAgentTargetInstaller(inpEmHome);

        // tgtType, reverse and both homes are passed through unchanged to the installer.
        retVal = ati.listTargets(tgtType, reverse, inpEmHome, emHome);
    }
    catch(Exception ex)
    {
        // On failure the error is logged and the method returns null rather than an empty array.
        m_logger.log(Level.CONFIG, "Failed to get targets from home: "+inpEmHome+" of type: "+tgtType, ex);
    }
    finally
    {
        restoreEMHomeProp();
        m_emHome = outerSavedEmHome;
    }
    return retVal;
  }


  public static AssocTargetInstance createAssocTargetInstance(String assoctgttype,
                                                              String tgtName,
                                                              String assoctgtName)
  {
    // The installer's constructor receives the associated target's name before tgtName, the
    // opposite of this method's parameter order.
    return (new AssocTargetInstance(assoctgttype, assoctgtName, tgtName));
  }

  /**
   * creates and returns an AgentTargetInstaller instance
   * @param emHome location of the grid home
   * @return AgentTargetInstaller
   */
  protected  static AgentTargetInstaller getAgentTargetInstaller(String emHome)
  {
      // Each call builds a new installer and loads its integration methods from the given home
      // directory.
      AgentTargetInstaller ati = new AgentTargetInstaller();

      File emHomeFile = new File(emHome);

      ati.getIntegrationMethods(emHomeFile);

      return ati;
  }

  /**
   * modify the target in the grid targets.xml
   * @param targetInstance TargetInstance to modify
   * @param emHome location of the grid installation
   * @throws TargetModificationException
   */
  public  static void modifyTarget(TargetInstance targetInstance, String inpEmHome, String emHome) throws TargetModificationException
  {
      AgentTargetInstaller ati = null;
      // The installer is configured from the install-time home, and both homes are passed on to
      // the modification.
      ati = getAgentTargetInstaller(inpEmHome);

      ati.modifyTarget(targetInstance, inpEmHome, emHome);
  }

  /**
   * add a target to the grid targets.xml
   * @param targetInstance TargetInstance to add
   * @param emHome location of the grid installation
   * @throws TargetAdditionException
   */
  public  static void addTarget(TargetInstance targetInstance, String inpEmHome, String emHome) throws TargetAdditionException
  {
    addTarget(targetInstance, inpEmHome, emHome, false);
  }

  /**
   * add a target to the grid targets.xml
   * @param targetInstance TargetInstance to add
   * @param inpEmHome install time emstate home
   * @param emHome location of the emstae home
   * @param retainArgs boolean value to indicate if done in the context of Retain EMState
   * @throws TargetAdditionException
   */
  public  static void addTarget(TargetInstance targetInstance, String inpEmHome, String emHome, boolean retainArgs) throws TargetAdditionException
  {
      AgentTargetInstaller ati = null;
      // retainArgs is passed through to the installer unchanged.
      ati = getAgentTargetInstaller(inpEmHome);

      ati.addTarget(targetInstance, inpEmHome, emHome, retainArgs);
  }

  public  static String getLocalHost(String installAgentHome)
  {
      return getAgentTargetInstaller(installAgentHome).getLocalHost();
  }

  public  static String[] getCentralAgentHomes(String installAgentHome, String emHome) throws IOException
  {
      // The installer returns emstate homes. Each one is replaced in place by its Oracle home
      // through getOHFromAgentState, while a null or empty result is returned as is.
      String[] fullCentralHomes = getAgentTargetInstaller(installAgentHome).getCentralAgentHomes(installAgentHome, emHome);
      if (fullCentralHomes != null && fullCentralHomes.length != 0){
        for (int i=0; i < fullCentralHomes.length; i++){
          String centralEmstateHome = fullCentralHomes[i];
          String centralAgentHome = AgentTargetInstaller.getOHFromAgentState(centralEmstateHome);
          fullCentralHomes[i] = centralAgentHome;
        }
      }
      return fullCentralHomes;
  }

  public static String getAgentState(String installAgentHome, String emHome)
  {
      String retVal = null;
      try
      {
          // EMHOME is set to the empty string for this lookup and restored in the finally block.
          setEMHomeProp(null);
          AgentTargetInstaller ati = getAgentTargetInstaller(installAgentHome);
          retVal = AgentTargetInstaller.getAgentState(emHome);
      }
      catch(Exception ex)
      {
          m_logger.log(Level.CONFIG, ex.getLocalizedMessage(), ex);
      }
      finally
      {
          restoreEMHomeProp();
      }

      return retVal;
  }

  public static String getAgentState(String inventoryLocation, String agentHome, String host)
  {
      boolean clustered = false;
      boolean is11gOrLater = false;
      String hostDir = "";
      String version = null;
      // Reads agent homes for the host from the OUI inventory. Without any, the method returns
      // null.
      HashMap agentHomeMap = OUIInventoryUtil.getAllAgentHomeLocCluster(inventoryLocation,
                            host, "10.1.0.2.0");
      if (agentHomeMap == null || agentHomeMap.size() == 0){
        m_logger.log(Level.CONFIG, "Unable to get Agent Homes on node: "+host);
        return null;
      }
      Set agtSet = agentHomeMap.keySet();
      Iterator iter = agtSet.iterator();
      while(iter.hasNext()){
        String hm = (String) iter.next();
        // Only the first inventory home with the same path as agentHome is examined. If none
        // matches, agentHome is returned unchanged.
        if (FileUtil.arePathSame(agentHome, hm)){
          BasicAttribute agtHomeAtt = (BasicAttribute) agentHomeMap.get(hm);
          try{
            // Element 1 of the attribute holds the version string and element 0 holds the
            // clustered flag. If reading fails, the flags keep whatever was set before the
            // failure.
            version = (String) agtHomeAtt.get(1);
            clustered = ((Boolean)agtHomeAtt.get(0)).booleanValue();
            is11gOrLater = OUIInventoryUtil.isVersionGEQ(version, "11.0.0.0.0");
            m_logger.log(Level.CONFIG, "Agent Home: "+agentHome+" on Node: "+host+" is "+
                    "Version: "+version+((clustered)?" (Clustered Install)":" (non-Clustered Install)"));
          }catch(Exception e){m_logger.log(Level.CONFIG, e.getLocalizedMessage(), e);}
          // Clustered installs and 11.0.0.0.0 or later use a per-host state directory. For
          // example, "/u01/agent" becomes "/u01/agent", a separator and the name
          // ClusterUtil.getHostName returns.
          if (clustered || is11gOrLater) {
            //*****************************************************************
            //append the host name subdir to the agent home
            //*****************************************************************
            hostDir = File.separator + ClusterUtil.getHostName(host);
          }
          break;
        }
      }
      return (agentHome+hostDir);
  }

  //*********************
  //Instance Variables
  //*********************
  private  static String    m_emHome = null;

  /**
   * Shared logger. Most diagnostics go out at CONFIG level, while the command-line update path
   * prints to standard output instead.
   */
  private  static Logger    m_logger = EMCALogManager.getLogger();

}
