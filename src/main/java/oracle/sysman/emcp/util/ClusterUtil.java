package oracle.sysman.emcp.util;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.ops.mgmt.cluster.Cluster;
import oracle.ops.mgmt.cluster.ClusterCmd;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.cluster.ClusterInfo;
import oracle.ops.mgmt.cluster.ClusterOperationException;
import oracle.ops.mgmt.cluster.ClusterWindows;
import oracle.ops.mgmt.cluster.InvalidNodeListException;
import oracle.ops.mgmt.cluster.NoSuchNodeException;
import oracle.ops.mgmt.cluster.RemoteFileOperationException;
import oracle.ops.mgmt.has.Util;
import oracle.ops.mgmt.nodeapps.VIP;
import oracle.sysman.emSDK.util.jdk.Platform;
import oracle.sysman.emcp.IEMCAConstants;
import oracle.sysman.emcp.resource.ResourceBundleManager;
import oracle.sysman.emcp.target.ListenerTargetDiscovery;

/**
 * This class provides utility methods for clusters. This utility uses Cluster API.
 */
public class ClusterUtil
{
  private static Logger m_logger = EMCALogManager.getLogger();

  private static ClusterWindows m_clusterWindows = null;
  /**
   * Computed once when the class loads; runCmd relies on it.
   */
  private static boolean onWindows =  (Platform.getCurPlatform() == 912);

  /**
   * All caches below are static, shared by every caller and kept for the life of the JVM. The
   * shown code never clears them.
   */
  private static HashMap s_crsHomeMap = new HashMap();

  private static HashMap s_sharedPathMap = new HashMap();
  private static HashMap s_sharedHomeMap = new HashMap();

  private static Properties s_nodeHostMapping = new Properties();
  private static List s_aliveNodes = new ArrayList();
  private static String s_localNode = null;
  private static boolean s_localNodeDone = false;

  static boolean isCRSInstalled = false;
  static boolean s_bIsCRSInstalledDone = false; 

  /**
   * This method copies the dir from localNode to the nodes specified in the nodelist.
   * It ignores the nodes in which the dir has to be copied to if the dir is on a shared location.
   * if node is not null, then copies the files in the dir to the given node specified by param node.
   * if node = null, then it copies the files from the dir to all the nodes specified by the nodeList.
   * 
   * @param nodeName
   * @param nodeList
   */
  public static int copyDirs(String commDir, String nodeName, String[] nodeList)
  {
    int failCount = 0 ;
    String localNode = null;
    Object commDirNodes = null;
    ClusterCmd cmd = null;
    String errString = null;//as we are not returning failure if copydirs throws an exception.

    // On a shared location every node already sees the directory, so nothing is copied and no
    // failure is counted.
    if (isShared(commDir, nodeList))
    {
      return 0;
    }

    // With no target node the copy goes to every listed node except the local one, which holds the
    // source. An empty list after filtering returns 0.
    if (nodeName == null || nodeName.length() == 0)
    {
      String[] allNodes = nodeList;
      nodeList = removeLocalNodeFromList(nodeList);
      if (nodeList == null)
      {
        nodeList = allNodes;
      }
      else if(nodeList.length == 0)
        return 0;

      String[] noDupNodeList = nodeList;
      nodeList = GeneralUtil.removeDuplicates(nodeList);

      if (nodeList == null)
      {
        nodeList = noDupNodeList;
      }
      else if(nodeList.length == 0)
        return 0;
    }
    else
    {
      //there would be a single node so anyway no duplicates.
      localNode = getLocalNode();
      // Copying to the local node would copy the directory onto itself, so it returns 0.
      if (localNode != null && nodeName.equals(localNode))//if localnode and if localnode is not null
      {
        return 0;
      }
      nodeList = new String[]{nodeName};
    }
    cmd = new ClusterCmd();
    // If commDir is not a directory locally, nothing is copied and 0 is returned.
    if(new File(commDir).isDirectory())
    {
      try
      {
        cmd.transferDirToNodes(nodeList, commDir, null);
      }
      catch (RemoteFileOperationException e)
      {
        //log and ignore
        m_logger.log(Level.CONFIG,"Unable to copy some files under dir: " + commDir + " on cluster: ",e);
        m_logger.log(Level.CONFIG,"ClusterErrorMessage: " + e.getMessage());
        //The localized message gives the details of the failure.
        m_logger.log(Level.CONFIG,e.getLocalizedMessage());
      }
      catch (ClusterException e)
      {
        //log and ignore
        m_logger.log(Level.CONFIG,"Error copying directory " +  commDir +" to cluster", e);
        m_logger.log(Level.CONFIG,"Cluster Error Message: " + e.getMessage());
        errString = e.getLocalizedMessage() ;
      }
    }
    // Only a ClusterException with a non-empty localized message counts as a failure. A
    // RemoteFileOperationException is logged and the result stays 0.
    if(errString != null)
    {
      m_logger.log(Level.WARNING,errString);
      if(errString.length() > 0)//if there is a failure
        failCount = 1;
    }
    return failCount;
  }

  public static int copyDirsToCluster(String commDir, String[] nodeList)
  {
    return copyDirs(commDir,null,nodeList);
  }

  public static boolean createDirOnNode(String dirName, String remoteNode)
  {
    boolean retval = false;

    if(dirName == null || dirName.length() == 0 ||remoteNode == null || remoteNode.length() == 0)
      return false;

    // An existing directory counts as created, and nothing is sent to the node.
    if (isDir(remoteNode, dirName))//if exists,return
    {
      retval = true;
    }
    else
    {
      ClusterCmd cmd = null;
      try
      {
        cmd = new ClusterCmd();
        m_logger.log(Level.CONFIG,"Creating dir: "+dirName+" on node: "+remoteNode);
        cmd.createDirInNode(remoteNode, dirName);
        retval = true;
      }
      catch(ClusterException e)
      {
        String errString = e.getLocalizedMessage();
        m_logger.log(Level.WARNING,errString);
        m_logger.log(Level.CONFIG,"Error creating dir: "+dirName+" on node: "+remoteNode);
        m_logger.log(Level.CONFIG,"Cluster Error Message: " + e.getMessage());
      }
    }
    return retval;
  }

