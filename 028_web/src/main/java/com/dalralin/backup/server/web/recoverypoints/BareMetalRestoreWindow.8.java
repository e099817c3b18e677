package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.facade.AgentException;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.RecoveryPointInfo;
import com.dalralin.backup.server.om.entity.Agent;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.AbstractWizardWindow;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.event.ForwardEvent;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelMap;
import org.zkoss.zul.A;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Comboitem;
import org.zkoss.zul.Detail;
import org.zkoss.zul.Grid;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.ListModelMap;
import org.zkoss.zul.Panel;
import org.zkoss.zul.Radio;
import org.zkoss.zul.Radiogroup;
import org.zkoss.zul.Row;
import org.zkoss.zul.Textbox;

/**
 * Controller for the full bare metal restore dialog.
 * 
 */
@SuppressWarnings("serial")
public class BareMetalRestoreWindow extends AbstractWizardWindow
{

	protected A chooseFilesystemsListItem;
	protected A hostListItem;
	protected A restoreStorageConfigurationListItem;
	protected A choosePartitionTablesListItem;
	protected A selectPartitionTablesListItem;
	protected A mapPartitionTablesListItem;
	protected A restorePartitionTablesListItem;
	protected A chooseSoftwareRaidListItem;
	protected A selectSoftwareRaidListItem;
	protected A mapSoftwareRaidListItem;
	protected A restoreSoftwareRaidListItem;
	protected A chooseLVMListItem;
	protected A selectLVMListItem;
	protected A mapLVMListItem;
	protected A restoreLVMListItem;
	protected A mapFilesystemsListItem;
	protected A restoreOptionsListItem;
	protected A selectSwapListItem;
	protected A mapSwapListItem;

	protected Panel chooseFilesystemsPanel;
	protected Panel hostPanel;
	protected Panel restoreStorageConfigurationPanel;
	protected Panel choosePartitionTablesPanel;
	protected Panel selectPartitionTablesPanel;
	protected Panel mapPartitionTablesPanel;
	protected Panel restorePartitionTablesPanel;
	protected Panel chooseSoftwareRaidPanel;
	protected Panel selectSoftwareRaidPanel;
	protected Panel mapSoftwareRaidPanel;
	protected Panel restoreSoftwareRaidPanel;
	protected Panel chooseLVMPanel;
	protected Panel selectLVMPanel;
	protected Panel mapLVMPanel;
	protected Panel restoreLVMPanel;
	protected Panel mapFilesystemsPanel;
	protected Panel restoreOptionsPanel;
	protected Panel selectSwapPanel;
	protected Panel mapSwapPanel;

	protected RecoveryPointInfo rpi;
	protected Grid selectFilesystemsGrid;

	protected Radiogroup hostTypeRadiogroup;
	protected Combobox alternateHostAgent;
	protected Textbox alternateHostname;
	protected Intbox alternateHostnamePort;

	protected Radio restoreStorageConfigurationRadio;
	protected Radio restorePartitionTablesRadio;
	protected Radio restoreSoftwareRaidRadio;
	protected Radio restoreLVMRadio;

	protected Checkbox rebuildSwapPartitionsCheckbox;

	/**
	 * This maps each selected source swap device to its target device. onChange$mapSwapCombobox
	 * keeps each target assigned at most once.
	 */
	protected ListModelMap swapRestoreMap = new BindingListModelMap(new HashMap<SelectableRecoveryPointDevice, TargetDevice>(),
			false);
	protected ListModelMap filesystemRestoreMap = new BindingListModelMap(new HashMap<>(),
			false);

	protected AnnotateDataBinder binder;
	
	/**
	 * This stays null until onGetTargetAgentOSType succeeds.
	 */
	protected Agent.AgentOSType targetAgentOSType;

