/*
 * Checks that EMConfig's queries follow a copied home through four states: no console, a console
 * made by -config dbcontrol db -repos create, that console deconfigured, and a central agent
 * configured for the database. The central agent is found through an inventory entry. One EMConfig
 * object serves the whole test, and em.clearState() is called after each command-line run before
 * the next queries. The configuration type reads 0 with no console, 1 for Database Control and 2
 * for a central agent.
 */
package oracle.sysman.emcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * EMConfig's queries on a home before a console config, after it and after its deconfig.
 */
public class EMConfigQueryTest
{
  @Test
  public void queriesFollowTheHome() throws Exception
  {
    // Each test works on its own temporary copy, so runs here leave no files behind for other
    // tests.
    File home = TestHomes.copyHome();
    String oh = home.getPath();
    System.setProperty("ORACLE_HOME", oh);
    EMConfig em = new EMConfig();
    em.clearState();
    // The local host name is passed as ORACLE_HOSTNAME so that the URL and the emkey.ora path
    // checked below can be built from it.
    String host = ParamsManager.getLocalHost();

    assertFalse(em.isEMConfigured("orcl"));
    assertEquals(0, em.getEMConfigurationType("orcl"));
    assertFalse(em.isDBConsoleConfigured(oh, "orcl"));

    // These shared words start with a space so they can follow any operation. SYSMAN_PWD is added
    // only to the config run, not to the deconfig.
    String db = " -silent -SID orcl -PORT 1521 -ORACLE_HOSTNAME " + host
                + " -SYS_PWD change_on_install -DBSNMP_PWD dbsnmp";
    // runOn returns {status, output}, and index 0 is the status, which is 0 on success.
    assertEquals(0, TestHomes.runOn(home, ("-config dbcontrol db -repos create" + db
                                           + " -SYSMAN_PWD sysman1").split(" "))[0]);
    em.clearState();
    assertTrue(em.isEMConfigured("orcl"));
    assertTrue(em.isEMConfigured(oh, "orcl"));
    assertEquals(1, em.getEMConfigurationType("orcl"));
    assertTrue(em.isDBConsoleConfigured("orcl"));
    assertFalse(em.isDBConsoleConfigured(oh, "orcl2"));
    assertFalse(em.isCentralAgentConfigured(oh, "orcl"));
    // No central agent has been set up yet, so the home-to-URL properties are empty.
    assertTrue(EMConfig.getCentralAgentHomeAndURL().isEmpty());

    // runOn clears every parameter, so SID is set again before the getters that build the script
    // and the messages.
    ParamsManager.setParam("SID", "orcl");
    String script = em.getEMCAScript();
    assertTrue(script, script.startsWith(oh + "/bin/emca -config dbcontrol db -silent "));
    assertTrue(script, script.contains(" -SID orcl"));
    String url = em.getRepositoryURLMessage();
    assertTrue(url, url.contains("https://" + host + ":"));
    String post = em.getPostConfigMessage();
    // The console's state dir is named <host>_<SID> under the home, for example dbhost_orcl.
    assertTrue(post, post.contains(oh + "/" + host + "_orcl/sysman/config/emkey.ora"));

    assertEquals(0, TestHomes.runOn(home, ("-deconfig dbcontrol db" + db).split(" "))[0]);
    em.clearState();
    assertFalse(em.isEMConfigured(oh, "orcl"));
    assertEquals(0, em.getEMConfigurationType("orcl"));

    // a central agent, found through the inventory
    File agent = TestHomes.copyAgentHome(home);
    // addToInventory also points oracle.installer.invPtrLoc at this home's oraInst.loc, and the
    // agent home is found from there.
    TestHomes.addToInventory(home, "agent", agent, 2);
    assertEquals(0, TestHomes.runOn(home, ("-config centralAgent db" + db + " -CENTRAL_AGT_HOME "
                                           + agent).split(" "))[0]);
    em.clearState();
    assertTrue(em.isEMConfigured(oh, "orcl"));
    assertEquals(2, em.getEMConfigurationType("orcl"));
    assertTrue(em.isCentralAgentConfigured(oh, "orcl", agent.getPath()));
    // The check holds only for the agent's path. The database home itself is not a central agent.
    assertFalse(em.isCentralAgentConfigured(oh, "orcl", oh));
    // the agent's upload URL, from its emd.properties
    String upload = "http://localhost:4889/em";
    // The two lookups are inverses: one maps the upload URL to the agent home, the other maps the
    // agent home to the URL.
    assertEquals(agent.getPath(), EMConfig.getCentralAgentHomeAndURL().getProperty(upload));
    assertEquals(upload, EMConfig.getURLAndCentralAgentHome().getProperty(agent.getPath()));
  }
}
