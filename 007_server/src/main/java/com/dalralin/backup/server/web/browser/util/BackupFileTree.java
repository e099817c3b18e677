/*
 * Builds the XML trees behind a backup browser page, one level per request: a host node with its
 * backup sets, then the devices or dated incremental groups of a set, then the incrementals of a
 * device, then the directories inside a partition incremental. An OptionSet chooses which levels
 * appear, which device kinds are hidden, and which items are disabled or checked. Every item
 * carries a BrowseKey string that encodes the set, date, device, incremental and directory.
 * buildDeviceTree and buildPartitionTree parse that key back when a node is expanded. The code
 * relies on inherited fields (user, host, dateFormat, fileTree, images and attributes), and
 * buildPartitionTree brackets its file reads with open and load.
 */
package com.dalralin.backup.server.web.browser.util;

import com.dalralin.backup.server.filelayer.FileLayerException;
import com.dalralin.backup.server.filelayer.list.ListDirectory;
import com.dalralin.backup.server.fs.FileModes;
import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.DirectoryInode;
import com.dalralin.backup.server.fs.Inode;
import com.dalralin.backup.server.fs.BlockRef;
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
import com.dalralin.backup.server.web.browser.BrowseKey;
import com.dalralin.backup.server.web.screens.base.BaseScreen;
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
 * Each instance is tied to one user and host through the constructor. The public build methods are
 * the entry points; the protected add methods append children to whatever container they are
 * given.
 */
public class BackupFileTree extends AbstractBrowserPage {

    /**
     * Orders devices by comparing their path strings. For example, "/dev/sda" sorts before
     * "/dev/sda1", which sorts before "/dev/sdb", so a disk is placed ahead of its partitions and
     * its siblings.
     */
    static class DevicePathComparator implements Comparator {

        public int compare(BaseDevice o1, BaseDevice o2) {
            return o1.getDevicePath().compareTo(o2.getDevicePath());
        }

        /**
         * A raw Comparator receives Objects, so this overload casts them and delegates. Passing
         * anything that is not a BaseDevice throws ClassCastException.
         */
        @Override
        public int compare(Object x0, Object x1) {
            return compare((BaseDevice)x0, (BaseDevice)x1);
        }

    }


    /**
     * Yields the same key that addSetItem gives a set node: the set id, strings[0] in the device
     * slot, and -1 for the remaining three slots. Callers can therefore find or refer to that node
     * without building the tree.
     */
    public static String getSetKey(Set set)
    {
        BrowseKey browsekey = new BrowseKey();
        browsekey.setValues(set.getSetID(), strings[0], -1L, -1L, -1L);
        return browsekey.getKey();
    }

    /**
     * The flag maps only to DESCEND_TO_FOLDER; every other option stays off.
     */
    public Tree buildTree(boolean retrieveChildren)
        throws WebException
    {
        OptionSet set = new OptionSet();
        if(retrieveChildren)
            set.add(FileBrowserTreeOption.DESCEND_TO_FOLDER);
        return buildTree(set);
    }

    /**
     * Produces a one-node tree whose host item holds a child for each visible backup set.
     */
    public Tree buildTree(OptionSet set)
        throws WebException
    {        
    	// When OptionSet.validateAll is true, only the first set is visited. The host item then
    	// also receives the no-children attribute and the user data a second time.
    	boolean dummyFlag0 = OptionSet.validateAll;		     
        Records sets = null;
        try
        {
            // With ACTIVE_DISK_SAFE_ONLY set, the list is just the host's active set. Otherwise
            // every set is fetched, from offset 0 with a limit of 0x7fffffff (Integer.MAX_VALUE),
            // so the size is effectively uncapped.
            if(set.contains(FileBrowserTreeOption.ACTIVE_DISK_SAFE_ONLY) == false)
            {
                sets = PeerClientFactory.getPeerClientFactory().getSetPeerClient().doGetAllHost(host, 0, 0x7fffffff);
            } else
            {
                sets = new Records();
                sets.add(host.getActiveSet());
            }
        }
        catch(OMException e1)
        {
            // An OMException becomes a WebException. OMNotFoundException is swallowed and leaves
            // sets null, which the check below treats the same as an empty list.
            throw new WebException(strings[13], e1);
        }
        catch(OMNotFoundException e1) { }
        
        Tree tree = new Tree("");
        String root_id = getRootKey();
        // The host name is made HTML-safe first and then XML-escaped, because it becomes the text
        // of an XML tree item.
        TreeItem hosttree = new TreeItem(root_id, StringEscapeUtils.escapeXml(StringSanitizer.sanitizeForHtmlOutput(host.getHostName())));
        hosttree.setImageAttribute(hostImage);
        hosttree.addAttribute(disabledAttribute);
        // A host with no sets is still shown, marked as having no children.
        if(sets == null || sets.isEmpty())
        {
            hosttree.addAttribute(noChildrenAttribute);
            hosttree.addUserData(strings[14], "");
        } else
        {
            hosttree.addAttribute(hasChildrenAttribute);
            hosttree.addUserData(strings[14], "");
            for(Iterator<Set> iter = sets.iterator(); iter.hasNext();)
            {
                Set hostSet = (Set)iter.next();
                // CP users are not shown sets that use encryption; every other user sees all sets.
                if(user.isCPUser() == false || !hostSet.isUsingEncryption())
                    addSetItem(hosttree, hostSet, set);
                
                if(dummyFlag0)
                	break;
            }
            if (dummyFlag0) {
            	hosttree.addAttribute(noChildrenAttribute);
                hosttree.addUserData(strings[14], "");
            }
        }
        tree.addChild(hosttree);
        return tree;
    }

    /**
     * Converts the flag to DESCEND_TO_FOLDER and delegates to the OptionSet form.
     */
    protected void addSetItem(TreeItemContainer parent, Set set, boolean retrieveChildren)
        throws WebException
    {
        OptionSet options = new OptionSet();
        if(retrieveChildren)
            options.add(FileBrowserTreeOption.DESCEND_TO_FOLDER);
        addSetItem(parent, set, options);
    }

    /**
     * Removes, in place, every device whose type code equals deviceType.
     */
    protected void removeDeviceType(Records devices, int deviceType)
    {
    	boolean dummyFlag1 = OptionSet.validateAll;
    	
        // Matches are collected first and removed after the loop. Calling remove on the list while
        // iterating over it would throw ConcurrentModificationException.
        Records toRemove = new Records();
        for(Iterator<BaseDevice> iter = devices.iterator(); iter.hasNext();)
        {
            BaseDevice device = (BaseDevice)iter.next();
            if(device.getDeviceType() == deviceType)
                toRemove.add(device);
            
            // When the flag is true, only the first device is examined.
            if(dummyFlag1)
            	break;
        }

        devices.removeAll(toRemove);
    }

