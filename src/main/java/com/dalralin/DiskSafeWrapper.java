/*
 * Brings the disk-safe layer of the server up and down as one service, with a started flag guarded
 * by the instance lock. start reads server properties, configures the document store and clears
 * its old transactions, starts the disk-safe manager and then the block store, and can mark every
 * open disk safe as closed. It then schedules metadata conversion, on a thread pool, for the disk
 * safes that need it. shutdown stops the manager before the block store, and both methods return
 * early when the service is already in the requested state.
 */
package com.dalralin;

import com.dalralin.backup.server.disksafe.blockstore.BlockStoreService;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeCacheEntry;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeManager;
import com.dalralin.backup.server.disksafe.metadata.DocStore;
import com.dalralin.backup.server.disksafe.metadata.MetadataConverter;
import com.dalralin.backup.server.exception.ShutdownException;
import com.dalralin.backup.server.exception.StartupException;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.PolicyFacade;
import com.dalralin.backup.server.facade.ServerProperties;
import com.dalralin.backup.server.facade.policy.Policy;
import com.dalralin.backup.server.logging.ActivitySource;
import com.dalralin.backup.server.logging.ActivitySourceType;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.install.UpgradeV39;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.rest.RestException;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mazz.i18n.LoggerFactory;
import mazz.i18n.annotation.I18NResourceBundle;

import org.apache.log4j.Logger;

@I18NResourceBundle(baseName = "messages", defaultLocale = "en")
public class DiskSafeWrapper implements Wrapper {
    private static DiskSafeWrapper instance;
    private static final String NAME = "Disk Safe Service";
    protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(DiskSafeWrapper.class);
    protected static final Logger debug = Logger.getLogger(DiskSafeWrapper.class);
    /**
     * Pool size used when the upgrade thread count cannot be read from the server properties.
     */
    protected static final int DEFAULT_CONCURRENT_UPGRADES = 5;

    private Boolean started = false;

    private DiskSafeWrapper(){}

