package com.dalralin.backup.server.message;

import com.dalralin.backup.server.exception.SecureSenderException;
import com.dalralin.backup.server.net.DiskSafeRequestProto;
import com.dalralin.backup.server.net.MapKeyValueProto;
import com.dalralin.backup.server.net.UUIDProto;
import com.dalralin.backup.server.net.VolumeProto;
import com.dalralin.backup.server.net.VolumeRequestProto;
import com.dalralin.control.cache.VolumeCachePOJO;
import com.dalralin.control.dao.pojo.DiskSafe;
import com.dalralin.control.dao.pojo.Group;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.util.safe.R1ObfuscateSecureSender;
import java.security.cert.CertificateException;
import java.util.Locale;
import java.util.Map;

// Static methods that send volume and disk safe requests to a CDP server and interpret its replies.
public class ControlMessagingFacade
{
	/**
	 * Asks the volume's CDP server to remove the volume by ID. The call returns normally only when
	 * the server replies with exactly "ACK". Any other reply, a null reply or a transport failure
	 * ends in an exception.
	 */
	public static void requestRemoveVolume(VolumeCachePOJO aVolume) throws RemoteVolumeException,
			RemoteUnrecognizedException, ControlMessagingException
	{
		VolumeRequestProto.VolumeRequest.Builder volumeRequest = VolumeRequestProto.VolumeRequest.newBuilder();
		volumeRequest.setLocale(Locale.getDefault().getCountry());
		volumeRequest.setRequestType(VolumeRequestProto.RequestType.REMOVE);
		UUIDProto.UUID.Builder uuid = UUIDProto.UUID.newBuilder();
		// The UUID travels as its two 64-bit halves, so the server can rebuild the same
		// java.util.UUID from these two longs.
		uuid.setLeastSignificantBits(aVolume.getId().getLeastSignificantBits());
		uuid.setMostSignificantBits(aVolume.getId().getMostSignificantBits());
		volumeRequest.setObjectID(uuid);

		byte[] bytedata = volumeRequest.build().toByteArray();

		try {
			// The target host and port come from the volume's own CDP record, so the volume must
			// have a CDP assigned.
			byte[] response = R1ObfuscateSecureSender.sendComMsg(aVolume.getCdp().getIpHost(), aVolume.getCdp()
					.getComSSLPort(), 15, bytedata);
			// A null reply means nothing usable came back. It is reported with the same message
			// key as a send failure.
			if (response == null) {
				throw new ControlMessagingException(
						"Messages.ControlMain.error-sending-request-to-cdp-server");
			}
			// The reply is decoded with the charset shared with the inbound side so that the
			// literal comparisons below match byte for byte.
			String responseStr = new String(response, InboundMessageProcessor.DCC_COMM_CHARSET);
			// Comparisons are exact and case-sensitive, so a reply with trailing whitespace or a
			// newline falls through to the last branch.
			if (!responseStr.equals("ACK")) {
				// error occurred
				if (responseStr.equals("UNRECOGNIZED"))
					throw new RemoteUnrecognizedException();
				else if (responseStr.equals("NAK"))
					throw new RemoteUnrecognizedException();
				else if (responseStr.startsWith("ERROR:"))
					throw new RemoteVolumeException(responseStr.substring(6));
				else
					throw new RemoteVolumeException(responseStr);
			}
		} catch (CertificateException ce) {
			// A certificate failure is reported as the CDP server not being registered, not as a
			// send error.
			throw new ControlMessagingException(
					"Messages.ControlMain.error-cdp-not-registered", ce);
		} catch (SecureSenderException sse) {
			throw new ControlMessagingException(
					"Messages.ControlMain.error-sending-request-to-cdp-server", sse);
		}

	}

