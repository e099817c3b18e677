package com.dalralin.backup.server.web.recoverypoints;
import com.dalralin.backup.server.disksafe.metadata.entity.RaidLevel;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointDevice;
import com.dalralin.backup.server.facade.AgentException;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.AbstractWizardWindow;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.event.CheckEvent;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.event.ForwardEvent;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelMap;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Comboitem;
import org.zkoss.zul.Grid;
import org.zkoss.zul.ListModelMap;
import org.zkoss.zul.Messagebox;
import org.zkoss.zul.Radio;
import org.zkoss.zul.Row;

public class BareMetalRestoreWindow extends AbstractWizardWindow{
	private static final Pattern RAID_LAYOUT_PATTERN = Pattern.compile("^(near|offset|far)=(\\d+)$");
	protected Radio restoreLVMRadio;
	protected ListModelMap softwareRaidRestoreMap = new BindingListModelMap(new HashMap<SelectableSoftwareRAIDArray, MappedSoftwareRAIDArray>(), false);
	protected Grid restoreSoftwareRaidGrid;
	protected Checkbox disableLVMForMDRestoreCheckbox;
	protected Grid mapLVMGrid;
	protected ListModelMap lvmRestoreMap = new BindingListModelMap(new HashMap<SelectableLVMVolumeGroup, MappedLVMVolumeGroup>(), false);
	protected Grid restoreLVMGrid;
	protected Checkbox disableLVMForLVMRestoreCheckbox;
	protected AnnotateDataBinder binder;

	protected boolean softwareRaidRestored = false;
	protected transient Set<String> usedTargetDevicePaths = new HashSet<String>();

	@SuppressWarnings("unchecked")
	public void onChange$mapActiveRaidMemberCombobox(Event e) {
		if (e instanceof ForwardEvent) {
			e = ((ForwardEvent)e).getOrigin();
		}
		Component c = e.getTarget();
		if(c instanceof Combobox) {
			Combobox cb = (Combobox)c;
			Comboitem selectedItem = cb.getSelectedItem();
			if(selectedItem == null) {
				return;
			}
			TargetDevice dev = (TargetDevice)selectedItem.getValue();
			if(dev == null) {
				return;
			}
			Row row = WebUtil.getParentByClass(c, Row.class);
			if(row!=null && row.getValue() != null) {
				if(!(row.getValue() instanceof RecoveryPointDevice)) {
					return;
				}
				RecoveryPointDevice raidMember = (RecoveryPointDevice)row.getValue();
				row = WebUtil.getParentByClass(row, Row.class);
				if(row!=null && row.getValue()!=null) {
					if(!(row.getValue() instanceof SelectableSoftwareRAIDArray)) {
						return;
					}
					SelectableSoftwareRAIDArray array = (SelectableSoftwareRAIDArray)row.getValue();
					//Check for duplicate maps
					for(Map.Entry<SelectableSoftwareRAIDArray, MappedSoftwareRAIDArray> entry : ((Map<SelectableSoftwareRAIDArray, MappedSoftwareRAIDArray>)softwareRaidRestoreMap.getInnerMap()).entrySet()) {
						if(entry.getKey().equals(array) == false) {
							if(entry.getValue().containsTarget(dev)) {
								//Bad the selected device is already used
								throw new WrongValueException(cb, ELFunctions.getMessage("Messages.UI.the-selected-device-is-mapped-multiple-times"));
							}
						}
					}
					if(dev.getLastDeviceSize() < raidMember.getDeviceSize()) {
						throw new WrongValueException(cb,  ELFunctions.getMessage("Messages.UI.the-selected-target-device-does-not-have-enough-capacity-for-the-raid-member"));
					}
					if(softwareRaidRestoreMap.containsKey(array) == false) {
						softwareRaidRestoreMap.put(array, new MappedSoftwareRAIDArray(array));
					}
					MappedSoftwareRAIDArray dst = (MappedSoftwareRAIDArray)softwareRaidRestoreMap.get(array);
					dst.getActiveMembers().put(raidMember, dev);
					binder.loadComponent(restoreSoftwareRaidGrid);
				}
			}
		} else {
			throw new IllegalArgumentException("Expected a "+Combobox.class + " got "+(c!=null?c.getClass():"'null'")+" instead.");
		}
	}

