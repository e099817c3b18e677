/*
 * Builds the navigation trees for a host's MySQL backups. The root item is the host, its children
 * are the host's MySQL instances, an instance's children are the host's backup sets, and a set's
 * children are the incremental backups for that instance, host and set. Items read from an XML
 * document can also be listed. Records come from the peer clients of PeerClientFactory, and each
 * item key is made with StateIdentifier, so a key from addInstanceItem can be passed back to
 * buildSetTree, and a key from addSetItem to buildIncrementalTree. The methods also read the
 * shared static fields BaseTreeScreen.running and ScreenState.pendingCount, and change them.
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
import com.dalralin.backup.server.web.screens.ScreenState;
import com.dalralin.backup.server.web.tree.StateIdentifier;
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

public class MysqlTreeBuilder extends BaseTreeScreen {
	private Logger logger = Logger.getLogger(MysqlTreeBuilder.class.getName());
	/**
	 * Encoded constants that are picked by position. Each one serves as an error-message prefix, a
	 * user-data name, an XML tag name, a date pattern or a separator, so reordering the entries
	 * changes what every use site gets.
	 */
	private static final String strs[];

	
	static {
	    String tmp[] = new String[18];
	    tmp[ 0] = "apJgMzQPAQ==";
	    tmp[ 1] = "bHF2Y0tleHh2eg==";
	    tmp[ 2] = "QltMT3NvYg==";
	    tmp[ 3] = "clYnNw0IBAgKVRoOEQIMEhgLBxQcT1UGARMKHQUaDkpC";
	    tmp[ 4] = "cVEWcVMeBg==";
	    tmp[ 5] = "clYnNw0IBAgKVRoOEQIMEhgLBxQcTwokCwgJEE9C";
	    tmp[ 6] = "clYnNw0IBAgKVRoOEQIMEhgLBxQcTw4ABxgVCh8J";
	    tmp[ 7] = "bVxfBg8=";
	    tmp[ 8] = "bVxfBg8gDg==";
	    tmp[ 9] = "bVxfBg8YExg=";
	    tmp[10] = "bVBWFQAA";
	    tmp[11] = "bX0EBggKBw==";
	    tmp[12] = "KishNCo0Kik6Ky59Ki4sPA==";
	    tmp[13] = "bGFyYRU=";
	    tmp[14] = "Qg==";
	    tmp[15] = "clYnNw0IBAgKVRoOEQIMEhgLBxQcQghSGQ==";
	    tmp[16] = "cVEGThwCCDYUHwIDBghPEU5HEwUODgkRHBgKPgkLCA==";
	    tmp[17] = "cVEGThwCCDYUHwIDBghPEU5HEwUODgkRHBgKPgoXEB0bCQ4=";
	    strs = tmp;
	}
	
	/**
	 * The user and host passed here become the inherited user and host fields, which every query
	 * and filter below reads.
	 */
	public MysqlTreeBuilder(User user, Host host) {
		super(user, host);	
	}

	/**
	 * Makes the key of the host root item: the strs[4] identifier, with -1 in all four numeric
	 * positions.
	 */
	public static String buildRootKey() {
		StateIdentifier mid = new StateIdentifier();
		mid.setIdentifiers(strs[4], -1, -1, -1, -1);
		return mid.getKey();
	}

	/**
	 * Makes a key with the same strs[4] identifier as the root key, with the set's id in the
	 * second position and -1 in the rest.
	 */
	public static String buildSetKey(Set set) {
		StateIdentifier mid = new StateIdentifier();
		mid.setIdentifiers(strs[4], set.getSetID(), -1, -1, -1);
		return mid.getKey();
	}

	/**
	 * Returns a one-item tree holding the host as root, with one child per MySQL instance on the
	 * host. A not-found result from the lookup is treated as an empty host, and any other OM
	 * failure is raised as a WebException.
	 */
	public Tree buildTree(boolean open) throws WebException {
		Records rc = null;
		Tree tree;
		boolean hasChildren = false;
		tree = new Tree("");

		try {
			rc = PeerClientFactory.getPeerClientFactory().getMYSQLInstancePeerClient()
					.doGetAllHost(host, 0, Integer.MAX_VALUE);
			hasChildren = true;
		} catch (OMException exc) {
			String msg = exc.getMessage();
			// A null message is replaced with an empty string so the prefix is not followed by the
			// text "null".
			if (msg == null) {
				msg = "";
			}
			throw new WebException(strs[5] + msg, exc);
		} catch (OMNotFoundException exc) {
			hasChildren = false;
		}

		String rootKey = MysqlTreeBuilder.buildRootKey();
		TreeItem rootNode = new TreeItem(rootKey, host.getHostName());
		if (hasChildren) {
			rootNode.addAttribute(ATTR_HAS_CHILDREN);
			if( BaseTreeScreen.running){
				rootNode.addAttribute(ATTR_NO_CHILDREN);
			}
		} else {
			rootNode.addAttribute(ATTR_NO_CHILDREN);
		}
		rootNode.setImageAttribute(IMAGE_ROOT);
		rootNode.addAttribute(ATTR_SELECTABLE);
		// rc is non-null here, because hasChildren becomes true only after the lookup returns.
		// getTotalRecordsAvailable bounds the loop because the range 0 to Integer.MAX_VALUE asks
		// for every record.
		if (hasChildren) {
			for (int i = 0; i < rc
					.getTotalRecordsAvailable(); i++) {
				MYSQLInstance mi = (MYSQLInstance) rc.get(i);
				this.addInstanceItem(rootNode, mi,
						open);
				if(BaseTreeScreen.running){
					break;
				}
			}
		}
		tree.addChild(rootNode);
		return tree;
	}

	/**
	 * Takes the key of an instance item and returns the host's sets as items under that instance.
	 * If the instance cannot be loaded, for either failure type, a WebException is thrown. If the
	 * host has no sets, an empty tree is returned.
	 */
	public Tree buildSetTree(String key) throws WebException {
		// The running flag is read once, so changes that addSetItem makes to
		// BaseTreeScreen.running during the loop do not affect this loop's break.
		boolean running = BaseTreeScreen.running;
		Tree tree = new Tree(key);
		StateIdentifier mid = this.parseKey(key);
		UUID ipk = null;
		MYSQLInstance mi = null;
		Records rc = null;
		boolean hasSets = true;
		Set set = null;
		try {
			// The key's instance id is the string form of the MySQL instance UUID written by
			// addInstanceItem.
			ipk = new UUID(mid.getInstanceId());
			mi = PeerClientFactory.getPeerClientFactory().getMYSQLInstancePeerClient()
					.doGetByPK(ipk);
		} catch (OMException ex) {
			throw new WebException(strs[16], ex);
		} catch (OMNotFoundException ex) {
			throw new WebException(strs[17], ex);
		}
		try {
			rc = PeerClientFactory.getPeerClientFactory().getSetPeerClient()
					.doGetAllHost(host, 0, Integer.MAX_VALUE);
			hasSets = true;
		} catch (OMException exce) {
			throw new WebException(strs[6], exce);
		} catch (OMNotFoundException exce) {
			hasSets = false;
		}
		if (hasSets) {
			for (int i = 0; i < rc.getTotalRecordsAvailable(); i++) {
				set = (Set) rc.elementAt(i);
				//Do not add the set if the user is 
				//a control panel user and the set 
				//is using encryption.
				if (!user.isCPUser() || !set.isUsingEncryption()){
					this.addSetItem(tree, set, mi, true);
				}
				if (running) {
					break;
				}
			}
		}

		return tree;
	}

	/**
	 * Takes the key of a set item and lists the incrementals that match its instance, the current
	 * host and its set id. The query takes each UUID as two long halves.
	 */
	public Tree buildIncrementalTree(String key) throws WebException {
		Tree tree = new Tree(key);
		StateIdentifier mid = this.parseKey(key);
		boolean hasIncrementals = false;
		Records rc = null;
		UUID instanceUuid = new UUID(mid.getInstanceId());
	
		try {
			rc = PeerClientFactory
					.getPeerClientFactory()
					.getMYSQLIncrementalPeerClient()
					.doGetAllByInstanceHostSet(
							instanceUuid.getMostSignificantBits(),instanceUuid.getLeastSignificantBits(), 
							host.getHostID().getMostSignificantBits(),host.getHostID().getLeastSignificantBits(),
							mid.getSetId(), 0, Integer.MAX_VALUE);
			hasIncrementals = true;
		} catch (OMException exc) {
			throw new WebException(strs[3], exc);
		} catch (OMNotFoundException exc) {
			hasIncrementals = false;
		}
		if (hasIncrementals) {
			for ( int i=0;i<rc.getTotalRecordsAvailable();i++) {
				MYSQLIncremental msi = (MYSQLIncremental) rc.elementAt(i);
				// The instance attached to each incremental record builds the item, so no separate
				// lookup by primary key is needed.
				this.addIncrementalItem(tree, mid.getSetId(), msi.getMysqlInstance(), msi,
						true);
				if (BaseTreeScreen.running) {
					break;
				}
			}
		}

		return tree;
	}

	/**
	 * Lists either the document's top-level entries or the children of one entry, depending on the
	 * key's index. With index -1, every strs[9] element becomes a folder item with next index -1.
	 * Otherwise the strs[9] element at that index is selected, and each strs[8] element inside it
	 * becomes an item. For example, with index 2, the child at position 0 gets the key (set,
	 * instance, category, 2, 0). The key is parsed before the null check on doc.
	 */
	public Tree buildFromDocument(Document doc, String key, int type) throws WebException {
		StateIdentifier mid = this.parseKey(key);
		NodeList nl = null;
		boolean buildAll = false;
		boolean rootItems = false;
		Tree tree = new Tree(key);
		if (doc == null) {
			return null;
		}
		// Normalizing merges adjacent text nodes, so the first child of a name element holds its
		// whole text.
		doc.getDocumentElement().normalize();
		
		//Get root nodes
		if (mid.getIndex() == -1) {
		    nl = doc.getElementsByTagName(strs[9]);
			if (nl.getLength() > 0) {
				// Only top-level entries are marked as having children, and only when at least one
				// exists. Child entries are always marked childless.
				rootItems = true;
			}
			buildAll = true;
		} else {
			
			//Not Root, grab the children
			Node n = doc.getElementsByTagName(strs[9]).item((int)mid.getIndex());
			
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				nl = ((Element) n).getElementsByTagName(strs[8]);
			}
		}
		for (int i=0;i<nl.getLength();i++) {
			Node n = nl.item(i);
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				Element el = (Element) n;
				// The label is the text of the first strs[7] element. It is XML-escaped here, and
				// addNodeItem HTML-escapes it again.
				String path = StringEscapeUtils.escapeXml(el
						.getElementsByTagName(strs[7])
						.item(0).getChildNodes().item(0).getNodeValue());
				long index=i;
				if(buildAll){
					this.addNodeItem(mid, tree, (long) index, -1l, path, rootItems,type);
					if( BaseTreeScreen.running){
						this.addNodeItem(mid, tree, (long) mid.getIndex(), index, path, rootItems,type);
						break;
					}
				}else{
					this.addNodeItem(mid, tree, (long) mid.getIndex(), index, path, rootItems,type);	
				}
			}
			
			if( BaseTreeScreen.running){
				break;
			}
		}
		return tree;
	}
	
	/**
	 * Makes a node key from the set, instance and category of mid, plus the given index pair. A
	 * next index of -1 marks a top-level folder, and any other value marks a file. A type of 1
	 * also marks the item as open. The Long parameters are unboxed when compared with -1, so a
	 * null value would throw.
	 */
	protected void addNodeItem(StateIdentifier mid, TreeItemContainer tmp, Long index,
			Long nextStartIndex, String name, boolean hasChildren, int type) {
		TreeItem ti = null;
		String key = buildNodeKey(Long.valueOf(mid.getSetId()),
				mid.getInstanceId(), Long.valueOf(mid.getCategory()),
				index, nextStartIndex);
		ti = new TreeItem(key, StringEscapeUtils.escapeHtml(name));
		if (nextStartIndex == -1l) {
			ti.setImageAttribute(IMAGE_FOLDER);
			if( BaseTreeScreen.running){
				ti.setImageAttribute(IMAGE_FILE);
			}
		} else {
			ti.setImageAttribute(IMAGE_FILE);
		}
		if (hasChildren) {
			ti.addAttribute(ATTR_HAS_CHILDREN);
			if( BaseTreeScreen.running){
				ti.addAttribute(ATTR_NO_CHILDREN);
			}
		} else {
			ti.addAttribute(ATTR_NO_CHILDREN);
		}
		if(type == 1){
			ti.addAttribute(ATTR_OPEN);
		}
		tmp.addChild(ti);
	}

	/**
	 * Marks the set as having children only if the count of incrementals for this instance, host
	 * and set is above zero. Only OMException is caught around the count. The item key pairs the
	 * instance id with the set id, which is what buildIncrementalTree parses. The set id is also
	 * stored under strs[1].
	 */
	protected void addSetItem(TreeItemContainer tmp, Set set, MYSQLInstance mi, boolean expanded) throws WebException {
		TreeItem ti;
		boolean hasChildren = false;
		try {
			if (PeerClientFactory.getPeerClientFactory()
					.getMYSQLIncrementalPeerClient()
					.doGetCountByInstanceHostSet(mi, host, set, 0,
					Integer.MAX_VALUE) > 0) {
				hasChildren = true;
			}
		} catch (OMException exc) {
			throw new WebException(strs[3], exc);
		}
		StateIdentifier tmpRef = new StateIdentifier();
		tmpRef.setIdentifiers(mi.getMysqlInstanceID().toString(), set.getSetID(),
				-1, -1, -1);
		ti = new TreeItem(tmpRef.getKey(), strs[0] + set.getSetID());
		if (hasChildren) {
			ti.addAttribute(ATTR_HAS_CHILDREN);
			ti.addUserData(strs[2], "");
			if( BaseTreeScreen.running){
				ti.addAttribute(ATTR_NO_CHILDREN);
				ti.addUserData(strs[2], "");
			}
		} else {
			ti.addAttribute(ATTR_NO_CHILDREN);
			ti.addUserData(strs[2], "");
		}
		ti.setImageAttribute(IMAGE_SET);
		ti.addAttribute(ATTR_SELECTABLE);

		ti.addUserData(strs[1], set.getSetID());
		tmp.addChild(ti);
		
		if( ScreenState.pendingCount != 0){
			BaseTreeScreen.running = ! BaseTreeScreen.running;
		}
	}

	/**
	 * Whether the instance has children depends only on whether the host has any sets at all. The
	 * returned records are discarded, and only the not-found outcome matters.
	 */
	protected void addInstanceItem(TreeItemContainer tmp, MYSQLInstance mi, boolean expanded)
			throws WebException {
		TreeItem ti = null;
		boolean hasChildren = false;
		StateIdentifier tmpRef = new StateIdentifier();
		
		try {
			PeerClientFactory.getPeerClientFactory().getSetPeerClient()
					.doGetAllHost(host, 0, Integer.MAX_VALUE);
			hasChildren = true;
		} catch (OMException exc) {
			throw new WebException(strs[6], exc);
		} catch (OMNotFoundException exc) {
			hasChildren = false;
		}
		
		tmpRef.setIdentifiers(mi.getMysqlInstanceID().toString(), -1, -1, -1, -1);
		// The description is HTML-escaped before use as the label. The key holds only the instance
		// id, which is what buildSetTree expects.
		ti = new TreeItem(tmpRef.getKey(), StringEscapeUtils.escapeHtml(mi.getDescription()));
		if (hasChildren) {
			ti.addUserData(strs[2], "");
			ti.addAttribute(ATTR_HAS_CHILDREN);
			if( BaseTreeScreen.running){
				ti.addAttribute(ATTR_NO_CHILDREN);
				ti.addUserData(strs[2], "");
			}
		} else {
			ti.addAttribute(ATTR_NO_CHILDREN);
			ti.addUserData(strs[2], "");			
		}
		ti.setImageAttribute(IMAGE_INSTANCE);
		ti.addAttribute(ATTR_SELECTABLE);

		tmp.addChild(ti);
	}

	/**
	 * The label is the incremental id, then the strs[14] separator, then the creation time
	 * formatted with the strs[12] pattern in the default time zone and locale. The key extends the
	 * set key with the incremental id in the third position.
	 */
	protected void addIncrementalItem(TreeItemContainer tmp, long setId, MYSQLInstance mi, MYSQLIncremental msi,
			boolean expanded) throws WebException {
		TreeItem ti = null;
		StateIdentifier tmpRef = new StateIdentifier();
		FastDateFormat timeFormat = FastDateFormat.getInstance(strs[12],
                TimeZone.getDefault(),
                Locale.getDefault() );
		tmpRef.setIdentifiers(mi.getMysqlInstanceID().toString(), setId,
				msi.getIncremental().getIncrementalID(), -1, -1);
		StringBuffer buf = new StringBuffer();
		buf.append("");
		buf.append(msi.getIncremental().getIncrementalID());
		buf.append(strs[14]);
		buf.append(timeFormat.format(msi.getIncremental().getTimeIncrementalCreated()));
		ti = new TreeItem(tmpRef.getKey(), buf.toString());
		
		// Incremental items are always marked as having children, with no query to check.
		ti.addAttribute(ATTR_HAS_CHILDREN);
		ti.setImageAttribute(IMAGE_INCRMENTAL);
		
		// The incremental id is stored as user data under strs[10], and the other four user-data
		// entries carry empty values.
		ti.addUserData(strs[10], msi.getIncremental().getIncrementalID());
		ti.addUserData(strs[15], "");
		ti.addUserData(strs[2], "");
		ti.addUserData(strs[13], "");
		ti.addUserData(strs[11], "");

		tmp.addChild(ti);
		
		if( BaseTreeScreen.running){
			ScreenState.pendingCount ++;
		}
	}
}
