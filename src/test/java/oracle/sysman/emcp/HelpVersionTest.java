/*
 * Runs -help, -version and an unknown operation through TestHomes.run, which captures what
 * EMConfigAssistant.statusMain prints. Help and version return status 1, and an unknown operation
 * returns -1 and prints usage.
 */
package oracle.sysman.emcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Usage, version and a wrong operation, through the command line's entry point.
 */
public class HelpVersionTest
{
  @Test
  public void helpVersionAndWrongOperation() throws Exception
  {
    System.setProperty("ORACLE_HOME", TestHomes.copyHome().getPath());

    Object[] help = TestHomes.run("-help");
    assertEquals(1, help[0]);
    String text = (String)help[1];
    assertTrue(text, text.contains("bin/emca [operation] [mode] [dbType] [flags] [parameters]"));
    assertTrue(text, text.contains("-version: prints the version"));
    // The literal HELP_MSG must not appear, so the usage text itself is printed rather than that
    // name.
    assertFalse(text, text.contains("HELP_MSG"));

    Object[] version = TestHomes.run("-version");
    assertEquals(1, version[0]);
    assertTrue((String)version[1], ((String)version[1]).contains("Version 11.1.0.7.0"));

    Object[] wrong = TestHomes.run("-bogus");
    assertEquals(-1, wrong[0]);
    assertTrue((String)wrong[1], ((String)wrong[1]).contains("-deconfig dbcontrol db"));
  }
}
