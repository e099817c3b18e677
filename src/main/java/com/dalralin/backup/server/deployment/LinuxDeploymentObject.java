/*
 * Deploys backup agent packages to a Linux host over one SSH session, which the constructor opens
 * and every later step reuses. After construction, initialize decides whether commands need a sudo
 * prefix, detects the architecture and package format, picks the matching package list and chooses
 * a remote folder with enough free disk space. transferBinary, transferKey, executeBinary and
 * cleanup then copy, install and delete files, all using the same uuid-prefixed remote names. Each
 * remote command string comes from getFormatedCommand, and every path is wrapped by
 * quoteShellArgument. close runs cleanup and then disconnects the session.
 */
package com.dalralin.backup.server.deployment;

import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.UserInfo;
import com.dalralin.backup.server.deployment.linux.GetSystemInfo;
import com.dalralin.backup.server.deployment.linux.SCPFileTransfer;
import com.dalralin.backup.server.deployment.linux.SSHExecuteCommand;
import com.dalralin.backup.server.om.task.TaskSignal;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;

public class LinuxDeploymentObject extends DeploymentObject {

    /****
     * File Data for Linux Installations.
     ****/
    public enum Architecture { X64, X86, UNKNOWN }
    /**
     * UNKNOWN is the starting value in SystemInfo; initialize refuses to continue while either
     * field is still UNKNOWN or null.
     */
    public enum DistroType { DEB, RPM, UNKNOWN }
    public final static String SSH_ENCODING_NAME = "UTF8";
    public final static Charset SSH_ENCODING = Charset.forName(SSH_ENCODING_NAME);
    /**
     * Each list is sent, installed and deleted in this order, and all four lists have the same
     * order of roles. Arrays.asList gives a fixed size list, so once one is chosen as
     * selectedFiles nothing can be added to it.
     */
    public final static List<String> X86_RPM_FILES = Arrays.asList("serverbackup-agent-i386.rpm",
							    	   "serverbackup-enterprise-agent-i386.rpm",
							    	   "serverbackup-async-agent-i386.rpm",
							    	   "serverbackup-setup-i386.rpm",
							    	   "dalralin-getmodule-i386.rpm");
    public final static List<String> X64_RPM_FILES = Arrays.asList("serverbackup-agent-x86_64.rpm",
							    	   "serverbackup-enterprise-agent-x86_64.rpm",
							    	   "serverbackup-async-agent-x86_64.rpm",
							    	   "serverbackup-setup-x86_64.rpm",
							    	   "dalralin-getmodule-x86_64.rpm");    
    public final static List<String> X64_DEB_FILES = Arrays.asList("serverbackup-agent-amd64.deb",
							    	   "serverbackup-enterprise-agent-amd64.deb",
							    	   "serverbackup-async-agent-amd64.deb",
							    	   "serverbackup-setup-amd64.deb",
							    	   "dalralin-getmodule-amd64.deb");    
    public final static List<String> X86_DEB_FILES = Arrays.asList("serverbackup-agent-i386.deb",
							    	   "serverbackup-enterprise-agent-i386.deb",
							    	   "serverbackup-async-agent-i386.deb",
							    	   "serverbackup-setup-i386.deb",
							    	   "dalralin-getmodule-i386.deb");
    /**
     * transferKey moves the copied public key into this folder, so the trailing slash keeps the
     * key's own file name.
     */
    public static final String LINUX_AGENT_SERVER_ALLOW_DIR_PATH = "/usr/sbin/dalralin/conf/server.allow/";
    /**
     * getModule searches for this text in stdout, because the module installer may report failure
     * only in its output.
     */
    private final String LINUX_ERROR_STATEMENT_1 = "kernel module installer failed";
    /**
     * Used in milliseconds as the SSH connect timeout.
     */
    public static final int TIME_OUT = 30000; //30 seconds in milliseconds.
    public static final int DEFAULT_CONNECTION_PORT = 22;
    public static final String DEFAULT_TEMP_DIRECTORY = "/tmp/";
    /**
     * With replaceFirst and DOTALL, the lazy match removes everything up to and including the
     * first newline, which is the df header line.
     */
    public static final String REGEX_TO_REMOVE_FROM_GET_FREE_SPACE = "(?s).+?(\n)";
    /**
     * The greedy prefix makes the match take the last run of three whitespace separated numbers.
     * For '/dev/sda1 1000 400 600 40% /' the groups are 400, 600 and 40, so group 2 is 600, the
     * available column.
     */
    public static final String REGEX_TO_GREP_FROM_GET_FREE_SPACE = "^.+\\s+(\\d+)\\s+(\\d+)\\s+(\\d+).*";
    public static final String REGEX_TO_REMOVE_WARNINGS_FROM_GET_USER_ID = "(^\\w.*)(\\s+)";
    /**
     * Both patterns remove a progress segment from the word through the last carriage return on
     * that line, because '.' does not cross a newline here.
     */
    public static final String REGEX_TO_SANATIZE_STRING_REMOVE_BUILDING = "\\b(Building)\\b(\\s+).*(\r)";
    public static final String REGEX_TO_SANATIZE_STRING_REMOVE_WAITING = "\\b(Waiting)\\b(\\s+).*(\r)";
    public static final Pattern PATTERN_TO_GREP_FROM_GET_FREE_SPACE = Pattern.compile(REGEX_TO_GREP_FROM_GET_FREE_SPACE);
    public static enum LinuxCommand {
	    	DELETE_FILE("rm -f "),
	    	DPKG_INSTALL("dpkg -i "),
	    	RPM_INSTALL("rpm -Uvh --replacepkgs "),
	    	CHECK_SPACE("df -P "),
	    	GET_MODULE("serverbackup-setup --get-module"),
	    	GET_ARCH("uname -m "),
	    	CHECK_FOR_RPM_DISTRO("rpm --help "),
	    	CHECK_FOR_DEB_DISTRO("dpkg --help "),
	    	CURRENT_WORKING_DIRECTORY("pwd "),
	    	RESTART_AGENT("/etc/init.d/cdp-agent restart"),
	    	GET_USER_ID("id -u "),
	    	/**
	    	 * -S makes sudo read the password from standard input, and -p '' gives it an empty
	    	 * prompt so the prompt does not appear in captured output.
	    	 */
	    	SUDO("sudo -S -p '' "),
	    	MOVE("mv "),
	    	AGENT_STATUS("/etc/init.d/cdp-agent status");
	    	
