/*
 * Resolves paths, given as lists of name tokens, across several file systems mounted at token
 * paths, with a synthetic root when nothing real is mounted at the empty path. The constructor
 * indexes each mount point. getInodePtrByPathTokens walks the tokens from the root, switching to a
 * mounted file system whenever the path walked so far equals a mount point, and expands ".", ".."
 * and symbolic links. openFSInode, openFSObject and createFastInodeHandle are built on that walk.
 * File systems come lazily from each factory and are cached by device unique ID, and close closes
 * every factory.
 */
package com.dalralin.backup.server.disksafe.filepathlayer;

import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.fs.Directory;
import com.dalralin.backup.server.fs.FileSystem;
import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.FsObject;
import com.dalralin.backup.server.fs.Inode;
import com.dalralin.backup.server.fs.InodePtr;
import com.dalralin.backup.server.fs.SymLink;
import com.dalralin.backup.server.fs.fakefs.FakeFileSystem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/** The FilePathLayer takes a list of FsFactories with their mount points and resolves
 * paths across the file systems they provide.
 */
public class FilePathLayer {
	private List<FsFactoryAndMountPoints> fsList;
	/**
	 * Keyed by device unique ID, so several mount points of one device share a single FileSystem.
	 */
	private Map<String, FileSystem> deviceToFS = new HashMap<String, FileSystem>();
	/**
	 * Keys are token lists, and List equality compares elements, so a LinkedList built during a
	 * walk finds a key with the same names. A mount point listed twice keeps the last factory.
	 */
	private Map<List<String>, FsFactoryAndMountPoints> mountPointToFsFactory = new HashMap<List<String>, FsFactoryAndMountPoints>();
	/**
	 * Every mount point, duplicates included, is handed to the fake root file system.
	 */
	private Collection<List<String>> allMountPoints= new ArrayList<List<String>>();
	private transient FileSystem fakeRootFileSystem;
	private Date createdOnTimestamp;
	
	public FilePathLayer(List<FsFactoryAndMountPoints> fsList, Date createdOnTimestamp) {
		this.fsList = fsList;
		// The date is copied, so later changes to the caller's Date do not change the fake root's
		// timestamp.
		this.createdOnTimestamp = new Date(createdOnTimestamp.getTime());
		for (FsFactoryAndMountPoints fItem : fsList) {
			for (String path : fItem.getMountPoints()) {
				List<String> fsm = tokenizeAbsolutePath(path);
				mountPointToFsFactory.put(fsm, fItem);
				allMountPoints.add(fsm);
			}
		}
	}
	
	public static List<String> tokenizeAbsolutePath(String path) {
		List<String> tokens;
		// Paths that start with / are split on /, and any other path is split on backslashes;
		// empty tokens are then dropped. So /home//user/ gives [home, user] and C:\Users\ gives
		// [C:, Users].
		if (path.startsWith("/")) {
			String pathWithoutFirstChar = path.substring(1);
			String[] split = pathWithoutFirstChar.split("/");
			tokens = new LinkedList<String>(Arrays.asList(split));
		} else {
			String[] split = path.split("\\\\");
			tokens = new LinkedList<String>(Arrays.asList(split));
		}
		// Each remove call drops a single empty string, so the loop runs until none are left; the
		// input "/" gives an empty list, meaning the root.
		while (tokens.remove("")) {}
		return tokens;
	}
	
	private static LinkedList<String> tokenizeLinuxPath(String path) {
		String[] split = path.split("/");
		LinkedList<String> tokens = new LinkedList<String>(Arrays.asList(split));
		while (tokens.remove("")) {}
		return tokens;		
	}
	
	private static boolean isLinuxPathAbsolute(String path) {
		return path.startsWith("/");
	}
	
	/** 
	 * Returns the file system mounted exactly at the given path tokens, the fake root
	 * file system for the empty path when nothing real is mounted there, or null otherwise.
	 */
	private FileSystem findMatchingMountPoint(List<String> tokens) throws MetaDataException {
		// If a factory returns null for a non-empty path, the result stays null and the walk
		// continues in the enclosing file system.
		FsFactoryAndMountPoints fs = mountPointToFsFactory.get(tokens);
		FileSystem fileSystem = null;
		if (fs != null) {
			String devUniId = fs.getUniqueID();
			fileSystem = deviceToFS.get(devUniId);
			if (fileSystem == null) {
				fileSystem = fs.getFactory().getFileSystem();
				if (fileSystem != null) {
					deviceToFS.put(devUniId, fileSystem);
				} else if (tokens.isEmpty()) {
					if (fakeRootFileSystem == null) {
						fakeRootFileSystem = new FakeFileSystem(allMountPoints, createdOnTimestamp);
					}
					fileSystem = fakeRootFileSystem;
				}
			}
		} else if (tokens.isEmpty()) {
			if (fakeRootFileSystem == null) {
				fakeRootFileSystem = new FakeFileSystem(allMountPoints, createdOnTimestamp);
			}
			fileSystem = fakeRootFileSystem;
		}
		return fileSystem;
	}
	
