/*
 * Serializes a disk safe into a protobuf DiskSafe message for a given object ID and transaction,
 * overriding the provider hook getMessageForObjectID. A transaction type of 2 yields a minimal
 * delete record built from the ID alone. Any other type loads the disk safe pointer through
 * DiskSafeFacade and, when the safe is open and its data loads, adds encryption, compression,
 * attributes and per-device details. Every message carries the transaction ID and the server UUID
 * from CDPServerFacade, and the result is the encoded bytes, or null when no pointer exists for
 * the ID.
 */
package com.dalralin.backup.server.message;

import com.dalralin.backup.server.disksafe.blockstore.CompressionType;
import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskInfo;
import com.dalralin.backup.server.disksafe.metadata.entity.FileSystemProperties;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.DiskSafeData;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.net.DiskSafeDeviceProto;
import com.dalralin.backup.server.net.DiskSafeProto;
import com.dalralin.backup.server.net.MapKeyValueProto;
import com.dalralin.backup.server.net.UUIDProto;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.uuid.UUID;

import java.util.Map;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

public class DisksafeUpdateMessageProvider extends ObjectMessageProvider
{
	/**
	 * Localized logger that takes message keys and is used for the data load failure; the log4j
	 * logger beside it carries plain debug text.
	 */
	protected final static mazz.i18n.Logger logger = LoggerFactory.getLogger(DisksafeUpdateMessageProvider.class);
	protected final static org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(DisksafeUpdateMessageProvider.class);
  
