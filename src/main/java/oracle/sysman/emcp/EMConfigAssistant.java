/*
 * Drives the emca command line. parseCmdLineArgs turns the argument tokens into an operation, a
 * mode, a database type, a repository action, option flags and name/value parameters, and records
 * each one both in static fields and in ParamsManager. statusMain then checks the Oracle home,
 * turns down one cluster central agent case on the platform the code labels Windows, and calls
 * performConfiguration, which interviews the user unless the run is silent and then runs
 * EMConfig.perform through invokeEMCA. getParamsWarnsList builds the interview as question tuples
 * plus warning strings, and promptForData answers each question from one shared BufferedReader
 * into ParamsManager. promptForData skips any parameter that already has a value, so response
 * files and -NAME value pairs take the place of the matching questions.
 */
package oracle.sysman.emcp;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.sysman.assistants.util.sqlEngine.SQLEngine;
import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;
import oracle.sysman.emSDK.util.jdk.Platform;
import oracle.sysman.emcp.exception.EMConfigException;
import oracle.sysman.emcp.resource.ResourceBundleManager;
import oracle.sysman.emcp.util.CentralAgentUtil;
import oracle.sysman.emcp.util.ClusterUtil;
import oracle.sysman.emcp.util.DBControlUtil;
import oracle.sysman.emcp.util.EMCALogManager;
import oracle.sysman.emcp.util.GeneralUtil;

/**
 * Class that implements the interview and the argument processing from the command line
 */

public class EMConfigAssistant
{

  /* Indexes into the params/warns list */
  private static final int        PARAMS_LIST_INDEX    = 0;

  /**
   * getParamsWarnsList always fills these two slots first: slot 0 holds the question tuples and
   * slot 1 the warning strings. displayWarnsAndPromptParams reads them back through the same
   * indexes.
   */
  private static final int        WARNS_LIST_INDEX     = 1;

  /* Indexes into the params row list */
  private static final int        PARAMS_QUES          = 0;

  private static final int        PARAMS_NAME          = 1;

  private static final int        PARAMS_DEFAULT       = 2;

  private static final int        PARAMS_REQUIRED      = 3;

  /**
   * Type codes that promptForData understands: 1 is a password checked against the database, 2 a
   * number, 3 an e-mail address, 4 a mail gateway, 5 yes/no, 6 an Oracle home, 7 a port and 8 a
   * time. Code 0, or any code not listed, accepts any non-empty answer.
   */
  private static final int        PARAMS_PARAM_TYPE    = 4;

  /**
   * Flag to indicate whether it should be running in configuration mode
   */
  private static boolean          configMode           = false;

  /**
   * Flag to indicate whether it should be running in deconfiguration mode
   */
  private static boolean          deconfigMode         = false;

  /**
   * Flag to indicate whether it should be running in add instance mode
   */
  private static boolean          addInstMode          = false;

  /**
   * Flag to indicate whether it should be running in delete instance mode
   */
  private static boolean          delInstMode          = false;

  /**
   * Flag to indicate whether it should be running in repos create/drop mode
   */
  private static boolean          reposMode            = false;

  /**
   * Flag to indicate whether it should be running in em upgrade mode
   */
  private static boolean          upgradeMode          = false;

  /**
   * Flag to indicate whether it should be running in em restore mode
   */
  private static boolean          restoreMode          = false;

  /**
   * Flag to indicate whether it should be running in em reconfig mode
   */
  private static boolean          reconfigMode         = false;

  /**
   * Flag to indicate whether it should be running in em display config mode
   */
  private static boolean          displayConfigMode    = false;

  /**
   * Flag to indicate whether it should be running in em migrate mode
   */
  private static boolean          migrateMode          = false;

  /**
   * Flag to indicate whether DBConsole would be configured
   */
  private static boolean          dbcontrolConfig      = false;

  /**
   * Flag to indicate whether central agent would be configured
   */
  private static boolean          centralAgentConfig   = false;

  /**
   * Flag to indicate whether EMConfig is being run in reconfig ports mode
   */
  private static boolean          reconfigPorts        = false;

  /**
   * Flag to indicate a migration from dbcontrol.
   */
  private static boolean          fromDBControl        = false;

  /**
   * Flag to indicate a migration from central agent.
   */
  private static boolean          fromCentralAgent     = false;

  /**
   * Flag to indicate a migration to dbcontrol.
   */
  private static boolean          toDBControl          = false;

  /**
   * Flag to indicate a migration to central agent.
   */
  private static boolean          toCentralAgent       = false;

  /**
   * Flag to indicate whether it should be running in db mode
   */
  private static boolean          configDB             = false;

  /**
   * Flag to indicate whether it should be running in ASM config mode
   */
  private static boolean          configASM            = false;

  /**
   * Flag to indicate whether it should be running in cluster mode
   */
  private static boolean          clusterConfig        = false;

  /**
   * Flag to indicate whether it should be running in silent mode
   */
  private static boolean          silentMode           = false;

  /**
   * Flag to indicate whether it should be running in View mode
   */
  private static boolean          viewMode             = false;

  /**
   * Flag to indicate whether it should be backup the DB which is being configured with DBConsole
   */
  private static boolean          backup               = false;

  /**
   * Flag to indicate whether email address need to be modified
   */
  private static boolean          updateEMDEmail       = false;

  /**
   * Flag to indicate whether it repository needs to be created
   */
  private static boolean          createRepos          = false;

  /**
   * Flag to indicate whether it repository needs to be dropped
   */
  private static boolean          dropRepos            = false;

  /**
   * Creating the EM configuration information object
   */
  private static EMConfig         config               = new EMConfig();

  /**
   * The Logger object
   */
  private static Logger           logger               = EMCALogManager.getLogger();

  /**
   * File that contains the parameters
   */
  private static String           paramsFile           = null;

  /**
   * To read from standard input;
   */
  private static BufferedReader   m_br                 = null;

  /**
   * SQL Engine object
   */
  private static SQLEngine        engine               = null;

  /**
   * Prints the full help. It starts with the emca launcher path, built from the ORACLE_HOME
   * parameter and the script name for the current platform. It then gives each operation's syntax
   * with a localized description, and last the parameter names that a response file or a -NAME
   * value pair may set. ORACLE_HOME is read from ParamsManager, so the path shows whatever home is
   * set at the time of the call.
   */
  static void printUsage()
  {
    String emcaStr = null;
    // Only the platform code the comment labels Windows selects EMCA_WINDOWS; any other code falls
    // back to EMCA_UNIX.
    if (Platform.getCurPlatform() == 912) // Windows
      emcaStr = ParamsManager.getParam("ORACLE_HOME") + File.separator + IEMCAConstants.EMCA_WINDOWS;
    else
      emcaStr = ParamsManager.getParam("ORACLE_HOME") + File.separator + IEMCAConstants.EMCA_UNIX;

    System.out.println(emcaStr + " " + getString("HELP_GENERAL_FORMAT"));

    System.out.println();
    System.out.println("-h | --h | -help | --help: " + getString("HELP_MSG"));
    System.out.println("-version: " + getString("HELP_VERSION_MSG"));
    System.out.println();
    System.out.println("-config dbcontrol db [-repos (create | recreate)] [-cluster] [-silent] [-backup] [" + getString("PARAMETERS")
        + "]" + ": " + getString("HELP_DBCONTROL_CONFIG"));
    System.out.println("-config centralAgent (db | asm) [-cluster] [-silent] [" + getString("PARAMETERS") + "]" + ": "
        + getString("HELP_CENTRAL_AGENT_CONFIG"));
    System.out.println("-config all db [-repos (create | recreate)] [-cluster] [-silent] [-backup] [" + getString("PARAMETERS")
        + "]" + ": " + getString("HELP_DBC_CA_CONFIG"));
    System.out.println();
    System.out.println("-deconfig dbcontrol db [-repos drop] [-cluster] [-silent] [" + getString("PARAMETERS") + "]" + ": "
        + getString("HELP_DBCONTROL_DECONFIG"));
    System.out.println("-deconfig centralAgent (db | asm) [-cluster] [ -silent] [" + getString("PARAMETERS") + "]" + ": "
        + getString("HELP_CENTRAL_AGENT_DECONFIG"));
    System.out.println("-deconfig all db [-repos drop] [-cluster] [-silent] [" + getString("PARAMETERS") + "]" + ": "
        + getString("HELP_DBC_CA_DECONFIG"));
    System.out.println();
    System.out.println("-addInst (db | asm) [-silent] [" + getString("PARAMETERS") + "]" + ": " + getString("HELP_ADD_INST"));
    System.out.println("-deleteInst (db | asm) [-silent] [" + getString("PARAMETERS") + "]" + ": " + getString("HELP_DEL_INST"));
    System.out.println();
    System.out.println("-reconfig ports [-cluster] [" + getString("PARAMETERS") + "]" + ": "
        + getString("HELP_REASSIGN_DBC_PORTS"));
    System.out.println("-reconfig dbcontrol -cluster [-silent] [" + getString("PARAMETERS") + "]" + ": "
        + getString("HELP_DBC_DEPLOY_RAC_DB"));
    System.out.println();
    System.out.println("-displayConfig dbcontrol -cluster [-silent] [" + getString("PARAMETERS") + "]" + ": "
        + getString("HELP_DISPLAY_CONFIG_MODE"));
    System.out.println();
    System.out.println("-migrate -from dbcontrol -to centralAgent  [-repos drop] [-cluster] [-silent] [" + getString("PARAMETERS")
        + "]" + ": " + getString("HELP_MIGRATE_MODE_DBC_TO_CA"));
    System.out.println();
    System.out.println("-upgrade (db | asm | db_asm) [-cluster] [-silent] [" + getString("PARAMETERS") + "]" + ": "
        + getString("HELP_UPGRADE_EM"));
    System.out.println();
    System.out.println("-restore (db | asm | db_asm) [-cluster] [-silent] [" + getString("PARAMETERS") + "]" + ": "
        + getString("HELP_RESTORE_EM"));
    System.out.println();
    System.out.println(getString("PARAMS_OPTIONS") + ":");
    // This is the syntax setParameters accepts: an optional -respFile first, then any number of
    // -NAME value pairs.
    System.out.println("[" + getString("PARAMETERS") + "]: [ " + "-respFile" + " " + getString("FILENAME") + " ] [ "
        + getString("PARAM_NAME_VALUE") + " ]* ");
    System.out.println("db: " + getString("HELP_DB_OPTION"));
    System.out.println("asm: " + getString("HELP_ASM_OPTION"));
    System.out.println("db_asm: " + getString("HELP_DB_ASM_OPTION"));
    System.out.println("-repos create: " + getString("HELP_REPOS_CREATE"));
    System.out.println("-repos drop: " + getString("HELP_REPOS_DROP"));
    System.out.println("-repos recreate: " + getString("HELP_REPOS_RECREATE"));
    System.out.println("-cluster: " + getString("HELP_CLUSTER_OPTION"));
    System.out.println("-silent: " + getString("HELP_SILENT_OPTION"));
    System.out.println("-backup: " + getString("HELP_BACKUP_OPTION"));
    System.out.println();
    // These names are the ParamsManager keys that the response file and the command line write,
    // and that the interview checks before it asks a question.
    System.out.println(getString("SINGLE_INST_PARAMS"));
    System.out.println("\tORACLE_HOSTNAME: " + getString("ORACLE_HOSTNAME"));
    System.out.println("\tSID: " + getString("DATABASE_SID"));
    System.out.println("\tPORT: " + getString("LISTENER_PORT"));
    System.out.println("\tORACLE_HOME: " + getString("DATABASE_ORACLE_HOME"));
    System.out.println("\tHOST_USER: " + getString("BACKUP_HOST_USER"));
    System.out.println("\tHOST_USER_PWD: " + getString("BACKUP_USER_PASSWORD"));
    System.out.println("\tBACKUP_SCHEDULE: " + getString("BACKUP_SCHEDULE"));
    System.out.println("\tEMAIL_ADDRESS: " + getString("EMAIL_ADD"));
    System.out.println("\tMAIL_SERVER_NAME: " + getString("EMAIL_GATEWAY"));
    System.out.println("\tASM_OH: " + getString("ASM_ORACLE_HOME"));
    System.out.println("\tASM_SID: " + getString("ASM_SID"));
    System.out.println("\tASM_PORT: " + getString("ASM_PORT"));
    System.out.println("\tASM_USER_ROLE: " + getString("ASM_USER_ROLE"));
    System.out.println("\tASM_USER_NAME: " + getString("ASM_USER_NAME"));
    System.out.println("\tASM_USER_PWD: " + getString("ASM_USER_PASSWORD"));
    System.out.println("\tSRC_OH: " + getString("EM_SRC_OH"));
    System.out.println("\tDBSNMP_PWD: " + getString("DBSNMP_PASSWORD"));
    System.out.println("\tSYSMAN_PWD: " + getString("SYSMAN_PASSWORD"));
    System.out.println("\tSYS_PWD: " + getString("SYS_PASSWORD"));
    System.out.println("\tDBCONTROL_HTTP_PORT: " + getString("DBCONTROL_HTTP_PORT"));
    System.out.println("\tAGENT_PORT: " + getString("AGENT_PORT"));
    System.out.println("\tRMI_PORT: " + getString("RMI_PORT"));
    System.out.println("\tJMS_PORT: " + getString("JMS_PORT"));
    System.out.println("\tEM_SWLIB_STAGE_LOC: " + getString("EM_SWLIB_STAGE_LOC"));
    System.out.println("\tPORTS_FILE: " + getString("PORTS_FILE"));
    System.out.println();
    System.out.println(getString("CLUSTER_PARAMS"));
    System.out.println("\tCLUSTER_NAME: " + getString("CLUSTER_NAME"));
    System.out.println("\tDB_UNIQUE_NAME: " + getString("DATABASE_UNIQUE_NAME"));
    System.out.println("\tSERVICE_NAME: " + getString("SERVICE_NAME"));
    System.out.println("\tEM_NODE: " + getString("DBC_NODE"));
    System.out.println("\tEM_SID_LIST: " + getString("AGENT_SID_LIST"));
  }

