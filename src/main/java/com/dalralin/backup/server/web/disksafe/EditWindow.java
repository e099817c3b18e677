/*
 * Turns the inherited create-disk-safe form into an edit form for an existing disk safe.
 * setDiskSafeCacheEntry copies each stored setting into the form's components and reloads the data
 * binder. Settings held in comboboxes that may not have items yet are applied later, in the
 * onInitRenderLater handlers; those handlers use the parent's defaults when no entry was set. The
 * passphrase dialogs and key actions all act on the entry's disk safe pointer. The edit button
 * validates the form, then raises onEdit on the parent window.
 */
package com.dalralin.backup.server.web.disksafe;

import com.dalralin.backup.server.disksafe.blockstore.CompressionType;
import com.dalralin.backup.server.disksafe.blockstore.EncryptionType;
import com.dalralin.backup.server.disksafe.metadata.EncryptionKey;
import com.dalralin.backup.server.facade.AgentException;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.Volume;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.FeatureUtil;
import com.dalralin.backup.server.web.converter.ByteSizeFormatter;
import com.dalralin.backup.server.i18n.ByteUnit;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Button;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Comboitem;
import org.zkoss.zul.Doublebox;
import org.zkoss.zul.Filedownload;
import org.zkoss.zul.Groupbox;
import org.zkoss.zul.ListModel;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Row;

public class EditWindow extends CreateWindow {
	static final long serialVersionUID = 1L;

	/**
	 * Returned by getVolumes in place of the parent's list; setVolume fills it with the entry's
	 * volume, so the volume combobox offers that volume.
	 */
	protected final ListModelList volumesListModel = new BindingListModelList(new ArrayList(), false);
	/**
	 * Stays null until setDiskSafeCacheEntry runs; the render-later handlers check it, while the
	 * button handlers dereference it without a check.
	 */
	protected Controller.SelectableDiskSafeCacheEntry diskSafeCacheEntry;
	/**
	 * Kept so onInitRenderLater$agent can select the agent again once the combobox has rendered
	 * its items.
	 */
	protected Agent selectedAgent;

	@Override
	public void afterCompose() {
		super.afterCompose();
		// setDiskSafeCacheEntry and the limit setters call this binder, so they rely on
		// afterCompose having run first.
		binder = new AnnotateDataBinder(this);
		binder.loadAll();
	}

	@Override
	public ListModel getVolumes() {
		return volumesListModel;
	}

	public Controller.SelectableDiskSafeCacheEntry getDiskSafeCacheEntry() {
		return this.diskSafeCacheEntry;
	}

	public void setDiskSafeCacheEntry(Controller.SelectableDiskSafeCacheEntry diskSafeCacheEntry) {
		this.diskSafeCacheEntry = diskSafeCacheEntry;
		// A null entry leaves the form as composed, with nothing bound or copied.
		if (diskSafeCacheEntry == null)
			return;

		// Makes the entry reachable under the name diskSafeCacheEntry for binding annotations,
		// before the setters below change the components.
		this.binder.bindBean("diskSafeCacheEntry", this.diskSafeCacheEntry);

		setDescription(diskSafeCacheEntry.getDescription());
		setAgent(diskSafeCacheEntry.getAgent());
		setLocation(diskSafeCacheEntry.getLocation());
		setVolume(diskSafeCacheEntry.getVolume());
		setAutoAddDevices(diskSafeCacheEntry.getAutoAddDevices());
		setBackupPartitionTables(diskSafeCacheEntry.getBackupPartitionTables());
		setBackupUnmountedDevice(diskSafeCacheEntry.getBackupUnmountedDevices());
		// Combobox item values are strings, so the enum is passed as text; an unmatched value
		// throws IllegalArgumentException and the remaining settings are not copied.
		setCompressionType(diskSafeCacheEntry.getCompressionType().toString());
		setCompressionLevel(diskSafeCacheEntry.getCompressionLevel());
		setEncryptionType(diskSafeCacheEntry.getEncryptionType());
		setFileExcludesEnabled(diskSafeCacheEntry.getFileExcludesEnabled());
		setArchivingEnabled(diskSafeCacheEntry.getArchivingEnabled());
		// The control-panels flag is read from DiskSafeFacade, not from the cache entry.
		setControlPanelsEnabled(DiskSafeFacade.make().isControlPanelsEnabled(diskSafeCacheEntry.getDiskSafePointer()));
		setRecoveryPointLimit(diskSafeCacheEntry.getRecoveryPointLimit());
		setArchivePointLimit(diskSafeCacheEntry.getArchivePointLimit());
		
		// Reloads all bound components so they show the values the setters above placed.
		binder.loadAll();
	}
	
