package oracle.sysman.emcp.target;

import java.util.HashMap;
import java.util.Set;

/**
 * The object of this class holds data describing the targets discovered in a
 * given operation i.e. a list of the target names discovered and a number
 * of named paraneters per target. For example, a discovered database target
 * will have an SID property, an oracle_home property, a version property, etc.
 */
public class DiscoveredTarget
{
  private HashMap m_props = null;
  private String  m_type  = null;
  private String  m_name  = null;

  /**
   * Constructor.
   *
   * @param name     name of the target
   * @param type     type of the target
   */
  public DiscoveredTarget(String name, String type)
  {
    m_name    = name;
    m_type    = type;

    m_props = new HashMap();
  }

  /**
   * Sets the value of a property.
   *
   * @param name    name of the property
   * @param value   value of the property they hash
   */
  public void setProperty(String name, String value)
  {
    // Null or empty names are dropped silently. A null value is stored and later read back as "".
    if(name != null && name.length() != 0)
      m_props.put(name, value);
  }

  /**
   * Gets the value of a property, hashed by the property name
   *
   * @param prop   property name
   *
   * @return the value of the property
   */
  public String getProperty(String prop)
  {
    String  s_val_type_hash = (String)m_props.get(prop);

    // A missing property and a null value both read as "".
    if(s_val_type_hash == null)
      return "";
    else
      return s_val_type_hash;
  }
  
  /**
   * Returns the names of the properties names in this one
   * @return all the prop names
   */
  public String[] getProperties()
  {
      // The order of the names follows the HashMap, so it is not stable.
      Set propnames = m_props.keySet();
      String[] props = new String[propnames.size()];
      propnames.toArray(props);
      return props;
  }
}
