/*
 * Backs the dialog for restoring chosen files from a recovery point. setFileRestoreInfo supplies
 * the base path, file entries and recovery point info, refills the entries list model and rebinds
 * them. afterCompose wires child components to same-named fields and binds the initial values.
 * Restore options are read straight from those components rather than kept in fields, and validate
 * checks the chosen agent or host and the alternate path against that target's OS. When the agent
 * combo renders, the agent that owns the recovery point's disk safe is preselected.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.archive.FileRestoreInfo;
import com.dalralin.backup.server.facade.AgentException;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.RecoveryPointInfo;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.task.FileRestoreSpec;
import com.dalralin.backup.server.web.ELFunctions;

import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Radiogroup;
import org.zkoss.zul.Textbox;

public class FileRestoreWindow extends SelectedRecoveryPointWindow {

	static final long serialVersionUID = 1L;
	public final static String RESTORE_FILES_URL = "/RecoveryPoints/restore-files.zul";


	protected String basePath = null;
	/**
	 * setEntries only replaces this list; the list model shown in the window is refilled only by
	 * afterCompose and setFileRestoreInfo.
	 */
	protected List<String> entries = new ArrayList<String>();
	
	//Components
	protected Checkbox overwriteExistingFiles;
	protected Checkbox encryptNetwork;
	protected Checkbox useCompressionCheckbox;
	protected Checkbox estimateRestoreSize;
	
	protected Textbox alternateLocation;
	
	//ACLs
	protected Checkbox restoreNTFSACLs;
	protected Checkbox restoreNTFSDACLs;
	protected Checkbox restoreNTFSSACLs;

	protected Radiogroup alternateLocationRadio;
	protected Radiogroup alternateHostTypeRadio;
	protected Combobox alternateHostAgent;
	protected Textbox alternateHostName;
	protected Textbox alternateHostPort;
	protected AnnotateDataBinder binder;

	protected ListModelList<String> entriesListModel = new BindingListModelList<String>(new ArrayList<String>(), false);
	
	public void afterCompose(){
		// wireVariables assigns child components to fields whose names match their IDs, and
		// addForwards connects the name$id event handlers; the component getters below depend on
		// this having run.
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);

		entriesListModel.addAll(entries);
	
		binder = getBinder();
		binder.bindBean("recoveryPointInfo", _recoveryPointInfo);
		// basePath is bound as its current String value, so a later change to the field needs a
		// new bindBean, which setFileRestoreInfo does.
		binder.bindBean("basePath", basePath);
		binder.loadAll();
	}

	public Boolean isOverwriteExistingFiles() {
		return overwriteExistingFiles.isChecked();
	}

	public void setOverwriteExistingFiles(Boolean overwriteExistingFiles) {
		this.overwriteExistingFiles.setChecked(overwriteExistingFiles);
	}
	
	public Boolean isEncryptNetwork(){
		return encryptNetwork.isChecked();
	}
	
	public void setEncryptNetwork(Boolean encryptNetwork){
		this.encryptNetwork.setChecked(encryptNetwork);
	}
	
	public Boolean isUseAlternateLocation() {
		// Index 1 means restore to an alternate location; index 0 or no selection (-1) means the
		// original location.
		return alternateLocationRadio.getSelectedIndex() == 1;
	}


	public String getAlternateLocation() {
		return alternateLocation.getValue();
	}

	public void setAlternateLocation(String alternateLocation) {
		this.alternateLocation.setValue(alternateLocation);
	}

	public Boolean getUseCompression() {
		// Returns false when no compression checkbox was wired, and the setter likewise ignores
		// the value in that case.
		return (useCompressionCheckbox != null) ? useCompressionCheckbox.isChecked(): false;
	}

	public void setUseCompression(Boolean useCompression) {
		if (useCompressionCheckbox != null){
			useCompressionCheckbox.setChecked(useCompression);
		}
	}

	public Boolean isEstimateRestoreSize(){
		return estimateRestoreSize.isChecked();
	}
	
	public void setEstimateRestoreSize(Boolean estimateRestoreSize){
		this.estimateRestoreSize.setChecked(estimateRestoreSize);
	}


	public Boolean isRestoreNTFSACLs(){
		return restoreNTFSACLs.isChecked();

	}

	protected void setRestoreNTFSACLs(Boolean restoreNTFSACLs){
		this.restoreNTFSACLs.setChecked(restoreNTFSACLs);

	}

	public Boolean isRestoreNTFSDACLs(){
		return restoreNTFSDACLs.isChecked();
	}

	protected void setRestoreNTFSDACLs(Boolean restoreNTFSDACLs){
		this.restoreNTFSDACLs.setChecked(restoreNTFSDACLs);
	}

	public Boolean isRestoreNTFSSACLs(){
		return restoreNTFSSACLs.isChecked();
	}

	protected void setRestoreNTFSSACLs(Boolean restoreNTFSSACLs){
		this.restoreNTFSSACLs.setChecked(restoreNTFSSACLs);

	}

	protected Boolean restoreToAgent(){
		// Index 0 of the host type radio means an agent and index 1 means a typed host; with
		// neither selected, both methods return false.
		return this.alternateHostTypeRadio.getSelectedIndex() == 0;
	}

	protected Boolean restoreToHost(){
		return this.alternateHostTypeRadio.getSelectedIndex() == 1;
	}

	protected FileRestoreSpec.RestoreToType getRestoreToType(){
		// Anything other than a host selection, including no selection, maps to AGENT.
		return this.restoreToHost() ? FileRestoreSpec.RestoreToType.HOST : FileRestoreSpec.RestoreToType.AGENT;
	}

	protected Agent getRestoreToAgent(){
		return this.restoreToHost() ? null : (Agent)this.alternateHostAgent.getSelectedItem().getValue();
	}

	protected String getRestoreToHost(){
		// In agent mode the host name and port come from the selected agent, so a combo item must
		// be selected.
		return this.restoreToHost() ? this.alternateHostName.getValue() : ((Agent)this.alternateHostAgent.getSelectedItem().getValue()).getHostname();
	}


	protected Integer getRestoreToPort(){
		// A typed port is parsed with Integer.valueOf, so text such as "80a" throws
		// NumberFormatException, which validate turns into an error on the port field.
		return this.restoreToHost() ? Integer.valueOf(alternateHostPort.getValue()) : 
									  ((Agent)this.alternateHostAgent.getSelectedItem().getValue()).getPortNumber();
	}
	

	public void setEntries(List<String> entries){
		this.entries = entries;
	}
	
	public List<String> getEntries(){
		return this.entries;
	}
	
	public String getBasePath(){
		return this.basePath;
	}

	public void setBasePath(String basePath){
		this.basePath = basePath;
	}
	
	public void setFileRestoreInfo(FileRestoreInfo fri){
		this.basePath = fri.getBasePath();
		this.entries = fri.getChildTokens();
		this._recoveryPointInfo = fri.getRecoveryPointInfo();

		this.entriesListModel.clear();
		this.entriesListModel.addAll(entries);


		// Takes the existing or found binder, then rebinds both beans and reloads, so the window
		// shows the new path, entries and recovery point.
		AnnotateDataBinder binder = this.getBinder();
		binder.bindBean("basePath", basePath);
		binder.bindBean("recoveryPointInfo", _recoveryPointInfo);

		binder.loadAll();

	}

	public void setRecoveryPointInfo(RecoveryPointInfo rpi){
		super.setRecoveryPointInfo(rpi);
	}

	protected AnnotateDataBinder getBinder(){
		
		// Created once: a binder stored as an attribute or fellow named "binder" is reused before
		// a new one is built on this window.
		if (binder == null) {
			binder = (AnnotateDataBinder)getAttributeOrFellow("binder", false);
			if(binder == null){
				binder = new AnnotateDataBinder(this);
			}
		}
		return binder;
	}

	
	
	/**
	 * Validate the destination location entered by the user against the OS of the target agent.
	 * @param osType
	 * @param location
	 * @throws WrongValueException
	 */
	private void validateAgentRestoreLocation( com.dalralin.backup.server.om.entity.Agent.AgentOSType osType, String location ) throws WrongValueException {
		// Only WINDOWS and LINUX are checked, and any other OS type passes; on WINDOWS any forward
		// slash is refused, for example "C:/data".
		switch(osType){
			case WINDOWS:
				if (location.contains("/")){
					String msg = ELFunctions.getMessageWithParams("Messages.UI.restore-location-is-invalid-for-agent-os");
					throw new WrongValueException(this.alternateLocation, msg);
				}
			break;
			// On LINUX, paths such as "\\server\share", "D:\backup" or "D:/backup" are refused,
			// while "/home/user" and a bare "\\server" pass.
			case LINUX:
				// [\\word\word...] or [X:\word\...] or [X:/word/...]
				if (location.matches("^[\\\\][\\\\].*[\\\\].*") || location.matches("^[a-zA-Z]:[\\\\/].*")){
					String msg = ELFunctions.getMessageWithParams("Messages.UI.restore-location-is-invalid-for-agent-os");
					throw new WrongValueException(this.alternateLocation, msg);
				}
			break;
		}
	}

	public void validate() {
		// Errors are collected rather than thrown one at a time, so several invalid fields can be
		// marked together by one WrongValuesException.
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		com.dalralin.backup.server.om.entity.Agent.AgentOSType osType = null;

		if(restoreToAgent()){
			if(this.alternateHostAgent.getSelectedIndex() != -1){
				osType = getRestoreToAgent().getAgentOSType();
			}else{
				// No selected agent (index -1) becomes an error on the combo box.
				exs.add(new WrongValueException(this.alternateHostAgent, ELFunctions.getLabel("Messages.UI.invalid-agent")));
			}
		}else if(restoreToHost()){
			try{
				// The host name and port are read before the facade is asked for the host's OS, so
				// a non-integer port fails here and no lookup is made.
				String hostName = getRestoreToHost();
				Integer hostPort = getRestoreToPort();
				osType = AgentFacade.make().getOSTypeFromTransientAgent(hostName, hostPort);
			}catch(AgentException ex){
				// The facade's message key and arguments become the error shown on the host name
				// field.
				exs.add(new WrongValueException(this.alternateHostName, ELFunctions.getMessageWithParams(ex.getMsgKey(), (Object[])ex.getVarArgs())));
			}catch(NumberFormatException ex){
				exs.add(new WrongValueException(this.alternateHostPort, ELFunctions.getMessage("Messages.UI.port-number-must-be-an-integer")));
			}
		}
	
		// The path is checked only when the target itself was valid, because the check needs that
		// target's OS type.
		if(exs.isEmpty()){
			if(isUseAlternateLocation()){
				try{
					String location = this.alternateLocation.getValue();
					validateAgentRestoreLocation(osType, location);
				}catch(WrongValueException ex){
					exs.add(ex);
				}
			}
		}
		if(!exs.isEmpty()){
			WrongValuesException wve = new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
			throw wve;
		}
	}

	/**
	 * Handle this event such that the agent combo box displays the agent
	 * associated with the disk safe we are restoring.
	 * @param e The event.
	 */
	public void onInitRenderLater$alternateHostAgent( Event e ) {
		// sanity
		if( alternateHostAgent == null ) { return; }

		// get the disk safe pointer associated with this backup
		DiskSafePointer dsp = DiskSafeFacade.make().getDiskSafePointerById( this._recoveryPointInfo.getDiskSafePointerID());
		// A missing pointer or agent leaves the combo's current selection unchanged.
		if( dsp == null ) { return; }

		// get and sanity the CDP agent associated with this pointer
		Agent agent = DiskSafeFacade.make().getAgentFromPossibleLTADiskSafe( dsp );
		if( agent == null ) { return; }

		// loop through agent combo and select agent associated with this pointer
        for(int i = 0; i < alternateHostAgent.getItemCount(); i++) {
                // Each item's value is compared with equals to the owning agent, and only the
                // first match is selected.
                if(agent.equals(alternateHostAgent.getItemAtIndex(i).getValue())) {
                        alternateHostAgent.setSelectedIndex(i);
                        break;
                }
        }
	}
}