  public static boolean createDirsOnNode(String[] dirList, String remoteNode)
  {
    String failString = null;
    boolean isDirCreated = true;
    ArrayList dirCreateSet = new ArrayList(); //Dirs which were not successfully created on node

    // Every directory is tried even after a failure; the failed names are gathered into one logged
    // message.
    for (int i = 0; i < dirList.length; i++)
    {
      if (!createDirOnNode(dirList[i], remoteNode))
      {
        isDirCreated = false;
        dirCreateSet.add(dirList[i]);
      }
    }

    if (!isDirCreated)
    {
      failString = ResourceBundleManager.getString("ERROR_UPDATE", new String[]{dirCreateSet.toString()});
      m_logger.log(Level.CONFIG, failString);
    }

    return isDirCreated;
  }

  /**
   * Copies all files & folders from 'node' to 'localNode'.
   * If the dir being copied is shared, nothing happens. If not it creates the 
   * dirs on local node and copies the files over.
   * @param dirPath
   * @param node
   */

  public static boolean copyDirFromNode(String dirPath, String node)
  {
    boolean retVal = true;
    String[] files = null;
    ArrayList fileList = new ArrayList();
    ArrayList dirList = new ArrayList();
    String localNode = getLocalNode();

    // Nothing is copied when the source node is the local node or the path is shared between the
    // two.
    if ((localNode != null && localNode.equals(node)) || isShared(dirPath, new String[]{node,localNode}))
    {
      return retVal;
    }
    //first copy the dir hierarchy if it doesn't exists then copy all files
    listDirRecursive(node, dirPath, fileList, dirList);
    files = new String[fileList.size()];
    fileList.toArray(files);

    // The root goes first so it is created before anything inside it.
    dirList.add(0,dirPath);//add the parentdir also.
    String[] dirs = new String[dirList.size()];
    dirList.toArray(dirs);
    // An empty or failed listing returns true without creating any directory.
    if (files == null || files.length == 0)
    //If it is empty. There are other type of files indicating failure not explicitly dealt with.
    {
      return retVal;
    }
    // Directory creation failures are only logged there; the result comes from the file copies
    // alone.
    createDirsOnNode(dirs,localNode);
    retVal = copyFilesFromNode(files, node);

    return retVal;
  }

  public static boolean removeDirsFromNodeIfNotCFS(String nodePaths, String toNode, String[] allNodes)
  {
    boolean isSuccess = true;
    ClusterCmd cmd = null;
    Object dirSet = null;

    // If CFS is installed, no need to delete files from nodes as they are shared.
    if (isShared(nodePaths, allNodes))
    {
      return isSuccess;
    }

    try
    {
      cmd = new ClusterCmd();
      m_logger.log(Level.CONFIG,"Removing " + nodePaths + " from " + toNode);

      cmd.removeDirectory(new String[]{toNode}, nodePaths, true);
    }
    catch(ClusterException e)
    {
      String errString = e.getLocalizedMessage();
      m_logger.log(Level.WARNING,errString);
      m_logger.log(Level.CONFIG,"Error deleting " + nodePaths + " from node "+toNode,e);
      m_logger.log(Level.CONFIG,"Cluster Error Message: " + e.getMessage());
      isSuccess = false;
    }

    return isSuccess;
  }

  public static boolean removeDirsFromCluster(String nodePaths, String[] nodeList)
  {
    boolean isSuccess = true;
    ClusterCmd cmd = null;
    Object dirSet = null;

    // If CFS is installed, no need to delete files from nodes as they are shared.
    if (isShared(nodePaths, nodeList))
    {
      // On a shared location one local delete removes the directory for every node.
      try
      {
        m_logger.log(Level.CONFIG,"CFS detected; removing directory locally");

        FileUtil.deleteDirectory(nodePaths);
      }
      catch (Exception e)
      {
        isSuccess = false;
        m_logger.log(Level.CONFIG,"Unable to delete " + nodePaths + " in CFS");
      }
      return isSuccess;
    }

    String[] noDupNodeList = nodeList;
    nodeList = GeneralUtil.removeDuplicates(nodeList);

    if (nodeList == null)
    {
      nodeList = noDupNodeList;
    }
    else if(nodeList.length == 0)
      return true;

    try
    {
      cmd = new ClusterCmd();
      m_logger.log(Level.CONFIG,"Removing " + nodePaths + " from cluster " + GeneralUtil.convertArrayToString(nodeList));

      cmd.removeDirectory(nodeList, nodePaths, true);
    }
    catch(ClusterException e)
    {
      String errString = e.getLocalizedMessage();
      m_logger.log(Level.WARNING,errString);
      m_logger.log(Level.CONFIG,"Error deleting " +  nodePaths +" from cluster", e);
      m_logger.log(Level.CONFIG,"Cluster Error Message: " + e.getMessage());
      isSuccess = false;
    }    

    return isSuccess;
  }

  /**
   * Copies files to current node from the specified node
   */
  public static boolean copyFilesFromNode(String[] commFiles, String fromNodeAddr)
  {
    boolean isFileCopied = true;
    String failString = null;
    ArrayList fileCopySet = new ArrayList();//Set of files which were not successfully copied from node

    // Each file is copied to the same path locally; all files are tried and the failures are
    // logged together.
    for (int i = 0; i < commFiles.length; i++)
    {
      if (!copyFileFromNode(fromNodeAddr, commFiles[i], commFiles[i]))
      {
        isFileCopied = false;
        fileCopySet.add(commFiles[i]);
      }
    }

    if (!isFileCopied)
    {
      failString = ResourceBundleManager.getString("ERROR_UPDATE", new String[]{fileCopySet.toString()});
      m_logger.log(Level.CONFIG,failString);
    }

    return isFileCopied;
  }

  /**
   * Copies files from current node to the cluster
   */
  public static boolean copyFilesToCluster(String[] commFiles, String[] nodeList)
  {
    boolean isFileCopied = true;
    String failString = null;
    ArrayList fileCopySet = new ArrayList();//Set of files which were not successfully copied to cluster

    // All files are tried even after a failure; the result is false if any copy failed.
    for (int i = 0; i < commFiles.length; i++)
    {
      if (!copyFileToCluster(commFiles[i], nodeList))
      {
        isFileCopied = false;
        fileCopySet.add(commFiles[i]);
      }
    }

    if (!isFileCopied)
    {
      failString = ResourceBundleManager.getString("ERROR_UPDATE", new String[]{fileCopySet.toString()});
      m_logger.log(Level.CONFIG,failString);
    }

    return isFileCopied;
  }

