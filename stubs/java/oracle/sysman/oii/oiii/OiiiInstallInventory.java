/*
 * Small working replacement for the installer's inventory. It holds the homes of the central
 * inventory (loaded by the standard session from <inventory_loc>/ContentsXML/inventory.xml)
 * and reads each home's <LOC>/inventory/ContentsXML/comps.xml on demand. Formats read:
 *   inventory.xml: HOME elements (NAME, LOC, TYPE, IDX, REMOVED="T") with optional
 *                  NODE_LIST/NODE (NAME) children;
 *   comps.xml:     COMP elements (NAME, VER) anywhere in the document.
 */
package oracle.sysman.oii.oiii;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class OiiiInstallInventory
{
  private static final String COMPS_XML =
    "inventory" + File.separator + "ContentsXML" + File.separator + "comps.xml";

  private Vector<OiiiOracleHomeInfo> m_homes = new Vector<OiiiOracleHomeInfo>();

  public OiiiInstallInventory()
  {
  }

  /**
   * The homes of this inventory (the live list, never null).
   */
  public Vector<OiiiOracleHomeInfo> getHomes()
  {
    return m_homes;
  }

  /**
   * Every component of the home with that IDX; empty when it has no comps.xml.
   */
  public Vector<OiiiCompInvEntry> getAllCompsVect(int homeIndex)
  {
    Vector<OiiiCompInvEntry> comps = new Vector<OiiiCompInvEntry>();
    for (OiiiOracleHomeInfo home : m_homes)
    {
      File f = new File(home.getLocation(), COMPS_XML);
      if (home.getIndex() == homeIndex && f.isFile())
      {
        try (InputStream in = new FileInputStream(f))
        {
          comps.addAll(loadCompsFromStream(0, in, null));
        }
        catch (IOException e)
        {
          // An unreadable comps.xml gives no components.
        }
      }
    }
    return comps;
  }

  public Vector<OiiiCompInvEntry> getCompInvEntries(String compName, int homeIndex)
  {
    Vector<OiiiCompInvEntry> found = new Vector<OiiiCompInvEntry>();
    for (OiiiCompInvEntry c : getAllCompsVect(homeIndex))
    {
      if (c.getCompInstallID().equals(compName))
      {
        found.add(c);
      }
    }
    return found;
  }

  /**
   * The home whose LOC is the same path, or null.
   */
  public OiiiOracleHomeInfo getHomeWithLocation(String loc)
  {
    String want = normalize(loc);
    for (OiiiOracleHomeInfo home : m_homes)
    {
      if (normalize(home.getLocation()).equals(want))
      {
        return home;
      }
    }
    return null;
  }

  public Vector<OiiiOracleHomeInfo> loadHomesFromStream(InputStream in, OiiiInstallXMLStreamReader r)
    throws IOException
  {
    Vector<OiiiOracleHomeInfo> homes = new Vector<OiiiOracleHomeInfo>();
    NodeList list = parse(in).getElementsByTagName("HOME");
    for (int i = 0; i < list.getLength(); i++)
    {
      Element home = (Element)list.item(i);
      if (home.getAttribute("LOC").length() == 0)
      {
        continue;
      }
      Vector<String> nodes = new Vector<String>();
      NodeList nodeList = home.getElementsByTagName("NODE");
      for (int j = 0; j < nodeList.getLength(); j++)
      {
        nodes.add(((Element)nodeList.item(j)).getAttribute("NAME"));
      }
      String idx = home.getAttribute("IDX").trim();
      homes.add(new OiiiOracleHomeInfo(home.getAttribute("LOC"),
                                       idx.length() == 0 ? i + 1 : Integer.parseInt(idx),
                                       home.getAttribute("REMOVED").equalsIgnoreCase("T"),
                                       nodes));
    }
    return homes;
  }

  public Vector<OiiiInstallCompInvEntry> loadCompsFromStream(int mode, InputStream in,
                                                             OiiiInstallXMLStreamReader r)
    throws IOException
  {
    Vector<OiiiInstallCompInvEntry> comps = new Vector<OiiiInstallCompInvEntry>();
    NodeList list = parse(in).getElementsByTagName("COMP");
    for (int i = 0; i < list.getLength(); i++)
    {
      Element comp = (Element)list.item(i);
      if (comp.getAttribute("NAME").length() > 0)
      {
        String ver = comp.getAttribute("VER");
        comps.add(new OiiiInstallCompInvEntry(comp.getAttribute("NAME"),
                                              ver.length() == 0 ? "0" : ver));
      }
    }
    return comps;
  }

  private static Document parse(InputStream in)
    throws IOException
  {
    try
    {
      DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
      f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      return f.newDocumentBuilder().parse(in);
    }
    catch (IOException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new IOException("Unable to parse inventory XML: " + e.getMessage(), e);
    }
  }

  private static String normalize(String path)
  {
    File f = new File(path);
    try
    {
      if (f.exists())
      {
        return f.getCanonicalPath();
      }
    }
    catch (IOException e)
    {
      // fall through to the plain path
    }
    String p = f.getPath();
    while (p.length() > 1 && p.endsWith(File.separator))
    {
      p = p.substring(0, p.length() - 1);
    }
    return p;
  }
}
