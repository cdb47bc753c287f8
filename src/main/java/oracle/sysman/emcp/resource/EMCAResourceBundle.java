/*
 * Supplies the English texts for the EMCA messages, interview prompts and help lines as a
 * key-to-text table that ListResourceBundle serves by key. getResBundle hands callers one shared
 * bundle. It looks the bundle up once, by base name and the default locale, and keeps the result
 * in a static field that every later call returns. That field is the only state shared here. It is
 * read and written without locking, and a failed load leaves it empty so that the next call looks
 * the bundle up again.
 */
package oracle.sysman.emcp.resource;

import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * English (base) message resource bundle for EMCA.
 */

public class EMCAResourceBundle extends ListResourceBundle
{
    /**
     * Holds the bundle cached by getResBundle for the whole JVM. Null means either that nothing
     * has been loaded yet or that the last load failed, so a failed load is tried again on the
     * next call. It is filled through the base name, so it may hold a bundle for any locale and
     * not only this English one.
     */
    static ResourceBundle ms_rbBundle = null;

    /**
     * Message keys and their English texts.
     */
    final static Object resources[][] = { 
            /* File messages */
            { "CREATE_DIR", "Create directory {0}" }, 
            { "DELETING_FILE", "Deleting file {0}" },
            { "COPYING_FILE", "Copying file {0} to {1}" }, 
            { "ERROR_WRITE_FILE", "Error writing file {0}" },
            { "COMPLETE_COPYING_FILE", "Finished copying file {0} to {1}" }, 
            { "FILE_NOT_EXIST", "File/directory {0} does not exist" },
            { "CANNOT_READ_FILE", "Cannot read file {0}" },
            { "DELETING_DIRECTORY", "Deleting directory {0}" },
            { "FILE_EXISTS_NOT_COPIED", "File {0} already exists. The file was not copied." },
            { "EXPAND_WILDCARD", "Error expanding wildcard specification: {0} " },
            { "BACKUP_ERROR", "Could not back up file {0}" },
            { "BACKUP_FILE", "The original file {0} has been copied to {1}" },
            { "UPDATE_FILE", "Updating file {0} ..." }, 
            { "ERROR_READ_FILE", "Error reading file {0}" },
            { "COMMAND", "command" },
            { "UPDATE_COMPLETE", "File {0} updated successfully" },
            { "COMMAND_COMPLETE", "Execution of {0} completed successfully" },
            { "START_COMMAND", "Starting execution: {0}" },

            { "CREATE_REPOS", "Creating the EM repository (this may take a while) ..." },
            { "DROP_REPOS", "Dropping the EM repository (this may take a while) ..." },
            { "CONFIG_DATA_UPLOAD_REPOS", "Uploading configuration data to the EM repository (this may take a while) ..." },
            { "ERROR_GET_VERSION", "Error getting the version from XML. The default version will be used" },
            { "ERROR_GET_HOSTNAME", "Error getting the host name" },
            { "START_OMS", "Starting Database Control (this may take a while) ..." },
            { "SECURE_DBC_START", "Securing Database Control (this may take a while) ..." },
            { "SECURE_DBC_SUCC", "Database Control secured successfully." },
            { "SECURE_DBC_RAC_SUCC", "Database Control secured successfully for node {0}." },
            { "DISPLAY_REPOS_URL", ">>>>>>>>>>> The Database Control URL is {0} <<<<<<<<<<<" },
            { "DBCONTROL_URL", "Enterprise Manager Database Control URL - {0}:" },          
            { "ERROR_CREATE_REPOS", "Error creating the repository" },
            { "CREATE_REPOS_SUCC", "Repository created successfully" },
            { "ERROR_DROP_REPOS", "Error dropping the repository" },
            { "DROP_REPOS_SUCC", "Repository dropped successfully" },
            { "ERROR_CONFIG_DATA_UPLOAD_REPOS", "Error uploading configuration data to the repository" },
            { "CONFIG_DATA_UPLOAD_SUCC", "Configuration data uploaded successfully" },
            { "ERROR_SET_AUTO_BACKUP", "Error setting up automatic backup" },
            { "SET_AUTO_BACKUP_SUCC", "Automatic backup job submitted successfully" },
            { "ERROR_START_OMS", "Error starting Database Control" },
            { "ERROR_STOP_OMS", "Error stopping Database Control" },
            { "ERROR_CANNOT_START_OMS", "Cannot start Database Control." },
            { "START_OMS_SUCC", "Database Control started successfully" },
            { "ERROR_DEPLOY_CLASSES", "Error deploying the EM classes. The EM deployment could not be completed." },
            { "DEPLOY_CLASSES_SUCC", "EM deployment completed successfully" },
            { "START_DEPLOY", "Deploying the EM classes ..." },
            { "ERROR_GETTING_HOSTNAME", "Error getting the host name of cluster node {0}. This node may not be configured correctly." },
            { "NO_NODE_LIST_FOUND", "No cluster nodes found while configuring the RAC database for EM" },
            { "NO_SID_FOUND", "No SID specified" },
            { "PROPAGATE_FILES", "Propagating {0} to the remote nodes ..." },
            { "ERROR_GETTING_LOCALNODE", "Error getting the local node of the cluster" },
            { "NO_PARAM_VALUE", "No value was set for the parameter {0}." },
            { "UPDATE_PROPS_NOT_SET", "The properties to update were not specified." },
            { "ERROR_INIT_SQLENGINE", "Error initializing the SQL connection. SQL operations cannot be performed" },
            { "ERROR_CENTRAL_SETUP", "Error configuring central management. This target will not be centrally managed" },
            { "CENTRAL_SETUP_SUCC", "Central management configured successfully" },
            { "NO_UNIQUE_DB_NAME", "Could not set the unique database name correctly" },
            { "INVALID_HOSTNAME", " Invalid host name {0}. The host name must not contain the underscore character (''_'')." },
            { "ERROR_UPDATE_CONFIG_FILES", "Error updating the required EM configuration files." },
            { "INCORRECT_USAGE", "Incorrect usage. Run 'emca -help' for more details." },
            { "ERROR_GETTING_ON_NODE", "Error getting {0} for node {1}" },
            { "REMOVE_DBMS_JOBS_SUC", "DBMS jobs removed successfully." },
            { "ERROR_REMOVE_DBMS_JOBS", "Could not remove the DBMS jobs." },
            { "ERROR_INCOMPLETE_EM_CONFIG", "Incomplete EM configuration found in file {0}." },
            { "EM_DB_CONTROL_ALREADY_CONFIGURED", "Database Control is already configured for the database {0}" },
            { "EM_CENTRAL_ALREADY_CONFIGURED", "The database {0} is already monitored by one or more central agents" },
            { "EM_DB_CONTROL_CONFIG_CHOSEN", "You have chosen to configure Database Control to manage the database {0}" },
            { "EM_CENTRAL_CONFIG_CHOSEN", "You have chosen the central agent {0} to monitor the database {1}" },
            { "REMOVE_EXISTING_CONFIG", "This will remove the existing configuration and default settings and perform a new configuration." },
            { "DB_CONTROL_MONITOR_EXISTING_TARGETS", "Database Control will monitor the existing targets" },
            { "CENTRAL_MONITOR_EXISTING_TARGETS", "Central agent {0} will monitor the existing targets" },
            { "INVALID_OH", "Invalid ORACLE_HOME." },
            { "EMCA_STARTED", "STARTED EMCA at" },
            { "EMCA_FINISHED", "FINISHED EMCA at" },
            { "ERROR_LOADING_PARAM_FILE", "Error loading the parameter file" },

            /* Prompts presented in the interview mode */
            { "INTERVIEW_INTRO", "Enter the following information:" }, 
            { "PARAMS_OPTIONS", "Parameters and Options" },
            { "PARAMETERS", "parameters" }, 
            { "FILENAME", "fileName" }, 
            { "PARAM_NAME_VALUE", "-paramName paramValue" },
            
            /* Specific prompts */
            { "DATABASE_INSTANCE_HOSTNAME", "Database instance host name" },
            { "ORACLE_HOSTNAME", "Local host name" },
            { "LISTENER_PORT", "Listener port number" },
            { "LISTENER_NAME", "Listener name" }, 
            { "LISTENER_OH", "Listener ORACLE_HOME" }, 
            { "DATABASE_SID", "Database SID" }, 
            { "CLUSTER_NAME", "Cluster name" }, 
            { "DATABASE_NAME", "Database name" },
            { "DATABASE_UNIQUE_NAME", "Database unique name" },
            { "NODE_NAME", "Node name" }, 
            { "ASM_NODE_LIST", "ASM node list [comma separated]" }, 
            { "ASM_SID_LIST", "ASM SID list [comma separated]" }, 
            { "NODE_LIST", "Database node list [comma separated]" },
            { "SID_LIST", "Database SID list [comma separated]" }, 
            { "SERVICE_NAME", "Service name" }, 
            { "DBC_NODE", "Database Control node name" },
            { "AGENT_SID_LIST", "Agent SID list [comma separated]" },
            { "EMAIL_ADD", "Email address for notifications" }, 
            { "EMAIL_GATEWAY", "Outgoing mail (SMTP) server for notifications" },
            { "SPECIFY_BACKUP_SCHEDULE", "Specify the automatic backup schedule (HH:MM)" },
            { "BACKUP_SCHEDULE", "Automatic backup schedule (HH:MM)" }, 
            { "YES", "YES" }, 
            { "NO", "NO" }, 
            { "yes", "yes" },
            { "no", "no" }, 
            { "BACKUP_HOST_USER", "Host user name for automatic backup" }, 
            { "BACKUP_USER_PASSWORD", "Host user password for automatic backup" },
            { "ASM_ORACLE_HOME", "ASM ORACLE_HOME" }, 
            { "ASM_SID", "ASM SID" }, 
            { "ASM_PORT", "ASM port" },
            { "ASM_USER_ROLE", "ASM user role" }, 
            { "ASM_USER_NAME", "ASM user name" }, 
            { "ASM_USER_PASSWORD", "ASM user password" },
            { "DBSNMP_PASSWORD", "Password for DBSNMP user" }, 
            { "SYSMAN_PASSWORD", "Password for SYSMAN user" },
            { "SYS_PASSWORD", "Password for SYS user" }, 
            { "AGENT_REGISTRATION_PWD", "Agent registration password" }, 
            { "DATABASE_ORACLE_HOME", "Database ORACLE_HOME" },
            { "EM_SRC_OH", "ORACLE_HOME of the database to be upgraded" },
            { "EM_RESTORE_OH", "ORACLE_HOME of the database to be restored" },
            { "DBCONTROL_HTTP_PORT", "Database Control HTTP port" }, 
            { "AGENT_PORT", "EM agent port" }, 
            { "RMI_PORT", "RMI port for Database Control" }, 
            { "JMS_PORT", "JMS port for Database Control" },
            { "EM_SWLIB_STAGE_LOC", "Software library location" },
            { "PORTS_FILE", "Path to a static file that specifies the ports to use (default: ${ORACLE_HOME}/install/staticports.ini)." },
            { "CONFIRMATION_INTRO", "You have specified the following settings" }, 
            { "CONFIRMATION_QUESTION", "Do you wish to continue?" },
            { "RECONFIGURATION_QUESTION", "Do you wish to reconfigure Database Control for the specified database?" },
            { "CENTRAL_RECONFIGURATION_QUESTION", "Do you wish to reconfigure the central agent management of this database?" },
            { "RECONFIGURATION_READY", "When you are ready to continue, press <Enter>" },
            
            /* Online help messages */
            { "HELP_GENERAL_FORMAT", "[operation] [mode] [dbType] [flags] [parameters]" }, 
            { "HELP_MSG", "prints this help message" },
            { "HELP_VERSION_MSG", "prints the version" }, 
            { "HELP_DBCONTROL_CONFIG", "configure Database Control for a database" },
            { "HELP_CENTRAL_AGENT_CONFIG", "configure central agent management" },
            { "HELP_DBC_CA_CONFIG", "configure both Database Control and central agent management" },
            { "HELP_DBCONTROL_DECONFIG", "deconfigure Database Control" },
            { "HELP_CENTRAL_AGENT_DECONFIG", "deconfigure central agent management" },
            { "HELP_DBC_CA_DECONFIG", "deconfigure both Database Control and central agent management" },
            { "HELP_ADD_INST", "configure EM for a new RAC instance" }, 
            { "HELP_DEL_INST", "deconfigure EM for a specified RAC instance" }, 
            { "HELP_REASSIGN_DBC_PORTS", "explicitly reassign Database Control ports" },
            { "HELP_DBC_DEPLOY_RAC_DB", "reconfigure the RAC Database Control deployment" },
            { "HELP_UPGRADE_EM", "upgrade an earlier version of the EM configuration to the current version" },
            { "HELP_RESTORE_EM", "restore the current version of the EM configuration to an earlier version " }, 
            { "HELP_DISPLAY_CONFIG_MODE", "display information about the RAC Database Control configuration" },
            { "HELP_MIGRATE_MODE_DBC_TO_CA", "migrate the EM configuration from Database Control to central agent" },
            { "HELP_MIGRATE_MODE_CA_TO_DBC", "migrate the EM configuration from central agent to Database Control" },
            { "HELP_DB_OPTION", "perform the configuration operation for a database (including databases that use ASM)" },
            { "HELP_ASM_OPTION", "perform the configuration operation for an ASM-only instance" },
            { "HELP_DB_ASM_OPTION", "perform the upgrade/restore operation for a database and an ASM instance" },
            { "HELP_REPOS_CREATE", "create a new Database Control repository" },
            { "HELP_REPOS_DROP", "drop the current Database Control repository" },
            { "HELP_REPOS_RECREATE", "drop the current Database Control repository and create a new one" },
            { "HELP_CLUSTER_OPTION", "perform the configuration operation for a RAC database" },
            { "HELP_SILENT_OPTION", "perform the configuration operation without prompting for parameters" },
            { "HELP_BACKUP_OPTION", "configure automatic backup for a database" },
            { "SINGLE_INST_PARAMS", "Parameters for single instance databases" },
            { "CLUSTER_PARAMS", "Additional parameters for cluster databases" },

            /* Miscellaneous strings */
            { "EM_CONFIG_SUCCESS", "Enterprise Manager configuration completed successfully" },
            { "EM_CONFIG_FAILURE", "Could not complete the configuration." },
            { "REFER_LOG_FILE", "Refer to the log file at {0} for more details." }, 
            { "OPERATION_LOGGED_AT", "This operation is being logged at {0}." },
            { "ERROR_READING_INPUT", "Error reading the input" }, 
            { "ERROR_READING_PASSWORD", "Error reading the password" },
            { "OPTIONAL", "optional" }, 
            { "ERROR_INSTANTIATING_EM_CONFIG", "Error instantiating the EM configuration files" },
            { "ERROR_INSTANTIATING_OC4J_CONFIG", "Error instantiating the OC4J configuration files" },
            { "ERROR_GETTING_FREE_PORTS", "Could not allocate port(s) in the specified range(s) for the following process(es): {0}" },
            { "PORT_IN_USE", "The specified port {0} is already in use." }, 
            { "PORTS_STILL_IN_USE", "The following ports are already in use: {0}." },
            { "ERROR_UPDATE", "Error updating {0}" }, 
            { "COPY_OC4J_FILES_START", "Copying the OC4J configuration files from {0} to {1}" },
            { "COPY_OC4J_FILES_FINISH", "Finished copying the OC4J configuration files" },
            { "ERROR_COPY_OC4J_FILES", "Error copying the OC4J configuration files from {0} to {1}" },
            { "ERROR_CREATE_OC4J_SUBIDRS", "Error creating the OC4J subdirectories under {0}" },
            { "ERROR_PARSE_XML", "Error parsing XML file {0}" }, 
            { "ERROR_RUNNING", "Error running {0}" },
            { "ERROR_INVALID_NODE_SID_SPECIFIED", "Invalid node ({0}) or invalid SID ({1}) specified." },
            { "ERROR_DBC_CONFIGURED_ON_NODE", "Database Control is already running on node {0}" },
            { "ERROR_CENTRAL_AGENT_ALREADY_CONFIGURED", "The database is already managed by a central agent" },
            { "ERROR_CENTRAL_AGENT_NOT_CONFIGURED", "The database is not managed by any central agent" },
            { "ERROR_DBCONTROL_ALREADY_CONFIGURED", "Database Control is already configured for the database" },
            { "MIGRATE_AGENT_COLLECTIONS", "Migrating the agent collections" },
            { "SUCCESS_MIGRATING_COLLECTIONS", "Collections migrated successfully" },
            { "ERROR_MIGRATING_COLLECTIONS", "Could not migrate the collections" },

            { "STOP_OMS", "Stopping Database Control (this may take a while) ..." },
            { "REGISTER_CENTRAL_AGENT", "Registering target(s) with the central agent(s) (this may take a while) ..." },
            { "UNREGISTER_CENTRAL_AGENT", "Unregistering target(s) from the central agent(s) (this may take a while) ..." },
            { "ERROR_RETRIEVING_LISTENER", "Error getting the listener for {0}" },
            { "ERROR_LISTENER_NOT_UP","The listener is not up. Start the listener and run the EM Configuration Assistant again." },
            { "ERROR_RETRIEVING_VIP", "Error getting the VIP for {0}" },
            { "CENTRAL_AGENT_HOME", "Central agent home" }, 
            { "ERROR_REPOS_EXISTS", "The repository already exists." },
            { "ERROR_REPOS_DOESNOT_EXIST", "The repository does not exist." },
            { "ERROR_REPOS_INCORRECT_COMPS", "Incorrect number of EM components in the repository." },
            { "ERROR_SHARED_POOL_SIZE", "\"shared_pool_size\" must be greater than or equal to 80 MB." },
            { "ERROR_JOB_QUEUE", "\"job_queue_processes\" must be greater than or equal to 1." },
            { "ERROR_DB_RECOVERY_FILE_DEST", "\"db_recovery_file_dest\" does not exist." },
            { "ERROR_DB_RECOVERY_FILE_SIZE", "\"db_recovery_file_dest_size\" must be greater than 0." },
            { "ERROR_RUN_EMCA", "Fix the error(s) and run the EM Configuration Assistant again in standalone mode." },
            { "ERROR_DECONFIGURE_DB", "Error deconfiguring EM for database {0}." },
            { "ERROR_UPDATE_NODE", "Error updating the EM configuration for node {0}" },
            { "ERROR_EM_NOT_CONFIGURED_RAC", "EM is not configured for this cluster. No EM-specific actions can be performed." },
            { "ERROR_EM_NOT_CONFIGURED", "EM is not configured for this database. No EM-specific actions can be performed." },
            { "ERROR_DB_CONTROL_NOT_CONFIGURED", "Database Control is not configured for this database." },
            { "EM_HTTP_PORT", "Enterprise Manager Console HTTP Port ({0})" },
            { "EM_AGENT_PORT", "Enterprise Manager Agent Port ({0})" }, 
            { "VERSION", "EM Configuration Assistant, Version {0} Production" },
            { "COPYRIGHT", "Copyright (c) {0}, {1}, Oracle.  All rights reserved.\n" },
            { "INVALID_INPUT", "Invalid input." },
            { "INVALID_PASSWORD", "Invalid user name/password." },
            { "INVALID_NUMBER", "Invalid number." },
            { "INVALID_EMAIL", "Invalid email address." }, 
            { "INVALID_MAIL_GATEWAY", "Invalid SMTP server." }, 
            { "INVALID_PORT", "Invalid port." },
            { "INVALID_PARAM_VALUE", "Invalid value {0} for parameter {1}" }, 
            { "DATABASE_UNAVAILABLE", "The database instance is unavailable." }, 
            { "DATE", "date" },
            { "SELECTED_DB_CONSOLE", "You have chosen to configure Database Control to manage the specified database. This will undo the existing Enterprise Manager configuration." },
            { "SELECTED_CENTRAL_AGENT", "You have chosen to configure the specified central agent to monitor this database. This will remove the existing Enterprise Manager configuration." },
            { "EM_DECONFIG_SUCCESS", "Enterprise Manager deconfigured successfully." },
            { "CENTRAL_RAC_WINDOWS_NOT_SUPPORTED", "Configuring a central agent through this utility for RAC databases on Windows is not supported in this release." },
            { "RELOAD_AGENT_ON_NODES", "For the changes to take effect in Enterprise Manager, reload the agents in the following Oracle homes on the hosts of the cluster: {0}" },
            { "HOST", "Host" }, 
            { "UNLOCK_ACCOUNTS_FAILURE", "Could not unlock all EM-related accounts" }, 
            { "ERROR_DETERMINING_NODELIST", "Error determining the nodes associated with cluster database {0}." },
            { "ERROR_INIT_EMCA_LOG_SETTING", "Error initializing the EMCA logger settings. The default settings will be used." },
            { "EMCA_LOG_PROPERTY_FILE_NOT_FOUND", "The property file {0}, which is needed to initialize the EMCA logger, was not found. The default settings will be used." },
            { "ERROR_INVALID_LOG_DIR", "Invalid log directory {0} specified. Messages will not be logged in this directory." },
            { "ERROR_ADDING_LOG_FILE", "Could not add log file {0}. Messages will not be logged in this file." }, 
            { "CANNOT_DELETE_NODE_FROM_SAME_NODE", "EM cannot be deconfigured for a RAC instance from the same node on which the instance resides." },
            { "CANNOT_ADD_NODE_FROM_SAME_NODE", "EM cannot be configured for a RAC instance from the same node on which the instance resides." }, 
            { "DBC_SHORTCUT_CREATION_SUCCESS", "Database Control shortcut created successfully" }, 
            { "DBC_SHORTCUT_CREATION_FAILURE", "Cannot create the Database Control shortcut" },
            { "DBC_SHORTCUT_REMOVAL_SUCCESS", "Database Control shortcut removed successfully" },
            { "DBC_SHORTCUT_REMOVAL_FAILURE", "Cannot remove the Database Control shortcut" }, 
            { "EMCA_PROP_FILE_NOT_FOUND", "The EMCA property file {0} was not found. Default values will be used." }, 
            { "FAILED_TO_CREATE_SERVICE_ON_WINDOWS", "Could not create the services and registry entries on Windows" }, 
            { "SET_NULL_VALUE", "Attempt to set {0} to a null value" },
            { "INVALID_DECONFIGURE_DB", "Invalid database specified for deconfiguration: {0}" }, 
            { "INVALID_NODE", "Invalid node specified: {0}" }, 
            { "INVALID_SID", "Invalid SID specified: {0}" },
            { "INVALID_DB", "Invalid database specified: {0}" }, 
            { "FLAG_NOT_SET", "Flag {0} not set" }, { "ERROR_RETRIEVE_EXISTING_PORTS", "Error getting the existing Database Control ports." },
            { "ERROR_UNREGISTER_CENTRAL_AGENT", "Error unregistering the database targets from the central agent(s)." },
            { "SUCCESS_UNREGISTER_CENTRAL_AGENT", "Database targets unregistered successfully from the central agent(s)." },
            { "ERROR_REGISTER_CENTRAL_AGENT", "Error registering the database targets with the central agent(s)." },
            { "SUCCESS_REGISTER_CENTRAL_AGENT", "Database targets registered successfully with the central agent(s)." },
            { "ERROR_UPDATE_AGENT_CONFIG_FILES", "Error updating the agent configuration files." },
            { "ERROR_REPOSITORY_NOT_UPGRADED", "The Database Control repository has not been upgraded to the current version: {0}." },
            { "ERROR_RETRIEVE_EXISTING_VALUES", "Error getting the existing EM configuration values." },
            { "ERROR_UPGRADE_EM_CONFIG", "Error upgrading the EM configuration to the latest version." },
            { "ERROR_UPDATE_TARGETS", "Error updating the EM targets." },
            { "ERROR_MERGING_FILES", "Error merging the configuration files." },
            { "ERROR_INPLACE_RAC_UPGRADE_NOT_SUPPORTED", "In-place upgrade of Enterprise Manager for RAC databases is not supported in this release." },
            { "ERROR_INPLACE_RESTORE_NOT_SUPPORTED", "In-place restore of Enterprise Manager is not supported in this release." },            
            { "ERROR_RESTORE_EM_CONFIG", "Error restoring the EM configuration to an earlier version." },
            { "CURRENT_CONFIGURATION", "****************  Current Configuration  ****************" },
            { "WARNING", "************************  WARNING  ************************" },
            { "END_WARNING", "***********************************************************" },
            { "INSTANCE", " INSTANCE " }, 
            { "NODE", "   NODE   " },
            { "DBCONTROL_UPLOAD_HOST", "DBCONTROL_UPLOAD_HOST" }, 
            { "NOT_CONFIGURED", "<not configured>" },
            { "NODE_MAY_BE_DOWN","The node may be down. The information is based on local copies of the file." },
            { "SUCC_SECURE_EMKEY", "The management repository has been placed in secure mode, in which Enterprise Manager data will be encrypted. The encryption key has been placed in the file {0}. Make sure this file is backed up, because the encrypted data will become unusable if this file is lost. " },
            { "SUCC_REMOVE_EMKEY", "The EM key was removed successfully from the management repository. " },
            { "EMKEY_NOT_IN_REPOS", "The EM key was not found in the management repository. Copying the EM key to the management repository. " },
            { "ERROR_SECURE_EMKEY", "Could not remove the EM key from the management repository." },
            { "ERROR_COPY_EMKEY_TO_REPOS", "Error copying the EM key to the management repository. The EM key is not configured properly or is corrupted in the file system, and does not exist in the management repository. To correct the problem:\n  \n 1) Copy the file emkey.ora from another OMS or backup machine to {0}/sysman/config and run the following commands:\n \n i) {0}/bin/emctl config emkey -emkeyfile {0}/sysman/config/emkey.ora  -force \n \n ii) {0}/bin/emctl  config emkey -copy_to_repos \n \n iii) Run the EM Configuration Assistant again \n \n 2) If emkey.ora is not available from a backup, run {0}/bin/emca with the option -repos create. \n " },
            { "SUCC_COPY_EMKEY_TO_REPOS", "The EM key was copied successfully to the management repository." },
            { "ERROR_SECURE_DBCONTROL", "Error securing Database Control" },
            { "SUCC_SECURE_DBC", "Database Control secured successfully" },
            { "SOFTWARE_LIB_ALREADY_CONFIGURED", "The software library is already configured." },
            { "IGNORE_EM_SWLIB_STAGE_LOC", " EM_SWLIB_STAGE_LOC (value) will be ignored." },
            { "ERROR_CONFIGURING_SOFTWARE_LIBRARY", "Could not configure the software library. The provisioning archives will not be deployed. " },
            { "ERROR_CONFIGURING_SOFTWARE_LIBRARY_RAC", " Location {0} is not shared. Could not configure the software library. The provisioning archives will not be deployed. " },
            { "CONFIGURING_SOFTWARE_LIBRARY_SUCC", "Software library configured successfully." },
            { "PAR_DEPLOY", "Deploying the provisioning archives ..." },
            { "PAR_DEPLOY_SUCC", "Provisioning archives deployed successfully." },
            { "ERROR_PAR_DEPLOY", "Could not deploy the provisioning archives." },
            { "NODES_UNAVAILABLE", "The following cluster nodes are not available: {0}" },
            { "NO_PERFORM_OP_ON_INSTS", "The requested operation will not be performed for the following instances: {0}." },
            { "EM_CONFIG_COMPLETE", "The Enterprise Manager Database Control configuration is complete. Run the following commands on the host: {0}. {1}" },
            { "SET_ENV_VARIABLE", "{0} Set the environment variable {1} to {2}" },
            { "EM_SECURE_DBC_RAC_FAILED", "Error securing Database Control. Database Control has not been brought up on nodes {0}. Run the following commands on the nodes: {0}. \n \n 1) Set the environment variable ORACLE_SID to {1} \n 2) {2} config emkey -repos -sysman_pwd < {3} > -host <node> -sid < {1} > \n 3) {2} secure dbconsole -sysman_pwd < {3} > -host <node> -sid < {1} > \n 4) {2} start dbconsole \n \n To secure the EM key, run {2} config emkey -remove_from_repos -sysman_pwd < {3} >" },
            { "EM_SECURE_DBC_RAC_FAIL", "Error securing Database Control for node {0}." },
            { "EXECUTE", "{0} Run {1}" },
            { "EM_SECURE_DBC_SI_FAIL", "Error securing Database Control." },
            { "EM_SECURE_DBC_SI_FAILED", "Error securing Database Control. Database Control has been brought up in non-secure mode. To secure Database Control, run the following commands: \n \n 1) Set the environment variable ORACLE_SID to {0} \n 2) {1} stop dbconsole \n 3) {1} config emkey -repos -sysman_pwd < {2} >  \n 4) {1} secure dbconsole -sysman_pwd < {2} >  \n 5) {1} start dbconsole \n \n To secure the EM key, run {1} config emkey -remove_from_repos -sysman_pwd < {2} >" },
            { "CONFIG_EMKEY_SI_FAIL", "Could not configure the EM key." },
            { "CONFIG_EMKEY_RAC_FAIL", "Could not configure the EM key for node {0}." },
            { "MOVE_ERROR", "Error moving directory {0} on node {1}. Make sure that the state directories of the Oracle home {2} are accessible on every node and not in use." }
    };

