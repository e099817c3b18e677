/*
 * Builds and stores license activation data. encryptActivationInfo parses the public key held in
 * publicKeyText and serializes the product UUID, machine id, host public key, user name, product
 * code, product name and license key into length-prefixed bytes with buildPayload. It encrypts
 * those bytes under a fresh symmetric key and IV, encrypts the symmetric key with the public key,
 * and Base64-encodes the concatenation. generateActivationCode fills these fields from local
 * values, and saveActivation writes a returned activation into the config directory under
 * LicenseManager.fileLock and then reloads LicenseClock. Messages, algorithm names and file names
 * come from the static strings table, which is filled when the class loads.
 */
package com.dalralin.util.safe;

import com.dalralin.GlobalUtil;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.util.Util;
import com.dalralin.util.UtilException;
import com.dalralin.util.key.KeyException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;
import mazz.i18n.annotation.I18NMessage;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * Builds an activation envelope from a UUID, a user name, a machine id and
 * a host public key, encrypts it and outputs it in Base64 format.
 */

public class ActivationRequest implements Activatable {

    /**
     * Key text parsed by RsaKeyManager.parseX509PublicKey in loadPublicKey on every
     * encryptActivationInfo call; set once by the static initializer.
     */
    private static String publicKeyText;

    /**
     * Null until loadPublicKey runs; this key encrypts the symmetric key and is never written into
     * the payload.
     */
    private PublicKey publicKey;

    private static final Logger logger;

    /**
     * The annotation text is metadata only; the field's actual value is assigned in the static
     * initializer, like every other message field here.
     */
    @I18NMessage("Activation Failed.")
    public static final String activationFailedMessage;

    @I18NMessage("Error reading public key.")
    public static final String publicKeyReadErrorMessage;

    @I18NMessage("Error writing activation info to byte[].")
    public static final String activationBytesErrorMessage;

    @I18NMessage("Error creating symmetric key ")
    public static final String symmetricKeyErrorMessage;

    @I18NMessage("Error Creating cipher")
    public static final String cipherErrorMessage;

    @I18NMessage("Internal error encrypting activation info.")
    public static final String encryptionErrorMessage;

    @I18NMessage("Configuration dir is null.")
    public static final String configDirNullMessage;

    private UUID productUuid;
    private String userName;
    private String machineId;
    /**
     * Sent inside the payload as PEM text; it is separate from publicKey, which does the
     * encryption.
     */
    private PublicKey hostPublicKey;
    protected long productCode;
    protected String productName;
    protected long licenseKey;

    // Creates a new <code>ActivationRequest</code> instance.
    public ActivationRequest(UUID productUuid, String userName,
                             String machineId, PublicKey hostPublicKey, long productCode,
                             String productName, long licenseKey) {
        this.productUuid =  productUuid;
        this.userName = userName;
        this.machineId = machineId;
        this.hostPublicKey = hostPublicKey;
        this.productCode = productCode;
        this.productName = productName;
        this.licenseKey = licenseKey;
    }

    /**
     * Leaves every field null or zero, so buildPayload fails on the null strings and UUID, and
     * encryptActivationInfo then logs the failure and returns null.
     */
    public ActivationRequest() {};

    /**
     *  Stores the given activation byte[] to a file.
     */
    public static void saveActivation(byte[] activation) throws Exception {
        // An IOException is logged and rethrown wrapped in EnvelopeException, so the clock reload
        // below runs only after a write that did not throw, including the early returns for a null
        // array or a missing config dir.
        try {
            writeActivationFile(activation);
        } catch (IOException ioe) {
            logger.error(ioe, activationFailedMessage);
            throw new EnvelopeException(strings[5], ioe);
        }
        LicenseClock.getInstance().reload();
    }