  /**
   * The exit status comes straight from statusMain. It is 0 on success. It is 1 after help,
   * version, a refusal, a declined confirmation or a failed run. It is -1 after bad usage, a
   * response file that fails to load, or a flag validation error.
   */
  static public void main(String[] args)
  {
    System.exit(statusMain(args));
  }

  static int statusMain(String[] args)
  {
    // The reader is installed before parsing because every later prompt reads through m_br,
    // including the Oracle home retry below.
    setInputStream(System.in);

    // A non-zero value means no configuration runs: 1 after help or version was printed, -1 after
    // a usage error. In both cases control goes straight to the lock-file cleanup.
    int status = parseCmdLineArgs(args);

    if (status == 0)
    {
      Date now = new Date();
      DateFormat df = DateFormat.getDateTimeInstance();

      System.out.println();
      System.out.println(getString("EMCA_STARTED") + " " + df.format(now));

      printVersion();

      // An invalid home ends a silent or view run with status 1, since no one can be asked for
      // another home. An interactive run asks for a new one instead.
      if (!ParamsManager.checkValidOracleHome(ParamsManager.getParam("ORACLE_HOME"))) {
        if (!silentMode && !viewMode)
        {
          System.out.println(getString("INVALID_OH"));

          // Unset ORACLE_HOME in System property
          System.setProperty("ORACLE_HOME", "");

          // Unset the ORACLE_HOME in the running parameters of ParamsManager
          ParamsManager.setParam("ORACLE_HOME", "");

          // The parameter was cleared first because promptForData returns at once for a parameter
          // that already has a value. Without the reset the bad home would be kept and no question
          // asked. Type 6 repeats the question until checkValidOracleHome accepts the answer.
          promptForData(getString("DATABASE_ORACLE_HOME"), "ORACLE_HOME", null, true, 6);

          // After the ORACLE_HOME is set/confirmed update System property also.
          System.setProperty("ORACLE_HOME", ParamsManager.getParam("ORACLE_HOME"));
        }
        else
          status = 1;
      }

      if( status == 0 )
      {

        // Check to see if Central Agent is being configured on RAC for Windows OS
        if (Platform.getCurPlatform() == 912
          && ((clusterConfig && centralAgentConfig) || (clusterConfig && toCentralAgent)))
        {
          // On that platform, a cluster run that configures a central agent, or migrates to one,
          // stops here with status 1. The message is both logged and printed.
          String msg = getString("CENTRAL_RAC_WINDOWS_NOT_SUPPORTED");
          logger.log(Level.SEVERE, msg);
          System.out.println(msg);
          status = 1;
        }
        else
        {
          // Console logging is switched on only after the argument checks and the Oracle home
          // check have passed.
          ParamsManager.setConsoleLogging(true);

          // Invoke the configuration module
          status = performConfiguration();
        }
      }
    }

    // Cleanup all the lock files before going out
    EMCALogManager.removeLockFiles();

    // The lock files are removed on every path, including after help or a usage error, before the
    // status goes back to main.
    return status;
  }

  /**
   * Runs the shared EMConfig object on the flags and answers gathered so far, and turns the
   * outcome into a status: 0 with a success line and the finish time, otherwise 1. An
   * EMConfigException marked as a warning prints only its warning message but still yields 1. Any
   * other EMConfigException prints a failure line naming the log file from EMCALogManager. Any
   * other exception also prints its message and stack trace.
   */
  static int invokeEMCA()
  {
    try
    {
      // Invoke the configuration
      config.perform();

      System.out.println(getString("EM_CONFIG_SUCCESS"));

      Date now = new Date();
      DateFormat df = DateFormat.getDateTimeInstance();
      System.out.println(getString("EMCA_FINISHED")+" " + df.format(now) );
      return 0;
    }
    catch (EMConfigException e)
    {
      if( e.isWarning() )
      {
        System.err.println(e.getWarningMessage());
        
      }
      else
      {
        String logFile = EMCALogManager.getLogFile();
        System.err.println(getString("EM_CONFIG_FAILURE") + " " + ResourceBundleManager.getString("REFER_LOG_FILE", new String[]
            { logFile }));        
      }
    }
    catch (Exception e)
    {
      String logFile = EMCALogManager.getLogFile();
      System.err.println(getString("EM_CONFIG_FAILURE") + " " + ResourceBundleManager.getString("REFER_LOG_FILE", new String[]
          { logFile }));
      System.err.println(e.getLocalizedMessage());
      e.printStackTrace();
    }
    return 1;
  }

  /*
   * Wraps the given stream for reading user input, unless a reader is already set. A test can pass
   * its own stream instead of System.in.
   */
  static void setInputStream(InputStream in)
  {
    if (m_br == null)
      m_br = new BufferedReader(new InputStreamReader(in));
  }

  /*
   * Drops the reader so that the next setInputStream call takes a new stream.
   */
  static void resetInputStream()
  {
    m_br = null;
  }

  static void printVersion()
  {
    System.out.println(ResourceBundleManager.getString("VERSION", new String[]
        { "11.1.0.7.0" }));
    System.out.println(ResourceBundleManager.getString("COPYRIGHT", new String[]
        { "2003", "2005" }));
  }

  /**
   * Shorthand for a plain bundle lookup that has no placeholder arguments.
   */
  static String getString(String key)
  {
    return ResourceBundleManager.getString(key);
  }

  /**
   * Chain of overloads: the shorter forms default to no default value, a required answer and type
   * 0. A plain question therefore accepts any non-empty input.
   */
  static void promptForData( String question, String paramName)
  {
    promptForData(question, paramName, null);
  }
  
  static void promptForData(String question, String paramName, String defaultValue)
  {
    promptForData(question, paramName, defaultValue, true);
  }

  static void promptForData(String question, String paramName, String defaultValue, boolean required)
  {
    promptForData(question, paramName, defaultValue, required, 0);
  }