	    	private final String command;
	    	LinuxCommand(String command) {
	    		this.command = command;
	    	}
	    	public String getCommand() {
	    		return this.command;
	    	}
    }
    /**** End class Initializations ***********/
    //Data which is to be specified by the user.
    protected String strictHostKeyChecking = "no";
    protected int portNumber = DEFAULT_CONNECTION_PORT;
    /**
     * Connected in the constructor and shared by every remote command and transfer, so the object
     * is unusable if construction fails.
     */
    protected Session session;
    /**
     * Set by initialize. Until then getFormatedCommand adds the sudo prefix, so initialize must
     * run before any other remote step.
     */
    protected boolean usingSudo = true;
    /*** End user data for the connection. *****/
    
    // Base class initializations and setup
    protected static final Logger logger = LoggerFactory.getLogger(LinuxDeploymentObject.class);
    /**** End Intance variables ****/

    /************ Internal Classes ***********/
    //Contains all the connection information needed by the JSch library.
    public static class ConnectionInfo implements UserInfo {
		private String password;
		/**
		 * Only stored and returned here; the sudo prefix itself is decided by the outer usingSudo
		 * field.
		 */
		private boolean useSudo = true;
		public void setPassword(String password) {
			this.password = password;
		}
		public void setUseSudo(boolean useSudo) {
			this.useSudo = useSudo;
		}
		public boolean getUseSudo() {
			return this.useSudo;
		}
		public String getPassphrase() {
			return null;
		}
		public String getPassword() {
			return password;
		}
		/**
		 * Every prompt returns false, so JSch never gets an interactive answer and host key
		 * questions are declined.
		 */
		public boolean promptPassphrase(String message) {
			return false;
		}
		public boolean promptPassword(String message) {
			return false;
		}
		public boolean promptYesNo(String message) {
			return false;
		}
		public void showMessage(String message) {
		  return;
		}
	}
    
