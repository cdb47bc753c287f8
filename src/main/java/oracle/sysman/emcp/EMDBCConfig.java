/*
 * Sets up, changes or removes Database Control configuration, with the operation chosen by
 * ParamsManager flags: invoke picks one perform method, and several of those call each other
 * (add-instance and upgrade both end in performConfiguration). ParamsManager is shared global
 * state that every method reads and some write back. getExistingConfiguration loads SYSMAN_PWD,
 * PORT, DBID and SERVICE_NAME from an existing emoms props file, and updateEmomsProps later writes
 * them out, so in the add-instance and upgrade paths the read must come before configuration.
 * Configuration regenerates emoms props from its .emca template, rebuilds per-instance OC4J state
 * dirs from the OC4J_DBConsole template with ports stamped into their XML, and on a cluster copies
 * results to the other nodes through ClusterUtil. Failures surface as EMConfigException with a
 * localized message, or as a false return that the caller turns into one.
 */
package oracle.sysman.emcp;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emcp.exception.EMConfigException;
import oracle.sysman.emcp.exception.FileUtilException;
import oracle.sysman.emcp.resource.ResourceBundleManager;
import oracle.sysman.emcp.util.ClusterUtil;
import oracle.sysman.emcp.util.EMCALogManager;
import oracle.sysman.emcp.util.FileUtil;
import oracle.sysman.emcp.util.GeneralUtil;
import oracle.sysman.emcp.util.PortManager;

/**
 * Has no instance fields. All state it uses lives in ParamsManager and on disk, so two instances
 * behave the same.
 */
public class EMDBCConfig {

    /**
     * Static logger from EMCALogManager, shared by every instance; all step messages below go
     * through it.
     */
    private static Logger m_logger = EMCALogManager.getLogger();

    /**
     * Delegates to the one-argument constructor, which ignores its argument.
     */
    public EMDBCConfig() {
        this(null);
    }

    public EMDBCConfig(Object result) {
    }

    /**
     * Always returns zero, whatever the configured operation.
     */
    public int getWeight() {
        return 0;
    }

    public void abort() {
    }

    /**
     * Passes null and zeros; the four-argument form never reads its parameters, so any arguments
     * give the same result.
     */
    public boolean invoke() throws Exception {
        return invoke(null, 0, 0, null);
    }

    /**
     * Runs at most one operation per call. The first matching flag in the else-if chain wins, in
     * the order deleteInst, addInst, deconfig, config, reconfig, upgrade, restore, migrate. For
     * example, with both -addInst and -config set, only performAddInstConfiguration runs, and it
     * calls performConfiguration itself. Returns true whenever no exception escapes, including
     * when no flag matches.
     */
    public boolean invoke(String oper, int iVal, int totVal, String msg)
        throws Exception {
        EMCALogManager.logMetrics(new StringBuilder().append(
                                      "EM Database Control Config START").toString());

        // A migration toward Database Control counts as a Database Control run even when the
        // dbcontrol flag is not set yet, so that case still reaches the dispatch below.
        boolean isCentralProduct = false;

        if ((ParamsManager.getFlag(new StringBuilder().append("-").append("migrate").toString()))
            && (ParamsManager.getFlag("migrateToDBControl"))) {
            isCentralProduct = true;
        }
        // Nothing is dispatched unless Database Control is requested, already configured, or the
        // target of a migration. The END metric is logged either way.
        if ((ParamsManager.getFlag("dbcontrol")) || (isCentralProduct)
            || (ParamsManager.getFlag("IS_DBCONTROL_CONFIGURED"))) {
            if (ParamsManager.getFlag(new StringBuilder().append("-").append("deleteInst").
                                      toString())) {
                performDeleteInstConfiguration();
            } else if (ParamsManager.getFlag(new StringBuilder().append("-").append("addInst").
                                             toString())) {
                performAddInstConfiguration();
            } else if (ParamsManager.getFlag(new StringBuilder().append("-").append("deconfig").
                                             toString())) {
                performDeconfiguration();
            } else if (ParamsManager.getFlag(new StringBuilder().append("-").append("config").
                                             toString())) {
                performConfiguration();
            } else if (ParamsManager.getFlag(new StringBuilder().append("-").append("reconfig").
                                             toString())) {
                performReconfiguration();
            } else if (ParamsManager.getFlag(new StringBuilder().append("-").append("upgrade").
                                             toString())) {
                performUpgrade();
            } else if (ParamsManager.getFlag(new StringBuilder().append("-").append("restore").
                                             toString())) {
                performRestore();
            } else if (ParamsManager.getFlag(new StringBuilder().append("-").append("migrate").
                                             toString())) {
                performMigration();
            }
        }
        EMCALogManager.logMetrics("EM Database Control Config END");
        return true;
    }

    /**
     * Extends an existing configuration to one more node. It recovers the current settings from
     * the existing emoms props, copies existing state dirs to the new node unless
     * MULTIPLE_RAC_INSTANCES is set, then runs a full configuration. It acts only when the
     * dbcontrol flag is set and otherwise returns without doing anything.
     */
    void performAddInstConfiguration()
        throws EMConfigException {
        {
            if (ParamsManager.getFlag("dbcontrol")) {
                String emHome = ParamsManager.getParam("EM_HOME");
                String[] dbcNodeList = ParamsManager.getDBCNodeList();
                String[] dbcsidList = ParamsManager.getDBCSIDList();
                // extendedNode is the node that receives the copied dirs and names itself in
                // errors. In deleteInstMode, DEL_ADD_INST_NODE replaces MODIFY_NODE.
                String extendedNode = ParamsManager.getParam("MODIFY_NODE");
                if (ParamsManager.getFlag(new StringBuilder().append("-").append("deleteInstMode").
                                          toString())) {
                    extendedNode = ParamsManager.getParam("DEL_ADD_INST_NODE");
                }if (!getExistingConfiguration(emHome)) {
                    m_logger.log(Level.SEVERE,
                                 ResourceBundleManager.getString("ERROR_RETRIEVE_EXISTING_VALUES"));
                    String msg =
                        ResourceBundleManager.getString("ERROR_UPDATE_NODE",
                                                        new String[] {ParamsManager.getParam("MODIFY_NODE")});
                    throw new EMConfigException(msg);
                }
                // dbcNodeList and dbcsidList are read by the same index, so entry i of each
                // describes one instance and the two arrays must have the same length. A missing
                // source dir is only logged, and the loop continues.
                if (!ParamsManager.getFlag("MULTIPLE_RAC_INSTANCES")) {
                    m_logger.log(Level.CONFIG, "Copying existing state dirs to new node");
                    for (int i = 0; i < dbcNodeList.length; i++) {
                        String sourceDir =
                            FileUtil.getOC4JDir(emHome, ClusterUtil.getHostName(dbcNodeList[i]),
                                                dbcNodeList[i], dbcsidList[i]);
                        File sDir = new File(sourceDir);
                        if (!sDir.exists()) {
                            m_logger.log(Level.CONFIG,
                                         ResourceBundleManager.getString("FILE_NOT_EXIST",
                                                                         new String[] {
                                                                         sourceDir
                                                                         }));
                        } else {
                            // Each existing instance's OC4J dir goes to extendedNode; the full
                            // node list is passed along to ClusterUtil.
                            ClusterUtil.copyDirs(sourceDir, extendedNode, dbcNodeList);
                        }
                    }
                }
                // Any configuration failure is logged with its own message, then rethrown as one
                // node-update error naming extendedNode. The caller learns which node failed; the
                // cause is only in the log.
                try {
                    performConfiguration();
                } catch (EMConfigException e) {
                    m_logger.log(Level.SEVERE, e.getLocalizedMessage());
                    String msg =
                        ResourceBundleManager.getString("ERROR_UPDATE_NODE",
                                                        new String[] {
                                                        extendedNode
                                                        });
                    throw new EMConfigException(msg);
                }
            }
        }
    }

