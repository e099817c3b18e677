/*
 * Builds a tar or zip archive of control panel user data and listed paths from a recovery point,
 * and streams it to an agent as one restored file. run sends a restore request, registers a single
 * file entry in restoringQueue and sends its FileInfo. openInputStream then starts a
 * WriteFilesThread that writes archive entries into a PipedOutputStream, while sendFileData, on
 * the calling thread, drains the pipe into FileData messages. When the agent supports quick
 * restore, the socket is made non-blocking and selectors interleave writes with reading
 * FileRestoreStatus replies; otherwise each reply is read synchronously. Per-path outcomes pile up
 * in restoredFiles, which a FlushFilesThread persists every two seconds; spec must be set before
 * run, because sendFileInfo and the writer thread read uid, gid, recovery point id, users and
 * paths from it.
 */
package com.dalralin.backup.server.worker;

import com.google.protobuf.ByteString;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.MetadataControlPanelInstanceUserDataFile;
import com.dalralin.backup.server.disksafe.metadata.entity.MetadataControlPanelInstanceUserDataFile.MetadataControlPanelInstanceUserDataFileState;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.net.CommonProto.CommandResponse;
import com.dalralin.backup.server.net.MasterProto.MasterMessage;
import com.dalralin.backup.server.net.RestoreProto.FileData;
import com.dalralin.backup.server.net.RestoreProto.FileInfo;
import com.dalralin.backup.server.net.RestoreProto.FileInfo.FileType;
import com.dalralin.backup.server.net.RestoreProto.FileRestoreRequest;
import com.dalralin.backup.server.net.RestoreProto.FileRestoreStatus;
import com.dalralin.backup.server.net.RestoreProto.FileRestoreStatusEnum;
import com.dalralin.backup.server.net.RestoreProto.LinuxFileDetails;
import com.dalralin.backup.server.task.ControlPanelUserSpec;
import com.dalralin.backup.server.task.StreamControlPanelUsersArchiveSpec;
import com.dalralin.backup.server.task.StreamControlPanelUsersArchiveStats;
import com.dalralin.util.StringPathUtil;

import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.Serializable;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import mazz.i18n.LoggerFactory;

/**
 * fire and acceptMessage do nothing and getWorkerState returns null, so all of the worker's
 * behaviour happens inside run.
 */
public class AgentSendControlPanelUserArchiveWorker extends BasicAgentWorker {

	protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(AgentSendControlPanelUserArchiveWorker.class);
	protected static final org.apache.log4j.Logger debug = org.apache.log4j.Logger
			.getLogger(AgentSendControlPanelUserArchiveWorker.class);
	/**
	 * Source of the recovery point that the writer thread opens by the spec's recovery point id.
	 */
	protected DiskSafeMetaData dsmd;
	/**
	 * Assigned and closed by WriteFilesThread; writeData and writePath read it on that same
	 * thread.
	 */
	protected RecoveryPoint recoveryPoint;
	/**
	 * Consulted only by getFullArchivePath, where it picks a backslash instead of a slash as the
	 * separator.
	 */
	protected boolean connectedToWindows = false;

	protected boolean overwriteExisting = false;

	/**
	 * Size of the read buffer in sendFileData: each FileData message carries at most 65536 bytes
	 * before optional compression.
	 */
	int CHUNK_SIZE = 64 * 1024;

	/**
	 * Destination directory on the agent; sent as the restore base location and used as the prefix
	 * of the archive path.
	 */
	protected String basePath;

	protected String archiveFilename;

	/**
	 * Read end of the pipe, consumed by sendFileData on the run thread; the writer thread fills
	 * outputStream.
	 */
	protected PipedInputStream inputStream;
	protected PipedOutputStream outputStream;
	protected com.dalralin.backup.server.archive.ArchiveOutputStreamWrapper archiveOutputStreamWrapper;
	/**
	 * Set by the writer thread and read by the run thread once the pipe reaches EOF, so that a
	 * failed archive raises an error instead of ending like a complete one; volatile makes the
	 * write visible across threads.
	 */
	private volatile boolean archiveWriteFailed = false;

	/**
	 * Used only for TAR archives, while zipCompressionLevel is used only for ZIP; the factory
	 * methods overwrite the matching default.
	 */
	protected boolean tarUseCompression = true;
	protected Integer zipCompressionLevel = java.util.zip.Deflater.BEST_SPEED;

	protected com.dalralin.backup.server.archive.ArchiveFileType archiveType = com.dalralin.backup.server.archive.ArchiveFileType.TAR;

	protected StreamControlPanelUsersArchiveSpec spec;
	protected StreamControlPanelUsersArchiveStats stats;

	/**
	 * Shared by the writer thread, the run thread (through updateFileRestoreStatus) and
	 * FlushFilesThread, which empties it on each flush.
	 */
	protected java.util.List<ReportedRestoredFile> restoredFiles = java.util.Collections
			.synchronizedList(new java.util.LinkedList<ReportedRestoredFile>());
	/**
	 * Makes the failure alert fire and the context save only on the first failed file.
	 */
	protected boolean haveFailedFiles = false;

	/**
	 * Remembers what was announced to the agent under a file id, so that a later status reply can
	 * be recorded against the right paths and inode.
	 */
	private class RestoredFileInfo {
		protected final String fullPath;
		protected final String destinationPath;
		protected final com.dalralin.backup.server.fs.Inode inode;

		public RestoredFileInfo(String fullPath, String destinationPath, com.dalralin.backup.server.fs.Inode inode) {
			this.fullPath = fullPath;
			this.destinationPath = destinationPath;
			this.inode = inode;
		}

		public String getFullPath() {
			return fullPath;
		}

		public String getDestinationPath() {
			return destinationPath;
		}

