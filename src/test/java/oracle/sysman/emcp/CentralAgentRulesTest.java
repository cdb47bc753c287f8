/*
 * Checks the edge rules of the central agent jobs. Refused parameters and a cluster run on Windows
 * must exit with 1 and leave nothing behind. Running again with the same agent must replace its
 * targets rather than add them twice. A second agent is listed beside the first, and deconfig
 * clears both. Target names the agent already holds are reused, and taking the central agent away
 * keeps a console that -config all created.
 */
package oracle.sysman.emcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.logging.Level;

import org.junit.Test;

/**
 * The rules the central agent jobs rest on: refused parameters, a second run with the
 * same or another agent, the agent's own target names, and taking the agent away from a console.
 */
public class CentralAgentRulesTest
{
  private static final String TARGETS = "sysman/emd/targets.xml";

  private static String[] db(String job, File agent)
  {
    // The job words come first so that the same database parameters serve both "-config
    // centralAgent db" and "-config all db".
    return (job + " -silent -SID orcl -PORT 1521 -ORACLE_HOSTNAME dbhost -SYS_PWD change_on_install"
            + " -DBSNMP_PWD dbsnmp -SYSMAN_PWD sysman1 -CENTRAL_AGT_HOME " + agent).split(" ");
  }

  @Test
  public void wrongAsmPasswordAndAgentHomeWithoutBinAreRefused() throws Exception
  {
    // The list collects SEVERE log messages in order, so get(0) is the first refusal and get(1)
    // the second.
    List<String> severe = TestHomes.logMessages(Level.SEVERE);
    File home = TestHomes.copyHome();
    File agent = TestHomes.copyAgentHome(home);
    String fixture = TestHomes.read(agent, TARGETS);

    Object[] asm = TestHomes.runOn(home, ("-config centralAgent asm -silent -ASM_USER_PWD wrong"
                                          + " -ORACLE_HOSTNAME dbhost -CENTRAL_AGT_HOME " + agent).split(" "));
    assertEquals(1, asm[0]);
    assertTrue(severe.toString(), severe.get(0).startsWith("Invalid user name/password."));

    // A bare directory beside the home, with no bin inside, must be refused as CENTRAL_AGT_HOME.
    File noBin = new File(home.getParentFile(), "nobin");
    assertTrue(noBin.mkdir());
    assertEquals(1, TestHomes.runOn(home, db("-config centralAgent db", noBin))[0]);
    assertTrue(severe.toString(),
               severe.get(1).startsWith("Invalid value " + noBin + " for parameter CENTRAL_AGT_HOME"));

    // Neither refused run may change the agent's targets or create a state dir.
    assertEquals(fixture, TestHomes.read(agent, TARGETS));
    assertFalse(new File(home, "dbhost_+ASM").exists());
    assertFalse(new File(home, "dbhost_orcl").exists());
  }

  @Test
  public void clusterCentralAgentOnWindowsIsRefused() throws Exception
  {
    File home = TestHomes.copyHome();
    String os = System.getProperty("os.name");
    // os.name is swapped only around the run and restored in finally, so a failing run cannot
    // leave later tests believing they run on Windows.
    System.setProperty("os.name", "Windows Server 2003");
    Object[] r;
    try
    {
      r = TestHomes.runOn(home, db("-config centralAgent db -cluster", TestHomes.copyAgentHome(home)));
    }
    finally
    {
      System.setProperty("os.name", os);
    }
    assertEquals(1, r[0]);
    // The second element of the run result holds the output text that the refusal message is
    // searched in.
    assertTrue((String)r[1], ((String)r[1]).contains("for RAC databases on Windows is not supported"));
    // the configuration never started: the refusal is the last line of the log
    String log = TestHomes.lastLog().trim();
    assertTrue(log, log.endsWith("is not supported in this release."));
  }

