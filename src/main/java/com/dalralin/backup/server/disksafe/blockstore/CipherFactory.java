/*
 * Chooses the SectorCipher implementation for an encryption type and passes the key bytes to its
 * constructor.
 */
package com.dalralin.backup.server.disksafe.blockstore;

public class CipherFactory {
	
	public static SectorCipher getBlockCipher(EncryptionType encType, byte[] entropyKey) throws BlockStoreException{
		try{
			if (encType == EncryptionType.XTS_AES_256 ) {
				return new XtsAes256BlockCipher(entropyKey);
			} 
		}
		catch(BlockStoreException ex){
			throw ex;
		}	
		try{
			if (encType == EncryptionType.AES_256 ) {
				return new Aes256BlockCipher(entropyKey);
			} 
		}
		catch(BlockStoreException ex){
			throw ex;
		}			
		// NONE, BLOWFISH and null end up here; key-size errors from the constructors propagate
		// unchanged as BlockStoreException.
		throw new IllegalArgumentException("Unknown encryption type " + encType);
	}

}
