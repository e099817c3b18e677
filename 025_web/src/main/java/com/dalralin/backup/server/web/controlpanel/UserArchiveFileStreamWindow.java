/*
 * Wizard window that builds and schedules a task streaming one control panel user's data from a
 * recovery point into a TAR or ZIP archive. The caller supplies the recovery point and the user
 * through the setters before the user submits. afterCompose picks the first step from a
 * per-session intro preference. getNextStep and getPrevStep move through the intro, archive type,
 * filename and summary panels in that order. submit validates, loads the user's stored metadata
 * from the disk safe, fills a StreamControlPanelUsersArchiveSpec from the form and hands it to
 * TaskFacade.
 */
package com.dalralin.backup.server.web.controlpanel;

import com.dalralin.backup.server.archive.FileArchiveOutputStreamWrapper.ArchiveType;
import com.dalralin.backup.server.disksafe.metadata.entity.MetadataControlPanelInstanceUserData;
import com.dalralin.backup.server.disksafe.metadata.entity.MetadataControlPanelInstanceUserDataFile;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.RecoveryPointInfo;
import com.dalralin.backup.server.facade.TaskException;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.EntityManagerFacade;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.ControlPanelInstance.ControlPanelInstanceType;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.task.ControlPanelUserSpec;
import com.dalralin.backup.server.task.StreamControlPanelUsersArchiveSpec;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.component.AbstractFileArchiveWizard;
import com.dalralin.backup.server.web.component.AbstractWizardWindow.StepComponents;
import com.dalralin.backup.server.web.controlpanel.ListWindow.ControlPanelUserInfo;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.ArrayList;
import java.util.List;

import mazz.i18n.annotation.I18NMessage;

import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.CheckEvent;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.ForwardEvent;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zul.A;
import org.zkoss.zul.Messagebox;
import org.zkoss.zul.Panel;

public class UserArchiveFileStreamWindow extends AbstractFileArchiveWizard implements AfterCompose{

	static final long serialVersionUID = 1L;
	
	@I18NMessage("Could not load user data from disk safe")
	public static final String COULD_NOT_LOAD_USER_DATA_FROM_DISK_SAFE = "Errors.Main.could-not-load-user-data-from-disk-safe";
	
	/**
	 * Session key holding whether the intro step is shown; afterCompose reads it and the checkbox
	 * handler writes it.
	 */
	protected static final String SHOW_INTRO_KEY = "showStreamCPUserDataIntro";
	protected static final String GENERATED_FILENAME_BASE_NAME = "control-panel-user-data";
	
	protected A hostListItem;
	protected Panel hostPanel;
	
	/**
	 * Both must be set before submit, which reads the disk safe, recovery point, user name and
	 * control panel type from them.
	 */
	protected RecoveryPointInfo recoveryPointInfo;
	protected ControlPanelUserInfo controlPanelUserInfo;

	protected Boolean displayIntro = true;

	
	public void afterCompose(){
		super.afterCompose();
		// The session may hold no value yet, so null falls back to showing the intro.
		displayIntro = (Boolean)SessionUtil.getUserData(SHOW_INTRO_KEY);
		if(displayIntro == null){
			displayIntro = true;
		}
		StepComponents firstStep = (displayIntro) ?
				new StepComponents(introductionListItem,introductionPanel) :
				new StepComponents(archiveTypeListItem,archiveTypePanel);
		
		activate(firstStep);
		
		binder.loadAll();
	}
	
	public Boolean getDisplayIntro() {
		return displayIntro;
	}

	public void setDisplayIntro(Boolean displayIntro) {
		this.displayIntro = displayIntro;
	}

	public RecoveryPointInfo getRecoveryPointInfo() {
		return recoveryPointInfo;
	}

	public void setRecoveryPointInfo(RecoveryPointInfo recoveryPointInfo) {
		this.recoveryPointInfo = recoveryPointInfo;
	}

	public ControlPanelUserInfo getControlPanelUserInfo() {
		return controlPanelUserInfo;
	}

	public void setControlPanelUserInfo(ControlPanelUserInfo controlPanelUserInfo) {
		this.controlPanelUserInfo = controlPanelUserInfo;
	}

	public void onCheck$showIntroCheckbox(Event event) {
		// The check event may arrive wrapped in a ForwardEvent, so the original CheckEvent is
		// unwrapped before reading its state.
		CheckEvent cEvent = (event instanceof ForwardEvent) ? (CheckEvent)((ForwardEvent)event).getOrigin() :
			(CheckEvent)event;
		try {
			SessionUtil.setUserData(SHOW_INTRO_KEY, cEvent.isChecked());
		} catch (PersistenceException e) {
			// If persisting fails, the choice is not saved and the wizard carries on.
			e.printStackTrace();
		}
	}
	
	@Override
	protected void validate() throws WrongValueException {
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		StepComponents firstError = null;

		try {
			validateArchiveFilename();
		} catch (WrongValueException ex) {
			if (firstError == null) {
				firstError = new StepComponents(archiveFilenameListItem,archiveFilenamePanel);
			}
			exs.add(ex);
		} catch (WrongValuesException ex) {
			if (firstError == null) {
				firstError = new StepComponents(archiveFilenameListItem,archiveFilenamePanel);
			}
			for (WrongValueException e : ex.getWrongValueExceptions()) {
				exs.add(e);
			}
		}

		if (!exs.isEmpty()) {
			if (firstError != null) {
				activate(firstError);
			}
			throw new WrongValuesException(
					(WrongValueException[]) exs.toArray(new WrongValueException[0]));
		}
	}
	