  @Test
  public void secondRunWithSameAgentAndWithAnotherAgent() throws Exception
  {
    File home = TestHomes.copyHome();
    File agent = TestHomes.copyAgentHome(home);
    File other = TestHomes.copyAgentHome(TestHomes.copyHome());
    String fixture = TestHomes.read(agent, TARGETS);
    File stateDir = new File(home, "dbhost_orcl");

    // the same agent again: unregistered and registered anew, its targets once
    assertEquals(0, TestHomes.runOn(home, db("-config centralAgent db", agent))[0]);
    // The second run with the same agent must report a reconfiguration and still leave exactly one
    // database target and one agent in the list.
    assertEquals(0, TestHomes.runOn(home, db("-config centralAgent db", agent))[0]);
    assertTrue(TestHomes.lastLog().contains("IS_CENTRAL_AGENT_RECONFIG' set to true"));
    assertEquals(1, TestHomes.count(TestHomes.read(agent, TARGETS), "TYPE=\"oracle_database\""));
    assertEquals(agent + "\n", TestHomes.read(stateDir, "sysman/emd/centralagents.lst"));

    // another agent is added beside the first
    assertEquals(0, TestHomes.runOn(home, db("-config centralAgent db", other))[0]);
    // Agents are listed in the order they were configured, one per line.
    assertEquals(agent + "\n" + other + "\n",
                 TestHomes.read(stateDir, "sysman/emd/centralagents.lst"));
    assertTrue(TestHomes.read(other, TARGETS).contains("NAME=\"orcl\" TYPE=\"oracle_database\""));

    // deconfig takes the targets from both
    assertEquals(0, TestHomes.runOn(home, "-deconfig", "centralAgent", "db", "-silent", "-SID", "orcl",
                                    "-ORACLE_HOSTNAME", "dbhost")[0]);
    assertEquals(fixture, TestHomes.read(agent, TARGETS));
    assertEquals(fixture, TestHomes.read(other, TARGETS));
    assertFalse(stateDir.exists());
  }

  @Test
  public void targetNamesTheAgentHasAlreadyAreKept() throws Exception
  {
    File home = TestHomes.copyHome();
    File agent = TestHomes.copyAgentHome(home);
    File targets = new File(agent, TARGETS);
    // Inserts a database and a listener under custom names in place of the closing tag, re-adding
    // the tag at the end.
    String known = "  <Target TYPE=\"oracle_database\" NAME=\"orcl.example.com\"><Property NAME=\"SID\""
      + " VALUE=\"orcl\"/></Target>\n  <Target TYPE=\"oracle_listener\" NAME=\"LSNR_custom\">"
      + "<Property NAME=\"LsnrName\" VALUE=\"LISTENER\"/><Property NAME=\"ListenerOraDir\" VALUE=\""
      + home + "/network/admin\"/><Property NAME=\"Port\" VALUE=\"1521\"/></Target>\n</Targets>";
    Files.write(targets.toPath(), TestHomes.read(agent, TARGETS).replace("</Targets>", known).getBytes());

    assertEquals(0, TestHomes.runOn(home, db("-config centralAgent db", agent))[0]);
    String text = TestHomes.read(agent, TARGETS);
    // The configuration must reuse the existing names instead of adding targets, and rewrite them
    // with NAME first followed by its own properties.
    assertEquals(text, 1, TestHomes.count(text, "TYPE=\"oracle_database\""));
    assertEquals(text, 1, TestHomes.count(text, "TYPE=\"oracle_listener\""));
    assertTrue(text, text.contains("<Target NAME=\"orcl.example.com\" TYPE=\"oracle_database\">\n"
                                   + "    <Property NAME=\"MachineName\" VALUE=\"dbhost\"/>"));
    assertTrue(text, text.contains("<Target NAME=\"LSNR_custom\" TYPE=\"oracle_listener\">\n"
                                   + "    <Property NAME=\"Machine\" VALUE=\"dbhost\"/>"));
  }

  @Test
  public void deconfigCentralAgentKeepsTheConsole() throws Exception
  {
    File home = TestHomes.copyHome();
    File agent = TestHomes.copyAgentHome(home);
    String fixture = TestHomes.read(agent, TARGETS);
    File stateDir = new File(home, "dbhost_orcl");
    // A full configuration with a repository, so that a console exists before the central agent is
    // taken away.
    assertEquals(0, TestHomes.runOn(home, db("-config all db -repos create", agent))[0]);

    assertEquals(0, TestHomes.runOn(home, "-deconfig", "centralAgent", "db", "-silent", "-SID", "orcl",
                                    "-ORACLE_HOSTNAME", "dbhost", "-SYS_PWD", "change_on_install")[0]);
    assertEquals(fixture, TestHomes.read(agent, TARGETS));
    // The agent list is emptied, but the console's properties, running state and OC4J dir must
    // remain.
    assertEquals("", TestHomes.read(stateDir, "sysman/emd/centralagents.lst"));
    assertTrue(new File(stateDir, "sysman/config/emoms.properties").isFile());
    assertTrue(TestHomes.read(stateDir, "sysman/emd/console.state").contains("status=running"));
    assertTrue(new File(home, "oc4j/j2ee/OC4J_DBConsole_dbhost_orcl").isDirectory());
  }
}
