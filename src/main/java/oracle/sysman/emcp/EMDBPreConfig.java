/*
 * Validates the flags and parameters for a database console configuration run, inspects what is
 * already set up on the local host or cluster, and prepares shared state before the main
 * configuration work runs. invoke is the entry point: it checks flags, parameters, host names and
 * the database, backs up shared property files, may stop running DBControl processes, and then
 * runs at most one perform step, chosen by the first operation flag that matches. The methods pass
 * almost nothing through return values. They read and write the static flags and parameters held
 * by ParamsManager, so many steps rely on flags such as IS_DBCONTROL_CONFIGURED or
 * IS_CENTRAL_AGENT_RECONFIG being set by an earlier step. Port helpers fill per-SID keys such as
 * AGENT_PORT_<sid> and never overwrite a value that is already present.
 */
package oracle.sysman.emcp;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;
import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.util.jdk.Platform;
import oracle.sysman.emcp.exception.DatabaseUnavailableException;
import oracle.sysman.emcp.exception.EMConfigException;
import oracle.sysman.emcp.exception.PortManagerException;
import oracle.sysman.emcp.resource.ResourceBundleManager;
import oracle.sysman.emcp.util.CentralAgentUtil;
import oracle.sysman.emcp.util.ClusterUtil;
import oracle.sysman.emcp.util.DBControlUtil;
import oracle.sysman.emcp.util.EMCALogManager;
import oracle.sysman.emcp.util.FileUtil;
import oracle.sysman.emcp.util.GeneralUtil;
import oracle.sysman.emcp.util.OUIInventoryUtil;
import oracle.sysman.emcp.util.PlatformInterface;
import oracle.sysman.emcp.util.PortManager;

public class EMDBPreConfig {
    /**
     * Class-wide logger. Every step writes its trace at CONFIG level and its user-facing problems
     * at WARNING or SEVERE level here, so this log is the main record of which branch ran.
     */
    private static Logger m_logger = EMCALogManager.getLogger();

    /**
     * Computed once when the class loads. It gates every PlatformInterface.serviceCommand call and
     * the SEVERE messages logged for central agent together with cluster mode.
     */
    private static boolean onWindows;

    static {
        // True only when the code returned by Platform.getCurPlatform equals 912. The value is
        // fixed for the life of the JVM and does not depend on any flag.
        onWindows = Platform.getCurPlatform() == 912;
    }

    public EMDBPreConfig() {
        this(null);

    }

    public EMDBPreConfig(Object em) {

    }

    public int getWeight() {
        return 0;
    }

    public void abort() {

    }

    /**
     * Convenience entry that runs the whole sequence with a null application name, zero operation
     * and weight, and a null version.
     */
    public boolean invoke() throws Exception {
        return this.invoke(null, 0, 0, null);

    }

    /**
     * Runs every check in a fixed order and then dispatches one operation. Any EMConfigException
     * from a check stops the run before any perform step executes. Returns true whenever it
     * completes without throwing.
     */
    public boolean invoke(String appName, int operation, int weight, String CEMVersion)
            throws Exception {
        
        EMCALogManager.logMetrics("EM DB Pre Config START");
        // Sets a JVM-wide system property to EM_HOME followed by the oui directory. It is set
        // before any check runs, so helpers called later in this run can read it.
        System.setProperty("oracle.installer.oui_loc", ParamsManager.getParam("EM_HOME")
                + File.separator + "oui");
        // Flags are validated before parameters because checkParameters chooses its checks by
        // reading those same flags.
        validateFlags();
        checkParameters();
        // Host names containing an underscore are rejected here, before any database or file work,
        // for both cluster and single-host runs.
        checkHostname();
        // CHECK_CONFIG is not read from the command line directly. checkConfigParams sets it
        // unless -view is given, and checkUpgradeParams sets it when db is set, so the repository
        // check runs only for those operations.
        if (ParamsManager.getFlag("CHECK_CONFIG")) {
            checkRepositoryConfiguration();
            m_logger.log(Level.CONFIG, "Passed repository configuration check");
        }

        // Looks up the database unique names for db targets. For deconfigure, updateProps and
        // stopDBControl a failure here is only logged, so those operations can still proceed
        // against a database that cannot be reached.
        if (ParamsManager.getFlag("db")) {
            try {
                checkDBUniqueName();
                checkGlobalDbUniqueName();
            }
            catch (Exception e) {

                // Any other operation rethrows the original exception unchanged, which aborts
                // invoke before the backup and dispatch steps.
                if (!ParamsManager.getFlag("-deconfig") && !ParamsManager.getFlag("-updateProps")
                        && !ParamsManager.getFlag("-stopDBControl")) {
                    throw e;
                }
                else {

                    m_logger.log(Level.WARNING, e.getLocalizedMessage());
                }
            }
        }

        // Runs before any operation is dispatched, and only for config, addInst, migrate and
        // upgrade, so those operations have copies of the shared property files made first.
        backupSharedFiles();
        // Deliberately outside the else-if chain below. Stopping runs in addition to whichever
        // operation the chain selects, and before it.
        if (ParamsManager.getFlag("-stopDBControl")) {
            performStopDBControl();
        }
        // Only the first matching flag in this chain is acted on, in this order. For example, a
        // run with both -deconfig and -config performs only the deconfiguration.
        // checkRestoreParams depends on this order: it sets -deconfig so that deconfiguration runs
        // instead of restore.
        if (ParamsManager.getFlag("-startDBControl")) {
            performStartDBControl();
        }
        else if (ParamsManager.getFlag("-addInst")) {
            performAddInstConfiguration();
        }
        else if (ParamsManager.getFlag("-deleteInst")) {
            performDeleteInstConfiguration();
        }
        else if (ParamsManager.getFlag("-deconfig")) {
            performDeconfiguration();
        }
        else if (ParamsManager.getFlag("-config")) {
            performConfiguration();
        }
        else if (ParamsManager.getFlag("-reconfig")) {
            performReconfiguration();
        }
        else if (ParamsManager.getFlag("-updateProps")) {
            performUpdateProps();
        }
        else if (ParamsManager.getFlag("-updateTargets")) {
            performUpdateTargets();
        }
        else if (ParamsManager.getFlag("-upgrade")) {
            performUpgrade();
        }
        else if (ParamsManager.getFlag("-restore")) {
            performRestore();
        }
        else if (ParamsManager.getFlag("-displayConfig")) {
            performDisplayConfig();
        }
        else if (ParamsManager.getFlag("-migrate")) {
            performMigration();
        }
        
        EMCALogManager.logMetrics("EM DB Pre Config END");
        return true;
    }

    /**
     * Stops DBControl processes if any console is configured for the local SIDs, and records the
     * result in IS_DBCONTROL_CONFIGURED for later steps. In cluster mode the DBC node/SID lists
     * are refreshed first, so the stop targets every node that currently has a configured console
     * rather than only the local one.
     */
    void performStopDBControl() throws EMConfigException {
        String oracleHome = ParamsManager.getParam("ORACLE_HOME");
        boolean toCluster = ParamsManager.getFlag("-cluster");
        boolean isDbConsoleConfigured = DBControlUtil.isAnyDBConsoleConfigured(ParamsManager
                .getLocalSids(), ParamsManager.getLocalHost(), ClusterUtil.getLocalNode(toCluster),
                oracleHome);
        boolean status = false;
        ParamsManager.setFlag("IS_DBCONTROL_CONFIGURED", isDbConsoleConfigured);
        if (isDbConsoleConfigured) {
            if (toCluster) {
                assignCurrentDBCNodeSidList(oracleHome);
                status = DBControlUtil.stopOMS(ParamsManager.getDBCNodeList(), ParamsManager
                        .getDBCSIDList(), oracleHome);
            }
            else {
                status = DBControlUtil.stopOMS(ParamsManager.getLocalHost(), ParamsManager
                        .getLocalSID(false), oracleHome);
            }
            // A failed stop is fatal on its own. When -startDBControl is also set, the failure is
            // only logged at CONFIG level, so the run continues into performStartDBControl.
            if (!status) {
                String errMsg = ResourceBundleManager.getString("ERROR_STOP_OMS");
                if (!ParamsManager.getFlag("-startDBControl")) {
                    throw new EMConfigException(errMsg);
                }
                m_logger.log(Level.CONFIG, errMsg);
            }
        }
    }

    /**
     * Delegates to performStopDBControl. When both start and stop flags are set, invoke therefore
     * calls the stop logic twice: once directly and once through this method.
     */
    void performStartDBControl() throws EMConfigException {
        performStopDBControl();
    }

    /**
     * Prepares parameters for adding an instance (MODIFY_SID on MODIFY_NODE) to a cluster.
     * performAddDeleteInstanceChecks must run first because it sets the IS_* and
     * MULTIPLE_RAC_INSTANCES-dependent flags read just below. The method then chooses which
     * existing DBControl the new instance joins and copies that instance's ports to the new SID.
     */
    void performAddInstConfiguration() throws EMConfigException {

        String oracleHome = ParamsManager.getParam("ORACLE_HOME");
        String node = ParamsManager.getParam("MODIFY_NODE");
        String sid = ParamsManager.getParam("MODIFY_SID");
        String dbcNode = ClusterUtil.getLocalNode();
        // Default for the SID whose console the new instance will use. It is replaced below by a
        // configured console SID when DBControl is already configured.
        String dbcSid = ParamsManager.getLocalSID(true, sid);

        performAddDeleteInstanceChecks();
        boolean isUpgradeReqd = ParamsManager.getFlag("IS_CENTRAL_AGENT_CONFIGURED");
        boolean isDBControlConfigured = ParamsManager.getFlag("IS_DBCONTROL_CONFIGURED");
        boolean multipleRACInstances = ParamsManager.getFlag("MULTIPLE_RAC_INSTANCES");

        // When a central agent is configured, the local node and SID become the configuration
        // source for the later upgrade of the agent setup.
        if (isUpgradeReqd) {
            ParamsManager.setParam("CONFIG_NODE", dbcNode);
            ParamsManager.setParam("CONFIG_SID", dbcSid);
            ParamsManager.checkParams(new String[] { "CONFIG_NODE", "CONFIG_SID" });
        }

        if (isDBControlConfigured) {
            // Refreshes the DBC lists from disk before they are read. getDBCSid then picks the
            // first other SID on the local node with a configured console, skipping the SID being
            // added.
            assignCurrentDBCNodeSidList(oracleHome);
            dbcSid = getDBCSid(oracleHome, dbcNode, sid);
            ParamsManager.setParam("CONFIG_NODE", dbcNode);
            ParamsManager.setParam("CONFIG_SID", dbcSid);
            // When several cluster instances share this host, no new DBControl is set up for the
            // added instance. The dbcontrol and configured flags are cleared, so the stop at the
            // end of this method is skipped, and ADD_RAC_INST_TARGET_MODE is set instead.
            if (multipleRACInstances) {
                ParamsManager.setFlag("dbcontrol", false);
                ParamsManager.setFlag("IS_DBCONTROL_CONFIGURED", false);
                isDBControlConfigured = false;
                ParamsManager.setFlag("ADD_RAC_INST_TARGET_MODE", true);
            }
            else {
                ParamsManager.setParam("EM_NODE", dbcNode);
                ParamsManager.setParam("EM_SID", dbcSid);
                ParamsManager.checkParams(new String[] { "CONFIG_NODE", "CONFIG_SID" });
                String dbcNodeList[] = ParamsManager.getDBCNodeList();
                String dbcSIDList[] = ParamsManager.getDBCSIDList();
                List dbcNodes = GeneralUtil.convertArrayToList(dbcNodeList);
                List dbcSids = GeneralUtil.convertArrayToList(dbcSIDList);
                // Appends the new node/SID pair only when the SID is not already listed, keeping
                // the two lists the same length and index-aligned. For example, lists [n1]/[a]
                // plus node n2 and SID b become [n1,n2]/[a,b].
                if (dbcSids.indexOf(sid) == -1) { // Add this SID to DbcSid list
                    dbcNodes.add(node);
                    dbcSids.add(sid);
                    dbcNodeList = new String[dbcNodes.size()];
                    dbcSIDList = new String[dbcSids.size()];
                    dbcNodes.toArray(dbcNodeList);
                    dbcSids.toArray(dbcSIDList);
                    ParamsManager.setDBCNodeList(dbcNodeList, dbcSIDList);
                }
                // Existing ports must be loaded before copying, because assignPorts reads the
                // AGENT_PORT_<sid> style parameters of the source SID. Missing ports abort the
                // add.
                if (!getConfiguredPorts()) {
                    String errMsg = ResourceBundleManager.getString("ERROR_RETRIEVE_EXISTING_PORTS");
                    throw new EMConfigException(errMsg);
                }

                // Gives the new SID the same agent, HTTP, JMS and RMI ports as dbcSid, without
                // overwriting any port already set for the new SID.
                assignPorts(dbcSid, sid);
            }
        }
        else {
            ParamsManager.setParam("EM_NODE", dbcNode);
            ParamsManager.setParam("EM_SID", dbcSid);
        }
        // Uses the possibly cleared flag. In the multiple-instance case nothing is stopped.
        // Otherwise the console on the added instance's node is stopped, plus the platform service
        // when onWindows is true.
        if (isDBControlConfigured) {
            DBControlUtil.stopOMS(new String[] { node }, new String[] { sid }, oracleHome); // Stop DBControl on the
                                                                                            // added Instance's node
            if (onWindows) {
                PlatformInterface.serviceCommand(2, new String[] { node }, new String[] { sid },
                        oracleHome);
            }
        }
    }