	/**
	 * Same exchange as requestRemoveVolume, but asks the server to delete the volume. Replies map
	 * to the same exceptions.
	 */
	public static void requestDeleteVolume(VolumeCachePOJO aVolume) throws RemoteVolumeException,
			RemoteUnrecognizedException, ControlMessagingException
	{
		VolumeRequestProto.VolumeRequest.Builder volumeRequest = VolumeRequestProto.VolumeRequest.newBuilder();
		volumeRequest.setLocale(Locale.getDefault().getCountry());
		volumeRequest.setRequestType(VolumeRequestProto.RequestType.DELETE);
		UUIDProto.UUID.Builder uuid = UUIDProto.UUID.newBuilder();
		uuid.setLeastSignificantBits(aVolume.getId().getLeastSignificantBits());
		uuid.setMostSignificantBits(aVolume.getId().getMostSignificantBits());
		volumeRequest.setObjectID(uuid);

		byte[] bytedata = volumeRequest.build().toByteArray();

		try {
			byte[] response = R1ObfuscateSecureSender.sendComMsg(aVolume.getCdp().getIpHost(), aVolume.getCdp()
					.getComSSLPort(), 16, bytedata);
			if (response == null) {
				throw new ControlMessagingException(
						"Messages.ControlMain.error-sending-request-to-cdp-server");
			}
			String responseStr = new String(response, InboundMessageProcessor.DCC_COMM_CHARSET);
			if (!responseStr.equals("ACK")) {
				// error occurred
				if (responseStr.equals("UNRECOGNIZED"))
					throw new RemoteUnrecognizedException();
				else if (responseStr.equals("NAK"))
					throw new RemoteUnrecognizedException();
				else if (responseStr.startsWith("ERROR:"))
					throw new RemoteVolumeException(responseStr.substring(6));
				else
					throw new RemoteVolumeException(responseStr);
			}
		} catch (CertificateException ce) {
			throw new ControlMessagingException(
					"Messages.ControlMain.error-cdp-not-registered", ce);
		} catch (SecureSenderException sse) {
			throw new ControlMessagingException(
					"Messages.ControlMain.error-sending-request-to-cdp-server", sse);
		}

	}

	/**
	 * Sends the full volume definition to its CDP server as a CREATE request. Replies are read
	 * like the other volume requests, except that an "ERROR:" reply surfaces as a
	 * ControlMessagingException carrying the text after the prefix.
	 */
	public static void requestImportVolume(VolumeCachePOJO aVolume) throws RemoteVolumeException,
			RemoteUnrecognizedException, ControlMessagingException
	{
		VolumeRequestProto.VolumeRequest.Builder volumeRequest = VolumeRequestProto.VolumeRequest.newBuilder();
		volumeRequest.setLocale(Locale.getDefault().getCountry());
		volumeRequest.setRequestType(VolumeRequestProto.RequestType.CREATE);

		VolumeProto.Volume.Builder volume = VolumeProto.Volume.newBuilder();
		// Protobuf builder setters reject null, so name, description and volume path must be
		// non-null here.
		volume.setName(aVolume.getName());
		volume.setDescription(aVolume.getDescription());
		volume.setPath(aVolume.getVolumePath());
		// The replication fields are optional. They are set only when present so that a null never
		// reaches the builder.
		if (aVolume.getReplicationPath() != null)
			volume.setReplicationPath(aVolume.getReplicationPath());
		if (aVolume.getReplicationCommand() != null)
			volume.setReplicationCommand(aVolume.getReplicationCommand());
		volume.setHardQuota(aVolume.getHardQuota());
		volume.setSoftQuota(aVolume.getSoftQuota());
		volume.setCdpKey("junk");
		// The quota type is sent as the enum constant's name, so renaming a constant changes what
		// goes on the wire.
		volume.setQuotaType(aVolume.getVolumeQuotaType().name());

		// Each attribute becomes one key/value pair. An empty map sends none, and a null key or
		// value would be rejected by the builder.
		for (Map.Entry<String, String> tmpAttribute : aVolume.getVolumeAttributesMap().entrySet()) {
			MapKeyValueProto.MapKeyValuePair.Builder mapKey = MapKeyValueProto.MapKeyValuePair.newBuilder();
			mapKey.setMapKey(tmpAttribute.getKey());
			mapKey.setMapValue(tmpAttribute.getValue());
			volume.addMapKeyValuePair(mapKey);
		}

		UUIDProto.UUID.Builder cdpID = UUIDProto.UUID.newBuilder();
		cdpID.setLeastSignificantBits(1L);
		cdpID.setMostSignificantBits(1L);
		volume.setCdpUuid(cdpID);

		UUIDProto.UUID.Builder uuid = UUIDProto.UUID.newBuilder();
		uuid.setLeastSignificantBits(aVolume.getId().getLeastSignificantBits());
		uuid.setMostSignificantBits(aVolume.getId().getMostSignificantBits());
		volume.setUuid(uuid);

		// Granted users and groups are sent as bare UUIDs in iteration order. Empty collections
		// send no grants.
		for (User user : aVolume.getUsers()) {
			UUIDProto.UUID.Builder upuuid = UUIDProto.UUID.newBuilder();
			upuuid.setLeastSignificantBits(user.getId().getLeastSignificantBits());
			upuuid.setMostSignificantBits(user.getId().getMostSignificantBits());
			volume.addGrantedUsers(upuuid);
		}
		for (Group group : aVolume.getGroups()) {
			UUIDProto.UUID.Builder upuuid = UUIDProto.UUID.newBuilder();
			upuuid.setLeastSignificantBits(group.getId().getLeastSignificantBits());
			upuuid.setMostSignificantBits(group.getId().getMostSignificantBits());
			volume.addGrantedGroups(upuuid);
		}
		// The delete flag is always false for an import.
		volume.setDeleteFlag(false);
		volumeRequest.setNewObject(volume);
		byte[] bytedata = volumeRequest.build().toByteArray();

		try {
			byte[] response = R1ObfuscateSecureSender.sendComMsg(aVolume.getCdp().getIpHost(), aVolume.getCdp()
					.getComSSLPort(), 55, bytedata);
			if (response == null) {
				throw new ControlMessagingException(
						"Messages.ControlMain.error-sending-request-to-cdp-server");
			}
			String responseStr = new String(response, InboundMessageProcessor.DCC_COMM_CHARSET);
			if (!responseStr.equals("ACK")) {
				// error occurred
				if (responseStr.equals("UNRECOGNIZED"))
					throw new RemoteUnrecognizedException();
				else if (responseStr.equals("NAK"))
					throw new RemoteUnrecognizedException();
				else if (responseStr.startsWith("ERROR:"))
					throw new ControlMessagingException(responseStr.substring(6));
				else
					throw new RemoteVolumeException(responseStr);
			}
		} catch (CertificateException ce) {
			throw new ControlMessagingException(
					"Messages.ControlMain.error-cdp-not-registered", ce);
		} catch (SecureSenderException sse) {
			throw new ControlMessagingException(
					"Messages.ControlMain.error-sending-request-to-cdp-server", sse);
		}
	}