	public Inode openFSInode(List<String> filePathTokens, boolean expandLastLink) throws MetaDataException {
		try {
			FsLocation fsLocation = getInodePtrByPathTokens(filePathTokens, expandLastLink);
			return fsLocation.getFileSystem().getInode(fsLocation.getInodePtr());
		} catch (FsException e) {
			throw new MetaDataException(e, "Messages.Error.failed-to-open-file", new ArrayList<String>(filePathTokens));
		} catch (IOException e) {
			throw new MetaDataException(e, "Messages.Error.failed-to-open-file", new ArrayList<String>(filePathTokens));
		}
	}
	
	public FastInodeHandle createFastInodeHandle(List<String> filePathTokens) throws MetaDataException {
		try {
			// The last link is always expanded, so the handle uses the file system that holds the
			// link's target.
			FsLocation fsLocation = getInodePtrByPathTokens(filePathTokens, true);
			return new FastInodeHandle(fsLocation.getFileSystem());
		} catch (IOException e) {
			throw new MetaDataException(e, "Messages.Error.failed-to-open-file", new ArrayList<String>(filePathTokens));
		}
	}
	
	public FsObject openFSObject(List<String> filePathTokens, boolean expandLastLink) throws MetaDataException {
		try {
			FsLocation fsLocation = getInodePtrByPathTokens(filePathTokens, expandLastLink);
			Inode inode = fsLocation.getFileSystem().getInode(fsLocation.getInodePtr());
			if (inode == null) {
				return null;
			}
			FsObject retValue = fsLocation.getFileSystem().getObjectUsingCache(fsLocation.getInodePtr(), inode);
			if (retValue != null && retValue instanceof Directory) {
				Directory retDir = (Directory) retValue;
				// Callers see only real children; the path walk never looks these names up,
				// because it handles "." and ".." itself.
				retDir.getInodePtrMap().remove(".");
				retDir.getInodePtrMap().remove("..");
			}
			return retValue;
		} catch (FsException e) {
			throw new MetaDataException(e, "Messages.Error.failed-to-open-file", new ArrayList<String>(filePathTokens));
		} catch (IOException e) {
			throw new MetaDataException(e, "Messages.Error.failed-to-open-file", new ArrayList<String>(filePathTokens));
		}
	}
	
