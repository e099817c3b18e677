/*
 * Builds and runs a MySQL backup upload for one incremental record. doWork fills host, incremental
 * and config in that order, since each later step reads the earlier fields. The config XML text is
 * parsed, the instance's connection and directory settings are written into it, and it is walked
 * section by section to produce source/target PathEntry pairs. Each target is then looked up in a
 * FileSystemSession over the incremental's snapshot and turned into upload items. The edited
 * config is appended as one more item, and the whole list is handed to FileUploadTask.
 */
package com.dalralin.backup.server.task.worker;

import com.dalralin.backup.server.xml.XmlDocument;
import com.dalralin.backup.server.fs.BlockRef;
import com.dalralin.backup.server.fs.FileModes;
import com.dalralin.backup.server.fs.FileSystemSession;
import com.dalralin.backup.server.fs.Inode;
import com.dalralin.backup.server.om.Host;
import com.dalralin.backup.server.om.MYSQLIncremental;
import com.dalralin.backup.server.om.OMException;
import com.dalralin.backup.server.om.OMNotFoundException;
import com.dalralin.backup.server.om.TaskRun;
import com.dalralin.backup.server.om.client.PeerClientFactory;
import com.dalralin.backup.server.task.TaskSignal;
import com.dalralin.backup.server.task.worker.filesource.ConfigFileSource;
import com.dalralin.backup.server.task.worker.filesource.FileSourceItem;
import com.dalralin.util.ServerException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.Set;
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

/**
 * workItems is created only in the constructor and only appended to, so a second doWork call on
 * the same instance would keep the items from the first.
 */
public class BackupFileCollector extends TaskWorker {

	/**
	 * Every entry is decoded once, at class load, by decipher. The code reads entries only by
	 * index, so inserting or reordering entries shifts every lookup.
	 */
	private static final String[] strings = new String[] {
			decipher(toCipherChars("")),
			decipher(toCipherChars("")),
			decipher(toCipherChars("")),
			decipher(toCipherChars("")),
			decipher(toCipherChars("")),
			decipher(toCipherChars("")),
			decipher(toCipherChars("")),
			decipher(toCipherChars("")),
			decipher(toCipherChars("")),
			decipher(toCipherChars("")),
			decipher(toCipherChars("")),
			decipher(toCipherChars("")),
			decipher(toCipherChars("")),
			decipher(toCipherChars("")),
			decipher(toCipherChars("")),
			decipher(toCipherChars("")),
			decipher(toCipherChars("")),
			decipher(toCipherChars("")),
			decipher(toCipherChars("")),
			decipher(toCipherChars("")),
			decipher(toCipherChars("")),
			decipher(toCipherChars("")),
			decipher(toCipherChars("")),
			decipher(toCipherChars("")),
			decipher(toCipherChars("")),
			decipher(toCipherChars("")),
			decipher(toCipherChars("")),
			decipher(toCipherChars("")),
			decipher(toCipherChars("")),
			decipher(toCipherChars("")),
			decipher(toCipherChars("")),
			decipher(toCipherChars("")),
			decipher(toCipherChars("")),
			decipher(toCipherChars("")),
			decipher(toCipherChars("")),
			decipher(toCipherChars("")),
			decipher(toCipherChars("")),
			decipher(toCipherChars("")),
			decipher(toCipherChars("")),
			decipher(toCipherChars("")),
			decipher(toCipherChars(""))
	};

	protected static Logger logger = Logger.getLogger(BackupFileCollector.class.getName());
	/**
	 * Joins path parts in createPathEntry, ensureTrailingSeparator, normalizePath and the
	 * directory walk in doWork.
	 */
	public static String pathSeparator = "";

	/**
	 * collectFiles appends these to a section value plus an item value to name the files it adds
	 * for an item.
	 */
	public static String dataFileSuffix = decipher(toCipherChars(""));
	public static String indexFileSuffix = decipher(toCipherChars(""));
	public static String logFileSuffix = decipher(toCipherChars(""));
	public static String tableFileSuffix = decipher(toCipherChars(""));

	/**
	 * Prepended to both paths of every PathEntry, and to the directory values written into config
	 * by addTableFiles.
	 */
	public static String entryPrefix = "";
	/**
	 * Set from fixed string table entries in the constructor and passed to the resolve methods,
	 * where isConfigured checks them against config.
	 */
	public String mysqlDataDirKey = null;
	public String innoDataDirKey = null;

