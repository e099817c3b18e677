/*
 * Builds the navigation trees for a backup web screen, one level per request: a host root with its
 * MySQL instances, the backup sets under an instance, the incrementals under an instance and set,
 * and the elements of a parsed XML document. Each item's id is a TreeKey request string holding
 * instance ID, set ID, incremental ID, node index and parent index, with -1 marking a level that
 * is not set. The build methods parse that string back to learn what to load next. Records come
 * from peer clients obtained through PeerClientFactory: a not-found result yields a leaf or an
 * empty level, while other OM failures become WebException.
 */
package com.dalralin.backup.server.web.report;

import com.dalralin.backup.server.om.Host;
import com.dalralin.backup.server.om.MYSQLIncremental;
import com.dalralin.backup.server.om.MYSQLInstance;
import com.dalralin.backup.server.om.OMException;
import com.dalralin.backup.server.om.OMNotFoundException;
import com.dalralin.backup.server.om.Set;
import com.dalralin.backup.server.om.User;
import com.dalralin.backup.server.om.client.PeerClientFactory;
import com.dalralin.backup.server.web.tree.TreeKey;
import com.dalralin.backup.server.web.screens.base.BaseScreen;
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
 * Shares user and host with BaseWebHandler; the host scopes the instance, set and incremental list
 * queries, and the user decides which sets may be listed.
 */
public class BackupTreeBuilder extends BaseWebHandler {
	
	private Logger logger = Logger.getLogger(BackupTreeBuilder.class.getName());
	
	public BackupTreeBuilder(User user, Host host){
		super(user, host);
	}
	
	/**
	 * The first field comes from the string table and the four numeric levels are -1, so the root
	 * addresses no set, incremental or document node.
	 */
	public static String rootKey(){
		TreeKey key = new TreeKey();
		key.setValues(strings[0], -1, -1, -1, -1);
		return key.toRequestString();
	}
	
	/**
	 * Same as rootKey but with the set's ID in the set level, e.g. set 7 gives values (strings[0],
	 * 7, -1, -1, -1).
	 */
	public static String setKey(Set set){
		TreeKey key = new TreeKey();
		key.setValues(strings[0], set.getSetID(), -1, -1, -1);
		return key.toRequestString();
	}
	/**
	 * Build a top level tree for the host listing its mysql instances
	 * @param useCache passed on to each instance item
	 * @return the host tree
	 * @throws WebException if the instances could not be loaded
	 */
	public Tree buildTree(boolean useCache) throws WebException{
		boolean z = debugEnabled;
		Records records = null;
		boolean hasChildren = false;
		try{
			// Loads the host's instances with offset 0 and limit Integer.MAX_VALUE, so no paging
			// applies; a not-found result means the host has none and the root becomes a leaf.
			records = PeerClientFactory.getPeerClientFactory().getMYSQLInstancePeerClient().doGetAllHost(this.host, 0, Integer.MAX_VALUE);
			hasChildren = true;
		}catch(OMException e){
			String msg = e.getMessage();
			// A null message is replaced so the WebException text does not end in the word null.
			if(msg == null){
				msg = "";
			}
			throw new WebException(strings[2]+msg, e);
		}catch(OMNotFoundException e){
			hasChildren = false;
		}
		Tree tree = new Tree("");
		TreeItem rootItem = null;
		String requestString;
		requestString = BackupTreeBuilder.rootKey();
		rootItem = new TreeItem(requestString, host.getHostName());
		if(hasChildren){
			rootItem.addAttribute(ATTR_EXPANDABLE);
			if(z){
				rootItem.addAttribute(ATTR_LEAF);
			}
		}else{
			rootItem.addAttribute(ATTR_LEAF);
		}
		rootItem.setImageAttribute(IMAGE_HOST);
		rootItem.addAttribute(ATTR_CONTAINER);
		if(hasChildren){
			int i = 0;
		do{
			// Stops once the index reaches the total record count, so an empty Records adds
			// nothing.
			if(!(i < records.getTotalRecordsAvailable())) break;
			// The useCache flag is handed on as the instance item's hasChildren argument.
			addInstanceItem(rootItem,(MYSQLInstance) records.get(i),useCache);
			i++;
		}while(z == false);
		}
		tree.addChild(rootItem);
		return tree;
	}
	
	
	
	
	protected void addSetItem(TreeItemContainer parent, Set set, MYSQLInstance instance, boolean useCache) throws WebException{
		boolean z = debugEnabled;
		boolean hasChildren = false;
		TreeKey key = null;
		
		try{
			// Counts the incrementals for this instance, host and set; a positive count makes the
			// set expandable, and zero leaves it a leaf.
			if(PeerClientFactory
			.getPeerClientFactory()
			.getMYSQLIncrementalPeerClient()
			.doGetCountByInstanceHostSet(
					instance, this.host, set, 0, Integer.MAX_VALUE) > 0){
				hasChildren = true;
			}
		}catch(OMException e){
			throw new WebException(strings[1], e);
		}
		key = new TreeKey();
		// The key carries instance ID and set ID so buildIncrementalTree can read both back;
		// incremental, node and parent levels stay -1.
		key.setValues(instance.getMysqlInstanceID().toString(), set.getSetID(), -1, -1, -1);
		TreeItem item = new TreeItem(key.toRequestString(),strings[13]+set.getSetID());
		if(hasChildren){
			item.addAttribute(ATTR_EXPANDABLE);
			item.addUserData(strings[4], "");
			if(z){
				item.addAttribute(ATTR_LEAF);
				item.addUserData(strings[4], "");
			}
		}else{
			item.addAttribute(ATTR_LEAF);
			item.addUserData(strings[4], "");
		}
		item.setImageAttribute(IMAGE_SET);
		item.addAttribute(ATTR_CONTAINER);
		// Stores the set ID as user data on the item alongside the key.
		item.addUserData(strings[14], set.getSetID());
		parent.addChild(item);
		if(BaseScreen.instanceCount != 0){
			z=!z;
			debugEnabled=z;
		}
		
	}
	
