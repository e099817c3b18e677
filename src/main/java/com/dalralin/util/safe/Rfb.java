/*
 * Finds a key directory named by a JVM system property and checks file names and certificates
 * against the public keys stored there. getKeyDirPath reads the property, and getKeyDirectory
 * turns it into a File only when it names an existing directory. containsFile, verifiesAnyKey and
 * loadKey all start from that lookup. readPublicKey is the shared loader: it hands parsing to
 * KeyUtil and turns any failure into a null key. The property name and log texts are stored
 * XOR-masked and restored by decode during class initialisation.
 */
package com.dalralin.util.safe;

import java.io.File;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

import org.apache.log4j.Logger;

/**
 * Checks names and certificates against the public keys found in the
 * directory given by a system property.
 */
public class Rfb {

	private static Logger log = Logger.getLogger(Rfb.class.getName());

    public static final String keyDirProperty = decode("");    // set via jvm -D

    public static boolean checked = false;

    // log messages, indexed as used below
    private static final String[] strings = {
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /**
     * Reverses the XOR encoding of the string constants.
     */
    private static String decode(String encoded) {
        // Each character is XORed with a mask chosen by its position modulo 5, so the five masks
        // repeat in a cycle; for example the character at index 7 falls to case 2 and uses mask
        // 38. Running the same masks over the result again gives back the input.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 121;
                    break;
                case 1:
                    mask = 15;
                    break;
                case 2:
                    mask = 38;
                    break;
                case 3:
                    mask = 71;
                    break;
                default:
                    mask = 13;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Matches exact entry names directly inside the key directory only, and answers false when no
     * usable key directory is configured.
     */
    public static boolean containsFile (String name) {
        File	keyDir = getKeyDirectory ();
        if (keyDir == null)
            return false;
        String[] files = keyDir.list();
        for (int i = 0; i < files.length; i++) {
            if (files[i].equals(name)) {
                if (log.isDebugEnabled()) {
                    log.debug(strings[3] + name + strings[4]);
                }
                return true;
            }
        }
        if (log.isDebugEnabled()) {
            log.debug(strings[3] + name + strings[5]);
        }
        return false;
    }


    /**
     * Tries the directory entries in listing order and stops at the first public key the
     * certificate verifies against; entries that are not regular files or cannot be parsed give a
     * null key and are skipped.
     */
    public static boolean verifiesAnyKey(Certificate certificate) {
        File	keyDir = getKeyDirectory ();
        boolean verified = false;

        if (keyDir == null)
            return false;
        File [] paramFiles = keyDir.listFiles();
        PublicKey publicKey = null;
        for (int i = 0; i < paramFiles.length && !verified; i++) {
            publicKey = readPublicKey(paramFiles[i]);
            if (publicKey != null) {
                // Any exception from verify, such as a signature mismatch, is swallowed so the
                // loop moves on to the next key.
                try {
                    certificate.verify(publicKey);
                    if (log.isDebugEnabled()) {
                        log.debug(strings[9]);
                    }
                    verified = true;
                } catch (Exception e1) {
                    /* continue */
                }
            }
        }
        // One extra piece is inserted into the message only when no key verified.
        if (log.isDebugEnabled()) {
            log.debug(
                strings[8]
                    + (verified ? "" : strings[7])
                    + strings[6]
            );
        }
        return verified;
    }

    /**
     * Checks against a single given key and reports any verification exception as false instead of
     * throwing it.
     */
    public static boolean verifySignature(X509Certificate certificate, PublicKey publicKey) {
        try {
            certificate.verify(publicKey);
            if (log.isDebugEnabled()) {
                log.debug(strings[1]);
            }
            return true;
        } catch (Exception e1) {
            if (log.isDebugEnabled()) {
                log.debug(strings[2]);
            }
        }
        return false;
    }


    /**
     * Resolves keyName inside the key directory; the result is null when that file is missing, is
     * not a regular file or cannot be read as a key.
     */
    public static PublicKey loadKey (String keyName) {
        File file = new File(getKeyDirectory(), keyName);
        return readPublicKey(file);
    }

    /**
     * Errors from KeyUtil are logged and become a null result, so callers only need to test for
     * null.
     */
    public static PublicKey readPublicKey(File keyFile) {
        PublicKey publicKey = null;
        if (keyFile.exists() && keyFile.isFile()) {
            try {
                publicKey = KeyUtil.readPublicKeyFile(keyFile.getAbsolutePath());
            } catch (Exception e) {
                log.error(strings[0], e);
            }
        }
        return publicKey;
    }

    /**
     * Returns null when the property is unset or the path is missing or not a directory, which
     * containsFile and verifiesAnyKey treat as having no keys.
     */
    public static File getKeyDirectory () {
        String keyDirPath = getKeyDirPath();
        File keyDir = keyDirPath == null ? null : new File (keyDirPath);
        if (keyDir != null) {
            if (!keyDir.exists()) {
                keyDir = null;
            } else if (!keyDir.isDirectory()) {
                keyDir = null;
            }
        }
        return keyDir;

    }   /* getKeyDirectory */

    /**
     * The property is read on every call rather than cached, so a change made at runtime takes
     * effect on the next lookup.
     */
    public static String getKeyDirPath () {
        return System.getProperty(keyDirProperty);
	}

}
