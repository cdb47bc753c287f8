/*
 * Stand-in for the cluster software's remote file and command operations on nodes. Every node
 * of the simulated cluster is this machine (see Cluster), so each operation "on a node" acts on
 * the local file system or runs the command here. A node that is not this machine is
 * unreachable.
 */
package oracle.ops.mgmt.cluster;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

/**
 * Every operation here works on this machine's own file system or runs the program locally, with
 * runCmd running it once per listed node. Any node that Cluster.isThisMachine rejects makes the
 * operation throw a ClusterException. The real class carries out these operations on the named
 * remote nodes.
 */
public class ClusterCmd
{
  public ClusterCmd()
  {
  }

  /**
   * This only checks the nodes and that localDir is a directory, and it copies nothing. The real
   * class transfers the directory to the nodes.
   */
  public void transferDirToNodes(String[] nodes, String localDir, Object unused)
    throws ClusterException
  {
    // The directory on each node is this very directory, so nothing needs copying.
    checkNodes(nodes);
    if (!new File(localDir).isDirectory())
    {
      throw new ClusterException("Directory " + localDir + " does not exist");
    }
  }

  public void createDirInNode(String node, String dir)
    throws ClusterException
  {
    Cluster.checkNode(node);
    File f = new File(dir);
    if (!f.mkdirs() && !f.isDirectory())
    {
      throw new ClusterException("Unable to create directory " + dir + " on node " + node);
    }
  }

  public void removeDirectory(String[] nodes, String dir, boolean recursive)
    throws ClusterException
  {
    checkNodes(nodes);
    Path p = Paths.get(dir);
    if (!Files.exists(p))
    {
      return;
    }
    try
    {
      if (recursive)
      {
        try (Stream<Path> walk = Files.walk(p))
        {
          List<Path> all = new ArrayList<Path>();
          walk.sorted(Comparator.reverseOrder()).forEach(all::add);
          for (Path q : all)
          {
            Files.delete(q);
          }
        }
      }
      else
      {
        Files.delete(p);
      }
    }
    catch (IOException e)
    {
      throw new ClusterException("Unable to remove directory " + dir + ": " + e);
    }
  }

  public void copyFileToNodes(String localSrc, String[] nodes, String destPath)
    throws ClusterException
  {
    checkNodes(nodes);
    copy(localSrc, destPath);
  }

  public void copyFileFromNode(String node, String remoteSrc, String localDest)
    throws ClusterException
  {
    Cluster.checkNode(node);
    copy(remoteSrc, localDest);
  }

  public void removeFileFromNodes(String[] nodes, String path)
    throws ClusterException
  {
    checkNodes(nodes);
    try
    {
      Files.deleteIfExists(Paths.get(path));
    }
    catch (IOException e)
    {
      throw new ClusterException("Unable to remove file " + path + ": " + e);
    }
  }

  public void moveFilesOnNode(String node, String src, String dest)
    throws ClusterException
  {
    Cluster.checkNode(node);
    try
    {
      Files.move(Paths.get(src), Paths.get(dest), StandardCopyOption.REPLACE_EXISTING);
    }
    catch (IOException e)
    {
      throw new ClusterException("Unable to move " + src + " to " + dest + " on node " + node
          + ": " + e);
    }
  }

  /**
   * Runs program with args and exactly the KEY=VALUE entries of env (the inherited
   * environment when env is null) once for each node; true when every run exits with 0.
   */
  public boolean runCmd(String program, String[] args, String[] env, String[] nodes)
    throws ClusterException
  {
    checkNodes(nodes);
    List<String> cmd = new ArrayList<String>();
    cmd.add(program);
    for (int i = 0; args != null && i < args.length; i++)
    {
      cmd.add(args[i]);
    }
    boolean ok = true;
    for (int n = 0; n < nodes.length; n++)
    {
      ProcessBuilder pb = new ProcessBuilder(cmd);
      if (env != null)
      {
        Map<String, String> pe = pb.environment();
        pe.clear();
        for (int i = 0; i < env.length; i++)
        {
          int eq = env[i] == null ? -1 : env[i].indexOf('=');
          if (eq > 0)
          {
            pe.put(env[i].substring(0, eq), env[i].substring(eq + 1));
          }
        }
      }
      pb.redirectErrorStream(true);
      pb.redirectOutput(ProcessBuilder.Redirect.DISCARD);
      pb.redirectInput(new File("/dev/null"));
      try
      {
        ok = pb.start().waitFor() == 0 && ok;
      }
      catch (IOException e)
      {
        throw new ClusterException("Unable to run " + program + " on node " + nodes[n] + ": " + e);
      }
      catch (InterruptedException e)
      {
        throw new ClusterException("Interrupted while running " + program + " on node " + nodes[n]);
      }
    }
    return ok;
  }

  public boolean fileExists(String node, String path)
    throws ClusterException
  {
    Cluster.checkNode(node);
    return new File(path).isFile();
  }

  public boolean dirExists(String node, String path)
    throws ClusterException
  {
    Cluster.checkNode(node);
    return new File(path).isDirectory();
  }

  /**
   * Names (not paths) of the entries of dir.
   */
  public String[] listDirectory(String node, String dir)
    throws ClusterException
  {
    Cluster.checkNode(node);
    String[] names = new File(dir).list();
    if (names == null)
    {
      throw new ClusterException("Unable to list directory " + dir + " on node " + node);
    }
    return names;
  }

  /**
   * timeoutSeconds is ignored and no node is contacted: a node counts as alive only when it names
   * this machine. The real class checks the nodes themselves.
   */
  public void areNodesAlive(String[] nodes, int timeoutSeconds, Object unused)
    throws ClusterException
  {
    Map<String, Integer> status = new LinkedHashMap<String, Integer>();
    boolean failed = false;
    for (int i = 0; i < nodes.length; i++)
    {
      boolean alive = Cluster.isThisMachine(nodes[i]);
      status.put(nodes[i], Integer.valueOf(alive ? 0 : 1));
      failed = failed || !alive;
    }
    if (failed)
    {
      throw new RemoteFileOperationException("Some nodes are not reachable: " + status, status);
    }
  }

  private static void checkNodes(String[] nodes)
    throws ClusterException
  {
    for (int i = 0; i < nodes.length; i++)
    {
      Cluster.checkNode(nodes[i]);
    }
  }

  private static void copy(String src, String dest)
    throws ClusterException
  {
    try
    {
      Path s = Paths.get(src);
      Path d = Paths.get(dest);
      if (Files.exists(d) && Files.isSameFile(s, d))
      {
        return;
      }
      if (d.getParent() != null)
      {
        Files.createDirectories(d.getParent());
      }
      Files.copy(s, d, StandardCopyOption.REPLACE_EXISTING);
    }
    catch (IOException e)
    {
      throw new ClusterException("Unable to copy " + src + " to " + dest + ": " + e);
    }
  }
}