	/**
	 * Build a mysqlInstance tree of all sets
	 * @param requestString the encoded tree key of the instance
	 * @return the set tree
	 * @throws WebException if the instance or the sets could not be loaded
	 */
	public Tree buildInstanceTree(String requestString) throws WebException{
		boolean z = debugEnabled;
		Tree tree = new Tree(requestString);
		// The request string is expected to be an instance key as built by addInstanceItem.
		TreeKey key = parseRequest(requestString);
		MYSQLInstance instance = null;
		
		Records records = null;
		boolean hasChildren = true;
		try{
			// Rebuilds the UUID from the key's instance string; a missing instance is an error
			// here, unlike an empty set list below.
			instance = PeerClientFactory
			.getPeerClientFactory()
			.getMYSQLInstancePeerClient()
			.doGetByPK(new UUID(key.getInstanceId()));
			
		}catch(OMException e){
			throw new WebException(strings[12], e);
		}catch(OMNotFoundException e){
			throw new WebException(strings[11], e);
		}
		
		try{
			// Lists the sets of the whole host, not only those tied to this instance; the
			// per-instance count in addSetItem decides which ones expand.
			records = PeerClientFactory.getPeerClientFactory().getSetPeerClient().doGetAllHost(this.host, 0, Integer.MAX_VALUE);
			hasChildren = true;
		}catch(OMException e){
			throw new WebException(strings[10],e);
		}catch(OMNotFoundException e){
			hasChildren = false;
		}
		if(hasChildren){
			int i = 0;
			do{
				if(!(i < records.getTotalRecordsAvailable())){
					break;
				}
				Set set = (Set) records.elementAt(i);
				// CP users do not get sets that use encryption; other users get them.
				if(this.user.isCPUser() && set.isUsingEncryption()){
					// encrypted sets are not listed for CP users
				}else{
					// Sets are added straight to the tree, whose id is the request string, so they
					// appear as children of the requested instance.
					addSetItem(tree, set, instance, true);
				}
				i++;
			}while(z == false);
		}
		return tree;
	}
	
	/**
	 * Build an incremental tree
	 * @param requestString the encoded tree key of the instance and set
	 * @return the incremental tree
	 * @throws WebException if the incrementals could not be loaded
	 */
	public Tree buildIncrementalTree(String requestString) throws WebException{
		boolean z = debugEnabled;
		Tree tree = new Tree(requestString);
		TreeKey key = parseRequest(requestString);
		// The instance comes from the key written by addSetItem, and the set ID is read from the
		// same key.
		UUID mysqlInstanceID = new UUID(key.getInstanceId());
		
		boolean hasChildren = false;
		
		Records records = null;
		try{
			// The query takes the instance and host UUIDs split into most and least significant
			// 64-bit halves, plus the set ID, again without paging.
			records = PeerClientFactory.getPeerClientFactory().getMYSQLIncrementalPeerClient().doGetAllByInstanceHostSet(
					mysqlInstanceID.getMostSignificantBits(),
					mysqlInstanceID.getLeastSignificantBits(),
					this.host.getHostID().getMostSignificantBits(),
					this.host.getHostID().getLeastSignificantBits(),
					key.getSetId(),
					0,
					Integer.MAX_VALUE
				);
			hasChildren = true;
		}catch(OMException e){
			throw new WebException(strings[1], e);
		}catch(OMNotFoundException e){
			hasChildren = false;
		}
		if(hasChildren){
			int i = 0;
			do{
				if(!(i < records.getTotalRecordsAvailable())){
					break;
				}
				MYSQLIncremental incremental = (MYSQLIncremental) records.elementAt(i);
				// The instance passed on is the one attached to the incremental record, not the
				// one from the key.
				addIncrementalItem(tree, key.getSetId(), incremental.getMysqlInstance(), incremental, true);
				i++;
			}while(z == false);
		}
		return tree;
	}
	
