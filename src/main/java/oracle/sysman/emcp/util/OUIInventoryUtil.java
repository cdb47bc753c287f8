/*
 * Lists Oracle homes, agent homes and home node lists from the installer inventory. It reads
 * either the local inventory through a standard session, or a remote cluster node's inventory by
 * copying that node's pointer, inventory and component XML files into a timestamped temp directory
 * and parsing them with a detached session. Session handles live in two static fields, and the
 * lookups end them in finally blocks through closeSession or closeDettachedSession. When a local
 * lookup finds that the given home's oraInst.loc names a different inventory than the default
 * pointer file, it runs once more against that inventory. To do so it temporarily sets
 * oracle.installer.invPtrLoc and recurses with a null home, which stops the recursion. Listed
 * homes are kept only if the inventory does not mark them removed and both the home and its bin
 * directory exist; agent matches require a component version at or above a minimum, 10.1.0.2.0 by
 * default.
 */
package oracle.sysman.emcp.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.directory.BasicAttribute;

import oracle.sysman.emcp.IEMCAConstants;
import oracle.sysman.oii.oiic.OiicDetachedInventorySession;
import oracle.sysman.oii.oiic.OiicStandardInventorySession;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiCompInvEntry;
import oracle.sysman.oii.oiii.OiiiInstallAreaControl;
import oracle.sysman.oii.oiii.OiiiInstallCompInvEntry;
import oracle.sysman.oii.oiii.OiiiInstallInventory;
import oracle.sysman.oii.oiii.OiiiInstallXMLStreamReader;
import oracle.sysman.oii.oiii.OiiiInventoryDoesNotExistException;
import oracle.sysman.oii.oiii.OiiiOracleHomeInfo;
import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.sysman.oii.oiip.oiipg.OiipgPropertyLoader;
import oracle.sysman.oii.oiit.OiitTargetLockNotAvailableException;
import oracle.sysman.oii.oiix.OiixOraparam;
import oracle.sysman.oii.oiix.OiixPlatform;

/**
 * Class to get Oracle home inventory details
 */
public class OUIInventoryUtil
{
  /**
   * Last non-empty home passed to setOUILoc, seeded from the ORACLE_HOME system property; later
   * calls with null or empty input keep it, which is how the recursive calls with a null home
   * still set the OUI location.
   */
  static String curOh = null;

  static Logger     s_logger          = EMCALogManager.getLogger();
  /**
   * Standard session opened by getInstallInventory; the local lookups end it through closeSession,
   * which also clears this field.
   */
  private static OiicStandardInventorySession s_osis = null;
  /**
   * Detached session opened by createInstallInventory and ended by closeDettachedSession; being a
   * single static field, it holds only the most recently created session.
   */
  private static OiicDetachedInventorySession s_odis = null;

  /**
   * Runs once when the class loads, so oracle.installer.oui_loc is set before any session is
   * opened whenever ORACLE_HOME is given.
   */
  static
  {
    curOh = System.getProperty("ORACLE_HOME");
    setOUILoc(curOh);
  }

  /**
   * Replaces curOh only for a non-empty argument, then points oracle.installer.oui_loc at curOh
   * plus the oui subdirectory. For example, after a call with /u01/db, a call with null still sets
   * /u01/db/oui. If curOh was never set, the property is left untouched.
   */
  static void setOUILoc(String ohLoc)
  {
    if((ohLoc != null) && (ohLoc.length() > 0))
    {
      curOh = ohLoc;
    }

    if((curOh != null) && (curOh.length() > 0))
    {
      String ouiLoc = curOh + File.separator + "oui";
      s_logger.log(Level.CONFIG, "Setting oracle.installer.oui_loc to "
          + ouiLoc);
      System.setProperty("oracle.installer.oui_loc", ouiLoc);
    }
  }
  
  /**
   * Opens a detached session whose inventory parses inventory XML from streams instead of reading
   * the local inventory; the caller must end it with closeDettachedSession.
   */
  static OiiiInstallInventory createInstallInventory()
  {
    s_odis = new OiicDetachedInventorySession("oracle.sysman.emcp", "11.1.0.7.0");  
    s_odis.initSession();
    return s_odis.createInstallInventory();
  }
  
  /**
   * @return the inventory for this product and version.
   */
  static OiiiInstallInventory getInstallInventory()
  {
    String errorMsg = "Error accessing inventory.";
    // Every call builds a new session into s_osis, so callers pair each call with closeSession.
    s_osis = new OiicStandardInventorySession("oracle.sysman.emcp", "11.1.0.7.0");

    try
    {
      // Failures here are only logged and the method goes on; a missing install area control below
      // is what turns them into a null inventory.
      s_osis.initSession(0);
    }
    catch(OiiiInventoryDoesNotExistException e)
    {
      s_logger.log(Level.CONFIG, errorMsg, e);
    }
    catch(OiitTargetLockNotAvailableException e)
    {
      s_logger.log(Level.CONFIG, errorMsg, e);
    }
    catch(IOException e)
    {
      s_logger.log(Level.CONFIG, errorMsg, e);
    }
    
    OiiiInstallAreaControl installAreaControl = s_osis.getInstallAreaControl();
    OiiiInstallInventory inventory = null;
    if(installAreaControl != null)
    {
      inventory = s_osis.getInstallAreaControl().getInstallInventory();
    }
    else
    {
      s_logger.log(Level.CONFIG, "Error accessing Install Area Control.");
    }

    return inventory;
  }

