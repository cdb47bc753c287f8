/*
 * Stand-in for the cluster software's HA services utility: the cluster software home is the
 * system property CRS_HOME, or none (null) when it is unset or empty.
 */
package oracle.ops.mgmt.has;

public class Util
{
  public Util()
  {
  }

  public String getCRSHome()
  {
    String home = System.getProperty("CRS_HOME");
    return (home == null || home.length() == 0) ? null : home;
  }
}
