/*
 * Shows the credentials and storage target settings recorded for a long-term archiving merge task.
 * afterCompose wires the window, creates the data binder and subscribes to task history update
 * events. setTaskExecutionContext stores a context and calls refresh, which reads the ltaContainer
 * entry, binds the credential fields plus the FTP, AMAZON_GLACIER or AMAZON_S3 fields chosen by
 * credential type, and reloads the UI. Because refresh uses the binder, afterCompose must run
 * before any context is set. Update events replace the context only for the task already shown and
 * only when the user holds task history permission on its agent.
 */
package com.dalralin.backup.server.web.taskhistory.lta.merge;

import com.dalralin.backup.server.lta.LongTermArchivingException;
import com.dalralin.backup.server.lta.LongTermArchivingUtil;
import com.dalralin.backup.server.om.entity.Credentials;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.om.uuid.UUIDFormatException;
import com.dalralin.backup.server.web.component.BaseDetailWindow;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.taskhistory.Controller;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;

public class SettingsWindow extends BaseDetailWindow {
    private static final long serialVersionUID = 1L;
    public final static String SETTINGS_WINDOW_URL = "/TaskHistory/lta/merge/settings.zul";
    public final static String SETTINGS_TAB_PANEL_ID = "settingsTabPanel";
    private final static Integer MODAL_HEIGHT = 600;
    private final static Integer MODAL_WIDTH = 600;
    /**
     * Only this key is requested from the context data; refresh expects the merge settings under
     * it.
     */
    private final static Set<String> DATA_KEYS = new HashSet<String>();
    
    static {
        DATA_KEYS.add("ltaContainer");
    }
    
    /**
     * The context being shown; it is null until setTaskExecutionContext is first called, and
     * refresh dereferences it.
     */
    private Controller.SelectableTaskExecutionContext taskExecutionContext;
    
    //Local Binder
    private AnnotateDataBinder binder;
    
    //Local Variable
    private SettingsWindow local;
    
    public void afterCompose() {
        ConventionWires.wireVariables(this, this);
        ConventionWires.addForwards(this, this);
        
        binder = new AnnotateDataBinder(this);
        // local is this same instance, so calls made through it act on this window.
        local = this;
        
        // Only onTaskUpdated and onTasksUpdated are handled; every other event name on the queue
        // is ignored.
        addGlobalEventQueueListener("taskHistoryEventQueue",
                "application",
                new EventListener<Event>() {
                    @Override
                    public void onEvent(Event event) throws Exception {
                        final String eventName = event.getName();
                        if (eventName.equals("onTaskUpdated")) {
                            onTaskUpdate(event);
                        } else if (eventName.equals("onTasksUpdated")) {
                            onTasksUpdate(event);
                        }
                    }
        });
    }

    /**
     * Applies a single-task update: the permission check runs first, then the context must equal
     * the one shown, and only then is it stored and the settings rebound.
     */
    private void onTaskUpdate(final Event event) {
        com.dalralin.backup.server.web.taskhistory.Controller.SelectableTaskExecutionContext ctx = (com.dalralin.backup.server.web.taskhistory.Controller.SelectableTaskExecutionContext) event.getData();
        
        //Verify if user has task history permission on Agent
        if (!SessionUtil.userHasAgentPermission(ctx.getAgent(), GrantedAgentPermission.TASK_HISTORY)) {
            return;
        }
        
        //Verify if same task is being viewer
        if (!ctx.equals(local.getTaskExecutionContext())) {
            return;
        }
        
        //Set Task Execution Context
        local.setTaskExecutionContext(ctx);
    }
    
    /**
     * Applies a batch update: the first context in the list that passes both checks is applied and
     * the loop stops, so one batch causes at most one refresh, and an empty list changes nothing.
     */
    private void onTasksUpdate(final Event event) {
        List<com.dalralin.backup.server.web.taskhistory.Controller.SelectableTaskExecutionContext> taskExecutionContexts = (List<com.dalralin.backup.server.web.taskhistory.Controller.SelectableTaskExecutionContext>) event.getData();
        for (com.dalralin.backup.server.web.taskhistory.Controller.SelectableTaskExecutionContext ctx : taskExecutionContexts) {
            //Verify if user has task history permission on Agent
            if (!SessionUtil.userHasAgentPermission(ctx.getAgent(), GrantedAgentPermission.TASK_HISTORY)) {
                continue;
            }
            
            //Verify if same task is being viewer
            if (!ctx.equals(getTaskExecutionContext())) {
                continue;
            }
            
            //Set Task Execution Context
            local.setTaskExecutionContext(ctx);
            break;
        }
    }
    
    public com.dalralin.backup.server.web.taskhistory.Controller.SelectableTaskExecutionContext getTaskExecutionContext() {
        return taskExecutionContext;
    }

