/*
 * Stand-in for the assistants' Windows utilities (services and registry). These machines run
 * Linux, so this class only compiles; every call throws.
 */
package oracle.sysman.assistants.util;

public class OsUtilsWindows extends OsUtilsBase
{
  OsUtilsWindows()
  {
  }

  public boolean isServiceExists(String serviceName)
  {
    throw new UnsupportedOperationException("Windows only");
  }

  public boolean startService(String serviceName)
  {
    throw new UnsupportedOperationException("Windows only");
  }

  public boolean stopService(String serviceName)
  {
    throw new UnsupportedOperationException("Windows only");
  }

  public boolean isServiceStarted(String serviceName)
  {
    throw new UnsupportedOperationException("Windows only");
  }

  public boolean isServiceStopped(String serviceName)
  {
    throw new UnsupportedOperationException("Windows only");
  }

  public boolean addRegistryEntry(String key, String valueName, String value)
  {
    throw new UnsupportedOperationException("Windows only");
  }

  public String getOracleHomeKey(String oracleHome)
  {
    throw new UnsupportedOperationException("Windows only");
  }
}