	public FsLocation getInodePtrByPathTokens(List<String> filePathTokens, boolean expandLastLink) throws IOException, MetaDataException {
		// The counters cover the whole call and are never reset. The 8th absolute link or the 40th
		// relative link fails, so at most 7 and 39 are followed.
		final int MAX_RECURSIVE_SYMLINKS = 8;
		final int MAX_CONSECUTIVE_SYMLINKS = 40;
		int numRecursiveSymlinks = 0;
		int numConsecutiveSymlink = 0;
		
		// Start at root dir
		LinkedList<String> onPathTokens = new LinkedList<String>();
		// For the empty path findMatchingMountPoint never returns null: it gives either the real
		// root file system or the fake one.
		FileSystem curFileSystem = findMatchingMountPoint(onPathTokens);
		InodePtr currentInode = curFileSystem.getRootDir();

		// Iterate path name
		LinkedList<String> remainingTokens = new LinkedList<String>();
		remainingTokens.addAll(filePathTokens);
		try {
			while (!remainingTokens.isEmpty()) {
				String nextToken = remainingTokens.removeFirst();
				Inode curInode = curFileSystem.getInode(currentInode);// Is this inode a Directory?
				// file type bits of the mode (0xf000 mask, 0x4000 directory, 0xa000 symbolic link)
				int inodeType = (curInode.getMode() & 0xf000);
				if (nextToken.equals(".")) {
					// path stays the same and currentInode stays the same
					continue;
				}
				// The last walked name is dropped, the rest are pushed back ahead of the remaining
				// tokens, and the walk restarts at the root, so the parent is found again through
				// the mount points. For example, walked [mnt, data] with remaining [x] becomes
				// walked [] with remaining [mnt, x].
				if (nextToken.equals("..")) {
					if (!onPathTokens.isEmpty()) {
						onPathTokens.removeLast();
					}
					while (onPathTokens.isEmpty() == false) {
						remainingTokens.addFirst(onPathTokens.removeLast());
					}
					onPathTokens = new LinkedList<String>();
					curFileSystem = findMatchingMountPoint(onPathTokens);
					currentInode = curFileSystem.getRootDir();
					continue;
				}
				// The directory check comes only now, because the "." and ".." cases above never
				// read an entry.
				if (inodeType != 0x4000) {
					throw new MetaDataException("Errors.Blockstore.tried-to-read-non-directory-as-directory");
				}
				FsObject fsobject = curFileSystem.getObjectUsingCache(currentInode, curInode);
				Directory dir = Directory.class.cast(fsobject);
				InodePtr currentDirEntry = dir.getInodePtrMap().get(nextToken);
				
				// The error carries a copy of the requested tokens, not the partly resolved path.
				if (currentDirEntry == null) {
					throw new MetaDataException(
							"Errors.path-not-found",
							new ArrayList<String>(filePathTokens));
				}
				LinkedList<String> updatedPath = new LinkedList<String>(
						onPathTokens);
				// Resolve mount points
				updatedPath.add(nextToken);
				FileSystem fs = curFileSystem;
				// The entry must exist in the parent file system even when a mount replaces it;
				// the mounted file system's root is then used instead.
				FileSystem possibleMountPoint = findMatchingMountPoint(updatedPath);
				if (possibleMountPoint != null) {
					fs = possibleMountPoint;
					currentDirEntry = fs.getRootDir();
				}
				Inode obtainedInode = fs.getInode(currentDirEntry);
				int obTypeBits = (obtainedInode.getMode() & 0xf000);
				// Resolve symbolic link
				if (obTypeBits != 0xa000 || (remainingTokens.size()==0 && !expandLastLink)) {
					onPathTokens = updatedPath;
					currentInode = currentDirEntry;
					curFileSystem = fs;
				} else {
					// Is this symbolic link an absolute path or relative path?
					// we just update the remaining tokens since this will be the next thing we find, or the next to last thing we find
					FsObject symLinkObj = fs.getObjectUsingCache(currentDirEntry, obtainedInode);
					String symbolicLinkPath = SymLink.class.cast(symLinkObj).getLink();
					LinkedList<String> symLinkPath = tokenizeLinuxPath(symbolicLinkPath);
					// An absolute target restarts the walk at the root, while a relative one is
					// resolved from the directory holding the link, which stays current. For
					// example, at [usr] with link lib -> ../lib64, remaining becomes [.., lib64],
					// and ".." then leads to /lib64.
					if (isLinuxPathAbsolute(symbolicLinkPath)) {
						numRecursiveSymlinks++;
						if (numRecursiveSymlinks >= MAX_RECURSIVE_SYMLINKS) {
							throw new MetaDataException("Errors.Metadata.too-many-levels-of-recursive-symlinks");
						}
						onPathTokens = new LinkedList<String>();
						curFileSystem = findMatchingMountPoint(onPathTokens);
						currentInode = curFileSystem.getRootDir();
					} else {
						numConsecutiveSymlink++;
						if (numConsecutiveSymlink >= MAX_CONSECUTIVE_SYMLINKS) {
							throw new MetaDataException("Errors.Blockstore.too-many-levels-of-consecutive-symlinks");
						}
					}
					while (symLinkPath.isEmpty()==false) {
						remainingTokens.addFirst(symLinkPath.removeLast());
					}
				}
			}
		} catch (FsException e) {
			throw new MetaDataException(e, "Errors.Blockstore.file-system-format-error");
		}
		// onPathTokens holds the resolved path, with links and ".." already applied.
		return new FsLocation(onPathTokens, curFileSystem, currentInode);
	}
	
	public void close() {
		// A failure closing one factory is swallowed so the remaining factories still close;
		// cached file systems stay in deviceToFS.
		for (FsFactoryAndMountPoints fs: fsList) {
			try {
				fs.getFactory().close();
			} catch (Throwable t) {}
		}
	}
}
