package com.dalralin.rest.ctl;

import com.fasterxml.jackson.core.type.TypeReference;
import com.dalralin.rest.RestClient;
import com.dalralin.rest.RestException;

import java.util.List;
import java.util.Map;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

/**
 * Client for the "/dr" namespace. Paths with %s or %d are filled with String.format, and the
 * argument order must match the placeholders.
 */
public class DRClient extends RestClient {
	protected static final mazz.i18n.Logger logger = LoggerFactory
			.getLogger(DRClient.class);
	protected static final Logger debug = Logger
			.getLogger(DRClient.class);

	protected static final String CLAIM_BMR_PATH = "/bmr";
	protected static final String RETURN_BMR_PATH = "/bmr/%s";
	protected static final String CLAIM_VNC_PATH = "/vnc";
	protected static final String RETURN_VNC_PATH = "/vnc/%s";
	protected static final String RAND_PASS_PATH = "/randpass";
	protected static final String CREATE_VM_PATH = "/createvm";
	protected static final String CREATE_VM2_PATH = "/createvm2";
	protected static final String DESTROY_VM_PATH = "/destroyvm";
	protected static final String SAVE_VM_CONFIGURATION = "/savevmconfig";
	protected static final String VM_VDISKS = "/vm/%s/vdisks";
	protected static final String LIST_VDISKS = "/vm/vdisks";
	protected static final String VM_ERRORS_PATH = "/vm/%s/errors";
	/**
	 * The line query value must be an integer to match %d. For example, ("vm1", 20) gives
	 * "/vm/vm1/status?line=20".
	 */
	protected static final String VM_STATUS_PATH = "/vm/%s/status?line=%d";
	protected static final String VM_DEFAULT_SETTINGS = "/vm/%s/defaultsettings";
	protected static final String EXPORT_RECOVERY_POINT_TO_IMAGE = "/vdisk/export/agent/%s/rpid/%s";
	/**
	 * VM_MIGRATION and UPDATE_VM_MIGRATION_STATUS are the same path. The HTTP verb picks the
	 * action: POST starts a migration, PUT changes its status and DELETE cancels it.
	 */
	protected static final String VM_MIGRATION = "/vm/%s/migration";
	protected static final String UPDATE_VM_MIGRATION_STATUS = "/vm/%s/migration";
	protected static final String VM_MIGRATION_STATUS = "/vm/%s/migration?line=%d";
	protected static final String VM_MIGRATION_LAST_REQUEST = "/vm/%s/migration/request";
	protected static final String LIST_VM_MIGRATION = "/vm/migration";


	public DRClient(String url, boolean secure) {
		super(url, secure);
	}

	@Override
	public String getNameSpace() throws RestException {
		return "/dr";
	}

	/**
	 * Claims a BMR port from CTL.
	 * @return
	 * @throws RestException
	 */
	public int claimBMRPort() throws RestException {
		debug.debug("DRClient: claimBMRPort: Sending claim BMR port request to CTL ("+ CLAIM_BMR_PATH +")");
		// The Integer result is unboxed to int, so a null result throws
		// NullPointerException.
		return get(CLAIM_BMR_PATH,
				new TypeReference<Integer>() {
				}).getResultObject();
	}

	/**
	 * Returns BMR port to CTL that was previously claimed.
	 * @param port
	 * @throws RestException
	 */
	public void returnBMRPort(int port) throws RestException {
		debug.debug("DRClient: returnBMRPort: Sending return BMR port request to CTL ("+ RETURN_BMR_PATH +"); port: "+port);
		// The port fills %s, so 5900 gives "/bmr/5900". The PUT carries no body.
		put(String.format(RETURN_BMR_PATH, port));
	}

	/**
	 * Claims a VNC port from CTL.
	 * @return
	 * @throws RestException
	 */
	public int claimVNCPort() throws RestException {
		debug.debug("DRClient: claimVNCPort: Sending claim VNC port request to CTL ("+ CLAIM_VNC_PATH +")");
		return get(CLAIM_VNC_PATH,
				new TypeReference<Integer>() {
				}).getResultObject();
	}

	/**
	 * Returns VNC port to CTL that was previously claimed.
	 * @param port
	 * @throws RestException
	 */
	public void returnVNCPort(int port) throws RestException {
		debug.debug("DRClient: returnVNCPort: Sending return VNC port request to CTL ("+ RETURN_VNC_PATH +")");
		// Same as returnBMRPort, for example "/vnc/5901".
		put(String.format(RETURN_VNC_PATH, port));
	}
	