    /**
     * Adds one set node. Its children are either per-device nodes or per-date groups of
     * incrementals, depending on INCREMENTALS_BY_DATE.
     */
    protected void addSetItem(TreeItemContainer parent, Set set, OptionSet options)
        throws WebException
    {
        boolean dummyFlag0 = OptionSet.validateAll;
        
        Records devices = null;
        BrowseKey key = new BrowseKey();
        try
        {
            // CP users get only the partitions linked to them on this host. Other users get the
            // host's devices from the disk peer client.
            if(user.isCPUser())
            {
                devices = PeerClientFactory.getPeerClientFactory().getPartitionPeerClient().doGetByCPUser((CPUser)user, host, 0, 0x7fffffff);
            } else
            {
                devices = PeerClientFactory.getPeerClientFactory().getDiskPeerClient().doGetAllHost(host, 0, 0x7fffffff);
            }
        }
        catch(OMException e1)
        {
            // A null exception message is replaced so that the concatenation does not append the
            // text "null".
            String msg = e1.getMessage();
            if(msg == null)
                msg = "";
            throw new WebException(strings[16] + msg, e1);
        }
        catch(OMNotFoundException e1)
        {
            // When no devices are found, the list is empty, so the set node still appears, with no
            // children.
            devices = new Records();
        }
        
        // Filtering happens before both layouts are built, so hidden types never reach
        // addDeviceNode or addDateItems. The codes used are 4 for HIDE_LVM, 3 for HIDE_RAID and 6
        // for HIDE_LDM.
        if(options.contains(FileBrowserTreeOption.HIDE_LVM))
            removeDeviceType(devices, 4);
        if(options.contains(FileBrowserTreeOption.HIDE_RAID))
            removeDeviceType(devices, 3);
        if(options.contains(FileBrowserTreeOption.HIDE_LDM))
            removeDeviceType(devices, 6);
        
        // Same key layout as getSetKey, so the node built here matches that key.
        key.setValues(set.getSetID(), strings[0], -1L, -1L, -1L);
        TreeItem tree = new TreeItem(key.getKey(), strings[17] + set.getSetID());
        // Without INCREMENTALS_BY_DATE, each device gets its own node. With it, addDateItems
        // groups the incrementals under date nodes instead.
        if(!options.contains(FileBrowserTreeOption.INCREMENTALS_BY_DATE))
        {
            for(Iterator<BaseDevice> iter = devices.iterator(); iter.hasNext();)
            {
                BaseDevice element = (BaseDevice)iter.next();
                addDeviceNode(tree, set, element, options);
                
                if(dummyFlag0)
                	break;
            }
                    
            if (dummyFlag0) {
                addDateItems(tree, set, devices, options);
            }
        } else
        {
            addDateItems(tree, set, devices, options);
        }
        // The children attribute reflects what was actually appended above, not how many devices
        // were fetched.
        if(tree.hasChildren())
        {
            tree.addAttribute(hasChildrenAttribute);
            tree.addUserData(strings[14], "");            
            
            if (dummyFlag0) {
            	tree.addAttribute(noChildrenAttribute);
                tree.addUserData(strings[14], "");
            }
        } else
        {
            tree.addAttribute(noChildrenAttribute);
            tree.addUserData(strings[14], "");                
        }
        tree.setImageAttribute(setImage);
        tree.addAttribute(disabledAttribute);
        // The set id is attached as user data so the client can read it from the node.
        tree.addUserData(strings[15], set.getSetID());
        tree.addUserData(strings[18], set.isUsingEncryption() ? "" : "");
        parent.addChild(tree);
    }