	/**
	 * {@link org.zkoss.zkplus.databind.DataBinder DataBinder} style event
	 * catcher. Maps the selected target device to the swap device of the row,
	 * after checking that it is not mapped twice and has enough capacity.
	 * 
	 * @param event
	 */
	public void onChange$mapSwapCombobox(Event event)
	{
		// Events forwarded from a row's combobox arrive wrapped; without unwrapping, getTarget()
		// would not be the combobox and the method would throw IllegalArgumentException below.
		if (event instanceof ForwardEvent)
		{
			event = ((ForwardEvent) event).getOrigin();
		}
		Component c = event.getTarget();
		if (c instanceof Combobox)
		{
			Combobox combobox = (Combobox) c;
			Comboitem comboitem = combobox.getSelectedItem();
			// A cleared selection leaves the existing mapping for this row unchanged.
			if (comboitem == null)
			{
				return;
			}
			TargetDevice targetDevice = (TargetDevice) comboitem.getValue();
			if (targetDevice == null)
			{
				return;
			}

			Row row = WebUtil.getParentByClass(c, Row.class);
			// Rows whose value is not a SelectableRecoveryPointDevice are ignored silently, with
			// no mapping and no error.
			if (row != null && row.getValue() != null && row.getValue() instanceof SelectableRecoveryPointDevice)
			{
				SelectableRecoveryPointDevice sourceDevice = (SelectableRecoveryPointDevice) row.getValue();

				for (Map.Entry<SelectableRecoveryPointDevice, TargetDevice> entry : swapRestoreMap.getInnerMap().entrySet())
				{
					// The row's own entry is skipped, so choosing the same target again for the
					// same swap device is not flagged as a duplicate.
					if (!entry.getKey().equals(sourceDevice))
					{

						if (targetDevice.equals(entry.getValue()))
						{
							throw new WrongValueException(combobox, ELFunctions
									.getMessage("Messages.UI.the-selected-device-is-mapped-multiple-times"));
						}
					}
				}
				// verify capacity
				if (targetDevice.getLastDeviceSize() < sourceDevice.getRecoveryPointDevice().getDeviceSize())
				{
					throw new WrongValueException(
							combobox,
							ELFunctions
									.getMessage("Messages.UI.the-selected-target-device-does-not-have-enough-capacity-for-the-swap-device"));
				}

				// The mapping is stored only after both checks pass; a rejected choice keeps the
				// previous target for this row.
				swapRestoreMap.put(sourceDevice, targetDevice);
			}
		} else
		{
			// Any target other than a Combobox is a wiring error, not a user error.
			throw new IllegalArgumentException("Expected a " + Combobox.class + " got " + (c != null ? c.getClass() : "'null'")
					+ " instead.");
		}

	}



	/**
	 * Default onOpen handler for {@link Detail} components. Opens the detail
	 * passing in the {@link Row#getValue() parent row's value}.
	 * 
	 * @param event
	 * @param argName
	 * @param gridURL
	 */
	protected void onOpenChildDetail(Event event, String argName, String gridURL)
	{
		if (event instanceof ForwardEvent)
		{
			event = ((ForwardEvent) event).getOrigin();
		}
		Detail detail = (Detail) event.getTarget();
		Grid ptGrid = WebUtil.getFirstChildByClass(detail, Grid.class);
		// The child grid is built on the first open only; later opens reuse it instead of adding a
		// second grid.
		if (ptGrid != null)
		{
			return;
		}
		// This assumes the Detail sits directly inside a Row whose value is the argument the child
		// page expects.
		Row row = (Row) detail.getParent();
		Object argValue = row.getValue();
		Map<Object, Object> arg = new HashMap<Object, Object>();
		arg.put(argName, argValue);
		Executions.createComponents(gridURL, detail, arg);
	}

