/*
 * Runs a wizard that downloads a control panel user's files from a recovery point as a tar or zip
 * archive, with an optional introduction step. After the parent composes, afterCompose reads the
 * user's intro preference from the session, which defaults to shown. It then opens either the
 * intro step or the archive-type step and loads the data bindings. getArchiveFileDownloader builds
 * the downloader from whichever archive radio is checked, using the disk safe pointer set on this
 * window.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.web.component.AbstractWizardWindow;
import com.dalralin.backup.server.web.controlpanel.AbstractUserArchiveFileDownloadWindow;
import com.dalralin.backup.server.web.controlpanel.ControlPanelUserArchiveFileDownloader;
import com.dalralin.backup.server.web.session.SessionUtil;

import org.zkoss.zk.ui.event.CheckEvent;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.ForwardEvent;
import org.zkoss.zk.ui.ext.AfterCompose;

/**
 * Wizard window for downloading a control panel user's files from a recovery point
 * as a tar or zip archive.
 */
public class ControlPanelUserArchiveFileDownloadWindow extends AbstractUserArchiveFileDownloadWindow implements
		AfterCompose {
	static final long serialVersionUID = 1L;
	/**
	 * Session key for whether the intro step opens first; the intro checkbox writes it.
	 */
	protected static final String SHOW_INTRO_KEY = "showCPUserArchiveDownloadIntro";
	
	/**
	 * Must be set before the downloader is requested, since both the tar and the zip downloader
	 * receive it.
	 */
	protected DiskSafePointer diskSafePointer;
	protected Boolean displayIntro = true;
	
	public Boolean getDisplayIntro() {
		return displayIntro;
	}

	public void setDisplayIntro(Boolean displayIntro) {
		this.displayIntro = displayIntro;
	}

	@Override
	public void afterCompose() {
		super.afterCompose();
		displayIntro = (Boolean)SessionUtil.getUserData(SHOW_INTRO_KEY);
		if (displayIntro == null) {
		  displayIntro = true;
		}
		
		AbstractWizardWindow.StepComponents firstStep = displayIntro ? new AbstractWizardWindow.StepComponents(introductionListItem, this.introductionPanel) : new AbstractWizardWindow.StepComponents(archiveTypeListItem, this.archiveTypePanel);
		
		activate(firstStep);
		binder.loadAll();
	}
	
	public void onCheck$showIntroCheckbox(Event event) {
		// The check event may arrive forwarded, so the original CheckEvent is unwrapped before its
		// state is saved. A save failure is only printed and does not affect the open wizard.
		CheckEvent cEvent = event instanceof ForwardEvent ? (CheckEvent) ((ForwardEvent) event).getOrigin() : (CheckEvent) event;
		try {
			SessionUtil.setUserData(SHOW_INTRO_KEY, cEvent.isChecked());
		} catch (PersistenceException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected ControlPanelUserArchiveFileDownloader getArchiveFileDownloader() {
		// Tar compression follows its checkbox, while zip always receives a fixed 1 as its last
		// argument.
		if (tarArchiveTypeRadio.isChecked()) {
			return ControlPanelUserArchiveFileDownloader.getTarFileDownloader(
					diskSafePointer, recoveryPointInfo.getId(), controlPanelInstance.getType(), username, tarUseCompressionCheckbox.isChecked());
		} 
		else if (zipArchiveTypeRadio.isChecked()) {
			return ControlPanelUserArchiveFileDownloader.getZipFileDownloader(diskSafePointer, recoveryPointInfo.getId(), controlPanelInstance.getType(), username, 1);
		}
		else {
			throw new IllegalStateException("No archive type selected");
		}
	}

	public DiskSafePointer getDiskSafePointer() {
		return diskSafePointer;
	}

	public void setDiskSafePointer(DiskSafePointer diskSafePointer) {
		this.diskSafePointer = diskSafePointer;
	}
	
}
