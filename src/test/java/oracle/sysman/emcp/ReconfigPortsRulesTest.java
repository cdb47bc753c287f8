/*
 * Tests the port rules of -reconfig ports on a configured home.
 * ConfigDbControlTest.assertConfigured returns the ports in the order HTTP, agent, RMI, JMS. A
 * taken HTTP port and a non-numeric port are refused with status 1 and a SEVERE message. A ports
 * file is read instead of the home's install/staticports.ini, and the command line wins over both.
 * With no ports given, a taken default HTTP port gives way to a free port of the 5500-5519 range.
 */
package oracle.sysman.emcp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;
import java.util.logging.Level;

import org.junit.Test;

/**
 * The port rules -reconfig ports rests on: taken and invalid ports, the ports files, and the
 * default ports and ranges when no port is given.
 */
public class ReconfigPortsRulesTest
{
  /** A socket on loopback bound to the first port of the HTTP range that is free. */
  private static ServerSocket bindInHttpRange() throws Exception
  {
    // Tries 5500, then 5501 and so on. A port that is in use is skipped, and only a failure at
    // 5519, the end of the range, is thrown.
    for (int port = 5500; ; port++)
    {
      try
      {
        return new ServerSocket(port, 0, InetAddress.getByName("127.0.0.1"));
      }
      catch (java.io.IOException e)
      {
        if (port == 5519)
          throw e;
      }
    }
  }

  @Test
  public void takenOrInvalidPortsAreRefused() throws Exception
  {
    // The handler is added before any run, so every SEVERE message from the runs below is
    // collected in order, and the newest is last.
    List<String> severe = TestHomes.logMessages(Level.SEVERE);
    File home = ReconfigPortsTest.configuredHome();
    File badFile = new File(home.getParentFile(), "bad.ini");
    // 55x1 is not a number, so this ports file must be refused.
    Files.write(badFile.toPath(), "JMS_PORT=55x1\n".getBytes());

    // The socket stays bound for every run in the block and is closed after it.
    try (ServerSocket taken = bindInHttpRange())
    {
      String p = Integer.toString(taken.getLocalPort());
      // The first run also gives a valid AGENT_PORT, so the taken HTTP port is the only cause of
      // refusal. The second run refuses on format alone.
      String[][] runs = {
        {"-DBCONTROL_HTTP_PORT", p, "-AGENT_PORT", "1845"},
        {"-AGENT_PORT", "18x5"}};
      String[] messages = {
        "Cannot start Database Control. The following ports are already in use: [Database Control HTTP port:"
          + p + "].",
        "Invalid value 18x5 for parameter AGENT_PORT"};
      for (int i = 0; i < runs.length; i++)
      {
        assertEquals(1, TestHomes.runOn(home, ReconfigPortsTest.reconfig(runs[i]))[0]);
        // Only the beginning of the newest SEVERE message is compared, so text after it may vary.
        assertTrue(severe.toString(), severe.get(severe.size() - 1).startsWith(messages[i]));
      }
      assertEquals(1, TestHomes.runOn(home, ReconfigPortsTest.reconfig("-PORTS_FILE", badFile.getPath()))[0]);
    }
  }

  /**
   * No -SYS_PWD is given, so the run asks for input. The timeout ends the test after two minutes
   * if it waits for more input than is supplied.
   */
  @Test(timeout = 120000)
  public void theInterviewChecksTheSysPasswordOnTheDatabase() throws Exception
  {
    File home = ReconfigPortsTest.configuredHome();
    // The first password line is rejected, the second is accepted, and the y answers a further
    // prompt.
    Object[] r = ConfigDbControlTest.runWithInput(home, "wrong\nchange_on_install\ny\n", "-reconfig", "ports",
                                                  "-SID", "orcl", "-ORACLE_HOSTNAME", "dbhost",
                                                  "-AGENT_PORT", "1846");
    String out = (String)r[1];
    assertEquals(out, 0, r[0]);
    assertTrue(out, out.contains("Invalid user name/password."));
    // Index 1 is the agent port, so the reconfig finished despite the first wrong password.
    assertEquals("1846", ConfigDbControlTest.assertConfigured(home, "dbhost")[1]);
  }

  @Test
  public void portsFileAndTheHomesStaticPortsFileGiveWhatTheCommandLineDoesNot() throws Exception
  {
    File home = ReconfigPortsTest.configuredHome();
    String[] ports = ConfigDbControlTest.assertConfigured(home, "dbhost");
    Files.write(new File(home, "install/staticports.ini").toPath(), "RMI_PORT=5531\n".getBytes());
    File file = new File(home.getParentFile(), "ports.ini");
    Files.write(file.toPath(), "JMS_PORT=5551\nAGENT_PORT=1841\n".getBytes());

    // a given ports file is read instead of the home's; the command line wins over it
    assertEquals(0, TestHomes.runOn(home, ReconfigPortsTest.reconfig("-PORTS_FILE", file.getPath(),
                                                                     "-AGENT_PORT", "1842"))[0]);
    // Expected: HTTP unchanged, agent 1842 from the command line over the file's 1841, RMI
    // unchanged because the home's staticports.ini is not read, and JMS 5551 from the file.
    assertArrayEquals(new String[] {ports[0], "1842", ports[2], "5551"},
                      ConfigDbControlTest.assertConfigured(home, "dbhost"));

    // without one, the home's install/staticports.ini is read
    assertEquals(0, TestHomes.runOn(home, ReconfigPortsTest.reconfig())[0]);
    // Only RMI changes, to 5531 from staticports.ini. Agent 1842 and JMS 5551 stay from the run
    // before.
    assertArrayEquals(new String[] {ports[0], "1842", "5531", "5551"},
                      ConfigDbControlTest.assertConfigured(home, "dbhost"));
  }

  @Test
  public void withoutPortsTheDefaultsAreTakenOrElseAFreePortOfTheRange() throws Exception
  {
    // The console starts on non-default ports, HTTP 5512 and agent 1838, so a fall-back to the
    // defaults is visible.
    File home = ReconfigPortsTest.configuredHome("-DBCONTROL_HTTP_PORT", "5512", "-AGENT_PORT", "1838");
    assertEquals("5512", ConfigDbControlTest.assertConfigured(home, "dbhost")[0]);

    // the default HTTP port is taken, so a port of the range is; the agent goes back to its default
    try (ServerSocket taken = new ServerSocket(1158, 0, InetAddress.getByName("127.0.0.1")))
    {
      assertEquals(0, TestHomes.runOn(home, ReconfigPortsTest.reconfig())[0]);
    }
    String[] ports = ConfigDbControlTest.assertConfigured(home, "dbhost");
    int http = Integer.parseInt(ports[0]);
    // The new HTTP port lies in 5500-5519 and differs from the 5512 the console had.
    assertTrue(ports[0], http >= 5500 && http <= 5519 && http != 5512);
    assertEquals("3938", ports[1]);
  }
}
