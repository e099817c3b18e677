package com.dalralin.backup.server.facade;

import com.dalralin.backup.server.cache.CacheUpdateException;
import com.dalralin.backup.server.cache.DiskSafeCache;
import com.dalralin.backup.server.cache.DiskSafeCacheEntry;
import com.dalralin.backup.server.disksafe.blockstore.EncryptionType;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeManager;
import com.dalralin.backup.server.disksafe.metadata.EncryptionKey;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointDevice;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointMembership;
import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.logging.ActivitySource;
import com.dalralin.backup.server.logging.ActivityType;
import com.dalralin.backup.server.om.entity.Volume.VolumeQuotaType;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.task.FrequencyLimit;
import com.dalralin.backup.server.om.uuid.UUID;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Front end for reading and changing disk safe settings and metadata. Settings come from the disk
 * safe cache and are combined with the volume settings. Metadata calls borrow a DiskSafeMetaData
 * from DiskSafeManager and always hand it back in a finally block.
 */
public class DiskSafeFacade {

    /**
     * Returns an empty map for a null pointer or for a cache entry without data. Otherwise every
     * attribute key is present, with values rendered by toString.
     */
    public Map<String, String> getAllDiskSafeAttributesByDiskSafe(DiskSafePointer diskSafePointerObj)
    {
        Map<String, String> attrsMap = new HashMap<String, String>();

        if (diskSafePointerObj == null)
        {
            return attrsMap;
        }

        // A cache update failure surfaces as an unchecked IllegalStateException. Callers get
        // either a fully built map or an exception, never a partial map.
        DiskSafeCacheEntry diskSafeDataCacheEntry = null;
        DiskSafeCache cache = DiskSafeCache.getInstance();
        try
		{
			diskSafeDataCacheEntry = (DiskSafeCacheEntry)cache.getCacheEntry(diskSafePointerObj, false);
		}
		catch (CacheUpdateException cue)
		{
			throw new IllegalStateException("Failed to obtain disksafe cache entry for " + diskSafePointerObj.getDescription());
		}

        //Ensure there is data inside the cache entry
        DiskSafeData diskSafeDataObj = diskSafeDataCacheEntry.getDiskSafeData();
        if (diskSafeDataObj == null)
        {
            return attrsMap;
        }

        attrsMap.put(DiskSafeAttribute.FILE_EXCLUDES_ENABLED.getAttribute(), (diskSafeDataObj.fileExcludesEnabled()).toString());
        attrsMap.put(DiskSafeAttribute.CONTROLPANELS_ENABLED.getAttribute(), (diskSafeDataObj.controlPanelsEnabled()).toString());
        attrsMap.put(DiskSafeAttribute.DATABASE_BACKUPS_ENABLED.getAttribute(), (diskSafeDataObj.getDatabaseBackupsEnabled()).toString());
        attrsMap.put(DiskSafeAttribute.REPLICATION_FREQUENCY_LIMIT.getAttribute(), (diskSafeDataObj.getReplicationFrequencyLimit()).toString());
        attrsMap.put(DiskSafeAttribute.RECOVERY_POINT_LIMIT.getAttribute(), (diskSafeDataObj.getRecoveryPointLimit()).toString());
        attrsMap.put(DiskSafeAttribute.QUOTA_TYPE.getAttribute(), (diskSafeDataObj.getQuotaType()).toString());
        attrsMap.put(DiskSafeAttribute.SOFT_QUOTA_VALUE.getAttribute(), (diskSafeDataObj.getSoftQuotaValue()).toString());
        attrsMap.put(DiskSafeAttribute.HARD_QUOTA_VALUE.getAttribute(), (diskSafeDataObj.getHardQuotaValue()).toString());
        attrsMap.put(DiskSafeAttribute.REPLICA_FLAG_ENABLED.getAttribute(), (diskSafeDataObj.getIsReplica()).toString());
        // Stored as returned, without toString, unlike the other attributes.
        attrsMap.put(DiskSafeAttribute.LTA_DISK_SAFE_ID.getAttribute(), diskSafeDataObj.getLTADiskSafeId());
        attrsMap.put(DiskSafeAttribute.LTA_RECOVERY_POINT_ID.getAttribute(), (diskSafeDataObj.getLTARecoveryPointId()).toString());

        return attrsMap;
    }