	public void setDescription(String description) {
		this.description.setValue(description);
	}
	
	public void setAgent(Agent agent) {
		// Without multiple agents, nothing is selected and the unmounted-devices row keeps its
		// visibility.
		if (!FeatureUtil.hasMultipleAgents() || agent == null)
			return;

		this.selectedAgent = agent;

		// The items may not exist yet; in that case nothing is selected here and
		// onInitRenderLater$agent calls this again with selectedAgent.
		if (this.agent != null && this.agent.getItems() != null) {
			for (Comboitem item : this.agent.getItems()) {
				if (item.getValue() != null && item.getValue().equals(agent)) {
					this.agent.setSelectedItem(item);
					break;
				}
			}
		}
		// The unmounted-devices row is shown only for Windows agents and hidden for every other OS
		// type.
		this.backupUnmountedDevicesRow.setVisible(agent.getAgentOSType()
				== com.dalralin.backup.server.om.entity.Agent.AgentOSType.WINDOWS);
	}

	public void setLocation(String location) {
		if (location != null)
			this.location.setValue(location);
	}

	public void setVolume(Volume volume) {
		// With no volume the location row is shown; otherwise the volume goes into the model and
		// the volume row is shown.
		if (volume == null) {
			this.locationRow.setVisible(true);
		} else {
			this.volumesListModel.add(volume);
			this.volumeRow.setVisible(true);
		}	
	}

	public void setAutoAddDevices(Boolean autoAddDevices) {
		this.autoAddDevices.setChecked(autoAddDevices);
	}
	
	public void setBackupPartitionTables(Boolean backupPartitionTables) {
		this.backupPartitionTables.setChecked(backupPartitionTables);
	}
	
	public void setBackupUnmountedDevice(Boolean backupUnmountedDevices) {
		this.backupUnmountedDevices.setChecked(backupUnmountedDevices);
	}
	
	public void setCompressionType(String compressionType) {
		for (Comboitem item : this.compressionType.getItems()) {
			// Only when the text matches an item is the level row's visibility set: it is visible
			// for ZLIB and hidden for other types.
			if (item.getValue().equals(compressionType)) {
				this.compressionType.setSelectedItem(item);
				this.compLevelRow.setVisible(compressionType.equals(CompressionType.ZLIB.toString()));
				return;
			}
		}
		throw new IllegalArgumentException("Invalid compression type");
	}
	
	public void setCompressionLevel(Integer compressionLevel) {
		for (Comboitem item : this.compressionLevel.getItems()) {
			// Levels are matched by their decimal text, so the Integer 6 selects the item whose
			// value is "6".
			if (item.getValue().equals(compressionLevel.toString())) {
				this.compressionLevel.setSelectedItem(item);
				return;
			}
		}
		throw new IllegalArgumentException("Invalid compression level");
	}
	
	public void setEncryptionType(EncryptionType encryptionType) {
		for (Comboitem item : this.encryptionType.getItems()) {
			if (item.getValue().equals(encryptionType.toString())) {
				this.encryptionType.setSelectedItem(item);
				// Posting ON_SELECT queues onSelect$encryptionType, which then shows or hides the
				// key management group for the chosen item.
				Events.postEvent(new Event(Events.ON_SELECT, this.encryptionType, null));
				return;
			}
		}
		throw new IllegalArgumentException("Invalid encryption type");
	}