    /**
     * Carries the Database Control configuration from the home in SRC_OH to the current one. It
     * runs only when Database Control is both requested and already configured. Settings are read
     * from the old emoms props first. For an in-place upgrade, each instance's OC4J dir is then
     * renamed to <dir>.upgrade. Finally performConfiguration runs; for -upgrade,
     * instantiateOC4JConfigFiles copies the secure files back out of that .upgrade dir.
     */
    void performUpgrade()
        throws EMConfigException {
        String oldOracleHome = ParamsManager.getParam("SRC_OH");
        if ((ParamsManager.getFlag("dbcontrol")) &&
            (ParamsManager.getFlag("IS_DBCONTROL_CONFIGURED"))) {
            // Reads from SRC_OH, not EM_HOME, because the settings must come from the home being
            // upgraded.
            if (!getExistingConfiguration(oldOracleHome)) {
                m_logger.log(Level.SEVERE,
                             ResourceBundleManager.getString("ERROR_RETRIEVE_EXISTING_VALUES"));
                throw new EMConfigException(ResourceBundleManager.getString("ERROR_UPGRADE_EM_CONFIG"));
            }
            // In-place upgrade: move the existing state directories aside with a ".upgrade" suffix
            if (ParamsManager.isInPlaceUpgrade()){
                boolean backupSuccess = true;
                String[] dbcNodeList = null;
                String[] dbcsidList = null;
                // Cluster runs take the DBC node and SID lists. Single-instance runs use
                // one-element lists of the local host and local SID, so the loop below serves both
                // cases.
                if (ParamsManager.getFlag("-cluster")) {
                    dbcNodeList = ParamsManager.getDBCNodeList();
                    dbcsidList = ParamsManager.getDBCSIDList();
                } else {
                    dbcNodeList = new String[]{ParamsManager.getLocalHost()};
                    dbcsidList = new String[]{ParamsManager.getLocalSID(false)};
                }
                for (int i = 0; i < dbcNodeList.length; i++) {
                    String hostName = null;
                    String nodeName = null;
                    // On a cluster the list holds node names and the host is looked up. Off a
                    // cluster the list holds the host name and the node is the local node.
                    // getOC4JDir needs both.
                    if (ParamsManager.getFlag("-cluster")) {
                        hostName = ClusterUtil.getHostName(dbcNodeList[i]);
                        nodeName = dbcNodeList[i];
                    } else {
                        hostName = dbcNodeList[i];
                        nodeName = ClusterUtil.getLocalNode(false);
                    }
                    String sourceFile =
                        FileUtil.getOC4JDir(oldOracleHome, hostName, nodeName, dbcsidList[i]);
                    // The suffix must match the one instantiateOC4JConfigFiles appends when it
                    // looks for the old dir during an in-place upgrade.
                    String targetFile = sourceFile + ".upgrade";
                    if (ParamsManager.getFlag("-cluster")) {
                        // A dir on shared storage is renamed once. Otherwise any stale .upgrade
                        // dir is first removed from every node, and then the move runs on each
                        // node. A failed removal is only logged; the move result alone decides
                        // backupSuccess.
                        if (ClusterUtil.isShared(sourceFile, dbcNodeList, true)) {
                            backupSuccess = FileUtil.rename(sourceFile, targetFile);
                        } else {
                            if (!ClusterUtil.removeDirsFromCluster(targetFile, dbcNodeList)) {
                                m_logger.log(Level.CONFIG,
                                             new StringBuilder().append("Unable to remove directory ").append(targetFile).append(" from the cluster").toString());
                            }
                            backupSuccess =
                                    ClusterUtil.moveFileOnNodes(dbcNodeList, sourceFile, targetFile);
                        }
                    } else {
                        backupSuccess = FileUtil.rename(sourceFile, targetFile);
                    }
                    // The first failed backup throws before performConfiguration runs. Instances
                    // already handled in earlier iterations stay renamed.
                    if (!backupSuccess) {
                        throw new EMConfigException(ResourceBundleManager.getString("BACKUP_ERROR",
                                                                                    new String[] {
                                                                                    sourceFile
                                                                                    }));
                    }
                }
            }
            // A configuration failure is logged with its own message, then replaced by the generic
            // upgrade error.
            try {
                performConfiguration();
            } catch (EMConfigException e) {
                m_logger.log(Level.SEVERE, e.getLocalizedMessage());
                throw new EMConfigException(ResourceBundleManager.getString("ERROR_UPGRADE_EM_CONFIG"));
            }
        }
    }

    /**
     * Restoring here only removes the Database Control state dirs through performDeconfiguration,
     * and only when Database Control is both requested and configured. A failure is rethrown as a
     * restore error.
     */
    void performRestore()
        throws EMConfigException {
        if ((ParamsManager.getFlag("dbcontrol")) &&
            (ParamsManager.getFlag("IS_DBCONTROL_CONFIGURED"))) {
            try {
                performDeconfiguration();
            } catch (EMConfigException e) {
                m_logger.log(Level.SEVERE, e.getLocalizedMessage());
                throw new EMConfigException(ResourceBundleManager.getString("ERROR_RESTORE_EM_CONFIG"));
            }
        }
    }

    /**
     * Builds Database Control state for the current set of instances in a fixed order: emoms props
     * first, then removal of old OC4J dirs if needed, then new OC4J dirs, then the non-EM apps.
     * Removal has to come before instantiation because instantiateOC4JConfigFiles fills the same
     * per-instance paths.
     */
    void performConfiguration()
        throws EMConfigException {
        boolean dbcontrolFlag = ParamsManager.getFlag("dbcontrol");
        boolean dbcontrolConfiguredFlag = ParamsManager.getFlag("IS_DBCONTROL_CONFIGURED");
        boolean centralAgentReconfigFlag = ParamsManager.getFlag("IS_CENTRAL_AGENT_RECONFIG");

        // The conditional binds looser than ||, so this equals centralAgentReconfigFlag ||
        // (dbcontrolFlag && dbcontrolConfiguredFlag). For example, flags false, true, true give
        // true, and true, false, false also give true.
        boolean doFullConfiguration = (centralAgentReconfigFlag)
                || ((dbcontrolFlag) && (dbcontrolConfiguredFlag)) ? true : false;

        // True while an instance is being added (addInst or deleteInstMode). In that case existing
        // nodes keep their OC4J dirs instead of being wiped.
        boolean expandCurrentInstConfig =
            (ParamsManager.getFlag(new StringBuilder().append("-").append("addInst").
                                   toString())) ||
            (ParamsManager.getFlag(new StringBuilder().append("-").append("deleteInstMode").
                                   toString()));

        // The emoms and OC4J steps run when dbcontrol is set, or when Database Control is already
        // configured during a central agent reconfiguration.
        if ((dbcontrolFlag) || ((dbcontrolConfiguredFlag) && (centralAgentReconfigFlag))) {
            // Used only for the error message; updateEmomsProps builds the same path itself.
            String emomsFile =
                new StringBuilder().append(ParamsManager.getParam("EM_HOME")).append(File.separator).append(IEMCAConstants.EMOMS_PROPS).toString();
            if (!updateEmomsProps()) {
                throw new EMConfigException(ResourceBundleManager.getString("ERROR_UPDATE",
                                                                            new String[] {
                                                                            emomsFile
                                                                            }));
            }
            // Old dirs are deleted only for a full configuration that is not adding an instance.
            // The result of deleteOC4JDir is ignored here, so a failed delete does not stop
            // configuration.
            if ((!expandCurrentInstConfig) && (doFullConfiguration)) {
                deleteOC4JDir();
            }
            if (!instantiateOC4JConfigFiles()) {
                throw new EMConfigException(ResourceBundleManager.getString("ERROR_INSTANTIATING_OC4J_CONFIG"));
            }
        }
        // Runs only when dbcontrol is set, so a central agent reconfiguration without that flag
        // skips it. Off a cluster, deployNonEMApps returns true at once.
        if ((ParamsManager.getFlag("dbcontrol")) && (!deployNonEMApps())) {
            throw new EMConfigException(ResourceBundleManager.getString("ERROR_DEPLOY_CLASSES"));
        }
    }

