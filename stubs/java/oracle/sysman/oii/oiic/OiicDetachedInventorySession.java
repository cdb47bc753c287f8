/*
 * Small working replacement for the installer's session without a central inventory. Its
 * inventory is empty and serves to parse inventory.xml and comps.xml streams.
 */
package oracle.sysman.oii.oiic;

import oracle.sysman.oii.oiii.OiiiInstallInventory;

public class OiicDetachedInventorySession
{
  public OiicDetachedInventorySession(String clientName, String clientVersion)
  {
  }

  public void initSession()
  {
  }

  public OiiiInstallInventory createInstallInventory()
  {
    return new OiiiInstallInventory();
  }

  public void endSession()
  {
  }
}
