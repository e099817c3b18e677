package com.dalralin.backup.server.facade;

import com.dalralin.GlobalUtil;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.facade.CDPProductFeatures.CDPProductFeature;
import com.dalralin.backup.server.logging.ActivitySource;
import com.dalralin.backup.server.logging.ActivityType;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.entity.Volume.ReplicationType;
import com.dalralin.backup.server.om.entity.Volume.VolumeQuotaType;
import com.dalralin.backup.server.om.facade.TransactionFacade;
import com.dalralin.backup.server.om.facade.VolumeDataFacade;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.Group;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.pojo.VolumeData;
import com.dalralin.backup.server.om.query.QueryComparisonOperator;
import com.dalralin.backup.server.om.query.QueryLogicalOperator;
import com.dalralin.backup.server.om.query.QueryParameter;
import com.dalralin.backup.server.om.task.FrequencyLimit;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.om.uuid.UUIDFormatException;
import com.dalralin.util.NativeUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Facade for volume lifecycle, validation and per-volume attributes. Attributes are stored as
 * separate VolumeData rows keyed by the VolumeAttributes attribute string.
 */
public class VolumeFacade {

	public static final int MAX_NAME_LENGTH = 255;
	public static final int MAX_DESCRIPTION_LENGTH = 255;
	
	/**
	 * Each constant pairs its stored key with a default written as a string. "-1" means no limit
	 * or no quota.
	 */
	public enum VolumeAttributes{
		FILE_EXCLUDES_ENABLED ("fileExcludesEnabled","true"),
		@Deprecated
		ARCHIVING_ENABLED ("archivingEnabled","true"),
		CONTROLPANELS_ENABLED ("controlPanelsEnabled","true"),
		REPLICATION_FREQUENCY_LIMIT ("replicationFrequencyLimit","NOLIMIT"),
		RECOVERY_POINT_LIMIT ("recoveryPointLimit","-1"),
		@Deprecated
		ARCHIVE_POINT_LIMIT ("archivePointLimit","-1"),
		DATABASE_BACKUPS_ENABLED ("databaseBackupsEnabled","true"),
		QUOTA_TYPE("quotaType","NONE"),
		SOFT_QUOTA_VALUE ("softQuotaValue","-1"),
		HARD_QUOTA_VALUE ("hardQuotaValue","-1");

		private String attribute;
		private String defaultValue;

		private VolumeAttributes(String attribute, String defaultValue){
			this.attribute = attribute;
			this.defaultValue = defaultValue;
		}

		public String getAttribute() {
			return attribute;
		}

		public String getDefaultValue() {
			return defaultValue;
		}

		/**
		 * Exact, case-sensitive match on the stored key. Returns null for an unknown key, which
		 * validation turns into an error.
		 */
		public static VolumeAttributes fromString(String attribute){
			for(VolumeAttributes v : values()){
				if(v.getAttribute().equals(attribute)){
					return v;
				}
			}

			return null;
		}
	}

	public static final FrequencyLimit DEFAULT_FREQUENCY_LIMIT = FrequencyLimit.NO_LIMIT;
	public static final Integer DEFAULT_RECOVERY_POINT_LIMIT = -1;
	public static final Double DEFAULT_HARD_QUOTA_LIMIT = -1.0;
	public static final Double DEFAULT_SOFT_QUOTA_LIMIT = -1.0;
	public static final VolumeQuotaType DEFAULT_QUOTA_TYPE = VolumeQuotaType.NONE;

	private static VolumeFacade instance = null;

	/**
	 * Synchronized so concurrent first calls cannot create two instances.
	 */
	public synchronized static VolumeFacade make(){
		if(instance == null){
			instance = new VolumeFacade();
		}
		return instance;
	}

	/**
	 * A null ID returns null without a lookup.
	 */
	public com.dalralin.backup.server.om.pojo.Volume getVolumeById(final UUID volumeID){
		if(volumeID != null){
			return EntityManagerFacade.findPOJO(com.dalralin.backup.server.om.pojo.Volume.class, volumeID);
		}
		return null;
	}

	public List<com.dalralin.backup.server.om.pojo.Volume> getAllVolumes(){
		return EntityManagerFacade.findAllPOJO(com.dalralin.backup.server.om.pojo.Volume.class);
	}

	/**
	 * Creates a volume. Validation comes before any disk change. The directory is created if
	 * missing, and its canonical path is stored so later prefix and path comparisons use the
	 * resolved location. The volume is persisted before its attributes because each VolumeData row
	 * refers to it.
	 */
	public com.dalralin.backup.server.om.pojo.Volume createVolume(ActivitySource activitySource, com.dalralin.backup.server.om.pojo.Volume volume, Map<String,String> attributes) throws VolumeException{
		validateVolumeSettings(volume,attributes);
		File dirPath = new File(volume.getVolumePath());
		if(!dirPath.exists()){
			if(!dirPath.mkdirs()){
				throw new VolumeException("Errors.Volume.could-not-create-directory",volume.getVolumePath());
			}
		}
		try {
			String canonicalPath = dirPath.getCanonicalPath();
			volume.setVolumePath(canonicalPath);
			// persistPOJO's result replaces the local reference so attributes, the transaction
			// record and the event all use the persisted instance.
			volume = EntityManagerFacade.persistPOJO(volume);
			for(Entry<String,String> entry : attributes.entrySet()){
				setVolumeData(volume,entry.getKey(),entry.getValue());
			}
			// Transaction codes used in this class are "C" for create and import, "U" for update
			// and "D" for remove and delete.
			TransactionFacade.getInstance().objectTransaction("VOL", volume.getId(), "C");
			LoggingFacade.getInstance().log(activitySource, ActivityType.CREATED, volume);
			EventFacade.make().fireVolumeCreated(volume);
		} catch (IOException e) {
			throw new VolumeException(e,"Errors.Volume.could-not-save-volume-in-object-model",volume.getName());
		} catch (PersistenceException e) {
			throw new VolumeException(e,"Errors.Volume.could-not-save-volume-in-object-model",volume.getName());
		}
		return volume;
	}

	/**
	 * Edits a volume without moving any files. When the path changes, every disk safe's relative
	 * path must already exist under the new path, otherwise the edit is refused before anything is
	 * saved.
	 */
	public com.dalralin.backup.server.om.pojo.Volume editVolume(ActivitySource activitySource, com.dalralin.backup.server.om.pojo.Volume volume, Map<String, String> attributes) throws VolumeException {
		validateVolumeSettings(volume,attributes);
		// if the volume path changes, every disk safe of the volume must exist under the new path
		com.dalralin.backup.server.om.pojo.Volume beforeVolume = getVolumeById(volume.getId());
		// The comparison is against the stored volume, not the passed-in object, so only a real
		// path change triggers the disk safe check.
		boolean volumePathChanged = !(volume.getVolumePath().equals(beforeVolume.getVolumePath()));
		if(volumePathChanged){
			String pathToCheck = volume.getVolumePath();
			List<DiskSafePointer> diskSafePintersForVolume = DiskSafeFacade.make().getDiskSafePointersForVolume(volume);
			for(DiskSafePointer dsp : diskSafePintersForVolume){
				if(!doesDiskSafeExistInNewPath(beforeVolume,pathToCheck,dsp)){
					throw new VolumeException("Errors.Volume.cannot-change-volume-path",dsp.getDescription());
				}
			}

		}
		try {
			// Attributes go through editVolumeData, which merges, so existing rows are updated
			// rather than duplicated.
			com.dalralin.backup.server.om.pojo.Volume mergedVolume = EntityManagerFacade.mergePOJO(volume);
			for(Entry<String,String> entry : attributes.entrySet()){
				editVolumeData(volume,entry.getKey(),entry.getValue());
			}
			
			// Runs after the attributes are saved so the schedule states see the new values.
			setArchiveScheduleStatesByVolume(volume);
			
			TransactionFacade.getInstance().objectTransaction("VOL", mergedVolume.getId(), "U");
			LoggingFacade.getInstance().log(activitySource, ActivityType.UPDATED, mergedVolume);
			EventFacade.make().fireVolumeUpdated(mergedVolume,true);
			return mergedVolume;

		} catch (PersistenceException e) {
			throw new VolumeException(e,"Errors.Volume.could-not-update-volume-in-object-model",volume.getName());
		}
		
	}
	