	/**
	 * Asks the disk safe's CDP server to close the disk safe by ID. Non-ACK replies surface as
	 * RemoteException, except "UNRECOGNIZED" and "NAK".
	 */
	public static void requestCloseDiskSafe(DiskSafe aDiskSafe) throws RemoteException,
			RemoteUnrecognizedException, ControlMessagingException
	{
		DiskSafeRequestProto.DiskSafeRequest.Builder diskSafeRequest = DiskSafeRequestProto.DiskSafeRequest.newBuilder();
		diskSafeRequest.setLocale(Locale.getDefault().getCountry());
		diskSafeRequest.setRequestType(DiskSafeRequestProto.RequestType.CLOSE);
		UUIDProto.UUID.Builder diskSafeID = UUIDProto.UUID.newBuilder();
		diskSafeID.setLeastSignificantBits(aDiskSafe.getId().getLeastSignificantBits());
		diskSafeID.setMostSignificantBits(aDiskSafe.getId().getMostSignificantBits());
		diskSafeRequest.setObjectID(diskSafeID);

		byte[] bytedata = diskSafeRequest.build().toByteArray();
		try {
			// Host and port come from the disk safe's CDP record, so the disk safe must have a CDP
			// assigned.
			byte[] response = R1ObfuscateSecureSender.sendComMsg(aDiskSafe.getCdp().getIpHost(),
					aDiskSafe.getCdp().getComSSLPort(), 20, bytedata);
			if (response == null) {
				throw new ControlMessagingException(
						"Messages.ControlMain.error-sending-request-to-cdp-server");
			}
			String responseStr = new String(response, InboundMessageProcessor.DCC_COMM_CHARSET);
			if (!responseStr.equals("ACK")) {
				// error occurred
				if (responseStr.equals("UNRECOGNIZED"))
					throw new RemoteUnrecognizedException();
				else if (responseStr.equals("NAK"))
					throw new RemoteUnrecognizedException();
				else if (responseStr.startsWith("ERROR:"))
					throw new RemoteException(responseStr.substring(6));
				else
					throw new RemoteException(responseStr);
			}
		} catch (CertificateException ce) {
			throw new ControlMessagingException(
					"Messages.ControlMain.error-cdp-not-registered", ce);
		} catch (SecureSenderException sse) {
			throw new ControlMessagingException(
					"Messages.ControlMain.error-sending-request-to-cdp-server", sse);
		}
	}