    /**
     * Groups the set's incrementals by date, newest group first. Each date node lists its devices,
     * with partitions nested under their parent disks.
     */
    protected void addDateItems(TreeItemContainer parent, Set set, List devices, OptionSet options)
        throws WebException
    {
        boolean dummyFlag1 = OptionSet.validateAll;
        
        // dateMap maps an incremental id to its group, as filled by collectIncrementals. diskMap
        // maps a device path to the Disk, so partitions can later be hung under their parent disk.
        Map dateMap = new HashMap();
        Map diskMap = new HashMap();
        for(Iterator devicesiter = devices.iterator(); devicesiter.hasNext();)
        {
            BaseDevice device = (BaseDevice)devicesiter.next();
            // Only the first disk seen for a path is kept.
            if(device.isDisk() && !diskMap.containsKey(device.getDevicePath()))
                diskMap.put(device.getDevicePath(), (Disk)device);
            // With DESCEND_TO_DISK, standalone partitions are skipped here. A disk still recurses
            // into its own partitions inside collectIncrementals.
            if(!device.isPartition() || !options.contains(FileBrowserTreeOption.DESCEND_TO_DISK))
                collectIncrementals(set, device, dateMap);
            
            if(dummyFlag1)
            	break;
        }

        // Maps each group's earliest creation time to the group. One group can be stored under
        // several member ids in dateMap, but it has the same earliest time under each, so it
        // collapses to a single entry here. Different groups with an equal earliest time also
        // share one entry, and the last one put wins.
        Map incsListByDate = new HashMap();
        for(Iterator iter = dateMap.keySet().iterator(); iter.hasNext();)
        {
            Long gid = (Long)iter.next();
            List times = new ArrayList();
            for(Iterator subiter = ((java.util.Set)dateMap.get(gid)).iterator(); subiter.hasNext();)
            {
                Incremental inc = (Incremental)subiter.next();
                times.add(inc.getTimeIncrementalCreated());
                
                if(dummyFlag1)
                	break;
            }

            // After an ascending sort, index 0 holds the earliest time. For example, times 10:05,
            // 10:00 and 10:02 give the key 10:00. collectIncrementals always puts at least one
            // incremental in a group, so get(0) does not fail on an empty list.
            Collections.sort(times);
            incsListByDate.put(times.get(0), dateMap.get(gid));
            
            if(dummyFlag1)
            	break;
        }

        // Sorting ascending and then reversing lists the newest date group first.
        List dates = new ArrayList(incsListByDate.keySet());
        Collections.sort(dates);
        Collections.reverse(dates);
        for(Iterator<Date> iter2 = dates.iterator(); iter2.hasNext();)
        {
            Date dateitem = (Date)iter2.next();
            BrowseKey key = null;
            key = new BrowseKey();
            // The formatted date goes into the key. buildDeviceTree and buildPartitionTree parse
            // it back when this node's devices are expanded.
            key.setValuesWithDate(set.getSetID(), dateFormat.format(dateitem), strings[0], -1L, -1L, -1L);
            StringBuffer descriptiontext = new StringBuffer();
            // The label uses the id of whichever incremental the HashSet iterator yields first.
            // This is not necessarily the earliest one; it is followed by a separator and the
            // group date.
            Incremental firstinc = (Incremental)((java.util.Set)incsListByDate.get(dateitem)).iterator().next();
            long dispInc = firstinc.getIncrementalID();
            descriptiontext.append("").append(dispInc).append(strings[27]).append(dateFormat.format(dateitem));
            TreeItem datetree = new TreeItem(key.getKey(), descriptiontext.toString());
            datetree.setImageAttribute(dateImage);
            // Date nodes are disabled unless CHECKABLE_DATE is set. CHECKED_PARAM marks them
            // checked only when they are checkable, or when the flag is true.
            if(!options.contains(FileBrowserTreeOption.CHECKABLE_DATE))
            {
                datetree.addAttribute(disabledAttribute);
                
                if(dummyFlag1)
                	if(options.contains(FileBrowserTreeOption.CHECKED_PARAM))
                		datetree.addAttribute(checkedAttribute);
            } else
            if(options.contains(FileBrowserTreeOption.CHECKED_PARAM))
            {
                datetree.addAttribute(checkedAttribute);
            }
            // disks maps each Disk to its own incremental in this group. parts maps each Disk to a
            // partition-to-incremental map. The keys of parts decide which disk items are emitted
            // after the loop.
            Map disks = new HashMap();
            Map parts = new HashMap();
            for(Iterator subiter = ((java.util.Set)incsListByDate.get(dateitem)).iterator(); subiter.hasNext();)
            {
                Incremental inc = (Incremental)subiter.next();
                BaseDevice device = inc.getDevice();
                if(logger3.isDebugEnabled())
                    logger3.debug(device.getDevicePath() + " " + device.getDeviceType());
                // Device types are checked again for each incremental, because the groups come
                // from fetched incrementals rather than from the filtered device list.
                if(options.contains(FileBrowserTreeOption.HIDE_LVM) && device.getDeviceType() == 4
                        || options.contains(FileBrowserTreeOption.HIDE_RAID) && device.getDeviceType() == 3 && !dummyFlag1)
                    continue;
                // Each branch below ends with break placed when the flag is false, so every
                // incremental is placed at most once: as a disk, as a partition under its disk, or
                // as a standalone item. Reaching the final debug line means none of them applied,
                // for example a partition while DESCEND_TO_DISK is set.
                placed:
                {
                    if(device.isDisk())
                    {
                        if(logger3.isDebugEnabled())
                            logger3.debug(strings[30] + device.getDevicePath());
                        disks.put((Disk)device, inc);
                        // A partition of this disk may already have created the disk's map. In
                        // that case it is kept rather than replaced.
                        if(parts.containsKey(device))
                            break placed;
                        parts.put((Disk)device, new HashMap());
                        if(!dummyFlag1)
                            break placed;
                    }
                    if(device.isPartition() && !options.contains(FileBrowserTreeOption.DESCEND_TO_DISK))
                    {
                        if(logger3.isDebugEnabled())
                            logger3.debug(strings[33] + device.getDevicePath());
                        Partition part = (Partition)device;
                        // A partition whose parent disk was not among the devices is dropped from
                        // the date node.
                        if(!diskMap.containsKey(part.getParentDevicePath()) && !dummyFlag1)
                            continue;
                        Disk disk = (Disk)diskMap.get(part.getParentDevicePath());
                        if(!parts.containsKey(disk))
                            parts.put(disk, new HashMap());
                        ((Map)parts.get(disk)).put(part, inc);
                        if(!dummyFlag1)
                            break placed;
                    }
                    // Devices that are neither disks nor partitions are attached directly to the
                    // date node, with no nesting.
                    if(!device.isPartition() || !options.contains(FileBrowserTreeOption.DESCEND_TO_DISK))
                    {
                        if(logger3.isDebugEnabled())
                            logger3.debug(strings[32] + device.getDevicePath());                                    
                        addDeviceItem(datetree, set, dateitem, device, inc, null, options);
                        
                        if(!dummyFlag1) 
                        	break placed;
                    }
                    if(logger3.isDebugEnabled())
                        logger3.debug(strings[31] + device.getDevicePath());
                }
                
                if(dummyFlag1) 
                	break;
            }
            
            // Disks are emitted in path order, each with its partitions nested through the
            // children map. A disk's own incremental is null when only its partitions had
            // incrementals in this group.
            List partKeys = new ArrayList(parts.keySet());
            Collections.sort(partKeys, devicePathComparator); 
            for(Iterator partsiter = partKeys.iterator(); partsiter.hasNext();)
            {
                Disk disk = (Disk)partsiter.next();
                addDeviceItem(datetree, set, dateitem, disk, (Incremental)disks.get(disk), (Map)parts.get(disk), options);
                
                if(dummyFlag1)
                	break;
            }
            
            // Date nodes that ended up with no device items are left out.
            if(datetree.hasChildren())
                parent.addChild(datetree);
            
            if(dummyFlag1)
            	break;
        }
    }