  /**
   * Fills one ParamsManager parameter from the console, unless it is already set or the run is
   * silent or view. Type 1 reads a masked password and checks it against the database. Every other
   * type reads a line through getInput and checks it by type, looping until the answer passes. The
   * accepted value is stored with setParam, so later lookups and the final configuration see it.
   */
  static void promptForData(String question, String paramName, String defaultValue, boolean required, int utilInfo)
  {
    String value = null;

    // If the parameter already has a value there is nothing to prompt for
    value = ParamsManager.getParam(paramName, false);
    // A value from the response file, the command line or an earlier prompt wins here. An empty
    // string counts as unset, which is why statusMain and performConfiguration set a parameter to
    // "" before asking for it again.
    if( value !=null && value.length() > 0)
    {
      return;
    }
    
    // If the silent mode is not do the prompting else suppose that the parameter
    // value has been set through some other means.
    if (silentMode || viewMode)
      return;

    if (utilInfo == 1) // special handling for passwords
    {
      // Loops until a password both passes validatePassword for this parameter and is non-empty. A
      // failed check or a SQLFatalErrorException sets the value to null, which sends the loop
      // round again.
      while (true)
      {
        try
        {
          value = getPassword(question);
          try
          {
            // validatePassword receives the parameter name and the -cluster flag. Only its boolean
            // result or its exception is used here.
            boolean valid = ParamsManager.validatePassword(paramName, value, ParamsManager.getFlag("-cluster"));
            if (!valid)
            {
              value = null;
              System.out.println(getString("INVALID_PASSWORD"));
            }
          }
          catch (SQLFatalErrorException ex)
          {
            value = null;
            String lineSep = System.getProperty("line.separator");
            // Line separators are removed so that a multi-line database error fits on one line,
            // inside the brackets after the INVALID_PASSWORD text.
            String msg = ex.getMessage().replaceAll(lineSep, "");
            String fullError = getString("INVALID_PASSWORD") + "" + " [" + msg + "]";
            System.out.println(fullError);
          }

          if (value == null || value.length() == 0)
          {
            continue;
          }
          break;
        }
        catch (Exception e)
        {
          // Any failure to read ends the process with exit code 1 rather than asking again. This
          // includes the EOFException that getPassword throws at end of input.
          System.err.println(getString("ERROR_READING_PASSWORD"));
          e.printStackTrace();
          System.exit(1);
        }
      }
    }
    else
    {
      // The hint shows the localized yes and no words together with Y and N, and case 5 below
      // accepts all of these.
      if (utilInfo == 5) // yes/no question
        question = question + " [" + getString("yes") + "(" + "Y" + ")/" + getString("no") + "(" + "N" + ")]";

      boolean valid = false;
      // Each pass asks once. valid becomes true only after the type check passes, an optional
      // answer is left empty, or the default is taken; continue goes back to the test.
      while (!valid)
      {
        value = getInput(question, defaultValue, required);
        // Empty input ends the loop only for an optional parameter; a required one is asked again.
        // For required input, getInput already loops on empty lines itself.
        if (value == null || value.length() == 0)
        {
          if (!required)
            valid = true;
          continue;
        }

        // The offered default is accepted without the type check. Defaults such as "+ASM" or the
        // listener port are therefore never rejected here.
        if (value.equals(defaultValue))
        {
          valid = true;
          continue;
        }

        switch (utilInfo)
        {
        case 6: // Oracle home
        {
          if (ParamsManager.checkValidOracleHome(value))
            valid = true;
          else
            System.out.println(getString("INVALID_OH"));
          break;
        }

        case 2: // number
        {
          if (ParamsManager.checkNumber(value))
            valid = true;
          else
            System.out.println(getString("INVALID_NUMBER"));
          break;
        }

        case 3: // e-mail address
        {
          if (ParamsManager.checkValidEmail(value))
            valid = true;
          else
            System.out.println(getString("INVALID_EMAIL"));
          break;
        }

        case 4: // mail gateway
        {
          if (ParamsManager.checkValidMailGateway(value))
            valid = true;
          else
            System.out.println(getString("INVALID_MAIL_GATEWAY"));
          break;
        }

        case 7: // port
        {
          if (ParamsManager.checkPort(value))
          {
            valid = true;
          }
          else
            System.out.println(getString("INVALID_PORT"));
          break;
        }

        case 8: // time
        {
          if (ParamsManager.checkTimeFormat(value))
          {
            valid = true;
          }
          else
            System.out.println(getString("INVALID_INPUT"));
          break;
        }

        case 5: // yes/no
        {
          // Localized yes and no are kept as typed. The English Y, YES, N and NO are rewritten to
          // the localized words so callers can compare against getString("no"). Example: typing
          // "n" stores getString("no"), and the confirmation checks then return 1.
          if (value.equalsIgnoreCase(getString("yes")) || value.equalsIgnoreCase(getString("no")))
            valid = true;
          else if (value.equalsIgnoreCase("Y") || value.equalsIgnoreCase("YES"))
          {
            valid = true;
            value = getString("yes");
          }
          else if (value.equalsIgnoreCase("N") || value.equalsIgnoreCase("NO"))
          {
            valid = true;
            value = getString("no");
          }
          else
            System.out.println(getString("INVALID_INPUT"));
          break;
        }

        // Type 0 and any code not listed accept any non-empty answer.
        default:
        {
          valid = true;
          break;
        }

        } // end of switch

      } // end of while (!valid)

    }

    // For an optional question left empty, the value stored is whatever getInput returned, which
    // may be null or empty.
    ParamsManager.setParam(paramName, value);
  }

  /**
   * Prints the question, with any default in brackets and an optional tag, then reads one line
   * from m_br and trims it. An empty line takes the default when there is one. With no default, a
   * required question is asked again, while an optional question returns after one read. End of
   * input on a required question with no default prints an error and exits with status 1.
   */
  static String getInput(String question, String defaultValue, boolean required)
  {
    String value = null;

    while (value == null || value.length() == 0)
    {
      if (defaultValue != null)
        question = question + " [ " + defaultValue + " ]";

      if (!required)
      {
        question += " (" + getString("OPTIONAL") + ")";
      }

      System.out.print(question + ": ");
      try
      {
        value = m_br.readLine();
      }
      catch (Exception e)
      {
        System.err.println(getString("ERROR_READING_INPUT"));
        e.printStackTrace();
        System.exit(1);
      }

      if (defaultValue != null && (value == null || value.length() == 0))
        value = defaultValue;

      if (value == null && required)
      {
        System.err.println(getString("ERROR_READING_INPUT"));
        System.exit(1);
      }

      // Optional questions are asked only once, and whatever was read, even nothing, is returned.
      if (!required)
        break;
    }

    if (value != null)
      value = value.trim(); // remove preceding and trailing blanks

    return value;
  }

  /**
   * Reads one line, one character at a time, from m_br while a MaskingThread keeps rewriting the
   * prompt over the echoed input. The thread is stopped as soon as the first read returns, so the
   * overwriting happens only while the reader waits for that first character. LF ends the
   * password, and so does CR followed by LF. A CR followed by any other character is dropped along
   * with that character. End of input throws EOFException, which promptForData treats as fatal.
   */
  static String getPassword(String question) throws Exception
  {
    // Echoed characters are overwritten by a masking thread while reading
    MaskingThread thread = new MaskingThread(question + ": ");
    String password = "";
    // The masking object is run through a new Thread wrapper and keeps going until stopMasking
    // sets its volatile flag.
    new Thread(thread).start();

    while (true)
    {
      int r = m_br.read();
      thread.stopMasking();
      if (r == -1)
        throw new EOFException();
      char c = (char) r;

      if (c == '\r')
      {
        c = (char) m_br.read();
        if (c == '\n')
          break;
        else
          continue;
      }
      else if (c == '\n')
        break;
      else
        password += c;
    }
    return password;
  }

  // This class attempts to erase characters echoed to the console using a
  // different thread
  static class MaskingThread extends Thread
  {
    /**
     * Volatile, so the loop in run sees the value that stopMasking writes from the reading thread.
     */
    private volatile boolean stop  = false;
    @SuppressWarnings("unused")
    private int     index;
    private String  prompt;

    /**
     * @param prompt the prompt that is printed over the echoed input
     */
    public MaskingThread(String prompt)
    {
      this.prompt = prompt;
    }

    @Override
    public void run()
    {
      // Busy loop that moves the cursor to the start of the line and prints the prompt, a space,
      // and the prompt again. A character echoed just after the prompt is therefore overwritten by
      // the space. The loop ends after stopMasking.
      while (!stop)
      {
        // Checked again so that a stop requested between the loop test and the print skips the
        // last repaint.
        if (!stop)
        {
          System.out.print("\r" + prompt + " \r" + prompt);
        }

        System.out.flush();
      }
    }

    // Stops the masking.
    public void stopMasking()
    {
      this.stop = true;
    }
  }

  /**
   * Prints the help and returns -1, the value parseCmdLineArgs checks after each parsing step to
   * abort the parse.
   */
  static int incorrectUsage()
  {
    printUsage();
    return -1;
  }