	/**
	 * Requests a random password from CTL.
	 * @return
	 * @throws RestException
	 */
	public String getRandomPassword() throws RestException {
		debug.debug("DRClient: getRandomPassword: Sending random password request to CTL ("+ RAND_PASS_PATH +")");
		return get(RAND_PASS_PATH,
				new TypeReference<String>() {
				}).getResultObject();
	}

	/**
	 * Create a new vitrual machine in CTL with a given CTLVMConfig and CTLRecoveryPoint.
	 * @param object
	 * @throws RestException
	 */
	public void createVM(DRObjectWrapper object) throws RestException {
		// The response is discarded. Use createVM2 when the returned String is needed.
		put(CREATE_VM_PATH, object, new TypeReference<Object>() {
		});
	}
	public String createVM2(DRObjectWrapper object) throws RestException {
		return put(CREATE_VM2_PATH, object, new TypeReference<String>() {
		}).getResultObject();
	}

	/**
	 * Destroy a new vitrual machine in CTL with a given CTLVMConfig.
	 * @param object
	 * @throws RestException
	 */
	public void destroyVM(DRObjects.CTLVMConfig object) throws RestException {
		put(DESTROY_VM_PATH, object, new TypeReference<Object>() {
		});
	}
	
	/**
	 * Save a current vitrual machine configuration in CTL
	 * @param vmID
	 * @throws RestException
	 */
	public void saveCurrentConfiguration(String vmID) throws RestException {
		// The VM id is appended after a slash, for example "/savevmconfig/abc".
		put(SAVE_VM_CONFIGURATION + "/" + vmID);
	}

	/**
	 * Export one recovery point to an image
	 * @param agentID
	 * @param rpID
	 * @param migrateReq
	 * @throws RestException 
	 */
	public void exportRecoveryPointToImage(String agentID, String rpID, RecoveryPointToImageRequest migrateReq) throws RestException {
		// The same path serves POST to start the export, GET for its status and DELETE to cancel
		// it.
		post(String.format(EXPORT_RECOVERY_POINT_TO_IMAGE,agentID,rpID), migrateReq, new TypeReference<Object>() {
		});
	}

	/**
	 * Gets a recoveryPoint export status
	 * @param agentID
	 * @param rpID
	 * @return
	 * @throws RestException
	 */
	public RecoveryPointToImageStatus getRecoveryPointToImageStatus(String agentID, String rpID) throws RestException {
		return get(String.format(EXPORT_RECOVERY_POINT_TO_IMAGE,agentID,rpID),
				new TypeReference<RecoveryPointToImageStatus>() {
				}).getResultObject();
	}
	
	/**
	 * Cancels a recoveryPoint export
	 * @param agentID
	 * @param rpID
	 * @throws RestException
	 */
	public void cancelExportRecoveryPointToImage(String agentID, String rpID) throws RestException {
		delete(String.format(String.format(EXPORT_RECOVERY_POINT_TO_IMAGE,agentID,rpID)));
	}
	
	/**
	 * Exports virtual disks
	 * @param vmName
	 * @throws RestException
	 */
	public void exportVirtualDisks(String vmName) throws RestException {
		// POST exports the disks and DELETE on the same path removes them.
		post(String.format(VM_VDISKS,vmName));
	}

	/**
	 * Deletes exported virtual disks
	 * @param vmName
	 * @throws RestException
	 */
	public void deleteExportedVirtualDisks(String vmName) throws RestException {
		delete(String.format(VM_VDISKS,vmName));
	}
	
	/**
	 * List exported virtual disks
	 * @return a List<ExportedVirtualDisk>
	 * @throws RestException
	 */
	public List<ExportedVirtualDisk> listExportedVirtualDisk() throws RestException {
		return (List) get(LIST_VDISKS,
				new TypeReference<List<ExportedVirtualDisk>>() {
				}).getResultObject();
	}

	/**
	 * Gets the DR errors of a vm
	 * @param vmName
	 * @return List<String>
	 * @throws RestException
	 */
	public List<String> getDrErrors(String vmName) throws RestException {
		return (List) get(String.format(VM_ERRORS_PATH,vmName),
				new TypeReference<List<String>>() {
				}).getResultObject();
	}