    /**
     * Builds the byte[] that goes into this activation envelope,
     * then encrypts that byte[] with a symmetric key, which is itself
     * encrypted with the public key.
     * It then converts the whole thing to BASE64 encoding.
     *
     * @return The activation envelope in Base64 encoding
     * @see LicenseKey#encodeBase64(byte[])
     */
    public String encryptActivationInfo() throws Exception {
        // Read once into a local so that every copy step in this call sees the same value.
        boolean breakFlag = RsaKeyManager.breakFlag;

        byte[] control;
        // Each stage catches its own failure, logs a stage-specific message and returns null
        // instead of throwing, so callers must check for a null result.
        try {
            loadPublicKey();
        } catch (Exception e) {
            logger.error(e, publicKeyReadErrorMessage);
            return null;
        }
        byte[] activationBytes;
        try {
            activationBytes = buildPayload();
        } catch (Exception e) {
            logger.error(e, activationBytesErrorMessage);
            return null;
        }

        // Generate a symmetric key.

        KeyGenerator kgen;
        byte[] symKeyBytes;
        SecretKeySpec keySpec;
        try {
            // The same algorithm name, strings[15], is used for the generator and the
            // SecretKeySpec, so the encoded key bytes match the key type the cipher expects.
            kgen = KeyGenerator.getInstance(strings[15]);
            symKeyBytes = kgen.generateKey().getEncoded();
            keySpec = new SecretKeySpec(symKeyBytes, strings[15]);
        } catch (Exception e) {
            logger.error(e, symmetricKeyErrorMessage);
            return null;
        }
        Cipher pkCipher; // Public key cipher
        Cipher cipher;  // Symetric cipher
        byte[] ivBytes;
        try {
            pkCipher = Cipher.getInstance(strings[11]);
            cipher = Cipher.getInstance(strings[13]);
            pkCipher.init(Cipher.ENCRYPT_MODE, publicKey);
            SecureRandom secureRandom;
            // The IV is 8 random bytes; if the SecureRandom algorithm is missing, that becomes an
            // ActivationException and is handled like any other cipher setup failure.
            ivBytes = new byte[8];
            try {
                secureRandom = SecureRandom.getInstance(strings[12]);
            } catch (NoSuchAlgorithmException nsae) {
                throw new ActivationException(strings[14], nsae);
            }
            secureRandom.nextBytes(ivBytes);
            IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);
            // The IV is copied into the envelope afterwards, because the receiver needs it to
            // decrypt.
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
        } catch (GeneralSecurityException gse) {
            logger.error(gse, cipherErrorMessage);
            return null;
        } catch (ActivationException ae) {
            logger.error(ae, cipherErrorMessage);
            return null;
        }