	@SuppressWarnings("unchecked")
	public void onChange$mapSpareRaidMemberCombobox(Event e) {
		if (e instanceof ForwardEvent) {
			e = ((ForwardEvent)e).getOrigin();
		}
		Component c = e.getTarget();
		if(c instanceof Combobox) {
			Combobox cb = (Combobox)c;
			Comboitem selectedItem = cb.getSelectedItem();
			if(selectedItem == null) {
				return;
			}
			TargetDevice dev = (TargetDevice)selectedItem.getValue();
			if(dev == null) {
				return;
			}
			Row row = WebUtil.getParentByClass(c, Row.class);
			if(row!=null && row.getValue() != null) {
				if(!(row.getValue() instanceof RecoveryPointDevice)) {
					return;
				}
				RecoveryPointDevice raidMember = (RecoveryPointDevice)row.getValue();
				row = WebUtil.getParentByClass(row, Row.class);
				if(row!=null && row.getValue()!=null) {
					if(!(row.getValue() instanceof SelectableSoftwareRAIDArray)) {
						return;
					}
					SelectableSoftwareRAIDArray array = (SelectableSoftwareRAIDArray)row.getValue();
					//Check for duplicate maps
					for(Map.Entry<SelectableSoftwareRAIDArray, MappedSoftwareRAIDArray> entry : ((Map<SelectableSoftwareRAIDArray, MappedSoftwareRAIDArray>)softwareRaidRestoreMap.getInnerMap()).entrySet()) {
						if(entry.getKey().equals(array) == false) {
							if(entry.getValue().containsTarget(dev)) {
								//Bad the selected device is already used
								throw new WrongValueException(cb, ELFunctions.getMessage("Messages.UI.the-selected-device-is-mapped-multiple-times"));
							}
						}
					}
					if(dev.getLastDeviceSize() < raidMember.getDeviceSize()) {
						throw new WrongValueException(cb,  ELFunctions.getMessage("Messages.UI.the-selected-target-device-does-not-have-enough-capacity-for-the-raid-member"));
					}
					if(softwareRaidRestoreMap.containsKey(array) == false) {
						softwareRaidRestoreMap.put(array, new MappedSoftwareRAIDArray(array));
					}
					MappedSoftwareRAIDArray dst = (MappedSoftwareRAIDArray)softwareRaidRestoreMap.get(array);
					dst.getSpareMembers().put(raidMember, dev);
					binder.loadComponent(restoreSoftwareRaidGrid);
				}
			}
		} else {
			throw new IllegalArgumentException("Expected a "+Combobox.class + " got "+(c!=null?c.getClass():"'null'")+" instead.");
		}
	}

	public void onClick$restoreSoftwareRaidButton(Event e) {
		validateSelectedSoftwareRaid();
		validateMappedSoftwareRaid();
		@SuppressWarnings("unchecked")
		LinkedList<MappedSoftwareRAIDArray> mappedDevices = new LinkedList<MappedSoftwareRAIDArray>(softwareRaidRestoreMap.values());
		if(disableLVMForMDRestoreCheckbox.isChecked()) {
			Clients.showBusy(ELFunctions.getMessage("Messages.UI.disabling-lvm-volume-groups"));
			Events.echoEvent("onDisableLVMForMDRestore", this, mappedDevices);
		} else {
			Events.echoEvent("onRestoreSoftwareRaid", this, mappedDevices);
		}
	}

	public void onDisableLVMForMDRestore(Event e) {
		Clients.clearBusy();
		boolean continueOnFailure = true;
		try {
			AgentFacade.disableLVMAndMD(getTargetAgent(), isTargetAgentTransient());
		} catch (AgentException ex) {
			continueOnFailure = showYesNoConfirmationBox("/RecoveryPoints/disable-lvm-md-failed.zul");
		}
		if(continueOnFailure) {
			Events.echoEvent("onRestoreSoftwareRaid", this, e.getData());
		}
	}

	@SuppressWarnings("unchecked")
	public void onRestoreSoftwareRaid(Event e) {
		LinkedList<MappedSoftwareRAIDArray> mappedDevices = (LinkedList<MappedSoftwareRAIDArray>)e.getData();
		Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.restoring-software-raid-array", mappedDevices.element().getRaidArray().getDevicePath()));
		Events.echoEvent("onDoRestoreSoftwareRaid", this, mappedDevices);
	}

