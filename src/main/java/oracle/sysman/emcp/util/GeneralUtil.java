/*
 * Static helpers for comma-separated strings, array and list conversion, membership and duplicate
 * checks, marker substitution, building Oracle connect descriptors, and a single shared SQL*Plus
 * engine. The engine is cached in three static fields (engine, home, SID) that initSQLEngine and
 * endSQLEngine keep in step. initSQLEngine reuses the cached engine only when the home and SID
 * match; otherwise it ends that engine and builds a new one, then always connects and turns off
 * timing output. Case-insensitive matching of strings and SIDs depends on the onWindows flag,
 * which is set once at class load from Platform.getCurPlatform(). The logger comes from
 * EMCALogManager, so that class's setup runs first.
 */
package oracle.sysman.emcp.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.sysman.assistants.util.OracleHome;
import oracle.sysman.assistants.util.sqlEngine.SQLEngine;
import oracle.sysman.assistants.util.sqlEngine.SQLPlusEngine;
import oracle.sysman.emSDK.util.jdk.Platform;
import oracle.sysman.emcp.resource.ResourceBundleManager;

public class GeneralUtil
{
	/**
	 * The cached engine; m_engineHome and m_engineSid record the home and SID it was built for,
	 * and endSQLEngine clears all three together.
	 */
	private static SQLEngine m_engine = null;

	private static String m_engineHome = null;

	private static String m_engineSid = null;

	private static Logger m_logger;
	private static boolean onWindows = false;

	static
	{

		m_logger = EMCALogManager.getLogger();
		// Fixed for the life of the process; it controls case folding in isElemInList and in SID
		// matching in initSQLEngine.
		onWindows = Platform.getCurPlatform() == 912;
	}

	public static String[] convertStringToArray(String str)
	{
		String[] strArray = null;
		if (str == null || str.length() == 0)
		{
			return null;
		}
		// StringTokenizer skips empty tokens, so "a, b,,c" gives {"a","b","c"}, and ",,," has no
		// tokens and returns null.
		StringTokenizer tokens = new StringTokenizer(str, ",");
		int i = tokens.countTokens();
		if (i > 0)
		{
			strArray = new String[i];
			for (int counter = 0; counter < i; counter++)
			{
				strArray[counter] = tokens.nextToken().trim();
			}
			return strArray;
		}
		else
		{
			return null;
		}
	}

	public static String convertArrayToString(String[] strArray)
	{
		// Null elements become empty fields: {"a",null,"b"} gives "a,,b", and an empty array gives
		// "". Feeding "a,,b" back through convertStringToArray drops the empty field and gives
		// {"a","b"}.
		if (strArray == null)
		{
			return null;
		}
		StringBuffer strBuf = new StringBuffer();
		for (int counter = 0; counter < strArray.length; counter++)
		{
			if (strArray[counter] == null)
			{
				strBuf.append("");
			}
			else
			{
				strBuf.append(strArray[counter]);
			}
			if (counter < strArray.length - 1)
			{
				strBuf.append(",");
			}
		}
		return strBuf.toString();
	}

	public static List convertArrayToList(Object[] ary)
	{
		if (ary == null)
		{
			return null;
		}
		else
		{
			// Copies into an ArrayList so the result can grow or shrink, which the fixed-size
			// Arrays.asList view cannot.
			return new ArrayList<Object>(Arrays.asList(ary));
		}
	}

	public static Object[] convertListToArray(List list)
	{
		if (list == null)
		{
			return null;
		}
		return list.toArray();
	}

	public static String[] removeDuplicates(String[] origArray)
	{
		if (origArray == null || origArray.length == 0)
		{
			// Arrays of zero or one element are returned as the same object, not a copy.
			return origArray;
		}
		else if (origArray.length == 1)
		{
			return origArray;
		}
		{
			ArrayList<String> list = new ArrayList<String>();
			for (int counter = 0; counter < origArray.length; counter++)
			{
				// Keeps the first occurrence and the original order. indexOf uses equals, so
				// matching is case-sensitive even when onWindows is true.
				int ind = list.indexOf(origArray[counter]);
				if (ind == -1)
				{
					list.add(origArray[counter]);
				}
			}
			String[] resultArray = new String[list.size()];
			list.toArray(resultArray);
			return resultArray;
		}
	}

