/*
 * Checks a database and reads its settings over one SYSDBA SQL engine, which is opened the first
 * time a check needs it. Most getters look first in ParamsManager and query the database only when
 * the stored value is empty. Any value they find is written back to ParamsManager, so later calls
 * and other instances reuse it. Every query path goes through checkDbAvailability, which opens
 * m_engine at most once and records the outcome in two flags. Static helpers check a user's login
 * and, through a SYS connection, unlock an account or reset an expired password before retrying.
 */
package oracle.sysman.emcp;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.sysman.assistants.util.sqlEngine.SQLEngine;
import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;
import oracle.sysman.emcp.exception.DatabaseUnavailableException;
import oracle.sysman.emcp.exception.EMConfigException;
import oracle.sysman.emcp.resource.ResourceBundleManager;
import oracle.sysman.emcp.util.EMCALogManager;
import oracle.sysman.emcp.util.GeneralUtil;

public class DatabaseChecks
{
  private static Logger s_logger = EMCALogManager.getLogger();
  /**
   * Connection parameters for the SYS SYSDBA engine; m_sysPwd may be null when the two-argument
   * constructor is used.
   */
  private String m_sid;
  private String m_oracleHome;
  private String m_sysPwd;
  /**
   * Once true, isClusterDb stops querying and returns the ParamsManager "-cluster" flag.
   */
  private boolean m_isClusterDbDone;
  /**
   * Once true, isASMDb stops querying and returns the ParamsManager "asm_db" flag.
   */
  private boolean m_isASMDbDone;
  /**
   * Marks that a connection attempt was made, whether it worked or not; m_isDbAvail holds the
   * outcome.
   */
  private boolean m_isDbAvailChkDone;
  private boolean m_isDbAvail;
  /**
   * Cached per instance rather than read back from ParamsManager, so a new instance works the
   * service name out again.
   */
  private String m_serviceName = null;
  /**
   * Null until checkDbAvailabilityImpl succeeds; every query method relies on checkDbAvailability
   * having run first.
   */
  private SQLEngine m_engine;

  public DatabaseChecks(String pOracleHome, String pSid)
  {
    this(pOracleHome, pSid, null);
  }

  public DatabaseChecks(String pOracleHome, String pSid, String pSysPwd)
  {
    m_oracleHome = pOracleHome;
    m_sid = pSid;
    m_sysPwd = pSysPwd;
  }

  /**
   * Opens the SYSDBA engine and runs a probe query, setting m_isDbAvail only when both succeed;
   * each failure path throws DatabaseUnavailableException.
   */
  void checkDbAvailabilityImpl() throws DatabaseUnavailableException
  {
    // An empty home or SID throws before the done flag is set, so a later call will try again.
    if (m_oracleHome == null || m_oracleHome.length() == 0 || m_sid == null || m_sid.length() == 0)
      throwDBUnavailableException();
    else {
      // Set before connecting, so one failed attempt is final: checkDbAvailability then throws
      // without retrying.
      m_isDbAvailChkDone = true;
      m_engine = GeneralUtil.initSQLEngine(m_oracleHome, m_sid, "SYS", m_sysPwd, "SYSDBA");
      if (m_engine != null)
        try
        {
          // Any non-empty result counts as a live database; the row's value is not inspected.
          String[] rs = m_engine.executeQuery("select 1 from dual");
          if (rs == null || rs.length == 0) {
            throwDBUnavailableException();
          }
          else m_isDbAvail = true;
        }
        catch (Exception e)
        {
          // The underlying cause is logged at CONFIG only, and the caller sees the generic
          // localized unavailable message.
          s_logger.log(Level.CONFIG, e.getMessage(), e);
          throwDBUnavailableException();
        }
      else
        throwDBUnavailableException();
    }
  }

  /**
   * Builds the exception text from the DATABASE_UNAVAILABLE resource key; this method never
   * returns normally.
   */
  void throwDBUnavailableException() throws DatabaseUnavailableException
  {
    String msg = ResourceBundleManager.getString("DATABASE_UNAVAILABLE");
    throw new DatabaseUnavailableException(msg);
  }