	/**
	 * Sets the archiving schedule states for every disk safe pointer of the target volume.
	 * Invoked from editVolume
	 * 
	 * @param volume
	 * @throws VolumeException - If setting the schedule states fails
	 */
	public void setArchiveScheduleStatesByVolume(com.dalralin.backup.server.om.pojo.Volume volume) throws VolumeException {
		// Stops at the first pointer that fails. Pointers handled before it keep their new
		// schedule states.
		List<DiskSafePointer> diskSafePointers = DiskSafeFacade.make().getDiskSafePointersForVolume(volume);
		for(DiskSafePointer dsp : diskSafePointers){
			try{
				PolicyFacade.getInstance().setArchivingScheduleStates(dsp);
			}catch(PolicyException e){
				throw new VolumeException(e,"Errors.Volume.could-not-update-volume-in-object-model",volume.getName());
			}
		}
	}

	/**
	 * Modifies an existing Volume
	 * @param activitySource - The Source of this activity
	 * @param volume - The Volume to Edit
	 * @throws VolumeException - If validation fails
	 */
	public void editVolume(ActivitySource activitySource, com.dalralin.backup.server.om.pojo.Volume volume, List<VolumeData> attributes) throws VolumeException {
		// Entries with a null key are dropped. For repeated keys, the later entry wins.
		Map<String,String> m = new HashMap<String,String>();
		for(VolumeData vd : attributes){
			if(vd.getMapKey() != null) {
				m.put(vd.getMapKey(), vd.getData());
			}
		}
		editVolume(activitySource,volume,m);
	}

	/**
	 * Imports a Volume from an existing Volume Path and attaches the disk safes found in it
	 * @param activitySource - The Source of this Activity
	 * @param volume - The Volume to Import
	 * @throws VolumeException - If validation fails
	 */
	public void importVolume(ActivitySource activitySource, com.dalralin.backup.server.om.pojo.Volume volume, Map<String, String> attributes) throws VolumeException {
		validateVolumeSettings(volume,attributes);
		try {
			com.dalralin.backup.server.om.pojo.Volume mergedVolume = EntityManagerFacade.persistPOJO(volume);
			for(Entry<String,String> entry : attributes.entrySet()){
				setVolumeData(volume,entry.getKey(),entry.getValue());
			}
			TransactionFacade.getInstance().objectTransaction("VOL", mergedVolume.getId(), "C");
			LoggingFacade.getInstance().log(activitySource, ActivityType.IMPORTED, volume);
			EventFacade.make().fireVolumeCreated(mergedVolume);
		} catch (PersistenceException e) {
			throw new VolumeException(e,"Errors.Volume.could-not-save-volume-in-object-model",volume.getName());
		}
		// Lets see if we can find an existing disksafe in this volume to import
		File dirPath = new File(volume.getVolumePath());

		File[] files = dirPath.listFiles();
		if(files == null){
			return;
		}
		for(File f : files){

			if(f.isDirectory()){
				// Replica disk safes are not imported

				if(isDiskSafeReplica(f)){
					continue;
				}

				UUID id = null;
				try{
					id = UUID.fromString(f.getName());;
				}catch(UUIDFormatException e){}
				try {
					DiskSafePointer dsp = new DiskSafePointer(id);
					dsp.setVolume(volume);
					// Only the directory name is stored. doesDiskSafeExistInNewPath and
					// pathIsUniqueForVolume treat diskSafePath as relative to the volume path.
					dsp.setDiskSafePath(f.getName());
					dsp.setOpen(false);
					dsp.setDeleted(false);
					DiskSafeFacade.make().attach(activitySource,dsp);
				} catch (DiskSafeException e) {
					throw new VolumeException(e,e.getMsgKey(),e.getVarArgs());
				}
			}
		}
	}

	/**
	 * True only for names ending in "-replica", matched case-sensitively. "ds1-replica" is
	 * skipped, while "ds1-Replica" would be imported.
	 */
	private boolean isDiskSafeReplica(File f) {
		if(f != null && !GlobalUtil.isNullOrEmpty(f.getName())){
			if(f.getName().endsWith("-replica")){
				return true;
			}
		}
		return false;
	}

	/**
	 * Imports a Volume from an existing Volume Path without extra attributes
	 * @param activitySource - The Source of this Activity
	 * @param volume - The Volume to Import
	 * @throws VolumeException - If validation fails
	 */
	@Deprecated
	public void importVolume(ActivitySource activitySource, com.dalralin.backup.server.om.pojo.Volume volume) throws VolumeException {
		Map<String,String> attributes = new HashMap<String, String>();
		importVolume(activitySource,volume, attributes);
	}

	/**
	 * This is used to check if a disksafe exists in a new volume path if we are changing
	 * the volume path. We just check if we the disk safe still exists under the new volume path
	 * @param volume - The volume to check
	 * @param pathToCheck - The new path
	 * @param dsp - The disksafe
	 * @return true if the specified disk safe still exists under the new volume path, false otherwise
	 */
	public boolean doesDiskSafeExistInNewPath(com.dalralin.backup.server.om.pojo.Volume volume, String pathToCheck,
			DiskSafePointer dsp) {
		// Joins the new volume path and the relative disk safe path without doubling the
		// separator. "/backups/new" and "/backups/new/" with "ds1" both give "/backups/new/ds1".
		String sep = File.separator;
		StringBuilder sb = new StringBuilder(pathToCheck);
		if(!pathToCheck.endsWith(sep)){
			sb.append(sep);
		}
		sb.append(dsp.getDiskSafePath());
		String checkPath = sb.toString();
		File checkFile = new File(checkPath);
		return checkFile.exists();
	}

	/**
	 * Removes a volume
	 * @param activitySource - The Source of this request
	 * @param volume - The Volume to remove
	 * @throws VolumeException - If the volume still contains disk safes, or persistence fails
	 */
	public void removeVolume(ActivitySource activitySource, com.dalralin.backup.server.om.pojo.Volume v) throws VolumeException {
		// Reloads the volume so the disk safe check sees stored state. Unlike deleteVolume, this
		// leaves the directory and its contents on disk.
		v = getVolumeById(v.getId());
		if(DiskSafeFacade.make().volumeHasDiskSafes(v)){
			throw new VolumeException("Errors.Volume.volume-still-contains-disk-safes",v.getName());
		}
		try {
			// VolumeData rows are removed before the volume they refer to.
			List<VolumeData> volumeData = getAllVolumeDataByVolume(v);
			for(VolumeData vd : volumeData){
				EntityManagerFacade.removePOJO(vd);
			}
			EntityManagerFacade.removePOJO(v);
			TransactionFacade.getInstance().objectTransaction("VOL", v.getId(), "D");
			LoggingFacade.getInstance().log(activitySource, ActivityType.REMOVED, v);
			EventFacade.make().fireVolumeRemoved(v);
		} catch (PersistenceException e) {
			throw new VolumeException("Errors.Volume.could-not-remove-volume-from-object-model",v.getName());
		}
	}
	
	public void deleteVolume(ActivitySource activitySource, com.dalralin.backup.server.om.pojo.Volume volume) throws VolumeException {
		deleteVolume(activitySource,volume.getId());
	}