		public com.dalralin.backup.server.fs.Inode getInode() {
			return inode;
		}

	}
		
	/**
	 * Files announced but not yet confirmed, keyed by file id; entries leave only through
	 * updateFileRestoreStatus, and finishReadingFileResponses waits until this map is empty.
	 */
	protected java.util.Map<Long, RestoredFileInfo> restoringQueue = new java.util.HashMap<Long, RestoredFileInfo>();

	/**
	 * Pre-incremented before use, so the single archive entry gets id 1 and sendFileInfo and
	 * sendFileData send that current value.
	 */
	private long nextFileID = 0;
	/**
	 * Counts only FI_SUCCESS statuses.
	 */
	protected Integer totalFilesRestored = 0;
	/**
	 * Both flags are filled from the task execution context in run; quick restore switches to
	 * selector-driven non-blocking IO and restore compression allows QuickLZ-compressed chunks.
	 */
	protected java.lang.Boolean supportsQuickRestore = false;
	protected java.lang.Boolean supportsRestoreCompression = false;

	/**
	 * readSelector watches only for reads; readWriteSelector watches reads and writes. Both exist
	 * only in quick restore mode.
	 */
	protected Selector readSelector = null;
	protected Selector readWriteSelector = null;

	@Override
	public void fire() throws AgentWorkerException, InterruptedException {
	}

	/**
	 * Delegates with a null task execution context.
	 */
	protected AgentSendControlPanelUserArchiveWorker(AgentChannel channel,
			DiskSafeMetaData dsmd, String basePath, String archiveFilename, boolean connectedToWindows,
			com.dalralin.backup.server.archive.ArchiveFileType archiveType) {
		this(null, channel, dsmd, basePath, archiveFilename, connectedToWindows, archiveType);
	}

	/**
	 * Does not set spec or stats; callers use the setters before run.
	 */
	protected AgentSendControlPanelUserArchiveWorker(
			com.dalralin.backup.server.om.pojo.TaskExecutionContext ctx,
			AgentChannel channel,
			DiskSafeMetaData dsmd, String basePath, String archiveFilename, boolean connectedToWindows,
			com.dalralin.backup.server.archive.ArchiveFileType archiveType) {

		super(ctx, channel);

		this.dsmd = dsmd;
		this.basePath = basePath;
		this.archiveFilename = archiveFilename;
		this.connectedToWindows = connectedToWindows;
		this.archiveType = archiveType;
	}

	/**
	 * A null tarUseCompression throws NullPointerException when unboxed into the boolean field.
	 */
	public static AgentSendControlPanelUserArchiveWorker getTarWorker(
			com.dalralin.backup.server.om.pojo.TaskExecutionContext ctx,
			AgentChannel channel, DiskSafeMetaData dsmd, String basePath,
			String archiveFilename, boolean connectedToWindows, Boolean tarUseCompression) {
		AgentSendControlPanelUserArchiveWorker worker = new AgentSendControlPanelUserArchiveWorker(ctx, 
				channel, dsmd, basePath, archiveFilename, connectedToWindows,
				com.dalralin.backup.server.archive.ArchiveFileType.TAR);
		worker.tarUseCompression = tarUseCompression;
		return worker;
	}

	/**
	 * Replaces the BEST_SPEED default with the given level, including null.
	 */
	public static AgentSendControlPanelUserArchiveWorker getZipWorker(
			com.dalralin.backup.server.om.pojo.TaskExecutionContext ctx,
			AgentChannel channel, DiskSafeMetaData dsmd, String basePath,
			String archiveFilename, boolean connectedToWindows, Integer zipCompressionLevel) {
		AgentSendControlPanelUserArchiveWorker worker = new AgentSendControlPanelUserArchiveWorker(ctx, 
				channel, dsmd, basePath, archiveFilename, connectedToWindows,
				com.dalralin.backup.server.archive.ArchiveFileType.ZIP);
		worker.zipCompressionLevel = zipCompressionLevel;
		return worker;
	}

	public StreamControlPanelUsersArchiveSpec getSteamControlPanelUsersArchiveSpec() {
		return spec;
	}

	public void setStreamControlPanelUsersArchiveSpec(StreamControlPanelUsersArchiveSpec spec) {
		this.spec = spec;
	}

	public StreamControlPanelUsersArchiveStats getStreamControlPanelUsersArchiveStats() {
		return stats;
	}

	public void setStreamControlPanelUsersArchiveStats(StreamControlPanelUsersArchiveStats stats) {
		this.stats = stats;
	}

	@Override
	public boolean requiresAuthentication() {
		return false;
	}

