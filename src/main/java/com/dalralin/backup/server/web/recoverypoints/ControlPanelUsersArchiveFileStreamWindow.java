package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.archive.ArchiveFileType;
import com.dalralin.backup.server.disksafe.metadata.EncryptionKey;
import com.dalralin.backup.server.facade.AgentException;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.RecoveryPointInfo;
import com.dalralin.backup.server.facade.TaskException;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.task.ControlPanelUserSpec;
import com.dalralin.backup.server.task.StreamControlPanelUsersArchiveSpec;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.AbstractArchiveFileWizard;
import com.dalralin.backup.server.web.component.AbstractWizardWindow;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.CheckEvent;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.ForwardEvent;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.A;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Comboitem;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.ListModel;
import org.zkoss.zul.Panel;
import org.zkoss.zul.Radio;
import org.zkoss.zul.Radiogroup;
import org.zkoss.zul.Textbox;

/**
 * Wizard that streams control panel user data from a recovery point into an archive file on a target host.
 */
public class ControlPanelUsersArchiveFileStreamWindow extends AbstractArchiveFileWizard {
	static final long serialVersionUID = 1L;
	protected static final String TH_RESTORECP_DETAIL_WINDOW_URL = "/TaskHistory/restorecp/detail.zul";
	protected static final String SHOW_INTRO_KEY = "showStreamCPUserDataIntro";
	protected static final String GENERATED_FILENAME_BASE_NAME = "control-panel-user-data";	
	
	protected A hostListItem;
	protected Panel hostPanel;

	protected Radiogroup hostTypeRadiogroup;
	protected Radio restoreToOriginalHost;
	protected Radio restoreToAlternateAgent;
	protected Radio restoreToAlternateHostname;
	protected Combobox alternateHostAgent;
	protected Textbox alternateHostname;
	protected Intbox alternateHostnamePort;
	
	protected ListModel<Agent> agentsListModel;
	
	protected DiskSafePointer diskSafePointer;
	protected RecoveryPointInfo recoveryPointInfo;
	protected List<ControlPanelUserSpec> users;
	
	// Cached values to help speed up the validation.
	protected com.dalralin.backup.server.om.entity.Agent.AgentOSType targetHostOSType = null;
	protected Agent targetAgent = null;
	protected String targetHostname = null;
	
	protected Textbox targetPathTextbox;
	protected Checkbox overwriteExistingFilesCheckbox;
	
	protected Boolean displayIntro = true;
	
	/* (non-Javadoc)
	 * @see org.zkoss.zk.ui.util.GenericForwardComposer#afterCompose()
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void afterCompose() {
		super.afterCompose();
		// The session value is absent until the user toggles the checkbox, so null defaults to
		// showing the intro.
		displayIntro = (Boolean) SessionUtil.getUserData(SHOW_INTRO_KEY); 
		if (displayIntro==null) {
			displayIntro = true;
		}
		// With the intro hidden, the wizard opens directly on the host step.
		StepComponents firstStep = 
				(displayIntro) 
				? new StepComponents(introductionListItem, introductionPanel)
				: new StepComponents(hostListItem, hostPanel);
		activate(firstStep);
		
		// Load read-only values
		binder.loadAll();
	}

	/**
	 * The display intro property is bound to the state of the display intro checkbox.
	 * @return
	 * 	True if the intro panel should be displayed when this component is shown, <code>false</code> otherwise.
	 */
	public Boolean getDisplayIntro() {
		return displayIntro;
	}

	/**
	 * 
	 * @param displayIntro See {@link #getDisplayIntro() the getter method}.
	 */
	public void setDisplayIntro(Boolean displayIntro) {
		this.displayIntro = displayIntro;
	}
	
	/**
	 * @return See {@link #setDiskSafePointer(DiskSafePointer) the setter method}.
	 */
	public DiskSafePointer getDiskSafePointer() {
		return diskSafePointer;
	}

