/*
 * Looks up localized message text from a bundle loaded once in a static initializer; when loading
 * or a lookup fails, callers get the key itself back instead of an exception.
 */
package oracle.sysman.emcp.resource;

import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.sysman.emcp.util.EMCALogManager;

/**
 * Gives access to the EMCA resource bundle
 */
public class ResourceBundleManager
{
  private static Logger m_logger = EMCALogManager.getLogger();
  public static final String EMCA_RB_NAME = "oracle.sysman.emcp.EMCAResourceBundle";
  private static ResourceBundle m_resBundle = null;

  static
  {
    _init();
  }

  private static void _init()
  {
    try
    {
      m_resBundle = EMCAResourceBundle.getResBundle();
    }
    catch(Exception e)
    {
      // A load failure is only logged; m_resBundle stays null and every lookup falls back to
      // returning its key.
      String errorMessage = "Failed to find " + EMCA_RB_NAME +
          ". Text messages will not be localized.";
      m_logger.log(Level.WARNING, errorMessage);
    }
  }

  public static String getString(String name)
  {
    if (m_resBundle != null)
    {
      try
      {
        return (m_resBundle.getString(name));
      }
      catch(Exception e)
      {
        return name;
      }
    }
    else
      return name;
  }

  public static String getString(String name, Object[] args)
  {
    MessageFormat formatter = new MessageFormat("");
    try
    {
      // With a null bundle or a missing key the exception lands in the catch and the raw key comes
      // back, with args unused.
      formatter.applyPattern(m_resBundle.getString(name));
      return(formatter.format(args));
    }
    catch(Exception e)
    {
      return name;
    }
  }
}
