/*
 * Builds a FileSystem reader for one stored device on first request and keeps it for later calls.
 * getFileSystem creates the identifier from diskSafePath and uniqueID and gets the block store
 * from blockStoreManager. It then opens recovery point blockStoreRPID with blockStoreCipher, picks
 * a FileSystem type from contentType and opens it on the recovery point's block reader. Each
 * object is cached in a field, so a retry after a failure resumes at the step that failed. close
 * releases the file system, the recovery point and the block store, in that order.
 */
package com.dalralin.backup.server.disksafe.filepathlayer;

import com.dalralin.backup.server.disksafe.blockstore.BlockStoreException;
import com.dalralin.backup.server.disksafe.blockstore.Rh;
import com.dalralin.backup.server.disksafe.blockstore.Rs;
import com.dalralin.backup.server.disksafe.blockstore.Rt;
import com.dalralin.backup.server.disksafe.blockstore.Rvb;
import com.dalralin.backup.server.disksafe.blockstore.Rx;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.fs.FileSystem;
import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.ext4.Ext4FileSystem;
import com.dalralin.backup.server.fs.fakefs.FakeFileSystem;
import com.dalralin.backup.server.fs.ntfs.NtfsFileSystem;
import com.dalralin.backup.server.fs.reiserfs.ReiserFileSystem;
import com.dalralin.backup.server.fs.xfs.XfsFileSystem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BlockStoreFileSystemManager implements FileSystemManager {
	/**
	 * Shared by all instances and applied only to NTFS file systems, through
	 * setEntriesToCleanFromRoot.
	 */
	static final Set<String> specialNtfsFiles = new HashSet<String>();
	static {
		// these files are the special files that must be cleaned from the root dir when returning a file system
		specialNtfsFiles.add("$AttrDef");
		specialNtfsFiles.add("$BadClus");
		specialNtfsFiles.add("$Bitmap");
		specialNtfsFiles.add("$Boot");
		specialNtfsFiles.add("$Extend");
		specialNtfsFiles.add("$Extended");
		specialNtfsFiles.add("$LogFile");
		specialNtfsFiles.add("$MFT");
		specialNtfsFiles.add("$MFTfile");
		specialNtfsFiles.add("$MFTMirr");
		specialNtfsFiles.add("$Root");
		specialNtfsFiles.add("$Secure");
		specialNtfsFiles.add("$UpCase");
		specialNtfsFiles.add("$Volume");
		specialNtfsFiles.add("$ObjId");
		specialNtfsFiles.add("$Quota");
		specialNtfsFiles.add("$Reparse");
		specialNtfsFiles.add("$UsnJrnl");
	}
	
	String uniqueID;
	Device.ContentType contentType;
	String ioCharacterSet;
	File diskSafePath;
	long blockStoreRPID;
	Rt blockStoreManager;
	Rvb blockStoreCipher;
	
	Rh bsID;
	Rx rpr;
	Rs blockStore;
	FileSystem fs;
	
	public BlockStoreFileSystemManager(String uniqueID, Device.ContentType contentType, String ioCharacterSet, File diskSafePath, long blockStoreRPID, Rt blockStoreManager, Rvb blockStoreCipher) {
		this.uniqueID = uniqueID;
		this.contentType = contentType;
		this.ioCharacterSet = ioCharacterSet;
		this.diskSafePath = diskSafePath;
		this.blockStoreRPID = blockStoreRPID;
		this.blockStoreManager = blockStoreManager;
		this.blockStoreCipher = blockStoreCipher;
	}
	
	public FileSystem getFileSystem() throws MetaDataException {
		try {
			if (fs == null) {
				if (bsID == null) {
					bsID = new Rh(diskSafePath, uniqueID);
				}
				if (blockStore == null) {
					blockStore = blockStoreManager.getBlockStore(bsID);
				}
				if (rpr == null) {
					rpr = blockStore.openRecoveryPoint(blockStoreRPID, blockStoreCipher);
				}
				// A null contentType makes this switch throw NullPointerException. That exception,
				// like the IllegalArgumentException of the default case, is not turned into a
				// MetaDataException.
				switch (contentType) {
				case EXT3:
					fs = new Ext4FileSystem(ioCharacterSet);
					fs.open(rpr.getBlockReader());
					break;
				case NTFS:
					fs = new NtfsFileSystem();
					fs.open(rpr.getBlockReader());
					break;
	 			case REISERFS:
					fs = new ReiserFileSystem(ioCharacterSet);
					fs.open(rpr.getBlockReader());
					break;
	 			case XFS:
	 				fs = new XfsFileSystem(ioCharacterSet);
	 				fs.open(rpr.getBlockReader());
	 				break;
	 			case FAT:
	 				// FAT gets a FakeFileSystem over an empty mount point list and never reads the
	 				// block reader, although the recovery point has already been opened above.
	 				List<List<String>> mountPoints = new ArrayList<List<String>>();
	 				fs = new FakeFileSystem(mountPoints);
	 				break;
				default:
					throw new IllegalArgumentException("Attempt to get file system of unrecognized type " + contentType);
				}
				if (fs instanceof NtfsFileSystem) {
					fs.setEntriesToCleanFromRoot(specialNtfsFiles);
				}
			}
			return fs;
		} catch (IOException e) {
			// fs is assigned before open runs, so it is reset here; otherwise a failed open would
			// leave a half-opened file system for later calls to return. The other cached fields
			// stay set.
			fs = null;
			throw new MetaDataException(e, "Errors.Metadata.failed-to-create-file-system-for", uniqueID);
		} catch (BlockStoreException e) {
			fs = null;
			throw new MetaDataException(e, "Errors.Metadata.failed-to-create-file-system-for", uniqueID);
		} catch (FsException e) {
			fs = null;
			throw new MetaDataException(e, "Errors.Metadata.failed-to-create-file-system-for", uniqueID);
		}
	}
	
	/**
	 * Each release has its own catch, so a failure in one still lets the next run; the fields are
	 * not cleared afterwards.
	 */
	public void close() {
		try {
			if (fs != null) {
				fs.close();
			}
		} catch (Throwable e) {}
		
		try {
			if (rpr != null) {
				rpr.close();
			}
		} catch (Throwable e) {}

		try {
			// The block store is handed back to the manager rather than closed, and only when both
			// it and its identifier were obtained.
			if (blockStore != null && bsID != null) {
				blockStoreManager.returnBlockStore(bsID, blockStore);
			}
		} catch (Throwable e) {}
	}
}
