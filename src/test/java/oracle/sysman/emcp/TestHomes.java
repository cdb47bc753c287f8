package oracle.sysman.emcp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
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
}