	/**
	 * Each validate call throws before the next step is returned, so a failing check keeps the
	 * wizard on the current panel. Returns null on the summary panel or an unknown panel.
	 */
	@Override
	protected StepComponents getNextStep()
	{
		Panel active = getActivePanel();

		if (summaryPanel.equals(active))
		{
			return null;
		}

		if (introductionPanel.equals(active))
		{
			return new StepComponents(chooseFilesystemsListItem, chooseFilesystemsPanel);
		}

		if (chooseFilesystemsPanel.equals(active))
		{
			validateSelectedFilesystems();
			return new StepComponents(hostListItem, hostPanel);
		}

		if (hostPanel.equals(active))
		{
			validateHost();
			return new StepComponents(restoreStorageConfigurationListItem, restoreStorageConfigurationPanel);
		}

		if (restoreStorageConfigurationPanel.equals(active))
		{
			// Without storage configuration restore, every partition, RAID and LVM step is
			// skipped.
			return (restoreStorageConfigurationRadio.isChecked()) ? new StepComponents(choosePartitionTablesListItem,
					choosePartitionTablesPanel) : new StepComponents(mapFilesystemsListItem, mapFilesystemsPanel);
		}

		if (choosePartitionTablesPanel.equals(active))
		{
			if (restorePartitionTablesRadio.isChecked())
			{
				return new StepComponents(selectPartitionTablesListItem, selectPartitionTablesPanel);
			} else if (RecoveryPoint.OSType.LINUX.equals(rpi.getOsType()))
			{
				return new StepComponents(chooseSoftwareRaidListItem, chooseSoftwareRaidPanel);
			} else
			{
				return new StepComponents(mapFilesystemsListItem, mapFilesystemsPanel);
			}
		}

		if (selectPartitionTablesPanel.equals(active))
		{
			validateSelectedPartitionTables();
			return new StepComponents(mapPartitionTablesListItem, mapPartitionTablesPanel);
		}

		if (mapPartitionTablesPanel.equals(active))
		{
			validateMappedPartitionTables();
			return new StepComponents(restorePartitionTablesListItem, restorePartitionTablesPanel);
		}

		if (restorePartitionTablesPanel.equals(active))
		{
			validatePartitionTablesRestored();
			return (RecoveryPoint.OSType.LINUX.equals(rpi.getOsType()) ? new StepComponents(chooseSoftwareRaidListItem,
					chooseSoftwareRaidPanel) : new StepComponents(mapFilesystemsListItem, mapFilesystemsPanel));
		}

		if (chooseSoftwareRaidPanel.equals(active))
		{
			return (restoreSoftwareRaidRadio.isChecked()) ? new StepComponents(selectSoftwareRaidListItem, selectSoftwareRaidPanel)
					: new StepComponents(chooseLVMListItem, chooseLVMPanel);
		}

		if (selectSoftwareRaidPanel.equals(active))
		{
			validateSelectedSoftwareRaid();
			return new StepComponents(mapSoftwareRaidListItem, mapSoftwareRaidPanel);
		}

		if (mapSoftwareRaidPanel.equals(active))
		{
			validateMappedSoftwareRaid();
			return new StepComponents(restoreSoftwareRaidListItem, restoreSoftwareRaidPanel);
		}

		if (restoreSoftwareRaidPanel.equals(active))
		{
			validateSoftwareRaidRestored();
			return new StepComponents(chooseLVMListItem, chooseLVMPanel);
		}

		if (chooseLVMPanel.equals(active))
		{
			return (restoreLVMRadio.isChecked()) ? new StepComponents(selectLVMListItem, selectLVMPanel) : new StepComponents(
					mapFilesystemsListItem, mapFilesystemsPanel);
		}

		if (selectLVMPanel.equals(active))
		{
			validateSelectedLVM();
			return new StepComponents(mapLVMListItem, mapLVMPanel);
		}

		if (mapLVMPanel.equals(active))
		{
			validateMappedLVM();
			return new StepComponents(restoreLVMListItem, restoreLVMPanel);
		}

		if (restoreLVMPanel.equals(active))
		{
			validateLVMRestored();
			return new StepComponents(mapFilesystemsListItem, mapFilesystemsPanel);
		}

		if (mapFilesystemsPanel.equals(active))
		{
			validateMappedFilesystems();
			return new StepComponents(restoreOptionsListItem, restoreOptionsPanel);
		}

		if (restoreOptionsPanel.equals(active))
		{
			// The swap steps appear only when swap rebuild is requested; getPrevStep must apply
			// the same rule from the summary panel.
			if (rebuildSwapPartitionsCheckbox.isChecked())
			{
				return new StepComponents(selectSwapListItem, selectSwapPanel);
			} else
			{
				return new StepComponents(summaryListItem, summaryPanel);
			}
		}

		if (selectSwapPanel.equals(active))
		{
			validateSelectedSwap();
			return new StepComponents(mapSwapListItem, mapSwapPanel);
		}

		if (mapSwapPanel.equals(active))
		{
			validateMappedSwap();
			return new StepComponents(summaryListItem, summaryPanel);
		}

		return null;
	}