  /**
   * @return the list of Oracle homes present in the inventory.
   * An empty vector is returned if the inventory cannot be accessed.
   */
  static Vector getAllOracleHomes(OiiiInstallInventory inventory)
  {
    // Starts as an empty vector, so a null inventory yields an empty list rather than null; with
    // an inventory, whatever getHomes returns is passed through, and callers still check it for
    // null.
    Vector allHomes = new Vector();

    if(inventory != null)
    {
      allHomes = inventory.getHomes();
    }
    else
    {
      s_logger.log(Level.CONFIG, "Error accessing Install Inventory.");
    }

    return allHomes;
  }

  /**
   * @return the list of all valid Oracle homes present in the inventory.
   */
  public static Vector getAllOracleHomeLoc(String ohLoc)
  {
    setOUILoc(ohLoc);
    Vector allHomeLoc = new Vector();

    try
    {
      Vector allHome = getAllOracleHomes(getInstallInventory());

      if(allHome == null)
      {
        s_logger.log(Level.CONFIG, "Error getting all oracleHomnes from inventory");
      }
      else
      {
        for(Iterator i = allHome.iterator(); i.hasNext();)
        {
          OiiiOracleHomeInfo oracleHomeInfo = (OiiiOracleHomeInfo)i.next();
  
          // Validity is checked on the local disk, so homes that are registered but deleted from
          // disk are dropped.
          if(isValidOH(oracleHomeInfo))
          {
            allHomeLoc.add(oracleHomeInfo.getLocation());
          }
        }
      }
    }
    finally
    {
      // The session is ended before the second-inventory pass below, because that pass opens its
      // own session through the recursive call.
      closeSession();
    }

    if(!compareCurDefaultOraInstLoc(ohLoc))
    {
      // if cur oracle home's inventory location is different from default oraInst.loc
      // get all homes registered in cur oracle home's inventory.
      String defLoc = OiipgPropertyLoader.getUnixPtrFileLoc();
      String curLoc = ohLoc + File.separator + "oraInst.loc";
      s_logger.log(Level.CONFIG, defLoc + " and " + curLoc +
          " are not the same. Getting list of homes from " + curLoc);
      // The old pointer value and origProps are kept so the property can be restored after the
      // recursive call: the key is removed if it had no previous value, otherwise the old value is
      // put back.
      Properties origProps = System.getProperties();
      String oldPtrLoc = System.setProperty("oracle.installer.invPtrLoc", curLoc);

      // With null, compareCurDefaultOraInstLoc returns true in the nested call, so that call reads
      // only the inventory named by curLoc and does not recurse again. A home registered in both
      // inventories is listed twice, since addAll keeps duplicates.
      Vector curOhomeLocs = getAllOracleHomeLoc(null);
      if(curOhomeLocs != null)
      {
        if(allHomeLoc == null)
        {
          allHomeLoc = new Vector();
        }

        allHomeLoc.addAll(curOhomeLocs);
      }

      if(oldPtrLoc == null)
      {
        origProps.remove("oracle.installer.invPtrLoc");
        System.setProperties(origProps);
      }
      else
      {
        System.setProperty("oracle.installer.invPtrLoc", oldPtrLoc);
      }
    }

    return allHomeLoc;
  }

  /**
   * @return a table of all valid oracle homes registered on the given cluster
   * node and whether each of them is a cluster home.
   * @param exceptNode the cluster node whose inventory is read.
   */
  public static HashMap getAllOracleHomeLocCluster(String ohLoc, String exceptNode)
  {
    setOUILoc(ohLoc);
    
    try
    {
      // A detached inventory is used because the node's files are parsed from local copies; the
      // finally block ends it even if the lookup throws.
      return getAllOracleHomeLocCluster(ohLoc, createInstallInventory(), exceptNode);
    }
    finally
    {
      closeDettachedSession();
    }  
  }
  
  /**
   * @return a table of the agent homes on the given cluster node, each with
   * its cluster flag and version.
   * @param exceptNode the cluster node whose inventory is read.
   */
  public static HashMap getAllAgentHomeLocCluster(String ohLoc, String exceptNode)
  {
    setOUILoc(ohLoc);

    // Uses 10.1.0.2.0 as the minimum agent component version.
    return getAllAgentHomeLocCluster(ohLoc, exceptNode, "10.1.0.2.0");
  }
  
  /**
   * Opens and immediately ends a standard session and returns nothing, so any effect is whatever
   * starting and ending the session leaves behind.
   */
  public static void initOUISession()
  {
    getInstallInventory();
    closeSession();
  }
  
