/*
 * Keeps license state in step across a local config file, the SafeLicense instance and values
 * stored through GeneralService under numeric keys. initialize runs first: it makes sure a trial
 * license file exists and loads the license. If the license is not accepted, it deletes the file,
 * clears the stored keys, reissues the file and reloads. syncLicenseDate later checks the stored
 * first-run, uuid and timestamp values against the license and marks it dirty, in eval mode or
 * suspended. Timestamps are stored as epoch-millisecond strings, and several branches run only
 * when FlowGuard.flag is zero.
 */
package com.dalralin.util.safe;

import com.dalralin.GeneralService;
import com.dalralin.GlobalUtil;
import com.dalralin.backup.server.facade.ServerException;

import java.io.File;
import java.util.Date;

import mazz.i18n.LoggerFactory;

public class SafeStateManager {

    protected static final mazz.i18n.Logger i18nLogger = LoggerFactory.getLogger(SafeStateManager.class);
    protected static final org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger(SafeStateManager.class);
        
    public static boolean safeModeRequired = false;

    /**
     * deleteConfigFile and configFileExists rebuild this same path expression, so all three must
     * change together.
     */
    static String configPath = GlobalUtil.configDir + System.getProperty("") + "";
    /**
     * Assigned only at the end of initialize, so it stays null until initialize has finished.
     */
    static LicenseCache provider = null;

    /**
     * With a zero flag, a missing file is written and the license is loaded, and acceptance comes
     * from SafeLicense.loaded. With a non-zero flag, acceptance is just whether the file already
     * existed. Write failures are logged and not thrown, so the reload still runs.
     */
    public static void initialize() {
        final int flag = FlowGuard.flag;
        boolean configFileExists = configFileExists();
        boolean accepted = configFileExists;
        if (flag == 0) {
            if (!configFileExists) {
                try {
                    writeConfigFile();
                } catch (Exception e) {
                    i18nLogger.error(e, "");
                }
            }

            SafeStateManager.initLicense();
            accepted = SafeStateManager.isAccepted();
        }

        if (!accepted) {
            SafeStateManager.deleteConfigFile();
            SafeStateManager.clearServiceData();
            try {
                writeConfigFile();
            } catch (Exception e) {
                i18nLogger.error(e, "");
            }
            SafeStateManager.refreshLicense();
        }

        provider = LicenseCache.getInstance();
    }

    protected static boolean isAccepted() {
        return SafeLicense.loaded;
    }

    /**
     * A ServerException on any removal skips the remaining removals; it is printed, not rethrown.
     */
    protected static void clearServiceData() {
        GeneralService service = ServiceRegistry.getService();

        // clear any old service data
        try {
            service.removeServiceData(3974883057L);
            service.removeServiceData(3974883058L);
            service.removeServiceData(3974883059L);
            service.removeServiceData(3974883060L);
            service.removeServiceData(3974883060L);
            service.removeServiceData(3974883061L);
            service.removeServiceData(3974883062L);
        } catch (ServerException e) {
            e.printStackTrace();
        }
    }

    protected static void deleteConfigFile() {
        String configFile = GlobalUtil.configDir + System.getProperty("") + "";

        File file = new File(configFile);
        file.delete();
    }


    /**
     * With a zero flag a missing value gives null; otherwise the stored text is compared with a
     * constant and parsed as epoch millis when it differs. With a non-zero flag, formatted is the
     * stored value itself, so the equality check returns null.
     */
    private static Date readFirstRun(GeneralService service) {
        String eval = service.getServiceData(3974883058L, null);
        String formatted = eval;
        if (FlowGuard.flag == 0) {
            if (formatted == null) {
                return null;
            }
            formatted = "";
        }
        if (formatted.equals(eval)) {
            return null;
        }
        return new Date(Long.valueOf(eval));
    }

