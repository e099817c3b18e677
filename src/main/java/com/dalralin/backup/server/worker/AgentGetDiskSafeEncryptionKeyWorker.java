/*
 * Fetches the encryption key of one disk safe, named by uuid, from a remote agent that returns it
 * wrapped in an RSA and AES envelope. fire() loads the server's RSA key pair into serverKeys,
 * sends the request and moves to WaitingForResponse; acceptMessage() must come after it, because
 * unwrapping needs that key pair. parsePKI_Payload RSA-decrypts a 68-byte block holding an AES
 * key, an IV and a SHA-1 checksum, checks that checksum, AES-decrypts the payload, checks a salted
 * SHA-256 checksum over it and parses the result. Only when every step passes are the five cipher
 * fields filled; their getters return copies.
 */
package com.dalralin.backup.server.worker;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dalralin.backup.server.net.CommonProto;
import com.dalralin.backup.server.net.MasterProto;
import com.dalralin.util.safe.RsaKeys;
import com.dalralin.util.safe.SafeException;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AgentGetDiskSafeEncryptionKeyWorker extends BasicAgentWorker {

    static final int AES_KEY_SIZE = 32;

    static final int AES_BLOCK_SIZE = 16;

    static final int IV_SIZE = AES_BLOCK_SIZE;

    /**
     * Twenty bytes, the length of a SHA-1 digest, which is the checksum computed over key and IV.
     */
    static final int KEY_PAYLOAD_CHECKSUM_SIZE = 20;

    /**
     * 32 + 16 + 20 = 68 bytes; the RSA-decrypted block must be exactly this long.
     */
    static final int KEY_PAYLOAD_SIZE = AES_KEY_SIZE + IV_SIZE
            + KEY_PAYLOAD_CHECKSUM_SIZE;

    /**
     * Sent in the request as the disk safe identifier; fixed for the worker's life.
     */
    private final String uuid;

    /**
     * Null until fire runs; parsePKI_Payload decrypts with its private key.
     */
    private KeyPair serverKeys = null;

    /**
     * These five fields stay null until a response passes every check in parsePKI_Payload.
     */
    private String cipherKeyType = null;

    private byte[] cipherKeyValue = null;

    private String cipherChecksumType = null;

    private byte[] cipherChecksumSalt = null;

    private byte[] cipherChecksumValue = null;

    public String getCipherKeyType() {
        return cipherKeyType;
    }

    /**
     * Returns a copy, so a caller cannot change the stored key bytes; null before a key is
     * received.
     */
    public byte[] getCipherKeyValue() {

        if (cipherKeyValue == null) {
            return null;
        }

        return cipherKeyValue.clone();
    }

    public String getCipherChecksumType() {
        return cipherChecksumType;
    }

    public byte[] getCipherChecksumSalt() {

        if (cipherChecksumSalt == null) {
            return null;
        }

        return cipherChecksumSalt.clone();
    }

    public byte[] getCipherChecksumValue() {

        if (cipherChecksumValue == null) {
            return null;
        }

        return cipherChecksumValue.clone();
    }

    private TaskState taskState;

    public static enum TaskState {

        Inactive,

        WaitingForResponse,

        Complete,

        Error
    }

    /**
     * Runs without a task execution context and starts Inactive.
     */
    public AgentGetDiskSafeEncryptionKeyWorker(AgentChannel channel, String uuid) {
        super(null, channel);
        this.uuid = uuid;
        taskState = TaskState.Inactive;
    }

    @Override
    public void fire() throws AgentWorkerException, InterruptedException {

        try {
            // The key pair is loaded on every fire; if loading fails, nothing is sent and the
            // state stays Inactive.
            serverKeys = RsaKeys.loadKeyPairFromProperty();
        } catch (SafeException ex) {
            throw new AgentWorkerException(ex,
                    "Errors.Main.unable-to-read-private-key");
        }

        CommonProto.GetDiskSafeEncryptionKeyRequest.Builder requestBuilder;

        requestBuilder = CommonProto.GetDiskSafeEncryptionKeyRequest.newBuilder();

        requestBuilder.setUuid(uuid);

        {
            CommonProto.GetDiskSafeEncryptionKeyRequest request;
            request = requestBuilder.build();

            MasterProto.MasterMessage.Builder builder;
            builder = MasterProto.MasterMessage.newBuilder();
            builder.setGetDisksafeEncryptionKeyRequest(request);

            MasterProto.MasterMessage message = builder.build();

            try {
                getChannel().write(message);
            } catch (IOException e) {
                throw new AgentWorkerException(e,
                        "Errors.Main.unable-to-get-disksafe-encryption-key",
                        e.getLocalizedMessage());
            }

            // Set only after the write succeeds.
            taskState = TaskState.WaitingForResponse;
        }
    }

    @Override
    public boolean requiresAuthentication() {
        return true;
    }

    @Override
    public IAgentWorker.WorkerState getWorkerState() {

        if (taskState == TaskState.Inactive) {
            return IAgentWorker.WorkerState.INACTIVE;
        } else if (taskState == TaskState.Complete) {
            return IAgentWorker.WorkerState.SUCCESS;
        } else if (taskState == TaskState.Error) {
            return IAgentWorker.WorkerState.ERROR;
        }

        return IAgentWorker.WorkerState.PROCESSING;
    }

    /**
     * AES in CBC mode with PKCS5 padding from the Bouncy Castle provider; a 32-byte key gives
     * AES-256, and wrong padding surfaces as a GeneralSecurityException.
     */
    private static byte[] symmetricDecrypt(byte[] iv, byte[] key, byte[] data)
            throws GeneralSecurityException {

        IvParameterSpec ivParam = new IvParameterSpec(iv);
        SecretKeySpec keyParam = new SecretKeySpec(key, "AES");

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding", "BC");
        cipher.init(Cipher.DECRYPT_MODE, keyParam, ivParam);
        byte[] decrypted = cipher.doFinal(data);
        return decrypted;
    }

    /**
     * Double salted SHA-256: h1 = SHA-256(salt + plainText), then h2 = SHA-256(salt + h1); the
     * 32-byte h2 is returned.
     */
    private static byte[] generateChecksum(byte[] salt, byte[] plainText)
            throws GeneralSecurityException {

        MessageDigest digest;
        digest = MessageDigest.getInstance("SHA-256");
        digest.update(salt);
        digest.update(plainText);

        byte[] h1 = digest.digest();
        // digest() resets the MessageDigest, so this salt starts the second hash from a clean
        // state.
        digest.update(salt);

        byte[] h2 = digest.digest(h1);

        return h2;
    }

    private void parsePKI_Payload(CommonProto.PKI_Payload message) throws AgentWorkerException {

        byte[] encryptedKey = message.getPkiEncryptedKey().toByteArray();
        byte[] encryptedPayload;
        byte[] serializedPayload;
        byte[] decrypted;
        byte[] key = new byte[AES_KEY_SIZE];
        byte[] iv = new byte[IV_SIZE];
        byte[] cksum = new byte[KEY_PAYLOAD_CHECKSUM_SIZE];
        byte[] calculatedCksum;
        byte[] encryptionCksum;
        byte[] payloadCksumSalt;

        try {
            // RSA with PKCS#1 v1.5 padding, decrypted with the private key loaded in fire.
            Cipher cipher = Cipher.getInstance("RSA/NONE/PKCS1PADDING");
            cipher.init(Cipher.DECRYPT_MODE, this.serverKeys.getPrivate());
            decrypted = cipher.doFinal(encryptedKey);
        } catch (GeneralSecurityException e) {
            throw new AgentWorkerException(e,
                    "Errors.Main.unable-to-decrypt-disksafe-encryption-key-payload");
        }

        // Any length other than 68 is rejected before slicing, so the copies below never read past
        // the block.
        if (decrypted.length != KEY_PAYLOAD_SIZE) {
            throw new AgentWorkerException("Errors.Main.key-payload-size-mismatch");
        }

        // Layout of the 68 bytes: 0 to 31 AES key, 32 to 47 IV, 48 to 67 SHA-1 checksum.
        System.arraycopy(decrypted, 0, key, 0, AES_KEY_SIZE);
        System.arraycopy(decrypted, AES_KEY_SIZE, iv, 0, IV_SIZE);
        System.arraycopy(decrypted, AES_KEY_SIZE + IV_SIZE, cksum, 0,
                KEY_PAYLOAD_CHECKSUM_SIZE);

        {

            boolean isChecksumValid = false;
            MessageDigest digest;

            try {
                digest = MessageDigest.getInstance("SHA1");
            } catch (GeneralSecurityException e) {
                throw new AgentWorkerException(e,
                        "Errors.Main.unable-to-generate-payload-key-checksum");
            }

            // The checksum covers the key followed by the IV; a single changed byte in either
            // makes the 20-byte digests differ.
            digest.update(key);
            digest.update(iv);
            isChecksumValid = Arrays.equals(digest.digest(), cksum);

            if (!isChecksumValid) {
                throw new AgentWorkerException(
                        "Errors.Main.key-payload-checksum-mismatch");
            }
        }

        // decrypt the payload
        encryptedPayload = message.getPayload().toByteArray();

        try {
            // The payload is decrypted with the key and IV unwrapped above, only after their
            // checksum has matched.
            serializedPayload = symmetricDecrypt(iv, key, encryptedPayload);
        } catch (GeneralSecurityException e) {
            throw new AgentWorkerException(e,
                    "Errors.Main.unable-to-encrypt-payload-data");
        }

        // generate checksum for decrypted payload
        payloadCksumSalt = message.getPayloadChecksumSalt().toByteArray();

        try {
            // The checksum covers the decrypted payload, so it confirms the plaintext and not just
            // the ciphertext.
            calculatedCksum = generateChecksum(payloadCksumSalt, serializedPayload);
        } catch (GeneralSecurityException e) {
            throw new AgentWorkerException(e,
                    "Errors.Main.unable-to-generate-payload-checksum");
        }

        encryptionCksum = message.getPayloadChecksum().toByteArray();

        // Arrays.equals also fails on a length difference, so a received checksum that is not 32
        // bytes is rejected.
        if (!Arrays.equals(encryptionCksum, calculatedCksum)) {
            throw new AgentWorkerException(
                    "Errors.Main.payload-checksum-does-not-match-expected");
        }

        // Parse the key payload
        CommonProto.DiskSafeKeyPayload diskSafeKey;

        try {
            // Parsed only after both checksums have matched.
            diskSafeKey = CommonProto.DiskSafeKeyPayload.parseFrom(serializedPayload);
        } catch (InvalidProtocolBufferException e) {
            throw new AgentWorkerException(e,
                    "Errors.Main.unable-to-parse-payload-data");
        }

        // All five fields are set together here at the end, so a failure at an earlier step leaves
        // them as they were.
        cipherKeyType = diskSafeKey.getCipherKeyType();
        cipherKeyValue = diskSafeKey.getCipherKeyValue().toByteArray();
        cipherChecksumType = diskSafeKey.getCipherChecksumType();
        cipherChecksumSalt = diskSafeKey.getCipherChecksumSalt().toByteArray();
        cipherChecksumValue = diskSafeKey.getCipherChecksumValue().toByteArray();
    }

    @Override
    public void acceptMessage(MasterProto.MasterMessage message) throws AgentWorkerException, InterruptedException {

        if (message.hasGetDisksafeEncryptionKeyResponse()) {

            CommonProto.GetDiskSafeEncryptionKeyResponse getKeyResponse;
            getKeyResponse = message.getGetDisksafeEncryptionKeyResponse();

            try {

                // Only the DiskSafeKey payload type carrying a PKI payload is accepted; each other
                // shape ends in Error.
                if (getKeyResponse.getPayloadType() == CommonProto.GetDiskSafeEncryptionKeyResponse.ePayloadType.DiskSafeKey) {

                    if (getKeyResponse.hasPkiPayload()) {
                        CommonProto.PKI_Payload payload;
                        payload = getKeyResponse.getPkiPayload();
                        this.parsePKI_Payload(payload);
                        // Complete is set only after parsePKI_Payload returns normally.
                        this.taskState = TaskState.Complete;
                        return;
                    } else {
                        this.taskState = TaskState.Error;
                        throw new AgentWorkerException(
                                "Errors.Main.unsupported-pki-payload-type");
                    }

                } else {
                    this.taskState = TaskState.Error;
                    throw new AgentWorkerException(
                            "Errors.Main.unsupported-encryption-payload-type");
                }
            } catch (AgentWorkerException e) {
                throw e;
            }

        } else if (message.hasCommandResponse()) {

            CommonProto.CommandResponse.eResponse rc = message.getCommandResponse().getResponse();

            try {

                // REQUEST_ERROR and every other command response alike move to Error and throw.
                if (rc.equals(CommonProto.CommandResponse.eResponse.REQUEST_ERROR)) {
                    this.taskState = TaskState.Error;
                    throw new AgentWorkerException(
                            "Errors.Main.unable-to-get-disksafe-encryption-key");
                } else {
                    this.taskState = TaskState.Error;

                    throw new AgentWorkerException(
                            "Errors.Main.unable-to-get-disksafe-encryption-key");
                }

            } catch (AgentWorkerException e) {
                throw e;
            }
        } else {
            // Any other message kind also ends the task in Error.
            this.taskState = TaskState.Error;
            throw new AgentWorkerException(
                    "Errors.Main.unable-to-get-disksafe-encryption-key");
        }
    }
}
