/*
 * Supplies French text for the EMCA messages, prompts, labels and help lines as a
 * ListResourceBundle whose whole key/value table is the static resources array. The ResourceBundle
 * machinery calls getContents to build its lookup, and callers then fetch text by key; for
 * example, getString("NO") returns "NON". The static getResBundle method resolves the bundle
 * family by base name for the JVM default locale and caches the result in the shared ms_rbBundle
 * field. A failed lookup leaves that field null and returns null, so the next call tries again.
 */
package oracle.sysman.emcp.resource;

import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Holds only the table and a static lookup helper; text is read through inherited ResourceBundle
 * methods such as getString, getObject and getKeys. When getBundle loads this class for a French
 * locale, its parent is the next less specific bundle of the same family that exists. A key
 * missing here is therefore searched in that parent, and getString throws MissingResourceException
 * only when no bundle in the chain has it. getString casts each value to String, which holds for
 * every row here because all values are string literals.
 */
public class EMCAResourceBundle_fr extends ListResourceBundle
{
    /**
     * Caches the bundle that getResBundle resolved, shared by every caller of this class within
     * its class loader. It is package-private, so other classes in this package can read or
     * overwrite it directly. It stays null until a lookup succeeds. Because getResBundle returns
     * early on any non-null value, whatever is stored here, including a value set elsewhere in the
     * package, is what later calls receive.
     */
    static ResourceBundle  ms_rbBundle = null;  

