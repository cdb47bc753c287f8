/*
 * Small working replacement for a network configuration ADDRESS: its PROTOCOL and its other
 * parameters (HOST, PORT, KEY...).
 */
package oracle.net.config;

import java.util.HashMap;
import java.util.Map;

public class AddressConfig extends SchemaObjectConfig
{
  /** The PROTOCOL value, "" when absent. */
  public String prot;

  private Map<String, String> m_params = new HashMap<String, String>();

  AddressConfig(Config.NV address)
  {
    for (Config.NV nv : address.children)
    {
      if (nv.value != null)
      {
        m_params.put(nv.name.toUpperCase(), nv.value);
      }
    }
    prot = m_params.containsKey("PROTOCOL") ? m_params.get("PROTOCOL") : "";
  }

  public int isA()
  {
    return 0;
  }

  /**
   * The value of the parameter (keyword matched ignoring case), or null.
   */
  public String getProtocolParam(String key)
  {
    return m_params.get(key.toUpperCase());
  }
}
