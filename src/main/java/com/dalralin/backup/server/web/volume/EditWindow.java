/*
 * Edit form for an existing volume, built on the create-volume window it extends. setVolume copies
 * a Controller.SelectableVolume into the inherited widgets and list models, and the
 * onInitRenderLater handlers repeat the combobox selections once their items exist. setVolume
 * writes to widgets only after afterCompose has run, so a volume set earlier is stored and then
 * applied from afterCompose. Saving runs validate, which merges the inherited checks with a rule
 * against sub-users, and only then posts onEdit. The file-excludes checkbox warns once when
 * excludes that were on at load are switched off.
 */
package com.dalralin.backup.server.web.volume;

import com.dalralin.backup.server.om.entity.Volume;
import com.dalralin.backup.server.om.pojo.Group;
import com.dalralin.backup.server.om.pojo.PairedCDPServer;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.converter.ByteSizeFormatter;
import com.dalralin.backup.server.i18n.ByteUnit;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.CheckEvent;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.event.ForwardEvent;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Comboitem;
import org.zkoss.zul.ListModelList;

public class EditWindow extends CreateWindow {

  static final long serialVersionUID = 1L;

  /**
   * Becomes true only after super.afterCompose returns; until then setVolume just stores the
   * volume and skips every widget write.
   */
  protected boolean composed = false;

  protected Controller.SelectableVolume volume;

  /** The "enable file excludes" box of the limits tab, wired by id. */
  protected Checkbox volumeFileExcludeEnabledCheckbox;

  /**
   * Whether file excludes were enabled when the volume was loaded. It is set at the end of
   * setVolume and cleared after the first warning, so unchecking the box warns at most once per
   * load.
   */
  protected boolean excludesEnabledAtStart;

  @Override
  public void afterCompose() {
    super.afterCompose();
    this.composed = true;

    // A volume given before composition was only stored, so apply it now that the window is
    // composed.
    if (this.volume != null) {
      setVolume(volume);
    }
  }

  /**
   * Event listener for when the user selects the 'recovery point limit' checkbox.
   * It will only display a message if the user has checked the box.
   *
   * @param event  An 'onCheck' event sent by the 'volumeRecoveryPointLimitCheckbox' check box.
   */
  public void onCheck$volumeRecoveryPointLimitCheckbox(Event event) {
    // The check may arrive wrapped in a ForwardEvent; unwrap it so the cast to CheckEvent below
    // works.
    if (event instanceof ForwardEvent) {
      event = ((ForwardEvent) event).getOrigin();
    }

    CheckEvent cEvent = (CheckEvent) event;
    if (cEvent.isChecked()) {
      // sendEvent runs the root's onDisplayRecoveryPointMergeTip listener immediately and passes
      // the tip's key as data; nothing is sent when the box is unchecked.
      Events.sendEvent(
        "onDisplayRecoveryPointMergeTip",
        getRoot() != null ? getRoot() : null,
        "volumeEditRecoveryPointMergeTip");
    }
  }

  public Controller.SelectableVolume getVolume() {
    return volume;
  }

