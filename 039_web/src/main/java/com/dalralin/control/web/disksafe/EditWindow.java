/*
 * Fills the disk safe editing dialog from an existing cache entry, reusing the components and
 * validation of the creation dialog it extends. setDiskSafeCacheEntry copies each setting into the
 * form, shows the location and encryption groupboxes when needed, and reloads the data binder. The
 * quota, frequency and agent combos are filled later, in their onInitRenderLater handlers, once
 * their items have been rendered. The edit button validates the form and then posts onDiskSafeEdit
 * to the parent window. The entry is held both in cacheEntry and in the inherited
 * diskSafeCacheEntry, and handlers fall back to creation defaults while it is null.
 */
package com.dalralin.control.web.disksafe;

import com.dalralin.control.dao.hibernate.entity.DiskSafe;
import com.dalralin.control.dao.pojo.Agent;
import com.dalralin.control.dao.pojo.Volume;
import com.dalralin.control.web.converter.ByteSizeFormatter;
import com.dalralin.control.web.converter.ByteUnit;

import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zul.Button;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Comboitem;
import org.zkoss.zul.Doublebox;
import org.zkoss.zul.Groupbox;
import org.zkoss.zul.ListModelList;

/**
 * Several inherited event handlers are overridden so that, once an entry is set, they show the
 * entry's values instead of the creation defaults.
 */
public class EditWindow extends CreateWindow {

  /**
   * The serial version UID.
   */
  static final long serialVersionUID = 1L;

  /**
   * Enabled or disabled by toggleEditButtonState according to whether the description is valid.
   */
  private Button editButton;

  /**
   * The disk safe cache entry this edit window is modifying.
   */
  protected Controller.SelectableDiskSafe cacheEntry;

  /**
   * The diskSafeLocation groupbox component.
   */
  protected Groupbox diskSafeLocationGroupbox;

  /**
   * The encryptionManagement groupbox component.
   */
  private Groupbox encryptionManagement;

  @Override
  public void afterCompose() {
    super.afterCompose();
  }

  /**
   * Obtains the list of byte units available for quota sizes.
   * 
   * @return A list of supported units.
   */
  public List<ByteUnit> getByteUnits() {
    // A new list is built on every call, ordered from smallest to largest unit, so callers may
    // change it without affecting others.
    List<ByteUnit> units = new ArrayList<ByteUnit>();
    units.add(ByteUnit.BYTES);
    units.add(ByteUnit.KB);
    units.add(ByteUnit.MB);
    units.add(ByteUnit.GB);
    units.add(ByteUnit.TB);
    return units;
  }

  @Override
  public Controller.SelectableDiskSafe getDiskSafeCacheEntry() {
    return cacheEntry;
  }

  /**
   * Sets the disk safe cache entry to edit.
   * 
   * This method does important setup for the components being edited.
   * 
   * @param diskSafeCacheEntry The disk safe cache entry to edit.
   */
  public void setDiskSafeCacheEntry(Controller.SelectableDiskSafe diskSafeCacheEntry) {
    // Both fields are set before the null check, so passing null clears them; later render
    // handlers then use the inherited creation defaults.
    this.cacheEntry = diskSafeCacheEntry;
    this.diskSafeCacheEntry = diskSafeCacheEntry;
    if (diskSafeCacheEntry == null) {
      return;
    }
    // The entry's name is loaded into the description box.
    String name = diskSafeCacheEntry.getName();
    setCdp(diskSafeCacheEntry.getCdp());
    setReplicationPath(diskSafeCacheEntry.getReplicationPath());
    setReplicationCommand(diskSafeCacheEntry.getReplicationCommand());
    setDescription(name);
    setAgent(diskSafeCacheEntry.getAgent());
    setAutoAddDevices(diskSafeCacheEntry.getAutoAddDevices());
    setBackupPartitionTables(diskSafeCacheEntry.getBackupPartitionTables());
    setBackupUnmountedDevice(diskSafeCacheEntry.getBackupUnmountedDevices());
    // The location groupbox is only ever shown here, when the entry has no volume, and is never
    // hidden; otherwise its visibility stays as declared.
    if (diskSafeCacheEntry.getVolume() == null) {
      diskSafeLocationGroupbox.setVisible(true);
    }
    // The string form must equal one of the compression combobox item values, otherwise
    // setCompressionType throws IllegalArgumentException.
    setCompressionType(diskSafeCacheEntry.getCompressionType().toString());
    setCompressionLevel(diskSafeCacheEntry.getCompressionLevel());
    setEncryptionType(diskSafeCacheEntry.getEncryptionType());
    // Encryption management is shown for every type except NONE.
    if (!(DiskSafe.EncryptionType.NONE).equals(diskSafeCacheEntry.getEncryptionType())) {
      encryptionManagement.setVisible(true);
    }
    setFileExcludesEnabled(diskSafeCacheEntry.getFileExcludesEnabled());
    setArchivingEnabled(diskSafeCacheEntry.getArchivingEnabled());
    setControlPanelsEnabled(diskSafeCacheEntry.getControlPanelsEnabled());
    setRecoveryPointLimit(diskSafeCacheEntry.getRecoveryPointLimit());
    setArchivePointLimit(diskSafeCacheEntry.getArchivePointLimit());
    setDatabaseBackupsEnabled(diskSafeCacheEntry.getDatabaseBackupsEnabled());
    // Runs last so every data-bound component picks up the values set above.
    binder.loadAll();
  }

