package oracle.sysman.emcp.target;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Stack;

import oracle.net.config.AddressConfig;
import oracle.net.config.AddressListConfig;
import oracle.net.config.Config;
import oracle.net.config.DescriptionConfig;
import oracle.net.config.DescriptionListConfig;
import oracle.net.config.Listener;
import oracle.net.config.SchemaObjectConfig;
import oracle.sysman.emSDK.emd.dtd.TargetInstance;
import oracle.sysman.emcp.exception.EMConfigException;

/**
 *This class discovers listeners   
 */
public class ListenerTargetDiscovery extends TargetDiscovery
{
      /**
       * gets the target
       * @return the target 
         * @throws Exception 
       */
      public static TargetInstance getTarget() throws Exception
    {
        // Always returns null.
        return null;        
    }

    /**
     * @param targetListenerPort The port on which the listener is listening
     * @param targetListenerHome The directory where the listener.ora resides
     * @param oracleHome The oracle home 
     * @param hostName The hostname to listen on 
     * @throws EMConfigException specific exception class
     * @return A discovered listener
     */
    public static ListenerTarget getListenerTarget(String targetListenerPort, 
                          String targetListenerHome, 
                          String oracleHome,
                          String hostName) throws EMConfigException
    {
        return getListenerTarget(targetListenerPort, targetListenerHome, oracleHome, hostName, null);
    }

    /**
     * @param targetListenerPort The port on which the listener is listening
     * @param targetListenerHome The directory where the listener.ora resides
     * @param oracleHome The oracle home 
     * @param hostName The hostname to listen on 
     * @param targetMachineName The hostname/machine name to which we are deploying the agent
     * @throws EMConfigException specific exception class
     * @return A discovered listener which is listening to targetListenerPort
     */
    public static ListenerTarget getListenerTarget(String targetListenerPort, 
                                                   String targetListenerHome,
                                                   String oracleHome, 
                                                   String hostName, 
                                                   String targetMachineName)
        throws EMConfigException
    {
      // Picks the listener address on targetListenerPort in this order. First, a host resolving to
      // targetMachineName. Next, a host resolving to hostName. Otherwise, the first port match
      // seen on any host.
      String m = null;
      AddressConfig ac = null;
      String sListenerName = null;
      AddressConfig acLocalHostMatch = null;
      AddressConfig acHostMatch = null;
      String sHostListenerName = null;
      String tlHome = null;
        String m_lineSep = (System.getProperties()).getProperty("line.separator");
        String s_errorcode = null;
      
        String fileSep = File.separator;
        String fileName = "listener.ora";
        tlHome = targetListenerHome;
        String tlHomePath = tlHome+fileSep+fileName;

        Config con = null;
        InetAddress ia       = null;
        InetAddress ia_other = null;

	  try {
	      con = new Config(null, 1, null);
	      con.setFilename(3,tlHomePath);

	      String ln[] = Listener.enumListeners(con);
	      Listener l = null;

	      // If either name fails to resolve, ia or ia_other stays null. hostMatches then returns
	      // false for it, leaving only the fallback.
	      try
	      {
		  ia = InetAddress.getByName(hostName);
	      }
	      catch(UnknownHostException uhe)
	      {
		  // In all other cases, do nothing!
	      }
	      try
	      {
		  if ( targetMachineName != null)
		  {
			  ia_other = InetAddress.getByName(targetMachineName);
		  }
	      }
	      catch(UnknownHostException uhe)
	      {
		  // In all other cases, do nothing!
	      }

	      for( int i = 0; i < ln.length ; ++i )
	      {
		  l = new Listener(con, ln[i]);
		  Enumeration lnEnum = l.enumEndpoints();
		  ac = null;

		  ArrayList<AddressConfig> addressList = getMatchingAddress(lnEnum, targetListenerPort);

		  for  (int  index=0;index<addressList.size();index++)
		  {
		      ac =addressList.get(index);
		      if(ac != null)
		      {
			  // The machine name is checked before hostName, so a deploy target outranks the local
			  // host name.
			  if ( (ia_other != null) && hostMatches(ia_other, ac) ) {
			      return(getTarget(ln[i], oracleHome, ac, hostName, targetListenerPort));
			  }
			  else if(hostMatches(ia, ac))
			  {
			      if(acHostMatch == null)
			      {
				  acHostMatch = ac;
				  sHostListenerName = ln[i];
			      }
			  }
			  else if(acLocalHostMatch == null)
			  {
			      acLocalHostMatch = ac;
			      sListenerName = ln[i];
			  }
		      }
		  }
	      }
	  }
	  catch(Exception e)
	  {
		    // Any failure while reading listener.ora becomes an EMConfigException. Its text wraps
		    // the exception class and message in an Error element.
		    m = new StringBuffer().append("<Error CONTEXT=\"").append(e.getClass())    
		         .append("\" >").append(m_lineSep).toString();
		    m = new StringBuffer().append(m).append(e.getMessage()).append(m_lineSep).toString();
		    m = new StringBuffer().append(m).append("</Error>").append(m_lineSep).toString();
		    throw new EMConfigException(m.toString());
		  
	  }

            
              if(acHostMatch != null)
        {
           return(getTarget(sHostListenerName, oracleHome, acHostMatch, hostName, targetListenerPort));    
        }
              if(acLocalHostMatch != null)
        {
           return(getTarget(sListenerName, oracleHome, acLocalHostMatch, hostName, targetListenerPort));    
        }
              
              // Reached only when no listener in the file has a TCP endpoint on the port.
              s_errorcode = "NoListener" ; 
          m = new StringBuffer().append("<Error CONTEXT=\"").append(s_errorcode)    
          .append("\" >").append(m_lineSep).toString();
          
          m = new StringBuffer().append(m).append("No listener found in \"").append(tlHomePath)
          .append("\" which is listening on port \"").append(targetListenerPort).append("\"")
          .append(m_lineSep).toString();
          
          m = new StringBuffer().append(m).append("</Error>").append(m_lineSep).toString();
          throw new EMConfigException(m.toString());
        
    }
    