	public static boolean isElemInList(Object elem, Object[] list)
	{
		// Defaults ignoreCase to true, which takes effect only when onWindows is true.
		return isElemInList(elem, list, true);
	}

	public static boolean isElemInList(Object elem, Object[] list, boolean ignoreCase)
	{
		if (elem == null || list == null || list.length == 0)
		{
			return false;
		}
		// Case folding applies only when both elem and the entry are Strings; everything else uses
		// equals. Null entries are skipped.
		boolean needIgnoreCase = ignoreCase && onWindows && (elem instanceof String);
		for (int index = 0; index < list.length; index++)
		{
			if (list[index] == null)
			{
				continue;
			}

			if (needIgnoreCase && list[index] instanceof String)
			{
				// strings are compared case-insensitively on Windows
				if (((String) elem).equalsIgnoreCase((String) list[index]))
				{
					return true;
				}
			}
			else if (elem.equals(list[index]))
			{
				return true;
			}
		}
		return false;
	}

	public static String[] removeNodeFromList(String[] list, String node)
	{
		if (list == null || list.length == 0 || node == null || node.length() == 0)
		{
			return list;
		}
		if (list.length == 1 && list[0].equals(node))
		{
			list = new String[0];
			return list;
		}
		ArrayList<String> listObj = new ArrayList<String>(Arrays.asList(list));
		// Walks from the end so removing an index does not shift entries not yet visited. Example:
		// removing "n1" from {"n1","n2","n1"} removes index 2, then index 0, leaving {"n2"}.
		for (int count = list.length - 1; count >= 0; count--)
		{
			if (node.equals(list[count]))
			{
				listObj.remove(count);
			}
		}
		String[] newList = new String[listObj.size()];
		listObj.toArray(newList);
		return newList;
	}

	public static boolean isANumber(String nodePort)
	{
		boolean isANumber = false;
		try
		{
			// parseInt accepts a leading sign and rejects values outside the int range, so "-5" is
			// true and "99999999999" is false. A null input also throws NumberFormatException, so
			// it gives false.
			Integer.parseInt(nodePort);
			isANumber = true;
		}
		catch (NumberFormatException nfe)
		{
			isANumber = false;
		}
		return isANumber;
	}

	public static String replaceMarkers(String cmdStr, Map map, String marker)
	{
		if (cmdStr == null || marker == null)
		{
			return null;
		}
		// When the marker is absent or the map is null, this returns null rather than the
		// unchanged string; the marker is used only for this presence check.
		if (cmdStr.indexOf(marker) == -1)
		{
			return null;
		}

		if (map == null)
		{
			return null;
		}

		for (Iterator it = map.keySet().iterator(); it.hasNext();)
		{
			String key = (String) it.next();
			// replaceAll treats each key as a regular expression and each value as a replacement
			// string in which $ and \ are special. When keys overlap, the map's iteration order
			// decides the result.
			cmdStr = cmdStr.replaceAll(key, (String) map.get(key));
		}
		return cmdStr;
	}

	public static SQLEngine initSQLEngine(String oracleHome, String sid, String dbUser, String dbPass)
	{
		return initSQLEngine(oracleHome, sid, dbUser, dbPass, null);
	}

