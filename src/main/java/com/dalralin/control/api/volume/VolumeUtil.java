/*
 * Converts volumes between the data-layer model and the API Volume type, and resolves API volume
 * ids into data-layer volumes. The whole-volume conversion builds its result from the record
 * itself and from cache statistics fetched through VolumeFacade. It calls the quota-type,
 * replication-action and attribute-map translators along the way, and uses APIUtil to convert each
 * id. All methods are static and keep no shared state, so they can be called in any order.
 */
package com.dalralin.control.api.volume;

import com.dalralin.control.api.APIUtil;
import com.dalralin.control.api.AccessControlFault;
import com.dalralin.control.api.UnknownObjectFault;
import com.dalralin.control.dao.pojo.Group;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.facade.VolumeCacheStats;
import com.dalralin.control.facade.VolumeFacade;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class VolumeUtil {
	/**
	 * A null input gives null, unlike the replication-action translators, which fall back to NONE;
	 * DELTA_SIZE is the one constant whose API name differs.
	 */
	public static Volume.VolumeQuotaType translateFromOm(final com.dalralin.control.dao.pojo.Volume.VolumeQuotaType omQuotaType) {
		if (omQuotaType == null) {
			return null;
		}
		switch (omQuotaType) {
		case DELTA_SIZE:
			return Volume.VolumeQuotaType.SIZE_OF_DELTAS_IN_DISK_SAFE;
		case ON_DISK_SIZE:
			return Volume.VolumeQuotaType.ON_DISK_SIZE;
		case NONE:
			return Volume.VolumeQuotaType.NONE;
		}
		// Reached only for a constant outside the three cases above, which then also yields null.
		return null;
	}

	public static Volume translateFromOm(final com.dalralin.control.dao.pojo.Volume inVolume) {
		// Expects a non-null volume whose getCdp(), getGroups() and getUsers() are all non-null,
		// since each is dereferenced below without a check.
		Volume result = new Volume(APIUtil.translateUUID(inVolume.getId()));

		// When no cache statistics exist, the size and quota fields stay at whatever the new
		// Volume holds by default.
		final VolumeCacheStats cacheStat = VolumeFacade.getCacheStatsForVolume(inVolume);
		if (cacheStat != null) {
			result.setSizeOfDeltas(cacheStat.getTotalDeltaCount());
			result.setTotalDeltaSize(cacheStat.getTotalDeltaSize());
			result.setOnDiskSize(cacheStat.getOnDiskSize());
			result.setQuotaType(translateFromOm(cacheStat.getQuotaType()));
			// Soft and hard quotas are unboxed only when present, so a missing quota leaves the
			// result's value untouched.
			if (cacheStat.getSoftQuota() != null)
				result.setSoftQuota(cacheStat.getSoftQuota().longValue());
			if (cacheStat.getHardQuota() != null)
				result.setHardQuota(cacheStat.getHardQuota().longValue());
		}

		result.setCDPId(APIUtil.translateUUID(inVolume.getCdp().getId()));
		result.setDescription(inVolume.getDescription());
		result.setName(inVolume.getName());
		result.setPath(inVolume.getVolumePath());

		/** replication settings **/

		if (inVolume.getReplicationEnabled() != null) {
			result.setReplicationEnabled(inVolume.getReplicationEnabled());
		}

		if (inVolume.getReplicationPath() != null) {
			result.setReplicationPath(inVolume.getReplicationPath());
		}

		if (inVolume.getReplicationAction() != null) {
			result.setReplicationAction(translateFromOm(inVolume.getReplicationAction()));
		}

		if (inVolume.getReplicationCommand() != null) {
			result.setReplicationCommand(inVolume.getReplicationCommand());
		}

		if (inVolume.getAmazonGlacierVault() != null) {
			result.setAmazonGlacierVault(inVolume.getAmazonGlacierVault());
		}

		if (inVolume.getAmazonGlacierEndPoint() != null) {
			result.setAmazonGlacierEndPoint(inVolume.getAmazonGlacierEndPoint());
		}

		if (inVolume.getAmazonGlacierAccessKey() != null) {
			result.setAmazonGlacierAccessKey(inVolume.getAmazonGlacierAccessKey());
		}

		if (inVolume.getAmazonGlacierSecretKey() != null) {
			result.setAmazonGlacierSecretKey(inVolume.getAmazonGlacierSecretKey());
		}

		// The attribute map always holds all five keys, because missing values get defaults.
		result.setVolumeAttributeMap(translateMapFromOM(inVolume));

		// Group and user ids keep the iteration order of the record's collections.
		List<UUID> tmpGroupID = new ArrayList<UUID>();
		for (Group group : inVolume.getGroups()) {
			tmpGroupID.add(APIUtil.translateUUID(group.getId()));
		}
		result.setGroupIDs(tmpGroupID);

		List<UUID> tmpUserID = new ArrayList<UUID>();
		for (User user : inVolume.getUsers()) {
			tmpUserID.add(APIUtil.translateUUID(user.getId()));
		}
		result.setUserIDs(tmpUserID);
		return result;
	}

	public static Map<Volume.VolumeAttributes, String> translateMapFromOM(
			com.dalralin.control.dao.pojo.Volume inVolume) {
		Map<Volume.VolumeAttributes, String> apiMap = new HashMap<Volume.VolumeAttributes, String>();
		// Null flags default to true, a null recovery point limit becomes "-1" and a null
		// replication limit becomes NO_LIMIT. For example, a volume with no file-excludes value
		// yields "true" for FILE_EXCLUDES_ENABLED.
		apiMap.put(Volume.VolumeAttributes.FILE_EXCLUDES_ENABLED, String.valueOf(inVolume.getFileExcludes() != null ? inVolume.getFileExcludes() : true));
		apiMap.put(Volume.VolumeAttributes.CONTROLPANELS_ENABLED, String.valueOf(inVolume.getControlPanels() != null ? inVolume.getControlPanels() : true));
		apiMap.put(Volume.VolumeAttributes.DATABASE_BACKUPS_ENABLED, String.valueOf(inVolume.isDatabaseBackupsEnabled() != null ? inVolume.isDatabaseBackupsEnabled() : true));
		apiMap.put(Volume.VolumeAttributes.RECOVERY_POINT_LIMIT, String.valueOf(inVolume.getRecoveryPointLimit() != null ? inVolume.getRecoveryPointLimit() : -1));
		apiMap.put(Volume.VolumeAttributes.REPLICATION_FREQUENCY_LIMIT, String.valueOf(inVolume.getReplicationLimit() == null ?Volume.ReplicationFrequencyLimitValue.NO_LIMIT : Volume.ReplicationFrequencyLimitValue.getByDataKey(inVolume.getReplicationLimit().getAttribute()) ));
		return apiMap;
	}

	/**
	 * A null or empty collection returns an empty list, so callers need no null check.
	 */
	public static List<com.dalralin.control.dao.pojo.Volume> getVolumesFromID(final Collection<UUID> volumesIDs) throws AccessControlFault, UnknownObjectFault {
		List<com.dalralin.control.dao.pojo.Volume> volumeList = new ArrayList<com.dalralin.control.dao.pojo.Volume>();
		if (volumesIDs == null || volumesIDs.isEmpty()) {
			return volumeList;
		}
		// Lookup stops at the first unknown id with an UnknownObjectFault, so no partial list is
		// returned. A duplicate id is looked up again and appears twice in the result.
		for (UUID tmpID : volumesIDs) {
			com.dalralin.control.dao.pojo.Volume tmpVolume = VolumeFacade.getVolumeById(APIUtil.translateUUID(tmpID));
			if (tmpVolume == null) {
				throw APIUtil.getUnknownObjectFault("Messages.API.the-specified-volume-id-does-not-exist-on-this-server", tmpID);
			} else {
				volumeList.add(tmpVolume);
			}
		}
		return volumeList;
	}


	/**
	 * Null and any constant not matched below both map to NONE, so the result is never null.
	 */
	public static com.dalralin.control.dao.hibernate.entity.Volume.ReplicationAction translateFromApi(Volume.ReplicationAction replicationAction) {
		if (replicationAction == null)
			return com.dalralin.control.dao.hibernate.entity.Volume.ReplicationAction.NONE;

		switch (replicationAction) {
			case NONE:
				return com.dalralin.control.dao.hibernate.entity.Volume.ReplicationAction.NONE;

			case EXECUTE_SCRIPT:
				return com.dalralin.control.dao.hibernate.entity.Volume.ReplicationAction.EXECUTE_SCRIPT;

			case AMAZON_GLACIER:
				return com.dalralin.control.dao.hibernate.entity.Volume.ReplicationAction.AMAZON_GLACIER;

			default:
				return com.dalralin.control.dao.hibernate.entity.Volume.ReplicationAction.NONE;
		}
	}

	/**
	 * Mirrors translateFromApi in the other direction, again treating null and unmatched constants
	 * as NONE.
	 */
	public static Volume.ReplicationAction translateFromOm(com.dalralin.control.dao.hibernate.entity.Volume.ReplicationAction replicationAction) {
		if (replicationAction == null)
			return Volume.ReplicationAction.NONE;

		switch (replicationAction) {
			case NONE:
				return Volume.ReplicationAction.NONE;

			case EXECUTE_SCRIPT:
				return Volume.ReplicationAction.EXECUTE_SCRIPT;

			case AMAZON_GLACIER:
				return Volume.ReplicationAction.AMAZON_GLACIER;

			default:
				return Volume.ReplicationAction.NONE;
		}
	}
}