  /**
   * Only the first call connects; later calls just read m_isDbAvail. For example, if the first
   * attempt fails, both flags end as done=true and avail=false, and every later call throws at
   * once.
   */
  public void checkDbAvailability()
    throws DatabaseUnavailableException
  {
    if (!m_isDbAvailChkDone)
      checkDbAvailabilityImpl();
    if (!m_isDbAvail)
      throwDBUnavailableException();
  }

  /**
   * Runs pre-configuration checks on the repository. A wrong existence state throws at once, a
   * small shared pool only logs a warning, and job-queue and recovery-area problems are gathered
   * into one message that is thrown at the end.
   */
  public void performReposChecks()
    throws EMConfigException, DatabaseUnavailableException
  {
    checkDbAvailability();
    String[] rs = null;
    String query = null;

    try {
      // A query error is swallowed and leaves rs null, which the branch below treats the same as
      // no SYSMAN user.
      query = "select user_id from sys.dba_users where username='SYSMAN'";
      rs = m_engine.executeQuery(query);
    }
    catch (Exception e) {
      s_logger.log(Level.CONFIG, e.getMessage(), e);
    }

    // Without the "create" flag the SYSMAN user must already exist; with it, the user must not
    // exist. A failed query therefore passes under "create" and fails otherwise.
    if (!ParamsManager.getFlag("create"))
    {
      if ((rs == null) || (rs.length == 0)) {
        String msg = ResourceBundleManager.getString("ERROR_REPOS_DOESNOT_EXIST") + " " + ResourceBundleManager.getString("ERROR_RUN_EMCA");

        s_logger.log(Level.SEVERE, msg);
        throw new EMConfigException(msg);
      }
    }
    else if ((rs != null) && (rs.length > 0)) {
      String msg = ResourceBundleManager.getString("ERROR_REPOS_EXISTS") + "  " + ResourceBundleManager.getString("ERROR_RUN_EMCA");

      s_logger.log(Level.SEVERE, msg);
      throw new EMConfigException(msg);
    }

    rs = null;
    query = null;

    String shrdPoolInsufficientMsg = ResourceBundleManager.getString("ERROR_SHARED_POOL_SIZE") + "  ";
    try
    {
      // current_size is compared as a number against 8E+07. For example, "67108864" is below it
      // and logs a warning, as do a missing row and non-numeric text; this check never throws.
      query = "select current_size from V$SGA_DYNAMIC_COMPONENTS where component like 'shared pool'";

      rs = m_engine.executeQuery(query);
    } catch (Exception e) {
      s_logger.log(Level.CONFIG, e.getMessage(), e);
    }
    if ((rs == null) || (rs.length == 0))
      s_logger.log(Level.WARNING, shrdPoolInsufficientMsg);
    else
    {
      String val = rs[0];
      try
      {
        if (Double.parseDouble(val) < 8E+07D)
          s_logger.log(Level.WARNING, shrdPoolInsufficientMsg);
      }
      catch (NumberFormatException nfe) {
        s_logger.log(Level.WARNING, shrdPoolInsufficientMsg);
      }
    }
    // Each failing check below appends its message plus two spaces; the accumulated text decides
    // the final exception.
    String remedialMsg = "";
    String msg = ResourceBundleManager.getString("ERROR_JOB_QUEUE") + "  ";
    rs = null;
    query = null;
    try
    {
      query = "select value from v$parameter where name='job_queue_processes'";

      rs = m_engine.executeQuery(query);
    } catch (Exception e) {
      s_logger.log(Level.CONFIG, e.getMessage(), e);
    }
    // A missing job_queue_processes row adds nothing; only a value below 1 or non-numeric text is
    // reported, so "0" appends the message.
    if ((rs != null) && (rs.length != 0))
    {
      String val = rs[0];
      try
      {
        if (Integer.parseInt(val) < 1)
          remedialMsg = remedialMsg + msg;
      }
      catch (NumberFormatException nfe) {
        remedialMsg = remedialMsg + msg;
      }
    }

    // The recovery-area checks run only when the "-backup" flag is set.
    if (ParamsManager.getFlag("-backup"))
    {
      msg = ResourceBundleManager.getString("ERROR_DB_RECOVERY_FILE_DEST") + "  ";

      rs = null;
      query = null;
      try
      {
        query = "select value from v$parameter where name='db_recovery_file_dest'";

        rs = m_engine.executeQuery(query);
      } catch (Exception e) {
        s_logger.log(Level.CONFIG, e.getMessage(), e);
      }
      // A missing parameter row is reported; otherwise the value is checked as a path on the local
      // file system.
      if ((rs == null) || (rs.length == 0))
        remedialMsg = remedialMsg + msg;
      else {
        String val = rs[0];
        // Paths starting with '+' are ASM disk groups and cannot be checked on the file system
        if ((!val.startsWith("+")) && (!new File(val).exists())) {
          remedialMsg = remedialMsg + msg;
        }
      }

      msg = ResourceBundleManager.getString("ERROR_DB_RECOVERY_FILE_SIZE") + "  ";
      rs = null;
      query = null;
      try
      {
        query = "select value from v$parameter where name='db_recovery_file_dest_size'";

        rs = m_engine.executeQuery(query);
      } catch (Exception e) {
        s_logger.log(Level.CONFIG, e.getMessage(), e);
      }
      // The size must parse as a number above zero; a missing row, "0" or non-numeric text each
      // append the message.
      if ((rs == null) || (rs.length == 0))
        remedialMsg = remedialMsg + msg;
      else {
        String val = rs[0];
        try
        {
          if (Double.parseDouble(val) <= 0.0D)
            remedialMsg = remedialMsg + msg;
        }
        catch (NumberFormatException nfe) {
          remedialMsg = remedialMsg + msg;
        }
      }

    }

    // remedialMsg starts as an empty string and is never null here, so the length test alone
    // decides whether to throw.
    if ((remedialMsg != null) && (remedialMsg.length() != 0))
    {
      msg = remedialMsg + ResourceBundleManager.getString("ERROR_RUN_EMCA");

      s_logger.log(Level.SEVERE, msg);
      throw new EMConfigException(msg);
    }
  }

