/*
 * Tracks and hands out TCP ports for four components (JMS, RMI, Database Control HTTP and agent),
 * and reads or rewrites port entries in properties-style files. All state lives in three static
 * Vectors of port strings that every instance shares. usedPorts holds every port seen or handed
 * out; configuredPorts holds ports marked through the plain markPortUsed path; currentdbcPorts
 * holds ports found in the configuration being set up. getFreePorts first calls markAllUsedPorts,
 * which scans each ORACLE_HOME from the inventory plus the given one and marks ports taken from
 * OC4J XML files and emd.properties files. It then resolves each component in turn from caller
 * values, an optional ports file, a configured default and finally a range scan, marking each port
 * it hands out. getConfiguredPorts instead reads an existing configuration and throws when any of
 * the four ports is missing.
 */
package oracle.sysman.emcp.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.sysman.emcp.IEMCAConstants;
import oracle.sysman.emcp.exception.PortManagerException;
import oracle.sysman.emcp.resource.ResourceBundleManager;
import oracle.xml.parser.v2.DOMParser;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

/**
 * This class scans for the assigned ports from all the Oracle homes known to the inventory.
 * The application for which the ports are to be scanned might already be configured or might
 * not be configured. A check is made for already assigned as well to be assigned ports, as well
 * it also provides with free ports for the application.
 * Note: In PortManager all Used and configured terms refer to ports marked as used, 
 *  in Vectors usedPorts and configuredPorts respectively.
 *      
 */

public class PortManager
{
  private static Logger  m_logger = EMCALogManager.getLogger();

  /**
   * All the assigned and to be assigned ports
   */
  private static Vector  usedPorts        = new Vector();

  /**
   * The ports assigned for the given parameters to PortManager.
   * Note: configuredPorts is a subset of usedPorts. Port numbers might overlap but must be
   * a subset of all used Ports. Even the elements might overlap.
   */
  private static Vector  configuredPorts  = new Vector();
  
  /**
   * The ports assigned for different currently configured Db Console.
   * Note: currentdbcPorts is a subset of usedPorts. Port numbers might overlap but must be
   * a subset of all used Ports, even the elements might overlap.
   */
  private static Vector  currentdbcPorts  = new Vector();
 
  /**
   * Represents emcaports.properties file
   */
  private static Properties m_emcaProps = null;

  /**
   * Runs once when the class loads, so every instance shares one set of defaults and ranges. The
   * path comes from the ORACLE_HOME system property, not the environment, so that property must be
   * set before the class is first used.
   */
  static
  {
    String sEMCAPorts = System.getProperty("ORACLE_HOME") + File.separator + IEMCAConstants.EMCA_PROPS;
    m_emcaProps = FileUtil.getProperties(sEMCAPorts);
    if (m_emcaProps == null)
    {
      // getProperties() returns null if properties file can't be loaded.
      // Log warning and fill in the default values.

      m_logger.log(Level.WARNING, ResourceBundleManager.getString("EMCA_PROP_FILE_NOT_FOUND"), new String[]{sEMCAPorts});
      m_emcaProps = new Properties();

      // Built-in fallbacks. A default of -1 fails isPortValid, so for JMS and RMI the getFree*Port
      // methods skip the default step and go straight to the range scan; for example, JMS scans
      // 5540 up to 5559.
      m_emcaProps.setProperty("JMS_PORT_MAX", Integer.toString(5559));
      m_emcaProps.setProperty("JMS_PORT_MIN", Integer.toString(5540));
      m_emcaProps.setProperty("JMS_PORT_DEFAULT", Integer.toString(-1));

      m_emcaProps.setProperty("RMI_PORT_MAX", Integer.toString(5539));
      m_emcaProps.setProperty("RMI_PORT_MIN", Integer.toString(5520));
      m_emcaProps.setProperty("RMI_PORT_DEFAULT", Integer.toString(-1));

      m_emcaProps.setProperty("AGENT_PORT_MAX", Integer.toString(1849));
      m_emcaProps.setProperty("AGENT_PORT_MIN", Integer.toString(1830));
      m_emcaProps.setProperty("AGENT_PORT_DEFAULT", Integer.toString(3938));

      m_emcaProps.setProperty("DBCONTROL_HTTP_PORT_MAX", Integer.toString(5519));
      m_emcaProps.setProperty("DBCONTROL_HTTP_PORT_MIN", Integer.toString(5500));
      m_emcaProps.setProperty("DBCONTROL_HTTP_PORT_DEFAULT", Integer.toString(1158));
    }
  }

  /**
   * Deals only with free ports. So just a wrapper to getFreePortInRange(int, int, String[])
   */
  public String getFreePortInRange(int beginChr, int endChr)
  {
    // Passing null candidates makes isPortFree probe sockets on this host rather than asking
    // ClusterUtil about other hosts.
    return getFreePortInRange(beginChr, endChr, null);
  }

  /**
   * Deals only with free ports. Returns a free port within a given range. Returns an empty string
   * if free port not found within range or invalid range.
   * Note: at least one the hosts specified should be a candidate
   */
  public String getFreePortInRange(int beginChr, int endChr, String[] candidates)
  {
    // A negative start or a reversed range gives an empty result. The getFree*Port callers treat
    // that as nothing found and turn it into a PortManagerException that names the range.
    if (beginChr < 0 || endChr > 65536 || beginChr > endChr)
    {
      return "";
    }

    String freePort = "";
    int i = beginChr;

    // Ports already in usedPorts are skipped without a socket probe. Example: range 5540-5559 with
    // 5540 bound by another process and 5541 open: 5540 is marked and passed over, 5541 passes
    // isPortFree, is marked, and "5541" is returned.
    for (; i <= endChr; i++)
    {
      if (!usedPorts.contains(Integer.toString(i)))
      {
        if (isPortFree(i, candidates))
        {
          // Both marks in this loop use the one-argument overload, so every probed port also lands
          // in configuredPorts. isPortInUse will later report such a port as in use, even if
          // currentdbcPorts also holds it.
          markPortUsed(Integer.toString(i));
          freePort = Integer.toString(i);
          break;
        }
        // the port is taken, mark it so it is not probed again
        markPortUsed(Integer.toString(i));
      }
    }

    return freePort;
  }

