/*
 * Dialog that lists selected agents with their current and available versions and schedules an
 * agent software update for each one when OK is clicked. Installer info has to be set with
 * setAgentInstallersInfo before setAgentsModel, because each UpdatableAgent picks its upgrade
 * version from that list when it is constructed; rows built earlier keep "Unknown". afterCompose
 * wires the components and loads the bindings. deployAgent schedules one update task per row,
 * shows an error for each agent that fails, and then closes the window.
 */
package com.dalralin.backup.server.web.agent;

import com.dalralin.backup.server.facade.AgentInstallerInfo;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.agent.Controller.SelectableAgent;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.util.LocalizedException;

import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Grid;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.Paging;

public class AgentUpdateWindow extends GenericAbstractWindow implements AfterCompose {

	private static final long serialVersionUID = 1L;
	public final static String AGENT_UPDATE_URL = "/Agent/agentupdate.zul";
	
	/**
	 * Row wrapper for the grid that passes display getters through to the SelectableAgent and adds
	 * the version it would be upgraded to.
	 */
	public class UpdatableAgent {
		
		private SelectableAgent selectableAgent;
		private String upgradeVersion = "Unknown";
		
		public UpdatableAgent(SelectableAgent _selectableAgent, List<AgentInstallerInfo> installers) {
			selectableAgent = _selectableAgent;
			// The last installer whose OS type string equals the agent's OS type wins; with no
			// match the version stays "Unknown".
			for (AgentInstallerInfo installer : installers) {
				if(installer.getOsType().equals(_selectableAgent.getAgentOSType().toString())) {
					upgradeVersion = installer.getVersion();
				}
			}
		}
		
		public String getDescription(){
			return this.selectableAgent.getDescription();
		}

		public String getAgentOSType(){
			return this.selectableAgent.getAgentOSType().toString();
		}
		
		public String getLastKnownAgentVersion(){
			return this.selectableAgent.getLastKnownAgentVersion();
		}
		
		public String getUpgradeVersion() {
			return upgradeVersion;
		}

		public Agent getAgent(){
			return this.selectableAgent.getAgent();
		}
	}
	
	List<AgentInstallerInfo> installersInfo = new ArrayList<AgentInstallerInfo>();
	
	protected BindingListModelList<UpdatableAgent> agentsModel = new BindingListModelList<UpdatableAgent>(new ArrayList<UpdatableAgent>(), false);


	protected Checkbox reboot;
	protected Grid agentsGrid;
	protected Paging listPager;
	protected Intbox itemsPerPage;
	
	
	protected AnnotateDataBinder binder;

	@Override
	public void afterCompose() {
		// Fields such as reboot and agentsGrid are filled from components with matching ids, and
		// onClick$ handlers are forwarded, before the binder loads values from getters like
		// getAgentsModel.
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		this.binder = new AnnotateDataBinder(this);
		this.binder.loadAll();
	}
	
	
	public List<UpdatableAgent> getAgentsModel() {
		return agentsModel;
	}

	/**
	 * The model is cleared first, so repeated calls replace the rows instead of appending to them;
	 * each row uses whatever installersInfo holds at this moment.
	 */
	public void setAgentsModel(List<SelectableAgent> agentsModel) {
		this.agentsModel.clear();
		for (SelectableAgent agent : agentsModel) {
			this.agentsModel.add(new UpdatableAgent(agent, installersInfo));
		}
	}
	
	public Boolean rebootHostAfterInstallation(){
		return this.reboot.isChecked();
	}

	public void setAgentInstallersInfo(List<AgentInstallerInfo> installersInfo) {
		this.installersInfo = installersInfo;
	}

	public void onClick$okButton(Event event) {
		deployAgent();
	}
	public void onClick$cancelButton(Event event){
		this.detach();
	}
	
	public void deployAgent(){
		
		
		// A failure for one agent shows an error box naming that agent, and the loop goes on with
		// the remaining agents.
		for( UpdatableAgent agent : agentsModel ){
			try{
				TaskFacade.make().scheduleAgentUpdate(agent.getAgent().getId().toString(), this.reboot.isChecked(), SessionUtil.buildExecutedByInformation(TaskExecutionContext.TaskExecutedByType.CDP_USER));
			}
			catch( LocalizedException ex ){
				WebUtil.showErrorBox(ex, "Messages.failed-to-update-agent-software-for-x", new String[]{
						agent.getDescription()
				});
			}
		}

		// The window closes after all scheduling attempts, whether or not any of them failed.
		this.detach();
	}
}