    public Boolean isFileExcludesEnabled(DiskSafePointer diskSafePointer)
    {
        Boolean enabledSetting = VolumeFacade.make().isFileExcludesEnabled(diskSafePointer == null ? null : diskSafePointer.getVolume());
        // The volume setting acts as a master switch: when it is off, the disk safe value is never
        // read. When it is on, a cached disk safe value overrides it, and with no cache entry the
        // volume value is returned.
        if (!enabledSetting)
        {
            return false;
        }
        if (diskSafePointer != null)
        {
            DiskSafeCache cache = DiskSafeCache.getInstance();
			DiskSafeCacheEntry cacheItem = (DiskSafeCacheEntry) cache.getCacheEntry(diskSafePointer);
			if(cacheItem!=null)
				enabledSetting = cacheItem.getDiskSafeData().fileExcludesEnabled();
        }
        return enabledSetting;
    }

	public Boolean isControlPanelsEnabled(DiskSafePointer diskSafePointer)
    {
        Boolean enabledSetting = VolumeFacade.make().isControlPanelsEnabled(
                diskSafePointer == null ? null : diskSafePointer.getVolume());

        if (!enabledSetting)
        {
            // If the global setting is disabled, then the enabled setting for
            // individual disksafes cannot be enabled.
            return false;
        }

        if (diskSafePointer != null)
        {
            DiskSafeCache cache = DiskSafeCache.getInstance();
			DiskSafeCacheEntry cacheItem = (DiskSafeCacheEntry) cache.getCacheEntry(diskSafePointer);
			if(cacheItem!=null)
				enabledSetting = cacheItem.getDiskSafeData().controlPanelsEnabled();
        }

        return enabledSetting;
    }

    public Boolean isDatabaseBackupsEnabled(DiskSafePointer diskSafePointer)
    {
        Boolean enabledSetting = VolumeFacade.make().isDatabaseBackupsEnabled(
                diskSafePointer == null ? null : diskSafePointer.getVolume());

        if (!enabledSetting)
        {
            // If the global setting is disabled, then the enabled setting for
            // individual disksafes cannot be enabled.
            return false;
        }

        if (diskSafePointer != null)
        {
            DiskSafeCache cache = DiskSafeCache.getInstance();
			DiskSafeCacheEntry cacheItem = (DiskSafeCacheEntry) cache.getCacheEntry(diskSafePointer);
			if(cacheItem!=null)
				enabledSetting = cacheItem.getDiskSafeData().getDatabaseBackupsEnabled();
        }

        return enabledSetting;
    }

    public Boolean hasReplicationFrequencyLimit(DiskSafePointer diskSafePointer)
    {
        Boolean setting = VolumeFacade.make().hasReplicationFrequencyLimit(
                diskSafePointer == null ? null : diskSafePointer.getVolume());

        // Unlike the enabled flags, here the volume setting can only switch the limit on. A disk
        // safe can add a limit the volume lacks, but cannot drop one the volume has.
        if (setting)
        {
            return true;
        }

        if (diskSafePointer != null)
        {
            DiskSafeCache cache = DiskSafeCache.getInstance();
			DiskSafeCacheEntry cacheItem = (DiskSafeCacheEntry) cache.getCacheEntry(diskSafePointer);
			if(cacheItem!=null)
				setting = cacheItem.getDiskSafeData().hasReplicationFrequencyLimit();
        }

        return setting;
    }

    public FrequencyLimit getReplicationFrequencyLimit(DiskSafePointer diskSafePointer)
    {
        // The starting value is the setting fetched with a null volume. A disk safe override
        // replaces it only when the cached data says it has one. The volume setting is then
        // compared against whichever value survived.
        FrequencyLimit limit = VolumeFacade.make().getReplicationFrequencyLimit(null);
        FrequencyLimit globalSetting = VolumeFacade.make().getReplicationFrequencyLimit(
                diskSafePointer == null ? null : diskSafePointer.getVolume());

        if (diskSafePointer != null)
        {
            DiskSafeCache cache = DiskSafeCache.getInstance();
			DiskSafeCacheEntry cacheItem = (DiskSafeCacheEntry) cache.getCacheEntry(diskSafePointer);

            if (cacheItem != null && cacheItem.getDiskSafeData().hasReplicationFrequencyLimit())
            {
                limit = cacheItem.getDiskSafeData().getReplicationFrequencyLimit();
            }
        }

        // The limit with the higher ordinal wins
        return limit.ordinal() < globalSetting.ordinal() ? globalSetting : limit;
    }

