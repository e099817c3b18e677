/*
 * A background thread that repeatedly updates a user interface page. A subclass implements push().
 * run() loops: it activates the desktop, calls push, deactivates the desktop, then sleeps. The
 * loop ends on interrupt, when the desktop is no longer alive, or when the desktop becomes
 * unavailable.
 */
package com.dalralin.backup.server.web;

import com.dalralin.backup.server.web.session.UserSessionSettings;

import org.apache.log4j.Logger;
import org.zkoss.zk.ui.Desktop;
import org.zkoss.zk.ui.DesktopUnavailableException;
import org.zkoss.zk.ui.Executions;

/**
 * A server push thread of one desktop: every sleep time it activates the desktop and lets push()
 * update its components, until interrupted or the desktop goes away. The desktop must have server
 * push enabled.
 */
public abstract class BasePushThread extends Thread {

	private static final Logger log = Logger.getLogger(BasePushThread.class);

	protected final Desktop desktop;

	protected final UserSessionSettings userSessionSettings;

	protected final Integer sleepTimeInMillis;

	public BasePushThread(Desktop desktop, UserSessionSettings userSessionSettings, Integer sleepTimeInMillis) {
		this.desktop = desktop;
		this.userSessionSettings = userSessionSettings;
		this.sleepTimeInMillis = sleepTimeInMillis;
		// Daemon, so a push thread still looping does not keep the JVM from exiting.
		setDaemon(true);
	}

	public Desktop getDesktop() {
		return desktop;
	}

	public UserSessionSettings getUserSessionSettings() {
		return userSessionSettings;
	}

	/**
	 * Updates the desktop's components; runs while the desktop is activated.
	 */
	protected abstract void push();

	@Override
	public void run() {
		try {
			while (!isInterrupted() && desktop.isAlive()) {
				// Waits until this thread may change the desktop's components; it can throw either
				// exception caught below.
				Executions.activate(desktop);
				try {
					push();
				} finally {
					// In finally so that a push that throws still releases the desktop. The
					// exception then ends the thread.
					Executions.deactivate(desktop);
				}
				// The sleep happens while the desktop is deactivated, so it is never held during
				// the wait.
				Thread.sleep(sleepTimeInMillis);
			}
		} catch (InterruptedException e) {
			// stopped
		} catch (DesktopUnavailableException e) {
			log.debug("desktop gone, push thread ends", e);
		}
	}
}
