/*
 * Keeps a process-wide snapshot of server statistics that one background thread refreshes about
 * every ten seconds, so readers never query the facades themselves. Restore, server and current
 * license widget stats are replaced on each pass and announced through EventFacade. CPU and
 * memory, performance, disk IO and upload speed samples are appended to static time-keyed maps
 * that hold only the newest 120 entries. start() seeds those maps and launches the thread. stop()
 * only raises a flag that the thread checks between steps and after each sleep. Getters hand back
 * copies rather than the live fields or maps.
 */
package com.dalralin.backup.server.cache;

import com.dalralin.backup.server.facade.EventFacade;
import com.dalralin.backup.server.facade.LicenseFacade;
import com.dalralin.backup.server.facade.StatsFacade;
import com.dalralin.backup.server.om.facade.PersistenceContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;

/**
 * Caches the various stats in the system
 *
 */
public class StatsCache {

    private static final Logger logger = LoggerFactory.getLogger(StatsCache.class);

    /**
     * Pause between the end of one update pass and the start of the next, so the real period is
     * ten seconds plus however long update() takes.
     */
    private static final long UPDATE_RATE_IN_MILLIS = 10000; // 10 secs

    public static final int NUMBER_OF_DATA_POINTS_TO_KEEP = 120;

    /**
     * Loops until the shutdown flag is set, running update() and then sleeping; failures are
     * logged and the loop carries on, so one bad pass does not end sampling.
     */
    private class StatsCacheUpdateThread extends Thread {

        @Override
        public void run() {
            while (true) {
                try {
                    if (shutdown.get()) {
                        return;
                    }

                    try {
                        update();
                    } catch (Exception e) {
                        logger.error(e, "Messages.Error.uncaught-exception-while-updating-stats");
                    }

                    try {
                        Thread.sleep(UPDATE_RATE_IN_MILLIS);
                    } catch (InterruptedException e) {
                        if (shutdown.get()) {
                            return;
                        }

                    }
                } catch (Exception e) {
                    logger.error(e, "Messages.Error.uncaught-exception-while-updating-stats");
                }
            }
        }
    }

    private static final StatsCache INSTANCE = new StatsCache();

    private StatsCacheUpdateThread updateThread;

    private StatsFacade.RestoresWidgetStats restoreWidgetStats;
    private StatsFacade.ServersWidgetStats serversWidgetStats;
    private StatsFacade.CurrentLicensesWidgetStats currentLicensesWidgetStats;
    /**
     * Set by stop() and read by the update thread between steps; AtomicBoolean makes the write
     * visible across threads.
     */
    private AtomicBoolean shutdown = new AtomicBoolean(false);
    /**
     * Key of the previous disk IO sample; it stays 0 until the first successful disk IO step, and
     * 0 is not among the seeded keys, so that first call receives null as its previous sample.
     */
    private long lastUpdateTime = 0;

    /**
     * Wrapped for synchronized access; because the LinkedHashMap keeps insertion order,
     * removeEldestEntry discards the first-put key, and iteration runs oldest to newest.
     */
    private static Map<Long, StatsFacade.CPUAndMemoryInfo> cpuAndMemoryStats = Collections
            .synchronizedMap(new LinkedHashMap<Long, StatsFacade.CPUAndMemoryInfo>() {
                private static final long serialVersionUID = 1L;

                @Override
                protected boolean removeEldestEntry(Map.Entry<Long, StatsFacade.CPUAndMemoryInfo> eldest) {
                    return size() > NUMBER_OF_DATA_POINTS_TO_KEEP;
                }
            });

    private static Map<Long, StatsFacade.PerformanceWidgetStats> performanceWidgetStats = Collections
            .synchronizedMap(new LinkedHashMap<Long, StatsFacade.PerformanceWidgetStats>() {
                private static final long serialVersionUID = 1L;

                @Override
                protected boolean removeEldestEntry(Map.Entry<Long, StatsFacade.PerformanceWidgetStats> eldest) {
                    return size() > NUMBER_OF_DATA_POINTS_TO_KEEP;
                }
            });

    private static Map<Long, List<StatsFacade.DiskIOStats>> diskIOStats = Collections
            .synchronizedMap(new LinkedHashMap<Long, List<StatsFacade.DiskIOStats>>() {

                private static final long serialVersionUID = 1L;

                @Override
                protected boolean removeEldestEntry(Map.Entry<Long, List<StatsFacade.DiskIOStats>> eldest) {
                    return size() > NUMBER_OF_DATA_POINTS_TO_KEEP;
                }
            });