    /**
     * Removes the instance named by MODIFY_NODE and MODIFY_SID from a clustered Database Control.
     * In deleteInstMode it first runs the add-instance path for DEL_ADD_INST_NODE. It then deletes
     * the removed instance's OC4J dir from all nodes. Unless MULTIPLE_RAC_INSTANCES is set, it
     * also removes the other instances' dirs from MODIFY_NODE.
     */
    void performDeleteInstConfiguration()
        throws EMConfigException {
        if (ParamsManager.getFlag("dbcontrol")) {
            if (ParamsManager.getFlag(new StringBuilder().append("-").append("deleteInstMode").
                                      toString())) {
                String extnNode = ParamsManager.getParam("DEL_ADD_INST_NODE");
                String extnSid = ParamsManager.getParam("DEL_ADD_INST_SID");
                m_logger.log(Level.CONFIG,
                             new StringBuilder().append("Performing del add inst operation for Node: ").append(extnNode).append(" Sid: ").append(extnSid).toString());
                performAddInstConfiguration();
            }
            m_logger.log(Level.CONFIG, "Removing state directories");
            // toDelete holds the host name of MODIFY_NODE; it forms the host part of the OC4J dir
            // path below.
            String toDelete =
                ClusterUtil.getHostName(ParamsManager.getParam("MODIFY_NODE"));
            String[] dbcNodeList = ParamsManager.getDBCNodeList();
            String[] dbcsidList = ParamsManager.getDBCSIDList();
            String oracleHome = ParamsManager.getParam("EM_HOME");
            String oc4jDir =
                FileUtil.getOC4JDir(oracleHome, toDelete, ParamsManager.getParam("MODIFY_NODE"),
                                    ParamsManager.getParam("MODIFY_SID"));
            File file2Delete = new File(oc4jDir);
            // A missing dir is logged and not treated as an error. Only a failed removal across
            // the cluster aborts, with a node-update error.
            if (!file2Delete.exists()) {
                m_logger.log(Level.CONFIG,
                             ResourceBundleManager.getString("FILE_NOT_EXIST",
                                                             new String[] {
                                                             oc4jDir
                                                             }));
            } else if (!ClusterUtil.removeDirsFromCluster(oc4jDir, dbcNodeList)) {
                throw new EMConfigException(ResourceBundleManager.getString("ERROR_UPDATE_NODE",
                                                                            new String[] {
                                                                            ParamsManager.getParam("MODIFY_NODE")
                                                                            }));
            }if (!ParamsManager.getFlag("MULTIPLE_RAC_INSTANCES")) {
                m_logger.log(Level.CONFIG, "Removing other state directories on the deleted node");
                for (int i = 0; i < dbcNodeList.length; i++) {
                    // The removed SID is skipped because its dir was handled above. For every
                    // other instance, removal is limited to MODIFY_NODE, and whether it happens
                    // there is left to removeDirsFromNodeIfNotCFS.
                    if (!dbcsidList[i].equals(ParamsManager.getParam("MODIFY_SID"))) {
                        String sourceDir =
                            FileUtil.getOC4JDir(oracleHome, ClusterUtil.getHostName(dbcNodeList[i]),
                                                dbcNodeList[i], dbcsidList[i]);
                        File sDir = new File(sourceDir);
                        if (!sDir.exists()) {
                            m_logger.log(Level.CONFIG,
                                         ResourceBundleManager.getString("FILE_NOT_EXIST",
                                                                         new String[] {
                                                                         sourceDir
                                                                         }));
                        } else {
                            ClusterUtil.removeDirsFromNodeIfNotCFS(sourceDir,
                                                                   ParamsManager.getParam("MODIFY_NODE"),
                                                                   dbcNodeList);
                        }
                    }
                }
            }
        }
    }

    /**
     * Deletes all Database Control OC4J state dirs through deleteOC4JDir. dbName, the cluster's
     * DB_UNIQUE_NAME or the single instance's SID, is used only in the error message.
     */
    void performDeconfiguration()
        throws EMConfigException {
        if (ParamsManager.getFlag("dbcontrol")) {
            String dbName = null;
            if (ParamsManager.getFlag("-cluster")) {
                dbName = ParamsManager.getParam("DB_UNIQUE_NAME");
            } else {
                dbName = ParamsManager.getParam("SID");
            }
            if (!deleteOC4JDir()) {
                throw new EMConfigException(ResourceBundleManager.getString("ERROR_DECONFIGURE_DB",
                                                                            new String[] {
                                                                            dbName
                                                                            }));
            }
        }
    }

    /**
     * Forces dbcontrol and centralAgent on for the duration, because performDeconfiguration and
     * performConfiguration only act when dbcontrol is set. The caller's original values are
     * restored afterwards. migrateFromDBControl wins over migrateToDBControl when both are set;
     * with neither set, only the flag toggling happens.
     */
    void performMigration()
        throws EMConfigException {
        int migrateFrom = ParamsManager.getFlag("migrateFromDBControl") ? 1 : 0;
        int migrateTo = ParamsManager.getFlag("migrateToDBControl") ? 1 : 0;
        boolean dbcflag = ParamsManager.getFlag("dbcontrol");
        boolean cloudflag = ParamsManager.getFlag("centralAgent");

        ParamsManager.setFlag("dbcontrol", true);
        ParamsManager.setFlag("centralAgent", true);
        if (migrateFrom != 0) {
            performDeconfiguration();
        } else if (migrateTo != 0) {
            performConfiguration();
        }
        ParamsManager.setFlag("dbcontrol", dbcflag);
        ParamsManager.setFlag("centralAgent", cloudflag);
    }

    /**
     * Deletes every instance's OC4J state dir under EM_HOME and reports whether all deletions
     * worked. Cluster runs use getNodeList and getSIDList, not the DBC lists, remove each dir from
     * all nodes, and keep going after a failure. Single-instance runs delete only the local dir. A
     * dir that does not exist counts as success.
     */
    boolean deleteOC4JDir() {
        String oracleHome = ParamsManager.getParam("EM_HOME");

        boolean succ = true;
        m_logger.log(Level.CONFIG, "Deleting state directories");
        if (ParamsManager.getFlag("-cluster")) {
            String[] nodeList = ParamsManager.getNodeList();
            String[] sidList = ParamsManager.getSIDList();
            // The node and SID lists are read by the same index, so they must be the same length.
            for (int i = 0; i < nodeList.length; i++) {
                String oc4jDir =
                    FileUtil.getOC4JDir(oracleHome, ClusterUtil.getHostName(nodeList[i]),
                                        nodeList[i], sidList[i]);
                File f = new File(oc4jDir);
                if (!f.exists()) {
                    m_logger.log(Level.CONFIG,
                                 ResourceBundleManager.getString("FILE_NOT_EXIST",
                                                                 new String[] {
                                                                 oc4jDir
                                                                 }));
                } else if (!ClusterUtil.removeDirsFromCluster(oc4jDir, nodeList)) {
                    m_logger.log(Level.CONFIG,
                                 new StringBuilder().append("Unable to delete: ").append(f.getAbsolutePath()).toString());
                    succ = false;
                }
            }
        } else {
            String oc4jDir =
                FileUtil.getOC4JDir(oracleHome, ParamsManager.getLocalHost(),
                                    ClusterUtil.getLocalNode(false), ParamsManager.getLocalSID(false));
            File f = new File(oc4jDir);
            // Any exception from the recursive delete is caught and turned into false, so callers
            // see a flag and never the exception.
            try {
                if (f.exists()) {
                    FileUtil.deleteDirectory(oc4jDir);
                } else {
                    m_logger.log(Level.CONFIG,
                                 ResourceBundleManager.getString("FILE_NOT_EXIST",
                                                                 new String[] {
                                                                 oc4jDir
                                                                 }));
                }
            } catch (Exception e) {
                m_logger.log(Level.CONFIG,
                             new StringBuilder().append("Unable to delete ").append(f.getAbsolutePath()).toString());
                succ = false;
            }
        }
        return succ;
    }

