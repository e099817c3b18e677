/*
 * Builds the list of files for one MySQL instance backup and hands them, along with a rewritten
 * copy of the instance's XML configuration, to a FileSendTask. doWork runs the steps in a fixed
 * order. It loads the incremental record, parses the configuration, writes the instance's
 * connection and directory settings into it, and then walks the configuration's sections and
 * entries to collect source and target path pairs. That walk also prunes the configuration
 * document. The XML is serialized only after the walk, so the copy that is sent reflects those
 * removals and the table-file elements added along the way. Each target is opened through a
 * FileSystemSession rooted at restoreDirectory, and the session is closed even when a step throws.
 */
package com.dalralin.backup.server.task.worker;

import com.dalralin.backup.server.xml.XmlDocumentWrapper;
import com.dalralin.backup.server.fs.FileSystemSession;
import com.dalralin.backup.server.om.Host;
import com.dalralin.backup.server.om.MYSQLIncremental;
import com.dalralin.backup.server.om.OMException;
import com.dalralin.backup.server.om.OMNotFoundException;
import com.dalralin.backup.server.om.TaskRun;
import com.dalralin.backup.server.om.client.PeerClientFactory;
import com.dalralin.backup.server.task.TaskSignal;
import com.dalralin.util.ServerException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class MysqlFileBackupTask extends TaskWorker {
	protected static Logger logger5;
	public static String dataFileKey;
	public static String tableFileKey;
	public static String workDirName;
	public static String configFileName;
	public static String dataSuffix;
	public static String indexSuffix;
	public static String tmpSuffix;
	public static String binlogSuffix;
	public static String separator;
	public static String pathPrefix;
	private long backupSetId;
	private long incrementalId;
	private long partitionId;
	private long mysqlInstanceId;
	private String instanceName;
	protected Host host;
	protected MYSQLIncremental incremental;
	protected XmlDocumentWrapper mysqlConfig;
	/**
	 * The resolve methods pass these keys to isKeyPresent, which decides whether directories come
	 * from the stored instance record or from the configuration.
	 */
	public String dataDirKey = strings[18];
	public String configKey = strings[19];
	private String configXml;
	protected String restoreDirectory;
	protected boolean started;
	/**
	 * Items gathered by doWork (one per opened file, plus the configuration file) and passed as a
	 * whole to FileSendTask.
	 */
	protected Vector workItems;
	private static final String[] strings;

	static {
		// Each entry goes through decodeChars and then decodeString, the same way as the single
		// static fields below. The table is filled here, before any instance exists, because
		// instance field initializers such as dataDirKey read from it.
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			decoded[i] = MysqlFileBackupTask
					.decodeString(MysqlFileBackupTask
							.decodeChars(encoded[i]));
		}
		strings = decoded;
		logger5 = Logger.getLogger(MysqlFileBackupTask.class.getName());
		separator = "";
		dataSuffix = decodeString(decodeChars(""));
		indexSuffix = decodeString(decodeChars(""));
		tmpSuffix = decodeString(decodeChars(""));
		binlogSuffix = decodeString(decodeChars(""));
		pathPrefix = "";
		dataFileKey = decodeString(decodeChars(""));
		tableFileKey = decodeString(decodeChars(""));
		workDirName = decodeString(decodeChars(""));
		configFileName = decodeString(decodeChars(""));
	}

	public MysqlFileBackupTask(TaskSignal signal, TaskRun run,
			long backupSetId, long incrementalId, long partitionId,
			long mysqlInstanceId, String instanceName, String configXml) {
		super(signal, run);
		this.backupSetId = backupSetId;
		this.incrementalId = incrementalId;
		this.partitionId = partitionId;
		this.mysqlInstanceId = mysqlInstanceId;
		this.instanceName = instanceName;
		this.configXml = configXml;
		started = false;
		workItems = new Vector();
	}

	@Override
	public void doWork() throws ServerException, InterruptedException {
		// The loop below stops when the iterator runs out or, because the condition is checked
		// after each item, as soon as TaskWorker.loopBreakFlag is nonzero.
		int breakFlag = TaskWorker.loopBreakFlag;
		FileSystemSession types = null;
		FileSystemSession.FileHandle fileHandle = null;
		try {
			host = run.getHost();
			// Order matters: the config can only be edited after the incremental record is loaded,
			// and the file list reads the settings written into the config.
			incremental = loadIncremental();
			mysqlConfig = loadConfig();
			applyMysqlSettings();
			Vector vector = buildFileList();
			types = new FileSystemSession(host, incremental.getIncremental()
					.getSet(), incremental.getMysqlInstance().getPartition(),
					incremental.getIncremental(), restoreDirectory);
			// The session has to be open before openFile is called for any target.
			types.open();
			Iterator iterator = vector.iterator();
			do {
				if (!iterator.hasNext())
					break;
				PathPair pair = (PathPair) iterator.next();
				// Opens the file under the session at the pair's target path, which is relative to
				// the partition. The source path goes with it into the RestoreItem.
				fileHandle = types.openFile(pair.getTarget());
				if (fileHandle == null)
					throw new ServerException(strings[3] + pair + strings[5]);
				RestoreItems.RestoreItem restoreItem = new RestoreItems.RestoreItem(
						fileHandle, pair.getSource());
				workItems.add(restoreItem);
			} while (breakFlag == 0);
			try {
				// Serialized here, after buildFileList and addTableFiles have removed nodes and
				// added table entries, so the file that is sent matches the chosen files.
				byte[] configBytes = mysqlConfig.toXmlBytes();
				RestoreItems.ConfigFileItem configFileItem = new RestoreItems.ConfigFileItem(
						configBytes, configFileName);
				workItems.add(configFileItem);
			} catch (TransformerException e) {
				throw new ServerException(strings[2]);
			} catch (UnsupportedEncodingException e) {
				throw new ServerException(strings[4]);
			}
			// Everything collected runs synchronously in a new FileSendTask under workDirName.
			new FileSendTask(signal, run, workDirName, 0, workItems,
					Long.valueOf(65549L)).doWork();
		} finally {
			// types stays null if anything fails before the session is created, so closeAll runs
			// only for a session that was actually built.
			if (types != null)
				types.closeAll();
		}
	}

	protected MYSQLIncremental loadIncremental() throws ServerException {
		try {
			PeerClientFactory caf = PeerClientFactory.getPeerClientFactory();
			// Looks up the incremental by its full key. The host UUID is passed as its two 64-bit
			// halves. Lookup failures and missing records each become a ServerException with its
			// own message and the cause attached.
			MYSQLIncremental incremental = caf
					.getMYSQLIncrementalPeerClient().doGetByPK(backupSetId,
					incrementalId, host.getHostID().getMostSignificantBits(),
					host.getHostID().getLeastSignificantBits(), instanceName,
					mysqlInstanceId, partitionId);
			return incremental;
		} catch (OMException e) {
			throw new ServerException(strings[20], e);
		} catch (OMNotFoundException e) {
			throw new ServerException(strings[21], e);
		}
	}

	protected XmlDocumentWrapper loadConfig() throws ServerException {
		ByteArrayInputStream stream = null;
		XmlDocumentWrapper xmlDocumentWrapper = null;
		try {
			// The XML text is turned into bytes using the charset named by strings[35] before
			// parsing.
			stream = new ByteArrayInputStream(configXml
					.getBytes(strings[35]));
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// the configuration must not pull in external entities or DTDs
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			dbf.setExpandEntityReferences(false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document document = db.parse(stream);
			// Normalizing merges adjacent text nodes, so later reads of an element's first child
			// see its whole text.
			document.getDocumentElement().normalize();
			xmlDocumentWrapper = new XmlDocumentWrapper(document);
		} catch (ParserConfigurationException e) {
		} catch (SAXException e) {
			throw new ServerException(strings[33]);
		} catch (IOException e) {
			throw new ServerException(strings[34]);
		} finally {
			// Closing failures are only logged, so they never hide the parse result or an
			// exception that is already propagating.
			try {
				if (stream != null) {
					stream.close();
					stream = null;
				}
			} catch (Throwable t) {
				logger5.error(strings[36]);
			}
		}
		return xmlDocumentWrapper;
	}

	protected void applyMysqlSettings() {
		// Writes the instance's user, password, port, socket type, socket and the three resolved
		// directories into the ENCODING_NAME part of the config. Numbers are turned into text by
		// concatenating them with "".
		mysqlConfig.setOrCreateElement(XmlDocumentWrapper.ENCODING_NAME,
				strings[22], incremental.getMysqlInstance().getMysqlUser());
		mysqlConfig.setOrCreateElement(XmlDocumentWrapper.ENCODING_NAME,
				strings[24], incremental.getMysqlInstance().getMysqlPass());
		mysqlConfig.setOrCreateElement(XmlDocumentWrapper.ENCODING_NAME,
				strings[23], "" + incremental.getMysqlInstance().getMysqlPort());
		mysqlConfig.setOrCreateElement(XmlDocumentWrapper.ENCODING_NAME,
				strings[25],
				"" + incremental.getMysqlInstance().getSocketType());
		mysqlConfig.setOrCreateElement(XmlDocumentWrapper.ENCODING_NAME,
				strings[26],
				incremental.getMysqlInstance().getMysqlSocket());
		mysqlConfig.setOrCreateElement(XmlDocumentWrapper.ENCODING_NAME,
				strings[27], resolveDataDir(configKey));
		mysqlConfig.setOrCreateElement(XmlDocumentWrapper.ENCODING_NAME,
				strings[17], resolveInnoDataDir(configKey));
		mysqlConfig.setOrCreateElement(XmlDocumentWrapper.ENCODING_NAME,
				strings[1], resolveInnoLogDir(configKey));
	}

	protected boolean isKeyPresent(String name) {
		// The result comes from a root attribute of the config named by the given key.
		return mysqlConfig.isRootAttributeTrue(name);
	}

	/**
	 * Returns path without its leading prefix. For example, path "abcdef" with prefix "abc" gives
	 * "def", and an equal path and prefix give "". A path that does not start with prefix, or that
	 * is shorter than it, raises ServerException; the two cases use different message endings.
	 */
	protected static String stripPrefix(String path, String prefix)
			throws ServerException {
		String expected = null;
		try {
			expected = prefix;
			if (!expected.equals(path.substring(0, expected.length()))) {
				throw new ServerException(strings[9] + path + strings[6] + prefix
						+ strings[8]);
			}
		} catch (StringIndexOutOfBoundsException e) {
			throw new ServerException(strings[9] + path + strings[6] + prefix
					+ strings[7]);
		}
		return path.substring(expected.length(), path.length());
	}

	/**
	 * Chooses the data directory by precedence. If the root attribute is set, the instance
	 * record's value is used. Otherwise, or when loopBreakFlag is nonzero, the config root element
	 * is read, falling back to the record when that text is empty. If the result is still empty,
	 * the CHARSET_NAME element is read. The result always ends with separator.
	 */
	protected String resolveDataDir(String name) {
		String directory = null;
		boolean keyPresent = isKeyPresent(name);
		if (keyPresent) {
			directory = incremental.getMysqlInstance().getMysqlDataDir();
		}
		if (!keyPresent || TaskWorker.loopBreakFlag != 0) {
			directory = mysqlConfig.getElementText(
					XmlDocumentWrapper.ROOT_ELEMENT_NAME, strings[31]);
			if (directory.isEmpty()) {
				directory = incremental.getMysqlInstance().getMysqlDataDir();
			}
		}
		if (directory.isEmpty()) {
			directory = mysqlConfig.getElementText(
					XmlDocumentWrapper.CHARSET_NAME, strings[32]);
		}
		return withTrailingSeparator(directory);
	}

	/**
	 * Uses the same precedence as resolveDataDir, but applied to the InnoDB data directory fields
	 * and elements.
	 */
	protected String resolveInnoDataDir(String name) {
		String directory = null;
		boolean keyPresent = isKeyPresent(name);
		if (keyPresent) {
			directory = incremental.getMysqlInstance().getInnoDataDir();
		}
		if (!keyPresent || TaskWorker.loopBreakFlag != 0) {
			directory = mysqlConfig.getElementText(
					XmlDocumentWrapper.ROOT_ELEMENT_NAME, strings[17]);
			if (directory.isEmpty()) {
				directory = incremental.getMysqlInstance().getInnoDataDir();
			}
		}
		if (directory.isEmpty()) {
			directory = mysqlConfig.getElementText(
					XmlDocumentWrapper.CHARSET_NAME, strings[16]);
		}
		if (!directory.startsWith(""))
			directory = normalizePath(resolveDataDir(name))
					+ separator
					+ normalizePath(directory);
		return withTrailingSeparator(directory);
	}

	/**
	 * Uses the same precedence as resolveDataDir, but applied to the InnoDB log directory fields
	 * and elements.
	 */
	protected String resolveInnoLogDir(String name) {
		String directory = null;
		boolean keyPresent = isKeyPresent(name);
		if (keyPresent) {
			directory = incremental.getMysqlInstance().getInnoLogDir();
		}
		if (!keyPresent || TaskWorker.loopBreakFlag != 0) {
			directory = mysqlConfig.getElementText(
					XmlDocumentWrapper.ROOT_ELEMENT_NAME, strings[1]);
			if (directory.isEmpty()) {
				directory = incremental.getMysqlInstance().getInnoLogDir();
			}
		}
		if (directory.isEmpty()) {
			directory = mysqlConfig.getElementText(
					XmlDocumentWrapper.CHARSET_NAME, strings[0]);
		}
		if (!directory.startsWith(""))
			directory = normalizePath(resolveDataDir(name))
					+ separator
					+ normalizePath(directory);
		return withTrailingSeparator(directory);
	}

	protected Vector buildFileList() throws ServerException {
		int breakFlag = TaskWorker.loopBreakFlag;
		boolean addTables = false;
		Vector<PathPair> vector = new Vector<PathPair>();// files to save
		// The mount point is removed from the data directory so that targets are relative to the
		// partition that the FileSystemSession opens.
		String mountPoint = normalizePath(incremental.getMysqlInstance()
				.getPartition().getDeviceMountPoint());
		// data directory relative to the partition's mount point
		String dataDir = stripPrefix(
				normalizePath(resolveDataDir(dataDirKey)),
				normalizePath(mountPoint));
		String version = mysqlConfig.getElementText(XmlDocumentWrapper.CHARSET_NAME, strings[12]);
		logger5.error(strings[14] + version);
		Element rootElement = mysqlConfig.getRootElement();
		// getElementsByTagName returns live lists. Removing a node shifts every later node down by
		// one index, which is why the counters are stepped back after each removal.
		NodeList sections = mysqlConfig.getElementsByTagName(strings[13]);
		for (int secId = 0; secId < sections.getLength(); secId++) {
			ConfigSection section = new ConfigSection(rootElement, sections
					.item(secId));
			// Every section and entry starts out enabled. Selected ones are disabled below so that
			// the remove calls keep them in the document.
			section.setEnabled(true);
			NodeList entries = section.getElements(strings[11]);
			for (int entId = 0; entId < entries.getLength(); entId++) {
				ConfigEntry entry = new ConfigEntry(rootElement, section,
						entries.item(entId));
				entry.setEnabled(true);
				// A removable entry is kept and backed up. Its section is disabled as well, so
				// removeIfEmpty leaves the section in place.
				if (entry.isRemovable()) {
					entry.setEnabled(false);
					section.setEnabled(false);
					// Every selected entry contributes its data file. First-kind entries also add
					// their index and tmp files, and second-kind entries add the binlog file when
					// version equals strings[10].
					vector.add(createEntry(
							resolveDataDir(configKey),
							dataDir,
							normalizePath(section.getValue())
									+ separator
									+ normalizePath(entry.getValue())
									+ dataSuffix));
					if (entry.isFirstKind()) {
						vector.add(createEntry(
								resolveDataDir(configKey),
								dataDir,
								normalizePath(section.getValue())
										+ separator
										+ normalizePath(entry.getValue())
										+ indexSuffix));
						vector.add(createEntry(
								resolveDataDir(configKey),
								dataDir,
								normalizePath(section.getValue())
										+ separator
										+ normalizePath(entry.getValue())
										+ tmpSuffix));
					}
					if (entry.isSecondKind()) {
						if (version.compareTo(strings[10]) == 0) {
							vector.add(createEntry(
									resolveDataDir(configKey),
									dataDir,
									normalizePath(section.getValue())
											+ separator
											+ normalizePath(entry.getValue())
											+ binlogSuffix));
						}
						// Any second-kind entry also pulls in the table and log files through
						// addTableFiles.
						addTables = true;
					}
				}
				// Drops entries that are still enabled and not removable. Decrementing entId keeps
				// the loop on the node that moved into this slot.
				if (entry.removeIfRemovable())
					entId--;
				if (breakFlag != 0)
					break;
			}// end of for by entId
			// A section is removed only if none of its entries disabled it and it is not removable
			// itself.
			if (section.removeIfEmpty())
				secId--;
			if (breakFlag != 0)
				break;
		}// end of for by secId
		if (addTables)
			addTableFiles(vector);
		return vector;
	}

	protected void addTableFiles(Vector vector) throws ServerException {
		int breakFlag = TaskWorker.loopBreakFlag;
		String mountPoint = null;
		String dataDir = null;
		String logDir = null;
		String tableFiles = null;
		long n = 0;
		mountPoint = incremental.getMysqlInstance().getPartition()
				.getDeviceMountPoint();
		// The InnoDB data and log directories are also made relative to the partition's mount
		// point, because they become target paths.
		dataDir = stripPrefix(
				normalizePath(resolveInnoDataDir(dataDirKey)),
				normalizePath(mountPoint));
		logDir = stripPrefix(
				normalizePath(resolveInnoLogDir(dataDirKey)),
				normalizePath(mountPoint));
		tableFiles = mysqlConfig.getElementText(XmlDocumentWrapper.CHARSET_NAME,
				strings[28]);
		n = mysqlConfig.getElementLong(XmlDocumentWrapper.CHARSET_NAME,
				strings[29]);
		// Each table entry contributes its first field as a file under the InnoDB data directory.
		// That name is also recorded under tableFileKey in the config, pointing at the resolved
		// data directory.
		String[] tableEntries = tableFiles.split("");
		for (String tableEntry : tableEntries) {
			String[] parts = tableEntry.split("");
			String name = parts[0];
			vector.add(createEntry(resolveDataDir(configKey), dataDir, name));
			mysqlConfig.setOrCreateElement(tableFileKey, name, pathPrefix
					+ normalizePath(resolveDataDir(configKey)));
			if (breakFlag != 0)
				break;
		}
		// Adds n numbered log files, each named strings[30] followed by its index. For n = 2 the
		// indexes are 0 and 1. A value of zero or less adds none.
		for (int i = 0; i < n; i++) {
			String name = strings[30] + i;
			vector.add(createEntry(resolveDataDir(configKey), logDir, name));
			mysqlConfig.setOrCreateElement(dataFileKey, name, pathPrefix
					+ normalizePath(resolveDataDir(configKey)));
			if (breakFlag != 0)
				break;
		}

	}

	/**
	 * The target is built from the relative directory passed as mountPoint, and the source from
	 * realDir. Both use the same pathPrefix, separator and name, so a pair differs only in its
	 * directory part.
	 */
	protected PathPair createEntry(String realDir, String mountPoint, String name) {
		PathPair pair = new PathPair();
		pair.setTarget(pathPrefix + normalizePath(mountPoint) + separator
				+ name);
		pair.setSource(pathPrefix + normalizePath(realDir) + separator
				+ name);
		return pair;
	}

	/**
	 * A null path is returned as null. Any other path is normalized and ends with exactly one
	 * trailing separator.
	 */
	protected String withTrailingSeparator(String path) {
		if (path == null)
			return null;
		path = normalizePath(path);
		if (!path.endsWith(separator))
			path = path + separator;
		return path;
	}

	protected String normalizePath(String remoteDir) {
		// replaceAll treats its first argument as a regular expression. Every match of separator
		// followed by strings[15] is deleted.
		return remoteDir.replaceAll("" + separator + strings[15],
				"");
	}

	public void setRestoreDirectory(String restoreDirectory) {
		this.restoreDirectory = restoreDirectory;
	}
	
	/**
	 * Pairs a source path (the real location of the file) with a target path (relative to the
	 * partition), as built by createEntry.
	 */
	public class PathPair {
		private String source;
		private String target;
		public PathPair(){
			
		}
		public PathPair(String source,String target){
			this.source=source;
			this.target=target;
		}
		public String getSource() {
			return source;
		}
		public String getTarget() {
			return target;
		}
		public void setSource(String source) {
			this.source = source;
		}
		public void setTarget(String target) {
			this.target = target;
		}
	}

	/**
	 * A configuration section node whose entries are read through label.
	 */
	public class ConfigSection extends ConfigElement {
		private static final String label;

		static {
			// label is built by XOR-ing each character with key[pos % 5].
			int[] key = { 32, 62, 3, 20, 49 };
			char[] chars = "".toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				chars[pos] = (char) (chars[pos] ^ key[pos % 5]);
			}
			label = new String(chars).intern();
		}

		public ConfigSection(Element root, Node node) throws ServerException {
			super(root, node);
		}

		public NodeList getElements(String name) {
			// Returns a live list of descendant elements with the label tag, so removing an entry
			// shrinks the list.
			return element.getElementsByTagName(label);
		}

		public boolean isRemovable() {
			return hasEmptyAttributeSelf() || hasEmptyAttribute()
					|| hasEmptyParentAttribute();
		}

		/**
		 * Removes the section only while it is still enabled and not removable, and reports
		 * whether a node was actually removed.
		 */
		public boolean removeIfEmpty() {
			if (enabled && !isRemovable())
				return removeNode();
			return false;
		}
	}

	public class ConfigEntry extends ConfigElement {
		ConfigSection parentSection;

		public ConfigEntry(Element rootElement, ConfigSection parentElement,
				Node node) throws ServerException {
			super(rootElement, node);
			parentSection = parentElement;
		}

		/**
		 * The kind is the text of the first child of the first strings[2] element. getKind fails
		 * if that element or its text is missing.
		 */
		public String getKind() {
			return element
					.getElementsByTagName(ConfigEntry.strings[2])
					.item(0)
					.getChildNodes().item(0).getNodeValue();
		}

		public boolean isFirstKind() {
			return getKind().equals(ConfigEntry.strings[0]);
		}

		public boolean isSecondKind() {
			return getKind().equals(ConfigEntry.strings[1]);
		}

		public boolean isRemovable() {
			// The "parent" attribute checked here belongs to the root element given to the
			// constructor, not to the DOM parent.
			return hasEmptyParentAttribute()
					|| parentSection.hasEmptyAttribute() || hasEmptyAttribute();
		}

		public boolean removeIfRemovable() {
			if (enabled && !isRemovable())
				return removeNode();
			return false;
		}

		private static final String[] strings;

		static {
			// Each entry is XOR-ed character by character with key[pos % 5], so the character at
			// index 6 uses key[1], which is 41.
			int[] key = { 103, 41, 30, 27, 84 };
			String[] encoded = { "", "", "" };
			String[] decoded = new String[encoded.length];
			for (int i = 0; i < encoded.length; i++) {
				char[] chars = encoded[i].toCharArray();
				for (int pos = 0; pos < chars.length; pos++) {
					chars[pos] = (char) (chars[pos] ^ key[pos % 5]);
				}
				decoded[i] = new String(chars).intern();
			}
			strings = decoded;
		}

	}

	public class ConfigElement {
		/**
		 * Holds the root element given to the constructor, which hasEmptyParentAttribute reads.
		 */
		protected Element parentElement;
		protected Element element;
		protected boolean enabled;

		public ConfigElement(Element root, Node node) throws ServerException {
			// Only element nodes are accepted. Any other node type raises ServerException before
			// any field is set.
			if (node.getNodeType() != Node.ELEMENT_NODE)
				throw new ServerException(ConfigElement.strings[1]);
			parentElement = root;
			element = (Element) node;
			enabled = false;
		}

		public String getValue() {
			return element
					.getElementsByTagName(ConfigElement.strings[2])
					.item(0)
					.getChildNodes().item(0).getNodeValue();
		}

		public boolean hasEmptyAttribute() {
			// DOM getAttribute returns "" for an attribute that is absent, so a missing attribute
			// also counts as empty.
			return element.getAttribute(ConfigElement.strings[0]).equals("");
		}

		public boolean hasEmptyAttributeSelf() {
			return element.getAttribute(ConfigElement.strings[0]).equals("");
		}

		public boolean hasEmptyParentAttribute() {
			return parentElement.getAttribute(ConfigElement.strings[0])
					.equals("");
		}

		public void setEnabled(boolean b) {
			enabled = b;
		}

		protected boolean removeNode() {
			// A node that is already detached has no parent, so nothing is removed and false is
			// returned.
			Node parent = element.getParentNode();
			if (parent == null)
				return false;
			parent.removeChild(element);
			return true;
		}

		private static final String[] strings;

		static {
			int[] key = { 95, 56, 118, 58, 17 };
			String[] encoded = { "", "", "" };
			String[] decoded = new String[encoded.length];
			for (int i = 0; i < encoded.length; i++) {
				char[] chars = encoded[i].toCharArray();
				for (int pos = 0; pos < chars.length; pos++) {
					chars[pos] = (char) (chars[pos] ^ key[pos % 5]);
				}
				decoded[i] = new String(chars).intern();
			}
			strings = decoded;
		}

	}

	// single-character strings get an extra mask on their only character
	private static char[] decodeChars(String string) {
		char[] chars = string.toCharArray();
		if (chars.length == 1) {
			chars[0] = (char) (chars[0] ^ 0x7d);
		}
		return chars;
	}

	/**
	 * Each character is XOR-ed with a key chosen by index % 5 from 40, 47, 115, 33 and 125. Index
	 * 7, for example, uses 115. The resulting string is interned.
	 */
	private static String decodeString(final char[] chars) {
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 40;
				break;
			case 1:
				key = 47;
				break;
			case 2:
				key = 115;
				break;
			case 3:
				key = 33;
				break;
			default:
				key = 125;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

}