    /**
     * Absent key gives null; non-numeric stored text makes Long.valueOf throw
     * NumberFormatException.
     */
    protected static Date readLastRenewal(GeneralService service) {
        String data = service.getServiceData(3974883061L, null);
        String epoch = data != null ? data : null;
        Date parsed = epoch != null ? new Date(Long.valueOf(epoch)) : null;
        return parsed;
    }

    /**
     * Stores the current time as epoch millis and returns the service's update result.
     */
    protected static boolean writeLastRenewal(GeneralService service) throws Exception {
        String epoch = String.valueOf(new Date().getTime());
        return service.updateServiceData(3974883061L, epoch);
    }

    protected static Date readLastSync(GeneralService service) {
        String data = service.getServiceData(3974883062L, null);
        String epoch = data != null ? data : null;
        Date parsed = epoch != null ? new Date(Long.valueOf(epoch)) : null;
        return parsed;
    }

    protected static boolean writeLastSync(GeneralService service) throws Exception {
        final Date now = new Date();
        String epoch = String.valueOf(now.getTime());
        return service.updateServiceData(3974883062L, epoch);
    }

    /**
     * readExpiry/writeExpiry and readCheckedExpiry/writeCheckedExpiry use the same key, so writing
     * through either pair changes what both read.
     */
    protected static Date readExpiry(GeneralService service) {
        String epoch = service.getServiceData(3974883060L, null);
        Date result = epoch != null ? new Date(Long.valueOf(epoch)) : null;
        return result;
    }

    protected static boolean writeExpiry(GeneralService service) throws Exception {
        String epoch = String.valueOf(new Date().getTime());
        return service.updateServiceData(3974883060L, epoch);
    }

    protected static Date readCheckedExpiry(GeneralService service) {
        String epoch = service.getServiceData(3974883060L, null);
        Date result = epoch != null ? new Date(Long.valueOf(epoch)) : null;
        return result;
    }

    protected static boolean writeCheckedExpiry(GeneralService service) throws Exception {
        String epoch = String.valueOf(new Date().getTime());
        return service.updateServiceData(3974883060L, epoch);
    }

    /**
     * Does nothing unless the trial feature is enabled. A missing first-run value gets stored; a
     * stored one that differs from the license expiry in millis marks the license dirty.
     */
    public static void syncLicenseDate() throws ServerException {
        if (!SafeLicense.getExistingInstance().isTrialFeatureEnabled()) {
            return;
        }

        GeneralService service = ServiceRegistry.getService();

        if (FlowGuard.flag == 0) {
            if (SafeLicense.getExistingInstance().isTrialFeatureEnabled()) {
                Date firstRun = readFirstRun(service);
                if (firstRun == null) {
                    storeInitialDate(service);
                } else if (firstRun.getTime() != SafeLicense.getExistingInstance().getExpiry().getTime()) {
                    SafeLicense.getExistingInstance().setDirty(true);
                }
            }

            syncServiceState();
        }
    }

    private static String currentTimestamp() {
        return formatTimestamp(new Date());
    }

