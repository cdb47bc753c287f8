/*
 * Builds and runs the external command lines that deploy, stop, migrate and register a database
 * console and its agent: Perl scripts, emctl, emdctl, PAR deployment, migration scripts and
 * Windows services, either locally through Runtime.exec or on cluster nodes through ClusterUtil.
 * Local runs funnel into executeCommand or executeCommandExitValue. These merge the caller's
 * variables over a cached copy of the process environment (getEnvProps, getEnvArray), sort them,
 * feed optional lines to the child's stdin and drain stdout and stderr into the log. Static fields
 * cache the Windows flag, the PERL5LIB and LD_LIBRARY_PATH entries, the inherited environment and
 * per-home IN_VIEW results, so values computed once are reused by later calls. Multi-node Windows
 * operations write service and registry entries node by node and report false if any node failed.
 */
package oracle.sysman.emcp.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.ops.mgmt.asm.ASM;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.cluster.Version;
import oracle.sysman.assistants.util.OsUtilsBase;
import oracle.sysman.assistants.util.OsUtilsWindows;
import oracle.sysman.emSDK.util.jdk.Platform;
import oracle.sysman.emcp.IEMCAConstants;
import oracle.sysman.emcp.resource.ResourceBundleManager;
import oracle.sysman.emcp.target.ListenerTargetDiscovery;
import oracle.sysman.emcp.target.TargetManager;
import oracle.sysman.oii.oiil.OiilNativeException;
import oracle.sysman.oii.oiix.OiixRegistryOps;

/**
 * All members are static; callers use the class only through its static methods and share the
 * caches below.
 */
public class PlatformInterface
{
    static Logger         m_logger       =         EMCALogManager.getLogger();


    /**
     * Cached "PERL5LIB=..." entry built by the first getPerl5Lib call; later calls return it
     * whatever home they pass.
     */
    static String         PERL5LIB      =             null;
    /**
     * Cached "LD_LIBRARY_PATH=..." entry built by the first getLDLib call, reused in the same way
     * regardless of the home argument.
     */
    static String          LDLIB        =             null;
    /**
     * Maps an Oracle home string to the Boolean computed by isInView; only homes whose properties
     * file was actually read are stored.
     */
    static HashMap         s_inViewMap   =     new HashMap();
    /**
     * Inherited environment parsed by getEnvProps from env or SET output; getEnvArray clones it
     * before applying overrides, so the cached copy itself is not modified by callers.
     */
    static Properties      s_envProps    =     null;
    /**
     * Fixed once at class load and used throughout to choose CMD /C wrappers, .exe names,
     * upper-cased variable names and the Windows-only steps.
     */
    static boolean      onWindows      = false;
    static
    {
        // 912 is the platform id reported for Windows
        onWindows  =  Platform.getCurPlatform() == 912;
    }

    /* This procedure is used to stop the dbconsole. The arguments
       passed in this procedure are the ORACLE_HOME, host, sid and port.
       If any of these arguments are null, the execution will not go through */
    public static boolean executeSgastop(String Oh, String host, String sid,
                                         String port)
    {
        // Every argument must be non-empty; otherwise the call is logged and refused before the
        // script is even looked for.
        if((Oh == null || Oh.length() == 0) ||
           (host == null || host.length() == 0) ||
           (sid == null || sid.length() == 0) ||
           (port == null || port.length() == 0))
        {
            m_logger.log(Level.CONFIG,
                         "Invalid arguments. OH: " + Oh
                         + " host: " + host
                         + " sid: " + sid
                         + " port: " + port);
            return false;
        }
        // Use stop as operation 
        String command =  Oh + File.separator + IEMCAConstants.SGASTOP_PERL;

        // The script must exist as a regular file under the given home; a missing script returns
        // false without running anything.
        File file = new File(command);
        if(!file.isFile())
        {
            m_logger.log(Level.CONFIG, "Script: " + command + " does not exists");
            return false;
        }

        // The argument vector is: perl interpreter, script path, "stop", sid, host, port and the
        // home passed as EMDROOT.
        ArrayList list1 = new ArrayList();
        String perl = getPerl(Oh);

        list1.add(perl);
        list1.add(command);
        list1.add("stop");  /* Perform Operation */
        list1.add(sid);
        list1.add(host);
        list1.add(port);
        String emdRoot = Oh;
        list1.add(emdRoot);

        String[] command1 = new String[list1.size()];
        list1.toArray(command1);

        // The list is reused for environment entries; executeCommand later merges these over the
        // inherited environment, so they replace any same-named inherited variables.
        list1 = new ArrayList();

        list1.add("EMDROOT=" + emdRoot);
        String s1 = getPerl5Lib(Oh);
        String s2 = getLDLib(Oh);

        list1.add(s1);
        list1.add(s2);
        list1.add("PATH=" + getPath(Oh));

        // On Windows the WINDIR and SystemRoot values of this process are copied in;
        // addEnvVarToList leaves out any that are unset or empty.
        if (onWindows)
        {
            addEnvVarToList(list1,"WINDIR");
            addEnvVarToList(list1,"SystemRoot");
        }

        String[] aEnvp = new String[list1.size()];
        list1.toArray(aEnvp);

        // Returns true only when the script exits with status 0.
        return executeCommand(command1, aEnvp);
    }

    /* This procedure is used to stop the dbconsole. The arguments
       passed in this procedure are the ORACLE_HOME, node list, sids(string
       array) and port.
       If any of these arguments are null or empty, the execution will not
       go through. */
    public static boolean executeSgastop( String Oh, String[] nodelist,
                                          String[] sidlist, String port )
    {
        ArrayList    list         = null;
        boolean      success      = true;
        String       command      = null;
        String       emdRoot      = null;
        String       perl         = null;
        String[]     aEnvp        = null;
        boolean      skipStartup  = false;

        // For Windows no remote node execution right now
        if (onWindows)
        {
            m_logger.log(Level.CONFIG, "Cannot execute sgastop.pl on " +
                         "remote nodes for windows");
            return false;
        }

        // All four arguments must be non-empty; sidlist is read at each node's index, so it must
        // hold at least as many entries as nodelist.
        if ( (Oh == null) ||
             (Oh.length() == 0) ||
             (nodelist == null) ||
             (nodelist.length == 0) ||
             (sidlist == null) ||
             (sidlist.length == 0) ||
             (port == null) ||
             (port.length() == 0) )
        {
            m_logger.log(Level.CONFIG,
                         "Invalid arguments. OH: " + Oh +
                         " nodeList, sidList port: " + port );
            return false;
        }

        command =  Oh + File.separator + IEMCAConstants.SGASTOP_PERL;
        File file = new File(command);
        if(!file.isFile())
        {
            m_logger.log(Level.CONFIG, "Script: " + command + " does not exists");
            return false;
        }

        // The interpreter goes to runCmd as the program, so the list holds only its arguments:
        // index 0 script, 1 "stop", 2 sid, 3 host, 4 port, 5 EMDROOT. The loop overwrites slots 2
        // and 3 by position, so this layout must not shift.
        perl = getPerl(Oh);
        list = new ArrayList();

        list.add(command);
        list.add("stop");
        // sid and host name are filled in per node
        list.add("");
        list.add("");
        list.add(port);

        emdRoot = Oh;
        list.add(emdRoot);

        ArrayList envVar = new ArrayList();
        envVar.add("EMDROOT=" + emdRoot);
        envVar.add(getPerl5Lib(Oh));
        envVar.add(getLDLib(Oh));
        envVar.add("PATH=" + getPath(Oh));

        // On NT add WINDIR and SystemRoot explicitly.
        if (onWindows)
        {
            addEnvVarToList(envVar,"WINDIR");
            addEnvVarToList(envVar,"SystemRoot");
        }

        aEnvp = new String[envVar.size()];
        envVar.toArray(aEnvp);
        // The environment is sorted once and shared by all nodes; unlike executeCommand it is not
        // merged with the inherited environment before being handed to runCmd.
        aEnvp = getSortedEnvArray(aEnvp);

        /* Execute the script on each node */
        for (int i = 0; i < nodelist.length ; i++)
        {
            String cmdHostName = ClusterUtil.getHostName( nodelist[i] );

            // Lookup the VIP for this node and use it always
            // if present
            String vipName = ClusterUtil.getVIP(nodelist[i]);
            if ((vipName != null) && (vipName.length() != 0))
                cmdHostName = vipName;

            if (cmdHostName == null || cmdHostName.length() == 0)
            {
                m_logger.log(Level.CONFIG, "Failed to retreive hostName  for"
                             + " node: " + nodelist[i] );
                success = false;
            }
            // The same list object is reused across iterations, so each node's sid and host
            // replace the previous node's before the array copy is taken.
            list.set(3, cmdHostName);
            list.set(2, sidlist[i] );

            String[] args = new String[list.size()];
            list.toArray(args);
            m_logger.log(Level.CONFIG,
                         "Executing: " + perl + " args: " + list.toString() );

            try
            {
                // runCmd targets only this node; a false result or a ClusterException marks the
                // whole call false, while the remaining nodes are still attempted.
                skipStartup = ClusterUtil.runCmd( perl, args, aEnvp, new String[]{nodelist[i]});
                if ( skipStartup )
                {
                    m_logger.log( Level.CONFIG, "Command executed successfully" );
                }
                else
                {
                    m_logger.log( Level.CONFIG, "Failed to execute the command" );
                    success = false;
                }
            }
            catch (ClusterException ce)
            {
                m_logger.log( Level.CONFIG, "Failed to execute the command.", ce );
                success = false;
            }
        }

        // True only if no node failed its host lookup or its run.
        return success;
    }

    /* This procedure deploys the dbconsole through emctl. The arguments passed in this
     * procedure are the host, sid, deploy base, deploy user, port, ORACLE_HOME and
     * whether to deploy without the bundle (only relevant on Windows).
     * An empty port is passed when none is given.
     */
    public static boolean executeAgentDeploy(
            String host,
            String sid,
            String deployBase,
            String deployUser,
            String port,
            String oracleHome,
            boolean withNoBundle
    )
    {
        // A missing port becomes empty, so the host argument ends with a bare colon: host "h" with
        // no port gives "h:".
        if((port == null) || (port.length() == 0))
            port = "";

        String[] emctlArgs = null;

        // On Windows, unless withNoBundle is set, "-b" is inserted before the deploy base; other
        // platforms always use the shorter form.
        if (onWindows && !withNoBundle)
            emctlArgs = new String[] {"deploy", "dbconsole", "-b", deployBase, host + ":" + port, deployUser, sid};
        else
            emctlArgs = new String[] {"deploy", "dbconsole", deployBase, host + ":" + port, deployUser, sid};

        // Runs emctl locally with its standard environment plus ORACLE_SID taken from sid; the
        // emctl result is returned unchanged.
        boolean skipStartup = executeEMCTL(emctlArgs, true, sid, oracleHome);
        if(!skipStartup)
            return false;
        return true;
    }

