/*
 * Small working replacement for a component's id (its NAME). The callers compare it with a
 * component name String, so equals accepts a String as well as another id.
 */
package oracle.sysman.oii.oiii;

public class OiiiCompInstallID
{
  private String m_name;

  OiiiCompInstallID(String name)
  {
    m_name = name;
  }

  public boolean equals(Object o)
  {
    if (o instanceof String)
    {
      return m_name.equals(o);
    }
    return (o instanceof OiiiCompInstallID) && m_name.equals(((OiiiCompInstallID)o).m_name);
  }

  public int hashCode()
  {
    return m_name.hashCode();
  }
}
