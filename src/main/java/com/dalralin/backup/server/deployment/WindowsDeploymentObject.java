package com.dalralin.backup.server.deployment;

import com.dalralin.backup.server.deployment.windows.ServiceControl;
import com.dalralin.backup.server.deployment.windows.SmbDeleteFile;
import com.dalralin.backup.server.deployment.windows.SmbFileTransfer;
import com.dalralin.backup.server.om.task.TaskSignal;

import java.io.IOException;
import java.net.UnknownHostException;
import java.nio.file.AccessDeniedException;

import jcifs.CIFSContext;
import jcifs.CIFSException;
import jcifs.context.SingletonContext;
import jcifs.dcerpc.DcerpcException;
import jcifs.dcerpc.msrpc.svcctl;
import jcifs.dcerpc.rpc;
import jcifs.smb.NtlmPasswordAuthenticator;
import jcifs.smb.SmbAuthException;
import jcifs.smb.SmbException;
import jcifs.util.transport.TransportException;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;

public class WindowsDeploymentObject extends DeploymentObject {

	/**
	 * Names of files to be copy to system, i.e the destination
	 */
	public static final String WINDOWS_SERVICE_BINARY_NAME = "ServerBackup-Service.exe";
	public static final String WINDOWS_32BIT_INSTALLER_NAME = "ServerBackup-Windows-Agent-x86.msi";
	public static final String WINDOWS_64BIT_INSTALLER_NAME = "ServerBackup-Windows-Agent-x64.msi";
	
	// File path to the source
	public static final String WINDOWS_SERVICE_BINARY_PATH = BASE_AGENT_FILE_PATH + WINDOWS_SERVICE_BINARY_NAME;
	public static final String WINDOWS_32BIT_INSTALLER_PATH = BASE_AGENT_FILE_PATH + WINDOWS_32BIT_INSTALLER_NAME;
	public static final String WINDOWS_64BIT_INSTALLER_PATH = BASE_AGENT_FILE_PATH + WINDOWS_64BIT_INSTALLER_NAME;

	// {service binary} {32-bit installer} {64-bit installer} {key}, each as directory followed by file name
	protected static final String SERVICE_FORMAT = "\"%s%s\" \"%s%s\" \"%s%s\" \"%s%s\"";
	
	/**
	 * Poll interval in milliseconds. With 300000 ms (5 minutes) for ordinary waits, that allows
	 * about 100 status checks; installation gets 600000 ms (10 minutes). The timeout is checked
	 * before each sleep, so a wait can overrun by one delay plus the RPC time.
	 */
	protected static final long SERVICE_WAIT_DELAY = 3000;
	protected static final long SERVICE_WAIT_TIME = 300000;
	protected static final long SERVICE_WAIT_TIME_INSTALL = 600000;
	
	// The temporary directory path is determined by the installation path of Windows
	protected static final String WINDOWS_TEMP_DIRECTORY = "%SYSTEMROOT%\\Temp\\";
	/**
	 * Share-relative path used when no path is given. It pairs with WINDOWS_TEMP_DIRECTORY, which
	 * the remote service sees as the same folder through the admin$ share.
	 */
	protected static final String CIFS_TEMP_DIRECTORY = "admin$/Temp/";
	protected static final String CDP_SERVICE_NAME = "cdp";
	protected static final String DEPLOYMENT_SERVICE_NAME = "ServerBackupAgentDeployment";
	
	protected String domain = null;
	
	public static final String WINDOWS_REMOTE_REGISTRY_SERVICE = "RemoteRegistry";
	
	protected String formatedPath = WINDOWS_TEMP_DIRECTORY;

	protected static final Logger logger = LoggerFactory.getLogger(WindowsDeploymentObject.class);
	
	public WindowsDeploymentObject(String ip, String username, String password) {
		this(ip, username, password, null);
	}
	
	public WindowsDeploymentObject(String ip, String username, String password, TaskSignal ts) {
		super(ip, username, password, ts);
		
		if (username.contains("\\")) {
			String[] split = username.split("\\\\");
			this.username = username.substring(split[0].length() + 1);
			domain = split[0];
		}
	}
	
