package oracle.sysman.emcp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Test;

/**
 * -reconfig ports gives a configured console new ports in its state dir, its web tier files
 * and portlist.ini, and starts it again.
 */
public class ReconfigPortsTest
{
  /** -reconfig ports for SID orcl on host dbhost, followed by the given words. */
  static String[] reconfig(String... more)
  {
    return TestHomes.concat("-reconfig ports -silent -SID orcl -ORACLE_HOSTNAME dbhost -SYS_PWD change_on_install"
                            .split(" "), more);
  }

  /** A home configured by -config dbcontrol db -repos create for SID orcl on host dbhost. */
  static File configuredHome(String... more) throws Exception
  {
    return TestHomes.configure(TestHomes.copyHome(), "dbhost", more);
  }

  @Test
  public void givenPortsAreWrittenAndTheConsoleRestarted() throws Exception
  {
    File home = configuredHome();
    assertArrayEquals(new String[] {"1158", "3938", "5520", "5540"},
                      ConfigDbControlTest.assertConfigured(home, "dbhost"));

    Object[] r = TestHomes.runOn(home, reconfig("-DBCONTROL_HTTP_PORT", "5515", "-AGENT_PORT", "1845",
                                                "-RMI_PORT", "5535", "-JMS_PORT", "5555"));
    assertEquals((String)r[1], 0, r[0]);
    assertTrue((String)r[1], ((String)r[1]).contains("Enterprise Manager configuration completed successfully"));
    String[] ports = {"5515", "1845", "5535", "5555"};
    assertArrayEquals(ports, ConfigDbControlTest.assertConfigured(home, "dbhost"));
    Properties emoms = TestHomes.props(home, "dbhost_orcl/sysman/config/emoms.properties");
    assertEquals("5515", emoms.getProperty("oracle.sysman.emSDK.svlt.ConsoleServerHTTPSPort"));

    // a console that is not secured (http upload URL) keeps -1 as its HTTPS port
    File emd = new File(home, "dbhost_orcl/sysman/config/emd.properties");
    Files.write(emd.toPath(), TestHomes.read(home, "dbhost_orcl/sysman/config/emd.properties")
                .replace("REPOSITORY_URL=https:", "REPOSITORY_URL=http:").getBytes());
    r = TestHomes.runOn(home, reconfig("-DBCONTROL_HTTP_PORT", "5516"));
    assertEquals((String)r[1], 0, r[0]);
    emoms = TestHomes.props(home, "dbhost_orcl/sysman/config/emoms.properties");
    assertEquals("5516", emoms.getProperty("oracle.sysman.emSDK.svlt.ConsoleServerPort"));
    assertEquals("-1", emoms.getProperty("oracle.sysman.emSDK.svlt.ConsoleServerHTTPSPort"));
  }
}
