/*
 * Streams a file-restore job from a recovery point to a connected agent and records what happened
 * to each item it handles. run() reads the agent's capabilities, derives the source and target
 * bases, and sends the opening request. It then walks the selected paths through sendObject, which
 * dispatches on inode type to the send methods and recurses into directories. Each object gets a
 * new file id and an entry in restoringQueue until the agent's status for it arrives. Without
 * quick restore, each message waits for its status; with it, statuses are read through selectors
 * between writes and drained at the end. Results go into a bounded queue that a background thread
 * persists every two seconds.
 */
package com.dalralin.backup.server.worker;

import com.google.protobuf.ByteString;
import com.dalralin.GlobalUtil;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.fs.Device;
import com.dalralin.backup.server.fs.Directory;
import com.dalralin.backup.server.fs.File;
import com.dalralin.backup.server.fs.Inode;
import com.dalralin.backup.server.fs.SymLink;
import com.dalralin.backup.server.fs.ext4.Ext4Inode;
import com.dalralin.backup.server.fs.fakefs.FakeInode;
import com.dalralin.backup.server.fs.io.BlockPointerInputStream;
import com.dalralin.backup.server.fs.ntfs.NtfsInode;
import com.dalralin.backup.server.fs.reiserfs.StatDataItem;
import com.dalralin.backup.server.fs.xfs.XfsInode;
import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.net.CommonProto.CommandResponse;
import com.dalralin.backup.server.net.CommonProto.CommandResponse.eResponse;
import com.dalralin.backup.server.net.MasterProto.MasterMessage;
import com.dalralin.backup.server.net.RestoreProto.FileData;
import com.dalralin.backup.server.net.RestoreProto.FileInfo;
import com.dalralin.backup.server.net.RestoreProto.FileRestoreRequest;
import com.dalralin.backup.server.net.RestoreProto.FileRestoreStatus;
import com.dalralin.backup.server.net.RestoreProto.FileRestoreStatusEnum;
import com.dalralin.backup.server.net.RestoreProto.FileRestoreUserCredentialRequest;
import com.dalralin.backup.server.net.RestoreProto.LinuxFileDetails;
import com.dalralin.backup.server.net.RestoreProto.WindowsFileDetails;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.RestoredFile;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.task.FileRestoreSpec;
import com.dalralin.backup.server.task.FileRestoreStats;
import com.dalralin.util.LocalizedException;
import com.dalralin.util.NonLocalizedByteSizeFormatter;
import com.dalralin.util.quicklz.QuickLZ;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.regex.Pattern;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;

public class AgentRestoreFilesWorker extends BasicAgentWorker {
	protected final static Logger logger = LoggerFactory
	.getLogger(AgentRestoreFilesWorker.class);
	protected final static org.apache.log4j.Logger debug = org.apache.log4j.Logger
	.getLogger(AgentRestoreFilesWorker.class);
	/**
	 * Matches a path that begins with a single drive letter and a colon; callers drop the first
	 * two characters on a match, so "C:\dir" becomes "\dir".
	 */
	protected Pattern WINDOWS_DRIVE_PATTERN = Pattern
	.compile("^([a-zA-Z])(:.*)$");

	private final RecoveryPoint recoveryPoint;
	private final FileRestoreSpec fileRestoreSpec;
	private FileRestoreStats fileRestoreStats;
	/**
	 * Chooses Windows path conversion and decides whether FakeInode objects get Linux details; it
	 * is set once in the constructor.
	 */
	private final boolean connectedToWindows;
	/**
	 * Maximum number of raw bytes read from a file for one FileData message.
	 */
	private final int CHUNK_SIZE = 65536;
	/**
	 * Starts at 0 and is pre-incremented in sendObject, so the first object sent gets id 1; the id
	 * travels in FileInfo and FileData and keys restoringQueue.
	 */
	private long nextFileID = 0;
	private String sourceBase;
	private String targetBase;
	private List<String> sourceBaseComponents;
	private List<String> targetBaseComponents;
	/**
	 * Bounded to 10000 entries, so addRestoredFile blocks in put() when it is full until
	 * FlushFilesThread drains it.
	 */
	private final LinkedBlockingDeque<ReportedRestoredFile> restoredFiles = new LinkedBlockingDeque<ReportedRestoredFile>(
	    10000);
	/**
	 * Both ACL flags are copied from the spec in run() before any object is sent, and
	 * getBasicFileInfoBuilder forwards them to the agent.
	 */
	private boolean restoringSacls;
	private boolean restoringDacls;

	/**
	 * Set on the first ACL problem so later ones raise no further alert.
	 */
	private boolean errorRestoringAcls;
	/**
	 * Ensures the failed-files alert and the context save happen only once per worker.
	 */
	private boolean haveFailedFiles = false;

	/**
	 * Boxed because run() assigns it from untyped context data and replaces a null with false.
	 */
	protected Boolean supportsQuickRestore = false;
	protected Boolean supportsRestoreCompression = false;
	protected Integer totalFilesRestored = 0;
	protected Selector readSelector = null;
	protected Selector readWriteSelector = null;

	/**
	 * Holds what updateFileRestoreStatus needs to report a status for an id: the source path, the
	 * destination path, the inode, and the pass state for directories.
	 */
	private class RestoredFileInfo {
		protected final String fullPath;
		protected final String destinationPath;
		protected final Inode inode;
		/**
		 * Only read for directories, which receive two statuses; it is cleared by the first of
		 * them.
		 */
		protected Boolean firstPass = true;

		public RestoredFileInfo(String fullPath, String destinationPath, Inode inode) {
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

		public Inode getInode() {
			return inode;
		}

		public Boolean getFirstPass() {
			return firstPass;
		}

		public void setFirstPass(Boolean _firstPass) {
			firstPass = _firstPass;
		}

		/**
		 * Applies the 61440 type mask and compares with 16384, the value modeToFileType maps to
		 * FT_DIRECTORY; a null inode counts as not a directory.
		 */
		public Boolean isDirectory() {
			if (inode == null) {
				return false;
			}
			return (inode.getMode() & 61440) == 16384;
		}
	}

	/**
	 * Maps file ids to objects sent but not yet resolved by a status. Entries are added in
	 * sendObject and removed by updateFileRestoreStatus or by sendObject's error handlers;
	 * finishReadingFileResponses waits until it is empty.
	 */
	protected Map<Long, RestoredFileInfo> restoringQueue = new HashMap<Long, RestoredFileInfo>();
	
	/**
	 * Passes a null task context to the main constructor.
	 */
	public AgentRestoreFilesWorker(FileRestoreSpec fileRestoreSpec, AgentChannel channel, boolean isAgentThatHasMetaDataThatIsOnWindowsServer, RecoveryPoint recoveryPoint) {
		this(null, fileRestoreSpec, channel, isAgentThatHasMetaDataThatIsOnWindowsServer, recoveryPoint);
	}

	public AgentRestoreFilesWorker(TaskExecutionContext taskExecutionContext,
			FileRestoreSpec fileRestoreSpec, AgentChannel _channel,
	    boolean isAgentThatHasMetaDataThatIsOnWindowsServer, RecoveryPoint recoveryPoint) {
		super(taskExecutionContext, _channel);
		this.recoveryPoint = recoveryPoint;
		this.fileRestoreSpec = fileRestoreSpec;
		connectedToWindows = isAgentThatHasMetaDataThatIsOnWindowsServer;
		errorRestoringAcls = false;
	}