	@Override
	public void initialize(String path) throws DeploymentException, InterruptedException {
		String destPath = null;
		if (path != null && !path.isEmpty()) {
			// Must have full path, i.e "C:\" should be valid but "k6" should not
			if (!path.matches("^[a-zA-Z]:[\\\\/].*")) {
				throw new DeploymentException("Errors.UI.path-must-be-absolute");
			}
			
			// Set the path we're going to use, replacing '\' with '/'. Also,
			// CIFS requires trailing slashes for paths.
			String temp = path.replace("\\", "/");
			if (!temp.endsWith("/")) {
				temp += "/";
			}
			formatedPath = temp;
			
			// Format the path to change ':' to '$'
			destPath = temp.replace(":", "$");
		} else {
			// Set the default destination
			destPath = CIFS_TEMP_DIRECTORY;
		}

		// The two forms are kept apart: formatedPath (e.g. "C:/Backup/") goes into the remote
		// service command line, while destPath (e.g. "C$/Backup/") is the share path used for the
		// SMB copy and delete.
		super.initialize(destPath);
	}

	@Override
	public void transferBinary() throws DeploymentException, InterruptedException {
		// Transfer the deployment service
		transferBinary(WINDOWS_SERVICE_BINARY_PATH);
		
		transferBinary(WINDOWS_32BIT_INSTALLER_PATH); 
		transferBinary(WINDOWS_64BIT_INSTALLER_PATH);
	}
	
	@Override
	public void transferKey() throws DeploymentException, InterruptedException {
		// Transfer the public key used for secured communication between CDP
		// Server and CDP daemon.
		transferBinary(PUBLIC_KEY_PATH, deploymentKey);
	}
	
	@Override
	public boolean executeBinary() throws DeploymentException, InterruptedException {
		try {
			// Create object to manage the service
			ServiceControl serviceControls = new ServiceControl(ip, username, password, domain);
			
			// Open the handle to the service manager
			rpc.policy_handle serviceControlHandle = serviceControls.getManagerHandle();
			
			// Stop the CDP service, if installed
			rpc.policy_handle cdpServiceHandle = serviceControls.openService(serviceControlHandle, CDP_SERVICE_NAME);
			if (cdpServiceHandle != null) {
				ensureStoppedService(serviceControls, cdpServiceHandle);
				
				// Close service handle
				serviceControls.closeService(cdpServiceHandle);
			}
			
			// Check for existing deployment service handle
			rpc.policy_handle deploymentServiceHandle = serviceControls.openService(serviceControlHandle, DEPLOYMENT_SERVICE_NAME);
			if (deploymentServiceHandle != null) {
				// Validate the state of the service
				validateServiceState(serviceControls, deploymentServiceHandle);
				
				// Close service handle
				serviceControls.closeService(deploymentServiceHandle);
				
				// Delete it
				ensureDeletedService(serviceControls, serviceControlHandle);
			}
			
			// Generate the command that executes the deployment service
			String cmd = String.format(SERVICE_FORMAT,
					formatedPath, deploymentUuid + "-" + WINDOWS_SERVICE_BINARY_NAME,
					formatedPath, deploymentUuid + "-" + WINDOWS_32BIT_INSTALLER_NAME,
					formatedPath, deploymentUuid + "-" + WINDOWS_64BIT_INSTALLER_NAME,
					formatedPath, deploymentUuid + "-" + deploymentKey
				);

			// Create the deployment service
			rpc.policy_handle service =
				serviceControls.createService(serviceControlHandle, DEPLOYMENT_SERVICE_NAME,
					DEPLOYMENT_SERVICE_NAME, cmd);

			// Start the service, allowing the installation time to complete, and return whether
			// the service ended up paused
			Boolean restartService = ensureProcessedService(serviceControls, service);
			
			// Validate the state of the service
			validateServiceState(serviceControls, service);
			
			// Close service handle
			serviceControls.closeService(service);
			
			// Delete it
			ensureDeletedService(serviceControls, serviceControlHandle);
			
			// Open the CDP service
			rpc.policy_handle cdpHandle = serviceControls.openService(serviceControlHandle, CDP_SERVICE_NAME);
			
			// The CDP service must exist once installation has finished. Its absence is treated as
			// a failed deployment.
			if (cdpHandle == null) {
				throw new DeploymentException("Messages.Deployment.failed-to-locate-cdp-service");
			}
			
			ensureStartedService(serviceControls, cdpHandle);
			
			// Close service handle
			serviceControls.closeService(cdpHandle);
			
			return restartService;

		} catch (IOException e) {
			throw new DeploymentException(e, "Errors.Deployment.failed-to-execute-agent-binary");
		}
	}