	public static String frmFileSuffix = decipher(toCipherChars(""));
	public static String ibdFileSuffix = decipher(toCipherChars(""));

	/**
	 * Destination passed to FileUploadTask.
	 */
	public static String outputPath = decipher(toCipherChars(""));

	/**
	 * Name under which the edited config is added as the last upload item.
	 */
	public static String configXmlName = decipher(toCipherChars(""));

	/**
	 * Pairs a path under the resolved MySQL data directory (source) with the same relative name
	 * under that directory made relative to the partition mount point (target). doWork finds the
	 * target in the snapshot and records the source string with the file found.
	 */
	public class PathEntry {

		private String source;
		private String target;

		public PathEntry() {
			super();
		}

		public PathEntry(String source, String target) {
			super();
			this.source = source;
			this.target = target;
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
	 * Filled by doWork. host must be set before loadIncremental, which reads its ID, and
	 * incremental and config must be set before any resolve or collect method runs.
	 */
	protected Host host = null;
	protected MYSQLIncremental incremental = null;
	protected XmlDocument config = null;
	/**
	 * Key parts passed to doGetByPK to fetch exactly one incremental record.
	 */
	private long incrementalSetId;
	private long incrementalTimestamp;
	private long incrementalSequence;
	private long incrementalFlags;
	private String incrementalName;
	private String configXml;

	/**
	 * Passed to the FileSystemSession constructor. It stays null unless setBasePath is called
	 * before doWork.
	 */
	protected String basePath;

	protected boolean skipped;
	/**
	 * Raw Vector holding FileSourceItem and ConfigFileSource objects, in the order doWork adds
	 * them.
	 */
	protected Vector workItems;

	public BackupFileCollector(TaskSignal signal, TaskRun run,
			long incrementalSetId, long incrementalTimestamp,
			long incrementalSequence, long incrementalFlags,
			String incrementalName, String configXml) {
		super(signal, run);
		mysqlDataDirKey = strings[24];
		innoDataDirKey = strings[25];
		this.incrementalSetId = incrementalSetId;
		this.incrementalTimestamp = incrementalTimestamp;
		this.incrementalSequence = incrementalSequence;
		this.incrementalFlags = incrementalFlags;
		this.incrementalName = incrementalName;
		this.configXml = configXml;

		this.skipped = false;
		workItems = new Vector();
	}

	/**
	 * Wraps one item element inside a section. Its name checks also consult the section it belongs
	 * to.
	 */
	public class XmlItemNode extends XmlNodeWrapper {

		private static final String[] strings = new String[] {
				decode(""),
				decode(""),
				decode("")
		};

		XmlSectionNode parentSection;

		public XmlItemNode(Element parentElement, XmlSectionNode parentSection,
				Node node) throws ServerException {
			super(parentElement, node);
			this.parentSection = parentSection;
		}

		public String getTypeValue() {
			// Takes the text of the first matching descendant. It throws NullPointerException when
			// there is no such element or when that element has no child node.
			NodeList vList = element.getElementsByTagName(strings[0]);
			String str = vList.item(0).getChildNodes().item(0).getNodeValue();
			return str;
		}

		public boolean isFileType() {
			return getTypeValue().equals(strings[1]);
		}

		public boolean isDirectoryType() {
			return getTypeValue().equals(strings[2]);
		}

		/**
		 * True when any of the three levels — the parent element passed in, the section, or this
		 * item — has an empty name attribute.
		 */
		public boolean isEmptyItem() {
			return isParentEmpty() || parentSection.isNameEmpty()
					|| isNameEmpty();
		}

		/**
		 * Removes the item only while it is still selected and not empty. collectFiles deselects
		 * empty items, so those stay in the document and the others are removed. It returns true
		 * on removal so the caller can step back its index.
		 */
		public boolean removeIfRedundant() {
			boolean delete = false;
			if (selected && !isEmptyItem()) {
				delete = true;
			}

			if (delete) {
				return removeNode();
			}

			return false;
		}

		/**
		 * XORs each char with one of five fixed keys, chosen by index mod 5, and returns the
		 * interned result.
		 */
		private static String decode(String value) {
			char[] chars = value.toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 5) {
				case 0:
					key = 19;
					break;
				case 1:
					key = 16;
					break;
				case 2:
					key = 38;
					break;
				case 3:
					key = 65;
					break;
				default:
					key = 98;
					break;
				}
				chars[index] = (char) (chars[index] ^ key);
				index++;
			} while (index < chars.length);
			return new String(chars).intern();
		}

	}

