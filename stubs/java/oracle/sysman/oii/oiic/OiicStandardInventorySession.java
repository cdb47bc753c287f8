/*
 * Small working replacement for the installer's session on the central inventory. initSession
 * reads, afresh each time: the pointer file (OiipgPropertyLoader.getUnixPtrFileLoc(): the
 * property oracle.installer.invPtrLoc, else /etc/oraInst.loc), its inventory_loc (a relative
 * one is taken from the pointer file's folder), then <inventory_loc>/ContentsXML/inventory.xml
 * (a relative home LOC is taken from the inventory folder).
 * No inventory: OiiiInventoryDoesNotExistException, and no install area control.
 */
package oracle.sysman.oii.oiic;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import oracle.sysman.oii.oiii.OiiiInstallAreaControl;
import oracle.sysman.oii.oiii.OiiiInstallInventory;
import oracle.sysman.oii.oiii.OiiiInstallXMLStreamReader;
import oracle.sysman.oii.oiii.OiiiInventoryDoesNotExistException;
import oracle.sysman.oii.oiii.OiiiOracleHomeInfo;
import oracle.sysman.oii.oiip.oiipg.OiipgPropertyLoader;
import oracle.sysman.oii.oiit.OiitTargetLockNotAvailableException;

public class OiicStandardInventorySession
{
  private OiiiInstallAreaControl m_control = null;

  public OiicStandardInventorySession(String clientName, String clientVersion)
  {
  }

  public void initSession(int mode)
    throws OiiiInventoryDoesNotExistException, OiitTargetLockNotAvailableException, IOException
  {
    m_control = null;
    File ptr = new File(OiipgPropertyLoader.getUnixPtrFileLoc());
    if (!ptr.isFile())
    {
      throw new OiiiInventoryDoesNotExistException("Inventory pointer file " + ptr + " not found");
    }
    Properties p = new Properties();
    try (InputStream in = new FileInputStream(ptr))
    {
      p.load(in);
    }
    String loc = p.getProperty("inventory_loc", "").trim();
    if (loc.length() == 0)
    {
      throw new OiiiInventoryDoesNotExistException("No inventory_loc in " + ptr);
    }
    File invDir = new File(loc);
    if (!invDir.isAbsolute())
    {
      invDir = new File(ptr.getAbsoluteFile().getParentFile(), loc);
    }
    File invXml = new File(invDir, "ContentsXML" + File.separator + "inventory.xml");
    if (!invXml.isFile())
    {
      throw new OiiiInventoryDoesNotExistException("Inventory " + invXml + " not found");
    }
    OiiiInstallInventory inv = new OiiiInstallInventory();
    try (InputStream in = new FileInputStream(invXml))
    {
      inv.getHomes().addAll(inv.loadHomesFromStream(in, OiiiInstallXMLStreamReader.getReader()));
    }
    for (OiiiOracleHomeInfo home : inv.getHomes())
    {
      home.resolveLocation(invDir);
    }
    m_control = new OiiiInstallAreaControl(inv);
  }

  /**
   * The loaded inventory's control, or null when initSession failed.
   */
  public OiiiInstallAreaControl getInstallAreaControl()
  {
    return m_control;
  }

  public void endSession()
  {
    m_control = null;
  }
}
