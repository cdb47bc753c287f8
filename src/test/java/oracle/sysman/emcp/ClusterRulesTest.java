/*
 * Tests cluster rules on a configured racdb. A console node and an added instance outside the
 * cluster must both be refused with a SEVERE message, leaving node1's console in place. An
 * instance that shares node1 with racdb1 gets no state dir of its own; it becomes a target of
 * racdb1's console. Adding it again must not duplicate that target.
 */
package oracle.sysman.emcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.logging.Level;

import oracle.sysman.emcp.util.ClusterUtil;

import org.junit.After;
import org.junit.Test;

/**
 * The rules the cluster jobs rest on: nodes outside the cluster are refused, and an
 * instance that shares its node with a console instance is that console's target.
 */
public class ClusterRulesTest
{
  private static final String TARGETS = ClusterConfigTest.TARGETS;

  @After
  public void noCluster()
  {
    new ClusterConfigTest().noCluster();
  }

  @Test
  public void nodesOutsideTheClusterAreRefused() throws Exception
  {
    List<String> severe = TestHomes.logMessages(Level.SEVERE);
    File home = TestHomes.copyHome();
    ClusterConfigTest.cluster("node1,node2", "racdb1:node1,racdb2:node2");
    assertEquals(0, ClusterConfigTest.config(home)[0]);
    // Clears the messages logged by the successful configuration, so that index 0 is the refusal.
    severe.clear();

    assertEquals(1, TestHomes.runOn(home, ("-reconfig dbcontrol -cluster -silent -DB_UNIQUE_NAME racdb"
        + " -EM_NODE node3").split(" "))[0]);
    assertEquals("Invalid value node3 for parameter EM_NODE", severe.get(0));

    severe.clear();
    assertEquals(1, TestHomes.runOn(home, ("-addInst db -silent -MODIFY_NODE node9 -MODIFY_SID racdb9"
        + " -DB_UNIQUE_NAME racdb -SYS_PWD change_on_install -SYSMAN_PWD sysman1").split(" "))[0]);
    assertEquals("Invalid node specified: node9", severe.get(0));

    // After both refusals, node1 must still hold its state dir, OC4J dir and the console's
    // omsRecvDir.
    assertTrue(ClusterConfigTest.stateDir(home, "node1", "racdb1").isDirectory());
    assertTrue(ClusterConfigTest.oc4jDir(home, "node1", "racdb1").isDirectory());
    assertTrue(TestHomes.read(ClusterConfigTest.stateDir(home, "node1", "racdb1"),
                                     "sysman/config/emd.properties").contains("\nomsRecvDir="));
  }

  @Test
  public void instanceBesideAConsoleInstanceIsItsTarget() throws Exception
  {
    File home = TestHomes.copyHome();
    Files.write(new File(home, "dbs/racdb3.properties").toPath(), "instance.of=racdb\n".getBytes());
    // racdb3 shares node1 with racdb1, so only racdb1 gets a console state dir on that node.
    ClusterConfigTest.cluster("node1,node2", "racdb1:node1,racdb3:node1,racdb2:node2");
    assertEquals(0, ClusterConfigTest.config(home)[0]);
    File sd1 = ClusterConfigTest.stateDir(home, "node1", "racdb1");
    String target = "<Target NAME=\"racdb_racdb3\" TYPE=\"oracle_database\">";
    assertTrue(TestHomes.read(sd1, TARGETS).contains(target));
    assertFalse(TestHomes.read(ClusterConfigTest.stateDir(home, "node2", "racdb2"), TARGETS)
                .contains(target));
    // racdb3 has no state dir of its own, on any node
    assertFalse(new File(home, ClusterUtil.getHostName("node1") + "_racdb3").exists());

    // adding it again replaces its target
    assertEquals(0, TestHomes.runOn(home, ("-addInst db -silent -DB_UNIQUE_NAME racdb -MODIFY_NODE node1"
        + " -MODIFY_SID racdb3 -SYS_PWD change_on_install -SYSMAN_PWD sysman1").split(" "))[0]);
    // The re-added instance replaces its target, so it still appears once in racdb1's targets.
    assertEquals(1, TestHomes.count(TestHomes.read(sd1, TARGETS), target));
  }
}
