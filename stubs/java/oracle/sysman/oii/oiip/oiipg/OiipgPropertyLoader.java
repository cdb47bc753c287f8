/*
 * Small working replacement for the installer's property loader: where the inventory pointer
 * file is. That is the system property oracle.installer.invPtrLoc when set, else
 * /etc/oraInst.loc, so the project's own comparisons and the inventory session agree.
 */
package oracle.sysman.oii.oiip.oiipg;

public class OiipgPropertyLoader
{
  public static String getUnixPtrFileLoc()
  {
    String loc = System.getProperty("oracle.installer.invPtrLoc");
    return (loc == null || loc.length() == 0) ? "/etc/oraInst.loc" : loc;
  }
}