	/**
	 * The previous panel is derived from the current radio and checkbox states, so every branch
	 * here has to match the route getNextStep would have taken.
	 */
	@Override
	protected StepComponents getPrevStep()
	{
		Panel active = getActivePanel();
		if (introductionPanel.equals(active))
		{
			return null;
		}

		if (chooseFilesystemsPanel.equals(active))
		{
			return new StepComponents(introductionListItem, introductionPanel);
		}

		if (hostPanel.equals(active))
		{
			return new StepComponents(chooseFilesystemsListItem, chooseFilesystemsPanel);
		}

		if (restoreStorageConfigurationPanel.equals(active))
		{
			return new StepComponents(hostListItem, hostPanel);
		}

		if (choosePartitionTablesPanel.equals(active))
		{
			return new StepComponents(restoreStorageConfigurationListItem, restoreStorageConfigurationPanel);
		}

		if (selectPartitionTablesPanel.equals(active))
		{
			return new StepComponents(choosePartitionTablesListItem, choosePartitionTablesPanel);
		}

		if (mapPartitionTablesPanel.equals(active))
		{
			return new StepComponents(selectPartitionTablesListItem, selectPartitionTablesPanel);
		}

		if (restorePartitionTablesPanel.equals(active))
		{
			return new StepComponents(mapPartitionTablesListItem, mapPartitionTablesPanel);
		}

		if (chooseSoftwareRaidPanel.equals(active))
		{
			return (restorePartitionTablesRadio.isChecked()) ? new StepComponents(restorePartitionTablesListItem,
					restorePartitionTablesPanel) : (restoreStorageConfigurationRadio.isChecked()) ? new StepComponents(
					choosePartitionTablesListItem, choosePartitionTablesPanel) : new StepComponents(
					restoreStorageConfigurationListItem, restoreStorageConfigurationPanel);
		}

		if (selectSoftwareRaidPanel.equals(active))
		{
			return new StepComponents(chooseSoftwareRaidListItem, chooseSoftwareRaidPanel);
		}

		if (mapSoftwareRaidPanel.equals(active))
		{
			return new StepComponents(selectSoftwareRaidListItem, selectSoftwareRaidPanel);
		}

		if (restoreSoftwareRaidPanel.equals(active))
		{
			return new StepComponents(mapSoftwareRaidListItem, mapSoftwareRaidPanel);
		}

		if (chooseLVMPanel.equals(active))
		{
			// The most recent optional restore step that is checked wins: software RAID first,
			// then partition tables, then the storage configuration choice.
			return (restoreSoftwareRaidRadio.isChecked()) ? new StepComponents(restoreSoftwareRaidListItem, restoreSoftwareRaidPanel)
					: (restorePartitionTablesRadio.isChecked()) ? new StepComponents(restorePartitionTablesListItem,
							restorePartitionTablesPanel) : (restoreStorageConfigurationRadio.isChecked()) ? (RecoveryPoint.OSType.LINUX
							.equals(rpi.getOsType())) ? new StepComponents(chooseSoftwareRaidListItem, chooseSoftwareRaidPanel)
							: new StepComponents(choosePartitionTablesListItem, choosePartitionTablesPanel) : new StepComponents(
							restoreStorageConfigurationListItem, restoreStorageConfigurationPanel);
		}

		if (selectLVMPanel.equals(active))
		{
			return new StepComponents(chooseLVMListItem, chooseLVMPanel);
		}

		if (mapLVMPanel.equals(active))
		{
			return new StepComponents(selectLVMListItem, selectLVMPanel);
		}

		if (restoreLVMPanel.equals(active))
		{
			return new StepComponents(mapLVMListItem, mapLVMPanel);
		}

		if (mapFilesystemsPanel.equals(active))
		{
			// The first matching condition wins, so the checks go from the latest optional restore
			// step (LVM) back to the earliest.
			return (restoreStorageConfigurationRadio.isChecked() && restoreLVMRadio.isChecked()) ? new StepComponents(
					restoreLVMListItem, restoreLVMPanel) : (restoreStorageConfigurationRadio.isChecked() && restoreSoftwareRaidRadio
					.isChecked()) ? new StepComponents(restoreSoftwareRaidListItem, restoreSoftwareRaidPanel)
					: (restoreStorageConfigurationRadio.isChecked() && restorePartitionTablesRadio.isChecked()) ? new StepComponents(
							restorePartitionTablesListItem, restorePartitionTablesPanel) : (restoreStorageConfigurationRadio
							.isChecked()) ? (RecoveryPoint.OSType.LINUX.equals(rpi.getOsType())) ? new StepComponents(
							chooseSoftwareRaidListItem, chooseSoftwareRaidPanel) : new StepComponents(choosePartitionTablesListItem,
							choosePartitionTablesPanel) : new StepComponents(restoreStorageConfigurationListItem,
							restoreStorageConfigurationPanel);
		}

		if (restoreOptionsPanel.equals(active))
		{
			return new StepComponents(mapFilesystemsListItem, mapFilesystemsPanel);
		}

		if (selectSwapPanel.equals(active))
		{
			return new StepComponents(restoreOptionsListItem, restoreOptionsPanel);
		}

		if (mapSwapPanel.equals(active))
		{
			return new StepComponents(selectSwapListItem, selectSwapPanel);
		}

		if (summaryPanel.equals(active))
		{
			// Mirrors the restore options branch of getNextStep.
			if (rebuildSwapPartitionsCheckbox.isChecked())
			{
				return new StepComponents(mapSwapListItem, mapSwapPanel);
			} else
			{
				return new StepComponents(restoreOptionsListItem, restoreOptionsPanel);
			}
		}

		return null;
	}

