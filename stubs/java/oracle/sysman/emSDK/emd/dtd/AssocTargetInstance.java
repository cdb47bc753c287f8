/*
 * Small working replacement for the agent targets file's associated target: association type and
 * the associated target's name and type.
 */
package oracle.sysman.emSDK.emd.dtd;

public class AssocTargetInstance
{
  private final String m_associationType;
  private final String m_assocTargetName;
  private final String m_assocTargetType;

  public AssocTargetInstance(String associationType, String assocTargetName,
                             String assocTargetType)
  {
    m_associationType = associationType;
    m_assocTargetName = assocTargetName;
    m_assocTargetType = assocTargetType;
  }

  public String getAssociationType()
  {
    return m_associationType;
  }

  public String getAssocTargetName()
  {
    return m_assocTargetName;
  }

  public String getAssocTargetType()
  {
    return m_assocTargetType;
  }
}