    public Integer getRecoveryPointLimit(DiskSafePointer diskSafePointer)
    {
        // Worked example: disk safe 10, volume 5 gives 5. Disk safe -1, volume 5 gives 5. Both -1
        // gives -1. With no disk safe override, the null-volume value stands in as the disk safe
        // side.
        Integer limit = VolumeFacade.make().getRecoveryPointLimit(null);
        Integer globalSetting = VolumeFacade.make().getRecoveryPointLimit(
                diskSafePointer == null ? null : diskSafePointer.getVolume());

        if (diskSafePointer != null)
        {
            DiskSafeCache cache = DiskSafeCache.getInstance();
			DiskSafeCacheEntry cacheItem = (DiskSafeCacheEntry) cache.getCacheEntry(diskSafePointer);

            if (cacheItem != null && cacheItem.getDiskSafeData().hasRecoveryPointLimit())
            {
                limit = cacheItem.getDiskSafeData().getRecoveryPointLimit();
            }
        }

        // -1 means no limit; otherwise the smaller limit wins
        return limit == -1 ? globalSetting : (globalSetting == -1 ? limit : (limit > globalSetting ? globalSetting : limit));
    }

    public VolumeQuotaType getQuotaType(DiskSafePointer diskSafePointer)
    {
        VolumeQuotaType quotaType = VolumeFacade.make().getQuotaTypeForVolume(null);
        VolumeQuotaType globalSetting = VolumeFacade.make().getQuotaTypeForVolume(
                diskSafePointer == null ? null : diskSafePointer.getVolume());

        if (diskSafePointer != null)
        {
            DiskSafeCache cache = DiskSafeCache.getInstance();
			DiskSafeCacheEntry cacheItem = (DiskSafeCacheEntry) cache.getCacheEntry(diskSafePointer);

            if (cacheItem != null && cacheItem.getDiskSafeData().hasQuotaType())
            {
                quotaType = cacheItem.getDiskSafeData().getQuotaType();
            }
        }

        // A disk safe quota type of NONE defers entirely to the volume setting.
        if (quotaType.equals(VolumeQuotaType.NONE))
        {
            return globalSetting;
        }

        return quotaType.equals(globalSetting) ? quotaType : globalSetting;
    }

    public Double getSoftQuotaForDiskSafe(DiskSafePointer diskSafePointer)
    {
        // Same merge as the recovery point limit. Both values are unboxed for the comparison, so
        // neither source may return null. Example: 50.0 against 80.0 gives 50.0; -1.0 against 80.0
        // gives 80.0.
        Double quota = VolumeFacade.make().getSoftQuotaForVolume(null);
        Double globalSetting = VolumeFacade.make().getSoftQuotaForVolume(
                diskSafePointer == null ? null : diskSafePointer.getVolume());

        if (diskSafePointer != null)
        {
            DiskSafeCache cache = DiskSafeCache.getInstance();
			DiskSafeCacheEntry cacheItem = (DiskSafeCacheEntry) cache.getCacheEntry(diskSafePointer);

            if (cacheItem != null && cacheItem.getDiskSafeData().hasSoftQuotaValue())
            {
                quota = cacheItem.getDiskSafeData().getSoftQuotaValue();
            }
        }

        // -1 means no quota; otherwise the smaller quota wins
        return quota == -1.0 ? globalSetting : (globalSetting == -1.0 ? quota : (quota > globalSetting ? globalSetting : quota));
    }

    public Double getHardQuotaForDiskSafe(DiskSafePointer diskSafePointer)
    {
        // Same merge as the soft quota: -1.0 defers to the other side, otherwise the smaller value
        // is returned.
        Double quota = VolumeFacade.make().getHardQuotaForVolume(null);
        Double globalSetting = VolumeFacade.make().getHardQuotaForVolume(
                diskSafePointer == null ? null : diskSafePointer.getVolume());

        if (diskSafePointer != null)
        {
            DiskSafeCache cache = DiskSafeCache.getInstance();
			DiskSafeCacheEntry cacheItem = (DiskSafeCacheEntry) cache.getCacheEntry(diskSafePointer);

            if (cacheItem != null && cacheItem.getDiskSafeData().hasHardQuotaValue())
            {
                quota = cacheItem.getDiskSafeData().getHardQuotaValue();
            }
        }

        // -1 means no quota; otherwise the smaller quota wins
        return quota == -1.0 ? globalSetting : (globalSetting == -1.0 ? quota : (quota > globalSetting ? globalSetting : quota));
    }