    /**
     * The first call stores the license uuid and the current time. On later calls a different uuid
     * puts a trial license into eval mode, and the stored time is checked against the clock.
     */
    private static void syncServiceState() throws ServerException {
        final int flag = FlowGuard.flag;
        GeneralService service = ServiceRegistry.getService();

        final String uuid = SafeLicense.getExistingInstance().getUuid().toString();
        final String previousUuid = service.getServiceData(3974883059L, null);

        if (flag == 0) {
            if (previousUuid == null) {
                try {
                    service.mergeServiceData(3974883059L, uuid);
                } catch (Exception e) {
                    throw (ServerException) e;
                }
            } else {
                final boolean trial = SafeLicense.getExistingInstance().isTrialFeatureEnabled();
                if (trial) {
                    final boolean currentUuid = uuid.equals(previousUuid);
                    if (!currentUuid) {
                        SafeLicense.getExistingInstance().setEvalMode(true);
                    }
                }
            }
        }

        final String previousStaleDate = service.getServiceData(3974883057L, null);

        if (flag == 0) {
            if (previousStaleDate == null) {
                try {
                    service.mergeServiceData(3974883057L, currentTimestamp());
                } catch (Exception e) {
                    throw (ServerException) e;
                }
            } else {
                // a stored date more than three days ahead of now suspends the license
                final long threeDays = 72 * 60 * 60 * 1000;
                final long staleDate = Long.valueOf(previousStaleDate);
                final long now = new Date().getTime();
                // Three-way comparison of (stored time minus three days) with now. Example: stored
                // = now + 4 days gives 1, so the license is suspended; stored = now + 1 day gives
                // -1.
                final int stale = staleDate - threeDays < now ? -1 : staleDate - threeDays == now ? 0 : 1;
                if (stale > 0) {
                    SafeLicense.getExistingInstance().setSuspended(true);
                } else {
                    // The stored time is moved forward only when now is past it. Example: stored =
                    // yesterday is rewritten to now; stored = now + 1 day is left unchanged.
                    int aLittleTimeHasPassed = now < staleDate ? -1 : now == staleDate ? 0 : 1;
                    if (aLittleTimeHasPassed > 0) {
                        try {
                            service.updateServiceData(3974883057L, formatTimestamp(new Date()));
                        } catch (Exception e) {
                            throw (ServerException) e;
                        }
                    }
                }
            }
        }
    }

    private static void storeInitialDate(GeneralService service) throws ServerException {
        // EXPIRY_HOURS converted to milliseconds and wrapped as a Date; the 1000l literal makes
        // the multiplication long so large hour counts do not overflow int.
        Date expiry = new Date(1000l * 60 * 60 * LicenseTool.EXPIRY_HOURS);
        // With a zero flag an already readable first-run value is kept; otherwise the value is
        // merged in.
        if (FlowGuard.flag == 0) {
            if (readFirstRun(service) != null) {
                return;
            }
        }
        try {
            service.mergeServiceData(3974883058L, formatTimestamp(expiry));
        } catch (Exception e) {
            throw (ServerException) e;
        }
    }

    /**
     * Epoch millis as a decimal string, the form every reader here parses back with Long.valueOf.
     */
    private static String formatTimestamp(Date expiry) {
        return String.valueOf(expiry.getTime());
    }

    /**
     * Creates or loads the SafeLicense instance from the config directory; isAccepted and the
     * getExistingInstance callers depend on this running first.
     */
    public static void initLicense() {
        SafeLicense.getInstance(GlobalUtil.configDir);
    }

    public static boolean checkAccepted() {
        boolean result;

        SafeLicense.getExistingInstance();

        result = SafeLicense.loaded;

        return result;
    }

    /**
     * Reset comes before reload so the reload starts from a cleared instance.
     */
    public static void refreshLicense() {
        SafeLicense.getExistingInstance().reset();
        SafeLicense.getExistingInstance().reload();
    }

    /**
     * Hands the existing license instance to LicenseTool.logStatus.
     */
    public static void persistLicense() {
        LicenseTool.logStatus(SafeLicense.getExistingInstance());
    }

    /**
     * Issues a trial license file at configPath from the platform id, the exported public key id
     * and the suffixed platform key id. Any failure propagates, and initialize logs it.
     */
    static void writeConfigFile() throws Exception {
        long platformId = SafeKeyTool.getPlatformId();
        String keyId = LicenseTool.exportPublicKey();
        String platformKeyId = SafeKeyTool.formatWithSuffix(platformId , true);
        LicenseTool.issueTrialLicense(configPath, keyId, platformKeyId, platformId);
    }

    private static boolean configFileExists() {
        String file = GlobalUtil.configDir + System.getProperty("") + "";
        File f = new File(file);
        return f.exists();
    }

}
