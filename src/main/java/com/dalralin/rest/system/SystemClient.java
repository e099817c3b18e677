/*
 * Client for the server's "/system" REST namespace. Each public method builds a relative path from
 * a RestMethods entry or a path constant. It then calls the inherited get, post or delete with an
 * optional body and a Jackson TypeReference for the expected result, and unwraps that result with
 * getResultObject. Seed and wipe drives follow one pattern: list candidate drives, create one,
 * poll its status by ID, then finalize or cancel it under "/seed/{id}" or "/wipe/{id}".
 */
package com.dalralin.rest.system;

import com.fasterxml.jackson.core.type.TypeReference;
import com.dalralin.rest.RestClient;
import com.dalralin.rest.RestException;

import java.util.List;

import org.apache.log4j.Logger;

public class SystemClient extends RestClient {
	protected static final Logger log = Logger.getLogger(SystemClient.class);
	public static final String NAMESPACE = "/system";
	/**
	 * Paths for the two power actions, kept outside RestMethods and sent through the one-argument
	 * post.
	 */
	protected static final String RESTART_SBM_URL = "/restartsbm";
	protected static final String REBOOT_SBM_URL = "/rebootsbm";
    /**
     * Relative paths under NAMESPACE; the seed, wipe and V2 calls append an ID, an action segment
     * or a suffix to these before sending.
     */
    private enum RestMethods {
    	SEED("/seed"),
    	SEED_READY_DRIVES("/seedReadyDrives"),
    	CREATE_SEED_DRIVE("/createSeed"),
    	RECOVERY_READY_DRIVES("/recoveryReadyDrives"),
    	RECOVERY_MOUNT("/recoveryMount"),
    	RECOVERY_UNMOUNT("/recoveryUnmount"),
    	WIPE("/wipe"),
    	CREATE_WIPE_DRIVE("/createWipe"),
    	ISO_LIST("/USB/ISO"),
    	MOUNT_ISO("/USB/ISO/attachToVM"),
    	MOUNT_ISO_SYNC("/USB/ISO/attachToVMSync"),
    	MOUNT_STATUS("/USB/attachToVM/status"),
    	UNMOUNT("/USB/ISO/detachFromVM"),

    	
	USB_DEVICE("/USB/disk");

    	String methodName;

        RestMethods(String methodName) {
            this.methodName = methodName;
        }

        public String getMethodName() {
            return methodName;
        }
    }
    
    /**
     * Request body for a recovery mount, carrying only a drive's path and password rather than the
     * whole RecoveryReadyDrive.
     */
    protected static class MountRequest {
    	protected final String path;
    	protected final String password;
    	public MountRequest(String path, String password) {
    		this.path=path;
    		this.password=password;
    	}
    	public String getPath() {
    		return path;
    	}
    	public String getPassword() {
    		return password;
    	}

    }

    public SystemClient(String serverURL) {
        super(serverURL, false);
    }

    public SystemClient(String serverURL, Boolean asynchronous) {
        super(serverURL, asynchronous);
    }


    @Override
    public String getNameSpace() throws RestException {
        return NAMESPACE;
    }

    /**
     * Reports false whatever flag the constructor passed to the base class.
     */
    @Override
    public boolean isAsynchronous() {
        return false;
    }
    
    public List<SeedReadyDrive> getSeedReadyDrives() throws RestException {
        return get(RestMethods.SEED_READY_DRIVES.getMethodName(), 
        		new TypeReference<List<SeedReadyDrive>>() {}
		).getResultObject();
    }
    
    public List<USBDisk> getUSBDisk() throws RestException {
        return get(RestMethods.USB_DEVICE.getMethodName(), 
        		new TypeReference<List<USBDisk>>() {}
		).getResultObject();
    }

    
    /**
     * Posts the drive ID as the body and returns the server's string reply as is.
     */
    public String createSeedDrive(String driveId) throws RestException {
        return post(RestMethods.CREATE_SEED_DRIVE.getMethodName(), 
        			driveId, 
        			new TypeReference<String>() {}
        ).getResultObject();
    }

    /**
     * Sends the same body as createSeedDrive to "/createSeedV2", built by appending the suffix to
     * the enum path.
     */
    public String createSeedDriveV2(String driveId) throws RestException {
        return post(RestMethods.CREATE_SEED_DRIVE.getMethodName()+"V2", 
        			driveId, 
        			new TypeReference<String>() {}
        ).getResultObject();
    }

