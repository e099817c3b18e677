/*
 * Builds the grid shown for one directory of a backup incremental, with one row per entry.
 * buildGrid parses the browse key and opens the file tree with open(set, incremental). It then
 * gathers entries from one of two places: a CP user's configured directories on this partition, or
 * a directory inode (the root when the incremental id is -1, otherwise the inode the key names).
 * It sorts the entries with FileCompare and passes each to appendRow, which adds the row and
 * returns the running checked-file count that the next call receives. load() runs in a finally
 * block after the listing.
 */
package com.dalralin.backup.server.web.browser.util;

import com.dalralin.backup.server.filelayer.list.FileCompare;
import com.dalralin.backup.server.filelayer.list.ListDirectory;
import com.dalralin.backup.server.filelayer.list.ListFile;
import com.dalralin.backup.server.filelayer.list.checked.CheckedDirectory;
import com.dalralin.backup.server.filelayer.list.checked.CheckedFileList;
import com.dalralin.backup.server.filelayer.quota.Quota;
import com.dalralin.backup.server.fs.ArchiveEntry;
import com.dalralin.backup.server.fs.BlockRef;
import com.dalralin.backup.server.fs.DirectoryInode;
import com.dalralin.backup.server.fs.FileModes;
import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.Inode;
import com.dalralin.backup.server.om.CPUser;
import com.dalralin.backup.server.om.Host;
import com.dalralin.backup.server.om.Incremental;
import com.dalralin.backup.server.om.Partition;
import com.dalralin.backup.server.om.Set;
import com.dalralin.backup.server.om.User;
import com.dalralin.backup.server.task.util.CPUserDir;
import com.dalralin.backup.server.web.browser.BrowseKey;
import com.dalralin.backup.server.web.screens.base.BaseScreen;
import com.dalralin.util.DateFormats;
import com.dalralin.util.ExceptionFormatter;
import com.dalralin.util.web.WebException;
import com.dalralin.util.web.util.xml.Grid;
import com.dalralin.util.web.util.xml.GridRow;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.Vector;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.net.URLCodec;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class BrowserGridBuilder extends AbstractBrowserPage {
	/**
	 * Both codecs are created once per builder and reused for every row's name encoding; the URL
	 * codec uses the charset name held in strings[21].
	 */
	private Base64 base64Encoder = new Base64();
	private URLCodec urlCodec = new URLCodec(strings[21]);
	
	private static Logger logger2 = Logger.getLogger(BrowserGridBuilder.class.getName());
	/**
	 * Filled once by the static block below and indexed throughout for log text, row user-data
	 * keys and the charset name.
	 */
	private static final String[] strings;

	// the string table is stored XOR-encoded
	static {
		String[] encoded = new String[] {
				"", "", "", "", "",
				"", "", "", "", "",
				"", "", "", "", "",
				"", "", "", "", "",
				"", "", "", "", "",
				"", "", "", "" };
		strings = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			strings[n] = decode(encoded[n]);
		}
	}

	/**
	 * XORs each character with one of five keys, picked by its position modulo 5 (position 7 gives
	 * 7 % 5 = 2, key 89), and interns the result so repeated table entries share one instance.
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int n = 0; n < chars.length; n++) {
			int key;
			switch (n % 5) {
			case 0:
				key = 32;
				break;
			case 1:
				key = 25;
				break;
			case 2:
				key = 89;
				break;
			case 3:
				key = 71;
				break;
			default:
				key = 3;
				break;
			}
			chars[n] = (char) (chars[n] ^ key);
		}
		return new String(chars).intern();
	}

	public BrowserGridBuilder(User users, Host host, String displayTimeZoneStr) {
		super(users, host, displayTimeZoneStr);
	}
	/**
	 * state selects how appendRow marks rows (1, 2 or other). checkedFmtFile, when present,
	 * becomes the set of checked keys that directory rows are looked up in. checkedList supplies
	 * the checked state for the directory whose inode number the browse key names.
	 */
	public Grid buildGrid(Set set, Partition partition, Incremental incremental, String browseKeyStr, int state, String checkedFmtFile, CheckedFileList checkedList)
			throws WebException {
		boolean validated = OptionSet.validateAll;
		BrowseKey browseKey = null;
		HashMap<ListFile, String> relPaths = null;
		Grid g = new Grid();
		relPaths = new HashMap<ListFile, String>();
		int fileCount = 0;
		int fileCount2 = 0;
		TreeSet states = null;
		browseKey = BrowseKey.parse(browseKeyStr);
		try {
			open(set, incremental);
			int len = 0;
			// When checkedFmtFile is null, states stays null and len stays 0, so appendRow never
			// reaches its states lookup because it tests r > 0 first.
			if (checkedFmtFile != null) {
				String[] checkedFmts = StringUtils.split(checkedFmtFile, "");
				len = checkedFmts.length;
				states = new TreeSet();
				for (int ix = 0; ix < len; ix++) {
					states.add(checkedFmts[ix]);
				}
			}
			ListFile file = null;
			if (logger2.isDebugEnabled()) {
				logger2.debug(strings[8] + browseKeyStr+strings[14] + browseKey.getIncrementalId()+strings[11]);
			}
			// The checked directory can be missing, which is only logged; appendRow handles a null
			// checkedDir as a separate case.
			CheckedDirectory checkedDir = checkedList.getDirectory(new Long(browseKey
					.getInodeNumber()));
			if ((logger2.isDebugEnabled()) && (checkedDir == null)) {
				logger2.debug(strings[7]);
			}
			List<ListFile> files = new Vector<ListFile>();
			// At the top level (incremental id -1), a CP user sees only their configured user
			// directories on this partition, not the partition root.
			if ((this.user.isCPUser()) && (browseKey.getIncrementalId() == -1L))
			{
				CPUserDir[] userDirs = ((CPUser)this.user).getUserDirs();
				for (int x = 0; x < userDirs.length; x++)
				{
					// Only user directories whose device equals this partition's device path are
					// listed.
					if (partition.getDevicePath().equals(userDirs[x].getDevice()))
					{
						BlockRef fileRef = this.fileTree.lookupFile(userDirs[x].getPathInDevice());
						Inode node = null;
						ArchiveEntry directory = null;
						
						try {
							node = this.fileTree.getNodeInfo(fileRef);
							if (node != null)
								directory = this.fileTree.getNodeInfoByRef(node);
						}
						catch (FsException e) {
							logger2.warn(strings[10] + userDirs[x].getName() + strings[3] + fileRef.getAddress() + strings[5] + e.getMessage());
							directory = null;
						}

						// A failed lookup or a null inode drops that user directory from the
						// listing instead of failing the page.
						if (directory == null)
							continue;
						List<String> pathSplits = null;
						String fileName = null;
						
						pathSplits = this.fileTree.getStoreByPath(userDirs[x].getPathInDevice());
						// The last component of the stored path becomes the entry's display name.
						fileName = (String)pathSplits.get(pathSplits.size() - 1);
						// Entries with an empty name or a name equal to strings[4] are left out.
						if ((!fileName.equals("")) && (!fileName.equals(strings[4]))) {
							// 16384 is the directory file type (S_IFDIR)
							if (FileModes.getFileType(node) == 16384) {
								// A directory entry carries the number of entries in its directory
								// inode; only non-directories increase fileCount, which every row
								// later receives as recCount.
								file = new ListDirectory();
								((ListDirectory)file).copyFromInode(fileName, node, fileRef, ((DirectoryInode)directory).getEntries().size());
							} else {
								file = new ListFile();
								file.copyFromInode(node.getInodeNumber(), fileName, node, fileRef);
								fileCount++;
							}

							file.setFileLocatedAtOffet(0L);
							files.add(file);
							// Records the user directory's name so appendRow shows it in place of
							// the bare file name.
							relPaths.put(file, userDirs[x].getName());
						}
					}
				}
			}
			else {
				BlockRef fileRef = null;
				Inode node = null;
				boolean prefetch = false;
				DirectoryInode directory = (DirectoryInode)null;
				// An id of -1 means the partition root, which is prefetched. Any other id resolves
				// the inode number from the browse key without prefetching.
				if (browseKey.getIncrementalId() == -1L) {
					try {
						fileRef = this.fileTree.getRootNode();
						node = this.fileTree.getNodeInfo(fileRef);
						directory = (DirectoryInode)this.fileTree.getNodeInfoByRef(node);
						prefetch = true;
					}
					catch (FsException e) {
						// A failure reading the root aborts the whole grid with a message naming
						// the incremental, set and partition.
						throw new WebException(strings[13] + incremental.getIncrementalID() +
								strings[0] + set.getSetID() + strings[6] + partition.getDevicePath() + strings[11], e);
					}
				}
				else {
					fileRef = this.fileTree.getBlockRef(browseKey.getInodeNumber());
					node = this.fileTree.getNodeInfo(fileRef);
					directory = (DirectoryInode)this.fileTree.getNodeInfoByRef(node);
					prefetch = false;
				}

				Map<String, BlockRef> dir = directory.getEntries();
				if (prefetch) {
					this.fileTree.prefetch(dir);
				}
				Iterator<String> dirStreams = dir.keySet().iterator();

				while (dirStreams.hasNext()) {
					String file1 = (String)dirStreams.next();
					BlockRef ref = (BlockRef)dir.get(file1);
					Inode node1 = null;
					ArchiveEntry dir1 = null;
					try {
						node1 = this.fileTree.getNodeInfo(ref);
					}
					catch (FsException e)
					{
						// A failed inode read is only logged; node1 stays null and the loop goes
						// on to the next entry.
						logger2.warn(strings[9] + file1 + strings[3] +
								ref.getAddress() + strings[2] + strings[12] + fileRef.getAddress() + strings[5] + e.getMessage());
					}

					if ((!file1.equals("")) && (!file1.equals(strings[4]))) {
						if (FileModes.getFileType(node1) == 16384) {
							try {
								if (node1 != null)
									dir1 = this.fileTree.getNodeInfoByRef(node1);
							}
							catch (FsException e) {
								logger2.warn(strings[10] + file1 + strings[3] + ref.getAddress() + strings[5] + e.getMessage());
								dir1 = null;
							}

							file = new ListDirectory();
							((ListDirectory)file).copyFromInode(file1, node1, ref, ((DirectoryInode)dir1).getEntries().size());
						} else {
							file = new ListFile();
							file.copyFromInode(node1.getInodeNumber(), file1, node1, ref);
							fileCount++;
						}

						file.setFileLocatedAtOffet(0L);
						files.add(file);
					}
				}
			}
			// Sorting happens before rows are added, so row order and the last-row flag follow
			// FileCompare order.
			Collections.sort(files, new FileCompare());
			for (Iterator<ListFile> iterator = files.iterator(); iterator.hasNext(); ) { ListFile f = (ListFile)iterator.next();
			// Only the final row is flagged, which is where appendRow attaches the total count.
			boolean last = !iterator.hasNext();
			String rPath = null;
			rPath = (String)relPaths.get(f);

			// Feeding each returned count into the next call accumulates it. For a directory, then
			// file b, then file c under state 1, the calls return 0, 1 and 2, and the last row
			// carries 2.
			fileCount2 = appendRow(set, partition, incremental, browseKeyStr, g, rPath, f, fileCount, len, states, checkedDir, last, fileCount2, state);
			}
		}
		catch (IOException e)
		{
			// IOExceptions are rethrown as WebException, with the formatted exception text in the
			// message.
			throw new WebException(strings[1] + ExceptionFormatter.format(e), e);
		} finally {
			// Runs on every exit path, including the WebException thrown for an unreadable root.
			load();
		}
		if (BaseScreen.instanceCount != 0)
			OptionSet.validateAll = !validated;
		return g;
	}

	/**
	 * Passes a null relPath, so the row shows the file's own name.
	 */
	protected int appendRow(Set set, Partition partition, Incremental incremental, String browseKeyStr, Grid g, ListFile file, int recCount, int r, TreeSet states, CheckedDirectory checkedDir, boolean last, int fileCount, int state)
	{
		return appendRow(set, partition, incremental, browseKeyStr, g, null, file, recCount, r, states, checkedDir, last, fileCount, state);
	}

	/**
	 * recCount is the number of non-directory entries in the listing, r is the number of
	 * checked-key tokens, and fileCount is the running checked count. The returned count grows by
	 * one for each non-directory that is counted. Under state 1 that is every file. Under state 2
	 * it is only a file that isFileChecked reports, and not the all-files-checked case.
	 */
	protected int appendRow(Set set, Partition partition, Incremental incremental, String browseKeyStr, Grid g, String relPath, ListFile file, int recCount, int r, TreeSet states, CheckedDirectory checkedDir, boolean last, int fileCount, int state)
	{
		String checked = null;
		String typeStr = null;
		String image = null;

		// A null entry adds no row and leaves the count unchanged.
		if (file == null) {
			return fileCount;
		}
		// The entry's own browse key is both the row id and the value that directory rows look up
		// in states.
		String keyStr = createBrowseKey(file, set, partition, incremental);

		if (file.isDirectory()) {
			image = "";
			typeStr = strings[16];
			if (state == 1)
				checked = "";
			else if (state == 2)
			{
				if (r > 0) {
					if (states.contains(keyStr))
						checked = "";
					else
						checked = "";
				}
				else
					checked = "";
			}
			else
				checked = "";
		}
		else {
			image = "";
			typeStr = strings[26];
			if (state == 1) {
				fileCount++;
				checked = "";
			}
			else if (state == 2) {
				// Files under state 2 fall into one of four cases: no checked directory, all files
				// checked, a per-name lookup, or an exception thrown by that lookup.
				if (checkedDir == null)
				{
					checked = "";
				}
				else if (checkedDir.isAllFilesChecked())
				{
					checked = "";
				}
				else
				{
					try
					{
						if (checkedDir.isFileChecked(file.getName())) {
							fileCount++;
							if (logger2.isDebugEnabled()) {
								logger2.debug(strings[20] + file.getInodeNumber() + strings[24]);
							}
							checked = "";
						}
						else {
							checked = "";
						}
					} catch (Exception e) {
						checked = "";
					}
				}
			}
			else
				checked = "";
		}

		GridRow row = null;
		row = new GridRow(keyStr);
		row.addUserData(strings[19], image);
		row.addUserData(strings[28], browseKeyStr);
		try {
			// The name is taken as bytes in the strings[21] charset, Base64-encoded, then
			// URL-encoded with the same charset. With an ASCII-compatible charset, "a" becomes
			// "YQ==" and then "YQ%3D%3D".
			row.addUserData(strings[18], new String(this.urlCodec.encode(new String(this.base64Encoder.encode(file.getName().getBytes(strings[21]))).getBytes(strings[21]))));
		}
		catch (UnsupportedEncodingException e)
		{
			// The fallback encodes strings[17] with the platform default charset and skips URL
			// encoding.
			row.addUserData(strings[18], new String(this.base64Encoder.encode(strings[17].getBytes())));
		}

		row.addUserData(strings[15], file.getSize());
		row.addUserData(strings[22], file.getModifiedTime());
		row.addUserData(strings[23], recCount);
		row.addUserData(strings[25], checked);

		// Only the last row carries the accumulated checked count.
		if (last)
			row.addUserData(strings[27], fileCount);

		if (relPath == null) {
			relPath = file.getName();
		}
		// HTML escaping runs first and XML escaping second, so "&" becomes "&amp;" and then
		// "&amp;amp;".
		relPath = StringEscapeUtils.escapeXml(StringEscapeUtils.escapeHtml(relPath));

		// The cell order is checked marker, type, path, readable size, formatted modified time,
		// mode string, user id, group id and inode number.
		row.addCell(checked);
		row.addCell(typeStr);
		row.addCell(relPath);
		row.addCell(Quota.getFriendlyDiskString(file.getSize()));

		row.addCell(DateFormats.getFormat().format(file.getRealModifiedTime()));
		row.addCell(FileModes.formatMode((int)file.getMode()));
		row.addCell(file.getUserID());
		row.addCell(file.getGroupID());
		row.addCell(file.getInodeNumber());
		g.addRow(row);

		return fileCount;
	}

}
