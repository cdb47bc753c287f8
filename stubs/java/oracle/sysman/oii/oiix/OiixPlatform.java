/*
 * Small working replacement for the installer's platform query, based on the os.name property.
 * The Windows platform number is 912 (as the project's own Windows test expects) and its group
 * is -3; every other system is platform 0 in group -1.
 */
package oracle.sysman.oii.oiix;

public class OiixPlatform
{
  private static final int WINDOWS = 912;

  public static int getCurrentPlatform()
  {
    return System.getProperty("os.name", "").startsWith("Windows") ? WINDOWS : 0;
  }

  public static int getPlatGroup(int platform)
  {
    return platform == WINDOWS ? -3 : -1;
  }
}