  /**
   * Interviews the user for the chosen operation, then runs the configuration through invokeEMCA.
   * An interactive -config run asks for the main identifiers itself, then the mode-specific
   * questions, then shows a summary and asks for confirmation unless a response file was given.
   * The other operations use the generic interview, with an intro and a closing confirmation. A
   * declined confirmation returns 1 and a flag or list error returns -1, and neither calls
   * invokeEMCA. A silent or view -config run skips the interview.
   */
  static int performConfiguration()
  {
    int status = 0;

    // Check to see if CRS exists; failures are only logged
    try
    {
      // The result is ignored here. Any Throwable, even an Error, is logged at CONFIG level and
      // the run continues.
      ClusterUtil.isCRSInstalled();
    }
    catch (Throwable t)
    {
      logger.log(Level.CONFIG, "Could not determine if CRS is installed:", t);
      logger.log(Level.CONFIG, "Cluster Error Message: " + t.getMessage());
    }

    if (configMode) // For configMode
    {
      if (!silentMode && !viewMode)
      {
        // The host lookup result is not used here. EM_HOME is set equal to ORACLE_HOME before any
        // question is asked.
        ParamsManager.getLocalHost();
        ParamsManager.setParam("EM_HOME", ParamsManager.getParam("ORACLE_HOME"));

        // A cluster database is identified by DB_UNIQUE_NAME and a single instance by SID. A
        // non-cluster run without the db type asks for ASM_SID, defaulting to +ASM. A cluster ASM
        // run asks for neither here.
        if (clusterConfig)
        {
          System.out.println(getString("INTERVIEW_INTRO"));
          if (configDB)
            promptForData(getString("DATABASE_UNIQUE_NAME"), "DB_UNIQUE_NAME");
        }
        else
        {
          System.out.println(getString("INTERVIEW_INTRO"));
          if (configDB)
            promptForData(getString("DATABASE_SID"), "SID");
          else
            promptForData(getString("ASM_SID"), "ASM_SID", "+ASM");
        }

        if (centralAgentConfig)
          promptForData(getString("CENTRAL_AGENT_HOME"), "CENTRAL_AGT_HOME", null, true, 6);

        // No intro is passed, because it was already printed, and no extra confirmation is asked.
        // The summary below carries its own confirmation, or none at all when a response file is
        // used.
        status = getDisplayAndPromptWarnsParms(null, null, false);
        if (status != 0)
          return status;

        // Without a response file show a summary and ask for confirmation
        if (paramsFile == null)
        {
          System.out.println("-----------------------------------------------------------------");
          System.out.println();
          System.out.println(getString("CONFIRMATION_INTRO"));
          System.out.println();
          System.out.print(getString("DATABASE_ORACLE_HOME") + " ................ ");
          System.out.println(ParamsManager.getParam("ORACLE_HOME", false));
          System.out.println();

          // On a cluster the host line shows the HOST parameter; otherwise it shows the local host
          // name.
          if (clusterConfig)
          {
            System.out.print(getString("DATABASE_INSTANCE_HOSTNAME") + " ................ ");
            System.out.println(ParamsManager.getParam("HOST", false));
          }
          else
          {
            System.out.print(getString("ORACLE_HOSTNAME") + " ................ ");
            System.out.println(ParamsManager.getLocalHost());
          }

          if (configDB)
          {
            System.out.print(getString("LISTENER_PORT") + " ................ ");
            System.out.println(ParamsManager.getParam("PORT", false));
            if (clusterConfig)
            {
              System.out.print(getString("CLUSTER_NAME") + " ................ ");
              System.out.println(ParamsManager.getParam("CLUSTER_NAME", false));
              System.out.print(getString("DATABASE_UNIQUE_NAME") + " ................ ");
              System.out.println(ParamsManager.getParam("DB_UNIQUE_NAME", false));
            }
            else
            {
              System.out.print(getString("DATABASE_SID") + " ................ ");
              System.out.println(ParamsManager.getParam("SID", false));
            }
          }

          if (centralAgentConfig)
          {
            System.out.print(getString("CENTRAL_AGENT_HOME") + " ................ ");
            System.out.println(ParamsManager.getParam("CENTRAL_AGT_HOME", false));
          }

          if (dbcontrolConfig)
          {
            System.out.print(getString("EMAIL_ADD") + " ............... ");
            System.out.println(ParamsManager.getParam("EMAIL_ADDRESS", false));
            System.out.print(getString("EMAIL_GATEWAY") + " ............... ");
            System.out.println(ParamsManager.getParam("MAIL_SERVER_NAME", false));
          }

          if (backup)
          {
            System.out.print(getString("BACKUP_SCHEDULE") + " ................ ");
            System.out.println(ParamsManager.getParam("BACKUP_SCHEDULE", false));
            System.out.print(getString("BACKUP_HOST_USER") + " ................ ");
            System.out.println(ParamsManager.getParam("HOST_USER", false));
          }

          // The ASM lines appear only when configASM is set and ASM_OH is known. configASM comes
          // from the db type, or from isASMDb inside getParamsWarnsList.
          if (configASM && ParamsManager.getParam("ASM_OH") != null)
          {
            System.out.print(getString("ASM_ORACLE_HOME") + " ................ ");
            System.out.println(ParamsManager.getParam("ASM_OH", false));
            if (!clusterConfig)
            {
              System.out.print(getString("ASM_SID") + " ................ ");
              System.out.println(ParamsManager.getParam("ASM_SID", false));
            }
            System.out.print(getString("ASM_PORT") + " ................ ");
            System.out.println(ParamsManager.getParam("ASM_PORT", false));
            System.out.print(getString("ASM_USER_ROLE") + " ................ ");
            System.out.println(ParamsManager.getParam("ASM_USER_ROLE", false));
            System.out.print(getString("ASM_USER_NAME") + " ................ ");
            System.out.println(ParamsManager.getParam("ASM_USER_NAME", false));
          }

          System.out.println();
          System.out.println("-----------------------------------------------------------------");
          // Cleared first because the warnings step in getDisplayAndPromptWarnsParms may already
          // have stored an answer, and promptForData skips parameters that have a value.
          ParamsManager.setParam("CONFIRMATION ANSWER", "");
          promptForData(getString("CONFIRMATION_QUESTION"), "CONFIRMATION ANSWER", null, true, 5);
          // Any answer other than the localized no proceeds. Type 5 has already mapped N and NO
          // onto that word.
          if (ParamsManager.getParam("CONFIRMATION ANSWER", false).equalsIgnoreCase(getString("no")))
            return 1;
        }
      }
    } // configMode ends
    else if (deconfigMode || addInstMode || delInstMode || upgradeMode || restoreMode || reposMode || reconfigMode
        || displayConfigMode || migrateMode)
    {
      // These operations print the intro before the generic interview. When the run is not silent,
      // they also ask a final confirmation.
      status = getDisplayAndPromptWarnsParms(getString("INTERVIEW_INTRO"), null, true);
      if (status != 0)
        return status;
    }

    // Reached only when no interview step stopped the run. The status of the configuration itself
    // becomes the process status.
    return invokeEMCA();
  }

  /**
   * Maps the operation token, ignoring case, to one operation flag. The flag is set both in the
   * static field and as a ParamsManager flag named after the token, so getParamsWarnsList, which
   * reloads from ParamsManager, sees the same choice. A null, empty or unknown token prints usage
   * and returns -1.
   */
  static int setOperation(String operation)
  {
    if (operation == null || operation.length() == 0)
      return incorrectUsage();

    if (operation.equalsIgnoreCase("-config"))
    {
      configMode = true;
      ParamsManager.setFlag("-config", configMode);
    }
    else if (operation.equalsIgnoreCase("-deconfig"))
    {
      deconfigMode = true;
      ParamsManager.setFlag("-deconfig", deconfigMode);
    }
    else if (operation.equalsIgnoreCase("-upgrade"))
    {
      upgradeMode = true;
      ParamsManager.setFlag("-upgrade", upgradeMode);
    }
    else if (operation.equalsIgnoreCase("-restore"))
    {
      restoreMode = true;
      ParamsManager.setFlag("-restore", restoreMode);
    }
    else if (operation.equalsIgnoreCase("-repos"))
    {
      reposMode = true;
      ParamsManager.setFlag("-repos", reposMode);
    }
    else if (operation.equalsIgnoreCase("-addInst"))
    {
      addInstMode = true;
      ParamsManager.setFlag("-addInst", addInstMode);
    }
    else if (operation.equalsIgnoreCase("-deleteInst"))
    {
      delInstMode = true;
      ParamsManager.setFlag("-deleteInst", delInstMode);
    }
    else if (operation.equalsIgnoreCase("-reconfig"))
    {
      reconfigMode = true;
      ParamsManager.setFlag("-reconfig", reconfigMode);
    }
    else if (operation.equalsIgnoreCase("-displayConfig"))
    {
      displayConfigMode = true;
      ParamsManager.setFlag("-displayConfig", displayConfigMode);
    }
    else if (operation.equalsIgnoreCase("-migrate"))
    {
      migrateMode = true;
      ParamsManager.setFlag("-migrate", migrateMode);
      // No type token is parsed for -migrate, so the db flag is set here instead.
      ParamsManager.setFlag("db", migrateMode);
    }
    else
      return incorrectUsage();

    return 0;
  }

  /**
   * Handles the mode token that follows -config, -deconfig, -reconfig or -displayConfig. Under
   * -config, dbcontrol and all also turn on UPDATE_EMAIL, which later adds the optional e-mail
   * questions. That check reads the -config flag, so setOperation must run first. all sets both
   * dbcontrol and centralAgent; ports marks a port reconfiguration.
   */
  static int setMode(String type)
  {
    if (type == null || type.length() == 0)
      return incorrectUsage();

    if (type.equalsIgnoreCase("dbcontrol"))
    {
      if (ParamsManager.getFlag("-config"))
      {
        updateEMDEmail = true;
        ParamsManager.setFlag("UPDATE_EMAIL", updateEMDEmail);
      }
      dbcontrolConfig = true;
      ParamsManager.setFlag("dbcontrol", dbcontrolConfig);
    }
    else if (type.equalsIgnoreCase("centralAgent"))
    {
      centralAgentConfig = true;
      ParamsManager.setFlag("centralAgent", centralAgentConfig);
    }
    else if (type.equalsIgnoreCase("all"))
    {
      if (ParamsManager.getFlag("-config"))
      {
        updateEMDEmail = true;
        ParamsManager.setFlag("UPDATE_EMAIL", updateEMDEmail);
      }
      dbcontrolConfig = true;
      centralAgentConfig = true;
      ParamsManager.setFlag("dbcontrol", dbcontrolConfig);
      ParamsManager.setFlag("centralAgent", centralAgentConfig);
    }
    else if (type.equalsIgnoreCase("ports"))
    {
      reconfigPorts = true;
      ParamsManager.setFlag("ports", reconfigPorts);
    }
    else
      return incorrectUsage();

    return 0;
  }
  
  /**
   * db and asm each set one type. db_asm sets both, but only when -upgrade or -restore was parsed
   * earlier; otherwise it is a usage error like any other unknown token. Example: "-upgrade
   * db_asm" sets db and asm, while "-config dbcontrol db_asm" returns -1.
   */
  static int setDbType(String type)
  {
    if (type == null || type.length() == 0)
      return incorrectUsage();

    if (type.equalsIgnoreCase("db"))
    {
      configDB = true;
      ParamsManager.setFlag("db", configDB);
    }
    else if (type.equalsIgnoreCase("asm"))
    {
      configASM = true;
      ParamsManager.setFlag("asm", configASM);
    }
    else if( (upgradeMode || restoreMode) && type.equalsIgnoreCase("db_asm"))
    {
      configDB = true;
      configASM = true;
      ParamsManager.setFlag("db", configDB);
      ParamsManager.setFlag("asm", configASM);      
    }
    else
      return incorrectUsage();    
    
    return 0;
  }

  static int setReposMode(String type)
  {
    if (type == null || type.length() == 0)
      return incorrectUsage();

    if (type.equalsIgnoreCase("create"))
    {
      createRepos = true;
      ParamsManager.setFlag("create", createRepos);
    }
    else if (type.equalsIgnoreCase("recreate"))
    {
      // recreate sets both the create and the drop flag; there is no separate recreate flag.
      dropRepos = true;
      createRepos = true;
      ParamsManager.setFlag("create", createRepos);
      ParamsManager.setFlag("drop", dropRepos);
    }
    else if (type.equalsIgnoreCase("drop"))
    {
      dropRepos = true;
      ParamsManager.setFlag("drop", dropRepos);
    }
    else
      return incorrectUsage();

    return 0;
  }

  /**
   * Reads what is left after the options. First an optional leading -respFile FILE is loaded, then
   * -NAME value pairs are stored with setParam, so a command-line value overrides the file's value
   * for the same name. The even-count check covers the whole tail, including the -respFile pair.
   * Example: [-respFile, r.txt, -SID, orcl] loads r.txt and then sets SID to orcl, while [-SID]
   * alone is odd and returns -1.
   */
  static int setParameters(String[] args)
  {
    if (args == null || args.length == 0)
      return 0;

    // Parameters always in pairs
    if (args.length % 2 != 0)
      return incorrectUsage();

    // Start of arg list with a '-'
    int index = 0;

    // -respFile is recognised only as the first token. Anywhere else it would be stored as a
    // parameter named respFile.
    if (args[index].equalsIgnoreCase("-respFile"))
    {
      // paramsFile is kept even when empty. performConfiguration only compares it with null when
      // deciding whether to skip the summary.
      paramsFile = args[++index];
      try
      {
        if(paramsFile != null && paramsFile.length() != 0)
        {
          ParamsManager.load(paramsFile);
        }
      }
      catch (Exception e)
      {
        System.err.println(getString("ERROR_LOADING_PARAM_FILE"));
        e.printStackTrace();
        // A load failure returns -1 without printing usage, and the process ends with that status.
        return -1;
      }
      index++;
    }

    for (; index < args.length; index += 2)
    {
      // Each pair must start with '-', and the key is the rest of that token. Example: "-PORT
      // 1521" sets PORT to 1521.
      if (!args[index].startsWith("-"))
        return incorrectUsage();

      String key = args[index].substring(1); // after '-'
      String value = args[index + 1];
      ParamsManager.setParam(key, value);
    }

    return 0;
  }