    //holds system information arch, distro, etc.
    public static class SystemInfo {
    	/**
    	 * Both start as UNKNOWN, so a detector that sets nothing makes initialize fail with the
    	 * architecture error.
    	 */
    	protected Architecture arch = Architecture.UNKNOWN;
    	protected DistroType distro = DistroType.UNKNOWN;
    	
    	public Architecture getArch() {
    		return arch;
    	}
    	public void setArch(Architecture arch) {
    		this.arch = arch;
    	}
    	public DistroType getDistro() {
    		return distro;
    	}
    	public void setDistro(DistroType distro) {
    		this.distro = distro;
    	}
    	
    }
    
    /*********** End Internal Classes ********/
    private void initilizeSession() throws JSchException  {
    	// Builds and connects the session from the inherited ip, username and password and the
    	// current portNumber, so subclass fields must be set before this call.
    	JSch jsch = new JSch();
		session = jsch.getSession(username, ip, portNumber);
		session.setPassword(password);
		Properties config = new Properties();
		// Properties rejects null values, so strictHostKeyChecking must not be null. The default
		// "no" accepts any host key.
		config.put("StrictHostKeyChecking", strictHostKeyChecking);
		session.setConfig(config);	
		// Blocks for up to TIME_OUT milliseconds and throws JSchException on failure, which the
		// constructors wrap as a DeploymentException.
		session.connect(TIME_OUT);
    }
    public LinuxDeploymentObject(String ip, String username, String password) throws DeploymentException {
    	super(ip, username, password);
    	try {
    		initilizeSession();
    	}catch(JSchException e) {
    		throw new DeploymentException(e, "Messages.Error.session-not-initialized");
    	}
    }
    /**
     * A null portNumber keeps port 22. strictHostKeyChecking replaces the default even when given,
     * so callers pass "yes" or "no" explicitly.
     */
    public LinuxDeploymentObject(	String ip,
									String username, 
									String password,
									TaskSignal taskSignal,
									Integer portNumber,
									String strictHostKeyChecking) throws DeploymentException {
    	super(ip,
    			username,
    			password,
    			taskSignal);
    	if(portNumber != null) {
    		this.portNumber = portNumber;
    	}
    	this.strictHostKeyChecking = strictHostKeyChecking;
    	try {
    		initilizeSession();
    	}catch(JSchException e) {
    		throw new DeploymentException(e, "Messages.Error.session-not-initialized");
    	}
    }
    //System Information to be set by GetSystemInfo.
    protected SystemInfo systemInfo = new SystemInfo();
    //The files that are to be sent (sent in the order they appear on the list).
    protected List<String> selectedFiles = new ArrayList<String>();
    @Override
    public void initialize(String baseDestinationFilePath) throws  DeploymentException, InterruptedException {
		// The base class receives /tmp/ when no path is given, but the local parameter keeps the
		// caller's value and decides the branch below.
		super.initialize((baseDestinationFilePath) != null && !baseDestinationFilePath.isEmpty() ? baseDestinationFilePath : DEFAULT_TEMP_DIRECTORY);
		//check whether sudo is needed for this login.
		usingSudo = this.isSudoRquired();
		//Session inititalized now we can initialize the user info.
		com.dalralin.backup.server.deployment.LinuxDeploymentObject.ConnectionInfo ui = new com.dalralin.backup.server.deployment.LinuxDeploymentObject.ConnectionInfo();
		// Runs after isSudoRquired, which therefore runs its id check on a session without any
		// UserInfo attached.
		ui.setPassword(password);
		ui.setUseSudo(usingSudo);
		session.setUserInfo(ui);
		//Get the system info.
		GetSystemInfo gsiTask = new GetSystemInfo(this.ip, 
												  this.username,
												  session);
		// Both fields are checked for null and UNKNOWN before use, because the switch in
		// selectFilesToTransfer would throw on a null enum.
		systemInfo = gsiTask.getInfo();
		if(systemInfo.getArch() != null && !Architecture.UNKNOWN.equals(systemInfo.getArch())) {
    		if(systemInfo.getDistro() != null && !DistroType.UNKNOWN.equals(systemInfo.getDistro())) {
				selectFilesToTransfer(systemInfo);
				// Required space is the sum of local package sizes in bytes, which matches the
				// bytes that getFreeSpace returns.
				long requiredSpace = calculateSpaceRequired(this.selectedFiles);
				long freeSpace = 0;
				// A caller's explicit folder is never replaced. -1 means df failed on it, and not
				// enough space is an error rather than a fallback.
				if(baseDestinationFilePath != null && !baseDestinationFilePath.isEmpty()) {
		    		freeSpace = getFreeSpace(baseDestinationFilePath);
		    		if(freeSpace == -1) {
		    			throw new DeploymentException("Errors.path-not-found", baseDestinationFilePath);
		    		}
		    		if(requiredSpace > freeSpace) {
						throw new DeploymentException("Errors.Main.not-enough-usable-space-in-folder-on-host", baseDestinationFilePath, ip);
		    		}
		    		this.baseDestinationFilePath = baseDestinationFilePath;
		    	} else {
					// The default folder may report -1, and any required size (at least 0) is
					// greater than that, so a df failure also leads to the pwd fallback.
					freeSpace = getFreeSpace(this.baseDestinationFilePath);
					if(requiredSpace > freeSpace) {
						// Example: needing 5000000 bytes while /tmp/ reports 614400 runs pwd, and
						// the login folder it prints is checked the same way before it is used.
						SSHExecuteCommand wdFinder = new SSHExecuteCommand(getFormatedCommand(LinuxCommand.CURRENT_WORKING_DIRECTORY), session);
						wdFinder.executeCommand();
						freeSpace = getFreeSpace(wdFinder.getStdOut());
						if(freeSpace == -1) {
			    			throw new DeploymentException("Errors.path-not-found", this.baseDestinationFilePath);
			    		}
			    		if(requiredSpace > freeSpace) {
							throw new DeploymentException("Errors.Main.not-enough-usable-space-in-folder-on-host", wdFinder.getStdOut(), ip);
			    		}
						this.baseDestinationFilePath = wdFinder.getStdOut();
					}    				  	 
		    	}
				// pwd output ends with a newline, so trimming and then adding a slash turns
				// "/home/u\n" into "/home/u/", ready for file names to be appended.
				this.baseDestinationFilePath = this.baseDestinationFilePath.trim(); //remove any surrounding whitespace.
				if(!this.baseDestinationFilePath.endsWith("/")){
	    			this.baseDestinationFilePath += "/";
	    		}
    		} else {
    			//distro type failed to be set...
    			throw new DeploymentException("Messages.UI.failed-to-detect-distribution-type", ip);
    		}
    	} else {
    		//architecture type failed to be set.
    		throw new DeploymentException("Messages.UI.failed-to-detect-architecture-type", ip);
    	}
    }
    /************** DeploymentObject Implementation ************/ 
    @Override
    public void transferBinary() throws DeploymentException, InterruptedException {
    	SCPFileTransfer ftTask = null;
    	// Interrupts are checked between files, so a file that has started copying finishes before
    	// the InterruptedException.
    	for(String file : selectedFiles) {
    		this.checkInterrupt(); //check if interrupt has been signaled.
    		// The remote name is base folder + deploymentUuid + "-" + file. executeBinary and
    		// cleanup build the same name, so all three must change together.
    		ftTask = new SCPFileTransfer(DeploymentObject.BASE_AGENT_FILE_PATH + file,  //source
    									baseDestinationFilePath + deploymentUuid + "-" + file,
    									session); 
    		ftTask.executeCommand();
    	}
    }
    
