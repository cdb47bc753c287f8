package oracle.sysman.emcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

/**
 * J17: EMConfig's queries on a home before a console config, after it and after its deconfig.
 */
public class EMConfigQueryTest
{
  @Test
  public void queriesFollowTheHome() throws Exception
  {
    File home = TestHomes.copyHome();
    String oh = home.getPath();
    System.setProperty("ORACLE_HOME", oh);
    EMConfig em = new EMConfig();
    em.clearState();
    String host = ParamsManager.getLocalHost();

    assertFalse(em.isEMConfigured("orcl"));
    assertEquals(0, em.getEMConfigurationType("orcl"));
    assertFalse(em.isDBConsoleConfigured(oh, "orcl"));

    assertEquals(0, TestHomes.runOn(home, "-config", "dbcontrol", "db", "-repos", "create", "-silent",
                                    "-SID", "orcl", "-PORT", "1521", "-ORACLE_HOSTNAME", host,
                                    "-SYS_PWD", "change_on_install", "-DBSNMP_PWD", "dbsnmp",
                                    "-SYSMAN_PWD", "sysman1")[0]);
    em.clearState();
    assertTrue(em.isEMConfigured("orcl"));
    assertTrue(em.isEMConfigured(oh, "orcl"));
    assertEquals(1, em.getEMConfigurationType("orcl"));
    assertTrue(em.isDBConsoleConfigured("orcl"));
    assertFalse(em.isDBConsoleConfigured(oh, "orcl2"));
    assertFalse(em.isCentralAgentConfigured(oh, "orcl"));
    // the home's own targets file lists no database: the console's targets are in its state dir
    assertNull(em.getOracleDatabaseTargets());
    assertTrue(EMConfig.getCentralAgentHomeAndURL().isEmpty());

    ParamsManager.setParam("SID", "orcl");
    String script = em.getEMCAScript();
    assertTrue(script, script.startsWith(oh + "/bin/emca -config dbcontrol db -silent "));
    assertTrue(script, script.contains(" -SID orcl"));
    String url = em.getRepositoryURLMessage();
    assertTrue(url, url.contains("https://" + host + ":"));
    String post = em.getPostConfigMessage();
    assertTrue(post, post.contains(oh + "/" + host + "_orcl/sysman/config/emkey.ora"));

    assertEquals(0, TestHomes.runOn(home, "-deconfig", "dbcontrol", "db", "-silent", "-SID", "orcl",
                                    "-ORACLE_HOSTNAME", host, "-SYS_PWD", "change_on_install")[0]);
    em.clearState();
    assertFalse(em.isEMConfigured(oh, "orcl"));
    assertEquals(0, em.getEMConfigurationType("orcl"));
  }
}
