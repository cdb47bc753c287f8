/*
 * Supplies the German texts for the message keys of the EMCA configuration tool, and provides a
 * static accessor that loads and caches a bundle for the JVM's default locale. ListResourceBundle
 * calls getContents to get the key/value table and answers getString and getKeys lookups from it.
 * getResBundle asks ResourceBundle.getBundle for the family whose base name is EMCAResourceBundle
 * in this package. When the default locale's language is German, that lookup resolves to this
 * class; otherwise it resolves to another member of the family. The only shared state is the
 * static ms_rbBundle cache, which getResBundle fills; callers need no setup but must handle a null
 * result.
 */
package oracle.sysman.emcp.resource;

import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * German message resource bundle for EMCA.
 */

public class EMCAResourceBundle_de extends ListResourceBundle
{
    /**
     * Process-wide cache for getResBundle, shared by every caller because it is static. It holds
     * null both before the first lookup and after a failed one. getResBundle treats null as not
     * loaded yet, so a failure is never remembered and the next call tries again. The field is
     * neither private nor final, so code in the same package can read it directly or set it back
     * to null. Doing so makes the next getResBundle call redo the lookup, for example after
     * Locale.setDefault has changed; until then, the bundle chosen by the first successful call is
     * kept.
     */
    static ResourceBundle ms_rbBundle = null;

