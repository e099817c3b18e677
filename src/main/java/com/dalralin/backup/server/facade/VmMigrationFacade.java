/*
 * Rebuilds LVM layouts from a recovery point's stored device metadata on an agent, and drives VM
 * migration tasks through a REST client. For restores, the stored attributes of each source device
 * become `lvm.static` pvcreate, vgcreate or lvcreate command lines, which are sent to the agent as
 * one batch through `AgentFacade.runCommands`. Physical volumes have to be restored first, then
 * volume groups over their paths, then logical volumes over those groups, as LVM requires. The
 * migration methods either schedule tasks through `TaskFacade` or call a `DRClient` that each
 * instance creates on first use and then keeps.
 */
package com.dalralin.backup.server.facade;

import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.disksafe.metadata.entity.LVMLogicalVolumeAttribute;
import com.dalralin.backup.server.disksafe.metadata.entity.LVMPhysicalVolumeAttribute;
import com.dalralin.backup.server.disksafe.metadata.entity.LVMVolumeGroupAttribute;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointDevice;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointDeviceAttribute;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.rest.RestException;
import com.dalralin.rest.ctl.DRClient;
import com.dalralin.rest.ctl.VmMigrationLastRequest;
import com.dalralin.rest.ctl.VmMigrationStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class VmMigrationFacade {
	protected static final Logger logger = LoggerFactory.getLogger(VmMigrationFacade.class);
	
	/**
	 * Created by the first migration call that needs it and reused by later calls on the same
	 * instance; the restore methods never touch it.
	 */
	protected DRClient ctl = null;
	
	/**
	 * Every call returns a fresh instance, so the cached client is never shared between instances.
	 */
	public static VmMigrationFacade make() {
		return new VmMigrationFacade();
	}
	
	protected static String getCTLURL() {
		return CDPServerFacade.make().getCtlCommunicationURL();
	}
	
	/**
	 * Builds a new client on each call, passing the control URL and the result of a feature check
	 * made with a null user.
	 */
	protected static DRClient getDRRestClient() {
		return new DRClient(getCTLURL(), CDPServerFacade.make().userHasFeatureAccess(null, CDPFeatureCheck.IS_BIG_SKY_CLOUD_EDITION_CHECK));
	}
	
	/**
	 * Turns a map of recovery-point device path to agent device path into device objects, then
	 * creates the physical volumes. Every key must match a stored device's path and every value
	 * must match an agent device's last path. The first miss throws and nothing is run, so a bad
	 * entry cannot leave the batch half applied.
	 */
	public void restorePhysicalVolumes(Agent agent, boolean dryrun, RecoveryPointInfo recoveryPointInfo, Map<String, String> physicalVolumeSrcToDest) 
	throws AgentException, DiskSafeException {
		DiskSafeFacade dsFacade = DiskSafeFacade.make();
		AgentFacade agentFacade = AgentFacade.make();
		List<RecoveryPointDevice> devices = new ArrayList<RecoveryPointDevice>(dsFacade.getRecoveryPointDevices(recoveryPointInfo.getDiskSafePointerID(), recoveryPointInfo.getId()));
		List<Device> targetDevices = agentFacade.getDevicesFromAgent(agent, dryrun);
		
		Map<RecoveryPointDevice, TargetDevice> srcDeviceToTargetDevice = new HashMap<RecoveryPointDevice, TargetDevice>();
		
		// Lookups are exact string matches and take the first hit, so a key of "/dev/sdb" will not
		// match a stored "/dev/sdb1".
		for (String recoveryPointDevicePath : physicalVolumeSrcToDest.keySet()) {
			RecoveryPointDevice srcRecoveryPointDevice = null;
			for (RecoveryPointDevice device : devices) {
				if (device.getDevicePath().equals(recoveryPointDevicePath)) {
					srcRecoveryPointDevice = device;
					break;
				}
			}
			if (srcRecoveryPointDevice == null) {
				throw new DiskSafeException("Errors.Main.device-not-found-on-agent", recoveryPointDevicePath, "RECOVERY POINT");
			}
			String targetDevicePath = physicalVolumeSrcToDest.get(recoveryPointDevicePath);
			TargetDevice targetDevice = null;
			for (Device device : targetDevices) {
				// The agent device is copied into a `TargetDevice`, whose equality depends only on
				// this path.
				if (device.getLastDevicePath().equals(targetDevicePath)) {
					// found matching device
					targetDevice = new TargetDevice(device);
					break;
				}
			}
			if (targetDevice == null) {
				throw new AgentException("Errors.Main.device-not-found-on-agent", targetDevicePath, "AGENT");
			}
			srcDeviceToTargetDevice.put(srcRecoveryPointDevice, targetDevice);
		}
		// Failures are logged here and then rethrown unchanged, so callers still see the original
		// exception type.
		try {
			restoreLVMPhysicalVolumes(agent, dryrun, recoveryPointInfo, srcDeviceToTargetDevice);
		} catch (DiskSafeException e) {
			logger.error(e, "Failed to restore physical volumes", new Object[]{});
			throw e;
		} catch (AgentException e) {
			logger.error(e, "Failed to restore physical volumes", new Object[]{});
			throw e;
		}

	}
	
	/**
	 * Resolves the stored device by path and runs one vgcreate over the given physical volume
	 * paths, which should already exist as physical volumes on the agent.
	 */
	public void restoreVolumeGroups(Agent agent, boolean dryrun, RecoveryPointInfo recoveryPointInfo, String recoveryPointDevicePath, List<String> physicalVolumePaths) 
	throws DiskSafeException,AgentException {
		RecoveryPointDevice recoveryPointDevice = findRecoveryPointDevice(recoveryPointInfo, recoveryPointDevicePath);
		try {
			restoreLVMVolumeGroups(agent, dryrun, recoveryPointInfo, recoveryPointDevice, physicalVolumePaths);
		} catch (DiskSafeException e) {
			logger.error(e, "Failed to restore volume groups", new Object[]{});
			throw e;
		} catch (AgentException e) {
			logger.error(e, "Failed to restore volume groups", new Object[]{});
			throw e;
		}
		
	}
	
	/**
	 * Wraps a single logical volume as a one-element list for the batch method. `srcVolumeId`
	 * becomes the volume group name, and the map sends source physical volume paths to target
	 * ones.
	 */
	public void restoreLogicalVolumes(Agent agent, boolean dryrun, RecoveryPointInfo recoveryPointInfo, String recoveryPointDevicePath,
			String srcVolumeId, Map<String, String> physicalVolumePaths) 
	throws DiskSafeException,AgentException {
		RecoveryPointDevice recoveryPointDevice = findRecoveryPointDevice(recoveryPointInfo, recoveryPointDevicePath);
		
		LogicalVolumeInfo lvInfo = new LogicalVolumeInfo(srcVolumeId, recoveryPointDevice, physicalVolumePaths);
		List<LogicalVolumeInfo> lvInfos = new ArrayList<LogicalVolumeInfo>();
		lvInfos.add(lvInfo);
		try {
			restoreLVMLogicalVolumes(agent, dryrun, recoveryPointInfo, lvInfos);
		} catch (DiskSafeException e) {
			logger.error(e, "Failed to restore logical volumes", new Object[]{});
			throw e;
		} catch (AgentException e) {
			logger.error(e, "Failed to restore logical volumes", new Object[]{});
			throw e;
		}
		
	}
	
	/**
	 * Emits one pvcreate per map entry and returns the target paths in the order the map iterates.
	 * That order is unspecified for a `HashMap`, but the paths line up with the command order.
	 */
	public List<String> restoreLVMPhysicalVolumes(Agent agent, boolean dryrun, RecoveryPointInfo recoveryPointInfo, Map<RecoveryPointDevice, TargetDevice> srcDeviceToTargetDevice) 
	throws DiskSafeException, AgentException {
		List<String> physicalVolumePaths = new ArrayList<String>();
		List<String> commands = new ArrayList<String>();
		Map<RecoveryPointDevice, List<RecoveryPointDeviceAttribute>> srcDeviceAttributes = new HashMap<RecoveryPointDevice, List<RecoveryPointDeviceAttribute>>();
		List<RecoveryPointDeviceAttribute> attributes = null;
		TargetDevice targetDevice = null;
		for (RecoveryPointDevice srcDevice : srcDeviceToTargetDevice.keySet()) {
			attributes = null;
			// Attributes are fetched one device at a time and cached in the local map. A device
			// the lookup leaves out of its result gets a null list and aborts the whole batch
			// before anything runs.
			if (!srcDeviceAttributes.containsKey(srcDevice)) {
				List<RecoveryPointDevice> deviceArray = new ArrayList<RecoveryPointDevice>();
				deviceArray.add(srcDevice);
				srcDeviceAttributes.putAll(DiskSafeFacade.make().getRecoveryPointDeviceAttributes(recoveryPointInfo, deviceArray));
			}
			attributes = srcDeviceAttributes.get(srcDevice);
			if (attributes == null) { 
				throw new DiskSafeException("No device attributes found for device: " + srcDevice.getDevicePath());
			}
			targetDevice = srcDeviceToTargetDevice.get(srcDevice);
			commands.add(getPVCreateCommand(srcDevice, targetDevice, attributes));
			physicalVolumePaths.add(targetDevice.getLastDevicePath());
		}
		// Every command is sent in a single call only after all of them were built, so a failure
		// while building means the agent runs nothing.
		AgentFacade.make().runCommands(agent, commands, dryrun, true);
		return physicalVolumePaths;
	}
	
	/**
	 * The parameter is a device object despite its name. Its path is used both to look up
	 * attributes and as the volume group name on the vgcreate line.
	 */
	public void restoreLVMVolumeGroups(Agent agent, boolean dryrun, RecoveryPointInfo recoveryPointInfo, RecoveryPointDevice recoveryPointDevicePath, List<String> physicalVolumePaths) 
	throws DiskSafeException, AgentException {
		List<String> commands = new ArrayList<String>();
		List<RecoveryPointDeviceAttribute> attributes = null;
		Map<RecoveryPointDevice, List<RecoveryPointDeviceAttribute>> srcDeviceAttributes = new HashMap<RecoveryPointDevice, List<RecoveryPointDeviceAttribute>>();
		List<RecoveryPointDevice> deviceArray = new ArrayList<RecoveryPointDevice>();
		deviceArray.add(recoveryPointDevicePath);
		// Only this one device's attributes are requested, and a missing entry throws before any
		// command is sent.
		srcDeviceAttributes.putAll(DiskSafeFacade.make().getRecoveryPointDeviceAttributes(recoveryPointInfo, deviceArray));
		
		attributes = srcDeviceAttributes.get(recoveryPointDevicePath);
		if (attributes == null) { 
			throw new DiskSafeException("No device attributes found for device: " + recoveryPointDevicePath.getDevicePath());
		}
		commands.add(getVGCreateCommand(recoveryPointDevicePath, attributes, physicalVolumePaths));
		AgentFacade.make().runCommands(agent, commands, dryrun, true);
	}
	
	/**
	 * Builds one lvcreate per entry, then orders them. Entries whose device has a sibling at
	 * `/dev/dm-N` go first, in ascending N; all others follow in hash order. Two entries with the
	 * same source device overwrite each other, so only the last command is kept.
	 */
	public void restoreLVMLogicalVolumes(Agent agent, boolean dryrun, RecoveryPointInfo recoveryPointInfo, List<LogicalVolumeInfo> logicalVolumeInfo) 
	throws DiskSafeException,AgentException {
		List<String> commands = new ArrayList<String>();
		List<RecoveryPointDeviceAttribute> attributes = null;
		Map<RecoveryPointDevice, String> srcDeviceToCreateCommand = new HashMap<RecoveryPointDevice, String>();
		Map<RecoveryPointDevice, List<RecoveryPointDeviceAttribute>> srcDeviceAttributes = new HashMap<RecoveryPointDevice, List<RecoveryPointDeviceAttribute>>();

		for (LogicalVolumeInfo lvInfo : logicalVolumeInfo) {
			attributes = null;
			if (!srcDeviceAttributes.containsKey(lvInfo.sourceDevice)) {
				List<RecoveryPointDevice> deviceArray = new ArrayList<RecoveryPointDevice>();
				deviceArray.add(lvInfo.sourceDevice);
				// Loads every device's attributes for the recovery point, not only this one. The
				// sibling search below walks every entry of this map, so it can only find siblings
				// loaded here.
				srcDeviceAttributes.putAll(DiskSafeFacade.make().getAllRecoveryPointDevicesAndAttributes(recoveryPointInfo.getDiskSafePointerID(), recoveryPointInfo.getId()));
			}
			attributes = srcDeviceAttributes.get(lvInfo.sourceDevice);
			if (attributes == null) {
				throw new DiskSafeException("No device attributes found for device: " + lvInfo.sourceDevice.getDevicePath());
			}
			// The volume group name and the path mapping come from the entry itself, so entries
			// can target different groups.
			srcDeviceToCreateCommand.put(lvInfo.sourceDevice, getLVCreateCommand(lvInfo.sourceDevice, attributes, lvInfo.vgName, lvInfo.vgPathMapping));
		}

		// map dm minor number -> source device (sorted, so these are restored in order)
		TreeMap<Integer, RecoveryPointDevice> dmsToSrcDevice = new TreeMap<Integer, RecoveryPointDevice>();
		// For each device being restored, finds another device that has the same device mapper
		// name attribute and reads the minor number from that device's path.
		for (RecoveryPointDevice srcDevice : srcDeviceToCreateCommand.keySet()) {
			String srcDevMapperName = null;
			String srcDMDevicePath = null;

			// Resolve the device mapper name attribute of this srcDevice
			for (RecoveryPointDeviceAttribute attribute : srcDeviceAttributes.get(srcDevice)) {
				if ("recoveryPointDeviceDevMapperName".equals(attribute.getAttributeName())) {
					srcDevMapperName = attribute.getAttributeValue();
					break;
				}
			}

			// A device with no device mapper name attribute never enters the ordered map and falls
			// into the trailing group.
			if (srcDevMapperName != null) {
				// Look for another device with the same device mapper name
				for (Map.Entry<RecoveryPointDevice,List<RecoveryPointDeviceAttribute>> e : srcDeviceAttributes.entrySet()) {
					// The device itself is skipped so it cannot count as its own sibling.
					if (e.getKey().equals(srcDevice)) continue;
					List<RecoveryPointDeviceAttribute> attrs = e.getValue();
					for (Iterator<RecoveryPointDeviceAttribute> ai = attrs.iterator(); ai.hasNext(); ) {
						RecoveryPointDeviceAttribute attr = ai.next();
						if (!("recoveryPointDeviceDevMapperName".equals(attr.getAttributeName()))) {
							continue;
						}
						String srcDMName = attr.getAttributeValue();
						if (srcDMName.equals(srcDevMapperName)) {
							// Found sibling device mapper for this srcDevice
							srcDMDevicePath = e.getKey().getDevicePath();
							break;
						}
					}
					if (srcDMDevicePath != null) break;
				}
				// Only a path of the exact form `/dev/dm-<digits>` counts. For example, a sibling
				// at "/dev/dm-3" gives key 3 and one at "/dev/dm-1" gives key 1, so the device
				// keyed 1 is created first. If two devices share a minor, the later one replaces
				// the earlier, which then goes to the trailing group.
				if (srcDMDevicePath != null) {
					Matcher m = Pattern.compile("^/dev/dm-([0-9]+)$").matcher(srcDMDevicePath);
					if (m.matches()) {
						dmsToSrcDevice.put(Integer.valueOf(m.group(1)), srcDevice);
					}
				}
			}
		}
	
		// Populate dm create commands first, ordered by dm minor number
		for (Map.Entry<Integer, RecoveryPointDevice> dmToSrcDevice : dmsToSrcDevice.entrySet()) {
			String command = srcDeviceToCreateCommand.get(dmToSrcDevice.getValue());
			if (command != null) {
				commands.add(command);
			}
		}

		// non-dm create commands follow
		for (Map.Entry<RecoveryPointDevice, String> e : srcDeviceToCreateCommand.entrySet()) { 
			// Skips what the first loop already added, so each command is queued exactly once.
			if (dmsToSrcDevice.containsValue(e.getKey())) continue;
			commands.add(e.getValue());
		}
		
		// The ordered list runs as one batch, so the position of each lvcreate in the list is the
		// order of execution on the agent.
		AgentFacade.make().runCommands(agent, commands, dryrun, true);
	}
	
	/**
	 * Builds an lvcreate line from the stored logical volume attributes. Options are appended only
	 * when their attribute is present. The line ends with the volume group name and then one
	 * `pv:range` item per segment, with each source physical volume path mapped to its target
	 * path.
	 */
	public String getLVCreateCommand(
			RecoveryPointDevice phisicalRecoveryPointDevice, List<RecoveryPointDeviceAttribute> attributes, String srcVolumeId, Map<String, String> physicalVolumePaths) 
	throws DiskSafeException {
		Map<String, String> attributeMap = convertToMap(attributes);
		StringBuilder commandBuilder = new StringBuilder("lvm.static lvcreate");
		// size
		if (attributeMap.containsKey(LVMLogicalVolumeAttribute.SIZE.getDataKey())) {
			// Sizes are stored in bytes and passed with a "b" suffix, so "1073741824" becomes
			// `--size 1073741824b`.
			commandBuilder.append(" --size ").append(attributeMap.get(LVMLogicalVolumeAttribute.SIZE.getDataKey())).append("b");
		}
		if (attributeMap.containsKey(LVMLogicalVolumeAttribute.NAME.getDataKey())) {
			commandBuilder.append(" --name ").append(attributeMap.get(LVMLogicalVolumeAttribute.NAME.getDataKey()));
			// TODO should we validate name?
		}
		// stripes, stripesize
		if (attributeMap.containsKey(LVMLogicalVolumeAttribute.STRIPES.getDataKey())) {
			commandBuilder.append(" --stripes ").append(attributeMap.get(LVMLogicalVolumeAttribute.STRIPES.getDataKey()));
			// The stripe size is added only with stripes and only when positive. A value that is
			// not numeric throws `NumberFormatException`.
			if (attributeMap.containsKey(LVMLogicalVolumeAttribute.STRIPE_SIZE.getDataKey()) 
					&& Integer.parseInt(attributeMap.get(LVMLogicalVolumeAttribute.STRIPE_SIZE.getDataKey())) > 0) {
				commandBuilder.append(" --stripesize ").append(attributeMap.get(LVMLogicalVolumeAttribute.STRIPE_SIZE.getDataKey())).append("b");
			}
		}
		// persistent
		boolean needsFixedMinor = false;
		Integer minor = null;
		Integer major = null;
		// A stored value of -1 adds nothing. For example, minor "5" with major "-1" yields
		// `--minor 5 --persistent y`.
		if (attributeMap.containsKey(LVMLogicalVolumeAttribute.PERSISTENT_MINOR.getDataKey())) {
			minor = Integer.parseInt(attributeMap.get(LVMLogicalVolumeAttribute.PERSISTENT_MINOR.getDataKey()));
			// a value of -1 is skipped
			if (minor != -1) {
				needsFixedMinor = true;
				commandBuilder.append(" --minor ").append(minor);
			}
		}
		if (attributeMap.containsKey(LVMLogicalVolumeAttribute.PERSISTENT_MAJOR.getDataKey())) {
			major = Integer.parseInt(attributeMap.get(LVMLogicalVolumeAttribute.PERSISTENT_MAJOR.getDataKey()));
			if (major != -1) {
				needsFixedMinor = true;
				commandBuilder.append(" --major ").append(major);
			}
		}
		if (needsFixedMinor) {
			commandBuilder.append(" --persistent y");
		}
		// The attribute string needs at least three characters: index 1 is read as the permission
		// flag and index 2 as the allocation flag. A shorter value throws
		// `ArrayIndexOutOfBoundsException`.
		if (attributeMap.containsKey(LVMLogicalVolumeAttribute.LV_ATTR.getDataKey())) {
			// TODO find out what recent lv_attr fields mean and apply them here
			char[] attributeValue = attributeMap.get(LVMLogicalVolumeAttribute.LV_ATTR.getDataKey()).toCharArray();
			// permissions
			switch (attributeValue[1]) {
			// Only 'w' gives read-write; any other character, including unknown ones, falls back
			// to read-only.
			case 'w':
				commandBuilder.append(" --permission rw");
				break;
			case 'r':
			default:
				commandBuilder.append(" --permission r");
				break;						
			}
			// Either case of the flag maps to the same policy, and an unknown character falls to
			// inherit. Only the contiguous policy sets `--contiguous y`.
			switch (attributeValue[2]) {
			// contiguous
			case 'C':
			case 'c':
				commandBuilder.append(" --contiguous y");
				commandBuilder.append(" --alloc contiguous");
				break;
			// cling
			case 'L':
			case 'l':
				commandBuilder.append(" --contiguous n");
				commandBuilder.append(" --alloc cling");
				break;
			// normal
			case 'N':
			case 'n':
				commandBuilder.append(" --contiguous n");
				commandBuilder.append(" --alloc normal");
				break;
			// anywhere...
			case 'A':	
			case 'a':
				commandBuilder.append(" --contiguous n");
				commandBuilder.append(" --alloc anywhere");
				break;
			// inherit...
			default:
				commandBuilder.append(" --contiguous n");
				commandBuilder.append(" --alloc inherit");
				break;
			}
		}
		if (attributeMap.containsKey(LVMLogicalVolumeAttribute.READAHEAD.getDataKey())) {
			String readAhead = attributeMap.get(LVMLogicalVolumeAttribute.READAHEAD.getDataKey());
			// The stored read-ahead is in bytes and lvcreate takes sectors. For example, 4096 over
			// a 512-byte sector size gives `--readahead 8`, and the device's own sector size is
			// used when it is known and positive.
			if (!("auto".equals(readAhead))) {
				int ra = Integer.parseInt(readAhead);
				int readAheadSectors = 0;
				if (phisicalRecoveryPointDevice.getDiskInfo() != null &&
						phisicalRecoveryPointDevice.getDiskInfo().getSectorSize() != null &&
						phisicalRecoveryPointDevice.getDiskInfo().getSectorSize() > 0) {
					// Integer division truncates, so 1000 bytes over 512 gives 1 sector.
					readAheadSectors = ra / phisicalRecoveryPointDevice.getDiskInfo().getSectorSize();
				}
				else {
					readAheadSectors = ra / 512;
				}
				commandBuilder.append(" --readahead ").append(readAheadSectors);
			}
		}
		if (attributeMap.containsKey(LVMLogicalVolumeAttribute.TAGS.getDataKey())) {
			String lvTag = attributeMap.get(LVMLogicalVolumeAttribute.TAGS.getDataKey());
			if (lvTag != null && !"".equals(lvTag)) {
				commandBuilder.append(" --addtag ").append(lvTag);
			}
		}
		// A chunk size of 0 or less is left out, while a non-numeric value throws.
		if (attributeMap.containsKey(LVMLogicalVolumeAttribute.CHUNK_SIZE.getDataKey())) {
			if (Integer.parseInt(attributeMap.get(LVMLogicalVolumeAttribute.CHUNK_SIZE.getDataKey())) > 0) {
				commandBuilder.append(" --chunksize ").append(attributeMap.get(LVMLogicalVolumeAttribute.CHUNK_SIZE.getDataKey())).append("b");
			}
		}
		// volume group
		commandBuilder.append(" ").append(srcVolumeId);
		// the destination physical volumes go last
		if (attributeMap.containsKey(LVMLogicalVolumeAttribute.SEG_PE_RANGES.getDataKey())) {
			// expected format is <pv path>:<range>,<pv path>:<range>,...
			String segPeRanges = attributeMap.get(LVMLogicalVolumeAttribute.SEG_PE_RANGES.getDataKey());
			// For example, "/dev/sda2:0-255,/dev/sdb1:0-99" with only /dev/sda2 mapped to
			// /dev/vdb2 appends " /dev/vdb2:0-255" and then throws on /dev/sdb1. A segment without
			// a colon throws `ArrayIndexOutOfBoundsException` when its range is read.
			String[] segPeRangesArray = segPeRanges.split(",");
			for (String segPeRangeStr : segPeRangesArray) {
				String[] segPeRange = segPeRangeStr.split(":");
				String phisicalVolumePath = null;
				String srcPhisicalVolumePath = segPeRange[0];
				for (Map.Entry<String, String> e : physicalVolumePaths.entrySet()) {
					if (e.getKey().equals(srcPhisicalVolumePath)) {
						phisicalVolumePath = e.getValue();
						break;
					}
				}
				// An unmapped source physical volume aborts the whole command, so every physical
				// volume the logical volume spans must appear in the mapping.
				if (phisicalVolumePath == null) {
					throw new DiskSafeException("Messages.UI.failed-to-find-source-physical-device-path", srcPhisicalVolumePath);
				}
				// Only the text after the first colon is kept as the range, so a segment with two
				// colons loses everything after the second one.
				String pvFullPath = String.format("%s:%s", phisicalVolumePath, segPeRange[1]);
				commandBuilder.append(" ").append(pvFullPath);
			}
		}
		return commandBuilder.toString();
	}

	
	/**
	 * Builds a pvcreate line that forces the overwrite and skips prompts, then applies the stored
	 * physical volume attributes to the target device path, which goes last.
	 */
	public String getPVCreateCommand(RecoveryPointDevice recoveryPointDevice, TargetDevice physicalVolumeDevice, List<RecoveryPointDeviceAttribute> attributes) {
		Map<String, String> attributeMap = convertToMap(attributes);
		
		StringBuilder commandBuilder = new StringBuilder("lvm.static pvcreate -ff --yes");
		// The size comes from the recovery point device itself, not from its attributes, so it is
		// always present.
		commandBuilder.append(" --setphysicalvolumesize ").append(recoveryPointDevice.getDeviceSize()).append("b");
		if (attributeMap.containsKey(LVMPhysicalVolumeAttribute.DATA_ALIGNMENT.getDataKey())) {
			// TODO: investigate if this attribute in needed in --dataalignment command; need to make sure sign is correct
			commandBuilder.append(" --dataalignment ").append(attributeMap.get(LVMPhysicalVolumeAttribute.DATA_ALIGNMENT.getDataKey())).append("b");
		}
		
		// Reusing the stored UUID lets the later volume group and logical volume commands find the
		// same physical volume identity. `--norestorefile` goes with `--uuid` because no metadata
		// backup file is supplied.
		if (attributeMap.containsKey(LVMPhysicalVolumeAttribute.UUID.getDataKey())) {
			commandBuilder.append(" --uuid ").append(attributeMap.get(LVMPhysicalVolumeAttribute.UUID.getDataKey()));
			commandBuilder.append(" --norestorefile ");
		}
		if (attributeMap.containsKey(LVMPhysicalVolumeAttribute.METADATA_SIZE.getDataKey())) {
			// TODO: review that metadata size is expressed in bytes for --metadatasize
			commandBuilder.append(" --metadatasize ").append(attributeMap.get(LVMPhysicalVolumeAttribute.METADATA_SIZE.getDataKey())).append("b");
		}
		if (attributeMap.containsKey(LVMPhysicalVolumeAttribute.METADATA_COPIES.getDataKey())) {
			commandBuilder.append(" --metadatacopies ").append(attributeMap.get(LVMPhysicalVolumeAttribute.METADATA_COPIES.getDataKey()));
		}
		
		commandBuilder.append(" ").append(physicalVolumeDevice.getLastDevicePath());
		return commandBuilder.toString();
	}
	
	/**
	 * Builds a vgcreate line whose name is the device path of the stored volume group device,
	 * followed by each given physical volume path in list order.
	 */
	public String getVGCreateCommand(
			RecoveryPointDevice recoveryPointDevice, List<RecoveryPointDeviceAttribute> attributes, List<String> physicalVolumePaths) {
		Map<String, String> attributeMap = convertToMap(attributes);
		StringBuilder commandBuilder = new StringBuilder("lvm.static vgcreate");
		if (attributeMap.containsKey(LVMVolumeGroupAttribute.MAX_LV.getDataKey())) {
			commandBuilder.append(" --maxlogicalvolumes ").append(attributeMap.get(LVMVolumeGroupAttribute.MAX_LV.getDataKey()));
		}
		if (attributeMap.containsKey(LVMVolumeGroupAttribute.MAX_PV.getDataKey())) {
			commandBuilder.append(" --maxphysicalvolumes ").append(attributeMap.get(LVMVolumeGroupAttribute.MAX_PV.getDataKey()));
		}
		if (attributeMap.containsKey(LVMVolumeGroupAttribute.PHYSICAL_EXTENT_SIZE.getDataKey())) {
			commandBuilder.append(" --physicalextentsize ").append(attributeMap.get(LVMVolumeGroupAttribute.PHYSICAL_EXTENT_SIZE.getDataKey())).append("b");
		}

		if (attributeMap.containsKey(LVMVolumeGroupAttribute.TAGS.getDataKey())) {
			String vgTag = attributeMap.get(LVMVolumeGroupAttribute.TAGS.getDataKey());
			if (vgTag != null && !"".equals(vgTag)) {
				commandBuilder.append(" --addtag ").append(vgTag);
			}
		}
		if (attributeMap.containsKey(LVMVolumeGroupAttribute.VG_ATTR.getDataKey())) {
			// The attribute string needs at least six characters: index 5 is read for clustered
			// and index 4 for the allocation policy.
			char[] attrValue = attributeMap.get(LVMVolumeGroupAttribute.VG_ATTR.getDataKey()).toCharArray();
			// clustered
			if (attrValue[5] == 'c') {
				commandBuilder.append(" --clustered y");
			}
			// allocation policy
			String allocPolicy = null;
			// Unlike the logical volume flags, only lowercase letters match here; anything else,
			// including uppercase, gives inherit.
			switch (attrValue[4]) {
			case 'n':
				allocPolicy = "normal";
				break;
			case 'a':
				allocPolicy = "anywhere";
				break;
			case 'c':
				allocPolicy = "contiguous";
				break;
			case 'l':
				allocPolicy = "cling";
				break;
			case 'i':
			default:				
				allocPolicy = "inherit";
				break;
			}
			commandBuilder.append(" --alloc ").append(allocPolicy);
		}
		// TODO: rest of LVMVolumeGroupAttribute bindings?
		commandBuilder.append(" ").append(recoveryPointDevice.getDevicePath());
		// An empty list produces a vgcreate with no physical volumes at all.
		for (String physicalVolumePath : physicalVolumePaths) {
			commandBuilder.append(" ").append(physicalVolumePath);
		}
		return commandBuilder.toString();
	}	
	
	
	
	/**
	 * Delegates the attribute name-to-value conversion to `DiskSafeFacade`, so every command
	 * builder reads attributes in the same way.
	 */
	public static Map<String, String> convertToMap(List<RecoveryPointDeviceAttribute> attributes) {
		return DiskSafeFacade.make().convertToMap(attributes);
	}
	
	/**
	 * Scans the recovery point's devices for an exact path match and takes the first one. It
	 * throws the same error key as `restorePhysicalVolumes` when nothing matches.
	 */
	private RecoveryPointDevice findRecoveryPointDevice(RecoveryPointInfo recoveryPointInfo, String path) 
	throws DiskSafeException {
		List<RecoveryPointDevice> devices = new ArrayList<RecoveryPointDevice>(DiskSafeFacade.make().getRecoveryPointDevices(recoveryPointInfo.getDiskSafePointerID(), recoveryPointInfo.getId()));
		RecoveryPointDevice recoveryPointDevice = null;
		for (RecoveryPointDevice device : devices) {
			if (device.getDevicePath().equals(path)) {
				recoveryPointDevice = device;
				break;
			}
		}
		if (recoveryPointDevice == null) {
			throw new DiskSafeException("Errors.Main.device-not-found-on-agent", path, "RECOVERY POINT");
		}
		return recoveryPointDevice;
	}

	/**
	 * A copy of an agent `Device` used as the restore target. Two copies with the same last device
	 * path are equal and hash alike, whatever their other fields.
	 */
	public static class TargetDevice extends Device {
		static final long serialVersionUID = 1L;
		
		public TargetDevice(Device device) {
			this.contentType = device.getContentType();
			this.deviceType = device.getDeviceType();
			this.lastDevicePath = device.getLastDevicePath();
			this.lastDeviceSize = device.getLastDeviceSize();
			this.lastDiskInfo = device.getLastDiskInfo();
			this.lastFileSystemProperties = device.getLastFileSystemProperties();
			this.state = device.getState();
			this.uniqueID = device.getUniqueID();
		}
		
		@Override
		public boolean equals(Object obj) {
			if (obj == null) { return false; }
			if (this == obj) { return true; }
			if (obj.getClass() != getClass()) {
				return false;
			}
			TargetDevice rhs = (TargetDevice) obj;
			return new EqualsBuilder()
			.append(this.lastDevicePath, rhs.lastDevicePath)
			.isEquals();
		}
		@Override
		public int hashCode() {
			return new HashCodeBuilder().append(lastDevicePath).toHashCode();
		}		
	}
	
	/**
	 * Describes one logical volume to restore: the volume group it goes into, the stored device
	 * holding its attributes, and the mapping from source to target physical volume paths.
	 */
	public static class LogicalVolumeInfo {
		protected String vgName;
		protected RecoveryPointDevice sourceDevice;
		protected Map<String, String> vgPathMapping;		
		
		public LogicalVolumeInfo(String vgName, RecoveryPointDevice sourceDevice, Map<String, String> vgPathMapping) {
			this.vgName = vgName;
			this.sourceDevice = sourceDevice;
			this.vgPathMapping = vgPathMapping;
		}		
	}
	
	/**
	 * Schedules a new migration task and passes false where `resumeMigration` passes true. A
	 * scheduling failure is rethrown as a `VmMigrationException` that keeps the cause.
	 */
	public TaskExecutionContext startMigration(
			String agentID, String contextName, String recoveryAgentHost, Integer recoveryAgentPort, String recoveryAgtContextName, 
			Map<String,String> volumeMappings, List<String> contextOptions, com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByInformation executedByInfo
	) throws VmMigrationException {
		TaskExecutionContext taskContext = null;
		try {
			taskContext = TaskFacade.make().scheduleVmMigration(agentID, contextName, recoveryAgentHost, recoveryAgentPort, recoveryAgtContextName, volumeMappings, false, contextOptions, executedByInfo);
		} catch (TaskException e) {
			throw new VmMigrationException(e, "Messages.could-not-start-vm-migration");
		}
		return taskContext;
	}
	
	/**
	 * Rebuilds a migration's parameters from the last request the REST service recorded, then
	 * schedules it again with the resume flag set. The caller supplies only the context names,
	 * options and executor details.
	 */
	public TaskExecutionContext resumeMigration(
			String recoveryAgentContextName, String agentID, String contextName, List<String> contextOptions, 
			com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByInformation executedByInfo
	) throws VmMigrationException {
		TaskExecutionContext taskContext = null;
		VmMigrationLastRequest lastRequest = null;
		// A REST failure is replaced by a message-only exception, so the `RestException` cause is
		// not attached.
		if (ctl == null) {
			this.ctl = getDRRestClient(); 
		}
		try {
			lastRequest = ctl.getVmMigrationLastRequest(recoveryAgentContextName);
		} catch (RestException e1) {
			throw new VmMigrationException("Messages.UI.could-not-get-last-vm-migration-details");
		}
		if (lastRequest == null) {
			throw new VmMigrationException("Messages.UI.could-not-get-last-vm-migration-details");
		}
		// recovery agent is stored as host:port
		String[] recoveryAgentParts = lastRequest.getRecoveryAgent().split(":");
		// The recovery agent text must split into exactly two parts, such as "host:9080". A host
		// that itself contains a colon is rejected.
		if (recoveryAgentParts == null || recoveryAgentParts.length != 2) {
			throw new VmMigrationException("Messages.UI.could-not-get-last-vm-migration-details");
		}
		String recoveryAgentHost = recoveryAgentParts[0];
		// A port that is not numeric throws an uncaught `NumberFormatException` rather than a
		// `VmMigrationException`.
		int recoveryAgentPort = Integer.parseInt(recoveryAgentParts[1]);
		Map<String,String> volumeMappings = new HashMap<String, String>();
		// If a source ID appears twice, the later target path replaces the earlier one.
		for (VmMigrationLastRequest.VolumeMapping vm : lastRequest.getVolumes()) {
			volumeMappings.put(vm.getSourceID(), vm.getTargetPath());
		}
		
		// Everything except the context names and options comes from the stored request, so any
		// change made since the last request is not applied.
		try {
			taskContext = TaskFacade.make().scheduleVmMigration(
					agentID, contextName, recoveryAgentHost, recoveryAgentPort, recoveryAgentContextName, volumeMappings, true, contextOptions, executedByInfo);
		} catch (TaskException e) {
			throw new VmMigrationException(e, "Messages.UI.could-not-resume-vm-migration");
		}
		return taskContext;
	}
	
	/**
	 * Fetches the status of one run of a context through the cached client and wraps REST failures
	 * with their cause.
	 */
	public VmMigrationStatus getVmMigrationStatus(String contextName, int contextRunIndex) 
	throws VmMigrationException {
		if (ctl == null) {
			ctl = getDRRestClient(); 
		}
		try {
			return ctl.getVmMigrationStatus(contextName, contextRunIndex);
		} catch (RestException e) {
			throw new VmMigrationException(e, "Errors.could-not-get-the-vm-migration-status");
		}		
	}
	
	/**
	 * Returns the service's list exactly as given, or wraps a REST failure with the same error key
	 * as the single-status lookup.
	 */
	public List<VmMigrationStatus> listVmMigrationStatus() 
	throws VmMigrationException {
		if (ctl == null) {
			ctl = getDRRestClient(); 
		}
		try {
			return ctl.listVmMigrationStatus();
		} catch (RestException e) {
			throw new VmMigrationException(e, "Errors.could-not-get-the-vm-migration-status");
		}
	}
	
	/**
	 * Forwards the pause to the REST service by recovery agent context name. The call returns
	 * nothing, so success only means no exception was thrown.
	 */
	public void pauseVmMigration(String recoveryAgentContextName)
	throws VmMigrationException {
		if (ctl == null) {
			ctl = getDRRestClient(); 
		}
		try {
			ctl.pauseVmMigration(recoveryAgentContextName);
		} catch (RestException e) {
			throw new VmMigrationException(e, "Messages.UI.could-not-pause-vm-migration");
		}
		
	}
	
	/**
	 * Same pattern as pause: a lazily created client, one REST call, and a REST failure wrapped
	 * with its cause.
	 */
	public void finishVmMigration(String recoveryAgentContextName)
	throws VmMigrationException {
		if (ctl == null) {
			ctl = getDRRestClient(); 
		}
		try {
			ctl.finishVmMigration(recoveryAgentContextName);
		} catch (RestException e) {
			throw new VmMigrationException(e, "Messages.UI.could-not-finish-vm-migration");
		}		
	}
	
	/**
	 * Same pattern as pause and finish, with its own message key for a failed cancel.
	 */
	public void cancelVmMigration(String recoveryAgentContextName)
	throws VmMigrationException {
		if (ctl == null) {
			ctl = getDRRestClient(); 
		}
		try {
			ctl.cancelVmMigration(recoveryAgentContextName);
		} catch (RestException e) {
			throw new VmMigrationException(e, "Messages.UI.could-not-cancel-vm-migration");
		}		
	}
}