	/**
	 * 
	 * @param diskSafePointer
	 * 	The disksafe pointer for the disk safe the recovery point is part of.
	 * 
	 */
	public void setDiskSafePointer(DiskSafePointer diskSafePointer) {
		this.diskSafePointer = diskSafePointer;
	}

	/**
	 * 
	 * @return See {@link #setRecoveryPointInfo(RecoveryPointInfo) the setter method}.
	 */
	public RecoveryPointInfo getRecoveryPointInfo() {
		return recoveryPointInfo;
	}

	/**
	 * 
	 * @param recoveryPointInfo
	 *	The recovery point to be used for the control panel user archive file being streamed.
	 */
	public void setRecoveryPointInfo(RecoveryPointInfo recoveryPointInfo) {
		this.recoveryPointInfo = recoveryPointInfo;
	}

	/**
	 * @return See {@link #setUsers(List) the setter method}.
	 */
	public List<ControlPanelUserSpec> getUsers() {
		return users;
	}

	/**
	 * 
	 * @param users
	 * 	The list of users from the recovery point to be used to stream the user archives.
	 */
	public void setUsers(List<ControlPanelUserSpec> users) {
		this.users = users;
	}

	/**
	 * @return
	 * 	True if not restoring to the original host, false otherwise.
	 */
	public boolean getUseAlternateHost() {
		// Any selected radio value other than "ORIGINAL" counts as an alternate host. The values
		// "ORIGINAL", "AGENT" and "HOSTNAME" must match the radio values declared in the page.
		return !hostTypeRadiogroup.getSelectedItem().getValue().equals("ORIGINAL");
	}
	
	/**
	 * @return
	 * 	The selected alternate agent, or <code>null</code> if not streaming to an alternate agent.
	 */
	public Agent getAlternateAgent() {
		if (!restoreToAlternateAgent.isChecked()) {
			return null;
		}
		Comboitem item = alternateHostAgent.getSelectedItem();
		return (item != null)
				? ((Agent) item.getValue())
				: null;
	}

	/**
	 * @return
	 * 	The hostname to be used to migrate to. <code>null</code> is returned if not migrating to an alternate host.
	 */
	public String getAlternateHostname() {
		if (!restoreToAlternateHostname.isChecked()) {
			return null;
		}
		return alternateHostname.getValue();
	}
	
	/**
	 * @return
	 * 	The port number use when migrating to an alternate host.  <code>null</code> is returned if not migrating to an alternate host.
	 */
	public Integer getAlternatePort() {
		if (!restoreToAlternateHostname.isChecked()) {
			return null;
		}
		return alternateHostnamePort.getValue();
	}
	
	/**
	 * @return
	 * 	The agents the current user has browse permissions for.
	 */
	public ListModel<Agent> getAgents() {
		// The agent list is loaded once per window and reused on later calls.
		if (agentsListModel==null) {
			List<Agent> agents = UserFacade.make().getAgentsWithBrowsePermissions(SessionUtil.getCurrentUser());
			agentsListModel = new BindingListModelList<Agent>(agents,false);
		}
		return agentsListModel;
	}
	
	/**
	 * @param event
	 * The check event used to update the logged in user's display intro session data
	 * 
	 * @throws IllegalArgumentException
	 * If the event is not an instance of {@link CheckEvent}.
	 */
	@SuppressWarnings("unchecked")
	public void onCheck$showIntroCheckbox(Event event) {
		// A ZK ForwardEvent wraps the original CheckEvent, so it is unwrapped before the type
		// check.
		if (event instanceof ForwardEvent) {
			event = ((ForwardEvent) event).getOrigin();
		}
		
		if (event instanceof CheckEvent) {
			CheckEvent cEvent = (CheckEvent) event;
			try {
				SessionUtil.setUserData(SHOW_INTRO_KEY, cEvent.isChecked());
			} catch (PersistenceException e) {
				e.printStackTrace();
			}
		} else {
			throw new IllegalArgumentException("onCheck event handler called with an event other than CheckEvent");
		}
	}
	
