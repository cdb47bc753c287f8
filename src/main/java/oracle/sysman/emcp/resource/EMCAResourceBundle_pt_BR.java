/*
 * Supplies Brazilian Portuguese text for the EMCA messages, prompts, labels and help lines as a
 * ListResourceBundle. The resources table pairs each string key with its translated value, and
 * getContents hands that table to the ListResourceBundle machinery, which builds its key lookup
 * from it. ResourceBundle.getBundle selects this class when the base name
 * oracle.sysman.emcp.resource.EMCAResourceBundle is looked up for the pt_BR locale, because the
 * class name is that base name plus the _pt_BR suffix. Separately, the static getResBundle loads
 * that base bundle for the JVM default locale, caches the first successful result in ms_rbBundle,
 * and returns null when loading throws.
 */
package oracle.sysman.emcp.resource;

import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The name follows the ResourceBundle convention of base name, language and country joined by
 * underscores. For a pt_BR lookup, getBundle tries the candidates ending in _pt_BR, then _pt, then
 * the bare base name, most specific first. A bundle found for a shorter name becomes the parent of
 * the more specific one, so a key absent here can still resolve through a parent if such a bundle
 * exists. getBundle creates the instance reflectively, which needs this public class and its
 * implicit public no-argument constructor. getString, getObject and getKeys all come from the
 * superclass, so getContents is the only method a bundle must supply.
 */
