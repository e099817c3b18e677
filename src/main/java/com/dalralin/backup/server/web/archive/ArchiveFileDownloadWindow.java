/*
 * Wizard in which a user picks the archive format and filename for files from a recovery point,
 * and which then streams them as a download. The caller supplies the file restore info, which also
 * applies recovery point defaults to the format controls. It also supplies the downloader class,
 * payload and optional user and group IDs. afterCompose chooses the first step from a per-user
 * "show intro" flag. submit validates, writes the chosen name, type and compression into the
 * FileRestoreInfo, logs a summary, builds a downloader from these fields, closes the window and
 * sends the stream to the browser.
 */
package com.dalralin.backup.server.web.archive;

import com.dalralin.backup.server.archive.ArchiveFileDownloader;
import com.dalralin.backup.server.archive.ArchiveFileType;
import com.dalralin.backup.server.archive.FileRestoreInfo;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.facade.RecoveryPointInfo;
import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.web.component.AbstractArchiveFileWizard;
import com.dalralin.backup.server.web.component.AbstractWizardWindow;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.List;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;
import org.zkoss.zk.ui.event.CheckEvent;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.ForwardEvent;
import org.zkoss.zul.Filedownload;

public class ArchiveFileDownloadWindow extends AbstractArchiveFileWizard 
{
	private static final long serialVersionUID = 1L;
	protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(ArchiveFileDownloadWindow.class);
	protected static final Logger debug = Logger.getLogger(ArchiveFileDownloadWindow.class);
	public static final String DOWNLOAD_ARCHIVE_URL = "/Archive/download-archive.zul";
	/**
	 * User-data key for the intro preference, read in afterCompose and written by the checkbox
	 * handler; change it before afterCompose for it to take effect.
	 */
	protected String showIntroKey = "showDownloadArchiveIntro";
	protected String baseFilename;
	protected Class<? extends ArchiveFileDownloader> downloaderClass;
	protected Object payload;
	protected RecoveryPointInfo recoveryPointInfo;
	protected Integer userID;
	/**
	 * setGroupIDs copies into this list rather than replacing it, and getGroupIDs returns the live
	 * list.
	 */
	protected List<Integer> groupIDs = new LinkedList<Integer>();
	protected Boolean displayIntro = true;
	protected FileRestoreInfo fileRestoreInfo;

	@Override
	public void afterCompose() 
	{
		super.afterCompose();
		// Null when the user has never set the preference, which then defaults to showing the
		// introduction.
		displayIntro = (Boolean)SessionUtil.getUserData(showIntroKey);
		
		if(displayIntro == null) {
			displayIntro = true;
		}
		
		AbstractWizardWindow.StepComponents firstStep = displayIntro ? 
				new AbstractWizardWindow.StepComponents(introductionListItem, introductionPanel) : 
					new AbstractWizardWindow.StepComponents(archiveTypeListItem, archiveTypePanel);
    	activate(firstStep);
    	
		binder.loadAll();
	}
	
	/**
	 * fileRestoreInfo must be non-null, and submit later relies on it being set.
	 */
	public void setFileRestoreInfo(FileRestoreInfo fileRestoreInfo) {
		this.fileRestoreInfo = fileRestoreInfo;
		
		setRecoveryPointInfo(fileRestoreInfo.getRecoveryPointInfo());
	}
	
	public Boolean getDisplayIntro() {
		return displayIntro;
	}

	public void setDisplayIntro(Boolean displayIntro) {
		this.displayIntro = displayIntro;
	}

	public String getShowIntroKey() {
		return showIntroKey;
	}

	public void setShowIntroKey(String showIntroKey) {
		this.showIntroKey = showIntroKey;
	}

	public String getBaseFilename() {
		return baseFilename;
	}

	public void setBaseFilename(String baseFilename) {
		this.baseFilename = baseFilename;
	}
	
	public RecoveryPointInfo getRecoveryPointInfo() {
		return recoveryPointInfo;
	}

	public void setRecoveryPointInfo(RecoveryPointInfo recoveryPointInfo) {
		this.recoveryPointInfo = recoveryPointInfo;
		// Windows recovery points default to ZIP, with the TAR compression box unchecked and
		// disabled; any other OS type defaults to compressed TAR. A null argument throws
		// NullPointerException here.
		Boolean isWindows = RecoveryPoint.OSType.WINDOWS.equals(recoveryPointInfo.getOsType());
		tarArchiveTypeRadio.setChecked(!isWindows);
		tarUseCompressionCheckbox.setChecked(!isWindows);
		tarUseCompressionCheckbox.setDisabled(isWindows);
		zipArchiveTypeRadio.setChecked(isWindows);

		// The summary filename is reloaded because the default name depends on this recovery
		// point's creation time.
		binder.loadComponent(summaryArchiveFilename);
	}

	public Class<? extends ArchiveFileDownloader> getDownloaderClass() {
		return downloaderClass;
	}
	
	public void setDownloaderClass(Class<? extends ArchiveFileDownloader> downloaderClass) {
		this.downloaderClass = downloaderClass;
	}

	public Object getPayload() {
		return payload;
	}
	
	public void setPayload(Object payload) {
		this.payload = payload;
	}

	public Integer getUserID() {
		return userID;
	}
	
	public void setUserID(Integer UID) {
		this.userID = UID;
	}
	
	public List<Integer> getGroupIDs() {
		return groupIDs;
	}
	
	public void setGroupIDs(List<Integer> groupIDs) {
		this.groupIDs.clear();
		this.groupIDs.addAll(groupIDs);
	}
	
	public void addGroupID(Integer groupID) {
		groupIDs.add(groupID);
	}