	public void setFileExcludesEnabled(Boolean fileExcludesEnabled) {
		this.fileExcludesEnabled.setChecked(fileExcludesEnabled);
	}
	
	public void setArchivingEnabled(Boolean archivingEnabled) {
		this.archivingEnabled.setChecked(archivingEnabled);
		// The archive limit checkbox can be changed only while archiving is enabled.
		this.archivePointLimitCheckbox.setDisabled(!archivingEnabled);
	}

	public void setControlPanelsEnabled(Boolean controlPanelsEnabled) {
		this.controlPanelsEnabledCheckbox.setChecked(controlPanelsEnabled);
	}

	public void setReplicationFrequencyLimit(String replicationFrequencyLimit) {
		for (Comboitem item : this.frequencyTypeCombobox.getItems()) {
			// An unmatched value falls back to the first item instead of throwing, unlike the
			// compression and encryption setters.
			if (item.getValue().toString().equals(replicationFrequencyLimit)) {
				this.frequencyTypeCombobox.setSelectedItem(item);
				return;
			}
		}
		this.frequencyTypeCombobox.setSelectedIndex(0);
	}
	
	public void setRecoveryPointLimit(Integer recoveryPointLimit) {
		// -1 means no limit: the checkbox is cleared and the value box is left unchanged; any
		// other number, such as 30, checks the box and fills in 30.
		if (recoveryPointLimit.intValue() != -1) {
			this.recoveryPointLimitCheckbox.setChecked(true);
			this.recoveryPointLimit.setValue(recoveryPointLimit);
		} else {
			this.recoveryPointLimitCheckbox.setChecked(false);
		}

		// These loads push the checkbox and value state to their bindings.
		binder.loadComponent(recoveryPointLimitCheckbox);
		binder.loadComponent(this.recoveryPointLimit);
	}

	public void setArchivePointLimit(Integer archivePointLimit) {
		if (archivePointLimit.intValue() != -1) {
			// Same rule as setRecoveryPointLimit: -1 clears the checkbox, any other value is
			// filled in and checked.
			this.archivePointLimit.setValue(archivePointLimit);
			this.archivePointLimitCheckbox.setChecked(true);
		} else {
			this.archivePointLimitCheckbox.setChecked(false);
		}

		binder.loadComponent(archivePointLimitCheckbox);
		binder.loadComponent(this.archivePointLimit);
	}

	public void setQuotaType(com.dalralin.backup.server.om.entity.Volume.VolumeQuotaType quotaType) {
		for (Comboitem item : this.quotaTypeCombobox.getItems()) {
			// Quota types are compared as objects, not text; on a match ON_SELECT is posted so the
			// quota type handlers run, and no match selects the first item.
			if (item.getValue().equals(quotaType)) {
				this.quotaTypeCombobox.setSelectedItem(item);
				Events.postEvent(new Event(Events.ON_SELECT, this.quotaTypeCombobox, null));
				return;
			}
		}
		this.quotaTypeCombobox.setSelectedIndex(0);
	}

	private void setQuotaComponents(Doublebox doublebox, Combobox combobox, Double value) {
		// A value of zero or less selects GB and empties the box; a positive value takes its unit
		// from ByteSizeFormatter.getDisplayUnit and its scaled amount from getDisplayBytes.
		ByteUnit quotaScale = value.doubleValue() <= 0.0 ? ByteUnit.GB : ByteSizeFormatter.getDisplayUnit(value);

		// Select the unit option
		final ListModelList listModel = (ListModelList)combobox.getModel();
		// Selects the model entry equal to the chosen unit; when none matches, the combobox
		// selection is left unchanged.
		for (int x = 0; x < listModel.size(); x++) {
			if (((ByteUnit) listModel.get(x)).equals(quotaScale)) {
				combobox.setSelectedIndex(x);
				break;
			}
		}

		// Update the doublebox value
		doublebox.setValue((value.doubleValue() <= 0.0) ? null : ByteSizeFormatter.getDisplayBytes(value));
	}
	