  public static HashMap getAllAgentHomeLocCluster(String ohLoc, String exceptNode, String version)
  {
    setOUILoc(ohLoc);
    
    HashMap result = new HashMap();
    try
    {
      // One detached inventory serves both the home listing and the component parsing for every
      // home below.
      OiiiInstallInventory inventory = createInstallInventory();
      HashMap allHomeLocCluster = getAllOracleHomeLocCluster(ohLoc, inventory, exceptNode);
      if(allHomeLocCluster == null || allHomeLocCluster.size() == 0)
      {
        return result;
      }
  
      for(Iterator iter = allHomeLocCluster.keySet().iterator(); iter.hasNext(); )
      {
        String ohLocCluster = (String)iter.next();
        // Each home's component list comes from the node's comps.xml, copied into a directory
        // named after the current second.
        String compXmlLoc = ohLocCluster + File.separator + IEMCAConstants.COMPS_XML;
        String tmpDirLoc = getTempDirLoc();
        (new File(tmpDirLoc)).mkdirs();
        String destXmlLoc = tmpDirLoc + File.separator + "comps.xml";
  
        // Homes whose comps.xml cannot be copied from the node are skipped.
        if(!ClusterUtil.copyFileFromNode(exceptNode, compXmlLoc, destXmlLoc))
        {
          continue;
        }
  
        FileInputStream destIS = null;
        try
        {
          destIS = new FileInputStream(destXmlLoc);
          Vector compVector = inventory.loadCompsFromStream(1, destIS, 
              OiiiInstallXMLStreamReader.getReader());
  
          if(compVector == null || compVector.size() == 0)
          {
            continue;
          }
  
          for(Iterator i = compVector.iterator(); i.hasNext();)
          {
            OiiiInstallCompInvEntry o = (OiiiInstallCompInvEntry)i.next();
            OiiiVersion minVersion = new OiiiVersion(version);
            // A component qualifies when its version equals or is later than the minimum by
            // OiiiVersion's ordering.
            if(o.getVersion().equals(minVersion) || o.getVersion().laterThan(minVersion))
            {
              OiiiCompInstallID compID = o.getCompInstallID();
              // Only the first component that meets the version and matches one of the three agent
              // IDs is used; the break stops the scan of this home.
              if(compID.equals("oracle.sysman.agent.core") || compID.equals("oracle.sysman.agent") ||
                  compID.equals("oracle.sysman.top.agent"))
              {
                boolean isRAC = ((Boolean)allHomeLocCluster.get(ohLocCluster)).booleanValue();
                // The ordered attribute carries two values by position: index 0 is the home's
                // cluster flag from the home table, and index 1 is the matching component's
                // version string, so readers must fetch them by index.
                BasicAttribute hAttr = new BasicAttribute("OracleHomeAttribute", true);
                hAttr.add(0, new Boolean(isRAC));
                hAttr.add(1, new String(o.getVersion().getVerString()));
                result.put(ohLocCluster, hAttr);
                break;
              }
            }
          }
        }
        catch(IOException e)
        {
          // Skip homes whose comps.xml cannot be read.
        }
        finally
        {
          try
          {
            // If the stream was never opened, destIS is null and the resulting exception falls
            // into the empty catch. Cleanup then still deletes the copied file before the
            // directory, which java.io.File can delete only once it is empty.
            destIS.close();
          }
          catch(Exception e)
          {
          }
          new File(destXmlLoc).delete();
          new File(tmpDirLoc).delete();
        }
      }
    }
    finally
    {
      // Ends the detached session on the early return, on exceptions and after the loop alike.
      closeDettachedSession();
    }
  
    return result;
  }

  /**
   * @return a hashmap containing all valid oracle homes (keys) present in the inventory
   * along with whether the oracle home is a cluster home (values), or null if
   * the homes cannot be read.
   * @param exceptNode the cluster node whose inventory is read.
   */
  static HashMap getAllOracleHomeLocCluster(String ohLoc, OiiiInstallInventory inventory, String exceptNode)
  {
    HashMap allHomeLocCluster = new HashMap();
    // Without an inventory or a node name there is nothing to read, so an empty map is returned.
    if(inventory == null || exceptNode == null || exceptNode.length() == 0)
    {
      return allHomeLocCluster;
    }
    
    Vector allHomeCluster = getAllOracleHomeCluster(ohLoc, inventory, exceptNode);

    if(allHomeCluster == null)
    {
      s_logger.log(Level.CONFIG, "Error getting all oracleHomnes from inventory");
      return null;
    }
    else
    {
      for(Iterator i = allHomeCluster.iterator(); i.hasNext();)
      {
        OiiiOracleHomeInfo oracleHomeInfo = (OiiiOracleHomeInfo)i.next();

        // Validity is checked on the remote node through ClusterUtil, not on the local disk.
        if(isValidOH(oracleHomeInfo, exceptNode))
        {
          // The value is true when the inventory lists at least one cluster node for the home.
          allHomeLocCluster.put(oracleHomeInfo.getLocation(), new Boolean(isClusterHome(oracleHomeInfo)));
        }
      }
    }

    return allHomeLocCluster;
  }

