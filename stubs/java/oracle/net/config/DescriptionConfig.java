/*
 * Small working replacement for a network configuration DESCRIPTION: its child nodes in file order.
 */
package oracle.net.config;

import java.util.Vector;

public class DescriptionConfig extends SchemaObjectConfig
{
  public Vector<SchemaObjectConfig> children;

  DescriptionConfig(Vector<SchemaObjectConfig> nodes)
  {
    children = nodes;
  }

  public int isA()
  {
    return 2;
  }
}
