/*
 * Small working replacement for the assistants' operating system utilities: environment values
 * and the ORACLE_BASE of a home. getOsUtils() gives the Windows subclass on Windows.
 */
package oracle.sysman.assistants.util;

import oracle.sysman.emSDK.util.jdk.Platform;

public class OsUtilsBase
{
  private static OsUtilsBase s_osUtils = null;

  protected OsUtilsBase()
  {
  }

  public static synchronized OsUtilsBase getOsUtils()
  {
    if (s_osUtils == null)
      s_osUtils = Platform.getCurPlatform() == Platform.WINDOWS ? new OsUtilsWindows()
                                                                : new OsUtilsBase();
    return s_osUtils;
  }

  /** The process environment's value, or null when unset. */
  public String getEnvironmentValue(String name)
  {
    return System.getenv(name);
  }

  /**
   * The ORACLE_BASE environment variable when set, else the Oracle home itself (so the logs go to
   * <ORACLE_HOME>/cfgtoollogs/emca); null when neither is known.
   */
  public String getOracleBase(String oracleHome)
  {
    String base = getEnvironmentValue("ORACLE_BASE");
    if (base != null && base.length() > 0)
      return base;
    return oracleHome;
  }
}