  /**
   * Reads a file and marks every port it finds in using given tokenFound
   * Uses String.lastIndexOf() to find and String.substring() to get
   * the port number.
   */
  public boolean findUsedPortsFromFile(String path, String tokenFound)
  {
    // Each line is searched for the last occurrence of tokenFound, and the text after it is taken
    // as a port; lines without the token are skipped. Only one character past the match is
    // skipped, so with a one-character separator such as '=' the line "JMS_PORT=5540" yields
    // "5540" after trimming.
    String line = null;
    FileReader in = null;
    BufferedReader br = null;
    try
    {
      int i;

      in = new FileReader(path);
      br = new BufferedReader(in);

      while ((line = br.readLine()) != null)
      {
        i = line.lastIndexOf(tokenFound);

        if (i == -1)
        {
          continue;
        }

        // The first trailing text that is not a number stops the scan with false, but ports marked
        // from earlier lines stay in the shared Vectors. Ports read here go through
        // markPortUsed(String), so they are recorded in configuredPorts.
        if (!markPortUsed(line.substring(i + 1).trim()))
        {
          return false;
        }
      }
    }
    catch (Exception e)
    {
      // A missing file and a read error both end here, are only logged at CONFIG level, and give
      // the caller the same false as a bad value.
      m_logger.log(Level.CONFIG, "Could not find or correctly parse file " + path + " with separator " + tokenFound);
      return false ;
    }
    finally
    {
      // Each close sits in its own try, so a failure on the first does not skip the second. Close
      // errors are ignored because the result has already been decided.
      try
      {
        if (br != null)
        {
          br.close(); 
        }
      }
      catch (Exception e)
      {

      }

      try
      {
        if (in != null)
        {
          in.close(); 
        }
      }
      catch (Exception e)
      {

      }
    }


    return true;
  }

  /**
   * Mark the port as 'used'
   */
  public boolean markPortUsed(String port)
  {
    // Shorthand that records the port as belonging to some other configuration (configuredPorts).
    // isPortInUse treats that case as a conflict.
    return markPortUsed(port, false);
  }

  /**
   * Mark the port as 'used'
   */
  public boolean markPortUsed(String port, boolean currentdbc)
  {
    // Null, empty and non-numeric values are refused with false and nothing is recorded.
    // markAllUsedPorts relies on this to pass straight through the null that findUsedPortsFromXML
    // and getAgentPort return when they find nothing.
    if (port == null || port.length() == 0)
    {
      return false;
    }

    if (!GeneralUtil.isANumber(port))
    {
      return false;
    }
    
    // Each accepted port enters usedPorts once. The Vectors hold strings compared with equals, so
    // "5540" and "05540" count as different ports.
    if(!usedPorts.contains(port))
    {
      usedPorts.addElement(port);  
    }

    // The flag picks the second list. True records the port as part of the configuration being set
    // up (currentdbcPorts); false records it as another configuration's port (configuredPorts). A
    // port marked both ways ends up in both lists.
    if (currentdbc)
    {
      if(!currentdbcPorts.contains(port))
      {
        currentdbcPorts.addElement(port);
      }
    }
    else
    {
      if(!configuredPorts.contains(port))
      {
        configuredPorts.addElement(port);
      }
    }

    return true;
  }

  /**
   * Since findUsedPortsFromFile() relies on String.lastIndexOf(), this function is
   * provided for more sophisticated requirement to get the port number.
   * Supports parsing of xml files. Under given tag finds the port number specified in
   * the named attribute
   *
   */
  public String findUsedPortsFromXML(String xmlFilePath, String tag, String namedAttr)
  {
    // Returns the first element named tag, at any depth, whose namedAttr value is numeric after
    // trimming. It returns null when the file cannot be read or parsed, or when no such element
    // exists. Example: tag "web-site" with attribute "port" and the element <web-site port=" 5500
    // "> give "5500".
    DOMParser parser =  null ;
    NodeList nodeList = null ;
    NamedNodeMap nNamedNodeMap = null ;
    FileReader in = null ;

    try
    {
      parser = new DOMParser();
      // non-validating mode
      parser.setValidationMode(0);
      parser.setAttribute("oracle.xml.parser.XMLParser.Standalone", Boolean.TRUE);

      in = new FileReader(xmlFilePath);

      parser.parse(in);

      // "//" + tag is an XPath expression that selects matching elements anywhere in the document,
      // in document order, so the first numeric one wins.
      nodeList = parser.getDocument().selectNodes("//" + tag);

      String port = null;

      for(int i=0; i < nodeList.getLength(); i++)
      {
        nNamedNodeMap = nodeList.item(i).getAttributes();

        // Elements without the attribute, or with a non-numeric value, are skipped and the search
        // moves on to the next match.
        if ((nNamedNodeMap != null) && (nNamedNodeMap.getNamedItem(namedAttr) != null))
        {
          port = nNamedNodeMap.getNamedItem(namedAttr).getNodeValue();
          port = port.trim();

          if (GeneralUtil.isANumber(port))
          {
            return port;
          }
        }
      }
    }
    catch (Exception e)
    {
      m_logger.log(Level.CONFIG, 
                   "Could not find or correctly parse file " + xmlFilePath + " in searching for tag " + 
                   tag + " with attribute " + namedAttr, 
                   e);
    }
    finally
    {
      // The reader is closed whether parsing succeeded, failed or returned early from inside the
      // loop.
      try
      {
        if (in != null)
        {
          in.close();
        }
      }
      catch (Exception e)
      {

      }

    }

    return null;
  }

  /**
   * Writes every port in usedPorts to standard output, one per line, in the order the ports were
   * first marked.
   */
  public void printUsedPorts()
  {
    for (int a=0;a<usedPorts.size();a++)
    {
      System.out.println(usedPorts.elementAt(a));
    }
  }

  /**
   * Which port is free?
   * @param portNum
   * @return true for free and false for used
   */
  public boolean isPortFree(String portNum)
  {
    // Accepts a port string; null candidates means only the local host is probed.
    return isPortFree(portNum, null);
  }

  /**
   * @param inPortNum
   * @return true for free and false for used
   */
  public boolean isPortFree(String inPortNum, String[] candidates)
  {
    // Strings that are empty, non-numeric or outside 1-65535 are reported as not free, so they can
    // never be chosen through this path.
    if (!isPortValid(inPortNum))
    {
      return false;
    }

    int portNum = Integer.parseInt(inPortNum);

    return isPortFree(portNum, candidates);
  }

  /**
   * Int shorthand that probes only this host, with no candidate list.
   */
  protected boolean isPortFree(int portNum)
  {
    return isPortFree(portNum, null);
  }

