/*
 * Base for long-term-archive merge workers: it removes the archives a spec selects and updates the
 * recovery points that held them. The constructor takes stats from the task's running data and
 * resolves credentials from the context map. pruneArchivedFiles lists archived files from the disk
 * safe metadata and narrows them with getArchivesToMerge. For each one it opens the recovery point
 * and calls the subclass's deleteArchive with the pool value stored under poolKey.
 * updateRecoveryPoint then clears upload data, removes points in DELETED state and fires an update
 * event, and every opened recovery point is closed in a finally block.
 */
package com.dalralin.backup.server.worker.lta;

import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.facade.CredentialsException;
import com.dalralin.backup.server.facade.CredentialsFacade;
import com.dalralin.backup.server.facade.EventFacade;
import com.dalralin.backup.server.facade.RecoveryPointInfo;
import com.dalralin.backup.server.lta.ArchivedFile;
import com.dalralin.backup.server.lta.LongTermArchivingContainer;
import com.dalralin.backup.server.lta.LongTermArchivingException;
import com.dalralin.backup.server.lta.LongTermArchivingStats;
import com.dalralin.backup.server.lta.LongTermArchivingUtil;
import com.dalralin.backup.server.om.pojo.Credentials;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.ArchiveTask;
import com.dalralin.backup.server.worker.WorkerException;

import java.util.List;
import java.util.Map;

