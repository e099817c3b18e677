/*
 * Generates key pairs and converts keys between key objects, PEM text, X.509 and PKCS#8 bytes, and
 * passphrase-encrypted blobs, wrapping each library failure in an ActivationException that carries
 * one of the annotated message constants. Parsing runs through extractPemBytes, which cuts out and
 * decodes the Base64 body between a header and a footer marker, and then through a KeyFactory for
 * KEY_ALGORITHM. Encoding runs the reverse path through wrapPem. encryptString and decryptToString
 * share a fixed salt and iteration count, and encryptPrivateKey and decryptKeyPair layer them over
 * PEM private-key text. The key pair read from the file named by a system property is kept in a
 * static field after its first successful load, and public keys can also be hashed and compared by
 * digest.
 */
package com.dalralin.util.safe;

import com.dalralin.util.InvalidArgumentException;
import com.dalralin.util.Util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.InvalidParameterException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

import mazz.i18n.annotation.I18NMessage;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.pkcs.RSAPrivateKeyStructure;

import java.util.Base64;

/**
 * Holds only static members, so callers use it without an instance; the sole mutable state that
 * methods depend on is the cached default key pair.
 */
public class KeyUtil {
    public static final int ZERO = 0;
    public static final int ONE = 1;
    public static final int SALT_LENGTH = 16;
    public static final int SHA1_DIGEST_LENGTH = 20;
    public static final int DEFAULT_KEY_SIZE = 1024;
    public static final int BITS_64 = 64;
    public static final int AES_KEY_BYTES = 32;
    public static final int BLOWFISH_MAX_KEY_BITS = 448;
    public static final int BYTE_BITS = 8;
    /**
     * Each string constant is produced by decode while the class initializes. The marker strings
     * used by the PEM methods are formed by joining PEM_BEGIN or PEM_END with a label and
     * MARKER_SUFFIX.
     */
    public static final String KEY_FORMAT_NAME = decode("");
    public static final String KEY_SPEC_NAME = decode("");
    public static final String KEY_PATH_PROPERTY = decode("");
    public static final String PBE_ALGORITHM = decode("");
    public static final String KEY_STORE_NAME = decode("");
    public static final String ENCRYPTED_KEY_TAG = decode("");
    public static final String KEY_ALGORITHM = decode("");
    public static final String DIGEST_ALGORITHM = decode("");
    public static final String PEM_TYPE_NAME = decode("");
    public static final String CIPHER_ALGORITHM = decode("");
    public static final String PUBLIC_LABEL = decode("");
    public static final String PRIVATE_LABEL = decode("");
    public static final String PEM_SUFFIX_NAME = decode("");
    public static final String RSA_LABEL = decode("");
    public static final String ENCRYPTION_TYPE_NAME = decode("");
    public static final String PEM_BEGIN = decode("");
    public static final String MARKER_SUFFIX = decode("");
    public static final String PEM_END = decode("");
    public static final String PRIVATE_PEM_BEGIN = decode("");
    public static final String PRIVATE_PEM_END = decode("");
    /**
     * Set only by loadDefaultKeyPair after a parse succeeds, so it stays null after a failed load
     * and the next call tries the file again.
     */
    private static KeyPair cachedKeyPair = null;

    /**
     * The annotation holds the readable text, while the field value is passed to
     * ActivationException along with any placeholder values; here {0} receives the rejected key
     * size.
     */
    @I18NMessage("Error generating new key pair: key size ({0}) invalid.")
    public static final String keySizeError = decode("");

    @I18NMessage("Internal error generating new key pair.")
    public static final String keyGenerationError = decode("");

    @I18NMessage("Invalid key, failed decoding. Invalid header.")
    public static final String pemHeaderMissingError = decode("");

    @I18NMessage("Invalid key, failed decoding. Invalid footer.")
    public static final String pemFooterMissingError = decode("");

    @I18NMessage("Invalid key, failed decoding.")
    public static final String keyDecodeError = decode("");

    @I18NMessage("Internal error decoding key.")
    public static final String internalDecodeError = decode("");