  /**
   * Takes option tokens from the front in any order and returns a copy of the rest for
   * setParameters. Scanning stops at the first token that is not -cluster, -silent, -view or
   * -backup. Example: [-silent, -cluster, -SID, orcl] sets both flags and returns [-SID, orcl]. An
   * empty or null array is returned unchanged.
   */
  static String[] setOptions(String[] args)
  {
    if (args == null || args.length == 0)
      return args;

    int index = 0;
    while (index < args.length)
    {
      String value = args[index];
      if (value.equalsIgnoreCase("-cluster"))
      {
        clusterConfig = true;
        ParamsManager.setFlag("-cluster", clusterConfig);
      }
      else if (value.equalsIgnoreCase("-silent"))
      {
        silentMode = true;
        ParamsManager.setFlag("-silent", silentMode);
      }
      else if (value.equalsIgnoreCase("-view"))
      {
        viewMode = true;
        ParamsManager.setFlag("-view", viewMode);
      }
      else if (value.equalsIgnoreCase("-backup"))
      {
        backup = true;
        ParamsManager.setFlag("-backup", backup);
      }
      else break;
      
      index++;
    }

    // The copy holds args.length - index tokens, starting at the first token that is not an
    // option.
    String[] newArgs = new String[args.length - index];
    System.arraycopy(args, index, newArgs, 0, newArgs.length);
    return newArgs;
  }


  // Param entry
  // Ques, param_name, default value, required, param_type

  /*
   * create param tuple if the parameter has not been provided through the response file
   */
  static void selectivelyAddToList(List list, String ques, String key, String defaultVal, boolean reqd, int paramType)
  {
    // Is the parameter provided through the response file or as runtime property
    String value = ParamsManager.getParam(key, false);
    // Yes: Then no need to ask
    // No: Lets interview the user
    if (value == null || value.length() == 0)
    {
      // Queues a question only when the parameter has no non-empty value yet, so a response file
      // entry or a -NAME value pair suppresses it. The fields sit at the PARAMS_* indexes, and
      // promptForParams reads them back with casts to String, Boolean and Integer, so the boxed
      // types must stay as they are.
      List tuple = new ArrayList();
      tuple.add(PARAMS_QUES, ques);
      tuple.add(PARAMS_NAME, key);
      tuple.add(PARAMS_DEFAULT, defaultVal);
      tuple.add(PARAMS_REQUIRED, new Boolean(reqd));
      tuple.add(PARAMS_PARAM_TYPE, new Integer(paramType));
      list.add(tuple);
    }
  }
  
  /**
   * Parses in a fixed order: the operation; a mode for -config, -deconfig, -reconfig and
   * -displayConfig; a database type for -config, -deconfig, -upgrade, -restore, -addInst and
   * -deleteInst; -from/-to for -migrate; an optional -repos action; then options and parameters.
   * Example: "-config dbcontrol db -repos create -silent -SID orcl" sets config, dbcontrol, db,
   * create and silent, and stores SID=orcl. Returns 0 to go on, 1 after help or version, and -1 on
   * errors.
   */
  static int parseCmdLineArgs(String[] args)
  {
    // reposMode is cleared on entry. Only the -repos operation token sets it, and it selects the
    // repository-only step below.
    reposMode = false;

    if (args == null || args.length == 0)
      return incorrectUsage();

    int index = 0;
    // matches tests the whole lower-cased token, so -h, --h, -help and --help in any letter case
    // show the help.
    if (args[index].toLowerCase().matches("-(-)?h(elp)?"))
    {
      printUsage();
      // Returning 1 rather than 0 keeps statusMain from starting a configuration after the help is
      // printed.
      return 1;
    }
    else if (args[index].equalsIgnoreCase("-version"))
    {
      printVersion();
      return 1;
    }

    // If proceeding expect a operation
    if (setOperation(args[index++]) == -1)
      return -1;

    // Every required token is checked against the end of args before it is read. A cut-short
    // command therefore prints usage instead of reading past the array.
    if (configMode || deconfigMode || reconfigMode || displayConfigMode)
    {
      // Expect a mode enum value to show up
      if (index == args.length)
        return incorrectUsage();
      if (setMode(args[index++]) == -1)
        return -1;
    }

    // If we still havent seen the end. Get the type
    if (configMode || deconfigMode || upgradeMode || restoreMode || addInstMode || delInstMode)
    {
      if (index == args.length)
        return incorrectUsage();
      if (setDbType(args[index++]) == -1)
        return -1;
    }

    // In case of migrate mode from -> to mode
    if (migrateMode)
    {
      // setMigrateModeType returns the index just after "-to MODE", or -1, which becomes a usage
      // error here.
      index = setMigrateModeType(args, index);
      if (index == -1)
        return incorrectUsage();
    }

    // If we still have not seen the end. Get repos create/drop
    if (configMode || deconfigMode | migrateMode)
    {
      // Here -repos is optional and is read only when tokens remain. Any other token is left for
      // the options and parameters.
      if (!(index == args.length || index == args.length))
      {
        if (args[index].equalsIgnoreCase("-repos"))
        {
          ++index;
          if (index == args.length)
            return incorrectUsage();
          if (setReposMode(args[index++]) == -1)
            return -1;
        }
      }
    }
    // Repos-only operation
    if (reposMode)
    {
      // The repository-only operation is given the db flag, and its action token (create, drop or
      // recreate) is mandatory.
      ParamsManager.setFlag("db", true);

      if (index == args.length)
        return incorrectUsage();
      if (setReposMode(args[index++]) == -1)
        return -1;
    }
    // -reconfig reads no db type token either, and its interview checks SYS on the database.
    if (reconfigMode)
      ParamsManager.setFlag("db", true);

    // Can be either options/parameter list
    String[] newArgs = null;
    // With nothing left, the parse is complete. Otherwise the rest is copied and split into
    // leading options and trailing parameters.
    if (index != args.length)
      newArgs = new String[args.length - index];
    else
      return 0;

    System.arraycopy(args, index, newArgs, 0, newArgs.length);

    // Get options if present
    if ((newArgs != null && newArgs.length != 0))
      newArgs = setOptions(newArgs);

    // Remaining has to be param args
    if (newArgs != null && newArgs.length != 0)
      return setParameters(newArgs);

    return 0; // Everything went on fine
  }

  /**
   * Parses "-from mode -to mode" starting at index.
   *
   * @return the index after the parsed arguments, or -1 on an error
   */
  static int setMigrateModeType(String[] args, int index)
  {
    // Four tokens are needed from index on: -from, a mode, -to, a mode. Example: for [-migrate,
    // -from, dbcontrol, -to, centralAgent] with index 1, 1 + 4 = 5 does not exceed the length 5,
    // so parsing continues and 5 is returned.
    if (args == null || (index + 4) > args.length)
      return -1;

    String from = args[index++];
    if (!"-from".equalsIgnoreCase(from))
      return -1;

    String fromMode = args[index++];
    String to = args[index++];
    if (!"-to".equalsIgnoreCase(to))
      return -1;

    String toMode = args[index++];
    // Each side accepts dbcontrol or centralAgent, ignoring case, and sets one migration flag in
    // both the field and ParamsManager.
    if ("dbcontrol".equalsIgnoreCase(fromMode))
    {
      fromDBControl = true;
      ParamsManager.setFlag("migrateFromDBControl", fromDBControl);
    }
    else if( "centralAgent".equalsIgnoreCase(fromMode) )
    {
      fromCentralAgent = true;
      ParamsManager.setFlag("migrateFromCentralAgent", fromCentralAgent);
    }
    else return -1;

    // To part
    if ("dbcontrol".equalsIgnoreCase(toMode))
    {
      toDBControl = true;
      ParamsManager.setFlag("migrateToDBControl", toDBControl);
    }
    else if( "centralAgent".equalsIgnoreCase(toMode) )
    {
      toCentralAgent = true;
      ParamsManager.setFlag("migrateToCentralAgent", toCentralAgent);
    }
    else return -1;

    return index;
  }

