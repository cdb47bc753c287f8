/*
 * Small working replacement for the agent target installer's exception: a target addition in
 * targets.xml failed.
 */
package oracle.sysman.emd.targetIntg.agent;

public class TargetAdditionException extends Exception
{
  public TargetAdditionException(String message)
  {
    super(message);
  }

  public TargetAdditionException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
