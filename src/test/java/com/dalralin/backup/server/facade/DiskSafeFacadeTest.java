/*
 * Drives disk safes through DiskSafeFacade: creation, close and open, deletion, quota checks,
 * recovery point listing and locking, encryption keys and detaching. DiskSafeServices.start runs
 * once for the class and gives the folder in which every test makes its own named disk safe, so
 * the tests share services but never a disk safe. Results are checked both through the facade and
 * by reading the stored DiskSafePointer with EntityManagerFacade. One test writes backups directly
 * through DiskSafeManager before going back to the facade.
 */
package com.dalralin.backup.server.facade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dalralin.backup.server.disksafe.blockstore.CompressionType;
import com.dalralin.backup.server.disksafe.blockstore.EncryptionType;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeManager;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.logging.ActivitySource;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Disk safes through DiskSafeFacade, over the services the backup server's start brings up for
 * them (DiskSafeServices).
 */
public class DiskSafeFacadeTest {

	private static final ActivitySource SOURCE = ActivitySource.SYSTEM_ACTIVITY_SOURCE;
	/**
	 * Folder returned by DiskSafeServices.start; every disk safe path in this class is a child of
	 * it, named after the disk safe.
	 */
	private static File home;

	@BeforeClass
	public static void startServices() throws Exception {
		home = DiskSafeServices.start();
	}

	private static DiskSafePointer create(String name) throws Exception {
		return create(name, new HashMap<String, String>());
	}

	/**
	 * Creates an unencrypted, uncompressed disk safe at home/name, with name as its description.
	 * The attributes map carries optional settings such as quotas, which the facade checks before
	 * it lays out any folder.
	 */
	private static DiskSafePointer create(String name, Map<String, String> attributes) throws Exception {
		DiskSafePointer pointer = new DiskSafePointer();
		pointer.setDescription(name);
		pointer.setDiskSafePath(new File(home, name).getPath());
		return DiskSafeFacade.make().createDiskSafe(SOURCE, pointer, false, EncryptionType.NONE, null,
				CompressionType.NONE, null, true, false, false, attributes);
	}

	@Test
	public void diskSafeCreatedClosedOpenedAndDeleted() throws Exception {
		DiskSafeFacade facade = DiskSafeFacade.make();
		DiskSafePointer pointer = create("ds1");
		// Creation both stores the pointer record and lays out a folder that isDiskSafeDirectory
		// recognises.
		assertNotNull(EntityManagerFacade.findPOJO(DiskSafePointer.class, pointer.getId()));
		assertTrue(facade.isDiskSafeDirectory(pointer.getDiskSafeFile()));

		// close and open return an updated pointer, which the test keeps using. The open flag is
		// checked on the record read back from the store, not on the returned object.
		pointer = facade.close(SOURCE, pointer);
		assertFalse(EntityManagerFacade.findPOJO(DiskSafePointer.class, pointer.getId()).isOpen());
		pointer = facade.open(SOURCE, pointer);
		assertTrue(EntityManagerFacade.findPOJO(DiskSafePointer.class, pointer.getId()).isOpen());
		// A new disk safe reports no devices, since nothing has been backed up into it.
		assertTrue(facade.getDevicesForDiskSafe(pointer).isEmpty());

		// delete removes both the stored record and the folder on disk.
		facade.delete(SOURCE, pointer);
		assertNull(EntityManagerFacade.findPOJO(DiskSafePointer.class, pointer.getId()));
		assertFalse(pointer.getDiskSafeFile().exists());
	}

	@Test
	public void closedDiskSafeRefusesItsMetadata() throws Exception {
		// Asking a closed disk safe for its devices throws DiskSafeException with the closed key
		// instead of returning an empty list.
		DiskSafePointer pointer = DiskSafeFacade.make().close(SOURCE, create("ds2"));
		try {
			DiskSafeFacade.make().getDevicesForDiskSafe(pointer);
			fail();
		} catch (DiskSafeException e) {
			assertEquals("Errors.Metadata.disk-safe-is-closed", e.getMsgKey());
		}
	}

	@Test
	public void quotasAreRefusedUnlessTheHardOneIsAtLeastTheSoftOne() throws Exception {
		Map<String, String> quota = new HashMap<String, String>();
		// Quota rules, traced: QUOTA_TYPE with only a soft value of 10 is refused for the missing
		// hard value, and a hard value of 5, below the soft 10, is refused too. A hard value of
		// 10, equal to the soft one, is accepted.
		quota.put(DiskSafeFacade.DiskSafeAttribute.QUOTA_TYPE.getAttribute(), "DELTA_SIZE");
		quota.put(DiskSafeFacade.DiskSafeAttribute.SOFT_QUOTA_VALUE.getAttribute(), "10");
		try {
			create("ds3", quota);
			fail();
		} catch (DiskSafeException e) {
			assertEquals("Errors.DiskSafe.soft-and-hard-quota-values-required-with-quota-type", e.getMsgKey());
		}
		quota.put(DiskSafeFacade.DiskSafeAttribute.HARD_QUOTA_VALUE.getAttribute(), "5");
		try {
			create("ds3", quota);
			fail();
		} catch (DiskSafeException e) {
			assertEquals("Errors.DiskSafe.hard-quota-values-must-be-greater-than-soft-quota-value", e.getMsgKey());
		}
		// Neither refused attempt left a folder behind, so the third create can reuse the name
		// ds3.
		assertFalse(new File(home, "ds3").exists());
		quota.put(DiskSafeFacade.DiskSafeAttribute.HARD_QUOTA_VALUE.getAttribute(), "10");
		DiskSafePointer pointer = create("ds3", quota);
		assertEquals("DELTA_SIZE", DiskSafeFacade.make().getDiskSafeAttribute(pointer, DiskSafeFacade.DiskSafeAttribute.QUOTA_TYPE));
		assertEquals("10", DiskSafeFacade.make().getDiskSafeAttribute(pointer, DiskSafeFacade.DiskSafeAttribute.HARD_QUOTA_VALUE));
	}