  public static boolean copyFileToCluster(String commFile, String[] nodeList)
  {
    return copyFileToCluster(commFile,nodeList,commFile);
  }

  /**
   * This method copies a file to all nodes specified in nodelist
   * if destination is on a shared location, copies only on the local node
   * (does nothing if source and destination are the same path)
   */
  public static boolean copyFileToCluster(String sourcePath, String[] nodeList, String destPath)
  {
    Object failedNodes = null;
    ClusterCmd cmd = null;
    boolean isSuccess = true;
    boolean cpyLocal = FileUtil.arePathSame(destPath, sourcePath);

    // Four cases: shared and same path means the file is already everywhere; shared and a
    // different path needs one copy on the local node; unshared and same path skips the local
    // node, which already holds the source; unshared and a different path copies to every listed
    // node.
    if (isShared(destPath, nodeList))
    {
      if (cpyLocal == true)
      {
        return true;
      }

      nodeList = new String[]{getLocalNode()};
    }
    else if (cpyLocal == true)
    {
      String[] allNodes = nodeList;
      nodeList = removeLocalNodeFromList(nodeList);
      // A null result from removeLocalNodeFromList keeps the full list; an empty one means only
      // the local node was listed and nothing needs copying.
      if (nodeList == null)
      {
        nodeList = allNodes;
      }
      else if (nodeList.length == 0)
        return true;
    }

    String[] noDupNodeList = nodeList;
    nodeList = GeneralUtil.removeDuplicates(nodeList);

    // A null result from removeDuplicates keeps the original list; an empty one means there is
    // nothing to do and counts as success.
    if (nodeList == null)
    {
      nodeList = noDupNodeList;
    }
    else if(nodeList.length == 0)
      return true;

    try
    {
      cmd = new ClusterCmd();
      m_logger.log(Level.CONFIG,
          "Copying file " + sourcePath + " to cluster"+
          "("+GeneralUtil.convertArrayToString(nodeList)+")"+":"+ destPath);
      cmd.copyFileToNodes(sourcePath, nodeList, destPath);
    }
    catch(ClusterException e)
    {
      String errString = e.getLocalizedMessage();
      m_logger.log(Level.CONFIG,"Error copying file "+sourcePath+" to cluster:"+destPath,e);
      m_logger.log(Level.CONFIG,"Cluster Error Message: " + e.getMessage());
      isSuccess = false;
    }    

    return isSuccess;
  }

  /**
   * Copies a single file from specifed 'fromNodeAddr' to current Node
   */
  public static boolean copyFileFromNode(String fromNodeAddr, String sourcePath, String destPath)
  {
    String errString = null;
    ClusterCmd cmd = null;
    Object failedNodes = null;
    String localnode = getLocalNode();
    boolean isSuccess = true;
    boolean pathIsSame = FileUtil.arePathSame(sourcePath, destPath);

    // The copy is skipped only when the local node is known, source and destination are the same
    // path, and the source is on the local node or shared between the two nodes. Otherwise the
    // file is copied even when it might already be in place.
    if ((localnode != null && localnode.length() != 0 && pathIsSame) &&
        (fromNodeAddr.equals(localnode) || isShared(
            sourcePath, new String[]{localnode,fromNodeAddr})))
    {
      return true;
    }

    try
    {
      cmd = new ClusterCmd();
      m_logger.log(Level.CONFIG,
          "Copying file from " + sourcePath + " on node " + fromNodeAddr + " to "+ destPath + " on localnode");
      cmd.copyFileFromNode(fromNodeAddr, sourcePath, destPath);
    }
    catch(ClusterException e)
    {
      errString = e.getLocalizedMessage();
      m_logger.log(Level.WARNING,errString);
      m_logger.log(Level.CONFIG,"Error copying file "+sourcePath+" from "+fromNodeAddr,e);
      m_logger.log(Level.CONFIG,"Cluster Error Message: " + e.getMessage());
      isSuccess = false;
    }
    return isSuccess;
  }

  /**
   * Copies specified file to specified node
   */
  public static boolean copyFileToNode(String sourcePath, String toNodeAddr, String destPath)
  {
    return copyFileToCluster(sourcePath, new String[] {toNodeAddr}, destPath);
  }

  /**
   * Removes the specified file from the specified node
   */
  public static boolean removeFileFromNode(String filePath, String fromNode)
  {
    return removeFileFromCluster(new String[] {fromNode}, filePath);
  }

  /**
   * Removes the specified file from all nodes within the given node list
   */
  public static boolean removeFileFromCluster(String[] fromNodes, String filePath)
  {
    Object failedNodes = null;
    ClusterCmd cmd = null;
    boolean successful = true;

    // On a shared location one removal through the local node removes the file for every node.
    if (isShared(filePath, fromNodes))
    {
      fromNodes = new String[]{getLocalNode()};
    }

    String[] noDupNodeList = fromNodes;
    fromNodes = GeneralUtil.removeDuplicates(fromNodes);

    if (fromNodes == null)
    {
      fromNodes = noDupNodeList;
    }
    else if(fromNodes.length == 0)
      return true;

    try
    {
      cmd = new ClusterCmd();
      m_logger.log(Level.CONFIG,
          "Removing file " + filePath + " from cluster " + GeneralUtil.convertArrayToString(fromNodes));
      cmd.removeFileFromNodes(fromNodes, filePath);
    }
    catch (ClusterException e)
    {
      //return failure
      String errString = e.getLocalizedMessage();
      m_logger.log(Level.WARNING,errString);
      m_logger.log(Level.CONFIG,"Error removing file " + filePath +" from cluster",e);
      m_logger.log(Level.CONFIG,"Cluster Error Message: " + e.getMessage());
      successful = false;
    }    

    return successful;
  }

