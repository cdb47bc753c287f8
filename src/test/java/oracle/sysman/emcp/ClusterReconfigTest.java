/*
 * Tests the cluster reconfiguration jobs on the configured two-node racdb. Changing the ports must
 * rewrite the upload URL, the agent URL and the web site port of both instances. Moving the
 * console to node2 must shift omsRecvDir, which only the console instance's emd.properties holds,
 * while the upload URL stays the same.
 */
package oracle.sysman.emcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Properties;

import oracle.sysman.emcp.util.ClusterUtil;

import org.junit.After;
import org.junit.Test;

/**
 * -reconfig ports -cluster changes the ports of every console instance, and -reconfig dbcontrol
 * -cluster moves the console to the named node.
 */
public class ClusterReconfigTest
{
  /**
   * Reads the agent's emd.properties from the state dir of the given instance.
   */
  private static Properties emd(File home, String node, String sid) throws Exception
  {
    return TestHomes.props(ClusterConfigTest.stateDir(home, node, sid), "sysman/config/emd.properties");
  }

  @After
  public void noCluster()
  {
    new ClusterConfigTest().noCluster();
  }

  @Test
  public void reconfigPortsAndConsoleNode() throws Exception
  {
    File home = TestHomes.copyHome();
    ClusterConfigTest.cluster("node1,node2", "racdb1:node1,racdb2:node2");
    assertEquals(0, ClusterConfigTest.config(home)[0]);
    String[][] instances = {{"node1", "racdb1"}, {"node2", "racdb2"}};
    // Both instances' upload URLs are expected to name node2's host.
    String host = ClusterUtil.getHostName("node2");

    assertEquals(0, TestHomes.runOn(home, ("-reconfig ports -cluster -silent -DB_UNIQUE_NAME racdb"
        + " -DBCONTROL_HTTP_PORT 5505 -AGENT_PORT 1835").split(" "))[0]);
    for (String[] inst : instances)
    {
      Properties emd = emd(home, inst[0], inst[1]);
      assertEquals("https://" + host + ":5505/em/upload", emd.getProperty("REPOSITORY_URL"));
      assertTrue(emd.getProperty("EMD_URL"), emd.getProperty("EMD_URL").contains(":1835/"));
      String web = TestHomes.read(ClusterConfigTest.oc4jDir(home, inst[0], inst[1]),
                                         "config/http-web-site.xml");
      // The new HTTP port 5505 must also reach each instance's OC4J web site file.
      assertTrue(web, web.contains("port=\"5505\""));
    }
    // the console runs on node1 after the configuration
    assertTrue(emd(home, "node1", "racdb1").containsKey("omsRecvDir"));
    assertFalse(emd(home, "node2", "racdb2").containsKey("omsRecvDir"));

    // Moves the console to node2; afterwards omsRecvDir must be found only in racdb2's properties.
    assertEquals(0, TestHomes.runOn(home, ("-reconfig dbcontrol -cluster -silent -DB_UNIQUE_NAME racdb"
        + " -EM_NODE node2 -EM_SID_LIST racdb1").split(" "))[0]);
    assertFalse(emd(home, "node1", "racdb1").containsKey("omsRecvDir"));
    assertTrue(emd(home, "node2", "racdb2").containsKey("omsRecvDir"));
    // Moving the console must leave each upload URL as the port change left it.
    for (String[] inst : instances)
    {
      assertEquals("https://" + host + ":5505/em/upload",
                   emd(home, inst[0], inst[1]).getProperty("REPOSITORY_URL"));
    }
  }
}
