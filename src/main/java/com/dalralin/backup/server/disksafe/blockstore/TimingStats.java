/*
 * Accumulates count, total, minimum and maximum millisecond durations across repeated start/stop
 * pairs timed by one reused StopWatch; start and stop must alternate, or an IllegalStateException
 * is thrown.
 */
package com.dalralin.backup.server.disksafe.blockstore;

import org.apache.commons.lang.time.StopWatch;

/**
 * Simple class to keep minimal timing stats of operations
 * 
 * 
 */
public class TimingStats {
    boolean running = false;
    StopWatch stopWatch = new StopWatch();
    long count;
    long totalMillis;
    /**
     * Starts at Long.MAX_VALUE so the first stop always replaces it; before any stop, getMinMillis
     * returns that value.
     */
    long minMillis = Long.MAX_VALUE;
    long maxMillis;
    
    public void start()
    {
        if (running)
        {
            throw new IllegalStateException("Cannot start while running");
        }
        
        // Reset before start so each measurement begins at zero instead of adding to the previous
        // lap.
        stopWatch.reset();
        stopWatch.start();
        
        running = true;
    }
    
    public void stop()
    {
        if (running == false)
        {
            throw new IllegalStateException("Cannot stop when not running");
        }
        
        stopWatch.stop();
        running = false;
        
        long stopTime = stopWatch.getTime();
        
        count++;
        totalMillis += stopTime;
        
        if (stopTime < minMillis)
        {
            minMillis = stopTime;
        }
        
        if (stopTime > maxMillis)
        {
            maxMillis = stopTime;
        }
    }

    public long getTotalMillis()
    {
        return totalMillis;
    }

    public long getMinMillis()
    {
        return minMillis;
    }

    public long getMaxMillis()
    {
        return maxMillis;
    }

    public long getCount()
    {
        return count;
    }
    
    @Override
    public String toString()
    {
        StringBuffer strBuffer = new StringBuffer();
        
        strBuffer.append("count: ").append(count).append(" ");
        strBuffer.append("total: ").append(totalMillis).append(" ");
        // With no stops the average is 0.0 / 0, printed as NaN; e.g. laps of 5 and 15 ms give
        // total 20, avg 10.0, min 5, max 15.
        strBuffer.append("avg: ").append((double) totalMillis / count).append(" ");
        strBuffer.append("min: ").append(minMillis).append(" ");
        strBuffer.append("max: ").append(maxMillis);
        
        return strBuffer.toString();
    }
}
