/*
 * Generates an archive name for a disk safe that has only an id. It checks that the pattern match
 * accepts the name and that an ArchivedFile built from it is valid.
 */
package com.dalralin.backup.server.lta;

import static org.junit.Assert.assertTrue;

import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.uuid.UUID;

import org.junit.Test;

/**
 * The archive names the inventories (FTPUtil, GlacierInventory, S3Inventory) recognise.
 */
public class ArchivedFileTest {

	/** A disk safe without a description is archived under a name with an empty '' slot. */
	@Test
	public void archiveOfADiskSafeWithoutDescriptionIsRecognised() {
		DiskSafePointer diskSafe = new DiskSafePointer();
		diskSafe.setId(UUID.randomUUID());
		String name = ArchivedFile.generateStringFromIdentifiers(UUID.randomUUID(), diskSafe, 7L, false);
		// The name is also the assertion message, so a failure shows the generated string.
		assertTrue(name, ArchivedFile.matchesArchivePattern(name));
		assertTrue(name, new ArchivedFile("id", name).isValid());
	}
}
