/*
 * Checks three rules of configuring a console for the database orcl: port choice, template filling
 * and password checks. Each test runs the command line on a fresh copy of the home through
 * TestHomes.runOn, then inspects the files it wrote with ConfigDbControlTest.assertConfigured. The
 * port test runs three configurations in one home in order, because the second and third runs are
 * judged against the ports the first one recorded. The password test takes the database state and
 * the home's top-level listing before any run, so each refused run must leave both exactly as they
 * were.
 */
package oracle.sysman.emcp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Level;


import org.junit.Test;

/**
 * The rules -config dbcontrol db rests on: how the console's ports are chosen, how the
 * property templates are filled, and how the passwords are checked.
 */
public class ConfigDbControlRulesTest
{
  /**
   * Builds the argument words: the job, -silent, the host, the shared database parameters, then
   * any extra words. For example, args("-config dbcontrol db", "hosta") gives -config, dbcontrol,
   * db, -silent, -ORACLE_HOSTNAME, hosta, -SID, orcl and so on. Splitting on a single space means
   * a job string with doubled spaces would yield empty words.
   */
  private static String[] args(String job, String host, String... more)
  {
    return TestHomes.concat((job + " -silent -ORACLE_HOSTNAME " + host + " " + ConfigDbControlTest.DB).split(" "),
                            more);
  }

  @Test
  public void givenPortIsUsedKeptByASecondRunAndAvoidedByAnotherConsole() throws Exception
  {
    File home = TestHomes.copyHome();
    // The first run creates the repository and asks for HTTP port 5510; element 0 of runOn's
    // result is the exit status.
    assertEquals(0, TestHomes.runOn(home, args("-config dbcontrol db -repos create", "hosta",
                                               "-DBCONTROL_HTTP_PORT", "5510"))[0]);
    // The returned array is {http, agent, rmi, jms}, so ports[0] must be the requested port.
    String[] ports = ConfigDbControlTest.assertConfigured(home, "hosta");
    assertEquals("5510", ports[0]);

    // the same console configured again keeps its ports
    assertEquals(0, TestHomes.runOn(home, args("-config dbcontrol db", "hosta"))[0]);
    // The whole array is compared, so the agent, RMI and JMS ports must survive a rerun too, not
    // only the HTTP port that was asked for.
    assertArrayEquals(ports, ConfigDbControlTest.assertConfigured(home, "hosta"));

    // another console in the home takes none of them
    assertEquals(0, TestHomes.runOn(home, args("-config dbcontrol db", "hostb"))[0]);
    List<String> other = Arrays.asList(ConfigDbControlTest.assertConfigured(home, "hostb"));
    // Fails if any of hosta's four ports appears among hostb's; the message prints hostb's ports.
    assertTrue(other.toString(), Collections.disjoint(Arrays.asList(ports), other));
  }

  @Test
  public void templatesAreFilledInTheStateDirAndTheHomeFilesAreKept() throws Exception
  {
    File home = TestHomes.copyHome();
    // The home-level file gets an extra key and a different EMD_URL; its exact text is compared
    // after the run.
    String homeEmd = "EMD_URL=http://other:1831/emd/main/\ncustom_key=1\n";
    Files.write(new File(home, "sysman/config/emd.properties").toPath(), homeEmd.getBytes());
    assertEquals(0, TestHomes.runOn(home, args("-config dbcontrol db -repos create", "dbhost",
                                               "-EMAIL_ADDRESS", "dba@example.com",
                                               "-MAIL_SERVER_NAME", "smtp.example.com"))[0]);
    ConfigDbControlTest.assertConfigured(home, "dbhost");

    // the state dir is filled from the templates, with the e-mail settings
    Properties emd = TestHomes.props(home, "dbhost_orcl/sysman/config/emd.properties");
    // A missing custom_key shows the state dir's file was built from the template and not copied
    // from the home's own file.
    assertEquals(null, emd.getProperty("custom_key"));
    assertEquals("dba@example.com", emd.getProperty("emd_email_address"));
    assertEquals("smtp.example.com", emd.getProperty("emd_email_gateway"));
    // omsRecvDir must be the absolute receive directory inside this console's state dir.
    assertEquals(new File(home, "dbhost_orcl/sysman/recv").getPath(), emd.getProperty("omsRecvDir"));
    Properties emoms = TestHomes.props(home, "dbhost_orcl/sysman/config/emoms.properties");
    assertEquals("dbhost", emoms.getProperty("oracle.sysman.emSDK.svlt.ConsoleServerHost"));
    assertEquals("sysman1", emoms.getProperty("oracle.sysman.eml.mntr.emdRepPwd"));
    Properties db = TestHomes.dbState(home, "orcl");
    // Notification settings are stored as numbered NAME|value rows, the address at 1 and the mail
    // server at 2.
    assertEquals("EMAIL_ADDRESS|dba@example.com", db.getProperty("sysman.mgmt_notify_settings.1"));
    assertEquals("MAIL_SERVER_NAME|smtp.example.com", db.getProperty("sysman.mgmt_notify_settings.2"));

    // the home's own files are as before the run: kept when there, absent when not
    assertEquals(homeEmd, TestHomes.read(home, "sysman/config/emd.properties"));
    // The home had no emoms.properties before the run, and the run must not create one there.
    assertFalse(new File(home, "sysman/config/emoms.properties").exists());
  }