  public void setVolume(Controller.SelectableVolume volume) {
    this.volume = volume;
    // Before afterCompose only the reference is kept, and afterCompose calls this method again.
    if (!this.composed)
      return;
    name.setRawValue(volume.getName());
    description.setRawValue(volume.getDescription());
    volumePath.setRawValue(volume.getVolumePath());

    setSelectedReplicationAction(volume.getReplicationAction());
    replicationPath.setRawValue(volume.getReplicationPath());
    // For a script action the action list model also gets an explicit selection, and the volume's
    // current command is passed to loadReplicationScripts.
    if (Volume.ReplicationAction.EXECUTE_SCRIPT.equals(volume.getReplicationAction())) {
      Collection<Volume.ReplicationAction> selection = new ArrayList<>();
      selection.add(Volume.ReplicationAction.EXECUTE_SCRIPT);
      replicationActionsListModel.setSelection(selection);
      loadReplicationScripts(volume.getReplicationCommand());
    }
    setReplicationType(volume.getVolume().getReplicationType());
    setTargetServer(volume.getVolume().getPairedCDPServer());

    // Quotas are copied only when the volume has one; with NONE the soft and hard widgets keep
    // whatever the inherited code set.
    if (!Volume.VolumeQuotaType.NONE.equals(volume.getVolumeQuotaType())) {
      ByteUnit softQuotaScale = ByteSizeFormatter.getDisplayUnit(volume.getSoftQuota());

      // The unit is picked here only if the combobox already has items; otherwise
      // onInitRenderLater$softQuotaUnit selects it once they render. The loop selects the first
      // entry equal to the unit getDisplayUnit chose, and leaves the selection unchanged if none
      // matches.
      if (softQuotaUnit.getItemCount() > 0) {
        ListModelList<ByteUnit> listModel  = ((ListModelList) softQuotaUnit.getModel());
        for (int x = 0; x < listModel.size(); x++) {
          if (listModel.get(x).equals(softQuotaScale)) {
            softQuotaUnit.setSelectedIndex(x);
            break;
          }
        }
      }

      Double softQuotaValue = ByteSizeFormatter.getDisplayBytes(volume.getSoftQuota());
      this.softQuotaValue.setValue(softQuotaValue);
      // ensure the EditWindow does not reset the quota values
      softQuotaValueHasBeenSet = true;

      // Same unit lookup as for the soft quota, done against the hard quota's unit combobox.
      ByteUnit hardQuotaScale = ByteSizeFormatter.getDisplayUnit(volume.getHardQuota());
      if (hardQuotaUnit.getItemCount() > 0) {
        ListModelList<ByteUnit> listModel = ((ListModelList) hardQuotaUnit.getModel());
        for (int x = 0; x < listModel.size(); x++) {
          if (listModel.get(x).equals(hardQuotaScale)) {
            hardQuotaUnit.setSelectedIndex(x);
            break;
          }
        }
      }
      Double hardQuotaValue = ByteSizeFormatter.getDisplayBytes(volume.getHardQuota());
      this.hardQuotaValue.setValue(hardQuotaValue);
      // ensure the EditWindow does not reset the quota values
      hardQuotaValueHasBeenSet = true;
    }

    // Both models are rebuilt from empty, so calling setVolume again does not pile up entries.
    usersModel.clear();
    groupsModel.clear();

    User currentUser = SessionUtil.getCurrentUser();

    // A super user sees every assigned user. A power user with sub-users sees only assigned users
    // who are among those sub-users. Anyone else gets an empty list, even when the volume has
    // users.
    if (!volume.getUsers().isEmpty()) {
      if (currentUser.isSuperUser()) {
        // super user, so we accept everything
        usersModel.addAll(volume.getUsers());
      } else if (currentUser.isPowerUser() && !currentUser.getSubUsers().isEmpty()) {
        // only add users that are in both sets
        for (User user : volume.getUsers()) {
          if (currentUser.getSubUsers().contains(user)) {
            usersModel.add(user);
          }
        }
      }
    }

    // Groups follow the same rule, but intersect with the current user's own groups rather than
    // with sub-users.
    if (!volume.getGroups().isEmpty()) {
      if (currentUser.isSuperUser()) {
        // super user, so we accept everything
        groupsModel.addAll(volume.getGroups());
      } else if (currentUser.isPowerUser() && !currentUser.getGroups().isEmpty()) {
        // only add groups that are in both sets
        for (Group group : volume.getGroups()) {
          if (currentUser.getGroups().contains(group)) {
            groupsModel.add(group);
          }
        }
      }
    }
    usersModel.sort(WebUtil.USER_DROPDOWN_COMPARATOR, true);
    groupsModel.sort(WebUtil.GROUP_DROPDOWN_COMPARATOR, true);

    // Leverage getters/setters from the super class
    setControlPanelEnabled(volume.isControlPanelsEnabled());
    setFileExcludeEnabled(volume.isFileExcludesEnabled());
    setSelectedFrequencyLimit(volume.getReplicationFrequencyLimit());
    setRecoveryPointLimit(volume.getRecoveryPointLimit());
    setDatabaseBackupsEnabled(volume.isDatabaseBackupsEnabled());

    // update control states
    binder.loadAll();

    // Captured after the volume's settings are applied, so it holds the volume's file-exclude
    // setting that onCheck$volumeFileExcludeEnabledCheckbox compares against.
    this.excludesEnabledAtStart = this.getFileExcludeEnabled();
  }

  protected void setReplicationType(Volume.ReplicationType replicationType) {
    // A volume with no replication type is shown as NONE.
    if (replicationType == null) {
      replicationType = Volume.ReplicationType.NONE;
    }
    Set<Volume.ReplicationType> selection = new HashSet<>();
    selection.add(replicationType);
    replicationTypeModel.setSelection(selection);
    // postEvent queues ON_SELECT on the combobox, with the selection set as data, so its select
    // listeners run after the current event as if the user had chosen the type.
    Events.postEvent(Events.ON_SELECT, replicationTypeCombobox, selection);
  }

  public void setTargetServer(PairedCDPServer targetServer) {
    Set<PairedCDPServer> selection = new HashSet<>();
    // A volume without a paired server gets the first server in the model selected; with an empty
    // model the selection is cleared.
    if (targetServer != null) {
      selection.add(targetServer);
    } else if (!targetServersModel.isEmpty()) {
      selection.add(targetServersModel.get(0));
    }
    targetServersModel.setSelection(selection);
  }

