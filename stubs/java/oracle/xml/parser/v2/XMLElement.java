/*
 * Small working replacement for the XML parser's element class: wraps a JDK DOM element.
 */
package oracle.xml.parser.v2;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;

public class XMLElement extends XMLNode
{
  XMLElement(Element element)
  {
    super(element);
  }

  public void setAttribute(String name, String value)
  {
    ((Element) m_node).setAttribute(name, value);
  }

  public Attr setAttributeNode(Attr attr)
  {
    return ((Element) m_node).setAttributeNode(attr);
  }
}
