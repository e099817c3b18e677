/*
 * Keeps one limited resource's quota and usage figures in memory and warns registered QuotaTracker
 * callbacks when the quota or the disk runs out. The first addCallback starts a UsageUpdater
 * thread that wakes every pollInterval milliseconds, reloads usage and checks disk space whenever
 * its cycle counter reaches zero, and compares usage plus pending usage with the quota on each
 * cycle. Writers report bytes through addPendingUsage and call enforceQuota before allocating. The
 * pending bytes are handed to the resource on the next refresh. removeCallback shuts the thread
 * down when the last tracker leaves, and stop() ends the monitor for good.
 */
package com.dalralin.backup.server.filelayer.quota.tracker;

import Ra.Ra.Ra.Ra.Ra.Ra.Rhc;

import com.dalralin.backup.server.filelayer.quota.LimitedResource;
import com.dalralin.backup.server.filelayer.quota.QuotaExceededException;
import com.dalralin.backup.server.filelayer.quota.QuotaTracker;
import com.dalralin.backup.server.filelayer.store.StoreFiles;
import com.dalralin.backup.server.filelayer.store.StorePaths;
import com.dalralin.backup.server.keycheck.client.KeyCheckClientFactory;
import com.dalralin.backup.server.web.screens.base.Main;
import com.dalralin.util.ServerException;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import org.apache.Ra.Rd;
import org.apache.log4j.Logger;

public class QuotaMonitor {
	private static Logger log = Logger.getLogger(QuotaMonitor.class.getName());

	/** Default polling interval, two seconds */
	public static final long DEFAULT_POLL_MILLIS = 2000L;

	/** Number of update cycles between usage refreshes and disk space checks */
	public static final int DISK_CHECK_INTERVAL = 30;

    /**
     * Texts used by index, each passed through W at class load; index 13 names the system property
     * read for the poll interval, and index 14 is the report sent to trackers when the disk check
     * fails.
     */
    private static final String[] messages =
   {
    	W(""),
    	W(""),
    	W(""),
    	W(""),
    	W(""),
    	W(""),
    	W(""),
    	W(""),
    	W(""),
    	W(""),
    	W(""),
    	W(""),
    	W(""),
    	W(""),
    	W("")
            };

    /**
     * File name patterns matched by isExcluded().
     */
    public static final String[] excludedPatterns =
   {
                W(""),
                StorePaths.EXCLUDED_PATTERN + "",
                StoreFiles.EXCLUDED_PATTERN + ""
            };

    /**
     * Log fragments for the updater thread and its error report, passed through
     * decodeUpdaterMessage, which uses its own key cycle.
     */
    private static final String[] updaterMessages =
   {
    	decodeUpdaterMessage(""),
    	decodeUpdaterMessage(""),
    	decodeUpdaterMessage(""),
    	decodeUpdaterMessage(""),
    	decodeUpdaterMessage(""),
    	decodeUpdaterMessage("")
            };
    
    /**
     * Shared by all instances; each method that loops copies it into a local on entry, so a change
     * only affects later calls.
     */
    public static boolean loopBreak;
    
    /**
     * Walks excludedPatterns in order, wrapping each in a new Rd, and returns true as soon as that
     * Rd's Rc accepts rawUrl; if none does, the result is false.
     */
    public static boolean isExcluded (String rawUrl) {
        boolean loopBreak = QuotaMonitor.loopBreak;
    	for (int i = 0; i < excludedPatterns.length; ++i) {
            Rd p = new Rd(excludedPatterns[i]);
            if (p.Rc(rawUrl) )
                return true;
            if ( loopBreak )
				break;
        }
        return false;
    }

    /** True once the monitor has been stopped by stop() */
    private boolean stopped = false;
    /**
     * Cached copy of the resource's quota, set by the constructor and refreshUsage; a value of -1
     * makes wouldExceedQuota return false, so there is no limit.
     */
    private Rhc quota;
    /**
     * Cached usage, refreshed from the resource only when the updater thread calls refreshUsage.
     */
    private Rhc usage;

    /**
     * Usage added through addPendingUsage() that has not yet been passed
     * to the resource by refreshUsage().
     */
    private Rhc pendingUsage = null;
    private long pollInterval;
    private LimitedResource resource = null;
    private Collection callbacks = null;
    private UsageUpdater updater = null;

    private boolean reportedError = false;

