/*
 * Small working replacement for the XML parser's document class: wraps a JDK DOM document and
 * writes it back out with the JDK's identity transformer.
 */
package oracle.xml.parser.v2;

import java.io.IOException;
import java.io.PrintWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.NodeList;

public class XMLDocument extends XMLNode
{
  XMLDocument(Document doc)
  {
    super(doc);
  }

  Document getDOM()
  {
    return (Document) m_node;
  }

  /**
   * Every node the XPath expression selects; an empty list when none.
   */
  public NodeList selectNodes(String xpath) throws XPathExpressionException
  {
    return (NodeList) XPathFactory.newInstance().newXPath()
                        .evaluate(xpath, m_node, XPathConstants.NODESET);
  }

  public NodeList getElementsByTagName(String tag)
  {
    return getDOM().getElementsByTagName(tag);
  }

  public XMLElement createElement(String tag)
  {
    return (XMLElement) wrap(getDOM().createElement(tag));
  }

  public Attr createAttribute(String name)
  {
    return getDOM().createAttribute(name);
  }

  /**
   * Writes the document as it is (no re-indenting) and flushes the writer.
   */
  public void print(PrintWriter out) throws IOException
  {
    write(new StreamResult(out), false);
    out.flush();
  }

  /**
   * Serialises the document, keeping its DOCTYPE; indent adds line breaks and two-space indents.
   */
  void write(StreamResult result, boolean indent) throws IOException
  {
    try
    {
      Document doc = getDOM();
      // without standalone="no" in the declaration, and with a line break after it
      doc.setXmlStandalone(true);
      Transformer t = TransformerFactory.newInstance().newTransformer();
      t.setOutputProperty("http://www.oracle.com/xml/is-standalone", "yes");
      DocumentType type = doc.getDoctype();
      if (type != null)
      {
        if (type.getPublicId() != null)
          t.setOutputProperty(OutputKeys.DOCTYPE_PUBLIC, type.getPublicId());
        if (type.getSystemId() != null)
          t.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, type.getSystemId());
      }
      if (indent)
      {
        t.setOutputProperty(OutputKeys.INDENT, "yes");
        t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
      }
      t.transform(new DOMSource(doc), result);
    }
    catch (TransformerException e)
    {
      throw new IOException(e.getMessage(), e);
    }
  }
}