	public AgentRestoreFilesWorker(TaskExecutionContext taskContext,
	    FileRestoreSpec fileRestoreSpec,
	    FileRestoreStats fileRestoreStats, AgentChannel channel,
	    boolean agentIsOnWindowsComputer, RecoveryPoint recoveryPoint) {
		this(taskContext, fileRestoreSpec, channel, agentIsOnWindowsComputer,
		    recoveryPoint);
		// Stats stay null with the other constructors, and every stats update in this class is
		// guarded by a null check.
		this.fileRestoreStats = fileRestoreStats;
	}

	public void acceptMessage(MasterMessage masterMessage)
	throws AgentWorkerException {

	}

	public void fire() throws AgentWorkerException {

	}

	public IAgentWorker.WorkerState getWorkerState() {
		return null;
	}

	public boolean requiresAuthentication() {
		return true;
	}
	
	public Integer getTotalFilesRestored() {
		return totalFilesRestored;
	}
	
	/**
	 * Needs analyzeRequest to have run first, because targetBase and sourceBaseComponents come
	 * from it. It writes the request with the parent chain of the source base, then blocks for a
	 * REQUEST_OK command response.
	 */
	public void sendRequest() throws AgentWorkerException, InterruptedException {
		try {
			FileRestoreRequest.Builder builder = FileRestoreRequest.newBuilder();
			builder.setBaseLocation(targetBase);
			builder.setOverwriteExisting(fileRestoreSpec.getOverWriteExisting());
			builder.addAllParentFileInfo(getParentFileInfoList(sourceBaseComponents));

			MasterMessage.Builder msgBuilder = MasterMessage.newBuilder();
			msgBuilder.setFileRestoreRequest(builder);

			getChannel().write(msgBuilder.build());

			MasterMessage msg = _channel.read();
			exceptionIfNotExpectedCommandResponse(msg, eResponse.REQUEST_OK);

		} catch (IOException e) {
			// Only I/O failures are wrapped here; the response check's own errors propagate
			// unchanged.
			throw new AgentWorkerException(e,
	        "Errors.Main.error-sending-file-restore-request");
		}
	}
	
	/**
	 * Builds a FileInfo for each prefix of the source base, so for [a, b, c] it looks up [a], [a,
	 * b] and [a, b, c]. Prefixes whose inode cannot be opened are skipped, after fetchInodeInfo
	 * has recorded them as failed.
	 */
	private List<FileInfo> getParentFileInfoList(List<String> _sourceBaseComponents) throws InterruptedException
	{
		List<String> componentList = new ArrayList<String>();
		List<FileInfo> fileInfoList = new ArrayList<FileInfo>();
		
		for (String component : _sourceBaseComponents)
		{
			componentList.add(component);
			Inode inode = fetchInodeInfo(componentList);
			if (inode == null)
				continue;
			FileInfo.Builder builder = getBasicFileInfoBuilder(componentList, inode);
			fileInfoList.add(builder.build());
		}
		
		return fileInfoList;
	}
	
	/**
	 * Returns null when the metadata lookup fails, after logging and recording the path as a
	 * failed restore. With system-file restore, only the first component is used as a file name
	 * under the scripts directory.
	 */
	private Inode fetchInodeInfo(List<String> componentList) throws InterruptedException
	{
		String path = null;
		Inode inode = null;
		
		// Gives the lookup its own copy, because the caller keeps appending to componentList.
		List<String> insideDirParentComponentList = new ArrayList<String>(componentList);
		
		try {
			if(!fileRestoreSpec.getRestoreSystemFile())
				inode = recoveryPoint.openFSInode(insideDirParentComponentList);
			else
				inode = new SystemFileInode(insideDirParentComponentList.get(0));				
		} catch (MetaDataException e) {
			logWarn(e.getMsgKey(), e.getVarArgs());
			path = AgentWorkerUtil.convertToOsPath(componentList, connectedToWindows,
			    false);
			addRestoredFile(path, null, false, e.getMsgKey(), e.getVarArgs());
		}
		
		return inode;
	}

	/**
	 * Sent instead of sendRequest when the spec names a machine account user. It carries the user
	 * name but no parent file info, and it also waits for REQUEST_OK.
	 */
	public void sendUserCredentialRequest() throws AgentWorkerException,
	InterruptedException {
		try {
			FileRestoreUserCredentialRequest.Builder builder = FileRestoreUserCredentialRequest
			.newBuilder();
			builder.setBaseLocation(targetBase);
			builder.setOverwriteExisting(fileRestoreSpec.getOverWriteExisting());
			builder.setUsername(fileRestoreSpec.getMachineAccountUsername());
			MasterMessage.Builder msgBuilder = MasterMessage.newBuilder();
			msgBuilder.setFileRestoreUserCredentialRequest(builder);

			getChannel().write(msgBuilder.build());

			MasterMessage msg = _channel.read();
			exceptionIfNotExpectedCommandResponse(msg, eResponse.REQUEST_OK);
		} catch (IOException e) {
			throw new AgentWorkerException(e,
	        "Errors.Main.error-sending-file-restore-request");
		}
	}

	/**
	 * Masks the mode with 61440, the file-type bits, and maps each known type value to a FileType;
	 * any other value falls back to FT_FILE.
	 */
	FileInfo.FileType modeToFileType(int mode) {
		switch (mode & 61440) {
		case 32768:
			return FileInfo.FileType.FT_FILE;
		case 24576:
			return FileInfo.FileType.FT_BLOCK_DEV;
		case 16384:
			return FileInfo.FileType.FT_DIRECTORY;
		case 8192:
			return FileInfo.FileType.FT_CHAR_DEV;
		case 40960:
			return FileInfo.FileType.FT_SYMLINK;
		case 4096:
			return FileInfo.FileType.FT_FIFO;
		case 49152:
			return FileInfo.FileType.FT_SOCKET;
		}

		return FileInfo.FileType.FT_FILE;
	}

	/**
	 * Returns the inode's ACL bytes, or an empty ByteString when the path is empty, when the ACL
	 * has no data, or when reading it fails. Only the first such problem in the worker raises an
	 * alert.
	 */
	private ByteString getNtfsInodeACL(String fullPath, NtfsInode ntfsInode) {

		ByteString data = ByteString.EMPTY;
		if (!fullPath.isEmpty()) {
			try {
				byte[] ntfsData = ntfsInode.getAcl().getByteArray();
				if (ntfsData != null) {
					data = ByteString.copyFrom(ntfsData);
				} else {
					if (!errorRestoringAcls) {
						assureAlertWarn("Errors.Main.errors-encountered-during-file-restore", "Messages.Main.error-restoring-ntfs-acls", fullPath);
						errorRestoringAcls = true;
					}
				}
			} catch (LocalizedException e) {
				if (!errorRestoringAcls) {
					assureAlertErrorWithException(e, "Errors.Main.errors-encountered-during-file-restore", "Errors.Main.error-getting-ntfs-acl-info", fullPath);
					errorRestoringAcls = true;
				}

			}
		}

		return data;
	}