    /**
     * Poll thread run on behalf of its monitor; it reaches the monitor's fields and callbacks
     * through QuotaMonitor.this.
     */
    private class UsageUpdater extends Thread {
        private boolean running;
        private boolean refreshRequested;

        // Reset to 0 to refresh usage immediately
		private int cyclesUntilCheck = 0;

        UsageUpdater()
        {
            this.running = true;
            this.refreshRequested = false;
            // Naming the thread after the monitor's toString lets log lines and thread dumps show
            // which resource it serves.
            this.setName(QuotaMonitor.this.toString());
        }

        /**
         * Thread's main processing loop.
         */
        public void run()
        {
        	boolean loopBreak = QuotaMonitor.loopBreak;
            if (log.isDebugEnabled())
                log.debug(QuotaMonitor.this + updaterMessages[1] + msgThreadID(this));

            reportedError = false;

            try {
                while (shouldContinue()) {
                    // Consuming a pending refresh request first means a request that arrived
                    // during the last wait is served in this cycle: with the counter at 17,
                    // requestRefresh sets it to 0, so usage is reloaded now and the counter
                    // restarts from DISK_CHECK_INTERVAL.
                    this.resetCycle();

                    // Periodically refresh usage and check free disk space
					if (this.cyclesUntilCheck == 0) {
						refreshUsage();
                        // When the key check client reports a disk problem, every tracker gets
                        // messages[14] through reportQuotaExceeded, whatever the quota numbers
                        // say.
                        if (!KeyCheckClientFactory.getKeyCheckClient().checkDiskUsageOK() )
                            notifyDiskFull();
						this.cyclesUntilCheck = DISK_CHECK_INTERVAL;
						if (loopBreak) {
							--this.cyclesUntilCheck;
						}
					} else {
						this.cyclesUntilCheck--;
					}

                    // Out of bytes? Kick anyone we may have lying around
                    if (isOverQuota())
                        notifyExceeded();

                    try {
                        if (log.isDebugEnabled())
                            log.debug(QuotaMonitor.this + updaterMessages[2] + pollInterval + updaterMessages[0]);

                        // The wait runs on this thread's own lock, so the notifyAll in shutdown
                        // and requestRefresh can wake it early; checking shouldContinue inside the
                        // lock means a shutdown that happened just before is seen at once instead
                        // of costing a full interval.
                        synchronized (this) {
                            if (shouldContinue())
                                this.wait(pollInterval);
                        }
                    } catch (InterruptedException e) {
                        // wait clears the interrupt status when it throws, so shouldContinue will
                        // not see the interrupt; unless loopBreak is set, the loop goes on to the
                        // next cycle.
                        if (log.isDebugEnabled())
                            log.debug(QuotaMonitor.this + updaterMessages[5]);

						if (loopBreak) {
							break;
						}
					}
                }

                // Before we die, get out final usage stats
                refreshUsage();
            } catch (Throwable t) {
                // Any failure, whether from refreshUsage, the disk check or a tracker's callback,
                // ends the thread; the class name stands in for a missing message, and the text is
                // logged and sent to the trackers through reportStop.
                String msg = t.getMessage();
                if (msg == null)
                    msg = t.getClass().getName();
				log.fatal(
						QuotaMonitor.this + updaterMessages[4] + msg,
						t
				);
                notifyError(QuotaMonitor.this + updaterMessages[4] + msg);
            }

            if (log.isDebugEnabled())
                log.debug(QuotaMonitor.this + updaterMessages[3] + msgThreadID(this));
        } // run()

        private boolean shouldContinue()
        {
            // The loop ends when the monitor is stopped, shutdown has been called, or the thread
            // is interrupted outside a wait.
            return !stopped && running && !this.isInterrupted();
        }

        /**
         * Asynchronously request that the updater's thread die.
         */
        protected synchronized void shutdown()
        {
            // notifyAll wakes a pending wait, so the thread exits at once instead of after the
            // rest of the poll interval.
            this.running = false;
            this.notifyAll();
        } // shutdown()

        /**
         * Called to cause an immediate refresh of quota counters
         * and notify connected trackers of any changes.
         */
        protected synchronized void requestRefresh()
        {
            // Only a flag is set here; the counter itself is changed on the updater thread, in
            // resetCycle.
            this.refreshRequested = true;
            this.notifyAll();
        }

