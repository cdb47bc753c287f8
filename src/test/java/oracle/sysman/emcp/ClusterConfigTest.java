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
 * -config dbcontrol db -repos create -cluster and -deconfig dbcontrol db -repos drop -cluster
 * for the cluster database racdb of the stand-in home (racdb1 on node1, racdb2 on node2).
 */
public class ClusterConfigTest
{
  /**
   * Relative path of the targets file inside a state dir, shared by the other cluster tests.
   */
  static final String TARGETS = "sysman/emd/targets.xml";

  /** Switches the cluster stand-in on with these nodes and instances of racdb ("racdb1:node1,..."). */
  static void cluster(String nodes, String instances)
  {
    System.setProperty("oracle.ops.cluster.nodes", nodes);
    System.setProperty("oracle.ops.cluster.db.racdb", instances);
  }

  static Object[] config(File home)
  {
    // Creates the repository for racdb in cluster mode with cluster name crs; callers must set up
    // the cluster properties first.
    return TestHomes.runOn(home, ("-config dbcontrol db -repos create -cluster -silent -DB_UNIQUE_NAME"
        + " racdb -SERVICE_NAME racdb -CLUSTER_NAME crs -PORT 1521 -SYS_PWD change_on_install"
        + " -DBSNMP_PWD dbsnmp -SYSMAN_PWD sysman1").split(" "));
  }

  static File stateDir(File home, String node, String sid)
  {
    // State dirs are named host_SID, where the host is what ClusterUtil gives for the node name.
    return new File(home, ClusterUtil.getHostName(node) + "_" + sid);
  }

  static File oc4jDir(File home, String node, String sid)
  {
    return new File(home, "oc4j/j2ee/OC4J_DBConsole_" + ClusterUtil.getHostName(node) + "_" + sid);
  }

  /** True when the repository's mgmt_targets has a row for the target. */
  static boolean inRepository(File home, String target) throws Exception
  {
    // Each value of the database state is read as a row whose text starts with name|type|, so a
    // prefix match finds the target's row.
    for (Object row : TestHomes.dbState(home, "racdb").values())
    {
      if (((String)row).startsWith(target + "|oracle_database|"))
        return true;
    }
    return false;
  }

  @After
  public void noCluster()
  {
    // Clearing both properties keeps later tests from running against a cluster.
    System.clearProperty("oracle.ops.cluster.nodes");
    System.clearProperty("oracle.ops.cluster.db.racdb");
  }

  @Test
  public void configAndDeconfigCluster() throws Exception
  {
    File home = TestHomes.copyHome();
    // Snapshot taken before configuration, so that after the drop the whole database state can be
    // compared with it.
    Properties fixture = TestHomes.dbState(home, "racdb");
    cluster("node1,node2", "racdb1:node1,racdb2:node2");

    assertEquals(0, config(home)[0]);
    for (String[] inst : new String[][] {{"node1", "racdb1"}, {"node2", "racdb2"}})
    {
      assertTrue(oc4jDir(home, inst[0], inst[1]).isDirectory());
      String targets = TestHomes.read(stateDir(home, inst[0], inst[1]), TARGETS);
      assertTrue(targets, targets.contains("<Target NAME=\"crs\" TYPE=\"cluster\"/>"));
      assertTrue(targets, targets.contains("<Target NAME=\"racdb\" TYPE=\"rac_database\">"));
      assertTrue(targets, targets.contains("<Target NAME=\"racdb_" + inst[1] + "\" TYPE=\"oracle_database\">"));
      assertTrue(targets, targets.contains("<Property NAME=\"SID\" VALUE=\"" + inst[1] + "\"/>"));
      assertTrue(targets, targets.contains(
          "<MemberOf ASSOCIATION=\"cluster_member\" NAME=\"racdb\" TYPE=\"rac_database\"/>"));
      assertTrue(inRepository(home, "racdb_" + inst[1]));
    }
    // The repository owner account must be OPEN after creation.
    assertEquals("OPEN", TestHomes.dbState(home, "racdb").getProperty("user.SYSMAN.status"));

    Object[] deconfig = TestHomes.runOn(home, ("-deconfig dbcontrol db -repos drop -cluster -silent"
        + " -DB_UNIQUE_NAME racdb -PORT 1521 -SYS_PWD change_on_install -SYSMAN_PWD sysman1").split(" "));
    assertEquals(0, deconfig[0]);
    for (String[] inst : new String[][] {{"node1", "racdb1"}, {"node2", "racdb2"}})
    {
      assertFalse(stateDir(home, inst[0], inst[1]).exists());
      assertFalse(oc4jDir(home, inst[0], inst[1]).exists());
    }
    // Dropping the repository must return the database state to the snapshot exactly.
    assertEquals(fixture, TestHomes.dbState(home, "racdb"));
  }
}
