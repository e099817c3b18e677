/*
 * A dialog that removes one agent. afterCompose reloads the agent by the id in the "agent"
 * argument, works out its links to disk safes, policies, groups and other users, and binds those
 * flags for the page. When paired servers exist, it echoes onCheckForOffsiteDiskSafes to look for
 * offsite copies after the dialog is drawn. Submit shows a busy message and echoes onDoDelete,
 * which computes an options bitmask and calls remove. If remove reports an offsite failure, a
 * warning window opens, and choosing Yes sets forceRemoveOnOffsiteFail and queues onDoDelete
 * again.
 */
package com.dalralin.backup.server.web.agent;

import com.dalralin.backup.server.facade.AgentDeleteOffsiteDiskSafesException;
import com.dalralin.backup.server.facade.AgentException;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.CDPFeatureCheck;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.LicenseFacade;
import com.dalralin.backup.server.facade.PairedCDPServerFacade;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.PairedCDPServer;
import com.dalralin.backup.server.om.pojo.UserAgentPermission;
import com.dalralin.backup.server.task.DataProtectionPolicyTask;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;
import com.dalralin.backup.server.web.session.SessionUtil;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.UiException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Window;

public class DeleteWindow extends GenericAbstractWindow implements AfterCompose{
	private static final long serialVersionUID = 1L;

	/**
	 * Page created as a child of this window when removal throws
	 * AgentDeleteOffsiteDiskSafesException.
	 */
	public static final String OFFSITE_DELETE_FAILED_WARNING_ZUL_URI = "/Agent/offsite-delete-failed-warning.zul";

	protected Checkbox deleteDiskSafeCheckbox;
	
	protected Checkbox deleteOffsiteDiskSafesCheckbox;

	/**
	 * Comes from the "agent" creation argument. Only its id and getAgent() are used, and the agent
	 * itself is fetched again by id.
	 */
	protected Controller.SelectableAgent agent;
	
	/**
	 * Set to true only by removeAnyway(true).
	 */
	boolean forceRemoveOnOffsiteFail = false;

	protected AnnotateDataBinder binder;
	
	@Override
	public void afterCompose() {
		ConventionWires.wireVariables(this,this);
		ConventionWires.addForwards(this,this);	
		
		binder = new AnnotateDataBinder(this);
		
		// With no argument the method returns before loadAll, so no bound values are loaded.
		agent = (Controller.SelectableAgent)Executions.getCurrent().getArg().get("agent");
		if(agent == null){
			return;
		}
		// The local variable hides the field. Reloading by id catches an agent that was deleted
		// after the list was drawn.
		Agent agent = AgentFacade.make().getAgentById(this.agent.getId());
		if(agent == null){
			WebUtil.showErrorBox("Messages.UI.the-agent-you-are-trying-to-remove-has-already-been-deleted");
			this.detach();
			return;
		}
		                       
        DiskSafeFacade diskSafeFacade = DiskSafeFacade.make();
        // A size is turned into a flag, e.g. two pointers gives true and none gives false.
        boolean  associatedWithDiskSafes = diskSafeFacade.getDiskSafePointers(agent).size()> 0;
        boolean  associatedWithPolicies = diskSafeFacade.getDiskSafeTaskInstanceUuids(DataProtectionPolicyTask.class, agent).size()> 0;
          	
    	boolean associatedWithOtherGroups = agent.getGroupAgentPermissions().size() > 0;


		boolean associatedWithOtherUsers = false;

		// Stops at the first permission held by a user other than the session user. An empty list,
		// or one holding only the session user, leaves the flag false.
		for(UserAgentPermission uaPerm : agent.getUserAgentPermissions()){
			if(!uaPerm.getUser().equals(SessionUtil.getCurrentUser())){
		    	associatedWithOtherUsers = true;
		    	break;
			}
		}
	
		binder.bindBean("hasAssociations", associatedWithDiskSafes || associatedWithPolicies);
    	binder.bindBean("associatedWithDiskSafes", associatedWithDiskSafes);
    	binder.bindBean("associatedWithPolicies", associatedWithPolicies);
    	binder.bindBean("hasOtherUsers", associatedWithOtherUsers);
    	binder.bindBean("hasOtherGroups", associatedWithOtherGroups);
		// Starts false; onCheckForOffsiteDiskSafes may set it to true later.
		binder.bindBean("hasOffsiteDiskSafes", false);
		binder.bindBean("displayDiskSafesCheckbox",
				associatedWithDiskSafes && !LicenseFacade.make().isBigSkyBuild());
		binder.bindBean("isBigsky", LicenseFacade.make().isBigSkyBuild());
		binder.loadAll(); 
		
		

		// Does this agent have any offsite disk safes?
		if (PairedCDPServerFacade.make().hasPairedCDPServers()){
			// echoEvent handles the event in a later round trip, so the scan runs after the dialog
			// has reached the client.
			Events.echoEvent("onCheckForOffsiteDiskSafes", this, null);
		}
	}
	
