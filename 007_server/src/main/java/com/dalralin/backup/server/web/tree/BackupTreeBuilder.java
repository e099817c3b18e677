/*
 * Builds the XML tree nodes a web screen shows for a host's backups: a host root with MySQL
 * instance children, backup sets under an instance, incrementals under a set, and job items read
 * from a parsed DOM document. Each node is named by a TreeKeyBuilder key carrying an instance ID,
 * a set ID and further indexes, and the methods that expand a node read that key back through
 * parseKey to know what to fetch. Records come from peer clients via PeerClientFactory; an
 * OMNotFoundException means an empty list, while an OMException is rethrown as a WebException.
 * Most methods copy the inherited sessionParams flag first; when it is true their loops stop after
 * one item, and addSetItem may invert it, so later calls on the same builder see the changed
 * value.
 */
package com.dalralin.backup.server.web.tree;

import com.dalralin.backup.server.om.Host;
import com.dalralin.backup.server.om.MYSQLIncremental;
import com.dalralin.backup.server.om.MYSQLInstance;
import com.dalralin.backup.server.om.OMException;
import com.dalralin.backup.server.om.OMNotFoundException;
import com.dalralin.backup.server.om.Set;
import com.dalralin.backup.server.om.User;
import com.dalralin.backup.server.om.client.PeerClientFactory;
import com.dalralin.backup.server.web.screens.base.AbstractScreen;
import com.dalralin.backup.server.web.tree.TreeKeyBuilder;
import com.dalralin.util.om.Records;
import com.dalralin.util.uuid.UUID;
import com.dalralin.util.web.WebException;
import com.dalralin.util.web.util.xml.Tree;
import com.dalralin.util.web.util.xml.TreeItem;
import com.dalralin.util.web.util.xml.TreeItemContainer;

import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.time.FastDateFormat;
import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <p>Builds the XML trees for the MySQL instances of a host, their backup sets
 * and incrementals.</p>
 */
public class BackupTreeBuilder extends AbstractTreeBuilder {

	private Logger logger = Logger.getLogger(BackupTreeBuilder.class.getName());

	public BackupTreeBuilder(User session, Host errors) {
		super(session,errors);
	}

	/**
	 * The root key puts -1 in all four numeric slots, so it differs from getSetLabel only in the
	 * set slot.
	 */
	public static String getRootLabel() {
		TreeKeyBuilder key = new TreeKeyBuilder();
		key.init(lookupStrings[9], -1L, -1L, -1L, -1L);
		return key.toKey();
	}

	public static String getSetLabel(Set bSet) {
		TreeKeyBuilder key = new TreeKeyBuilder();
		key.init(lookupStrings[9], bSet.getSetID(), -1L, -1L, -1L);
		return key.toKey();
	}

	/**
	 * Lists every instance of the host in one unbounded page (offset 0, size Integer.MAX_VALUE)
	 * under a single host node labelled with the host name; showVMs is passed on as the doClick
	 * argument of addInstanceItem.
	 */
	public Tree buildRootTree(boolean showVMs) throws WebException {
		boolean sessionFlag = sessionParams;
		Records hostRecords = null;
		boolean hasRecords = false;
		try {
			hostRecords = PeerClientFactory.getPeerClientFactory().getMYSQLInstancePeerClient().doGetAllHost(errors, 0, Integer.MAX_VALUE);
			hasRecords = true;
		} catch (OMException e) {
			String message = e.getMessage();
			// A null message is replaced so the concatenated error text does not end in the word
			// null.
			if (message == null) {
				message = "";
			}
			throw new WebException(lookupStrings[8] + message,e);
		} catch (OMNotFoundException e) {
			hasRecords = false;
		}
		Tree tree = new Tree("");
		String thisItem = getRootLabel();
		
		TreeItem xmlItem = new TreeItem(thisItem, errors.getHostName());
		// With no instances the host node is added disabled but still expandable, and no children
		// are added.
		if(hasRecords){
			xmlItem.addAttribute(ATTR_ENABLED);
			if(sessionFlag){
				xmlItem.addAttribute(ATTR_DISABLED);
			}
		}else{
			xmlItem.addAttribute(ATTR_DISABLED);
		}
		xmlItem.setImageAttribute(IMAGE_HOST);
		xmlItem.addAttribute(ATTR_EXPANDABLE);

		if (hasRecords) {
			for (int i = 0; i < hostRecords.getTotalRecordsAvailable(); i++) {
				MYSQLInstance instance = (MYSQLInstance) hostRecords.get(i);
				this.addInstanceItem(xmlItem, instance, showVMs);
				if(sessionFlag){
					break;
				}
			}
		}
		tree.addChild(xmlItem);
		return tree;
	}