  /**
   * @return a vector of oracle homes (in OiiiOracleHomeInfo) registered in the
   * inventories of the given cluster node.
   * @param exceptNode the cluster node whose inventory is read.
   */
  static Vector getAllOracleHomeCluster(String ohLoc, OiiiInstallInventory inventory, String exceptNode)
  {
    Vector allHome = new Vector();

    if(inventory == null || exceptNode == null || exceptNode.length() == 0)
    {
      return allHome;
    }
 
    // A null array, as returned when the registry read fails, leaves the result empty.
    String[] invXmlArray = getInventoryXml(ohLoc, exceptNode);

    if(invXmlArray != null)
    {
      for(int i = 0; i < invXmlArray.length; i++)
      {
        if(invXmlArray[i].length() == 0)
        {
          continue;
        }

        String tmpDirLoc = getTempDirLoc();
        (new File(tmpDirLoc)).mkdirs();
        // Each inventory.xml is copied into a fresh temp directory, parsed and deleted again in
        // the finally block, so later iterations never read an earlier copy.
        String destXmlLoc = tmpDirLoc + File.separator + "inventory.xml";

        if(!ClusterUtil.copyFileFromNode(exceptNode, invXmlArray[i], destXmlLoc))
        {
          continue;
        }

        FileInputStream destIS = null;
        try
        {
          destIS = new FileInputStream(destXmlLoc);
          // Homes from every inventory found on the node are appended, so a home present in two
          // inventories appears twice.
          Vector tmpHomeV = inventory.loadHomesFromStream(destIS, 
            OiiiInstallXMLStreamReader.getReader());

          if(tmpHomeV != null)
          {
            allHome.addAll(tmpHomeV);
          }
        }
        catch(IOException e)
        {
          s_logger.log(Level.CONFIG, "Unable to get the list of oracleHomes.", e);
        }
        finally
        {
          try
          {
            destIS.close();
          }
          catch(Exception e)
          {
          }
          if(destXmlLoc != null)
          {
            new File(destXmlLoc).delete();
          }

          new File(tmpDirLoc).delete();
        }
      }
    }

    return allHome;
  }

  static String[] getInventoryXml(String ohLoc, String exceptNode)
  {
    // Remembers the default inventory directory, so the home's own inventory is added only when it
    // differs from it.
    String inventoryLoc = null;

    Vector inventoryLocV = new Vector();

    Vector allXmlV = new Vector();

    // Outside platform group -3 the node's pointer files are read; group -3 takes the registry
    // branch below instead.
    if(-3 != OiixPlatform.getPlatGroup(OiixPlatform.getCurrentPlatform()))
    {
      String defLoc = OiipgPropertyLoader.getUnixPtrFileLoc();
      String tmpDirLoc = getTempDirLoc();
      (new File(tmpDirLoc)).mkdirs();
      String destLoc = tmpDirLoc + File.separator + "oraInst.loc";

      try
      {
        // The node's default pointer file gives the first inventory directory. If the copy fails,
        // nothing is added and the home's own pointer file may still supply one.
        if(ClusterUtil.copyFileFromNode(exceptNode, defLoc, destLoc))
        {
          inventoryLoc = getInventoryDirLoc(destLoc);
          inventoryLocV.add(inventoryLoc);
          new File(destLoc).delete();
          new File(tmpDirLoc).delete();
        }
      }
      catch(Exception e)
      {
        s_logger.log(Level.CONFIG, "Unable to get inventory location for unix.", e);
      }

      try
      {
        // In case cur oracle home's inventory location is different from oraInst.loc
        // add cur oracle home to the list.
        (new File(tmpDirLoc)).mkdirs();
        // The same temp path is reused to read inventory_loc from the given home's oraInst.loc on
        // the node. A default of /u01/oraInventory and a home naming /u02/oraInventory give two
        // entries, while two equal names give one.
        String curLoc = ohLoc + File.separator + "oraInst.loc";
        String curLocInvDir = null;
        if(ClusterUtil.copyFileFromNode(exceptNode, curLoc, destLoc))
        {
          curLocInvDir = getInventoryDirLoc(destLoc);
          new File(destLoc).delete();
          new File(tmpDirLoc).delete();
        }

        if(curLocInvDir != null && curLocInvDir.length() != 0)
        {
          if(inventoryLoc == null || inventoryLoc.length() == 0)
          {
            inventoryLocV.add(curLocInvDir);
          }
          else if(!inventoryLoc.equals(curLocInvDir))
          {
            inventoryLocV.add(curLocInvDir);
          }
        }
      }
      catch(Exception e)
      {
        s_logger.log(Level.CONFIG, "Unable to get cur home inventory location.", e);
      }
    }
    else
    {
      try
      {
        // The inst_loc value under the Oracle software key on the node names the inventory
        // directory; any failure makes the whole method return null.
        inventoryLocV.add(ClusterUtil.getRegValueFromNode("HKEY_LOCAL_MACHINE\\SOFTWARE\\Oracle", "inst_loc", exceptNode));
      }
      catch(Exception e)
      {
        s_logger.log(Level.CONFIG, "Unable to get inventory location for windows.", e);
        return null;
      }
    }

    if(inventoryLocV == null)
    {
      return null;
    }

    for(Iterator e = inventoryLocV.iterator(); e.hasNext(); )
    {
      // Each inventory directory is turned into the path of its inventory XML file, named by
      // IEMCAConstants.INV_XML.
      allXmlV.add((String)e.next() + File.separator + IEMCAConstants.INV_XML);
    }

    String[] allXmlArray = new String[allXmlV.size()];
    allXmlV.toArray(allXmlArray);

    return allXmlArray;
  }