    /**
     * Prepares parameters for removing instance MODIFY_SID on MODIFY_NODE from a cluster. If that
     * instance has its own configured console, it is stopped and another console is chosen to take
     * over as primary. It may also record a replacement SID to configure (delete-inst mode) and
     * the set of agents to reconfigure. Otherwise only target-mode flags are set.
     */
    void performDeleteInstConfiguration() throws EMConfigException {

        performAddDeleteInstanceChecks();
        boolean isUpgradeReqd = ParamsManager.getFlag("IS_CENTRAL_AGENT_CONFIGURED");
        boolean isDBControlConfigured = ParamsManager.getFlag("IS_DBCONTROL_CONFIGURED");
        boolean multipleRACInstances = ParamsManager.getFlag("MULTIPLE_RAC_INSTANCES");
        String oracleHome = ParamsManager.getParam("ORACLE_HOME");
        String modifyNode = ParamsManager.getParam("MODIFY_NODE");
        String hostName = ClusterUtil.getHostName(modifyNode);
        String modifySid = ParamsManager.getParam("MODIFY_SID");
        String dbcNode = ClusterUtil.getLocalNode();
        String dbcSid = ParamsManager.getLocalSID(true, modifySid);

        // Checks specifically whether the instance being removed hosts a console. This differs
        // from the IS_DBCONTROL_CONFIGURED flag, which is true when any local SID has one.
        boolean isDBControlConfigured2 = DBControlUtil.isDBConsoleConfigured(modifySid, hostName,
                modifyNode, oracleHome);

        if (isUpgradeReqd) {
            ParamsManager.setParam("CONFIG_NODE", dbcNode);
            ParamsManager.setParam("CONFIG_SID", dbcSid);
            ParamsManager.checkParams(new String[] { "CONFIG_NODE", "CONFIG_SID" });
        }

        if (isDBControlConfigured2) { // DBControl is configured on the node which is going to be deleted
            DBControlUtil.stopOMS(new String[] { modifyNode }, new String[] { modifySid },
                    oracleHome); // Stop DBControl on the node before it's deleted

            if (onWindows) {
                PlatformInterface.serviceCommand(2, new String[] { modifyNode },
                        new String[] { modifySid }, oracleHome);
            }

            ArrayList dbcNodes = new ArrayList();
            ArrayList dbcSids = new ArrayList();

            // Evaluated before the lists are refreshed or the replacement console is chosen,
            // because it decides whether the agents sharing this console's repository must be
            // moved to another console.
            boolean isDBCUpOnNode = isDBCUpOnNode(oracleHome, modifyNode, modifySid);

            String delAddSid = null;
            String delAddNode = null;
            // Another SID on the same node, other than the one being deleted, that also has a
            // configured console. If there is none and the host runs several instances, a new
            // console must be configured for a remaining instance on that node.
            String addOrOnlySid = getDBCSid(oracleHome, modifyNode, modifySid);
            boolean addOrOnlySidEmpty = (addOrOnlySid == null || addOrOnlySid.length() == 0);

            assignCurrentDBCNodeSidList(oracleHome);
            if (multipleRACInstances && addOrOnlySidEmpty) {
                // This is the case where multiple instance of DBC are
                // configured on this host. DBC of one of these are not managing the current
                // instance, hence we would need to configure a new DBC to monitor this
                // instance.
                delAddNode = modifyNode;
                // Takes the first SID returned for the node, excluding the deleted one. This path
                // expects that array to be non-empty.
                delAddSid = ParamsManager.getSids(delAddNode, modifySid)[0];
                // -deleteInstMode makes getConfiguredPorts read ports only from
                // CONFIG_NODE/CONFIG_SID, which are set to the deleted instance just below.
                ParamsManager.setFlag("-deleteInstMode", true);
                ParamsManager.setParam("DEL_ADD_INST_NODE", modifyNode);
                ParamsManager.setParam("DEL_ADD_INST_SID", delAddSid);
                ParamsManager.setParam("EM_NODE", modifyNode);
                ParamsManager.setParam("EM_SID", modifySid);
                ParamsManager.setParam("CONFIG_NODE", modifyNode);
                ParamsManager.setParam("CONFIG_SID", modifySid);
                ParamsManager.checkParams(new String[] { "CONFIG_NODE", "CONFIG_SID",
                        "DEL_ADD_INST_NODE", "DEL_ADD_INST_SID" });
                // Get Configured ports. These ports will be used to configure DBControl on
                // delAddNode, delAddSid
                if (!getConfiguredPorts()) {
                    String errMsg = ResourceBundleManager.getString("ERROR_RETRIEVE_EXISTING_PORTS");
                    throw new EMConfigException(errMsg);
                }
                // Copies the deleted instance's ports to the replacement SID, so the new console
                // reuses the same port numbers.
                assignPorts(modifySid, delAddSid);

                // We also need to copy the emkey from one of the other repositories
                // of the instance on this host. We need to find one which is actually
                // available.
                String theHost = ParamsManager.getLocalHost();
                String theNode = ClusterUtil.getLocalNode(true);
                String theSid = ParamsManager.getLocalSID(true);
                String theStateDir = FileUtil.getStateDir(oracleHome, theHost, theNode, theSid);
                File f = new File(theStateDir);
                if (!f.exists()) { // This repository does not exist!
                    String sids[] = ParamsManager.getDBCSIDList();
                    if (sids != null && sids.length > 0) {
                        for (int i = 0; i < sids.length; i++) {
                            String node = ParamsManager.getNode(sids[i]);
                            // Skips SIDs on other nodes and the SID already tried. The loop stops
                            // at the first candidate whose state directory exists. If none exists,
                            // theSid is left as the last candidate examined.
                            if (node == null || !node.equals(theNode)
                                    || (sids[i] != null && sids[i].equals(theSid)))
                                continue;
                            theSid = sids[i];
                            theStateDir = FileUtil
                                    .getStateDir(oracleHome, theHost, theNode, theSid);
                            f = new File(theStateDir);
                            if (f.exists())
                            { // break once we find a repository directory
                                break;
                            }
                        }
                    }
                }
                m_logger.log(Level.CONFIG, "host: " + theHost + " sid: " + theSid + " node: "
                        + theNode);
                theStateDir = FileUtil.getStateDir(oracleHome, theHost, theNode, theSid);
                // Reads the oracle.sysman.eml.mntr.emdRepPwd property from the chosen state
                // directory's EMOMS_PROPS file and passes it with theSid to copyEmkeyToRepos. A
                // false result aborts the deletion.
                if (!DBControlUtil.copyEmkeyToRepos(theSid, oracleHome, ConfigManager
                        .processProperties(
                                theStateDir + File.separator + IEMCAConstants.EMOMS_PROPS,
                                null).getProperty("oracle.sysman.eml.mntr.emdRepPwd"))) {
                    String msg = ResourceBundleManager.getString("ERROR_COPY_EMKEY_TO_REPOS",
                            new String[] { oracleHome });
                    throw new EMConfigException(msg);
                }
                m_logger.log(Level.CONFIG, ResourceBundleManager
                        .getString("SUCC_COPY_EMKEY_TO_REPOS"));
            }
            if (isDBCUpOnNode) {
                // Starts from empty lists and collects every node/SID whose emd properties have
                // the same REPOSITORY_URL as the deleted instance's console. The lists are
                // index-aligned, so the same index is removed from both.
                getAgentSidsForNode(modifyNode, modifySid, dbcSids, dbcNodes);
                int indx = dbcSids.indexOf(modifySid);
                if (indx != -1) {
                    dbcSids.remove(indx);
                    dbcNodes.remove(indx);
                }
                // In delete-inst mode the replacement SID joins the agent set, unless it is
                // already there, and becomes EM_NODE/EM_SID.
                if (multipleRACInstances && addOrOnlySidEmpty) {
                    // We also need to recofigure the DBC monitoring delAddSid.
                    if (dbcSids.indexOf(delAddSid) == -1) {
                        dbcNodes.add(modifyNode);
                        dbcSids.add(delAddSid);
                    }
                    ParamsManager.setParam("EM_NODE", delAddNode);
                    ParamsManager.setParam("EM_SID", delAddSid);
                }
                else {
                    getConfiguredPorts();
                    // We will make another instance of DBControl managing the current 
                    // instance the primary DBControl
                    dbcSid = getConfiguredDBCSid(modifySid);
                    if (dbcSid == null || dbcSid.length() == 0) {
                        dbcSid = getDBCSid(oracleHome, dbcNode, modifySid);
                    }
                    else {
                        dbcNode = ParamsManager.getNode(dbcSid);
                    }
                    ParamsManager.setParam("EM_NODE", dbcNode);
                    ParamsManager.setParam("EM_SID", dbcSid);
                    ParamsManager.setParam("CONFIG_NODE", dbcNode);
                    ParamsManager.setParam("CONFIG_SID", dbcSid);
                    ParamsManager.checkParams(new String[] { "EM_NODE", "EM_SID", "CONFIG_NODE",
                            "CONFIG_SID" });
                }

                String[] dbcNodeList = new String[dbcSids.size()];
                String[] dbcSIDList = new String[dbcSids.size()];
                dbcNodes.toArray(dbcNodeList);
                dbcSids.toArray(dbcSIDList);
                // Publishes the agent set that must be repointed, then stops every console in it.
                // The lists were built without the deleted SID.
                ParamsManager.setAgentNodeList(dbcNodeList, dbcSIDList);
                DBControlUtil.stopOMS(dbcNodeList, dbcSIDList, oracleHome); // Stop DBConsole on all nodes now.
            }
        }
        else {
            // The deleted instance hosts no console, so no DBControl work is requested for this
            // run.
            ParamsManager.setFlag("dbcontrol", false);
            ParamsManager.setFlag("IS_DBCONTROL_CONFIGURED", false);

            // A console exists elsewhere on this host but does not manage the deleted instance.
            // Only the target is removed: CONFIG_SID is another configured console SID on the
            // node, and DEL_RAC_INST_TARGET_MODE is set.
            if (isDBControlConfigured && multipleRACInstances) {
                // This is the case where DBConsole is running on some node, but not
                // configured to manage modifySid on modifyNode.
                assignCurrentDBCNodeSidList(oracleHome);
                String dbcSid2 = getDBCSid(oracleHome, modifyNode, modifySid);
                ParamsManager.setParam("CONFIG_NODE", modifyNode);
                ParamsManager.setParam("CONFIG_SID", dbcSid2);
                ParamsManager.setFlag("DEL_RAC_INST_TARGET_MODE", true);
            }
        }
        return;
    }

    /**
     * Detects whether central agent or DBControl is configured for the local SIDs, records both
     * flags, and stops DBControl processes when DBControl is both requested and configured. If
     * neither is configured it only logs a warning and returns, without throwing.
     */
    void performDeconfiguration() throws EMConfigException {

        boolean toCluster = ParamsManager.getFlag("-cluster");
        String sid = ParamsManager.getLocalSID(toCluster);
        String sids[] = ParamsManager.getLocalSids();
        String hostname = ParamsManager.getLocalHost();
        String nodename = ClusterUtil.getLocalNode(toCluster);
        String oracleHome = ParamsManager.getParam("ORACLE_HOME");
        boolean isCentralAgentConfigured = CentralAgentUtil.isAnyCentralAgentConfigured(sids,
                hostname, nodename, oracleHome);
        boolean isDBControlConfigured = DBControlUtil.isAnyDBConsoleConfigured(sids, hostname,
                nodename, oracleHome);

        ParamsManager.setFlag("IS_CENTRAL_AGENT_CONFIGURED", isCentralAgentConfigured);
        ParamsManager.setFlag("IS_DBCONTROL_CONFIGURED", isDBControlConfigured);
        OUIInventoryUtil.initOUISession();

        // The DBC lists are refreshed even when dbcontrol was not requested, as long as a console
        // exists. This keeps the lists current for later steps.
        if (ParamsManager.getFlag("dbcontrol") || isDBControlConfigured) {
            assignCurrentDBCNodeSidList(ParamsManager.getParam("ORACLE_HOME"));
        }
        if (!isCentralAgentConfigured && !isDBControlConfigured) {
            String message = ResourceBundleManager.getString("ERROR_EM_NOT_CONFIGURED");
            m_logger.log(Level.WARNING, message);
            return;
        }
        // Central agent in cluster mode when onWindows is true is only logged at SEVERE level;
        // execution continues.
        if (isCentralAgentConfigured && onWindows) {
            if (ParamsManager.getFlag("-cluster")) {// Windows with Cluster
                String errMsg = ResourceBundleManager
                        .getString("CENTRAL_RAC_WINDOWS_NOT_SUPPORTED");
                m_logger.log(Level.SEVERE, errMsg);
            }
        }

        // In cluster mode the stop covers the refreshed DBC node/SID pairs. In single-host mode it
        // covers only the local host and SID.
        if (ParamsManager.getFlag("dbcontrol") && ParamsManager.getFlag("IS_DBCONTROL_CONFIGURED")) {
            if (ParamsManager.getFlag("-cluster")) {
                DBControlUtil.stopOMS(ParamsManager.getDBCNodeList(),
                        ParamsManager.getDBCSIDList(), oracleHome);
                if (onWindows) {
                    PlatformInterface.serviceCommand(2, ParamsManager.getDBCNodeList(), ParamsManager
                            .getDBCSIDList(), oracleHome);
                }
            }
            else {
                DBControlUtil.stopOMS(hostname, sid, oracleHome); // Stop DBControl on this node
                if (onWindows) {
                    PlatformInterface.serviceCommand(2, hostname, sid, oracleHome);
                }
            }
        }
    }

    /**
     * Detects the current setup before a new configuration and stops any console that is about to
     * be reconfigured. checkIsCentralModeReconfig runs first because IS_CENTRAL_AGENT_RECONFIG,
     * which it sets, is read by checkPorts and by the stop condition below.
     */
    void performConfiguration() throws EMConfigException {

        checkIsCentralModeReconfig();
        boolean toCluster = ParamsManager.getFlag("-cluster");
        String sids[] = ParamsManager.getLocalSids();
        String sid = ParamsManager.getLocalSID(toCluster);
        String hostname = ParamsManager.getLocalHost();
        String nodename = ClusterUtil.getLocalNode(toCluster);
        String oracleHome = ParamsManager.getParam("ORACLE_HOME");
        boolean isCentralAgentConfigured = CentralAgentUtil.isAnyCentralAgentConfigured(sids,
                hostname, nodename, oracleHome);
        boolean isDBControlConfigured = DBControlUtil.isAnyDBConsoleConfigured(sids, hostname,
                nodename, oracleHome);

        // These flags must be stored before assignDBCNodeSidList, which reads
        // IS_DBCONTROL_CONFIGURED to decide whether to build the DBC lists.
        ParamsManager.setFlag("IS_CENTRAL_AGENT_CONFIGURED", isCentralAgentConfigured);
        ParamsManager.setFlag("IS_DBCONTROL_CONFIGURED", isDBControlConfigured);

        // For db targets the DBC lists are built, and then ports are validated, loaded and
        // allocated using those lists.
        if (ParamsManager.getFlag("db")) {
            assignDBCNodeSidList();
            checkPorts();
        }

        if (ParamsManager.getFlag("-cluster")) {
            if (ParamsManager.getFlag("centralAgent") && onWindows) {
                String errMsg = ResourceBundleManager
                        .getString("CENTRAL_RAC_WINDOWS_NOT_SUPPORTED");
                m_logger.log(Level.SEVERE, errMsg);
            }
        }
        // With no local SID nothing is stopped, but the timestamp copy below still runs.
        if (sid == null || sid.length() == 0) {
            m_logger.log(Level.CONFIG, "Couldn't find SID for local node");
        }
        else {
            if (ParamsManager.getFlag("IS_DBCONTROL_CONFIGURED")) { // DBControl already configured
                if (ParamsManager.getFlag("dbcontrol")
                        || ParamsManager.getFlag("IS_CENTRAL_AGENT_RECONFIG")) {
                    // The secured state is read from the existing repository URL. It is skipped
                    // when a new repository is being created.
                    if (!ParamsManager.getFlag("create")) {
                        ParamsManager.setFlag("IS_DBCONSOLE_SECURED",
                                isDBControlSecure(oracleHome));
                    }
                    // The cluster stop uses the full node/SID lists rather than the DBC lists, so
                    // every listed instance is asked to stop.
                    if (ParamsManager.getFlag("-cluster")) {
                        DBControlUtil.stopOMS(ParamsManager.getNodeList(), ParamsManager
                                .getSIDList(), oracleHome);
                        if (onWindows) {
                            PlatformInterface.serviceCommand(2, ParamsManager.getNodeList(),
                                    ParamsManager.getSIDList(), oracleHome);
                        }
                    }
                    else {
                        DBControlUtil.stopOMS(ParamsManager.getLocalHost(), sid, oracleHome);
                        if (onWindows) {
                            PlatformInterface.serviceCommand(2, ParamsManager.getLocalHost(), sid,
                                    oracleHome);
                        }
                    }
                }
            }
        }
        copyAgentTimeStampFile();

    }

    /**
     * Copies each console's agent timestamp file from its state directory to ORACLE_HOME as
     * AGNTSTMP_TXT.<sid>. For example, SID orcl1 becomes <ORACLE_HOME>/<AGNTSTMP_TXT>.orcl1. Each
     * failure is only logged, so this step never aborts the run.
     */
    void copyAgentTimeStampFile() {
        boolean isCentralAgentConfigured = ParamsManager.getFlag("IS_CENTRAL_AGENT_CONFIGURED");
        boolean isDBControlConfigured = ParamsManager.getFlag("IS_DBCONTROL_CONFIGURED");
        boolean toCentralAgent = ParamsManager.getFlag("centralAgent");
        boolean toDBControl = ParamsManager.getFlag("dbcontrol");
        boolean isCentralAgentReconfig = ParamsManager.getFlag("IS_CENTRAL_AGENT_RECONFIG");
        boolean isConfigMode = ParamsManager.getFlag("-config");
        boolean toCluster = ParamsManager.getFlag("-cluster");
        // With isReconfig expanded, the copy condition below reduces to: dbcontrol requested, or a
        // console already configured together with a central agent reconfiguration.
        boolean isReconfig = (isDBControlConfigured && toDBControl) || isCentralAgentReconfig;
        boolean isDBControl = false;
        String oracleHome = ParamsManager.getParam("ORACLE_HOME");
        String hostname = ParamsManager.getLocalHost();
        String nodename = ClusterUtil.getLocalNode();
        String sid = ParamsManager.getLocalSID(toCluster);
        String dbcSids[] = null;
        String dbcNodes[] = null;

        if (toDBControl || ((isDBControlConfigured && isReconfig))) {
            if (toCluster) {
                // Nodes and SIDs both come from the DBC lists, which are paired by index.
                dbcNodes = ParamsManager.getDBCNodeList();
                dbcSids = ParamsManager.getDBCSIDList();
            }
            else {
                dbcNodes = new String[] { hostname };
                dbcSids = new String[] { sid };
            }
            // Assumes dbcNodes and dbcSids have the same length. In cluster mode both come from
            // the DBC lists built earlier.
            for (int i = 0; i < dbcNodes.length; i++) {
                String trueNode = dbcNodes[i];
                String trueSid = dbcSids[i];
                String trueHost = null;
                String trueStateDir = null;
                // In cluster mode each node's own host name is used to locate its state directory.
                // In single-host mode the local host and local node are used.
                if (toCluster) {
                    trueHost = ClusterUtil.getHostName(trueNode);
                    trueStateDir = FileUtil.getStateDir(oracleHome, trueHost, trueNode, trueSid);
                }
                else {
                    trueHost = hostname;
                    trueStateDir = FileUtil.getStateDir(oracleHome, trueHost, nodename, trueSid);
                }
                String srcAgntStmpFile = trueStateDir + File.separator + IEMCAConstants.AGNTSTMP_TXT;
                String dstAgntStmpFile = oracleHome + File.separator + IEMCAConstants.AGNTSTMP_TXT
                        + "." + trueSid;
                if (toCluster) {
                    // The source is tested and copied on the remote node itself, because the state
                    // directory may exist only there.
                    if (ClusterUtil.isFile(trueNode, srcAgntStmpFile)) {
                        if (ClusterUtil.copyFileFromNode(trueNode, srcAgntStmpFile,
                                dstAgntStmpFile)) {
                            m_logger.log(Level.CONFIG, "Succesfully copied file " + srcAgntStmpFile
                                    + ":" + trueNode + " to " + dstAgntStmpFile + ":" + nodename);
                        }
                        else {
                            m_logger.log(Level.CONFIG, "Failed to copy file " + srcAgntStmpFile
                                    + ":" + trueNode + " to " + dstAgntStmpFile + ":" + nodename);
                        }
                    }
                    else {
                        m_logger.log(Level.CONFIG, "File: " + srcAgntStmpFile + ":" + trueNode
                                + " does not exists.");
                    }
                }
                else {
                    File srcFile = new File(srcAgntStmpFile);
                    if (srcFile.isFile()) {
                        m_logger.log(Level.CONFIG, "Copying file: " + srcAgntStmpFile + " to "
                                + dstAgntStmpFile);
                        try {
                            // A copy exception is caught and logged, so the next SID is still
                            // processed.
                            FileUtil.copyFile(srcAgntStmpFile, dstAgntStmpFile, null, false);
                            m_logger.log(Level.CONFIG, "File copied successfully.");
                        }
                        catch (Exception e) {
                            m_logger.log(Level.CONFIG, "Unable to copy file", e);
                        }
                    }
                    else {
                        m_logger.log(Level.CONFIG, "File: " + srcAgntStmpFile
                                + ":" + trueNode + " does not exists.");
                    }
                }
            }
        }

    }

