/*
 * Exercises -addInst and -deleteInst for an instance on a third node, once for a database instance
 * and once for an ASM instance. Each test copies the home, switches on a two-node cluster through
 * system properties and runs the first configuration. It then grows the cluster to node3, adds the
 * instance and deletes it again. The checks cover what appears and disappears for node3, and show
 * that the files of the first two instances stay as they were.
 */
package oracle.sysman.emcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import oracle.sysman.emcp.util.ClusterUtil;

import org.junit.After;
import org.junit.Test;

/**
 * -addInst db|asm and -deleteInst db|asm for an instance on a third node that joins the
 * two-node cluster.
 */
public class AddDeleteInstTest
{
  private static final String TARGETS = ClusterConfigTest.TARGETS;

  @After
  public void noCluster()
  {
    // Reuses the cluster cleanup for the node and racdb properties, then drops the ASM and
    // inventory properties, because system properties outlive a test in the same JVM.
    new ClusterConfigTest().noCluster();
    System.clearProperty("oracle.ops.cluster.asm");
    System.clearProperty("oracle.installer.invPtrLoc");
  }

  @Test
  public void addAndDeleteDbInstance() throws Exception
  {
    File home = TestHomes.copyHome();
    ClusterConfigTest.cluster("node1,node2", "racdb1:node1,racdb2:node2");
    assertEquals(0, ClusterConfigTest.config(home)[0]);
    File sd1 = ClusterConfigTest.stateDir(home, "node1", "racdb1");
    File sd2 = ClusterConfigTest.stateDir(home, "node2", "racdb2");
    // Snapshots of the first two instances' targets, so that later equality checks prove the add
    // and delete jobs never touched them.
    String targets1 = TestHomes.read(sd1, TARGETS);
    String targets2 = TestHomes.read(sd2, TARGETS);

    Files.write(new File(home, "dbs/racdb3.properties").toPath(), "instance.of=racdb\n".getBytes());
    ClusterConfigTest.cluster("node1,node2,node3", "racdb1:node1,racdb2:node2,racdb3:node3");
    // The leading space lets the same tail follow both "-addInst db" and "-deleteInst db" and
    // still split into separate tokens.
    String inst = " -silent -DB_UNIQUE_NAME racdb -MODIFY_NODE node3 -MODIFY_SID racdb3"
      + " -SYS_PWD change_on_install -SYSMAN_PWD sysman1";
    assertEquals(0, TestHomes.runOn(home, ("-addInst db" + inst).split(" "))[0]);
    File sd3 = ClusterConfigTest.stateDir(home, "node3", "racdb3");
    File oc4j3 = ClusterConfigTest.oc4jDir(home, "node3", "racdb3");
    assertTrue(oc4j3.isDirectory());
    String targets3 = TestHomes.read(sd3, TARGETS);
    assertTrue(targets3, targets3.contains("<Target NAME=\"racdb_racdb3\" TYPE=\"oracle_database\">"));
    assertTrue(ClusterConfigTest.inRepository(home, "racdb_racdb3"));
    assertEquals(targets1, TestHomes.read(sd1, TARGETS));
    assertEquals(targets2, TestHomes.read(sd2, TARGETS));

    // Deletion must remove node3's state dir, console dir and repository row, while node1's
    // targets and node2's console survive.
    assertEquals(0, TestHomes.runOn(home, ("-deleteInst db" + inst).split(" "))[0]);
    assertFalse(sd3.exists());
    assertFalse(oc4j3.exists());
    assertFalse(ClusterConfigTest.inRepository(home, "racdb_racdb3"));
    assertEquals(targets1, TestHomes.read(sd1, TARGETS));
    assertTrue(ClusterConfigTest.oc4jDir(home, "node2", "racdb2").isDirectory());
  }

  @Test
  public void addAndDeleteAsmInstance() throws Exception
  {
    File home = TestHomes.copyHome();
    File agent = TestHomes.copyAgentHome(home);
    // the central agent of the ASM instances is found through the inventory
    TestHomes.addToInventory(home, "agent", agent, 2);
    ClusterConfigTest.cluster("node1,node2", "racdb1:node1,racdb2:node2");
    // The ASM instances of the cluster are given through this property, alongside the node list.
    System.setProperty("oracle.ops.cluster.asm", "+ASM1:node1,+ASM2:node2");
    assertEquals(0, TestHomes.runOn(home, ("-config centralAgent asm -cluster -silent -ASM_OH " + home
        + " -ASM_PORT 1521 -ASM_USER_ROLE SYSDBA -ASM_USER_NAME SYS -ASM_USER_PWD asm_pwd"
        + " -CENTRAL_AGT_HOME " + agent).split(" "))[0]);
    String before = TestHomes.read(agent, TARGETS);

    Files.write(new File(home, "dbs/+ASM3.properties").toPath(), "instance.of=+ASM\n".getBytes());
    // Only the node list grows for racdb; the third ASM instance is added through the ASM property
    // on the next line.
    ClusterConfigTest.cluster("node1,node2,node3", "racdb1:node1,racdb2:node2");
    System.setProperty("oracle.ops.cluster.asm", "+ASM1:node1,+ASM2:node2,+ASM3:node3");
    assertEquals(0, TestHomes.runOn(home, "-addInst", "asm", "-silent", "-MODIFY_NODE", "node3",
                                    "-MODIFY_SID", "+ASM3", "-ASM_USER_PWD", "asm_pwd")[0]);
    String added = TestHomes.read(agent, TARGETS);
    // The ASM target name joins the SID and node3's host name with an underscore, for example
    // +ASM3_ followed by the host that ClusterUtil gives for node3.
    assertTrue(added, added.contains("<Target NAME=\"+ASM3_" + ClusterUtil.getHostName("node3")
                                     + "\" TYPE=\"osm_instance\">"));
    File sd3 = ClusterConfigTest.stateDir(home, "node3", "+ASM3");
    assertTrue(TestHomes.read(agent, "sysman/emd/registered_homes.lst").contains(home + "|" + sd3));

    assertEquals(0, TestHomes.runOn(home, "-deleteInst", "asm", "-silent", "-MODIFY_NODE", "node3",
                                    "-MODIFY_SID", "+ASM3")[0]);
    // The delete job must return the agent's targets to exactly what the first configuration left.
    assertEquals(before, TestHomes.read(agent, TARGETS));
    assertFalse(sd3.exists());
    assertTrue(ClusterConfigTest.stateDir(home, "node2", "+ASM2").isDirectory());
  }
}