  /**
   * A home is valid when it is not marked removed and both its location and its bin subdirectory
   * are directories on the given node; invalid homes are logged.
   */
  static boolean isValidOH(OiiiOracleHomeInfo oracleHomeInfo, String exceptNode)
  {
    String ohLocation = oracleHomeInfo.getLocation();
    String binDirLoc = ohLocation + File.separator + "bin";
    boolean isValid = false;

    if(!oracleHomeInfo.isRemoved() && ClusterUtil.isDir(exceptNode, ohLocation) && 
      ClusterUtil.isDir(exceptNode, binDirLoc))
    {
      isValid = true;
    }
    else
    {
      s_logger.log(Level.CONFIG, "Invalid oracleHome: " + ohLocation);
    }

    return isValid;
  }

  /**
   * Same rule as the node variant, but checked on the local disk with java.io.File.
   */
  static boolean isValidOH(OiiiOracleHomeInfo oracleHomeInfo)
  {
    String ohLocation = oracleHomeInfo.getLocation();
    String binDirLoc = ohLocation + File.separator + "bin";
    boolean isValid = false;

    if(!oracleHomeInfo.isRemoved() && (new File(ohLocation)).isDirectory() && 
      (new File(binDirLoc)).isDirectory())
    {
      isValid = true;
    }
    else
    {
      s_logger.log(Level.CONFIG, "Invalid oracleHome: " + ohLocation);
    }

    return isValid;
  }
  /**
   * @return the list of all central agent homes present in the inventory along
   * with whether each oracle home is a cluster home or not.
   */
  public static HashMap getAllCentralAgentHomeLoc(String ohLoc)
  {
    setOUILoc(ohLoc);
    return getAllCentralAgentHomeLoc(ohLoc, "10.1.0.2.0");
  }

  /**
   * @return the list of all central agent homes present in the inventory along
   * with whether each oracle home is a cluster home or not.
   */
  public static HashMap getAllCentralAgentHomeLoc(String ohLoc, String agentVersion)
  {
    setOUILoc(ohLoc);
    // Maps each qualifying home location to its cluster flag, and treats a null home list as
    // empty.
    HashMap allHomeLoc = new HashMap();

    try
    {
      OiiiInstallInventory inventory = getInstallInventory();
      Vector allHome = getAllOracleHomes(inventory);
      if(allHome == null)
      {
        allHome = new Vector();
      }

      for(Iterator i = allHome.iterator(); i.hasNext();)
      {
        OiiiOracleHomeInfo oracleHomeInfo = (OiiiOracleHomeInfo)i.next();

        // A home must exist locally and pass isCentralAgentHome to be kept.
        if(isValidOH(oracleHomeInfo))
        {
          if(isCentralAgentHome(inventory, oracleHomeInfo, agentVersion))
          {
            allHomeLoc.put(oracleHomeInfo.getLocation(), new Boolean(isClusterHome(oracleHomeInfo)));
          }
        }
      }
    }
    finally
    {
      closeSession();
    }

    if(!compareCurDefaultOraInstLoc(ohLoc))
    {
      // if cur oracle home's inventory location is different from default oraInst.loc
      // get all homes registered in cur oracle home's inventory.
      String defLoc = OiipgPropertyLoader.getUnixPtrFileLoc();
      String curLoc = ohLoc + File.separator + "oraInst.loc";
      s_logger.log(Level.CONFIG, defLoc + " and " + curLoc +
          " are not the same. Getting list of homes from " + curLoc);
      Properties origProps = System.getProperties();
      String oldPtrLoc = System.setProperty("oracle.installer.invPtrLoc", curLoc);

      // The nested call with a null home reads only the inventory named by curLoc; putAll lets its
      // entries replace any existing ones for the same location.
      HashMap curOhomeLocs = getAllCentralAgentHomeLoc(null, agentVersion);
      if(curOhomeLocs != null)
      {
        if(allHomeLoc == null)
        {
          allHomeLoc = new HashMap();
        }

        allHomeLoc.putAll(curOhomeLocs);
      }

      if(oldPtrLoc == null)
      {
        origProps.remove("oracle.installer.invPtrLoc");
        System.setProperties(origProps);
      }
      else
      {
        System.setProperty("oracle.installer.invPtrLoc", oldPtrLoc);
      }
    }

    return allHomeLoc;
  }