	/**
	 * Turns a parsed XML document into tree items: with node index -1 in the key it lists the
	 * top-level elements, otherwise the child elements of the element at that index. A null
	 * document returns null rather than an empty tree, and restrictToIncremental of 1 marks the
	 * added items restricted.
	 */
	public Tree buildTreeFromDocument(Document document, String requestString, int restrictToIncremental) throws WebException{
		boolean z = debugEnabled;
		TreeKey key = parseRequest(requestString);
		String XMLData = null;
		boolean hasChildren = false;
		NodeList incrementalNodes = null;
		boolean isFullScan = false;
		Tree backupTree = new Tree(requestString);
		if(document == null){
			return null;
		}
		// normalize merges adjacent text nodes, so the first child text node read below holds the
		// whole value.
		document.getDocumentElement().normalize();
		
 		// Example: node index -1 and three matching elements give items with document IDs 0, 1, 2
 		// and parent -1, all expandable; node index 2 lists the child elements of element 2 as (2,
 		// 0), (2, 1) and so on, as leaves because hasChildren stays false on that branch.
 		if(key.getNodeIndex() == -1){
			incrementalNodes = document.getElementsByTagName(strings[17]);
			if(incrementalNodes.getLength() > 0){
				hasChildren = true;
			}
			isFullScan = true;
		}else{
			Node incrementalNode = document.getElementsByTagName(strings[17]).item((int) key.getNodeIndex());
			
			if(incrementalNode.getNodeType() == Node.ELEMENT_NODE){
				Element element = (Element) incrementalNode;
				incrementalNodes = element.getElementsByTagName(strings[16]);
			}
		}
		
		int i =0;
		for(i = 0; i < incrementalNodes.getLength(); i++){
			Node node = incrementalNodes.item(i);
			if(node.getNodeType() == Node.ELEMENT_NODE){
				Element element = (Element) node;
				// The value is the first text child of the first descendant with the value tag
				// name, XML-escaped before use.
				XMLData =StringEscapeUtils.escapeXml(element.getElementsByTagName(strings[15]).item(0).getChildNodes().item(0).getNodeValue());
				
				if(isFullScan){
					// Top-level items get their position as document ID and -1 as parent.
					addDocumentItem(key,backupTree,(long)i, -1L, XMLData, hasChildren, restrictToIncremental);
					if(z){
						addDocumentItem(key,backupTree,key.getNodeIndex(), (long)i, XMLData, hasChildren, restrictToIncremental);
					}
				}else{
					addDocumentItem(key,backupTree,key.getNodeIndex(), (long)i, XMLData, hasChildren, restrictToIncremental);
				}
			}
			if(z){
				break;
			}
		}
		return backupTree;
	}

	
	protected void addDocumentItem(TreeKey treeKey,TreeItemContainer treeItemContainer,Long documentID, Long parentKey, String documentValue, boolean hasChildren, int isIncrementalChanged){
		boolean z = debugEnabled;
		String requestString = null;
		TreeItem item = null;
		// Passes the set, instance and incremental of the incoming key plus this node's position
		// and parent position to buildRequest to form the item id.
		requestString = buildRequest(treeKey.getSetId(), treeKey.getInstanceId(),treeKey.getIncrementalId(), documentID, parentKey);
		item = new TreeItem(requestString,StringEscapeUtils.escapeHtml(documentValue));
		// parentKey is unboxed; -1 marks a top-level element, which gets the node image, while
		// child elements get the child image.
		if(parentKey == -1){
			item.setImageAttribute(IMAGE_NODE);
			if(z){
				item.setImageAttribute(IMAGE_CHILD_NODE);
			}
		}else{
			item.setImageAttribute(IMAGE_CHILD_NODE);
		}
		if(hasChildren){
			item.addAttribute(ATTR_EXPANDABLE);
			if(z){
				item.addAttribute(ATTR_LEAF);
			}
		}else{
			item.addAttribute(ATTR_LEAF);
		}
		// Only the value 1 adds the restricted attribute.
		if(isIncrementalChanged == 1){
			item.addAttribute(ATTR_RESTRICTED);
			
		}
		treeItemContainer.addChild(item);
	}