    @I18NMessage("Invalid key, failed pkcs8 decoding.")
    public static final String pkcs8DecodeError = decode("");

    @I18NMessage("Invalid key, failed PEM decoding.")
    public static final String pemDecodeError = decode("");

    @I18NMessage("Internal error encoding key.")
    public static final String keyEncodeError = decode("");

    @I18NMessage("Internal error encrypting bytes.")
    public static final String encryptError = decode("");

    @I18NMessage("Internal error decrypting bytes.")
    public static final String decryptError = decode("");

    @I18NMessage("Failed passphrase.")
    public static final String passphraseError = decode("");

    @I18NMessage("Key path ({0}) not found.")
    public static final String keyPathNotFoundError = decode("");

    @I18NMessage("File name is null.")
    public static final String fileNameNullError = decode("");

    @I18NMessage("Failed to open ({0}).")
    public static final String fileOpenError = decode("");

    @I18NMessage("Error reading key from file ({0}).")
    public static final String keyFileReadError = decode("");

    @I18NMessage("Error reading key msg from file ({0}).")
    public static final String keyMessageReadError = decode("");

    @I18NMessage("Internal error initializing blowfish cipher.")
    public static final String blowfishInitError = decode("");

    @I18NMessage("Internal error getting RSA key.")
    public static final String rsaKeyError = decode("");

    @I18NMessage("Encryption type unknown.")
    public static final String encryptionTypeUnknownError = decode("");

    @I18NMessage("Error generating public key from private key")
    public static final String publicFromPrivateError = decode("");

    @I18NMessage("Unsupported Private Key Format")
    public static final String unsupportedKeyFormatError = decode("");

    @I18NMessage("Invalid key, failed traditional RSA decoding")
    public static final String traditionalRsaDecodeError = decode("");

    @I18NMessage("Internal error generating key.")
    public static final String keyGenerationInternalError = decode("");

    /**
     * Used by both encryptString and decryptToString. Both sides must see the same bytes, or
     * decryption fails and is reported as passphraseError.
     */
    public static final byte[] PBE_SALT = {
    };
    /**
     * Changing this count, or the salt, makes every blob already produced by encryptString
     * unreadable by decryptToString.
     */
    public static final int PBE_ITERATION_COUNT = 25;
    public static boolean branchFlag;
    public static boolean breakFlag;
    public static int controlFlag;

    // [0] default public key, [1] PKCS#8 private key prefix, [2] alternate public key
    private static final String[] stringTable = {decode(""), decode(""), decode("")};

    // Reverses the XOR scrambling applied to the string constants.
    private static String decode(String encoded) {
        // The XOR key cycles every five characters by position: indexes 0, 5 and 10 use 41, index
        // 1 uses 30, and index 7 uses 11 because 7 % 5 is 2. XOR with the same key is its own
        // inverse, so this routine both scrambles and restores text.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 41;
                    break;
                case 1:
                    key = 30;
                    break;
                case 2:
                    key = 11;
                    break;
                case 3:
                    key = 92;
                    break;
                default:
                    key = 65;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal decoded constants share one String instance.
        return new String(chars).intern();
    }

    /**
     * Builds a new key pair for KEY_ALGORITHM at the given size. A missing algorithm is reported
     * as keyGenerationError, and a size the provider rejects is reported as keySizeError with that
     * size.
     */
    public static KeyPair generateKeyPair(int keySize) throws ActivationException {
        KeyPairGenerator keyGenerator = null;
        try {
            keyGenerator = KeyPairGenerator.getInstance(KEY_ALGORITHM);
            try {
                // initialize throws the unchecked InvalidParameterException for unsupported sizes.
                // Catching it here gives the caller an ActivationException that names the size.
                keyGenerator.initialize(keySize);
            } catch (InvalidParameterException ex) {
                throw new ActivationException(ex, keySizeError, Integer.valueOf(keySize));
            }
            return keyGenerator.generateKeyPair();
        } catch (NoSuchAlgorithmException ex) {
            throw new ActivationException(ex, keyGenerationError);
        }
    }