    /**
     * This function will parse the Enumeration enumEndpoints
     * and return ArrayList of AddressConfig object matching port
     * */
      public static ArrayList<AddressConfig> getMatchingAddress(Enumeration enumEndpoints, String  port)
      {
          AddressConfig ac = null;
          Stack st = new Stack();
          ArrayList<AddressConfig> addresslist= new ArrayList<AddressConfig>();
    
              st.push(enumEndpoints);
              while(!st.empty())
              {
                  Enumeration e = (Enumeration)st.peek();
                  if(e.hasMoreElements())
                  {
                      SchemaObjectConfig objConf = (SchemaObjectConfig)e.nextElement();
                      // The casts tie each isA code to one config type. Code 0 is an address, 1 an
                      // address list, 2 a description and 3 a description list.
                      if(objConf.isA() == 0)
                      {
                          ac = (AddressConfig) objConf;
                          if( ac.prot.equalsIgnoreCase("TCP"))
                          {
                              String lisport = ac.getProtocolParam("PORT");
                              if(lisport != null && lisport.equals(port)){
                                  addresslist.add(ac);
                              }
                          }
                      }
                      else if(objConf.isA() == 3)
                          st.push(((DescriptionListConfig)objConf).children.elements());
                      else if(objConf.isA() == 2)
                          st.push(((DescriptionConfig)objConf).children.elements());
                      else if(objConf.isA() == 1)
                          st.push(((AddressListConfig)objConf).children.elements());
                  } else
                  {
                      // An exhausted enumeration is popped so the walk resumes at the parent
                      // level.
                      st.pop();
                      if(st.empty())
                          break;
                  }
              }
          return addresslist;

          }
    
    /**
     * We have a host name but it may be "localhost" or "127.0.0.1". We don't know which, so compare the Hostname/IP address to whatever we
     * come up with. If it does not match, then just use the target installed host as a last resort.
     * @param param the parameter of the listener (host name or IP, or nothing at all) 
     * @param targetInstalledHost the host which the agent is installed into
     * @return the hostname or ip address to use
     */
    public static String getHostNameFromParam(String param, String targetInstalledHost)
    {
        if(param.length() == 0 ||
           param.equalsIgnoreCase("localhost") ||
           param.equalsIgnoreCase("127.0.0.1") )
            return targetInstalledHost;
        
        return param;
    }
    
    /**
     * Verifies if the input address matches the listener input address
     * @param ourIA The listener addressl
     * @param matchAddr The discovered listener address we want to compare to
     * @return true if a match, false otherwise
     */
    public static boolean hostMatches(InetAddress ourIA, AddressConfig matchAddr)
    {
        try
        {
            // Loopback or empty HOST values resolve through ourIA's own host name, so they match
            // ourIA. Lookup failures count as no match.
            String dbHost = matchAddr.getProtocolParam("HOST");
            
            if(ourIA == null || dbHost == null || dbHost.length() == 0)
                return false;
            
            dbHost = getHostNameFromParam(dbHost, ourIA.getHostName());
            InetAddress ia = InetAddress.getByName(dbHost);
            // Compares resolved addresses, not names. A short name and a fully qualified name for
            // one host therefore match.
            if (!ia.equals(ourIA))
            {
              return false;
            }
        }
        catch(Exception e)
        {
            return false;
        }
        
        return true;
    }
    
    /**
     * The machine name comes from the address HOST, with loopback or empty mapped to hostname. The
     * port falls back to defaultPort when the address has none. hostName is always the caller's
     * hostname.
     */
    public static ListenerTarget getTarget(String name,
                                    String oraHome,
                                    AddressConfig ap,
                                    String hostname,
                                    String defaultPort)
    {
        // get the appropriate host name
        String host = ap.getProtocolParam("HOST");
        host = (host == null) ? "" : host.trim();
        String hostNameToUse = getHostNameFromParam(host, hostname);
        String port = ap.getProtocolParam("PORT");
        
        if(hostNameToUse == null || hostNameToUse.length() == 0)
            hostNameToUse = hostname;
        if(port == null || port.length() == 0)
            port = defaultPort;
        return new ListenerTarget(name, hostname, hostNameToUse, oraHome, port);
    }
    
    public static class ListenerTarget
    {
        String m_name      = null;
        String m_port      = null;
        String m_machineName  = null;
        String m_hostName = null;
        String m_oracleHome = null;
        
        public ListenerTarget(String name, 
                       String hostName, 
                       String machineName, 
                       String oracleHome,
                       String port)
        {
           m_name = name;
           m_port = port;
           m_hostName = hostName;
           m_machineName = machineName;
           m_oracleHome = oracleHome;
        }
        
        public String getOracleHome()
       {
           return m_oracleHome;
       }
       public String getListenerName()
       {
           return m_name;
       }
       
       public String getListenerPort()
       {
           return m_port;
       }
       
       public String getHostName()
       {
           return m_hostName;
       }

       public String getMachineName()
       {
           return m_machineName;
       }
       
       /**
        * Built from the caller's host name, not the machine name. For example, "LISTENER" on
        * "host1" gives "LISTENER_host1".
        */
       public String getTargetName()
       {
           return(m_name+"_"+m_hostName);
       }
    }
}
