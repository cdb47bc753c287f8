/*
 * Runs -repos create, recreate and drop on a copied home and reads the database state in
 * dbs/orcl.properties after each one. Create adds the SYSMAN user and the DBCONTROL version row,
 * and it makes no state dir, web tier dir or portlist.ini. Recreate removes the rows added to the
 * schema but keeps the password. Drop restores the state taken before any run. A drop with a wrong
 * SYSMAN password and a create over an existing repository both return 1 and leave the state
 * unchanged.
 */
package oracle.sysman.emcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Properties;

import org.junit.Test;

/**
 * -repos create | recreate | drop, the repository alone.
 */
public class ReposTest
{
  private static String[] args(String job, String sysmanPwd)
  {
    // The words are split on spaces, so job may hold two words and sysmanPwd must hold none.
    return (job + " -silent -SID orcl -PORT 1521 -ORACLE_HOSTNAME dbhost -SYS_PWD change_on_install"
            + " -SYSMAN_PWD " + sysmanPwd).split(" ");
  }

  @Test
  public void reposCreateRecreateDrop() throws Exception
  {
    File home = TestHomes.copyHome();
    File state = new File(home, "dbs/orcl.properties");
    // This snapshot is taken before any run and is what the drop must restore.
    Properties fixture = TestHomes.dbState(home, "orcl");

    // the repository and no console
    Object[] create = TestHomes.runOn(home, args("-repos create", "sysman1"));
    assertEquals(0, create[0]);
    assertTrue((String)create[1],
               ((String)create[1]).contains("Enterprise Manager configuration completed successfully"));
    Properties created = TestHomes.dbState(home, "orcl");
    assertEquals("sysman1", created.getProperty("user.SYSMAN.password"));
    assertEquals("DB|11.1.0.7.0|1|DBCONTROL", created.getProperty("sysman.mgmt_versions.2"));
    assertFalse(new File(home, "dbhost_orcl").exists());
    assertFalse(new File(home, "oc4j/j2ee/OC4J_DBConsole_dbhost_orcl").exists());
    assertFalse(new File(home, "install/portlist.ini").exists());

    // recreate drops the schema with its rows and creates it again
    Files.write(state.toPath(), "sysman.mgmt_targets.1=old|host|old:1|UTC\n".getBytes(),
                StandardOpenOption.APPEND);
    // The target row appended above must be gone after recreate, while the SYSMAN password stays
    // sysman1.
    assertEquals(0, TestHomes.runOn(home, args("-repos recreate", "sysman1"))[0]);
    assertFalse(TestHomes.dbState(home, "orcl").containsKey("sysman.mgmt_targets.1"));
    assertEquals("sysman1", TestHomes.dbState(home, "orcl").getProperty("user.SYSMAN.password"));

    // drop leaves the database as it was
    assertEquals(0, TestHomes.runOn(home, args("-repos drop", "sysman1"))[0]);
    // Properties equality compares every key and value, so any key left behind by the drop fails
    // the test.
    assertEquals(fixture, TestHomes.dbState(home, "orcl"));
  }

  @Test
  public void refusalsLeaveTheRepository() throws Exception
  {
    File home = TestHomes.copyHome();
    assertEquals(0, TestHomes.runOn(home, args("-repos create", "sysman1"))[0]);
    Properties created = TestHomes.dbState(home, "orcl");

    // a wrong SYSMAN password for the drop
    assertEquals(1, TestHomes.runOn(home, args("-repos drop", "wrong"))[0]);
    // A refused drop must leave every key as the create left it.
    assertEquals(created, TestHomes.dbState(home, "orcl"));

    // a create over an existing repository
    assertEquals(1, TestHomes.runOn(home, args("-repos create", "other"))[0]);
    // The create is refused even with a different password, and the repository is kept.
    assertEquals(created, TestHomes.dbState(home, "orcl"));
  }
}
