/*
 * Stand-in for the management SDK's platform lookup. The project only ever tests
 * getCurPlatform() == 912 (Windows); every other value means Linux/Unix to it.
 */
package oracle.sysman.emSDK.util.jdk;

public class Platform
{
  /** The id the code compares against for Windows. */
  public static final int WINDOWS = 912;
  /** The id given on every other system (the code treats any id but 912 as Linux/Unix). */
  public static final int LINUX = 1;

  public static int getCurPlatform()
  {
    String os = System.getProperty("os.name", "");
    return os.startsWith("Windows") ? WINDOWS : LINUX;
  }
}