  /**
   * Moves sourcePath to destPath on all the nodes in nodeList.  If destPath is shared, moves only on the local node
   * @param toNodes
   * @param sourcePath
   * @param destPath
   */
  public static boolean moveFileOnNodes(String[] toNodes, String sourcePath, String destPath)
  {
    ClusterCmd cmd = null;
    boolean isSuccess = true;

    // Null or empty arguments fail the move rather than count as a no-op.
    if (toNodes == null || toNodes.length == 0
        || sourcePath == null || sourcePath.length() == 0
        || destPath == null || destPath.length() == 0)
    {
      return false;
    }

    // Do nothing if it is the same path
    if (FileUtil.arePathSame(sourcePath, destPath))
    {
      return true;
    }

    // On a shared destination one move on the local node is seen by every node.
    if (isShared(destPath, toNodes))
    {
      toNodes = new String[]{getLocalNode()};
    }

    String[] noDupNodeList = toNodes;
    toNodes = GeneralUtil.removeDuplicates(toNodes);

    if (toNodes == null)
    {
      toNodes = noDupNodeList;
    }
    else if(toNodes.length == 0)
      return true;

    cmd = new ClusterCmd();

    // Each node is tried even after an earlier one fails; the result is false if any move failed.
    for (int i = 0; i < toNodes.length; i++)
    {
      try
      {
        m_logger.log(Level.CONFIG,"Moving file: " + sourcePath + " to " + destPath + " on node " + toNodes[i]);
        cmd.moveFilesOnNode(toNodes[i], sourcePath, destPath);
      }
      catch (ClusterException e)
      {
        isSuccess = false;
        m_logger.log(Level.CONFIG,"Error moving file: " + sourcePath + " to " + destPath + " on node " + toNodes[i],e);
        m_logger.log(Level.CONFIG,"Cluster Error Message: " + e.getMessage());
      }
    }//for

    return isSuccess;
  }//moveFileOnNodes

  static File isPathInOracleHomeCache(File oHomePath)
  {
    return isPathInMap(oHomePath, s_sharedHomeMap);
  }

  /**
   * Checks to see if the path is a sub folder of a path in the cache (regardless of shared/not shared status)
   * 
   * @param filePath
   * @return the matching parent file, if it exists
   */
  static File isPathInCache(File filePath)
  {
    return isPathInMap(filePath, s_sharedPathMap);
  }

  /**
   * Checks to see if the path is a sub folder of a path in the map
   * 
   * @param curFile
   * @return the matching parent file, if it exists
   */
  static File isPathInMap(File curFile, Map map)
  {
    // Walks from the path up to the root. For /a/b/c the keys /a/b/c, /a/b, /a and / are tried in
    // that order, and the nearest cached ancestor is returned.
    while (curFile != null)
    {
      if (map.containsKey(curFile))
      {
        return curFile;
      }

      curFile = curFile.getParentFile();
    }

    return null;
  }

  /**
   * Tells caller if a list of nodes has the same view as the current node 
   * (e.g. is the path on a CFS?)
   * 
   * @param toCheck - Path to check
   * @param nodes - Nodes to check
   * @return true, if the path is on CFS
   * 
   */
  public static boolean isShared(String toCheck, String[] nodes)
  {
    return isShared(toCheck, nodes, false);
  }

  public static boolean isShared(String toCheck, String[] nodes, boolean isOracleHome)
  {
    if ((toCheck == null || toCheck.length() == 0))
    {
      return false;
    }

    File tmpFile = new File(toCheck);

    // A path and any file below it should result in the same shared status
    File curPath = isPathInOracleHomeCache(tmpFile);

    // Every Oracle home entry is also written to s_sharedPathMap under the same key, so its status
    // is read from there. Any path under a cached home is answered without asking the cluster.
    if (curPath != null)
    {
      boolean status = ((Boolean)s_sharedPathMap.get(curPath)).booleanValue();
      m_logger.log(Level.CONFIG,
          "Path: " + toCheck + " found in oracleHomeCache." +
          " Shared: " + status);
      return status;
    }

    //check to see if our path is a subfolder of something in the cache
    curPath = isPathInCache(tmpFile);

    if (curPath != null)
    {
      boolean status = ((Boolean)s_sharedPathMap.get(curPath)).booleanValue();

      // Match means exact match; need to check with CFS if not and try again to be certain
      if (status || (!status && curPath.equals(tmpFile)))
      {
        m_logger.log(Level.CONFIG,
            "Path: " + toCheck + " found in Cache." +
            " Shared: " + status);
        return status;
      }
    }

    boolean isShared = true;

    String[] allNodes = nodes;
    nodes = GeneralUtil.removeDuplicates(nodes);
    if(nodes == null)
    {
      nodes = allNodes;
    }

    // With one node the check needs the local node for comparison. A list holding only the local
    // node counts as shared. Any other single node is paired with the local node. If the local
    // node is unknown, the one-node list goes to the cluster unchanged.
    if (nodes.length == 1)
    {
      String localNode = getLocalNode();
      if (localNode != null)
      {
        if (localNode.equals(nodes[0]))
        {
          m_logger.log(Level.CONFIG,"nodeList contains only one node i.e. the localNode: "+nodes[0]+" returning true");
          return true;
        }
        else
        {
          m_logger.log(Level.CONFIG,"nodeList contains only one node but not the localNode adding the localNode");
          //add the local node also 
          nodes = new String[]{nodes[0],localNode};
        }
      }
    }

    try
    {
      isShared = Cluster.isSharedPath(toCheck, nodes);
    }
    catch (InvalidNodeListException e)
    {
      // node does not exist i.e. not part of cluster
      m_logger.log(Level.CONFIG,"Invalid node list: " + GeneralUtil.convertArrayToString(allNodes),e);
      return false;
    }
    catch (Exception e)
    {
      m_logger.log(Level.CONFIG,"Unable to determine if CFS is being used",e);
      return false;
    }

    m_logger.log(Level.CONFIG,"path: " + toCheck + " isOracleHome: " + isOracleHome + " isShared: " + isShared);

    // Only answers that came from the cluster are cached, keyed by the File built from toCheck and
    // kept for the life of the JVM.
    s_sharedPathMap.put(tmpFile, new Boolean(isShared));

    m_logger.log(Level.CONFIG,"Path Cache contents: " + s_sharedPathMap.toString());

    if (isOracleHome)
    {
      s_sharedHomeMap.put(tmpFile,new Boolean(isShared));

      m_logger.log(Level.CONFIG,"OH Cache contents: " + s_sharedHomeMap.toString());
    }

    return isShared;
  }//isShared

  /**
   * This method returns localnode if CRS is installed else returns null
   * CRS home need not be specified as method will retrieve it
   * Calls the other version with errIfNotCRSHome true
   * @return local node
   *
   */
  public static String getLocalNode()
  {
    return getLocalNode(true);
  }