  /**
   * Returns true when the home lists at least one node; null info, a null list and an empty list
   * all give false.
   */
  static boolean isClusterHome(OiiiOracleHomeInfo oracleHomeInfo)
  {
    if(oracleHomeInfo == null)
    {
      return false;
    }

    Vector nodeV = oracleHomeInfo.getNodeList();
    if(nodeV == null || nodeV.size() == 0)
    {
      return false;
    }

    return true;
  }

  /**
   * Delegates with no node, so the marker file is looked up on the local disk.
   */
  static boolean isCentralAgentHome(OiiiInstallInventory inventory, 
    OiiiOracleHomeInfo oracleHomeInfo, String agentVersion)
  {
    return isCentralAgentHome(inventory, oracleHomeInfo, agentVersion, null);
  }

  /**
   * Rejects any home holding the platform's marker file, IEMCAConstants.ORACLE_WINDOWS for group
   * -3 and ORACLE_UNIX otherwise. The file is checked on the node when one is given and locally
   * when not. Otherwise the home is accepted if any oracle.sysman.top.agent component in it is at
   * least agentVersion.
   */
  static boolean isCentralAgentHome(OiiiInstallInventory inventory, 
    OiiiOracleHomeInfo oracleHomeInfo, String agentVersion, String exceptNode)
  {
    String fileLoc = null;
    int foundAgent = 0;

    // Skip agent home.
    if(-3 == OiixPlatform.getPlatGroup(OiixPlatform.getCurrentPlatform()))
    {
      fileLoc = oracleHomeInfo.getLocation() + File.separator + 
        IEMCAConstants.ORACLE_WINDOWS;
    }
    else
    {
      fileLoc = oracleHomeInfo.getLocation() + File.separator + 
        IEMCAConstants.ORACLE_UNIX;
    }

    boolean fileExist = true;
    if(exceptNode != null && exceptNode.length() > 0)
    {
      fileExist = ClusterUtil.isFile(exceptNode, fileLoc);
    }
    else
    {
      fileExist = (new File(fileLoc)).isFile();
    }

    // A home where the marker file exists is not reported.
    if(fileExist)
    {
      return false;
    }

    OiiiVersion minVersion = new OiiiVersion(agentVersion);

    // Only oracle.sysman.top.agent entries of this home, found by the home's inventory index, are
    // examined, unlike isAgentHome, which scans every component.
    Vector compsVec = inventory.getCompInvEntries("oracle.sysman.top.agent", oracleHomeInfo.getIndex());

    if(compsVec == null || compsVec.size() == 0)
    {
      return false;
    }

    for(Iterator j = compsVec.iterator(); j.hasNext();)
    {
      OiiiCompInvEntry entry = (OiiiCompInvEntry)j.next();

      if(entry.getVersion().equals(minVersion) ||
          entry.getVersion().laterThan(minVersion))
      {
        return true;
      }
    }

    return false;
  }
  
  /**
   * @return the list of all agent homes present in the inventory.
   */
  public static Vector getAllAgentHomeLoc(String ohLoc)
  {
    setOUILoc(ohLoc);
    return getAllAgentHomeLoc(ohLoc, "10.1.0.2.0");
  }

  /**
   * Lists local agent homes as plain locations; unlike the central variant, there is no
   * marker-file exclusion and no cluster flag.
   */
  public static Vector getAllAgentHomeLoc(String ohLoc, String agentVersion)
  {
    setOUILoc(ohLoc);
    Vector allHomeLoc = new Vector();

    try
    {
      OiiiInstallInventory inventory = getInstallInventory();
      Vector allHome = getAllOracleHomes(inventory);
      if(allHome == null)
      {
        allHome = new Vector();
      }

      for(Iterator i = allHome.iterator(); i.hasNext();)
      {
        OiiiOracleHomeInfo oracleHomeInfo = (OiiiOracleHomeInfo)i.next();
        if(isValidOH(oracleHomeInfo))
        {
          if(isAgentHome(inventory, oracleHomeInfo, agentVersion))
          {
            allHomeLoc.add(oracleHomeInfo.getLocation());
          }
        }
      }
    }
    finally
    {
      closeSession();
    }

    if(!compareCurDefaultOraInstLoc(ohLoc))
    {
      // if cur oracle home's inventory location is different from default oraInst.loc
      // get all homes registered in cur oracle home's inventory.
      String defLoc = OiipgPropertyLoader.getUnixPtrFileLoc();
      String curLoc = ohLoc + File.separator + "oraInst.loc";
      s_logger.log(Level.CONFIG, defLoc + " and " + curLoc +
          " are not the same. Getting list of homes from " + curLoc);
      Properties origProps = System.getProperties();
      String oldPtrLoc = System.setProperty("oracle.installer.invPtrLoc", curLoc);

      // The nested call with a null home reads only the inventory named by curLoc, while the
      // pointer property stays set until the restore below.
      Vector curOhomeLocs = getAllAgentHomeLoc(null, agentVersion);
      if(curOhomeLocs != null)
      {
        if(allHomeLoc == null)
        {
          allHomeLoc = new Vector();
        }

        allHomeLoc.addAll(curOhomeLocs);
      }

      if(oldPtrLoc == null)
      {
        origProps.remove("oracle.installer.invPtrLoc");
        System.setProperties(origProps);
      }
      else
      {
        System.setProperty("oracle.installer.invPtrLoc", oldPtrLoc);
      }
    }

    return allHomeLoc;
  }