    @Override
    public void transferKey() throws  DeploymentException, InterruptedException {
    	// The key is first copied into the writable base folder, then moved with a possibly
    	// sudo-prefixed mv, because the server.allow folder may need root.
    	String destFileName = this.baseDestinationFilePath + this.deploymentKey;
    	SCPFileTransfer ftTask = new SCPFileTransfer(PUBLIC_KEY_PATH,  //source
    												destFileName,
    												session); 
    	ftTask.executeCommand();
    	StringBuilder command = new StringBuilder();
    	command.append(getFormatedCommand(LinuxCommand.MOVE));
    	command.append(quoteShellArgument(destFileName));
    	command.append(" ");
    	command.append(LINUX_AGENT_SERVER_ALLOW_DIR_PATH);
    	SSHExecuteCommand exc = new SSHExecuteCommand(command.toString(), session);
    	exc.executeCommand();
    	if(exc.getExitStatus() != 0) {
    		//move job failed.
    		DeploymentException ex = new DeploymentException("Errors.Deployment.failed-to-transfer-binary-x-to-y", destFileName, LINUX_AGENT_SERVER_ALLOW_DIR_PATH);
			ex.setExitStatus(exc.getExitStatus());
			// Many tools write errors to stdout, so stdout is reported as the error text when
			// stderr is empty.
			ex.setStdErr((exc.getStdError().isEmpty()) ? exc.getStdOut() : exc.getStdError());
			ex.setStdOut(exc.getStdOut());
    		throw ex;
    	}
    }
    //return true for success.
    @Override
    public boolean executeBinary() throws  DeploymentException, InterruptedException {
    	String command = "";
    	// Every package goes to one dpkg or rpm call, e.g. "sudo -S -p '' dpkg -i '/tmp/u-a.deb'
    	// '/tmp/u-b.deb' ". A distro other than DEB or RPM leaves the command without an
    	// installer.
    	if(DistroType.DEB.equals(systemInfo.getDistro())) {
    		command = getFormatedCommand(LinuxCommand.DPKG_INSTALL);
    	} else if(DistroType.RPM.equals(systemInfo.getDistro())) {
    		command = getFormatedCommand(LinuxCommand.RPM_INSTALL);
    	}
    	for(String file : selectedFiles) {
    		command += quoteShellArgument(baseDestinationFilePath + deploymentUuid + "-" + file) + " ";
    	}
    	SSHExecuteCommand exc = new SSHExecuteCommand(command, session);
    	exc.executeCommand();
    	if(exc.getExitStatus() != 0) {
    		//execution job failed.
    		DeploymentException ex = new DeploymentException("Messages.Deployment.failed-to-deploy-agent");
			ex.setExitStatus(exc.getExitStatus());
			ex.setStdErr((exc.getStdError().isEmpty()) ? exc.getStdOut() : exc.getStdError());
			ex.setStdOut(exc.getStdOut());
    		throw ex;
    	}
    	// A failed install has already thrown, so the result depends only on whether the agent
    	// status command exits with 0.
    	return ((exc.getExitStatus() == 0) && executeAgentStatus());
    }
    