  @Test(timeout = 120000)
  public void wrongPasswordsAndMissingSidAreRefusedAndTheInterviewAsksAgain() throws Exception
  {
    // The list is taken before the runs, so its last element is the most recent SEVERE message.
    List<String> severe = TestHomes.logMessages(Level.SEVERE);
    File home = TestHomes.copyHome();
    Properties fixture = TestHomes.dbState(home, "orcl");
    // A TreeSet makes the listing comparison independent of the order File.list returns.
    Set<String> files = new TreeSet<String>(Arrays.asList(home.list()));

    String[] wrongSys = args("-config dbcontrol db -repos create", "dbhost", "-SYS_PWD", "wrong");
    String[] wrongDbsnmp = args("-config dbcontrol db -repos create", "dbhost", "-DBSNMP_PWD", "wrong");
    List<String> noSid = new ArrayList<String>(Arrays.asList(args("-config dbcontrol db -repos create",
                                                                   "dbhost")));
    // Removes "-SID" and the value after it (two words), so the run has no SID at all.
    noSid.subList(noSid.indexOf("-SID"), noSid.indexOf("-SID") + 2).clear();
    for (String[] a : new String[][] {wrongSys, wrongDbsnmp, noSid.toArray(new String[0])})
    {
      // Each case must exit with 1, and even the missing SID must end with the same invalid-login
      // message as the wrong passwords.
      assertEquals(Arrays.toString(a), 1, TestHomes.runOn(home, a)[0]);
      assertTrue(Arrays.toString(a) + severe,
                 severe.get(severe.size() - 1).startsWith("Invalid user name/password."));
      // A refused run must leave the database state file unchanged.
      assertEquals(fixture, TestHomes.dbState(home, "orcl"));
      Set<String> now = new TreeSet<String>(Arrays.asList(home.list()));
      // cfgtoollogs is dropped from the comparison because the runs may create that log directory;
      // every other top-level name must stay the same.
      now.remove("cfgtoollogs");
      assertEquals(files, now);
    }

    // the interview asks again for a wrong password; a locked and expired DBSNMP is opened with
    // the password given
    Files.write(new File(home, "dbs/orcl.properties").toPath(),
                TestHomes.read(home, "dbs/orcl.properties")
                .replace("user.DBSNMP.status=OPEN", "user.DBSNMP.status=EXPIRED & LOCKED").getBytes());
    // The answers are, in order: SID, port, a wrong SYS password, the retry, the DBSNMP and SYSMAN
    // passwords, two blank optional e-mail answers, and y to confirm.
    Object[] r = ConfigDbControlTest.runWithInput(home,
                                                  "orcl\n1521\nwrong\nchange_on_install\ndbsnmp\nsysman1\n\n\ny\n",
                                                  "-config", "dbcontrol", "db", "-repos", "create",
                                                  "-ORACLE_HOSTNAME", "dbhost");
    String out = (String)r[1];
    assertEquals(out, 0, r[0]);
    assertTrue(out, out.contains("Invalid user name/password."));
    // The DBSNMP account was set to EXPIRED & LOCKED before the run, so OPEN here shows the run
    // unlocked it.
    assertEquals("OPEN", TestHomes.dbState(home, "orcl").getProperty("user.DBSNMP.status"));
    ConfigDbControlTest.assertConfigured(home, "dbhost");
  }
}
