/*
 * Small working replacement for a COMP entry read from a comps.xml stream.
 */
package oracle.sysman.oii.oiii;

public class OiiiInstallCompInvEntry extends OiiiCompInvEntry
{
  OiiiInstallCompInvEntry(String name, String version)
  {
    super(name, version);
  }
}
