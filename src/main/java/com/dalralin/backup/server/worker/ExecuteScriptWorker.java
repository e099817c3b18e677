/*
 * Runs a script from the configured scripts directory, passing it a path, the disk safe's name and
 * its UUID as arguments, and waits for it to exit. The script name is resolved under the canonical
 * scripts directory. It is rejected if it would leave that directory or does not exist. Standard
 * output and error are logged by two reader threads until the process ends.
 */
package com.dalralin.backup.server.worker;

import com.dalralin.GlobalUtil;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ExecuteScriptWorker extends BaseWorker {
	protected String diskSafeUuid;
	protected String diskSafeName;
	protected String command;
	protected String path;

	public ExecuteScriptWorker( TaskExecutionContext tec, String diskSafeUuid, String name, String command, String path ) {
		super( tec );
		this.diskSafeUuid = diskSafeUuid;
		this.diskSafeName = name;
		this.command = command;
		this.path = path;
	}

	@Override
	public void run() throws WorkerException, InterruptedException {
		// Only a non-null command is checked here; a blank one is rejected as invalid.
		if( this.command != null ) {
			if( this.command.trim().isEmpty() ) {
				throw new AgentWorkerException( "Messages.VALIDATION.invalid-replication-script" );
			}
		}

		runCommand();
	}

	private void runCommand() throws AgentWorkerException, InterruptedException {
		try {
			File scriptsDir = new File( GlobalUtil.getScriptsDir() );
			// Canonicalising the base directory lets the prefix check compare against its resolved
			// form, and normalising the script path drops .. segments, so a name like ../x fails
			// the check.
			scriptsDir = new File( scriptsDir.getCanonicalPath() );
			File script = new File( scriptsDir, this.command );
			// The script must stay inside the scripts directory
			if( !script.toPath().normalize().startsWith( scriptsDir.toPath() ) ) {
				throw new AgentWorkerException( "Errors.path-not-found", script.toString() );
			}
			if( !script.exists() ) {
				throw new AgentWorkerException( "Errors.path-not-found", script.toString() );
			}

			Process process = Runtime.getRuntime().exec( new String[] { script.toString(), this.path, this.diskSafeName, this.diskSafeUuid } );
			// Closing stdin gives the script end of input at once; both output streams are drained
			// on their own threads and joined before waitFor, so a full pipe cannot stall the
			// script.
			process.getOutputStream().close();
			InputStream inputStream = process.getInputStream();
			InputStream erroStream = process.getErrorStream();
			DiskSafeReplicationWorker.LogOutputThread logOutputWorker = new DiskSafeReplicationWorker.LogOutputThread( inputStream );
			DiskSafeReplicationWorker.LogOutputThread logErrorWorker = new DiskSafeReplicationWorker.LogOutputThread( erroStream );
			logOutputWorker.start();
			logErrorWorker.start();
			logOutputWorker.join();
			logErrorWorker.join();
			process.waitFor();
		} catch( IOException e ) {
			throw new AgentWorkerException( e, "Messages.Main.execution-of-command-failed", this.command );
		}
	}
}
