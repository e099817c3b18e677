/*
 * Backs a ZK dialog that collects the options for restoring files from one recovery point, and
 * exposes each checkbox, radio group and text box as a bean-style getter or setter over a wired
 * component. Input arrives through setFileRestoreInfo, or through the entries and basePath setters
 * before afterCompose. It is copied into entriesListModel and bound under the names basePath and
 * recoveryPointInfo on a binder that getBinder finds lazily. The destination is either an agent
 * picked in alternateHostAgent or a host typed as name and port, and the restore-to getters branch
 * on alternateHostTypeRadio. validate checks that destination and any alternate path, and reports
 * every problem it finds in one exception.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.facade.AgentException;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.RecoveryPointInfo;
import com.dalralin.backup.server.om.EntityManagerFacade;
import com.dalralin.backup.server.om.entity.Agent;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.task.FileRestoreSpec;
import com.dalralin.backup.server.web.ELFunctions;

import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Radiogroup;
import org.zkoss.zul.api.Textbox;

public class FileRestoreWindow extends SelectedRecoveryPointWindow implements AfterCompose  {
	static final long serialVersionUID = 1L;

	/**
	 * basePath stays null until a setter or setFileRestoreInfo supplies it; entries starts as an
	 * empty list.
	 */
	protected String basePath = null;
	protected List<String> entries = new ArrayList<String>();

	/**
	 * Filled by Components.wireVariables in afterCompose from the components whose ids match the
	 * field names, so these accessors only work after composition.
	 */
	protected Checkbox overwriteExistingFiles;
	protected Checkbox encryptNetwork;
	protected Checkbox estimateRestoreSize;
	protected Textbox alternateLocation;
	protected Checkbox restoreNTFSACLs;
	protected Checkbox restoreNTFSDACLs;
	protected Checkbox restoreNTFSSACLs;

	protected Radiogroup alternateLocationRadio;
	protected Radiogroup alternateHostTypeRadio;
	protected Combobox alternateHostAgent;
	protected Textbox alternateHostName;
	protected Textbox alternateHostPort;

	protected AnnotateDataBinder binder;
	
  /**
   * Starts empty and mirrors entries for display: afterCompose appends entries, while
   * setFileRestoreInfo clears it first and then refills it.
   */
  protected ListModelList entriesListModel = new BindingListModelList(new ArrayList(), false);

	
	@Override
	public void afterCompose() {
		// Wiring must run first, because every accessor below dereferences the wired components.
		Components.wireVariables(this,this);
        Components.addForwards(this,this);

        entriesListModel.addAll(entries);
        // Reuses a binder named "binder" if one exists, otherwise creates one for this window.
        binder = this.getBinder(); 
        binder.bindBean("recoveryPointInfo",_recoveryPointInfo);
        binder.bindBean("basePath",basePath);
        // Pushes the newly bound beans into the bound components so the view shows them.
        binder.loadAll();
	}
	
	public Boolean isOverwriteExistingFiles(){
		return overwriteExistingFiles.isChecked();
	}
	public void setOverwriteExistingFiles(Boolean overwriteExistingFiles){
		this.overwriteExistingFiles.setChecked(overwriteExistingFiles);
	}
	
	public Boolean isEncryptNetwork(){
		return encryptNetwork.isChecked();
	}
	public void setEncryptNetwork(Boolean encryptNetwork){
		this.encryptNetwork.setChecked(encryptNetwork);
	}
	/**
	 * Radio index 1 selects an alternate path; index 0, or -1 with nothing selected, means restore
	 * to the original location.
	 */
	public Boolean isUseAlternateLocation() {
		return alternateLocationRadio.getSelectedIndex() == 1;
	}
	
	public String getAlternateLocation(){
		return alternateLocation.getValue();
	}
	public void setAlternateLocation(String alternateLocation){
		this.alternateLocation.setValue(alternateLocation);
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

	/**
	 * Index 0 means an agent and index 1 means a typed host. With nothing selected (-1) both are
	 * false, and getRestoreToType then falls back to AGENT.
	 */
	protected Boolean restoreToAgent() {
		return alternateHostTypeRadio.getSelectedIndex() == 0;
	}

	protected Boolean restoreToHost() {
		return alternateHostTypeRadio.getSelectedIndex() == 1;
	}

	protected FileRestoreSpec.RestoreToType getRestoreToType() {
		if(restoreToHost()) return FileRestoreSpec.RestoreToType.HOST;
		return FileRestoreSpec.RestoreToType.AGENT;
	}

	/**
	 * Needs an item selected in alternateHostAgent, whose value is cast to Agent.
	 */
	protected Agent getRestoreToAgent() {
		if(restoreToHost()) return null;
		return (Agent) alternateHostAgent.getSelectedItem().getValue();
	}

	protected String getRestoreToHost() {
		if(restoreToHost()) return alternateHostName.getValue();
		return ((Agent)alternateHostAgent.getSelectedItem().getValue()).getHostname();
	}

	protected Integer getRestoreToPort() {
		// A non-integer port such as "80a" makes parseInt throw NumberFormatException, which
		// validate catches and reports against the port box.
		if(restoreToHost()) return Integer.parseInt((String)alternateHostPort.getValue());
		return ((Agent)alternateHostAgent.getSelectedItem().getValue()).getPortNumber();
	}
	// Setters/Getters
	public void setEntries(List<String> entries) {
		this.entries = entries;
	}
	public List<String> getEntries() {
		return entries;
	}
	public String getBasePath() {
		return basePath;
	}
	public void setBasePath(String basePath) {
		this.basePath = basePath;
	}
	/**
	 * Replaces basePath, entries and the recovery point in one step, then refreshes the list model
	 * and rebinds so the open dialog shows the new values.
	 */
	public void setFileRestoreInfo(Controller.FileRestoreInfo fri){
		this.basePath = fri.getBasePath();
		this.entries = fri.getChildTokens();
		this._recoveryPointInfo = fri.getRecoveryPointInfo();
		entriesListModel.clear();
		entriesListModel.addAll(entries);
		AnnotateDataBinder binder = getBinder();
        binder.bindBean("basePath",basePath);
        binder.bindBean("recoveryPointInfo",_recoveryPointInfo);
        binder.loadAll();
	}
	@Override
	public void setRecoveryPointInfo(RecoveryPointInfo rpi){
		super.setRecoveryPointInfo(rpi);
	}

	/**
	 * Lookup order: the cached field first, then an attribute or fellow named "binder" on this
	 * component without recursing, and finally a new binder on this window. The result is cached
	 * in the field.
	 */
	protected AnnotateDataBinder getBinder() {
		if (binder == null) {
			binder = (AnnotateDataBinder) getAttributeOrFellow("binder", false);
			if(binder == null){
				binder = new AnnotateDataBinder(this);
			}
		}
		return binder;
	}

	/**
	 * On WINDOWS any forward slash fails, for example "C:/restore". On LINUX a UNC-style path like
	 * "\\srv\share" or a drive path like "C:\restore" or "D:/x" fails. Other OS types are not
	 * checked.
	 */
	private void validateAgentRestoreLocation(Agent.AgentOSType osType, String location) throws WrongValueException {
		switch(osType){
			case WINDOWS:{
				if(location.contains("/")){
					throw new WrongValueException(alternateLocation, ELFunctions.getMessageWithParams("Messages.UI.restore-location-is-invalid-for-agent-os"));
				}
				break;
			}
			case LINUX:{
				if(location.matches("^[\\\\][\\\\].*[\\\\].*") || location.matches("^[a-zA-Z]:[\\\\/].*")){
					throw new WrongValueException(alternateLocation, ELFunctions.getMessageWithParams("Messages.UI.restore-location-is-invalid-for-agent-os"));
				}
				break;
			}
		}
	}

	/**
	 * For a typed host the OS type is asked from AgentFacade using the typed name and port; for an
	 * agent it is read from the selected Agent. Errors are gathered into exs.
	 */
	public void validate(){
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		Agent.AgentOSType osType = null;
		if(restoreToHost()){
			try {
				String hostName = getRestoreToHost();
				Integer hostPort = getRestoreToPort();
				osType = AgentFacade.getOSTypeFromTransientAgent(hostName, hostPort);
			} catch (AgentException e) {
				exs.add(new WrongValueException(alternateHostName, e.getMessage()));
			} catch (NumberFormatException e) {
				exs.add(new WrongValueException(alternateHostPort, ELFunctions.getMessage("Messages.UI.port-number-must-be-an-integer")));
			}
		}else{
			osType = getRestoreToAgent().getAgentOSType();
		}

		// The location is checked only when the OS lookup raised no error and an alternate
		// location was chosen, since the check depends on osType.
		if(exs.isEmpty() && isUseAlternateLocation()){
			try {
				String location = alternateLocation.getValue();
				validateAgentRestoreLocation(osType, location);
			} catch (WrongValueException ex) {
				exs.add(ex);
			}
		}

		if(!exs.isEmpty()){
			// All gathered errors are thrown together so the UI can mark each field; with no
			// errors the method just returns.
			throw new WrongValuesException(exs.toArray(new WrongValueException[]{}));
		}
	}

	/**
	 * When the combobox renders, preselects the agent that owns the disk safe of the current
	 * recovery point. If no item matches, the selection is left as it was.
	 */
	public void onInitRenderLater$alternateHostAgent(Event e) {
		if(alternateHostAgent == null) return;
		DiskSafePointer dsp  = (DiskSafePointer) EntityManagerFacade.findPOJO(DiskSafePointer.class,this._recoveryPointInfo.getDiskSafePointerID());
			for(int i=0; i < alternateHostAgent.getItemCount(); i++) {
			if( dsp.getAgent().equals((Agent) alternateHostAgent.getItemAtIndex(i).getValue())) {
				alternateHostAgent.setSelectedIndex(i);
				return;
			}
		}
	}
}
