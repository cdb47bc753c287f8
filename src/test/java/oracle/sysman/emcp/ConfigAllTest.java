/*
 * Runs -config all db, which sets up the repository, the console and the central agent for orcl in
 * one run. Then -deconfig all db must remove the console dirs and restore the agent's targets and
 * registered homes. The same state dir serves both the console and the agent registration.
 */
package oracle.sysman.emcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

/**
 * -config all db and -deconfig all db, the console and the central agent in one run.
 */
public class ConfigAllTest
{
  @Test
  public void configAndDeconfigAll() throws Exception
  {
    File home = TestHomes.copyHome();
    File agent = TestHomes.copyAgentHome(home);
    String fixture = TestHomes.read(agent, "sysman/emd/targets.xml");
    File stateDir = new File(home, "dbhost_orcl");
    File oc4j = new File(home, "oc4j/j2ee/OC4J_DBConsole_dbhost_orcl");

    // Unlike the central agent job alone, this run needs a SYSMAN password, because it also
    // creates the repository.
    Object[] config = TestHomes.runOn(home, ("-config all db -repos create -silent -SID orcl -PORT 1521"
        + " -ORACLE_HOSTNAME dbhost -SYS_PWD change_on_install -DBSNMP_PWD dbsnmp -SYSMAN_PWD sysman1"
        + " -CENTRAL_AGT_HOME " + agent).split(" "));
    assertEquals(0, config[0]);
    // the console
    assertEquals("sysman1", TestHomes.dbState(home, "orcl").getProperty("user.SYSMAN.password"));
    assertTrue(oc4j.isDirectory());
    assertTrue(TestHomes.read(stateDir, "sysman/emd/console.state").contains("status=running"));
    // the central agent
    String targets = TestHomes.read(agent, "sysman/emd/targets.xml");
    assertTrue(targets, targets.contains("<Target NAME=\"orcl\" TYPE=\"oracle_database\">"));
    assertTrue(targets, targets.contains("<Target NAME=\"LISTENER_dbhost\" TYPE=\"oracle_listener\">"));
    assertEquals(home + "|" + stateDir + "\n",
                 TestHomes.read(agent, "sysman/emd/registered_homes.lst"));

    Object[] deconfig = TestHomes.runOn(home, "-deconfig", "all", "db", "-silent", "-SID", "orcl",
                                        "-ORACLE_HOSTNAME", "dbhost", "-SYS_PWD", "change_on_install");
    assertEquals(0, deconfig[0]);
    // One deconfig removes both the console and the agent registration, so the state dir, the OC4J
    // dir and the agent entries all go.
    assertFalse(stateDir.exists());
    assertFalse(oc4j.exists());
    assertEquals(fixture, TestHomes.read(agent, "sysman/emd/targets.xml"));
    assertEquals("", TestHomes.read(agent, "sysman/emd/registered_homes.lst"));
  }
}
