/*
 * Small working replacement for the agent's target installer. It reads and writes an agent's
 * targets file <stateDir>/sysman/emd/targets.xml (the install home when no state dir is given):
 *
 *   <Targets>
 *     <Target TYPE="oracle_database" NAME="orcl">
 *       <Property NAME="Port" VALUE="1521"/>          (ENCRYPTED="TRUE" when set as encrypted;
 *                                                      the value itself is kept in clear)
 *       <CompositeMembership><MemberOf TYPE="rac_database" NAME="racdb"
 *                                      ASSOCIATION="cluster_member"/></CompositeMembership>
 *       <AssocTargetInstance ASSOCIATION_TYPE="..." ASSOC_TARGET_NAME="..." ASSOC_TARGET_TYPE="..."/>
 *     </Target>
 *   </Targets>
 *
 * A target is known by TYPE and NAME. Other content of the file is kept as it is. Properties with
 * a null value are not written. The central agents that monitor a state dir's targets are listed
 * in <stateDir>/sysman/emd/centralagents.lst, one agent home (or agent state dir) per line.
 */
package oracle.sysman.emd.targetIntg.agent;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import oracle.sysman.emSDK.emd.dtd.AssocTargetInstance;
import oracle.sysman.emSDK.emd.dtd.CompositeTarget;
import oracle.sysman.emSDK.emd.dtd.TargetInstance;
import oracle.sysman.emSDK.emd.dtd.TargetProperties;
import oracle.xml.parser.v2.DOMParser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class AgentTargetInstaller
{
  private static final String TARGETS_XML = "sysman" + File.separator + "emd"
                                            + File.separator + "targets.xml";
  private static final String CENTRALAGENTS_LST = "sysman" + File.separator + "emd"
                                                  + File.separator + "centralagents.lst";
  private static final String EMCTL = "bin" + File.separator + "emctl";

  public AgentTargetInstaller()
  {
  }

  /**
   * Would load the target integration plug-ins of the home. This replacement has none, so there
   * is nothing to do.
   */
  public void getIntegrationMethods(File installHome)
  {
  }

  /**
   * The targets of the given type (all when type is null), in file order. No file, no targets.
   * reverse is not used.
   */
  public TargetInstance[] listTargets(String type, boolean reverse, String installHome,
                                      String stateDir) throws IOException
  {
    List<TargetInstance> list = new ArrayList<TargetInstance>();
    File file = targetsFile(installHome, stateDir);
    if (file.isFile())
    {
      for (Element t : targets(load(file)))
      {
        if (type == null || type.equals(t.getAttribute("TYPE")))
          list.add(toInstance(t));
      }
    }
    return list.toArray(new TargetInstance[list.size()]);
  }

  /**
   * Adds the target; creates the file and its directories when missing. retainArgs is not used.
   */
  public void addTarget(TargetInstance target, String installHome, String stateDir,
                        boolean retainArgs) throws TargetAdditionException
  {
    File file = targetsFile(installHome, stateDir);
    try
    {
      Document doc = file.isFile() ? load(file) : newDocument();
      if (find(doc, target.getType(), target.getName()) != null)
        throw new TargetAdditionException("Target " + target.getType() + ":" + target.getName()
                                          + " already exists in " + file);
      doc.getDocumentElement().appendChild(toElement(doc, target));
      save(doc, file);
    }
    catch (IOException e)
    {
      throw new TargetAdditionException("Cannot add target " + target.getType() + ":"
                                        + target.getName() + " to " + file + ": "
                                        + e.getMessage(), e);
    }
  }

  /**
   * Replaces the target of the same type and name, keeping its place in the file.
   */
  public void modifyTarget(TargetInstance target, String installHome, String stateDir)
    throws TargetModificationException
  {
    File file = targetsFile(installHome, stateDir);
    try
    {
      Document doc = file.isFile() ? load(file) : null;
      Element old = doc == null ? null : find(doc, target.getType(), target.getName());
      if (old == null)
        throw new TargetModificationException("Target " + target.getType() + ":"
                                              + target.getName() + " not found in " + file);
      old.getParentNode().replaceChild(toElement(doc, target), old);
      save(doc, file);
    }
    catch (IOException e)
    {
      throw new TargetModificationException("Cannot modify target " + target.getType() + ":"
                                            + target.getName() + " in " + file + ": "
                                            + e.getMessage(), e);
    }
  }

  public void deleteTarget(String type, String name, String installHome, String stateDir)
    throws TargetDeletionException, IOException
  {
    File file = targetsFile(installHome, stateDir);
    Document doc = file.isFile() ? load(file) : null;
    Element old = doc == null ? null : find(doc, type, name);
    if (old == null)
      throw new TargetDeletionException("Target " + type + ":" + name + " not found in " + file);
    old.getParentNode().removeChild(old);
    save(doc, file);
  }

  /**
   * This machine's canonical host name. When the host name only resolves to a loopback address,
   * whose canonical name is "localhost", the plain host name is given instead ("localhost" if
   * even that fails).
   */
  public String getLocalHost()
  {
    try
    {
      InetAddress addr = InetAddress.getLocalHost();
      String host = addr.getCanonicalHostName();
      return host.startsWith("localhost") || host.length() == 0 ? addr.getHostName() : host;
    }
    catch (IOException e)
    {
      return "localhost";
    }
  }

  /**
   * The central agents registered for the state dir (the install home when no state dir is
   * given): the non-empty lines of sysman/emd/centralagents.lst, '#' lines skipped. Empty when
   * there is no list.
   */
  public String[] getCentralAgentHomes(String installHome, String stateDir) throws IOException
  {
    List<String> homes = new ArrayList<String>();
    File file = new File(base(installHome, stateDir), CENTRALAGENTS_LST);
    if (file.isFile())
    {
      for (String line : Files.readAllLines(file.toPath()))
      {
        line = line.trim();
        if (line.length() > 0 && !line.startsWith("#") && !homes.contains(line))
          homes.add(line);
      }
    }
    return homes.toArray(new String[homes.size()]);
  }

  /**
   * The agent home of an agent state dir: the dir itself when it holds bin/emctl, else its parent
   * when that does (a state dir below the home), else the dir as given.
   */
  public static String getOHFromAgentState(String agentStateDir) throws IOException
  {
    File dir = new File(agentStateDir);
    if (!new File(dir, EMCTL).isFile() && dir.getParentFile() != null
        && new File(dir.getParentFile(), EMCTL).isFile())
      return dir.getParent();
    return agentStateDir;
  }

  /**
   * The state dir of an agent home: the home itself (the per-host state dirs of clustered homes
   * are worked out by the callers from the inventory).
   */
  public static String getAgentState(String agentHome) throws IOException
  {
    return agentHome;
  }

  private static String base(String installHome, String stateDir)
  {
    return stateDir != null && stateDir.length() > 0 ? stateDir : installHome;
  }

  private static File targetsFile(String installHome, String stateDir)
  {
    return new File(base(installHome, stateDir), TARGETS_XML);
  }

  private static Document newDocument() throws IOException
  {
    try
    {
      Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
      doc.appendChild(doc.createElement("Targets"));
      return doc;
    }
    catch (Exception e)
    {
      throw new IOException(e.getMessage(), e);
    }
  }

  private static Document load(File file) throws IOException
  {
    try
    {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      Document doc = factory.newDocumentBuilder().parse(file);
      // whitespace-only text is dropped so the indenting writer lays the file out afresh
      DOMParser.dropWhitespace(doc);
      return doc;
    }
    catch (Exception e)
    {
      throw new IOException("Cannot read " + file + ": " + e.getMessage(), e);
    }
  }

  private static void save(Document doc, File file) throws IOException
  {
    file.getParentFile().mkdirs();
    try
    {
      // without standalone="no" in the declaration, and with a line break after it
      doc.setXmlStandalone(true);
      Transformer t = TransformerFactory.newInstance().newTransformer();
      t.setOutputProperty("http://www.oracle.com/xml/is-standalone", "yes");
      t.setOutputProperty(OutputKeys.INDENT, "yes");
      t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
      t.transform(new DOMSource(doc), new StreamResult(file));
    }
    catch (Exception e)
    {
      throw new IOException("Cannot write " + file + ": " + e.getMessage(), e);
    }
  }

  private static List<Element> children(Node parent, String tag)
  {
    List<Element> list = new ArrayList<Element>();
    for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
    {
      if (n instanceof Element && tag.equals(n.getNodeName()))
        list.add((Element) n);
    }
    return list;
  }

  private static List<Element> targets(Document doc)
  {
    return children(doc.getDocumentElement(), "Target");
  }

  private static Element find(Document doc, String type, String name)
  {
    for (Element t : targets(doc))
    {
      if (t.getAttribute("TYPE").equals(type) && t.getAttribute("NAME").equals(name))
        return t;
    }
    return null;
  }

  private static TargetInstance toInstance(Element t)
  {
    TargetInstance target = new TargetInstance(t.getAttribute("TYPE"), t.getAttribute("NAME"));
    TargetProperties props = target.getProperties();
    for (Element p : children(t, "Property"))
    {
      props.setValue(p.getAttribute("NAME"), p.getAttribute("VALUE"),
                     "TRUE".equalsIgnoreCase(p.getAttribute("ENCRYPTED")));
    }
    for (Element cm : children(t, "CompositeMembership"))
    {
      for (Element m : children(cm, "MemberOf"))
        target.addMembership(new CompositeTarget(m.getAttribute("TYPE"), m.getAttribute("NAME"),
                                                 m.getAttribute("ASSOCIATION")));
    }
    for (Element a : children(t, "AssocTargetInstance"))
    {
      target.addAssocTargetInstance(new AssocTargetInstance(a.getAttribute("ASSOCIATION_TYPE"),
                                                            a.getAttribute("ASSOC_TARGET_NAME"),
                                                            a.getAttribute("ASSOC_TARGET_TYPE")));
    }
    return target;
  }

  private static Element toElement(Document doc, TargetInstance target)
  {
    Element t = doc.createElement("Target");
    set(t, "TYPE", target.getType());
    set(t, "NAME", target.getName());
    TargetProperties props = target.getProperties();
    for (String name : props.getNames())
    {
      String value = props.getValue(name);
      if (value == null)
        continue;
      Element p = doc.createElement("Property");
      set(p, "NAME", name);
      set(p, "VALUE", value);
      if (props.isEncrypted(name))
        p.setAttribute("ENCRYPTED", "TRUE");
      t.appendChild(p);
    }
    if (!target.getMemberships().isEmpty())
    {
      Element cm = doc.createElement("CompositeMembership");
      for (CompositeTarget c : target.getMemberships())
      {
        Element m = doc.createElement("MemberOf");
        set(m, "TYPE", c.getType());
        set(m, "NAME", c.getName());
        set(m, "ASSOCIATION", c.getAssociation());
        cm.appendChild(m);
      }
      t.appendChild(cm);
    }
    for (AssocTargetInstance a : target.getAssocTargetInstances())
    {
      Element e = doc.createElement("AssocTargetInstance");
      set(e, "ASSOCIATION_TYPE", a.getAssociationType());
      set(e, "ASSOC_TARGET_NAME", a.getAssocTargetName());
      set(e, "ASSOC_TARGET_TYPE", a.getAssocTargetType());
      t.appendChild(e);
    }
    return t;
  }

  // a null value (e.g. an unset cluster name) is written as an empty attribute
  private static void set(Element e, String attr, String value)
  {
    e.setAttribute(attr, value == null ? "" : value);
  }
}
