/*
 * Builds one grid of rows for a single directory view of a backup snapshot, with check-box state
 * for each row. buildGrid opens a session for the set and incremental, then collects ListFile
 * entries. For a CP user at the top level (incremental id -1) the entries are that user's
 * configured directories on this partition's device; otherwise they are the children of the root
 * or of the inode named in the grid id. The entries are sorted and passed one by one to
 * addGridRow, which threads a running checked-file count through the calls. The session is closed
 * in a finally block.
 */
package com.dalralin.backup.server.web.browser.util;

import com.dalralin.backup.server.filelayer.list.FileCompare;
import com.dalralin.backup.server.filelayer.list.ListDirectory;
import com.dalralin.backup.server.filelayer.list.ListFile;
import com.dalralin.backup.server.filelayer.list.checked.CheckedDirectory;
import com.dalralin.backup.server.filelayer.list.checked.CheckedFileList;
import com.dalralin.backup.server.filelayer.quota.Quota;
import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.FsDirectory;
import com.dalralin.backup.server.fs.ArchiveEntry;
import com.dalralin.backup.server.fs.FsInode;
import com.dalralin.backup.server.fs.FileNode;
import com.dalralin.backup.server.fs.FsInodeUtil;
import com.dalralin.backup.server.om.CPUser;
import com.dalralin.backup.server.om.Host;
import com.dalralin.backup.server.om.Incremental;
import com.dalralin.backup.server.om.Partition;
import com.dalralin.backup.server.om.Set;
import com.dalralin.backup.server.om.User;
import com.dalralin.backup.server.task.util.CPUserDir;
import com.dalralin.backup.server.web.browser.BrowserLink;
import com.dalralin.util.DateFormats;
import com.dalralin.util.ExceptionUtil;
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

/**
 * The session and user fields and getRowId come from AbstractTreeBuilder. buildGrid brackets its
 * session use with openSession and closeSession.
 */
public class BrowserFileGrid extends AbstractTreeBuilder {
	// Text table, XOR-decoded when the class is loaded
	private static final String[] STRINGS = decode(new String[] {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "" });
	private static Logger logger = Logger.getLogger(BrowserFileGrid.class.getName());
	private Base64 base64 = new Base64();
	/**
	 * The codec's charset is the same table entry that addGridRow passes to getBytes before
	 * Base64-encoding a file name.
	 */
	private URLCodec urlCodec = new URLCodec(STRINGS[10]);

	
	public BrowserFileGrid(final User user, final Host host, final String userDataAux) {
		super(user, host, userDataAux);
	}