    /**
     * ListResourceBundle reads this table the first time a key is looked up. Every key and every
     * value must be non-null, or that lookup throws a NullPointerException. Keys are
     * case-sensitive, so "YES" and "yes" are separate entries. Texts with {0}, {1} and so on are
     * MessageFormat patterns whose numbers match the arguments passed with the key. In such a
     * pattern a doubled quote prints as one quote, so INVALID_HOSTNAME prints ('_'). A lone quote
     * starts a quoted run instead, so a pattern such as INCORRECT_USAGE would lose the quotes
     * around 'emca -help' if it were passed through MessageFormat.
     */
    @Override
    protected Object[][] getContents()
    {
        return resources;
    }

    /**
     * Returns the cached EMCA bundle for the default locale, loading it on first use;
     * null if it cannot be loaded.
     */
    public static ResourceBundle getResBundle()
    {
        // After the first successful load, this branch answers every later call. The locale is
        // therefore fixed by the default in force at that load, and a later Locale.setDefault does
        // not change the bundle callers receive. The field has package access and is not final, so
        // code in the same package can set it to null to force a new lookup.
        if (ms_rbBundle != null)
        {
            // Each caller gets the identical cached object here, with no new lookup and no locale
            // check.
            return ms_rbBundle;
        }
        // ResourceBundle.getBundle throws MissingResourceException, an unchecked exception, when
        // it finds no bundle for the name among the locale's candidates. Catching Exception turns
        // that failure, and any other failure during loading, into a null result instead of an
        // exception that reaches the caller.
        try
        {
            // The lookup uses the base name, so the locale chooses the variant. For example, a
            // default of de_DE tries EMCAResourceBundle_de_DE, then EMCAResourceBundle_de, and so
            // on down the candidate list ending with this base bundle, which also serves English
            // and every locale without a translation. ResourceBundle keeps its own cache as well,
            // so repeated lookups for the same name and locale normally return the same object.
            ms_rbBundle = ResourceBundle.getBundle("oracle.sysman.emcp.resource.EMCAResourceBundle", Locale.getDefault());
        }
        catch (Exception e)
        {
            // Clearing the field keeps a failure from being cached in place of a bundle. Every
            // caller must therefore check for null before calling getString or getObject on the
            // result, or that call fails with a NullPointerException.
            ms_rbBundle = null;
        }
        // The field now holds either the bundle just loaded or null after a failure, and the
        // caller receives exactly that value.
        return ms_rbBundle;
    }
}
