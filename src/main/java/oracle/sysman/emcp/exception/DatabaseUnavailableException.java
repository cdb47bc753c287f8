/*
 * Defines an unchecked exception, thrown without a throws clause, optionally carrying a message.
 */
package oracle.sysman.emcp.exception;

/**
 *  unavailablity exception.
 */
public class DatabaseUnavailableException extends RuntimeException
{
  public DatabaseUnavailableException()
  {
    super();
  }

  public DatabaseUnavailableException(String msg)
  {
    super(msg);
  }
}
