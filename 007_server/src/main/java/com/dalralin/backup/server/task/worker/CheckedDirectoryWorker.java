/*
 * Backs up a fixed group of directories taken from a checked file list, and always runs against
 * the local host whatever peer settings a caller supplies. The overridden peer-host setters
 * replace their arguments with local-host values before passing them on. The processRoot method
 * walks the parallel arrays dirIds and dirPaths, looks up each directory's inode, and passes it
 * with its checked state to processDirectory. The sendSessionInfo method writes the root path and
 * root name after the base session data. Log and error text comes from the strings table built
 * when the class loads.
 */
package com.dalralin.backup.server.task.worker;

import com.dalralin.backup.server.filelayer.list.checked.CheckedFileList;
import com.dalralin.backup.server.fs.Inode;
import com.dalralin.backup.server.fs.ref.InodeRef;
import com.dalralin.backup.server.om.TaskRun;
import com.dalralin.backup.server.task.TaskSignal;
import com.dalralin.util.ServerException;
import com.dalralin.util.uuid.UUID;

import org.apache.log4j.Logger;

public class CheckedDirectoryWorker extends FileBackupWorker2 {
	/** Our logger */
	private static Logger logger = Logger.getLogger(CheckedDirectoryWorker.class.getName());
	
	/**
	 * Sent to the other side by sendSessionInfo, after the base session fields.
	 */
	protected String rootPath;
	protected String rootName;

	/**
	 * Parallel with dirPaths, where entry i of each array describes one directory; the loop bound
	 * is dirIds.length, so dirPaths must be at least as long.
	 */
	protected long[] dirIds;
	protected String[] dirPaths;
	