  /**
   * The DB_UNIQUE_NAME parameter wins when it is non-empty, and then no connection is needed;
   * otherwise the database is queried and the answer is cached.
   */
  public String getDbUniqueName()
    throws DatabaseUnavailableException
  {
    String query = null;
    String[] rs = null;
    String dbUniqueName = ParamsManager.getParam("DB_UNIQUE_NAME");
    if ((dbUniqueName == null) || (dbUniqueName.length() == 0))
    {
      checkDbAvailability();

      s_logger.log(Level.CONFIG, "No Database unique name available. Will try to retrieve it from DB itself");

      try
      {
        query = "select value from v$parameter where name='db_unique_name'";

        rs = m_engine.executeQuery(query);

        // With no db_unique_name row, db_name is used instead; if that is also absent, null is
        // returned and nothing is cached.
        if ((rs == null) || (rs.length == 0)) {
          query = "select value from v$parameter where name='db_name'";
          rs = m_engine.executeQuery(query);

          if ((rs != null) && (rs.length != 0))
            dbUniqueName = rs[0];
          else
            return null;
        }
        else {
          dbUniqueName = rs[0];
        }
      }
      catch (Exception e) {
        // Query failures return null rather than propagating, so callers must handle a null name.
        s_logger.log(Level.CONFIG, e.getMessage(), e);

        return null;
      }
      if ((dbUniqueName != null) && (dbUniqueName.length() != 0)) {
        ParamsManager.setParam("DB_UNIQUE_NAME", dbUniqueName);
      }

    }

    return dbUniqueName;
  }

  /**
   * Builds the unique name plus "." plus the db domain. For example, "orcl" with domain "dom"
   * gives "orcl.dom"; with no domain the unique name alone is used.
   */
  public String getGlobalDbUniqueName()
  {
    String globalDbUniqueName = ParamsManager.getParam("GLOBAL_DB_UNIQUE_NAME");
    try
    {
      if ((globalDbUniqueName == null) || (globalDbUniqueName.length() == 0)) {
        s_logger.log(Level.CONFIG, "No Global database unique name available. Will try to retrieve it from DB itself");

        // May throw DatabaseUnavailableException, which the catch below swallows under "-view"; in
        // that case nothing is cached and null is returned.
        globalDbUniqueName = getDbUniqueName();
      }

      if ((globalDbUniqueName == null) || (globalDbUniqueName.length() == 0))
        return null;
      // Called even when the name came from ParamsManager, because the domain lookup below may
      // need the engine.
      checkDbAvailability();

      String dbDomain = getDbDomain();
      if ((dbDomain != null) && (dbDomain.length() != 0))
      {
        globalDbUniqueName = globalDbUniqueName + "." + dbDomain;
      }
    } catch (DatabaseUnavailableException dbe) {
      // In "-view" mode the unavailable error is absorbed, and whatever name was reached so far is
      // cached and returned.
      if (!ParamsManager.getFlag("-view"))
        throw dbe;
    }
    catch (Exception e)
    {
      s_logger.log(Level.CONFIG, e.getMessage(), e);

      return null;
    }
    if ((globalDbUniqueName != null) && (globalDbUniqueName.length() != 0)) {
      ParamsManager.setParam("GLOBAL_DB_UNIQUE_NAME", globalDbUniqueName);
    }

    return globalDbUniqueName;
  }

