/*
 * Shows one archive point, bound under the name api, and refreshes it when a matching update
 * arrives on an application-scoped event queue. setArchivePointInfo creates the binder lazily and
 * reloads it. The listener registered in afterCompose calls back into it when the updated info
 * equals the shown one and the user holds restore permission on its agent. Two buttons open agent
 * and disk safe detail windows, both found through the archive point's disk safe pointer id.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.cache.DiskSafeCache;
import com.dalralin.backup.server.cache.DiskSafeCacheEntry;
import com.dalralin.backup.server.facade.ArchivePointInfo;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.agent.DetailWindow;
import com.dalralin.backup.server.web.component.BaseDetailWindow;
import com.dalralin.backup.server.web.session.SessionUtil;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;

public class ArchivePointDetailWindow extends BaseDetailWindow {
    static final long serialVersionUID = 1L;
    /**
     * Fixed modal size, returned by the two overrides at the end.
     */
    static final Integer MODAL_HEIGHT = 450;
    static final Integer MODAL_WIDTH = 450;
    protected ArchivePointInfo archivePointInfo;

    protected AnnotateDataBinder binder;

    public void afterCompose() {
        ConventionWires.wireVariables(this, this);
        ConventionWires.addForwards(this, this);

        // Registered through the base class helper; only the onArchivePointUpdated event name is
        // handled.
        addGlobalEventQueueListener("archivePointEventQueue", "application", new EventListener<Event>() {

            @Override
            public void onEvent(Event event) throws Exception {
                String eventName = event.getName();

                if (eventName.equals("onArchivePointUpdated")) {
                    onArchivePointUpdated(event);
                }
            }
        });
    }

    /**
     * The binder is created on first use, so this works whether or not a binder already exists;
     * each call rebinds api and reloads every binding.
     */
    public void setArchivePointInfo(ArchivePointInfo archivePointInfo) {
        this.archivePointInfo = archivePointInfo;
        if (binder == null)
            binder = new AnnotateDataBinder(this);

        binder.bindBean("api", archivePointInfo);
        binder.loadAll();

    }

    public void onClick$viewAgentButton(Event evt) {
        DetailWindow detailWindow = ((DetailWindow) Executions.createComponents("/Agent/detail.zul", null, null));
        detailWindow.setUserSessionSettings(SessionUtil.getUserSessionSettings());
        DiskSafePointer dsp = DiskSafeFacade.make().getDiskSafePointerById(archivePointInfo.getDiskSafePointerID());

        // With no pointer or no agent it returns early, and the created window is neither filled
        // nor highlighted.
        if (dsp == null || dsp.getAgent() == null) {
            return;
        }

        // Wraps the agent in the agent controller's selectable type, which the detail window
        // expects.
        detailWindow.setAgent(new com.dalralin.backup.server.web.agent.Controller.SelectableAgent(dsp.getAgent()));
        detailWindow.setTitle(ELFunctions.getLabelWithParams("Labels.UI.agent-details-for", dsp.getAgent().getDescription()));
        doHighlighted(detailWindow);

        detailWindow.setWidth("70%");
    }

    public void onClick$viewDiskSafeButton(Event evt) {
        com.dalralin.backup.server.web.disksafe.DetailWindow detailWindow = ((com.dalralin.backup.server.web.disksafe.DetailWindow) Executions.createComponents("/DiskSafe/detail.zul", null, null));
        DiskSafePointer pointer = DiskSafeFacade.make().getDiskSafePointerById(archivePointInfo.getDiskSafePointerID());
        DiskSafeCacheEntry dsce = (DiskSafeCacheEntry) (Object) DiskSafeCache.getInstance().getCacheEntry(pointer);

        // Without a cache entry the window is still highlighted, but with no entry, title or close
        // setting.
        if (dsce != null) {
            detailWindow.setDiskSafeCacheEntry(new com.dalralin.backup.server.web.disksafe.Controller.SelectableDiskSafeCacheEntry(dsce));
            detailWindow.setClosable(true);
            detailWindow.setTitle(ELFunctions.getLabelWithParams("Labels.UI.disk-safe-details-for",
                    dsce.getDiskSafePointer().getDescription()));
        }

        doHighlighted(detailWindow);
    }


    /**
     * Ignores updates whose pointer is unknown or whose agent the user may not restore; otherwise
     * it refreshes only when the update equals the shown info by ArchivePointInfo.equals.
     */
    protected void onArchivePointUpdated(Event event) {
        ArchivePointInfo api = (ArchivePointInfo) event.getData();
        DiskSafePointer dsp = DiskSafeFacade.make().getDiskSafePointerById(api.getDiskSafePointerID());

        if (dsp == null || ! SessionUtil.userHasAgentPermission(dsp.getAgent(), GrantedAgentPermission.RESTORE)) {
            return;
        }

        if (api.equals(archivePointInfo)) {
            setArchivePointInfo(api);
        }
    }


    @Override
    public Integer getModalHeight() {
        return MODAL_HEIGHT;
    }

    @Override
    public Integer getModalWidth() {
        return MODAL_WIDTH;
    }

}