    /**
     * Uses DEFAULT_KEY_SIZE, which is 1024 bits.
     */
    public static KeyPair generateDefaultKeyPair() throws ActivationException {
        return generateKeyPair(DEFAULT_KEY_SIZE);
    }

    /**
     * Shared by the PEM parsers. Only the text strictly between the first header and the footer
     * after it is decoded, so anything before the header or after the footer is ignored.
     */
    private static byte[] extractPemBytes(String pemText, String header, String footer) throws ActivationException {
        byte[] decodedBytes = null;

        int headerIdx = pemText.indexOf(header);
        if (headerIdx < ZERO) {
            throw new ActivationException(pemHeaderMissingError);
        }

        // Moving past the header makes the footer search start after it, so a footer that appears
        // before the header is never matched.
        headerIdx += header.length();

        int footerIdx = pemText.indexOf(footer, headerIdx);
        // Also covers a missing footer (index -1) and a footer placed right after the header. For
        // example, with a 27-character header at index 0, headerIdx becomes 27; if no footer
        // follows, -1 <= 27 and pemFooterMissingError is thrown.
        if (footerIdx <= headerIdx) {
            throw new ActivationException(pemFooterMissingError);
        }

        try {
            // The MIME decoder skips line breaks and other characters outside the Base64 alphabet,
            // so bodies wrapped by encodeBase64 decode correctly. Malformed padding raises
            // IllegalArgumentException, which is reported as keyDecodeError.
            decodedBytes = Base64.getMimeDecoder().decode(pemText.substring(headerIdx, footerIdx));
        } catch (IllegalArgumentException ex) {
            throw new ActivationException(ex, keyDecodeError);
        }
        return decodedBytes;
    }

    /**
     * Reads a PKCS#8 PEM private key and rebuilds its public half, because PKCS#8 carries no
     * separate public key.
     */
    public static KeyPair parsePkcs8KeyPair(String pemEncoded) throws ActivationException {
        PrivateKey privateKey = null;
        PublicKey publicKey = null;
        KeyFactory keyFactory = null;
        StringBuffer startMarker = new StringBuffer();
        StringBuffer endMarker = new StringBuffer();
        startMarker.append(PEM_BEGIN).append(PRIVATE_LABEL).append(MARKER_SUFFIX);
        endMarker.append(PEM_END).append(PRIVATE_LABEL).append(MARKER_SUFFIX);

        byte[] decodedBytes = extractPemBytes(pemEncoded, startMarker.toString(), endMarker.toString());
        PKCS8EncodedKeySpec pkcs8Spec = new PKCS8EncodedKeySpec(decodedBytes);

        try {
            keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
        } catch (NoSuchAlgorithmException e) {
            throw new ActivationException(e, internalDecodeError);
        }

        try {
            privateKey = keyFactory.generatePrivate(pkcs8Spec);
            // The CRT spec exposes the modulus and public exponent needed for the public key. A
            // key that cannot be expressed in that form is reported as pkcs8DecodeError.
            RSAPrivateCrtKeySpec rsaSpec = keyFactory.getKeySpec(privateKey, RSAPrivateCrtKeySpec.class);
            publicKey = keyFactory.generatePublic(new RSAPublicKeySpec(rsaSpec.getModulus(), rsaSpec.getPublicExponent()));
        } catch (InvalidKeySpecException e) {
            throw new ActivationException(e, pkcs8DecodeError);
        }

        return new KeyPair(publicKey, privateKey);
    }

