/*
 * Small working replacement for the agent target installer's exception: a target modification in
 * targets.xml failed.
 */
package oracle.sysman.emd.targetIntg.agent;

public class TargetModificationException extends Exception
{
  public TargetModificationException(String message)
  {
    super(message);
  }

  public TargetModificationException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
