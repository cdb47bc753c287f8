/*
 * Calls EMConfig's static and instance actions directly, in this JVM, on a home whose console is
 * configured. Parameters are shared through ParamsManager and wiped by clearState, so each action
 * is preceded by clearState, and passwords are set only after it. actionsChangeTheHome runs stop,
 * start, the property updates, listener migration and deconfig in that order on one home, each
 * step relying on the state the one before left.
 */
package oracle.sysman.emcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;

import oracle.sysman.emcp.exception.EMConfigException;
import oracle.sysman.emcp.util.EMCALogManager;

import org.junit.Test;

/**
 * EMConfig's actions on a home with a configured console, each after clearState.
 */
public class EMConfigActionTest
{
  /**
   * Points ORACLE_HOME at the copy and clears the parameters before and after configuring, so no
   * value set by configure leaks into a test.
   */
  private static File configuredHome() throws IOException
  {
    File home = TestHomes.copyHome();
    System.setProperty("ORACLE_HOME", home.getPath());
    new EMConfig().clearState();
    TestHomes.configure(home, ParamsManager.getLocalHost());
    new EMConfig().clearState();
    return home;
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

    // Stopping the console removes its console.state file.
    EMConfig.stopDBControl(oh, "orcl");
    assertFalse(console.exists());

    em.clearState();
    ParamsManager.setParam("SYS_PWD", "change_on_install");
    ParamsManager.setParam("SYSMAN_PWD", "sysman1");
    EMConfig.startDBControl(oh, "orcl");
    assertEquals("running", TestHomes.props(stateDir, "sysman/emd/console.state").getProperty("status"));

    em.clearState();
    // The log file and its current length are recorded so the check below can look only at text
    // written after this point.
    List<String> info = TestHomes.logMessages(Level.INFO);
    File previous = new File(EMCALogManager.getLogFile());
    long logged = previous.length();
    Properties tz = new Properties();
    tz.setProperty("agentTZRegion", "Europe/Berlin");
    em.updateStateDirEMProps(oh, "sysman/config/emd.properties", "orcl", tz);
    assertEquals("Europe/Berlin", TestHomes.props(stateDir, "sysman/config/emd.properties")
                                    .getProperty("agentTZRegion"));
    // a later operation in this JVM logs to the file that it names, too
    String named = info.get(0);
    assertTrue(named, named.startsWith("This operation is being logged at "));
    // 34 is the length of "This operation is being logged at "; the message's final character is
    // dropped as well.
    File log = new File(named.substring(34, named.length() - 1));
    String text = new String(Files.readAllBytes(log.toPath()));
    // If the message names the file that was open before, the search starts at that file's old
    // length; otherwise the whole file is searched.
    assertTrue(named, text.indexOf(named, log.equals(previous) ? (int)logged : 0) >= 0);

    em.clearState();
    Properties perl = new Properties();
    perl.setProperty("PERLBIN", "/usr/local/bin");
    em.updateEMProps(oh, "sysman/config/emca.properties", perl, false);
    assertEquals("/usr/local/bin", TestHomes.props(home, "sysman/config/emca.properties")
                                     .getProperty("PERLBIN"));

    // The listener moved from an older home into this one. The agent's targets are found through
    // the inventory.
    File old = new File(home.getParentFile(), "old_home");
    File targets = new File(stateDir, "sysman/emd/targets.xml");
    String before = TestHomes.read(stateDir, "sysman/emd/targets.xml");
    // Only text from the listener target onward has this home's path replaced with old_home, so
    // only the listener seems to live in the older home.
    int lsnr = before.indexOf("TYPE=\"oracle_listener\"");
    Files.write(targets.toPath(), (before.substring(0, lsnr)
                                   + before.substring(lsnr).replace(oh, old.getPath())).getBytes());
    System.setProperty("oracle.installer.invPtrLoc", oh + "/oraInst.loc");
    em.clearState();
    EMConfig.migrateListener(oh, old.getPath(), "LISTENER", "LISTENER", false, null);
    String after = TestHomes.read(stateDir, "sysman/emd/targets.xml");
    assertFalse(after, after.contains(old.getPath()));
    // After the migration, the listener's ListenerOraDir must point to this home's network/admin.
    assertTrue(after, after.contains("NAME=\"ListenerOraDir\" VALUE=\"" + oh + "/network/admin\""));

    // clearState drops the deconfig mode, so only the stop runs
    em.clearState();
    // setDeleteDB followed by clearState shows that clearState drops the deconfig mode.
    em.setDeleteDB("orcl");
    em.clearState();
    EMConfig.stopDBControl(oh, "orcl");
    assertTrue(stateDir.isDirectory());

    em.clearState();
    em.setDeleteDB("orcl");
    // With the deconfig mode still set, perform removes the whole state dir.
    em.perform();
    assertFalse(stateDir.exists());
  }

  @Test
  public void startAndStopNeedTheSid() throws Exception
  {
    File home = configuredHome();
    File console = new File(home, ParamsManager.getLocalHost() + "_orcl/sysman/emd/console.state");
    new EMConfig().clearState();
    try
    {
      EMConfig.startDBControl(home.getPath(), null);
      fail();
    }
    catch (EMConfigException e)
    {
      // A null SID is refused with this message, and console.state is left as it was.
      assertTrue(e.getMessage(), e.getMessage().startsWith("No value was set for the parameter SID."));
    }
    assertTrue(console.isFile());
  }
}