    /**
     * A null pointer is ignored silently rather than reported.
     */
    public void updateDiskSafePassword(ActivitySource source, DiskSafePointer diskSafePointer, String oldPassword, String newPassword) throws DiskSafeException {
        if (diskSafePointer == null)
        {
            return;
        }
        File diskSafeFile = diskSafePointer.getDiskSafeFile();
		DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
		DiskSafeMetaData diskSafeMetaData = null;
        // Activity is logged only after changePassword returns. A failed change logs nothing and
        // is rethrown as DiskSafeException.
        try {
        	diskSafeMetaData = diskSafeManager.openDiskSafe(diskSafeFile);
            diskSafeMetaData.changePassword(oldPassword, newPassword);
            LoggingFacade.getInstance()
                            .log(source, ActivityType.UPDATED,
	                                DiskSafePointer.class, diskSafePointer.getId(), I18NUtil.getLocalizedMessage("Labels.UI.password"));
        } catch(MetaDataException e) {
            throw new DiskSafeException(e, "Errors.UI.could-not-update-disk-safe");
        } finally {
			// returnDiskSafe runs only when openDiskSafe succeeded, so a failed open never hands
			// back an instance it did not lend.
			if(diskSafeMetaData != null) {
                diskSafeManager.returnDiskSafe(diskSafeFile, diskSafeMetaData);
            }
        }
    }

    /**
     * If the id lookup yields null, the pointer overload returns NONE.
     */
    public EncryptionType getEncryptionType(UUID idObj)
    {
        return getEncryptionType(getDiskSafePointerById(idObj));
    }

    public EncryptionType getEncryptionType(DiskSafePointer diskSafePointer)
    {
        EncryptionType encryptionType = EncryptionType.NONE;
        // A cache update failure is treated like a missing pointer, so the type falls back to NONE
        // rather than propagating.
        try
        {
            if (diskSafePointer != null)
            {
				encryptionType = ((DiskSafeCacheEntry) DiskSafeCache.getInstance().getCacheEntry(
				        diskSafePointer, true))
				        .getDiskSafeData().getEncryptionType();
			}
        }
        catch (CacheUpdateException cue)
        {
            //Nothing to do
        }
        return encryptionType;
    }
    
    public boolean hasEncryption(UUID idObj)
    {
        return hasEncryption(getDiskSafePointerById(idObj));
    }

    /**
     * Any type other than NONE counts as encrypted. Because of the fallback above, cache failures
     * and null pointers report false.
     */
    public boolean hasEncryption(DiskSafePointer diskSafePointer)
    {
        return !EncryptionType.NONE.equals(getEncryptionType(diskSafePointer));
    }

    public EncryptionKey loadEncryptionKey(DiskSafePointer diskSafePointer, String password) throws DiskSafeException
    {
        // The pointer must report open before the metadata is borrowed. A closed disk safe fails
        // fast with DiskSafeException, and a null pointer throws NullPointerException here.
        if (!diskSafePointer.isOpen())
        {
            throw new DiskSafeException ("Errors.Metadata.disk-safe-is-closed");
        }
		File diskSafeFile = diskSafePointer.getDiskSafeFile();
		DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
		DiskSafeMetaData diskSafeMetaData = null;
        try {
        	diskSafeMetaData = diskSafeManager.openDiskSafe(diskSafeFile);
            EncryptionKey encryptionKey = diskSafeMetaData.getEncryptionKey(password);
            // The finally block returns the metadata to the manager after the key is obtained but
            // before the caller receives it.
            return encryptionKey;
        } catch(MetaDataException e) {
            throw new DiskSafeException(e, "Errors.Main.could-not-load-encryption-key");
        } finally {
            if(diskSafeMetaData != null) {
                diskSafeManager.returnDiskSafe(diskSafeFile, diskSafeMetaData);
            }
        }
    }
    
