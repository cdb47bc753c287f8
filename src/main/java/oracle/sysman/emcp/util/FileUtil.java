package oracle.sysman.emcp.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import oracle.sysman.emcp.IEMCAConstants;
import oracle.sysman.emcp.exception.FileUtilException;
import oracle.sysman.emcp.resource.ResourceBundleManager;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;
import oracle.xml.parser.v2.XMLPrintDriver;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Static file helpers for copying, deleting, property files and XML edits. In-place edits go
 * through a sibling file named target+".emca.util.tmp", which is then copied over the target with
 * copyFile and deleted.
 */
public class FileUtil {


  /**
   * Default constructor.
   */
  public FileUtil() {
  }

  /**
   * Chunk size in bytes for _copyFile.
   */
  private static int defaultCharBufferSize = 8192;


  private static final char TYPE_CHAR = '.';

  private static final char WILDCARD_CHAR = '*';

  private static final String COPY_SUFFIX = "_copy";

  /**
   * These counters are shared by every caller and never reset in this class, so they accumulate
   * across calls.
   */
  private static int filesCopied = 0;

  private static int dirsCreated = 0;

  private static Logger m_logger = EMCALogManager.getLogger();

  /**
   * Get the number of files copied
   * @return number of files copied
   */
  public static int getFilesCopied() {
    return filesCopied;
  }

  /**
   * Get the number of directories created
   * @return number of directories created
   */
  public static int getDirsCreated() {
    return dirsCreated;
  }

  /**
   * construct a destination filename adding the passed in suffix
   * to the source filename
   * @param srcFilename
   * source filename
   * @param suffix
   * suffix to insert before the file type
   */

  public static String makeDestFile (String srcFilename, String suffix) {
    // The suffix goes before the last dot. "emd.properties" with "_copy" gives
    // "emd_copy.properties", "a.b.txt" gives "a.b_copy.txt", and a name without a dot gets the
    // suffix appended, as in "README_copy".
    String dstFilename =new String();
    int hasSuffix = srcFilename.lastIndexOf(TYPE_CHAR);
    if (hasSuffix == -1) {
      // append suffix to filename
      dstFilename = srcFilename + suffix;
    } else {
      // split filename into 2 chunks and append suffix to 1st chunck
      String str1 = srcFilename.substring(0, hasSuffix);
      String str2 = str1 + suffix;
      String str3 = srcFilename.substring(hasSuffix, srcFilename.length());
      dstFilename = str2 + str3;
    }
    return(dstFilename);
  }

  /**
   * delete the named file unconditionally
   * @param sourceFile
   * name of file to delete
   */
   static boolean _deleteFile(String sourceFile)
     throws FileUtilException {
     // delete() also returns false when the file never existed, and the exists() check keeps that
     // case out of the log. Even when the file is still there the method returns true; only the
     // CONFIG log shows it.
     File file = new File(sourceFile);

     try {
       if (!file.delete() && file.exists()) {
         Object[] objs = {file.getAbsolutePath()};
         m_logger.log(Level.CONFIG, ResourceBundleManager.getString("DELETING_FILE", objs));
       }
       return true;
     } catch (Exception e) {
       Object[] objs = {file.getAbsolutePath()};
       throw new FileUtilException(ResourceBundleManager.getString("DELETING_FILE", objs), e);
     }
  }

  /**
  * Copy file from src to dst.
  * @param src source file
  * @param dst destination file
  */
  static void _copyFile(String src, String dst) throws FileUtilException {

    // This is a byte-for-byte copy in defaultCharBufferSize chunks. FileOutputStream truncates an
    // existing destination. filesCopied is counted and the copy is logged only when the read loop
    // finished and both streams closed without an exception.
    File srcFile = new File(src);
    File dstFile = new File(dst);

    boolean recordCopy = false;
    BufferedInputStream inStream = null;
    BufferedOutputStream outStream = null;
    int readLen = 0;
    int seek = 0;
    int cnt = 0;
    int totalCharCopied = 0;
    char[] buff = new char[defaultCharBufferSize];
    byte[] byteBuff = new byte[defaultCharBufferSize];
    try {
      if (!srcFile.exists()) {
        Object[] objs = {srcFile.getAbsolutePath()};
        throw new FileUtilException(ResourceBundleManager.getString("FILE_NOT_EXIST", objs));
      }
      if (!srcFile.canRead()) {
        Object[] objs = {srcFile.getAbsolutePath()};
        throw new FileUtilException(ResourceBundleManager.getString("CANNOT_READ_FILE", objs));
      }
      if (dstFile.exists()) {
        // An existing destination is only logged; it is overwritten below.
        m_logger.log(Level.FINE,"Destination file already exist: " + dstFile.getAbsolutePath());
      }
      // we'll be reading Bytes
      inStream = new BufferedInputStream(new FileInputStream(srcFile));
      outStream = new BufferedOutputStream(new FileOutputStream(dstFile));

      while((readLen = inStream.read(byteBuff, 0, defaultCharBufferSize)) != -1)    {
        outStream.write(byteBuff, 0, readLen);
        // note that totalCharCopied is not used, but can be read/dumped
        // for debug
        totalCharCopied += readLen;
      }
      recordCopy = true;

    } catch (Exception e) {
      Object[] objs = {srcFile.getAbsolutePath(), dstFile.getAbsolutePath()};
      throw new FileUtilException(ResourceBundleManager.getString("COPYING_FILE", objs), e);
    } finally {
      try {
        if (inStream != null) {
          inStream.close();
        }
        if (outStream != null) {
          outStream.close();
        }
      } catch (Exception e) {
        Object[] objs = {srcFile.getAbsolutePath(), dstFile.getAbsolutePath()};
        throw new FileUtilException(ResourceBundleManager.getString("COMPLETE_COPYING_FILE", objs), e);
      }
    }
    if (recordCopy) {
      filesCopied++;
      Object[] objs = {srcFile.getAbsolutePath(), dstFile.getAbsolutePath()};
      m_logger.log(Level.CONFIG, ResourceBundleManager.getString("COPYING_FILE", objs));
    }
  }

  /**
   * Filename filter factory
   * @param fileType
   * the filetype to filter on, passed in from user
   */

  static FilenameFilter filterByFileType (String fileType) {
    // Directories always pass so the caller can still walk into them, and names without a dot pass
    // too. The text after the last dot is compared with fileType ignoring case, so fileType
    // excludes the dot: "xml" accepts "a.XML", while ".xml" matches no suffix at all.
    final String filterType = fileType;
    return (new FilenameFilter() {
      public boolean accept(File dir, String name) {
        // weed out directories
        File tmpf = new File(dir, name);
        if (tmpf.isDirectory()) return true;
        // split name into filename and suffix
        String nsuffix = tmpf.getName();
        // files without a suffix are accepted
        int suffixStart = nsuffix.lastIndexOf(TYPE_CHAR);
        String suffix;
        if (suffixStart == -1) {
          return true;
        } else {
          suffix = nsuffix.substring(suffixStart + 1, nsuffix.length());
        }
        // do we have a match?
        return filterType.equalsIgnoreCase(suffix);
      }
    });
  }

