/*
 * Small working replacement for one COMP entry (NAME, VER) of a home's comps.xml.
 */
package oracle.sysman.oii.oiii;

public class OiiiCompInvEntry
{
  private OiiiCompInstallID m_id;
  private OiiiVersion m_version;

  OiiiCompInvEntry(String name, String version)
  {
    m_id = new OiiiCompInstallID(name);
    m_version = new OiiiVersion(version);
  }

  public OiiiVersion getVersion()
  {
    return m_version;
  }

  public OiiiCompInstallID getCompInstallID()
  {
    return m_id;
  }
}