	/**
	 * Builds the common FileInfo for an inode: size, path without a drive prefix, type, the
	 * current nextFileID, and platform details. Linux details are added for Ext4, XFS,
	 * StatDataItem and SystemFileInode inodes, and for FakeInode only when the agent is not on
	 * Windows. Windows details are added for NtfsInode. Other inode types get neither.
	 */
	private FileInfo.Builder getBasicFileInfoBuilder(List<String> componentList, Inode inode)
	{
		FileInfo.Builder fileInfoBuilder;
		String fullPath = AgentWorkerUtil.convertToOsPath(componentList, connectedToWindows, true);

		// For example "D:\data" is sent as "\data" and "D:" as the empty string, which the
		// alternate-location root check below relies on.
		if (WINDOWS_DRIVE_PATTERN.matcher(fullPath).matches()) {
			fullPath = fullPath.substring(2, fullPath.length());
		}

		fileInfoBuilder = FileInfo.newBuilder();
		fileInfoBuilder.setFileSize(inode.getSize());
		fileInfoBuilder.setFilePath(fullPath);

		
		fileInfoBuilder.setFileType(modeToFileType(inode.getMode()));
		// Callers must have set nextFileID for this object before calling; sendDir depends on this
		// to capture its own id before children advance the counter.
		fileInfoBuilder.setFileId(nextFileID);

		if ((inode instanceof Ext4Inode) || (inode instanceof XfsInode) || (inode instanceof StatDataItem) ||
				(((inode instanceof FakeInode) && (!connectedToWindows))) || (inode instanceof SystemFileInode)) {
			LinuxFileDetails.Builder linuxFileDetailBuilder = LinuxFileDetails
			.newBuilder();

			linuxFileDetailBuilder.setMode(inode.getMode());
			// User and group ids are narrowed to int for the protocol fields.
			linuxFileDetailBuilder.setUid((int) inode.getUserId());
			linuxFileDetailBuilder.setGid((int) inode.getGroupId());
			linuxFileDetailBuilder.setAccessTime(inode.getAccessTime());
			linuxFileDetailBuilder.setModifyTime(inode.getModifyTime());
			linuxFileDetailBuilder.setChangeTime(inode.getChangedTime());
			fileInfoBuilder.setLinuxDetails(linuxFileDetailBuilder);
		}

		if (inode instanceof NtfsInode) {
			NtfsInode ntfsInode = (NtfsInode) inode;
			WindowsFileDetails.Builder windowsFileDetailsBuilder = WindowsFileDetails
			.newBuilder();

			if(fullPath.equals("") && fileRestoreSpec.getUseAlternateLocation() && ntfsInode.isDirectory()) {
				// plain attributes (FILE_ATTRIBUTE_NORMAL) for the alternate location root
				windowsFileDetailsBuilder.setFileAttributes(128);
			} else {
				windowsFileDetailsBuilder.setFileAttributes((int)ntfsInode.getStdInfo().getFileAttrFlags());
			}

			windowsFileDetailsBuilder.setAccessTimeNt(ntfsInode.getStdInfo()
			    .getAccessTimeNT());
			windowsFileDetailsBuilder.setModifyTimeNt(ntfsInode.getStdInfo()
			    .getModifyTimeNT());
			windowsFileDetailsBuilder.setCreateTimeNt(ntfsInode.getStdInfo()
			    .getCreationTimeNT());
			byte[] buf = ntfsInode.getReparseBuffer();
			if (buf != null) {
				windowsFileDetailsBuilder.setReparseBuffer(ByteString.copyFrom(buf));
			}

			windowsFileDetailsBuilder.setRestoreSacl(restoringSacls);
			windowsFileDetailsBuilder.setRestoreDacl(restoringDacls);

			ByteString ntfsData = ByteString.EMPTY;
			// The security descriptor is sent only when at least one ACL kind is requested and the
			// inode's secure data was loaded; otherwise an empty descriptor is sent and, once per
			// worker, an error alert is raised.
			if ((restoringSacls) || (restoringDacls)) {
				if (ntfsInode.isSecureLoaded())
				{
					ntfsData = getNtfsInodeACL(fullPath, ntfsInode);

				} else {
					if (!errorRestoringAcls) {
						assureAlertError("Errors.Main.errors-encountered-during-file-restore", "Messages.Main.error-secure-file-wasnt-loaded");
						errorRestoringAcls = true;
					}
				}
			}
			windowsFileDetailsBuilder.setSecurityDescriptor(ntfsData);
			fileInfoBuilder.setWindowsDetails(windowsFileDetailsBuilder);
		}
		
		return fileInfoBuilder;
	}

	/**
	 * Sends the directory's FileInfo, recurses into every child except "." and "..", then sends
	 * the same message again. oldFileID is captured first because each child's sendObject
	 * increments nextFileID, and both sends must carry this directory's id.
	 */
	private void sendDir(List<String> sourceComponents, List<String> destComponents, Inode inode, Directory directory) throws AgentWorkerException, InterruptedException {
		MasterMessage message;

		long oldFileID = nextFileID;
		FileInfo.Builder fileInfoBuilder = getBasicFileInfoBuilder(destComponents, inode);

		MasterMessage.Builder messageBuilder = MasterMessage.newBuilder();
		messageBuilder.setFileInfo(fileInfoBuilder);
		message = messageBuilder.build();

		try {
			// A false result means quick restore saw a failure status for this id while writing,
			// so neither the children nor the second pass are sent.
			if (!writeToChannel(message, oldFileID))
				return;

			if (!supportsQuickRestore) {
				// Without quick restore the agent answers each FileInfo synchronously, so the
				// status is read and matched to this directory's id right away.
				message = getChannel().read();

				if (!message.hasFileRestoreStatus()) {
					throw new IOException("Protocol Error.  Expected file restore status.");
				}

				updateFileRestoreStatus(message.getFileRestoreStatus(), oldFileID);
			}
		} catch (IOException e) {
			throw new AgentWorkerException(e,
			"Errors.Main.error-sending-directory");
		}

		// The child lists are relative to the source and destination bases; sendObject prefixes
		// sourceBaseComponents itself.
		for (String str : directory.getInodePtrMap().keySet()) {
			if ((str.equals(".")) || (str.equals(".."))) {
				continue;
			}
			checkInterrupt();
			List<String> tmpSourceComponents = new ArrayList<String>();
			tmpSourceComponents.addAll(sourceComponents);
			tmpSourceComponents.add(str);

			List<String> tmpDestComponents = new ArrayList<String>();
			tmpDestComponents.addAll(destComponents);
			tmpDestComponents.add(str);

			sendObject(tmpSourceComponents, tmpDestComponents);
		}

		// the directory info is sent a second time once all its children are done
		try {
			if (!writeToChannel(message, oldFileID))
				return;

			if (!supportsQuickRestore) {
				message = getChannel().read();

				if (!message.hasFileRestoreStatus()) {
					throw new IOException("Protocol Error.  Expected file restore status.");
				}

				updateFileRestoreStatus(message.getFileRestoreStatus(), oldFileID);
			}
		} catch (IOException e) {
			throw new AgentWorkerException(e,
			"Errors.Main.error-sending-directory");
		}
	}