	/**
	 * Deletes and Removes a Volume from the Configuration
	 * This method will verify that the Volume folder is empty.If the folder exists,
	 * it will be deleted
	 * @param activitySource - The Source of this request
	 * @param volumeId - The ID of the volume to remove
	 * @throws VolumeException - Thrown if validation fails, the File or directory can not be deleted (Permission issue), or the Volume is non-existent.
	 */
	public void deleteVolume(ActivitySource activitySource, UUID volumeId) throws VolumeException {
		com.dalralin.backup.server.om.pojo.Volume v = getVolumeById(volumeId);
		if(v == null){
			throw new VolumeException("Messages.the-specified-volume-no-longer-exists");
		}
		if(DiskSafeFacade.make().volumeHasDiskSafes(v)){
			throw new VolumeException("Errors.Volume.volume-still-contains-disk-safes",v.getName());
		}
		File dirPath = new File(v.getVolumePath());

		// list() returns null when the directory cannot be read, which is reported separately from
		// a non-empty directory.
		String[] existingPaths = dirPath.list();
		if(existingPaths == null){
			throw new VolumeException("Errors.Volume.io-error-reading-directory",v.getVolumePath());
		}else{
			if(existingPaths.length > 0){
				throw new VolumeException("Messages.UI.directory-is-not-empty",v.getVolumePath());
			}
		}
		if(!dirPath.delete()){
			throw new VolumeException("Errors.Volume.could-not-remove-directory",v.getVolumePath());
		}
		try {
			List<VolumeData> volumeData = getAllVolumeDataByVolume(v);
			for(VolumeData vd : volumeData){
				EntityManagerFacade.removePOJO(vd);
			}
			EntityManagerFacade.removePOJO(v);
			TransactionFacade.getInstance().objectTransaction("VOL", v.getId(), "D");
			LoggingFacade.getInstance().log(activitySource, ActivityType.DELETED, v);
			EventFacade.make().fireVolumeDeleted(v);
		} catch (PersistenceException e) {
			throw new VolumeException("Errors.Volume.could-not-remove-volume-from-object-model",v.getName());
		}

	}

	/**
	 * Looks at a path and determines which volume the path is located in
	 * @param path - file path that should reside in one of the volumes
	 * @return the Volume that the the 'path' is within
	 */
	public com.dalralin.backup.server.om.pojo.Volume getVolumeForPath(String path){
		List<com.dalralin.backup.server.om.pojo.Volume> volumes = getAllVolumes();
		com.dalralin.backup.server.om.pojo.Volume matchingVolume = null;

		// You must provide a non-empty path to try and match
		if(path == null || path.trim().isEmpty()){
			return null;
		}

		// Case sensitivity is decided from the target path alone. Windows or UNC targets compare
		// both sides lower-cased in the default locale.
		boolean caseSensitive = !GlobalUtil.isWindowsOrUNCPath(path); // Linux path == case sensitive
		List<String> targetPathTokens = RecoveryPoint.tokenizePath(path);
		volumeLoop:
		for(com.dalralin.backup.server.om.pojo.Volume volume : volumes){
			List<String> volumePathTokens = RecoveryPoint.tokenizePath(volume.getVolumePath());

			if(targetPathTokens.size() < volumePathTokens.size()){ // Target path is shorter than Volume path, there can be no match
				continue;
			}

			// Rejects targets more than one token longer than the volume path, so files inside a
			// disk safe never match.
			if(targetPathTokens.size() - 1 > volumePathTokens.size()){ // Target path needs to be contained either by the Volume, or a DiskSafe
				continue;
			}

			int i = 0; // Token index
			for(i = 0; i < volumePathTokens.size(); i++){
				String targetToken = (caseSensitive) ? targetPathTokens.get(i) : targetPathTokens.get(i).toLowerCase(Locale.getDefault());
				String volumeToken = (caseSensitive) ? volumePathTokens.get(i) : volumePathTokens.get(i).toLowerCase(Locale.getDefault());

				// Is this volume token the same as the current target token
				if(!volumeToken.equals(targetToken)){
					continue volumeLoop;
				}
			}

			// All volume path tokens matched the target path tokens, i will have to be the size of the Tokens to make this true.
			if(i == volumePathTokens.size()){
				matchingVolume = volume;
				break;
			}
		}

		return matchingVolume;
	}

	/**
	 * Determines if the path provided is unique for the volume provided
	 * @param diskSafePath The path for the disk safe
	 * @param volume The volume to check against
	 */
	public boolean pathIsUniqueForVolume(String diskSafePath, com.dalralin.backup.server.om.pojo.Volume volume) {
		// Turns an absolute disk safe path into the relative form stored in
		// DiskSafePointer.diskSafePath, then looks it up. Pattern.LITERAL keeps characters such as
		// "." or "(" in the volume path from acting as regex syntax. Example: "/backups/vol1/ds1"
		// with volume "/backups/vol1" becomes "/ds1" and then "ds1".
		String volumePath = volume.getVolumePath();
		Matcher m = Pattern.compile(volumePath,Pattern.LITERAL).matcher(diskSafePath);
		String relativePath = m.replaceAll("");
		// Only one leading slash or backslash is removed.
		if(relativePath.matches("^[\\\\/].*")){
			relativePath = relativePath.substring(1);
		}

		List<QueryParameter<?>> parameters = new ArrayList<QueryParameter<?>>();
		parameters.add(new QueryParameter("volume.id", "volumeID", volume.getId(), QueryComparisonOperator.EQUAL));
		parameters.add(new QueryParameter("diskSafePath", "diskSafePath", relativePath, QueryComparisonOperator.EQUAL));

		// Both conditions must match (AND). The path is unique when no pointer of this volume has
		// that relative path.
		List<DiskSafePointer> dsps = EntityManagerFacade.findPOJOByQueryParameters(DiskSafePointer.class, QueryLogicalOperator.AND, parameters);

		return dsps.isEmpty();
	}

	/**
	 * Return all of the volumes that the specified user has access to
	 * @param user
	 * @return
	 */
	public List<com.dalralin.backup.server.om.pojo.Volume> getVolumesForUser(User user) {
		user = UserFacade.make().getUserById(user.getId());
		if(user == null){
			return new ArrayList<>();
		}
		if(user.isSuperUser()){
			return getAllVolumes();
		}
		Set<com.dalralin.backup.server.om.pojo.Volume> volumes = new HashSet<>();
		List<com.dalralin.backup.server.om.pojo.Volume> userVolumes = com.dalralin.backup.server.om.facade.VolumeFacade.getInstance().getVolumesForUser(user);
		volumes.addAll(userVolumes);
		if(!user.getGroups().isEmpty()) {
			for(Group group : user.getGroups()){
				List<com.dalralin.backup.server.om.pojo.Volume> groupVolumes = getVolumesForGroup(group);
				volumes.addAll(groupVolumes);
			}
		}
		return new ArrayList<>(volumes);
	}
	
	/**
     * Returns the volumes available to the specified user that have a quota
     * @param user
     * @return
     */
    public List<com.dalralin.backup.server.om.pojo.Volume> getAvailableVolumesWithQuota(User user) {
    	List<com.dalralin.backup.server.om.pojo.Volume> out = new ArrayList<>();
    	List<com.dalralin.backup.server.om.pojo.Volume> allVolumes = getVolumesForUser(user);
    	for(com.dalralin.backup.server.om.pojo.Volume v : allVolumes) {
    		if(VolumeQuotaType.NONE.equals(v.getVolumeQuotaType())) {
    			continue;
    		}
    		out.add(v);
    	}
    	return out;
    }
	
	/**
	 * Return the count of volumes the specified user has access to, directly or
	 * through the groups the user is a part of.
	 * @param user
	 * @return
	 */
	public static Integer getVolumeCountForUser(User user){
		user = UserFacade.make().getUserById(user.getId());
		if(user == null){
			return 0;
		}
		if(user.isSuperUser()){
			return make().getAllVolumes().size();
		}
		Set<UUID> volumeIDs = com.dalralin.backup.server.om.facade.VolumeFacade.getInstance().getVolumeIDsForUser(user);
		if(user.getGroups() != null && !user.getGroups().isEmpty()) {
			for(Group group : user.getGroups()){
				List<UUID> groupVolumeIDs = make().getVolumeIDsForGroup(group);
				volumeIDs.addAll(groupVolumeIDs);
			}
		}
		return volumeIDs.size();
	}

	
	/**
	 * Returns the IDs of the volumes available to a specified {@link Group}.
	 * @param group group object to
	 * @return The list of volume IDs available to specified group.
	 */
	public List<UUID> getVolumeIDsForGroup(Group group) {
		return com.dalralin.backup.server.om.facade.VolumeFacade.getInstance().getVolumeIDsForGroup(group);
	}
	