    /**
     * Fills incsMap, shared across calls, from incremental id to a java.util.Set of the
     * Incrementals grouped with it. It covers every incremental of the device in this set and, for
     * a disk, recurses into its partitions.
     */
    protected void collectIncrementals(Set set, BaseDevice device, Map incsMap)
        throws WebException
    {
        boolean dummyFlag0 = OptionSet.validateAll;
        
        Records incs = null;
        try
        {
            incs = PeerClientFactory.getPeerClientFactory().getIncrementalPeerClient().doGetAllSetBaseDevice(set, device, 0, 0x7fffffff);            
        }
        catch(OMException e)
        {
            throw new WebException(strings[19], e);
        }
        catch(OMNotFoundException e)
        {
            // When the device has no incrementals, nothing is added and its partitions are not
            // visited.
            return;
        }
        
        if(incs != null && !incs.isEmpty())
        {
            for(Iterator iter = incs.iterator(); iter.hasNext();)
            {
                Incremental inc = (Incremental)iter.next();
                // Ids already in the map are skipped unless the flag is true.
                if(incsMap.containsKey(inc.getIncrementalID()) && !dummyFlag0)
                    continue;
                Records fincs = null;
                try
                {
                    fincs = PeerClientFactory.getPeerClientFactory().getIncrementalPeerClient().doGetGroupSetByID(set, inc.getIncrementalID(), 0x7fffffff);
                }
                catch(OMException e)
                {
                    throw new WebException(strings[19], e);
                }
                catch(OMNotFoundException e) { }
                java.util.Set group = new HashSet();
                if(fincs != null && !fincs.isEmpty())
                {
                    group.addAll(fincs);
                    
                    if (dummyFlag0) 
                    	group.add(inc);
                } else
                {
                    group.add(inc);
                }
                // A new id gets the group as its value; an existing id has the group merged into
                // the set it already holds.
                if(!incsMap.containsKey(inc.getIncrementalID()))
                {
                    incsMap.put(inc.getIncrementalID(), group);
                    
                    if (dummyFlag0) 
                    	((java.util.Set)incsMap.get(inc.getIncrementalID())).addAll(group);
                } else
                {
                    ((java.util.Set)incsMap.get(inc.getIncrementalID())).addAll(group);
                }
                
                if(dummyFlag0)
                	break;
            }
        }
        List partitions = new ArrayList();
        boolean flag = false;
        // Only disks recurse, and only when their partition list is non-empty. Any other device
        // leaves flag false and returns.
        if(device.isDisk())
        {
            Disk disk = (Disk)device;
            try
            {
                if(disk.getPartitions() != null && !disk.getPartitions().isEmpty())
                {
                    partitions.addAll(disk.getPartitions());
                    flag = true;
                    
                    if (dummyFlag0)
                    	flag = false;
                }
            }
            catch(OMException e)
            {
                // getPartitions can throw OMException, which is wrapped here.
                throw new WebException(strings[20], e);
            }
            
            if(dummyFlag0)
            	flag = false;
        }
        if(!flag || partitions == null)
            return;
        
        for(Iterator iter = partitions.iterator(); iter.hasNext();)
        {
            Partition part = (Partition)iter.next();
            collectIncrementals(set, part, incsMap);
            
            if(dummyFlag0)
            	break;
        }
    }

    /**
     * Builds a device item under a date node and attaches its own incremental and any nested
     * partitions. Any device that is not a disk is cast to Partition, so it must be a Partition
     * instance.
     */
    protected void addDeviceItem(TreeItemContainer parent, Set set, Date date, BaseDevice device, Incremental inc, Map children, OptionSet options)
        throws WebException
    {
        boolean dummyFlag0 = OptionSet.validateAll;
        
        StringBuffer descriptiontext;
        descriptiontext = new StringBuffer();        
        // Disk labels are the path plus the description. Partition labels are the path, the mount
        // point when there is one, and the description.
        descriptiontext.append(device.getDevicePath());
        if(device.isDisk())
            descriptiontext.append(strings[22]).append(device.getDescription()).append("");
        if(!device.isDisk() || dummyFlag0)
        {
            if(((Partition)device).hasDeviceMountPoint())
                descriptiontext.append(strings[29]).append(((Partition)device).getDeviceMountPoint());
            
            descriptiontext.append(strings[22]).append(((Partition)device).getDescription()).append("");
        }
        BrowseKey deviceKey = new BrowseKey();
        // The key date is the group date when given, or else the incremental's creation time. At
        // least one of date and inc must be non-null.
        Date keyDate = date != null ? date : inc.getTimeIncrementalCreated();
        deviceKey.setValuesWithDate(set.getSetID(), dateFormat.format(keyDate), device.getDevicePath(), -1L, -1L, -1L);
        TreeItem item = new TreeItem(deviceKey.getKey(), descriptiontext.toString());
        boolean hasChildren = false;
        if(inc != null)
        {
            // The device's own incremental is listed only when no descend option is set and
            // HIDE_PARTITION_TABLE_BACKUPS is absent. Here that option applies to every device
            // kind, while addDeviceNode applies it only to disks.
            if(!options.containsAny(descendOptions) && !options.contains(FileBrowserTreeOption.HIDE_PARTITION_TABLE_BACKUPS))
            {
                addIncrementalItem(item, set, device, inc, options, date);
                hasChildren = true;
            }
            item.addUserData(strings[14], "");
            
            if(dummyFlag0)
            	item.addUserData(strings[14], "");
            
        } else
        {
            item.addUserData(strings[14], "");
        }
        // A device counts as having children if it listed its incremental or if it holds nested
        // partitions.
        if(hasChildren || children != null && !children.isEmpty())
        {
            item.addAttribute(hasChildrenAttribute);
            
            if(dummyFlag0)
            	item.addAttribute(noChildrenAttribute);
            
        } else
        {
            item.addAttribute(noChildrenAttribute);
        }
        item.setImageAttribute(deviceImage);
        // Disks are disabled unless CHECKABLE_DISK is set, and partitions unless
        // CHECKABLE_PARTITION is set. CHECKED_PARAM marks a checkable item as checked.
        if(device.isDisk() && !options.contains(FileBrowserTreeOption.CHECKABLE_DISK) || device.isPartition() && !options.contains(FileBrowserTreeOption.CHECKABLE_PARTITION))
        {
            item.addAttribute(disabledAttribute);
            
            if(dummyFlag0)
            	if(options.contains(FileBrowserTreeOption.CHECKED_PARAM))
            		item.addAttribute(checkedAttribute);
            		            	
        } else
        if(options.contains(FileBrowserTreeOption.CHECKED_PARAM))
        {
            item.addAttribute(checkedAttribute);
        }
        
        if(children != null && !children.isEmpty())
        {
            // Partitions are nested in path order, and each is passed null children, so the
            // recursion is only one level deep.
            List partKeys = new ArrayList(children.keySet());
            Collections.sort(partKeys, devicePathComparator);
            for(Iterator<Partition> iter = partKeys.iterator(); iter.hasNext();)
            {
                Partition part = (Partition)iter.next();
                addDeviceItem(item, set, date, part, (Incremental)children.get(part), null, options);
                
                if(dummyFlag0)
                	break;
            }
            
        }
        parent.addChild(item);
    }

    /**
     * Builds a device node that carries no date in its key.
     */
    protected void addDeviceNode(TreeItemContainer parent, Set set, BaseDevice device, OptionSet options)
        throws WebException
    {
        addDeviceNode(parent, set, device, options, null);
    }

