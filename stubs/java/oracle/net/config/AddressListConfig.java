/*
 * Small working replacement for a network configuration ADDRESS_LIST: its child nodes in file
 * order.
 */
package oracle.net.config;

import java.util.Vector;

public class AddressListConfig extends SchemaObjectConfig
{
  public Vector<SchemaObjectConfig> children;

  AddressListConfig(Vector<SchemaObjectConfig> nodes)
  {
    children = nodes;
  }

  public int isA()
  {
    return 1;
  }
}