  public static boolean isCRSInstalled()
  {
    // Cluster.isCluster is asked once per JVM and the answer is reused afterwards.
    if (s_bIsCRSInstalledDone == false)
    {
      isCRSInstalled = Cluster.isCluster();
      s_bIsCRSInstalledDone = true;
    }

    m_logger.log(Level.CONFIG,"isCRSInstalled: " + isCRSInstalled);
    return isCRSInstalled;
  }

  /**
   * This method returns localnode if CRS is installed else returns null
   * CRS home need not be specified as method will retrieve it
   * @return local node
   *
   */
  public static String getLocalNode(boolean errIfNotCRSHome)
  {
    // The first call decides the cached value, including a null result, so a later call with a
    // different errIfNotCRSHome gets the same answer without a new lookup.
    if (s_localNodeDone)
    {
      m_logger.log(Level.CONFIG,"isLocalNodeDone: "+ s_localNodeDone +" localNode: " + s_localNode);
      return s_localNode;
    }

    if (isCRSInstalled() == true)
    {
      m_logger.log(Level.CONFIG,"Cluster.isCluster: true. Calling getLocalNode");
      try
      {
        s_localNode = Cluster.getLocalNode();
        s_localNodeDone = true;
      }
      catch (ClusterException e)
      {
        // The flag only changes how loudly the failure is logged; the cached result is null either
        // way.
        if (errIfNotCRSHome)
        {
          m_logger.log(Level.SEVERE,ResourceBundleManager.getString("ERROR_GETTING_LOCALNODE"));
          //log the stack because it is an important enough fact.
          m_logger.log(Level.CONFIG,"Stack Trace: ", e);
        }
        else
        {
          m_logger.log(Level.CONFIG,"This is expected, as we might be calling it from a non-rac home");
          m_logger.log(Level.CONFIG,ResourceBundleManager.getString("ERROR_GETTING_LOCALNODE"));
        }
        m_logger.log(Level.CONFIG,e.getLocalizedMessage());
        m_logger.log(Level.CONFIG,"Cluster Error Message: " + e.getMessage());
        s_localNodeDone = true;// even if it fails
        s_localNode = null;
      }
    }
    else
    {
      m_logger.log(Level.CONFIG,"Cluster.isCluster: false. Skip call to getLocalNode");
      s_localNodeDone = true;// even if it fails
      s_localNode = null;
    }

    m_logger.log(Level.CONFIG,"isLocalNodeDone: "+ s_localNodeDone +" localNode: " + s_localNode);

    return s_localNode;
  }

  public static String getCRSHome()
  {
    Util has = null;
    String crsHome = null;

    try
    {
      has = new Util();
      crsHome = has.getCRSHome();
    }
    catch (Exception e)
    {
      m_logger.log(Level.CONFIG,"Unable to determine CRS Home",e);
    }
    return crsHome;
  }

  /**
   * Gets the Virtual IP for a specific node
   */
  public static String getVIP(String node)
  {
    VIP vip = null;
    String vipName = null;

    try
    {
      vip = new VIP(node);
      vipName = vip.getVIPAddress().getVIPName();
    }
    catch (Exception e)
    {
      m_logger.log(Level.CONFIG, "Stack Trace: ", e);
      m_logger.log(Level.SEVERE,
          ResourceBundleManager.getString("ERROR_RETRIEVING_VIP", new String[]{node}));
    }
    return vipName;
  }

  public static boolean checkIfMultipleRACInstances(String[] racNodes, String[] racSIDs, String nodeName, String sid)
  {
    boolean status = false;

    // racNodes and racSIDs are parallel arrays. The result is true when nodeName appears with a
    // SID other than sid, so racSIDs must be at least as long as racNodes.
    for (int i=0; i<racNodes.length; i++)
    {
      if (racNodes[i].equals(nodeName) &&
          !sid.equals(racSIDs[i]))
      {
        m_logger.log(Level.CONFIG,"Node '" + nodeName + "' has multiple RAC instances");
        status = true;
        break;
      }
    }

    return status;
  }

  public static String getHostName(String nodeName)
  {
    m_logger.log(Level.CONFIG,"Specified node: " + nodeName);

    return getHostName(null, nodeName);
  }   

  public static String getHostName(String crsHome, String nodeName)
  {
    String hostName = null;
    ClusterInfo cluster = null;

    // Results are cached per node name in s_nodeHostMapping, so the cluster and DNS are asked once
    // per node. Null or empty names are not looked up and return null.
    if (nodeName != null && nodeName.length() != 0)
    {
      // Check map
      hostName = s_nodeHostMapping.getProperty(nodeName);

      if (hostName == null || hostName.length() == 0)
      {
        if (crsHome == null || crsHome.length() == 0)
        {
          crsHome = getCRSHome();
        }

        try
        {
          if (crsHome == null || crsHome.length() == 0)
          {
            // Use the non-srvm version
            hostName = Cluster.getHostName(nodeName);
          }
          else
          {
            cluster = new ClusterInfo(crsHome);
            hostName = cluster.getHostName(nodeName);
          }
          // Looks up the address and then the name behind that address, so the cluster's host name
          // is replaced by the name DNS gives for the address.
          InetAddress addr = InetAddress.getByName(hostName);

          if (addr != null)
          {
            addr = InetAddress.getByName(addr.getHostAddress());

            hostName = addr.getHostName();
          }

          m_logger.log(Level.CONFIG,
              "Node: " + nodeName + " Host: " + hostName);
        }
        catch (ClusterException e)
        {
          m_logger.log(Level.CONFIG,e.getLocalizedMessage(),e);
          m_logger.log(Level.CONFIG,"Cluster Error Message: " + e.getMessage());
        }
        catch (Exception e)
        {
          m_logger.log(Level.SEVERE,ResourceBundleManager.getString("ERROR_GETTING_HOSTNAME",new String[]{nodeName}));
          m_logger.log(Level.CONFIG,"Stack Trace: ",e);
        }

        // If resolution fails after the cluster lookup, the cluster-reported name is still
        // returned and cached.
        if (hostName != null && hostName.length() != 0)
        {
          s_nodeHostMapping.setProperty(nodeName, hostName);
        }
      }
    }
    else
    {
      m_logger.log(Level.CONFIG,"Null/empty node: " + nodeName);
    }

    return hostName;
  }