	@SuppressWarnings("unchecked")
	public void onDoRestoreSoftwareRaid(Event e) {
		Clients.clearBusy();

		LinkedList<MappedSoftwareRAIDArray> mappedDevices = (LinkedList<MappedSoftwareRAIDArray>)e.getData();
		MappedSoftwareRAIDArray mappedArray = mappedDevices.pop();
		SelectableSoftwareRAIDArray raidArray = mappedArray.getRaidArray();
		StringBuilder cmdBuffer = new StringBuilder("mdadm");
		cmdBuffer.append(" --create ").append(raidArray.getDevicePath());
		cmdBuffer.append(" --force");
		cmdBuffer.append(" --run");
		cmdBuffer.append(" --level=").append(raidArray.getRaidLevel().getCmdLineValue());
		cmdBuffer.append(" --raid-devices=").append(mappedArray.getActiveMembers().size());
		if(raidArray.getRaidLevel() != RaidLevel.RAID0 && raidArray.getRaidLevel() != RaidLevel.LINEAR && mappedArray.getSpareMembers().size() > 0) {
			cmdBuffer.append(" --spare-devices=").append(mappedArray.getSpareMembers().size());
		}
		if(raidArray.getChunkSize() != null && raidArray.getChunkSize().intValue() != 0) {
			cmdBuffer.append(" --chunk=").append(raidArray.getChunkSize());
		}
		if(raidArray.getLayout() != null && raidArray.getLayout().isEmpty() == false) {
			cmdBuffer.append(" --layout=");
			Matcher match = RAID_LAYOUT_PATTERN.matcher(raidArray.getLayout());
			if(match.matches()) {
				String layout = match.group(1);
				layout = layout.substring(0, 1).toLowerCase();
				cmdBuffer.append(layout).append(match.group(2));
			} else {
				cmdBuffer.append(raidArray.getLayout());
			}
		}
		if(raidArray.getMajorVersion() != null && raidArray.getMinorVersion() != null) {
			cmdBuffer.append(" --metadata=").append(raidArray.getMajorVersion()).append(".").append(raidArray.getMinorVersion());
		} else if(raidArray.getMajorVersion() != null) {
			cmdBuffer.append(" --metadata=").append(raidArray.getMajorVersion());
		}
		if(raidArray.getUuid() != null && raidArray.getUuid().isEmpty() == false) {
			cmdBuffer.append(" --uuid=").append(raidArray.getUuid());
		}
		if(raidArray.getName() != null && raidArray.getName().isEmpty() == false) {
			cmdBuffer.append(" --name=").append(raidArray.getName());
		}
		for(TargetDevice targetDevice : mappedArray.getActiveMembers().values()) {
			cmdBuffer.append(" ").append(targetDevice.getLastDevicePath());
		}
		for(TargetDevice targetDevice : mappedArray.getSpareMembers().values()) {
			cmdBuffer.append(" ").append(targetDevice.getLastDevicePath());
		}
		try {
			AgentFacade.runCommand(getTargetAgent(), cmdBuffer.toString(), isTargetAgentTransient());
			//Mark candidate devices as used
			for(TargetDevice targetDevice : mappedArray.getActiveMembers().values()) {
				usedTargetDevicePaths.add(targetDevice.getLastDevicePath());
			}
			for(TargetDevice targetDevice : mappedArray.getSpareMembers().values()) {
				usedTargetDevicePaths.add(targetDevice.getLastDevicePath());
			}
		} catch (AgentException ex) {
			showErrorBox(ex, "Messages.UI.software-raid-restore-was-unsuccessful");
			return;
		}
		if(mappedDevices.size() > 0) {
			Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.restoring-software-raid-array", mappedDevices.element().getRaidArray().getDevicePath()));
			Events.echoEvent("onDoRestoreSoftwareRaid", this, mappedDevices);
		} else {
			try {
				Messagebox.show(ELFunctions.getMessageWithParams("Messages.UI.successfully-restore-software-raid-devices"), ELFunctions.getLabel("Labels.UI.success"), Messagebox.OK, Messagebox.NONE);
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}
			softwareRaidRestored = true;
			activate(getNextStep());
		}
	}

	public void onCheck$lvmTypeRadiogroup(Event e) {
		binder.bindBean("shouldShowLVMSubSteps", restoreLVMRadio.isChecked());
		binder.loadAll();
	}

	public void onOpen$selectLVMDetail(Event e) {
		onOpenChildDetail(e, "volumeGroup", "/RecoveryPoints/volume-group-detail.zul");
	}

	public void onCheck$selectLVMCheckbox(Event e) {
		if(e instanceof ForwardEvent) {
			e = ((ForwardEvent)e).getOrigin();
		}

		if(e instanceof CheckEvent) {
			CheckEvent checkEvent = ((CheckEvent)e);
			boolean checked = checkEvent.isChecked();
			Row row = WebUtil.getParentByClass(e.getTarget(), Row.class);
			if(row!=null && row.getValue() != null) {
				if(!(row.getValue() instanceof SelectableLVMVolumeGroup)) {
					return;
				}
				SelectableLVMVolumeGroup slvg = (SelectableLVMVolumeGroup)row.getValue();
				slvg.setSelected(checked);
				if(checked) {
					if(lvmRestoreMap.containsKey(slvg) == false) {
						lvmRestoreMap.put(slvg, new MappedLVMVolumeGroup(slvg));
						lvmRestoreMap.sort(ENTRY_LVM_VOLUME_GROUP_NAME_COMPARATOR, true);
					}
				} else {
					lvmRestoreMap.remove(slvg);
				}
				binder.loadComponent(mapLVMGrid);
				binder.loadComponent(restoreLVMGrid);
			}
		} else {
			throw new IllegalArgumentException("Expected a "+CheckEvent.class + " got "+(e!=null?e.getClass():"'null'")+" instead.");
		}
	}

