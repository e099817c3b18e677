/*
 * Builds the XML trees that a web file browser shows for one host's backups. The top level is
 * built first: host node, then each backup set, then either its devices (disks holding partitions,
 * each with their incrementals) or its backup dates. Later calls expand one node at a time:
 * buildDeviceTreeWithOptions lists a device's incrementals and partitions, and
 * buildPartitionTreeWithOptions lists the folders inside an incremental through the inherited
 * fileSystem. Records come from the PeerClientFactory peer clients, and an OptionSet picks which
 * levels are descended, which device types are hidden, and which items are checkable or checked.
 * The user, host, dateFormat and image and attribute constants are inherited state shared by every
 * method.
 */
package com.dalralin.backup.server.web.browser.util;

import com.dalralin.backup.server.filelayer.FileLayerException;
import com.dalralin.backup.server.filelayer.list.ListDirectory;
import com.dalralin.backup.server.fs.FsDirectory;
import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.FsInode;
import com.dalralin.backup.server.fs.FileNode;
import com.dalralin.backup.server.fs.FsInodeUtil;
import com.dalralin.backup.server.om.BaseDevice;
import com.dalralin.backup.server.om.CPUser;
import com.dalralin.backup.server.om.Disk;
import com.dalralin.backup.server.om.Host;
import com.dalralin.backup.server.om.Incremental;
import com.dalralin.backup.server.om.OMException;
import com.dalralin.backup.server.om.OMNotFoundException;
import com.dalralin.backup.server.om.Partition;
import com.dalralin.backup.server.om.Set;
import com.dalralin.backup.server.om.User;
import com.dalralin.backup.server.om.client.PeerClientFactory;
import com.dalralin.backup.server.task.util.CPUserDir;
import com.dalralin.backup.server.web.browser.BrowserLink;
import com.dalralin.backup.server.web.screens.base.AbstractScreen;
import com.dalralin.util.ExceptionUtil;
import com.dalralin.util.om.Records;
import com.dalralin.util.web.StringSanitizer;
import com.dalralin.util.web.WebException;
import com.dalralin.util.web.util.xml.Tree;
import com.dalralin.util.web.util.xml.TreeItem;
import com.dalralin.util.web.util.xml.TreeItemContainer;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.log4j.Logger;

/**
 * Everything not declared here (user, host, fileSystem, dateFormat, the image and attribute
 * fields, parseLink, validateIncremental, buildDirectoryLink and release) comes from
 * AbstractTreeBuilder.
 */
public class FileBrowserTreeBuilder extends AbstractTreeBuilder {
	/**
	 * Each debug call below is guarded by isDebugEnabled, so the string building is skipped when
	 * debug output is off.
	 */
	private Logger logger = Logger.getLogger(FileBrowserTreeBuilder.class.getName());
	/**
	 * If an OptionSet holds either option, containsAny is true and devices get no incremental
	 * children, because the tree stops at the device or disk level.
	 */
	private static final EnumSet<FileBrowserTreeOption> descendOptions;
	/**
	 * Orders devices by the natural String order of their paths. For example "/dev/sda10" sorts
	 * before "/dev/sda2", because the text is compared character by character rather than by
	 * number. Non-BaseDevice elements cause a ClassCastException.
	 */
	private static final Comparator deviceComparator;
	/**
	 * Text constants looked up only by index. The table is filled once during class
	 * initialisation, before any static method such as rootPath can read it.
	 */
	private static final String[] strings;

	static {
		String[] encoded = new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			// Interning makes equal constants share one String instance.
			strings[i] = decode(encoded[i]).intern();
		}

		descendOptions = EnumSet.of(FileBrowserTreeOption.DESCEND_TO_DEVICE, FileBrowserTreeOption.DESCEND_TO_DISK);