    /* This procedure will deploy the target. The arguments passed in this
       procedure are the agent_home, host name, agent state, deploy mode,
       ORACLE_HOME, Listener target discovery's ListenerTarget object,
       boolean value of "useVip","useAsm" and "useListener", response file,
       data dir, admin name, targetNameArg */
    public static boolean executeTargetDeploy(
            String agentHome,
            String host,
            String agentState,
            String deployMode,
            String ORACLE_HOME,
            ListenerTargetDiscovery.ListenerTarget lTarget,
            boolean useVip,
            boolean useAsm,
            boolean useListener,
            String responseFile, String dataDir,
            String adminName, String targetNameArg
    )
    {
        String[] aEnvp = null;

        // Only PERL5LIB and LD_LIBRARY_PATH are supplied here; executeCommand merges them over the
        // inherited environment.
        String perl5lib = getPerl5Lib(ORACLE_HOME);

        String ld = getLDLib(ORACLE_HOME);
        aEnvp = new String[]{perl5lib, ld};

        // Command order: interpreter, deploy script, optional flag pairs, then the positional
        // values deployMode, agentHome and agentState, which always come last.
        Vector v = new Vector();
        v.add(getPerl(ORACLE_HOME));
        v.add(ORACLE_HOME + File.separator + IEMCAConstants.TARGET_DEPLOY);

        // The -v, -l/-t and -s/-o pairs are added only when useVip is true, so useListener and
        // useAsm have no effect without it. A null VIP aborts the deploy with false before
        // anything runs.
        if( useVip )
        {
            String nodeIP = ClusterUtil.getVIP(host);
            if( nodeIP == null )
                return false;
            v.add("-v");
            v.add(nodeIP);

            // lTarget is dereferenced here, so it must be non-null whenever useVip and useListener
            // are both set.
            if( useListener )
            {
                v.add("-l");
                v.add(lTarget.getListenerName());
                v.add("-t");
                v.add(lTarget.getTargetName());
            }

            if( useAsm )
            {
                String asmOracleHome = null;
                String asmSid = null;
                String[] sidList = null;

                try
                {
                    // Any exception from the instance lookup, or an empty instance list, logs a
                    // severe message and returns false before the script is run.
                    sidList =  ASM.getInstances(host, new Version());
                }
                catch(Exception exp)
                {
                    m_logger.log(Level.CONFIG, "Stack Trace: ", exp);
                    m_logger.log(Level.SEVERE, ResourceBundleManager.getString("ERROR_GETTING_ON_NODE",
                                                    new String[] {ResourceBundleManager.getString("ASM_SID"), host}));
                    return false;
                }

                if(sidList == null || sidList.length <= 0)
                {
                    m_logger.log(Level.SEVERE,
                                 ResourceBundleManager.getString("ERROR_GETTING_ON_NODE",
                                     new String[] {ResourceBundleManager.getString("ASM_SID"), host}));
                    return false;
                }

                // Only the first ASM instance reported for the host is used, and its home is
                // looked up with that sid.
                asmSid = sidList[0];


                try
                {
                    asmOracleHome = ASM.getOracleHome(asmSid, host, new Version());
                }
                catch(Exception exp1)
                {
                    m_logger.log(Level.CONFIG, "Stack Trace: ", exp1);
                    m_logger.log(Level.SEVERE, ResourceBundleManager.getString("ERROR_GETTING_ON_NODE",
                                                    new String[] {ResourceBundleManager.getString("ASM_ORACLE_HOME"),
                                                                  host}));
                    return false;
                }
                v.add("-s");
                v.add(asmSid);
                v.add("-o");
                v.add(asmOracleHome);
            }
        }

        // Each optional value adds its flag pair only when non-null; an empty string still adds
        // the pair with an empty value.
        if(responseFile != null)
        {
            v.add("-r");
            v.add(responseFile);
        }
        if(dataDir != null)
        {
            v.add("-d");
            v.add(dataDir);
        }
        if(adminName != null)
        {
            v.add("-a");
            v.add(adminName);
        }
        if(targetNameArg != null)
        {
            v.add("-n");
            v.add(targetNameArg);
        }

        v.add(deployMode);
        v.add(agentHome);
        v.add(agentState);

        String[] command = new String[v.size()];
        v.toArray(command);

        // True only for exit status 0.
        boolean skipStartup = executeCommand(command, aEnvp);
        if(!skipStartup)
            return false;

        return true;
    }

    /* This procedure will execute the perl script to migrate the agent.
       The arguments passed are the EMTools ORACLE_HOME, from_home, from_state
       destination Home and destination and state */
    public static boolean migrateAgent ( String oracleHome, String fromHome,
                                         String fromState, String destHome,
                                         String destState )
    {
        // On Windows the migration script is launched through CMD /C; elsewhere it is executed
        // directly as element 0.
        Vector vCommand = new Vector();
        Vector vEnvp = new Vector();

        String emagtm = null;
        if (onWindows)
        {
            emagtm = oracleHome + File.separator + IEMCAConstants.EMAGTM_WINDOWS;
            vCommand.add("CMD");
            vCommand.add("/C");

        }
        else
        {
           emagtm = oracleHome + File.separator + IEMCAConstants.EMAGTM_UNIX;
        }

        vCommand.add(emagtm);
        vCommand.add("-from_home");
        vCommand.add(fromHome);
        vCommand.add("-from_state");
        vCommand.add(fromState);
        vCommand.add("-dest_home");
        vCommand.add(destHome);
        vCommand.add("-dest_state");
        vCommand.add(destState);

        // On NT add WINDIR and SystemRoot explicitly.
        if (onWindows)
        {
             addEnvVarToList(vEnvp,"WINDIR");
             addEnvVarToList(vEnvp,"SystemRoot");
        }

        // PATH is derived from the tool home oracleHome, while ORACLE_HOME and EMDROOT point at
        // the destination home and state directory.
        vEnvp.add("PATH=" + getPath(oracleHome));
        vEnvp.add("ORACLE_HOME=" + destHome);
        vEnvp.add("EMDROOT=" + destState);
        String[] command = new String[vCommand.size()];
        String[] env = new String[vEnvp.size()];
        vCommand.toArray(command);
        vEnvp.toArray(env);

        // executeCommand merges these entries over the inherited environment; true only on exit
        // status 0.
        return executeCommand(command, env);
    }

    /**
     * Appends the collections-migration command and its environment to the caller's lists; null
     * lists leave everything untouched. fromTargetHome takes the script from targetHome instead of
     * oracle_home. ORACLE_HOME and EMDROOT are both set to oracle_home.
     */
    static void getMigrateAgentCollectionsCommands(
            String oracle_home,
            String srcStateDir,
            String targetHome,
            String targetStateDir,
            List commandVec,
            List envpVec,
            boolean fromTargetHome
    )
    {
        if(commandVec == null || envpVec == null)
            return;

        // Script location: oracle_home by default, targetHome when fromTargetHome is set. Windows
        // switches to the Windows script name and prefixes CMD /C, so the script is element 2
        // there and element 0 elsewhere.
        String emagtmc = oracle_home + File.separator + IEMCAConstants.EMAGTMC_UNIX;
        if(fromTargetHome)
            emagtmc = targetHome + File.separator + IEMCAConstants.EMAGTMC_UNIX;
        if(onWindows)
        {
            emagtmc = oracle_home + File.separator + IEMCAConstants.EMAGTMC_WINDOWS;
            if(fromTargetHome)
                emagtmc = targetHome + File.separator + IEMCAConstants.EMAGTMC_WINDOWS;
            commandVec.add("CMD");
            commandVec.add("/C");
        }
        // The flags pair up as: -src_home gets the source state dir, -src_agt_home the source
        // home, -tgt_home the target state dir and -tgt_agt_home the target home.
        commandVec.add(emagtmc);
        commandVec.add("-src_home");
        commandVec.add(srcStateDir);
        commandVec.add("-src_agt_home");
        commandVec.add(oracle_home);
        commandVec.add("-tgt_home");
        commandVec.add(targetStateDir);
        commandVec.add("-tgt_agt_home");
        commandVec.add(targetHome);

        // On NT add WINDIR and SystemRoot explicitly.
        if (onWindows)
        {
             addEnvVarToList(envpVec,"WINDIR");
             addEnvVarToList(envpVec,"SystemRoot");
        }

        // Entries are appended rather than replaced, so callers must pass fresh lists; both
        // callers in this class create new Vectors for each call.
        envpVec.add("PATH=" + getPath(oracle_home));
        envpVec.add("ORACLE_HOME=" + oracle_home);
        envpVec.add("EMDROOT=" + oracle_home);
    }

    /* This procedure will execute the perl script to collect the migrated collections from the agent.
       The arguments passed are oracle_home, host, node, SID and the target home */
    public static boolean migrateAgentCollections( String oracle_home, String host,
                                                   String node, String sid, String targetHome,
                                                   boolean withTargetState )
    {
        // Delegates with copyStateDirContents and upgrade both false.
        return migrateAgentCollections( oracle_home, host, node, sid, targetHome, withTargetState, false, false);
    }

    /**
     * Same as the full overload with upgrade false.
     */
    public static boolean migrateAgentCollections( String oracle_home, String host,
                                                   String node, String sid, String targetHome,
                                                   boolean withTargetState, boolean copyStateDirContents )
    {
        return migrateAgentCollections( oracle_home, host, node, sid, targetHome,
                                        withTargetState, copyStateDirContents, false);
    }

   /**
    * Computes both state directories, builds the command through
    * getMigrateAgentCollectionsCommands and runs it locally; returns true only on exit status 0.
    */
   public static boolean migrateAgentCollections( String oracle_home, String host,
                                                   String node, String sid, String targetHome,
                                                   boolean withTargetState, boolean copyStateDirContents,
                                                   boolean upgrade )
    {
        // The target state dir normally comes from FileUtil for targetHome; withTargetState
        // replaces it with the agent state TargetManager reports for the two homes.
        String targetStateDir = FileUtil.getStateDir(targetHome, host, node, sid);
        if (withTargetState)
            targetStateDir = TargetManager.getAgentState(oracle_home, targetHome);

        String srcStateDir = FileUtil.getStateDir(oracle_home, host, node, sid);
        // For an upgrade the suffix is appended to the source directory name: a source directory D
        // becomes "D.upgrade".
        if(upgrade)
            srcStateDir = srcStateDir + ".upgrade";

        Vector vCommand = new Vector();
        Vector vEnvp = new Vector();

        // targetHome is also the script directory when copyStateDirContents is set.
        getMigrateAgentCollectionsCommands(oracle_home, srcStateDir, targetHome, targetStateDir, vCommand, vEnvp, copyStateDirContents);

        String[] command = new String[vCommand.size()];
        String[] env = new String[vEnvp.size()];
        vCommand.toArray(command);
        vEnvp.toArray(env);

        return executeCommand(command, env);
    }