  /**
   * In "-view" mode the stored DB_DOMAIN value is returned as is, possibly null, with no query;
   * otherwise the database is queried only when that value is empty.
   */
  public String getDbDomain()
    throws DatabaseUnavailableException
  {
    String[] rs = null;
    String query = null;

    String dbDomain = ParamsManager.getParam("DB_DOMAIN");

    if (ParamsManager.getFlag("-view")) {
      return dbDomain;
    }
    if ((dbDomain == null) || (dbDomain.length() == 0))
    {
      s_logger.log(Level.CONFIG, "No db domain available. Will query db for db_domain parameter");

      checkDbAvailability();
      try
      {
        query = "select value from v$parameter where name='db_domain'";

        rs = m_engine.executeQuery(query);

        // A missing db_domain row leaves dbDomain unchanged, so null or empty is returned and
        // nothing is cached.
        if ((rs != null) && (rs.length != 0))
          dbDomain = rs[0];
      }
      catch (Exception e)
      {
        s_logger.log(Level.CONFIG, e.getMessage(), e);
        return null;
      }
    }
    if ((dbDomain != null) && (dbDomain.length() != 0)) {
      ParamsManager.setParam("DB_DOMAIN", dbDomain);
    }
    return dbDomain;
  }

  /**
   * Returns the cached DBID or reads it from v$database; in "-view" mode an unavailable database
   * yields the stored, possibly empty, value instead of an exception.
   */
  public String getDbid()
    throws DatabaseUnavailableException
  {
    String dbid = ParamsManager.getParam("DBID");
    try
    {
      if ((dbid == null) || (dbid.length() == 0))
      {
        s_logger.log(Level.CONFIG, "No dbid available. Will query db to extract it.");

        checkDbAvailability();
        try
        {
          String query = "select dbid from v$database";

          // Only SQLFatalErrorException and InterruptedException from this query are turned into a
          // null result.
          String[] rs = m_engine.executeQuery(query);

          if ((rs != null) && (rs.length != 0))
            dbid = rs[0];
        }
        catch (SQLFatalErrorException sq)
        {
          s_logger.log(Level.CONFIG, sq.getMessage(), sq);
          return null;
        }
        catch (InterruptedException ie)
        {
          s_logger.log(Level.CONFIG, ie.getMessage(), ie);
          return null;
        }
      }

    }
    catch (DatabaseUnavailableException dbe)
    {
      if (!ParamsManager.getFlag("-view"))
        throw dbe;
    }
    if ((dbid != null) && (dbid.length() != 0)) {
      ParamsManager.setParam("DBID", dbid);
    }
    return dbid;
  }

