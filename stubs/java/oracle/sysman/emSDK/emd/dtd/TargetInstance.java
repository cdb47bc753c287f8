/*
 * Small working replacement for one target of an agent's targets file: type, name, properties,
 * composite memberships and associated targets.
 */
package oracle.sysman.emSDK.emd.dtd;

import java.util.ArrayList;
import java.util.List;

public class TargetInstance
{
  private final String m_type;
  private final String m_name;
  private TargetProperties m_props = new TargetProperties();
  private final List<CompositeTarget> m_memberships = new ArrayList<CompositeTarget>();
  private final List<AssocTargetInstance> m_assocs = new ArrayList<AssocTargetInstance>();

  public TargetInstance(String type, String name)
  {
    m_type = type;
    m_name = name;
  }

  public String getType()
  {
    return m_type;
  }

  public String getName()
  {
    return m_name;
  }

  /** The live property list (callers change it in place); never null. */
  public TargetProperties getProperties()
  {
    return m_props;
  }

  public void setProperties(TargetProperties props)
  {
    m_props = props == null ? new TargetProperties() : props;
  }

  public String getProperty(String name)
  {
    return m_props.getValue(name);
  }

  public void addMembership(CompositeTarget composite)
  {
    m_memberships.add(composite);
  }

  /** Composite memberships (used by the targets.xml writer). */
  public List<CompositeTarget> getMemberships()
  {
    return m_memberships;
  }

  public void addAssocTargetInstance(AssocTargetInstance assoc)
  {
    m_assocs.add(assoc);
  }

  public List<AssocTargetInstance> getAssocTargetInstances()
  {
    return m_assocs;
  }
}