    /**
     * Delegates with copyStateDirContents false.
     */
    public static boolean migrateAgentCollections( String oracle_home, String[] nodeList,
                                                   String[] sidList, String targetHome, boolean withTargetState )
    {
        return migrateAgentCollections(oracle_home, nodeList, sidList, targetHome, withTargetState, false);
    }
    /**
     * Runs the migration on each node through ClusterUtil.runCmd. sidList is indexed alongside
     * nodeList and must be at least as long; nodeList must not be null.
     */
    public static boolean migrateAgentCollections( String oracle_home, String[] nodeList,
                                                   String[] sidList, String targetHome, boolean withTargetState,
                                                   boolean copyStateDirContents )
    {
        String targetStateDir = null;
        String srcStateDir = null;
        boolean success = true;
        for( int i = 0; i < nodeList.length; i++ )
        {
            String node = nodeList[i];
            String sid = sidList[i];
            // The node's host name is resolved first because both state-dir paths are built from
            // host, node and sid.
            String hostName = ClusterUtil.getHostName( node );
            targetStateDir = FileUtil.getStateDir( targetHome, hostName, node, sid );

            // With withTargetState the per-node agent state from TargetManager replaces the
            // FileUtil path.
            if(withTargetState)
                targetStateDir = TargetManager.getAgentState(oracle_home, targetHome, node);

            srcStateDir  = FileUtil.getStateDir(oracle_home, hostName, node, sid);

            Vector vCommand = new Vector();
            Vector vEnvp = new Vector();
            getMigrateAgentCollectionsCommands(oracle_home, srcStateDir, targetHome, targetStateDir, vCommand, vEnvp, copyStateDirContents);

            try
            {
                // runCmd takes the program separately, so element 0 becomes the program and the
                // rest its arguments; on Windows that makes CMD the program and "/C" the first
                // argument.
                Vector v1 = new Vector();
                String command = (String) vCommand.elementAt(0);
                v1.addAll(vCommand.subList(1, vCommand.size()));

                String[] commandArr = new String[v1.size()];
                String[] envpArr = new String[vEnvp.size()];
                v1.toArray(commandArr);
                vEnvp.toArray(envpArr);
                m_logger.log(Level.CONFIG, "Executing command: '" + command + " with args: '" + v1 + "' with env: '" + vEnvp + "' on node " + node + " with sid " + sid);
                // Only a ClusterException sets success to false; the loop continues with the
                // remaining nodes either way.
                ClusterUtil.runCmd(command, commandArr, envpArr, new String[]{node});
            }
            catch(ClusterException ce)
            {
                success = false;
                m_logger.log(Level.CONFIG, ce.getLocalizedMessage());
                m_logger.log(Level.CONFIG, "Cluster Error Message: " + ce.getMessage(), ce);
            }
        }

        return success;
    }

    /**
     * Resolves the Perl interpreter for a home. A null or empty home falls back to the ORACLE_HOME
     * system property. When FileUtil.getProperties returns null for the emca properties file, the
     * bundled home/perl/bin/perl (perl.exe on Windows) is used; otherwise PERLBIN is taken as the
     * directory, so PERLBIN=/u01/perl/bin gives /u01/perl/bin/perl.
     */
    static String getPerl(String Oh)
    {
        if(Oh != null && Oh.length() != 0);
        else
            Oh = System.getProperty("ORACLE_HOME");

        String propsFile = Oh + File.separator + IEMCAConstants.EMCA_PROPS;
        String perlPropsKey = "PERLBIN";

        Properties props = FileUtil.getProperties(propsFile);

        String retVal = "perl";
        if(onWindows)
            retVal = "perl.exe";

        if(props == null)
            return Oh + File.separator + "perl" + File.separator + "bin" + File.separator + retVal;

        retVal = props.getProperty(perlPropsKey);
        String perlexec = "perl";
        if(onWindows)
            perlexec = "perl.exe";

        return retVal + File.separator + perlexec;
    }

    /**
     * Returns a "PERL5LIB=..." entry. Non-Windows puts home/perl/lib and home/perl/lib/site_perl
     * first; all platforms then add home/sysman/admin/scripts and home/bin, each followed by the
     * path separator, and finally the PERL5LIB Java system property if set. The result is cached
     * on the first call, so later home arguments are ignored.
     */
    static String getPerl5Lib(String Oh)
    {
        if(PERL5LIB != null)
            return PERL5LIB;

        String oldPerl5Lib = System.getProperty("PERL5LIB");
        StringBuffer sb = new StringBuffer("PERL5LIB=");
        if (!onWindows)
        {
            sb.append(Oh + File.separator + "perl" + File.separator + "lib" + File.pathSeparator);
            sb.append(Oh + File.separator + "perl" + File.separator + "lib" + File.separator + "site_perl" + File.pathSeparator);
        }
        sb.append(Oh + File.separator + "sysman" + File.separator + "admin" + File.separator + "scripts" + File.pathSeparator);
        sb.append(Oh + File.separator + "bin" + File.pathSeparator);
        if(oldPerl5Lib != null)
            sb.append(oldPerl5Lib);

        PERL5LIB = sb.toString();
        return PERL5LIB;
    }

    /**
     * Same pattern for LD_LIBRARY_PATH: home/lib32, home/lib and home/perl/lib, then the
     * LD_LIBRARY_PATH Java system property. The entry is cached after the first call regardless of
     * the home passed later.
     */
    static String getLDLib(String Oh)
    {
        if(LDLIB != null)
            return LDLIB;

        StringBuffer sb = new StringBuffer("LD_LIBRARY_PATH=");
        sb.append(Oh + File.separator + "lib32" + File.pathSeparator);
        sb.append(Oh + File.separator + "lib" + File.pathSeparator);
        sb.append(Oh + File.separator + "perl" + File.separator + "lib" + File.pathSeparator);
        sb.append(System.getProperty("LD_LIBRARY_PATH"));

        LDLIB = sb.toString();
        return LDLIB;
    }

    /* Runs a command against the local dbconsole Windows service:
       0 = start, 1 = stop, 2 = delete, 4 = modify */
    public static boolean serviceCommand(int cType, String node, String sid,
                                         String oracleHome)
    {
        m_logger.log(Level.CONFIG, "cmdType: " + cType + "  host: " + node + " sid: " + sid + " oh: " + oracleHome);

        // Uses the Windows OS utilities; the service name is "OracleDBConsole" followed by the
        // sid, and a missing service fails every command type.
        OsUtilsWindows osUtils = ((OsUtilsWindows) OsUtilsBase.getOsUtils());
        String serviceName = "OracleDBConsole" + sid;

        if (!osUtils.isServiceExists(serviceName))
        {
            m_logger.log(Level.CONFIG, "Service does not exist");
            return false;
        }

        if (cType == 0)
        {
            m_logger.log(Level.CONFIG, "Starting Windows service..." + serviceName);
            if (!osUtils.startService(serviceName))
            {
                m_logger.log(Level.CONFIG, "Failed to start service");
                return false;
            }

            //  wait for the service to fully start
            for (int loop = 0; loop < 60; loop++)
            {
                // Up to 60 polls with 10-second sleeps, about ten minutes in all; a service that
                // reaches the stopped state while starting ends the wait with false at once.
                m_logger.log(Level.CONFIG, "Waiting for service '" + serviceName + "' to fully start");
                if (osUtils.isServiceStarted(serviceName))
                {
                    m_logger.log(Level.CONFIG, "Service '" + serviceName + "' has started");
                    return true;
                }
                if (osUtils.isServiceStopped(serviceName))
                {
                    m_logger.log(Level.CONFIG, "Initialization failure for service during start");
                    return false;
                }

                // An interrupted sleep is logged and the loop simply moves on to the next poll.
                try
                {
                     Thread.sleep(10000L);
                }
                catch (Exception ex)
                {
                     m_logger.log(Level.CONFIG, "Error while waiting for service to start");
                     m_logger.log(Level.CONFIG, ex.getMessage(), ex);
                }
            }
            // Run out of time waiting for service
            return false;
        }

        if (cType == 1)
        {
            m_logger.log(Level.CONFIG, "Stopping Windows service..." + serviceName);
            // Stop is requested only if the service is not already stopped; an already stopped
            // service goes straight to the wait loop, which returns true on its first check.
            if (!osUtils.isServiceStopped(serviceName) && !osUtils.stopService(serviceName))
            {
                m_logger.log(Level.CONFIG, "Failed to stop service");
                return false;
            }

            //  wait for the service to fully stop
            for (int loop = 0; loop < 30; loop++)
            {
                // Up to 30 polls of 10 seconds each, about five minutes, before giving up with
                // false.
                m_logger.log(Level.CONFIG, "Waiting for service '" + serviceName + "' to fully stop");
                if (osUtils.isServiceStopped(serviceName))
                    return true;

                try
                {
                     Thread.sleep(10000L);
                }
                catch (Exception ex)
                {
                     m_logger.log(Level.CONFIG, "Error while waiting for service to stop");
                     m_logger.log(Level.CONFIG, ex.getMessage(), ex);
                }
            }
            // Run out of time waiting for service
            return false;
        }

        // Delete and modify hand off to the helpers below; any code other than 0, 1, 2 and 4
        // returns false.
        if (cType == 2)
        {
            m_logger.log(Level.CONFIG, "Deleting Windows service..." + serviceName);
            return deleteLocalWindowsService(serviceName, node, oracleHome);
        }

        if (cType == 4)
        {
            m_logger.log(Level.CONFIG, "Modifying Windows service..." + serviceName);
            return modifyLocalWindowsService(node, sid, oracleHome, serviceName);
        }

        return false;
    }

