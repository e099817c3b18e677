/*
 * Holds a symmetric session key and a salt, either freshly generated or recovered from an
 * encrypted header, and turns them into a fixed byte layout ending in a 20-byte digest. The first
 * constructor fills salt and key from a SecureRandom, and encrypt then calls buildHeader, which
 * writes version, key length, key, salt length and salt, appends a digest over those bytes and
 * encrypts the result with a public key. The second constructor reverses this: it decrypts with a
 * private key, reads each field with length checks, recomputes the digest and compares it with the
 * one received. Algorithm names and messages all come from the strings table, which the static
 * block fills once.
 */
package com.dalralin.util.safe;

import com.dalralin.util.Util;
import com.dalralin.util.UtilException;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import mazz.i18n.LoggerFactory;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.log4j.Logger;

public class SecureHeader {

    protected static final transient mazz.i18n.Logger logger =
            LoggerFactory.getLogger(SecureHeader.class);


    protected static final transient Logger log4jLogger =
            Logger.getLogger(SecureHeader.class);

    private int version;

    private int keyBits;

    /**
     * Key length in bytes, keyBits / 8; it is written to the header as a two-byte field.
     */
    private int keyLength;

    private int saltLength;

    private byte[] keyBytes;

    private SecretKeySpec secretKey;

    private byte[] salt;

    /**
     * Digest over the serialized header fields; it stays null on a generated instance until
     * buildHeader runs.
     */
    private byte[] digest;

    public static int instanceCount = 0;