    /**
     * Same header-to-decode path as parsePkcs8KeyPair, but it uses the public label markers and
     * X.509 encoding and yields only the public key.
     */
    public static PublicKey parseX509PublicKey(String pemEncoded) throws ActivationException {
        PublicKey publicKey = null;
        KeyFactory keyFactory = null;
        StringBuffer startMarker = new StringBuffer();
        StringBuffer endMarker = new StringBuffer();
        startMarker.append(PEM_BEGIN).append(PUBLIC_LABEL).append(MARKER_SUFFIX);
        endMarker.append(PEM_END).append(PUBLIC_LABEL).append(MARKER_SUFFIX);

        byte[] decodedBytes = extractPemBytes(pemEncoded, startMarker.toString(), endMarker.toString());
        X509EncodedKeySpec x509Spec = new X509EncodedKeySpec(decodedBytes);

        try {
            keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
        } catch (NoSuchAlgorithmException e) {
            throw new ActivationException(e, internalDecodeError);
        }

        try {
            publicKey = keyFactory.generatePublic(x509Spec);
        } catch (InvalidKeySpecException ex) {
            throw new ActivationException(ex, pemDecodeError);
        }

        return publicKey;
    }

    public static String encodeBase64(byte[] data) {
        // Produces lines of 76 characters separated by '\n', with no trailing separator. For
        // example, 162 bytes encode to 216 characters, split into lines of 76, 76 and 64.
        return Base64.getMimeEncoder(76, new byte[] { '\n' }).encodeToString(data);
    }

    /**
     * Output is header, newline, body, newline, footer, with no final newline. With matching
     * markers it reads back through extractPemBytes.
     */
    public static String wrapPem(byte[] data, String header, String footer) {
        StringBuffer buffer = new StringBuffer();
        String encoded = encodeBase64(data);
        buffer.append(header).append("\n");
        buffer.append(encoded);
        buffer.append("\n").append(footer);
        return buffer.toString();
    }

    /**
     * Reverse of parsePkcs8KeyPair: the PKCS#8 bytes are wrapped in the same private label markers
     * that the parser searches for. Both factory failures are reported as keyEncodeError.
     */
    public static String encodePrivateKeyPem(PrivateKey privateKey) throws ActivationException {
        StringBuffer startMarker = new StringBuffer();
        StringBuffer endMarker = new StringBuffer();
        startMarker.append(PEM_BEGIN).append(PRIVATE_LABEL).append(MARKER_SUFFIX);
        endMarker.append(PEM_END).append(PRIVATE_LABEL).append(MARKER_SUFFIX);

        KeyFactory keyFactory = null;
        try {
            keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
        } catch (NoSuchAlgorithmException ex) {
            throw new ActivationException(ex, keyEncodeError);
        }

        PKCS8EncodedKeySpec keySpec = null;
        try {
            keySpec = keyFactory.getKeySpec(privateKey, PKCS8EncodedKeySpec.class);
        } catch (InvalidKeySpecException ex) {
            throw new ActivationException(ex, keyEncodeError);
        }

        return wrapPem(keySpec.getEncoded(), startMarker.toString(), endMarker.toString());
    }

    /**
     * Returns bare Base64 without markers, so parseX509PublicKey cannot read this output directly;
     * encodePublicKeyPem adds the markers.
     */
    public static String encodePublicKeyBase64(PublicKey publicKey) throws ActivationException {
        byte[] raw = encodeX509(publicKey);
        return encodeBase64(raw);
    }

    /**
     * Shared by encodePublicKeyBase64 and encodePublicKeyPem. A key the factory cannot express as
     * X.509 is reported as keyEncodeError.
     */
    public static byte[] encodeX509(PublicKey publicKey) throws ActivationException {
        KeyFactory keyFactory = null;
        try {
            keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
        } catch (NoSuchAlgorithmException ex) {
            throw new ActivationException(ex, keyEncodeError);
        }

        X509EncodedKeySpec keySpec = null;
        try {
            keySpec = keyFactory.getKeySpec(publicKey, X509EncodedKeySpec.class);
        } catch (InvalidKeySpecException ex) {
            throw new ActivationException(ex, keyEncodeError);
        }

        return keySpec.getEncoded();
    }

    /**
     * Output matches what parseX509PublicKey and readPublicKeyFile expect, because both use the
     * same public label markers.
     */
    public static String encodePublicKeyPem(PublicKey publicKey) throws ActivationException {
        StringBuffer startMarker = new StringBuffer();
        StringBuffer endMarker = new StringBuffer();
        startMarker.append(PEM_BEGIN).append(PUBLIC_LABEL).append(MARKER_SUFFIX);
        endMarker.append(PEM_END).append(PUBLIC_LABEL).append(MARKER_SUFFIX);

        byte[] raw = encodeX509(publicKey);
        return wrapPem(raw, startMarker.toString(), endMarker.toString());
    }