    private boolean executeAgentStatus() throws DeploymentException { 
    	// The status script's exit code alone decides the result; its output is not read.
    	String command = getFormatedCommand(LinuxCommand.AGENT_STATUS);
    	SSHExecuteCommand exc = new SSHExecuteCommand(command, session);
		try {
			exc.executeCommand();
		} catch(DeploymentException e) {
			throw new DeploymentException(e, "Errors.Main.failed-to-get-agent-status");
		}
		return (exc.getExitStatus() == 0);
    }
    @Override
    public void cleanup() {
    	// Deletes every copied package in one rm -f call. Failures are only logged, because close
    	// calls this and must still disconnect.
    	String formatedCommand = getFormatedCommand(LinuxCommand.DELETE_FILE);
    	for(String file : selectedFiles) {
    		formatedCommand += quoteShellArgument(baseDestinationFilePath + deploymentUuid + "-" + file) + " ";
    	}
    	SSHExecuteCommand exc = new SSHExecuteCommand(formatedCommand, session);
    	try {
			exc.executeCommand();
		} catch (DeploymentException e) {
			logger.warn(e, "Messages.Deployment.failed-to-clean-up-workspace-on-remote-host", session.getHost());
		}
    	// Also reached after a logged exception, so the exit status read here comes from whatever
    	// state executeCommand left.
    	if(exc.getExitStatus() != 0) {
    		//execution job failed.
    		logger.warn("Messages.Main.command-output-message", formatedCommand, "\n" + ((exc.getStdError().isEmpty()) ? exc.getStdOut() : exc.getStdError()));
			logger.warn("Messages.Deployment.failed-to-clean-up-workspace-on-remote-host", session.getHost());
    	}
    }
    public boolean restartAgent() {
    	SSHExecuteCommand exc = new SSHExecuteCommand(getFormatedCommand(LinuxCommand.RESTART_AGENT), session);
    	try {
			exc.executeCommand();
		} catch (DeploymentException e) {
			logger.warn(e, "Errors.Main.failed-to-restart-agent-service");
		}
    	if(exc.getExitStatus() != 0) {
    		//execution job failed.
    		logger.warn("Messages.Main.command-output-message", getFormatedCommand(LinuxCommand.RESTART_AGENT), "\n" + ((exc.getStdError().isEmpty()) ? exc.getStdOut() : exc.getStdError()));
			logger.warn("Errors.Main.failed-to-restart-agent-service");
    	}
    	// Success needs both exit status 0 and the text "cdp started" in stdout.
    	return ((exc.getExitStatus() == 0) && exc.getStdOut().contains("cdp started")); //cdp started 
    }
    public void getModule() throws  DeploymentException, InterruptedException {
    	SSHExecuteCommand exc = new SSHExecuteCommand(getFormatedCommand(LinuxCommand.GET_MODULE), session);
		try {
			exc.executeCommand();
		}catch(DeploymentException e) {
			throw new DeploymentException(e, "Errors.Main.failed-to-get-module-for-the-agent");
		}
		//A zero exit status alone is not trusted; the output is checked for the installer error too.
		if((exc.getExitStatus() != 0) || exc.isTimedOut() || !(exc.getStdError().isEmpty()) || exc.getStdOut().contains(LINUX_ERROR_STATEMENT_1)) {
			// The failure test also catches a zero exit with stderr text, a timeout, or the
			// installer error text in stdout.
			DeploymentException ex = new DeploymentException("Errors.Main.failed-to-get-module-for-the-agent");
			String stdOut = sanatizeString(exc.getStdOut());
			// Failures that leave stderr empty, or that print the installer error, put the cleaned
			// stdout into the error text. If the cleaned text still holds the installer error, the
			// message key points to the logs.
			if((exc.getExitStatus() != 0 && exc.getStdError().isEmpty()) || exc.getStdOut().contains(LINUX_ERROR_STATEMENT_1)) {
				if(stdOut.contains( LINUX_ERROR_STATEMENT_1)) {
					ex = new DeploymentException("Errors.Main.failed-to-get-module-for-the-agent-check-logs-for-more-details", LINUX_ERROR_STATEMENT_1);
				}
				ex.setStdErr(stdOut);
			} else {
				// Otherwise stderr and cleaned stdout are kept apart, e.g. for a timeout with exit
				// 0 and text on stderr.
				ex.setStdErr((exc.getStdError()));
				ex.setStdOut(stdOut);
			}
			ex.setExitStatus(exc.getExitStatus());
			throw ex;
		}
    }
    //A method to remove unwanted statements from a string.
    protected String sanatizeString(String unsanatizedString) {
    	// Null or empty input returns "", so callers can call contains on the result without a
    	// null check.
    	if(unsanatizedString != null && !unsanatizedString.isEmpty()) {
    		unsanatizedString = unsanatizedString.replaceAll(REGEX_TO_SANATIZE_STRING_REMOVE_BUILDING, "");
    		unsanatizedString = unsanatizedString.replaceAll(REGEX_TO_SANATIZE_STRING_REMOVE_WAITING, "");
    		return unsanatizedString;
    	}
    	return "";
    }
    private void selectFilesToTransfer(SystemInfo systemInfo) throws DeploymentException {
    	// Assigns one of the shared static lists rather than a copy, and throws for any
    	// combination the four lists do not cover.
    	switch(systemInfo.getArch()){
	    	case X64: {
	    		switch(systemInfo.getDistro()){
	    			case DEB:
	    				selectedFiles = X64_DEB_FILES;
	    				break;
	    			case RPM:
	    				selectedFiles = X64_RPM_FILES;
	    				break;
	    			default:
	    				throw new DeploymentException("Messages.UI.failed-to-detect-distribution-type", ip);
	    		}
			break;}
	    	case X86: {
	    		switch(systemInfo.getDistro()){
	    			case DEB:
	    				selectedFiles = X86_DEB_FILES;
	    				break;
	    			case RPM:
	    				selectedFiles = X86_RPM_FILES;
	    				break;
	    			default:
	    				throw new DeploymentException("Messages.UI.failed-to-detect-distribution-type", ip);
	    		}
			break;}
	    	default:
	    		throw new DeploymentException("Messages.UI.failed-to-detect-architecture-type", ip);
    	}
    }
    //Get free space on the disk.
    protected long getFreeSpace(String path) {
    	long freeSpace = 0;
    	// Returns 0 for a null or empty path, -1 when df exits non-zero, and 0 when the command
    	// throws or the output does not match. Only a real match yields a positive byte count.
    	if(path != null && !path.isEmpty()) {
    		try {
    	    	SSHExecuteCommand command = new SSHExecuteCommand(getFormatedCommand(LinuxCommand.CHECK_SPACE) + quoteShellArgument(path.trim()), session);
    	    	command.executeCommand();
    	    	String stdOut = command.getStdOut();
    	    	if(command.getExitStatus() != 0) {
    	    		return -1;
    	    	} else {
    	    		stdOut = stdOut.replaceFirst(REGEX_TO_REMOVE_FROM_GET_FREE_SPACE, ""); //remove first line.
    	    		// matches() needs the whole trimmed data line, which is why the header is
    	    		// removed first.
    	    		Matcher freeSpaceMatcher = PATTERN_TO_GREP_FROM_GET_FREE_SPACE.matcher(stdOut.trim());
    	    		if(freeSpaceMatcher.matches()) {
		    			freeSpace = Long.parseLong(freeSpaceMatcher.group(2));
		    		}
    	    	}
    		}  catch(DeploymentException e) {
		  		//ignored, the free space stays 0.
			}
    		// df -P reports 1024-byte blocks, so 600 blocks becomes 614400 bytes.
    		return freeSpace * 1024;
    	}
		return freeSpace;
    }
    public long getLocalFileSize(String path) {
    	// File.length returns 0 for a missing local file, so a missing package adds nothing to the
    	// required space.
    	return new File(path).length();
    }  
    
