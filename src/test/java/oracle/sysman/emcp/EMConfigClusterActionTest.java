/*
 * Configures the cluster database racdb across node1 and node2, then drives EMConfig's cluster
 * actions in order on the same home: stop, start, a property update, then adding and removing a
 * third instance. Each step is checked in every node's state dir. passwords() clears the shared
 * parameters and sets the two passwords, so it must come right before each start or node change.
 */
package oracle.sysman.emcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.After;
import org.junit.Test;

/**
 * Cluster forms: EMConfig's actions on the cluster database racdb (racdb1 on node1, racdb2
 * on node2) with a configured console.
 */
public class EMConfigClusterActionTest
{
  @After
  public void noCluster()
  {
    new ClusterConfigTest().noCluster();
  }

  /**
   * clearState runs first because it would otherwise wipe the passwords set below.
   */
  private static void passwords()
  {
    new EMConfig().clearState();
    ParamsManager.setParam("SYS_PWD", "change_on_install");
    ParamsManager.setParam("SYSMAN_PWD", "sysman1");
  }

  @Test
  public void clusterActionsChangeTheHome() throws Exception
  {
    File home = TestHomes.copyHome();
    String oh = home.getPath();
    ClusterConfigTest.cluster("node1,node2", "racdb1:node1,racdb2:node2");
    assertEquals(0, ClusterConfigTest.config(home)[0]);
    File[] stateDirs = {ClusterConfigTest.stateDir(home, "node1", "racdb1"),
                        ClusterConfigTest.stateDir(home, "node2", "racdb2")};

    new EMConfig().clearState();
    // One stop call covers every instance, so console.state must be gone in both state dirs.
    EMConfig.stopRACDBControl(oh, "racdb");
    for (File sd : stateDirs)
      assertFalse(new File(sd, "sysman/emd/console.state").exists());

    passwords();
    EMConfig.startRACDBControl(oh, "racdb");
    for (File sd : stateDirs)
      assertTrue(TestHomes.read(sd, "sysman/emd/console.state").contains("status=running"));

    new EMConfig().clearState();
    Properties tz = new Properties();
    tz.setProperty("agentTZRegion", "Asia/Tokyo");
    new EMConfig().updateStateDirEMPropsCluster(oh, "sysman/config/emd.properties", "racdb", tz);
    for (File sd : stateDirs)
      assertTrue(TestHomes.read(sd, "sysman/config/emd.properties")
                 .contains("\nagentTZRegion=Asia/Tokyo\n"));

    // setAddNode and setDeleteNode take the database's unique name, the instance and its node
    Files.write(new File(home, "dbs/racdb3.properties").toPath(), "instance.of=racdb\n".getBytes());
    ClusterConfigTest.cluster("node1,node2,node3", "racdb1:node1,racdb2:node2,racdb3:node3");
    File sd3 = ClusterConfigTest.stateDir(home, "node3", "racdb3");
    passwords();
    EMConfig em = new EMConfig();
    em.setAddNode("racdb", "racdb3", "node3");
    em.perform();
    // Adding the node builds racdb3's state dir on node3, including its targets.xml.
    assertTrue(new File(sd3, "sysman/emd/targets.xml").isFile());
    passwords();
    em.setDeleteNode("racdb", "racdb3", "node3");
    em.perform();
    // Deleting the node removes that state dir entirely.
    assertFalse(sd3.exists());
  }
}