	@Override
	public void run() throws WorkerException, InterruptedException {
		FlushFilesThread flushFilesThread;

		// stats is optional; every use of it in this class is null-checked.
		if (stats != null) {
			stats.startedTransfer();
			stats.startTiming();
		}

		_channel.openIfClosed();

		// First, figure out if agent is okay w/ QuickRestore
		supportsQuickRestore = (Boolean) com.dalralin.backup.server.facade.TaskFacade.make().getUpdatedTaskExecutionContextData(ctx,
				"agentSupportsQuickRestore");
		// The context may not hold this key, and null then falls back to the blocking protocol
		// with one reply per message.
		if (supportsQuickRestore == null)
			supportsQuickRestore = false;

		supportsRestoreCompression = (Boolean) com.dalralin.backup.server.facade.TaskFacade.make().getUpdatedTaskExecutionContextData(ctx,
				"agentSupportsRestoreCompression");
		if (supportsRestoreCompression == null)
			supportsRestoreCompression = false;

		setVerboseRunningStatus("Messages.Main.restoring-files-to-archive-on-agent");

		// Created before the try but started inside it, so the finally block always has an
		// instance to stop.
		flushFilesThread = new FlushFilesThread();

		// The request and its REQUEST_OK reply use blocking IO, so this must happen before the
		// socket is switched to non-blocking below.
		sendFileRestoreRequest(); // send initial restore request

		checkInterrupt();

		// A socket channel must be non-blocking before it can be registered with a selector;
		// otherwise register throws IllegalBlockingModeException.
		if (supportsQuickRestore) {
			try {
				readSelector = Selector.open();
				readWriteSelector = Selector.open();

				_channel.getSocketChannel().configureBlocking(false);
				_channel.getSocketChannel().register(readSelector, java.nio.channels.SelectionKey.OP_READ);
				_channel.getSocketChannel().register(readWriteSelector,
						java.nio.channels.SelectionKey.OP_READ | java.nio.channels.SelectionKey.OP_WRITE);
			} catch (IOException e) {
				throw new AgentWorkerException(e);
			}

		}

		try {
			flushFilesThread.start();

			// Mode 32768 is 0x8000, so addRestoredFile later records this entry's inode type as
			// 0x8000.
			com.dalralin.backup.server.fs.Inode inode = new com.dalralin.backup.server.fs.fakefs.FakeInode();
			inode.setMode(32768); // regular file

			// Always joined with '/', whereas getFullArchivePath uses a backslash when
			// connectedToWindows is set.
			String fullPath = basePath + "/" + archiveFilename;

			RestoredFileInfo fileInfo = new RestoredFileInfo(fullPath, fullPath, inode);
			// Registers id 1 before sendFileInfo, so a status reply for it, whether synchronous or
			// asynchronous, finds the entry.
			restoringQueue.put(++nextFileID, fileInfo);

			// FileInfo must precede any FileData, because the data messages refer to the file id
			// announced here.
			sendFileInfo();

			checkInterrupt();

			try {
				// Starts the writer thread, so from here on archive bytes are produced
				// concurrently with sending.
				openInputStream();
			} catch (IOException e) {
				throw new AgentWorkerException(e, "Errors.Main.failed-to-write-control-panel-archive-to-agent");
			}

			checkInterrupt();

			try {
				sendFileData();
			} catch (IOException e) {
				throw new AgentWorkerException(e, "Errors.Main.error-sending-file-data");
			}

			// In quick restore mode the final status can arrive after the last chunk, so run
			// blocks until restoringQueue is empty.
			if (supportsQuickRestore) {
				try {
					setVerboseRunningStatus("Messages.Main.waiting-for-remaining-file-restoration-information");
					finishReadingFileResponses();
				} catch (IOException e) {
					throw new AgentWorkerException(e);
				}
			}

		} finally {
			if (stats != null) {
				stats.finishedTransfer();
				stats.endTiming();
			}

			try {
				// Closes the selectors and restores blocking mode, so that the channel's blocking
				// reads and writes work again after this worker.
				if (supportsQuickRestore) {
					readSelector.close();

					readWriteSelector.close();

					_channel.getSocketChannel().configureBlocking(true);
				}
			} catch (IOException e) {
				throw new AgentWorkerException(e);
			}
			// Asks the flush thread to stop; run does not wait for it to finish.
			flushFilesThread.endFlushFiles();

		}
	}

	@Override
	public void acceptMessage(MasterMessage msg) throws AgentWorkerException, InterruptedException {
	}

	@Override
	public com.dalralin.backup.server.worker.IAgentWorker.WorkerState getWorkerState() {
		return null;
	}

	/**
	 * Overwrite is always sent as true. A reply other than REQUEST_OK is passed to
	 * exceptionIfNotExpectedCommandResponse, and IO failures become AgentWorkerException.
	 */
	protected void sendFileRestoreRequest() throws InterruptedException, AgentWorkerException {
		try {
			FileRestoreRequest.Builder logRestoreBuilder = FileRestoreRequest.newBuilder();
			logRestoreBuilder.setBaseLocation(basePath);
			logRestoreBuilder.setOverwriteExisting(true);

			MasterMessage.Builder messageBuilder = MasterMessage.newBuilder();

			messageBuilder.setFileRestoreRequest(logRestoreBuilder);

			getChannel().write(messageBuilder.build());
			MasterMessage response = getChannel().read();
			exceptionIfNotExpectedCommandResponse(response, CommandResponse.eResponse.REQUEST_OK);

		} catch (IOException e) {
			throw new AgentWorkerException(e, "Errors.Main.failed-to-write-control-panel-archive-to-agent");
		}
	}

	/**
	 * Announces the archive as a regular file owned by the spec's uid and gid, with access, modify
	 * and change times set to the current epoch second.
	 */
	protected void sendFileInfo() throws AgentWorkerException, InterruptedException {
		try {
			FileInfo.Builder fileInfo = FileInfo.newBuilder();
			fileInfo.setFilePath(archiveFilename);
			fileInfo.setFileType(FileType.FT_FILE);
			fileInfo.setFileId(nextFileID);
			fileInfo.setFileSize(1);

			long now = (System.currentTimeMillis() / 1000L);

			LinuxFileDetails.Builder linuxDetails = LinuxFileDetails.newBuilder();
			linuxDetails.setMode(420); // rw-r--r--
			linuxDetails.setUid(spec.getUid());
			linuxDetails.setGid(spec.getGid());
			linuxDetails.setAccessTime(now);
			linuxDetails.setModifyTime(now);
			linuxDetails.setChangeTime(now);
			fileInfo.setLinuxDetails(linuxDetails);

			MasterMessage.Builder msg = MasterMessage.newBuilder();
			msg.setFileInfo(fileInfo);

			// False means the agent reported a failure for this file id while the message was
			// being written; that status is already recorded, so nothing more is read.
			if (!writeToChannel(msg.build(), nextFileID))
				return;

			// In quick restore mode the status is collected later by checkIncoming, writeToChannel
			// or finishReadingFileResponses.
			if (supportsQuickRestore) {
				// expect the ACK and return
				return;
			}

			MasterMessage status = getChannel().read();
			exceptionIfNotExpectedCommandResponse(status, CommandResponse.eResponse.REQUEST_OK);

			FileRestoreStatus fileRestoreStatus = status.getFileRestoreStatus();

			// Passing nextFileID means the status is recorded against the announced file whatever
			// id the reply carries.
			updateFileRestoreStatus(fileRestoreStatus, nextFileID);

		} catch (IOException e) {
			throw new AgentWorkerException(e, "Errors.Main.error-sending-file-data");
		}
	}

