/*
 * Derives a 32-byte SHA-256 key from a password and salt, keeps a SHA-256 checksum of salt plus
 * key, and uses the key to AES-CBC encrypt or decrypt other key material. The build variant
 * without a salt draws a fresh random salt; the variant with a salt re-derives the same key and
 * checksum, so a caller can rebuild from a stored salt and pass the new checksum to
 * isPasswordValid on the stored instance.
 */
package com.dalralin.backup.server.disksafe.blockstore;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class PasswordKey {

    private static final int DEFAULT_BUFFER_SIZE = (1 << 12);  //  4 kB

    //
    //  N.B:  this is 3 * 2^13.
    //
    private static final int MAX_PASSWORD_BYTES = (1 << 13) * 3 ;


    private final HashType hashType;
    private final byte[] salt;
    private final byte[] checksum;
    private final byte[] hash;

    public static PasswordKey build(HashType hashType, String password) throws GeneralSecurityException, BlockStoreException {

        byte[] salt = generatePasswordSalt();
        byte[] hash = generatePasswordHash(hashType, salt, password);
        byte[] checksum = generatePasswordChecksum(hashType, salt, hash);

        return new PasswordKey(hashType, salt, checksum, hash);
    }

    
    public static PasswordKey build(HashType hashType, byte[] salt, String password) throws GeneralSecurityException, BlockStoreException {

        byte[] hash = generatePasswordHash(hashType, salt, password);
        byte[] checksum = generatePasswordChecksum(hashType, salt, hash);

        return new PasswordKey(hashType, salt, checksum, hash);
    }

    
    private PasswordKey(HashType hashType, byte[] salt, byte[] checksum, byte[] hash) {

        this.hashType = hashType;
        this.salt = salt;
        this.checksum = checksum;
        this.hash = hash;
    }

    

    private static byte[] generatePasswordChecksum(HashType hashType, byte[] salt, byte[] hash) throws NoSuchAlgorithmException {

        MessageDigest digester = MessageDigest.getInstance("SHA-256");

        byte[] checksum;

        digester.update(salt);
        digester.update(hash);
        checksum = digester.digest();

        return checksum;
    }

    
    private static byte[] generatePasswordHash(HashType hashType, byte[] salt, String password) throws NoSuchAlgorithmException, BlockStoreException {

        MessageDigest digester = MessageDigest.getInstance("SHA-256");
        byte[] buffer;

        digester.update(salt);

        try {

            buffer = password.getBytes("UTF-8");

        } catch (UnsupportedEncodingException e) {

            throw new BlockStoreException(e,"Errors.Main.unable-to-obtain-password-bytes");
        }

        // The limit is on UTF-8 bytes, not characters: 24576 bytes allows that many ASCII
        // characters but only 8192 three-byte ones.
        if (buffer.length > MAX_PASSWORD_BYTES) {
            throw new BlockStoreException("Errors.Main.password-bytes-overflow");
        }

        // Zero-padding to exactly MAX_PASSWORD_BYTES makes every password feed the same number of
        // bytes into each round of the loop below.
        buffer = Arrays.copyOf(buffer, MAX_PASSWORD_BYTES);

        //
        //  Stretch the key by hashing the zero-padded password buffer repeatedly.
        //
        for (int i = 0; i < 9476; i++) {
            digester.update(buffer);
        }

        // digest() resets the digester, so the second pass hashes only the salt and this
        // first-round result.
        buffer = digester.digest();

        digester.update(salt);
        digester.update(buffer);

        return digester.digest();
    }

    
    private static byte[] generatePasswordSalt() throws NoSuchProviderException, NoSuchAlgorithmException {

        // Needs the SUN provider; if it is absent this throws NoSuchProviderException, which build
        // passes on as a GeneralSecurityException.
        SecureRandom rand = SecureRandom.getInstance("SHA1PRNG", "SUN");
        byte[] saltBytes = new byte[32];

        rand.nextBytes(saltBytes);

        return saltBytes;
    }

    
    public boolean isPasswordValid(byte[] newChecksum) throws NoSuchAlgorithmException {
        // Compares length and bytes; a null argument yields false, since the stored checksum is
        // always a digest.
        return Arrays.equals(newChecksum, checksum);
    }

    
    public byte[] encryptKey(byte[] iv, byte[] dataIn) throws GeneralSecurityException {
        
        IvParameterSpec ivParameterSpec;
        SecretKeySpec keySpec;
        Cipher cipher;

        ivParameterSpec = new IvParameterSpec(iv);
        // The 32-byte hash makes this an AES-256 key; the IV must be 16 bytes or init fails.
        keySpec = new SecretKeySpec(this.hash, "AES");

        // Requires a provider registered as BC; PKCS5 padding always adds 1 to 16 bytes, so 32
        // input bytes encrypt to 48.
        cipher = Cipher.getInstance("AES/CBC/PKCS5Padding", "BC");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivParameterSpec);

        return cipher.doFinal(dataIn);
    }

    
    public byte[] decryptKey(byte[] iv, byte[] dataIn) throws GeneralSecurityException {

        IvParameterSpec ivParameterSpec;
        SecretKeySpec keySpec;
        Cipher cipher;

        ivParameterSpec = new IvParameterSpec(iv);
        keySpec = new SecretKeySpec(this.hash, "AES");

        cipher = Cipher.getInstance("AES/CBC/PKCS5Padding", "BC");
        // Decryption needs the same IV used by encryptKey and input whose length is a multiple of
        // 16.
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivParameterSpec);

        return cipher.doFinal(dataIn);
    }

    
    public HashType getPasswordHashType() {
        return hashType;
    }

    public byte[] getPasswordSalt() {
        return salt;
    }

    public byte[] getPasswordChecksum() {
        return checksum;
    }

    public byte[] getPasswordHash() {
        return hash;
    }
}