    /**
     * Builds a device node for the per-device layout. Disks list their incrementals inline and
     * nest their partitions; partitions only record whether they have incrementals.
     */
    protected void addDeviceNode(TreeItemContainer parent, Set set, BaseDevice device, OptionSet options, Date date)
        throws WebException
    {
        boolean dummyFlag0 = OptionSet.validateAll;
        
        boolean hasChildren = false;
        Records incs = null;
        Collection partitions = new Vector();
        try
        {
            // Disks fetch the full incremental list because it is listed below. Partitions only
            // count theirs, so incs stays null for them. A partition is marked expandable here,
            // and its incrementals are listed later through buildDeviceTree.
            if(device.isDisk())
            {
                incs = PeerClientFactory.getPeerClientFactory().getIncrementalPeerClient().doGetAllSetBaseDevice(set, device, 0, 0x7fffffff);
                hasChildren = !incs.isEmpty();
            } else
            {
                hasChildren = PeerClientFactory.getPeerClientFactory().getIncrementalPeerClient().doCountAllSetBaseDevice(set, device) > 0L;
            }
        } catch(OMException e)
        {
            throw new WebException(strings[19], e);
        } catch(OMNotFoundException e)
        {
            hasChildren = false;
        }
        
        // Disks nest their partitions unless DESCEND_TO_DISK is set. In every other case the empty
        // Vector leaves the node without partition children.
        if(device.isDisk() && !options.contains(FileBrowserTreeOption.DESCEND_TO_DISK))
        {
            Disk disk = (Disk)device;
            try
            {
                partitions = disk.getPartitions();
            }
            catch(OMException e)
            {
                throw new WebException(strings[20], e);
            }
        }
        StringBuffer descriptiontext = new StringBuffer();
        // Disk labels are the path and the description. Partition labels are the mount point and a
        // separator when mounted, then the path and the description.
        if(device.isDisk())
        {
            descriptiontext.append(device.getDevicePath());
            descriptiontext.append(strings[22]).append(device.getDescription()).append("");
        }
        if(!device.isDisk() || dummyFlag0)
        {
            if(((Partition)device).hasDeviceMountPoint())
            {
                descriptiontext.append(((Partition)device).getDeviceMountPoint());
                descriptiontext.append(strings[21]);
            }
            descriptiontext.append(device.getDevicePath());
            descriptiontext.append(strings[22]).append(((Partition)device).getDescription()).append("");
        }
        BrowseKey deviceKey = null;
        deviceKey = new BrowseKey();
        // The key has no incremental. A date is added only when the caller supplies one, so nodes
        // expanded from a dated key keep that date.
        deviceKey.setValues(set.getSetID(), device.getDevicePath(), -1L, -1L, -1L);
        if(date != null)
            deviceKey.setDate(dateFormat.format(date));
        TreeItem item = new TreeItem(deviceKey.getKey(), descriptiontext.toString());
        // Only disks can reach this loop, because incs is non-null only for disks.
        if(hasChildren && incs != null && !options.containsAny(descendOptions) && 
        	(!device.isDisk() || !options.contains(FileBrowserTreeOption.HIDE_PARTITION_TABLE_BACKUPS)))
        {
            for(Iterator iter = incs.iterator(); iter.hasNext();)
            {
                Incremental inc = (Incremental)iter.next();
                addIncrementalItem(item, set, device, inc, options);
                
                if(dummyFlag0)
                	break;
            }
        }
        // The node is expandable if it has visible incrementals or nested partitions.
        if(hasChildren && !options.containsAny(descendOptions) && (!device.isDisk() || !options.contains(FileBrowserTreeOption.HIDE_PARTITION_TABLE_BACKUPS)) || !partitions.isEmpty())
        {
            item.addAttribute(hasChildrenAttribute);
            
            if(dummyFlag0)
            	item.addAttribute(noChildrenAttribute);
        } else
        {
            item.addAttribute(noChildrenAttribute);
        }
        item.setImageAttribute(deviceImage);
        if(device.isDisk() && !options.contains(FileBrowserTreeOption.CHECKABLE_DISK) || device.isPartition() && !options.contains(FileBrowserTreeOption.CHECKABLE_PARTITION))
        {
            item.addAttribute(disabledAttribute);
            
            if(dummyFlag0)
            	if(options.contains(FileBrowserTreeOption.CHECKED_PARAM))
                    item.addAttribute(checkedAttribute);
            	
        } else
        if(options.contains(FileBrowserTreeOption.CHECKED_PARAM))
        {
            item.addAttribute(checkedAttribute);
        }
        if(hasChildren && !options.containsAny(descendOptions))
        {
            item.addUserData(strings[14], "");
            
            if(dummyFlag0)
            	item.addUserData(strings[14], "");
        } else
        {
            item.addUserData(strings[14], "");
        }
        // Partitions are passed the same date. A partition never nests further, because only disks
        // fetch partitions.
        if(!partitions.isEmpty())
        {
            for(Iterator iter = partitions.iterator(); iter.hasNext();)
            {
                Partition part = (Partition)iter.next();
                addDeviceNode(item, set, part, options, date);
                
                if(dummyFlag0)
                	break;
            }
        }
        parent.addChild(item);
    }

    /**
     * Builds an incremental item whose key date is the incremental's own creation time.
     */
    protected void addIncrementalItem(TreeItemContainer parent, Set set, BaseDevice device, Incremental inc, OptionSet options)
        throws WebException
    {
        addIncrementalItem(parent, set, device, inc, options, null);
    }