    /**
     * Storing and refreshing happen together, so each new context is rebound at once.
     */
    public void setTaskExecutionContext(com.dalralin.backup.server.web.taskhistory.Controller.SelectableTaskExecutionContext taskExecutionContext) {
        this.taskExecutionContext = taskExecutionContext;
        refresh();
    }

    private void refresh() {
        Map<String, Serializable> ctxMap = taskExecutionContext.getContextData(DATA_KEYS);
        UUID credentialId;
        String credentialName;
        Credentials.CredentialType credentialType;
        Map<String, String> ltaContainerMap;
        
        //Convert
        try {
            ltaContainerMap = LongTermArchivingUtil.retrieveContextMap(ctxMap);
            credentialId = UUID.fromString(ltaContainerMap.get("credentialsUuid"));
        } catch (LongTermArchivingException | UUIDFormatException e) {
            binder.loadAll();
            return;
        }
        
        credentialName = ltaContainerMap.get("credentialsName");
        credentialType = Credentials.CredentialType.fromString(ltaContainerMap.get("credentialsType"));
        
        // The id is bound as text and the type as its localized message; a null value is bound as
        // null.
        binder.bindBean("credentialId", credentialId != null ? credentialId.toString() : null);
        binder.bindBean("credentialName", credentialName);
        binder.bindBean("credentialType", credentialType != null ? credentialType.getI18NMessage() : null);
        
        // With no credential type only the three common beans are bound, and no type-specific
        // section gets values.
        if (credentialType != null) {
        switch (credentialType) {
            case FTP:
                final String host = ltaContainerMap.get("ltaFtpHost");
                // The port must be a decimal integer string; parseInt throws NumberFormatException
                // otherwise, and that exception is not caught by the block above.
                final int port = Integer.parseInt(ltaContainerMap.get("ltaFtpPort"));
                // parseBoolean gives true only for "true" in any letter case; a missing or
                // different value gives false.
                final Boolean secure = Boolean.parseBoolean(ltaContainerMap.get("ltaFtpSecure"));
                final String username = ltaContainerMap.get("ltaFtpUsername");
                final String sourcePath = ltaContainerMap.get("ltaSourcePath");
                final String sourceFile = ltaContainerMap.get("ltaSourceFile");
                // True only for a non-empty file name; for example, null or "" gives false.
                final Boolean hasSourceFile = sourceFile != null && !sourceFile.isEmpty();
                
                // Always true in this branch.
                binder.bindBean("isFTP", Credentials.CredentialType.FTP.equals(credentialType));
                binder.bindBean("ftpHost", host);
                binder.bindBean("ftpPort", port);
                binder.bindBean("ftpSecure", secure);
                binder.bindBean("ftpUser", username);
                binder.bindBean("ftpPath", sourcePath);
                binder.bindBean("ftpFile", sourceFile);
                binder.bindBean("hasFtpFile", hasSourceFile);
                break;
            case AMAZON_GLACIER:
                final String glacierEndPoint = ltaContainerMap.get("ltaGlacierEndPoint");
                final String glacierVault = ltaContainerMap.get("ltaGlacierVault");
                final String glacierArchiveId = ltaContainerMap.get("ltaGlacierArchiveId");
                
                binder.bindBean("isAmazonGlacier", Credentials.CredentialType.AMAZON_GLACIER.equals(credentialType));
                binder.bindBean("glacierEndPoint", glacierEndPoint);
                binder.bindBean("glacierVault", glacierVault);
                binder.bindBean("glacierArchiveId", glacierArchiveId);
                // Tests key presence, not content, so an id stored as an empty string still counts
                // as present, unlike hasFtpFile.
                binder.bindBean("hasGlacierArchiveId", ltaContainerMap.containsKey("ltaGlacierArchiveId"));
                break;
            case AMAZON_S3:
                final String s3EndPoint = ltaContainerMap.get("ltaS3EndPoint");
                final String s3Bucket = ltaContainerMap.get("ltaS3Bucket");
                // The S3 archive id is read from the ltaS3Archive key, which hasS3ArchiveId below
                // also tests.
                final String s3ArchiveId = ltaContainerMap.get("ltaS3Archive");
                
                binder.bindBean("isAmazonS3", Credentials.CredentialType.AMAZON_S3.equals(credentialType));
                binder.bindBean("s3EndPoint", s3EndPoint);
                binder.bindBean("s3Bucket", s3Bucket);
                binder.bindBean("s3ArchiveId", s3ArchiveId);
                binder.bindBean("hasS3ArchiveId", ltaContainerMap.containsKey("ltaS3Archive"));
                break;
            // Other credential types bind only the common beans.
            default:
                break;
        }
        }
        
        // Pushes all bound beans to the components in one reload, after every bean has been set.
        binder.loadAll();
    }
    
    @Override
    public Integer getModalHeight() {
        // Both modal dimensions are fixed at 600.
        return MODAL_HEIGHT;
    }

    @Override
    public Integer getModalWidth() {
        return MODAL_WIDTH;
    }
}
