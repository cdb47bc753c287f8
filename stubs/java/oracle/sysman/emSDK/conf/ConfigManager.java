/*
 * Small working replacement for the management SDK's console configuration manager: reads an
 * emoms.properties file and stores the SYSMAN (repository) password in it.
 * The password is kept in clear text with oracle.sysman.eml.mntr.emdRepPwdEncrypted=FALSE, so
 * processProperties gives it back unchanged; no encryption is done.
 */
package oracle.sysman.emSDK.conf;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class ConfigManager
{
  private static final String PWD_KEY = "oracle.sysman.eml.mntr.emdRepPwd";
  private static final String ENCRYPTED_KEY = "oracle.sysman.eml.mntr.emdRepPwdEncrypted";
  private static final String EMOMS_PROPS = "sysman" + File.separator + "config"
                                            + File.separator + "emoms.properties";

  /**
   * The properties of the given file; empty when it cannot be read (never null).
   */
  public static Properties processProperties(String propsFile, String unused)
  {
    Properties props = new Properties();
    if (propsFile == null)
      return props;
    try (InputStream in = new FileInputStream(propsFile))
    {
      props.load(in);
    }
    catch (IOException e)
    {
      // a missing or unreadable file reads as empty
    }
    return props;
  }

  /**
   * Writes the SYSMAN password (clear, marked not encrypted) into <emHome>/sysman/config/
   * emoms.properties, replacing the lines of both keys or appending them; other lines stay.
   */
  public static void setEmConsolePwd(String emHome, String pwd)
  {
    File file = new File(emHome, EMOMS_PROPS);
    try
    {
      // Latin-1 as java.util.Properties reads it; it also keeps every other line byte for byte
      List<String> lines = file.exists()
                           ? Files.readAllLines(file.toPath(), StandardCharsets.ISO_8859_1)
                           : new ArrayList<String>();
      setLine(lines, PWD_KEY, escape(pwd == null ? "" : pwd));
      setLine(lines, ENCRYPTED_KEY, "FALSE");
      file.getParentFile().mkdirs();
      Files.write(file.toPath(), lines, StandardCharsets.ISO_8859_1);
    }
    catch (IOException e)
    {
      throw new IllegalStateException("Cannot write " + file + ": " + e.getMessage(), e);
    }
  }

  private static void setLine(List<String> lines, String key, String value)
  {
    for (int i = 0; i < lines.size(); i++)
    {
      String line = lines.get(i).trim();
      if (line.startsWith(key)
          && line.substring(key.length()).matches("(\\s*[=:].*|\\s+.*|)"))
      {
        lines.set(i, key + "=" + value);
        return;
      }
    }
    lines.add(key + "=" + value);
  }

  // escapes what java.util.Properties would read differently: backslashes and non-ASCII
  private static String escape(String value)
  {
    StringBuilder sb = new StringBuilder();
    for (char c : value.toCharArray())
    {
      if (c == '\\')
        sb.append("\\\\");
      else if (c > 0x7e)
        sb.append(String.format("\\u%04x", (int) c));
      else
        sb.append(c);
    }
    return sb.toString();
  }
}