	/**
	 * Activates the selected host panel on click.
	 * 
	 * @param event
	 * 	The <code>onClick</code> event that was triggered when the host step was selected directly.
	 */
	public void onClick$hostListItem(Event event) {
		activate(hostListItem, hostPanel);
	}
	
	public void onSelect$restoreToOriginalHost(Event event) {
		// Switching to the original host drops both alternate targets, so choosing one again
		// forces a fresh OS lookup.
		targetAgent = null;
		targetHostname = null;
		WebUtil.clearWrongValue(alternateHostAgent);
		WebUtil.clearWrongValue(alternateHostname);
		WebUtil.clearWrongValue(alternateHostnamePort);
		validateOriginalHost();
	}
	
	public void onSelect$restoreToAlternateAgent(Event event) {
		targetHostname = null;
		WebUtil.clearWrongValue(alternateHostname);
		WebUtil.clearWrongValue(alternateHostnamePort);
	}
	
	public void onSelect$restoreToAlternateHostname(Event event) {
		targetAgent = null;
		WebUtil.clearWrongValue(alternateHostAgent);
	}
	
	public void onChange$alternateHostAgent(Event event) {
		if (!alternateHostAgent.isDisabled()) {
			validateAgent();
		}
	}

	public void onBlur$alternateHostAgent(Event event) {
		if (!alternateHostAgent.isDisabled()) {
			validateAgent();
		}
	}

	public void onOK$alternateHostAgent(Event event) {
		this.onNext(event);
	}

	public void onChange$alternateHostname(Event event) {
		if (!alternateHostname.isDisabled()) {
			validateHostname();
		}
	}

	public void onBlur$alternateHostname(Event event) {
		if (!alternateHostname.isDisabled()) {
			validateHostname();
		}
	}

	public void onOK$alternateHostname(Event event) {
		this.onNext(event);
	}
	
	public void onChange$alternateHostnamePort(Event event) {
		if (!alternateHostnamePort.isDisabled()) {
			validateHostnamePort();
		}
	}

	public void onBlur$alternateHostnamePort(Event event) {
		if (!alternateHostnamePort.isDisabled()) {
			validateHostnamePort();
		}
	}

	public void onOK$alternateHostnamePort(Event event) {
		this.onNext(event);
	}
	
	public void onChange$targetPathTextbox(Event event) {
		validateTargetPath();
	}

	public void onBlur$targetPathTextbox(Event event) {
		validateTargetPath();
	}

	public void onOK$targetPathTextbox(Event event) {
		this.onNext(event);
	}
	
	/**
	 * Verifies that the fields that are enabled are selected and contain the correct format.
	 * 
	 * @throws WrongValuesException
	 * 	If one of selections is not filled out correctly.  This error contains all the errors that were detected.
	 */
	protected void validateHost() throws WrongValuesException {
		String hostType = (String)hostTypeRadiogroup.getSelectedItem().getValue();
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		
		// Only the fields for the chosen host type are checked. For HOSTNAME, the hostname and the
		// port are both checked so that both errors are reported together.
		if (hostType.equals("ORIGINAL")) {
			try {
				validateOriginalHost();
			} catch (WrongValueException ex) {
				exs.add(ex);
			}
		} else if (hostType.equals("AGENT")) {
			try {
				validateAgent();
			} catch (WrongValueException ex) {
				exs.add(ex);	
			}
		} else if (hostType.equals("HOSTNAME")) {
			try {
				validateHostname();	
			} catch (WrongValueException ex) {
				exs.add(ex);
			}
			try {
				validateHostnamePort();
			} catch (WrongValueException ex) {
				exs.add(ex);
			}
		}
		
		if (!exs.isEmpty()) {
			// The host step is activated before throwing so the user sees the fields in error.
			activate(hostListItem, hostPanel);
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
		}
	}

