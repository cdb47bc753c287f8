/*
 * Small working replacement for the installer's install area control: it gives the central
 * inventory a session loaded.
 */
package oracle.sysman.oii.oiii;

public class OiiiInstallAreaControl
{
  private OiiiInstallInventory m_inventory;

  public OiiiInstallAreaControl(OiiiInstallInventory inventory)
  {
    m_inventory = inventory;
  }

  public OiiiInstallInventory getInstallInventory()
  {
    return m_inventory;
  }
}