	@Override
	public void submit()
	{
		// Validation runs first, so an invalid wizard never shows the busy message or posts
		// onBareMetalRestore.
		validate();
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.scheduling-bare-metal-restore"));
		Events.postEvent(new Event("onBareMetalRestore", null, null));

	}

	@Override
	protected void validate() throws WrongValuesException
	{
		// The whole wizard is checked again at submit because earlier steps may have changed after
		// going back. Only the first failure is reported, and validators that activate a panel
		// send the user back to it.
		validateSelectedFilesystems();
		validateHost();
		validateChoosePartitionTables();
		validateMappedFilesystems();
		validateSelectedSwap();
		validateMappedSwap();
	}

	/**
	 * Checks that at least one filesystem is selected for the restore.
	 * 
	 * @throws WrongValueException
	 */
	protected void validateSelectedFilesystems() throws WrongValueException
	{
		// An empty map means no filesystem was chosen; the wizard jumps back to that panel to show
		// the error.
		if (filesystemRestoreMap.isEmpty())
		{
			activate(chooseFilesystemsListItem, chooseFilesystemsPanel);
			throw new WrongValueException(selectFilesystemsGrid, ELFunctions
					.getMessage("Messages.UI.you-must-select-at-least-one-filesystem-to-restore"));
		}
	}

	protected void validateHost() throws WrongValuesException
	{
		// Only "AGENT" and "HOSTNAME" are checked; any other value passes with no errors.
		String hostType = hostTypeRadiogroup.getSelectedItem().getValue();
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		if (hostType.equals("AGENT"))
		{
			// only need to validate the agent combobox
			WebUtil.clearWrongValue(alternateHostname);
			WebUtil.clearWrongValue(alternateHostnamePort);
			try
			{
				validateAgent();
			} catch (WrongValueException ex)
			{
				exs.add(ex);
			}
		} else if (hostType.equals("HOSTNAME"))
		{
			// hostname supplied, need to validate hostname and port
			WebUtil.clearWrongValue(alternateHostAgent);
			// Hostname and port are validated in separate try blocks so both errors are collected
			// and shown together.
			try
			{
				validateHostname();
			} catch (WrongValueException ex)
			{
				exs.add(ex);
			}

			try
			{
				validateHostnamePort();
			} catch (WrongValueException ex)
			{
				exs.add(ex);
			}
		}

		if (!exs.isEmpty())
		{
			// The host panel is activated before throwing so the marked fields are visible.
			activate(hostListItem, hostPanel);
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
		}

	}

	
	protected void validateAgent() throws WrongValueException
	{
		Comboitem comboitem = alternateHostAgent.getSelectedItem();
		if (comboitem == null)
		{
			throw new WrongValueException(alternateHostAgent, ELFunctions.getMessage("Messages.UI.invalid-agent"));
		}
	}
	
	public void onGetTargetAgentOSType(Event event)
	{
		// The busy indicator is cleared first so it goes away on both the success and the
		// AgentException paths.
		Clients.clearBusy();
		try
		{
			targetAgentOSType = AgentFacade.getOSTypeFromAgent(getTargetAgent(), isTargetAgentTransient());
			// If the OS type is neither WINDOWS nor LINUX, both flags are false.
			binder.bindBean("targetIsWindows", Agent.AgentOSType.WINDOWS.equals(targetAgentOSType));
			binder.bindBean("targetIsLinux", Agent.AgentOSType.LINUX.equals(targetAgentOSType));
			binder.loadAll();
		}
		catch (AgentException e)
		{
			showErrorBox(e, "Messages.UI.could-not-determine-agent-os");
		}
	}

	protected void validateHostname() throws WrongValueException
	{
		// Trimming makes a whitespace-only hostname count as empty.
		String hostname = alternateHostname.getValue().trim();
		if (hostname.equals(""))
		{
			throw new WrongValueException(alternateHostname, ELFunctions.getMessage("Messages.UI.hostname-cannot-be-empty"));
		}
	}

	protected void validateHostnamePort() throws WrongValueException
	{
		Integer portNumber = alternateHostnamePort.getValue();

		// An empty box (null) is rejected, and the valid range is 1 to 65535 inclusive; 0 and
		// 65536 both fail.
		if (portNumber == null || (portNumber < 1 || portNumber > 65535))
		{
			throw new WrongValueException(alternateHostnamePort, ELFunctions.getMessage("Messages.UI.invalid-port-number"));
		}
	}

}