	/**
	 * Verifies that the disksafe being used is actually connected to an agent and updates the internal agent os type field.
	 * 
	 * @throws WrongValueException
	 * 	If the disk safe is not connected to an agent.
	 */
	protected void validateOriginalHost() throws WrongValueException {
		// The agent is resolved through a possible LTA disk safe. If no agent is found, restoring
		// to the original host is not allowed.
		Agent agent = DiskSafeFacade.make().getAgentFromPossibleLTADiskSafe(diskSafePointer);
		if (agent==null) {
			throw new WrongValueException(restoreToOriginalHost, ELFunctions.getMessage("Messages.UI.disk-safe-must-be-connected-to-an-agent-to-restore-to-original-host"));
		}
		// Caches the stored OS type as is, which may be UNKNOWN.
		targetHostOSType = agent.getAgentOSType();
	}

	/**
	 * Verifies that an agent is selected and updates the cached agent os type when the selection changed.
	 * 
	 * @throws WrongValueException
	 * 	If no agent is selected.
	 */
	protected void validateAgent() throws WrongValueException {
		Comboitem comboitem = alternateHostAgent.getSelectedItem();
		if (comboitem == null) {
			throw new WrongValueException(alternateHostAgent, ELFunctions.getMessage("Messages.UI.invalid-agent"));
		}
		Agent agent = (Agent) comboitem.getValue();
		
		try {
			// The OS type is looked up again only when nothing is cached or a different agent is
			// picked.
			if ((targetHostOSType == null) || (targetAgent == null) || (!targetAgent.equals(agent))) {
				targetAgent = agent;
				targetHostOSType = getAgentOSType();
			}
		} catch (AgentException ex) {
			// A failed OS lookup is shown in an error box and does not fail validation.
			// validateHostname turns the same failure into a field error.
			WebUtil.showErrorBox(ex, "Messages.UI.could-not-determine-agent-os");
		}
	}
	
	/**
	 * Verifies that a hostname is entered and updates the cached agent os type when the hostname changed.
	 * 
	 * @throws WrongValueException
	 * 	If the hostname is empty or its os type could not be determined.
	 */
	protected void validateHostname() throws WrongValueException {
		String hostname = alternateHostname.getValue().trim();
		
		if (hostname.equals("")) {
			throw new WrongValueException(alternateHostname, ELFunctions.getMessage("Messages.UI.hostname-cannot-be-empty"));
		}
		
		try {
			// Compares against the trimmed hostname, so whitespace-only edits do not trigger
			// another lookup.
			if ((targetHostOSType == null) || (targetHostname == null) || (!targetHostname.equals(hostname))) {
				targetHostname = hostname;
				targetHostOSType = getAgentOSType();
			}
		} catch (AgentException ex) {
			throw new WrongValueException(alternateHostname, ELFunctions.getMessage("Messages.UI.could-not-determine-agent-os"));
		}
	}

	/**
	 * @throws WrongValueException
	 * 	If the port number is missing or outside 1-65535.
	 */
	protected void validateHostnamePort() throws WrongValueException {
		Integer portNumber = alternateHostnamePort.getValue();
		
		// A port is valid only between 1 and 65535; 0, negative values and values above 65535 are
		// rejected, as is an empty field.
		if ((portNumber == null) || (portNumber.intValue() < 1) || (portNumber.intValue() > 65535)) {
			throw new WrongValueException(alternateHostnamePort, ELFunctions.getMessage("Messages.UI.invalid-port-number"));
		}
	}
	