    /**
     * Shared checks for addInst and deleteInst. Running from the node being changed is refused
     * unless that node hosts several cluster instances. The detected configuration then overrides
     * the dbcontrol and centralAgent flags, so later steps act on what is actually installed
     * rather than on what was requested.
     */
    void performAddDeleteInstanceChecks() throws EMConfigException {
        String nodename = ClusterUtil.getLocalNode();
        String errMsg;
        // The node comparison ignores case. A null local node skips this refusal.
        if (nodename != null
                && nodename.equalsIgnoreCase(ParamsManager.getParam("MODIFY_NODE"))
                && !ParamsManager.getFlag("MULTIPLE_RAC_INSTANCES")) {
            // Starts empty so the thrown message is empty when neither add nor delete is set; when
            // deleteInst is set its message replaces the add message.
            errMsg = "";
            if (ParamsManager.getFlag("-addInst")) {
                errMsg = ResourceBundleManager.getString("CANNOT_ADD_NODE_FROM_SAME_NODE");
            }
            if (ParamsManager.getFlag("-deleteInst")) {
                errMsg = ResourceBundleManager.getString("CANNOT_DELETE_NODE_FROM_SAME_NODE");
            }
            m_logger.log(Level.SEVERE, errMsg);
            throw new EMConfigException(errMsg);
        }
        String sids[] = ParamsManager.getLocalSids();
        String hostname = ParamsManager.getLocalHost();
        String oracleHome = ParamsManager.getParam("ORACLE_HOME");
        boolean isCentralAgentConfigured = CentralAgentUtil.isAnyCentralAgentConfigured(sids,
                hostname, nodename, oracleHome);
        boolean isDBControlConfigured = DBControlUtil.isAnyDBConsoleConfigured(sids, hostname,
                nodename, oracleHome);

        ParamsManager.setFlag("IS_CENTRAL_AGENT_CONFIGURED", isCentralAgentConfigured);
        ParamsManager.setFlag("IS_DBCONTROL_CONFIGURED", isDBControlConfigured);

        ParamsManager.setFlag("centralAgent", isCentralAgentConfigured);
        ParamsManager.setFlag("dbcontrol", isDBControlConfigured);
        if (isDBControlConfigured) {
            ParamsManager.setFlag("IS_DBCONSOLE_SECURED", isDBControlSecure(oracleHome));
        }

        if (ParamsManager.getFlag("-addInst")) {
            // Only an add reconfigures an existing central agent. A delete leaves
            // IS_CENTRAL_AGENT_RECONFIG as it was.
            ParamsManager.setFlag("IS_CENTRAL_AGENT_RECONFIG", isCentralAgentConfigured);
        }
        // A cluster with nothing configured has nothing to add an instance to or remove one from,
        // so this is fatal here, unlike deconfiguration, where it only warns.
        if (!isCentralAgentConfigured && !isDBControlConfigured) {
            errMsg = ResourceBundleManager.getString("ERROR_EM_NOT_CONFIGURED_RAC");
            m_logger.log(Level.SEVERE, errMsg);
            throw new EMConfigException(errMsg);
        }
        // Logged at SEVERE level but not thrown, so the operation continues.
        if (isCentralAgentConfigured && onWindows) {
            errMsg = ResourceBundleManager.getString("CENTRAL_RAC_WINDOWS_NOT_SUPPORTED");
            m_logger.log(Level.SEVERE, errMsg);
        }

    }

    void performUpdateTargets() throws EMConfigException {
        return;
    }

    /**
     * Writes the properties from getPropsToUpdate into UPDATE_FILE. For db or asm targets the file
     * is in each console's state directory; otherwise it is under ORACLE_HOME. In cluster mode
     * each file is first fetched from its node, edited locally, then pushed back to the cluster.
     * Any failure throws ERROR_UPDATE naming the file.
     */
    void performUpdateProps() throws EMConfigException {
        String oracleHome = ParamsManager.getParam("ORACLE_HOME");
        assignCurrentDBCNodeSidList(oracleHome);

        String updFileName = ParamsManager.getParam("UPDATE_FILE");
        String clusterNodes[] = null;
        String clusterSids[] = null;
        if (ParamsManager.getFlag("db") || ParamsManager.getFlag("asm")) {
            boolean toCluster = ParamsManager.getFlag("-cluster");
            String sid = ParamsManager.getLocalSID(toCluster);
            String hostname = ParamsManager.getLocalHost();
            // In cluster mode the targets come from the DBC lists refreshed above. An empty DBC
            // list makes the loop below do nothing.
            if (toCluster) {
                clusterNodes = ParamsManager.getDBCNodeList();
                clusterSids = ParamsManager.getDBCSIDList();
            }
            else {
                clusterNodes = new String[] { hostname };
                clusterSids = new String[] { ParamsManager.getLocalSID(false) };
            }
            for (int i = 0; i < clusterNodes.length; i++) {
                String trueHost = null;
                String trueNode = null;
                if (ParamsManager.getFlag("-cluster")) {
                    trueHost = ClusterUtil.getHostName(clusterNodes[i]);
                    trueNode = clusterNodes[i];
                }
                else {
                    trueHost = clusterNodes[i];
                    trueNode = ClusterUtil.getLocalNode(false);
                }
                String trueSid = clusterSids[i];
                String trueStateTree = FileUtil.getStateDir(oracleHome, trueHost, trueNode, trueSid);
                String filePath = trueStateTree + File.separator + updFileName;
                if (ParamsManager.getFlag("-cluster")) {
                    // The node's copy is fetched to the same local path first, so the edit works
                    // on that node's current content.
                    if (!ClusterUtil.copyFileFromNode(clusterNodes[i], filePath, filePath)) {
                        String errMsg = ResourceBundleManager.getString("ERROR_UPDATE",
                                new String[] { filePath });
                        throw new EMConfigException(errMsg);
                    }
                }
                // The final argument is the comment marker passed to setProperties.
                if (!FileUtil.setProperties(filePath, ParamsManager.getPropsToUpdate(), true, "#")) {
                    String errMsg = ResourceBundleManager.getString("ERROR_UPDATE",
                            new String[] { filePath });
                    throw new EMConfigException(errMsg);
                }
                if (ParamsManager.getFlag("-cluster")) {
                    // Each edited state-directory file is pushed to every node in clusterNodes,
                    // not only the node it came from.
                    if (!ClusterUtil.copyFileToCluster(filePath, clusterNodes, filePath)) {
                        String errMsg = ResourceBundleManager.getString("ERROR_UPDATE",
                                new String[] { filePath });
                        throw new EMConfigException(errMsg);
                    }
                }
            }
        }
        else {
            String filePath = oracleHome + File.separator + updFileName;
            if (!FileUtil.setProperties(filePath, ParamsManager.getPropsToUpdate(), true, "#")) {
                String errMsg = ResourceBundleManager.getString("ERROR_UPDATE",
                        new String[] { filePath });
                throw new EMConfigException(errMsg);
            }
            // For non-instance files the cluster push targets the ORACLE_HOME node list rather
            // than the DBC list.
            if (ParamsManager.getFlag("-cluster")) {
                String[] ohNodeList = ParamsManager.getOHNodeList();
                if (!ClusterUtil.copyFileToCluster(filePath, ohNodeList, filePath)) {
                    String errMsg = ResourceBundleManager.getString("ERROR_UPDATE",
                            new String[] { filePath });
                    throw new EMConfigException(errMsg);
                }
            }
        }
    }

    /**
     * Runs only for config, addInst, migrate and upgrade. EMD_PROPS and EMOMS_PROPS are handled
     * the same way, with the backupFile arguments swapped according to whether the live file
     * exists.
     */
    void backupSharedFiles() {
        if (ParamsManager.getFlag("-config") || ParamsManager.getFlag("-addInst")
                || ParamsManager.getFlag("-migrate") || ParamsManager.getFlag("-upgrade")) {
            String emHome = ParamsManager.getParam("EM_HOME");
            String propsFileName = null;
            String newPropsFileName = null;
            propsFileName = emHome + File.separator + IEMCAConstants.EMD_PROPS;
            File f = new File(propsFileName);
            // When the live file is missing, backupFile is called with the .emca copy first and
            // the live path second. When it exists, the live file is first and .emca.tmp second.
            if (!f.exists()) {
                newPropsFileName = propsFileName + ".emca";
                FileUtil.backupFile(newPropsFileName, propsFileName);
            }
            else {
                newPropsFileName = propsFileName + ".emca.tmp";
                FileUtil.backupFile(propsFileName, newPropsFileName);
            }

            propsFileName = emHome + File.separator + IEMCAConstants.EMOMS_PROPS;
            f = new File(propsFileName);
            if (!f.exists()) {
                newPropsFileName = propsFileName + ".emca";
                FileUtil.backupFile(newPropsFileName, propsFileName);
            }
            else {
                newPropsFileName = propsFileName + ".emca.tmp";
                FileUtil.backupFile(propsFileName, newPropsFileName);
            }

            propsFileName = emHome + File.separator + IEMCAConstants.TARGETS_XML;
            newPropsFileName = propsFileName + ".emca.tmp";
            // TARGETS_XML is always passed to backupFile with the .emca.tmp name, without an
            // existence check.
            FileUtil.backupFile(propsFileName, newPropsFileName);
        }
    }

    /**
     * Rejects any host name containing an underscore. For example, db_node1 fails with
     * INVALID_HOSTNAME while dbnode1 passes. In cluster mode every listed node's host name is
     * checked, and the first bad one is reported.
     */
    void checkHostname() throws EMConfigException {
        String nodes[] = null;
        String hostname = null;
        if (ParamsManager.getFlag("-cluster")) {
            nodes = ParamsManager.getNodeList();
            if (nodes != null && nodes.length > 0) {
                int i = 0;
                while (i < nodes.length) { // Check the hostnames of every machine of the cluster
                    hostname = ClusterUtil.getHostName(nodes[i]);
                    if (hostname != null && hostname.indexOf('_') != -1) {
                        String errMsg = ResourceBundleManager.getString("INVALID_HOSTNAME",
                                new String[] { hostname });
                        throw new EMConfigException(errMsg);
                    }
                    i++;
                }
            }
        }
        else {
            hostname = ParamsManager.getLocalHost();
            if (hostname != null && hostname.indexOf('_') != -1) {
                String errMsg = ResourceBundleManager.getString("INVALID_HOSTNAME",
                        new String[] { hostname });
                throw new EMConfigException(errMsg);
            }
        }
    }

    /**
     * Runs the parameter checks for the requested operation. ORACLE_HOME and EM_HOME are always
     * checked first. -deconfig returns before any other operation's checks. Start/stop checks add
     * to the chain below rather than replacing it. Among the remaining flags only the first match
     * is checked, and -config with neither db nor asm checks nothing further.
     */
    void checkParameters() throws EMConfigException {

        String oracleHome = null;
        String oldSid = null;
        ParamsManager.checkParam("ORACLE_HOME", 6, true);
        ParamsManager.checkParam("EM_HOME", 6, true);

        if (ParamsManager.getFlag("-deconfig")) {
            checkDeconfigurationParams();
            return;
        }
        // No return here: a stop/start request combined with an operation flag runs both sets of
        // checks.
        if (ParamsManager.getFlag("-startDBControl")
                || ParamsManager.getFlag("-stopDBControl")) {
            checkStartStopDBControlParams();
        }
        if (ParamsManager.getFlag("-addInst") || ParamsManager.getFlag("-deleteInst")) {
            checkAddDelInstParams();
            return;
        }
        else if (ParamsManager.getFlag("-reconfig")) {
            checkReconfigParams();
            return;
        }
        else if (ParamsManager.getFlag("-repos")) {
            checkReposParams();
            return;
        }
        else if (ParamsManager.getFlag("-updateProps")) {
            checkUpdatePropsParams();
            return;
        }
        else if (ParamsManager.getFlag("-updateTargets")) {
            checkUpdateTargetsParams();
            return;
        }
        else if (ParamsManager.getFlag("-upgrade")) {
            checkUpgradeParams();
            return;
        }
        else if (ParamsManager.getFlag("-restore")) {
            checkRestoreParams();
            return;
        }
        else if (ParamsManager.getFlag("-displayConfig")) {
            checkDisplayConfigParams();
            return;
        }
        else if (ParamsManager.getFlag("-migrate")) {
            checkMigrateParams();
            return;
        }
        else if (ParamsManager.getFlag("-config")) {
            if (ParamsManager.getFlag("db")) {
                checkConfigParams();
                return;
            }
            else if (ParamsManager.getFlag("asm")) {
                checkASMConfigParams();
                return;
            }
        }
        else {
            return;
        }
    }

    /**
     * Connects to the database through DatabaseChecks and calls isASMDb. A database that cannot be
     * reached becomes an EMConfigException with DATABASE_UNAVAILABLE, which stops the run.
     */
    void checkIsASM() throws EMConfigException {
        String oh = ParamsManager.getParam("ORACLE_HOME");
        // For a restore, the database is reached through SRC_OH when it is non-empty, because the
        // home may have changed.
        if (ParamsManager.getFlag("-restore")) { // In case of restore, change of oracle_home
                                                 // might have happened
            String srcOh = ParamsManager.getParam("SRC_OH");
            if (srcOh != null && srcOh.length() > 0) {
                oh = srcOh;
            }
        }

        String oldSid = ParamsManager.getParam("MODIFY_SID");
        // Picks the local SID for MODIFY_SID when it is set. The same lookup is used by each
        // database check below.
        String dbSid = ParamsManager.getLocalSID(ParamsManager.getFlag("-cluster"), oldSid);

        DatabaseChecks dbRef = new DatabaseChecks(oh, dbSid, ParamsManager.getParam("SYS_PWD"));
        try {
            dbRef.isASMDb();
        }
        catch (DatabaseUnavailableException duex) { // Couldn't connect to DB. Stop execution.
            String errMsg = ResourceBundleManager.getString("DATABASE_UNAVAILABLE");
            throw new EMConfigException(errMsg);
        }
    }

    /**
     * Requires a non-empty database unique name. Unlike the sibling checks, a
     * DatabaseUnavailableException is not caught here, so invoke's lenient handling for deconfig,
     * updateProps and stopDBControl is what tolerates failures.
     */
    void checkDBUniqueName() throws EMConfigException {

        DatabaseChecks dbRef = null;
        String oh = ParamsManager.getParam("ORACLE_HOME");
        String dbUniqueName;

        if (ParamsManager.getFlag("-restore")) { // In case of restore, change of oracle_home
                                                 // might have happened
            String srcOh = ParamsManager.getParam("SRC_OH");
            if (srcOh != null && srcOh.length() > 0) {
                oh = srcOh;
            }
        }

        String oldSid = ParamsManager.getParam("MODIFY_SID");
        String dbSid = ParamsManager.getLocalSID(ParamsManager.getFlag("-cluster"), oldSid);

        dbRef = new DatabaseChecks(oh, dbSid, ParamsManager.getParam("SYS_PWD"));
        dbUniqueName = dbRef.getDbUniqueName();

        if (dbUniqueName == null || dbUniqueName.length() == 0) {
            String msg = ResourceBundleManager.getString("NO_UNIQUE_DB_NAME");
            throw new EMConfigException(msg);
        }
    }

    /**
     * Queries the global database unique name. A DatabaseUnavailableException becomes
     * DATABASE_UNAVAILABLE.
     */
    void checkGlobalDbUniqueName() throws EMConfigException {
        DatabaseChecks dbRef = null;
        String globalDbUniqueName;
        String oh = ParamsManager.getParam("ORACLE_HOME");
        String oldSid = ParamsManager.getParam("MODIFY_SID");
        if (ParamsManager.getFlag("-restore")) { // In case of restore, change of oracle_home
                                                 // might have happened
            String srcOh = ParamsManager.getParam("SRC_OH");
            if (srcOh != null && srcOh.length() > 0) {
                oh = srcOh;
            }
        }

        String dbSid = ParamsManager.getLocalSID(ParamsManager.getFlag("-cluster"), oldSid);

        dbRef = new DatabaseChecks(oh, dbSid, ParamsManager.getParam("SYS_PWD"));
        try {
            globalDbUniqueName = dbRef.getGlobalDbUniqueName();
        }
        catch (DatabaseUnavailableException duex) { // Couldn't connect to DB. Stop execution.
            String errMsg = ResourceBundleManager.getString("DATABASE_UNAVAILABLE");
            throw new EMConfigException(errMsg);
        }
    }