  /**
   * The empty body disables the inherited handler; the compression selection comes from
   * setCompressionType instead.
   */
  @Override
  public void onCreate$compressionType(Event event) {}

  /**
   * Sets the selected quota type, falling back to the first entry if it is not found.
   * 
   * @param quotaType One of the available quota settings.
   */
  public void setQuotaType(Volume.VolumeQuotaType quotaType) {
    for (Comboitem item : quotaTypeCombobox.getItems()) {
      if (item.getValue().equals(quotaType)) {
        quotaTypeCombobox.setSelectedItem(item);
        // Posting onSelect lets the dialog's listeners react as if the user had chosen the item;
        // the index 0 fallback below posts no event.
        Events.postEvent(new Event("onSelect", quotaTypeCombobox, null));
        return;
      }
    }
    quotaTypeCombobox.setSelectedIndex(0);
  }

  @Override
  public void onSelect$encryptionType(Event event) {}

  /**
   * A value of zero or below means no quota: for example, 0 selects GB and empties the number box.
   * A positive value picks the unit from getDisplayUnit and shows the figure from getDisplayBytes.
   * If that unit is not in the combobox model, the current selection is left unchanged.
   */
  private void setQuotaComponents(Doublebox doublebox, Combobox combobox, Double value) {
    ByteUnit quotaScale = null;
    if (value.doubleValue() <= 0) {
      quotaScale = ByteUnit.GB;
    } else {
      quotaScale = ByteSizeFormatter.getDisplayUnit(value);
    }
    // Assumes the unit combobox is backed by a ListModelList whose elements are ByteUnit values.
    ListModelList<?> listModel = (ListModelList<?>) combobox.getModel();
    for (int x = 0; x < listModel.size(); x++) {
      if (((ByteUnit) listModel.get(x)).equals(quotaScale)) {
        combobox.setSelectedIndex(x);
        break;
      }
    }
    doublebox.setValue(value.doubleValue() <= 0 ? null : ByteSizeFormatter.getDisplayBytes(value));
  }

  public void setReplicationPath(String replicationPath) {
    if (replicationPath != null) {
      // setRawValue stores the text without running the box's constraint; a null path leaves the
      // box untouched.
      this.replicationPath.setRawValue(replicationPath);
    }
  }

  public void setReplicationCommand(String ReplicationCommand) {
    if (ReplicationCommand != null) {
      this.replicationCommand.setRawValue(ReplicationCommand);
    }
  }

  public void setSoftQuotaValue(Double value) {
    setQuotaComponents(softQuotaValue, softQuotaUnit, value);
  }

  public void setHardQuotaValue(Double value) {
    setQuotaComponents(hardQuotaValue, hardQuotaUnit, value);
  }

  @Override
  public void onInitRenderLater$softQuotaUnit(Event event) {
    // Applied only once the unit combobox has rendered its items, so the matching unit can be
    // selected.
    if (cacheEntry != null) {
      setSoftQuotaValue(cacheEntry.getSoftQuotaValue());
    }
  }

  @Override
  public void onInitRenderLater$hardQuotaUnit(Event event) {
    if (cacheEntry != null) {
      setHardQuotaValue(cacheEntry.getHardQuotaValue());
    }
  }

  public void setEncryptionType(DiskSafe.EncryptionType encryptionType) {
    for (Comboitem item : this.encryptionType.getItems()) {
      // Items are matched against the type's data key rather than the enum itself; no match throws
      // IllegalArgumentException.
      if (item.getValue().equals(encryptionType.getDataKey())) {
        this.encryptionType.setSelectedItem(item);
        Events.postEvent(new Event("onSelect", this.encryptionType, null));
        return;
      }
    }
    throw new IllegalArgumentException("Invalid encryption type");
  }

