/*
 * Stand-in for the database client engine's interface: a session that logs in, runs statements
 * and scripts, spools script output, and ends. SQLPlusEngine is the only implementation.
 */
package oracle.sysman.assistants.util.sqlEngine;

public abstract class SQLEngine
{
  /** Logs in as user (a normal login), ending any earlier session. */
  public abstract void connect(String user, String pwd)
    throws SQLFatalErrorException, InterruptedException;

  /** Logs in with a role ("SYSDBA"); an empty user and password mean "/ as sysdba". */
  public abstract void connect(String user, String pwd, String role)
    throws SQLFatalErrorException, InterruptedException;

  /** One element per row (columns joined by a space), trimmed; no rows gives an empty array. */
  public abstract String[] executeQuery(String sql)
    throws SQLFatalErrorException, InterruptedException;

  public abstract void executeSql(String sql)
    throws SQLFatalErrorException, InterruptedException;

  /** Runs "<script> <arg1> <arg2> ..." like "@<script> <args>". */
  public abstract void executeScript(String scriptAndArgs)
    throws SQLFatalErrorException, InterruptedException;

  /** Same, spooling the script's output into spoolFile until spoolOff. */
  public abstract void executeScript(String scriptAndArgs, String spoolFile)
    throws SQLFatalErrorException, InterruptedException;

  public abstract void spoolOff()
    throws SQLFatalErrorException, InterruptedException;

  public abstract void done()
    throws SQLFatalErrorException, InterruptedException;
}