public class EMCAResourceBundle_pt_BR
  extends ListResourceBundle
{

  /**
   * Cache read and written by getResBundle. It starts null and is set to whatever
   * ResourceBundle.getBundle returns on the first call that does not throw. After that, every
   * getResBundle call returns it unchanged. The field is static, package-visible and not final, so
   * code in oracle.sysman.emcp.resource can also read it or assign it directly. Any non-null value
   * placed here, by whatever means, is what later getResBundle calls hand back without a new
   * lookup. Assigning null makes the next call look the bundle up again.
   */
  static ResourceBundle ms_rbBundle = null;
  static final Object[][] resources =
    { {"CREATE_DIR", "Criar diret\u00f3rio {0}"},
      {"DELETING_FILE", "Deletando o arquivo {0}"},
      {
        "COPYING_FILE", "Copiando o arquivo {0} para {1}"},
      {
        "ERROR_WRITE_FILE", "Erro ao gravar o arquivo {0}"},
      {
        "COMPLETE_COPYING_FILE", "C\u00F3pia do arquivo {0} para {1} conclu\u00EDda"},
      {
        "FILE_NOT_EXIST", "O diret\u00F3rio/arquivo {0} n\u00E3o existe"},
      {"CANNOT_READ_FILE", "N\u00E3o \u00E9 poss\u00EDvel ler o arquivo {0}"},
      {"DELETING_DIRECTORY", "Deletando o diret\u00F3rio {0}"},
      {"FILE_EXISTS_NOT_COPIED", "O arquivo {0} j\u00E1 existe. O arquivo n\u00E3o foi copiado."},
      {"EXPAND_WILDCARD", "Erro ao expandir especifica\u00E7\u00E3o de curinga: {0} "},
      {"BACKUP_ERROR", "N\u00E3o foi poss\u00EDvel fazer o backup do arquivo {0}"},
      {"BACKUP_FILE", "O arquivo original {0} foi copiado para {1}"},
      {"UPDATE_FILE", "Atualizando o arquivo {0} ..."},
      {
        "ERROR_READ_FILE", "Erro ao ler o arquivo {0}"},
      {
        "COMMAND", "comando"},
      {
        "UPDATE_COMPLETE", "O arquivo {0} foi atualizado com sucesso"},
      { "COMMAND_COMPLETE",
        "A execu\u00E7\u00E3o de {0} foi conclu\u00EDda com sucesso"},
      { "START_COMMAND",
        "Iniciando execu\u00E7\u00E3o: {0}"},
      {
        "CREATE_REPOS", "Criando o reposit\u00F3rio do EM (isso pode demorar um pouco)..."},
      {
        "DROP_REPOS", "Eliminando o reposit\u00F3rio do EM (isso pode demorar um pouco)..."},
      {
        "CONFIG_DATA_UPLOAD_REPOS", "Fazendo upload dos dados de configura\u00E7\u00E3o para o reposit\u00F3rio EM (isso pode demorar um pouco]..."},
      {
        "ERROR_GET_VERSION", "Erro ao obter vers\u00E3o do XML. A vers\u00E3o default ser\u00E1 usada"},
      {
        "ERROR_GET_HOSTNAME", "Erro ao obter nome do host"},
      {
        "START_OMS", "Iniciando Database Control (isso pode demorar um pouco)..."},
      {
        "SECURE_DBC_START", "Protegendo o Database Control (isso pode demorar um pouco) ..."},
      {
        "SECURE_DBC_SUCC", "Prote\u00E7\u00E3o do Database Control conclu\u00EDda com sucesso."},
      {"SECURE_DBC_RAC_SUCC", "A prote\u00E7\u00E3o do Database Control foi conclu\u00EDda com sucesso para o n\u00F3 {0}."},
      {
        "DISPLAY_REPOS_URL", ">>>>>>>>>>> O URL do Database Control \u00E9 {0} <<<<<<<<<<<"},
      {
        "DBCONTROL_URL", "URL do Database Control do Enterprise Manager - {0}:"},
      {
        "ERROR_CREATE_REPOS", "Erro ao criar o reposit\u00F3rio"},
      {
        "CREATE_REPOS_SUCC", "Reposit\u00F3rio criado com sucesso"},
      {
        "ERROR_DROP_REPOS", "Erro ao eliminar o reposit\u00F3rio"},
      {
        "DROP_REPOS_SUCC", "Reposit\u00F3rio eliminado com sucesso"},
      {"ERROR_CONFIG_DATA_UPLOAD_REPOS", "Erro ao fazer upload dos dados de configura\u00E7\u00E3o para o reposit\u00F3rio"},
      {"CONFIG_DATA_UPLOAD_SUCC", "Dados de configura\u00E7\u00E3o submetidos a upload com sucesso"},
      {"ERROR_SET_AUTO_BACKUP", "Erro ao definir o backup autom\u00E1tico"},
      {"SET_AUTO_BACKUP_SUCC", "Job de backup autom\u00E1tico submetido com sucesso"},
      {"ERROR_START_OMS", "Erro ao iniciar Database Control"},
      {"ERROR_STOP_OMS", "Erro ao interromper o Database Control"},
      {"ERROR_CANNOT_START_OMS", "N\u00E3o \u00E9 poss\u00EDvel iniciar o Database Control."},
      {"START_OMS_SUCC", "Database Control iniciado com sucesso"},
      {"ERROR_DEPLOY_CLASSES", "Erro ao disponibilizar classes do EM. N\u00E3o foi poss\u00EDvel concluir a disponibiliza\u00E7\u00E3o do EM com sucesso"},
      {"DEPLOY_CLASSES_SUCC", "Disponibiliza\u00E7\u00E3o do EM conclu\u00EDda com sucesso"},
      {"START_DEPLOY", "Disponibilizando classes do EM..."},
      { "ERROR_GETTING_HOSTNAME",
        "Erro ao obter nome do host para o nome do cluster RAC {0}. Talvez esse n\u00F3 n\u00E3o esteja configurado corretamente"},
      {
        "NO_NODE_LIST_FOUND", "Nenhum n\u00F3 de cluster foi encontrado durante a configura\u00E7\u00E3o do banco de dados RAC para o EM"},
      {
        "NO_SID_FOUND", "Nenhum SID especificado"},
      {
        "PROPAGATE_FILES", "Propagando {0} para n\u00F3s remotos..."},
      {
        "ERROR_GETTING_LOCALNODE", "Erro ao recuperar o n\u00F3 local para o cluster"},
      {"NO_PARAM_VALUE", "Nenhum valor foi definido para o par\u00E2metro {0}."},
      {"UPDATE_PROPS_NOT_SET", "Propriedades a serem atualizadas n\u00E3o foram especificadas"},
      { "ERROR_INIT_SQLENGINE",
        "Erro ao inicializar a conex\u00E3o SQL. N\u00E3o \u00E9 poss\u00EDvel executar opera\u00E7\u00F5es SQL."},
      { "ERROR_CENTRAL_SETUP",
        "Erro ao configurar gerenciamento central. Esse alvo n\u00E3o ser\u00E1 gerenciado de forma centralizada"},
      { "CENTRAL_SETUP_SUCC",
        "Configura\u00E7\u00E3o do gerenciamento central conclu\u00EDda com sucesso"},
      { "NO_UNIQUE_DB_NAME",
        "N\u00E3o foi poss\u00EDvel definir nome de banco de dados exclusivo corretamente"},
      { "INVALID_HOSTNAME",
        "Nome de host inv\u00E1lido {0}. O nome de host n\u00E3o deve conter sublinhado ''_''."},
      { "ERROR_UPDATE_CONFIG_FILES",
        "Erro ao atualizar os arquivos de configura\u00E7\u00E3o do EM necess\u00E1rios."},
      { "INCORRECT_USAGE",
        "Uso incorreto. Execute 'emca -help' para obter mais detalhes."},
      {"ERROR_GETTING_ON_NODE", "Erro ao recuperar {0} para o n\u00F3 {1}"},
      {"REMOVE_DBMS_JOBS_SUC", "Jobs DBMS removidos com sucesso."},
      {"ERROR_REMOVE_DBMS_JOBS", "N\u00E3o foi poss\u00EDvel remover jobs DBMS."},
      {"ERROR_INCOMPLETE_EM_CONFIG", "Configura\u00E7\u00E3o do EM incompleta detectada no arquivo {0}."},
      {"EM_DB_CONTROL_ALREADY_CONFIGURED", "O Database Control j\u00E1 est\u00E1 configurado para o banco de dados {0}"},
      {"EM_CENTRAL_ALREADY_CONFIGURED", "O banco de dados {0} j\u00E1 est\u00E1 sendo monitorado pelo(s) agente(s) central(is)"},
      {"EM_DB_CONTROL_CONFIG_CHOSEN", "Voc\u00EA optou por configurar o Database Control para gerenciar o banco de dados {0}"},
      {"EM_CENTRAL_CONFIG_CHOSEN", "Voc\u00EA escolheu o agente central {0} para monitorar o banco de dados {1}"},
      {"REMOVE_EXISTING_CONFIG", "Isso remover\u00E1 a configura\u00E7\u00E3o existente e as defini\u00E7\u00F5es default e promover\u00E1 uma nova configura\u00E7\u00E3o"},
      {"DB_CONTROL_MONITOR_EXISTING_TARGETS", "O Database Control monitorar\u00E1 os alvos existentes"},
      {"CENTRAL_MONITOR_EXISTING_TARGETS", "O Agente central {0} monitorar\u00E1 os alvos existentes"},
      {
        "INVALID_OH", "ORACLE_HOME inv\u00E1lido."},
      {
        "EMCA_STARTED", "STARTED EMCA em"},
      {
        "EMCA_FINISHED", "FINISHED EMCA em"},
      {
        "ERROR_LOADING_PARAM_FILE", "Erro ao carregar arquivo de par\u00E2metros"},
      {
        "INTERVIEW_INTRO", "Especifique as seguintes informa\u00E7\u00F5es:"},
      {
        "PARAMS_OPTIONS", "Par\u00E2metros e Op\u00E7\u00F5es"},
      {"PARAMETERS", "par\u00E2metros"},
      {"FILENAME", "fileName"},
      {"PARAM_NAME_VALUE", "-paramName paramValue"},
      { "DATABASE_INSTANCE_HOSTNAME",
        "Nome do host da inst\u00E2ncia de banco de dados"},
      {"ORACLE_HOSTNAME", "Nome do host local"},
      {"LISTENER_PORT", "N\u00FAmero da porta do listener"},
      {"LISTENER_NAME", "Nome do listener"},
      {"LISTENER_OH", "ORACLE_HOME do Listener"},
      {"DATABASE_SID", "SID do Banco de Dados"},
      {"CLUSTER_NAME", "Nome do cluster"},
      {"DATABASE_NAME", "Nome do banco de dados"},
      {"DATABASE_UNIQUE_NAME", "Nome exclusivo do banco de dados"},
      {"NODE_NAME", "Nome do n\u00F3"},
      {"ASM_NODE_LIST", "Lista de n\u00F3s ASM [separados por v\u00EDrgula]"},
      {
        "ASM_SID_LIST", "Lista de SIDs ASM (separados por v\u00EDrgula)"},
      { "NODE_LIST",
        "Lista de n\u00F3s do banco de dados [separados por v\u00EDrgula]"},
      {
        "SID_LIST", "Lista de SIDs do Banco de Dados (separados por v\u00EDrgulas)"},
      {"SERVICE_NAME", "Nome do servi\u00E7o"},
      {"DBC_NODE", "Nome do n\u00F3 do Database Control"},
      {
        "AGENT_SID_LIST", "Lista de SIDs de Agente [separados por v\u00EDrgula]"},
      {"EMAIL_ADD", "Endere\u00E7o de e-mail para notifica\u00E7\u00F5es"},
      { "EMAIL_GATEWAY",
        "Servidor de Sa\u00EDda de Correio (SMTP) para notifica\u00E7\u00F5es"},
      {
        "SPECIFY_BACKUP_SCHEDULE", "Especifique a programa\u00E7\u00E3o de backup autom\u00E1tico (HH:MM)"},
      { "BACKUP_SCHEDULE",
        "Programa\u00E7\u00E3o de backup autom\u00E1tico (HH:MM)"},
      {"YES", "SIM"},
      {"NO", "N\u00C3O"},
      {
        "yes", "sim"},
      {
        "no", "n\u00E3o"},
      {"BACKUP_HOST_USER", "Nome de usu\u00E1rio do host para backup autom\u00E1tico"},
      {"BACKUP_USER_PASSWORD", "Senha de usu\u00E1rio do host para backup autom\u00E1tico"},
      { "ASM_ORACLE_HOME",
        "ASM ORACLE_HOME"},
      { "ASM_SID",
        "ASM SID"},
      {"ASM_PORT", "Porta ASM"},
      {"ASM_USER_ROLE", "Atribui\u00E7\u00E3o de usu\u00E1rio ASM"},
      { "ASM_USER_NAME",
        "Nome do usu\u00E1rio ASM"},
      {"ASM_USER_PASSWORD", "Senha de usu\u00E1rio ASM"},
      {"DBSNMP_PASSWORD", "Senha do usu\u00E1rio DBSNMP"},
      {"SYSMAN_PASSWORD", "Senha do usu\u00E1rio SYSMAN"},
      {"SYS_PASSWORD", "Senha para o usu\u00E1rio SYS"},
      {"AGENT_REGISTRATION_PWD", "Senha de registro de Agente"},
      { "DATABASE_ORACLE_HOME",
        "ORACLE_HOME do banco de dados"},
      { "EM_SRC_OH",
        "O ORACLE_HOME do banco de dados a ser submetido a upgrade"},
      {"EM_RESTORE_OH", "O ORACLE_HOME do banco de dados a ser restaurado"},
      {"DBCONTROL_HTTP_PORT", "Porta HTTP do Database Control"},
      {"AGENT_PORT", "Porta do agente do EM"},
      {"RMI_PORT", "Porta RMI para Database Control"},
      {"JMS_PORT", "Porta JMS para Database Control"},
      { "EM_SWLIB_STAGE_LOC",
        "Localiza\u00E7\u00E3o da biblioteca de software"},
      {"PORTS_FILE", "Caminho para um arquivo est\u00E1tico que especifica as portas a serem usadas (Valor default : ${ORACLE_HOME}/install/staticports.ini)."},
      {"CONFIRMATION_INTRO", "Voc\u00EA especificou as seguintes defini\u00E7\u00F5es"},
      {"CONFIRMATION_QUESTION", "Deseja continuar?"},
      {"RECONFIGURATION_QUESTION", "Gostaria de reconfigurar o Database Control para o banco de dados especificado?"},
      { "CENTRAL_RECONFIGURATION_QUESTION",
        "Gostaria de reconfigurar o gerenciamento do agente central deste banco de dados?"},
      { "RECONFIGURATION_READY",
        "Quando estiver pronto para continuar, pressione <Enter>"},
      {"HELP_GENERAL_FORMAT", "[operation] [mode] [dbType] [flags] [parameters]"},
      { "HELP_MSG",
        "imprimir esta mensagem de ajuda"},
      { "HELP_VERSION_MSG",
        "imprimir a vers\u00E3o"},
      { "HELP_DBCONTROL_CONFIG",
        "configura o Database Control para um banco de dados"},
      {"HELP_CENTRAL_AGENT_CONFIG", "configurar o gerenciamento de agente central"},
      { "HELP_DBC_CA_CONFIG",
        "configura o Database Control e o gerenciamento central de agente"},
      {"HELP_DBCONTROL_DECONFIG", "desconfigura Database Control"},
      {
        "HELP_CENTRAL_AGENT_DECONFIG", "desconfigurar o gerenciamento de agente central"},
      { "HELP_DBC_CA_DECONFIG",
        "desconfigura o Database Control e o gerenciamento de agente central"},
      {"HELP_ADD_INST", "configurar o EM para uma nova inst\u00E2ncia RAC"},
      {"HELP_DEL_INST", "desconfigurar o EM para uma inst\u00E2ncia RAC especificada"},
      {"HELP_REASSIGN_DBC_PORTS", "redesigna portas do DBControl explicitamente"},
      {
        "HELP_DBC_DEPLOY_RAC_DB", "reconfigure a disponibiliza\u00E7\u00E3o do RAC Database Control"},
      { "HELP_UPGRADE_EM",
        "fazer upgrade de uma vers\u00E3o mais antiga da configura\u00E7\u00E3o do EM para a vers\u00E3o atual"},
      {"HELP_RESTORE_EM", "restaurar a vers\u00E3o atual da configura\u00E7\u00E3o do EM para uma vers\u00E3o mais antiga"},
      {
        "HELP_DISPLAY_CONFIG_MODE", "exibe informa\u00E7\u00F5es sobre a configura\u00E7\u00E3o do RAC Database Control"},
      {
        "HELP_MIGRATE_MODE_DBC_TO_CA", "migra a configura\u00E7\u00E3o do EM do Database Control para o agente central"},
      {
        "HELP_MIGRATE_MODE_CA_TO_DBC", "migra a configura\u00E7\u00E3o do EM do agente central para o Database Control"},
      {
        "HELP_DB_OPTION", "executar a opera\u00E7\u00E3o de configura\u00E7\u00E3o de um banco de dados (incluindo bancos de dados que usam o ASM)"},
      {
        "HELP_ASM_OPTION", "executar a opera\u00E7\u00E3o de configura\u00E7\u00E3o de uma inst\u00E2ncia somente ASM"},
      { "HELP_DB_ASM_OPTION",
        "executar opera\u00E7\u00E3o de upgrade/recupera\u00E7\u00E3o para um banco de dados e uma inst\u00E2ncia do ASM"},
      {"HELP_REPOS_CREATE", "cria um novo reposit\u00F3rio do Database Control"},
      { "HELP_REPOS_DROP",
        "elimina o reposit\u00F3rio atual do Database Control"},
      {
        "HELP_REPOS_RECREATE", "elimina o reposit\u00F3rio atual do Database Control e cria um novo reposit\u00F3rio"},
      {"HELP_CLUSTER_OPTION", "executar a opera\u00E7\u00E3o de configura\u00E7\u00E3o de um banco de dados RAC"},
      {
        "HELP_SILENT_OPTION", "executar a opera\u00E7\u00E3o de configura\u00E7\u00E3o sem solicitar par\u00E2metros"},
      {
        "HELP_BACKUP_OPTION", "configura o backup autom\u00E1tico para um banco de dados"},
      {"SINGLE_INST_PARAMS", "Par\u00E2metros para bancos de dados com uma \u00FAnica inst\u00E2ncia"},
      {
        "CLUSTER_PARAMS", "Par\u00E2metros Adicionais para bancos de dados do cluster"},
      {"EM_CONFIG_SUCCESS", "A configura\u00E7\u00E3o do Enterprise Manager foi conclu\u00EDda com sucesso"},
      {"EM_CONFIG_FAILURE", "N\u00E3o foi poss\u00EDvel concluir a configura\u00E7\u00E3o."},
      {"REFER_LOG_FILE", "Consulte o arquivo de log em {0} para obter mais detalhes."},
      {
        "OPERATION_LOGGED_AT", "Esta opera\u00E7\u00E3o est\u00E1 sendo registrada em {0}."},
      {
        "ERROR_READING_INPUT", "Erro ao ler entrada"},
      {"ERROR_READING_PASSWORD", "Erro ao ler senha"},
      { "OPTIONAL", "opcional"},
      { "ERROR_INSTANTIATING_EM_CONFIG",
        "Erro ao instanciar arquivos de configura\u00E7\u00E3o do EM"},
      { "ERROR_INSTANTIATING_OC4J_CONFIG",
        "Erro ao instanciar arquivos de configura\u00E7\u00E3o do OC4J"},
      { "ERROR_GETTING_FREE_PORTS",
        "Falha ao alocar porta(s) na(s) faixa(s) especificada(s) para o(s) seguinte(s) processo(s): {0}"},
      {"PORT_IN_USE", "A porta especificada {0} j\u00E1 est\u00E1 em uso."},
      {"PORTS_STILL_IN_USE", "As seguintes portas ainda est\u00E3o em uso: {0}."},
      {"ERROR_UPDATE", "Erro ao atualizar {0}"},
      { "COPY_OC4J_FILES_START", "Copiando arquivos config do OC4J de {0} para {1}"},
      {"COPY_OC4J_FILES_FINISH", "C\u00F3pia de arquivos config do OC4J finalizada"},
      {"ERROR_COPY_OC4J_FILES", "Erro ao copiar arquivos config do OC4J de {0} para {1}"},
      { "ERROR_CREATE_OC4J_SUBIDRS", "Erro ao criar subdiret\u00F3rios do OC4J sob {0}"},
      { "ERROR_PARSE_XML", "Erro de parse no arquivo XML {0}"},
      {"ERROR_RUNNING", "Erro ao executar {0}"},
      {"ERROR_INVALID_NODE_SID_SPECIFIED", "N\u00F3 {0} ou SID {1} Inv\u00E1lido especificado."},
      {"ERROR_DBC_CONFIGURED_ON_NODE", "O Database Control j\u00E1 est\u00E1 sendo executado no n\u00F3 {0}"},
      {"ERROR_CENTRAL_AGENT_ALREADY_CONFIGURED", "O banco de dados j\u00E1 est\u00E1 sendo gerenciado por um agente central"},
      {"ERROR_CENTRAL_AGENT_NOT_CONFIGURED", "O banco de dados n\u00E3o est\u00E1 sendo gerenciado por nenhum agente central"},
      {"ERROR_DBCONTROL_ALREADY_CONFIGURED", "O Database Control j\u00E1 est\u00E1 configurado para o banco de dados"},
      {"MIGRATE_AGENT_COLLECTIONS", "Migrando coletas do agente"},
      { "SUCCESS_MIGRATING_COLLECTIONS",
        "Coletas migradas com sucesso"},
      {"ERROR_MIGRATING_COLLECTIONS", "Falha ao migrar as coletas"},
      {"STOP_OMS", "Interrompendo o Database Control (isso pode demorar um pouco)..."},
      {"REGISTER_CENTRAL_AGENT", "Registrando alvo(s) no agente(s) central(is) (isso pode demorar um pouco)..."},
      {
        "UNREGISTER_CENTRAL_AGENT", "Cancelando registro do(s) alvo(s) no(s) agente(s) central(is) (isso pode demorar um pouco)..."},
      { "ERROR_RETRIEVING_LISTENER",
        "Erro ao recuperar listener para {0}"},
      {"ERROR_LISTENER_NOT_UP", "O Listener n\u00E3o est\u00E1 ativo. Inicie o Listener e execute o Assistente de Configura\u00E7\u00E3o do EM novamente ."},
      { "ERROR_RETRIEVING_VIP",
        "Erro ao recuperar VIP para {0}"},
      { "CENTRAL_AGENT_HOME",
        "Home do agente central"},
      {"ERROR_REPOS_EXISTS", "O reposit\u00F3rio j\u00E1 existe."},
      {"ERROR_REPOS_DOESNOT_EXIST", "O reposit\u00F3rio n\u00E3o existe."},
      {"ERROR_REPOS_INCORRECT_COMPS", "N\u00FAmero incorreto de componentes do EM no reposit\u00F3rio."},
      {"ERROR_SHARED_POOL_SIZE", "'shared_pool_size' deve ser maior que ou igual a 80 MB."},
      {"ERROR_JOB_QUEUE", "'job_queue_processes' deve ser maior que ou igual a 1."},
      {"ERROR_DB_RECOVERY_FILE_DEST", "'db_recovery_file_dest' n\u00E3o existe."},
      {"ERROR_DB_RECOVERY_FILE_SIZE", "'db_recovery_file_dest_size' deve ser maior que 0."},
      {"ERROR_RUN_EMCA", "Corrija o(s) erro(s) e execute novamente o Assistente de Configura\u00E7\u00E3o do EM no modo stand-alone."},
      {"ERROR_DECONFIGURE_DB", "Erro ao desconfigurar o EM para o banco de dados {0}."},
      {"ERROR_UPDATE_NODE", "Erro ao atualizar configura\u00E7\u00E3o EM para o n\u00F3 {0}"},
      { "ERROR_EM_NOT_CONFIGURED_RAC",
        "O EM n\u00E3o est\u00E1 configurado para este cluster. Nenhuma a\u00E7\u00E3o espec\u00EDfica do EM pode ser executada."},
      {"ERROR_EM_NOT_CONFIGURED", "O EM n\u00E3o est\u00E1 configurado para este banco de dados. Nenhuma a\u00E7\u00E3o espec\u00EDfica do EM pode ser executada."},
      {"ERROR_DB_CONTROL_NOT_CONFIGURED", "O Database Control n\u00E3o est\u00E1 configurado para este banco de dados."},
      {"EM_HTTP_PORT", "Porta HTTP da Console do Enterprise Manager ({0})"},
      {"EM_AGENT_PORT", "Porta do Agente do Enterprise Manager ({0})"},
      { "VERSION",
        "Assistente de Configura\u00E7\u00E3o do EM, Produ\u00E7\u00E3o da Vers\u00E3o {0}"},
      {
        "COPYRIGHT", "Copyright (c) {0}, {1}, Oracle. Todos os direitos reservados.\n"},
      {
        "INVALID_INPUT", "Entrada inv\u00E1lida."},
      {
        "INVALID_PASSWORD", "Senha/nome do usu\u00E1rio inv\u00E1lido."},
      {
        "INVALID_NUMBER", "N\u00FAmero inv\u00E1lido."},
      {
        "INVALID_EMAIL", "E-mail inv\u00E1lido."},
      {"INVALID_MAIL_GATEWAY", "Servidor SMTP inv\u00E1lido:"},
      {
        "INVALID_PORT", "Porta inv\u00E1lida."},
      {
        "INVALID_PARAM_VALUE", "Valor inv\u00E1lido {0} para o par\u00E2metro {1}"},
      { "DATABASE_UNAVAILABLE",
        "Inst\u00E2ncia do banco de dados n\u00E3o dispon\u00EDvel."},
      {"DATE", "data"},
      {"SELECTED_DB_CONSOLE", "Voc\u00EA optou por configurar o Database Control para gerenciar o banco de dados especificado. Isso desfar\u00E1 a configura\u00E7\u00E3o existente do Enterprise Manager."},
      {"SELECTED_CENTRAL_AGENT", "Voc\u00EA optou por configurar o agente central especificado para monitorar este banco de dados. Isso remover\u00E1 a configura\u00E7\u00E3o existente do Enterprise Manager."},
      {"EM_DECONFIG_SUCCESS", "A desconfigura\u00E7\u00E3o do Enterprise Manager foi conclu\u00EDda com sucesso."},
      { "CENTRAL_RAC_WINDOWS_NOT_SUPPORTED",
        "A configura\u00E7\u00E3o do agente central atrav\u00E9s deste utilit\u00E1rio para bancos de dados RAC no Windows n\u00E3o \u00E9 suportada nesta release"},
      {"RELOAD_AGENT_ON_NODES", "Para que as altera\u00E7\u00F5es se reflitam no Enterprise Manager, recarregue os agentes nos seguintes Oracle Homes dos hosts do cluster: {0}"},
      {"HOST", "Host"},
      { "UNLOCK_ACCOUNTS_FAILURE",
        "Falha ao desbloquear todas as contas do relacionadas ao EM"},
      { "ERROR_DETERMINING_NODELIST",
        "Erro ao determinar os n\u00F3s associados ao banco de dados do cluster {0}"},
      { "ERROR_INIT_EMCA_LOG_SETTING",
        "Erro ao inicializar defini\u00E7\u00F5es do logger do EMCA. Ser\u00E3o usadas as defini\u00E7\u00F5es default"},
      {"EMCA_LOG_PROPERTY_FILE_NOT_FOUND", "O arquivo de propriedades {0} necess\u00E1rio para inicializar o logger do EMCA n\u00E3o foi encontrado. Ser\u00E3o usadas as defini\u00E7\u00F5es default"},
      { "ERROR_INVALID_LOG_DIR",
        "O diret\u00F3rio de log {0} especificado \u00E9 inv\u00E1lido. As mensagens n\u00E3o ser\u00E3o registradas neste diret\u00F3rio"},
      {"ERROR_ADDING_LOG_FILE", "Falha ao adicionar o arquivo de log {0}. As mensagens n\u00E3o ser\u00E3o registradas neste arquivo."},
      { "CANNOT_DELETE_NODE_FROM_SAME_NODE",
        "N\u00E3o \u00E9 poss\u00EDvel desconfigurar o EM para uma inst\u00E2ncia RAC a partir do mesmo n\u00F3 em que a inst\u00E2ncia est\u00E1 sendo executada."},
      { "CANNOT_ADD_NODE_FROM_SAME_NODE",
        "N\u00E3o \u00E9 poss\u00EDvel configurar o EM para uma inst\u00E2ncia RAC a partir do mesmo n\u00F3 em que a inst\u00E2ncia est\u00E1 sendo executada."},
      {"DBC_SHORTCUT_CREATION_SUCCESS", "Atalho do Database Control criado com sucesso"},
      {"DBC_SHORTCUT_CREATION_FAILURE", "N\u00E3o foi poss\u00EDvel criar o atalho do Database Control"},
      {"DBC_SHORTCUT_REMOVAL_SUCCESS", "Atalho do Database Control removido com sucesso"},
      {"DBC_SHORTCUT_REMOVAL_FAILURE", "N\u00E3o foi poss\u00EDvel remover o atalho do Database Control"},
      {"EMCA_PROP_FILE_NOT_FOUND", "O arquivo de propriedades do EMCA {0} n\u00E3o foi encontrado. Ser\u00E3o usados os valores default."},
      {"FAILED_TO_CREATE_SERVICE_ON_WINDOWS", "Falha ao criar servi\u00E7os e entradas de registro no Windows"},
      {"SET_NULL_VALUE", "Tentando definir {0} como um valor nulo"},
      {"INVALID_DECONFIGURE_DB", "Banco de dados inv\u00E1lido especificado para ser desconfigurado: {0}"},
      {"INVALID_NODE", "N\u00F3 inv\u00E1lido especificado: {0}"},
      {"INVALID_SID", "SID inv\u00E1lido especificado: {0}"},
      {"INVALID_DB", "Banco de dados inv\u00E1lido especificado: {0}"},
      {"FLAG_NOT_SET", "Flag {0} n\u00E3o definido"},
      {"ERROR_RETRIEVE_EXISTING_PORTS", "Erro ao recuperar as portas existentes do Database Control."},
      {"ERROR_UNREGISTER_CENTRAL_AGENT", "Erro ao cancelar o registro dos destinos do banco de dados no(s) agente(s) central(is)."},
      {"SUCCESS_UNREGISTER_CENTRAL_AGENT", "Cancelamento do registro dos alvos do banco de dados no(s) agente(s) central(is) foi bem-sucedido."},
      {"ERROR_REGISTER_CENTRAL_AGENT", "Erro ao registrar os destinos do banco de dados no(s) agente(s) central(is)."},
      {"SUCCESS_REGISTER_CENTRAL_AGENT", "Registro dos destinos do banco de dados no(s) agente(s) central(is) bem-sucedido."},
      {"ERROR_UPDATE_AGENT_CONFIG_FILES", "Erro ao atualizar os arquivos de configura\u00E7\u00E3o do agente."},
      {"ERROR_REPOSITORY_NOT_UPGRADED", "Reposit\u00F3rio do Database Control n\u00E3o teve upgrade para a vers\u00E3o atual: {0}."},
      {"ERROR_RETRIEVE_EXISTING_VALUES", "Erro ao recuperar valores de configura\u00E7\u00E3o existentes no EM."},
      {"ERROR_UPGRADE_EM_CONFIG", "Erro ao fazer upgrade da configura\u00E7\u00E3o do EM para a vers\u00E3o mais recente."},
      {"ERROR_UPDATE_TARGETS", "Erro ao atualizar destinos do EM."},
      {"ERROR_MERGING_FILES", "Erro ao intercalar arquivos de configura\u00E7\u00E3o."},
      {"ERROR_INPLACE_RAC_UPGRADE_NOT_SUPPORTED", "O upgrade local do Enterprise Manager para bancos de dados RAC n\u00E3o \u00E9 suportado nesta release."},
      {"ERROR_INPLACE_RESTORE_NOT_SUPPORTED", "Restaura\u00E7\u00E3o local do Enterprise Manager n\u00E3o suportada nesta release."},
      {"ERROR_RESTORE_EM_CONFIG", "Erro ao restaurar a configura\u00E7\u00E3o do EM para uma vers\u00E3o anterior."},
      {"CURRENT_CONFIGURATION", "****************  Configura\u00E7\u00E3o Atual  ****************"},
      {"WARNING", "************************  WARNING  ************************"},
      {"END_WARNING", "***********************************************************"},
      {"INSTANCE", " INSTANCE "},
      {"NODE", "   NODE   "},
      {"DBCONTROL_UPLOAD_HOST", "DBCONTROL_UPLOAD_HOST"},
      {"NOT_CONFIGURED", "<n\u00E3o configurado>"},
      {"NODE_MAY_BE_DOWN", "N\u00F3 pode estar inativo. As informa\u00E7\u00F5es se baseiam em c\u00F3pias locais do arquivo."},
      {"SUCC_SECURE_EMKEY", "O Reposit\u00F3rio de Gerenciamento est\u00E1 no modo seguro, no qual os dados do Enterprise Manager ser\u00E3o criptografados. A chave de criptografia se encontra no arquivo: {0}. Certifique-se de que esse arquivo tem back up, pois os dados criptografados n\u00E3o poder\u00E3o mais ser utilizados se o arquivo se perder."},
      {"SUCC_REMOVE_EMKEY", "A Chave do Em j\u00E1 foi removida do Reposit\u00F3rio de Gerenciamento."},
      {"EMKEY_NOT_IN_REPOS", "N\u00E3o foi poss\u00EDvel configurar a Chave do Em. A Chave do Em n\u00E3o foi encontrada no Reposit\u00F3rio de Gerenciamento."},
      {"ERROR_SECURE_EMKEY", "Falha ao remover a Chave do Em do Reposit\u00F3rio de Gerenciamento."},
      {"ERROR_COPY_EMKEY_TO_REPOS", "Erro ao copiar a chave do Em para o Reposit\u00F3rio de Gerenciamento. A chave do Em n\u00E3o est\u00E1 configurada da forma adequada ou foi danificada no sistema de arquivos e n\u00E3o existe no Reposit\u00F3rio de Gerenciamento. Para corrigir o problema:\n1) Copie o arquivo emkey.ora de outro OMS ou de uma m\u00E1quina backup para o {0}/sysman/config e execute os seguintes comandos:\n \n i) {0}/bin/emctl config emkey -emkeyfile {0}/sysman/config/emkey.ora  -force \n \n ii) {0}/bin/emctl  config emkey -copy_to_repos \n \n iii) Execute o Assistente de Configura\u00E7\u00E3o EM novamente \n \n 2) Se emkey.ora n\u00E3o estiver dispon\u00EDvel em back up, execute {0}/bin/emca with -repos create option. \n "},
      {"SUCC_COPY_EMKEY_TO_REPOS", "A Chave do Em foi copiada com sucesso no Reposit\u00F3rio de Gerenciamento."},
      {"ERROR_SECURE_DBCONTROL", "Erro ao proteger o Database Control."},
      {"SUCC_SECURE_DBC", "Database Control protegido com sucesso."},
      {"SOFTWARE_LIB_ALREADY_CONFIGURED", "A biblioteca de software j\u00E1 est\u00E1 configurada."},
      {"IGNORE_EM_SWLIB_STAGE_LOC", " EM_SWLIB_STAGE_LOC (valor) ser\u00E1 ignorado."},
      {"ERROR_CONFIGURING_SOFTWARE_LIBRARY", "Falha na configura\u00E7\u00E3o da biblioteca de software. Os archives de provisionamento n\u00E3o ser\u00E3o disponibilizados."},
      {"ERROR_CONFIGURING_SOFTWARE_LIBRARY_RAC", " A localiza\u00E7\u00E3o {0} n\u00E3o \u00E9 compartilhada. N\u00E3o foi poss\u00EDvel configurar a biblioteca de software. Os archives de provisionamento n\u00E3o ser\u00E3o disponibilizados."},
      {"CONFIGURING_SOFTWARE_LIBRARY_SUCC", "Biblioteca de software configurada com sucesso."},
      {"PAR_DEPLOY", "Disponibilizando archives de Provisionamento ..."},
      {"PAR_DEPLOY_SUCC", "Archives de provisionamento disponibilizados com sucesso."},
      {"ERROR_PAR_DEPLOY", "Falha na disponibiliza\u00E7\u00E3o de archives de provisionamento."},
      {"NODES_UNAVAILABLE", "Os seguintes n\u00F3s de cluster n\u00E3o est\u00E3o dispon\u00EDveis: {0}."},
      {"NO_PERFORM_OP_ON_INSTS", "A opera\u00E7\u00E3o solicitada n\u00E3o ser\u00E1 executada para as seguintes inst\u00E2ncias: {0}."},
      {"EM_CONFIG_COMPLETE", "A configura\u00E7\u00E3o do Enterprise Manager Database Control foi conclu\u00EDda. Execute o(s) comando(s) a seguir no host: {0}. {1}"},
      {"SET_ENV_VARIABLE", "{0} Define a vari\u00E1vel de ambiente {1} para {2}"},
      {"EM_SECURE_DBC_RAC_FAILED", "Erro ao proteger o Database Control. O Database Control n\u00E3o foi ativado nos n\u00F3s {0}. Execute o(s) seguinte(s) comando(s) nos n\u00F3s: {0}. \n \n 1) Defina a vari\u00E1vel ORACLE_SID do ambiente para {1} \n 2) {2} config emkey -repos -sysman_pwd < {3} > -host <node> -sid < {1} > \n 3) {2} secure dbconsole -sysman_pwd < {3} > -host <node> -sid < {1} > \n 4) {2} start dbconsole \n \n Para proteger a Chave do Em, execute {2}  config emkey -remove_from_repos -sysman_pwd < {3} >"},
      {"EM_SECURE_DBC_RAC_FAIL", "Erro ao proteger o Database Control para o n\u00F3 {0}."},
      {"EXECUTE", "{0} Executar {1}"},
      {"EM_SECURE_DBC_SI_FAIL", "Erro ao proteger o Database control."},
      {"EM_SECURE_DBC_SI_FAILED", "Erro ao proteger o Database Control. O Database Control foi ativado em um modo n\u00E3o-seguro. Para proteger o Database Control execute o(s) seguinte(s) comando(s): \n \n 1) Defina a vari\u00E1vel ORACLE_SID do ambiente para {0} \n 2) {1} stop dbconsole \n 3) {1} config emkey -repos -sysman_pwd < {2} >  \n 4) {1} secure dbconsole -sysman_pwd < {2} >  \n 5) {1} start dbconsole \n \n Para proteger a Chave do Em, execute {1} config emkey -remove_from_repos -sysman_pwd < {2} >"},
      {"CONFIG_EMKEY_SI_FAIL", "Falha na Configura\u00E7\u00E3o da Chave do EM."},
      {"CONFIG_EMKEY_RAC_FAIL", "Falha na configura\u00E7\u00E3o da Chave do EM do n\u00F3 {0}. "} };

  /**
   * Abstract hook of ListResourceBundle, which the superclass calls when it needs the pairs to
   * build its key lookup; callers go through getString or getObject instead. It must stay at least
   * protected and return the two-column Object[][] shape described on the table, or lookups fail.
   * getString then returns the value paired with a key, for example the text stored under
   * NO_SID_FOUND. A key missing from both this table and any parent bundle makes getString throw
   * MissingResourceException. Because every entry is a String, getString works for all keys here
   * and never meets a value of another type.
   */
  @Override
  protected Object[][] getContents()
  {
    // The shared static array is returned as it is, not copied, so every instance of this class
    // and any other code reaching the field see one and the same table. Nothing here builds or
    // filters entries per instance or per locale. Which language a caller gets is decided entirely
    // by which bundle class getBundle picks, not by this method. Adding a message for this locale
    // therefore means adding one key/value pair to the table above. The key must be spelled
    // exactly as callers spell it, because lookups are exact and case-sensitive.
    return resources;
  }

  /**
   * Returns the EMCA bundle for the JVM default locale, or null if it could not be loaded, so
   * callers must be ready for null. It first returns the cached bundle if there is one. Otherwise
   * it asks getBundle for the base name with Locale.getDefault() and stores the result, whether a
   * bundle or null. For example, with a pt_BR default, the first candidate tried is this class, so
   * the result is an instance of it. Its parent chain then holds whichever _pt or base bundles
   * exist. The method returns the base bundle type, not this class, so the concrete class depends
   * on the default locale.
   */
  public static ResourceBundle getResBundle()
  {
    // A non-null cache short-circuits the lookup, so after one success getBundle is not called
    // again from here. A null cache, whether from the start or after a failed load, sends control
    // to the lookup once more. So a failure is retried on each call, not remembered, and a bundle
    // that becomes available later on the class path can still be picked up.
    if (ms_rbBundle != null)
    {
      // The returned bundle keeps the locale resolved on the first successful call. It does not
      // change if Locale.getDefault() is changed later in the same JVM, because nothing here
      // compares locales or clears the cache.
      return ms_rbBundle;
    }

    // getBundle builds candidate names from the base name and the default locale and searches them
    // from most to least specific. For each name it accepts either a ResourceBundle class, such as
    // this one, or a .properties file. If no candidate yields a bundle, it throws
    // MissingResourceException. getBundle also keeps its own cache of loaded bundles, so a
    // repeated successful request for the same name and locale normally returns the same instance.
    // The field above therefore mainly saves the search itself and the Locale.getDefault() call.
    try
    {
      // Load bundle oracle.sysman.emcp.resource.EMCAResourceBundle
      ms_rbBundle =
          ResourceBundle.getBundle(
              "oracle.sysman.emcp.resource.EMCAResourceBundle", Locale
                  .getDefault());
    }
    catch (Exception exp)
    {
      // Every exception lands here, MissingResourceException included, since it is unchecked and a
      // subclass of Exception. Storing null keeps the cache empty, so null is this call's result
      // and the next call tries the lookup again. The exception is neither logged nor rethrown, so
      // callers learn of the failure only from the null return. Errors such as a missing class
      // definition are not Exceptions and are not caught here.
      ms_rbBundle = null;
    }

    // Reached only when the cache was empty on entry. It returns whatever the attempt left in the
    // field: the bundle that was just loaded, or null after a failure.
    return ms_rbBundle;
  }

} // EOC
