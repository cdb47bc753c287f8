package oracle.sysman.emcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import oracle.sysman.emcp.util.ClusterUtil;
import oracle.sysman.emcp.util.EMCALogManager;

import org.junit.After;
import org.junit.Test;

/**
 * J14: -displayConfig dbcontrol -cluster prints each instance with its node and upload host.
 */
public class DisplayConfigTest
{
  @After
  public void noCluster()
  {
    new ClusterConfigTest().noCluster();
  }

  @Test
  public void displayConfig() throws Exception
  {
    File home = TestHomes.copyHome();
    ClusterConfigTest.cluster("node1,node2", "racdb1:node1,racdb2:node2");
    assertEquals(0, ClusterConfigTest.config(home)[0]);

    final List<String> printed = new ArrayList<String>();
    EMCALogManager.getLogger().addHandler(new Handler()
      {
        public void publish(LogRecord r)
        {
          printed.add(r.getMessage());
        }
        public void flush() {}
        public void close() {}
      });
    Object[] display = TestHomes.runOn(home, "-displayConfig", "dbcontrol", "-cluster", "-silent",
                                       "-DB_UNIQUE_NAME", "racdb");
    assertEquals(0, display[0]);
    String text = printed.toString();
    String host = ClusterUtil.getHostName("node1");
    assertTrue(text, text.matches("(?s).*\nracdb1 +node1 +" + host + "\nracdb2 +node2 +" + host + "\n.*"));
  }
}
