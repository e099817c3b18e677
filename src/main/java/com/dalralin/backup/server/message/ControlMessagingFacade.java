/*
 * Sends control requests from this server to CDP servers and turns their replies into local
 * objects, cache updates or exceptions. Most public methods follow one path: build a protobuf
 * message, with each UUID split into most and least significant 64-bit halves and the locale sent
 * as the default country code; serialize it; call sendComMsg with the CDP's host, com SSL port and
 * a numeric message code that selects the request kind; decode the reply with DCC_COMM_CHARSET;
 * then map the text markers ACK, NAK, UNRECOGNIZED and ERROR: to success or to an exception. Get
 * requests parse any reply that is not a marker as protobuf data. The publish methods instead
 * register messages with MessageEventServiceWrapper and record a per-CDP sending flag in CDPCache,
 * which getCDPSendingStatus reads back. Two private setChild overloads convert file browser
 * selection trees in each direction for the policy methods.
 */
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
import com.dalralin.backup.server.net.AgentProto;
import com.dalralin.backup.server.net.AgentRequestProto;
import com.dalralin.backup.server.net.VolumeProto;
import com.dalralin.backup.server.net.VolumeRequestProto;
import com.dalralin.control.cache.VolumeCachePOJO;
import com.dalralin.control.dao.pojo.GrantedAgentPermission;
import com.dalralin.control.dao.pojo.Group;
import com.dalralin.control.dao.pojo.GroupAgentPermission;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.dao.pojo.UserAgentPermission;
import com.dalralin.control.facade.AgentFacade;
import com.dalralin.control.facade.CDPFacade;
import com.dalralin.control.facade.GroupFacade;
import com.dalralin.control.facade.UserFacade;
import java.util.Set;
import com.dalralin.backup.server.net.DiskSafeRequestProto;
import com.dalralin.backup.server.net.MapKeyValueProto;
import java.util.Map;
import com.dalralin.GlobalUtil;
import com.dalralin.MessageEventServiceWrapper;
import com.dalralin.backup.server.net.AllGroupsProto;
import com.dalralin.backup.server.net.AllUsersProto;
import com.dalralin.backup.server.net.DiskSafeProto;
import com.dalralin.backup.server.net.GroupProto;
import com.dalralin.backup.server.net.IdentityUpdateProto;
import com.dalralin.backup.server.net.UserProto;
import com.dalralin.control.ControlServerProperties;
import com.dalralin.control.InitDatabase;
import com.dalralin.control.cache.CDPCache;
import com.dalralin.control.cache.CDPCachePOJO;
import java.net.InetAddress;
import com.dalralin.backup.server.net.CDPProductFeaturesRequestProto;
import com.dalralin.backup.server.net.StatsFrequencyUpdateProto;
import com.dalralin.control.dao.UserType;
import java.util.HashMap;
import com.google.protobuf.UninitializedMessageException;
import com.dalralin.backup.server.net.FileBrowserSelectionModelProto;
import com.dalralin.backup.server.net.PolicyProto;
import com.dalralin.backup.server.om.entity.ArchiveScheduleInfo;
import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.pojo.FileBrowserSelectionModel;
import com.dalralin.backup.server.om.pojo.FileExclusion;
import com.dalralin.backup.server.om.pojo.MergeSchedule;
import com.dalralin.backup.server.om.task.ExchangeVerifyFrequency;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.web.dispatcher.pojo.Policy;
import java.text.ParseException;
import java.util.Date;
import com.dalralin.backup.server.net.ControlPanelProto;
import com.dalralin.backup.server.om.pojo.FileBrowserSelection;
import com.dalralin.util.tree.Tree;
import java.util.Iterator;
import com.dalralin.backup.server.net.FileSystemProto;
import com.dalralin.backup.server.net.RestoreProto;
import com.dalralin.backup.server.om.pojo.TriState;
import com.dalralin.util.tree.TreeNode;
import com.dalralin.control.facade.DiskSafeFacade;
import com.dalralin.util.Util;

/**
 * Static helpers that send device requests to a CDP server over its secure com port and turn the
 * replies into Device objects or exceptions. Every method throws instead of returning a status,
 * and each request kind is sent with its own numeric message code.
 *
 * Sends disk safe device, CDP, agent and volume request messages to a CDP
 * server and converts the replies into local objects.
 *
 * Static helpers that send control requests to a CDP server and interpret its replies.
 *
 * Turns web-side policy objects into protobuf messages and sends them to a CDP server.
 *
 * Sends policy changes from this server to a CDP server as protobuf messages and turns the CDP's
 * text reply into exceptions. Each method looks up the CDP by the policy's CDP id and sends the
 * request to that CDP's host and SSL port.
 *
 * Static helpers that encode requests as protobuf messages, send them to a CDP server over the
 * secure sender, and turn the server's text replies into exceptions.
 *
 * Static helpers that build protobuf requests and send them to a CDP server through sendComMsg,
 * with a distinct numeric code per request. They map the text replies ACK, ERROR:, NAK and
 * UNRECOGNIZED to exceptions.
 */
// Static methods that send volume and disk safe requests to a CDP server and interpret its replies.
public class ControlMessagingFacade {
	
	protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(ControlMessagingFacade.class);

	// debug variable for class
	protected static final Logger debug = Logger.getLogger(ControlMessagingFacade.class);