    private static Map<Long, Long> uploadSpeed = Collections.synchronizedMap(new LinkedHashMap<Long, Long>() {

        private static final long serialVersionUID = 1L;

        @Override
        protected boolean removeEldestEntry(Map.Entry<Long, Long> eldest) {
            return size() > NUMBER_OF_DATA_POINTS_TO_KEEP;
        }
    });

    private StatsCache() {

    }

    public static StatsCache getInstance() {
        return INSTANCE;
    }

    /**
     * Wraps the latest snapshot in a new object through the copy constructor, so callers get a
     * separate object from the field the update thread reassigns.
     */
    public StatsFacade.RestoresWidgetStats getRestoreWidgetStats() {
        return new StatsFacade.RestoresWidgetStats(restoreWidgetStats);
    }

    public StatsFacade.ServersWidgetStats getServersWidgetStats() {
        return new StatsFacade.ServersWidgetStats(serversWidgetStats);
    }

    /**
     * Returns a new LinkedHashMap that keeps the oldest-to-newest order, so later puts by the
     * update thread do not change what the caller holds.
     */
    public synchronized Map<Long, StatsFacade.PerformanceWidgetStats> getPerformanceWidgetStats() {
        return new LinkedHashMap<Long, StatsFacade.PerformanceWidgetStats>(performanceWidgetStats);
    }

    public StatsFacade.CurrentLicensesWidgetStats getCurrentLicensesWidgetStats() {
        return new StatsFacade.CurrentLicensesWidgetStats(currentLicensesWidgetStats);
    }

    public synchronized Map<Long, List<StatsFacade.DiskIOStats>> getDiskIOStats() {
        return new LinkedHashMap<Long, List<StatsFacade.DiskIOStats>>(diskIOStats);
    }

    public synchronized Map<Long, StatsFacade.CPUAndMemoryInfo> getCPUAndMemoryStats() {
        return new LinkedHashMap<Long, StatsFacade.CPUAndMemoryInfo>(cpuAndMemoryStats);
    }

    public synchronized Map<Long, Long> getUploadSpeedStat() {
        return new LinkedHashMap<Long, Long>(uploadSpeed);
    }

    /**
     * Seeds the time-series maps with empty samples before the thread starts, so charts have a
     * full window from the first read. For now = 1000, keys 1000 to 1120 are put; the 121st put
     * raises the size to 121, so key 1000 is evicted and 1001 to 1120 remain.
     */
    public void start() {
        updateThread = new StatsCacheUpdateThread();

        Long currentTimeMillis = System.currentTimeMillis();

        initializeStat(cpuAndMemoryStats, currentTimeMillis);
        initializePerformaceStat(performanceWidgetStats, currentTimeMillis);
        initializeDiskIOStat(diskIOStats, currentTimeMillis);

        // Upload speed is seeded and sampled only when isSSBMBuild() is true, so on other builds
        // getUploadSpeedStat() returns an empty map.
        if (LicenseFacade.make().isSSBMBuild()) {
            initializeUploadSpeedStat(uploadSpeed, currentTimeMillis);
        }

        updateThread.start();
    }

    public void stop() {
        shutdown.set(true);
    }