  /**
   * Directory create for sourcefiles doing hierarchical copy
   * @param dirname
   * the directory path/name to be created
   */

  static boolean _makeDirectory (String dirname) throws FileUtilException {
    // Any existing path returns true and is not counted. mkdirs also creates missing parents, but
    // dirsCreated goes up by one per call.
    try {
      File dir = new File(dirname);
      if (dir.exists()) {
        return true;
      }

      if (!dir.mkdirs()) {
        Object[] objs = {dir.getAbsolutePath()};
        throw new FileUtilException(ResourceBundleManager.getString("CREATE_DIR", objs));
      }
      // if directory made succesfully - up the count
      dirsCreated++;
      // log the created directory
      Object[] objs = {dir.getAbsolutePath()};
      m_logger.log(Level.CONFIG, ResourceBundleManager.getString("CREATE_DIR", objs));
      return true;
    } catch (Exception e) {
      Object[] objs = {dirname};
      throw new FileUtilException(ResourceBundleManager.getString("CREATE_DIR", objs), e);
    }
  }

  /**
   * Copy file(s), overwriting existing destination files
   */

  public static void copyFile(String sourceFile, String destFile, String fileSuffix,
                              boolean recurse)
    throws FileUtilException {
    // Existing destination files are overwritten.
    copyFile(sourceFile, destFile, fileSuffix, recurse, true);
  }

  /**
   * Existing destination files are kept and logged at INFO instead.
   */
  public static void copyFileNotOverwrite(String sourceFile, String destFile, String fileSuffix,
                              boolean recurse)
    throws FileUtilException {
    copyFile(sourceFile, destFile, fileSuffix, recurse, false);
  }

  /**
   * Copy file from sourceFile to destFile.
   * @param sourceFile source file
   * @param destFile destination file
   * @param fileSuffix file type to filter on when copying a directory
   * @param recurse copy directory recursively, will be ignored if sourceFile is a file
   * @param overwrite overwrite existing file(s) or not
   */
  static void copyFile(String sourceFile, String destFile, String fileSuffix,
                               boolean recurse, boolean overwrite)
      throws FileUtilException {

    // Copies one file or a directory tree. overwrite applies per file. fileSuffix filters only
    // directory copies and is given without the dot, e.g. "xml".
    File srcFile = new File(sourceFile);
    File dstFile = new File(destFile);
    File dstDir = null;
    ArrayList dirStack = new ArrayList();
    int dirStackSize = 0;
    String destname = new String(dstFile.getAbsolutePath());

    //loggers begin
    m_logger.log(Level.FINE,"copyFile [in]srcSpec = "+ srcFile.getAbsolutePath());
    m_logger.log(Level.FINE,"copyFile [in]dstSpec = "+ dstFile.getAbsolutePath());
    if (fileSuffix != null) {
      m_logger.log(Level.FINE,"copyFile [in]filterString = "+ fileSuffix);
    }
    if (recurse) {
      m_logger.log(Level.FINE,"copyFile [in]rFlag = "+ recurse);
    }
    if (overwrite) {
        m_logger.log(Level.FINE,"copyFile [in]overwrite = "+ overwrite);
    }

    //loggers end

    try {

      if (!srcFile.exists()) {
        Object[] objs = {srcFile.getAbsolutePath()};
        throw new FileUtilException(ResourceBundleManager.getString("FILE_NOT_EXIST", objs));
      }
      if (!srcFile.canRead()) {
        Object[] objs = {srcFile.getAbsolutePath()};
        throw new FileUtilException(ResourceBundleManager.getString("CANNOT_READ_FILE", objs));
      }

      // determine if source is directory or file
      if (srcFile.isDirectory()) {
        // create stack of the directories to be walked


        dirStack.add(srcFile);
        dirStackSize++;

        // weed out directories from list of files, starting at srcfile
        // for each directory, create concatenated destdir
        // if ! -exists, try to create directory, recurse
        for (int k=0; k < dirStackSize; k++)  {
          File currentFile = (File)dirStack.get(k);
          File listFiles[] = null;

          // The suffix filter still passes directories and names without a dot, so recursion is
          // not affected by it.
          if (fileSuffix != null && fileSuffix.length() != 0) {
            listFiles = currentFile.listFiles(filterByFileType(fileSuffix));
          } else {
            listFiles = currentFile.listFiles();
          }
          //get destination dir name
          String concatDestDir = null;
          // explicitly catch 1st iteration
          if (k > 0) {
            // A source directory maps to its destination by replacing the source root prefix.
            // Example: srcFile /a/src, currentFile /a/src/x/y and dstFile /b/dst give "/x/y" and
            // /b/dst/x/y. Every stacked directory comes from a listing below srcFile, so the
            // prefix always matches.
            String parentFile = currentFile.getAbsolutePath();
            String partialPath = parentFile.substring(srcFile.getAbsolutePath().length());
            concatDestDir = dstFile.getAbsolutePath() + partialPath;
          } else {
            concatDestDir = dstFile.getAbsolutePath();
          }
          dstDir = new File(concatDestDir);
          // An empty listing, including one where the suffix filter rejected every file, still
          // creates the destination directory. Other directories are created only when a file is
          // copied into them. A directory holding only subdirectories appears through mkdirs of a
          // descendant, or not at all without recurse.
          if (listFiles.length == 0) {
            // dir is empty - copy it
            boolean blah = _makeDirectory(dstDir.getAbsolutePath());
          }
          // walk the current directory again and collect directories, copy the files
          for (int j=0; j < listFiles.length; j++)  {
            // if subdir found AND recurse is true add to stack
            if (listFiles[j].isDirectory()) {
              // Without recurse, subdirectories are skipped entirely and not created.
              if (recurse) {
                File options = new File(listFiles[j].getAbsolutePath());
                dirStack.add(options);
                dirStackSize++;
              }
            } else {
              // if jth file is file,
              //   copy the file, check if the dir exists and if not, create it

              if (!dstDir.exists()) {
                _makeDirectory(dstDir.getAbsolutePath());
              }
              String destFileName = dstDir.getAbsolutePath() + File.separatorChar +
                                    listFiles[j].getName();
              File destF = new File(destFileName);
              // An existing destination is skipped with an INFO log when overwrite is false;
              // otherwise it is deleted before the copy.
              if (destF.exists()) {
                if (!overwrite) {
                  Object[] objs = {destFileName};
                  m_logger.log(Level.INFO, ResourceBundleManager.getString("FILE_EXISTS_NOT_COPIED"),objs);
                  continue;
                }
                else {
                  _deleteFile(destFileName);
                }
              }

              _copyFile(listFiles[j].getAbsolutePath(), destFileName);
            }
          }
        }
      }
      else {
        String destDirStr = null;
        // A destination that is an existing directory receives the file under the source's name.
        // Any other destination, existing or not, is the target file path itself, and its parent
        // is created. Example: copying /a/f.txt to /b when /b does not exist writes a file named
        // /b.
        if (dstFile.isDirectory()) {
          destDirStr = dstFile.getAbsolutePath();
        } else {
          destDirStr = dstFile.getAbsoluteFile().getParent();
        }
        dstDir = new File(destDirStr);

        if (!(dstDir.exists())) {
          boolean dirCreated = _makeDirectory(dstDir.getAbsolutePath());
        }

        String destFileName = new String();

        if (dstFile.isDirectory()) {
          destFileName = dstFile.getAbsolutePath() + File.separatorChar + srcFile.getName();
        } else {
          destFileName = dstFile.getAbsolutePath();
        }

        //check if the file is already existing
        File f2 = new File(destFileName);
        if (f2.exists()) {
          // Without overwrite the method returns after the INFO log and throws nothing.
          if (!overwrite) {
            Object[] objs = {destFileName};
            m_logger.log(Level.INFO, ResourceBundleManager.getString("FILE_EXISTS_NOT_COPIED"),objs);
            return;
          }
          else {
            _deleteFile(destFileName);
          }
        }
        _copyFile(srcFile.getAbsolutePath(), destFileName);
      }
    } catch (Exception e) {
    	// Every failure, including FileUtilException from the helpers, is wrapped once more with
    	// both paths.
    	m_logger.log(Level.CONFIG, "exception caught in copyFile: ", e);
       Object[] objs = {srcFile.getAbsolutePath(), dstFile.getAbsolutePath()};
      throw new FileUtilException(ResourceBundleManager.getString("COPYING_FILE", objs), e);
    }
  }

