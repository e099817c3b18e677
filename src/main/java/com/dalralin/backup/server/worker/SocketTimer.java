/*
 * A watchdog thread that closes a SocketChannel when it goes longer than the timeout without a
 * reset, or when the attached task signal reports an interrupt. It starts suspended: run waits on
 * the monitor until resumeTimer clears threadSuspended, then wakes every second and adds one
 * second to timeElapsed. Callers use reset after activity, stopTimer to pause and killTimer to end
 * the thread. On expiry it records an error message, sets isError and closes the channel, which
 * makes pending I/O on it fail, and then the thread ends.
 */
package com.dalralin.backup.server.worker;

import com.dalralin.backup.server.om.task.TaskSignal;

import java.io.IOException;
import java.nio.channels.SocketChannel;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

/**
 * A thread that will 'fail' an object that has been inactive for longer than the timeout period,
 * closing its socket channel.
 */
public class SocketTimer extends Thread {
	protected static final mazz.i18n.Logger logger = LoggerFactory
	.getLogger(SocketTimer.class);
	protected static final org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(SocketTimer.class);
	
	/** Sleep for checking timeout rate */
	protected static final long check_timeout_rate_milis = 1000L;

	/** Number of milliseconds to wait for a transmission on the socket channel */
	private long networkTimeoutMilis;

	/** Number of milliseconds elapsed */
	private long timeElapsed;

	/** Channel closed when the timer expires */
	private SocketChannel sockC;

	private boolean threadSuspended;

	private boolean threadKill;

	/**
	 * Once set, the next tick calls timeout regardless of elapsed time and keeps the interruption
	 * message.
	 */
	private boolean exitSignal;

	private String errorMsg;

	private boolean isError;
	
	private TaskSignal signal;

	public SocketTimer(long milisSec, SocketChannel sockC) {
		networkTimeoutMilis = milisSec;
		timeElapsed = 0L;

		this.sockC = sockC;
		threadSuspended = true;
		threadKill = false;
		isError = false;
		exitSignal = false;
		errorMsg = "";
	}
	
	/**
	 * @return the networkTimeoutMilis
	 */
	public long getNetworkTimeoutMilis() {
		return networkTimeoutMilis;
	}

	private void setErrorMessage(String s) {
		errorMsg = s;
	}

	public boolean isError() {
		return isError;
	}
	
	public boolean isExitSignalSet() {
		return exitSignal;
	}

	public String getErrorMessage() {
		return errorMsg;
	}

	/**
	 * Only clears the count; a suspended timer stays suspended.
	 */
	public synchronized void reset() {
		timeElapsed = 0L;
	}

	/** Calling this function will stop (kill) this thread */
	public synchronized void killTimer() {
		// Resuming wakes a waiting thread so it can see threadKill; run then breaks before the
		// elapsed check, so the channel is left open.
		threadKill = true;
		resumeTimer();
	}

	public synchronized void stopTimer() {
		// Takes effect at the next tick, when run enters its wait.
		threadSuspended = true;
	}

	public synchronized void resumeTimer() {
		timeElapsed = 0L;
		threadSuspended = false;
		notify();
	}

	public synchronized void setTimeOut(long milis) {
		networkTimeoutMilis = milis;
	}
	
	public synchronized void setTaskSignal(TaskSignal signal) {
		this.signal = signal;
	}

	private void exitTimeout() {
		exitSignal = true;
	}

	private void timeout() {
		// An interrupt message that was already set is kept instead of the timeout text.
		if (!exitSignal)//Not interrupted by the task, set network timeout message  
			setErrorMessage(logger.getMsgString("Messages.Main.socket-timeout-read", (networkTimeoutMilis / 1000L)));	
		
		isError = true;
		try {
			// A failed close is ignored; isError is already set.
			sockC.close();
		} catch (IOException e) {
		}
	}

	@Override
	public void run() {
		while (true) {
			try {
				sleep(check_timeout_rate_milis);
				if (this.signal != null && !exitSignal && signal.hasInterrupt()) {
					setErrorMessage(logger.getMsgString("Messages.Main.socket-timeout-task-interrupted"));
					// the task was interrupted, mark the timer for exit.
					exitTimeout();
				}
				else if (!exitSignal && threadSuspended) {
					synchronized (this) {
						// Rechecks the condition after each notify, so a stray wakeup while still
						// suspended waits again.
						while (threadSuspended && (signal == null || !signal.hasInterrupt()) ) {
							wait();
						}
					}
				}
				if (threadKill) {
					break;
				}
			} catch (InterruptedException e) {
				// An interrupt of this thread is ignored unless exit was signalled, and that pass
				// adds no time.
				if (!exitSignal) {
					continue;
				}
			}
			synchronized (this) {
				timeElapsed += check_timeout_rate_milis;
				// The test is strictly greater, and the first addition comes right after resuming
				// without a sleep, so a 3000 ms timeout fires on the fourth addition (4000 >
				// 3000), about three seconds after resume.
				if (exitSignal || timeElapsed > networkTimeoutMilis) {
					/* Timeout on reading */
					timeout();
					break;
				}
			}
		}
	}
}
