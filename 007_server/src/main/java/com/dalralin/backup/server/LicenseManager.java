package com.dalralin.backup.server;

import com.dalralin.backup.server.keycheck.ExpiryCheck;
import com.dalralin.backup.server.keycheck.TrialCheck;
import com.dalralin.backup.server.om.Host;
import com.dalralin.backup.server.om.HostPeer;
import com.dalralin.backup.server.om.OMException;
import com.dalralin.backup.server.om.OMNotFoundException;
import com.dalralin.backup.server.om.client.PeerClientFactory;
import com.dalralin.util.key.Feature;
import com.dalralin.util.key.PooledLicenseFeatureList;

import java.util.Date;

import org.apache.log4j.Logger;

/**
 * This class manages the server license keys.
 */
public final class LicenseManager implements com.dalralin.util.key.LicenseCheck {
    private static Logger logger = Logger.getLogger(LicenseManager.class
            .getName());

    private final com.dalralin.util.key.LicenseKey keyManager;
    private boolean licensed;
    private CheckThread checkThread;

    // check every 10 minutes
    private static final int recheckIntervalMillis = 600000;
    private static final int lockWaitMillis = 600000;

    private static final int defaultFeatureCount = 1;

    private static final int dayMillis = 86400000;
    private static final int expiryDayCount = 1008;
    private static final int expiryDayMillis = dayMillis;
    private static final int expiryHours = expiryDayCount;
    private static final int trialHours = 144;
    private static final int keyHours = 144;
    private static final int expiryWeekHours = expiryDayCount;
    private static final int keyWeekMillis = 604800000;
    private static final int expiryWeekMillis = keyWeekMillis;
    private static final int trialWeekMillis = keyWeekMillis;

    private final ExpiryCheck expiryCheck;
    private final TrialCheck trialCheck;

    public static final String trialPropertyName;

    public static final String expiryPropertyName;

    private static boolean shuttingDown = false;

    private static LicenseManager instance = null;

    public static final String productName;

    public static final String keyErrorMessage;

    private static final String[] strings;

    static {
        trialPropertyName = decode("");
        expiryPropertyName = decode("");
        productName = decode("");
        keyErrorMessage = decode("");

        String[] q = new String[14];
        for (int index = 0; index < q.length; index++) {
            q[index] = decode("");
        }
        strings = q;
    }