    /**
     * Same home and SID resolution as checkIsASM, but queries isClusterDb.
     */
    void checkIsCluster() throws EMConfigException {

        String oh = ParamsManager.getParam("ORACLE_HOME");
        String oldSid = ParamsManager.getParam("MODIFY_SID");
        if (ParamsManager.getFlag("-restore")) { // In case of restore, change of oracle_home
                                                 // might have happened
            String srcOh = ParamsManager.getParam("SRC_OH");
            if (srcOh != null && srcOh.length() > 0) {
                oh = srcOh;
            }
        }

        String dbSid = ParamsManager.getLocalSID(ParamsManager.getFlag("-cluster"), oldSid);

        DatabaseChecks dbRef = new DatabaseChecks(oh, dbSid, ParamsManager.getParam("SYS_PWD"));
        try {
            dbRef.isClusterDb();
        }
        catch (DatabaseUnavailableException duex) { // Couldn't connect to DB. Stop execution.
            String errMsg = ResourceBundleManager.getString("DATABASE_UNAVAILABLE");
            throw new EMConfigException(errMsg);
        }
    }

    /**
     * Queries the service name. checkConfigParams, checkMigrateParams and checkReposParams require
     * SERVICE_NAME right after this call in cluster mode.
     */
    void checkServiceName() throws EMConfigException {
        String oh = ParamsManager.getParam("ORACLE_HOME");
        if (ParamsManager.getFlag("-restore")) { // In case of restore, change of oracle_home
                                                 // might have happened
            String srcOh = ParamsManager.getParam("SRC_OH");
            if (srcOh != null && srcOh.length() > 0) {
                oh = srcOh;
            }
        }

        String oldSid = ParamsManager.getParam("MODIFY_SID");
        String dbSid = ParamsManager.getLocalSID(ParamsManager.getFlag("-cluster"), oldSid);

        DatabaseChecks dbRef = new DatabaseChecks(oh, dbSid, ParamsManager.getParam("SYS_PWD"));
        try {
            dbRef.getDbServiceName();
        }
        catch (DatabaseUnavailableException duex) { // Couldn't connect to DB. Stop execution.
            String errMsg = ResourceBundleManager.getString("DATABASE_UNAVAILABLE");
            throw new EMConfigException(errMsg);
        }
    }

    /**
     * After the DBID query, the DBID parameter must be present unless -view is set.
     */
    void checkDbid() throws EMConfigException {

        String oh = ParamsManager.getParam("ORACLE_HOME");
        String oldSid = ParamsManager.getParam("MODIFY_SID");
        if (ParamsManager.getFlag("-restore")) { // In case of restore, change of oracle_home
                                                 // might have happened
            String srcOh = ParamsManager.getParam("SRC_OH");
            if (srcOh != null && srcOh.length() > 0) {
                oh = srcOh;
            }
        }
        String dbSid = ParamsManager.getLocalSID(ParamsManager.getFlag("-cluster"), oldSid);

        DatabaseChecks dbRef = new DatabaseChecks(oh, dbSid, ParamsManager.getParam("SYS_PWD"));

        try {
            dbRef.getDbid();
            if (!ParamsManager.getFlag("-view")) {
                ParamsManager.checkParams(new String[] { "DBID" });
            }
        }
        catch (DatabaseUnavailableException duex) { // Couldn't connect to DB. Stop execution.
            String errMsg = ResourceBundleManager.getString("DATABASE_UNAVAILABLE");
            throw new EMConfigException(errMsg);
        }
    }

    /**
     * Checks for a db configuration. It sets CHECK_CONFIG (unless -view), validates the SYS and
     * DBSNMP passwords, requires cluster or single-instance identifiers, runs the database checks,
     * and then checks what dbcontrol, backup, centralAgent, create and e-mail options additionally
     * need.
     */
    void checkConfigParams() throws EMConfigException {
        String val = null;
        if (!ParamsManager.getFlag("-view")){
            ParamsManager.setFlag("CHECK_CONFIG", true);
        }
        boolean toCluster = ParamsManager.getFlag("-cluster");
        String sysPwd = ParamsManager.getParam("SYS_PWD");
        validatePassword("SYS_PWD", sysPwd, toCluster);
        ParamsManager.checkParams(new String[] { "DBSNMP_PWD" });
        String dbSnmpPwd = ParamsManager.getParam("DBSNMP_PWD");
        validatePassword("DBSNMP_PWD", dbSnmpPwd, toCluster);
        ParamsManager.checkParam("PORT", 7, true);    
        if (ParamsManager.getFlag("-cluster")) {
            ParamsManager.checkParams(new String[] { "CLUSTER_NAME", "DB_UNIQUE_NAME" });
            checkNodeSidLists();
        }
        else {
            ParamsManager.checkParams(new String[] { "SID" });
        }
        checkIsASM();
        checkServiceName();
        checkDbid();
        if (ParamsManager.getFlag("-cluster")) {
            ParamsManager.checkParams(new String[] { "SERVICE_NAME" });
        }

        // For an ASM-based database, ASM_USER_PWD is required only when SYS_PWD is empty.
        if (ParamsManager.getFlag("asm_db")) {
            String pwd = ParamsManager.getParam("SYS_PWD");
            if (pwd == null || pwd.length() == 0) {
                ParamsManager.checkParams(new String[] { "ASM_USER_PWD" });
                validatePassword("ASM_USER_PWD", ParamsManager.getParam("ASM_USER_PWD"), toCluster);
            }
        }

        if (ParamsManager.getFlag("dbcontrol")) {
            ParamsManager.checkParams(new String[] { "SYSMAN_PWD" });
            String sysmanPwd = ParamsManager.getParam("SYSMAN_PWD");
            validatePassword("SYSMAN_PWD", sysmanPwd, toCluster);
            // HOST is required when backups are requested, or whenever the run is not a cluster
            // run.
            if (ParamsManager.getFlag("-backup") || !ParamsManager.getFlag("-cluster")) {
                ParamsManager.checkParams(new String[] { "HOST" });
            }
            if (ParamsManager.getFlag("-backup")) {
                ParamsManager.checkParams(new String[] { "HOST_USER", "HOST_USER_PWD" });

                // A schedule such as 02:30 is split at the first colon into BACKUP_HOUR 02 and
                // BACKUP_MINUTE 30. Without a colon, for example 0230, neither part is set from
                // it, and the existing BACKUP_HOUR/BACKUP_MINUTE values are checked as they are.
                val = ParamsManager.getParam("BACKUP_SCHEDULE");
                if (val != null) {
                    ParamsManager.checkParam("BACKUP_SCHEDULE", 8, true);
                    int indx = val.indexOf(":");
                    if (indx != -1) {
                        String hr = val.substring(0, indx);
                        String min = val.substring(indx + 1, val.length());
                        if (hr != null) {
                            ParamsManager.setParam("BACKUP_HOUR", hr);
                        }
                        if (min != null) {
                            ParamsManager.setParam("BACKUP_MINUTE", min);
                        }
                    }
                }
                ParamsManager.checkParam("BACKUP_HOUR", 2, true);
                ParamsManager.checkParam("BACKUP_MINUTE", 2, true);
            }
        }
        if (ParamsManager.getFlag("centralAgent")) {
            ParamsManager.checkParam("CENTRAL_AGT_HOME", 6, true);
            if (!ParamsManager.getFlag("-cluster")) {
                ParamsManager.checkParams(new String[] { "HOST" });
            }
        }
        if (ParamsManager.getFlag("create")) {
            checkReposParams();
        }
        // E-mail settings are checked only when non-empty, so leaving them blank is accepted.
        if (ParamsManager.getFlag("UPDATE_EMAIL")) {
            val = ParamsManager.getParam("EMAIL_ADDRESS");
            if (val != null && val.length() != 0) {
                ParamsManager.checkParam("EMAIL_ADDRESS", 3, false);
            }
            val = ParamsManager.getParam("MAIL_SERVER_NAME");
            if (val != null && val.length() != 0) {
                ParamsManager.checkParam("MAIL_SERVER_NAME", 4, false);
            }
        }

    }

    /**
     * Fills defaults for ASM configuration before checking: ASM_OH becomes ORACLE_HOME, the role
     * becomes SYSDBA, the user becomes SYS, and ASM_SID becomes +ASM in single-host mode only.
     * Cluster runs must supply the ASM SIDs themselves. The ASM password and port are always
     * checked.
     */
    void checkASMConfigParams() throws EMConfigException {
        String val = null;
        boolean toCluster = ParamsManager.getFlag("-cluster");

        val = ParamsManager.getParam("ASM_OH");
        if (val == null || val.length() == 0) {
            String oracleHome = ParamsManager.getParam("ORACLE_HOME");
            m_logger.log(Level.CONFIG, "No ASM_OH passed. Using ORACLE_HOME: " + oracleHome);
            ParamsManager.setParam("ASM_OH", oracleHome);
        }

        val = ParamsManager.getParam("ASM_USER_ROLE");
        if (val == null || val.length() == 0) {
            ParamsManager.setParam("ASM_USER_ROLE", "SYSDBA");
        }

        val = ParamsManager.getParam("ASM_USER_NAME");
        if (val == null || val.length() == 0) {
            ParamsManager.setParam("ASM_USER_NAME", "SYS");
        }

        val = ParamsManager.getParam("ASM_SID");
        if (!ParamsManager.getFlag("-cluster") && (val == null || val.length() == 0)) {
            ParamsManager.setParam("ASM_SID", "+ASM");
        }

        ParamsManager.checkParams(new String[] { "ASM_USER_PWD" });
        validatePassword("ASM_USER_PWD", ParamsManager.getParam("ASM_USER_PWD"), toCluster);
        ParamsManager.checkParam("ASM_PORT", 7, true);

        if (ParamsManager.getFlag("centralAgent")) {
            ParamsManager.checkParam("CENTRAL_AGT_HOME", 6, true);
            // The central-agent reconfiguration flag is refreshed here because this path does not
            // go through performConfiguration, which would otherwise set it.
            checkIsCentralModeReconfig();
        }
        return;
    }

    /**
     * Detects consoles and central agents for the local SIDs under the given home and stores both
     * IS_* flags. It changes nothing when db is not set, leaving earlier flag values in place.
     */
    void setCurrentEMConfiguration(String oracleHome) {

        boolean isCentralAgentConfigured = false;
        boolean isDBControlConfigured = false;

        if (ParamsManager.getFlag("db")) {
            boolean toCluster = false;
            toCluster = ParamsManager.getFlag("-cluster");

            String sids[] = ParamsManager.getLocalSids();
            String hostname = ParamsManager.getLocalHost();
            String nodename = ClusterUtil.getLocalNode(toCluster);
            isDBControlConfigured = DBControlUtil.isAnyDBConsoleConfigured(sids, hostname, nodename,
                    oracleHome);
            isCentralAgentConfigured = CentralAgentUtil.isAnyCentralAgentConfigured(sids, hostname,
                    nodename, oracleHome);

            ParamsManager.setFlag("IS_DBCONTROL_CONFIGURED", isDBControlConfigured);
            ParamsManager.setFlag("IS_CENTRAL_AGENT_CONFIGURED", isCentralAgentConfigured);

        }
    }

    /**
     * Checks for a restore from SRC_OH. An in-place restore is refused. When no state directory
     * exists under SRC_OH, the run is turned into a deconfiguration; otherwise the
     * dbcontrol/centralAgent flags are set to match what is configured under ORACLE_HOME.
     */
    void checkRestoreParams() throws EMConfigException {

        boolean toCluster = ParamsManager.getFlag("-cluster");
        if (ParamsManager.getFlag("db")) {
        }

        ParamsManager.checkParam("SRC_OH", 6, true);

        if (ParamsManager.isInPlaceRestore()) {
            throw new EMConfigException(ResourceBundleManager
                    .getString("ERROR_INPLACE_RESTORE_NOT_SUPPORTED"));
        }

        String oldSid = null;

        if (ParamsManager.getFlag("db")) {
            if (toCluster) {
                ParamsManager.checkParams(new String[] { "DB_UNIQUE_NAME" });
                checkNodeSidLists();
                checkIsASM();
            }
            else {
                ParamsManager.checkParams(new String[] { "SID" });
                checkIsASM();
            }
        }

        if (ParamsManager.getFlag("asm")) {
            if (!toCluster) {
                String asmSid = ParamsManager.getParam("ASM_SID");
                if (asmSid == null || asmSid.length() == 0) {
                    ParamsManager.setParam("ASM_SID", "+ASM");
                }
            }
            else {
                checkASMNodeSidLists();
            }
            // For restore, a missing ASM_OH defaults to SRC_OH, while upgrade defaults it to the
            // new ORACLE_HOME.
            String asmOh = ParamsManager.getParam("ASM_OH");
            String restoreOh = ParamsManager.getParam("SRC_OH");
            if (asmOh == null || asmOh.length() == 0) {
                ParamsManager.setParam("ASM_OH", restoreOh);
            }
        }

        if (ParamsManager.getFlag("db")) {

            String repositoryDir = FileUtil.getStateDir(ParamsManager.getParam("SRC_OH"),
                    ParamsManager.getLocalHost(), ClusterUtil.getLocalNode(toCluster), ParamsManager
                            .getLocalSID(toCluster));
            File usePropsFile = new File(repositoryDir);
            // Setting -deconfig makes invoke's dispatch chain pick performDeconfiguration, because
            // it comes before -restore. Forcing both dbcontrol and centralAgent means the
            // deconfiguration covers whatever is found.
            if (!usePropsFile.isDirectory()) {

                ParamsManager.setFlag("-deconfig", true);
                checkDeconfigurationParams();
                ParamsManager.setFlag("dbcontrol", true);
                ParamsManager.setFlag("centralAgent", true);
                return;
            }
            setCurrentEMConfiguration(ParamsManager.getParam("ORACLE_HOME"));
            // The requested targets are replaced by what is actually configured. If nothing is
            // configured this is only a warning, whereas upgrade treats the same case as fatal.
            ParamsManager.setFlag("dbcontrol", ParamsManager.getFlag("IS_DBCONTROL_CONFIGURED"));
            ParamsManager.setFlag("centralAgent", ParamsManager
                    .getFlag("IS_CENTRAL_AGENT_CONFIGURED"));

            if (!ParamsManager.getFlag("IS_DBCONTROL_CONFIGURED")
                    && !ParamsManager.getFlag("IS_CENTRAL_AGENT_CONFIGURED")) {
                String errMsg = ResourceBundleManager.getString("ERROR_EM_NOT_CONFIGURED");
                m_logger.log(Level.WARNING, errMsg);
            }

            if (ParamsManager.getFlag("dbcontrol")) {
            }
        }
        return;
    }

    /**
     * Checks for an upgrade from SRC_OH. It runs the full config checks when -config is also
     * given, and forces CHECK_CONFIG for db so invoke checks the repository. Without -config it
     * derives the dbcontrol/centralAgent flags from what is configured under SRC_OH and fails if
     * nothing is configured there.
     */
    void checkUpgradeParams() throws EMConfigException {
        boolean toCluster = ParamsManager.getFlag("-cluster");

        if (ParamsManager.getFlag("-config")) {
            checkConfigParams();
        }

        if (ParamsManager.getFlag("db")) {
            ParamsManager.setFlag("CHECK_CONFIG", true);
        }

        ParamsManager.checkParam("SRC_OH", 6, true);

        String oldSid = null;
        if (ParamsManager.getFlag("db")) {
            if (toCluster) {
                ParamsManager.checkParams(new String[] { "DB_UNIQUE_NAME" });
                checkNodeSidLists();
                checkIsASM();
            }
            else {
                ParamsManager.checkParams(new String[] { "SID" });
                checkIsASM();
            }
        }
        if (ParamsManager.getFlag("asm")) {
            if (!ParamsManager.getFlag("-cluster")) {
                String asmSid = ParamsManager.getParam("ASM_SID");
                if (asmSid == null || asmSid.length() == 0) {
                    ParamsManager.setParam("ASM_SID", "+ASM");
                }
            }
            else {
                checkASMNodeSidLists();
            }
            String asmOh = ParamsManager.getParam("ASM_OH");
            String newOh = ParamsManager.getParam("ORACLE_HOME");
            if (asmOh == null || asmOh.length() == 0) {
                ParamsManager.setParam("ASM_OH", newOh);
            }
        }

        if (!ParamsManager.getFlag("-config") && ParamsManager.getFlag("db")) {
            setCurrentEMConfiguration(ParamsManager.getParam("SRC_OH"));
            ParamsManager.setFlag("dbcontrol", ParamsManager.getFlag("IS_DBCONTROL_CONFIGURED"));
            ParamsManager.setFlag("centralAgent", ParamsManager
                    .getFlag("IS_CENTRAL_AGENT_CONFIGURED"));
            if (!ParamsManager.getFlag("IS_DBCONTROL_CONFIGURED")
                    && !ParamsManager.getFlag("IS_CENTRAL_AGENT_CONFIGURED")) {
                String errMsg = ResourceBundleManager.getString("ERROR_EM_NOT_CONFIGURED");
                throw new EMConfigException(errMsg);
            }
            if (ParamsManager.getFlag("dbcontrol")) {
            }
            checkDbid();
            checkServiceName();
        }
    }