	/**
	 * Sends the FileInfo and, in synchronous mode, stops unless the agent answers FI_SUCCESS; it
	 * then streams the data in FileData chunks. Example: a 150000-byte file goes out as chunks of
	 * 65536, 65536 and 18928 bytes, and the last chunk brings bytesLeft to 0 and is sent with
	 * isEnd set.
	 */
	private void sendFile(List<String> componentList, Inode inode, File file,
			String path) throws IOException, AgentWorkerException, InterruptedException {
		try {
			FileInfo.Builder fileInfoBuilder = getBasicFileInfoBuilder(componentList,inode);

			MasterMessage.Builder builder = MasterMessage.newBuilder();
			builder.setFileInfo(fileInfoBuilder);
			MasterMessage message = builder.build();

			if (!writeToChannel(message, nextFileID))
				return;

			if (!supportsQuickRestore) {
				message = getChannel().read();

				if (!message.hasFileRestoreStatus()) {
					throw new IOException("Protocol Error.  Expected file restore status.");
				}

				FileRestoreStatus fileRestoreStatus = message.getFileRestoreStatus();
				updateFileRestoreStatus(fileRestoreStatus, nextFileID);

				if (!fileRestoreStatus.getStatus().equals(FileRestoreStatusEnum.FI_SUCCESS)) {
					return;
				}
			}
		} catch (IOException e) {
			throw new AgentWorkerException(e,
			"Errors.Main.error-sending-file-data");
		}

		BlockPointerInputStream fin = file.getData();

		byte[] buf = new byte[65536];
		long bytesLeft = inode.getSize();
		long totalRead = 0L;
		boolean done = false;
		while (!done) {
			checkInterrupt();
			// In quick mode any pending statuses are consumed before each chunk, and streaming
			// stops if one of them reports a failure for this file.
			if ((supportsQuickRestore) && (!checkIncoming(nextFileID)))
				break;

			String readString = NonLocalizedByteSizeFormatter
			.getFriendlyString(Long.valueOf(totalRead));
			String fileSizeString = NonLocalizedByteSizeFormatter
			.getFriendlyString(Long.valueOf(inode.getSize()));
			setVerboseRunningStatus(
			    "Messages.Main.transferred-x-out-of-y", new Object[] {
			        path, readString, fileSizeString });

			// toRead limits the current chunk to what the inode size says remains; readPos
			// accumulates the bytes actually placed in buf.
			long toRead = Math.min(bytesLeft,
			    CHUNK_SIZE);
			int readPos = 0;
			while (toRead > 0L) {
				int read = fin.read(buf, readPos, buf.length - readPos);
				// A short stream ends the transfer early: the partial chunk is still sent, with
				// isEnd set.
				if (read < 0) {
					// end of stream: send what was read as the last chunk
					done = true;
					break;
				}

				toRead -= read;
				readPos += read;
			}

			bytesLeft -= readPos;
			if (bytesLeft <= 0L) {
				done = true;
			}

			FileData.Builder fileDataBuilder = FileData.newBuilder();
			fileDataBuilder.setFileId(nextFileID);
			fileDataBuilder.setIsEnd(done);
			byte[] dataBuf = buf;
			int bytesToWrite = readPos;
			// Compression is tried only when both the spec and the agent allow it, and it is used
			// only when the output is smaller than the raw chunk. Otherwise the raw bytes are sent
			// with isCompressed unset.
			if ((fileRestoreSpec.getUseCompression()) && (supportsRestoreCompression)) {
				byte[] compBuf = QuickLZ.compress(buf, readPos);

				if (compBuf.length < bytesToWrite) {
					dataBuf = compBuf;
					bytesToWrite = compBuf.length;
					fileDataBuilder.setIsCompressed(true);
				}
			}
			if(fileRestoreStats != null)
			{
				// Records the raw size against the size actually placed in the message, whether or
				// not the chunk was compressed.
				fileRestoreStats.addCompressionBytes(readPos, bytesToWrite);
			}
			fileDataBuilder.setData(ByteString.copyFrom(dataBuf, 0,bytesToWrite));

			try {
				MasterMessage.Builder messageBuilder = MasterMessage
				.newBuilder();
				messageBuilder.setFileData(fileDataBuilder);
				MasterMessage message = messageBuilder.build();

				int messageSize = message.getSerializedSize();

				// A false return means the agent failed this file during the write, so no more
				// chunks are sent and totalRead is not advanced.
				if (!writeToChannel(message, nextFileID))
					return;

				totalRead += readPos;

				if(fileRestoreStats != null)
				{
					// Overall progress counts serialized message bytes, while per-file progress
					// counts raw file bytes.
					fileRestoreStats.processedBytes(messageSize);
					fileRestoreStats.processedBytesOnCurrentFile(readPos);
				}
			} catch (IOException e) {
				throw new AgentWorkerException(e,
	        	"Errors.Main.error-sending-file-data");
			}

			if (done)
				break;
		}
	}

	/**
	 * Sends FileInfo with the link target added; no data chunks follow.
	 */
	private void sendSymLink(List<String> componentList, Inode inode, SymLink symlink) throws AgentWorkerException, InterruptedException
	{
		MasterMessage message;

		try {
			FileInfo.Builder fileInfoBuilder = getBasicFileInfoBuilder(componentList, inode);
	
			fileInfoBuilder.setSymlinkPath(symlink.getLink());
			MasterMessage.Builder builder = MasterMessage.newBuilder();
			builder.setFileInfo(fileInfoBuilder);
			message = builder.build();

			if (!writeToChannel(message, nextFileID))
				return;

			if (!supportsQuickRestore) {
				message = getChannel().read();

				if (!message.hasFileRestoreStatus()) {
					throw new IOException("Protocol Error.  Expected file restore status.");
				}

				updateFileRestoreStatus(message.getFileRestoreStatus(), nextFileID);
			}
		} catch (IOException e) {
			throw new AgentWorkerException(e,
			"Errors.Main.error-sending-file-data");
		}
	}

	/**
	 * Sends FileInfo with the device major and minor numbers added; no data chunks follow.
	 */
	private void sendDevice(List<String> componentList, Inode inode, Device device) throws AgentWorkerException, InterruptedException
	{
		MasterMessage message;

		try {
			FileInfo.Builder fileInfoBuilder = getBasicFileInfoBuilder(componentList, inode);
	
			fileInfoBuilder.setDevMajor(device.getMajor());
			fileInfoBuilder.setDevMinor(device.getMinor());

			MasterMessage.Builder builder = MasterMessage.newBuilder();
			builder.setFileInfo(fileInfoBuilder);
			message = builder.build();

			if (!writeToChannel(message, nextFileID))
				return;

			if (!supportsQuickRestore) {
				message = getChannel().read();

				if (!message.hasFileRestoreStatus()) {
					throw new IOException("Protocol Error.  Expected file restore status.");
				}

				updateFileRestoreStatus(message.getFileRestoreStatus(), nextFileID);
			}
		} catch (IOException e) {
			throw new AgentWorkerException(e,
			"Errors.Main.error-sending-file-data");
		}
	}
	
	/**
	 * Used for FIFOs and sockets, which need only their FileInfo; componentList is not read here.
	 */
	private void sendFileInfo(FileInfo.Builder fileInfoBuilder, List<String> componentList)
		throws AgentWorkerException, InterruptedException
	{
		
		MasterMessage message;
		try {
			MasterMessage.Builder builder = MasterMessage.newBuilder();
			builder.setFileInfo(fileInfoBuilder);
			message = builder.build();

			if (!writeToChannel(message, nextFileID))
				return;

			if (!supportsQuickRestore) {
				message = getChannel().read();

				if (!message.hasFileRestoreStatus()) {
					throw new IOException("Protocol Error.  Expected file restore status.");
				}

				updateFileRestoreStatus(message.getFileRestoreStatus(), nextFileID);
			}
		} catch (IOException e) {
			throw new AgentWorkerException(e, "Errors.Main.error-sending-file-data");
		}
	}
	