  public String[] expandWildCardSpec(String sourceSpec) throws FileUtilException {
    ArrayList srcList = new ArrayList();
    String fileArray[] = null;

    try {
      int wildCardIndex = sourceSpec.indexOf(WILDCARD_CHAR);
      if (wildCardIndex == -1) {
        srcList.add(sourceSpec);
      } else {
        // istolate the wildcard
        String sourceSpec1 = sourceSpec.substring(0, wildCardIndex);
        File subDirectory = new File(sourceSpec1);

        File listFiles[] = subDirectory.listFiles();
        if (listFiles != null) {
          for (int i = 0; i < listFiles.length; i++) {

            File tmpFile = null;

            // plain files are skipped
            if (listFiles[i].isDirectory()) {
              if (sourceSpec.length() <= (wildCardIndex + 2)) {
                // nothing needs appending
                srcList.add(listFiles[i].getAbsolutePath());
              } else {
                // append the remainder of the line to the listed directories
                // then re-call THIS function with it

                String expandString = listFiles[i].getAbsolutePath() +
                                      File.separatorChar +
                                      sourceSpec.substring(wildCardIndex + 2);

                int wcIndex2 = expandString.indexOf(WILDCARD_CHAR);
                // A further '*' in the expanded path is handled by recursion.
                if (wcIndex2 != -1) {
                  String[] newSpecList = expandWildCardSpec(expandString);
                  if (newSpecList != null) {
                    for (int q = 0; q < newSpecList.length; q++) {
                      srcList.add(newSpecList[q]);
                    }
                  }
                } else {
                  // add readable items to the list
                  tmpFile = new File(expandString);
                  if (tmpFile.exists() && tmpFile.canRead()) {
                    srcList.add(expandString);
                  }
                }
              }
            }
          }
        }
      }
      if (srcList.isEmpty()) {
        fileArray = null;
      } else {
        fileArray = new String[srcList.size()];
        srcList.toArray(fileArray);
      }
    } catch (Exception e) {
      m_logger.log(Level.SEVERE, "exception caught in expandWildCardSpec: ");
      m_logger.log(Level.CONFIG, "Stack Trace: ", e);
      Object[] objs = {sourceSpec};
      throw new FileUtilException(ResourceBundleManager.getString("EXPAND_WILDCARD",objs), e);
    }
    return (fileArray);
  }

  public static boolean isWildCard (String sourceSpec) {
    int wildCardIndex = sourceSpec.indexOf(WILDCARD_CHAR);
    if (wildCardIndex == -1) {
      return false;
    } else {
      return true;
    }
  }


  /**
   * rename the source file name to destination file name.
   */
  public static boolean rename(String oldName, String newName) {
    // An existing target, file or directory, is removed with the recursive delete before renameTo.
    // A failed delete is only logged, and renameTo decides the result. The target is gone even if
    // renameTo then fails.
    File oldFile = new File(oldName);
    File newFile = new File(newName);

    if (!oldFile.exists()) {
      return false;
    }

    if (newFile.exists()) {
      m_logger.log(Level.CONFIG, "Directory " + newFile + " already exists. Deleting " + newFile);
      try {
        deleteDirectory(newName);
      }
      catch (FileUtilException e) {
        m_logger.log(Level.CONFIG, "Unable to delete " + newFile.getAbsolutePath());
      }
    }
    return oldFile.renameTo(newFile);
  }


  /**
   * Delete directory
   * @param dirName Directory name
   * @exception FileUtilException
   */
  public static void deleteDirectory(String dirName) throws FileUtilException {
    // The first delete inside also removes a plain file, so this works for files as well.
    _deleteDirectory(new File(dirName));
  }


  /**
   * Delete file
   * @param fileName file name
   * @exception FileUtilException
   */
  public static void deleteFile(String fileName) throws FileUtilException {
    // Returns normally even when the file could not be removed; only the log shows it.
    _deleteFile(fileName);
  }

  /**
   * Delete directory recursively
   * @param dir file descriptor
   * @exception FileUtilException
   */
  static void _deleteDirectory(File dir) throws FileUtilException  {

    // A plain file or an empty directory goes on the first delete. Otherwise children are removed
    // depth-first. A child file that cannot be deleted stops the walk with an exception naming
    // this directory, and earlier deletions stay done.
    File listFiles[] = null;

    // try direct deletion
    if (dir.delete()) {
      // successful deletion
      m_logger.log(Level.CONFIG, "Done deleting " + dir.getAbsolutePath());
      return;
    }

    // otherwise - process directory
    listFiles = dir.listFiles();
    if (listFiles == null) {
      Object[] objs = {dir.getAbsolutePath()};
      throw new FileUtilException(ResourceBundleManager.getString("DELETING_DIRECTORY", objs));
    }
    for (int k=0; k < listFiles.length; k++)  {
      if (listFiles[k].isDirectory()) {
        _deleteDirectory(listFiles[k]);
      } else {
        if (!listFiles[k].delete()) {
          Object[] objs = {dir.getAbsolutePath()};
          throw new FileUtilException(ResourceBundleManager.getString("DELETING_DIRECTORY", objs));
        }
      }
    }
    dir.delete();
    m_logger.log(Level.CONFIG, "Done deleting " + dir.getAbsolutePath());
  }