	public void setSoftQuotaValue(Double value) {
		setQuotaComponents(softQuotaValue, softQuotaUnit, value);
	}

	public void setHardQuotaValue(Double value) {
		setQuotaComponents(hardQuotaValue, hardQuotaUnit, value);
	}

	@Override
	public void onInitRenderLater$agent(Event event) {
		setAgent(this.selectedAgent);
	}

	@Override
	public void onInitRenderLater$volume(Event event) {
		// Selects the first volume in the model, which setVolume filled.
		if (this.volumesListModel.size() > 0)
			volume.setSelectedIndex(0);
	}
	
	@Override
	public void onInitRenderLater$frequencyTypeCombobox(Event event) {
		// Without an entry the parent's default applies; with one, the stored replication
		// frequency is selected.
		if (diskSafeCacheEntry == null)
			super.onInitRenderLater$frequencyTypeCombobox(event);
		else
			setReplicationFrequencyLimit(diskSafeCacheEntry.getReplicationFrequencyLimit());
	}
	
	@Override
	public void onInitRenderLater$quotaTypeCombobox(Event event) {
		if (diskSafeCacheEntry == null)
			super.onInitRenderLater$quotaTypeCombobox(event);
		else
			setQuotaType(diskSafeCacheEntry.getQuotaType());
	}

	@Override
	public void onInitRenderLater$softQuotaUnit(Event event) {
		// Quotas are applied when the unit combobox renders because setQuotaComponents reads that
		// combobox's model.
		if (diskSafeCacheEntry != null)
			setSoftQuotaValue(diskSafeCacheEntry.getSoftQuotaValue());
	}

	@Override
	public void onInitRenderLater$hardQuotaUnit(Event event) {
		if (diskSafeCacheEntry != null)
			setHardQuotaValue(diskSafeCacheEntry.getHardQuotaValue());
	}

	@Override
	public void onSelect$encryptionType(Event event) {
		// Selecting the first item hides the key management group; selecting any other item shows
		// it.
		Boolean encryptionSet = encryptionType.getSelectedIndex() != 0;
		encryptionManagement.setVisible(encryptionSet);
	}

	protected Row volumeRow;
	protected Row locationRow;
	protected Groupbox encryptionManagement;
	protected Button changePassphrase;
	protected Button pushKeyToAgent;
	protected Button recoverLostPassphrase;
	protected Button downloadKey;

	public void onClick$changePassphrase(Event event) {
		// The dialog is built from its zul page and receives this disk safe's pointer and
		// encryption type before being shown.
		final ChangePassphraseWindow changePassphraseWindow = (ChangePassphraseWindow) Executions.createComponents("/DiskSafe/change-passphrase.zul", null, null);
		changePassphraseWindow.setDiskSafePointer(diskSafeCacheEntry.getDiskSafePointer());
		changePassphraseWindow.setEncryptionType(diskSafeCacheEntry.getEncryptionType());
		changePassphraseWindow.doHighlighted();
	}

	public void onClick$pushKeyToAgent(Event event) {
		// This window and the event name onPushKeyToAgent are passed so the push continues once
		// the passphrase has been retrieved.
		SessionUtil.retrieveDiskSafePassword(diskSafeCacheEntry.getDiskSafePointer(), this, "onPushKeyToAgent", true);
	}

	public void onPushKeyToAgent(Event event) {
		// echoEvent sends the follow-up event through the client, so the busy message is displayed
		// before pushKeyToAgent does its slow work.
		Clients.showBusy(ELFunctions.getLabel("Labels.UI.access-time"));
		Events.echoEvent(new Event("pushKeyToAgent", this, null));
	}
	