	/**
	 * Sends the pipe's contents as FileData messages until EOF; the last message has isEnd true
	 * and may hold a partial chunk, or zero bytes when the archive length is a multiple of 65536.
	 */
	protected void sendFileData() throws AgentWorkerException, InterruptedException, IOException {
		FileData.Builder fileData;
		int count;
		long n;
		boolean isEOF = false;
		byte[] bytes = new byte[CHUNK_SIZE];

		while (!isEOF) {
			checkInterrupt();
			if (supportsQuickRestore) {
				// Polls for pending statuses before each chunk; a failure for this file id stops
				// the sending loop.
				if (!checkIncoming(nextFileID)) {
					//problem - stop processing
					break;
				}
			}

			// Fills the buffer completely unless EOF comes first; for example, if the pipe yields
			// 1024 bytes per read, one chunk takes 64 reads.
			n = CHUNK_SIZE;
			count = 0;
			try {
				while (n > 0) {
					int bytesRead = inputStream.read(bytes, count, bytes.length - count);

					// A PipedInputStream returns -1 only after its writer end is closed and the
					// buffered bytes are consumed.
					if (bytesRead < 0) {
						isEOF = true;
						break;
					}
					n -= bytesRead;
					count += bytesRead;
				}

			} catch (IOException e) {
				throw new AgentWorkerException(e, "Errors.Main.error-sending-file-data");
			}
			if (count <= 0)
				isEOF = true;
			// A failed writer thread still closes the archive stream, so without this check the
			// agent would get a truncated archive marked as complete.
			if (isEOF && archiveWriteFailed)
				throw new AgentWorkerException(new IOException("Archive writer failed"),
						"Errors.Main.failed-to-write-control-panel-archive-to-agent");

			fileData = FileData.newBuilder();
			fileData.setFileId(nextFileID);
			fileData.setIsEnd(isEOF);

			byte[] data = bytes;
			int length = count;
			// Compressed data is used only when it is smaller: a 65536-byte chunk that compresses
			// to 20000 bytes is sent as 20000 bytes with isCompressed set; otherwise the raw bytes
			// are sent.
			if (supportsRestoreCompression) {
				byte[] compressedData = com.dalralin.util.quicklz.QuickLZ.compress(bytes, count);
				if (compressedData.length < length) {
					data = compressedData;
					length = data.length;
					fileData.setIsCompressed(true);
				}
			}

			// ByteString.copyFrom copies the bytes, so the buffer can be refilled on the next
			// pass.
			fileData.setData(ByteString.copyFrom(data, 0, length));

			try {
				MasterMessage.Builder msg = MasterMessage.newBuilder();
				msg.setFileData(fileData);

				MasterMessage msgObj = msg.build();

				// False means the agent reported this file failed, and sending stops without an
				// end-marked chunk.
				if (!writeToChannel(msgObj, nextFileID)) {
					break;
				}

				if (stats != null) {
					// count is the number of bytes read from the pipe, taken before compression;
					// processedBytes gets the serialized message size.
					stats.compressedBytesStreamed(count);
					stats.processedBytes(msgObj.getSerializedSize());
				}
			} catch (IOException e) {
				throw new AgentWorkerException(e, "Errors.Main.error-sending-file-data");
			}

		}
		inputStream.close();
	}

	/**
	 * Chooses the wrapper by archiveType, throwing IllegalStateException for any other type. It
	 * then connects the pipe and opens the wrapper on it before starting the writer thread. An
	 * ArchiveException from open is rethrown as IOException, which run reports as a failed archive
	 * write.
	 */
	protected void openInputStream() throws IOException {

		if (archiveType == com.dalralin.backup.server.archive.ArchiveFileType.TAR) {
			archiveOutputStreamWrapper = new com.dalralin.backup.server.archive.TarArchiveOutputStream(tarUseCompression);
		} else if (archiveType == com.dalralin.backup.server.archive.ArchiveFileType.ZIP) {
			archiveOutputStreamWrapper = new com.dalralin.backup.server.archive.ZipArchiveOutputStream(zipCompressionLevel);
		} else {
			throw new IllegalStateException("Invalid archive type - " + archiveType);
		}

		outputStream = new PipedOutputStream();
		inputStream = new PipedInputStream(outputStream);

		try {
			archiveOutputStreamWrapper.open(outputStream);
		} catch (com.dalralin.backup.server.archive.ArchiveException e) {
			throw new IOException(e);
		}

		new WriteFilesThread(archiveOutputStreamWrapper).start();
	}


	/**
	 * Makes the same type choice as openInputStream but creates no pipe and does not open the
	 * wrapper.
	 */
	protected void createArchiveOutputStreamWrapper() {
		if (archiveType == com.dalralin.backup.server.archive.ArchiveFileType.TAR) {

			archiveOutputStreamWrapper = new com.dalralin.backup.server.archive.TarArchiveOutputStream(tarUseCompression);

		} else if (archiveType == com.dalralin.backup.server.archive.ArchiveFileType.ZIP) {

			archiveOutputStreamWrapper = new com.dalralin.backup.server.archive.ZipArchiveOutputStream(zipCompressionLevel);

		} else {
			throw new IllegalStateException("Invalid archive type specified - " + archiveType);
		}

	}

