/*
 * Builds and writes a record whose encoded contents are encrypted under a new symmetric session
 * key, with that key itself encrypted under the private half of the key pair. writeTo drives the
 * flow: encryptPayload loads the key pair, has initCipher put a new session key, random IV and
 * cipher into shared fields, and encrypts the output of encode(). buildKeyHeader then encrypts the
 * stored session key and appends the IV. Because buildKeyHeader reads sessionKey, iv and keyPair
 * without setting them, it must run after encryptPayload. signPayload is a separate path that
 * encrypts the encoded contents directly with the private key.
 */
package com.dalralin.util.safe;

import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.util.Util;
import com.dalralin.util.UtilException;

import java.io.IOException;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A SAFE record whose payload is encrypted with a freshly generated session key
 */
public class EncryptedMessage extends SafeRecord {
    /**
     * Table filled once by the static initializer and read by position; entries serve both as
     * names passed to the getInstance lookups and as exception messages.
     */
    private static final String[] strings;
    public EncryptedMessage(final UUID uuid, final long timeStampMsec, final long payloadLength, final long payloadMagic)
    {
        super(uuid, timeStampMsec, payloadLength, payloadMagic);
    }

    /**
     * Set together by initCipher and read by buildKeyHeader; both stay null until initCipher has
     * run, so buildKeyHeader must not be called first.
     */
    protected byte[] sessionKey, iv;

    // Cipher should be created just before use
    protected Cipher cipher;

    /**
     * Encrypt our currently encoded contents with the private key
     * @return the result of encrypting our contents
     * @throws ActivationException
     * @throws SafeException
     */
    public byte[] signPayload() throws ActivationException, SafeException
    {
        // keyPair is filled by loadKeyPair, so this call must come before the private key is read
        // below.
        loadKeyPair();

        Cipher signCiph;
        try {
            // A new cipher instance is made on each call and put in encrypt mode with the private
            // key; any lookup or key failure is wrapped as an ActivationException.
            signCiph = Cipher.getInstance(strings[2]);

            signCiph.init(Cipher.ENCRYPT_MODE, keyPair.getPrivate());
        } catch (GeneralSecurityException gse)
        {
            throw new ActivationException(strings[1], gse);
        }

        byte[] encoded = encode();

        try {
            return signCiph.doFinal(encoded);
        } catch (GeneralSecurityException gse)
        {
            throw new ActivationException(strings[0], gse);
        }

    }

    public static boolean enabled2;

    /**
     * Returns the session key encrypted with the private key, followed by the initialization vector.
     * @return the key and iv
     * (encrypted encoded secret key, followed by initialization vector)
     * @throws ActivationException
     * @throws SafeException
     */
    protected byte[] buildKeyHeader() throws ActivationException, SafeException
    {
        // No loadKeyPair call here: keyPair must already be loaded, which writeTo ensures by
        // calling encryptPayload first.
        Cipher signCiph;
        try {
            signCiph = Cipher.getInstance(strings[14]);

            signCiph.init(Cipher.ENCRYPT_MODE, keyPair.getPrivate());
        } catch (GeneralSecurityException gse)
        {
            throw new ActivationException(strings[15], gse);
        }

        byte[] encryptedKey;
        try {
            encryptedKey = signCiph.doFinal(this.sessionKey);
        } catch (GeneralSecurityException gse)
        {
            throw new ActivationException(strings[13], gse);
        }

        // The encrypted key is followed directly by the IV with no separator or length field. For
        // example, a 128-byte encrypted key and the 8-byte IV give 136 bytes, with the IV at
        // offsets 128 to 135, so a reader must know the encrypted key length to split them.
        byte[] keyAndIv = new byte[encryptedKey.length + this.iv.length];
        int pos = 0;
        for (int i=0;i<encryptedKey.length;i++)
            keyAndIv[pos++] = encryptedKey[i];

        for (int i=0;i<this.iv.length;i++)
            keyAndIv[pos++] = this.iv[i];

        return keyAndIv;
    }



    /**
     * Encrypt our currently encoded contents with a new session key
     * @return the result of encrypting our contents
     * @throws ActivationException
     * @throws SafeException
     */
    public byte[] encryptPayload() throws ActivationException, SafeException
    {
        loadKeyPair();
        // initCipher replaces the session key, IV and cipher on every call, so each payload gets
        // fresh values and a key header built earlier no longer matches.
        initCipher();

        byte[] encoded = encode();

        try {
            return this.cipher.doFinal(encoded);
        } catch (GeneralSecurityException gse)
        {
            throw new ActivationException(strings[17], gse);
        }

    }

