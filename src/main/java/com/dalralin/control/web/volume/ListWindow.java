/*
 * Shows the current user's volumes in a paged, filterable ZK listbox and keeps it in step with
 * volume and CDP events published elsewhere. afterCompose wires the components, restores the page
 * size, fills the model and subscribes to two application-scope queues and one session-scope
 * queue. Most event handlers add, replace or drop single model entries instead of reloading
 * everything. Row buttons turn into posted events that carry the row's SelectableVolume. Slow
 * actions show a busy overlay first and do their work in an echoed event, so the overlay can
 * appear before the server work starts.
 */
package com.dalralin.control.web.volume;

import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.dao.pojo.Volume;
import com.dalralin.control.facade.UserFacade;
import com.dalralin.control.task.TaskException;
import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.WebUtil;
import com.dalralin.control.web.cdp.Controller.SelectableCDP;
import com.dalralin.control.web.component.GenericAbstractListWindow;
import com.dalralin.control.web.session.SessionUtil;
import com.dalralin.control.web.volume.Controller.SelectableVolume;

import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.EventQueues;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Listbox;
import org.zkoss.zul.Listitem;
import org.zkoss.zul.Paging;

public class ListWindow extends GenericAbstractListWindow implements AfterCompose {
    static final long serialVersionUID = 1L;

    protected static final String RESULTS_PER_PAGE_KEY = "volumesPerPage";

    private static final int DEFAULT_MAX_ITEMS_PER_PAGE = 25;
    private static final int DEFAULT_ITEMS_PER_PAGE = 10;

    private Paging listPager;
    private Intbox itemsPerPage;
    private Listbox volumesListbox;

    /**
     * Model the listbox is bound to; every handler changes it here. Calling set(index, sameObject)
     * is how a row is made to re-render after its volume changes.
     */
    private BindingListModelList volumesListModel = new BindingListModelList(new ArrayList(), false);
    private Checkbox checkAllCheckbox;

    @Override
    public void afterCompose() {
        // Binds fields to the components with matching ids and routes events such as
        // onClick$editVolume. It must run before loadItemsPerPage, which reads itemsPerPage and
        // listPager.
        Components.wireVariables(this, this);
        Components.addForwards(this, this);
        loadItemsPerPage(RESULTS_PER_PAGE_KEY, itemsPerPage, listPager, DEFAULT_MAX_ITEMS_PER_PAGE, DEFAULT_ITEMS_PER_PAGE);
        updateVolumesListModel();
        volumesListbox = (Listbox) getFellow("volumesListbox");

        // Listen for changes.
        EventQueues.lookup("volumeEventQueue", "application", true).subscribe(new EventListener() {
            @Override
            public void onEvent(Event event) throws Exception {
                String eventName = event.getName();
                if (eventName.equals("onVolumeCreated")) {
                    ListWindow.this.onVolumeCreated(event);
                } else if (eventName.equals("onVolumeUpdated")) {
                    ListWindow.this.onVolumeUpdated(event);
                } else if (eventName.equals("onVolumesUpdated")) {
                    ListWindow.this.onVolumesUpdated(event);
                } else if (eventName.equals("onVolumeDeleted")) {
                    ListWindow.this.onVolumeDeleted(event);
                }
            }
        });

        EventQueues.lookup("cdpEventQueue", "application", true).subscribe(new EventListener() {
            @Override
            public void onEvent(Event event) throws Exception {
                String eventName = event.getName();
                if (eventName.equals("onCDPStatsUpdated")) {
                    ListWindow.this.onCDPStatsUpdated(event);
                }
            }
        });

        // Session scope: only a filter change made in this same session triggers a full reload.
        EventQueues.lookup("volumeEventQueue", "session", true).subscribe(new EventListener() {
            @Override
            public void onEvent(Event event) throws Exception {
                String eventName = event.getName();
                if (eventName.equals("onVolumeFilterChanged")) {
                    ListWindow.this.updateVolumesListModel();
                }
            }
        });
    }

    public ListModelList getVolumesModel() {
        return volumesListModel;
    }

    /**
     * The event has a null target, so ZK broadcasts it to the desktop's root components; the row's
     * volume travels as the event data.
     */
    public void onClick$editVolume(Event event) {
        SelectableVolume volume = (SelectableVolume) WebUtil.getRowBindingData(event);
        Events.postEvent(new Event("onEditSetup", null, volume));
    }

