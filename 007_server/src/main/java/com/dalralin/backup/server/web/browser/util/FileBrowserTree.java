/*
 * Builds the tree models shown by the backup browser: a host with its backup sets, the devices and
 * incrementals under each set, and the folders inside one incremental of a partition. The builders
 * create TreeItem nodes keyed by encoded BrowserKey values, mark them expandable or leaf, set
 * checkbox attributes from an OptionSet and attach them to a parent container. Model data comes
 * from peer clients reached through PeerClientFactory. Folder listings come from the inherited
 * fileSystem, between openIncremental and closeIncremental. A set's subtree either nests
 * incrementals under each device or groups them by backup date; collectIncrementals and
 * addIncrementalsByDate assemble the grouped form.
 */
package com.dalralin.backup.server.web.browser.util;

import com.dalralin.backup.server.filelayer.FileLayerException;
import com.dalralin.backup.server.filelayer.list.ListDirectory;
import com.dalralin.backup.server.fs.DirectoryEntry;
import com.dalralin.backup.server.fs.FileNode2;
import com.dalralin.backup.server.fs.FileTypes;
import com.dalralin.backup.server.fs.FsDirectory;
import com.dalralin.backup.server.fs.FsException;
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
import com.dalralin.backup.server.web.browser.BrowserKey;
import com.dalralin.backup.server.web.screens.ScreenState;
import com.dalralin.util.ExceptionFormatter;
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
 * Holds no state of its own besides the logger. The user, host, images, attributes, dateFormat and
 * fileSystem it uses are inherited from BrowserSupport, so every builder works on the user and
 * host given to the constructor.
 */
