package com.dalralin.backup.server.disksafe.metadata.entity;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.dalralin.backup.server.disksafe.blockstore.BlockStoreException;
import com.dalralin.backup.server.disksafe.blockstore.Encryption;
import com.dalralin.backup.server.disksafe.blockstore.HashType;
import com.dalralin.backup.server.disksafe.blockstore.IBlockStoreCipher;
import com.dalralin.backup.server.disksafe.blockstore.PasswordEncryption;
import com.dalralin.backup.server.disksafe.metadata.DocStore;
import com.dalralin.backup.server.disksafe.metadata.EncryptionKey;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.MetadataSQLiteWorker;
import com.dalralin.backup.server.disksafe.metadata.entity.component.vsscomponent.VSSComponentInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseTable;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.rest.RestException;
import com.dalralin.rest.docstore.DocStoreClient;
import com.dalralin.rest.docstore.Transaction;

import java.io.File;
import java.io.Serializable;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Jackson reads and writes fields directly, ignoring getters and setters, and skips unknown
 * properties when reading.
 */
@SuppressWarnings({"rawtypes", "unchecked", "unused"})
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,setterVisibility = JsonAutoDetect.Visibility.NONE,fieldVisibility = JsonAutoDetect.Visibility.ANY,isGetterVisibility = JsonAutoDetect.Visibility.NONE,creatorVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class DiskSafeMetaData implements Serializable{

	// Most public operations throw IllegalStateException with a message key while this is false.
	private boolean isOpen;
	// Transient, so it is not part of Java serialization. Every store access depends on it.
	private transient File diskSafePath;
	private byte[] encryptedKey;
	private byte[] encryptionKeyIV;
	private HashType passwordHashType;
	private byte[] passwordSalt;
	private byte[] passwordChecksum;
	// Transient, so it is rebuilt with setupCipher rather than serialized.
	private transient IBlockStoreCipher blockStoreCipher;
	
	// Deletes through the SQLite worker rather than the document store. Any failure is rethrown
	// unchecked with its message.
	public void deleteControlPanelInstanceUserData(
			final List<MetadataControlPanelInstanceUserData> mdcpiuds) {		
		if(isOpen == false) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		MetadataSQLiteWorker worker = new MetadataSQLiteWorker(diskSafePath.getPath(), true){
			@Override
			public Object doWork() throws Exception {
				for(MetadataControlPanelInstanceUserData user: mdcpiuds) {
					deleteItem(MetadataControlPanelInstanceUserData.class, user);
				}
				return null;
			}
		};
		try {
			worker.call();
		} catch (Exception e) {
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}	
	}
	
	public void updateControlPanelInstance(
			MetadataControlPanelInstance instance) {
		if(isOpen == false) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		List<MetadataControlPanelInstance> instances = new ArrayList<MetadataControlPanelInstance>();
		instances.add(instance);
		updateControlPanelInstances(instances);
	}
	
	public void updateControlPanelInstances(
			final List<MetadataControlPanelInstance> toUpdate) {
		if(isOpen == false) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		DocStoreClient client = DocStore.getClient();
		Transaction t = null;
		try{
			t = client.startTransaction(diskSafePath.getPath(), MetadataControlPanelInstance.class);
		}catch(RestException re) {
			throw new RuntimeException(re.getLocalizedMessage(), re);
		}
		
		// The read and the write of the whole list both run inside the transaction on the same
		// path and class.
		Callable<Void> call = new Callable<Void>(){

			@Override
			public Void call() {
				List<MetadataControlPanelInstance> existing = getControlPanelInstances();
				List<MetadataControlPanelInstance> updated = DocStore.combineLists(existing, toUpdate);
				try {
					DocStore.getClient().updateDataByPath(diskSafePath.getPath(), MetadataControlPanelInstance.class, updated);
				} catch (RestException re) {
					throw new RuntimeException(re.getLocalizedMessage(), re);
				}
				return null;
			}};
		t.run(call);
	}
	
	public List<MetadataControlPanelInstance> getControlPanelInstances(){
		return DocStore.getList(diskSafePath, MetadataControlPanelInstance.class);
	}
	
	private void deleteControlPanelInstances(final Long recoveryPointId) {
		if(isOpen == false) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		DocStoreClient client = DocStore.getClient();
		Transaction t = null;
		try{
			t = client.startTransaction(diskSafePath.getPath(), MetadataControlPanelInstance.class);
		}catch(RestException re) {
			throw new RuntimeException(re.getLocalizedMessage(), re);
		}
		Callable<Void> call = new Callable<Void>(){
			@Override
			public Void call() {
				List<MetadataControlPanelInstance> instances = getControlPanelInstances();
				// Walking backwards lets remove(i) run without shifting indexes not yet visited.
				for(int i = (instances.size() - 1); i >= 0; i--) {
					if(instances.get(i).getId().getRecoveryPointID().equals(recoveryPointId)) {
						instances.remove(i);
					}
				}
				try {
					DocStore.getClient().updateDataByPath(diskSafePath.getPath(), MetadataControlPanelInstance.class, instances);
				} catch (Exception e) {
					throw new RuntimeException(e.getLocalizedMessage(), e);
				}
				return null;
			}};
		t.run(call);
	}
	
	public List<MetadataControlPanelInstance> getControlPanelInstances(RecoveryPoint recoveryPoint){
		if(isOpen == false) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		List<MetadataControlPanelInstance> instances = getControlPanelInstances();
		List<MetadataControlPanelInstance> keepers = new ArrayList<MetadataControlPanelInstance>();
		for(MetadataControlPanelInstance instance: instances) {
			if(instance.getId().getRecoveryPointID().equals(recoveryPoint.getId())) {
				keepers.add(instance);
			}
		}
		return keepers;
	}
	
	public List<UUID> getControlPanelInstanceIDs(
			MetadataControlPanelInstance.MetadataControlPanelType mdcpt,
			Integer virtuozzoContainerID){
		return getControlPanelInstanceIDs(getControlPanelInstances(), mdcpt, virtuozzoContainerID);
	}
	
	// The set removes IDs repeated across recovery points, so the returned order is not defined.
	public List<UUID> getControlPanelInstanceIDs(
			List<MetadataControlPanelInstance> instances,
			MetadataControlPanelInstance.MetadataControlPanelType mdcpt,
			Integer virtuozzoContainerID) {
		if(isOpen == false) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		Set<UUID> instanceIDs = new HashSet<UUID>();
		for(MetadataControlPanelInstance instance: instances) {
			if(instance.getType() == mdcpt 
					&& instance.getVirtuozzoContainerID() == virtuozzoContainerID) {
				instanceIDs.add(instance.getId().getInstanceID());
			}
		}
		return new ArrayList<UUID>(instanceIDs);
	}
	
	public MetadataControlPanelInstance getNewestControlPanelInstnace(UUID instanceID){
		return getNewestControlPanelInstance(getControlPanelInstances(), instanceID);
	}
	
	// Picks the entry for instanceID with the latest recovery point creation date. Entries missing
	// an id, instance ID or date are skipped, and null is returned when nothing matches.
	public MetadataControlPanelInstance getNewestControlPanelInstance(List<MetadataControlPanelInstance> instances, UUID instanceID){
		if(this.isOpen == false) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		if(instances == null || instances.isEmpty()) {
			return null;
		}
		MetadataControlPanelInstance matchedInstance = null;
		// Starting at the epoch with a strict after() means an entry dated at or before the epoch
		// is never picked. On equal dates the first one seen wins.
		Date matchedTimestamp = new Date(0);
		for(MetadataControlPanelInstance instance: instances) {
			if(instance == null) {
				continue;
			}
			if(instance.getId() == null) {
				continue;
			}
			UUID existingID = instance.getId().getInstanceID();
			if(existingID == null) {
				continue;
			}
			Date createdOn = instance.getId().getRecoveryPointCreatedOn();
			if(createdOn == null) {
				continue;
			}
			if(existingID.equals(instanceID) && createdOn.after(matchedTimestamp)) {
				matchedInstance = instance;
				matchedTimestamp = createdOn;
			}
		}
		return matchedInstance;
	}
	
	public void deleteControlPanelInstances(final List<MetadataControlPanelInstance> mdcpis){
		if(this.isOpen == false) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		DocStoreClient client = DocStore.getClient();
		Transaction t = null;
		try{
			t = client.startTransaction(diskSafePath.getPath(), MetadataControlPanelInstance.class);
		}catch(RestException re) {
			throw new RuntimeException(re.getLocalizedMessage(), re);
		}
		Callable<Void> call = new Callable<Void>(){
			@Override
			public Void call() {
				List<MetadataControlPanelInstance> instances = getControlPanelInstances();
				for(MetadataControlPanelInstance instance: mdcpis){
					for(int i = (instances.size() - 1); i >= 0; i--) {
						if(instances.get(i).equals(instance)) {
							instances.remove(i);
						}
					}					
				}
				try{
					DocStore.getClient().updateDataByPath(diskSafePath.getPath(), MetadataControlPanelInstance.class, instances);
				}catch(RestException re) {
					throw new RuntimeException(re.getLocalizedMessage(), re);
				}
				return null;
			}};
		t.run(call);
	}
	
	public String getMergeRecoveryPointError(Long rpid){
		List<RecoveryPoint> allRPs = getRecoveryPoints();
		return getMergeRecoveryPointError(rpid, allRPs);
	}
	// Returns a message key that explains why the recovery point cannot be merged, or null when it
	// can. States not listed fall through to the membership check.
	public String getMergeRecoveryPointError(Long rpid, List<RecoveryPoint> allRPs){
		RecoveryPoint rp;
		try{
			rp = getRecoveryPoint(rpid, allRPs);
		}catch(MetaDataException ex){
			// A failed lookup is reported through the exception's message key instead of being
			// thrown.
			return ex.getMsgKey();
		}
		switch(rp.getState()){
			case DELETED: return "Errors.Main.recovery-point-is-deleted";
			case DELETING: return "Errors.Main.recovery-point-is-deleting";
			case BACKINGUP: return "Errors.Main.recovery-point-is-backing-up";
			case LOCKED: return "Errors.Main.recovery-point-is-locked";
		}

		List<RecoveryPointMembership> tmpList = getRecoveryPointMemberships(rp.getId());
		// A recovery point that still holds the newest data of any member device is refused.
		for(RecoveryPointMembership rpm : tmpList){
			Long tmpID = rp.getNewestRecoveryPointIDbyDeviceID(rpm);
			if(rpid.equals(tmpID)){
				return "Errors.Main.recovery-point-contains-newest-device-data";
			}
		}
		return null;
	}
	
	public List<DiskSafeAttribute> getAllAttributes(){
		if(this.isOpen == false) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		return DocStore.getList(diskSafePath, DiskSafeAttribute.class);
	}
	
	public DiskSafeAttribute getAttribute(String attribute){
		return getAttribute(getAllAttributes(), attribute);
	}
	
	// The first attribute with an equal name wins. A null list or null name gives null.
	public DiskSafeAttribute getAttribute(List<DiskSafeAttribute> attributes, String attribute){
		if(this.isOpen == false) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		if(attributes == null || attribute == null) {
			return null;
		}
		for(DiskSafeAttribute att: attributes) {
			if(att.getAttribute().equals(attribute)) {
				return att;
			}
		}
		return null;
	}
	
	// Matches stored entries by the attribute argument, not by the name inside diskSafeAttribute.
	// The return value is diskSafeAttribute with its value set, or a new attribute when that is
	// null.
	public DiskSafeAttribute setAttribute(final DiskSafeAttribute diskSafeAttribute, 
			final String attribute, final String value){
		if(this.isOpen == false) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		DocStoreClient client = DocStore.getClient();
		Transaction t = null;
		try{
			t = client.startTransaction(diskSafePath.getPath(), DiskSafeAttribute.class);
		}catch(RestException re) {
			throw new RuntimeException(re.getLocalizedMessage(), re);
		}
		Callable<DiskSafeAttribute> call = new Callable<DiskSafeAttribute>(){
			@Override
			public DiskSafeAttribute call() {
				DiskSafeAttribute dsa = diskSafeAttribute;
				try {
					List<DiskSafeAttribute> attributes = getAllAttributes();
					if(dsa != null) {
						dsa.setValue(value);
					} else {
						dsa = new DiskSafeAttribute(attribute, value);
					}
					boolean found = false;
					for(int i = 0; i < attributes.size(); i++) {
						DiskSafeAttribute att = attributes.get(i);
						// When the name is already stored, the stored entry is updated here, and
						// the returned object is not the one written.
						if(att.getAttribute().equals(attribute)) {
							att.setValue(value);
							found=true;
							break;
						}
					}
					if(found == false) {
						// Only a name not found in the stored list adds dsa.
						attributes.add(dsa);
					}
					DocStore.getClient().updateDataByPath(diskSafePath.getPath(), DiskSafeAttribute.class, attributes);
				}catch(RestException re) {
					throw new RuntimeException(re.getLocalizedMessage(), re);
				}
				return dsa;
			}};
		return (DiskSafeAttribute) t.run(call);
	}
	
	
	
	// DatabaseInstance and VSSComponentInstance go to their own merge methods. A null argument
	// fails both instanceof tests and returns silently.
	public void persistObject(Object obj) {
		if(isOpen == false) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		if(obj instanceof DatabaseInstance) {
			mergeDatabaseInstance((DatabaseInstance) obj);
			return;
		} else if (obj instanceof VSSComponentInstance) {
			mergeVSSComponentInstance((VSSComponentInstance) obj);
			return;
		}
		if(obj == null) {
			return;
		}
		List<Object> objList = new ArrayList<Object>();
		objList.add(obj);
		persistAllAlike(objList);
	}
	
	// Groups by exact runtime class, so each class gets its own transaction and subclasses form
	// separate groups. A null element throws at getClass.
	public void persistAll(List<Object> objList) {
		HashMap<Class<?>, List<Object>> alikeMap = new HashMap<Class<?>, List<Object>>();
		
		for(Object obj: objList){
			Class<?> clazz = obj.getClass();
			if(alikeMap.containsKey(clazz) ==  false){
				alikeMap.put(clazz, new ArrayList<Object>());
			}						
			alikeMap.get(clazz).add(obj);
		}
		for(Class<?> clazz: alikeMap.keySet()){
			persistAllAlike(alikeMap.get(clazz));
		}
	}
	
	// Upserts one class of objects as a single read-modify-write inside a transaction on the disk
	// safe path. The class comes from the first element, so every element must be of that class
	// (persistAll groups them this way). An empty list returns before any transaction starts.
	private void persistAllAlike(final List<Object> objList) {
		if(isOpen == false) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		if(objList.size() == 0) {
			return;
		}
		final Object obj = objList.get(0);
		
		DocStoreClient client = DocStore.getClient();
		Transaction t = null;
		try{
			t = client.startTransaction(diskSafePath.getPath(), obj.getClass());
		}catch(RestException re) {
			throw new RuntimeException(re.getLocalizedMessage(), re);
		}
		
		Callable<Void> call = new Callable<Void>(){

			@Override
			public Void call() {
				try{
					List existing = null;
					try {
						existing = DocStore.getClient().getDataListByPath(diskSafePath.getPath(), obj.getClass());
					}catch(RestException re) {
						// A 404 response means nothing of this class is stored yet, so it counts
						// as an empty list and the write below creates it. Any other failure is
						// rethrown.
						if(re.getResposnseCode() == 404) {
							existing = new ArrayList();
						} else {
							throw re;
						}
					}
					// Stored order is kept, and an entry equal to a new object is replaced by that
					// object. For example, stored [A, B] with new [B', C] gives [A, B'] after this
					// loop.
					List updated = new ArrayList();
					for(Object item: existing) {
						boolean found = false;
						for(Object test: objList) {
							if(test.equals(item)) {
								updated.add(test);
								found = true;
							}
						}
						if(found == false) {
							updated.add(item);
						}
					}
					// New objects with no equal stored entry go at the end, so the example above
					// becomes [A, B', C].
					for(Object test: objList) {
						boolean found = false;
						for(Object item: updated) {
							if(item.equals(test)) {
								found = true;
								break;
							}
						}
						if(found == false) {
							updated.add(test);
						}
					}
					
					DocStore.getClient().updateDataByPath(diskSafePath.getPath(), obj.getClass(), updated);
		
					return null;
				} catch (RestException re) {
					throw new RuntimeException(re.getLocalizedMessage(), re) ;
				} 
				
			}};
			
		t.run(call);
	}
	
	// Routes the same way as persistObject and always returns the reference passed in.
	public Object mergeObject(Object obj) {
		if(isOpen == false) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		
		if(obj instanceof DatabaseInstance) {
			mergeDatabaseInstance((DatabaseInstance) obj);
			return obj;
		} else if (obj instanceof VSSComponentInstance) {
			mergeVSSComponentInstance((VSSComponentInstance) obj);
			return obj;
		}
		if(obj == null) {
			return obj;
		}
		List<Object> objList = new ArrayList<Object>();
		objList.add(obj);
		persistAllAlike(objList);
		return obj;	
	}
	
	public void refreshObject(Object obj) {
		if(isOpen == false) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		if(obj == null) {
			return;
		}
		List existing;
		try {
			existing = DocStore.getClient().getDataListByPath(diskSafePath.getPath(), obj.getClass());
			for(Object item: existing) {
				if(item.equals(obj)) {
					obj = item;
					break;
				}
			}
		} catch (RestException re) {
			throw new RuntimeException(re.getLocalizedMessage(), re);
		} 
		
	}
	
	public void saveMySQLDatabaseTables(List<MySQLDatabaseTable> tables) throws Exception{
		MetadataSQLiteWorker.insertItems(diskSafePath.getPath(), MySQLDatabaseTable.class, tables);
	}
	
	public void saveMySQLDatabaseTable(MySQLDatabaseTable table) throws Exception{
		MetadataSQLiteWorker.insertItem(diskSafePath.getPath(), MySQLDatabaseTable.class, table);
	}
		
	// A null key leaves any existing cipher unchanged. The field is assigned only after the cipher
	// builds, so a failure keeps the previous one.
	public void setupCipher(EncryptionKey encryptionKey) throws MetaDataException{
		if(encryptionKey == null) {
			return;
		}
		
		IBlockStoreCipher encryptionCipher;
		try {
			encryptionCipher = Encryption.getBlockCipher(
					encryptionKey.getCipherKeyType(),
					encryptionKey.getCipherKeyValue());
		} catch (BlockStoreException ex) {
			throw new MetaDataException(ex, "Messages.Metadata.failed-to-setup-disksafe-cipher");
		}
		blockStoreCipher = encryptionCipher;
	}
	
	// Encrypts the given plain key again with a key built from the passphrase, the stored hash
	// type and the stored salt, reusing the stored IV.
	public void recoverEncryptionKey(EncryptionKey encryptionKey, String passphrase)
			throws MetaDataException{
		checkEncryptionKey(encryptionKey);
	
		PasswordEncryption passwordEncryption;
		try{
			passwordEncryption = PasswordEncryption.build(passwordHashType,
					passwordSalt, passphrase);
		} catch (BlockStoreException ex) {
			throw new MetaDataException(ex, "Messages.Metadata.failed-to-create-password-key-for-encryption-key-recovery");
		} catch (GeneralSecurityException ex) {
			throw new MetaDataException(ex, "Messages.Metadata.failed-to-create-password-key-for-encryption-key-recovery");
		}
		
		try{
			byte[] unencryptedKey = encryptionKey.getCipherKeyValue();
			byte[] newEncryptionKey = passwordEncryption.encryptKey(encryptionKeyIV, unencryptedKey);
			byte[] newChecksum = passwordEncryption.getPasswordChecksum();
			// Both fields are replaced only after the encryption and the checksum both succeed, so
			// a failure leaves the stored pair consistent.
			encryptedKey = newEncryptionKey;
			passwordChecksum = newChecksum;
		} catch(GeneralSecurityException ex) {
			throw new MetaDataException(ex,
					"Errors.Metadata.unable-to-encrypt-disk-safe-encrytion-key-using-password-encryption-key");
		}
		// Persists the new encrypted key and checksum.
		saveChanges();
	}
	
	public void deleteRecoveryPointAttributes(final Long recoveryPointId) {
		if(this.isOpen == false) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		DocStoreClient client = DocStore.getClient();
		Transaction t = null;
		try{
			t = client.startTransaction(diskSafePath.getPath(), RecoveryPointAttribute.class);
		}catch(RestException re) {
			throw new RuntimeException(re.getLocalizedMessage(), re);
		}
		Callable<Void> call = new Callable<Void>(){
			@Override
			public Void call() {
				// Attributes for every recovery point are loaded, and only those matching
				// recoveryPointId are removed before the list is written back.
				List<RecoveryPointAttribute> atts = 
						DocStore.getList(diskSafePath, RecoveryPointAttribute.class);
				for(int i = (atts.size() - 1); i >= 0; i--) {
					if(atts.get(i).getRecoveryPointID().equals(recoveryPointId)) {
						atts.remove(i);
					}
				}
				try{
					DocStore.getClient().updateDataByPath(diskSafePath.getPath(), RecoveryPointAttribute.class, atts);
				}catch(RestException re) {
					throw new RuntimeException(re.getLocalizedMessage(), re);
				}
				return null;
			}};
		t.run(call);
	}
	
}