    public void onClick$removeVolume(Event event) {
        SelectableVolume volume = (SelectableVolume) WebUtil.getRowBindingData(event);
        Events.postEvent(new Event("onRemoveSetup", null, volume));
    }

    public void onClick$deleteVolume(Event event) {
        SelectableVolume volume = (SelectableVolume) WebUtil.getRowBindingData(event);
        Events.postEvent(new Event("onDeleteSetup", null, volume));
    }

    public void onSelect$volumesListbox(Event event) {
        SelectableVolume volume = (SelectableVolume) WebUtil.getRowBindingData(event);
        Events.postEvent(new Event("onVolumeSelected", null, volume));
    }

    /**
     * Enter (onOK below) takes the same path. The busy mask is shown now and the work runs in the
     * echoed event, so the client can draw the mask before the reload.
     */
    public void onChange$itemsPerPage(Event event) {
        Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
        Events.echoEvent("onItemsPerPageChanged", this, null);
    }

    public void onOK$itemsPerPage(Event event) {
        Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
        Events.echoEvent("onItemsPerPageChanged", this, null);
    }

    /**
     * Applies and stores the new page size, reloads the model, then echoes onClearBusy so the mask
     * is removed only after this response.
     */
    public void onItemsPerPageChanged(Event event) throws TaskException {
        setItemsPerPage(RESULTS_PER_PAGE_KEY, itemsPerPage, listPager, DEFAULT_MAX_ITEMS_PER_PAGE, DEFAULT_ITEMS_PER_PAGE);
        updateVolumesListModel();
        Events.echoEvent("onClearBusy", this, null);
    }

    public void onClearBusy(Event event) {
        Clients.clearBusy();
    }

    public void onCheck$checkAllCheckbox(Event evt) {
        Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
        Events.echoEvent("onDoCheckAll", this, null);
    }

    /**
     * Sets the check-all state on every entry in the model, not only on the visible page.
     * Re-setting each entry forces its checkbox to redraw.
     */
    public void onDoCheckAll(Event evt) {
        for (int x = 0; x < volumesListModel.getSize(); x++) {
            SelectableVolume volume = (SelectableVolume) volumesListModel.get(x);
            volume.setSelected(checkAllCheckbox.isChecked());
            volumesListModel.set(x, volume);
        }
        Clients.clearBusy();
    }

    /**
     * Does nothing for a row with no CDP. A null dashboard URL means login failed and is reported
     * with the CDP's name; otherwise the dashboard opens in a new tab.
     */
    public void onClick$cdpServerAnchor(Event event) {
        SelectableVolume volume = (SelectableVolume) WebUtil.getRowBindingData(event);
        if (volume.getCdp() != null) {
            String url = WebUtil.getDashboardURL(volume.getCdp());
            if (url == null) {
                showErrorBox("Messages.UI.could-not-log-into-cdp", new Object[]{volume.getCdp().getName()});
            } else {
                Executions.getCurrent().sendRedirect(url, "_blank");
            }
        }
    }

    /**
     * Volumes the user may not see are ignored. The contains check stops a duplicate row when a
     * reload has already picked the volume up. A null filter lets every volume through.
     */
    protected void onVolumeCreated(Event event) {
        SelectableVolume volume = (SelectableVolume) event.getData();
        if (!SessionUtil.userHasVolumePermission(volume.getVolume())) {
            return;
        }
        VolumeListFilter filter = (VolumeListFilter) getAttribute("volumesListFilter", 4);
        if (!volumesListModel.contains(volume) && (filter == null || filter.matches(volume))) {
            volumesListModel.add(volume);
        }
    }

    /**
     * Losing permission removes the row. A listed volume is replaced in place, so it keeps its
     * position. An unlisted one is added only if it passes the filter. A listed volume that no
     * longer matches the filter stays in the list.
     */
    protected void onVolumeUpdated(Event event) {
        SelectableVolume volume = (SelectableVolume) event.getData();
        if (!SessionUtil.userHasVolumePermission(volume.getVolume())) {
            if (volumesListModel.contains(volume)) {
                volumesListModel.remove(volume);
            }
            return;
        }
        if (volumesListModel.contains(volume)) {
            volumesListModel.set(volumesListModel.indexOf(volume), volume);
        } else {
            VolumeListFilter filter = (VolumeListFilter) getAttribute("volumesListFilter", 4);
            if (filter == null || filter.matches(volume)) {
                volumesListModel.add(volume);
            }
        }
    }

