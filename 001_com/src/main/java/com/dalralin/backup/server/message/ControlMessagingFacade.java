package com.dalralin.backup.server.message;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dalralin.backup.server.exception.SecureSenderException;
import com.dalralin.backup.server.net.DiskSafeDeviceProto;
import com.dalralin.backup.server.net.UUIDProto;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.dao.pojo.Agent;
import com.dalralin.control.dao.pojo.CDP;
import com.dalralin.control.dao.pojo.Device;
import com.dalralin.control.dao.pojo.DiskSafe;
import com.dalralin.util.safe.R1ObfuscateSecureSender;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

/**
 * Static helpers that send device requests to a CDP server over its secure com port and turn the
 * replies into Device objects or exceptions. Every method throws instead of returning a status,
 * and each request kind is sent with its own numeric message code.
 */
public class ControlMessagingFacade {
	
	protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(ControlMessagingFacade.class);
	protected static final Logger debug = Logger.getLogger(ControlMessagingFacade.class);

	public static final int ACTION_TYPE_UPSERT = 1;
	public static final int ACTION_TYPE_DELETE = 2;
	
	
	/**
	 * Asks the CDP server for the devices of one disk safe. The list is empty when the reply holds
	 * no devices. A failure partway through throws, so no partial list is ever returned.
	 */
	public static List<Device> requestDiskSafeDevicesFromCDP(CDP aCDP,
			DiskSafe aDiskSafe) throws RemoteException,
			RemoteUnrecognizedException, ControlMessagingException {
		ArrayList<Device> devices = new ArrayList<Device>();
		
		Device device = null;
		
		/**************************************************
		 * Build the DevicesRequest protobuf
		 **************************************************/
		DiskSafeDeviceProto.DevicesRequest.Builder devicesRequest = DiskSafeDeviceProto.DevicesRequest.newBuilder();
		// The locale is sent as the JVM default country code, such as "US". It can be empty when
		// the default locale has no country.
		devicesRequest.setLocale(Locale.getDefault().getCountry());
		UUIDProto.UUID.Builder uuid = UUIDProto.UUID.newBuilder();
		// The UUID goes on the wire as two signed 64-bit halves, which the receiver has to put
		// back together in the same order.
		uuid.setLeastSignificantBits(aDiskSafe.getId().getLeastSignificantBits());
		uuid.setMostSignificantBits(aDiskSafe.getId().getMostSignificantBits());
		devicesRequest.setDiskSafeID(uuid);
		
		byte[] bytedata = devicesRequest.build().toByteArray();
		
		
		/**************************************************
		 * Send the message
		 **************************************************/
		try {
			/* Send message */
			byte[] response = R1ObfuscateSecureSender.sendComMsg(aCDP.getIpHost(), aCDP.getComSSLPort(), 32, bytedata);
			// A null reply is reported the same way as a send failure.
			if (response == null) {
				throw new ControlMessagingException("Messages.ControlMain.error-sending-request-to-cdp-server");
			}
			
			/**************************************************
			 * Processing the response
			 **************************************************/
			String responseStr = new String(response, InboundMessageProcessor.DCC_COMM_CHARSET);
			
			// The reply is decoded as text only to look for the status markers. These markers must
			// be tested before parsing, because any reply that isn't a marker goes to the protobuf
			// parser as raw bytes. Here the full text, "ERROR:" prefix included, becomes the
			// exception message.
			if (responseStr.startsWith("ERROR:")) { /* Check for error message */
				throw new RemoteException(responseStr);
			}
			else if (responseStr.equals("NAK")) {
				// NAK and UNRECOGNIZED both map to RemoteUnrecognizedException, so callers can't
				// tell them apart.
				throw new RemoteUnrecognizedException();
			}
			else if (responseStr.equals("UNRECOGNIZED")) {
				throw new RemoteUnrecognizedException();
			}
			else {
				try {
					// The raw bytes are parsed rather than responseStr, so the charset decoding
					// above has no effect on the protobuf data.
					DiskSafeDeviceProto.DiskSafeDeviceList deviceListProto = DiskSafeDeviceProto.DiskSafeDeviceList.parseFrom(response);
					for (DiskSafeDeviceProto.DiskSafeDevice deviceProto : deviceListProto.getDevicesList()) {
						device = new Device(aDiskSafe,deviceProto.getUniqueId());
						/* Set contentType */
						device.setContentType(Device.ContentType.fromNumber(deviceProto.getContentType().getNumber()));
						
						/* Set device state */
						device.setDeviceState(Device.DeviceState.fromNumber(deviceProto.getDeviceState().getNumber()));
						
						/* Set device type */
						device.setDeviceType(Device.DeviceType.fromNumber(deviceProto.getDeviceType().getNumber()));
						
						/* Set last device path */
						device.setLastDevicePath(deviceProto.getLastDevicePath());
						
						/* Set last device size */
						device.setLastDeviceSize(deviceProto.getLastDeviceSize());
						
						String mountPoints = null;
						if (deviceProto.getFilesystem() != null) {
							// The shortest mount point becomes the primary one, and on a tie the
							// first one listed is kept. For example, ["/var/lib", "/var", "/opt"]
							// gives "/var". An empty list leaves pri null, so the device gets a
							// null mount point.
							String pri=null; /* Primary */
							for ( String s : deviceProto.getFilesystem().getMountPointsList() ) {
								if ( (pri!=null) && (s.length() >= pri.length()) )
									continue;
								pri = s;
							}
							mountPoints = pri;
						}
						device.setMountPoints(mountPoints);
						
						if (deviceProto.getLastDiskInfo() != null) {
							Device.DiskInfo anInfo = new Device.DiskInfo();
							anInfo.setNumberOfSectors(deviceProto.getLastDiskInfo().getNumSectors());
							anInfo.setSectorSize(deviceProto.getLastDiskInfo().getSectorSize());
							anInfo.setSerialNumber(deviceProto.getLastDiskInfo().getSerialNumber());
							device.setLastDiskInfo(anInfo);
						}
						
						if (deviceProto.getFilesystem() != null) {
							Device.FileSystemProperties anFSProps = new Device.FileSystemProperties();
							anFSProps.setAllocatedBlocks(deviceProto.getFilesystem().getNumAllocatedBlocks());
							anFSProps.setBlockSize(deviceProto.getFilesystem().getBlockSize());
							anFSProps.setNumberOfBlocks(deviceProto.getFilesystem().getNumBlocks());
							
							// The mount point set is filled only when there is at least one entry.
							// The HashSet drops duplicates and loses the order that the primary
							// mount point above depends on.
							if ( deviceProto.getFilesystem().getMountPointsCount() > 0 ) {
								HashSet<String> newMountPoints = new HashSet<String>();
								for ( String mountPoint : deviceProto.getFilesystem().getMountPointsList() ) {
									newMountPoints.add(mountPoint);
								}
								anFSProps.setMountPoints(newMountPoints);
							}
							
							device.setLastFileSystemProperties(anFSProps);
						}
						
						/* Set seed complete */
						device.setSeedCompleted(deviceProto.getSeedCompleted());
						
						/* Set most recent backup type */
						if (deviceProto.getMostRecentBackupType() != null) {
							// A backup type outside these four leaves mostRecentBackupType unset
							// on the new Device.
							if ( deviceProto.getMostRecentBackupType() == DiskSafeDeviceProto.BackupType.BackupType_CHANGE_TRACKING ) {
								device.setMostRecentBackupType(Device.BackupType.CHANGE_TRACKING);
							}
							else if ( deviceProto.getMostRecentBackupType() == DiskSafeDeviceProto.BackupType.BackupType_SEED ) {
								device.setMostRecentBackupType(Device.BackupType.SEED);
							}
							else if ( deviceProto.getMostRecentBackupType() == DiskSafeDeviceProto.BackupType.BackupType_CHECKSUM ) {
								device.setMostRecentBackupType(Device.BackupType.CHECKSUM);
							}
							else if ( deviceProto.getMostRecentBackupType() == DiskSafeDeviceProto.BackupType.BackupType_PARTITION_TABLE ) {
								device.setMostRecentBackupType(Device.BackupType.PARTITION_TABLE);
							}
						}
						
						/* Set most recent recovery point date */
						if ( !deviceProto.getMostRecentRecoveryPointDate().isEmpty() )
							device.setMostRecentRecoveryPointDate(deviceProto.getMostRecentRecoveryPointDate());
						
						/*
						 * Add the processed device to the output array list
						 */
						devices.add(device);
					}
				}
				catch (InvalidProtocolBufferException ie) {
					// A parse failure throws away any devices already built for this reply.
					throw new ControlMessagingException("Messages.ControlMain.error-reading-request");
				}
			}
		}
		catch (CertificateException ce) {
			// A certificate failure is reported as the CDP server not being registered, not as a
			// transport error.
			throw new ControlMessagingException("Messages.ControlMain.error-cdp-not-registered", ce);
		} 
		catch (SecureSenderException sse) {
			// Other send failures keep the original exception as the cause.
			throw new ControlMessagingException("Messages.ControlMain.error-sending-request-to-cdp-server", sse);
		}
		
		/* Return the successfully processed devices */
		return devices;
	}
	
	
	/**
	 * Same exchange as the disk safe device list, but keyed by agent ID and sent with its own
	 * message code.
	 */
	public static List<Device> requestLiveAgentDevicesFromCDP(CDP aCDP,
			Agent anAgent) throws RemoteException,
			RemoteUnrecognizedException, ControlMessagingException {
		ArrayList<Device> devices = new ArrayList<Device>();
		
		Device device = null;
		
		/**************************************************
		 * Build the LiveDevicesRequest protobuf
		 **************************************************/
		DiskSafeDeviceProto.LiveDevicesRequest.Builder devicesRequest = DiskSafeDeviceProto.LiveDevicesRequest.newBuilder();
		devicesRequest.setLocale(Locale.getDefault().getCountry());
		UUIDProto.UUID.Builder uuid = UUIDProto.UUID.newBuilder();
		uuid.setLeastSignificantBits(anAgent.getId().getLeastSignificantBits());
		uuid.setMostSignificantBits(anAgent.getId().getMostSignificantBits());
		devicesRequest.setAgentID(uuid);
		
		byte[] bytedata = devicesRequest.build().toByteArray();
		
		
		/**************************************************
		 * Send the message
		 **************************************************/
		try {
			/* Send message */
			byte[] response = R1ObfuscateSecureSender.sendComMsg(aCDP.getIpHost(), aCDP.getComSSLPort(), 33, bytedata);
			if (response == null) {
				throw new ControlMessagingException("Messages.ControlMain.error-sending-request-to-cdp-server");
			}
			
			/**************************************************
			 * Processing the response
			 **************************************************/
			String responseStr = new String(response, InboundMessageProcessor.DCC_COMM_CHARSET);
			
			// Status markers are checked before parsing. An error reply keeps its "ERROR:" prefix
			// in the exception text.
			if (responseStr.startsWith("ERROR:")) { /* Check for error message */
				throw new RemoteException(responseStr);
			}
			else if (responseStr.equals("NAK")) {
				throw new RemoteUnrecognizedException();
			}
			else if (responseStr.equals("UNRECOGNIZED")) {
				throw new RemoteUnrecognizedException();
			}
			else {
				try {
					// The list comes back in the same DiskSafeDeviceList message used for disk
					// safe devices, so every field is mapped the same way.
					DiskSafeDeviceProto.DiskSafeDeviceList deviceListProto = DiskSafeDeviceProto.DiskSafeDeviceList.parseFrom(response);
					for (DiskSafeDeviceProto.DiskSafeDevice deviceProto : deviceListProto.getDevicesList()) {
						// No disk safe is attached to these devices because the request names only
						// the agent.
						device = new Device(null, deviceProto.getUniqueId());
						/* Set contentType */
						device.setContentType(Device.ContentType.fromNumber(deviceProto.getContentType().getNumber()));
						
						/* Set device state */
						device.setDeviceState(Device.DeviceState.fromNumber(deviceProto.getDeviceState().getNumber()));
						
						/* Set device type */
						device.setDeviceType(Device.DeviceType.fromNumber(deviceProto.getDeviceType().getNumber()));
						
						/* Set last device path */
						device.setLastDevicePath(deviceProto.getLastDevicePath());
						
						/* Set last device size */
						device.setLastDeviceSize(deviceProto.getLastDeviceSize());
						
						String mountPoints = null;
						if (deviceProto.getFilesystem() != null) {
							String pri=null; /* Primary */
							for ( String s : deviceProto.getFilesystem().getMountPointsList() ) {
								// The same shortest-path rule as the disk safe list applies: an
								// empty mount point list gives a null primary mount point.
								if ( (pri!=null) && (s.length() >= pri.length()) )
									continue;
								pri = s;
							}
							mountPoints = pri;
						}
						device.setMountPoints(mountPoints);
						
						if (deviceProto.getLastDiskInfo() != null) {
							Device.DiskInfo anInfo = new Device.DiskInfo();
							anInfo.setNumberOfSectors(deviceProto.getLastDiskInfo().getNumSectors());
							anInfo.setSectorSize(deviceProto.getLastDiskInfo().getSectorSize());
							anInfo.setSerialNumber(deviceProto.getLastDiskInfo().getSerialNumber());
							device.setLastDiskInfo(anInfo);
						}
						
						if (deviceProto.getFilesystem() != null) {
							Device.FileSystemProperties anFSProps = new Device.FileSystemProperties();
							anFSProps.setAllocatedBlocks(deviceProto.getFilesystem().getNumAllocatedBlocks());
							anFSProps.setBlockSize(deviceProto.getFilesystem().getBlockSize());
							anFSProps.setNumberOfBlocks(deviceProto.getFilesystem().getNumBlocks());
							
							if ( deviceProto.getFilesystem().getMountPointsCount() > 0 ) {
								HashSet<String> newMountPoints = new HashSet<String>();
								for ( String mountPoint : deviceProto.getFilesystem().getMountPointsList() ) {
									newMountPoints.add(mountPoint);
								}
								anFSProps.setMountPoints(newMountPoints);
							}
							
							device.setLastFileSystemProperties(anFSProps);
						}
						
						/* Set seed complete */
						device.setSeedCompleted(deviceProto.getSeedCompleted());
						
						/* Set most recent backup type */
						if (deviceProto.getMostRecentBackupType() != null) {
							if ( deviceProto.getMostRecentBackupType() == DiskSafeDeviceProto.BackupType.BackupType_CHANGE_TRACKING ) {
								device.setMostRecentBackupType(Device.BackupType.CHANGE_TRACKING);
							}
							else if ( deviceProto.getMostRecentBackupType() == DiskSafeDeviceProto.BackupType.BackupType_SEED ) {
								device.setMostRecentBackupType(Device.BackupType.SEED);
							}
							else if ( deviceProto.getMostRecentBackupType() == DiskSafeDeviceProto.BackupType.BackupType_CHECKSUM ) {
								device.setMostRecentBackupType(Device.BackupType.CHECKSUM);
							}
							else if ( deviceProto.getMostRecentBackupType() == DiskSafeDeviceProto.BackupType.BackupType_PARTITION_TABLE ) {
								device.setMostRecentBackupType(Device.BackupType.PARTITION_TABLE);
							}
						}
						
						/* Set most recent recovery point date */
						if ( !deviceProto.getMostRecentRecoveryPointDate().isEmpty() )
							device.setMostRecentRecoveryPointDate(deviceProto.getMostRecentRecoveryPointDate());
						
						/*
						 * Add the processed device to the output array list
						 */
						devices.add(device);
					}
				}
				catch (InvalidProtocolBufferException ie) {
					throw new ControlMessagingException("Messages.ControlMain.error-reading-request");
				}
			}
		}
		catch (CertificateException ce) {
			throw new ControlMessagingException("Messages.ControlMain.error-cdp-not-registered", ce);
		} 
		catch (SecureSenderException sse) {
			throw new ControlMessagingException("Messages.ControlMain.error-sending-request-to-cdp-server", sse);
		}
		
		/* Return the successfully processed devices */
		return devices;
	}
	
	
	public static void requestAddDiskSafeDeviceOnCDP(CDP aCDP, DiskSafe aDiskSafe, Device aDevice) throws RemoteVolumeException, RemoteUnrecognizedException, ControlMessagingException {
		
	}
	
	
	/**
	 * Asks the CDP server to delete one device, named by its unique ID, from the disk safe. Only
	 * an exact "ACK" reply counts as success.
	 */
	public static void requestDeleteDiskSafeDeviceOnCDP(CDP aCDP, DiskSafe aDiskSafe, String aContentID) throws RemoteException, RemoteUnrecognizedException, ControlMessagingException {
		/**************************************************
		 * Send disk safe device deletion request to CDP server
		 **************************************************/
		DiskSafeDeviceProto.DeviceRequest.Builder deviceRequest = DiskSafeDeviceProto.DeviceRequest.newBuilder();
		deviceRequest.setLocale(Locale.getDefault().getCountry());
		UUIDProto.UUID.Builder uuid = UUIDProto.UUID.newBuilder();
		uuid.setLeastSignificantBits(aDiskSafe.getId().getLeastSignificantBits());
		uuid.setMostSignificantBits(aDiskSafe.getId().getMostSignificantBits());
		deviceRequest.setDiskSafeID(uuid);
		// The content ID is sent as the device's unique ID, so it must match the uniqueId the
		// server reported in the device list.
		deviceRequest.setUniqueId(aContentID);
		
		byte[] bytedata = deviceRequest.build().toByteArray();
		
		/**************************************************
		 * Send the message
		 **************************************************/
		try {
			/* Send message */
			byte[] response = R1ObfuscateSecureSender.sendComMsg(aCDP.getIpHost(), aCDP.getComSSLPort(), 34, bytedata);
			if (response == null) {
				throw new ControlMessagingException("Messages.ControlMain.error-sending-request-to-cdp-server");
			}
			
			
			/**************************************************
			 * Processing the response
			 **************************************************/
			String responseStr = new String(response, InboundMessageProcessor.DCC_COMM_CHARSET);
			
			/*
			 * If we got an ACK message then everything seems good.
			 */
			if (responseStr.equals("ACK")) {
				/* Nothing needs to be done */
			}
			else if (responseStr.equals("UNRECOGNIZED")) {
				throw new RemoteUnrecognizedException();
			}
			else if (responseStr.equals("NAK")) {
				throw new RemoteUnrecognizedException();
			}
			else if (responseStr.startsWith("ERROR:")) {
				// Cutting off the first 6 characters removes the "ERROR:" prefix. For example,
				// "ERROR:device busy" gives "device busy". The list requests, by contrast, keep
				// the whole string.
				throw new RemoteException(responseStr.substring(6));
			}
			else {
				// Any reply other than ACK or a known marker counts as a failure, and its text is
				// passed on as is.
				throw new RemoteException(responseStr);
			}
		}
		catch (CertificateException ce) {
			throw new ControlMessagingException("Messages.ControlMain.error-cdp-not-registered", ce);
		} 
		catch (SecureSenderException sse) {
			throw new ControlMessagingException("Messages.ControlMain.error-sending-request-to-cdp-server", sse);
		}
	}

	
	/**
	 * Same request body as delete and enable; only the message code differs. Only an exact "ACK"
	 * counts as success.
	 */
	public static void requestDisableDiskSafeDeviceOnCDP(CDP aCDP, DiskSafe aDiskSafe, String aContentID) throws RemoteException, RemoteUnrecognizedException, ControlMessagingException {
		/**************************************************
		 * Send disk safe device disable request to CDP server
		 **************************************************/
		DiskSafeDeviceProto.DeviceRequest.Builder deviceRequest = DiskSafeDeviceProto.DeviceRequest.newBuilder();
		deviceRequest.setLocale(Locale.getDefault().getCountry());
		UUIDProto.UUID.Builder uuid = UUIDProto.UUID.newBuilder();
		uuid.setLeastSignificantBits(aDiskSafe.getId().getLeastSignificantBits());
		uuid.setMostSignificantBits(aDiskSafe.getId().getMostSignificantBits());
		deviceRequest.setDiskSafeID(uuid);
		deviceRequest.setUniqueId(aContentID);
		
		byte[] bytedata = deviceRequest.build().toByteArray();
		
		/**************************************************
		 * Send the message
		 **************************************************/
		try {
			/* Send message */
			byte[] response = R1ObfuscateSecureSender.sendComMsg(aCDP.getIpHost(), aCDP.getComSSLPort(), 36, bytedata);
			if (response == null) {
				throw new ControlMessagingException("Messages.ControlMain.error-sending-request-to-cdp-server");
			}
			
			/**************************************************
			 * Processing the response
			 **************************************************/
			String responseStr = new String(response, InboundMessageProcessor.DCC_COMM_CHARSET);
			
			/*
			 * If we got an ACK message then everything seems good.
			 */
			if (responseStr.equals("ACK")) {
				/* Nothing needs to be done */
			}
			else if (responseStr.equals("UNRECOGNIZED")) {
				throw new RemoteUnrecognizedException();
			}
			else if (responseStr.equals("NAK")) {
				throw new RemoteUnrecognizedException();
			}
			else if (responseStr.startsWith("ERROR:")) {
				// Cutting off the first 6 characters removes the "ERROR:" prefix, so "ERROR:busy"
				// gives "busy".
				throw new RemoteException(responseStr.substring(6));
			}
			else {
				throw new RemoteException(responseStr);
			}
		}
		catch (CertificateException ce) {
			throw new ControlMessagingException("Messages.ControlMain.error-cdp-not-registered", ce);
		} 
		catch (SecureSenderException sse) {
			throw new ControlMessagingException("Messages.ControlMain.error-sending-request-to-cdp-server", sse);
		}
	}
	