  /**
   * Tries three sources in order, stopping at the first non-empty one: the unique name joined to
   * the domain, the first entry of service_names, and the global database name. The result is kept
   * in m_serviceName and SERVICE_NAME.
   */
  public String getDbServiceName()
    throws DatabaseUnavailableException
  {
    String[] rs = null;
    String query = null;
    try
    {
      if ((m_serviceName == null) || (m_serviceName.length() == 0))
      {
        s_logger.log(Level.CONFIG, "No service name available. Will try to set db_unique_name.db_domain");

        checkDbAvailability();
        String oldUniqueName = null;
        try {
          // Clear the cached unique name so it is read from the database; restored in finally
          oldUniqueName = ParamsManager.getParam("DB_UNIQUE_NAME");

          // Blanking the parameter forces getDbUniqueName to query the database; the finally block
          // restores a non-empty original. If the original was empty, the queried name stays
          // cached.
          if ((oldUniqueName != null) && (oldUniqueName.length() != 0))
            ParamsManager.setParam("DB_UNIQUE_NAME", "");

          String dbUniqueName = getDbUniqueName();

          if ((dbUniqueName != null) && (dbUniqueName.length() != 0))
          {
            m_serviceName = dbUniqueName;

            String dbDomain = getDbDomain();

            if ((dbDomain != null) && (dbDomain.length() != 0))
              m_serviceName = m_serviceName + "." + dbDomain;
          }
        }
        catch (Exception ex) {
          s_logger.log(Level.SEVERE, ex.getMessage());

          s_logger.log(Level.CONFIG, "Stack Trace: ", ex);

          return null;
        }
        finally {
          if ((oldUniqueName != null) && (oldUniqueName.length() != 0))
          {
            ParamsManager.setParam("DB_UNIQUE_NAME", oldUniqueName);
          }

        }

        if ((m_serviceName == null) || (m_serviceName.length() == 0)) {
          s_logger.log(Level.CONFIG, "No service name available. Will query db for service_names parameter");
          try {
            query = "select value from v$parameter where name = 'service_names'";
            rs = m_engine.executeQuery(query);

            if ((rs != null) && (rs.length > 0) && (rs[0] != null) && (rs[0].length() > 0))
            {
              // service_names may be comma-separated; only the first entry is kept. For example,
              // "svc1,svc2" gives "svc1".
              int index = rs[0].indexOf(",");
              if (index != -1)
                m_serviceName = rs[0].substring(0, index);
              else {
                m_serviceName = rs[0];
              }
            }
          } catch (Exception ex) {
            s_logger.log(Level.SEVERE, ex.getMessage());

            s_logger.log(Level.CONFIG, "Stack Trace: ", ex);

            return null;
          }
        }

        if ((m_serviceName == null) || (m_serviceName.length() == 0)) {
          s_logger.log(Level.CONFIG, "No service name available. Will assign globalDbName if possible");

          String gdbName = getGlobalDbName();

          if ((gdbName != null) && (gdbName.length() != 0)) {
            m_serviceName = gdbName;
          }
        }

        if ((m_serviceName != null) && (m_serviceName.length() != 0)) {
          ParamsManager.setParam("SERVICE_NAME", m_serviceName);
        }

      }

    }
    catch (DatabaseUnavailableException dbe)
    {
      if (!ParamsManager.getFlag("-view")) {
        throw dbe;
      }
    }
    return m_serviceName;
  }

  /**
   * Reads the count of RAC rows in dba_registry and treats exactly 1 as a cluster. "1" gives true,
   * while "0" or "2" give false. In "-view" mode no query runs and the stored flag is returned.
   */
  public boolean isClusterDb() throws DatabaseUnavailableException
  {
    String query = null;
    String[] rs = null;
    boolean isClusterDb = false;

    if ((!m_isClusterDbDone) && (!ParamsManager.getFlag("-view")))
    {
      try
      {
        checkDbAvailability();
        query = "select count (*) from dba_registry where comp_id='RAC'";

        rs = m_engine.executeQuery(query);

        // Set before parsing, so even a parse failure stops later queries. With no row, "-cluster"
        // is left untouched and later calls return its existing value.
        m_isClusterDbDone = true;
        if ((rs != null) && (rs.length > 0)) {
          isClusterDb = Integer.parseInt(rs[0]) == 1;

          ParamsManager.setFlag("-cluster", isClusterDb);
        }
        return isClusterDb;
      }
      catch (Exception e) {
        s_logger.log(Level.CONFIG, e.getMessage(), e);
        // Every failure, including an unavailable database, gives false instead of an exception,
        // despite the declared throws clause.
        return false;
      }
    }

    return ParamsManager.getFlag("-cluster");
  }

  /**
   * Any row in v$asm_client means the instance is an ASM client. The answer is stored in the
   * "asm_db" flag even when false, so later calls return it without querying.
   */
  public boolean isASMDb() throws DatabaseUnavailableException
  {
    String query = null;
    String[] rs = null;
    boolean isASMDb = false;

    if ((!m_isASMDbDone) && (!ParamsManager.getFlag("-view")))
    {
      try {
        checkDbAvailability();
        query = "select instance_name from v$asm_client";

        rs = m_engine.executeQuery(query);

        m_isASMDbDone = true;
        if ((rs != null) && (rs.length > 0)) {
          isASMDb = true;
        }
        ParamsManager.setFlag("asm_db", isASMDb);

        return isASMDb;
      }
      catch (Exception e) {
        s_logger.log(Level.CONFIG, e.getMessage(), e);
        return false;
      }
    }

    return ParamsManager.getFlag("asm_db");
  }

