/*
 * Builds a signed-up activation request and stores the license file that comes back. createToken
 * loads the server public key, serializes the request fields into a length-prefixed byte payload,
 * encrypts that payload with a fresh symmetric key, encrypts the key with the server public key
 * and Base64-encodes the result. payloadLength and serialize must count the same fields in the
 * same order, or serialize throws. saveLicense writes the license under a shared file lock, then
 * invalidates and reloads the license cache, updating expiry state in between when a feature flag
 * is set.
 */
package com.dalralin.util.safe;

import com.dalralin.GlobalUtil;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.util.Util;
import com.dalralin.util.UtilException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class ActivationRequest implements HeaderParseable {
    protected static final mazz.i18n.Logger i18nLogger = LoggerFactory.getLogger(ActivationRequest.class);
    protected static final org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger(ActivationRequest.class);
    /**
     * Resolved once at class load and passed to RsaKeys.readPublicKey each time createToken runs.
     */
    private static String keyAlias;

    static {
        keyAlias = decode("");
    }

    private UUID uuid;
    private String productName;
    private String hardwareId;
    private PublicKey clientPublicKey;
    private PublicKey serverPublicKey;
    protected long clientVersion;
    protected String serialNumber;
    protected long checksum;
    public static boolean flag;

    /**
     * Messages, algorithm names, charset names and a file name used below, restored once at class
     * load; callers pick entries by index, so reordering entries changes behavior.
     */
    private static final String[] STRINGS = {
        decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode("")
    };

    // Restores an embedded string by XOR-ing it with a repeating five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 78;
                    break;
                case 1:
                    key = 77;
                    break;
                case 2:
                    key = 82;
                    break;
                case 3:
                    key = 126;
                    break;
                default:
                    key = 14;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal restored strings share one instance.
        return new String(chars).intern();
    }

    /**
     * serverPublicKey is not set here; createToken loads it before encrypting.
     */
    public ActivationRequest(UUID uuid, String productName, String hardwareId, PublicKey clientPublicKey, long clientVersion, String serialNumber, long checksum) {
        this.uuid = uuid;
        this.productName = productName;
        this.hardwareId = hardwareId;
        this.clientPublicKey = clientPublicKey;
        this.clientVersion = clientVersion;
        this.serialNumber = serialNumber;
        this.checksum = checksum;
    }

    /**
     * Leaves every field null or zero; createToken on such an instance logs and returns null once
     * serialize reaches the null uuid.
     */
    public ActivationRequest() {
    }

    /**
     * A write failure is logged and rethrown as ActivationException, and then the cache is left
     * untouched; a null array writes nothing but still refreshes the cache.
     */
    public static void saveLicense(byte[] licenseFileData) throws Exception {
        try {
            writeLicenseFile(licenseFileData);
        } catch (IOException e) {
            i18nLogger.error(e, STRINGS[23], new Object[0]);
            throw new ActivationException(STRINGS[22], e);
        }
        // Marked invalid first and refreshed by reload at the end, after the file and any expiry
        // state have been updated.
        LicenseCache.getInstance().setValid(false);
        if (LicenseState.getInstance().isFeatureD()) {
            LicenseWriter.write(GeneralServiceHolder.getService(), LicenseState.getInstance().getExpiryDate());
            // Locked only when the current time is strictly after the expiry date; an equal time
            // leaves it unlocked.
            LicenseState.getInstance().setLocked(new Date().compareTo(LicenseState.getInstance().getExpiryDate()) > 0);
        }
        LicenseCache.getInstance().reload();
    }

    /**
     * Every stage logs its own message and returns null on failure, so callers must check for null
     * rather than expect an exception.
     */
    public String createToken() throws Exception {
        try {
            loadPublicKey();
        } catch (Exception e) {
            i18nLogger.error(e, STRINGS[12], new Object[0]);
            return null;
        }
        byte[] payload = null;
        try {
            payload = serialize();
        } catch (Exception e) {
            i18nLogger.error(e, STRINGS[10], new Object[0]);
            return null;
        }
        byte[] symKey = null;
        SecretKeySpec aesKey = null;
        try {
            // A new symmetric key for each token; its raw bytes are what the public-key cipher
            // encrypts below.
            symKey = KeyGenerator.getInstance(STRINGS[6]).generateKey().getEncoded();
            aesKey = new SecretKeySpec(symKey, STRINGS[17]);
        } catch (Exception e) {
            i18nLogger.error(e, STRINGS[11], new Object[0]);
            return null;
        }
        Cipher rsaCipher = null;
        Cipher aesCipher = null;
        byte[] iv = null;
        try {
            rsaCipher = Cipher.getInstance(STRINGS[13]);
            aesCipher = Cipher.getInstance(STRINGS[15]);
            // Mode 1 is Cipher.ENCRYPT_MODE; both ciphers only encrypt here.
            rsaCipher.init(1, this.serverPublicKey);
            // The 8-byte IV is random for each token and is copied into the token unencrypted so
            // the payload can be decrypted.
            iv = new byte[8];
            SecureRandom random;
            try {
                random = SecureRandom.getInstance(STRINGS[9]);
            } catch (NoSuchAlgorithmException e) {
                throw new SafeException(STRINGS[16], e);
            }
            random.nextBytes(iv);
            aesCipher.init(1, aesKey, new IvParameterSpec(iv));
        } catch (GeneralSecurityException e) {
            i18nLogger.error(e, STRINGS[14], new Object[0]);
            return null;
        } catch (SafeException e) {
            i18nLogger.error(e, STRINGS[7], new Object[0]);
            return null;
        }
        byte[] encryptedRegister;
        try {
            byte[] rsaEncryptedKey = rsaCipher.doFinal(symKey);
            byte[] aesEncryptedData = aesCipher.doFinal(payload);
            // Token layout: encrypted symmetric key, then IV, then encrypted payload.
            encryptedRegister = new byte[((rsaEncryptedKey.length + iv.length) + aesEncryptedData.length)];
            int index = 0;
            int i = 0;
            while (i < rsaEncryptedKey.length) {
                encryptedRegister[index] = rsaEncryptedKey[i];
                i++;
                index++;
            }
            i = 0;
            while (i < iv.length) {
                encryptedRegister[index] = iv[i];
                i++;
                index++;
            }
            i = 0;
            while (i < aesEncryptedData.length) {
                encryptedRegister[index] = aesEncryptedData[i];
                i++;
                index++;
            }
        } catch (GeneralSecurityException e) {
            i18nLogger.error(e, STRINGS[8], new Object[0]);
            return null;
        }
        return VersionedToken.encodeBase64(encryptedRegister);
    }

    /**
     * Writes uuid, hardware id, client key PEM, product name, version, serial number and checksum
     * in that order; each variable field gets a 16-bit length prefix and the two numbers take 64
     * bits each.
     */
    private byte[] serialize() throws IOException, UtilException, SafeException, ActivationException {
        int expectedLength = payloadLength();
        byte[] data = new byte[expectedLength];
        int offset = 0;
        byte[] uuidBytes = this.uuid.getRawBytes();
        offset += Util.writeUnsigned16(data, 0, uuidBytes.length);
        System.arraycopy(uuidBytes, 0, data, offset, uuidBytes.length);
        offset += uuidBytes.length;
        byte[] hardwareIdBytes = this.hardwareId.getBytes(STRINGS[26]);
        offset += Util.writeUnsigned16(data, offset, hardwareIdBytes.length);
        System.arraycopy(hardwareIdBytes, 0, data, offset, hardwareIdBytes.length);
        offset += hardwareIdBytes.length;
        byte[] buf = RsaKeys.x509PublicKeyToPem(this.clientPublicKey).getBytes(STRINGS[29]);
        offset += Util.writeUnsigned16(data, offset, buf.length);
        System.arraycopy(buf, 0, data, offset, buf.length);
        offset += buf.length;
        buf = this.productName.getBytes(STRINGS[25]);
        offset += Util.writeUnsigned16(data, offset, buf.length);
        System.arraycopy(buf, 0, data, offset, buf.length);
        offset += buf.length;
        offset += Util.writeUnsigned64(data, offset, this.clientVersion);
        buf = this.serialNumber.getBytes(STRINGS[27]);
        offset += Util.writeUnsigned16(data, offset, buf.length);
        System.arraycopy(buf, 0, data, offset, buf.length);
        offset += buf.length;
        offset += Util.writeUnsigned64(data, offset, this.checksum);
        // Catches any disagreement between this method and payloadLength, including a different
        // byte count from the charset names each one uses.
        if (offset != expectedLength) {
            throw new ActivationException(STRINGS[28] + expectedLength + STRINGS[30] + offset + STRINGS[24]);
        }
        return data;
    }

    /**
     * With a 16-byte uuid, 10-byte hardware id, 450-byte PEM, 5-byte product name and 8-byte
     * serial this gives 2+16+2+10+2+450+2+5+8+2+8+8 = 515.
     */
    private int payloadLength() throws IOException, SafeException {
        int length = 0 + 2;
        length += this.uuid.getRawBytes().length;
        length += 2;
        length += this.hardwareId.getBytes(STRINGS[20]).length;
        length += 2;
        length += RsaKeys.x509PublicKeyToPem(this.clientPublicKey).getBytes(STRINGS[18]).length;
        length += 2;
        length += this.productName.getBytes(STRINGS[21]).length;
        // The 8 is clientVersion, the 2 the serial number's length prefix, and the final 8 the
        // checksum.
        int length2 = (length + 8) + 2;
        return (length2 + this.serialNumber.getBytes(STRINGS[19]).length) + 8;
    }

    private void loadPublicKey() throws SafeException {
        this.serverPublicKey = RsaKeys.readPublicKey(keyAlias);
    }

    /**
     * A null array is a no-op; an existing file is overwritten.
     */
    public static void writeLicenseFile(byte[] license) throws IOException {
        if (license == null) {
            return;
        }
        File licenseFileDir = null;
        try {
            licenseFileDir = new File(GlobalUtil.configDir);
        } catch (NullPointerException e) {
            i18nLogger.error(STRINGS[0], new Object[0]);
            return;
        }
        File licenseFileName = new File(licenseFileDir, STRINGS[1]);
        OutputStream out = null;
        try {
            // The lock covers opening and writing the file and is released in finally, so other
            // holders of LicenseState.fileLock never see a half-written file from this method.
            LicenseState.fileLock.lock();
            out = new FileOutputStream(licenseFileName);
            out.write(license);
        } finally {
            if (out != null) {
                // A failed close is ignored so the unlock below still runs.
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
            LicenseState.fileLock.unlock();
        }
    }

    /**
     * Fills in the local machine id and the public half of the key pair named by a property; a
     * malformed uuid string throws from UUID.fromString before any token work.
     */
    public static String requestToken(String uuid, String productName) throws Exception {
        UUID uuidObj = UUID.fromString(uuid);
        String hardwareId = MachineId.getMachineId();
        return new ActivationRequest(uuidObj, productName, hardwareId, RsaKeys.loadKeyPairFromProperty().getPublic(), 65792L, STRINGS[31], 3974885627L).createToken();
    }

    public static void main(String[] args) throws Exception {
        // The property is set and the provider registered before requestToken, which needs both to
        // load keys and ciphers.
        System.setProperty(STRINGS[2], GlobalUtil.configDir + STRINGS[3]);
        Security.addProvider(new BouncyCastleProvider());
        String uuidStr = STRINGS[5];
        String product = STRINGS[4];
        logger.debug(requestToken(uuidStr, product));
    }
}
