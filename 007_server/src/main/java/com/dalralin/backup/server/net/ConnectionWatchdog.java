/*
 * A background thread that closes a SocketChannel once enough idle time has built up or when a
 * TaskSignal reports kill or stop. It starts suspended, and nothing is counted until unpause is
 * called. While unpaused it wakes every pollInterval, adds that amount to elapsedMillis, and
 * closes the channel once the total exceeds timeoutMillis or closed is set. Callers keep the
 * connection alive through resetElapsed, and shutdown unpauses the loop and makes it exit. The
 * public setters and the counting step synchronize on the instance.
 */
package com.dalralin.backup.server.net;

import com.dalralin.backup.server.task.TaskSignal;

import java.io.IOException;
import java.nio.channels.SocketChannel;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;

public class ConnectionWatchdog extends Thread
{
	private static Logger log;
	private static final String[] strings;
	/**
	 * Sleep length per poll in milliseconds, set to 500 by the static initializer; each poll
	 * counts as this much elapsed time, whatever the real delay was.
	 */
	protected static int pollInterval;
    private int timeoutMillis;
    private int elapsedMillis;
    private SocketChannel channel;
    /**
     * Starts true in the constructor, so a new watchdog waits and counts no time until unpause.
     */
    private final AtomicBoolean suspended = new AtomicBoolean(false);
    private final AtomicBoolean stopRequested = new AtomicBoolean(false);
    private String remoteAddress;
    /**
     * Set when a signal ends the connection; closeChannel reads it to keep the signal's reason
     * instead of writing the timeout reason.
     */
    private final AtomicBoolean closed = new AtomicBoolean(false);
    private String reason;
    private boolean finished;
    private TaskSignal signal;
    
    /**
     * The channel's socket must be connected, because the remote address is read here through
     * getInetAddress().
     */
    public ConnectionWatchdog(final int timeoutMillis_, final SocketChannel channel_, final TaskSignal signal_) {
		this.timeoutMillis = timeoutMillis_;
		this.elapsedMillis = 0;
		this.channel = channel_;
		this.suspended.set(true);
		this.stopRequested.set(false);
		this.finished = false;
		this.closed.set(false);
		this.reason = new String();
		this.signal = signal_;
		this.remoteAddress = new String(this.channel.socket().getInetAddress().getHostAddress());
    }
    
    private void setReason(final String reason_) {
		this.reason = reason_;
    }
    
    public boolean isFinished() {
    	return this.finished;
    }
    
    public boolean isClosed() {
    	return this.closed.get();
    }
    
    public String getReason() {
    	return this.reason;
    }
    
    /**
     * Called to record activity; with the default 500 ms poll and a 3000 ms timeout, the channel
     * then closes only after seven more silent polls (3500 > 3000).
     */
    public synchronized void resetElapsed() {
    	this.elapsedMillis = 0;
    }
    
    /**
     * Unpausing as well lets a paused loop leave its wait and reach the stopRequested check.
     */
    public synchronized void shutdown() {
		this.stopRequested.set(true);
		this.unpause();
    }
    
    public synchronized void pause() {
    	this.suspended.set(true);
    }
    
    /**
     * Clears the elapsed count so that time spent paused is never charged against the timeout.
     */
    public synchronized void unpause() {
		this.elapsedMillis = 0;
		this.suspended.set(false);
    }
    
    public synchronized void setTimeout(final int timeoutMillis_) {
    	this.timeoutMillis = timeoutMillis_;
    }
    
    private void markClosed() {
    	this.closed.set(true);
    }
    
    private void closeChannel() {
		if (!this.closed.get()) {
		    // The timeout is shown in whole seconds by integer division, so 2500 ms appears as 2.
		    this.setReason(String.valueOf(ConnectionWatchdog.strings[7]) + this.timeoutMillis / 1000 + ConnectionWatchdog.strings[6] + this.remoteAddress + ConnectionWatchdog.strings[5]);
		}
		this.finished = true;
		if (log.isDebugEnabled()) {
		    log.debug(this.reason);
		}
		// An IOException on close is ignored; finished and reason have already been set.
		try {
		    this.channel.close();
		}
		catch (IOException ex) {}
    }
    
