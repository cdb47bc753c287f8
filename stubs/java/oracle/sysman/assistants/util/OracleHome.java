/*
 * Small working replacement for the assistants' Oracle home holder: the home's path.
 */
package oracle.sysman.assistants.util;

public class OracleHome
{
  private final String m_path;

  public OracleHome(String path)
  {
    m_path = path;
  }

  public String getPath()
  {
    return m_path;
  }
}
