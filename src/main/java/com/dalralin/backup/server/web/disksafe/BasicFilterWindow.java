/*
 * Backs the basic disk safe filter dialog. afterCompose wires the components, fills the pickable
 * agent and volume lists for users with the matching features, and loads the data binder. Agents
 * and volumes move between an available model and a chosen model through the add and remove
 * handlers, each followed by a binder reload and a client resize. getListFilter turns each ticked
 * row into a property filter on a DiskSafeListFilter, and validate gathers every problem into one
 * WrongValuesException; AdvancedFilterWindow extends both methods.
 */
package com.dalralin.backup.server.web.disksafe;

import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.CDPFeatureCheck;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.facade.VolumeFacade;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.pojo.Volume;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.control.web.filter.ArrayListFilter;
import com.dalralin.control.web.filter.BooleanFilter;
import com.dalralin.backup.server.web.filter.StringFilter;
import com.dalralin.backup.server.web.filter.StringFilterType;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Grid;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Panel;
import org.zkoss.zul.Row;
import org.zkoss.zul.Textbox;
import org.zkoss.zul.Window;

@SuppressWarnings({"UnusedDeclaration", "unchecked"})
public class BasicFilterWindow
    extends Window
    implements AfterCompose {

  static final long serialVersionUID = 1L;
  protected Panel filterPanel;
  protected Row stateRow;
  protected Checkbox stateCheckbox;
  protected Checkbox enabled;
  protected Checkbox disabled;
  protected Row descRow;
  protected Checkbox descCheckbox;
  protected Combobox descType;
  protected Textbox description;
  protected Row locRow;
  protected Checkbox locCheckbox;
  protected Combobox locType;
  protected Textbox location;
  protected Row diskSafeFilterAgentRow;
  protected Checkbox agentsCheckbox;
  protected Combobox agents;
  protected Grid agentsGrid;
  // The chosen models start empty; the available models are filled in afterCompose and trade
  // entries with the chosen ones as the user adds or removes.
  protected ListModelList<Agent> agentsModel = new BindingListModelList<>(new ArrayList<Agent>(), false);
  protected ListModelList<Agent> availableAgentsModel = new BindingListModelList<>(new ArrayList<Agent>(), false);
  protected Checkbox allowNullAgentCheckbox;
  protected Row diskSafeFilterVolumeRow;
  protected Checkbox volumesCheckbox;
  protected Combobox volumes;
  protected Grid volumesGrid;
  protected ListModelList<Volume> volumesModel = new BindingListModelList<>(new ArrayList<Volume>(), false);
  protected ListModelList<Volume> availableVolumesModel = new BindingListModelList<>(new ArrayList<Volume>(), false);
  protected Checkbox allowNullVolumeCheckbox;
  protected AnnotateDataBinder binder;

  public BasicFilterWindow() {
  }

  @Override
  public void afterCompose() {
    // Wiring binds the protected fields to components with matching ids and forwards events to the
    // onX$id handlers, which is what lets the handlers below use those fields.
    ConventionWires.wireVariables(this, this);
    ConventionWires.addForwards(this, this);

    User currentUser = SessionUtil.getCurrentUser();

    binder = new AnnotateDataBinder(this);
    // Agents are offered only to users with the enterprise-edition feature, and volumes only where
    // volumes are enabled; otherwise the available list stays empty.
    if (CDPServerFacade.make().userHasFeatureAccess(currentUser, CDPFeatureCheck.IS_ENTERPRISE_EDITION_CHECK)) {
      availableAgentsModel.clear();
      availableAgentsModel.addAll(UserFacade.make().getAgentsWithDiskSafePermissions(currentUser));
    }
    if (CDPServerFacade.make().userHasFeatureAccess(currentUser, CDPFeatureCheck.VOLUMES_ENABLED_CHECK)) {
      availableVolumesModel.clear();
      availableVolumesModel.addAll(VolumeFacade.make().getVolumesForUser(currentUser));
    }

    // Loading after the models are filled lets the bound components show the lists.
    binder.loadAll();
  }

  public ListModelList<Agent> getAgentsModel() {
    return agentsModel;
  }

  public void setAgentsModel(ListModelList<Agent> agentsModel) {
    this.agentsModel = agentsModel;
  }

  public ListModelList<Volume> getVolumesModel() {
    return volumesModel;
  }

  public void setVolumesModel(ListModelList<Volume> volumesModel) {
    this.volumesModel = volumesModel;
  }

  public ListModelList<Agent> getAvailableAgents() {
    return availableAgentsModel;
  }

  public ListModelList<Volume> getAvailableVolumes() {
    return availableVolumesModel;
  }

  public void setAvailableVolumes(ListModelList<Volume> availableVolumesModel) {
    this.availableVolumesModel = availableVolumesModel;
  }

  public void onCheck$agentsCheckbox(Event e) {
    resizeAllChildren(this);
  }

  public void onOK$agents(Event evt) {
    addAgent(evt);
  }

  public void onClick$addAgentButton(Event evt) {
    addAgent(evt);
  }

  // Shared by pressing Enter in the agent combo and clicking the add button; with no selection, or
  // an agent that can no longer be found, it does nothing.
  protected void addAgent(Event evt) {
    if (agents.getSelectedItem() == null) {
      return;
    }
    Agent agent = agents.getSelectedItem().getValue();
    if (agent == null) {
      return;
    }
    // The agent is fetched again by id, so the chosen model holds the stored record rather than
    // the combo item's object.
    agent = AgentFacade.make().getAgentById(agent.getId());

    if (agent == null) {
      return;
    }
    // The contains check keeps an agent from being listed twice; it is removed from the available
    // list either way.
    if (!agentsModel.contains(agent)) {
      agentsModel.add(agent);
    }
    availableAgentsModel.remove(agent);
    binder.loadAll();
    resizeAllChildren(this);
  }

  public void onClick$removeAgentButton(Event evt) {
    // The agent comes from the binding data of the row holding the clicked button; it returns to
    // the available list without creating a duplicate there.
    Agent agent = (Agent) WebUtil.getRowBindingData(evt);
    if (agent != null) {

      agentsModel.remove(agent);
      if (!availableAgentsModel.contains(agent)) {
        availableAgentsModel.add(agent);
      }
      binder.loadAll();
      resizeAllChildren(this);
    }
  }

  public void onCheck$volumesCheckbox(Event e) {
    resizeAllChildren(this);
  }

  public void onOK$volumes(Event evt) {
    addVolume(evt);
  }

  public void onClick$addVolumeButton(Event evt) {
    addVolume(evt);
  }

  // Mirrors addAgent for volumes.
  protected void addVolume(Event evt) {
    if (volumes.getSelectedItem() == null) {
      return;
    }
    Volume volume = volumes.getSelectedItem().getValue();
    if (volume == null) {
      return;
    }
    volume = VolumeFacade.make().getVolumeById(volume.getId());

    if (volume == null) {
      return;
    }
    if (!volumesModel.contains(volume)) {
      volumesModel.add(volume);
    }
    availableVolumesModel.remove(volume);
    binder.loadAll();
    resizeAllChildren(this);
  }

  // Mirrors the agent removal for volumes.
  public void onClick$removeVolumeButton(Event evt) {
    Volume volume = (Volume) WebUtil.getRowBindingData(evt);
    if (volume != null) {

      volumesModel.remove(volume);
      if (!availableVolumesModel.contains(volume)) {
        availableVolumesModel.add(volume);
      }
      binder.loadAll();
      resizeAllChildren(this);
    }
  }

  public void onDoResize(Event evt) {
    resizeAllChildren(this);
  }

  // Walks the tree depth first, resizing children before their parent; a parent with child A,
  // whose own child is B, resizes B, then A, then the parent.
  public void resizeAllChildren(Component comp) {
    for (Component child : comp.getChildren()) {
      resizeAllChildren(child);
    }
    Clients.resize(comp);
  }

  // Selecting the first match type on creation gives getListFilter a selected item to read.
  public void onCreate$descType(Event e) {
    descType.setSelectedIndex(0);
  }

  public void onCreate$locType(Event e) {
    locType.setSelectedIndex(0);
  }

  // Starts from an empty DiskSafeListFilter and adds a property filter for each ticked row; with
  // nothing ticked the filter has no criteria.
  public DiskSafeListFilter getListFilter() {
    DiskSafeListFilter filter = new DiskSafeListFilter();
    if (stateCheckbox.isChecked()) {
      // Ticking Enabled admits true and ticking Disabled admits false for the open property.
      BooleanFilter enabledFilter = new BooleanFilter();
      enabledFilter.setAllowFalse(disabled.isChecked());
      enabledFilter.setAllowTrue(enabled.isChecked());

      filter.addPropertyFilter("open", enabledFilter);
    }
    if (descCheckbox.isChecked()) {
      StringFilter descFilter = new StringFilter();
      // The combo item's value is the match type, and the entered text is trimmed, so "  abc "
      // becomes "abc".
      StringFilterType type = (StringFilterType) descType.getSelectedItem().getValue();
      descFilter.setFilterType(type);
      descFilter.setValue(description.getValue().trim());

      filter.addPropertyFilter("description", descFilter);
    }
    if (locCheckbox.isChecked()) {
      StringFilter locFilter = new StringFilter();
      StringFilterType type = (StringFilterType) locType.getSelectedItem().getValue();
      locFilter.setFilterType(type);
      locFilter.setValue(location.getValue().trim());
      filter.addPropertyFilter("location", locFilter);
    }
    User currentUser = SessionUtil.getCurrentUser();
    // The agent and volume criteria apply only when the user has the matching feature, the same
    // checks that decide whether the available lists are filled.
    if (CDPServerFacade.make().userHasFeatureAccess(currentUser, CDPFeatureCheck.IS_ENTERPRISE_EDITION_CHECK)) {
      if (agentsCheckbox.isChecked()) {

        // The filter compares ids, so only each chosen agent's id is kept; allowNull follows the
        // null-agent checkbox.
        ArrayList<UUID> ids = new ArrayList<>();
        for (Agent agent : agentsModel.getInnerList()) {
          ids.add(agent.getId());
        }

        ArrayListFilter agentsFilter = new ArrayListFilter();
        agentsFilter.setAllowNull(allowNullAgentCheckbox.isChecked());
        agentsFilter.setShouldContain(true);
        agentsFilter.setValue(ids);
        filter.addPropertyFilter("agentID", agentsFilter);
      }
    }
    if (CDPServerFacade.make().userHasFeatureAccess(currentUser, CDPFeatureCheck.VOLUMES_ENABLED_CHECK)) {
      if (volumesCheckbox.isChecked()) {

        ArrayList<UUID> ids = new ArrayList<>();
        for (Volume volume : volumesModel.getInnerList()) {
          ids.add(volume.getId());
        }

        // Built like the agent filter but keyed on volumeID.
        ArrayListFilter agentsFilter = new ArrayListFilter();
        agentsFilter.setAllowNull(allowNullVolumeCheckbox.isChecked());
        agentsFilter.setShouldContain(true);
        agentsFilter.setValue(ids);
        filter.addPropertyFilter("volumeID", agentsFilter);
      }
    }

    return filter;
  }

  public void onClick$cancelButton(Event e) {
    detach();
  }

  // Checks each ticked row and throws all failures together as one WrongValuesException; nothing
  // is thrown when every ticked row is valid.
  public void validate() {
    List<WrongValueException> exs = new ArrayList<>();
    if (stateCheckbox.isChecked()) {
      if (!enabled.isChecked() && !disabled.isChecked()) {
        exs.add(new WrongValueException(stateRow, ELFunctions.getMessage("Messages.you-must-select-at-least-one-option")));
      }
    }
    if (descCheckbox.isChecked()) {
      // Textbox.getValue can itself throw WrongValueException when a constraint rejects the text;
      // that error is collected instead of escaping.
      try {
        String desc = description.getValue();
        // Blank or whitespace-only text is rejected.
        if (desc == null || desc.trim().isEmpty()) {
          exs.add(new WrongValueException(descRow, ELFunctions.getMessage("Errors.UI.name-cannot-be-empty")));
        }
      } catch (WrongValueException ex) {
        exs.add(ex);
      }
    }
    if (locCheckbox.isChecked()) {
      try {
        String loc = location.getValue();
        if (loc == null || loc.trim().isEmpty()) {
          exs.add(new WrongValueException(locRow, ELFunctions.getMessage("Errors.UI.path-cannot-be-empty")));
        }
      } catch (WrongValueException ex) {
        exs.add(ex);
      }
    }
    if (agentsCheckbox.isChecked()) {
      // An empty agent list passes only if the null-agent checkbox is ticked.
      if (agentsModel.isEmpty() && !allowNullAgentCheckbox.isChecked()) {
        exs.add(new WrongValueException(diskSafeFilterAgentRow,
            ELFunctions.getMessage("Messages.UI.you-must-select-at-least-one-agent")));
      }
    }
    if (volumesCheckbox.isChecked()) {
      // An empty volume list passes only if the null-volume checkbox is ticked.
      if (volumesModel.isEmpty() && !allowNullVolumeCheckbox.isChecked()) {
        exs.add(new WrongValueException(diskSafeFilterVolumeRow,
            ELFunctions.getMessage("Messages.you-must-select-at-least-one-volume")));
      }
    }
    if (!exs.isEmpty()) {
      throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
    }
  }
}
