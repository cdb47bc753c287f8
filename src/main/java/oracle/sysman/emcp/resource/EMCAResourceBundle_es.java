/*
 * Supplies Spanish text for a command-line configuration tool's progress messages, errors,
 * prompts, field labels and help lines, as key and value rows that the standard ResourceBundle
 * machinery looks up by key. The class is a ListResourceBundle: getContents hands the static
 * resources table to the superclass, which builds its own key map from those rows the first time
 * any key is requested. The static getResBundle method keeps one loaded bundle in the shared field
 * ms_rbBundle. It asks ResourceBundle.getBundle for the whole bundle family under the JVM default
 * locale, so what it returns depends on that locale and is not necessarily this Spanish table.
 */
package oracle.sysman.emcp.resource;

import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * ResourceBundle.getBundle resolves this class through its _es suffix when the requested locale's
 * language is Spanish, for example es or es_ES; for es_ES the loader first looks for an es_ES
 * variant and then falls back to this class. Lookups through the inherited getString or getObject
 * search this table first and then the parent bundle that getBundle links in, normally the
 * suffix-less base bundle, so a key missing here can still resolve to base text. A key that is
 * found nowhere in that chain makes getString throw MissingResourceException.
 */
public class EMCAResourceBundle_es extends ListResourceBundle
{
    /**
     * Holds the bundle loaded by getResBundle. A null value means either that nothing has been
     * loaded yet or that the last load threw, and in both cases the next getResBundle call
     * searches again. The field is static, so one value is shared by every caller of this class.
     * It is not final, so code in the same package can also replace it. It keeps whatever bundle
     * getBundle picked for the default locale at load time, so once it is non-null, a later change
     * to the default locale does not alter what getResBundle returns.
     */
    static ResourceBundle ms_rbBundle = null;

    /**
     * ResourceBundle.getBundle creates class-based bundles by reflection, and that needs a public
     * constructor taking no arguments. Removing or hiding this one would stop the loader from
     * creating the Spanish bundle, and lookups would then fall back to another member of the
     * family or fail. Nothing needs setting up per instance, because all the text lives in the
     * static resources table that every instance shares.
     */
    public EMCAResourceBundle_es ()
    {
    }

    /**
     * ListResourceBundle calls this, not other code. The superclass reads the rows once, on the
     * first lookup of any key, and answers from its own map afterwards, so later changes to the
     * array are not seen by a bundle that has already been used. Each row must be a two-element
     * array whose first element is a String key and whose second is the value. A null key or a
     * null value makes that first lookup fail with NullPointerException.
     */
    @Override
    protected Object[][] getContents ()
    {
        // Returns the shared static array itself, not a copy, so every instance of this class
        // reads the same rows. When the superclass fills its map, a row whose key repeats an
        // earlier row's key replaces the earlier value. So if the same key appears twice, only the
        // text of the later row can be looked up.
        return resources;
    }