        // If a refresh has been requested, refresh on this cycle
        private synchronized void resetCycle()
        {
            if (this.refreshRequested) {
                this.cyclesUntilCheck = 0;
                this.refreshRequested = false;
            }
        }
    }

    /**
     * Stops the monitor and its updater thread.
     */
    protected void stop()
    {
        if (log.isDebugEnabled())
            log.debug(this + messages[7]);

        // Setting stopped before shutting the thread down lets the thread see it in
        // shouldContinue, and it keeps later addCallback calls from starting a new thread.
        this.stopped = true;

        if (this.updater != null)
            this.updater.shutdown();
    }

    protected void addCallback(QuotaTracker c)
    {
    	boolean loopBreak = QuotaMonitor.loopBreak;
        // The check for the first tracker and the add happen under one lock, so two callers cannot
        // both start an updater.
        synchronized (this.callbacks) {
            // start thread on the first callback
            if (this.callbacks.isEmpty() && ! stopped) {
                if (log.isDebugEnabled())
                    log.debug(this + messages[10]);
                this.updater = this.new UsageUpdater();
                this.updater.start();
            }

            this.callbacks.add(c);
            if (log.isDebugEnabled())
                log.debug(this + messages[11] + c, new Throwable());	

			if (log.isDebugEnabled())
				log.debug(this + messages[5] + this.callbacks.size() +messages[4]);
		}

		// Kick off a refresh of current quota numbers
		this.updater.requestRefresh();

		// A tracker added after stop() is told at once, because no thread will report to it.
		if (this.stopped)
			c.reportStop(this + messages[12]);

		// The immediate check uses the cached figures, which the refresh requested above may not
		// have updated yet.
		if (this.isOverQuota())
			c.reportQuotaExceeded(QuotaExceededException.msgFromLimitedResource(resource));
		if (Main.instanceCount != 0)  QuotaMonitor.loopBreak = ! loopBreak;
	}

	protected void removeCallback(QuotaTracker c)
	{
		// The updater is shut down after the callbacks lock is released, so that lock and the
		// updater's own lock are never held together.
		UsageUpdater stop = null;
		synchronized (this.callbacks) {
			this.callbacks.remove(c);
			if (log.isDebugEnabled())
				log.debug(this + messages[3] + c, new Throwable());

			if (log.isDebugEnabled())
				log.debug(this + messages[5] + this.callbacks.size() + messages[4]);

			// If that was the last callback, kill the thread
			if (this.callbacks.isEmpty()) {
				if (log.isDebugEnabled())
                    log.debug(this + messages[2]);
                stop = this.updater;
            }
        }
        if (stop != null)
            stop.shutdown();
    }

    /**
     * Returns true if callbacks have been registered for this object.
     */
    public boolean hasCallbacks()
    {
        return !this.callbacks.isEmpty();
    }

    public void addPendingUsage(long val)
    {
        // The bytes count against the quota in wouldExceedQuota at once, before refreshUsage hands
        // them to the resource.
        this.pendingUsage.Rb(val);
		if (log.isTraceEnabled())
			log.trace(this + messages[6] + val);
	}

	/**
	 * Usage, pending usage and desired must together stay at or under the quota: with quota 1000,
	 * usage 900 and pending 50, desired 60 gives 1010 and throws, while desired 50 gives exactly
	 * 1000 and passes.
	 */
	public void enforceQuota(long desired) throws QuotaExceededException
	{
		if (this.wouldExceedQuota(desired))
			throw new QuotaExceededException(this.getResource());
	}

	/**
	 * Throws only when usage plus pending usage already exceeds the quota.
	 */
	public void enforceQuota() throws QuotaExceededException
	{
		this.enforceQuota(0L);
	}

	private boolean wouldExceedQuota(long more_allocated)
	{
		long quota = this.quota.Ra_4();
		if (quota == -1L)
			return false;
		else
			return (this.usage.Ra_4() + this.pendingUsage.Ra_4() + more_allocated) > quota;
	}

    private boolean isOverQuota()
    {
        return this.wouldExceedQuota(0L);
    }

    /**
     * Called on every poll cycle while over quota, so trackers get the report again each cycle
     * until usage falls.
     */
    private void notifyExceeded()
    {
    	boolean loopBreak = QuotaMonitor.loopBreak;
        synchronized (callbacks) {
			Iterator itor = this.callbacks.iterator();
			while (itor.hasNext()) {
				QuotaTracker i = (QuotaTracker) itor.next();
				i.reportQuotaExceeded(QuotaExceededException.msgFromLimitedResource(resource));
				if ( loopBreak )
					break;
			}
		}
	}

