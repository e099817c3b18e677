/*
 * Wizard window that lets a control panel user stream files from a recovery point into a TAR or
 * ZIP archive. The caller sets the recovery point info, the user info and optionally a path list
 * before the user submits. Steps run introduction, archive type, filename, summary, and the
 * introduction is skipped when the session preference saved by the intro checkbox says so. submit
 * validates the filename, loads the user's data from the disk safe, builds a stream task spec and
 * schedules it, then swaps this window for the task detail window.
 */
package com.dalralin.backup.server.web.controlpanel;

import com.dalralin.backup.server.archive.ArchiveFileType;
import com.dalralin.backup.server.disksafe.metadata.EncryptionKey;
import com.dalralin.backup.server.disksafe.metadata.entity.MetadataControlPanelInstanceUserData;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.RecoveryPointInfo;
import com.dalralin.backup.server.facade.TaskException;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.ControlPanelInstance;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.task.ControlPanelUserSpec;
import com.dalralin.backup.server.task.StreamControlPanelUsersArchiveSpec;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.AbstractArchiveFileWizard;
import com.dalralin.backup.server.web.component.AbstractWizardWindow;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.taskhistory.Controller;
import com.dalralin.backup.server.web.taskhistory.restorecp.DetailWindow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.CheckEvent;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.ForwardEvent;
import org.zkoss.zul.A;
import org.zkoss.zul.Panel;

public class UserArchiveFileStreamWindow extends AbstractArchiveFileWizard {
    static final long serialVersionUID = 1L;
    
    public static final String STREAM_DATA_WINDOW_URL = "/CP/archive-stream-window.zul";
    public static final String TASK_WINDOW_URL = "/CP/task-window.zul";
    
    /**
     * Session key of the Boolean preference for whether the wizard opens on the introduction step.
     */
    protected static final String SHOW_INTRO_KEY = "showStreamCPUserDataIntro";
    /**
     * Prefix of the generated archive name used when the user does not type one.
     */
    protected static final String GENERATED_FILENAME_BASE_NAME = "control-panel-user-data";
    
    protected A hostListItem;
    
    protected Panel hostPanel;
    
    protected Boolean displayIntro;
    
    protected RecoveryPointInfo recoveryPointInfo;
    protected ListWindow.ControlPanelUserInfo controlPanelUserInfo;
    /**
     * Paths to put in the archive; when null, submit asks for the whole user instead.
     */
    protected List<String> paths;
    
    public UserArchiveFileStreamWindow() {
        // Default before composition only; afterCompose replaces it with the session value.
        this.displayIntro = true;
    }
    
