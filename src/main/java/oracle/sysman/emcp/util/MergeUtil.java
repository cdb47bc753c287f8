package oracle.sysman.emcp.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/*
 * This utility has all the methods necessary to merge the full format property
 * files. It parses key=value lines from both the 10.2 and template file.
 */
public class MergeUtil
{
	static final String VER101 = "ver101";
	static final String VER102 = "ver102";
	static final String NEW_PROPS = ".new";
	static final String CHANGED_PROPS = ".changed";
	static final String KEY_VALUE_SEPARATOR = "=";

	private static Logger s_logger = EMCALogManager.getLogger();

	/**
	 * Merges the properties of two files into the output file, using the
	 * info file to find which keys are new or changed in 10.2.
	 * @param ver1file
	 * @param ver2file
	 * @param key
	 * @param infofile
	 * @param outfile
	 * @return true if the merged file was written
	 */
	public static boolean mergeFiles(
			String ver1file,
			String ver2file,
			String key,
			String infofile,
			String outfile)
	{
		if(ver1file == null || ver2file == null || outfile == null)
			return false;
		File ver1 = new File(ver1file);
		File ver2 = new File(ver2file);
		File info = null;
		// An empty info path is treated as no info file, and then every key is handled as neither
		// new nor changed.
		if(infofile != null && infofile.length()!=0)
			info = new File(infofile);
		if(!ver1.isFile() || !ver2.isFile())
		{
			s_logger.log(Level.CONFIG,"Ver1 file: "+ver1file+" or Ver2 File: "+ver2file+" doesnot exists");
			return false;
		}
		Properties ver1Props = new Properties();
		Properties ver2Props = new Properties();
		Properties infoProps = new Properties();
		Properties mergedProps = new Properties();
		List newProps = new ArrayList();
		List changedProps = new ArrayList();
		// Keys in the info file are the given key plus a suffix. For key "emd" the lists are read
		// from "emd.new" and "emd.changed".
		String newKey = key + NEW_PROPS;
		String changedKey = key + CHANGED_PROPS;
		ver1Props = loadPropertiesFile(ver1file);
		ver2Props = loadPropertiesFile(ver2file);
		if(info!= null && info.isFile())
		{
			infoProps = loadPropertiesFile(infofile);
			String[] newPropskeys = GeneralUtil.convertStringToArray(infoProps.getProperty(newKey));
			if(newPropskeys != null)
				newProps = GeneralUtil.convertArrayToList(newPropskeys);
			else
				s_logger.log(Level.CONFIG,"Unable to get the list of new properties in 10.2.");
			String[] changedPropskeys = GeneralUtil.convertStringToArray(infoProps.getProperty(changedKey));
			if(changedPropskeys != null)
				changedProps = GeneralUtil.convertArrayToList(changedPropskeys);
			else
				s_logger.log(Level.CONFIG,"Unable to get the list of properties whose values have changed in 10.2.");
		}
		else
			s_logger.log(Level.CONFIG,"Properties File not present.");
		//Calculate the merged props
		HashSet h = new HashSet();
		// The union makes keys from either version candidates for the merged result.
		h.addAll(ver1Props.keySet()); 
		h.addAll(ver2Props.keySet());
		for(Iterator i = h.iterator();i.hasNext();)
		{
			String propkey =(String) i.next();
			String propvalue = null;
			boolean keyIsNew =newProps.contains(propkey);
			boolean valueIsChanged = changedProps.contains(propkey);
			boolean keyPresentv1 = ver1Props.containsKey(propkey);
			boolean keyPresentv2 = ver2Props.containsKey(propkey);
			// A key listed as new takes only the 10.2 value. If 10.2 lacks it, the key is left
			// out.
			if(keyIsNew)
			{
				if(keyPresentv2)
					propvalue = ver2Props.getProperty(propkey);
				else
					s_logger.log(Level.CONFIG,"New key:"+propkey+" not present in 10.2 properties");
			}
			else 
			{
				if(keyPresentv1 && !keyPresentv2)
					propvalue = ver1Props.getProperty(propkey);
				else if(!keyPresentv1 && keyPresentv2)
					propvalue = ver2Props.getProperty(propkey);
				else if(valueIsChanged)
					propvalue = ver2Props.getProperty(propkey);
				else propvalue = ver1Props.getProperty(propkey);
			}
			// Properties does not accept null values, so keys that resolved to no value are
			// skipped.
			if(propvalue != null)
				mergedProps.setProperty(propkey, propvalue);
		}
		return writeMergedFile(mergedProps,outfile,ver2file);
	}

