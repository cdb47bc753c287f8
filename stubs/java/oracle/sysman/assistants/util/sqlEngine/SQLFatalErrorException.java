/*
 * Stand-in for the database client engine's error: its message is the database's error text
 * (e.g. "ORA-01017: invalid username/password; logon denied"), never null.
 */
package oracle.sysman.assistants.util.sqlEngine;

public class SQLFatalErrorException extends Exception
{
  public SQLFatalErrorException(String message)
  {
    super(message);
  }
}
