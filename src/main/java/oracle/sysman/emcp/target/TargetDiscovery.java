package oracle.sysman.emcp.target;

import java.util.HashMap;

/**
 * The classes that extend this class are doing targets 
 * discovery for respective products.
 *
 */

public class TargetDiscovery
{
  /**
   * Key into the the HashMap for the parameter LISTENER ORA DIR
   */
  public static String LSNR_ORA_DIR = "ListenerOraDir";

  /**
   * Key into the the HashMap for the parameter LISTENER LsnrName
   */
  public static String LSNR_NAME    = "LsnrName";

  /**
   * Value of the TYPE key in the SID HASH MAP
   */

  public static String ORACLE_LSNR  = "oracle_listener";

  /**
   * Key into the the HashMap for the parameter PORT
   */
  public static String PORT         = "Port";

  /**
   * Key into the the HashMap for the parameter ORACLE_HOME
   */
  public static String ORACLE_HOME  = "OracleHome";

  /**
   * Returns an array of discovered targets (It's DiscoveredTarget objects)
   *
   * @param   targetSpecificProperties target specific properties to locate each target
   * @return   array of DiscoveredTarget
   */
  public DiscoveredTarget[] getTargets(HashMap targetSpecificProperties) throws Exception
  {
    // The base returns null rather than an empty array, so callers must handle null.
    return null;
  }
}
