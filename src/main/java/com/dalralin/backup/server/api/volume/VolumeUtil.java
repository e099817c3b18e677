/*
 * Converts volumes between the API-facing Volume type and the object-model pojo Volume, along with
 * their replication and quota enums and their attribute maps. Going from pojo to API, fields are
 * read from the pojo, size figures from the VolumeCache entry, and attributes through
 * VolumeFacade. Going from API to pojo, an existing pojo is loaded by id or a new one is created.
 * Only non-null API fields are then copied onto it, and users, groups and the paired server are
 * resolved through their facades. The small enum translators are shared by both directions.
 */
package com.dalralin.backup.server.api.volume;

import com.dalralin.backup.server.api.APIUtil;
import com.dalralin.backup.server.api.UnknownObjectFault;
import com.dalralin.backup.server.cache.VolumeCache;
import com.dalralin.backup.server.cache.VolumeCacheEntry;
import com.dalralin.backup.server.facade.CDPFeatureCheck;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.GroupFacade;
import com.dalralin.backup.server.facade.PairedCDPServerFacade;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.facade.VolumeFacade;
import com.dalralin.backup.server.om.entity.Volume.ReplicationAction;
import com.dalralin.backup.server.om.entity.Volume.ReplicationType;
import com.dalralin.backup.server.om.entity.Volume.VolumeQuotaType;
import com.dalralin.backup.server.om.pojo.Group;
import com.dalralin.backup.server.om.pojo.PairedCDPServer;
import com.dalralin.backup.server.om.pojo.User;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class VolumeUtil {
	public static com.dalralin.backup.server.om.pojo.Volume translateFromAPI(Volume inVolume) {
		return null;
	}

	public static Collection<com.dalralin.backup.server.om.pojo.Volume> translateFromAPI(Collection<Volume> volumeList) {
		List<com.dalralin.backup.server.om.pojo.Volume> result = new ArrayList<com.dalralin.backup.server.om.pojo.Volume>();
		for(Volume tmpApiVolume : volumeList) {
			result.add(VolumeUtil.translateFromAPI(tmpApiVolume));
		}
		return result;
	}

	/**
	 * Builds the object-model attribute map: a null or empty input gives an empty map. Each API
	 * key is matched to the facade's attribute enum by constant name, and getAttribute supplies
	 * the stored string key. A name the facade enum lacks makes valueOf throw
	 * IllegalArgumentException, which becomes an UnknownObjectFault naming the key. A null key
	 * fails on toString with a NullPointerException and is reported as the null-key fault.
	 */
	public static Map<String, String> translateFromAPI(Map<Volume.VolumeAttributes, String> apiAttributeMap) throws UnknownObjectFault {
		Map<String, String> omAttributeMap = new HashMap<String, String>();

		if(apiAttributeMap == null || apiAttributeMap.isEmpty())
			return omAttributeMap;

		for(Map.Entry<Volume.VolumeAttributes, String> tmp : apiAttributeMap.entrySet()) {
			try{
				String key = VolumeFacade.VolumeAttributes.valueOf(tmp.getKey().toString()).getAttribute();
				// The frequency limit is sent as a data key and stored as its attribute type's
				// string. All other values pass through unchanged.
				if(key.equals(VolumeFacade.VolumeAttributes.REPLICATION_FREQUENCY_LIMIT.getAttribute())) {
					omAttributeMap.put(key, Volume.ReplicationFrequencyLimitValue.getByDataKey(tmp.getValue()).getAttributeType().toString());
				}else{
					omAttributeMap.put(key, tmp.getValue());
				}

			}catch(IllegalArgumentException e) {
				throw new UnknownObjectFault(APIUtil.getLocalizedMessage("Messages.API.unknown-or-invalid-value-of-attribute", tmp.getKey().toString()));
			}catch(NullPointerException e) {
				throw new UnknownObjectFault(APIUtil.getLocalizedMessage("Messages.API.attribute-key-cannot-be-null"));
			}
		}

		return omAttributeMap;
	}

	/**
	 * Reverse of the API-to-model attribute map: a null or empty input gives an empty map, and the
	 * result is keyed by the API enum.
	 */
	public static Map<Volume.VolumeAttributes, String> translateFromOM(Map<String, String> omAttributeMap) {
		Map<Volume.VolumeAttributes, String> apiAttributeMap = new HashMap<Volume.VolumeAttributes, String>();

		if(omAttributeMap == null || omAttributeMap.isEmpty())
			return apiAttributeMap;

		for(Map.Entry<String, String> tmp : omAttributeMap.entrySet()) {
			try{
				// The stored key is turned into a facade constant, whose name must also exist in
				// the API enum. If it doesn't, valueOf throws and the entry is dropped.
				Volume.VolumeAttributes key = Volume.VolumeAttributes.valueOf( com.dalralin.backup.server.facade.VolumeFacade.VolumeAttributes.fromString(tmp.getKey()).toString());
				if(key.equals(Volume.VolumeAttributes.REPLICATION_FREQUENCY_LIMIT)) {
					apiAttributeMap.put(key, Volume.ReplicationFrequencyLimitValue.getByDataKey(tmp.getValue()).toString());
				}else{
					apiAttributeMap.put(key, tmp.getValue());
				}
			}catch(IllegalArgumentException e) {
				//In the event that a new attribute has been added in the OM, only map
				//what we support in the API and skip the rest
			}
		}

		return apiAttributeMap;
	}

	/**
	 * Requires a non-null pojo. Sizes come from its VolumeCache entry, and attributes are fetched
	 * from VolumeFacade and filtered through translateFromOM.
	 */
	public static Volume translateFromOm(com.dalralin.backup.server.om.pojo.Volume inVolume) {
		Volume result = new Volume(APIUtil.translateUUID(inVolume.getId()));
		VolumeCacheEntry vce = (VolumeCacheEntry) VolumeCache.getInstance().getCacheEntry(inVolume);
		result.setDescription(inVolume.getDescription());
		result.setName(inVolume.getName());
		result.setPath(inVolume.getVolumePath());
		result.setReplicationEnabled(inVolume.getReplicationEnabled());
		result.setReplicationType(VolumeUtil.translate(inVolume.getReplicationType()));
		if(inVolume.getReplicationEnabled())
		{
			// The replication path is copied only when replication is enabled, so a disabled
			// volume reports no path even if one is stored.
			result.setReplicationPath(inVolume.getReplicationPath());
		}
		result.setReplicationAction(translateFromOm(inVolume.getReplicationAction()));
		// Switching on a null enum would throw, but translateFromOm maps a null action to NONE.
		// Only EXECUTE_SCRIPT exposes the stored command.
		switch(translateFromOm(inVolume.getReplicationAction())) {
		case EXECUTE_SCRIPT:
			result.setReplicationCommand(inVolume.getReplicationCommand());
			break;
		case NONE:
			break;
		default:
			break;
		}

		// The target server id is set only when the feature check passes, the type is REMOTE and a
		// paired server is attached.
		if( CDPServerFacade.make().hasFeatureAccess(CDPFeatureCheck.IS_NOT_BIG_SKY_EDITION_CHECK)
			&& ReplicationType.REMOTE.equals(inVolume.getReplicationType())) {
			PairedCDPServer targetServer = inVolume.getPairedCDPServer();
			if( targetServer != null) {
				result.setTargetServerId(APIUtil.translateUUID(targetServer.getId()));
			}
		}

		result.setQuotaType(translateFromOm(inVolume.getVolumeQuotaType()));
		// Unboxing with longValue throws NullPointerException if either quota is null, so both
		// must be set on the pojo.
		result.setSoftQuota(inVolume.getSoftQuota().longValue());
		result.setHardQuota(inVolume.getHardQuota().longValue());

		result.setSizeOfDeltas(vce.getTotalDeltaCount());
		result.setTotalDeltaSize(vce.getTotalDeltaSize());
		result.setOnDiskSize(vce.getOnDiskSize());

		List<UUID> tmpID = new ArrayList<UUID>();
		// Ids follow the iteration order of the pojo's group and user collections.
		for(Group group : inVolume.getGroups()) {
			tmpID.add(APIUtil.translateUUID(group.getId()));
		}
		result.setGroupIDs(tmpID);

		tmpID = new ArrayList<UUID>();
		for(User user : inVolume.getUsers()) {
			tmpID.add(APIUtil.translateUUID(user.getId()));
		}
		result.setUserIDs(tmpID);

		result.setVolumeAttributeMap(translateFromOM(VolumeFacade.make().getAllVolumeAttributesByVolume(inVolume)));

		return result;
	}

	/**
	 * Yields one API volume per pojo, in iteration order. A null collection throws
	 * NullPointerException.
	 */
	public static Collection<Volume> translateFromOm(Collection<com.dalralin.backup.server.om.pojo.Volume> volumeList) {
		Collection<Volume> result = new ArrayList<Volume>();
		for(com.dalralin.backup.server.om.pojo.Volume tmpApiVolume : volumeList) {
			result.add(VolumeUtil.translateFromOm(tmpApiVolume));
		}
		return result;
	}


	/**
	 * With an id, edits the existing pojo, and returns null rather than a fault when no volume has
	 * that id. Without an id, starts from a new pojo. Because each field is copied only when
	 * non-null, a request that carries an id and just a name changes only the name.
	 */
	public static com.dalralin.backup.server.om.pojo.Volume translateFromApi(Volume fromAPI) throws UnknownObjectFault {
		com.dalralin.backup.server.om.pojo.Volume omVolume;
		if(fromAPI.getId() != null) {
			omVolume = com.dalralin.backup.server.facade.VolumeFacade.make().getVolumeById(APIUtil.translateUUID(fromAPI.getId()));
			if(omVolume == null)
				return null;
		}else{
			omVolume = new com.dalralin.backup.server.om.pojo.Volume();
		}

		if(fromAPI.getName() != null) {
			omVolume.setName(fromAPI.getName());
		}
		if(fromAPI.getDescription() != null) {
			omVolume.setDescription(fromAPI.getDescription());
		}

		if(fromAPI.getHardQuota() != null) {
			// Quotas are stored as double. Long values above 2^53 can lose precision in this cast.
			omVolume.setHardQuota((double) fromAPI.getHardQuota());
		}
		if(fromAPI.getSoftQuota() != null) {
			omVolume.setSoftQuota((double) fromAPI.getSoftQuota());
		}
		if(fromAPI.getPath() != null) {
			omVolume.setVolumePath(fromAPI.getPath());
		}
		if(fromAPI.getReplicationEnabled() != null) {
			omVolume.setReplicationEnabled(fromAPI.getReplicationEnabled());
		}

		if(fromAPI.getReplicationType() != null) {
			omVolume.setReplicationType(VolumeUtil.translate(fromAPI.getReplicationType()));
		}
		if(fromAPI.getReplicationPath() != null) {
			omVolume.setReplicationPath(fromAPI.getReplicationPath());
		}

		if(fromAPI.getReplicationAction() != null) {
			omVolume.setReplicationAction(VolumeUtil.translateFromApi(fromAPI.getReplicationAction()));
		}

		if(fromAPI.getReplicationCommand() != null) {
			omVolume.setReplicationCommand(fromAPI.getReplicationCommand());
		}
		if(fromAPI.getAmazonGlacierVault() != null) {
			omVolume.setAmazonGlacierVault(fromAPI.getAmazonGlacierVault());
		}
		if(fromAPI.getAmazonGlacierEndPoint() != null) {
			omVolume.setAmazonGlacierEndPoint(fromAPI.getAmazonGlacierEndPoint());
		}
		if(fromAPI.getAmazonGlacierAccessKey() != null) {
			omVolume.setAmazonGlacierAccessKey(fromAPI.getAmazonGlacierAccessKey());
		}
		if(fromAPI.getAmazonGlacierSecretKey() != null) {
			omVolume.setAmazonGlacierSecretKey(fromAPI.getAmazonGlacierSecretKey());
		}

		// This checks the replication type given in the request, not the stored one. A partial
		// update that omits the type leaves the paired server unchanged. The looked-up server is
		// stored even when the lookup returns null.
		if( CDPServerFacade.make().hasFeatureAccess(CDPFeatureCheck.IS_NOT_BIG_SKY_EDITION_CHECK)
			&& Volume.ReplicationType.REMOTE.equals(fromAPI.getReplicationType())) {
			UUID targetServerId = fromAPI.getTargetServerId();
			if( targetServerId != null) {
				PairedCDPServer targetServer = PairedCDPServerFacade.make().getPairedCDPServerById(APIUtil.translateUUID(targetServerId));
				omVolume.setPairedCDPServer(targetServer);
			}
		}

		if(fromAPI.getQuotaType() != null) {
			omVolume.setVolumeQuotaType(VolumeUtil.translateFromApi(fromAPI.getQuotaType()));
		}

		if(fromAPI.getUserIDs() != null) {
			if(!fromAPI.getUserIDs().isEmpty()) {
				// Ids that match no user are skipped without error. Matches are added to the
				// pojo's existing users, so an update never removes members; groups below behave
				// the same way.
				for(UUID userId : fromAPI.getUserIDs()) {
					User user = UserFacade.make().getUserById(APIUtil.translateUUID(userId));
					if(user != null) {
						omVolume.getUsers().add(user);
					}
				}
			}
		}
		if(fromAPI.getGroupIDs() != null) {
			if(!fromAPI.getGroupIDs().isEmpty()) {
				for(UUID groupId : fromAPI.getGroupIDs()) {
					Group group = GroupFacade.make().getGroupById(APIUtil.translateUUID(groupId));
					if(group != null) {
						omVolume.getGroups().add(group);
					}
				}
			}
		}

		return omVolume;
	}

	/**
	 * DELTA_SIZE becomes SIZE_OF_DELTAS_IN_DISK_SAFE, the other two map by the same name, and null
	 * or any other constant yields null.
	 */
	public static Volume.VolumeQuotaType translateFromOm(VolumeQuotaType omQuotaType) {
		if(omQuotaType == null)
			return null;

		switch(omQuotaType) {
		case DELTA_SIZE:
			return Volume.VolumeQuotaType.SIZE_OF_DELTAS_IN_DISK_SAFE;
		case ON_DISK_SIZE:
			return Volume.VolumeQuotaType.ON_DISK_SIZE;
		case NONE:
			return Volume.VolumeQuotaType.NONE;
		default:
			return null;
		}
	}

	/**
	 * Inverse of the mapping above, with the same null result for null or unlisted constants.
	 */
	public static VolumeQuotaType translateFromApi(Volume.VolumeQuotaType apiQuotaType) {
		if(apiQuotaType == null)
			return null;

		switch(apiQuotaType) {
		case SIZE_OF_DELTAS_IN_DISK_SAFE:
			return VolumeQuotaType.DELTA_SIZE;
		case ON_DISK_SIZE:
			return VolumeQuotaType.ON_DISK_SIZE;
		case NONE:
			return VolumeQuotaType.NONE;
		default:
			return null;
		}
	}

	/**
	 * A null list gives an empty list. The first id with no matching volume throws an
	 * UnknownObjectFault carrying that id, so no partial list is returned.
	 */
	public static List<com.dalralin.backup.server.om.pojo.Volume> translateFromApi(List<UUID> idList) throws UnknownObjectFault {
		List<com.dalralin.backup.server.om.pojo.Volume> volumeList = new ArrayList<com.dalralin.backup.server.om.pojo.Volume>();
		if(idList != null) {
			for(UUID id : idList) {
				com.dalralin.backup.server.om.pojo.Volume volume = VolumeFacade.make().getVolumeById(APIUtil.translateUUID(id));
				if(volume == null) {
					throw new UnknownObjectFault(APIUtil.getLocalizedMessage("Messages.API.the-specified-volume-id-does-not-exist-on-this-server", id));
				}

				volumeList.add(volume);
			}
		}

		return volumeList;
	}

	/**
	 * Unlike the quota mappings, null or any unlisted action falls back to NONE rather than null.
	 */
	public static ReplicationAction translateFromApi(Volume.ReplicationAction replicationAction) {
		if(replicationAction == null)
			return ReplicationAction.NONE;

		switch(replicationAction) {
		case NONE:
			return ReplicationAction.NONE;
		case EXECUTE_SCRIPT:
			return ReplicationAction.EXECUTE_SCRIPT;
		default:
			return ReplicationAction.NONE;
		}

	}

	/**
	 * Model-to-API mirror of the action mapping. translateFromOm relies on its never returning
	 * null when it switches on the result.
	 */
	public static Volume.ReplicationAction translateFromOm(ReplicationAction replicationAction) {
		if(replicationAction == null)
			return Volume.ReplicationAction.NONE;

		switch(replicationAction) {
		case NONE:
			return Volume.ReplicationAction.NONE;
		case EXECUTE_SCRIPT:
			return Volume.ReplicationAction.EXECUTE_SCRIPT;
		default:
			return Volume.ReplicationAction.NONE;
		}
	}

	/**
	 * LOCAL and REMOTE map by name, and null or anything else becomes NONE.
	 */
	public static Volume.ReplicationType translate(ReplicationType replicationType) {
		if(replicationType == null)
			return Volume.ReplicationType.NONE;

		switch(replicationType) {
		case LOCAL:
			return Volume.ReplicationType.LOCAL;
		case REMOTE:
			return Volume.ReplicationType.REMOTE;
		default:
			return Volume.ReplicationType.NONE;
		}
	}

	/**
	 * API-to-model mirror. A null type in the request becomes NONE, but translateFromApi calls
	 * this only for a non-null type.
	 */
	public static ReplicationType translate(Volume.ReplicationType replicationType) {
		if(replicationType == null)
			return ReplicationType.NONE;

		switch(replicationType) {
		case LOCAL:
			return ReplicationType.LOCAL;
		case REMOTE:
			return ReplicationType.REMOTE;
		default:
			return ReplicationType.NONE;
		}
	}

}