    public static synchronized DiskSafeWrapper getInstance() {
        if (instance == null) {
            instance = new DiskSafeWrapper();
        }
        return instance;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public synchronized Boolean isStarted() {
        return started;
    }
    @Override
    public synchronized void shutdown() throws ShutdownException {
        if (!started) {
            return;
        }
        logger.info("Messages.UI.closing-disk-safes");
        // The manager goes down before the block store, the reverse of start; if the manager's
        // shutdown throws, the block store keeps running and started stays true.
        shutdownDiskSafeManager();
        shutdownBlockStore();
        started = false;
    }
    /**
     * Failures are logged, not thrown, so start carries on and marks the service started even when
     * the block store did not come up.
     */
    private synchronized void startBlockStore() {
        try {
            BlockStoreService.start(CDPServerFacade.make().getServerProperties().getDiskSafeSoftHeapLimit());
        } catch (Exception e) {
            logger.error(e, "Errors.Main.could-not-start-block-store");
        }

    }
    private synchronized void shutdownBlockStore() {
        try {
            BlockStoreService.shutdown();
        } catch (Exception e) {
            logger.error(e, "Errors.Main.could-not-shutdown-block-store");
        }
    }
    private synchronized void startDiskSafeManager(int diskSafeInactivityTimeout) throws StartupException{
        try {
            DiskSafeManager.getInstance().start(diskSafeInactivityTimeout);
        } catch (Exception e) {
            throw new StartupException(e, "Errors.Main.could-not-start-disk-safe-manager");
        }
    }
    private synchronized void shutdownDiskSafeManager() throws ShutdownException {
        try {
            DiskSafeManager.getInstance().shutdown();
        } catch (Exception e) {
            throw new ShutdownException(e, "Errors.Main.could-not-shutdown-disk-safe-manager");
        }
    }
    @Override
    public synchronized void start() throws StartupException {
        if (started) {
            return;
        }
        boolean closeAllDiskSafes = false;
        int diskSafeCacheIdleTime = 0;
        Integer diskSafeLockTimeout = null;

        try {
            ServerProperties props = CDPServerFacade.make().getServerProperties();
            closeAllDiskSafes = props.getCloseAllDiskSafesOnStartUp();
            diskSafeCacheIdleTime = props.getDiskSafeCacheMaxIdleTime();
            diskSafeLockTimeout = props.getDiskSafeOpenTimeout();
      String docstoreUrl = props.getDocStoreURL();
      DocStore.configure(docstoreUrl);
        } catch (IOException e) {
            throw new StartupException(e, "Messages.Main.could-not-load-settings-from-server-properties-file");
        }

        // The lock timeout is overridden only when the property is present; otherwise
        // DiskSafeCacheEntry keeps its current setting.
        if (diskSafeLockTimeout != null) {
            DiskSafeCacheEntry.setLockTimeout(diskSafeLockTimeout);
        }
        // Failing to clear old document store transactions is only a warning and does not stop
        // startup.
        try {
          DocStore.getClient().clearOldTransactions(true);
        } catch (RestException e) {
          logger.warn("Labels.UI.log-activity", "Failed to clear old docstore transactions: " + e.getLocalizedMessage());
        }

        // The manager starts with the cache idle time before the block store, and both before the
        // disk safes are listed.
        startDiskSafeManager(diskSafeCacheIdleTime);
        startBlockStore();
        List<DiskSafePointer> diskSafes = DiskSafeFacade.make().getAllDiskSafePointers();

        // When the property asks for it, each disk safe still recorded as open is set to closed
        // and persisted one at a time; a failed merge is logged and the rest continue.
        if (closeAllDiskSafes) {
            logger.info("Messages.Main.setting-all-disk-safes-to-closed");
            for (DiskSafePointer pointer : diskSafes) {
                if (pointer.getOpen()) {
                    pointer.setOpen(false);
                    try {
                        EntityManagerFacade.mergePOJO(pointer);
                    } catch (PersistenceException e) {
                        logger.error(e, "Messages.Main.could-not-set-disk-safe-at-path-to-closed", pointer.getDiskSafePath());
                    }
                }
            }
        }

        // Conversion tasks are only scheduled here, so started becomes true without waiting for
        // them to finish.
        convertDiskSafes(diskSafes);

        // Set only at the end, so a StartupException from the settings or the manager leaves the
        // service stopped and start can be called again.
        started = true;
    }

    /**
     * Schedules one task per disk safe that needs metadata conversion and returns at once;
     * shutting the pool down afterwards only refuses new tasks and lets the scheduled ones run.
     */
    private void convertDiskSafes(List<DiskSafePointer> diskSafes) {

        int maxConcurrentUpgrades = DEFAULT_CONCURRENT_UPGRADES;
        try {
            ServerProperties serverProps = CDPServerFacade.make().getServerProperties();
            Integer dsUpgradeThreadCount = serverProps.getDSUpgradeThreadCount();

            // A configured count below 1 means use the maximum number of running policy tasks: a
            // value of 0 falls back to that setting, while 3 gives a pool of 3 threads.
            if (dsUpgradeThreadCount.intValue() < 1) {
                maxConcurrentUpgrades = serverProps.getMaxRunningPolicyTasks();
            } else {
                maxConcurrentUpgrades = dsUpgradeThreadCount;
            }
        } catch (IOException e) {
            logger.error(e, "Messages.Main.could-not-load-settings-from-server-properties-file");
        }

        ExecutorService executor = Executors.newFixedThreadPool(maxConcurrentUpgrades);

        for (DiskSafePointer pointer : diskSafes) {
            final File dsPath = pointer.getDiskSafeFile();

            if (!MetadataConverter.needsConversion(dsPath))
                continue;

            boolean openAfterFinalCopy = false;
            // An open disk safe is closed before conversion and reopened afterwards; if it cannot
            // be closed, it is skipped and not converted.
            if (pointer.isOpen()) {
                openAfterFinalCopy = true;
                try {
                    ActivitySource source = new ActivitySource(ActivitySourceType.SBM);
                    DiskSafeFacade.make().close(source, pointer);
                } catch (Exception ex) {
                    logger.error(ex, "Messages.Main.could-not-set-disk-safe-at-path-to-closed", pointer.getDiskSafePath());
                    continue;
                }
            }
            final boolean openAfterFinalCopy_ = openAfterFinalCopy;
            // The Thread subclass serves only as a Runnable; the pool calls its run method on one
            // of its own threads, so at most maxConcurrentUpgrades conversions run at once.
            executor.submit(new Thread() {
                @Override
                public void run() {
                    try {
                        logger.info("Messages.Metadata.converting-metadata", pointer.getDiskSafePath());
                        MetadataConverter.convertMetadata(dsPath);

                        Boolean isReplica = false;
                        // After the V39 upgrade, a disk safe with a saved policy has that policy
                        // applied again, while one with no policy is treated as a replica.
                        if (UpgradeV39.wasUpgradeProcessed()) {
                            Policy policy = UpgradeV39.getPolicy(pointer.getId());
                            if (policy != null) {
                                PolicyFacade.getInstance().updatePolicy(pointer, policy);
                            } else {
                                isReplica = true;
                            }
                        }

                        // A replica is opened even if it was closed, passing false as the last
                        // argument, flagged as a replica, and then closed again unless it was open
                        // before conversion.
                        if (openAfterFinalCopy_ || isReplica) {
                            DiskSafeFacade.make().open(Main.getSbmActivitySource(), pointer, !isReplica);
                            if (isReplica) {
                                logger.info("Messages.Main.flagging-disk-safe-x-as-a-replica", pointer.getId().toString());
                                DiskSafeFacade.make().setReplicaFlag(Main.getSbmActivitySource(), pointer, true);
                            }
                            if (!openAfterFinalCopy_) {
                                DiskSafeFacade.make().close(Main.getSbmActivitySource(), pointer);
                            }
                        }
                    } catch (Exception e) {
                        // Errors in any step are logged for that disk safe alone, so the other
                        // conversions carry on.
                        logger.error(e, "Errors.Metadata.Failed-to-convert-metadata", dsPath.getPath());
                    }
                }
            });
        }

        executor.shutdown();
    }

}
