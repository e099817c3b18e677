/*
 * Encrypts a string token with AES-GCM into a URL-safe Base64 string, and turns such a string back
 * into the token. Each encrypt call draws a fresh salt and IV, derives a key from the password and
 * that salt, and packs IV, salt and ciphertext together. Decrypt splits that layout in the same
 * order and rederives the key from the embedded salt, so changing any constant breaks earlier
 * output.
 */
package com.dalralin;

import java.nio.ByteBuffer;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

public class AESEncryptionUtil {
    private static final int IV_LENGTH = 12;
    private static final int SALT_LENGTH = 16;
    /**
     * Tag length is in bits, so GCM appends 16 tag bytes to each ciphertext; KEY_LENGTH likewise
     * yields a 16-byte AES-128 key.
     */
    private static final int GCM_TAG_LENGTH = 128;
    private static final int KEY_LENGTH = 128;
    private static final int ITERATION = 65536;
    private static final String SECRET_KEY_ALGO = "PBKDF2WithHmacSHA1";
    private static final String CIPHER_TRANSFORMATION = "AES/GCM/NoPadding";

    private static final String PASSWORD = "<password>";

    private static byte[] getRandomNonce(final int numBytes) {
        final byte[] nonce = new byte[numBytes];
        // Random salt and IV make two encryptions of the same token differ.
        new SecureRandom().nextBytes(nonce);
        return nonce;
    }

    private static SecretKey getAESKeyFromPassword(char[] password, byte[] salt)
            throws InvalidKeySpecException, NoSuchAlgorithmException {
        final SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance(SECRET_KEY_ALGO);
        final PBEKeySpec keySpec = new PBEKeySpec(password, salt, ITERATION, KEY_LENGTH);
        // Re-wraps the PBKDF2 bytes as an "AES" key for Cipher; the same password and salt always
        // give the same key.
        return new SecretKeySpec(secretKeyFactory.generateSecret(keySpec).getEncoded(), "AES");
    }

    public static String encrypt(final String token) throws InvalidKeySpecException, NoSuchAlgorithmException,
            NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException, InvalidKeyException,
            InvalidAlgorithmParameterException, NoSuchProviderException {

        if (GlobalUtil.isNullOrEmpty(token))
            throw new IllegalArgumentException("Token cannot be null");

        final byte[] SALT = AESEncryptionUtil.getRandomNonce(SALT_LENGTH);
        final byte[] IV = AESEncryptionUtil.getRandomNonce(IV_LENGTH);
        final SecretKey secretKey = AESEncryptionUtil.getAESKeyFromPassword(PASSWORD.toCharArray(), SALT);
        final Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
        // A 5-byte token gives 21 ciphertext bytes (5 plus the tag), so the buffer holds 12 + 16 +
        // 21 = 49 bytes, or 66 unpadded characters.
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, new GCMParameterSpec(GCM_TAG_LENGTH, IV));
        // getBytes and new String in decrypt both use the platform default charset.
        final byte[] cipherText = cipher.doFinal(token.getBytes());
        // Output layout: IV | salt | ciphertext
        return Base64.encodeBase64URLSafeString(
                ByteBuffer.allocate(SALT.length + IV.length + cipherText.length)
                        .put(IV)
                        .put(SALT)
                        .put(cipherText)
                        .array());
    }

    public static final String decrypt(final String encryptedToken)
            throws org.apache.ws.commons.util.Base64.DecodingException, InvalidKeySpecException,
            NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException,
            IllegalBlockSizeException, BadPaddingException, NoSuchProviderException {
        if (GlobalUtil.isNullOrEmpty(encryptedToken))
            throw new IllegalArgumentException(
                    "Input to the method cannot be null");

        // Decoded input shorter than 28 bytes makes the get calls throw BufferUnderflowException.
        final ByteBuffer bb = ByteBuffer.wrap(Base64.decodeBase64(encryptedToken));
        byte[] nonce = new byte[IV_LENGTH];
        bb.get(nonce);
        byte[] salt = new byte[SALT_LENGTH];
        bb.get(salt);
        byte[] cipherText = new byte[bb.remaining()];
        bb.get(cipherText);
        final SecretKey secretKey = AESEncryptionUtil.getAESKeyFromPassword(PASSWORD.toCharArray(), salt);
        final Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, secretKey, new GCMParameterSpec(GCM_TAG_LENGTH, nonce));
        // Throws AEADBadTagException, a BadPaddingException, if any byte, salt or IV was altered
        // or the password differs.
        final byte[] plainText = cipher.doFinal(cipherText);
        return new String(plainText);
    }
}