  /**
   * Get attribute value from XML.
   * @param xmlFile XML file
   * @param node node name
   * @param attrName attribute name
   * @param attrValue attribute value
   * @param nodeValueTag tag to get  value for
   * @param AttributeName value to match
   * @param ListenerDetails list values to match
   */
  public static String getXMLAttributeValue(String xmlFile, String node, String attrName,
                                            String attrValue, String nodeValueTag, String AttributeName, String[] ListenerDetails) {
    // Returns the nodeValueTag attribute of the first element named node whose attrName value
    // equals attrValue, ignoring case, and whose children identify the wanted instance. Children
    // are read as pairs of a nodeValueTag attribute and a VALUE attribute. Example with attrName
    // "TYPE" and nodeValueTag "NAME": <X TYPE="oracle_database" NAME="db1"><Y NAME="SID"
    // VALUE="orcl"/></X> with AttributeName "orcl" returns "db1". Returns null on no match or on
    // any read or parse error.
    FileReader is = null;
    Node n;

    try {
      DOMParser parser = new DOMParser();
      parser.setValidationMode(0);
      parser.setAttribute("oracle.xml.parser.XMLParser.Standalone", Boolean.TRUE);
      is = new FileReader(xmlFile);
      parser.parse(is);
      XMLDocument doc = parser.getDocument();
      // The leading "//" selects matching elements anywhere in the document, in document order, so
      // the first match wins.
      NodeList targets = doc.selectNodes("//"+node);
      if (targets == null) {
        return null;
      }
      for (int i = 0; i < targets.getLength(); i ++) {
        Node curNode = targets.item(i);
        NamedNodeMap targetAttributes = curNode.getAttributes();
        if (targetAttributes != null) {
          Node type = targetAttributes.getNamedItem(attrName);
          if (type != null) {
            // Listener values are collected per element and start over for the next one.
            String FS_SID = null;
            String FS_Home = null;
            String FS_Port = null;
            // Children are examined only when the element carries nodeValueTag itself, since that
            // attribute is what gets returned.
            n = targetAttributes.getNamedItem(nodeValueTag);
            if (n != null) {
              NodeList nl = curNode.getChildNodes();
              int size = nl.getLength();
              for (int l = 0; l < size; l ++){
                n = nl.item(l);
                NamedNodeMap targetAttributes1 = n.getAttributes();
                if (targetAttributes1 == null) {
                  continue;
                }
                Node name = targetAttributes1.getNamedItem(nodeValueTag);
                Node value = targetAttributes1.getNamedItem("VALUE");
                String a = null;
                String b = null;
                if (name != null) {
                  a = name.getNodeValue();
                }
                if (value != null) {
                  b = value.getNodeValue(); 
                }
                if (type.getNodeValue().equalsIgnoreCase(attrValue)) {
                  // cluster returns on the first child that has attributes, whatever that child
                  // holds.
                  if (type.getNodeValue().equalsIgnoreCase("cluster")) {
                    return (n = targetAttributes.getNamedItem(nodeValueTag)).getNodeValue();
                  }
                  if (a != null) {
                    if (type.getNodeValue().equalsIgnoreCase("oracle_database") && a.equalsIgnoreCase("SID") && b.equalsIgnoreCase(AttributeName)) {
                      return (n = targetAttributes.getNamedItem(nodeValueTag)).getNodeValue();
                    }
                    else if (type.getNodeValue().equalsIgnoreCase("rac_database") && a.equalsIgnoreCase("ServiceName") && b.equalsIgnoreCase(AttributeName)) {
                      return (n = targetAttributes.getNamedItem(nodeValueTag)).getNodeValue();
                    }
                    else if (type.getNodeValue().equalsIgnoreCase("osm_instance") && a.equalsIgnoreCase("SID") && b.equalsIgnoreCase(AttributeName)) {
                      return (n = targetAttributes.getNamedItem(nodeValueTag)).getNodeValue();
                    }
                    else {
                      if (type.getNodeValue().equalsIgnoreCase("oracle_listener") && a.equalsIgnoreCase("LsnrName")) {
                        FS_SID = b;
                      }
                      if (type.getNodeValue().equalsIgnoreCase("oracle_listener") && a.equalsIgnoreCase("ListenerOraDir")) {
                        FS_Home = b;
                      }
                      if (type.getNodeValue().equalsIgnoreCase("oracle_listener") && a.equalsIgnoreCase("PORT")) {
                        FS_Port = b;
                      }
                    }
                  }
                }
              }
            }
            // A listener matches only when ListenerDetails holds exactly LsnrName, ListenerOraDir
            // and PORT, in that order, each equal ignoring case. Those values are collected only
            // when the type equals attrValue, so that condition applies here too.
            if (type.getNodeValue().equalsIgnoreCase("oracle_listener") && ListenerDetails != null && ListenerDetails.length == 3) {
              if (ListenerDetails[0].equalsIgnoreCase(FS_SID) && ListenerDetails[1].equalsIgnoreCase(FS_Home) && ListenerDetails[2].equalsIgnoreCase(FS_Port)) {
                return (n = targetAttributes.getNamedItem(nodeValueTag)).getNodeValue();
              }
            }
          }
        }
      }
    }
    catch (Exception e) {
      m_logger.log(Level.SEVERE, ResourceBundleManager.getString("ERROR_PARSE_XML", new String[]{xmlFile}));
      m_logger.log(Level.CONFIG, "Stack Trace: ", e);
      return null;
    } finally {
      // closed reader so file share can remove original
      try {
        if (is != null) {
          is.close();
        }
      }
      catch (Exception e1) {
      }
    }
    return null;
  }

  /**
   * Set ports values in XML.
   * @param xmlFile XML file
   * @param nodeName node name
   * @param attrName attribute name
   * @param attrValue attribute value
   */
  public static boolean modifyPortValuesInXML(String xmlFile, String nodeName, String attrName,
                                            String attrValue) {
    // Changes attrName on every element selected by "//"+nodeName that already has it. Unlike
    // setAttributeInXML, elements without the attribute are left alone. On a parse failure false
    // is returned and nothing is written. The result is printed to e.g. "a.xml.emca.util.tmp" and
    // copied over "a.xml".
    FileReader is = null;
    PrintWriter pw = null;
    Exception exception = null;
    XMLDocument doc = null;
    String tempFile = xmlFile + ".emca.util.tmp";
    try {
      DOMParser parser = new DOMParser();
      parser.setValidationMode(0);
      parser.setAttribute("oracle.xml.parser.XMLParser.Standalone", Boolean.TRUE);
      is = new FileReader(xmlFile);
      parser.parse(is);
      doc = parser.getDocument();
      NodeList targets = doc.selectNodes("//"+nodeName);
      for (int i = 0; i < targets.getLength(); i ++) {
        Node curNode = targets.item(i);
        NamedNodeMap targetAttributes = curNode.getAttributes();
        if (targetAttributes != null) {
          Node type = targetAttributes.getNamedItem(attrName);
          if (type != null) {
            type.setNodeValue(attrValue);
          }
        }
      }
    }
    catch (Exception e) {
      m_logger.log(Level.SEVERE, ResourceBundleManager.getString("ERROR_PARSE_XML", new String[]{xmlFile}));
      m_logger.log(Level.CONFIG, "Stack Trace: ", e);
      return false;
    } finally {
      // closed reader so file share can remove original
      try {
        if (is != null) {
          is.close();
        }
      }
      catch (Exception e1) {
      }
    }

    try {
      pw = new PrintWriter(new FileOutputStream(tempFile));
      doc.print(pw);
      FileUtil.copyFile(tempFile, xmlFile, null, false);
    } catch (Exception e) {              
      m_logger.log(Level.SEVERE, ResourceBundleManager.getString("ERROR_WRITE_FILE", new String[]{xmlFile}));
      m_logger.log(Level.CONFIG, "Stack Trace: ", e);
      return false;
    } finally {
      // closed writer so file share can remove original
      try {
        if (pw != null) {
          pw.close();
        }
      }
      catch (Exception e1) {
      }
    }
    (new File(tempFile)).delete();
    return true;
  }

