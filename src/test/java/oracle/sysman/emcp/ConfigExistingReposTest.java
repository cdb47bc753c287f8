/*
 * Covers a configuration on a database whose repository already exists, then a recreate over that
 * console. A row that no run writes is appended to the database state after creation; it must
 * survive the -backup run and vanish on -repos recreate. Ports from the first assertConfigured are
 * compared after the recreate.
 */
package oracle.sysman.emcp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Properties;

import org.junit.Test;

/**
 * -config dbcontrol db on a database whose repository exists, with -backup and the e-mail
 * parameters, then -repos recreate over the configured console.
 */
public class ConfigExistingReposTest
{
  /**
   * A target row at index 9 that no run writes, used to see whether existing repository rows
   * survive.
   */
  private static final String OLD_ROW = "sysman.mgmt_targets.9=old|host|old:1|UTC";

  private static String[] args(String job, String more)
  {
    // more is appended directly after the database parameters, so it must be empty or start with a
    // space.
    return (job + " -silent -ORACLE_HOSTNAME dbhost " + ConfigDbControlTest.DB + more).split(" ");
  }

  @Test
  public void existingRepositoryWithBackupThenRecreate() throws Exception
  {
    File home = TestHomes.copyHome();
    assertEquals(0, TestHomes.runOn(home, args("-repos create", ""))[0]);
    // APPEND adds the row to the end of the existing database state file.
    Files.write(new File(home, "dbs/orcl.properties").toPath(), (OLD_ROW + "\n").getBytes(),
                StandardOpenOption.APPEND);

    Object[] config = TestHomes.runOn(home, args("-config dbcontrol db -backup",
      " -HOST_USER oracle -HOST_USER_PWD oracle1 -BACKUP_SCHEDULE 02:30"
      + " -EMAIL_ADDRESS dba@example.com -MAIL_SERVER_NAME smtp.example.com"));
    assertEquals((String)config[1], 0, config[0]);
    String[] ports = ConfigDbControlTest.assertConfigured(home, "dbhost");
    Properties db = TestHomes.dbState(home, "orcl");
    assertEquals("old|host|old:1|UTC", db.getProperty("sysman.mgmt_targets.9"));
    String job = db.getProperty("sysman.mgmt_backup_jobs.1");
    // The backup job is named BACKUP_orcl_ plus six digits, runs as user oracle with SYS as
    // SYSDBA, and the 02:30 schedule is stored as hour 2 and minute 30.
    assertTrue(job, job.matches("BACKUP_orcl_\\d{6}\\|Backup Job\\|orcl\\|oracle_database"
                                + "\\|oracle\\|SYS\\|SYSDBA\\|2\\|30\\|YES"));

    // recreate: the schema is dropped with its rows and made anew; the console keeps its ports
    Object[] recreate = TestHomes.runOn(home, args("-config dbcontrol db -repos recreate", ""));
    assertEquals((String)recreate[1], 0, recreate[0]);
    // After the recreate, every port must equal the one from before.
    assertArrayEquals(ports, ConfigDbControlTest.assertConfigured(home, "dbhost"));
    db = TestHomes.dbState(home, "orcl");
    assertFalse(db.containsKey("sysman.mgmt_targets.9"));
    assertFalse(db.containsKey("sysman.mgmt_backup_jobs.1"));
    assertEquals("sysman1", db.getProperty("user.SYSMAN.password"));
  }
}
