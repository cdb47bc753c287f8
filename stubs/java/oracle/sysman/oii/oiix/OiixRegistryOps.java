/*
 * Stand-in for the installer's Windows registry access. These machines run Linux, so it only
 * compiles and throws OiilNativeException("Windows only").
 */
package oracle.sysman.oii.oiix;

import oracle.sysman.oii.oiil.OiilNativeException;

public class OiixRegistryOps
{
  public static String RegGetValue(String hive, String keyPath, String valueName)
    throws OiilNativeException
  {
    throw new OiilNativeException("Windows only");
  }
}