	public static SQLEngine initSQLEngine(String oracleHome, String sid, String dbUser, String dbPass, String dbRole)
	{
		if (sid == null || sid.length() == 0 || oracleHome == null || oracleHome.length() == 0 || dbUser == null)
		{
			m_logger.log(Level.SEVERE, ResourceBundleManager.getString("NO_SID_FOUND"));
			return null;
		}

		if (dbRole == null)
		{
			// Default to no role
			dbRole = "";
		}
		// The match is case-sensitive, so "sys" or "sysdba" do not trigger it.
		if (dbUser.equals("SYS") && dbRole.equals("SYSDBA") && (dbPass == null || dbPass.length() == 0))
		{
			// short-circuit for internal
			dbUser = "";
			dbPass = "";
		}

		try
		{
			m_logger.log(Level.CONFIG,
							"SQLEngine connecting with SID: " + sid + ", oracleHome: " + oracleHome + ", and user: "
											+ dbUser);
			if (m_engine != null)
			{
				if (m_engineHome == null || m_engineSid == null)
				{
					m_logger.log(Level.CONFIG, "Invalid state detected.");
					m_logger.log(Level.CONFIG, "Re-initializing sql-engine. "
									+ "oldHome: " + m_engineHome + " new home: " + oracleHome + " oldSid: " + m_engineSid
									+ " new sid: " + sid);
					endSQLEngine();
				}
				else
				{
					// Homes are compared with FileUtil.arePathSame rather than by string equality.
					// A cached SID "ORCL" matches a new "orcl" only when onWindows is true;
					// otherwise the engine is rebuilt.
					boolean homeMatches = FileUtil.arePathSame(m_engineHome, oracleHome);
					boolean sidMatches = m_engineSid.equals(sid);
					if (onWindows)
					{
						sidMatches = m_engineSid.equalsIgnoreCase(sid);
					}
					if (!homeMatches || !sidMatches)
					{
						m_logger.log(Level.CONFIG, "Re-initializing sql-engine. "
										+ "oldHome: " + m_engineHome + " new home: " + oracleHome + " oldSid: "
										+ m_engineSid + " new sid: " + sid);
						endSQLEngine();
					}
				}
			}
			// Reached with either the reused engine or a null one after endSQLEngine. A reused
			// engine still connects again with the credentials given on this call.
			if (m_engine == null)
			{
				m_engine = new SQLPlusEngine(sid, new OracleHome(oracleHome));
				/* store this in 'local' static variable */
				m_engineHome = oracleHome;
				m_engineSid = sid;
			}
			// Because a null role was turned into "" above, an empty role selects the two-argument
			// connect.
			if (dbRole == null || dbRole.length() == 0)
			{
				m_engine.connect(dbUser, dbPass);
			}
			else
			{
				m_engine.connect(dbUser, dbPass, dbRole);
			}
			// Turn off timing info like 'Elapsed: 00:00:00'
			m_engine.executeSql("set timing off");
			m_logger.log(Level.CONFIG, "SQLEngine created successfully and connected");
			return m_engine;
		}
		catch (Exception ex)
		{
			// Any failure while creating the engine, connecting or sending the timing command ends
			// the cached engine and returns null, so callers must check for null.
			m_logger.log(Level.CONFIG, ex.getMessage(), ex);
			endSQLEngine();
			return null;
		}
	}

	public static void endSQLEngine(SQLEngine engine)
	{
		try
		{
			if (engine != null)
			{
				engine.done();
			}
		}
		catch (Exception ex)
		{
			m_logger.log(Level.CONFIG, "Error closing SQLEngine", ex);
		}
		// The shared fields are cleared only when the engine passed in is the cached one, even if
		// done() threw. Any other engine is closed without touching the cache.
		if (engine == m_engine)
		{
			m_engine = null;
			m_engineHome = null;
			m_engineSid = null;
		}
	}

	public static void endSQLEngine()
	{
		endSQLEngine(m_engine);
	}

	/**
	 * Values are inserted without escaping. Example: host "h", port "1521", empty service, SID
	 * "orcl" gives
	 * "(DESCRIPTION=(ADDRESS_LIST=(ADDRESS=(PROTOCOL=TCP)(HOST=h)(PORT=1521)))(CONNECT_DATA=(SID=orcl)))".
	 */
	public static String getConnectDesc(String host, String port, String serviceName, String sid)
	{
		final StringBuffer connectDesc = new StringBuffer("(DESCRIPTION=");
		connectDesc.append("(ADDRESS_LIST=");
		connectDesc.append("(ADDRESS=");
		connectDesc.append("(PROTOCOL=TCP)");
		connectDesc.append("(HOST=");
		connectDesc.append(host);
		connectDesc.append(")");
		connectDesc.append("(PORT=").append(port).append(")");
		connectDesc.append(")");
		connectDesc.append(")");
		String sRefId = serviceName;

		String connData = null;
		if (sRefId == null || sRefId.length() == 0)
		{
			m_logger.log(Level.CONFIG, "Service name not set; using database SID for connection descriptor instead");
			connData = "SID=" + sid;
		}
		else
		{
			connData = "SERVICE_NAME=" + sRefId;
		}
		connectDesc.append("(CONNECT_DATA=");
		connectDesc.append("(").append(connData).append(")");
		connectDesc.append(")");
		connectDesc.append(")");
		return connectDesc.toString();
	}
}