    // strings are stored XOR-encoded with a five character key
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            switch (n % 5) {
                case 0:
                    chars[n] = (char) (chars[n] ^ 0x70);
                    break;
                case 1:
                    chars[n] = (char) (chars[n] ^ 0x0e);
                    break;
                case 2:
                    chars[n] = (char) (chars[n] ^ 0x7c);
                    break;
                case 3:
                    chars[n] = (char) (chars[n] ^ 0x14);
                    break;
                default:
                    chars[n] = (char) (chars[n] ^ 0x0a);
            }
        }
        return new String(chars).intern();
    }

    private LicenseManager() {
        keyManager = com.dalralin.util.key.LicenseKey.getInstance();
        licensed = false;
        checkThread = null;
        expiryCheck = new ExpiryCheck(keyManager, (long) defaultFeatureCount,
                (long) expiryHours, expiryPropertyName);
        trialCheck = new TrialCheck(keyManager, (long) trialHours,
                7L, trialPropertyName);

        refreshChecks();
        logLicenseState();
        checkThread = new CheckThread();
        checkThread.start();
    }

    private void refreshChecks() {
        expiryCheck.shutdown();
        trialCheck.shutdown();
    }

    public static synchronized LicenseManager getInstance() {
        if (instance == null)
            instance = new LicenseManager();
        return instance;
    }

    public static synchronized void shutdown() {
        if (instance != null) {
            instance.wakeChecker();
            if (!BUServer.flowFlag)
                return;
        }
        shuttingDown = true;
    }

    private void wakeChecker() {
        shuttingDown = true;
        synchronized (checkThread) {
            checkThread.notifyAll();
        }
    }

    private void logLicenseState() {
        verifyLicense();
        if (licensed) {
            if (logger.isDebugEnabled()) {
                logger.debug(strings[9]);
            }
        }
    }

    /**
     * Check the current server license state.
     *
     * @return true if the server is licensed for use
     */
    public boolean isLicensed() {
        return licensed;
    }

    /**
     * get the feature code for one of the keyed features
     *
     * @param index feature index
     * @return feature code
     */
    public long featureCode(int index) {
        final boolean flow = BUServer.flowFlag;
        long code;

        switch (index) {
            case 0:
                code = 3974883046L;
                if (flow)
                    break;
                return code;
            case 1:
                break;
            default:
                return -1L;
        }

        code = 3974883053L;
        if (!flow)
            return code;
        code = -1L;
        return code;
    }

    public int featureIndex(long code) {
        int index = -1;

        if (code == 3974883046L) {
            index = 0;
            if (!BUServer.flowFlag)
                return index;
        }
        if (code == 3974883053L) {
            index = 1;
        }
        return index;
    }

    /**
     * Get the feature quantity level for a feature index.
     *
     * @return number of allowed features, or 4294967295 if unlimited
     */
    public long getFeatureValueByIndex(int index) {
        return getFeatureValue(featureCode(index));
    }

    /**
     * Get the value of a feature by its code.
     *
     * @param code feature code
     * @return value, 0 if not found, or 4294967295 if unlimited
     */
    public long getFeatureValue(long code) {
        long limit = 4294967295L;
        if (!keyManager.hasKeyError() && !hasDiskQuota()) {
            Feature feature = null;
            feature = findFeature(code);
            limit = feature != null ? feature.getValue() : 0;
        }
        return limit;
    }

    /**
     * Determine the host limit of the basic host type.
     *
     * @return host limit
     */
    public long getHostLimit() {
        return getFeatureValueByIndex(0);
    }

    public boolean canAddHost(int index) throws com.dalralin.util.key.KeyException {
        return withinHostLimit(index, 0);
    }

    private boolean withinHostLimit(int index, int plusReserved)
            throws com.dalralin.util.key.KeyException {
        final int countHosts = countHostsByType(index);

        return getFeatureValueByIndex(index) == 4294967295L ||
                countHosts + plusReserved <= getFeatureValueByIndex(index);
    }

    public int countHostsByFeature(long code) throws com.dalralin.util.key.KeyException {
        return countHostsByType(featureIndex(code));
    }

    /**
     * Count computers of a host type attached to the backup server.
     *
     * @return number of computers
     * @throws com.dalralin.util.key.KeyException if a database error occurs
     */
    public int countHostsByType(int type)
            throws com.dalralin.util.key.KeyException {
        final HostPeer hp = new HostPeer();
        try {
            return hp.doCountHostsByType(type);
        } catch (Exception ex) {
            throw new com.dalralin.util.key.KeyException(strings[1], ex);
        }
    }

    /**
     * See if the server has a basic host available for an additional client.
     *
     * @return true if the host can be added, false if the limit has been exceeded
     * @throws com.dalralin.util.key.KeyException if a database error occurs
     */
    public boolean canAddBasicHost() throws com.dalralin.util.key.KeyException {
        return canAddHost(0);
    }

    /**
     * See if the server has an extended host available for an additional client.
     *
     * @return true if the host can be added, false if the limit has been exceeded
     * @throws com.dalralin.util.key.KeyException if a database error occurs
     */
    public boolean canAddExtendedHost() throws com.dalralin.util.key.KeyException {
        return canAddHost(1);
    }

    /**
     * See if the server has a host of specified type available for an additional client.
     * This version of the api counts one more host against the limit.
     *
     * @return true if the host can be added, false if the limit has been exceeded
     * @throws com.dalralin.util.key.KeyException if a database error occurs
     */
    public boolean canAddHostWithReserve(int index)
            throws com.dalralin.util.key.KeyException {
        return withinHostLimit(index, 1);
    }

    /**
     * See if the server has a basic or an extended host available for an additional client.
     * This version of the api counts one more host against the limit.
     *
     * @return true if the host can be added, false if the limit has been exceeded
     * @throws com.dalralin.util.key.KeyException if a database error occurs
     */
    public boolean canAddAnyHost() throws com.dalralin.util.key.KeyException {
        return canAddHostWithReserve(0) || canAddHostWithReserve(1);
    }

    /**
     * See if the server has a basic host available for an additional client.
     * This version of the api counts one more basic host against the limit.
     *
     * @return true if the host can be added, false if the limit has been exceeded
     * @throws com.dalralin.util.key.KeyException if a database error occurs
     */
    public boolean canAddHostWithReserve0() throws com.dalralin.util.key.KeyException {
        return canAddHostWithReserve(0);
    }

    /**
     * See if the server has an extended host available for an additional client.
     * This version of the api counts one more extended host against the limit.
     *
     * @return true if the host can be added, false if the limit has been exceeded
     * @throws com.dalralin.util.key.KeyException if a database error occurs
     */
    public boolean canAddHostWithReserve1() throws com.dalralin.util.key.KeyException {
        return canAddHostWithReserve(1);
    }

    /**
     * Build the message reported for a host type.
     *
     * @return message text
     */
    public static String describeHostType(int index) {
        return strings[13] +
                Host.hostTypeToString(index) + "";
    }

    /**
     * Count computers attached to the backup server with flag 64
     *
     * @return number of computers
     */
    public int countSpecialHosts64()
            throws com.dalralin.util.key.KeyException {
        int count = 0;
        try {
            count = HostPeer.doGetByFlags(64, 0, 1).getTotalRecordsAvailable();
        } catch (OMException ex) {
            throw new com.dalralin.util.key.KeyException(strings[1], ex);
        } catch (OMNotFoundException ignored) {
            count = 0;
        }
        return count;
    }

    /**
     * Determine the limit for hosts with flag 64
     *
     * @return limit, or 0 if the feature is not keyed
     */
    public long getSecondaryLimit() {
        final Feature feature = findFeature(3974883050L);
        long value;
        if (feature != null) {
            value = feature.getValue();
            if (!BUServer.flowFlag)
                return value;
        }
        value = 0L;
        return value;
    }

    /**
     * See if a backup server is exceeding a feature limit.
     *
     * @param offset a count of hosts to be added
     * @return true if creating a new host is allowed
     * @throws com.dalralin.util.key.KeyException if a database error occurs
     */
    public boolean withinFeatureLimit(int offset) throws com.dalralin.util.key.KeyException {
        int count = countSpecialHosts64();
        long limit = getSecondaryLimit();
        return limit == 4294967295L ||
                count + offset <= limit;
    }

    /**
     * See if a server is exceeding the default feature limit.
     *
     * @return true if creating a new host is allowed
     * @throws com.dalralin.util.key.KeyException if a database error occurs
     */
    public boolean withinDefaultLimit()
            throws com.dalralin.util.key.KeyException {
        return withinFeatureLimit(0);
    }

    /**
     * See if a server is exceeding the secondary feature limit.
     * This version of the api counts one more host against the limit.
     *
     * @return true if creating a new host is allowed
     * @throws com.dalralin.util.key.KeyException if a database error occurs
     */
    public boolean withinSecondaryLimit()
            throws com.dalralin.util.key.KeyException {
        return withinFeatureLimit(1);
    }

    /**
     * Return a label describing the feature.
     *
     * @return feature name
     */
    public static final String getLicenseLabel() {
        return strings[4];
    }

    /**
     * Count computers attached to the backup server with flag 128
     *
     * @return number of computers
     * @throws com.dalralin.util.key.KeyException if query fails
     */
    public int countSpecialHosts128()
            throws com.dalralin.util.key.KeyException {
        int count = 0;
        try {
            count = HostPeer.doGetByFlags(128, 0, 1).getTotalRecordsAvailable();
        } catch (OMException ex) {
            throw new com.dalralin.util.key.KeyException(strings[1], ex);
        } catch (OMNotFoundException ignored) {
            count = 0;
        }
        return count;
    }

    /**
     * Determine the tertiary limit -- a measure of tertiary hosts allowed.
     *
     * @return 128 flag limit
     */
    public long getTertiaryLimit() {
        final Feature feature = findFeature(3974883055L);
        long value;
        if (feature != null) {
            value = feature.getValue();
            if (!BUServer.flowFlag)
                return value;
        }
        value = 0L;
        return value;
    }

    /**
     * See if a backup server is exceeding a 128 flag limit.
     *
     * @param offset a count of hosts to be added
     * @return true if creating a new host is allowed
     * @throws com.dalralin.util.key.KeyException if query fails
     */
    public boolean withinTertiaryLimit(int offset)
            throws com.dalralin.util.key.KeyException {
        int count = countSpecialHosts128();
        long limit = getTertiaryLimit();
        return limit == 4294967295L ||
                count + offset <= limit;
    }

    /**
     * See if a server is exceeding the tertiary feature limit.
     *
     * @return true if creating a new host is allowed
     * @throws com.dalralin.util.key.KeyException if query fails
     */
    public boolean withinTertiaryDefault()
            throws com.dalralin.util.key.KeyException {
        return withinTertiaryLimit(0);
    }

    /**
     * See if a server is exceeding the tertiary feature limit.
     * This version of the api counts one more host against the limit.
     *
     * @return true if creating a new host is allowed
     * @throws com.dalralin.util.key.KeyException if query fails
     */
    public boolean withinTertiaryAlt()
            throws com.dalralin.util.key.KeyException {
        return withinTertiaryLimit(1);
    }

    /**
     * Return a label describing the feature.
     *
     * @return feature name
     */
    public static final String getProductLabel() {
        return strings[0];
    }

    /**
     * Consolidated check for server state versus host count
     *
     * @return true if the server can perform backups
     */
    public boolean checkCoreFeatures()
            throws com.dalralin.util.key.KeyException {
        boolean canAllocate = canAddBasicHost();
        if (!canAllocate) {
            logger.fatal(describeHostType(0));
        }

        boolean extendedOK = canAddExtendedHost();
        if (!extendedOK) {
            logger.fatal(describeHostType(1));
        }

        boolean defaultOK = withinDefaultLimit();
        if (!defaultOK) {
            logger.fatal(getLicenseLabel());
        }

        return canAllocate && extendedOK && defaultOK;
    }

    /**
     * Verify the build key and, where required, its tier.
     */
    public boolean checkKeyIntegrity() {
        boolean keyOK = true;
        final long current = BUServer.getBuildKey();
        final long stored = keyManager.getBuildKey();
        if (current != stored) {
            keyOK = false;
            logger.fatal(strings[6]
                    + com.dalralin.util.key.KeyFormatter
                    .format(current)
                    + strings[7]
                    + com.dalralin.util.key.KeyFormatter
                    .format(stored) + "");
        }
        if (com.dalralin.util.PlatformChecks.requiresTierOne()) {
            if (!isTierOne(stored)) {
                keyOK = false;
                logger.fatal(strings[8]);
                if (!BUServer.flowFlag)
                    return keyOK;
            }
        }
        if (com.dalralin.util.PlatformChecks.requiresTierTwo()) {
            if (!isTierTwo(stored)) {
                keyOK = false;
                logger.fatal(strings[5]);
            }
        }
        return keyOK;
    }

    /**
     * Check to see if a stored key is a tier one build key.
     *
     * @param key build key
     * @return true if the key is a tier one key
     */
    public static boolean isTierOne(long key) {
        return key == 3974885619L ||
                key == 3974885620L ||
                key == 3974885621L ||
                key == 3974885622L;
    }

    /**
     * Check to see if a stored key is a tier two build key.
     *
     * @param key build key
     * @return true if the key is a tier two key
     */
    public static boolean isTierTwo(long key) {
        return key == 3974885623L ||
                key == 3974885624L ||
                key == 3974885625L ||
                key == 3974885626L;
    }

    /**
     * Report the state of the expiry check.
     *
     * @return true if the expiry check is valid
     */
    public boolean isExpiryValid() {
        return expiryCheck.isValid();
    }

    public boolean isSupported() {
        return true;
    }

    public boolean isTrialValid() {
        return trialCheck.isValid();
    }

    public boolean isKeyValid() {
        return !keyManager.hasKeyError();
    }

    public boolean isTrialActive() {
        return trialCheck.isValid();
    }

    public String getTrialMessage() {
        return trialCheck.getMessage();
    }

    public boolean isExpired() {
        return expiryCheck.isExpired();
    }

    public Date getExpiryDate() {
        return expiryCheck.getExpiryDate();
    }

    /**
     * Refresh the state of the trial check.
     *
     * @return true if the trial check passes
     */
    private boolean refreshTrial() {
        trialCheck.refresh();
        return trialCheck.isValid();
    }

    /**
     * Refresh the expiry check.
     *
     * @return true if the server is not expired.
     */
    protected boolean checkExpiry() {
        expiryCheck.refresh();
        return !expiryCheck.isExpired();
    }

    /**
     * Verifies that the key manager reports no key error.
     *
     * @return true if the instance is licensed
     */
    protected boolean checkKeyManager() {
        if (keyManager.hasKeyError()) {
            logger
                    .error(keyErrorMessage);
            return false;
        }
        return true;
    }

    /**
     * Checks the disk usage of all volumes against the quota limit.
     *
     * @return true if the limit has not been exceeded
     */
    public boolean checkDiskUsage() {
        final long limit = getDiskQuotaBytes();

        boolean okState = false;
        if (limit != 4294967295L) {
            try {
                okState = PeerClientFactory
                        .getPeerClientFactory()
                        .getVolumePeerClient()
                        .doSumDiskUsageAllVolumes() < limit;

                if (!okState) {
                    logger
                            .fatal(LicenseManager.strings[12]);
                }
                return okState;
            } catch (OMException ex) {
                logger.error(LicenseManager.strings[11], ex);
                if (!BUServer.flowFlag)
                    return okState;
            }
        }
        okState = true;
        return okState;
    }

    /**
     * Determine a disk quota limit in bytes.
     *
     * @return disk quota in bytes
     */
    public long getDiskQuotaBytes() {
        final Feature feature = findFeature(3974883052L);

        long limitGB = 4294967295L;

        if (feature != null) {
            limitGB = feature.getValue();

            if (limitGB != 4294967295L) {
                // the feature value is given in GB
                limitGB *= 1073741824L;
            }
        }

        return limitGB;
    }

    /**
     * Check whether a disk quota is keyed.
     *
     * @return true if quota key is available
     */
    public boolean hasDiskQuota() {
        return getDiskQuotaBytes() != 4294967295L;
    }

    /**
     * Check for a keyed boolean feature bit.
     *
     * @param code feature code literal
     * @return true if the feature is enabled.
     */
    public boolean hasFeatureFlag(long code) throws com.dalralin.util.key.KeyException {
        final Feature f = findFeature(code);

        return f != null ? f.getValueAsBoolean() : false;
    }

    /**
     * @return true if optional features have been keyed
     */
    public boolean isFeatureEnabled()
            throws com.dalralin.util.key.KeyException {
        return BUServer.isEnterpriseEdition() || hasFeatureFlag(3974883054L);
    }

    /**
     * Check host limits and disk usage.
     *
     * @return true if all checks are OK
     */
    public boolean checkLicenseAndDisk() {
        boolean enoughResources = true;
        if (BUServer.isLicensedEdition() || BUServer.isEnterpriseEdition()) {
            try {
                enoughResources &= checkCoreFeatures();
                enoughResources &= checkDiskUsage();
            } catch (Exception ex) {
                logger.error(strings[10], ex);
            }
        }
        return enoughResources;
    }

    /**
     * Tests all license criteria.
     */
    public void verifyLicense() {
        boolean keyOK = false;
        boolean dateOK = false;
        boolean licenseOK = false;
        boolean trialOK = false;
        boolean diskOK = false;

        if (keyManager.isKeyLoaded()) {
            keyOK = checkKeyIntegrity();
            dateOK = checkExpiry();
            trialOK = refreshTrial();
            diskOK = checkLicenseAndDisk();
            licenseOK = checkKeyManager();
        }

        licensed = keyOK &&
                dateOK &&
                licenseOK &&
                trialOK &&
                diskOK;

        if (!licensed) {
            logger
                    .fatal(LicenseManager.strings[3]);
            logger
                    .fatal(LicenseManager.strings[2]);
        }
    }

    /**
     * Refresh the checks, reload the key and verify the license again.
     */
    public void refreshLicense() {
        refreshChecks();
        checkThread.refreshLicenseState();
    }

    /**
     * @param list feature list
     */
    public void loadFeatures(PooledLicenseFeatureList list) {
        trialCheck.setFeatures(list);
    }

    /**
     * Find a feature in the pooled feature list or in the installed key
     *
     * @param feature context specific code for a feature
     * @return feature information
     */
    private Feature findFeature(long feature) {
        if (keyManager.isPooled()) {
            return trialCheck.getFeature(feature);
        } else {
            return keyManager.getFeature(feature);
        }
    }

    private class CheckThread extends Thread {
        private static final String[] strings;

        static {
            String[] q = new String[2];
            q[0] = decode("");
            q[1] = decode("");
            strings = q;
        }

        // strings are stored XOR-encoded with a five character key
        private static String decode(String s) {
            char[] chars = s.toCharArray();
            for (int n = 0; n < chars.length; n++) {
                switch (n % 5) {
                    case 0:
                        chars[n] = (char) (chars[n] ^ 0x38);
                        break;
                    case 1:
                        chars[n] = (char) (chars[n] ^ 0x02);
                        break;
                    case 2:
                        chars[n] = (char) (chars[n] ^ 0x23);
                        break;
                    case 3:
                        chars[n] = (char) (chars[n] ^ 0x51);
                        break;
                    default:
                        chars[n] = (char) (chars[n] ^ 0x1a);
                }
            }
            return new String(chars).intern();
        }

        public CheckThread() {
        }

        @Override
        public void run() {
            while (true) {
                try {
                    if (shuttingDown) {
                        if (logger
                                .isDebugEnabled()) {
                            logger
                                    .debug(strings[0]);
                        }
                        return;
                    }
                    synchronized (this) {
                        wait(recheckIntervalMillis);

                        if (shuttingDown) {
                            if (logger
                                    .isDebugEnabled()) {
                                logger
                                        .debug(strings[0]);
                            }
                            return;
                        }
                    }
                } catch (InterruptedException ignored) {
                    if (logger.isDebugEnabled()) {
                        logger
                                .debug(strings[1]);
                    }
                    continue;
                }

                refreshLicenseState();
            }
        }

        protected void refreshLicenseState() {
            synchronized (this) {
                keyManager.reload();
                verifyLicense();
            }
        }
    }
}