	@Override
	public void cleanup() throws InterruptedException {
		// Delete the transferred files from the remote system
		deleteBinary(WINDOWS_SERVICE_BINARY_NAME);
		deleteBinary(WINDOWS_32BIT_INSTALLER_NAME);
		deleteBinary(WINDOWS_64BIT_INSTALLER_NAME);
		deleteBinary(deploymentKey);
	}
	
	protected String getDomain() {
		return domain;
	}

	protected void transferBinary(String filePath) throws InterruptedException, DeploymentException {
		transferBinary(filePath, null);
	}
	
	protected void transferBinary(String filePath, String destDeploymentKey) throws InterruptedException, DeploymentException {
		// Remove file path to get file name
		String[] split = filePath.split("/");
		// The remote name is the last '/' segment of filePath, or the key name if one is given. It
		// must match what deleteBinary builds, or cleanup will miss the file.
		String name = destDeploymentKey == null ? split[split.length - 1] : destDeploymentKey;
		
		try {
			// Transfer the binary
			SmbFileTransfer transfer = new SmbFileTransfer(ip, username, password, domain, taskSignal);
			transfer.transferTo(filePath, baseDestinationFilePath + deploymentUuid + "-" + name);
		} catch (IOException e) {
			throw new DeploymentException(e, "Errors.Deployment.failed-to-transfer-binary-x-to-y", filePath, ip);
		}
	}
	
	protected void deleteBinary(String fileName) throws InterruptedException {
		// Format destination
		String destination = baseDestinationFilePath + deploymentUuid + "-" + fileName;
		
		try {
			// Delete the file
			new SmbDeleteFile(ip, username, password, domain, taskSignal).deleteFile(destination);
		} catch (IOException e) {
			// Failures are only logged, so cleanup still tries every remaining file and close()
			// never fails on a delete.
			logger.warn("Errors.Deployment.failed-to-delete-binary-x-on-y", new Object[]{destination, ip});
		}
	}
	
	protected void validateServiceState(ServiceControl serviceControls, rpc.policy_handle handle) 
		throws IOException, DeploymentException, InterruptedException {
		
		svcctl.service_status status = serviceControls.getServiceStatus(handle);
		
		// These values are the service control manager's current-state codes, as labelled on each
		// case.
		switch (status.current_state) {
		// Service is stopped
		case 0x1:
			return;
			
		// Service is starting or running, exception
		case 0x2:
		case 0x4:
			throw new DeploymentException("Errors.Deployment.deployment-service-is-already-running");
			
		// Service is stopping, wait for it to stop
		case 0x3:
			// The service is already stopping, so no stop request is sent; the call only waits for
			// it to finish.
			ensureStoppedService(serviceControls, handle, false);
			return;
			
		// Continuing, pausing or paused, stop it
		case 0x5:
		case 0x6:
		case 0x7:
			ensureStoppedService(serviceControls, handle);
			return;
			
		// Unknown state
		default:
			throw new DeploymentException("Errors.Deployment.deployment-service-is-in-an-unknown-state-x", status.current_state);
		}
	}
	
	protected void ensureStartedService(ServiceControl serviceControl, rpc.policy_handle handle)
			throws IOException, InterruptedException, DeploymentException {

		// Save the current time
		long startTime = System.currentTimeMillis();
		
		// Get the service status
		svcctl.service_status status = serviceControl.getServiceStatus(handle);
		
		// Start the service if it is not running or starting already
		if (status.current_state != 4 && 
				status.current_state != 2) {
			
			serviceControl.startService(handle);
		}
		
		// Wait until the service reaches the running state
		while (status.current_state != 4) {
			// Don't let the user wait for an eternity
			if (System.currentTimeMillis() > startTime + SERVICE_WAIT_TIME) {
				throw new DeploymentException("Errors.Deployment.deployment-service-timed-out");
			}
			
			// Check to see if the user has elected to cancel the wait operation,
			// throwing an exception if they have
			checkInterrupt();

			// Sleep a little while to reduce the load on the server.
			Thread.sleep(SERVICE_WAIT_DELAY);
			
			// Get the new status to re-validate
			status = serviceControl.getServiceStatus(handle);			
		}
	}
	
	protected void ensureStoppedService(ServiceControl serviceControl, rpc.policy_handle handle)
			throws IOException, InterruptedException, DeploymentException {
		
		ensureStoppedService(serviceControl, handle, true);
	}
	
