/*
 * Runs the central agent job for database orcl against a copied agent home, then the matching
 * deconfig. The configuration must add the database and listener targets, register the home and
 * its state dir with the agent, and list the agent in the state dir. It must not create a console
 * or a SYSMAN password. Deconfig must restore the agent's files and remove the state dir.
 */
package oracle.sysman.emcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

/**
 * -config centralAgent db and -deconfig centralAgent db with a stand-in central agent home.
 */
public class CentralAgentTest
{
  @Test
  public void configAndDeconfigCentralAgentDb() throws Exception
  {
    File home = TestHomes.copyHome();
    File agent = TestHomes.copyAgentHome(home);
    String fixture = TestHomes.read(agent, "sysman/emd/targets.xml");
    File stateDir = new File(home, "dbhost_orcl");

    // No SYSMAN password is passed, because this job sets up no repository.
    Object[] config = TestHomes.runOn(home, ("-config centralAgent db -silent -SID orcl -PORT 1521"
        + " -ORACLE_HOSTNAME dbhost -SYS_PWD change_on_install -DBSNMP_PWD dbsnmp -CENTRAL_AGT_HOME "
        + agent).split(" "));
    assertEquals(0, config[0]);
    assertTrue((String)config[1],
               ((String)config[1]).contains("Enterprise Manager configuration completed successfully"));
    String targets = TestHomes.read(agent, "sysman/emd/targets.xml");
    assertTrue(targets, targets.contains("<Target NAME=\"orcl\" TYPE=\"oracle_database\">"));
    assertTrue(targets, targets.contains("<Target NAME=\"LISTENER_dbhost\" TYPE=\"oracle_listener\">"));
    assertTrue(targets, targets.contains("<Property NAME=\"OracleHome\" VALUE=\"" + home + "\"/>"));
    // Each registered home is written as one line, home|stateDir.
    assertEquals(home + "|" + stateDir + "\n", TestHomes.read(agent, "sysman/emd/registered_homes.lst"));
    assertEquals(agent + "\n", TestHomes.read(stateDir, "sysman/emd/centralagents.lst"));
    // no console
    assertFalse(new File(home, "oc4j/j2ee/OC4J_DBConsole_dbhost_orcl").exists());
    // No SYSMAN password stored in the database state shows that no repository user was created.
    assertFalse(TestHomes.dbState(home, "orcl").containsKey("user.SYSMAN.password"));

    Object[] deconfig = TestHomes.runOn(home, "-deconfig", "centralAgent", "db", "-silent", "-SID",
                                        "orcl", "-ORACLE_HOSTNAME", "dbhost", "-SYS_PWD",
                                        "change_on_install");
    assertEquals(0, deconfig[0]);
    // Deconfig must restore the targets file exactly and leave the registered homes file empty.
    assertEquals(fixture, TestHomes.read(agent, "sysman/emd/targets.xml"));
    assertEquals("", TestHomes.read(agent, "sysman/emd/registered_homes.lst"));
    assertFalse(stateDir.exists());
  }
}