	/**
	 * Producer side of the pipe: writes every requested user and path into the archive, then
	 * closes it so the reader sees EOF.
	 */
	private class WriteFilesThread extends Thread {
		com.dalralin.backup.server.archive.ArchiveOutputStreamWrapper out;

		public WriteFilesThread(com.dalralin.backup.server.archive.ArchiveOutputStreamWrapper out) {
			this.out = out;
		}

		@Override
		public void run() {
			try {
				// A MetaDataException here skips writeFiles entirely and goes to the outer
				// handler.
				recoveryPoint = dsmd.openRecoveryPointForReading(spec.getRecoveryPointId());

				try {
					writeFiles(out);
				} catch (Exception e) {
					logger.error(e, "Errors.Main.failed-to-write-control-panel-archive-to-agent");
					archiveWriteFailed = true;
					addRestoredFile(getFullArchivePath(), getFullArchivePath(), null, false,
							"Errors.Main.failed-to-write-control-panel-archive-to-agent");
					return;
				} finally {
					try {
						if (out != null)
							out.close();
					} catch (Exception e) {
						logger.error(e, "Errors.Main.failed-to-write-control-panel-archive-to-agent");
					}
				}

			} catch (com.dalralin.backup.server.disksafe.metadata.MetaDataException e) {
				// The inner finally is never reached on this path, so the wrapper is closed here
				// to let the reader reach EOF.
				logger.error(e, "Errors.Main.failed-to-open-rp-for-archive-writer-thread");
				archiveWriteFailed = true;
				addRestoredFile(getFullArchivePath(), getFullArchivePath(), null, false, e.getMsgKey(), e.getVarArgs());
				try {
					out.close();
				} catch (Exception e2) {
					logger.error(e2, "Errors.Main.failed-to-write-control-panel-archive-to-agent");
				}
			} finally {
				// Runs after the wrapper is closed on both paths, and is skipped when opening
				// failed and left the field null.
				if (recoveryPoint != null)
					recoveryPoint.close();
			}
		}
	}

	/**
	 * Users are written before paths, which fixes the entry order in the archive; a null list is
	 * skipped.
	 */
	protected void writeFiles(com.dalralin.backup.server.archive.ArchiveOutputStreamWrapper out)
			throws com.dalralin.backup.server.disksafe.metadata.MetaDataException,
			com.dalralin.backup.server.archive.ArchiveException, java.io.IOException, InterruptedException {
		if (spec.getUsers() != null)
			for (ControlPanelUserSpec userSpec : spec.getUsers())
				writeData(out, userSpec.getUsername(), userSpec.getType());

		if (spec.getPaths() != null) {
			for (String str : spec.getPaths())
				writePath(out, str);
		}
	}

	/**
	 * Writes only user directories in VERIFIED state; others are skipped without a record. The
	 * type is translated through DiskSafeFacade before the lookup.
	 */
	protected void writeData(com.dalralin.backup.server.archive.ArchiveOutputStreamWrapper out, String username,
			com.dalralin.backup.server.om.entity.ControlPanelInstance.ControlPanelInstanceType type)
			throws InterruptedException,
			com.dalralin.backup.server.archive.ArchiveException,
			com.dalralin.backup.server.disksafe.metadata.MetaDataException,
			java.io.IOException {
		checkInterrupt();

		for (MetadataControlPanelInstanceUserDataFile df : recoveryPoint.getControlPanelUserData(
				com.dalralin.backup.server.facade.DiskSafeFacade.make().translateControlPanelType(type), username).getUserDirs()) {
			if (df.getState().equals(MetadataControlPanelInstanceUserDataFileState.VERIFIED))
				writePath(out, df.getPath());
		}
	}

	/**
	 * Writes one path and records its outcome. Archive, metadata and IO errors are logged and
	 * recorded as failures without aborting the archive, but InterruptedException propagates. If
	 * openFSInode throws, inode stays null and the failure record has no inode type.
	 */
	protected void writePath(com.dalralin.backup.server.archive.ArchiveOutputStreamWrapper out, String path)
			throws InterruptedException {

		checkInterrupt();

		java.util.List<String> pathTokens = RecoveryPoint.tokenizePath(path);

		com.dalralin.backup.server.fs.FsObject obj;
		com.dalralin.backup.server.fs.Inode inode = null;
		try {
			inode = recoveryPoint.openFSInode(pathTokens);
			obj = recoveryPoint.openFSObject(pathTokens);
			// file type bits of the mode
			int ftype = (inode.getMode() & 0xf000);
			// The masked values 0x8000, 0x4000 and 0xA000 select regular file, directory and
			// symlink. For example, mode 33188 (0x81A4) masks to 32768 and goes to writeFile. Any
			// other type writes nothing but is still counted and recorded as a success.
			switch (ftype) {
			case 32768:
				writeFile(out, inode, (com.dalralin.backup.server.fs.File) obj, path);
				break;

			case 16384:
				writeDir(out, inode, (com.dalralin.backup.server.fs.Directory) obj, path);
				break;

			case 40960:
				writeSymLink(out, inode, (com.dalralin.backup.server.fs.SymLink) obj, path);
				break;
			}

			// For a directory this runs after all of its children have been processed recursively.
			if (stats != null) {
				stats.objectProcessed(true, inode.getSize());
			}

		} catch (com.dalralin.backup.server.archive.ArchiveException e) {
			logWarnException(e, "Errors.Main.log-file-restore-error", path, e.getLocalizedMessage());
			addRestoredFile(path, getFullArchivePath(), inode, false, e.getMsgKey(), e.getVarArgs());
			return;
		} catch (com.dalralin.backup.server.disksafe.metadata.MetaDataException e) {
			logWarnException(e, "Errors.Main.log-file-restore-error", path, e.getLocalizedMessage());
			addRestoredFile(path, getFullArchivePath(), inode, false, e.getMsgKey(), e.getVarArgs());
			return;
		} catch (IOException e) {
			logWarnException(e, "Errors.Main.log-file-restore-error", path, e.getLocalizedMessage());
			addRestoredFile(path, getFullArchivePath(), inode, false, "Errors.Main.io-error-while-sending-data",
					e.getMessage());
			return;
		}
		// Successful paths record the archive path as their alternate location.
		addRestoredFile(path, getFullArchivePath(), inode);
	}