  /**
   * Returns the list of parameters/warnings required to perform the operations based on command
   * line arguments.
   */
  static List getParamsWarnsList() throws EMConfigException
  {
    // The static fields are reloaded from the ParamsManager flags before anything else. The lists
    // therefore follow the flags as ParamsManager holds them at call time, not only as
    // parseCmdLineArgs left the fields.
    configMode = ParamsManager.getFlag("-config");
    deconfigMode = ParamsManager.getFlag("-deconfig");
    upgradeMode = ParamsManager.getFlag("-upgrade");
    restoreMode = ParamsManager.getFlag("-restore");
    reconfigMode = ParamsManager.getFlag("-reconfig");
    reconfigPorts = ParamsManager.getFlag("ports");
    addInstMode = ParamsManager.getFlag("-addInst");
    delInstMode = ParamsManager.getFlag("-deleteInst");
    reposMode = ParamsManager.getFlag("-repos");
    displayConfigMode = ParamsManager.getFlag("-displayConfig");
    migrateMode = ParamsManager.getFlag("-migrate");
    dbcontrolConfig = ParamsManager.getFlag("dbcontrol");
    centralAgentConfig = ParamsManager.getFlag("centralAgent");
    fromDBControl = ParamsManager.getFlag("migrateFromDBControl");
    toDBControl = ParamsManager.getFlag("migrateToDBControl");
    fromCentralAgent = ParamsManager.getFlag("migrateFromCentralAgent");
    toCentralAgent = ParamsManager.getFlag("migrateToCentralAgent");
    configDB = ParamsManager.getFlag("db");
    configASM = ParamsManager.getFlag("asm");
    createRepos = ParamsManager.getFlag("create");
    dropRepos = ParamsManager.getFlag("drop");
    clusterConfig = ParamsManager.getFlag("-cluster");
    backup = ParamsManager.getFlag("-backup");
    silentMode = ParamsManager.getFlag("-silent");
    viewMode = ParamsManager.getFlag("-view");
    updateEMDEmail = ParamsManager.getFlag("UPDATE_EMAIL");

    // Questions go into paramsList as tuples, in the order they will be asked, and warnings go
    // into warnsList in display order.
    List paramsList = new ArrayList();
    List<String> warnsList = new ArrayList<String>();
    List paramsWarnsList = new ArrayList();
    paramsWarnsList.add(PARAMS_LIST_INDEX, paramsList);
    paramsWarnsList.add(WARNS_LIST_INDEX, warnsList);

    if (configMode) // configMode
    {
      String msg;
      String localHost = ParamsManager.getLocalHost();
      String localNode = ClusterUtil.getLocalNode(clusterConfig);
      DatabaseChecks dbchcks = null;
      String oraHome = ParamsManager.getParam("ORACLE_HOME");
      String lSid = null;
      String[] lSidList = null;

      if (clusterConfig)
      {
        String[] nodeList = ParamsManager.getNodeList();
        // A cluster run needs the node list from ParamsManager. Without it the interview stops
        // with an EMConfigException, which getDisplayAndPromptWarnsParms turns into -1.
        if (nodeList == null || nodeList.length == 0)
        {
          msg = ResourceBundleManager.getString("NO_NODE_LIST_FOUND");
          throw new EMConfigException(msg);
        }

        // On a cluster the SID is the local instance that ParamsManager finds. A single instance
        // uses the SID parameter, which performConfiguration may have just asked for.
        lSid = ParamsManager.getLocalSID(true);
      }
      else
      {
        lSid = ParamsManager.getParam("SID");
      }
      // The SIDs on this host feed the three "already configured" checks below.
      lSidList = ParamsManager.getLocalSids();

      String emHome = null;
      if (centralAgentConfig)
        emHome = ParamsManager.getParam("CENTRAL_AGT_HOME");

      // HOST can be for Database or ASMHOST
      String instTopPageDesc = null;
      if (clusterConfig)
        instTopPageDesc = getString("DATABASE_INSTANCE_HOSTNAME");
      // HOST is queued for every -config run that lacks it, but only the cluster form has question
      // text.
      selectivelyAddToList(paramsList, instTopPageDesc, "HOST", null, true, 0);

      // Three checks decide the warnings: whether any DB Control exists here, whether any central
      // agent exists here, and whether a central agent exists in the chosen home emHome. emHome
      // stays null unless a central agent is being configured.
      boolean dbcAlreadyConfigured = DBControlUtil.isAnyDBConsoleConfigured(lSidList, localHost, localNode, oraHome);
      boolean centralAlreadyConfigured = CentralAgentUtil.isAnyCentralAgentConfigured(lSidList, localHost, localNode, oraHome);
      boolean centralWithDBHomeAlreadyConfigured = CentralAgentUtil.isAnyCentralAgentConfigured(lSidList, localHost, localNode, oraHome, emHome);

      // For central agent
      if (!configDB) // input list for central agent
      {
        // Without the db type this is the ASM central agent path. Only the ASM connection
        // questions are queued and ASM_OH is set to this Oracle home. The method then returns
        // before any database check or DB Control warning.
        if( !clusterConfig )
        {
          selectivelyAddToList(paramsList, getString("ASM_SID"), "ASM_SID", "+ASM", true, 0);
        }
        selectivelyAddToList(paramsList, getString("ASM_PORT"), "ASM_PORT", null, true, 7);
        selectivelyAddToList(paramsList, getString("ASM_USER_ROLE"), "ASM_USER_ROLE", "SYSDBA", true, 0);
        selectivelyAddToList(paramsList, getString("ASM_USER_NAME"), "ASM_USER_NAME", "SYS", true, 0);
        selectivelyAddToList(paramsList, getString("ASM_USER_PASSWORD"), "ASM_USER_PWD", null, true, 1);
        ParamsManager.setParam("ASM_OH", ParamsManager.getParam("ORACLE_HOME"));

        // Warns only when a central agent is already set up in the chosen home, naming ASM as the
        // target.
        if (centralWithDBHomeAlreadyConfigured)
        {
          String tmp = ResourceBundleManager.getString("EM_CENTRAL_ALREADY_CONFIGURED", new String[]
            { "ASM" });
          warnsList.add(tmp);

          tmp = ResourceBundleManager.getString("EM_CENTRAL_CONFIG_CHOSEN", new String[]
            { emHome, "ASM" });
          warnsList.add(tmp);
        }
        return paramsWarnsList;
      } // end else central agent

      // DBControl
      selectivelyAddToList(paramsList, getString("LISTENER_PORT"), "PORT", null, true, 7);
      // Cluster runs also need the cluster name. The port and the password questions are common to
      // both layouts.
      if (clusterConfig)
        selectivelyAddToList(paramsList, getString("CLUSTER_NAME"), "CLUSTER_NAME", null, true, 0);

      selectivelyAddToList(paramsList, getString("SYS_PASSWORD"), "SYS_PWD", null, true, 1);

      // Read other parameters
      selectivelyAddToList(paramsList, getString("DBSNMP_PASSWORD"), "DBSNMP_PWD", null, true, 1);
      // The SYSMAN password is asked for DB Control setups here. The central-agent-only case can
      // add it later, in the warnings matrix.
      if (dbcontrolConfig)
        selectivelyAddToList(paramsList, getString("SYSMAN_PASSWORD"), "SYSMAN_PWD", null, true, 1);

      // Both e-mail questions are optional (required is false) and are checked as an address (type
      // 3) and a gateway (type 4).
      if (updateEMDEmail)
      {
        selectivelyAddToList(paramsList, getString("EMAIL_ADD"), "EMAIL_ADDRESS", null, false, 3);
        selectivelyAddToList(paramsList, getString("EMAIL_GATEWAY"), "MAIL_SERVER_NAME", null, false, 4);
      }

      if (backup)
      {
        // A backup needs a schedule in time format (type 8), plus the host user and that user's
        // password.
        selectivelyAddToList(paramsList, getString("BACKUP_SCHEDULE"), "BACKUP_SCHEDULE", null, true, 8);
        selectivelyAddToList(paramsList, getString("BACKUP_HOST_USER"), "HOST_USER", null, true, 0);
        selectivelyAddToList(paramsList, getString("BACKUP_USER_PASSWORD"), "HOST_USER_PWD", null, true, 1);
      }

      String homeToConnectTo = oraHome;
      // For restore, connect through the source Oracle home if one is given
      if (ParamsManager.getFlag("-restore"))
      {
        String tmp = ParamsManager.getParam("SRC_OH");
        if (tmp != null && tmp.length() > 0)
          homeToConnectTo = tmp;
      }

      // DatabaseChecks is built with the chosen home, the SID, and the SYS_PWD value ParamsManager
      // holds at this point; queued questions are not answered until later. Its isASMDb result
      // replaces configASM, is published as the asm_db flag, and decides whether the ASM questions
      // are queued at the end.
      dbchcks = new DatabaseChecks(homeToConnectTo, lSid, ParamsManager.getParam("SYS_PWD"));
      configASM = dbchcks.isASMDb();
      ParamsManager.setFlag("asm_db", configASM);

      String dbLabel = null;

      // Warnings name the database by DB_UNIQUE_NAME on a cluster and by SID otherwise.
      if (clusterConfig)
        dbLabel = ParamsManager.getParam("DB_UNIQUE_NAME");
      else
        dbLabel = lSid;

      // If Central agent on DB/ASM already configured
      if (centralAlreadyConfigured)
      {
        String tmp = ResourceBundleManager.getString("EM_CENTRAL_ALREADY_CONFIGURED", new String[]
          { dbLabel });
        warnsList.add(tmp);
      }

      // If DBC already configured
      if (dbcAlreadyConfigured)
      {
        String tmp = ResourceBundleManager.getString("EM_DB_CONTROL_ALREADY_CONFIGURED", new String[]
          { dbLabel });
        warnsList.add(tmp);
      }

      // Every message variant is built once. The branches below only choose which ones to add and
      // whether to return early.
      String dbControlChosen = ResourceBundleManager.getString("EM_DB_CONTROL_CONFIG_CHOSEN", new String[]
        { dbLabel });
      String centralChosen = ResourceBundleManager.getString("EM_CENTRAL_CONFIG_CHOSEN", new String[]
        { emHome, dbLabel });
      String removeExistingConfig = ResourceBundleManager.getString("REMOVE_EXISTING_CONFIG");
      String dbControlMonitor = ResourceBundleManager.getString("DB_CONTROL_MONITOR_EXISTING_TARGETS");
      String centralMonitor = ResourceBundleManager.getString("CENTRAL_MONITOR_EXISTING_TARGETS", new String[]
        { emHome });

      // no central agent but dbc is configured
      if (!centralAlreadyConfigured && dbcAlreadyConfigured)
      {
        // Case where DB Control exists but no central agent does. Configuring DB Control adds the
        // DB Control chosen message, the central agent chosen message if one is also requested,
        // and the remove-existing message. A central-agent-only run adds just the central monitor
        // message and returns, skipping the ASM questions.
        if (dbcontrolConfig)
        {
          warnsList.add(dbControlChosen);
          if (centralAgentConfig)
            warnsList.add(centralChosen); // Central agent being configured
          warnsList.add(removeExistingConfig);
        }
        else
        // !dbcontrolConfig
        {
          if (centralAgentConfig)
          {
            warnsList.add(centralMonitor);
            return paramsWarnsList;
          }
        }
      }

      // no db console but central agent is configured
      if (!dbcAlreadyConfigured && centralAlreadyConfigured)
      {
        // Case where a central agent exists but DB Control does not. Without a central agent
        // choice, only the DB Control monitor message is shown and the method returns.
        if (!centralAgentConfig)
        {
          warnsList.add(dbControlMonitor);
          return paramsWarnsList;
        }

        // central agent configured with another home
        if (!centralWithDBHomeAlreadyConfigured)
        {
          // The existing agent lives in another home, so only monitor messages are added and the
          // method returns. When the home matches, control falls through and adds the chosen and
          // remove-existing messages.
          if (dbcontrolConfig)
          {
            warnsList.add(centralMonitor);
            warnsList.add(dbControlMonitor);
          }
          else
          {
            // !dbcontrolConfig
            warnsList.add(centralMonitor);
          }
          return paramsWarnsList;
        }

        // central agent configured with the chosen home
        warnsList.add(centralChosen);
        if (dbcontrolConfig)
          warnsList.add(dbControlChosen);
        warnsList.add(removeExistingConfig);
      }

      // DBControl and a central agent both configured
      if (dbcAlreadyConfigured && centralAlreadyConfigured)
      {
        // Case where both exist. Only a central-agent-only run whose existing agent is in another
        // home returns early. The same-home case adds the SYSMAN question here, because it was
        // skipped above for runs without DB Control.
        if (!centralAgentConfig)
        {
          // do not ask for sysman password here
          warnsList.add(dbControlChosen);
          warnsList.add(removeExistingConfig);
        }
        else
        {
          // centralAgentConfig==true
          if (dbcontrolConfig)
          {
            warnsList.add(centralChosen);
            warnsList.add(dbControlChosen);
          }
          else
          {
            // !(dbcontrolConfig)
            if (!centralWithDBHomeAlreadyConfigured)
            {

              warnsList.add(centralMonitor);
              return paramsWarnsList;
            }
            else
            {
              selectivelyAddToList(paramsList, getString("SYSMAN_PASSWORD"), "SYSMAN_PWD", null, true, 1);
              warnsList.add(centralChosen);
              warnsList.add(removeExistingConfig);
            }
          }
        }
      }

      // Reached when no case returned early, including when nothing was configured before, in
      // which case there are no warnings. ASM questions follow only for an ASM-backed database.
      // The ASM home defaults to ORACLE_HOME, and the port default is replaced by the current PORT
      // when promptForParams asks.
      if (configASM)
      {
        selectivelyAddToList(paramsList, getString("ASM_ORACLE_HOME"), "ASM_OH", ParamsManager.getParam("ORACLE_HOME"), true, 6);
        if( !clusterConfig )
        {
          selectivelyAddToList(paramsList, getString("ASM_SID"), "ASM_SID", "+ASM", true, 0);
        }
        selectivelyAddToList(paramsList, getString("ASM_PORT"), "ASM_PORT", ParamsManager.getParam("PORT"), true, 7);
        selectivelyAddToList(paramsList, getString("ASM_USER_ROLE"), "ASM_USER_ROLE", "SYSDBA", true, 0);
        selectivelyAddToList(paramsList, getString("ASM_USER_NAME"), "ASM_USER_NAME", "SYS", true, 0);
        selectivelyAddToList(paramsList, getString("ASM_USER_PASSWORD"), "ASM_USER_PWD", null, true, 1);
      }
    } // configMode
    else if (deconfigMode) // deconfig mode
    {
      String dbLabel = null;
      String obj = null;

      // A cluster deconfig asks only for DB_UNIQUE_NAME, and only for a database. A
      // single-instance run asks for SID, or for ASM_SID with +ASM as the default.
      if (clusterConfig)
      {
        if (configDB)
        {

          dbLabel = getString("DATABASE_UNIQUE_NAME");
          obj = "DB_UNIQUE_NAME";
          selectivelyAddToList(paramsList, dbLabel, obj, null, true, 0);
        }
      }
      else
      // !clusterConfig
      {
        if (configDB)
        {
          dbLabel = getString("DATABASE_SID");
          obj = "SID";
          selectivelyAddToList(paramsList, dbLabel, obj, null, true, 0);
        }
        else
        {
          dbLabel = getString("ASM_SID");
          obj = "ASM_SID";
          selectivelyAddToList(paramsList, dbLabel, obj, "+ASM", true, 0);
        }
      }

      // Dropping the repository needs a port, the SYS password unless a passwordless connection
      // works, and the SYSMAN password.
      if (dropRepos)
      {
        selectivelyAddToList(paramsList, getString("LISTENER_PORT"), "PORT", null, true, 7);

        // Only values already present are checked; the name question queued above has not been
        // answered yet. If no name was supplied, the SYS password question is queued directly.
        if (ParamsManager.getParam("DB_UNIQUE_NAME") == null
            && ParamsManager.getParam("SID") == null)
        {
          selectivelyAddToList(paramsList, getString("SYS_PASSWORD"), "SYS_PWD", null, true, 1);
        }
        else
        {
          // If a SYS connection works without a password, do not ask for it.
          engine = GeneralUtil.initSQLEngine(ParamsManager.getParam("ORACLE_HOME"),
              ParamsManager.getLocalSID(ParamsManager.getFlag("-cluster")), "SYS", "", "SYSDBA");
          // A SYSDBA connection as SYS with an empty password was tried against the local
          // instance. A null engine sends the SYS password question into the list. The engine is
          // kept in the static field.
          if (engine == null)
            selectivelyAddToList(paramsList, getString("SYS_PASSWORD"), "SYS_PWD", null, true, 1);
        }

        selectivelyAddToList(paramsList, getString("SYSMAN_PASSWORD"), "SYSMAN_PWD", null, true, 1);
      }
    } // deconfig mode ends
    else if (addInstMode || delInstMode) // addInst/delInst mode
    {
      // addInst and deleteInst are handled as cluster operations. The -cluster flag is forced on
      // for getLocalSID and the later steps, even if the option was not given.
      ParamsManager.setFlag("-cluster", true);

      selectivelyAddToList(paramsList, getString("NODE_NAME"), "MODIFY_NODE", null, true, 0);

      String dbLabel = null;
      String obj = null;

      if (configDB)
      {
        selectivelyAddToList(paramsList, getString("DATABASE_UNIQUE_NAME"), "DB_UNIQUE_NAME", null, true, 0);
      }

      // The instance name is stored in MODIFY_SID in both cases; only the question text changes
      // for ASM.
      dbLabel = getString("DATABASE_SID");
      obj = "MODIFY_SID";
      if (configASM)
      {
        dbLabel = getString("ASM_SID");
      }

      selectivelyAddToList(paramsList, dbLabel, obj, null, true, 0);

      // Here only DB_UNIQUE_NAME is tested before the passwordless connection is tried.
      if (ParamsManager.getParam("DB_UNIQUE_NAME") != null)
      {
        // If a SYS connection works without a password, do not ask for it.
        engine = GeneralUtil.initSQLEngine(ParamsManager.getParam("ORACLE_HOME"),
            ParamsManager.getLocalSID(ParamsManager.getFlag("-cluster")), "SYS", "", "SYSDBA");

        if (engine == null)
          selectivelyAddToList(paramsList, getString("SYS_PASSWORD"), "SYS_PWD", null, true, 1);
      }
      else
        selectivelyAddToList(paramsList, getString("SYS_PASSWORD"), "SYS_PWD", null, true, 1);
    } // addInst/delInst mode ends
    else if (reposMode) // repos mode
    {
      String dbLabel = null;
      String obj = null;

      // The database is named by DB_UNIQUE_NAME on a cluster and by SID otherwise. Port, SYS and
      // SYSMAN follow, as for a repository drop.
      if (clusterConfig)
      {
        dbLabel = getString("DATABASE_UNIQUE_NAME");
        obj = "DB_UNIQUE_NAME";
      }
      else
      // !clusterConfig
      {
        dbLabel = getString("DATABASE_SID");
        obj = "SID";
      }
      selectivelyAddToList(paramsList, dbLabel, obj, null, true, 0);

      selectivelyAddToList(paramsList, getString("LISTENER_PORT"), "PORT", null, true, 7);

      if (ParamsManager.getParam("DB_UNIQUE_NAME") == null
          && ParamsManager.getParam("SID") == null)
      {
        selectivelyAddToList(paramsList, getString("SYS_PASSWORD"), "SYS_PWD", null, true, 1);
      }
      else
      {
        // If a SYS connection works without a password, do not ask for it.
        engine = GeneralUtil.initSQLEngine(ParamsManager.getParam("ORACLE_HOME"),
            ParamsManager.getLocalSID(ParamsManager.getFlag("-cluster")), "SYS", "", "SYSDBA");
        if (engine == null)
          selectivelyAddToList(paramsList, getString("SYS_PASSWORD"), "SYS_PWD", null, true, 1);
      }

      selectivelyAddToList(paramsList, getString("SYSMAN_PASSWORD"), "SYSMAN_PWD", null, true, 1);
    }
    else if (reconfigMode) // reconfig mode
    {
      // A port reconfiguration needs only the database name. The DB Control case needs
      // DB_UNIQUE_NAME plus the optional EM_NODE and EM_SID_LIST.
      if (reconfigPorts)
      {
        String dbLabel = null;
        String obj = null;

        if (clusterConfig)
        {
          dbLabel = getString("DATABASE_UNIQUE_NAME");
          obj = "DB_UNIQUE_NAME";
        }
        else
        {
          dbLabel = getString("DATABASE_SID");
          obj = "SID";
        }
        selectivelyAddToList(paramsList, dbLabel, obj, null, true, 0);
      }
      else
      // !reconfigPorts
      {
        if (dbcontrolConfig)
        {
          selectivelyAddToList(paramsList, getString("DATABASE_UNIQUE_NAME"), "DB_UNIQUE_NAME", null, true, 0);
          selectivelyAddToList(paramsList, getString("DBC_NODE"), "EM_NODE", null, false, 0);
          selectivelyAddToList(paramsList, getString("AGENT_SID_LIST"), "EM_SID_LIST", null, false, 0);
        }
      }

      // The same SYS password rule as in the other branches: try without a password when a name is
      // known, otherwise ask.
      if (ParamsManager.getParam("DB_UNIQUE_NAME") == null
          && ParamsManager.getParam("SID") == null)
      {
        selectivelyAddToList(paramsList, getString("SYS_PASSWORD"), "SYS_PWD", null, true, 1);
      }
      else
      {
        // If a SYS connection works without a password, do not ask for it.
        engine = GeneralUtil.initSQLEngine(ParamsManager.getParam("ORACLE_HOME"),
            ParamsManager.getLocalSID(ParamsManager.getFlag("-cluster")), "SYS", "", "SYSDBA");
        if (engine == null)
          selectivelyAddToList(paramsList, getString("SYS_PASSWORD"), "SYS_PWD", null, true, 1);
      }
    } // reconfig mode ends
    else if (upgradeMode) // upgrade mode
    {
      // The source home is checked as an Oracle home (type 6). Database questions are queued only
      // for db or db_asm, and ASM questions only for asm or db_asm. The ASM SID is skipped on a
      // cluster.
      selectivelyAddToList(paramsList, getString("EM_SRC_OH"), "SRC_OH", null, true, 6);

      String dbLabel = null;
      String obj = null;

      if (configDB)
      {
        if (clusterConfig)
        {
          dbLabel = getString("DATABASE_UNIQUE_NAME");
          obj = "DB_UNIQUE_NAME";
        }
        else
        {
          dbLabel = getString("DATABASE_SID");
          obj = "SID";
        }
        selectivelyAddToList(paramsList, dbLabel, obj, null, true, 0);

        selectivelyAddToList(paramsList, getString("LISTENER_PORT"), "PORT", null, true, 7);
      }

      if (configASM)
      {
        selectivelyAddToList(paramsList, getString("ASM_PORT"), "ASM_PORT", null, true, 7);

        if ( !clusterConfig )
        {
          selectivelyAddToList(paramsList, getString("ASM_SID"), "ASM_SID", "+ASM", true, 0);
        }
      }

      if (ParamsManager.getParam("DB_UNIQUE_NAME") == null
          && ParamsManager.getParam("SID") == null)
      {
        selectivelyAddToList(paramsList, getString("SYS_PASSWORD"), "SYS_PWD", null, true, 1);
      }
      else
      {
        // If a SYS connection works without a password, do not ask for it.
        engine = GeneralUtil.initSQLEngine(ParamsManager.getParam("ORACLE_HOME"),
            ParamsManager.getLocalSID(ParamsManager.getFlag("-cluster")), "SYS", "", "SYSDBA");
        if (engine == null)
          selectivelyAddToList(paramsList, getString("SYS_PASSWORD"), "SYS_PWD", null, true, 1);
      }
    } // upgrade mode ends
    else if (restoreMode) // restore mode
    {
      // Same layout as the upgrade branch, but it asks for the home to restore from, which is
      // still stored as SRC_OH.
      selectivelyAddToList(paramsList, getString("EM_RESTORE_OH"), "SRC_OH", null, true, 6);

      String dbLabel = null;
      String obj = null;

      if (configDB)
      {
        if (clusterConfig)
        {
          dbLabel = getString("DATABASE_UNIQUE_NAME");
          obj = "DB_UNIQUE_NAME";
        }
        else
        {
          dbLabel = getString("DATABASE_SID");
          obj = "SID";
        }
        selectivelyAddToList(paramsList, dbLabel, obj, null, true, 0);

        selectivelyAddToList(paramsList, getString("LISTENER_PORT"), "PORT", null, true, 7);
      }

      if (configASM)
      {
        selectivelyAddToList(paramsList, getString("ASM_PORT"), "ASM_PORT", null, true, 7);

        // ASM_OH is asked only for db_asm, with no default here. promptForParams offers SRC_OH as
        // its default in that case.
        if (configDB)
          selectivelyAddToList(paramsList, getString("ASM_ORACLE_HOME"), "ASM_OH", null, true, 6);

        if( !clusterConfig )
        {
          selectivelyAddToList(paramsList, getString("ASM_SID"), "ASM_SID", "+ASM", true, 0);
        }
      }

      if (ParamsManager.getParam("DB_UNIQUE_NAME") == null
          && ParamsManager.getParam("SID") == null)
      {
        selectivelyAddToList(paramsList, getString("SYS_PASSWORD"), "SYS_PWD", null, true, 1);
      }
      else
      {
        // If a SYS connection works without a password, do not ask for it.
        engine = GeneralUtil.initSQLEngine(ParamsManager.getParam("ORACLE_HOME"),
            ParamsManager.getLocalSID(ParamsManager.getFlag("-cluster")), "SYS", "", "SYSDBA");
        if (engine == null)
          selectivelyAddToList(paramsList, getString("SYS_PASSWORD"), "SYS_PWD", null, true, 1);
      }
    } // restore mode ends
    else if (displayConfigMode) // displayconfig mode
    {
      // Only a cluster run asks for DB_UNIQUE_NAME. The SYS password is then tried without a
      // password when that name is known, and asked otherwise.
      if (clusterConfig)
      {
        String dbLabel = null;
        String obj = null;

        dbLabel = getString("DATABASE_UNIQUE_NAME");
        obj = "DB_UNIQUE_NAME";
        selectivelyAddToList(paramsList, dbLabel, obj, null, true, 0);
      }

      if (ParamsManager.getParam("DB_UNIQUE_NAME") != null)
      {
        engine = GeneralUtil.initSQLEngine(ParamsManager.getParam("ORACLE_HOME"),
            ParamsManager.getLocalSID(ParamsManager.getFlag("-cluster")), "SYS", "", "SYSDBA");
        if (engine == null)
          selectivelyAddToList(paramsList, getString("SYS_PASSWORD"), "SYS_PWD", null, true, 1);
      }
      else
        selectivelyAddToList(paramsList, getString("SYS_PASSWORD"), "SYS_PWD", null, true, 1);
    } // displayConfig ends
    else if (migrateMode) // migrate mode
    {
      String dbLabel = null;
      String obj = null;

      // The database is named as in the other branches. The extra question that follows depends on
      // the direction given by -from and -to.
      if (clusterConfig)
      {
        dbLabel = getString("DATABASE_UNIQUE_NAME");
        obj = "DB_UNIQUE_NAME";
      }
      else
      // !clusterConfig
      {
        dbLabel = getString("DATABASE_SID");
        obj = "SID";
      }
      selectivelyAddToList(paramsList, dbLabel, obj, null, true, 0);

      // DBControl->CentralAgent needs the central agent home, CentralAgent->DBControl the SYSMAN password
      if (fromDBControl && toCentralAgent)
      {
        selectivelyAddToList(paramsList, getString("CENTRAL_AGENT_HOME"), "CENTRAL_AGT_HOME", null, true, 0);
      }
      else if (fromCentralAgent && toDBControl)
      {
        selectivelyAddToList(paramsList, getString("SYSMAN_PASSWORD"), "SYSMAN_PWD", null, true, 1);
      }

      // With -repos drop, the same port, SYS and SYSMAN questions are added as in deconfig.
      if (dropRepos)
      {
        selectivelyAddToList(paramsList, getString("LISTENER_PORT"), "PORT", null, true, 7);

        if (ParamsManager.getParam("DB_UNIQUE_NAME") == null
            && ParamsManager.getParam("SID") == null)
        {
          selectivelyAddToList(paramsList, getString("SYS_PASSWORD"), "SYS_PWD", null, true, 1);
        }
        else
        {
          // If a SYS connection works without a password, do not ask for it.
          engine = GeneralUtil.initSQLEngine(ParamsManager.getParam("ORACLE_HOME"),
              ParamsManager.getLocalSID(ParamsManager.getFlag("-cluster")), "SYS", "", "SYSDBA");
          if (engine == null)
            selectivelyAddToList(paramsList, getString("SYS_PASSWORD"), "SYS_PWD", null, true, 1);
        }

        selectivelyAddToList(paramsList, getString("SYSMAN_PASSWORD"), "SYSMAN_PWD", null, true, 1);
      }
    } // migrate mode ends

    // Reached for every mode that did not return early. With no mode flag set, both lists stay
    // empty.
    return paramsWarnsList;
  }

