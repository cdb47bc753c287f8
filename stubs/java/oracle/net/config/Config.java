/*
 * Small working replacement for the network configuration file access: it holds the
 * listener.ora path and parses that file. Syntax handled: "#" comments to the end of a line,
 * top-level entries "NAME = value" or "NAME = (KEY = value)(KEY = (...))..." whose value may span
 * lines, nested "(KEY = value | (...)...)" pairs; keywords are matched ignoring case.
 */
package oracle.net.config;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class Config
{
  /** setFilename kind of the listener file. */
  static final int LISTENER_FILE = 3;

  private String m_listenerFile = null;

  public Config(String unused1, int mode, String unused2)
  {
  }

  public void setFilename(int kind, String path)
  {
    if (kind == LISTENER_FILE)
    {
      m_listenerFile = path;
    }
  }

  /**
   * The top-level entries of the listener file, in file order.
   */
  List<NV> readListenerFile()
    throws IOException
  {
    if (m_listenerFile == null)
    {
      throw new IOException("No listener file has been set");
    }
    List<String> lines = Files.readAllLines(Paths.get(m_listenerFile), StandardCharsets.ISO_8859_1);
    StringBuilder sb = new StringBuilder();
    for (String line : lines)
    {
      int hash = line.indexOf('#');
      sb.append(hash >= 0 ? line.substring(0, hash) : line).append('\n');
    }
    return new Parser(sb.toString(), m_listenerFile).parseFile();
  }

  /**
   * One name-value pair: either a plain value or nested pairs.
   */
  static class NV
  {
    String name;
    String value;
    List<NV> children = new ArrayList<NV>();

    NV child(String key)
    {
      for (NV c : children)
      {
        if (c.name.equalsIgnoreCase(key))
        {
          return c;
        }
      }
      return null;
    }
  }

  private static class Parser
  {
    private String m_text;
    private String m_file;
    private int m_pos = 0;

    Parser(String text, String file)
    {
      m_text = text;
      m_file = file;
    }

    List<NV> parseFile()
      throws IOException
    {
      List<NV> top = new ArrayList<NV>();
      skipWs();
      while (m_pos < m_text.length())
      {
        NV nv = new NV();
        nv.name = keyword();
        skipWs();
        expect('=');
        skipWs();
        if (peek() == '(')
        {
          children(nv);
        }
        else
        {
          int eol = m_text.indexOf('\n', m_pos);
          eol = eol < 0 ? m_text.length() : eol;
          nv.value = m_text.substring(m_pos, eol).trim();
          m_pos = eol;
          skipWs();
        }
        top.add(nv);
      }
      return top;
    }

    private NV pair()
      throws IOException
    {
      expect('(');
      skipWs();
      NV nv = new NV();
      nv.name = keyword();
      skipWs();
      if (peek() == ')')
      {
        m_pos++;
        nv.value = "";
        return nv;
      }
      expect('=');
      skipWs();
      if (peek() == '(')
      {
        children(nv);
      }
      else if (peek() == '"')
      {
        int end = m_text.indexOf('"', m_pos + 1);
        if (end < 0)
        {
          throw error("unterminated quoted value");
        }
        nv.value = m_text.substring(m_pos + 1, end);
        m_pos = end + 1;
        skipWs();
      }
      else
      {
        int end = m_text.indexOf(')', m_pos);
        if (end < 0)
        {
          throw error("missing ')'");
        }
        nv.value = m_text.substring(m_pos, end).trim();
        m_pos = end;
      }
      expect(')');
      return nv;
    }

    /**
     * The nested pairs "(...)(...)..." that follow at the current position, into nv's children.
     */
    private void children(NV nv)
      throws IOException
    {
      while (peek() == '(')
      {
        nv.children.add(pair());
        skipWs();
      }
    }

    private String keyword()
      throws IOException
    {
      int start = m_pos;
      while (m_pos < m_text.length() && "=() \t\r\n".indexOf(m_text.charAt(m_pos)) < 0)
      {
        m_pos++;
      }
      if (m_pos == start)
      {
        throw error("keyword expected");
      }
      return m_text.substring(start, m_pos);
    }

    private char peek()
    {
      return m_pos < m_text.length() ? m_text.charAt(m_pos) : '\0';
    }

    private void expect(char c)
      throws IOException
    {
      if (peek() != c)
      {
        throw error("'" + c + "' expected");
      }
      m_pos++;
    }

    private void skipWs()
    {
      while (m_pos < m_text.length() && Character.isWhitespace(m_text.charAt(m_pos)))
      {
        m_pos++;
      }
    }

    private IOException error(String what)
    {
      int line = 1;
      for (int i = 0; i < m_pos && i < m_text.length(); i++)
      {
        line += m_text.charAt(i) == '\n' ? 1 : 0;
      }
      return new IOException("Syntax error in " + m_file + " line " + line + ": " + what);
    }
  }
}