	protected void addInstanceItem(TreeItemContainer treeItemContainer,MYSQLInstance mysqlInstance,boolean hasChildren) throws WebException{
		boolean z = debugEnabled;
		TreeItem item = null;
		TreeKey key = null;
		
		// only checks whether the host has any sets
		try{
			// Not-found makes the instance a leaf; any other OM failure aborts the whole build
			// with WebException.
			PeerClientFactory.getPeerClientFactory().getSetPeerClient().doGetAllHost(this.host, 0, Integer.MAX_VALUE);
			hasChildren = true;
		}catch(OMException e){
			throw new WebException(strings[10],e);
		}catch(OMNotFoundException e){
			hasChildren = false;
		}
		key = new TreeKey();
		key.setValues(mysqlInstance.getMysqlInstanceID().toString(), -1, -1, -1, -1);
		// The label is the instance description, HTML-escaped; the key holds only the instance ID
		// so buildInstanceTree can look the instance up.
		item = new TreeItem(
				key.toRequestString(),
				StringEscapeUtils.escapeHtml(mysqlInstance.getDescription())
				);
		if(hasChildren){
			item.addUserData(strings[4], "");
			item.addAttribute(ATTR_EXPANDABLE);
			if(z){
				item.addAttribute(ATTR_LEAF);
				item.addUserData(strings[4], "");
			}
		}else{
			item.addAttribute(ATTR_LEAF);
			item.addUserData(strings[4], "");
		}
		item.setImageAttribute(IMAGE_INSTANCE);
		item.addAttribute(ATTR_CONTAINER);
		treeItemContainer.addChild(item);
		
	}
	
	protected void addIncrementalItem(TreeItemContainer treeItemContainer,long setID,MYSQLInstance mysqlInstance, MYSQLIncremental mysqlIncremental, boolean hasChildren) throws WebException{
		boolean z = debugEnabled;
		TreeItem item = null;
		TreeKey key = null;
		
		// The date pattern comes from the string table; the default time zone and locale of the
		// JVM decide how the creation time is shown.
		FastDateFormat fdf = FastDateFormat.getInstance(
				strings[8],
				TimeZone.getDefault(),
				Locale.getDefault()
				);
		key = new TreeKey();
		// The key carries instance, set and incremental IDs, leaving node index and parent at -1
		// for the document level below.
		key.setValues(
				mysqlInstance.getMysqlInstanceID().toString(),
				setID,
				mysqlIncremental.getIncremental().getIncrementalID(),
				-1,
				-1
				);
		// The label is incremental ID, separator text and formatted creation time, e.g. ID 42
		// gives 42 followed by the separator and then the date.
		StringBuffer sb = new StringBuffer();
		sb.append("");
		sb.append(mysqlIncremental.getIncremental().getIncrementalID());
		sb.append(strings[7]);
		sb.append(fdf.format(mysqlIncremental.getIncremental().getTimeIncrementalCreated()));
		item = new TreeItem(
				key.toRequestString(),
				sb.toString());
		// Incremental items are made expandable without any lookup.
		item.addAttribute(ATTR_EXPANDABLE);
		item.setImageAttribute(IMAGE_INCREMENTAL);
		// The incremental ID is also stored as user data; the other entries are added with empty
		// values.
		item.addUserData(strings[5], mysqlIncremental.getIncremental().getIncrementalID());
		item.addUserData(strings[3], "");
		item.addUserData(strings[4], "");
		item.addUserData(strings[6], "");
		item.addUserData(strings[9], "");
		treeItemContainer.addChild(item);
		if(z){
			BaseScreen.instanceCount++;
		}
	}
	
	/**
	 * Text table indexed by the methods above for labels, user-data names, XML tag names, the date
	 * pattern and error messages, filled once by the static initializer.
	 */
	private static final String[] strings;
	
	// decodes the string table with a repeating five-value XOR key
	static{
		String[] strArray = new String[18];
		String[] encoded = {
			"", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", ""
		};
		for(int i = 0; i < encoded.length; i++){
			char[] chars = encoded[i].toCharArray();
			for(int k = 0; k < chars.length; k++){
				int mask;
				switch(k % 5){
				case 0: mask = 11; break;
				case 1: mask = 83; break;
				case 2: mask = 7; break;
				case 3: mask = 34; break;
				default: mask = 25; break;
				}
				chars[k] = (char) (chars[k] ^ mask);
			}
			// intern() returns the pooled instance, so equal entries share one String.
			strArray[i] = new String(chars).intern();
		}
		strings = strArray;
	}
	
} // Class: BackupTreeBuilder