    /* Runs a command against the dbconsole Windows service on each node:
       0 = start, 1 = stop, 2 = delete, 4 = modify */
    public static boolean serviceCommand(int cType, String[] nodeList,
                                         String[] sidList, String oracleHome)
    {
        m_logger.log(Level.CONFIG, "cmdType: " + cType + " oh: " + oracleHome
                      + " nodeList: " + GeneralUtil.convertArrayToString(nodeList)
                      + " sidList: " + GeneralUtil.convertArrayToString(sidList));

        // Both lists must be non-empty; sidList is read at each node's index, so it must be at
        // least as long as nodeList.
        if ( (nodeList == null || nodeList.length == 0) ||
             (sidList == null || sidList.length == 0) )
            return false;

        String oracleRegKey     = "HKEY_LOCAL_MACHINE";
        String oracleRegSubKey  = null;
        String oracleRegSubKey1 = null;

        String errorMessage     = "";
        String modifyErrorMessage = "Failed to modify all associated service and registry entries from node";
        String stopErrorMessage = "Failed to stop service on node";
        String startErrorMessage = "Failed to start service on node";
        String errorMessage1     = "Failed to remove all associated service and registry entries from node";
        OsUtilsWindows osUtilsWin = (OsUtilsWindows) OsUtilsBase.getOsUtils();

        String clusterSID = ClusterUtil.getClusterSID(ClusterUtil.getLocalNode(), nodeList, sidList);
        String serviceName = "OracleDBConsole" + clusterSID;

     // Each node's service is named from that node's own sid. errorMessage is overwritten but
     // never cleared, so a failure on any node, not just the last, makes the method return false.
     for ( int  i = 0; i<nodeList.length; i++)
     {
      String serviceName1 = "OracleDBConsole" + sidList[i];
      try
      {
        if (cType == 0)
        {
            m_logger.log(Level.CONFIG, "Starting Windows service.... " + serviceName1 + " node: " + nodeList[i]);


             // A failed start is retried once; the error is recorded only when the retry also
             // fails.
             if (!ClusterUtil.startServiceOnNode(serviceName1, nodeList[i]))
            {
                m_logger.log(Level.CONFIG, "Retrying Starting Windows service.... " + serviceName1 + " node: " + nodeList[i]);

                if (!ClusterUtil.startServiceOnNode(serviceName1, nodeList[i]))
                   errorMessage = startErrorMessage  + " " + nodeList[i];
            }

        }
        else if (cType == 1)
        {
            m_logger.log(Level.CONFIG, "Stopping Windows service.... " + serviceName1 + " node: " + nodeList[i]);

            if (!ClusterUtil.stopServiceOnNode(serviceName1, nodeList[i]))
               errorMessage = stopErrorMessage + " " + nodeList[i];

        }
        else if (cType == 2)
        {
            m_logger.log(Level.CONFIG, "Deleting Windows service.... " + serviceName1 + " node: " + nodeList[i]);

            // The registry cleanup below runs even when the service delete failed.
            if (!ClusterUtil.deleteServiceOnNode(serviceName1, nodeList[i]))
                errorMessage = errorMessage1 + " " + nodeList[i];

            // The results of the registry cleanup are not checked
            oracleRegSubKey = "SOFTWARE\\Oracle\\SYSMAN\\" + serviceName1;
            ClusterUtil.deleteRegKeyOnNode(oracleRegKey, oracleRegSubKey, nodeList[i]);

            oracleRegSubKey1 =  "SYSTEM\\CurrentControlSet\\Services\\Eventlog\\Application\\" + serviceName1;
            ClusterUtil.deleteRegKeyOnNode(oracleRegKey, oracleRegSubKey1, nodeList[i]);

            // Last, the SYSMAN parent key is handed to deleteEmptyRegKeyOnNode after its
            // per-service subkeys were removed.
            oracleRegSubKey = "SOFTWARE\\Oracle\\SYSMAN";
            ClusterUtil.deleteEmptyRegKeyOnNode(oracleRegKey,oracleRegSubKey,nodeList[i]);

        }
          else if (cType == 4)
        {
            m_logger.log(Level.CONFIG, "Modifying Windows service.... " + serviceName1 + " node: " + nodeList[i]);

            if(!modifyWindowsService(nodeList[i], sidList[i], oracleHome, serviceName1))
                errorMessage = modifyErrorMessage + " " +  nodeList[i];
        }

        if( errorMessage.length() > 0 )
        {
            m_logger.log(Level.CONFIG, errorMessage);
        }
      }
      catch(ClusterException ce)
      {
          // A ClusterException during a start gets one more attempt, and any further failure is
          // recorded; for the other command types the exception itself marks the node failed.
          if (cType == 0)
          {
              m_logger.log(Level.CONFIG, "Retrying Starting Windows service.... " + serviceName1 + " node: " + nodeList[i]);

              try
              {
                 if (!ClusterUtil.startServiceOnNode(serviceName1, nodeList[i]))
                    errorMessage = startErrorMessage  + " " + nodeList[i];
              }
              catch(Exception e)
              {
                 errorMessage = startErrorMessage  + " " + nodeList[i];
              }
          }
          else if (cType == 1)
          {
              errorMessage = stopErrorMessage + " " + nodeList[i];
          }
          else if (cType == 2)
          {
            errorMessage = errorMessage1 + " " + nodeList[i];
          }
            else if (cType == 4)
          {
            errorMessage = modifyErrorMessage + " " +  nodeList[i];
          }

          m_logger.log(Level.CONFIG, ce.getLocalizedMessage());
          m_logger.log(Level.CONFIG, errorMessage);
          m_logger.log(Level.CONFIG, "Cluster Error Message: " + ce.getMessage(), ce);
        }
      } // for

        // False when any node recorded an error.
        if( (errorMessage != null) &&
                (errorMessage.length() > 0) )
        {
            return false;
        }

        return true;
    }

    /**
     * Deletes the service through the home's service utility, then its SYSMAN and event-log
     * registry subkeys and the SYSMAN parent. The node name is replaced by the local canonical
     * host name when it can be resolved. A failed service delete is only logged; false comes only
     * from a registry ClusterException.
     */
    public static boolean deleteLocalWindowsService( String serviceName, String node, String oracleHome)
    {
        String oracleRegKey     = "HKEY_LOCAL_MACHINE";
        String oracleRegSubKey  = null;
        InetAddress localAddr = null;
        String hostname = null;
        try
        {
            localAddr  =  InetAddress.getLocalHost();
            hostname =    localAddr.getCanonicalHostName();
        }
        catch(UnknownHostException uhe)
        {
            m_logger.log(Level.CONFIG, "Unable to find localHost by java api");
        }
        if( hostname != null &&
            hostname.length() != 0 )
          node = hostname;

        // CMD /C runs the SERVICE_OPS program with "delete" and the service name; no env array is
        // passed, so it inherits this process's environment.
        String command[] = new String[] {"CMD","/C",oracleHome + File.separator +
                             IEMCAConstants.SERVICE_OPS, "delete", serviceName};
        if (! executeCommand(command))
        {
            m_logger.log(Level.CONFIG,"Failed to delete service "+ serviceName);
        }

        try
        {
            oracleRegSubKey = "SOFTWARE\\Oracle\\SYSMAN\\" + serviceName;
            ClusterUtil.deleteRegKeyOnNode(oracleRegKey, oracleRegSubKey, node);

            oracleRegSubKey = "SYSTEM\\CurrentControlSet\\Services\\Eventlog\\Application\\" + serviceName;
            ClusterUtil.deleteRegKeyOnNode(oracleRegKey, oracleRegSubKey, node);

            oracleRegSubKey =  "SOFTWARE\\Oracle\\SYSMAN";
            ClusterUtil.deleteEmptyRegKeyOnNode(oracleRegKey,oracleRegSubKey,node);

        }
        catch(ClusterException ce)
        {
            m_logger.log(Level.CONFIG, "Failed to remove the registry entries.");
            m_logger.log(Level.CONFIG, "Error Message: " +
                                        ce.getMessage(), ce);
            return false;
        }

        return true;
    }

    /**
     * Rewrites the service's registry values on a remote node: EMDROOT, ORACLE_HOME and EMSTATE
     * under the SYSMAN key, the event-log message file and the service ImagePath. The first
     * ClusterException stops the remaining writes and returns false, so earlier values may already
     * have changed.
     */
    public static boolean modifyWindowsService( String node, String sid, String Oh,
            String serviceName)
    {
        String oracleRegKey     = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Oracle\\SYSMAN\\" + serviceName;

        // The emState is simple a state dir name in windows
        String emState = FileUtil.getStateDir(Oh, ClusterUtil.getHostName(node), node, sid);

        String serviceKey = "HKEY_LOCAL_MACHINE\\SYSTEM\\CurrentControlSet\\Services\\" + serviceName;
        String servicePath = Oh + File.separator + IEMCAConstants.SERVICE_EXECUTABLE;
        // Add the registry entry
        try
        {
           ClusterUtil.setRegValueOnNode(oracleRegKey, "EMDROOT",  Oh, node);
           ClusterUtil.setRegValueOnNode(oracleRegKey, "ORACLE_HOME", Oh, node);
           ClusterUtil.setRegValueOnNode(oracleRegKey, "EMSTATE", emState, node);

        // Now add the entries for the event logging mechanism
           ClusterUtil.setRegValueOnNode("HKEY_LOCAL_MACHINE\\SYSTEM\\CurrentControlSet\\Services\\Eventlog\\Application\\"
                                + serviceName, "EventMessageFile",
                                Oh + File.separator + IEMCAConstants.REG_DATA_EVENT_MSG_FILE , node);

           ClusterUtil.setRegValueOnNode(serviceKey, "ImagePath", servicePath, node);
        }
        catch(ClusterException ce)
        {
            m_logger.log(Level.CONFIG, "Failed to change the registry entries.");
            m_logger.log(Level.CONFIG, "Error Message: " +
                                        ce.getMessage(), ce);
            return false;
        }

        return true;
    }

    /**
     * Local counterpart using the Windows OS utilities with key paths relative to
     * HKEY_LOCAL_MACHINE. Unlike modifyWindowsService every write is attempted, and the result is
     * false if any one of them failed.
     */
    public static boolean modifyLocalWindowsService( String node, String sid, String oracleHome,
            String serviceName)
    {
      boolean retval = true;

      OsUtilsWindows osUtils = ((OsUtilsWindows) OsUtilsBase.getOsUtils());

      String oracleRegKey     = "SOFTWARE\\Oracle\\SYSMAN\\" + serviceName;

      // The state dir is built with node as the host argument and the local node name as the node
      // argument.
      String emState = FileUtil.getStateDir(oracleHome, node, ClusterUtil.getLocalNode(false), sid);

      String serviceKey = "SYSTEM\\CurrentControlSet\\Services\\" + serviceName;
      // Add the registry entry

      if( ! osUtils.addRegistryEntry(oracleRegKey, "EMDROOT", oracleHome))
          retval = false;
      if( ! osUtils.addRegistryEntry(oracleRegKey, "ORACLE_HOME", oracleHome))
          retval = false;
      if(! osUtils.addRegistryEntry(oracleRegKey, "EMSTATE", emState))
          retval = false;

      /* Now add the entries for the event logging mechanism */
      if( ! osUtils.addRegistryEntry("SYSTEM\\CurrentControlSet\\Services\\Eventlog\\Application\\" + serviceName,
                                "EventMessageFile",
                                oracleHome + File.separator + IEMCAConstants.REG_DATA_EVENT_MSG_FILE ))
              retval = false;

      if(! osUtils.addRegistryEntry(serviceKey , "ImagePath", oracleHome + File.separator +IEMCAConstants.SERVICE_EXECUTABLE))
          retval = false;

        return retval;
    }