		// A raw Comparator, so each call casts both arguments to BaseDevice itself.
		deviceComparator = new Comparator() {
			public int compareDevicePaths(BaseDevice dev1, BaseDevice dev2) {
				return dev1.getDevicePath().compareTo(dev2.getDevicePath());
			}

			@Override
			public int compare(Object first, Object second) {
				return compareDevicePaths((BaseDevice) first, (BaseDevice) second);
			}
		};
	}

	/** XOR-decodes a string with a repeating five-value key. */
	private static String decode(String encoded) {
		// Works on a copy of the characters, so the argument string is left unchanged.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key depends on the position modulo 5, so the pattern repeats every five
			// characters. For example index 7 gives 7 % 5 = 2 and so key 84.
			switch (i % 5) {
				case 0:
					key = 98;
					break;
				case 1:
					key = 31;
					break;
				case 2:
					key = 84;
					break;
				case 3:
					key = 43;
					break;
				default:
					key = 63;
					break;
			}
			// XOR with the same key undoes itself, so applying this routine twice returns the
			// input.
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars);
	}

	public FileBrowserTreeBuilder(User user, Host host, String rootDir) {
		super(user, host, rootDir);
	}

	/**
	 * Uses -1 for every numeric id, the same value that buildPartitionTreeWithOptions tests with
	 * getIncrementalId() == -1L. The resulting URL is the id of the host node.
	 */
	public static String rootPath() {
		BrowserLink link = new BrowserLink();
		link.setParameters(-1L, strings[0], -1L, -1L, -1L);
		return link.toUrl();
	}

	/**
	 * Produces the same URL that addSetDevices builds for the set's node, so the two ids match.
	 */
	public static String setPath(Set set) {
		BrowserLink link = new BrowserLink();
		link.setParameters(set.getSetID(), strings[0], -1L, -1L, -1L);
		return link.toUrl();
	}

	/**
	 * Only the descend flag is translated. It becomes DESCEND_TO_FOLDER, which lets finished
	 * partition incrementals show as expandable folders.
	 */
	public Tree buildTree(boolean descend) throws WebException {
		OptionSet options = new OptionSet();
		if (descend) {
			options.add(FileBrowserTreeOption.DESCEND_TO_FOLDER);
		}
		return buildTreeWithOptions(options);
	}

	public Tree buildTreeWithOptions(OptionSet options) throws WebException {
		boolean single = OptionSet.single;
		Records sets = null;
		try {

			// ACTIVE_DISK_SAFE_ONLY limits the tree to the host's active set. Otherwise every set
			// of the host is fetched, with Integer.MAX_VALUE as the last bound.
			if (!options.contains(FileBrowserTreeOption.ACTIVE_DISK_SAFE_ONLY))
				sets = PeerClientFactory.getPeerClientFactory().getSetPeerClient()
						.doGetAllHost(host, 0, 2147483647);
			else {
				sets = new Records();
				sets.add(host.getActiveSet());
			}
		} catch (OMException e) {
			// Lookup failures become WebException with the cause kept. An OMNotFoundException
			// leaves sets null, which renders the host as a leaf.
			throw new WebException(strings[24], e);
		} catch (OMNotFoundException e) {
		}
		Tree tree = new Tree("");
		String path = rootPath();
		// The host name is sanitised for HTML and then XML-escaped, because it becomes a label in
		// XML output.
		TreeItem node = new TreeItem(path, StringEscapeUtils.escapeXml(StringSanitizer
				.sanitizeForHtmlOutput(host.getHostName())));
		node.setImageAttribute(hostImage);
		node.addAttribute(disabledAttribute);
		if ((sets == null) || (sets.isEmpty())) {
			node.addAttribute(leafAttribute);
			node.addUserData(strings[2], "");
		} else {
			node.addAttribute(hasChildrenAttribute);
			node.addUserData(strings[2], "");
			for (Iterator iterator = sets.iterator(); iterator.hasNext();) {
				Set set = (Set) iterator.next();
				// CP users never see encrypted sets. All other users see every set.
				if ((!this.user.isCPUser()) || (!set.isUsingEncryption())) {
					addSetDevices(node, set, options);
				}
				if (single)
					break;
			}
			if (single) {
				node.addAttribute(leafAttribute);
				node.addUserData(strings[2], "");
			}
		}
		tree.addChild(node);
		return tree;
	}

	protected void addSetNode(TreeItemContainer node, Set set, boolean descend)
			throws WebException {
		OptionSet options = new OptionSet();
		if (descend) {
			options.add(FileBrowserTreeOption.DESCEND_TO_FOLDER);
		}
		addSetDevices(node, set, options);
	}

	/**
	 * Matches are gathered first and removed afterwards, because removing from the Records while
	 * iterating over it would break the iterator.
	 */
	protected void removeDevicesOfType(Records devices, int type) {
		boolean single = OptionSet.single;
		Records toRemove = new Records();
		for (Iterator iterator = devices.iterator(); iterator.hasNext();) {
			BaseDevice dev = (BaseDevice) iterator.next();
			if (dev.getDeviceType() == type) {
				toRemove.add(dev);
			}
			if (single)
				break;
		}
		devices.removeAll(toRemove);
	}

	protected void addSetDevices(TreeItemContainer node, Set set, OptionSet options)
			throws WebException {
		boolean single = OptionSet.single;
		Records devices = null;
		BrowserLink link = new BrowserLink();
		String setLink;
		try {

			// CP users see only the partitions tied to their account, while other users see the
			// host's disks. Either way the list covers the whole host; restricting to this set
			// happens later, in the incremental queries.
			if (this.user.isCPUser())
				devices = PeerClientFactory.getPeerClientFactory().getPartitionPeerClient()
						.doGetByCPUser((CPUser) this.user, this.host, 0, 2147483647);
			else
				devices = PeerClientFactory.getPeerClientFactory().getDiskPeerClient()
						.doGetAllHost(this.host, 0, 2147483647);
		} catch (OMException e) {
			String message = e.getMessage();
			// A null message is replaced so the concatenated error text does not contain "null".
			if (message == null) {
				message = "";
			}
			throw new WebException(strings[4] + message, e);
		} catch (OMNotFoundException e) {
			// With no devices found the set node is still added, just as a leaf.
			devices = new Records();
		}
		// Each hide option removes devices by type code: HIDE_LVM removes type 4, HIDE_RAID type 3
		// and HIDE_LDM type 6.
		if (options.contains(FileBrowserTreeOption.HIDE_LVM)) {
			removeDevicesOfType(devices, 4);
		}
		if (options.contains(FileBrowserTreeOption.HIDE_RAID)) {
			removeDevicesOfType(devices, 3);
		}
		if (options.contains(FileBrowserTreeOption.HIDE_LDM))
			removeDevicesOfType(devices, 6);
		link.setParameters(set.getSetID(), strings[0], -1L, -1L, -1L);
		setLink = link.toUrl();
		TreeItem node2 = new TreeItem(setLink, strings[3] + set.getSetID());
		// INCREMENTALS_BY_DATE groups backups under date nodes instead of per-device nodes.
		if (!options.contains(FileBrowserTreeOption.INCREMENTALS_BY_DATE)) {
			for (Iterator iterator = devices.iterator(); iterator.hasNext();) {
				BaseDevice device = (BaseDevice) iterator.next();
				addDeviceNode(node2, set, device, options);
				if (single)
					break;
			}
			if (single)
				addDateItems(node2, set, devices, options);
		} else {
			addDateItems(node2, set, devices, options);
		}
		// Whether the set node can expand depends only on whether any device or date item was
		// actually added beneath it.
		if (node2.hasChildren()) {
			node2.addAttribute(hasChildrenAttribute);
			node2.addUserData(strings[2], "");
			if (single) {
				node2.addAttribute(leafAttribute);
				node2.addUserData(strings[2], "");
			}
		} else {
			node2.addAttribute(leafAttribute);
			node2.addUserData(strings[2], "");
		}
		node2.setImageAttribute(setImage);
		node2.addAttribute(disabledAttribute);
		// Stores the set id on the node as user data.
		node2.addUserData(strings[1], set.getSetID());
		node2.addUserData(strings[5], set.isUsingEncryption() ? "" : "");

		node.addChild(node2);
	}

	/**
	 * Builds one node per backup date, newest first, with the devices backed up at that date
	 * beneath it. Disks get their own partitions as children.
	 */
	protected void addDateItems(TreeItemContainer node, Set set, List devices, OptionSet options) throws WebException {
		boolean single = OptionSet.single;
		Map incrementalsById = new HashMap();
		Map partitionsById = new HashMap();
		for (Iterator deviceIterator = devices.iterator(); deviceIterator.hasNext();) {
			BaseDevice device = (BaseDevice) deviceIterator.next();
			// This map is keyed by device path and holds only disks. Later it resolves a
			// partition's parent path to its disk, and a partition whose parent is missing here is
			// dropped.
			if ((device.isDisk()) && (!partitionsById.containsKey(device.getDevicePath()))) {
				partitionsById.put(device.getDevicePath(), (Disk) device);
			}
			// Partitions are skipped under DESCEND_TO_DISK. Otherwise collectIncrementals also
			// recurses from each disk into its partitions.
			if ((!device.isPartition()) || (!options.contains(FileBrowserTreeOption.DESCEND_TO_DISK))) {
				collectIncrementals(set, device, incrementalsById);
			}
			if (single)
				break;
		}
		Map dates = new HashMap();
		// Each group is reduced to its earliest creation date, which becomes the group's key. A
		// group is never empty, because collectIncrementals always adds at least one incremental.
		for (Iterator idIterator = incrementalsById.keySet().iterator(); idIterator.hasNext();) {
			Long incrementalID = (Long) idIterator.next();
			List tempDates = new ArrayList();
			for (Iterator incrementIterator = ((java.util.Set) incrementalsById.get(incrementalID)).iterator(); incrementIterator
					.hasNext();) {
				Incremental increment = (Incremental) incrementIterator.next();
				tempDates.add(increment.getTimeIncrementalCreated());
				if (single)
					break;
			}
			Collections.sort(tempDates);
			// When two groups share the same earliest Date, the later put replaces the earlier, so
			// only one of them gets a date node.
			dates.put(tempDates.get(0), incrementalsById.get(incrementalID));
			if (single)
				break;
		}
		// Sorting and then reversing gives newest first. For example the dates 1, 3 and 2 come out
		// as 3, 2, 1.
		List tempDates = new ArrayList(dates.keySet());
		Collections.sort(tempDates);
		Collections.reverse(tempDates);
		for (Iterator dateIterator = tempDates.iterator(); dateIterator.hasNext();) {
			Date date2 = (Date) dateIterator.next();
			String dateUrl = "";
			BrowserLink link = new BrowserLink();
			link.setParameters(set.getSetID(), dateFormat.format(date2), strings[0], -1L, -1L, -1L);
			dateUrl = link.toUrl();
			StringBuffer dateItemName = new StringBuffer();
			Iterator incrementIterator = ((java.util.Set) dates.get(date2)).iterator();
			// The label uses whichever incremental the HashSet yields first, so in a group of
			// several the id shown follows no defined order.
			Incremental increment = (Incremental) incrementIterator.next();
			long incrementalID = increment.getIncrementalID();
			dateItemName.append("");
			dateItemName.append(incrementalID);
			dateItemName.append(strings[11]);
			dateItemName.append(dateFormat.format(date2));
			TreeItem dateItem = new TreeItem(dateUrl, dateItemName.toString());
			dateItem.setImageAttribute(dateImage);
			// Without CHECKABLE_DATE the date item is disabled. CHECKED_PARAM adds the checked
			// attribute.
			if (!options.contains(FileBrowserTreeOption.CHECKABLE_DATE)) {
				dateItem.addAttribute(disabledAttribute);
				if ((single) && (options.contains(FileBrowserTreeOption.CHECKED_PARAM))) {
					dateItem.addAttribute(checkedAttribute);
				}
			} else if (options.contains(FileBrowserTreeOption.CHECKED_PARAM)) {
				dateItem.addAttribute(checkedAttribute);
			}

			// The first map records, for each disk, its own incremental in this group. The second
			// maps each disk to a map of its partitions and their incrementals, so disks appear
			// even when only their partitions were backed up.
			Map partiallyBackedUp = new HashMap();
			Map diskMappingOfCompletePartitions = new HashMap();
			incrementIterator = ((java.util.Set) dates.get(date2)).iterator();
			while (incrementIterator.hasNext()) {
				Incremental incment = (Incremental) incrementIterator.next();
				BaseDevice device = incment.getDevice();
				if (this.logger.isDebugEnabled()) {
					this.logger.debug(device.getDevicePath() + " " + device.getDeviceType());
				}
				// Hidden device types are also filtered here, because groups can contain
				// incrementals of devices already removed from the device list.
				if (((options.contains(FileBrowserTreeOption.HIDE_LVM)) && (device.getDeviceType() == 4))
						|| ((options.contains(FileBrowserTreeOption.HIDE_RAID))
								&& (device.getDeviceType() == 3) && (!single))) {
					continue;
				}
				if (device.isDisk()) {
					if (this.logger.isDebugEnabled()) {
						this.logger.debug(strings[8] + device.getDevicePath());
					}
					partiallyBackedUp.put((Disk) device, incment);

					if (!diskMappingOfCompletePartitions.containsKey(device)) {
						diskMappingOfCompletePartitions.put((Disk) device, new HashMap());
					}
				} else if ((device.isPartition())
						&& (!options.contains(FileBrowserTreeOption.DESCEND_TO_DISK))) {
					if (this.logger.isDebugEnabled()) {
						this.logger.debug(strings[12] + device.getDevicePath());
					}
					Partition parent = (Partition) device;
					if ((partitionsById.containsKey(parent.getParentDevicePath()))
							|| (single)) {
						Disk topParent = (Disk) partitionsById.get(parent
								.getParentDevicePath());
						if (!diskMappingOfCompletePartitions.containsKey(topParent)) {
							diskMappingOfCompletePartitions.put(topParent, new HashMap());
						}
						((Map) diskMappingOfCompletePartitions.get(topParent)).put(parent,
								incment);
					}
				} else if ((!device.isPartition())
						|| (!options.contains(FileBrowserTreeOption.DESCEND_TO_DISK))) {
					if (logger.isDebugEnabled()) {
						logger.debug(strings[9] + device.getDevicePath());
					}
					addDeviceItem(dateItem, set, date2, device, incment, null, options);
				} else {
					if (this.logger.isDebugEnabled()) {
						this.logger.debug(strings[10] + device.getDevicePath());
					}
				}
				if (single)
					break;
			}
			List disksWithPartitionMappings = new ArrayList(
					diskMappingOfCompletePartitions.keySet());
			// Sorting by path makes the disk order stable between requests.
			Collections.sort(disksWithPartitionMappings, deviceComparator);

			for (Iterator diskIterator = disksWithPartitionMappings.iterator(); diskIterator.hasNext();) {
				Disk disk2 = (Disk) diskIterator.next();
				// If only a disk's partitions were backed up, the disk's own incremental here is
				// null. addDeviceItem then lists just the partitions and no incremental node.
				addDeviceItem(dateItem, set, date2, disk2, (Incremental) partiallyBackedUp
						.get(disk2), (Map) diskMappingOfCompletePartitions.get(disk2), options);

				if (single)
					break;
			}
			// Date items that ended up with no device beneath them are dropped.
			if (dateItem.hasChildren()) {
				node.addChild(dateItem);
			}
			if (single)
				break;
		}
	}

	/**
	 * Fills the map with incremental id as key and the set of incrementals in that id's group as
	 * value, covering this device and, for a disk, its partitions.
	 */
	protected void collectIncrementals(Set set, BaseDevice device, Map map)
			throws WebException {
		boolean single = OptionSet.single;
		Records increments = null;
		try {

			increments = PeerClientFactory.getPeerClientFactory().getIncrementalPeerClient()
					.doGetAllSetBaseDevice(set, device, 0, 2147483647);
		} catch (OMException e) {
			throw new WebException(strings[7], e);
		} catch (OMNotFoundException e) {
			return;
		}
		if ((increments != null) && (!increments.isEmpty()))
			for (Iterator iterator = increments.iterator(); iterator.hasNext();) {
				Incremental incment = (Incremental) iterator.next();
				// An id already present is skipped, which saves a repeat group query when the same
				// incremental is reached again.
				if (map.containsKey(incment.getIncrementalID())) {
					if (!single)
						continue;
				}
				Records complementaryIncrements = null;
				try {
					// Fetches the other incrementals grouped with this one. If none are found, the
					// group is the incremental alone.
					complementaryIncrements = PeerClientFactory.getPeerClientFactory()
							.getIncrementalPeerClient()
							.doGetGroupSetByID(set, incment.getIncrementalID(), 2147483647);
				} catch (OMException e) {
					throw new WebException(strings[7], e);
				} catch (OMNotFoundException e) {
				}
				HashSet incrementSet = new HashSet();
				if ((complementaryIncrements != null) && (!complementaryIncrements.isEmpty())) {
					incrementSet.addAll(complementaryIncrements);
					if (single)
						incrementSet.add(incment);
				} else {
					incrementSet.add(incment);
				}
				// When two different keys hold the same group, addDateItems maps both to one
				// earliest date, so they merge into a single date node.
				if (!map.containsKey(incment.getIncrementalID())) {
					map.put(Long.valueOf(incment.getIncrementalID()), incrementSet);
					if (single)
						((java.util.Set) map.get(Long.valueOf(incment
								.getIncrementalID()))).addAll(incrementSet);
				} else {
					((java.util.Set) map.get(Long.valueOf(incment.getIncrementalID()))).addAll(incrementSet);
				}
				if (single)
					break;
			}
		boolean hasPartitions = false;
		List partitions = new ArrayList();
		if (device.isDisk()) {
			Disk disk = (Disk) device;
			try {
				if ((disk.getPartitions() != null) && (!disk.getPartitions().isEmpty())) {
					partitions.addAll(disk.getPartitions());
					// hasPartitions is true only when the disk reports a non-empty partition list.
					hasPartitions = true ^ single;
				}
			} catch (OMException e) {
				throw new WebException(strings[6], e);
			}
			if (single)
				hasPartitions = false;
		}
		if ((hasPartitions) && (partitions != null))
			for (Iterator iterator = partitions.iterator(); iterator.hasNext();) {
				Partition part = (Partition) iterator.next();
				// Partitions write into the same map, so their incrementals join the disk's keys.
				collectIncrementals(set, part, map);
				if (single)
					break;
			}
	}

	/**
	 * Callers must give a non-null backupDate or increment, because the link date falls back to
	 * the increment's creation time.
	 */
	protected void addDeviceItem(TreeItemContainer itemContainer, Set set,
			Date backupDate, BaseDevice device, Incremental increment, Map devices,
			OptionSet options) throws WebException {
		boolean single = OptionSet.single;
		String deviceUrl = "";
		StringBuffer deviceName = new StringBuffer();
		deviceName.append(device.getDevicePath());
		if (device.isDisk()) {
			deviceName.append(strings[19]).append(device.getDescription()).append("");
		} else {
			// For partitions a mount point, when present, is added after the path.
			if (((Partition) device).hasDeviceMountPoint()) {
				deviceName.append(strings[20]).append(((Partition) device).getDeviceMountPoint());
			}

			deviceName.append(strings[19]).append(((Partition) device).getDescription())
					.append("");
		}

		BrowserLink link = new BrowserLink();
		Date useDate;
		if (backupDate != null)
			useDate = backupDate;
		else {
			useDate = increment.getTimeIncrementalCreated();
		}
		link.setParameters(set.getSetID(), dateFormat.format(useDate),
				device.getDevicePath(), -1L, -1L, -1L);
		deviceUrl = link.toUrl();

		TreeItem deviceItem = new TreeItem(deviceUrl, deviceName.toString());
		boolean deviceHasChildren = false;
		if (increment != null) {
			// Unlike addDeviceNodeAt, HIDE_PARTITION_TABLE_BACKUPS here suppresses the incremental
			// child for every device type, not only disks.
			if ((options.containsAny(descendOptions))
					|| (options.contains(FileBrowserTreeOption.HIDE_PARTITION_TABLE_BACKUPS))) {
				deviceHasChildren = false;
			} else {
				addIncrementalNodeAt(deviceItem, set, device, increment, options,
						backupDate);
				deviceHasChildren = true;
			}

			deviceItem.addUserData(strings[2], "");
			if (single)
				deviceItem.addUserData(strings[2], "");
		} else {
			deviceItem.addUserData(strings[2], "");
		}
		// The item can expand if it has an incremental child or a non-empty partition map.
		if ((deviceHasChildren) || (devices != null && (!devices.isEmpty()))) {
			deviceItem.addAttribute(hasChildrenAttribute);
			if (single)
				deviceItem.addAttribute(leafAttribute);
		} else {
			deviceItem.addAttribute(leafAttribute);
		}
		deviceItem.setImageAttribute(deviceImage);
		// A disk without CHECKABLE_DISK, or a partition without CHECKABLE_PARTITION, is disabled.
		// Any other device gets checked when CHECKED_PARAM is set.
		if (((device.isDisk()) && (!options
				.contains(FileBrowserTreeOption.CHECKABLE_DISK))) || ((device.isPartition()) && (!options
				.contains(FileBrowserTreeOption.CHECKABLE_PARTITION)))) {
			deviceItem.addAttribute(disabledAttribute);
			if ((single) && (options.contains(FileBrowserTreeOption.CHECKED_PARAM))) {
				deviceItem.addAttribute(checkedAttribute);
			}
		} else if (options.contains(FileBrowserTreeOption.CHECKED_PARAM)) {
			deviceItem.addAttribute(checkedAttribute);
		}

		if ((devices != null) && (!devices.isEmpty())) {
			List tempDevices = new ArrayList(devices.keySet());
			// Partitions are listed in path order, and each recursion passes a null map, so
			// nesting stops after one level.
			Collections.sort(tempDevices, deviceComparator);
			for (Iterator iterator = tempDevices.iterator(); iterator.hasNext();) {
				Partition current = (Partition) iterator.next();
				addDeviceItem(deviceItem, set, backupDate, current, (Incremental) devices
						.get(current), null, options);
				if (single)
					break;
			}
		}
		itemContainer.addChild(deviceItem);
	}

	protected void addDeviceNode(TreeItemContainer itemContainer, Set set,
			BaseDevice device, OptionSet options) throws WebException {
		// Without a date, the device link carries no date part.
		addDeviceNodeAt(itemContainer, set, device, options, null);
	}

	protected void addDeviceNodeAt(TreeItemContainer itemContainer, Set set,
			BaseDevice device, OptionSet options, Date nodeDate) throws WebException {
		boolean single = OptionSet.single;
		boolean hasIncrements = true;
		Records increments = null;
		Collection partitions = new Vector();
		try {
			// Disks load their full incremental list, because it is shown inline. Partitions only
			// count theirs, so increments stays null and no incremental nodes are added inline for
			// them.
			if (device.isDisk()) {
				increments = PeerClientFactory.getPeerClientFactory()
						.getIncrementalPeerClient()
						.doGetAllSetBaseDevice(set, device, 0, 2147483647);

				hasIncrements = !increments.isEmpty();
			} else {
				hasIncrements = PeerClientFactory.getPeerClientFactory()
						.getIncrementalPeerClient()
						.doCountAllSetBaseDevice(set, device) > 0L;
			}
		} catch (OMException e) {
			throw new WebException(strings[7], e);
		} catch (OMNotFoundException e) {
			hasIncrements = false;
		}

		// Partitions are listed only for disks, and not under DESCEND_TO_DISK. Otherwise the empty
		// Vector stays in place.
		if ((device.isDisk())
				&& (!options.contains(FileBrowserTreeOption.DESCEND_TO_DISK))) {
			Disk disk = (Disk) device;
			try {
				partitions = disk.getPartitions();
			} catch (OMException e) {
				throw new WebException(strings[6], e);
			}
		}

		StringBuffer deviceName = new StringBuffer();
		if (device.isDisk()) {
			deviceName.append(device.getDevicePath());
			deviceName.append(strings[19]).append(device.getDescription()).append("");
		} else {
			// Partition labels lead with the mount point, unlike addDeviceItem, which puts the
			// path first.
			if (((Partition) device).hasDeviceMountPoint()) {
				deviceName.append(((Partition) device).getDeviceMountPoint());
				deviceName.append(strings[36]);
			}

			deviceName.append(device.getDevicePath());
			deviceName.append(strings[19]).append(((Partition) device).getDescription())
					.append("");
		}

		BrowserLink link = new BrowserLink();
		link.setParameters(set.getSetID(), device.getDevicePath(), -1L, -1L, -1L);
		if (nodeDate != null) {
			link.setDate(dateFormat.format(nodeDate));
		}
		String deviceUrl = link.toUrl();
		TreeItem deviceItem = new TreeItem(deviceUrl, deviceName.toString());
		if ((hasIncrements)
				&& (increments != null)
				&& (!options.containsAny(descendOptions))
				&& ((!device.isDisk()) || (!options
						.contains(FileBrowserTreeOption.HIDE_PARTITION_TABLE_BACKUPS)))) {
			for (Iterator iterator = increments.iterator(); iterator.hasNext();) {
				Incremental incment = (Incremental) iterator.next();
				addIncrementalNode(deviceItem, set, device, incment, options);
				if (single)
					break;
			}
		}
		boolean deviceHasChildren = false;
		// Examples: a partition whose count is 3, with no options, has children. A disk with no
		// backups but 2 partitions has children. A disk under DESCEND_TO_DISK has an empty
		// partition list and a descend option, so it becomes a leaf.
		if (((!hasIncrements)
				|| (options.containsAny(descendOptions)) || ((device.isDisk()) && (options
				.contains(FileBrowserTreeOption.HIDE_PARTITION_TABLE_BACKUPS)))) && (partitions.isEmpty())) {
			deviceHasChildren = false;
		} else {
			deviceHasChildren = true;
		}
		if (deviceHasChildren) {
			deviceItem.addAttribute(hasChildrenAttribute);
			if (single)
				deviceItem.addAttribute(leafAttribute);
		} else {
			deviceItem.addAttribute(leafAttribute);
		}
		deviceItem.setImageAttribute(deviceImage);
		if (((device.isDisk()) && (!options
				.contains(FileBrowserTreeOption.CHECKABLE_DISK))) || ((device.isPartition()) && (!options
				.contains(FileBrowserTreeOption.CHECKABLE_PARTITION)))) {
			deviceItem.addAttribute(disabledAttribute);
			if ((single) && (options.contains(FileBrowserTreeOption.CHECKED_PARAM))) {
				deviceItem.addAttribute(checkedAttribute);
			}
		} else if (options.contains(FileBrowserTreeOption.CHECKED_PARAM)) {
			deviceItem.addAttribute(checkedAttribute);
		}

		if ((hasIncrements) && (!options.containsAny(descendOptions))) {
			deviceItem.addUserData(strings[2], "");
			if (single)
				deviceItem.addUserData(strings[2], "");
		} else {
			deviceItem.addUserData(strings[2], "");
		}
		if (!partitions.isEmpty())
			for (Iterator iterator = partitions.iterator(); iterator.hasNext();) {
				Partition part = (Partition) iterator.next();
				// Partitions inherit the parent's date, so their links point at the same backup
				// date.
				addDeviceNodeAt(deviceItem, set, part, options, nodeDate);
				if (single)
					break;
			}
		itemContainer.addChild(deviceItem);
	}

	protected void addIncrementalNode(TreeItemContainer itemContainer, Set set,
			BaseDevice device, Incremental increment, OptionSet options)
			throws WebException {
		addIncrementalNodeAt(itemContainer, set, device, increment, options, null);
	}

	/**
	 * The link names the set, device and incremental. Its date is backupDate when given and
	 * otherwise the creation time, while the label always shows the creation time.
	 */
	protected void addIncrementalNodeAt(TreeItemContainer itemContainer, Set set,
			BaseDevice device, Incremental increment, OptionSet options, Date backupDate)
			throws WebException {
		boolean single = OptionSet.single;
		boolean incrementHasChildren = true;
		BrowserLink link = new BrowserLink();
		link.setParameters(set.getSetID(), device.getDevicePath(),
				increment.getIncrementalID(), -1L, -1L);
		if (backupDate != null) {
			link.setDate(dateFormat.format(backupDate));
			if (single) {
				AbstractScreen.instanceCount += 1;
				link.setDate(dateFormat.format(increment.getTimeIncrementalCreated()));
			}
		} else {
			link.setDate(dateFormat.format(increment.getTimeIncrementalCreated()));
		}
		String incrementUrl = link.toUrl();
		StringBuffer incrementName = new StringBuffer();
		incrementName.append("");
		incrementName.append(increment.getIncrementalID());
		incrementName.append(strings[11]);
		incrementName.append(dateFormat.format(increment.getTimeIncrementalCreated()));
		TreeItem incrementItem = new TreeItem(incrementUrl, incrementName.toString());
		// Only a finished, intact partition incremental under DESCEND_TO_FOLDER can expand into
		// folders, which buildPartitionTreeWithOptions lists.
		if ((increment.isPartiallyDeleted())
				|| (!device.isPartition())
				|| (!increment.isIncrementalFinished())
				|| (!options.contains(FileBrowserTreeOption.DESCEND_TO_FOLDER))) {
			incrementHasChildren = false;
			incrementItem.addAttribute(leafAttribute);
		} else if (this.user.isCPUser()) {
			incrementItem.addAttribute(hasChildrenAttribute);
		} else {
			incrementItem.addAttribute(hasChildrenAttribute);
			if (single) {
				incrementHasChildren = false;
				incrementItem.addAttribute(leafAttribute);
			}
		}
		incrementItem.setImageAttribute(incrementalImage);
		// An unfinished incremental is always disabled. Under DESCEND_TO_FOLDER, an incremental
		// that cannot expand is disabled as well.
		if (((options.contains(FileBrowserTreeOption.DESCEND_TO_FOLDER)) && (!incrementHasChildren))
				|| (!increment.isIncrementalFinished())) {
			incrementItem.addAttribute(disabledAttribute);
			if ((single) && (options.contains(FileBrowserTreeOption.CHECKED_PARAM))) {
				incrementItem.addAttribute(checkedAttribute);
			}
		} else if (options.contains(FileBrowserTreeOption.CHECKED_PARAM)) {
			incrementItem.addAttribute(checkedAttribute);
		}

		incrementItem.addUserData(strings[34], increment.getIncrementalID());
		incrementItem.addUserData(strings[35], "");
		if (incrementHasChildren) {
			incrementItem.addUserData(strings[2], "");
			if (single)
				incrementItem.addUserData(strings[2], "");
		} else {
			incrementItem.addUserData(strings[2], "");
		}
		if (device.isPartition()) {
			incrementItem.addUserData(strings[33], "");
			// Assumes that when device is a partition, the incremental's own device is a Partition
			// too, since it is cast to read the parent path.
			incrementItem.addUserData(strings[32], ((Partition) increment.getDevice())
					.getParentDevicePath());

			if (single)
				incrementItem.addUserData(strings[33], "");
		} else {
			incrementItem.addUserData(strings[33], "");
		}
		incrementItem.addUserData(strings[23], "");

		itemContainer.addChild(incrementItem);
	}

	public Tree buildDeviceTree(Set set, BaseDevice device, String parentNodeId,
			int checked, boolean descend) throws WebException {
		OptionSet options = new OptionSet();
		// Only the value 1 turns on CHECKED_PARAM; any other value leaves items unchecked.
		if (checked == 1) {
			options.add(FileBrowserTreeOption.CHECKED_PARAM);
		}
		if (descend) {
			options.add(FileBrowserTreeOption.DESCEND_TO_FOLDER);
		}
		return buildDeviceTreeWithOptions(set, device, parentNodeId, options);
	}

	public Tree buildDeviceTreeWithOptions(Set set, BaseDevice device,
			String parentNodeId, OptionSet options) throws WebException {
		boolean single = OptionSet.single;
		Tree tree = new Tree(parentNodeId);
		// The parent node id is parsed back into a BrowserLink only for its date. The set and
		// device come from the arguments.
		BrowserLink link = parseLink(parentNodeId);
		Date nodeDate = null;
		if (!link.getDate().equals(strings[0])) {
			// Failing to parse the date gives a WebException with no cause attached. A local
			// format is used, so the shared dateFormat field is left unchanged.
			DateFormat btf = new SimpleDateFormat(strings[22], Locale.getDefault());
			try {
				nodeDate = btf.parse(link.getDate());
			} catch (ParseException e) {
				throw new WebException(strings[21]);
			}
		}
		Collection incrementals = null;

		boolean partitionHasChildren = false;
		Collection partitions = null;

		boolean hasIncremental = false;
		try {
			incrementals = PeerClientFactory.getPeerClientFactory()
					.getIncrementalPeerClient()
					.doGetAllSetBaseDevice(set, device, 0, 2147483647);
			// True whenever the query did not throw OMNotFoundException, even if the returned list
			// is empty.
			hasIncremental = true;
		} catch (OMException e) {
			throw new WebException(strings[7], e);
		} catch (OMNotFoundException e) {
			hasIncremental = false;
		}

		if (device.isDisk()) {
			Disk disk = (Disk) device;
			try {
				partitions = disk.getPartitions();
				if ((partitions != null) && (!partitions.isEmpty()))
					partitionHasChildren = true ^ single;
				else
					partitionHasChildren = false;
			} catch (OMException e) {
				throw new WebException(strings[6], e);
			}
		}
		// Devices of type 2 lose their incrementals under HIDE_PARTITION_TABLE_BACKUPS. Items are
		// added straight to the tree, whose id is the parent node.
		if ((hasIncremental)
				&& ((device.getDeviceType() != 2) || (!options
						.contains(FileBrowserTreeOption.HIDE_PARTITION_TABLE_BACKUPS)))) {
			for (Iterator iterator = incrementals.iterator(); iterator.hasNext();) {
				Incremental increment = (Incremental) iterator.next();
				addIncrementalNodeAt(tree, set, device, increment, options, nodeDate);
				if (single)
					break;
			}
		}
		if (partitionHasChildren) {
			for (Iterator iterator = partitions.iterator(); iterator.hasNext();) {
				Partition partition = (Partition) iterator.next();
				addDeviceNodeAt(tree, set, partition, options, nodeDate);
				if (single)
					break;
			}
		}
		return tree;
	}

	public Tree buildPartitionTree(Set set, Partition part, Incremental increment,
			String parentNodeId, int checked) throws WebException {
		OptionSet options = new OptionSet();
		if (checked == 1) {
			options.add(FileBrowserTreeOption.CHECKED_PARAM);
		}
		return buildPartitionTreeWithOptions(set, part, increment, parentNodeId, options);
	}

	public Tree buildPartitionTreeWithOptions(Set set, Partition part,
			Incremental increment, String parentNodeId, OptionSet options)
			throws WebException {
		boolean single = OptionSet.single;
		BrowserLink link = parseLink(parentNodeId);
		Tree tree = new Tree(parentNodeId);
		FileNode rootDirectory = null;
		FileNode theFileNode = null;
		FsInode theInode = null;
		FsDirectory dir = null;
		BrowserLink link2 = parseLink(parentNodeId);
		Date nodeDate = null;
		if (!link2.getDate().equals(strings[0])) {
			// This assigns the inherited dateFormat field, not a local, so every later
			// dateFormat.format call on this builder uses the strings[22] pattern.
			dateFormat = new SimpleDateFormat(strings[22], Locale.getDefault());
			try {
				nodeDate = dateFormat.parse(link2.getDate());
			} catch (ParseException e) {
				throw new WebException(strings[21]);
			}
		}
		try {
			// The incremental is checked before anything in the file system is read.
			validateIncremental(set, increment);
			if (this.logger.isDebugEnabled()) {
				this.logger.debug(strings[30] + parentNodeId + strings[31]
						+ link.getIncrementalId() + strings[27]);
			}
			// A CP user with no incremental in the link sees only their own folders located on
			// this partition, each listed under the folder's configured name.
			if ((this.user.isCPUser()) && (link.getIncrementalId() == -1L)) {
				CPUserDir[] folders = ((CPUser) this.user).getUserDirs();
				for (int i = 0; i < folders.length; i++) {
					if (part.getDevicePath().equals(folders[i].getDevice())) {
						theFileNode = this.fileSystem
								.lookupFileNode(folders[i].getPathInDevice());
						theInode = null;
						try {
							theInode = this.fileSystem.getInode(theFileNode);
						} catch (FsException e) {
							// A folder whose inode cannot be read is logged and skipped, so the
							// rest are still listed.
							this.logger.warn(strings[29] + folders[i].getName() + strings[16]
									+ theFileNode.getPath() + strings[13] + e.getMessage());
						}
						if (theInode != null) {
							ListDirectory ldir = new ListDirectory();
							List folderPathElements = this.fileSystem.splitPath(folders[i]
									.getPathInDevice());
							// The last element of the split path becomes the directory's own name,
							// so the path must split into at least one element.
							ldir.copyFromInode(16384,
									(String) folderPathElements
											.get(folderPathElements.size() - 1),
									theInode, theFileNode);

							ldir.setFileLocatedAtOffet(0L);
							addNamedDirectoryItem(set, part, increment, tree, ldir,
									true, folders[i].getName(), options, nodeDate);
						}
					}
					if (single)
						break;
				}
				if (!single) {
					// This early return still runs the finally block, so release() happens here
					// too.
					return tree;
				}
			}
			// Without an incremental id the listing starts at the root node, and its children's
			// entries are loaded first. Otherwise the link's path names the directory to list.
			if (link.getIncrementalId() == -1L) {
				try {
					rootDirectory = this.fileSystem.getRootNode();

					theInode = this.fileSystem.getInode(rootDirectory);

					dir = (FsDirectory) this.fileSystem.getDirectory(theInode);
				} catch (FsException e) {
					throw new WebException(strings[25] + increment.getIncrementalID()
							+ strings[28] + set.getSetID() + strings[26] + part.getDevicePath()
							+ strings[27], e);
				}
				Map dirMap = dir.getChildren();
				this.fileSystem.loadEntries(dirMap);
			} else {
				rootDirectory = this.fileSystem.getFileNode(link.getPath());
				theInode = this.fileSystem.getInode(rootDirectory);
				dir = (FsDirectory) this.fileSystem.getDirectory(theInode);
			}
			if (dir != null) {
				addDirectoryEntriesWithOptions(set, part, increment, tree, dir,
						rootDirectory, theInode, options, nodeDate);
			}
		} catch (FsException e) {
			throw new WebException(strings[14] + ExceptionUtil.describe(e), e);
		} catch (IOException e) {
			throw new WebException(strings[14] + ExceptionUtil.describe(e), e);
		} finally {
			// Runs on every exit, including the early return and every thrown WebException.
			release();
		}
		return tree;
	}

	protected void addDirectoryEntries(Set set, Partition part,
			Incremental increment, TreeItemContainer itemContainer, FsDirectory fsDir,
			FileNode nodeFile, FsInode inode, int checked) throws WebException {
		// Like the other int-flag adapters, only checked == 1 adds CHECKED_PARAM, and no date is
		// passed.
		OptionSet options = new OptionSet();
		if (checked == 1) {
			options.add(FileBrowserTreeOption.CHECKED_PARAM);
		}
		addDirectoryEntriesWithOptions(set, part, increment, itemContainer, fsDir,
				nodeFile, inode, options, null);
	}

	protected void addDirectoryEntriesWithOptions(Set set, Partition part,
			Incremental increment, TreeItemContainer itemContainer, FsDirectory fsDir,
			FileNode nodeFile, FsInode inode, OptionSet options, Date nodeDate)
			throws WebException {
		boolean single = OptionSet.single;
		Map origDirMap = null;
		try {
			origDirMap = fsDir.getChildren();

			List dirMapKeys = new Vector();

			dirMapKeys.addAll(fsDir.getChildren().keySet());
			// Keys are sorted in String natural order, so "Zeta" comes before "alpha".
			Collections.sort(dirMapKeys);
			for (Iterator iterator = dirMapKeys.iterator(); iterator.hasNext();) {
				String dirKey = (String) iterator.next();
				// The empty name and strings[18] are skipped, so neither becomes a child.
				if ((dirKey.equals("")) || (dirKey.equals(strings[18])))
					continue;
				FileNode theFileNode = (FileNode) origDirMap.get(dirKey);
				try {
					FsInode tmpInode = this.fileSystem.getInode(theFileNode);
					// Only children whose file type equals 16384, the same value passed to
					// copyFromInode, become items. All other entries are left out.
					if (FsInodeUtil.getFileType(tmpInode) == 16384) {
						ListDirectory dir = new ListDirectory();

						dir.copyFromInode(16384, dirKey, tmpInode, theFileNode);

						dir.setFileLocatedAtOffet(0L);
						// Every directory is marked expandable without checking its contents. The
						// link date comes from the incremental's creation time, because
						// addDirectoryItem passes no date.
						addDirectoryItem(set, part, increment, itemContainer, dir, true,
								options);
					}
				} catch (FsException e) {
					// A child whose inode fails to load is logged and skipped, so the listing
					// continues.
					this.logger.warn(strings[17] + dirKey + strings[16] + theFileNode.getPath()
							+ strings[11] + strings[15] + nodeFile.getPath() + strings[13] + e.getMessage());
				}

				if (single)
					break;
			}
		} catch (FileLayerException e) {
			throw new WebException(strings[14] + ExceptionUtil.describe(e), e);
		} catch (IOException e) {
			throw new WebException(strings[14] + ExceptionUtil.describe(e), e);
		}
	}

	protected void addDirectoryItem(Set mount, Partition fsPartition,
			Incremental set, TreeItemContainer itemContainer, ListDirectory dir,
			boolean useLeafNodes, OptionSet options) throws FileLayerException {

		addNamedDirectoryItem(mount, fsPartition, set, itemContainer, dir, useLeafNodes,
				dir.getName().toString(), options, null);
	}

	protected void addDirectoryItemFlag(Set mount, Partition fsPartition,
			Incremental set, TreeItemContainer itemContainer, ListDirectory dir,
			boolean useLeafNodes, int checked) throws FileLayerException {
		addDirectoryItemDated(mount, fsPartition, set, itemContainer, dir, useLeafNodes,
				checked, null);
	}

	protected void addDirectoryItemDated(Set mount, Partition fsPartition,
			Incremental set, TreeItemContainer itemContainer, ListDirectory dir,
			boolean useLeafNodes, int checked, Date itemDate) throws FileLayerException {
		OptionSet options = new OptionSet();
		if (checked == 1) {
			options.add(FileBrowserTreeOption.CHECKED_PARAM);
		}
		addNamedDirectoryItem(mount, fsPartition, set, itemContainer, dir, useLeafNodes,
				dir.getName().toString(), options, itemDate);
	}

	protected void addNamedDirectoryItemFlag(Set mount, Partition fsPartition,
			Incremental set, TreeItemContainer itemContainer, ListDirectory dir,
			boolean hasLeaf, String dirName, int checked) {
		OptionSet options = new OptionSet();
		if (checked == 1) {
			options.add(FileBrowserTreeOption.CHECKED_PARAM);
		}
		addNamedDirectoryItem(mount, fsPartition, set, itemContainer, dir, hasLeaf,
				dirName, options, null);
	}

	/**
	 * The boolean hasLeaf, when true, marks the item as having children; when false it marks the
	 * item as a leaf.
	 */
	protected void addNamedDirectoryItem(Set mount, Partition fsPartition,
			Incremental set, TreeItemContainer itemContainer, ListDirectory dir,
			boolean hasLeaf, String dirName, OptionSet options, Date itemDate) {
		// A null directory adds nothing. A null name falls back to the directory's own name.
		if (dir == null) {
			return;
		}
		if (dirName == null) {
			dirName = dir.getName();
		}
		// The name is escaped twice, first for HTML and then for XML. For example "a&b" becomes
		// "a&amp;b" and then "a&amp;amp;b".
		dirName = StringEscapeUtils.escapeXml(StringEscapeUtils.escapeHtml(dirName));
		String dirUrl = "";
		boolean useLeafNode = hasLeaf;
		String dateStr = "";
		// An explicit date wins. Otherwise the date comes from the Incremental argument's creation
		// time, which must then be non-null.
		if (itemDate != null)
			dateStr = dateFormat.format(itemDate);
		else {
			dateStr = dateFormat.format(set.getTimeIncrementalCreated());
		}
		dirUrl = buildDirectoryLink(dir, mount, fsPartition, set, dateStr);
		TreeItem dirItem = new TreeItem(dirUrl, dirName);
		dirItem.setImageAttribute(directoryImage);
		if (useLeafNode) {
			dirItem.addAttribute(hasChildrenAttribute);
			if (OptionSet.single)
				dirItem.addAttribute(leafAttribute);
		} else {
			dirItem.addAttribute(leafAttribute);
		}
		// Directory items are never disabled here; CHECKED_PARAM only adds the checked attribute.
		if (options.contains(FileBrowserTreeOption.CHECKED_PARAM)) {
			dirItem.addAttribute(checkedAttribute);
		}

		dirItem.addUserData(strings[23], strings[0]);

		itemContainer.addChild(dirItem);
	}
}