	/**
	 * Each character is XORed with one of five fixed keys picked by its index modulo 5, so index 5
	 * reuses the key of index 0. The result is interned.
	 */
	private static String[] decode(String[] encoded) {
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			char[] chars = encoded[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int key;
				switch (j % 5) {
				case 0:
					key = 71;
					break;
				case 1:
					key = 50;
					break;
				case 2:
					key = 2;
					break;
				case 3:
					key = 83;
					break;
				default:
					key = 61;
					break;
				}
				chars[j] = (char) (chars[j] ^ key);
			}
			decoded[i] = new String(chars).intern();
		}
		return decoded;
	}

	/**
	 * chkState picks how check values are chosen, and chkSelState carries selected row ids as
	 * tokens. checkedFileList supplies the checked-state record for the directory named by
	 * browserGridID, and the grid is returned filled.
	 */
	public Grid buildGrid(Set set,
			       Partition partition,
			       Incremental incremental,
			       String browserGridID,
			       int chkState,
			       String chkSelState,
			       CheckedFileList checkedFileList) throws WebException {
		boolean breakLoops = OptionSet.breakFlag;
		// Filled only in the CP-user branch, mapping each ListFile to its user directory's
		// configured name. Rows without an entry get a null name, and addGridRow then uses the
		// file's own name.
		HashMap nameMap = new HashMap();
		// Counts non-directory entries only. Rows are added after the whole list is built, so
		// every row receives the final total.
		int dataSize = 0;
		int numChecked = 0;
		int displayedFileCount = 0;
		TreeSet<String> chkSelStateTreedSet = null;
		
		Grid grid = new Grid();
		// The parsed link supplies both the incremental id (-1 meaning top level) and the inode id
		// of the directory being shown.
		BrowserLink link = BrowserLink.parse(browserGridID);

		try {
			// Every lookup below goes through the session opened here. The finally block closes it
			// even when an exception escapes.
			openSession(set, incremental);
			
			int chkSelStateLen = 0;
			if(chkSelState!=null) {
				// chkSelStateLen stays 0 and the set stays null when chkSelState is null, and
				// addGridRow reads the set only when the length is above 0.
				String[] chkSelStateArray = StringUtils.split(chkSelState,"");
				chkSelStateLen = chkSelStateArray.length;
				chkSelStateTreedSet = new TreeSet<String>();
				for(int i=0; i<chkSelStateLen; i++) {
					chkSelStateTreedSet.add(chkSelStateArray[i]);
					if(breakLoops) break;
				}
			}
			
			if(logger.isDebugEnabled()) {
				logger.debug(STRINGS[23] + browserGridID + STRINGS[22] + link.getIncrementalId() + STRINGS[15]);
			}
			
			
			
			// May be null when the checked list has no entry for this inode. addGridRow then
			// treats the directory's files as unchecked.
			CheckedDirectory currentDir = checkedFileList.getDirectory(new Long(link.getInodeId()));
			if(logger.isDebugEnabled()) {
				if(currentDir==null) {
					logger.debug(STRINGS[24]);
				}
			}
			List<ListFile> list = new Vector<ListFile>();
			// Only user directories whose device matches this partition's device path are listed.
			// Entries on other devices are ignored.
			if (user.isCPUser() && link.getIncrementalId() == -1) {

				CPUser cpuser = (CPUser) user;
				CPUserDir[] userDirs = cpuser.getUserDirs();
				for (int i = 0; i < userDirs.length; i++) {
					if (partition.getDevicePath().equals(
							userDirs[i].getDevice())) {
						// Path, then inode, then archive entry are resolved in that order. An
						// FsException logs a warning and leaves archiveEntry null, so the
						// directory is skipped rather than failing the whole grid.
						FileNode inodePointer = session
								.lookupNode(userDirs[i]
										.getPathInDevice());

						FsInode inode = null;
						ArchiveEntry archiveEntry = null;
						try {
							
							inode = session
									.getInfoByPath(inodePointer);
							if (inode != null) {
								archiveEntry = session
										.getInfoById(inode);
							}
						} catch (FsException e) {
							// Skip entry!!!
							logger.warn(STRINGS[28]
									+ userDirs[i].getName() + STRINGS[26] + inodePointer.getPath()
									+ STRINGS[21] + e.getMessage());
							archiveEntry = null;
						}

						if (archiveEntry != null) {
							List pathResults = session
									.getExtentsByPath(userDirs[i]
											.getPathInDevice());
							// The display check uses the last element of the path's extents. An
							// entry whose last element is empty or equals STRINGS[17] is dropped.
							String name = (String) pathResults
									.get(pathResults.size() - 1);
							if (name.equals("") || name.equals(STRINGS[17])) {

								continue;
							}
							ListFile listFile;
							// File type 16384 is the case handled as a directory. It is cast to
							// FsDirectory so its child count can be shown, and only the other
							// branch adds to dataSize.
							if (FsInodeUtil.getFileType(inode) == 16384) {
								listFile = new ListDirectory();
								((ListDirectory) listFile).copyFromInode(
										name, inode, inodePointer,
										((FsDirectory) archiveEntry)
												.getEntries().size());

							} else {
								listFile = new ListFile();
								listFile.copyFromInode(inode.getInodeNumber(),
										name, inode,
										inodePointer);
								dataSize++;
							}
							listFile.setFileLocatedAtOffet(0);
							list.add(listFile);
							nameMap.put(listFile, userDirs[i].getName());
						}
					}
					if(breakLoops) break;
				}
			} else {
				FileNode abstractFileObject=null;
				FsDirectory  dir=null;
				boolean isRootDir = false;
				// Incremental id -1 means the root of the snapshot, and only the root's entries go
				// through filterRootEntries.
				if (link.getIncrementalId() == -1) {
					try {
						abstractFileObject = session.getRootPointer();
						FsInode inode = session
								.getInfoByPath(abstractFileObject);
						dir = (FsDirectory) session
								.getInfoById(inode);
						isRootDir = true;
					} catch (FsException e) {
						
						// A failure to read the root aborts the whole request with a WebException
						// naming the incremental, set and device.
						throw new WebException(STRINGS[19]
								+ incremental.getIncrementalID()
								+ STRINGS[18]
								+ set.getSetID()
								+ STRINGS[16]
								+ partition.getDevicePath()
								+ STRINGS[15], e);
					}
				} else {

					
					abstractFileObject = session.getNodeById(link
							.getInodeId());
					FsInode inode = session.getInfoByPath(abstractFileObject);
					dir = (FsDirectory) session
							.getInfoById(inode);
				}
				Map extentMap = dir
						.getEntries();
				if (isRootDir) {
					session.filterRootEntries(extentMap);
				}
				Iterator it = extentMap.keySet().iterator();
				while (it.hasNext()) {

					String name = (String) it.next();
					FileNode inodePointer = (FileNode) extentMap
							.get(name);

					FsInode inode = null;
					ArchiveEntry archiveEntry = null;
					// An unreadable inode is logged with its parent path and skipped.
					try {
						inode = session
								.getInfoByPath(inodePointer);
					} catch (FsException e) {
						logger.warn(STRINGS[27]
								+ name
								+ STRINGS[26]
								+ inodePointer.getPath()
								+ STRINGS[14] + STRINGS[20]
								+ abstractFileObject.getPath()
								+ STRINGS[21] + e.getMessage());
						continue;
					}

					// The same name filter as the CP-user branch, applied only after the inode was
					// read.
					if (name.equals("") || name.equals(STRINGS[17])) {

						continue;
					}

					// dealing with folder
					ListFile listFile;
					if (FsInodeUtil.getFileType(inode) == 16384) {

						// Only directories need their archive entry, for the child count. A
						// failure to read it skips the entry.
						try
						{
							if(inode != null){
								archiveEntry = 
									session.getInfoById(inode);
							}
						}
						catch(FsException e)
						{
							logger.warn(STRINGS[28]
									+ name + STRINGS[26] + inodePointer.getPath()
									+ STRINGS[21] + e.getMessage());
							archiveEntry = null;
							continue;
						}

						listFile = new ListDirectory();
						((ListDirectory) listFile).copyFromInode(name,
								inode, inodePointer,
								((FsDirectory) archiveEntry)
								.getEntries().size());

					} else {

						listFile = new ListFile();
						listFile.copyFromInode(inode.getInodeNumber(),
								name, inode, inodePointer);
						dataSize++;
					}

					listFile.setFileLocatedAtOffet(0);
					list.add(listFile);
					if(breakLoops) break;
				}
			}

			// Sorting happens before any row is built, so isLast marks the final entry in
			// FileCompare order.
			Collections.sort(list, new FileCompare());
			Iterator<ListFile> it = list.iterator();
			while (it.hasNext()) {
				ListFile listFile = (ListFile) it.next();
				boolean isLast = !it.hasNext();
				numChecked = addGridRow(set, partition, incremental, browserGridID, grid, (String) nameMap
						.get(listFile), listFile, dataSize, chkSelStateLen, chkSelStateTreedSet,
						currentDir, isLast, numChecked, chkState);
				if(breakLoops) break;
			}

		} catch (IOException e) {

			// I/O failures are wrapped with a described message, and the finally block still
			// closes the session.
			throw new WebException(STRINGS[25] + ExceptionUtil.describe(e), e);
		} finally {

			closeSession();
		}
		if(com.dalralin.backup.server.web.screens.ScreenGlobals.AbstractScreen.instanceCount!=0) {
			OptionSet.breakFlag = !breakLoops;
		}
		return grid;
	}

	/**
	 * Passes a null name, so the row shows the ListFile's own name.
	 */
	protected int addGridRow(Set set, Partition partition,
			Incremental incremental, String browserGridID, Grid grid,
			ListFile listFile, int dataSize,
			int chkSelStateLen, TreeSet<String> chkSelStateTreedSet,
			CheckedDirectory currentDir, boolean isLast, int numChecked,
			int chkState) {
		return addGridRow(set, partition, incremental, browserGridID, grid,
				null, listFile, dataSize, chkSelStateLen,
				chkSelStateTreedSet, currentDir, isLast, numChecked,
				chkState);

	}

	/**
	 * Appends one row to grid and returns numChecked, increased by one when a file is counted as
	 * checked.
	 */
	protected int addGridRow(Set set, Partition partition,
			Incremental incremental, String browserGridID, Grid grid,
			String name, ListFile listFile, int dataSize,
			int chkSelStateLen, TreeSet<String> chkSelStateTreedSet,
			CheckedDirectory currentCheckedDirectory, boolean isLast,
			int numChecked, int chkState) {
		// A null entry adds no row and leaves the count unchanged.
		if (listFile == null) {
			return numChecked;
		}
		// The same id labels the row and is looked up in the selection set for directories.
		String id = getRowId(listFile, set, partition, incremental);

		String type = null;
		String chkVal = null;
		String download;
		
		// The download value for both kinds comes from a literal, and directories never add to
		// numChecked.
		if (listFile.isDirectory()) {
			download="";
			type = STRINGS[11];
			// chkState 1 sets a fixed value for every row. chkState 2 consults the selection set,
			// but only when it had tokens. Any other state falls to the final else.
			if (chkState == 1) {
				chkVal = "";
			} else if (chkState == 2) {
				if (chkSelStateLen > 0) {
					
					if (chkSelStateTreedSet.contains(id)) {
						chkVal = "";

					} else {
						chkVal = "";
					}
				} else {
					chkVal = "";
				}

			} else {
				chkVal = "";
			}
								
		} else {
			download="";
			type = STRINGS[8];
			// With chkState 1 every file adds one to numChecked, so the last row of a 3-file
			// listing reports 3.
			if (chkState == 1) {
				chkVal = "";
				numChecked++;
			} else if (chkState == 2) {
				
				if (currentCheckedDirectory != null) {

					
					if (currentCheckedDirectory.isAllFilesChecked()) { 
						chkVal = "";
					}
					else {
						try {
							
							// The lookup is by file name within the checked directory. Any
							// exception it throws is swallowed and the row still gets a check
							// value.
							if (currentCheckedDirectory.isFileChecked(listFile.getName())) {

								chkVal = "";
								numChecked++;
								if(logger.isDebugEnabled()) {
									
									logger.debug(STRINGS[1]+listFile.getInodeNumber()+STRINGS[4]);
								}
							} else {
								chkVal = "";
							}
						} catch (Exception e) {
							// ignored
							chkVal = "";
						}

					}
				} else {
					chkVal = "";
				}
			} else {
				chkVal = "";
			}
		}
		GridRow row = new GridRow(id);
		
		row.addUserData(STRINGS[12], download);
		row.addUserData(STRINGS[6], browserGridID);
		try {
			// Name bytes in the table charset are Base64-encoded and then URL-encoded. If that
			// charset is unsupported, another table entry is Base64-encoded with the platform
			// default charset.
			String tempString = new String(base64.encode(listFile.getName().getBytes(STRINGS[10])));
			String finalString = new String(urlCodec.encode(tempString.getBytes(STRINGS[10])));
			row.addUserData(STRINGS[9], finalString);
		} catch (UnsupportedEncodingException e) {
			row.addUserData(STRINGS[9],new String(this.base64.encode(STRINGS[5].getBytes())));
		}
		
		row.addUserData(STRINGS[13], listFile.getSize());
		row.addUserData(STRINGS[3], listFile.getModifiedTime());
		// The same dataSize total is attached to every row.
		row.addUserData(STRINGS[2], dataSize);
		row.addUserData(STRINGS[0], chkVal);
    
		// Only the last row carries numChecked, which by then holds the count summed over all
		// earlier rows.
		if(isLast) {
			// Reached last file. So lets add number of checked records in this directory
			row.addUserData(STRINGS[7], numChecked);
		}
		
		if (name == null) {
			name = listFile.getName();
		}
		
		// Escaping runs twice. For example, "a&b" becomes "a&amp;b" after escapeHtml and
		// "a&amp;amp;b" after escapeXml.
		name = StringEscapeUtils.escapeXml(StringEscapeUtils.escapeHtml(name));
		
		// Cell order is check value, type, name, friendly size, formatted modified time, mode
		// string, user id, group id and inode number.
		row.addCell(chkVal);
		row.addCell(type);
		row.addCell(name);
		row.addCell(Quota.getFriendlyDiskString(listFile.getSize()));
		row.addCell(DateFormats.getDateTimeFormat().format(
				listFile.getRealModifiedTime()));
		row.addCell(FsInodeUtil.formatMode((int) listFile
				.getMode()));
		row.addCell(listFile.getUserID());
		row.addCell(listFile.getGroupID());
		row.addCell(listFile.getInodeNumber());

		grid.addRow(row);

		return numChecked;
	}

}