  /**
   * Takes the first row of global_name. When that is empty, it falls back to db_name plus "." plus
   * the domain; if the domain lookup fails, the name without a domain is kept.
   */
  public String getGlobalDbName()
    throws DatabaseUnavailableException
  {
    String[] rs = null;
    String query = null;

    String globalDbName = ParamsManager.getParam("GLOBAL_DB_NAME");
    if ((globalDbName == null) || (globalDbName.length() == 0))
    {
      checkDbAvailability();

      try
      {
        query = "select * from global_name";

        rs = m_engine.executeQuery(query);

        if ((rs != null) && (rs.length != 0))
          globalDbName = rs[0];
        else
        {
          query = "select value from v$parameter where name = 'db_name'";
          rs = m_engine.executeQuery(query);
          String dbName = rs[0];
          if ((rs == null) || (rs.length == 0)) {
            return null;
          }
          globalDbName = rs[0];
          try {
            String dbDomain = getDbDomain();
            if ((dbDomain != null) && (dbDomain.length() != 0))
              globalDbName = globalDbName + "." + dbDomain;
          }
          catch (Exception ex)
          {
            s_logger.log(Level.CONFIG, "Unable to get the db_domain", ex);
          }
        }
      } catch (Exception e) {
        // Any failure returns null and leaves GLOBAL_DB_NAME uncached, so the next call queries
        // again.
        s_logger.log(Level.SEVERE, e.getMessage());
        s_logger.log(Level.CONFIG, "Stack Trace: ", e);

        return null;
      }

      if ((globalDbName != null) && (globalDbName.length() != 0)) {
        ParamsManager.setParam("GLOBAL_DB_NAME", globalDbName);
      }

    }

    return globalDbName;
  }

  /**
   * Needs at least three MGMT_VERSIONS rows, and the first three STATUS values must each parse to
   * 1 or more. For example, "1","1","0" gives false, and a non-numeric value stays at -1 and also
   * gives false.
   */
  private boolean isDBCRepositoryReady()
  {
    String[] rs = null;
    String query = null;

    boolean repositoryReady = true;
    try
    {
      final int MGMT_VERSIONS_COLUMN_STATUS_INDEX = 0;
      query = "select STATUS from SYSMAN.MGMT_VERSIONS";
      rs = m_engine.executeQuery(query);

      if ((rs == null) || (rs.length < 3)) {
        s_logger.log(Level.CONFIG, ResourceBundleManager.getString("ERROR_REPOS_INCORRECT_COMPS"));

        return false;
      }

      for (int i = MGMT_VERSIONS_COLUMN_STATUS_INDEX; i < 3; i++) {
        String repositoryStatusValueString = rs[i];

        int repositoryStatusValue = -1;
        try {
          repositoryStatusValue = Integer.parseInt(repositoryStatusValueString);
        } catch (NumberFormatException nfe) {
          s_logger.log(Level.CONFIG, "Invalid repository STATUS value: " + repositoryStatusValueString, nfe);

          repositoryReady = false;
        }if (repositoryStatusValue < 1) {
          repositoryReady = false;
          break;
        }
      }
    }
    catch (Exception e) {
      s_logger.log(Level.SEVERE, e.getMessage());

      s_logger.log(Level.CONFIG, "Stack Trace: ", e);

      return false;
    }
    return repositoryReady;
  }

