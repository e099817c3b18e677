package com.dalralin.backup.server.disksafe.metadata;

import com.dalralin.backup.server.disksafe.blockstore.EncryptionType;
import com.dalralin.backup.server.disksafe.blockstore.HashType;
import com.dalralin.backup.server.disksafe.blockstore.Rf;
import com.dalralin.backup.server.om.uuid.UUID;

import java.io.InputStream;
import java.io.Serializable;
import java.security.GeneralSecurityException;

/**
 * The EncryptionKey class encapsulates the specification, initialization, etc. of an encryption
 * key, as well as the integrity of that specification.
 */
public abstract class EncryptionKey implements Serializable {
	/**
	 * Serialized keys carry this value; changing it makes instances serialized earlier fail to
	 * deserialize.
	 */
	static final long serialVersionUID = 1L;

	/**
	 * Picks the subclass from cipherKeyType, XTS_AES_256 or AES_256. Any other type, null
	 * included, throws IllegalArgumentException.
	 */
	public static EncryptionKey build(EncryptionType cipherKeyType,
			byte[] cipherKeyValue, HashType cipherChecksumType,
			byte[] cipherChecksumSalt, byte[] cipherChecksumValue) {
		try{
			if (cipherKeyType == EncryptionType.XTS_AES_256) {
				return new XtsAesEncryptionKey(cipherKeyType, cipherKeyValue, cipherChecksumType, cipherChecksumSalt, cipherChecksumValue);
			}
		} 
		catch(IllegalArgumentException e){
			throw e;
		};

		try{
			if (cipherKeyType == EncryptionType.AES_256) {
				return new AesEncryptionKey(cipherKeyType, cipherKeyValue, cipherChecksumType, cipherChecksumSalt, cipherChecksumValue);
			}
		} catch(IllegalArgumentException e){
			throw e;
		}

		throw new IllegalArgumentException("Unknown encryption type: " + cipherKeyType);
	}

	/**
	 * The subclass follows the type attribute in the XML. Parse errors surface as
	 * MetaDataException.
	 */
	/**
	 * The same with the checksum type given as Rf; a null type stays null.
	 */
	public static EncryptionKey build(EncryptionType cipherKeyType,
			byte[] cipherKeyValue, Rf cipherChecksumType,
			byte[] cipherChecksumSalt, byte[] cipherChecksumValue) {
		return build(cipherKeyType, cipherKeyValue, cipherChecksumType == null ? null : cipherChecksumType.toHashType(),
				cipherChecksumSalt, cipherChecksumValue);
	}

	public static EncryptionKey build(InputStream xmlContents)
		throws MetaDataException
	{
		EncryptionKeyParser	parser = new EncryptionKeyParser();

		return parser.parse(xmlContents);
	}

	/**
	 * Returns a new cipher specification block, where the cipher key block
	 * is encrypted.
	 *
	 * @param iv_bytes IV bytes
	 * @param cek_bytes cipher encryption key bytes
	 * @return the new block
	 */
 	public abstract byte[] encryptKey(byte[] iv_bytes, byte[] cek_bytes)
		throws GeneralSecurityException;

	/**
	 * Decrypt the cipher block in a cipher specification.
	 *
	 * @param iv_bytes IV bytes
	 * @param cek_bytes cipher encryption key bytes
	 * @param enc_key previously encrypted cipher block
	 */
    public abstract void decryptKey(byte[] iv_bytes, byte[] cek_bytes, byte[] enc_key)
		throws GeneralSecurityException;

	/**
	 * Compute a cryptographic hash of the cipher specification, and use it to verify that the
	 * specification has not been modified. If this function returns <code>false</code>, the block
	 * may have been corrupted.
	 *
	 * @return whether a recomputed version of the checksum matches the stored checksum
	 */
	public abstract boolean isChecksumValid()
		throws GeneralSecurityException;

	public abstract EncryptionType getCipherKeyType();
	public abstract byte[] getCipherKeyValue();
	public abstract HashType getCipherChecksumType();
	public abstract byte[] getCipherChecksumSalt();
	public abstract byte[] getCipherChecksumValue();

	/**
	 * EncryptionKeyParser reads back only the DiskSafeEncryptionKey, CipherKey and CipherChecksum
	 * elements and their attributes.
	 */
	public abstract String getXML(UUID uuid);
}