    @Override
    public void afterCompose() {
        super.afterCompose();
        this.displayIntro = (Boolean) SessionUtil.getUserData(SHOW_INTRO_KEY);
        // With no stored value, fall back to showing the introduction.
        if(displayIntro == null) {
            displayIntro = true;
        }
        AbstractWizardWindow.StepComponents firstStep = displayIntro ? new StepComponents(introductionListItem, introductionPanel) : new StepComponents(archiveTypeListItem, archiveTypePanel);

        activate(firstStep);
        // Reload every binding so bound components see the value read from the session.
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

    public ListWindow.ControlPanelUserInfo getControlPanelUserInfo() {
        return controlPanelUserInfo;
    }

    public void setControlPanelUserInfo(ListWindow.ControlPanelUserInfo controlPanelUserInfo) {
        this.controlPanelUserInfo = controlPanelUserInfo;
    }

    public List<String> getPaths() {
        return paths;
    }

    public void setPaths(List<String> paths) {
        this.paths = paths;
    }
    
    /**
     * Handler wired by naming convention to the showIntroCheckbox component. It accepts the event
     * either directly or wrapped in a ForwardEvent, unwraps it to a CheckEvent, and stores the
     * checked state in session user data under SHOW_INTRO_KEY, which afterCompose reads the next
     * time the wizard opens.
     */
    public void onCheck$showIntroCheckbox(Event event) {
        CheckEvent cEvent = null;
        if(event instanceof ForwardEvent && ((ForwardEvent)event).getOrigin() instanceof CheckEvent) {
            cEvent = (CheckEvent) ((ForwardEvent)event).getOrigin();
        }
        if(event instanceof CheckEvent) {
            cEvent = (CheckEvent) event; 
        }
        // Any other event type means the handler was wired to the wrong event, so it is rejected.
        if(cEvent == null) {
            throw new IllegalStateException("Event is not an instance of CheckEvent");
        }
        try {
            SessionUtil.setUserData(SHOW_INTRO_KEY, cEvent.isChecked());
        } catch (PersistenceException e) {
            e.printStackTrace();
        }
    }
    
    
    /**
     * Runs the filename check and, on failure, moves the wizard to the filename step before
     * rethrowing every collected error as one WrongValuesException. Single and multi-value errors
     * are flattened into one list, and firstError records the step of the first failure so the
     * user lands where the value can be corrected.
     */
    protected void validate() throws WrongValueException{
        List<WrongValueException> exs = new ArrayList<WrongValueException>();
        StepComponents firstError = null;
        try {
            validateArchiveFilename();
        } catch (WrongValueException ex) {
            if(firstError == null) {
                firstError = new StepComponents(archiveFilenameListItem, archiveFilenamePanel);
            }
            exs.add(ex);
        } catch(WrongValuesException ex) {
            if(firstError == null) {
                firstError = new StepComponents(archiveFilenameListItem, archiveFilenamePanel);
            }
            for(WrongValueException e : ex.getWrongValueExceptions()) {
                exs.add(e);
            }
        }
        
        if(!exs.isEmpty()) {
            if(firstError != null) {
                activate(firstError);
            }
            throw new WrongValuesException(exs.toArray( new WrongValueException[exs.size()] ));
       }
    }
    
    @Override
    protected void validateArchiveFilename() throws WrongValueException {
        List<WrongValueException> exs = new ArrayList<WrongValueException>();
        try {
            if(specifyFilenameRadio.isChecked()) {
                super.validateArchiveFilename();
                
                String value = archiveFilenameTextbox.getValue();
                if(value.contains("/") || value.contains("\\") || value.contains("..")) {
                    throw new WrongValueException(archiveFilenameTextbox, 
                    ELFunctions.getMessage("Messages.Error.filename-cannot-contain-path-elements"));
                }
            }
            
        } catch (WrongValueException ex) {
            exs.add(ex);
        } catch(WrongValuesException ex) {
            for(WrongValueException e : ex.getWrongValueExceptions()) {
                exs.add(e);
            }
        }
        
        if(!exs.isEmpty()) {
            throw new WrongValuesException(exs.toArray( new WrongValueException[exs.size()] ));
       }

    }
    
    
    /**
     * Returns the full archive filename with the extension from getFileExtension(). A typed
     * "backup" gives "backup.<ext>". A generated name is "control-panel-user-data-" plus the
     * recovery point time in the yyyy-MM-dd-HH-mm-ss pattern. With no recovery point info it ends
     * in a bare dash: "control-panel-user-data-.<ext>".
     */
    public String getArchiveFilename() {

        String baseFilename = null;
        
        if(specifyFilenameRadio.isChecked()) {
            baseFilename = archiveFilenameTextbox.getValue();
        } else {
            baseFilename = String.format(
                    "%s-%s",
                    GENERATED_FILENAME_BASE_NAME,
                    recoveryPointInfo != null ? new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format( recoveryPointInfo.getCreatedOnTimestamp() ) : ""
                    );
        }
        return String.format("%s.%s", baseFilename, getFileExtension());
     }

    @Override
    protected StepComponents getNextStep() {
        Panel active = getActivePanel();
        if(introductionPanel.equals(active)) {
            return new StepComponents(archiveTypeListItem, archiveTypePanel);
        } else if(archiveTypePanel.equals(active)) {
            return new StepComponents(archiveFilenameListItem, archiveFilenamePanel);
        } else if(archiveFilenamePanel.equals(active)) {
            validateArchiveFilename();
            binder.loadComponent(summaryArchiveFilename);
            return new StepComponents(summaryListItem, summaryPanel);
        }
        return null;
    }

    @Override
    protected StepComponents getPrevStep() {
        Panel active = getActivePanel();
        if( archiveTypePanel.equals(active)) {
            return new StepComponents(introductionListItem, introductionPanel);
        } else if(archiveFilenamePanel.equals(active)) {
            return new StepComponents(archiveTypeListItem, archiveTypePanel);
        } else if(summaryPanel.equals(active)) {
            return new StepComponents(archiveFilenameListItem, archiveFilenamePanel);
        }
        return null;
    }

    @Override
    protected void submit() {
        validate();
        
        DiskSafePointer dsp = DiskSafeFacade.make().getDiskSafePointerById(recoveryPointInfo.getDiskSafePointerID());
        Long rpID = recoveryPointInfo.getId();
        ControlPanelInstance.ControlPanelInstanceType cpType = controlPanelUserInfo.getControlPanelInstance().getType();
        String username = controlPanelUserInfo.getUsername();
        Integer userID = controlPanelUserInfo.getUserID();
        List<Integer> groupIDs = controlPanelUserInfo.getGroupIDs();
        // The key comes from the session for the disk safe that holds the recovery point, and is
        // used both to read the metadata and by the task itself.
        EncryptionKey encryptionKey = SessionUtil.getDiskSafeEncryptionKey(this, dsp.getId());
        
        MetadataControlPanelInstanceUserData userData = null;
        
        try {
            userData =     DiskSafeFacade.make().getControlPanelUserData(
                    dsp, rpID, cpType, username, encryptionKey
                    );
        } catch (DiskSafeException ex) {
            // On a load failure the error is shown and the wizard closes, since no task can be
            // built without the user's data.
            WebUtil.showErrorBox(ex, "Errors.Main.could-not-load-user-data-from-disk-safe");
            detach();
            return;
        }
        
        StreamControlPanelUsersArchiveSpec taskSpec = new StreamControlPanelUsersArchiveSpec();
        // A file of the same name at the target is replaced.
        taskSpec.setOverwriteExistingFile(true);
        taskSpec.setRecoveryPointId(rpID);
        // The archive is written into the first of the user's directories, so the loaded data must
        // list at least one.
        taskSpec.setTargetArchivePath(userData.getUserDirs().get(0).getPath());
        taskSpec.setPaths(paths);
        taskSpec.setArchiveFilename( getArchiveFilename() );
        taskSpec.setUserID(userID);
        taskSpec.setGroupIDs(groupIDs);
        taskSpec.setEncryptionKey(encryptionKey);
        
        // With no explicit path list, the task gets the whole user as a single
        // ControlPanelUserSpec.
        if(paths == null) {
            List<ControlPanelUserSpec> users = new ArrayList<ControlPanelUserSpec>();
            users.add(new ControlPanelUserSpec( cpType, username, userID, groupIDs));
            taskSpec.setUsers(users);
        }

        
        // TAR is chosen only when its radio is checked; otherwise ZIP.
        ArchiveFileType type = tarArchiveTypeRadio.isChecked() ? ArchiveFileType.TAR : ArchiveFileType.ZIP;
        taskSpec.setArchiveType(type);
        if(type.equals(ArchiveFileType.TAR)) {
            taskSpec.setTarUseCompression(tarUseCompressionCheckbox.isChecked());
        } else {
            // ZIP always uses compression level 1; this wizard offers no level choice.
            taskSpec.setZipCompressionLevel(1);
        }
        
        
        
        TaskExecutionContext ctx = null;
        try {
            ctx = TaskFacade.make().scheduleStreamControlPanelArchive(
                    dsp, 
                    taskSpec, 
                    SessionUtil.buildExecutedByInformation(com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByType.CONTROL_PANEL, controlPanelUserInfo.getControlPanelInstance())
                    );
        } catch (TaskException ex) {
            // A scheduling failure shows the error but leaves the wizard open, unlike a load
            // failure above.
            WebUtil.showErrorBox(ex, "Messages.UI.could-not-schedule-control-panel-user-restore");
            return;
        }
        
        // Close the wizard and open the task detail window on the new execution context so the
        // user can follow the task.
        detach();
        DetailWindow window = (DetailWindow) Executions.createComponents(TASK_WINDOW_URL, null, null);
        window.setTaskExecutionContext(new Controller.SelectableTaskExecutionContext(ctx));
        window.doHighlighted();
    }
}
