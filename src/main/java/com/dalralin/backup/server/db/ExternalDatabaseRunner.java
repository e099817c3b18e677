package com.dalralin.backup.server.db;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.log4j.Logger;

public abstract class ExternalDatabaseRunner {

	private static final Logger debug = Logger.getLogger(ExternalDatabaseRunner.class);
	
	private BufferedReader processStdErr = null;
	private BufferedReader processStdOut = null;
	private int processExitCode = 0;
	private Process processHandle = null;
	private boolean processIsRunning = false;
	
	protected ExternalDatabaseRunner() {
		
	}
	
	public ExternalDatabaseRunner(DBConfig config) {
		
	}
	
	public BufferedReader getProcessStdErr() {
		return processStdErr;
	}
	
	public BufferedReader getProcessStdOut() {
		return processStdOut;
	}
	
	public Process getProcessHandle() {
		return processHandle;
	}
	
	public int getProcessExitCode() {
		return processExitCode;
	}
	
	public int execWait(String command) throws Exception {
		return exec(command, true);
	}
	
	public int execNoWait(String command) throws Exception {
		return exec(command, false);
	}
	
	
	
	public abstract boolean preRun();
	public abstract boolean run();
	public abstract boolean stop();
	public abstract boolean postRun();
	public abstract boolean cleanup();
	
	
	public boolean isRunning() {
		return processIsRunning;
	}
	
	/**
	 * Runtime.exec(String) splits the command on whitespace and runs it without a shell, so
	 * quotes, pipes and redirects are not interpreted.
	 */
	public int exec(String command, boolean wait) throws Exception {
		Runtime r = Runtime.getRuntime();
		
		debug.debug("Exec: " + command);
		
		processIsRunning = true;
		processHandle  = r.exec(command);
		processStdErr = new BufferedReader(new InputStreamReader(processHandle.getErrorStream()));
		processStdOut = new BufferedReader(new InputStreamReader(processHandle.getInputStream()));

		// Without waiting, this returns 0 at once. The running flag and the exit code keep their
		// earlier values, and the caller owns the process through getProcessHandle and the two
		// readers.
		if(wait) {
			processHandle.waitFor();
			processIsRunning = false;
			processExitCode = processHandle.exitValue();
			return processHandle.exitValue();
		} 
		return 0;
	}

}