	protected void writeSymLink(com.dalralin.backup.server.archive.ArchiveOutputStreamWrapper out,
			com.dalralin.backup.server.fs.Inode inode, com.dalralin.backup.server.fs.SymLink symLink, String fullArchivePath)
			throws com.dalralin.backup.server.archive.ArchiveException,
			com.dalralin.backup.server.disksafe.metadata.MetaDataException, java.io.IOException, InterruptedException {
		checkInterrupt();

		// A symlink becomes a single entry under the cleaned path, with no data stream.
		out.write(StringPathUtil.cleanPath(fullArchivePath), inode, symLink, null);
	}

	/**
	 * Writes the directory entry, then recurses depth-first into each child. A child's failure is
	 * recorded inside its own writePath call and does not stop its siblings.
	 */
	protected void writeDir(com.dalralin.backup.server.archive.ArchiveOutputStreamWrapper out,
			com.dalralin.backup.server.fs.Inode inode, com.dalralin.backup.server.fs.Directory dir, String fullArchivePath)
			throws com.dalralin.backup.server.archive.ArchiveException,
			com.dalralin.backup.server.disksafe.metadata.MetaDataException, java.io.IOException, InterruptedException {

		checkInterrupt();

		out.write(StringPathUtil.cleanPath(fullArchivePath), inode, dir, null);
		for (String filename : dir.getInodePtrMap().keySet()) {
			if (filename.equals(".") || filename.equals(".."))
				continue;
			// Child paths are always joined with '/', independent of the agent platform.
			String sourcePath = fullArchivePath + "/" + filename;

			writePath(out, sourcePath);

		}

	}

	/**
	 * Copies exactly inode.getSize() bytes in 4096-byte reads; for example, a size of 10000 reads
	 * 4096, 4096 and then 1808. An early end of data shows up as a size mismatch, and any
	 * IOException is rethrown as ArchiveException.
	 */
	protected void writeFile(com.dalralin.backup.server.archive.ArchiveOutputStreamWrapper out,
			com.dalralin.backup.server.fs.Inode inode, com.dalralin.backup.server.fs.File file, String fullArchivePath)
			throws com.dalralin.backup.server.archive.ArchiveException,
			com.dalralin.backup.server.disksafe.metadata.MetaDataException, java.io.IOException, InterruptedException {

		checkInterrupt();

		int ret;
		com.dalralin.backup.server.fs.io.BlockPointerInputStream in = null;
		try {
			out.putNextEntry(StringPathUtil.cleanPath(fullArchivePath), inode, file);

			in = file.getData();

			long totalBytes = 0, n = inode.getSize();
			byte[] bytes = new byte[4096];

			while (n > 0) {
				checkInterrupt();

				// Caps the request at the bytes still owed, so nothing past the inode size is
				// read.
				int read = (n < bytes.length ? (int) n : bytes.length);
				int read_offset = 0;

				if ((ret = in.read(bytes, 0, read)) < 0) {
					break; // This is more EOF checking
				}
				out.write(bytes, 0, ret);
				totalBytes += ret;
				n -= ret;

				if (stats != null) {
					stats.bytesReadFromDiskSafe(ret);
				}
			}
			// For example, if only 8192 of 10000 bytes were available, the counts differ and the
			// entry is reported as failed.
			if (totalBytes != inode.getSize()) {
				throw new com.dalralin.backup.server.archive.ArchiveException(
						"Errors.main.bytes_read_does_not_match_file_size", totalBytes, inode.getSize());
			}
		} catch (java.io.IOException e) {
			throw new com.dalralin.backup.server.archive.ArchiveException(
					"Errors.main.io-error-while-reading-from-disksafe-for-archive", e.getMessage());

		} finally {
			// The data stream and the archive entry are closed even on failure, so the next entry
			// starts on a closed one.
			if (in != null)
				in.close();
			out.closeEntry();
		}
	}

	/**
	 * For example, basePath "/home/u" and "a.tar" give "/home/u/a.tar"; with connectedToWindows
	 * set, a backslash is used instead.
	 */
	protected String getFullArchivePath() {
		return basePath + (connectedToWindows ? "\\" : "/") + archiveFilename;
	}

	/**
	 * These overloads default to success with no error key, and some of them pass a null alternate
	 * location.
	 */
	protected void addRestoredFile(String absolutePath, com.dalralin.backup.server.fs.Inode inode) {
		addRestoredFile(absolutePath, inode, true);
	}

	protected void addRestoredFile(String absolutePath, String alternateLocation, com.dalralin.backup.server.fs.Inode inode) {
		// The cast passes a null array rather than an array holding one null, so the record's
		// parameter list stays empty.
		addRestoredFile(absolutePath, alternateLocation, inode, true, null, (java.io.Serializable[]) null);
	}

	protected void addRestoredFile(String absolutePath, com.dalralin.backup.server.fs.Inode inode, Boolean successful) {
		addRestoredFile(absolutePath, inode, successful, null);
	}

	protected void addRestoredFile(String absolutePath, com.dalralin.backup.server.fs.Inode inode, Boolean successful,
			String errorMsgKey, java.io.Serializable... varArgs) {
		addRestoredFile(absolutePath, null, inode, successful, errorMsgKey, varArgs);
	}

