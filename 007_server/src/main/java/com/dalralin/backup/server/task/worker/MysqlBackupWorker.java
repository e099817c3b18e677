/*
 * Collects the on-disk files of a MySQL instance chosen by an XML configuration and hands them,
 * with the completed configuration, to a file upload task. doWork fetches the MYSQLIncremental
 * record for the worker's keys, parses the config XML, writes connection and directory settings
 * into it, and then collectFileEntries walks its database and table elements to build key/path
 * pairs. Each key is resolved in a FileSystemSession opened over the incremental's set and
 * partition; directories contribute their non-directory children and plain files contribute
 * themselves to the entries vector. The helpers read the config and mysqlIncremental fields, so
 * they rely on doWork having filled those first.
 */
package com.dalralin.backup.server.task.worker;

import com.dalralin.backup.server.fs.FileNode;
import com.dalralin.backup.server.fs.FileSystemSession;
import com.dalralin.backup.server.fs.FsInode;
import com.dalralin.backup.server.fs.FsInodeUtil;
import com.dalralin.backup.server.om.Host;
import com.dalralin.backup.server.om.MYSQLIncremental;
import com.dalralin.backup.server.om.OMException;
import com.dalralin.backup.server.om.OMNotFoundException;
import com.dalralin.backup.server.om.TaskRun;
import com.dalralin.backup.server.om.client.PeerClientFactory;
import com.dalralin.backup.server.task.TaskSignal;
import com.dalralin.backup.server.xml.XmlDocument;
import com.dalralin.util.ServerException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class MysqlBackupWorker extends TaskWorker {

	protected static Logger LOG = Logger.getLogger(MysqlBackupWorker.class.getName());
	
	/**
	 * Stores the keys used later to look up the MYSQLIncremental record and the raw config XML;
	 * entries starts empty and is only appended to during doWork.
	 */
	public MysqlBackupWorker(TaskSignal signal, TaskRun run,
			long sessionId, long partitionId, long sequence, long generation, String instanceName, String configXml) {
		super(signal, run);
		
		this.sessionId = sessionId;
		this.partitionId = partitionId;
		this.sequence = sequence;
		this.generation = generation;
		this.instanceName = instanceName;
		this.configXml = configXml;
		this.finished = false;
		this.entries = new Vector<FileSourceList.PathEntry>();
	}
	
	@Override
	public void doWork() throws ServerException, InterruptedException {
		FileUploadTask fileUploadTask;
		FileSystemSession fileSystemSession;
		Vector<FileEntry> fileEntries;
		
		// host must be set before fetchMysqlIncremental, because the two halves of its host ID
		// form part of the lookup key.
		host = run.getHost();
		// Kept null until the session exists, so the finally block closes only a session that was
		// actually created.
		fileSystemSession = null;
		
		try {
			mysqlIncremental = fetchMysqlIncremental();
			
			config = parseConfig();
			// Must run after parseConfig and before collectFileEntries, since it writes connection
			// and directory values into the same config that is later read and uploaded.
			fillConfigOptions();
			
			fileEntries = collectFileEntries();
			// rootPath is set only through setRootPath, so it is null here unless that was called
			// before doWork.
			fileSystemSession = new FileSystemSession(host, mysqlIncremental.getIncremental().getSet(),
													  mysqlIncremental.getMysqlInstance().getPartition(),
													  mysqlIncremental.getIncremental(), rootPath);
			fileSystemSession.open();
			
			for (FileEntry fileEntry : fileEntries) {
				FileNode fileNode;
				FsInode fsInode;
				
				// Lookups use the key, which is relative to the partition's mount point; the path
				// is the host-side name that gets recorded for the upload.
				fileNode = fileSystemSession.resolvePath(fileEntry.getKey());
				if (fileNode == null) {
					
					// A missing entry whose path ends in tableFileSuffix is skipped; any other
					// missing entry is logged and aborts the whole run with a ServerException.
					if (fileEntry.getPath().endsWith(tableFileSuffix)) {
						continue;
					}
					
					if (fileEntry.getPath() != null) {
						LOG.info(strings[1] + fileEntry.getPath());
					}
					
					if (fileEntry.getKey() != null) {
						LOG.info(strings[3] + fileEntry.getKey());
					}
					
					if (fileEntry.getPath() == null && fileEntry.getKey() == null) {
						LOG.info(strings[7]);
					}
					
					throw new ServerException(strings[0] + fileEntry.getPath() + strings[2]);
				}
			
				fsInode = fileSystemSession.getIdByPath(fileNode);
				// 16384 is the directory mode (S_IFDIR)
				if (FsInodeUtil.getMode(fsInode) == 16384) {
					Map<String, FileNode>  dirEntries;
					
					// Only one level is taken: child directories are skipped rather than descended
					// into.
					dirEntries = fileSystemSession.getDirectoryById(fsInode).getEntries();
					for (String childEntryName : dirEntries.keySet()) {
						FileSystemSession.NodeHandle fileHandle;
						
						if (childEntryName.equals("")) {
							continue;
						}
						
						if (childEntryName.equals(strings[6])) {
							continue;
						}
						
						if (FsInodeUtil.getMode(fileSystemSession.getIdByPath(dirEntries.get(childEntryName))) != 16384) {
							// Each child is looked up by the parent key plus separator plus its
							// name, and recorded under the parent path joined the same way, so the
							// upload name mirrors the key.
							fileHandle = fileSystemSession.lookupNode(fileEntry.getKey() + separator + childEntryName);
							entries.add(new FileSourceList.PathEntry(fileHandle, fileEntry.getPath() + separator + childEntryName));
						}
					}
				}
				else {
					FileSystemSession.NodeHandle fileHandle;
					
					fileHandle = fileSystemSession.lookupNode(fileEntry.getKey());
					// A plain file that resolved by path but has no node handle also aborts the
					// run.
					if (fileHandle == null) {
						throw new ServerException(strings[0] + fileEntry.getPath() + strings[2]);
					}
					
					entries.add(new FileSourceList.PathEntry(fileHandle, fileEntry.getPath()));
					continue;
				}
			}
			
			try {
				// Serialized after fillConfigOptions and addTableEntries have written into it, and
				// appended last, so the uploaded config follows every file entry and carries all
				// those values.
				entries.add(new FileSourceList.XmlFileEntry(config.toBytes(), configName));
			} catch (TransformerException e) {
				throw new ServerException(strings[5]);
			} catch (UnsupportedEncodingException e) {
				throw new ServerException(strings[4]);
			}
			
			// upload flags
			fileUploadTask = new FileUploadTask(signal, run, reportName, 0, entries, Long.valueOf(65549L));
			// Runs the upload synchronously; the session is closed in the finally block only after
			// it returns or throws.
			fileUploadTask.doWork();
		} finally {
			if (fileSystemSession != null)
				fileSystemSession.close();
		}
		
	}

	/**
	 * Looks the record up by a seven-part primary key; each failure type becomes a ServerException
	 * with its own message, and the cause is kept.
	 */
	protected MYSQLIncremental fetchMysqlIncremental() throws ServerException {
		
		try {
			return PeerClientFactory.getPeerClientFactory().getMYSQLIncrementalPeerClient()
							.doGetByPK(sessionId, partitionId, host.getHostID().getMostSignificantBits(), 
									   host.getHostID().getLeastSignificantBits(), instanceName, generation, sequence);
		}
		catch (OMException e) {
			throw new ServerException(strings[31], e);
		}
		catch (OMNotFoundException e) {
			throw new ServerException(strings[32], e);
		}
	}
	
	/**
	 * Encodes configXml with the charset named by strings[40] and parses it into an XmlDocument.
	 * SAX and IO errors become ServerExceptions without their cause, and a
	 * ParserConfigurationException returns null. A failure to close the stream is only logged.
	 */
	protected XmlDocument parseConfig() throws ServerException {
		ByteArrayInputStream byteBuffer = null;
		
		try {
			// Parse the configuration XML
			byteBuffer = new ByteArrayInputStream(configXml.getBytes(strings[40]));
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Both external-entity features are switched off before the parser is built, so
			// entities declared in the config are not fetched from outside the string.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			Document doc = factory.newDocumentBuilder().parse(byteBuffer);
			// Normalizing merges adjacent text nodes, so getText and getTypeText, which take the
			// first child node, see the whole text.
			doc.getDocumentElement().normalize();
			
			return new XmlDocument(doc);
		} catch (ParserConfigurationException e) {
			// a parser configuration error yields no document
		} catch (SAXException e) {
			throw new ServerException(strings[38]);
		} catch (IOException e) {
			throw new ServerException(strings[37]);
		} finally {
			try {
				if (byteBuffer != null)
					byteBuffer.close();
			} catch (Throwable e) {
				LOG.error(strings[39]);
			}
		}
		
		return null;
	}
	
	/**
	 * Port and socket type are turned into strings by concatenating them with "". The three
	 * directory values come from the resolvers, evaluated with mysqlDefaultsPath before each
	 * element is set.
	 */
	protected void fillConfigOptions() {
		config.setOrCreateElement(XmlDocument.trueLiteral, strings[19], mysqlIncremental.getMysqlInstance().getMysqlUser());
		config.setOrCreateElement(XmlDocument.trueLiteral, strings[17], mysqlIncremental.getMysqlInstance().getMysqlPass());
		config.setOrCreateElement(XmlDocument.trueLiteral, strings[21], "" + mysqlIncremental.getMysqlInstance().getMysqlPort());
		config.setOrCreateElement(XmlDocument.trueLiteral, strings[18], "" + mysqlIncremental.getMysqlInstance().getSocketType());
		config.setOrCreateElement(XmlDocument.trueLiteral, strings[20], mysqlIncremental.getMysqlInstance().getMysqlSocket());
		
		config.setOrCreateElement(XmlDocument.trueLiteral, strings[16], resolveDataDir(mysqlDefaultsPath));
		config.setOrCreateElement(XmlDocument.trueLiteral, strings[14], resolveInnoDataDir(mysqlDefaultsPath));
		config.setOrCreateElement(XmlDocument.trueLiteral, strings[9], resolveInnoLogDir(mysqlDefaultsPath));
	}
		
	/**
	 * Returns whether the config root carries the given attribute as true; the resolvers use this
	 * to prefer the instance record's directory over config text.
	 */
	protected boolean isInMysqlDir(String path) {
		return config.isRootAttributeTrue(path);
	}
	
	/**
	 * Example: path "/mnt/data/mysql" with prefix "/mnt/data" gives "/mysql". A mismatched prefix
	 * throws, and a prefix longer than the path makes substring throw, which becomes a
	 * ServerException with a different closing message.
	 */
	protected static String stripPrefix(String path, String prefix) throws ServerException {
		StringBuilder newPath;
		int prefixLength;
		
		newPath = null;
		try {
			prefixLength = prefix.length();
			if (!prefix.equals(path.substring(0, prefixLength)))
				throw new ServerException(strings[34] + path + strings[36] + prefix + strings[35]);
			
			newPath = new StringBuilder(path.substring(prefixLength, path.length()));
		}
		catch (StringIndexOutOfBoundsException e) {
			throw new ServerException(strings[34] + path + strings[36] + prefix + strings[33]);
		}
		
		return newPath.toString();
	}
	
	/**
	 * Picks the instance's data dir when isInMysqlDir is true. Otherwise it uses the strings[12]
	 * element text, falling back to the instance value if that text is empty, and then to the
	 * strings[13] element. The result always ends in separator.
	 */
	protected String resolveDataDir(String shortHomeDir) {
		String longHomeDir;
		
		if (isInMysqlDir(shortHomeDir)) {
			longHomeDir = mysqlIncremental.getMysqlInstance().getMysqlDataDir();
		}
		else {
			longHomeDir = config.getElementText(XmlDocument.defaultNameAttr, strings[12]);
			
			if (longHomeDir.isEmpty()) {
				longHomeDir = mysqlIncremental.getMysqlInstance().getMysqlDataDir();
			}
		}
		
		if (longHomeDir.isEmpty()) {
			longHomeDir = config.getElementText(XmlDocument.separatorText, strings[13]);
		}
		
		return withTrailingSeparator(longHomeDir);
	}
	
	/**
	 * Follows the same choice order as resolveDataDir, using the instance's InnoDB data dir and
	 * the strings[14] and strings[15] elements.
	 */
	protected String resolveInnoDataDir(String shortHomeDir) {
		String longHomeDir;
		
		if (isInMysqlDir(shortHomeDir)) {
			longHomeDir = mysqlIncremental.getMysqlInstance().getInnoDataDir();
		}
		else {
			longHomeDir = config.getElementText(XmlDocument.defaultNameAttr, strings[14]);
			
			if (longHomeDir.isEmpty()) {
				longHomeDir = mysqlIncremental.getMysqlInstance().getInnoDataDir();
			}
		}
		
		if (longHomeDir.isEmpty()) {
			longHomeDir = config.getElementText(XmlDocument.separatorText, strings[15]);
		}
		
		if (!longHomeDir.startsWith("")) {
			String ourDataDir = resolveDataDir(shortHomeDir);
			longHomeDir = normalizePath(ourDataDir) + separator + normalizePath(longHomeDir);
		}
		
		return withTrailingSeparator(longHomeDir);
	}
	
	/**
	 * Follows the same choice order as resolveDataDir, using the instance's InnoDB log dir and the
	 * strings[9] and strings[8] elements.
	 */
	protected String resolveInnoLogDir(String shortHomeDir) {
		String longHomeDir;
		
		if (isInMysqlDir(shortHomeDir)) {
			longHomeDir = mysqlIncremental.getMysqlInstance().getInnoLogDir();
		}
		else {
			longHomeDir = config.getElementText(XmlDocument.defaultNameAttr, strings[9]);
			
			if (longHomeDir.isEmpty()) {
				longHomeDir = mysqlIncremental.getMysqlInstance().getInnoLogDir();
			}
		}
		
		if (longHomeDir.isEmpty()) {
			longHomeDir = config.getElementText(XmlDocument.separatorText, strings[8]);
		}
		
		if (!longHomeDir.startsWith("")) {
			String ourDataDir = resolveDataDir(shortHomeDir);
			longHomeDir = normalizePath(ourDataDir) + separator + normalizePath(longHomeDir);
		}
		
		return withTrailingSeparator(longHomeDir);
	}
	
	/**
	 * Builds key/path pairs for every wanted table and prunes unwanted tables and databases from
	 * the config document as it goes. Type-first tables add index and definition files, and
	 * type-second tables add a table file when the engine matches strings[22]. Type-second tables
	 * also set copyInno.
	 */
	protected Vector collectFileEntries() throws ServerException {
		String shortDataDir, longDataDir, engine;
		Element configRootElement;
		NodeList dbElements;
		boolean copyInno;
		Vector files;
		
		copyInno = false;
		files = new Vector<FileEntry>();

		shortDataDir = normalizePath(mysqlIncremental.getMysqlInstance().getPartition().getDeviceMountPoint());
		longDataDir = normalizePath(resolveDataDir(mysqlHome));
		// Turns the data dir into a path relative to the partition mount point; for example, a
		// mount "/mnt/data" and a data dir "/mnt/data/mysql" give "/mysql". Keys are built from
		// this relative form.
		longDataDir = stripPrefix(longDataDir, normalizePath(shortDataDir));
		
		engine = config.getElementText(XmlDocument.separatorText, strings[24]);
		
		configRootElement = config.getRootElement();
		dbElements = config.getElementsByTagName(strings[23]);
	
		for (int i = 0; i < dbElements.getLength(); i++) {
			XmlElementNode dbNode = new XmlElementNode(configRootElement, dbElements.item(i));
			NodeList tableNamesList;
			boolean dbMarked;
			
			// Each node starts marked, meaning removable. A wanted table clears its own mark and
			// its database's mark, so a database survives if it keeps at least one table.
			dbMarked = true;
			dbNode.setMarked(dbMarked);
			tableNamesList = dbNode.getChildElements(strings[26]);
			
			for (int j = 0; j < tableNamesList.getLength(); j++) {
				XmlChildNode tableNode = new XmlChildNode(configRootElement, dbNode, tableNamesList.item(j));
				boolean tableMarked;
				
				tableMarked = true;
				tableNode.setMarked(tableMarked);
				
				// A table is wanted when the name attribute is empty on the config root, on its
				// database, or on the table itself, so an empty attribute on the root keeps every
				// table.
				if (tableNode.isWanted()) {
					dbMarked = false;
					tableMarked = false;
					dbNode.setMarked(dbMarked);
					tableNode.setMarked(tableMarked);

					// the actual table files
					files.add(newFileEntry(resolveDataDir(mysqlDefaultsPath), longDataDir, 
										   normalizePath(dbNode.getText()) + separator +
										   normalizePath(tableNode.getText()) + dataSuffix));

					if (tableNode.isTypeFirst()) {
						files.add(newFileEntry(resolveDataDir(mysqlDefaultsPath), longDataDir, 
											   normalizePath(dbNode.getText()) + separator +
											   normalizePath(tableNode.getText()) + indexSuffix));
						files.add(newFileEntry(resolveDataDir(mysqlDefaultsPath), longDataDir, 
											   normalizePath(dbNode.getText()) + separator +
											   normalizePath(tableNode.getText()) + definitionSuffix));
					}

					if (tableNode.isTypeSecond()) {
						if (engine.compareTo(strings[22]) == 0) {
							files.add(newFileEntry(resolveDataDir(mysqlDefaultsPath), longDataDir, 
												   normalizePath(dbNode.getText()) + separator +
												   normalizePath(tableNode.getText()) + tableFileSuffix));
						}

						copyInno = true;
					}
				}
				
				// getElementsByTagName returns a live NodeList, so removing a node shifts later
				// items down; decrementing the index visits the item that moved into this slot.
				if (tableNode.removeIfUnwanted())
					j--;
			}
			
			// The same live-list rule applies to database elements.
			if (dbNode.removeIfEmpty())
				i--;
		}
		
		// The shared InnoDB files and the strings[25] file are added only when at least one wanted
		// table was type-second.
		if (copyInno) {
			addTableEntries(files);
			files.add(newFileEntry(resolveDataDir(mysqlDefaultsPath), longDataDir, strings[25]));
		}
		
		return files;
	}
	
	/**
	 * Strips the mount point from the InnoDB data and log dirs, as collectFileEntries does for the
	 * data dir. It then adds one entry per name from the configured table list, plus numbered log
	 * files, recording each under a config key.
	 */
	protected void addTableEntries(Vector files) throws ServerException {
		String shortDataDir, shortInnoDataDir, shortInnoLogDir;
		String longInnoDataDir, longInnoLogDir;
		String innodbTableList;
		long innodbRecordCountLong;
		String[] tableList;
		
		shortDataDir = mysqlIncremental.getMysqlInstance().getPartition().getDeviceMountPoint();
		
		shortInnoDataDir = resolveInnoDataDir(mysqlHome);
		longInnoDataDir = normalizePath(shortInnoDataDir);
		longInnoDataDir = stripPrefix(longInnoDataDir, normalizePath(shortDataDir));
		
		shortInnoLogDir = resolveInnoLogDir(mysqlHome);
		longInnoLogDir = normalizePath(shortInnoLogDir);
		longInnoLogDir = stripPrefix(longInnoLogDir, normalizePath(shortDataDir));
		
		innodbTableList = config.getElementText(XmlDocument.separatorText, strings[30]);
		innodbRecordCountLong = config.getElementLong(XmlDocument.separatorText, strings[29]);
		
		tableList = innodbTableList.split("");
		for (String tableName : tableList) {
			String innodbTableName;
			
			innodbTableName = tableName.split("")[0];
			  
			files.add(newFileEntry(resolveDataDir(mysqlDefaultsPath), longInnoDataDir, innodbTableName));
			
			config.setOrCreateElement(innoLogKey, innodbTableName, keyPrefix + normalizePath(resolveDataDir(mysqlDefaultsPath)));
		}
		
		// Log files are numbered from 0 to count minus 1; for example, a count of 2 adds
		// strings[28]+"0" and strings[28]+"1". A count of zero or less adds none.
		for (long i = 0; i < innodbRecordCountLong; i++) {
			String logFileName;
			
			logFileName = strings[28] + i;
			files.add(newFileEntry(resolveDataDir(mysqlDefaultsPath), longInnoLogDir, logFileName));
			config.setOrCreateElement(innoTableKey, logFileName, keyPrefix + normalizePath(resolveDataDir(mysqlDefaultsPath)));
		}
	}
	
	/**
	 * The key joins keyPrefix, the mount-relative directory and the name; the path uses the same
	 * name under the given host directory.
	 */
	protected FileEntry newFileEntry(String dir, String longDataDir, String fileName) {
		FileEntry fileEntry;
		
		fileEntry = new FileEntry();
		fileEntry.setKey(keyPrefix + normalizePath(longDataDir) + separator + fileName);
		fileEntry.setPath(keyPrefix + normalizePath(dir) + separator +fileName);
		
		return fileEntry;
	}
	
	/**
	 * A null path passes through. Otherwise the path is normalized and gets exactly one trailing
	 * separator.
	 */
	protected String withTrailingSeparator(String path) {
		if (path == null)
			return null;
		
		path = normalizePath(path);
		if (!path.endsWith(separator)) {
			path += separator;
		}
		
		return path;
	}
	
	/**
	 * replaceAll treats its first argument as a regular expression, so any regex metacharacters in
	 * separator or strings[27] act as pattern syntax.
	 */
	protected String normalizePath(String entryPath) {
		return entryPath.replaceAll("" + separator + strings[27], "");
	}
 
	/**
	 * Takes effect only if called before doWork, which passes rootPath to the session.
	 */
	public void setRootPath(String rootPath) {
		this.rootPath = rootPath;
	}

	/**
	 * Pairs the session lookup key with the host-side path; the worker fills it through the
	 * no-argument constructor and setters.
	 */
	public class FileEntry {
		private String path;
		private String key;
		
		public FileEntry() { }
		
		public FileEntry(String path, String key) {
			this.path = path;
			this.key = key;
		}

		public String getPath() {
			return path;
		}

		public String getKey() {
			return key;
		}

		public void setPath(String path) {
			this.path = path;
		}

		public void setKey(String key) {
			this.key = key;
		}
	}
	
	/**
	 * Wraps one config element together with the config root element. The marked flag decides
	 * whether the subclasses' remove methods may detach it.
	 */
	public class XmlNode {
		protected Element parentElement;
		protected Element node;
		protected boolean marked;
		
		private static final String[] nodeStrings;
		static {
			String[] encoded = { "", "", "" };
			String[] decoded = new String[encoded.length];
			for (int i = 0; i < encoded.length; i++) {
				char[] chars = encoded[i].toCharArray();
				for (int j = 0; j < chars.length; j++) {
					int key;
					switch (j % 5) {
						case 0:
							key = 93;
							break;
						case 1:
							key = 69;
							break;
						case 2:
							key = 68;
							break;
						case 3:
							key = 104;
							break;
						default:
							key = 20;
							break;
					}
					chars[j] = (char) (chars[j] ^ key);
				}
				decoded[i] = new String(chars).intern();
			}
			nodeStrings = decoded;
		}
		
		public XmlNode(Element parentElement, Node node) throws ServerException {
			// Only element nodes are accepted, because the wrapper casts to Element and queries
			// its attributes and child tags.
			if (node.getNodeType() != Node.ELEMENT_NODE) {
				throw new ServerException(nodeStrings[1]);
			}
			
			this.parentElement = parentElement;
			this.node = (Element) node;
			this.marked = false;
		}
		
		public String getText() {
			return node.getElementsByTagName(nodeStrings[2]).item(0).getChildNodes().item(0).getNodeValue();
		}
		
		public boolean isNameEmpty() {
			return node.getAttribute(nodeStrings[0]).equals("");
		}
		
		public boolean isLabelEmpty() {
			return node.getAttribute(nodeStrings[0]).equals("");
		}
		
		public boolean isParentNameEmpty() {
			return parentElement.getAttribute(nodeStrings[0]).equals("");
		}
		
		public void setMarked(boolean mark) {
			marked = mark;
		}
		
		/**
		 * Returns false for an already detached node, so callers decrement their loop index only
		 * after a real removal.
		 */
		protected boolean removeFromParent() {
			Node parentNode = node.getParentNode();
			if (parentNode == null)
				return false;
			
			parentNode.removeChild(node);
			return true;
		}
	}
	
	public class XmlElementNode extends XmlNode {
		private static final String childTagName;
		static {
			char[] chars = "".toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
					case 0:
						key = 76;
						break;
					case 1:
						key = 47;
						break;
					case 2:
						key = 41;
						break;
					case 3:
						key = 2;
						break;
					default:
						key = 18;
						break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			childTagName = new String(chars).intern();
		}
		
		public XmlElementNode(Element parentElement, Node node) throws ServerException {
			super(parentElement, node);
		}
		
		public NodeList getChildElements(String childTag) {
			return node.getElementsByTagName(childTagName);
		}
		
		public boolean isAnyEmpty() {
			return isLabelEmpty() || isNameEmpty() || isParentNameEmpty();
		}
		
		/**
		 * Removes a database only while it is still marked and none of the name checks finds an
		 * empty attribute.
		 */
		public boolean removeIfEmpty() {
			if (!marked || isAnyEmpty())
				return false;
			
			return removeFromParent();
		}
	}
	
	public class XmlChildNode extends XmlNode {
		XmlElementNode parentRow;
		
		private static final String[] childStrings;
		static {
			String[] encoded = { "", "", "" };
			String[] decoded = new String[encoded.length];
			for (int i = 0; i < encoded.length; i++) {
				char[] chars = encoded[i].toCharArray();
				for (int j = 0; j < chars.length; j++) {
					int key;
					switch (j % 5) {
						case 0:
							key = 91;
							break;
						case 1:
							key = 114;
							break;
						case 2:
							key = 81;
							break;
						case 3:
							key = 83;
							break;
						default:
							key = 27;
							break;
					}
					chars[j] = (char) (chars[j] ^ key);
				}
				decoded[i] = new String(chars).intern();
			}
			childStrings = decoded;
		}
		
		public XmlChildNode(Element parentElement, XmlElementNode parentRow, Node node) throws ServerException {
			super(parentElement, node);
			this.parentRow = parentRow;
		}
		
		public String getTypeText() {
			return node.getElementsByTagName(childStrings[2]).item(0).getChildNodes().item(0).getNodeValue();
		}
		
		public boolean isTypeFirst() {
			return getTypeText().equals(childStrings[0]);
		}
		
		public boolean isTypeSecond() {
			return getTypeText().equals(childStrings[1]);
		}
		
		/**
		 * Checks the root's name attribute, then the database's, then the table's; any empty one
		 * keeps the table.
		 */
		public boolean isWanted() {
			return isParentNameEmpty() || parentRow.isNameEmpty() || isNameEmpty();
		}
		
		/**
		 * Removes the table only while it is marked and not wanted.
		 */
		public boolean removeIfUnwanted() {
			if (!marked || isWanted())
				return false;
			
			return removeFromParent();
		}
	}
	
	/**
	 * Instance initializers run after the class's static initializers, so strings is already
	 * filled here.
	 */
	public String mysqlHome = strings[10];
	public String mysqlDefaultsPath = strings[11];
	
	/**
	 * Every key and path in this class is joined with this shared static value.
	 */
	public static String separator = "";
	public static String dataSuffix = decode(toEncodedChars(""));
	public static String indexSuffix = decode(toEncodedChars(""));
	public static String definitionSuffix = decode(toEncodedChars(""));
	public static String tableFileSuffix = decode(toEncodedChars(""));
	public static String keyPrefix = "";
	public static String innoTableKey = decode(toEncodedChars(""));
	public static String innoLogKey = decode(toEncodedChars(""));
	public static String reportName = decode(toEncodedChars(""));
	public static String configName = decode(toEncodedChars(""));
	
	protected Host host;
	protected MYSQLIncremental mysqlIncremental;
	protected XmlDocument config;
	
	private long sessionId;
	private long partitionId;
	private long sequence;
	private long generation;
	private String instanceName;
	private String configXml;
	
	protected String rootPath;
	
	protected boolean finished;
	protected Vector entries;

	/**
	 * Filled once when the class loads; the indexes used throughout the class refer to this array.
	 */
	private static final String[] strings;
	static {
		String[] encoded = {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			""
		};
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			decoded[i] = decode(toEncodedChars(encoded[i]));
		}
		strings = decoded;
	}
	
	/**
	 * A one-character string gets an extra XOR with 0x3f on its character before decode is
	 * applied.
	 */
	private static char[] toEncodedChars(String encoded) {
		char[] chars = encoded.toCharArray();
		// single-character strings carry an extra mask on their only character
		if (chars.length == 1) {
			chars[0] ^= 0x3f;
		}
		return chars;
	}
	
	/**
	 * XORs each character with a key chosen by its index modulo 5, changing the given array in
	 * place, and returns the interned result.
	 */
	private static String decode(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 40;
					break;
				case 1:
					key = 106;
					break;
				case 2:
					key = 119;
					break;
				case 3:
					key = 12;
					break;
				default:
					key = 63;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