  public static String getClusterSID(String nodeName, String[] racNodes, String[] racSIDs)
  {
    if (racNodes == null || racNodes.length == 0 ||
        racSIDs == null || racSIDs.length == 0)
    {
      return null;
    }

    // Parallel arrays; the SID at the first index whose node matches is returned, and null if none
    // matches.
    for (int i=0; i< racNodes.length; i++)
    {
      if (racNodes[i].equals(nodeName))
      {
        return racSIDs[i];
      }
    }

    return null;
  }  

  public static String getClusterDesc(String[] nodes, String port, String serviceName)
  {
    return getClusterDesc(nodes,port,serviceName,null);
  }

  public static String getClusterDesc(String[] nodes, String port, String serviceName, String excludenode)
  {
    // Builds a load-balanced connect descriptor over the node VIPs. For nodes n1 and n2 with VIPs
    // v1 and v2, port 1521 and service orcl the result is
    // (DESCRIPTION=(ADDRESS_LIST=(ADDRESS=(PROTOCOL=TCP)(HOST=v1)(PORT=1521))(ADDRESS=(PROTOCOL=TCP)(HOST=v2)(PORT=1521))(LOAD_BALANCE=yes))(CONNECT_DATA=(SERVICE_NAME=orcl))).
    StringBuffer clusterDesc = new StringBuffer("(DESCRIPTION=(ADDRESS_LIST=");
    String vip = null;
    nodes = GeneralUtil.removeDuplicates(nodes);
    Object dup = null;

    for (int i=0; i<nodes.length;i++)
    {
      // excludenode is matched ignoring case.
      if ((excludenode == null)
          ||(!nodes[i].equalsIgnoreCase(excludenode)))
      {
        vip = ClusterUtil.getVIP(nodes[i]);

        // Nodes without a VIP are left out. If no node has one, the address list holds only
        // LOAD_BALANCE.
        if (vip != null)
        {
          clusterDesc.append("(ADDRESS=(PROTOCOL=TCP)(HOST=")
          .append(vip)
          .append(")");
          clusterDesc.append("(PORT=")
          .append(port)
          .append("))");
        }
      }
    }

    clusterDesc.append("(LOAD_BALANCE=yes))(CONNECT_DATA=(SERVICE_NAME=");
    clusterDesc.append(serviceName)
    .append(")))");

    return clusterDesc.toString();
  }

  static void initClusterWindows()
    throws ClusterException
  {
    // One ClusterWindows instance is created on first use and shared by all the service and
    // registry calls below.
    if (m_clusterWindows == null)
    {
      m_clusterWindows = new ClusterWindows(4);  // default
    }
  }   

  // Call the ClusterWindows API. This function has to be surrounded by a try/catch block
  public static boolean createServiceOnNode(String node, String srvName, int serviceType, String fullPathName)
    throws ClusterException
  {
    initClusterWindows(); 

    return m_clusterWindows.createServiceOnNode(node, srvName, serviceType, fullPathName);
  }

  // Start an existing service on a node
  public static boolean startServiceOnNode(String node, String serviceName)
    throws ClusterException 
  {
    initClusterWindows();

    return m_clusterWindows.startServiceOnNode(node, serviceName);
  }

  // Stop an existing service on a node
  public static boolean stopServiceOnNode(String node, String serviceName)
    throws ClusterException 
  {
    initClusterWindows();

    return m_clusterWindows.stopServiceOnNode(node, serviceName);
  }

  // Delete an existing service on a node
  public static boolean deleteServiceOnNode(String node, String _srvName)
    throws ClusterException
  {
    initClusterWindows();

    return m_clusterWindows.deleteServiceOnNode(node, _srvName);
  }

  public static void createServiceDepOnNode(String node, String[] deps, String serviceName)
    throws ClusterException
  {
    initClusterWindows();

    m_clusterWindows.createServiceDepOnNode(node, deps, serviceName);
  }

  public static void removeServiceDepOnNode(String node, String[] deps, String serviceName)
    throws ClusterException
  {
    initClusterWindows();

    m_clusterWindows.removeServiceDepOnNode(node, deps, serviceName);
  }  

  public static void createRegKeyOnNode(String node, String regPath, String regKey)
    throws ClusterException
  {
    initClusterWindows();

    m_clusterWindows.createRegKeyOnNode(node, regPath, regKey);
  }

  public static void setRegValueOnNode(String node, String regPath, String regKey, String value)
    throws ClusterException
  {
    initClusterWindows();

    m_clusterWindows.setRegValueOnNode(node, regPath, regKey, value);
  }

  public static String getRegValueFromNode(String node, String regPath, String regKey)
    throws ClusterException
  {
    initClusterWindows();

    return m_clusterWindows.getRegStringDataOnNode(node, regPath, regKey); 
  }

  public static void setRegValueOnNode(String node, String regPath, Integer value, String regKey)
    throws ClusterException
  {
    initClusterWindows();

    m_clusterWindows.setRegValueOnNode(node, regPath, value, regKey);
  }

  public static void deleteRegKeyOnNode(String node, String regPath, String regKey)
    throws ClusterException
  {
    initClusterWindows();

    m_clusterWindows.deleteRegKeyOnNode(node, regPath, regKey);
  }

  public static void deleteEmptyRegKeyOnNode(String node, String regPath, String regKey)
    throws ClusterException
  {
    // Subkeys are read with the node folded into the path, while the delete takes the node and
    // path separately.
    String[] subKeys = getRegSubKey(node + '\\' + regPath, regKey);

    // The key is deleted only when the lookup succeeds and finds no subkeys. A null result leaves
    // the key and logs nothing.
    if ((subKeys != null) && (subKeys.length == 0))
    {
      m_logger.log(Level.CONFIG, "No Subkeys present under " + node + '\\' + regPath);

      initClusterWindows();

      m_clusterWindows.deleteRegKeyOnNode(node, regPath, regKey);
    }
    else if (subKeys != null)
    {
      m_logger.log(Level.CONFIG, subKeys.length + " subkeys present under " + node + '\\' + regPath);
    }
  }

  public static String[] getRegSubKey(String regPath, String regKey)
    throws ClusterException
  {
    initClusterWindows();

    return m_clusterWindows.getRegSubKey(regPath, regKey);
  }

  public static boolean runCmd(String nodeName, String[] cmdArr, String[] env, String[] params)
    throws ClusterException
  {
    boolean status = true;

    // On Windows no command is run and false is returned.
    if (!onWindows)
    {
      ClusterCmd ccmd = new ClusterCmd();

      status = ccmd.runCmd(nodeName, cmdArr, env, params); 
    }
    else
    {
      status = false;
    }

    return status;
  }

