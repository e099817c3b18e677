/*
 * Supplies a throttle rate in bytes per second taken from TaskFacade. The value is fetched in the
 * constructor and re-fetched only when ThrottleBytes is called at least 60000 ms after the last
 * fetch.
 */
package com.dalralin.backup.server.lta;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.io.ThrottleUpdater;
import com.dalralin.backup.server.io.Throttler;

public class LongTermArchivingThrottleUpdater implements ThrottleUpdater {

    public static final long TIME_TO_REFRESH_SERVER_PROPERTIES = 60000;
    private long start = 0;
    private long bytesPerSecond;

    public LongTermArchivingThrottleUpdater() {
        updateThrottleValue();
    }

    @Override
    public void Update(Throttler throttler) {
        throttler.update(this.ThrottleBytes());
    }

    @Override
    public long ThrottleBytes() {
        // Wall-clock milliseconds since the last fetch decide whether the cached rate is
        // refreshed.
        if (System.currentTimeMillis() - this.start >= TIME_TO_REFRESH_SERVER_PROPERTIES) {
            updateThrottleValue();
        }
        return bytesPerSecond;
    }

    private void updateThrottleValue() {
        bytesPerSecond = TaskFacade.make().getCurrentThrottleValue();
        // A configured 0 becomes Long.MAX_VALUE, so zero effectively means no throttling.
        if (bytesPerSecond == 0) {
            bytesPerSecond = Long.MAX_VALUE;
        }
        this.start = System.currentTimeMillis();
    }
}
