/*
 * Sets up the process-wide "oracle.sysman.emcp" logger and manages the files it writes to. When
 * the class loads, a static block reads the logging configuration from a properties file under
 * ORACLE_HOME and sets the level to INFO if none was configured. It then attaches a log file with
 * a timestamped name in the log folder under ORACLE_BASE. Later calls can move that file to
 * another folder, add one more file that starts as a copy of it, or send Trace output to its own
 * file. Static fields pair each FileHandler with its path, and removeLockFiles closes both
 * handlers and deletes their .lck files.
 */
package oracle.sysman.emcp.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.util.OsUtilsBase;
import oracle.sysman.emcp.IEMCAConstants;
import oracle.sysman.emcp.exception.FileUtilException;
import oracle.sysman.emcp.resource.ResourceBundleManager;

public class EMCALogManager
{
	private static Logger m_logger;
	/**
	 * Primary handler; its path is s_emcaLogDir joined with s_emcaLogFile, and the name is kept
	 * when the folder changes.
	 */
	private static FileHandler s_emcaFileHandler;
	/**
	 * Secondary handler set by addLogFile; unlike the primary, s_dbcaLogFile holds a full path,
	 * not just a name.
	 */
	private static FileHandler s_dbcaFileHandler;
	private static String s_emcaLogFile;
	private static String s_dbcaLogFile;
	private static String s_emcaLogDir;

	static
	{

		LogManager logmgr = LogManager.getLogManager();
		FileInputStream inStream = null;
		// If the ORACLE_HOME property is unset, string concatenation yields a path that begins
		// with "null", so the not-found branch below runs.
		String emcaLogPropertyFile = System.getProperty("ORACLE_HOME") + File.separator + IEMCAConstants.EMCA_LOG;

		try
		{
			inStream = new FileInputStream(emcaLogPropertyFile);
			// readConfiguration resets the whole LogManager, so handlers and levels from any
			// earlier configuration are replaced by this file's settings.
			logmgr.readConfiguration(inStream);
		}
		catch (FileNotFoundException fnfe)
		{
			// A missing file is only reported on stderr; the class still loads and the logger gets
			// the default level below.
			System.err.println(ResourceBundleManager.getString("EMCA_LOG_PROPERTY_FILE_NOT_FOUND",
							new String[]
							{ emcaLogPropertyFile }));
		}
		catch (Exception ex)
		{
			System.err.println(ResourceBundleManager.getString("ERROR_INIT_EMCA_LOG_SETTING"));
		}
		finally
		{
			try
			{
				if (inStream != null)
				{
					inStream.close();
				}
			}
			catch (Exception ex1)
			{
				// do nothing
			}
		}
		m_logger = Logger.getLogger("oracle.sysman.emcp");
		logmgr.addLogger(m_logger);
		if (m_logger.getLevel() == null)
		{
			// Default to INFO in case auto-initialization is disabled or config file not found
			m_logger.setLevel(Level.INFO);
		}
		// Must run after m_logger is assigned, because addEMCALogFile logs through it.
		addEMCALogFile();

	}

	public static Logger getLogger()
	{
		return m_logger;
	}

	public static void logMetrics(String phaseName)
	{
		// Standard level values: FINER is 400. A logger at INFO (800) or FINE (500) returns here;
		// FINER or FINEST (300) go on to log.
		if (m_logger.getLevel().intValue() > Level.FINER.intValue())
		{
			return;
		}
		long usedMemory;
		Runtime rt = Runtime.getRuntime();
		Calendar cal = Calendar.getInstance();
		// The time is logged as raw epoch milliseconds, not as a formatted date.
		long currentTime = cal.getTimeInMillis();
		long freeMemory = rt.freeMemory();
		long totalMemory = rt.totalMemory();
		usedMemory = totalMemory - freeMemory;
		m_logger.log(
						Level.FINER,
						"METRICS:	" + "Phase:	" + phaseName + "	Date:	" + currentTime + "	Used memory:	"
										+ usedMemory);
	}

	public static void addSrvmLogFile()
	{
		String oracleHome = System.getProperty("ORACLE_HOME");
		String oracleBase = OsUtilsBase.getOsUtils().getOracleBase(oracleHome);
		m_logger.log(Level.CONFIG, "ORACLE_BASE :" + oracleBase);
		// Trace is enabled only when ORACLE_BASE resolves to an existing directory; otherwise this
		// call does nothing.
		if (oracleBase != null && oracleBase.length() > 0 && new File(oracleBase).isDirectory())
		{

			String logFileLocation = oracleBase + File.separator + IEMCAConstants.LOG_DIR + File.separator
							+ "srvm_emca.log";

			Trace.enableDebugTracing();
			Trace.enableLogging(logFileLocation);
			Trace.traceEnabled(true);

		}
	}

	static void addEMCALogFile()
	{
		String oracleHome = System.getProperty("ORACLE_HOME");
		String oracleBase = OsUtilsBase.getOsUtils().getOracleBase(oracleHome);
		m_logger.log(Level.CONFIG, "ORACLE_BASE :" + oracleBase);
		// With no usable ORACLE_BASE, no file is attached, and getLogFile returns null until
		// addEMCALogFile(String) or addLogFile is called.
		if (oracleBase != null && oracleBase.length() > 0 && new File(oracleBase).isDirectory())
		{
			addEMCALogFile(oracleBase + File.separator + IEMCAConstants.LOG_DIR);
		}
	}