	/**
	 * Resolves one relative path against the source base, opens its inode, and sends it according
	 * to its type. Under an alternate location, the destination is the target base path plus the
	 * relative destination path with any drive prefix removed; otherwise the destination equals
	 * the source path. Metadata and I/O failures are recorded and the walk goes on, while an
	 * AgentWorkerException is recorded and rethrown, which ends the restore.
	 */
	private void sendObject(List<String> sourceBaseRelativeComponents, List<String> destBaseRelativeComponents)
	throws AgentWorkerException, InterruptedException {

		List<String> sourceBaseFullComponents = new ArrayList<String>(sourceBaseComponents);
		sourceBaseFullComponents.addAll(sourceBaseRelativeComponents);
		String fullPath = AgentWorkerUtil.convertToOsPath(sourceBaseFullComponents, connectedToWindows, false);
		String destinationPath = fullPath;

		if (fileRestoreSpec.getUseAlternateLocation()) {

			String destinationRelativePath = AgentWorkerUtil.convertToOsPath(destBaseRelativeComponents, connectedToWindows, false);
			if (WINDOWS_DRIVE_PATTERN.matcher(destinationRelativePath).matches()) {
				destinationRelativePath = destinationRelativePath.substring(2, destinationRelativePath.length());
			}

			destinationPath = AgentWorkerUtil.convertToOsPath(targetBaseComponents, connectedToWindows, false) + destinationRelativePath;
		}
		Inode inode;


		try {
			if(!fileRestoreSpec.getRestoreSystemFile())
				inode = recoveryPoint.openFSInode(sourceBaseFullComponents);
			else
				inode = new SystemFileInode(sourceBaseFullComponents.get(0));
		} catch (MetaDataException e) {
			logWarn(e.getMsgKey(), e.getVarArgs());
			addRestoredFile(fullPath, null, false, e.getMsgKey(), e.getVarArgs());
			return;
		}

		// Control-panel users without the right to restore root-owned items are refused regular
		// files, symlinks and directories with uid 0; other types pass. A SystemFileInode always
		// reports uid 0, so it falls under this check.
		if ((inode.getUserId() == 0L) && (fileRestoreSpec.getIsControlPanelUser())) {
			if (!fileRestoreSpec.getCanRestoreRootOwnedFiles()) {
				int mode = inode.getMode() & 61440;
				if ((mode == 32768) || (mode == 40960) || (mode == 16384))
				{
					addRestoredFile(fullPath, destinationPath, inode, false, "Messages.Main.cannot-restore-root-owned-file");
					return;
				}
			}
		}

		setVerboseRunningStatus("Messages.Main.sending-info-for-object", new Object[] { fullPath });

		// The id is registered in restoringQueue before anything is sent, so a status that arrives
		// during the send can find its entry.
		long oldFileID = ++nextFileID;
		try {
			RestoredFileInfo fi = new RestoredFileInfo(fullPath, destinationPath, inode);
			restoringQueue.put( nextFileID, fi);
			
			switch (inode.getMode() & 61440) {
			case 16384:
				Directory dir = (Directory) recoveryPoint.openFSObject(sourceBaseFullComponents);
				sendDir(sourceBaseRelativeComponents, destBaseRelativeComponents, inode, dir);
				break;
			case 32768:
				File file = null;
				try {
					if(!fileRestoreSpec.getRestoreSystemFile())
						file = (File) recoveryPoint.openFSObject(sourceBaseFullComponents);
					else
						file = ((SystemFileInode)inode).getFileObject();
						
					sendFile(destBaseRelativeComponents, inode, file, fullPath);
				} finally {
					if(file != null) {
						if(fileRestoreSpec.getRestoreSystemFile())
							((SystemFile)file).close();
					}
				}
				break;
			case 40960:
				SymLink symlink = (SymLink) recoveryPoint.openFSObject(sourceBaseFullComponents);
				sendSymLink(destBaseRelativeComponents, inode, symlink);
				break;
			case 8192:
			case 24576:
				Device device = (Device) recoveryPoint.openFSObject(sourceBaseFullComponents);
				sendDevice(destBaseRelativeComponents, inode, device);
				break;
			case 4096:
			case 49152:
				FileInfo.Builder fileInfoBuilder = getBasicFileInfoBuilder(destBaseRelativeComponents, inode);
				sendFileInfo(fileInfoBuilder, destBaseRelativeComponents);
				break;
			}
		} catch (MetaDataException e) {
			logWarnException(e, "Errors.Main.log-file-restore-error", fullPath, e.getLocalizedMessage());
			addRestoredFile(fullPath,destinationPath, inode, false, e.getMsgKey(), e.getVarArgs());
			// Failures recorded here are dropped from restoringQueue, so
			// finishReadingFileResponses will not wait for a status on them.
			restoringQueue.remove(oldFileID);
		} catch (IOException e) {
			logWarnException(e, "Errors.Main.log-file-restore-error", fullPath, e.getLocalizedMessage());
			addRestoredFile(fullPath, destinationPath, inode, false, "Errors.Main.io-error-while-sending-data", e.getMessage());
			restoringQueue.remove(oldFileID);
		} catch (AgentWorkerException e) {
			logWarnException(e, "Errors.Main.log-file-restore-error", fullPath, e.getLocalizedMessage());
			addRestoredFile(fullPath, destinationPath, inode, false, e.getMsgKey(), e.getVarArgs());
			restoringQueue.remove(oldFileID);
			throw e;
		}
	}

	/**
	 * The -1 marker tells the two-argument form to use the id carried in the status itself;
	 * quick-restore reads use this form.
	 */
	protected void updateFileRestoreStatus(FileRestoreStatus fileRestoreStatus)
		throws InterruptedException, IOException {
		
		updateFileRestoreStatus(fileRestoreStatus, -1L);
	}
	
	/**
	 * Resolves a status to its queued RestoredFileInfo. The explicit id takes precedence unless it
	 * is -1. An unknown id raises IOException. Success increments totalFilesRestored and records
	 * the file; any other status records a failure with the agent's message, or an empty string if
	 * the agent sent none.
	 */
	protected void updateFileRestoreStatus(FileRestoreStatus fileRestoreStatus, long oldFileID)
	throws InterruptedException, IOException
	{
		long inodePointer = fileRestoreStatus.getFileId();
		if(oldFileID != -1L)
		{
			inodePointer = oldFileID;
		}
		
		RestoredFileInfo fileInfo = restoringQueue.get(inodePointer);
		
		if(fileInfo == null) {
			throw new IOException(I18NUtil.getLocalizedMessage("Errors.Main.could-not-locate-restore-file-info", fileRestoreStatus.getFileId(), oldFileID));
		}
		
		// directories get a status for each of their two passes; only the first one is recorded
		boolean addRestoredFile = true;
		// A directory's first status only clears firstPass and stays queued; the second status
		// removes it and does not record it again.
		if(fileInfo.isDirectory()) {
			if(fileInfo.getFirstPass()) {
				fileInfo.setFirstPass(false);
			} else {
				restoringQueue.remove(inodePointer);
				addRestoredFile = false;
			}
		} else {
			restoringQueue.remove(inodePointer);
		}
		
		if(fileRestoreStatus.getStatus().equals(FileRestoreStatusEnum.FI_SUCCESS))
		{
			totalFilesRestored ++;
			if(addRestoredFile)
				addRestoredFile(fileInfo.getFullPath(), fileInfo.getDestinationPath(), fileInfo.getInode());
		}
		else
		{
			addRestoredFile(fileInfo.getFullPath(), fileInfo.getDestinationPath(), fileInfo.getInode(), false, "Errors.Main.agent-error-restoring-file", (fileRestoreStatus.hasErrorMsg()) ? fileRestoreStatus.getErrorMsg() : "" );
		}
	
	}

