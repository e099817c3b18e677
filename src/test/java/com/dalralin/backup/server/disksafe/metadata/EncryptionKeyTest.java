/*
 * Round-trips an XTS-AES key through its XML form: getXML writes the newly built key for a random
 * UUID, the text is encoded as UTF-8 bytes and parsed back by EncryptionKey.build. The test then
 * checks that the cipher key bytes match and that the parsed key's checksum validates.
 */
package com.dalralin.backup.server.disksafe.metadata;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.dalralin.backup.server.om.uuid.UUID;

import java.io.ByteArrayInputStream;

import org.junit.Test;

/**
 * The key file a disk safe's edit window gives for download (getXML), read back as the lost
 * passphrase window reads an uploaded one (EncryptionKey.build).
 */
public class EncryptionKeyTest {

	@Test
	public void downloadedXtsKeyFileReadsBackAsTheSameKey() throws Exception {
		EncryptionKey key = XtsAesEncryptionKey.Build();
		String xml = key.getXML(UUID.randomUUID());

		EncryptionKey read = EncryptionKey.build(new ByteArrayInputStream(xml.getBytes("UTF-8")));
		assertArrayEquals(key.getCipherKeyValue(), read.getCipherKeyValue());
		assertTrue(read.isChecksumValid());
	}
}
