/*
 * Builds the serialized volume message for one volume as protobuf bytes. A removal (type 2) yields
 * a placeholder with the given ID, this server's UUID, zero quotas, quota type NONE and a delete
 * flag. Any other type loads the volume and its attribute map. It then copies the volume's
 * settings, quotas, replication and vault fields, the non-local users and groups granted access,
 * and every attribute pair. A missing volume gives null, and an exception while building is logged
 * and also gives null.
 */
package com.dalralin.backup.server.message;

import com.dalralin.backup.server.ServerControl;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.VolumeFacade;
import com.dalralin.backup.server.net.MapKeyValueProto;
import com.dalralin.backup.server.net.UUIDProto;
import com.dalralin.backup.server.net.VolumeProto;
import com.dalralin.backup.server.om.entity.Volume;
import com.dalralin.backup.server.om.pojo.Group;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.uuid.UUID;

import java.util.Iterator;
import java.util.Map;

import mazz.i18n.LoggerFactory;

public class VolumeUpdateMessageProvider extends ObjectMessageProvider {

	protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(VolumeUpdateMessageProvider.class);
	protected static final org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(VolumeUpdateMessageProvider.class);

	@Override
	public byte[] getMessageForObjectID(UUID objectID, int objectRemovedOrAdded,int transactionID) {
		byte[] msgData = null;
		boolean deleteFlag = false;
		// type 2: the object was removed
		if (objectRemovedOrAdded == 2) {
			deleteFlag=true;
			com.dalralin.backup.server.net.VolumeProto.Volume.Builder builder = VolumeProto.Volume.newBuilder();
			builder.setTransactionID(transactionID);

			// Text fields get the placeholder "DELETE" and both quotas get 0, unlike the update
			// path, which uses -1 for an unset quota.
			builder.setName("DELETE");
			builder.setDescription("DELETE");
			builder.setPath("DELETE");
			builder.setHardQuota(0);
			builder.setSoftQuota(0);
			builder.setQuotaType(Volume.VolumeQuotaType.NONE
					.name());
			
			// cdpKey also carries "DELETE" here instead of the key hash.
			builder.setCdpKey("DELETE");

			UUIDProto.UUID.Builder cdp_uuid_builder = UUIDProto.UUID
					.newBuilder();
			cdp_uuid_builder.setLeastSignificantBits(CDPServerFacade.make()
					.getCDPServerUUID().getLeastSignificantBits());
			cdp_uuid_builder.setMostSignificantBits(CDPServerFacade.make()
					.getCDPServerUUID().getMostSignificantBits());
			builder.setCdpUuid(cdp_uuid_builder);

			UUIDProto.UUID.Builder uuid_builder = UUIDProto.UUID.newBuilder();
			uuid_builder.setLeastSignificantBits(objectID.getLeastSignificantBits());
			uuid_builder.setMostSignificantBits(objectID.getMostSignificantBits());
			builder.setUuid(uuid_builder);

			builder.setDeleteFlag(deleteFlag);
			msgData = builder.build().toByteArray();

		} else {
			// A volume that cannot be found leaves msgData null, and nothing is logged.
			com.dalralin.backup.server.om.pojo.Volume volume = VolumeFacade.make().getVolumeById(objectID);
			if (volume != null) {
				// This is fetched before the try, so an exception here reaches the caller instead
				// of being logged.
				Map attributes = VolumeFacade.make()
						.getAllVolumeAttributesByVolume(volume);
				try {
					debug.debug("CDPMessagingFacade: publishVolumeUpdateToControl: called for Volume: " + volume.getDescription());
					// The int from ServerControl.getPrivateKeyHash() is sent as decimal text in
					// cdpKey.
					int key = ServerControl.getPrivateKeyHash();

					com.dalralin.backup.server.net.VolumeProto.Volume.Builder builder = VolumeProto.Volume
							.newBuilder();

					// A null description is sent as an empty string, not omitted.
					String description = "";
					try {
					builder.setTransactionID(transactionID);
					builder.setName(volume.getName());
					if (volume.getDescription() != null) {
						description = volume.getDescription();
					}
					} catch (Exception e) {
						throw e;
					}
					try {
					builder.setDescription(description);

					builder.setPath(volume.getVolumePath());
					// Each optional field from here on is set only when the volume's value is
					// non-null; otherwise the proto field stays unset.
					if (volume.getReplicationEnabled() != null) {
						builder.setReplicationEnabled(volume
								.getReplicationEnabled());
					}
					} catch (Exception e) {
						throw e;
					}
					try {
					if (volume.getReplicationPath() != null) {
						builder.setReplicationPath(volume
								.getReplicationPath());
					}
					} catch (Exception e) {
						throw e;
					}
					try {
					if (volume.getReplicationAction() != null) {
						builder.setReplicationAction(volume
								.getReplicationAction().toString());
					}
					} catch (Exception e) {
						throw e;
					}
					try {
					if (volume.getReplicationCommand() != null) {
						builder.setReplicationCommand(volume
								.getReplicationCommand());
					}
					} catch (Exception e) {
						throw e;
					}
					try {
					if (volume.getAmazonGlacierVault() != null) {
						builder.setAmazonGlacierVault(volume
								.getAmazonGlacierVault());
					}
					} catch (Exception e) {
						throw e;
					}
					try {
					if (volume.getAmazonGlacierEndPoint() != null) {
						builder.setAmazonGlacierEndPoint(volume
								.getAmazonGlacierEndPoint());
					}
					} catch (Exception e) {
						throw e;
					}
					try {
					if (volume.getAmazonGlacierAccessKey() != null) {
						builder.setAmazonGlacierAccessKey(volume
								.getAmazonGlacierAccessKey());
					}
					} catch (Exception e) {
						throw e;
					}
					try {
					if (volume.getAmazonGlacierSecretKey() != null) {
						builder.setAmazonGlacierSecretKey(volume
								.getAmazonGlacierSecretKey());
					}
					} catch (Exception e) {
						throw e;
					}
					double hardQuota;
					try {
						// An unset quota becomes -1.0: a hard quota of 500 is sent as 500.0 and a
						// null one as -1.0. The soft quota below follows the same rule.
						hardQuota = (volume.getHardQuota() != null) ? volume.getHardQuota().doubleValue() : -1.0D;
					} catch (Exception e) {
						throw e;
					}
					double softQuota;
					try {
						builder.setHardQuota(hardQuota);
						softQuota = (volume.getSoftQuota() != null) ? volume.getSoftQuota().doubleValue() : -1.0D;
					} catch (Exception e) {
						throw e;
					}
					builder.setSoftQuota(softQuota);
					// A null quota type throws here, which is logged and gives a null result.
					builder.setQuotaType(volume.getVolumeQuotaType().name());
					builder.setCdpKey(Integer.toString(key));

					UUIDProto.UUID.Builder cdp_uuid_builder = UUIDProto.UUID.newBuilder();
					cdp_uuid_builder.setLeastSignificantBits(CDPServerFacade.make().getCDPServerUUID().getLeastSignificantBits());
					cdp_uuid_builder.setMostSignificantBits(CDPServerFacade.make().getCDPServerUUID().getMostSignificantBits());
					builder.setCdpUuid(cdp_uuid_builder);

					UUIDProto.UUID.Builder uuid_builder = UUIDProto.UUID.newBuilder();
					// The message uuid comes from the loaded volume's ID, not straight from
					// objectID.
					uuid_builder.setLeastSignificantBits(volume.getId().getLeastSignificantBits());
					uuid_builder.setMostSignificantBits(volume.getId().getMostSignificantBits());
					builder.setUuid(uuid_builder);

					// Local users are skipped; only the IDs of other users are added to
					// grantedUsers, in the collection's iteration order.
					for (User user : volume.getUsers()) {
						try {
						if (user.isLocalUser()) {
							continue;
						}
						} catch (Exception e) {
							throw e;
						}
						UUIDProto.UUID.Builder puter_builder = UUIDProto.UUID.newBuilder();
						puter_builder.setLeastSignificantBits(user.getId().getLeastSignificantBits());
						puter_builder.setMostSignificantBits(user.getId().getMostSignificantBits());
						builder.addGrantedUsers(puter_builder);
					}

					// Groups follow the same rule: local groups are left out of grantedGroups.
					for (Group group : volume.getGroups()) {
						try {
						if (group.isLocalGroup()) {
							continue;
						}
						} catch (Exception e) {
							throw e;
						}
						UUIDProto.UUID.Builder group_builder = UUIDProto.UUID.newBuilder();
						group_builder.setLeastSignificantBits(group.getId().getLeastSignificantBits());
						group_builder.setMostSignificantBits(group.getId().getMostSignificantBits());
						builder.addGrantedGroups(group_builder);
					}

					builder.setDeleteFlag(deleteFlag);

					// Each attribute entry becomes one key/value pair. Keys and values are cast to
					// String, so a non-String entry throws a ClassCastException, which is logged
					// and yields null.
					Iterator iterator = attributes.entrySet().iterator();
					while (iterator.hasNext()) {
						Map.Entry es = (Map.Entry) iterator.next();
						com.dalralin.backup.server.net.MapKeyValueProto.MapKeyValuePair.Builder mapset_builder = MapKeyValueProto.MapKeyValuePair
								.newBuilder();

						mapset_builder.setMapKey((String) es.getKey());
						mapset_builder.setMapValue((String) es.getValue());
						builder.addMapKeyValuePair(mapset_builder);
					}

					// msgData is assigned last, so any exception above leaves it null.
					msgData = builder.build().toByteArray();
				} catch (Exception e) {
					// This logs with the same message key as the policy provider, and the caller
					// gets null rather than an exception.
					logger.error(
							e,
							"Messages.Main.unexpected-error-attempting-to-publish-stats-to-data-center-console-server",
							new Object[0]);
				}
			}
		}
		return msgData;
	}


}