    /* Creates the dbconsole service and its registry entries on each node */
    public static boolean createWindowsService(String[] nodeList, String[] sidList, String Oh)
    {
        // sidList is indexed in parallel with nodeList and must be at least as long.
        String errorMessage = null;

        for ( int i = 0; i < nodeList.length; i++)
        {
            // For each node the service is created, then the SYSMAN key, its values and the
            // event-log key are written. A failed service creation is only recorded, so registry
            // values are still written; a ClusterException skips the remaining writes for that
            // node but not for later nodes.
            String serviceName = "OracleDBConsole" + sidList[i];
            try
            {
                if (!ClusterUtil.createServiceOnNode(serviceName, Oh + File.separator + IEMCAConstants.SERVICE_EXECUTABLE,
                                                     2, nodeList[i]))
                {
                    errorMessage = "Error in creating service on node '" + nodeList[i] + "' with SID '" + sidList[i] + "'";
                    m_logger.log(Level.CONFIG, errorMessage);
                }

                ClusterUtil.createRegKeyOnNode("HKEY_LOCAL_MACHINE", "SOFTWARE\\Oracle\\SYSMAN\\" + serviceName, nodeList[i]);
                String oracleRegKey = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Oracle\\SYSMAN\\" + serviceName;
                String emState = FileUtil.getStateDir(Oh, ClusterUtil.getHostName(nodeList[i]), nodeList[i], sidList[i]);

                ClusterUtil.setRegValueOnNode(oracleRegKey, "EMDROOT", Oh, nodeList[i]);
                ClusterUtil.setRegValueOnNode(oracleRegKey, "ORACLE_HOME", Oh, nodeList[i]);
                ClusterUtil.setRegValueOnNode(oracleRegKey, "EMSTATE", emState, nodeList[i]);
                ClusterUtil.setRegValueOnNode(oracleRegKey, "CONSOLE_CFG", "dbconsole", nodeList[i]);
                ClusterUtil.setRegValueOnNode(oracleRegKey, "ORACLE_SID", sidList[i], nodeList[i]);
                ClusterUtil.setRegValueOnNode(oracleRegKey, "TIMEOUT", "15", nodeList[i]);
                ClusterUtil.setRegValueOnNode(oracleRegKey, "TRACE_LEVEL", "16", nodeList[i]);

                // Now add the entries for the event logging mechanism
                ClusterUtil.createRegKeyOnNode("HKEY_LOCAL_MACHINE",
                        "SYSTEM\\CurrentControlSet\\Services\\Eventlog\\Application\\" + serviceName, nodeList[i]);
                String eventRegKey = "HKEY_LOCAL_MACHINE\\SYSTEM\\CurrentControlSet\\Services\\Eventlog\\Application\\" + serviceName;
                ClusterUtil.setRegValueOnNode(eventRegKey, "EventMessageFile",
                        Oh + File.separator + IEMCAConstants.REG_DATA_EVENT_MSG_FILE, nodeList[i]);
                ClusterUtil.setRegValueOnNode(eventRegKey, "TypesSupported", Integer.valueOf(7), nodeList[i]);
            }
            catch(ClusterException ce)
            {
                errorMessage = ce.getLocalizedMessage();
                m_logger.log(Level.WARNING, errorMessage);
                m_logger.log(Level.CONFIG, "Failed to create all necessary service and registry entries");
                m_logger.log(Level.CONFIG, "Cluster Error Message: " + ce.getMessage(), ce);
            }
        }

        // errorMessage keeps the last recorded error; any failed node makes the result false.
        if( (errorMessage != null) && (errorMessage.length() > 0) )
            return false;

        return true;
    }

    public static boolean executeEMCTL(String[] command,
            String[] nodeList, String[] sidList, String Oh )
    {
        // Delegates with no emState value.
        return executeEMCTL(command, nodeList, sidList, null, Oh);
    }
    /**
     * Runs emctl on each node in turn. sidList is read at each node's index and must be at least
     * as long as nodeList. Each node gets the shared environment plus ORACLE_SID for its sid, or
     * EMSTATE=emState when its sid is null or empty.
     */
    public static boolean executeEMCTL( String[] command, String[] nodeList,
                                         String[] sidList, String emState,
                                         String Oh )
    {
        if ( (nodeList == null || nodeList.length == 0) ||
           (sidList == null || sidList.length == 0) )
            return false;

        String ORACLE_SID   = "ORACLE_SID=";
        String EMSTATE      = "EMSTATE=";
        String emctlCmd         = null;
        String emctlUnix        = IEMCAConstants.EMCTL_UNIX;
        String emctlWindows     = IEMCAConstants.EMCTL_WINDOWS;

        List envpList = getEMCTLEnvList(Oh);

        // One extra slot is left at the end for the per-node ORACLE_SID or EMSTATE entry; it is
        // overwritten on each iteration, so the same array serves all nodes.
        String[] envp = new String[envpList.size() +1];
        envpList.toArray(envp);

        String mainCommand = "";
        // On Windows CMD becomes the program and the arguments are rebuilt as "/C", the emctl
        // path, then the caller's arguments, so {"start","dbconsole"} becomes {"/C", home\emctl,
        // "start", "dbconsole"}; elsewhere the emctl path itself is the program.
        if (onWindows)
        {
            mainCommand = "CMD";
            emctlCmd=emctlWindows;
            String[] argArray = new String[command.length + 2];
            argArray[0] = "/C";
            argArray[1] = Oh + File.separator + emctlCmd;

            for(int i=0;i<command.length;i++)
            {
                argArray[i+2] = command[i];
            }
            command = argArray;
        }
        else
        {
            emctlCmd=emctlUnix;
            mainCommand =  Oh + File.separator + emctlCmd;
        }

        String[] ssid = new String[1]; /* For going through the nodes one by one */

        String errorMessage = null;
        // Execute the script on each node
        for ( int i = 0; i < nodeList.length; i++)
        {
            ssid[0] = nodeList[i];

            StringBuffer argsString1 = new StringBuffer();
            for (int z =0;z<command.length;z++)
            {
                argsString1 = argsString1.append(command[z] + " ");
            }

            m_logger.log(Level.CONFIG, "Executing 'emctl " + argsString1.toString() +
                                         "' on node " + nodeList[i] + " with sid " + sidList[i]);
            try
            {
                if( (sidList[i] == null) || (sidList[i].length() == 0) )
                {
                    envp[(envp.length-1)] = EMSTATE + emState;
                }
                else
                    envp[(envp.length-1)] = ORACLE_SID + sidList[i];
                // Only a ClusterException records an error; the loop carries on with the later
                // nodes.
                ClusterUtil.runCmd( mainCommand, command, envp, ssid );
             }
            catch( ClusterException ce )
            {
                errorMessage = ce.getLocalizedMessage();
                m_logger.log(Level.CONFIG, errorMessage );
                m_logger.log(Level.CONFIG, "Cluster Error Message: " + ce.getMessage(), ce);
            }
        }

        // False when any node's run threw.
        if( (errorMessage != null) && (errorMessage.length() > 0) )
            return false;

        return true;
    }

    public static boolean executeEMCTL(String[] command, String sid, String oracleHome)
    {
        // Local emctl run with the standard environment and ORACLE_SID taken from sid.
        return executeEMCTL(command, true, sid, oracleHome);
    }

    public static boolean executeEMCTL( String[] command, String sid, String emstate, String oracleHome)
    {
        // Local emctl run with the standard environment; emstate is used only when sid is null or
        // empty.
        return executeEMCTL(command, true, sid, emstate, oracleHome);
    }

    public static boolean executeEMCTL( String[] command, boolean withEnv, String sid, String Oh )
    {
        // With withEnv false emctl runs with this process's own environment unchanged.
        return executeEMCTL(command, withEnv, sid, null, Oh);
    }

    /**
     * Builds the home's emdctl command, wrapped in CMD /C on Windows, and runs it locally. With
     * useEnv the standard emctl environment plus EMDROOT=home is merged over the inherited one;
     * without it the child inherits this process's environment. Failures log at CONFIG because
     * logError is false.
     */
    public static boolean executeEMDCTL( String[] command,
                                         boolean useEnv, String Oh )
    {
        String EMDROOT         = "EMDROOT=";

        String emdctlCmd         = null;
        String emdctlUnix        = IEMCAConstants.EMDCTL_UNIX;
        String emdctlWindows     = IEMCAConstants.EMDCTL_WINDOWS;

        String[] envp = null;

        List envpList = null;

        if(useEnv)
        {
            envpList = getEMCTLEnvList(Oh);

            // The extra slot is filled with EMDROOT below.
            envp = new String[envpList.size() + 1];
            envpList.toArray(envp);
        }

        String[] command2 = null;

        if (onWindows)
        {
            emdctlCmd = emdctlWindows;
            // Windows layout is CMD, /C, the emdctl path, then the arguments, hence three extra
            // slots; elsewhere only the path is prepended, so {"status"} becomes {home +
            // EMDCTL_UNIX, "status"}.
            command2 = new String[command.length + 3];
            command2[0] = "CMD";
            command2[1] = "/C";
            command2[2] = Oh + File.separator + emdctlCmd;

            for(int i=0;i<command.length;i++)
            {
                command2[i+3] = command[i];
            }
        }
        else
        {
            emdctlCmd = emdctlUnix;
            command2 = new String[command.length + 1];
            command2[0] = Oh + File.separator + emdctlCmd;

            for(int i=0;i<command.length;i++)
            {
                command2[i+1] = command[i];
            }
        }

        if(useEnv)
        {
            envp[(envp.length-1)] = EMDROOT + Oh;
        }

        return executeCommand(command2, envp, null, true, false);
    }

    public static boolean executeEMCTL( String[] command, boolean withEnv,
                                         String sid, String emstate,
                                         String Oh )
    {
        // Delegates with no stdin lines.
        return executeEMCTL(command, withEnv, sid, emstate, Oh, null);
    }
    /**
     * Main local emctl runner. Command assembly matches executeEMDCTL. With withEnv the last env
     * slot holds ORACLE_SID=sid, or EMSTATE=emState when sid is null or empty; for example sid
     * "orcl" gives "ORACLE_SID=orcl". extraEnv lines go to emctl's stdin, not its environment.
     * Returns true only for exit status 0.
     */
    public static boolean executeEMCTL( String[] command, boolean withEnv,
                                         String sid, String emState,
                                         String Oh, String[] extraEnv )
    {
        String ORACLE_SID         = "ORACLE_SID=";
        String EMSTATE             = "EMSTATE=";
        String emctlCmd         = null;
        String emctlUnix        = IEMCAConstants.EMCTL_UNIX;
        String emctlWindows     = IEMCAConstants.EMCTL_WINDOWS;

        String[] envp = null;

        List envpList = null;

        if(withEnv)
        {
            envpList = getEMCTLEnvList(Oh);

            envp = new String[envpList.size() + 1];
            envpList.toArray(envp);
        }

        String[] command2 = null;

        if (onWindows)
        {
            emctlCmd = emctlWindows;
            command2 = new String[command.length + 3];
            command2[0] = "CMD";
            command2[1] = "/C";
            command2[2] = Oh + File.separator + emctlCmd;

            for(int i=0;i<command.length;i++)
            {
                command2[i+3] = command[i];
            }
        }
        else
        {
            emctlCmd = emctlUnix;
            command2 = new String[command.length + 1];
            command2[0] = Oh + File.separator + emctlCmd;

            for(int i=0;i<command.length;i++)
            {
                command2[i+1] = command[i];
            }
        }

        if(withEnv)
        {
            if( (sid == null) || (sid.length() == 0) )
                envp[(envp.length-1)] = EMSTATE + emState;
            else
                envp[(envp.length-1)] = ORACLE_SID + sid;
        }

        return executeCommand(command2, envp, extraEnv, true);
    }