	/**
	 * Returns a list of completely populated volume objects available to a specified {@link Group}.
	 * @param group group object to
	 * @return The list of volumes available to specified group.
	 */
	public List<com.dalralin.backup.server.om.pojo.Volume> getVolumesForGroup(Group group) {
		return com.dalralin.backup.server.om.facade.VolumeFacade.getInstance().getVolumesForGroup(group);
	}
	
	/**
	 * 
	 * @param group
	 * @return the number of volumes assigned to a specified group.
	 */
	public Integer getVolumeCountForGroup(Group group) {
		return com.dalralin.backup.server.om.facade.VolumeFacade.getInstance().getVolumeCountForGroup(group);
	}
	
	
	/**
	 * Returns the total number of volumes available.
	 * @return The total number of volumes available anywhere.  Returns 0 if no volumes exist.
	 */
	public Integer getVolumeCount(){
		// A null key list counts as zero volumes.
		List<UUID> results = EntityManagerFacade.getPrimaryKeysForPOJO(com.dalralin.backup.server.om.pojo.Volume.class);
		return (results == null) ? 0: results.size();
	}


	/**
	 * Checks to see if a volume is currently configured in the system.
	 * Utilizing getVolumeCount() to get the count.
	 */
	public static Boolean hasVolumes(){
		return make().getVolumeCount()>0;
	}

	/**
	 * Saves volume attributes
	 * @param volume - The Volume to save the attribute for
	 * @param attrKey - The attribute key
	 * @param attrValue - The attribute value
	 * @throws VolumeException Thrown if persistence fails
	 */
	public void setVolumeData(com.dalralin.backup.server.om.pojo.Volume volume, String attrKey, String attrValue) throws VolumeException, PersistenceException{
		setVolumeData(new VolumeData(volume,attrKey,attrValue));
	}

	/**
	 * Saves volume attributes
	 * @param data - The Volume Data to set/save
	 * @throws VolumeException Thrown if persistence fails
	 */
	public void setVolumeData(VolumeData data) throws VolumeException {
		// A missing data object, id or owning volume is rejected before validation and
		// persistence.
		if(data == null || data.getId() == null || data.getId().getVolume() == null){
			throw new VolumeException("Errors.Volume.could-not-save-volume-data");
		}
		validateVolumeAttributeInput(data);
		try {
			EntityManagerFacade.persistPOJO(data);
		} catch (PersistenceException e) {
			throw new VolumeException(e,"Errors.Volume.could-not-save-volume-data-in-object-model",data.getId().getVolume().getName());
		}
	}

	/**
	 * Updates the attribute of an existing volume
	 * @param volume - The Volume to save the attribute for
	 * @param attrKey - The attribute key
	 * @param attrValue - The attribute value
	 * @throws VolumeException Thrown if persistence fails
	 */
	public void editVolumeData(com.dalralin.backup.server.om.pojo.Volume volume, String attrKey, String attrValue) throws VolumeException, PersistenceException{
		VolumeData data = new VolumeData(volume,attrKey,attrValue);
		editVolumeData(data);
	}


	/**
	 * Updates the attribute of an existing volume
	 * @param data - The Volume Data to set/save
	 * @throws VolumeException Thrown if persistence fails
	 */
	public void editVolumeData(VolumeData data) throws VolumeException{
		if(data == null || data.getId() == null || data.getId().getVolume() == null){
			throw new VolumeException("Errors.Volume.could-not-save-volume-data");
		}
		validateVolumeAttributeInput(data);
		try {
			EntityManagerFacade.mergePOJO(data);
		} catch (PersistenceException e) {
			throw new VolumeException(e,"Errors.Volume.could-not-save-volume-data-in-object-model",data.getId().getVolume().getName());
		}
	}

	/**
	 * This method returns a map of available attributes which are not directly part of
	 * the Volume itself. Where no value is stored, the default value is used.
	 * @param vol - The volume to grab attributes for
	 * @return A map of {@link VolumeAttributes} and their associated values
	 */
	public Map<String,String> getAllVolumeAttributesByVolume(com.dalralin.backup.server.om.pojo.Volume vol){
		// Only five attributes are reported, each through its getter, so defaults fill unstored
		// values. Quota and deprecated archive keys are left out. Control panels read false
		// whenever the product feature is off.
		Map<String,String> attribValueMap = new HashMap<String,String>();
		attribValueMap.put(VolumeAttributes.FILE_EXCLUDES_ENABLED.getAttribute(),this.isFileExcludesEnabled(vol).toString());
		attribValueMap.put(VolumeAttributes.CONTROLPANELS_ENABLED.getAttribute(),this.isControlPanelsEnabled(vol).toString());
		attribValueMap.put(VolumeAttributes.REPLICATION_FREQUENCY_LIMIT.getAttribute(),this.getReplicationFrequencyLimit(vol).toString());
		attribValueMap.put(VolumeAttributes.RECOVERY_POINT_LIMIT.getAttribute(),this.getRecoveryPointLimit(vol).toString());
		attribValueMap.put(VolumeAttributes.DATABASE_BACKUPS_ENABLED.getAttribute(),this.isDatabaseBackupsEnabled(vol).toString());
		
		return attribValueMap;
	}

	/**
	 * Gets all the stored volume attributes for the passed in volume and returns them
	 * as a list of {@link VolumeData}. Attributes without a stored value are skipped.
	 * 
	 * @param volume - The Volume to get the data for
	 * @return A list of {@link VolumeData} for all specified volume attributes saved in the database
	 */
	protected List<VolumeData> getAllVolumeDataByVolume(com.dalralin.backup.server.om.pojo.Volume volume) throws VolumeException{
		// Looks up every enum key, deprecated ones included. Keys with no value or an empty value
		// produce no entry.
		List<VolumeData> volumeDataList = new ArrayList<VolumeData>();
		for(VolumeAttributes va : VolumeAttributes.values()){
			String value = VolumeDataFacade.getInstance().findByVolumeDataMapKey(volume,va.getAttribute());
			if(value == null || value.equalsIgnoreCase("")){
				continue;
			}
			VolumeData data = new VolumeData(volume,va.getAttribute(),value);
			volumeDataList.add(data);
		}
		return volumeDataList;
	}

	/**
	 * Returns the raw stored value, or null, with no default applied.
	 */
	public String getVolumeDataByVolumeAttribute(com.dalralin.backup.server.om.pojo.Volume volume, VolumeAttributes attr){
		if(volume == null){
			return null;
		}
		return VolumeDataFacade.getInstance().findByVolumeDataMapKey(volume, attr.getAttribute());
	}

	/**
	 * Checks to see if the file excludes option is enabled on the specified volume
	 */
	public Boolean isFileExcludesEnabled(com.dalralin.backup.server.om.pojo.Volume volume) {
		// A null volume or an unstored value counts as enabled.
		if(volume == null){
			return true;
		}
		String value = VolumeDataFacade.getInstance().findByVolumeDataMapKey(volume, VolumeAttributes.FILE_EXCLUDES_ENABLED.getAttribute());
		if(value == null){
			return true; // Enabled when no value is stored
		}
		return Boolean.parseBoolean(value);
	}

