/*
 * Wizard that downloads one archive holding the data of a list of control panel users from a
 * recovery point. afterCompose starts at the introduction step unless the session preference
 * stored by the show-intro checkbox turns it off, in which case it starts at the archive type
 * step. The caller sets the disk safe pointer, the recovery point and the users before submit.
 * Submit builds a tar or zip downloader from the chosen radio button and sends its stream to the
 * browser under the name from getArchiveFilename.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.facade.RecoveryPointInfo;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.task.ControlPanelUserSpec;
import com.dalralin.backup.server.web.component.AbstractFileArchiveWizard;
import com.dalralin.backup.server.web.component.AbstractWizardWindow;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.io.IOException;
import java.util.List;

import org.zkoss.zk.ui.event.CheckEvent;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.ForwardEvent;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zkmax.zul.Filedownload;

public class ControlPanelUsersArchiveFileDownloadWindow extends
		AbstractFileArchiveWizard implements AfterCompose {

	static final long serialVersionUID = 1L;
	protected static final String SHOW_INTRO_KEY = "showDownloadCPUserDataIntro";
	protected static final String GENERATED_FILENAME_BASE_NAME = "control-panel-user-data";

	protected DiskSafePointer diskSafePointer;
	protected RecoveryPointInfo recoveryPointInfo;
	protected List<ControlPanelUserSpec> users;
	protected Boolean displayIntro = true;

	@Override
	public void afterCompose() {
		super.afterCompose();
		// A missing preference means the intro has never been turned off, so it is shown.
		displayIntro = (Boolean) SessionUtil.getUserData(SHOW_INTRO_KEY);
		if (displayIntro == null) {
			displayIntro = true;
		}
		AbstractWizardWindow.StepComponents firstStep;
		if (displayIntro) {
			firstStep = new AbstractWizardWindow.StepComponents(introductionListItem,
					introductionPanel);
		} else {
			firstStep = new AbstractWizardWindow.StepComponents(archiveTypeListItem,
					archiveTypePanel);
		}
		this.activate(firstStep);
		this.binder.loadAll();
	}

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
	 * Uses the typed name when the user chose to specify one; otherwise it uses the base name plus
	 * the recovery point's formatted creation time. With no recovery point the date part is empty,
	 * so the name ends in a hyphen just before the extension from getFileExtension.
	 */
	@Override
	public String getArchiveFilename() {
		String baseFilename = null;
		if (specifyFilenameRadio.isChecked()) {
			baseFilename = this.archiveFilenameTextbox.getValue();
		} else {
			baseFilename = String
					.format("%s-%s",
							GENERATED_FILENAME_BASE_NAME,
							this.recoveryPointInfo != null ? FILENAME_DATE_FORMAT
									.format(this.recoveryPointInfo
											.getCreatedOnTimestamp()) : "");
		}
		return String.format("%s.%s", baseFilename, this.getFileExtension());
	}

	/**
	 * Stores the checkbox state in the session user data, so later wizards show or skip the intro;
	 * a persistence failure is only printed.
	 */
	public void onCheck$showIntroCheckbox(Event event) {
		CheckEvent cEvent;
		if (event instanceof ForwardEvent) {
			cEvent = (CheckEvent) ((ForwardEvent) event).getOrigin();
		} else {
			cEvent = (CheckEvent) event;
		}

		try {
			SessionUtil.setUserData(SHOW_INTRO_KEY, cEvent.isChecked());
		} catch (PersistenceException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void submit() {
		validate();
		// Validation runs first, and the busy indicator is cleared and the wizard closed before
		// the archive stream is handed to the browser.
		ControlPanelUsersArchiveFileDownloader downloader = getArchiveFileDownloader();
		Clients.clearBusy();
		this.detach();
		try {
			// Write the archive to the response stream
			Filedownload.save(downloader.getInputStream(),
					downloader.getMIMEType(), getArchiveFilename());
		} catch (IOException e) {
			e.printStackTrace();
		}
		this.detach();
	}

	/**
	 * Picks the downloader from the archive type radios and passes the compression checkbox only
	 * for tar; if neither radio is ticked it throws IllegalStateException.
	 */
	protected ControlPanelUsersArchiveFileDownloader getArchiveFileDownloader() {
		if (tarArchiveTypeRadio.isChecked()) {
			return ControlPanelUsersArchiveFileDownloader.getTarFileDownloader(
					diskSafePointer, recoveryPointInfo.getId(), users,
					tarUseCompressionCheckbox.isChecked());
		} else if (zipArchiveTypeRadio.isChecked()) {
			return ControlPanelUsersArchiveFileDownloader.getZipFileDownloader(
					diskSafePointer, recoveryPointInfo.getId(), users,
					1);
		}
		throw new IllegalStateException("No archive type selected");
	}

}