  /**
   * Note: at least one the hosts specified should be a candidate
   */
  protected boolean isPortFree( int portNum, String[] candidates )
  {
    // A port counts as free only if a ServerSocket can be bound to it on each address of the local
    // host name, then on the loopback address, then on all addresses. The first bind failure
    // returns false. Each socket is closed at once, so the probe does not keep the port.
    ServerSocket serverSocket = null;
    InetAddress ip[] = null;
    InetAddress lh = null;
    
    // With a non-empty candidate list, the check is handed to ClusterUtil.isPortAvailable and no
    // local socket is opened.
    if( candidates != null && candidates.length > 0 )
    {
      return ClusterUtil.isPortAvailable( candidates, String.valueOf( portNum ) );
    }

    try
    {
      // Lookup failures are logged and narrow the probe. If getLocalHost fails, only the
      // all-addresses bind below runs. If only the address list fails, lh still holds the local
      // host address and is bound in place of loopback.
      lh = InetAddress.getLocalHost();
      ip = InetAddress.getAllByName( lh.getHostName() );
      lh = InetAddress.getByName( "127.0.0.1" );
    }
    catch (UnknownHostException uhe)
    {
      m_logger.log(Level.CONFIG, "Cannot determine IP address");
    }
    
    try
    {
      if (ip != null)
      {
        for (int k=0; k < ip.length; k++)
        {
          // A backlog of 0 makes ServerSocket use its default queue length, which does not matter
          // here because the socket is closed straight away.
          serverSocket = new ServerSocket (portNum, 0, ip[k]);
          serverSocket.close();
          serverSocket = null;
        }
      }
    
      if ( lh != null )
      {
        serverSocket = new ServerSocket(portNum, 0, lh);
        serverSocket.close();
        serverSocket = null;
      }
      
      // The final bind to all addresses catches a port that is held on an address not covered by
      // the binds above.
      serverSocket = new ServerSocket(portNum);
      serverSocket.close();
      serverSocket = null;
    }
    catch (IOException ex)
    {
      // Any bind failure, for example the port being held by another process, means the port is
      // not free.
      return false ;
    }

    return true ;
  }

  /**
   * Valid means a non-empty numeric string whose value lies between 1 and 65535; 0 and 65536 are
   * rejected. "-1" fails here, which is how the built-in JMS and RMI defaults are skipped.
   */
  public boolean isPortValid(String portNum)
  {
    if (portNum == null || portNum.length() == 0)
    {
      return false;
    }
    else if (!GeneralUtil.isANumber(portNum))
    {
      return false;
    }
    else if (Integer.parseInt(portNum) <= 0 || Integer.parseInt(portNum) >= 65536)
    {
      return false;
    }

    return true;
  }

  /**
   * Gets the jms, rmi, httpserver ports from the xml files and agent port from emd.proeprties file
   * @param oracleHome The $ORACLE_HOME that is configured for Db Control or Management Service
   * @param sid 
   * @param instanceName 
   * @param clusterName
   * @param ports <PortComponent, Value<String. ?> > pair. Most likely the user provided ones.
   * @param portsFile Path to file with port values.
   * @return <PortComponent, Value<String, String> > pair of the configured ports for the passed params
   * @throws PortManagerException
   */
  public Map getConfiguredPorts(String oracleHome, String sid, String instanceName, String clusterName, Map ports, String portsFile) throws PortManagerException
  {
    // Reads the ports of an existing configuration instead of choosing new ones. Nothing is marked
    // in the shared Vectors along this path.
    String jmsPortValue = null;
    String rmiPortValue = null;
    String dbconsolePortValue = null;
    String emAgentPortValue = null;

    String stateDir = FileUtil.getStateDir(oracleHome, sid, instanceName, clusterName);
    String oc4jDir = FileUtil.getOC4JDir(oracleHome, sid, instanceName, clusterName);

    File stateFile = new File(stateDir);
    File oc4jFile = new File(oc4jDir);

    // Both the state directory and the OC4J directory must already exist. Otherwise "EM not
    // Configured" is thrown before any file is read.
    if (!stateFile.isDirectory() || !oc4jFile.isDirectory())
    {
      throw new PortManagerException("EM not Configured");
    }

    if (ports == null)
    {
      ports = new HashMap();
    }

    // Caller values take priority. Next come values from the ports file, which is read only when
    // one of the four keys is missing. Whatever is still empty after that is read from the OC4J
    // XML files and emd.properties below.
    ports = loadPortsFileInMapIfReqd(portsFile, ports);

    jmsPortValue =  (String)ports.get("JMS_PORT");
    rmiPortValue =  (String)ports.get("RMI_PORT");
    dbconsolePortValue =  (String)ports.get("DBCONTROL_HTTP_PORT");
    emAgentPortValue =  (String)ports.get("AGENT_PORT");

    // Example: with JMS_PORT empty in both the map and the ports file, the port attribute of the
    // first jms-server element under the OC4J directory is used. A null result leaves it missing
    // and leads to the exception further down.
    if (jmsPortValue == null || jmsPortValue.length() == 0)
    {
      jmsPortValue = findUsedPortsFromXML( oc4jFile + File.separator + IEMCAConstants.JMS_XML_RELATIVE_PATH,
                                          "jms-server",
                                          "port");
    }

    if (rmiPortValue == null || rmiPortValue.length() == 0)
    {
      rmiPortValue= findUsedPortsFromXML(oc4jFile + File.separator + IEMCAConstants.RMI_XML_RELATIVE_PATH,
                                         "rmi-server",
                                         "port");
    }

    if (dbconsolePortValue == null || dbconsolePortValue.length() == 0)
    {
      dbconsolePortValue = findUsedPortsFromXML(oc4jFile + File.separator + IEMCAConstants.HTTP_WEB_SITE_XML_RELATIVE_PATH,
                                                 "web-site",
                                                 "port");
    }
 
    if (emAgentPortValue == null || emAgentPortValue.length() == 0)
    {
      emAgentPortValue = getAgentPort(stateFile + File.separator + IEMCAConstants.EMD_PROPS);
    }


    HashMap portValues = new HashMap();

    // Verifying if Incomplete configuration
    if (jmsPortValue != null && jmsPortValue.length() != 0)
    {
      // Values are checked in the order JMS, RMI, HTTP, agent. The first missing one throws a
      // PortManagerException naming the file it should have come from, so the map is returned only
      // when all four are present.
      portValues.put("JMS_PORT", jmsPortValue);
      if (rmiPortValue != null && rmiPortValue.length() != 0)
      {
        portValues.put("RMI_PORT", rmiPortValue);

        if (dbconsolePortValue != null && dbconsolePortValue.length() != 0)
        {
          portValues.put("DBCONTROL_HTTP_PORT", dbconsolePortValue);

          if (emAgentPortValue != null && emAgentPortValue.length() != 0)
          {
            portValues.put("AGENT_PORT", emAgentPortValue);


            m_logger.log(Level.CONFIG, oracleHome + ":" + sid + ":" +
                                            instanceName + ":" + clusterName + ":" + ports.toString() + ":" +
                                            portsFile + ":" + portValues);

            return portValues;
          }
          else
          {
            String sMessage = ResourceBundleManager.getString("ERROR_INCOMPLETE_EM_CONFIG",
                                                              new String[]{stateFile + 
                                                                           File.separator + 
                                                                           IEMCAConstants.EMD_PROPS});
            m_logger.log(Level.CONFIG, sMessage);
            
            throw new PortManagerException(sMessage);
           
          }
        }
        else
        {
          String sMessage = ResourceBundleManager.getString("ERROR_INCOMPLETE_EM_CONFIG",
                                                            new String[]{oc4jFile + File.separator + 
                                                                         IEMCAConstants.HTTP_WEB_SITE_XML_RELATIVE_PATH});
          m_logger.log(Level.CONFIG, sMessage);
          throw new PortManagerException(sMessage);
        }
      }
      else
      {
        String sMessage = ResourceBundleManager.getString("ERROR_INCOMPLETE_EM_CONFIG",
                                                          new String[]{oc4jFile + 
                                                                       File.separator + 
                                                                       IEMCAConstants.RMI_XML_RELATIVE_PATH});
        m_logger.log(Level.CONFIG, sMessage);
        throw new PortManagerException(sMessage);
      }
    }
    else
    {
      String sMessage = ResourceBundleManager.getString("ERROR_INCOMPLETE_EM_CONFIG",
                                                        new String[]{oc4jFile + 
                                                                     File.separator + 
                                                                     IEMCAConstants.JMS_XML_RELATIVE_PATH});
      m_logger.log(Level.CONFIG, sMessage);
      throw new PortManagerException(sMessage);

    }
 }

