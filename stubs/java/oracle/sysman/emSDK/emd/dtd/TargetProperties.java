/*
 * Small working replacement for the agent targets file's property list: an ordered map from
 * property name to value and an "encrypted" flag. Values are kept in clear; the flag is only
 * carried through to targets.xml (ENCRYPTED="TRUE").
 */
package oracle.sysman.emSDK.emd.dtd;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TargetProperties
{
  private final Map<String, String> m_values = new LinkedHashMap<String, String>();
  private final Map<String, Boolean> m_encrypted = new LinkedHashMap<String, Boolean>();

  public TargetProperties()
  {
  }

  /** The value, or null when the property is not set. */
  public String getValue(String name)
  {
    return m_values.get(name);
  }

  /** Sets a value; an existing property keeps its encrypted flag. */
  public void setValue(String name, String value)
  {
    setValue(name, value, isEncrypted(name));
  }

  public void setValue(String name, String value, boolean encrypted)
  {
    m_values.put(name, value);
    m_encrypted.put(name, Boolean.valueOf(encrypted));
  }

  /** Property names in the order they were first set (used by the targets.xml writer). */
  public List<String> getNames()
  {
    return new ArrayList<String>(m_values.keySet());
  }

  public boolean isEncrypted(String name)
  {
    return Boolean.TRUE.equals(m_encrypted.get(name));
  }
}