    /**
     * Message keys and their German texts.
     */
    final static Object resources[][] = { 
            /* File messages */
            { "CREATE_DIR", "Verzeichnis {0} erstellen" }, 
            { "DELETING_FILE", "Datei {0} wird gelöscht" },
            { "COPYING_FILE", "Datei {0} wird in {1} kopiert" }, 
            { "ERROR_WRITE_FILE", "Fehler beim Schreiben von Datei {0}" },
            { "COMPLETE_COPYING_FILE", "Kopieren von Datei {0} in {1} abgeschlossen" }, 
            { "FILE_NOT_EXIST", "Datei/Verzeichnis {0} ist nicht vorhanden" },
            { "CANNOT_READ_FILE", "Datei {0} kann nicht gelesen werden" },
            { "DELETING_DIRECTORY", "Verzeichnis {0} wird gelöscht" },
            { "FILE_EXISTS_NOT_COPIED", "Datei {0} ist bereits vorhanden. Datei wurde nicht kopiert." },
            { "EXPAND_WILDCARD", "Fehler beim Einblenden von Spezifikation mit Platzhalterzeichen: {0} " },
            { "BACKUP_ERROR", "Datei {0} konnte nicht gesichert werden" },
            { "BACKUP_FILE", "Die Originaldatei {0} wurde in {1} kopiert" },
            { "UPDATE_FILE", "Datei {0} wird aktualisiert ..." }, 
            { "ERROR_READ_FILE", "Fehler beim Lesen der Datei {0}" },
            { "COMMAND", "Befehl" },
            { "UPDATE_COMPLETE", "Datei {0} erfolgreich aktualisiert" },
            { "COMMAND_COMPLETE", "Ausführung von {0} erfolgreich abgeschlossen" },
            { "START_COMMAND", "Ausführung wird gestartet: {0}" },

            { "CREATE_REPOS", "Das EM-Repository wird erstellt (dies kann etwas länger dauern)..." },
            { "DROP_REPOS", "Das EM-Repository wird gelöscht (dies kann etwas länger dauern)..." },
            { "CONFIG_DATA_UPLOAD_REPOS", "Konfigurationsdaten werden in das EM-Repository hochgeladen (dies kann etwas länger dauern) ..." },
            { "ERROR_GET_VERSION", "Fehler beim Einlesen von Version aus XML. Die Standardversion wird verwendet" },
            { "ERROR_GET_HOSTNAME", "Fehler beim Abrufen des Host-Namens" },
            { "START_OMS", "Database Control wird gestartet  (dies kann etwas länger dauern) ..." },
            { "SECURE_DBC_START", "Database Control wird gesichert (dies kann etwas länger dauern) ..." },
            { "SECURE_DBC_SUCC", "Sichern von Database Control erfolgreich abgeschlossen." },
            { "SECURE_DBC_RAC_SUCC", "Sichern von Database Control für Knoten {0} erfolgreich abgeschlossen." },
            { "DISPLAY_REPOS_URL", ">>>>>>>>>>> Der Database Control-URL ist {0} <<<<<<<<<<<" },
            { "DBCONTROL_URL", "Enterprise Manager Database Control-URL - {0}:" },          
            { "ERROR_CREATE_REPOS", "Fehler beim Erstellen des Repositorys" },
            { "CREATE_REPOS_SUCC", "Repository erfolgreich erstellt" },
            { "ERROR_DROP_REPOS", "Fehler beim Löschen des Repositorys" },
            { "DROP_REPOS_SUCC", "Repository erfolgreich gelöscht" },
            { "ERROR_CONFIG_DATA_UPLOAD_REPOS", "Fehler beim Hochladen von Konfigurationsdaten in das Repository" },
            { "CONFIG_DATA_UPLOAD_SUCC", "Konfigurationsdaten wurden erfolgreich hochgeladen" },
            { "ERROR_SET_AUTO_BACKUP", "Fehler beim Einrichten des automatischen Backups" },
            { "SET_AUTO_BACKUP_SUCC", "Automatischer Backup-Job erfolgreich weitergeleitet" },
            { "ERROR_START_OMS", "Fehler beim Starten von Database Control" },
            { "ERROR_STOP_OMS", "Fehler beim Stoppen von Database Control" },
            { "ERROR_CANNOT_START_OMS", "Database Control kann nicht gestartet werden.." },
            { "START_OMS_SUCC", "Database Control erfolgreich gestartet" },
            { "ERROR_DEPLOY_CLASSES", "Fehler bei Bereitstellung von EM-Klassen. EM-Deployment konnte nicht erfolgreich abgeschlossen werden." },
            { "DEPLOY_CLASSES_SUCC", "EM-Deployment erfolgreich abgeschlossen" },
            { "START_DEPLOY", "EM-Klassen werden bereitgestellt..." },
            { "ERROR_GETTING_HOSTNAME", "Fehler beim Abrufen des Host-Namens aus dem Cluster-Knoten {0}. Dieser Knoten ist möglicherweise nicht richtig konfiguriert." },
            { "NO_NODE_LIST_FOUND", "Keine Cluster-Knoten beim Konfigurieren der RAC-Datenbank für EM gefunden" },
            { "NO_SID_FOUND", "Keine SID angegeben" },
            { "PROPAGATE_FILES", "{0} wird an Remote-Knoten weitergeleitet ..." },
            { "ERROR_GETTING_LOCALNODE", "Fehler beim Abrufen des lokalen Knotens für das Cluster" },
            { "NO_PARAM_VALUE", "Für den Parameter {0} wurde kein Wert festgelegt." },
            { "UPDATE_PROPS_NOT_SET", "Zu aktualisierende Eigenschaften nicht angegeben." },
            { "ERROR_INIT_SQLENGINE", "Fehler beim Initialisieren der SQL-Verbindung. SQL-Vorgänge können nicht ausgeführt werden" },
            { "ERROR_CENTRAL_SETUP", "Fehler beim Konfigurieren der zentralen Verwaltung. Dieses Ziel wird nicht zentral verwaltet" },
            { "CENTRAL_SETUP_SUCC", "Konfiguration der zentralen Verwaltung erfolgreich abgeschlossen" },
            { "NO_UNIQUE_DB_NAME", "Eindeutiger Datenbankname konnte nicht richtig festgelegt werden" },
            { "INVALID_HOSTNAME", " Ungültiger Host-Name {0}. Host-Name darf keinen Unterstrich (''_'') enthalten." },
            { "ERROR_UPDATE_CONFIG_FILES", "Fehler beim Aktualisieren der erforderlichen EM-Konfigurationsdateien." },
            { "INCORRECT_USAGE", "Falsche Verwendung. Führen Sie 'emca -help' für weitere Einzelheiten aus." },
            { "ERROR_GETTING_ON_NODE", "Fehler beim Abrufen von {0} für Knoten {1}" },
            { "REMOVE_DBMS_JOBS_SUC", "DBMS-Jobs erfolgreich entfernt." },
            { "ERROR_REMOVE_DBMS_JOBS", "DBMS-Jobs können nicht entfernt werden." },
            { "ERROR_INCOMPLETE_EM_CONFIG", "Unvollständige EM-Konfiguration in Datei {0} ermittelt." },
            { "EM_DB_CONTROL_ALREADY_CONFIGURED", "Database Control ist schon für die Datenbank {0} konfiguriert" },
            { "EM_CENTRAL_ALREADY_CONFIGURED", "Die Datenbank {0} wird schon von Central Agent(s) überwacht" },
            { "EM_DB_CONTROL_CONFIG_CHOSEN", "Sie haben beschlossen, Database Control zur Verwaltung der Datenbank {0} zu konfigurieren" },
            { "EM_CENTRAL_CONFIG_CHOSEN", "Sie haben den Central Agent {0} zur Überwachung der Datenbank {1} gewählt" },
            { "REMOVE_EXISTING_CONFIG", "Dadurch werden die bestehende Konfiguration und die Standardeinstellungen entfernt und wird eine neue Konfiguration vorgenommen." },
            { "DB_CONTROL_MONITOR_EXISTING_TARGETS", "Database Control überwacht die bestehenden Ziele" },
            { "CENTRAL_MONITOR_EXISTING_TARGETS", "Central Agent {0} überwacht die bestehenden Ziele" },
            { "INVALID_OH", "Ungültiges ORACLE_HOME." },
            { "EMCA_STARTED", "STARTED EMCA um" },
            { "EMCA_FINISHED", "FINISHED EMCA um" },
            { "ERROR_LOADING_PARAM_FILE", "Fehler beim Laden der Parameterdatei" },

            /* Prompts presented in the interview mode */
            { "INTERVIEW_INTRO", "Geben Sie folgende Informationen ein:" }, 
            { "PARAMS_OPTIONS", "Parameter und Optionen" },
            { "PARAMETERS", "Parameter" }, 
            { "FILENAME", "fileName" }, 
            { "PARAM_NAME_VALUE", "-paramName paramValue" },
            
            /* Specific prompts */
            { "DATABASE_INSTANCE_HOSTNAME", "Host-Name der Datenbank-Instance" },
            { "ORACLE_HOSTNAME", "Lokaler Host-Name" },
            { "LISTENER_PORT", "Listener-Port-Nummer" },
            { "LISTENER_NAME", "Listener-Name" }, 
            { "LISTENER_OH", "Listener ORACLE_HOME" }, 
            { "DATABASE_SID", "Datenbank-SID" }, 
            { "CLUSTER_NAME", "Cluster-Name" }, 
            { "DATABASE_NAME", "Datenbankname" },
            { "DATABASE_UNIQUE_NAME", "Eindeutiger Datenbankname" },
            { "NODE_NAME", "Knotenname" }, 
            { "ASM_NODE_LIST", "ASM-Knotenliste [durch Komma getrennt]" }, 
            { "ASM_SID_LIST", "ASM-SID-Liste [durch Komma getrennt]" }, 
            { "NODE_LIST", "Datenbank-Knotenliste [durch Komma getrennt]" },
            { "SID_LIST", "Datenbank-SID-Liste [durch Komma getrennt]" }, 
            { "SERVICE_NAME", "Service-Name" }, 
            { "DBC_NODE", "Database Control-Knotenname" },
            { "AGENT_SID_LIST", "Agent-SID-Liste [durch Komma getrennt]" },
            { "EMAIL_ADD", "E-Mail-Adresse für Benachrichtigungen" }, 
            { "EMAIL_GATEWAY", "Server für ausgehende Mails (SMTP-Server) für Benachrichtigungen" },
            { "SPECIFY_BACKUP_SCHEDULE", "Ausführungsplan für automatisches Backup angeben (HH:MM)" },
            { "BACKUP_SCHEDULE", "Ausführungsplan für automatisches Backup (HH:MM)" }, 
            { "YES", "YES" }, 
            { "NO", "NO" }, 
            { "yes", "ja" },
            { "no", "nein" }, 
            { "BACKUP_HOST_USER", "Host-Benutzername für automatisches Backup" }, 
            { "BACKUP_USER_PASSWORD", "Host-Benutzerkennwort für automatisches Backup" },
            { "ASM_ORACLE_HOME", "ASM ORACLE_HOME" }, 
            { "ASM_SID", "ASM SID" }, 
            { "ASM_PORT", "ASM-Port" },
            { "ASM_USER_ROLE", "ASM-Benutzerrolle" }, 
            { "ASM_USER_NAME", "ASM-Benutzername" }, 
            { "ASM_USER_PASSWORD", "ASM-Benutzerkennwort" },
            { "DBSNMP_PASSWORD", "Kennwort für DBSNMP-Benutzer" }, 
            { "SYSMAN_PASSWORD", "Kennwort für SYSMAN-Benutzer" },
            { "SYS_PASSWORD", "Kennwort für SYS-Benutzer" }, 
            { "AGENT_REGISTRATION_PWD", "Kennwort für Agent-Registrierung" }, 
            { "DATABASE_ORACLE_HOME", "ORACLE_HOME von Datenbank" },
            { "EM_SRC_OH", "ORACLE_HOME für die Datenbank, für die ein Upgrade ausgeführt werden soll" },
            { "EM_RESTORE_OH", "ORACLE_HOME für die Datenbank, die zurückgeschrieben werden soll" },
            { "DBCONTROL_HTTP_PORT", "Database Control HTTP-Port" }, 
            { "AGENT_PORT", "EM-Agent-Port" }, 
            { "RMI_PORT", "RMI-Port für Database Control" }, 
            { "JMS_PORT", "JMS-Port für Database Control" },
            { "EM_SWLIB_STAGE_LOC", "Speicherort der Software Library" },
            { "PORTS_FILE", "Pfad zu einer statischen Datei, in der die zu benutzenden Ports angegeben werden (Standardwert: ${ORACLE_HOME}/install/staticports.ini)." },
            { "CONFIRMATION_INTRO", "Sie haben die folgenden Einstellungen angegeben" }, 
            { "CONFIRMATION_QUESTION", "Möchten Sie fortfahren?" },
            { "RECONFIGURATION_QUESTION", "Möchten Sie Database Control für die angegebene Datenbank neu konfigurieren?" },
            { "CENTRAL_RECONFIGURATION_QUESTION", "Möchten Sie die Verwaltung dieser Datenbank durch den Central Agent neu konfigurieren?" },
            { "RECONFIGURATION_READY", "Wenn Sie bereit sind, drücken Sie die <Eingabetaste>" },
            
            /* Online help messages */
            { "HELP_GENERAL_FORMAT", "[operation] [mode] [dbType] [flags] [parameters]" }, 
            { "HELP_MSG", "Druckt diese Hilfemeldung aus" },
            { "HELP_VERSION_MSG", "Druckt die Version aus" }, 
            { "HELP_DBCONTROL_CONFIG", "Database Control für eine Datenbank konfigurieren" },
            { "HELP_CENTRAL_AGENT_CONFIG", "Verwaltung von Central Agent konfigurieren" },
            { "HELP_DBC_CA_CONFIG", "Database Control und Verwaltung von Central Agent konfigurieren" },
            { "HELP_DBCONTROL_DECONFIG", "Database Control dekonfigurieren" },
            { "HELP_CENTRAL_AGENT_DECONFIG", "Verwaltung von Central Agent dekonfigurieren" },
            { "HELP_DBC_CA_DECONFIG", "Database Control und Verwaltung von Central Agent dekonfigurieren" },
            { "HELP_ADD_INST", "EM für eine neue RAC-Datenbank konfigurieren" }, 
            { "HELP_DEL_INST", "EM für eine angegebene RAC-Datenbank dekonfigurieren" }, 
            { "HELP_REASSIGN_DBC_PORTS", "Database Control-Ports explizit neu zuweisen" },
            { "HELP_DBC_DEPLOY_RAC_DB", "rekonfiguriert Deployment von RAC Database Control" },
            { "HELP_UPGRADE_EM", "Führt ein Ugrade einer früheren Version der EM-Konfiguration auf die aktuelle Version aus" },
            { "HELP_RESTORE_EM", "Schreibt die aktuelle Version der EM-Konfiguration auf eine frühere Version zurück " }, 
            { "HELP_DISPLAY_CONFIG_MODE", "zeigt Informationen über die Konfiguration von RAC Database Control an" },
            { "HELP_MIGRATE_MODE_DBC_TO_CA", "migriert EM-Konfiguration von Database Control zu Central Agent" },
            { "HELP_MIGRATE_MODE_CA_TO_DBC", "migriert EM-Konfiguration von Central Agent zu Database Control" },
            { "HELP_DB_OPTION", "Konfigurationsvorgang für eine Datenbank ausführen (einschließlich Datenbanken, die ASM verwenden)" },
            { "HELP_ASM_OPTION", "Konfigurationsvorgang für Nur-ASM-Instance ausführen" },
            { "HELP_DB_ASM_OPTION", "Upgrade/Zurückschreiben-Vorgang für eine Datenbank und eine ASM-Instance ausführen" },
            { "HELP_REPOS_CREATE", "Neues Database Control Repository erstellen" },
            { "HELP_REPOS_DROP", "Aktuelles Database Control Repository löschen" },
            { "HELP_REPOS_RECREATE", "Aktuelles Database Control Repository löschen und neues Repository erstellen" },
            { "HELP_CLUSTER_OPTION", "Konfigurationsvorgang für eine RAC-Datenbank ausführen" },
            { "HELP_SILENT_OPTION", "Konfigurationsvorgang ausführen, ohne die Eingabe von Parametern anzufordern" },
            { "HELP_BACKUP_OPTION", "Automatisches Backup für eine Datenbank konfigurieren" },
            { "SINGLE_INST_PARAMS", "Parameter für Single Instance-Datenbanken" },
            { "CLUSTER_PARAMS", "Zusätzliche Parameter für Cluster-Datenbanken" },

            /* Miscellaneous strings */
            { "EM_CONFIG_SUCCESS", "Konfiguration von Enterprise Manager erfolgreich abgeschlossen" },
            { "EM_CONFIG_FAILURE", "Die Konfiguration konnte nicht abgeschlossen werden." },
            { "REFER_LOG_FILE", "Weitere Einzelheiten finden Sie in der Log-Datei in {0}." }, 
            { "OPERATION_LOGGED_AT", "Dieser Vorgang wird in {0} protokolliert." },
            { "ERROR_READING_INPUT", "Fehler beim Lesen der Eingabe" }, 
            { "ERROR_READING_PASSWORD", "Fehler beim Lesen des Kennworts" },
            { "OPTIONAL", "optional" }, 
            { "ERROR_INSTANTIATING_EM_CONFIG", "Fehler beim Instanziieren von EM-Konfigurationsdateien" },
            { "ERROR_INSTANTIATING_OC4J_CONFIG", "Fehler beim Instanziieren von OC4J-Konfigurationsdateien" },
            { "ERROR_GETTING_FREE_PORTS", "Port(s) in den angegebenen Bereich(en) konnte(n) für den bzw. die folgenden Prozesse nicht zugewiesen werden: {0}" },
            { "PORT_IN_USE", "Angegebener Port {0} wird schon benutzt." }, 
            { "PORTS_STILL_IN_USE", "Die folgenden Ports werden schon benutzt: {0}." },
            { "ERROR_UPDATE", "Fehler beim Aktualisieren von {0}" }, 
            { "COPY_OC4J_FILES_START", "OC4J-Konfigurationsdateien werden von {0} in {1} kopiert" },
            { "COPY_OC4J_FILES_FINISH", "Kopieren von OC4J-Konfigurationsdateien beendet" },
            { "ERROR_COPY_OC4J_FILES", "Fehler beim Kopieren von OC4J-Konfigurationsdateien von {0} in {1}" },
            { "ERROR_CREATE_OC4J_SUBIDRS", "Fehler beim Erstellen von OC4J-Unterverzeichnissen unter {0}" },
            { "ERROR_PARSE_XML", "Fehler beim Parsen von XML-Datei {0}" }, 
            { "ERROR_RUNNING", "Fehler bei der Ausführung von {0}" },
            { "ERROR_INVALID_NODE_SID_SPECIFIED", "Ungültiger Knoten ({0}) oder ungültige SID ({1}) angegeben." },
            { "ERROR_DBC_CONFIGURED_ON_NODE", "Database Control ist schon auf Knoten {0} gestartet" },
            { "ERROR_CENTRAL_AGENT_ALREADY_CONFIGURED", "Datenbank wird schon von einem Central Agent verwaltet" },
            { "ERROR_CENTRAL_AGENT_NOT_CONFIGURED", "Datenbank wird von keinem Central Agent verwaltet" },
            { "ERROR_DBCONTROL_ALREADY_CONFIGURED", "Database Control ist schon für die Datenbank konfiguriert" },
            { "MIGRATE_AGENT_COLLECTIONS", "Agent Collections werden migriert" },
            { "SUCCESS_MIGRATING_COLLECTIONS", "Collections wurden erfolgreich migriert" },
            { "ERROR_MIGRATING_COLLECTIONS", "Collections konnten nicht migriert werden" },

            { "STOP_OMS", "Database Control wird gestoppt (dies kann etwas länger dauern) ..." },
            { "REGISTER_CENTRAL_AGENT", "Ziele werden mit Central Agents registriert (dies kann etwas länger dauern)..." },
            { "UNREGISTER_CENTRAL_AGENT", "Registrierung der Ziele mit Central Agents wird aufgehoben (dies kann etwas länger dauern)..." },
            { "ERROR_RETRIEVING_LISTENER", "Fehler beim Abrufen von Listener für {0}" },
            { "ERROR_LISTENER_NOT_UP","Listener ist nicht hochgefahren. Starten Sie den Listener, und führen Sie den EM-Konfigurationsassistenten erneut aus." },
            { "ERROR_RETRIEVING_VIP", "Fehler beim Abrufen von VIP für {0}" },
            { "CENTRAL_AGENT_HOME", "Standardverzeichnis von Central Agent" }, 
            { "ERROR_REPOS_EXISTS", "Repository ist bereits vorhanden." },
            { "ERROR_REPOS_DOESNOT_EXIST", "Repository ist nicht vorhanden." },
            { "ERROR_REPOS_INCORRECT_COMPS", "Falsche Anzahl von EM-Komponenten im Repository." },
            { "ERROR_SHARED_POOL_SIZE", "\"shared_pool_size\" muss größer als oder gleich 80 MB sein." },
            { "ERROR_JOB_QUEUE", "\"job_queue_processes\" muss größer als oder gleich 1 sein." },
            { "ERROR_DB_RECOVERY_FILE_DEST", "\"db_recovery_file_dest\" ist nicht vorhanden." },
            { "ERROR_DB_RECOVERY_FILE_SIZE", "\"db_recovery_file_dest_size\" muss größer als 0 sein." },
            { "ERROR_RUN_EMCA", "Beheben Sie den bzw. die Fehler, und führen Sie den EM-Konfigurationsassistenten erneut im Standalone-Modus aus." },
            { "ERROR_DECONFIGURE_DB", "Fehler beim Dekonfigurieren von EM für Datenbank {0}." },
            { "ERROR_UPDATE_NODE", "Fehler beim Aktualisieren von EM-Konfiguration für Knoten {0}" },
            { "ERROR_EM_NOT_CONFIGURED_RAC", "EM ist für dieses Cluster nicht konfiguriert. Keine EM-spezifischen Aktionen können ausgeführt werden." },
            { "ERROR_EM_NOT_CONFIGURED", "EM ist für diese Datenbank nicht konfiguriert. Keine EM-spezifischen Aktionen können ausgeführt werden." },
            { "ERROR_DB_CONTROL_NOT_CONFIGURED", "Database Control ist für diese Datenbank nicht konfiguriert." },
            { "EM_HTTP_PORT", "Enterprise Manager-Konsole HTTP-Port ({0}) " },
            { "EM_AGENT_PORT", "Enterprise Manager Agent-Port ({0})" }, 
            { "VERSION", "EM-Konfigurationsassistent, Version {0} Production" },
            { "COPYRIGHT", "Copyright (c) {0}, {1}, Oracle.  All rights reserved. Alle Rechte vorbehalten.\n" },
            { "INVALID_INPUT", "Ungültige Eingabe" },
            { "INVALID_PASSWORD", "Benutzername/Kennwort ungültig." },
            { "INVALID_NUMBER", "Ungültige Zahl." },
            { "INVALID_EMAIL", "Ungültige E-Mail." }, 
            { "INVALID_MAIL_GATEWAY", "Ungültiger SMTP-Server." }, 
            { "INVALID_PORT", "Ungültiger Port." },
            { "INVALID_PARAM_VALUE", "Ungültiger Wert {0} für Parameter {1}" }, 
            { "DATABASE_UNAVAILABLE", "Datenbank-Instance ist nicht verfügbar." }, 
            { "DATE", "Datum" },
            { "SELECTED_DB_CONSOLE", "Sie haben beschlossen, Database Control für die Verwaltung der angegebenen Datenbank zu konfigurieren. Dadurch wird die vorhandene Enterprise Manager-Konfiguration rückgängig gemacht." },
            { "SELECTED_CENTRAL_AGENT", "Sie haben beschlossen, den angegebenen Central Agent zur Überwachung dieser Datenbank zu konfigurieren. Dadurch wird die vorhandene Enterprise Manager-Konfiguration entfernt." },
            { "EM_DECONFIG_SUCCESS", "Dekonfiguration von Enterprise Manager erfolgreich abgeschlossen." },
            { "CENTRAL_RAC_WINDOWS_NOT_SUPPORTED", "Die Konfiguration des Central Agents über dieses Dienstprogramm für RAC-Datenbanken in Windows wird in diesem Release nicht unterstützt." },
            { "RELOAD_AGENT_ON_NODES", "Damit die Änderungen in Enterprise Manager berücksichtigt werden, laden Sie die Agents in den folgenden Oracle-Standardverzeichnissen auf den Hosts in dem Cluster neu: {0}" },
            { "HOST", "Host" }, 
            { "UNLOCK_ACCOUNTS_FAILURE", "Die Sperre aller EM-bezogenen Accounts konnte nicht aufgehoben werden" }, 
            { "ERROR_DETERMINING_NODELIST", "Fehler beim Bestimmen der Knoten, die mit Cluster-Datenbank {0} verknüpft sind." },
            { "ERROR_INIT_EMCA_LOG_SETTING", "Fehler beim Initialisieren der EMCA Logger-Einstellungen. Standardeinstellungen werden benutzt." },
            { "EMCA_LOG_PROPERTY_FILE_NOT_FOUND", "Die Property-Datei {0}, die zur Initialisierung des EMCA-Loggers erforderlich ist, wurde nicht gefunden. Standardeinstellungen werden benutzt." },
            { "ERROR_INVALID_LOG_DIR", "Ungültiges Log-Verzeichnis {0} angegeben. Meldungen werden nicht in diesem Verzeichnis protokolliert." },
            { "ERROR_ADDING_LOG_FILE", "Log-Datei {0} konnte nicht hinzugefügt werden. Meldungen werden nicht in dieser Datei protokolliert." }, 
            { "CANNOT_DELETE_NODE_FROM_SAME_NODE", "EM kann für eine RAC-Instance nicht aus demselben Knoten dekonfiguriert werden, auf dem die Instance gespeichert ist." },
            { "CANNOT_ADD_NODE_FROM_SAME_NODE", "EM kann für eine RAC-Instance nicht aus demselben Knoten konfiguriert werden, auf dem die Instance gespeichert ist." }, 
            { "DBC_SHORTCUT_CREATION_SUCCESS", "Database Control Shortcut erfolgreich erstellt" }, 
            { "DBC_SHORTCUT_CREATION_FAILURE", "Database Control Shortcut kann nicht erstellt werden" },
            { "DBC_SHORTCUT_REMOVAL_SUCCESS", "Database Control Shortcut erfolgreich entfernt" },
            { "DBC_SHORTCUT_REMOVAL_FAILURE", "Database Control Shortcut kann nicht entfernt werden" }, 
            { "EMCA_PROP_FILE_NOT_FOUND", "Die EMCA-Property-Datei {0} wurde nicht gefunden. Standardwerte werden benutzt." }, 
            { "FAILED_TO_CREATE_SERVICE_ON_WINDOWS", "Dienste und Registrierungseinträge konnten in Windows nicht erstellt werden" }, 
            { "SET_NULL_VALUE", "Versuch, {0} auf einen Nullwert festzulegen" },
            { "INVALID_DECONFIGURE_DB", "Ungültige Datenbank zur Dekonfiguration angegeben: {0}" }, 
            { "INVALID_NODE", "Ungültiger Knoten angegeben: {0}" }, 
            { "INVALID_SID", "Ungültige SID angegeben: {0}" },
            { "INVALID_DB", "Ungültige Datenbank angegeben: {0}" }, 
            { "FLAG_NOT_SET", "Flag {0} nicht festgelegt" }, { "ERROR_RETRIEVE_EXISTING_PORTS", "Fehler beim Abrufen von bestehenden Database Control-Ports" },
            { "ERROR_UNREGISTER_CENTRAL_AGENT", "Fehler bei der Aufhebung der Registrierung von Datenbankzielen aus den Central Agents." },
            { "SUCCESS_UNREGISTER_CENTRAL_AGENT", "Registrierung der Datenbankziele aus den Central Agents erfolgreich aufgehoben." },
            { "ERROR_REGISTER_CENTRAL_AGENT", "Fehler beim Registrieren der Datenbankziele mit den Central Agents." },
            { "SUCCESS_REGISTER_CENTRAL_AGENT", "Datenbankziele wurden erfolgreich mit dem bzw. den Central Agents registriert." },
            { "ERROR_UPDATE_AGENT_CONFIG_FILES", "Fehler beim Aktualisieren von Agent-Konfigurationsdateien." },
            { "ERROR_REPOSITORY_NOT_UPGRADED", "Upgrade von Database Control Repository auf aktuelle Version nicht erfolgt: {0}." },
            { "ERROR_RETRIEVE_EXISTING_VALUES", "Fehler beim Abrufen von bestehenden EM-Konfigurationswerten." },
            { "ERROR_UPGRADE_EM_CONFIG", "Fehler beim Upgrade der EM-Konfiguration auf die neueste Version." },
            { "ERROR_UPDATE_TARGETS", "Fehler beim Aktualisieren von EM-Zielen." },
            { "ERROR_MERGING_FILES", "Fehler beim Konsolidieren von Konfigurationsdateien." },
            { "ERROR_INPLACE_RAC_UPGRADE_NOT_SUPPORTED", "Internes Upgrade von Enterprise Manager für RAC-Datenbanken wird in diesem Release nicht unterstützt." },
            { "ERROR_INPLACE_RESTORE_NOT_SUPPORTED", "Internes Zurückschreiben von Enterprise Manager wird in diesem Release nicht unterstützt." },            
            { "ERROR_RESTORE_EM_CONFIG", "Fehler beim Zurückschreiben von EM-Konfiguration auf eine frühere Version." },
            { "CURRENT_CONFIGURATION", "****************  Aktuelle Konfiguration  ****************" },
            { "WARNING", "************************  WARNING  ************************" },
            { "END_WARNING", "***********************************************************" },
            { "INSTANCE", " INSTANCE " }, 
            { "NODE", "   NODE   " },
            { "DBCONTROL_UPLOAD_HOST", "DBCONTROL_UPLOAD_HOST" }, 
            { "NOT_CONFIGURED", "<nicht konfiguriert>" },
            { "NODE_MAY_BE_DOWN","Knoten ist möglicherweise heruntergefahren. Informationen basieren auf lokalen Kopien der Datei." },
            { "SUCC_SECURE_EMKEY", "Das Management-Repository wurde in den sicheren Modus versetzt, in dem Enterprise Manager-Daten verschlüsselt werden. Der Verschlüsselungsschlüssel wurde in der Datei {0} gespeichert. Erstellen Sie ein Backup dieser Datei, da die verschlüsselten Daten nicht mehr benutzt werden können, wenn diese Datei verloren geht. " },
            { "SUCC_REMOVE_EMKEY", "EM-Schlüssel wurde erfolgreich aus dem Management-Repository entfernt. " },
            { "EMKEY_NOT_IN_REPOS", "EM-Schlüssel wurde in Management-Repository nicht gefunden. Der EM-Schlüssel wird in das Management-Repository kopiert. " },
            { "ERROR_SECURE_EMKEY", "EM-Schlüssel konnte nicht aus Management-Repository entfernt werden." },
            { "ERROR_COPY_EMKEY_TO_REPOS", "Fehler beim Kopieren des EM-Schlüssels in das Management-Repository. Der EM-Schlüssel ist nicht richtig konfiguriert oder wurde in dem File-System beschädigt und ist in dem Management-Repository nicht vorhanden. So beheben Sie das Problem:\n  \n 1) Kopieren Sie die Datei emkey.ora aus einem anderen OMS- oder Backup-Rechner in {0}/sysman/config, und führen Sie die folgenden Befehle aus:\n \n i) {0}/bin/emctl config emkey -emkeyfile {0}/sysman/config/emkey.ora  -force \n \n ii) {0}/bin/emctl  config emkey -copy_to_repos \n \n iii) Starten Sie den EM-Konfigurationsassistenten erneut \n \n 2) Wenn emkey.ora in dem Backup nicht verfügbar ist, führen Sie {0}/bin/emca mit der Option -repos create aus. \n " },
            { "SUCC_COPY_EMKEY_TO_REPOS", "EM-Schlüssel wurde erfolgreich in das Management-Repository kopiert." },
            { "ERROR_SECURE_DBCONTROL", "Fehler beim Sichern von Database Control" },
            { "SUCC_SECURE_DBC", "Database Control erfolgreich gesichert" },
            { "SOFTWARE_LIB_ALREADY_CONFIGURED", "Software Library ist schon konfiguriert." },
            { "IGNORE_EM_SWLIB_STAGE_LOC", " EM_SWLIB_STAGE_LOC (Wert) wird ignoriert." },
            { "ERROR_CONFIGURING_SOFTWARE_LIBRARY", "Software Library konnte nicht konfiguriert werden. Provisioning-Archive werden nicht bereitgestellt. " },
            { "ERROR_CONFIGURING_SOFTWARE_LIBRARY_RAC", " Speicherort {0} wird nicht gemeinsam benutzt. Software Library konnte nicht konfiguriert werden. Provisioning-Archive werden nicht bereitgestellt. " },
            { "CONFIGURING_SOFTWARE_LIBRARY_SUCC", "Software Library erfolgreich konfiguriert." },
            { "PAR_DEPLOY", "Provisioning-Archive werden bereitgestellt ..." },
            { "PAR_DEPLOY_SUCC", "Provisioning-Archive wurden erfolgreich bereitgestellt." },
            { "ERROR_PAR_DEPLOY", "Deployment der Provisioning-Archive nicht erfolgreich." },
            { "NODES_UNAVAILABLE", "Die folgenden Cluster-Knoten sind nicht verfügbar: {0}" },
            { "NO_PERFORM_OP_ON_INSTS", "Der angeforderte Vorgang wird für die folgenden Instances nicht ausgeführt: {0}." },
            { "EM_CONFIG_COMPLETE", "Enterprise Manager Database Control-Konfiguration wurde abgeschlossen, führen Sie die folgenden Befehle auf dem Host aus: {0}. {1}" },
            { "SET_ENV_VARIABLE", "{0} Umgebungsvariable {1} auf {2} festlegen" },
            { "EM_SECURE_DBC_RAC_FAILED", "Fehler beim Sichern von Database Control, Database Control wurde auf Knoten {0} nicht hochgefahren. Führen Sie die folgenden Befehle auf den Knoten aus: {0}. \n \n 1) Legen Sie die Umgebungsvariable ORACLE_SID auf {1} fest \n 2) {2} config emkey -repos -sysman_pwd < {3} > -host <node> -sid < {1} > \n 3) {2} secure dbconsole -sysman_pwd < {3} > -host <node> -sid < {1} > \n 4) {2} start dbconsole \n \n Um den EM-Schlüssel zu sichern, führen Sie {2} config emkey -remove_from_repos -sysman_pwd < {3} > aus" },
            { "EM_SECURE_DBC_RAC_FAIL", "Fehler beim Sichern von Database Control für Knoten {0}." },
            { "EXECUTE", "{0} Ausführen {1}" },
            { "EM_SECURE_DBC_SI_FAIL", "Fehler beim Sichern von Database Control." },
            { "EM_SECURE_DBC_SI_FAILED", "Fehler beim Sichern von Database Control, Database Control wurde im nicht gesicherten Modus hochgefahren. Um Database Control zu sichern, führen Sie die folgenden Befehle aus: \n \n 1) Legen Sie die Umgebungsvariable ORACLE_SID auf {0} fest \n 2) {1} stop dbconsole \n 3) {1} config emkey -repos -sysman_pwd < {2} >  \n 4) {1} secure dbconsole -sysman_pwd < {2} >  \n 5) {1} start dbconsole \n \n Um den EM-Schlüssel zu sichern, führen Sie {1} config emkey -remove_from_repos -sysman_pwd < {2} > aus" },
            { "CONFIG_EMKEY_SI_FAIL", "Konfiguration von EM-Schlüssel nicht erfolgreich." },
            { "CONFIG_EMKEY_RAC_FAIL", "Konfiguration von EM-Schlüssel für Knoten {0} nicht erfolgreich." }
    };

