/*
 * Shows the summary of an export-to-OVA task and keeps it current. afterCompose binds the window,
 * replaces any preset context with a fresh copy from the task facade, and listens on the
 * application-scoped task history queue. A matching update that passes the permission check goes
 * through setTaskExecutionContext, which rebinds ctx and reloads every binding. The download
 * button streams the OVA file named in the task's context data.
 */
package com.dalralin.backup.server.web.taskhistory.exporttoova;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.taskhistory.Controller;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zul.Filedownload;

public class SummaryWindow extends com.dalralin.backup.server.web.taskhistory.SummaryWindow {
    private static final long serialVersionUID = 1L;

    /**
     * Set to this in afterCompose; onTasksUpdate calls through it, so it must be assigned before
     * the listener is registered.
     */
    protected SummaryWindow local;

    protected AnnotateDataBinder binder;

    @Override
    public void afterCompose(){
        super.afterCompose();
        local = this;
        // refresh dereferences the binder, and setTaskExecutionContext calls refresh, so
        // afterCompose must have run before a context is set here.
        binder = new AnnotateDataBinder(this);
        binder.loadAll();
        if (ctx != null){
            //reload the context with its latest data from the task facade
            ctx = new Controller.SelectableTaskExecutionContext(TaskFacade.make().getUpdatedTaskExecutionContext(this.ctx.getTaskExecutionContext()));
            refresh();
        }
        addGlobalEventQueueListener("taskHistoryEventQueue", "application", new EventListener<Event>(){
            @Override
            public void onEvent(Event event) throws Exception{
                // Events are dispatched by name; any name other than the two update events is
                // ignored.
                String eventName = event.getName();
                if (eventName.equals("onTaskUpdated")){
                    onTaskUpdate(event);
                }else if (eventName.equals("onTasksUpdated")){
                    onTasksUpdate(event);
                }
            }
        });
    }

    @Override
    public void refresh(){
        //do a full binding refresh
        binder.bindBean("ctx", ctx);
        binder.loadAll();
    }

    @Override
    public void setTaskExecutionContext(final Controller.SelectableTaskExecutionContext ctx){
        super.setTaskExecutionContext(ctx);
        refresh();
    }

    /* start event listeners */
    private void onTaskUpdate(Event event){
        Controller.SelectableTaskExecutionContext ctx = (Controller.SelectableTaskExecutionContext)event.getData();
        //only handle updates for this window's task
        if (!ctx.equals(this.getTaskExecutionContext())){
            return;
        }
        // Updates for agents whose task history the current user may not view are dropped.
        if (!SessionUtil.userHasAgentPermission(ctx.getAgent(), GrantedAgentPermission.TASK_HISTORY)){
            return;
        }
        setTaskExecutionContext(ctx);
    }

    private void onTasksUpdate(Event event){
        List<Controller.SelectableTaskExecutionContext> contexts = (List<Controller.SelectableTaskExecutionContext>)event.getData();
        for (Controller.SelectableTaskExecutionContext ctx : contexts){
            //only handle updates for this window's task
            if (!ctx.equals(this.getTaskExecutionContext())){
                continue;
            }
            if (!SessionUtil.userHasAgentPermission(ctx.getAgent(), GrantedAgentPermission.TASK_HISTORY)){
                continue;
            }
            //theTaskExecutionContext was found in this batch
            local.setTaskExecutionContext(ctx);
            return;
        }
    }
    /* end event listeners */


    public void onClick$downloadButton(Event event) {
        Map<String, Serializable> contextData = TaskFacade.make().getTaskExecutionContextDataMap(this.ctx.getTaskExecutionContext());
        // Without both the export directory and the file name there is nothing to download, so the
        // click does nothing.
        if (contextData.get("exportPath") == null || contextData.get("ovaFilename") == null) {
            return;
        }

        // For example, exportPath /exports and ovaFilename vm.ova give /exports/vm.ova where the
        // separator is /.
        String fullPath = contextData.get("exportPath") + System.getProperty("file.separator") + contextData.get("ovaFilename");

        try{
            // FileNotFoundException is an IOException, so a missing file also ends in the error
            // box.
            Filedownload.save(new FileInputStream(fullPath), "application/ova", contextData.get("ovaFilename").toString());
        }catch (IOException e){
            WebUtil.showErrorBox(e, "Messages.could-not-generate-ova-file-download", new Object[0]);
        }
    }
}
