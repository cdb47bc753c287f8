/*
 * Stand-in for the repository configuration loader's error; its message says what failed.
 */
package oracle.sysman.emdrep.config;

public class ConfigurationException extends Exception
{
  public ConfigurationException(String message)
  {
    super(message);
  }
}