    /**
     * Runs the home's PAR deploy script the same way, but reserves two env slots: ORACLE_HOME=home
     * second to last, then ORACLE_SID or EMSTATE last. Without withEnv neither is set and the
     * child inherits this process's environment.
     */
    public static boolean executePARDeploy( String[] command, boolean withEnv,
                                        String sid, String emState,
                                        String Oh )
   {
       String ORACLE_SID         = "ORACLE_SID=";
       String EMSTATE             = "EMSTATE=";
       String ORACLE_HOME         = "ORACLE_HOME=";
       String emctlCmd         = null;
       String pardeployUnix    = IEMCAConstants.PARDEPLOY_UNIX;
       String pardeployWindows = IEMCAConstants.PARDEPLOY_WINDOWS;

       String[] envp = null;

       List envpList = null;

       if(withEnv)
       {
           envpList = getEMCTLEnvList(Oh);

           envp = new String[envpList.size() + 2];
           envpList.toArray(envp);
       }

       String[] command2 = null;

       if (onWindows)
       {
           emctlCmd = pardeployWindows;
           command2 = new String[command.length + 3];
           command2[0] = "CMD";
           command2[1] = "/C";
           command2[2] = Oh + File.separator + emctlCmd;

           for(int i=0;i<command.length;i++)
           {
               command2[i+3] = command[i];
           }
       }
       else
       {
           emctlCmd = pardeployUnix;
           command2 = new String[command.length + 1];
           command2[0] = Oh + File.separator + emctlCmd;

           for(int i=0;i<command.length;i++)
           {
               command2[i+1] = command[i];
           }
       }

       if(withEnv)
       {
           if( (sid == null) || (sid.length() == 0) ) {
               envp[(envp.length-2)] = ORACLE_HOME+ Oh;
               envp[(envp.length-1)] = EMSTATE + emState;
           }
           else {
               envp[(envp.length-2)] = ORACLE_HOME+ Oh;
               envp[(envp.length-1)] = ORACLE_SID + sid;
           }
       }

       return executeCommand(command2, envp);
   }
    /**
     * Same command and environment assembly as executeEMCTL, but returns the exit status from
     * executeCommandExitValue, so callers can tell non-zero codes apart.
     */
    public static int executeEMCTLExitValue( String[] command, boolean withEnv,
            String sid, String emstate,
            String Oh, String[] extraEnv )
   {
       String ORACLE_SID         = "ORACLE_SID=";
       String EMSTATE             = "EMSTATE=";
       String emctlCmd         = null;
       String emctlUnix        = IEMCAConstants.EMCTL_UNIX;
       String emctlWindows     = IEMCAConstants.EMCTL_WINDOWS;

       String[] envp = null;

       List envpList = null;

       if(withEnv)
       {
           envpList = getEMCTLEnvList(Oh);

           envp = new String[envpList.size() + 1];
           envpList.toArray(envp);
       }

       String[] command2 = null;

       if (onWindows)
       {
           emctlCmd = emctlWindows;
           command2 = new String[command.length + 3];
           command2[0] = "CMD";
           command2[1] = "/C";
           command2[2] = Oh + File.separator + emctlCmd;

           for(int i=0;i<command.length;i++)
           {
               command2[i+3] = command[i];
           }
       }
       else
       {
           emctlCmd = emctlUnix;
           command2 = new String[command.length + 1];
           command2[0] = Oh + File.separator + emctlCmd;

           for(int i=0;i<command.length;i++)
           {
               command2[i+1] = command[i];
           }
       }

       if(withEnv)
       {
           if( (sid == null) || (sid.length() == 0) )
               envp[(envp.length-1)] = EMSTATE + emstate;
           else
               envp[(envp.length-1)] = ORACLE_SID + sid;
       }

       return executeCommandExitValue(command2, envp, extraEnv, true, false);
   }

    /**
     * Runs the database utility wrapper. After the wrapper come the PERL5LIB value, the perl
     * interpreter, the Perl script, home, operation, database name, log location, sys user, the
     * count of envArgs, then otherOptions. No env array is passed, so the wrapper inherits this
     * process's environment.
     */
    public static boolean executeEmcaDbUtil( String oracleHome,
                                              String operationToBePerformed,
                                              String dbName,
                                              String emLogLocation,
                                              String dbPassword,
                                              String sysUserName,
                                              String[] otherOptions,
                                              String[] envArgs )
    {
        ArrayList args = new ArrayList();

        // The count is passed as a string argument, so two envArgs give "2", matching the lines
        // sent after DB_PWD.
        int numAdditionalArgs = 0;
        String argNumStr = "0";
        if( envArgs != null )
        {
           numAdditionalArgs = envArgs.length;
           argNumStr = "" + numAdditionalArgs;
        }

        if (onWindows)
        {
            args.add("CMD");
            args.add("/C");
            args.add(oracleHome + File.separator + IEMCAConstants.EMCA_DB_UTIL_WINDOWS);
        }
        else
        {
            args.add(oracleHome + File.separator + IEMCAConstants.EMCA_DB_UTIL_UNIX);
        }

        String PERL5Lib = getPerl5Lib(oracleHome);
        // Strips the "PERL5LIB=" prefix, so "PERL5LIB=/a:/b" gives "/a:/b"; the value is the
        // cached one from the first getPerl5Lib call.
        String justPERLExport = PERL5Lib.substring(PERL5Lib.indexOf("=")+1,PERL5Lib.length());

        // The PERL5LIB value is quoted on Windows
       String PERL5LibForUtil = justPERLExport ;
      if (onWindows)
      {
          PERL5LibForUtil = "\"" + justPERLExport +"\"" ;
      }

      args.add(PERL5LibForUtil);
      args.add(getPerl(oracleHome));

      args.add(oracleHome + File.separator + IEMCAConstants.EMCA_DB_UTIL_PERL);

      args.add(oracleHome);
      args.add(operationToBePerformed);
      args.add(dbName);
      args.add(emLogLocation);
      args.add(sysUserName);
      args.add(argNumStr );

      if( otherOptions != null )
      {
          for( int xxx = 0 ; xxx < otherOptions.length ; xxx ++ )
          {
              args.add( otherOptions[xxx] );
          } // for
      } // if


      boolean skipStartup= false;
      String[] aEnvp = null;

      // The password and the extra arguments are written to the process' stdin
      ArrayList envVar = new ArrayList();

      // A null password is sent as an empty DB_PWD line.
      if(dbPassword == null)
          dbPassword = "";

      envVar.add("DB_PWD=" + dbPassword);

      for( int y = 0 ;
           ( (y < numAdditionalArgs) && (envArgs != null)) ;
           y ++
         )
      {
          envVar.add(envArgs[y]);
      } // for

      String[] command = new String[args.size()];
      args.toArray(command);


      aEnvp = new String[envVar.size()];
      envVar.toArray(aEnvp);

      // The null second argument means no env array; aEnvp fills the extraEnv parameter, so every
      // entry is written to stdin. logError false logs failures at CONFIG.
      skipStartup = executeCommand(command, null, aEnvp, true, false);

        return skipStartup;
    }


    /**
     * Shared environment list for the emctl, emdctl and PAR deploy runners. Inherited variables
     * are copied only when set and non-empty; NEED_EXIT_CODE=1 is always added. ORACLE_HOSTNAME
     * prefers the Java system property and falls back to the environment variable. Callers append
     * their own slots after these entries.
     */
    static List getEMCTLEnvList( String Oh )
    {
        ArrayList envpList = new ArrayList();
        if(onWindows)
        {
            addEnvVarToList(envpList,"WINDIR");
            addEnvVarToList(envpList,"SystemRoot");
            addEnvVarToList(envpList,"COMPUTERNAME");
        }
        else
            addEnvVarToList(envpList,"DISPLAY");

        envpList.add("PATH=" + getPath(Oh));
        envpList.add("NEED_EXIT_CODE=1");
        addEnvVarToList(envpList,"TZ");

        String oracleHostName = System.getProperty("ORACLE_HOSTNAME");

        if ( oracleHostName != null && oracleHostName.length() > 0 )
        {
           envpList.add("ORACLE_HOSTNAME=" + oracleHostName );
        }
        else
        {
            addEnvVarToList(envpList,"ORACLE_HOSTNAME");
        }
        return envpList;
    }

    public static String getEnvVar(String envVarName)
    {
        // A null or empty name returns null without consulting the OS utilities.
        if(envVarName == null || envVarName.length() == 0)
            return null;

        OsUtilsBase osutils = OsUtilsBase.getOsUtils();
        return osutils.getEnvironmentValue(envVarName);
    }

    public static boolean executeCommand(String[] command)
    {
        // Runs with the inherited environment and shows the command in the log.
        return executeCommand(command, null);
    }

    public static boolean executeCommand(String[] command, String[] envar)
    {
        // Shows the command in the log and writes nothing to stdin.
        return executeCommand(command, envar, true);
    }

    public static boolean executeCommand(String[] command, String[] envar, boolean showCommand)
    {
        // No stdin lines; failures are logged at WARNING.
        return executeCommand(command, envar, null, showCommand);
    }

    public static boolean executeCommand(String[] command, String[] envar, String[] extraEnv, boolean showCommand)
    {
        // Failures are logged at WARNING.
        return executeCommand(command, envar, extraEnv, showCommand, true);
    }