  /**
   * setAttributeInXML
   * @param xmlFile  xml file name
   * @param nodeName node name which will be parsed to set the specified attrs
   * @param attrName lookup name
   * @param attrValue lookup value
   */
  
  public static boolean setAttributeInXML(String xmlFile, String nodeName, String attrName,
                                          String attrValue) {
    // Sets or adds attrName on every element whose tag is exactly nodeName; no path is accepted
    // here. The file is printed and written back even when nothing matched, so its layout can
    // change.
    FileReader is = null;
    PrintWriter pw = null;
    Exception exception = null;
    XMLDocument doc = null;
    String tempFile = xmlFile + ".emca.util.tmp";

    try {
      DOMParser parser = new DOMParser();
      parser.setValidationMode(0);
      parser.setAttribute("oracle.xml.parser.XMLParser.Standalone", Boolean.TRUE);
      is = new FileReader(xmlFile);
      parser.parse(is);
      doc = (XMLDocument) parser.getDocument();
      NodeList targets = doc.getElementsByTagName(nodeName);
      for (int i = 0; i < targets.getLength(); i ++) {
        Element tmpNode = (Element)targets.item(i);
        tmpNode.setAttribute(attrName,attrValue);
      }
    }
    catch (Exception e) {
      m_logger.log(Level.SEVERE, ResourceBundleManager.getString("ERROR_PARSE_XML", new String[]{xmlFile}));
      m_logger.log(Level.CONFIG, "Stack Trace: ", e);
      return false;
    } finally {
      // closed reader so file share can remove original
      try {
        if (is != null) {
          is.close();
        }
      }
      catch (Exception e1) {
      }
    }

    try {
      pw = new PrintWriter(new FileOutputStream(tempFile));
      doc.print(pw);
      FileUtil.copyFile(tempFile, xmlFile, null, false);
    } catch (Exception e) {              
      m_logger.log(Level.SEVERE, ResourceBundleManager.getString("ERROR_WRITE_FILE", new String[]{xmlFile}));
      m_logger.log(Level.CONFIG, "Stack Trace: ", e);
      return false;
    } finally {
      // closed writer so file share can remove original
      try {
        if (pw != null) {
          pw.close();
        }
      }
      catch (Exception e1) {
      }
    }
    (new File(tempFile)).delete();
    return true;
  }

  /**
   * getProperties
   * @param filename  properties file name
   * @return Properties
   */
  public static Properties getProperties(String filename) {
    return getProperties(filename, true);
  }

  /**
   * getProperties
   * @param filename  properties file name
   * @param error if true, a read failure is logged as a warning, otherwise at config level
   * @return Properties
   */
  public static Properties getProperties(String filename, boolean error) {
    // Any read or parse failure returns null, not an empty object, so callers need a null check.
    Properties props = new EmcaProperties();
    FileInputStream inStream = null;

    try {
      inStream = new FileInputStream(filename);
      props.load(inStream);
      return (props);
    }
    catch (Exception e) {
      String msg = ResourceBundleManager.getString("ERROR_READ_FILE", new String[]{filename});
      if (error) {
        m_logger.log(Level.WARNING, msg);
      } else {
        m_logger.log(Level.CONFIG, msg);
      }
      return (null);
    } finally {
      try {
        if (inStream != null) {
          inStream.close();
        }
      } catch (Exception e3) {
      }
    }
  }

  /**
   * writeProperties
   * @param props  properties to write to file
   * @param filename  properties file name
   * @return true if the properties were written
   */
  public static boolean writeProperties(Properties props, String filename) {
    // Replaces the whole file, and existing comments and order are not kept. Properties.store
    // writes the date given here as a comment line, followed by its own timestamp line.
    FileOutputStream out = null;
    try {
      Date date = new Date();
      out = new FileOutputStream(filename);
      props.store(out, date.toString());
      m_logger.log(Level.CONFIG, ResourceBundleManager.getString("UPDATE_COMPLETE", new String[]{filename}));
    } catch (Exception ex) {
      m_logger.log(Level.SEVERE, ResourceBundleManager.getString("ERROR_WRITE_FILE", new String[]{filename}));
      m_logger.log(Level.CONFIG, "Stack Trace: ", ex);
      return false;
    } finally {
      try {
        if (out != null) {
          out.close();
        }
      } catch (Exception ex1) {
      }
    }
    return true;
  }

  /**
   * The node name is used instead of the host name only when it is non-empty and
   * ClusterUtil.isCRSHomeInstantaited(oraHome) returns true. Example: ("/oh", "host1", null, "orcl")
   * gives "/oh/host1_orcl" with "/" as separator.
   */
  public static String getStateDir(String oraHome, String hostName, String nodeName, String sid) {

    String hostOrNode = null;

    if (nodeName != null && nodeName.length() != 0
        && ClusterUtil.isCRSHomeInstantaited(oraHome)) {
      hostOrNode = nodeName;
    } else {
      hostOrNode = hostName;
    }

    String stateDirName = hostOrNode+"_"+sid;
    String stateDir = oraHome+File.separator+stateDirName;
    return(stateDir);
  }


  /**
   * Generate a OC4J Directory Name given the attributes specified
   * with OS specific path seperators
   *
   * @param orahome Oracle Home
   * @param hostName host name
   * @param nodeName cluster node name
   * @param sid Database SID
   */
  public static String getOC4JDir(String orahome, String hostName, String nodeName,
                                  String sid) {

    // The same rule as getStateDir picks the host or node name. Example: ("/oh", "host1", null,
    // "orcl") gives "/oh" + separator + OC4J_RELATIVE_PATH + separator + "OC4J_DBConsole_host1_orcl".
    String hostOrNode = null;

    if (null != nodeName && 0 != nodeName.length() && ClusterUtil.isCRSHomeInstantaited(orahome))
    {
      hostOrNode = nodeName;
    }
    else
    {
       hostOrNode = hostName;
    }


    String rc = orahome + File.separator + IEMCAConstants.OC4J_RELATIVE_PATH + File.separator +
          "OC4J_DBConsole_" + hostOrNode + "_" + sid;
    return rc;
  }


