package oracle.sysman.emcp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.stream.Stream;

import oracle.sysman.emcp.util.EMCALogManager;

/**
 * Test helpers: a fresh copy of the stand-in ORACLE_HOME, and a run of the command line
 * that captures what it prints.
 */
public class TestHomes
{
  /** Copies stubs/oracle_home into a new temporary folder, keeping file modes. */
  public static File copyHome() throws IOException
  {
    return copy("stubs/oracle_home", Files.createTempDirectory("emca").resolve("oh"));
  }

  /** Copies stubs/agent_home, the stand-in central agent home, to "agent" beside a home copy. */
  public static File copyAgentHome(File home) throws IOException
  {
    return copy("stubs/agent_home", home.toPath().resolveSibling("agent"));
  }

  private static File copy(String from, Path dest) throws IOException
  {
    Path src = new File(from).toPath();
    try (Stream<Path> paths = Files.walk(src))
    {
      for (Path p : (Iterable<Path>)paths::iterator)
      {
        Files.copy(p, dest.resolve(src.relativize(p).toString()), StandardCopyOption.COPY_ATTRIBUTES);
      }
    }
    return dest.toFile();
  }

  /**
   * Configures a home by -config dbcontrol db -repos create for SID orcl on the host, with the
   * given further words, and checks that the run made the console's state dir.
   */
  public static File configure(File home, String host, String... more) throws IOException
  {
    String[] words = ("-config dbcontrol db -repos create -silent -ORACLE_HOSTNAME " + host + " "
                      + ConfigDbControlTest.DB).split(" ");
    Object[] r = runOn(home, concat(words, more));
    if (!Integer.valueOf(0).equals(r[0]) || !new File(home, host + "_orcl").isDirectory())
    {
      throw new IllegalStateException("-config dbcontrol db failed: " + r[1]);
    }
    return home;
  }

  /** The words of a followed by those of b. */
  public static String[] concat(String[] a, String... b)
  {
    String[] all = Arrays.copyOf(a, a.length + b.length);
    System.arraycopy(b, 0, all, a.length, b.length);
    return all;
  }

  /** A file of a folder as text; "" when there is no such file. */
  public static String read(File dir, String path) throws IOException
  {
    File f = new File(dir, path);
    return f.isFile() ? new String(Files.readAllBytes(f.toPath())) : "";
  }

  /** A properties file of a folder. */
  public static Properties props(File dir, String path) throws IOException
  {
    Properties p = new Properties();
    try (Reader in = Files.newBufferedReader(new File(dir, path).toPath()))
    {
      p.load(in);
    }
    return p;
  }

  /** How often part stands in text. */
  public static int count(String text, String part)
  {
    return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
  }

  /** The log file that the last run named. */
  public static String lastLog() throws IOException
  {
    return new String(Files.readAllBytes(new File(EMCALogManager.getLogFile()).toPath()));
  }

  /** Lists another home in a home's inventory, which the property oracle.installer.invPtrLoc then names. */
  public static void addToInventory(File home, String name, File other, int idx) throws IOException
  {
    File inventory = new File(home, "oraInventory/ContentsXML/inventory.xml");
    Files.write(inventory.toPath(), read(home, "oraInventory/ContentsXML/inventory.xml").replace("</HOME_LIST>",
                "<HOME NAME=\"" + name + "\" LOC=\"" + other + "\" TYPE=\"O\" IDX=\"" + idx
                + "\"/></HOME_LIST>").getBytes());
    System.setProperty("oracle.installer.invPtrLoc", home + "/oraInst.loc");
  }

  /** Runs EMConfigAssistant.statusMain and returns its status and standard output. */
  public static Object[] run(String... args)
  {
    PrintStream out = System.out;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    System.setOut(new PrintStream(buf, true));
    int status;
    try
    {
      status = EMConfigAssistant.statusMain(args);
    }
    finally
    {
      System.setOut(out);
    }
    return new Object[] {status, buf.toString()};
  }

  /**
   * Runs the command line on a home as a new start of the program would: the home is the
   * ORACLE_HOME system property, and no parameter, flag or mode of an earlier run in this JVM is
   * left (ParamsManager.clearParams and EMConfigAssistant.reset clear them).
   */
  public static Object[] runOn(File home, String... args)
  {
    System.setProperty("ORACLE_HOME", home.getPath());
    ParamsManager.clearParams();
    EMConfigAssistant.reset();
    return run(args);
  }

  /**
   * An older home and this home beside it, for -upgrade and -restore: the older one is a copy
   * whose comps.xml says 10.2.0.4.0, configured by -config dbcontrol db -repos create (SID orcl,
   * host dbhost) with the given further arguments; this home is a fresh copy that holds the
   * database's state (as a database upgrade moves it) and lists the older home in its inventory,
   * which the property oracle.installer.invPtrLoc then names. Returns {older home, this home}.
   */
  public static File[] olderAndThisHome(String... configArgs) throws IOException
  {
    File old = copyHome();
    File comps = new File(old, "inventory/ContentsXML/comps.xml");
    Files.write(comps.toPath(), new String(Files.readAllBytes(comps.toPath()))
                .replace("VER=\"11.1.0.7.0\"", "VER=\"10.2.0.4.0\"").getBytes());
    String[] config = {"-config", "dbcontrol", "db", "-repos", "create", "-silent", "-SID", "orcl",
                       "-PORT", "1521", "-ORACLE_HOSTNAME", "dbhost", "-SYS_PWD", "change_on_install",
                       "-DBSNMP_PWD", "dbsnmp", "-SYSMAN_PWD", "sysman1"};
    Object[] r = runOn(old, concat(config, configArgs));
    if (!Integer.valueOf(0).equals(r[0]))
    {
      throw new IllegalStateException("-config of the older home failed: " + r[1]);
    }
    File home = copyHome();
    Files.copy(new File(old, "dbs/orcl.properties").toPath(),
               new File(home, "dbs/orcl.properties").toPath(), StandardCopyOption.REPLACE_EXISTING);
    addToInventory(home, "old", old, 3);
    return new File[] {old, home};
  }

  /** The database stand-in's state of a SID in a home, dbs/<SID>.properties. */
  public static Properties dbState(File home, String sid) throws IOException
  {
    return props(home, "dbs/" + sid + ".properties");
  }

  /** The messages that the program logs from now on at the given level or above. */
  public static List<String> logMessages(final Level level)
  {
    final List<String> messages = new ArrayList<String>();
    EMCALogManager.getLogger().addHandler(new Handler()
      {
        public void publish(LogRecord r)
        {
          if (r.getLevel().intValue() >= level.intValue())
            messages.add(r.getMessage());
        }
        public void flush() {}
        public void close() {}
      });
    return messages;
  }
}
