/*
 * Looks up public keys stored as files in a directory named by a system property, and checks
 * certificate signatures against them. getKeyDirPath reads the property, getKeyDirectory turns it
 * into an existing directory or null, and hasFile, loadKey and verifyWithStoredKeys all start from
 * that directory. readKey parses a key file through RsaKeyUtil and returns null on any failure, so
 * callers treat null as no usable key. The static block sets the property name and the debug
 * message table once, at class load.
 */
package com.dalralin.util.safe;

import java.io.File;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

public class TrustedKeyStore {

    protected static final Logger log4j = Logger.getLogger(TrustedKeyStore.class);
    protected static final mazz.i18n.Logger log = LoggerFactory.getLogger(TrustedKeyStore.class);
    /**
     * Name of the system property that holds the key directory path; set in the static block.
     */
    public static final String keyDirProperty;

    public static int verifiedCount;
    /**
     * Debug message fragments, indices 0 to 9, joined with names or flags at each log call.
     */
    private static final String[] lookupStrings;

    /**
     * Matches the name exactly (String.equals, case-sensitive) against the directory entries and
     * stops at the first hit; returns false when there is no key directory.
     */
    public static boolean hasFile(String name) {
        final boolean exists;
        final File keyDir = getKeyDirectory();
        if (keyDir == null) {
            exists = false;
        } else {
            boolean check = false;
            for (String fName : keyDir.list()) {
                if (fName.equals(name)) {
                    if (log4j.isDebugEnabled()) log4j.debug(lookupStrings[2] + name + lookupStrings[1]);
                    check = true;
                    break;
                }
            }
            if (log4j.isDebugEnabled() && !check) log4j.debug(lookupStrings[2] + name + lookupStrings[0]);
            exists = check;
        }

        return exists;
    }

    public static boolean verifyWithStoredKeys(Certificate cert) {
        boolean ok = false;
        final File keyDir = getKeyDirectory();
        if (keyDir == null) {
            ok = false;
        } else {
            final File[] files = keyDir.listFiles();
            // The !ok test ends the scan at the first key that verifies, so later files are never
            // read.
            for (int i = 0; i < files.length && !ok; i++) {
                final PublicKey key = readKey(files[i]);
                // Directories and unreadable files give a null key and are skipped.
                if (key != null) {
                    try {
                        cert.verify(key);
                        if (log4j.isDebugEnabled()) log4j.debug(lookupStrings[4]);
                        ok = true;
                    } catch (Exception e) {
                        // not signed by this key, try the next one
                    }
                }
            }
            // Fragment 7 is inserted only when no key matched.
            if (log4j.isDebugEnabled()) log4j.debug(lookupStrings[6] + (ok ? "" : lookupStrings[7]) + lookupStrings[5]);
        }
        return ok;
    }

    /**
     * Any exception from verify, not just a signature mismatch, is reported as false.
     */
    public static boolean verifySignature(X509Certificate cert, PublicKey key) {

        try {
            cert.verify(key);
            if (log4j.isDebugEnabled()) log4j.debug(lookupStrings[8]);
            return true;
        } catch (Exception e) {
            if (log4j.isDebugEnabled()) log4j.debug(lookupStrings[9]);
            return false;
        }
    }

    public static PublicKey loadKey(String name) {
        // With no key directory the parent is null, so the name resolves as a plain path against
        // the working directory.
        return readKey(new File(getKeyDirectory(), name));
    }

    public static PublicKey readKey(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                try {
                    return RsaKeyUtil.readPublicKeyFile(file.getAbsolutePath());
                } catch (Exception e) {
                    // Parse failures are logged with their exception and fall through to null.
                    log4j.debug(lookupStrings[3], e);
                }
            }
        }
        return null;
    }

    /**
     * Returns null when the property is unset, the path does not exist, or it is not a directory.
     */
    public static File getKeyDirectory() {
        final String dirPath = getKeyDirPath();
        if (dirPath == null) return null;
        File keyDir = new File(dirPath);
        if (keyDir != null) {
            if (!keyDir.exists()) keyDir = null;
            else if (!keyDir.isDirectory()) keyDir = null;
        }
        return keyDir;
    }

    public static String getKeyDirPath() {
        return System.getProperty(keyDirProperty);
    }

    // XOR-decodes an obfuscated string constant
    private static String decode(String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int mask;
            switch (i % 5) {
                case 0:
                    mask = 16;
                    break;
                case 1:
                    mask = 75;
                    break;
                case 2:
                    mask = 126;
                    break;
                case 3:
                    mask = 109;
                    break;
                default:
                    mask = 46;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // XOR with the same mask sequence is its own inverse.
        return new String(chars).intern();
    }

    static {
        keyDirProperty = decode("");

        // Size 10 matches the highest index, 9, read by the methods above.
        final String[] lookup = new String[10];
        lookup[0] = decode("");
        lookup[1] = decode("");
        lookup[2] = decode("");
        lookup[3] = decode("");
        lookup[4] = decode("");
        lookup[5] = decode("");
        lookup[6] = decode("");
        lookup[7] = decode("");
        lookup[8] = decode("");
        lookup[9] = decode("");
        lookupStrings = lookup;
    }
}