  /**
   * Displays the list of warnings.
   */
  static void displayWarnings(List warnsList)
  {
    // Prints each warning on its own line, in list order. The cast relies on warnsList holding
    // only Strings, as getParamsWarnsList builds it.
    for (String warns : (List<String>) warnsList)
    {
      System.out.println(warns);
    }
  }

  /**
   * Asks the queued questions in list order through promptForData, each with its stored default,
   * required flag and type code. Answers are stored at once, so a PORT answered earlier in the
   * loop becomes the default for a later ASM_PORT question. Example: PORT answered as 1521 means
   * ASM_PORT is then offered [ 1521 ].
   */
  static void promptForParams(List paramsList)
  {
    int qType = -1;

    for (List list : (List<List>) paramsList)
    {
      String ques = (String) list.get(PARAMS_QUES);
      String name = (String) list.get(PARAMS_NAME);
      String dft1 = (String) list.get(PARAMS_DEFAULT);
      boolean reqd = ((Boolean) list.get(PARAMS_REQUIRED)).booleanValue();
      qType = ((Integer) list.get(PARAMS_PARAM_TYPE)).intValue();
      // the ASM port defaults to the listener port
      if(name.equals("ASM_PORT")){
    	  // This overrides the tuple's own default, so the ASM port always defaults to the current
    	  // PORT value, which is null if PORT is unset.
    	  dft1 = ParamsManager.getParam("PORT");
      }
      
      if(name.equals("ASM_OH")){
    	  // For a restore of both db and asm, the ASM home defaults to the restore source home.
    	  if(ParamsManager.getFlag("db") && 
    		 ParamsManager.getFlag("asm") && 
    		 ParamsManager.getFlag("-restore")){
    		  dft1 = ParamsManager.getParam("SRC_OH");
    	  }
      }
      
      
      promptForData(ques, name, dft1, reqd, qType);
    }
  }

