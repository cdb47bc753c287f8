/*
 * Small working replacement for the installer's inventory XML reader token. The inventory
 * parses with the JDK's DOM, so the token holds nothing.
 */
package oracle.sysman.oii.oiii;

public class OiiiInstallXMLStreamReader
{
  public static OiiiInstallXMLStreamReader getReader()
  {
    return new OiiiInstallXMLStreamReader();
  }
}