    /**
     * Display always targets a database, so db is forced and cluster identifiers are required.
     */
    void checkDisplayConfigParams() throws EMConfigException {
        ParamsManager.setFlag("db", true);
        ParamsManager.checkParams(new String[] { "DB_UNIQUE_NAME" });
        checkNodeSidLists();
    }

    /**
     * Checks for a migration. SYS_PWD is always validated. CENTRAL_AGT_HOME is needed only when
     * moving from DBControl to central agent, and SYSMAN_PWD is validated only when moving from
     * central agent to DBControl.
     */
    void checkMigrateParams() throws EMConfigException {
        boolean toCluster = ParamsManager.getFlag("-cluster");
        boolean migrateFromDBC = ParamsManager.getFlag("migrateFromDBControl");
        boolean migrateFromCentAgent = ParamsManager.getFlag("migrateFromCentralAgent");
        boolean migrateToDBC = ParamsManager.getFlag("migrateToDBControl");
        boolean migrateToCentAgent = ParamsManager.getFlag("migrateToCentralAgent");
        String sysPwd = ParamsManager.getParam("SYS_PWD");
        validatePassword("SYS_PWD", sysPwd, toCluster);
        if (migrateFromDBC && migrateToCentAgent) {
            ParamsManager.checkParams(new String[] { "CENTRAL_AGT_HOME" });
        }
        if (migrateToDBC && migrateFromCentAgent) {
            String sysmanPwd = ParamsManager.getParam("SYSMAN_PWD");
            validatePassword("SYSMAN_PWD", sysmanPwd, toCluster);
        }
        if (ParamsManager.getFlag("-cluster")) {
            ParamsManager.checkParams(new String[] { "DB_UNIQUE_NAME" });
            checkNodeSidLists();
            checkServiceName();
            ParamsManager.checkParams(new String[] { "SERVICE_NAME" });
        }
        else {
            ParamsManager.checkParams(new String[] { "SID" });
        }
        if (ParamsManager.getFlag("-repos")) {
            checkReposParams();
        }
    }

    void checkStartStopDBControlParams() throws EMConfigException {
        boolean toCluster = ParamsManager.getFlag("-cluster");
        String oldSid = null;
        if (ParamsManager.getFlag("-cluster")) {
            ParamsManager.checkParams(new String[] { "DB_UNIQUE_NAME" });
            checkNodeSidLists();
        }
        else {
            ParamsManager.checkParams(new String[] { "SID" });
        }
    }

    /**
     * In cluster mode the node/SID lists are required even for non-db targets. A single-host
     * non-db run defaults ASM_SID to +ASM. drop adds the repository checks.
     */
    void checkDeconfigurationParams() throws EMConfigException {
        String oldSid = null;
        if (ParamsManager.getFlag("-cluster")) {
            if (ParamsManager.getFlag("db")) {
                ParamsManager.checkParams(new String[] { "DB_UNIQUE_NAME" });
            }
            checkNodeSidLists();
        }
        else {
            if (ParamsManager.getFlag("db")) {
                ParamsManager.checkParams(new String[] { "SID" });
            }
            else {
                String asmSid = ParamsManager.getParam("ASM_SID");
                if (asmSid == null || asmSid.length() == 0) {
                    ParamsManager.setParam("ASM_SID", "+ASM");
                }
            }
        }
        if (ParamsManager.getFlag("drop")) {
            checkReposParams();
        }
        return;
    }

    /**
     * Checks MODIFY_NODE and MODIFY_SID for adding or deleting an instance. Both must be
     * non-empty, the node must be in the node list, the SID in the SID list, and the SID among
     * that node's SIDs. The run is forced into cluster mode, and MULTIPLE_RAC_INSTANCES is
     * recorded for the perform steps.
     */
    void checkAddDelInstParams() throws EMConfigException {
        String errMsg;
        String node = ParamsManager.getParam("MODIFY_NODE");
        if ( node == null || node.length() == 0) {
            errMsg = ResourceBundleManager.getString("INVALID_NODE", new String[] { node });
            m_logger.log(Level.SEVERE, errMsg);
            throw new EMConfigException(errMsg);
        }
        String instance = ParamsManager.getParam("MODIFY_SID");
        if ( instance == null || instance.length() == 0) {
            errMsg = ResourceBundleManager.getString("INVALID_SID", new String[] { instance });
            m_logger.log(Level.SEVERE, errMsg);
            throw new EMConfigException(errMsg);
        }
        if (ParamsManager.getFlag("db")) {
            String db = ParamsManager.getParam("DB_UNIQUE_NAME");
            if (db == null || db.length() == 0) {
                errMsg = ResourceBundleManager.getString("INVALID_DB", new String[] { db });
                m_logger.log(Level.SEVERE, errMsg);
                throw new EMConfigException(errMsg);
            }
            ParamsManager.setParam("DB_UNIQUE_NAME", db);
        }
        // Add and delete are cluster operations even when -cluster was not passed; every later
        // step sees cluster mode.
        ParamsManager.setFlag("-cluster", true);
        checkNodeSidLists();
        String nodeList[] = ParamsManager.getNodeList();
        String sidList[] = ParamsManager.getSIDList();
        String sids[] = ParamsManager.getSids(node);
        //check if node exists
        if (!GeneralUtil.isElemInList(node, nodeList)) {
            errMsg = ResourceBundleManager.getString("INVALID_NODE", new String[] { node });
            m_logger.log(Level.SEVERE, errMsg);
            throw new EMConfigException(errMsg);
        }
            
        if (!GeneralUtil.isElemInList(instance, sidList)) {
            errMsg = ResourceBundleManager.getString("INVALID_SID", new String[] { instance });
            m_logger.log(Level.SEVERE, errMsg);
            throw new EMConfigException(errMsg);
        }
            
        // Catches a pair that is valid on its own but mismatched. For example, SID b exists but
        // runs on n2 while n1 was given; both messages are joined.
        if (!GeneralUtil.isElemInList(instance, sids)) {
            String errMsg1 = ResourceBundleManager.getString("INVALID_NODE", new String[] { node });
            String errMsg2 = ResourceBundleManager.getString("INVALID_SID", new String[] { instance });
            errMsg = errMsg1 + " " + errMsg2;
            m_logger.log(Level.SEVERE, errMsg);
            throw new EMConfigException(errMsg);
        }
        ParamsManager.setFlag("MULTIPLE_RAC_INSTANCES", 
            ClusterUtil.checkIfMultipleRACInstances(ParamsManager.getNodeList(),
                ParamsManager.getSIDList(), node, instance));
        return;
    }

    /**
     * Requires non-empty ASM node and SID lists. Their lengths are not compared.
     */
    void checkASMNodeSidLists() throws EMConfigException {
        String nodeList[] = ParamsManager.getASMNodeList();
        String sidList[] = ParamsManager.getASMSIDList();
        if (nodeList == null || nodeList.length == 0) {
            String errMsg = ResourceBundleManager.getString("NO_NODE_LIST_FOUND");
            m_logger.log(Level.SEVERE, errMsg);
            throw new EMConfigException(errMsg);
        }
        if (sidList == null || sidList.length == 0) {
            String errMsg = ResourceBundleManager.getString("NO_SID_FOUND");
            m_logger.log(Level.SEVERE, errMsg);
            throw new EMConfigException(errMsg);
        }
    }

    void checkNodeSidLists() throws EMConfigException {
        String nodeList[] = ParamsManager.getNodeList();
        String sidList[] = ParamsManager.getSIDList();
        if (nodeList == null || nodeList.length == 0) {
            String errMsg = ResourceBundleManager.getString("NO_NODE_LIST_FOUND");
            m_logger.log(Level.SEVERE, errMsg);
            throw new EMConfigException(errMsg);
        }
        if (sidList == null || sidList.length == 0) {
            String errMsg = ResourceBundleManager.getString("NO_SID_FOUND");
            m_logger.log(Level.SEVERE, errMsg);
            throw new EMConfigException(errMsg);
        }
    }

    void checkOHNodeLists() throws EMConfigException {
        String nodeList[] = ParamsManager.getOHNodeList();
        if (nodeList == null || nodeList.length == 0) {
            String errMsg = ResourceBundleManager.getString("NO_NODE_LIST_FOUND");
            m_logger.log(Level.SEVERE, errMsg);
            throw new EMConfigException(errMsg);
        }
    }

    /**
     * Reconfiguration always targets a database. A dbcontrol reconfiguration is allowed only in
     * cluster mode. Any explicitly given ports are validated before anything runs.
     */
    void checkReconfigParams() throws EMConfigException {
        String oldSid = null;
        ParamsManager.setFlag("db", true);
        if (ParamsManager.getFlag("-cluster")) {
            ParamsManager.checkParams(new String[] { "DB_UNIQUE_NAME" });
            checkNodeSidLists();
        }
        else {
            ParamsManager.checkParams(new String[] { "SID" });
        }

        if (ParamsManager.getFlag("dbcontrol") && !ParamsManager.getFlag("-cluster")) {
            String errMsg = ResourceBundleManager.getString("INCORRECT_USAGE");
            throw new EMConfigException(errMsg);
        }
        performPortValidation();
    }

    /**
     * Checks only listener target updates. SRC_OH and LISTENER are required, and TNS_ADMIN
     * defaults to ORACLE_HOME/LISTENER_DIR. In cluster mode with no listener node list, the
     * ORACLE_HOME node list must exist instead.
     */
    void checkUpdateTargetsParams() throws EMConfigException {

        String oldSid = null;
        if (ParamsManager.getFlag("lsnr")) {
            ParamsManager.checkParams(new String[] { "SRC_OH", "LISTENER" });
            String tnsFile = ParamsManager.getParam("TNS_ADMIN");
            if (tnsFile == null || tnsFile.length() == 0) {
                ParamsManager.setParam("TNS_ADMIN", ParamsManager.getParam("ORACLE_HOME")
                        + File.separator + IEMCAConstants.LISTENER_DIR);
            }
            if (ParamsManager.getFlag("-cluster")) {
                String nodeList[] = ParamsManager.getLsnrNodeList();
                if (nodeList == null || nodeList.length == 0) {
                    checkOHNodeLists();
                }
            }
        }
    }

    /**
     * Requires UPDATE_FILE, the identifiers for the chosen target type, a non-null set of
     * properties to update, and an existing local file. The file is the first existing local state
     * directory plus UPDATE_FILE for db/asm, otherwise ORACLE_HOME plus UPDATE_FILE.
     */
    void checkUpdatePropsParams() throws EMConfigException {

        boolean isAsm = false, isRdbms = false;
        String oldSid = null;

        ParamsManager.checkParams(new String[] { "UPDATE_FILE" });
        if (ParamsManager.getFlag("-cluster")) {
            isAsm = ParamsManager.getFlag("asm");
            isRdbms = ParamsManager.getFlag("db");
            if (isRdbms || isAsm) {
                ParamsManager.checkParams(new String[] { "DB_UNIQUE_NAME" });
                checkNodeSidLists();
            }
            else {
                checkOHNodeLists();
            }
        }
        else {
            isRdbms = ParamsManager.getFlag("db");
            if (isRdbms) {
                ParamsManager.checkParams(new String[] { "SID" });
            }
            else {
                isAsm = ParamsManager.getFlag("asm");
                if (isAsm) {
                    ParamsManager.checkParams(new String[] { "ASM_SID" });
                }
            }
        }
        if (ParamsManager.getPropsToUpdate() == null) {
            String errMsg = ResourceBundleManager.getString("UPDATE_PROPS_NOT_SET");
            errMsg = ResourceBundleManager.getString("UPDATE_PROPS_NOT_SET");
            throw new EMConfigException(errMsg);
        }
        String oh = ParamsManager.getParam("ORACLE_HOME");
        String fileName = ParamsManager.getParam("UPDATE_FILE");
        String filePath = null;
        if (ParamsManager.getFlag("db") || ParamsManager.getFlag("asm")) {
            String file = null;
            String trueHost = ParamsManager.getLocalHost();
            String trueNode = ClusterUtil.getLocalNode(ParamsManager.getFlag("-cluster"));
            String sids[] = ParamsManager.getLocalSids();
            String stateTree = null;
            if (sids != null) {
                // Stops at the first SID whose state directory exists. If none exists, stateTree
                // keeps the last path tried, and the file check below then fails with
                // FILE_NOT_EXIST for that path.
                for (int i = 0; i < sids.length; i++) {
                    String trueSid = sids[i];
                    stateTree = FileUtil.getStateDir(oh, trueHost, trueNode, trueSid);
                    File f = new File(stateTree);
                    if (f.isDirectory()) { // Found the state directory
                        break;
                    }
                }
            }
            file = stateTree;
            filePath = file + File.separator + fileName;
        }
        else {
            filePath = oh + File.separator + fileName;
        }
        File f = new File(filePath);
        if (!f.isFile()) {
            String errMsg = ResourceBundleManager.getString("FILE_NOT_EXIST",
                    new String[] { filePath });
            throw new EMConfigException(errMsg);
        }
    }

    /**
     * Validates only the four port parameters that were given. Empty or missing ones are skipped,
     * and the first invalid one throws INVALID_PARAM_VALUE naming the value and key.
     */
    void performPortValidation() throws EMConfigException {

        PortManager portMagr = new PortManager();
        String msg;
        String portStr2validate;
        String portKeys[] = { "DBCONTROL_HTTP_PORT", "AGENT_PORT", "RMI_PORT", "JMS_PORT" };
        for (int i = 0; i < portKeys.length; i++) {
            portStr2validate = ParamsManager.getParam(portKeys[i]);
            if (portStr2validate != null && portStr2validate.length() > 0) {
                if (!portMagr.isPortValid(portStr2validate)) {
                    msg = ResourceBundleManager.getString("INVALID_PARAM_VALUE",
                            new String[] { portStr2validate, portKeys[i] });
                    throw new EMConfigException(msg);
                }
            }
        }

    }

    /**
     * Repository checks. They force db, require PORT, the SID or cluster identifiers and
     * SERVICE_NAME, and SYSMAN_PWD; dropping a repository also requires and validates SYS_PWD.
     */
    void checkReposParams() throws EMConfigException {
        String oldSid = null;
        ParamsManager.checkParam("PORT", 7, true);
        ParamsManager.setFlag("db", true);
        boolean toCluster = ParamsManager.getFlag("-cluster");
        if (toCluster) {
            ParamsManager.checkParams(new String[] { "DB_UNIQUE_NAME" });
            checkNodeSidLists();
            checkServiceName();
            ParamsManager.checkParams(new String[] { "SERVICE_NAME" });
        }
        else {
            ParamsManager.checkParams(new String[] { "SID" });
            checkServiceName();
        }
        ParamsManager.checkParams(new String[] { "SYSMAN_PWD" });
        if (ParamsManager.getFlag("drop")) {
            ParamsManager.checkParams(new String[] { "SYS_PWD" });
            String sysPwd = ParamsManager.getParam("SYS_PWD");
            validatePassword("SYS_PWD", sysPwd, toCluster);
        }
        return;
    }

    /**
     * Sets IS_CENTRAL_AGENT_RECONFIG on every call: true only when centralAgent is requested and a
     * central agent is already configured with the given CENTRAL_AGT_HOME, otherwise false.
     */
    void checkIsCentralModeReconfig() {
        boolean rc = false;
        boolean toCluster = ParamsManager.getFlag("-cluster");
        String[] sids = ParamsManager.getLocalSids();
        String hostname = ParamsManager.getLocalHost();
        String nodename = ClusterUtil.getLocalNode(toCluster);
        String oracleHome = ParamsManager.getParam("ORACLE_HOME");
        if (ParamsManager.getFlag("centralAgent")) {
            rc = CentralAgentUtil.isAnyCentralAgentConfigured(sids, hostname, nodename, oracleHome,
                    ParamsManager.getParam("CENTRAL_AGT_HOME"));
        }
        ParamsManager.setFlag("IS_CENTRAL_AGENT_RECONFIG", rc);
    }

    /**
     * Validates given ports, then loads ports from an existing console so they are reused, and
     * finally allocates free ports for any still unset. The order matters because assignPortIfReqd
     * never overwrites, so configured ports win over newly allocated ones. Failing to load
     * configured ports is only logged.
     */
    void checkPorts() throws EMConfigException {
        performPortValidation();
        String sids[] = ParamsManager.getLocalSids();
        boolean toCluster = ParamsManager.getFlag("-cluster");
        String hostname = ParamsManager.getLocalHost();
        String nodename = ClusterUtil.getLocalNode(toCluster);
        String oracleHome = ParamsManager.getParam("ORACLE_HOME");
        boolean isCentralAgentReconfig = ParamsManager.getFlag("IS_CENTRAL_AGENT_RECONFIG");
        if (DBControlUtil.isAnyDBConsoleConfigured(sids, hostname, nodename, oracleHome)) {
            if (ParamsManager.getFlag("dbcontrol") || isCentralAgentReconfig) {
                if (!getConfiguredPorts()) {
                    String msg = ResourceBundleManager.getString("ERROR_RETRIEVE_EXISTING_PORTS");
                    m_logger.log(Level.CONFIG, msg);
                }
            }
        }

        if (ParamsManager.getFlag("dbcontrol")) {
            try {
                getFreePorts();
            }
            catch (PortManagerException portEx) {
                String msg = portEx.getLocalizedMessage();
                throw new EMConfigException(msg);
            }
        }
    }

