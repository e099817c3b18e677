/*
 * Builds the serialized policy message for one disk safe as protobuf bytes. A removal (type 2)
 * yields a placeholder record that carries the given ID, this server's UUID and a delete flag. Any
 * other type looks up the disk safe, fetches its data protection policy through the disk safe's
 * pointer, and copies the policy's IDs, name, schedule and edit time. Both paths return null when
 * no message can be built.
 */
package com.dalralin.backup.server.message;

import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.PolicyFacade;
import com.dalralin.backup.server.facade.policy.DataProtectionPolicy;
import com.dalralin.backup.server.net.PolicyProto;
import com.dalralin.backup.server.net.UUIDProto;
import com.dalralin.backup.server.om.pojo.DiskSafeTaskInstance;
import com.dalralin.backup.server.om.uuid.UUID;

import mazz.i18n.LoggerFactory;

public class PolicyUpdateMessageProvider extends ObjectMessageProvider {
	protected static final mazz.i18n.Logger logger = LoggerFactory
			.getLogger(PolicyUpdateMessageProvider.class);
	protected static final org.apache.log4j.Logger debug = org.apache.log4j.Logger
			.getLogger(PolicyUpdateMessageProvider.class);



	@Override
	public byte[] getMessageForObjectID(UUID objectID, int objectRemovedOrAdded,int transactionID) {
		byte[] msgData = null;
		boolean deleteFlag = false;

		// type 2: the object was removed
		if (objectRemovedOrAdded == 2) {
			// deleteFlag is true only on this path; the update path leaves it false.
			deleteFlag=true;
			PolicyProto.Policy.Builder builder = PolicyProto.Policy.newBuilder();

			builder.setTransactionID(transactionID);
			// diskSafe UUID
			UUIDProto.UUID.Builder uuid_builder = UUIDProto.UUID.newBuilder();
			// On removal the message's own uuid is the given object ID. The update path instead
			// puts the policy's task instance ID there and the disk safe ID in diskSafeUuid.
			uuid_builder.setLeastSignificantBits(objectID
					.getLeastSignificantBits());
			uuid_builder.setMostSignificantBits(objectID
					.getMostSignificantBits());

			builder.setUuid(uuid_builder);

			// CDP Server
			UUIDProto.UUID.Builder cdp_uuid_builder = UUIDProto.UUID
					.newBuilder();
			cdp_uuid_builder.setLeastSignificantBits(CDPServerFacade.make()
					.getCDPServerUUID().getLeastSignificantBits());
			cdp_uuid_builder.setMostSignificantBits(CDPServerFacade.make()
					.getCDPServerUUID().getMostSignificantBits());
			builder.setCdpUuid(cdp_uuid_builder);

			// Placeholder values fill the remaining fields: disabled, name and description
			// "DELETE", and daily frequency.
			builder.setEnabled(false);
			builder.setName("DELETE");
			builder.setDescription("DELETE");
			builder.setFrequencyType(PolicyProto.FrequencyType.DAILY);
			builder.setDeleteFlag(deleteFlag);

			msgData = builder.build().toByteArray();
		} else {
			DiskSafeTaskInstance diskSafe = DiskSafeFacade.make()
					.getDiskSafeTaskInstance(objectID);
			try {
				// A missing disk safe, or one with no policy pointer, returns null without
				// logging, since no policy can be fetched.
				if ((diskSafe == null) || (diskSafe.getDiskSafePointer() == null)) {
					return msgData;
				} 
			} catch (Exception e) {
				throw e;
			}
			try {
				DataProtectionPolicy policy = PolicyFacade.getInstance()
						.fetchDataProtectionPolicy(
								diskSafe.getDiskSafePointer());
				// A null policy fails here with a NullPointerException, which the outer catch
				// logs, so null is returned.
				debug.debug("CDPMessagingFacade: publishPolicyUpdateToControl: called for Policy: " + policy.getName());

				PolicyProto.Policy.Builder builder = PolicyProto.Policy.newBuilder();
				builder.setTransactionID(transactionID);
				// policy UUID
				UUIDProto.UUID.Builder uuid_builder = UUIDProto.UUID
						.newBuilder();
				uuid_builder.setLeastSignificantBits(policy.getDPPTaskInstanceID()
						.getLeastSignificantBits());
				uuid_builder.setMostSignificantBits(policy.getDPPTaskInstanceID()
						.getMostSignificantBits());
				builder.setUuid(uuid_builder);
	
				// CDP Server
				UUIDProto.UUID.Builder cdp_uuid_builder = UUIDProto.UUID
						.newBuilder();
				cdp_uuid_builder.setLeastSignificantBits(CDPServerFacade.make()
						.getCDPServerUUID().getLeastSignificantBits());
				cdp_uuid_builder.setMostSignificantBits(CDPServerFacade.make()
						.getCDPServerUUID().getMostSignificantBits());
				builder.setCdpUuid(cdp_uuid_builder);
	
				// diskSafe UUID
	
				UUIDProto.UUID.Builder ds_uuid_builder = UUIDProto.UUID
						.newBuilder();
				try {
					ds_uuid_builder.setLeastSignificantBits(policy
						.getDiskSafeUuid().getLeastSignificantBits());
				ds_uuid_builder
						.setMostSignificantBits(policy.getDiskSafeUuid()
								.getMostSignificantBits());
				builder.setDiskSafeUuid(ds_uuid_builder);
				builder.setEnabled(policy.getEnabled());
				builder.setName(policy.getName());
				// Description is omitted, not emptied, when null.
				if (policy.getDescription() != null) {
					builder.setDescription(policy.getDescription());
				}
				} catch (Exception e) {
					throw e;
				}
				try {
					if (policy.getLastEditedOn() != null) {
						builder.setLastEditedOn(policy.getLastEditedOn().getTime());
					}
				} catch (Exception e) {
					throw e;
				}
	
				try {
					// Maps the policy's frequency enum to the proto enum by ordinal, so both enums
					// must keep the same order. A number with no proto value makes valueOf return
					// null and the setter throw.
					builder.setFrequencyType(PolicyProto.FrequencyType.valueOf(policy
						.getDPPScheduleFrequencyType().ordinal()));
					builder.setDeleteFlag(deleteFlag);
					// Archiving is reported as enabled when the policy has at least one archive
					// schedule: zero schedules gives false, two gives true.
					builder.setArchivingEnabled(policy.getArchivingSchedules()
						.size() > 0);
				} catch (Exception e) {
					throw e;
				}
	
				// msgData is assigned only here, so any earlier exception leaves it null.
				msgData = builder.build().toByteArray();
	
			} catch (Exception e) {
				// Errors are logged, not thrown, so callers see only a null result.
				logger.error(
						e,
						"Messages.Main.unexpected-error-attempting-to-publish-stats-to-data-center-console-server",
						new Object[0]);
			}
		}
		return msgData;
	}

	

}