  /**
   * Returns true when ver1 equals ver2 or is later by OiiiVersion's ordering, the same test the
   * agent checks apply to component versions.
   */
  public static boolean isVersionGEQ(String ver1, String ver2)
  {
    OiiiVersion diskVersion = new OiiiVersion(ver1);
    OiiiVersion minVersion = new OiiiVersion(ver2);

    return diskVersion.equals(minVersion) ||
      diskVersion.laterThan(minVersion);

  }
  
  /**
   * @return true if the input oracle home contains a agent instance whose version
   * is the same or greater than the input agentversion, and false otherwise
   */
  static boolean isAgentHome(OiiiInstallInventory inventory, 
    OiiiOracleHomeInfo oracleHomeInfo, String agentVersion)
  {
    OiiiVersion minVersion = new OiiiVersion(agentVersion);
    // Scans every component of the home by inventory index; the first one that meets the minimum
    // version and matches an agent ID returns true.
    Vector compsVec = inventory.getAllCompsVect(oracleHomeInfo.getIndex()); 

    if(compsVec == null || compsVec.size() == 0)
    {
      return false;
    }

    for(Iterator j = compsVec.iterator(); j.hasNext();)
    {
      OiiiCompInvEntry entry = (OiiiCompInvEntry)j.next();

      if(entry.getVersion().equals(minVersion) ||
          entry.getVersion().laterThan(minVersion))
      {
        OiiiCompInstallID compID = entry.getCompInstallID();
        if(compID.equals("oracle.sysman.agent.core") || compID.equals("oracle.sysman.agent") ||
            compID.equals("oracle.sysman.top.agent"))
        {
          return true;
        }
      }
    }

    return false;
  }

  /**
   * @return oracleHomeInfo of the input oracle home, or
   * null if the oracleHome is not in the inventory.
   * @param ohLoc oracle home location
   */
  static OiiiOracleHomeInfo getHomeInfo(
    String ohLoc, OiiiInstallInventory inventory)
  {
    OiiiOracleHomeInfo oracleHomeInfo = null;

    // A null or empty location is rejected before the inventory is consulted.
    if(ohLoc == null || ohLoc.length() == 0)
    {
      s_logger.log(Level.CONFIG, "Illegal ohLoc: " + ohLoc + " passed.");
      return null;
    }

    if(inventory != null)
    {
      oracleHomeInfo = inventory.getHomeWithLocation(ohLoc);
    }
    else
    {
      s_logger.log(Level.CONFIG, "Error accessing Install Inventory.");
    }

    return oracleHomeInfo;
  }

  /**
   * @return the list of nodes of the input oracle home, or null if it has none.
   * @param ohLoc oracle home location
   * @param homeLoc oracle home whose nodeList to get
   */
  public static String[] getNodeList(String ohLoc, String homeLoc)
  {
    setOUILoc(ohLoc);
    String[] nodeList = null;

    try
    {
      // The finally block ends the session even on this early return.
      if(homeLoc == null || homeLoc.length() == 0)
      {
        s_logger.log(Level.CONFIG, "Illegal ohLoc: " + homeLoc + " passed.");
        return null;
      }

      OiiiInstallInventory inventory = getInstallInventory();
      OiiiOracleHomeInfo oracleHomeInfo = getHomeInfo(homeLoc, inventory);

      if(oracleHomeInfo != null)
      {
        Vector nodeListV = oracleHomeInfo.getNodeList();
        if(nodeListV != null && nodeListV.size() != 0)
        {
          nodeList = new String[nodeListV.size()];
          nodeListV.toArray(nodeList);
        }
        // A home found in the default inventory returns here, as null if it has no nodes, so the
        // second-inventory lookup below runs only when the home was not found.
        return nodeList;
      }
      else
      {
        s_logger.log(Level.CONFIG, "oracleHome: " + homeLoc +
          " not present in the inventory.");
      }
    }
    finally
    {
      closeSession();
    }

    if(!compareCurDefaultOraInstLoc(ohLoc))
    {
      // if cur oracle home's inventory location is different from default oraInst.loc
      // look the home up in cur oracle home's inventory.
      String defLoc = OiipgPropertyLoader.getUnixPtrFileLoc();
      String curLoc = ohLoc + File.separator + "oraInst.loc";
      s_logger.log(Level.CONFIG, defLoc + " and " + curLoc +
          " are not the same. Getting list of homes from " + curLoc);
      Properties origProps = System.getProperties();
      String oldPtrLoc = System.setProperty("oracle.installer.invPtrLoc", curLoc);

      // The nested call with a null home skips its own comparison and searches only the inventory
      // named by curLoc; its answer, possibly null, is returned in place of this one.
      String[] curNodeList = getNodeList(null, homeLoc);

      if(oldPtrLoc == null)
      {
        origProps.remove("oracle.installer.invPtrLoc");
        System.setProperties(origProps);
      }
      else
      {
        System.setProperty("oracle.installer.invPtrLoc", oldPtrLoc);
      }

      return curNodeList;
    }      
    else
    {
      return nodeList;
    }
  }