	public class XmlSectionNode extends XmlNodeWrapper {

		private final static String tagName = decode("");

		public XmlSectionNode(Element parentElement, Node node)
				throws ServerException {
			super(parentElement, node);
		}

		/**
		 * Returns a live list of descendant elements whose tag is tagName.
		 */
		public NodeList getItems(String tag) {
			return element.getElementsByTagName(tagName);
		}

		/**
		 * True when the section's own attribute, its name or the parent element's name is empty.
		 */
		public boolean isEmptySection() {
			return isValueEmpty() || isNameEmpty() || isParentEmpty();
		}

		/**
		 * Removes the section only while it is selected and not empty. collectFiles clears
		 * selection on any section that had an empty item, so those sections survive into the
		 * uploaded config.
		 */
		public boolean removeIfEmpty() {
			boolean delete = false;
			if (selected && !isEmptySection()) {
				delete = true;
			}

			if (delete) {
				return removeNode();
			}

			return false;
		}

		private static String decode(String value) {
			char[] chars = value.toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 5) {
				case 0:
					key = 124;
					break;
				case 1:
					key = 37;
					break;
				case 2:
					key = 70;
					break;
				case 3:
					key = 90;
					break;
				default:
					key = 81;
					break;
				}
				chars[index] = (char) (chars[index] ^ key);
				index++;
			} while (index < chars.length);
			return new String(chars).intern();
		}
	}

	/**
	 * Shared base for section and item wrappers. It holds the wrapped element, the element used
	 * for parent checks (the root in collectFiles) and a selection flag that the subclasses'
	 * remove methods test.
	 */
	public class XmlNodeWrapper {

		private static final String[] strings = new String[] {
				decode(""),
				decode(""),
				decode("")
		};

		protected Element parentElement;
		protected Element element;
		protected boolean selected;

		public XmlNodeWrapper(Element parentElement, Node node)
				throws ServerException {
			// Rejecting non-element nodes here guarantees the Element cast below succeeds.
			if (node.getNodeType() != Node.ELEMENT_NODE) {
				throw new ServerException(strings[1]);
			}

			this.parentElement = parentElement;
			this.element = (Element) node;
			this.selected = false;
		}

		/**
		 * Reads the first text child of the first matching descendant. parseConfig normalizes the
		 * document, so adjacent text pieces are already merged into that one node.
		 */
		public String getValue() {
			NodeList vList = element.getElementsByTagName(strings[2]);
			String str = vList.item(0).getChildNodes().item(0).getNodeValue();
			return str;
		}

		/**
		 * DOM getAttribute returns an empty string for an absent attribute, so a missing attribute
		 * also counts as empty here.
		 */
		public boolean isNameEmpty() {
			return element.getAttribute(strings[0]).equals("");
		}

		public boolean isValueEmpty() {
			return element.getAttribute(strings[0]).equals("");
		}

		public boolean isParentEmpty() {
			return parentElement.getAttribute(strings[0]).equals("");
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}

		/**
		 * Returns false when the element is already detached, so a repeated call does not throw.
		 */
		protected boolean removeNode() {
			Node parentNode = element.getParentNode();
			if (parentNode == null) {
				return false;
			} else {
				parentNode.removeChild(element);
				return true;
			}
		}

		private static String decode(String value) {
			char[] chars = value.toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 5) {
				case 0:
					key = 25;
					break;
				case 1:
					key = 99;
					break;
				case 2:
					key = 107;
					break;
				case 3:
					key = 86;
					break;
				default:
					key = 44;
					break;
				}
				chars[index] = (char) (chars[index] ^ key);
				index++;
			} while (index < chars.length);
			return new String(chars).intern();
		}
	}

	@Override
	public void doWork() throws ServerException, InterruptedException {
		// The flag is read once per run. When it is nonzero, every loop below stops after its
		// first pass. When it is 0, missing table-suffix entries are tolerated and file entries
		// skip the directory walk.
		int flag = TaskWorker.controlFlag;
		FileSystemSession fs = null;
		try {
			host = taskRun.getHost();
			incremental = loadIncremental();
			config = parseConfig();
			applyMysqlSettings();
			Vector files = collectFiles();

			// The session is opened before any lookup and closed in the finally block only after
			// the upload returns, so every ref obtained from it is used while it is open.
			fs = new FileSystemSession(host, incremental.getIncremental()
					.getSet(), incremental.getMysqlInstance().getPartition(),
					incremental.getIncremental(), basePath);
			fs.open();
			for (PathEntry pe : (Vector<PathEntry>) files) {
				BlockRef referenceNode = fs.getNodeByPath(pe.getTarget());
				// A null ref means the target is absent from the snapshot. Except for table-suffix
				// files when the flag is 0, this logs whichever paths are known and fails the
				// whole run.
				if (referenceNode == null) {
					if (pe.getSource().endsWith(tableFileSuffix) && flag == 0) {
						continue;
					}
					if (pe.getSource() != null) {
						logger.info(strings[0] + pe.getSource());
					}
					if (pe.getTarget() != null) {
						logger.info(strings[2] + pe.getTarget());
					}
					if (pe.getSource() == null && pe.getTarget() == null) {
						logger.info(strings[4]);
					}
					throw new ServerException(strings[7] + pe.getSource()
							+ strings[6]);
				}

				Inode source = fs.getRef(referenceNode);
				// 16384 is the directory file type
				if (FileModes.getFileType(source) != 16384) {
					FileSystemSession.FileRef fr = fs.lookupFile(pe.getTarget());
					if (fr == null) {
						throw new ServerException(strings[7] + pe.getSource()
								+ strings[6]);
					}
					workItems.add(new FileSourceItem(fr, pe.getSource()));
					if (flag == 0) {
						continue;
					}
				}
				Map tree = fs.getDirectoryByRef(source).getEntries();
				for (String key : (Set<String>) tree.keySet()) {
					// Because && binds tighter than ||, the flag gates only the second name check;
					// the first name is skipped regardless of the flag.
					if (key.equals("") || key.equals(strings[1]) && flag == 0) {
						continue;
					}
					// Only direct non-directory children are added. Sub-directories are not
					// descended, and each child name is joined onto both the target and the source
					// path.
					if (FileModes.getFileType(fs.getRef((BlockRef) tree.get(key))) != 16384) {
						FileSystemSession.FileRef fr = fs.lookupFile(pe.getTarget()
								+ pathSeparator + key);
						workItems.add(new FileSourceItem(fr, pe.getSource()
								+ pathSeparator + key));
					}
					if (flag != 0) {
						break;
					}
				}
				if (flag != 0) {
					break;
				}
			}

			// The config is serialized after applyMysqlSettings and addTableFiles have edited it,
			// so the uploaded copy carries those values.
			try {
				ConfigFileSource configSource = new ConfigFileSource(
						config.toBytes(), configXmlName);
				workItems.add(configSource);
			} catch (TransformerException e) {
				throw new ServerException(strings[3]);
			} catch (UnsupportedEncodingException e) {
				throw new ServerException(strings[5]);
			}

			// Runs the upload in this thread with the same signal and run.
			FileUploadTask task = new FileUploadTask(taskSignal, taskRun, outputPath, 0, workItems,
					65549L);
			task.doWork();
		} finally {
			if (fs != null) {
				fs.close();
			}
		}
	}

	protected MYSQLIncremental loadIncremental() throws ServerException {
		try {
			// The host UUID is split into its two 64-bit halves as key columns. Lookup errors and
			// not-found are mapped to separate ServerExceptions that keep the cause.
			return PeerClientFactory.getPeerClientFactory()
					.getMYSQLIncrementalPeerClient()
					.doGetByPK(incrementalSetId, incrementalTimestamp,
							host.getHostID().getMostSignificantBits(),
							host.getHostID().getLeastSignificantBits(),
							incrementalName, incrementalFlags, incrementalSequence);
		} catch (OMException e) {
			throw new ServerException(strings[39], e);
		} catch (OMNotFoundException e) {
			throw new ServerException(strings[38], e);
		}
	}

	protected XmlDocument parseConfig() throws ServerException {
		XmlDocument document = null;
		ByteArrayInputStream inputStream = null;
		try {
			// The XML text is encoded with the charset named by a string table entry before
			// parsing.
			inputStream = new ByteArrayInputStream(configXml.getBytes(strings[13]));
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// external entities and DTDs are not loaded
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse(inputStream);

			// Merges adjacent text nodes so that the first-text-child reads in the node wrappers
			// return the full text.
			doc.getDocumentElement().normalize();

			document = new XmlDocument(doc);
		} catch (ParserConfigurationException e) {
		} catch (SAXException e) {
			throw new ServerException(strings[14]);
		} catch (IOException e) {
			throw new ServerException(strings[16]);
		} finally {
			// A failure while closing the byte stream is only logged, so it cannot hide a parse
			// result or an exception already thrown.
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (Throwable t) {
				logger.error(strings[15]);
			}
		}

		return document;
	}

	protected void applyMysqlSettings() {
		// Copies the MySQL instance's user, password, port, socket type and socket into root-level
		// config elements. Port and socket type are converted to text by string concatenation.
		config.setElementText(XmlDocument.rootAttribute, strings[19],
				incremental.getMysqlInstance().getMysqlUser());
		config.setElementText(XmlDocument.rootAttribute, strings[20],
				incremental.getMysqlInstance().getMysqlPass());
		config.setElementText(XmlDocument.rootAttribute, strings[23],
				"" + incremental.getMysqlInstance().getMysqlPort());
		config.setElementText(XmlDocument.rootAttribute, strings[18],
				"" + incremental.getMysqlInstance().getSocketType());
		config.setElementText(XmlDocument.rootAttribute, strings[21],
				incremental.getMysqlInstance().getMysqlSocket());
		// The three directory values are resolved before they are written, so the resolvers see
		// the config as it was before these writes.
		config.setElementText(XmlDocument.rootAttribute, strings[17],
				resolveMysqlDataDir(innoDataDirKey));
		config.setElementText(XmlDocument.rootAttribute, strings[22],
				resolveInnoDataDir(innoDataDirKey));
		config.setElementText(XmlDocument.rootAttribute, strings[8],
				resolveInnoLogDir(innoDataDirKey));
	}

	protected boolean isConfigured(String key) {
		return config.hasRootFlag(key);
	}

	/**
	 * Example: path "/mnt/p/db" with prefix "/mnt/p" returns "/db". A path that does not start
	 * with the prefix throws one message. A path shorter than the prefix makes substring throw,
	 * which is mapped to a message with a different tail.
	 */
	protected static String stripPrefix(String path, String prefix)
			throws ServerException {
		String stripped = null;
		try {
			String test = path.substring(0, prefix.length());
			if (!prefix.equals(test)) {
				throw new ServerException(strings[26] + path + strings[27] + prefix
						+ strings[29]);
			}
			stripped = path.substring(prefix.length(), path.length());
		} catch (StringIndexOutOfBoundsException e) {
			throw new ServerException(strings[26] + path + strings[27] + prefix
					+ strings[28]);
		}
		return stripped;
	}

	/**
	 * Precedence: when the key is flagged in config and controlFlag is 0, the instance value is
	 * used. Otherwise the config element is used, falling back to the instance value when it is
	 * empty. If the result is still empty, the config default is used. The result always ends with
	 * the separator.
	 */
	protected String resolveMysqlDataDir(String tableMapKey) {
		String value;
		if (isConfigured(tableMapKey) && TaskWorker.controlFlag == 0) {
			value = incremental.getMysqlInstance().getMysqlDataDir();
		} else {
			value = config.getElementText(XmlDocument.rootTag, strings[36]);
			if (value.isEmpty()) {
				value = incremental.getMysqlInstance().getMysqlDataDir();
			}
		}

		if (value.isEmpty()) {
			value = config.getElementText(XmlDocument.rootValue, strings[35]);
		}
		return ensureTrailingSeparator(value);
	}

	/**
	 * Same precedence as resolveMysqlDataDir, applied to the InnoDB data directory and its own
	 * config element names.
	 */
	protected String resolveInnoDataDir(String tableMapKey) {
		String value;
		if (isConfigured(tableMapKey) && TaskWorker.controlFlag == 0) {
			value = incremental.getMysqlInstance().getInnoDataDir();
		} else {
			value = config.getElementText(XmlDocument.rootTag, strings[22]);
			if (value.isEmpty()) {
				value = incremental.getMysqlInstance().getInnoDataDir();
			}
		}
		if (value.isEmpty()) {
			value = config.getElementText(XmlDocument.rootValue, strings[37]);
		}
		if (!value.startsWith("")) {
			value = normalizePath(resolveMysqlDataDir(tableMapKey))
					+ pathSeparator + normalizePath(value);
		}
		return ensureTrailingSeparator(value);
	}

	/**
	 * Same precedence again, for the InnoDB log directory.
	 */
	protected String resolveInnoLogDir(String tableMapKey) {
		String value;
		if (isConfigured(tableMapKey) && TaskWorker.controlFlag == 0) {
			value = incremental.getMysqlInstance().getInnoLogDir();
		} else {
			value = config.getElementText(XmlDocument.rootTag, strings[8]);
			if (value.isEmpty()) {
				value = incremental.getMysqlInstance().getInnoLogDir();
			}
		}

		if (value.isEmpty()) {
			value = config.getElementText(XmlDocument.rootValue, strings[9]);
		}
		if (!value.startsWith("")) {
			value = normalizePath(resolveMysqlDataDir(tableMapKey))
					+ pathSeparator + normalizePath(value);
		}
		return ensureTrailingSeparator(value);
	}

	protected Vector collectFiles() throws ServerException {
		int flag = TaskWorker.controlFlag;
		Vector result = new Vector();
		boolean testing = false;
		// The mount point is removed from the data directory so that targets are relative to the
		// partition root, which is where doWork looks them up in the snapshot.
		String repoPath = incremental.getMysqlInstance().getPartition()
				.getDeviceMountPoint();
		repoPath = normalizePath(repoPath);

		String dataDirPath = resolveMysqlDataDir(mysqlDataDirKey);
		dataDirPath = normalizePath(dataDirPath);
		dataDirPath = stripPrefix(dataDirPath, normalizePath(repoPath));
		String storageEngine = config.getElementText(XmlDocument.rootValue,
				strings[30]);

		Element root = config.getRootElement();

		// getElementsByTagName returns a live list. Removing a section shifts later ones down by
		// one, so i-- revisits the same index; without it, a section would be skipped.
		NodeList sections = config.getElementsByTagName(strings[34]);
		for (int i = 0; i < sections.getLength(); i++) {
			XmlSectionNode section = new XmlSectionNode(root, sections.item(i));
			section.setSelected(true);
			NodeList items = section.getItems(strings[33]);
			for (int j = 0; j < items.getLength(); j++) {
				XmlItemNode item = new XmlItemNode(root, section,
						items.item(j));
				item.setSelected(true);
				// Only empty items produce entries. Every such item adds its data-suffix file;
				// file-type items also add index and log files, and directory-type items add a
				// table-suffix entry when the storage engine value matches.
				if (item.isEmptyItem()) {
					item.setSelected(false);
					section.setSelected(false);
					result.add(createPathEntry(resolveMysqlDataDir(innoDataDirKey),
							dataDirPath, normalizePath(section.getValue())
									+ pathSeparator
									+ normalizePath(item.getValue())
									+ dataFileSuffix));
					if (item.isFileType()) {
						result.add(createPathEntry(
								resolveMysqlDataDir(innoDataDirKey), dataDirPath,
								normalizePath(section.getValue())
										+ pathSeparator
										+ normalizePath(item.getValue())
										+ indexFileSuffix));
						result.add(createPathEntry(
								resolveMysqlDataDir(innoDataDirKey), dataDirPath,
								normalizePath(section.getValue())
										+ pathSeparator
										+ normalizePath(item.getValue())
										+ logFileSuffix));
					}
					if (item.isDirectoryType()) {
						if (storageEngine.compareTo(strings[31]) == 0) {
							String tableDirectory = normalizePath(section.getValue())
									+ pathSeparator
									+ normalizePath(item.getValue())
									+ tableFileSuffix;
							result.add(createPathEntry(
									resolveMysqlDataDir(innoDataDirKey),
									dataDirPath, tableDirectory));
						}
						// Any directory-type item triggers the extra table files and the one fixed
						// entry added after the loops.
						testing = true;
					}
				}
				if (item.removeIfRedundant()) {
					// Same live-list step-back as for sections, applied to items.
					j--;
				}

				if (flag != 0) {
					break;
				}
			}

			if (section.removeIfEmpty()) {
				i--;
			}

			if (flag != 0) {
				break;
			}
		}

		if (testing) {
			addTableFiles(result);
			result.add(createPathEntry(resolveMysqlDataDir(innoDataDirKey),
					dataDirPath, strings[32]));
		}

		return result;
	}

	/**
	 * Adds two groups of entries under the InnoDB data and log directories, both made relative to
	 * the mount point. Each added name is also written into config, so the uploaded config records
	 * where each file came from.
	 */
	protected void addTableFiles(Vector result) throws ServerException {
		int flag = TaskWorker.controlFlag;
		String repo = incremental.getMysqlInstance().getPartition()
				.getDeviceMountPoint();

		String innoDataDirPath = resolveInnoDataDir(mysqlDataDirKey);
		innoDataDirPath = normalizePath(innoDataDirPath);
		innoDataDirPath = stripPrefix(innoDataDirPath, normalizePath(repo));

		String innoLogDirPath = resolveInnoLogDir(mysqlDataDirKey);
		innoLogDirPath = normalizePath(innoLogDirPath);
		innoLogDirPath = stripPrefix(innoLogDirPath, normalizePath(repo));

		String fileExtensions = config.getElementText(XmlDocument.rootValue,
				strings[12]);
		long maxTables = config.getElementLong(XmlDocument.rootValue,
				strings[10]);
		String exts[] = fileExtensions.split("");
		for (String extention : exts) {
			// Only the first field of each part names a file.
			String ext[] = extention.split("");
			String table = ext[0];
			result.add(createPathEntry(resolveMysqlDataDir(innoDataDirKey),
					innoDataDirPath, table));
			config.setElementText(ibdFileSuffix, table, entryPrefix
					+ normalizePath(resolveMysqlDataDir(innoDataDirKey)));
			if (flag != 0) {
				break;
			}
		}

		// maxTables of 3 adds the names built from the same table entry followed by 0, 1 and 2. A
		// value of zero or below adds none.
		for (int i = 0; i < maxTables; i++) {
			String table = strings[11] + i;
			result.add(createPathEntry(resolveMysqlDataDir(innoDataDirKey),
					innoLogDirPath, table));
			config.setElementText(frmFileSuffix, table, entryPrefix
					+ normalizePath(resolveMysqlDataDir(innoDataDirKey)));
			if (flag != 0) {
				break;
			}
		}

	}

	/**
	 * Both paths end with the same relative name under different roots. This lets the target found
	 * in the snapshot and the source recorded for upload refer to the same file.
	 */
	protected PathEntry createPathEntry(String sourcePath, String targetPath,
			String what) {
		PathEntry result;
		result = new PathEntry();
		result.setTarget(entryPrefix + normalizePath(targetPath)
				+ pathSeparator + what);
		result.setSource(entryPrefix + normalizePath(sourcePath)
				+ pathSeparator + what);
		return result;
	}

	/**
	 * Null passes through as null. Otherwise the separator is appended only when it is missing, so
	 * calling this twice does not double it.
	 */
	protected String ensureTrailingSeparator(String path) {
		String result = null;
		if (path == null) {
			return result;
		}
		result = normalizePath(path);
		if (!result.endsWith(pathSeparator)) {
			result += pathSeparator;
		}
		return result;
	}

	protected String normalizePath(String path) {
		// The separator plus a string table entry is used as a regular expression, and every match
		// is removed. A null path throws NullPointerException.
		return path.replaceAll("" + pathSeparator + strings[40], "");
	}

	public void setBasePath(String basePath) {
		this.basePath = basePath;
	}

	/**
	 * Flips bit 0x20 of the first char only for strings shorter than two chars. Longer strings are
	 * returned unchanged.
	 */
	private static char[] toCipherChars(String value) {
		char[] chars = value.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x20;
		}
		return chars;
	}

	/**
	 * XORs the chars in place with five fixed keys cycled by index mod 5, then interns the result
	 * so that equal decoded values share one instance.
	 */
	private static String decipher(char[] chars) {
		int index = 0;
		do {
			int key;
			switch (index % 5) {
			case 0:
				key = 36;
				break;
			case 1:
				key = 30;
				break;
			case 2:
				key = 44;
				break;
			case 3:
				key = 78;
				break;
			default:
				key = 32;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

}
