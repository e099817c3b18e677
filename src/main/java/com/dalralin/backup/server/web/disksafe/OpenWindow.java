/*
 * A ZK window that collects an agent, a description and a directory location, and requires that
 * location to hold a disk safe. afterCompose wires child components into the fields by id and
 * forwards their events to the handlers named "event$component", so the fields stay null until it
 * runs. validate gathers every field error into one WrongValuesException and checks the directory
 * only after the fields pass; callers then read the values through the getters.
 */
package com.dalralin.backup.server.web.disksafe;

import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.FeatureUtil;

import java.io.File;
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
import org.zkoss.zul.Window;

public class OpenWindow extends Window implements AfterCompose {
	static final long serialVersionUID = 1L;
	private Combobox agent;
	private Textbox description;
	private Textbox location;
	
	public OpenWindow(){}

	@Override
	public void afterCompose() {
		Components.wireVariables(this, this);
		Components.addForwards(this, this);
	}

	public Agent getAgent(){
		// Standard and advanced editions, or a window with no agent combobox, always use the
		// default agent. Otherwise the selected item's Agent is reloaded by id, which needs a
		// selection; validateAgent enforces one when multiple agents are enabled.
		if(FeatureUtil.isStandardEdition() || FeatureUtil.isAdvancedEdition() || this.agent==null){
			return EntityManagerFacade.getDefaultAgentPOJO();
		}else{
			Agent agent = (Agent) this.agent.getSelectedItem().getValue();
			return EntityManagerFacade.findPOJO(Agent.class, agent.getId());
		}
	}
	
	public String getDescription(){
		return this.description.getValue();
	}
	
	public String getLocation(){
		return this.location.getValue();
	}
	
	public void validate(){
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		
		if(FeatureUtil.hasMultipleAgents()){
			try{validateAgent();} catch(WrongValueException ex){exs.add(ex);}
		}
		
		// getValue runs the textbox constraint, which throws WrongValueException on bad input; the
		// value itself is discarded here.
		try{this.description.getValue();} catch(WrongValueException ex){exs.add(ex);}
		try{this.location.getValue();} catch(WrongValueException ex){exs.add(ex);}
		
		//test if the directory is a disksafe, only once the fields themselves are valid
		if(exs.isEmpty()){
			try{
				if(!DiskSafeFacade.make().isDiskSafeDirectory(new File(this.location.getValue()))){
					exs.add(new WrongValueException(this.location,ELFunctions.getMessage("Errors.UI.location-does-not-contain-disk-safe")));
				}
			}catch(DiskSafeException ex){
				exs.add(new WrongValueException(this.location,ex.getMessage()));
			}
		}
		
		if(!exs.isEmpty()){
			// All errors are thrown together so every bad field is marked at once.
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
		}
	}
	
	public void onSelect$agent(Event event){
		validateAgent();
	}
	
	public void onInitRenderLater$agent(Event e){
		// Shows a prompt as placeholder text without selecting any item.
		agent.setRawValue(ELFunctions.getLabel("Labels.UI.select-a-disk-safe"));
	}
	
	public void onFocus$agent(Event e){
		// Clears the text only while it still equals the prompt, so typed text is kept.
		if(agent.getRawText().equals(ELFunctions.getLabel("Labels.UI.select-a-disk-safe"))){
			agent.setRawValue("");
		}
	}
	
	/**
	 * Rejects both an empty selection and a selected item whose value is null.
	 */
	private void validateAgent(){
		Comboitem comboitem = agent.getSelectedItem();
		if(comboitem == null){
			throw new WrongValueException(agent,ELFunctions.getMessage("Messages.UI.invalid-agent"));
		}
		Agent value = (Agent)comboitem.getValue();
		if(value == null){
			throw new WrongValueException(agent,ELFunctions.getMessage("Messages.UI.invalid-agent"));
		}
	}
	
	public void onClick$cancelButton(Event event){
		// Cancel closes the window without validating.
		detach();
	}
}