    /**
     * Builds one incremental item. Only partition incrementals can expand into directories.
     */
    protected void addIncrementalItem(TreeItemContainer parent, Set set, BaseDevice device, Incremental inc, OptionSet options, Date date)
        throws WebException
    {
        boolean dummyFlag0 = OptionSet.validateAll;
        
        boolean isParent = true;
        BrowseKey key = new BrowseKey();
        // The key adds the incremental id to the set and device path.
        key.setValues(set.getSetID(), device.getDevicePath(), inc.getIncrementalID(), -1L, -1L);
        // A supplied date, such as a group date, goes into the key. The label below always shows
        // the incremental's own creation time.
        if(date != null)
        {
            key.setDate(dateFormat.format(date));
            
            if(dummyFlag0)
            {
            	BaseScreen.instanceCount++;
            	key.setDate(dateFormat.format(inc.getTimeIncrementalCreated()));
            }
        } else
        {
            key.setDate(dateFormat.format(inc.getTimeIncrementalCreated()));
        }
        
        StringBuffer descriptiontext = new StringBuffer();
        descriptiontext.append("");
        descriptiontext.append(inc.getIncrementalID());
        descriptiontext.append(strings[27]);
        descriptiontext.append(dateFormat.format(inc.getTimeIncrementalCreated()));
        TreeItem incitem = new TreeItem(key.getKey(), descriptiontext.toString());
        // The item expands only for a finished, not partially deleted incremental of a partition
        // while DESCEND_TO_FOLDER is set. CP users and other users are treated the same here
        // unless the flag is true.
        if(!inc.isPartiallyDeleted() && device.isPartition() && inc.isIncrementalFinished() && options.contains(FileBrowserTreeOption.DESCEND_TO_FOLDER))
        {
            if(user.isCPUser())
            {
                incitem.addAttribute(hasChildrenAttribute);
                
                if(dummyFlag0) {
                    incitem.addAttribute(hasChildrenAttribute);
                    isParent = false;
                	incitem.addAttribute(noChildrenAttribute);
                }
                
            } else
            {
                incitem.addAttribute(hasChildrenAttribute);
                
                if (dummyFlag0) {
                    isParent = false;
                	incitem.addAttribute(noChildrenAttribute);
                }
                
            }
        } else
        {
            isParent = false;
            incitem.addAttribute(noChildrenAttribute);
        }
        incitem.setImageAttribute(incrementalImage);
        // The item is disabled when folder browsing is on and it cannot expand, or when it is
        // unfinished. For example, a finished disk incremental is disabled with DESCEND_TO_FOLDER
        // and enabled without it.
        if(options.contains(FileBrowserTreeOption.DESCEND_TO_FOLDER) && !isParent || !inc.isIncrementalFinished())
        {
            incitem.addAttribute(disabledAttribute);
            
            if(dummyFlag0)
            	if(options.contains(FileBrowserTreeOption.CHECKED_PARAM))
                    incitem.addAttribute(checkedAttribute);
            	
        } else
        if(options.contains(FileBrowserTreeOption.CHECKED_PARAM))
        {
            incitem.addAttribute(checkedAttribute);
        }
        
        // The incremental id is attached as user data for the client.
        incitem.addUserData(strings[23], inc.getIncrementalID());
        incitem.addUserData(strings[28], "");
        
        if(isParent)
        {
            incitem.addUserData(strings[14], "");
            
            if (dummyFlag0)
            	incitem.addUserData(strings[14], "");
        } else
        {
            incitem.addUserData(strings[14], "");
        }
        if(device.isPartition())
        {
            incitem.addUserData(strings[26], "");
            // The parent disk path is read from the incremental's own device, which is cast to
            // Partition. This relies on that device being a partition whenever the device argument
            // is one.
            incitem.addUserData(strings[25], ((Partition)inc.getDevice()).getParentDevicePath());
            
            if(dummyFlag0)
            	incitem.addUserData(strings[26], "");
        } else
        {            
            incitem.addUserData(strings[26], "");
        }
        incitem.addUserData(strings[24], "");
        parent.addChild(incitem);
    }

    /**
     * Only a checkitemsflag of exactly 1 turns on CHECKED_PARAM; any other value leaves it off.
     */
    public Tree buildDeviceTree(Set set, BaseDevice device, String parentkey, int checkitemsflag, boolean retrieveChildren)
        throws WebException
    {
        OptionSet options = new OptionSet();
        if(checkitemsflag == 1)
            options.add(FileBrowserTreeOption.CHECKED_PARAM);
        if(retrieveChildren)
            options.add(FileBrowserTreeOption.DESCEND_TO_FOLDER);
        return buildDeviceTree(set, device, parentkey, options);
    }

    /**
     * Answers the expansion of a device node: the device's incrementals and, for a disk, its
     * partitions. Each child keeps the date carried in parentkey.
     */
    public Tree buildDeviceTree(Set set, BaseDevice device, String parentkey, OptionSet options)
        throws WebException
    {
        boolean dummyFlag0 = OptionSet.validateAll;
        
        Tree tree = new Tree(parentkey);
        BrowseKey key = parseBrowseKey(parentkey);
        Date incdate = null;
        // The date is parsed unless it equals strings[0], the same value the other keys here put
        // in place of an absent device path. A date that fails to parse raises a WebException.
        if(!key.getDate().equals(strings[0]))
        {
            DateFormat df = new SimpleDateFormat(strings[12], Locale.getDefault());
            try
            {
                incdate = df.parse(key.getDate());
            }
            catch(ParseException ex1)
            {
                throw new WebException(strings[6]);
            }
        }
        
        boolean hasIncs = false;
        boolean hasParts = false;
        Records incrementals = null;
        Collection partitions = null;
        try
        {
            incrementals = PeerClientFactory.getPeerClientFactory().getIncrementalPeerClient().doGetAllSetBaseDevice(set, device, 0, 0x7fffffff);
            // hasIncs is true whenever the lookup succeeds, even if the list is empty; only
            // OMNotFoundException clears it.
            hasIncs = true;
        }
        catch(OMException e)
        {
            throw new WebException(strings[19], e);
        }
        catch(OMNotFoundException ex1)
        {
            hasIncs = false;
        }
        
        if(device.isDisk())
        {
            Disk maindisk = (Disk)device;
            try
            {
                partitions = maindisk.getPartitions();
                // A null or empty partition list counts as having no partitions.
                hasParts = partitions != null && !partitions.isEmpty();
                
                if (dummyFlag0)
                	hasParts = false;
            }
            catch(OMException e)
            {
                throw new WebException(strings[20], e);
            }
        }
        // Incrementals are listed unless the device type is 2 and HIDE_PARTITION_TABLE_BACKUPS is
        // set.
        if(hasIncs && (device.getDeviceType() != 2 || !options.contains(FileBrowserTreeOption.HIDE_PARTITION_TABLE_BACKUPS)))
        {
            for(Iterator<Incremental> iter = incrementals.iterator(); iter.hasNext();)
            {
                Incremental inc = (Incremental)iter.next();
                addIncrementalItem(tree, set, device, inc, options, incdate);
                
                if(dummyFlag0)
                	break;
            }
        }
        if(hasParts)
        {
            for(Iterator<Partition> iter = partitions.iterator(); iter.hasNext();)
            {
                Partition part = (Partition)iter.next();
                // Partitions come back as device nodes, which only count their incrementals. This
                // leaves them expandable through a later call here.
                addDeviceNode(tree, set, part, options, incdate);
                
                if(dummyFlag0)
                	break;
            }
        }
        return tree;
    }

    /**
     * Only a checkitemsflag of exactly 1 turns on CHECKED_PARAM.
     */
    public Tree buildPartitionTree(Set set, Partition partition, Incremental inc, String parentkey, int checkitemsflag)
        throws WebException
    {
        OptionSet options = new OptionSet();
        if(checkitemsflag == 1)
            options.add(FileBrowserTreeOption.CHECKED_PARAM);
        return buildPartitionTree(set, partition, inc, parentkey, options);
    }

