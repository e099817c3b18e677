/*
 * Sets out what a window must provide to host the file and folder exclusion browser. This covers
 * the current path, the data model and entries for the directory shown, the root file systems and
 * path separator, the choice of all devices or selected devices, the selection model of excluded
 * paths, and the chosen disk safe. The interface fixes no call order of its own.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.filebrowser.selection.FileBrowserSelectionModel;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.uuid.UUID;

import java.util.List;

import org.zkoss.zul.ListModel;

public interface FileExcludesParentWindow {

	public abstract String getExcludesCurrentPath();

	public abstract void setExcludesCurrentPath(String excludesCurrentPath);

	public abstract ListModel<?> getExcludesDataModel();

	public abstract void setDirectoryEntries(
			List<FileAndFolderExcludesWindow.FileExcludeEntry> directoryEntries);

	public abstract List<FileAndFolderExcludesWindow.FileExcludeEntry> getDirectoryEntries();

	public abstract List<String> getExcludesRootFileSystems();

	public abstract void setExcludesRootFileSystems(
			List<String> excludesRootFileSystems);

	public abstract String getExcludesPathSeparator();

	public abstract void setExcludesPathSeparator(String excludesPathSeparator);

	public abstract Boolean getExcludesBackupAllDevices();

	public abstract void setExcludesBackupAllDevices(
			Boolean excludesBackupAllDevices);

	public abstract List<Device> getExcludesSelectedDevices();

	public abstract void setExcludesSelectedDevices(
			List<Device> excludesSelectedDevices);

	public abstract FileBrowserSelectionModel getExcludesSelectionModel();

	public abstract void setExcludesSelectionModel(
			FileBrowserSelectionModel excludesSelectionModel);
        
        public DiskSafePointer getSelectedDiskSafe();

	public void setSelectedDiskSafe(DiskSafePointer selectedDiskSafe);
        
        /**
         * Paging is split into a reset and a load of the active page. Each implementer decides
         * when entries are fetched.
         */
        public abstract void resetExcludesPaging();
        
        public abstract UUID getSelectedDiskSafeID();
        
        public abstract void loadEntriesForActivePage();
}