    /**
     * Allocates free ports for each console SID and stores them as AGENT_PORT_<sid> style
     * parameters. The first node's SID gets ports that may fall back to the generic port
     * parameters and the ports file. Instances on other nodes copy those ports. A second instance
     * on a node already covered gets its own allocation.
     */
    void getFreePorts() throws PortManagerException {
        PortManager portManager = new PortManager();
        String instances[] = null;
        String nodes[] = null;
        String oracleHome = ParamsManager.getParam("ORACLE_HOME");
        if (ParamsManager.getFlag("-cluster")) {
            if (ParamsManager.getFlag("-addInst")) {
                nodes = new String[] { ParamsManager.getParam("MODIFY_NODE") };
                instances = new String[] { ParamsManager.getParam("MODIFY_SID") };

            }
            else {
                nodes = ParamsManager.getDBCNodeList();
                instances = ParamsManager.getDBCSIDList();
                // When no DBC list has been built, all cluster nodes and SIDs are used instead.
                if (nodes == null || nodes.length == 0) {
                    nodes = ParamsManager.getNodeList();
                    instances = ParamsManager.getSIDList();
                }
            }
        }
        else {
            nodes = new String[] { ParamsManager.getLocalHost() };
            instances = new String[] { ParamsManager.getLocalSID(false) };
        }

        oracleHome = ParamsManager.getParam("ORACLE_HOME");
        String portsFile = ParamsManager.getParam("PORTS_FILE");
        String configNode = null;
        String configSid = null;
        String configHost = null;

        if (ParamsManager.getFlag("-cluster")) {
            // The first entry is the configuration source. nodes and instances must have at least
            // one element here.
            configHost = ClusterUtil.getHostName(nodes[0]);
            configNode = nodes[0];
        }
        else {
            configHost = nodes[0];
            configNode = ClusterUtil.getLocalNode(false);
        }
        configSid = instances[0];
        Map portsMap1 = createDefaultPortMap(configSid, true);
        Map newMap = null;
        if (ParamsManager.getFlag("-cluster")) {
            newMap = portManager.getFreePorts(oracleHome, configHost, configNode, configSid,
                    portsMap1, portsFile, nodes);
        }
        else {
            newMap = portManager.getFreePorts(oracleHome, configHost, configNode, configSid,
                    portsMap1, portsFile, null);
        }

        assignPortsFromMap(configSid, newMap);
        m_logger.log(Level.CONFIG, "Ports assigned for SID: " + configSid + " : " + newMap);

        if (nodes.length <= 1) {
            return;
        }
        // Each group pairs the nodes that already share a port set with the SID owning it. For
        // example, nodes [n1,n2,n1] with SIDs [a,b,c]: n2 joins a's group and b copies a's ports,
        // while n1 is already in that group, so c starts a new group with freshly allocated ports.
        List dbcList = new ArrayList();
        List nodelist = new ArrayList();
        nodelist.add(nodes[0]);
        Object dbc[] = new Object[] { nodelist, configSid };

        dbcList.add(dbc);
        Object obj[] = null;

        for (int j = 1; j < nodes.length; j++) {

            String node = nodes[j];
            int i = 0;
            for (i = 0; i < dbcList.size(); i++) {
                obj = (Object[]) dbcList.get(i);
                List nodeTmp = (List) obj[0];
                String sidTmp = (String) obj[1];
                if (!nodeTmp.contains(node)) {
                    nodeTmp.add(node);
                    assignPorts(sidTmp, instances[j]);
                    break;
                }
            }

            // The inner loop ran to the end, meaning every group already contains this node.
            // Another instance on the same node cannot reuse a group's ports.
            if (i == dbcList.size()) { // This host machine doesn't have any instance
                                       // running yet.
                nodelist = new ArrayList();
                String sid_local = instances[j];
                nodelist.add(node);
                dbc = new Object[] { nodelist, sid_local };
                if (ParamsManager.getFlag("-cluster")) {
                    configHost = ClusterUtil.getHostName(node);
                    configNode = node;
                }
                else {
                    configHost = nodes[0];
                    configNode = ClusterUtil.getLocalNode(false);
                }
                configSid = sid_local;
                // Later groups do not fall back to the generic port parameters and do not read the
                // ports file, so they get ports distinct from the first group's defaults.
                portsMap1 = createDefaultPortMap(configSid, false);
                if (ParamsManager.getFlag("-cluster")) {
                    newMap = portManager.getFreePorts(oracleHome, configHost, configNode,
                            configSid, portsMap1, null, nodes);
                }
                else {
                    newMap = portManager.getFreePorts(oracleHome, configHost, configNode,
                            configSid, portsMap1, null, null);
                }
                assignPortsFromMap(configSid, newMap);
                m_logger.log(Level.CONFIG, "Ports assigned for SID: " + configSid + " : "
                        + newMap);
                dbcList.add(dbc);
            }
        }
    }

    /**
     * Copies the generic keys of map into per-SID parameters. For example, a map entry
     * AGENT_PORT=1830 with SID orcl1 sets AGENT_PORT_orcl1=1830, unless that key already has a
     * value.
     */
    void assignPortsFromMap(String dbcSid, Map map) {
        String val;
        String key;
        key = "AGENT_PORT";
        val = (String) map.get(key);
        key = key + "_" + dbcSid;
        assignPortIfReqd(key, val);

        key = "DBCONTROL_HTTP_PORT";
        val = (String) map.get(key);
        key = key + "_" + dbcSid;
        assignPortIfReqd(key, val);

        key = "JMS_PORT";
        val = (String) map.get(key);
        key = key + "_" + dbcSid;
        assignPortIfReqd(key, val);

        key = "RMI_PORT";
        val = (String) map.get(key);
        key = key + "_" + dbcSid;
        assignPortIfReqd(key, val);

    }

    /**
     * Copies the four per-SID port parameters from oldSid to newSid, keeping any value newSid
     * already has, and logs the copied values together.
     */
    void assignPorts(String oldSid, String newSid) {
        String portkey = "Ports assigned for SID: " + newSid;
        String key, newKey, val;
        key = "AGENT_PORT";
        val = ParamsManager.getParam(key + "_" + oldSid);
        portkey = portkey + " agent: " + val;
        newKey = key + "_" + newSid;
        assignPortIfReqd(newKey, val);

        key = "DBCONTROL_HTTP_PORT";
        val = ParamsManager.getParam(key + "_" + oldSid);
        portkey = portkey + " http: " + val;
        newKey = key + "_" + newSid;
        assignPortIfReqd(newKey, val);

        key = "JMS_PORT";
        val = ParamsManager.getParam(key + "_" + oldSid);
        portkey = portkey + " jms: " + val;
        newKey = key + "_" + newSid;
        assignPortIfReqd(newKey, val);

        key = "RMI_PORT";
        val = ParamsManager.getParam(key + "_" + oldSid);
        portkey = portkey + " rmi: " + val;
        newKey = key + "_" + newSid;
        assignPortIfReqd(newKey, val);
        m_logger.log(Level.CONFIG, portkey);
    }

    /**
     * Sets key only when val is non-empty and key has no value yet. The first assignment wins, and
     * values supplied by the user are never overwritten.
     */
    void assignPortIfReqd(String key, String val) {
        if (val != null && val.length() != 0) {
            String oldval = ParamsManager.getParam(key);
            if (oldval == null || oldval.length() == 0) {
                ParamsManager.setParam(key, val);
            }
        }

    }

    /**
     * Builds a map of the generic port keys that already have valid values, to pass to PortManager
     * as preferred ports. Keys without a valid value are left out.
     */
    Map createDefaultPortMap(String sid, boolean isUseDefault) {
        Map aMap = new HashMap();
        String newKey = null;

        newKey = "JMS_PORT";
        putPortInMapIfReqd(newKey, sid, isUseDefault, aMap);

        newKey = "RMI_PORT";
        putPortInMapIfReqd(newKey, sid, isUseDefault, aMap);

        newKey = "DBCONTROL_HTTP_PORT";
        putPortInMapIfReqd(newKey, sid, isUseDefault, aMap);

        newKey = "AGENT_PORT";
        putPortInMapIfReqd(newKey, sid, isUseDefault, aMap);

        return aMap;
    }

    void putPortInMapIfReqd(String key, String sid, boolean isUseDefault, Map map) {
        String key2 = null;
        String target = null;
        PortManager portManager = new PortManager();

        if (map == null) {
            return;
        }

        // The per-SID key is preferred. A null sid builds keys such as JMS_PORT_null. The generic
        // key is consulted only when isUseDefault is true, so later port groups skip it.
        key2 = key + "_" + sid;
        target = ParamsManager.getParam(key2);
        if (portManager.isPortValid(target)) {
            map.put(key, target);
        }
        else {
            if (isUseDefault) { // put the value only if port is valid
                target = ParamsManager.getParam(key);
                if (portManager.isPortValid(target)) {
                    map.put(key, target);
                }
            }
        }
    }

    boolean getConfiguredPorts() {
        return getConfiguredPorts(null);
    }

    /**
     * Loads the ports of existing consoles into per-SID parameters. A null or empty home means
     * ORACLE_HOME. Any PortManagerException is logged and makes the method return false, leaving
     * any ports already assigned in place. Callers decide whether false is fatal.
     */
    boolean getConfiguredPorts(String oracleHome) {

        PortManager portManager = new PortManager();
        String instances[] = null;
        String nodes[] = null;
        if (oracleHome == null || oracleHome.length() <= 0) {
            oracleHome = ParamsManager.getParam("ORACLE_HOME");
        }

        if (ParamsManager.getFlag("-cluster")) {
            // Add and delete-inst mode read ports from a single source: CONFIG_NODE/CONFIG_SID, or
            // else the local node and the local SID for MODIFY_SID.
            if (ParamsManager.getFlag("-addInst") || ParamsManager.getFlag("-deleteInstMode")) {
                String node = ParamsManager.getParam("CONFIG_NODE");
                if (node == null || node.length() == 0) {
                    node = ClusterUtil.getLocalNode();
                }
                String sid = ParamsManager.getParam("CONFIG_SID");
                if (sid == null || sid.length() == 0) {
                    sid = ParamsManager.getLocalSID(true, ParamsManager.getParam("MODIFY_SID"));
                }
                nodes = new String[] { node };
                instances = new String[] { sid };
            }
            else {
                nodes = ParamsManager.getDBCNodeList();
                instances = ParamsManager.getDBCSIDList();
                if (nodes == null || nodes.length == 0) {
                    nodes = ParamsManager.getNodeList();
                    instances = ParamsManager.getSIDList();
                }
            }
        }
        else {
            nodes = new String[] { ParamsManager.getLocalHost() };
            instances = new String[] { ParamsManager.getLocalSID(false) };
        }

        String portsFile = ParamsManager.getParam("PORTS_FILE");
        String configNode = null;
        String configSid = null;
        String configHost = null;

        if (ParamsManager.getFlag("-cluster")) {
            configHost = ClusterUtil.getHostName(nodes[0]);
            configNode = nodes[0];
        }
        else {
            configHost = nodes[0];
            configNode = ClusterUtil.getLocalNode(false);
        }
        configSid = instances[0];
        // Passing a null SID means only the generic port parameters can act as preferred values.
        Map portsMap1 = createDefaultPortMap(null, true);
        Map newMap = null;
        try {
            newMap = portManager.getConfiguredPorts(oracleHome, configHost, configNode, configSid,
                    portsMap1, portsFile);
            assignPortsFromMap(configSid, newMap);
            m_logger.log(Level.CONFIG, "Configured ports for SID: " + configSid + " : " + newMap);
        }
        catch (PortManagerException e) {
            m_logger.log(Level.CONFIG, e.getLocalizedMessage());
            return false;
        }

        if (nodes.length <= 1) {
            return true;
        }
        List dbcList = new ArrayList();
        List nodelist = new ArrayList();
        nodelist.add(nodes[0]);
        Object dbc[] = new Object[] { nodelist, configSid };

        dbcList.add(dbc);
        Object obj[] = null;
        boolean matchFound = false;
        for (int j = 1; j < nodes.length; j++) {
            matchFound = false;
            String node = nodes[j];
            String host;
            if (ParamsManager.getFlag("-cluster")) {
                host = ClusterUtil.getHostName(node);
            }
            else {
                host = nodes[0];
            }
            for (int i = 0; i < dbcList.size(); i++) {
                obj = (Object[]) dbcList.get(i);
                List nodeTmp = (List) obj[0];
                String sidTmp = (String) obj[1];
                // The first group not yet containing this node supplies the ports: they are read
                // from the group SID's own node and stored under instances[j].
                if (!nodeTmp.contains(node)) {
                    matchFound = true;
                    configHost = ClusterUtil.getHostName(ParamsManager.getNode(sidTmp));
                    nodeTmp.add(node);
                    try {
                        newMap = portManager.getConfiguredPorts(oracleHome, configHost, ParamsManager
                                .getNode(sidTmp), sidTmp, portsMap1, portsFile);
                        assignPortsFromMap(instances[j], newMap);
                        m_logger.log(Level.CONFIG, "Configured ports for SID: " + instances[j]
                                + " : " + newMap);
                    }
                    catch (PortManagerException e) {
                        m_logger.log(Level.CONFIG, e.getLocalizedMessage());
                        return false;
                    }
                    break;
                }
            }

            // No group can take this node, so the instance's own configured ports are read, with
            // no preferred map and no ports file, and it starts a new group.
            if (!matchFound) { // This host machine doesn't have any instance
                               // running yet.
                nodelist = new ArrayList();
                String sid_local = instances[j];
                nodelist.add(node);
                dbc = new Object[] { nodelist, sid_local };
                configHost = host;
                configSid = sid_local;
                try {
                    m_logger.log(Level.CONFIG, "Multiple RAC Instance for sid: " + sid_local
                            + " node: " + node);
                    newMap = portManager.getConfiguredPorts(oracleHome, configHost, node, sid_local,
                            null, null);
                    assignPortsFromMap(instances[j], newMap);
                    m_logger.log(Level.CONFIG, "Configured ports for SID: " + instances[j] + " : "
                            + newMap);
                }
                catch (PortManagerException e) {
                    m_logger.log(Level.CONFIG, e.getLocalizedMessage());
                    return false;
                }
                dbcList.add(dbc);
            }
        }
        return true;

    }

    private void validateFlags() throws EMConfigException{
        ParamsManager.validateFlags();
    }

    /**
     * Requires the database to be reachable, otherwise logs SEVERE and throws its message. For a
     * dbcontrol run that is not creating a repository, it also runs the repository checks. An
     * upgrade first requires checkIfRepositoryUpgraded to succeed for the literal it passes, and
     * the same literal is shown in the error.
     */
    void checkRepositoryConfiguration() throws EMConfigException {
        String oHome = ParamsManager.getParam("ORACLE_HOME");
        String sysPwd = ParamsManager.getParam("SYS_PWD");
        String dbSid = ParamsManager.getLocalSID(ParamsManager.getFlag("-cluster"));
        DatabaseChecks dbChk = new DatabaseChecks(oHome, dbSid, sysPwd);
        try {
            dbChk.checkDbAvailability();
        }
        catch (DatabaseUnavailableException e) {
            m_logger.log(Level.SEVERE, e.getLocalizedMessage());
            throw new EMConfigException(e.getLocalizedMessage());
        }
        if (ParamsManager.getFlag("dbcontrol") && !ParamsManager.getFlag("create")) {

            // Checks specific to upgrade
            if (ParamsManager.getFlag("-upgrade") && ParamsManager.getFlag("dbcontrol")) {
                boolean retVal = dbChk.checkIfRepositoryUpgraded("11");
                if (!retVal) {
                    String errorMsg = ResourceBundleManager.getString(
                            "ERROR_REPOSITORY_NOT_UPGRADED", new String[]{"11"});
                    throw new EMConfigException(errorMsg);
                }
            }

            // Common checks
            dbChk.performReposChecks();
        }
        return;

    }