	@Override
	protected void validateArchiveFilename() throws WrongValueException {	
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
		if (!exs.isEmpty()) {
			throw new WrongValuesException(
					(WrongValueException[]) exs.toArray(new WrongValueException[0]));
		}
	}

	@Override
	public String getArchiveFilename() {
		String baseFilename = null;
		// With the generated option and a recovery point, the result is
		// "control-panel-user-data-<formatted creation time>.<extension>". Without a recovery
		// point the date part is empty, giving "control-panel-user-data-.<extension>".
		if(specifyFilenameRadio.isChecked()){
			baseFilename = archiveFilenameTextbox.getValue();
		}else{
			baseFilename = String.format("%s-%s",
					GENERATED_FILENAME_BASE_NAME, 
					(recoveryPointInfo != null) ? FILENAME_DATE_FORMAT.format(recoveryPointInfo.getCreatedOnTimestamp()) : "");
		}
		return String.format("%s.%s",baseFilename,getFileExtension());
	}
	
	@Override
	protected StepComponents getNextStep() {
		Panel active = getActivePanel();
		if (introductionPanel.equals(active)) {
			return new StepComponents(archiveTypeListItem,archiveTypePanel);
		} else if (archiveTypePanel.equals(active)) {
			return new StepComponents(archiveFilenameListItem,archiveFilenamePanel);
		} else if (archiveFilenamePanel.equals(active)) {
			// Throws on a bad filename, so the wizard stays on the filename step instead of
			// reaching the summary.
			validateArchiveFilename();
			// Refreshes the summary's filename display so it matches the current radio and textbox
			// choice.
			binder.loadComponent(summaryArchiveFilename);
			return new StepComponents(summaryListItem,summaryPanel);
		} 
		// The summary has no next step.
		return null;
	}

	@Override
	protected StepComponents getPrevStep() {
		Panel active = getActivePanel();
		if (archiveTypePanel.equals(active)) {
			// Goes back to the intro even when afterCompose skipped it.
			return new StepComponents(introductionListItem,introductionPanel);
		} else if (archiveFilenamePanel.equals(active)) {
			return new StepComponents(archiveTypeListItem,archiveTypePanel);
		} else if (summaryPanel.equals(active)) {
			return new StepComponents(archiveFilenameListItem,archiveFilenamePanel);
		}
        // The intro has no previous step.
        return null;
	}
	
	@Override
	protected void submit() {
		// Runs the same filename validation again, because submit may be reached without passing
		// through getNextStep.
		validate();
		DiskSafePointer dsp = (DiskSafePointer) EntityManagerFacade.findPOJO(DiskSafePointer.class, recoveryPointInfo.getDiskSafePointerID());
		Long rpID = recoveryPointInfo.getId();
		String username = controlPanelUserInfo.getUsername();
		ControlPanelInstanceType cpType = controlPanelUserInfo.getControlPanelInstance().getType();
		MetadataControlPanelInstanceUserData userData = null;
		
		try {
			// A failed metadata read shows the error and closes the window before any task is
			// built.
			userData = DiskSafeFacade.getControlPanelUserData(dsp, rpID, cpType, username);
		} catch (DiskSafeException ex) {
			showErrorBox(ex,COULD_NOT_LOAD_USER_DATA_FROM_DISK_SAFE,new Object[0]);
			detach();
			return;
		}
		
		List<ControlPanelUserSpec> users = new ArrayList<ControlPanelUserSpec>();
		// The task spec takes a list, but this wizard always sends exactly the one selected user.
		users.add(new ControlPanelUserSpec(username,cpType));
		
		StreamControlPanelUsersArchiveSpec taskSpec = new StreamControlPanelUsersArchiveSpec();
		taskSpec.setOverwriteExistingFile(true);
		taskSpec.setRecoveryPointId(rpID);
		// The archive is targeted at the path of the first user directory in the loaded metadata.
		taskSpec.setTargetArchivePath(((MetadataControlPanelInstanceUserDataFile) userData.getUserDirs().get(0)).getPath());
		taskSpec.setArchiveFilename(getArchiveFilename());
		taskSpec.setUsers(users);
		ArchiveType type = (tarArchiveTypeRadio.isChecked()) ? ArchiveType.TAR : ArchiveType.ZIP;
		if(type == ArchiveType.TAR){
			taskSpec.setArchiveType(ArchiveType.TAR);
			taskSpec.setTarUseCompression(tarUseCompressionCheckbox.isChecked());
		}else{
			taskSpec.setArchiveType(ArchiveType.ZIP);
			// ZIP always uses compression level 1. TAR takes its compression flag from the
			// checkbox instead.
			taskSpec.setZipCompressionLevel(1);
		}
		
		
		try {
			TaskFacade.scheduleStreamControlPanelArchive(dsp, taskSpec);
		} catch (TaskException e) {
			showErrorBox(e,"Messages.UI.could-not-schedule-control-panel-user-archive-restore");
			// On scheduling failure the window stays open, so the user can retry or change
			// settings.
			return;
		}
		
		try {
			Messagebox.show(
					ELFunctions.getMessageWithParams("Messages.UI.successfully-scheduled-control-panel-user-archive-restore"), 
					ELFunctions.getLabel("Labels.UI.success"),
					Messagebox.OK,
					Messagebox.NONE);
		} catch (InterruptedException ex) {
			// An interrupted message box is only printed; the window is still closed below.
			ex.printStackTrace();
		}
		
		detach();
	}
}
