/*
 * Creates, wraps, checks and serialises an AES-256 key for XTS disk-safe encryption. Build()
 * generates fresh key bytes and a salted SHA-256 checksum of them. encryptKey wraps the key bytes
 * under a caller-supplied AES key using CBC. decryptKey reverses that and replaces the held key
 * bytes, after which isChecksumValid shows whether the right user key was used. getXML writes
 * every value as Base64 attributes, and Build(InputStream) hands such a document to
 * EncryptionKeyParser.
 */
package com.dalralin.backup.server.disksafe.metadata;

import com.dalralin.backup.server.disksafe.blockstore.EncryptionType;
import com.dalralin.backup.server.disksafe.blockstore.HashType;
import com.dalralin.backup.server.om.uuid.UUID;

import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import java.util.Base64;

public class XtsAesEncryptionKey
	extends EncryptionKey
{
	private final EncryptionType cipherKeyType;
	/**
	 * Not final because decryptKey overwrites it with the unwrapped bytes, while the checksum
	 * fields keep their values from construction.
	 */
	private byte[] cipherKeyValue;
	private final HashType cipherChecksumType;
	private final byte[] cipherChecksumSalt;
	private final byte[] cipherChecksumValue;
	
	
	
	private static byte[] GenerateSecureRandomBytes(int size) throws GeneralSecurityException
	{
		// Asks for SHA1PRNG from the SUN provider by name, so a runtime lacking either throws a
		// GeneralSecurityException subclass instead of falling back.
		final SecureRandom rnd = SecureRandom.getInstance("SHA1PRNG", "SUN");
		byte[] data = new byte[size];
		rnd.nextBytes(data);
		return data;
	}
	
	/**
	 * Generate a cipher IV
	 * @return the cipher IV
	 * @throws GeneralSecurityException
	 */
	public static byte[] GenerateCipherIV() throws GeneralSecurityException
	{
		// Sixteen bytes is the AES block size, which the IvParameterSpec used with AES/CBC in
		// encryptKey and decryptKey requires.
		return GenerateSecureRandomBytes( 16 );
	}
	
	/**
	 * Generate a checksum salt
	 * @return the checksum salt
	 * @throws GeneralSecurityException
	 */
	private static byte[] GenerateChecksumSalt() throws GeneralSecurityException
	{
		return GenerateSecureRandomBytes( 16 );
	}
	
	/**
	 * Generate a new cipher for AES-256 XTS
	 * @return the cipher key 
	 * @throws GeneralSecurityException
	 */
	private static byte[] GenerateCipherKey() throws GeneralSecurityException
	{
		KeyGenerator keyGen = KeyGenerator.getInstance("AES");
		// A 256-bit init makes each generated key encode to 32 bytes.
		keyGen.init( 256 );
		SecretKey k0 = keyGen.generateKey();
		SecretKey k1 = keyGen.generateKey();
		
		byte[] salt = GenerateChecksumSalt();
		
		byte[] cipherKeyValue_Mod;
		byte[] cipherKeyValue_K0 = k0.getEncoded();
		byte[] cipherKeyValue_K1 = k1.getEncoded();
		byte[] cipherKeyValue_Salt = salt;
		
		// The layout is K0, then K1, then salt, so 32*2+16 = 80 bytes. Sizing with K0's length
		// twice relies on K1 having the same length, which holds because both come from the same
		// generator.
		cipherKeyValue_Mod = new byte[cipherKeyValue_K0.length*2+cipherKeyValue_Salt.length];
		int bi_offset=0;
		System.arraycopy(cipherKeyValue_K0, 0, cipherKeyValue_Mod, bi_offset, cipherKeyValue_K0.length);
		bi_offset += cipherKeyValue_K0.length;
		System.arraycopy(cipherKeyValue_K1, 0, cipherKeyValue_Mod, bi_offset, cipherKeyValue_K1.length);
		bi_offset += cipherKeyValue_K1.length;
		System.arraycopy(cipherKeyValue_Salt, 0, cipherKeyValue_Mod, bi_offset, cipherKeyValue_Salt.length);

		return cipherKeyValue_Mod;
	}
	
	/* (non-Javadoc)
	 * @see com.dalralin.backup.server.disksafe.metadata.EncryptionKey#encryptKey(byte[], byte[])
	 */
	@Override
	public byte[] encryptKey(byte[] cipherIV,byte[] userKey) throws GeneralSecurityException
	{
		IvParameterSpec ivParameters = new IvParameterSpec( cipherIV );
		SecretKeySpec userKeySpec = new SecretKeySpec(userKey, "AES");
		final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding", "BC");
		cipher.init(Cipher.ENCRYPT_MODE, userKeySpec, ivParameters);
		// PKCS5 padding always adds between 1 and 16 bytes, so the 80-byte key value wraps to 96
		// bytes of ciphertext.
		return cipher.doFinal(this.cipherKeyValue);
	}

	/* (non-Javadoc)
	 * @see com.dalralin.backup.server.disksafe.metadata.EncryptionKey#decryptKey(byte[], byte[], byte[])
	 */
	@Override
	public void decryptKey(byte[] userEncryptionIV,byte[] userKey, byte[] ciphertext) throws GeneralSecurityException
	{
		IvParameterSpec ivParameters = new IvParameterSpec(userEncryptionIV);
		SecretKeySpec userKeySpec = new SecretKeySpec(userKey, "AES");
		final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding", "BC");
		cipher.init(Cipher.DECRYPT_MODE, userKeySpec, ivParameters);
		// With the wrong user key, doFinal usually throws on the padding check. If the padding
		// passes by chance, the bytes stored here are wrong, and isChecksumValid then returns
		// false.
		this.cipherKeyValue=cipher.doFinal(ciphertext);
	}
	
	/**
	 * Hashes twice: h1 = SHA-256(salt, key), then SHA-256(salt, h1), giving 32 bytes. digest()
	 * resets the MessageDigest, so the second round starts clean.
	 */
	public static byte[] GenerateCipherChecksum(byte[] cipherChecksumSalt, byte[] cipherKeyValue) throws GeneralSecurityException
	{
		MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
		byte[] chksum;

		messageDigest.update(cipherChecksumSalt);
		messageDigest.update(cipherKeyValue);
		chksum = messageDigest.digest();

		messageDigest.update(cipherChecksumSalt);
		messageDigest.update(chksum);
		chksum = messageDigest.digest();

		return (chksum);
	}
	
	@Override
	public boolean isChecksumValid() throws GeneralSecurityException
	{
		// Recomputes the checksum from the current key bytes. It is meaningful after decryptKey
		// has replaced them, and Arrays.equals also returns false when the lengths differ.
		return( Arrays.equals(GenerateCipherChecksum(this.cipherChecksumSalt, this.cipherKeyValue), this.cipherChecksumValue) );
	}
	
	public static EncryptionKey Build() throws GeneralSecurityException {
		final EncryptionType cipherKeyType = EncryptionType.XTS_AES_256;
		byte cipherKeyValue[] = GenerateCipherKey();
		final HashType cipherChecksumType = HashType.SHA2_256;
		// This salt is separate from the 16 salt bytes already embedded at the end of the key
		// value.
		byte cipherChecksumSalt[] = GenerateChecksumSalt();
		// The checksum is taken over the plain key bytes, which is what decryptKey later restores
		// for comparison.
		byte cipherChecksumValue[] = GenerateCipherChecksum(cipherChecksumSalt, cipherKeyValue);
		return new XtsAesEncryptionKey(cipherKeyType,cipherKeyValue,cipherChecksumType,cipherChecksumSalt,cipherChecksumValue);
	}
	
	/**
	 * Create new encryption key
	 * @param cipherKeyType The cipher type
	 * @param cipherKeyValue The cipher value
	 * @param cipherChecksumType The type of checksum created
	 * @param cipherChecksumSalt The salt used by the checksum
	 * @param cipherChecksumValue The value of the checksum
	 */
	public XtsAesEncryptionKey(
		EncryptionType cipherKeyType,
		byte[] cipherKeyValue, 
		HashType cipherChecksumType, 
		byte[] cipherChecksumSalt,
		byte[] cipherChecksumValue
	){
		this.cipherKeyType=cipherKeyType;
		// The arrays are stored as given, so later changes the caller makes to them also change
		// this key.
		this.cipherKeyValue=cipherKeyValue;
		this.cipherChecksumType=cipherChecksumType;
		this.cipherChecksumSalt=cipherChecksumSalt;
		this.cipherChecksumValue=cipherChecksumValue;
	}

	@Override
	public EncryptionType getCipherKeyType() {
		return cipherKeyType;
	}

	@Override
	public byte[] getCipherKeyValue() {
		// Returns the stored array itself, so after decryptKey this is the plain key.
		return cipherKeyValue;
	}

	@Override
	public HashType getCipherChecksumType() {
		return cipherChecksumType;
	}

	@Override
	public byte[] getCipherChecksumSalt() {
		return cipherChecksumSalt;
	}

	@Override
	public byte[] getCipherChecksumValue() {
		return cipherChecksumValue;
	}
	
	private static String base64Encode( final byte[] value ) {
		return Base64.getEncoder().encodeToString( value ); 
	}
	
	/* (non-Javadoc)
	 * @see com.dalralin.backup.server.disksafe.metadata.EncryptionKey#getXML(com.dalralin.backup.server.om.uuid.UUID)
	 */
	@Override
	public String getXML( final UUID sourceUUID ) {
		final String value_UUID =  sourceUUID.toString();
		final String value_CipherKeyType = cipherKeyType.toString();
		final String value_CipherChecksumType = cipherChecksumType.toString();
		// Base64 output uses only letters, digits, '+', '/' and '=', so these three values need no
		// escaping inside the quoted attributes.
		final String value_CipherKeyValue = base64Encode( this.cipherKeyValue );	
		final String value_CipherChecksumSalt = base64Encode( this.cipherChecksumSalt );
		final String value_CipherChecksumValue =  base64Encode( this.cipherChecksumValue );				
		String str = "";
		// Produces one root element carrying the source UUID, with CipherKey and CipherChecksum as
		// empty child elements.
		str += "<DiskSafeEncryptionKey UUID=\"" + value_UUID + "\">";
		str += "<CipherKey type=\"" + value_CipherKeyType + "\" value=\"" + value_CipherKeyValue + "\"/>";
		str += "<CipherChecksum type=\"" + value_CipherChecksumType + "\" salt=\"" + value_CipherChecksumSalt + "\" value=\"" + value_CipherChecksumValue + "\"/>";
		str += "</DiskSafeEncryptionKey>";
		return( str );
	}
	
	public static EncryptionKey Build( final InputStream encryptionKeyFileInputStream ) throws MetaDataException {
		// A new parser is made on each call, and read or parse failures reach the caller as
		// MetaDataException.
		return ( new EncryptionKeyParser().parse(encryptionKeyFileInputStream) );
	}

	
	
}