	/**
	 * Asks the disk safe's CDP server to reopen the disk safe. Reply handling matches
	 * requestCloseDiskSafe.
	 */
	public static void requestOpenDiskSafe(DiskSafe aDiskSafe) throws RemoteException,
			RemoteUnrecognizedException, ControlMessagingException
	{
		DiskSafeRequestProto.DiskSafeRequest.Builder diskSafeRequest = DiskSafeRequestProto.DiskSafeRequest.newBuilder();
		diskSafeRequest.setLocale(Locale.getDefault().getCountry());
		diskSafeRequest.setRequestType(DiskSafeRequestProto.RequestType.REOPEN);
		UUIDProto.UUID.Builder diskSafeID = UUIDProto.UUID.newBuilder();
		diskSafeID.setLeastSignificantBits(aDiskSafe.getId().getLeastSignificantBits());
		diskSafeID.setMostSignificantBits(aDiskSafe.getId().getMostSignificantBits());
		diskSafeRequest.setObjectID(diskSafeID);

		byte[] bytedata = diskSafeRequest.build().toByteArray();
		try {
			byte[] response = R1ObfuscateSecureSender.sendComMsg(aDiskSafe.getCdp().getIpHost(),
					aDiskSafe.getCdp().getComSSLPort(), 21, bytedata);
			if (response == null) {
				throw new ControlMessagingException(
						"Messages.ControlMain.error-sending-request-to-cdp-server");
			}
			String responseStr = new String(response, InboundMessageProcessor.DCC_COMM_CHARSET);
			if (responseStr == null) {
				throw new ControlMessagingException(
						"Messages.ControlMain.error-sending-request-to-cdp-server");
			}
			if (!responseStr.equals("ACK")) {
				// error occurred
				if (responseStr.equals("UNRECOGNIZED"))
					throw new RemoteUnrecognizedException();
				else if (responseStr.equals("NAK"))
					throw new RemoteUnrecognizedException();
				else if (responseStr.startsWith("ERROR:"))
					throw new RemoteException(responseStr.substring(6));
				else
					throw new RemoteException(responseStr);
			}
		} catch (CertificateException ce) {
			throw new ControlMessagingException(
					"Messages.ControlMain.error-cdp-not-registered", ce);
		} catch (SecureSenderException sse) {
			throw new ControlMessagingException(
					"Messages.ControlMain.error-sending-request-to-cdp-server", sse);
		}
	}

	/**
	 * Asks the disk safe's CDP server to remove the disk safe. Reply handling matches
	 * requestCloseDiskSafe.
	 */
	public static void requestRemoveDiskSafe(DiskSafe aDiskSafe) throws RemoteException,
			RemoteUnrecognizedException, ControlMessagingException
	{
		DiskSafeRequestProto.DiskSafeRequest.Builder diskSafeRequest = DiskSafeRequestProto.DiskSafeRequest.newBuilder();
		diskSafeRequest.setLocale(Locale.getDefault().getCountry());
		diskSafeRequest.setRequestType(DiskSafeRequestProto.RequestType.REMOVE);
		UUIDProto.UUID.Builder diskSafeID = UUIDProto.UUID.newBuilder();
		diskSafeID.setLeastSignificantBits(aDiskSafe.getId().getLeastSignificantBits());
		diskSafeID.setMostSignificantBits(aDiskSafe.getId().getMostSignificantBits());
		diskSafeRequest.setObjectID(diskSafeID);

		byte[] bytedata = diskSafeRequest.build().toByteArray();
		try {
			byte[] response = R1ObfuscateSecureSender.sendComMsg(aDiskSafe.getCdp().getIpHost(),
					aDiskSafe.getCdp().getComSSLPort(), 22, bytedata);
			if (response == null) {
				throw new ControlMessagingException(
						"Messages.ControlMain.error-sending-request-to-cdp-server");
			}
			String responseStr = new String(response, InboundMessageProcessor.DCC_COMM_CHARSET);
			if (responseStr == null) {
				throw new ControlMessagingException(
						"Messages.ControlMain.error-sending-request-to-cdp-server");
			}
			if (!responseStr.equals("ACK")) {
				// error occurred
				if (responseStr.equals("UNRECOGNIZED"))
					throw new RemoteUnrecognizedException();
				else if (responseStr.equals("NAK"))
					throw new RemoteUnrecognizedException();
				else if (responseStr.startsWith("ERROR:"))
					throw new RemoteException(responseStr.substring(6));
				else
					throw new RemoteException(responseStr);
			}
		} catch (CertificateException ce) {
			throw new ControlMessagingException(
					"Messages.ControlMain.error-cdp-not-registered", ce);
		} catch (SecureSenderException sse) {
			throw new ControlMessagingException(
					"Messages.ControlMain.error-sending-request-to-cdp-server", sse);
		}
	}