  public static boolean isFile(String node, String fileName)
  {
    boolean isFile = false;
    ClusterCmd ccmd = null;

    // A failed check counts as not a file; the same holds for isDir.
    try
    {
      ccmd = new ClusterCmd();
      isFile = ccmd.fileExists(node, fileName);
    }
    catch (ClusterException e)
    {
      m_logger.log(Level.CONFIG,"Unable to determine if " + fileName + " is a file or not.",e);
    }

    return isFile;
  }

  public static boolean isDir(String node, String fileName)
  {
    boolean isDirectory = false;
    ClusterCmd ccmd = null;

    try
    {
      ccmd = new ClusterCmd();
      isDirectory = ccmd.dirExists(node, fileName);
    }
    catch (ClusterException e)
    {
      m_logger.log(Level.CONFIG,"Unable to determine if " + fileName + " is a dir or not.",e);
    }

    return isDirectory;
  }

  public static boolean fileOrDirExists(String node, String filePath)
  {
    return isFile(node, filePath) || isDir(node, filePath);
  } 

  /**
   * Fills fileList and dirList depth-first. Each directory is added before its contents, and
   * entries that are neither a file nor a directory, or whose check failed, are skipped.
   */
  public static void listDirRecursive(String nodeName, String rootDir, ArrayList fileList, ArrayList dirList)
  {
    if (fileList == null || dirList == null)
    {
      return;
    }

    String files[] = listDir(nodeName, rootDir);

    if (files == null || files.length == 0)
    {
      return;
    }

    for (int i=0; i < files.length; i++)
    {
      // The child path is joined with the local File.separator, not the remote node's.
      String curFile = rootDir + File.separator + files[i];
      if (isFile(nodeName, curFile))
      {
        fileList.add(curFile);
      }
      else if (isDir(nodeName, curFile))
      {
        dirList.add(curFile);
        listDirRecursive(nodeName, curFile, fileList, dirList); 
      }
    }
  }

  /**
   * This method lists files for a dir with given node
   * 
   * @param nodeName
   * @param rootDir
   */
  public static String[] listDir(String nodeName, String rootDir)
  {
    String files[] = null;

    try
    {
      ClusterCmd ccmd = new ClusterCmd();
      files = ccmd.listDirectory(nodeName, rootDir);
    }
    catch (ClusterException e)
    {
      m_logger.log(Level.CONFIG,"Unable to determine dir listing for dir: " + rootDir + " on node: " + nodeName,e);
    }

    return files;
  }

  /**
   * This method determines cluster's listener for a node
   * 
   * @param nodeName
   * @param nodes
   * @param listenerTargets
   */
  public static ListenerTargetDiscovery.ListenerTarget getClusterListener(String nodeName, String[] nodes,
      ListenerTargetDiscovery.ListenerTarget[] listenerTargets)
  {
    if (nodes == null || listenerTargets == null)
    {
      return null;
    }

    // nodes and listenerTargets are parallel arrays; the target at the first matching index is
    // returned.
    for (int i=0; i<nodes.length; i++)
    {
      if (nodes[i].equals(nodeName))
      {
        return listenerTargets[i];
      }
    }

    return null;
  }

  public static boolean isCRSHomeInstantaited(String crsHome)
  {
    boolean isInstantiated = false;

    // Answers are cached under the resolved home, so a null or empty argument is only answered
    // from the cache if the map holds that exact key.
    if (s_crsHomeMap.containsKey(crsHome))
    {
      Object obj = s_crsHomeMap.get(crsHome);

      if (obj instanceof Boolean)
      {
        return ((Boolean)obj).booleanValue();
      }
    }

    if (crsHome == null || crsHome.length() == 0)
    {
      // ORACLE_HOME is read as a Java system property here, not from the environment.
      crsHome = System.getProperty("ORACLE_HOME");

      if (crsHome == null || crsHome.length() == 0)
      {
        m_logger.log(Level.CONFIG,"OracleHome not set");
        return false;
      }
    }

    String emcaPropsFile = crsHome + File.separator + IEMCAConstants.EMCA_PROPS;

    File f = new File(emcaPropsFile);

    // A missing or unreadable properties file returns false without caching, so later calls check
    // the file again.
    if (!f.isFile())
    {
      m_logger.log(Level.CONFIG,emcaPropsFile + " file not present");
      return false;
    }

    Properties p1 = FileUtil.getProperties(emcaPropsFile, false);
    if (p1 == null)
    {
      m_logger.log(Level.CONFIG,"Unable to read file: " + emcaPropsFile);
      return false;
    }

    String crs_home = p1.getProperty("CRS_HOME");

    // A CRS_HOME still holding the literal %CRS_HOME% marker counts as not instantiated.
    if ((crs_home != null) &&
        (crs_home.length() != 0) &&
        (!crs_home.equals("%CRS_HOME%")))
    {
      m_logger.log(Level.CONFIG,"Value of CRS_HOME in " + emcaPropsFile + " is " + crs_home);
      isInstantiated = true;
    }
    else
    {
      m_logger.log(Level.CONFIG,"CRS_HOME marker not instantiated in " + emcaPropsFile);
    }// CRS_HOME

    s_crsHomeMap.put(crsHome, Boolean.valueOf(isInstantiated));

    return isInstantiated;
  }

  public static String[] areNodesAlive(String[] nodeList)
  {
    return areNodesAlive(nodeList, 20);
  }

