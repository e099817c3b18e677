/*
 * Records the LVM layout of an agent machine in a recovery point's metadata. run opens the
 * channel, picks which lvm binary to use by probing the installed version, then lists physical
 * volumes, volume groups, logical volumes and finally LV segments. Each listing is run on the
 * agent through AgentRunCommandWorker, its output is parsed into one key/value map per line, and
 * each map is merged into the shared recoveryPoint as a RecoveryPointDevice plus its attributes.
 * Physical and logical volumes are matched to agentDevices by path. The LV pass builds a uuid/name
 * lookup that the segment pass uses to attach segment attributes to the right device.
 */
package com.dalralin.backup.server.worker;

import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.disksafe.metadata.entity.LVMLogicalVolumeAttribute;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointDevice;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointDeviceAttribute;
import com.dalralin.backup.server.net.MasterProto;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class AgentBackupLVMConfigWorker extends BasicAgentWorker {
	
	private static final Logger debug = Logger.getLogger(AgentBackupLVMConfigWorker.class);
	
	/**
	 * Filled with VG name then LV name, so VG "vg0" and LV "root" give "/dev/vg0/root", the path
	 * compared against agent device paths and used as the recovery point device key.
	 */
	private static final String LV_DEVICE_PATH_FORMAT = "/dev/%s/%s";
	
	private static final String LVM_VERSION = "lvm version";
	private static final String LVM = "lvm";
	private static final String LVM_STATIC = "lvm.static";
	
	/**
	 * The option set is what the parser relies on: --nameprefixes prints each field as
	 * LVM2_<FIELD>=value, --noheadings drops the header line, --units b --nosuffix gives sizes as
	 * plain byte counts, and --unquoted removes quotes so pairs split cleanly on spaces and '='.
	 */
	private static final String PVS_LIST_ALL_COMMAND = " pvs -o pv_fmt,pv_uuid,dev_size,pv_name,pv_mda_free,pv_mda_size,pv_all,seg_all,pvseg_all,vg_all,lv_all --nameprefixes --noheadings --units b --nosuffix --unquoted";
	private static final String VGS_LIST_ALL_COMMAND = " vgs -o vg_all --nameprefixes --noheadings --units b --nosuffix --unquoted";
	private static final String LVS_LIST_ALL_COMMAND = " lvs -o lv_all,vg_name,vg_uuid --nameprefixes --noheadings --units b --nosuffix --unquoted";
	/**
	 * lv_name and lv_uuid are requested alongside seg_all so every segment row carries the keys
	 * storeSegData needs to find its logical volume.
	 */
	private static final String LVS_LIST_SEG_COMMAND = " lvs -o seg_all,lv_name,lv_uuid --nameprefixes --noheadings --units b --nosuffix --unquoted";
	/**
	 * Run with an empty prefix, since the command names its own binary; %s takes the LV device
	 * path and the output is just the device-mapper name.
	 */
	private static final String DMSETUP_INFO_COMMAND = "dmsetup.static  info %s --nohead -c -o name";
	
	private RecoveryPoint recoveryPoint;
	private List<Device> agentDevices;
	/**
	 * Set only as the last step of run, so any exception from an earlier step leaves it false.
	 */
	private boolean successful = false;
	/**
	 * Stays lvm.static unless setLVMCommand finds a version at or above 2.2.171.
	 */
	private String lvm_command = LVM_STATIC;
	
	public AgentBackupLVMConfigWorker(AgentChannel channel)
	{
		super(channel);
	}
	
	/**
	 * Both lists are read by the store methods: agentDevices is scanned for every PV and LV path,
	 * and recoveryPoint receives all merges.
	 */
	public AgentBackupLVMConfigWorker(TaskExecutionContext ctx, AgentChannel channel,
			RecoveryPoint recoveryPoint,
			List<Device> agentDevices)
	{
		super(ctx, channel);
		this.agentDevices = agentDevices;
		this.recoveryPoint = recoveryPoint;
	}
	
	@Override
	public void acceptMessage(MasterProto.MasterMessage msg)
			throws AgentWorkerException, InterruptedException {
	}

	@Override
	public void fire() throws AgentWorkerException, InterruptedException {
	}

	@Override
	public IAgentWorker.WorkerState getWorkerState() {
		return null;
	}

	@Override
	public boolean requiresAuthentication() {
		return true;
	}
	
	/**
	 * True only after run has finished all listing steps without throwing.
	 */
	public boolean getSuccessful()
	{
		return successful;
	}
	
	/**
	 * One map per pvs row becomes one PV device, looked up by device path, typed as
	 * LVM_PHYSICAL_VOL, with every reported field stored as an attribute. Because segment fields
	 * are requested, a PV with several segments appears on several rows, and each row is merged
	 * into the same device again.
	 */
	private void storePvsData() throws AgentWorkerException, InterruptedException
	{
		String commandOutput = getCommandOutput(PVS_LIST_ALL_COMMAND);
		// Empty output also covers a missing binary, because getCommandOutput returns "" for exit
		// status 127.
		if (commandOutput.isEmpty()) { return; }
		List<Map<String, String>> pvsData = getRecordsFromCmdOutput(commandOutput);
		if (pvsData.isEmpty()) { return; }
		
		for (Map<String, String> pvData : pvsData)
		{
			String pvDevicePath = pvData.get("LVM2_PV_NAME");
			if (pvDevicePath == null || pvDevicePath.isEmpty()) { continue; }
			
			Device agentDevice = checkForDeviceOnAgent(pvDevicePath);
			if (agentDevice == null)
			{
				assureAlertError(
						"Messages.Main.one-or-more-lvm-devices-could-not-be-found-on-the-agent",
						"Messages.Main.error-could-not-find-lvm-pv-device-on-agent",
						pvDevicePath
						);
				// No metadata is recorded for a PV without a matching agent device; the loop moves
				// on to the next row.
				continue;
			}
			
			// An existing device entry for this path is reused so the merge updates it rather than
			// adding a second device.
			RecoveryPointDevice rpd = recoveryPoint.getRecoveryPointDevice(pvDevicePath);
			if (rpd == null)
			{
				rpd = new RecoveryPointDevice(recoveryPoint, agentDevice);
			}
			rpd.setContentType(Device.ContentType.LVM_PHYSICAL_VOL);
			
			List<RecoveryPointDeviceAttribute> rpdAttributes = new ArrayList<RecoveryPointDeviceAttribute>();
			for (Map.Entry<String, String> pvAttr : pvData.entrySet())
			{
				rpdAttributes.add(new RecoveryPointDeviceAttribute(rpd,
						pvAttr.getKey(), pvAttr.getValue()));
			}
			
			recoveryPoint.mergeRecoveryPointDevice(rpd, rpdAttributes);
			
			if (debug.isDebugEnabled())
			{
				debug.debug("AgentBackupLVMConfigWorker: storePvsData: Added LVM physical volume to recovery point metadata");
				for (Map.Entry<String, String> pvAttr : pvData.entrySet())
				{
					debug.debug("AgentBackupLVMConfigWorker: storePvsData: " + pvAttr.getKey() + " = " + pvAttr.getValue());
				}
			}
		}
	}
	
	/**
	 * Volume groups have no block device on the agent, so each is keyed by its VG name and created
	 * with DeviceType.DISK using that name as its path.
	 */
	private void storeVgsData() throws AgentWorkerException, InterruptedException
	{
		String commandOutput = getCommandOutput(VGS_LIST_ALL_COMMAND);
		if (commandOutput.isEmpty()) { return; }
		List<Map<String, String>> vgsData = getRecordsFromCmdOutput(commandOutput);
		if (vgsData.isEmpty()) { return; }
		
		for (Map<String, String> vgData : vgsData)
		{
			String vg_name = vgData.get("LVM2_VG_NAME");
			// Rows lacking a VG name cannot be keyed and are skipped.
			if (vg_name == null) { continue; }
			
			RecoveryPointDevice rpd = recoveryPoint.getRecoveryPointDevice(vg_name);
			if (rpd == null)
			{
				rpd = new RecoveryPointDevice(recoveryPoint, vg_name, Device.DeviceType.DISK);
			}
			rpd.setContentType(Device.ContentType.LVM_VOLUME_GROUP);
			
			List<RecoveryPointDeviceAttribute> rpdAttributes = new ArrayList<RecoveryPointDeviceAttribute>();
			for (Map.Entry<String, String> vgAttr : vgData.entrySet())
			{
				rpdAttributes.add(new RecoveryPointDeviceAttribute(rpd,
						vgAttr.getKey(), vgAttr.getValue()));
			}
			
			recoveryPoint.mergeRecoveryPointDevice(rpd, rpdAttributes);
			
			if (debug.isDebugEnabled())
			{
				debug.debug("AgentBackupLVMConfigWorker: storeVgsData: Added LVM volume group to recovery point metadata");
				for (Map.Entry<String, String> vgAttr : vgData.entrySet())
				{
					debug.debug("AgentBackupLVMConfigWorker: storeVgsData: " + vgAttr.getKey() + " = " + vgAttr.getValue());
				}
			}
		}
	}
	
	/**
	 * For each logical volume, builds the /dev/<vg>/<lv> path, reuses or creates its device (from
	 * the agent device when one exists), adds the device-mapper name and all reported fields,
	 * merges them, and records the device under its uuid and name for the segment pass.
	 */
	private void storeLvsData() throws AgentWorkerException, InterruptedException
	{
		String commandOutput = getCommandOutput(LVS_LIST_ALL_COMMAND);
		if (commandOutput.isEmpty()) { return; }
		List<Map<String, String>> lvsData = getRecordsFromCmdOutput(commandOutput);
		if (lvsData.isEmpty()) { return; }
		
		Map<String, RecoveryPointDevice> rpds = new HashMap<String, RecoveryPointDevice>();
		for (Map<String, String> lvData : lvsData)
		{
			String lv_name = lvData.get("LVM2_LV_NAME");
			if (lv_name == null) { continue; }
			
			// If LVM2_VG_NAME is absent, String.format writes "null" in its place, giving a path
			// such as "/dev/null/root".
			String lvDevicePath = String.format(LV_DEVICE_PATH_FORMAT,
					lvData.get("LVM2_VG_NAME"),
					lv_name);
			
			Device agentDevice = checkForDeviceOnAgent(lvDevicePath);
			RecoveryPointDevice rpd = recoveryPoint.getRecoveryPointDevice(lvDevicePath);
			if (rpd == null)
			{
				if (agentDevice != null)
				{
					rpd = new RecoveryPointDevice(recoveryPoint, agentDevice);
				}
				else
				{
					//The LV was not found on the agent, so it is recorded with minimal data
					rpd = new RecoveryPointDevice(recoveryPoint, lvDevicePath, Device.DeviceType.UNKNOWN);
					rpd.setContentType(Device.ContentType.UNKNOWN);
					rpd.setDeviceSize(Long.valueOf(lvData.get("LVM2_LV_SIZE")));
				}
			}
			rpd.setContentType(Device.ContentType.LVM_LOGICAL_VOL);
			
			List<RecoveryPointDeviceAttribute> rpdAttributes = new ArrayList<RecoveryPointDeviceAttribute>();
			String uuid = null;
			String name = null;
			// Runs once per LV. A non-zero exit other than 127 throws
			// AgentRunCommandWorkerException and ends the whole LV pass.
			String dmsetup_name = getCommandOutput("", String.format(DMSETUP_INFO_COMMAND, lvDevicePath));			
			if (!dmsetup_name.isEmpty())
			{
				// Newlines are removed and the result trimmed, so output "vg0-root\n" is stored as
				// "vg0-root".
				rpdAttributes.add(new RecoveryPointDeviceAttribute(rpd,
						"recoveryPointDeviceDevMapperName",
						dmsetup_name.replaceAll("\n", "").trim()
						));
			}			
			// While copying every field as an attribute, the uuid and name are picked out to serve
			// as lookup keys for segments.
			for (Map.Entry<String, String> lvAttr : lvData.entrySet())
			{
				if (lvAttr.getKey().equals(LVMLogicalVolumeAttribute.UUID.getDataKey()))
				{
					uuid = lvAttr.getValue();
				}
				else if (lvAttr.getKey().equals(LVMLogicalVolumeAttribute.NAME.getDataKey()))
				{
					name = lvAttr.getValue();	
				}
				rpdAttributes.add(new RecoveryPointDeviceAttribute(rpd,
						lvAttr.getKey(), lvAttr.getValue()));
			}
			
			recoveryPoint.mergeRecoveryPointDevice(rpd, rpdAttributes);
			
			if (debug.isDebugEnabled())
			{
				debug.debug("AgentBackupLVMConfigWorker: storeLvsData: Added LVM logical volume to recovery point metadata");
				if (!dmsetup_name.isEmpty())
				{
					debug.debug("AgentBackupLVMConfigWorker: storeLvsData: recoveryPointDeviceDevMapperName = " + dmsetup_name.replaceAll("\n", "").trim());
				}
				for (Map.Entry<String, String> lvAttr : lvData.entrySet())
				{
					debug.debug("AgentBackupLVMConfigWorker: storeLvsData: " +
							lvAttr.getKey() + " = " + lvAttr.getValue());
				}
			}
			
			// Both keys point to the same device so storeSegData can match by uuid first and fall
			// back to name.
			if (uuid != null)
			{
				rpds.put(uuid, rpd);
			}
			if (name != null)
			{
				//LV names are not unique across VGs, so identical names under different VGs
				//overwrite each other here and may attach segments in storeSegData() to the wrong device
				rpds.put(name, rpd);
			}
		}
		
		// Called only after every LV row is processed, so the lookup map is complete before
		// segments are matched.
		storeSegData(rpds);
	}
	
	
	/*
	 * Storing segment info
	 * 
	 * Segment data for all logical volumes is read from the agent and matched to the recovery point
	 * devices collected above by LV uuid, falling back to LV name.
	 * Segment attributes are collected per device into comma-separated lists; the remaining attributes
	 * are stored as single values.
	 * Finally the data is merged once per recovery point device with all of its attributes.
	 */
	private void storeSegData(Map<String, RecoveryPointDevice> rpdList)
			throws AgentWorkerException, InterruptedException {
		
		String commandOutput = getCommandOutput(LVS_LIST_SEG_COMMAND);
		if (commandOutput.isEmpty()) { return; }
		
		List<Map<String, String>> segData = getRecordsFromCmdOutput(commandOutput);
		if (segData.isEmpty()) { return; }
		
		// Segment fields accumulate per device as lists across all of its segment rows, while
		// other fields hold one value per device.
		Map<RecoveryPointDevice, Map<String, List<String>>> listSegAttributes = new HashMap<RecoveryPointDevice, Map<String, List<String>>>();
		Map<RecoveryPointDevice, Map<String, String>> singleSegAttributes = new HashMap<RecoveryPointDevice, Map<String, String>>();
		
		for (Map<String, String> segRecord : segData)
		{
			String uuid = segRecord.get(LVMLogicalVolumeAttribute.UUID.getDataKey());
			String name = segRecord.get(LVMLogicalVolumeAttribute.NAME.getDataKey());
			String range = segRecord.get(LVMLogicalVolumeAttribute.SEG_PE_RANGES.getDataKey());
			
			if (range == null) { continue; } //Avoid getting attributes from records that are 'blank'
			
			if (uuid == null && name == null)
			{
				assureAlertWarn(
						"Messages.Main.one-or-more-lvm-devices-could-not-be-found-on-the-agent",
						"Messages.UI.could-not-identify-logical-volume-for-segment",
						range
						);
				continue;
			}
			
			RecoveryPointDevice rpd = null;
			if (uuid != null)
			{
				// A uuid hit takes priority; the name is tried only if the uuid is missing or
				// unknown.
				rpd = rpdList.get(uuid);
			}
			if (rpd == null && name != null)
			{
				rpd = rpdList.get(name);
			}
			if (rpd == null)
			{
				assureAlertWarn(
						"Messages.Main.one-or-more-lvm-devices-could-not-be-found-on-the-agent",
						"Messages.UI.could-not-identify-logical-volume-for-segment",
						range
						);
				continue;
			}
			
			for (Map.Entry<String, String> segAttr : segRecord.entrySet())
			{
				// For an LV with two segment rows whose range values are "/dev/sda1:0-99" and
				// "/dev/sdb1:0-49", the range key collects both in row order; a non-segment key
				// instead keeps the value from the last row read.
				if (LVMLogicalVolumeAttribute.isSegmentAttributeDataKey(segAttr.getKey()))
				{
					if (listSegAttributes.get(rpd) == null)
					{
						listSegAttributes.put(rpd, new HashMap<String,List<String>>());
					}
					if (listSegAttributes.get(rpd).get(segAttr.getKey()) == null)
					{
						listSegAttributes.get(rpd)
							.put(segAttr.getKey(), new ArrayList<String>());
					}
					listSegAttributes.get(rpd)
						.get(segAttr.getKey())
						.add(segAttr.getValue());
				}
				else
				{
					if (singleSegAttributes.get(rpd) == null)
					{
						singleSegAttributes.put(rpd, new HashMap<String,String>());
					}
					singleSegAttributes.get(rpd).put(segAttr.getKey(), segAttr.getValue());
				}
			}
			
		}
		
		Map<RecoveryPointDevice, List<RecoveryPointDeviceAttribute>> attributesToAdd
			= new HashMap<RecoveryPointDevice, List<RecoveryPointDeviceAttribute>>();
		
		for (Map.Entry<RecoveryPointDevice, Map<String, List<String>>> listSegAttributeList
				: listSegAttributes.entrySet())
		{
			List<RecoveryPointDeviceAttribute> newAttributes = new ArrayList<RecoveryPointDeviceAttribute>();
			for (Map.Entry<String, List<String>> listSegAttribute
					: listSegAttributeList.getValue().entrySet())
			{
				// Joins the collected values in row order, so ["0", "100"] becomes "0,100".
				String value = StringUtils.join(listSegAttribute.getValue(), ',');
				newAttributes.add(new RecoveryPointDeviceAttribute(listSegAttributeList.getKey(),
						listSegAttribute.getKey(), value));
			}
			// A device may have both list and single attributes; collecting them under one key
			// lets mergeRecoveryPointDevice be called once per device with all of them.
			if (attributesToAdd.get(listSegAttributeList.getKey()) == null)
			{
				attributesToAdd.put(listSegAttributeList.getKey(), new ArrayList<RecoveryPointDeviceAttribute>());
			}
			attributesToAdd.get(listSegAttributeList.getKey()).addAll(newAttributes);
		}
		
		for (Map.Entry<RecoveryPointDevice, Map<String,String>> singleSegAttributeList
				: singleSegAttributes.entrySet())
		{
			List<RecoveryPointDeviceAttribute> newAttributes
					= new ArrayList<RecoveryPointDeviceAttribute>();
				for (Map.Entry<String, String> singleSegAttribute
						: singleSegAttributeList.getValue().entrySet())
				{
					newAttributes.add(new RecoveryPointDeviceAttribute(singleSegAttributeList.getKey(),
							singleSegAttribute.getKey(), singleSegAttribute.getValue()));
				}
			if (attributesToAdd.get(singleSegAttributeList.getKey()) == null)
			{
				attributesToAdd.put(singleSegAttributeList.getKey(), new ArrayList<RecoveryPointDeviceAttribute>());
			}
			attributesToAdd.get(singleSegAttributeList.getKey()).addAll(newAttributes);
		}
		
		// Iteration order over the HashMap is unspecified, so devices are merged in no particular
		// order.
		for (Map.Entry<RecoveryPointDevice, List<RecoveryPointDeviceAttribute>> addAttributes
				: attributesToAdd.entrySet())
		{
			recoveryPoint.mergeRecoveryPointDevice(addAttributes.getKey(), addAttributes.getValue());
			
			if (debug.isDebugEnabled())
			{
				debug.debug("AgentBackupLVMConfigWorker: storeSegData: Stored segment data for logical volume " + addAttributes.getKey().getDevicePath());
				for (RecoveryPointDeviceAttribute rpdAttr : addAttributes.getValue())
				{
					debug.debug("AgentBackupLVMConfigWorker: storeSegData: " + rpdAttr.getAttributeName() + " = " + rpdAttr.getAttributeValue());
				}
			}
		}
		
	}
	
	/**
	 * Prefixes the listing with the binary chosen by setLVMCommand, which must therefore run
	 * first.
	 */
	private String getCommandOutput(String cmd) throws AgentWorkerException, InterruptedException
	{
		return getCommandOutput(this.lvm_command, cmd);
	}
	
	private String getCommandOutput(String prefix, String cmd) throws AgentWorkerException, InterruptedException
	{
		// Prefixes the given binary (by default the chosen lvm binary), so the listing constants
		// keep a leading space to yield, for example, "lvm pvs -o ...".
		AgentRunCommandWorker runCommand = new AgentRunCommandWorker(ctx,
				getChannel(),
				prefix + cmd);
		runCommand.setAddLibToPath(true);
		try
		{
			runCommand.run();
		}
		catch(WorkerException e)
		{
			// Failures to run the command at all are wrapped with the unprefixed command text as
			// the message argument.
			throw new AgentWorkerException(e,
					"Messages.Main.execution-of-command-failed",
					cmd);
		}
		int exitStatus = runCommand.getExitStatus();
		// 127 is the shell's status for a command that cannot be found; returning "" makes callers
		// skip that listing instead of failing.
		if (exitStatus == 127)
		{
			//Missing command
			return "";
		}
		// Any other non-zero status throws, carrying the exit status, stderr and stdout for the
		// caller.
		if (exitStatus != 0)
		{
			AgentRunCommandWorkerException e = new AgentRunCommandWorkerException(
					"Messages.Main.execution-of-command-failed",
					cmd
					);
			e.setExitStatus(exitStatus);
			e.setStdErr(runCommand.getStderr());
			e.setStdOut(runCommand.getStdout());
			throw e;
		}
		
		return runCommand.getStdout();
	}
	
	/**
	 * Splits on newlines and keeps only lines that produced at least one pair, so blank trailing
	 * lines yield no record.
	 */
	private List<Map<String,String>> getRecordsFromCmdOutput(String cmdoutput)
	{
		List<Map<String,String>> output = new ArrayList<Map<String,String>>();
		
		String[] lines = cmdoutput.split("\n");
		for (String line : lines)
		{
			Map<String,String> data = getKeyValuePairsFromLine(line);
			if(!data.isEmpty())
			{
				output.add(data);
			}
		}
		
		return output;
	}
	
	/**
	 * Splits on single spaces and keeps only tokens with exactly one '=' and a non-empty value.
	 * The indentation that lvm puts before --noheadings rows gives empty tokens, which are
	 * dropped; "LVM2_LV_NAME=root LVM2_LV_ATTR=" keeps only LVM2_LV_NAME. A value containing a
	 * space is split into separate tokens.
	 */
	private Map<String,String> getKeyValuePairsFromLine(String line)
	{
		Map<String,String> data = new HashMap<String,String>();
		
		String[] keyvalpairs = line.split(" ");
		for (String keyval : keyvalpairs)
		{
			String[] keyval_split = keyval.split("=");
			if (keyval_split.length == 2 && !keyval_split[1].isEmpty())
			{
				data.put(keyval_split[0], keyval_split[1]);
			}
		}
		
		return data;
	}
	
	/**
	 * Scans every agent device comparing the last known path by exact string, so a different
	 * spelling of the same device does not match; if several devices share the path, the last one
	 * in the list is returned, and null means none matched.
	 */
	private Device checkForDeviceOnAgent(String path)
	{
		Device foundDevice = null;
		for (Device d : agentDevices)
		{
			if (d.getLastDevicePath().equals(path))
			{
				foundDevice = d;
			}
		}
			
		return foundDevice;
	}
	
	/**
	 * Runs "lvm version" and, from the first dotted number in its output, decides whether plain
	 * lvm can replace lvm.static. A non-zero exit or output with no dotted number keeps
	 * lvm.static.
	 */
	private void setLVMCommand() throws AgentWorkerException, InterruptedException
	{
		AgentRunCommandWorker runCommand = new AgentRunCommandWorker(ctx, getChannel(), LVM_VERSION);
		runCommand.setAddLibToPath(true);
		try
		{
			runCommand.run();
		}
		catch(WorkerException e)
		{
			throw new AgentWorkerException(e,
					"Messages.Main.execution-of-command-failed",
					LVM_VERSION);
		}
		int exitStatus = runCommand.getExitStatus();
		if (exitStatus != 0)
		{
			return;
		}
		
		String lvm_ver_output = runCommand.getStdout();
		Pattern pattern = Pattern.compile("[0-9]+(\\.[0-9]+)+");
		Matcher matcher = pattern.matcher(lvm_ver_output);

		if (!matcher.find())
		{
			return;
		}
		
		// Integer.parseInt ignores leading zeros, so "2.02.171" gives major 2, minor 2, third part
		// 171, which switches to lvm, while "2.02.98" gives 98 and keeps lvm.static.
		String version[] = matcher.group(0).split("\\.");
		int major = Integer.parseInt(version[0]);
		int minor = Integer.parseInt(version[1]);
		int ref_collection = Integer.parseInt(version[2]);
		
		//From version 2.2.171 on the plain lvm command is used instead of lvm.static
		if (major > 2 ||
				(major == 2 && minor > 2) ||
					(major == 2 && minor == 2 && ref_collection >= 171)) {
			this.lvm_command = LVM;
		}
	}
	
	/**
	 * The order matters: the binary must be chosen before any listing, and LVs are stored before
	 * segments inside storeLvsData. Any exception propagates and leaves successful false.
	 */
	@Override
	public void run() throws AgentWorkerException, InterruptedException {
		// The channel must be open before any command worker is created on it.
		_channel.openIfClosed();
		
		setLVMCommand();
		storePvsData();
		storeVgsData();
		storeLvsData();
		
		successful = true;
	}

}
