/*
 * Holds a serializable snapshot of one recovery point, copied from a RecoveryPoint entity and
 * tagged with the id of its disk safe. Constructors copy state, OS type, flags and attributes,
 * take statistics either passed in or fetched through DiskSafeFacade, and end by computing a
 * location label with getRPLocation. The state predicates delegate to RecoveryPoint's static
 * checks on the copied state, and the member-count getters fall back to zero or false when
 * statistics are missing. Identity is the pair of disk-safe id and recovery-point id, and the
 * attribute map is guarded by its own lock.
 */
package com.dalralin.backup.server.facade;

import com.dalralin.backup.server.disksafe.metadata.entity.ArchivePoint;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointAttribute;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointStatistics;
import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.lta.ArchivedFile;
import com.dalralin.backup.server.lta.LongTermArchivingException;
import com.dalralin.backup.server.lta.LongTermArchivingUtil;
import com.dalralin.backup.server.om.entity.Credentials;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.uuid.UUID;

import java.io.File;
import java.io.Serializable;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;

public class RecoveryPointInfo implements Serializable {
	private static final Logger logger = LoggerFactory.getLogger(RecoveryPointInfo.class);
	/**
	 * Attribute values keyed by each attribute's map key; the accessors below lock on this map,
	 * while constructors fill it before the object is handed out.
	 */
	private final Map<String, String> auxData = new HashMap<String, String>();
	static final long serialVersionUID = 1L;

	/**
	 * Selection flag kept only on this object; it takes no part in equals or hashCode.
	 */
	private Boolean selected = false;
	private UUID diskSafePointerID;
	private Long id;
	private Date createdOnTimestamp;
	private RecoveryPoint.RecoveryPointState state;
	private RecoveryPoint.OSType osType;
	/**
	 * Changed only through setArchived; no constructor derives it from the entity.
	 */
	private boolean archived = false;
	private boolean verified = false;
	private boolean multiVolumeSnapshot = false;
	private boolean vmvState = false;
	private String disksafePath = "";
	public String emailNotifinationAddresses = "";

	/**
	 * getArchiveDates returns this map itself and nothing in this class writes to it, so whatever
	 * callers put in stays here.
	 */
	private java.util.Map<ArchivePoint.ArchiveType, Date> archiveDates = new HashMap<ArchivePoint.ArchiveType, Date>();
	/**
	 * Null when the entity was null, the facade lookup failed, or the caller passed null; the
	 * count and has-member getters then answer 0 or false.
	 */
	public RecoveryPointStatistics stats;

	/**
	 * Comma-joined label from getRPLocation; left null when a constructor returns early on a null
	 * entity.
	 */
	public String location;

	/**
	 * Placeholder for a recovery point known only by id: state DELETED, OS UNKNOWN, no timestamp,
	 * attributes or statistics, and a location computed from that DELETED state.
	 */
	public RecoveryPointInfo(UUID diskSafePointerID, long recoveryPointID) {
		this.diskSafePointerID = diskSafePointerID;
		this.id = Long.valueOf(recoveryPointID);
		this.state = RecoveryPoint.RecoveryPointState.DELETED;
		this.osType = RecoveryPoint.OSType.UNKNOWN;
		this.location = getRPLocation(this);
	}

	public RecoveryPointInfo(UUID diskSafePointerID, RecoveryPoint rp) {
		this.diskSafePointerID = diskSafePointerID;
		// With no entity only the disk-safe id is set; id, state, OS type, stats and location stay
		// null.
		if (rp == null) {
			return;
		}

		this.id = rp.getId();
		this.createdOnTimestamp = rp.getCreatedOnTimestamp();
		this.state = rp.getState();
		this.osType = rp.getOsType();
		this.verified = rp.getIsVerified();
		this.multiVolumeSnapshot = rp.getIsMultiVolumeSnapshot();
		this.vmvState = rp.getVmvState();

		for (RecoveryPointAttribute attr : rp.getAttributes()) {
			this.auxData.put(attr.getMapKey(), attr.getValue());
		}

		// Statistics are loaded through the facade for each instance; on DiskSafeException the
		// error is logged and stats stays null instead of failing construction.
		try {
			this.stats = DiskSafeFacade.make().getRecoveryPointStatistics(diskSafePointerID, rp.getId());
		} catch (DiskSafeException e) {
			logger.error(e, e.getMsgKey(), e.getVarArgs());
		}
		// Computed last because getRPLocation reads the state set above.
		this.location = getRPLocation(this);
	}

