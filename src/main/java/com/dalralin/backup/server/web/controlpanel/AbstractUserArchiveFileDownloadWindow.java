/*
 * Wizard window base for downloading a control panel user's files from a recovery point as one
 * archive. afterCompose wires components, loads the data binder and shows the introduction step;
 * submit shows a busy message and echoes onDownloadData, which closes the window and streams the
 * archive from the downloader a subclass supplies, under a name built by getArchiveFilename.
 */
package com.dalralin.backup.server.web.controlpanel;

import com.dalralin.backup.server.facade.RecoveryPointInfo;
import com.dalralin.backup.server.om.pojo.ControlPanelInstance;
import com.dalralin.backup.server.web.component.AbstractFileArchiveWizard;
import com.dalralin.backup.server.web.converter.ControlPanelInstanceTypeLabelConverter;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zkmax.zul.Filedownload;
import org.zkoss.zkplus.databind.AnnotateDataBinder;

public abstract class AbstractUserArchiveFileDownloadWindow extends AbstractFileArchiveWizard implements AfterCompose{
	static final long serialVersionUID = 1L;
	/**
	 * Timestamp part of generated archive names; hh is the 12-hour field.
	 */
	protected static final DateFormat FILENAME_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd-hh-mm-ss");
	protected static final String GENERATED_FILENAME_FORMAT = "%s-%s-%s";
	protected static final String FULL_FILENAME_FORMAT = "%s.%s";
	
	protected static final String COMPRESSED_TAR_EXT = "tar.gz";
	protected static final String TAR_EXT = "tar";
	protected static final String ZIP_EXT = "zip";
	
	protected ControlPanelInstance controlPanelInstance;
	protected String username;
	protected RecoveryPointInfo recoveryPointInfo;
	
	public ControlPanelInstance getControlPanelInstance() {
		return controlPanelInstance;
	}
	public void setControlPanelInstance(ControlPanelInstance controlPanelInstance) {
		this.controlPanelInstance = controlPanelInstance;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	
	public RecoveryPointInfo getRecoveryPointInfo() {
		return recoveryPointInfo;
	}
	public void setRecoveryPointInfo(RecoveryPointInfo recoveryPointInfo) {
		this.recoveryPointInfo = recoveryPointInfo;
	}

	public void afterCompose() {
		Components.wireVariables(this, this);
		Components.addForwards(this, this);
		
		// The binder loads the window's own properties into annotated components, so setters
		// called before afterCompose show up in the wizard.
		binder = new AnnotateDataBinder(this);
		binder.loadAll();
	
		
		activate( introductionListItem, introductionPanel );
	}
	protected void submit(){
		Clients.showBusy("Labels.UI.preparing-file-download");
		// Echoing the event lets the client draw the busy message before the slow download setup
		// runs in onDownloadData.
		Events.echoEvent("onDownloadData", this, null);
	}
	public void onDownloadData(Event event){
		ControlPanelUserArchiveFileDownloader downloader = getArchiveFileDownloader();
		//clear the busy indicator
		Clients.clearBusy();
		
		//close this window before the download dialog opens
		this.detach();
		
		//open the download dialog
		try {
			// Filedownload.save reads from the returned stream while the downloader's writer
			// thread fills it.
			Filedownload.save(downloader.getInputStream(), downloader.getMIMEType(), this.getArchiveFilename());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public String getArchiveFilename(){
		String baseFilename = null;
		// A name typed by the user is used as entered, with only the extension added.
		if(specifyFilenameRadio.isChecked()){
			baseFilename = archiveFilenameTextbox.getValue();
		}else{
			// Missing parts become empty strings, so with no username, instance or recovery point
			// the base is "--" and the full name is "--.zip" when getFileExtension returns zip.
			baseFilename = String.format(GENERATED_FILENAME_FORMAT, 
					(username != null ? username : ""),
					controlPanelInstance != null ? ControlPanelInstanceTypeLabelConverter.getString( controlPanelInstance.getType() ) : "",
					recoveryPointInfo != null ? FILENAME_DATE_FORMAT.format(recoveryPointInfo.getCreatedOnTimestamp()) : "");
		}
		
		return String.format(FULL_FILENAME_FORMAT, baseFilename, getFileExtension());
	}
	protected abstract ControlPanelUserArchiveFileDownloader getArchiveFileDownloader();

}