	public void onCheckForOffsiteDiskSafes(Event event) {
		Clients.clearBusy();	// remove busy mouse pointer icon
		
		// With this feature access no scan is made, and hasOffsiteDiskSafes stays false.
		if (CDPServerFacade.make().hasFeatureAccess(CDPFeatureCheck.IS_BIG_SKY_EDITION_CHECK)){
			return;
		}
		
		// Query for any diskSafePointers with pairedCDPServer and targetId. If we have one of those then we have an offsite diskSafe
		for (final DiskSafePointer pointer : DiskSafeFacade.make().getDiskSafePointers(agent.getAgent())) {

			PairedCDPServer pairedCDPServer = null;
			// A paired server on the pointer's volume takes precedence over one on the pointer
			// itself.
			if ((pointer.getVolume() != null) && (pointer.getVolume().getPairedCDPServer() != null)) {
				pairedCDPServer = pointer.getVolume().getPairedCDPServer();
			}
			else if (pointer.getPairedCDPServer() != null){
				pairedCDPServer = pointer.getPairedCDPServer();
			}
			
			if (pairedCDPServer != null) {
				// The first pointer with both a paired server and a target id sets the flag,
				// reloads the bindings and ends the scan.
				if (pointer.getTargetDiskSafeId() != null) {
					binder.bindBean("hasOffsiteDiskSafes", true);
					binder.loadAll();
			        return;			
				}
			}
		}
	}
	
	public void onClick$cancelButton(Event evt){
		this.detach();
	}
	
	public void onClick$submitButton(Event evt){
		// The busy message is shown first and the delete is echoed, so the client can draw the
		// message before the work starts; onDoDelete clears it.
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.deleting-agent"));
		Events.echoEvent("onDoDelete", this, evt.getData());	
	}
	
	public void onDoDelete(Event evt){
		Clients.clearBusy();
		
		if(denyDemoUser()) return;
		Agent agent = AgentFacade.make().getAgentById(this.agent.getId());
		if(agent == null){
			WebUtil.showErrorBox("Messages.UI.the-agent-you-are-trying-to-remove-has-already-been-deleted");
			this.detach();
			return;
		}
		
		try {
			// base delete options; bit 2 additionally deletes the disk safes
			int optionsBitmask = 5;
			// When the box is checked or on that build, 5 | 2 gives 7; otherwise 5 is passed.
			if (deleteDiskSafeCheckbox.isChecked() || LicenseFacade.make().isBigSkyBuild()) {
				optionsBitmask = optionsBitmask | 2;
			}
			// Process common removal features
			AgentFacade.make().remove(SessionUtil.buildActivitySource(), agent, optionsBitmask);
			// The dialog closes only when remove returns without throwing.
			this.detach();
		} catch( AgentDeleteOffsiteDiskSafesException ex) {
			// offer the ability to remove anyway 
			final Window warningWindow = (Window) Executions.createComponents(OFFSITE_DELETE_FAILED_WARNING_ZUL_URI, this, null);
			// Yes queues another delete with the force flag set. No only closes the warning and
			// leaves this dialog open.
			warningWindow.addEventListener("onYes", new EventListener<Event>() {
				@Override
				public void onEvent(Event event) throws Exception {
					DeleteWindow.this.removeAnyway(true);
					warningWindow.detach();
				}
			});
			warningWindow.addEventListener("onNo", new EventListener<Event>() {
				@Override
				public void onEvent(Event event) throws Exception {
					DeleteWindow.this.removeAnyway(false);
					warningWindow.detach();
				}
			});
			
			try {
				warningWindow.doHighlighted();
			} catch (UiException e) {
				e.printStackTrace();
			}
		} catch (AgentException ex) {
			// Any other AgentException shows an error that names the agent's description, and the
			// dialog stays open.
			WebUtil.showErrorBox(
					ex,
					"Messages.UI.could-not-delete-agent-x",
					new Object[]{agent.getDescription()});
		}
	}
	
	/**
	 * Callers pass the literal true or false; false does nothing.
	 */
	private void removeAnyway(Boolean removeAnyway) {
		if (removeAnyway) {
			this.forceRemoveOnOffsiteFail = true;
			// The repeated onDoDelete gets null data and reloads the agent by id again before
			// removing it.
			Events.echoEvent("onDoDelete", this, null);
		}
	}

	/**
	 * Returns false when the checkbox was not wired.
	 */
	public boolean isDeletingDiskSafes(){
		return deleteDiskSafeCheckbox == null ? false : deleteDiskSafeCheckbox.isChecked();
	}
}