	/**
	 * Same copy as the constructor above, but with caller-supplied statistics and the disk safe's
	 * full path kept, so getVMVImagePath needs no lookup; diskSafe itself must not be null.
	 */
	public RecoveryPointInfo(DiskSafePointer diskSafe, RecoveryPoint rp, RecoveryPointStatistics stats) {
		this.disksafePath = diskSafe.getFullDiskSafePath();
		this.diskSafePointerID = diskSafe.getId();
		if (rp == null) {
			return;
		}

		this.id = rp.getId();
		this.createdOnTimestamp = rp.getCreatedOnTimestamp();
		this.state = rp.getState();
		this.osType = rp.getOsType();
		this.verified = rp.getIsVerified();
		this.multiVolumeSnapshot = rp.getIsMultiVolumeSnapshot();
		this.stats = stats;
		this.vmvState = rp.getVmvState();
		for (RecoveryPointAttribute attr : rp.getAttributes()) {
			this.auxData.put(attr.getMapKey(), attr.getValue());
		}
		this.location = getRPLocation(this);
	}

	public Boolean getSelected() {
		return this.selected;
	}

	public void setSelected(Boolean selected) {
		this.selected = selected;
	}

	/**
	 * The disk safe of the recovery point, looked up by its id; null once it is gone.
	 */
	public DiskSafePointer getDiskSafePointer() {
		return DiskSafeFacade.make().getDiskSafePointerById(diskSafePointerID);
	}

	public UUID getDiskSafePointerID() {
		return this.diskSafePointerID;
	}

	public Long getId() {
		return this.id;
	}

	public RecoveryPoint.RecoveryPointState getState() {
		return this.state;
	}

	public void setState(RecoveryPoint.RecoveryPointState state) {
		this.state = state;
	}

	public Date getCreatedOnTimestamp() {
		if (this.createdOnTimestamp == null) {
			return null;
		}
		// Returns a copy, so callers cannot change the stored timestamp through the result.
		return new Date(this.createdOnTimestamp.getTime());
	}

	public RecoveryPoint.OSType getOsType() {
		return this.osType;
	}

	public String getPathSeparator() {
		return RecoveryPoint.getPathSeparator(this.osType);
	}

	public Boolean isMultiRooted() {
		return RecoveryPoint.isMultiRooted(this.osType);
	}

	public Boolean isBackingUp() {
		return RecoveryPoint.isBackingUp(this.state);
	}

	public Boolean isAvailable() {
		return RecoveryPoint.isAvailable(this.state);
	}

	public Boolean isDeleting() {
		return RecoveryPoint.isDeleting(this.state);
	}

	public Boolean isDeleted() {
		return RecoveryPoint.isDeleted(this.state);
	}

	public Boolean isLocked() {
		return RecoveryPoint.isLocked(this.state);
	}

	public Boolean isArchived() {
		return Boolean.valueOf(this.archived);
	}

	public void setArchived(boolean locallyArchived) {
		this.archived = locallyArchived;
	}

	public Boolean isVerified() {
		return Boolean.valueOf(this.verified);
	}

	public Boolean isMultiVolumeSnapshot() {
		return Boolean.valueOf(this.multiVolumeSnapshot);
	}

	public java.util.Map<ArchivePoint.ArchiveType, Date> getArchiveDates() {
		return this.archiveDates;
	}

	public Boolean isBackupInterrupted() {
		return Boolean.valueOf(RecoveryPoint.isBackupInterrupted(this.state));
	}

	public Boolean isDeleteInterrupted() {
		return Boolean.valueOf(RecoveryPoint.isDeleteInterrupted(this.state));
	}

	public RecoveryPointStatistics getStats() {
		return this.stats;
	}

	public boolean isAnyFilesystemMemberComplete() {
		return this.stats != null ? this.stats.hasCompleteFilesystemMember() : false;
	}

	public Integer getErrorMemberCount() {
		return Integer.valueOf(this.stats != null ? this.stats.getErrorMemberCount() : 0);
	}

	public Integer getCompleteMemberCount() {
		return Integer.valueOf(this.stats != null ? this.stats.getCompleteMemberCount() : 0);
	}