    /**
     * Write the prepared SAFE message to the stream
     * @param outStream
     * @throws IOException
     * @throws ActivationException
     * @throws SafeException
     */
    @Override
    public void writeTo(final OutputStream outStream)
        throws IOException, ActivationException, SafeException
    {

        byte[] number = new byte[4];
        byte[] shortNumber = new byte[2];

        // Order matters: encryptPayload creates the session key and IV that buildKeyHeader then
        // encrypts and copies.
        byte[] encPayload = encryptPayload();
        byte[] keyHeader = buildKeyHeader();

        try {
            // The stream starts with two fixed 32-bit values, then the key header and the payload,
            // each preceded by a 16-bit length. For example, a 136-byte header and a 40-byte
            // payload give 4+4+2+136+2+40 = 188 bytes.
            Util.writeUnsigned32(number, 0, 3974882809L);
            outStream.write(number);

            Util.writeUnsigned32(number, 0, 65793L);
            outStream.write(number);

            // 16-bit numbers
            Util.writeUnsigned16(shortNumber, 0, keyHeader.length);
            outStream.write(shortNumber);

            // Write them
            outStream.write(keyHeader);

            // The two-byte field holds lengths from 0 to 65535, so the encrypted payload must stay
            // within that size for the length prefix to be correct.
            Util.writeUnsigned16(shortNumber, 0, encPayload.length);
            outStream.write(shortNumber);

            // payload
            outStream.write(encPayload);

        } catch (UtilException ue)
        {
            // Only UtilException from the number writers is wrapped here; IOException from the
            // stream itself passes straight to the caller.
            throw new ActivationException(strings[16], ue);
        }
    }

    /**
     * Prepare a cipher for use.
     * @throws SafeException
     */
    protected void initCipher() throws SafeException
    {

        KeyGenerator keyGen;
        try {
            // A fresh generator is fetched on each call, so each call of initCipher produces a new
            // session key.
            keyGen = KeyGenerator.getInstance(strings[10]);
        } catch (NoSuchAlgorithmException nsae)
        {
            throw new SafeException(strings[12], nsae);
        }

        // Generate the session key
        this.sessionKey = keyGen.generateKey().getEncoded();
        // The raw key bytes are kept in sessionKey so buildKeyHeader can encrypt them later; sKey
        // wraps the same bytes for the cipher.
        SecretKeySpec sKey = new SecretKeySpec(this.sessionKey, strings[11]);

        // the cipher object
        try {
            this.cipher = Cipher.getInstance(strings[6]);
        } catch (NoSuchAlgorithmException nsae)
        {
            throw new SafeException(strings[5], nsae);
        } catch (NoSuchPaddingException nspe)
        {
            throw new SafeException(strings[4], nspe);
        }


        // initialization vector w. 8 bytes
        this.iv = new byte[8]; // 8 bytes long

        SecureRandom rand;
        try {
            rand = SecureRandom.getInstance(strings[7]);
        } catch (NoSuchAlgorithmException nsae)
        {
            throw new SafeException(strings[8], nsae);
        }

        // The IV length must match what the cipher expects for its block; otherwise init below
        // fails with InvalidAlgorithmParameterException.
        rand.nextBytes(this.iv);

        IvParameterSpec ivObj = new IvParameterSpec(this.iv);

        try {
            // Each kind of init failure maps to its own message entry, so the cause stays
            // distinguishable after wrapping.
            this.cipher.init(Cipher.ENCRYPT_MODE, sKey, ivObj);
        } catch (InvalidKeyException ike)
        {
            throw new SafeException(strings[3], ike);
        } catch (InvalidAlgorithmParameterException iape)
        {
            throw new SafeException(strings[9], iape);
        }

    }

    static
    {
        // Fills the table one slot per loop pass. use starts at -1, each case stores index use+1
        // and advances use, and case 16 stores the last of the 18 slots, assigns the array to
        // strings and leaves the loop.
        String[] strs = new String[18];
        int use = -1;
        reallyBloatingRoutine:while (true)
        {
            switch (use)
            {
                case 16:
                    strs[17] = "";
                    strings = strs;
                    break reallyBloatingRoutine;
                case 15:
                    strs[16] = "";
                    use = 16;
                    continue reallyBloatingRoutine;
                case 14:
                    strs[15] = "";
                    use = 15;
                    continue reallyBloatingRoutine;
                case 13:
                    strs[14] = "";
                    use = 14;
                    continue reallyBloatingRoutine;
                case 12:
                    strs[13] = "";
                    use = 13;
                    continue reallyBloatingRoutine;
                case 11:
                    strs[12] = "";
                    use = 12;
                    continue reallyBloatingRoutine;
                case 10:
                    strs[11] = "";
                    use = 11;
                    continue reallyBloatingRoutine;
                case 9:
                    strs[10] = "";
                    use = 10;
                    continue reallyBloatingRoutine;
                case 8:
                    strs[9] = "";
                    use = 9;
                    continue reallyBloatingRoutine;
                case 7:
                    strs[8] = "";
                    use = 8;
                    continue reallyBloatingRoutine;
                case 6:
                    strs[7] = "";
                    use = 7;
                    continue reallyBloatingRoutine;
                case 5:
                    strs[6] = "";
                    use = 6;
                    continue reallyBloatingRoutine;
                case 4:
                    strs[5] = "";
                    use = 5;
                    continue reallyBloatingRoutine;
                case 3:
                    strs[4] = "";
                    use = 4;
                    continue reallyBloatingRoutine;
                case 2:
                    strs[3] = "";
                    use = 3;
                    continue reallyBloatingRoutine;
                case 1:
                    strs[2] = "";
                    use = 2;
                    continue reallyBloatingRoutine;
                case 0:
                    strs[1] = "";
                    use = 1;
                    continue reallyBloatingRoutine;
                case -1:
                    strs[0] = "";
                    use = 0;
                    continue reallyBloatingRoutine;
            }
        }
    }
}
