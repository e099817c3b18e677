/*
 * Loads a license file found under a base directory into one lazily created shared instance and
 * answers licensing questions from what it parsed. The private constructor builds the entry and
 * feature tables and calls loadFile. loadFile reads the file bytes under fileLock, parses them
 * into an EncryptedEnvelope and copies its UUID, expiry, type, entries and features into fields;
 * it sets valid and ready only when the optional entry checks pass. Both accessors return the
 * instance only once basePath is non-null, so the first load sees a path. isLicensed and the
 * expiry methods use the parsed data when the trial feature is on and defer to LicenseCache
 * otherwise.
 */
package com.dalralin.util.safe;

import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.util.CDP3Feature;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

/**
 * Loads the license file and exposes its features, expiry and validity.
 */
public final class SafeLicense implements LicenseSource, Reloadable {
    /** Message keys, stored XOR-encoded. */
    private static final String[] MESSAGES = decode(new String[]{
            "", "", "", "", "", "", "", "", "", "", ""
    });

    /** Message Source */
    private static final mazz.i18n.Logger i18nLogger = LoggerFactory
            .getLogger(SafeLicense.class);

    /** Log4j Logger */
    @SuppressWarnings("unused")
    private static final Logger log4jLogger = Logger
            .getLogger(SafeLicense.class);

    /**
     * Public so that other code can take the same lock; here it is held only while the file bytes
     * are opened and read.
     */
    public static final Lock fileLock = new ReentrantLock();

    /** Singleton instance */
    private static SafeLicense instance = null;

    /** Tracks whether or not the license is valid */
    private boolean valid = false;

    /**
     * Static and shared by every load: each loadFile sets it back to true, and it turns false only
     * when parsing fails with a cause chain whose message contains MESSAGES[4].
     */
    public static boolean loaded = true;

    /** Base path in which the license file is looked up. */
    public static String basePath = null;

    public static int statusCode;

    /**
     * Puts every per-load field and flag back to its starting value and empties the collections.
     * It keeps the entries and features tables, since loadFile calls clear and put on them without
     * a null check. It does not reload the file or touch the static basePath and loaded.
     */
    public void reset() {
        this.valid = false;
        this.ready = false;
        this.invalidKey = false;
        this.fileFound = false;
        this.blob = null;
        this.licenseId = -1;
        this.suspended = false;
        this.dirty = false;
        this.evalMode = false;
        this.uuid = null;
        this.expiryHours = 0;
        this.pendingError = null;
        if (this.entries != null) {
            this.entries.clear();
        }
        if (this.features != null) {
            this.features.clear();
        }
        // entryNames stays null until a load gets as far as parsing, so it needs this check.
        if (this.entryNames == null) {
            return;
        }
        this.entryNames.clear();
    }

    /** Tracks the readiness of the license */
    private boolean ready = false;

    /**
     * Whether or not the file was found during the last attempt to load the
     * license file.
     */
    private boolean fileFound = false;

    /**
     * Set only when the entry checked by MachineId.matches is present and does not match; every
     * other failure leaves it false.
     */
    private boolean invalidKey = false;

    public boolean getReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    /** The parsed license file. */
    private EncryptedEnvelope blob = null;

    /** Custom feature entries stored by ID. */
    private Hashtable<Long, LicenseKey> entries = null;

    /** CDP3 features stored by ID. */
    private Hashtable<Long, CDP3Feature> features = null;

    /**
     * Holds the envelope's type after a successful parse and stays -1 before that; the module
     * checks below test only this value.
     */
    private long licenseId = -1;

    public boolean getDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    /**
     * isLicensed reports false while this is set on the trial path; loadFile never changes it.
     */
    private boolean dirty = false;

    public boolean getSuspended() {
        return suspended;
    }