	public Integer getIncompleteMemberCount() {
		return Integer.valueOf(this.stats != null ? this.stats.getIncompleteMemberCount() : 0);
	}

	public Integer getDeletedMemberCount() {
		return Integer.valueOf(this.stats != null ? this.stats.getDeletedMemberCount() : 0);
	}

	public Integer getDeletingMemberCount() {
		return Integer.valueOf(this.stats != null ? this.stats.getDeletingMemberCount() : 0);
	}

	public Integer getFileSystemErrorMemberCount() {
		return Integer.valueOf(this.stats != null ? this.stats.getErrorFilesystemMemberCount() : 0);
	}

	public Integer getFileSystemCompleteMemberCount() {
		return Integer.valueOf(this.stats != null ? this.stats.getCompleteFilesystemMemberCount() : 0);
	}

	public Integer getFileSystemIncompleteMemberCount() {
		return Integer.valueOf(this.stats != null ? this.stats.getIncompleteFilesystemMemberCount() : 0);
	}

	public Integer getFileSystemDeletedMemberCount() {
		return Integer.valueOf(this.stats != null ? this.stats.getDeletedFilesystemMemberCount() : 0);
	}

	public Integer getFileSystemDeletingMemberCount() {
		return Integer.valueOf(this.stats != null ? this.stats.getDeletingFilesystemMemberCount() : 0);
	}

	public Boolean isAnyMemberMounted() {
		return Boolean.valueOf(this.stats != null ? this.stats.hasMountedMember() : false);
	}

	public Boolean hasCompleteDatabaseInstances() {
		return Boolean.valueOf(this.stats != null ? this.stats.hasCompleteDatabaseInstance() : false);
	}

	public Boolean hasVSSComponentInstance() {
		return Boolean.valueOf(this.stats != null ? this.stats.hasVSSComponentInstance() : false);
	}

	/**
	 * A point that is already locked cannot be locked again; otherwise only an available point can
	 * be locked.
	 */
	public boolean canBeLocked() {
		if (isLocked()) {
			return false;
		}

		if (isAvailable())
			return true;
		return false;
	}

	public boolean isVmvState()
	{
		return vmvState;
	}

	public void setVmvState(boolean vmvState)
	{
		this.vmvState = vmvState;
	}
	
	public String getDisksafePath()
	{
		return disksafePath;
	}

	public void setDisksafePath(String disksafePath)
	{
		this.disksafePath = disksafePath;
	}

	/**
	 * Returns "" when there is no recovery point ID. A null or empty path is resolved from the
	 * pointer ID once and kept for later calls.
	 */
	public String getVMVImagePath()
	{
		if (id == null)
		{
			return "";
		}
		// The facade is asked only while the path is still empty; when the pointer is missing the
		// path stays empty and the next call tries again.
		if (disksafePath == null || disksafePath.isEmpty())
		{
			if (diskSafePointerID != null)
			{
				DiskSafePointer pointer = DiskSafeFacade.make().getDiskSafePointerById(diskSafePointerID);
				if (pointer != null)
				{
					disksafePath = pointer.getFullDiskSafePath();
				}
			}
		}

		if (disksafePath == null || disksafePath.isEmpty())
		{
			return "";
		}

		return buildVMVImagePath(disksafePath, id);
	}

	public boolean vmvImageExits()
	{
		// Checks the disk on every call; the result is not cached.
		return new File(getVMVImagePath()).exists();
	}

	/**
	 * @param disksafePath
	 *            - path to the location of the disksafe
	 * 
	 * @param recoveryPointId
	 *            - the id of the recovery point
	 * @return the path to the vmv image for the specified recovery point
	 */
	public static String buildVMVImagePath(String disksafePath, Long recoveryPointId)
	{
		// Example: path "/data/ds" and id 42 give
		// "/data/ds/recoverypoint_screenshot_images/42.jpg" with the platform's separator; a null
		// id throws NullPointerException.
		Path anImage = Paths.get(disksafePath, "recoverypoint_screenshot_images", recoveryPointId.toString() + ".jpg");
		return anImage.toString();
	}

	public boolean hasAuxData()
	{
		synchronized (auxData)
		{
			return !auxData.isEmpty();
		}
	}