    public void recoverEncryptionKey(ActivitySource source, DiskSafePointer diskSafePointer, EncryptionKey key, String password) throws DiskSafeException {
        if (!diskSafePointer.isOpen())
        {
            throw new DiskSafeException ("Errors.Metadata.disk-safe-is-closed");
        }
		File diskSafeFile = diskSafePointer.getDiskSafeFile();
		DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
		DiskSafeMetaData diskSafeMetaData = null;
        try {
            diskSafeMetaData = diskSafeManager.openDiskSafe(diskSafeFile);
            diskSafeMetaData.recoverEncryptionKey(key, password);
            // Logged as IMPORTED only after recoverEncryptionKey succeeds.
            LoggingFacade.getInstance().log(source, ActivityType.IMPORTED, DiskSafePointer.class, diskSafePointer.getId(), I18NUtil.getLocalizedMessage("Labels.UI.password"));
        } catch(MetaDataException e) {
            throw new DiskSafeException(e, "Errors.Main.could-not-recover-encryption-key");
        } finally {
            if(diskSafeMetaData != null) {
                diskSafeManager.returnDiskSafe(diskSafeFile, diskSafeMetaData);
            }
        }
    }
    
    public UUID getMetaDataUuid(DiskSafePointer diskSafePointer) throws DiskSafeException {
        if (!diskSafePointer.isOpen())
        {
            throw new DiskSafeException ("Errors.Metadata.disk-safe-is-closed");
        }
		File diskSafeFile = diskSafePointer.getDiskSafeFile();
		DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
		DiskSafeMetaData diskSafeMetaData = null;
        String uuidString = null;
        
        try {
            diskSafeMetaData = diskSafeManager.openDiskSafe(diskSafeFile);
            // Only the raw string is read while the metadata is borrowed. Parsing happens after it
            // has been returned, so a parse failure does not affect the handback.
            uuidString = diskSafeMetaData.getUuid();
        } catch(MetaDataException e) {
            throw new DiskSafeException(e, "Errors.Main.could-not-recover-encryption-key");
        } finally {
            if(diskSafeMetaData != null) {
                diskSafeManager.returnDiskSafe(diskSafeFile, diskSafeMetaData);
            }
        }
        
        return UUID.fromString(uuidString);
    }

    public boolean hasStorageConfiguration(DiskSafePointer diskSafePointer, Long recoveryPointId) throws DiskSafeException {
        // Re-resolves the pointer by its id, so the open check below uses the looked-up pointer
        // rather than the argument. A null argument throws NullPointerException.
        return hasStorageConfiguration(diskSafePointer.getId(), recoveryPointId);
    }

    public boolean hasStorageConfiguration(UUID diskSafePointerId, Long recoveryPointId) throws DiskSafeException {
        DiskSafePointer diskSafePointer = getDiskSafePointerById(diskSafePointerId);
        boolean result = false;

        if (diskSafePointer == null) {
            throw new DiskSafeException ("Messages.Main.invalid-disk-safe-id");
        }

        if (!diskSafePointer.isOpen()) {
            throw new DiskSafeException ("Errors.Metadata.disk-safe-is-closed");
        }

        File diskSafeFile = diskSafePointer.getDiskSafeFile();
        DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
        DiskSafeMetaData diskSafeMetaData = null;
        RecoveryPoint recoveryPoint = null;

        try {
            diskSafeMetaData = diskSafeManager.openDiskSafe(diskSafeFile);
            recoveryPoint = diskSafeMetaData.openRecoveryPointForReading(recoveryPointId);

            // Memberships are checked before devices, and the first storage configuration match
            // returns at once. The finally block still closes the recovery point and returns the
            // metadata.
            for (RecoveryPointMembership rpM : diskSafeMetaData.getRecoveryPointMemberships(recoveryPointId)) {
                if (rpM.getContentType().isStorageConfigurationContentType()) {
                    return true;
                }
            }

            for (RecoveryPointDevice rpD : recoveryPoint.getRecoveryPointDevices()) {
                if (rpD.getContentType().isStorageConfigurationContentType()) {
                    return true;
                }
            }
        } catch(MetaDataException e) {
            throw new DiskSafeException (e, "Errors.Main.could-not-open-recovery-point-in-disk-safe", recoveryPointId, diskSafePointer.getDescription());
        } finally {
            // The recovery point was opened from diskSafeMetaData, so it is closed before that
            // metadata goes back to the manager.
            if (recoveryPoint != null) {
                recoveryPoint.close();
            }

            if (diskSafeMetaData != null) {
                diskSafeManager.returnDiskSafe(diskSafeFile, diskSafeMetaData);
            }
        }

        // Reached only when neither memberships nor devices matched, so this is always false.
        return result;
    }