	/**
	 * Checks to see how often a volume is allowed to start a replica.
	 * @return {@link FrequencyLimit} The {@link FrequencyLimit} enum value of frequency allowed
	 */
	public FrequencyLimit getReplicationFrequencyLimit(com.dalralin.backup.server.om.pojo.Volume volume){
		if(volume == null){
			return DEFAULT_FREQUENCY_LIMIT;
		}
		String value = VolumeDataFacade.getInstance().findByVolumeDataMapKey(volume, VolumeAttributes.REPLICATION_FREQUENCY_LIMIT.getAttribute());
		// Any value parseFrequencyLimit cannot turn into a limit, including a missing one, falls
		// back to NO_LIMIT.
		FrequencyLimit frequencyLimit = FrequencyLimit.parseFrequencyLimit(value);
		if(frequencyLimit == null){
			return DEFAULT_FREQUENCY_LIMIT;
		}
		return frequencyLimit;
	}
	

	/**
	 * Checks to see if a volumes replication frequency is limited
	 * @return true if the passed in volume has a {@link FrequencyLimit} other then {@link FrequencyLimit#NO_LIMIT}
	 */
	public Boolean hasReplicationFrequencyLimit(com.dalralin.backup.server.om.pojo.Volume volume){
		if(volume == null){
			return false;
		}
		if(getReplicationFrequencyLimit(volume).equals(FrequencyLimit.NO_LIMIT)){
			return false;
		}
		return true;
	}

	/**
	 * Checks to see it the control panel is enabled on the specified volume
	 */
	public Boolean isControlPanelsEnabled(com.dalralin.backup.server.om.pojo.Volume volume) {
		// If control panels are not enabled at the product level, then they are also not enabled at the volume level
		if(!CDPServerFacade.make().getCDPProductFeatures().isFeatureEnabled(CDPProductFeature.CONTROL_PANELS)){
			return false;
		}

		if(volume == null){
			return true;
		}

		String value = VolumeDataFacade.getInstance().findByVolumeDataMapKey(volume, VolumeAttributes.CONTROLPANELS_ENABLED.getAttribute());
		if(value == null || value.isEmpty()){
			return true;
		}
		return Boolean.parseBoolean(value);
	}

	/**
	 * This method checks recovery point retention limits of the passed in volume,
	 * if it has no value-1 will be returned, which signals No retention limits
	 * @param volume - The volume to check
	 * @return - an Integer value equal to the retention limit.
	 */

	public Integer getRecoveryPointLimit(com.dalralin.backup.server.om.pojo.Volume volume) {
		if(volume == null){
			return DEFAULT_RECOVERY_POINT_LIMIT;
		}
		String value = VolumeDataFacade.getInstance().findByVolumeDataMapKey(volume, VolumeAttributes.RECOVERY_POINT_LIMIT.getAttribute());
		if(value == null || value.isEmpty()){
			return DEFAULT_RECOVERY_POINT_LIMIT;
		}
		// Stored values are limited by validateAttribute to -1 or a positive int, so this parse
		// matches that range.
		return Integer.parseInt(value);
	}

	/**
	 * Quota getters reload the volume and read the entity fields, not VolumeData attributes. Only
	 * a null argument yields the -1 default.
	 */
	public Double getHardQuotaForVolume(com.dalralin.backup.server.om.pojo.Volume volume) {
		if(volume == null){
			return DEFAULT_HARD_QUOTA_LIMIT;
		}
		volume = getVolumeById(volume.getId());
		return volume.getHardQuota();
	}

	public Double getSoftQuotaForVolume(com.dalralin.backup.server.om.pojo.Volume volume) {
		if(volume == null){
			return DEFAULT_SOFT_QUOTA_LIMIT;
		}
		volume = getVolumeById(volume.getId());
		return volume.getSoftQuota();
	}

	public VolumeQuotaType getQuotaTypeForVolume(com.dalralin.backup.server.om.pojo.Volume volume) {
		if(volume == null){
			return DEFAULT_QUOTA_TYPE;
		}
		volume = getVolumeById(volume.getId());
		return volume.getVolumeQuotaType();
	}

	public Boolean isDatabaseBackupsEnabled(com.dalralin.backup.server.om.pojo.Volume volume) {
		if(volume == null){
			return true;
		}
		String value = VolumeDataFacade.getInstance().findByVolumeDataMapKey(volume, VolumeAttributes.DATABASE_BACKUPS_ENABLED.getAttribute());
		if(value == null || value.isEmpty()){
			return true;
		}
		return Boolean.parseBoolean(value);
	}

	/**
	 * Validates a single key,value pair passed in by the user.

	 * @param attribKey An attribute key
	 * @param attribVal An attribute value
	 * @throws VolumeException if validation fails
	 */
	public void validateVolumeAttributeInputValue(String attribKey,
			String attribVal) throws VolumeException {
		// Checks run in this order: key present, value present, key known. An unknown key is
		// reported by name.
		if(attribKey == null){
			throw new VolumeException("Messages.API.attribute-key-cannot-be-null");
		}
		if(attribVal == null){
			throw new VolumeException("Errors.Volume.attribute-value-cannot-be-null");
		}
		VolumeAttributes attr = VolumeAttributes.fromString(attribKey);
		if(attr == null){
			throw new VolumeException("Errors.Volume.unknown-volume-attribute",attribKey);
		}
		validateAttribute(attr,attribVal);
	}

	/**
	 * Rules per attribute. Booleans accept "true" or "false" in any case. Point limits accept -1
	 * (no limit) or a positive int, so "0" and "-5" fail and values above 2147483647 fail to
	 * parse. The quota type must be known to VolumeQuotaType.fromString. Quota values accept -1 or
	 * any positive double, so "0.5" passes and "0" fails.
	 */
	public void validateAttribute(VolumeAttributes attr, String attribVal) throws VolumeException {
		switch(attr){

		case FILE_EXCLUDES_ENABLED:
			if(attribVal.equalsIgnoreCase("true") || attribVal.equalsIgnoreCase("false")){
				return;
			}else{
				throw new VolumeException("Errors.Volume.the-attribute-can-only-be-true-or-false",attr.getAttribute());
			}
		case REPLICATION_FREQUENCY_LIMIT:
			FrequencyLimit freq = FrequencyLimit.valueOf(attribVal);
			if(freq == null){
				throw new VolumeException("Errors.Volume.the-attribute-can-only-be-of-FrequencyType",attr.getAttribute());
			}
			break;

		case ARCHIVING_ENABLED:
			if(attribVal.equalsIgnoreCase("true") || attribVal.equalsIgnoreCase("false")){
				return;
			}else{
				throw new VolumeException("Errors.Volume.the-attribute-can-only-be-true-or-false",attr.getAttribute());
			}
		case CONTROLPANELS_ENABLED:
			if(attribVal.equalsIgnoreCase("true") || attribVal.equalsIgnoreCase("false")){
				return;
			}else{
				throw new VolumeException("Errors.Volume.the-attribute-can-only-be-true-or-false",attr.getAttribute());
			}
		case RECOVERY_POINT_LIMIT:
			try{
				Integer value = Integer.parseInt(attribVal);
				if(value == -1){
					return;
				}
				if(value <= 0){
					throw new VolumeException("Errors.Volume.the-attribute-can-only-be-true-or-false",attr.getAttribute());
				}
			}catch(NumberFormatException e){
				throw new VolumeException("Errors.Volume.the-attribute-can-only-be-true-or-false",attr.getAttribute());
			}
			break;

		case ARCHIVE_POINT_LIMIT:
			try{
				Integer value = Integer.parseInt(attribVal);
				if(value == -1){
					return;
				}
				if(value <= 0){
					throw new VolumeException("Errors.Volume.the-attribute-can-only-be-true-or-false",attr.getAttribute());
				}
			}catch(NumberFormatException e){
				throw new VolumeException("Errors.Volume.invalid-volume-attribute",attr.getAttribute());
			}
			break;
		case DATABASE_BACKUPS_ENABLED:
			if(attribVal.equalsIgnoreCase("true") || attribVal.equalsIgnoreCase("false")){
				return;
			}else{
				throw new VolumeException("Errors.Volume.the-attribute-can-only-be-true-or-false",attr.getAttribute());
			}
		case QUOTA_TYPE:
			if(VolumeQuotaType.fromString(attribVal) == null){
				throw new VolumeException("Errors.DiskSafe.qutoa-type-is-unknown");
			}
			break;
		case SOFT_QUOTA_VALUE:
			if(!DiskSafeFacade.make().isValidDouble(attribVal)){
				throw new VolumeException("Errors.DiskSafe.you-must-specify-a-soft-quota-value");
			}
			Double softQuotaValue = Double.valueOf(attribVal);
			// -1 is the "no quota" sentinel used by the defaults, and every other value must be
			// above zero.
			if(softQuotaValue != -1 && softQuotaValue <= 0){
				throw new VolumeException("Errors.DiskSafe.soft-quota-value-must-be-greater-then-zero");
			}
			break;
		case HARD_QUOTA_VALUE:
			if(!DiskSafeFacade.make().isValidDouble(attribVal)){
				throw new VolumeException("Errors.DiskSafe.you-must-specify-a-hard-quota-value");
			}
			Double hardQuotaValue = Double.valueOf(attribVal);
			if(hardQuotaValue != -1 && hardQuotaValue <= 0){
				throw new VolumeException("Errors.DiskSafe.hard-quota-value-must-be-greater-then-zero");
			}
			break;
		default:
			throw new VolumeException("Errors.Volume.no-validation-signature-for-volume-attribute",(attr != null)
					 ? attr.getAttribute()
					 : ""
							);
		}
	}


