package com.dalralin.backup.server.web.recoverypoints;
import com.dalralin.backup.server.disksafe.metadata.entity.LVMPhysicalVolumeAttribute;
import com.dalralin.backup.server.disksafe.metadata.entity.LVMVolumeGroupAttribute;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointDevice;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointDeviceAttribute;
import com.dalralin.backup.server.facade.AgentException;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.RecoveryPointInfo;
import com.dalralin.backup.server.net.RaidProto;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.component.AbstractWizardWindow;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zul.Messagebox;
import org.zkoss.zul.Radiogroup;

public class BareMetalRestoreWindow extends AbstractWizardWindow {

	protected RecoveryPointInfo rpi;
	protected Radiogroup hostTypeRadiogroup;
	protected boolean lvmRestored = false;
	protected transient Set<String> usedTargetDevicePaths = new HashSet<String>();

	/**
	 * Restores one volume group per event. It pops the head of the list and echoes the same event
	 * with the rest, so the busy message can show between groups. The list must not be empty on
	 * entry, or pop() throws.
	 */
	public void onNewDoRestoreLVM(Event event) {
		Clients.clearBusy();
		@SuppressWarnings("unchecked")
		LinkedList<MappedLVMVolumeGroup> mappedDevices = (LinkedList<MappedLVMVolumeGroup>) event
				.getData();

		// pop() removes this group, so the list passed on at the end holds only the groups still
		// waiting.
		MappedLVMVolumeGroup mappedVG = mappedDevices.pop();
		List<String> commands = new ArrayList<String>(0);

		List<RecoveryPointDevice> devices = new ArrayList<RecoveryPointDevice>(
				mappedVG.getPhysicalVolumes().keySet()); // load pv attributes

		devices.addAll(mappedVG.getVolumeGroup().getLogicalVolumes()); // add lv
																		// attributes
		devices.add(mappedVG.getVolumeGroup().getRecoveryPointDevice()); // add
																			// vg
																			// attributes

		Map<RecoveryPointDevice, List<RecoveryPointDeviceAttribute>> devAttributeMap;
		try {
			devAttributeMap = DiskSafeFacade.getRecoveryPointDeviceAttributes(
					rpi, devices);
		} catch (DiskSafeException e) {
			showErrorBox(e,
					"Errors.UI.could-not-load-devices-from-disk-safe", new Object[0]);
			return;
		}
		
		List<RecoveryPointDeviceAttribute> vgAttributes = devAttributeMap.get(mappedVG.getVolumeGroup().getRecoveryPointDevice());
		// The group check rejects only null, while PV and LV attributes must also be non-empty.
		if (vgAttributes == null) {
			showErrorBox("Messages.UI.could-not-find-attributes-for-device",
					new Object[] { mappedVG.getVolumeGroup().getName() });
			return;
		}
		

		// process physical volumes
		List<String> pvDevPaths = new ArrayList<String>();
		for (Map.Entry<RecoveryPointDevice, TargetDevice> entry : mappedVG
				.getPhysicalVolumes().entrySet()) {
			RecoveryPointDevice sourceDevice = entry.getKey();

			List<RecoveryPointDeviceAttribute> devAttributes = devAttributeMap
					.get(sourceDevice);
			if (devAttributes == null || devAttributes.isEmpty()) {
				showErrorBox("Messages.UI.could-not-find-attributes-for-device",
						new Object[] { sourceDevice.getDevicePath() });
				return;
			}
			// Commands run in list order: every pvcreate, then vgcreate over those PV paths, then
			// every lvcreate. The group needs its PVs, and the volumes need the group.
			commands.add(getPVCreateCommand(entry.getKey(), entry.getValue(),
					devAttributes));
			pvDevPaths.add(entry.getValue().getLastDevicePath());
		}
		// process volume group
		commands.add(getVGCreateCommand(mappedVG.getVolumeGroup()
				.getRecoveryPointDevice(), vgAttributes, pvDevPaths));

		// process logical volumes
		for (RecoveryPointDevice sourceDevice : mappedVG.getVolumeGroup()
				.getLogicalVolumes()) {
			List<RecoveryPointDeviceAttribute> devAttributes = devAttributeMap
					.get(sourceDevice);
			if (devAttributes == null || devAttributes.isEmpty()) {
				showErrorBox("Messages.UI.could-not-find-attributes-for-device",
						new Object[] { sourceDevice.getDevicePath() });
				return;
			}
			commands.add(getLVCreateCommand(sourceDevice, devAttributes,
					mappedVG.getVolumeGroup().getName(),
					mappedVG.getPhysicalVolumes()));
		}

		try {
			// Target paths are marked used only after the agent call returns without
			// AgentException. A failed group leaves its devices free, and the remaining groups are
			// dropped.
			AgentFacade.runCommands(getTargetAgent(), commands,
					this.isTargetAgentTransient());
			// record used if successful
			for (TargetDevice targetDevice : mappedVG.getPhysicalVolumes().values()) {
				usedTargetDevicePaths.add(targetDevice.getLastDevicePath());
			}
		} catch (AgentException ex) {
			Clients.clearBusy();
			showErrorBox(ex, "Messages.UI.lvm-volume-group-restore-was-unsuccessful", new Object[0]);
			return;
		}

		if (mappedDevices.size() > 0) {
			// element() peeks at the next group for its name without removing it. The echoed event
			// pops it.
			Clients.showBusy(ELFunctions
					.getMessageWithParams(
							"Messages.UI.restoring-lvm-volume-group",
							mappedDevices.element().getVolumeGroup().getName()));
			Events.echoEvent("onNewDoRestoreLVM", this, mappedDevices);
		} else {
			Clients.clearBusy();
			try {
				Messagebox
						.show(ELFunctions
								.getMessageWithParams("Messages.UI.successfully-restored-lvm-volume-groups"),
								ELFunctions.getLabel("Labels.UI.success"),
								Messagebox.OK, Messagebox.NONE);
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}
			// Set only after the last group succeeds. Any early return leaves it false and the
			// wizard stays on this step.
			lvmRestored = true;
			activate(getNextStep());
		}
	}