    public SeedDriveStatus seedDriveStatus(String seedDriveID) throws RestException {
    	// For ID "abc" this builds "/seed/abc/status"; the ID is concatenated unchanged, with no
    	// encoding applied here.
    	String methodName = RestMethods.SEED.getMethodName() +"/"+seedDriveID+"/status";
    	return get(methodName, new TypeReference<SeedDriveStatus>() {}).getResultObject();
    }
    
    public void finalizeSeedDrive(String seedDriveID, Boolean serverSeed) throws RestException {
    	String methodName = RestMethods.SEED.getMethodName() +"/"+seedDriveID+"/finalize";
    	 // The Boolean is the request body, and a null TypeReference is passed because no reply is
    	 // read.
    	 post(methodName, serverSeed, null);
    }

    public void finalizeSeedDriveV2(String seedDriveID, Boolean serverSeed) throws RestException {
    	String methodName = RestMethods.SEED.getMethodName() +"/"+seedDriveID+"/finalizeV2";
    	 post(methodName, serverSeed, null);
    }

    public void cancelSeedDrive(String seedDriveID) throws RestException {
    	// Cancelling is a DELETE on the bare "/seed/{id}" path, with no body and no result type.
    	String methodName = RestMethods.SEED.getMethodName() +"/"+seedDriveID;
    	 delete(methodName, null, null);
    }

    public List<RecoveryReadyDrive> getRecoveryReadyDrives() throws RestException {
        return get(RestMethods.RECOVERY_READY_DRIVES.getMethodName(), 
        		new TypeReference<List<RecoveryReadyDrive>>() {}
		).getResultObject();
    }
    
    public String mountRecoveryDrive(RecoveryReadyDrive drive) throws RestException {
		// Only path and password are copied into the body; the returned string is the server's
		// reply.
		MountRequest mountRequest = new MountRequest(drive.getPath(), drive.getPassword());
		return post(RestMethods.RECOVERY_MOUNT.getMethodName(), mountRequest, new TypeReference<String>() {}).getResultObject();
    	
    }
    
    public void unmountRecoveryDrive(RecoveryReadyDrive drive) throws RestException {
		// Unmounting sends the path string alone as the body, whereas mounting also sends the
		// password.
		post(RestMethods.RECOVERY_UNMOUNT.getMethodName(), drive.getPath(), null);
    }


    
    public String createWipeDrive(String driveId) throws RestException {
        return post(RestMethods.CREATE_WIPE_DRIVE.getMethodName(), 
        			driveId, 
        			new TypeReference<String>() {}
        ).getResultObject();
    }

    public WipeDriveStatus wipeDriveStatus(String seedDriveID) throws RestException {
    	// Builds "/wipe/{id}/status"; the parameter is named seedDriveID but is used as the wipe
    	// drive's ID.
    	String methodName = RestMethods.WIPE.getMethodName() +"/"+seedDriveID+"/status";
    	return get(methodName, new TypeReference<WipeDriveStatus>() {}).getResultObject();
    }
    
    public void finalizeWipeDrive(String seedDriveID, Boolean serverSeed) throws RestException {
    	String methodName = RestMethods.WIPE.getMethodName() +"/"+seedDriveID+"/finalize";
    	 post(methodName, serverSeed, null);
    }

    public void cancelWipeDrive(String seedDriveID) throws RestException {
    	String methodName = RestMethods.WIPE.getMethodName() +"/"+seedDriveID;
    	 delete(methodName, null, null);
    }
    
	public void restartSbmService() throws RestException {
		post(RESTART_SBM_URL);
    }
    
	public void rebootSbmAppliance() throws RestException {
		post(REBOOT_SBM_URL);
    }
	
	public List<FileMetaData> getAllISOs() throws RestException {
        return get(RestMethods.ISO_LIST.getMethodName(), 
        		new TypeReference<List<FileMetaData>>() {}
		).getResultObject();
    }
	
	public void mountISO(MountRequestData data) throws RestException {
        // Posts to the synchronous attach path "/USB/ISO/attachToVMSync"; the string result is
        // read and then discarded.
        post(RestMethods.MOUNT_ISO_SYNC.getMethodName(), 
        		data,
        		new TypeReference<String>() {}).getResultObject();
    }
	public void unMountISO(UnmountData data) throws RestException {
        post(RestMethods.UNMOUNT.getMethodName(), data,
        		new TypeReference<String>() {}).getResultObject();
    }


	

}