  /**
   * Gets the emAgentPort from emd.properties file
   */
  public String getAgentPort(String emdPropertiesPath)
  {
    // parsing emd.properties file
    String agentPortValue = null;
    Properties emdProps = FileUtil.getProperties(emdPropertiesPath, false);
    if (emdProps != null )
    {
      String agentURLValue= emdProps.getProperty("EMD_URL");
      // parsing agentURLValue to get emAgentPort
      // EMD_URL=http://<host>:<port>/emd/main/
      if(agentURLValue != null  && agentURLValue.length() != 0)
      {
        String tempAgentPort[] = agentURLValue.split(":");
        String agentPortString = "";
        // Several cases leave the value null: fewer than three ':'-separated parts, no '/' after
        // the port, a missing file, or a missing EMD_URL. Each ends in the CONFIG log line and a
        // null return.
        if (tempAgentPort.length >= 3)
        {
          int portLength = tempAgentPort[2].indexOf('/');
          if (portLength != -1)
          {
            agentPortString = tempAgentPort[2].substring(0, portLength);
            agentPortValue = agentPortString;
          }
        }
      }
    } 
    //Make sure agentPortValue is a number
    if (agentPortValue != null && GeneralUtil.isANumber(agentPortValue))
    {
      return agentPortValue;
    }
    
    m_logger.log(Level.CONFIG, "Cannot parse EMD_URL correctly. No port identified");
    return null ;
  }

  /**
   * Wrapper to getFreePorts(String, String, String, String, Map, String, String[])
   * checking the local host only.
   */
  public Map getFreePorts(String oracleHome, String sid, String instanceName, String clusterName, Map ports, String portsFile)
  throws PortManagerException
  {
    // Null candidates means every probe is done on the local host.
    return getFreePorts(oracleHome, sid, instanceName, clusterName, ports, portsFile, null);
  }
  
  /**
   * Note: at least one the hosts specified should be a candidate
   */
  public Map getFreePorts(String oracleHome, String sid, String instanceName, String clusterName, Map ports, String portsFile, String[] candidates)
  throws PortManagerException
  {
    // The scan must come first, because it fills the shared Vectors with ports from every known
    // home so the allocators below skip them. It runs again on each call, and ports marked earlier
    // stay marked.
    markAllUsedPorts(oracleHome, sid, instanceName, clusterName);

    if (ports == null)
    {
      ports = new HashMap();
    }
    
    ports = loadPortsFileInMapIfReqd(portsFile, ports);

    HashMap portValues = new HashMap();

    ArrayList messageEntries = new ArrayList();

    // Each component is tried even if an earlier one failed, in the order JMS, RMI, Database
    // Control, agent. Every port picked is marked before the next lookup, so a later default check
    // or range scan passes over a port already picked.
    try
    {
      portValues.put("JMS_PORT", getFreeJMSPort(ports, candidates));
    }
    catch (PortManagerException pe)
    {
      messageEntries.add(pe.getLocalizedMessage());
    }

    try
    {
      portValues.put("RMI_PORT", getFreeRMIPort(ports, candidates));
    }
    catch (PortManagerException pe)
    {
      messageEntries.add(pe.getLocalizedMessage());
    }

    try
    {
      portValues.put("DBCONTROL_HTTP_PORT", getFreeDBControlPort(ports, candidates));
    }
    catch (PortManagerException pe)
    {
      messageEntries.add(pe.getLocalizedMessage());
    }
 
    try
    {
      portValues.put("AGENT_PORT", getFreeAgentPort(ports, candidates));
    }
    catch (PortManagerException pe)
    {
      messageEntries.add(pe.getLocalizedMessage());
    }

    // Failures are gathered and reported together. If the JMS and agent lookups both fail, one
    // PortManagerException carries both texts, such as "JMS [5540-5559]" and "EM Agent [3938] |
    // [1830-1849]", joined by GeneralUtil.convertArrayToString. Ports picked by this call stay
    // marked.
    if (messageEntries.size() > 0)
    {
      String[] messages = new String[messageEntries.size()];
      messageEntries.toArray(messages);

      String inString = GeneralUtil.convertArrayToString(messages);

      throw new PortManagerException(ResourceBundleManager.getString("ERROR_GETTING_FREE_PORTS", new String[]{inString}));
    }

    m_logger.log(Level.CONFIG, oracleHome + ":" + sid + ":" + instanceName + ":" + clusterName 
                             + ":" + ports.toString() + ":" + portsFile + ":" + portValues);
    return portValues;
  }