  /**
      * Replace Markers technique
      * <p>
      * EMD_CONFIG has symbolic replace variables to be set
      * at emca runtime. For example:
      * <pre>
      * DBNAME=ORCL
      * OH=${oracle.emcrt.emca.oh}
      * </pre>
      * In this example the markerName is "${oracle.emcrt.emca.oh}"
      * The replace value is substituted from the <i>dataMap</i>.
      *
      * @param fileName - file with marker substitutions
      * @param dataMap  - map which provides the replacement strings.
      */

  public static boolean replaceMarkers(String fileName, Map dataMap) {
    // Only markers are replaced; no property lines change and nothing is appended.
    return setPropsReplaceMarkers(fileName, null, dataMap);
    }

  /**
   * backupFile
   *
   * @param fileName  String
   * @param backFile   String
   * @return boolean
   */
  public static boolean backupFile(String fileName, String backFile) {
    // A missing source counts as success. The backup overwrites an existing backFile, and if
    // backFile is an existing directory the copy lands inside it.
    if (new File(fileName).exists()) {
      try {
        FileUtil.copyFile(fileName, backFile, null, false);
        m_logger.log(Level.CONFIG,
                     ResourceBundleManager.getString("BACKUP_FILE", new String[] {fileName, backFile}));
      } catch (Exception e) {
        m_logger.log(Level.WARNING,
                     ResourceBundleManager.getString("BACKUP_ERROR", new String[] {fileName}));
        m_logger.log(Level.CONFIG, "Stack trace: ", e);
        return false;
      }
    }
    return true;
  }


  /**
   * Set properties and/or replace markers
   * <p>
   * EMD_CONFIG has symbolic replace variables and properties for
   * dburl, port_pool, etc. This method performs both.
   * <pre>
   * DBNAME=ORCL
   * OH=${oracle.emcrt.emca.oh}
   * dburl=localhost:port
   * port_pool=default:1158
   * </pre>
   * In this example the markerName is "${oracle.emcrt.emca.oh}"
   * The replace value is substituted from the <i>markersMap</i>
   * and the properties from the <i>propsMap</i>.
   *
   * @param fileName - file with marker substitutions
   * @param propsMap - Map of properties to set.
   * @param markersMap Map <Key,Value>
   */
   public static boolean setPropsReplaceMarkers(String fileName, final Map propsMap,
                                               final Map markersMap) {
   // allowComments is false here, so keys missing from the file are not appended.
   return setPropsReplaceMarkers(fileName,propsMap, markersMap,false,null);
  }


 /**
  * setPropsReplaceMarkers
  *
  * @param fileName      String
  * @param propsMap      HashMap
  * @param markersMap    HashMap
  * @param allowComments boolean
  * @param commentString String
  * @return boolean
  */
 public static boolean setPropsReplaceMarkers(String fileName, Map propsMap,
                                              Map markersMap, boolean allowComments, String commentString) {
   // No lines are commented out on this path.
   return setCommentPropsReplaceMarkers(fileName, propsMap, markersMap, null,allowComments,
                                        commentString);
 }


 /**
  * setCommentPropsReplaceMarkers
  *
  * @param fileName       String
  * @param propsMap       HashMap
  * @param markersMap     HashMap
  * @param allowComments  boolean
  * @param commentString  String
  * @param commentMarkers Properties
  * @return boolean
  */
 public static boolean setCommentPropsReplaceMarkers(String fileName, Map propsMap,
             Map markersMap, Properties commentMarkers, boolean allowComments, String commentString) {

   // A null or empty commentString falls back to "#". The file is rewritten through
   // fileName+".emca.util.tmp", which is then copied over the original and deleted.
   if (commentString == null || commentString.length() == 0) {
     commentString = "#";
   }
   String tmpFileName = fileName + ".emca.util.tmp";
   File file = new File(fileName);
   File tmpFile = new File(tmpFileName);
   String currentLine = null;
   String key;
   String value;
   String mykey;

   // if the key/value pair in propsMap does not exist in the file, create an new entry

   ArrayList keyList = new ArrayList();
   BufferedReader in = null;
   BufferedWriter out = null;
   boolean failed = false;
   if (file.exists()) {
     try {
       in = new BufferedReader(new FileReader(fileName));
       out = new BufferedWriter(new FileWriter(tmpFileName));

       int lineno = 0;

       while ( (currentLine = in.readLine()) != null) {
         lineno++;
         // Only the first matching key rewrites a line. Keys with a null or empty value never
         // rewrite one.
         if (propsMap != null) {
           Iterator keys = propsMap.keySet().iterator();
           while (keys.hasNext()) {
             key = (String) keys.next();
             value = (String)propsMap.get(key);
             if (value != null && value.length() > 0) {
               if (currentLine.indexOf(key) != -1) {
                 // The key and commentString are inserted as pattern text. Example pattern for key
                 // "port" with allowComments and "#": ^\s*(#)?\s*port\s*=.* which matches both
                 // "port=1" and "  # port = 1". The matched line becomes "port=<value>", so
                 // allowComments also uncomments a property.
                 String line = "^\\s*";
                 if (allowComments) {
                   line += "("+commentString+")?\\s*";
                 }
                 line += key+"\\s*=.*";
                 if (currentLine.matches(line)) {
                   if (!keyList.contains(key)) {
                     keyList.add(key);
                   }
                   currentLine = key + "=" + value;
                   break;
                 }
               }
             }
           }
         }

         // This runs after propsMap on the same line, so a line just rewritten above can be
         // commented out here. Only lines that start with key= match, not ones already commented.
         // With a value the line becomes commentString+key=value, e.g. "#port=1158"; without one
         // the old text is kept behind commentString.
         if (commentMarkers != null) {
           Iterator keys = commentMarkers.keySet().iterator();
           while (keys.hasNext()) {
             key = (String)keys.next();
             value = (String)commentMarkers.get(key);
             if(currentLine.indexOf(key) != -1){
               String line = "^\\s*" + key + "\\s*=.*";
               if (currentLine.matches(line)){
                 if(value != null && value.length() != 0){
                   currentLine = commentString+key+"="+value;
                 } else {
                   currentLine = commentString+currentLine;
                 }
                 break;
               }
             }
           }
         }

         // Markers run last, so they also apply to lines set or commented above. Every marker is
         // tried, unlike the first-match loops above.
         if (markersMap != null) {
           Iterator markers = markersMap.keySet().iterator();
           while (markers.hasNext()) {
             key = (String) markers.next();
             value = (String)markersMap.get(key);
             if (value != null && value.length() > 0) {
               // The key is tested as plain text by indexOf and quoted as plain text for
               // replaceAll, and every occurrence on the line is replaced. Example for the value:
               // "C:\oh" is passed as "C:\\oh", so the written line holds one backslash.
               if (currentLine.indexOf(key) != -1) {
                 // need to replace the \ in the value with \\ for replaceAll to work
                 currentLine = currentLine.replaceAll(Pattern.quote(key), value.replaceAll("\\\\", "\\\\\\\\"));
               }
             }
           }
         }
         // readLine drops the line ending and newLine writes the platform separator, so after the
         // rewrite every line, the last one included, ends with that separator.
         out.write(currentLine);
         out.newLine();
       }
       // end of line loop

       if (allowComments && propsMap != null && propsMap.keySet().size() != keyList.size()) {
         // write the new key/value pairs in propsMap that do not exist in the file.
         Iterator keys = propsMap.keySet().iterator();
         // Missing keys are appended only when allowComments is true, in propsMap iteration order.
         // A key whose value is null or empty never matched above, so it is appended as "key=".
         while (keys.hasNext()) {
           mykey = (String)keys.next();
           if(!keyList.contains(mykey)) {
             value = (String)propsMap.get(mykey);
             if (value == null) {
               value = "";
             }
             out.write(mykey + "=" + value);
             out.newLine();
           }
         }
       }
       // end of keys loop
     } catch (Exception e) {
       m_logger.log(Level.SEVERE, e.getLocalizedMessage());
       m_logger.log(Level.CONFIG, "Stack Trace: ", e);
       failed = true;
     } finally {
       try {
         in.close();
       } catch (Exception e) {}
       try {
         out.close();
       } catch (Exception e) {}
     }
     if (failed) {
       tmpFile.delete();
       return (false);
     }
     try {
       FileUtil fileUtil = new FileUtil();
       // The four-argument copyFile overwrites, so the temporary file's contents replace the
       // original.
       fileUtil.copyFile(tmpFileName, fileName, null, false);
     } catch (FileUtilException fe) {

       Object[] objs = {file.toString()};

       m_logger.log(Level.FINE,ResourceBundleManager.getString("ERROR_WRITE_FILE", objs), fe);
       return(false);
     }
     (new File(tmpFileName)).delete();
   } else {
     // A missing file returns false, and no file is created.
     Object[] objs = {file.toString()};
     m_logger.log(Level.FINE,ResourceBundleManager.getString("FILE_NOT_EXIST", objs));
     return (false);
   }
   return (true);
 }