  /**
   * Needs at least three rows with CORE, DB and PP all present in any position, ignoring case. The
   * first three COMPONENT_MODE values must then not be CENTRAL. Any failure returns false.
   */
  private boolean isRepositoryDBC()
  {
    String[] rs = null;
    String query = null;

    try
    {
      query = "select COMPONENT_NAME from SYSMAN.MGMT_VERSIONS";
      rs = m_engine.executeQuery(query);

      if ((rs == null) || (rs.length < 3)) {
        s_logger.log(Level.CONFIG, ResourceBundleManager.getString("ERROR_REPOS_INCORRECT_COMPS"));

        return false;
      }

      boolean coreComponentFound = false;
      boolean dbComponentFound = false;
      boolean ppComponentFound = false;
      for (int i = 0; i < rs.length; i++) {
        // A component name is matched exactly, ignoring case, so for example "CORE2" does not
        // count as CORE.
        if (rs[i].equalsIgnoreCase("CORE"))
          coreComponentFound = true;
        if (rs[i].equalsIgnoreCase("DB"))
          dbComponentFound = true;
        if (rs[i].equalsIgnoreCase("PP"))
          ppComponentFound = true;
      }
      if ((!coreComponentFound) || (!dbComponentFound) || (!ppComponentFound)) {
        s_logger.log(Level.CONFIG, "Invalid component names: " + GeneralUtil.convertArrayToString(rs));

        return false;
      }

      s_logger.log(Level.CONFIG, "Components names in the repository: " + GeneralUtil.convertArrayToString(rs));

      query = null;
      rs = null;
      query = "select COMPONENT_MODE from SYSMAN.MGMT_VERSIONS";
      rs = m_engine.executeQuery(query);

      if ((rs == null) || (rs.length < 3)) {
        s_logger.log(Level.CONFIG, ResourceBundleManager.getString("ERROR_REPOS_INCORRECT_COMPS"));

        return false;
      }

      for (int i = 0; i < 3; i++) {
        if (rs[i].equalsIgnoreCase("CENTRAL")) {
          s_logger.log(Level.CONFIG, "Existing repository is for Grid Control");
          return false;
        }
      }

    }
    catch (Exception e)
    {
      s_logger.log(Level.SEVERE, e.getMessage());

      s_logger.log(Level.CONFIG, "Stack Trace: ", e);
      return false;
    }
    return true;
  }

  /**
   * Thin wrappers that pass a fixed version prefix to isDBCRepositoryOfVersion.
   */
  private boolean isDBCRepository10gR1()
  {
    return isDBCRepositoryOfVersion("10.1");
  }

  private boolean isDBCRepository10gR2()
  {
    return isDBCRepositoryOfVersion("10.2");
  }

  private boolean isDBCRepositoryCurrentVersion() {
    return isDBCRepositoryOfVersion("11");
  }

  private boolean isDBCRepositoryOfVersion(String checkVersion)
  {
    String query = null;
    String[] versionRs = null;
    String[] allRs = null;
    try
    {
      query = "select version from sysman.mgmt_versions where upper ( component_name ) = 'DB'";
      versionRs = m_engine.executeQuery(query);

      query = "select version from sysman.mgmt_versions ";
      allRs = m_engine.executeQuery(query);

      if ((allRs == null) || (allRs.length < 3)) {
        s_logger.log(Level.CONFIG, ResourceBundleManager.getString("ERROR_REPOS_INCORRECT_COMPS"));

        return false;
      }

      if (versionRs[0].startsWith(checkVersion)) {
        return true;
      }
      s_logger.log(Level.CONFIG, "Non-" + checkVersion + " repository version detected: " + versionRs[0]);

      return false;
    }
    catch (Exception e)
    {
      s_logger.log(Level.SEVERE, e.getMessage());

      s_logger.log(Level.CONFIG, "Stack Trace: ", e);

      return false;
    }
  }