	/**
	 * Records one outcome. The inode type is the mode masked to its file-type bits (0x8000 for a
	 * regular file), or null without an inode. The first failure raises the alert and saves the
	 * task context once.
	 */
	protected void addRestoredFile(String absolutePath, String alternateLocation,
			com.dalralin.backup.server.fs.Inode inode, Boolean successful, String errorMsgKey,
			java.io.Serializable... varArgs) {
		Integer inodeMask = (inode == null ? null : (inode.getMode() & 0xf000));

		if (!successful && !haveFailedFiles) {
			assureAlertError("Alerts.Main.one-or-more-files-failed-restore",
					"Errors.Main.errors-encountered-during-file-restore");
			haveFailedFiles = true;
			saveTaskExecutionContext();
		}

		synchronized (restoredFiles) {
			restoredFiles.add(new ReportedRestoredFile(ctx, absolutePath, alternateLocation, inodeMask, successful,
					errorMsgKey, varArgs));
		}
	}

	/**
	 * Returns only records not yet flushed, because FlushFilesThread clears the list each time it
	 * persists.
	 */
	public java.util.List<com.dalralin.backup.server.om.pojo.RestoredFile> getRestoredFiles() {
		java.util.List<com.dalralin.backup.server.om.pojo.RestoredFile> restoredFiles = new java.util.ArrayList<com.dalralin.backup.server.om.pojo.RestoredFile>();
		synchronized (this.restoredFiles) {
			for (ReportedRestoredFile rrf : this.restoredFiles) {
				restoredFiles.add(rrf.getRestoredFile());
			}
		}
		return restoredFiles;
	}


	/**
	 * Every 2000 ms, or when notified, moves pending records from restoredFiles into persistence,
	 * until endFlushFiles sets the stop flag.
	 */
	private class FlushFilesThread extends Thread {
		public static final int SLEEP_PERIOD = 2000;
		protected transient boolean stopFlushFiles = false;

		public FlushFilesThread() {
		}

		/**
		 * Repeated calls do nothing; notify wakes the thread from its wait so it can see the flag.
		 */
		public synchronized void endFlushFiles() {
			if (stopFlushFiles)
				return;
			stopFlushFiles = true;
			notify();
		}

		@Override
		public void run() {
			while (true) {
				synchronized (this) {
					if (stopFlushFiles)
						return;

					try {
						wait(SLEEP_PERIOD);
					} catch (InterruptedException e) {
					}

					try {
						// The flush runs while the thread holds its own monitor, so endFlushFiles
						// blocks until the current flush is done.
						flushFilesToOM();
					} catch (Exception e) {
						logger.error(e, "Errors.Main.error-recording-restored-file");
					}
				}
			}
		}

		/**
		 * Copies and clears the list under its lock, so producers are not held up while
		 * persisting. On a PersistenceException the removed records are logged and are not put
		 * back.
		 */
		protected void flushFilesToOM() {
			java.util.List<com.dalralin.backup.server.om.pojo.RestoredFile> pojoList = new java.util.ArrayList<com.dalralin.backup.server.om.pojo.RestoredFile>();

			List<ReportedRestoredFile> savedFiles;
			synchronized (restoredFiles) {
				if (restoredFiles.isEmpty())
					return;
				savedFiles = new ArrayList<AgentSendControlPanelUserArchiveWorker.ReportedRestoredFile>(restoredFiles);
				restoredFiles.clear();
			}

			for (ReportedRestoredFile file : savedFiles) {
				pojoList.add(file.getRestoredFile());
			}

			try {
				com.dalralin.backup.server.om.entity.EntityManagerFacade.persistAllPOJO(pojoList);
			} catch (com.dalralin.backup.server.om.PersistenceException e) {
				logger.error("Errors.Main.error-recording-restored-file", e);
			}
		}
	}

	/**
	 * Plain holder of a restored-file outcome, turned into a persistable RestoredFile on demand.
	 */
	public static class ReportedRestoredFile {
		protected com.dalralin.backup.server.om.pojo.TaskExecutionContext taskExecutionContext;
		protected String name;
		protected Integer inodeType;
		protected Boolean successful;
		protected String errorMsgKey;
		protected java.util.ArrayList<java.io.Serializable> errorMsgParams = new java.util.ArrayList<java.io.Serializable>();
		protected String alternateLocation;

		public ReportedRestoredFile() {
		}

		public ReportedRestoredFile(com.dalralin.backup.server.om.pojo.TaskExecutionContext ctx, String name,
				Integer inodeType) {
			this.taskExecutionContext = ctx;
			this.name = name;
			this.inodeType = inodeType;
		}

		public ReportedRestoredFile(com.dalralin.backup.server.om.pojo.TaskExecutionContext ctx, String name,
				Integer inodeType, Boolean successful) {
			this(ctx, name, inodeType);
			this.successful = successful;
		}

		/**
		 * A null varArgs array leaves the parameter list empty; otherwise each element is appended
		 * in order.
		 */
		public ReportedRestoredFile(com.dalralin.backup.server.om.pojo.TaskExecutionContext ctx, String name,
				Integer inodeType, Boolean successful, String errorMsgKey, java.io.Serializable... varArgs) {
			this(ctx, name, inodeType, successful);
			this.errorMsgKey = errorMsgKey;
			if (varArgs != null)
				for (Serializable str : varArgs)
					this.errorMsgParams.add(str);
		}

		public ReportedRestoredFile(com.dalralin.backup.server.om.pojo.TaskExecutionContext ctx, String name,
				String alternateLocation, Integer inodeType, Boolean successful, String errorMsgKey,
				java.io.Serializable... varArgs) {
			this(ctx, name, inodeType, successful, errorMsgKey, varArgs);
			this.alternateLocation = alternateLocation;
		}