    /**
     * Runs the command locally and returns true only if it exits with 0. A non-null envar is
     * merged over the inherited environment and sorted; null leaves the child with this process's
     * environment. extraEnv lines are written to stdin. A start or I/O error, a non-zero exit or
     * an interruption all end in false.
     */
    public static boolean executeCommand(String[] command, String[] envar, String[] extraEnv, boolean showCommand, boolean logError)
    {
        String commandStr = command[0];
        Process      proc           = null;

        int                 exitValue    = 1;

        StringWriter inWriter = new StringWriter();
        StringWriter errWriter = new StringWriter();
        StringBuffer startMessage   = null;

        String[] aEnvp = null;

        if (envar != null)
            aEnvp = getSortedEnvArray(getEnvArray(envar));

        startMessage = new StringBuffer();
        // With showCommand false the log shows a generic resource word instead of the arguments,
        // so the arguments never reach the log.
        if(showCommand == true)
        {
            for ( int y = 0; y < command.length; y += 1 )
                startMessage = startMessage.append( command[ y ] + " " );
        }
        else
            startMessage.append(ResourceBundleManager.getString("COMMAND"));

        m_logger.log( Level.CONFIG,
                      ResourceBundleManager.getString("START_COMMAND",
                      new String[] {startMessage.toString()}) );

        Runtime rt = Runtime.getRuntime();

        try
        {
            if(aEnvp == null)
                proc = rt.exec(command);
            else
                proc = rt.exec(command, aEnvp);

            if( proc != null )
            {
                // Write the extra input lines to the process' stdin
        	    BufferedWriter stdIn = new BufferedWriter(new OutputStreamWriter(proc.getOutputStream()));

                // Null entries are skipped and each value ends with a line separator.
                if( extraEnv != null )
                {
                    for( int i=0; i < extraEnv.length; i++)
                    {
                        if( extraEnv[i] != null )
                        {
                            stdIn.write(extraEnv[i]);
                            stdIn.newLine();
                        }
                    }
                }

                // Closing stdin lets a child that reads its input see end-of-file after these
                // lines.
                stdIn.close();


                // Start the stdout pipe thread
                StreamPipeThread outStream =
                    new StreamPipeThread( new InputStreamReader(proc.getInputStream()),
                                          inWriter );
                // Stdout and stderr are drained on separate threads while waitFor blocks, so a
                // child filling one pipe buffer is not left stuck.
                outStream.start();

                // Start the stderr pipe thread
                StreamPipeThread errStream =
                new StreamPipeThread( new InputStreamReader(proc.getErrorStream()),
                                      errWriter );
                errStream.start();

                // wait for the process to end
                exitValue = proc.waitFor();

                try
                {
                    // Joining ensures all output has been captured before the writers are read in
                    // the finally block.
                    outStream.join();
                    errStream.join();
                }
                catch( InterruptedException ie )
                {
                }

                try
                {
                    inWriter.close();
                    errWriter.close();
                }
                catch( Exception e )
                {
                }

        	    m_logger.log(Level.CONFIG, "Exit value of " + exitValue);


                if( exitValue == 0 )
				{
                    m_logger.log(Level.CONFIG,
                                 ResourceBundleManager.getString("COMMAND_COMPLETE",
                                 new String[] {startMessage.toString()}));
                    return true;
                }
            }
        }
        catch(Exception e)
        {
            m_logger.log(Level.WARNING,e.getMessage());
            m_logger.log(Level.CONFIG,"Stack trace: ", e);
        }
        finally
        {
            // Captured stdout and stderr are logged at CONFIG whether or not the command
            // succeeded, then the process is destroyed.
            if (proc != null)
            {
                String out = inWriter.toString();
                String err = errWriter.toString();

                if(out != null && !out.equals(""))
                    m_logger.log(Level.CONFIG,out);

                if(err != null && !err.equals(""))
                    m_logger.log(Level.CONFIG,err);

                proc.destroy();
            }
        }
        // Reached only on failure; logError chooses WARNING or CONFIG for the message.
        if( logError == true )
            m_logger.log(Level.WARNING,
                         ResourceBundleManager.getString("ERROR_RUNNING",
                                                         new String[] {startMessage.toString()}));
        else
            m_logger.log(Level.CONFIG,
                         ResourceBundleManager.getString("ERROR_RUNNING",
                         new String[] {startMessage.toString()}));
        return false;
    }

    /**
     * Same steps as executeCommand, but returns the status reported by waitFor instead of a
     * boolean.
     */
    public static int executeCommandExitValue(String[] command, String[] envar, String[] extraEnv, boolean showCommand, boolean logError)
    {
        String commandStr = command[0];
        Process      proc           = null;

        StringWriter inWriter = new StringWriter();
        StringWriter errWriter = new StringWriter();
        StringBuffer startMessage   = null;

        String[] aEnvp = null;
        int                 exitValue    = 0;

        if (envar != null)
            aEnvp = getSortedEnvArray(getEnvArray(envar));

        startMessage = new StringBuffer();
        if(showCommand == true)
        {
            for ( int y = 0; y < command.length; y += 1 )
                startMessage = startMessage.append( command[ y ] + " " );
        }
        else
            startMessage.append(ResourceBundleManager.getString("COMMAND"));

        m_logger.log( Level.CONFIG,
                      ResourceBundleManager.getString("START_COMMAND",
                      new String[] {startMessage.toString()}) );

        Runtime rt = Runtime.getRuntime();

        try
        {
            if(aEnvp == null)
                proc = rt.exec(command);
            else
                proc = rt.exec(command, aEnvp);

            if( proc != null )
            {
                // Write the extra input lines to the process' stdin
                BufferedWriter stdIn = new BufferedWriter(new OutputStreamWriter(proc.getOutputStream()));

                if( extraEnv != null )
                {
                    for( int i=0; i < extraEnv.length; i++)
                    {
                         if( extraEnv[i] != null )
                        {
                            stdIn.write(extraEnv[i]);
                            stdIn.newLine();
                        }
                    }
                 }

                stdIn.close();


                // Start the stdout pipe thread
                StreamPipeThread outStream =
                    new StreamPipeThread( new InputStreamReader(proc.getInputStream()),
                                          inWriter );
                outStream.start();

                // Start the stderr pipe thread
                StreamPipeThread errStream =
                new StreamPipeThread( new InputStreamReader(proc.getErrorStream()),
                                      errWriter );
                errStream.start();

                // wait for the process to end
                exitValue = proc.waitFor();

                try
                {
                    outStream.join();
                    errStream.join();
                }
                catch( InterruptedException ie )
                {
                }

                try
                {
                    inWriter.close();
                    errWriter.close();
                }
                catch( Exception e )
                {
                }

                m_logger.log(Level.CONFIG, "Exit value of " + exitValue);
             }
        }
        catch(Exception e)
        {
            m_logger.log(Level.WARNING,e.getMessage());
            m_logger.log(Level.CONFIG,"Stack trace: ", e);
            return exitValue;
        }
        finally
        {
            if (proc != null)
            {
                String out = inWriter.toString();
                String err = errWriter.toString();

                if(out != null && !out.equals(""))
                    m_logger.log(Level.CONFIG,out);

                if(err != null && !err.equals(""))
                    m_logger.log(Level.CONFIG,err);

                proc.destroy();
            }
        }

        return exitValue;
    }

    public static boolean createStartMenuShortcut(String shortcutName,
                                                  String url,
                                                  String Oh)
    {
        boolean success = true;
        // Shortcuts exist only on Windows; elsewhere the call succeeds without doing anything.
        if( !onWindows)
            return success;

        String shortcutLoc = getOracleHomeShortcutLocation(Oh);
        if(shortcutLoc == null || shortcutLoc.length() == 0)
            return false;

        // The file goes into the home's program group folder; false when that folder cannot be
        // determined.
        return createShortcutFile(shortcutLoc + File.separator + shortcutName, url, Oh);
    }

    public static boolean removeStartMenuShortcut(String shortcutName, String Oh)
    {
        // Non-Windows returns true without doing anything.
        if( !onWindows )
            return true;

        String shortcutLoc = getOracleHomeShortcutLocation(Oh);
        if(shortcutLoc == null || shortcutLoc.length() == 0)
            return false;

        File fName = new File(getOracleHomeShortcutLocation(Oh)+ File.separator +
                              shortcutName + ".url");

        // The delete result is ignored, so true is returned once the folder is known, whether or
        // not a file was removed.
        fName.delete();
        return true;
    }

    /**
     * Writes an Internet shortcut named fname plus ".url" with "[InternetShortcut]" and "URL=..."
     * lines, adding IconIndex=0 and IconFile lines only when the icon file exists in the home.
     * FileWriter replaces any existing file. Any write error returns false.
     */
    public static boolean createShortcutFile(String fname, String url, String Oh)
    {
        boolean bRet = true;
        // add the .url extension
        fname += ".url";
        String icoPath = Oh + File.separator + IEMCAConstants.DBCONTROL_ICON_FILE;
        BufferedWriter bWriter = null;
        try
        {
            bWriter = new BufferedWriter(new FileWriter(fname));
            String temp = "[InternetShortcut]";
            bWriter.write(temp,0,temp.length());
            bWriter.newLine();
            temp = "URL=" + url;
            bWriter.write(temp,0,temp.length());
            bWriter.newLine();

            if (new File(icoPath).isFile()) {
                temp = "IconIndex=0";
                bWriter.write(temp,0,temp.length());
                bWriter.newLine();
                temp = "IconFile=" + icoPath;
                bWriter.write(temp,0,temp.length());
                bWriter.newLine();
            }
        }
        catch(Exception e)
        {
            m_logger.log(Level.CONFIG,"Failed to create shortcut file.");
            m_logger.log(Level.CONFIG, "Stack Trace: ", e);
            bRet = false;
        }
        finally
        {
            try
            {
                bWriter.close();
            }
            catch(Exception en)
            {
            }
        }

        return bRet;
    }

    public static String getRegKeyValue( String key, String baseKey, String query )
    {
        String retVal = null;
        // Registry reads happen only on Windows; elsewhere, or on a native error, null is
        // returned.
        if(onWindows)
        {
            try
            {
                retVal = OiixRegistryOps.RegGetValue(key, baseKey, query);
            }
            catch(OiilNativeException onue)
            {
                m_logger.log(Level.CONFIG, "Failed to get registry value for" + baseKey);
            }
        }
        return retVal;
    }

    /**
     * Joins the all-users Programs folder, read as "Common Programs" under Shell Folders, with the
     * home's ORACLE_GROUP_NAME registry value, so folder P and group G give P\G. A missing home
     * key, folder or group returns null.
     */
    public static String getOracleHomeShortcutLocation(String Oh)
    {
        if(!onWindows)
            return null;

        String oracleKey = ((OsUtilsWindows) OsUtilsBase.getOsUtils()).getOracleHomeKey(Oh);
        if(oracleKey == null || oracleKey.length() == 0)
        {
            m_logger.log(Level.CONFIG, "Unable to get the oracle key");
            return null;
        }

        m_logger.log(Level.CONFIG, "oracleKey: " + oracleKey);

        String baseKey = "Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders";
        String query   = "Common Programs";
        String programMenuLoc = getRegKeyValue("HKEY_LOCAL_MACHINE", baseKey, query);

        if(programMenuLoc == null || programMenuLoc.length() == 0)
        {
            m_logger.log(Level.CONFIG, "Unable to get the Program Menu location.");
            return null;
        }
        m_logger.log(Level.CONFIG, "programMenuLoc: " + programMenuLoc);

        String oracleGroupName = getRegKeyValue("HKEY_LOCAL_MACHINE", oracleKey, "ORACLE_GROUP_NAME");
        if(oracleGroupName == null || oracleGroupName.length() == 0)
        {
            m_logger.log(Level.CONFIG, "Unable to get the oracle group name");
            return null;
        }

        m_logger.log(Level.CONFIG, "oracleGroupName: " + oracleGroupName);

        return programMenuLoc + File.separator + oracleGroupName;
    }

