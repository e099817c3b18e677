/*
 * Runs an external command through Runtime.exec and stores the last process's handle, output
 * readers, exit code and running flag in fields that subclasses read through getters. Subclasses
 * supply the lifecycle steps preRun, run, stop, postRun and cleanup. execWait blocks until the
 * process ends and holds both outputs in memory. execNoWait returns at once with readers over the
 * live streams. Each exec call overwrites the fields left by the previous one.
 */
package com.dalralin.backup.server.db;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.concurrent.FutureTask;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;

public abstract class ExternalDatabaseRunner {

	private static final Logger debug = Logger.getLogger(ExternalDatabaseRunner.class);
	
	private BufferedReader processStdErr = null;
	private BufferedReader processStdOut = null;
	/**
	 * Stays 0 until a waiting exec finishes, and keeps its last value across later no-wait runs.
	 */
	private int processExitCode = 0;
	private Process processHandle = null;
	/**
	 * Set at the start of every exec and cleared only when a waiting run ends, so it stays true
	 * after execNoWait.
	 */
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
	
	public int exec(String command, boolean wait) throws Exception {
		Runtime r = Runtime.getRuntime();
		
		debug.debug("Exec: " + command);
		
		processIsRunning = true;
		// Runtime.exec splits the string on whitespace and uses no shell, so quotes and pipes are
		// passed literally.
		processHandle  = r.exec(command);
		processStdErr = new BufferedReader(new InputStreamReader(processHandle.getErrorStream()));
		processStdOut = new BufferedReader(new InputStreamReader(processHandle.getInputStream()));

		if(wait) {
			// Both outputs are read to their end while the process runs, so a process that writes
			// more than a pipe holds is not blocked; the two readers then give what it wrote.
			final BufferedReader stdErr = processStdErr;
			// Stderr is drained on its own thread while this thread reads stdout to its end.
			FutureTask<String> err = new FutureTask<String>(() -> IOUtils.toString(stdErr));
			new Thread(err).start();
			// Replaced with a reader over the captured text, so the getters still return the full
			// output after the process has ended.
			processStdOut = new BufferedReader(new StringReader(IOUtils.toString(processStdOut)));
			// get() blocks until stderr reaches its end; a read failure surfaces as an
			// ExecutionException.
			processStdErr = new BufferedReader(new StringReader(err.get()));
			processHandle.waitFor();
			processIsRunning = false;
			processExitCode = processHandle.exitValue();
			return processHandle.exitValue();
		} 
		// A no-wait run always returns 0; the real exit status is available only through the
		// process handle.
		return 0;
	}

}
