/*
 * Builds the downloader for the archive format the user picked, tar (optionally compressed) or
 * zip, once it has confirmed that the disk safe behind the control-panel instance is still open.
 * It reads the recovery point, instance, username and form controls held by its superclass, which
 * ListWindow fills in before showing the window.
 */
package com.dalralin.backup.server.web.controlpanel;

import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.DiskSafeTaskInstance;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.ext.AfterCompose;

public class UserArchiveFileDownloadWindow extends AbstractUserArchiveFileDownloadWindow implements AfterCompose{
    static final long serialVersionUID = 1L;
    @Override
    protected ControlPanelUserArchiveFileDownloader getArchiveFileDownloader() {

        DiskSafeTaskInstance taskInstance = getTaskInstance();
        // Null means getTaskInstance has already shown an error and redirected to logout.
        if (taskInstance == null ) return null;

        // Only the tar path honours the compression checkbox; the zip path passes a fixed value
        // instead.
        if (tarArchiveTypeRadio.isChecked()){
            return ControlPanelUserArchiveFileDownloader.getTarFileDownloader(taskInstance.getDiskSafePointer(),
                recoveryPointInfo.getId(), controlPanelInstance.getType(), username, tarUseCompressionCheckbox.isChecked());
        }else if(zipArchiveTypeRadio.isChecked()){
           return  ControlPanelUserArchiveFileDownloader.getZipFileDownloader(taskInstance.getDiskSafePointer(),
                   recoveryPointInfo.getId(), controlPanelInstance.getType(), username, 1);
        }
        // Reached when neither format radio is checked.
        throw new IllegalStateException("No archive type selected");


    }

    protected DiskSafeTaskInstance getTaskInstance(){
        DiskSafeTaskInstance taskInstance = (DiskSafeTaskInstance)controlPanelInstance.getTaskInstance();
        // The task is reloaded by id and checked with the same three conditions as
        // ListWindow.getTaskInstance, redirecting to ListWindow.LOGOUT_URL on failure.
        taskInstance = EntityManagerFacade.findPOJO(DiskSafeTaskInstance.class, taskInstance.getId());
        if ( taskInstance == null || taskInstance.getDiskSafePointer() == null || !taskInstance.getDiskSafePointer().isOpen()){
            showErrorBox(true, "Messages.UI.were-sorry-the-disk-safe-for-your-control-panel-data-is-no-longer-available");
            Executions.sendRedirect(ListWindow.LOGOUT_URL);
            return null;
        }
        return taskInstance;
    }
}
