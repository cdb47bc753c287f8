package oracle.sysman.emcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Properties;

import oracle.sysman.emcp.util.MergeUtil;

import org.junit.Test;

/**
 * -upgrade db from an older home whose console is configured into this home, and the
 * merge rules of its properties files (MergeUtil).
 */
public class UpgradeTest
{
  private static String[] upgrade(File old, File home)
  {
    return new String[] {"-upgrade", "db", "-silent", "-SRC_OH", old.getPath(), "-SID", "orcl",
                         "-PORT", "1521", "-ORACLE_HOSTNAME", "dbhost", "-SYS_PWD",
                         "change_on_install"};
  }

  @Test
  public void upgradeCarriesConsoleIntoThisHome() throws Exception
  {
    File[] homes = TestHomes.olderAndThisHome("-DBCONTROL_HTTP_PORT", "5501", "-AGENT_PORT", "1831",
                                              "-RMI_PORT", "5521", "-JMS_PORT", "5541");
    File old = homes[0];
    File home = homes[1];
    // a setting made in the older home
    File oldEmd = new File(old, "dbhost_orcl/sysman/config/emd.properties");
    Files.write(oldEmd.toPath(), (TestHomes.read(old, "dbhost_orcl/sysman/config/emd.properties") + "UploadInterval=15\n").getBytes());

    Object[] r = TestHomes.runOn(home, upgrade(old, home));
    assertEquals(r[1].toString(), 0, r[0]);
    assertTrue((String)r[1], ((String)r[1]).contains("Enterprise Manager configuration completed successfully"));

    // this home's state dir and web tier dir, with the older home's ports and settings
    File sd = new File(home, "dbhost_orcl");
    Properties emd = MergeUtil.loadPropertiesFile(sd + "/sysman/config/emd.properties");
    assertEquals("https://dbhost:1831/emd/main/", emd.getProperty("EMD_URL"));
    assertEquals("15", emd.getProperty("UploadInterval"));
    assertEquals(sd + "/sysman/recv", emd.getProperty("omsRecvDir"));
    File oc4j = new File(home, "oc4j/j2ee/OC4J_DBConsole_dbhost_orcl/config");
    assertTrue(TestHomes.read(oc4j, "http-web-site.xml").contains("port=\"5501\""));
    assertTrue(TestHomes.read(oc4j, "rmi.xml").contains("port=\"5521\""));
    assertTrue(TestHomes.read(oc4j, "jms.xml").contains("port=\"5541\""));
    assertTrue(TestHomes.read(home, "install/portlist.ini").contains("(orcl) = 5501"));

    // the targets name this home, in this home's state dir and (through the inventory) in the
    // older home's one; the older console is stopped and this one runs
    String targets = TestHomes.read(sd, "sysman/emd/targets.xml");
    assertTrue(targets, targets.contains("<Target NAME=\"orcl\" TYPE=\"oracle_database\">"));
    assertTrue(targets, targets.contains("VALUE=\"" + home + "\""));
    assertFalse(targets, targets.contains("VALUE=\"" + old + "\""));
    String oldTargets = TestHomes.read(old, "dbhost_orcl/sysman/emd/targets.xml");
    assertTrue(oldTargets, oldTargets.contains("<Property NAME=\"OracleHome\" VALUE=\"" + home + "\"/>"));
    assertTrue(new File(sd, "sysman/emd/console.state").isFile());
    assertFalse(new File(old, "dbhost_orcl/sysman/emd/console.state").exists());
  }

  @Test
  public void upgradeRefusals() throws Exception
  {
    // an older home without a console
    File bare = TestHomes.copyHome();
    File home = TestHomes.copyHome();
    Object[] r = TestHomes.runOn(home, upgrade(bare, home));
    assertEquals(1, r[0]);
    assertTrue(TestHomes.lastLog().contains("EM is not configured for this database"));

    // a repository the database upgrade has not brought to this version: refused from the
    // version rows, and the older console keeps running
    File[] homes = TestHomes.olderAndThisHome();
    File state = new File(homes[1], "dbs/orcl.properties");
    Files.write(state.toPath(), TestHomes.read(homes[1], "dbs/orcl.properties").replace("sysman.mgmt_versions.2=DB|11.1.0.7.0",
                                                    "sysman.mgmt_versions.2=DB|10.2.0.4.0").getBytes());
    r = TestHomes.runOn(homes[1], upgrade(homes[0], homes[1]));
    assertEquals(1, r[0]);
    assertTrue(TestHomes.lastLog().contains("has not been upgraded to the current version: 11."));
    assertFalse(new File(homes[1], "dbhost_orcl").exists());
    assertTrue(new File(homes[0], "dbhost_orcl/sysman/emd/console.state").isFile());
  }

  /** Merges old and new (this home's) property files as the upgrade does, with an info file. */
  private static String merge(String oldText, String newText, String info) throws IOException
  {
    File dir = Files.createTempDirectory("merge").toFile();
    File oldFile = new File(dir, "old.properties");
    File newFile = new File(dir, "emd.properties");
    Files.write(oldFile.toPath(), oldText.getBytes());
    Files.write(newFile.toPath(), newText.getBytes());
    String infoPath = "";
    if (info != null)
    {
      infoPath = dir + "/emca.properties";
      Files.write(new File(infoPath).toPath(), info.getBytes());
    }
    assertTrue(MergeUtil.mergeFiles(oldFile.getPath(), newFile.getPath(), "emd.properties", infoPath,
                                    newFile.getPath()));
    assertEquals(newText, TestHomes.read(dir, "emd.properties.ver102"));
    return TestHomes.read(dir, "emd.properties");
  }

  @Test
  public void mergeKeepsBothFilesKeysWithTheOlderValues() throws Exception
  {
    // no info: a key of either file stays (the older value wins for one in both), in this
    // file's layout; a commented line of this file takes a merged value; older-only keys
    // are appended
    String out = merge("a=old\nb=1\n#c=x\nd=9\n", "# head\na=new\nc=2\n#d=\ne=5\n", null);
    assertEquals("# head\na=old\nc=2\nd=9\ne=5\nb=1\n", out);
  }

  @Test
  public void mergeTakesThisHomesValueForNewAndChangedKeys() throws Exception
  {
    String info = "emd.properties.new=n,gone\nemd.properties.changed=c\n";
    String out = merge("n=old\nc=old\nk=old\ngone=old\n", "n=new\nc=new\nk=new\n", info);
    assertEquals("n=new\nc=new\nk=old\n", out);
  }
}