	/* (non-Javadoc)
	 * @see com.dalralin.backup.server.web.component.AbstractArchiveFileWizard#validate()
	 */
	@Override
	protected void validate() throws WrongValueException {
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		// Errors from both steps are collected into one exception. The wizard activates the
		// earliest failing step, and the host step takes precedence over the filename step.
		StepComponents firstError = null;
		
		try {
			validateHost();
		} catch (WrongValueException ex) {
			if (firstError == null){
				firstError = new StepComponents(hostListItem, hostPanel);
			}
			exs.add(ex);
		} catch (WrongValuesException ex) {
			if (firstError == null) {
				firstError = new StepComponents(hostListItem, hostPanel);
			}
			for (WrongValueException e : ex.getWrongValueExceptions()) {
				exs.add(e);
			}
		}
		
		try {
			validateArchiveFilename();
		} catch (WrongValueException ex) {
			if (firstError == null) {
				firstError = new StepComponents(archiveFilenameListItem, archiveFilenamePanel);
			}
			exs.add(ex);
		} catch (WrongValuesException ex) {
			if (firstError == null) {
				firstError = new StepComponents(archiveFilenameListItem, archiveFilenamePanel);
			}
			for (WrongValueException e : ex.getWrongValueExceptions()) {
				exs.add(e);
			}
		}

		if (!exs.isEmpty()) {
			if (firstError != null) {
				this.activate(firstError);
			}
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
		}
	}
	
	/* (non-Javadoc)
	 * @see com.dalralin.backup.server.web.component.AbstractArchiveFileWizard#validateArchiveFilename()
	 */
	@Override
	protected void validateArchiveFilename() throws WrongValueException {
		// Superclass filename errors and target path errors are merged so they are shown together.
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		
		try {
			super.validateArchiveFilename();
		} catch (WrongValueException ex) {
			exs.add(ex);
		} catch (WrongValuesException ex) {
			for (WrongValueException e : ex.getWrongValueExceptions()) {
				exs.add(e);
			}
		}
		
		try {
			validateTargetPath();
		} catch (WrongValueException ex) {
			exs.add(ex);
		}

		if (!exs.isEmpty()) {
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
		}
	}
	
	/**
	 * Ensures the target path is not an empty string and is formatted for windows if the agent being used 
	 * is a windows agent and for Linux if it is a Linux agent.
	 */
	protected void validateTargetPath() { 
		// Host validation runs first so that targetHostOSType matches the current host choice
		// before the path is checked. A host error propagates as a WrongValuesException and has
		// already activated the host step.
		validateHost();
		
		if ((targetPathTextbox!=null) && (targetPathTextbox.getValue()!=null)) {
			String targetPath = targetPathTextbox.getValue().trim();

			if (targetPath.equals("")) {
				throw new WrongValueException(targetPathTextbox, ELFunctions.getMessage("Errors.UI.path-cannot-be-empty"));
			}
			
			// Writes the trimmed text back into the box, so submit reads the trimmed path from
			// targetPathTextbox.
			targetPathTextbox.setRawValue(targetPath);
			
			if (targetHostOSType == com.dalralin.backup.server.om.entity.Agent.AgentOSType.WINDOWS) {
				// A Windows target rejects any forward slash, so "C:/backup" fails while
				// "C:\backup" passes.
				if (targetPath.contains("/")) {
					throw new WrongValueException(targetPathTextbox, ELFunctions.getMessageWithParams("Messages.UI.path-is-invalid-for-target-hosts-operating-system"));
				}
			} else if (targetHostOSType == com.dalralin.backup.server.om.entity.Agent.AgentOSType.LINUX) {
				// On Linux targets, Windows-style paths are rejected: a UNC path such as
				// \\server\share\dir, or a drive-letter path such as C:\data or C:/data. Any other
				// OS type, including UNKNOWN or no cached type, gets no format check.
				if (targetPath.matches("^[\\\\][\\\\].*[\\\\].*") || targetPath.matches("^[a-zA-Z]:[\\\\/].*")) {
					throw new WrongValueException(targetPathTextbox, ELFunctions.getMessageWithParams("Messages.UI.path-is-invalid-for-target-hosts-operating-system"));
				}
			}
		} else {
			throw new WrongValueException(targetPathTextbox, ELFunctions.getMessage("Errors.UI.path-cannot-be-empty"));
		}
	}
	