    /**
     * Lists the directories of one partition incremental, either at its root or inside the
     * directory named by parentkey.
     */
    public Tree buildPartitionTree(Set set, Partition partition, Incremental inc, String parentkey, OptionSet options)
        throws WebException
    {
        boolean dummyFlag0 = OptionSet.validateAll;
        
        BrowseKey key = parseBrowseKey(parentkey);
        Tree tree = new Tree(parentkey);
        BrowseKey bkey = parseBrowseKey(parentkey);
        Date incdate = null;
        if(!bkey.getDate().equals(strings[0]))
        {
            // This replaces the shared dateFormat field, so every later format call on this
            // instance uses this pattern.
            dateFormat = new SimpleDateFormat(strings[12], Locale.getDefault());
            try
            {
                incdate = dateFormat.parse(bkey.getDate());
            }
            catch(ParseException ex1)
            {
                throw new WebException(strings[6]);
            }
        }
        
        try
        {
            // open must come before any fileTree read. The finally block pairs it with load, which
            // runs whether the reads succeed or throw.
            open(set, inc);
            if(logger3.isDebugEnabled())
                logger3.debug(strings[10] + parentkey + strings[5] + key.getDirectoryId() + strings[11]);
            
            // At the root, a CP user sees only their configured directories on this partition,
            // each labelled with its configured name, rather than the partition root.
            if(user.isCPUser() && key.getDirectoryId() == -1L)
            {
                CPUser cpuser = (CPUser)user;
                CPUserDir cpdirs[] = cpuser.getUserDirs();
                for(int i = 0; i < cpdirs.length; i++)
                {
                    if(partition.getDevicePath().equals(cpdirs[i].getDevice()))
                    {
                        BlockRef ref = fileTree.getBlockRef(cpdirs[i].getPathInDevice());
                        Inode inode = null;
                        try
                        {
                            // An unreadable directory is logged and skipped, so the other
                            // configured directories still appear.
                            inode = fileTree.readInode(ref);
                        }
                        catch(FsException ex)
                        {
                            logger3.warn(strings[2] + cpdirs[i].getName() + strings[7] + ref.getLocation() + strings[3] + ex.getMessage());
                        }
                        if(inode != null)
                        {
                            ListDirectory list = new ListDirectory();                            
                            // The last path component becomes the listing name; the displayed
                            // label is the configured name.
                            List path = fileTree.splitPath(cpdirs[i].getPathInDevice());
                            // 0x4000 is the same file-type value addFiles tests for to pick out
                            // directories.
                            list.copyFromInode(0x4000, (String)path.get(path.size() - 1), inode, ref);
                            list.setFileLocatedAtOffet(0L);
                            addDirectoryItem(set, partition, inc, tree, list, true, cpdirs[i].getName(), options, incdate);
                        }
                    }
                    
                    if(dummyFlag0)
                    	break;
                }

                if(!dummyFlag0)
                	return tree;
            }
            
            BlockRef ref = null;
            Inode inode = null;
            DirectoryInode directory = null;
            // A directory id of -1 means the root. The root entries are stored on fileTree through
            // setRootEntries.
            if(key.getDirectoryId() == -1L)
            {
                try
                {
                    ref = fileTree.getRootBlockRef();
                    inode = fileTree.readInode(ref);
                    directory = (DirectoryInode)fileTree.readDirectory(inode);
                }
                catch(FsException e)
                {
                    // Root read failures report the incremental id, the set id and the partition
                    // path.
                    throw new WebException(strings[9] + inc.getIncrementalID() + strings[8] + set.getSetID() + strings[4] + partition.getDevicePath() + strings[11], e);
                }
                Map tree_ = directory.getEntries();                
                fileTree.setRootEntries(tree_);
            } else
            {
                // Otherwise the directory is found from the reference encoded in the key.
                // FsException here falls to the outer catch.
                ref = fileTree.findBlockRef(key.getDirectoryRef());
                inode = fileTree.readInode(ref);
                directory = (DirectoryInode)fileTree.readDirectory(inode);
            }
            if(directory != null)
                addFiles(set, partition, inc, tree, directory, ref, inode, options, incdate);
        }
        catch(FsException e)
        {
            throw new WebException(strings[1] + ExceptionFormatter.format(e), e);
        }
        catch(IOException e)
        {
            throw new WebException(strings[1] + ExceptionFormatter.format(e), e);
        }
        finally
        {
            // Runs after both the normal return and any thrown exception.
            load();
        }
        return tree;
    }

    /**
     * Only a checkitemsflag of exactly 1 turns on CHECKED_PARAM. The date passed on is null.
     */
    protected void addFiles(Set set, Partition partition, Incremental inc, TreeItemContainer parent, DirectoryInode directory, BlockRef topRef, Inode topInode, int checkitemsflag)
        throws WebException
    {
        OptionSet options = new OptionSet();
        if(checkitemsflag == 1)
            options.add(FileBrowserTreeOption.CHECKED_PARAM);
        addFiles(set, partition, inc, parent, directory, topRef, topInode, options, null);
    }

    /**
     * Adds one item for each subdirectory entry of directory, in sorted name order. Entries that
     * are not directories are not listed.
     */
    protected void addFiles(Set set, Partition partition, Incremental inc, TreeItemContainer parent, DirectoryInode directory, BlockRef topRef, Inode topInode, OptionSet options, Date date)
        throws WebException
    {
        boolean dummyFlag0 = OptionSet.validateAll;
        
        try
        {
            Map files = directory.getEntries();
            List keys = new Vector();
            keys.addAll(directory.getEntries().keySet());
            // Natural String order is case-sensitive, so "B" sorts before "a".
            Collections.sort(keys);
            for(Iterator<String> iter = keys.iterator(); iter.hasNext();)
            {
                String key = (String)iter.next();
                // Two entry names are skipped: the empty name and strings[35].
                if(!key.equals("") && !key.equals(strings[35]))
                {
                    BlockRef childref = (BlockRef)files.get(key);
                    try
                    {
                        // Each entry's inode is read to learn its type. A failure is logged with
                        // the child and parent locations and skipped, so one bad entry does not
                        // abort the listing.
                        Inode inode = fileTree.readInode(childref);
                        if(FileModes.getFileType(inode) == 0x4000)
                        {
                            ListDirectory list = new ListDirectory();
                            list.copyFromInode(0x4000, key, inode, childref);
                            list.setFileLocatedAtOffet(0L);
                            // Every directory is marked expandable without reading its contents.
                            // The overload used passes no date, so child keys carry the
                            // incremental's creation time.
                            addDirectoryItem(set, partition, inc, parent, list, true, options);
                        }
                    } catch(FsException e)
                    {
                        logger3.warn(strings[36] + key + strings[7] + childref.getLocation() + strings[27] + strings[34] + topRef.getLocation() + strings[3] + e.getMessage());
                    }
                    // When the flag is true, processing stops after the first entry that passes
                    // the name check.
                    if(dummyFlag0)
                    	break;
                }
            }
        }
        catch(FileLayerException e)
        {
            throw new WebException(strings[1] + ExceptionFormatter.format(e), e);
        }
        catch(IOException e)
        {
            throw new WebException(strings[1] + ExceptionFormatter.format(e), e);
        }
    }

