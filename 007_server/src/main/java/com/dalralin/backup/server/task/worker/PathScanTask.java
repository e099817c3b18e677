/*
 * Walks the directories named by the parallel dirIds and paths arrays through FileTransferWorker
 * and adds rootPath and name to the protocol header. The four peer setters ignore their arguments:
 * peer host id and name are always passed on as null, and configurePeer always passes true with a
 * null id and address. setUseSourceHost always passes true. For each index whose checked-list
 * directory state is nonzero, walkRoot looks up the node by id and hands it to walkDirectory. A
 * failed lookup is reported through logErrorOnce.
 */
package com.dalralin.backup.server.task.worker;

import com.dalralin.backup.server.filelayer.list.checked.CheckedFileList;
import com.dalralin.backup.server.fs.NodeRefs.DirectoryRef;
import com.dalralin.backup.server.fs.FileNode2;
import com.dalralin.backup.server.om.TaskRun;
import com.dalralin.backup.server.task.TaskSignal;
import com.dalralin.util.ServerException;
import com.dalralin.util.uuid.UUID;

import org.apache.log4j.Logger;

public class PathScanTask extends FileTransferWorker {
	private static Logger logger = Logger.getLogger(PathScanTask.class.getName());

	protected String rootPath;
	protected String name;
	/**
	 * Index cx in dirIds pairs with index cx in paths, so paths needs at least as many entries as
	 * dirIds.
	 */
	protected long[] dirIds;
	protected String[] paths;

	private static final String[] messages;

	static {
		String[] encoded = { "", "", "", "", "", "" };
		messages = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			messages[index] = decode(encoded[index]);
		}
	}

	// XOR-decodes an encoded message with a repeating five-step key
	private static String decode(String value) {
		char[] chars = value.toCharArray();
		for (int pos = 0; pos < chars.length; pos++) {
			int key;
			switch (pos % 5) {
			case 0:
				key = 86;
				break;
			case 1:
				key = 44;
				break;
			case 2:
				key = 102;
				break;
			case 3:
				key = 102;
				break;
			default:
				key = 33;
				break;
			}
			chars[pos] = (char) (chars[pos] ^ key);
		}
		return new String(chars).intern();
	}

	public PathScanTask(TaskSignal signal, TaskRun taskContext, CheckedFileList checkedList, String rootPath,
			String name, long[] dirIds, String[] paths) {
		super(signal, taskContext, checkedList);
		this.rootPath = rootPath;
		this.name = name;
		this.dirIds = dirIds;
		this.paths = paths;
	}

	@Override
	public void setPeerHostId(UUID peerHostId) {
		super.setPeerHostId(null);
	}

	@Override
	public void setPeerHostName(String peerHostName) {
		super.setPeerHostName(null);
	}

	@Override
	public void configurePeer(boolean usePeer, UUID hsId, String hsHostAddress) {
		super.configurePeer(true, null, null);
	}

	@Override
	public void setUseSourceHost(boolean useSourceHost) {
		super.setUseSourceHost(true);
	}

	@Override
	protected long getProtocolVersion() {
		// Fixed version value for this task, overriding the base class.
		return 3790073333L;
	}

	@Override
	protected void walkRoot() throws ServerException, InterruptedException {
		for (int cx = 0; cx < this.dirIds.length; cx++) {
			if ((this.paths[cx] != null) || (TaskWorker.loopBreakFlag != 0)) {
				this.paths[cx] = this.paths[cx].trim();

				if (!this.paths[cx].endsWith(""))
					this.paths[cx] += "";
				String pathPrefix = "";
				// With prefixing on, the trimmed path is passed to walkDirectory and used in error
				// text; otherwise the prefix stays empty.
				if (isPrefixPaths()) {
					pathPrefix = this.paths[cx];
				}

				// A state of 0 skips the directory, and the same state is read again and passed to
				// walkDirectory.
				if (this.checkedList.getDirState(this.dirIds[cx]) != 0) {
					if (logger.isDebugEnabled()) {
						logger.debug(messages[2] + this.paths[cx]);
					}
					DirectoryRef ref = new DirectoryRef(this.dirIds[cx]);
					FileNode2 node = null;
					try {
						node = this.fileSystem.lookupNode(ref);
					} catch (Exception e) {
						// The message combines the prefix, the directory ref and the peer's id,
						// name and address.
						StringBuilder msg = new StringBuilder();
						msg.append(messages[1]);
						msg.append(pathPrefix);
						msg.append(messages[0]);
						msg.append(ref);
						msg.append(messages[4]);
						msg.append(this.peerHostId);
						msg.append(messages[3]);
						msg.append(this.peerHostName);
						msg.append(messages[5]);
						msg.append(this.peerHostAddress);

						logErrorOnce(msg.toString(), e);
						// a root that cannot be looked up is skipped
						if (TaskWorker.loopBreakFlag == 0)
							continue;
					}
					// The final false argument is fixed for every root.
					walkDirectory(ref, pathPrefix, node, this.checkedList.getDirState(this.dirIds[cx]), false);
				}
			}
			if (TaskWorker.loopBreakFlag != 0)
				break;
		}
	}

	@Override
	protected void sendHeader() throws ServerException {
		super.sendHeader();
		// After the base header, each string goes out as an int byte count followed by its bytes
		// in the platform default charset; for example, rootPath "ab" writes 2 and then two bytes.
		this.protocolWriter.writeInt(this.rootPath.getBytes().length);
		this.protocolWriter.write(this.rootPath.getBytes());
		this.protocolWriter.writeInt(this.name.getBytes().length);
		this.protocolWriter.write(this.name.getBytes());
	}
}
