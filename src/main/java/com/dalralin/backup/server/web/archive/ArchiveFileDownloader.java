package com.dalralin.backup.server.web.archive;

import com.dalralin.backup.server.archive.ArchiveException;
import com.dalralin.backup.server.archive.ArchiveFileType;
import com.dalralin.backup.server.archive.ArchiveOutputStreamWrapper;
import com.dalralin.backup.server.archive.TarArchiveOutputStream;
import com.dalralin.backup.server.archive.ZipArchiveOutputStream;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeManager;
import com.dalralin.backup.server.disksafe.metadata.EncryptionKey;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.fs.Directory;
import com.dalralin.backup.server.fs.File;
import com.dalralin.backup.server.fs.FsObject;
import com.dalralin.backup.server.fs.Inode;
import com.dalralin.backup.server.fs.SymLink;
import com.dalralin.backup.server.fs.io.BlockPointerInputStream;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.util.StringPathUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

/**
 * Base for archive downloads: a subclass supplies the paths through getNextFilename, and this
 * class writes them into a TAR or ZIP stream on its own thread.
 */
public abstract class ArchiveFileDownloader  {

	protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(ArchiveFileDownloader.class);
	protected static final Logger debug = Logger.getLogger(ArchiveFileDownloader.class);
	
	protected ArchiveFileType archiveType;
	protected DiskSafePointer diskSafePointer;
	protected Long recoveryPointID;
	protected RecoveryPoint recoveryPoint = null;
	protected boolean tarUseCompression;
	protected Integer zipCompressionLevel;
	protected ArchiveOutputStreamWrapper outputStreamWrapper;
	protected volatile boolean writeFailed;
	protected Object payload;
	protected EncryptionKey encryptionKey;
	
	private ArchiveFileDownloader() { }
	
	/**
	 * compression is read as a Boolean for TAR and an Integer for ZIP; a value of any other type
	 * is ignored and the default stays. When compression is null, an unknown archive type is not
	 * rejected until the wrapper is created.
	 */
	protected ArchiveFileDownloader(DiskSafePointer diskSafePointer, Long recoveryPointID, ArchiveFileType archiveType, Object compression, Object payload, Object encryptionKey) {
		this();
		this.diskSafePointer = diskSafePointer;
		this.recoveryPointID = recoveryPointID;
		this.archiveType = archiveType;
		if (compression != null) {
			switch (archiveType) {
			case TAR:
				if (compression instanceof Boolean) {
					tarUseCompression = (Boolean) compression;
				}
				break;

			case ZIP:
				if (compression instanceof Integer) {
					zipCompressionLevel = (Integer) compression;
				}
				break;

			default:
				throw new IllegalStateException("Invalid archive type specified - " + archiveType);
			}
		}
		this.payload = payload;
		this.encryptionKey = (EncryptionKey)encryptionKey;
	}

	
	/**
	 * Returns the next path to archive, or null to end the archive. It is called repeatedly on the
	 * writer thread with the disk safe and recovery point already open.
	 */
	public abstract String getNextFilename(DiskSafeMetaData dsmd, RecoveryPoint recoveryPoint);
	
	/**
	 * This function creates a pair of piped input/output streams. An archive output stream wrapper
	 * is opened against the piped output stream. A download thread is created and started to pipe
	 * content to the piped output stream. The piped input stream is returned to the caller.
	 * 
	 * @return the piped input stream which the caller can destroy at will once the transfer is
	 *  completed.
	 * @throws IOException
	 */
	public InputStream getInputStream() throws IOException {
		// Piped streams need the reader and the writer on different threads, since one thread
		// doing both can deadlock. The writer blocks while the pipe buffer is full until the
		// caller reads.
		PipedOutputStream pipeOut = new PipedOutputStream();
		PipedInputStream pipeIn = new PipedInputStream(pipeOut) {
			@Override
			public synchronized int read() throws IOException {
				int c = super.read();
				if (c < 0 && writeFailed) {
					throw new IOException("Failed to write the archive");
				}
				return c;
			}
		};
		try {
			// The wrapper is created once and reused. getMIMEType depends on it, so that method is
			// only usable after this call.
			if (outputStreamWrapper == null) {
				outputStreamWrapper = getArchiveOutputStreamWrapper();
			}
			outputStreamWrapper.open(pipeOut);
		} catch (ArchiveException e) {
			pipeIn.close();
			throw new IOException(e);
		}
		
		FileDownloadThread writerThread = new FileDownloadThread(outputStreamWrapper);
		// Started only after the wrapper is opened on the pipe, so every write goes into the
		// connected stream.
		writerThread.start();
		
		return pipeIn;
	}
	
	/**
	 * Writes the archive into the piped output stream on a separate thread while the caller
	 * reads from the piped input stream.
	 */
	private class FileDownloadThread extends Thread {
		ArchiveOutputStreamWrapper out;

		public FileDownloadThread(ArchiveOutputStreamWrapper out) {
			this.out = out;
		}

		/**
		 * Closing in finally lets the reader reach end of stream even when writing fails. Errors
		 * are logged and marked, so the reader fails at the end of the stream instead of taking a
		 * short archive as complete.
		 */
		public void run() {
			try {
				writeFiles(out);
			} catch (Exception e) {
				writeFailed = true;
				logger.error(e, "Messages.UI.failed-to-download-file");
			} finally {
				try {
					if (out != null) {
						out.close();
					}
				} catch (Exception e) {
					logger.error(e, "Messages.UI.failed-to-download-file");
				}
			}
		}
	}
	