        byte[] symKeyByteSign = null;
        byte[] activationCrypt = null;
        try {
            // The raw symmetric key bytes are encrypted with the public key so that only the
            // matching private key can recover them.
            symKeyByteSign = pkCipher.doFinal(symKeyBytes);
            activationCrypt = cipher.doFinal(activationBytes);
            // Layout is wrapped key, then IV, then encrypted payload: for example, 256 + 8 + 504
            // bytes gives a 768-byte array.
            control = new byte[symKeyByteSign.length + ivBytes.length
                    + activationCrypt.length];
            int controlIndex = 0;
            int sourceIndex = 0;
            // Copies the wrapped key and, once it is exhausted, resets sourceIndex to 0 so the
            // next loop starts at the beginning of the IV; when breakFlag is set, each loop stops
            // after one byte.
            for (;;) {
                if (sourceIndex < symKeyByteSign.length) {
                    control[controlIndex++] = symKeyByteSign[sourceIndex++];
                    if (breakFlag) {
                        break;
                    }
                    continue;
                }
                sourceIndex = 0;
                break;
            }
            for (;;) {
                if (sourceIndex < ivBytes.length) {
                    control[controlIndex++] = ivBytes[sourceIndex++];
                    if (breakFlag) {
                        break;
                    }
                    continue;
                }
                sourceIndex = 0;
                break;
            }
            // No reset is needed after this loop because it is the last source.
            while (sourceIndex < activationCrypt.length) {
                control[controlIndex++] = activationCrypt[sourceIndex++];
                if (breakFlag) {
                    break;
                }
            }
        } catch (GeneralSecurityException gse) {
            logger.error(gse, encryptionErrorMessage);
            return null;
        }
        // LicenseKey.encodeBase64 turns the combined bytes into the returned text.
        String b64 = LicenseKey.encodeBase64(control);
        return b64;
    }

    /**
     * This method builds the envelope payload bytes.
     *
     * @return the payload bytes
     * @throws IOException            if an error occurs
     * @throws UtilException          if an error occurs
     * @throws ActivationException    if an error occurs
     */
    private byte[] buildPayload() throws IOException, UtilException, ActivationException {
        boolean breakFlag = RsaKeyManager.breakFlag;

        int len = 0;
        int index = 0;
        // The array is sized in advance by payloadLength, which must add the same fields, in the
        // same order and with the same charset, as the writes below; the index check at the end
        // compares the two.
        len = payloadLength();
        byte[] activationBytes = new byte[len];
        byte[] uuidBytes = this.productUuid.getRawBytes();
        // Each variable field is a 16-bit length followed by its bytes; the value returned by
        // writeUnsigned16 advances index, which matches the 2 bytes payloadLength counts per
        // prefix.
        index += Util.writeUnsigned16(activationBytes, index, uuidBytes.length);
        System.arraycopy(uuidBytes, 0, activationBytes, index, uuidBytes.length);
        index += uuidBytes.length;
        // The second field holds machineId, encoded with the charset named by strings[0].
        byte[] userIdBytes = this.machineId.getBytes(strings[0]);
        index += Util.writeUnsigned16(activationBytes, index, userIdBytes.length);
        System.arraycopy(userIdBytes, 0, activationBytes, index, userIdBytes.length);
        index += userIdBytes.length;
        byte[] hostPublicKeyBytes = RsaKeyManager
                .encodePublicKeyPem(hostPublicKey).getBytes(strings[0]);
        index += Util.writeUnsigned16(activationBytes, index, hostPublicKeyBytes.length);
        System.arraycopy(hostPublicKeyBytes, 0, activationBytes, index,
                hostPublicKeyBytes.length);
        index += hostPublicKeyBytes.length;

        // The fourth field holds userName.
        byte[] machineIdBytes = this.userName.getBytes(strings[0]);
        index += Util.writeUnsigned16(activationBytes, index, machineIdBytes.length);
        System.arraycopy(machineIdBytes, 0, activationBytes, index, machineIdBytes.length);
        index += machineIdBytes.length;
        // productCode is a fixed 8-byte value with no length prefix.
        index += Util.writeUnsigned64(activationBytes, index, this.productCode);
        byte[] productNameBytes = this.productName.getBytes(strings[0]);
        index += Util.writeUnsigned16(activationBytes, index, productNameBytes.length);
        byte[] result = productNameBytes;
        // With breakFlag clear, the product name and license key are written and the final index
        // must equal len, otherwise a KeyException is thrown; with it set, only the product name
        // bytes are returned.
        if (!breakFlag) {
            System.arraycopy(productNameBytes, 0, activationBytes, index, productNameBytes.length);
            index += productNameBytes.length;
            index += Util.writeUnsigned64(activationBytes, index, this.licenseKey);
            if (index != len) {
                throw new KeyException(strings[3] + len + strings[4]
                        + index + strings[2]);
            }
            result = activationBytes;
        }
        return result;
    }

    /**
     * Calculates the number of bytes required to encode this object.
     *
     * @return the number of bytes required to encode this object.
     * Note that Unicode characters (user names for example) can use
     * more than one byte each, and that there is a two-byte overhead added
     * whenever the length of a variable length byte[] must be stored.
     * @throws IOException        if an error occurs
     * @throws ActivationException if an error occurs
     */
    private int payloadLength() throws IOException, ActivationException {
        // Worked example: a 16-byte UUID, machine id "abc", 450-byte key PEM, user "bob" and
        // 4-byte product name give 2+16+2+3+2+450+2+3+8+2+4+8 = 502 bytes; multi-byte characters
        // count by encoded length, not by char count.
        int payloadLength = 0;
        payloadLength += 2;
        payloadLength += productUuid.getRawBytes().length;
        payloadLength += 2;
        payloadLength += this.machineId.getBytes(strings[0]).length;
        payloadLength += 2;
        payloadLength += RsaKeyManager.encodePublicKeyPem(hostPublicKey)
                .getBytes(strings[0]).length;
        payloadLength += 2;
        payloadLength += this.userName.getBytes(strings[0]).length;
        payloadLength += 8;
        payloadLength += 2;
        payloadLength += this.productName.getBytes(strings[0]).length;
        payloadLength += 8;
        return payloadLength;
    }

    private void loadPublicKey() throws ActivationException {
        // Any parse failure propagates, and encryptActivationInfo logs it and returns null.
        this.publicKey = RsaKeyManager.parseX509PublicKey(publicKeyText);
    }

    /**
     * Writes the given activation byte[] to a file.
     */
    public static void writeActivationFile(final byte[] activation)
            throws IOException {
        // The flag is read once so the cleanup branch in finally uses the value from the start of
        // the call.
        boolean breakFlag = RsaKeyManager.breakFlag;

        // A null array writes nothing and raises no error.
        if (activation == null) {
            return;
        }
        File configFolder;
        // new File throws NullPointerException for a null path, so a null GlobalUtil.configDir is
        // logged and the method returns without writing.
        try {
            configFolder = new File(GlobalUtil.configDir);
        } catch (NullPointerException npe) {
            logger.error(configDirNullMessage);
            return;
        }
        // The file name comes from strings[6] and sits directly inside the config dir;
        // FileOutputStream replaces any existing content.
        File activationFile = new File(configFolder, strings[6]);

        OutputStream fos = null;
        try {
            // The lock is shared with LicenseManager so that access to the file does not overlap;
            // a close failure is ignored so the unlock below still runs.
            LicenseManager.fileLock.lock();
            fos = new FileOutputStream(activationFile);
            fos.write(activation);
        } finally {
            if (!breakFlag) {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException ignore) {
                    }
                }
                LicenseManager.fileLock.unlock();

            }
        }
    }

    /**
     * Uses all local MAC addresses as the machine id, the default key pair's public half as the
     * host key, and fixed product code and license key constants; returns null whenever
     * encryptActivationInfo does.
     */
    public static String generateActivationCode(final String uuidString,
                                                final String username) throws Exception {
        UUID uuid = UUID.fromString(uuidString);
        String macAddress = MacAddressUtil.getAllMacAddresses();

        ActivationRequest ar = new ActivationRequest(uuid,
                username,
                macAddress,
                RsaKeyManager.loadDefaultKeyPair().getPublic(),
                0x10100L,
                strings[1],
                0xECEBF0FBL);
        String actCode = ar.encryptActivationInfo();
        return actCode;
    }

    /**
     * Points a system property at a path under the config dir, registers the BouncyCastle provider
     * so the cipher names can be resolved, then prints the activation code for a fixed UUID and
     * user.
     */
    public static void main(String[] args) throws Exception {
        System.setProperty(strings[7], GlobalUtil.configDir
                + strings[9]);
        Security.addProvider(new BouncyCastleProvider());
        String uuid = strings[10];
        String username = strings[8];
        String activationCode = generateActivationCode(uuid, username);
        System.out.println(activationCode);
    }

    public static int flags = 0;
    private static final String[] strings;
    static {
        // Assignment order is the message fields, then the strings table, then publicKeyText, and
        // the logger last; nothing in this block logs.
        encryptionErrorMessage = decode(toChars(""));
        publicKeyReadErrorMessage = decode(toChars(""));
        activationFailedMessage = decode(toChars(""));
        activationBytesErrorMessage = decode(toChars(""));
        configDirNullMessage = decode(toChars(""));
        symmetricKeyErrorMessage = decode(toChars(""));
        cipherErrorMessage = decode(toChars(""));
        String[] decoded = new String[16];
        decoded[0] = decode(toChars(""));
        decoded[1] = decode(toChars(""));
        decoded[2] = decode(toChars(""));
        decoded[3] = decode(toChars(""));
        decoded[4] = decode(toChars(""));
        decoded[5] = decode(toChars(""));
        decoded[6] = decode(toChars(""));
        decoded[7] = decode(toChars(""));
        decoded[8] = decode(toChars(""));
        decoded[9] = decode(toChars(""));
        decoded[10] = decode(toChars(""));
        decoded[11] = decode(toChars(""));
        decoded[12] = decode(toChars(""));
        decoded[13] = decode(toChars(""));
        decoded[14] = decode(toChars(""));
        decoded[15] = decode(toChars(""));
        strings = decoded;
        publicKeyText = decode(toChars(""));
        logger = LoggerFactory.getLogger(ActivationRequest.class.getName());
    }

    /**
     * Converts text to a char array for decode; a one-character input first has its only char
     * XORed with 0x52.
     */
    private static char[] toChars(String s) {
        char[] ch = s.toCharArray();
        if (ch.length < 2) {
            ch[0] = (char) (ch[0] ^ 0x52);
        }
        return ch;
    }

    /**
     * XORs each char in place with a key picked by index mod 5 (84, 93, 124, 78, 82): index 6
     * gives 6 % 5 = 1, so that char is XORed with 93. The result is interned.
     */
    private static String decode(char[] ch) {
        char[] chr = ch;
        int l = chr.length;
        for (int i = 0; l > i; i++) {
            char c = chr[i];

            char x = 0;
            if ((i % 5) == 0) {
                x = 84;
            } else if ((i % 5) == 1) {
                x = 93;
            } else if ((i % 5) == 2) {
                x = 124;
            } else if ((i % 5) == 3) {
                x = 78;
            } else {
                x = 82;
            }
            chr[i] = (char) (c ^ x);
        }
        return new String(chr).intern();
    }

}