	public static final int ACTION_TYPE_UPSERT = 1;
	public static final int ACTION_TYPE_DELETE = 2;
	
	
	/**
	 * Asks the CDP for the devices recorded in one disk safe, using message code 32, and returns
	 * them as Device objects bound to aDiskSafe. A reply starting with ERROR: becomes
	 * RemoteException carrying the whole text, prefix included. NAK and UNRECOGNIZED become
	 * RemoteUnrecognizedException. A null reply, or bytes that fail to parse, become
	 * ControlMessagingException. A reply holding no devices yields an empty list rather than null.
	 * The conversion body is repeated almost line for line in requestLiveAgentDevicesFromCDP and
	 * requestDiskSafeDeviceFromCDP, so a field added here usually needs adding there too.
	 */
	public static List<Device> requestDiskSafeDevicesFromCDP(CDP aCDP,
			DiskSafe aDiskSafe) throws RemoteException,
			RemoteUnrecognizedException, ControlMessagingException {
		// Collects the converted devices. It is created before any I/O, so an empty device list in
		// the reply returns this empty list rather than null.
		ArrayList<Device> devices = new ArrayList<Device>();
		
		Device device = null;
		
		/**************************************************
		 * Build the DevicesRequest protobuf
		 **************************************************/
		DiskSafeDeviceProto.DevicesRequest.Builder devicesRequest = DiskSafeDeviceProto.DevicesRequest.newBuilder();
		// Only the country part of the default locale is sent, for example "US" when the default
		// is en_US. A default locale with no country sends an empty string.
		devicesRequest.setLocale(Locale.getDefault().getCountry());
		UUIDProto.UUID.Builder uuid = UUIDProto.UUID.newBuilder();
		// The disk safe id travels as two 64-bit halves. The code that reads replies rebuilds
		// UUIDs with the most significant half passed first, so both sides must agree on which
		// half is which.
		uuid.setLeastSignificantBits(aDiskSafe.getId().getLeastSignificantBits());
		uuid.setMostSignificantBits(aDiskSafe.getId().getMostSignificantBits());
		devicesRequest.setDiskSafeID(uuid);
		
		// The request is serialized once, before the try block. Only the sender call and the reply
		// handling below are covered by the certificate and sender catches.
		byte[] bytedata = devicesRequest.build().toByteArray();
		
		
		/**************************************************
		 * Send the message
		 **************************************************/
		try {
			/* Send message */
			byte[] response = R1ObfuscateSecureSender.sendComMsg(aCDP.getIpHost(), aCDP.getComSSLPort(), 32, bytedata);
			// sendComMsg can return null instead of throwing. That case is reported as a failed
			// send, with the same message key the SecureSenderException catch uses, but without a
			// cause.
			if (response == null) {
				throw new ControlMessagingException("Messages.ControlMain.error-sending-request-to-cdp-server");
			}
			
			/**************************************************
			 * Processing the response
			 **************************************************/
			String responseStr = new String(response, InboundMessageProcessor.DCC_COMM_CHARSET);
			
			// The reply is first read as text. The CDP answers failures with short text markers
			// and success with raw protobuf bytes, so the markers must be ruled out before
			// parsing. Here the ERROR: prefix stays in the exception message; the ACK-style
			// methods further down strip its six characters instead.
			if (responseStr.startsWith("ERROR:")) { /* Check for error message */
				throw new RemoteException(responseStr);
			}
			else if (responseStr.equals("NAK")) {
				// NAK and UNRECOGNIZED both raise RemoteUnrecognizedException with no message, so
				// a caller cannot tell them apart.
				throw new RemoteUnrecognizedException();
			}
			else if (responseStr.equals("UNRECOGNIZED")) {
				throw new RemoteUnrecognizedException();
			}
			else {
				try {
					// The original byte array, not the decoded string, is parsed as a
					// DiskSafeDeviceList. Decoding and re-encoding could change bytes that are not
					// valid in the charset.
					DiskSafeDeviceProto.DiskSafeDeviceList deviceListProto = DiskSafeDeviceProto.DiskSafeDeviceList.parseFrom(response);
					for (DiskSafeDeviceProto.DiskSafeDevice deviceProto : deviceListProto.getDevicesList()) {
						// Each device is tied to the requesting disk safe and keyed by the unique
						// id carried in the reply. That id is the value the delete, enable and
						// disable requests later expect as aContentID.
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
						
						// The device's single mount point is the shortest entry in the
						// filesystem's mount point list. On a tie the earliest entry wins, because
						// equal lengths are skipped. Example: ["/mnt/data", "/", "/x"] gives "/",
						// and ["/a", "/b"] gives "/a". An empty list leaves the value null.
						String mountPoints = null;
						if (deviceProto.getFilesystem() != null) {
							String pri=null; /* Primary */
							for ( String s : deviceProto.getFilesystem().getMountPointsList() ) {
								// A candidate replaces the current pick only when it is strictly
								// shorter. The first entry is always taken, because pri starts as
								// null.
								if ( (pri!=null) && (s.length() >= pri.length()) )
									continue;
								pri = s;
							}
							mountPoints = pri;
						}
						device.setMountPoints(mountPoints);
						
						// The reply's last disk information, meaning sector count, sector size and
						// serial number, is copied into a new DiskInfo object attached to the
						// device.
						if (deviceProto.getLastDiskInfo() != null) {
							Device.DiskInfo anInfo = new Device.DiskInfo();
							anInfo.setNumberOfSectors(deviceProto.getLastDiskInfo().getNumSectors());
							anInfo.setSectorSize(deviceProto.getLastDiskInfo().getSectorSize());
							anInfo.setSerialNumber(deviceProto.getLastDiskInfo().getSerialNumber());
							device.setLastDiskInfo(anInfo);
						}
						
						// Block counts and the full mount point set go into FileSystemProperties.
						// This is separate from the single shortest mount point chosen above, so
						// the device carries both forms.
						if (deviceProto.getFilesystem() != null) {
							Device.FileSystemProperties anFSProps = new Device.FileSystemProperties();
							anFSProps.setAllocatedBlocks(deviceProto.getFilesystem().getNumAllocatedBlocks());
							anFSProps.setBlockSize(deviceProto.getFilesystem().getBlockSize());
							anFSProps.setNumberOfBlocks(deviceProto.getFilesystem().getNumBlocks());
							
							// setMountPoints is called only when the reply lists at least one
							// mount point. The HashSet drops duplicates and loses the order given
							// by the CDP.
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
							// Only the four listed protobuf backup types are mapped. Any other
							// value leaves the device's most recent backup type unset rather than
							// failing.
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
					// A malformed device list is reported under the read-error key. The
					// InvalidProtocolBufferException is not attached as the cause.
					throw new ControlMessagingException("Messages.ControlMain.error-reading-request");
				}
			}
		}
		catch (CertificateException ce) {
			// A certificate failure from the sender is reported as the CDP not being registered
			// with this server, and the original exception is kept as the cause.
			throw new ControlMessagingException("Messages.ControlMain.error-cdp-not-registered", ce);
		} 
		catch (SecureSenderException sse) {
			// Any other sender failure keeps the SecureSenderException as the cause, under the
			// same key used above for a null reply.
			throw new ControlMessagingException("Messages.ControlMain.error-sending-request-to-cdp-server", sse);
		}
		
		/* Return the successfully processed devices */
		return devices;
	}
	
	
	/**
	 * Same flow as requestDiskSafeDevicesFromCDP, but keyed by an agent and sent with message code
	 * 33 to ask for the agent's live devices. The reply has the same DiskSafeDeviceList shape and
	 * is converted field by field in the same way. The only differences are the request type, the
	 * message code and the missing disk safe link on each device.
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
		// The agent id takes the place of the disk safe id sent by the code-32 request. Both go
		// out as UUIDProto halves.
		devicesRequest.setAgentID(uuid);
		
		byte[] bytedata = devicesRequest.build().toByteArray();
		
		
		/**************************************************
		 * Send the message
		 **************************************************/
		try {
			/* Send message */
			byte[] response = R1ObfuscateSecureSender.sendComMsg(aCDP.getIpHost(), aCDP.getComSSLPort(), 33, bytedata);
			// A null reply is reported as a send failure before any text handling.
			if (response == null) {
				throw new ControlMessagingException("Messages.ControlMain.error-sending-request-to-cdp-server");
			}
			
			/**************************************************
			 * Processing the response
			 **************************************************/
			String responseStr = new String(response, InboundMessageProcessor.DCC_COMM_CHARSET);
			
			// The full ERROR: text, prefix included, becomes the RemoteException message, matching
			// the disk safe device listing.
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
					// Markers have been ruled out, so the raw bytes are parsed as the device list.
					DiskSafeDeviceProto.DiskSafeDeviceList deviceListProto = DiskSafeDeviceProto.DiskSafeDeviceList.parseFrom(response);
					for (DiskSafeDeviceProto.DiskSafeDevice deviceProto : deviceListProto.getDevicesList()) {
						// Live devices belong to no disk safe here, so each Device is built with a
						// null disk safe. Callers must not rely on a disk safe link on these
						// objects.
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
						
						// Same shortest mount point rule as the disk safe listing: ties keep the
						// earliest entry, and an empty list leaves null.
						String mountPoints = null;
						if (deviceProto.getFilesystem() != null) {
							String pri=null; /* Primary */
							for ( String s : deviceProto.getFilesystem().getMountPointsList() ) {
								if ( (pri!=null) && (s.length() >= pri.length()) )
									continue;
								pri = s;
							}
							mountPoints = pri;
						}
						device.setMountPoints(mountPoints);
						
						// Disk information is copied into a fresh DiskInfo exactly as in the disk
						// safe listing.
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
							
							// The mount point set replaces the default only when at least one
							// mount point is listed. Duplicates collapse in the HashSet.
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
							// Backup types outside the four mapped values leave the field unset.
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
					// A parse failure keeps only the read-error key and drops the parser's
					// exception.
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
	 * Asks the CDP to delete one device from a disk safe, using message code 34. The device is
	 * identified by the disk safe id plus its unique id. Only an exact "ACK" reply succeeds.
	 * ERROR: text becomes RemoteException without its six-character prefix, so "ERROR:device busy"
	 * gives "device busy". Any other unexpected text becomes RemoteException carrying the whole
	 * reply.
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
		// aContentID is the device's unique id, the same value requestDiskSafeDevicesFromCDP reads
		// from each device in its reply.
		deviceRequest.setUniqueId(aContentID);
		
		byte[] bytedata = deviceRequest.build().toByteArray();
		
		/**************************************************
		 * Send the message
		 **************************************************/
		try {
			/* Send message */
			byte[] response = R1ObfuscateSecureSender.sendComMsg(aCDP.getIpHost(), aCDP.getComSSLPort(), 34, bytedata);
			// A null reply counts as a send failure, not as an empty acknowledgement.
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
				// UNRECOGNIZED is tested before NAK here. Both raise the same exception, so the
				// order makes no difference.
				throw new RemoteUnrecognizedException();
			}
			else if (responseStr.equals("NAK")) {
				throw new RemoteUnrecognizedException();
			}
			else if (responseStr.startsWith("ERROR:")) {
				// substring(6) removes exactly the six characters of "ERROR:", leaving only the
				// CDP's explanation.
				throw new RemoteException(responseStr.substring(6));
			}
			else {
				// Any reply that is not ACK or a known marker is still treated as a failure, not
				// accepted silently.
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
	 * Sends the same DeviceRequest as the delete request but with message code 36, which selects
	 * disable. The code alone tells delete (34), enable (35) and disable (36) apart, because the
	 * bodies are identical. Reply handling matches the delete request: only an exact ACK succeeds.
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
		// The device's unique id names which device inside the disk safe is affected.
		deviceRequest.setUniqueId(aContentID);
		
		byte[] bytedata = deviceRequest.build().toByteArray();
		
		/**************************************************
		 * Send the message
		 **************************************************/
		try {
			/* Send message */
			byte[] response = R1ObfuscateSecureSender.sendComMsg(aCDP.getIpHost(), aCDP.getComSSLPort(), 36, bytedata);
			// A null reply is reported as a send failure.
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
				// The ERROR: prefix is stripped before the text becomes the exception message.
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
	 * Enable counterpart of the disable request. It uses message code 35 and the same
	 * DeviceRequest body, so swapping the code would silently reverse the action.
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
			// A null reply is reported as a send failure.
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
				// Six characters are removed so only the CDP's error text remains.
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
     * Asks the CDP to add a device to a disk safe, using message code 37 and the same
     * DeviceRequest body as delete, enable and disable. Only an exact ACK succeeds. ERROR: text
     * becomes RemoteException with the prefix removed, and other unexpected text becomes
     * RemoteException with the full reply.
     */
    public static void requestAddDiskSafeDeviceOnCDP(CDP aCDP,DiskSafe aDiskSafe, String aContentID) throws RemoteException,RemoteUnrecognizedException, ControlMessagingException 
    {   
        DiskSafeDeviceProto.DeviceRequest.Builder deviceRequest = DiskSafeDeviceProto.DeviceRequest.newBuilder();
        deviceRequest.setLocale(Locale.getDefault().getCountry());
        
        UUIDProto.UUID.Builder uuid = UUIDProto.UUID.newBuilder();
        uuid.setLeastSignificantBits(aDiskSafe.getId().getLeastSignificantBits());
        uuid.setMostSignificantBits(aDiskSafe.getId().getMostSignificantBits());
        
        deviceRequest.setDiskSafeID(uuid);
        deviceRequest.setUniqueId(aContentID);
    
        byte[] bytedata = deviceRequest.build().toByteArray();
        try
        {
        	// Message code 37 is the add request; the request body is identical to the other
        	// device requests.
        	byte[] response = R1ObfuscateSecureSender.sendComMsg(aCDP.getIpHost(), aCDP.getComSSLPort(), 37, bytedata);
            if( response == null ) {            	
                throw new ControlMessagingException("Messages.ControlMain.error-sending-request-to-cdp-server");
            }
                        
            String responseStr = new String(response,InboundMessageProcessor.DCC_COMM_CHARSET);
            // Only an exact "ACK" is success. The nested checks then sort any other reply into its
            // exception type.
            if( ! responseStr.equals("ACK") ) {         
                if( responseStr.equals("UNRECOGNIZED") ) {
                	throw new RemoteUnrecognizedException();
                }	                			
                else if( responseStr.equals("NAK") ) {
                    throw new RemoteUnrecognizedException();
                }
                else if( responseStr.startsWith("ERROR:") ) {
                    throw new RemoteException( responseStr.substring(6) );
                }else{
                	throw new RemoteException(responseStr);
                }
               
            }
        }
        catch (CertificateException ce ) {
            throw new ControlMessagingException("Messages.ControlMain.error-cdp-not-registered",ce);
        }
        catch (SecureSenderException sse) {
            throw new ControlMessagingException("Messages.ControlMain.error-sending-request-to-cdp-server",sse);
        }  

    }
	
    /**
     * Fetches one device of a disk safe, using message code 31, and returns it as a Device. The
     * reply is parsed as a single DiskSafeDevice, not a list. The Device takes aDeviceID from the
     * call, not the unique id inside the reply. Marker replies throw just as in the list requests,
     * with the ERROR: prefix kept in the message.
     */
    public static Device requestDiskSafeDeviceFromCDP(CDP aCDP, DiskSafe aDiskSafe, String aDeviceID) throws RemoteException, RemoteUnrecognizedException,ControlMessagingException
    {
        Device device = null;
        
        DiskSafeDeviceProto.DeviceRequest.Builder deviceRequest = DiskSafeDeviceProto.DeviceRequest.newBuilder();
        deviceRequest.setLocale(Locale.getDefault().getCountry());
        
        UUIDProto.UUID.Builder uuid = UUIDProto.UUID.newBuilder();
        uuid.setLeastSignificantBits(aDiskSafe.getId().getLeastSignificantBits());
        uuid.setMostSignificantBits(aDiskSafe.getId().getMostSignificantBits());
        
        deviceRequest.setDiskSafeID(uuid);
        deviceRequest.setUniqueId(aDeviceID);
    
        byte[] bytedata = deviceRequest.build().toByteArray();
        try
        {
            // Message code 31 requests a single device; the list request uses 32 with a different
            // request type.
            byte[] response = R1ObfuscateSecureSender.sendComMsg(aCDP.getIpHost(), aCDP.getComSSLPort(), 31, bytedata );
            if( response == null ) {            	
                throw new ControlMessagingException("Messages.ControlMain.error-sending-request-to-cdp-server");
            }
                        
            String responseStr = new String(response,InboundMessageProcessor.DCC_COMM_CHARSET);
            // The text markers are tested before parsing, because a failure reply is plain text
            // and would not parse as a device.
            if( responseStr.startsWith("ERROR:") ) {
                throw new RemoteException(responseStr);
            }
            else if( responseStr.equals("NAK") ) {                
                throw new RemoteUnrecognizedException();
            }
            else if( responseStr.equals("UNRECOGNIZED") ) {
                throw new RemoteUnrecognizedException();
            }
            
            // The parse sits in its own try, so only InvalidProtocolBufferException from this
            // block maps to the read-error key.
            try
            {
                DiskSafeDeviceProto.DiskSafeDevice deviceProto = DiskSafeDeviceProto.DiskSafeDevice.parseFrom(response);
                // The device is keyed by the id the caller asked for, which assumes the CDP
                // answers with that same device.
                device = new Device(aDiskSafe,aDeviceID);
                
                device.setContentType( Device.ContentType.fromNumber( deviceProto.getContentType().getNumber() ) );
                device.setDeviceState( Device.DeviceState.fromNumber( deviceProto.getDeviceState().getNumber() ) ); 
                device.setDeviceType( Device.DeviceType.fromNumber( deviceProto.getDeviceType().getNumber() ) );                
                device.setLastDevicePath( deviceProto.getLastDevicePath() );
                device.setLastDeviceSize(deviceProto.getLastDeviceSize());
                
                // the shortest mount point is used as the device's mount point
                String mountPoints = null;
                if (deviceProto.getFilesystem() != null) {                	
                	String pri = null;
                	for (String s : deviceProto.getFilesystem().getMountPointsList()) {
						// The strict less-than test means ties keep the earliest entry, the same
						// outcome as the skip-based loop in the list methods. Example: ["/b",
						// "/a", "/"] gives "/".
						if( pri == null || s.length() < pri.length() ) {
							pri = s;
						}
					}
                	mountPoints=pri;
                }
                
                device.setMountPoints(mountPoints);        
                
                if( deviceProto.getLastDiskInfo() != null ) {
                	Device.DiskInfo anInfo = new Device.DiskInfo();
                	anInfo.setNumberOfSectors( deviceProto.getLastDiskInfo().getNumSectors() );
                	anInfo.setSectorSize( deviceProto.getLastDiskInfo().getSectorSize() );
                	anInfo.setSerialNumber( deviceProto.getLastDiskInfo().getSerialNumber() );
                	                	
                	device.setLastDiskInfo( anInfo );
                }
                
                if( deviceProto.getFilesystem() != null ) {
                	Device.FileSystemProperties anFSProps = new Device.FileSystemProperties();
                	                
                	anFSProps.setAllocatedBlocks( deviceProto.getFilesystem().getNumAllocatedBlocks() );
                	anFSProps.setBlockSize(deviceProto.getFilesystem().getBlockSize() );
                	anFSProps.setNumberOfBlocks( deviceProto.getFilesystem().getNumBlocks() );	                	
                	
                	// The mount point set is filled only when the reply lists at least one mount
                	// point. Duplicates collapse.
                	if( deviceProto.getFilesystem().getMountPointsCount() > 0 ) {
                		HashSet<String> newMountPoints = new HashSet<String>();
                		for( String mountPoint : deviceProto.getFilesystem().getMountPointsList() ) {
                			newMountPoints.add(mountPoint);
                		}
                		anFSProps.setMountPoints( newMountPoints );
                	}
                	device.setLastFileSystemProperties(anFSProps);	                	
                }
                                
                device.setSeedCompleted( deviceProto.getSeedCompleted());
                
                // Only the four known backup types are mapped; other values leave the field unset.
                if( deviceProto.getMostRecentBackupType() != null ) {
                	if( deviceProto.getMostRecentBackupType() == DiskSafeDeviceProto.BackupType.BackupType_CHANGE_TRACKING ) {
                        device.setMostRecentBackupType( Device.BackupType.CHANGE_TRACKING );
	                }                        
	                else if( deviceProto.getMostRecentBackupType() == DiskSafeDeviceProto.BackupType.BackupType_SEED ) {
	                	device.setMostRecentBackupType( Device.BackupType.SEED );	                		
	                }
	                else if( deviceProto.getMostRecentBackupType() == DiskSafeDeviceProto.BackupType.BackupType_CHECKSUM ) {
	                	device.setMostRecentBackupType( Device.BackupType.CHECKSUM );
	                }
	                else if( deviceProto.getMostRecentBackupType() == DiskSafeDeviceProto.BackupType.BackupType_PARTITION_TABLE ) {
	                	device.setMostRecentBackupType( Device.BackupType.PARTITION_TABLE );
	                }                            
                }
                
                // An empty date string in the reply leaves the device's recovery point date
                // untouched.
                if( ! deviceProto.getMostRecentRecoveryPointDate().isEmpty() ) {
                	device.setMostRecentRecoveryPointDate( deviceProto.getMostRecentRecoveryPointDate() );
                }
                
            }
            catch (InvalidProtocolBufferException ie ) {
                throw new ControlMessagingException("Messages.ControlMain.error-reading-request");
            }
        }
        catch (CertificateException ce ) {
            throw new ControlMessagingException("Messages.ControlMain.error-cdp-not-registered",ce);
        }
        catch (SecureSenderException sse) {
            throw new ControlMessagingException("Messages.ControlMain.error-sending-request-to-cdp-server",sse);
        }
        
        // Whenever the method returns normally this is non-null, because every failure path above
        // throws.
        return device;
    }
    
    
    /**
     * Asks the CDP for its status with message code 63 and hands the reply to
     * ControlInboundEventListener.handleCDPMessage as if it had arrived as an inbound CDP message.
     * It then reads the CDP record back from CDPFacade by aCDP's id. The returned CDP is whatever
     * that store holds after the handler ran, not an object parsed here. It can be null if the
     * store has no record for that id.
     */
    public static CDP requestCDPInfoFromCDP(CDP aCDP) throws RemoteException, RemoteUnrecognizedException, ControlMessagingException 
    {       
    	CDP cdp = null;
    	// The request body is just the text "1" in the com charset; the message code identifies
    	// the request.
    	byte[] bytedata = "1".getBytes(InboundMessageProcessor.DCC_COMM_CHARSET);
    	byte[] response;
		
    	try
        {
            // The CDP is addressed by the host and com SSL port from the passed object, which may
            // differ from what the store holds afterwards.
            response = R1ObfuscateSecureSender.sendComMsg(aCDP.getIpHost(), aCDP.getComSSLPort(), 63, bytedata);
            if( response == null ) {            	
                throw new ControlMessagingException("Messages.ControlMain.error-sending-request-to-cdp-server");
            }
                        
            String responseStr = new String(response,InboundMessageProcessor.DCC_COMM_CHARSET);
            // The ERROR: text is kept whole in the RemoteException.
            if( responseStr.startsWith("ERROR:") ) {
                throw new RemoteException(responseStr);
            }
            else if( responseStr.equals("NAK") ) {                
                throw new RemoteUnrecognizedException();
            }
            else if( responseStr.equals("UNRECOGNIZED") ) {
                throw new RemoteUnrecognizedException();
            }
            
            try
            {
                // Handle CDP Status message
                ControlInboundEventListener.handleCDPMessage(aCDP.getIpHost(), response);
                
                // The reload comes after the handler, so any changes the handler stores are
                // included in the result.
                cdp = CDPFacade.getCDPById( aCDP.getId() );                                
            }
            catch( Exception e ) {
            	// Any failure in handling or reloading, checked or unchecked, ends under the
            	// generic send-failure key, with no cause attached.
            	throw new ControlMessagingException("Messages.ControlMain.error-sending-request-to-cdp-server");
            }
        }
        catch (CertificateException ce ) {
            throw new ControlMessagingException("Messages.ControlMain.error-cdp-not-registered",ce);
        }
        catch (SecureSenderException sse) {
            // Sender failures here use the shorter error-sending-request key, not the
            // -to-cdp-server key used by the device methods.
            throw new ControlMessagingException("Messages.ControlMain.error-sending-request",sse);
        }        
        
        return cdp;
    }
    
	/**
	 * Fetches one agent from the CDP with message code 30 and request type GET, then builds a
	 * local Agent from the reply. The CDP, groups, users and owner are resolved through the local
	 * facades using the ids in the reply. The result keeps anAgentID from the call rather than any
	 * id in the reply. An unknown CDP id in the reply aborts the call.
	 */
	public static Agent requestAgentFromCDP(CDP aCDP,UUID anAgentID) throws RemoteException, RemoteUnrecognizedException,ControlMessagingException {
		Agent agent = null;
        AgentRequestProto.AgentRequest.Builder agentRequest = AgentRequestProto.AgentRequest.newBuilder();
        agentRequest.setLocale(Locale.getDefault().getCountry());
        // GET is one of the AgentRequest request types; the object id below names the agent.
        agentRequest.setRequestType(AgentRequestProto.RequestType.GET);
        
        UUIDProto.UUID.Builder uuid = UUIDProto.UUID.newBuilder();
        uuid.setLeastSignificantBits(anAgentID.getLeastSignificantBits());
        uuid.setMostSignificantBits(anAgentID.getMostSignificantBits());
        agentRequest.setObjectID(uuid);
    
        byte[] bytedata = agentRequest.build().toByteArray();
    
        try
        {
            // Message code 30 carries agent requests.
            byte[] response = R1ObfuscateSecureSender.sendComMsg(aCDP.getIpHost(), aCDP.getComSSLPort(), 30, bytedata);
            if( response == null ) {            	
                throw new ControlMessagingException("Messages.ControlMain.error-sending-request-to-cdp-server");
            }
                        
            String responseStr = new String(response,InboundMessageProcessor.DCC_COMM_CHARSET);
            // The ERROR: text is kept whole in the RemoteException.
            if( responseStr.startsWith("ERROR:") ) {
                throw new RemoteException(responseStr);
            }
            else if( responseStr.equals("NAK") ) {                
                throw new RemoteUnrecognizedException();
            }
            else if( responseStr.equals("UNRECOGNIZED") ) {
                throw new RemoteUnrecognizedException();
            }
                        
            try
            {                
                // The raw bytes are parsed as one Agent message once the markers are ruled out.
                AgentProto.Agent agentProto = AgentProto.Agent.parseFrom(response);
                                
                // UUID takes the most significant half first, so the two getters must be passed in
                // this order.
                UUID cdpID = new UUID(agentProto.getCdpUuid().getMostSignificantBits(),
                                 agentProto.getCdpUuid().getLeastSignificantBits() );
                
                // The owning CDP must already be known locally. An unknown id throws the
                // unknown-CDP key, which is not one of the caught types, so it leaves the method
                // unchanged.
                CDP cdp = CDPFacade.getCDPById( cdpID );
                if( cdp == null ) {
                    throw new ControlMessagingException("Messages.ControlMain.error-unknown-cdp-server");
                }
                
                // A fresh Agent is filled field by field; nothing is read from or written to an
                // existing stored agent here.
                agent = new Agent();
                agent.setId(anAgentID);
                agent.setCdp(cdp);
                agent.setHostname(agentProto.getHostName());
                agent.setPortNumber(agentProto.getPortNumber());
                // AgentFacade.convertAgentType maps the protobuf agent type to the local type. An
                // overload with the same name maps the other way when agent requests are built.
                agent.setAgentType( AgentFacade.convertAgentType( agentProto.getAgentType() ) );
                agent.setVmDescription(agentProto.getVmDescription());
                agent.setDescription(agentProto.getDescription());
                agent.setAddOnFlags(agentProto.getAddons());
                
                
                // Group grants decode their bitmask through GrantedAgentPermission.getPermissions,
                // while user grants below store the raw bitmask. Both end up in sets attached to
                // the new agent. A group id unknown locally is passed on as whatever findById
                // returns.
                Set<GroupAgentPermission> groupPermissions = new HashSet<GroupAgentPermission>();
                for( AgentProto.AgentPermission groupPerm : agentProto.getGrantedGroupsList() ) {
                    Group group = GroupFacade.getInstance().findById(new UUID( groupPerm.getObjId().getMostSignificantBits() ,
                                                                               groupPerm.getObjId().getLeastSignificantBits() ));
                    groupPermissions.add(
                    		new GroupAgentPermission(group,agent,GrantedAgentPermission.getPermissions(groupPerm.getPermissionBitmask()))
                    );
                }
                agent.setGroups(groupPermissions);          
                Set<UserAgentPermission> userPermissions = new HashSet<UserAgentPermission>();
                // Each granted user is looked up by the id in the reply and paired with the new
                // agent and that grant's bitmask.
                for( AgentProto.AgentPermission userPerm : agentProto.getGrantedUsersList() ) {
                    User user = UserFacade.getInstance().findById(
                    		new UUID( userPerm.getObjId().getMostSignificantBits() ,userPerm.getObjId().getLeastSignificantBits() )
                    );
                    
                    // The user permission is built first and the bitmask is set on it afterwards,
                    // unlike the group permission, which receives decoded permissions in its
                    // constructor.
                    UserAgentPermission permission = new UserAgentPermission( user, agent);
                    permission.setPermissionsBitmask(userPerm.getPermissionBitmask());
                    
                    userPermissions.add(permission);
                }                
                agent.setUsers(userPermissions);
                // The owner is resolved through the same user lookup, and the owner's bitmask is
                // stored separately on the agent.
                agent.setOwner(UserFacade.getInstance().findById(new UUID( agentProto.getOwner().getObjId().getMostSignificantBits() ,
                                                        				   agentProto.getOwner().getObjId().getLeastSignificantBits() )));
                
                agent.setOwnerPermissions( agentProto.getOwner().getPermissionBitmask() );
                
            }
            catch (InvalidProtocolBufferException ie ) {
                throw new ControlMessagingException("Messages.ControlMain.error-reading-request");
            }
        }
        catch (CertificateException ce ) {
            throw new ControlMessagingException("Messages.ControlMain.error-cdp-not-registered",ce);
        }
        catch (SecureSenderException sse) {
            throw new ControlMessagingException("Messages.ControlMain.error-sending-request",sse);
        }        
        
        return agent;
	}
    
    /**
     * Fetches one volume with message code 17 and request type GET. validateResponse rules out
     * null and marker replies, then ConversionUtil.convertProtobufToVolumeCache parses the bytes.
     * Certificate and sender errors get their own message keys. A ControlMessagingException passes
     * through unchanged. Any other exception, including a parse failure, is wrapped without a key.
     */
    public static VolumeCachePOJO requestVolumeFromCDP(CDP aCDP,UUID aVolumeID) throws RemoteException, RemoteUnrecognizedException,ControlMessagingException 
    {
        VolumeCachePOJO vol = null;
        
        UUIDProto.UUID.Builder volumeId = UUIDProto.UUID.newBuilder();
        volumeId.setLeastSignificantBits(aVolumeID.getLeastSignificantBits());
        volumeId.setMostSignificantBits(aVolumeID.getMostSignificantBits());
        
        VolumeRequestProto.VolumeRequest.Builder volumeRequest = VolumeRequestProto.VolumeRequest.newBuilder();
        volumeRequest.setLocale(Locale.getDefault().getCountry());
        volumeRequest.setRequestType(VolumeRequestProto.RequestType.GET);
        volumeRequest.setObjectID(volumeId);
        try 
        {
        	// The request is built inline; message code 17 selects volume retrieval.
        	byte[] response = R1ObfuscateSecureSender.sendComMsg(aCDP.getIpHost(), aCDP.getComSSLPort(), 17, volumeRequest.build().toByteArray() );
            // validateResponse does not require ACK, because a successful reply here is volume
            // data, not a marker.
            validateResponse(response);
            // convert protobuf response to volume cache object
            vol = ConversionUtil.convertProtobufToVolumeCache(response);    
        }
        
        catch (CertificateException ex)
        {
            // This constructor takes the cause first and the message key second, the reverse order
            // of the device methods.
            throw new ControlMessagingException(ex, "Messages.ControlMain.error-cdp-not-registered");
        } 
        catch (SecureSenderException ex)
        {
            throw new ControlMessagingException(ex, "Messages.ControlMain.error-sending-request-to-cdp-server");
        } 
        catch (ControlMessagingException ex)
        {
            // Listed before the generic catch so that a key already set, for example by
            // validateResponse, is not wrapped a second time.
            throw ex;
        } catch (Exception ex) {
            // Anything else is wrapped without a message key; the original exception is kept as
            // the cause.
            throw new ControlMessagingException(ex);
        }
        return vol;
    }
    
    /**
     * Updates a volume on its own CDP, with message code 18 and request type UPDATE. The whole
     * volume is converted by ConversionUtil.convertVolumeToProtobufBuilder. The CDP comes from
     * aVolume.getCdp(), so the volume must carry its CDP. The conversion runs before the try, so
     * an exception it throws is not wrapped by the catches below.
     */
    public static void requestEditVolume(VolumeCachePOJO aVolume) throws RemoteVolumeException, RemoteUnrecognizedException,ControlMessagingException 
    {
    	// The conversion builds the full volume message that replaces the CDP's copy.
    	VolumeProto.Volume.Builder volume = ConversionUtil.convertVolumeToProtobufBuilder(aVolume);
    	        
        VolumeRequestProto.VolumeRequest.Builder volumeRequest = VolumeRequestProto.VolumeRequest.newBuilder();
        volumeRequest.setLocale(Locale.getDefault().getCountry());
        volumeRequest.setRequestType(VolumeRequestProto.RequestType.UPDATE);
        volumeRequest.setNewObject( volume );
    
        try
        {
            // Host and port come from the volume's CDP, not from a separate argument.
            byte[] response = R1ObfuscateSecureSender.sendComMsg(aVolume.getCdp().getIpHost(), aVolume.getCdp().getComSSLPort(), 18, volumeRequest.build().toByteArray());
            // Requires an exact ACK. ERROR: text and any other unexpected reply are raised as
            // RemoteVolumeException built from the text, with the prefix removed for ERROR:.
            validateAckResponse(response, RemoteVolumeException.class);
        }
        
        catch (CertificateException ex)
        {
            throw new ControlMessagingException(ex, "Messages.ControlMain.error-cdp-not-registered");
        } 
        catch (SecureSenderException ex)
        {
            throw new ControlMessagingException(ex, "Messages.ControlMain.error-sending-request-to-cdp-server");
        } 
        catch (RemoteVolumeException | RemoteUnrecognizedException ex)
        {
            // the backup server's refusal, as the reply check raises it
            throw ex;
        }
        catch (ControlMessagingException ex)
        {
            throw ex;
        } 
        catch (Exception ex)
        {
            // Any other exception thrown inside the try, for example from building the request,
            // gets the update-volume key.
            throw new ControlMessagingException(ex, "Messages.Main.failed-to-update-volume");
        }
    }
    
    /**
     * Creates a volume on its CDP with message code 14 and request type CREATE. It uses the same
     * conversion and reply rules as requestEditVolume, and refusals from the CDP arrive as
     * RemoteVolumeException.
     */
    public static void requestCreateVolume(VolumeCachePOJO aVolume) throws RemoteVolumeException, RemoteUnrecognizedException,ControlMessagingException 
    {
    	VolumeProto.Volume.Builder volume = ConversionUtil.convertVolumeToProtobufBuilder(aVolume);
        
        VolumeRequestProto.VolumeRequest.Builder volumeRequest = VolumeRequestProto.VolumeRequest.newBuilder();
        volumeRequest.setLocale(Locale.getDefault().getCountry());
        volumeRequest.setRequestType(VolumeRequestProto.RequestType.CREATE);
        volumeRequest.setNewObject( volume );
    
        try
        {
            // Message code 14 selects volume creation; update uses 18 with the same body shape.
            byte[] response = R1ObfuscateSecureSender.sendComMsg(aVolume.getCdp().getIpHost(), aVolume.getCdp().getComSSLPort(), 14, volumeRequest.build().toByteArray() );
            // An exact ACK is required; any other text becomes RemoteVolumeException through the
            // exception class passed here.
            validateAckResponse(response, RemoteVolumeException.class);
        }
        catch (CertificateException ex)
        {
            throw new ControlMessagingException(ex, "Messages.ControlMain.error-cdp-not-registered");
        } 
        catch (SecureSenderException ex)
        {
            throw new ControlMessagingException(ex, "Messages.ControlMain.error-sending-request-to-cdp-server");
        } 
        catch (RemoteVolumeException | RemoteUnrecognizedException ex)
        {
            // the backup server's refusal, as the reply check raises it
            throw ex;
        }
        catch (ControlMessagingException ex)
        {
            throw ex;
        } 
        catch (Exception ex)
        {
            // Unexpected failures inside the try get the create-volume key.
            throw new ControlMessagingException(ex, "Messages.Main.failed-to-create-volume");
        }
    }

	/**
	 * Asks the CDP to remove a volume, using message code 15 and request type REMOVE. Only the
	 * volume id is sent. An exact ACK succeeds. ERROR: text, stripped of its prefix, and any other
	 * unexpected text become RemoteVolumeException; NAK and UNRECOGNIZED become
	 * RemoteUnrecognizedException.
	 */
	public static void requestRemoveVolume(VolumeCachePOJO aVolume) throws RemoteVolumeException,
			RemoteUnrecognizedException, ControlMessagingException
	{
		VolumeRequestProto.VolumeRequest.Builder volumeRequest = VolumeRequestProto.VolumeRequest.newBuilder();
		volumeRequest.setLocale(Locale.getDefault().getCountry());
		volumeRequest.setRequestType(VolumeRequestProto.RequestType.REMOVE);
		UUIDProto.UUID.Builder uuid = UUIDProto.UUID.newBuilder();
		uuid.setLeastSignificantBits(aVolume.getId().getLeastSignificantBits());
		uuid.setMostSignificantBits(aVolume.getId().getMostSignificantBits());
		volumeRequest.setObjectID(uuid);

		byte[] bytedata = volumeRequest.build().toByteArray();

		try {
			// The volume's own CDP receives the request.
			byte[] response = R1ObfuscateSecureSender.sendComMsg(aVolume.getCdp().getIpHost(), aVolume.getCdp()
					.getComSSLPort(), 15, bytedata);
			if (response == null) {
				throw new ControlMessagingException(
						"Messages.ControlMain.error-sending-request-to-cdp-server");
			}
			String responseStr = new String(response, InboundMessageProcessor.DCC_COMM_CHARSET);
			// Anything other than an exact "ACK" is an error, and the nested checks choose the
			// exception type.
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
	 * Same as requestRemoveVolume but with request type DELETE and message code 16. What separates
	 * remove from delete is decided on the CDP; this side only changes the type and the code.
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
			// Message code 16 selects delete; remove uses 15 with the same body.
			byte[] response = R1ObfuscateSecureSender.sendComMsg(aVolume.getCdp().getIpHost(), aVolume.getCdp()
					.getComSSLPort(), 16, bytedata);
			if (response == null) {
				throw new ControlMessagingException(
						"Messages.ControlMain.error-sending-request-to-cdp-server");
			}
			String responseStr = new String(response, InboundMessageProcessor.DCC_COMM_CHARSET);
			// Only an exact ACK succeeds; other replies map exactly as in requestRemoveVolume.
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
	 * Builds a volume message by hand, instead of through ConversionUtil, and sends it as a CREATE
	 * with message code 55. Optional replication path and command are set only when present.
	 * Granted users and groups go out as id lists. Unlike the other volume methods, an ERROR:
	 * reply raises ControlMessagingException with the stripped text, while other unexpected text
	 * raises RemoteVolumeException.
	 */
	public static void requestImportVolume(VolumeCachePOJO aVolume) throws RemoteVolumeException,
			RemoteUnrecognizedException, ControlMessagingException
	{
		VolumeRequestProto.VolumeRequest.Builder volumeRequest = VolumeRequestProto.VolumeRequest.newBuilder();
		volumeRequest.setLocale(Locale.getDefault().getCountry());
		volumeRequest.setRequestType(VolumeRequestProto.RequestType.CREATE);

		// The volume message is assembled field by field from the cache object.
		VolumeProto.Volume.Builder volume = VolumeProto.Volume.newBuilder();
		// Name, description and path have no null guard. Generated protobuf string setters throw
		// NullPointerException on null, so aVolume must supply all three.
		volume.setName(aVolume.getName());
		volume.setDescription(aVolume.getDescription());
		volume.setPath(aVolume.getVolumePath());
		// Replication settings are optional and are set only when present, because the setters
		// reject null.
		if (aVolume.getReplicationPath() != null)
			volume.setReplicationPath(aVolume.getReplicationPath());
		if (aVolume.getReplicationCommand() != null)
			volume.setReplicationCommand(aVolume.getReplicationCommand());
		volume.setHardQuota(aVolume.getHardQuota());
		volume.setSoftQuota(aVolume.getSoftQuota());
		volume.setCdpKey("junk");
		// The quota type goes out as the enum constant's name, so renaming a constant changes the
		// value the CDP receives.
		volume.setQuotaType(aVolume.getVolumeQuotaType().name());

		// Each volume attribute becomes its own key/value pair, in the map's iteration order.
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

		// Only user and group ids are sent; no permission bitmask accompanies these grants.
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
		volume.setDeleteFlag(false);
		volumeRequest.setNewObject(volume);
		byte[] bytedata = volumeRequest.build().toByteArray();

		try {
			// Message code 55 selects the import request.
			byte[] response = R1ObfuscateSecureSender.sendComMsg(aVolume.getCdp().getIpHost(), aVolume.getCdp()
					.getComSSLPort(), 55, bytedata);
			if (response == null) {
				throw new ControlMessagingException(
						"Messages.ControlMain.error-sending-request-to-cdp-server");
			}
			String responseStr = new String(response, InboundMessageProcessor.DCC_COMM_CHARSET);
			// Exact ACK is success; the branches below differ from the other volume calls only in
			// the ERROR: case.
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
	 * Asks the CDP to close a disk safe, using message code 20 and request type CLOSE. Only the
	 * disk safe id is sent, to the disk safe's own CDP. An exact ACK succeeds. ERROR: text,
	 * stripped of its prefix, and other unexpected text become RemoteException.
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
			// The disk safe's CDP supplies host and port, so aDiskSafe.getCdp() must be set.
			byte[] response = R1ObfuscateSecureSender.sendComMsg(aDiskSafe.getCdp().getIpHost(),
					aDiskSafe.getCdp().getComSSLPort(), 20, bytedata);
			if (response == null) {
				throw new ControlMessagingException(
						"Messages.ControlMain.error-sending-request-to-cdp-server");
			}
			String responseStr = new String(response, InboundMessageProcessor.DCC_COMM_CHARSET);
			// Any reply other than an exact ACK is mapped to an exception below.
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
	 * Reopens a closed disk safe with message code 21 and request type REOPEN. Otherwise it
	 * matches requestCloseDiskSafe in body and reply handling.
	 */
	public static void requestOpenDiskSafe(DiskSafe aDiskSafe) throws RemoteException,
			RemoteUnrecognizedException, ControlMessagingException
	{
		DiskSafeRequestProto.DiskSafeRequest.Builder diskSafeRequest = DiskSafeRequestProto.DiskSafeRequest.newBuilder();
		diskSafeRequest.setLocale(Locale.getDefault().getCountry());
		// REOPEN is the counterpart of the CLOSE request above.
		diskSafeRequest.setRequestType(DiskSafeRequestProto.RequestType.REOPEN);
		UUIDProto.UUID.Builder diskSafeID = UUIDProto.UUID.newBuilder();
		diskSafeID.setLeastSignificantBits(aDiskSafe.getId().getLeastSignificantBits());
		diskSafeID.setMostSignificantBits(aDiskSafe.getId().getMostSignificantBits());
		diskSafeRequest.setObjectID(diskSafeID);

		byte[] bytedata = diskSafeRequest.build().toByteArray();
		try {
			// Message code 21 selects reopen.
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
	 * Asks the CDP to remove a disk safe with message code 22 and request type REMOVE. The reply
	 * rules match close and reopen. The delete request below is a separate call with its own type
	 * and message code.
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
			// Message code 22 selects removal; deletion uses 23.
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
	 * Sends message code 56 for a disk safe. Besides the disk safe id, the request carries the
	 * acting user's id and the caller's remote address and host. user must be non-null, and
	 * remoteAddr and remoteHost must be non-null because protobuf setters reject null. Reply
	 * handling is the exact-ACK pattern with RemoteException for ERROR: and unexpected text.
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
		userID.setLeastSignificantBits(user.getId().getLeastSignificantBits());
		userID.setMostSignificantBits(user.getId().getMostSignificantBits());
		// The user id is sent as its two 64-bit halves, like every other id in this file.
		diskSafeRequest.setUserID(userID);
		diskSafeRequest.setRemoteAddr(remoteAddr);
		diskSafeRequest.setRemoteHost(remoteHost);

		byte[] bytedata = diskSafeRequest.build().toByteArray();
		try {
			// Message code 56 identifies this request to the CDP.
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

  /**
   * Asks the CDP to delete a disk safe with message code 23 and request type DELETE. The body and
   * reply rules match the remove request.
   */
  public static void requestDeleteDiskSafe(DiskSafe aDiskSafe)
    throws RemoteException, RemoteUnrecognizedException, ControlMessagingException
  {
    DiskSafeRequestProto.DiskSafeRequest.Builder diskSafeRequest = 
      DiskSafeRequestProto.DiskSafeRequest.newBuilder();
    diskSafeRequest.setLocale(Locale.getDefault().getCountry());

    diskSafeRequest.setRequestType(DiskSafeRequestProto.RequestType.DELETE);
    UUIDProto.UUID.Builder diskSafeID = UUIDProto.UUID.newBuilder();
    diskSafeID.setLeastSignificantBits(aDiskSafe.getId().getLeastSignificantBits());
    diskSafeID.setMostSignificantBits(aDiskSafe.getId().getMostSignificantBits());
    diskSafeRequest.setObjectID(diskSafeID);

    byte[] bytedata = diskSafeRequest.build().toByteArray();

    // 23 is passed in the message code position of sendComMsg, after the host and the com SSL
    // port.
    int servicePort = 23;
    try
    {
      byte[] response = 
        R1ObfuscateSecureSender.sendComMsg(aDiskSafe
        .getCdp().getIpHost(), aDiskSafe.getCdp().getComSSLPort(), servicePort, bytedata);

      if (response == null)
      {
        throw new ControlMessagingException("Messages.ControlMain.error-sending-request-to-cdp-server");
      }

      String responseStr = new String(response, InboundMessageProcessor.DCC_COMM_CHARSET);

      if (responseStr == null)
      {
        throw new ControlMessagingException("Messages.ControlMain.error-sending-request-to-cdp-server");
      }

      // Only an exact ACK succeeds; the checks below run in order and each one throws.
      if (!(responseStr.equals("ACK")))
      {
        if (responseStr.equals("UNRECOGNIZED")) {
          throw new RemoteUnrecognizedException();
        }
        if (responseStr.equals("NAK")) {
          throw new RemoteUnrecognizedException();
        }
        if (responseStr.startsWith("ERROR:")) {
          throw new RemoteException(responseStr.substring(6));
        }
        throw new RemoteException(responseStr);
      }
    }
    catch (CertificateException ce)
    {
      throw new ControlMessagingException("Messages.ControlMain.error-cdp-not-registered", ce);
    }
    catch (SecureSenderException sse)
    {
      throw new ControlMessagingException("Messages.ControlMain.error-sending-request-to-cdp-server", sse);
    }
  }

  /**
   * Fetches one disk safe with message code 28 and request type GET, then converts the reply with
   * ConversionUtil.convertProtobufToDiskSafe. The exception routing matches requestVolumeFromCDP:
   * certificate and sender keys, ControlMessagingException passed through, everything else wrapped
   * without a key.
   */
  public static DiskSafe requestDiskSafeFromCDP(CDP aCDP, UUID aDiskSafeID)
    throws RemoteException, RemoteUnrecognizedException, ControlMessagingException
  {
    UUIDProto.UUID.Builder uuid = UUIDProto.UUID.newBuilder();
    uuid.setLeastSignificantBits(aDiskSafeID.getLeastSignificantBits());
    uuid.setMostSignificantBits(aDiskSafeID.getMostSignificantBits());

    DiskSafeRequestProto.DiskSafeRequest.Builder diskSafeRequest =
      DiskSafeRequestProto.DiskSafeRequest.newBuilder();
    diskSafeRequest.setLocale(Locale.getDefault().getCountry());

    diskSafeRequest.setRequestType(DiskSafeRequestProto.RequestType.GET);
    diskSafeRequest.setObjectID(uuid);
    try
    {
      // The request is serialized inline; message code 28 selects disk safe retrieval.
      byte[] response = 
        R1ObfuscateSecureSender.sendComMsg(aCDP
        .getIpHost(), aCDP.getComSSLPort(), 28, 
        diskSafeRequest.build().toByteArray());

      // validateResponse accepts any reply that is not a marker, since success here is disk safe
      // data.
      validateResponse(response);

      // The conversion parses the same bytes that passed validation and returns the local
      // DiskSafe.
      return ConversionUtil.convertProtobufToDiskSafe(response);
    } catch (CertificateException ex) {
      throw new ControlMessagingException(ex, "Messages.ControlMain.error-cdp-not-registered");
    } catch (SecureSenderException ex) {
      throw new ControlMessagingException(ex, "Messages.ControlMain.error-sending-request-to-cdp-server");
    } catch (ControlMessagingException e) {
      throw e;
    } catch (Exception ex) {
      // Exceptions not caught above, for example from parsing, are wrapped and keep their cause.
      throw new ControlMessagingException(ex);
    }
  }

  /**
   * Updates a disk safe on its CDP with message code 29 and request type UPDATE. The full disk
   * safe is converted by ConversionUtil.convertDiskSafeToProtobufBuilder before the try, so a
   * conversion failure is not wrapped here. An exact ACK is required.
   */
  public static void requestEditDiskSafe(DiskSafe aDiskSafe)
    throws RemoteException, RemoteUnrecognizedException, ControlMessagingException
  {
    // The converted builder carries the whole disk safe that replaces the CDP's copy.
    DiskSafeProto.DiskSafe.Builder diskSafe = 
      ConversionUtil.convertDiskSafeToProtobufBuilder(aDiskSafe);

    DiskSafeRequestProto.DiskSafeRequest.Builder diskSafeRequest = 
      DiskSafeRequestProto.DiskSafeRequest.newBuilder();
    diskSafeRequest.setLocale(Locale.getDefault().getCountry());

    diskSafeRequest.setRequestType(DiskSafeRequestProto.RequestType.UPDATE);
    diskSafeRequest.setNewObject(diskSafe);
    try
    {
      byte[] response = 
        R1ObfuscateSecureSender.sendComMsg(aDiskSafe
        .getCdp().getIpHost(), aDiskSafe.getCdp().getComSSLPort(), 29, 
        diskSafeRequest.build().toByteArray());

      // ERROR: text and other unexpected text are raised as RemoteException through the exception
      // class passed here; the ERROR: prefix is removed first.
      validateAckResponse(response, RemoteException.class);
    }
    catch (CertificateException ex) {
      throw new ControlMessagingException(ex, "Messages.ControlMain.error-cdp-not-registered");
    } catch (SecureSenderException ex) {
      throw new ControlMessagingException(ex, "Messages.ControlMain.error-sending-request-to-cdp-server");
    } catch (RemoteException | RemoteUnrecognizedException e) {
      throw e;
    } catch (ControlMessagingException e) {
      throw e;
    } catch (Exception ex) {
      // Any other exception from inside the try gets the update-disk-safe key and keeps its cause.
      throw new ControlMessagingException(ex, "Messages.Main.failed-to-update-disk-safe");
    }
  }

  /**
   * Sends a CREATE carrying the whole converted disk safe. A refusal of the backup server is
   * thrown as it is; other failures that are not certificate or sender errors get the
   * create-specific message key.
   */
  public static void requestCreateDiskSafe(DiskSafe aDiskSafe)
    throws RemoteException, RemoteUnrecognizedException, ControlMessagingException
  {
    DiskSafeProto.DiskSafe.Builder diskSafe = 
      ConversionUtil.convertDiskSafeToProtobufBuilder(aDiskSafe);

    DiskSafeRequestProto.DiskSafeRequest.Builder diskSafeRequest = 
      DiskSafeRequestProto.DiskSafeRequest.newBuilder();
    diskSafeRequest.setLocale(Locale.getDefault().getCountry());

    diskSafeRequest.setRequestType(DiskSafeRequestProto.RequestType.CREATE);
    diskSafeRequest.setNewObject(diskSafe);
    try
    {
      // Message code 19 selects disk safe creation; update uses 29 with the same request shape.
      byte[] response = 
        R1ObfuscateSecureSender.sendComMsg(aDiskSafe
        .getCdp().getIpHost(), aDiskSafe.getCdp().getComSSLPort(), 19, 
        diskSafeRequest.build().toByteArray());

      validateAckResponse(response, RemoteException.class);
    }
    catch (CertificateException ex) {
      throw new ControlMessagingException(ex, "Messages.ControlMain.error-cdp-not-registered");
    } catch (SecureSenderException ex) {
      throw new ControlMessagingException(ex, "Messages.ControlMain.error-sending-request-to-cdp-server");
    } catch (RemoteException | RemoteUnrecognizedException e) {
      throw e;
    } catch (ControlMessagingException e) {
      throw e;
    } catch (Exception ex) {
      // This failure key comes from the API message group, unlike the update key above.
      throw new ControlMessagingException(ex, "Messages.API.failed-to-create-disk-safe");
    }
  }

  /**
   * Registers a full snapshot of this server's groups for one CDP instead of sending it directly.
   * Each group from GroupFacade is written as an UPSERT_GROUP entry, with member user ids only
   * when includeUserIds is true. The bytes go to MessageEventServiceWrapper under the name
   * "AllGroups" for cdpId. The outcome is recorded only in the CDP's sending flag; exceptions are
   * logged at debug level and never reach the caller. A null cdpId does nothing.
   */
  public static void publishAllControlGroupsToCDP(UUID cdpId, boolean includeUserIds)
  {
    if (cdpId != null)
    {
      try
      {
        AllGroupsProto.AllGroups.Builder groups = AllGroupsProto.AllGroups.newBuilder();
        // The control UUID is included only when InitDatabase has one; otherwise that field is
        // left unset.
        if (InitDatabase.getControlUUID() != null) {
          UUIDProto.UUID.Builder ctluuid = UUIDProto.UUID.newBuilder();
          ctluuid.setLeastSignificantBits(InitDatabase.getControlUUID().getLeastSignificantBits());
          ctluuid.setMostSignificantBits(InitDatabase.getControlUUID().getMostSignificantBits());
          groups.setControlUUID(ctluuid);
        }

        // The snapshot covers the groups findAll returns, not just groups changed since an earlier
        // publish.
        for (Group aGroup : GroupFacade.getInstance().findAll()) {
          GroupProto.Group.Builder group = GroupProto.Group.newBuilder();
          group.setName(aGroup.getName());
          group.setDescription(aGroup.getDescription());
          UUIDProto.UUID.Builder uuid = UUIDProto.UUID.newBuilder();
          uuid.setLeastSignificantBits(aGroup.getId().getLeastSignificantBits());
          uuid.setMostSignificantBits(aGroup.getId().getMostSignificantBits());
          group.setUuid(uuid);
          group.setActionType(GroupProto.GroupActionType.UPSERT_GROUP);

          // Member ids are added only on request, so callers choose between a group list with
          // members and one without.
          if (includeUserIds) {
            for (User user : aGroup.getUsers()) {
              UUIDProto.UUID.Builder userId = UUIDProto.UUID.newBuilder();
              userId.setLeastSignificantBits(user.getId().getLeastSignificantBits());
              userId.setMostSignificantBits(user.getId().getMostSignificantBits());
              group.addUserIDs(userId);
            }
          }

          groups.addGroups(group); }

        byte[] bytedata = groups.build().toByteArray();
        // "AllGroups" is the name under which this payload is registered. The other publish
        // methods use "AllUsers", "CDPIdentity" and "CDPStatsFrequency".
        MessageEventServiceWrapper.getInstance().registerOutboundMessage("AllGroups", cdpId, bytedata);
        // The cached sending flag becomes true once registration succeeds; the catch below sets it
        // false on any failure.
        setCDPSendingStatus(cdpId, true);
      } catch (Exception e) {
        // The exception itself is dropped; only a message key is written to the debug log.
        setCDPSendingStatus(cdpId, false);
        debug.debug("Messages.ControlMain.error-publishing-groups-to-new-cdp");
      }
    }
  }

  /**
   * Sends a sync request to the CDP with message code 45; the body is only the control UUID
   * message. A null reply does not throw; it just sets the sending flag false. Any non-null reply
   * first sets the flag true, even when its text then turns out to be ERROR:, NAK or another
   * failure that throws. Certificate and sender failures set the flag false before throwing. A
   * null aCDP does nothing.
   */
  public static void publishSyncRequestToCDP(CDP aCDP) throws RemoteException, RemoteUnrecognizedException, ControlMessagingException {
    if (aCDP != null) {
      try {
        // When InitDatabase has no control UUID, the builder is serialized with its bit fields
        // unset.
        UUIDProto.UUID.Builder controlUUID = UUIDProto.UUID.newBuilder();
        if (InitDatabase.getControlUUID() != null) {
          controlUUID.setLeastSignificantBits(InitDatabase.getControlUUID().getLeastSignificantBits());
          controlUUID.setMostSignificantBits(InitDatabase.getControlUUID().getMostSignificantBits());
        }
        // The UUID message itself is the whole request body; there is no wrapping request type.
        byte[] bytedata = controlUUID.build().toByteArray();
        int servicePort = 45;
        byte[] response = 
          R1ObfuscateSecureSender.sendComMsg(aCDP.getIpHost(), aCDP.getComSSLPort(), servicePort, bytedata);

        // A missing reply is recorded in the cache but not reported to the caller.
        if (response == null) {
          setCDPSendingStatus(aCDP.getId(), false);
        } else {
          // The flag is updated before the reply text is examined, so a refusal from the CDP still
          // leaves it true.
          setCDPSendingStatus(aCDP.getId(), true);

          String responseStr = new String(response, InboundMessageProcessor.DCC_COMM_CHARSET);

          // startsWith accepts any reply beginning with ACK, so longer text such as "ACK:done"
          // also counts as success.
          if (!(responseStr.startsWith("ACK"))) {
            if (responseStr.startsWith("ERROR:")) {
              throw new RemoteException(responseStr.substring(6));
            }

            if (responseStr.equals("NAK")) {
              throw new RemoteUnrecognizedException();
            }
            if (responseStr.equals("UNRECOGNIZED")) {
              throw new RemoteUnrecognizedException();
            }
            throw new RemoteException(responseStr);
          }
        }
      } catch (CertificateException e) {
        // The flag is cleared before the exception leaves, so later getCDPSendingStatus calls see
        // the failure.
        setCDPSendingStatus(aCDP.getId(), false);
        throw new ControlMessagingException("Messages.ControlMain.error-cdp-not-registered", e);
      } catch (SecureSenderException e) {
        setCDPSendingStatus(aCDP.getId(), false);
        throw new ControlMessagingException("Messages.ControlMain.error-sending-request-to-cdp-server", e);
      }
    }
  }

  /**
   * Reads the cached sending flag for a CDP. A CDP with no cache entry counts as sending (true),
   * so a CDP never recorded is not reported as failing.
   */
  public static boolean getCDPSendingStatus(UUID cdpId)
  {
    boolean result = true;
    // CDPCache.read returns the cached entry for this id, or null when there is none.
    CDPCachePOJO cache = CDPCache.read(cdpId);
    if (cache != null) {
      result = cache.isSendingToCDP();
    }
    return result;
  }

  /**
   * Writes to CDPCache only when the flag actually changes, so repeated calls with the same status
   * cost a read but no save. A CDP with no cache entry is left alone, and no entry is created for
   * it.
   */
  public static void setCDPSendingStatus(UUID cdpId, boolean aStatus)
  {
    CDPCachePOJO cache = CDPCache.read(cdpId);
    if (cache != null)
      if (!aStatus) {
        // Only a true-to-false change is saved on this branch; an entry already false is left as
        // it is.
        if (cache.isSendingToCDP()) {
          cache.setSendingStatus(false);
          CDPCache.saveOrUpdate(cache);
        }
      } else if (!cache.isSendingToCDP()) {
        cache.setSendingStatus(true);
        CDPCache.saveOrUpdate(cache);
      }
  }

  /**
   * Registers a snapshot of users for one CDP under "AllUsers", like the group publish. When
   * publishingToAdvancedEdition is true only super users are included; otherwise all users are.
   * Each entry carries the enabled flag, username, the stored password value, email address,
   * converted user type, an UPSERT_USER action, the user id, and the ids of the user's groups,
   * administrators and sub-users. Failures only set the sending flag false and are logged at debug
   * level.
   */
  public static void publishAllControlUsersToCDP(UUID cdpId, boolean publishingToAdvancedEdition)
  {
    debug.debug("ControlMessagingFacade:publishAllControlUsersToCDP called");
    if (cdpId != null)
    {
      try
      {
        AllUsersProto.AllUsers.Builder users = AllUsersProto.AllUsers.newBuilder();
        if (InitDatabase.getControlUUID() != null) {
          UUIDProto.UUID.Builder ctluuid = UUIDProto.UUID.newBuilder();
          ctluuid.setLeastSignificantBits(InitDatabase.getControlUUID().getLeastSignificantBits());
          ctluuid.setMostSignificantBits(InitDatabase.getControlUUID().getMostSignificantBits());
          users.setControlUUID(ctluuid);
        }

        for (User aUser : UserFacade.getInstance().findAll()) {

          // Example: with user A a super user and user B a power user, a publish to the advanced
          // edition sends only A, while a normal publish sends both.
          if ((!publishingToAdvancedEdition) || (aUser.isSuperUser())) {
            debug.debug("ControlMessagingFacade:publishAllControlUsersToCDP: pushing user: " + aUser.getUsername());
            UserProto.User.Builder user = UserProto.User.newBuilder();

            user.setEnabled(aUser.getEnabled());
            user.setName(aUser.getUsername());
            // The password is copied exactly as the User object stores it; no conversion happens
            // here.
            user.setPassword(aUser.getPassword());
            user.setEmailAddress(aUser.getEmailAddress());
            // convertDAOUserTypeToProtocol maps the stored type to the protobuf enum, falling back
            // to SUB_USER.
            user.setType(convertDAOUserTypeToProtocol(aUser.getUserType()));
            user.setActionType(UserProto.UserActionType.UPSERT_USER);

            UUIDProto.UUID.Builder uuid = UUIDProto.UUID.newBuilder();
            uuid.setLeastSignificantBits(aUser.getId().getLeastSignificantBits());
            uuid.setMostSignificantBits(aUser.getId().getMostSignificantBits());
            user.setUuid(uuid);

            // Group membership, administrator links and sub-user links are all sent as plain id
            // lists.
            for (Group group : aUser.getGroups()) {
              UUIDProto.UUID.Builder groupId = UUIDProto.UUID.newBuilder();
              groupId.setLeastSignificantBits(group.getId().getLeastSignificantBits());
              groupId.setMostSignificantBits(group.getId().getMostSignificantBits());
              user.addGroupIDs(groupId); }

            for (User admUser : aUser.getAdministrators()) {
              UUIDProto.UUID.Builder userId = UUIDProto.UUID.newBuilder();
              userId.setLeastSignificantBits(admUser.getId().getLeastSignificantBits());
              userId.setMostSignificantBits(admUser.getId().getMostSignificantBits());
              user.addAdminUserID(userId);
            }

            for (User subUser : aUser.getSubUsers()) {
              UUIDProto.UUID.Builder userId = UUIDProto.UUID.newBuilder();
              userId.setLeastSignificantBits(subUser.getId().getLeastSignificantBits());
              userId.setMostSignificantBits(subUser.getId().getMostSignificantBits());
              user.addSubUserID(userId);
            }

            users.addUsers(user);
          }
        }

        byte[] bytedata = users.build().toByteArray();
        // The serialized size is logged at debug level, which helps compare payload sizes between
        // publishes.
        debug.debug("ControlMessagingFacade:publishAllControlUsersToCDP: messagesize = " + bytedata.length);
        // The user list is registered for later delivery under the "AllUsers" name rather than
        // sent here.
        MessageEventServiceWrapper.getInstance().registerOutboundMessage("AllUsers", cdpId, bytedata);
        setCDPSendingStatus(cdpId, true);
      } catch (Exception e) {
        // Any exception while building or registering only clears the flag; callers receive
        // nothing.
        setCDPSendingStatus(cdpId, false);
        debug.debug("Messages.ControlMain.error-publishing-users-to-new-cdp");
      }
    }
  }

  /**
   * Tells a CDP its new name and description, together with the address and com port at which this
   * control server can be reached, using message code 10. Unlike publishCDPIdentityToCDP it sends
   * directly and requires an exact ACK, raising RemoteException or RemoteUnrecognizedException
   * otherwise. A null aCDP does nothing.
   */
  public static void requestIdentityChangeForCDP(CDP aCDP, String cdpName, String cdpDescription) throws ControlMessagingException, RemoteUnrecognizedException, RemoteException {
    if (aCDP != null)
    {
      IdentityUpdateProto.IdentityUpdate.Builder cdpIdentity = IdentityUpdateProto.IdentityUpdate.newBuilder();

      UUIDProto.UUID.Builder cdpUUID = UUIDProto.UUID.newBuilder();

      cdpUUID.setLeastSignificantBits(aCDP.getId().getLeastSignificantBits());
      cdpUUID.setMostSignificantBits(aCDP.getId().getMostSignificantBits());
      cdpIdentity.setUuid(cdpUUID);
      // Name and description come from the arguments, not from the CDP object, so the CDP learns
      // the new values before any local save.
      cdpIdentity.setCdpName(cdpName);
      cdpIdentity.setCdpDescription(cdpDescription);
      cdpIdentity.setDccVersion("6.16.3 build 75");

      String controlAddress = System.getProperty("external.host.address", "127.0.0.1");
      String externalComPortStr = null;

      // Prefer the local host address, then an external address from server.properties
      try {
        // A failure to resolve the local host is ignored, keeping the property or default value.
        InetAddress addr = InetAddress.getLocalHost();
        controlAddress = addr.getHostAddress();
      } catch (Exception ignored) {
      }
      try {
        // server.properties is read from GlobalUtil.configDir. Any failure reading it keeps the
        // address found so far and leaves the port unset.
        String serverPropertiesPath = GlobalUtil.configDir + "/" + "server.properties";
        ControlServerProperties properties = new ControlServerProperties(serverPropertiesPath);

        String externalIPAddr = properties.getExternalIPAddress();
        // An external IP set in server.properties overrides the local address.
        if ((externalIPAddr != null) && (!externalIPAddr.isEmpty())) {
          controlAddress = externalIPAddr;
        }
        externalComPortStr = properties.getExternalComPort();
      }
      catch (Exception ignored)
      {
      }
      // -1 stands for no usable port: the property is missing, empty or not an integer. Example:
      // "9443" gives 9443, and "94x3" gives -1.
      int comPort = -1;
      if ((externalComPortStr != null) && (!externalComPortStr.isEmpty())) {
        try {
          comPort = Integer.parseInt(externalComPortStr);
        } catch (Exception e) {
          comPort = -1;
        }
      }
      cdpIdentity.setCtlHost(controlAddress);
      cdpIdentity.setCtlPort(comPort);

      byte[] bytedata = cdpIdentity.build().toByteArray();

      int servicePort = 10;
      try
      {
        // Message code 10 carries the identity update.
        byte[] response = 
          R1ObfuscateSecureSender.sendComMsg(aCDP
          .getIpHost(), aCDP.getComSSLPort(), servicePort, bytedata);

        if (response == null)
        {
          throw new ControlMessagingException("Messages.ControlMain.error-sending-request-to-cdp-server");
        }

        String responseStr = new String(response, InboundMessageProcessor.DCC_COMM_CHARSET);

        // Only an exact ACK is accepted; the checks below each throw.
        if (!(responseStr.equals("ACK")))
        {
          if (responseStr.equals("UNRECOGNIZED")) {
            throw new RemoteUnrecognizedException();
          }
          if (responseStr.equals("NAK")) {
            throw new RemoteUnrecognizedException();
          }
          if (responseStr.startsWith("ERROR:")) {
            throw new RemoteException(responseStr.substring(6));
          }
          throw new RemoteException(responseStr);
        }
      }
      catch (CertificateException ce)
      {
        throw new ControlMessagingException("Messages.ControlMain.error-cdp-not-registered", ce);
      }
      catch (SecureSenderException sse) {
        throw new ControlMessagingException("Messages.ControlMain.error-sending-request-to-cdp-server", sse);
      }
    }
  }
    

	/**
	 * This method will create and publish an IdentityUpdateProtocol protocol
	 * buffer message to the specified CDP name and CDP UUID.
	 * 
	 * @param CDPId
	 * @param CDPName
	 * @param CDPDescription
	 */
	public static void publishCDPIdentityToCDP(UUID CDPId, String CDPName,
			String CDPDescription) {
		debug.debug("ControlMessagingFacade:publishCDPIdentityToCDP called");
		if (CDPId != null) {
			try {
				// Builds the same identity message as requestIdentityChangeForCDP, including the
				// control host and port, but registers it under "CDPIdentity" instead of sending
				// it and waiting for a reply. Failures only set the sending flag false.
				IdentityUpdateProto.IdentityUpdate.Builder cdpIdentity = IdentityUpdateProto.IdentityUpdate.newBuilder();
				UUIDProto.UUID.Builder cdpUUID = UUIDProto.UUID.newBuilder();
				cdpUUID.setLeastSignificantBits(CDPId.getLeastSignificantBits());
				cdpUUID.setMostSignificantBits(CDPId.getMostSignificantBits());
				cdpIdentity.setUuid(cdpUUID);
				cdpIdentity.setCdpName(CDPName);
				cdpIdentity.setCdpDescription(CDPDescription);
				cdpIdentity.setDccVersion("6.16.3");
				String controlAddress = System.getProperty("external.host.address", "127.0.0.1");
				String externalComPortStr = null;

				// Get local address using InetAddress
				try {
					InetAddress addr = InetAddress.getLocalHost();
					controlAddress = addr.getHostAddress();
				} catch (Exception ex) {
					// Keep the address already determined
				}

				// Override local address with external address and port values, if any
				try {
					String serverPropertiesPath = GlobalUtil.configDir + "/" + "server.properties";
					ControlServerProperties properties = new ControlServerProperties(serverPropertiesPath);

					// Get external IP address - if we can
					String externalIPAddr = properties.getExternalIPAddress();
					// External IP Address takes precedence...
					if (externalIPAddr != null && !externalIPAddr.isEmpty()) {
						controlAddress = externalIPAddr;
					}
					// Get external com port
					externalComPortStr = properties.getExternalComPort();
				} catch (Exception exc) {
					// Do nothing - go with values already determined
				}

				// convert External Com Port to integer - if we can
				int comPort = -1;
				// An unparsable port leaves -1, exactly as in requestIdentityChangeForCDP.
				if (externalComPortStr != null && !externalComPortStr.isEmpty()) {
					try { 
						comPort = Integer.parseInt(externalComPortStr); 
					} catch (Exception exc) {}
				}
				cdpIdentity.setCtlHost(controlAddress);
				cdpIdentity.setCtlPort(comPort);
				
				byte[] bytedata = cdpIdentity.build().toByteArray();
				debug.debug("ControlMessagingFacade:publishCDPIdentityToCDP: pushing CDP: " + CDPName);
				// Registered for this CDP under "CDPIdentity"; no reply is awaited.
				MessageEventServiceWrapper.getInstance().registerOutboundMessage("CDPIdentity", CDPId, bytedata);
				setCDPSendingStatus(CDPId, true);
			} catch (Exception e) {
				// Any exception while building or registering clears the CDP's sending flag and is
				// logged by key only.
				setCDPSendingStatus(CDPId, false);
				debug.debug("Messages.ControlMain.error-publishing-identity-to-cdp");
			}
		}
	}

	/**
	 * This method will publish the CDP server identity to all CDP's
	 */
	public static void publishCDPIdentityToAllCDPs() {
		// Registers one identity message for each CDP known to CDPFacade, using that CDP's stored
		// name and description. A failure for one CDP does not stop the others, because
		// publishCDPIdentityToCDP catches its own exceptions.
		for (CDP cdp : CDPFacade.getAllCDPs()) {
			publishCDPIdentityToCDP(cdp.getId(), cdp.getName(),
					cdp.getDescription());
		}
	}

	/**
	 * This method will create and publish a StatsFrequencyUpdateProtocol buffer
	 * message to the specified CDP name and CDP UUID.
	 * 
	 * @param CDPId
	 * @param numberOfMinutes
	 */
	public static void publishStatsFrequencyToCDP(UUID CDPId, int numberOfMinutes) {
		debug.debug("ControlMessagingFacade:publishStatsFrequenceToCDP called");
		if (CDPId != null) {
			try {
				// Builds a stats frequency message holding the CDP id and the minute count, then
				// registers it under "CDPStatsFrequency". The minute count is sent as given,
				// without a range check.
				StatsFrequencyUpdateProto.StatsFrequencyUpdate.Builder statsFrequencyUpdate = StatsFrequencyUpdateProto.StatsFrequencyUpdate.newBuilder();
				UUIDProto.UUID.Builder cdpUUID = UUIDProto.UUID.newBuilder(); 
				cdpUUID.setLeastSignificantBits(CDPId.getLeastSignificantBits());
				cdpUUID.setMostSignificantBits(CDPId.getMostSignificantBits());
				statsFrequencyUpdate.setUuid(cdpUUID);
				statsFrequencyUpdate.setNumberOfMinutes(numberOfMinutes);
				byte[] bytedata = statsFrequencyUpdate.build().toByteArray();
				// The CDP lookup used for the log text runs inside the try. If it returns null the
				// call throws, nothing is registered, and the flag is set false.
				debug.debug("ControlMessagingFacade:publishStatsFrequencyToCDP: pushing Stats Frequency to CDP: " + CDPFacade.getCDPById(CDPId).getName());
				MessageEventServiceWrapper.getInstance().registerOutboundMessage("CDPStatsFrequency", CDPId, bytedata);
				setCDPSendingStatus(CDPId, true);
			} catch (Exception e) {
				// The log key reused here is the identity-publishing key.
				setCDPSendingStatus(CDPId, false);
				debug.debug("Messages.ControlMain.error-publishing-identity-to-cdp");
			}
		}
	}

	/**
	 * This method will create and publish a StatsFrequencyUpdateProtocol buffer
	 * message
	 * 
	 * @param numberOfMinutes
	 */
	public static void publishStatsFrequencyToAllCDPs(int numberOfMinutes) {
		// Registers the same minute count for each CDP; each CDP's failure is handled inside
		// publishStatsFrequencyToCDP.
		for (CDP cdp : CDPFacade.getAllCDPs()) {
			publishStatsFrequencyToCDP(cdp.getId(), numberOfMinutes);
		}
	}

	/**
	 * This method will convert DAO package UserType objects to protocol buffer
	 * enum objects
	 * 
	 * @param userType
	 * @return UserType protocol buffer
	 */
	protected static UserProto.UserType convertDAOUserTypeToProtocol(
			UserType userType) {
		// A null userType throws NullPointerException from the switch. Any constant not listed
		// falls through to SUB_USER.
		switch (userType) {
		case SUPER_USER:
			return UserProto.UserType.SUPER_USER;
		case POWER_USER:
			return UserProto.UserType.POWER_USER;
		case SUB_USER:
			return UserProto.UserType.SUB_USER;
		}
		return UserProto.UserType.SUB_USER;
	}

	/**
	 * This method will request CDP server product features
	 * 
	 * @param cdp
	 * @throws ControlMessagingException
	 */
	public static Map<String, String> requestCDPServerProductFeatures(CDP cdp) throws ControlMessagingException {
		// Features are returned as a new map, empty if the reply lists none.
		Map<String, String> results = new HashMap<String, String>();
		// The request body is a fresh 1024-byte array, so all its bytes are zero; message code 24
		// selects the request.
		byte[] buf = new byte[1024];
		try {
			// Message code 24 carries the product features request.
			byte[] response = R1ObfuscateSecureSender.sendComMsg(
					cdp.getIpHost(), cdp.getComSSLPort(),
					24, buf);
			if(response == null){
				throw new ControlMessagingException("Messages.ControlMain.error-reading-request");
			}
			String responseStr = new String(response, InboundMessageProcessor.DCC_COMM_CHARSET);
			// ERROR: text, without its prefix, becomes the message of a ControlMessagingException.
			// NAK is not tested and goes on to parsing.
			if(responseStr.startsWith("ERROR:")){
				throw new ControlMessagingException(responseStr.substring(6));
			}else if(responseStr.equals("UNRECOGNIZED")){
				throw new ControlMessagingException("Messages.ControlMain.cdp-server-does-not-support-this-request");
			}
			// Parsing happens only after the markers checked above are ruled out. A parse failure
			// maps to the read-error key below.
			CDPProductFeaturesRequestProto.CDPProductFeaturesRequest features = CDPProductFeaturesRequestProto.CDPProductFeaturesRequest.parseFrom(response);
			// A key repeated in the reply keeps the value of its last occurrence.
			for(MapKeyValueProto.MapKeyValuePair map : features.getMapKeyValuePairList()){
				results.put(map.getMapKey(), map.getMapValue());
			}
		} catch (CertificateException e) {
			throw new ControlMessagingException("Messages.ControlMain.error-cdp-not-registered", e);
		} catch (SecureSenderException e) {
			throw new ControlMessagingException("Messages.ControlMain.error-sending-request-to-cdp-server", e);
		} catch (InvalidProtocolBufferException e) {
			throw new ControlMessagingException("Messages.ControlMain.error-reading-request");
		}
		return results;
	}
	
	/**
	 * This method will request an agent to be created
	 * 
	 * @param agent
	 * @throws ControlMessagingException
	 * @throws SecureSenderException
	 * @throws CertificateException
	 * @throws RemoteUnrecognizedException
	 * @throws RemoteException
	 */
	public static void requestCreateAgent(Agent agent) throws ControlMessagingException, SecureSenderException, CertificateException, RemoteUnrecognizedException, RemoteException {
		// Sends a new agent's full record to the CDP with message code 25. The record holds the
		// CDP id and server key, host, description, port, agent type, the optional VM description,
		// the owner, and group and user grants with their bitmasks, plus add-on flags. The reply
		// must start with ACK. Although the signature declares CertificateException and
		// SecureSenderException, both are caught below and rethrown as ControlMessagingException.
		try{
			AgentProto.Agent.Builder remote = AgentProto.Agent.newBuilder();
			com.dalralin.backup.server.net.UUIDProto.UUID.Builder dummy = UUIDProto.UUID.newBuilder();
			dummy.setLeastSignificantBits(agent.getCdp().getId().getLeastSignificantBits());
			dummy.setMostSignificantBits(agent.getCdp().getId().getMostSignificantBits());
			remote.setUuid(dummy);
			com.dalralin.backup.server.net.UUIDProto.UUID.Builder cdp = UUIDProto.UUID.newBuilder();
			cdp.setLeastSignificantBits(agent.getCdp().getId().getLeastSignificantBits());
			cdp.setMostSignificantBits(agent.getCdp().getId().getMostSignificantBits());
			remote.setCdpUuid(cdp);
			remote.setLocale(Locale.getDefault().getCountry());
			// setCdpKey has no null guard here, unlike the remove and reset methods, so the CDP's
			// server key must be set.
			remote.setCdpKey(agent.getCdp().getServerKey());
			remote.setDeleteFlag(false);
			remote.setHostName(agent.getHostname());
			remote.setDescription(agent.getDescription());
			remote.setPortNumber(agent.getPortNumber());
			remote.setAgentType(AgentFacade.convertAgentType(agent.getAgentType()));
			// The VM description is optional and is sent only when present, because the setter
			// rejects null.
			if(agent.getVmDescription() != null)
			remote.setVmDescription(agent.getVmDescription());
			// The owner is optional; without one the message has no owner permission entry.
			if(agent.getOwner() != null){
				AgentProto.AgentPermission.Builder ownerPerm = AgentProto.AgentPermission.newBuilder();
				UUIDProto.UUID.Builder owner = UUIDProto.UUID.newBuilder();
				owner.setLeastSignificantBits(agent.getOwner().getId().getLeastSignificantBits());
				owner.setMostSignificantBits(agent.getOwner().getId().getMostSignificantBits());
				ownerPerm.setObjId(owner);
				ownerPerm.setPermissionBitmask(agent.getOwnerPermissions());
				remote.setOwner(ownerPerm);
			}
			// Each group grant sends the group id with that grant's raw permission bitmask.
			for(GroupAgentPermission groupPerm : agent.getGroups()){
				AgentProto.AgentPermission.Builder agentPerm = AgentProto.AgentPermission.newBuilder();
				UUIDProto.UUID.Builder group = UUIDProto.UUID.newBuilder();
				group.setLeastSignificantBits(groupPerm.getGroup().getId().getLeastSignificantBits());
				group.setMostSignificantBits(groupPerm.getGroup().getId().getMostSignificantBits());
				agentPerm.setObjId(group);
				agentPerm.setPermissionBitmask(groupPerm.getPermissionsBitmask());
				remote.addGrantedGroups(agentPerm);
			}
			for(UserAgentPermission userPerm : agent.getUsers()){
				AgentProto.AgentPermission.Builder agentPerm = AgentProto.AgentPermission.newBuilder();
				UUIDProto.UUID.Builder user = UUIDProto.UUID.newBuilder();
				user.setLeastSignificantBits(userPerm.getUser().getId().getLeastSignificantBits());
				user.setMostSignificantBits(userPerm.getUser().getId().getMostSignificantBits());
				agentPerm.setObjId(user);
				agentPerm.setPermissionBitmask(userPerm.getPermissionsBitmask());
				remote.addGrantedUsers(agentPerm);
			}
			// Add-on flags are copied as they are stored on the agent.
			remote.setAddons(agent.getAddOnFlags());
			byte[] byteData = remote.build().toByteArray();
			// Message code 25 selects agent creation; edit uses 26 and removal 27.
			byte[] response = R1ObfuscateSecureSender.sendComMsg(
					agent.getCdp().getIpHost(), agent.getCdp().getComSSLPort(),
					25, byteData);
			
			if(response == null){
				throw new ControlMessagingException("Messages.ControlMain.error-reading-request");
			}
			String responseStr = new String(response, InboundMessageProcessor.DCC_COMM_CHARSET);
			// An empty reply is treated as a send failure before any marker checks.
			if(responseStr.isEmpty()){
				throw new ControlMessagingException("Messages.ControlMain.error-sending-request-to-cdp-server");
			}
			// Any reply starting with ACK succeeds, including longer text after it.
			if(!responseStr.startsWith("ACK")){
				// ERROR: and ERRORMSG: map differently. ERROR: text becomes
				// ControlMessagingException with six characters removed. ERRORMSG: text becomes
				// RemoteException with nine removed, so "ERRORMSG:host unreachable" gives "host
				// unreachable". The prefixes cannot shadow each other, because the sixth character
				// is ":" in one and "M" in the other.
				if(responseStr.startsWith("ERROR:")){
					throw new ControlMessagingException(responseStr.substring(6));
				}else if(responseStr.startsWith("ERRORMSG:")){
					throw new RemoteException(responseStr.substring(9));
				}else if(responseStr.equals("NAK")){
					throw new RemoteUnrecognizedException();
				}else if(responseStr.equals("UNRECOGNIZED")){
					throw new RemoteUnrecognizedException();
				}else{
					throw new RemoteException(responseStr);
				}
			}
		} catch (CertificateException e) {
			throw new ControlMessagingException("Messages.ControlMain.error-cdp-not-registered", e);
		} catch (SecureSenderException e) {
			throw new ControlMessagingException("Messages.ControlMain.error-sending-request-to-cdp-server", e);
		}
		
	}
	
	/**
	 * This method will request an agent to be edited
	 * 
	 * @param agent
	 * @throws ControlMessagingException
	 * @throws SecureSenderException
	 * @throws CertificateException
	 * @throws RemoteUnrecognizedException
	 * @throws RemoteException
	 */
	public static void requestEditAgent(Agent agent) throws ControlMessagingException, SecureSenderException, CertificateException, RemoteUnrecognizedException, RemoteException{
		// Same message as requestCreateAgent, but it carries the agent's own id and uses message
		// code 26. The VM description is not sent. Reply rules match creation: ACK prefix for
		// success, and the ERROR: versus ERRORMSG: split.
		try{
			AgentProto.Agent.Builder remote = AgentProto.Agent.newBuilder();
			com.dalralin.backup.server.net.UUIDProto.UUID.Builder uuid = UUIDProto.UUID.newBuilder();
			uuid.setLeastSignificantBits(agent.getId().getLeastSignificantBits());
			uuid.setMostSignificantBits(agent.getId().getMostSignificantBits());
			remote.setUuid(uuid);
			com.dalralin.backup.server.net.UUIDProto.UUID.Builder cdp = UUIDProto.UUID.newBuilder();
			cdp.setLeastSignificantBits(agent.getCdp().getId().getLeastSignificantBits());
			cdp.setMostSignificantBits(agent.getCdp().getId().getMostSignificantBits());
			remote.setCdpUuid(cdp);
			remote.setLocale(Locale.getDefault().getCountry());
			// The server key is set without a null guard, so the agent's CDP must have one.
			remote.setCdpKey(agent.getCdp().getServerKey());
			remote.setDeleteFlag(false);
			remote.setHostName(agent.getHostname());
			remote.setDescription(agent.getDescription());
			remote.setPortNumber(agent.getPortNumber());
			remote.setAgentType(AgentFacade.convertAgentType(agent.getAgentType()));
			if(agent.getOwner() != null){
				AgentProto.AgentPermission.Builder ownerPerm = AgentProto.AgentPermission.newBuilder();
				UUIDProto.UUID.Builder owner = UUIDProto.UUID.newBuilder();
				owner.setLeastSignificantBits(agent.getOwner().getId().getLeastSignificantBits());
				owner.setMostSignificantBits(agent.getOwner().getId().getMostSignificantBits());
				ownerPerm.setObjId(owner);
				ownerPerm.setPermissionBitmask(agent.getOwnerPermissions());
				remote.setOwner(ownerPerm);
			}
			for(GroupAgentPermission groupPerm : agent.getGroups()){
				AgentProto.AgentPermission.Builder agentPerm = AgentProto.AgentPermission.newBuilder();
				UUIDProto.UUID.Builder group = UUIDProto.UUID.newBuilder();
				group.setLeastSignificantBits(groupPerm.getGroup().getId().getLeastSignificantBits());
				group.setMostSignificantBits(groupPerm.getGroup().getId().getMostSignificantBits());
				agentPerm.setObjId(group);
				agentPerm.setPermissionBitmask(groupPerm.getPermissionsBitmask());
				remote.addGrantedGroups(agentPerm);
			}
			for(UserAgentPermission userPerm : agent.getUsers()){
				AgentProto.AgentPermission.Builder agentPerm = AgentProto.AgentPermission.newBuilder();
				UUIDProto.UUID.Builder user = UUIDProto.UUID.newBuilder();
				user.setLeastSignificantBits(userPerm.getUser().getId().getLeastSignificantBits());
				user.setMostSignificantBits(userPerm.getUser().getId().getMostSignificantBits());
				agentPerm.setObjId(user);
				agentPerm.setPermissionBitmask(userPerm.getPermissionsBitmask());
				remote.addGrantedUsers(agentPerm);
			}
			remote.setAddons(agent.getAddOnFlags());
			byte[] byteData = remote.build().toByteArray();
			// Message code 26 selects agent editing.
			byte[] response = R1ObfuscateSecureSender.sendComMsg(
					agent.getCdp().getIpHost(), agent.getCdp().getComSSLPort(),
					26, byteData);
			
			
			if(response == null){
				throw new ControlMessagingException("Messages.ControlMain.error-reading-request");
			}
			String responseStr = new String(response, InboundMessageProcessor.DCC_COMM_CHARSET);
			// An empty reply counts as a failed send.
			if(responseStr.isEmpty()){
				throw new ControlMessagingException("Messages.ControlMain.error-sending-request-to-cdp-server");
			}
			// Any reply beginning with ACK is accepted.
			if(!responseStr.startsWith("ACK")){
				if(responseStr.startsWith("ERROR:")){
					throw new ControlMessagingException(responseStr.substring(6));
				}else if(responseStr.startsWith("ERRORMSG:")){
					throw new RemoteException(responseStr.substring(9));
				}else if(responseStr.equals("NAK")){
					throw new RemoteUnrecognizedException();
				}else if(responseStr.equals("UNRECOGNIZED")){
					throw new RemoteUnrecognizedException();
				}else{
					throw new RemoteException(responseStr);
				}
			}
		} catch (CertificateException e) {
			throw new ControlMessagingException("Messages.ControlMain.error-cdp-not-registered", e);
		} catch (SecureSenderException e) {
			throw new ControlMessagingException("Messages.ControlMain.error-sending-request-to-cdp-server", e);
		}
	}
	
	/**
	 * This method will request an agent to be removed, keeping its disksafes
	 * 
	 * @param agent
	 * @throws ControlMessagingException
	 * @throws SecureSenderException
	 * @throws CertificateException
	 * @throws RemoteUnrecognizedException
	 * @throws RemoteException
	 */
	public static void requestRemoveAgent(Agent agent) throws ControlMessagingException, SecureSenderException, CertificateException, RemoteUnrecognizedException, RemoteException {
		// Keeps the agent's disk safes by passing false, which goes out as the message's
		// deleteFlag.
		requestRemoveAgent(agent, false);
	}

    /**
     * Asks the agent's CDP to remove the agent with message code 27, sending its full record.
     * deleteDiskSafes travels as the deleteFlag field. Unlike create and edit, an ERROR: reply
     * becomes RemoteException, and there is no ERRORMSG: case. A build failure from an unset
     * required field is caught and wrapped.
     */
    static public void requestRemoveAgent(Agent agent, boolean deleteDiskSafes)
            throws ControlMessagingException, SecureSenderException,
            CertificateException, RemoteUnrecognizedException, RemoteException {
        try {
            AgentProto.Agent.Builder remote = AgentProto.Agent.newBuilder();
            UUIDProto.UUID.Builder uuid = UUIDProto.UUID.newBuilder();
            uuid.setLeastSignificantBits(agent.getId().getLeastSignificantBits());
            uuid.setMostSignificantBits(agent.getId().getMostSignificantBits());
            remote.setUuid(uuid);

            UUIDProto.UUID.Builder cdp = UUIDProto.UUID.newBuilder();
            cdp.setLeastSignificantBits(agent.getCdp().getId().getLeastSignificantBits());
            cdp.setMostSignificantBits(agent.getCdp().getId().getMostSignificantBits());
            remote.setCdpUuid(cdp);

            // The server key is optional here and is set only when present.
            if (agent.getCdp().getServerKey() != null) {
                remote.setCdpKey(agent.getCdp().getServerKey());
            }

            // True asks for the agent's disk safes to be deleted along with it; the
            // single-argument overload sends false.
            remote.setDeleteFlag(deleteDiskSafes);
            remote.setHostName(agent.getHostname());
            remote.setDescription(agent.getDescription());
            remote.setPortNumber(agent.getPortNumber());
            remote.setAgentType(AgentFacade.convertAgentType(agent.getAgentType()));

            if (agent.getVmDescription() != null) {
                remote.setVmDescription(agent.getVmDescription());
            }
            remote.setAddons(agent.getAddOnFlags());

            if (agent.getOwner() != null) {
                AgentProto.AgentPermission.Builder ownerPerm = AgentProto.AgentPermission.newBuilder();
                UUIDProto.UUID.Builder owner = UUIDProto.UUID.newBuilder();
                owner.setLeastSignificantBits(agent.getOwner().getId().getLeastSignificantBits());
                owner.setMostSignificantBits(agent.getOwner().getId().getMostSignificantBits());
                ownerPerm.setObjId(owner);
                ownerPerm.setPermissionBitmask(agent.getOwnerPermissions());
                remote.setOwner(ownerPerm);

            }

            for (GroupAgentPermission groupPerm : agent.getGroups()) {
                AgentProto.AgentPermission.Builder agentPerm = AgentProto.AgentPermission.newBuilder();
                UUIDProto.UUID.Builder group = UUIDProto.UUID.newBuilder();
                group.setLeastSignificantBits(groupPerm.getGroup().getId().getLeastSignificantBits());
                group.setMostSignificantBits(groupPerm.getGroup().getId().getMostSignificantBits());
                agentPerm.setObjId(group);
                agentPerm.setPermissionBitmask(groupPerm.getPermissionsBitmask());
                remote.addGrantedGroups(agentPerm);

            }

            for (UserAgentPermission userPerm : agent.getUsers()) {
                AgentProto.AgentPermission.Builder agentPerm = AgentProto.AgentPermission.newBuilder();
                UUIDProto.UUID.Builder user = UUIDProto.UUID.newBuilder();
                user.setLeastSignificantBits(userPerm.getUser().getId().getLeastSignificantBits());
                user.setMostSignificantBits(userPerm.getUser().getId().getMostSignificantBits());
                agentPerm.setObjId(user);
                agentPerm.setPermissionBitmask(userPerm.getPermissionsBitmask());
                remote.addGrantedUsers(agentPerm);
            }

            byte[] byteData = remote.build().toByteArray();
            // Message code 27 selects agent removal.
            byte[] response = R1ObfuscateSecureSender.sendComMsg(agent.getCdp().getIpHost(), agent.getCdp().getComSSLPort(), 27, byteData);
            if (response == null) {
                throw new ControlMessagingException("Messages.ControlMain.error-reading-request");
            }
            String responseStr = new String(response, InboundMessageProcessor.DCC_COMM_CHARSET);
            // A reply starting with ACK succeeds; anything else throws below.
            if (!responseStr.startsWith("ACK")) {
                if (responseStr.startsWith("ERROR:")) {

                    throw new RemoteException(responseStr.substring(6));
                }
                if (responseStr.equals("NAK")) {
                    throw new RemoteUnrecognizedException();
                }
                if (responseStr.equals("UNRECOGNIZED")) {
                    throw new RemoteUnrecognizedException();
                }
                throw new RemoteException(responseStr);
            }
        } catch (UninitializedMessageException ex) {
            throw new ControlMessagingException("Messages.ControlMain.error-sending-request-to-cdp-server", ex);
        } catch (CertificateException ex) {
            throw new ControlMessagingException("Messages.ControlMain.error-cdp-not-registered", ex);
        } catch (SecureSenderException ex) {
            throw new ControlMessagingException("Messages.ControlMain.error-sending-request-to-cdp-server", ex);
        }
    }

    /**
     * Fetches one policy from the CDP by id, using message code 38, and fills a new web-side
     * Policy from the reply. Only fields the reply marks as present are copied, and absent
     * frequency types default to NOW. Cron texts that fail to parse are dropped without notice.
     * ERROR: and UNRECOGNIZED become ControlMessagingException. NAK is not tested and reaches the
     * parser.
     */
    static public Policy requestPolicy(Policy policy)
            throws ControlMessagingException {
        // A new Policy is filled in; the passed policy supplies only its id and CDP id.
        Policy results = new Policy();
        try {
            UUIDProto.UUID.Builder Uuid = UUIDProto.UUID.newBuilder();
            Uuid.setLeastSignificantBits(policy.getId().getLeastSignificantBits());
            Uuid.setMostSignificantBits(policy.getId().getMostSignificantBits());
            // The CDP is looked up by the policy's CDP id; the request itself carries only the
            // policy id.
            CDP cdp = CDPFacade.getCDPById(policy.getCdpId());
            PolicyProto.PolicyRequest.Builder request = PolicyProto.PolicyRequest.newBuilder();
            request.setTaskInstanceID(Uuid);
            byte[] byteData = request.build().toByteArray();
            byte[] response = R1ObfuscateSecureSender.sendComMsg(cdp.getIpHost(), cdp.getComSSLPort(), 38, byteData);
            // A null reply is reported under the read-error key in the policy methods.
            if (response == null) {
                throw new ControlMessagingException("Messages.ControlMain.error-reading-request");
            }
            String responseStr = new String(response, InboundMessageProcessor.DCC_COMM_CHARSET);
            // ERROR: text without its prefix becomes the exception message.
            if (responseStr.startsWith("ERROR:")) {
                throw new ControlMessagingException(responseStr.substring(6));
            }
            if (responseStr.equals("UNRECOGNIZED")) {
                throw new ControlMessagingException("Messages.ControlMain.cdp-server-does-not-support-this-request");

            }
            // Once the markers are ruled out, the bytes are parsed as a full Policy message.
            PolicyProto.Policy responseProto = PolicyProto.Policy.parseFrom(response);
            UUID policyUuid = null;
            // A reply without a UUID is taken to mean the CDP has no such policy.
            if (!responseProto.hasUuid()) {
                throw new ControlMessagingException("Labels.UI.policy-cannot-be-found-on-cdp-server");
            }
            // UUID takes the most significant half first.
            policyUuid = new UUID(responseProto.getUuid().getMostSignificantBits(), responseProto.getUuid().getLeastSignificantBits());
            results.setUUID(policyUuid);
            results.setCdpId(cdp.getId());

            if (responseProto.hasName()) {
                results.setName(responseProto.getName());
            }
            if (responseProto.hasEnabled()) {
                results.setEnabled(responseProto.getEnabled());
            }
            if (responseProto.hasFrequencyType()) {
                // Enums are mapped by ordinal, so FrequencyType and the protobuf FrequencyType
                // must declare their constants in the same order. An ordinal past the end of
                // FrequencyType.values() throws ArrayIndexOutOfBoundsException.
                results.setFrequencyType(FrequencyType.values()[responseProto.getFrequencyType().ordinal()]);
            } else {
                results.setFrequencyType(FrequencyType.NOW);
            }
            // A cron text that fails to parse leaves the crontab entry unset rather than failing
            // the call.
            if (responseProto.hasCrontabEntry()) {
                try {
                    results.setCrontabEntry(new CrontabEntry(responseProto.getCrontabEntry()));
                } catch (ParseException ex) {
                }
            }
            if (responseProto.hasMergeFrequencyType()) {
                results.setMergeFrequencyType(FrequencyType.values()[responseProto.getMergeFrequencyType().ordinal()]);
            } else {
                results.setMergeFrequencyType(FrequencyType.NOW);
            }
            if (responseProto.hasMergeCrontabEntry()) {
                try {
                    results.setMergeCrontabEntry(new CrontabEntry(responseProto.getMergeCrontabEntry()));
                } catch (ParseException ex) {
                }
            }
            // The recovery point limit is copied only when present; otherwise the Policy keeps its
            // default.
            if (responseProto.hasRecoveryPointLimit()) {
                results.setRecoveryPointLimit(responseProto.getRecoveryPointLimit());
            }
            List<ArchiveScheduleInfo> schedules = new ArrayList<ArchiveScheduleInfo>();

            // One try wraps the whole loop, so a ParseException in one schedule's cron text ends
            // the loop and keeps only the schedules before it. Example: with three schedules where
            // the second has a bad cron text, the list holds only the first.
            if (responseProto.getArchiveSchedulesCount() > 0) {
                try {
                    for (PolicyProto.ArchiveSchedule schedule : responseProto.getArchiveSchedulesList()) {
                        ArchiveScheduleInfo archiveSchedule = new ArchiveScheduleInfo();
                        archiveSchedule.setId(new UUID(schedule.getId().getMostSignificantBits(), schedule.getId().getLeastSignificantBits()));
                        archiveSchedule.setRetentionCount(schedule.getPointLimit());
                        archiveSchedule.setReplicate(schedule.getReplicate());
                        //frequency in schedule is corresponding to the archive type, not frequency type
                        archiveSchedule.setArchiveType(ArchiveScheduleInfo.convertFrequencyTypeToArchiveType(FrequencyType.parseFrequencyType(schedule.getFrequency())));
                        archiveSchedule.setCrontabEntry(new CrontabEntry(schedule.getCronEntry()));
                        schedules.add(archiveSchedule);
                    }
                } catch (ParseException ex) {
                }

            }

            results.setArchiveSchedules(schedules);
            if (responseProto.hasForceMD5()) {
                results.setForceMD5(responseProto.getForceMD5());
            }
            if (responseProto.hasVerifyChecksums()) {
                results.setVerifyChecksums(responseProto.getVerifyChecksums());
            }
            if (responseProto.hasMultiVolumeSnapshot()) {
                results.setMultiVolumeSnapshot(responseProto.getMultiVolumeSnapshot());
            }
            if (responseProto.hasBackupALLSQLServerInstances()) {
                results.setBackupALLSQLServerInstances(responseProto.getBackupALLSQLServerInstances());
            }
            // The OS type is mapped by ordinal, so the two enums must keep matching order.
            if (responseProto.hasAgentOSType()) {
                results.setAgentOSType(Policy.AgentOSType.values()[responseProto.getAgentOSType().ordinal()]);
            }
            if (responseProto.hasSkipAllVSSWriters()) {
                results.setSkipAllVSSWriters(responseProto.getSkipAllVSSWriters());
            }
            if (responseProto.hasBackingFileLocation()) {
                results.setBackingFileLocation(responseProto.getBackingFileLocation());
            }

            // A merge schedule is built only when the reply has one; each of its fields is copied
            // only when present.
            if (responseProto.hasMergeSchedule()) {
                MergeSchedule mergeSchedule = new MergeSchedule();
                if (responseProto.getMergeSchedule().hasMergeTaskInstanceID()) {
                    UUID mergeUuid = new UUID();
                    mergeUuid.setLeastSignificantBits(responseProto.getMergeSchedule().getMergeTaskInstanceID().getLeastSignificantBits());
                    mergeUuid.setMostSignificantBits(responseProto.getMergeSchedule().getMergeTaskInstanceID().getMostSignificantBits());
                    mergeSchedule.setTaskInstanceId(mergeUuid);
                }
                if (responseProto.getMergeSchedule().hasMergeCrontabEntry()) {
                    try {
                        mergeSchedule.setMergeCrontabEntry(new CrontabEntry(responseProto.getMergeSchedule().getMergeCrontabEntry()));
                    } catch (ParseException ex) {
                    }
                }
                if (responseProto.getMergeSchedule().hasMergeFrequencyType()) {
                    mergeSchedule.setMergeFrequencyType(FrequencyType.values()[responseProto.getMergeSchedule().getMergeFrequencyType().ordinal()]);
                }
                if (responseProto.getMergeSchedule().hasMergeNextExecutionTime()) {
                    // Execution times arrive as millisecond timestamps and become Date objects
                    // directly.
                    mergeSchedule.setMergeNextExecutionTime(new Date(responseProto.getMergeSchedule().getMergeNextExecutionTime()));
                }
                if (responseProto.getMergeSchedule().hasMergeLastExecutionTime()) {
                    mergeSchedule.setMergeLastExecutionTime(new Date(responseProto.getMergeSchedule().getMergeLastExecutionTime()));
                }
                results.setMergeSchedule(mergeSchedule);
            }

            // Control panel instances are appended to the list the new Policy already holds.
            if (responseProto.getControlPanelsCount() > 0) {
                for (PolicyProto.ControlPanelInstance from : responseProto.getControlPanelsList()) {
                    // ControlPanelInstance is an inner class, so each one is created through the
                    // results instance.
                    Policy.ControlPanelInstance to = results.new ControlPanelInstance();
                    if (from.hasCPId()) {
                        to.setUUID(new UUID(from.getCPId().getMostSignificantBits(), from.getCPId().getLeastSignificantBits()));
                    }
                    if (from.hasEnabled()) {
                        to.setEnabled(from.getEnabled());
                    }
                    if (from.hasName()) {
                        to.setName(from.getName());
                    }
                    if (from.hasDescription()) {
                        to.setDescription(from.getDescription());
                    }
                    if (from.hasType()) {
                        to.setType(Policy.ControlPanelInstanceType.values()[from.getType().ordinal()]);
                    }
                    // Options become a String map; a key repeated in the reply keeps its last
                    // value.
                    if (from.getOptionsCount() > 0) {
                        Map<String, String> options = new HashMap<String, String>();
                        for (MapKeyValueProto.MapKeyValuePair map : from.getOptionsList()) {
                            options.put(map.getMapKey(), map.getMapValue());
                        }
                        to.setOptions(options);
                    }
                    results.getControlPanelInstances().add(to);
                }
            }

            // Database instances are appended in reply order to the Policy's own list.
            if (responseProto.getDatabasesCount() > 0) {
                for (PolicyProto.DatabaseInstance from : responseProto.getDatabasesList()) {
                    Policy.DatabaseInstance to = results.new DatabaseInstance();
                    if (from.hasEnabled()) {
                        to.setEnabled(from.getEnabled());
                    }
                    if (from.hasName()) {
                        to.setName(from.getName());
                    }
                    // The alternate host flag is copied without a presence check, so an absent
                    // field gives the protobuf default.
                    to.setUseAlternateHostName(from.getUseAlternateHostName());
                    if (from.hasHostName()) {
                        to.setHostName(from.getHostName());
                    }
                    if (from.hasPortNumber()) {
                        to.setPortNumber(from.getPortNumber());
                    }
                    if (from.hasUserName()) {
                        to.setUserName(from.getUserName());
                    }
                    if (from.hasPassword()) {
                        to.setPassword(from.getPassword());
                    }
                    if (from.hasUseAlternateBaseDirectory()) {
                        to.setUseAlternateBaseDirectory(from.getUseAlternateBaseDirectory());
                    }
                    if (from.hasBaseDirectory()) {
                        to.setBaseDirectory(from.getBaseDirectory());
                    }
                    if (from.hasUseAlternateDataDirectory()) {
                        to.setUseAlternateDataDirectory(from.getUseAlternateDataDirectory());
                    }
                    if (from.hasDataDirectory()) {
                        to.setDataDirectory(from.getDataDirectory());
                    }
                    if (from.hasType()) {
                        to.setType(Policy.DatabaseInstanceType.values()[from.getType().ordinal()]);
                    }
                    if (from.getOptionsCount() > 0) {
                        Map<String, Boolean> options = new HashMap<String, Boolean>();
                        for (MapKeyValueProto.MapKeyValuePair map : from.getOptionsList()) {
                            // Database option values are parsed with Boolean.valueOf, so "true" in
                            // any letter case gives true and any other text gives false.
                            options.put(map.getMapKey(), Boolean.valueOf(map.getMapValue()));
                        }
                        to.setOptions(options);
                    }
                    // The string container id wins when present and non-empty; otherwise the
                    // integer id is turned into text. Example: no string id and integer 101 gives
                    // "101".
                    if(from.hasLatestVirtuozzoContainerId() && !GlobalUtil.isNullOrEmpty(from.getLatestVirtuozzoContainerId())){
                        to.setVirtuozzoContainerId(from.getLatestVirtuozzoContainerId());
                    }else if(from.hasVirtuozzoContainerId()) {
                        to.setVirtuozzoContainerId(String.valueOf(from.getVirtuozzoContainerId()));
                    }
                    results.getDatabaseInstances().add(to);
                }
            }

            // Each top-level child of the reply's selection model is rebuilt by setChild under a
            // new FileBrowserSelectionModel. The top-level message's own value is not copied.
            if (responseProto.hasFileBrowserSelectionModel()) {
                FileBrowserSelectionModel model = new FileBrowserSelectionModel();
                FileBrowserSelectionModelProto.FileBrowserSelectionModel childProto = null;
                for (FileBrowserSelectionModelProto.FileBrowserSelectionModel tree : responseProto.getFileBrowserSelectionModel().getChildrenList()) {
                    childProto = tree;
                    model.addChildTree(setChild(model, childProto.getParent(), childProto));
                }
                results.setFileBrowserSelectionModel(model);
            }
            // Exclusions are set only when the reply holds at least one; otherwise the Policy
            // keeps its default.
            if (responseProto.getAdvancedFileExcludesCount() > 0) {
                List<FileExclusion> exclusions = new ArrayList<FileExclusion>();
                for (PolicyProto.FileExclusion from : responseProto.getAdvancedFileExcludesList()) {
                    // An exclusion is kept only when its pattern, recursive flag and advanced flag
                    // are all present; incomplete entries are dropped without notice.
                    if (from.hasPattern() && from.hasIsRecursive() && from.hasIsAdvanced()) {
                        FileExclusion exclusion = new FileExclusion(from.getPattern(), from.getIsRecursive(), from.getIsAdvanced());
                        exclusions.add(exclusion);
                    }
                }
                results.setAdvancedFileExcludes(exclusions);
            }
            // Only a true flag is copied, so a false value in the reply leaves the Policy's
            // default.
            if (responseProto.getBackupALLExchangeInstances()) {
                results.setBackUpAllExchangeInstances(responseProto.getBackupALLExchangeInstances());
            }
            // The verify frequency arrives as an int index into ExchangeVerifyFrequency.values().
            // A value outside the enum's range throws ArrayIndexOutOfBoundsException, which this
            // method does not catch.
            results.setExchangeVerifyFrequency(ExchangeVerifyFrequency.values()[responseProto.getExchangeVerifyFrequency()]);
            // The verify-all frequency is copied without a presence check, so an absent field
            // gives the protobuf default.
            results.setVerifyAllFrequency(responseProto.getVerifyAllFrequency());
            if (responseProto.getTruncateExchangeLogs()) {
                results.setTruncateExchangeLogs(responseProto.getTruncateExchangeLogs());
            }
            return results;

        } catch (CertificateException ex) {
            throw new ControlMessagingException("Messages.ControlMain.error-cdp-not-registered", ex);
        } catch (SecureSenderException ex) {
            throw new ControlMessagingException("Messages.ControlMain.error-sending-request-to-cdp-server", ex);
        } catch (InvalidProtocolBufferException ie) {
            throw new ControlMessagingException("Messages.ControlMain.error-reading-request");
        }

    }


	

	/**
	 * Writes an existing policy back to its CDP with message code 39. The message is built from
	 * the Policy field by field, skipping null optional fields because protobuf setters reject
	 * null. Name, enabled flag, CDP id, policy id and user id are always sent. A reply starting
	 * with ACK succeeds. ERROR: becomes RemoteException with the prefix removed; NAK and
	 * UNRECOGNIZED become RemoteUnrecognizedException.
	 */
	public static void savePolicy(Policy policy) throws ControlMessagingException, SecureSenderException, CertificateException, RemoteUnrecognizedException, RemoteException {
		try{
			
			UUIDProto.UUID.Builder cdpId = UUIDProto.UUID.newBuilder();
			cdpId.setLeastSignificantBits(policy.getCdpId().getLeastSignificantBits());
			cdpId.setMostSignificantBits(policy.getCdpId().getMostSignificantBits());
			// The CDP record decides where the message goes; its id is also written into the
			// message.
			CDP cdp = CDPFacade.getCDPById(policy.getCdpId());
			
			// The disk safe id is optional here and stays null when the policy has none, so the
			// field is left unset.
			UUIDProto.UUID.Builder diskSafeId=null;
			if(policy.getDiskSafeId()!=null){
				diskSafeId = UUIDProto.UUID.newBuilder();
				diskSafeId.setLeastSignificantBits(policy.getDiskSafeId().getLeastSignificantBits());
				diskSafeId.setMostSignificantBits(policy.getDiskSafeId().getMostSignificantBits());
			}
		
			UUIDProto.UUID.Builder taskId = UUIDProto.UUID.newBuilder();
			taskId.setLeastSignificantBits(policy.getId().getLeastSignificantBits());
			taskId.setMostSignificantBits(policy.getId().getMostSignificantBits());
			UUIDProto.UUID.Builder userId = UUIDProto.UUID.newBuilder();
			userId.setLeastSignificantBits(policy.getUserId().getLeastSignificantBits());
			userId.setMostSignificantBits(policy.getUserId().getMostSignificantBits());
			
			
			com.dalralin.backup.server.net.PolicyProto.Policy.Builder  proto = PolicyProto.Policy.newBuilder();	
			proto.setUuid(taskId);
			proto.setDeleteFlag(false);
			proto.setCdpUuid(cdpId);
			if(diskSafeId!=null){
			   proto.setDiskSafeUuid(diskSafeId);
			}
			// The name has no null guard, so a null name makes the protobuf setter throw
			// NullPointerException.
			proto.setName(policy.getName());			
			if(policy.getDescription() !=null){				
			  proto.setDescription(policy.getDescription());
			}
			// getEnabled is passed straight to the setter, so it must not be null.
			proto.setEnabled(policy.getEnabled());
			
			if(policy.getFrequencyType() != null){
				// Ordinal mapping to the protobuf enum; both enums need the same constant order.
				proto.setFrequencyType(PolicyProto.FrequencyType.values()[policy.getFrequencyType().ordinal()]);
			}
			
			if(policy.getCrontabEntry() != null){				
				proto.setCrontabEntry(policy.getCrontabEntry().getCronExpression());
			}
			
			if(policy.getMergeFrequencyType() !=null){		
				proto.setMergeFrequencyType(PolicyProto.FrequencyType.values()[policy.getMergeFrequencyType().ordinal()]);
				
				
			}
			
			if(policy.getMergeCrontabEntry() !=null){
				proto.setMergeCrontabEntry(policy.getMergeCrontabEntry().getCronExpression());
			}
			
			if(userId !=null){
				proto.setUserUuid(userId);
			}
			
			// The recovery point limit is sent only when set, leaving the CDP's value otherwise.
			if(policy.getRecoveryPointLimit() !=null){
				proto.setRecoveryPointLimit(policy.getRecoveryPointLimit());
			}
			
			// Every schedule needs an id, an archive type and a crontab entry, because each is
			// dereferenced without a null check.
			if( policy.getArchiveSchedules().size() > 0){
				
				Iterator<ArchiveScheduleInfo> it = policy.getArchiveSchedules().iterator();
				while(it.hasNext()){
					com.dalralin.backup.server.net.PolicyProto.ArchiveSchedule.Builder archiveSchedule= PolicyProto.ArchiveSchedule.newBuilder();
					ArchiveScheduleInfo schd = it.next();
					
					UUIDProto.UUID.Builder archiveScheduleId = UUIDProto.UUID.newBuilder();
					archiveScheduleId.setMostSignificantBits(schd.getId().getMostSignificantBits());
					archiveScheduleId.setLeastSignificantBits(schd.getId().getLeastSignificantBits());
					archiveSchedule.setId(archiveScheduleId);
					archiveSchedule.setPointLimit(schd.getRetentionCount());
					archiveSchedule.setReplicate(schd.getReplicate());
					// The archive type goes out as its enum name, which requestPolicy reads back
					// through FrequencyType.parseFrequencyType, so those names must stay parseable
					// there.
					archiveSchedule.setFrequency(schd.getArchiveType().name());
					// The cron text is taken from the crontab entry's expression.
					archiveSchedule.setCronEntry(schd.getCrontabEntry().getCronExpression());
					proto.addArchiveSchedules(archiveSchedule);

				}
			}
			
			if(policy.getBackupALLSQLServerInstances() !=null){
				proto.setBackupALLSQLServerInstances(policy.getBackupALLSQLServerInstances());
			}
			
			if(policy.getForceMD5()!=null){
				proto.setForceMD5(policy.getForceMD5());
			}
			
			if(policy.getVerifyChecksums()!=null){
				proto.setVerifyChecksums(policy.getVerifyChecksums());
			}
			
			if(policy.getMultiVolumeSnapshot() !=null){
				proto.setMultiVolumeSnapshot(policy.getMultiVolumeSnapshot());
				
			}
			if(policy.getBackingFileLocation() !=null){				
				proto.setBackingFileLocation(policy.getBackingFileLocation());
			}
			if(policy.getSkipAllVSSWriters() !=null){
				proto.setSkipAllVSSWriters(policy.getSkipAllVSSWriters());
			}
			// Control panel instances are written only when the policy has some; each field is set
			// only when non-null.
			if( ! policy.getControlPanelInstances().isEmpty() ){
				
				Iterator<Policy.ControlPanelInstance> it = policy.getControlPanelInstances().iterator();
				while(it.hasNext()){
					Policy.ControlPanelInstance cp = it.next();
					com.dalralin.backup.server.net.PolicyProto.ControlPanelInstance.Builder cpProto = PolicyProto.ControlPanelInstance.newBuilder();
					if(cp.getId() !=null){
						UUIDProto.UUID.Builder cpId = UUIDProto.UUID.newBuilder();
						cpId.setLeastSignificantBits(cp.getId().getLeastSignificantBits());
						cpId.setMostSignificantBits(cp.getId().getMostSignificantBits());
						cpProto.setCPId(cpId);
					}
					
					if(cp.getEnabled() != null){
						cpProto.setEnabled(cp.getEnabled());
					}
					
					if(cp.getName() !=null){
						cpProto.setName(cp.getName());
					}
					
					
					if(cp.getDescription() !=null){
						cpProto.setDescription(cp.getDescription());
					}
					
					if(cp.getType() !=null){
						// The control panel type is mapped by ordinal into ControlPanelProto's
						// CPType, so the two enums must keep the same constant order.
						cpProto.setType(ControlPanelProto.CPInstanceMsg.CPType.values()[cp.getType().ordinal()]);
					}
					
					if(! cp.getOptions().isEmpty()){
						Iterator<String> optionsIt = cp.getOptions().keySet().iterator();
						while(optionsIt.hasNext()){
							String key = optionsIt.next();
							MapKeyValueProto.MapKeyValuePair.Builder mapKey = MapKeyValueProto.MapKeyValuePair.newBuilder();
							mapKey.setMapKey(key);
							// Control panel option values are taken as Strings, so each must be a String or
							// null. Any other type throws ClassCastException.
							mapKey.setMapValue( cp.getOptions().get(key));
							cpProto.addOptions(mapKey);
						}
					}
					
					// Auth and user-listing scripts are optional; each is sent only when present.
					if(cp.getAuthScript() != null){
						cpProto.setAuthScript(cp.getAuthScript());
					}
					
					if(cp.getListUsersString() !=null){
						cpProto.setListUsersScript(cp.getListUsersString());
					}
					
				   proto.addControlPanels(cpProto);
				}
			}
			
			if(! policy.getDatabaseInstances().isEmpty()){
				Iterator<Policy.DatabaseInstance> databaseInstancesIt = policy.getDatabaseInstances().iterator();
				while(databaseInstancesIt.hasNext()){
					Policy.DatabaseInstance db = databaseInstancesIt.next();
					com.dalralin.backup.server.net.PolicyProto.DatabaseInstance.Builder dbProto = PolicyProto.DatabaseInstance.newBuilder();
					if(db.getEnabled() !=null){
						dbProto.setEnabled(db.getEnabled());
					}
					if(db.getName() !=null){
						dbProto.setName(db.getName());
					}
					dbProto.setUseAlternateHostName(db.getUseAlternateHostName());
					if(db.getHostName() !=null){
						dbProto.setHostName(db.getHostName());
					}
					if(db.getPortNumber() !=null){
						dbProto.setPortNumber(db.getPortNumber());
					}
					if(db.getUserName() !=null){
						dbProto.setUserName(db.getUserName());
					}
					if(db.getPassword() !=null){
						dbProto.setPassword(db.getPassword());
					}
					if(db.getUseAlternateBaseDirectory() !=null){
						dbProto.setUseAlternateBaseDirectory(db.getUseAlternateBaseDirectory());
					}
					if(db.getBaseDirectory() !=null){
						dbProto.setBaseDirectory(db.getBaseDirectory());
					}
					if(db.getUseAlternateDataDirectory() !=null){
						dbProto.setUseAlternateDataDirectory(db.getUseAlternateDataDirectory());
					}
					if(db.getDataDirectory() !=null){
						dbProto.setDataDirectory(db.getDataDirectory());
					}
					
					if(db.getType() !=null){
						dbProto.setType(PolicyProto.DatabaseType.values()[db.getType().ordinal()]);
					}
					// Database option values, whatever their type, are sent through
					// String.valueOf, so a null value goes out as the text "null", which
					// requestPolicy later reads back as false.
					if(! db.getOptions().isEmpty()){
						Iterator<String> optionsIt = db.getOptions().keySet().iterator();
						while(optionsIt.hasNext()){
							String key = optionsIt.next();
							MapKeyValueProto.MapKeyValuePair.Builder mapKey = MapKeyValueProto.MapKeyValuePair.newBuilder();
							mapKey.setMapKey(key);
							mapKey.setMapValue(String.valueOf(db.getOptions().get(key)));
							dbProto.addOptions(mapKey);
						}
					}
					
					/* SET Virtuozzo Container Id if found.
					 * 
					 */
					
					if(!GlobalUtil.isNullOrEmpty(db.getVirtuozzoContainerId())){
						//set old one
						dbProto.setLatestVirtuozzoContainerId( db.getVirtuozzoContainerId() );
						
						// set new one that's an int
						if( GlobalUtil.isPositiveNumber(db.getVirtuozzoContainerId()) ){
							dbProto.setVirtuozzoContainerId( Integer.parseInt( db.getVirtuozzoContainerId() ) );
						}
					}
					
					proto.addDatabases(dbProto);
				}
				
			}
			
			// Each child tree is converted by the tree-to-protobuf setChild with its own parent
			// tree; the model's top-level value is not sent.
			if(policy.getFileBrowserSelectionModel() !=null){
				FileBrowserSelectionModel model = policy.getFileBrowserSelectionModel();
				com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelectionModel.Builder modelProto = FileBrowserSelectionModelProto.FileBrowserSelectionModel.newBuilder();
				
				for(Tree<FileBrowserSelection> child : model.getChildTrees())
				{
					modelProto.addChildren(setChild(child.getParentTree(),child));
				}
				
				
				proto.setFileBrowserSelectionModel(modelProto);
			}
			
			// Only complete exclusions, with pattern, recursive and advanced flags all set, are
			// sent; others are skipped.
			if(policy.getAdvancedFileExcludes() != null){
				
				Iterator<FileExclusion> it = policy.getAdvancedFileExcludes().iterator();
				while(it.hasNext()){
					FileExclusion from = it.next();
					if( from.getExclusionPattern() != null && from.getIsRecursive() != null && from.getIsAdvanced() != null){
						com.dalralin.backup.server.net.PolicyProto.FileExclusion.Builder exclusionProto = PolicyProto.FileExclusion.newBuilder();
						exclusionProto.setPattern(from.getExclusionPattern());
						exclusionProto.setIsRecursive(from.getIsRecursive());
						exclusionProto.setIsAdvanced(from.getIsAdvanced());
						proto.addAdvancedFileExcludes(exclusionProto);
					}
				}
			}
			
			// Only true is written. False leaves the field unset, and requestPolicy copies the
			// flag only when it is true.
			if( policy.getBackUpAllExchangeInstances()){
				proto.setBackupALLExchangeInstances(policy.getBackUpAllExchangeInstances());
			}		
			
			// The verify frequency is sent as its ordinal, and requestPolicy indexes
			// ExchangeVerifyFrequency.values() with it, so the constant order must stay stable.
			if ( policy.getExchangeVerifyFrequency() != null ){
				proto.setExchangeVerifyFrequency(policy.getExchangeVerifyFrequency().ordinal());
			}
			
			// set verify all frequency
			if ( policy.getverifyAllFrequency() != null ){
				proto.setVerifyAllFrequency(policy.getverifyAllFrequency());
				
			}
			
			if( policy.getTruncateExchangeLogs() != null ){
				proto.setTruncateExchangeLogs(policy.getTruncateExchangeLogs());
			}
			
			byte[] byteData = proto.build().toByteArray();
								
			// Message code 39 selects saving an existing policy.
			byte response[] = R1ObfuscateSecureSender.sendComMsg(cdp.getIpHost(), cdp.getComSSLPort(), 39, byteData);
			
			
			
			if ( response == null )
				throw new ControlMessagingException("Messages.ControlMain.error-reading-request");
			else
			{
				String responseStr = new String(response, InboundMessageProcessor.DCC_COMM_CHARSET);
				
				// Success is any reply beginning with ACK, and the method returns at once.
				if ( responseStr.startsWith("ACK") )
					return;
				else if ( responseStr.startsWith("ERROR:") )
					throw new RemoteException(responseStr.substring(6) );
				else if ( responseStr.equals("NAK") )
					throw new RemoteUnrecognizedException();
				else if ( responseStr.equals("UNRECOGNIZED") )
					throw new RemoteUnrecognizedException();
				else
					throw new RemoteException(responseStr);
			}
			
		}catch(CertificateException e){
			 throw new ControlMessagingException("Messages.ControlMain.error-cdp-not-registered", e);
		}catch(SecureSenderException e){
			throw new ControlMessagingException("Messages.ControlMain.error-sending-request-to-cdp-server",e);
		} 
		
	}

	
	/**
	 * Builds the same policy message as savePolicy, plus the archive schedules mode, and sends it
	 * with message code 62. Every reply that does not start with ACK becomes
	 * ControlMessagingException: ERROR: text without its prefix, or anything else, including NAK,
	 * as the raw text. Unlike savePolicy it declares no remote exception types.
	 */
	public static void saveBulkPolicy(Policy policy) throws ControlMessagingException{
		try {

			UUIDProto.UUID.Builder cdpId = UUIDProto.UUID.newBuilder();
			cdpId.setLeastSignificantBits(policy.getCdpId().getLeastSignificantBits());
			cdpId.setMostSignificantBits(policy.getCdpId().getMostSignificantBits());
			
			CDP cdp = CDPFacade.getCDPById(policy.getCdpId());
			
			UUIDProto.UUID.Builder diskSafeId = null;
			if(policy.getDiskSafeId() != null){
				diskSafeId = UUIDProto.UUID.newBuilder();
				diskSafeId.setLeastSignificantBits(policy.getDiskSafeId().getLeastSignificantBits());
				diskSafeId.setMostSignificantBits(policy.getDiskSafeId().getMostSignificantBits());
			}
			
			UUIDProto.UUID.Builder taskId = UUIDProto.UUID.newBuilder();
			taskId.setLeastSignificantBits(policy.getId().getLeastSignificantBits());
			taskId.setMostSignificantBits(policy.getId().getMostSignificantBits());
			
			UUIDProto.UUID.Builder userId = UUIDProto.UUID.newBuilder();
			userId.setLeastSignificantBits(policy.getUserId().getLeastSignificantBits());
			userId.setMostSignificantBits(policy.getUserId().getMostSignificantBits());


			PolicyProto.Policy.Builder proto = PolicyProto.Policy.newBuilder();
			proto.setUuid(taskId);
			proto.setDeleteFlag(false);
			proto.setCdpUuid(cdpId);
			if(diskSafeId != null){
				proto.setDiskSafeUuid(diskSafeId);
			}
			proto.setName(policy.getName());
			if(policy.getDescription() != null){
				proto.setDescription(policy.getDescription());
			}
			proto.setEnabled(policy.getEnabled());
			
			if(policy.getFrequencyType() != null){
				proto.setFrequencyType(PolicyProto.FrequencyType.values()[policy.getFrequencyType().ordinal()]);
			}
				
			if(policy.getCrontabEntry() != null){
				proto.setCrontabEntry(policy.getCrontabEntry().getCronExpression());
			}
			
			if(policy.getMergeFrequencyType() != null){
				proto.setMergeFrequencyType(PolicyProto.FrequencyType.values()[policy.getMergeFrequencyType().ordinal()]);
			}
				
			if(policy.getMergeCrontabEntry() != null){
				proto.setMergeCrontabEntry(policy.getMergeCrontabEntry().getCronExpression());
			}		
			
			if(userId != null){
				proto.setUserUuid(userId);
			}
			if(policy.getRecoveryPointLimit() != null){
				proto.setRecoveryPointLimit(policy.getRecoveryPointLimit());
			}
			
			// The archive schedules mode is sent only by this bulk variant; savePolicy and
			// createPolicy leave it unset.
			if(policy.getArchiveSchedulesMode() != null){
				proto.setArchiveSchedulesMode(policy.getArchiveSchedulesMode());
			}
			
			if(policy.getArchiveSchedules().size() > 0){

				for(ArchiveScheduleInfo schedule : policy.getArchiveSchedules()){
					UUIDProto.UUID.Builder archiveScheduleId = UUIDProto.UUID.newBuilder();
					archiveScheduleId.setMostSignificantBits(schedule.getId().getMostSignificantBits());
					archiveScheduleId.setLeastSignificantBits(schedule.getId().getLeastSignificantBits());
					PolicyProto.ArchiveSchedule.Builder archiveSchedule = PolicyProto.ArchiveSchedule.newBuilder();
					archiveSchedule.setId(archiveScheduleId);
					archiveSchedule.setPointLimit(schedule.getRetentionCount());
					archiveSchedule.setReplicate(schedule.getReplicate());
					archiveSchedule.setFrequency(schedule.getArchiveType().name());
					archiveSchedule.setCronEntry(schedule.getCrontabEntry().getCronExpression());
					proto.addArchiveSchedules(archiveSchedule);
				}
			}
			
		
			if(policy.getBackupALLSQLServerInstances() != null){
				proto.setBackupALLSQLServerInstances(policy.getBackupALLSQLServerInstances());
			}
			
			if(policy.getForceMD5() != null){
				proto.setForceMD5(policy.getForceMD5());
			}
			
			if(policy.getVerifyChecksums() != null){
				proto.setVerifyChecksums(policy.getVerifyChecksums());
			}
			
			if(policy.getMultiVolumeSnapshot() != null){
				proto.setMultiVolumeSnapshot(policy.getMultiVolumeSnapshot());
			}
			
			if(policy.getBackingFileLocation() != null){
				proto.setBackingFileLocation(policy.getBackingFileLocation());
			}
			
			if(policy.getSkipAllVSSWriters() != null){
				proto.setSkipAllVSSWriters(policy.getSkipAllVSSWriters());
			}
		
			if(policy.getControlPanelInstances().isEmpty() == false){
				
				for(Policy.ControlPanelInstance cp : policy.getControlPanelInstances()){
					PolicyProto.ControlPanelInstance.Builder cpProto = PolicyProto.ControlPanelInstance.newBuilder();
					
					if(cp.getId() != null){
						UUIDProto.UUID.Builder cpId = UUIDProto.UUID.newBuilder();
						cpId.setLeastSignificantBits(cp.getId().getLeastSignificantBits());
						cpId.setMostSignificantBits(cp.getId().getMostSignificantBits());
						cpProto.setCPId(cpId);
					}
					
					if(cp.getEnabled() != null){
						cpProto.setEnabled(cp.getEnabled());
					}
					
					if(cp.getName() != null){
						cpProto.setName(cp.getName());
					}
					
					if(cp.getDescription() != null){
						cpProto.setDescription(cp.getDescription());
					}
					
					if(cp.getType() != null){
						cpProto.setType(ControlPanelProto.CPInstanceMsg.CPType.values()[cp.getType().ordinal()]);
					}
					
					if(cp.getOptions().isEmpty() == false){
						for(String key : cp.getOptions().keySet()){
							MapKeyValueProto.MapKeyValuePair.Builder mapKey = MapKeyValueProto.MapKeyValuePair.newBuilder();
							mapKey.setMapKey(key);
							// Control panel option values are passed to the setter as Strings, the
							// same as in savePolicy.
							mapKey.setMapValue(cp.getOptions().get(key));
							cpProto.addOptions(mapKey);
						}
					}
					
					if(cp.getAuthScript() != null){
						cpProto.setAuthScript(cp.getAuthScript());
					}
					
					if(cp.getListUsersString() != null){
						cpProto.setListUsersScript(cp.getListUsersString());
					}
					
					proto.addControlPanels(cpProto);
				}
			}
			
			if(policy.getDatabaseInstances().isEmpty() == false){
				for(Policy.DatabaseInstance db : policy.getDatabaseInstances()){
					
					PolicyProto.DatabaseInstance.Builder dbProto = PolicyProto.DatabaseInstance.newBuilder();
					if(db.getEnabled() != null){
						dbProto.setEnabled(db.getEnabled());
					}
					
					if(db.getName() != null){
						dbProto.setName(db.getName());
					}
					
					dbProto.setUseAlternateHostName(db.getUseAlternateHostName());
					if(db.getHostName() != null){
						dbProto.setHostName(db.getHostName());
					}
					
					if(db.getPortNumber() != null){
						dbProto.setPortNumber(db.getPortNumber());
					}
					
					if(db.getUserName() != null){
						dbProto.setUserName(db.getUserName());
					}
					
					if(db.getPassword() != null){
						dbProto.setPassword(db.getPassword());
					}
					
					if(db.getUseAlternateBaseDirectory() != null){
						dbProto.setUseAlternateBaseDirectory(db.getUseAlternateBaseDirectory());
					}
					
					if(db.getBaseDirectory() != null){
						dbProto.setBaseDirectory(db.getBaseDirectory());
					}
					
					if(db.getUseAlternateDataDirectory() != null){
						dbProto.setUseAlternateDataDirectory(db.getUseAlternateDataDirectory());
					}
					
					if(db.getDataDirectory() != null){
						dbProto.setDataDirectory(db.getDataDirectory());
					}
					
					if(db.getType() != null){
						dbProto.setType(PolicyProto.DatabaseType.values()[db.getType().ordinal()]);
					}
					
					if(db.getOptions().isEmpty() == false){
						for(String key : db.getOptions().keySet()){
							MapKeyValueProto.MapKeyValuePair.Builder mapKey = MapKeyValueProto.MapKeyValuePair.newBuilder();
							mapKey.setMapKey(key);
							mapKey.setMapValue(String.valueOf(db.getOptions().get(key)));
							dbProto.addOptions(mapKey);
						}
					}
					
					if(GlobalUtil.isNullOrEmpty(db.getVirtuozzoContainerId()) == false){
						dbProto.setLatestVirtuozzoContainerId(db.getVirtuozzoContainerId());
						// the numeric id is only set when the container id is a number
						if(GlobalUtil.isPositiveNumber(db.getVirtuozzoContainerId())){
							dbProto.setVirtuozzoContainerId(Integer.parseInt(db.getVirtuozzoContainerId()));
						}
					}
					
					proto.addDatabases(dbProto);
				}
			}
			
			if(policy.getFileBrowserSelectionModel() != null){
				
				FileBrowserSelectionModel model = policy.getFileBrowserSelectionModel();
				FileBrowserSelectionModelProto.FileBrowserSelectionModel.Builder modelProto = FileBrowserSelectionModelProto.FileBrowserSelectionModel.newBuilder();
				
				for(Tree<FileBrowserSelection> child : model.getChildTrees()){
					modelProto.addChildren(setChild(child.getParentTree(), child));
				}
				proto.setFileBrowserSelectionModel(modelProto);
			}
			
			if(policy.getAdvancedFileExcludes() != null){
				
				for(FileExclusion from : policy.getAdvancedFileExcludes()){
					
					if(from.getExclusionPattern() != null && from.getIsRecursive() != null && from.getIsAdvanced() != null){
					
						PolicyProto.FileExclusion.Builder exclusionProto = PolicyProto.FileExclusion.newBuilder();
						exclusionProto.setPattern(from.getExclusionPattern());
						exclusionProto.setIsRecursive(from.getIsRecursive());
						exclusionProto.setIsAdvanced(from.getIsAdvanced());
						proto.addAdvancedFileExcludes(exclusionProto);
					}
				}
			}
	
			
			if(policy.getBackUpAllExchangeInstances()){
				proto.setBackupALLExchangeInstances(policy.getBackUpAllExchangeInstances());
			}
			
			if (policy.getExchangeVerifyFrequency() != null) {
				proto.setExchangeVerifyFrequency(policy.getExchangeVerifyFrequency().ordinal());
			}
			
			if (policy.getverifyAllFrequency() != null) {
				proto.setVerifyAllFrequency(policy.getverifyAllFrequency());
			}
			
			if (policy.getTruncateExchangeLogs() != null) {
				proto.setTruncateExchangeLogs(policy.getTruncateExchangeLogs());
			}
			
			byte[] byteData = proto.build().toByteArray();
			
			
			// Message code 62 selects the bulk save.
			byte[] response = R1ObfuscateSecureSender.sendComMsg(cdp.getIpHost(), cdp.getComSSLPort(), 62, byteData );
			
			if(response == null ){
				throw new ControlMessagingException("Messages.ControlMain.error-reading-request");
			}
			
			
			String responseStr = new String(response, InboundMessageProcessor.DCC_COMM_CHARSET);
			
			// Example: "ERROR:invalid cron" gives the message "invalid cron", and "NAK" gives
			// "NAK".
			if(responseStr.startsWith("ACK") == false){
				throw new ControlMessagingException(responseStr.startsWith("ERROR:") ? responseStr.substring(6) : responseStr);
			}
		}catch (CertificateException e) {
			throw new ControlMessagingException("Messages.ControlMain.error-cdp-not-registered", e);
		}catch (SecureSenderException e) {
			throw new ControlMessagingException("Messages.ControlMain.error-sending-request-to-cdp-server", e);
		}
	}
	

	/**
	 * Asks the CDP to disable a policy with message code 40; the request holds only the policy id.
	 * A reply starting with ACK succeeds. ERROR: text without its prefix and other unexpected text
	 * become RemoteException. Sender failures use the shorter error-sending-request key.
	 */
	public static void disablePolicy(Policy policy) throws ControlMessagingException, SecureSenderException, CertificateException, RemoteUnrecognizedException, RemoteException{
		try {
			UUIDProto.UUID.Builder Uuid = UUIDProto.UUID.newBuilder();
			Uuid.setLeastSignificantBits(policy.getId().getLeastSignificantBits());
			Uuid.setMostSignificantBits(policy.getId().getMostSignificantBits());
			
			CDP cdp = CDPFacade.getCDPById(policy.getCdpId());
			
			PolicyProto.PolicyRequest.Builder request = PolicyProto.PolicyRequest.newBuilder();
			request.setTaskInstanceID(Uuid);
			byte[] byteData = request.build().toByteArray();
			
			// Message code 40 selects disable; enable and delete use 41 and 42 with the same
			// request body.
			byte[] response = R1ObfuscateSecureSender.sendComMsg(cdp.getIpHost(), cdp.getComSSLPort(), 40, byteData );
			
			if(response == null ){
				throw new ControlMessagingException("Messages.ControlMain.error-reading-request");
			}

			String responseStr = new String(response, InboundMessageProcessor.DCC_COMM_CHARSET);
			
			// Any reply starting with ACK is accepted.
			if(responseStr.startsWith("ACK") == false){
				if(responseStr.startsWith("ERROR:")){
					throw new RemoteException(responseStr.substring(6));
				}else if(responseStr.equals("NAK")){
					throw new RemoteUnrecognizedException();
				}
				else if(responseStr.equals("UNRECOGNIZED")){
					throw new RemoteUnrecognizedException();
				}else{
					throw new RemoteException(responseStr);
				}
			}
		}catch (CertificateException e){
			throw new ControlMessagingException("Messages.ControlMain.error-cdp-not-registered", e);
		}catch (SecureSenderException e) {
			throw new ControlMessagingException("Messages.ControlMain.error-sending-request", e);
		}
	}
	
	/**
	 * Enable counterpart of disablePolicy, sent with message code 41. The body and reply rules are
	 * the same, so only the code sets the action.
	 */
	public static void enablePolicy(Policy policy) throws ControlMessagingException, SecureSenderException, CertificateException, RemoteUnrecognizedException, RemoteException{
		try {
			UUIDProto.UUID.Builder Uuid = UUIDProto.UUID.newBuilder();
			Uuid.setLeastSignificantBits(policy.getId().getLeastSignificantBits());
			Uuid.setMostSignificantBits(policy.getId().getMostSignificantBits());
			
			CDP cdp = CDPFacade.getCDPById(policy.getCdpId());
			
			PolicyProto.PolicyRequest.Builder request = PolicyProto.PolicyRequest.newBuilder();
			request.setTaskInstanceID(Uuid);
			byte[] byteData = request.build().toByteArray();
			
			// Message code 41 selects enable.
			byte[] response = R1ObfuscateSecureSender.sendComMsg(cdp.getIpHost(), cdp.getComSSLPort(), 41, byteData );
			
			if(response == null ){
				throw new ControlMessagingException("Messages.ControlMain.error-reading-request");
			}

			String responseStr = new String(response, InboundMessageProcessor.DCC_COMM_CHARSET);
			
			if(responseStr.startsWith("ACK") == false){
				if(responseStr.startsWith("ERROR:")){
					throw new RemoteException(responseStr.substring(6));
				}else if(responseStr.equals("NAK")){
					throw new RemoteUnrecognizedException();
				}
				else if(responseStr.equals("UNRECOGNIZED")){
					throw new RemoteUnrecognizedException();
				}else{
					throw new RemoteException(responseStr);
				}
			}
		}catch (CertificateException e) {
			throw new ControlMessagingException("Messages.ControlMain.error-cdp-not-registered", e);
		}catch (SecureSenderException e) {
			throw new ControlMessagingException("Messages.ControlMain.error-sending-request", e);
		}
	}
	
	/**
	 * Asks the CDP to delete a policy with message code 42, using the same body and reply rules as
	 * disable and enable.
	 */
	public static void deletePolicy(Policy policy) throws ControlMessagingException, SecureSenderException, CertificateException, RemoteUnrecognizedException, RemoteException{
		try {
			UUIDProto.UUID.Builder Uuid = UUIDProto.UUID.newBuilder();
			Uuid.setLeastSignificantBits(policy.getId().getLeastSignificantBits());
			Uuid.setMostSignificantBits(policy.getId().getMostSignificantBits());
			
			CDP cdp = CDPFacade.getCDPById(policy.getCdpId());
			
			PolicyProto.PolicyRequest.Builder request = PolicyProto.PolicyRequest.newBuilder();
			request.setTaskInstanceID(Uuid);
			byte[] byteData = request.build().toByteArray();
			
			// Message code 42 selects policy deletion.
			byte[] response = R1ObfuscateSecureSender.sendComMsg(cdp.getIpHost(), cdp.getComSSLPort(), 42, byteData );
			
			if(response == null ){
				throw new ControlMessagingException("Messages.ControlMain.error-reading-request");
			}

			String responseStr = new String(response, InboundMessageProcessor.DCC_COMM_CHARSET);
			
			if(responseStr.startsWith("ACK") == false){
				if(responseStr.startsWith("ERROR:")){
					throw new RemoteException(responseStr.substring(6));
				}else if(responseStr.equals("NAK")){
					throw new RemoteUnrecognizedException();
				}
				else if(responseStr.equals("UNRECOGNIZED")){
					throw new RemoteUnrecognizedException();
				}else{
					throw new RemoteException(responseStr);
				}
			}
		}catch (CertificateException e) {
			throw new ControlMessagingException("Messages.ControlMain.error-cdp-not-registered", e);
		}catch (SecureSenderException e) {
			throw new ControlMessagingException("Messages.ControlMain.error-sending-request", e);
		}
	}


	/**
	 * Creates a policy on its CDP with message code 43. Unlike savePolicy, the disk safe id and
	 * description are required, because both are set without null checks and protobuf setters
	 * reject null. The remaining fields follow savePolicy's rules: ordinal enum mapping, schedules
	 * by archive type name, option values as text. The reply handling is the same as savePolicy's.
	 */
	public static void createPolicy(Policy policy) throws ControlMessagingException, SecureSenderException, CertificateException, RemoteUnrecognizedException, RemoteException {
		try {
			UUIDProto.UUID.Builder cdpId = UUIDProto.UUID.newBuilder();
			cdpId.setLeastSignificantBits(policy.getCdpId().getLeastSignificantBits());
			cdpId.setMostSignificantBits(policy.getCdpId().getMostSignificantBits());
			CDP cdp = CDPFacade.getCDPById(policy.getCdpId());
			
			UUIDProto.UUID.Builder diskSafeId = UUIDProto.UUID.newBuilder();
			// getDiskSafeId is dereferenced directly, so a policy without a disk safe id throws
			// NullPointerException here.
			diskSafeId.setLeastSignificantBits(policy.getDiskSafeId().getLeastSignificantBits());
			diskSafeId.setMostSignificantBits(policy.getDiskSafeId().getMostSignificantBits());

			UUIDProto.UUID.Builder taskId = UUIDProto.UUID.newBuilder();
			com.dalralin.backup.server.om.uuid.UUID blank = new com.dalralin.backup.server.om.uuid.UUID( policy.getCdpId());
			taskId.setLeastSignificantBits(blank.getLeastSignificantBits());
			taskId.setMostSignificantBits(blank.getMostSignificantBits());
						
			UUIDProto.UUID.Builder userId = UUIDProto.UUID.newBuilder();
			userId.setLeastSignificantBits(policy.getUserId().getLeastSignificantBits());
			userId.setMostSignificantBits(policy.getUserId().getMostSignificantBits());

			PolicyProto.Policy.Builder proto = PolicyProto.Policy.newBuilder();
			proto.setUuid(taskId);
			
			proto.setDeleteFlag(false);
			proto.setCdpUuid(cdpId);
			proto.setDiskSafeUuid(diskSafeId);
			proto.setName(policy.getName());
			// A null description makes the protobuf setter throw NullPointerException.
			proto.setDescription(policy.getDescription());
			proto.setEnabled(policy.getEnabled());
			if (policy.getFrequencyType() != null) {
				proto.setFrequencyType(PolicyProto.FrequencyType.values()[policy.getFrequencyType().ordinal()]);
			}
			if (policy.getCrontabEntry() != null) {
				proto.setCrontabEntry(policy.getCrontabEntry().getCronExpression());
			}
			if (policy.getMergeFrequencyType() != null) {
				proto.setMergeFrequencyType(PolicyProto.FrequencyType.values()[policy.getMergeFrequencyType().ordinal()]);
			}
			if (policy.getMergeCrontabEntry() != null) {
				proto.setMergeCrontabEntry(policy.getMergeCrontabEntry().getCronExpression());
			}			
			if (userId != null ) {
				proto.setUserUuid(userId);
			}

			if (policy.getRecoveryPointLimit() != null) {
				proto.setRecoveryPointLimit(policy.getRecoveryPointLimit());
			}
			
			if (policy.getArchiveSchedules().size() > 0) {
				for (ArchiveScheduleInfo schedule : policy.getArchiveSchedules()) {
					UUIDProto.UUID.Builder archiveScheduleId = UUIDProto.UUID.newBuilder();
					archiveScheduleId.setMostSignificantBits(schedule.getId().getMostSignificantBits());
					archiveScheduleId.setLeastSignificantBits(schedule.getId().getLeastSignificantBits());
					
					PolicyProto.ArchiveSchedule.Builder archiveSchedule = PolicyProto.ArchiveSchedule.newBuilder();
					archiveSchedule.setId(archiveScheduleId);
					archiveSchedule.setPointLimit(schedule.getRetentionCount());
					archiveSchedule.setReplicate(schedule.getReplicate());
					archiveSchedule.setFrequency(schedule.getArchiveType().name());
					archiveSchedule.setCronEntry(schedule.getCrontabEntry().getCronExpression());
					
					proto.addArchiveSchedules(archiveSchedule);
				}
			}

			if (policy.getForceMD5() != null) {
				proto.setForceMD5(policy.getForceMD5());
			}
			
			if (policy.getVerifyChecksums() != null ) {
				proto.setVerifyChecksums(policy.getVerifyChecksums());
			}
			
			if (policy.getMultiVolumeSnapshot() != null) {
				proto.setMultiVolumeSnapshot(policy.getMultiVolumeSnapshot());
			}

			if (policy.getBackingFileLocation() != null) {
				proto.setBackingFileLocation(policy.getBackingFileLocation());
			}

			if (policy.getSkipAllVSSWriters() != null) {
				proto.setSkipAllVSSWriters(policy.getSkipAllVSSWriters());
			}
			
			if (!policy.getControlPanelInstances().isEmpty()) {
				for (Policy.ControlPanelInstance cp : policy.getControlPanelInstances()) {
					PolicyProto.ControlPanelInstance.Builder cpProto = PolicyProto.ControlPanelInstance.newBuilder();
					if (cp.getId() != null ) {
						UUIDProto.UUID.Builder cpId = UUIDProto.UUID.newBuilder();
						cpId.setLeastSignificantBits(cp.getId().getLeastSignificantBits());
						cpId.setMostSignificantBits(cp.getId().getMostSignificantBits());
						cpProto.setCPId(cpId);
					}
					if (cp.getEnabled() != null) {
						cpProto.setEnabled(cp.getEnabled());
					}
					if (cp.getName() != null ) {
						cpProto.setName(cp.getName());
					}
					if (cp.getDescription() != null ) {
						cpProto.setDescription(cp.getDescription());
					}
					if (cp.getType() != null ) {
						cpProto.setType(ControlPanelProto.CPInstanceMsg.CPType.values()[cp.getType().ordinal()]);
					}
					if (!cp.getOptions().isEmpty()) {
						MapKeyValueProto.MapKeyValuePair.Builder mapKey;
						Set<String> keys = cp.getOptions().keySet();
						for (String key : keys) {
							mapKey = MapKeyValueProto.MapKeyValuePair.newBuilder();
							mapKey.setMapKey(key);
							// Control panel option values are taken as Strings, so any other value
							// type throws ClassCastException. Database options use String.valueOf
							// instead.
							mapKey.setMapValue(cp.getOptions().get(key));
							cpProto.addOptions(mapKey);
						}
					}
					if (cp.getAuthScript() != null) {
						cpProto.setAuthScript(cp.getAuthScript());
					}
					if (cp.getListUsersString() != null) {
						cpProto.setListUsersScript(cp.getListUsersString());
					}
					proto.addControlPanels(cpProto);
				}
			}
			
			if (policy.getBackupALLSQLServerInstances() != null)  {
				proto.setBackupALLSQLServerInstances(policy.getBackupALLSQLServerInstances());
			}
			
			if (!policy.getDatabaseInstances().isEmpty()) {
				for(Policy.DatabaseInstance db : policy.getDatabaseInstances()) {
					PolicyProto.DatabaseInstance.Builder dbProto = PolicyProto.DatabaseInstance.newBuilder();
					if (db.getEnabled() != null) {
						dbProto.setEnabled(db.getEnabled());
					}
					if (db.getName() != null) {
						dbProto.setName(db.getName());
					}
					dbProto.setUseAlternateHostName(db.getUseAlternateHostName());
					if (db.getHostName() != null) {
						dbProto.setHostName(db.getHostName());
					}
					if (db.getPortNumber() != null) {
						dbProto.setPortNumber(db.getPortNumber());
					}
					if (db.getUserName() != null) {
						dbProto.setUserName(db.getUserName());
					}
					if (db.getPassword() != null) {
						dbProto.setPassword(db.getPassword());
					}
					if (db.getUseAlternateBaseDirectory() != null) {
						dbProto.setUseAlternateBaseDirectory(db.getUseAlternateBaseDirectory());
					}
					if (db.getBaseDirectory() != null) {
						dbProto.setBaseDirectory(db.getBaseDirectory());
					}
					if (db.getUseAlternateDataDirectory() != null) {
						dbProto.setUseAlternateDataDirectory(db.getUseAlternateDataDirectory());
					}
					if (db.getDataDirectory() != null) {
						dbProto.setDataDirectory(db.getDataDirectory());
					}
					if (db.getType() != null) {
						dbProto.setType(PolicyProto.DatabaseType.values()[db.getType().ordinal()]);
					}
					if (!db.getOptions().isEmpty()) {
						MapKeyValueProto.MapKeyValuePair.Builder mapKey;
						for(String key: db.getOptions().keySet()) {
							mapKey = MapKeyValueProto.MapKeyValuePair.newBuilder();
							mapKey.setMapKey(key);
							mapKey.setMapValue(String.valueOf(db.getOptions().get(key)));
							dbProto.addOptions(mapKey);
						}
					}
					if (!GlobalUtil.isNullOrEmpty(db.getVirtuozzoContainerId())) {
						// Set the latest virtuozzo container id string
						dbProto.setLatestVirtuozzoContainerId(db.getVirtuozzoContainerId());
						// Only if its a positive number.. assign it to the container id
						if (GlobalUtil.isPositiveNumber( db.getVirtuozzoContainerId())) {
							dbProto.setVirtuozzoContainerId(Integer.parseInt( db.getVirtuozzoContainerId()));
						}
					}
					proto.addDatabases(dbProto);
				}
			}
			
			if (policy.getFileBrowserSelectionModel() != null) {
				FileBrowserSelectionModel model = policy.getFileBrowserSelectionModel();
				FileBrowserSelectionModelProto.FileBrowserSelectionModel.Builder modelProto = FileBrowserSelectionModelProto.FileBrowserSelectionModel.newBuilder();
				for(Tree<FileBrowserSelection> child : model.getChildTrees()) {
					modelProto.addChildren(setChild(child.getParentTree(), child));
				}
				proto.setFileBrowserSelectionModel(modelProto);
			}
			
			if (policy.getAdvancedFileExcludes() != null) {
				for(FileExclusion from : policy.getAdvancedFileExcludes()) {
					if (from.getExclusionPattern() != null && from.getIsRecursive() != null && from.getIsAdvanced() != null) {
						PolicyProto.FileExclusion.Builder exclusionProto = PolicyProto.FileExclusion.newBuilder();
						exclusionProto.setPattern(from.getExclusionPattern());
						exclusionProto.setIsRecursive(from.getIsRecursive());
						exclusionProto.setIsAdvanced(from.getIsAdvanced());
						proto.addAdvancedFileExcludes(exclusionProto);
					}
				}
			}

			if (policy.getBackUpAllExchangeInstances() ) {
				proto.setBackupALLExchangeInstances( policy.getBackUpAllExchangeInstances());
			}
			if (policy.getExchangeVerifyFrequency() != null) {
				proto.setExchangeVerifyFrequency( policy.getExchangeVerifyFrequency().ordinal());
			}
			
			if (policy.getverifyAllFrequency() != null) {
				proto.setVerifyAllFrequency( policy.getverifyAllFrequency());
			}
			
			if (policy.getTruncateExchangeLogs() != null) {
				proto.setTruncateExchangeLogs(policy.getTruncateExchangeLogs());
			}
						
			// The message is serialized after all optional sections are added; field order in the
			// builder does not affect the bytes.
			byte[] byteData = proto.build().toByteArray();
			byte[] response = null;
			// message type 43: add new policy
			response = R1ObfuscateSecureSender.sendComMsg(cdp.getIpHost(), cdp.getComSSLPort(),
					43, byteData);

			if (response == null) {
				throw new ControlMessagingException("Messages.ControlMain.error-reading-request");
			} else {
				String responseStr = new String(response, InboundMessageProcessor.DCC_COMM_CHARSET);
				// One chained statement: any reply not starting with ACK is mapped as in
				// savePolicy.
				if (!responseStr.startsWith("ACK")) if (responseStr.startsWith("ERROR:")) throw new RemoteException(responseStr.substring(6)); else if (responseStr.equals("NAK")) throw new RemoteUnrecognizedException(); else if (responseStr.equals("UNRECOGNIZED"))	throw new RemoteUnrecognizedException(); else throw new RemoteException(responseStr);
			}
		} catch (CertificateException e) {
			throw new ControlMessagingException("Messages.ControlMain.error-cdp-not-registered", e);
		} catch (SecureSenderException e) {
			throw new ControlMessagingException("Messages.ControlMain.error-sending-request-to-cdp-server", e);
		}
	}

	/**
	 * Asks the CDP to test one database instance's connection for an agent, using message code 44.
	 * The instance is converted with the same field rules as in the policy methods. The CDP comes
	 * from cpdId, not from the agent's record. A reply starting with ACK succeeds; otherwise
	 * ERROR:, NAK and UNRECOGNIZED map as in savePolicy.
	 */
	public static void testDatabaseConnection(UUID cpdId, UUID agentId, Policy.DatabaseInstance db) throws ControlMessagingException, SecureSenderException, CertificateException, RemoteUnrecognizedException, RemoteException {
		try {
			// The CDP is chosen by the passed id, so it must be the CDP that serves agentId.
			final CDP cdp = CDPFacade.getCDPById(cpdId);
			
			UUIDProto.UUID.Builder agent = UUIDProto.UUID.newBuilder();
			agent.setLeastSignificantBits(agentId.getLeastSignificantBits());
			agent.setMostSignificantBits(agentId.getMostSignificantBits());
			
			PolicyProto.DatabaseInstance.Builder dbProto = PolicyProto.DatabaseInstance.newBuilder();
			if (db.getEnabled() != null) {
				dbProto.setEnabled(db.getEnabled());
			}
			if (db.getName() != null) {
				dbProto.setName(db.getName());
			}
			dbProto.setUseAlternateHostName(db.getUseAlternateHostName());
			if (db.getHostName() != null) {
				dbProto.setHostName(db.getHostName());
			}
			if (db.getPortNumber() != null) {
				dbProto.setPortNumber(db.getPortNumber());
			}
			if (db.getUserName() != null) {
				dbProto.setUserName(db.getUserName());
			}
			if (db.getPassword() != null) {
				dbProto.setPassword(db.getPassword());
			}
			if (db.getUseAlternateBaseDirectory() != null) {
				dbProto.setUseAlternateBaseDirectory(db.getUseAlternateBaseDirectory());
			}
			if (db.getBaseDirectory() != null) {
				dbProto.setBaseDirectory(db.getBaseDirectory());
			}
			if (db.getUseAlternateDataDirectory() != null) {
				dbProto.setUseAlternateDataDirectory(db.getUseAlternateDataDirectory());
			}
			if (db.getDataDirectory() != null) {
				dbProto.setDataDirectory(db.getDataDirectory());
			}
			if (db.getType() != null) {
				dbProto.setType(PolicyProto.DatabaseType.values()[db.getType().ordinal()]);
			}
			// Option values are sent as text through String.valueOf, as in the policy methods.
			if (!db.getOptions().isEmpty()) {
				MapKeyValueProto.MapKeyValuePair.Builder mapKey;
				for(String key: db.getOptions().keySet()) {
					mapKey = MapKeyValueProto.MapKeyValuePair.newBuilder();
					mapKey.setMapKey(key);
					mapKey.setMapValue(String.valueOf(db.getOptions().get(key)));
					dbProto.addOptions(mapKey);
				}
			}
			
			if (!GlobalUtil.isNullOrEmpty(db.getVirtuozzoContainerId())) {
				// Set the latest virtuozzo container id string
				dbProto.setLatestVirtuozzoContainerId(db.getVirtuozzoContainerId());
				// Only if its a positive number.. assign it to the container id
				if (GlobalUtil.isPositiveNumber( db.getVirtuozzoContainerId())) {
					dbProto.setVirtuozzoContainerId(Integer.parseInt( db.getVirtuozzoContainerId()));
				}
			}
				
			
			// The request pairs the agent id with the single database instance to test.
			PolicyProto.TestDatabaseConnection.Builder proto = PolicyProto.TestDatabaseConnection.newBuilder();
			proto.setAgentId(agent);
			proto.setDatabases(dbProto);
			
			byte[] byteData = proto.build().toByteArray();
			byte[] response = null;
			// message type 44: test database connection
			response = R1ObfuscateSecureSender.sendComMsg(cdp.getIpHost(), cdp.getComSSLPort(), 44, byteData);
			// A null reply is reported under the read-error key.
			if (response == null) {
				throw new ControlMessagingException("Messages.ControlMain.error-reading-request");
			} else {
				String responseStr = new String(response,InboundMessageProcessor.DCC_COMM_CHARSET);
				if (!responseStr.startsWith("ACK")) {
					if (responseStr.startsWith("ERROR:")) {
						throw new RemoteException(responseStr.substring(6));
					}
					else if (responseStr.equals("NAK")){
						throw new RemoteUnrecognizedException();
					} else if (responseStr.equals("UNRECOGNIZED")) {
						throw new RemoteUnrecognizedException();
					} else {
						throw new RemoteException(responseStr);
					}
				}
			}
		} catch (CertificateException e) {
			throw new ControlMessagingException("Messages.ControlMain.error-cdp-not-registered", e);
		} catch (SecureSenderException e) {
			throw new ControlMessagingException("Messages.ControlMain.error-sending-request-to-cdp-server", e);
		}
	}
	
	/**
	 * Requests the list of root filesystem paths of an agent through its CDP server.
	 */
	public static List<String> getRootFileSystemPaths(UUID agentId) throws ControlMessagingException, SecureSenderException, CertificateException, RemoteUnrecognizedException, RemoteException {
		// The agent's CDP, found through AgentFacade, receives message code 48. ERROR: gives a
		// RemoteException with no message, and NAK and UNRECOGNIZED give
		// RemoteUnrecognizedException. Any other reply is parsed as a RootPathList.
		List<String> list = new ArrayList<String>();
		try {
			FileSystemProto.RootPathListRequest.Builder proto = FileSystemProto.RootPathListRequest.newBuilder();
			UUIDProto.UUID.Builder uuid = UUIDProto.UUID.newBuilder();
			uuid.setLeastSignificantBits(agentId.getLeastSignificantBits());
			uuid.setMostSignificantBits(agentId.getMostSignificantBits());
			proto.setAgentID(uuid);
			// The agent must exist locally, because its CDP supplies the host and port.
			Agent agent = AgentFacade.getAgentById(agentId);
			byte[] byteData = proto.build().toByteArray();
			byte[] response = null;
			// message type 48: get root path list
			response = R1ObfuscateSecureSender.sendComMsg(agent.getCdp().getIpHost(),
					agent.getCdp().getComSSLPort(),
					48, byteData);

			if (response == null) {
				throw new ControlMessagingException("Messages.ControlMain.error-reading-request");
			} else {
				String responseStr = new String(response, InboundMessageProcessor.DCC_COMM_CHARSET);
				// The ERROR: text is not passed on; the RemoteException carries no message.
				if (responseStr.startsWith("ERROR:")) {
					throw new RemoteException();
				} else if (responseStr.equals("NAK")) {
					throw new RemoteUnrecognizedException();
				} else if (responseStr.equals("UNRECOGNIZED")) {
					throw new RemoteUnrecognizedException();
				} else {
					FileSystemProto.RootPathList entries = FileSystemProto.RootPathList.parseFrom(response);
					// The list returned is the parsed message's own path list, which protobuf
					// makes unmodifiable, so callers must copy it before adding to it.
					list = entries.getPathList();
				}
			}			
		} catch (CertificateException e) {
			throw new ControlMessagingException("Messages.ControlMain.error-cdp-not-registered", e);
		} catch (SecureSenderException e) {
			throw new ControlMessagingException("Messages.ControlMain.error-sending-request", e);
		} catch (InvalidProtocolBufferException ie) {
			throw new ControlMessagingException("Messages.ControlMain.error-reading-request");
		}
		return  list;
	}	


	/**
	 * Asks the agent's CDP, with message code 49, for file information under root on that agent,
	 * and returns the entries of the parsed FileInforList. Marker handling matches
	 * getRootFileSystemPaths, including an ERROR: reply that gives a RemoteException with no
	 * message.
	 */
	public static List<RestoreProto.FileInfo> getFileInfoList(String root,UUID agentId) throws ControlMessagingException, SecureSenderException, CertificateException, RemoteUnrecognizedException, RemoteException {

		List<RestoreProto.FileInfo> list = new ArrayList<RestoreProto.FileInfo>();
		try {
			FileSystemProto.FileInfoListRequest.Builder proto = FileSystemProto.FileInfoListRequest.newBuilder();
			UUIDProto.UUID.Builder uuid = UUIDProto.UUID.newBuilder();
			uuid.setLeastSignificantBits(agentId.getLeastSignificantBits());
			uuid.setMostSignificantBits(agentId.getMostSignificantBits());
			proto.setAgentID(uuid);

			proto.setRoot(root);
			Agent agent = AgentFacade.getAgentById(agentId);
			byte[] byteData = proto.build().toByteArray();
			// The agent must exist locally; its CDP supplies host and port.
			byte[] response = R1ObfuscateSecureSender.sendComMsg(agent.getCdp().getIpHost(), agent.getCdp().getComSSLPort(), 49, byteData);
			if (response == null) {
				throw new ControlMessagingException("Messages.ControlMain.error-reading-request");
			}

			String responseStr = new String(response, InboundMessageProcessor.DCC_COMM_CHARSET);
			if (responseStr.startsWith("ERROR:")) {
				throw new RemoteException();
			}
			if (responseStr.equals("NAK")) {
				throw new RemoteUnrecognizedException();
			}
			if (responseStr.equals("UNRECOGNIZED")) {
				throw new RemoteUnrecognizedException();
			}
			
			// Once the markers are ruled out, the bytes are parsed; a parse failure maps to the
			// read-error key.
			FileSystemProto.FileInforList entries = FileSystemProto.FileInforList.parseFrom(response);

			list = entries.getListList();
			return list;

		} catch (CertificateException e) {
			throw new ControlMessagingException("Messages.ControlMain.error-cdp-not-registered", e);
		} catch (SecureSenderException e) {
			throw new ControlMessagingException("Messages.ControlMain.error-sending-request", e);
		} catch (InvalidProtocolBufferException ie) {
			throw new ControlMessagingException("Messages.ControlMain.error-reading-request");
		} 

	}
	/**
	 * Starts a policy run on the CDP with message code 51, sending the policy id, the policy's
	 * user id, and the caller's remote address and host. Only an ERROR: reply, raised as
	 * ControlMessagingException with the stripped text, or UNRECOGNIZED throws. A reply starting
	 * with ACK, and any other reply including NAK, returns normally.
	 */
	public static void runPolicy(Policy policy, String remoteAddr, String remoteHost) throws ControlMessagingException {
		try {
	
			UUIDProto.UUID.Builder Uuid  = UUIDProto.UUID.newBuilder();
			Uuid.setLeastSignificantBits(policy.getId().getLeastSignificantBits());
			Uuid.setMostSignificantBits(policy.getId().getMostSignificantBits());

			CDP cdp = CDPFacade.getCDPById(policy.getCdpId());

			PolicyProto.PolicyRequest.Builder request = PolicyProto.PolicyRequest.newBuilder();
			request.setTaskInstanceID(Uuid);
			
			UUIDProto.UUID.Builder user = UUIDProto.UUID.newBuilder();
			user.setLeastSignificantBits(policy.getUserId().getLeastSignificantBits());
			user.setMostSignificantBits(policy.getUserId().getMostSignificantBits());

			request.setUserId(user);
			// remoteAddr and remoteHost must be non-null, because protobuf setters reject null.
			request.setRemoteAddr(remoteAddr);
			request.setRemoteHost(remoteHost);
			byte[] byteData = request.build().toByteArray();
			byte[] response = R1ObfuscateSecureSender.sendComMsg(cdp.getIpHost(), cdp.getComSSLPort(), 51, byteData);
			if (response == null) {
				throw new ControlMessagingException("Messages.ControlMain.error-reading-request");
			}
			String responseStr = new String(response, InboundMessageProcessor.DCC_COMM_CHARSET);
		
			// The empty ACK branch marks success; the branches after it cover only two failure
			// markers.
			if (responseStr.startsWith("ACK")) {
				
			} else if (responseStr.startsWith("ERROR:")) {
				throw new ControlMessagingException(responseStr.substring(6));
			} else if (responseStr.equals("UNRECOGNIZED")) {
				throw new ControlMessagingException("Messages.ControlMain.cdp-server-does-not-support-this-request");
			}
			
		} catch (CertificateException e) {
			throw new ControlMessagingException("Messages.ControlMain.error-cdp-not-registered", e);
		} catch (SecureSenderException e) {
			throw new ControlMessagingException("Messages.ControlMain.error-sending-request", e);
		} 
	}
	/**
	 * Asks the CDP to archive a policy's disk safe now with message code 52, using the same
	 * request body as runPolicy. Unlike runPolicy, every reply that does not start with ACK
	 * throws: ERROR: and unexpected text as RemoteException, and NAK and UNRECOGNIZED as
	 * RemoteUnrecognizedException.
	 */
	public static void archiveNow(Policy policy, String remoteAddr, String remoteHost) throws ControlMessagingException, SecureSenderException, CertificateException, RemoteUnrecognizedException, RemoteException {
		try {

			UUIDProto.UUID.Builder Uuid  = UUIDProto.UUID.newBuilder();
			Uuid.setLeastSignificantBits(policy.getId().getLeastSignificantBits());
			Uuid.setMostSignificantBits(policy.getId().getMostSignificantBits());

			CDP cdp = CDPFacade.getCDPById(policy.getCdpId());

			PolicyProto.PolicyRequest.Builder request = PolicyProto.PolicyRequest.newBuilder();
			request.setTaskInstanceID(Uuid);
			
			UUIDProto.UUID.Builder user = UUIDProto.UUID.newBuilder();
			user.setLeastSignificantBits(policy.getUserId().getLeastSignificantBits());
			user.setMostSignificantBits(policy.getUserId().getMostSignificantBits());

			request.setUserId(user);
			request.setRemoteAddr(remoteAddr);
			request.setRemoteHost(remoteHost);
			byte[] byteData = request.build().toByteArray();
			// Message code 52 selects archive now; run uses 51.
			byte[] response = R1ObfuscateSecureSender.sendComMsg(cdp.getIpHost(), cdp.getComSSLPort(), 52, byteData);
			if (response == null) {
				throw new ControlMessagingException("Messages.ControlMain.error-reading-request");
			}
			String responseStr = new String(response, InboundMessageProcessor.DCC_COMM_CHARSET);
		
			if (responseStr.startsWith("ACK")) {
				
			} else if (responseStr.startsWith("ERROR:")) {
				throw new RemoteException(responseStr.substring(6));
			} else if (responseStr.equals("NAK")) {
				throw new RemoteUnrecognizedException();
			}else if (responseStr.equals("UNRECOGNIZED")) {
				throw new RemoteUnrecognizedException();
			}else{
				throw new RemoteException(responseStr);
			}
			
		} catch (CertificateException e) {
			throw new ControlMessagingException("Messages.ControlMain.error-cdp-not-registered", e);
		} catch (SecureSenderException e) {
			throw new ControlMessagingException("Messages.ControlMain.error-sending-request", e);
		} 
		
	}
	
	
	// Rebuilds a selection model tree from its protobuf form.
	private static FileBrowserSelectionModel setChild(FileBrowserSelectionModel realParent,
			com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelectionModel parent
			, com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelectionModel tree){
		
		// Builds one model node from a protobuf tree. The node's value becomes a
		// FileBrowserSelection with its name and a TriState chosen by ordinal, leaf entries are
		// added as nodes, and each child message recurses with this model as its real parent.
		// Recursion depth follows the depth of the tree in the reply.
		FileBrowserSelectionModel model = new FileBrowserSelectionModel();
		if ( realParent != null){
			model.setParentTree(realParent);
		}
		if(tree.getValue()!=null)
			model.setValue(new FileBrowserSelection(tree.getValue().getName(),TriState.values()[tree.getValue().getState().ordinal() ] ));
		// When the protobuf carries a parent value, it is written onto the real parent model,
		// replacing that model's value with the parent's name and state.
		if ( model.getParentTree() != null && parent!=null && parent.getValue()!=null ) {
			model.getParentTree().setValue(new FileBrowserSelection(parent.getValue().getName(),TriState.values()[parent.getValue().getState().ordinal() ] ));
		}
		// Leaf entries become nodes with a name and state; each takes the same parent tree as this
		// model.
		for ( com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelectionModel node : tree.getNodesList() ) {
			FileBrowserSelectionModel nodeModel = new FileBrowserSelectionModel();
			
			nodeModel.setParentTree(model.getParentTree());
			nodeModel.setValue(  new FileBrowserSelection(node.getValue().getName(),TriState.values()[node.getValue().getState().ordinal()]));
			model.addNode(nodeModel);
		}
		// Children recurse with this model as the real parent and each child's own parent message.
		for ( com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelectionModel child : tree.getChildrenList() ) {
			model.addChildTree( setChild(model, child.getParent(), child));
		}
		
		return model;
		
	}
	
	
	// Converts a selection tree into its protobuf form.
	private static FileBrowserSelectionModelProto.FileBrowserSelectionModel.Builder setChild(Tree<FileBrowserSelection> parent, Tree<FileBrowserSelection> tree){
		
		// Mirror of the model-building overload. It writes the value, a parent message holding
		// only the parent's value, leaf nodes that each carry that same parent message, and
		// recursive children. TriState values are mapped by ordinal into the protobuf enum, so the
		// two enums must keep the same order.
		FileBrowserSelectionModelProto.FileBrowserSelectionModel.Builder proto = FileBrowserSelectionModelProto.FileBrowserSelectionModel.newBuilder();
		if (tree.getValue()!=null){
			FileBrowserSelectionModelProto.FileBrowserSelection.Builder value = FileBrowserSelectionModelProto.FileBrowserSelection.newBuilder();
			value.setState(FileBrowserSelectionModelProto.TriState.values()[tree.getValue().getState().ordinal()]);
			value.setName(tree.getValue().getName());
			proto.setValue(value);
		}
		
		// parent is dereferenced without a null check, so callers must pass a non-null parent
		// tree.
		if(parent.getValue()!=null){
			
			FileBrowserSelectionModelProto.FileBrowserSelectionModel.Builder parentProto = FileBrowserSelectionModelProto.FileBrowserSelectionModel.newBuilder();
			FileBrowserSelectionModelProto.FileBrowserSelection.Builder parentValue = FileBrowserSelectionModelProto.FileBrowserSelection.newBuilder();
			parentValue.setState(FileBrowserSelectionModelProto.TriState.values()[parent.getValue().getState().ordinal()]);
			parentValue.setName(parent.getValue().getName());
			parentProto.setValue(parentValue);
			proto.setParent(parentProto);
			
		}
		// Each leaf node becomes a message holding only its value, plus the parent message set
		// above.
		for(TreeNode<FileBrowserSelection> node:tree.getNodes()){
			

			FileBrowserSelectionModelProto.FileBrowserSelectionModel.Builder nodeProto= FileBrowserSelectionModelProto.FileBrowserSelectionModel.newBuilder();
			FileBrowserSelectionModelProto.FileBrowserSelection.Builder nodeValue = FileBrowserSelectionModelProto.FileBrowserSelection.newBuilder();
			nodeValue.setState(FileBrowserSelectionModelProto.TriState.values()[node.getValue().getState().ordinal()]);
			nodeValue.setName(node.getValue().getName());
			nodeProto.setValue(nodeValue);
			nodeProto.setParent(proto.getParent());
			proto.addNodes(nodeProto);
			
		}
		// Each child is converted with its own parent tree, so the parent recorded in the output
		// comes from the tree itself, not from this call's argument.
		for(Tree<FileBrowserSelection> child: tree.getChildTrees()){
			proto.addChildren( setChild(child.getParentTree(), child));
		}
		return proto;
	
		
	}
	
	/**
	 * Asks an agent's CDP, with message code 50, to verify a control panel instance of the given
	 * type on that agent. The agent id and instance id are checked for null before any lookup. The
	 * CDP comes from the agent's stored record. A reply starting with ACK succeeds; ERROR: and
	 * unexpected text become RemoteException, and NAK and UNRECOGNIZED become
	 * RemoteUnrecognizedException.
	 */
	public static void verifyControlPanelInstance(UUID agentId, UUID controlPanelInstanceId, Policy.ControlPanelInstanceType controlPanelInstanceType,
			String virtuozzoContainerID) throws ControlMessagingException, SecureSenderException, CertificateException, RemoteUnrecognizedException, RemoteException {
		try {
	

			// Both ids are validated first, so a missing id fails with a specific key before any
			// lookup or network call.
			if (agentId == null) {
				throw new ControlMessagingException("Errors.API.agent-id-is-invalid");
			}

			// Pre-request validation
			if (controlPanelInstanceId == null) {
				throw new ControlMessagingException("Errors.DiskSafe.controlpanels-attribute-is-invalid");
			}

			UUIDProto.UUID.Builder agentUuid = UUIDProto.UUID.newBuilder();
			agentUuid.setLeastSignificantBits(agentId.getLeastSignificantBits());
			agentUuid.setMostSignificantBits(agentId.getMostSignificantBits());

			UUIDProto.UUID.Builder cp = UUIDProto.UUID.newBuilder();
			cp.setLeastSignificantBits(controlPanelInstanceId.getLeastSignificantBits());
			cp.setMostSignificantBits(controlPanelInstanceId.getMostSignificantBits());

			// The agent must exist locally, because its CDP is taken from the stored record.
			CDP cdp = AgentFacade.getAgentById(agentId).getCdp();

			ControlPanelProto.CPInstanceMsg.Builder cpInstanceBuilder = ControlPanelProto.CPInstanceMsg.newBuilder();
			// The local control panel type is mapped by ordinal into CPType, so the two enums must
			// keep the same order.
			cpInstanceBuilder.setType(ControlPanelProto.CPInstanceMsg.CPType.values()[controlPanelInstanceType.ordinal()]);
			// A non-empty container id is always sent as text. The integer form is added only when
			// GlobalUtil.isPositiveNumber accepts it; for example "105" is sent both ways, while
			// "ct-9" is sent only as text.
			if (!GlobalUtil.isNullOrEmpty(virtuozzoContainerID)) {
				cpInstanceBuilder.setLatestVirtuozzoContainerId(virtuozzoContainerID);
				if (GlobalUtil.isPositiveNumber(virtuozzoContainerID)) {
					cpInstanceBuilder.setVirtuozzoContainerId(Integer.parseInt(virtuozzoContainerID));
				}
			}

			AgentProto.VerifyControlPanelInstance.Builder request = AgentProto.VerifyControlPanelInstance.newBuilder();
			request.setAgent(agentUuid);
			request.setCp(cp);
			request.setCpInstanceMsg(cpInstanceBuilder);

			
			byte[] byteData = request.build().toByteArray();
			// Message code 50 selects control panel verification.
			byte[] response = R1ObfuscateSecureSender.sendComMsg(cdp.getIpHost(), cdp.getComSSLPort(), 50, byteData);

			if (response == null) {
				throw new ControlMessagingException("Messages.ControlMain.error-reading-request");
			}
			String responseStr = new String(response, InboundMessageProcessor.DCC_COMM_CHARSET);

			if (responseStr.startsWith("ACK")) {

			} else if (responseStr.startsWith("ERROR:")) {
				throw new RemoteException(responseStr.substring(6));
			} else if (responseStr.equals("NAK")) {
				throw new RemoteUnrecognizedException();
			}else if (responseStr.equals("UNRECOGNIZED")) {
				throw new RemoteUnrecognizedException();
			}else{
				throw new RemoteException(responseStr);
			}
			
		} catch (CertificateException e) {
			throw new ControlMessagingException("Messages.ControlMain.error-cdp-not-registered", e);
		} catch (SecureSenderException e) {
			throw new ControlMessagingException("Messages.ControlMain.error-sending-request", e);
		} 
	
	}
	
	
	/**
	 * Asks the agent's CDP, with message code 53, to reset the agent's public key. The request
	 * sends the agent id, CDP id, optional server key, host, description and port. Only an ERROR:
	 * reply, with the prefix removed, or UNRECOGNIZED throws; any other reply returns normally.
	 */
	public static void resetAgentPublicKey(UUID agentId) throws ControlMessagingException{
		try {
			Agent agent = AgentFacade.getAgentById(agentId);
			AgentProto.Agent.Builder request = AgentProto.Agent.newBuilder();
			UUIDProto.UUID.Builder uuid = UUIDProto.UUID.newBuilder();
			uuid.setLeastSignificantBits(agentId.getLeastSignificantBits());
			uuid.setMostSignificantBits(agentId.getMostSignificantBits());
			request.setUuid(uuid);
			
			UUIDProto.UUID.Builder cdp = UUIDProto.UUID.newBuilder();
			cdp.setLeastSignificantBits(agent.getCdp().getId().getLeastSignificantBits());
			cdp.setMostSignificantBits(agent.getCdp().getId().getMostSignificantBits());
			
			request.setCdpUuid(cdp);
			// The server key is optional and is sent only when the CDP has one.
			if( agent.getCdp().getServerKey() != null) {
				request.setCdpKey(agent.getCdp().getServerKey());
			}
			request.setHostName(agent.getHostname());
			request.setDescription(agent.getDescription());
			request.setPortNumber(agent.getPortNumber());
			request.setDeleteFlag(false);
			byte[] byteData = request.build().toByteArray();
			
			// Message code 53 selects the key reset.
			byte[] response = R1ObfuscateSecureSender.sendComMsg(agent.getCdp().getIpHost(), agent.getCdp().getComSSLPort(), 53, byteData);
			if (response == null) {
				throw new ControlMessagingException("Messages.ControlMain.error-reading-request");
			}
			
			
			String responseStr = new String(response, InboundMessageProcessor.DCC_COMM_CHARSET);
		
			// The empty ACK branch is success; other unmarked replies also fall through without an
			// exception.
			if (responseStr.startsWith("ACK")) {
				
			} else if (responseStr.startsWith("ERROR:")) {
				throw new ControlMessagingException(responseStr.substring(6));
			} else if (responseStr.equals("UNRECOGNIZED")) {
				throw new ControlMessagingException("Messages.ControlMain.cdp-server-does-not-support-this-request");
			}
			
		} catch (UninitializedMessageException ex) {
			throw new ControlMessagingException("Messages.ControlMain.error-sending-request",ex);
		} catch (CertificateException e) {
			throw new ControlMessagingException("Messages.ControlMain.error-cdp-not-registered", e);
		} catch (SecureSenderException e) {
			throw new ControlMessagingException("Messages.ControlMain.error-sending-request", e);
		}
		
	}
	/**
	 * Sends the same agent identity message as resetAgentPublicKey with message code 54, asking
	 * the CDP to test the stored agent. The reply rules are the same: only ERROR: and UNRECOGNIZED
	 * throw.
	 */
	public static void testAgent(UUID agentId) throws ControlMessagingException{
		try {
			Agent agent = AgentFacade.getAgentById(agentId);
			AgentProto.Agent.Builder request = AgentProto.Agent.newBuilder();
			UUIDProto.UUID.Builder uuid = UUIDProto.UUID.newBuilder();
			uuid.setLeastSignificantBits(agentId.getLeastSignificantBits());
			uuid.setMostSignificantBits(agentId.getMostSignificantBits());
			request.setUuid(uuid);
			
			UUIDProto.UUID.Builder cdp = UUIDProto.UUID.newBuilder();
			cdp.setLeastSignificantBits(agent.getCdp().getId().getLeastSignificantBits());
			cdp.setMostSignificantBits(agent.getCdp().getId().getMostSignificantBits());
			
			request.setCdpUuid(cdp);
			if( agent.getCdp().getServerKey() != null) {
				request.setCdpKey(agent.getCdp().getServerKey());
			}
			request.setHostName(agent.getHostname());
			request.setDescription(agent.getDescription());
			request.setPortNumber(agent.getPortNumber());
			request.setDeleteFlag(false);
			byte[] byteData = request.build().toByteArray();
			
			// Message code 54 selects the test of a stored agent; the overload for an unsaved host
			// and port uses 57.
			byte[] response = R1ObfuscateSecureSender.sendComMsg(agent.getCdp().getIpHost(), agent.getCdp().getComSSLPort(), 54, byteData);
			if (response == null) {
				throw new ControlMessagingException("Messages.ControlMain.error-reading-request");
			}
			
			
			String responseStr = new String(response, InboundMessageProcessor.DCC_COMM_CHARSET);
		
			if (responseStr.startsWith("ACK")) {
				
			} else if (responseStr.startsWith("ERROR:")) {
				throw new ControlMessagingException(responseStr.substring(6));
			} else if (responseStr.equals("UNRECOGNIZED")) {
				throw new ControlMessagingException("Messages.ControlMain.cdp-server-does-not-support-this-request");
			}
			
		} catch (UninitializedMessageException ex) {
			throw new ControlMessagingException("Messages.ControlMain.error-sending-request",ex);
		} catch (CertificateException e) {
			throw new ControlMessagingException("Messages.ControlMain.error-cdp-not-registered", e);
		} catch (SecureSenderException e) {
			throw new ControlMessagingException("Messages.ControlMain.error-sending-request", e);
		}
		
	}

   
	/**
	 * Begins the client side of a control message to test an agent's connection to a CDP server.
	 * @param agentHostname
	 * @param agentPortNumber
	 * @param cdpId
	 * @throws ControlMessagingException
	 */
	public static void testAgent(String agentHostname, Integer agentPortNumber, UUID cdpId) throws ControlMessagingException {
		try {
			// A temporary Agent holds the host, the port, the fixed description "transition" and
			// the CDP looked up by cdpId. Its id is whatever the new Agent carries, since none is
			// assigned here.
			Agent agent = new Agent() ;
			agent.setHostname(agentHostname);
			agent.setPortNumber(agentPortNumber);
			agent.setDescription("transition");
			agent.setCdp(CDPFacade.getCDPById(cdpId));
			AgentProto.Agent.Builder request = AgentProto.Agent.newBuilder();
			
			UUIDProto.UUID.Builder uuid = UUIDProto.UUID.newBuilder();
			uuid.setLeastSignificantBits( agent.getId().getLeastSignificantBits() );
			uuid.setMostSignificantBits( agent.getId().getMostSignificantBits() );
			request.setUuid(uuid);

			UUIDProto.UUID.Builder cdp = UUIDProto.UUID.newBuilder();
			cdp.setLeastSignificantBits( agent.getCdp().getId().getLeastSignificantBits() );
			cdp.setMostSignificantBits( agent.getCdp().getId().getMostSignificantBits() );
			request.setCdpUuid( cdp );
			// The server key is set without a null guard, so the CDP must have one.
			request.setCdpKey( agent.getCdp().getServerKey());
			request.setHostName( agent.getHostname() );
			request.setDescription(agent.getDescription());
			request.setPortNumber( agent.getPortNumber() );
			request.setDeleteFlag( false ) ;
			
			byte[] byteData = request.build().toByteArray();

			// Message code 57 selects the connection test for a host and port not yet saved as an
			// agent.
			byte[] response = R1ObfuscateSecureSender.sendComMsg( agent.getCdp().getIpHost(),
					agent.getCdp().getComSSLPort(),
					57,
					byteData );
			if( response == null) {
				throw new ControlMessagingException("Messages.ControlMain.error-reading-request");
			}
			
			String responseStr = new String(response, InboundMessageProcessor.DCC_COMM_CHARSET);
			// A reply starting with ACK succeeds; only ERROR: and UNRECOGNIZED throw, so other
			// text is accepted.
			if( !responseStr.startsWith("ACK") ) {
				if( responseStr.startsWith("ERROR:") ) {
					throw new ControlMessagingException(responseStr.substring(6));
				} else if ( responseStr.equals("UNRECOGNIZED") ) {
					throw new ControlMessagingException("Messages.ControlMain.cdp-server-does-not-support-this-request");
				}
			}
        } catch (CertificateException e) {
        	throw new ControlMessagingException("Messages.ControlMain.error-cdp-not-registered", e);
		} catch (SecureSenderException e) {
			throw new ControlMessagingException("Messages.ControlMain.error-sending-request", e);
		} 
	}


	/**
	 * Begins the client side of a control message to attach an existing diskSafe via a CDP server.
	 * @param agentId
	 * @param description
	 * @param path
	 * @param addtoVolume
	 * @throws ControlMessagingException
	 */
	public static void attachExistingDiskSafe( UUID agentId, String description, String path, Boolean addtoVolume) throws ControlMessagingException {
		// The disk safe message is sent with message code 58 to the agent's CDP. The description
		// becomes the name, and open is set to true. Success is a reply starting with ACK; only
		// ERROR: and UNRECOGNIZED throw.
		try {
			Agent agent = AgentFacade.getAgentById(agentId) ;
			DiskSafeProto.DiskSafe.Builder request = DiskSafeProto.DiskSafe.newBuilder();

			UUIDProto.UUID.Builder uuid = UUIDProto.UUID.newBuilder();
			uuid.setLeastSignificantBits( agent.getId().getLeastSignificantBits() );
			uuid.setMostSignificantBits( agent.getId().getMostSignificantBits() );
			request.setUuid(uuid);

			UUIDProto.UUID.Builder cdp = UUIDProto.UUID.newBuilder();
			cdp.setLeastSignificantBits( agent.getCdp().getId().getLeastSignificantBits() );
			cdp.setMostSignificantBits( agent.getCdp().getId().getMostSignificantBits() );
			request.setCdpUuid( cdp );

			UUIDProto.UUID.Builder agentProto = UUIDProto.UUID.newBuilder();
			agentProto.setLeastSignificantBits( agentId.getLeastSignificantBits() );
			agentProto.setMostSignificantBits( agentId.getMostSignificantBits() );
			request.setAgentUuid( agentProto );

			request.setDeleteFlag( false ) ;
			request.setOpen( true);
			request.setName( description );
			request.setPath( path );
			// addtoVolume is unboxed here, so passing null throws NullPointerException.
			if ( addtoVolume )  {
				UUIDProto.UUID.Builder volume = UUIDProto.UUID.newBuilder();
				volume.setLeastSignificantBits(  agent.getId().getLeastSignificantBits() );
				volume.setMostSignificantBits(  agent.getId().getMostSignificantBits() );
				request.setVolumeUuid(volume);
			}
			byte[] byteData = request.build().toByteArray();

			// Message code 58 selects attaching an existing disk safe.
			byte[] response = R1ObfuscateSecureSender.sendComMsg(agent.getCdp().getIpHost(),
					agent.getCdp().getComSSLPort(),
					58,
					byteData );
			if( response == null) {
				throw new ControlMessagingException("Messages.ControlMain.error-reading-request");
			}
			
			String responseStr = new String(response, InboundMessageProcessor.DCC_COMM_CHARSET);
			if( !responseStr.startsWith("ACK") ) {
				if( responseStr.startsWith("ERROR:") ) {
					throw new ControlMessagingException(responseStr.substring(6));
				} else if ( responseStr.equals("UNRECOGNIZED") ) {
					throw new ControlMessagingException("Messages.ControlMain.cdp-server-does-not-support-this-request");
				}
			}
        } catch (CertificateException e) {
        	throw new ControlMessagingException("Messages.ControlMain.error-cdp-not-registered", e);
		} catch (SecureSenderException e) {
			throw new ControlMessagingException("Messages.ControlMain.error-sending-request", e);
		} 
	}


	/**
	 * Asks a CDP server to check a diskSafe volume path and returns the server's response.
	 * @param cdpId
	 * @param path
	 * @throws ControlMessagingException
	 */
	public static String openDiskSafeVolumeCheck( UUID cdpId, String path) throws ControlMessagingException {
		// The reply text is returned to the caller, so NAK or any other unmarked text comes back
		// as a string to interpret. Only ERROR: and UNRECOGNIZED throw.
		String responseStr = "ACK";
		try {
			CDP cdp = CDPFacade.getCDPById( cdpId );
			DiskSafeProto.DiskSafe.Builder request = DiskSafeProto.DiskSafe.newBuilder();
			
			// The CDP id fills the disk safe, CDP and agent id fields alike, and the path is sent
			// as both name and path.
			UUIDProto.UUID.Builder uuid = UUIDProto.UUID.newBuilder();
			uuid.setLeastSignificantBits( cdpId.getLeastSignificantBits() );
			uuid.setMostSignificantBits( cdpId.getMostSignificantBits() );
			request.setUuid(uuid);

			UUIDProto.UUID.Builder cdpProto = UUIDProto.UUID.newBuilder();
			cdpProto.setLeastSignificantBits( cdpId.getLeastSignificantBits() );
			cdpProto.setMostSignificantBits( cdpId.getMostSignificantBits() );
			request.setCdpUuid( cdpProto );

			UUIDProto.UUID.Builder agentProto = UUIDProto.UUID.newBuilder();
			agentProto.setLeastSignificantBits( cdpId.getLeastSignificantBits() );
			agentProto.setMostSignificantBits( cdpId.getMostSignificantBits() );
			request.setAgentUuid( agentProto );

			request.setDeleteFlag( false ) ;
			request.setOpen( false );
			request.setName( path );
			request.setPath( path );

			byte[] byteData = request.build().toByteArray();

			// Message code 59 selects the volume check; open is false in this request.
			byte[] response = R1ObfuscateSecureSender.sendComMsg( cdp.getIpHost(),
					cdp.getComSSLPort(),
					59,
					byteData );
			if( response == null) {
				throw new ControlMessagingException("Messages.ControlMain.error-reading-request");
			}
			
			responseStr = new String(response, InboundMessageProcessor.DCC_COMM_CHARSET);
			if( responseStr.startsWith("ERROR:") ) {
				throw new ControlMessagingException(responseStr.substring(6));
			} else if ( responseStr.equals("UNRECOGNIZED") ) {
				throw new ControlMessagingException("Messages.ControlMain.cdp-server-does-not-support-this-request");
			}		
        } catch (CertificateException e) {
        	throw new ControlMessagingException("Messages.ControlMain.error-cdp-not-registered", e);
		} catch (SecureSenderException e) {
			throw new ControlMessagingException("Messages.ControlMain.error-sending-request", e);
		} 
		return responseStr ;
	}	
	
	/**
	 * Edit a diskSafes' passphrase.
	 * @param diskSafeId
	 * @param oldPhrase
	 * @param newPhrase
	 *  @throws ControlMessagingException
	 */
	public static void changeDiskSafePassPhrase( UUID diskSafeId, String oldPhrase, String newPhrase ) throws ControlMessagingException {
		// The disk safe must exist locally and have an agent, because its CDP and agent id both
		// come from the stored record. The old and new passphrases are sent with message code 60.
		// ACK is not checked: any reply except ERROR: or UNRECOGNIZED counts as success.
		try {
			// The disk safe is loaded to find its CDP, agent and name; the passphrases come only
			// from the arguments.
			DiskSafe diskSafe = DiskSafeFacade.getDiskSafeById(diskSafeId);
			CDP cdp = diskSafe.getCdp() ;

			DiskSafeProto.DiskSafe.Builder request = DiskSafeProto.DiskSafe.newBuilder();
			
			UUIDProto.UUID.Builder uuid = UUIDProto.UUID.newBuilder();
			uuid.setLeastSignificantBits( diskSafeId.getLeastSignificantBits() );
			uuid.setMostSignificantBits( diskSafeId.getMostSignificantBits() );
			request.setUuid(uuid);

			UUIDProto.UUID.Builder cdpProto = UUIDProto.UUID.newBuilder();
			cdpProto.setLeastSignificantBits( cdp.getId().getLeastSignificantBits() );
			cdpProto.setMostSignificantBits( cdp.getId().getMostSignificantBits() );
			request.setCdpUuid( cdpProto );

			UUIDProto.UUID.Builder agentProto = UUIDProto.UUID.newBuilder();
			agentProto.setLeastSignificantBits( diskSafe.getAgent().getId().getLeastSignificantBits() );
			agentProto.setMostSignificantBits( diskSafe.getAgent().getId().getMostSignificantBits() );
			request.setAgentUuid( agentProto );

			request.setDeleteFlag( false ) ;
			request.setOpen( false );
			request.setName( diskSafe.getName() );
			request.setOldPassword( oldPhrase );
			request.setNewPassword( newPhrase );

			byte[] byteData = request.build().toByteArray();

			// Message code 60 selects the passphrase change.
			byte[] response = R1ObfuscateSecureSender.sendComMsg( cdp.getIpHost(),
					cdp.getComSSLPort(),
					60,
					byteData );
			if( response == null) {
				throw new ControlMessagingException("Messages.ControlMain.error-reading-request");
			}

			String responseStr = new String(response, InboundMessageProcessor.DCC_COMM_CHARSET);
			if( responseStr.startsWith("ERROR:") ) {
				throw new ControlMessagingException(responseStr.substring(6));
			} else if ( responseStr.equals("UNRECOGNIZED") ) {
				throw new ControlMessagingException("Messages.ControlMain.cdp-server-does-not-support-this-request");
			}			
        } catch (CertificateException e) {
        	throw new ControlMessagingException("Messages.ControlMain.error-cdp-not-registered", e);
		} catch (SecureSenderException e) {
			throw new ControlMessagingException("Messages.ControlMain.error-sending-request", e);
		} 

	}

	/**
	 * Edits and persists changes to an agents' record, server side.
	 * @param agentId
	 * @param newPortNumber
	 * @throws ControlMessagingException
	 */
	public static void bulkEditAgent( UUID agentId, Integer newPortNumber) throws ControlMessagingException {
		// Resends the stored agent's identity with only the port replaced by newPortNumber, using
		// message code 61. A reply starting with ACK succeeds; only ERROR: and UNRECOGNIZED throw.
		// An unset required field at build time is wrapped as a send error.
		try {
			Agent agent = AgentFacade.getAgentById(agentId);
			AgentProto.Agent.Builder request = AgentProto.Agent.newBuilder();
			
			UUIDProto.UUID.Builder uuid = UUIDProto.UUID.newBuilder();
			uuid.setLeastSignificantBits( agent.getId().getLeastSignificantBits() );
			uuid.setMostSignificantBits( agent.getId().getMostSignificantBits() );
			request.setUuid(uuid);

			UUIDProto.UUID.Builder cdp = UUIDProto.UUID.newBuilder();
			cdp.setLeastSignificantBits( agent.getCdp().getId().getLeastSignificantBits() );
			cdp.setMostSignificantBits( agent.getCdp().getId().getMostSignificantBits() );
			request.setCdpUuid( cdp );
			if ( agent.getCdp().getServerKey() != null )  {
				request.setCdpKey( agent.getCdp().getServerKey() );
			}
			request.setHostName( agent.getHostname() );
			request.setDescription(agent.getDescription());
			// Only the port changes; host, description and server key come from the stored agent.
			request.setPortNumber( newPortNumber );
			request.setDeleteFlag( false ) ;
			
			byte[] byteData = request.build().toByteArray();

			// Message code 61 selects the bulk agent edit.
			byte[] response = R1ObfuscateSecureSender.sendComMsg( agent.getCdp().getIpHost(),
					agent.getCdp().getComSSLPort(),
					61,
					byteData );
			if( response == null) {
				throw new ControlMessagingException("Messages.ControlMain.error-reading-request");
			}
			
			String responseStr = new String(response, InboundMessageProcessor.DCC_COMM_CHARSET);
			if( !responseStr.startsWith("ACK") ) {
				if( responseStr.startsWith("ERROR:") ) {
					throw new ControlMessagingException(responseStr.substring(6));
				} else if ( responseStr.equals("UNRECOGNIZED") ) {
					throw new ControlMessagingException("Messages.ControlMain.cdp-server-does-not-support-this-request");
				}
			}
        } catch (UninitializedMessageException ex) {
        	throw new ControlMessagingException("Messages.ControlMain.error-sending-request", ex);
        } catch (CertificateException e) {
        	throw new ControlMessagingException("Messages.ControlMain.error-cdp-not-registered", e);
		} catch (SecureSenderException e) {
			throw new ControlMessagingException("Messages.ControlMain.error-sending-request", e);
		} 
	}

	/**
	 * Validates response to control messages. Forgiving enough to trap for NAK returns and remapping those to a RemoteUnrecognizedException.
	 * @param response
	 * @throws ControlMessagingException
	 * @throws RemoteException
	 * @throws RemoteUnrecognizedException
	 */
	public static void validateResponse(byte[] response) throws ControlMessagingException, RemoteException, RemoteUnrecognizedException {
		// A null reply is a send failure. ERROR: text, with its prefix kept, NAK and UNRECOGNIZED
		// all throw. Anything else, ACK or data bytes, passes, which is why the get requests use
		// this check.
		if( response == null) {
			throw new ControlMessagingException("Messages.ControlMain.error-sending-request-to-cdp-server");
		}

		String responseStr = new String(response, InboundMessageProcessor.DCC_COMM_CHARSET);
		if( responseStr.startsWith("ERROR:") )  {
			throw new RemoteException(responseStr);
		} else {
			if( responseStr.equals("NAK") ) {
				throw new RemoteUnrecognizedException();
			} else {
				if( responseStr.equals("UNRECOGNIZED") ) {
					throw new RemoteUnrecognizedException();
				}
			}
		}
		return ;
	}
	
	/**
	 * With no exception class, an unmarked reply that is not ACK passes the final check and
	 * returns normally, so this overload is more lenient than passing a class.
	 */
	public static void validateAckResponse(byte[] response) throws Exception {
		validateAckResponse(response, null);
	}
	
	/**
	 * Validates response to control messages. Forgiving enough to trap for NAK returns and remapping those to a RemoteUnrecognizedException.
	 * Also accepts an optional exception class to map ERROR: messages and other unexpected responses to.
	 * @param response
	 * @param exceptionClass class to map server side ERROR: messages to
	 * @throws ControlMessagingException
	 * @throws RemoteUnrecognizedException
	 */
	public static void validateAckResponse(byte[] response, Class<? extends Exception> exceptionClass) throws Exception {
		// The two reflective throws pass the exception class, a single String parameter type and
		// the message text to Util.newObjectFromClass, so the class needs a constructor taking one
		// String.
		if( response == null) {
			throw new ControlMessagingException("Messages.ControlMain.error-sending-request-to-cdp-server");
		}

		String responseStr = new String(response, InboundMessageProcessor.DCC_COMM_CHARSET);
		// Only an exact "ACK" is success here, unlike the startsWith checks used by several
		// request methods.
		if( responseStr.equals("ACK") )  {
			return ;
		} //positive response	
		
		// The prefix is removed, so "ERROR:quota exceeded" produces an exception whose message is
		// "quota exceeded".
		if( responseStr.startsWith("ERROR:") )  {
			throw (Exception) Util.newObjectFromClass(exceptionClass, new Class<?>[]{String.class}, new Object[]{responseStr.substring(6)});
		} 
		
		if( responseStr.equals("NAK") )  {
			throw new RemoteUnrecognizedException();
		}		

		if( responseStr.equals("UNRECOGNIZED") )  {
			throw new RemoteUnrecognizedException();
		}

		// Unexpected text throws only when a class was given. Example: the reply "BUSY" with
		// RemoteVolumeException.class throws RemoteVolumeException("BUSY"), but with no class the
		// method returns normally.
		if( exceptionClass != null ) {
			throw (Exception) Util.newObjectFromClass(exceptionClass, new Class<?>[]{String.class}, new Object[]{responseStr});
		}
		
		return ;
	}	
}
