/*
 * Streams chosen control panel users' files from one disk safe recovery point to a reader as a ZIP
 * or TAR archive carried through a pipe. The static factories fix the archive type and its
 * compression setting, and the constructors build the matching archive writer from them.
 * getInputStream opens that writer on a pipe and starts a background thread that opens the
 * recovery point, walks each user's verified directories depth first, writes directories, regular
 * files and symlinks, then closes the recovery point and the archive. A failure on that thread
 * sets a shared volatile flag, which the reading side turns into an IOException once it reaches
 * end of stream.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.archive.ArchiveException;
import com.dalralin.backup.server.archive.ArchiveOutputStreamWrapper;
import com.dalralin.backup.server.archive.TarArchiveOutputStream;
import com.dalralin.backup.server.archive.ZipArchiveOutputStream;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeManager;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.MetadataControlPanelInstanceUserData;
import com.dalralin.backup.server.disksafe.metadata.entity.MetadataControlPanelInstanceUserDataFile;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.fs.Directory;
import com.dalralin.backup.server.fs.File;
import com.dalralin.backup.server.fs.FsObject;
import com.dalralin.backup.server.fs.Inode;
import com.dalralin.backup.server.fs.SymLink;
import com.dalralin.backup.server.fs.io.BlockPointerInputStream;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.task.ControlPanelUserSpec;
import com.dalralin.backup.server.web.controlpanel.ControlPanelViruozzoFileChecker;

import java.io.IOException;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.ArrayList;
import java.util.List;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;

public class ControlPanelUsersArchiveFileDownloader {

	private static final Logger logger = LoggerFactory.getLogger(ControlPanelUsersArchiveFileDownloader.class);

	public static final int PIPED_STREAM_BUFFER_LENGTH = 65536;

	public static enum ControlPanelUserArchiveType {
		ZIP, TAR
	};
	
	protected DiskSafePointer diskSafePointer;
	protected Long recoveryPointID;
	protected List<ControlPanelUserSpec> users;
	protected ControlPanelUserArchiveType archiveType;
	protected DiskSafeMetaData diskSafeMetaData;
	protected RecoveryPoint recoveryPoint;
	protected boolean open;
	protected boolean tarUseCompression;
	protected Integer zipCompressionLevel;
	protected ArchiveOutputStreamWrapper outputStreamWrapper;
	/**
	 * Written by the writer thread and read by the thread that consumes the pipe; volatile so the
	 * reader sees the value set before the pipe was closed.
	 */
	protected volatile boolean writeFailed;

	/**
	 * Leaves outputStreamWrapper null; it is only chained from the two constructors below, which
	 * build the wrapper after setting their compression field.
	 */
	private ControlPanelUsersArchiveFileDownloader(
			ControlPanelUserArchiveType archiveType,
			DiskSafePointer diskSafePointer, Long recoveryPointID,
			List<ControlPanelUserSpec> users) {
		this.archiveType = archiveType;
		this.diskSafePointer = diskSafePointer;
		this.recoveryPointID = recoveryPointID;
		this.users = users;
	}

	private ControlPanelUsersArchiveFileDownloader(
			ControlPanelUserArchiveType archiveType,
			DiskSafePointer diskSafePointer, Long recoveryPointID,
			List<ControlPanelUserSpec> users, boolean tarUseCompression) {
		this(archiveType, diskSafePointer, recoveryPointID, users);
		this.tarUseCompression = tarUseCompression;
		// Must follow the assignment above, because getArchiveOutputStreamWrapper reads
		// tarUseCompression when building the TAR writer.
		outputStreamWrapper = getArchiveOutputStreamWrapper();
	}

	private ControlPanelUsersArchiveFileDownloader(
			ControlPanelUserArchiveType archiveType,
			DiskSafePointer diskSafePointer, Long recoveryPointID,
			List<ControlPanelUserSpec> users, Integer zipCompressionLevel) {
		this(archiveType, diskSafePointer, recoveryPointID, users);
		this.zipCompressionLevel = zipCompressionLevel;
		outputStreamWrapper = getArchiveOutputStreamWrapper();
	}
	/**
	 * zipCompressionLevel stays null for this downloader.
	 */
	public static ControlPanelUsersArchiveFileDownloader getTarFileDownloader(
			DiskSafePointer diskSafePointer, Long recoveryPointID,
			List<ControlPanelUserSpec> users, boolean useCompression) {
		return new ControlPanelUsersArchiveFileDownloader(
				ControlPanelUserArchiveType.TAR, diskSafePointer,
				recoveryPointID, users, useCompression);
	}

	/**
	 * tarUseCompression stays false for this downloader.
	 */
	public static ControlPanelUsersArchiveFileDownloader getZipFileDownloader(
			DiskSafePointer diskSafePointer, Long recoveryPointID,
			List<ControlPanelUserSpec> users, Integer compressionLevel) {
		ControlPanelUsersArchiveFileDownloader downloader = new ControlPanelUsersArchiveFileDownloader(
				ControlPanelUserArchiveType.ZIP, diskSafePointer,
				recoveryPointID, users, compressionLevel);

		return downloader;
	}

	public InputStream getInputStream() throws IOException {

		PipedOutputStream pipeOut = new PipedOutputStream();
		// Turns end of stream (-1) into an IOException when the writer failed, so a cut-short
		// archive is not taken as a complete one.
		PipedInputStream pipeIn = new PipedInputStream(pipeOut) {
			@Override
			public synchronized int read() throws IOException {
				int c = super.read();
				if (c < 0 && writeFailed) {
					throw new IOException("Failed to write the control panel archive");
				}
				return c;
			}
		};
		try {
			outputStreamWrapper.open(pipeOut);
		} catch (ArchiveException e) {
			e.printStackTrace();
		}

		FileDownloadThread writerThread = new FileDownloadThread(
				outputStreamWrapper);
		// Writing runs on its own thread because a piped writer blocks once the pipe's buffer
		// fills until someone reads; writing on the caller's thread before returning pipeIn would
		// stall.
		writerThread.start();
		return pipeIn;
	}

	private class FileDownloadThread extends Thread {
		ArchiveOutputStreamWrapper out;

		public FileDownloadThread(ArchiveOutputStreamWrapper out) {
			this.out = out;
		}

		@Override
		public void run() {
			try {
				writeFiles(out);
			} catch (Exception cause) {
				// Set here, before the finally block closes the archive and pipe, so the flag is
				// already true when the reader sees end of stream.
				writeFailed = true;
				logger.error(cause,
						"Messages.UI.failed-to-download-control-panel-archive");
			} finally {
				// Closing in finally ends the archive and the pipe even after a failure, so the
				// reader reaches end of stream instead of waiting for more data; after a failure
				// that end of stream is read as an error.
				try {
					if (out != null) {
						out.close();
					}
				} catch (Exception e) {
					logger.error(e,
							"Messages.UI.failed-to-download-control-panel-archive");
				}
			}
		}

	}

	protected ArchiveOutputStreamWrapper getArchiveOutputStreamWrapper() {
		if (archiveType == ControlPanelUserArchiveType.TAR) {
			return new TarArchiveOutputStream(tarUseCompression);
		} else if (archiveType == ControlPanelUserArchiveType.ZIP) {
			return new ZipArchiveOutputStream(zipCompressionLevel);
		}
		// Not reachable through the factories, which only pass TAR or ZIP.
		throw new IllegalStateException(
				"Invalid archive type specified - " + archiveType);
	}

	/**
	 * For each user spec, looks up that user's data by translated control panel type and username,
	 * then archives only the user directory entries in VERIFIED state. The finally block releases
	 * the recovery point and disk safe even when a write fails.
	 */
	protected void writeFiles(ArchiveOutputStreamWrapper out)
			throws MetaDataException, ArchiveException, IOException {
		try {
			openRecoveryPoint();

			for (ControlPanelUserSpec userSpec : users) {
				MetadataControlPanelInstanceUserData userData = recoveryPoint
						.getControlPanelUserData(DiskSafeFacade.make()
								.translateControlPanelType(userSpec.getType()),
								userSpec.getUsername());

				List<String> filePaths = new ArrayList<String>();

				for (MetadataControlPanelInstanceUserDataFile file : userData
						.getUserDirs()) {
					if (file.getState()
							.equals(MetadataControlPanelInstanceUserDataFile.MetadataControlPanelInstanceUserDataFileState.VERIFIED)) {
						filePaths.add(file.getPath());
					}
				}
				for (String fullPath : filePaths) {
					writePath(out, fullPath);
				}
			}
		} finally {
			closeRecoveryPoint();
		}

	}

	/**
	 * The disk safe taken from the manager here is handed back in closeRecoveryPoint;
	 * recoveryPoint is kept in a field so writePath can read from it.
	 */
	protected void openRecoveryPoint() throws MetaDataException {
		diskSafeMetaData = DiskSafeManager.getInstance().openDiskSafe(
				diskSafePointer.getDiskSafeFile());
		recoveryPoint = diskSafeMetaData
				.openRecoveryPointForReading(recoveryPointID);
	}

	protected void closeRecoveryPoint() throws MetaDataException {
		// Null when opening the recovery point did not complete; the disk safe is returned to the
		// manager either way.
		if (recoveryPoint != null) {
			recoveryPoint.close();
		}
		DiskSafeManager.getInstance().returnDiskSafe(
				diskSafePointer.getDiskSafeFile(), diskSafeMetaData);
	}

	/**
	 * Resolves the path in the recovery point, skips entries the Virtuozzo checker flags, then
	 * picks a writer from the inode's file type bits. Example: mode 0100644 octal is 33188, and
	 * 33188 & 0xf000 is 32768, so it is written as a regular file; 040755 gives 16384, a
	 * directory.
	 */
	protected void writePath(ArchiveOutputStreamWrapper out,
			String fullPath) throws ArchiveException, MetaDataException,
			IOException {
		List<String> pathComponents = RecoveryPoint.tokenizePath(fullPath);
		Inode inode = recoveryPoint.openFSInode(pathComponents);
		FsObject fsObject = recoveryPoint.openFSObject(pathComponents);

		String fileName = "";
		// fileName stays empty when the path has no components.
		if (pathComponents.size() >= 1) {
			fileName = pathComponents.get(pathComponents.size() - 1);

		}
		if (ControlPanelViruozzoFileChecker.isVirtuozzoSymlink(recoveryPoint,
				inode, fsObject, fileName)) {

			return;
		}

		// File type bits of the inode mode (S_IFMT)
		switch (inode.getMode() & 0xf000) {
		case 32768: // regular file
			File file = (File) fsObject;
			writeFile(out, inode, file, fullPath);
			break;
		case 16384: // directory
			Directory dir = (Directory) fsObject;
			writeDir(out, inode, dir, fullPath);
			break;
		case 40960: // symbolic link
			SymLink symLink = (SymLink) fsObject;
			writeSymLink(out, inode, symLink, fullPath);
			break;
		// Other file types, such as devices, FIFOs and sockets, are left out of the archive.
		default:

			break;
		}
	}

	protected void writeSymLink(ArchiveOutputStreamWrapper out,
			Inode inode, SymLink symLink, String fullPath)
			throws ArchiveException, MetaDataException, IOException {

		// No data stream is passed for a symlink.
		out.write(cleanPath(fullPath), inode, symLink, null);

	}

	protected void writeDir(ArchiveOutputStreamWrapper out, Inode inode,
			Directory dir, String fullPath) throws ArchiveException,
			MetaDataException, IOException {
		// The directory's own entry goes in before its children, so its contents follow it in the
		// archive.
		out.write(cleanPath(fullPath), inode, dir, null);

		for (String childPath : dir.getInodePtrMap().keySet()) {
			// Skipping these keeps the recursion from revisiting the same directory or climbing to
			// its parent.
			if (childPath.equals(".") || childPath.equals("..")) {
				continue;
			}
			// For example "/home/u" and child "mail" give "/home/u/mail", which writePath resolves
			// and may recurse into again.
			String fullChildPath = fullPath + "/" + childPath;
			writePath(out, fullChildPath);
		}
	}

	protected void writeFile(ArchiveOutputStreamWrapper out, Inode inode,
			File file, String fullPath) throws ArchiveException,
			MetaDataException, IOException {
		BlockPointerInputStream bpis = file.getData();
		out.write(cleanPath(fullPath), inode, file, bpis);
		// Closed only after the wrapper has finished reading the file's data.
		bpis.close();
	}

	public String getMIMEType() {
		// Comes from the writer chosen at construction, so it matches the archive type.
		return outputStreamWrapper.getMIMEType();
	}

	/**
	 * Makes archive entry names relative by removing a drive prefix, one leading slash or
	 * backslash, and one trailing slash. Example: "C:\data\x" becomes "\data\x" and then "data\x";
	 * "/home/u/" becomes "home/u"; "//a" keeps one slash and becomes "/a".
	 */
	protected String cleanPath(String path) {
		if (path.matches("^[a-zA-Z]\\:.*")) {
			// Strip the drive off the path
			path = path.substring(2, path.length());
		}
		if (path.startsWith("/") || path.startsWith("\\")) {
			path = path.substring(1, path.length());
		}
		if (path.endsWith("/")) {
			path = path.substring(0, path.length() - 1);
		}
		return path;
	}

}