    /**
     * Reconfigures an existing console setup and fails if none is configured. A dbcontrol request
     * is handed to performDbcReconfiguration in cluster mode. Otherwise consoles are stopped,
     * ports are reloaded or reallocated when ports is set, and in cluster mode the DBC-to-agent
     * mapping is recorded.
     */
    void performReconfiguration() throws EMConfigException {

        boolean toCluster = ParamsManager.getFlag("-cluster");
        String sids[] = ParamsManager.getLocalSids();
        String sid = ParamsManager.getLocalSID(toCluster);
        String oracleHome = ParamsManager.getParam("ORACLE_HOME");
        String hostname = ParamsManager.getLocalHost();

        OUIInventoryUtil.initOUISession();
        boolean isDBControlConfigured = DBControlUtil.isAnyDBConsoleConfigured(sids, hostname,
                ClusterUtil.getLocalNode(toCluster), oracleHome);
        if (!isDBControlConfigured) {
            String errMsg = ResourceBundleManager.getString("ERROR_DB_CONTROL_NOT_CONFIGURED");
            throw new EMConfigException(errMsg);
        }
        ParamsManager.setFlag("IS_DBCONTROL_CONFIGURED", true);
        if (ParamsManager.getFlag("dbcontrol")) {
            // performDbcReconfiguration works on cluster lists, so cluster mode is forced before
            // delegating. Nothing after this block runs for dbcontrol.
            ParamsManager.setFlag("-cluster", true);
            performDbcReconfiguration();
            return;
        }
        assignCurrentDBCNodeSidList(oracleHome);
        // Needs the IS_DBCONTROL_CONFIGURED flag set just above, otherwise isDBControlSecure would
        // always report false.
        ParamsManager.setFlag("IS_DBCONSOLE_SECURED", isDBControlSecure(oracleHome));
        if (ParamsManager.getFlag("-cluster")) {
            DBControlUtil.stopOMS(ParamsManager.getDBCNodeList(), ParamsManager.getDBCSIDList(),
                    oracleHome);
        }
        else {
            DBControlUtil.stopOMS(hostname, sid, oracleHome);
        }

        if (ParamsManager.getFlag("ports")) {

            Map defaultPortsMap = createDefaultPortMap(null, true);
            defaultPortsMap = new PortManager().loadPortsFileInMapIfReqd(ParamsManager
                    .getParam("PORTS_FILE"), defaultPortsMap);
            m_logger.log(Level.CONFIG, "Ports: " + defaultPortsMap);
            // With no preferred ports from parameters or the ports file, fresh free ports are
            // allocated. Otherwise configured ports are loaded first, and the free-port pass fills
            // only what is still unset.
            if (defaultPortsMap == null || defaultPortsMap.size() == 0) {
                try {
                    getFreePorts();
                }
                catch (PortManagerException e) {
                    throw new EMConfigException(e.getLocalizedMessage());
                }

            }
            else {
                // read the configured ports, then assign free ones
                getConfiguredPorts();
                try {
                    getFreePorts();
                }
                catch (PortManagerException e) {
                    throw new EMConfigException(e.getLocalizedMessage());
                }
            }
        }

        if (ParamsManager.getFlag("-cluster")) {
            setDBCAgentMapping();
        }

    }

    /**
     * Chooses the node and SID of the console to run (EM_NODE/EM_SID) and gathers every agent that
     * must report to it, then stops all of them. EM_NODE defaults to the local node and must be in
     * the cluster node list. EM_SID_LIST, when given, limits the candidate SIDs to ones that each
     * have a configured console.
     */
    void performDbcReconfiguration() throws EMConfigException {

        String dbcNode = null;
        String dbcSidList = null;
        ArrayList sids = new ArrayList();
        ArrayList nodes = new ArrayList();

        String oracleHome = ParamsManager.getParam("ORACLE_HOME");
        assignCurrentDBCNodeSidList(oracleHome);
        getConfiguredPorts();
        dbcNode = ParamsManager.getParam("EM_NODE");
        if (dbcNode == null || dbcNode.length() == 0) {
            dbcNode = ClusterUtil.getLocalNode();
            ParamsManager.setParam("EM_NODE", dbcNode);
        }
        else {
            if (!GeneralUtil.isElemInList(dbcNode, ParamsManager.getNodeList())) {
                String errMsg = ResourceBundleManager.getString("INVALID_PARAM_VALUE", new String[] {
                        dbcNode, "EM_NODE" });
                m_logger.log(Level.SEVERE, errMsg);
                throw new EMConfigException(errMsg);
            }
        }
        dbcSidList = ParamsManager.getParam("EM_SID_LIST");
        String dbcSids[] = GeneralUtil.convertStringToArray(dbcSidList);

        // No explicit list: the configured console pairs are found by scanning every node and SID,
        // the same way assignCurrentDBCNodeSidList does.
        if (dbcSidList == null || dbcSidList.length() == 0) {
            // Get the Configured SID List and check if the one user wants is one of them.
            DBControlUtil.getConfiguredDBCNodeSidList(ParamsManager.getNodeList(),
                    ParamsManager.getSIDList(), oracleHome, nodes, sids);
        }
        else { // There is a list of instances of the current node on which DBC can be run
            String dbcNode2 = null;
            for (int i = 0; i < dbcSids.length; i++) {
                dbcNode2 = ParamsManager.getNode(dbcSids[i]);
                if (dbcNode2 == null || dbcNode2.length() == 0) {
                    String errMsg = ResourceBundleManager.getString("INVALID_PARAM_VALUE",
                            new String[] { dbcSidList, "EM_SID_LIST" });
                    m_logger.log(Level.SEVERE, errMsg);
                    throw new EMConfigException(errMsg);
                }
                String oldHost = ClusterUtil.getHostName(dbcNode2);
                if (DBControlUtil.isDBConsoleConfigured(dbcSids[i], oldHost, dbcNode2, oracleHome)) {
                    sids.add(dbcSids[i]);
                }
                else {
                    String errMsg = ResourceBundleManager.getString("INVALID_PARAM_VALUE",
                            new String[] { dbcSidList, "EM_SID_LIST" });
                    m_logger.log(Level.SEVERE, errMsg);
                    throw new EMConfigException(errMsg);
                }
            }
        }

        List configNodes = new ArrayList();
        List configInstances = new ArrayList();
        // Fills configInstances/configNodes with every configured console on dbcNode and returns
        // the running one, or the first configured one. EM_SID is then checked and must be
        // present.
        String dbcSid = getDbcSid(dbcNode, configInstances, configNodes);
        ParamsManager.setParam("EM_SID", dbcSid);
        ParamsManager.checkParams(new String[] { "EM_SID" });
        // Adds the remaining requested SIDs and, for each running console among them, every
        // instance sharing its repository URL.
        getAgentSidListFinal(sids, configInstances, configNodes);
        String dbcNodes[] = new String[configNodes.size()];
        String dbcSIDs[] = new String[configInstances.size()];
        configNodes.toArray(dbcNodes);
        configInstances.toArray(dbcSIDs);
        ParamsManager.setAgentNodeList(dbcNodes, dbcSIDs);
        DBControlUtil.stopOMS(dbcNodes, dbcSIDs, oracleHome); // Stop DBConsole on
        // all nodes now.
    }

    /**
     * Before an upgrade from SRC_OH, refreshes the DBC lists from the old home and stops consoles
     * there when DBControl is configured and requested. For an in-place cluster upgrade it checks
     * that state directories can be moved. Configured ports must be readable from the old home.
     * CONFIG_NODE (cluster) and CONFIG_SID are then set from the local node and SID.
     */
    void performUpgrade() throws EMConfigException {
        String oldOraHome = ParamsManager.getParam("SRC_OH");
        boolean toCluster = ParamsManager.getFlag("-cluster");
        String sid = ParamsManager.getLocalSID(toCluster);
        String hostname = ParamsManager.getLocalHost();

        if (toCluster) {
            assignCurrentDBCNodeSidList(oldOraHome); // updates the DBControl node list from the
                                                     // current configuration
        }
        if (ParamsManager.getFlag("IS_CENTRAL_AGENT_CONFIGURED") && ParamsManager.getFlag("centralAgent") && onWindows) {
            if (toCluster) { //Windows with Cluster
                String errMsg = ResourceBundleManager
                        .getString("CENTRAL_RAC_WINDOWS_NOT_SUPPORTED");
                m_logger.log(Level.SEVERE, errMsg);
            }
        }
        if (ParamsManager.getFlag("IS_DBCONTROL_CONFIGURED") && ParamsManager.getFlag("dbcontrol")) {
            if (toCluster) {
                DBControlUtil.stopOMS(ParamsManager.getNodeList(), ParamsManager.getSIDList(),
                        oldOraHome);
                if (onWindows) {
                    PlatformInterface.serviceCommand(2, ParamsManager.getNodeList(), ParamsManager.getSIDList(), oldOraHome);
                }
            }
            else {
                DBControlUtil.stopOMS(hostname, sid, oldOraHome);
                if (onWindows) {
                    PlatformInterface.serviceCommand(2, hostname, sid, oldOraHome);
                }
            }

            if (ParamsManager.isInPlaceUpgrade()) {
                if (toCluster) {
                    checkIfStateDirAccessible();
                }
            }

            // Ports are read from the old home so the upgraded setup keeps the same port numbers;
            // failure is fatal.
            if (!getConfiguredPorts(oldOraHome)) {
                String errMsg = ResourceBundleManager.getString("ERROR_RETRIEVE_EXISTING_PORTS");
                throw new EMConfigException(errMsg);
            }
        }
        if (toCluster) {
            ParamsManager.setParam("CONFIG_NODE", ClusterUtil.getLocalNode());
            ParamsManager.checkParams(new String[] { "CONFIG_NODE" });
        }
        ParamsManager.setParam("CONFIG_SID", sid);
        ParamsManager.checkParams(new String[] { "CONFIG_SID" });
        return;
    }

    /**
     * For each node/SID pair at the same index in the two lists, renames the state directory to
     * <dir>.upgrade and back. A shared directory is renamed in place. A non-shared one is moved on
     * its own node after clearing a stale target. The first failure throws MOVE_ERROR: a failure
     * of the second move leaves the directory under its .upgrade name.
     */
    void checkIfStateDirAccessible() throws EMConfigException {
        // Moves each node's state directory aside and back again; fails if either move fails.
        String srcOh = ParamsManager.getParam("SRC_OH");
        String[] nodes = ParamsManager.getNodeList();
        String[] sids = ParamsManager.getSIDList();
        String upgradeDir = null;
        String stateDir = null;
        String hostname = null;
        boolean retVal = true;
        String[] node = new String[1];
        boolean shared;

        for (int i = 0; i < nodes.length; i++) {
            hostname = ClusterUtil.getHostName(nodes[i]);
            node[0] = nodes[i];
            stateDir = FileUtil.getStateDir(srcOh, hostname, nodes[i], sids[i]);
            upgradeDir = stateDir + ".upgrade";
            // add a check, whether the state dir is shared or not.
            shared = ClusterUtil.isShared(stateDir, node, true);
            if (shared) {
                if (!FileUtil.rename(stateDir, upgradeDir)) {
                    retVal = false;
                }
            }
            else {
                // Failing to remove a stale target is only logged. The move that follows still
                // decides success.
                if (!ClusterUtil.removeDirsFromCluster(upgradeDir, node)) {
                    m_logger.log(Level.CONFIG, "Unable to remove directory "+ upgradeDir + " from the cluster");
                }
                if (!ClusterUtil.moveFileOnNodes(node, stateDir, upgradeDir)) {
                    retVal = false;
                }
            }
            if (!retVal) {
                throw new EMConfigException(ResourceBundleManager.getString("MOVE_ERROR",
                        new String[] { stateDir, nodes[i], srcOh }));
            }
            m_logger.log(Level.CONFIG,  "Successfully moved directory "+ stateDir + " to " + upgradeDir);
            if (shared) {
                if (!FileUtil.rename(upgradeDir, stateDir)) {
                    retVal = false;
                }
            }        
            else {
                if (!ClusterUtil.removeDirsFromCluster(stateDir, node)) {
                    m_logger.log(Level.CONFIG, "Unable to remove directory "+ stateDir + " from the cluster");
                }
                if (!ClusterUtil.moveFileOnNodes(node, upgradeDir, stateDir)) {
                    retVal = false;
                }
            }
            if (!retVal) {
                throw new EMConfigException(ResourceBundleManager.getString("MOVE_ERROR",
                        new String[] { upgradeDir, nodes[i], srcOh }));
            }
            m_logger.log(Level.CONFIG, "Successfully restored directory "+ stateDir);
            
        }
    }

    /**
     * Stops consoles before a restore when DBControl is configured and requested. In cluster mode
     * the DBC lists are set to the full node/SID lists, so later steps treat every instance as a
     * console instance.
     */
    void performRestore() throws EMConfigException {

        String oHome = ParamsManager.getParam("ORACLE_HOME");
        boolean toCluster = ParamsManager.getFlag("-cluster");
        String sid = ParamsManager.getLocalSID(toCluster);
        String hostname = ParamsManager.getLocalHost();
        if (ParamsManager.getFlag("IS_CENTRAL_AGENT_CONFIGURED") && ParamsManager.getFlag("centralAgent") && onWindows) {
            if (toCluster) { //Windows with Cluster
                String errMsg = ResourceBundleManager
                        .getString("CENTRAL_RAC_WINDOWS_NOT_SUPPORTED");
                m_logger.log(Level.SEVERE, errMsg);
            }
        }
        if (ParamsManager.getFlag("IS_DBCONTROL_CONFIGURED") && ParamsManager.getFlag("dbcontrol")) {
            if (toCluster) {
                DBControlUtil.stopOMS(ParamsManager.getNodeList(), ParamsManager.getSIDList(), oHome);
                ParamsManager.setDBCNodeList(ParamsManager.getNodeList(), ParamsManager.getSIDList());
            }
            else {
                DBControlUtil.stopOMS(hostname, sid, oHome);
            }
        }
        return;

    }

    /**
     * Fails with ERROR_DB_CONTROL_NOT_CONFIGURED when no local SID has a configured console;
     * otherwise does nothing.
     */
    void performDisplayConfig() throws EMConfigException {
        String oracleHome = ParamsManager.getParam("ORACLE_HOME");
        boolean toCluster = ParamsManager.getFlag("-cluster");
        if (!DBControlUtil.isAnyDBConsoleConfigured(ParamsManager.getLocalSids(), ParamsManager
                .getLocalHost(), ClusterUtil.getLocalNode(toCluster), oracleHome)) {
            String errMsg = ResourceBundleManager.getString("ERROR_DB_CONTROL_NOT_CONFIGURED");
            throw new EMConfigException(errMsg);
        }
    }

    /**
     * Checks that the requested migration direction matches what is installed, then stops the
     * consoles when moving away from DBControl. Each mismatch throws its own message. For example,
     * migrateFromCentralAgent while a console is configured throws
     * ERROR_DBCONTROL_ALREADY_CONFIGURED.
     */
    void performMigration() throws EMConfigException {
        boolean toCluster = ParamsManager.getFlag("-cluster");
        String sid = ParamsManager.getLocalSID(toCluster);
        String sids[] = ParamsManager.getLocalSids();
        String hostname = ParamsManager.getLocalHost();
        String nodename = ClusterUtil.getLocalNode(ParamsManager.getFlag("-cluster"));
        String oracleHome = ParamsManager.getParam("ORACLE_HOME");
        boolean isCentralAgent = CentralAgentUtil.isAnyCentralAgentConfigured(sids, hostname,
                nodename, oracleHome);
        boolean isDBControl = DBControlUtil.isAnyDBConsoleConfigured(sids, hostname, nodename,
                oracleHome);
        ParamsManager.setFlag("IS_CENTRAL_AGENT_CONFIGURED", isCentralAgent);
        ParamsManager.setFlag("IS_DBCONTROL_CONFIGURED", isDBControl);
        boolean migrateFromDBC = ParamsManager.getFlag("migrateFromDBControl");
        boolean migrateFromCentAgent = ParamsManager.getFlag("migrateFromCentralAgent");
        boolean migrateToDBC = ParamsManager.getFlag("migrateToDBControl");
        boolean migrateToCentAgent = ParamsManager.getFlag("migrateToCentralAgent");
        String errMsg;

        if (toCluster) {
            if (migrateToCentAgent && onWindows) {
                errMsg = ResourceBundleManager
                        .getString("CENTRAL_RAC_WINDOWS_NOT_SUPPORTED");
                m_logger.log(Level.SEVERE, errMsg);
            }
        }
        if (!isCentralAgent && !isDBControl) { // EM is not configured
            errMsg = ResourceBundleManager.getString("ERROR_EM_NOT_CONFIGURED");
            throw new EMConfigException(errMsg);
        }

        if (migrateFromDBC && !isDBControl) { // DBControl not configured
            errMsg = ResourceBundleManager.getString("ERROR_DB_CONTROL_NOT_CONFIGURED");
            throw new EMConfigException(errMsg);
        }

        if (migrateFromCentAgent && isDBControl) { // DBControl already
            // configured
            errMsg = ResourceBundleManager.getString("ERROR_DBCONTROL_ALREADY_CONFIGURED");
            throw new EMConfigException(errMsg);
        }

        if (migrateToDBC && !isCentralAgent) { // Central Agent not configured
            errMsg = ResourceBundleManager.getString("ERROR_CENTRAL_AGENT_NOT_CONFIGURED");
            throw new EMConfigException(errMsg);
        }

        if (migrateToCentAgent && isCentralAgent) { // Central Agent already
            // configured
            errMsg = ResourceBundleManager.getString("ERROR_CENTRAL_AGENT_ALREADY_CONFIGURED");
            throw new EMConfigException(errMsg);
        }
        // The DBC lists are refreshed for either source so the stop below and later steps see the
        // current pairs.
        if (migrateFromDBC || migrateFromCentAgent) {
            assignCurrentDBCNodeSidList(ParamsManager.getParam("ORACLE_HOME"));
        }
        if (migrateToCentAgent) {
            if (onWindows){
                if (ParamsManager.getFlag("-cluster")) { //Windows with Cluster
                    errMsg = ResourceBundleManager
                            .getString("CENTRAL_RAC_WINDOWS_NOT_SUPPORTED");
                    m_logger.log(Level.SEVERE, errMsg);
                }
            }
        }

        if (migrateFromDBC && isDBControl) {
            if (ParamsManager.getFlag("-cluster")) {
                DBControlUtil.stopOMS(ParamsManager.getDBCNodeList(), ParamsManager.getDBCSIDList(),
                        oracleHome);
                if (onWindows) {
                    PlatformInterface.serviceCommand(2, ParamsManager.getDBCNodeList(), ParamsManager.getDBCSIDList(), oracleHome);
                }
            }
            else {
                DBControlUtil.stopOMS(hostname, sid, oracleHome);
                if (onWindows) {
                    PlatformInterface.serviceCommand(2, hostname, sid, oracleHome);
                }
            }
            OUIInventoryUtil.initOUISession();
        }
    }

