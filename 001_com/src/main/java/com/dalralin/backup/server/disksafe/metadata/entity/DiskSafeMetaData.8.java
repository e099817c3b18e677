package com.dalralin.backup.server.disksafe.metadata.entity;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.dalralin.backup.server.disksafe.blockstore.BlockStoreException;
import com.dalralin.backup.server.disksafe.blockstore.Rf;
import com.dalralin.backup.server.disksafe.blockstore.Rob;
import com.dalralin.backup.server.disksafe.blockstore.Rvb;
import com.dalralin.backup.server.disksafe.blockstore.Rzb;
import com.dalralin.backup.server.disksafe.metadata.DocStore;
import com.dalralin.backup.server.disksafe.metadata.EncryptionKey;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.MetadataSQLiteWorker;
import com.dalralin.backup.server.disksafe.metadata.decorator.BaseRecoveryPointDeviceDecorator;
import com.dalralin.backup.server.disksafe.metadata.decorator.Filesystem;
import com.dalralin.backup.server.disksafe.metadata.decorator.PartitionTable;
import com.dalralin.backup.server.disksafe.metadata.decorator.SoftwareRAIDArray;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseTable;
import com.dalralin.rest.RestException;
import com.dalralin.rest.docstore.Transaction;
import com.dalralin.util.partitiontable.IPartitionTable;
import com.dalralin.util.partitiontable.MapSectorReader;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import mazz.i18n.LoggerFactory;
import mazz.i18n.Logger;

/**
 * Jackson reads and writes fields directly and ignores getters, setters and constructors; unknown
 * properties in stored data are skipped. Transient fields are left out of both Java serialization
 * and Jackson field detection.
 */
@JsonAutoDetect(
        fieldVisibility = Visibility.ANY,
        creatorVisibility = Visibility.NONE,
        getterVisibility = Visibility.NONE,
        isGetterVisibility = Visibility.NONE,
        setterVisibility = Visibility.NONE )
@JsonIgnoreProperties(ignoreUnknown=true)
public class DiskSafeMetaData implements Serializable {
	private static final Logger logger = LoggerFactory.getLogger(DiskSafeMetaData.class);
	private static final org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(DiskSafeMetaData.class);
	private boolean isOpen;
	private transient File diskSafePath;
	
	private byte encryptedKey[];
	private byte encryptionKeyIV[]; 
	private Rf passwordHashType; 
	private byte passwordSalt[]; 
	private byte []passwordChecksum;
	
	private transient Rvb blockStoreCipher;
	
	
	