	/**
	 * Same sequencing as onNewDoRestoreLVM, but it sends RaidProto create messages through
	 * restoreLVM instead of shell commands.
	 */
	public void onDoRestoreLVM(Event event) {
		Clients.clearBusy();
		@SuppressWarnings("unchecked")
		LinkedList<MappedLVMVolumeGroup> mappedDevices = (LinkedList<MappedLVMVolumeGroup>) event
				.getData();

		MappedLVMVolumeGroup mappedVG = mappedDevices.pop();
		List<RaidProto.LVMPVCreate> pvs = new ArrayList<RaidProto.LVMPVCreate>(
				0);
		List<RaidProto.LVMVGCreate> vgs = new ArrayList<RaidProto.LVMVGCreate>(
				0);
		List<RaidProto.LVMLVCreate> lvs = new ArrayList<RaidProto.LVMLVCreate>(
				0);

		List<RecoveryPointDevice> devices = new ArrayList<RecoveryPointDevice>(
				mappedVG.getPhysicalVolumes().keySet()); // load pv attributes

		devices.addAll(mappedVG.getVolumeGroup().getLogicalVolumes()); // add lv
																		// attributes
		devices.add(mappedVG.getVolumeGroup().getRecoveryPointDevice()); // add
																			// vg
																			// attributes

		Map<RecoveryPointDevice, List<RecoveryPointDeviceAttribute>> devAttributeMap;
		try {
			devAttributeMap = DiskSafeFacade.getRecoveryPointDeviceAttributes(
					rpi, devices);
		} catch (DiskSafeException e) {
			showErrorBox(e,
					"Errors.UI.could-not-load-devices-from-disk-safe", new Object[0]);
			return;
		}

		List<RecoveryPointDeviceAttribute> vgAttributes = devAttributeMap.get(mappedVG.getVolumeGroup().getRecoveryPointDevice());
		if (vgAttributes == null) {
			showErrorBox("Messages.UI.could-not-find-attributes-for-device",
					new Object[] { mappedVG.getVolumeGroup().getName() });
			return;
		}
		
		RaidProto.LVMVGCreate.Builder vgBuilder = getVGCreateBuilder(mappedVG
				.getVolumeGroup().getRecoveryPointDevice(), vgAttributes);

		// process physical volumes
		for (Map.Entry<RecoveryPointDevice, TargetDevice> entry : mappedVG
				.getPhysicalVolumes().entrySet()) {
			RecoveryPointDevice sourceDevice = entry.getKey();

			List<RecoveryPointDeviceAttribute> devAttributes = devAttributeMap
					.get(sourceDevice);
			if (devAttributes == null || devAttributes.isEmpty()) {
				showErrorBox("Messages.UI.could-not-find-attributes-for-device",
						new Object[] { sourceDevice.getDevicePath() });
				return;
			}
			pvs.add(getPVCreateBuilder(entry.getKey(), entry.getValue(),
					devAttributes).build());
			// The group lists the target paths, not the source paths, so it is built on the
			// devices just prepared.
			vgBuilder.addPhysicalVolumes(entry.getValue().getLastDevicePath());
		}

		// process logical volumes
		for (RecoveryPointDevice sourceDevice : mappedVG.getVolumeGroup()
				.getLogicalVolumes()) {
			List<RecoveryPointDeviceAttribute> devAttributes = devAttributeMap
					.get(sourceDevice);
			if (devAttributes == null || devAttributes.isEmpty()) {
				showErrorBox("Messages.UI.could-not-find-attributes-for-device",
						new Object[] { sourceDevice.getDevicePath() });
				return;
			}
			RaidProto.LVMLVCreate.Builder lvBuilder = getLVCreateBuilder(
					sourceDevice, devAttributes);
			lvBuilder.setVolumeGroupName(mappedVG.getVolumeGroup().getName());
			lvBuilder.getPhysicalVolumeExtentsList();

			// map each extent's source device path to its target device path
			for (int x = 0; x < lvBuilder.getPhysicalVolumeExtentsCount(); x++) {
				String physicalExtent = lvBuilder.getPhysicalVolumeExtents(x);
				String[] extentSplit = physicalExtent.split(":");
				String sourceDevPath = extentSplit[0];
				String targetDevPath = null;
				for (Map.Entry<RecoveryPointDevice, TargetDevice> entry : mappedVG
						.getPhysicalVolumes().entrySet()) {
					if (entry.getKey().getDevicePath().equals(sourceDevPath)) {
						targetDevPath = entry.getValue().getLastDevicePath();
						break;
					}
				}

				if (targetDevPath == null) {
					showErrorBox("Messages.UI.failed-to-find-source-physical-device-path",
							new Object[] { sourceDevPath });
					return;
				}

				String newExtent = String.format("%s:%s", targetDevPath,
						extentSplit[1]);
				lvBuilder.setPhysicalVolumeExtents(x, newExtent);
			}
			lvs.add(lvBuilder.build());
		}

		vgs.add(vgBuilder.build());

		try {
			// "HOSTNAME" sends to the typed host and port, and "AGENT" to the chosen alternate
			// agent. Any other value uses the agent that owns the disk safe.
			if (!hostTypeRadiogroup.getSelectedItem().getValue()
					.equals("HOSTNAME")) {
				DiskSafePointer dsp = DiskSafeFacade
						.getDiskSafePointerById(rpi.getDiskSafePointerID());
				com.dalralin.backup.server.om.pojo.Agent agent = hostTypeRadiogroup.getSelectedItem().getValue()
						.equals("AGENT") ? getAlternateAgent()
						: dsp.getAgent();
				AgentFacade.restoreLVM(agent, pvs, vgs, lvs);
			} else {
				AgentFacade.restoreLVM(getAlternateHostname(),
						getAlternatePort(), pvs, vgs, lvs);
			}
			// record used if successful
			for (TargetDevice targetDevice : mappedVG.getPhysicalVolumes().values()) {
				usedTargetDevicePaths.add(targetDevice.getLastDevicePath());
			}
		} catch (AgentException ex) {
			Clients.clearBusy();
			showErrorBox(ex, "Messages.UI.lvm-volume-group-restore-was-unsuccessful", new Object[0]);
			return;
		}

		if (mappedDevices.size() > 0) {
			Clients.showBusy(ELFunctions
					.getMessageWithParams(
							"Messages.UI.restoring-lvm-volume-group",
							mappedDevices.element().getVolumeGroup().getName()));
			Events.echoEvent("onDoRestoreLVM", this, mappedDevices);
		} else {
			Clients.clearBusy();
			try {
				Messagebox
						.show(ELFunctions
								.getMessageWithParams("Messages.UI.successfully-restored-lvm-volume-groups"),
								ELFunctions.getLabel("Labels.UI.success"),
								Messagebox.OK, Messagebox.NONE);
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}
			lvmRestored = true;
			activate(getNextStep());
		}
	}