	@Override
	public String getArchiveFilename() {
		// Precedence: the typed name when specifyFilenameRadio is checked, then "cdp-data-" plus
		// the recovery point time as yyyy-MM-dd-hh-mm-ss when no base name was set, then
		// baseFilename, which may be null and gives "null". The extension is appended after a dot.
		String baseFilename = null;
		
		if(specifyFilenameRadio.isChecked()) {
			baseFilename = this.archiveFilenameTextbox.getValue();
		}
		else if(this.baseFilename == null && getRecoveryPointInfo() != null) {
			baseFilename = String.format("%s-%s", 
				"cdp-data",
				new SimpleDateFormat("yyyy-MM-dd-hh-mm-ss").format(getRecoveryPointInfo().getCreatedOnTimestamp())
			);
		}
		else {
			baseFilename = this.baseFilename;
		}
		
		return String.format("%s.%s", baseFilename, getFileExtension());
	}
	
	public void onCheck$showIntroCheckbox(Event event) {
		// Handlers connected by addForwards receive a ForwardEvent that wraps the original
		// CheckEvent.
		if(event instanceof ForwardEvent) {
			event = ((ForwardEvent)event).getOrigin();
		}
		
		if(event instanceof CheckEvent) {
			CheckEvent cEvent = (CheckEvent)event;
			
			try {
				// The preference is saved per user; a persistence failure is only printed, and the
				// checkbox keeps its new state.
				SessionUtil.setUserData(showIntroKey, cEvent.isChecked());
			} catch (PersistenceException e) {
				e.printStackTrace();
			}
		}
		else {
			throw new IllegalArgumentException("onCheck event handler called with an event other than CheckEvent");
		}
	}
	
	@Override
	protected void submit() 
	{
		validate();
		String archiveFilename = getArchiveFilename();
		ArchiveFileType archiveFileType = getArchiveFileType();
		
		// The summary is built only for the log line, as localized label and value pairs joined by
		// ", ".
		StringBuilder sb = new StringBuilder();
	
		if(recoveryPointInfo != null) {
			if(recoveryPointInfo.getDiskSafePointerID() != null) {
				sb.append(I18NUtil.getLocalizedMessage("Labels.UI.disk-safe", new Object[0]))
				.append(": ")
				.append(recoveryPointInfo.getDiskSafePointerID().toString());
			}
	
			if(sb.length() > 0) {
				sb.append(", ");
			}
			
			sb.append(I18NUtil.getLocalizedMessage("Labels.UI.recovery-point", new Object[0]))
			.append(": ")
			.append(recoveryPointInfo.getId());
		}
		
		if(fileRestoreInfo.getBasePath() != null && !fileRestoreInfo.getBasePath().isEmpty()) {
			if(sb.length() > 0) {
				sb.append(", ");
			}
			sb.append(I18NUtil.getLocalizedMessage("Labels.UI.base-directory", new Object[0]))
			.append(": ")
			.append(fileRestoreInfo.getBasePath());
		}
		
		if(sb.length() > 0) {
			sb.append(", ");
		}

		sb.append(I18NUtil.getLocalizedMessage("Labels.UI.filename", new Object[0]))
		.append(": ")
		.append(archiveFilename);
		
		// A user ID of 0 is left out of the summary, like null.
		if(userID != null && userID.intValue() != 0) {
			if(sb.length() > 0) {
				sb.append(", ");
			}
			sb.append(I18NUtil.getLocalizedMessage("Messages.Main.user-id", new Object[0]))
			.append(": ")
			.append(userID);
		}
		
		if(groupIDs != null && groupIDs.size() > 0) {
			StringBuilder groupSb = new StringBuilder();
			
			// Null group IDs are skipped in the summary, but the full list, nulls included, still
			// goes to the downloader.
			for(Integer groupID : groupIDs) {
				if(groupID == null) {
					continue;
				}
				
				if(groupSb.length() > 0) {
					groupSb.append(",");
				}
				
				groupSb.append(groupID);
			}
			
			if(sb.length() > 0) {
				sb.append(", ");
			}
			sb.append(I18NUtil.getLocalizedMessage("Messages.Main.group-ids", new Object[0]))
			.append(": ")
			.append(groupSb.toString());
		}
		
		fileRestoreInfo.setArchiveName(archiveFilename);
		fileRestoreInfo.setArchiveFileType(archiveFileType);
	
		// Only the setting matching the chosen type is written; for any other type neither is set.
		if(ArchiveFileType.TAR.equals(archiveFileType)) {
			fileRestoreInfo.setArchiveCompressionEnabled(getTarUseCompression());
		}
		else if(ArchiveFileType.ZIP.equals(archiveFileType)) {
			fileRestoreInfo.setArchiveCompressionLevel(getZipCompressionLevel());
		}
		
		logger.info("Messages.Main.streaming-files-requested-by-x-y", new Object[]{SessionUtil.getCurrentUser().getUsername(), sb.toString()});
		
		// The encryption key is looked up for the disk safe of the restore info's recovery point.
		ArchiveFileDownloader downloader = ArchiveFileDownloader.getArchiveFileDownloader(
			downloaderClass, 
			fileRestoreInfo,
			SessionUtil.getDiskSafeEncryptionKey(this, fileRestoreInfo.getRecoveryPointInfo().getDiskSafePointerID()),
			userID, 
			groupIDs, 
			payload
		);
		
		// The window is detached before the download starts, and the filename is read again from
		// the same controls for the saved file.
		detach();
		
		try {
			// A stream failure is only logged; the window is already gone, so the user sees no
			// error from here.
			Filedownload.save(downloader.getInputStream(), downloader.getMIMEType(), getArchiveFilename());
		} catch(IOException ex) {
			logger.error(ex, "Errors.UI.download-stream-for-user-x-failed", 
				new Object[]{SessionUtil.getCurrentUser().getUsername()});
		}
	}
}