    /**
     * Packs env and command into one shell line. Unix gives {"/bin/sh","-c", line} with env
     * entries before the command, so command {"emctl","status"} and env {"A=1"} give " A=1 emctl
     * status". Windows gives {"CMD","/C", line} with each entry as SET "A=1" && and the whole line
     * quoted. A null or empty command returns null.
     */
    public static String[] getCommandArray(String[] command, String[] env)
    {
        if(command == null || command.length == 0)
            return null;

        ArrayList list = new ArrayList();
        if(onWindows)
        {
            list.add("CMD");
            list.add("/C");
        }
        else
        {
            list.add("/bin/sh");
            list.add("-c");
        }
        String commandStr = "";
        if(onWindows)
            commandStr = commandStr + '"';
        if(env != null && env.length > 0)
        {
            for(int i=0;i < env.length; i++)
            {
                commandStr = commandStr + " ";
                if(onWindows)
                    commandStr = commandStr + "SET \"" + env[i] + "\" &&";
                else
                    commandStr = commandStr + env[i];
            }
        }

        for(int i=0; i < command.length; i++)
        {
            commandStr = commandStr + " " + command[i];
        }
        if(onWindows)
            commandStr =  commandStr + '"';

        list.add(commandStr);

        m_logger.log(Level.CONFIG, "New Command line: " + list.toString());
        String[] array = new String[list.size()];
        list.toArray(array);
        return array;
    }

    /**
     * Normalises an environment array: null returns null, null or '='-less entries are dropped
     * with a log line, keys are upper-cased on Windows, and entries come out ordered by key.
     * {"b=2","A=1"} gives {"A=1","b=2"} elsewhere and {"A=1","B=2"} on Windows.
     */
    static String[] getSortedEnvArray(String[] envp)
    {
        if(envp == null)
        {
            m_logger.log(Level.CONFIG, "Env array is null");
            return null;
        }

        ArrayList envList = new ArrayList();
        Properties props = new Properties();

        ArrayList keyList = new ArrayList();

        for(int i=0; i < envp.length; i++)
        {
            if(envp[i] == null)
            {
                m_logger.log(Level.CONFIG, "Invalid env variable: " + envp[i]);
                continue;
            }

            // Splitting at the first '=' lets values contain '=': "A=x=y" gives key A and value
            // "x=y".
            int index =  envp[i].indexOf("=");
            if(index == -1)
                m_logger.log(Level.CONFIG, "Invalid env variable: " + envp[i]);
            else
            {
                String key = envp[i].substring(0, index);
                if(onWindows)
                    key = key.toUpperCase();
                String value = envp[i].substring(index+1, envp[i].length());
                props.setProperty(key, value == null ? "" : value);
                keyList.add(key);
           }
        }

        String[] keyArr = new String[keyList.size()];
        keyList.toArray(keyArr);
        Arrays.sort(keyArr);

        for(int i=0;i< keyArr.length; i++)
        {
            envList.add(keyArr[i] + "=" + props.getProperty(keyArr[i]));
        }

        m_logger.log(Level.CONFIG, "New Env List: " + envList.toString());
        String[] newEnv = new String[envList.size()];
        envList.toArray(newEnv);
        return newEnv;
    }


    /**
     * Reports whether the home's emca properties file has a non-empty IN_VIEW value; any non-empty
     * value counts as true. An empty home falls back to the ORACLE_HOME system property. Results
     * are cached per home, but a missing or unreadable file returns false before caching, so later
     * calls read it again.
     */
    public static boolean isInView(String oracleHome)
    {
        if(oracleHome == null || oracleHome.length() == 0)
        {
            oracleHome = System.getProperty("ORACLE_HOME");
            if(oracleHome == null || oracleHome.length() == 0)
            {
                m_logger.log(Level.CONFIG, "OracleHome not set");
                return false;
            }
        }

        // A cached entry for this home answers without touching the file.
        if(s_inViewMap.containsKey(oracleHome))
        {
            Object retObj = s_inViewMap.get(oracleHome);
            if(retObj instanceof Boolean)
                return ((Boolean) retObj).booleanValue();
        }

        String propsFile = oracleHome + File.separator + IEMCAConstants.EMCA_PROPS;
        File file = new File(propsFile);
        if(!file.isFile())
        {
            m_logger.log(Level.CONFIG, propsFile + " file not present");
            return false;
        }

        Properties props = FileUtil.getProperties(propsFile, false);
        if(props == null)
        {
            m_logger.log(Level.CONFIG, "Unable to read file: " + propsFile);
            return false;
        }

        String inView = props.getProperty("IN_VIEW");

        boolean retVal = true;
        if(inView == null || inView.length() == 0)
        {
            m_logger.log(Level.CONFIG, "IN_VIEW marker not instantiated in " + propsFile);
            retVal = false;
        }
        else
        {
            m_logger.log(Level.CONFIG, "Value of IN_VIEW in " + propsFile + " is " + inView);
            retVal = true;
        }
        s_inViewMap.put(oracleHome, Boolean.valueOf(retVal));
        return retVal;
    }

    /**
     * Returns PATH from the OS utilities. On Windows with a non-empty home, home plus
     * JRE_SERVER_PATH is put in front with the path separator, so home H and PATH P give
     * H\JRE_SERVER_PATH;P; other platforms ignore the home.
     */
    public static String getPath(String oracleHome)
    {
        String path = getEnvVar("PATH");

        if(onWindows)
        {
            if(oracleHome != null && oracleHome.length() != 0)
                path = oracleHome + File.separator + IEMCAConstants.JRE_SERVER_PATH + File.pathSeparator + path;
         }

        return path;
    }

    /**
     * Starts from a clone of the cached inherited environment and applies each "key=value" entry
     * over it, with keys upper-cased on Windows, so caller entries replace inherited ones:
     * inherited PATH=/bin plus entry PATH=/x gives PATH=/x. Nulls and entries without '=' are
     * ignored. Output follows Properties enumeration order, so callers sort it with
     * getSortedEnvArray.
     */
    public static String[] getEnvArray(String[] envs)
    {
        Properties props = null;
        props = (Properties)getEnvProps().clone();

        if(envs != null)
        {
            for(int i=0; i < envs.length; i++)
            {
                if(envs[i] == null)
                    continue;
                int index = envs[i].indexOf("=");
                if(index != -1)
                {
                    String key = envs[i].substring(0, index);
                    String value = envs[i].substring(index+1, envs[i].length());

                    if(onWindows)
                        key = key.toUpperCase();
                    props.setProperty(key, value);
                }
            }
        }

        String[] array = new String[props.size()];
        Enumeration en  = props.propertyNames();
        int index = 0;
        while(en.hasMoreElements())
        {
            String key = (String) en.nextElement();
            String value = props.getProperty(key);
            String str = key + "=" + value;
            array[index++] = str;
        }

        return array;
    }

    /**
     * Captures this process's environment by running env, or CMD /C SET on Windows, and splitting
     * each output line at its first '='; lines without '=' are skipped. The result stays in
     * s_envProps and is returned by every later call without running the command again.
     */
    public static Properties getEnvProps()
    {
        if(s_envProps != null)
        {
            m_logger.log(Level.CONFIG, "Returning env array from cache");
            return s_envProps;
        }

        s_envProps = new Properties();

        String[] command = null;
        if(onWindows)
            command = new String[]{"CMD", "/C", "SET"};
        else
            command = new String[]{"env"};

        Runtime rt = Runtime.getRuntime();

        StringWriter inWriter = new StringWriter();
        StringWriter errWriter = new StringWriter();


        Process      proc           = null;
        try
        {
            proc = rt.exec(command);
            if( proc != null )
            {
                // Nothing is written to stdin
                proc.getOutputStream().close();

                // Start the stdout pipe thread
                StreamPipeThread outStream =
                    new StreamPipeThread( new InputStreamReader(proc.getInputStream()),
                                          inWriter );
                outStream.start();

                // Start the stderr pipe thread
                StreamPipeThread errStream =
                new StreamPipeThread( new InputStreamReader(proc.getErrorStream()),
                                      errWriter );
                errStream.start();

                // wait for the process to end
                proc.waitFor();

                try
                {
                    outStream.join();
                    errStream.join();
                }
                catch( InterruptedException ie )
                {
                }

                try
                {
                    inWriter.close();
                    errWriter.close();
                }
                catch( Exception e )
                {
                }
            }
        }
        catch(IOException ioe)
        {
            // On a start failure or interruption the still-empty set is returned as it is.
            return s_envProps;
        }
        catch(InterruptedException ie)
        {
            return s_envProps;
        }
        finally
        {
            if(proc != null)
                proc.destroy();
        }
        try
        {
            if(inWriter != null)
            {
                String s = inWriter.toString();
                BufferedReader bReader = new BufferedReader(new StringReader(s));
                String line = null;
                while((line = bReader.readLine()) != null)
                {
                    int index =  line.indexOf("=");
                    if(index != -1)
                    {
                        String key = line.substring(0, index);
                        String value= line.substring(index+1, line.length());
                        if(onWindows)
                            key = key.toUpperCase();
                        s_envProps.setProperty(key, value);
                    }
                }
            }
        }
        catch(IOException ioe)
        {
            m_logger.log(Level.CONFIG, "Error parsing o/p for env retreival.", ioe);
        }
        return s_envProps;
    }

    /*
     * Adds "name=value" for the given environment variable to the list when
     * it has a non-empty value; a new list is created if none is given.
     */
    static List addEnvVarToList( List envpList,
                                  String        envName )
    {
        if (envpList == null)
        {
            envpList = new ArrayList();
        }

        // The value is read through the OS utilities via getEnvVar, so null or empty values are
        // logged and not added.
        String envVal = getEnvVar(envName);

        if (envVal != null && !envVal.equals(""))
            envpList.add(envName + "=" + envVal);
        else
        {
            m_logger.log(Level.CONFIG,
                              "Value for env var '" + envName + "' is '" + envVal +
                                "', discarding the same");
        }
        return envpList;
    }
}