  /**
   * Picks the JMS port in three steps. First, a non-empty JMS_PORT from the map is returned as is.
   * Next, the configured default is used if it is valid and not in use. Last, the first free port
   * in the configured range is taken. Each path marks the returned port as used.
   */
  public String getFreeJMSPort(Map ports, String[] candidates) throws PortManagerException
  {
    if (ports != null)
    {
      String jmsPortValue = null;

      jmsPortValue = (String)ports.get("JMS_PORT");

      if (jmsPortValue != null && jmsPortValue.length() != 0)
      {
        // Called for its side effect only. If the caller's port is taken, a PORT_IN_USE warning is
        // logged, but the value is still marked and returned.
        isPortInUse( jmsPortValue, candidates );
        markPortUsed(jmsPortValue);
        return jmsPortValue;
      }
    }
  
    int portDefault = -1;

    if (m_emcaProps != null)
    {
      String sPortDefault = (String) m_emcaProps.get("JMS_PORT_DEFAULT");

      if (GeneralUtil.isANumber(sPortDefault))
      {
        portDefault = Integer.parseInt(sPortDefault);
      }
    }

    String portDef = Integer.toString(portDefault);

    // Passing false keeps this check quiet. A default that turns out to be taken is not marked
    // here.
    if (isPortValid(portDef) && !isPortInUse(portDef, candidates, false))
    {
      markPortUsed(portDef);
      return portDef;
    }

    // These built-in bounds apply only when the properties lack a numeric value for the key. With
    // the built-ins, the default of -1 is invalid, so 5540-5559 is scanned.
    int portMin = 5540;
    int portMax = 5559;

    if (m_emcaProps != null)
    {
      String sPortMin = (String) m_emcaProps.get("JMS_PORT_MIN");

      if (GeneralUtil.isANumber(sPortMin))
      {
        portMin = Integer.parseInt(sPortMin);
      }

      String sPortMax = (String) m_emcaProps.get("JMS_PORT_MAX");

      if (GeneralUtil.isANumber(sPortMax))
      {
        portMax = Integer.parseInt(sPortMax);
      }
    }

    String portNum = getFreePortInRange(portMin, portMax, candidates);

    if (portNum != null && portNum.length() != 0)
    {
      return portNum;
    }
    else
    {
      // The exception text names the component and the range scanned, and getFreePorts joins such
      // texts into its own error message.
      String sTemp = "JMS [" + portMin + "-" + portMax + "]";

      throw new PortManagerException(sTemp);
    }
  }

  /**
   * Follows the same three steps as getFreeJMSPort, using RMI_PORT and the RMI_PORT_* properties,
   * with a built-in range of 5520-5539 and no usable built-in default.
   */
  public String getFreeRMIPort(Map ports, String[] candidates) throws PortManagerException
  {
    if (ports != null)
    {
      String rmiPortValue = null;

      rmiPortValue = (String)ports.get("RMI_PORT");

      if (rmiPortValue != null && rmiPortValue.length() != 0)
      {
        // As for JMS, this only logs a warning when the caller's port is taken; the caller's value
        // is still kept.
        isPortInUse( rmiPortValue, candidates );
        markPortUsed(rmiPortValue);
        return rmiPortValue;
      }
    }
    int portDefault = -1;

    if (m_emcaProps != null)
    {
      String sPortDefault = (String) m_emcaProps.get("RMI_PORT_DEFAULT");

      if (GeneralUtil.isANumber(sPortDefault))
      {
        portDefault = Integer.parseInt(sPortDefault);
      }
    }

    String portDef = Integer.toString(portDefault);

    if (isPortValid(portDef) && !isPortInUse(portDef, candidates, false))
    {
      markPortUsed(portDef);
      return portDef;
    }

    int portMin = 5520;
    int portMax = 5539;

    if (m_emcaProps != null)
    {
      String sPortMin = (String) m_emcaProps.get("RMI_PORT_MIN");

      if (GeneralUtil.isANumber(sPortMin))
      {
        portMin = Integer.parseInt(sPortMin);
      }

      String sPortMax = (String) m_emcaProps.get("RMI_PORT_MAX");

      if (GeneralUtil.isANumber(sPortMax))
      {
        portMax = Integer.parseInt(sPortMax);
      }
    }

    String portNum = getFreePortInRange(portMin, portMax, candidates);

    if (portNum != null && portNum.length() != 0)
    {
      return portNum;
    }
    else
    {
      String sTemp = "RMI [" + portMin + "-" + portMax + "]";

      throw new PortManagerException(sTemp);
    }
  }

  /**
   * Follows the same three steps for AGENT_PORT. Unlike JMS and RMI, the built-in default of 3938
   * is a valid port, so it is tried before the 1830-1849 range.
   */
  public String getFreeAgentPort(Map ports, String[] candidates) throws PortManagerException
  {
    if (ports != null)
    {
      String emAgentPortValue = null;

      emAgentPortValue = (String)ports.get("AGENT_PORT");

      if (emAgentPortValue != null && emAgentPortValue.length() != 0)
      {
        isPortInUse( emAgentPortValue, candidates );
        markPortUsed(emAgentPortValue);
        return emAgentPortValue;
      }
    }

    int portDefault = 3938;

    if (m_emcaProps != null)
    {
      String sPortDefault = (String) m_emcaProps.get("AGENT_PORT_DEFAULT");

      if (GeneralUtil.isANumber(sPortDefault))
      {
        portDefault = Integer.parseInt(sPortDefault);
      }
    }

    String portDef = Integer.toString(portDefault);

    // Example: if 3938 can be bound and is not in configuredPorts, it is marked and returned
    // without a range scan. If another configuration was recorded with 3938, the scan starts at
    // 1830.
    if (isPortValid(portDef) && !isPortInUse(portDef, candidates, false))
    {
      markPortUsed(portDef);
      return portDef;
    }

    int portMin = 1830;
    int portMax = 1849;

    if (m_emcaProps != null)
    {
      String sPortMin = (String) m_emcaProps.get("AGENT_PORT_MIN");

      if (GeneralUtil.isANumber(sPortMin))
      {
        portMin = Integer.parseInt(sPortMin);
      }

      String sPortMax = (String) m_emcaProps.get("AGENT_PORT_MAX");

      if (GeneralUtil.isANumber(sPortMax))
      {
        portMax = Integer.parseInt(sPortMax);
      }
    }

    String portNum = getFreePortInRange(portMin, portMax, candidates);

    if (portNum != null && portNum.length() != 0)
    {
      return portNum;
    }
    else
    {
      // The message also names the default that was tried before the range.
      String sTemp = "EM Agent [" + portDefault + "] | [" + portMin + "-" + portMax + "]";

      throw new PortManagerException(sTemp);
    }
  }