	/**
	 * Validates the passed in key value pairs 
	 * (refer to this.setVolumeData() and this.editVolumeData())
	 * @param attributes - The attributes to validate
	 * @throws VolumeException if validation fails
	 */
	public void validateVolumeAttributeInput(Map<String, String> attributes) throws VolumeException {
		if(attributes == null){
			throw new VolumeException("Errors.Volume.attribute-map-cannot-be-null");
		}
		for(Entry<String,String> e : attributes.entrySet()){
			validateVolumeAttributeInputValue(e.getKey(),e.getValue());
		}
	}

	/**
	 * Validates a {@link VolumeData} object.
	 * (refer to this.setVolumeData() and this.editVolumeData())
	 * @param d - The Data to validate
	 * @throws VolumeException if validation fails
	 */

	public void validateVolumeAttributeInput(VolumeData d) throws VolumeException {
		validateVolumeAttributeInputValue(d.getMapKey(), d.getData());
	}

	/**
	 * Validates that the provided disk safe path resides within the given volume.
	 * It will verify that the disksafe path starts with the volume path, and throw the appropriate exceptions
	 * if it does not
	 * @param volume - The volume
	 * @param diskSafePath - The disksafe path
	 * @throws VolumeException if the disksafe path is not contained within the volume
	 */
	public void validateDiskSafePathWithinVolume(com.dalralin.backup.server.om.pojo.Volume volume, String diskSafePath) throws VolumeException{
		if(volume == null){
			throw new VolumeException("Errors.Volume.volume-cannot-be-null");
		}
		if(diskSafePath == null){
			throw new VolumeException("Errors.Volume.disksafe-path-cannot-be-empty");
		}

		String diskSafePathCanonical;
		String voluemPathCanonical;
		try {
			voluemPathCanonical = new File(volume.getVolumePath()).getCanonicalPath();
		} catch (IOException e) {
			throw new VolumeException("Messages.UI.failed-to-get-canonical-path",diskSafePath);
		}
		try {
			diskSafePathCanonical = new File(diskSafePath).getCanonicalPath();
		} catch (IOException e) {
			throw new VolumeException("Messages.UI.failed-to-get-canonical-path",diskSafePath);
		}

		// If the canonical disksafe path does not start with the volume path, it either is not inside the volume, or is trying to escape the volume via symlinks to a higher level directory

		String volumePathPrefix = voluemPathCanonical.endsWith(File.separator) ? voluemPathCanonical : voluemPathCanonical + File.separator;
		if(!diskSafePathCanonical.equals(voluemPathCanonical) && !diskSafePathCanonical.startsWith(volumePathPrefix)){
			throw new VolumeException("Errors.Volume.disksafe-is-not-contained-within-volume");
		}
	}

	/**
	 * Validates that a path exists and is a directory containing only disk safe directories
	 * @param path - The path to validate
	 * @throws VolumeException if validation fails
	 */
	public void validateExistingVolumePath(String path) throws VolumeException {
		validateExistingVolumePath(path, true);
	}
	
