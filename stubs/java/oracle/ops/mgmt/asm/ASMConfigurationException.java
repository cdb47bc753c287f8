/*
 * Stand-in for the cluster software's checked exception for ASM registry lookups.
 */
package oracle.ops.mgmt.asm;

public class ASMConfigurationException extends Exception
{
  public ASMConfigurationException(String msg)
  {
    super(msg);
  }
}