    /**
     * Changes the HTTP, RMI and JMS ports of existing OC4J instances under ORACLE_HOME. For each
     * instance, it reads the port currently in the XML and compares it with the per-SID param
     * (DBCONTROL_HTTP_PORT_<sid>, RMI_PORT_<sid> or JMS_PORT_<sid>). A file is rewritten only when
     * both values are non-empty and differ. The files changed for one instance are pushed to every
     * node before the next instance is processed.
     */
    void performReconfiguration()
        throws EMConfigException {
        PortManager portManager = new PortManager();
        // Returns at once when dbcontrol is set, so no port changes in that case.
        if (ParamsManager.getFlag("dbcontrol")) {
            return;
        }
        String node = null;
        String oracleHome = ParamsManager.getParam("ORACLE_HOME");
        String newPort = null;
        String[] nodeList = null;
        String[] sidList = null;
        if (ParamsManager.getFlag("-cluster")) {
            nodeList = ParamsManager.getDBCNodeList();
            sidList = ParamsManager.getDBCSIDList();
        } else {
            nodeList = new String[] {ParamsManager.getLocalHost()};
            sidList = new String[] {ParamsManager.getLocalSID(false)};
        }
        for (int i = 0; i < nodeList.length; i++) {
            node = null;
            String extractedHost = null;
            if (ParamsManager.getFlag("-cluster")) {
                extractedHost = ClusterUtil.getHostName(nodeList[i]);
                node = nodeList[i];
            } else {
                extractedHost = nodeList[i];
                node = ClusterUtil.getLocalNode(false);
            }
            String stateDir =
                FileUtil.getStateDir(oracleHome, extractedHost, node, sidList[i]);
            String oc4jDir =
                FileUtil.getOC4JDir(oracleHome, extractedHost, node, sidList[i]);

            String emomsFile =
                new StringBuilder().append(stateDir).append(File.separator).append(IEMCAConstants.EMOMS_PROPS).toString();
            String webSiteXml =
                new StringBuilder().append(oc4jDir).append(File.separator).append(IEMCAConstants.HTTP_WEB_SITE_XML_RELATIVE_PATH).toString();
            String jmsXml =
                new StringBuilder().append(oc4jDir).append(File.separator).append(IEMCAConstants.JMS_XML_RELATIVE_PATH).toString();
            String rmiXml =
                new StringBuilder().append(oc4jDir).append(File.separator).append(IEMCAConstants.RMI_XML_RELATIVE_PATH).toString();
            String currentPort = null;
            // Collects the paths changed for this instance only; it is rebuilt on each iteration.
            List argsVector = new ArrayList();

            Properties props = new Properties();

            currentPort = portManager.findUsedPortsFromXML(webSiteXml, "web-site", "port");
            newPort =
                    ParamsManager.getParam(new StringBuilder().append("DBCONTROL_HTTP_PORT_").append(sidList[i]).
                                           toString());
            // The current HTTP port is saved under <key>_OLD before any check, even when it is
            // null or will not change. For SID orcl1 the key is DBCONTROL_HTTP_PORT_orcl1_OLD.
            ParamsManager.setParam(new StringBuilder().append("DBCONTROL_HTTP_PORT_").append(sidList[i]).append("_OLD").
                                   toString(), currentPort);
            // For example, current 5500 and new 1158 rewrite both the emoms props and the web-site
            // XML. A new value of 5500, or an empty new value, leaves both untouched.
            if ((newPort != null) && (newPort.length() != 0) && (currentPort != null) &&
                (currentPort.length() != 0) && (!newPort.equals(currentPort))) {
                props.setProperty("oracle.sysman.emSDK.svlt.ConsoleServerPort", newPort);
                // HTTPS stays -1 unless IS_DBCONSOLE_SECURED is set; then it equals the new HTTP
                // port.
                String sslPortVal = "-1";
                if (ParamsManager.getFlag("IS_DBCONSOLE_SECURED")) {
                    sslPortVal = newPort;
                }
                m_logger.log(Level.CONFIG,
                             new StringBuilder().append("Setting https port as: ").append(sslPortVal).toString());
                props.setProperty("oracle.sysman.emSDK.svlt.ConsoleServerHTTPSPort",
                                  sslPortVal);
                // Only the two console port properties are merged into the emoms props. A false
                // return from setProperties aborts the whole reconfiguration with an update error.
                if (!FileUtil.setProperties(emomsFile, props)) {
                    throw new EMConfigException(ResourceBundleManager.getString("ERROR_UPDATE",
                                                                                new String[] {
                                                                                emomsFile
                                                                                }));
                }

                argsVector.add(emomsFile);
                if (!FileUtil.modifyPortValuesInXML(webSiteXml, "web-site", "port", newPort)) {
                    throw new EMConfigException(ResourceBundleManager.getString("ERROR_UPDATE",
                                                                                new String[] {
                                                                                webSiteXml
                                                                                }));
                }

                argsVector.add(webSiteXml);
            }
            // The same comparison is repeated for RMI. When the value changes, both port and
            // ssl-port take the new value.
            currentPort = portManager.findUsedPortsFromXML(rmiXml, "rmi-server", "port");
            newPort =
                    ParamsManager.getParam(new StringBuilder().append("RMI_PORT_").append(sidList[i]).
                                           toString());
            if ((newPort != null) && (newPort.length() != 0) && (currentPort != null) &&
                (currentPort.length() != 0) && (!newPort.equals(currentPort))) {
                if (!FileUtil.modifyPortValuesInXML(rmiXml, "rmi-server", "port", newPort)) {
                    throw new EMConfigException(ResourceBundleManager.getString("ERROR_UPDATE",
                                                                                new String[] {
                                                                                rmiXml
                                                                                }));
                }
                if (!FileUtil.modifyPortValuesInXML(rmiXml, "rmi-server", "ssl-port",
                                                    newPort)) {
                    throw new EMConfigException(ResourceBundleManager.getString("ERROR_UPDATE",
                                                                                new String[] {
                                                                                rmiXml
                                                                                }));
                }

                argsVector.add(rmiXml);
            }
            // The same comparison is repeated for JMS, with only the port attribute.
            currentPort = portManager.findUsedPortsFromXML(jmsXml, "jms-server", "port");
            newPort =
                    ParamsManager.getParam(new StringBuilder().append("JMS_PORT_").append(sidList[i]).
                                           toString());
            if ((newPort != null) && (newPort.length() != 0) && (currentPort != null) &&
                (currentPort.length() != 0) && (!newPort.equals(currentPort))) {
                if (!FileUtil.modifyPortValuesInXML(jmsXml, "jms-server", "port", newPort)) {
                    throw new EMConfigException(ResourceBundleManager.getString("ERROR_UPDATE",
                                                                                new String[] {
                                                                                jmsXml
                                                                                }));
                }

                argsVector.add(jmsXml);
            }
            // Changed files are copied to every node in nodeList. Single-instance runs keep the
            // edits local.
            if ((ParamsManager.getFlag("-cluster")) && (argsVector.size() > 0)) {
                String[] myArray = new String[argsVector.size()];
                argsVector.toArray(myArray);
                m_logger.log(Level.INFO,
                             ResourceBundleManager.getString("PROPAGATE_FILES",
                                                             new String[] {
                                                             GeneralUtil.convertArrayToString(myArray)
                                                             }));
                if (!ClusterUtil.copyFilesToCluster(myArray, nodeList)) {
                    throw new EMConfigException(ResourceBundleManager.getString("ERROR_UPDATE",
                                                                                new String[] {
                                                                                GeneralUtil.convertArrayToString(myArray)
                                                                                }));
                }
            }
        }
    }

