/*
 * Builds the relative paths and script names EMCA uses to find files under an Oracle home or state
 * directory. Most values join their parts with the platform's File.separator, and many reuse a
 * shorter constant such as CONFIG_DIR, TARGETS_DIR or SYSMAN_SERVER_DIR, so editing a base value
 * moves every path built on it. Executables come in _UNIX and _WINDOWS pairs; the caller picks the
 * member for its platform. Because File.separator is not a compile-time constant, the joined
 * values are computed when the interface initializes, while pure literals such as EMCTL_UNIX are
 * inlined into callers, which must be recompiled after those change.
 */
package oracle.sysman.emcp;

import java.io.File;

/**
 * Paths and script names used by EMCA. Each is relative to the base its callers name:
 * an Oracle home, a state directory, an OC4J instance, ORACLE_BASE (LOG_DIR), the central
 * inventory (INV_XML) or java.home (JAVA_EXEC).
 */
public interface IEMCAConstants
{
  // agent and state directory files
  String CONFIG_DIR = "sysman" + File.separator + "config";
  String EMKEY_ORA = CONFIG_DIR + File.separator + "emkey.ora";
  /**
   * On Unix this yields sysman/config/emd.properties, and on Windows sysman\config\emd.properties.
   */
  String EMD_PROPS = CONFIG_DIR + File.separator + "emd.properties";
  String EMOMS_PROPS = CONFIG_DIR + File.separator + "emoms.properties";
  String B64_LOCAL_CERTIFICATE = CONFIG_DIR + File.separator + "b64LocalCertificate.txt";
  String B64_INTERNET_CERTIFICATE = CONFIG_DIR + File.separator + "b64InternetCertificate.txt";
  String SYSMAN_SERVER_DIR = "sysman" + File.separator + "server";
  String SYSMAN_WALLETS_DIR = "sysman" + File.separator + "wallets";
  /**
   * This wallet sits under sysman/server, which is separate from the OC4J wallet in
   * EWALLET_RELATIVE_PATH.
   */
  String EWALLET = SYSMAN_SERVER_DIR + File.separator + "ewallet.p12";
  String REPO_CONN = SYSMAN_SERVER_DIR + File.separator + "repo_conn";
  String TARGETS_DIR = "sysman" + File.separator + "emd";
  String TARGETS_XML = TARGETS_DIR + File.separator + "targets.xml";
  String CENTRALAGENTS_LST = TARGETS_DIR + File.separator + "centralagents.lst";
  String RECV_DIR = "sysman" + File.separator + "recv";
  /**
   * This file sits under TARGETS_DIR (sysman/emd), not RECV_DIR, even though it is declared next
   * to RECV_DIR.
   */
  String AGNTSTMP_TXT = TARGETS_DIR + File.separator + "agntstmp.txt";

  // DB Console web tier (OC4J)
  String OC4J_RELATIVE_PATH = "oc4j" + File.separator + "j2ee";
  String SERVER_XML_RELATIVE_PATH = "config" + File.separator + "server.xml";
  String HTTP_WEB_SITE_XML_RELATIVE_PATH = "config" + File.separator + "http-web-site.xml";
  String JMS_XML_RELATIVE_PATH = "config" + File.separator + "jms.xml";
  String RMI_XML_RELATIVE_PATH = "config" + File.separator + "rmi.xml";
  String OC4J_SERVER_DIR_RELATIVE_PATH = "config" + File.separator + "server";
  /**
   * This holds the same string as OC4J_SERVER_DIR_RELATIVE_PATH, so the two names can be used
   * interchangeably.
   */
  String OC4J_DBCONSOLE_SERVER_DIR = OC4J_SERVER_DIR_RELATIVE_PATH;
  /**
   * This path is relative to an OC4J instance; on Unix it gives config/server/ewallet.p12.
   */
  String EWALLET_RELATIVE_PATH = OC4J_SERVER_DIR_RELATIVE_PATH + File.separator + "ewallet.p12";