	/* (non-Javadoc)
	 * @see com.dalralin.backup.server.web.component.AbstractArchiveFileWizard#getArchiveFilename()
	 */
	@Override
	public String getArchiveFilename() {
		String baseFilename = null;
		
		if (specifyFilenameRadio.isChecked()) {
			baseFilename = archiveFilenameTextbox.getValue();
		} else {
			// The generated name is "control-panel-user-data-" followed by the recovery point
			// creation time in the yyyy-MM-dd-HH-mm-ss pattern. Without a recovery point the name
			// ends in a bare dash, giving "control-panel-user-data-.<extension>".
			baseFilename = String.format("%s-%s",
									GENERATED_FILENAME_BASE_NAME,
									(recoveryPointInfo!=null)
									? (new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(recoveryPointInfo.getCreatedOnTimestamp()))
									: "");
		}
		
		// The extension is always appended, including to a name the user typed.
		return String.format("%s.%s", baseFilename, getFileExtension());
	}
	
	/* (non-Javadoc)
	 * @see com.dalralin.backup.server.web.component.AbstractArchiveFileWizard#getNextStep()
	 */
	@Override
	protected StepComponents getNextStep() {
		Panel active = getActivePanel();
		
		if (this.introductionPanel.equals(active)) {
			return new StepComponents(hostListItem, hostPanel);
		} else if (hostPanel.equals(active)) {
			// A validation exception propagates before a step is returned, so the wizard does not
			// advance.
			this.validateHost();
			return new StepComponents(archiveTypeListItem, archiveTypePanel);
		} else if (archiveTypePanel.equals(active)) {
			return new StepComponents(archiveFilenameListItem, archiveFilenamePanel);
		} else if (archiveFilenamePanel.equals(active)) {
			this.validateArchiveFilename();
			// The summary filename binding is reloaded here so the summary shows the name as it
			// now stands.
			binder.loadComponent(this.summaryArchiveFilename);
			return new StepComponents(summaryListItem, summaryPanel);
		}
		
		return null;
	}
	
	/* (non-Javadoc)
	 * @see com.dalralin.backup.server.web.component.AbstractArchiveFileWizard#getPrevStep()
	 */
	@Override
	protected StepComponents getPrevStep() {
		Panel active = getActivePanel();
		
		// Back from the host step always goes to the intro, even when the intro was skipped at
		// start.
		if (hostPanel.equals(active)) {
			return new StepComponents(this.introductionListItem, this.introductionPanel); 
		} else if (this.archiveTypePanel.equals(active)) {
			return new StepComponents(hostListItem, hostPanel);
		} else if (archiveFilenamePanel.equals(active)) {
			return new StepComponents(archiveTypeListItem, archiveTypePanel);
		} else if (summaryPanel.equals(active)) {
			return new StepComponents(archiveFilenameListItem, archiveFilenamePanel);
		}
		
		return null;
	}
	