    /**
     * Derives a key from the passphrase with PBE_ALGORITHM and encrypts the text. getBytes uses
     * the platform default charset, and decryptToString decodes with that same default, so text
     * survives the round trip only under the same charset.
     */
    public static byte[] encryptString(String plainText, char[] passphrase) throws ActivationException {
        PBEParameterSpec pbeParams = new PBEParameterSpec(PBE_SALT, PBE_ITERATION_COUNT);

        try {
            PBEKeySpec pbeKeySpec = new PBEKeySpec(passphrase);
            // The key factory and the cipher use the same algorithm name, so the derived key fits
            // the cipher.
            SecretKeyFactory factory = SecretKeyFactory.getInstance(PBE_ALGORITHM);
            SecretKey secretKey = factory.generateSecret(pbeKeySpec);

            // derived key
            Cipher cipher = Cipher.getInstance(PBE_ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, pbeParams);
            return cipher.doFinal(plainText.getBytes());
        } catch (GeneralSecurityException e) {
            throw new ActivationException(e, encryptError);
        }
    }

    /**
     * Uses two try blocks so that setup failures report decryptError with their cause, while
     * failures in doFinal itself report passphraseError.
     */
    public static String decryptToString(byte[] encryptedData, char[] passphrase) throws ActivationException {
        PBEParameterSpec pbeParams = new PBEParameterSpec(PBE_SALT, PBE_ITERATION_COUNT);

        Cipher cipher = null;

        try {
            PBEKeySpec pbeKeySpec = new PBEKeySpec(passphrase);
            SecretKeyFactory factory = SecretKeyFactory.getInstance(PBE_ALGORITHM);
            SecretKey secretKey = factory.generateSecret(pbeKeySpec);

            // derived key
            cipher = Cipher.getInstance(PBE_ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, secretKey, pbeParams);
        } catch (GeneralSecurityException e) {
            throw new ActivationException(e, decryptError);
        }

        String decryptedString = null;
        try {
            // A wrong passphrase usually shows up here as a padding failure, which is why this
            // step maps to passphraseError.
            decryptedString = new String(cipher.doFinal(encryptedData));
        } catch (GeneralSecurityException e) {
            throw new ActivationException(passphraseError);
        }
        return decryptedString;
    }

    /**
     * Encrypts the PEM text rather than raw key bytes, so decryptKeyPair can decrypt and then
     * parse it with parsePkcs8KeyPair.
     */
    public static byte[] encryptPrivateKey(PrivateKey privateKey, char[] passphrase) throws ActivationException {
        String keyString = encodePrivateKeyPem(privateKey);
        return encryptString(keyString, passphrase);
    }

    /**
     * The returned pair includes a public key rebuilt from the private key by parsePkcs8KeyPair.
     */
    public static KeyPair decryptKeyPair(byte[] encryptedData, char[] passphrase) throws ActivationException {
        String pemKetString = decryptToString(encryptedData, passphrase);
        return parsePkcs8KeyPair(pemKetString);
    }

