/*
 * Small working replacement for the installer's dotted version ("10.2.0.4.0"). Versions compare
 * numerically part by part; missing trailing parts count as 0, and a part's non-digit rest is
 * ignored.
 */
package oracle.sysman.oii.oiii;

public class OiiiVersion
{
  private String m_ver;
  private int[] m_parts;

  public OiiiVersion(String ver)
  {
    m_ver = ver;
    String[] s = ver.trim().split("\\.");
    m_parts = new int[s.length];
    for (int i = 0; i < s.length; i++)
    {
      int end = 0;
      while (end < s[i].length() && Character.isDigit(s[i].charAt(end)))
      {
        end++;
      }
      m_parts[i] = end == 0 ? 0 : Integer.parseInt(s[i].substring(0, end));
    }
  }

  public boolean equals(Object o)
  {
    return (o instanceof OiiiVersion) && compare((OiiiVersion)o) == 0;
  }

  public int hashCode()
  {
    int n = m_parts.length;
    while (n > 0 && m_parts[n - 1] == 0)
    {
      n--;
    }
    int h = 0;
    for (int i = 0; i < n; i++)
    {
      h = 31 * h + m_parts[i];
    }
    return h;
  }

  public boolean laterThan(OiiiVersion other)
  {
    return compare(other) > 0;
  }

  public String getVerString()
  {
    return m_ver;
  }

  private int compare(OiiiVersion other)
  {
    int n = Math.max(m_parts.length, other.m_parts.length);
    for (int i = 0; i < n; i++)
    {
      int a = i < m_parts.length ? m_parts[i] : 0;
      int b = i < other.m_parts.length ? other.m_parts[i] : 0;
      if (a != b)
      {
        return a < b ? -1 : 1;
      }
    }
    return 0;
  }
}
