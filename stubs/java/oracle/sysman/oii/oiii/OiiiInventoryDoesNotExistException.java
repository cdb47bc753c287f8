/*
 * Stand-in for the installer's checked exception for a missing central inventory.
 */
package oracle.sysman.oii.oiii;

public class OiiiInventoryDoesNotExistException extends Exception
{
  public OiiiInventoryDoesNotExistException(String msg)
  {
    super(msg);
  }
}
