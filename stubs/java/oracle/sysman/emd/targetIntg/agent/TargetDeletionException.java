/*
 * Small working replacement for the agent target installer's exception: a target deletion in
 * targets.xml failed.
 */
package oracle.sysman.emd.targetIntg.agent;

public class TargetDeletionException extends Exception
{
  public TargetDeletionException(String message)
  {
    super(message);
  }
}
