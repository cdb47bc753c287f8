/*
 * Small working replacement for one HOME entry of the installer's inventory.xml: NAME, LOC,
 * TYPE, IDX, REMOVED="T" and the NODE_LIST/NODE NAME values.
 */
package oracle.sysman.oii.oiii;

import java.io.File;
import java.util.Vector;

public class OiiiOracleHomeInfo
{
  private String m_location;
  private int m_index;
  private boolean m_removed;
  private Vector<String> m_nodes;

  OiiiOracleHomeInfo(String location, int index, boolean removed, Vector<String> nodes)
  {
    m_location = location;
    m_index = index;
    m_removed = removed;
    m_nodes = nodes;
  }

  /**
   * Makes a relative LOC absolute against the inventory folder it was read from.
   */
  public void resolveLocation(File invDir)
  {
    if (!new File(m_location).isAbsolute())
    {
      m_location = new File(invDir, m_location).toPath().normalize().toString();
    }
  }

  public String getLocation()
  {
    return m_location;
  }

  public boolean isRemoved()
  {
    return m_removed;
  }

  /**
   * Node names; empty for a home that is not a cluster home.
   */
  public Vector<String> getNodeList()
  {
    return m_nodes;
  }

  public int getIndex()
  {
    return m_index;
  }
}
