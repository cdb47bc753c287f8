/*
 * Small working replacement for the agent targets file's composite membership: the composite
 * target (type, name) a target belongs to, and the association name.
 */
package oracle.sysman.emSDK.emd.dtd;

public class CompositeTarget
{
  private final String m_type;
  private final String m_name;
  private final String m_association;

  public CompositeTarget(String type, String name, String association)
  {
    m_type = type;
    m_name = name;
    m_association = association;
  }

  public String getType()
  {
    return m_type;
  }

  public String getName()
  {
    return m_name;
  }

  public String getAssociation()
  {
    return m_association;
  }
}
