/*
 * Small working replacement for the installer's oraparam.ini reader. The file is the one named
 * by the system property oracle.installer.paramFile, read afresh at every call; lines are
 * "KEY=value" (in any [section]; "#" and ";" lines are comments; surrounding quotes are dropped).
 */
package oracle.sysman.oii.oiix;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class OiixOraparam
{
  /**
   * Nothing is cached, so there is nothing to drop.
   */
  public static void reset()
  {
  }

  /**
   * The value of key (matched ignoring case), or dflt when the file or the key is missing.
   */
  public static String getOraparamProfileString(String key, String dflt)
  {
    String file = System.getProperty("oracle.installer.paramFile");
    if (file == null || !Files.isRegularFile(Paths.get(file)))
    {
      return dflt;
    }
    try
    {
      for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.ISO_8859_1))
      {
        line = line.trim();
        int eq = line.indexOf('=');
        if (line.startsWith("#") || line.startsWith(";") || line.startsWith("[") || eq <= 0)
        {
          continue;
        }
        if (line.substring(0, eq).trim().equalsIgnoreCase(key))
        {
          String value = line.substring(eq + 1).trim();
          if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\""))
          {
            value = value.substring(1, value.length() - 1);
          }
          return value;
        }
      }
    }
    catch (IOException e)
    {
      return dflt;
    }
    return dflt;
  }
}