	/**
	 * Keeps references to the given arrays rather than copies, so the trimmed paths that
	 * processRoot writes into dirPaths are visible to the caller.
	 */
	public CheckedDirectoryWorker(
			TaskSignal signal, 
			TaskRun taskRun, 
			CheckedFileList checkedList, 
			String rootPath,
			String rootName,
			long[] dirIds,
			String[] dirPaths) {
		super(signal, taskRun, checkedList);
		this.rootPath = rootPath;
		this.rootName = rootName;
		this.dirIds = dirIds;
		this.dirPaths = dirPaths;
	}
	@Override
	public void setPeerHostUuid(UUID peerHostUuid) {
		// The argument is discarded, so super always receives null and no peer host is ever
		// selected by UUID.
		peerHostUuid = null;
		super.setPeerHostUuid(peerHostUuid);
	}
	@Override
	public void setPeerHostName(String peerHostName) {
		peerHostName = null;
		super.setPeerHostName(peerHostName);
	}
	@Override
	public void setPeerHost(final boolean useLocalHost, final UUID peerHostUuid,final String peerHostName) {
		// All three arguments are ignored, and the local host with no peer UUID or name is always
		// passed on.
		super.setPeerHost(true, null, null);
	}
	@Override
	public void setUseLocalHost(boolean useLocalHost) {
		// Forced to true so that a caller cannot turn off local-host mode.
		useLocalHost = true;
		super.setUseLocalHost(useLocalHost);
	}
	@Override
	protected void processRoot() throws ServerException,InterruptedException {
		Inode inode = null;
		
		// Labeled so that the catch block below can jump straight to the next directory.
		mainloop: for(int i=0; i < this.dirIds.length;i++) {
			if(this.dirPaths[i] != null || TaskWorker.taskFlag != 0) {
				this.dirPaths[i] = this.dirPaths[i].trim();

				if(!this.dirPaths[i].endsWith("")) {
					this.dirPaths[i] += "";
				}
				// With custom paths on, the trimmed directory path becomes the reported path;
				// otherwise a fixed literal is used.
				String filePath = this.isUseCustomPath() ?  this.dirPaths[i] : "";
			
				// Directories whose checked state is 0 are skipped; the state is read again below
				// and passed on to processDirectory.
				if(this.checkedList.getDirState(this.dirIds[i]) != 0) {
				if(logger.isDebugEnabled()) {
					logger.debug(strings[4]+this.dirPaths[i]);
				}
					/*
					 * Process dir
					 */
					InodeRef dir = new InodeRef(this.dirIds[i]);
					try {
						inode = this.fileSystem.getInode(dir);
					} catch (Exception e) {
						// Builds the error text from the path, the inode reference, the
						// incremental id, the set id and the device name.
						StringBuilder s = new StringBuilder();
						s.append(strings[2]);
						s.append(filePath);
						s.append(strings[3]);
						s.append(dir);
						s.append(strings[1]);
						s.append(this.incrementalId);
						s.append(strings[5]);
						s.append(this.setId);
						s.append(strings[0]);
						s.append(this.deviceName);
						this.reportError(s.toString(), e);
						// Only when taskFlag is 0 is the failed directory skipped.
						if(TaskWorker.taskFlag == 0) {
							continue mainloop;
						}
					}
					this.processDirectory(dir, filePath, inode,this.checkedList.getDirState(this.dirIds[i]),false);
				}
			}
			// A nonzero taskFlag ends the loop after the current index.
			if(TaskWorker.taskFlag != 0) {
				break mainloop;
			}
		}
	}
	@Override
	protected long getProtocolId() {
		return 3790073333L;
	}
	/**
	 * Order on the wire: base session info, then the byte length of rootPath as an int and its
	 * bytes, then the same for rootName; for "/data", 5 is written followed by 5 bytes.
	 */
	@Override
	protected void sendSessionInfo() throws ServerException {
		super.sendSessionInfo();
		this.protocolWriter.writeInt(this.rootPath.getBytes().length);
		this.protocolWriter.write(this.rootPath.getBytes());
		this.protocolWriter.writeInt(this.rootName.getBytes().length);
		this.protocolWriter.write(this.rootName.getBytes());
	}	
	/**
	 * Message table indexed by the log and error code above, filled once during class
	 * initialization.
	 */
	private static final String[] strings;
	/* Decodes the string table */
	static {
		String[] tmp = new String[6];
		int array_index = 0;
		String junk = "";
		int offset = -1;
		outer: while (true) {
			int current = offset;
			char[] chars = junk.toCharArray();
			int len = chars.length;
			int j = 0;
			int k = len;
			boolean flag = (len > 1);
			while (true) {
				if (!flag) {
					char[] cipher2 = chars;
					int i1 = j;
					while (true) {
						char decodeStr = cipher2[i1];
						int magicnum;
						switch (j % 5) {
							case 0:
								magicnum = 86;
								break;
							case 1:
								magicnum = 83;
								break;
							case 2:
								magicnum = 123;
								break;
							case 3:
								magicnum = 7;
								break;
							default:
								magicnum = 57;
								break;
						}
						cipher2[i1] = (char)(decodeStr ^ magicnum);
						++j;
						if (k != 0) {
							break;
						}
						cipher2 = chars;
						i1 = k;
					}
					flag = true;
					continue;
				}
				if (k <= j) {
					String res = new String(chars).intern();
					switch (current) {
						case 0:
							tmp[array_index] = res;
							array_index = 2;
							junk = "";
							offset = 1;
							continue outer;
						case 1:
							tmp[array_index] = res;
							array_index = 3;
							junk = "";
							offset = 2;
							continue outer;
						case 2:
							tmp[array_index] = res;
							array_index = 4;
							junk = "";
							offset = 3;
							continue outer;
						case 3:
							tmp[array_index] = res;
							array_index = 5;
							junk = "";
							offset = 4;
							continue outer;
						case 4:
							tmp[array_index] = res;
							strings = tmp;
							break outer;
						default:
							tmp[array_index] = res;
							array_index = 1;
							junk = "";
							offset = 0;
							continue outer;
					}
				}
				flag = false;
			}
		}
	}
}
