/*
 * Tests the central agent job for a single ASM instance. The config helper registers +ASM of the
 * copied home with a copied agent home. One test checks the ASM target's properties and the
 * registered home, then shows that deconfig restores the agent's targets file byte for byte. The
 * other test runs the targets update directly to show that a new port replaces the old one.
 */
package oracle.sysman.emcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import oracle.sysman.emcp.target.TargetManager;

import org.junit.Test;

/**
 * -config centralAgent asm, the targets update of its ASM port, and -deconfig centralAgent asm
 * for the ASM instance +ASM.
 */
public class CentralAgentAsmTest
{
  /** -config centralAgent asm for +ASM of the home, port 1522, with the given agent. */
  private static Object[] config(File home, File agent)
  {
    // The command line is split on single spaces, so the home and agent paths must not contain
    // spaces.
    return TestHomes.runOn(home, ("-config centralAgent asm -silent -ASM_OH " + home
        + " -ASM_SID +ASM -ASM_PORT 1522 -ASM_USER_ROLE SYSDBA -ASM_USER_NAME SYS -ASM_USER_PWD"
        + " asm_pwd -ORACLE_HOSTNAME dbhost -CENTRAL_AGT_HOME " + agent).split(" "));
  }

  @Test
  public void configAndDeconfigCentralAgentAsm() throws Exception
  {
    File home = TestHomes.copyHome();
    File agent = TestHomes.copyAgentHome(home);
    String fixture = TestHomes.read(agent, "sysman/emd/targets.xml");
    // The state dir is named host_SID, here dbhost and +ASM.
    File stateDir = new File(home, "dbhost_+ASM");

    assertEquals(0, config(home, agent)[0]);
    String targets = TestHomes.read(agent, "sysman/emd/targets.xml");
    // Cuts the text down to the +ASM target element, so that each property check below can match
    // only inside that target.
    String asm = targets.substring(targets.indexOf("<Target NAME=\"+ASM_dbhost\" TYPE=\"osm_instance\">"));
    asm = asm.substring(0, asm.indexOf("</Target>"));
    for (String p : new String[] {"NAME=\"SID\" VALUE=\"+ASM\"", "NAME=\"OracleHome\" VALUE=\"" + home + "\"",
                                  "NAME=\"Role\" VALUE=\"SYSDBA\"", "NAME=\"UserName\" VALUE=\"SYS\"",
                                  "NAME=\"password\" VALUE=\"asm_pwd\"", "NAME=\"Port\" VALUE=\"1522\""})
    {
      assertTrue(asm, asm.contains(p));
    }
    // An ASM-only configuration must add neither a database target nor a listener target.
    assertFalse(targets, targets.contains("oracle_database") || targets.contains("oracle_listener"));
    assertEquals(home + "|" + stateDir + "\n",
                 TestHomes.read(agent, "sysman/emd/registered_homes.lst"));

    Object[] deconfig = TestHomes.runOn(home, "-deconfig", "centralAgent", "asm", "-silent",
                                        "-ASM_SID", "+ASM", "-ORACLE_HOSTNAME", "dbhost");
    assertEquals(0, deconfig[0]);
    // Deconfig must leave the agent's targets file equal to the fixture read before any job ran.
    assertEquals(fixture, TestHomes.read(agent, "sysman/emd/targets.xml"));
    assertEquals("", TestHomes.read(agent, "sysman/emd/registered_homes.lst"));
    assertFalse(stateDir.exists());
  }

  @Test
  public void targetsUpdateWritesNewAsmPortForSameHome() throws Exception
  {
    File home = TestHomes.copyHome();
    File agent = TestHomes.copyAgentHome(home);
    assertEquals(0, config(home, agent)[0]);

    // the targets update that EMAgentConfig runs as its own JVM
    assertTrue(TargetManager.statusMain(("-updateTargets asm -EM_HOME " + agent + " -ASM_SID +ASM"
                                         + " -ASM_OH " + home + " -ASM_PORT 1600").split(" ")));
    // The port given to the update, 1600, must replace the 1522 written by the configuration.
    String targets = TestHomes.read(agent, "sysman/emd/targets.xml");
    assertTrue(targets, targets.contains("<Property NAME=\"Port\" VALUE=\"1600\"/>"));
  }
}
