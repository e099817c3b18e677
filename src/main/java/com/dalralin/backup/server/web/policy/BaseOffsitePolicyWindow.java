/*
 * Runs the remote-side setup a policy needs before it is saved, as a loop of events.
 * onValidateOffsitePrerequisites reads the nullable Boolean flags, where null means that step has
 * not run. It shows a status message and echoes exactly one step event. Each step handler calls
 * DiskSafeFacade and records its result in a flag, then posts onValidateOffsitePrerequisites
 * again, until the last pass echoes onSavePolicy. A failing step sets offsiteCreateError and opens
 * an error box whose id names the step. Closing that box comes back through onClosed, which can
 * re-enter the loop. Subclasses supply the selected disk safe, the policy settings and the status
 * display.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.GlobalUtil;
import com.dalralin.backup.server.facade.CDPFeatureCheck;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.ArchiveTask;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.ErrorMessageWindow;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;

import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.util.Clients;

public abstract class BaseOffsitePolicyWindow extends GenericAbstractWindow {

	static final long serialVersionUID = 1L;
	/**
	 * These names serve as error box ids, so that onClosed can tell which step failed.
	 */
	private static final String ON_CHECK_FOR_OFFSITE_DISKSAFE = "ON_CHECK_FOR_OFFSITE_DISKSAFE"; 
	private static final String ON_CHECK_FOR_OFFSITE_POLICY = "ON_CHECK_FOR_OFFSITE_POLICY";
	private static final String ON_CREATE_OFFSITE_DISKSAFE = "ON_CREATE_OFFSITE_DISKSAFE";
	private static final String ON_CREATE_OFFSITE_POLICY = "ON_CREATE_OFFSITE_POLICY";
	private static final String ON_SEND_COMPLEX_ARCHIVE_SETTINGS_TO_REMOTE = "ON_SEND_COMPLEX_ARCHIVE_SETTINGS_TO_REMOTE";
	
	/**
	 * The flags are left null until their step has run, and the validation branches are ordered
	 * around that.
	 */
	protected Boolean offsiteServerExists = null;
	protected Boolean offsiteDiskSafeExists = null;
	protected Boolean offsitePolicyExists = null;
	protected Boolean offsiteArchiveSchedulesCreated = null;
	/**
	 * Starts false rather than null because it is negated directly. A null here would fail on
	 * unboxing.
	 */
	protected Boolean offsiteCreateError = false;
	protected Boolean offsiteComplexArchivingSet = null;
	
	public abstract DiskSafePointer getSelectedDiskSafe();
	public abstract String getPolicyName();
	public abstract Integer getRecoveryPointLimit();
	public abstract boolean getComplexArchivingEnabled();
	public abstract FrequencyType getComplexArchivingFrequencyType();
	public abstract CrontabEntry getComplexArchivingCrontabEntry();
	public abstract ArchiveTask.ComplexArchivingSpec getComplexArchivingSpec();
	public abstract boolean getComplexArchivingReplicationEnabled();
	public abstract FrequencyType getOffsiteComplexArchivingFrequencyType();
	public abstract CrontabEntry getOffsiteComplexArchivingCrontabEntry();
	public abstract ArchiveTask.ComplexArchivingSpec getOffsiteComplexArchivingSpec();
	public abstract void updatePolicyStatusMessage(final String errorMsg);
	
	/**
	 * Demo users are turned away before the save event is posted.
	 */
	public void onDoSavePolicy(Event event){
		Clients.clearBusy();
		if(denyDemoUser()){
			return;
		}
		
		Events.postEvent("onSavePolicy",this,null);
	}
	
	/**
	 * Example: on the first pass every flag is null, so the disk safe check runs. If it finds
	 * none, the flag is false and the next pass reaches the create-disk-safe branch, which sets
	 * the flag to true. The following pass then checks for a policy. Once every flag is settled
	 * and no error is recorded, the save is echoed. echoEvent lets the status message reach the
	 * browser before the slow step starts.
	 */
	public void onValidateOffsitePrerequisites(Event event){
		Clients.clearBusy();
		if(offsiteDiskSafeExists == null) {	
			updatePolicyStatusMessage(ELFunctions.getLabel("Messages.checking-for-existing-disk-safe-on-remote-machine"));
			
			Events.echoEvent(new Event("onCheckForOffsiteDiskSafe",this,event.getData()));
		} else if(offsiteDiskSafeExists && offsitePolicyExists == null) {
			updatePolicyStatusMessage(ELFunctions.getLabel("Messages.checking-for-existing-policy-on-remote-machine"));
			Events.echoEvent(new Event("onCheckForOffsitePolicy",this,event.getData()));
		}  else if(offsiteDiskSafeExists && offsitePolicyExists && offsiteComplexArchivingSet == null && this.getComplexArchivingEnabled()){
			updatePolicyStatusMessage(ELFunctions.getLabel("Messages.sending-archive-schedules-to-remote-machine"));
			Events.echoEvent(new Event("onSendComplexArchiveSettingsToRemote",this,event.getData()));
		} else if(!offsiteCreateError && !offsiteDiskSafeExists ) {
			updatePolicyStatusMessage(ELFunctions.getLabel("Messages.creating-offsite-disk-safe"));
			Events.echoEvent(new Event("onCreateOffsiteDiskSafe",this,event.getData()));
		} else if(!offsiteCreateError && !offsitePolicyExists){
			updatePolicyStatusMessage(ELFunctions.getLabel("Messages.creating-offsite-policy"));			
			Events.echoEvent(new Event("onCreateOffsitePolicy",this,event.getData()));
		} else if(!offsiteCreateError) {
			updatePolicyStatusMessage(ELFunctions.getMessage("Messages.UI.creating-policy"));
			Events.echoEvent("onSavePolicy", (Component) this, event.getData());
		}
	}
	
	/**
	 * The flag is set to false before the lookup, so a failure still leaves it decided and the
	 * first branch is not repeated.
	 */
	public void onCheckForOffsiteDiskSafe(Event event){
		Clients.clearBusy();
		offsiteDiskSafeExists = false;
		final DiskSafePointer diskSafePointer = getSelectedDiskSafe();
		List<UUID> existingDiskSafeIds = new ArrayList<UUID>();
		try {
			existingDiskSafeIds.addAll(DiskSafeFacade.make().checkForExistingOffsiteDiskSafe(getSelectedDiskSafe()));
			
			// With no remote disk safe found, the flag stays false and a later pass creates one.
			if(existingDiskSafeIds.size() == 0){
				offsiteDiskSafeExists = false;
			}else if(!CDPServerFacade.make().hasFeatureAccess(CDPFeatureCheck.IS_BIG_SKY_EDITION_CHECK)){
				if(diskSafePointer.getTargetDiskSafeId() != null && existingDiskSafeIds.contains(diskSafePointer.getTargetDiskSafeId())){
					//Disk Safe is set on the Disk Safe Pointer
					offsiteDiskSafeExists = true;					
				}			
			}else if(existingDiskSafeIds.size() == 1){
				diskSafePointer.setTargetDiskSafeId(existingDiskSafeIds.get(0));
				try {
					DiskSafeFacade.make().mergeDiskSafePointer(diskSafePointer);
					offsiteDiskSafeExists = true;
				} catch (DiskSafeException e) {
					ErrorMessageWindow errMsg = WebUtil.showErrorBox(false,"Errors.UI.could-not-edit-disk-safe", new Object[0]);
					errMsg.setId("Errors.UI.could-not-edit-disk-safe");
					errMsg.setTarget(this);
					errMsg.setReturnParams(event.getData());
					
					offsiteCreateError = true;
					return;
				}
			}else if(existingDiskSafeIds.size() > 1){
				ErrorMessageWindow errMsg = WebUtil.showErrorBox(false,"Messages.multiple-disk-safes-exist-in-the-cloud-for-this-server-please-contact-support", new Object[0]);
				errMsg.setId("Messages.multiple-disk-safes-exist-in-the-cloud-for-this-server-please-contact-support");
				errMsg.setTarget(this);
				errMsg.setReturnParams(event.getData());
				offsiteCreateError = true;
				return;
			}
		} catch (DiskSafeException ex) {	
			ErrorMessageWindow errMsg = WebUtil.showErrorBox(false, ex, ex.getMsgKey(),(Object[]) ex.getVarArgs());
			errMsg.setId(ON_CHECK_FOR_OFFSITE_DISKSAFE);
			errMsg.setTarget(this);
			errMsg.setReturnParams(event.getData());
			
			offsiteCreateError = true;
			return;
		}
		fireOnValidateOffsitePrerequisites(event.getData());	
	}
	
	public void fireOnValidateOffsitePrerequisites(Object eventData){
		Events.postEvent(new Event("onValidateOffsitePrerequisites",this,eventData));
	}
	
	/**
	 * The error box returns an ErrorMessage carrying the id set when it was shown.
	 */
	public void onClosed(Event event){
		if(event == null || event.getData() == null) return;
		
		ErrorMessageWindow.ErrorMessage err = (ErrorMessageWindow.ErrorMessage)event.getData();
		if(GlobalUtil.isNullOrEmpty(err.getId())) return;
			
		// Matching ids re-enter validation with the original event data. With offsiteCreateError
		// still set, every create and save branch is skipped. Ids not listed, including the
		// policy-creation one, end the loop.
		switch(err.getId()){
			case ON_CHECK_FOR_OFFSITE_DISKSAFE:
			case ON_CHECK_FOR_OFFSITE_POLICY:
			case ON_CREATE_OFFSITE_DISKSAFE:
			case ON_SEND_COMPLEX_ARCHIVE_SETTINGS_TO_REMOTE:
			case "Errors.UI.could-not-edit-disk-safe":
			case "Messages.multiple-disk-safes-exist-in-the-cloud-for-this-server-please-contact-support":
				fireOnValidateOffsitePrerequisites(err.getData());
			break;
			default://pass
		};		
	}
	
	public void onCheckForOffsitePolicy(Event event){
		Clients.clearBusy();
		offsitePolicyExists = false;
		try {
			// A policy counts as existing exactly when the facade returns a non-null id.
			UUID policyId = DiskSafeFacade.make().getOffsitePolicyId(getSelectedDiskSafe());
			offsitePolicyExists = (policyId != null);
		} catch (DiskSafeException ex) {
			ErrorMessageWindow errMsg = WebUtil.showErrorBox(false, ex, ex.getMsgKey(),(Object[]) ex.getVarArgs());
			errMsg.setId(ON_CHECK_FOR_OFFSITE_POLICY);
			errMsg.setTarget(this);
			errMsg.setReturnParams(event.getData());
			
			offsiteCreateError = true;
			return;
		}
		fireOnValidateOffsitePrerequisites(event.getData());	
	}
	
	public void onSendComplexArchiveSettingsToRemote(Event event){
		Clients.clearBusy();
		// When complex archiving is disabled or there is no offsite spec, no remote call is made.
		// The flag becomes false, so the next pass skips this step and goes on to the save.
		offsiteComplexArchivingSet = false;
		if(this.getComplexArchivingEnabled() && getOffsiteComplexArchivingSpec() != null){
			final DiskSafePointer diskSafePointer = getSelectedDiskSafe();
			final FrequencyType frequencyType = getOffsiteComplexArchivingFrequencyType();
			final CrontabEntry crontabEntry = getOffsiteComplexArchivingCrontabEntry();
			final ArchiveTask.ComplexArchivingSpec spec = getOffsiteComplexArchivingSpec();
			try {
				DiskSafeFacade.make().replaceOffsiteComplexArchivingSettings(diskSafePointer, frequencyType, crontabEntry, spec);
				offsiteComplexArchivingSet = true;
			} catch (DiskSafeException e) {
				offsiteCreateError = true;
				offsiteComplexArchivingSet = false;
				
				ErrorMessageWindow errmsg = WebUtil.showErrorBox(true, e,e.getMsgKey(),(Object[]) e.getVarArgs());
				errmsg.setId(ON_SEND_COMPLEX_ARCHIVE_SETTINGS_TO_REMOTE);
				errmsg.setTarget(this);
				errmsg.setReturnParams(event.getData());
				return;
			}
		}
		fireOnValidateOffsitePrerequisites(event.getData());	
	}
	
	public void onCreateOffsiteDiskSafe(Event event){
		Clients.clearBusy();
		final DiskSafePointer diskSafePointer = getSelectedDiskSafe();
		try {
			// The flag is set only after the remote creation succeeds, which lets the next pass
			// move on to the policy steps.
			DiskSafeFacade.make().createOffsiteTargetDiskSafe(diskSafePointer);
			offsiteDiskSafeExists = true;
		} catch (DiskSafeException e) {
			offsiteCreateError = true;
			ErrorMessageWindow errmsg = WebUtil.showErrorBox(true, e,e.getMsgKey(),(Object[]) e.getVarArgs());
			errmsg.setId(ON_CREATE_OFFSITE_DISKSAFE);
			errmsg.setTarget(this);
			errmsg.setReturnParams(event.getData());
			return;
		}
		fireOnValidateOffsitePrerequisites(event.getData());		
	}
	
	public void onCreateOffsitePolicy(Event event){
		Clients.clearBusy();
		final DiskSafePointer diskSafePointer = getSelectedDiskSafe();
		try {
			// The policy is created on demand, using the subclass's name and recovery point limit.
			DiskSafeFacade.make().createOffsiteOnDemandPolicy(diskSafePointer, getPolicyName(),getRecoveryPointLimit());
			offsitePolicyExists = true;
		} catch (DiskSafeException e) {
			offsiteCreateError = true;
			ErrorMessageWindow errmsg = WebUtil.showErrorBox(true, e,e.getMsgKey(),(Object[]) e.getVarArgs());
			errmsg.setId(ON_CREATE_OFFSITE_POLICY);
			errmsg.setTarget(this);
			errmsg.setReturnParams(event.getData());
			return;
		}
		fireOnValidateOffsitePrerequisites(event.getData());
	}	
}