	protected void ensureStoppedService(ServiceControl serviceControl, rpc.policy_handle handle, boolean attemptStop)
			throws IOException, InterruptedException, DeploymentException {

		// Save the current time
		long startTime = System.currentTimeMillis();
		
		// Get the service status
		svcctl.service_status status = serviceControl.getServiceStatus(handle);
		
		// Services of type 4 are left alone
		if (status.service_type == 4) {
			return;
		}
		
		// Stop the service if it is not stopped or stopping already
		if (attemptStop && status.current_state != 1 && 
				status.current_state != 3) {
			
			serviceControl.stopService(handle);
		}
		
		// Wait until the service reaches the stopped state
		while (status.current_state != 1) {
			// Don't let the user wait for an eternity
			if (System.currentTimeMillis() > startTime + SERVICE_WAIT_TIME) {
				throw new DeploymentException("Errors.Deployment.deployment-service-timed-out");
			}
			
			// Check to see if the user has elected to cancel the wait operation,
			// throwing an exception if they have
			checkInterrupt();

			// Sleep a little while to reduce the load on the server.
			Thread.sleep(SERVICE_WAIT_DELAY);
			
			// Get the new status to re-validate
			status = serviceControl.getServiceStatus(handle);			
		}
	}

	/**
	 * Waits until the service can no longer be opened by name. A deleted service stays visible
	 * while any handle to it is open, so the handle is closed on every pass before the name is
	 * reopened.
	 */
	protected void ensureDeletedService(ServiceControl serviceControl, rpc.policy_handle handle)
			throws IOException, InterruptedException, DeploymentException {

		// Save the current time
		long startTime = System.currentTimeMillis();
		
		// Open the service
		rpc.policy_handle serviceHandle = serviceControl.openService(handle, DEPLOYMENT_SERVICE_NAME);
		
		// Delete the service unless it is of type 4
		if (serviceHandle != null && serviceControl.getServiceStatus(serviceHandle).service_type != 4) {
			serviceControl.deleteService(serviceHandle);
		}
		
		// Wait for the service to be deleted
		while (serviceHandle != null) {
			// Close the service handle
			serviceControl.closeService(serviceHandle);
			
			// Don't let the user wait for an eternity
			if (System.currentTimeMillis() > startTime + SERVICE_WAIT_TIME) {
				throw new DeploymentException("Errors.Deployment.deployment-service-timed-out");
			}
			
			// Check to see if the user has elected to cancel the wait operation,
			// throwing an exception if they have
			checkInterrupt();

			// Sleep a little while to reduce the load on the server.
			Thread.sleep(SERVICE_WAIT_DELAY);
			
			// Get the new serviceHandle to re-validate
			serviceHandle = serviceControl.openService(handle, DEPLOYMENT_SERVICE_NAME);		
		}
	}
	
	protected Boolean ensureProcessedService(ServiceControl control, rpc.policy_handle handle)
			throws DeploymentException, IOException, InterruptedException {
		return ensureProcessedService(control, handle, true);
	}
	
	protected Boolean ensureProcessedService(ServiceControl serviceControl, rpc.policy_handle handle, boolean attemptStart)
			throws IOException, DeploymentException, InterruptedException {

		// Save the current time
		long startTime = System.currentTimeMillis();
		
		if (attemptStart) {
			// Start the service, allowing installation to occur. The service 
			// terminates either due to error or authorization. When the service 
			// shuts down , returning the code authorized or mismatch.
			serviceControl.startService(handle);
			
			// Sleep a little, allowing the service to update with it's
			// most recent status
			Thread.sleep(SERVICE_WAIT_DELAY);
		}
		
		// Get the service status
		svcctl.service_status status = serviceControl.getServiceStatus(handle);
		
		// Wait until the service reaches the stopped or paused state
		while (status.current_state != 1
				&& status.current_state != 7) {
			// Don't let the user wait for an eternity (note: the installation
			// process can take significantly longer than a normal service, thus
			// a longer wait time is permitted)
			if (System.currentTimeMillis() > startTime + SERVICE_WAIT_TIME_INSTALL) {
				throw new DeploymentException("Errors.Deployment.deployment-service-timed-out");
			}
			
			// Check to see if the user has elected to cancel the wait operation,
			// throwing an exception if they have
			checkInterrupt();
			
			// Sleep a little while to reduce the load on the server.
			Thread.sleep(SERVICE_WAIT_DELAY);
			
			// Get the new status to re-validate
			status = serviceControl.getServiceStatus(handle);			
		}
		
		// Return whether or not the service was paused
		return status.current_state == 7;
	}
	