	@Override
	public byte[] getMessageForObjectID(UUID objectID, int transactionType, int transactionID)
	{
		// Stays null, and is returned as null, when the update branch finds no pointer for
		// objectID.
		byte[]dsMsg=null;
		boolean delete=false;
		// Type 2 is treated as deletion, so no lookup is made and only the ID, the server UUID and
		// fixed placeholders are sent.
		if(transactionType==2)
		{
			delete=true;
			DiskSafeProto.DiskSafe.Builder ds=DiskSafeProto.DiskSafe.newBuilder();
			ds.setTransactionID(transactionID);
			// Each UUID is split into its two 64-bit halves, the form UUIDProto carries.
			UUIDProto.UUID.Builder u= UUIDProto.UUID.newBuilder();
			u.setLeastSignificantBits(objectID.getLeastSignificantBits());
			u.setMostSignificantBits(objectID.getMostSignificantBits());
			ds.setUuid(u);
			u= UUIDProto.UUID.newBuilder();
			u.setLeastSignificantBits(CDPServerFacade.make().getCDPServerUUID().getLeastSignificantBits());
			u.setMostSignificantBits(CDPServerFacade.make().getCDPServerUUID().getMostSignificantBits());
			ds.setCdpUuid(u);
			ds.setOpen(false);
			// Name and path get the literal DELETE as placeholders in place of real values.
			ds.setName("DELETE");
			ds.setPath("DELETE");
			ds.setDeleteFlag(delete);
			dsMsg=ds.build().toByteArray();
		}
		else
		{
			// A null result skips the whole block below, so the method returns null instead of a
			// message.
			DiskSafePointer dsp=DiskSafeFacade.make().getDiskSafePointerById(objectID);
			if(dsp!=null)
			{
				debug.debug("CDPMessagingFacade: publishDiskSafeUpdateToControl: called for DiskSafe: "+dsp.getDescription());
				DiskSafeData dsData = null;
				// A failed data load is only logged, and dsData stays null, which later skips
				// every detail field so that only the common fields are sent.
				try {
					dsData = DiskSafeFacade.make().getDiskSafeData(dsp);
				} catch (DiskSafeException e) {
					logger.error(e, "Errors.Main.could-not-find-disksafe");
				}
				//initialize common data
				DiskSafeProto.DiskSafe.Builder ds=DiskSafeProto.DiskSafe.newBuilder();
				ds.setTransactionID(transactionID);
				UUIDProto.UUID.Builder u= UUIDProto.UUID.newBuilder();
				u.setLeastSignificantBits(dsp.getId().getLeastSignificantBits());
				u.setMostSignificantBits(dsp.getId().getMostSignificantBits());
				ds.setUuid(u);
				u= UUIDProto.UUID.newBuilder();
				u.setLeastSignificantBits(CDPServerFacade.make().getCDPServerUUID().getLeastSignificantBits());
				u.setMostSignificantBits(CDPServerFacade.make().getCDPServerUUID().getMostSignificantBits());
				ds.setCdpUuid(u);
				// Optional references are checked first because protobuf builder setters throw
				// NullPointerException on null, and an absent value leaves its field unset.
				if(dsp.getAgent()!=null)
				{
					u= UUIDProto.UUID.newBuilder();
					u.setLeastSignificantBits(dsp.getAgent().getId().getLeastSignificantBits());
					u.setMostSignificantBits(dsp.getAgent().getId().getMostSignificantBits());
					ds.setAgentUuid(u);
				}
				// The volume UUID excludes the replication and vault fields, which are sent only
				// for a safe with no volume.
				if(dsp.getVolume()!=null)
				{
					u= UUIDProto.UUID.newBuilder();
					u.setLeastSignificantBits(dsp.getVolume().getId().getLeastSignificantBits());
					u.setMostSignificantBits(dsp.getVolume().getId().getMostSignificantBits());
					ds.setVolumeUuid(u);
				}
				else
				{
					if(dsp.getReplicationEnabled()!=null)
						ds.setReplicationEnabled(dsp.getReplicationEnabled());
					if(dsp.getReplicationPath()!=null)
						ds.setReplicationPath(dsp.getReplicationPath());
					if(dsp.getReplicationAction()!=null)
						ds.setReplicationAction(dsp.getReplicationAction().toString());
					if(dsp.getReplicationCommand()!=null)
						ds.setReplicationCommand(dsp.getReplicationCommand());
					if(dsp.getAmazonGlacierVault()!=null)
						ds.setAmazonGlacierVault(dsp.getAmazonGlacierVault());
					if(dsp.getAmazonGlacierEndPoint() !=null)
						ds.setAmazonGlacierEndPoint(dsp.getAmazonGlacierEndPoint());
					if(dsp.getAmazonGlacierAccessKey()!=null)
						ds.setAmazonGlacierAccessKey(dsp.getAmazonGlacierAccessKey());
					if(dsp.getAmazonGlacierSecretKey()!=null)
						ds.setAmazonGlacierSecretKey(dsp.getAmazonGlacierSecretKey());
				}
				ds.setOpen(dsp.getOpen());
				ds.setName(dsp.getDescription());
				ds.setPath(dsp.getFullDiskSafePath());
				// Detail fields need both an open safe and loaded data, so a closed safe yields
				// only its identity, name, path and flags.
				if(dsp.getOpen() && dsData!=null)
				{
					// Three encryption types map by name, and any other value becomes
					// NO_ENCRYPTION.
					switch(dsData.getEncryptionType())
					{
					case AES_256:{
						ds.setEncryptionType(DiskSafeProto.DiskSafe.EncryptionType.AES_256);
						break;
					}
					case BLOWFISH:{
						ds.setEncryptionType(DiskSafeProto.DiskSafe.EncryptionType.BLOWFISH);
						break;
					}
					case XTS_AES_256:{
						ds.setEncryptionType(DiskSafeProto.DiskSafe.EncryptionType.XTS_AES_256);
						break;
					}
					default:{
						ds.setEncryptionType(DiskSafeProto.DiskSafe.EncryptionType.NO_ENCRYPTION);
						break;
					}
					}
					ds.setDeDuplication(dsData.getIsDedup());
					// Mapped by position, not by name: the Java enum's ordinal must equal the
					// proto enum's number, so ordinal 1 selects the proto value numbered 1, and
					// reordering either enum changes what is sent.
					ds.setCompressionType(DiskSafeProto.DiskSafe.CompressionType.valueOf(dsData.getCompressionType().ordinal()));
					if(CompressionType.ZLIB.equals(dsData.getCompressionType()))
					{
						// Only levels 1, 3 and 5 map to LOW, MEDIUM and HIGH, so any other level,
						// say 4, leaves the compression level field unset.
						switch(dsData.getCompressionLevel())
						{
						case 1:{
							ds.setCompressionLevel(DiskSafeProto.DiskSafe.CompressionLevel.LOW);
							break;
						}
						case 3:{
							ds.setCompressionLevel(DiskSafeProto.DiskSafe.CompressionLevel.MEDIUM);
							break;
						}
						case 5:{
							ds.setCompressionLevel(DiskSafeProto.DiskSafe.CompressionLevel.HIGH);
							break;
						}
						}
					}

					// The three device-handling flags are copied straight from the loaded data.
					ds.setAutoAddDevices(dsData.getAutoAddDevices());
					ds.setBackupPartitionTables(dsData.getBackupPartitionTables());
					ds.setBackupUnmountedDevices(dsData.getBackupUnmountedDevices());
					Map<String,String> attributes=DiskSafeFacade.make().getAllDiskSafeAttributesByDiskSafe(dsp);
					// Each attribute becomes one key/value pair, added in the map's key iteration
					// order.
					Object[] keys=attributes.keySet().toArray();
					for(int i=0;i<keys.length;i++)
					{
						String key=(String) keys[i];
						MapKeyValueProto.MapKeyValuePair.Builder mkv=MapKeyValueProto.MapKeyValuePair.newBuilder();
						mkv.setMapKey(key);
						mkv.setMapValue(attributes.get(key));
						ds.addMapKeyValuePair(mkv);
					}

					for(Device dev: dsData.getStoredDevices())
					{
						DiskSafeDeviceProto.DiskSafeDevice.Builder dp=DiskSafeDeviceProto.DiskSafeDevice.newBuilder();

						// These are three separate checks, so a state outside ENABLED, DISABLED
						// and REMOVED sets no device state.
						if(dev.getState().equals(Device.DeviceState.ENABLED))
							dp.setDeviceState(DiskSafeDeviceProto.DeviceState.DeviceState_Enabled);
						if(dev.getState().equals(Device.DeviceState.DISABLED))
							dp.setDeviceState(DiskSafeDeviceProto.DeviceState.DeviceState_Disabled);
						if(dev.getState().equals(Device.DeviceState.REMOVED))
							dp.setDeviceState(DiskSafeDeviceProto.DeviceState.DeviceState_Removed);

						// Unlike state, the device type and content type always get a value,
						// falling back to UNKNOWN.
						if(dev.getDeviceType().equals(Device.DeviceType.DISK))
							dp.setDeviceType(DiskSafeDeviceProto.DeviceType.DeviceType_DISK);
						else
							if(dev.getDeviceType().equals(Device.DeviceType.VOLUME))
								dp.setDeviceType(DiskSafeDeviceProto.DeviceType.DeviceType_VOLUME);
							else
								dp.setDeviceType(DiskSafeDeviceProto.DeviceType.DeviceType_UNKNOWN);

						if(dev.getContentType().equals(Device.ContentType.EXT3))
							dp.setContentType(DiskSafeDeviceProto.ContentType.ContentType_EXT3);
						else if(dev.getContentType().equals(Device.ContentType.GPT))
							dp.setContentType(DiskSafeDeviceProto.ContentType.ContentType_GPT);
						else if(dev.getContentType().equals(Device.ContentType.LVM_LOGICAL_VOL))
							dp.setContentType(DiskSafeDeviceProto.ContentType.ContentType_LVM_LOGICAL_VOL);
						else if(dev.getContentType().equals(Device.ContentType.LVM_PHYSICAL_VOL))
							dp.setContentType(DiskSafeDeviceProto.ContentType.ContentType_LVM_PHYSICAL_VOL);	
						else if(dev.getContentType().equals(Device.ContentType.LVM_VOLUME_GROUP))
							dp.setContentType(DiskSafeDeviceProto.ContentType.ContentType_LVM_VOLUME_GROUP);
						else if(dev.getContentType().equals(Device.ContentType.MBR))
							dp.setContentType(DiskSafeDeviceProto.ContentType.ContentType_MBR);
						else if(dev.getContentType().equals(Device.ContentType.MD_SUBDEVICE))
							dp.setContentType(DiskSafeDeviceProto.ContentType.ContentType_MD_SUBDEVICE);
						else if(dev.getContentType().equals(Device.ContentType.MD_SUBDEVICE_SPARE))
							dp.setContentType(DiskSafeDeviceProto.ContentType.ContentType_MD_SUBDEVICE_SPARE);
						else if(dev.getContentType().equals(Device.ContentType.NTFS))
							dp.setContentType(DiskSafeDeviceProto.ContentType.ContentType_NTFS);
						else if(dev.getContentType().equals(Device.ContentType.REISERFS))
							dp.setContentType(DiskSafeDeviceProto.ContentType.ContentType_REISERFS);
						else if(dev.getContentType().equals(Device.ContentType.SWAP))
							dp.setContentType(DiskSafeDeviceProto.ContentType.ContentType_SWAP);
						else
							dp.setContentType(DiskSafeDeviceProto.ContentType.ContentType_UNKNOWN);
						
						if(dev.getLastDevicePath()!=null)
							dp.setLastDevicePath(dev.getLastDevicePath());
						
						// Size is set unconditionally, while path, unique ID, disk info and file
						// system are added only when present.
						dp.setLastDeviceSize(dev.getLastDeviceSize());
						if(dev.getUniqueID()!=null)
							dp.setUniqueId(dev.getUniqueID());

						// Disk info becomes a nested message holding the sector count, sector size
						// and serial number.
						DiskInfo di=dev.getLastDiskInfo();
						if(di!=null)
						{
							DiskSafeDeviceProto.DiskInfo.Builder din=DiskSafeDeviceProto.DiskInfo.newBuilder();
							din.setNumSectors(di.getNumberOfSectors());
							din.setSectorSize(di.getSectorSize());
							din.setSerialNumber(di.getSerialNumber());
							dp.setLastDiskInfo(din);
						}

						FileSystemProperties fs=dev.getLastFileSystemProperties();
						if(fs!=null)
						{

							DiskSafeDeviceProto.FileSystemProperties.Builder fsb=DiskSafeDeviceProto.FileSystemProperties.newBuilder();
							fsb.setBlockSize(fs.getBlockSize());
							fsb.setNumBlocks(fs.getNumberOfBlocks());
							fsb.setNumAllocatedBlocks(fs.getAllocatedBlocks());
							// Each mount point is appended in list order.
							if(fs.getMountPointsList()!=null)
							{
								for(String mp: fs.getMountPoints()) { fsb.addMountPoints(mp); }
							}
							dp.setFilesystem(fsb);
						}
						ds.addDevices(dp);
					}

				}
				// This is false here, because delete is set only in the type 2 branch.
				ds.setDeleteFlag(delete);
				dsMsg=ds.build().toByteArray();
			}
		}
		return dsMsg;
	}
	
}
