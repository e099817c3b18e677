/*
 * Holds one VolumeCacheEntry per volume. It fills them once at start() from the volumes
 * VolumeFacade returns, and afterwards keeps them current from volume events instead of polling,
 * which is why update() does nothing. Create and update events refresh an entry, while delete and
 * remove events drop it and announce the removed entry.
 */
package com.dalralin.backup.server.cache;

import com.dalralin.backup.server.event.Event;
import com.dalralin.backup.server.event.EventListener;
import com.dalralin.backup.server.event.EventQueues;
import com.dalralin.backup.server.event.VolumeEvent;
import com.dalralin.backup.server.facade.EventFacade;
import com.dalralin.backup.server.facade.VolumeFacade;
import com.dalralin.backup.server.om.pojo.Volume;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import mazz.i18n.LoggerFactory;

public class VolumeCache extends BaseCache<Volume> {
    protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(VolumeCache.class);
    protected static final org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(VolumeCache.class);
    protected static final VolumeCache instance = new VolumeCache();

    private VolumeCache() {

    }

    public static VolumeCache getInstance() {
        return instance;
    }

    @Override
    public void update(AtomicBoolean shutdownModule) {
        // Do nothing, this is an event driven cache
    }

    @Override
    protected VolumeCacheEntry getNewCacheEntry(Volume volume) {
        return new VolumeCacheEntry(volume);
    }

    @Override
    public void shutdown() {
        // nothing to shut down
    }

    /**
     * Warms up the cache and subscribes to volume events
     */
    @Override
    public void start() {
        // Entries are built before subscribing, so later events refresh entries that are already
        // warmed.
        initCache();

        EventQueues.lookup("volumeEventQueue", true).subscribe(new EventListener() {
            @Override
            public void onEvent(Event<?> event) {
                String name;
                if (event instanceof VolumeEvent) {
                    name = event.getName();
                    if (name.equals("volumeCreated") || name.equals("volumeUpdated")) {
                        Volume vol = ((VolumeEvent) event).getData();
                        // putIfAbsent keeps any existing entry, so an update event refreshes the
                        // entry already held; that entry's update() reloads the volume by id.
                        cacheMap.putIfAbsent(vol, getNewCacheEntry(vol));
                        try {

                            cacheMap.get(vol).update();

                        } catch (CacheUpdateException e) {
                            // A failed refresh is only logged, and the entry stays in the map with
                            // its previous values.
                            logger.error(e, "Errors.Main.failed-to-update-cache-for-volume", vol.getName());
                        }
                    } else if (name.equals("volumeDeleted") || name.equals("volumeRemoved")) {
                        Volume vol = ((VolumeEvent) event).getData();
                        VolumeCacheEntry removedCacheEntry = (VolumeCacheEntry) cacheMap.remove(vol);
                        // Only an entry that was actually present is announced, so an event for an
                        // uncached volume fires nothing.
                        if (removedCacheEntry != null) {
                            EventFacade.make().fireVolumeCacheEntryRemoved(removedCacheEntry);
                        }
                    }
                }
            }
        });
    }

    /**
     * Called by start()
     */
    protected void initCache() {
        List<Volume> vols = VolumeFacade.make().getAllVolumes();
        for (Volume volume : vols) {
            // Same create-then-refresh steps as the event handler; a volume that fails to load is
            // logged and the loop moves on to the next.
            cacheMap.putIfAbsent(volume, new VolumeCacheEntry(volume));
            try {
                cacheMap.get(volume).update();
            } catch (CacheUpdateException e) {
                logger.error(e, "Errors.Main.failed-to-init-cache-for-volume", volume.getName());
            }
        }

    }

}