    /**
     * Regenerates EM_HOME's emoms props from its .emca template. It loads the template, sets
     * repository connection and SYSMAN properties from ParamsManager, copies the template over the
     * props file, and writes the values in while replacing markers. Returns false if the template
     * is missing or unreadable, or if the copy or the write fails.
     */
    boolean updateEmomsProps() {
        // extn is true while an instance is being added; it selects the password block below and
        // skips storing the console password.
        boolean extn =
            (ParamsManager.getFlag(new StringBuilder().append("-").append("addInst").toString())) ||
            (ParamsManager.getFlag(new StringBuilder().append("-").append("deleteInstMode").
                                   toString()));
        // The props file and its template share a path; the template only adds the .emca suffix.
        String templateFile =
            new StringBuilder().append(ParamsManager.getParam("EM_HOME")).append(File.separator).append(IEMCAConstants.EMOMS_PROPS).toString();
        String propsFile = templateFile;
        templateFile = new StringBuilder().append(templateFile).append(".emca").toString();
        File testFile = new File(templateFile);
        if (!testFile.exists()) {
            m_logger.log(Level.SEVERE,
                         ResourceBundleManager.getString("FILE_NOT_EXIST",
                                                         new String[] {
                                                         templateFile
                                                         }));
            return false;
        }
        String connectDesc = null;
        // A cluster builds one descriptor that spans all nodes from getNodeList. A single instance
        // uses HOST, PORT, SERVICE_NAME and the local SID.
        if (ParamsManager.getFlag("-cluster")) {
            connectDesc =
                    ClusterUtil.getClusterDesc(ParamsManager.getNodeList(), ParamsManager.getParam("PORT"),
                                               ParamsManager.getParam("SERVICE_NAME"));
        } else {
            connectDesc =
                    GeneralUtil.getConnectDesc(ParamsManager.getParam("HOST"),
                                               ParamsManager.getParam("PORT"),
                                               ParamsManager.getParam("SERVICE_NAME"),
                                               ParamsManager.getLocalSID(false));
        }
        m_logger.log(Level.CONFIG,
                     ResourceBundleManager.getString("UPDATE_FILE",
                                                     new String[] {
                                                     propsFile
                                                     }));

        // Values are loaded from the template, not the current props file, so earlier edits to the
        // props file do not carry over.
        Properties props = FileUtil.getProperties(templateFile);
        if (props == null) {
            m_logger.log(Level.SEVERE,
                         ResourceBundleManager.getString("ERROR_READ_FILE",
                                                         new String[] {
                                                         templateFile
                                                         }));
            return false;
        }
        props.setProperty("oracle.sysman.eml.mntr.emdRepPort", ParamsManager.getParam("PORT"));
        props.setProperty("oracle.sysman.eml.mntr.emdRepConnectDescriptor", connectDesc);
        props.setProperty("oracle.sysman.eml.mntr.emdRepDBName",
                          ParamsManager.getParam("GLOBAL_DB_UNIQUE_NAME"));
        if (ParamsManager.getFlag("-cluster")) {
            // On a cluster the SID property keeps the %EM_REPOS_SID% marker. That marker is not in
            // the map below, so it is not replaced here.
            props.setProperty("oracle.sysman.eml.mntr.emdRepSID", "%EM_REPOS_SID%");
            props.setProperty("oracle.sysman.eml.mntr.emdRepRAC", "TRUE");
        } else {
            props.setProperty("oracle.sysman.eml.mntr.emdRepSID",
                              ParamsManager.getLocalSID(false));
            props.setProperty("oracle.sysman.eml.mntr.emdRepRAC", "FALSE");
        }
        props.setProperty("oracle.sysman.eml.mntr.emdRepUser", "SYSMAN");
        String sysmanPwd = ParamsManager.getParam("SYSMAN_PWD");
        // Properties.setProperty throws on a null value, so a missing password becomes the empty
        // string.
        if ((sysmanPwd == null) || (sysmanPwd.length() == 0)) {
            sysmanPwd = "";
        }
        // When extending, the password, encrypted flag and seed come from the values
        // getExistingConfiguration loaded. The seed is written only when non-empty; otherwise the
        // template's value stays.
        if (extn) {
            String pwdEncrypted = ParamsManager.getParam("SYSMAN_PWD_ENCRYPTED");
            if ((pwdEncrypted == null) || (pwdEncrypted.length() <= 0)) {
                pwdEncrypted = "";
            }
            String pwdKey = ParamsManager.getParam("SYSMAN_PWD_KEY");
            if ((pwdKey == null) || (pwdKey.length() <= 0)) {
                pwdKey = "";
            }
            props.setProperty("oracle.sysman.eml.mntr.emdRepPwd", sysmanPwd);
            props.setProperty("oracle.sysman.eml.mntr.emdRepPwdEncrypted", pwdEncrypted);
            if ((pwdKey != null) && (pwdKey.length() != 0) && (!pwdKey.equals(""))) {
                props.setProperty("oracle.sysman.eml.mntr.emdRepPwdSeed", pwdKey);
            }
        }
        // For -upgrade the password is written with the encrypted flag FALSE; in that case
        // getExistingConfiguration stored the value from ConfigManager.processProperties in
        // SYSMAN_PWD. This block runs after the extn block, so it wins if both apply.
        if (ParamsManager.getFlag(new StringBuilder().append("-").append("upgrade").toString())) {
            props.setProperty("oracle.sysman.eml.mntr.emdRepPwdEncrypted",
                              "FALSE");
            props.setProperty("oracle.sysman.eml.mntr.emdRepPwd", sysmanPwd);
        }
        // The local host fills both host markers when setPropsReplaceMarkers writes the file.
        String hostVal = ParamsManager.getLocalHost();
        HashMap map = new HashMap();
        map.put("%EM_REPOS_HOST%", hostVal);
        map.put("%HOSTNAME%", hostVal);

        // DBID is written only when known. Otherwise the template's value stays.
        String sDbId = ParamsManager.getParam("DBID");
        if ((sDbId != null) && (sDbId.length() > 0)) {
            props.setProperty("oracle.sysman.eml.mntr.emdRepDBID", sDbId);
        }
        try {
            // The template is copied first so setPropsReplaceMarkers edits the copy, and the .emca
            // template is left for the next run.
            FileUtil.copyFile(templateFile, propsFile, null, false);
        } catch (FileUtilException e) {
            m_logger.log(Level.CONFIG, e.getLocalizedMessage());
            return false;
        }
        if (!FileUtil.setPropsReplaceMarkers(propsFile, props, map)) {
            return false;
        }
        // The console password goes to ConfigManager only for a non-extending configuration; an
        // added instance reuses the stored one.
        if (!extn) {
            ConfigManager.setEmConsolePwd(ParamsManager.getParam("EM_HOME"), sysmanPwd);
        }
        return true;
    }

