/*
 * Configures a two-node cluster and checks that the display job logs one line per instance with
 * its node and upload host. The @After method tears the cluster setup down so later tests see a
 * single host.
 */
package oracle.sysman.emcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;
import java.util.logging.Level;

import oracle.sysman.emcp.util.ClusterUtil;

import org.junit.After;
import org.junit.Test;

/**
 * -displayConfig dbcontrol -cluster prints each instance with its node and upload host.
 */
public class DisplayConfigTest
{
  @After
  public void noCluster()
  {
    new ClusterConfigTest().noCluster();
  }

  @Test
  public void displayConfig() throws Exception
  {
    File home = TestHomes.copyHome();
    ClusterConfigTest.cluster("node1,node2", "racdb1:node1,racdb2:node2");
    assertEquals(0, ClusterConfigTest.config(home)[0]);

    // The list is taken after the configure step and before the display, so it holds every message
    // logged by the display run.
    List<String> printed = TestHomes.logMessages(Level.ALL);
    Object[] display = TestHomes.runOn(home, "-displayConfig", "dbcontrol", "-cluster", "-silent",
                                       "-DB_UNIQUE_NAME", "racdb");
    assertEquals(0, display[0]);
    String text = printed.toString();
    // Both rows expect node1's resolved host name as the upload host.
    String host = ClusterUtil.getHostName("node1");
    // (?s) lets .* cross line breaks; the two rows must be consecutive lines whose columns are
    // separated by spaces.
    assertTrue(text, text.matches("(?s).*\nracdb1 +node1 +" + host + "\nracdb2 +node2 +" + host + "\n.*"));
  }
}