    /**
     * Message and algorithm-name table, read by index throughout the class; each entry is the
     * decoded form of the literal at the same position.
     */
    private static final String[] strings;

    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "", "",
        };
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            strings[i] = decode(encoded[i]);
        }
    }

    // XOR-decodes an encoded string with a repeating five-value key.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key cycles with period five, so, for example, character index 7 gives 7 % 5 = 2
            // and is XORed with 105.
            switch (i % 5) {
                case 0:
                    key = 82;
                    break;
                case 1:
                    key = 111;
                    break;
                case 2:
                    key = 105;
                    break;
                case 3:
                    key = 124;
                    break;
                default:
                    key = 21;
                    break;
            }
            // XOR with the same key is its own inverse, so passing the output through decode again
            // restores the input.
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public SecureHeader(int version, int keyBits)
            throws SafeException2 {
        if (version != 1) {
            throw new SafeException2(strings[16]);
        }
        this.version = version;

        // Only 64-bit keys are accepted here, so keyLength is always 8 for a generated header.
        if (keyBits != 64) {
            throw new SafeException2(strings[14],
                    Integer.valueOf(keyBits));
        }
        this.keyBits = keyBits;

        keyLength = keyBits / 8;

        // The salt is fixed at 8 bytes, and saltLength is taken from the array so the two stay in
        // step.
        salt = new byte[8];
        saltLength = salt.length;

        keyBytes = new byte[keyLength];

        final SecureRandom random;
        try {
            random = SecureRandom.getInstance(strings[15]);
        } catch (NoSuchAlgorithmException e) {
            throw new SafeException2(e, strings[13]);
        }

        random.nextBytes(salt);

        random.nextBytes(keyBytes);

        secretKey = new SecretKeySpec(keyBytes, strings[0]);

        // Left null on purpose; getDigest or encrypt fills it through buildHeader.
        digest = null;

    }

    /**
     * Treats bytes[offset, offset + len) as ciphertext and expects the plaintext to hold exactly
     * the layout buildHeader writes.
     */
    public SecureHeader(PrivateKey privateKey,
            byte[] bytes,
            int offset,
            int len) throws SafeException2 {
        int _len;

        int readOffset = 0;
        final MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance(strings[6]);
        } catch (GeneralSecurityException e) {
            throw new SafeException2(e, strings[2]);
        }

        final byte[] decyrptedBytes;
        try {
            final Cipher rsa = Cipher.getInstance(strings[4]);
            rsa.init(Cipher.DECRYPT_MODE, privateKey);

            decyrptedBytes =
                    rsa.doFinal(bytes, offset, len);

        } catch (GeneralSecurityException e) {
            throw new SafeException2(e, strings[2]);
        }

        byte[] rcvDigest;
        try {
            _len = decyrptedBytes.length;

            if (logger.isDebugEnabled()) {
                logger.debug(strings[9], new Object[]{_len});
            }

            // Each field is preceded by a check of the remaining _len, so a short plaintext raises
            // SafeException2 instead of reading past the array.
            if (_len < 2) {
                throw new SafeException2(strings[11]);
            }
            version = Util.readUnsigned16(decyrptedBytes, readOffset);
            readOffset += 2;
            _len -= 2;

            if (logger.isDebugEnabled()) {
                logger.debug(strings[1], new Object[]{version});
            }

            if (_len < 2) {
                throw new SafeException2(strings[11]);
            }
            keyLength = Util.readUnsigned16(decyrptedBytes, readOffset);
            readOffset += 2;
            _len -= 2;

            if (logger.isDebugEnabled()) {
                logger.debug(strings[3], new Object[]{keyLength});
            }

            // keyLength comes from the input itself, so this check is what keeps the copy below
            // inside the decrypted data.
            if (_len < keyLength) {
                throw new SafeException2(strings[11]);
            }
            keyBytes = new byte[keyLength];
            System.arraycopy(decyrptedBytes, readOffset, keyBytes, 0, keyLength);
            readOffset += keyLength;
            _len -= keyLength;

            if (_len < 2) {
                throw new SafeException2(strings[11]);
            }
            saltLength = Util.readUnsigned16(decyrptedBytes, readOffset);
            readOffset += 2;
            _len -= 2;

            if (logger.isDebugEnabled()) {
                logger.debug(strings[5], new Object[]{saltLength});
            }

            if (_len < saltLength) {
                throw new SafeException2(strings[11]);
            }
            salt = new byte[saltLength];
            System.arraycopy(decyrptedBytes, readOffset, salt, 0, saltLength);
            readOffset += saltLength;
            _len -= saltLength;

            if (_len < 20) {
                throw new SafeException2(strings[11]);
            }
            rcvDigest = new byte[20];
            System.arraycopy(decyrptedBytes, readOffset, rcvDigest, 0, 20);
            readOffset += 20;
            _len -= 20;

            // Bytes left over after the digest are rejected, and their count goes into the
            // exception.
            if (_len != 0) {
                throw new SafeException2(strings[7],
                        Integer.valueOf(_len));
            }
        } catch (UtilException e) {
            throw new SafeException2(e, strings[10]);
        }
        // readOffset - 20 is where the received digest starts, so the hash covers the same bytes
        // buildHeader hashed; for a 42-byte header that is bytes 0 to 21.
        messageDigest.update(decyrptedBytes, 0, readOffset - 20);
        final byte[] digest2 = messageDigest.digest();
        if (!Arrays.equals(rcvDigest, digest2)) {

            throw new SafeException2(strings[8],
                    Util.toHex(digest2),
                    Util.toHex(rcvDigest));
        }

        // The version is checked only after the digest matches, so a tampered frame fails on the
        // digest first.
        if (version != 1) {
            throw new SafeException2(strings[12]);
        }
        // Derived from the received length, for example 8 bytes gives 64 bits; unlike the
        // generating constructor, no fixed size is enforced here.
        keyBits = keyLength * 8;

        secretKey = new SecretKeySpec(keyBytes, strings[0]);

        digest = new byte[20];
        System.arraycopy(rcvDigest, 0, digest, 0, 20);
    }

    /**
     * Builds the header anew on each call, which also replaces the digest field, then encrypts it
     * in one doFinal.
     */
    public byte[] encrypt(PublicKey publicKey)
            throws SafeException2 {
        final Cipher cipher;
        try {
            cipher = Cipher.getInstance(strings[4]);

            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        } catch (GeneralSecurityException e) {
            throw new SafeException2(e, strings[24]);
        }
        byte[] plainBytes = buildHeader();
        try {
            final byte[] encryptedBytes;
            encryptedBytes = cipher.doFinal(plainBytes);

            return encryptedBytes;
        } catch (GeneralSecurityException e) {

            throw new SafeException2(e, strings[24]);
        }
    }

    private byte[] buildHeader() throws SafeException2 {
        int writeOffset = 0;
        final MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance(strings[6]);
        } catch (GeneralSecurityException e) {
            throw new SafeException2(e, strings[24]);
        }

        // Sized from the current fields, so the final writeOffset after the salt is exactly the
        // length minus 20.
        byte[] bytes = new byte[getHeaderLength()];
        try {
            Util.writeUnsigned16(bytes, writeOffset, version);
            writeOffset += 2;

            Util.writeUnsigned16(bytes, writeOffset, keyLength);
            writeOffset += 2;

            System.arraycopy(keyBytes, 0, bytes, writeOffset, keyLength);
            writeOffset += keyLength;

            Util.writeUnsigned16(bytes, writeOffset, saltLength);
            writeOffset += 2;

            System.arraycopy(salt, 0, bytes, writeOffset, saltLength);
            writeOffset += saltLength;
        } catch (UtilException e) {
            throw new SafeException2(e, strings[25]);
        }
        // Only the written fields are hashed; the last 20 bytes are still zero and are not part of
        // the hash input.
        messageDigest.update(bytes, 0, writeOffset);

        digest = messageDigest.digest();

        // The digest fills the trailing 20 bytes that getHeaderLength reserved.
        System.arraycopy(digest, 0, bytes, writeOffset, 20);

        return bytes;
    }

    /**
     * Computes the digest on first use for a generated header; a parsed header already holds the
     * received digest.
     */
    public byte[] getDigest() throws SafeException2 {
        byte[] _digest = digest;
        if (_digest == null) {
            // The returned bytes are discarded; the call runs only so that it sets the digest
            // field.
            buildHeader();

            _digest = digest;
        }
        return _digest;
    }

    private int getHeaderLength() {
        // 4 covers the version and key length fields, 2 the salt length and 20 the digest; a
        // generated header gives 4 + 8 + 2 + 8 + 20 = 42 bytes.
        return 4 + keyLength + 2 + saltLength + 20;
    }

    public int getSaltLength() {
        return saltLength;
    }

    public SecretKeySpec getSecretKey() {
        return secretKey;
    }

    public int getKeyBits() {
        return keyBits;
    }

    public int getKeyLength() {
        return keyLength;
    }

    public int getVersion() {
        return version;
    }

    public byte[] getKeyBytes() {
        return keyBytes;
    }

    public byte[] getSalt() {
        return salt;
    }

    @Override
    public String toString() {
        StringBuffer buff = new StringBuffer();
        buff.append(strings[23]);
        buff.append(strings[17] + version);
        buff.append(strings[22] + keyBits);
        buff.append(strings[21] + keyLength);
        buff.append(strings[18] + Util.toHex(keyBytes));
        buff.append(strings[20] + saltLength);
        buff.append(strings[19] + Util.toHex(salt));
        return buff.toString();
    }

    @Override
    public boolean equals(Object x) {
        if (x == null) {
            return false;
        }
        if (x == this) {
            return true;
        }
        if (x.getClass() != this.getClass()) {
            return false;
        }

        final SecureHeader rhs = (SecureHeader) x;
        // EqualsBuilder compares the arrays by content; keyLength and digest are not compared.
        return (new EqualsBuilder()).
                append(version, rhs.version).
                append(keyBits, rhs.keyBits).
                append(saltLength, rhs.saltLength).
                append(salt, rhs.salt).
                append(keyBytes, rhs.keyBytes).
                append(secretKey, rhs.secretKey).
                isEquals();
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so instances that are equal also produce the same hash.
        return (new HashCodeBuilder(17, 37)).
                append(version).
                append(keyBits).
                append(saltLength).
                append(salt).
                append(keyBytes).
                append(secretKey).
                toHashCode();
    }
}