	/**
	 * Returns true only if an SMB logon succeeds. A transport-level failure means no SMB endpoint
	 * answered, and that yields false; every other failure raises an exception with a message key.
	 */
	public static boolean isWindows(String ip, String username, String password)
		throws DeploymentException {
		
		try {
			testCIFSCredentials(ip, username, password);
			
			return true;

		} catch (UnknownHostException e) {
			throw new DeploymentException("Messages.this-server-host-name-could-not-be-resolved");

		} catch (SmbAuthException e) {
			throw new DeploymentException("Messages.please-check-your-username-and-password-and-make-sure-you-include-your-windows-domain-if-necessary");

		} catch (SmbException e) {
			// Only a TransportException root cause is read as "not Windows"; other SMB errors are
			// reported.
			if (e.getRootCause() instanceof TransportException) {
				return false;
			}
			
			throw new DeploymentException("Messages.error-encountered-while-attempting-to-check-operating-system-type",
				e.getRootCause() != null ? e.getRootCause().getMessage() : e.getMessage());

		} catch (CIFSException e) {
			throw new DeploymentException("Messages.error-encountered-while-attempting-to-check-operating-system-type",
				e.getMessage());
		}
		
	}
	
	/**
	 * Probes access to the service control manager by querying the RemoteRegistry service. If that
	 * service is absent, the handle is null and the method still returns true.
	 */
	public boolean canConnectToWindowsService() throws DeploymentException {
		try {
			ServiceControl serviceControl = new ServiceControl(ip, username, password, domain);
			
			rpc.policy_handle serviceControlHandle = serviceControl.getManagerHandle();
			
			rpc.policy_handle remoteRegistryServiceHandle = null;
			
			try {
				remoteRegistryServiceHandle = serviceControl.openService(serviceControlHandle, WINDOWS_REMOTE_REGISTRY_SERVICE);
				if (remoteRegistryServiceHandle != null) {
					serviceControl.getServiceStatus(remoteRegistryServiceHandle);
				}
			} finally {
				if (remoteRegistryServiceHandle != null) {
					serviceControl.closeService(remoteRegistryServiceHandle);
				}
				
			}
			return true;
		} catch (SmbAuthException e) {
			throw new DeploymentException("Messages.please-check-your-username-and-password-and-make-sure-you-include-your-windows-domain-if-necessary");
		} catch (DcerpcException e) {
			throw new DeploymentException("Messages.limited-privilege-for-querying-services-on-remote-operating-system");
		} catch (SmbException e) {
			if (e.getRootCause() instanceof AccessDeniedException) {
				throw new DeploymentException("Messages.disable-uac-remote-restrictions-as-local-administrators-cannot-perform-administrative-tasks-remotely");
			}
			throw new DeploymentException("unable-to-connect-to-windows-service", e.getMessage());
		} catch (IOException e) {
			throw new DeploymentException("unable-to-connect-to-windows-service", e.getMessage());
		}
	}
	
	/**
	 * Uses the same domain split as the constructor. The reassignment of username affects only
	 * this local copy.
	 */
	public static void testCIFSCredentials(String ip, String username, String password) 
        throws UnknownHostException, SmbAuthException, SmbException, CIFSException {

		String domain = null;
		
		if (username.contains("\\")) {
			String[] split = username.split("\\\\");
			username = username.substring(split[0].length() + 1);
			
			domain = split[0];
		}
		
        // Credentials are layered on the shared singleton context rather than changing it.
        CIFSContext base = SingletonContext.getInstance();
        CIFSContext context = base.withCredentials(new NtlmPasswordAuthenticator(domain, username, password));
        
        // Attempt to logon using this credential
        context.getTransportPool().logon(context, context.getNameServiceClient().getByName(ip));
	}
	