	public void pushKeyToAgent(Event event) {
		// The busy message is cleared first, so it is gone on the success path and on both failure
		// paths.
		Clients.clearBusy();
		try {
			DiskSafePointer pointer = diskSafeCacheEntry.getDiskSafePointer();
			EncryptionKey encryptionKey = SessionUtil.getDiskSafeEncryptionKey(this, pointer.getId());
			// A missing key is raised as AgentException so it gets the same failure message as an
			// agent error.
			if (encryptionKey == null) {
				throw new AgentException();
			}
			// The key is sent to the disk safe's agent together with the disk safe's metadata
			// UUID.
			UUID uuid = DiskSafeFacade.make().getMetaDataUuid(pointer);
			AgentFacade.make().createDiskSafeEncryptionKey(pointer.getAgent(), uuid, encryptionKey);
			showSuccessBox("Messages.UI.successfully-sent-key-to-agent");
		} catch (AgentException ex) {
			showErrorBox(ex, "Messages.UI.failed-to-send-key-to-agent");
		} catch (DiskSafeException ex) {
			showErrorBox(ex, "Messages.UI.failed-to-send-key-to-agent");
		}
	}

	public void onClick$recoverLostPassphrase(Event event) {
		final RecoverLostPassphraseWindow recoverLostPassphraseWindow = (RecoverLostPassphraseWindow) Executions
				.createComponents("/DiskSafe/recover-lost-passphrase.zul", null, null);
		recoverLostPassphraseWindow.setDiskSafePointer(diskSafeCacheEntry.getDiskSafePointer());
		recoverLostPassphraseWindow.setEncryptionType(diskSafeCacheEntry.getEncryptionType());
		recoverLostPassphraseWindow.doHighlighted();
	}

	public void onClick$downloadKey(Event event) {
		SessionUtil.retrieveDiskSafePassword(diskSafeCacheEntry.getDiskSafePointer(), this, "onDownloadKey", true);
	}

	public void onDownloadKey(Event event) {
		DiskSafePointer pointer = diskSafeCacheEntry.getDiskSafePointer();
		EncryptionKey encryptionKey = SessionUtil.getDiskSafeEncryptionKey(this, pointer.getId());
		// The key is serialized as XML for this disk safe id and offered as a download named after
		// that id, e.g. <id>.xml.
		String xml = encryptionKey.getXML(pointer.getId());
		String suggestedFileName = pointer.getId().toString() + ".xml";
		String contentType = "text/xml";
		Filedownload.save(xml, contentType, suggestedFileName);
	}
	
	public void onClick$editButton(Event event) {
		// validate throws on invalid input, which stops the onEdit event from being posted; the
		// event goes to the parent when there is one, otherwise to this window.
		validate();
		Events.postEvent("onEdit", getParent() != null ? getParent() : this, null);
	}
	
	@Override
	protected void validateSettingsTab() {
		// Errors are collected so all invalid settings fields are reported together in one
		// WrongValuesException.
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		try {
			// Reading the value runs the component's constraint, which throws WrongValueException
			// when the description is invalid.
			description.getValue();
		} catch (WrongValueException ex) {
			exs.add(ex);
		}
		if (FeatureUtil.hasMultipleAgents()) {
			try {
				validateAgent();
			} catch (WrongValueException ex) {
				exs.add(ex);
			}
		}
		if (!exs.isEmpty())
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
	}
	
	@Override
	protected void validateLimitsTab() {
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		try {
			// Limits are checked against the disk safe's stored volume rather than a value chosen
			// in the form.
			validateLimitAttributes(diskSafeCacheEntry.getVolume());
		} catch (WrongValueException ex) {
			exs.add(ex);
		}
		if (!exs.isEmpty())
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
	}

	@Override
	protected void validateEncryption() {
		// The selected item's string value is turned back into an EncryptionType, and a type the
		// facade rejects is reported on the encryption combobox.
		final EncryptionType encryptionType = EncryptionType.fromString((String)this.encryptionType.getSelectedItem().getValue());

		try {
	  	DiskSafeFacade.make().validateEncryptionType(encryptionType);
		} catch (DiskSafeException ex) {
	  	throw new WrongValueException(this.encryptionType, ex.getMessage());
		}
	}
}
