/*
 * Runs a ZK wizard that schedules a task to stream an archive of control panel users' data from a
 * recovery point to a target path on a chosen host: the original agent, another agent, or a
 * hostname and port. afterCompose picks the first step from a per-user session flag, and
 * getNextStep/getPrevStep move between panels, validating the host and filename steps before
 * advancing. The host validators cache the target's OS type in targetHostOSType, together with
 * targetAgent or targetHostname, and validateTargetPath uses it to reject paths written for the
 * other OS. submit validates every step again, builds a StreamControlPanelUsersArchiveSpec, hands
 * it to TaskFacade and closes the window on success. diskSafePointer, recoveryPointInfo and users
 * must be set before validation and submit.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.archive.FileArchiveOutputStreamWrapper.ArchiveType;
import com.dalralin.backup.server.facade.AgentException;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.RecoveryPointInfo;
import com.dalralin.backup.server.facade.TaskException;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.om.EntityManagerFacade;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.Agent;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.task.ControlPanelUserSpec;
import com.dalralin.backup.server.task.StreamControlPanelUsersArchiveSpec;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.AbstractFileArchiveWizard;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.CheckEvent;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.ForwardEvent;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.A;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Comboitem;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.ListModel;
import org.zkoss.zul.Messagebox;
import org.zkoss.zul.Panel;
import org.zkoss.zul.Radio;
import org.zkoss.zul.Radiogroup;
import org.zkoss.zul.Textbox;

public class ControlPanelUsersArchiveFileStreamWindow extends AbstractFileArchiveWizard implements AfterCompose {
	static final long serialVersionUID = 1L;
	/**
	 * Session user-data key holding whether the intro step is shown; read in afterCompose and
	 * written by onCheck$showIntroCheckbox.
	 */
	protected static final String SHOW_INTRO_KEY = "showStreamCPUserDataIntro";
	/**
	 * Prefix of the generated archive name; getArchiveFilename appends the recovery point's
	 * formatted creation time.
	 */
	protected static final String GENERATED_FILENAME_BASE_NAME = "control-panel-user-data";
	public void afterCompose(){
		super.afterCompose();
		displayIntro = (Boolean) SessionUtil.getUserData(SHOW_INTRO_KEY);
		// No stored preference counts as true, so the intro is shown until the user unchecks it.
		if(displayIntro == null){
			displayIntro = true;
		}

		StepComponents firstStep;
		if(displayIntro){
			firstStep = new StepComponents(introductionListItem, introductionPanel);
		}else{
			firstStep = new StepComponents(hostListItem, hostPanel);
		}
		activate(firstStep);

		// Loads bound values into the components after the first step has been activated.
		binder.loadAll();
	}
	/* UI COMPONENTS - START */
	protected A hostListItem;
	protected Panel hostPanel;
	protected Radiogroup hostTypeRadiogroup;
	protected Radio restoreToOriginalHost;
	protected Radio restoreToAlternateAgent;
	protected Radio restoreToAlternateHostname;
	protected Combobox alternateHostAgent;
	protected Textbox alternateHostname;
	protected Intbox alternateHostnamePort;
	
	/**
	 * Built once by getAgents and reused for the rest of the window's life.
	 */
	protected ListModel agentsListModel;

	/* UI COMPONENTS - END */
	protected DiskSafePointer diskSafePointer;
	protected RecoveryPointInfo recoveryPointInfo;
	protected List<ControlPanelUserSpec> users;
	/**
	 * Defaults to true and is replaced from session data in afterCompose.
	 */
	protected Boolean displayIntro = true;
	
	public Boolean getDisplayIntro() {
		return displayIntro;
	}
	public void setDisplayIntro(Boolean displayIntro) {
		this.displayIntro = displayIntro;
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
	public void setRecoveryPointInfo(RecoveryPointInfo recoveryPointInfo) {
		this.recoveryPointInfo = recoveryPointInfo;
	}
	public List<ControlPanelUserSpec> getUsers() {
		return users;
	}
	public void setUsers(List<ControlPanelUserSpec> users) {
		this.users = users;
	}
	
	
	/**
	 * Any selected value other than "ORIGINAL" counts as an alternate host; a radio must be
	 * selected, since the selected item is dereferenced.
	 */
	public boolean getUseAlternateHost(){
		return !hostTypeRadiogroup.getSelectedItem().getValue().toString().equals("ORIGINAL");
	}
	
	/**
	 * Yields null unless the alternate-agent radio is checked and an item is chosen, so submit can
	 * pass it straight into the spec.
	 */
	public Agent getAlternateAgent(){
		if(!restoreToAlternateAgent.isChecked()){
			return null;
		}
		
		Comboitem item = alternateHostAgent.getSelectedItem();
		return item != null ? (Agent)item.getValue(): null;
	}
	
	/**
	 * Like getAlternatePort, yields null unless the hostname radio is checked, keeping unused spec
	 * fields null.
	 */
	public String getAlternateHostname(){
		if(!restoreToAlternateHostname.isChecked()){
			return null;
		}
		return alternateHostname.getValue();
	}
	
	public Integer getAlternatePort(){
		if(!restoreToAlternateHostname.isChecked()){
			return null;
		}
		return alternateHostnamePort.getValue();
	}
	/**
	 * Superusers get every agent, others only agents they may browse; the query runs on first call
	 * and the cached model is returned afterwards.
	 */
	public ListModel getAgents(){
		if(agentsListModel == null){
			List<Agent> agents;
			if(SessionUtil.isSuperUser()){
				agents = EntityManagerFacade.findAll(Agent.class);
			}else{
				agents = UserFacade.getAgentsWithBrowsePermissions(SessionUtil.getCurrentUser());
			}
			agentsListModel = new BindingListModelList(agents, false);
		}
		return agentsListModel;
	}

	/**
	 * Accepts the CheckEvent directly or unwraps it from a ForwardEvent; a persistence failure is
	 * only printed, so the wizard goes on and the preference is not stored.
	 */
	public void onCheck$showIntroCheckbox(Event event){
		CheckEvent cEvent = null;
		if(event instanceof ForwardEvent){
			cEvent = (CheckEvent) ((ForwardEvent)event).getOrigin();
		}else{
			cEvent = (CheckEvent) event;
		}
		
		try {
			SessionUtil.setUserData(SHOW_INTRO_KEY, cEvent.isChecked());
		} catch (PersistenceException e) {
			e.printStackTrace();
		}
	}
	/* BEGIN HOST COMPONENT EVENTS */
	public void onClick$hostListItem(Event event){
		activate(hostListItem, hostPanel);
	}
	/**
	 * Drops the cached alternate targets and their error marks, then validates at once so a disk
	 * safe without an agent is flagged immediately and targetHostOSType is set.
	 */
	public void onSelect$restoreToOriginalHost(Event event){
		targetAgent = null;
		targetHostname = null;
		WebUtil.clearWrongValue(alternateHostAgent);
		WebUtil.clearWrongValue(alternateHostname);
		WebUtil.clearWrongValue(alternateHostnamePort);
		
		validateOriginalHost();
	}
	/**
	 * Keeps targetAgent cached so reselecting the same agent does not query its OS again.
	 */
	public void onSelect$restoreToAlternateAgent(Event event){
		targetHostname = null;
		WebUtil.clearWrongValue(alternateHostname);
		WebUtil.clearWrongValue(alternateHostnamePort);
	
	}
	/**
	 * Only the agent error mark is cleared; targetAgent stays cached.
	 */
	public void onSelect$restoreToAlternateHostname(Event event){
		WebUtil.clearWrongValue(alternateHostAgent);
	}
	
	public void onChange$alternateHostAgent(Event event){
		// Validates only while the field is enabled, so inactive host options raise no errors.
		if(!alternateHostAgent.isDisabled()){
			validateAgent();
		}
	}
	public void onBlur$alternateHostAgent(Event event){
		if(!alternateHostAgent.isDisabled()){
			validateAgent();
		}
	}
	/**
	 * Enter in this field acts like the Next button, which runs the step's validation.
	 */
	public void onOK$alternateHostAgent(Event event){
		onNext(event);
	}
	
	public void onChange$alternateHostname(Event event){
		if(!alternateHostname.isDisabled()){
			validateHostname();
		}
	}
	public void onBlur$alternateHostname(Event event){
		if(!alternateHostname.isDisabled()){
			validateHostname();
		}
	}
	public void onOK$alternateHostname(Event event){
		onNext(event);
	}
	
	public void onChange$alternateHostnamePort(Event event){
		if(!alternateHostnamePort.isDisabled()){
			validateHostnamePort();
		}
	}
	public void onBlur$alternateHostnamePort(Event event){
		if(!alternateHostnamePort.isDisabled()){
			validateHostnamePort();
		}
	}
	public void onOK$alternateHostnamePort(Event event){
		onNext(event);
	}

	/* END HOST COMPONENT EVENTS */

	public void onChange$targetPathTextbox(Event event){
		// Also validates the host first, since the path rules depend on the target's OS type.
		validateTargetPath();
	}
	public void onBlur$targetPathTextbox(Event event){
		validateTargetPath();
	}
	public void onOK$targetPathTextbox(Event event){
		onNext(event);
	}
	
	/**
	 * Runs only the checks for the selected host type, collecting every failure; if any fail, the
	 * host panel is brought forward and all errors are thrown together. A value other than the
	 * three known ones runs no checks.
	 */
	protected void validateHost() throws WrongValuesException{
		String hostType = hostTypeRadiogroup.getSelectedItem().getValue();
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		if(hostType.equals("ORIGINAL")){
			try{validateOriginalHost();}catch(WrongValueException ex){exs.add(ex);}
		}else if(hostType.equals("AGENT")){
			try{validateAgent();}catch(WrongValueException ex){exs.add(ex);}
		}else if(hostType.equals("HOSTNAME")){
			try{validateHostname();}catch(WrongValueException ex){exs.add(ex);}
			try{validateHostnamePort();}catch(WrongValueException ex){exs.add(ex);}
		}

		if(!exs.isEmpty()){
			activate(hostListItem, hostPanel);
			throw new WrongValuesException(exs.toArray(new WrongValueException[0]));
		}
	}

	/**
	 * Needs the disk safe to be attached to an agent; on success the OS type is taken from that
	 * stored agent without contacting it.
	 */
	protected void validateOriginalHost() throws WrongValueException{
		if(diskSafePointer.getAgent() == null){
			throw new WrongValueException(restoreToOriginalHost, ELFunctions.getMessage("Messages.UI.disk-safe-must-be-connected-to-an-agent-to-restore-to-original-host"));
		}
		targetHostOSType = diskSafePointer.getAgent().getAgentOSType();
	}

	/**
	 * An empty selection throws; an agent OS lookup failure is shown in an error box instead of
	 * thrown, so validation passes with targetHostOSType unchanged.
	 */
	protected void validateAgent() throws WrongValueException{

		Comboitem comboitem = alternateHostAgent.getSelectedItem();
		Agent agent = null;
		if(comboitem == null){
			throw new WrongValueException(alternateHostAgent, ELFunctions.getMessage("Messages.UI.invalid-agent"));
		}else{
			agent = (Agent)comboitem.getValue();
		}
		
		try{
			// The OS lookup repeats only when nothing is cached or the agent changed: choosing
			// agent A then B triggers two lookups, choosing B again triggers none.
			if(targetHostOSType == null || targetAgent == null || targetAgent.equals(agent) == false){
				targetAgent = agent;
				targetHostOSType = getAgentOSType();
			}
		}catch(AgentException ex){
			showErrorBox(ex, "Messages.UI.could-not-determine-agent-os");
		}
		
	}

	/**
	 * Shared by the host validators and validateTargetPath; null means the OS is unknown, and then
	 * only emptiness of the path is checked.
	 */
	protected Agent.AgentOSType targetHostOSType = null;
	protected Agent targetAgent = null;
	protected String targetHostname = null;
	
	/**
	 * Blank or whitespace-only hostnames are rejected after trimming. The cache is keyed on
	 * hostname only, so changing just the port does not repeat the lookup; unlike validateAgent, a
	 * failed lookup becomes a field error.
	 */
	protected void validateHostname() throws WrongValueException{
		String hostname = alternateHostname.getValue().trim();
		if(hostname.equals("")){
			throw new WrongValueException(alternateHostname, ELFunctions.getMessage("Messages.UI.hostname-cannot-be-empty"));
		}
		try{
			if(targetHostOSType == null || targetHostname == null || targetHostname.equals(hostname) == false){
				targetHostname = hostname;
				targetHostOSType = getAgentOSType();
			}
		}catch(AgentException ex){
			throw new WrongValueException(alternateHostname, ELFunctions.getMessage("Messages.UI.could-not-determine-agent-os"));
		}

	}

	protected void validateHostnamePort() throws WrongValueException{
		Integer portNumber = alternateHostnamePort.getValue();
		// Accepts the TCP port range 1 to 65535; an empty box gives null and is rejected too.
		if(portNumber == null || portNumber < 1 || portNumber > 65535){
			throw new WrongValueException(alternateHostnamePort, ELFunctions.getMessage("Messages.UI.invalid-port-number"));
		}

	}
	
	
	/**
	 * Runs host then filename validation, merging single and multiple exceptions into one list,
	 * activates the panel of the earliest failing step, and throws all errors together.
	 */
	protected void validate() throws WrongValueException{
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		StepComponents firstError = null;

		try{validateHost();}catch(WrongValueException ex){
			if(firstError == null){
				firstError = new StepComponents(hostListItem, hostPanel);
			}
			exs.add(ex);
		}catch(WrongValuesException ex){
			if(firstError == null){
				firstError = new StepComponents(hostListItem, hostPanel);
			}
			for(WrongValueException e : ex.getWrongValueExceptions()){
				exs.add(e);
			}
		}

		try{validateArchiveFilename();}catch(WrongValueException ex){
			if(firstError == null){
				firstError = new StepComponents(archiveFilenameListItem, archiveFilenamePanel);
			}
			exs.add(ex);
		}catch(WrongValuesException ex){
			if(firstError == null){
				firstError = new StepComponents(archiveFilenameListItem, archiveFilenamePanel);
			}
			for(WrongValueException e : ex.getWrongValueExceptions()){
				exs.add(e);
			}
		}
		
		if(!exs.isEmpty()){
			if(firstError != null){
				activate(firstError);
			}
			throw new WrongValuesException(exs.toArray(new WrongValueException[0]));
		}
		
	}

	
	/**
	 * Merges the superclass filename checks with the target path check so both kinds of error are
	 * reported at once.
	 */
	protected void validateArchiveFilename() throws WrongValueException {
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		
		try{
			super.validateArchiveFilename();
		}catch(WrongValueException ex){
			exs.add(ex);
		}catch(WrongValuesException ex){
			for(WrongValueException e : ex.getWrongValueExceptions()){
				exs.add(e);
			}
		}
		try{
			validateTargetPath();
		}catch(WrongValueException ex){
			exs.add(ex);
		}
		
		if(!exs.isEmpty()){
			throw new WrongValuesException(exs.toArray(new WrongValueException[0]));
		}
	}
	protected Textbox targetPathTextbox;
	protected Checkbox overwriteExistingFilesCheckbox;

	/**
	 * validateHost runs first so targetHostOSType is current; a host error propagates before any
	 * path rule is checked.
	 */
	protected void validateTargetPath(){
		/**
		 * Generate a WrongValueException if alternate host type
		 * is selected and the user has not entered data.
		 */
		validateHost();

		String targetPath = targetPathTextbox.getValue();
		if(targetPath == null || targetPath.trim().equals("")){
			throw new WrongValueException(targetPathTextbox, ELFunctions.getMessage("Errors.UI.path-cannot-be-empty"));
		}else if(this.targetHostOSType == Agent.AgentOSType.WINDOWS && targetPath.contains("/") ){
			throw new WrongValueException(targetPathTextbox, ELFunctions.getMessageWithParams("Messages.UI.path-is-invalid-for-target-hosts-operating-system"));
		}else if(this.targetHostOSType == Agent.AgentOSType.LINUX && ( targetPath.matches("^[\\\\][\\\\].*[\\\\].*") || targetPath.matches("^[a-zA-Z]:[\\\\/].*"))){
			throw new WrongValueException(targetPathTextbox, ELFunctions.getMessageWithParams("Messages.UI.path-is-invalid-for-target-hosts-operating-system"));
		}
	}


	
	/**
	 * Uses the typed name, or the prefix plus the recovery point's creation time; with no
	 * recoveryPointInfo it becomes "control-panel-user-data-". The extension from getFileExtension
	 * is then appended, e.g. "users" becomes "users.<extension>".
	 */
	@Override
	public String getArchiveFilename() {
		String baseFilename = null;
		if(specifyFilenameRadio.isChecked() ){
			baseFilename =  archiveFilenameTextbox.getValue();
		}else{
			baseFilename = String.format("%s-%s", GENERATED_FILENAME_BASE_NAME, recoveryPointInfo != null ? FILENAME_DATE_FORMAT.format(recoveryPointInfo.getCreatedOnTimestamp()) : "");
		}
		
		return String.format("%s.%s", baseFilename, getFileExtension());
	}
	/**
	 * A validation exception thrown here stops the move; leaving the filename step reloads
	 * summaryArchiveFilename so the summary shows the final name. The summary panel and unknown
	 * panels yield null.
	 */
	@Override
	protected StepComponents getNextStep() {

		StepComponents next = null;
		Panel active = getActivePanel();
		if(introductionPanel.equals(active)){
			return new StepComponents(hostListItem, hostPanel);
		}else if(hostPanel.equals(active)){
			validateHost();
			return new StepComponents(archiveTypeListItem, archiveTypePanel);
		}else if(archiveTypePanel.equals(active)){
			return new StepComponents(archiveFilenameListItem, archiveFilenamePanel);
		}else if(archiveFilenamePanel.equals(active) ){
			validateArchiveFilename();
			binder.loadComponent(summaryArchiveFilename);
			return new StepComponents(summaryListItem, summaryPanel);
		}
		
		return next;		
	}
	/**
	 * Back from the host step always goes to the intro panel, even when the wizard started at the
	 * host step; intro and unknown panels yield null.
	 */
	@Override
	protected StepComponents getPrevStep() {
		StepComponents prev = null;

		Panel active = getActivePanel();

		if(hostPanel.equals(active)){
			return new StepComponents(introductionListItem, introductionPanel);
		}else if(archiveTypePanel.equals(active)){
			return new StepComponents(hostListItem, hostPanel);
		}else if(archiveFilenamePanel.equals(active)){
			return new StepComponents(archiveTypeListItem, archiveTypePanel);
		}else if(summaryPanel.equals(active)){
			return new StepComponents(archiveFilenameListItem, archiveFilenamePanel);
		}
		
		return prev;
	}

	@Override
	protected void submit() {
		// Throws before any spec is built if a step is invalid.
		validate();
		StreamControlPanelUsersArchiveSpec taskSpec = new StreamControlPanelUsersArchiveSpec();
		taskSpec.setOverwriteExistingFile(overwriteExistingFilesCheckbox.isChecked());
		taskSpec.setRecoveryPointId(recoveryPointInfo.getId());
		taskSpec.setTargetArchivePath(targetPathTextbox.getValue());
		taskSpec.setArchiveFilename(getArchiveFilename());
		taskSpec.setUsers(this.users);
		// Alternate host fields are set only for non-original targets; the getters leave the
		// unchosen ones null.
		if(getUseAlternateHost()){
			taskSpec.setUseAlternateHost(true);
			taskSpec.setAlternateAgent( getAlternateAgent() );
			taskSpec.setAlternateHostname( getAlternateHostname() );
			taskSpec.setAlternatePort( getAlternatePort() );
		}

		// Anything not TAR becomes ZIP at the fastest deflate level; TAR compression follows its
		// checkbox.
		ArchiveType type = tarArchiveTypeRadio.isChecked() ? ArchiveType.TAR: ArchiveType.ZIP;
		if(type == ArchiveType.TAR){
			taskSpec.setArchiveType(ArchiveType.TAR);
			taskSpec.setTarUseCompression(tarUseCompressionCheckbox.isChecked());
		}else{
			taskSpec.setArchiveType(ArchiveType.ZIP);
			taskSpec.setZipCompressionLevel(net.lingala.zip4j.model.Zip4jConstants.DEFLATE_LEVEL_FASTEST);
		}
		
		
		// On a scheduling failure the error is shown and the window stays open so the user can
		// retry.
		try {
			TaskFacade.scheduleStreamControlPanelArchive(this.diskSafePointer, taskSpec);
		} catch (TaskException e) {
			showErrorBox(e, "Messages.UI.could-not-schedule-control-panel-user-archive-restore");
			return;
		}

		// An interruption while showing the message is only printed; the window is detached either
		// way.
		try {
			Messagebox.show(ELFunctions.getMessageWithParams("Messages.UI.successfully-scheduled-control-panel-user-archive-restore"), ELFunctions.getLabel("Labels.UI.success"), Messagebox.OK, Messagebox.NONE);
		} catch (InterruptedException ex) {
			ex.printStackTrace();
		}	
		detach();
		
	}

	/**
	 * For the original host or a chosen agent, the Agent row is reloaded by id and contacted only
	 * if its stored OS type is UNKNOWN; for a hostname an unsaved Agent is built from hostname and
	 * port and asked directly; any other value gives null.
	 */
	protected Agent.AgentOSType getAgentOSType() throws AgentException{
		String hostType = hostTypeRadiogroup.getSelectedItem().getValue();
		if(hostType.equals("ORIGINAL")){
			Agent agent = EntityManagerFacade.find(Agent.class, diskSafePointer.getAgent().getId());
			return agent.getAgentOSType().equals(Agent.AgentOSType.UNKNOWN) ? AgentFacade.getOSTypeFromAgent(agent) : agent.getAgentOSType();
		}else if(hostType.equals("AGENT")){
			Agent selected = alternateHostAgent.getSelectedItem().getValue();
			Agent agent = EntityManagerFacade.find(Agent.class, selected.getId());
			return agent.getAgentOSType().equals(Agent.AgentOSType.UNKNOWN) ? AgentFacade.getOSTypeFromAgent(agent) : agent.getAgentOSType();
		}else if(hostType.equals("HOSTNAME")){
			Agent agent = new Agent(alternateHostname.getValue(), alternateHostnamePort.getValue());
			return AgentFacade.getOSTypeFromTransientAgent(agent) ;
		}else{
			return null;
		}
	}
	
}
