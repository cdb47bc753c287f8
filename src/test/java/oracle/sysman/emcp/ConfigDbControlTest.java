/*
 * Runs a configuration that creates the repository in three ways: silent, answering the interview
 * on standard input, and from a response file. It also holds the helpers the other tests use.
 * assertConfigured is the shared check. It reads the ports from the web tier's XML files, then
 * checks them against the state dir's property files, targets.xml, the database state,
 * console.state, portlist.ini and readme.txt, and returns the ports so callers can compare them
 * across runs. runWithInput swaps System.in for the given text and puts the old stream back
 * afterwards. The end-of-input case runs the assistant in a separate JVM whose standard input is
 * empty.
 */
package oracle.sysman.emcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * -config dbcontrol db -repos create on a fresh copy of the stand-in home, silent, through
 * the interview on standard input, and with -respFile.
 */
public class ConfigDbControlTest
{
  /**
   * These are the database parameters every silent run here uses; the words are joined by single
   * spaces because callers split on " ".
   */
  static final String DB = "-SID orcl -PORT 1521 -SYS_PWD change_on_install -DBSNMP_PWD dbsnmp"
                           + " -SYSMAN_PWD sysman1";

  /** The attribute of the first element of that name in an XML file of the home. */
  static String attr(File home, String path, String element, String name) throws IOException
  {
    // Matches the opening tag, then whitespace, then the fewest non-'>' characters up to the
    // attribute name at a word boundary, and captures the quoted value. For example, <web-site
    // host="h" port="5500"> with name port yields 5500. Because [^>] cannot cross a '>', a match
    // never spans two tags.
    Matcher m = Pattern.compile("<" + element + "\\s[^>]*?\\b" + name + "=\"([^\"]*)\"")
                       .matcher(TestHomes.read(home, path));
    // Returns null when no tag of that name carries the attribute.
    return m.find() ? m.group(1) : null;
  }

  /** The targets of a targets.xml as "TYPE:NAME". */
  static Set<String> targets(File home, String path) throws Exception
  {
    // getElementsByTagName collects every Target element at any depth, in document order.
    NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                      .parse(new File(home, path)).getElementsByTagName("Target");
    Set<String> names = new HashSet<String>();
    for (int i = 0; i < list.getLength(); i++)
    {
      Element e = (Element)list.item(i);
      // Because the pairs go into a set, duplicate targets collapse to one entry.
      names.add(e.getAttribute("TYPE") + ":" + e.getAttribute("NAME"));
    }
    return names;
  }

  /** Runs the command line with the given standard input. */
  static Object[] runWithInput(File home, String input, String... args)
  {
    // The current standard input is saved so the finally block can restore it.
    InputStream in = System.in;
    System.setIn(new ByteArrayInputStream(input.getBytes()));
    // resetInputStream follows each System.setIn, both here and in finally.
    EMConfigAssistant.resetInputStream();
    try
    {
      // The result is used as [0] exit status and [1] printed output.
      return TestHomes.runOn(home, args);
    }
    finally
    {
      System.setIn(in);
      EMConfigAssistant.resetInputStream();
    }
  }

  /**
   * Checks what -config dbcontrol db wrote for SID orcl on a host: the state dir's properties
   * and targets, the web tier's ports, the repository in the database state, the running
   * console, portlist.ini and readme.txt. Returns the ports {http, agent, rmi, jms}.
   */
  static String[] assertConfigured(File home, String host) throws Exception
  {
    // The state dir is <host>_orcl and the web tier's config dir is OC4J_DBConsole_<host>_orcl, so
    // two hosts in one home never share either.
    String sd = host + "_orcl/sysman/";
    String oc = "oc4j/j2ee/OC4J_DBConsole_" + host + "_orcl/config/";
    String http = attr(home, oc + "http-web-site.xml", "web-site", "port");
    String rmi = attr(home, oc + "rmi.xml", "rmi-server", "port");
    String jms = attr(home, oc + "jms.xml", "jms-server", "port");
    // The RMI server's plain and SSL ports must be the same number.
    assertEquals(rmi, attr(home, oc + "rmi.xml", "rmi-server", "ssl-port"));

    for (String f : new String[] {"config/emd.properties", "config/emoms.properties"})
    {
      // A leftover %NAME% token would mean a template placeholder was not replaced.
      assertFalse(f, Pattern.compile("%[A-Z_]+%").matcher(TestHomes.read(home, sd + f)).find());
    }
    Properties emoms = TestHomes.props(home, sd + "config/emoms.properties");
    assertEquals(http, emoms.getProperty("oracle.sysman.emSDK.svlt.ConsoleServerPort"));
    // The repository connect descriptor must use the configured host, port 1521 and service orcl.
    assertEquals("(DESCRIPTION=(ADDRESS_LIST=(ADDRESS=(PROTOCOL=TCP)(HOST=" + host + ")(PORT=1521)))"
                 + "(CONNECT_DATA=(SERVICE_NAME=orcl)))",
                 emoms.getProperty("oracle.sysman.eml.mntr.emdRepConnectDescriptor"));
    Properties emd = TestHomes.props(home, sd + "config/emd.properties");
    // Uploads go over https to the console's HTTP port.
    assertEquals("https://" + host + ":" + http + "/em/upload", emd.getProperty("REPOSITORY_URL"));
    Matcher emdUrl = Pattern.compile("https?://" + host + ":(\\d+)/emd/main/")
                            .matcher(emd.getProperty("EMD_URL"));
    assertTrue(emd.getProperty("EMD_URL"), emdUrl.matches());
    String agent = emdUrl.group(1);
    String[] ports = {http, agent, rmi, jms};
    // A set of size 4 proves the four ports are pairwise distinct.
    assertEquals(4, new HashSet<String>(Arrays.asList(ports)).size());

    Set<String> targets = targets(home, sd + "emd/targets.xml");
    assertTrue(targets.toString(), targets.contains("host:" + host));
    assertTrue(targets.toString(), targets.contains("oracle_database:orcl"));
    // The listener target is named LISTENER_ followed by the host.
    assertTrue(targets.toString(), targets.contains("oracle_listener:LISTENER_" + host));

    Properties db = TestHomes.dbState(home, "orcl");
    assertEquals("OPEN", db.getProperty("user.SYSMAN.status"));
    assertEquals("OPEN", db.getProperty("user.MGMT_VIEW.status"));

    assertEquals("running", TestHomes.props(home, sd + "emd/console.state").getProperty("status"));

    String portlist = TestHomes.read(home, "install/portlist.ini");
    assertTrue(portlist, portlist.contains("Enterprise Manager Console HTTP Port (orcl) = " + http));
    assertTrue(portlist, portlist.contains("Enterprise Manager Agent Port (orcl) = " + agent));
    String readme = TestHomes.read(home, "install/readme.txt");
    // The readme must begin with exactly these two lines, the console URL being https on the HTTP
    // port followed by /em.
    assertTrue(readme, readme.startsWith("Enterprise Manager Database Control URL - (orcl) :\n"
                                         + "https://" + host + ":" + http + "/em\n"));
    return ports;
  }