		/**
		 * Each call builds a new RestoredFile from the stored fields.
		 */
		public com.dalralin.backup.server.om.pojo.RestoredFile getRestoredFile() {
			com.dalralin.backup.server.om.pojo.RestoredFile rf = new com.dalralin.backup.server.om.pojo.RestoredFile(
					taskExecutionContext, name, inodeType, successful);
			rf.setErrorMsgParams(errorMsgParams);
			rf.setAlternateLocation(alternateLocation);
			rf.setErrorMsgKey(errorMsgKey);

			return rf;
		}
	}

	protected void updateFileRestoreStatus(com.dalralin.backup.server.net.RestoreProto.FileRestoreStatus fileRestoreStatus) throws InterruptedException {
		updateFileRestoreStatus(fileRestoreStatus, -1);
	}

	/**
	 * An id of -1 means the status's own file id is used. An id not in restoringQueue is ignored,
	 * so a repeated status for the same file takes effect only once. A failure stores the agent's
	 * message, or "" when it has none.
	 */
	protected void updateFileRestoreStatus(com.dalralin.backup.server.net.RestoreProto.FileRestoreStatus fileRestoreStatus, long fileId) throws InterruptedException {
		if (fileId == -1)
			fileId = fileRestoreStatus.getFileId();
		RestoredFileInfo file = restoringQueue.get(fileId);
		if (file == null)
			return;
		restoringQueue.remove(fileId);
		if (FileRestoreStatusEnum.FI_SUCCESS.equals(fileRestoreStatus.getStatus())) {
			totalFilesRestored++;
			addRestoredFile(file.getFullPath(), file.getDestinationPath(), file.getInode());

		} else {
			addRestoredFile(file.getFullPath(), file.getDestinationPath(), file.getInode(), false,
					"Errors.Main.agent-error-restoring-file", fileRestoreStatus.hasErrorMsg()?fileRestoreStatus.getErrorMsg():"");
		}
	}

	/**
	 * Reads one message. A null message or a log message means continue, and any other message
	 * without a file restore status is a protocol error. The result is false only for a
	 * non-success status about currentFileId: with current id 1, a failed status for id 1 gives
	 * false, while success for 1 or a failure for id 2 gives true.
	 */
	private boolean readIncoming(long currentFileId) throws IOException, InterruptedException {
		com.dalralin.backup.server.net.MasterProto.MasterMessage msg = null;

		msg = getChannel().read();
		if (msg == null)
			return true;
		if ((msg != null && msg.hasLogMessage()))
			return true;

		if (!msg.hasFileRestoreStatus()) {
			throw new IOException("Protocol Error.  Expected file restore status.");
		} else {
			com.dalralin.backup.server.net.RestoreProto.FileRestoreStatus fileRestoreStatus = msg.getFileRestoreStatus();

			updateFileRestoreStatus(fileRestoreStatus);

			if (fileRestoreStatus.getFileId() != currentFileId
					|| fileRestoreStatus.getStatus().equals(FileRestoreStatusEnum.FI_SUCCESS)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * selectNow does not block, so sending continues at once when nothing is readable. Every ready
	 * key is processed even after one read reports a failure.
	 */
	protected boolean checkIncoming(long currentFileId) throws IOException, InterruptedException {
		boolean ok = true;
		if (!supportsQuickRestore)
			return true; // we're not responsible for this

		if (readSelector.selectNow() == 0)
			return true;

		Iterator it = readSelector.selectedKeys().iterator();
		while (it.hasNext()) {
			java.nio.channels.SelectionKey key = (java.nio.channels.SelectionKey) it.next();
			it.remove();

			if (key.isValid() && key.isReadable()) {
				if (!readIncoming(currentFileId))
					ok = false;
			}
		}
		return ok;
	}

	/**
	 * The 1-second select timeout lets checkInterrupt run while waiting; there is no overall
	 * deadline. Passing 0 never matches a real id, since ids start at 1, so readIncoming's result
	 * is irrelevant here.
	 */
	protected void finishReadingFileResponses() throws IOException, InterruptedException {
		while (restoringQueue.size() > 0) {
			checkInterrupt();
			if (readSelector.select(1000) == 0)
				continue;

			Iterator it = readSelector.selectedKeys().iterator();
			while (it.hasNext()) {
				java.nio.channels.SelectionKey key = (java.nio.channels.SelectionKey) it.next();
				it.remove();

				if (key.isValid() && key.isReadable()) {
					readIncoming(0);
				}
			}
		}
	}

	/**
	 * In blocking mode this writes directly. Otherwise the message is serialized once, and the
	 * loop keeps selecting until getChannel().write(buffer) returns true. Incoming statuses are
	 * read in between, so the agent's replies are drained while output is blocked, and a failure
	 * for currentFileId returns false.
	 */
	protected boolean writeToChannel(com.dalralin.backup.server.net.MasterProto.MasterMessage msg, long currentFileId) throws IOException, InterruptedException {
		if (!supportsQuickRestore) {
			getChannel().write(msg);
			return true;
		}

		java.nio.ByteBuffer buffer = getChannel().buildByteBuffer(msg);
		while (true) {
			checkInterrupt();
			if (readWriteSelector.select(1000) == 0)
				continue;

			Iterator it = readWriteSelector.selectedKeys().iterator();
			while (it.hasNext()) {
				SelectionKey key = (SelectionKey) it.next();
				it.remove();

				if (key.isValid() && key.isWritable()) {
					if (getChannel().write(buffer))
						return true;
				}
				if (key.isValid() && key.isReadable()) {
					if (!readIncoming(currentFileId))
						return false;
				}
			}
		}
	}
}