public class FileBrowserTree
		extends BrowserSupport {
	/**
	 * Filled once by the static initializer with 37 entries in index order, used as labels,
	 * user-data names, key parts and message prefixes. Entry 5 fills the device slot of set-level
	 * keys. A decoded key date equal to entry 5 means the key carries no date.
	 */
	private static final String[] strings;
	/**
	 * Holds DESCEND_TO_DEVICE and DESCEND_TO_DISK. When either is in the options, device items in
	 * both views stop listing incremental nodes under themselves.
	 */
	private static final EnumSet descendOptions;
	/**
	 * Orders BaseDevice values by device path with String.compareTo, so /dev/sda sorts before
	 * /dev/sda1, which sorts before /dev/sdb. Any element that is not a BaseDevice fails the cast
	 * inside compare.
	 */
	private static final Comparator devicePathComparator;

	/**
	 * Used only for debug tracing of device handling and for warnings about directory entries that
	 * could not be read.
	 */
	private Logger logger = Logger.getLogger( com.dalralin.backup.server.web.browser.util.FileBrowserTree.class.getName() );

	public FileBrowserTree( User currentUser, Host currentHost, String rootPath2 ) {
		super( currentUser, currentHost, rootPath2 );
	}

	/**
	 * Builds the key of the host node: -1 for the set, entry 5 in the device slot and -1 for the
	 * three remaining numeric slots. buildRootTree reaches this static method through this.
	 */
	public static String encodeRootKey() {
		BrowserKey bKey = new BrowserKey();
		bKey.setKey( -1, strings[ 5 ], -1, -1, -1 );
		return bKey.encode();
	}

	/**
	 * Has the same shape as the root key but carries the set ID. addSetDevices builds an identical
	 * key for the set item, so the two must be changed together.
	 */
	public static String encodeSetKey( Set set ) {
		BrowserKey bKey = new BrowserKey();
		bKey.setKey( set.getSetID(), strings[ 5 ], -1, -1, -1 );
		return bKey.encode();
	}

	/**
	 * Wraps buildRootTree. DESCEND_TO_FOLDER is the only option this entry point can set, and it
	 * only matters lower down, where incremental nodes decide whether they can expand into
	 * folders.
	 */
	public Tree buildHostTree(boolean descendToFolder ) throws WebException {
		OptionSet options = new OptionSet();
		if(descendToFolder ) {
			options.add( FileBrowserTreeOption.DESCEND_TO_FOLDER );
		}
        return this.buildRootTree(options);
	}

    /**
     * Returns a tree holding a single host node whose children are set items. With
     * ACTIVE_DISK_SAFE_ONLY only the host's active set is used. Otherwise every set of the host is
     * fetched as one page, from 0 to Integer.MAX_VALUE.
     */
    public Tree buildRootTree(OptionSet options) throws WebException {
        boolean selfAssert = OptionSet.shortCircuit;

        Records sets = null;
        try {
            if (!options.contains(FileBrowserTreeOption.ACTIVE_DISK_SAFE_ONLY)) {
                sets = PeerClientFactory.getPeerClientFactory().getSetPeerClient().doGetAllHost(host, 0, Integer.MAX_VALUE);
            } else {
                sets = new Records();
                sets.add(host.getActiveSet());
            }
        } catch (OMException ome) {
            throw new WebException(strings[31], ome);
        } catch (OMNotFoundException onfe) {
        }
        Tree tree = new Tree("");
        String key = this.encodeRootKey();
        // The host name is sanitized for HTML output and then XML-escaped before it becomes the
        // node label.
        TreeItem hostItem = new TreeItem(key, StringEscapeUtils.escapeXml(StringSanitizer.sanitizeForHtmlOutput(this.host.getHostName())));
        hostItem.setImageAttribute(this.hostImage);
        // The host node never carries a checkbox, whatever the options.
        hostItem.addAttribute(this.noCheckboxAttribute);

        // A not-found lookup leaves sets null rather than failing, so the host still appears, as a
        // leaf. An OMException instead aborts with the message at entry 31.
        if (sets != null && !sets.isEmpty()) {
            hostItem.addAttribute(this.expandableAttribute);
            hostItem.addUserData(strings[0], "");
            for (Object obj : sets) {
                Set set = (Set) obj;
                // A CP user never sees sets that use encryption, while other users see all of
                // them. The host keeps its expandable mark even if every set is skipped this way.
                if (!this.user.isCPUser() || !set.isUsingEncryption()) {
                    this.addSetDevices(hostItem, set, options);
                }
                if (selfAssert) {
                    break;
                }
            }
            if (selfAssert) {
                hostItem.addAttribute(this.leafAttribute);
                hostItem.addUserData(strings[0], "");
            }
        } else {
            hostItem.addAttribute(this.leafAttribute);
            hostItem.addUserData(strings[0], "");
        }
        tree.addChild(hostItem);

        return tree;
    }

    /**
     * Adds one set's subtree to any container. DESCEND_TO_FOLDER is the only option it can set.
     */
    protected void addSetNode(TreeItemContainer tic, Set set, boolean descendToFolder) throws WebException {
        OptionSet options = new OptionSet();
        if (descendToFolder) {
            options.add(FileBrowserTreeOption.DESCEND_TO_FOLDER);
        }
        this.addSetDevices(tic, set, options);
    }

    /**
     * Matches are gathered first and removed afterwards with removeAll, so the list is not changed
     * while the for-each walks it. removeAll drops every element equal to a match, duplicates
     * included.
     */
    protected void removeDevicesOfType(Records devices, int deviceType) {
        boolean selfAssert = OptionSet.shortCircuit;

        Records removeDevices = new Records();

        for (Object arg : devices) {
            BaseDevice device = (BaseDevice) arg;
            if (device.getDeviceType() == deviceType) {
                removeDevices.add(device);
            }
            if (selfAssert) {
                break;
            }
        }
        devices.removeAll(removeDevices);
    }

    /**
     * Builds one set item and its children. Devices are fetched for the whole host, or for the CP
     * user on the host, not for the set; the set only narrows which incrementals are looked up
     * later. A not-found result becomes an empty list, so the set item can still be added, as a
     * leaf.
     */
    protected void addSetDevices(TreeItemContainer tic, Set set, OptionSet options) throws WebException {
        boolean selfAssert = OptionSet.shortCircuit;
        Records devices = null;
        BrowserKey bKey = new BrowserKey();
        TreeItem item;
        try {
            if (!this.user.isCPUser()) {
                devices = PeerClientFactory.getPeerClientFactory().getDiskPeerClient().doGetAllHost(this.host, 0, Integer.MAX_VALUE);
            } else {
                devices = PeerClientFactory.getPeerClientFactory().getPartitionPeerClient().doGetByCPUser((CPUser) this.user, this.host, 0, Integer.MAX_VALUE);
            }
        } catch (OMException ome) {
            // A null exception message is replaced by an empty string, so the prefix at entry 30
            // is not followed by the text null that string concatenation would produce.
            String omeMsg = ome.getMessage();
            if (omeMsg == null) {
                omeMsg = "";
            }
            throw new WebException(strings[30] + omeMsg, ome);
        } catch (OMNotFoundException onfe) {
            devices = new Records();
        }
        // Device types 4, 3 and 6 are removed under HIDE_LVM, HIDE_RAID and HIDE_LDM respectively.
        // This happens before either layout is built, so both views start from the filtered list.
        if (options.contains(FileBrowserTreeOption.HIDE_LVM)) {
            this.removeDevicesOfType(devices, 4);
        }
        if (options.contains(FileBrowserTreeOption.HIDE_RAID)) {
            this.removeDevicesOfType(devices, 3);
        }
        if (options.contains(FileBrowserTreeOption.HIDE_LDM)) {
            this.removeDevicesOfType(devices, 6);
        }

        bKey.setKey(set.getSetID(), strings[ 5 ], -1, -1, -1);
        // The label is entry 27 followed by the numeric set ID; for set 12, entry 27 then 12.
        item = new TreeItem(bKey.encode(), strings[ 27 ] + set.getSetID());
        // Without INCREMENTALS_BY_DATE each device gets its own subtree through addDeviceItem.
        // With it, the set's incrementals are grouped under date items instead.
        if (!options.contains(FileBrowserTreeOption.INCREMENTALS_BY_DATE)) {

            for (Object arg : devices) {
                BaseDevice device = (BaseDevice) arg;
                this.addDeviceItem(item, set, device, options);
                if (selfAssert) {
                    break;
                }
            }

            if (selfAssert) {
                this.addIncrementalsByDate(item, set, devices, options);
            }
        } else {
            this.addIncrementalsByDate(item, set, devices, options);
        }

        // The set item is expandable only when one of the builders above attached a child. An
        // empty device list, or no dated group that kept any member, leaves it a leaf.
        if (item.hasChildren()) {
            item.addAttribute(this.expandableAttribute);
            item.addUserData(strings[0], "");
            if (selfAssert) {
                item.addAttribute(this.leafAttribute);
                item.addUserData(strings[0], "");
            }
        } else {
            item.addAttribute(this.leafAttribute);
            item.addUserData(strings[0], "");
        }
        item.setImageAttribute(this.setImage);
        item.addAttribute(this.noCheckboxAttribute);
        // The set ID is exposed as user data under entry 29 of the table.
        item.addUserData(strings[ 29 ], set.getSetID());
        item.addUserData(strings[ 28 ], set.isUsingEncryption() ? "" : "");
        tic.addChild(item);
    }

    /**
     * Groups a set's incrementals by backup date and adds one date item per group, newest first.
     * Each date item holds disk items, which in turn hold their partitions. The steps must run in
     * order: collect the groups, key each group by its earliest time, then build the items for
     * each date. Disks in devices are remembered by path, so that partitions can later be hung
     * under their parent disk.
     */
    protected void addIncrementalsByDate( TreeItemContainer tic, Set set, List devices, OptionSet options )
	throws WebException {
		boolean selfAssert = OptionSet.shortCircuit;

		// Get all incrementals off the devices in the set
		Map group = new HashMap();
		Map diskList = new HashMap();
		Disk disk = null;
		for( Iterator iter = devices.iterator(); iter.hasNext(); ) {
			BaseDevice device = ( BaseDevice )iter.next();
			if( device.isDisk() ) {
				// The first disk seen for a path is kept; a later device with the same path does
				// not replace it.
				if( !diskList.containsKey( device.getDevicePath() ) ) {
					diskList.put( device.getDevicePath(), ( Disk )device );
				}
			}
			// Under DESCEND_TO_DISK, top-level partitions are not queried here, so only disks and
			// other device kinds feed the groups.
			if( !( device.isPartition() && options.contains( FileBrowserTreeOption.DESCEND_TO_DISK ) ) ) {
				collectIncrementals( set, device, group );
			}
			if( selfAssert ) {
				break;
			}
		}

		// Sort at each incremental by lowest time
		Map sortedMap = new HashMap();
		// Each group is keyed by the earliest creation time of its members; a group holding
		// incrementals made at 10:05 and 10:00 is filed under 10:00. Groups are never empty, since
		// collectIncrementals always stores at least one member, so value.get(0) exists. Two
		// groups with the same earliest time share one HashMap key, and only one of them is kept.
		for( Iterator iter = group.keySet().iterator(); iter.hasNext(); ) {
			Long incId = ( Long )iter.next();

			List value = new ArrayList();
			for( Iterator iterator = ( ( java.util.Set )group.get( incId ) ).iterator(); iterator.hasNext(); ) {
				Incremental inc = ( Incremental )iterator.next();
				value.add( inc.getTimeIncrementalCreated() );
				if( selfAssert ) {
					break;
				}
			}
			Collections.sort( value );

			sortedMap.put( value.get( 0 ), group.get( incId ) );
			if( selfAssert ) {
				break;
			}
		}

		// Enumerate the back-up dates
		List dateKeys = new ArrayList( sortedMap.keySet() );
		// Sorting and then reversing lists the dates newest first.
		Collections.sort( dateKeys );
		Collections.reverse( dateKeys );
		for( Iterator iter = dateKeys.iterator(); iter.hasNext(); ) {
			Date keyDate = ( Date )iter.next();
			TreeItem dateItem = null;
			BrowserKey bKey = new BrowserKey();
			// Date items are keyed by set ID plus the formatted group date, with entry 5 in the
			// device slot.
			bKey.setDatedKey(
				set.getSetID(), dateFormat.format( keyDate ), strings[ 5 ], -1, -1, -1
			);

			StringBuffer sb = new StringBuffer();
			// The label shows the ID of whichever member the HashSet iterator yields first, then
			// entry 21 and the date. When a group has several members, which ID appears is not
			// fixed.
			long incId = ( ( Incremental )( ( java.util.Set )sortedMap.get( keyDate ) ).iterator().next() ).getIncrementalID();
			sb
					.append( "" )
					.append( incId )
					.append(
							strings[ 21 ] )
					.append( dateFormat.format( keyDate ) )
			;
			dateItem = new TreeItem( bKey.encode(), sb.toString() );
			dateItem.setImageAttribute( this.dateImage );

			// A date item gets a checkbox only under CHECKABLE_DATE. It starts checked when
			// CHECKED_PARAM is also set.
			if( !options.contains( FileBrowserTreeOption.CHECKABLE_DATE ) ) {
				dateItem.addAttribute( this.noCheckboxAttribute );
				if( selfAssert ) {
					if( options.contains( FileBrowserTreeOption.CHECKED_PARAM ) ) {
						dateItem.addAttribute( this.checkedAttribute );
					}
				}
			} else if( options.contains( FileBrowserTreeOption.CHECKED_PARAM ) ) {
				dateItem.addAttribute( this.checkedAttribute );
			}
			// For each date, diskMap holds each disk's own incremental. partMap maps each disk to
			// a map from its partitions to their incrementals, and its keys decide which disks are
			// shown.
			Map diskMap = new HashMap();
			Map partMap = new HashMap();
			Incremental inc = null;
			BaseDevice device = null;
			for( Iterator iterator = ( ( java.util.Set )sortedMap.get( keyDate ) ).iterator(); iterator.hasNext(); ) {
				inc = ( Incremental )iterator.next();

				device = inc.getDevice();
				if( logger.isDebugEnabled() ) {
					logger.debug( device.getDevicePath() + " " + device.getDeviceType() );
				}

				// if the LVM is hidden but we selected the LVM then DO NOT visualize it
				if( ( options.contains( FileBrowserTreeOption.HIDE_LVM ) && ( device.getDeviceType() == 4 ) ) ||
						options.contains( FileBrowserTreeOption.HIDE_RAID ) && ( device.getDeviceType() == 3 ) &&
						!selfAssert
						) {
					continue;
				}

				deviceHandled:
				{
					// A disk records its own incremental and gets a partition map, even an empty
					// one, so the disk appears for this date even when none of its partitions has
					// an incremental in the group.
					if( device.isDisk() ) {
						if( logger.isDebugEnabled() ) {
							logger.debug( strings[ 24 ] + device.getDevicePath() );
						}
						diskMap.put( ( Disk )device, inc );
						if( partMap.containsKey( device ) ) {
							break deviceHandled;
						}
						partMap.put( ( Disk )device, new HashMap() );
						if( !selfAssert ) {
							break deviceHandled;
						}
					}
					// Without DESCEND_TO_DISK, a partition is filed under its parent disk, found
					// by path in diskList. That disk gets an entry in partMap even if it has no
					// incremental of its own; in that case diskMap yields null for it later.
					if( device.isPartition() &&
							!options.contains( FileBrowserTreeOption.DESCEND_TO_DISK ) ) {
						if( logger.isDebugEnabled() ) {
							logger.debug( strings[ 26 ] + device.getDevicePath() );
						}
						Partition part = ( Partition )device;
						// A partition whose parent disk is not among the set's devices has no item
						// to hang under, so it is skipped.
						if( !diskList.containsKey( part.getParentDevicePath() ) && !selfAssert ) {
							continue;
						}
						Disk tempDisk = ( Disk )diskList.get( part.getParentDevicePath() );
						if( !partMap.containsKey( tempDisk ) ) {
							partMap.put( tempDisk, new HashMap() );
						}
						Map tempPartMap = ( Map )partMap.get( tempDisk );
						tempPartMap.put( part, inc );
						if( !selfAssert ) {
							break deviceHandled;
						}
					}
					// Devices that are neither disks nor partitions reach this point. They become
					// direct children of the date item, with no partition map.
					if( !( device.isPartition() &&
							( options.contains( FileBrowserTreeOption.DESCEND_TO_DISK ) ) )
							) {
						if( logger.isDebugEnabled() ) {
							logger.debug( strings[ 25 ] + device.getDevicePath() );
						}
						this.addIncrementalItem(
								dateItem,
								set,
								keyDate,
								device,
								inc,
								null,
								options
						);
						if( !selfAssert ) {
							break deviceHandled;
						}
					}
					// Only a partition under DESCEND_TO_DISK gets here. It is logged and left out
					// of the date item.
					if( logger.isDebugEnabled() ) {
						logger.debug( strings[ 23 ] + device.getDevicePath() );
					}
				}

				if( selfAssert ) {
					break;
				}
			}
			// Disks are added in device-path order. Each is added with its own incremental, which
			// is null when only its partitions had incrementals in this group, and with its
			// partition map.
			List keysList = new ArrayList( partMap.keySet() );
			Collections.sort( keysList, devicePathComparator );

			for( Iterator keyIter = keysList.iterator(); keyIter.hasNext(); ) {
				disk = ( Disk )keyIter.next();
				this.addIncrementalItem(
						dateItem,
						set,
						keyDate,
						disk,
						( Incremental )diskMap.get( disk ),
						( Map )partMap.get( disk ),
						options
				);
				if( selfAssert ) {
					break;
				}

			}
			// A date whose members were all filtered out adds nothing, so no empty date items
			// appear.
			if( dateItem.hasChildren() ) {
				tic.addChild( dateItem );
			}
			if( selfAssert ) {
				break;
			}
		}
	}

	/**
	 * Fills group, a map owned by the caller, from incremental ID to the set of incrementals in
	 * that incremental's group. It covers this device and, for a disk, its partitions, through
	 * recursion on the same map. An ID already in group is not looked up again.
	 */
	protected void collectIncrementals( Set set, BaseDevice device, Map group )
	throws WebException {
		boolean selfAssert = OptionSet.shortCircuit;
		Records incs = null;

		try {
			incs = PeerClientFactory.getPeerClientFactory().getIncrementalPeerClient().doGetAllSetBaseDevice(
				set,
				device,
				0,
				Integer.MAX_VALUE
			);
		}
		catch( OMException ome ) {
			throw new WebException( strings[ 3 ], ome );
		}
		catch( OMNotFoundException onfe ) {
			// A device with no incrementals ends the call before the partition walk. A disk
			// without incrementals of its own therefore contributes nothing for its partitions
			// either.
			return;
		}



		if( incs != null && !incs.isEmpty() ) {
			for( Object arg : incs) {
				Incremental inc = ( Incremental )arg;
				if( group.containsKey( inc.getIncrementalID() ) && !selfAssert ) {
					continue;
				}
				// get a group of incremental (if any)
				Records prev = null;
				try {
					prev = PeerClientFactory.getPeerClientFactory().getIncrementalPeerClient().doGetGroupSetByID(
						set,
						inc.getIncrementalID(),
						Integer.MAX_VALUE
					);
				}
				catch( OMException ome ) {
					throw new WebException( strings[ 3 ], ome );
				}
				catch( OMNotFoundException onfe ) {}
				// A non-empty group result replaces the single incremental. Otherwise, including
				// on not-found, the set holds just the incremental itself. For example, if the
				// lookup for ID 7 returns IDs 5 and 7, group maps 7 to {5, 7}.
				java.util.Set prevSet = new HashSet();
				if( prev != null && !prev.isEmpty() ) {

					prevSet.addAll( prev );
					if( selfAssert ) {
						prevSet.add( inc );
					}
				} else {
					prevSet.add( inc );
				}
				// The first set stored for an ID becomes its map value; a repeat of that ID is
				// merged into the stored set.
				if( !group.containsKey( inc.getIncrementalID() ) ) {
					group.put( inc.getIncrementalID(), prevSet );
					if( selfAssert ) {
						( ( java.util.Set )group.get( inc.getIncrementalID() ) ).addAll( prevSet );
					}
				} else {
					( ( java.util.Set )group.get( inc.getIncrementalID() ) ).addAll( prevSet );
				}
				if( selfAssert ) {
					break;
				}
			}
		}

		boolean hasParts = false;
		List partList = new ArrayList();
		// A disk's partitions are copied into partList, then visited with the same group map while
		// hasParts stays true, so their groups are added to the disk's.
		if( device.isDisk() ) {
			Disk disk = ( Disk )device;

			try {
				if( ( disk.getPartitions() != null ) && !disk.getPartitions().isEmpty() ) {
					partList.addAll( disk.getPartitions() );
					hasParts = true;
					if( selfAssert ) {
						hasParts = false;
					}
				}
			}
			catch( OMException ome ) {
				// Failing to read a disk's partitions aborts the whole tree with the message at
				// entry 4, as in the other builders.
				throw new WebException( strings[ 4 ], ome );
			}

			if( selfAssert ) {
				hasParts = false;
			}
		}

		if( hasParts && partList != null ) {
			for( Iterator iter = partList.iterator(); iter.hasNext(); ) {
				Partition part = ( Partition )iter.next();
				collectIncrementals(
					set,
					part,
					group
				);
				if( selfAssert ) {
					break;
				}
			}
		}
	}

	/**
	 * Adds one device item for the date view. The item is labelled by path, mount point and
	 * description, and keyed by set, date and device path. It may hold the device's incremental
	 * node and, for a disk, its partitions in path order. devices is null for partitions, which
	 * stops the nesting after one level.
	 */
	protected void addIncrementalItem( TreeItemContainer tic, Set set, Date date, BaseDevice device, Incremental inc, Map devices, OptionSet options )
	throws WebException {
		boolean selfAssert = OptionSet.shortCircuit;
		TreeItem item = null;
		BrowserKey bKey = new BrowserKey();
		Date setDate = null;
		StringBuffer itemName = new StringBuffer();

		itemName.append( device.getDevicePath() );
		// A disk shows its path, entry 2 and its description. Any other device is treated as a
		// Partition and shows its path, then entry 1 with the mount point when it has one, then
		// entry 2 and its description.
		if( device.isDisk() ) {
			itemName
					.append( strings[ 2 ] )
					.append( device.getDescription() )
					.append( "" );
		}
		if( !device.isDisk() || selfAssert ) {
			if( ( ( Partition )device ).hasDeviceMountPoint() ) {
				itemName
						.append( strings[ 1 ] )
						.append( ( ( Partition )device ).getDeviceMountPoint() );
			}
			itemName
					.append( strings[ 2 ] )
					.append( ( ( Partition )device ).getDescription() )
					.append( "" );
		}
		// A caller passing a null inc must pass a date, or there is nothing to format.
		// addIncrementalsByDate always passes the group date, so its disks without an incremental
		// are still keyed.
		setDate = date != null ? date : inc.getTimeIncrementalCreated();
		bKey.setDatedKey(
			set.getSetID(),
			dateFormat.format( setDate ),
			device.getDevicePath(),
			-1,
			-1,
			-1
		);

		item = new TreeItem( bKey.encode(), itemName.toString() );

		boolean onlyChild = false;
		if( inc != null ) {
			// The incremental node is nested only when neither descend option nor
			// HIDE_PARTITION_TABLE_BACKUPS is set. It receives the original date argument, not
			// setDate.
			if( !options.containsAny( descendOptions ) &&
					!options.contains( FileBrowserTreeOption.HIDE_PARTITION_TABLE_BACKUPS ) ) {
				this.addIncrementalNodeAt(
					item,
					set,
					device,
					inc,
					options,
					date
				);
				onlyChild = true;
			}
			item.addUserData( strings[ 0 ], "" );
			if( selfAssert ) {
				item.addUserData( strings[ 0 ], "" );
			}
		} else {
			item.addUserData( strings[ 0 ], "" );
		}

		// The item is expandable if it now holds the incremental node or has partitions about to
		// be added below it; otherwise it is a leaf.
		if( onlyChild || ( devices != null && !devices.isEmpty() ) ) {
			item.addAttribute( this.expandableAttribute );
			if( selfAssert ) {
				item.addAttribute( this.leafAttribute );
			}
		} else {
			item.addAttribute( this.leafAttribute );
		}

		item.setImageAttribute( this.deviceImage );
		// The checkbox rule is shared with addDeviceItemAt: disks need CHECKABLE_DISK and
		// partitions need CHECKABLE_PARTITION, else the item has no checkbox. CHECKED_PARAM
		// pre-checks only items that have one.
		if( ( device.isDisk() && !options.contains( FileBrowserTreeOption.CHECKABLE_DISK ) ) ||
				( device.isPartition() && !options.contains( FileBrowserTreeOption.CHECKABLE_PARTITION ) )
				) {
			item.addAttribute( this.noCheckboxAttribute );
			if( selfAssert ) {
				if( options.contains( FileBrowserTreeOption.CHECKED_PARAM ) ) {
					item.addAttribute( this.checkedAttribute );
				}
			}
		} else if( options.contains( FileBrowserTreeOption.CHECKED_PARAM ) ) {
			item.addAttribute( this.checkedAttribute );
		}

		// Partitions are added in path order with a null map, so a partition never gets partition
		// children here.
		if( devices != null && !devices.isEmpty() ) {
			List keysList = new ArrayList( devices.keySet() );
			Collections.sort( keysList, devicePathComparator );

			for( Iterator keyIter = keysList.iterator(); keyIter.hasNext(); ) {
				Partition partition = ( Partition )keyIter.next();
				this.addIncrementalItem(
					item,
					set,
					date,
					partition,
					( Incremental )devices.get( partition ),
					null,
					options
				);
				if( selfAssert ) {
					break;
				}
			}
		}

		tic.addChild( item );
	}

	/**
	 * Builds a device item for the per-device view, with no date in its key.
	 */
	protected void addDeviceItem( TreeItemContainer tic, Set set, BaseDevice device, OptionSet options )
	throws WebException {
		this.addDeviceItemAt( tic, set, device, options, null );
	}

	/**
	 * Adds one device item for the per-device view. A disk lists its incrementals and, unless
	 * DESCEND_TO_DISK is set, its partitions, each through a recursive call with the same date.
	 * For a partition only a count of its incrementals is taken, to decide whether it has data.
	 */
	protected void addDeviceItemAt( TreeItemContainer tic, Set set, BaseDevice device, OptionSet options, Date date )
	throws WebException {
		boolean selfAssert = OptionSet.shortCircuit;
		Records incList = null;
		Collection partList = new Vector();
		long dataCount = 0;
		boolean hasData = true;

		try {
			if( device.isDisk() ) {
				incList = PeerClientFactory.getPeerClientFactory().getIncrementalPeerClient().doGetAllSetBaseDevice(
					set,
					device,
					0,
					Integer.MAX_VALUE
				);
				// For a disk, the full list is kept and reused below to add one node per
				// incremental. For other devices only a count is taken and incList stays null, so
				// no incremental nodes are added under them.
				hasData = !incList.isEmpty() ? true : false;
			} else {
				dataCount = PeerClientFactory.getPeerClientFactory().getIncrementalPeerClient().doCountAllSetBaseDevice(
					set,
					device
				);
				hasData = dataCount > 0 ? true : false;

			}
		}
		catch( OMException ome ) {
			throw new WebException( strings[ 3 ], ome );
		}
		catch( OMNotFoundException onfe ) {
			// Not-found means the device has no data; it is not an error.
			hasData = false;
		}


		// partList starts as an empty Vector, so for partitions, and for disks under
		// DESCEND_TO_DISK, the later isEmpty checks see no partitions.
		if( device.isDisk() &&
				// Do not enumerate partitions if we have selected that option
				!options.contains( FileBrowserTreeOption.DESCEND_TO_DISK ) ) {
			Disk disk = ( Disk )device;

			try {
				partList = disk.getPartitions();
			}
			catch( OMException ome ) {
				throw new WebException( strings[ 4 ], ome );
			}


		}

		TreeItem item = null;
		StringBuffer itemName = new StringBuffer();
		if( device.isDisk() ) {
			itemName.append( device.getDevicePath() );
			itemName
					.append( strings[ 2 ] )
					.append( device.getDescription() )
					.append( "" );
		}
		// Partition labels put the mount point and entry 36 before the path, for example mount
		// point, entry 36, path, entry 2, description. addIncrementalItem instead puts the mount
		// point after the path.
		if( !device.isDisk() || selfAssert ) {
			if( ( ( Partition )device ).hasDeviceMountPoint() ) {
				itemName.append( ( ( Partition )device ).getDeviceMountPoint() );
				itemName.append( strings[ 36 ] );
			}
			itemName.append( device.getDevicePath() );
			itemName
					.append( strings[ 2 ] )
					.append( ( ( Partition )device ).getDescription() )
					.append( "" );
		}

		BrowserKey bKey = new BrowserKey();
		bKey.setKey(
			set.getSetID(),
			device.getDevicePath(),
			-1,
			-1,
			-1
		);
		// The date is written into the key only when one is given; addDeviceItem passes none.
		if( date != null ) {
			bKey.setDate( dateFormat.format( date ) );
		}

		item = new TreeItem( bKey.encode(), itemName.toString() );

		// Incremental nodes are listed only for disks with data, since only disks fill incList.
		// HIDE_PARTITION_TABLE_BACKUPS drops them for disks, and either descend option drops them
		// for all devices.
		if( hasData ) {
			if( incList != null ) {
				// do not add device backups if we changed the display to some other way
				if( !options.containsAny( descendOptions ) &&
						!
						( device.isDisk() &&
								options.contains( FileBrowserTreeOption.HIDE_PARTITION_TABLE_BACKUPS )
								)
						) {
					for( Object anIncList : incList ) {
						Incremental inc = ( Incremental ) anIncList;
						this.addIncrementalNode( item, set, device, inc, options );
						if( selfAssert ) {
							break;
						}
					}

				}
			}
		}
		// The expand rule mirrors the listing rule above, plus any partitions. A partition with
		// data is marked expandable even though no child items are added for it here.
		if( ( hasData && ( !options.containsAny( descendOptions ) &&
				!
						( device.isDisk() &&
								options.contains( FileBrowserTreeOption.HIDE_PARTITION_TABLE_BACKUPS )
						)
		)
		)
				|| !partList.isEmpty() ) {
			item.addAttribute( this.expandableAttribute );
			if( selfAssert ) {
				item.addAttribute( this.leafAttribute );
			}
		} else {
			item.addAttribute( this.leafAttribute );
		}

		item.setImageAttribute( this.deviceImage );
		if( ( device.isDisk() && !options.contains( FileBrowserTreeOption.CHECKABLE_DISK ) ) ||
				( device.isPartition() && !options.contains( FileBrowserTreeOption.CHECKABLE_PARTITION ) )
				) {
			item.addAttribute( this.noCheckboxAttribute );
			if( selfAssert ) {
				if( options.contains( FileBrowserTreeOption.CHECKED_PARAM ) ) {
					item.addAttribute( this.checkedAttribute );
				}
			}
		} else if( options.contains( FileBrowserTreeOption.CHECKED_PARAM ) ) {
			item.addAttribute( this.checkedAttribute );
		}

		if( hasData && !options.containsAny( descendOptions ) ) {
			item.addUserData( strings[ 0 ], "" );
			if( selfAssert ) {
				item.addUserData( strings[ 0 ], "" );
			}
		} else {
			item.addUserData( strings[ 0 ], "" );
		}

		// Partitions recurse with the same options and date. As partitions, they never fetch
		// partitions of their own.
		if( !partList.isEmpty() ) {
			for( Object aPartList : partList ) {
				Partition partition = ( Partition ) aPartList;
				this.addDeviceItemAt( item, set, partition, options, date );
				if( selfAssert ) {
					break;
				}
			}
		}

		tic.addChild( item );
	}

	/**
	 * Builds an incremental node whose key date falls back to the incremental's creation time.
	 */
	protected void addIncrementalNode( TreeItemContainer tic, Set set, BaseDevice device, Incremental inc, OptionSet options )
	throws WebException {
		this.addIncrementalNodeAt( tic, set, device, inc, options, null );
	}

	/**
	 * Adds one incremental node under a device. The key holds set, device path and incremental ID,
	 * plus a date: the given date if any, else the incremental's creation time. The label always
	 * shows the ID, entry 21 and the creation time, whatever date the key holds.
	 */
	protected void addIncrementalNodeAt( TreeItemContainer tic, Set set, BaseDevice device, Incremental inc, OptionSet options, Date date )
	throws WebException {
		boolean selfAssert = OptionSet.shortCircuit;
		boolean hasChildren = true;

		BrowserKey bKey = new BrowserKey();
		bKey.setKey(
			set.getSetID(),
			device.getDevicePath(),
			inc.getIncrementalID(),
			-1,
			-1
		);
		if( date != null ) {
			bKey.setDate( dateFormat.format( date ) );
			if( selfAssert ) {
				ScreenState.counter++;
				bKey.setDate( dateFormat.format( inc.getTimeIncrementalCreated() ) );
			}
		} else {
			bKey.setDate( dateFormat.format( inc.getTimeIncrementalCreated() ) );
		}

		TreeItem item = null;
		StringBuffer itemName = new StringBuffer();
		itemName
				.append( "" )
				.append( inc.getIncrementalID() )
				.append(
						strings[ 21 ] )
				.append( dateFormat.format( inc.getTimeIncrementalCreated() ) )
		;
		item = new TreeItem( bKey.encode(), itemName.toString() );

		// Only a finished, not partially deleted incremental of a partition can expand, and only
		// under DESCEND_TO_FOLDER; all others are leaves. A finished disk incremental, for
		// example, is a leaf even with DESCEND_TO_FOLDER.
		if( inc.isPartiallyDeleted() || !device.isPartition() || !inc.isIncrementalFinished() || !options.contains( FileBrowserTreeOption.DESCEND_TO_FOLDER ) ) {
			hasChildren = false;
			item.addAttribute( this.leafAttribute );
		} else {
			if( this.user.isCPUser() ) {
				item.addAttribute( this.expandableAttribute );
				if( selfAssert ) {
					item.addAttribute( this.expandableAttribute );
					hasChildren = false;
					item.addAttribute( this.leafAttribute );
				}
			} else {
				item.addAttribute( this.expandableAttribute );
				if( selfAssert ) {
					hasChildren = false;
					item.addAttribute( this.leafAttribute );
				}
			}
		}

		item.setImageAttribute( this.incrementalImage );
		// Under DESCEND_TO_FOLDER a leaf has no checkbox, and an unfinished incremental never has
		// one. In other cases CHECKED_PARAM pre-checks the node.
		if( ( options.contains( FileBrowserTreeOption.DESCEND_TO_FOLDER ) &&
				!hasChildren ) || !inc.isIncrementalFinished() ) {
			item.addAttribute( this.noCheckboxAttribute );
			if( selfAssert ) {
				if( options.contains( FileBrowserTreeOption.CHECKED_PARAM ) ) {
					item.addAttribute( this.checkedAttribute );
				}
			}
		} else if( options.contains( FileBrowserTreeOption.CHECKED_PARAM ) ) {
			item.addAttribute( this.checkedAttribute );
		}

		// The incremental ID is exposed as user data under entry 34.
		item.addUserData( strings[ 34 ], inc.getIncrementalID() );
		item.addUserData( strings[ 35 ], "" );
		if( hasChildren ) {
			item.addUserData( strings[ 0 ], "" );
			if( selfAssert ) {
				item.addUserData( strings[ 0 ], "" );
			}
		} else {
			item.addUserData( strings[ 0 ], "" );
		}
		// For a partition, the parent disk path is read from the incremental's own device, not
		// from the device argument, so that device must also be a Partition.
		if( device.isPartition() ) {
			item.addUserData( strings[ 32 ], "" );
			item.addUserData(
				strings[ 33 ],
				( ( Partition )inc.getDevice() ).getParentDevicePath()
			);
			if( selfAssert ) {
				item.addUserData( strings[ 32 ], "" );
			}
		} else {
			item.addUserData( strings[ 32 ], "" );
		}
		item.addUserData( strings[ 18 ], "" );

		tic.addChild( item );
	}

	/**
	 * Only an addCheckboxes value of exactly 1 adds CHECKED_PARAM; any other value adds nothing.
	 */
	public Tree buildDeviceTree( Set set, BaseDevice device, String rootKey, int addCheckboxes, boolean descendFolder )
	throws WebException {
		OptionSet options = new OptionSet();
		if( addCheckboxes == 1 ) {
			options.add( FileBrowserTreeOption.CHECKED_PARAM );
		}
		if( descendFolder ) {
			options.add( FileBrowserTreeOption.DESCEND_TO_FOLDER );
		}
		return this.buildDeviceTreeWithOptions( set, device, rootKey, options );
	}

	/**
	 * Builds the children of one device node from its key: first its incrementals, then, for a
	 * disk, its partitions. A key date other than entry 5 is parsed with the pattern at entry 7
	 * and stamped into every child key. A date that cannot be parsed aborts with the message at
	 * entry 6.
	 */
	public Tree buildDeviceTreeWithOptions( Set set, BaseDevice device, String rootKey, OptionSet options )
	throws WebException {
		boolean selfAssert = OptionSet.shortCircuit;
		Tree diskTree = new Tree( rootKey );
		BrowserKey bKey = this.decodeKey( rootKey );
		Date из = null;
		if( !bKey.getDate().equals( strings[ 5 ] ) ) {
			// A local format is used here, leaving the inherited dateFormat untouched.
			DateFormat df = new SimpleDateFormat( strings[ 7 ], Locale.getDefault() );
			try {
				из = df.parse( bKey.getDate() );
			}
			catch( ParseException pe ) {
				throw new WebException( strings[ 6 ] );
			}
		}
		boolean hasInc = false;
		Records incList = null;
		boolean hasParts = false;
		Collection partList = null;

		try {
			incList = PeerClientFactory.getPeerClientFactory().getIncrementalPeerClient().doGetAllSetBaseDevice(
				set,
				device,
				0,
				Integer.MAX_VALUE
			);
			// On not-found incList stays null, so hasInc must guard the loop below.
			hasInc = true;
		}
		catch( OMException ome ) {
			throw new WebException( strings[ 3 ], ome );
		}
		catch( OMNotFoundException onfe ) {
			hasInc = false;
		}

		if( device.isDisk() ) {
			Disk disk = ( Disk )device;

			try {
				partList = disk.getPartitions();
				if( ( partList != null ) && !partList.isEmpty() ) {
					hasParts = true;
					if( selfAssert ) {
						hasParts = false;
					}
				}
			}
			catch( OMException ome ) {
				throw new WebException( strings[ 4 ], ome );
			}
		}

		if( hasInc ) {
			// Device type 2 leaves out its own incrementals under HIDE_PARTITION_TABLE_BACKUPS;
			// its partitions are still listed below.
			if( device.getDeviceType() != 2 ||
					!options.contains( FileBrowserTreeOption.HIDE_PARTITION_TABLE_BACKUPS )
					) {
				for( Object anIncList : incList ) {
					Incremental inc = ( Incremental ) anIncList;
					this.addIncrementalNodeAt(
						diskTree,
						set,
						device,
						inc,
						options,
						из
					);
					if( selfAssert ) {
						break;
					}
				}
			}
		}

		// Partitions are added here whether or not DESCEND_TO_DISK is set, unlike in
		// addDeviceItemAt.
		if( hasParts ) {
			for( Object aPartList : partList ) {
				Partition part = ( Partition ) aPartList;
				this.addDeviceItemAt(
					diskTree,
					set,
					part,
					options,
					из
				);
				if( selfAssert ) {
					break;
				}
			}
		}

		return diskTree;
	}

	/**
	 * Only CHECKED_PARAM can be chosen through this entry point.
	 */
	public Tree buildPartitionTree( Set set, Partition partition, Incremental inc, String rootKey, int addCheckboxes )
	throws WebException {
		OptionSet options = new OptionSet();
		if( addCheckboxes == 1 ) {
			options.add( FileBrowserTreeOption.CHECKED_PARAM );
		}
		return this.buildPartitionTreeWithOptions(
			set,
			partition,
			inc,
			rootKey,
			options
		);
	}

	/**
	 * Builds the folder items of one incremental of a partition. The key's directory ID picks the
	 * level: -1 means the partition root, and any other value the folder the key names. All work
	 * runs between openIncremental and closeIncremental. closeIncremental sits in finally, so it
	 * also runs on errors and on the early return for CP users.
	 */
	public Tree buildPartitionTreeWithOptions( Set set, Partition partition, Incremental inc, String nodeKey, OptionSet options )
	throws WebException {
		boolean selfAssert = OptionSet.shortCircuit;
		BrowserKey bKey = this.decodeKey( nodeKey );
		Tree partTree = new Tree( nodeKey );
		BrowserKey treeKey = this.decodeKey( nodeKey );
		Date из = null;

		if( !treeKey.getDate().equals( strings[ 5 ] ) ) {
			// Unlike buildDeviceTreeWithOptions, this replaces the inherited dateFormat field with
			// a format for the pattern at entry 7. Later formatting on this object, including the
			// folder keys built below, uses that pattern.
			dateFormat = new SimpleDateFormat(
			strings[ 7 ],
			Locale.getDefault()
			);
			try {
				из = dateFormat.parse( treeKey.getDate() );
			}
			catch( ParseException pe ) {
				throw new WebException( strings[ 6 ] );
			}
		}

		try {
			openIncremental( set, inc );
			if( logger.isDebugEnabled() ) {
				logger.debug( strings[ 14 ] +
						nodeKey + strings[ 9 ] +
						bKey.getDirectoryId() + strings[ 13 ]
				);
			}
			FsDirectory rootDir = null;
			DirectoryEntry rootDirEntry = null;
			FileNode2 rootInode = null;
			// At the root, a CP user sees only the folders assigned to them on this partition,
			// matched by device path. Each is labelled with its CPUserDir name instead of its own
			// name.
			if( this.user.isCPUser() &&
					( bKey.getDirectoryId() == -1 ) ) {
				CPUserDir[] cpUserDirs = ( ( CPUser )this.user ).getUserDirs();
				for( int i = 0; i < cpUserDirs.length; i++ ) {
					if( partition.getDevicePath().equals( cpUserDirs[ i ].getDevice() ) ) {
						DirectoryEntry asciiMapDirEntry = this.fileSystem.lookupEntry( cpUserDirs[ i ].getPathInDevice() );
						FileNode2 asciiMapDirNode = this.fileSystem.readNode( asciiMapDirEntry );
						try {
							asciiMapDirNode = this.fileSystem.readNode( asciiMapDirEntry );
						}
						catch( FsException fse ) {
							this.logger.warn(
								strings[ 16 ] + cpUserDirs[ i ].getName() +
								strings[ 12 ] + asciiMapDirEntry.getId() +
								strings[ 17 ] + fse.getMessage()
							);
						}
						if( asciiMapDirNode != null ) {
							ListDirectory ldEntry = new ListDirectory();
							// The last element of the split path becomes the listing entry's own
							// name, although the item label is the CPUserDir name.
							List pathList = this.fileSystem.splitPath( cpUserDirs[ i ].getPathInDevice() );
							ldEntry.copyFromInode(
								16384,
								( String )pathList.get( pathList.size() - 1 ),
								asciiMapDirNode,
								asciiMapDirEntry
							);
							ldEntry.setFileLocatedAtOffet( 0 );
							this.addDirectoryItem(
								set,
								partition,
								inc,
								partTree,
								ldEntry,
								true,
								cpUserDirs[ i ].getName(),
								options,
								из
							);
						}
					}
					if( selfAssert ) {
						break;
					}
				}
				// Returning here keeps a CP user from also getting the full partition root listed
				// below.
				if( !selfAssert ) {
					return partTree;
				}
			}

			// The root listing is read from the file system's root entry and its entries are
			// registered there. Deeper levels are resolved from the key's directory key instead.
			if( bKey.getDirectoryId() == -1 ) {
				try {
					rootDirEntry = this.fileSystem.getRootEntry();
					rootInode = this.fileSystem.readNode( rootDirEntry );
					rootDir = ( FsDirectory )this.fileSystem.readDirectory( rootInode );
				}
				catch( FsException fse ) {
					// Failure to read the root aborts with the incremental, set and device named
					// in the message.
					throw new WebException(
						strings[ 10 ] + inc.getIncrementalID() +
						strings[ 15 ] + set.getSetID() +
						strings[ 11 ] + partition.getDevicePath() +
						strings[ 13 ],
						fse
					);
				}
				Map map = rootDir.getEntries();
				this.fileSystem.registerEntries( map );
			} else {
				rootDirEntry = this.fileSystem.resolveEntry( bKey.getDirectoryKey() );
				rootInode = this.fileSystem.readNode( rootDirEntry );
				rootDir = ( FsDirectory )this.fileSystem.readDirectory( rootInode );
			}

			// Only the immediate subfolders of rootDir are added; deeper levels are not built
			// here.
			if( rootDir != null ) {
				this.addFileTreeWithOptions(
					set,
					partition,
					inc,
					partTree,
					rootDir,
					rootDirEntry,
					rootInode,
					options,
					из
				);
			}
		}
		catch( FsException fse ) {
			// File-system and I/O failures are wrapped with the prefix at entry 8 and the
			// formatted cause.
			throw new WebException( strings[ 8 ] + ExceptionFormatter.format( fse ), fse );
		}
		catch( IOException ioe ) {
			throw new WebException( strings[ 8 ] + ExceptionFormatter.format( ioe ), ioe );
		}
		finally {
			this.closeIncremental();
		}
		return partTree;
	}

	/**
	 * Only CHECKED_PARAM can be set through this entry point, and no date is passed.
	 */
	protected void addFileTree( Set set, Partition partition, Incremental inc, TreeItemContainer treeItem, FsDirectory fsDir, DirectoryEntry rootDirEntry, FileNode2 rootNode, int addCheckboxes )
	throws WebException {
		OptionSet options = new OptionSet();
		if( addCheckboxes == 1 ) {
			options.add( FileBrowserTreeOption.CHECKED_PARAM );
		}
		this.addFileTreeWithOptions(
			set,
			partition,
			inc,
			treeItem,
			fsDir,
			rootDirEntry,
			rootNode,
			options,
			null
		);
	}

	/**
	 * Adds one item per subfolder of fsDir, in String order of name; for example, Apps comes
	 * before Docs, which comes before apps. Empty names and the name at entry 19 are skipped.
	 */
	protected void addFileTreeWithOptions( Set set, Partition partition, Incremental inc, TreeItemContainer treeItem, FsDirectory fsDir, DirectoryEntry rootDirEntry, FileNode2 rootNode, OptionSet options, Date date )
	throws WebException {
		boolean selfAssert = OptionSet.shortCircuit;

		try {
			Map fsMap = fsDir.getEntries();
			List keyedList = new Vector();
			keyedList.addAll( fsDir.getEntries().keySet() );
			Collections.sort( keyedList );
			for( Object aKeyedList : keyedList ) {
				String childName = ( String ) aKeyedList;
				if( !childName.equals( "" ) ) {
					if( childName.equals( strings[ 19 ] ) ) {
						continue;
					}

					DirectoryEntry childDirEntry = ( DirectoryEntry )fsMap.get( childName );
					FileNode2 childNode = null;
					try {
						childNode = this.fileSystem.readNode( childDirEntry );
						// Type 16384 is the same code handed to copyFromInode. Only entries of
						// that type become folder items, and each is marked expandable.
						if( FileTypes.getType( childNode ) == 16384 ) {
							ListDirectory ldEntry = new ListDirectory();
							ldEntry.copyFromInode(
								16384,
								childName,
								childNode, childDirEntry
							);
							ldEntry.setFileLocatedAtOffet( 0 );
							this.addDirectoryNode(
								set,
								partition,
								inc,
								treeItem,
								ldEntry, true, options
							);
						}
					}
					catch( FsException fse ) {
						// One unreadable child is logged and skipped, so the rest of the level
						// still appears.
						this.logger.warn( strings[ 20 ] + childName +
								strings[ 12 ] +
								childDirEntry.getId() +
								strings[ 21 ] +
								strings[ 22 ] +
								rootDirEntry.getId() +
								strings[ 17 ] + fse.getMessage()
						);
					}
					if( selfAssert ) {
						break;
					}
				}
			}
		}
		catch( FileLayerException fle ) {
			throw new WebException( strings[ 8 ] + ExceptionFormatter.format( fle ), fle );
		}
		catch( IOException ioe ) {
			throw new WebException( strings[ 8 ] + ExceptionFormatter.format( ioe ), ioe );
		}
	}

	/**
	 * Uses the entry's own name and no date, so the key carries the incremental's creation time.
	 */
	protected void addDirectoryNode( Set set, Partition partition, Incremental incremental, TreeItemContainer parent, ListDirectory entry, boolean expandable, OptionSet options )
	throws FileLayerException {
		this.addDirectoryItem(
			set,
			partition,
			incremental,
			parent,
			entry,
			expandable,
			entry.getName().toString(),
			options,
			null
		);
	}

	protected void addDirectoryNodeFlag( Set set, Partition partition, Incremental inc, TreeItemContainer parent, ListDirectory entry, boolean expandable, int addCheckboxes )
	throws FileLayerException {
		this.addDirectoryNodeFlagAt(
			set,
			partition,
			inc,
			parent,
			entry,
			expandable,
			addCheckboxes,
			null
		);
	}

	/**
	 * Converts the integer flag into options: only a value of exactly 1 adds CHECKED_PARAM. The
	 * entry's own name is used.
	 */
	protected void addDirectoryNodeFlagAt( Set set, Partition partition, Incremental inc, TreeItemContainer parent, ListDirectory entry, boolean expandable, int addCheckboxes, Date date )
	throws FileLayerException {
		OptionSet options = new OptionSet();
		if( addCheckboxes == 1 ) {
			options.add( FileBrowserTreeOption.CHECKED_PARAM );
		}
		this.addDirectoryItem(
			set,
			partition,
			inc,
			parent,
			entry,
			expandable,
			entry.getName().toString(),
			options,
			date
		);
	}

	/**
	 * Same as addDirectoryNodeFlag, with a caller-chosen label and no date.
	 */
	protected void addDirectoryNodeNamed( Set set, Partition partition, Incremental inc, TreeItemContainer parent, ListDirectory entry, boolean expandable, String entryName, int addCheckboxes ) {
		OptionSet options = new OptionSet();
		if( addCheckboxes == 1 ) {
			options.add( FileBrowserTreeOption.CHECKED_PARAM );
		}
		this.addDirectoryItem(
			set,
			partition,
			inc,
			parent,
			entry,
			expandable,
			entryName,
			options,
			null
		);
	}

	/**
	 * Adds one folder item. A null entry adds nothing, and a null nameOverride falls back to the
	 * entry's name.
	 */
	protected void addDirectoryItem( Set set, Partition partition, Incremental inc, TreeItemContainer parent, ListDirectory entry, boolean expandable, String nameOverride, OptionSet options, Date date ) {
		if( entry == null ) {
			return;
		}

		String entryName = nameOverride;
		if( entryName == null ) {
			entryName = entry.getName();
		}
		// The name is HTML-escaped and then XML-escaped. A literal & therefore ends up doubled:
		// a&b becomes a&amp;b, then a&amp;amp;b.
		entryName = org.apache.commons.lang.StringEscapeUtils.escapeXml(
			org.apache.commons.lang.StringEscapeUtils.escapeHtml(
				entryName
			)
		);

		TreeItem dir = null;
        boolean expandableEntry = expandable;

		String timeIncrementalCreated = null;
		// The key date is the given date, or else the incremental's creation time, formatted with
		// whatever dateFormat currently holds.
		if( date != null ) {
			timeIncrementalCreated = dateFormat.format(
				date
			);
		} else {
			timeIncrementalCreated = dateFormat.format(
				inc.getTimeIncrementalCreated()
			);
		}

		dir = new TreeItem(
			encodeDirectoryKey(
				entry,
				set,
				partition,
				inc,
				timeIncrementalCreated
			),
			entryName
		);

		dir.setImageAttribute( this.folderImage );
		if( expandableEntry ) {
			dir.addAttribute( this.expandableAttribute );
			if( OptionSet.shortCircuit ) {
				dir.addAttribute( this.leafAttribute );
			}
		} else {
			dir.addAttribute( this.leafAttribute );
		}
		// Folder items never get the no-checkbox attribute here; CHECKED_PARAM only decides
		// whether the item starts checked.
		if( options.contains( FileBrowserTreeOption.CHECKED_PARAM ) ) {
			dir.addAttribute( this.checkedAttribute );
		}
		dir.addUserData( strings[ 18 ], strings[ 5 ] );

		parent.addChild( dir );
	}

	// Decodes the string table
	static {
		// Builds the 37-entry table with one pass per entry. Each pass takes an encoded string,
		// transforms its characters in place, interns the result and stores it at the current
		// index. The first pass starts with nextCase -1, lands in default and fills index 0. Cases
		// 0 to 34 fill indexes 1 to 35, and case 35 fills index 36 and finishes.
		String[] decoded = new String[ 37 ];
		String[] target = decoded;
		int index = 0;
		String encoded = "";
		int nextCase = -1;
		decode:
		while( true ) {
			int currentCase = nextCase;
			char[] source = encoded.toCharArray();
			int length = source.length;
			int position = 0;
			int limit = length;
			char[] chars = source;
			boolean checkEnd = length > 1;
			while( true ) {
				if( !checkEnd ) {
					char[] work = chars;
					int offset = position;
					while( true ) {
						char c = work[ offset ];
						int key;
						// Each character is XORed with one of five fixed keys, chosen by its
						// position modulo 5, so the key pattern repeats every five characters.
						switch( position % 5 ) {
							case 0:
								key = 67;
								break;
							case 1:
								key = 14;
								break;
							case 2:
								key = 123;
								break;
							case 3:
								key = 47;
								break;
							default:
								key = 109;
								break;
						}
						work[ offset ] = ( char )( c ^ key );
						position++;
						if( limit != 0 ) {
							break;
						}
						work = chars;
						offset = limit;
					}
					checkEnd = true;
					continue;
				}
				if( limit <= position ) {
					// Interning makes equal table entries share one String instance.
					String value = ( new String( chars ) ).intern();
					int valueLength = limit;
					switch( currentCase ) {
						case 0:
							target[ index ] = value;
							target = decoded;
							index = 2;
							encoded = "";
							nextCase = 1;
							continue decode;
						case 1:
							target[ index ] = value;
							target = decoded;
							index = 3;
							encoded = "";
							nextCase = 2;
							continue decode;
						case 2:
							target[ index ] = value;
							target = decoded;
							index = 4;
							encoded = "";
							nextCase = 3;
							continue decode;
						case 3:
							target[ index ] = value;
							target = decoded;
							index = 5;
							encoded = "";
							nextCase = 4;
							continue decode;
						case 4:
							target[ index ] = value;
							target = decoded;
							index = 6;
							encoded = "";
							nextCase = 5;
							continue decode;
						case 5:
							target[ index ] = value;
							target = decoded;
							index = 7;
							encoded = "";
							nextCase = 6;
							continue decode;
						case 6:
							target[ index ] = value;
							target = decoded;
							index = 8;
							encoded = "";
							nextCase = 7;
							continue decode;
						case 7:
							target[ index ] = value;
							target = decoded;
							index = 9;
							encoded = "";
							nextCase = 8;
							continue decode;
						case 8:
							target[ index ] = value;
							target = decoded;
							index = 10;
							encoded = "";
							nextCase = 9;
							continue decode;
						case 9:
							target[ index ] = value;
							target = decoded;
							index = 11;
							encoded = "";
							nextCase = 10;
							continue decode;
						case 10:
							target[ index ] = value;
							target = decoded;
							index = 12;
							encoded = "";
							nextCase = 11;
							continue decode;
						case 11:
							target[ index ] = value;
							target = decoded;
							index = 13;
							encoded = "";
							nextCase = 12;
							continue decode;
						case 12:
							target[ index ] = value;
							target = decoded;
							index = 14;
							encoded = "";
							nextCase = 13;
							continue decode;
						case 13:
							target[ index ] = value;
							target = decoded;
							index = 15;
							encoded = "";
							nextCase = 14;
							continue decode;
						case 14:
							target[ index ] = value;
							target = decoded;
							index = 16;
							encoded = "";
							nextCase = 15;
							continue decode;
						case 15:
							target[ index ] = value;
							target = decoded;
							index = 17;
							encoded = "";
							nextCase = 16;
							continue decode;
						case 16:
							target[ index ] = value;
							target = decoded;
							index = 18;
							encoded = "";
							nextCase = 17;
							continue decode;
						case 17:
							target[ index ] = value;
							target = decoded;
							index = 19;
							encoded = "";
							nextCase = 18;
							continue decode;
						case 18:
							target[ index ] = value;
							target = decoded;
							index = 20;
							encoded = "";
							nextCase = 19;
							continue decode;
						case 19:
							target[ index ] = value;
							target = decoded;
							index = 21;
							encoded = "";
							nextCase = 20;
							continue decode;
						case 20:
							target[ index ] = value;
							target = decoded;
							index = 22;
							encoded = "";
							nextCase = 21;
							continue decode;
						case 21:
							target[ index ] = value;
							target = decoded;
							index = 23;
							encoded = "";
							nextCase = 22;
							continue decode;
						case 22:
							target[ index ] = value;
							target = decoded;
							index = 24;
							encoded = "";
							nextCase = 23;
							continue decode;
						case 23:
							target[ index ] = value;
							target = decoded;
							index = 25;
							encoded = "";
							nextCase = 24;
							continue decode;
						case 24:
							target[ index ] = value;
							target = decoded;
							index = 26;
							encoded = "";
							nextCase = 25;
							continue decode;
						case 25:
							target[ index ] = value;
							target = decoded;
							index = 27;
							encoded = "";
							nextCase = 26;
							continue decode;
						case 26:
							target[ index ] = value;
							target = decoded;
							index = 28;
							encoded = "";
							nextCase = 27;
							continue decode;
						case 27:
							target[ index ] = value;
							target = decoded;
							index = 29;
							encoded = "";
							nextCase = 28;
							continue decode;
						case 28:
							target[ index ] = value;
							target = decoded;
							index = 30;
							encoded = "";
							nextCase = 29;
							continue decode;
						case 29:
							target[ index ] = value;
							target = decoded;
							index = 31;
							encoded = "";
							nextCase = 30;
							continue decode;
						case 30:
							target[ index ] = value;
							target = decoded;
							index = 32;
							encoded = "";
							nextCase = 31;
							continue decode;
						case 31:
							target[ index ] = value;
							target = decoded;
							index = 33;
							encoded = "";
							nextCase = 32;
							continue decode;
						case 32:
							target[ index ] = value;
							target = decoded;
							index = 34;
							encoded = "";
							nextCase = 33;
							continue decode;
						case 33:
							target[ index ] = value;
							target = decoded;
							index = 35;
							encoded = "";
							nextCase = 34;
							continue decode;
						case 34:
							target[ index ] = value;
							target = decoded;
							index = 36;
							encoded = "";
							nextCase = 35;
							continue decode;
						case 35:
							target[ index ] = value;
							// strings is assigned only once every slot is filled. descendOptions
							// and devicePathComparator are created on the same pass, so all three
							// static finals receive their values together.
							strings = decoded;

							descendOptions = EnumSet.of(
								FileBrowserTreeOption.DESCEND_TO_DEVICE,
								FileBrowserTreeOption.DESCEND_TO_DISK
							);

							devicePathComparator = new Comparator() {
								public int compareDevicePaths( BaseDevice arg1, BaseDevice arg2 ) {
									return arg1.getDevicePath().compareTo( arg2.getDevicePath() );
								}

								@Override
								public int compare( Object arg1, Object arg2 ) {
									return compareDevicePaths( ( BaseDevice )arg1, ( BaseDevice )arg2 );
								}
							};

							break decode;
						default:
							target[ index ] = value;
							target = decoded;
							index = 1;
							encoded = "";
							nextCase = 0;
							continue decode;
					}
				}
				checkEnd = false;
			}
		}
	}
}