    /**
     * Returns the cached pair when one exists. Otherwise it reads the file named by the
     * KEY_PATH_PROPERTY system property as PKCS#8 PEM text.
     */
    public static KeyPair loadDefaultKeyPair() throws ActivationException {
        InputStream keyStream = null;
        File keyFile = null;
        String fileName = null;

        if (cachedKeyPair != null) {
            return cachedKeyPair;
        }

        fileName = System.getProperty(KEY_PATH_PROPERTY);
        if (fileName == null) {
            // An unset property is reported with the property name, not a path, filling the {0}
            // placeholder.
            throw new ActivationException(keyPathNotFoundError, KEY_PATH_PROPERTY);
        }

        try {
            keyFile = new File(fileName);
        } catch (NullPointerException e) {
            throw new ActivationException(e, fileNameNullError);
        }

        try {
            try {
                keyStream = new FileInputStream(keyFile);
            } catch (FileNotFoundException e) {
                throw new ActivationException(e, fileOpenError, fileName);
            } catch (SecurityException e) {
                throw new ActivationException(e, fileOpenError, fileName);
            }

            String keyText = null;
            try {
                // Sizes the buffer from available() and reads once. The bytes become text in the
                // platform default charset.
                byte keyBytes[] = new byte[keyStream.available()];
                keyStream.read(keyBytes);
                keyText = new String(keyBytes);
            } catch (IOException e) {
                throw new ActivationException(e, keyFileReadError, fileName);
            }
            // The cache is assigned only when parsing succeeds; parse errors propagate as
            // ActivationException and leave it unset.
            cachedKeyPair = parsePkcs8KeyPair(keyText);
        } finally {
            // Runs whether the open, read or parse step failed, so the stream opened above is
            // handed to Util.closeStream on every path.
            Util.closeStream(keyStream);
        }
        return cachedKeyPair;
    }

    /**
     * Reads the whole file into memory and builds a SessionKey from the pair's private key and
     * those bytes, using offset ZERO and the full length.
     */
    public static SessionKey createKeyBlob(KeyPair keyPair, String fileName) throws ActivationException {
        InputStream keyMsgStream = null;
        File keyMsgFile = null;
        byte keyBytes[] = null;

        // A null fileName makes the File constructor throw NullPointerException, which is reported
        // as fileNameNullError.
        try {
            keyMsgFile = new File(fileName);
        } catch (NullPointerException e) {
            throw new ActivationException(e, fileNameNullError);
        }

        try {
            try {
                keyMsgStream = new FileInputStream(keyMsgFile);
            } catch (FileNotFoundException e) {
                throw new ActivationException(e, fileOpenError, fileName);
            } catch (SecurityException e) {
                throw new ActivationException(e, fileOpenError, fileName);
            }

            try {
                keyBytes = new byte[keyMsgStream.available()];
                keyMsgStream.read(keyBytes);
            } catch (IOException e) {
                throw new ActivationException(e, keyMessageReadError, fileName);
            }
        } finally {
            Util.closeStream(keyMsgStream);
        }

        return new SessionKey(keyPair.getPrivate(), keyBytes, KeyUtil.ZERO, keyBytes.length);
    }

    /**
     * Builds a CIPHER_ALGORITHM cipher keyed and initialized from the session key. The encrypting
     * and decrypting sides must use the same key and IV, with doEncrypt choosing the mode.
     */
    public static Cipher createCipher(SessionKey sessionKey, boolean doEncrypt) throws ActivationException {
        Cipher cipher = null;
        try {
            cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            IvParameterSpec ivSpec = new IvParameterSpec(sessionKey.getIv());
            cipher.init(((doEncrypt) ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE),
                    sessionKey.getSecretKey(), ivSpec);
        } catch (GeneralSecurityException e) {
            throw new ActivationException(e, blowfishInitError);
        }

        return cipher;
    }

    /**
     * Returns the modulus and exponent form of a public key; generatePublicKey turns such a spec
     * back into a key.
     */
    public static RSAPublicKeySpec getPublicKeySpec(PublicKey key) throws ActivationException {
        KeyFactory keyFactory = null;
        try {
            keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
        } catch (NoSuchAlgorithmException e) {
            throw new ActivationException(e, internalDecodeError);
        }

        RSAPublicKeySpec keySpec = null;
        try {
            keySpec = keyFactory.getKeySpec(key, RSAPublicKeySpec.class);
        } catch (InvalidKeySpecException ex) {
            throw new ActivationException(ex, rsaKeyError);
        }

        return keySpec;
    }

    public static PublicKey generatePublicKey(RSAPublicKeySpec keySpec) throws ActivationException {
        KeyFactory keyFactory = null;
        PublicKey publicKey = null;
        try {
            keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
        } catch (NoSuchAlgorithmException e) {
            throw new ActivationException(e, internalDecodeError);
        }
        try {
            publicKey = keyFactory.generatePublic(keySpec);
        } catch (InvalidKeySpecException e) {
            throw new ActivationException(e, rsaKeyError);
        }

        return publicKey;
    }

