package oracle.sysman.emcp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Properties;
import java.util.stream.Stream;

/**
 * Test helpers: a fresh copy of the stand-in ORACLE_HOME, and a run of the command line
 * that captures what it prints.
 */
public class TestHomes
{
  /** Copies stubs/oracle_home into a new temporary folder, keeping file modes. */
  public static File copyHome() throws IOException
  {
    Path src = new File("stubs/oracle_home").toPath();
    Path dest = Files.createTempDirectory("emca").resolve("oh");
    try (Stream<Path> paths = Files.walk(src))
    {
      for (Path p : (Iterable<Path>)paths::iterator)
      {
        Files.copy(p, dest.resolve(src.relativize(p).toString()), StandardCopyOption.COPY_ATTRIBUTES);
      }
    }
    return dest.toFile();
  }

  /** Copies stubs/agent_home, the stand-in central agent home, to "agent" beside a home copy. */
  public static File copyAgentHome(File home) throws IOException
  {
    Path src = new File("stubs/agent_home").toPath();
    Path dest = home.toPath().resolveSibling("agent");
    try (Stream<Path> paths = Files.walk(src))
    {
      for (Path p : (Iterable<Path>)paths::iterator)
      {
        Files.copy(p, dest.resolve(src.relativize(p).toString()), StandardCopyOption.COPY_ATTRIBUTES);
      }
    }
    return dest.toFile();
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

  /** The database stand-in's state of a SID in a home, dbs/<SID>.properties. */
  public static Properties dbState(File home, String sid) throws IOException
  {
    Properties p = new Properties();
    try (Reader in = Files.newBufferedReader(new File(home, "dbs/" + sid + ".properties").toPath()))
    {
      p.load(in);
    }
    return p;
  }
}
