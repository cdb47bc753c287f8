/*
 * Small working replacement for the XML parser's print driver: writes a document to a stream,
 * pretty-printed when asked.
 */
package oracle.xml.parser.v2;

import java.io.IOException;
import java.io.OutputStream;

import javax.xml.transform.stream.StreamResult;

public class XMLPrintDriver
{
  private final OutputStream m_out;
  private boolean m_pretty = false;

  public XMLPrintDriver(OutputStream out)
  {
    m_out = out;
  }

  public void setFormatPrettyPrint(boolean pretty)
  {
    m_pretty = pretty;
  }

  public void printDocument(XMLDocument doc) throws IOException
  {
    doc.write(new StreamResult(m_out), m_pretty);
  }

  public void flush() throws IOException
  {
    m_out.flush();
  }
}