   /**
    * comments properties in a file
    * @param fileName      String   full name of the file to modify
    * @param propsToComment  Properties containing the key value pairs to comment out
    * @return boolean       returns true if successful, false otherwise
    */
   public static boolean commentProperties(String fileName, Properties propsToComment) {
     return commentProperties(fileName, propsToComment, "#");
   }

  /**
   * comments properties in a file
   * @param fileName
   * @param propsToComment Properties containing the key value pairs to comment out
   * @param comment_string
   * @return boolean returns true if successful, false otherwise
   */
  public static boolean commentProperties(String fileName, Properties propsToComment, String comment_string){
     // Only lines starting with key= are commented. A non-empty value from propsToComment replaces
     // the old value, and an empty one keeps the old text.
     return setCommentPropsReplaceMarkers(fileName, null, null, propsToComment, false, comment_string);
  }

 /**
  * setProperties
  *
  * @param fileName String
  * @param propsMap HashMap
  * @return boolean
  */
 public static boolean setProperties(String fileName, Map propsMap) {
   // Without allowComments, keys missing from the file are not added and commented-out lines are
   // not touched.
   return setPropsReplaceMarkers(fileName, propsMap, null);
 }


 /**
  * setProperties
  *
  * @param fileName       String
  * @param propsMap       HashMap
  * @param allowComments  boolean
  * @param commentString  String
  * @return boolean
  */
 public static boolean setProperties(String fileName, Map propsMap, boolean allowComments, String commentString) {
   // allowComments true lets commented key lines be rewritten and appends keys that the file
   // lacks.
   return setPropsReplaceMarkers(fileName, propsMap, null,allowComments, commentString);
 }

  /**
 * Check if source and destination paths are same or not
 * p1 - sourcepath
 * p2 - destination path
 */
 public static boolean arePathSame(String p1,String p2){
   // Canonical forms resolve ".", ".." and symbolic links, so two spellings of one path compare
   // equal. A null, empty or unresolvable path gives false. File.equals follows the platform's
   // case rules.
   if(p1 == null || p1.length() ==0 || p2 == null || p2.length()==0){
    return false;
  }
  File f1,f2;
  try{
  f1 = new File(p1).getCanonicalFile();
  f2 = new File(p2).getCanonicalFile();
  }catch (IOException e) {
    return false;
  }
  return f1.equals(f2);
 }

  /**
   * File filter rejecting the given paths
   */

  public static FileFilter filterByFilename (String[] exFiles) {
    // Rejects a file whose canonical path equals any entry of exFiles; null or empty exFiles
    // accepts everything. Every accept call canonicalizes each exclusion entry again.
    final String[] exclFiles = exFiles;
    return (new FileFilter() {
      public boolean accept(File fileName) {
        // if exclusion list is empty - accept ALL files
        if (exclFiles == null || exclFiles.length == 0) {
          return true;
        } else {
          for (int k=0; k < exclFiles.length; k++) {
            // if we have a hit to exclude - do NOT accept
            if (FileUtil.arePathSame(exclFiles[k],fileName.getPath())) {
              return false;
            }
          }
          // not excluded
          return true;
        }
      }
    });
  }

  /**
   * Copy attribute from the xml element on the source to the destination
   */
  public static boolean copyAttributeFromXml(String sourceXmlFile, String destXmlFile, String nodePath, String attrName) {

    FileReader fsrc = null;
    FileReader fdst = null;
    PrintWriter pw = null;
    Exception exception = null;
    XMLDocument doc = null;
    XMLDocument sdoc = null;
    String tempFile = destXmlFile + ".emca.util.tmp";

    try {
      DOMParser parser = new DOMParser();
      parser.setValidationMode(0);
      parser.setAttribute("oracle.xml.parser.XMLParser.Standalone", Boolean.TRUE);
      fsrc = new FileReader(sourceXmlFile);
      fdst = new FileReader(destXmlFile);
      parser.parse(fsrc);
      // getDocument returns the most recently parsed document, so the source document has to be
      // taken here, before the same parser parses the destination.
      sdoc = (XMLDocument) parser.getDocument();
      parser.parse(fdst);
      doc = parser.getDocument();

      // Only the first match of "//"+nodePath in each document is used. If either node is missing,
      // or the source lacks attrName, nothing changes, but the destination is still rewritten
      // below.
      XMLNode srNode = (XMLNode) sdoc.selectSingleNode(("//" + nodePath));
      XMLNode dnNode = (XMLNode) doc.selectSingleNode(("//" + nodePath));
      if (srNode != null && dnNode != null) {
        NamedNodeMap targetAttributes = srNode.getAttributes();
        if (targetAttributes != null) {
          Node type = targetAttributes.getNamedItem(attrName);
          if (type != null) {
            ( (XMLElement) dnNode).setAttribute(attrName,
                type.getNodeValue());
          }
        }
      }
    }
    catch (Exception e) {
      m_logger.log(Level.CONFIG, ResourceBundleManager.getString("ERROR_PARSE_XML", new String[]{sourceXmlFile}));
      m_logger.log(Level.CONFIG, "Stack Trace: ", e);
      return false;
    } finally {
      // closed reader so file share can remove original
      try {
        if (fsrc != null) {
          fsrc.close();
        }
        if (fdst != null) {
          fdst.close();
        }
      }
      catch (Exception e1) {
      }
    }

    try {
      pw = new PrintWriter(new FileOutputStream(tempFile));
      doc.print(pw);
      FileUtil.copyFile(tempFile, destXmlFile, null, false);
    } catch (Exception e) {
      m_logger.log(Level.CONFIG, ResourceBundleManager.getString("ERROR_WRITE_FILE", new String[]{destXmlFile}));
      m_logger.log(Level.CONFIG, "Stack Trace: ", e);
      return false;
    } finally {
      // closed writer so file share can remove original
      try {
        if (pw != null) {
          pw.close();
        }
      }
      catch (Exception e1) {
      }
    }
    (new File(tempFile)).delete();
    return true;
  }