public abstract class LongTermArchivingMergeWorker <C extends LongTermArchivingContainer>
	extends LongTermArchivingWorker<C>
{
	/**
	 * May be null, in which case updateRecoveryPoint(long) returns without work; subclasses can
	 * test it with hasDsmd.
	 */
	private final DiskSafeMetaData dsmd;
	/**
	 * Stays null when the context map lacks credentialsUuid, or when reading the map, parsing the
	 * UUID or looking up the credential throws; pruneArchivedFiles refuses to run in that case.
	 */
	private Credentials credentials;
	
	public LongTermArchivingMergeWorker(
		TaskExecutionContext ctx,
		C container,
		DiskSafeMetaData dsmd
	) {
		// Counts accumulate on the stats object stored in the task's running data under
		// longTermArchivingStats, rather than on a new one as the two-argument base constructor
		// makes.
		super(ctx, container, (LongTermArchivingStats) ctx.getRunningTaskData("longTermArchivingStats"));
		this.dsmd = dsmd;
		
		try {
			Map<String, String> m = LongTermArchivingUtil.retrieveContextMap(ctx);
			
			// Without a credentials id no lookup happens; the worker is still built, but
			// pruneArchivedFiles will throw invalid-credentials-id.
			if(!m.containsKey("credentialsUuid")) {
				return;
			}
			
			UUID cID = UUID.fromString(m.get("credentialsUuid"));
			this.credentials = CredentialsFacade
				.getInstance()
				.getCredentialByID(cID);
		} catch (
			LongTermArchivingException |
			CredentialsException |
			IllegalArgumentException ex
		) {}
	}
	
	protected boolean hasDsmd()
	{
		return null != this.dsmd;
	}
	
	protected DiskSafeMetaData getDsmd()
	{
		return this.dsmd;
	}
	
	protected boolean hasCredentails()
	{
		return null != this.credentials;
	}
	
	protected Credentials getCredentials()
	{
		return this.credentials;
	}
	
	/**
	 * Subclasses remove the stored archive for one recovery point; pool is the value that point's
	 * upload data holds under the pool key given to pruneArchivedFiles.
	 */
	protected abstract void deleteArchive(long recoveryPointId, String pool)
		throws WorkerException;
	
	/**
	 * Opens the point by id, delegates to the overload and closes the point in finally even if the
	 * update throws; a MetaDataException from opening becomes a WorkerException.
	 */
	protected void updateRecoveryPoint(long recoveryPointId)
		throws WorkerException
	{
		if(null == this.dsmd) {
			return;
		}
		
		RecoveryPoint recoveryPoint = null;
		
		try {
			recoveryPoint = this.dsmd.openRecoveryPointForReading(recoveryPointId);
			this.updateRecoveryPoint(recoveryPoint);
		} catch (MetaDataException e) {
			throw new WorkerException(e, "Errors.Main.failed-to-update-recovery-point");
		} finally {
			if(null != recoveryPoint) {
				recoveryPoint.close();
			}
		}
	}
	
	protected void updateRecoveryPoint(RecoveryPoint recoveryPoint)
		throws WorkerException
	{
		if(null == recoveryPoint) {
			return;
		}
		
		try {
			// Upload data is cleared before the state check, and only a point already in DELETED
			// state is then removed through removeRemovePointWithLTA.
			LongTermArchivingUtil.clearLTAUploadData(recoveryPoint);
			
			if(RecoveryPoint.RecoveryPointState.DELETED.equals(recoveryPoint.getState())) {
				this.dsmd.removeRemovePointWithLTA(recoveryPoint);
			}
		} catch (LongTermArchivingException e) {
			throw new WorkerException(e, "Errors.Main.failed-to-update-recovery-point");
		}
		
		// The event fires only after both steps succeed, and it carries the disk safe UUID parsed
		// from the metadata's string form.
		EventFacade.make()
			.fireRecoveryPointUpdated(
				new RecoveryPointInfo(
					UUID.fromString(this.dsmd.getUuid()),
					recoveryPoint
				)
			);
	}
	
	protected void pruneArchivedFiles(
		ArchiveTask.ComplexArchivingSpec spec,
		String poolKey
	) throws WorkerException {
		if(null == this.credentials) {
			throw new WorkerException("Errors.invalid-credentials-id");
		}
		
		List<ArchivedFile> lfiles = LongTermArchivingUtil
			.getArchivedFilesFromRecoveryPoints(
				this.getDsmd(),
				this.getCredentials()		
			);
		
		info("Messages.Main.found-x-archives", lfiles.size());
		
		if(lfiles.isEmpty()) {
			return;
		}
		
		lfiles = LongTermArchivingUtil
			.getArchivesToMerge(lfiles, spec);
		
		info(
			"Messages.Main.x-archives-need-to-be-merged",
			lfiles.size()
		);
		
		if(lfiles.isEmpty()) {
			return;
		}
		
		this.getStats().addTotalFiles(lfiles.size());
		
		// The total is raised by the full list size up front, while inside the loop only the
		// in-use branch records a processed file.
		for(ArchivedFile item : lfiles) {
			RecoveryPoint recoveryPoint = null;
			
			try {
				recoveryPoint = this.dsmd.openRecoveryPointForReading(item.getRecoveryPointId());
				
				// A point that has download info is skipped and counted as processed, so its
				// archive is left in place.
				if(LongTermArchivingUtil.hasLTADownloadInfo(recoveryPoint)) {
					info(
						"Messages.Main.archive-for-recovery-point-x-is-currently-in-use-skipping",
						item.getRecoveryPointId()
					);
					this.getStats().addProcessedFile();
					
					continue;
				}
				
				Map<String, String> m = LongTermArchivingUtil
						.retrieveLTAUploadData(recoveryPoint);
				
				// Points with no value for this pool key are skipped without being counted as
				// processed.
				if(!m.containsKey(poolKey)) {
					continue;
				}
				
				this.deleteArchive(item.getRecoveryPointId(), m.get(poolKey));
				
				this.updateRecoveryPoint(recoveryPoint);
			} catch (MetaDataException | LongTermArchivingException ex) {
				// A failure on any item ends the whole loop; archives deleted for earlier items
				// stay deleted.
				throw new WorkerException(ex, "Errors.Main.failed-to-delete-archive");
			} finally {
				if(null != recoveryPoint) {
					recoveryPoint.close();
				}
			}
		}
	}
}