	/**
	 * Writes the merged properties using "#" as the comment marker.
	 * @param merged
	 * @param outfile
	 * @param ver2file
	 * @return true if the file was written
	 */	
	private static boolean writeMergedFile(Properties merged, String outfile, String ver2file)
	{
		return writeMergedFile(merged,outfile,ver2file,"#");
	}
	
	/**
	 * Writes the merged properties to outfile, keeping the layout of ver2file.
	 * @param merged
	 * @param outfile
	 * @param ver2file
	 * @param comment
	 * @return true if the file was written
	 */	
	private static boolean writeMergedFile(Properties merged, String outfile, String ver2file,String comment)
	{
		// When the output path is the 10.2 file, that file is about to be overwritten, so its
		// contents are first copied aside with the ".ver102" suffix.
		if(FileUtil.arePathSame(outfile, ver2file))
		{
			s_logger.log(Level.CONFIG,"10.2 and o/p file are the same, saving the 10.2 to "+ver2file+"."+VER102);
			FileUtil.backupFile(ver2file,ver2file+"."+VER102);
		}
		BufferedReader b = null;
		BufferedWriter w = null;
		// The marker is placed in the regex as given, so any regex characters in it keep their
		// regex meaning.
		String patternForComments = "^\\s*"+comment+".*";
		// Lines go to a temp file and reach outfile only after the whole pass succeeds, so an
		// IOException returns false with outfile untouched.
		String tmpfile = outfile+".merge.tmp";
		List l = new ArrayList();
		String sCurrentLine=null, sNewLine=null, key=null, value=null;
		try
		{
			b = new BufferedReader(new FileReader(ver2file));
			w = new BufferedWriter(new FileWriter(tmpfile));
			while((sCurrentLine = b.readLine())!=null)
			{
				key= null;
				value=null;
				// Lines are written back trimmed, so leading indentation from the 10.2 file is
				// lost.
				sNewLine = sCurrentLine.trim(); 
				//Handle properties potentially commneted out in 10.2 version
				//If the property is present in the merged file, write it as such.
				//comment it if it not present in the merged prop.
				if(sNewLine.matches(patternForComments))
				{
					// Starting at index 1 drops exactly one marker character, so "#a=b" yields key
					// "a". A space after the marker stays in the key.
					int commentIndex = 1;
					int keyValueSeparatorIndex = 0;
					keyValueSeparatorIndex = sNewLine.indexOf(KEY_VALUE_SEPARATOR);
					if(keyValueSeparatorIndex!=-1)
						key = sNewLine.substring(commentIndex, keyValueSeparatorIndex);
					//No key was read,or key not present, write the line as such
					if(key!= null && merged.containsKey(key))
					{
						value = merged.getProperty(key);
						if(value!=null && value.length() != 0)
						{
							sNewLine = key+KEY_VALUE_SEPARATOR+value;
							// Recorded so the tail loop does not append this key a second time.
							l.add(key);//Add to the list of properties written
						}
					}
				}
				else // not a comment, check if property is new or not
				{
					int commentIndex = 0;
					int keyValueSeparatorIndex = 0;
					keyValueSeparatorIndex = sNewLine.indexOf(KEY_VALUE_SEPARATOR);
					if(keyValueSeparatorIndex!= -1)
						key = sNewLine.substring(commentIndex,keyValueSeparatorIndex);
					if(key!= null)
					{
						if (!merged.containsKey(key))
						{
							// Keys dropped by the merge stay in the file but are commented out.
							sNewLine = comment+sNewLine; // key not in merged, comment it
						}
						else 
						{
							value = merged.getProperty(key);
							if(value!=null && value.length() != 0)
							{
								sNewLine = key+KEY_VALUE_SEPARATOR+value;
								l.add(key);//Add to the list of properties written
							}
						}
					}
				}
				w.write(sNewLine);
				w.newLine();
			}
			//Iterate through all the merged propetries
			Iterator it = merged.keySet().iterator();
			while(it.hasNext())
			{
				key = (String) it.next();
				// Merged keys with no line in the 10.2 file are appended at the end, in hash-set
				// order. Empty values are never appended.
				if(!l.contains(key))//Key not in list, write the value too
				{
					value = merged.getProperty(key);
					if(value==null || value.length() == 0)
						continue; // dont write any value
					sNewLine = key+KEY_VALUE_SEPARATOR+merged.getProperty(key);
					w.write(sNewLine);
					w.newLine();
				}
			}
		}
		catch(IOException e)
		{
			return false;
		}
		finally
		{
			try {b.close();} catch(Exception e) {}
			try {w.close();} catch(Exception e) {}
		}
		//Copy the temp file to the output file and delete the temp file.
		boolean copied = FileUtil.backupFile(tmpfile, outfile);
		new File(tmpfile).delete();
		return copied;
	}