    /**
     * Each row is a {key, value} pair: column 0 is the key that calling code passes, and column 1
     * is the French text; row order has no effect on lookup. Values containing {n} are
     * java.text.MessageFormat patterns. Formatting COPYING_FILE with "a.txt" and "b.txt" yields
     * "Copie du fichier a.txt vers b.txt", and a doubled '' prints as one apostrophe. In new text
     * that uses {n}, double each apostrophe, because a lone quote in such a pattern starts a
     * quoted section where {n} is not replaced. ListResourceBundle throws NullPointerException if
     * any row has a null key or value.
     */
    static final Object[][] resources ={ 
				{"CREATE_DIR","Cr\u00e9er le r\u00e9pertoire {0}"},
                {"DELETING_FILE","Suppression du fichier {0}"},
				{"COPYING_FILE","Copie du fichier {0} vers {1}"}, 
				{"ERROR_WRITE_FILE","Erreur lors de l''\u00e9criture du fichier {0}"},
				{"COMPLETE_COPYING_FILE","Fin de la copie du fichier {0} vers {1}"},
				{"FILE_NOT_EXIST","Le fichier/r\u00e9pertoire {0} n''existe pas"},
				{"CANNOT_READ_FILE","Impossible de lire le fichier {0}"},
				{"DELETING_DIRECTORY","Suppression du r\u00e9pertoire {0}"},
				{"FILE_EXISTS_NOT_COPIED","Le fichier {0} existe d\u00e9j\u00e0. Il n''a pas \u00e9t\u00e9 copi\u00e9."},
				{"EXPAND_WILDCARD","Erreur lors de l''expansion de la sp\u00e9cification de caract\u00e8res g\u00e9n\u00e9riques : {0} " },
				{"BACKUP_ERROR","Impossible de sauvegarder le fichier {0}"},
				{"BACKUP_FILE","Le fichier d''origine {0} a \u00e9t\u00e9 copi\u00e9 vers {1}"},
				{"UPDATE_FILE","Mise \u00e0 jour du fichier {0}..."}, 
				{"ERROR_READ_FILE","Erreur lors de la lecture du fichier {0}."},
				{"COMMAND","commande"}, 
				{"UPDATE_COMPLETE","Le fichier {0} a \u00e9t\u00e9 mis \u00e0 jour"},
				{"COMMAND_COMPLETE","{0} a \u00e9t\u00e9 ex\u00e9cut\u00e9"},
				{"START_COMMAND","D\u00e9but de l''ex\u00e9cution : {0}"},
				{"CREATE_REPOS","Cr\u00e9ation du r\u00e9f\u00e9rentiel EM (l'op\u00e9ration peut \u00eatre assez longue)..."},
				{"DROP_REPOS","Suppression du r\u00e9f\u00e9rentiel EM (l'op\u00e9ration peut \u00eatre assez longue)..."},
				{"CONFIG_DATA_UPLOAD_REPOS","T\u00e9l\u00e9chargement des donn\u00e9es de configuration vers le r\u00e9f\u00e9rentiel EM (l'op\u00e9ration peut \u00eatre assez longue)..."},
				{"ERROR_GET_VERSION", "Erreur lors de l'obtention de la version \u00e0 partir du code XML. La version par d\u00e9faut sera utilis\u00e9e"},
				{"ERROR_GET_HOSTNAME", "Erreur lors de l'obtention du nom d'h\u00f4te"},
				{"START_OMS","D\u00e9marrage de Database Control (l'op\u00e9ration peut \u00eatre assez longue)..."},
				{"SECURE_DBC_START", "S\u00e9curisation de Database Control (l'op\u00e9ration peut \u00eatre assez longue)..."},
				{"SECURE_DBC_SUCC", "Database Control a \u00e9t\u00e9 s\u00e9curis\u00e9."},
				{"SECURE_DBC_RAC_SUCC", "Database Control a \u00e9t\u00e9 s\u00e9curis\u00e9 pour le noeud {0}."},
				{"DISPLAY_REPOS_URL",">>>>>>>>>>> URL de Database Control : {0} <<<<<<<<<<<"},
                {"DBCONTROL_URL","URL Enterprise Manager Database Control - {0} :"},
				{"ERROR_CREATE_REPOS","Erreur lors de la cr\u00e9ation du r\u00e9f\u00e9rentiel"},
                {"CREATE_REPOS_SUCC","Le r\u00e9f\u00e9rentiel a \u00e9t\u00e9 cr\u00e9\u00e9"},
				{"ERROR_DROP_REPOS","Erreur lors de la suppression du r\u00e9f\u00e9rentiel"},
				{"DROP_REPOS_SUCC","Le r\u00e9f\u00e9rentiel a \u00e9t\u00e9 supprim\u00e9"},
                {"ERROR_CONFIG_DATA_UPLOAD_REPOS","Erreur lors du t\u00e9l\u00e9chargement des donn\u00e9es de configuration vers le r\u00e9f\u00e9rentiel"},
				{"CONFIG_DATA_UPLOAD_SUCC","Les donn\u00e9es de configuration ont \u00e9t\u00e9 t\u00e9l\u00e9charg\u00e9es"},
				{"ERROR_SET_AUTO_BACKUP","Erreur lors de la configuration de la sauvegarde automatique"},
				{"SET_AUTO_BACKUP_SUCC","Le travail de sauvegarde automatique a \u00e9t\u00e9 soumis"},
				{"ERROR_START_OMS","Erreur lors du d\u00e9marrage de Database Control"},
				{"ERROR_STOP_OMS","Erreur lors de l'arr\u00eat de Database Control"},
				{"ERROR_CANNOT_START_OMS","Impossible de d\u00e9marrer Database Control."},
				{"START_OMS_SUCC","Database Control a \u00e9t\u00e9 d\u00e9marr\u00e9"},
				{"ERROR_DEPLOY_CLASSES","Erreur lors du d\u00e9ploiement des classes EM. Impossible de terminer cette op\u00e9ration correctement"},
				{"DEPLOY_CLASSES_SUCC","D\u00e9ploiement d'EM r\u00e9ussi"},
				{"START_DEPLOY","D\u00e9ploiement des classes EM..."},
				{"ERROR_GETTING_HOSTNAME","Erreur lors de l''obtention du nom d''h\u00f4te pour le noeud de cluster {0}. Ce noeud n''est peut-\u00eatre pas configur\u00e9 correctement"},
				{"NO_NODE_LIST_FOUND","Aucun noeud de cluster trouv\u00e9 lors de la configuration de la base de donn\u00e9es RAC pour EM"},
				{"NO_SID_FOUND","Aucun SID indiqu\u00e9"},
				{"PROPAGATE_FILES","Propagation de {0} vers les noeuds distants..."},
				{"ERROR_GETTING_LOCALNODE","Erreur lors de l'extraction du noeud local pour le cluster"},
				{"NO_PARAM_VALUE","Aucune valeur d\u00e9finie pour le param\u00e8tre {0}."},
				{"UPDATE_PROPS_NOT_SET","Les propri\u00e9t\u00e9s \u00e0 mettre \u00e0 jour n'ont pas \u00e9t\u00e9 sp\u00e9cifi\u00e9es"},
				{"ERROR_INIT_SQLENGINE","Erreur lors de l'initialisation de la connexion SQL. Impossible de r\u00e9aliser les op\u00e9rations SQL"},
				{"ERROR_CENTRAL_SETUP","Erreur lors de la configuration de la gestion centrale. Cette cible ne fera l'objet d'aucune gestion centrale"},
				{"CENTRAL_SETUP_SUCC","Configuration de la gestion centrale r\u00e9ussie"},
				{"NO_UNIQUE_DB_NAME","Impossible de d\u00e9finir un nom de base de donn\u00e9es unique correct"},
				{"INVALID_HOSTNAME"," Nom d''h\u00f4te {0} non valide. Ce nom ne peut pas contenir de trait de soulignement (_). "},
				{"ERROR_UPDATE_CONFIG_FILES","Erreur lors de la mise \u00e0 jour des fichiers de configuration EM n\u00e9cessaires."},
				{"INCORRECT_USAGE","Syntaxe incorrecte. Pour en savoir plus, ex\u00e9cutez la commande \"emca -help\"."},
				{"ERROR_GETTING_ON_NODE","Erreur lors de l''extraction de {0} pour le noeud {1}"},
				{"REMOVE_DBMS_JOBS_SUC","Les travaux SGBD ont \u00e9t\u00e9 supprim\u00e9s."},
				{"ERROR_REMOVE_DBMS_JOBS","Impossible d'enlever les travaux SGBD."},
				{"ERROR_INCOMPLETE_EM_CONFIG","Configuration EM incompl\u00e8te d\u00e9tect\u00e9e dans le fichier {0}."},
				{"EM_DB_CONTROL_ALREADY_CONFIGURED","Database Control est d\u00e9j\u00e0 configur\u00e9 pour la base de donn\u00e9es {0}"},
				{"EM_CENTRAL_ALREADY_CONFIGURED","La base de donn\u00e9es {0} est d\u00e9j\u00e0 surveill\u00e9e par des agents centraux"},
				{"EM_DB_CONTROL_CONFIG_CHOSEN","Vous avez choisi de configurer Database Control pour la gestion de la base de donn\u00e9es {0}"},
				{"EM_CENTRAL_CONFIG_CHOSEN","Vous avez choisi l''agent central {0} pour surveiller la base de donn\u00e9es {1}"},
				{"REMOVE_EXISTING_CONFIG","Cette op\u00e9ration enl\u00e8ve la configuration et les param\u00e8tres par d\u00e9faut existants, et r\u00e9alise une nouvelle configuration"},
				{"DB_CONTROL_MONITOR_EXISTING_TARGETS","Database Control surveillera les cibles existantes"},
				{"CENTRAL_MONITOR_EXISTING_TARGETS","L''agent central {0} surveillera les cibles existantes"},
				{"INVALID_OH","R\u00e9pertoire d'origine ORACLE_HOME non valide."},
			    {"EMCA_STARTED","EMCA DEMARRE \u00e0"},
   	   		    {"EMCA_FINISHED","EMCA ARRETE \u00e0"},
				{"ERROR_LOADING_PARAM_FILE","Erreur lors du chargement du fichier de param\u00e8tres"},
		        {"INTERVIEW_INTRO","Entrez les informations suivantes :"},
				{"PARAMS_OPTIONS","Param\u00e8tres et options"},
				{"PARAMETERS","param\u00e8tres"},
				{"FILENAME","fileName"},
			    {"PARAM_NAME_VALUE","-paramName paramValue"},
  				{"DATABASE_INSTANCE_HOSTNAME","Nom d'h\u00f4te de l'instance de base de donn\u00e9es"},
				{"ORACLE_HOSTNAME","Nom d'h\u00f4te local"},
				{"LISTENER_PORT","Num\u00e9ro de port du processus d'\u00e9coute"},
				{"LISTENER_NAME","Nom du processus d'\u00e9coute"},
			    {"LISTENER_OH","R\u00e9pertoire d'origine ORACLE_HOME du processus d'\u00e9coute"},
				{"DATABASE_SID","SID de base de donn\u00e9es"},
				{"CLUSTER_NAME","Nom du cluster"},
				{"DATABASE_NAME","Nom de la base de donn\u00e9es"},
				{"DATABASE_UNIQUE_NAME","Nom de base de donn\u00e9es unique"},
				{"NODE_NAME","Nom de noeud"},
				{"ASM_NODE_LIST","Liste des noeuds ASM [s\u00e9par\u00e9s par une virgule]"},
                {"ASM_SID_LIST","Liste des SID ASM [s\u00e9par\u00e9s par une virgule]"},	
				{"NODE_LIST","Liste des noeuds de base de donn\u00e9es [s\u00e9par\u00e9s par une virgule]"},
				{"SID_LIST","Liste des SID de base de donn\u00e9es (s\u00e9par\u00e9s par une virgule)"},
				{"SERVICE_NAME","Nom de service"},
				{"DBC_NODE","Nom de noeud Database Control"},
				{"AGENT_SID_LIST","Liste de SID d'agent [s\u00e9par\u00e9s par une virgule]"},
				{"EMAIL_ADD","Adresse \u00e9lectronique pour les notifications"},
				{"EMAIL_GATEWAY","Serveur de messagerie sortant (SMTP) pour les notifications"},
				{"SPECIFY_BACKUP_SCHEDULE","Sp\u00e9cifier la programmation de la sauvegarde automatique (HH:MM)"},
				{"BACKUP_SCHEDULE","Programmation de la sauvegarde automatique (HH:MM)"},
				{"YES","OUI"},
				{"NO","NON"},
				{"yes","oui"},
				{"no","non"},
				{"BACKUP_HOST_USER","Nom utilisateur de l'h\u00f4te pour la sauvegarde automatique"},
				{"BACKUP_USER_PASSWORD","Mot de passe utilisateur de l'h\u00f4te pour la sauvegarde automatique"},
				{"ASM_ORACLE_HOME","ASM ORACLE_HOME"},
				{"ASM_SID","ASM SID"},
				{"ASM_PORT","Port ASM"},
				{"ASM_USER_ROLE","R\u00f4le utilisateur ASM"},
				{"ASM_USER_NAME","Nom utilisateur ASM"},
				{"ASM_USER_PASSWORD","Mot de passe utilisateur ASM"},
				{"DBSNMP_PASSWORD","Mot de passe de l'utilisateur DBSNMP"},
				{"SYSMAN_PASSWORD","Mot de passe de l'utilisateur SYSMAN"},
			    {"SYS_PASSWORD","Mot de passe de l'utilisateur SYS"},
				{"AGENT_REGISTRATION_PWD","Mot de passe d'inscription de l'agent"},
				{"DATABASE_ORACLE_HOME","R\u00e9pertoire d'origine ORACLE_HOME de la base de donn\u00e9es"},
				{"EM_SRC_OH","R\u00e9pertoire d'origine ORACLE_HOME de la base de donn\u00e9es \u00e0 mettre \u00e0 niveau"},
				{"EM_RESTORE_OH","R\u00e9pertoire d'origine ORACLE_HOME de la base de donn\u00e9es \u00e0 restaurer"},
				{"DBCONTROL_HTTP_PORT","Port HTTP Database Control"},
				{"AGENT_PORT","Port de l'agent EM"},
				{"RMI_PORT","Port RMI pour Database Control"},
				{"JMS_PORT","Port JMS pour Database Control"},
				{"EM_SWLIB_STAGE_LOC"," Emplacement de la biblioth\u00e8que de logiciels"},
				{"PORTS_FILE","Chemin vers le fichier statique indiquant les ports \u00e0 utiliser (valeur par d\u00e9faut : ${ORACLE_HOME}/install/staticports.ini)."},
				{"CONFIRMATION_INTRO","Vous avez indiqu\u00e9 les param\u00e8tres suivants"},
				{"CONFIRMATION_QUESTION","Voulez-vous continuer ?"},
				{"RECONFIGURATION_QUESTION","Voulez-vous reconfigurer Database Control pour la base de donn\u00e9es indiqu\u00e9e ?"},
				{"CENTRAL_RECONFIGURATION_QUESTION","Voulez-vous reconfigurer la gestion de cette base de donn\u00e9es par l'agent central ?"},
				{"RECONFIGURATION_READY","Lorsque vous \u00eates pr\u00eat \u00e0 poursuivre, appuyez sur <Entr\u00e9e>"},
				{"HELP_GENERAL_FORMAT","[operation] [mode] [dbType] [flags] [parameters]"},
				{"HELP_MSG", "afficher ce message d'aide "},
				{"HELP_VERSION_MSG", "afficher la version"},
				{"HELP_DBCONTROL_CONFIG","configurer Database Control pour une base de donn\u00e9es"},
				{"HELP_CENTRAL_AGENT_CONFIG","configurer la gestion par l'agent central"},
				{"HELP_DBC_CA_CONFIG","configurer \u00e0 la fois Database Control et la gestion par l'agent central"},
				{"HELP_DBCONTROL_DECONFIG","d\u00e9configurer Database Control"},
				{"HELP_CENTRAL_AGENT_DECONFIG","d\u00e9configurer la gestion par l'agent central"},
				{"HELP_DBC_CA_DECONFIG","d\u00e9configurer \u00e0 la fois Database Control et la gestion par l'agent central"},
				{"HELP_ADD_INST","configurer EM pour une nouvelle instance RAC"},
				{"HELP_DEL_INST","d\u00e9configurer EM pour l'instance RAC sp\u00e9cifi\u00e9e"},
				{"HELP_REASSIGN_DBC_PORTS","r\u00e9affecter explicitement les ports Database Control"},
				{"HELP_DBC_DEPLOY_RAC_DB","reconfigurer le d\u00e9ploiement de RAC Database Control"},
				{"HELP_UPGRADE_EM","mettre \u00e0 niveau une version ant\u00e9rieure de la configuration d'EM vers la version en cours"},
				{"HELP_RESTORE_EM","restaurer une version pr\u00e9c\u00e9dente de la configuration EM \u00e0 la place de celle en cours"},
				{"HELP_DISPLAY_CONFIG_MODE","afficher des informations sur la configuration RAC Database Control"},
				{"HELP_MIGRATE_MODE_DBC_TO_CA","migrer la configuration EM de Database Control vers l'agent central"},
				{"HELP_MIGRATE_MODE_CA_TO_DBC","migrer la configuration EM de l'agent central vers Database Control"},
				{"HELP_DB_OPTION","r\u00e9aliser une op\u00e9ration de configuration de base de donn\u00e9es (y compris pour les bases utilisant ASM)"},
				{"HELP_ASM_OPTION","r\u00e9aliser une op\u00e9ration de configuration pour une instance ASM uniquement"},
				{"HELP_DB_ASM_OPTION","effectuer une mise \u00e0 niveau ou une restauration pour une base de donn\u00e9es et une instance ASM"},
				{"HELP_REPOS_CREATE","cr\u00e9er un r\u00e9f\u00e9rentiel Database Control"},
				{"HELP_REPOS_DROP","supprimer le r\u00e9f\u00e9rentiel Database Control en cours"},
				{"HELP_REPOS_RECREATE","supprimer le r\u00e9f\u00e9rentiel Database Control en cours et en recr\u00e9er un"},
				{"HELP_CLUSTER_OPTION","r\u00e9aliser une op\u00e9ration de configuration pour une base de donn\u00e9es RAC"},
				{"HELP_SILENT_OPTION","r\u00e9aliser une op\u00e9ration de configuration sans inviter \u00e0 saisir des param\u00e8tres"},
				{"HELP_BACKUP_OPTION","configurer la sauvegarde automatique d'une base de donn\u00e9es"},
				{"SINGLE_INST_PARAMS","Param\u00e8tres pour les bases de donn\u00e9es \u00e0 instance unique"},
				{"CLUSTER_PARAMS","Param\u00e8tres suppl\u00e9mentaires pour les bases de donn\u00e9es de cluster"},
                {"EM_CONFIG_SUCCESS","Enterprise Manager a \u00e9t\u00e9 configur\u00e9"},
                {"EM_CONFIG_FAILURE","Impossible de terminer la configuration."},
                {"REFER_LOG_FILE","Pour plus de d\u00e9tails, reportez-vous au fichier journal dans {0}."},
				{"OPERATION_LOGGED_AT","Cette op\u00e9ration est en cours de journalisation dans {0}."},
				{"ERROR_READING_INPUT","Erreur lors de la lecture de l'entr\u00e9e"},
				{"ERROR_READING_PASSWORD","Erreur lors de la lecture du mot de passe"},
				{"OPTIONAL","facultatif"},
				{"ERROR_INSTANTIATING_EM_CONFIG", "Erreur lors de l'instanciation des fichiers de configuration EM"},
				{"ERROR_INSTANTIATING_OC4J_CONFIG", "Erreur lors de l'instanciation des fichiers de configuration OC4J"},
				{"ERROR_GETTING_FREE_PORTS", "Echec de l''allocation de ports dans les plages indiqu\u00e9es pour les processus suivants : {0}"},
				{"PORT_IN_USE", "Le port indiqu\u00e9 ({0}) est d\u00e9j\u00e0 utilis\u00e9."},
				{"PORTS_STILL_IN_USE", "Les ports suivants sont d\u00e9j\u00e0 utilis\u00e9s : {0}."},
				{"ERROR_UPDATE", "Erreur lors de la mise \u00e0 jour de {0}"},
				{"COPY_OC4J_FILES_START", "Copie des fichiers de configuration OC4J de {0} vers {1}"},
				{"COPY_OC4J_FILES_FINISH", "Copie des fichiers de configuration OC4J termin\u00e9e"},
				{"ERROR_COPY_OC4J_FILES", "Erreur lors de la copie des fichiers de configuration OC4J de {0} vers {1}"},
				{"ERROR_CREATE_OC4J_SUBIDRS", "Erreur lors de la cr\u00e9ation des sous-r\u00e9pertoires OC4J sous {0}"},
				{"ERROR_PARSE_XML", "Erreur lors de l''analyse du fichier XML {0}"},
				{"ERROR_RUNNING", "Erreur lors de l''ex\u00e9cution de {0}"},
				{"ERROR_INVALID_NODE_SID_SPECIFIED", "Noeud ({0}) ou SID ({1}) indiqu\u00e9 non valide."},
				{"ERROR_DBC_CONFIGURED_ON_NODE","Database Control est d\u00e9j\u00e0 en cours d''ex\u00e9cution sur le noeud {0}"},
				{"ERROR_CENTRAL_AGENT_ALREADY_CONFIGURED","Un agent central g\u00e8re d\u00e9j\u00e0 la base de donn\u00e9es"},
				{"ERROR_CENTRAL_AGENT_NOT_CONFIGURED","Aucun agent central ne g\u00e8re la base de donn\u00e9es"},
				{"ERROR_DBCONTROL_ALREADY_CONFIGURED","Database Control est d\u00e9j\u00e0 configur\u00e9 pour la base de donn\u00e9es"},
				{"MIGRATE_AGENT_COLLECTIONS","Migration des collectes de l'agent"},
				{"SUCCESS_MIGRATING_COLLECTIONS","Les collectes ont \u00e9t\u00e9 migr\u00e9es"},
				{"ERROR_MIGRATING_COLLECTIONS","Echec de la migration des collectes"},
				{"STOP_OMS", "Arr\u00eat de Database Control (l'op\u00e9ration peut \u00eatre assez longue)..."},
				{"REGISTER_CENTRAL_AGENT", "Inscription des cibles aupr\u00e8s des agents centraux (l'op\u00e9ration peut \u00eatre assez longue)..."},
				{"UNREGISTER_CENTRAL_AGENT", "D\u00e9sinscription des cibles aupr\u00e8s des agents centraux (l'op\u00e9ration peut \u00eatre assez longue)..."},
				{"ERROR_RETRIEVING_LISTENER", "Erreur lors de l''extraction du processus d''\u00e9coute pour {0}"},
				{"ERROR_LISTENER_NOT_UP", "Le processus d'\u00e9coute n'est pas d\u00e9marr\u00e9. D\u00e9marrez-le et r\u00e9ex\u00e9cutez l'assistant Configuration d'EM."},
				{"ERROR_RETRIEVING_VIP", "Erreur lors de l''extraction de l''adresse IP virtuelle pour {0}"},
				{"CENTRAL_AGENT_HOME", "R\u00e9pertoire d'origine Oracle Home de l'agent central"},
				{"ERROR_REPOS_EXISTS", "Ce r\u00e9f\u00e9rentiel existe d\u00e9j\u00e0."},
				{"ERROR_REPOS_DOESNOT_EXIST", "Le r\u00e9f\u00e9rentiel n'existe pas."},
				{"ERROR_REPOS_INCORRECT_COMPS", "Le nombre de composants EM dans le r\u00e9f\u00e9rentiel est incorrect."},
				{"ERROR_SHARED_POOL_SIZE", "shared_pool_size doit \u00eatre sup\u00e9rieur ou \u00e9gal \u00e0 80 Mo."},
				{"ERROR_JOB_QUEUE", "job_queue_processes doit \u00eatre sup\u00e9rieur ou \u00e9gal \u00e0 1."},
				{"ERROR_DB_RECOVERY_FILE_DEST", "db_recovery_file_dest n'existe pas."},
				{"ERROR_DB_RECOVERY_FILE_SIZE", "db_recovery_file_dest_size doit \u00eatre sup\u00e9rieur \u00e0 0."},
				{"ERROR_RUN_EMCA", "Corrigez les erreurs et r\u00e9ex\u00e9cutez l'assistant Configuration d'EM en mode autonome."},
				{"ERROR_DECONFIGURE_DB", "Erreur lors de la d\u00e9configuration d''EM pour la base de donn\u00e9es {0}."},
				{"ERROR_UPDATE_NODE", "Erreur lors de la mise \u00e0 jour de la configuration d''EM pour le noeud {0}"},
				{"ERROR_EM_NOT_CONFIGURED_RAC", "EM n'est pas configur\u00e9 pour ce cluster. Aucune action propre \u00e0 EM ne peut \u00eatre ex\u00e9cut\u00e9e."},
				{"ERROR_EM_NOT_CONFIGURED", "EM n'est pas configur\u00e9 pour cette base de donn\u00e9es. Aucune action propre \u00e0 EM ne peut \u00eatre ex\u00e9cut\u00e9e."},
				{"ERROR_DB_CONTROL_NOT_CONFIGURED", "Database Control n'est pas configur\u00e9 pour cette base de donn\u00e9es."},
				{"EM_HTTP_PORT", "Port HTTP de la console Enterprise Manager ({0})"},
				{"EM_AGENT_PORT", "Port de l''agent Enterprise Manager ({0})"},
				{"VERSION","Assistant Configuration d''EM, version {0} - Production"},
				{"COPYRIGHT","Copyright (c) {0}, {1}, Oracle. Tous droits r\u00e9serv\u00e9s.\n"},
				{"INVALID_INPUT","Entr\u00e9e non valide."},
				{"INVALID_PASSWORD","Nom utilisateur/mot de passe non valide."},
				{"INVALID_NUMBER","Nombre non valide."},
				{"INVALID_EMAIL","Adresse \u00e9lectronique non valide."},
				{"INVALID_MAIL_GATEWAY","Serveur SMTP non valide."},
				{"INVALID_PORT","Port non valide."},
				{"INVALID_PARAM_VALUE","Valeur non valide ({0}) pour le param\u00e8tre {1}"},
				{"DATABASE_UNAVAILABLE", "Instance de base de donn\u00e9es indisponible."},
				{"DATE","date"},
				{"SELECTED_DB_CONSOLE","Vous avez choisi de configurer Database Control pour la gestion de la base de donn\u00e9es indiqu\u00e9e. Cette op\u00e9ration entra\u00eene l'annulation de la configuration Enterprise Manager existante."},
				{"SELECTED_CENTRAL_AGENT","Vous avez choisi de configurer l'agent central indiqu\u00e9 pour contr\u00f4ler cette base de donn\u00e9es. Cette op\u00e9ration entra\u00eene la suppression de la configuration Enterprise Manager existante."},
				{"EM_DECONFIG_SUCCESS","Enterprise Manager a \u00e9t\u00e9 correctement d\u00e9configur\u00e9."},
				{"CENTRAL_RAC_WINDOWS_NOT_SUPPORTED","La configuration d'un agent central via cet utilitaire n'est pas prise en charge pour les bases de donn\u00e9es RAC sous Windows dans cette version"},
				{"RELOAD_AGENT_ON_NODES","Pour que les modifications soient r\u00e9percut\u00e9es dans Enterprise Manager, rechargez les agents dans les r\u00e9pertoires d''origine Oracle Home suivants sur les h\u00f4tes du cluster : {0}"},
				{"HOST","H\u00f4te"},
				{"UNLOCK_ACCOUNTS_FAILURE","Echec du d\u00e9verrouillage de tous les comptes associ\u00e9s \u00e0 EM"},
				{"ERROR_DETERMINING_NODELIST","Erreur lors de la d\u00e9termination des noeuds associ\u00e9s \u00e0 la base de donn\u00e9es de cluster {0}"},
				{"ERROR_INIT_EMCA_LOG_SETTING","Erreur lors de l'initialisation des param\u00e8tres du logger EMCA. Les param\u00e8tres par d\u00e9faut seront utilis\u00e9s"},
				{"EMCA_LOG_PROPERTY_FILE_NOT_FOUND","Le fichier de propri\u00e9t\u00e9s {0} n\u00e9cessaire \u00e0 l''initialisation du logger EMCA est introuvable. Les param\u00e8tres par d\u00e9faut seront utilis\u00e9s"},
				{"ERROR_INVALID_LOG_DIR","R\u00e9pertoire de journalisation indiqu\u00e9 ({0}) non valide. Les messages ne seront pas journalis\u00e9s dans ce r\u00e9pertoire"},
				{"ERROR_ADDING_LOG_FILE","Echec de l''ajout du fichier journal {0}. Les messages ne seront pas journalis\u00e9s dans ce fichier."},
                {"CANNOT_DELETE_NODE_FROM_SAME_NODE", "Impossible de d\u00e9configurer EM pour une instance RAC \u00e0 partir du noeud o\u00f9 cette instance se trouve."},
				{"CANNOT_ADD_NODE_FROM_SAME_NODE", "Impossible de configurer EM pour une instance RAC \u00e0 partir du noeud o\u00f9 cette instance se trouve."},
				{"DBC_SHORTCUT_CREATION_SUCCESS","Le raccourci vers Database Control a \u00e9t\u00e9 cr\u00e9\u00e9"},
				{"DBC_SHORTCUT_CREATION_FAILURE","Impossible de cr\u00e9er le raccourci vers Database Control"},
				{"DBC_SHORTCUT_REMOVAL_SUCCESS","Le raccourci vers Database Control a \u00e9t\u00e9 enlev\u00e9"},
				{"DBC_SHORTCUT_REMOVAL_FAILURE","Impossible d'enlever le raccourci vers Database Control"},
				{"EMCA_PROP_FILE_NOT_FOUND","Le fichier de propri\u00e9t\u00e9s EMCA {0} est introuvable. Les valeurs par d\u00e9faut seront utilis\u00e9es."},
				{"FAILED_TO_CREATE_SERVICE_ON_WINDOWS","Echec de la cr\u00e9ation de services et d'entr\u00e9es de base de registres sous Windows"},
                {"SET_NULL_VALUE","Tentative de d\u00e9finition de {0} sur la valeur NULL"},
				{"INVALID_DECONFIGURE_DB", "La base de donn\u00e9es indiqu\u00e9e comme devant \u00eatre d\u00e9configur\u00e9e n''est pas valide : {0}"},
				{"INVALID_NODE", "Noeud non valide indiqu\u00e9 : {0}"},
				{"INVALID_SID", "SID non valide indiqu\u00e9 : {0}"},
				{"INVALID_DB", "Base de donn\u00e9es non valide indiqu\u00e9e : {0}"},
				{"FLAG_NOT_SET", "Indicateur {0} non d\u00e9fini"},
				{"ERROR_RETRIEVE_EXISTING_PORTS", "Erreur lors de l'extraction des ports Database Control existants."},
				{"ERROR_UNREGISTER_CENTRAL_AGENT", "Erreur lors de la d\u00e9sinscription des bases de donn\u00e9es cible aupr\u00e8s des agents centraux."},
				{"SUCCESS_UNREGISTER_CENTRAL_AGENT", "Les bases de donn\u00e9es cible ont \u00e9t\u00e9 d\u00e9sinscrites aupr\u00e8s des agents centraux."},
				{"ERROR_REGISTER_CENTRAL_AGENT", "Erreur lors de l'inscription des bases de donn\u00e9es cible aupr\u00e8s des agents centraux."},
				{"SUCCESS_REGISTER_CENTRAL_AGENT", "Les bases de donn\u00e9es cible ont \u00e9t\u00e9 inscrites aupr\u00e8s des agents centraux."},
				{"ERROR_UPDATE_AGENT_CONFIG_FILES", "Erreur lors de la mise \u00e0 jour des fichiers de configuration des agents."},
				{"ERROR_REPOSITORY_NOT_UPGRADED", "Le r\u00e9f\u00e9rentiel Database Control n''a pas \u00e9t\u00e9 mis \u00e0 niveau vers la version en cours : {0}."},
				{"ERROR_RETRIEVE_EXISTING_VALUES", "Erreur lors de l'extraction des valeurs de configuration EM."},
				{"ERROR_UPGRADE_EM_CONFIG", "Erreur lors de la mise \u00e0 niveau de la configuration EM vers la derni\u00e8re version."},
				{"ERROR_UPDATE_TARGETS", "Erreur lors de la mise \u00e0 jour des cibles EM."},
				{"ERROR_MERGING_FILES", "Erreur lors de la fusion des fichiers de configuration."},
				{"ERROR_INPLACE_RAC_UPGRADE_NOT_SUPPORTED", "La mise \u00e0 niveau dynamique d'Enterprise Manager pour une base de donn\u00e9es RAC n'est pas prise en charge dans cette version."},
				{"ERROR_INPLACE_RESTORE_NOT_SUPPORTED", "La restauration dynamique d'Enterprise Manager n'est pas prise en charge dans cette version."},
				{"ERROR_RESTORE_EM_CONFIG", "Erreur lors de la restauration de la version pr\u00e9c\u00e9dente de la configuration EM."},
				{"CURRENT_CONFIGURATION", "****************  Configuration en cours  ****************"},
				{"WARNING", "************************  WARNING  ************************"},
				{"END_WARNING", "***********************************************************"},
				{"INSTANCE", " INSTANCE "},
				{"NODE", "   NODE   "},
				{"DBCONTROL_UPLOAD_HOST","DBCONTROL_UPLOAD_HOST"},
				{"NOT_CONFIGURED","<non configur\u00e9>"},
				{"NODE_MAY_BE_DOWN","Le noeud est peut-\u00eatre arr\u00eat\u00e9. Les informations sont bas\u00e9es sur les copies locales du fichier."},
				{"SUCC_SECURE_EMKEY","Le r\u00e9f\u00e9rentiel de gestion a \u00e9t\u00e9 mis en mode s\u00e9curis\u00e9 : les donn\u00e9es Enterprise Manager seront crypt\u00e9es. La cl\u00e9 de cryptage a \u00e9t\u00e9 stock\u00e9e dans le fichier {0}. V\u00e9rifiez que ce fichier est bien sauvegard\u00e9, car les donn\u00e9es crypt\u00e9es deviendront inutilisables si vous perdez ce fichier. "},
				{"SUCC_REMOVE_EMKEY","La cl\u00e9 EM a \u00e9t\u00e9 enlev\u00e9e du r\u00e9f\u00e9rentiel de gestion. "},
				{"EMKEY_NOT_IN_REPOS","La cl\u00e9 EM est introuvable dans le r\u00e9f\u00e9rentiel de gestion. Copie de cette cl\u00e9 vers le r\u00e9f\u00e9rentiel. "},
				{"ERROR_SECURE_EMKEY","Impossible d'enlever la cl\u00e9 EM du r\u00e9f\u00e9rentiel de gestion."},
				{"ERROR_COPY_EMKEY_TO_REPOS" ,"Erreur lors de la copie de la cl\u00e9 EM vers le r\u00e9f\u00e9rentiel de gestion. La cl\u00e9 EM n''est pas configur\u00e9e correctement ou est endommag\u00e9e dans le syst\u00e8me de fichiers, et n''existe pas dans le r\u00e9f\u00e9rentiel de gestion. Pour r\u00e9soudre ce probl\u00e8me :\n  \n 1) Copiez le fichier emkey.ora depuis un autre ordinateur OMS (ou un poste de sauvegarde) vers le r\u00e9pertoire {0}/sysman/config et ex\u00e9cutez les commandes suivantes :\n \n i) {0}/bin/emctl config emkey -emkeyfile {0}/sysman/config/emkey.ora  -force \n \n ii) {0}/bin/emctl  config emkey -copy_to_repos \n \n iii) Relancez l''assistant Configuration d''EM. \n \n 2) Si emkey.ora n''est pas disponible dans la sauvegarde, ex\u00e9cutez {0}/bin/emca avec l''option -repos create. \n "},
				{"SUCC_COPY_EMKEY_TO_REPOS","La cl\u00e9 EM a \u00e9t\u00e9 copi\u00e9e vers le r\u00e9f\u00e9rentiel de gestion. "},
				{"ERROR_SECURE_DBCONTROL","Erreur lors de la s\u00e9curisation de Database Control."},
				{"SUCC_SECURE_DBC","Database Control a \u00e9t\u00e9 s\u00e9curis\u00e9."},
				{"SOFTWARE_LIB_ALREADY_CONFIGURED","La biblioth\u00e8que de logiciels est d\u00e9j\u00e0 configur\u00e9e."},
				{"IGNORE_EM_SWLIB_STAGE_LOC"," EM_SWLIB_STAGE_LOC (valeur) ne sera pas pris en compte."},
				{"ERROR_CONFIGURING_SOFTWARE_LIBRARY","Echec de la configuration de la biblioth\u00e8que de logiciels. Les archives de fourniture d'infos de param\u00e9trage ne seront pas d\u00e9ploy\u00e9es. "},
				{"ERROR_CONFIGURING_SOFTWARE_LIBRARY_RAC"," L''emplacement {0} n''est pas partag\u00e9. La biblioth\u00e8que de logiciels n''a pas pu \u00eatre configur\u00e9e. Les archives de fourniture d''infos de param\u00e9trage ne seront pas d\u00e9ploy\u00e9es. "},
				{"CONFIGURING_SOFTWARE_LIBRARY_SUCC","Biblioth\u00e8que de logiciels configur\u00e9e."},
				{"PAR_DEPLOY","D\u00e9ploiement des archives de fourniture d'infos de param\u00e9trage..."},
				{"PAR_DEPLOY_SUCC","Archives de fourniture d'infos de param\u00e9trage d\u00e9ploy\u00e9es."},
				{"ERROR_PAR_DEPLOY","Echec du d\u00e9ploiement des archives de fourniture d'infos de param\u00e9trage."},
				{"NODES_UNAVAILABLE","Les noeuds de cluster suivants ne sont pas disponibles : {0}."},
				{"NO_PERFORM_OP_ON_INSTS","L''op\u00e9ration demand\u00e9e ne sera pas effectu\u00e9e pour les instances suivantes : {0}."},
				{"EM_CONFIG_COMPLETE","La configuration d''Enterprise Manager Database Control est termin\u00e9e : ex\u00e9cutez les commandes suivantes sur l''h\u00f4te : {0}. {1}"},
				{"SET_ENV_VARIABLE","{0} D\u00e9finir la variable d''environnement {1} sur {2}"},
				{"EM_SECURE_DBC_RAC_FAILED","Erreur lors de la s\u00e9curisation de Database Control. Cette fonctionnalit\u00e9 n''est pas d\u00e9marr\u00e9e sur les noeuds {0}. Ex\u00e9cutez les commandes suivantes sur ces noeuds : {0}. \n \n 1) D\u00e9finissez la variable d''environnement ORACLE_SID sur {1}. \n 2) {2} config emkey -repos -sysman_pwd < {3} > -host <node> -sid < {1} > \n 3) {2} secure dbconsole -sysman_pwd < {3} > -host <node> -sid < {1} > \n 4) {2} start dbconsole \n \n Pour s\u00e9curiser la cl\u00e9 EM, ex\u00e9cutez {2} config emkey -remove_from_repos -sysman_pwd < {3} >"},
				{"EM_SECURE_DBC_RAC_FAIL","Erreur lors de la s\u00e9curisation de Database Control pour le noeud {0}."},
	            {"EXECUTE", "{0} Ex\u00e9cuter {1}"},
				{"EM_SECURE_DBC_SI_FAIL","Erreur lors de la s\u00e9curisation de Database Control."},
			    {"EM_SECURE_DBC_SI_FAILED","Erreur lors de la s\u00e9curisation de Database Control. Cette fonctionnalit\u00e9 a \u00e9t\u00e9 d\u00e9marr\u00e9e en mode non s\u00e9curis\u00e9. Pour la s\u00e9curiser, ex\u00e9cutez les commandes suivantes : \n \n 1) D\u00e9finissez la variable d''environnement ORACLE_SID sur {0} \n 2) {1} stop dbconsole \n 3) {1} config emkey -repos -sysman_pwd < {2} >  \n 4) {1} secure dbconsole -sysman_pwd < {2} >  \n 5) {1} start dbconsole \n \n Pour s\u00e9curiser la cl\u00e9 EM, ex\u00e9cutez {1} config emkey -remove_from_repos -sysman_pwd < {2} >"},
				{"CONFIG_EMKEY_SI_FAIL","Echec de la configuration de la cl\u00e9 EM."},
				{"CONFIG_EMKEY_RAC_FAIL","Echec de la configuration de la cl\u00e9 EM pour le noeud {0}."}
				
   };
				