    @Override
    public void run() {
		// Debug mode changes three steps below: the kill branch falls through to the stop check,
		// the pause wait ends after one poll, and an interrupt no longer skips the elapsed step.
		boolean debugMode = AgentSocket.debugMode;
		 while (true) {
			try {
				Thread.sleep(ConnectionWatchdog.pollInterval);
			    // The signal is checked only while not yet closed, so the first kill or stop sets
			    // the reason and later signals cannot replace it.
			    checkSignal: if (this.signal != null && !this.closed.get()) {
					if (this.signal.isKill()) {
					    this.setReason(ConnectionWatchdog.strings[1]);
					    if (log.isTraceEnabled()) {
					    	log.trace(this.reason);
					    }
					    this.markClosed();
						// Outside debug mode a kill skips the stop check; in debug mode a set stop
						// flag overwrites the kill reason.
						if(!debugMode)
							break checkSignal;
					}
					if (this.signal.isStop()) {
					    this.setReason(ConnectionWatchdog.strings[2]);
					    if (log.isTraceEnabled()) {
					    	log.trace(this.reason);
					    }
					    this.markClosed();
					}
			    }
			    // This break is the only exit from the loop, so the thread keeps polling until
			    // shutdown is called.
			    if (this.stopRequested.get()) {
					if (log.isTraceEnabled()) {
					    log.trace(ConnectionWatchdog.strings[4]);
					}
					break;
			    }
			    if (!this.closed.get() && this.suspended.get()) {
					if (log.isTraceEnabled()) {
					    log.trace(ConnectionWatchdog.strings[3]);
					}
					// Waits in poll-sized sleeps until unpaused or until the signal has something
					// set, so a kill or stop is still noticed while paused.
					while (this.suspended.get() && (this.signal == null || !this.signal.isSignalSet())) {
					    Thread.sleep(ConnectionWatchdog.pollInterval);
					    if(debugMode)
					    	break;
					}
					if (log.isTraceEnabled()) {
					    log.trace(ConnectionWatchdog.strings[0]);
					}
			    }
			}
			catch (InterruptedException ex_) {
			    // An interrupt on an open connection outside debug mode restarts the loop without
			    // counting time.
			    if (!this.closed.get() && !debugMode) {
					continue;
			    }
			}
			synchronized (this) {
				this.elapsedMillis += ConnectionWatchdog.pollInterval;
			    // Continues while open and within the limit; closing happens at the first poll
			    // where the total is strictly above timeoutMillis, or when closed is set.
			    if (!this.closed.get() && this.elapsedMillis <= this.timeoutMillis) {
					continue;
			    }
			    this.closeChannel();
			}
		}
    }
    
    // Strings are stored XOR-encoded and decoded once when the class is loaded.
    static {
		final String[] encoded = { "", "", "", "", "", "", "", "" };
		strings = new String[encoded.length];
		for (int n = 0; n < encoded.length; ++n) {
		    final char[] ch = encoded[n].toCharArray();
		    for (int j = 0; j < ch.length; ++j) {
				int key;
				switch (j % 5) {
				    case 0:
						key = 88;
						break;
				    case 1:
						key = 70;
						break;
				    case 2:
						key = 55;
						break;
				    case 3:
						key = 3;
						break;
				    default:
						key = 107;
						break;
				}
				ch[j] = (char) (ch[j] ^ key);
		    }
		    final String decrypted = new String(ch).intern();
		    strings[n] = decrypted;
		}
		ConnectionWatchdog.log = Logger.getLogger(ConnectionWatchdog.class.getName());
		ConnectionWatchdog.pollInterval = 500;
    }
}