	public Map<String, String> getAuxData()
	{
		// Entries are copied under the lock, so callers can change or iterate the result without
		// affecting or racing the internal map.
		Map<String, String> _return = new HashMap<String, String>();
		synchronized (auxData)
		{
			for (Map.Entry<String, String> entry : auxData.entrySet())
			{
				_return.put(entry.getKey(), (entry.getValue() != null ? String.valueOf(entry.getValue()) : null));
			}
		}
		return _return;
	}

	public boolean hasAuxData(String key)
	{
		synchronized (auxData)
		{
			// A key that is mapped to null counts as absent.
			return auxData.containsKey(key) ? auxData.get(key) != null : false;
		}
	}

	public String getAuxData(String key)
	{
		synchronized (auxData)
		{
			return auxData.get(key);
		}
	}

	public boolean hasEmailNotifinationAddresses()
	{
		return emailNotifinationAddresses != null ? !emailNotifinationAddresses.isEmpty() : false;
	}

	public String getEmailNotifinationAddresses()
	{
		return emailNotifinationAddresses;
	}

	public void setEmailNotifinationAddresses(String emailNotifinationAddresses)
	{
		this.emailNotifinationAddresses = emailNotifinationAddresses;
	}

	public String getLocation()
	{
		return location;
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		// Uses the same two fields as equals, so equal objects get equal hashes.
		result = prime * result + ((this.diskSafePointerID == null) ? 0 : this.diskSafePointerID.hashCode());
		result = prime * result + ((this.id == null) ? 0 : this.id.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		// Equality ignores state, flags and statistics: two instances with the same disk-safe id
		// and recovery-point id are equal, and a null id matches only another null id.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		RecoveryPointInfo other = (RecoveryPointInfo) obj;
		if (this.diskSafePointerID == null)
		{
			if (other.diskSafePointerID != null)
				return false;
		}
		else if (!this.diskSafePointerID.equals(other.diskSafePointerID))
			return false;
		if (this.id == null)
		{
			if (other.id != null)
				return false;
		}
		else if (!this.id.equals(other.id))
			return false;
		return true;
	}

	public static String getRPLocation(RecoveryPointInfo rp)
	{
		StringBuilder sb = new StringBuilder();
		// Builds, for example, "<local>,<long-term-archive>,<credential type> [<manual>]": the
		// local label for available or locked points, then the archive label if an upload task id
		// is found, then the credential type, then a manual tag when the archived file is locked.
		if (rp.isAvailable() || rp.isLocked())
			sb.append(I18NUtil.getLocalizedMessage("Messages.local"));
		if (LongTermArchivingUtil.hasLTAUploadTaskID(rp))
		{
			sb.append(sb.length() != 0 ? "," : "").append(I18NUtil.getLocalizedMessage("Labels.UI.long-term-archive"));
		}
		try
		{
			Map<String, String> uploadData = LongTermArchivingUtil.retrieveLTAUploadData(rp);
			// When fromString yields null, no credential label or manual tag is added.
			Credentials.CredentialType types = Credentials.CredentialType.fromString(uploadData.get("credentialsType"));
			if (types != null)
			{
				sb.append(sb.length() != 0 ? "," : "").append(types.getI18NMessage());

				ArchivedFile archivedFile = null;
				switch (types)
				{
				// S3 passes the same map value as both ArchivedFile arguments, while Glacier uses
				// separate id and name keys.
				case AMAZON_S3:
					archivedFile = new ArchivedFile(uploadData.get("ltaS3Archive"), uploadData.get("ltaS3Archive"));
					break;
				case AMAZON_GLACIER:
					archivedFile = new ArchivedFile(uploadData.get("ltaGlacierArchiveId"), uploadData.get("ltaGlacierArchive"));
					break;
				case FTP:
					archivedFile = new ArchivedFile(uploadData.get("ltaDestinationFile"), uploadData.get("ltaDestinationFile"));
					break;
				default:
					// Any other credential type throws a RuntimeException, which the catch below
					// does not handle, so it reaches the caller.
					throw new RuntimeException("Unsupported Credential Type: " + types);
				}

				if (archivedFile.isLocked())
				{
					// The credential label has just been appended, so the tag always follows a
					// space.
					if (sb.length() != 0)
						sb.append(" ");
					sb.append("[").append(I18NUtil.getLocalizedMessage("Labels.UI.manual")).append("]");
				}
			}
		}
		catch (LongTermArchivingException le)
		{
			// archive details are optional; keep the location built so far
		}
		return sb.toString();
	}
}