    /**
     * Widens the long exponent to a BigInteger before building the spec. For example, 65537 with a
     * modulus yields the same key that generatePublicKey gives for the matching spec.
     */
    public static PublicKey generatePublicKeyFromModulus(BigInteger modulus, long publicExponent) throws ActivationException {
        return generatePublicKey(new RSAPublicKeySpec(modulus,
                BigInteger.valueOf(publicExponent)));
    }

    // Type 0 maps to 0 and type 1 maps to 8; any other type is rejected.
    public static final int mapCipherMode(int cmd) throws InvalidArgumentException {
        int mode = cmd;
        if (mode == ZERO) {
            return ZERO;
        }
        if (mode != ONE) {
            throw new InvalidArgumentException(encryptionTypeUnknownError);
        }
        mode = 8;
        return mode;
    }

    /**
     * Same extraction used inside parsePkcs8KeyPair: the modulus and public exponent are read from
     * the private key's CRT spec. Factory and spec failures are both reported as
     * publicFromPrivateError.
     */
    public static PublicKey derivePublicKey(PrivateKey rsaKey) throws ActivationException {
        KeyFactory publicKeyFactory = null;
        RSAPrivateCrtKeySpec privateKeySpec = null;
        RSAPublicKeySpec publicKeySpec = null;
        PublicKey publicKey = null;

        try {
            publicKeyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
            privateKeySpec = publicKeyFactory.getKeySpec(rsaKey, RSAPrivateCrtKeySpec.class);
            publicKeySpec = new RSAPublicKeySpec(privateKeySpec.getModulus(), privateKeySpec.getPublicExponent());
            publicKey = publicKeyFactory.generatePublic(publicKeySpec);
        } catch (NoSuchAlgorithmException e) {
            throw new ActivationException(e, publicFromPrivateError);
        } catch (InvalidKeySpecException e) {
            throw new ActivationException(e, publicFromPrivateError);
        }

        return publicKey;
    }

    /**
     * Picks a parser by the start of the text, checking the PKCS#8 prefix from stringTable[1]
     * before PRIVATE_PEM_BEGIN. Because startsWith is used, leading whitespace or other text
     * before the marker leads to unsupportedKeyFormatError.
     */
    public static PrivateKey parsePrivateKey(String privateKeyPem) throws ActivationException {
        boolean isPkcs8 = privateKeyPem.startsWith(stringTable[1]);
        if (isPkcs8) {
            return parsePkcs8KeyPair(privateKeyPem).getPrivate();
        } else if (privateKeyPem.startsWith(PRIVATE_PEM_BEGIN)) {
            return parseTraditionalRsaKeyPair(privateKeyPem).getPrivate();
        }
        throw new ActivationException(unsupportedKeyFormatError);
    }

    /**
     * Decodes a PEM body found between PRIVATE_PEM_BEGIN and PRIVATE_PEM_END, reads one ASN.1
     * sequence holding the private key fields, and copies its eight integers into a CRT spec.
     */
    public static KeyPair parseTraditionalRsaKeyPair(String keyText) throws ActivationException {
        PrivateKey privateKey = null;
        PublicKey publicKey = null;

        try {
            byte[] decodedBytes = extractPemBytes(keyText, PRIVATE_PEM_BEGIN, KeyUtil.PRIVATE_PEM_END);
            ASN1InputStream asn1 = new ASN1InputStream(new ByteArrayInputStream(decodedBytes));
            RSAPrivateKeyStructure keyElement = new RSAPrivateKeyStructure((ASN1Sequence) asn1.readObject());

            RSAPrivateCrtKeySpec rsaSpec = new RSAPrivateCrtKeySpec(
                    keyElement.getModulus(),
                    keyElement.getPublicExponent(),
                    keyElement.getPrivateExponent(),
                    keyElement.getPrime1(),
                    keyElement.getPrime2(),
                    keyElement.getExponent1(),
                    keyElement.getExponent2(),
                    keyElement.getCoefficient());

            KeyFactory rsaFactory = KeyFactory.getInstance(KEY_ALGORITHM);
            privateKey = rsaFactory.generatePrivate(rsaSpec);
            // derivePublicKey throws its own ActivationException, which passes through these catch
            // clauses unchanged and keeps publicFromPrivateError.
            publicKey = derivePublicKey(privateKey);
        } catch (IOException e) {
            String causeMsg = e.getMessage();
            if (causeMsg == null) {
                causeMsg = "";
            }
            throw new ActivationException(e, internalDecodeError);
        } catch (InvalidKeySpecException e) {
            throw new ActivationException(e, traditionalRsaDecodeError);
        } catch (NoSuchAlgorithmException e) {
            throw new ActivationException(e, internalDecodeError);
        }

        return new KeyPair(publicKey, privateKey);
    }

