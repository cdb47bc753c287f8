/*
 * Small working replacement for a listener defined in listener.ora (the file set on the Config
 * as kind 3). A listener is a top-level entry whose value is a DESCRIPTION_LIST, DESCRIPTION,
 * ADDRESS_LIST or ADDRESS; its endpoints are those top-level nodes.
 */
package oracle.net.config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

public class Listener
{
  private Vector<SchemaObjectConfig> m_endpoints;

  public Listener(Config c, String name)
    throws IOException
  {
    for (Config.NV nv : c.readListenerFile())
    {
      if (nv.name.equalsIgnoreCase(name) && isListener(nv))
      {
        m_endpoints = SchemaObjectConfig.convert(nv.children);
        return;
      }
    }
    throw new IOException("Listener " + name + " is not defined in the listener file");
  }

  public static String[] enumListeners(Config c)
    throws IOException
  {
    List<String> names = new ArrayList<String>();
    for (Config.NV nv : c.readListenerFile())
    {
      if (isListener(nv))
      {
        names.add(nv.name);
      }
    }
    return names.toArray(new String[names.size()]);
  }

  public Enumeration<SchemaObjectConfig> enumEndpoints()
  {
    return m_endpoints.elements();
  }

  private static boolean isListener(Config.NV nv)
  {
    if (nv.children.isEmpty())
    {
      return false;
    }
    String first = nv.children.get(0).name;
    return first.equalsIgnoreCase("DESCRIPTION_LIST") || first.equalsIgnoreCase("DESCRIPTION")
        || first.equalsIgnoreCase("ADDRESS_LIST") || first.equalsIgnoreCase("ADDRESS");
  }
}
