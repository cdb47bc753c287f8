/*
 * Stand-in for the cluster software's API version token. It is only passed around and holds no
 * state.
 */
package oracle.ops.mgmt.cluster;

public class Version
{
  public Version()
  {
  }
}