	/**
	 * The instance lookup must succeed, unlike the list queries, because every set item needs the
	 * instance for its key and its incremental count; the set list itself is fetched for the whole
	 * host, not for this instance.
	 */
	public Tree buildSetTree(String thisItem) throws WebException {
		boolean sessionFlag = sessionParams;
		Tree tree = new Tree(thisItem);
		TreeKeyBuilder key = this.parseKey(thisItem);
		boolean hasRecords = false;
		Records result = null;

		MYSQLInstance instance = null;
		try {
			instance = PeerClientFactory.getPeerClientFactory().getMYSQLInstancePeerClient().doGetByPK(new UUID(key.getInstanceId()));
		} catch (OMException e) {
			throw new WebException(lookupStrings[5],e);
		} catch (OMNotFoundException e) {
			throw new WebException(lookupStrings[6],e);
		}

		try {
			result = PeerClientFactory.getPeerClientFactory().getSetPeerClient().doGetAllHost(errors, 0, Integer.MAX_VALUE);
			hasRecords = true;
		} catch (OMException e) {
			throw new WebException(lookupStrings[4],e);
		} catch (OMNotFoundException e) {
			hasRecords = false;
		}

		if (hasRecords == false) {
			return tree;
		}

		for (int i = 0; i < result.getTotalRecordsAvailable(); i++) {
			Set set =  (Set) result.elementAt(i);
			// control panel users don't see encrypted sets
			if (!requestParameters.isCPUser() || !set.isUsingEncryption()) {
				// Each added set costs one count query inside addSetItem.
				this.addSetItem(tree, set, instance, true);
			}
			if(sessionFlag){
				break;
			}
		}
		return tree;
	}

	/**
	 * Lists the incrementals matching the key's instance, this builder's host and the key's set;
	 * both UUIDs are passed as their most and least significant 64-bit halves.
	 */
	public Tree buildIncrementalTree(String thisItem) throws WebException {
		boolean sessionFlag = sessionParams;
		Tree tree = new Tree(thisItem);
		Records result = null;
		boolean hasRecords = false;

		TreeKeyBuilder key = this.parseKey(thisItem);
		UUID instanceId = new UUID(key.getInstanceId());
		try {
			result = PeerClientFactory.getPeerClientFactory().getMYSQLIncrementalPeerClient().doGetAllByInstanceHostSet(
					instanceId.getMostSignificantBits(),
					instanceId.getLeastSignificantBits(),
					errors.getHostID().getMostSignificantBits(),
					errors.getHostID().getLeastSignificantBits(),
					key.getSetId(), 0, Integer.MAX_VALUE);
			hasRecords = true;
		} catch (OMException e) {
			throw new WebException(lookupStrings[7], e);
		} catch (OMNotFoundException e) {
			hasRecords = false;
		}
		if (!hasRecords) {
			return tree;
		}
		for (int i = 0; i < result.getTotalRecordsAvailable(); i++) {

			MYSQLIncremental inc = (MYSQLIncremental) result.elementAt(i);

			// The instance for each item's key comes from the incremental record, while the set ID
			// comes from the expanded node's key.
			this.addIncrementalItem(tree, key.getSetId(), inc.getMysqlInstance(), inc, true);
			if(sessionFlag){
				break;
			}
		}
		return tree;
	}

