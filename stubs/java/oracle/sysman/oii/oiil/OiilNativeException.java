/*
 * Stand-in for the installer's checked exception from native (Windows registry) calls.
 */
package oracle.sysman.oii.oiil;

public class OiilNativeException extends Exception
{
  public OiilNativeException(String msg)
  {
    super(msg);
  }
}
