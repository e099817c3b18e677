/*
 * Rebuilds a recovery point's LVM layout on an agent machine by turning stored device attributes
 * into `lvm.static` `pvcreate`, `vgcreate` and `lvcreate` command lines and running them on the
 * agent through `AgentFacade.runCommands`. The three public entry points resolve device paths to
 * recovery point devices. They then hand off to `restoreLVMPhysicalVolumes`,
 * `restoreLVMVolumeGroups` or `restoreLVMLogicalVolumes`, each of which fetches attributes from
 * `DiskSafeFacade`, builds commands with a `get*CreateCommand` builder and sends them in a single
 * batch. The steps depend on each other: `vgcreate` is given the target physical volume paths, and
 * `lvcreate` is given a volume group name, so callers run physical volumes, then groups, then
 * logical volumes. Most attribute values and paths pass through `shellQuote`; numeric values
 * parsed here, plus the device size, are appended bare.
 */
package com.dalralin.backup.server.facade;

import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.disksafe.metadata.entity.LVMLogicalVolumeAttribute;
import com.dalralin.backup.server.disksafe.metadata.entity.LVMPhysicalVolumeAttribute;
import com.dalralin.backup.server.disksafe.metadata.entity.LVMVolumeGroupAttribute;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointDevice;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointDeviceAttribute;
import com.dalralin.backup.server.om.pojo.Agent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class BareMetalRestoreFacade {
	protected static final Logger logger = LoggerFactory.getLogger(BareMetalRestoreFacade.class);
	/**
	 * Plain factory; instances hold no fields, so every call behaves the same whichever instance
	 * is used.
	 */
	public static BareMetalRestoreFacade make() {
		return new BareMetalRestoreFacade();
	}
	
	/**
	 * Resolves each source path against the recovery point's devices and each target path against
	 * the agent's devices by last device path, taking the first match. Any unresolved path throws
	 * before a single command is built or run. The list of target paths returned by the delegate
	 * is dropped here.
	 */
	public void restorePhysicalVolumes(Agent agent, boolean verbose, RecoveryPointInfo rpi, Map<String,String> sourceDevicesToRestore) throws AgentException, DiskSafeException {
		DiskSafeFacade dsf = DiskSafeFacade.make();
		AgentFacade agf = AgentFacade.make();
		
		// Copied into a local list so the two lookups scan a stable snapshot.
		List<RecoveryPointDevice> recoveryPointDevices = new ArrayList<RecoveryPointDevice>(dsf.getRecoveryPointDevices(rpi.getDiskSafePointerID(), rpi.getId()));
		List<Device> allAgentDevices = agf.getDevicesFromAgent(agent, verbose);
		
		Map<RecoveryPointDevice,TargetDevice> devicesToRestore = new HashMap<RecoveryPointDevice,TargetDevice>();

		for(Entry<String,String> entry : sourceDevicesToRestore.entrySet()) {
			String sourceDevicePath = entry.getKey();
			String targetDevicePath = entry.getValue();
			
			RecoveryPointDevice srcDevice = null;
			for(RecoveryPointDevice rpd : recoveryPointDevices) {
				if(rpd.getDevicePath().equals(sourceDevicePath)) {
					srcDevice = rpd;
					break;
				}
			}
			// A missing source raises `DiskSafeException`, while a missing target raises
			// `AgentException`, so callers can tell which side lacked the device.
			if(srcDevice==null)
				throw new DiskSafeException("Errors.Main.device-not-found-on-agent", sourceDevicePath, "RECOVERY POINT");
			
			TargetDevice destDevice = null;
			for(Device rpd : allAgentDevices) {
				if(rpd.getLastDevicePath().equals(targetDevicePath)) {
					// The agent device is wrapped as a `TargetDevice`, whose equality is based on
					// the device path alone.
					destDevice = new TargetDevice(rpd);
					break;
				}
			}
			if(destDevice==null)
				throw new AgentException("Errors.Main.device-not-found-on-agent", targetDevicePath, "AGENT");
			devicesToRestore.put(srcDevice, destDevice);
		}
		
		// Both catch blocks log and rethrow the same exception object, so callers still see the
		// original type and message.
		try{
			this.restoreLVMPhysicalVolumes(agent, verbose, rpi, devicesToRestore);
		}catch(DiskSafeException e) {
			logger.error(e, "Failed to restore physical volumes", new Object[]{});
			throw e;
		}catch(AgentException e) {
			logger.error(e, "Failed to restore physical volumes", new Object[]{});
			throw e;
		}
	}
	
	/**
	 * `destDevicePaths` are passed straight to `vgcreate` as the physical volume arguments,
	 * without being matched against agent devices here.
	 */
	public void restoreVolumeGroups(Agent agent, boolean verbose, RecoveryPointInfo rpi, String srcDevicePath, List<String> destDevicePaths) throws DiskSafeException, AgentException {
		RecoveryPointDevice srcDevice = this.findRecoveryPointDevice(rpi, srcDevicePath);

		try{
			this.restoreLVMVolumeGroups(agent, verbose, rpi, srcDevice, destDevicePaths);
		}catch(DiskSafeException e) {
			logger.error(e, "Failed to restore volume groups", new Object[]{});
			throw e;
		}catch(AgentException e) {
			logger.error(e, "Failed to restore volume groups", new Object[]{});
			throw e;
		}
	}
	
	public void restoreLogicalVolumes(Agent agent, boolean verbose, RecoveryPointInfo rpi, String srcDevicePath, String vgName, Map<String,String> phyDevicePathMapping) throws DiskSafeException, AgentException {
		RecoveryPointDevice srcDevice = this.findRecoveryPointDevice(rpi, srcDevicePath);
		// `phyDevicePathMapping` maps recovery point physical volume paths to agent paths, and
		// `getLVCreateCommand` uses it to rewrite extent ranges.
		LogicalVolumeInfo logicalVolume = new LogicalVolumeInfo(vgName, srcDevice, phyDevicePathMapping);
		
		// Restore Logical Volumes
		List<LogicalVolumeInfo> logicalVolumesToRestore = new ArrayList<LogicalVolumeInfo>();
		logicalVolumesToRestore.add(logicalVolume);
		try{
			this.restoreLVMLogicalVolumes(agent, verbose, rpi, logicalVolumesToRestore);
		}catch(DiskSafeException e) {
			logger.error(e, "Failed to restore logical volumes", new Object[]{});
			throw e;
		}catch(AgentException e) {
			logger.error(e, "Failed to restore logical volumes", new Object[]{});
			throw e;
		}
	}
	
	/**
	 * Builds one `pvcreate` per map entry and runs them together, returning target paths in the
	 * same order as the commands. That order follows `HashMap` key iteration, so it is
	 * unspecified.
	 */
	public List<String> restoreLVMPhysicalVolumes(Agent agent, boolean verbose, RecoveryPointInfo rpi, Map<RecoveryPointDevice,TargetDevice> devicesToRestore) throws DiskSafeException, AgentException {
		List<String> cmds = new ArrayList<String>();
		List<String> targetDevicePaths = new ArrayList<String>();
		
		Map<RecoveryPointDevice,List<RecoveryPointDeviceAttribute>> visitedDevices = new HashMap<RecoveryPointDevice,List<RecoveryPointDeviceAttribute>>();

		for(RecoveryPointDevice sourceDevice : devicesToRestore.keySet()) {
			List<RecoveryPointDeviceAttribute> attrs = null;
			// `visitedDevices` caches attribute lookups across iterations; each key in
			// `devicesToRestore` is distinct, so in practice every device is fetched once.
			if(!visitedDevices.containsKey(sourceDevice)) {
				List<RecoveryPointDevice> recoveryPointDevices = new ArrayList<RecoveryPointDevice>();
				recoveryPointDevices.add(sourceDevice);
				visitedDevices.putAll(DiskSafeFacade.make().getRecoveryPointDeviceAttributes(rpi, recoveryPointDevices));
			}
			attrs = visitedDevices.get(sourceDevice);
			// A null result means the attribute query returned nothing for this device; nothing
			// has run yet, because commands only go out after the loop.
			if(attrs==null)
				throw new DiskSafeException("No device attributes found for device: "+sourceDevice.getDevicePath());
			
			TargetDevice destDevice = devicesToRestore.get(sourceDevice);
			cmds.add(this.getPVCreateCommand(sourceDevice, destDevice, attrs));
			targetDevicePaths.add(destDevice.getLastDevicePath());
		}

		// A failure here propagates after some commands may already have run on the agent; this
		// method does no rollback.
		AgentFacade.make().runCommands(agent, cmds, verbose, true);
		return targetDevicePaths;
	}
	
	/**
	 * Fetches attributes for the single volume group device and runs exactly one `vgcreate` naming
	 * every entry of `targetDevicePaths`.
	 */
	public void restoreLVMVolumeGroups(Agent agent, boolean verbose, RecoveryPointInfo rpi, RecoveryPointDevice rpd, List<String> targetDevicePaths) throws DiskSafeException, AgentException {
		String cmd = null;
		
		List<String> cmds = new ArrayList<String>();
		Map<RecoveryPointDevice,List<RecoveryPointDeviceAttribute>> visitedDevices = null;
		
		List<RecoveryPointDevice> recoveryPointDevices = new ArrayList<RecoveryPointDevice>();
		recoveryPointDevices.add(rpd);
		visitedDevices = DiskSafeFacade.make().getRecoveryPointDeviceAttributes(rpi, recoveryPointDevices);
		List<RecoveryPointDeviceAttribute> attrs = visitedDevices.get(rpd);
		if(attrs==null)
			throw new DiskSafeException("No device attributes found for device: "+rpd.getDevicePath());

		// Create VG
		cmd = this.getVGCreateCommand(rpd, attrs, targetDevicePaths);
		cmds.add(cmd);
		
		AgentFacade.make().runCommands(agent, cmds, verbose, true);
	}
	
	/**
	 * Builds one `lvcreate` per entry, then orders them. An LV whose device-mapper name matches
	 * another recovery point device at `/dev/dm-N` is emitted by ascending N, and the remaining
	 * LVs follow in `HashMap` order. Example: LV A matches `/dev/dm-3` and LV B matches
	 * `/dev/dm-1`, so B's command comes before A's.
	 */
	public void restoreLVMLogicalVolumes(Agent agent, boolean verbose, RecoveryPointInfo rpi, List<LogicalVolumeInfo> logicalVolumes) throws DiskSafeException, AgentException {
		List<String> cmds = new ArrayList<String>();
		Map<RecoveryPointDevice,String> lvDeviceCreateMap = new HashMap<RecoveryPointDevice,String>();
		
		Map<RecoveryPointDevice,List<RecoveryPointDeviceAttribute>> visitedDevices = new HashMap<RecoveryPointDevice,List<RecoveryPointDeviceAttribute>>();
		
		for(LogicalVolumeInfo entry : logicalVolumes) {
			List<RecoveryPointDeviceAttribute> attrs = null;
			if(!visitedDevices.containsKey(entry.sourceDevice)) {
				List<RecoveryPointDevice> recoveryPointDevices = new ArrayList<RecoveryPointDevice>();
				recoveryPointDevices.add(entry.sourceDevice);
				// Loads every device of the recovery point, not only this one, because the
				// ordering step below searches other devices' attributes. After the first load,
				// later entries usually hit the cache.
				visitedDevices.putAll(DiskSafeFacade.make().getAllRecoveryPointDevicesAndAttributes(rpi.getDiskSafePointerID(), rpi.getId()));
			}
			attrs = visitedDevices.get(entry.sourceDevice);
			if(attrs==null)
				throw new DiskSafeException("No device attributes found for device: "+entry.sourceDevice.getDevicePath());
			
			// Create LV
			String cmd = this.getLVCreateCommand(entry.sourceDevice, attrs, entry.vgName, entry.vgPathMapping);
			// If the same source device appears twice in the list, the later command replaces the
			// earlier one.
			lvDeviceCreateMap.put(entry.sourceDevice, cmd);
		}
		
		TreeMap<Integer,RecoveryPointDevice> sortedLVs = new TreeMap<Integer,RecoveryPointDevice>();
		for(RecoveryPointDevice rpd : lvDeviceCreateMap.keySet()) {
			List<RecoveryPointDeviceAttribute> attrs = visitedDevices.get(rpd);

			String ddn = null;
			String mapToPath = null;

			// Only the first attribute carrying the device-mapper name is used.
			for(RecoveryPointDeviceAttribute attr : attrs) {
				if("recoveryPointDeviceDevMapperName".equals(attr.getAttributeName())) {
					ddn = attr.getAttributeValue();
					break;
				}
			}

			if(ddn!=null) {
				// find mapping
				entryLoop:
				for(Entry<RecoveryPointDevice,List<RecoveryPointDeviceAttribute>> entry : visitedDevices.entrySet()) {
					// The LV's own entry is skipped, so the match must come from a different
					// device that shares the name, such as its `dm-N` node.
					if(entry.getKey().equals(rpd))
						continue;
					
					for(RecoveryPointDeviceAttribute attr : entry.getValue()) {
						if("recoveryPointDeviceDevMapperName".equals(attr.getAttributeName())) {
							if(attr.getAttributeValue().equals(ddn)) {
								mapToPath = entry.getKey().getDevicePath();
								break entryLoop;
							}
						}
					}
				}
				
				if(mapToPath!=null) {
					// Only paths that are exactly `/dev/dm-` followed by digits are sortable; for
					// example `/dev/dm-12` gives key 12. If two LVs produce the same key, the
					// later put wins, and the displaced LV falls through to the unsorted loop
					// below.
					String regex = "^/dev/dm-([0-9]+)$";
					Pattern p = Pattern.compile(regex);
					Matcher m = p.matcher(mapToPath);
					if(m.matches()) {
						Integer i = Integer.valueOf(m.group(1));
						sortedLVs.put(i, rpd);
					}
				}
			}
		}
		
		for(Entry<Integer,RecoveryPointDevice> e : sortedLVs.entrySet()) {
			String cmd = lvDeviceCreateMap.get(e.getValue());
			if(cmd!=null)
				cmds.add(cmd);
		}
		
		// Adds every LV that got no `dm` index, so each built command still runs exactly once.
		for(Entry<RecoveryPointDevice,String> e : lvDeviceCreateMap.entrySet()) {
			if(!sortedLVs.containsValue(e.getKey())) {
				cmds.add(e.getValue());
			}
		}

		AgentFacade.make().runCommands(agent, cmds, verbose, true);
	}
	
	
	/**
	 * Builds an `lvcreate` line in which each option appears only when its attribute key exists.
	 * Sizes carry a `b` suffix so LVM reads them as bytes. The volume group name comes before the
	 * extent ranges.
	 */
	public String getLVCreateCommand(RecoveryPointDevice rpd, List<RecoveryPointDeviceAttribute> attrs, String vgName, Map<String,String> currentAgentPhyDevicesPathMap) throws DiskSafeException {
		Map<String,String> dataMap = this.convertToMap(attrs);
		StringBuilder sb = new StringBuilder();
		
		sb.append("lvm.static lvcreate");
		
		// Logical Volume Size
		if(dataMap.containsKey(LVMLogicalVolumeAttribute.SIZE.getDataKey())) {
			sb.append(" --size ");
			sb.append(shellQuote(dataMap.get(LVMLogicalVolumeAttribute.SIZE.getDataKey()) + "b"));
		}
		
		// Logical Volume Name
		if(dataMap.containsKey(LVMLogicalVolumeAttribute.NAME.getDataKey())) {
			sb.append(" --name ");
			sb.append(shellQuote(dataMap.get(LVMLogicalVolumeAttribute.NAME.getDataKey())));
		}
		
		// Stripes & StripeSize
		if(dataMap.containsKey(LVMLogicalVolumeAttribute.STRIPES.getDataKey())) {
			sb.append(" --stripes ");
			sb.append(shellQuote(dataMap.get(LVMLogicalVolumeAttribute.STRIPES.getDataKey())));
			if(dataMap.containsKey(LVMLogicalVolumeAttribute.STRIPE_SIZE.getDataKey())) {
				// `--stripesize` is only considered when `--stripes` is present. A stripe size of
				// zero or less is omitted, and a non-numeric value throws `NumberFormatException`.
				int stripeSize = Integer.parseInt(dataMap.get(LVMLogicalVolumeAttribute.STRIPE_SIZE.getDataKey()));
				if(stripeSize>0) {
					sb.append(" --stripesize ");
					sb.append(stripeSize);
					sb.append("b");
				}
			}
		}
		
		boolean persistent = false;
		Integer major = null;
		Integer minor = null;
		
		// Persistent LV
		if(dataMap.containsKey(LVMLogicalVolumeAttribute.PERSISTENT_MINOR.getDataKey())) {
			minor = Integer.parseInt(dataMap.get(LVMLogicalVolumeAttribute.PERSISTENT_MINOR.getDataKey()));
			if(minor!=-1) {
				persistent = true;
				sb.append(" --minor ");
				sb.append(minor);
			}
		}
		
		if(dataMap.containsKey(LVMLogicalVolumeAttribute.PERSISTENT_MAJOR.getDataKey())) {
			major = Integer.parseInt(dataMap.get(LVMLogicalVolumeAttribute.PERSISTENT_MAJOR.getDataKey()));
			if(major!=-1) {
				persistent = true;
				sb.append(" --major ");
				sb.append(major);
			}
		}
		
		if(persistent) {
			sb.append(" --persistent y");
		}

		// Read-Write or Static
		if(dataMap.containsKey(LVMLogicalVolumeAttribute.LV_ATTR.getDataKey())) {
			// The LV attribute string must have at least three characters, otherwise indexing
			// throws. Index 1 gives the permission (anything other than `w` is read-only), and
			// index 2 gives the allocation policy in either case.
			char[] attr = dataMap.get(LVMLogicalVolumeAttribute.LV_ATTR.getDataKey()).toCharArray();
			// 2. - Permissions r|w
			switch(attr[1]) {
			case 'r':
				sb.append(" --permission r");
				break;
			case 'w':
				sb.append(" --permission rw");
				break;
			default:
				sb.append(" --permission r");
			}
			
			// 3. - allocation policy
			switch(attr[2]) {
			case 'c':
			case 'C':
				sb.append(" --contiguous y");
				sb.append(" --alloc contiguous");
				break;
			case 'a':
			case 'A':
				sb.append(" --contiguous n");
				sb.append(" --alloc anywhere");
				break;
			case 'n':
			case 'N':
				sb.append(" --contiguous n");
				sb.append(" --alloc normal");
				break;
			case 'l':
			case 'L':
				sb.append(" --contiguous n");
				sb.append(" --alloc cling");
				break;
			default:
				sb.append(" --contiguous n");
				sb.append(" --alloc inherit");
			}
		}
		
		// Readahead Sectors
		if(dataMap.containsKey(LVMLogicalVolumeAttribute.READAHEAD.getDataKey())) {
			String strVal = dataMap.get(LVMLogicalVolumeAttribute.READAHEAD.getDataKey());
			if(!"auto".equals(strVal)) {
				int bytes = Integer.parseInt(strVal);
				int sectors = 0;
				// Readahead is stored in bytes and converted to sectors by integer division,
				// falling back to 512 when the sector size is missing or not positive. Example:
				// 131072 bytes gives 256 sectors at 512, or 32 at 4096. The value `auto` adds no
				// option.
				if(rpd.getDiskInfo()==null || rpd.getDiskInfo().getSectorSize()==null || rpd.getDiskInfo().getSectorSize()<=0) {
					sectors = (bytes/512);
				}else {
					sectors = (bytes/rpd.getDiskInfo().getSectorSize());
				}
				
				sb.append(" --readahead ");
				sb.append(sectors);
			}
		}
		
		// Tags
		if(dataMap.containsKey(LVMLogicalVolumeAttribute.TAGS.getDataKey())) {
			String tags = dataMap.get(LVMLogicalVolumeAttribute.TAGS.getDataKey());
			// The whole tag string becomes one `--addtag` argument; empty or null tags are
			// skipped.
			if(tags!=null && !"".equals(tags)) {
				sb.append(" --addtag ");
				sb.append(shellQuote(tags));
			}
		}
		
		// Chunk Size
		if(dataMap.containsKey(LVMLogicalVolumeAttribute.CHUNK_SIZE.getDataKey())) {
			String c = dataMap.get(LVMLogicalVolumeAttribute.CHUNK_SIZE.getDataKey());
			int chunkSize = Integer.parseInt(c);
			if(chunkSize>0) {
				sb.append(" --chunksize ");
				sb.append(chunkSize);
				sb.append("b");
			}
		}
		
		// Volume group for logical volume to be part of
		sb.append(" ");
		sb.append(shellQuote(vgName));
		
		if(dataMap.containsKey(LVMLogicalVolumeAttribute.SEG_PE_RANGES.getDataKey())) {
			String allocRangesStr = dataMap.get(LVMLogicalVolumeAttribute.SEG_PE_RANGES.getDataKey());
			// Ranges are stored as comma-separated `path:extents` items. Each source path is
			// swapped for its agent path, and only the first token after the path is kept.
			// Example: `/dev/sda2:0-99` with `/dev/sda2` mapped to `/dev/sdb2` becomes
			// `'/dev/sdb2:0-99'`.
			String[] allocRanges = allocRangesStr.split(",");
			for(String allocRange : allocRanges) {
				String[] tokens = allocRange.split(":");
				String sourceDevicePath = tokens[0];
				
				String destDevicePath = null;
				for(Entry<String,String> entry : currentAgentPhyDevicesPathMap.entrySet()) {
					if(entry.getKey().equals(sourceDevicePath)) {
						destDevicePath = entry.getValue();
						break;
					}
				}
				
				// An unmapped physical volume aborts the whole batch, because commands are only
				// run after every LV command has been built.
				if(destDevicePath==null) {
					throw new DiskSafeException("Messages.UI.failed-to-find-source-physical-device-path", sourceDevicePath);
				}
				String allocationRange = String.format("%s:%s", destDevicePath, tokens[1]);
				sb.append(" ");
				sb.append(shellQuote(allocationRange));
			}
		}
		
		return sb.toString();
	}
	
	/**
	 * Builds a `pvcreate` forced with `-ff --yes`, sized to the recovery point device's byte size,
	 * and aimed at the target device's last path.
	 */
	public String getPVCreateCommand(RecoveryPointDevice rpd, TargetDevice mappedDevice, List<RecoveryPointDeviceAttribute> attrs) {
		Map<String,String> dataMap = this.convertToMap(attrs);
		StringBuilder sb = new StringBuilder();
		
		sb.append("lvm.static pvcreate -ff --yes");
		
		// set the physical volume size (device size)
		sb.append(" --setphysicalvolumesize ");
		sb.append(rpd.getDeviceSize());
		sb.append("b");
		
		// Data Alignment
		if(dataMap.containsKey(LVMPhysicalVolumeAttribute.DATA_ALIGNMENT.getDataKey())) {
			sb.append(" ");
			sb.append("--dataalignment ");
			sb.append(shellQuote(dataMap.get(LVMPhysicalVolumeAttribute.DATA_ALIGNMENT.getDataKey()) + "b"));
		}
		
		// Device UUID
		if(dataMap.containsKey(LVMPhysicalVolumeAttribute.UUID.getDataKey())) {
			sb.append(" ");
			// `--uuid` is paired with `--norestorefile` because no restore file is passed. The
			// trailing space before the next appended space only produces a double blank in the
			// command.
			sb.append("--uuid ");
			sb.append(shellQuote(dataMap.get(LVMPhysicalVolumeAttribute.UUID.getDataKey())));
			
			sb.append(" ");
			sb.append("--norestorefile ");
		}
		
		// Meta-data size
		if(dataMap.containsKey(LVMPhysicalVolumeAttribute.METADATA_SIZE.getDataKey())) {
			sb.append(" ");
			sb.append("--metadatasize ");
			sb.append(shellQuote(dataMap.get(LVMPhysicalVolumeAttribute.METADATA_SIZE.getDataKey()) + "b"));
		}
		
		// Meta-data copies
		if(dataMap.containsKey(LVMPhysicalVolumeAttribute.METADATA_COPIES.getDataKey())) {
			sb.append(" ");
			sb.append("--metadatacopies ");
			sb.append(shellQuote(dataMap.get(LVMPhysicalVolumeAttribute.METADATA_COPIES.getDataKey())));
		}

		
		sb.append(" ");
		sb.append(shellQuote(mappedDevice.getLastDevicePath()));
		return sb.toString();
	}
	
	/**
	 * The recovery point device's path is written as the first positional argument, where
	 * `vgcreate` takes the group name. The target physical volume paths follow in list order.
	 */
	public String getVGCreateCommand(RecoveryPointDevice rpd, List<RecoveryPointDeviceAttribute> attrs, List<String> targetPhyDevicePaths) {
		Map<String,String> dataMap = this.convertToMap(attrs);
		StringBuilder sb = new StringBuilder();
		
		sb.append("lvm.static vgcreate");
		
		// Maximum number of Logical Volumes to allow
		if(dataMap.containsKey(LVMVolumeGroupAttribute.MAX_LV.getDataKey())) {
			sb.append(" ");
			sb.append("--maxlogicalvolumes ");
			sb.append(shellQuote(dataMap.get(LVMVolumeGroupAttribute.MAX_LV.getDataKey())));
		}
		
		// Maximum number of Physical Volumes to allow
		if(dataMap.containsKey(LVMVolumeGroupAttribute.MAX_PV.getDataKey())) {
			sb.append(" ");
			sb.append("--maxphysicalvolumes ");
			sb.append(shellQuote(dataMap.get(LVMVolumeGroupAttribute.MAX_PV.getDataKey())));
		}
		
		// physical extent size
		if(dataMap.containsKey(LVMVolumeGroupAttribute.PHYSICAL_EXTENT_SIZE.getDataKey())) {
			sb.append(" ");
			sb.append("--physicalextentsize ");
			sb.append(shellQuote(dataMap.get(LVMVolumeGroupAttribute.PHYSICAL_EXTENT_SIZE.getDataKey()) + "b"));
		}

		// tags
		if(dataMap.containsKey(LVMVolumeGroupAttribute.TAGS.getDataKey())) {
			String tags = dataMap.get(LVMVolumeGroupAttribute.TAGS.getDataKey());
			if(tags!=null && !"".equals(tags)) {
				sb.append(" ");
				sb.append("--addtag ");
				sb.append(shellQuote(tags));
			}
		}
		
		// physical volume constraints
		if(dataMap.containsKey(LVMVolumeGroupAttribute.VG_ATTR.getDataKey())) {
			// The VG attribute string must have at least six characters. Index 5 being `c` adds
			// `--clustered y`, and index 4 selects the allocation policy, where only lowercase
			// letters are matched and anything else becomes `inherit`.
			char[] vgAttr = dataMap.get(LVMVolumeGroupAttribute.VG_ATTR.getDataKey()).toCharArray();
			
			// See if its Clustered
			if(vgAttr[5]=='c') {
				sb.append(" ");
				sb.append("--clustered y");
			}
			
			// Get Allocation Policy
			String allocPolicy = null;
			switch(vgAttr[4]) {
			case 'a':
				allocPolicy = "anywhere";
				break;
			case 'c':
				allocPolicy = "contiguous";
				break;
			case 'n':
				allocPolicy = "normal";
				break;
			case 'l':
				allocPolicy = "cling";
				break;
			default:
				allocPolicy = "inherit";
			}
			sb.append(" ");
			sb.append("--alloc ");
			sb.append(allocPolicy);
		}
		
		sb.append(" ");
		sb.append(shellQuote(rpd.getDevicePath()));
		
		Iterator<String> it = targetPhyDevicePaths.iterator();
		while(it.hasNext()) {
			String s = it.next();
			sb.append(" ");
			sb.append(shellQuote(s));
		}
		
		return sb.toString();
	}
	
	/**
	 * Wraps the value in single quotes and turns each embedded quote into `'\''` (close, escaped
	 * quote, reopen). Example: `it's` becomes `'it'\''s'`, and null becomes `''`.
	 */
	private static String shellQuote(String value) {
		if(value==null)
			return "''";
		return "'" + value.replace("'", "'\\''") + "'";
	}
	
	/**
	 * Delegates the attribute list to `DiskSafeFacade.convertToMap`; the builders look options up
	 * by each attribute enum's data key.
	 */
	public static Map<String,String> convertToMap(List<RecoveryPointDeviceAttribute> attrs) {
		return DiskSafeFacade.make().convertToMap(attrs);
	}
	
	/**
	 * Performs the same first-match lookup as the source side of `restorePhysicalVolumes`,
	 * throwing `DiskSafeException` when no device has that path.
	 */
	private RecoveryPointDevice findRecoveryPointDevice(RecoveryPointInfo rpi, String srcDevicePath) throws DiskSafeException {
		DiskSafeFacade dsf = DiskSafeFacade.make();

		List<RecoveryPointDevice> recoveryPointDevices = new ArrayList<RecoveryPointDevice>(dsf.getRecoveryPointDevices(rpi.getDiskSafePointerID(), rpi.getId()));
		
		RecoveryPointDevice srcDevice = null;
		for(RecoveryPointDevice rpd : recoveryPointDevices) {
			if(rpd.getDevicePath().equals(srcDevicePath)) {
				srcDevice = rpd;
				break;
			}
		}
		if(srcDevice==null)
			throw new DiskSafeException("Errors.Main.device-not-found-on-agent", srcDevicePath, "RECOVERY POINT");
		return srcDevice;
	}
	
	/**
	 * Copies an agent device's fields into a subclass whose identity is its last device path.
	 * `equals` and `hashCode` both use only that path, so the two stay consistent as map keys. The
	 * exact class check means a plain `Device` never equals a `TargetDevice`.
	 */
	public static class TargetDevice extends Device {
		static final long serialVersionUID = 1L;
		public TargetDevice(Device rpd) {
			super();
			contentType = rpd.getContentType();
			deviceType = rpd.getDeviceType();
			lastDevicePath = rpd.getLastDevicePath();
			lastDeviceSize = rpd.getLastDeviceSize();
			lastDiskInfo = rpd.getLastDiskInfo();
			lastFileSystemProperties = rpd.getLastFileSystemProperties();
			state = rpd.getState();
			uniqueID = rpd.getUniqueID();
		}
		
		@Override
		public boolean equals(Object arg0) {
			if(arg0==null)return false;
		    if(this==arg0)return true;
		    if(arg0.getClass()!=this.getClass()) return false;
		    TargetDevice other = (TargetDevice)arg0;
		    return new EqualsBuilder()
		    .append(lastDevicePath, other.lastDevicePath)
		    .isEquals();
		}
		
		@Override
		public int hashCode() {
		    return new HashCodeBuilder()
		    .append(lastDevicePath)
		    .hashCode();
		}
	}
	
	/**
	 * Carries one LV's restore inputs; `restoreLVMLogicalVolumes` reads the protected fields
	 * directly. The constructor's `lvName` argument is stored as `vgName`, which is passed to
	 * `lvcreate` as the volume group.
	 */
	public static class LogicalVolumeInfo {
		protected RecoveryPointDevice sourceDevice;
		protected Map<String,String> vgPathMapping;
		protected String vgName;
		
		public LogicalVolumeInfo(String lvName, RecoveryPointDevice lvDevice, Map<String,String> phyDevicesToMap) {
			super();
			this.vgName = lvName;
			this.sourceDevice = lvDevice;
			this.vgPathMapping = phyDevicesToMap;
		}
	}
}