	/**
	* This function loads the 10.2 properties into a Properties object
	* @param sourceFileName
	* @return the properties, or null if the file can't be read
	*/
	public static Properties loadPropertiesFile(String sourceFileName)
	{
		return loadPropertiesFile(sourceFileName,"#");
	} // end loadPropertiesFile (String) 

	/**
	* Load the 10.2 properties into a Properties object
	* commentChar is the String that identifies comments
	* @param sourceFileName
	* @param commentChar
	* @return the properties, or null if the file can't be read
	*/
	public static Properties loadPropertiesFile(String sourceFileName, String commentChar)
	{
		if(	sourceFileName == null || 
			sourceFileName.length()==0 ||
			!new File(sourceFileName).isFile())
		{
			s_logger.log(Level.CONFIG,"Filename does not exists: "+sourceFileName);
			return null;
		}
		Properties p = new Properties();
		BufferedReader b = null;
		String patternForComments = "^\\s*"+commentChar+".*";
		String sCurrentLine=null, key=null ,value=null;
		try
		{
			b = new BufferedReader(new FileReader(sourceFileName));
			while((sCurrentLine = b.readLine())!=null)
			{
				key= null;value =null;
				// Leading and trailing spaces are dropped, but spaces around "=" stay: "a = b"
				// gives key "a " and value " b".
				sCurrentLine = sCurrentLine.trim(); //Ignore Trailing and leading spaces
				if(sCurrentLine.matches(patternForComments))
					continue; // skip the commented line
				else // not a comment, read the key and value
				{
					int commentIndex = 0;
					int keyValueSeparatorIndex = 0;
					keyValueSeparatorIndex = sCurrentLine.indexOf(KEY_VALUE_SEPARATOR);
					// Lines with no "=" are ignored. A repeated key keeps its last value.
					if(keyValueSeparatorIndex!=-1)
					{
						key = sCurrentLine.substring(commentIndex,keyValueSeparatorIndex);
						// Only the first "=" splits the line, so "a=b=c" gives key "a" and value
						// "b=c".
						value = sCurrentLine.substring(keyValueSeparatorIndex+KEY_VALUE_SEPARATOR.length(), sCurrentLine.length());
						if(value == null)
							value = "";
						//Add the non commented properties.
						p.setProperty(key, value);
					}
				}
			}
		}
		catch(FileNotFoundException fne)
		{
			s_logger.log(Level.CONFIG,fne.getMessage(),fne);
			return null;
		}
		catch(IOException e)
		{
			s_logger.log(Level.CONFIG,"Error reading file.", e);
			return null;
		}
		finally
		{
			if(b!=null)
			{
				try {b.close();} catch(Exception e) {}
			}
		}
		return p;
	} // end loadPropertiesFile (String, String)

}
