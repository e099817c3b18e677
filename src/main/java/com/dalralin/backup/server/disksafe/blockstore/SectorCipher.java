/*
 * Contract for encrypting and decrypting one sector's bytes given its sector number, plus
 * reporting the EncryptionType and the salt in use.
 */
package com.dalralin.backup.server.disksafe.blockstore;

import java.security.GeneralSecurityException;

public interface SectorCipher {

    public EncryptionType getEncryptionType();

    public byte[] encryptSector(byte[] dataIn, long sectorNum)
        throws GeneralSecurityException, BlockStoreException;

    public byte[] decryptSector(byte[] dataIn, long sectorNum)
        throws GeneralSecurityException, BlockStoreException;
    
    public byte[] getSalt();
}
