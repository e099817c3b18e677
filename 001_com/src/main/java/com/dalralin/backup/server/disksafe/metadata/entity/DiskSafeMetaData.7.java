package com.dalralin.backup.server.disksafe.metadata.entity;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.dalralin.GlobalUtil;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeMetaDataEAO;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeMetaDataEAOFactory;
import com.dalralin.backup.server.disksafe.metadata.DocStore;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.MetadataSQLiteWorker;
import com.dalralin.backup.server.disksafe.metadata.entity.component.vsscomponent.VSSComponentInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseInstance;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.rest.RestException;
import com.dalralin.rest.docstore.DocStoreClient;
import com.dalralin.rest.docstore.Transaction;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Jackson sees fields only. Getters, setters and creators are ignored, and unknown JSON properties
 * are skipped when reading.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE, fieldVisibility = JsonAutoDetect.Visibility.ANY, isGetterVisibility = JsonAutoDetect.Visibility.NONE, creatorVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class DiskSafeMetaData implements Serializable

{
	private boolean isOpen;
	/**
	 * Not carried by Java serialization, so it must be set again before a deserialized instance
	 * can reach its data.
	 */
	private transient File diskSafePath;

	/**
	 * Every data method throws IllegalStateException with this message key while the disk safe is
	 * closed.
	 */
	public List<ArchivePoint> getArchivePoints(ArchivePoint.ArchiveType type) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		return DiskSafeMetaDataEAOFactory.create(diskSafePath).getArchivePoints(type);
	}

	public Long getArchivePointCount() {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		return DiskSafeMetaDataEAOFactory.create(diskSafePath).getArchivePointCount();
	}

	public Long getArchivePointCount(Long recoveryPointID) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(diskSafePath);
		return eao.getArchivePointCount(eao.getRecoveryPoint(recoveryPointID));
	}

	/**
	 * True when at least one archive point refers to the recovery point.
	 */
	public boolean isArchivedRecoveryPoint(Long recoveryPointID) {
		return getArchivePointCount(recoveryPointID) > 0;
	}

	public List<RecoveryPoint> getRecoveryPointsForControlPanelUsername(MetadataControlPanelInstance.MetadataControlPanelType type, String username) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		List<Long> recoveryPointIDs = new ArrayList<Long>();
		try {
			// The leading % widens the lookup to any username ending in the given one. The exact
			// equals check below then drops longer names that only share that suffix.
			List<MetadataControlPanelInstanceUserData> mcpiuds = MetadataSQLiteWorker.getListFuzzy(diskSafePath.getPath(),
					MetadataControlPanelInstanceUserData.class, "%" + username);

			for (MetadataControlPanelInstanceUserData mcpiud : mcpiuds) {
				// Only entries of the requested panel type that have contents in the recovery
				// point contribute a recovery point ID.
				if (mcpiud.getControlPanelType() == type && mcpiud.getId().getUsername().equals(username) && mcpiud.getHasContentsInRecoveryPoint()) {
					recoveryPointIDs.add(mcpiud.getControlPanelInstance().getId().getRecoveryPointID());
				}
			}
		}
		catch (Exception e) {
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}
		DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(diskSafePath);
		List<RecoveryPoint> ret = eao.getRecoveryPointsForIDs(recoveryPointIDs);
		List<RecoveryPoint> availableRPs = new ArrayList<RecoveryPoint>();
		// Only recovery points in the AVAILABLE state are returned, whatever the user data says.
		for (RecoveryPoint rp : ret) {
			if (RecoveryPoint.RecoveryPointState.AVAILABLE.equals(rp.getState())) {
				availableRPs.add(rp);
			}
		}
		return availableRPs;
	}

	/**
	 * The count is cached as the "controlPanelUserCount" attribute on the passed recovery point
	 * and read back on later calls. A cached value that is not numeric makes parseLong throw.
	 */
	public Long getControlPanelUserCountForRecoveryPoint(RecoveryPoint rp) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		RecoveryPoint storedRP = DiskSafeMetaDataEAOFactory.create(diskSafePath).getRecoveryPoint(rp.getId());

		// Rejects recovery points whose ID is not stored in this disk safe.
		if (storedRP == null) {
			throw new IllegalArgumentException("Invalid recovery point for this disk safe");
		}
		String value = rp.getAttributeValue("controlPanelUserCount");
		Long ret = 0L;
		if (value == null) {
			List<MetadataControlPanelInstanceUserData> mcpiuds = this.getControlPanelUsersForRecoveryPoint(storedRP);
			ret = Long.valueOf(mcpiuds.size());
			// caches for next time
			rp.setAttribute("controlPanelUserCount", ret.toString());
			return ret;
		}
		return Long.parseLong(value);
	}

	public void updateControlPanelUser(final MetadataControlPanelInstanceUserData temp) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		List<MetadataControlPanelInstanceUserData> temps = new ArrayList<MetadataControlPanelInstanceUserData>();
		temps.add(temp);
		this.updateControlPanelUsers(temps);
	}

	/**
	 * All updates run in a single worker call. Checked exceptions are rethrown unchecked with the
	 * original as cause.
	 */
	public void updateControlPanelUsers(final List<MetadataControlPanelInstanceUserData> toUpdate) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		MetadataSQLiteWorker worker = new MetadataSQLiteWorker(diskSafePath.getPath(), true) {

			@Override
			public Object doWork() throws Exception {
				for (MetadataControlPanelInstanceUserData mcpiud : toUpdate) {
					updateItem(MetadataControlPanelInstanceUserData.class, mcpiud);
				}

				return null;
			}
		};
		try {
			worker.call();
		}
		catch (Exception e) {
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}
	}

	public List<MetadataControlPanelInstanceUserData> getControlPanelUsersForRecoveryPoint(RecoveryPoint rp) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		try {
			return MetadataSQLiteWorker.getList(diskSafePath.getPath(), MetadataControlPanelInstanceUserData.class, rp.getId().longValue());
		}
		catch (Exception e) {
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}
	}

	public List<MetadataControlPanelInstanceUserData> getControlPanelUsers(MetadataControlPanelInstance md, Long recoveryPointID) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		try {
			return MetadataSQLiteWorker.getList(diskSafePath.getPath(),
					MetadataControlPanelInstanceUserData.class,
					recoveryPointID.longValue(),
					md.toString());
		}
		catch (Exception e) {
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}
	}

	public void deleteControlPanelInstanceUserData(final List<MetadataControlPanelInstanceUserData> mdcpiuds) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		MetadataSQLiteWorker worker = new MetadataSQLiteWorker(diskSafePath.getPath(), true) {

			@Override
			public Object doWork() throws Exception {
				for (MetadataControlPanelInstanceUserData mdcpiud : mdcpiuds) {
					deleteItem(MetadataControlPanelInstanceUserData.class, mdcpiud);
				}
				return null;
			}
		};
		try {
			worker.call();
		}
		catch (Exception e) {
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}
	}

	public void updateControlPanelInstance(final MetadataControlPanelInstance instance) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		List<MetadataControlPanelInstance> instances = new ArrayList<MetadataControlPanelInstance>();
		instances.add(instance);
		this.updateControlPanelInstances(instances);
	}

	/**
	 * The read of the stored instances and the rewrite of the combined list both run inside one
	 * transaction on the control panel instance path. This keeps a concurrent update from being
	 * overwritten.
	 */
	public void updateControlPanelInstances(final List<MetadataControlPanelInstance> toUpdate) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		Transaction tx = null;
		DocStoreClient client = DocStore.getClient();
		try {
			tx = client.startTransaction(diskSafePath.getPath(), MetadataControlPanelInstance.class);
		}
		catch (RestException ex) {
			throw new RuntimeException(ex.getLocalizedMessage(), ex);
		}

		tx.run(new Callable<Void>() {

			@Override
			public Void call() {
				List<MetadataControlPanelInstance> currentControlPanelInstances = getControlPanelInstances();

				// Combine the stored instances with the updated ones.
				List<MetadataControlPanelInstance> combinedCPInstances = DocStore.combineLists(currentControlPanelInstances, toUpdate);

				try {
					DocStore.getClient()
							.updateDataByPath(
									diskSafePath.getPath(),
									MetadataControlPanelInstance.class,
									combinedCPInstances);
				}
				catch (RestException e) {
					throw new RuntimeException(e.getLocalizedMessage(), e);
				}
				return null;
			}
		});
	}

	public List<MetadataControlPanelInstance> getControlPanelInstances() {
		return DocStore.getList(diskSafePath, MetadataControlPanelInstance.class);
	}

	private void deleteControlPanelInstances(final Long recoveryPointID) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		Transaction tx = null;
		DocStoreClient client = DocStore.getClient();
		try {
			tx = client.startTransaction(diskSafePath.getPath(), MetadataControlPanelInstance.class);
		}
		catch (RestException ex) {
			throw new RuntimeException(ex.getLocalizedMessage(), ex);
		}

		tx.run(new Callable<Void>() {

			@Override
			public Void call() {
				deleteControlPanelInstancesUnsafe(recoveryPointID);
				return null;
			}
		});

	}

	/**
	 * Reads, filters and rewrites the whole control panel instance list with no transaction of its
	 * own. It must run inside one, as deleteControlPanelInstances(Long) does, or a concurrent
	 * write can be lost.
	 */
	private void deleteControlPanelInstancesUnsafe(Long recoveryPointID) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		List<MetadataControlPanelInstance> controlPanelInstances = getControlPanelInstances();
		// Iterating from the end keeps later indexes valid after remove(i).
		for (int i = controlPanelInstances.size() - 1; i >= 0; i--) {
			MetadataControlPanelInstance mcpi = controlPanelInstances.get(i);
			if (mcpi.getId().getRecoveryPointID().equals(recoveryPointID)) {
				controlPanelInstances.remove(i);
			}
		}
		try {
			DocStore.getClient()
					.updateDataByPath(diskSafePath.getPath(),
							MetadataControlPanelInstance.class,
							controlPanelInstances);
		}
		catch (Exception e) {
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}
	}

	public List<MetadataControlPanelInstance> getControlPanelInstances(RecoveryPoint recoveryPoint) {
		return getControlPanelInstances(getControlPanelInstances(), recoveryPoint);
	}

	public List<MetadataControlPanelInstance> getControlPanelInstances(List<MetadataControlPanelInstance> currentControlPanelInstances, RecoveryPoint recoveryPoint) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		List<MetadataControlPanelInstance> ret = new ArrayList<MetadataControlPanelInstance>();
		for (MetadataControlPanelInstance mdcpi : currentControlPanelInstances) {
			if (mdcpi.getId().getRecoveryPointID().equals(recoveryPoint.getId())) {
				ret.add(mdcpi);
			}
		}
		return ret;
	}

	public List<UUID> getControlPanelInstanceIDs(MetadataControlPanelInstance.MetadataControlPanelType type, String virtuozzoContainerID) {
		return getControlPanelInstanceIDs(getControlPanelInstances(), type, virtuozzoContainerID);
	}

	public List<UUID> getControlPanelInstanceIDs(List<MetadataControlPanelInstance> currentControlPanelInstances, MetadataControlPanelInstance.MetadataControlPanelType type, String virtuozzoContainerID) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		// The set removes duplicate instance IDs that appear across several recovery points. The
		// order of the returned list is therefore not defined.
		Set<UUID> ret = new HashSet<UUID>();
		for (MetadataControlPanelInstance mdcpi : currentControlPanelInstances) {
			// Skip null entries
			if (mdcpi == null) {
				continue;
			}
			if (Objects.equals(mdcpi.getType(), type) && GlobalUtil.isStringEqual(mdcpi.getVirtuozzoContainerID(), virtuozzoContainerID)) {
				ret.add(mdcpi.getId().getInstanceID());
			}
		}
		return new ArrayList<UUID>(ret);
	}

	public MetadataControlPanelInstance getNewestControlPanelInstance(UUID instanceID) {
		return getNewestControlPanelInstance(getControlPanelInstances(), instanceID);
	}

	/**
	 * Picks the entry for instanceID with the latest recovery point creation date. Entries with a
	 * null ID, instance ID or date are skipped. Because after() is strict, ties keep the first
	 * entry found, and a date at or before the epoch is never chosen. Returns null when nothing
	 * matches.
	 */
	public MetadataControlPanelInstance getNewestControlPanelInstance(List<MetadataControlPanelInstance> currentCPInstances, UUID instanceID) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		if (currentCPInstances == null || currentCPInstances.isEmpty()) {
			return null;
		}
		MetadataControlPanelInstance ret = null;
		Date lastDate = new Date(0L);
		for (MetadataControlPanelInstance mdcpi : currentCPInstances) {
			if (mdcpi != null && mdcpi.getId() != null) {
				UUID currentInstanceID = mdcpi.getId().getInstanceID();
				if (currentInstanceID == null) {
					continue;
				}
				Date rpCreationDate = mdcpi.getId().getRecoveryPointCreatedOn();
				if (rpCreationDate == null) {
					continue;
				}
				if (currentInstanceID.equals(instanceID) && rpCreationDate.after(lastDate)) {
					ret = mdcpi;
					lastDate = rpCreationDate;
				}
			}
		}
		return ret;
	}

	/**
	 * Removes every stored entry that equals any given instance, then rewrites the full list
	 * inside one transaction.
	 */
	public void deleteControlPanelInstances(final List<MetadataControlPanelInstance> mdcpis) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		Transaction tx = null;
		DocStoreClient client = DocStore.getClient();
		try {
			tx = client.startTransaction(diskSafePath.getPath(), MetadataControlPanelInstance.class);
		}
		catch (RestException ex) {
			throw new RuntimeException(ex.getLocalizedMessage(), ex);
		}

		tx.run(new Callable<Void>() {

			@Override
			public Void call() {
				List<MetadataControlPanelInstance> controlPanelInstances = getControlPanelInstances();
				for (MetadataControlPanelInstance mdcpi : mdcpis) {
					for (int i = controlPanelInstances.size() - 1; i >= 0; i--) {
						MetadataControlPanelInstance temp = controlPanelInstances.get(i);
						if (temp.equals(mdcpi)) {
							controlPanelInstances.remove(i);
						}
					}
				}
				try {
					DocStore.getClient().updateDataByPath(diskSafePath.getPath(), MetadataControlPanelInstance.class, controlPanelInstances);
				}
				catch (RestException e) {
					throw new RuntimeException(e.getLocalizedMessage(), e);
				}
				return null;
			}
		});

	}

	/**
	 * Returns an error message key when the recovery point may not be merged, or null when it may.
	 */
	public String getMergeRecoveryPointError(Long recoveryPointID) {
		return getMergeRecoveryPointError(recoveryPointID, getRecoveryPoints());
	}

	public String getMergeRecoveryPointError(Long recoveryPointID, List<RecoveryPoint> recoveryPoints) {

		RecoveryPoint currentRP = null;
		try {
			currentRP = this.getRecoveryPoint(recoveryPointID.longValue(), recoveryPoints);
		}
		catch (MetaDataException e) {
			// A failed lookup reports the exception's own message key.
			return e.getMsgKey();
		}
		if (currentRP != null && currentRP.getState() != null) {
			switch (currentRP.getState()) {
			case DELETED:
				return "Errors.Main.recovery-point-is-deleted";

			case DELETING:
				return "Errors.Main.recovery-point-is-deleting";

			case BACKINGUP:
				return "Errors.Main.recovery-point-is-backing-up";

			case LOCKED:
				return "Errors.Main.recovery-point-is-locked";
			default:
				// A pending "ltaUploadTaskId" attribute means an archive upload still holds this
				// recovery point.
				if (currentRP.getAttribute("ltaUploadTaskId") != null) {
					return "Errors.Main.recovery-point-x-is-currently-being-archived";
				}
				// A recovery point holding the newest block store data for any of its devices
				// cannot be merged.
				for (RecoveryPointMembership rpm : getRecoveryPointMemberships(currentRP.getId())) {
					if (rpm.hasBlockStoreData()) {
						if (recoveryPointID.equals(currentRP.getNewestRecoveryPointIDbyDeviceID(rpm))) {
							return "Errors.Main.recovery-point-contains-newest-device-data";
						}
					}
				}
				return null;
			}
		}
		else {
			// This literal text is returned when the recovery point is missing or has no state.
			return "Invalid recovery point state";
		}
	}

	public List<DiskSafeAttribute> getAllAttributes() {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		return getAllAttributes(diskSafePath.getPath());
	}

	public static List<DiskSafeAttribute> getAllAttributes(String diskSafePath) {
		return DocStore.getList(diskSafePath, DiskSafeAttribute.class);
	}

	public DiskSafeAttribute getAttribute(String attribute) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		return getAttribute(getAllAttributes(), attribute);
	}

	public static DiskSafeAttribute getAttribute(String diskSafePath, String attribute) {
		return getAttribute(getAllAttributes(diskSafePath), attribute);
	}

	/**
	 * Returns the first attribute whose name matches exactly, or null when the list or the name is
	 * null.
	 */
	public static DiskSafeAttribute getAttribute(List<DiskSafeAttribute> diskSafeAttributes, String attribute) {
		if (diskSafeAttributes == null || attribute == null) {
			return null;
		}
		for (DiskSafeAttribute dsa : diskSafeAttributes) {
			if (dsa.getAttribute().equals(attribute)) {
				return dsa;
			}
		}
		return null;
	}

	public DiskSafeAttribute setAttribute(String sourceAttribute, String value) {
		return setAttribute(null, sourceAttribute, value);
	}

	public DiskSafeAttribute setAttribute(DiskSafeAttribute attr, String attribute, String value) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		return setAttribute(diskSafePath.getPath(), attr, attribute, value);
	}

	/**
	 * Sets the attribute with this name to value, or appends a new attribute if none exists. The
	 * whole attribute list is written back inside one transaction. Returns the stored attribute.
	 */
	public static DiskSafeAttribute setAttribute(final String diskSafePath, final DiskSafeAttribute attr, final String attribute, final String value) {
		Transaction tx = null;
		DocStoreClient client = DocStore.getClient();
		try {
			tx = client.startTransaction(diskSafePath, DiskSafeAttribute.class);
		}
		catch (RestException ex) {
			throw new RuntimeException(ex.getLocalizedMessage(), ex);
		}

		return tx.run(new Callable<DiskSafeAttribute>() {

			@Override
			public DiskSafeAttribute call() {
				List<DiskSafeAttribute> attributes = getAllAttributes(diskSafePath);

				DiskSafeAttribute ret = null;
				for (DiskSafeAttribute dsa : attributes) {
					if (dsa.getAttribute().equals(attribute)) {
						dsa.setValue(value);
						ret = dsa;
						break;
					}
				}
				if (ret == null) {
					ret = new DiskSafeAttribute(attribute, value);
					attributes.add(ret);
				}
				try {
					DocStore.getClient()
							.updateDataByPath(diskSafePath,
									DiskSafeAttribute.class,
									attributes);
				}
				catch (RestException e) {
					throw new RuntimeException(e.getLocalizedMessage(), e);
				}
				return ret;
			}
		});
	}

	/**
	 * Database and VSS component instances go through their own merge methods. Any other object is
	 * merged into the stored list for its class.
	 */
	public void persistObject(final Object obj) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		if (obj instanceof DatabaseInstance) {
			mergeDatabaseInstance((DatabaseInstance)obj);
		}
		else if (obj instanceof VSSComponentInstance) {
			mergeVSSComponentInstance((VSSComponentInstance)obj);
		}
		else {
			// A null argument lands here because instanceof is false for null, and it is ignored.
			if (obj == null) {
				return;
			}
			List<Object> toUpdate = new ArrayList<Object>();
			toUpdate.add(obj);
			persistAllAlike(toUpdate);
		}
	}

	/**
	 * Elements must be non-null, because getClass is called on each. Each class gets its own
	 * transaction, so a failure on one class leaves classes already written in place.
	 */
	public void persistAll(List<Object> objs) {
		Map<Class<?>, List<Object>> classedObjs = new HashMap<Class<?>, List<Object>>();
		// Group them by class.
		for (Object obj : objs) {
			Class<?> objClass = obj.getClass();
			if (!classedObjs.containsKey(objClass)) {
				classedObjs.put(objClass, new ArrayList<Object>());
			}
			classedObjs.get(objClass).add(obj);
		}
		// Now go through and persist them.
		for (Class<?> objClass : classedObjs.keySet()) {
			List<Object> toUpdate = classedObjs.get(objClass);
			persistAllAlike(toUpdate);
		}
	}

	/**
	 * The transaction is keyed on the class of the first element, so every element must share that
	 * class. persistAll guarantees this by grouping.
	 */
	private void persistAllAlike(final List<Object> objs) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		if (objs.size() == 0) {
			// No op.
			return;
		}
		Object obj = objs.get(0);
		Transaction tx = null;
		DocStoreClient client = DocStore.getClient();
		try {
			tx = client.startTransaction(diskSafePath.getPath(), obj.getClass());
		}
		catch (RestException ex) {
			throw new RuntimeException(ex.getLocalizedMessage(), ex);
		}

		tx.run(new Callable<Void>() {

			@Override
			public Void call() {
				doPersistAllAlike(objs);
				return null;
			}
		});
	}

	/**
	 * Reads the stored list for the objects' class and writes back a merged list. Each stored
	 * entry is replaced by any new objects equal to it, and new objects with no stored equal are
	 * appended. Stored [A, B] plus new [B', C] gives [A, B', C].
	 */
	private void doPersistAllAlike(List<Object> objs) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		if (objs.size() == 0) {
			// No op.
			return;
		}
		Object obj = objs.get(0);
		try {
			List<?> currentData = null;

			try {
				currentData = DocStore.getClient().getDataListByPath(diskSafePath.getPath(), obj.getClass());
			}
			catch (RestException e) {
				// A 404 means nothing is stored yet for this class, so the merge starts from an
				// empty list. Any other REST error is rethrown and wrapped below.
				if (e.getResposnseCode() == 404) {
					currentData = new ArrayList<Object>();
				}
				else {
					throw e;
				}
			}
			// Merge: stored entries are replaced by equal new ones
			List<Object> mergedList = new ArrayList<Object>();
			for (Object cur : currentData) {
				boolean inNew = false;
				for (Object newer : objs) {
					if (newer.equals(cur)) {
						mergedList.add(newer);
						inNew = true;
					}
				}
				if (!inNew) {
					mergedList.add(cur);
				}
			}
			// Add new objects not already in the merged list
			for (Object newer : objs) {
				boolean inCurrent = false;
				for (Object current : mergedList) {
					if (current.equals(newer)) {
						inCurrent = true;
						break;
					}
				}
				if (!inCurrent) {
					mergedList.add(newer);
				}
			}

			DocStore.getClient().updateDataByPath(diskSafePath.getPath(), obj.getClass(), mergedList);
		}
		catch (RestException ex) {
			throw new RuntimeException(ex.getLocalizedMessage(), ex);
		}
	}

	/**
	 * Behaves like persistObject but returns the argument, including null.
	 */
	public Object mergeObject(Object obj) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		if (obj instanceof DatabaseInstance) {
			mergeDatabaseInstance((DatabaseInstance)obj);
			return obj;
		}
		else if (obj instanceof VSSComponentInstance) {
			mergeVSSComponentInstance((VSSComponentInstance)obj);
			return obj;
		}
		else {
			if (obj == null) {
				return obj;
			}
			List<Object> newObjects = new ArrayList<Object>();
			newObjects.add(obj);
			persistAllAlike(newObjects);
			return obj;
		}
	}

}