	public void refreshObject( Object dataObject ) {

		if( !isOpen ){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		
		if( dataObject == null ) {
			return;
		}
		
		try {
			List<?> list = ( List<?> )DocStore.getClient().getDataListByPath( this.diskSafePath.getPath(), dataObject.getClass() );
			Iterator<?> it = list.iterator();
			while( it.hasNext() ) {
				Object object = it.next();
				// A match is found with equals(); a null argument returns before the store is
				// read.
				if( object.equals( dataObject )){
					dataObject = object;
					break;
				}
			}
		}catch( RestException ce ){	
			throw new RuntimeException(ce.getLocalizedMessage(),ce);
		}
	}
	
	public void saveMySQLDatabaseTables( List<MySQLDatabaseTable> dbList ) throws Exception {
		MetadataSQLiteWorker.insertItems( this.diskSafePath.getPath(), MySQLDatabaseTable.class, dbList );	
	}
	
	public void saveMySQLDatabaseTable( MySQLDatabaseTable db ) throws Exception {
		MetadataSQLiteWorker.insertItem( this.diskSafePath.getPath(), MySQLDatabaseTable.class, db );
	}
	
	public void setupCipher( EncryptionKey encryptionKey ) throws MetaDataException {
		// A null key returns at once and leaves any cipher already set in place.
		if( encryptionKey == null ){
			return;
		}
	
		try {
			this.blockStoreCipher = Rob.getBlockCipher( encryptionKey.getCipherKeyType(), encryptionKey.getCipherKeyValue() );
		} catch (BlockStoreException e) {
			throw new MetaDataException( e, "Messages.Metadata.failed-to-setup-disksafe-cipher" );
		} 
	}
	/**
	 * The clear key is encrypted again under a key built from the stored hash type and salt and
	 * the given password, using the stored IV.
	 */
	public void recoverEncryptionKey(EncryptionKey encryptionKey, String filePassword) throws MetaDataException {
		checkEncryptionKey(encryptionKey);
		Rzb passwordCipher;
		try {
			passwordCipher = Rzb.build( this.passwordHashType, this.passwordSalt, filePassword);
		} catch (BlockStoreException e) {
			throw new MetaDataException(e, "Messages.Metadata.failed-to-create-password-key-for-encryption-key-recovery");
		} catch (GeneralSecurityException e) {
			throw new MetaDataException(e, "Messages.Metadata.failed-to-create-password-key-for-encryption-key-recovery");
		}
		try {
			byte clearKey[] = encryptionKey.getCipherKeyValue();
			byte encryptedKey[] = passwordCipher.encryptKey( this.encryptionKeyIV, clearKey);
			byte []checksum = passwordCipher.getPasswordChecksum();
			// Both the new encrypted key and its password checksum are set before saveChanges so
			// that they are saved together.
			this.encryptedKey = encryptedKey;
			this.passwordChecksum = checksum;
			saveChanges();
		} catch (GeneralSecurityException e) {
			throw new MetaDataException(e, "Errors.Metadata.unable-to-encrypt-disk-safe-encrytion-key-using-password-encryption-key");
		}
		
	}
	

	
	public void deleteRecoveryPointAttributes( final Long recoveryPointID ) {
		
		if( !isOpen ){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		
		try {
			// The delete runs inside a transaction on the RecoveryPointAttribute store; a
			// RestException is rethrown unchecked.
			Transaction trans = DocStore.getClient().startTransaction( this.diskSafePath.getPath(), RecoveryPointAttribute.class );
			trans.run( new Callable<Void>(){
				@Override
				public Void  call() {
					deleteRecoveryPointAttributesUnsafe( recoveryPointID );
					return null;
				}
			});
		} catch( RestException ce ){
			throw new RuntimeException( ce.getLocalizedMessage(), ce );
		}
	
	}
	
	public void deleteArchivePoint( final Long recoveryPointID ) {
		if( !isOpen ){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		List<ArchivePoint> list = DocStore.getList(this.diskSafePath, ArchivePoint.class);
		Iterator<ArchivePoint> it = list.iterator();
		while( it.hasNext() ){
			ArchivePoint archivePoint = it.next();
			// Archive points with no recovery point ID are removed as well, whatever ID is passed,
			// and the filtered list then replaces the whole stored list.
			if( archivePoint.getRecoveryPointID() == null || archivePoint.getRecoveryPointID().equals( recoveryPointID ) ) {
				it.remove();
			}
		}
		try {
			DocStore.getClient().updateDataByPath( this.diskSafePath.getPath(), ArchivePoint.class, list );
		} catch (RestException e) {
			throw new RuntimeException( e.getLocalizedMessage(), e );
		}
		
	}
	/**
	 * This does not open a transaction of its own; deleteRecoveryPointAttributes wraps it in one
	 * on RecoveryPointAttribute. The surviving list is written back as a whole.
	 */
	public void deleteRecoveryPointAttributesUnsafe( final Long recoveryPointID ) {
		if( !isOpen ){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		//-- Determine if this is a replication
		DiskSafeAttribute diskSafeAttribute = this.getAttribute( "replicaFlagEnalbed" );
		// Only the string "true", in any case, marks the disk safe as a replica; a missing
		// attribute or any other value counts as not a replica.
		boolean isReplication = diskSafeAttribute != null && "true".equalsIgnoreCase( diskSafeAttribute.getValue() );
		
		List<RecoveryPointAttribute> recoveryPointAttributes = DocStore.getList(this.diskSafePath, RecoveryPointAttribute.class);
		List<RecoveryPointAttribute> deleteList = new ArrayList<RecoveryPointAttribute>();
		//-- Remove all RecoveryPointAttributes for recoverypoint 
		for( RecoveryPointAttribute recoveryPointAttribute : recoveryPointAttributes ){
			if( recoveryPointAttribute.getRecoveryPointID().equals( recoveryPointID ) ) {
				
				// Outside replication, the two LTA aux data keys survive deletion of their
				// recovery point; on a replica they are deleted with the rest.
				if( ( !isReplication ) && ( 
						"ltaDownloadAuxData".equals( recoveryPointAttribute.getMapKey() ) ||
						"ltaUploadAuxData".equals( recoveryPointAttribute.getMapKey() ) ) ) {
					//-- Skip deletion of this key
				}else {
					//-- Delete the Attribute
					deleteList.add( recoveryPointAttribute );
				}
			}
		}
		recoveryPointAttributes.removeAll( deleteList );
		try {
			DocStore.getClient().updateDataByPath( this.diskSafePath.getPath(), RecoveryPointAttribute.class, recoveryPointAttributes );
		}catch( RestException ce ){
			throw new RuntimeException( ce.getLocalizedMessage(), ce );
		}
	}
	public List<RecoveryPointDeviceAttribute> getRecoveryPointDeviceAttributes( RecoveryPointDevice device	) {
		if( !isOpen ){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		try {
			return MetadataSQLiteWorker.getList( diskSafePath.getPath(), RecoveryPointDeviceAttribute.class, device.toString() );
		} catch (Exception e) {
			throw new RuntimeException( e.getLocalizedMessage(), e );
		}
	}
	private List<RecoveryPointDeviceAttribute> getRecoveryPointDeviceAttributes( Long recoveryPointId ) {
		try {
			return MetadataSQLiteWorker.getList( diskSafePath.getPath(), RecoveryPointDeviceAttribute.class, recoveryPointId.longValue() );
		} catch (Exception e) {
			throw new RuntimeException( e.getLocalizedMessage(), e );
		}
	}
	
	public Map<RecoveryPointDevice,List<RecoveryPointDeviceAttribute>> getAllRecoveryPointDevicesAndAttributes( RecoveryPoint recoveryPoint ) throws MetaDataException {

		if( !isOpen ){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}	
		return getAllRecoveryPointDevicesAndAttributes( recoveryPoint.getId() );

	}
	
	public Map<RecoveryPointDevice,List<RecoveryPointDeviceAttribute>> getAllRecoveryPointDevicesAndAttributes( Long recoveryPointId ) throws MetaDataException {
		
		if( !isOpen ){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		Map<RecoveryPointDevice,List<RecoveryPointDeviceAttribute>> map  = new HashMap<RecoveryPointDevice, List<RecoveryPointDeviceAttribute>>();
		List<RecoveryPointDeviceAttribute> list = getRecoveryPointDeviceAttributes( recoveryPointId );
		for( RecoveryPointDeviceAttribute attr : list ){
			// Attributes are grouped by their device, which relies on RecoveryPointDevice equals
			// and hashCode; a recovery point with no attributes yields an empty map.
			if( !map.containsKey( attr.getRecoveryPointDevice() ) ) {
				map.put( attr.getRecoveryPointDevice(), new ArrayList<RecoveryPointDeviceAttribute>() );
			}
			List<RecoveryPointDeviceAttribute> objectList = map.get( attr.getRecoveryPointDevice() );
			objectList.add( attr );
		}
		return map;
	}
	
	public RecoveryPointDevice getRecoveryPointDeviceForMembership( RecoveryPointMembership membership ) throws MetaDataException {
		if( !isOpen ){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		
		List<RecoveryPointDevice> recoveryPointDevices = getRecoveryPointDevicesForUniqueId( membership.getRecoveryPointID(), membership.getUniqueID() );
		if( recoveryPointDevices.size() == 0 ) {
			return null;
		}
		
		// A device with at least one mount point is preferred; if none has one, the first match is
		// returned, and null only when nothing matches.
		for( RecoveryPointDevice device : recoveryPointDevices ){
			FileSystemProperties fileSystemProperties = device.getLastFileSystemProperties();
			if( fileSystemProperties != null && fileSystemProperties.getMountPointsList().size() > 0 ){
				return device;
			}
		}
		/*
		 * No Devices with mountpoint properties found.. just return first device
		 */
		return recoveryPointDevices.get( 0 );
	}
	
	public List<RecoveryPointDevice> getRecoveryPointDevicesForUniqueId( long recoveryPointID, String uniqueID ) throws MetaDataException {
		
		if( !isOpen ){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		
		List<RecoveryPointDevice> recoveryPointDevices = getRecoveryPointDevices();
		List<RecoveryPointDevice> resultList = new ArrayList<RecoveryPointDevice>();
		for( RecoveryPointDevice device : recoveryPointDevices ){
			// Devices with recovery point ID -1 or no unique ID never match. The literal is long
			// so that it boxes to Long, since a Long never equals an Integer.
			if( device.getRecoveryPointID().equals( -1L ) == false && device.getUniqueID() != null && device.getRecoveryPointID().equals( recoveryPointID ) && device.getUniqueID().equals( uniqueID ) ) {
				resultList.add( device );
			}
		}
		
		return resultList;
	}
	
	private List<RecoveryPointDevice> getRecoveryPointDevices( ) {
		return DocStore.getList(diskSafePath, RecoveryPointDevice.class);
	}
	
	
	private List<RecoveryPointDevice> getRecoveryPointDevices( final Long recoveryPointId	) {
		if( !isOpen ){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		List<RecoveryPointDevice> recoveryPointDevices = getRecoveryPointDevices();
		List<RecoveryPointDevice> result = new ArrayList<RecoveryPointDevice>();
		for( RecoveryPointDevice recoveryPointDevice : recoveryPointDevices ){
			if( recoveryPointDevice.getRecoveryPointID().equals( recoveryPointId ) ){
				result.add( recoveryPointDevice );
			}
		}
		return result;
	}
	
	private void deleteRecoveryPointDevices(	final Long recoveryPointId	) {	
		if( !isOpen ){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		
		try {
			// The read, filter and write-back of devices run inside one transaction on the
			// RecoveryPointDevice store.
			Transaction trans = DocStore.getClient().startTransaction( this.diskSafePath.getPath(), RecoveryPointDevice.class );
			trans.run( new Callable<Void>(){
				@Override
				public Void  call() {
					deleteRecoveryPointDevicesUnsafe( recoveryPointId );
					return null;
				}
			});
		} catch( RestException ce ){
			throw new RuntimeException( ce.getLocalizedMessage(), ce );
		}
	}
	
	private void deleteRecoveryPointDevicesUnsafe(	final Long recoveryPointId	) {	
		if( !isOpen ){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		
		List<RecoveryPointDevice> recoveryPointDevices = getRecoveryPointDevices();
		// The loop runs from the end so that remove(i) only shifts entries that were already
		// checked; counting upward would skip the entry after each removal.
		for( int i = recoveryPointDevices.size() - 1 ; i >= 0 ; i-- ){
			RecoveryPointDevice recoveryPointDevice = recoveryPointDevices.get( i );
			if( recoveryPointDevice.getRecoveryPointID().equals( recoveryPointId ) ){
				recoveryPointDevices.remove( i );
			}
		}
		
		try {
			DocStore.getClient().updateDataByPath( this.diskSafePath.getPath(), RecoveryPointDevice.class, recoveryPointDevices );
		} catch( Exception ce ){
			throw new RuntimeException( ce.getLocalizedMessage(), ce );
		}
	}
	
	public List<RecoveryPointMembership> getPartitionTableMembers(Long recoveryPointID) throws MetaDataException{
		List<RecoveryPointMembership> allMembersList = getRecoveryPointMemberships( recoveryPointID );
		List<RecoveryPointMembership> resultList = new ArrayList<RecoveryPointMembership>();
		for( RecoveryPointMembership membership : allMembersList ){
			Device.ContentType contentType = membership.getContentType();
			// Only GPT and MBR memberships count as partition tables.
			if( contentType == Device.ContentType.GPT || contentType == Device.ContentType.MBR ){
				resultList.add( membership );
			}
		}
		return resultList;
	}
	
	public List<Filesystem> getFilesystems(Long recoveryPointID) throws MetaDataException{
		if( !isOpen ){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}

		List<Filesystem> resultList = new ArrayList<Filesystem>();
	
		for( RecoveryPointMembership membership : getRecoveryPointMemberships( recoveryPointID ) ){
			if( membership.getContentType().isFileSystemContentType() ){
				RecoveryPointDevice rpd = getRecoveryPointDeviceForMembership( membership );
				Collection<RecoveryPointDeviceAttribute> rpda = new ArrayList<RecoveryPointDeviceAttribute>();
				// With no stored device, one is built from the membership and gets no attributes,
				// so no dev mapper name is set.
				if( rpd == null ){
					rpd = new RecoveryPointDevice( membership );
				}else{
					List<RecoveryPointDeviceAttribute> dataList = getRecoveryPointDeviceAttributes( rpd );
					rpda.addAll( dataList );
				}
				// State and backup type always come from the membership, even when a stored device
				// was found.
				rpd.setState(membership.getState() );
				rpd.setBackupType(membership.getBackupType());
				Filesystem fs = new Filesystem( rpd );
				
				decorateRecoveryPointDevice( fs, rpda );
				resultList.add( fs );
			}
			
		}
		
		return resultList;
		
	}
	
	protected void decorateRecoveryPointDevice( BaseRecoveryPointDeviceDecorator deviceDecorator, Collection<RecoveryPointDeviceAttribute> rpda ){
		if( deviceDecorator == null || rpda == null || rpda.isEmpty() ){
			return;
		}
		
		RecoveryPointDeviceAttribute attrs[] = rpda.toArray( new RecoveryPointDeviceAttribute[0] );
		for( int i = 0; i < attrs.length; i++ ){
			// Only the first dev mapper name attribute is applied; later ones are ignored.
			if( "recoveryPointDeviceDevMapperName".equals( attrs[i].getAttributeName() ) ){
				deviceDecorator.setDevMapperName( attrs[i].getAttributeValue() );
				break;
			}
		}

	}

	public List<PartitionTable> getPartitionTables( Long recoveryPointID	) throws MetaDataException {		
		if( !isOpen ){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		debug.debug("DiskSafeMetaData: getPartitionTables: recovery point " + recoveryPointID );
		
		
		List<PartitionTable> resultList = new ArrayList<PartitionTable>();
		for( RecoveryPointMembership membership : getPartitionTableMembers( recoveryPointID ) ){
			RecoveryPointDevice rpd = getRecoveryPointDeviceForMembership( membership );
			Collection<RecoveryPointDeviceAttribute> rpda = new ArrayList<RecoveryPointDeviceAttribute>();
			if( rpd == null ){
				debug.debug("DiskSafeMetaData: getPartitionTables: No RecoveryPointDevice found for " + membership.getUniqueID()+" in recovery point #"+ recoveryPointID);
				rpd = new RecoveryPointDevice( membership.getRecoveryPoint(), membership.getDevice() );
			}else{
				List<RecoveryPointDeviceAttribute> dataList = getRecoveryPointDeviceAttributes( rpd );
				rpda.addAll( dataList );
			}

			PartitionTable parititonTable = new PartitionTable( rpd );
			decorateRecoveryPointDevice( parititonTable, rpda );
			DiskInfo lastDiskInfo = membership.getLastDiskInfo();
			
			// The sector size taken from the last disk info is passed to the sector reader as its
			// interval.
			int checksumInterval = lastDiskInfo.getSectorSize();
			
			Map<Long,byte[]> sectorMap = new HashMap<Long,byte[]>();
			try {
				for( DiskSector sector : getDiskSectors( membership ) ){
					// Sectors are keyed by sector number, so a repeated number keeps only the last
					// sector's data.
					sectorMap.put( sector.getSectorNum(), sector.getData() );
				}
			} catch (BlockStoreException e) {
				throw new MetaDataException( e );
			}

			MapSectorReader mapSectorReader = new MapSectorReader( sectorMap, checksumInterval );
	
			try {
				IPartitionTable pt = com.dalralin.util.partitiontable.PartitionTable.parsePartitionTable( mapSectorReader );
				if( pt != null ){
					parititonTable.setPartitionFormat( pt.getPartitionFormat() );
					parititonTable.getPartitionTableEntries().addAll( pt.getAllValidEntries() );
				}
			} catch (IOException e) {
				logger.error( e, "Errors.Main.failed-to-read-partition-tables-for-device-x-from-recovery-point-y", 
						membership.getLastDevicePath(), recoveryPointID				);
			}
			resultList.add( parititonTable );
		}
		return resultList;
	}
	
	public List<SoftwareRAIDArray> getSoftwareRAIDArrays( Long recoveryPointID ) throws MetaDataException {
		 Map<RecoveryPointDevice,List<RecoveryPointDeviceAttribute>> map = getAllRecoveryPointDevicesAndAttributes( recoveryPointID );
		 Map<String,SoftwareRAIDArray> resultMap = new HashMap<String,SoftwareRAIDArray>();
		 Iterator<Map.Entry<RecoveryPointDevice,List<RecoveryPointDeviceAttribute>>> it = map.entrySet().iterator();
		 
		 while( it.hasNext() ) {
			 Map.Entry<RecoveryPointDevice,List<RecoveryPointDeviceAttribute>> entry = it.next();
			 RecoveryPointDevice recoveryPointDevice = entry.getKey();
			 List<RecoveryPointDeviceAttribute> attributes = entry.getValue();
			 boolean isArray = false;
			 boolean isArrayDevice = false;
			 Map<String,String> attrMap = convertToMap( attributes );
			 // The first key either lookup recognizes decides the device's role and ends the scan,
			 // so a device carrying both kinds of key is classed by whichever key the HashMap
			 // yields first.
			 for( String key : attrMap.keySet() ){
				 if( MDArrayAttribute.fromDataKey( key ) != null ){
					isArray = true;
					break;
				 }else if( MDDeviceAttribute.fromDataKey( key ) != null ){
					isArrayDevice = true;
					break;
				 }
			 }
			 if( isArray ){
				 if( !resultMap.containsKey( recoveryPointDevice.getDevicePath() ) ){
					 resultMap.put( recoveryPointDevice.getDevicePath(), new SoftwareRAIDArray( recoveryPointDevice ) );
				 }else{ //otherwise attach this device to the array already created for its path
					 resultMap.get( recoveryPointDevice.getDevicePath() ).setRecoveryPointDevice( recoveryPointDevice );
				 }
				 decorateRecoveryPointDevice(resultMap.get( recoveryPointDevice.getDevicePath() ), attributes );
				 if( attrMap.containsKey( MDArrayAttribute.NUM_DEVICES.getDataKey() ) ){					 
					 // Integer.parseInt throws NumberFormatException on a non-numeric stored
					 // value, and RaidLevel.valueOf below throws IllegalArgumentException on an
					 // unknown name; neither is caught here.
					 resultMap.get( recoveryPointDevice.getDevicePath() ).setNumDevices( Integer.parseInt( attrMap.get( MDArrayAttribute.NUM_DEVICES.getDataKey() ) ) );
				 }
				 if( attrMap.containsKey( MDArrayAttribute.RAID_LEVEL.getDataKey() ) ){
					 resultMap.get( recoveryPointDevice.getDevicePath() ).setRaidLevel( RaidLevel.valueOf( attrMap.get( MDArrayAttribute.RAID_LEVEL.getDataKey() ) ) );
				 }
				 if( attrMap.containsKey( MDArrayAttribute.CHUNK_SIZE.getDataKey() ) ){
					 resultMap.get( recoveryPointDevice.getDevicePath() ).setChunkSize( Integer.parseInt( attrMap.get( MDArrayAttribute.CHUNK_SIZE.getDataKey() ) ) );
				 }
				 if( attrMap.containsKey( MDArrayAttribute.LAYOUT.getDataKey() ) ){
					 resultMap.get( recoveryPointDevice.getDevicePath() ).setLayout( attrMap.get( MDArrayAttribute.LAYOUT.getDataKey() ) );
				 }
				 if( attrMap.containsKey( MDArrayAttribute.MAJOR_VERSION.getDataKey() ) ){
					 resultMap.get( recoveryPointDevice.getDevicePath() ).setMajorVersion( Integer.parseInt( attrMap.get( MDArrayAttribute.MAJOR_VERSION.getDataKey() ) ) );				 
				 }
				 if( attrMap.containsKey( MDArrayAttribute.MINOR_VERSION.getDataKey() ) ){
					 resultMap.get( recoveryPointDevice.getDevicePath() ).setMinorVersion( Integer.parseInt( attrMap.get( MDArrayAttribute.MINOR_VERSION.getDataKey() ) ) );
				 }
				 if( attrMap.containsKey( MDArrayAttribute.PATCH_VERSION.getDataKey() ) ){
					 resultMap.get( recoveryPointDevice.getDevicePath() ).setPatchVersion( Integer.parseInt( attrMap.get( MDArrayAttribute.PATCH_VERSION.getDataKey() ) ) );
				 }
				 if( attrMap.containsKey( MDArrayAttribute.UUID.getDataKey() ) ){
					 resultMap.get( recoveryPointDevice.getDevicePath() ).setUuid( attrMap.get(MDArrayAttribute.UUID.getDataKey() ) );
				 }
				 if( attrMap.containsKey( MDArrayAttribute.NAME.getDataKey() ) ){
					 resultMap.get( recoveryPointDevice.getDevicePath() ).setName( attrMap.get( MDArrayAttribute.NAME.getDataKey() ) );
				 }
			 }else if( isArrayDevice ) {
				 //member of an array; register it under the array's device path
				 String arrayDevicePath = attrMap.get( MDDeviceAttribute.ARRAY_DEVICE_PATH.getDataKey() );
				 if( arrayDevicePath != null ){
					 if( !resultMap.containsKey( arrayDevicePath ) ) {
						 // A member can be seen before its array, so a placeholder array with no
						 // device is created here; the array's own entry later attaches its device
						 // through setRecoveryPointDevice.
						 resultMap.put( arrayDevicePath, new SoftwareRAIDArray( null ) );
					 }
					 // Members whose content type is neither MD_SUBDEVICE nor MD_SUBDEVICE_SPARE
					 // are left out of both member lists, although the array entry is still
					 // created.
					 if( Device.ContentType.MD_SUBDEVICE.equals( recoveryPointDevice.getContentType() ) ){
						 //Legit device
						 resultMap.get( arrayDevicePath ).getActiveMembers().add( recoveryPointDevice );
					 }else if( Device.ContentType.MD_SUBDEVICE_SPARE.equals( recoveryPointDevice.getContentType() ) ){
						 //spare device					 
						 resultMap.get( arrayDevicePath ).getSpareMembers().add( recoveryPointDevice );
					 }
				 }
			 }
		 }

		 
		// Arrays are keyed by device path, so one result per path; the order follows HashMap
		// iteration and is not stable.
		return new ArrayList<SoftwareRAIDArray>( resultMap.values() );
		
	}

}