	/**
	 * Called by the ResourceBundle machinery rather than by code that uses the bundle, the first
	 * time this instance needs its keys or values. ListResourceBundle builds its lookup map from
	 * the returned rows at that point and answers later requests from that map. Adding, removing
	 * or renaming a key therefore only means editing the resources table; no method in this class
	 * has to change. Callers that format a row must pass as many arguments as the row's highest
	 * {n} needs.
	 */
	@Override
	protected Object[][] getContents() 
	{
		// Returns the shared static array itself rather than a copy, so every instance of this
		// class reads the same rows. Each value is a literal that cannot change, but the array's
		// slots can be reassigned, and any such reassignment made before the lookup map is built
		// would show up in that instance's lookups.
		return resources ; 
	}
 
	/**
	 * Returns the bundle of the EMCAResourceBundle family chosen for the JVM default locale, or
	 * null when none can be loaded. It asks getBundle by base name rather than returning this
	 * class, so the result depends on Locale.getDefault() at the first successful call. With
	 * default locale fr_FR, getBundle tries EMCAResourceBundle_fr_FR, then EMCAResourceBundle_fr
	 * (this class), then the base bundle, and returns the most specific one it finds, chained to
	 * the others as parents. With a default locale outside the family, the base bundle is returned
	 * if it exists.
	 */
	public static ResourceBundle getResBundle()
	{
		// This fast path skips the lookup once a bundle is cached. As a result, changing the
		// default locale later does not change the language that callers of this method receive.
		// The first bundle loaded stays in use for the life of the class, unless code in the
		// package resets ms_rbBundle.
		if (ms_rbBundle != null)
			return ms_rbBundle;

		  // ResourceBundle.getBundle throws MissingResourceException when no bundle of the family
		  // can be found for the locale, its fallbacks or the base name. Catching Exception turns
		  // that exception, and any other Exception raised during loading, into a null result
		  // instead of letting it reach the caller. Errors are not caught and still propagate.
		  try
		  {
			// The base name is the family's fully qualified name without any locale suffix;
			// getBundle adds suffixes such as _fr itself. The locale passed is the same one
			// getBundle would use as its own fallback, so a locale with no match in the family
			// ends at the base bundle. The result is assigned straight to the cache, so a
			// successful call is never repeated.
			ms_rbBundle= ResourceBundle.getBundle("oracle.sysman.emcp.resource.EMCAResourceBundle", Locale.getDefault());
		  }
		  catch(Exception e)
		  {
			// Leaves the cache empty after a failure, so this call returns null and the next call
			// repeats the whole lookup instead of remembering the failure. Callers must check for
			// null before calling getString or getObject on the result.
			ms_rbBundle = null;
		  }
			
		 // Reached after either outcome. It returns the newly loaded bundle, which is now also
		 // cached in ms_rbBundle, or null when loading failed.
		 return ms_rbBundle;
	}
	
}