  public static boolean copyNodeFromXml(String sourceXmlFile, String destXmlFile, String nodePath, String child) {

    FileReader fsrc = null;
    FileReader fdst = null;
    PrintWriter pw = null;
    Exception exception = null;
    XMLDocument doc = null;
    XMLDocument sdoc = null;
    String tempFile = destXmlFile + ".emca.util.tmp";

    try {
      DOMParser parser = new DOMParser();
      // Whitespace-only text nodes are not kept, so the pretty print below sets the indentation.
      parser.setPreserveWhitespace(false);
      parser.setValidationMode(0);
      parser.setAttribute("oracle.xml.parser.XMLParser.Standalone", Boolean.TRUE);
      fsrc = new FileReader(sourceXmlFile);
      fdst = new FileReader(destXmlFile);

      parser.parse(fsrc);
      sdoc = (XMLDocument) parser.getDocument();
      // The source document has to be taken before the second parse, because the parser keeps only
      // the last parsed document.
      parser.parse(fdst);
      doc = parser.getDocument();

      XMLNode srNode = (XMLNode) sdoc.selectSingleNode(("//" + nodePath));
      XMLNode dnNode = (XMLNode) doc.selectSingleNode(("//" + nodePath));

      if (srNode != null && dnNode != null) {
        // child serves both as a relative XPath and as the new element's tag name, so it has to be
        // a plain element name. Only the source child's attributes are copied, not its children or
        // text.
        XMLNode srNode1 = (XMLNode) srNode.selectSingleNode(child);
        XMLNode dnNode1 = (XMLNode) dnNode.selectSingleNode(child);
        if (srNode1 != null) {
          XMLElement e1 = (XMLElement) doc.createElement(child);
          NamedNodeMap targetAttributes = srNode1.getAttributes();
          if (targetAttributes != null) {
             for (int i = 0; i < targetAttributes.getLength(); i++ ) {
               Node type = targetAttributes.item(i);
               Attr a = doc.createAttribute(type.getNodeName());
               a.setValue(type.getNodeValue());
               e1.setAttributeNode(a);
             }
          }
          // Any existing child is removed, and the copy is appended after the remaining siblings,
          // so its position can change.
          if (dnNode1 != null) {
             dnNode.removeChild(dnNode1);
          }
          dnNode.appendChild(e1);
        }
      }
    }
    catch (Exception e) {
      m_logger.log(Level.CONFIG, ResourceBundleManager.getString("ERROR_PARSE_XML", new String[]{sourceXmlFile}));
      m_logger.log(Level.CONFIG, "Stack Trace: ", e);
      return false;
    } finally {
      // closed reader so file share can remove original
      try {
        if (fsrc != null) {
          fsrc.close();
        }
        if (fdst != null) {
          fdst.close();
        }
      }
      catch (Exception e1) {
      }
    }

    try {
      pw = new PrintWriter(new FileOutputStream(tempFile));
      doc.print(pw);
      FileUtil.copyFile(tempFile, destXmlFile, null, false);
      // The destination is written a second time, pretty-printed. A failure here is only logged
      // and does not change the return value.
      try{
        OutputStream fos = new FileOutputStream(destXmlFile);
        try {
          formatXml(doc,fos);
        } finally {
          fos.close();
        }
      } catch(Exception e1){
        m_logger.log(Level.CONFIG, "Error formatting :"+destXmlFile);
        m_logger.log(Level.CONFIG, "Stack Trace: ", e1);
      }
    } catch (Exception e) {
      m_logger.log(Level.CONFIG, ResourceBundleManager.getString("ERROR_WRITE_FILE", new String[]{destXmlFile}));
      m_logger.log(Level.CONFIG, "Stack Trace: ", e);
      return false;
    } finally {
      // closed writer so file share can remove original
      try {
        if (pw != null) {
          pw.close();
        }
      }
      catch (Exception e1) {
      }
    }
    (new File(tempFile)).delete();
    return true;
  }

  // Pretty-print the document to the given stream
  private static void formatXml(XMLDocument document, OutputStream os) throws IOException, IllegalArgumentException {
    // Null arguments are rejected before anything is written to the stream.
    if (document == null || os == null) {
      throw new IllegalArgumentException("Invalid arguments: "+ document + ", output stream");
    }
    XMLPrintDriver pd = new XMLPrintDriver(os);
    pd.setFormatPrettyPrint(true);
    pd.printDocument(document);
    pd.flush();
  }


  /**
   * Create a file
   *
   * @param newFileName name of the new file
   * @param dataArray data lines to be written in the newly created file.
   *
   * @return exit status
   */
  public static boolean createFile(String newFileName, String[] dataArray) {
    return createFile(newFileName, dataArray, true);
  }


  /**
   * Create a file
   *
   * @param newFileName name of the new file
   * @param dataArray data lines to be written in the newly created file.
   * @param isNewLine add a new line character at the end of the file
   * @return exit status
   */
  public static boolean createFile(String newFileName,
                                   String[] dataArray,
                                   boolean isNewLine) {

    // FileWriter truncates an existing file. Entries are joined with the platform separator, null
    // ones are skipped, and isNewLine adds one more separator at the end. Example: {"a","b"} gives
    // "a\nb\n", or "a\nb" without isNewLine. A null dataArray leaves an empty file.
    m_logger.log(Level.CONFIG, "Creating file: " + newFileName);

    BufferedWriter newFileWriter = null;

    try {
      newFileWriter = new BufferedWriter(new FileWriter(newFileName));

      if (dataArray != null) {
        for (int i = 0; i < dataArray.length; i++) {
          if (dataArray[i] != null) {
            newFileWriter.write(dataArray[i]); // write one line
            if (i+1 != dataArray.length){
              newFileWriter.newLine();
            }
          }
        } // for
        if (isNewLine) {
          newFileWriter.newLine();
        }
      } // if
    } catch (Exception e) {
      m_logger.log(Level.CONFIG, "Failed to create file: " + newFileName, e);
      return false;
    } finally {
      try {
        // close output stream.
        newFileWriter.close();
      } catch (Exception e) {}
    }
    m_logger.log(Level.CONFIG, "Successfully crated file: " + newFileName);
    return true;
  }

 }
