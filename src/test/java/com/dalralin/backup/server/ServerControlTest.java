/*
 * Runs initializePrivateKeyFile twice on a temporary directory, deleting the private key between
 * the runs, and expects the public key file to be rewritten with different bytes.
 */
package com.dalralin.backup.server;

import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

public class ServerControlTest {

	@Test
	public void aNewKeyGetsThePublicKeyFileOfItsOwn() throws Exception {
		File dir = Files.createTempDirectory("keys").toFile();
		File publicKey = new File(dir, ServerControl.PUBLIC_KEY_FILE_NAME);
		ServerControl.initializePrivateKeyFile(dir);
		byte[] first = Files.readAllBytes(publicKey.toPath());
		// the key file is gone (lost or removed), so the next start makes a new key
		Files.delete(new File(dir, ServerControl.PRIVATE_KEY_FILE_NAME).toPath());
		ServerControl.initializePrivateKeyFile(dir);
		// Different bytes show the public key file follows the new private key.
		assertFalse(Arrays.equals(first, Files.readAllBytes(publicKey.toPath())));
	}
}
