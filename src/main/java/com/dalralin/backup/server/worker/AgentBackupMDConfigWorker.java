/*
 * Runs an MD report script on the agent and parses each output line that describes an MD RAID
 * array. The parsed values become attributes on recovery point devices, and the array and each of
 * its member devices are merged into the recovery point. run opens the channel if needed, calls
 * storeArrayInfo, and sets the success flag only if that call returns normally. Array and member
 * paths are resolved against the agent device list, which only the four-argument constructor sets,
 * as it does the recovery point. An array that fails validation is skipped with warnings, while a
 * script exit status other than 0 or 127 aborts the whole pass.
 */
package com.dalralin.backup.server.worker;

import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.disksafe.metadata.entity.MDArrayAttribute;
import com.dalralin.backup.server.disksafe.metadata.entity.MDDeviceAttribute;
import com.dalralin.backup.server.disksafe.metadata.entity.RaidLevel;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointDevice;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointDeviceAttribute;
import com.dalralin.backup.server.net.MasterProto;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class AgentBackupMDConfigWorker extends BasicAgentWorker {

	private static final Logger debug = Logger.getLogger(AgentBackupMDConfigWorker.class);

	/**
	 * Script path executed on the agent; an exit status of 127 from it is treated as the script
	 * being absent.
	 */
	final String MD_REPORT_SCRIPT = "/usr/sbin/dalralin/lib/md-report.sh";
	/**
	 * Captures the number in a path such as /dev/md/0 so it can be rewritten to the /dev/md0 form.
	 */
	private static final Pattern MD_DEVICE_PATTERN = Pattern.compile("^/dev/md/([0-9]+)$");

	/**
	 * Splits one token at its first '=': the key cannot hold '=' and the value cannot hold a
	 * space, so "chunk=512K" gives key "chunk" and value "512K", and "a=b=c" gives key "a" and
	 * value "b=c".
	 */
	private static final Pattern KEY_VALUE_PAIR_PATTERN = Pattern.compile("^([^=]+)[=]([^ ]+)$");

	/**
	 * Stays false unless storeArrayInfo returns without throwing.
	 */
	private boolean successful = false;
	private RecoveryPoint recoveryPoint;
	private List<Device> agentDevices;

	public AgentBackupMDConfigWorker(AgentChannel channel) {
		super(channel);
	}

	public AgentBackupMDConfigWorker(TaskExecutionContext ctx, AgentChannel agentChannel, RecoveryPoint recoveryPoint,
			List<Device> agentDevices) {
		super(ctx, agentChannel);
		this.recoveryPoint = recoveryPoint;
		this.agentDevices = agentDevices;
	}

	@Override
	public void acceptMessage(MasterProto.MasterMessage message) throws AgentWorkerException, InterruptedException {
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

	public boolean getSuccessful() {
		return successful;
	}

	/**
	 * Scans every agent device for an exact last-device-path match, with no early break, so the
	 * last match wins; returns null if neither the given path nor its fallback form matches.
	 */
	private Device checkForDeviceOnAgent(String devPath) {
		Device device = null;
		for(Device d: agentDevices) {
			if(d.getLastDevicePath().equals(devPath)) {
				device = d;
			}
		}

		if(device == null) {
			// Fall back from /dev/md/N to /dev/mdN
			Matcher matchedMDDevice = MD_DEVICE_PATTERN.matcher(devPath);
			if(matchedMDDevice.matches()) {
				// For example "/dev/md/127" becomes "/dev/md127", and the scan is repeated with
				// that path.
				devPath = "/dev/md" + matchedMDDevice.group(1);

				for(Device d: agentDevices) {
					if(d.getLastDevicePath().equals(devPath)) {
						device = d;
					}
				}
			}
		}

		return device;
	}

	/**
	 * Each non-trivial report line has the form "<field0> <device> key=value ...". Field 0 is
	 * ignored and field 1 is the array path. An array is merged only after all its tokens parse
	 * and its member counts check out; otherwise the line is skipped and the next one is
	 * processed.
	 */
	private void storeArrayInfo() throws AgentWorkerException, InterruptedException {
		try {

			AgentRunCommandWorker runCommand = new AgentRunCommandWorker(ctx, getChannel(), MD_REPORT_SCRIPT);
			runCommand.setAddLibToPath(false);
			runCommand.run();

			int exitStatus = runCommand.getExitStatus();
			if(exitStatus == 127) {
				// Ignoring the error because the script was not found on the agent
				return;
			} else if(exitStatus != 0) {
				// Any other nonzero status aborts with the exit status and both output streams
				// attached to the exception.
				AgentRunCommandWorkerException ex;
				ex = new AgentRunCommandWorkerException("Messages.Main.failed-to-execute-md-report-script");
				ex.setExitStatus(exitStatus);
				ex.setStdErr(runCommand.getStderr());
				ex.setStdOut(runCommand.getStdout());
				throw ex;
			}

			String stdOut = runCommand.getStdout();
			if(stdOut.isEmpty()) {
				// No arrays reported by the agent.
				return;
			}

			// One array per line; fields are split on single spaces, so a blank line yields a
			// single empty field and is skipped below.
			List<String> outputLines = Arrays.asList(stdOut.split("\n"));
			DeviceLoop: for(String outputLine: outputLines) {
				checkInterrupt();
				String[] outputFields = outputLine.split(" ");
				if(outputFields.length == 1) { continue; }

				// Get the device name.
				String deviceName = outputFields[1];

				// Find the array device on the agent.
				Device arrayDevice = checkForDeviceOnAgent(deviceName);
				// A missing array raises an error alert but does not stop the remaining lines from
				// being processed.
				if(arrayDevice == null) {
					assureAlertError("Messages.Main.one-or-more-md-devices-could-not-be-found-on-the-agent",
							"Messages.Main.error-could-not-find-md-device-on-agent", deviceName);
					continue;
				}

				// Reuses a device the recovery point already holds under the resolved path,
				// otherwise creates one; rpDevicePath is what the warnings below report.
				RecoveryPointDevice rpDevice = recoveryPoint.getRecoveryPointDevice(arrayDevice.getLastDevicePath());
				String rpDevicePath = arrayDevice.getLastDevicePath();

				if(rpDevice == null) {
					rpDevice = new RecoveryPointDevice(recoveryPoint, arrayDevice);
				}

				// Remains null unless a "devices=" token appears, which the check after parsing
				// requires.
				List<String> memberNames = null;

				List<RecoveryPointDeviceAttribute> attributeList = new ArrayList<RecoveryPointDeviceAttribute>();
				// Counts default to zero when their keys are absent; a missing or zero num-devices
				// causes the array to be rejected.
				int totalRaidDevices = 0;
				int spareCount = 0;
				int failedCount = 0;
				int workingCount = 0;

				// Filled only for the debug output below; it plays no part in what is merged.
				Map<String, String> deviceAttributes = new HashMap<String, String>();
				// Set once working-devices is seen, and it selects which member-count check
				// applies.
				boolean raidPersonalitySet = false;

				// Drops field 0 and the device name, leaving only the key=value tokens.
				List<String> outputAttributeFields = Arrays.asList(Arrays.copyOfRange(outputFields, 2, outputFields.length));
				for(String outputAttributeField: outputAttributeFields) {
					Matcher matchedKeyValuePair = KEY_VALUE_PAIR_PATTERN.matcher(outputAttributeField);

					// Tokens that are not key=value pairs are ignored, as are unknown keys further
					// down.
					if(!(matchedKeyValuePair.matches())) {
						continue;
					}

					String dataKey = matchedKeyValuePair.group(1);
					String dataValue = matchedKeyValuePair.group(2);

					if("level".equals(dataKey)) {

						// An unrecognised level raises two warnings and skips the whole array; any
						// attributes collected so far are discarded because the merge is never
						// reached.
						RaidLevel mdLevel = RaidLevel.fromCmdLineValue(dataValue);
						if(mdLevel == null) {
							String invalidRaidMessage = "Messages.Main.received-invalid-raid-level";
							assureAlertWarn("Messages.Main.failed-to-backup-one-or-more-md-devices",
									"Messages.Main.failed-to-backup-md-device", rpDevicePath);
							assureAlertWarn("Messages.Main.failed-to-backup-one-or-more-md-devices",
									invalidRaidMessage, dataValue);

							continue DeviceLoop;
						}

						attributeList.add(new RecoveryPointDeviceAttribute(
								rpDevice,
								MDArrayAttribute.RAID_LEVEL.getDataKey(),
								mdLevel.toString())
						);

						deviceAttributes.put(MDArrayAttribute.RAID_LEVEL.getDataKey(), mdLevel.toString());
					} else if("layout".equals(dataKey)) {

						attributeList.add(new RecoveryPointDeviceAttribute(
								rpDevice,
								MDArrayAttribute.LAYOUT.getDataKey(),
								dataValue)
						);

						deviceAttributes.put(MDArrayAttribute.LAYOUT.getDataKey(), dataValue);
					} else if ("chunk".equals(dataKey)) {

						attributeList.add(new RecoveryPointDeviceAttribute(
								rpDevice,
								MDArrayAttribute.CHUNK_SIZE.getDataKey(),
								dataValue)
						);

						deviceAttributes.put(MDArrayAttribute.CHUNK_SIZE.getDataKey(), dataValue);
					} else if ("metadata".equals(dataKey)) {
						// "1.2" yields major 1 and minor 2, while "0" yields only a major version.
						// A value such as "1.2.3", or "." which splits to nothing, rejects the
						// array.
						String[] metadataVersions = dataValue.split("\\.");

						if(metadataVersions.length == 2) {
							attributeList.add(new RecoveryPointDeviceAttribute(
									rpDevice,
									MDArrayAttribute.MAJOR_VERSION.getDataKey(),
									metadataVersions[0])
							);
							attributeList.add(new RecoveryPointDeviceAttribute(
									rpDevice,
									MDArrayAttribute.MINOR_VERSION.getDataKey(),
									metadataVersions[1])
							);

							deviceAttributes.put(MDArrayAttribute.MAJOR_VERSION.getDataKey(),
									metadataVersions[0]);
							deviceAttributes.put(MDArrayAttribute.MINOR_VERSION.getDataKey(),
									metadataVersions[1]);
						} else if (metadataVersions.length == 1) {
							attributeList.add(new RecoveryPointDeviceAttribute(
									rpDevice,
									MDArrayAttribute.MAJOR_VERSION.getDataKey(),
									metadataVersions[0])
							);

							deviceAttributes.put(MDArrayAttribute.MAJOR_VERSION.getDataKey(), dataValue);
						} else {
							String invalidMetadataMessage = "Messages.Main.received-invalid-metadata-version";
							assureAlertWarn("Messages.Main.failed-to-backup-one-or-more-md-devices",
									"Messages.Main.failed-to-backup-md-device", rpDevicePath);
							assureAlertWarn("Messages.Main.failed-to-backup-one-or-more-md-devices", invalidMetadataMessage, dataValue);

							continue DeviceLoop;
						}
					} else if ("UUID".equals(dataKey)) {
						attributeList.add(new RecoveryPointDeviceAttribute(
								rpDevice,
								MDArrayAttribute.UUID.getDataKey(),
								dataValue)
						);

						deviceAttributes.put(MDArrayAttribute.UUID.getDataKey(), dataValue);
					} else if ("name".equals(dataKey)) {
						attributeList.add(new RecoveryPointDeviceAttribute(
								rpDevice,
								MDArrayAttribute.NAME.getDataKey(),
								dataValue)
						);

						deviceAttributes.put(MDArrayAttribute.NAME.getDataKey(), dataValue);
					} else if("num-devices".equals(dataKey)) {
						attributeList.add(new RecoveryPointDeviceAttribute(
								rpDevice,
								MDArrayAttribute.NUM_DEVICES.getDataKey(),
								dataValue)
						);

						// A non-numeric value throws NumberFormatException, which the
						// WorkerException handler below does not catch, so it leaves this method.
						totalRaidDevices = Integer.parseInt(dataValue);
					} else if("failed-devices".equals(dataKey)) {
						attributeList.add(new RecoveryPointDeviceAttribute(
								rpDevice,
								MDArrayAttribute.FAILED_DEVICES.getDataKey(),
								dataValue)
						);

						failedCount = Integer.parseInt(dataValue);
					} else if("working-devices".equals(dataKey)) {
						attributeList.add(new RecoveryPointDeviceAttribute(
								rpDevice,
								MDArrayAttribute.WORKING_DEVICES.getDataKey(),
								dataValue)
						);

						workingCount = Integer.parseInt(dataValue);
						raidPersonalitySet = true;
					} else if("spares".equals(dataKey)) {
						attributeList.add(new RecoveryPointDeviceAttribute(
								rpDevice,
								MDArrayAttribute.SPARE_DEVICES.getDataKey(),
								dataValue)
						);

						spareCount = Integer.parseInt(dataValue);
					} else if("devices".equals(dataKey)) {
						// Order matters here: the first num-devices names are treated as active
						// members and any after them as spares.
						memberNames = Arrays.asList(dataValue.split(","));
					} else {
						continue;
					}
				}

				// The array must report its member device list
				if (memberNames == null) {
					String invalidAgentMessage = "Messages.Main.no-device-list-found-for-array";
					assureAlertWarn("Messages.Main.failed-to-backup-one-or-more-md-devices",
							"Messages.Main.failed-to-backup-md-device", rpDevicePath);
					assureAlertWarn("Messages.Main.failed-to-backup-one-or-more-md-devices", invalidAgentMessage);

					continue;
				}

				// Check that the member name list has the same number of elements as the reported device counts
				if(totalRaidDevices == 0) {
					String failedToCollectRAIDMessage = "Messages.Main.zero-raid-devices-specified-for-array";
					assureAlertWarn("Messages.Main.failed-to-backup-one-or-more-md-devices",
							"Messages.Main.failed-to-backup-md-device", rpDevicePath);
					assureAlertWarn("Messages.Main.failed-to-backup-one-or-more-md-devices",
							failedToCollectRAIDMessage);
					continue;
				} else if (raidPersonalitySet == true && workingCount + failedCount != memberNames.size()) {
					String failedToCollectRAIDMessage = "Messages.Main.number-of-devices-found-does-not-match-number-of-devices-expected";
					assureAlertWarn("Messages.Main.failed-to-backup-one-or-more-md-devices",
							"Messages.Main.failed-to-backup-md-device", rpDevicePath);
					assureAlertWarn("Messages.Main.failed-to-backup-one-or-more-md-devices",
							failedToCollectRAIDMessage, memberNames.size(), totalRaidDevices + spareCount);
					continue;
				} else if (raidPersonalitySet == false && totalRaidDevices + spareCount != memberNames.size()) {
					String failedToCollectRAIDMessage = "Messages.Main.number-of-devices-found-does-not-match-number-of-devices-expected";
					assureAlertWarn("Messages.Main.failed-to-backup-one-or-more-md-devices",
							"Messages.Main.failed-to-backup-md-device", rpDevicePath);
					assureAlertWarn("Messages.Main.failed-to-backup-one-or-more-md-devices",
							failedToCollectRAIDMessage, memberNames.size(), totalRaidDevices + spareCount);
					continue;
				}

				// Add the md array attributes.
				recoveryPoint.mergeRecoveryPointDevice(rpDevice, attributeList);

				// The guard avoids building these strings when debug logging is off.
				if (debug.isDebugEnabled()) {
					debug.debug("AgentBackupMDConfigWorker: storeArrayInfo: Added RAID array to recovery point metadata");
					debug.debug("AgentBackupMDConfigWorker: storeArrayInfo: Device Path: " + rpDevice.getDevicePath());
					debug.debug("AgentBackupMDConfigWorker: storeArrayInfo: Size: " + rpDevice.getDeviceSize());
					debug.debug("AgentBackupMDConfigWorker: storeArrayInfo: RAID Level: " + deviceAttributes.get(MDArrayAttribute.RAID_LEVEL.getDataKey()));
					debug.debug("AgentBackupMDConfigWorker: storeArrayInfo: Num Devices: " + deviceAttributes.get(MDArrayAttribute.NUM_DEVICES.getDataKey()));
					debug.debug("AgentBackupMDConfigWorker: storeArrayInfo: Spare Members: " + deviceAttributes.get(MDArrayAttribute.SPARE_DEVICES.getDataKey()));
					debug.debug("AgentBackupMDConfigWorker: storeArrayInfo: Chunk Size: " + deviceAttributes.get(MDArrayAttribute.CHUNK_SIZE.getDataKey()));
					debug.debug("AgentBackupMDConfigWorker: storeArrayInfo: Major Version: " + deviceAttributes.get(MDArrayAttribute.MAJOR_VERSION.getDataKey()));
					debug.debug("AgentBackupMDConfigWorker: storeArrayInfo: Minor Version: " + deviceAttributes.get(MDArrayAttribute.MINOR_VERSION.getDataKey()));
					debug.debug("AgentBackupMDConfigWorker: storeArrayInfo: UUID: " + deviceAttributes.get(MDArrayAttribute.UUID.getDataKey()));
					debug.debug("AgentBackupMDConfigWorker: storeArrayInfo: Name: " + deviceAttributes.get(MDArrayAttribute.NAME.getDataKey()));
					debug.debug("AgentBackupMDConfigWorker: storeArrayInfo: Layout: " + deviceAttributes.get(MDArrayAttribute.LAYOUT.getDataKey()));
					debug.debug("AgentBackupMDConfigWorker: storeArrayInfo: Failed Devices: " + deviceAttributes.get(MDArrayAttribute.FAILED_DEVICES.getDataKey()));
					debug.debug("AgentBackupMDConfigWorker: storeArrayInfo: Working Devices: " + deviceAttributes.get(MDArrayAttribute.WORKING_DEVICES.getDataKey()));
				}

				// Add the md raid members.
				int rdevIndex = 1;
				for (String memberName: memberNames) {
					Device memberDevice = checkForDeviceOnAgent(memberName);
					if(memberDevice == null) {
						assureAlertError("Messages.Main.one-or-more-md-devices-could-not-be-found-on-the-agent",
								"Messages.Main.error-could-not-find-md-device-on-agent", memberName);
						// The index still advances for a missing member so that later members keep
						// their active or spare position.
						rdevIndex++;
						continue;
					}

					// Looked up by the name as reported, not by the resolved device's last path as
					// the array lookup above does.
					RecoveryPointDevice memberRPDevice = recoveryPoint.getRecoveryPointDevice(memberName);
					if(memberRPDevice == null) {
						memberRPDevice = new RecoveryPointDevice(recoveryPoint, memberDevice);
					}

					if (rdevIndex <= totalRaidDevices) {
						memberRPDevice.setContentType(Device.ContentType.MD_SUBDEVICE);
					} else {
						// It's a spare!
						memberRPDevice.setContentType(Device.ContentType.MD_SUBDEVICE_SPARE);
					}

					List<RecoveryPointDeviceAttribute> mdAttributeList = new ArrayList<RecoveryPointDeviceAttribute>();
					// Links the member to its array by storing the array's device path on it.
					mdAttributeList.add(new RecoveryPointDeviceAttribute(
							memberRPDevice,
							MDDeviceAttribute.ARRAY_DEVICE_PATH.getDataKey(),
							rpDevice.getDevicePath())
					);

					// Add the raid member device.
					recoveryPoint.mergeRecoveryPointDevice(memberRPDevice, mdAttributeList);

					if (debug.isDebugEnabled()) {
						debug.debug("AgentBackupMDConfigWorker: storeArrayInfo: Added RAID member to recovery point metadata");
						debug.debug("AgentBackupMDConfigWorker: storeArrayInfo: RAID Array: " + rpDevice.getDevicePath());
						debug.debug("AgentBackupMDConfigWorker: storeArrayInfo: Device Path: " + memberName);
						debug.debug("AgentBackupMDConfigWorker: storeArrayInfo: Size: " + memberRPDevice.getDeviceSize());
						if (rdevIndex <= totalRaidDevices) {
							debug.debug("AgentBackupMDConfigWorker: storeArrayInfo: Member Type: Active");
						} else {
							// It's a spare!
							debug.debug("AgentBackupMDConfigWorker: storeArrayInfo: Member Type: Spare");
						}
					}
					rdevIndex++;
				}
			}

		} catch (WorkerException e) {
			// Command-layer failures are rethrown as an agent worker error under the
			// script-failure message key.
			throw new AgentWorkerException(e,
					"Messages.Main.failed-to-execute-md-report-script");
		}
	}

	@Override
	public void run() throws AgentWorkerException, InterruptedException {
		// The channel must be open before the report command runs over it.
		_channel.openIfClosed();

		storeArrayInfo();

		// Reached only when storeArrayInfo completes, including the early returns for a missing
		// script or empty output.
		successful = true;
	}
}