	/**
	 * Gets a Default Settings of OS vm must be configured 
	 * @param vmName
	 * @return Map<String, String> with default settings of OS vm must be configured 
	 * @throws RestException
	 */
	public Map<String, String> getDefaultOSSettings(String vmName) throws RestException {
		return (Map) get(String.format(VM_DEFAULT_SETTINGS,vmName),
				new TypeReference<Map<String, String>>() {
				}).getResultObject();
	}


	/**
	 * Get DR status in gived line
	 * @param vmName
	 * @param line
	 * @return DrStatus
	 * @throws RestException
	 */
	public DRStatus getDrStatus(String vmName, int line) throws RestException {
		// The line argument is sent as the "line" query parameter.
		return get(String.format(VM_STATUS_PATH,vmName, line),
				new TypeReference<DRStatus>() {
				}).getResultObject();
	}
	
	/**
	 * Starts a vm migration
	 * @param vmName
	 * @param vmMigrationRequest
	 * @throws RestException 
	 */
	public void startVmMigration(String vmName, VmMigrationRequest vmMigrationRequest) throws RestException {
		post(String.format(VM_MIGRATION, vmName),vmMigrationRequest, new TypeReference<Object>() {
		});
	}
	
	/**
	 * get a vm migration status in gived line
	 * @param vmName
	 * @param line
	 * @return VmMigrationStatus
	 * @throws RestException
	 */
	public VmMigrationStatus getVmMigrationStatus(String vmName, int line) throws RestException {
		// Same line query as getDrStatus, on the migration path.
		return get(String.format(VM_MIGRATION_STATUS, vmName,line),
				new TypeReference<VmMigrationStatus>() {
				}).getResultObject();
	}

	
	/**
	 * get the last vm migration request
	 * @param vmName
	 * @return VmMigrationLastRequest
	 * @throws RestException 
	 */
	public VmMigrationLastRequest getVmMigrationLastRequest(String vmName) throws RestException {
		return get(String.format(VM_MIGRATION_LAST_REQUEST, vmName),
				new TypeReference<VmMigrationLastRequest>() {
				}).getResultObject();
	}

	/**
	 * List vmMigration status from a migration list 
	 * @return a List<VmMigrationStatus>
	 * @throws RestException
	 */
	public List<VmMigrationStatus> listVmMigrationStatus() throws RestException {
		return (List) get(LIST_VM_MIGRATION,
				new TypeReference<List<VmMigrationStatus>>() {
				}).getResultObject();
	}
	
	/**
	 * Pause a running vm migration
	 * @param vmName
	 * @throws RestException
	 */
	public void pauseVmMigration(String vmName) throws RestException {
		VmMigrationUpdateRequest vmMigrationUpdateRequest = new VmMigrationUpdateRequest();
		// Status strings sent by PUT to the migration path are "pause", "resume" and "finish". The
		// list results above are raw casts and are not checked element by element.
		vmMigrationUpdateRequest.setStatus("pause");
		put(String.format(VM_MIGRATION, vmName),vmMigrationUpdateRequest, new TypeReference<Object>() {
		});
	}

	/**
	 * resume a running vm migration
	 * @param vmName
	 * @param passphrase
	 * @throws RestException
	 */
	public void resumeVmMigration(String vmName, String passphrase) throws RestException {
		VmMigrationUpdateRequest vmMigrationUpdateRequest = new VmMigrationUpdateRequest();
		vmMigrationUpdateRequest.setStatus("resume");
		// Only resume carries a passphrase. Pause and finish leave it unset.
		vmMigrationUpdateRequest.setPassphrase(passphrase);
		put(String.format(VM_MIGRATION, vmName),vmMigrationUpdateRequest, new TypeReference<Object>() {
		});
	}
	
	/**
	 * finish a running vm migration
	 * @param vmName
	 * @throws RestException
	 */
	public void finishVmMigration(String vmName) throws RestException {
		VmMigrationUpdateRequest vmMigrationUpdateRequest = new VmMigrationUpdateRequest();
		vmMigrationUpdateRequest.setStatus("finish");
		put(String.format(VM_MIGRATION, vmName),vmMigrationUpdateRequest, new TypeReference<Object>() {
		});
	}
	
	/**
	 * cancel a running vm migration
	 * @param vmName
	 * @throws RestException
	 */
	public void cancelVmMigration(String vmName) throws RestException {
		delete(String.format(VM_MIGRATION, vmName), new TypeReference<Object>() {
		});
	}
}