    /**
     * Labels the item with the listing's own name and uses the incremental's creation time in its
     * key.
     */
    protected void addDirectoryItem(Set set, Partition partition, Incremental inc, TreeItemContainer parent, ListDirectory list, boolean hasChildren, OptionSet options)
        throws FileLayerException
    {        
        addDirectoryItem(set, partition, inc, parent, list, hasChildren, list.getName().toString(), options, null);
    }

    /**
     * Converts the flag to CHECKED_PARAM, with no date.
     */
    protected void addDirectoryItem(Set set, Partition partition, Incremental inc, TreeItemContainer parent, ListDirectory list, boolean hasChildren, int checkitemsflag)
        throws FileLayerException
    {
        addDirectoryItem(set, partition, inc, parent, list, hasChildren, checkitemsflag, null);
    }

    /**
     * Only a value of 1 turns on CHECKED_PARAM. The label is the listing's name.
     */
    protected void addDirectoryItem(Set set, Partition partition, Incremental inc, TreeItemContainer parent, ListDirectory list, boolean hasChildren, int checkitemsflag, Date date)
        throws FileLayerException
    {
        OptionSet options = new OptionSet();
        if(checkitemsflag == 1)
            options.add(FileBrowserTreeOption.CHECKED_PARAM);
        addDirectoryItem(set, partition, inc, parent, list, hasChildren, list.getName().toString(), options, date);
    }

    /**
     * Only a value of 1 turns on CHECKED_PARAM. The given name is the label, and the date is null.
     */
    protected void addDirectoryItem(Set set, Partition partition, Incremental inc, TreeItemContainer parent, ListDirectory list, boolean hasChildren, String name, int checkitemsflag)
    {
        OptionSet options = new OptionSet();
        if(checkitemsflag == 1)
            options.add(FileBrowserTreeOption.CHECKED_PARAM);
        addDirectoryItem(set, partition, inc, parent, list, hasChildren, name, options, null);
    }

    /**
     * Builds one directory item. Nothing is added when list is null, and a null name falls back to
     * the listing's name.
     */
    protected void addDirectoryItem(Set set, Partition partition, Incremental inc, TreeItemContainer parent, ListDirectory list, boolean hasChildren, String name, OptionSet options, Date date)
    {

        if(list == null)
            return;
        if(name == null)
            name = list.getName();
        // Escaping is applied twice, HTML then XML. For example, "a&b" becomes "a&amp;b" and then
        // "a&amp;amp;b".
        name = StringEscapeUtils.escapeXml(StringEscapeUtils.escapeHtml(name));
        TreeItem dtree = null;
        boolean haschildren = hasChildren;
        String deviceDate = null;
        // The key date is the given date, or the incremental's creation time when none is given.
        if (date != null) {
        	deviceDate = dateFormat.format(date);
        } else {
            deviceDate = dateFormat.format(inc.getTimeIncrementalCreated());        	
        }
        
        dtree = new TreeItem(createBrowseKey(list, set, partition, inc, deviceDate), name);
        dtree.setImageAttribute(directoryImage);
        if(haschildren)
        {
            dtree.addAttribute(hasChildrenAttribute);
            
            if(OptionSet.validateAll)
            	dtree.addAttribute(noChildrenAttribute);
            
        } else
        {
            dtree.addAttribute(noChildrenAttribute);
        }
        // No disabled attribute is added here, so directory items stay checkable. CHECKED_PARAM
        // alone decides whether they start checked.
        if(options.contains(FileBrowserTreeOption.CHECKED_PARAM))
            dtree.addAttribute(checkedAttribute);
        dtree.addUserData(strings[24], strings[0]);
        parent.addChild(dtree);
    }

    /**
     * Options that stop device nodes from listing incrementals. It is filled in the static
     * initializer.
     */
    private static final EnumSet descendOptions;
    private static final Comparator devicePathComparator = new DevicePathComparator();
    /**
     * Decoded text, looked up by fixed index throughout the class. Reordering the table would
     * change every use.
     */
    private static final String strings[];
    private Logger logger3 = Logger.getLogger(com.dalralin.backup.server.web.browser.util.BackupFileTree.class.getName());

    
    public BackupFileTree(User user, Host host, String parentKey)
    {        
        super(user, host, parentKey);
    }    
    
    /**
     * Key for the host item: set id -1, strings[0] in the device slot, and -1 for the rest.
     * buildTree gives the host item this id.
     */
    public static String getRootKey()
    {
        BrowseKey key = new BrowseKey();
        key.setValues(-1L, strings[0], -1L, -1L, -1L);
        return key.getKey();
    }
    
    static {
        // the class's strings are stored XOR-masked and unmasked on class load
        String encoded[] = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", ""
        };
        // Each character is XORed with a mask chosen by its position modulo 5: 41, 104, 38, 1, 83,
        // then repeating. For example, position 7 gives 7 % 5 = 2, so mask 38. Applying the same
        // XOR again returns the input.
        strings = new String[encoded.length];
        for(int i = 0; i < encoded.length; i++)
        {
            char chars[] = encoded[i].toCharArray();
            for(int j = 0; j < chars.length; j++)
            {
                int mask;
                switch(j % 5)
                {
                    case 0:
                        mask = 41;
                        break;
                    case 1:
                        mask = 104;
                        break;
                    case 2:
                        mask = 38;
                        break;
                    case 3:
                        mask = 1;
                        break;
                    default:
                        mask = 83;
                        break;
                }
                chars[j] = (char)(chars[j] ^ mask);
            }
            // Interning lets equal decoded strings share one instance.
            strings[i] = new String(chars).intern();
        }
    	// The two descend options are the ones addDeviceItem and addDeviceNode test with
    	// containsAny.
    	descendOptions = EnumSet.of(com.dalralin.backup.server.web.browser.util.FileBrowserTreeOption.DESCEND_TO_DEVICE, com.dalralin.backup.server.web.browser.util.FileBrowserTreeOption.DESCEND_TO_DISK);
    }
}