  // executables and scripts
  String EMCTL_UNIX = "bin/emctl";
  /**
   * The Windows names write the backslash into the literal instead of using File.separator, so
   * they keep that separator whatever platform loads them.
   */
  String EMCTL_WINDOWS = "bin\\emctl.bat";
  String EMCA_UNIX = "bin/emca";
  String EMCA_WINDOWS = "bin\\emca.bat";
  String EMDCTL_UNIX = "bin/emdctl";
  String EMDCTL_WINDOWS = "bin\\emdctl.exe";
  String EMAGTM_UNIX = "bin/emagtm";
  String EMAGTM_WINDOWS = "bin\\emagtm.bat";
  String EMAGTMC_UNIX = "bin/emagtmc";
  String EMAGTMC_WINDOWS = "bin\\emagtmc.bat";
  String EMCA_DB_UTIL_UNIX = "bin/emca_db_util";
  String EMCA_DB_UTIL_WINDOWS = "bin\\emca_db_util.bat";
  /**
   * This resolves to sysman/admin/scripts/emca_db_util.pl on Unix, which is a script path, unlike
   * the bin launchers above.
   */
  String EMCA_DB_UTIL_PERL = "sysman" + File.separator + "admin" + File.separator + "scripts"
                             + File.separator + "emca_db_util.pl";
  String SGASTOP_PERL = "sysman" + File.separator + "admin" + File.separator + "scripts"
                        + File.separator + "sgastop.pl";
  String TARGET_DEPLOY = "sysman" + File.separator + "admin" + File.separator + "scripts"
                         + File.separator + "targetdeploy.pl";
  String REP_MANAGER_UNIX = "bin/repmanager";
  String REP_MANAGER_WINDOWS = "bin\\repmanager.bat";
  String PARDEPLOY_UNIX = "bin/pardeploy";
  String PARDEPLOY_WINDOWS = "bin\\pardeploy.bat";
  String PARFILE_PATH = "sysman" + File.separator + "admin" + File.separator + "par";
  /**
   * This path is relative to java.home and carries no .exe suffix on any platform.
   */
  String JAVA_EXEC = "bin" + File.separator + "java";

  // Windows service, shortcut and PATH
  String SERVICE_EXECUTABLE = "bin\\dbconsolesvc.exe";
  String SERVICE_OPS = "bin\\dbconsolesvcops.exe";
  String REG_DATA_EVENT_MSG_FILE = "bin\\dbconsolemsg.dll";
  String DBCONTROL_ICON_FILE = CONFIG_DIR + File.separator + "dbcontrol.ico";
  /**
   * The backslashes are literal, as with the other Windows-only values in this group.
   */
  String JRE_SERVER_PATH = "jdk\\jre\\bin\\server";

  // installer inventory
  String COMPS_XML = "inventory" + File.separator + "ContentsXML" + File.separator + "comps.xml";
  /**
   * This path is relative to the central inventory directory, while COMPS_XML adds the inventory
   * segment because it starts from an Oracle home.
   */
  String INV_XML = "ContentsXML" + File.separator + "inventory.xml";
  String ORAPARAM_INI = "oui" + File.separator + "oraparam.ini";
  String ORACLE_UNIX = "bin/oracle";
  String ORACLE_WINDOWS = "bin\\oracle.exe";
  String EMAGENTSDKJAR_PATH = "sysman" + File.separator + "jlib" + File.separator + "emagentSDK.jar";
  String EMCONFIGINSTALLERJAR_PATH = "sysman" + File.separator + "jlib" + File.separator
                                     + "emConfigInstaller.jar";

  // properties, logs, ports, listener and repository scripts
  String EMCA_PROPS = CONFIG_DIR + File.separator + "emca.properties";
  String EMCA_LOG = CONFIG_DIR + File.separator + "emcalog.properties";
  /**
   * This path is relative to ORACLE_BASE rather than the Oracle home; on Unix it is
   * cfgtoollogs/emca.
   */
  String LOG_DIR = "cfgtoollogs" + File.separator + "emca";
  String STATIC_PORT_FILE = "install" + File.separator + "staticports.ini";
  String PORT_LIST_INI = "install" + File.separator + "portlist.ini";
  String README_TXT = "install" + File.separator + "readme.txt";
  String LISTENER_DIR = "network" + File.separator + "admin";
  /**
   * This builds on LISTENER_DIR, giving network/admin/emca_tmp on Unix.
   */
  String LISTENER_TMP_DIR = LISTENER_DIR + File.separator + "emca_tmp";
  /**
   * The repository SQL paths below all share the prefix sysman/admin/emdrep/sql and differ only in
   * the file name.
   */
  String EMREPOS_SQL = "sysman" + File.separator + "admin" + File.separator + "emdrep"
                       + File.separator + "sql" + File.separator + "emrepos.sql";
  String EMREPOS_OUTOFBOX_SQL = "sysman" + File.separator + "admin" + File.separator + "emdrep"
                                + File.separator + "sql" + File.separator + "emreposoutofbox.sql";
  String SUBMIT_DBMS_JOBS_SQL = "sysman" + File.separator + "admin" + File.separator + "emdrep"
                                + File.separator + "sql" + File.separator + "admin_submit_dbms_jobs.sql";
  String STOP_DBMS_JOBS_SQL = "sysman" + File.separator + "admin" + File.separator + "emdrep"
                              + File.separator + "sql" + File.separator + "admin_remove_dbms_jobs.sql";
  String REPOS_VARS = "sysman" + File.separator + "admin" + File.separator + "emdrep"
                      + File.separator + "sql" + File.separator + "repos_vars.sql";
}
