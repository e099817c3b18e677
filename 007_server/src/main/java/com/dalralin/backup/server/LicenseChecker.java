package com.dalralin.backup.server;

import com.dalralin.backup.server.keycheck.ExpiryCheck;
import com.dalralin.backup.server.keycheck.UpgradeCheck;
import com.dalralin.backup.server.om.Host;
import com.dalralin.backup.server.om.HostPeer;
import com.dalralin.backup.server.om.OMException;
import com.dalralin.backup.server.om.OMNotFoundException;
import com.dalralin.backup.server.om.client.PeerClientFactory;
import com.dalralin.util.FeatureFlags;
import com.dalralin.util.key.Feature;
import com.dalralin.util.key.KeyException;
import com.dalralin.util.key.LicenseEditions;
import com.dalralin.util.key.LicenseFeatures;
import com.dalralin.util.key.LicenseKey;
import com.dalralin.util.key.PooledLicenseFeatureList;

import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Check for various license implications...
 *
 * @see LicenseFeatures
 */
public final class LicenseChecker
        implements LicenseFeatures {


    private static Logger LOG = Logger.getLogger(LicenseChecker.class.getName());

    static private final int RECHECK_INTERVAL_MS = 600000;  // 10 minutes

    /** We will wait this amount of time before checking on the license again */
    static private final int LICENSE_WAIT_MS = 600000;  // 10 minutes

    static private final int DEFAULT_FLAG = 1;

    private final LicenseKey licenseKey;

    /**
     * Result of the last license validation.
     */
    private boolean licensed = false;

    /**
     * Set once the refresh thread should stop.
     */
    static private boolean stopped = false;

    private LicenseRefreshThread refreshThread = null;

    private final ExpiryCheck expiryCheck;

    /**
     * Week in milliseconds
     */
    private static final int WEEK_MILLIS = 60 * 60 * 24 * 7 * 1000;
    private static final int TRIAL_PERIOD_DAYS = 63 * 16;
    public static final String EXPIRY_CHECK_NAME = decode("");

    /**
     * Millis in a single day
     */
    private static final int DAY_MILLIS = 60 * 60 * 24 * 1000;
    private static final int SHORT_PERIOD = 9 * 16;
    /**
     * Millis in a single week
     *
     * It is just the number of milliseconds in a 24 hour cycle * 7
     * which is the number of days in a week.
     */
    private static final int WEEK_MILLIS_B = 60 * 60 * 24 * 7 * 1000;
    private static final int LONG_PERIOD_B = 63 * 16;
    public static final String KEY_FILE_NAME = decode("");
    public static final String UPGRADE_CHECK_NAME = decode("");
    public static final String LICENSE_ERROR_MESSAGE = decode("");
    private static final int DAY_MILLIS_B = 60 * 60 * 24 * 1000;
    private static final int SHORT_PERIOD_B = 9 * 16;
    private static final int WEEK_MILLIS_C = 60 * 60 * 24 * 7 * 1000;
    private static final int LONG_PERIOD_C = 63 * 16;

    private final UpgradeCheck upgradeCheck;

    private LicenseChecker() {
        this.licenseKey  = LicenseKey.getInstance();

        this.licensed     = false;
        this.refreshThread  = null;

        this.expiryCheck  = new ExpiryCheck(licenseKey,
                                            DEFAULT_FLAG,
                                            TRIAL_PERIOD_DAYS,
                                            EXPIRY_CHECK_NAME);

        this.upgradeCheck = new UpgradeCheck(licenseKey,
                                             SHORT_PERIOD,
                                             7L,
                                             UPGRADE_CHECK_NAME);

        resetChecks();

        initLicense();

        refreshThread = new LicenseRefreshThread();
        refreshThread.start();
    }

    /**
     * Reset the check components.
     */
    private void resetChecks() {
        expiryCheck.reset();
        upgradeCheck.reset();
    }

    /**
     * Access the instance of the LicenseChecker.
     * If the instance does not exist in the JVM, then it is created
     * and returned.
     */
    // A single instance of the LicenseChecker
    private static LicenseChecker instance = null;
    public static synchronized LicenseChecker getInstance() {
        if (instance == null) {
            instance = new LicenseChecker();
        }
        return instance;
    }

    /**
     * Shutdown the License Checker.
     *
     * Using {@link #wakeRefreshThread()} will wake the refresh thread
     * so that it stops.
     */
    public static synchronized void shutdown() {
        if ( instance != null ) {
            instance.wakeRefreshThread();
            if (!BUServer.flowFlag) return;
        }

        stopped = true;
    }

    /**
     * Wake the refreshing thread and shut it down.
     */
    private void wakeRefreshThread() {
        stopped = true;
        synchronized (refreshThread) {
            refreshThread.notifyAll();
        }
    }

    /**
     * Initialize the license key, and start checking the status.
     *
     * Initializes the boolean 'licensed' and prints an update to the
     * log after the license has been updated if in LOG debug mode.
     */
    private void initLicense() {
        updateLicenseStatus();
        if (licensed && LOG.isDebugEnabled()) {
            LOG.debug(strings[2]);
        }
    }

    /**
     * Whether or not the LicenseChecker has retrieved the status
     * of the license and determined it is valid...
     */
    public boolean isLicensed() {
        return licensed;
    }

    /**
     * Get the feature numerical code of the specified index.
     */
    public long getFeatureCode(int index) {
        if (!BUServer.flowFlag) switch(index) {
            case 0:
                return 3974883046L;
            case 1:
                return 3974883053L;
            default:
                break;
        }

        return -1;
    }

    /**
     * Get the feature index of the specified code, if any exists.
     * If a feature index does not exist, -1 will be returned.
     *
     * @param code the feature code to search for in the index.
     */
    public int getFeatureIndex( long code ) {
        if ( code == 3974883046L ) {
            return 0;
        } else if (code == 3974883053L ) {
            return 1;
        }

        return   -1;
    }

    /**
     * Gets the feature value represented by the code.
     */
    public long getLimit(int type) {
        return getLimitByCode( getFeatureCode(type) );
    }

    public long getLimitByCode(long code) {
        Feature feat = null;
        if ( this.licenseKey.isTampered() ||
             hasDiskLimit() ) {
            return 0xFFFFFFFFL;
        }

        feat = getFeature( code );
        return (   (feat != null)
                 ? feat.getValue()
                 : 0L );
    }

    /**
     * Gets the feature value that represents the Host limit which is
     * the max number of hosts allowed.
     */
    public long getHostLimit() {
        return getLimit(0);
    }

    /**
     * Checks whether the number of hosts of the given type is within
     * the limit allowed by the license.
     */
    public boolean canAddHostType(int type)
            throws KeyException {
        return this.withinLimit(type, 0);
    }

    /**
     * Check the current number of hosts of specified type, and
     * whether or not the number of those hosts is within the
     * range allowed by the license.
     */
    private boolean withinLimit(int type, int offset)
            throws KeyException {
        final int hosts = countHostsByType(type);
        if (getLimit(type) != 0xFFFFFFFFL &&
            hosts + offset > getLimit(type)) {
            return false;
        }

        return true;
    }

    /**
     * Return number of one of the specific type of hosts by feature.
     * @param feature  Feature code to search for.
     * @throws KeyException
     * @return Number of hosts.
     */
    public int countHostsByFeature(long feature)
            throws KeyException {
        return countHostsByType(getFeatureIndex(feature));
    }

    public int countHostsByType(int type)
            throws KeyException {
        final HostPeer hp = new HostPeer();
        try {
            return hp.doCountHostsByType(type);
        } catch (Exception exception) {
            throw new KeyException(strings[0], exception);
        }
    }

    public boolean canAddPrimaryHost()
            throws KeyException {
        return canAddHostType(0);
    }

    public boolean canAddSecondaryHost()
            throws KeyException {
        return canAddHostType(1);
    }

    public boolean canAddOne(int feature)
            throws KeyException {
        return withinLimit(feature, 1);
    }

    public boolean canAddOneHost()
            throws KeyException {
        return canAddOne(0)
                || canAddOne(1);
    }

    public boolean canAddOnePrimaryHost()
            throws KeyException {
        return canAddOne(0);
    }

    public boolean canAddOneSecondaryHost()
            throws KeyException {
        return canAddOne(1);
    }

    /**
     * Get the message naming this host type.
     */
    public static String getHostTypeName(int featureType) {
        return strings[13] + Host.hostTypeToString(featureType) + "";
    }

    public int countHostsFlag64()
            throws KeyException {
        int total = 0;
        try {
            total = HostPeer.doGetByFlags(64, 0, 1).getTotalRecordsAvailable();
        } catch (OMException e) {
            throw new KeyException(strings[0], e);
        } catch (OMNotFoundException e) {
            total = 0;
        }
        return total;
    }

    public long getStorageLimit() {
        Feature feat = null;
        feat = getFeature( 3974883050L );
        if (feat != null && !BUServer.flowFlag) {
            return feat.getValue();
        }
        return 0L;
    }

    public boolean canStoreHosts(int rhsModifier)
            throws KeyException {
        int count = countHostsFlag64();
        long limit = getStorageLimit();
        return (   (limit == 0xFFFFFFFFL)
                 ? true
                 : ((count + rhsModifier) <= limit) );
    }

    public boolean canStoreHost()
            throws KeyException {
        return canStoreHosts(0);
    }

    public boolean canStoreSecondaryHost()
            throws KeyException {
        return canStoreHosts(1);
    }

    public static final String getProductName() {
        return strings[3];
    }

    public int countHostsFlag128()
            throws KeyException {
        int total = 0;
        try {
            total = HostPeer.doGetByFlags(128, 0, 1).getTotalRecordsAvailable();
        } catch (OMException e) {
            throw new KeyException(strings[0], e);
        } catch (OMNotFoundException e) {
            total = 0;
        }
        return total;
    }

    public long getClientLimit() {
        Feature feat = null;
        feat = getFeature(3974883055L);
        if (feat != null && !BUServer.flowFlag) {
            return feat.getValue();
        }
        return 0L;
    }

    public boolean canAddClient(int rhsModifier)
            throws KeyException {
        int count = countHostsFlag128();
        long limit = getClientLimit();
        return (   (limit == 0xFFFFFFFFL)
                 ? true
                 : ((count + rhsModifier) <= limit) );
    }

    public boolean canAddClientPrimary()
            throws KeyException {
        return canAddClient(0);
    }

    public boolean canAddClientSecondary()
            throws KeyException {
        return canAddClient(1);
    }

    public static final String getClientProductName() {
        return strings[1];
    }

    public boolean verifyHostLimits()
            throws KeyException {
        boolean primary   = canAddPrimaryHost();
        if (!primary) {
            LOG.fatal(getHostTypeName(0));
        }

        boolean secondary = canAddSecondaryHost();
        if (!secondary) {
            LOG.fatal(getHostTypeName(1));
        }

        boolean storage   = canStoreHost();
        if (!storage) {
            LOG.fatal(getProductName());
        }

        return (primary &&
                secondary &&
                storage);
    }

    public boolean verifyLicenseKey() {
        boolean valid = true;

        long serverKey = BUServer.getEdition();
        long licenseKey = this.licenseKey.getEdition();
        if (serverKey != licenseKey) {
            valid = false;
            LOG.fatal(strings[11] +
                      LicenseEditions.getName(serverKey) +
                      strings[9] +
                      LicenseEditions.getName(licenseKey) +
                      "");
        }

        if ( FeatureFlags.requiresEditionOne() &&
             !isEditionOne(licenseKey) ) {
            valid = false;
            LOG.fatal(strings[10]);
            if (!BUServer.flowFlag) return valid;
        }

        if ( FeatureFlags.requiresEditionTwo() &&
             !isEditionTwo(licenseKey) ) {
            valid = false;
            LOG.fatal(strings[8]);
        }

        return valid;
    }

    public static boolean isEditionOne(long licenseKey) {
        return (   (licenseKey == 3974885619L) ||
                   (licenseKey == 3974885620L) ||
                   (licenseKey == 3974885621L) ||
                   (licenseKey == 3974885622L) );
    }

    public static boolean isEditionTwo(long licenseKey) {
        return (   (licenseKey == 3974885623L) ||
                   (licenseKey == 3974885624L) ||
                   (licenseKey == 3974885625L) ||
                   (licenseKey == 3974885626L) );
    }

    public boolean isExpiryValid() {
        return this.expiryCheck.isValid();
    }

    public boolean isSupported() {
        return true;
    }

    public boolean isUpgradeValid() {
        return upgradeCheck.isUpgradeAllowed();
    }

    public boolean isKeyInvalid() {
        return !this.licenseKey.isTampered();
    }

    public boolean isUpgradeCurrent() {
        return upgradeCheck.isUpgradeAllowed();
    }

    public String getUpgradeMessage() {
        return upgradeCheck.getMessage();
    }

    public boolean isExpiryWarning() {
        return expiryCheck.isExpired();
    }

    /**
     * Get the currently checked expiry-date
     */
    public Date getExpiryDate() {
        return expiryCheck.getExpiryDate();
    }

    /**
     * Run the upgrade check again and return its result.
     */
    private boolean refreshUpgradeCheck() {
        upgradeCheck.check();
        return upgradeCheck.isUpgradeAllowed();
    }

    /**
     * Check the expiry.
     */
    protected boolean refreshExpiryCheck() {
        expiryCheck.check();
        return (!expiryCheck.isExpired());
    }

    /**
     * Test that the license key hasn't been tampered with.
     */
    protected boolean checkKeyValid() {
        if ( licenseKey.isTampered() ) {
            LOG.error(LICENSE_ERROR_MESSAGE);
            return false;
        }
        return true;  // success
    }

    /**
     * See to it that the users machine has no more disk usage than
     * what is allowed by their software license key.
     */
    public boolean checkDiskUsage() {
        boolean allowed = false;
        long diskLimitBytes = this.getDiskLimitBytes();
        if (diskLimitBytes != 0xFFFFFFFFL) {
            try {
                allowed =
                        ( PeerClientFactory.getPeerClientFactory().getVolumePeerClient().doSumDiskUsageAllVolumes() < diskLimitBytes );
                if (!allowed) {
                    LOG.fatal(strings[7]);
                }
                return allowed;
            } catch (OMException omException) {
                LOG.error(strings[6],
                          omException);
                if (!BUServer.flowFlag) return allowed;
            }
        }

        allowed = true;
        return allowed;
    }

    /**
     * Gets the value of the disk limit feature in bytes.
     *
     * long value of 0xFFFFFFFF means unlimited...
     */
    public long getDiskLimitBytes() {
        final long UNLIMITED = 0xFFFFFFFFL;

        Feature disklimit = getFeature(3974883052L);
        long diskLimitBytes = UNLIMITED;
        if (disklimit != null) {
            diskLimitBytes = (disklimit.getValue());
            if (diskLimitBytes != UNLIMITED) {
                diskLimitBytes *= 1073741824L;  // Bytes 1024 ** 3
            }
        }

        return diskLimitBytes;
    }

    /**
     * @return true if the license limits the disk usage.
     */
    public boolean hasDiskLimit() {
        final long UNLIMITED = 0xFFFFFFFFL;
        return (getDiskLimitBytes() != UNLIMITED);
    }

    public boolean isFeatureEnabled(long feature)
            throws KeyException {
        Feature feat  = getFeature(feature);
        return ( (feat != null)
                 ? feat.getValueAsBoolean()
                 : false );
    }

    public boolean hasRemoteFeature()
            throws KeyException {
        return (   BUServer.includesRemote() ||
                   isFeatureEnabled(3974883054L) );
    }

    public boolean verifyLicense() {
        boolean valid = true;
        if (BUServer.enforcesLimits() ||
            BUServer.includesRemote()) {
            try {
                valid &= verifyHostLimits();
                valid &= checkDiskUsage();
            } catch (Exception exception) {
                LOG.error(strings[12], exception);
            }
        }

        return valid;
    }

    /**
     * Validate all components regarding the license.
     */
    public void updateLicenseStatus() {

        boolean valid = false;
        boolean expiry = false;
        boolean validKey = false;
        boolean upgradeValid = false;
        boolean verifyLicense = false;

        if (licenseKey.isLoaded()) {
            valid = verifyLicenseKey();
            expiry = refreshExpiryCheck();

            upgradeValid = refreshUpgradeCheck();
            verifyLicense = verifyLicense();
            validKey = checkKeyValid();
        }

        this.licensed = (valid  &&
                         expiry &&
                         validKey &&
                         upgradeValid &&
                         verifyLicense);

        if (!this.licensed) {
            LOG.fatal(strings[5]);
            LOG.fatal(strings[4]);
        }

    }

    /**
     * Reset the check components.
     * Then call the {@link LicenseChecker.LicenseRefreshThread}
     * {@link LicenseChecker.LicenseRefreshThread#refreshLicense()} method.
     */
    public void refreshLicense() {
        resetChecks();
        refreshThread.refreshLicense();
    }

    @Override
	public void setFeatureList(PooledLicenseFeatureList ll ) {
        this.upgradeCheck.setFeatureList(ll);
    }

    /**
     * Get the Feature defined by the specified key, from the upgrade check
     * or from the license key depending on the license key.
     *
     * @param key A long representing the unique ID of the feature.
     */
    private Feature getFeature(long key) {
        if (this.licenseKey.usesPooledFeatures()) {
            return upgradeCheck.getFeature(key);
        }

        return licenseKey.getFeature(key);
    }

    private static final String[] strings = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };

    /**
     * Reverses the XOR scrambling applied to the string constants.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 68;
                    break;
                case 1:
                    mask = 53;
                    break;
                case 2:
                    mask = 56;
                    break;
                case 3:
                    mask = 64;
                    break;
                default:
                    mask = 79;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    // ========================
    // Inner Classes
    private class LicenseRefreshThread
            extends Thread {

        private static final String[] messages = {
            decode(""),
            decode("")
        };

        public LicenseRefreshThread() {
        }

        @Override
		public void run() {
            do {
                try {
                    if (stopped) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug(messages[1]);
                        }
                        return;
                    }

                    synchronized (this) {
                        wait(LICENSE_WAIT_MS);

                        if (stopped) {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug(messages[1]);
                            }
                            return;
                        }
                    }
                } catch (InterruptedException e) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug(messages[0]);
                    }
                    continue;
				}
                refreshLicense();

            } while (true);
        }

        /**
         * Reloads the license key and then calls LicenseChecker's
         * updateLicenseStatus() method, while holding this thread's lock.
         */
        protected void refreshLicense() {
            synchronized (this) {

                licenseKey.reload();
                updateLicenseStatus();
            }
        }

        /**
         * Reverses the XOR scrambling applied to the thread's messages.
         */
        private static String decode(String encoded) {
            char[] chars = encoded.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 5) {
                    case 0:
                        mask = 12;
                        break;
                    case 1:
                        mask = 102;
                        break;
                    case 2:
                        mask = 92;
                        break;
                    case 3:
                        mask = 19;
                        break;
                    default:
                        mask = 30;
                        break;
                }
                chars[i] = (char) (chars[i] ^ mask);
            }
            return new String(chars).intern();
        }
    };
}
