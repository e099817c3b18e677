/*
 * Singleton wrapper that starts and stops the shared StatsCache and reports its running state
 * through a flag.
 */
package com.dalralin;

import com.dalralin.backup.server.cache.StatsCache;
import com.dalralin.backup.server.exception.ShutdownException;
import com.dalralin.backup.server.exception.StartupException;

import java.util.concurrent.atomic.AtomicBoolean;

public class StatsCacheWrapper implements Wrapper
{
	private static final String NAME = "Statistics Service";
	/**
	 * Created eagerly when the class loads.
	 */
	private static final StatsCacheWrapper INSTANCE = new StatsCacheWrapper();
	
	private AtomicBoolean started = new AtomicBoolean(false);

	private StatsCacheWrapper(){}
	
    /**
     * Get singleton instance.
     * 
     * @return the instance.
     */
	public static StatsCacheWrapper getInstance() {
		return INSTANCE;
	}

	// Start - Wrapper Interface
	
	public void start() throws StartupException
	{
		// Locks on the flag so the cache start and the flag update happen together with respect to
		// shutdown and isStarted.
		synchronized(started){
			StatsCache.getInstance().start();
			// Set only if the cache start returns without throwing.
			started.set(true);
		}
	}

	public void shutdown() throws ShutdownException
	{
		synchronized(started){
			// If stop() throws, the flag stays true.
			StatsCache.getInstance().stop();			
			started.set(false);
		}
	} 

	public Boolean isStarted()
	{
		boolean isStarted = false;
		synchronized(started){
			isStarted = started.get();
		}
		return isStarted;
	}	
	
	public String getName()
	{
		return NAME;
	}
	
	// End - Wrapper Interface

}
