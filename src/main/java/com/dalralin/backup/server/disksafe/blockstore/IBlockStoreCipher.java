/*
 * Block cipher that also reports its encryption type, exposes its salt, and encrypts or decrypts
 * whole sectors, taking the sector number with each call.
 */
package com.dalralin.backup.server.disksafe.blockstore;

import java.security.GeneralSecurityException;

public interface IBlockStoreCipher extends BlockCipher {
	EncryptionType getEncryptionType();
	byte[] encryptSector(byte[] sectorData, long sectorNum) throws GeneralSecurityException, BlockStoreException;
	byte[] decryptSector(byte[] sectorData, long sectorNum) throws GeneralSecurityException, BlockStoreException;
	byte[] getSalt();
}