  @Test
  public void silentCreate() throws Exception
  {
    File home = TestHomes.copyHome();
    Object[] r = TestHomes.runOn(home, ("-config dbcontrol db -repos create -silent"
                                        + " -ORACLE_HOSTNAME dbhost " + DB).split(" "));
    assertEquals((String)r[1], 0, r[0]);
    // The exit status alone is not enough; the success message must appear in the output too.
    assertTrue((String)r[1], ((String)r[1]).contains("Enterprise Manager configuration completed successfully"));
    assertConfigured(home, "dbhost");
    // The SYSMAN account must be created with the password given on the command line.
    assertEquals("sysman1", TestHomes.dbState(home, "orcl").getProperty("user.SYSMAN.password"));
  }

  @Test(timeout = 120000)
  public void interviewAndResponseFile() throws Exception
  {
    // the interview: SID, port, passwords, the two optional e-mail questions, the confirmation
    File home = TestHomes.copyHome();
    // The answers are SID, port, the SYS, DBSNMP and SYSMAN passwords, two blank optional e-mail
    // answers, and y for the confirmation.
    Object[] r = runWithInput(home, "orcl\n1521\nchange_on_install\ndbsnmp\nsysman1\n\n\ny\n",
                              "-config", "dbcontrol", "db", "-repos", "create", "-ORACLE_HOSTNAME", "dbhost");
    String out = (String)r[1];
    assertEquals(out, 0, r[0]);
    assertTrue(out, out.contains("Database SID: "));
    // The summary shows each value after a dotted leader before asking to continue.
    assertTrue(out, out.contains("Database SID ................ orcl"));
    // The prompt must be followed directly by the success message, so nothing else is printed in
    // between.
    assertTrue(out, out.contains("Do you wish to continue? [yes(Y)/no(N)]: "
                                 + "Enterprise Manager configuration completed successfully"));
    assertConfigured(home, "dbhost");

    // a response file gives the values; only the optional questions are left, and no confirmation
    home = TestHomes.copyHome();
    // The response file is written beside the home, not inside it.
    File resp = new File(home.getParentFile(), "emca.rsp");
    Files.write(resp.toPath(), ("SID=orcl\nPORT=1521\nORACLE_HOSTNAME=rsphost\nSYS_PWD=change_on_install\n"
                                + "DBSNMP_PWD=dbsnmp\nSYSMAN_PWD=sysman1\n").getBytes());
    // Only two blank lines are supplied, for the optional e-mail questions; a confirmation
    // question here would read past the end of the input.
    r = runWithInput(home, "\n\n", "-config", "dbcontrol", "db", "-repos", "create",
                     "-respFile", resp.getPath());
    out = (String)r[1];
    assertEquals(out, 0, r[0]);
    assertFalse(out, out.contains("Do you wish to continue?"));
    // The host comes only from the response file, so rsphost must appear in every checked path and
    // URL.
    assertConfigured(home, "rsphost");
  }

  @Test(timeout = 120000)
  public void interviewEndsWhenInputEnds() throws Exception
  {
    // a required question whose input has ended stops the program with status 1
    File home = TestHomes.copyHome();
    File err = new File(home.getParentFile(), "err.txt");
    // A child JVM with the same class path and ORACLE_HOME reads standard input from /dev/null, so
    // its first required question sees end of input at once. Its output is discarded and its error
    // stream goes to err.txt.
    Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                                   System.getProperty("java.class.path"), "-DORACLE_HOME=" + home,
                                   EMConfigAssistant.class.getName(), "-config", "dbcontrol", "db")
      .redirectInput(new File("/dev/null")).redirectOutput(ProcessBuilder.Redirect.DISCARD)
      .redirectError(err).start();
    // Waits at most 60 seconds; destroyForcibly then kills a process that is still running and has
    // no effect on one that has ended.
    boolean ended = p.waitFor(60, TimeUnit.SECONDS);
    p.destroyForcibly();
    assertTrue("the interview did not end", ended);
    // An interview that never ended is reported by the assertion above before exitValue is read.
    assertEquals(1, p.exitValue());
    assertTrue(TestHomes.read(home.getParentFile(), "err.txt").contains("Error reading the input"));
  }
}
