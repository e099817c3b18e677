/*
 * Calls PasswordEncryption.build with the converted hash type and passphrase, then copies the
 * result's hash type, salt, checksum and hash into a new Rzb; the private constructor leaves build
 * as the only way to make one.
 */
package com.dalralin.backup.server.disksafe.blockstore;

import java.security.GeneralSecurityException;

/**
 * The passphrase record of a new disk safe: a fresh salt, the passphrase hash the data key is
 * wrapped with, and the checksum that tells a right passphrase later.
 */
public class Rzb extends PasswordEncryption {

	private Rzb(PasswordEncryption built) {
		super(built.getPasswordHashType(), built.getPasswordSalt(), built.getPasswordChecksum(), built.getPasswordHash());
	}

	public static Rzb build(Rf hashType, String password) throws GeneralSecurityException, BlockStoreException {
		return new Rzb(PasswordEncryption.build(hashType.toHashType(), password));
	}
}