	// Maps an NT status code to its message key, or null if the code is not known
	public static String getNtStatusI18NKey(int errorCode) {
		switch(errorCode) {
		case -1073741823:
			return "Messages.nt-status-unsuccessful";
		case -1073741822:
			return "Messages.nt-status-not-implemented";
		case -1073741821:
			return "Messages.nt-status-invalid-info-class";
		case -1073741819:
			return "Messages.nt-status-access-violation";
		case -1073741816:
			return "Messages.nt-status-invalid-handle";
		case -1073741811:
			return "Messages.nt-status-invalid-parameter";
		case -1073741810:
			return "Messages.nt-status-no-such-device";
		case -1073741809:
			return "Messages.nt-status-no-such-file";
		case -1073741802:
			return "Messages.nt-status-more-processing-required";
		case -1073741790:
			return "Messages.nt-status-access-denied";
		case -1073741789:
			return "Messages.nt-status-buffer-too-small";
		case -1073741773:
			return "Messages.nt-status-object-name-invalid";
		case -1073741772:
			return "Messages.nt-status-object-name-not-found";
		case -1073741771:
			return "Messages.nt-status-object-name-collision";
		case -1073741769:
			return "Messages.nt-status-port-disconnected";
		case -1073741767:
			return "Messages.nt-status-object-path-invalid";
		case -1073741766:
			return "Messages.nt-status-object-path-not-found";
		case -1073741765:
			return "Messages.nt-status-object-path-syntax-bad";
		case -1073741757:
			return "Messages.nt-status-sharing-violation";
		case -1073741738:
			return "Messages.nt-status-delete-pending";
		case -1073741730:
			return "Messages.nt-status-no-logon-servers";
		case -1073741725:
			return "Messages.nt-status-user-exists";
		case -1073741724:
			return "Messages.nt-status-no-such-user";
		case -1073741718:
			return "Messages.nt-status-wrong-password";
		case -1073741715:
			return "Messages.nt-status-logon-failure";
		case -1073741714:
			return "Messages.nt-status-account-restriction";
		case -1073741713:
			return "Messages.nt-status-invalid-logon-hours";
		case -1073741712:
			return "Messages.nt-status-invalid-workstation";
		case -1073741711:
			return "Messages.nt-status-password-expired";
		case -1073741710:
			return "Messages.nt-status-account-disabled";
		case -1073741709:
			return "Messages.nt-status-none-mapped";
		case -1073741704:
			return "Messages.nt-status-invalid-sid";
		case -1073741653:
			return "Messages.nt-status-instance-not-available";
		case -1073741652:
			return "Messages.nt-status-pipe-not-available";
		case -1073741651:
			return "Messages.nt-status-invalid-pipe-state";
		case -1073741650:
			return "Messages.nt-status-pipe-busy";
		case -1073741648:
			return "Messages.nt-status-pipe-disconnected";
		case -1073741647:
			return "Messages.nt-status-pipe-closing";
		case -1073741645:
			return "Messages.nt-status-pipe-listening";
		case -1073741638:
			return "Messages.nt-status-file-is-a-directory";
		case -1073741635:
			return "Messages.nt-status-duplicate-name";
		case -1073741623:
			return "Messages.nt-status-network-name-deleted";
		case -1073741622:
			return "Messages.nt-status-network-access-denied";
		case -1073741620:
			return "Messages.nt-status-bad-network-name";
		case -1073741616:
			return "Messages.nt-status-request-not-accepted";
		case -1073741606:
			return "Messages.nt-status-cant-access-domain-info";
		case -1073741601:
			return "Messages.nt-status-no-such-domain";
		case -1073741565:
			return "Messages.nt-status-not-a-directory";
		case -1073741535:
			return "Messages.nt-status-cannot-delete";
		case -1073741534:
			return "Messages.nt-status-invalid-computer-name";
		case -1073741493:
			return "Messages.nt-status-pipe-broken";
		case -1073741487:
			return "Messages.nt-status-no-such-alias";
		case -1073741477:
			return "Messages.nt-status-logon-type-not-granted";
		case -1073741429:
			return "Messages.nt-status-no-trust-sam-account";
		case -1073741428:
			return "Messages.nt-status-trusted-domain-failure";
		case -1073741415:
			return "Messages.nt-status-nologon-workstation-trust-account";
		case -1073741276:
			return "Messages.nt-status-password-must-change";
		case -1073741275:
			return "Messages.nt-status-not-found";
		case -1073741260:
			return "Messages.nt-status-account-locked-out";
		case -1073741225:
			return "Messages.nt-status-path-not-covered";
		case -1073741191:
			return "Messages.nt-status-io-reparse-tag-not-handled";
		// Zero is the success status.
		case 0:
			return "Messages.nt-status-ok";
		default:
			return null;
		}
	}
	
	@Override
	public void close() throws InterruptedException {
		cleanup();
	}
}
