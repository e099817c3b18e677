/*
 * Starts the storage caches in a fixed order and shuts them down in exactly the reverse order. The
 * insertion-ordered set fixes the start order as disk safe, volume, then Sigar disk cache. When
 * the site-edition feature check passes, the virtualization cache is also started and appended
 * last, so it is the first to be shut down. A started flag under the instance lock makes repeated
 * start or shutdown calls do nothing.
 */
package com.dalralin;

import com.dalralin.backup.server.cache.Cache;
import com.dalralin.backup.server.cache.DiskSafeCache;
import com.dalralin.backup.server.cache.SigarDiskCache;
import com.dalralin.backup.server.cache.VirtualizationCache;
import com.dalralin.backup.server.cache.VolumeCache;
import com.dalralin.backup.server.exception.ShutdownException;
import com.dalralin.backup.server.exception.StartupException;
import com.dalralin.backup.server.facade.CDPFeatureCheck;
import com.dalralin.backup.server.facade.CDPServerFacade;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;

/**
 * Starts and stops the storage caches.
 */
public class StorageCacheWrapper implements Wrapper {

    private static final String NAME = "Storage Cache Service";

    private static StorageCacheWrapper instance;

    private static final LinkedHashSet<Cache<?>> CACHES = new LinkedHashSet<Cache<?>>();

    static {
        /* The ordering here is important see shutdown */
        CACHES.add(DiskSafeCache.getInstance());
        CACHES.add(VolumeCache.getInstance());
        CACHES.add(SigarDiskCache.getInstance());
    }


    private boolean started = false;

    private StorageCacheWrapper() {

    }

    public static StorageCacheWrapper getInstance() {
        if (instance == null) {
            instance = new StorageCacheWrapper();
        }
        return instance;
    }

    @Override
    public String getName() {
        return StorageCacheWrapper.NAME;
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
        // The set cannot be reversed in place, so it is copied into a list; CACHES keeps its start
        // order for the next start.
        ArrayList<Cache<?>> c = new ArrayList<Cache<?>>(CACHES);
        /* reverse the order hence the linked hash set, we need it to be predictable so it
        * can be exactly reversed
        */
        Collections.reverse(c);

        for (Cache<?> cache : c) {
            cache.shutdown();
        }
        started = false;
    }

    @Override
    public synchronized void start() throws StartupException {
        if (started) {
            return;
        }

        for (Cache<?> cache : CACHES) {
            cache.start();
        }

        if (CDPServerFacade.make().hasFeatureAccess(
                CDPFeatureCheck.IS_BIG_SKY_SITE_EDITION_CHECK)) {
            VirtualizationCache.getInstance().start();
            // Adding it after the others puts it last in start order and first in shutdown;
            // because CACHES is a set, repeated adds on later starts create no duplicate.
            CACHES.add(VirtualizationCache.getInstance());
        }


        started = true;
    }
}