	/* (non-Javadoc)
	 * @see com.dalralin.backup.server.web.component.AbstractArchiveFileWizard#submit()
	 */
	@Override
	protected void submit() {
		// Just to be on the safe side ...
		validate();

		EncryptionKey encryptionKey = SessionUtil.getDiskSafeEncryptionKey(this, diskSafePointer.getId());
		
		// Setup the task spec
		StreamControlPanelUsersArchiveSpec taskSpec = new StreamControlPanelUsersArchiveSpec();
		taskSpec.setOverwriteExistingFile(overwriteExistingFilesCheckbox.isChecked());
		taskSpec.setRecoveryPointId(recoveryPointInfo.getId());
		taskSpec.setTargetArchivePath(targetPathTextbox.getValue());
		taskSpec.setArchiveFilename(getArchiveFilename());
		taskSpec.setUsers(users);
		taskSpec.setEncryptionKey(encryptionKey);
		
		// Alternate host fields are filled only when the target is not the original host. For the
		// original host they keep the spec's defaults.
		if (this.getUseAlternateHost()) {
			taskSpec.setUseAlternateHost(true);
			// The agent id is set only when the alternate-agent radio is checked and an item is
			// selected; otherwise it is null.
			taskSpec.setAlternateAgent((this.getAlternateAgent()!=null) ? this.getAlternateAgent().getId() : null);
			taskSpec.setAlternateHostname(this.getAlternateHostname());
			taskSpec.setAlternatePort(this.getAlternatePort());
		}
		
		ArchiveFileType type = (tarArchiveTypeRadio.isChecked()) ? ArchiveFileType.TAR : ArchiveFileType.ZIP;
		taskSpec.setArchiveType(type);
		
		if (type == ArchiveFileType.TAR) {
			taskSpec.setTarUseCompression(tarUseCompressionCheckbox.isChecked());
		} else {
			// ZIP archives always use compression level 1. The compression checkbox applies to TAR
			// only.
			taskSpec.setZipCompressionLevel(1);
		}
		
		// Schedule the task
		this.detach();
		TaskExecutionContext ctx = null;
		try {
			ctx = TaskFacade.make().scheduleStreamControlPanelArchive(diskSafePointer, 
																		taskSpec, 
																		SessionUtil.buildExecutedByInformation(com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByType.CDP_USER));
		} catch (TaskException ex) {
			WebUtil.showErrorBox(ex, "Messages.UI.could-not-schedule-control-panel-user-restore");
			return;
		}
		
		// Only if the task was scheduled successfully do we execute the following
		WebUtil.displayTaskWindow(ctx, TH_RESTORECP_DETAIL_WINDOW_URL);
	}

	/**
	 * @return
	 * 	The OS Type of the host selected to perform the action.  For the original and alternate agent hosts the
	 * 	stored OS type is used, and the agent is queried if it is unknown; for an alternate hostname the host is
	 * 	queried through a transient agent.
	 * @throws AgentException 
	 */
	protected com.dalralin.backup.server.om.entity.Agent.AgentOSType getAgentOSType() throws AgentException {
		String hostType = (String)hostTypeRadiogroup.getSelectedItem().getValue();

		if (hostType.equals("ORIGINAL")) {
			Agent agent = DiskSafeFacade.make().getAgentFromPossibleLTADiskSafe(diskSafePointer);
			// The stored OS type is used unless it is UNKNOWN, in which case the agent itself is
			// asked.
			return ((agent != null) && (!(com.dalralin.backup.server.om.entity.Agent.AgentOSType.UNKNOWN.equals(agent.getAgentOSType()))))
					? agent.getAgentOSType()
					: AgentFacade.make().getOSTypeFromAgent(agent);
		} else if (hostType.equals("AGENT")) {
			Agent selected = (Agent) alternateHostAgent.getSelectedItem().getValue();
			// The agent is reloaded by id, so the stored OS type is read from the current record
			// rather than from the instance held by the combo box list.
			Agent agent = AgentFacade.make().getAgentById(selected.getId());
			return agent.getAgentOSType().equals(com.dalralin.backup.server.om.entity.Agent.AgentOSType.UNKNOWN)
					? AgentFacade.make().getOSTypeFromAgent(agent)
					: agent.getAgentOSType();
		} else if (hostType.equals("HOSTNAME")) {
			// The alternate host is queried through an Agent built from the entered hostname and
			// port, not through a stored agent.
			Agent agent = new Agent(alternateHostname.getValue(), alternateHostnamePort.getValue());
			return AgentFacade.make().getOSTypeFromTransientAgent(agent);
		}
		
		// Reached only if the radio value is none of ORIGINAL, AGENT or HOSTNAME.
		return null;
	}
}