  /**
   * Follows the same three steps for DBCONTROL_HTTP_PORT, trying the default 1158 before the
   * 5500-5519 range.
   */
  public String getFreeDBControlPort(Map ports, String[] candidates) throws PortManagerException
  {
    if (ports != null)
    {
      String dbControlPortValue = null;

      dbControlPortValue = (String)ports.get("DBCONTROL_HTTP_PORT");

      if (dbControlPortValue != null && dbControlPortValue.length() != 0)
      {
        // Logs PORT_IN_USE when the caller's HTTP port is taken; the value is still used.
        isPortInUse( dbControlPortValue, candidates );
        markPortUsed(dbControlPortValue);
        return dbControlPortValue;
      }
    }

    int portDefault = 1158;

    if (m_emcaProps != null)
    {
      String sPortDefault = (String) m_emcaProps.get("DBCONTROL_HTTP_PORT_DEFAULT");

      if (GeneralUtil.isANumber(sPortDefault))
      {
        portDefault = Integer.parseInt(sPortDefault);
      }
    }

    String portDef = Integer.toString(portDefault);

    // A 1158 that is held only by the configuration being set up (in currentdbcPorts and not in
    // configuredPorts) counts as not in use, so reconfiguring keeps the old port.
    if (isPortValid(portDef) && !isPortInUse(portDef, candidates, false))
    {
      markPortUsed(portDef);
      return portDef;
    }

    int portMin = 5500;
    int portMax = 5519;

    if (m_emcaProps != null)
    {
      String sPortMin = (String) m_emcaProps.get("DBCONTROL_HTTP_PORT_MIN");

      if (GeneralUtil.isANumber(sPortMin))
      {
        portMin = Integer.parseInt(sPortMin);
      }

      String sPortMax = (String) m_emcaProps.get("DBCONTROL_HTTP_PORT_MAX");

      if (GeneralUtil.isANumber(sPortMax))
      {
        portMax = Integer.parseInt(sPortMax);
      }
    }

    String portNum = getFreePortInRange(portMin, portMax, candidates);

    if (portNum != null && portNum.length() != 0)
    {
      return portNum;
    }
    else
    {
      String sTemp = "Database Control [" + portMin + "-" + portMax + "]";

      throw new PortManagerException(sTemp);
    }
  }

  /**
   * Currently designed only for portlist.ini and emaports.properties files.
   */
  public boolean addPortEntries(String portsFile, String portName, String portValue)
  {
    // Replaces every line that starts with portName with a single "portName = portValue" line
    // appended at the end. The file is rewritten through a staging file named portsFile +
    // ".emca.util.tmp": filtered lines go there, then it is copied back over the original and
    // deleted.
    String fileToModify = portsFile;
    String bckupFile = fileToModify + ".emca.util.tmp";

    String line = null;
    FileReader fr = null ;
    FileWriter fw = null ;
    BufferedReader br = null ;
    BufferedWriter bw = null ;

    File inputFile = new File(fileToModify);
    // A missing file is created empty first, so the update also works when no ports file exists
    // yet. Failure to create it returns false.
    if( !inputFile.exists() )
    {
      m_logger.log(Level.CONFIG, inputFile.getAbsolutePath()+" does not exist; creating it now.");
      try
      {
        inputFile.createNewFile();
      }
      catch( Exception e )
      {
        m_logger.log(Level.CONFIG, "Error creating "+inputFile.getAbsolutePath(), e);
        return false;
      }
    }

    m_logger.log(Level.CONFIG, ResourceBundleManager.getString("UPDATE_FILE", new String[]{fileToModify}));

    // A false result from FileUtil.backupFile stops the update before anything is written.
    if (!FileUtil.backupFile(fileToModify, bckupFile))
    {

      return false;
    }

    try
    {
      fr = new FileReader(fileToModify);
      // Opening the FileWriter truncates the staging file, so it ends up holding only the kept
      // lines plus the new entry.
      fw = new FileWriter(bckupFile);
      br = new BufferedReader(fr);
      bw = new BufferedWriter(fw);

      line= null;

      while ((line = br.readLine()) != null)
      {
        // The match is a plain prefix test, so "JMS_PORT" also drops lines for any key that begins
        // with it, such as "JMS_PORT_MAX".
        if (line.startsWith(portName) )
        {
          // continuing without writing as want this portName to contain only one port
          m_logger.log(Level.CONFIG, "Removing existing entries from portlist.ini " + line);
          continue;
        }

        bw.write(line, 0, line.length());
        bw.newLine();
      }

      m_logger.log(Level.CONFIG, "Writing the selected ports to portlist.ini");

      // Written with spaces around '=', the exact form removePortEntries looks for.
      line = portName + " = " + portValue;

      bw.write(line, 0, line.length());
      bw.newLine();
    }
    catch (Exception e)
    {
      m_logger.log(Level.CONFIG, ResourceBundleManager.getString("ERROR_UPDATE", new String[]{fileToModify}));

      return false;
    }
    finally
    {
      // All four streams are closed before the copy below, so everything buffered in the writer is
      // flushed to the staging file before it replaces the original.
      try
      {
        if(br != null)
        {
          br.close();
        }
      }
      catch (Exception e)
      {

      }

      try
      {
        if(bw != null)
        {
          bw.close();
        }
      }
      catch (Exception e)
      {

      }

      try
      {
        if(fr != null)
        {
          fr.close();
        }
      }
      catch (Exception e)
      {

      }

      try
      {
        if(fw != null)
        {
          fw.close();
        }
      }
      catch (Exception e)
      {

      }
    }

    try
    {
      // If copying back fails, false is returned and the staging file is left in place.
      FileUtil.copyFile(bckupFile, fileToModify, null ,false);

      m_logger.log(Level.CONFIG, ResourceBundleManager.getString("UPDATE_COMPLETE", new String[]{fileToModify}));
    }
    catch (Exception e)
    {
      m_logger.log(Level.CONFIG, ResourceBundleManager.getString("ERROR_WRITE_FILE", new String[]{fileToModify}), e);
      return false;
    }

    File file = new File(bckupFile);
    file.delete();
    return true;
  }

  /**
   * Currently designed only for portlist.ini and emaports.properties files.
   */
  public boolean removePortEntries(String portsFile, String portName)
  {
    // Drops lines that start with portName followed by " = ", the form addPortEntries writes; a
    // line such as "portName=5540" without spaces is kept. The same staging-file scheme is used,
    // but a missing file is not created: opening it throws and false is returned.
    String fileToModify = portsFile;
    String bckupFile = fileToModify + ".emca.util.tmp";

    String line = null;
    FileReader fr = null ;
    FileWriter fw = null ;
    BufferedReader br = null ;
    BufferedWriter bw = null ;

    try
    {
      fr = new FileReader(fileToModify);
      fw = new FileWriter(bckupFile);
      br = new BufferedReader(fr);
      bw = new BufferedWriter(fw);

      line= null ;

      while ((line = br.readLine()) != null)
      {
        // Matching on the full "name = " prefix keeps keys that merely begin with portName, so
        // "JMS_PORT_MAX = 5559" survives a removal of "JMS_PORT".
        if (line.startsWith(portName + " = ") )
        {
          m_logger.log(Level.CONFIG, "Removing entry from portlist.ini for " + portName);
          continue;
        }

        bw.write(line, 0, line.length());
        bw.newLine();
      }
    }
    catch (Exception e)
    {
      m_logger.log(Level.CONFIG, ResourceBundleManager.getString("ERROR_UPDATE", new String[]{fileToModify}));

      return false;
    }
    finally
    {
      // The streams close before the copy, so the staging file holds every line written.
      try
      {
        if(br != null)
        {
          br.close();
        }
      }
      catch (Exception e)
      {

      }

      try
      {
        if(bw != null)
        {
          bw.close();
        }
      }
      catch (Exception e)
      {

      }

      try
      {
        if(fr != null)
        {
          fr.close();
        }
      }
      catch (Exception e)
      {

      }

      try
      {
        if(fw != null)
        {
          fw.close();
        }
      }
      catch (Exception e)
      {

      }
    }

    try
    {
      // On a failed copy, false is returned and the staging file remains.
      FileUtil.copyFile(bckupFile, fileToModify, null ,false);

      m_logger.log(Level.CONFIG, ResourceBundleManager.getString("UPDATE_COMPLETE", new String[]{fileToModify}));
    }
    catch (Exception e)
    {
      m_logger.log(Level.CONFIG, ResourceBundleManager.getString("ERROR_WRITE_FILE", new String[]{fileToModify}), e);
      return false;
    }

    File file = new File(bckupFile);
    file.delete();
    return true;
  }