    /**
     * ListResourceBundle calls this to get its data and builds its key-to-value lookup from the
     * returned rows, each holding a String key in column 0 and its text in column 1. A row whose
     * key or value is null makes that build throw NullPointerException, and if a key appeared
     * twice the later row would replace the earlier one. Lookups are case-sensitive, so
     * getString("yes") returns "ja" while getString("YES") returns "YES". A key absent here is
     * searched for in any parent bundle that getBundle chained in. getString throws
     * MissingResourceException when no bundle in the chain has the key.
     */
    @Override
    protected Object[][] getContents()
    {
        // Hands back the static array itself rather than a copy, so every instance shares one
        // table and it must be treated as read-only. The texts use numbered placeholders such as
        // {0} and {1}. When formatted with java.text.MessageFormat, each placeholder is replaced
        // by the argument at that index, and one placeholder may appear several times. In
        // ERROR_COPY_EMKEY_TO_REPOS, for example, every {0} receives the same argument: the
        // directory under which the bin/emctl, bin/emca and sysman/config paths in that text are
        // built.
        return resources;
    }

    /**
     * Returns the cached EMCA bundle for the default locale, loading it on first use;
     * null if it cannot be loaded.
     */
    public static ResourceBundle getResBundle()
    {
        // A non-null cache means an earlier call succeeded, so the lookup is skipped and every
        // later caller receives the same ResourceBundle object. Only null sends control into the
        // load below. That covers both the very first call and any call made after a previous
        // attempt stored null, so a failed load is retried on each call until one succeeds.
        if (ms_rbBundle != null)
        {
            // Returning early keeps whichever bundle the first successful load picked. A later
            // Locale.setDefault call does not change what callers get until ms_rbBundle is set
            // back to null, and every caller sees the same instance.
            return ms_rbBundle;
        }
        // getBundle reports failure through unchecked exceptions rather than a return value,
        // chiefly MissingResourceException when no class or properties file in the family can be
        // found. The load is wrapped here so that any such failure becomes a null result instead
        // of reaching the caller.
        try
        {
            // Resolves the family by base name and default locale, trying the most specific
            // candidate first and then falling back to shorter ones. For a default locale of
            // de_DE, the candidates are EMCAResourceBundle_de_DE, then EMCAResourceBundle_de (this
            // class), then EMCAResourceBundle; for en_US, this class is not picked at all. A
            // ListResourceBundle subclass is created through its public no-argument constructor,
            // which this class has implicitly. Less specific bundles that exist are chained as
            // parents, so a key missing from the chosen bundle is looked up in them.
            ms_rbBundle = ResourceBundle.getBundle("oracle.sysman.emcp.resource.EMCAResourceBundle", Locale.getDefault());
        }
        catch (Exception e)
        {
            // Stores null explicitly, so the cache never keeps a value from an attempt that threw.
            // Because the guard above checks for null, the next call repeats the whole lookup
            // rather than remembering the failure. Callers therefore have to check the result for
            // null before calling getString on it.
            ms_rbBundle = null;
        }
        // Returns the freshly loaded bundle, or null when the lookup threw. At this point the
        // field and the returned value are always the same reference, so later calls take the
        // early return above only when this one returned a bundle.
        return ms_rbBundle;
    }
}