	@SuppressWarnings("unchecked")
	public void onChange$mapPhysicalVolumeCombobox(Event e) {
		if(e instanceof ForwardEvent) {
			e = ((ForwardEvent)e).getOrigin();
		}
		Component c = e.getTarget();
		if(c instanceof Combobox) {
			Combobox cb = (Combobox)c;
			Comboitem selectedItem = cb.getSelectedItem();
			if(selectedItem == null) {
				return;
			}
			TargetDevice dev = (TargetDevice)selectedItem.getValue();
			if(dev == null) {
				return;
			}
			Row row = WebUtil.getParentByClass(c, Row.class);
			if(row!=null && row.getValue() != null) {
				if(!(row.getValue() instanceof RecoveryPointDevice)) {
					return;
				}
				RecoveryPointDevice pvDev = (RecoveryPointDevice)row.getValue();
				row = WebUtil.getParentByClass(row, Row.class);
				if(row!=null && row.getValue()!=null) {
					if(!(row.getValue() instanceof SelectableLVMVolumeGroup)) {
						return;
					}
					SelectableLVMVolumeGroup slvm = (SelectableLVMVolumeGroup)row.getValue();
					//Check for duplicate maps
					for(Map.Entry<SelectableLVMVolumeGroup, MappedLVMVolumeGroup> entry : ((Map<SelectableLVMVolumeGroup, MappedLVMVolumeGroup>)lvmRestoreMap.getInnerMap()).entrySet()) {
						if(entry.getKey().equals(slvm) == false) {
							if(entry.getValue().containsTarget(dev)) {
								//Bad the selected device is already used
								throw new WrongValueException(cb, ELFunctions.getMessage("Messages.UI.the-selected-device-is-mapped-multiple-times"));
							}
						}
					}
					if(dev.getLastDeviceSize() < pvDev.getDeviceSize()) {
						throw new WrongValueException(cb,  ELFunctions.getMessage("Messages.UI.the-selected-target-device-does-not-have-enough-capacity-for-the-physical-volume"));
					}
					if(lvmRestoreMap.containsKey(slvm) == false) {
						lvmRestoreMap.put(slvm, new MappedLVMVolumeGroup(slvm));
					}
					MappedLVMVolumeGroup dst = (MappedLVMVolumeGroup)lvmRestoreMap.get(slvm);
					dst.getPhysicalVolumes().put(pvDev, dev);
					binder.loadComponent(restoreLVMGrid);
				}
			}
		} else {
			throw new IllegalArgumentException("Expected a "+Combobox.class + " got "+(c!=null?c.getClass():"'null'")+" instead.");
		}
	}

	public void onClick$restoreLVMButton(Event e) {
		validateSelectedLVM();
		validateMappedLVM();

		@SuppressWarnings("unchecked")
		LinkedList<MappedLVMVolumeGroup> mappedDevices = new LinkedList<MappedLVMVolumeGroup>(lvmRestoreMap.values());
		if(disableLVMForLVMRestoreCheckbox.isChecked()) {
			Clients.showBusy(ELFunctions.getMessage("Messages.UI.disabling-lvm-volume-groups"));
			Events.echoEvent("onDisableLVMForLVMRestore", this, mappedDevices);
		} else {
			Events.echoEvent("onRestoreLVM", this, mappedDevices);
		}
	}

	public void onDisableLVMForLVMRestore(Event e) {
		Clients.clearBusy();
		boolean continueOnFailure = true;
		try {
			AgentFacade.disableLVM(getTargetAgent(), isTargetAgentTransient());
		} catch (AgentException ex) {
			continueOnFailure = showYesNoConfirmationBox("/RecoveryPoints/disable-lvm-failed.zul");
		}
		if(continueOnFailure) {
			Events.echoEvent("onRestoreLVM", this, e.getData());
		}
	}

	@SuppressWarnings("unchecked")
	public void onRestoreLVM(Event e) {
		LinkedList<MappedLVMVolumeGroup> mappedDevices = (LinkedList<MappedLVMVolumeGroup>)e.getData();
		Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.restoring-lvm-volume-group", mappedDevices.element().getVolumeGroup().getName()));
		Events.echoEvent("onNewDoRestoreLVM", this, mappedDevices);
	}
}
