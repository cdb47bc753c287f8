/*
 * Stand-in for the repository configuration loader. There is no repository to load into, so it
 * logs in through the connect descriptor as SYS (as sysdba) and as the repository user, exactly
 * as the database stand-in checks those logins (listener, service, passwords, account status),
 * then records in that database's state that the configuration was loaded
 * (sysman.config_loaded). Every step is appended to the log file.
 */
package oracle.sysman.emdrep.config;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.logging.Level;

import oracle.sysman.assistants.util.OracleHome;
import oracle.sysman.assistants.util.sqlEngine.SQLPlusEngine;

public class EMSchemaConfiguration
{
  private String m_logFile;

  public EMSchemaConfiguration()
  {
  }

  public void setLoggingInfo(Level level, String logFile)
  {
    m_logFile = logFile;
  }

  public void perform(String emHome, String sysUser, String sysPwd, String reposUser, String reposPwd,
                      String connectDescriptor, String tablespace)
    throws ConfigurationException
  {
    SQLPlusEngine engine = new SQLPlusEngine(null, new OracleHome(emHome));
    try
    {
      log("Connecting as " + sysUser + " to " + connectDescriptor);
      engine.executeSql("connect \"" + sysUser + "\"/\"" + (sysPwd == null ? "" : sysPwd) + "\"@"
                        + connectDescriptor + " as sysdba");
      log("Connecting as " + reposUser);
      engine.executeSql("connect \"" + reposUser + "\"/\"" + (reposPwd == null ? "" : reposPwd) + "\"@"
                        + connectDescriptor);
      engine.executeSql("execute mgmt_config.load_configuration");
      log("Configuration data loaded into the " + reposUser + " schema (tablespace " + tablespace + ")");
    }
    catch (Exception e)
    {
      log(e.getMessage());
      throw new ConfigurationException(e.getMessage());
    }
    finally
    {
      engine.done();
    }
  }

  private void log(String line)
  {
    if (m_logFile == null)
      return;
    try (PrintWriter out = new PrintWriter(new FileWriter(m_logFile, true)))
    {
      out.println(line);
    }
    catch (IOException e)
    {
      // the log is only informative
    }
  }
}