	/**
	 * Splits each token on backslashes when it contains one, otherwise on forward slashes, and
	 * drops empty segments; "\dir\sub" therefore becomes [dir, sub] after baseComponents. The same
	 * list is passed as both source and destination.
	 */
	public void sendFileList(List<String> childTokens, List<String> baseComponents) throws InterruptedException, AgentWorkerException {
		checkInterrupt();

		info("Messages.Main.restoring-selected-items", new Object[0]);

		List<String> sourceComponents = null;
		for (String str : childTokens) {
			checkInterrupt();
			sourceComponents = new ArrayList<String>(baseComponents);
			String[] tokens;
			if (str.contains("\\")) {
				tokens = str.split("\\\\");
				for (String component : tokens) {
					if (!component.equals("")) {
						sourceComponents.add(component);
					}
				}
			} else if (str.contains("/")) {
				tokens = str.split("/");
				for (String component : tokens) {
					if (!component.equals("")) {
						sourceComponents.add(component);
					}
				}
			} else {
				sourceComponents.add(str);
			}

			sendObject(sourceComponents, sourceComponents);
		}

		info("Messages.Main.restore-complete", new Object[0]);
	}

	/**
	 * Written without waiting for a reply; run() sends it only after all objects are handled, the
	 * selectors are closed, and the flush thread has been told to stop.
	 */
	private void sendRequestFinished() throws AgentWorkerException, InterruptedException
	{
		try {
			CommandResponse.Builder builder = CommandResponse.newBuilder();
	
			builder.setResponse(eResponse.REQUEST_FINISHED);
	
			MasterMessage.Builder messageBuilder = MasterMessage.newBuilder();
			messageBuilder.setCommandResponse(builder);
	
			getChannel().write(messageBuilder.build());
		} catch (IOException e) {
			throw new AgentWorkerException(e,
			"Errors.Main.error-finishing-file-restore");
		}
	}

	/**
	 * Fills sourceBase, targetBase and their component lists, which the request and every
	 * sendObject call use. Without an alternate location, a non-Windows target gets a leading
	 * slash, so "home/u" becomes "/home/u". A null source base yields an empty component list.
	 */
	void analyzeRequest() {
		sourceBase = fileRestoreSpec.getBasePath();
		if (fileRestoreSpec.getUseAlternateLocation()) {
			targetBase = fileRestoreSpec.getAlternateLocation();
		} else {
			targetBase = fileRestoreSpec.getBasePath();
			if ((!connectedToWindows) && (!targetBase.startsWith("/")))
				targetBase = "/" + targetBase;
		}

		if (sourceBase != null)
			sourceBaseComponents = RecoveryPoint.tokenizePath(sourceBase);
		else {
			sourceBaseComponents = new ArrayList<String>();
		}

		targetBaseComponents = RecoveryPoint.tokenizePath(targetBase);
	}

	/**
	 * Sequence: reopen the channel, read the agent's capability flags, derive the bases, send the
	 * opening request, start the stats and the flush thread, set up selectors for quick restore,
	 * send every requested object, wait for outstanding statuses, then clean up and send
	 * REQUEST_FINISHED.
	 */
	public void run() throws AgentWorkerException, InterruptedException {
		_channel.openIfClosed();

		// Both capability flags come from the task context and are treated as false when absent.
		supportsQuickRestore = (Boolean) TaskFacade.make().getUpdatedTaskExecutionContextData(ctx, "agentSupportsQuickRestore");
		if (supportsQuickRestore == null) {
			supportsQuickRestore = false;
		}

		supportsRestoreCompression = (Boolean) TaskFacade.make().getUpdatedTaskExecutionContextData(ctx, "agentSupportsRestoreCompression");

		if (supportsRestoreCompression == null) {
			supportsRestoreCompression = false;
		}
		
		if((fileRestoreSpec.getUseCompression()) && (supportsRestoreCompression) && (fileRestoreStats != null))
			fileRestoreStats.setUsingCompression(true);

		analyzeRequest();
		setRunningStatus("Messages.Main.sending-restore-request"); 
		if (fileRestoreSpec.getMachineAccountUsername() == null) {
			sendRequest();
		} else {
			sendUserCredentialRequest();
		}
		setRunningStatus("Messages.Main.restoring-files");

		if(fileRestoreStats != null) 
		{
			fileRestoreStats.startedTransfer();
			fileRestoreStats.startTiming();
		}
		
		restoringSacls = fileRestoreSpec.isRestoringNTFSSACLs();
		restoringDacls = fileRestoreSpec.isRestoringNTFSDACLs();
		if ((connectedToWindows) && (!restoringDacls) && (!restoringSacls))
			info("Messages.Main.not-restoring-ntfs-acls", new Object[0]);

		FlushFilesThread flushFilesThread = new FlushFilesThread();
		flushFilesThread.start();
		// Quick restore switches the socket to non-blocking and registers it with two selectors.
		// readSelector polls for statuses between chunks; readWriteSelector lets writeToChannel
		// read statuses while it waits for the socket to accept data.
		if (supportsQuickRestore)
			try {
				readSelector = Selector.open();
				readWriteSelector = Selector.open();
				_channel.getSocketChannel().configureBlocking(false);
				_channel.getSocketChannel().register(readSelector,
				    SelectionKey.OP_READ);
				_channel.getSocketChannel().register(readWriteSelector,
				    SelectionKey.OP_READ | SelectionKey.OP_WRITE);
			} catch (IOException e) {
				throw new AgentWorkerException(e);
			}
		else {
			warn(
	        "Messages.Main.agent-version-is-x-it-is-recommended-to-use-agent-version-y-or-later-for-faster-file-restores",
	        new Object[] { stripVersionString(ctx.getAgent()) });
		}

		try {
			// Child tokens take precedence; the source-to-destination map is used only when no
			// tokens are given.
			if (fileRestoreSpec.getChildTokens() != null) {
				sendFileList(fileRestoreSpec.getChildTokens(), new ArrayList<String>());
			} else if (fileRestoreSpec.getSourceToDestPaths() != null) {
				Iterator<Map.Entry<List<String>, List<String>>> it = fileRestoreSpec.getSourceToDestPaths().entrySet().iterator();
				Map.Entry<List<String>, List<String>> entry;
				while (it.hasNext()) {
					entry = it.next();
					sendObject(entry.getKey(), entry.getValue());
				}
			}

			if (supportsQuickRestore)
				try {
					setVerboseRunningStatus("Messages.Main.waiting-for-remaining-file-restoration-information");
					finishReadingFileResponses();
				} catch (IOException e) {
					throw new AgentWorkerException(e);
				}
		} finally {
			// The socket is set back to blocking before the flush thread is stopped and before
			// sendRequestFinished performs a plain write.
			if (supportsQuickRestore) {
				try {
					readSelector.close();
					readWriteSelector.close();
					_channel.getSocketChannel().configureBlocking(true);
				} catch (IOException e) {
					throw new AgentWorkerException(e);
				}
			}
			flushFilesThread.endFlushFiles();

		}

		sendRequestFinished();

		setRunningStatus("Messages.Main.restore-complete");
	}

