package com.dalralin.control.web.disksafe;

import com.dalralin.control.dao.pojo.Agent;
import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.component.GenericAbstractWindow;

import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Comboitem;
import org.zkoss.zul.Textbox;

/**
 * A dialog for opening a disk safe.
 * 
 * This window requires an Agent selection process.
 */
public class OpenWindow extends GenericAbstractWindow implements AfterCompose {

  /**
   * The serial version UID.
   */
  static final long serialVersionUID = 1L;

  /**
   * The drop down combobox for selecting an agent.
   */
  private Combobox agent;

  private Textbox description;

  private Textbox location;

  /**
   * Starts as false until an owner sets it.
   */
  private Boolean addToVolume = false;

  @Override
  public void afterCompose() {
    // Binds components to same-named fields and forwards their events to the onEvent$id handlers;
    // everything below depends on it.
    Components.wireVariables(this, this);
    Components.addForwards(this, this);
  }

  /**
   * Obtains the agent of the agent combobox's selected item.
   * 
   * @return The agent tied to the combobox's selected item, or null.
   */
  public Agent getAgent() {
    if (this.agent.getSelectedItem() == null) {
      return null;
    }
    return (Agent) this.agent.getSelectedItem().getValue();
  }

  public String getDescription() {
    return this.description.getValue();
  }

  public String getLocation() {
    return this.location.getValue();
  }

  public Boolean getAddToVolume() {
    return addToVolume;
  }

  public void setAddToVolume(Boolean value) {
    addToVolume = value;
  }

  /**
   * Performs validation on the entire component.
   * 
   * @throws WrongValueException
   * @throws WrongValuesException
   */
  public void validate() {
    // The agent is checked outside the collected errors, so a bad agent throws alone, before the
    // description and location are checked.
    validateAgent();
    List<WrongValueException> exs = new ArrayList<WrongValueException>();
    try {
      // The value is read only so that the textbox's constraint runs and throws on bad input.
      this.description.getValue();
    } catch (WrongValueException ex) {
      exs.add(ex);
    }
    try {
      this.location.getValue();
    } catch (WrongValueException ex) {
      exs.add(ex);
    }
    if (exs.isEmpty()) {
    }
    if (!exs.isEmpty()) {
      throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
    }
  }

  public void onSelect$agent(Event event) {
    validateAgent();
  }

  public void onInitRenderLater$agent(Event e) {
    // The prompt is put in as raw text so it shows without being a selected item.
    agent.setRawValue(ELFunctions.getLabel("Labels.UI.select-a-disk-safe"));
  }

  public void onFocus$agent(Event e) {
    // Focus clears the text only while the prompt is still showing, so typed text is kept.
    if (agent.getRawText().equals(ELFunctions.getLabel("Labels.UI.select-a-disk-safe"))) {
      agent.setRawValue("");
    }
  }

  /**
   * Performs agent selection validation.
   * 
   * @throws WrongValueException
   */
  private void validateAgent() {
    Comboitem comboitem = agent.getSelectedItem();
    if (comboitem == null) {
      throw new WrongValueException(agent, ELFunctions.getMessage("Messages.UI.invalid-agent"));
    }
    // An item with no agent value counts as no selection.
    Agent value = (Agent) comboitem.getValue();
    if (value == null) {
      throw new WrongValueException(agent, ELFunctions.getMessage("Messages.UI.invalid-agent"));
    }
  }

  public void onClick$cancelButton(Event event) {
    detach();
  }
}