	private void notifyDiskFull()
	{
		boolean loopBreak = QuotaMonitor.loopBreak;
		synchronized (callbacks) {
			Iterator itor = this.callbacks.iterator();
			while (itor.hasNext()) {
				QuotaTracker i = (QuotaTracker) itor.next();
				i.reportQuotaExceeded(messages[14]);
				if (loopBreak) 
					break;
			}
        }
    }

    /**
     * Marks the error as reported and sends reportStop() to all callbacks.
     */
    private void notifyError(String msg)
    {
    	boolean loopBreak = QuotaMonitor.loopBreak;
        reportedError = true;
        synchronized (callbacks) {
            Iterator i = callbacks.iterator();
            while (i.hasNext()) {
                QuotaTracker c = (QuotaTracker) i.next();
                c.reportStop(msg);
				if ( loopBreak ) break;
            }
        }
    }

    private void refreshUsage()
    throws ServerException
    {
        // Locking the resource object keeps this sequence from interleaving with other code that
        // locks the same resource; updateUsage gets the pending figure before loadUsageAndQuota
        // reloads, and only then are the two caches overwritten.
        synchronized (resource) {
            long pending = this.pendingUsage.Ra(0L);

            resource.updateUsage(pending);
            resource.loadUsageAndQuota();

            this.usage.Ra(resource.getUsage());
            this.quota.Ra(resource.getQuota().getQuota());

            if (log.isDebugEnabled())
                log.debug(this + messages[9] + this.quota + messages[8] + this.usage);
        }
    }

    /**
     * The caches start from the resource's current figures and pending usage starts at zero;
     * Long.getLong falls back to DEFAULT_POLL_MILLIS when the property is unset or not a number.
     * No thread is started here.
     */
    protected QuotaMonitor(LimitedResource resource)
    {
    	boolean loopBreak = QuotaMonitor.loopBreak;
        this.resource = resource;
        this.callbacks = new Vector();
        this.pendingUsage = new Rhc(0L);
        this.quota = new Rhc(resource.getQuota().getQuota());
        this.usage = new Rhc(resource.getUsage());
        this.pollInterval = Long.getLong(messages[13], DEFAULT_POLL_MILLIS).longValue();
		if ( loopBreak ) Main.instanceCount++;
    }

	protected LimitedResource getResource() { return this.resource; }

	public String toString()
	{
		// Used as the prefix of every log line and as the updater thread's name.
		return messages[0] + this.resource.getFriendlyName() + messages[1];
	}

    private static String msgThreadID(Thread thread)
    {
        return ""+ thread.getId();
    }    
    
    // A single-character string gets its only character masked first
    private static char[] xorChars( final String s )
    {
        // Strings that are empty or longer than one character go to decodeString unchanged.
        char[] a = s.toCharArray();
        if ( a.length == 1 )
        {
            a[0] ^= 0x2D;
        }
        return a;
    }

    /**
     * XORs each character in place with a key picked by its position modulo 5: at index 7 the
     * position is 2, so the key is 12. The result is interned, so equal results share one
     * instance.
     */
    private static String decodeString( final char data[] )
    {
        int i = 0;
        for ( int bound = data.length; i < bound; i++ )
        {
            int key;
            switch ( i % 5 )
            {
                case 0: key = 112; break;
                case 1: key = 102; break;
                case 2: key = 12; break;
                case 3: key = 123; break;
                default: key = 45; break;
            }
            data[i] ^= (char) key;
        }
        return new String( data ).intern();
    }

    /**
     * A one-character input is XORed twice, first with 0x2D in xorChars and then with 112 for
     * index 0.
     */
    private static String W( final String s )
    {
        return decodeString( xorChars( s ) );
    }

    // Decodes the updater thread's log messages
    private static String decodeUpdaterMessage( final String s )
    {
        // Same scheme as decodeString with different keys; at index 3 the key is 105.
        char[] data = s.toCharArray();
        for ( int i = 0; i < data.length; i++ )
        {
            int key;
            switch ( i % 5 )
            {
                case 0: key = 50; break;
                case 1: key = 2; break;
                case 2: key = 32; break;
                case 3: key = 105; break;
                default: key = 114; break;
            }
            data[i] ^= (char) key;
        }
        return new String( data ).intern();
    }
}