    //Calculate the space required for the transfering of files.
    public long calculateSpaceRequired(List<String> files) {
    	long calculatedSpace = 0;
    	for(String file : files) {
    		calculatedSpace += getLocalFileSize(BASE_AGENT_FILE_PATH + file);
    	}
    	return calculatedSpace;
    }
    
    /**
     * Example: RPM_INSTALL with sudo gives "sudo -S -p '' rpm -Uvh --replacepkgs ". Every command
     * text ends so that arguments can be appended directly after it.
     */
    public static String getFormatedCommand(LinuxCommand command, boolean usingSudo) {
    	if(usingSudo) {
    		return LinuxCommand.SUDO.getCommand() + command.getCommand();
        } 
    	return command.getCommand();
    }
    protected String getFormatedCommand(LinuxCommand command) {
    	return getFormatedCommand(command, usingSudo);
    }                
    //Wraps a value in single quotes so the remote shell passes it as one literal argument.
    private static String quoteShellArgument(String value) {
    	// Each ' becomes '\'' inside single quotes, so "it's" is sent as 'it'\''s' and the shell
    	// sees one literal argument.
    	return "'" + value.replace("'", "'\\''") + "'";
    }
    //SUDO is only required for non root logins.
    protected boolean isSudoRquired() {
    	try {
    		// Runs without the sudo prefix. The user needs sudo only when the output parses as a
    		// non-zero id; a failed command, an exception or output that is not a number all count
    		// as no sudo.
    		SSHExecuteCommand idChecker = new SSHExecuteCommand(LinuxCommand.GET_USER_ID.getCommand() + quoteShellArgument(this.username), session);
    		idChecker.executeCommand();
    		String stdOut = idChecker.getStdOut();
	    	if(idChecker.getExitStatus() != 0) { //No access to id command.
	    		return false;
	    	} else {
	    	   	stdOut = stdOut.replace(REGEX_TO_REMOVE_WARNINGS_FROM_GET_USER_ID, "");
	    		try {
                    if(Integer.parseInt(stdOut.trim()) == 0)
                        return false;
                }catch(NumberFormatException e) {
                    return false;
                }    				
	    	}
		}  catch(DeploymentException e) {
			return false;
		}
    	return true;
    }
    
    @Override
    public void close() {
    	// Cleanup must run before disconnect, because it needs the open session to delete the
    	// remote files.
    	this.cleanup();
    	if(session != null) {
    		session.disconnect();
    	}
    }
    /**
     * Reports the value chosen by initialize, which is true before initialize runs.
     */
    public boolean getUsingSudo() {
    	return this.usingSudo;
    }
}