  /**
   * Returns an array of node names that were not up within a certain amount of time
   * 
   * @param nodeList
   * @param time
   * @return the nodes that are not alive, or null if all are alive
   */
  public static String[] areNodesAlive(String[] nodeList, int time)
  {
    ArrayList nodeNamesList = new ArrayList();
    ArrayList failedNodeList = new ArrayList();
    ClusterCmd cmd = null;
    String[] failedNodes = null;

    if(nodeList == null || nodeList.length == 0)
      return null;

    if (s_aliveNodes == null)
    {
      s_aliveNodes = new ArrayList();
    }

    m_logger.log(Level.CONFIG,"Alive node cache contents: " + s_aliveNodes);
    // Only nodes already found alive are cached. Nodes found down are checked again on every call.
    for (int i = 0; i < nodeList.length; i++)
    {
      if (GeneralUtil.isElemInList(nodeList[i], s_aliveNodes.toArray()))
      {
        m_logger.log(Level.CONFIG,nodeList[i] + " found in alive node cache");
        continue;
      }

      m_logger.log(Level.CONFIG,nodeList[i] + " not found in alive node cache");
      nodeNamesList.add(nodeList[i]);
    }

    int invalidNodeCnt = nodeNamesList.size(); 

    // If all nodes were cached, we are done
    if (invalidNodeCnt == 0)
    {
      return null;
    }

    String[] nodeNames = new String[nodeNamesList.size()];

    nodeNamesList.toArray(nodeNames);

    try
    {
      cmd = new ClusterCmd();

      // Normal completion means every node checked is alive. A RemoteFileOperationException
      // carries a status per node.
      cmd.areNodesAlive(nodeNames, time, null);
    }
    catch (RemoteFileOperationException e)
    {
      // Determine the status of each node and build failed node array accordingly
      for (int i=0; i<nodeNamesList.size(); i++)
      {
        String nodeName = (String)nodeNamesList.get(i);

        try
        {
          // A non-zero status marks the node down. A node with no status is neither counted as
          // down nor cached in this loop.
          if (e.getStatus(nodeName) != 0)
          {
            failedNodeList.add(nodeName);
            m_logger.log(Level.CONFIG,"Node: " + nodeName + " is not accessible.");
          }
          else
          {
            s_aliveNodes.add(nodeName);
            m_logger.log(Level.CONFIG,"Node: " + nodeName + " is accessible.");
          }
        }
        catch (NoSuchNodeException e1)
        {
          m_logger.log(Level.CONFIG,"Node: " + nodeName + " status not available",e1);
        }
      }

      m_logger.log(Level.CONFIG,"StackTrace: ",e);
    }
    catch (ClusterException e)
    {
      m_logger.log(Level.CONFIG,"Unable to determine status for nodes: " +
          nodeNamesList.toString(),e);
      // When the check itself fails, every node not already cached is reported as not alive.
      return nodeNames;
    }

    // When no node was marked down, every checked node is added to the alive cache, including ones
    // already added in the loop above.
    if (failedNodeList.size() == 0)
    {
      // Add all of the nodes to the alive cache
      for (int i=0; i<nodeNames.length; i++)
      {
        m_logger.log(Level.CONFIG,"Node: " + nodeNames[i] + " is accessible.");
        s_aliveNodes.add(nodeNames[i]);
      }

      // No failed nodes... return null
      return null;
    }
    else
    {
      failedNodes = new String[failedNodeList.size()];
      failedNodeList.toArray(failedNodes);

      return failedNodes;
    }
  }

  /**
   * Checks to see if a port is available on a list of nodes
   * 
   * @param nodes
   * @param port
   */
  public static boolean isPortAvailable(String[] nodes, String port)
  {
    boolean status = true;
    ArrayList ipAddresses = new ArrayList();
    PortManager portMgr = null;
    int portNum = 0;
    HashMap ipAddrToNameMaps = new HashMap();

    if (nodes == null || nodes.length == 0)
    {
      m_logger.log(Level.CONFIG,"Invalid nodeList");
      return false;
    }

    portMgr = new PortManager();

    if (!portMgr.isPortValid(port))
    {
      m_logger.log(Level.CONFIG,"Invalid port: " + port);
      return false;
    }

    portNum = Integer.parseInt( port );

    String[] noDupNodes = nodes;
    nodes = GeneralUtil.removeDuplicates(nodes);

    if (nodes == null)
    {
      nodes = noDupNodes;
    }

    // Every node must be reachable before any port check; a down node fails the whole call.
    if (areNodesAlive(nodes, 0) != null)
    {
      m_logger.log(Level.CONFIG,
          "Nodes: " + GeneralUtil.convertArrayToString(nodes) + " are not alive");
      return false;
    }

    for (int i=0; i<nodes.length; i++)
    {
      // A null or empty node name fails the whole call.
      if (nodes[i] == null || nodes[i].length() == 0)
      {
        m_logger.log(Level.CONFIG,"Invalid node. " + nodes[i]);
        return false;
      }

      String host = ClusterUtil.getHostName(nodes[i]);
      String ipAddr = null;

      try
      {
        ipAddr = InetAddress.getByName(host).getHostAddress();
      }
      catch (UnknownHostException e)
      {
        m_logger.log(Level.CONFIG,"Exception caught: ",e);
        return false;
      }

      m_logger.log(Level.CONFIG,
          "node: " + nodes[i] + " host: " + host + " ipAddr: " + ipAddr );

      // Used to match up node name with IP Address
      ipAddrToNameMaps.put(ipAddr, nodes[i]);

      ipAddresses.add(ipAddr);
    }

    String[] ipAddrArr = new String[ipAddresses.size()];

    ipAddresses.toArray(ipAddrArr);

    try
    {
      Cluster.isPortAvailable(ipAddrArr, portNum);
    }
    catch (ClusterOperationException e)
    {
      // Check the status of each node for failure
      for (int i=0; i<ipAddresses.size();i++)
      {
        String ipAddress = (String)ipAddresses.get(i);
        String nodeName = (String)ipAddrToNameMaps.get(ipAddress);

        try
        {
          // Per-node statuses are only logged; any failure makes the whole result false.
          if (e.getStatus(ipAddress) != 0)
          {
            m_logger.log(Level.CONFIG,"Port: " + portNum + " not available on node: " + nodeName);
          }
          else
          {
            m_logger.log(Level.CONFIG,"Port: " + portNum + "  available on node: " + nodeName);
          }
        }
        catch (NoSuchNodeException e1)
        {
          m_logger.log(Level.CONFIG,"Node: " + nodeName + " status not available",e1);
        }
      }

      m_logger.log(Level.CONFIG,"StackTrace: ",e);

      status = false;
    }
    catch (ClusterException e)
    {
      m_logger.log(Level.CONFIG,"Unable to determine availability for port: " + portNum + " for nodes: " +
          ipAddrToNameMaps.values().toString(),e);

      status = false;
    }

    if (status == true)
    {
      m_logger.log(Level.CONFIG,"Port : " + portNum + " available on nodes: " +
          ipAddrToNameMaps.values().toString());
    }

    return status;
  }   

  static String[] removeLocalNodeFromList(String[] nodelist)
  {
    String localnode = getLocalNode();
    return GeneralUtil.removeNodeFromList(nodelist, localnode);
  }
}