	protected String getPVCreateCommand(RecoveryPointDevice sourceDevice,
			TargetDevice targetDevice, List<RecoveryPointDeviceAttribute> devAttributes) {
		Map<String, String> attributeMap = convertToMap(devAttributes);

		StringBuilder builder = new StringBuilder();
		// -ff --yes forces creation on devices that already hold data without asking, so the
		// command never waits on a prompt.
		builder.append("pvcreate -ff --yes");
		// The byte size of the source is kept with a "b" suffix, e.g. 10737418240 becomes
		// 10737418240b, so the new PV matches the source even on a larger target.
		builder.append(" --setphysicalvolumesize ")
				.append(sourceDevice.getDeviceSize()).append("b");
		if (attributeMap.containsKey(LVMPhysicalVolumeAttribute.DATA_ALIGNMENT
				.getDataKey())) {
			// The "b" is joined before quoting, so a stored 4096 is passed as '4096b'.
			builder.append(" --dataalignment ")
					.append(shellQuote(attributeMap
							.get(LVMPhysicalVolumeAttribute.DATA_ALIGNMENT
									.getDataKey()) + "b"));
		}
		if (attributeMap.containsKey(LVMPhysicalVolumeAttribute.UUID
				.getDataKey())) {
			// Reuses the source UUID so the rebuilt PV keeps the source's identity.
			builder.append(" --uuid ").append(
					shellQuote(attributeMap.get(LVMPhysicalVolumeAttribute.UUID
							.getDataKey())));

		}
		if (attributeMap
				.containsKey(LVMPhysicalVolumeAttribute.METADATA_SIZE
						.getDataKey())) {
			builder.append(" --metadatasize ").append(
					shellQuote(attributeMap
							.get(LVMPhysicalVolumeAttribute.METADATA_SIZE
									.getDataKey()) + "b"));
		}
		if (attributeMap
				.containsKey(LVMPhysicalVolumeAttribute.METADATA_COPIES
						.getDataKey())) {
			builder.append(" --metadatacopies ").append(
					shellQuote(attributeMap
							.get(LVMPhysicalVolumeAttribute.METADATA_COPIES
									.getDataKey())));
		}
		builder.append(" ").append(shellQuote(targetDevice.getLastDevicePath()));
		return builder.toString();
	}