    /**
     * Batch form that only refreshes rows already in the list; it never adds or removes rows.
     */
    protected void onVolumesUpdated(Event event) {
        List<SelectableVolume> volumes = (List) event.getData();
        for (SelectableVolume volume : volumes) {
            if (!SessionUtil.userHasVolumePermission(volume.getVolume())) {
                continue;
            }

            if (volumesListModel.contains(volume)) {
                volumesListModel.set(volumesListModel.indexOf(volume), volume);
            }
        }

    }

    /**
     * Reloads the whole list from the facade instead of removing a single entry.
     */
    protected void onVolumeDeleted(Event event) {
        SelectableVolume volume = (SelectableVolume) event.getData();
        updateVolumesListModel();

        // Close the delete window if it is still open.
        Component deleteWindow = WebUtil.getComponentById(Executions.getCurrent().getDesktop(), "deleteWindow");
        if (deleteWindow != null) {
            deleteWindow.detach();
        }
    }

    /**
     * Ignores CDPs the user cannot access. For every row on that CDP, it refreshes the cached
     * stats and re-sets the row so it redraws.
     */
    protected void onCDPStatsUpdated(Event event) {
        SelectableCDP cdp = (SelectableCDP) event.getData();
        User currentUser = SessionUtil.getCurrentUser();
        if (!UserFacade.getInstance().canUserAccessCDP(currentUser, cdp.getCdp())) {
            return;
        }
        for (int x = 0; x < volumesListModel.size(); x++) {
            SelectableVolume v = (SelectableVolume) volumesListModel.get(x);
            // Each listed volume must have a CDP, which getFullVolumesList also needs.
            if (v.getCdp().getId().equals(cdp.getId())) {
                v.updateCacheStats();
                volumesListModel.set(x, v);
            }
        }
    }

    /**
     * Full reload. Remembers the selected volume, clears the model and refills it from the facade,
     * filtered if a filter is set. It then reselects that volume by equality; for example, a
     * volume that was at index 3 and now sits at index 1 gets setSelectedIndex(1). Finally it
     * reapplies the header sort.
     */
    protected void updateVolumesListModel() {
        VolumeListFilter filter = (VolumeListFilter) getAttribute("volumesListFilter", 4);
        Listitem listitem = volumesListbox.getSelectedItem();
        SelectableVolume selected = null;
        if (listitem != null) {
            selected = (SelectableVolume) listitem.getValue();
        }
        volumesListModel.clear();

        if (filter != null) {
            volumesListModel.addAll(filter.filter(getFullVolumesList()));
        } else {
            volumesListModel.addAll(getFullVolumesList());
        }

        // Select the previous selected listitem.
        if (selected != null && volumesListModel.contains(selected)) {
            volumesListbox.setSelectedIndex(volumesListModel.indexOf(selected));
        }

        WebUtil.sortHeaderAndSetDirection(volumesListbox, volumesListModel);
    }

    /**
     * Wraps each of the user's volumes in a new SelectableVolume, so selection flags start
     * cleared, and skips volumes whose CDP is disabled.
     */
    protected List<SelectableVolume> getFullVolumesList() {
        List<Volume> volumes = UserFacade.getInstance().getVolumesForUser(SessionUtil.getCurrentUser());
        List<SelectableVolume> selectableVolumes = new ArrayList(volumes.size());
        for (Volume v : volumes) {
            if (!v.getCdp().isEnabled()) {
                continue;
            }
            selectableVolumes.add(new SelectableVolume(v));
        }
        return selectableVolumes;
    }

    /**
     * The returned value has four outcomes: null (login failed), "nouser", "notregistered", or a
     * real URL that opens in a new tab.
     */
    public void onClick$volumeButton(Event event) {
        SelectableVolume volume = (SelectableVolume) WebUtil.getRowBindingData(event);
        String cdpURL = WebUtil.getVolumesURL(volume.getCdp());

        if (cdpURL == null) {
            showErrorBox("Messages.UI.could-not-log-into-cdp", new Object[]{volume.getCdp().getName()});
        } else if (cdpURL == "nouser") {
            showErrorBox("Messages.UI.user-does-not-exists-on-cdp", new Object[]{volume.getCdp().getName()});
        } else if (cdpURL == "notregistered") {
            showErrorBox("Messages.UI.cdp-not-registered", new Object[]{volume.getCdp().getName()});
        } else {
            Executions.getCurrent().sendRedirect(cdpURL, "_blank");
        }
    }
}
