/*
 * Small working replacement for the XML parser's node class: a thin wrapper that hands every call
 * on to a JDK DOM node (org.w3c.dom). XPath goes to javax.xml.xpath.
 */
package oracle.xml.parser.v2;

import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class XMLNode
{
  protected final Node m_node;

  protected XMLNode(Node node)
  {
    m_node = node;
  }

  /**
   * Wraps a JDK node: elements become XMLElement, documents XMLDocument, null stays null.
   */
  static XMLNode wrap(Node node)
  {
    if (node == null)
      return null;
    if (node instanceof Element)
      return new XMLElement((Element) node);
    if (node instanceof Document)
      return new XMLDocument((Document) node);
    return new XMLNode(node);
  }

  public NamedNodeMap getAttributes()
  {
    return m_node.getAttributes();
  }

  /**
   * The first node the XPath expression selects from this node, or null when none does.
   */
  public XMLNode selectSingleNode(String xpath) throws XPathExpressionException
  {
    return wrap((Node) XPathFactory.newInstance().newXPath()
                  .evaluate(xpath, m_node, XPathConstants.NODE));
  }

  public XMLNode removeChild(XMLNode child)
  {
    return wrap(m_node.removeChild(child.m_node));
  }

  public XMLNode appendChild(XMLNode child)
  {
    return wrap(m_node.appendChild(child.m_node));
  }
}