	/**
	 * Records a successful restore with no destination path.
	 */
	protected void addRestoredFile(String name, Inode inode)
	throws InterruptedException {
		addRestoredFile(name, inode, true);
	}
	protected void addRestoredFile(String fullPath, String destPath, Inode inode)
	throws InterruptedException {
		addRestoredFile(fullPath, destPath, inode, true, null, (Serializable[]) null);
	}

	/**
	 * Records an item with the given outcome, no error key and no message parameters.
	 */
	protected void addRestoredFile(String name, Inode inode, Boolean successful)
	throws InterruptedException {
		addRestoredFile(name, inode, successful, null);
	}
	
	protected void addRestoredFile(String path, Inode inode, Boolean successful,
	    String errorMsgKey, Serializable... errorMsgParams)
	throws InterruptedException {
		addRestoredFile(path, null, inode, successful, errorMsgKey, errorMsgParams);
	}

	/**
	 * Updates stats, queues the entry for persistence, raises the failure alert once, and logs the
	 * item. The destination path is stored as the entry's alternate location. A null inode records
	 * size 0 and no type. put() can block while the queue is full.
	 */
	protected void addRestoredFile(String path, String destinationPath, Inode inode, Boolean successful,
			String errorMsgKey, Serializable... errorMsgParams) throws InterruptedException {

		if(fileRestoreStats != null)
		{
			fileRestoreStats.objectProcessed(successful, (inode == null) ? 0 : inode.getSize());
		}

		restoredFiles.put(new ReportedRestoredFile(ctx, path, destinationPath,
		    (inode == null) ? null : Integer.valueOf(inode.getMode() & 61440), successful, errorMsgKey, errorMsgParams));

		if ((!successful) && (!haveFailedFiles)) {
			assureAlertError("Alerts.Main.one-or-more-files-failed-restore", "Errors.Main.errors-encountered-during-file-restore");
			haveFailedFiles = true;
			saveTaskExecutionContext();
		}

		if (successful)
			logInfo("Labels.UI.file-restored", new Object[] { path });
		else
			logError("Errors.Main.failed-to-restore-file-x-y", new Object[] { path, I18NUtil.getLocalizedMessage(errorMsgKey, errorMsgParams) });
	}

	/**
	 * Contains only the entries the flush thread has not yet drained, and does not remove them
	 * from the queue.
	 */
	public List<RestoredFile> getRestoredFiles()
	{
		List<RestoredFile> files = new ArrayList<RestoredFile>();
		for(ReportedRestoredFile reportedRestoredFile : restoredFiles)
		{
			files.add(reportedRestoredFile.getRestoredFile());
		}
		
		return files;
	}
	
	/**
	 * Persists queued results in batches. Each loop waits up to SLEEP_PERIOD milliseconds, drains
	 * the queue, and stores the batch, all while holding its own monitor. The stop flag is checked
	 * at the top of the loop, so a stop request that wakes the wait still lets that iteration
	 * flush before the thread exits.
	 */
	private class FlushFilesThread extends Thread {
		public static final int SLEEP_PERIOD = 2000;
		protected transient boolean stopFlushFiles = false;

		public void endFlushFiles() {
			// Holding the monitor makes notify legal and wakes the wait in run() at once instead
			// of after the full period.
			synchronized (this) {
				if (stopFlushFiles) {
					return;
				}
				stopFlushFiles = true;
				notify();
			}
		}

		public void run() {
			setName(getClass().getSimpleName());
			while (true) {
				synchronized (this) {
					if (stopFlushFiles) {
						return;
					}
					try {
						wait(SLEEP_PERIOD);
					} catch (InterruptedException localInterruptedException) {
					}
					try {
						// Exceptions are only logged, so one failed batch does not end the thread;
						// entries already drained in that batch are not queued again.
						flushFilesToOM();
					} catch (Exception e) {
						logger.error(e, "Errors.Main.error-recording-restored-file", new Object[0]);
					}
				}
			}
		}

		protected void flushFilesToOM() {
			RestoredFile restoredFile = null;
			ArrayList<RestoredFile> restoredFiles = new ArrayList<RestoredFile>();
			ArrayList<ReportedRestoredFile> files = new ArrayList<ReportedRestoredFile>();

			AgentRestoreFilesWorker.this.restoredFiles.drainTo(files);
			for(ReportedRestoredFile reportedRestoredFile : files) {
				restoredFiles.add(reportedRestoredFile.getRestoredFile());
			}
			
			try{
				EntityManagerFacade.persistAllPOJO(restoredFiles);
			}catch(PersistenceException e) {
				logger.error("Errors.Main.error-recording-restored-file", e);
			}
		}
	}

	/**
	 * A queue-side snapshot of a result that is turned into a RestoredFile only when persisted or
	 * listed.
	 */
	public static class ReportedRestoredFile {
		protected TaskExecutionContext taskExecutionContext;
		protected String name;
		protected Integer inodeType;
		protected Boolean successful;
		protected String errorMsgKey;
		protected ArrayList<Serializable> errorMsgParams = new ArrayList<Serializable>();
		protected String alternateLocation;

		public ReportedRestoredFile() {
		}

		public ReportedRestoredFile(TaskExecutionContext taskExecutionContext, String name, Integer inodeType) {
			this.taskExecutionContext = taskExecutionContext;
			this.name = name;
			this.inodeType = inodeType;
		}

		public ReportedRestoredFile(TaskExecutionContext taskExecutionContext, String name, Integer inodeType,
	      Boolean successful) {
			this(taskExecutionContext, name, inodeType);
			this.successful = successful;
		}

		public ReportedRestoredFile(
				TaskExecutionContext taskExecutionContext, String name,
		    Integer inodeType, Boolean successful, String errorMsgKey,
		    Serializable... errorMsgParams) {

			this(taskExecutionContext, name, inodeType, successful);
			this.errorMsgKey = errorMsgKey;
			// A null varargs array, as passed by the three-argument addRestoredFile, leaves the
			// parameter list empty.
			if (errorMsgParams != null) {
				for (Serializable param : errorMsgParams) {
					this.errorMsgParams.add(param);
				}
			}
		}
		
		public ReportedRestoredFile(
				TaskExecutionContext taskExecutionContext, String name, String alternateLocation,
		    Integer inodeType, Boolean successful, String errorMsgKey,
		    Serializable... errorMsgParams) {			
				this(taskExecutionContext, name, inodeType, successful, errorMsgKey, errorMsgParams);
				this.alternateLocation = alternateLocation;
		}

		public RestoredFile getRestoredFile() {
			RestoredFile restoredFile = new RestoredFile(taskExecutionContext, name, inodeType,successful);
			restoredFile.setErrorMsgParams(errorMsgParams);
			restoredFile.setAlternateLocation(alternateLocation);
			restoredFile.setErrorMsgKey(errorMsgKey);
			return restoredFile;
		}
	}