  public void setVolume(Volume volume) {
    // A null volume leaves both the checkbox and the volume combobox as they are; an unmatched
    // volume checks the box but selects nothing.
    if (volume != null) {
      assignToVolumeCheckbox.setChecked(true);
      if ((this.volume != null) && (this.volume.getItems() != null)) {
        for (Comboitem item : this.volume.getItems()) {
          if ((item.getValue() != null) && (item.getValue().equals(volume))) {
            this.volume.setSelectedItem(item);
            return;
          }
        }
      }
    }
  }

  @Override
  public void setAgent(Agent agent) {
    // The agent is remembered so that onInitRenderLater$agent can apply it again once the agent
    // items exist.
    this.selectedAgent = agent;
    if ((this.agent != null) && (this.agent.getItems() != null)) {
      for (Comboitem item : this.agent.getItems()) {
        if ((item.getValue() != null) && (item.getValue().equals(agent))) {
          this.agent.setSelectedItem(item);
          return;
        }
      }
    }
  }

  public void setCompressionType(String compressionType) {
    for (Comboitem item : this.compressionType.getItems()) {
      if (item.getValue().equals(compressionType)) {
        this.compressionType.setSelectedItem(item);
        // The level row is visible only for ZLIB; loadComponent then refreshes the bindings of
        // both changed components.
        compLevelRow.setVisible(compressionType.equals(DiskSafe.CompressionType.ZLIB.toString()));
        binder.loadComponent(this.compressionType);
        binder.loadComponent(compLevelRow);
        return;
      }
    }
    throw new IllegalArgumentException("Invalid compression type");
  }

  public void setCompressionLevel(Integer compressionLevel) {
    for (Comboitem item : this.compressionLevel.getItems()) {
      // The level is compared in its string form, for example 6 against "6"; no match throws.
      if (item.getValue().equals(compressionLevel.toString())) {
        this.compressionLevel.setSelectedItem(item);
        return;
      }
    }
    throw new IllegalArgumentException("Invalid compression level");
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

  /**
   * Enables and disables the edit button based on validation rules.
   */
  protected void toggleEditButtonState() {
    // Only the description's validity decides the button state.
    if (description.isValid()) {
      editButton.setDisabled(false);
    } else {
      editButton.setDisabled(true);
    }
  }

  @Override
  public void onInitRenderLater$quotaTypeCombobox(Event event) {
    // Without an entry the inherited default quota setup runs; with one, the entry's quota type is
    // selected.
    if (diskSafeCacheEntry == null) {
      super.onInitRenderLater$quotaTypeCombobox(event);
    } else {
      setQuotaType(diskSafeCacheEntry.getQuotaType());
    }
  }

  @Override
  public void onInitRenderLater$frequencyTypeCombobox(Event event) {
    if (diskSafeCacheEntry == null) {
      super.onInitRenderLater$frequencyTypeCombobox(event);
    } else {
      // The entry's frequency limit is passed in its string form.
      setReplicationFrequencyLimit(diskSafeCacheEntry.getReplicationFrequencyLimitString());
    }
  }

  @Override
  public void onInitRenderLater$agent(Event e) {
    // The agent remembered by setAgent is reapplied now that the combobox items exist.
    setAgent(selectedAgent);
  }

  @Override
  public void settingsValidate() {
    // Errors from the description, agent and replication path checks are collected, so one
    // WrongValuesException reports them all at once.
    List<WrongValueException> exs = new ArrayList<WrongValueException>();
    try {
      validateDescription();
    } catch (WrongValueException ex) {
      exs.add(ex);
    }
    try {
      validateAgent();
    } catch (WrongValueException ex) {
      exs.add(ex);
    }
    try {
      validateReplicationPath();
    } catch (WrongValueException ex) {
      exs.add(ex);
    }
    if (!exs.isEmpty()) {
      throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
    }
  }

  public void onClick$editButton(Event event) {
    // validate throws on bad input, so the edit event is posted only when it returns normally; a
    // detached window posts the event to itself.
    validate();
    Events.postEvent("onDiskSafeEdit", getParent() != null ? getParent() : this, null);
  }

  public void onClick$changePassphrase(Event event) {
    // The passphrase dialog is created from its zul page and given this entry's disk safe before
    // it is shown highlighted.
    ChangePassphraseWindow window = (ChangePassphraseWindow) Executions.createComponents(
        "/DiskSafe/change-passphrase.zul", null, null);
    window.setDiskSafePointer(diskSafeCacheEntry.getDiskSafe());
    window.doHighlighted();
  }
}
