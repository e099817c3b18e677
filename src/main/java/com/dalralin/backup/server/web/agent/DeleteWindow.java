/*
 * Confirmation dialog for removing an agent. afterCompose takes the agent from the creation
 * arguments and reloads it by id. It then computes which disk safes, policies, groups and other
 * users are tied to it and binds those flags for the page. If paired servers exist, it echoes a
 * follow-up event that can set hasOffsiteDiskSafes once the dialog is shown. Submit shows a busy
 * overlay and echoes onDoDelete, which builds an options bitmask and calls AgentFacade.remove. If
 * offsite disk safes can't be removed, a warning window opens, and its Yes answer repeats
 * onDoDelete.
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

public class DeleteWindow extends GenericAbstractWindow implements AfterCompose {

	private static final long serialVersionUID = 1L;

	public static final String OFFSITE_DELETE_FAILED_WARNING_ZUL_URI = "/Agent/offsite-delete-failed-warning.zul";

	protected Checkbox deleteDiskSafeCheckbox;
	protected Checkbox deleteOffsiteDiskSafesCheckbox;

	protected AnnotateDataBinder binder;
	protected Controller.SelectableAgent agent;

	/**
	 * Set to true only when the user answers Yes in the offsite-failure warning.
	 */
	boolean forceRemoveOnOffsiteFail = false;

	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		binder = new AnnotateDataBinder(this);
		// The "agent" creation argument is a Controller.SelectableAgent; without it the window
		// binds nothing and stays open.
		agent = (Controller.SelectableAgent) Executions.getCurrent().getArg().get("agent");

		if (agent == null) {
			return;
		}

		// This local shadows the field: the field is the UI wrapper, the local is the agent
		// freshly reloaded by id, which is null when someone deleted it meanwhile.
		Agent agent = AgentFacade.make().getAgentById(this.agent.getId());
		if (agent == null) {
			WebUtil.showErrorBox("Messages.UI.the-agent-you-are-trying-to-remove-has-already-been-deleted");
			detach();
			return;
		}

		DiskSafeFacade diskSafeFacade = DiskSafeFacade.make();

		// check for any backups
		boolean associatedWithDiskSafes = diskSafeFacade.getDiskSafePointers(agent).size() > 0;
		boolean associatedWithPolicies = diskSafeFacade.getDiskSafeTaskInstanceUuids(DataProtectionPolicyTask.class, agent).size() > 0;

		// Any group permission counts, whereas user permissions below count only when they belong
		// to someone other than the current user.
		boolean associatedWithOtherGroups = agent.getGroupAgentPermissions().size() > 0;

		boolean associatedWithOtherUsers = false;
		for (UserAgentPermission uaPerm : agent.getUserAgentPermissions()) {
			if (!uaPerm.getUser().equals(SessionUtil.getCurrentUser())) {
				associatedWithOtherUsers = true;
				break;
			}
		}

		// hasAssociations reflects only disk safes and policies; other users and groups have their
		// own flags.
		binder.bindBean("hasAssociations", associatedWithDiskSafes || associatedWithPolicies);
		binder.bindBean("associatedWithDiskSafes", associatedWithDiskSafes);
		binder.bindBean("associatedWithPolicies", associatedWithPolicies);
		binder.bindBean("hasOtherUsers", associatedWithOtherUsers);
		binder.bindBean("hasOtherGroups", associatedWithOtherGroups);
		// Always starts false; only onCheckForOffsiteDiskSafes can turn it on after the dialog
		// renders.
		binder.bindBean("hasOffsiteDiskSafes", false);

		// The checkbox is hidden in the isBigSkyBuild case because onDoDelete then sets the
		// disk-safe bit regardless.
		binder.bindBean("displayDiskSafesCheckbox", associatedWithDiskSafes && !LicenseFacade.make().isBigSkyBuild());
		binder.bindBean("isBigsky", LicenseFacade.make().isBigSkyBuild());

		binder.loadAll();

		if (PairedCDPServerFacade.make().hasPairedCDPServers()) {
			// echoEvent hands the event back through the client, so the dialog appears before the
			// possibly slow per-disk-safe scan runs.
			Events.echoEvent("onCheckForOffsiteDiskSafes", this, null);
		}
	}

	/**
	 * Marks the window as having offsite disk safes when any disk safe of the
	 * agent is replicated to a paired server.
	 */
	public void onCheckForOffsiteDiskSafes(Event event) {

		// Clears any busy overlay before the scan.
		Clients.clearBusy();

		// The scan runs only when the IS_BIG_SKY_EDITION_CHECK feature is not available, so
		// hasOffsiteDiskSafes stays false otherwise.
		if (!CDPServerFacade.make().hasFeatureAccess(CDPFeatureCheck.IS_BIG_SKY_EDITION_CHECK)) {
			for (DiskSafePointer diskSafePointer : DiskSafeFacade.make().getDiskSafePointers(agent.getAgent())) {
				PairedCDPServer pairedCDPServer = null;
				// A paired server on the disk safe's volume wins over one set on the pointer
				// itself.
				if (diskSafePointer.getVolume() != null && diskSafePointer.getVolume().getPairedCDPServer() != null) {
					pairedCDPServer = diskSafePointer.getVolume().getPairedCDPServer();
				} else if (diskSafePointer.getPairedCDPServer() != null) {
					pairedCDPServer = diskSafePointer.getPairedCDPServer();
				}

				// A disk safe counts as offsite only with both a paired server and a target disk
				// safe id; the first match rebinds the flag and stops the loop.
				if (pairedCDPServer != null && diskSafePointer.getTargetDiskSafeId() != null) {
					binder.bindBean("hasOffsiteDiskSafes", true);
					binder.loadAll();
					break;
				}
			}
		}
	}

	public void onClick$cancelButton(Event evt) {
		detach();
	}

	public void onClick$submitButton(Event evt) {
		// The busy message is shown first and the work echoed, so the user sees the overlay during
		// the removal.
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.deleting-agent"));
		Events.echoEvent("onDoDelete", this, evt.getData());
	}

	public void onDoDelete(Event evt) {
		Clients.clearBusy();

		// When denyDemoUser() reports true nothing is removed.
		if (denyDemoUser()) {
			return;
		}

		// Reloaded again because the agent may have been deleted between opening the dialog and
		// submitting.
		Agent agent = AgentFacade.make().getAgentById(this.agent.getId());
		if (agent == null) {
			WebUtil.showErrorBox("Messages.UI.the-agent-you-are-trying-to-remove-has-already-been-deleted");
			detach();
			return;
		}

		try {
			// default set bit mask enabled
			int optionsBitmask = 5;

			if (deleteDiskSafeCheckbox.isChecked() || LicenseFacade.make().isBigSkyBuild()) {
				optionsBitmask |= 2;
			}

			// The window closes only after a successful removal; any exception leaves it open.
			AgentFacade.make().remove(SessionUtil.buildActivitySource(), agent, optionsBitmask);
			this.detach();

		} catch (AgentDeleteOffsiteDiskSafesException ex) {
			// The warning window is created as a child of this dialog, and its two listeners
			// decide whether to retry.
			final Window offsiteWarningWindow = (Window) Executions.createComponents(OFFSITE_DELETE_FAILED_WARNING_ZUL_URI, this, null);
			offsiteWarningWindow.addEventListener("onYes", new EventListener<Event>() {
				@Override
				public void onEvent(Event event) throws Exception {
					removeAnyway(true);
					offsiteWarningWindow.detach();
				}
			});
			offsiteWarningWindow.addEventListener("onNo", new EventListener<Event>() {
				@Override
				public void onEvent(Event event) throws Exception {
					removeAnyway(false);
					offsiteWarningWindow.detach();
				}
			});
			try {
				offsiteWarningWindow.doHighlighted();
			} catch (UiException e) {
				e.printStackTrace();
			}
		} catch (AgentException ex) {
			// Any other agent failure shows an error naming the agent's description, and the
			// dialog stays open for another try or cancel.
			WebUtil.showErrorBox(ex, "Messages.UI.could-not-delete-agent-x", new Object[] { agent.getDescription() });
		}
	}

	/**
	 * Only a true answer records the flag and echoes onDoDelete to repeat the removal; false does
	 * nothing here, and the caller just closes the warning.
	 */
	private void removeAnyway(Boolean removeAnyway) {
		if (removeAnyway) {
			forceRemoveOnOffsiteFail = true;
			Events.echoEvent("onDoDelete", this, null);
		}
	}

	public boolean isDeletingDiskSafes() {
		// Null-safe so it returns false when the checkbox was never wired.
		return deleteDiskSafeCheckbox == null ? false : deleteDiskSafeCheckbox.isChecked();
	}
}