	public static void addEMCALogFile(String logDir)
	{
		File logDirObj = new File(logDir);
		if (!logDirObj.exists())
		{
			// The mkdirs result is not checked; if it fails, the FileHandler creation below fails
			// and logs a warning.
			logDirObj.mkdirs();
		}
		else if (!logDirObj.isDirectory())
		{
			// Invalid: exists but not a directory
			m_logger.log(Level.WARNING, ResourceBundleManager.getString("ERROR_INVALID_LOG_DIR", new String[]
			{ logDir }));
			return;
		}

		String logFileName;
		// On a move, the old handler is closed and its lock deleted before copying, so the file is
		// released. The old file is deleted only if the copy worked. Example: moving emca_T.log
		// from folder A to folder B copies A/emca_T.log to B/emca_T.log, deletes the A copy, and
		// then appends to B/emca_T.log.
		if (s_emcaFileHandler != null)
		{
			removeFileHandler(s_emcaFileHandler);
			s_emcaFileHandler = null;
			String oldLogFile = s_emcaLogDir + File.separator + s_emcaLogFile;
			removeLockFileImpl(oldLogFile);
			String newEmcaLogFile = logDir + File.separator + s_emcaLogFile;
			moveLogFile(oldLogFile, newEmcaLogFile);
			logFileName = s_emcaLogFile;
		}

		else
		{
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
			logFileName = "emca_" + formatter.format(new Date()) + ".log";
		}
		String emcaLogFile = logDir + File.separator + logFileName;
		// If the handler cannot be created this is null, so getLogDir returns null and the next
		// call picks a fresh timestamped name instead of moving.
		s_emcaFileHandler = addLogFileInternal(emcaLogFile);
		s_emcaLogDir = logDir;
		s_emcaLogFile = logFileName;
	}

	static FileHandler addLogFileInternal(String logFile)
	{
		FileHandler fileHandler = null;
		try
		{
			// Append mode keeps content that was copied or moved into the file beforehand.
			// FileHandler also creates a lock file next to it.
			fileHandler = new FileHandler(logFile, true);
			m_logger.addHandler(fileHandler);
		}
		catch (IOException ioe)
		{
			m_logger.log(Level.WARNING, ResourceBundleManager.getString("ERROR_ADDING_LOG_FILE", new String[]
			{ logFile }));
		}
		return fileHandler;
	}

	public static void addLogFile(String logFile)
	{
		// Only one secondary file is kept; the previous one is closed and its lock deleted, but
		// the log file itself stays on disk.
		if (s_dbcaFileHandler != null)
		{
			removeFileHandler(s_dbcaFileHandler);
			s_dbcaFileHandler = null;
			removeLockFileImpl(s_dbcaLogFile);
			s_dbcaLogFile = null;
		}
		// The new file starts with everything the primary file has logged so far; the handler then
		// appends after that.
		if (logFile != null && s_emcaFileHandler != null)
		{
			String oldLogFile = s_emcaLogDir + File.separator + s_emcaLogFile;
			copyLogFile(oldLogFile, logFile);
		}
		s_dbcaFileHandler = addLogFileInternal(logFile);
		// On failure s_dbcaLogFile stays null, so getLogFile falls back to the primary file's
		// path.
		if (s_dbcaFileHandler != null)
		{
			s_dbcaLogFile = logFile;
		}
	}

	public static String getLogFile()
	{
		if (s_dbcaLogFile != null)
		{
			return s_dbcaLogFile;
		}
		return s_emcaLogFile == null ? null : s_emcaLogDir + File.separator + s_emcaLogFile;
	}

  /** The folder of the open EMCA log file; null once removeLockFiles has closed it. */
  public static String getLogDir()
  {
    return s_emcaFileHandler == null ? null : s_emcaLogDir;
  }

	static boolean copyLogFile(String oldLogFile, String newLogFile)
	{
		boolean logFileCopied = false;
		// The copy is skipped when the source is missing or both paths name the same file, so a
		// file is never copied onto itself; copy errors make this return false.
		if (new File(oldLogFile).exists() && !FileUtil.arePathSame(oldLogFile, newLogFile))
		{
			try
			{
				FileUtil.copyFile(oldLogFile, newLogFile, null, false);
				logFileCopied = true;
			}
			catch (FileUtilException e)
			{
			}
		}
		return logFileCopied;
	}

	static void moveLogFile(String oldLogFile, String newLogFile)
	{
		if (copyLogFile(oldLogFile, newLogFile))
		{
			new File(oldLogFile).delete();
		}
	}

	static void removeFileHandler(FileHandler handler)
	{
		if (handler != null)
		{
			m_logger.removeHandler(handler);
			// The handler is removed before it is closed, so no record is published to a closed
			// handler.
			handler.close();
		}
	}

  static void removeLockFileImpl(String fileName)
  {
    // The lock file FileHandler keeps has the log file's name with ".lck" added.
    String lockFileName = fileName + ".lck";
    new File(lockFileName).delete();
  }

  public static void removeLockFiles()
  {
    // The log files stay on disk and their path fields stay set, so getLogFile still returns a
    // path while getLogDir returns null.
    if (s_emcaFileHandler != null)
    {
      removeFileHandler(s_emcaFileHandler);
      s_emcaFileHandler = null;
      String logFile = s_emcaLogDir + File.separator + s_emcaLogFile;
      removeLockFileImpl(logFile);
    }
    if (s_dbcaFileHandler != null)
    {
      removeFileHandler(s_dbcaFileHandler);
      s_dbcaFileHandler = null;
      removeLockFileImpl(s_dbcaLogFile);
    }
  }
}
