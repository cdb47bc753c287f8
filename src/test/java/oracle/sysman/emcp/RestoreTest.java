/*
 * Upgrades a console from an older home into this one, then restores it. It checks that this home
 * loses the console's state dir, web tier dir and portlist.ini entry, that the older home's
 * console runs again, and that the older home's targets name that home. A restore whose source
 * path names this home is refused with status 1 and a message in the log file.
 */
package oracle.sysman.emcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;


import org.junit.Test;

/**
 * -restore db after -upgrade db puts the console back into the older home.
 */
public class RestoreTest
{
  /**
   * The op word, -upgrade or -restore, is the only difference between the two runs.
   */
  private static String[] job(String op, File srcOh)
  {
    return new String[] {op, "db", "-silent", "-SRC_OH", srcOh.getPath(), "-SID", "orcl", "-PORT",
                         "1521", "-ORACLE_HOSTNAME", "dbhost", "-SYS_PWD", "change_on_install"};
  }

  @Test
  public void restorePutsConsoleBackIntoOlderHome() throws Exception
  {
    File[] homes = TestHomes.olderAndThisHome();
    File old = homes[0];
    File home = homes[1];
    // The upgrade comes first, so the console state is in this home before the restore moves it
    // back.
    assertEquals(0, TestHomes.runOn(home, job("-upgrade", old))[0]);
    assertTrue(new File(home, "dbhost_orcl/sysman/emd/console.state").isFile());

    Object[] r = TestHomes.runOn(home, job("-restore", old));
    assertEquals(r[1].toString(), 0, r[0]);
    assertTrue((String)r[1], ((String)r[1]).contains("Enterprise Manager configuration completed successfully"));

    // this home's copies are gone; the console runs from the older home, whose targets name it
    assertFalse(new File(home, "dbhost_orcl").exists());
    assertFalse(new File(home, "oc4j/j2ee/OC4J_DBConsole_dbhost_orcl").exists());
    assertFalse(TestHomes.read(home, "install/portlist.ini").contains("(orcl)"));
    assertTrue(new File(old, "dbhost_orcl/sysman/emd/console.state").isFile());
    String targets = TestHomes.read(old, "dbhost_orcl/sysman/emd/targets.xml");
    assertTrue(targets, targets.contains("<Property NAME=\"OracleHome\" VALUE=\"" + old + "\"/>"));
    assertFalse(targets, targets.contains("VALUE=\"" + home + "\""));
  }

  @Test
  public void restoreIntoTheSameHomeRefused() throws Exception
  {
    File home = TestHomes.copyHome();
    // The trailing slash changes the text from home.getPath() while naming the same folder, and
    // the run is still refused.
    Object[] r = TestHomes.runOn(home, job("-restore", new File(home.getPath() + "/")));
    assertEquals(1, r[0]);
    // lastLog reads the log file of the last run, so the refusal message is checked there rather
    // than in the printed output.
    assertTrue(TestHomes.lastLog().contains("In-place restore of Enterprise Manager is not supported in this release."));
  }
}
