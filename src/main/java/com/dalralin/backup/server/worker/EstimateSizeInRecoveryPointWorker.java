/*
 * Estimates the total size and object count of a restore by walking the requested paths in a
 * recovery point. Each path is opened as an inode, and its size is added to running totals.
 * Directories then recurse into every entry except . and .., so a directory's own size and all its
 * descendants are counted. A metadata error is reported and flagged, and the affected subtree is
 * skipped; run ends with warnings when any occurred. An optional stats object receives the running
 * totals after each object.
 */
package com.dalralin.backup.server.worker;

import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.fs.Directory;
import com.dalralin.backup.server.fs.Inode;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.task.EstimatedFileSizeStats;
import com.dalralin.util.NonLocalizedByteSizeFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class EstimateSizeInRecoveryPointWorker extends BaseWorker {
	protected boolean connectedToWindows = false;
	protected RecoveryPoint recoveryPoint;
	protected List<String> filePaths;
	/**
	 * Running totals, updated by estimateSize and read by the getters; they hold partial results
	 * if run stops early.
	 */
	protected Long objectsProcessed = 0L;
	protected Long estimatedRestoreSize = 0L;
	protected Boolean metaDataErrors = false;
	protected EstimatedFileSizeStats stats = null;

	public EstimateSizeInRecoveryPointWorker( TaskExecutionContext ctx, RecoveryPoint rp, boolean connectedToWindows, List<String> filePaths ) {
		this( ctx );

		this.recoveryPoint = rp;
		this.connectedToWindows = connectedToWindows;
		this.filePaths = filePaths;
	}

	private EstimateSizeInRecoveryPointWorker( TaskExecutionContext ctx ) {
		super( ctx );
	}

	public Long getObjectsProcessed() {
		return this.objectsProcessed;
	}

	public Long getEstimatedRestoreSize() {
		return this.estimatedRestoreSize;
	}

	public EstimatedFileSizeStats getEstimatedFileSizeStats() {
		return this.stats;
	}

	/**
	 * Must be set before run for progress to be published; null keeps the totals only in this
	 * worker.
	 */
	public void setEstimatedFileSizeStats( EstimatedFileSizeStats stats ) {
		this.stats = stats;
	}

	@Override
	public void run() throws WorkerException, InterruptedException {
		info( "Messages.Main.calculating-restore-size" );
		setRunningStatus( "Messages.Main.calculating-restore-size" );

		for( String filePath : this.filePaths ) {
			// Each requested path is split into elements so it can be extended entry by entry
			// during recursion.
			List<String> pathElems = RecoveryPoint.tokenizePath( filePath );
			estimateSize( pathElems );
		}

		info( "Messages.Main.calculation-complete" );
		info( "Errors.Main.estimated-bytes-to-restore", NonLocalizedByteSizeFormatter.getFriendlyString( this.estimatedRestoreSize ), this.objectsProcessed );

		if( this.metaDataErrors ) {
			warn( "Errors.Main.errors-encountered-during-calculations" );
			warn( "Errors.Main.estimated-size-and-object-count-may-not-be-accurate" );
		}
	}

	private void estimateSize( List<String> path ) throws InterruptedException {
		this.checkInterrupt();

		Inode rpInode = null;
		try {
			rpInode = this.recoveryPoint.openFSInode( path );
		} catch( MetaDataException e ) {
			// A path that cannot be opened is reported in its OS-style form and skipped, without
			// adding to the totals.
			assureAlertErrorWithException( e, "Errors.Main.errors-encountered-during-calculations", "Messages.Main.failed-to-read-filesystem-for-object", AgentWorkerUtil.convertToOsPath( path, this.connectedToWindows, false ) );
			this.metaDataErrors = true;
			return;
		}

		this.estimatedRestoreSize += rpInode.getSize();
		this.objectsProcessed++;

		if( stats != null ) {
			stats.setEstimate( this.estimatedRestoreSize, this.objectsProcessed );
		}

		setVerboseRunningStatus( "Messages.Main.estimating-restore-size", this.objectsProcessed, NonLocalizedByteSizeFormatter.getFriendlyString( this.estimatedRestoreSize ) );

		// Masks the file-type bits of the POSIX mode; 0x4000 is the directory type, so only
		// directories recurse.
		if( ( rpInode.getMode() & 0xf000 ) == 0x4000 ) { // This is a directory
			Directory dir = null;
			try {
				dir = (Directory) this.recoveryPoint.openFSObject( path );
			} catch( MetaDataException e ) {
				assureAlertErrorWithException( e, "Errors.Main.errors-encountered-during-calculations", "Messages.Main.failed-to-read-filesystem-for-directory", AgentWorkerUtil.convertToOsPath( path, this.connectedToWindows, false ) );
				this.metaDataErrors = true;
				return;
			}

			estimateDirSize( path, rpInode, dir );
		}
	}

	private void estimateDirSize( List<String> path, Inode rpInode, Directory directory ) throws InterruptedException {
		this.checkInterrupt();

		Set<String> inodePtrKeySet = directory.getInodePtrMap().keySet();
		for( String filename : inodePtrKeySet ) {
			if( filename.equals( "." ) || filename.equals( ".." ) ) {
				continue;
			}
			// A fresh list per child keeps siblings from sharing the parent's list, so for path
			// home/a and entry b the child is home/a/b.
			List<String> child = new ArrayList<String>();
			child.addAll( path );
			child.add( filename );

			estimateSize( child );
		}
	}
}
