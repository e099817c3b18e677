/*
 * A ZK window lists the control panel users stored in one recovery point of a disk safe and opens
 * browse, download and stream-to-agent dialogs for one user or for several ticked users. Setting
 * the recovery point, which needs afterCompose to have built the binder, fills the control panel
 * instance combobox from the disk safe metadata. A deferred event then selects the instance if it
 * is the only one. Picking an instance, or changing either filter checkbox, reloads the user rows
 * from DiskSafeFacade through the checkbox filter. Ticks are held on
 * SelectableControlPanelUserData wrappers and turned into ControlPanelUserSpec lists for the bulk
 * actions. Those actions are enabled only when the current user has restore permission on the
 * recovery point's agent.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.archive.ControlPanelArchiveFileDownloader;
import com.dalralin.backup.server.archive.FileRestoreInfo;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeManager;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.MetadataControlPanelInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.MetadataControlPanelInstanceUserData;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.RecoveryPointInfo;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.ControlPanelInstance;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.task.ControlPanelUserSpec;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.archive.ArchiveFileDownloadWindow;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;
import com.dalralin.backup.server.web.controlpanel.ListWindow;
import com.dalralin.backup.server.web.controlpanel.RecoveryPointDetailVbox;
import com.dalralin.backup.server.web.converter.ControlPanelInstanceTypeLabelConverter;
import com.dalralin.control.web.filter.BooleanFilter;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang.builder.CompareToBuilder;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.CheckEvent;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.event.ForwardEvent;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Button;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Detail;
import org.zkoss.zul.Grid;
import org.zkoss.zul.ListModelList;

public class ControlPanelUserListWindow extends GenericAbstractWindow implements
    AfterCompose {
  static final long serialVersionUID = 1L;

  /**
   * Pattern used to turn the recovery point's creation timestamp into the last part of a
   * single-user download filename.
   */
  protected static final String FILENAME_DATE_FORMAT = "yyyy-MM-dd-hh-mm-ss";
  /**
   * Joins username, control panel type label and formatted timestamp with hyphens, so user "bob"
   * yields "bob-<type label>-<timestamp>".
   */
  protected static final String GENERATED_FILENAME_FORMAT = "%s-%s-%s";
  protected static final String STREAM_USERS_DATA_WINDOW_URL = "/RecoveryPoints/cp-users-stream.zul";

  /**
   * Orders rows by control panel type, ascending. It throws NullPointerException if either row,
   * its instance or its type is null, so null entries are not sorted to one end.
   */
  public static final Comparator<MetadataControlPanelInstanceUserData> USER_DATA_TYPE_ASC_COMPARATOR = new Comparator<MetadataControlPanelInstanceUserData>() {
    @Override
    public int compare(MetadataControlPanelInstanceUserData o1,
        MetadataControlPanelInstanceUserData o2) {
      if (o1 == null || o2 == null || o1.getControlPanelInstance() == null
          || o2.getControlPanelInstance() == null
          || o1.getControlPanelType() == null
          || o2.getControlPanelType() == null)
        throw new NullPointerException();

      int retval = new CompareToBuilder().append(o1.getControlPanelType(),
          o2.getControlPanelType()).toComparison();

      return retval;
    }
  };

  /**
   * Makes the same null checks as the ascending comparator, but passes the types in swapped order
   * to reverse the result.
   */
  public static final Comparator<MetadataControlPanelInstanceUserData> USER_DATA_TYPE_DSC_COMPARATOR = new Comparator<MetadataControlPanelInstanceUserData>() {

    @Override
    public int compare(MetadataControlPanelInstanceUserData o1,
        MetadataControlPanelInstanceUserData o2) {
      if (o1 == null || o2 == null || o1.getControlPanelInstance() == null
          || o2.getControlPanelInstance() == null
          || o1.getControlPanelType() == null
          || o2.getControlPanelType() == null)
        throw new NullPointerException();
      int retval = new CompareToBuilder().append(o2.getControlPanelType(),
          o1.getControlPanelType()).toComparison();
      return retval;
    }
  };

  /**
   * Wraps a metadata user row and adds the tick state shown in the grid's checkbox column; the
   * unwrapped row stays reachable through getOriginalObject.
   */
  public static class SelectableControlPanelUserData extends
      MetadataControlPanelInstanceUserData {
    static final long serialVersionUID = 1L;

    /**
     * Starts false, so every freshly loaded row is unticked. Callers test it with plain if
     * statements that auto-unbox it, so setting it to null would throw there.
     */
    protected Boolean selected = false;
    protected MetadataControlPanelInstanceUserData originalObject;

    private SelectableControlPanelUserData() {

    }

    public SelectableControlPanelUserData(
        MetadataControlPanelInstanceUserData metadataUserData) {
      this();
      this.id = metadataUserData.getId();
      this.hasContentsInRecoveryPoint = metadataUserData
          .getHasContentsInRecoveryPoint();
      // Copies the source's directory entries into this object's own userDirs collection.
      this.userDirs.addAll(metadataUserData.getUserDirs());
      this.originalObject = metadataUserData;
    }

    public SelectableControlPanelUserData(
        MetadataControlPanelInstanceUserData metadataUserData, Boolean selected) {
      this(metadataUserData);
      this.selected = selected;
    }

    public Boolean getSelected() {
      return selected;
    }

    public void setSelected(Boolean selected) {
      this.selected = selected;
    }

    public MetadataControlPanelInstanceUserData getOriginalObject() {
      return originalObject;
    }

  }

  protected AnnotateDataBinder binder;

  protected Grid controlPanelUsersGrid;

  protected ListModelList<SelectableControlPanelUserData> controlPanelUserListModel = new BindingListModelList<SelectableControlPanelUserData>(
      new ArrayList<SelectableControlPanelUserData>(), false);

  protected DiskSafePointer diskSafePointer;
  protected RecoveryPointInfo recoveryPointInfo;

  protected Button downloadAsArchiveButton;
  protected Button streamUserDataButton;

  protected Checkbox verifiedCheckbox;
  protected Checkbox notFoundCheckbox;

  protected Combobox cpInstancesCombobox;

  protected ListModelList<MetadataControlPanelInstance> cpInstancesModel = new BindingListModelList<MetadataControlPanelInstance>(
      new ArrayList<MetadataControlPanelInstance>(), false);

  /**
   * Wires fields to components with matching ids and routes their events to the onEvent$id
   * methods. The binder created here must exist before setRecoveryPointInfo is called.
   */
  public void afterCompose() {
    ConventionWires.wireVariables(this, this);
    ConventionWires.addForwards(this, this);

    binder = new AnnotateDataBinder(this);
    binder.loadAll();
  }

  /**
   * Opens the file browser for the clicked row's user. The row's metadata instance is first
   * rebuilt as a ControlPanelInstance; if that fails, an error box is shown and no window opens.
   */
  public void onClick$browseUserData(Event event) {
    SelectableControlPanelUserData userData = WebUtil.getRowBindingData(event);

    ControlPanelInstance cpi;
    try {
      cpi = DiskSafeFacade.make().buildCPInstanceFromMDCPInstance(
          userData.getControlPanelInstance());
    } catch (DiskSafeException ex) {
      WebUtil.showErrorBox(ex, ex.getMsgKey(), (Object[]) ex.getVarArgs());
      return;
    }

    ListWindow.ControlPanelUserInfo cpui = new ListWindow.ControlPanelUserInfo(cpi, userData.getId()
        .getUsername());

    // Created with a null parent, so the browse window is a top-level component, unlike the
    // database browser, which is a child of this window.
    BrowseWindow browseWindow = (BrowseWindow) Executions.createComponents(
        "/RecoveryPoints/browse.zul", null, null);
    browseWindow.setControlPanelUserInfo(cpui);
    browseWindow.setRecoveryPointInfo(recoveryPointInfo);
    browseWindow.doHighlighted();
  }

  /**
   * Follows the same steps as onClick$browseUserData, but opens the database browser instead.
   */
  public void onClick$browseDatabasesButton(Event event) {
    SelectableControlPanelUserData userData = WebUtil.getRowBindingData(event);

    ControlPanelInstance cpi;
    try {
      cpi = DiskSafeFacade.make().buildCPInstanceFromMDCPInstance(
          userData.getControlPanelInstance());
    } catch (DiskSafeException ex) {
      WebUtil.showErrorBox(ex, ex.getMsgKey(), (Object[]) ex.getVarArgs());
      return;
    }

    ListWindow.ControlPanelUserInfo cpui = new ListWindow.ControlPanelUserInfo(cpi, userData.getId()
        .getUsername());
    BrowseDatabasesWindow browseDatabasesWindow = (BrowseDatabasesWindow) Executions
        .createComponents("/RecoveryPoints/browse-databases.zul", this, null);
    browseDatabasesWindow.setControlPanelUserInfo(cpui);
    browseDatabasesWindow.setRecoveryPointInfo(recoveryPointInfo);
    browseDatabasesWindow.doHighlighted();
  }

  /**
   * Downloads one row's data as an archive. The single user travels as the payload for
   * ControlPanelArchiveFileDownloader, while the FileRestoreInfo carries only the recovery point,
   * an empty path and an empty list.
   */
  public void onClick$downloadUserDataButton(Event event) {
    SelectableControlPanelUserData userData = WebUtil.getRowBindingData(event);

    ControlPanelUserSpec userSpec = new ControlPanelUserSpec(DiskSafeFacade
        .make().translateControlPanelType(
            userData.getId().getControlPanelInstance().getType()), userData
        .getId().getUsername());
    List<ControlPanelUserSpec> users = new ArrayList<ControlPanelUserSpec>();
    users.add(userSpec);

    String baseFilename = String.format(GENERATED_FILENAME_FORMAT,
        userSpec.getUsername(), ControlPanelInstanceTypeLabelConverter
            .getString(userSpec.getType()), new SimpleDateFormat(
            FILENAME_DATE_FORMAT).format(recoveryPointInfo
            .getCreatedOnTimestamp()));

    ArchiveFileDownloadWindow window = (ArchiveFileDownloadWindow) Executions
        .createComponents("/Archive/download-archive.zul", this, null);

    FileRestoreInfo fri = new FileRestoreInfo(this.recoveryPointInfo, "",
        new ArrayList<>(), null);

    window.setFileRestoreInfo(fri);
    window.setBaseFilename(baseFilename);
    window.setDownloaderClass(ControlPanelArchiveFileDownloader.class);
    window.setPayload(users);
    window.doHighlighted();

  }

  /**
   * Bulk counterpart of the single-user download: it uses a fixed base filename and a payload
   * built from the ticked rows. setButtonStates keeps it disabled while nothing is ticked.
   */
  public void onClick$downloadAsArchiveButton(Event event) {
    ArchiveFileDownloadWindow window = (ArchiveFileDownloadWindow) Executions
        .createComponents("/Archive/download-archive.zul", this, null);

    FileRestoreInfo fri = new FileRestoreInfo(this.recoveryPointInfo, "",
        new ArrayList<>(), null);

    window.setFileRestoreInfo(fri);
    window.setBaseFilename("control-panel-user-data");
    window.setDownloaderClass(ControlPanelArchiveFileDownloader.class);
    window.setPayload(getSelectedUserSpecs());
    window.doHighlighted();

  }

  public void onClick$sendToAgentUserDataButton(Event event) {
    // The demo-user check runs before anything is read from the event, so no stream window opens
    // for such users.
    if (denyDemoUser())
      return;
    SelectableControlPanelUserData userData = WebUtil.getRowBindingData(event);

    ControlPanelUsersArchiveFileStreamWindow window = (ControlPanelUsersArchiveFileStreamWindow) Executions
        .createComponents(STREAM_USERS_DATA_WINDOW_URL, this, null);
    List<ControlPanelUserSpec> users = new ArrayList<ControlPanelUserSpec>();
    users.add(new ControlPanelUserSpec(DiskSafeFacade.make()
        .translateControlPanelType(
            userData.getId().getControlPanelInstance().getType()), userData
        .getId().getUsername()));

    window.setUsers(users);

    window.setDiskSafePointer(this.diskSafePointer);
    window.setRecoveryPointInfo(recoveryPointInfo);
    window.doHighlighted();
  }

  /**
   * Streams all ticked users to the agent; it uses the same window and settings as the single-row
   * send action.
   */
  public void onClick$streamUserDataButton(Event event) {
    ControlPanelUsersArchiveFileStreamWindow window = (ControlPanelUsersArchiveFileStreamWindow) Executions
        .createComponents(STREAM_USERS_DATA_WINDOW_URL, this, null);

    window.setUsers(getSelectedUserSpecs());
    window.setDiskSafePointer(this.diskSafePointer);
    window.setRecoveryPointInfo(recoveryPointInfo);
    window.doHighlighted();
  }

  /**
   * Builds specs in list-model order, only from ticked rows, translating each row's metadata panel
   * type into the task's type. It returns an empty list when nothing is ticked.
   */
  public List<ControlPanelUserSpec> getSelectedUserSpecs() {
    List<ControlPanelUserSpec> users = new ArrayList<ControlPanelUserSpec>();

    for (SelectableControlPanelUserData user : controlPanelUserListModel) {
      if (user.getSelected()) {
        users.add(new ControlPanelUserSpec(DiskSafeFacade.make()
            .translateControlPanelType(
                user.getId().getControlPanelInstance().getType()), user.getId()
            .getUsername()));
      }
    }
    return users;
  }

  /**
   * Lazily fills a row's detail panel when it is expanded.
   */
  public void onOpen$userDetail(Event event) {
    // A forwarded event carries the original one, and only the original has the Detail as its
    // target and the row binding.
    if (event instanceof ForwardEvent) {
      event = ((ForwardEvent) event).getOrigin();
    }
    MetadataControlPanelInstanceUserData userData = WebUtil
        .getRowBindingData(event);
    Detail detail = (Detail) event.getTarget();
    // Clearing the panel first stops repeated expansions from stacking several detail grids.
    detail.getChildren().clear();

    RecoveryPointDetailVbox detailGrid = (RecoveryPointDetailVbox) Executions
        .createComponents("/CP/rp-detail-grid.zul", detail, null);

    detailGrid.setUserData(userData);

  }

  /**
   * Reloading rebuilds every row unticked, so changing a filter drops the current selection.
   */
  public void onCheck$verifiedCheckbox(Event event) {
    updateControlPanelUserListModel();
  }

  public void onCheck$notFoundCheckbox(Event event) {
    updateControlPanelUserListModel();
  }

  public void onCheck$cpUserCheckbox(Event event) {
    if (event instanceof ForwardEvent) {
      event = ((ForwardEvent) event).getOrigin();
    }

    SelectableControlPanelUserData userData = WebUtil
        .getRowBindingData(event);

    // The cast is only valid after unwrapping, because a ForwardEvent is not a CheckEvent.
    userData.setSelected(((CheckEvent) event).isChecked());

    // Putting the same object back at its index makes the model report a change, so the bound row
    // is redrawn with its new tick.
    controlPanelUserListModel.set(
        controlPanelUserListModel.indexOf(userData), userData);

    // The bulk buttons depend on whether any row is ticked, so their state is recomputed after
    // each tick.
    setButtonStates();
  }

  public void onCheck$checkAllCheckbox(Event event) {
    if (event instanceof ForwardEvent) {
      event = ((ForwardEvent) event).getOrigin();
    }

    for (SelectableControlPanelUserData userData : controlPanelUserListModel) {
      // Users with no contents in the recovery point are skipped, so check-all never ticks them.
      if (!userData.getHasContentsInRecoveryPoint())
        continue;
      userData.setSelected(((CheckEvent) event).isChecked());
      controlPanelUserListModel.set(
          controlPanelUserListModel.indexOf(userData), userData);
    }
    setButtonStates();
  }

  /**
   * The combobox selection decides which instance's users are loaded;
   * updateControlPanelUserListModel reads it back from the component.
   */
  public void onSelect$cpInstancesCombobox(Event event) {
    updateControlPanelUserListModel();
  }

  public ControlPanelUserListWindow() {

  }

  public ListModelList<SelectableControlPanelUserData> getControlPanelUserListModel() {
    return controlPanelUserListModel;
  }

  /**
   * Replaces the list that getSelectedUserSpecs and setButtonStates iterate.
   */
  public void setControlPanelUserListModel(
      ListModelList<SelectableControlPanelUserData> controlPanelUserListModel) {
    this.controlPanelUserListModel = controlPanelUserListModel;
  }

  public ListModelList<MetadataControlPanelInstance> getCpInstancesModel() {
    return cpInstancesModel;
  }

  public DiskSafePointer getDiskSafePointer() {
    return diskSafePointer;
  }

  public void setDiskSafePointer(DiskSafePointer diskSafePointer) {
    this.diskSafePointer = diskSafePointer;
  }

  public RecoveryPointInfo getRecoveryPointInfo() {
    return recoveryPointInfo;
  }

  /**
   * The bean is bound and reloaded before the instance list is refreshed. The refresh needs both
   * this value and diskSafePointer; without the pointer it leaves the combobox empty.
   */
  public void setRecoveryPointInfo(RecoveryPointInfo recoveryPointInfo) {
    this.recoveryPointInfo = recoveryPointInfo;
    binder.bindBean("recoveryPointInfo", recoveryPointInfo);
    binder.loadAll();

    updateControlPanelInstancesModel();
  }

  /**
   * Both bulk buttons are enabled only when the user may restore and at least one row is ticked.
   * Otherwise both are disabled, whatever the ticks are.
   */
  protected void setButtonStates() {

    // canRestore queries the facades again on every call, so each tick triggers fresh user and
    // permission lookups.
    if (canRestore()) {
      boolean anySelected = false;

      for (SelectableControlPanelUserData user : controlPanelUserListModel) {
        if (user.getSelected()) {
          anySelected = true;
          break;
        }
      }

      downloadAsArchiveButton.setDisabled(anySelected == false);
      streamUserDataButton.setDisabled(anySelected == false);
    } else {
      downloadAsArchiveButton.setDisabled(true);
      streamUserDataButton.setDisabled(true);
    }
  }

  /**
   * The model is cleared first, so a missing pointer or recovery point, or a metadata failure,
   * leaves the combobox empty.
   */
  public void updateControlPanelInstancesModel() {
    cpInstancesModel.clear();

    if (diskSafePointer == null || recoveryPointInfo == null)
      return;
    DiskSafeMetaData dsmd = null;
    // The file is kept in a local variable because the same file must be passed back to
    // returnDiskSafe along with the opened metadata.
    File dsf = diskSafePointer.getDiskSafeFile();
    try {
      dsmd = DiskSafeManager.getInstance().openDiskSafe(dsf);
      RecoveryPoint rp = dsmd.getRecoveryPoint(recoveryPointInfo.getId());
      List<MetadataControlPanelInstance> instances = dsmd
          .getControlPanelInstances(rp);
      cpInstancesModel.addAll(instances);
    } catch (MetaDataException ex) {

      WebUtil.showErrorBox(ELFunctions
          .getMessage("Messages.UI.failed-to-connect-to-database"));
    } finally {
      // The disk safe opened above is handed back in finally, even when a lookup fails. dsmd stays
      // null when opening itself failed, and then there is nothing to return.
      if (dsmd != null) {
        DiskSafeManager.getInstance().returnDiskSafe(dsf, dsmd);
      }
    }

    // Reloads the binder so the combobox items are rebuilt from the refilled model.
    binder.loadAll();
    // deferred so the combobox items are rendered before selection is applied
    Events.echoEvent(new Event("afterControlPanelInstancesUpdate", this, null));
  }

  /**
   * Runs from the echoed event, after the combobox items exist. With exactly one instance it
   * selects it and echoes onSelect, so the user list loads as if the instance had been picked by
   * hand. With none or several it only shows a prompt in the raw value and selects nothing.
   */
  public void afterControlPanelInstancesUpdate(Event event) {
    // a single instance is selected automatically
    if (this.cpInstancesCombobox.getItems().size() == 1) {
      this.cpInstancesCombobox.setSelectedIndex(0);
      Events.echoEvent(
          new Event("onSelect", this.cpInstancesCombobox, null)
          );
    } else {
      this.cpInstancesCombobox.setRawValue(ELFunctions.getLabel("Labels.UI.select-a-control-panel-instance"));      
    }
  }

  /**
   * Every early return below happens after the clear, so a missing pointer, recovery point or
   * instance selection leaves the grid empty.
   */
  protected void updateControlPanelUserListModel() {
    controlPanelUserListModel.clear();
    if (diskSafePointer == null || recoveryPointInfo == null)
      return;
    if (cpInstancesCombobox == null || cpInstancesCombobox.getSelectedItem()==null)
      return;
    MetadataControlPanelInstance cpInstance = cpInstancesCombobox.getSelectedItem().getValue();
    if (cpInstance == null)
      return;

    // A null filter means every returned row is kept.
    ControlPanelUserDataListFilter filter = getListFilter();

    try {
      // The users come from a single facade call. If it throws, nothing has been added yet, so the
      // list stays empty while the error box is shown.
      List<MetadataControlPanelInstanceUserData> users = DiskSafeFacade.make()
          .getControlPanelUsers(diskSafePointer, cpInstance,
              recoveryPointInfo.getId());

      for (MetadataControlPanelInstanceUserData userData : users) {
        if (filter != null && !filter.matches(userData))
          continue;

        // Each kept row is wrapped unticked, which is why reloading discards earlier selections.
        controlPanelUserListModel
            .add(new SelectableControlPanelUserData(userData));

      }
    } catch (DiskSafeException e) {
      WebUtil.showErrorBox(e,
          "Labels.UI.could-not-load-user-details-from-recovery-point");
    }

    // This runs after both success and failure, so the grid always reflects the cleared or
    // refilled model.
    binder.loadAll();
  }

  /**
   * Builds a filter on hasContentsInRecoveryPoint from the two checkboxes. With neither or both
   * ticked it returns null and nothing is filtered. With only verified ticked, just rows whose
   * contents were found pass; with only not found ticked, just rows without contents pass.
   */
  protected ControlPanelUserDataListFilter getListFilter() {
    if (!verifiedCheckbox.isChecked() && !notFoundCheckbox.isChecked())
      return null;
    ControlPanelUserDataListFilter listFilter = new ControlPanelUserDataListFilter();
    BooleanFilter hasContentsFilter;
    boolean filtered = false;

    if (!(verifiedCheckbox.isChecked() && notFoundCheckbox.isChecked())) {
      hasContentsFilter = new BooleanFilter();
      hasContentsFilter.setAllowFalse(notFoundCheckbox.isChecked());
      hasContentsFilter.setAllowTrue(verifiedCheckbox.isChecked());
      listFilter.addPropertyFilter("hasContentsInRecoveryPoint",
          hasContentsFilter);
      filtered = true;

    }

    // filtered is only set inside the single-checkbox branch, so null is returned whenever no
    // property filter was added.
    return filtered ? listFilter : null;
  }

  /**
   * Fetches the current user again by session id, resolves the disk safe pointer of the current
   * recovery point and its agent through getAgentFromPossibleLTADiskSafe, then checks the RESTORE
   * permission. It needs recoveryPointInfo to be set first.
   */
  public boolean canRestore() {
    User user = UserFacade.make().getUserById(SessionUtil.getCurrentUser().getId());
    DiskSafePointer dsp = DiskSafeFacade.make().getDiskSafePointerById(getRecoveryPointInfo().getDiskSafePointerID());
    Agent agent = DiskSafeFacade.make().getAgentFromPossibleLTADiskSafe(dsp);
    return UserFacade.make().userHasAgentPermission(user, agent,GrantedAgentPermission.RESTORE);
  }
}