  @Override
  public void onInitRenderLater$quotaTypeCombobox(Event event) {
    // select the quota type of the volume being edited
    Volume.VolumeQuotaType tmpQuota = volume.getVolumeQuotaType();
    // The first item whose value equals the volume's quota type is selected, and an ON_SELECT is
    // queued so that listeners react. If none matches, the first item is selected without any
    // event.
    for (Comboitem item : quotaTypeCombobox.getItems()) {
      if (item.getValue().equals(tmpQuota)) {
        quotaTypeCombobox.setSelectedItem(item);
        Events.postEvent(new Event(Events.ON_SELECT, quotaTypeCombobox, null));
        return;
      }
    }
    quotaTypeCombobox.setSelectedIndex(0);
  }

  @Override
  public void onInitRenderLater$softQuotaUnit(Event evt) {
    // When the volume has a quota, its unit is selected once the items render, and if no entry
    // matches the current selection stays. With no volume, or with quota type NONE, the first unit
    // is selected.
    if ((volume != null) && !Volume.VolumeQuotaType.NONE.equals(volume.getVolumeQuotaType())) {
      ByteUnit softQuotaScale = ByteSizeFormatter.getDisplayUnit(volume.getSoftQuota());
      ListModelList<ByteUnit> listModel = ((ListModelList) softQuotaUnit.getModel());

      for (int x = 0; x < listModel.size(); x++) {
        if (listModel.get(x).equals(softQuotaScale)) {
          softQuotaUnit.setSelectedIndex(x);
          return;
        }
      }
      return;
    }
    softQuotaUnit.setSelectedIndex(0);
  }

  /**
   * Re-applies the inherited selectedFrequencyLimit now that the frequency combobox has items.
   */
  @Override
  public void onInitRenderLater$frequencyTypeCombobox(Event e) {
    // Leverage code from the super class.
    setSelectedFrequencyLimit(selectedFrequencyLimit);
  }

  @Override
  public void onInitRenderLater$hardQuotaUnit(Event evt) {
    // Mirrors onInitRenderLater$softQuotaUnit for the hard quota unit.
    if ((volume != null) && !Volume.VolumeQuotaType.NONE.equals(volume.getVolumeQuotaType())) {
      ByteUnit hardQuotaScale = ByteSizeFormatter.getDisplayUnit(volume.getHardQuota());
      ListModelList<ByteUnit> listModel = ((ListModelList) hardQuotaUnit.getModel());

      for (int x = 0; x < listModel.size(); x++) {
        if (listModel.get(x).equals(hardQuotaScale)) {
          hardQuotaUnit.setSelectedIndex(x);
          return;
        }
      }
      return;
    }
    hardQuotaUnit.setSelectedIndex(0);
  }

  /**
   * Event listener for when the user unchecks the 'Enable File Excludes' check box.
   * It will prompt the user if the file excludes have transitioned from enabled to disabled.
   *
   * @param event  The 'onCheck' event sent by the 'volumeFileExcludeEnabledCheckbox' checkbox.
   */
  public void onCheck$volumeFileExcludeEnabledCheckbox(Event event) {
    // Warns only on a change from enabled-at-load to unchecked. Checking the box does nothing, and
    // after one warning the flag stays false.
    if (!volumeFileExcludeEnabledCheckbox.isChecked() && excludesEnabledAtStart) {
      // The user is disabling file excludes on this volume. Warn them.
      this.excludesEnabledAtStart = false;
      WebUtil.showWarningBox("Messages.UI.disabling-volume-file-excludes-warning");
    }
  }

  public void onClick$saveButton(Event event) {
    // validate throws WrongValuesException on any error, so onEdit is posted only for valid input.
    // It goes to the parent, or to this window when it has no parent.
    validate();
    Events.postEvent("onEdit", this.getParent() != null ? this.getParent() : this, null);
  }

  @Override
  public void onClick$cancelButton(Event event) {
    detach();// close window
  }

  @Override
  public void validate() {
    // Errors are gathered so that the inherited field errors and the sub-user error reach the user
    // together in one WrongValuesException.
    List<WrongValueException> exs = new ArrayList<>();
    try {
      super.validate();
    } catch (WrongValuesException ex) {
      exs.addAll(Arrays.asList(ex.getWrongValueExceptions()));
    }
    try {
      validateUsers();
    } catch (WrongValueException ex) {
      // The users tab is brought forward only when no inherited error was collected before it.
      if (exs.isEmpty())
        createVolumeTabbox.setSelectedTab(volumeSelectUsersTab);
      exs.add(ex);
    }
    if (!exs.isEmpty())
      throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));

  }

  protected void validateUsers() throws WrongValueException {
    // Stops at the first sub-user in the list; an empty list passes.
    for (User user : (List<User>) usersModel.getInnerList()) {
      if (user.isSubUser()) {
        throw new WrongValueException(users, ELFunctions.getMessage("Messages.UI.sub-users-cannot-be-assigned-to-volumes"));
      }
    }
  }
}