    /**
     * Each row pairs a stable key with Spanish text. Keys are matched exactly, so YES and yes are
     * separate entries that yield SÍ and sí. Markers like {0} are positional arguments in
     * java.text.MessageFormat syntax: COPYING_FILE formatted with a.txt and /tmp gives Copiando
     * archivo a.txt en /tmp. One index may appear several times, as {0} to {3} do in
     * EM_SECURE_DBC_RAC_FAILED, and each occurrence receives the same argument. In that syntax,
     * each doubled quote in INVALID_HOSTNAME prints as one quote. Some values embed \n breaks, and
     * INSTANCE and NODE are both exactly ten characters wide.
     */
    final static Object[][] resources =
    {
       {"CREATE_DIR", "Crear directorio {0}"},
       {"DELETING_FILE", "Suprimiendo archivo {0}"},
       {"COPYING_FILE", "Copiando archivo {0} en {1}"},
       {"ERROR_WRITE_FILE", "Error al escribir el archivo {0}"},
       {"COMPLETE_COPYING_FILE", "Copiado del archivo {0} en {1} terminado"},
       {"FILE_NOT_EXIST", "El archivo/directorio {0} no existe"},
       {"CANNOT_READ_FILE", "No se puede leer el archivo {0}"},
       {"DELETING_DIRECTORY", "Suprimiendo el directorio {0}"},
       {"FILE_EXISTS_NOT_COPIED", "Ya existe el archivo {0}. No se ha copiado el archivo."},
       {"EXPAND_WILDCARD", "Error al ampliar la especificación de comodín: {0} "},
       {"BACKUP_ERROR", "No se ha podido realizar la copia de seguridad del archivo {0}"},
       {"BACKUP_FILE", "El archivo original {0} se ha copiado en {1}"},
       {"UPDATE_FILE", "Actualizando el archivo {0} ..."},
       {"ERROR_READ_FILE", "Error al leer el archivo {0}"},
       {"COMMAND", "comando"},
       {"UPDATE_COMPLETE", "El archivo {0} se ha actualizado correctamente"},
       {"COMMAND_COMPLETE", "La ejecución de {0} se ha realizado correctamente"},
       {"START_COMMAND", "Iniciando ejecución: {0}"},
       {"CREATE_REPOS", "Creando el repositorio de EM. Puede tardar unos minutos..."},
       {"DROP_REPOS", "Borrando el repositorio de EM. Puede tardar unos minutos..."},
       {"CONFIG_DATA_UPLOAD_REPOS", "Cargando los datos de configuración en el repositorio de EM. Puede tardar unos minutos..."},
       {"ERROR_GET_VERSION", "Error al obtener la versión de XML. Se utilizará la versión por defecto"},
       {"ERROR_GET_HOSTNAME", "Error al obtener el nombre de host"},
       {"START_OMS", "Iniciando Database Control. Puede tardar unos minutos..."},
       {"SECURE_DBC_START", "Protegiendo Database Control. Puede tardar unos minutos..."},
       {"SECURE_DBC_SUCC", "La protección de Database Control ha terminado correctamente."},
       {"SECURE_DBC_RAC_SUCC", "La protección de Database Control ha terminado correctamente para el nodo {0}."},
       {"DISPLAY_REPOS_URL", ">>>>>>>>>>> La dirección URL de Database Control es {0} <<<<<<<<<<<"},
       {"DBCONTROL_URL", "URL de Enterprise Manager Database Control - {0}:"},
       {"ERROR_CREATE_REPOS", "Error al crear el repositorio"},
       {"CREATE_REPOS_SUCC", "El repositorio se ha creado correctamente"},
       {"ERROR_DROP_REPOS", "Error al borrar el repositorio"},
       {"DROP_REPOS_SUCC", "El repositorio se ha borrado correctamente"},
       {"ERROR_CONFIG_DATA_UPLOAD_REPOS", "Error al cargar los datos de configuración en el repositorio"},
       {"CONFIG_DATA_UPLOAD_SUCC", "Los datos de configuración se han cargado correctamente"},
       {"ERROR_SET_AUTO_BACKUP", "Error al configurar la copia de seguridad automática"},
       {"SET_AUTO_BACKUP_SUCC", "El trabajo de copia de seguridad automática se ha ejecutado correctamente"},
       {"ERROR_START_OMS", "Error al iniciar Database Control"},
       {"ERROR_STOP_OMS", "Error al parar Database Control"},
       {"ERROR_CANNOT_START_OMS", "No se puede iniciar Database Control."},
       {"START_OMS_SUCC", "Database Control se ha iniciado correctamente"},
       {"ERROR_DEPLOY_CLASSES", "Error al desplegar las clases de EM. El despliegue de EM no se ha podido realizar correctamente"},
       {"DEPLOY_CLASSES_SUCC", "El despliegue de EM se ha realizado correctamente"},
       {"START_DEPLOY", "Desplegando clases de EM..."},
       {"ERROR_GETTING_HOSTNAME", "Error al obtener el nombre del host del nodo del cluster {0}. Puede que este nodo no esté configurado correctamente"},
       {"NO_NODE_LIST_FOUND", "No se ha encontrado ningún nodo de cluster al configurar la base de datos RAC para EM"},
       {"NO_SID_FOUND", "No se ha especificado ningún SID"},
       {"PROPAGATE_FILES", "Propagando {0} en nodos remotos..."},
       {"ERROR_GETTING_LOCALNODE", "Error al recuperar el nodo local del cluster"},
       {"NO_PARAM_VALUE", "No se ha definido ningún valor para el parámetro {0}."},
       {"UPDATE_PROPS_NOT_SET", "No se han especificado las propiedades de la actualización"},
       {"ERROR_INIT_SQLENGINE", "Error al iniciar la conexión SQL. No se pueden realizar las operaciones SQL"},
       {"ERROR_CENTRAL_SETUP", "Error al configurar la gestión central. Este destino no se gestionará de forma central"},
       {"CENTRAL_SETUP_SUCC", "La configuración de la gestión central se ha realizado correctamente"},
       {"NO_UNIQUE_DB_NAME", "No se ha podido definir el nombre único de base de datos correctamente"},
       {"INVALID_HOSTNAME", " Nombre de host no válido {0}. El nombre de host no debe contener el carácter de subrayado ''_''. "},
       {"ERROR_UPDATE_CONFIG_FILES", "Error al actualizar los archivos de configuración de EM necesarios."},
       {"INCORRECT_USAGE", "Sintaxis incorrecta. Ejecute 'emca -help' para obtener más información."},
       {"ERROR_GETTING_ON_NODE", "Error al recuperar {0} para el nodo {1}"},
       {"REMOVE_DBMS_JOBS_SUC", "Trabajos DBMS eliminados correctamente."},
       {"ERROR_REMOVE_DBMS_JOBS", "No se han podido eliminar los trabajos DBMS."},
       {"ERROR_INCOMPLETE_EM_CONFIG", "Se ha detectado una configuración de EM incompleta en el archivo {0}."},
       {"EM_DB_CONTROL_ALREADY_CONFIGURED", "Database Control ya está configurado para la base de datos {0}"},
       {"EM_CENTRAL_ALREADY_CONFIGURED", "La base de datos {0} ya está bajo control de agentes centrales"},
       {"EM_DB_CONTROL_CONFIG_CHOSEN", "Ha seleccionado configurar Database Control para gestionar la base de datos {0}"},
       {"EM_CENTRAL_CONFIG_CHOSEN", "Ha seleccionado el agente central {0} para controlar la base de datos {1}"},
       {"REMOVE_EXISTING_CONFIG", "Se eliminará la configuración existente y los valores por defecto y se realizará una configuración nueva"},
       {"DB_CONTROL_MONITOR_EXISTING_TARGETS", "Database Control controlará los destinos existentes"},
       {"CENTRAL_MONITOR_EXISTING_TARGETS", "El agente central {0} controlará los destinos existentes"},
       {"INVALID_OH", "ORACLE_HOME no válido."},
       {"EMCA_STARTED", "EMCA iniciado en"},
       {"EMCA_FINISHED", "EMCA terminado en"},
       {"ERROR_LOADING_PARAM_FILE", "Error al cargar el archivo de parámetros"},
       {"INTERVIEW_INTRO", "Introduzca la siguiente información:"},
       {"PARAMS_OPTIONS", "Parámetros y Opciones"},
       {"PARAMETERS", "parámetros"},
       {"FILENAME", "fileName"},
       {"PARAM_NAME_VALUE", "-paramName paramValue"},
       {"DATABASE_INSTANCE_HOSTNAME", "Nombre del host de la instancia de base de datos"},
       {"ORACLE_HOSTNAME", "Nombre de Host Local"},
       {"LISTENER_PORT", "Número de Puerto del Listener"},
       {"LISTENER_NAME", "Nombre del Listener"},
       {"LISTENER_OH", "ORACLE_HOME de Listener"},
       {"DATABASE_SID", "SID de Base de Datos"},
       {"CLUSTER_NAME", "Nombre del Cluster"},
       {"DATABASE_NAME", "Nombre de la Base de Datos"},
       {"DATABASE_UNIQUE_NAME", "Nombre Único de la Base de Datos"},
       {"NODE_NAME", "Nombre de Nodo"},
       {"ASM_NODE_LIST", "Lista de Nodos de ASM [separados por comas]"},
       {"ASM_SID_LIST", "Lista de SID de ASM [separados por comas]"},
       {"NODE_LIST", "Lista de Nodos de Base de Datos [separados por comas]"},
       {"SID_LIST", "Lista de SID de Base de Datos [separados por comas]"},
       {"SERVICE_NAME", "Nombre del Servicio"},
       {"DBC_NODE", "Nombre del Nodo de Database Control"},
       {"AGENT_SID_LIST", "Lista de SID de Agente [separados por comas]"},
       {"EMAIL_ADD", "Dirección de Correo Electrónico para Notificaciones"},
       {"EMAIL_GATEWAY", "Servidor de Correo Saliente (SMTP) para Notificaciones"},
       {"SPECIFY_BACKUP_SCHEDULE", "Especificar Planificación de Copia de Seguridad Automática (HH:MM)"},
       {"BACKUP_SCHEDULE", "Planificación de Copia de Seguridad Automática (HH:MM)"},
       {"YES", "SÍ"},
       {"NO", "NO"},
       {"yes", "sí"},
       {"no", "no"},
       {"BACKUP_HOST_USER", "Nombre de Usuario de Host para Copia de Seguridad Automática"},
       {"BACKUP_USER_PASSWORD", "Contraseña de Usuario de Host para Copia de Seguridad Automática"},
       {"ASM_ORACLE_HOME", "ASM ORACLE_HOME"},
       {"ASM_SID", "ASM SID"},
       {"ASM_PORT", "Puerto de ASM"},
       {"ASM_USER_ROLE", "Rol de Usuario de ASM"},
       {"ASM_USER_NAME", "Nombre de Usuario de ASM"},
       {"ASM_USER_PASSWORD", "Contraseña de Usuario de ASM"},
       {"DBSNMP_PASSWORD", "Contraseña de Usuario DBSNMP"},
       {"SYSMAN_PASSWORD", "Contraseña de Usuario SYSMAN"},
       {"SYS_PASSWORD", "Contraseña de Usuario SYS"},
       {"AGENT_REGISTRATION_PWD", "Contraseña de Registro de Agente"},
       {"DATABASE_ORACLE_HOME","ORACLE_HOME de Base de Datos"},
       {"EM_SRC_OH", "ORACLE_HOME para la base de datos que se va a actualizar"},
       {"EM_RESTORE_OH", "ORACLE_HOME para la base de datos que se va a restaurar"},
       {"DBCONTROL_HTTP_PORT","Puerto HTTP de Database Control"},
       {"AGENT_PORT", "Puerto del Agente de EM"},
       {"RMI_PORT", "Puerto de RMI para Database Control"},
       {"JMS_PORT", "Puerto de JMS para Database Control"},
       {"EM_SWLIB_STAGE_LOC"," Ubicación de la biblioteca de software"},
       {"PORTS_FILE", "Ruta de acceso a un archivo estático que especifica los puertos que se van a utilizar (Valor por defecto: ${ORACLE_HOME}/install/staticports.ini)."},
       {"CONFIRMATION_INTRO", "Ha especificado los siguientes valores"},
       {"CONFIRMATION_QUESTION", "¿Desea continuar?"},
       {"RECONFIGURATION_QUESTION","¿Desea volver a configurar Database Control para la base de datos especificada?"},
       {"CENTRAL_RECONFIGURATION_QUESTION", "¿Desea volver a configurar la gestión del agente central de esta base de datos?"},
       {"RECONFIGURATION_READY","Cuando esté preparado para continuar, pulse <Intro>"},
       {"HELP_GENERAL_FORMAT", "[operation] [mode] [dbType] [flags] [parameters]"},
       {"HELP_MSG", "imprime este mensaje de ayuda "},
       {"HELP_VERSION_MSG", "imprime la versión"},
       {"HELP_DBCONTROL_CONFIG", "configura Database Control para una base de datos"},
       {"HELP_CENTRAL_AGENT_CONFIG", "configura la gestión del agente central"},
       {"HELP_DBC_CA_CONFIG", "configura la gestión de Database Control y del agente central"},
       {"HELP_DBCONTROL_DECONFIG", "anula la configuración de Database Control"},
       {"HELP_CENTRAL_AGENT_DECONFIG", "anula la configuración de la gestión del agente central"},
       {"HELP_DBC_CA_DECONFIG", "anula la configuración de la gestión de Database Control y del agente central"},
       {"HELP_ADD_INST", "configura EM para una nueva instancia de RAC"},
       {"HELP_DEL_INST", "anula la configuración de EM para una instancia de RAC especificada"},
       {"HELP_REASSIGN_DBC_PORTS", "reasigna puertos de Database Control explícitamente"},
       {"HELP_DBC_DEPLOY_RAC_DB", "vuelve a configurar el despliegue de Database Control de RAC"},
       {"HELP_UPGRADE_EM","actualiza una versión anterior de la configuración de EM a la versión actual"},
       {"HELP_RESTORE_EM","restaura la versión actual de la configuración de EM a una versión anterior"},
       {"HELP_DISPLAY_CONFIG_MODE", "muestra información sobre la configuración de Database Control de RAC"},
       {"HELP_MIGRATE_MODE_DBC_TO_CA", "migra la configuración de EM de Database Control al agente central"},
       {"HELP_MIGRATE_MODE_CA_TO_DBC", "migra la configuración de EM del agente central a Database Control"},
       {"HELP_DB_OPTION", "realiza la operación de configuración para una base de datos (incluidas las bases de datos que utilizan ASM)"},
       {"HELP_ASM_OPTION","realiza la operación de configuración para una instancia sólo de ASM"},
       {"HELP_DB_ASM_OPTION", "realiza la operación de actualización/restauración de una base de datos y una instancia de ASM"},
       {"HELP_REPOS_CREATE", "crea un nuevo repositorio de Database Control"},
       {"HELP_REPOS_DROP", "borra el repositorio actual de Database Control"},
       {"HELP_REPOS_RECREATE", "borra el repositorio actual de Database Control y crea otro nuevo"},
       {"HELP_CLUSTER_OPTION", "realiza la operación de configuración para una base de datos RAC"},
       {"HELP_SILENT_OPTION", "realiza la operación de configuración sin solicitar parámetros"},
       {"HELP_BACKUP_OPTION", "configura la copia de seguridad automática para una base de datos"},
       {"SINGLE_INST_PARAMS", "Parámetros para bases de datos de instancia única"},
       {"CLUSTER_PARAMS", "Parámetros adicionales para bases de datos de cluster"},
       {"EM_CONFIG_SUCCESS", "La configuración de Enterprise Manager se ha realizado correctamente"},
       {"EM_CONFIG_FAILURE", "No se ha podido terminar la configuración."},
       {"REFER_LOG_FILE", "Consulte el archivo log en {0} para obtener más información."},
       {"OPERATION_LOGGED_AT", "Esta operación se está registrando en {0}."},
       {"ERROR_READING_INPUT", "Error al leer la entrada"},
       {"ERROR_READING_PASSWORD", "Error al leer la contraseña"},
       {"OPTIONAL", "opcional"},
       {"ERROR_INSTANTIATING_EM_CONFIG", "Error al instanciar los archivos de configuración de EM"},
       {"ERROR_INSTANTIATING_OC4J_CONFIG", "Error al instanciar los archivos de configuración de OC4J"},
       {"ERROR_GETTING_FREE_PORTS", "Fallo al asignar puertos en los rangos especificados para los siguientes procesos: {0}"},
       {"PORT_IN_USE", "El puerto {0} especificado ya está en uso."},
       {"PORTS_STILL_IN_USE", "Los siguientes puertos ya están en uso {0}."},
       {"ERROR_UPDATE", "Error al actualizar {0}"},
       {"COPY_OC4J_FILES_START", "Copiando archivos de configuración de OC4J de {0} en {1}"},
       {"COPY_OC4J_FILES_FINISH", "Se han terminado de copiar los archivos de configuración de OC4J"},
       {"ERROR_COPY_OC4J_FILES", "Error al copiar los archivos de configuración de OC4J de {0} en {1}"},
       {"ERROR_CREATE_OC4J_SUBIDRS", "Error al crear subdirectorios de OC4J en {0}"},
       {"ERROR_PARSE_XML", "Error al analizar el archivo XML {0}"},
       {"ERROR_RUNNING", "Error al ejecutar {0}"},
       {"ERROR_INVALID_NODE_SID_SPECIFIED", "Nodo {0} o SID {1} especificado no válido."},
       {"ERROR_DBC_CONFIGURED_ON_NODE", "Database Control ya está en ejecución en el nodo {0}"},
       {"ERROR_CENTRAL_AGENT_ALREADY_CONFIGURED", "La base de datos ya la gestiona un agente central"},
       {"ERROR_CENTRAL_AGENT_NOT_CONFIGURED", "La base de datos no la gestiona ningún agente central"},
       {"ERROR_DBCONTROL_ALREADY_CONFIGURED", "Database Control ya está configurado para la base de datos"},
       {"MIGRATE_AGENT_COLLECTIONS", "Migrando recopilaciones de agente"},
       {"SUCCESS_MIGRATING_COLLECTIONS", "Las recopilaciones se han migrado correctamente"},
       {"ERROR_MIGRATING_COLLECTIONS", "Fallo al migrar las recopilaciones"},
       {"STOP_OMS", "Parando Database Control. Puede tardar unos minutos..."},
       {"REGISTER_CENTRAL_AGENT", "Registrando destinos con agentes centrales. Puede tardar unos minutos..."},
       {"UNREGISTER_CENTRAL_AGENT", "Anulando registro de destinos con agentes centrales. Puede tardar unos minutos..."},
       {"ERROR_RETRIEVING_LISTENER", "Error al recuperar el listener para {0}"},
       {"ERROR_LISTENER_NOT_UP", "El listener no está activo. Inicie el listener y vuelva a ejecutar el Asistente de Configuración de EM."},
       {"ERROR_RETRIEVING_VIP", "Error al recuperar VIP para {0}"},
       {"CENTRAL_AGENT_HOME", "Directorio raíz del agente central"},
       {"ERROR_REPOS_EXISTS", "El repositorio ya existe."},
       {"ERROR_REPOS_DOESNOT_EXIST", "El repositorio no existe."},
       {"ERROR_REPOS_INCORRECT_COMPS", "Número incorrecto de componentes de EM en el repositorio."},
       {"ERROR_SHARED_POOL_SIZE", "'shared_pool_size' debe ser mayor o igual que 80 MB."},
       {"ERROR_JOB_QUEUE", "'job_queue_processes' debe ser mayor o igual que 1."},
       {"ERROR_DB_RECOVERY_FILE_DEST", "'db_recovery_file_dest' no existe."},
       {"ERROR_DB_RECOVERY_FILE_SIZE", "'db_recovery_file_dest_size' debe ser mayor que 0."},
       {"ERROR_RUN_EMCA", "Corrija los errores y vuelva a ejecutar el Asistente de Configuración de EM en modo autónomo."},
       {"ERROR_DECONFIGURE_DB", "Error al anular la configuración de EM para la base de datos {0}."},
       {"ERROR_UPDATE_NODE", "Error al actualizar la configuración de EM para el nodo {0}"},
       {"ERROR_EM_NOT_CONFIGURED_RAC", "EM no está configurado para este cluster. No se puede realizar acciones específicas de EM."},
       {"ERROR_EM_NOT_CONFIGURED", "EM no está configurado para esta base de datos. No se puede realizar acciones específicas de EM."},
       {"ERROR_DB_CONTROL_NOT_CONFIGURED", "Database Control no está configurado para esta base de datos."},
       {"EM_HTTP_PORT", "Puerto HTTP de la Consola de Enterprise Manager ({0})"},
       {"EM_AGENT_PORT", "Puerto del Agente de Enterprise Manager ({0})"},
       {"VERSION", "Asistente de Configuración EM, Versión {0} Producción"},
       {"COPYRIGHT", "Copyright (c) {0}, {1}, Oracle. Todos los Derechos Reservados.\n"},
       {"INVALID_INPUT", "Entrada no válida."},
       {"INVALID_PASSWORD", "Nombre de usuario/contraseña no válidos."},
       {"INVALID_NUMBER", "Número no válido."},
       {"INVALID_EMAIL", "Correo electrónico no válido."},
       {"INVALID_MAIL_GATEWAY", "Servidor SMTP no válido."},
       {"INVALID_PORT", "Puerto no válido."},
       {"INVALID_PARAM_VALUE", "Valor {0} no válido para el parámetro {1}"},
       {"DATABASE_UNAVAILABLE", "Instancia de base de datos no disponible."},
       {"DATE", "fecha"},
       {"SELECTED_DB_CONSOLE", "Ha seleccionado configurar Database Control para gestionar la base de datos especificada. Esta operación deshará la configuración de Enterprise Manager existente."},
       {"SELECTED_CENTRAL_AGENT", "Ha seleccionado configurar el agente central especificado para controlar esta base de datos. Esta operación eliminará la configuración de Enterprise Manager existente."},
       {"EM_DECONFIG_SUCCESS","La anulación de la configuración de Enterprise Manager se ha realizado correctamente"},
       {"CENTRAL_RAC_WINDOWS_NOT_SUPPORTED", "La configuración del agente central para bases de datos RAC en Windows mediante esta utilidad no está soportada en esta versión"},
       {"RELOAD_AGENT_ON_NODES", "Para que los cambios se reflejen en Enterprise Manager, vuelva a cargar los agentes en los siguientes directorios raíz de Oracle en los hosts del cluster: {0}"},
       {"HOST", "Host"},
       {"UNLOCK_ACCOUNTS_FAILURE","Fallo al desbloquear todas las cuentas de EM relacionadas"},
       {"ERROR_DETERMINING_NODELIST", "Error al determinar los nodos asociados a la base de datos de cluster {0}"},
       {"ERROR_INIT_EMCA_LOG_SETTING", "Error al inicializar valores del registrador de EMCA. Se utilizarán los valores por defecto"},
       {"EMCA_LOG_PROPERTY_FILE_NOT_FOUND", "No se ha encontrado el archivo de propiedades {0} necesario para inicializar el registrador de EMCA. Se utilizarán los valores por defecto"},
       {"ERROR_INVALID_LOG_DIR", "Se ha especificado un directorio log {0} no válido. No se registrarán mensajes en este directorio"},
       {"ERROR_ADDING_LOG_FILE", "Fallo al agregar el archivo log {0}. No se registrarán mensajes en este archivo."},
       {"CANNOT_DELETE_NODE_FROM_SAME_NODE", "No se puede anular la configuración de EM para una instancia de RAC en el mismo nodo en el que la instancia está activa."},
       {"CANNOT_ADD_NODE_FROM_SAME_NODE", "No se puede configurar EM para una instancia de RAC en el mismo nodo en el que la instancia está activa."},
       {"DBC_SHORTCUT_CREATION_SUCCESS", "El método abreviado de Database Control se ha creado correctamente"},
       {"DBC_SHORTCUT_CREATION_FAILURE", "No se ha podido crear el método abreviado de Database Control"},
       {"DBC_SHORTCUT_REMOVAL_SUCCESS", "El método abreviado de Database Control se ha eliminado correctamente"},
       {"DBC_SHORTCUT_REMOVAL_FAILURE", "No se ha podido eliminar el método abreviado de Database Control"},
       {"EMCA_PROP_FILE_NOT_FOUND", "No se ha encontrado el archivo de propiedades {0} de EMCA. Se utilizarán los valores por defecto."},
       {"FAILED_TO_CREATE_SERVICE_ON_WINDOWS", "Fallo al crear servicios y entradas de registro en Windows"},
       {"SET_NULL_VALUE", "Intentando definir {0} en un valor nulo"},
       {"INVALID_DECONFIGURE_DB", "Se ha especificado anular la configuración de una base de datos no válida: {0}"},
       {"INVALID_NODE", "Se ha especificado un nodo no válido: {0}"},
       {"INVALID_SID", "Se ha especificado un SID no válido: {0}"},
       {"INVALID_DB", "Se ha especificado una base de datos no válida: {0}"},
       {"FLAG_NOT_SET", "No se ha definido el indicador {0}"},
       {"ERROR_RETRIEVE_EXISTING_PORTS", "Error al recuperar puertos existentes de Database Control."},
       {"ERROR_UNREGISTER_CENTRAL_AGENT", "Error al anular el registro de los destinos de la base de datos de los agentes centrales."},
       {"SUCCESS_UNREGISTER_CENTRAL_AGENT", "Se ha anulado correctamente el registro de los destinos de la base de datos de los agentes centrales."},
       {"ERROR_REGISTER_CENTRAL_AGENT", "Error al registrar los destinos de base de datos con los agentes centrales."},
       {"SUCCESS_REGISTER_CENTRAL_AGENT", "Los destinos de la base de datos se han registrado correctamente con los agentes centrales."},
       {"ERROR_UPDATE_AGENT_CONFIG_FILES", "Error al actualizar los archivos de configuración del agente."},
       {"ERROR_REPOSITORY_NOT_UPGRADED", "El repositorio de Database Control no se ha actualizado a la versión actual: {0}."},
       {"ERROR_RETRIEVE_EXISTING_VALUES", "Error al recuperar los valores de la configuración de EM existente."},
       {"ERROR_UPGRADE_EM_CONFIG", "Error al actualizar la configuración de EM a la última versión."},
       {"ERROR_UPDATE_TARGETS", "Error al actualizar los destinos de EM."},
       {"ERROR_MERGING_FILES", "Error al fusionar los archivos de configuración."},
       {"ERROR_INPLACE_RAC_UPGRADE_NOT_SUPPORTED", "La actualización en el lugar de Enterprise Manager para bases de datos RAC no está soportada en esta versión."},
       {"ERROR_INPLACE_RESTORE_NOT_SUPPORTED", "La restauración en el lugar de Enterprise Manager no está soportada en esta versión."},
       {"ERROR_RESTORE_EM_CONFIG", "Error al restaurar la configuración de EM a la versión anterior."},
       {"CURRENT_CONFIGURATION", "****************  Configuración actual  ****************"},
       {"WARNING", "************************  WARNING  ************************"},
       {"END_WARNING", "***********************************************************"},
       {"INSTANCE", " INSTANCE "},
       {"NODE", "   NODE   "},
       {"DBCONTROL_UPLOAD_HOST", "DBCONTROL_UPLOAD_HOST"},
       {"NOT_CONFIGURED", "<no configurado>"},
       {"NODE_MAY_BE_DOWN", "Puede que el nodo esté caído. La información está basada en las copias locales del archivo."},
       {"SUCC_SECURE_EMKEY", "El repositorio de gestión se ha colocado en el modo seguro en el que se cifrarán los datos de Enterprise Manager. La clave de cifrado se ha colocado en el archivo: {0}. Asegúrese de que se ha realizado una copia de seguridad de este archivo ya que los datos cifrados no se podrán utilizar si éste se pierde. "},
       {"SUCC_REMOVE_EMKEY", "La clave EM se ha eliminado correctamente del repositorio de gestión. "},
       {"EMKEY_NOT_IN_REPOS", "No se ha encontrado la clave Em en el repositorio de gestión. Copiando la clave Em al repositorio de gestión. "},
       {"ERROR_SECURE_EMKEY", "Fallo al eliminar la clave Em del repositorio de gestión."},
       {"ERROR_COPY_EMKEY_TO_REPOS", "Error al copiar la clave Em al repositorio de gestión. La clave Em no se ha configurado correctamente o está corrupta en el sistema de archivos y no existe en el repositorio de gestión. Para corregir el problema:\n  \n 1) Copie el archivo emkey.ora de otro OMS o máquina de copia de seguridad a {0}/sysman/config y ejecute los siguientes comandos:\n \n i) {0}/bin/emctl config emkey -emkeyfile {0}/sysman/config/emkey.ora  -force \n \n ii) {0}/bin/emctl  config emkey -copy_to_repos \n \n iii) Vuelva a ejecutar el Asistente de Configuración de EM \n \n 2) Si emkey.ora no está disponible desde la copia de seguridad, ejecute {0}/bin/emca con la opción para crear -repos. \n "},
       {"SUCC_COPY_EMKEY_TO_REPOS", "La clave de seguridad se ha copiado correctamente en el repositorio de gestión. "},
       {"ERROR_SECURE_DBCONTROL", "Error al proteger Database Control"},
       {"SUCC_SECURE_DBC", "Database Control se ha protegido correctamente."},
       {"SOFTWARE_LIB_ALREADY_CONFIGURED", "La biblioteca de software ya está configurada."},
       {"IGNORE_EM_SWLIB_STAGE_LOC", " Se ignorará EM_SWLIB_STAGE_LOC (valor)."},
       {"ERROR_CONFIGURING_SOFTWARE_LIBRARY", "Fallo de configuración de la biblioteca de software. No se desplegarán los archivos de provisionamiento."},
       {"ERROR_CONFIGURING_SOFTWARE_LIBRARY_RAC", " La ubicación {0} no está compartida. No se ha podido configurar la biblioteca de software. No se desplegarán los archivos de provisionamiento."},
       {"CONFIGURING_SOFTWARE_LIBRARY_SUCC", "La biblioteca de software se ha configurado correctamente."},
       {"PAR_DEPLOY", "Desplegando archivos de provisionamiento..."},
       {"PAR_DEPLOY_SUCC", "Los archivos de provisionamiento se han desplegado correctamente."},
       {"ERROR_PAR_DEPLOY", "Fallo en el despliegue de los archivos de provisionamiento."},
       {"NODES_UNAVAILABLE", "Los siguientes nodos de cluster no están disponibles: {0}."},
       {"NO_PERFORM_OP_ON_INSTS", "No se realizará la operación solicitada en las siguientes instancias: {0}."},
       {"EM_CONFIG_COMPLETE", "La configuración de Enterprise Manager Database Control ha terminado, ejecute los siguientes comandos en el host: {0}. {1}"},
       {"SET_ENV_VARIABLE", "{0} Defina la variable de entorno {1} en {2}"},
       {"EM_SECURE_DBC_RAC_FAILED", "Error al proteger Database Control. Database Control no se ha activado en los nodos {0}. Ejecute los siguientes comandos en los nodos: {0}. \n \n 1) Defina la variable de entorno ORACLE_SID en {1} \n 2) {2} config emkey -repos -sysman_pwd < {3} > -host <nodo> -sid < {1} > \n 3) {2} secure dbconsole -sysman_pwd < {3} > -host <nodo> -sid < {1} > \n 4) {2} start dbconsole \n \n Para proteger la clave Em, ejecute {2} config emkey -remove_from_repos -sysman_pwd < {3} >"},
       {"EM_SECURE_DBC_RAC_FAIL", "Error al proteger Database Control para el nodo {0}."},
       {"EXECUTE", "{0} Ejecute {1}"},
       {"EM_SECURE_DBC_SI_FAIL", "Error al proteger Database Control."},
       {"EM_SECURE_DBC_SI_FAILED", "Error al proteger Database Control. Database Control no se ha activado en modo no seguro. Para proteger Database Control, ejecute los siguientes comandos: \n \n 1) Defina la variable de entorno ORACLE_SID en {0} \n 2) {1} stop dbconsole \n 3) {1} config emkey -repos -sysman_pwd < {2} >  \n 4) {1} secure dbconsole -sysman_pwd < {2} >  \n 5) {1} start dbconsole \n \n Para proteger la clave Em, ejecute {1} config emkey -remove_from_repos -sysman_pwd < {2} >"},
       {"CONFIG_EMKEY_SI_FAIL", "Fallo al configurar la clave de EM."},
       {"CONFIG_EMKEY_RAC_FAIL", "Fallo al configurar la clave de EM para el nodo {0}."}
    };

