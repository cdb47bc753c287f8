/*
 * Small working replacement for the network configuration node types. isA() tells the kind:
 * 0 address, 1 address list, 2 description, 3 description list.
 */
package oracle.net.config;

import java.util.List;
import java.util.Vector;

public abstract class SchemaObjectConfig
{
  public abstract int isA();

  /**
   * The nodes of the known kinds among the pairs, in order; other parameters are left out.
   */
  static Vector<SchemaObjectConfig> convert(List<Config.NV> pairs)
  {
    Vector<SchemaObjectConfig> v = new Vector<SchemaObjectConfig>();
    for (Config.NV nv : pairs)
    {
      if (nv.name.equalsIgnoreCase("ADDRESS"))
      {
        v.add(new AddressConfig(nv));
      }
      else if (nv.name.equalsIgnoreCase("ADDRESS_LIST"))
      {
        v.add(new AddressListConfig(convert(nv.children)));
      }
      else if (nv.name.equalsIgnoreCase("DESCRIPTION"))
      {
        v.add(new DescriptionConfig(convert(nv.children)));
      }
      else if (nv.name.equalsIgnoreCase("DESCRIPTION_LIST"))
      {
        v.add(new DescriptionListConfig(convert(nv.children)));
      }
    }
    return v;
  }
}