  /**
   * Fills gaps in the caller's map from a ports file, but only when needed: the file is read when
   * the map is null or any of the four keys is missing or empty. With all four present, the map is
   * returned untouched, even if the file holds other keys.
   */
  public Map loadPortsFileInMapIfReqd(String portsFile, Map ports)
  {
    boolean loadPropsFile = false;
    String jmsPortValue = null;
    String rmiPortValue = null;
    String emAgentPortValue = null;
    String dbConsolePortValue = null;

    if (ports == null)
    {
     ports = new HashMap();
     loadPropsFile = true;
    }
    else
    {
     jmsPortValue =  (String)ports.get("JMS_PORT");
     rmiPortValue =  (String)ports.get("RMI_PORT");
     dbConsolePortValue =  (String)ports.get("DBCONTROL_HTTP_PORT");
     emAgentPortValue = (String)ports.get("AGENT_PORT");

     if (jmsPortValue == null || jmsPortValue.length() == 0 ||
         rmiPortValue == null || rmiPortValue.length() == 0 ||
         emAgentPortValue == null || emAgentPortValue.length() == 0 ||
         dbConsolePortValue == null || dbConsolePortValue.length() == 0)
     {
       loadPropsFile = true;
     }
    }

    if (loadPropsFile)
    {
     // Without an explicit file, STATIC_PORT_FILE under the ORACLE_HOME system property is used.
     if (portsFile == null || portsFile.length() == 0)
     {
       portsFile = System.getProperty("ORACLE_HOME") + File.separator + IEMCAConstants.STATIC_PORT_FILE;
     }

     Properties props = FileUtil.getProperties(portsFile, false);

     // Non-empty caller values are written over the file's values before merging, so they win. Every other
     // key in the file is also copied into the map. The passed map is changed in place and
     // returned. If the file cannot be read, the map comes back unchanged.
     if (props != null)
     {
      if (rmiPortValue != null && rmiPortValue.length() != 0)
      {
        props.setProperty("RMI_PORT", rmiPortValue);
      }

      if (jmsPortValue != null && jmsPortValue.length() != 0)
      {
        props.setProperty("JMS_PORT", jmsPortValue);
      }

      if (emAgentPortValue != null && emAgentPortValue.length() != 0)
      {
        props.setProperty("AGENT_PORT", emAgentPortValue);
      }

      if (dbConsolePortValue != null && dbConsolePortValue.length() != 0)
      {
        props.setProperty("DBCONTROL_HTTP_PORT", dbConsolePortValue);
      }

      // Example: a caller map of {JMS_PORT=6000} and a file with JMS_PORT=5540 and RMI_PORT=5520
      // give {JMS_PORT=6000, RMI_PORT=5520}.
      ports.putAll(props);

      m_logger.log(Level.CONFIG, "Ports loaded from portsFile: " + portsFile + " : " + ports.toString());
     }
    }

    return ports;
  }

