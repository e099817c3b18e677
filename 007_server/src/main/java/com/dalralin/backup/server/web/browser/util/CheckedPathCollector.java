/*
 * Opens a file system session for one incremental and walks the checked-file list from the root.
 * It sorts each checked path into one of three lists: fully checked directories, other checked
 * directories, and files. Each path is prefixed with the partition's mount point. The constructor
 * does all the work, so getPaths returns the result of construction. The session is closed in a
 * finally block.
 */
package com.dalralin.backup.server.web.browser.util;

import com.dalralin.backup.server.filelayer.list.checked.CheckedDirectory;
import com.dalralin.backup.server.filelayer.list.checked.CheckedFile;
import com.dalralin.backup.server.filelayer.list.checked.CheckedFileList;
import com.dalralin.backup.server.fs.BlockRef;
import com.dalralin.backup.server.fs.FileSystemSession;
import com.dalralin.backup.server.fs.Inode;
import com.dalralin.backup.server.om.Host;
import com.dalralin.backup.server.om.Incremental;
import com.dalralin.backup.server.om.Partition;
import com.dalralin.backup.server.om.Set;
import com.dalralin.util.ServerException;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class CheckedPathCollector {
	private static Logger logger = Logger.getLogger(CheckedPathCollector.class.getName());
	private Host host = null;
	private Set set = null;
	private Partition partition = null;
	private String rootPath = null;
	private Incremental incremental = null;
	private CheckedFileList checkedFiles = null;
	private CheckedFileListPaths paths = null;
	/**
	 * Set by the static block below and used in replaceAll, where every match in the mount point
	 * becomes "/".
	 */
	private static final String mountPointRegex;

	// the pattern is stored XOR-encoded
	static {
		char[] chars = "".toCharArray();
		for (int n = 0; n < chars.length; n++) {
			int key;
			switch (n % 5) {
			case 0:
				key = 67;
				break;
			case 1:
				key = 89;
				break;
			case 2:
				key = 67;
				break;
			case 3:
				key = 38;
				break;
			default:
				key = 95;
				break;
			}
			chars[n] = (char) (chars[n] ^ key);
		}
		mountPointRegex = new String(chars).intern();
	}

	/**
	 * The traversal runs eagerly, so any ServerException surfaces from the constructor, and paths
	 * is set only when collection completes.
	 */
	public CheckedPathCollector(Host host, Set set, Partition partition, Incremental incremental, String rootPath, CheckedFileList checkedFiles) throws ServerException {
		this.host = host;
		this.set = set;
		this.partition = partition;
		this.incremental = incremental;
		this.rootPath = rootPath;
		this.checkedFiles = checkedFiles;
		collectPaths();
	}

	public CheckedFileListPaths getPaths() {
		return this.paths;
	}

	private void collectPaths() throws ServerException {
		List fullDirs = new ArrayList();
		List dirs = new ArrayList();
		List files = new ArrayList();
		CheckedFile file = null;

		String lastDirFull = null;
		// The mount point comes from the incremental's device cast to Partition, not from the
		// partition argument. A trailing "/" is then stripped so joined paths get one separator:
		// "/mnt/data/" becomes "/mnt/data", giving "/mnt/data/etc".
		String partMountPath = ((Partition)Partition.class.cast(this.incremental.getDevice())).getDeviceMountPoint().replaceAll(mountPointRegex, "/");

		if (partMountPath.endsWith("/")) {
			partMountPath = partMountPath.substring(0, partMountPath.length() - 1);
		}
		FileSystemSession fs = null;
		try {
			fs = new FileSystemSession(this.host, this.set, this.partition, this.incremental, this.rootPath);
			fs.open();
			// The checked list reads through this session, so the reader must be set before any
			// getNextChecked call.
			this.checkedFiles.setDiskSafeFileReader(fs);
			BlockRef fileRef = fs.getRootNode();
			Inode node = fs.getRef(fileRef);
			fs.setRootDirectory(fs.getDirectoryByRef(node));
			// The root is kept under the key -1 and created when absent; a root state of 1 marks
			// all of its files as checked.
			int rootState = this.checkedFiles.getDirState(-1L);
			CheckedDirectory rootDir = this.checkedFiles.getDirectory(new Long(-1L)) != null ? this.checkedFiles.getDirectory(new Long(-1L)) : new CheckedDirectory(new Long(-1L));

			rootDir.setPath("");
			rootDir.setInode(node);
			rootDir.setInodePtr(fileRef);
			if (rootState == 1) {
				rootDir.setAllFilesChecked(true);
			}
			this.checkedFiles.setCurrentDirectory(rootDir);

			file = this.checkedFiles.getNextChecked();
			CheckedDirectory dirx = null;
			while (file != null) {
				// lastDirFull holds the path of the most recent fully checked directory. Entries
				// whose path starts with it are skipped, because that directory's path already
				// covers them.
				if ((lastDirFull != null) && (file.getPath().startsWith(lastDirFull))) {
					file = this.checkedFiles.getNextChecked(); continue;
				}
				if ((file instanceof CheckedDirectory)) {
					dirx = (CheckedDirectory)CheckedDirectory.class.cast(file);
					// Whether a directory is fully checked is decided by its inode pointer's
					// address.
					if (this.checkedFiles.isDirCheckedFull(dirx.getInodePtr().getAddress())) {
						fullDirs.add(partMountPath + "/" + dirx.getPath());
						lastDirFull = dirx.getPath();

						file = this.checkedFiles.getNextChecked();
						continue;
					}
				}
				if ((file instanceof CheckedDirectory))
				{
					dirs.add(partMountPath + "/" + file.getPath());
					// A partly checked directory clears lastDirFull, so later entries are no
					// longer skipped against an earlier full directory's prefix.
					lastDirFull = null;
				}
				else
				{
					if ((!(file instanceof CheckedDirectory)) && ((lastDirFull == null) || (!file.getPath().startsWith(lastDirFull)))) {
						files.add(partMountPath + "/" + file.getPath());
					}
				}
				file = this.checkedFiles.getNextChecked();
			}
			// The three lists are published only after the walk reaches the end of the checked
			// list.
			this.paths = new CheckedFileListPaths(fullDirs, dirs, files);
		} finally {
			// Closes the session on every exit once it has been created, including when open or
			// the traversal throws.
			if (fs != null)
				fs.close();
		}
	}
}
