package oracle.sysman.emcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Test;

/**
 * -deconfig dbcontrol db [-repos drop] on a home whose console was configured with
 * -config dbcontrol db -repos create.
 */
public class DeconfigTest
{
  private static final String HOST = "dbhost";

  /** The job's words followed by the database parameters every run here gives. */
  private static String[] args(String job, String... more)
  {
    String db = " -SID orcl -PORT 1521 -ORACLE_HOSTNAME " + HOST + " -SYS_PWD change_on_install";
    return TestHomes.concat((job + db).split(" "), more);
  }

  /** The state dir and web tier dir are gone and the home-level files are those of the fixture. */
  private static void assertConsoleRemoved(File home) throws IOException
  {
    assertFalse(new File(home, HOST + "_orcl").exists());
    assertFalse(new File(home, "oc4j/j2ee/OC4J_DBConsole_" + HOST + "_orcl").exists());
    assertTrue(new File(home, "oc4j/j2ee/OC4J_DBConsole").isDirectory());
    File fixture = new File("stubs/oracle_home");
    for (String dir : new String[] {"sysman/config", "sysman/emd"})
    {
      String[] names = new File(fixture, dir).list();
      assertEquals(dir, names.length, new File(home, dir).list().length);
      for (String name : names)
      {
        assertEquals(dir + "/" + name, TestHomes.read(fixture, dir + "/" + name),
                     TestHomes.read(home, dir + "/" + name));
      }
    }
    String ports = TestHomes.read(home, "install/portlist.ini");
    assertFalse(ports, ports.contains("(orcl)"));
  }

  @Test
  public void deconfigRemovesConsoleAndKeepsRepository() throws Exception
  {
    File home = TestHomes.configure(TestHomes.copyHome(), HOST);

    Object[] deconfig = TestHomes.runOn(home, args("-deconfig dbcontrol db -silent"));
    assertEquals(0, deconfig[0]);
    assertTrue((String)deconfig[1],
               ((String)deconfig[1]).contains("Enterprise Manager configuration completed successfully"));
    assertConsoleRemoved(home);

    // the repository stays, without the agent's targets and jobs, and now holds the EM key
    Properties db = TestHomes.dbState(home, "orcl");
    assertEquals("sysman1", db.getProperty("user.SYSMAN.password"));
    assertEquals("true", db.getProperty("emkey.in_repos"));
    for (String key : db.stringPropertyNames())
    {
      assertFalse(key, key.startsWith("sysman.mgmt_targets.") && !key.endsWith(".columns"));
      assertFalse(key, key.endsWith(".repeat_interval"));
    }
  }

  @Test
  public void deconfigWithReposDropRefusesWrongSysmanPasswordThenDrops() throws Exception
  {
    File home = TestHomes.configure(TestHomes.copyHome(), HOST);

    // the drop is refused: the repository stays, and so does the (stopped) console's state dir
    Object[] refused = TestHomes.runOn(home, args("-deconfig dbcontrol db -repos drop -silent",
                                                  "-SYSMAN_PWD", "wrong"));
    assertEquals(1, refused[0]);
    assertEquals("sysman1", TestHomes.dbState(home, "orcl").getProperty("user.SYSMAN.password"));
    assertTrue(new File(home, HOST + "_orcl/sysman/config/emoms.properties").isFile());
    assertFalse(new File(home, HOST + "_orcl/sysman/emd/console.state").exists());

    Object[] dropped = TestHomes.runOn(home, args("-deconfig dbcontrol db -repos drop -silent",
                                                  "-SYSMAN_PWD", "sysman1"));
    assertEquals(0, dropped[0]);
    assertConsoleRemoved(home);
    for (String key : TestHomes.dbState(home, "orcl").stringPropertyNames())
    {
      assertFalse(key, key.startsWith("user.SYSMAN.") || key.startsWith("user.MGMT_VIEW.")
                  || key.startsWith("sysman.") || key.startsWith("emkey."));
    }
  }

  @Test
  public void deconfigWithoutConsoleEndsWithWarning() throws Exception
  {
    File home = TestHomes.copyHome();
    assertEquals(0, TestHomes.runOn(home, args("-repos create -silent", "-SYSMAN_PWD", "sysman1"))[0]);

    // nothing to remove: a warning, and the repository stays
    Object[] plain = TestHomes.runOn(home, args("-deconfig dbcontrol db -silent"));
    assertEquals(0, plain[0]);
    assertTrue(TestHomes.lastLog().contains("WARNING: EM is not configured for this database."));
    assertTrue(TestHomes.dbState(home, "orcl").containsKey("user.SYSMAN.password"));
    assertFalse(new File(home, HOST + "_orcl").exists());

    // -repos drop still drops the repository
    Object[] drop = TestHomes.runOn(home, args("-deconfig dbcontrol db -repos drop -silent",
                                               "-SYSMAN_PWD", "sysman1"));
    assertEquals(0, drop[0]);
    assertFalse(TestHomes.dbState(home, "orcl").containsKey("user.SYSMAN.password"));
  }
}