    /**
     * Creates each target instance's OC4J dir from the OC4J_DBConsole template under EM_HOME. It
     * then writes the JMS, RMI, RMI SSL and HTTP ports from the per-SID params into the XML, and
     * for an upgrade copies secure files from the old home. Targets are all DBC instances on a
     * cluster, only the added node for addInst or deleteInstMode, or the local instance otherwise.
     * Returns false at the first failing step.
     */
    boolean instantiateOC4JConfigFiles() {
        String host = null;
        String[] localNodeList = null;
        String[] nodeList = null;
        String[] sidList = null;
        String oc4jDir = null;
        String oracleHome = ParamsManager.getParam("EM_HOME");
        String hostname = ParamsManager.getLocalHost();
        if (ParamsManager.getFlag("-cluster")) {
            nodeList = ParamsManager.getDBCNodeList();
            sidList = ParamsManager.getDBCSIDList();
            // localNodeList keeps the full node list because each new dir must reach every node,
            // even when only one instance is instantiated.
            localNodeList = nodeList;
            if (ParamsManager.getFlag(new StringBuilder().append("-").append("addInst").toString())) {
                nodeList = new String[1];
                sidList = new String[1];
                nodeList[0] = ParamsManager.getParam("MODIFY_NODE");
                sidList[0] = ParamsManager.getParam("MODIFY_SID");
            } else if (ParamsManager.getFlag(new StringBuilder().append("-").append("deleteInstMode").
                                                 toString())) {
                nodeList = new String[1];
                sidList = new String[1];
                nodeList[0] = ParamsManager.getParam("DEL_ADD_INST_NODE");
                sidList[0] = ParamsManager.getParam("DEL_ADD_INST_SID");
            }
        } else {
            nodeList = new String[1];
            sidList = new String[1];
            nodeList[0] = hostname;
            sidList[0] = ParamsManager.getLocalSID(false);
        }
        oc4jDir =
            new StringBuilder().append(oracleHome).append(File.separator).append(IEMCAConstants.OC4J_RELATIVE_PATH).append(File.separator).append("OC4J_DBConsole").toString();
        // localhostIsAdmin is set once in the template's server XML, before the loop, so every
        // copy made from the template inherits it.
        if (!FileUtil.setAttributeInXML(new StringBuilder().append(oc4jDir).append(File.separator).append(IEMCAConstants.SERVER_XML_RELATIVE_PATH).toString(),
                                        "application-server", "localhostIsAdmin", "true")) {
            m_logger.log(Level.CONFIG,
                         "Failed to set value in server.xml for application-server tag");
            return false;
        }
        for (int i = 0; i < nodeList.length; i++) {
            host = null;
            String nodeName = null;
            if (ParamsManager.getFlag("-cluster")) {
                host = ClusterUtil.getHostName(nodeList[i]);
                nodeName = nodeList[i];
            } else {
                host = hostname;
                nodeName = ClusterUtil.getLocalNode(false);
            }
            // A node whose host name cannot be resolved aborts the whole run. Dirs made in earlier
            // iterations stay.
            if (host == null) {
                return false;
            }
            // Reuses oc4jDir, which until now held the template path; from here on it is the
            // per-instance target.
            oc4jDir = FileUtil.getOC4JDir(oracleHome, host, nodeName, sidList[i]);
            String templateDir =
                new StringBuilder().append(oracleHome).append(File.separator).append(IEMCAConstants.OC4J_RELATIVE_PATH).append(File.separator).append("OC4J_DBConsole").toString();
            if (!copyOC4JDir(templateDir, oc4jDir)) {
                return false;
            }
            // Port values come from params keyed by SID; for example, SID orcl1 reads
            // JMS_PORT_orcl1.
            if (!FileUtil.modifyPortValuesInXML(new StringBuilder().append(oc4jDir).append(File.separator).append(IEMCAConstants.JMS_XML_RELATIVE_PATH).toString(),
                                                "jms-server", "port",
                                                ParamsManager.getParam(new StringBuilder().append("JMS_PORT_").append(sidList[i]).
                                                                       toString()))) {
                return false;
            }

            if (!FileUtil.modifyPortValuesInXML(new StringBuilder().append(oc4jDir).append(File.separator).append(IEMCAConstants.RMI_XML_RELATIVE_PATH).toString(),
                                                "rmi-server", "port",
                                                ParamsManager.getParam(new StringBuilder().append("RMI_PORT_").append(sidList[i]).
                                                                       toString()))) {
                return false;
            }
            // The RMI ssl-port takes the same value as the RMI port, read from RMI_PORT_<sid>.
            if (!FileUtil.modifyPortValuesInXML(new StringBuilder().append(oc4jDir).append(File.separator).append(IEMCAConstants.RMI_XML_RELATIVE_PATH).toString(),
                                                "rmi-server", "ssl-port",
                                                ParamsManager.getParam(new StringBuilder().append("RMI_PORT_").append(sidList[i]).
                                                                       toString()))) {
                return false;
            }
            if (!FileUtil.modifyPortValuesInXML(new StringBuilder().append(oc4jDir).append(File.separator).append(IEMCAConstants.HTTP_WEB_SITE_XML_RELATIVE_PATH).toString(),
                                                "web-site", "port",
                                                ParamsManager.getParam(new StringBuilder().append("DBCONTROL_HTTP_PORT_").append(sidList[i]).
                                                                       toString()))) {
                return false;
            }

            // Secure files are carried over only for an upgrade that is not also a -config run.
            boolean configureFlag = false;
            if ((ParamsManager.getFlag(new StringBuilder().append("-").append("upgrade").toString())) &&
                (!ParamsManager.getFlag(new StringBuilder().append("-").append("config").toString()))) {

                configureFlag = true;
            }
            if (configureFlag) {
                String srcOracleHome = ParamsManager.getParam("SRC_OH");
                String srcOC4JDir = FileUtil.getOC4JDir(srcOracleHome, host, nodeName, sidList[i]);
                // In-place upgrades moved the old dir to <dir>.upgrade in performUpgrade, so the
                // copy must read from there.
                if (ParamsManager.isInPlaceUpgrade()){
                    srcOC4JDir = srcOC4JDir+".upgrade";
                }
                // The new dir is passed first and the old one second; copySecureDBCFiles copies
                // from its second argument's tree into its first. Its result is not checked.
                copySecureDBCFiles(oc4jDir, srcOC4JDir, nodeName);
            }
            if (ParamsManager.getFlag("-cluster")) {
                m_logger.log(Level.INFO, ResourceBundleManager.getString("PROPAGATE_FILES",
                                                                         new String[] {
                                                                         oc4jDir
                                                                         }));
                // A non-zero result from copyDirsToCluster is treated as failure.
                if (ClusterUtil.copyDirsToCluster(oc4jDir, localNodeList) != 0) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * On a cluster only, makes a per-host copy of the isqlplus and OC4J_SEARCH dirs and spreads
     * each copy to all nodes. With addInst, only MODIFY_NODE's host gets copies, but they still go
     * to the full node list. Copy failures are only logged; only a host name that cannot be
     * resolved returns false.
     */
    boolean deployNonEMApps() {
        if (!ParamsManager.getFlag("-cluster")) {
            return true;
        }
        String[] origNodelist = ParamsManager.getNodeList();
        String[] nodeList = origNodelist;

        String oracleHome = ParamsManager.getParam("EM_HOME");
        if (ParamsManager.getFlag(new StringBuilder().append("-").append("addInst").toString())) {
            nodeList = new String[1];
            nodeList[0] = ParamsManager.getParam("MODIFY_NODE");
        }
        String isqlplusDir =
            new StringBuilder().append(oracleHome).append(File.separator).append(IEMCAConstants.OC4J_RELATIVE_PATH).append(File.separator).append("isqlplus").toString();
        String oc4jSearchDir =
            new StringBuilder().append(oracleHome).append(File.separator).append(IEMCAConstants.OC4J_RELATIVE_PATH).append(File.separator).append("OC4J_SEARCH").toString();
        for (int i = 0; i < nodeList.length; i++) {
            String hostname = ClusterUtil.getHostName(nodeList[i]);
            if (hostname == null) {
                return false;
            }
            if (!copyAndPropagateOC4JDir(isqlplusDir, hostname, origNodelist)) {
                m_logger.log(Level.CONFIG, "Failed to copy isqlplus directory");
            }
            if (!copyAndPropagateOC4JDir(oc4jSearchDir, hostname, origNodelist)) {
                m_logger.log(Level.CONFIG, "Failed to copy OC4J_SEARCH directory");
            }
        }
        return true;
    }

    /**
     * Makes <sourceDir>_<hostname> from sourceDir and copies it to localNodeList. For example,
     * .../isqlplus with host node1 gives .../isqlplus_node1. A succ.emca file inside the target
     * marks a finished earlier run, so an existing dir with the marker returns true at once and
     * repeated runs do no work.
     */
    boolean copyAndPropagateOC4JDir(String sourceDir, String hostname, String[] localNodeList) {
        String targetDir = new StringBuilder().append(sourceDir).append("_").append(hostname).toString();
        File f = new File(new StringBuilder().append(targetDir).append(File.separator).append("succ.emca").toString());
        if ((new File(targetDir).exists()) && (f.exists())) {
            return true;
        }
        m_logger.log(Level.CONFIG,
                     new StringBuilder().append("Directory '").append(targetDir).append("' not previously created; it will be copied now.").toString());

        if (!copyOC4JDir(sourceDir, targetDir)) {
            return false;
        }

        m_logger.log(Level.INFO, ResourceBundleManager.getString("PROPAGATE_FILES",
                                                                 new String[] {
                                                                 targetDir
                                                                 }));
        // A null node list returns false after the local copy, so the marker is never written and
        // the next run copies again.
        if (localNodeList == null) {
            return false;
        }
        // The marker is created before the cluster copy. A failure to create it is only logged,
        // and the next run then repeats the copy.
        try {
            f.createNewFile();
        } catch (Exception ex) {
            m_logger.log(Level.CONFIG,
                         new StringBuilder().append("Could not create '").append(f).append("'").toString());
        }
        if (ClusterUtil.copyDirsToCluster(targetDir, localNodeList) != 0) {
            return false;
        }
        return true;
    }

    /**
     * Copies only the config, connectors, META-INF and application-deployments subdirs, then
     * creates the applib, tldcache, log and persistence subdirs if they are missing. Each copy is
     * tried on its own and a failure is logged as a warning, so the method returns true whenever
     * the source is a directory.
     */
    boolean copyOC4JDir(String sourceDir, String targetDir) {
        File dir2Copy = new File(sourceDir);
        if (!dir2Copy.isDirectory()) {
            m_logger.log(Level.CONFIG,
                         new StringBuilder().append("Source directory: ").append(sourceDir).append(" does not exists. ").toString());

            return false;
        }
        m_logger.log(Level.CONFIG,
                     ResourceBundleManager.getString("COPY_OC4J_FILES_START",
                                                     new String[] {
                                                     sourceDir, targetDir
                                                     }));
        String subdirName = null;
        try {
            subdirName = "config";
            FileUtil.copyFile(new StringBuilder().append(sourceDir).append(File.separator).
                                  append(subdirName).toString(),
                              new StringBuilder().append(targetDir).append(File.separator).
                                  append(subdirName).toString(), null, true);
        } catch (Exception ex) {
            m_logger.log(Level.WARNING,
                         ResourceBundleManager.getString("ERROR_COPY_OC4J_FILES",
                                                         new String[] {
                                                         sourceDir, targetDir
                                                         }));
        }
        try {
            subdirName = "connectors";
            FileUtil.copyFile(new StringBuilder().append(sourceDir).append(File.separator).
                                  append(subdirName).toString(),
                              new StringBuilder().append(targetDir).append(File.separator).
                                  append(subdirName).toString(), null, true);
        } catch (Exception ex) {
            m_logger.log(Level.WARNING,
                         ResourceBundleManager.getString("ERROR_COPY_OC4J_FILES",
                                                         new String[] {
                                                         sourceDir, targetDir
                                                         }));
        }
        try {
            subdirName = "META-INF";
            FileUtil.copyFile(new StringBuilder().append(sourceDir).append(File.separator).
                                  append(subdirName).toString(),
                              new StringBuilder().append(targetDir).append(File.separator).
                                  append(subdirName).toString(), null, true);
        } catch (Exception ex) {
            m_logger.log(Level.WARNING,
                         ResourceBundleManager.getString("ERROR_COPY_OC4J_FILES",
                                                         new String[] {
                                                         sourceDir, targetDir
                                                         }));
        }
        try {
            subdirName = "application-deployments";
            FileUtil.copyFile(new StringBuilder().append(sourceDir).append(File.separator).
                                  append(subdirName).toString(),
                              new StringBuilder().append(targetDir).append(File.separator).
                                  append(subdirName).toString(), null, true);
        } catch (Exception ex) {
            m_logger.log(Level.WARNING,
                         ResourceBundleManager.getString("ERROR_COPY_OC4J_FILES",
                                                         new String[] {
                                                         sourceDir, targetDir
                                                         }));
        }
        m_logger.log(Level.CONFIG, ResourceBundleManager.getString("COPY_OC4J_FILES_FINISH"));

        try {
            File subdir = new File(new StringBuilder().append(targetDir).append(File.separator).
                                       append("applib").toString());
            if (!subdir.exists()) {
                subdir.mkdirs();
            }
            subdir = new File(new StringBuilder().append(targetDir).append(File.separator).
                                  append("persistence").toString());
            if (!subdir.exists()) {
                subdir.mkdirs();
            }
        } catch (Exception e) {
            m_logger.log(Level.SEVERE,
                         ResourceBundleManager.getString("ERROR_CREATE_OC4J_SUBIDRS",
                                                         new String[] {
                                                         targetDir
                                                         }));
        }
        try {
            File subdir = new File(new StringBuilder().append(targetDir).append(File.separator).
                                       append("tldcache").toString());
            if (!subdir.exists()) {
                subdir.mkdirs();
            }
            subdir = new File(new StringBuilder().append(targetDir).append(File.separator).
                                  append("persistence").toString());
            if (!subdir.exists()) {
                subdir.mkdirs();
            }
        } catch (Exception e) {
            m_logger.log(Level.SEVERE,
                         ResourceBundleManager.getString("ERROR_CREATE_OC4J_SUBIDRS",
                                                         new String[] {
                                                         targetDir
                                                         }));
        }
        try {
            File subdir = new File(new StringBuilder().append(targetDir).append(File.separator).
                                       append("log").toString());
            if (!subdir.exists()) {
                subdir.mkdirs();
            }
            subdir = new File(new StringBuilder().append(targetDir).append(File.separator).
                                  append("persistence").toString());
            if (!subdir.exists()) {
                subdir.mkdirs();
            }
        } catch (Exception e) {
            m_logger.log(Level.SEVERE,
                         ResourceBundleManager.getString("ERROR_CREATE_OC4J_SUBIDRS",
                                                         new String[] {
                                                         targetDir
                                                         }));
        }

        return true;
    }

    /**
     * Reads one instance's emoms props under oracleHome and pushes what it finds into
     * ParamsManager. CONFIG_SID and CONFIG_NODE, when non-empty, override the local SID and node.
     * It returns false when the emoms props cannot be read or the required params or PORT fail
     * their checks.
     */
    boolean getExistingConfiguration(String oracleHome) {
        String hostname = null;
        String node = null;
        boolean cluster = ParamsManager.getFlag("-cluster");
        String sid = ParamsManager.getParam("CONFIG_SID");
        String localSID = ParamsManager.getLocalSID(cluster, ParamsManager.getParam("MODIFY_SID"));
        if ((sid == null) || (sid.length() == 0)) {
            sid = localSID;
        }
        // Without CONFIG_NODE, the local host and node are used; with it, the host is looked up
        // from that node.
        node = ParamsManager.getParam("CONFIG_NODE");
        if ((node == null) || (node.length() == 0)) {
            hostname = ParamsManager.getLocalHost();
            node = ClusterUtil.getLocalNode(cluster);
        } else {
            hostname = ClusterUtil.getHostName(node);
        }

        m_logger.log(Level.CONFIG, "Examining existing configuration");
        String stateDir = FileUtil.getStateDir(oracleHome, hostname, node, sid);
        String emomsFile =
            new StringBuilder().append(stateDir).append(File.separator).append(IEMCAConstants.EMOMS_PROPS).toString();
        Properties props = FileUtil.getProperties(emomsFile);
        if (props == null) {
            m_logger.log(Level.SEVERE,
                         ResourceBundleManager.getString("ERROR_READ_FILE",
                                                         new String[] {
                                                         emomsFile
                                                         }));
            return false;
        }
        // DBID is set only when the file has one, so an earlier DBID param stays otherwise.
        String dbId = props.getProperty("oracle.sysman.eml.mntr.emdRepDBID");

        if ((dbId != null) && (dbId.length() > 0)) {
            ParamsManager.setParam("DBID", dbId);
        }
        String paramValue = props.getProperty("oracle.sysman.eml.mntr.emdRepPwd");

        Properties encryptedPropObject = null;
        // The password value from ConfigManager.processProperties is kept as SYSMAN_PWD_CLEAR. For
        // -upgrade it also replaces the raw file value in SYSMAN_PWD, which pairs with
        // updateEmomsProps writing the encrypted flag FALSE on upgrade.
        encryptedPropObject = ConfigManager.processProperties(emomsFile, null);
        String encryptedClearPass =
            encryptedPropObject.getProperty("oracle.sysman.eml.mntr.emdRepPwd");
        ParamsManager.setParam("SYSMAN_PWD_CLEAR", encryptedClearPass);
        if (ParamsManager.getFlag("-upgrade")) {
            paramValue = encryptedClearPass;
        }
        ParamsManager.setParam("SYSMAN_PWD", paramValue);
        // Any value other than TRUE (ignoring case) records FALSE.
        if (props.getProperty("oracle.sysman.eml.mntr.emdRepPwdEncrypted").equalsIgnoreCase("TRUE")) {
            ParamsManager.setParam("SYSMAN_PWD_ENCRYPTED", "TRUE");
        } else {
            ParamsManager.setParam("SYSMAN_PWD_ENCRYPTED", "FALSE");
        }
        paramValue = props.getProperty("oracle.sysman.eml.mntr.emdRepPwdSeed");
        if ((paramValue != null) && (paramValue.length() > 0)) {
            ParamsManager.setParam("SYSMAN_PWD_KEY", paramValue);
        }
        // Without -upgrade, a numeric file port always overwrites PORT. With -upgrade, a PORT
        // already set to a number is kept. For example, if the file says 1521 and PORT is 1522,
        // upgrade keeps 1522 while other operations set 1521; if PORT is unset, upgrade sets 1521.
        paramValue = props.getProperty("oracle.sysman.eml.mntr.emdRepPort");
        if ((paramValue != null) && (GeneralUtil.isANumber(paramValue))) {
            if (ParamsManager.getFlag("-upgrade")) {
                if (!GeneralUtil.isANumber(ParamsManager.getParam("PORT"))) {
                    ParamsManager.setParam("PORT", paramValue);
                }
            } else {
                ParamsManager.setParam("PORT", paramValue);
            }
        }
        try {
            DatabaseChecks dbChecks = null;
            String localOracleHome = oracleHome;
            // For upgrade, the service name is looked up against ORACLE_HOME rather than the old
            // home whose props are being read.
            if (ParamsManager.getFlag("-upgrade")) {
                localOracleHome = ParamsManager.getParam("ORACLE_HOME");
            }
            dbChecks =
                    new DatabaseChecks(localOracleHome, localSID, ParamsManager.getParam("SYS_PWD"));
            paramValue = dbChecks.getDbServiceName();
            // A failed lookup is only logged. A missing SERVICE_NAME then fails the required check
            // below for add and upgrade runs.
            if (paramValue != null) {
                ParamsManager.setParam("SERVICE_NAME", paramValue);
            }
        } catch (Exception ex) {
            m_logger.log(Level.CONFIG, "Unable to get the serviceName", ex);
        }
        // Add-instance runs require SYSMAN_PWD, DBID and SERVICE_NAME; upgrade requires SYSMAN_PWD
        // and SERVICE_NAME; other operations pass null. PORT is checked in every case.
        String[] requiredParams = null;
        if ((ParamsManager.getFlag(new StringBuilder().append("-").append("addInst").toString())) ||
            (ParamsManager.getFlag(new StringBuilder().append("-").append("deleteInstMode").
                                   toString()))) {
            requiredParams = new String[] {"SYSMAN_PWD", "DBID", "SERVICE_NAME"};
        } else if (ParamsManager.getFlag(new StringBuilder().append("-").append("upgrade").
                                         toString())) {
            requiredParams = new String[] {"SYSMAN_PWD", "SERVICE_NAME"};
        }
        // Any exception from either check is logged and turned into a false return.
        try {
            ParamsManager.checkParams(requiredParams);
            ParamsManager.checkParam("PORT", 7, true);
        } catch (Exception ex) {
            m_logger.log(Level.CONFIG, "Failed to retrieve all the required parameters");
            return false;
        }
        m_logger.log(Level.CONFIG, "Completed retrieval of existing configuration values");
        return true;
    }

    /**
     * Copies the console server dir named by OC4J_DBCONSOLE_SERVER_DIR, plus the web-site secure
     * attribute and ssl-config node, from the tree under targetOH into the one under sourceOH.
     * instantiateOC4JConfigFiles passes the new OC4J dir first, so data flows from the old home to
     * the new. Nothing happens when that dir is absent, and every failure is only logged, so the
     * method returns true in all cases.
     */
    boolean copySecureDBCFiles(String sourceOH, String targetOH, String participatingNode) {
        String srcFile =
            new StringBuilder().append(sourceOH).append(File.separator).append(IEMCAConstants.OC4J_DBCONSOLE_SERVER_DIR).toString();
        String destFile =
            new StringBuilder().append(targetOH).append(File.separator).append(IEMCAConstants.OC4J_DBCONSOLE_SERVER_DIR).toString();
        String srcWebSiteXml =
            new StringBuilder().append(sourceOH).append(File.separator).append(IEMCAConstants.HTTP_WEB_SITE_XML_RELATIVE_PATH).toString();
        String destWebSiteXml =
            new StringBuilder().append(targetOH).append(File.separator).append(IEMCAConstants.HTTP_WEB_SITE_XML_RELATIVE_PATH).toString();
        boolean cluster = ParamsManager.getFlag("-cluster");
        boolean fileExists = false;

        // On a cluster, existence is checked on participatingNode, because the old dir may only be
        // on that node.
        if (cluster) {
            fileExists = ClusterUtil.isDir(participatingNode, destFile);
        } else {
            File srcFileObject = new File(destFile);
            fileExists = srcFileObject.isDirectory();
        }

        if (fileExists) {
            if (cluster) {
                // On a cluster, the old dir is first fetched from participatingNode to the local
                // node; a failure is logged and the local copy still proceeds.
                if (ClusterUtil.copyDirFromNode(destFile, participatingNode)) {
                    m_logger.log(Level.CONFIG,
                                 new StringBuilder().append("Successfully copied all files under dir: ").append(destFile).append(" from node: ").append(participatingNode).toString());
                } else {
                    m_logger.log(Level.CONFIG,
                                 new StringBuilder().append("Error copying all the files under dir: ").append(targetOH).append(" from node: ").append(participatingNode).toString());
                }
            }
            try {
                FileUtil.copyFile(destFile, srcFile, null, true);
            } catch (FileUtilException e) {
                m_logger.log(Level.CONFIG,
                             new StringBuilder().append("Failed to copy dir: ").append(destFile).append(" to: ").append(srcFile).toString(),
                             e);
            }
            if (cluster) {
                // The old web-site XML is fetched from participatingNode to the same path locally,
                // before its security settings are copied.
                if (ClusterUtil.copyFileFromNode(participatingNode, destWebSiteXml, destWebSiteXml)) {
                    m_logger.log(Level.CONFIG,
                                 new StringBuilder().append("Successfully copied file: ").append(destWebSiteXml).append(" from node: ").append(participatingNode).toString());
                } else {
                    m_logger.log(Level.CONFIG,
                                 new StringBuilder().append("Error copying file: ").append(destWebSiteXml).append(" from node: ").append(participatingNode).toString());
                }
            }
            // Only the secure attribute and the ssl-config element move into the new web-site XML.
            // Its port, already set by instantiateOC4JConfigFiles, is left as it is.
            FileUtil.copyAttributeFromXml(destWebSiteXml, srcWebSiteXml, "web-site", "secure");
            FileUtil.copyNodeFromXml(destWebSiteXml, srcWebSiteXml, "web-site", "ssl-config");
        }
        return true;
    }
}
