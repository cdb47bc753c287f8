/*
 * Small working replacement for a network configuration DESCRIPTION_LIST: its child nodes in file
 * order.
 */
package oracle.net.config;

import java.util.Vector;

public class DescriptionListConfig extends SchemaObjectConfig
{
  public Vector<SchemaObjectConfig> children;

  DescriptionListConfig(Vector<SchemaObjectConfig> nodes)
  {
    children = nodes;
  }

  public int isA()
  {
    return 3;
  }
}
