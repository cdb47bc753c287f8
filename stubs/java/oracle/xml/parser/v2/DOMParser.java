/*
 * Small working replacement for the XML parser's DOM parser: parses with the JDK's
 * DocumentBuilder (namespace-unaware) and keeps the last parsed document.
 */
package oracle.xml.parser.v2;

import java.io.IOException;
import java.io.Reader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class DOMParser
{
  private boolean m_validating = false;
  private boolean m_standalone = false;
  private boolean m_preserveWhitespace = true;
  private XMLDocument m_doc = null;

  public DOMParser()
  {
  }

  /**
   * 0 parses without validation; any other mode validates against the document's DTD.
   */
  public void setValidationMode(int mode)
  {
    m_validating = mode != 0;
  }

  /**
   * Only the "Standalone" key is known: when TRUE, external DTDs are never fetched.
   */
  public void setAttribute(String name, Object value)
  {
    if (name != null && name.endsWith(".Standalone"))
      m_standalone = Boolean.TRUE.equals(value);
  }

  /**
   * false drops whitespace-only text nodes after parsing.
   */
  public void setPreserveWhitespace(boolean keep)
  {
    m_preserveWhitespace = keep;
  }

  public void parse(Reader in) throws IOException, SAXException
  {
    try
    {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setNamespaceAware(false);
      factory.setValidating(m_validating);
      if (m_standalone)
        factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      Document doc = factory.newDocumentBuilder().parse(new InputSource(in));
      if (!m_preserveWhitespace)
        dropWhitespace(doc);
      m_doc = new XMLDocument(doc);
    }
    catch (ParserConfigurationException e)
    {
      throw new IOException(e.getMessage(), e);
    }
  }

  public XMLDocument getDocument()
  {
    return m_doc;
  }

  /**
   * Drops the whitespace-only text nodes below node (the agent's target installer uses it too).
   */
  public static void dropWhitespace(Node node)
  {
    Node child = node.getFirstChild();
    while (child != null)
    {
      Node next = child.getNextSibling();
      if (child.getNodeType() == Node.TEXT_NODE && child.getNodeValue().trim().length() == 0)
        node.removeChild(child);
      else
        dropWhitespace(child);
      child = next;
    }
  }
}