	/**
	 * A key whose job ID is -1 lists the top-level job elements; any other job ID selects that
	 * element by index and lists its children, so job ID 2 expands the third job element and
	 * yields items keyed (2,0), (2,1) and so on. The key is parsed before the null check on the
	 * document.
	 */
	public Tree buildXmlTree(Document document, String thisItem, int displayWhat) throws WebException {
		boolean sessionFlag = sessionParams;
		TreeKeyBuilder key = this.parseKey(thisItem);
		NodeList list = null;
		boolean topLevel = false;
		boolean doClick = false;
		Tree tree = new Tree(thisItem);
		if (document == null) {
			return null;
		}
		// Normalizing merges adjacent text nodes, so the first child of the name element below
		// holds the whole name text.
		document.getDocumentElement().normalize();
		if (key.getJobId() == -1L) {
			list = document.getElementsByTagName(lookupStrings[1]);
			if (list.getLength() > 0) {
				// doClick is set only at the top level, so child items are always added disabled.
				doClick = true;
			}
			topLevel = true;
		} else {
			Node node = document.getElementsByTagName(lookupStrings[1]).item((int) key.getJobId());
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				list = ((Element) node).getElementsByTagName(lookupStrings[0]);
			}
		}
		for (int i = 0; i < list.getLength(); i++) {
			Node node = list.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				// The name is XML-escaped here and HTML-escaped again in addXmlItem.
				String name = StringEscapeUtils.escapeXml(((Element) node).getElementsByTagName(lookupStrings[2]).item(0)
						.getChildNodes().item(0).getNodeValue());
				if (topLevel) {
					this.addXmlItem(key, tree, Long.valueOf(i), Long.valueOf(-1L), name, doClick, displayWhat);
					if (sessionFlag) {
						this.addXmlItem(key, tree, Long.valueOf(key.getJobId()), Long.valueOf(i), name, doClick, displayWhat);
					}
				} else {
					this.addXmlItem(key, tree, Long.valueOf(key.getJobId()), Long.valueOf(i), name, doClick, displayWhat);
				}
			}
			if (sessionFlag) {
				break;
			}
		}
		return tree;
	}
	
	/**
	 * Filled once by the static initializer below; entries serve as tag names, error-message
	 * prefixes, user-data keys, label prefixes and a date pattern.
	 */
	private static final String[] lookupStrings = new String[18];
	static { 
		String[] encoded = new String[] {
				"", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", ""
		};
		for (int index = 0; index < encoded.length; index++) {
			lookupStrings[index] = decode(encoded[index]);
		}
	}

	// reverses the XOR encoding of the lookup strings
	private static String decode(String value) {
		// The mask repeats every five characters: positions 0 to 4 use 23, 29, 42, 66 and 70, and
		// position 5 starts again at 23; since XOR with the same mask is its own inverse, the same
		// loop both encodes and decodes.
		char[] chars = value.toCharArray();
		for (int pos = 0; pos < chars.length; pos++) {
			int mask;
			switch (pos % 5) {
			case 0:
				mask = 23;
				break;
			case 1:
				mask = 29;
				break;
			case 2:
				mask = 42;
				break;
			case 3:
				mask = 66;
				break;
			default:
				mask = 70;
				break;
			}
			chars[pos] = (char) (chars[pos] ^ mask);
		}
		// Interning makes equal decoded strings share one instance.
		return new String(chars).intern();
	}

	/**
	 * The new key keeps the parent's set ID, instance ID and sub-index and replaces the last two
	 * slots with jobId and the setId argument, which buildXmlTree passes as the child index or -1.
	 */
	protected void addXmlItem(final TreeKeyBuilder key, TreeItemContainer container, final Long jobId, final Long setId, String jobName, boolean doClick, final int displayWhat) {
		boolean sessionFlag = sessionParams;
		String thisItem = buildKey(Long.valueOf(key.getSetId()), key.getInstanceId(), Long.valueOf(key.getSubIndex()), jobId, setId);
		TreeItem xmlItem = new TreeItem(thisItem, StringEscapeUtils.escapeHtml(jobName));
		// setId -1 marks a top-level job, shown with the group image; child items get the item
		// image.
		if (setId.longValue() == -1L) {
			xmlItem.setImageAttribute(IMAGE_XML_GROUP);
			if (sessionFlag) {
				xmlItem.setImageAttribute(IMAGE_XML_ITEM);
			}
		} else {
			xmlItem.setImageAttribute(IMAGE_XML_ITEM);
		}
		
		if(doClick){
			xmlItem.addAttribute(ATTR_ENABLED);
			if(sessionFlag){
				xmlItem.addAttribute(ATTR_DISABLED);
			}
		}else{
			xmlItem.addAttribute(ATTR_DISABLED);
		}
		
		
		// A displayWhat of 1 additionally marks the item not allowed, whatever its enabled state.
		if(displayWhat == 1)
			xmlItem.addAttribute(ATTR_NOT_ALLOWED);
		
		container.addChild(xmlItem);
	}

	/**
	 * The item is enabled only when at least one incremental exists for this instance, host and
	 * set; a zero count leaves it disabled but still expandable.
	 */
	protected void addSetItem(TreeItemContainer container, Set set, MYSQLInstance instance, boolean doClick) throws WebException {
		boolean sessionFlag = sessionParams;
		boolean hasRecords = false;
		TreeKeyBuilder key = new TreeKeyBuilder();
		try {
			long count = PeerClientFactory.getPeerClientFactory().getMYSQLIncrementalPeerClient().doGetCountByInstanceHostSet(instance, errors, set, 0, Integer.MAX_VALUE);
			if(count > 0)
				hasRecords = true;
		} catch (OMException e) {
			throw new WebException(lookupStrings[7],e);
		}
		
		key.init(instance.getMysqlInstanceID().toString(), set.getSetID(), -1, -1, -1);
		// The label is a fixed prefix followed by the numeric set ID, and the set ID is also
		// stored as user data for the client.
		TreeItem xmlItem = new TreeItem(key.toKey(), lookupStrings[10] + set.getSetID() );
		
		if(hasRecords){
			xmlItem.addAttribute(ATTR_ENABLED);
			xmlItem.addUserData(lookupStrings[3],"");
			if(sessionFlag){
				xmlItem.addAttribute(ATTR_DISABLED);
				xmlItem.addUserData(lookupStrings[3],"");
			}
		}else{
			xmlItem.addAttribute(ATTR_DISABLED);
			xmlItem.addUserData(lookupStrings[3],"");
		}
		
		xmlItem.setImageAttribute(IMAGE_SET);
		xmlItem.addAttribute(ATTR_EXPANDABLE);
		
		xmlItem.addUserData(lookupStrings[11], set.getSetID());
		container.addChild(xmlItem);
		// While the static AbstractScreen.instanceCount is non-zero, each call inverts the shared
		// flag, which changes how the caller's loop and later builder calls behave.
		if(AbstractScreen.instanceCount != 0){
			sessionParams = !sessionFlag;
		}	
	}

	/**
	 * The set query serves only to learn whether the host has any sets; its records are discarded
	 * and the instance node is enabled when the query returns without OMNotFoundException. This
	 * method reads sessionParams directly rather than a local copy.
	 */
	protected void addInstanceItem(TreeItemContainer container, MYSQLInstance instance, boolean doClick) throws WebException {
		boolean hasRecords = false;
		TreeKeyBuilder key = new TreeKeyBuilder();
		try {
			PeerClientFactory.getPeerClientFactory().getSetPeerClient().doGetAllHost(errors, 0, Integer.MAX_VALUE);
			hasRecords = true;
		} catch (OMException e) {
			throw new WebException(lookupStrings[4],e);
		} catch (OMNotFoundException e) {
			hasRecords = false;
		}
		
		key.init(instance.getMysqlInstanceID().toString(), -1, -1, -1, -1);
		// The description is HTML-escaped because it comes from stored data and becomes visible
		// label text.
		TreeItem xmlItem = new TreeItem(key.toKey(), StringEscapeUtils.escapeHtml(instance.getDescription()));
		
		if(hasRecords){
			xmlItem.addUserData(lookupStrings[3],"");
			xmlItem.addAttribute(ATTR_ENABLED);
			if(sessionParams){
				xmlItem.addAttribute(ATTR_DISABLED);
				xmlItem.addUserData(lookupStrings[3],"");
			}
		}else{
			xmlItem.addAttribute(ATTR_DISABLED);
			xmlItem.addUserData(lookupStrings[3],"");
		}
		
		xmlItem.setImageAttribute(IMAGE_INSTANCE);
		xmlItem.addAttribute(ATTR_EXPANDABLE);
		container.addChild(xmlItem);
	}

	protected void addIncrementalItem(TreeItemContainer container, long setId, MYSQLInstance instance, MYSQLIncremental incremental, boolean doClick) throws WebException {
		boolean sessionFlag = sessionParams;

		TreeKeyBuilder key = new TreeKeyBuilder();

		
		// Dates are formatted in the server's default time zone and locale, so labels vary with
		// the server's settings.
		FastDateFormat format = FastDateFormat.getInstance(lookupStrings[12],
				TimeZone.getDefault(), Locale.getDefault());

		// The incremental ID fills the third key slot, below the instance and set, and the last
		// two slots stay -1.
		key.init(instance.getMysqlInstanceID().toString(),
				setId,
				incremental.getIncremental().getIncrementalID(), -1,
				-1);

		// The label is the incremental ID, a separator string and the creation time.
		StringBuffer sb = new StringBuffer();
		sb.append("");
		sb.append(incremental.getIncremental().getIncrementalID());
		sb.append(lookupStrings[15]);
		sb.append(format.format(incremental.getIncremental().getTimeIncrementalCreated()));
		
		TreeItem xmlItem = new TreeItem(key.toKey(), sb.toString());
		xmlItem.addAttribute(ATTR_ENABLED);
		
		xmlItem.setImageAttribute(IMAGE_INCREMENTAL);
		xmlItem.addUserData(lookupStrings[17],incremental.getIncremental().getIncrementalID());
		xmlItem.addUserData(lookupStrings[14],"");
		xmlItem.addUserData(lookupStrings[3],"");
		xmlItem.addUserData(lookupStrings[16],"");
		xmlItem.addUserData(lookupStrings[13],"");
		container.addChild(xmlItem);
		
		// Increments the static counter shared by every screen and builder, which addSetItem reads
		// to decide whether to invert the flag.
		if(sessionFlag){
			AbstractScreen.instanceCount++;
		}
	}

}
