package oracle.sysman.emcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Properties;

import oracle.sysman.emcp.exception.EMConfigException;

import org.junit.Test;

/**
 * J18: EMConfig's actions on a home with a configured console, each after clearState.
 */
public class EMConfigActionTest
{
  private static File configuredHome() throws IOException
  {
    File home = TestHomes.copyHome();
    System.setProperty("ORACLE_HOME", home.getPath());
    new EMConfig().clearState();
    String host = ParamsManager.getLocalHost();
    assertEquals(0, TestHomes.runOn(home, ("-config dbcontrol db -repos create -silent -SID orcl"
        + " -PORT 1521 -ORACLE_HOSTNAME " + host + " -SYS_PWD change_on_install -DBSNMP_PWD dbsnmp"
        + " -SYSMAN_PWD sysman1").split(" "))[0]);
    new EMConfig().clearState();
    return home;
  }

  private static Properties props(File file) throws IOException
  {
    Properties p = new Properties();
    try (FileReader in = new FileReader(file))
    {
      p.load(in);
    }
    return p;
  }

  private static String read(File file) throws IOException
  {
    return new String(Files.readAllBytes(file.toPath()));
  }

  @Test
  public void actionsChangeTheHome() throws Exception
  {
    File home = configuredHome();
    String oh = home.getPath();
    EMConfig em = new EMConfig();
    File stateDir = new File(home, ParamsManager.getLocalHost() + "_orcl");
    File console = new File(stateDir, "sysman/emd/console.state");
    assertTrue(console.isFile());

    EMConfig.stopDBControl(oh, "orcl");
    assertFalse(console.exists());

    em.clearState();
    ParamsManager.setParam("SYS_PWD", "change_on_install");
    ParamsManager.setParam("SYSMAN_PWD", "sysman1");
    EMConfig.startDBControl(oh, "orcl");
    assertEquals("running", props(console).getProperty("status"));

    em.clearState();
    Properties tz = new Properties();
    tz.setProperty("agentTZRegion", "Europe/Berlin");
    em.updateStateDirEMProps(oh, "sysman/config/emd.properties", "orcl", tz);
    assertEquals("Europe/Berlin", props(new File(stateDir, "sysman/config/emd.properties"))
                                    .getProperty("agentTZRegion"));

    em.clearState();
    Properties perl = new Properties();
    perl.setProperty("PERLBIN", "/usr/local/bin");
    em.updateEMProps(oh, "sysman/config/emca.properties", perl, false);
    assertEquals("/usr/local/bin", props(new File(home, "sysman/config/emca.properties"))
                                     .getProperty("PERLBIN"));

    // The listener moved from an older home into this one. The agent's targets are found through
    // the inventory.
    File old = new File(home.getParentFile(), "old_home");
    File targets = new File(stateDir, "sysman/emd/targets.xml");
    String before = read(targets);
    int lsnr = before.indexOf("TYPE=\"oracle_listener\"");
    Files.write(targets.toPath(), (before.substring(0, lsnr)
                                   + before.substring(lsnr).replace(oh, old.getPath())).getBytes());
    System.setProperty("oracle.installer.invPtrLoc", oh + "/oraInst.loc");
    em.clearState();
    EMConfig.migrateListener(oh, old.getPath(), "LISTENER", "LISTENER", false, null);
    String after = read(targets);
    assertFalse(after, after.contains(old.getPath()));
    assertTrue(after, after.contains("NAME=\"ListenerOraDir\" VALUE=\"" + oh + "/network/admin\""));

    // clearState drops the deconfig mode, so only the stop runs
    em.clearState();
    em.setDeleteDB("orcl");
    em.clearState();
    EMConfig.stopDBControl(oh, "orcl");
    assertTrue(stateDir.isDirectory());

    em.clearState();
    em.setDeleteDB("orcl");
    em.perform();
    assertFalse(stateDir.exists());
  }

  @Test
  public void startAndStopNeedTheSid() throws Exception
  {
    File home = configuredHome();
    File console = new File(home, ParamsManager.getLocalHost() + "_orcl/sysman/emd/console.state");
    for (boolean start : new boolean[] {true, false})
    {
      new EMConfig().clearState();
      try
      {
        if (start)
          EMConfig.startDBControl(home.getPath(), null);
        else
          EMConfig.stopDBControl(home.getPath(), null);
        fail();
      }
      catch (EMConfigException e)
      {
        assertTrue(e.getMessage(),
                   e.getMessage().startsWith("No value was set for the parameter SID."));
      }
      assertTrue(console.isFile());
    }
  }
}