    public Collection<RecoveryPointDevice> getRecoveryPointDevices(DiskSafePointer diskSafePointer, Long recoveryPointId) throws DiskSafeException {
        return getRecoveryPointDevices(diskSafePointer.getId(), recoveryPointId);
    }

    public Collection<RecoveryPointDevice> getRecoveryPointDevices(UUID diskSafePointerId, Long recoveryPointId) throws DiskSafeException {
        DiskSafePointer diskSafePointer = getDiskSafePointerById(diskSafePointerId);
        Collection<RecoveryPointDevice> result = null;

        if (diskSafePointer == null) {
            throw new DiskSafeException ("Messages.Main.invalid-disk-safe-id");
        }

        if (!diskSafePointer.isOpen()) {
            throw new DiskSafeException ("Errors.Metadata.disk-safe-is-closed");
        }

        File diskSafeFile = diskSafePointer.getDiskSafeFile();
        DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
        DiskSafeMetaData diskSafeMetaData = null;
        RecoveryPoint recoveryPoint = null;

        try {
            diskSafeMetaData = diskSafeManager.openDiskSafe(diskSafeFile);
            recoveryPoint = diskSafeMetaData.openRecoveryPointForReading(recoveryPointId);
            // The collection is obtained while the recovery point is open and handed to the caller
            // after the finally block has closed it.
            result = recoveryPoint.getRecoveryPointDevices();
        } catch(MetaDataException e) {
            throw new DiskSafeException (e, "Errors.Main.could-not-open-recovery-point-in-disk-safe", recoveryPointId, diskSafePointer.getDescription());
        } finally {
            if (recoveryPoint != null) {
                recoveryPoint.close();
            }

            if (diskSafeMetaData != null) {
                diskSafeManager.returnDiskSafe(diskSafeFile, diskSafeMetaData);
            }
        }

        return result;
    }

    public Collection<RecoveryPointDevice> getRecoveryPointDevicesByContentType(DiskSafePointer diskSafePointer, Long recoveryPointId, Device.ContentType contentType) throws DiskSafeException {
        return getRecoveryPointDevicesByContentType(diskSafePointer.getId(), recoveryPointId, contentType);
    }

    public Collection<RecoveryPointDevice> getRecoveryPointDevicesByContentType(UUID diskSafePointerId, Long recoveryPointId, Device.ContentType contentType) throws DiskSafeException {
        DiskSafePointer diskSafePointer = getDiskSafePointerById(diskSafePointerId);
        Collection<RecoveryPointDevice> result = null;

        if (diskSafePointer == null) {
            throw new DiskSafeException ("Messages.Main.invalid-disk-safe-id");
        }

        if (!diskSafePointer.isOpen()) {
            throw new DiskSafeException ("Errors.Metadata.disk-safe-is-closed");
        }

        File diskSafeFile = diskSafePointer.getDiskSafeFile();
        DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
        DiskSafeMetaData diskSafeMetaData = null;
        RecoveryPoint recoveryPoint = null;

        try {
            diskSafeMetaData = diskSafeManager.openDiskSafe(diskSafeFile);
            recoveryPoint = diskSafeMetaData.openRecoveryPointForReading(recoveryPointId);
            // Filtering is done by the recovery point while it is open. The result is returned
            // only after the recovery point is closed and the metadata returned.
            result = recoveryPoint.getRecoveryPointDevicesByContentType(contentType);
        } catch(MetaDataException e) {
            throw new DiskSafeException (e, "Errors.Main.could-not-open-recovery-point-in-disk-safe", recoveryPointId, diskSafePointer.getDescription());
        } finally {
            if (recoveryPoint != null) {
                recoveryPoint.close();
            }

            if (diskSafeMetaData != null) {
                diskSafeManager.returnDiskSafe(diskSafeFile, diskSafeMetaData);
            }
        }

        return result;
    }

    public List<RecoveryPointDevice> getStorageConfigurationDevices(DiskSafePointer diskSafePointer, Long recoveryPointId) throws DiskSafeException {
        return getStorageConfigurationDevices(diskSafePointer.getId(), recoveryPointId);
    }

}