	@Test
	public void recoveryPointsListedLatestLastAndTheLockedOneAndTheNewestNotMerged() throws Exception {
		DiskSafePointer pointer = create("ds4");
		DiskSafeManager manager = DiskSafeManager.getInstance();
		// Backups are written straight through the manager. The first changes blocks 0 and 1 and
		// the second only block 1, giving recovery points 1 and 2. The disk safe is returned
		// before the facade reads it.
		DiskSafeMetaData dsmd = manager.openDiskSafe(pointer.getDiskSafeFile());
		try {
			DiskSafeServices.backup(dsmd, DiskSafeServices.block(0, new byte[DiskSafeServices.BLOCK_SIZE]),
					DiskSafeServices.block(1, new byte[DiskSafeServices.BLOCK_SIZE]));
			DiskSafeServices.backup(dsmd, DiskSafeServices.block(1, new byte[DiskSafeServices.BLOCK_SIZE]));
		} finally {
			manager.returnDiskSafe(pointer.getDiskSafeFile(), dsmd);
		}

		// The list holds both points oldest first, while getRecoveryPointInfo without an id gives
		// the latest one, 2.
		List<RecoveryPointInfo> listed = DiskSafeFacade.make().getRecoveryPointInfoList(pointer, false);
		assertEquals(2, listed.size());
		assertEquals(Long.valueOf(1), listed.get(0).getId());
		assertEquals(Long.valueOf(2), DiskSafeFacade.make().getRecoveryPointInfo(pointer).getId());

		DiskSafeFacade.make().lockRecoveryPoint(SOURCE, pointer, 1L);
		assertTrue(DiskSafeFacade.make().getRecoveryPointInfo(pointer, 1L).isLocked());
		dsmd = manager.openDiskSafe(pointer.getDiskSafeFile());
		try {
			// Locked point 1 cannot be merged, and neither can point 2, because it holds the
			// newest data of the device. getMergeRecoveryPointError gives the message key, or null
			// when a merge is allowed. The disk safe is opened afresh for each check and returned
			// at once.
			assertEquals("Errors.Main.recovery-point-is-locked", dsmd.getMergeRecoveryPointError(1L));
			assertEquals("Errors.Main.recovery-point-contains-newest-device-data", dsmd.getMergeRecoveryPointError(2L));
		} finally {
			manager.returnDiskSafe(pointer.getDiskSafeFile(), dsmd);
		}
		DiskSafeFacade.make().unlockRecoveryPoint(SOURCE, pointer, 1L);
		dsmd = manager.openDiskSafe(pointer.getDiskSafeFile());
		try {
			// Once unlocked, point 1 may be merged; null means no error stands in the way.
			assertNull(dsmd.getMergeRecoveryPointError(1L));
		} finally {
			manager.returnDiskSafe(pointer.getDiskSafeFile(), dsmd);
		}
	}

	@Test
	public void encryptedDiskSafeGivesItsKeyOnlyForItsPassphrase() throws Exception {
		DiskSafePointer pointer = new DiskSafePointer();
		pointer.setDescription("ds5");
		pointer.setDiskSafePath(new File(home, "ds5").getPath());
		// This createDiskSafe overload takes the passphrase for an XTS-AES-256 disk safe. The key
		// then loads only with that passphrase, and a different one throws with the could-not-load
		// key.
		pointer = DiskSafeFacade.make().createDiskSafe(SOURCE, pointer, false, EncryptionType.XTS_AES_256, "Secret-1234",
				CompressionType.NONE, null, true, false, false, new HashMap<String, String>(), null, false);
		assertTrue(DiskSafeFacade.make().isEncrypted(pointer));
		assertNotNull(DiskSafeFacade.make().loadEncryptionKey(pointer, "Secret-1234"));
		try {
			DiskSafeFacade.make().loadEncryptionKey(pointer, "Secret-4321");
			fail();
		} catch (DiskSafeException e) {
			assertEquals("Errors.Main.could-not-load-encryption-key", e.getMsgKey());
		}
	}

	/**
	 * (Attaching it again stops where attach reads the server settings, at the license check whose
	 * strings are hidden.)
	 */
	@Test
	public void detachedDiskSafeKeepsItsFiles() throws Exception {
		DiskSafeFacade facade = DiskSafeFacade.make();
		DiskSafePointer created = create("ds6");
		// remove with false takes away only the pointer record. The folder stays a disk safe
		// directory and still carries the pointer's id as its uuid, so it opens directly through
		// the manager.
		facade.remove(SOURCE, created, false);
		assertNull(EntityManagerFacade.findPOJO(DiskSafePointer.class, created.getId()));
		assertTrue(facade.isDiskSafeDirectory(created.getDiskSafeFile()));
		DiskSafeMetaData dsmd = DiskSafeManager.getInstance().openDiskSafe(created.getDiskSafeFile());
		try {
			assertEquals(created.getId().toString(), dsmd.getUuid());
		} finally {
			DiskSafeManager.getInstance().returnDiskSafe(created.getDiskSafeFile(), dsmd);
		}
	}
}