    /**
     * Returns the cached bundle, loading it for the default locale on first use.
     * @return  the ResourceBundle, or null if it could not be loaded
     */
    public static ResourceBundle getResBundle ()
    {
        // This is the fast path. Once a load has succeeded, the cached bundle is returned without
        // another search. A failed load leaves the field null, so the failure is not remembered:
        // each later call repeats the search until one succeeds, and a caller never gets a cached
        // null.
        if (ms_rbBundle != null) return ms_rbBundle;
        // The search can fail at run time. ResourceBundle.getBundle throws
        // MissingResourceException when it finds no bundle in the family, either for the locale or
        // for the base name. This block turns any exception raised during the load into a null
        // return, so the exception never reaches the caller.
        try
        {
            // Loads by the family's base name, not by this class. With a default locale of es_ES,
            // the loader tries EMCAResourceBundle_es_ES, then EMCAResourceBundle_es, which is this
            // class, then the base EMCAResourceBundle, and links the bundles it finds as parents.
            // Under a default locale of fr_FR, it would instead return a French member of the
            // family if one exists, or otherwise the base bundle. getBundle also keeps its own
            // cache of loaded bundles, keyed by name and locale.
            ms_rbBundle = ResourceBundle.getBundle ("oracle.sysman.emcp.resource.EMCAResourceBundle", Locale.getDefault ());
        }
        catch (Exception e)
        {
            // Sets the cache back to the not-loaded marker, so the caller sees the failure only as
            // a null result. Callers must therefore check for null before calling getString on the
            // returned value; otherwise a failed load surfaces later as a NullPointerException at
            // the point of use.
            ms_rbBundle = null;
        }
        // Returns either the newly loaded bundle or null when the load threw. In both cases the
        // field now holds exactly what is returned, so the fast path above starts serving later
        // calls only after a load has succeeded.
        return ms_rbBundle;
    }

}