	/**
	 * Same request body as delete and disable; only the message code differs. Only an exact "ACK"
	 * counts as success.
	 */
	public static void requestEnableDiskSafeDeviceOnCDP(CDP aCDP, DiskSafe aDiskSafe, String aContentID) throws RemoteException, RemoteUnrecognizedException, ControlMessagingException {
		/**************************************************
		 * Send disk safe device enable request to CDP server
		 **************************************************/
		DiskSafeDeviceProto.DeviceRequest.Builder deviceRequest = DiskSafeDeviceProto.DeviceRequest.newBuilder();
		deviceRequest.setLocale(Locale.getDefault().getCountry());
		UUIDProto.UUID.Builder uuid = UUIDProto.UUID.newBuilder();
		uuid.setLeastSignificantBits(aDiskSafe.getId().getLeastSignificantBits());
		uuid.setMostSignificantBits(aDiskSafe.getId().getMostSignificantBits());
		deviceRequest.setDiskSafeID(uuid);
		deviceRequest.setUniqueId(aContentID);
		
		byte[] bytedata = deviceRequest.build().toByteArray();
		
		/**************************************************
		 * Send the message
		 **************************************************/
		try {
			/* Send message */
			byte[] response = R1ObfuscateSecureSender.sendComMsg(aCDP.getIpHost(), aCDP.getComSSLPort(), 35, bytedata);
			if (response == null) {
				throw new ControlMessagingException("Messages.ControlMain.error-sending-request-to-cdp-server");
			}
			
			/**************************************************
			 * Processing the response
			 **************************************************/
			String responseStr = new String(response, InboundMessageProcessor.DCC_COMM_CHARSET);
			
			/*
			 * If we got an ACK message then everything seems good.
			 */
			if (responseStr.equals("ACK")) {
				/* Nothing needs to be done */
			}
			else if (responseStr.equals("UNRECOGNIZED")) {
				throw new RemoteUnrecognizedException();
			}
			else if (responseStr.equals("NAK")) {
				throw new RemoteUnrecognizedException();
			}
			else if (responseStr.startsWith("ERROR:")) {
				// Cutting off the first 6 characters removes the "ERROR:" prefix, so "ERROR:busy"
				// gives "busy".
				throw new RemoteException(responseStr.substring(6));
			}
			else {
				throw new RemoteException(responseStr);
			}
		}
		catch (CertificateException ce) {
			throw new ControlMessagingException("Messages.ControlMain.error-cdp-not-registered", ce);
		} 
		catch (SecureSenderException sse) {
			throw new ControlMessagingException("Messages.ControlMain.error-sending-request-to-cdp-server", sse);
		}
	}
}