	/**
	 * Validates that a path exists and is a directory containing only disk safe directories
	 * @param path - The path to validate
	 * @param emptyCheck - True to check the contents of the path, false to only check for existance
	 * @throws VolumeException if validation fails
	 */
	public void validateExistingVolumePath(String path, boolean emptyCheck) throws VolumeException {
		if(path == null || path.trim().isEmpty()){
			throw new VolumeException("Errors.UI.path-cannot-be-empty");
		}
		File dirPath = new File(path);
		if(!dirPath.isAbsolute()){
			throw new VolumeException("Errors.UI.path-must-be-absolute",path);
		}
		if(!dirPath.exists()){
			throw new VolumeException("Errors.Volume.directory-does-not-exist",path);
		}
		if(dirPath.exists()){
			if(!dirPath.isDirectory()){
				throw new VolumeException("Messages.UI.path-is-not-a-directory",path);
			}
			if(emptyCheck){
				String[] existingPaths = dirPath.list();
				if(existingPaths == null){
					throw new VolumeException("Errors.Volume.io-error-reading-directory",path);
				}else{
					if(existingPaths.length > 0){
						for(int i=0;i<existingPaths.length;i++){
							File existingObject = new File(dirPath,existingPaths[i]);
							try{
								if(existingObject.isDirectory() && DiskSafeFacade.make().isDiskSafeDirectory(existingObject)){
									continue;
								}
								// The first entry that is not a disk safe directory fails. This
								// exception is not a DiskSafeException, so it passes through the
								// catch below.
								throw new VolumeException("Errors.Volume.directory-contains-content-other-than-disk-safe-subdirectories",existingObject.getAbsolutePath());
							} catch(DiskSafeException e){
								throw new VolumeException(e,"Errors.Volume.could-not-check-directory-contents");
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Validates that a path is absolute and, if it exists, is an empty directory
	 * @param path - The path to validate
	 * @throws VolumeException if validation fails
	 */
	public void validateNewVolumePath(String path) throws VolumeException {
		if(path == null || path.trim().isEmpty()){
			throw new VolumeException("Errors.UI.path-cannot-be-empty");
		}
		File dirPath = new File(path);
		if(!dirPath.isAbsolute()){
			throw new VolumeException("Errors.UI.path-must-be-absolute",path);
		}
		if(dirPath.exists()){
			if(!dirPath.isDirectory()){
				throw new VolumeException("Messages.UI.path-is-not-a-directory",path);
			}
			String[] existingPaths = dirPath.list();
			if(existingPaths == null){
				throw new VolumeException("Errors.Volume.io-error-reading-directory",path);
			}else{
				if(existingPaths.length > 0){
					throw new VolumeException("Messages.UI.directory-is-not-empty",path);
				}
			}
		}
	}

	/**
	 * Validates the volume path, that the paths can create/save data to the path,
	 * and checks to see if the path isn't already in use by an existing volume
	 * @param path - The path to validate
	 * @param excludeVolumeID - The ID of the volume being edited, may be null
	 * @param saved - true to validate the path as an existing volume path, false to validate it as a new one
	 * @throws VolumePathInUseException if the path exists and is in use by a volume other then
	 * the 'excludeVolumeID' param
	 * @throws VolumeException if the volume path is not a directory.
	 * @see {@link VolumePathInUseException}
	 */
	public void validateVolumePath(String path, UUID excludeVolumeID,boolean saved) throws VolumePathInUseException, VolumeException{
		if(saved){
			validateExistingVolumePath(path);
		}else{
			validateNewVolumePath(path);
		}
		File volumePath = new File(path);
		List<com.dalralin.backup.server.om.pojo.Volume> vols = getAllVolumes();
		for(com.dalralin.backup.server.om.pojo.Volume v : vols){
			File checkFile = new File(v.getVolumePath());
			if(checkFile.equals(volumePath)){
				// Paths match, check IDs to make sure if it is set it matches
				if(excludeVolumeID != null && excludeVolumeID.equals(v.getId())){
					// The matching path belongs to the volume being edited, so the path is not in use by another volume
					break;
				}
				throw new VolumePathInUseException();
			}else{
				File parent = volumePath.getParentFile();
				while(parent != null){
					if(parent.equals(checkFile)){
						throw new VolumeException("Messages.path-is-a-subdirectory-of-an-existing-volume",v.getName());
					}
					parent = parent.getParentFile();
				}
			}
		}
	}

	/**
	 * Validates the quota settings for a volume
	 * @param quotaType - Volume quota type
	 * @param softQuota - Soft Quota value
	 * @param hardQuota - Hard Quota value
	 * @throws VolumeException if validation fails
	 */
	public static void validateVolumeQuota(VolumeQuotaType quotaType, Double softQuota, Double hardQuota) throws VolumeException {
		if(quotaType == null){
			throw new VolumeException("Messages.Volume.quota-type-must-be-specified");
		}
		if(VolumeQuotaType.NONE.equals(quotaType)){
			if(softQuota != null || hardQuota != null){
				throw new VolumeException("Messages.Volume.soft-and-hard-quota-values-should-not-be-specified-for-a-volume-without-a-quota");
			}
		}else{
			if(softQuota == null || hardQuota == null){
				throw new VolumeException("Messages.Volume.both-soft-and-hard-quota-values-must-be-specified-for-volumes-with-a-quota");
			}else if(softQuota <= 0 || hardQuota <= 0){
				throw new VolumeException("Messages.Volume.both-soft-and-hard-quota-values-must-be-greater-than-zero-for-volumes-with-a-quota");
			}else if(softQuota >= hardQuota){
				throw new VolumeException("Messages.Volume.soft-quota-must-be-less-than-hard-quota");
			}
		}
	}

	/**
	 * Validates the volume descption
	 * @param description - The volume description to validate
	 * @throws VolumeException if validation fails
	 */
	public void validateVolumeDescription(UUID excludeDiskSafeID, String description) throws VolumeException {
		// Null or blank descriptions are accepted. Length is measured on the untrimmed text, with
		// at most 255 characters.
		if(description == null){
			return;
		}
		if(description.trim().length() == 0){
			return;
		}
		if(description.length() > MAX_DESCRIPTION_LENGTH){
			throw new VolumeException("Messages.UI.description-must-be-x-characters-or-less",MAX_DESCRIPTION_LENGTH);
		}
	}

	/**
	 * Validates the volume descption
	 * @param description - The volume description to validate
	 * @throws VolumeException if validation fails
	 */
	public void validateVolumeDescription(String description) throws VolumeException {
		validateVolumeDescription(null,description);
	}

	/**
	 * Validates the volume name
	 * @param name - The name to validate
	 * @throws VolumeException if validation fails
	 */
	public void validateVolumeName(UUID excludeDiskSafeID, String name) throws VolumeException {
		// Blank names are rejected. Length is measured on the untrimmed text, with at most 255
		// characters.
		if(name == null || name.trim().length() == 0){
			throw new VolumeException("Errors.UI.name-cannot-be-empty");
		}else if(name.length() > MAX_NAME_LENGTH){
			throw new VolumeException("Messages.UI.name-must-be-x-characters-or-less",MAX_NAME_LENGTH);
		}
	}

	/**
	 * Validates the volume name
	 * @param name - The name to validate
	 * @throws VolumeException if validation fails
	 */
	public void validateVolumeName(String name) throws VolumeException {
		validateVolumeName(null,name);
	}

	/**
	 * Validates control panel settings
	 * @param excludeVolumeID - Optional volume ID, if your editing a volume.
	 * @param attributes Map of Volume Attributes
	 * @param ignoreNullControlPanelValue - If true, a missing control panel value in the map
	 * does not fail the check.
	 * @throws VolumeException if validation fails
	 */
	public void validateControlPanelSettings(UUID excludeVolumeID,Map<String, String> attributes, Boolean ignoreNullControlPanelValue) throws VolumeException {
		if(attributes == null || attributes.isEmpty()){
			return;
		}
		String data = attributes.get(VolumeAttributes.CONTROLPANELS_ENABLED.getAttribute());
		//	 If we set the 'ignoreNullControlPanelValue' param and it's null, it will skip the following boolean check.
		if(ignoreNullControlPanelValue && data == null){
			return;
		}
		if(data == null || !DiskSafeFacade.make().isValidBoolean(data)){
			throw new VolumeException("Errors.control-panel-attribute-is-invalid-or-the-associated-value-is-not-a-valid-boolean-value");
		}
		com.dalralin.backup.server.om.pojo.Volume excludeVolume = getVolumeById(excludeVolumeID);
		if(!CDPServerFacade.make().getCDPProductFeatures().isFeatureEnabled(CDPProductFeature.CONTROL_PANELS)){
			Boolean excludedVolumeControlPanelsEnabled  = false;
			// If excluding a volume use it's existing Control Panel settings
			if(excludeVolume != null){
				Map<String, String> attribMap = getAllVolumeAttributesByVolume(excludeVolume);
				excludedVolumeControlPanelsEnabled  = Boolean.parseBoolean(attribMap.get(VolumeAttributes.CONTROLPANELS_ENABLED.getAttribute()));
			}
			if(excludedVolumeControlPanelsEnabled != Boolean.parseBoolean(data)){
				throw new VolumeException("Errors.control-panels-are-not-enabled");
			}
		}
	}

	/**
	 * Validates that the soft quota is less then the hard quota
	 * @param quoteType - The quota Type
	 * @param softQuota - The soft quota
	 * @param hardQuota - The Hard Quota
	 * @throws VolumeException if validation fails
	 */
	public void validateQuotaAllocation(VolumeQuotaType quoteType, Double softQuota, Double hardQuota)throws VolumeException {
		if(quoteType == null){
			throw new VolumeException("Messages.VALIDATION.invalid-quota-type");
		}
		if(quoteType.equals(VolumeQuotaType.NONE)){
			return;
		}
		if(softQuota == null || hardQuota == null){
			throw new VolumeException(("Messages.VALIDATION.empty-quota-value"));
		}
		if(softQuota <= 0 || hardQuota <= 0){
			throw new VolumeException("Messages.VALIDATION.quota-values-must-be-greater-than-zero");
		}
		if(softQuota >= hardQuota){
			throw new VolumeException("Messages.VALIDATION.invalid-quota-allocation");
		}
	}

	/**
	 * Ensures that the Protect Volume's path is unique, not null, and not empty.
	 * @throws VolumeException
	 * @throws VolumePathInUseException
	 */
	public void validatePath(com.dalralin.backup.server.om.pojo.Volume volume) throws VolumePathInUseException, VolumeException{
		if(volume.getVolumePath() == null){
			throw new VolumeException("Errors.UI.path-cannot-be-empty");
		}else{
			try{
				File f = new File(volume.getVolumePath());
				boolean doesDSExist = f.exists();	
				validateVolumePath(volume.getVolumePath(), volume.getId(),doesDSExist);
			}catch (VolumePathInUseException e) {
				throw e;
			}catch (VolumeException e) {

				throw new VolumeException(e,"Messages.VALIDATION.invalid-path");
			}			
		}

	}

	/**
	 * Ensures that the replication settings are correct for the Volume.
	 * @param volume The Protect Volume
	 * @throws VolumeException
	 */
	public void validateReplication(com.dalralin.backup.server.om.pojo.Volume volume) throws VolumeException  {

		// A null flag counts as replication disabled.
		if(volume.getReplicationEnabled() == null || volume.getReplicationEnabled() == false){
			return;
		}
		if(ReplicationType.LOCAL.equals(volume.getReplicationType())){
			validateReplicationPath(volume);
			// Only the script action needs a command to validate.
			switch(volume.getReplicationAction()){
			case EXECUTE_SCRIPT:
				validateReplicationCommand(volume);
				break;
			default:
				break;
			}
		}
		if(ReplicationType.REMOTE.equals(volume.getReplicationType())){
			if(LicenseFacade.make().isBigSkyBuild()){
				// Big Sky builds do not need a paired server
			}else{
				// A paired server is required for remote replication
				if(volume.getPairedCDPServer() == null){
					throw new VolumeException("Messages.target-must-be-specified-to-use-remote-replication");
				}
			}
		}
	}

	/**
	 * The replication path must be non-blank and match this server's platform path style. A UNC
	 * path is accepted on either platform.
	 */
	public void validateReplicationPath(com.dalralin.backup.server.om.pojo.Volume volume) throws VolumeException{
		String targetVolumeRoot = volume.getReplicationPath();
		if( targetVolumeRoot== null || targetVolumeRoot.trim().isEmpty()){
			throw new VolumeException("Messages.VALIDATION.invalid-replication-path");
		} else if(NativeUtil.isLinux() && GlobalUtil.isLinuxOrUNCPath(targetVolumeRoot)){
			return;
		} else if(NativeUtil.isWindows() && GlobalUtil.isWindowsOrUNCPath(targetVolumeRoot)){
			return;
		}
		throw new VolumeException("Messages.VALIDATION.invalid-replication-path");
	}

	/**
	 * The command must be a bare file name. "backup.sh" passes, while ".", "..", "scripts/x.sh"
	 * and "..\\x" fail.
	 */
	public void validateReplicationCommand(com.dalralin.backup.server.om.pojo.Volume volume) throws VolumeException {
		String command = volume.getReplicationCommand();
		if(command == null || command.trim().isEmpty()){
			throw new VolumeException("Messages.VALIDATION.invalid-replication-script");
		}else{
			if(command.trim().equals(".") || command.trim().equals("..")){
				throw new VolumeException("Messages.VALIDATION.invalid-replication-script");
			}
			if(command.contains("/") || command.contains("\\")){
				throw new VolumeException("Messages.VALIDATION.invalid-replication-script");
			}
		}
	}

	/**
	 * All four settings must be non-blank. They are checked in the order vault, end point, access
	 * key, secret key.
	 */
	public void validateReplicationAmazonGlacier(com.dalralin.backup.server.om.pojo.Volume volume) throws VolumeException {
		String vault = volume.getAmazonGlacierVault();
		if(vault == null || vault.trim().isEmpty()){
			throw new VolumeException("Messages.Errors.invalid-amazon-glacier-vault");
		}
		String endPoint = volume.getAmazonGlacierEndPoint();
		if(endPoint == null || endPoint.trim().isEmpty()){
			throw new VolumeException("Messages.Errors.invalid-amazon-glacier-end-point");
		}
		String accessKey = volume.getAmazonGlacierAccessKey();
		if(accessKey == null || accessKey.trim().isEmpty()){
			throw new VolumeException("Messages.Errors.invalid-amazon-glacier-access-key");
		}
		String secretKey = volume.getAmazonGlacierSecretKey();
		if(secretKey == null || secretKey.trim().isEmpty()){
			throw new VolumeException("Messages.Errors.invalid-amazon-glacier-secret-key");
		}
	}

	/**
	 * This one method is called before creating/saving or editing/merging
	 * a volume. It performs all of the validations necessary to confirm
	 * that the volume settings are valid.
	 * @param volume
	 * @param attributes
	 * @throws VolumeException if validation fails
	 */
	public void validateVolumeSettings(com.dalralin.backup.server.om.pojo.Volume volume, Map<String,String> attributes) throws VolumeException  {
		if(!CDPServerFacade.make().getCDPProductFeatures().isFeatureEnabled(CDPProductFeature.VOLUMES)){
			throw new VolumeException("Errors.Volume.volumes-not-supported-by-cdp");
		}
		if(volume == null){
			throw new VolumeException("Errors.Volume.volume-cannot-be-null");
		}
		
		validatePath(volume);
		validateReplication(volume);
		validateVolumeAttributeInput(attributes);
		// true lets a create or edit omit the control panel attribute.
		validateControlPanelSettings(volume.getId(), attributes,true);
		validateQuotaAllocation(volume.getVolumeQuotaType(), volume.getSoftQuota(), volume.getHardQuota());
		validateVolumeName(volume.getId(),volume.getName());
		validateVolumeDescription(volume.getId(),volume.getDescription());
	}
	
	/**
	 * Adds the passed in user to the passed in volume if it is a valid user and a valid volume.
	 * @param volume
	 * @param user
	 */
	public void addUserToVolume(com.dalralin.backup.server.om.pojo.Volume volume, User user) throws PersistenceException{
		if(volume == null || user == null){
			return;
		}
		addUserToVolume(volume.getId(),user.getId());
	}
	
	/**
	 * Returns quietly on null IDs, an unknown volume or user, or an existing membership. Only a
	 * real change is merged, recorded as "U" and announced.
	 */
	public void addUserToVolume(final UUID volumeID, final UUID userID) throws PersistenceException {
		if(volumeID == null || userID == null) {
			return;
		}
		com.dalralin.backup.server.om.pojo.Volume volume = getVolumeById(volumeID);
		if(volume == null) {
			return;
		}
		User user = UserFacade.make().getUserById(userID);
		if(user == null) {
			return;
		}
		Collection<User> users = volume.getUsers();
		if(users.contains(user)){
			return; // no need to add it
		}
		users.add(user);
		com.dalralin.backup.server.om.pojo.Volume updatedVolume = EntityManagerFacade.mergePOJO(volume);
		TransactionFacade.getInstance().objectTransaction("VOL", updatedVolume.getId(), "U");
		EventFacade.make().fireVolumeUpdated(updatedVolume);
	}
	
	/**
	 * Removes the passed in user from the passed in volume if it is a valid user and a valid volume.
	 * @param volume
	 * @param user
	 * @throws PersistenceException
	 */
	public void removeUserFromVolume(com.dalralin.backup.server.om.pojo.Volume volume, User user) throws PersistenceException {
		if(volume == null || user == null){
			return;
		}
		removeUserFromVolume(volume.getId(),user.getId());
	}
	
	/**
	 * Returns quietly on null IDs, an unknown volume or user, or a user who is not a member. Only
	 * a real change is merged, recorded as "U" and announced.
	 */
	public void removeUserFromVolume(final UUID volumeID, final UUID userID) throws PersistenceException {
		if(volumeID == null || userID == null) {
			return;
		}
		com.dalralin.backup.server.om.pojo.Volume volume = getVolumeById(volumeID);
		if(volume == null) {
			return;
		}
		User user = UserFacade.make().getUserById(userID);
		if(user == null) {
			return;
		}
		Collection<User> users = volume.getUsers();
		if(!users.contains(user)){
			return; // no need to remove it
		}
		users.remove(user);
		com.dalralin.backup.server.om.pojo.Volume updatedVolume = EntityManagerFacade.mergePOJO(volume);
		TransactionFacade.getInstance().objectTransaction("VOL", updatedVolume.getId(), "U");
		EventFacade.make().fireVolumeUpdated(updatedVolume);
	}

	/**
	 * Returns null unless LicenseFacade reports isBigSkyBuild(), so callers must handle null.
	 */
	public com.dalralin.backup.server.om.pojo.Volume getDefaultC247Volume() {
		boolean isBigSky = LicenseFacade.make().isBigSkyBuild();
		if(!isBigSky){
			return null;
		}
		return EntityManagerFacade.getDefaultVolumePOJO();
	}
}
