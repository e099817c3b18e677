/*
 * Checks whether a MySQL server answers by running the admin binary's ping command through the
 * inherited execWait. It tries up to ping_retries times, sleeping ping_wait seconds after each
 * failure. run returns true on the first zero exit code, and isRunning performs the same ping
 * loop. The other lifecycle steps do nothing.
 */
package com.dalralin.backup.server.db.mysql;

import com.dalralin.backup.server.db.ExternalDatabasePinger;

public class ExternalMySQLDatabasePinger extends ExternalDatabasePinger {

	private DBMySQLConfig mysqlConfig = null;
	private Process processHandle = null;
	
	/**
	 * With the defaults this means up to 15 tries and 3 seconds of sleep after each failed try,
	 * roughly 45 seconds of waiting before giving up.
	 */
	private int ping_retries = 15;
	private int ping_wait = 3;
	
	public ExternalMySQLDatabasePinger(DBMySQLConfig mysqlConfig) {
		this.mysqlConfig = mysqlConfig;
	}
	
	public int getPingRetries() {
		return ping_retries;
	}

	public int getPingWait() {
		return ping_wait;
	}
	
	public void setPingRetries(int ping_retries) {
		this.ping_retries = ping_retries;
	}

	public void setPingWait(int ping_wait) {
		this.ping_wait = ping_wait;
	}

	@Override
	public boolean cleanup() {
		return false;
	}

	@Override
	public boolean isRunning() {
		
		// Every call starts a fresh ping loop instead of reading a flag, so it can block for the
		// whole retry period.
		if(run()) {
			if(getProcessExitCode() == 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean postRun() {
		return false;
	}

	@Override
	public boolean preRun() {
		return false;
	}

	@Override
	public boolean run() {
		int tries = 0;
		boolean alive = false;
		try {

			// The socket-file value is inserted exactly as the config returns it, between
			// --no-defaults and ping.
			String cmd = this.mysqlConfig.getMySQLAdminBinary() + " --no-defaults " + this.mysqlConfig.getMySQLSocketFile() + " ping ";
			
			while(tries < this.getPingRetries()) {
				try {
					tries++;
					this.execWait(cmd);
					if(this.getProcessExitCode() == 0) {
						return true;
					}
				} catch (Exception e) { }
				try {
					// The sleep follows every failed try, including the last one. An interrupt is
					// ignored and the loop goes on.
					Thread.sleep(this.ping_wait * 1000L);
				} catch (InterruptedException e) { }
			}

		} catch (Exception e) {
			return false;
		}
		
		return alive;
	}

	@Override
	public boolean stop() {
		return true;
	}
}
