/*
 * Contract for per-sector encryption: each sector is encrypted or decrypted together with its
 * sector index, alongside the cipher's encryption type and salt.
 */
package com.dalralin.backup.server.disksafe.blockstore;

import java.security.GeneralSecurityException;

public interface BlockCipher extends Rvb {

	public EncryptionType getEncryptionType();

	public byte[] encryptSector(byte[] plainSector, long sectorIndex)
			throws GeneralSecurityException, BlockStoreException;

	public byte[] decryptSector(byte[] cipherTextSector, long sectorIndex)
			throws GeneralSecurityException, BlockStoreException;

	public byte[] getSalt();

}