	/**
	 * Wraps the value in single quotes for a POSIX shell. An embedded quote closes the quoted run,
	 * adds an escaped quote and reopens it, so a'b becomes 'a'\''b'. A null value becomes the
	 * quoted text 'null'.
	 */
	private static String shellQuote(String value) {
		return "'" + String.valueOf(value).replace("'", "'\\''") + "'";
	}

	protected String getVGCreateCommand(RecoveryPointDevice sourceDevice,
			List<RecoveryPointDeviceAttribute> devAttributes, List<String> pvDevPaths) {
		Map<String, String> attributeMap = convertToMap(devAttributes);

		StringBuilder builder = new StringBuilder();
		builder.append("vgcreate");
		if (attributeMap
				.containsKey(LVMVolumeGroupAttribute.MAX_LV.getDataKey())) {
			builder.append(" --maxlogicalvolumes ").append(
					shellQuote(attributeMap.get(LVMVolumeGroupAttribute.MAX_LV
							.getDataKey())));
		}

		if (attributeMap
				.containsKey(LVMVolumeGroupAttribute.MAX_PV.getDataKey())) {
			builder.append(" --maxphysicalvolumes ").append(
					shellQuote(attributeMap.get(LVMVolumeGroupAttribute.MAX_PV
							.getDataKey())));
		}

		if (attributeMap
				.containsKey(LVMVolumeGroupAttribute.PHYSICAL_EXTENT_SIZE
						.getDataKey())) {
			builder.append(" --physicalextentsize ")
					.append(shellQuote(attributeMap
							.get(LVMVolumeGroupAttribute.PHYSICAL_EXTENT_SIZE
									.getDataKey()) + "b"));
		}

		if (attributeMap.containsKey(LVMVolumeGroupAttribute.TAGS
				.getDataKey())) {
			String tag = attributeMap.get(LVMVolumeGroupAttribute.TAGS
					.getDataKey());
			// An empty tag is skipped rather than passed as an empty --addtag.
			if (tag != null && !"".equals(tag)) {
				builder.append(" --addtag ").append(shellQuote(tag));
			}
		}

		if (attributeMap.containsKey(LVMVolumeGroupAttribute.VG_ATTR
				.getDataKey())) {
			String vgAttrString = attributeMap
					.get(LVMVolumeGroupAttribute.VG_ATTR.getDataKey());
			// The attribute string is read by position, so it must be at least six characters.
			// Index 4 is the allocation policy and index 5 marks a clustered group.
			char[] vgAttr = vgAttrString.toCharArray();
			if (vgAttr[5] == 'c') {// clustered
				builder.append(" --clustered y");
			}

			String allocationPolicy = null;
			switch (vgAttr[4]) {// allocation policy
			case 'a': // Anywhere
				allocationPolicy = "anywhere";
				break;
			case 'c': // contiguous
				allocationPolicy = "contiguous";
				break;
			case 'l': // cling
				allocationPolicy = "cling";
				break;
			case 'n': // normal
				allocationPolicy = "normal";
				break;
			case 'i': // inherit
			// An unknown policy letter falls back to inherit rather than failing.
			default:
				allocationPolicy = "inherit";
			}
			if (allocationPolicy != null) {
				builder.append(" --alloc ").append(allocationPolicy);
			}
		}

		// The first positional argument is the group name, here the source device path. The target
		// PV paths follow.
		builder.append(" ").append(shellQuote(sourceDevice.getDevicePath()));

		for (String pvDevPath : pvDevPaths) {
			builder.append(" ").append(shellQuote(pvDevPath));
		}

		return builder.toString();
	}

}
