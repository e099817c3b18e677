/*
 * Drives VolumeFacade against the started harness. Volumes made by newVolume are edited, deleted,
 * refused deletion while a disk safe points at them, and used to test the path rules. Each test
 * reads results back through getVolumeById rather than trusting the objects it holds.
 */
package com.dalralin.backup.server.facade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.HashMap;

import org.junit.Test;

import com.dalralin.BackupServerHarness;
import com.dalralin.backup.server.logging.ActivitySource;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.entity.Volume.VolumeQuotaType;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.Volume;
import com.dalralin.backup.server.om.uuid.UUID;

/** Volumes as the volumes page keeps them (the API's volume service stops at the edition check). */
public class VolumeFacadeTest {

	private static final ActivitySource SYSTEM = ActivitySource.SYSTEM_ACTIVITY_SOURCE;

	/**
	 * Creates a volume with no quota, in a directory named after it under the directory that
	 * BackupServerHarness.start returns. It hands back what createVolume returns, and the tests
	 * use that object for its id and path.
	 */
	static Volume newVolume(String name) throws Exception {
		Volume volume = new Volume();
		volume.setName(name);
		volume.setDescription(name);
		volume.setVolumePath(new File(BackupServerHarness.start(), name).getPath());
		volume.setVolumeQuotaType(VolumeQuotaType.NONE);
		return VolumeFacade.make().createVolume(SYSTEM, volume, new HashMap<String, String>());
	}

	@Test
	public void aVolumeIsCreatedEditedAndDeleted() throws Exception {
		Volume volume = newVolume("volume-one");
		// Creating the volume makes its directory on disk.
		assertTrue(new File(volume.getVolumePath()).isDirectory());
		volume.setDescription("edited");
		VolumeFacade.make().editVolume(SYSTEM, volume, new HashMap<String, String>());
		assertEquals("edited", VolumeFacade.make().getVolumeById(volume.getId()).getDescription());
		VolumeFacade.make().deleteVolume(SYSTEM, volume);
		// After deletion, the lookup by id yields null rather than throwing.
		assertEquals(null, VolumeFacade.make().getVolumeById(volume.getId()));
	}

	@Test
	public void aVolumeHoldingADiskSafeIsNotDeleted() throws Exception {
		Volume volume = newVolume("volume-held");
		// The pointer is persisted straight through EntityManagerFacade, with an agent made by
		// AgentFacade, so the volume holds a disk safe record before deletion is tried.
		DiskSafePointer pointer = new DiskSafePointer(UUID.randomUUID());
		pointer.setAgent(AgentFacade.make().createAgent(SYSTEM, new Agent("volume-held.example.com", 1167, "held"),
				new HashMap<String, String>()));
		pointer.setVolume(volume);
		pointer.setDiskSafePath(pointer.getId().toString());
		pointer.setDescription("held");
		pointer.setOpen(false);
		pointer.setDeleted(false);
		EntityManagerFacade.persistPOJO(pointer);
		try {
			VolumeFacade.make().deleteVolume(SYSTEM, volume);
			fail();
		} catch (VolumeException expected) {
		}
		// The refused delete leaves the volume readable under its id.
		assertEquals(volume.getId(), VolumeFacade.make().getVolumeById(volume.getId()).getId());
	}

	@Test(expected = VolumeException.class)
	public void aMissingPathIsRefused() throws Exception {
		BackupServerHarness.start();
		// The directory volume-none is never created, so the path does not exist.
		VolumeFacade.make().validateExistingVolumePath(new File(BackupServerHarness.start(), "volume-none").getPath());
	}

	@Test
	public void aNetworkShareIsTakenAsReplicationPath() throws Exception {
		BackupServerHarness.start();
		Volume volume = new Volume();
		// The Java literal is the UNC path \\nas\replicas; the test passes when
		// validateReplicationPath throws nothing.
		volume.setReplicationPath("\\\\nas\\replicas");
		VolumeFacade.make().validateReplicationPath(volume);
	}

	@Test
	public void aPathInsideAnotherVolumeIsRefused() throws Exception {
		Volume volume = newVolume("volume-outer");
		try {
			// The candidate is a directory inside volume-outer, with null and false as the other
			// arguments; the exact message naming the outer volume is asserted.
			VolumeFacade.make().validateVolumePath(new File(volume.getVolumePath(), "inner").getPath(), null, false);
			fail();
		} catch (VolumeException expected) {
			assertEquals("Path is a subdirectory of the existing volume 'volume-outer'", expected.getMessage());
		}
	}
}