    /**
     * Runs one pass inside its own PersistenceContext, which the finally block closes in every
     * case. Each step has its own catch, so one failing statistic is logged while the rest still
     * run. A shutdown check between groups returns early, which skips pc.finished() but not
     * pc.close().
     */
    private void update() {
        PersistenceContext pc = PersistenceContext.getPc();
        try {
            try {
                // If the fetch throws, the old snapshot is kept and no event fires; the server and
                // license steps below follow the same rule.
                restoreWidgetStats = StatsFacade.make().getRestoreWidgetStats();
                EventFacade.make().fireRestoresStatsUpdated(restoreWidgetStats);
            } catch (Throwable e) {
                logger.error(e, "Messages.Error.uncaught-exception-while-updating-stats");
            }

            if (shutdown.get()) {
                return;
            }

            try {
                serversWidgetStats = StatsFacade.getServerWidgetStats();
                EventFacade.make().fireServersStatsUpdated(serversWidgetStats);
            } catch (Throwable e) {
                logger.error(e, "Messages.Error.uncaught-exception-while-updating-stats");
            }

            if (shutdown.get()) {
                return;
            }

            try {
                performanceWidgetStats.put(System.currentTimeMillis(), StatsFacade.make()
                        .getPerformanceWidgetStats());
            } catch (Throwable e) {
                logger.error(e, "Messages.Error.uncaught-exception-while-updating-stats");
            }

            try {
                long currentTime = System.currentTimeMillis();
                // The previous sample, looked up by lastUpdateTime, is passed along with both
                // timestamps. lastUpdateTime only advances when the put succeeds, so after a
                // failed step the next pass still pairs with the last stored sample.
                diskIOStats.put(
                        currentTime,
                        StatsFacade.make().getDiskIOStats(currentTime, lastUpdateTime,
                                diskIOStats.get(this.lastUpdateTime)));
                this.lastUpdateTime = currentTime;
            } catch (Throwable e) {
                logger.error(e, "Messages.Error.uncaught-exception-while-updating-stats");
            }

            if (shutdown.get()) {
                return;
            }

            try {
                currentLicensesWidgetStats = StatsFacade.make().getCurrentLicensesWidgetStats();
                EventFacade.make().fireCurrentLicensesStatsUpdated(currentLicensesWidgetStats);
            } catch (Throwable e) {
                logger.error(e, "Messages.Error.uncaught-exception-while-updating-stats");
            }

            if (shutdown.get()) {
                return;
            }

            try {
                StatsFacade.CPUAndMemoryInfo cpuAndMemoryStats = new StatsFacade.CPUAndMemoryInfo();
                cpuAndMemoryStats = StatsFacade.make().getCPUAndMemoryStat();
                StatsCache.cpuAndMemoryStats.put(System.currentTimeMillis(), cpuAndMemoryStats);
            } catch (Throwable e) {
                logger.error(e, "Messages.Error.uncaught-exception-while-updating-stats");
            }

            try {
                // Unlike the other steps, this one rethrows. A failure here skips the last
                // shutdown check and pc.finished(), passes through the finally that closes pc, and
                // is logged by the thread's catch around update().
                if (LicenseFacade.make().isSSBMBuild()) {
                    uploadSpeed.put(System.currentTimeMillis(), StatsFacade.make().getUploadSpeedStat());
                }
            } catch (Throwable e) {
                throw e;
            }

            if (shutdown.get()) {
                return;
            }

            pc.finished();
        } finally {
            pc.close();
        }
    }

    /**
     * The four initializers share one pattern: the loop bound is inclusive, so each puts
     * NUMBER_OF_DATA_POINTS_TO_KEEP + 1 empty samples a millisecond apart, and the map's eviction
     * leaves the newest 120.
     */
    private void initializeStat(Map<Long, StatsFacade.CPUAndMemoryInfo> stat, long currentTimeMillis) {
        for (long currentTime = currentTimeMillis; currentTime <= currentTimeMillis
                + StatsCache.NUMBER_OF_DATA_POINTS_TO_KEEP; currentTime++) {
            stat.put(currentTime, new StatsFacade.CPUAndMemoryInfo());
        }

    }

    private void initializePerformaceStat(Map<Long, StatsFacade.PerformanceWidgetStats> stat, long currentTimeMillis) {
        for (long currentTime = currentTimeMillis; currentTime <= currentTimeMillis
                + StatsCache.NUMBER_OF_DATA_POINTS_TO_KEEP; currentTime++) {
            stat.put(currentTime, new StatsFacade.PerformanceWidgetStats());
        }
    }

    private void initializeDiskIOStat(Map<Long, List<StatsFacade.DiskIOStats>> stat, long currentTimeMillis) {
        for (long currentTime = currentTimeMillis; currentTime <= currentTimeMillis
                + StatsCache.NUMBER_OF_DATA_POINTS_TO_KEEP; currentTime++) {
            stat.put(currentTime, new ArrayList<StatsFacade.DiskIOStats>());
        }
    }

    private void initializeUploadSpeedStat(Map<Long, Long> stat, long currentTimeMillis) {
        for (long currentTime = currentTimeMillis; currentTime <= currentTimeMillis
                + StatsCache.NUMBER_OF_DATA_POINTS_TO_KEEP; currentTime++) {
            stat.put(currentTime, 0L);
        }
    }
}