    /**
     * Treats a console as running its own web site when its repository URL contains host:port,
     * where port is the web-site port in its OC4J XML. For example, host h1 with port 5500 matches
     * a URL containing h1:5500. Returns false when the XML file does not exist locally.
     */
    boolean isDBCUpOnNode(String oracleHome, String node, String sid) {
        // get host of node
        String host = ClusterUtil.getHostName(node);
        // the DBControl is up if its repository URL points at its own web-site port
        String propFile = FileUtil.getStateDir(oracleHome, host, node, sid) + File.separator
                + IEMCAConstants.EMD_PROPS;
        String xmlFile = FileUtil.getOC4JDir(oracleHome, host, node, sid) + File.separator
                + IEMCAConstants.HTTP_WEB_SITE_XML_RELATIVE_PATH;

        File f = new File(xmlFile);
        if (!f.isFile()) {
            return false;
        }
        // The local existence check runs before this copy, so the node's files are fetched only
        // when a local copy of the XML is already present.
        ClusterUtil.copyFilesFromNode(new String[] { propFile, xmlFile }, node);
        Properties emdProps = FileUtil.getProperties(propFile);
        String repositoryUrl = DBControlUtil.getRepositoryURL(emdProps);

        String port = new PortManager().findUsedPortsFromXML(xmlFile, "web-site", "port");
        int indx = repositoryUrl.indexOf(host + ":" + port);
        return indx != -1;
    }

    /**
     * Collects every SID on dbcNode with a configured console into the two lists, which are
     * appended in step. It returns the first of those that is running, or else the first
     * configured one from getDBCSid, which may be null. A node with no SIDs throws
     * INVALID_PARAM_VALUE for EM_NODE.
     */
    String getDbcSid(String dbcNode, List configSids, List configNodes) throws EMConfigException {
        String oracleHome = ParamsManager.getParam("ORACLE_HOME");
        String[] emSids = ParamsManager.getSids(dbcNode);
        String host = ClusterUtil.getHostName(dbcNode);
        String errMsg;
        if (emSids == null || emSids.length == 0) {
            errMsg = ResourceBundleManager.getString("INVALID_PARAM_VALUE",
                    new String[] { dbcNode, "EM_NODE" });
            m_logger.log(Level.SEVERE, errMsg);
            throw new EMConfigException(errMsg);
        }
        String sid = null;
        for (int i = 0; i < emSids.length; i++) {
            if (DBControlUtil.isDBConsoleConfigured(emSids[i], host, dbcNode, oracleHome)) {
                configSids.add(emSids[i]);
                configNodes.add(dbcNode);
                if (isDBCUpOnNode(oracleHome, dbcNode, emSids[i])
                        && (sid == null || sid.length() == 0)) {
                    sid = emSids[i];
                }
            }
        }

        if (sid == null || sid.length() == 0) {
            sid = getDBCSid(oracleHome, dbcNode, null);
        }
        return sid;
    }

    /**
     * Adds each requested SID not yet collected, with its node. A SID with no node throws. For a
     * running console, every instance sharing its repository URL is added too. Collected SIDs are
     * skipped, so a SID is never added twice.
     */
    void getAgentSidListFinal(List sids, List configSids, List configNodes)
            throws EMConfigException {
        String errMsg;
        String oracleHome = ParamsManager.getParam("ORACLE_HOME");
        for (int p = 0; p < sids.size(); p++) {
            String instance = (String) sids.get(p);
            if (configSids.contains(instance)) { // dbcSid we selected earlier could also be in sids list.
                continue;
            }
            String node = ParamsManager.getNode(instance);
            if (node == null || node.length() == 0) {
                errMsg = ResourceBundleManager.getString("INVALID_PARAM_VALUE", new String[] {
                        sids.toString(), "EM_SID_LIST" });
                m_logger.log(Level.SEVERE, errMsg);
                throw new EMConfigException(errMsg);
            }
            configSids.add(instance);
            configNodes.add(node);
            if (isDBCUpOnNode(oracleHome, node, instance)) {
                // get all nodes sharing the same repository URL
                getAgentSidsForNode(node, instance, configSids, configNodes);
            }
        }

    }

    /**
     * Appends to sids/nodes every cluster instance whose emd properties carry the same
     * REPOSITORY_URL as the given node/SID. Instances already in sids are skipped, and so are
     * those without an OC4J directory locally. The given SID itself is included if it is not
     * already in sids.
     */
    void getAgentSidsForNode(String node, String sid, List sids, List nodes) {
        String oracleHome = ParamsManager.getParam("ORACLE_HOME");
        // get all nodes sharing the same repository URL
        String host = ClusterUtil.getHostName(node);
        String propFile = FileUtil.getStateDir(oracleHome, host, node, sid) + File.separator
                + IEMCAConstants.EMD_PROPS;
        Properties props = FileUtil.getProperties(propFile);
        String repos_URL = props.getProperty("REPOSITORY_URL");
        int p = 0;
        String currentHost = null;
        String allNodes[] = ParamsManager.getNodeList();
        String allInstances[] = ParamsManager.getSIDList();
        for (p = 0; p < allNodes.length; p++) {
            String instance = allInstances[p];
            if (sids.contains(instance)) { // instance selected earlier
                continue;
            }
            currentHost = ClusterUtil.getHostName(allNodes[p]);
            propFile = FileUtil.getStateDir(oracleHome, currentHost, allNodes[p], instance)
                    + File.separator + IEMCAConstants.EMD_PROPS;
            String xmlFile = FileUtil.getOC4JDir(oracleHome, currentHost, allNodes[p], instance);
            File f = new File(xmlFile);
            if (!f.isDirectory()) { // Skip instances without an OC4J directory
                continue;
            }

            // Each candidate's properties are fetched from its node onto the same local path
            // before being read, so the comparison uses that node's current values.
            ClusterUtil.copyFileFromNode(allNodes[p], propFile, propFile);
            props = FileUtil.getProperties(propFile);
            String remoteRepos_URL = props.getProperty("REPOSITORY_URL");
            if (remoteRepos_URL.equals(repos_URL)) {
                sids.add(instance);
                nodes.add(allNodes[p]);
            }
        }
    }

    /**
     * Returns the first SID on node, other than oldSid, that has a configured console. It returns
     * null when none does or the node has no SIDs. A null or empty home means ORACLE_HOME.
     */
    String getDBCSid(String oHome, String node, String oldSid) {

        String currentHost = ClusterUtil.getHostName(node);
        String[] runningInstances = ParamsManager.getSids(node, oldSid);
        if (oHome == null || oHome.length() == 0) {
            oHome = ParamsManager.getParam("ORACLE_HOME");
        }
        if (runningInstances != null && runningInstances.length != 0) {
            for (int i = 0; i < runningInstances.length; i++) {
                if (oldSid != null && oldSid.equals(runningInstances[i])){
                    continue;
                }
                if (DBControlUtil.isDBConsoleConfigured(runningInstances[i], currentHost, node,
                        oHome)) {
                    return runningInstances[i];
                }
            }
        }
        return null;
    }

    /**
     * Rebuilds the DBC node/SID lists from the pairs that currently have a configured console
     * under oHome. It does nothing outside cluster mode, so single-host runs keep their lists
     * unchanged.
     */
    void assignCurrentDBCNodeSidList(String oHome) {

        if (!ParamsManager.getFlag("-cluster")) {
            return;
        }
        if (oHome == null || oHome.length() == 0) {
            oHome = ParamsManager.getParam("ORACLE_HOME");
        }
        String[] nodeList = ParamsManager.getNodeList();
        String[] sidList = ParamsManager.getSIDList();
        ArrayList configNodes = new ArrayList();
        ArrayList configSids = new ArrayList();

        // sids on which DBC can run are passed, and information on whether it's running or not
        // is populated in configNodes and configSids list
        DBControlUtil.getConfiguredDBCNodeSidList(nodeList, sidList, oHome, configNodes, configSids);
        String[] dbcNodeList = new String[configNodes.size()];
        String[] dbcSIDList = new String[configSids.size()];
        configNodes.toArray(dbcNodeList);
        configSids.toArray(dbcSIDList);
        ParamsManager.setDBCNodeList(dbcNodeList, dbcSIDList);
    }

    /**
     * Builds the DBC lists for a new cluster configuration: one entry per distinct node, using its
     * configured console SID or else that node's listed SID. It runs only for dbcontrol, or for a
     * configured console with centralAgent. Otherwise the lists are set empty. When the local node
     * is included, it becomes EM_NODE with its SID as EM_SID.
     */
    void assignDBCNodeSidList() {
        if (!ParamsManager.getFlag("-cluster")) {
            return;
        }
        String oHome = ParamsManager.getParam("ORACLE_HOME");
        String[] nodeList = ParamsManager.getNodeList();
        String[] sidList = ParamsManager.getSIDList();
        String dbcSid = null;
        String host = null;
        boolean toDbc = ParamsManager.getFlag("dbcontrol");
        boolean toCentAgent = ParamsManager.getFlag("centralAgent");
        boolean isDBControlConfigured = ParamsManager.getFlag("IS_DBCONTROL_CONFIGURED");  
        boolean isCAConfigured = ParamsManager.getFlag("IS_CENTRAL_AGENT_RECONFIG");  
        String currentNode = ClusterUtil.getLocalNode(true);
        int indx = -1;
        ArrayList dbcList = new ArrayList();
        ArrayList dbcSidList = new ArrayList();


        if ( (toDbc || (isDBControlConfigured && toCentAgent))) {
            for (int i = 0; i < nodeList.length; i++) {
                host = ClusterUtil.getHostName(nodeList[i]);
                boolean isDBC = true;
                dbcSid = getDBCSid(oHome, nodeList[i], null);
                if (dbcSid == null || dbcSid.length() == 0) {
                    dbcSid = sidList[i];
                }
                // The first occurrence of a node wins. For example, nodes [n1,n1,n2] with SIDs
                // [a,b,c] and no configured consoles give [n1,n2] and [a,c].
                if (!dbcList.contains(nodeList[i])) {
                    dbcList.add(nodeList[i]);
                    dbcSidList.add(dbcSid);
                }
            }
        }
        indx = dbcList.indexOf(currentNode);
        if ( indx != -1) {
            ParamsManager.setParam("EM_NODE", currentNode);
            ParamsManager.setParam("EM_SID", (String)dbcSidList.get(indx));
        }
        String dbcNodeList[] = new String[dbcList.size()];
        String dbcSIDList[] = new String[dbcSidList.size()];
        m_logger.log(Level.CONFIG, "DBControl NodeList: " + dbcList.toString() + " SidList: " +
                dbcSidList.toString());
        dbcList.toArray(dbcNodeList);
        dbcSidList.toArray(dbcSIDList);
        
        ParamsManager.setDBCNodeList(dbcNodeList, dbcSIDList);

    }

    /**
     * Searches all cluster nodes and SIDs under ORACLE_HOME for a running console, skipping
     * oldSid.
     */
    String getConfiguredDBCSid(String oldSid) {
        String oHome = ParamsManager.getParam("ORACLE_HOME");
        return getConfiguredDBCSid(oHome, ParamsManager.getNodeList(), ParamsManager.getSIDList(),
                oldSid);
    }

    String getConfiguredDBCSid(String oHome, String nodeList[], String sidList[],
            String oldSid) {
        // Returns null for an empty home or empty lists. Otherwise it returns the first SID, other
        // than oldSid, whose console isDBCUpOnNode reports as running, assuming the two lists are
        // index-aligned.
        if (oHome == null || oHome.length() == 0 || nodeList == null || nodeList.length == 0
                || sidList == null || sidList.length == 0) {
            return null;
        }
        int i = 0;
        for (i = 0; i < nodeList.length; i++) {
            if (oldSid != null && oldSid.equals(sidList[i])){
                continue;
            }
            if (isDBCUpOnNode(oHome, nodeList[i], sidList[i])) {
                return sidList[i];
            }
        }
        return null;
    }
    /**
     * Builds a map from each agent SID to the SID of the running console sharing its repository
     * URL, and stores it with setDBCAgentMapping. The first console to claim a SID keeps it. A
     * console SID already mapped as an agent is not examined itself. Nothing happens outside
     * cluster mode.
     */
    void setDBCAgentMapping() {

        // get all the nodes and instances, and find if any DBC is monitoring it.(if running)
        if (!ParamsManager.getFlag("-cluster")) {
            return;
        }
        HashMap dbcAgentMap = new HashMap();

        String[] nodeList = ParamsManager.getDBCNodeList();
        String[] sidList = ParamsManager.getDBCSIDList();
        String oHome = ParamsManager.getParam("ORACLE_HOME");

        for (int i = 0; i < nodeList.length; i++) {
            if (!dbcAgentMap.containsKey(sidList[i]) && isDBCUpOnNode(oHome, nodeList[i], sidList[i])) {
                // This guy is not already monitored by someone else
                // Find which ones it is monitoring
                ArrayList configNodes = new ArrayList();
                ArrayList configSids = new ArrayList();
                getAgentSidsForNode(nodeList[i], sidList[i], configSids, configNodes);
                String s = null;
                for (Iterator iter = configSids.iterator(); iter.hasNext();) {
                    s = (String) iter.next();
                    if (dbcAgentMap.containsKey(s)) {
                        continue;
                    }
                    dbcAgentMap.put(s, sidList[i]);
                }
            }
        } 
        m_logger.log(Level.CONFIG, "DBControl-Agent Mapping: " + dbcAgentMap.toString());
        ParamsManager.setDBCAgentMapping(dbcAgentMap);
    }

    /**
     * Reports whether the existing console's repository URL starts with https. It returns false
     * when DBControl is not flagged as configured or the console's EMD_PROPS file is missing. In
     * cluster mode the console SID is the first configured one on the local node.
     */
    boolean isDBControlSecure(String oracleHome) {
        boolean toCluster = ParamsManager.getFlag("-cluster");
        boolean isSecure = false;
        if (!ParamsManager.getFlag("IS_DBCONTROL_CONFIGURED")){
            m_logger.log(Level.CONFIG, "DBControl not configured, hence isDbcSecure: " + isSecure);
            return isSecure;
        }
        String node = ClusterUtil.getLocalNode();
        String host = null;
        String sid = null;
        if (toCluster){
            host = ClusterUtil.getHostName(node);
            sid = getDBCSid(oracleHome, node, null);
        }
        else{
            host = ParamsManager.getLocalHost();
            sid = ParamsManager.getLocalSID(false);
        }
        
        String emdProps = FileUtil.getStateDir(oracleHome, host,  node, sid) +
            File.separator + IEMCAConstants.EMD_PROPS;
        File f = new File(emdProps);
        if ( !f.isFile()) {
            m_logger.log(Level.CONFIG, "File: " + emdProps + " doesn't exists. isDbcSecure: " + isSecure);
            return isSecure;
        }
        String url = DBControlUtil.getRepositoryURL(FileUtil.getProperties(emdProps));
        m_logger.log(Level.CONFIG, "emdProps: " + emdProps + " url: " + url);
        if (url != null && url.startsWith("https")){
            isSecure = true;
        }
        m_logger.log(Level.CONFIG, " isDbcSecure: " + isSecure);
        return isSecure;
    }

    /**
     * Turns a failed password check into EMConfigException with the generic INVALID_PASSWORD text.
     * A SQLFatalErrorException adds its message in brackets, with line separators removed so the
     * text stays on one line, and keeps the original as the cause.
     */
    private void validatePassword(String pwdName, String pwdValue, boolean clusterMode)
            throws EMConfigException {
        String genericInvalidPwdError = ResourceBundleManager.getString("INVALID_PASSWORD");
        try {
            if (!ParamsManager.validatePassword(pwdName, pwdValue, clusterMode))
                throw new EMConfigException(genericInvalidPwdError);
        }
        catch (SQLFatalErrorException sqle) {
            // Remove JVM dependent newline characters from exception message.
            String newLine = System.getProperty("line.separator");
            String sqleMsg = sqle.getMessage().replaceAll(newLine, "");
            EMConfigException ece = new EMConfigException(genericInvalidPwdError + " [" + sqleMsg
                    + "]");
            ece.initCause(sqle);
            throw ece;
        }
    }
}
