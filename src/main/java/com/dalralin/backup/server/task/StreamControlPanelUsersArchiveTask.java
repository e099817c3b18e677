/*
 * Streams an archive of selected control panel users' data from a disk safe recovery point to an
 * agent. run first calls setUp, which reads the spec from the task execution context and picks the
 * host mode. It then opens the disk safe, connects, and opens the recovery point. Next it collects
 * verified user directories plus any extra paths, estimates their size, and chooses a tar or zip
 * worker. The recovery point is closed before that worker runs with the shared spec and stats. The
 * finally block closes the recovery point if still open and returns the disk safe.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.archive.ArchiveFileType;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.entity.MetadataControlPanelInstanceUserDataFile;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.net.CommonProto;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.worker.AgentSendControlPanelUserArchiveWorker;
import com.dalralin.backup.server.worker.EstimateSizeInRecoveryPointWorker;
import com.dalralin.backup.server.worker.WorkerException;

import java.util.ArrayList;
import java.util.List;

public class StreamControlPanelUsersArchiveTask extends BaseDiskSafeTask {

	static final long serialVersionUID = 1L;

	public static final String TASK_STATS_KEY = "streamControlPanelUsersArchiveStats";
	public static final String TASK_SPEC_KEY = "streamControlPanelUsersArchiveSpec";

	protected StreamControlPanelUsersArchiveSpec spec;
	protected StreamControlPanelUsersArchiveStats stats;

	protected RecoveryPoint recoveryPoint = null;

	public StreamControlPanelUsersArchiveTask(TaskExecutionContext poro) {
		super(poro);
	}

	@Override
	protected void setUp() throws TaskException {
		super.setUp();

		// First we get the StreamControlPanelUsersArchiveSpec used to configure this task
		spec = (StreamControlPanelUsersArchiveSpec) TaskFacade.make()
				.getTaskExecutionContextData(ctx,
						StreamControlPanelUsersArchiveTask.TASK_SPEC_KEY);
		// An alternate agent takes precedence over an alternate hostname. A hostname that is blank
		// after trimming is ignored, so hostMode keeps whatever value the base class gave it.
		if (spec.getAlternateAgent() != null) {
			hostMode = HostMode.ALTERNATE_AGENT;
			alternateAgent = AgentFacade.make().getAgentById(
					spec.getAlternateAgent());
		} else if (spec.getAlternateHostname() != null
				&& spec.getAlternateHostname().trim().equals("") == false) {
			hostMode = HostMode.ALTERNATE_HOSTNAME;
			alternateHostname = spec.getAlternateHostname();
			alternatePort = spec.getAlternatePort();
			// Only the alternate hostname branch sets requireRecoveryMode.
			requireRecoveryMode = true;
		}
	}
	
	@Override
	public void run() throws InterruptedException {
		try {
			setUp();
			checkInterrupt();
		} catch ( TaskException e ) {
			// A setUp failure alerts and returns before openDiskSafe, so the finally block that
			// returns the disk safe is never reached on this path.
			assureAlertErrorWithException(e, "Errors.Main.failed-to-stream-control-panel-archive", "Errors.unknown-task-error");
			return;
		}
		
		try {
			openDiskSafe();
			checkInterrupt();
			// When connectAndAuthenticate returns false the run ends without an alert raised here,
			// though the finally block still returns the disk safe.
			if( connectAndAuthenticate() == false ) {
				return;
			}
			
			checkInterrupt();
			// The cipher is configured from the spec's key ahead of opening the recovery point.
			dsmd.setupCipher(spec.getEncryptionKey());
	
			recoveryPoint = dsmd.openRecoveryPointForReading(spec.getRecoveryPointId());
			checkInterrupt();
			// The stats object is stored under TASK_STATS_KEY and the context saved before
			// estimation begins. Both the estimate worker and the transfer worker are handed this
			// same object and update it.
			stats = new StreamControlPanelUsersArchiveStats(ctx.getId());
			stats.setRecoveryPointCreatedOnTimeStamp(recoveryPoint.getCreatedOnTimestamp());
			setContextData(TASK_STATS_KEY, stats);
			stats.startedEstimate();
			saveTaskExecutionContext();

			List<String> paths = new ArrayList<String>();
			
			// Get paths based on our spec's users
			if( spec.getUsers() != null ) {
				for (ControlPanelUserSpec userSpec : spec.getUsers()) {
					for (MetadataControlPanelInstanceUserDataFile mcpiudf : recoveryPoint.getControlPanelUserData(DiskSafeFacade.make().translateControlPanelType(userSpec.getType()), userSpec.getUsername()).getUserDirs()) {
						// Only VERIFIED user directories become paths. For example, a user with
						// three directories, one of them verified, contributes one path. A null
						// user list skips this loop entirely.
						if (mcpiudf.getState().equals(MetadataControlPanelInstanceUserDataFile.MetadataControlPanelInstanceUserDataFileState.VERIFIED)) {
							paths.add(mcpiudf.getPath());
						}
					}
				}
			}
			
			// Explicit spec paths are appended after the user directories, with no duplicate
			// removal.
			if (spec.getPaths() != null)
				paths.addAll(spec.getPaths());

			EstimateSizeInRecoveryPointWorker w = new EstimateSizeInRecoveryPointWorker(
					ctx, recoveryPoint, 
						osFlags == CommonProto.SystemVersionInfo.OsFlags.Windows, paths);
			w.setEstimatedFileSizeStats(stats);
			w.run();
			stats.setEstimatedObjectCount(w.getObjectsProcessed());
			stats.setEstimatedRestoreSize(w.getEstimatedRestoreSize());
			stats.finishedEstimate();
			
			AgentSendControlPanelUserArchiveWorker tw = null;
			// A TAR type takes a compression flag and a ZIP type takes a compression level. Any
			// other type, including null, throws IllegalStateException. That exception is not
			// caught below, so it propagates after the finally block has run.
			if (spec.getArchiveType() == ArchiveFileType.TAR) {
				tw = AgentSendControlPanelUserArchiveWorker.getTarWorker(
						ctx, 
						channel, 
						dsmd, 
						spec.getTargetArchivePath(), 
						spec.getArchiveFilename(), 
						osFlags == CommonProto.SystemVersionInfo.OsFlags.Windows, 
						spec.getTarUseCompression());
			} else if (spec.getArchiveType() == ArchiveFileType.ZIP) {
				tw = AgentSendControlPanelUserArchiveWorker.getZipWorker(
						ctx, 
						channel, 
						dsmd, 
						spec.getTargetArchivePath(), 
						spec.getArchiveFilename(), 
						osFlags == CommonProto.SystemVersionInfo.OsFlags.Windows, 
						spec.getZipCompressionLevel());
			} else 
				throw new IllegalStateException("Invalid archive type");

			// The transfer worker receives dsmd rather than the recovery point, so the recovery
			// point can be closed here. Nulling it stops the finally block from closing it a
			// second time.
			recoveryPoint.close();
			recoveryPoint = null;
			
			tw.setStreamControlPanelUsersArchiveSpec(spec);
			tw.setStreamControlPanelUsersArchiveStats(stats);
			tw.run();
		} catch (MetaDataException e) {
			// Metadata and worker failures are handled alike: logged with the task id and raised
			// as the same alert.
			logger.error(e, "Errors.Main.unexpected-error-executing-task-x",
					ctx.getId());
			assureAlertErrorWithException(e, "Errors.Main.failed-to-stream-control-panel-archive", "Errors.unknown-task-error");
		} catch (WorkerException e) {
			logger.error(e, "Errors.Main.unexpected-error-executing-task-x",
					ctx.getId());
			assureAlertErrorWithException(e, "Errors.Main.failed-to-stream-control-panel-archive", "Errors.unknown-task-error");
		} finally {
			if (recoveryPoint != null)
				recoveryPoint.close();
			returnDiskSafe();
		}
	}
	
	@Override
	public boolean scheduleable() {
		return false;
	}

}
