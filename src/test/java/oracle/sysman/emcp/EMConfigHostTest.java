package oracle.sysman.emcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;

import org.junit.Test;

/**
 * EMConfig -h [host] prints a host name.
 */
public class EMConfigHostTest
{
  private static String main(String... args)
  {
    PrintStream out = System.out;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    System.setOut(new PrintStream(buf, true));
    try
    {
      EMConfig.main(args);
    }
    finally
    {
      System.setOut(out);
    }
    return buf.toString().trim();
  }

  @Test
  public void printsTheHostName() throws Exception
  {
    System.setProperty("ORACLE_HOME", TestHomes.copyHome().getPath());
    InetAddress local = InetAddress.getLocalHost();
    String host = main("-h");
    assertTrue(host, host.equals(local.getCanonicalHostName()) || host.equals(local.getHostName()));
    // a node's name goes through DNS: the loopback address comes back as its name
    assertEquals("localhost", main("-h", "127.0.0.1"));
  }
}
