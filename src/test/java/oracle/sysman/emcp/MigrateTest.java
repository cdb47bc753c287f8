/*
 * Configures Database Control with a new repository, then migrates the database to a central agent
 * while dropping the repository. It checks that every console piece is gone: the web tier dir, the
 * running state, the portlist.ini entries and every SYSMAN or sysman. key of the database state.
 * It also checks that the agent home now holds the database and listener targets, and that the
 * state dir lists that agent.
 */
package oracle.sysman.emcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

/**
 * -migrate -from dbcontrol -to centralAgent -repos drop after -config dbcontrol db -repos create.
 */
public class MigrateTest
{
  @Test
  public void migrateDbControlToCentralAgent() throws Exception
  {
    File home = TestHomes.copyHome();
    File agent = TestHomes.copyAgentHome(home);
    // The state dir is named <host>_<SID>, here dbhost_orcl.
    File stateDir = new File(home, "dbhost_orcl");
    String db = " -silent -SID orcl -PORT 1521 -ORACLE_HOSTNAME dbhost -SYS_PWD change_on_install"
                + " -SYSMAN_PWD sysman1";
    assertEquals(0, TestHomes.runOn(home, ("-config dbcontrol db -repos create" + db
                                           + " -DBSNMP_PWD dbsnmp").split(" "))[0]);

    // The same words, SYSMAN_PWD included, serve both runs, so the drop uses the password the
    // create set.
    Object[] migrate = TestHomes.runOn(home, ("-migrate -from dbcontrol -to centralAgent -repos drop"
                                              + db + " -CENTRAL_AGT_HOME " + agent).split(" "));
    assertEquals(0, migrate[0]);
    assertTrue((String)migrate[1],
               ((String)migrate[1]).contains("Enterprise Manager configuration completed successfully"));
    // no console: web tier dir, running state and port entries gone, and no repository
    assertFalse(new File(home, "oc4j/j2ee/OC4J_DBConsole_dbhost_orcl").exists());
    assertFalse(new File(stateDir, "sysman/emd/console.state").exists());
    assertFalse(TestHomes.read(home, "install/portlist.ini").contains("(orcl)"));
    // The repository counts as dropped only if no key of dbs/orcl.properties starts with
    // user.SYSMAN. or sysman..
    for (String key : TestHomes.dbState(home, "orcl").stringPropertyNames())
    {
      assertFalse(key, key.startsWith("user.SYSMAN.") || key.startsWith("sysman."));
    }
    // the database's targets are with the central agent, which was reloaded
    String targets = TestHomes.read(agent, "sysman/emd/targets.xml");
    assertTrue(targets, targets.contains("<Target NAME=\"orcl\" TYPE=\"oracle_database\">"));
    assertTrue(targets, targets.contains("<Target NAME=\"LISTENER_dbhost\" TYPE=\"oracle_listener\">"));
    // centralagents.lst must hold exactly the agent path and one newline.
    assertEquals(agent + "\n", TestHomes.read(stateDir, "sysman/emd/centralagents.lst"));
    assertTrue(TestHomes.read(agent, "sysman/emd/agent.state").contains("targets=4"));
  }
}