    /**
     * Passing true also clears valid, but passing false does not restore it; valid returns only
     * through a successful loadFile.
     */
    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
        if (suspended) {
            this.valid = false;
        }
    }

    private boolean suspended = false;

    public boolean getEvalMode() {
        return evalMode;
    }

    /**
     * Like setSuspended, turning evaluation mode on clears valid and turning it off leaves valid
     * as it is.
     */
    public void setEvalMode(boolean evalMode) {
        this.evalMode = evalMode;
        if (evalMode) {
            this.valid = false;
        }
    }

    private boolean evalMode = false;

    /** The UUID of the serial number */
    private UUID uuid = null;

    /** When this license expires (in hours since Epoch) */
    private long expiryHours = 0;

    private String pendingError = null;

    /**
     * Returns the license instance after recording the base path in which the
     * license file is looked up.
     *
     * @param safeBasePath The base of common configuration paths
     * @return the instance, or <code>null</code> if the path is <code>null</code>
     */
    public static synchronized SafeLicense getInstance(String safeBasePath) {
        // A null path returns null and leaves basePath and the instance untouched. Otherwise the
        // path is overwritten on each call, but the instance loads only once, so a new path takes
        // effect only on reload.
        if (safeBasePath == null) return null;
        basePath = safeBasePath;

        return InstanceHolder.INSTANCE;
    }

    /**
     * INSTANCE is built on first access to this holder, which runs loadFile with whatever basePath
     * holds at that moment.
     */
    private static class InstanceHolder {
        private static final SafeLicense INSTANCE = new SafeLicense();
    }

    /**
     * Returns null while basePath is null; otherwise it returns the shared instance, building it
     * if no earlier call has.
     */
    public static synchronized SafeLicense getExistingInstance() {
        if (basePath == null) return null;

        return InstanceHolder.INSTANCE;
    }

    /**
     * A convenience method which indicates "OK" if the
     * serial number exists and is valid.
     *
     * @return <code>true</code> if <code>valid</code>.
     */
    @Override
    public boolean isLicensed() {
        // With the trial feature on, the result is false when expired or dirty and is the stored
        // valid flag otherwise. With it off, only LicenseCache decides, and valid, dirty and the
        // file's expiry are ignored.
        if (isTrialFeatureEnabled()) {
            if (isExpired()) return false;
            if (getDirty()) return false;
            return valid;
        } else {
            return LicenseCache.getInstance().isValid();
        }
    }

    /**
     * Takes a license expiry in hours-since-Epoch and returns
     * a Date object.
     *
     * @param expiryHours The license expiry in hours-since-Epoch
     * @return java.util.Date
     */
    public static Date hoursToDate(long expiryHours) {
        Calendar c = new GregorianCalendar();
        // The arithmetic is in long because expiryHours is long: 24 hours becomes 24 * 3600 * 1000
        // = 86,400,000 ms, one day after the epoch.
        c.setTime(new Date(expiryHours * 3600 * 1000));
        return c.getTime();
    }

    /**
     * Returns the expiry date from the configuration session when the trial
     * feature is off and the session is loaded; otherwise the expiry stored
     * in the license.
     *
     * @return java.util.Date
     */
    public Date getExpiry() {
        // The cache's expiry is used only when the trial feature is off and its time-limit report
        // is enabled; in every other case the stored hours are converted, and 0 gives the epoch
        // itself.
        if (!isTrialFeatureEnabled()) {
            LicenseCache cs = LicenseCache.getInstance();
            if (cs.isTimeLimitReportEnabled()) {
                return cs.getExpiry();
            }
        }
        return hoursToDate(expiryHours);
    }

    /**
     * Returns <code>true</code> if the license has expired.
     *
     * @return <code>true</code> if expired; an expiry date of zero will never
     *         expire
     */
    public boolean isExpired() {
        // This is the same condition as in getExpiry, so past this point getExpiry always returns
        // the date converted from expiryHours.
        if (!isTrialFeatureEnabled() && LicenseCache.getInstance().isTimeLimitReportEnabled()) {
            return LicenseCache.getInstance().isExpired();
        }

        // if the expiry is zero (which is epoch), return false
        if (expiryHours == 0) return false;

        // For example, expiryHours 100 is 100 hours after the epoch, earlier than now, so the
        // license counts as expired.
        return getExpiry().compareTo(new Date()) < 0;
    }

    /**
     * A failed reload leaves valid and ready false. The fields from the last successful parse stay
     * in place unless this parse succeeds and replaces them.
     */
    public void reload() {
        loadFile();
    }


    /**
     * Loads the license file, parses it and
     * updates the "valid" and "ready" flags.
     */
    private void loadFile() {
        loaded = true;
        byte[] rawBlob = null;
        // Every flag is cleared first, so each early return below leaves the license invalid and
        // not ready.
        clearError();
        ready = false;
        valid = false;
        invalidKey = false;
        fileFound = false;

        File baseFile = null;

        try {
            // java.io.File rejects a null path with NullPointerException, so an unset basePath
            // ends here with a log entry.
            baseFile = new File(basePath);
        } catch (NullPointerException npe) {
            i18nLogger.error(npe, MESSAGES[3], new Object[]{});
            return;
        }

        File safeFile = new File(baseFile, MESSAGES[2]);

        try {
            // fileFound becomes true as soon as the path exists, even if it later turns out to be
            // a directory or fails to parse.
            if (safeFile.exists()) {
                fileFound = true;

                if (!safeFile.isFile()) {
                    i18nLogger.error(MESSAGES[0], new Object[]{safeFile.getAbsolutePath()});
                    return;
                }

                // The finally block releases the lock on the normal path and on each catch's
                // return.
                fileLock.lock();
                try {
                    FileInputStream fis = new FileInputStream(safeFile);

                    try {
                        int numBytes = fis.available();
                        rawBlob = new byte[numBytes];
                        fis.read(rawBlob);
                    } finally {
                        fis.close();
                    }
                } catch (FileNotFoundException fnfe) {
                    i18nLogger.error(fnfe, MESSAGES[7], new Object[]{safeFile.getAbsolutePath()});
                    return;
                } catch (SecurityException se) {
                    i18nLogger.error(se, MESSAGES[7], new Object[]{safeFile.getAbsolutePath()});
                    return;
                } catch (IOException ioe) {
                    // Java needs this catch after the FileNotFoundException handler, its subclass.
                    // It takes the remaining read and close failures.
                    i18nLogger.error(ioe, MESSAGES[5], new Object[]{});
                    return;
                } finally {
                    fileLock.unlock();
                }

                try {
                    // If the constructor throws, blob keeps its earlier value. A cause chain
                    // containing MESSAGES[4] only clears loaded, without logging; any other
                    // failure is logged.
                    blob = new EncryptedEnvelope(rawBlob, 0, rawBlob.length);
                } catch (Exception e) {
                    if (causeContains(e, MESSAGES[4])) {
                        loaded = false;
                        return;
                    }
                    i18nLogger.error(e, MESSAGES[8], new Object[]{});
                    return;
                }

                this.entryNames = blob.getWarnings();

                this.uuid = blob.getUuid();
                this.expiryHours = blob.getRecordCount();
                this.licenseId = blob.getType();

                // Clearing before refilling keeps entries from an earlier load from surviving.
                // When key numbers repeat, the last put wins.
                this.entries.clear();
                for (LicenseKey entry : blob.getEntries()) {
                    this.entries.put(entry.getKeyNumber(), entry);
                }

                this.features.clear();
                for (CDP3Feature f : blob.getFeatures()) {
                    this.features.put(f.getFeature(), f);
                }

                // The check runs only when this entry exists. A mismatch sets invalidKey, while an
                // exception from matches logs MESSAGES[6] and leaves invalidKey false.
                LicenseKey machineIds = entries.get(3974881762L);
                if (machineIds != null) {
                    try {
                        if (!MachineId.matches(machineIds.getKeyDataBytes())) {
                            invalidKey = true;
                            // Long.toHexString gives lower-case digits, which are upper-cased for
                            // the log message.
                            i18nLogger.error(MESSAGES[1], new Object[]{Long.toHexString(3974881762L).toUpperCase()});
                            return;
                        }
                    } catch (Exception e) {
                        i18nLogger.error(e, MESSAGES[6], new Object[]{});
                        return;
                    }
                }

                LicenseKey signature = entries
                        .get(3974881763L);
                // When present, this entry's bytes must equal, byte for byte, the fingerprint of
                // the default key pair's public key; without it the check is skipped.
                if (signature != null) {
                    // If a signature exists, it must match the digest of the public key
                    byte[] digest = null;
                    try {
                        digest = RsaKeyUtil.computeFingerprint(RsaKeyUtil.loadDefaultKeyPair().getPublic());
                    } catch (Exception e) {
                        i18nLogger.error(e, MESSAGES[6], new Object[]{});
                        return;
                    }

                    if (!Arrays.equals(digest, signature.getKeyDataBytes())) {
                        i18nLogger.error(MESSAGES[1], new Object[]{Long.toHexString(3974881763L).toUpperCase()});
                        return;
                    }
                }
                // Reached only after the parse succeeds and each present check passes, so valid
                // and ready are always set together.
                valid = true;
                ready = true;
            } else {
                // A missing file logs a warning rather than an error, and fileFound stays false.
                i18nLogger.warn(MESSAGES[0], new Object[]{safeFile.getAbsolutePath()});
                return;
            }
        } catch (SecurityException secE) {
            // Covers a SecurityException thrown while checking whether the path exists or is a
            // file.
            i18nLogger.error(MESSAGES[9], new Object[]{safeFile.getAbsolutePath()});
            return;
        }
    }

    /**
     * Walks from t down its cause chain and returns true at the first message containing the
     * trimmed text. A null throwable or blank text gives false. For example, a wrapper with a null
     * message whose cause reads "bad key found" matches " bad key " on the second step.
     */
    public static boolean causeContains(Throwable t, String message) {
        if (t == null) return false;
        if (message == null || message.trim().length() == 0) return false;

        String trimmed = message.trim();
        Throwable cause = t;
        do {
            if (cause.getMessage() != null && cause.getMessage().contains(trimmed)) return true;
            cause = cause.getCause();
        } while (cause != null);

        return false;
    }

    @Override
    public CDP3Feature getFeature(long featureId) {
        // Returns null for an unknown ID; the long is boxed to match the Long keys.
        return features.get(featureId);
    }

    @Override
    public long getLicenseId() {
        return licenseId;
    }

    @Override
    public UUID getUuid() {
        return uuid;
    }

    @Override
    public long getExpiryHours() {
        return expiryHours;
    }

    @Override
    public boolean hasExpiry() {
        // Only a positive value counts as an expiry, so 0 means none.
        return expiryHours > 0;
    }

    @Override
    public boolean isPrimaryFeatureEnabled() {
        // The looked-up feature may be null when the file lacks it; it is handed to
        // CDP3Feature.booleanValue as it is.
        return CDP3Feature.booleanValue(getFeature(3974883048L));
    }

    @Override
    public boolean isSecondaryFeatureEnabled() {
        return CDP3Feature.booleanValue(getFeature(3974883056L));
    }

    public boolean isModuleAEnabled() {
        return SafeKeyTool.isFirstCode(getLicenseId());
    }

    public boolean isModuleBEnabled() {
        return SafeKeyTool.isSecondCode(getLicenseId());
    }

    public boolean isModuleCEnabled() {
        return SafeKeyTool.isThirdCode(getLicenseId());
    }

    public boolean isModuleDEnabled() {
        return SafeKeyTool.isFourthCode(getLicenseId());
    }

    /**
     * An absent trial feature counts as off, which sends isLicensed and the expiry methods to
     * LicenseCache.
     */
    public boolean isTrialFeatureEnabled() {
        CDP3Feature cf = getFeature(3974883058L);
        if (cf == null) return false;

        return cf.getValueAsBoolean();
    }

    /**
     * An absent feature gives a limit of 0.
     */
    public int getLimitA() {
        CDP3Feature cf = getFeature(3974883057L);
        if (cf == null) return 0;
        return (int) cf.getValue();
    }

    public int getLimitB() {
        CDP3Feature cf = getFeature(3974883059L);
        if (cf == null) return 0;
        return (int) cf.getValue();
    }

    public List<String> getEntryNames() {
        return entryNames;
    }

    /**
     * Called from loadFile before each attempt; it locks on the instance.
     */
    private synchronized void clearError() {
        this.pendingError = null;
    }

    private List<String> entryNames;

    /**
     * The tables must exist before loadFile runs, since it clears and fills them. Any Throwable is
     * caught and logged so the holder's class initialization completes. Otherwise the class would
     * fail to initialize and every later access to INSTANCE would throw.
     */
    private SafeLicense() {
        entries = new Hashtable<>();
        features = new Hashtable<>();

        try {
            loadFile();
        } catch (Throwable t) {
            i18nLogger.error(MESSAGES[10], new Object[]{t});
        }
    }

    public boolean getInvalidKey() {
        return invalidKey;
    }

    public boolean getFileFound() {
        return fileFound;
    }

    /** Reverses the XOR encoding of the message keys. */
    private static String[] decode(String[] encoded) {
        // Each character is XORed with one of five masks, picked by its position modulo 5, so
        // position 5 reuses the mask of position 0. Applying the same masks again gives the input
        // back, and each result is interned.
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int mask;
                switch (j % 5) {
                    case 0:
                        mask = 41;
                        break;
                    case 1:
                        mask = 35;
                        break;
                    case 2:
                        mask = 108;
                        break;
                    case 3:
                        mask = 26;
                        break;
                    default:
                        mask = 28;
                        break;
                }
                chars[j] = (char) (chars[j] ^ mask);
            }
            decoded[i] = new String(chars).intern();
        }
        return decoded;
    }
}