  /**
   * Shows the warnings first and asks for confirmation only if there are any. An answer of no
   * returns 1 before any parameter is asked. Otherwise every queued question is asked and 0 is
   * returned.
   */
  static int displayWarnsAndPromptParams(List paramsWarnsList)
  {
    List paramsList = (List) paramsWarnsList.get(PARAMS_LIST_INDEX);
    List warnsList = (List) paramsWarnsList.get(WARNS_LIST_INDEX);

    if (warnsList != null && warnsList.size() != 0)
    {
      displayWarnings(warnsList);
      // If CONFIRMATION ANSWER already holds a value, promptForData does not ask again and that
      // stored value decides.
      promptForData(getString("CONFIRMATION_QUESTION"), "CONFIRMATION ANSWER", null, true, 5);
      if (ParamsManager.getParam("CONFIRMATION ANSWER", false).equalsIgnoreCase(getString("no")))
        return 1; // Do not proceed further
    }

    if (paramsList != null && paramsList.size() != 0)
    {           
      promptForParams(paramsList);
    }

    return 0;
  }

  // Returns 0 to proceed, 1 if the user declined and -1 on an error
  static int getDisplayAndPromptWarnsParms(String interviewMsg, String confirmationMsg, boolean showConfirmationMsg)
  {
    // A silent run skips the whole interview and returns 0, leaving the parameters to the response
    // file and the command line.
    if (!silentMode)
    {
      List paramsWarnsList = null;

      try
      {
        // validateFlags runs before the intro and the list are built. An EMConfigException from
        // it, or from getParamsWarnsList, prints its message and returns -1.
        ParamsManager.validateFlags();

        // Show the interview message
        if (interviewMsg != null && interviewMsg.length() != 0)
          System.out.println(interviewMsg);

        paramsWarnsList = getParamsWarnsList();
      }
      catch (EMConfigException emce)
      {
        // Print the error message
        System.err.println(emce.getLocalizedMessage());
        return -1;
      }

      int status = displayWarnsAndPromptParams(paramsWarnsList);
      if (status == 1)
        return status;

      if (showConfirmationMsg)
      {
        System.out.println();
        // The answer from the warnings confirmation is cleared so that this second question is
        // actually asked.
        ParamsManager.setParam("CONFIRMATION ANSWER", "");

        if (confirmationMsg != null && confirmationMsg.length() != 0)
          System.out.println(confirmationMsg);

        promptForData(getString("CONFIRMATION_QUESTION"), "CONFIRMATION ANSWER", null, true, 5);

        if (ParamsManager.getParam("CONFIRMATION ANSWER", false).equalsIgnoreCase(getString("no")))
          return 1;
      }

      return 0;
    } // !silent mode
    else return 0;
  }
  
  /**
   * Sets the listed mode and option fields to false. createRepos, dropRepos, paramsFile, m_br,
   * engine and the ParamsManager flags are not changed here, and getParamsWarnsList reloads the
   * fields from those flags in any case.
   */
  static void reset()
  {
    configMode             = false;
    deconfigMode           = false;
    addInstMode            = false;
    delInstMode            = false;   
    reposMode              = false;
    upgradeMode            = false;
    restoreMode            = false;
    reconfigMode           = false;
    displayConfigMode      = false;
    migrateMode            = false;
    dbcontrolConfig        = false;
    centralAgentConfig     = false;
    reconfigPorts          = false;
    configDB               = false;
    configASM              = false;
    fromDBControl          = false;
    fromCentralAgent       = false;
    toDBControl            = false;
    toCentralAgent         = false;    
    clusterConfig          = false;
    silentMode             = false;
    viewMode               = false;
    backup                 = false;
    updateEMDEmail         = false;
  }
}