	/**
	 * Creates the archive stream wrapper based on the type and any compression settings that may have been provided
	 * in the constructor of this class.
	 * 
	 * @return {@link ArchiveOutputStreamWrapper} instance to perform the archive file transfer.
	 */
	protected ArchiveOutputStreamWrapper getArchiveOutputStreamWrapper() {
		switch (archiveType) {
		case TAR:
			return new TarArchiveOutputStream(tarUseCompression);
		case ZIP:
			return new ZipArchiveOutputStream(zipCompressionLevel);
		default:
			throw new IllegalStateException("Invalid archive type specified - " + archiveType);
		}
	}
	
	/**
	 * Writes the files to the output (Downloaded) stream. The file list is composed from
	 * {@link #getNextFilename(DiskSafeMetaData, RecoveryPoint)} and then the output walks the path components
	 * and writes the file out to the stream.
	 * 
	 * @param out
	 * @throws MetaDataException
	 * @throws ArchiveException
	 * @throws IOException
	 */
	protected void writeFiles(ArchiveOutputStreamWrapper out) throws MetaDataException, ArchiveException, IOException {
		DiskSafeManager dsm = DiskSafeManager.getInstance();
		DiskSafeMetaData dsmd = null;
		try {
			dsmd = dsm.openDiskSafe(diskSafePointer.getDiskSafeFile());
			// The cipher is set before the recovery point is opened, so reads from then on use the
			// key.
			dsmd.setupCipher(encryptionKey);
			recoveryPoint = dsmd.openRecoveryPointForReading(recoveryPointID);
			String fullPath;
			while((fullPath = getNextFilename(dsmd, recoveryPoint)) != null) {
				if (recoveryPoint.getOsType().equals(RecoveryPoint.OSType.WINDOWS)) {
					// Windows paths are normalized to '/' because writePath splits on '/'.
					fullPath = fullPath.replace('\\', '/');
				}
				writePath(out, fullPath);
			}
		} finally {
			// The recovery point is closed first, then the disk safe is handed back to the manager
			// rather than closed.
			if (recoveryPoint != null) {
				recoveryPoint.close();
			}
			if (dsmd != null) {
				dsm.returnDiskSafe(diskSafePointer.getDiskSafeFile(), dsmd);
			}
		}
	}

	/**
	 * Opens the inode at the given path in the recovery point and writes it as a directory,
	 * regular file or symbolic link depending on its mode.
	 * 
	 * @param out
	 * @param fullPath
	 * @throws ArchiveException
	 * @throws MetaDataException
	 * @throws IOException
	 */
	protected void writePath(ArchiveOutputStreamWrapper out, String fullPath) throws ArchiveException, MetaDataException, IOException {
		// Dropping the leading '/' keeps split from producing an empty first component, e.g.
		// "/home/a" becomes ["home", "a"]. The relative form is also the entry name.
		String path = fullPath.charAt(0) == '/' ? fullPath.substring(1) : fullPath;
		List<String> pathComponents = new LinkedList<String>(Arrays.asList(path.split("/")));
		Inode inode = recoveryPoint.openFSInode(pathComponents);
		FsObject fsObject = recoveryPoint.openFSObject(pathComponents);

		// These are the POSIX file-type bits (S_IFMT): directory, regular file and symbolic link.
		// Devices, FIFOs and sockets produce no entry.
		switch (inode.getMode() & 0170000) {
		case 0040000:  // Directory
			writeDir(out, inode, (Directory) fsObject, path);
			break;

		case 0100000:
			writeFile(out, inode, (File) fsObject, path);
			break;

		case 0120000:
			writeSymLink(out, inode, (SymLink) fsObject, path);
			break;

		default:
			// TODO handle other inode types here.
			break;
		}

	}

	
	protected void writeSymLink(ArchiveOutputStreamWrapper out, Inode inode, SymLink symLink, String fullPath) throws ArchiveException {
		// Symbolic links and directories carry no content stream, only inode data.
		out.write(StringPathUtil.cleanPath(fullPath), inode, symLink, null);
	}
	
	protected void writeDir(ArchiveOutputStreamWrapper out, Inode inode, Directory dir, String fullPath) throws ArchiveException, MetaDataException, IOException {
		// The directory entry is written before its children. Recursion depth follows the
		// directory depth.
		out.write(StringPathUtil.cleanPath(fullPath), inode, dir, null);
		for (String childPath : dir.getInodePtrMap().keySet()) {
			// Skipping "." and ".." keeps the walk from looping back on itself.
			if (childPath.equals(".") || childPath.equals("..")) continue;
			writePath(out, fullPath + "/" + childPath);
		}
	}
	
	protected void writeFile(ArchiveOutputStreamWrapper out, Inode inode, File file, String fullPath) throws ArchiveException, IOException{
		BlockPointerInputStream bpis = file.getData();
		out.write(StringPathUtil.cleanPath(fullPath), inode, file, bpis);
		bpis.close();
	}

	public String getMIMEType() {
		return outputStreamWrapper.getMIMEType();
	}
}