  /**
   * Returns false only when both pointer files yield a non-empty inventory_loc and the two differ,
   * so true tells callers that no second lookup is needed.
   */
  static boolean compareCurDefaultOraInstLoc(String ohLoc)
  {
    // No unix pointer file is used on Windows.
    if(-3 == OiixPlatform.getPlatGroup(OiixPlatform.getCurrentPlatform()))
    {
      return true;
    }

    if(ohLoc == null || ohLoc.length() == 0)
    {
      // ohLoc is not set. default oraInst.loc will be used.
      return true;
    }

    // If either pointer file is missing or unreadable, its directory is null and the locations
    // count as the same.
    String defOraInstLoc = OiipgPropertyLoader.getUnixPtrFileLoc();
    String curOraInstLoc = ohLoc + File.separator + "oraInst.loc";
    String defInvDirLoc = getInventoryDirLoc(defOraInstLoc);
    String curInvDirLoc = getInventoryDirLoc(curOraInstLoc);

    if(defInvDirLoc == null || defInvDirLoc.length() == 0 ||
      curInvDirLoc == null || curInvDirLoc.length() == 0)
    {
      return true;
    }
    else if(curInvDirLoc.equals(defInvDirLoc))
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  /**
   * The argument is the path of a pointer file, loaded as properties; the inventory_loc entry is
   * returned, or null if the file cannot be loaded or lacks that entry.
   */
  static String getInventoryDirLoc(String ohLoc)
  {
    String invDir = null;
    Properties oraInstProps = FileUtil.getProperties(ohLoc, false);
    if(oraInstProps != null)
    {
      invDir = oraInstProps.getProperty("inventory_loc");
    }
    else
    {
      s_logger.log(Level.CONFIG, "Unable to get inventory location.");
    }

    return invDir;
  }

  /**
   * Ending the session and clearing the field makes a repeated call do nothing.
   */
  static void closeSession()
  {
    if(s_osis != null)
    {
      s_osis.endSession();
      s_osis = null;
    }
  }
  
  /**
   * Ending the session and clearing the field makes a repeated call do nothing, matching
   * closeSession for the detached session.
   */
  static void closeDettachedSession()
  {
    if(s_odis != null)
    {
      s_odis.endSession();
      s_odis = null;
    }
  }
  
  /**
   * Builds a path under java.io.tmpdir named by the current time to the second, in
   * year_month_day_hour_minute_second order. Calls within the same second return the same path,
   * and the directory is not created here.
   */
  static String getTempDirLoc()
  {
    String tmpDir = System.getProperty("java.io.tmpdir");
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
    String format = sdf.format(new Date());
    return tmpDir + File.separator + format;
  }

  /**
   * Reads JRE_MEMORY_OPTIONS from IEMCAConstants.ORAPARAM_INI under ohLoc by pointing
   * oracle.installer.paramFile at that file during the call. A missing key gives the empty-string
   * default, and an exception before the read leaves the result null.
   */
  public static String getJRE_MEMORY_OPTIONS(String ohLoc)
  {
    String jre_mem_options = null;
    String oraparamFile = null;
    String origParamFile = null;
    try
    {
      oraparamFile = ohLoc + File.separator + IEMCAConstants.ORAPARAM_INI;
      OiixOraparam.reset();
      origParamFile = System.setProperty("oracle.installer.paramFile", oraparamFile);
      jre_mem_options = OiixOraparam.getOraparamProfileString("JRE_MEMORY_OPTIONS", "");
      s_logger.log(Level.CONFIG, "JRE_MEMORY_OPTIONS: " + jre_mem_options);
    }
    catch(Exception e)
    {
      s_logger.log(Level.CONFIG, "Error getting JRE_MEMORY_OPTIONS: " + e.getMessage(), e);
    }
    finally
    {
      // Puts back the previous paramFile value, or removes the key when there was none, so later
      // installer calls see the original setting.
      if(origParamFile != null)
      {
        System.setProperty("oracle.installer.paramFile", origParamFile);
      }
      else
      {
        Properties origProps = System.getProperties();
        origProps.remove("oracle.installer.paramFile");
        System.setProperties(origProps);
      }
    }

    return jre_mem_options;
  }

}
