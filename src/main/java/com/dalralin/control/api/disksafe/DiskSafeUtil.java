/*
 * Converts disk safe records from the data layer into the API's DiskSafe model and its nested
 * enums. The main translate method copies the plain fields and chooses the extra replication
 * fields by the replication action. It calls the enum translators and translateMapFromOM for the
 * nested parts, so each stored field maps through a single call. getDiskSafesForCurrentUser
 * separately returns the records visible to the logged-in user. All methods are static and keep no
 * state.
 */
package com.dalralin.control.api.disksafe;

import com.dalralin.control.api.APIUtil;
import com.dalralin.control.api.OperationFailedFault;
import com.dalralin.control.api.UnknownObjectFault;
import com.dalralin.control.api.volume.VolumeUtil;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.facade.DiskSafeFacade;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiskSafeUtil
{
	/**
	 * Null input and any constant not matched below both map to NONE, so the result is never null.
	 */
	public static DiskSafe.CompressionType translate(com.dalralin.control.dao.hibernate.entity.DiskSafe.CompressionType compressionType)
	{
		if(compressionType == null) return DiskSafe.CompressionType.NONE;
		switch(compressionType)
		{	
			case NONE:
				return DiskSafe.CompressionType.NONE;
			case QUICKLZ:
				return DiskSafe.CompressionType.QUICKLZ;
			case ZLIB:
				return DiskSafe.CompressionType.ZLIB;
			default:
				return DiskSafe.CompressionType.NONE;	
		}
	}
	
	/**
	 * Only the stored levels 1, 3 and 5 are accepted. For example, 3 gives MEDIUM, while 2 or 4
	 * throws IllegalArgumentException instead of rounding. Null defaults to LOW.
	 */
	public static DiskSafe.CompressionLevel translateFromOm(Integer compLevel)
	{
		if(compLevel == null) return DiskSafe.CompressionLevel.LOW;
		
		switch(compLevel)
		{
			case 1:
				return DiskSafe.CompressionLevel.LOW;
			case 3:
				return DiskSafe.CompressionLevel.MEDIUM;
			case 5:
				return DiskSafe.CompressionLevel.HIGH;	
			default:
				throw new IllegalArgumentException("Invalid compression level");
		}
		
	}

	/**
	 * <p>
	 * Get a list of disksafe pointer objects that the current user has access to.
	 * </p>
	 * 
	 * @return list of com.dalralin.control.dao.pojo.DiskSafe
	 */
	public static List<com.dalralin.control.dao.pojo.DiskSafe> getDiskSafesForCurrentUser(){
		// The records are copied into a fresh ArrayList, so the caller can add to or remove from
		// the returned list without changing the list the facade returned.
		final User user = APIUtil.getCurrentUser();
        final List<com.dalralin.control.dao.pojo.DiskSafe> omDiskSafes = new ArrayList<com.dalralin.control.dao.pojo.DiskSafe>();
        final List<com.dalralin.control.dao.pojo.DiskSafe> allDiskSafePointers = DiskSafeFacade.getDiskSafesForUser(user);
        omDiskSafes.addAll(allDiskSafePointers);
		return omDiskSafes;
	}
	
	
	/**
	 * Only null and NONE give NONE. Every other stored encryption type is reported as XTS_AES_256,
	 * so a new stored type would also come out as XTS_AES_256 unless a branch is added here.
	 */
	public static DiskSafe.DiskSafeEncryptionType translate(final com.dalralin.control.dao.hibernate.entity.DiskSafe.EncryptionType encryptionType){
		
		if(encryptionType == null || com.dalralin.control.dao.hibernate.entity.DiskSafe.EncryptionType.NONE.equals(encryptionType) ){
			return DiskSafe.DiskSafeEncryptionType.NONE;
		}
		return DiskSafe.DiskSafeEncryptionType.XTS_AES_256;
	}
	
	/**
	 * <p>
	 * Translate a POJO com.dalralin.control.dao.pojo.DiskSafe object into an API
	 * DiskSafe object
	 * </p>
	 * 
	 * @param diskSafePointer
	 *            com.dalralin.control.dao.pojo.DiskSafe object/
	 * @return disksafe api object
	 * @throws UnknownObjectFault
	 * @throws OperationFailedFault 
	 */
	public static DiskSafe translate(final com.dalralin.control.dao.pojo.DiskSafe diskSafePointer) throws UnknownObjectFault, OperationFailedFault{
		// A null record yields an empty DiskSafe instead of null.
		DiskSafe ds = new DiskSafe();
		if (diskSafePointer == null) {
			return ds;
		}
		ds.setCDPId(APIUtil.translateUUID(diskSafePointer.getCdp().getId()));
		ds.setId(APIUtil.translateUUID(diskSafePointer.getId()));
		ds.setBackupPartitionTable(diskSafePointer.getBackupPartitionTables());
		ds.setPath(diskSafePointer.getPath());
		ds.setReplicationEnabled(diskSafePointer.getReplicationEnabled());
		// The replication path is copied only when replication is enabled; otherwise the API
		// object keeps its default path.
		if(diskSafePointer.getReplicationEnabled()){
			ds.setReplicationPath(diskSafePointer.getReplicationPath());
		}
		ds.setReplicationAction(VolumeUtil.translateFromOm(diskSafePointer.getReplicationAction()));
		// Only the fields that belong to the chosen action are copied. EXECUTE_SCRIPT copies the
		// script command, AMAZON_GLACIER copies the vault, the endpoint and the key pair, and any
		// other action copies nothing extra.
		switch(diskSafePointer.getReplicationAction()){
		case EXECUTE_SCRIPT:
			ds.setReplicationCommand(diskSafePointer.getReplicationCommand());
			break;
		case AMAZON_GLACIER:
			ds.setAmazonGlacierVault(diskSafePointer.getAmazonGlacierVault());
			ds.setAmazonGlacierEndPoint(diskSafePointer.getAmazonGlacierEndPoint());
			ds.setAmazonGlacierAccessKey(diskSafePointer.getAmazonGlacierAccessKey());
			ds.setAmazonGlacierSecretKey(diskSafePointer.getAmazonGlacierSecretKey());
			break;
		default:
			break;
		}
		// The record's name is exposed as the API description.
		ds.setDescription(diskSafePointer.getName());
		ds.setOpen(diskSafePointer.getOpen());
		ds.setBackupAllDevices(diskSafePointer.getBackupAllDevices());
		ds.setDiskSafeEncryptionType(translate(diskSafePointer.getEncryptionType()));
		// Agent and volume links are optional, so their IDs stay unset when the record has none.
		if(diskSafePointer.getAgent() != null){
			ds.setAgentID(APIUtil.translateUUID(diskSafePointer.getAgent().getId()));
		}
		
		if(diskSafePointer.getVolume() != null){
			ds.setVolumeID(APIUtil.translateUUID(diskSafePointer.getVolume().getId()));
		}
		
		// Compression type and level keep the API object's defaults when they are unset on the
		// record. A stored level other than 1, 3 or 5 makes translateFromOm throw, which aborts
		// the whole translation.
		if(diskSafePointer.getCompressionType() != null){
			ds.setCompressionType(translate(diskSafePointer.getCompressionType()));
		}
		
		if(diskSafePointer.getCompressionLevel() != null){
			ds.setCompressionLevel( translateFromOm(diskSafePointer.getCompressionLevel().getIntValue()) );	
		}
		ds.setDiskSafeAttributeMap(translateMapFromOM(diskSafePointer));
		ds.setDeDuplication(diskSafePointer.getDedupEnabled());
		return ds;
	}
	
	/**
	 * Builds the attribute map with all seven keys always present as strings, using defaults for
	 * unset values. The two enabled flags default to true and the recovery point limit to -1. The
	 * frequency and quota type default to NO_LIMIT and NONE, and both quota values to -1.0, since
	 * String.valueOf(-1D) gives "-1.0".
	 */
	public static Map<DiskSafe.DiskSafeAttributes, String> translateMapFromOM( final com.dalralin.control.dao.pojo.DiskSafe diskSafePointer ){
		final Map<DiskSafe.DiskSafeAttributes, String> apiMap = new HashMap<DiskSafe.DiskSafeAttributes, String>();
		
		apiMap.put(DiskSafe.DiskSafeAttributes.FILE_EXCLUDES_ENABLED, String.valueOf( ( diskSafePointer.getFileExcludes() != null) ? diskSafePointer.getFileExcludes() : true ) );
		apiMap.put(DiskSafe.DiskSafeAttributes.CONTROLPANELS_ENABLED, String.valueOf( ( diskSafePointer.getControlPanels() != null) ? diskSafePointer.getControlPanels() : true ) );
		apiMap.put(DiskSafe.DiskSafeAttributes.RECOVERY_POINT_LIMIT, String.valueOf( (diskSafePointer.getRecoveryPointLimit() != null) ? diskSafePointer.getRecoveryPointLimit() : -1 ) );
		
		// A stored replication limit or quota type is mapped through getByDataKey, using the
		// stored attribute or value. The string is whatever String.valueOf renders for the
		// resulting constant.
		apiMap.put(DiskSafe.DiskSafeAttributes.REPLICATION_FREQUENCY_LIMIT, String.valueOf( (diskSafePointer.getReplicationLimit() == null) ? DiskSafe.ReplicationFrequencyLimitValue.NO_LIMIT : DiskSafe.ReplicationFrequencyLimitValue.getByDataKey( diskSafePointer.getReplicationLimit().getAttribute() )) );
		apiMap.put(DiskSafe.DiskSafeAttributes.QUOTA_TYPE, String.valueOf( (diskSafePointer.getVolumeQuotaType() == null) ? DiskSafe.DiskSafeQuotaType.NONE : DiskSafe.DiskSafeQuotaType.getByDataKey( diskSafePointer.getVolumeQuotaType().getValue() )) );
		apiMap.put(DiskSafe.DiskSafeAttributes.SOFT_QUOTA_VALUE, String.valueOf(  ( diskSafePointer.getSoftQuotaValue() != null ) ? diskSafePointer.getSoftQuotaValue() : -1D) );
		apiMap.put(DiskSafe.DiskSafeAttributes.HARD_QUOTA_VALUE, String.valueOf(  ( diskSafePointer.getHardQuotaValue() != null ) ? diskSafePointer.getHardQuotaValue() : -1D) );
		return apiMap;
	}
	

}