	/**
	 * Reads one message from the agent. A null message or a log message is ignored and counts as
	 * no abort. Anything other than a file restore status is a protocol error. The status is
	 * applied under its own id, and false is returned only when it reports a failure for
	 * oldFileID.
	 */
	private boolean readIncoming(long oldFileID)
	throws IOException, InterruptedException {
		MasterMessage message = getChannel().read();

		if ((message == null) || (message.hasLogMessage())) {
			return true;
		}

		if (!message.hasFileRestoreStatus()) {
			throw new IOException("Protocol Error.  Expected file restore status.");
		}

		FileRestoreStatus fileRestoreStatus = message.getFileRestoreStatus();

		updateFileRestoreStatus(fileRestoreStatus);

		if ((fileRestoreStatus.getFileId() == oldFileID) && (!fileRestoreStatus.getStatus().equals(FileRestoreStatusEnum.FI_SUCCESS))) {
			return false;
		}

		return true;
	}
	
	/**
	 * Presents a file in the scripts directory as a regular, root-owned inode with one link. Its
	 * size and times come from the file when this object is built. Mode, link count and owner
	 * setters do nothing.
	 */
	private class SystemFileInode implements Inode {
		private long size = 0;
		private long lastAccessed = 0;
		private long lastModified = 0;
		private long changedTime = 0;
		private java.io.File targetFile = null;
		
		public SystemFileInode(String filePathName)
		{
			targetFile = new java.io.File(GlobalUtil.getScriptsDir() + java.io.File.separator + filePathName);
			size = targetFile.length();
			lastModified = targetFile.lastModified();
			// The access and change times are both taken from the last-modified time.
			lastAccessed = lastModified;
			changedTime = lastModified;
		}
		
		public int getMode() {
			return 32768;
		}
		public void setMode(int mode) {
			return;
		}
		public long getNumLinks() {
			return 1;
		}
		public void setNumLinks(long numLinks) {
			return;
		}
		public long getUserId() {
			return 0;
		}
		public void setUserId(long userId) {
			return;
		}
		public long getGroupId() {
			return 0;
		}
		public void setGroupId(long groupId) {
			return;
		}
		public long getSize() {
			return size;
		}
		public void setSize(long size) {
			this.size = size;
		}
		public long getAccessTime() {
			return lastAccessed;
		}
		public void setAccessTime(long accessTime) {
			lastAccessed = accessTime;
		}
		public long getModifyTime() {
			return lastModified;
		}
		public void setModifyTime(long modifyTime) {
			lastModified = modifyTime;
		}
		public long getChangedTime() {
			return changedTime;
		}
		public void setChangedTime(long changedTime) {
			this.changedTime = changedTime;
		}		
		/**
		 * Opens a new input stream on each call; the caller closes it through SystemFile.close().
		 */
		public File getFileObject() throws FileNotFoundException {
			return new SystemFile(targetFile);
		}
	}
	
	private class SystemFile implements File {
		private SystemBlockPointerInputStream fileData = null;
		public SystemFile(java.io.File systemFile) throws FileNotFoundException
		{
			fileData = new SystemBlockPointerInputStream(systemFile);
		}
		
		public BlockPointerInputStream getData() { 
			return fileData;
		}
		
		public BlockPointerInputStream getSlack() { return null; }
		
		public void close() throws IOException
		{
			fileData.close();
		}
	}
	
	/**
	 * Delegates reads to a FileInputStream; the parent is built with null arguments and only
	 * read() and close() are overridden here.
	 */
	private class SystemBlockPointerInputStream extends BlockPointerInputStream {
		private InputStream fileData = null;
		
		public SystemBlockPointerInputStream(java.io.File systemFile) throws FileNotFoundException
		{			
			super(null, null);
			fileData = new FileInputStream(systemFile);
		}
		
		public int read(byte[] buf, int offset, int length) throws IOException
		{
			return fileData.read(buf, offset, length);
		}
		
		public void close() throws IOException
		{
			fileData.close();
		}
	}

	/**
	 * Never blocks: selectNow returns at once, and with nothing readable the transfer continues.
	 * Each ready key is removed from the selected set so it is not handled again. Every pending
	 * status is applied even after an abort is found.
	 */
	protected boolean checkIncoming(long oldFileID)
	throws IOException, InterruptedException {
		boolean aborted = false;

		if (!supportsQuickRestore) {
			return true;
		}

		if (readSelector.selectNow() == 0) {
			return true;
		}

		Iterator<SelectionKey> it = readSelector.selectedKeys().iterator();
		while (it.hasNext()) {
			SelectionKey key = it.next();
			it.remove();
			if ((key.isValid()) && (key.isReadable())
			    && (!readIncoming(oldFileID)))
				aborted = true;
		}
		return !aborted;
	}

	/**
	 * Used only in quick mode after all objects are sent. It waits in one-second selects until
	 * restoringQueue is empty. Because ids start at 1, passing 0 never matches a file, and the
	 * abort result is ignored.
	 */
	protected void finishReadingFileResponses() throws IOException,
	InterruptedException {
		while (restoringQueue.size() > 0) {
			checkInterrupt();

			int keyCount = readSelector.select(1000L);
			if (keyCount == 0) {
				continue;
			}
			Iterator<SelectionKey> it = readSelector.selectedKeys().iterator();
			while (it.hasNext()) {
				SelectionKey key = it.next();
				it.remove();
				if ((!key.isValid()) || (!key.isReadable()))
					continue;
				readIncoming(0L);
			}
		}
	}

	/**
	 * Without quick restore this is a blocking write that always returns true. In quick mode the
	 * message is serialized once, and the loop waits in one-second selects, writing whenever the
	 * socket is writable. While waiting it reads incoming statuses, and a failure for oldFileID
	 * makes the eventual return false once the write succeeds. checkInterrupt is the loop's only
	 * other exit.
	 */
	protected boolean writeToChannel(MasterMessage message, long oldFileID)
	throws IOException, InterruptedException {
		int keyCount;

		if (!supportsQuickRestore) {
			getChannel().write(message);
			return true;
		}

		Boolean aborted = Boolean.valueOf(false);

		ByteBuffer byteBuf = getChannel().buildByteBuffer(message);
		do {
			checkInterrupt();

			keyCount = readWriteSelector.select(1000L);
			if (keyCount == 0) {
				continue;
			}
			Iterator<SelectionKey> it = readWriteSelector.selectedKeys()
			.iterator();
			while (it.hasNext()) {
				SelectionKey key = it.next();
				it.remove();
				if ((key.isValid()) && (key.isWritable())
				    && (getChannel().write(byteBuf))) {
					return !aborted.booleanValue();
				}
				if ((key.isValid()) && (key.isReadable())
				    && (!readIncoming(oldFileID)))
					aborted = Boolean.valueOf(true);
			}
		} while (true);
	}

	/**
	 * Shortens a dotted version of four or more parts for the warning text: a.b.0.d becomes a.b,
	 * and a.b.c.d with c not 0 becomes a.b.c. Blank values, values starting with "?", and versions
	 * with fewer than four parts are returned unchanged.
	 */
	private String stripVersionString(Agent agent) {
		String version = agent.getLastKnownAgentVersion();
		if ((version.trim().isEmpty()) || (version.startsWith("?"))) {
			return version;
		}

		String[] versionParts = version.split("\\.");
		if (versionParts.length < 4) {
			return version;
		}

		StringBuilder strBuf = new StringBuilder();
		strBuf.append(versionParts[0]).append(".").append(versionParts[1]);
		if (!versionParts[2].equals("0")) {
			strBuf.append(".").append(versionParts[2]);
		}

		return strBuf.toString();
	}
}