	/**
	 * Sends a request about the disk safe together with the acting user and the caller's remote
	 * address and host. Reply handling matches requestCloseDiskSafe.
	 */
	public static void requestVacuumDiskSafe(DiskSafe aDiskSafe, User user, String remoteAddr,
			String remoteHost) throws RemoteException, RemoteUnrecognizedException,
			ControlMessagingException
	{
		DiskSafeRequestProto.DiskSafeRequest.Builder diskSafeRequest = DiskSafeRequestProto.DiskSafeRequest.newBuilder();
		diskSafeRequest.setLocale(Locale.getDefault().getCountry());
		diskSafeRequest.setRequestType(DiskSafeRequestProto.RequestType.GET);
		UUIDProto.UUID.Builder diskSafeID = UUIDProto.UUID.newBuilder();
		diskSafeID.setLeastSignificantBits(aDiskSafe.getId().getLeastSignificantBits());
		diskSafeID.setMostSignificantBits(aDiskSafe.getId().getMostSignificantBits());
		diskSafeRequest.setObjectID(diskSafeID);
		UUIDProto.UUID.Builder userID = UUIDProto.UUID.newBuilder();
		// The user must be non-null, and its ID is sent as two 64-bit halves like the disk safe
		// ID.
		userID.setLeastSignificantBits(user.getId().getLeastSignificantBits());
		userID.setMostSignificantBits(user.getId().getMostSignificantBits());
		diskSafeRequest.setUserID(userID);
		// Both strings must be non-null because protobuf setters reject null.
		diskSafeRequest.setRemoteAddr(remoteAddr);
		diskSafeRequest.setRemoteHost(remoteHost);

		byte[] bytedata = diskSafeRequest.build().toByteArray();
		try {
			byte[] response = R1ObfuscateSecureSender.sendComMsg(aDiskSafe.getCdp().getIpHost(),
					aDiskSafe.getCdp().getComSSLPort(), 56, bytedata);
			if (response == null) {
				throw new ControlMessagingException(
						"Messages.ControlMain.error-sending-request-to-cdp-server");
			}
			String responseStr = new String(response, InboundMessageProcessor.DCC_COMM_CHARSET);
			if (responseStr == null) {
				throw new ControlMessagingException(
						"Messages.ControlMain.error-sending-request-to-cdp-server");
			}
			if (!responseStr.equals("ACK")) {
				// error occurred
				if (responseStr.equals("UNRECOGNIZED"))
					throw new RemoteUnrecognizedException();
				else if (responseStr.equals("NAK"))
					throw new RemoteUnrecognizedException();
				else if (responseStr.startsWith("ERROR:"))
					throw new RemoteException(responseStr.substring(6));
				else
					throw new RemoteException(responseStr);
			}
		} catch (CertificateException ce) {
			throw new ControlMessagingException(
					"Messages.ControlMain.error-cdp-not-registered", ce);
		} catch (SecureSenderException sse) {
			throw new ControlMessagingException(
					"Messages.ControlMain.error-sending-request-to-cdp-server", sse);
		}
	}
}
