/*
 * Stand-in for the installer's checked exception for an inventory lock held by another
 * process. The inventory replacement takes no locks, so it is never thrown.
 */
package oracle.sysman.oii.oiit;

public class OiitTargetLockNotAvailableException extends Exception
{
}