  /**
   * Returns whether the user can log in. In "-view" mode it returns true without connecting. A
   * non-SYS user who fails to connect gets their account fixed through a SYS connection and is
   * then tried once more.
   */
  public static boolean validateUserCredentials(String pOracleHome, String pSid, String pUser, String pPassword, String pSysPassword)
    throws SQLFatalErrorException
  {
    if ((pOracleHome == null) || (pOracleHome.length() == 0) || (pSid == null) || (pSid.length() == 0) || (pUser == null) || (pUser.length() == 0))
    {
      s_logger.log(Level.CONFIG, "Invalid arguments.");
      return false;
    }

    if (ParamsManager.getFlag("-view")) {
      return true;
    }
    String role = "";
    // SYS can only connect with the SYSDBA role; other users connect with an empty role.
    if (pUser.equalsIgnoreCase("SYS")) {
      role = "SYSDBA";
    }
    SQLEngine engine = GeneralUtil.initSQLEngine(pOracleHome, pSid, pUser, pPassword, role);

    if (engine != null) {
      return true;
    }
    // For SYS there is nothing to repair through another connection, so a failed login is final.
    if (pUser.equalsIgnoreCase("SYS")) {
      return false;
    }
    engine = GeneralUtil.initSQLEngine(pOracleHome, pSid, "SYS", pSysPassword, "SYSDBA");

    if (engine == null) {
      return false;
    }
    try {
      updateAccountStatus(engine, pUser, pPassword);
    }
    catch (SQLFatalErrorException ex) {
      s_logger.log(Level.CONFIG, "Failed to update account status.", ex);

      // A fatal SQL error is rethrown to the caller; any other failure becomes false.
      throw ex;
    }
    catch (Exception ex) {
      s_logger.log(Level.CONFIG, "Failed to update account status.", ex);

      return false;
    }

    engine = GeneralUtil.initSQLEngine(pOracleHome, pSid, pUser, pPassword);

    if (engine == null) {
      return false;
    }
    return true;
  }

  /**
   * Reads the account status and changes it only when it is not OPEN. An EXPIRED status with a
   * non-empty password sets that password, and a LOCKED status unlocks the account. A status
   * containing both words, such as "EXPIRED & LOCKED", gets both clauses in one ALTER USER.
   */
  static void updateAccountStatus(SQLEngine engine, String pUser, String pPassword)
    throws Exception
  {
    String query = null;
    String[] rs = null;
    // Matches the name case-insensitively; single quotes in the name are doubled so it stays
    // inside the SQL string literal.
    query = "select account_status from sys.dba_users where upper(username) = upper('" + pUser.replace("'", "''") + "')";
    rs = engine.executeQuery(query);

    if ((rs == null) || (rs.length == 0) || (rs[0].indexOf("OPEN") != -1))
    {
      return;
    }
    // Fetches the stored username so the quoted identifier in ALTER USER uses its exact case.
    String[] names = engine.executeQuery("select username from sys.dba_users where upper(username) = upper('" + pUser.replace("'", "''") + "')");

    if ((names == null) || (names.length == 0) || (names[0] == null) || (names[0].length() == 0))
    {
      return;
    }
    query = "alter user " + quoteIdentifier(names[0]) + " ";

    String pwdMsg = null;
    String unlockMsg = null;
    if ((rs[0].indexOf("EXPIRED") != -1) && (pPassword != null) && (pPassword.length() != 0))
    {
      query = query + "identified by " + quoteIdentifier(pPassword) + " ";
      pwdMsg = pUser + " password modified";
    }
    if (rs[0].indexOf("LOCKED") != -1)
    {
      query = query + "account unlock ";
      unlockMsg = "Unlocked " + pUser + " account";
    }

    engine.executeSql(query);
    if (pwdMsg != null)
    {
      s_logger.log(Level.CONFIG, pwdMsg);
    }

    if (unlockMsg != null)
      s_logger.log(Level.CONFIG, unlockMsg);
  }

  /**
   * Wraps a value in double quotes for use as an identifier and rejects double quotes or NUL
   * inside it; for example, abc becomes "abc". The password is passed through this too.
   */
  private static String quoteIdentifier(String value)
  {
    if ((value.indexOf('"') != -1) || (value.indexOf('\0') != -1)) {
      throw new IllegalArgumentException("Invalid character in quoted identifier.");
    }
    return "\"" + value + "\"";
  }

  /**
   * Checks, in short-circuit order, that the repository has the expected components, that their
   * status is ready, and that its DB version starts with targetVersion. Any exception, including
   * an unavailable database, gives false.
   */
  public boolean checkIfRepositoryUpgraded(String targetVersion)
  {
    try
    {
      checkDbAvailability();
      if ((!isRepositoryDBC()) || (!isDBCRepositoryReady()) || (!isDBCRepositoryOfVersion(targetVersion)))
      {
        return false;
      }
      s_logger.log(Level.CONFIG, "Passed check: DBC repository successfully upgraded to version " + targetVersion);
      return true;
    }
    catch (Exception e) {
      s_logger.log(Level.SEVERE, e.getMessage());

      s_logger.log(Level.CONFIG, "Stack Trace: ", e);
    }return false;
  }
}