  /**
   * Scans for all the ports for the configured instances in every ORACLE_HOME
   * of the inventory and in the current ORACLE_HOME
   */
  void markAllUsedPorts(String oracleHome, String sid, String instanceName, String clusterName)
  {
    // Marks the ports of every configuration it can find, so getFreePorts avoids them. Ports found
    // in the configuration named by sid, instanceName and clusterName under oracleHome are tagged
    // as current, which lets isPortInUse accept them for reuse.
    Vector allOracleHomes = null;

    try
    {
      // A failure to read the inventory, or a null result, falls back to scanning oracleHome
      // alone.
      allOracleHomes = OUIInventoryUtil.getAllOracleHomeLoc(oracleHome);
    }
    catch (Exception e)
    {
      m_logger.log(Level.CONFIG, "Failed to retrieve ORACLE_HOME's from inventory");
      allOracleHomes = new Vector();
      allOracleHomes.add(oracleHome);
    }
    
    if (allOracleHomes == null)
    {
      m_logger.log(Level.CONFIG, "Failed to retrieve ORACLE_HOME's from inventory");
      allOracleHomes = new Vector();
      allOracleHomes.add(oracleHome);
    }

    // Current ORACLE_HOME may not exist in inventory.xml. But,
    // we cannot afford to miss it either way.
    boolean currentOracleHomeFound = false;
    Enumeration homes = allOracleHomes.elements();
    String currentHome = "";

    while (homes.hasMoreElements())
    {
      currentHome = (String) homes.nextElement();
      if (FileUtil.arePathSame(currentHome, oracleHome))
      {
        currentOracleHomeFound = true;
        break;
      }
    }

    currentHome = "";

    // If no inventory entry matches oracleHome under FileUtil.arePathSame, it is appended, so the
    // home being configured is always scanned.
    if (!currentOracleHomeFound)
    {
      // Current ORACLE_HOME was not found in inventory.xml
      m_logger.log(Level.CONFIG, 
                   "Current ORACLE_HOME:" + oracleHome + " not included in ORACLE_HOMEs' from inventory.");
      allOracleHomes.add(oracleHome);
    }

    m_logger.log(Level.CONFIG, "Homes to scan for used ports: " + allOracleHomes);

    Enumeration oracleHomeLocs = allOracleHomes.elements();
    String temp = "", emdPropFile = "";

    // finalPath and finalPath1 are the state and OC4J directories of the configuration being set
    // up. A scanned directory that matches one of them has its ports marked as current
    // (currentdbcPorts) instead of configured.
    String finalPath = FileUtil.getStateDir(oracleHome, sid, instanceName, clusterName);
    
    String finalPath1 = FileUtil.getOC4JDir(oracleHome, sid, instanceName, clusterName);

    while (oracleHomeLocs.hasMoreElements())
    {
      currentHome = (String) oracleHomeLocs.nextElement();

      m_logger.log(Level.CONFIG, "Searching all DBConsole instances for used ports under ORACLE_HOME " + currentHome);

      String dbPath = currentHome + File.separator + IEMCAConstants.OC4J_RELATIVE_PATH;
      File newPath = new File(dbPath);

      if (!newPath.exists())
      {
      }

      File curDirDas = new File(currentHome);

      // Entries that are not directories are skipped entirely, including their home-level
      // emd.properties.
      if(!curDirDas.isDirectory())
      {
       continue;
      }

      // Gets the jms, rmi, http ports from oc4j xml files.
      // Scan for all of the oc4j directories and locate ports for all
      // of them.
      if(newPath.isDirectory())
      {
        String[] instanceList = newPath.list();

        if (instanceList != null)
        {
          for (int n=0;n<instanceList.length;n++)
          {
            // Only subdirectories whose names start with "OC4J_DBConsole" are read. From each, the
            // JMS, RMI and HTTP ports come from the same XML files getConfiguredPorts uses. A null
            // from a missing file is refused by markPortUsed and shows up only in the log.
            if (instanceList[n].startsWith( "OC4J_DBConsole" ) )
            {
              boolean currentdbc = false;
              
              if(FileUtil.arePathSame(dbPath+File.separator+instanceList[n], finalPath1))
              {
                currentdbc = true;
              } 
              
              String dbConsolePath = newPath.getAbsolutePath() + File.separator + instanceList[n];
              File curOC4JDir = new File(dbConsolePath);

              if(!curOC4JDir.isDirectory())
              {
               continue;
              }

              temp = findUsedPortsFromXML(dbConsolePath + File.separator + 
                                          IEMCAConstants.JMS_XML_RELATIVE_PATH,
                                          "jms-server",
                                          "port");
              markPortUsed(temp, currentdbc);
              m_logger.log(Level.CONFIG, "Marking JMS port: " + temp + " from " + dbConsolePath);

              temp = findUsedPortsFromXML(dbConsolePath + File.separator + 
                                          IEMCAConstants.RMI_XML_RELATIVE_PATH, 
                                          "rmi-server",  
                                          "port");
              markPortUsed(temp, currentdbc);
              m_logger.log(Level.CONFIG, "Marking RMI port: " + temp + " from " + dbConsolePath);

              temp = findUsedPortsFromXML(dbConsolePath + File.separator + 
                                          IEMCAConstants.HTTP_WEB_SITE_XML_RELATIVE_PATH,
                                          "web-site",   
                                          "port");
              markPortUsed(temp, currentdbc);
              m_logger.log(Level.CONFIG, "Marking HTTP port: " + temp + " from " + dbConsolePath);
            }
          }
        }
      }

      // Gets the agent port from emd.properties file
      // Need to scan all the state directories and locate the ports for all of them
      File f = new File(currentHome);
      emdPropFile = "";
      String[] stateDirectories = f.list();

      String agentPortValue = null;

      if (stateDirectories != null)
      {
        for (int n=0;n<stateDirectories.length;n++)
        {
          // Entries whose names start with sid, or with a non-empty instanceName, are treated as
          // state directories. Agent ports of configurations with other names are not read in this
          // loop.
          if( stateDirectories[n].startsWith(sid) || 
              (instanceName != null && instanceName.length() != 0 && stateDirectories[n].startsWith(instanceName)))
          {
            boolean currentdbc = false;
            // Only the entry equal to finalPath is tagged as current. Other matches, such as a
            // name that merely starts with the same sid, count as other configurations.
            if(FileUtil.arePathSame(currentHome + File.separator + stateDirectories[n], finalPath))
            {
              currentdbc = true;
            }
            
            emdPropFile = "";
            emdPropFile = f.getAbsolutePath() + File.separator
                           + stateDirectories[n] + File.separator + IEMCAConstants.EMD_PROPS;

            agentPortValue = getAgentPort(emdPropFile);

            m_logger.log(Level.CONFIG, "Marking Agent port: " + agentPortValue + " from " + emdPropFile);

            if (!markPortUsed(agentPortValue, currentdbc))
            {
              m_logger.log(Level.CONFIG, "Cannnot parse EMD_URL correctly. No port identified");
            }
          }
        }
      }

      // Agent port of the emd.properties file directly under the ORACLE_HOME
      emdPropFile = currentHome + File.separator + IEMCAConstants.EMD_PROPS;

      // The home-level emd.properties goes through the plain overload, so its agent port always
      // counts as another configuration's port.
      agentPortValue = getAgentPort(emdPropFile);

      m_logger.log(Level.CONFIG, "Marking Agent port: " + agentPortValue + " from " + emdPropFile);

      if (!markPortUsed(agentPortValue))
      {
        m_logger.log(Level.CONFIG, "Cannnot parse EMD_URL correctly. No port identified");
      }
    }
  }

  /**
   * These overloads default to probing the local host and to isP true, which logs a PORT_IN_USE
   * warning when the port is taken.
   */
  boolean isPortInUse(String portNum)
  {
    return isPortInUse( portNum, null);
  }

  boolean isPortInUse(String portNum, String[] candidates)
  {
    return isPortInUse( portNum, candidates, true );
  }

  boolean isPortInUse(String portNum, boolean isP)
  {
    return isPortInUse( portNum, null, isP );
  }

  /**
   * A port counts as in use when it is recorded in configuredPorts, or when it cannot be bound and
   * is not recorded in currentdbcPorts. Non-numeric input returns false without a probe.
   */
  boolean isPortInUse(String portNum, String[] candidates, boolean isP)
  {
    if (!GeneralUtil.isANumber(portNum))
    {
      return false;
    }

    boolean portUsed = configuredPorts.contains(portNum);
    boolean currentdbcportUsed =  currentdbcPorts.contains(portNum);
    // The socket probe runs even when the lists alone already decide the answer.
    boolean portFree = isPortFree(Integer.parseInt(portNum), candidates);

    // Example: 5500, held by the Database Control being reconfigured, is in currentdbcPorts only;
    // the bind fails but currentdbcportUsed is true, so 5500 is not in use. If 5500 was also
    // marked through markPortUsed(String), portUsed wins and it is in use.
    if (!portUsed && (portFree || currentdbcportUsed))
    {
      return false;
    }
    else
    {
      String msg = "";

      // isP controls only the warning; the result is true either way.
      if (isP)
      {
        msg = ResourceBundleManager.getString("PORT_IN_USE", new String[]{portNum});
        m_logger.log(Level.WARNING, msg);
      }
    }

    return true;
  }

}