    /**
     * Index ZERO selects stringTable[0]; any other value, including negatives, selects
     * stringTable[2]. A parse failure is printed and null is returned, so callers must check for
     * null.
     */
    public static PublicKey loadBundledPublicKey(int keyIndex) {
        PublicKey publicKey = null;
        try {
            if (keyIndex == KeyUtil.ZERO) {
                publicKey = parseX509PublicKey(stringTable[ZERO]);
            } else {
                publicKey = parseX509PublicKey(stringTable[2]);
            }
        } catch (ActivationException e) {
            e.printStackTrace();
        }

        return publicKey;
    }

    /**
     * Behaves like loadBundledPublicKey(0), including returning null after a printed parse
     * failure.
     */
    public static PublicKey loadDefaultPublicKey() {
        PublicKey publicKey = null;
        try {
            publicKey = parseX509PublicKey(stringTable[0]);
        } catch (ActivationException e) {
            e.printStackTrace();
        }

        return publicKey;
    }

    /**
     * Reads the file in one call and parses it as X.509 PEM text with public label markers. Parse
     * errors from parseX509PublicKey propagate unchanged, since only IOException is remapped here.
     */
    public static PublicKey readPublicKeyFile(String fileName) throws ActivationException {
        InputStream keyStream = null;
        File keyFile = null;
        PublicKey key = null;

        try {
            keyFile = new File(fileName);
        } catch (NullPointerException e) {
            throw new ActivationException(e, fileNameNullError);
        }

        try {
            try {
                keyStream = new FileInputStream(keyFile);
            } catch (FileNotFoundException e) {
                throw new ActivationException(e, fileOpenError, fileName);
            } catch (SecurityException e) {
                throw new ActivationException(e, fileOpenError, fileName);
            }

            try {
                byte[] keyBytes = new byte[keyStream.available()];
                keyStream.read(keyBytes, KeyUtil.ZERO, keyBytes.length);
                key = parseX509PublicKey(new String(keyBytes));
            } catch (IOException e) {
                throw new ActivationException(e, keyMessageReadError, fileName);
            }
        } finally {
            Util.closeStream(keyStream);
        }

        return key;
    }

    /**
     * Hashes the key's standard encoding with DIGEST_ALGORITHM. An unavailable algorithm is
     * reported as keyGenerationInternalError.
     */
    public static byte[] digestPublicKey(PublicKey key) throws ActivationException {
        byte[] digest = null;
        String digestAlgoName = DIGEST_ALGORITHM;
        MessageDigest mDigest = null;
        try {
            mDigest = MessageDigest.getInstance(digestAlgoName);
        } catch (GeneralSecurityException ex) {
            throw new ActivationException(ex, keyGenerationInternalError);
        }

        mDigest.reset();
        mDigest.update(key.getEncoded());
        digest = mDigest.digest();
        return digest;
    }

    /**
     * Arrays.equals returns false for a null or different-length digestToMatch, because the
     * computed digest is never null.
     */
    public static boolean matchesDigest(PublicKey key, byte[] digestToMatch) throws ActivationException {
        return Arrays.equals(digestPublicKey(key), digestToMatch);
    }
}
