/*
 * Drives a ZK page listing the recovery points a logged-in control-panel user may see, and opens
 * child windows to download, stream or inspect one of them. afterCompose checks the Spring
 * Security token, loads the control-panel instance and binds the user info. It then shows a busy
 * overlay and echoes onUpdateRecoveryPointsModel, so the disk-safe query runs in a later request
 * after the busy message has reached the browser. Loading the list and loading a row's detail both
 * go through getTaskInstance, which reloads the task and logs the user out if its disk safe is
 * gone or closed.
 */
package com.dalralin.backup.server.web.controlpanel;

import com.dalralin.backup.server.auth.ControlPanelAuthenticationToken;
import com.dalralin.backup.server.disksafe.metadata.entity.MetadataControlPanelInstanceUserData;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.RecoveryPointInfo;
import com.dalralin.backup.server.om.EntityManagerFacade;
import com.dalralin.backup.server.om.entity.User;
import com.dalralin.backup.server.om.pojo.ControlPanelInstance;
import com.dalralin.backup.server.om.pojo.DiskSafeTaskInstance;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.springframework.security.Authentication;
import org.springframework.security.context.SecurityContextHolder;
import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.event.ForwardEvent;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Column;
import org.zkoss.zul.Columns;
import org.zkoss.zul.Detail;
import org.zkoss.zul.Grid;
import org.zkoss.zul.ListModelList;

public class ListWindow extends GenericAbstractWindow implements AfterCompose{

    static final long serialVersionUID = 1L;

    protected AnnotateDataBinder binder;
    /**
     * Holds the grid rows; updateRecoveryPointsModel clears and refills this same instance rather
     * than replacing it, so anything bound to it keeps the same model.
     */
    protected ListModelList recoveryPointsListModel = new BindingListModelList(new ArrayList(),false);

    protected ControlPanelInstance instance;
    /**
     * Set only after the instance lookup succeeds; bound as "cpUserInfo" and handed to the stream
     * window.
     */
    protected ControlPanelUserInfo controlPanelUserInfo;

    /**
     * Filled by Components.wireVariables in afterCompose from the child component with the
     * matching id; updateRecoveryPointsModel reads its columns.
     */
    protected Grid recoveryPointsGrid;
    protected String username;

    public static final String DOWNLOAD_DATA_WINDOW_URL = "/CP/archive-download-window.zul";
    public static final String STREAM_DATA_WINDOW_URL = "/CP/archive-stream-window.zul";
    public static final String RECOVERY_POINT_DETAIL_GRID_URL = "/CP/rp-detail-grid.zul";
    /**
     * Redirect target used when the control-panel instance or its disk safe can no longer be
     * found, ending the user's session.
     */
    protected static final String LOGOUT_URL = "/j_spring_security_logout";

    /**
     * Pairs a control-panel instance with a username; equals and hashCode compare both fields
     * null-safely, so two infos with equal instance and username are equal.
     */
    public static class ControlPanelUserInfo {
        protected ControlPanelInstance controlPanelInstance;
        protected String username;
        /**
         * Reached only through this() in the public constructor.
         */
        private ControlPanelUserInfo (){
            super();
        }

        public ControlPanelUserInfo(ControlPanelInstance controlPanelInstance, String username) {
            this();
            this.controlPanelInstance = controlPanelInstance;
            this.username = username;
        }

        public ControlPanelInstance getControlPanelInstance() {
            return controlPanelInstance;
        }

        public void setControlPanelInstance(ControlPanelInstance controlePanelInstance) {
            this.controlPanelInstance = controlePanelInstance;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public int hashCode() {
            final int prime = 31;
            int result = 1;
            // With both fields null the result is 31 * (31 * 1 + 0) + 0 = 961.
            result = 31 * result + ((controlPanelInstance == null) ? 0 : controlPanelInstance.hashCode());
            result = 31 * result + ((username == null) ? 0 : username.hashCode());
            return result;
        }

        public boolean equals(Object obj) {
            if(this == obj) return true;
            if(obj == null) return false;
            // Comparing classes rather than using instanceof means a subclass instance is never
            // equal to a plain ControlPanelUserInfo.
            if(getClass() != obj.getClass()) return false;
            ControlPanelUserInfo other = (ControlPanelUserInfo)obj;
            if (controlPanelInstance == null) {
                if(other.controlPanelInstance != null) return false;
            } else if(!controlPanelInstance.equals(other.controlPanelInstance)) return false;
            if(username == null) {
                if(other.username != null) return false;
            } else if (!username.equals(other.username)) return false;
            return true;
        }
    }

    public void afterCompose(){
        // Must run first: it wires fields such as recoveryPointsGrid and connects the onClick$ /
        // onOpen$ handlers to their components.
        Components.wireVariables(this, this);
        Components.addForwards(this, this);

        Authentication auth = SecurityContextHolder.getContext().getAuthentication();
        // Only a control-panel token carries the instance ID read below, so other authentication
        // types are rejected before either cast.
        if (!(auth instanceof ControlPanelAuthenticationToken)){
            throw new IllegalStateException("Attempting to instatiate control-panel user UI for a non-control-panel user.");
        }else if(! (auth.getPrincipal() instanceof User)){
            throw new IllegalStateException("Expected a valid User object as the principal.");
        }
        this.binder = new AnnotateDataBinder(this);
        UUID instanceID = ((ControlPanelAuthenticationToken)auth).getInstanceID();

        User user = (User)auth.getPrincipal();

        username = user.getUsername();
        // A null result means the instance no longer exists for this session's ID.
        instance = (ControlPanelInstance)EntityManagerFacade.findPOJO(ControlPanelInstance.class, instanceID);

        if (instance == null){
            showErrorBox(true, "Messages.UI.were-sorry-the-control-panel-instance-for-your-data-is-no-longer-available");
            Executions.sendRedirect(LOGOUT_URL);
            // Returning here leaves controlPanelUserInfo null and skips scheduling the
            // recovery-point load.
            return;
        }

        controlPanelUserInfo = new ControlPanelUserInfo(instance, username);
        binder.bindBean("cpUserInfo", controlPanelUserInfo);
        // Pushes cpUserInfo into every component whose binding annotation refers to it.
        binder.loadAll();

        Clients.showBusy(ELFunctions.getLabel("Messages.UI.loading-recovery-points"));
        // The echoed event comes back through the client in a new request, so the busy overlay is
        // drawn before the possibly slow load starts.
        Events.echoEvent("onUpdateRecoveryPointsModel", ListWindow.this, null);

    }

    public ListModelList getRecoveryPointsListModel(){
        return recoveryPointsListModel;
    }
    public void setRecoveryPointsListModel(ListModelList recoveryPointsListModel) {
        this.recoveryPointsListModel = recoveryPointsListModel;
    }

    /**
     * Handles the event echoed from afterCompose: removes the overlay, then loads the list.
     */
    public void onUpdateRecoveryPointsModel(Event event) {
        Clients.clearBusy();
        updateRecoveryPointsModel();
    }

    public void onClick$downloadDataButton(Event event){
        // Resolves the RecoveryPointInfo bound to the grid row that holds the clicked button.
        RecoveryPointInfo recoveryPointInfo = (RecoveryPointInfo) WebUtil.getRowBindingData(event);

        // The window is created as a child of this one and receives everything it needs before
        // doHighlighted displays it.
        UserArchiveFileDownloadWindow window = (UserArchiveFileDownloadWindow)Executions.createComponents(DOWNLOAD_DATA_WINDOW_URL, ListWindow.this, null);
        window.setRecoveryPointInfo(recoveryPointInfo);
        window.setControlPanelInstance(instance);
        window.setUsername(username);
        window.doHighlighted();
    }
    public void onClick$sendToAgentDataButton(Event event){
        RecoveryPointInfo recoveryPointInfo = (RecoveryPointInfo) WebUtil.getRowBindingData(event);

        UserArchiveFileStreamWindow window = (UserArchiveFileStreamWindow)Executions.createComponents(STREAM_DATA_WINDOW_URL, ListWindow.this, null);
        window.setRecoveryPointInfo(recoveryPointInfo);
        // The stream window takes the combined user info instead of separate instance and username
        // setters.
        window.setControlPanelUserInfo(controlPanelUserInfo);
        window.doHighlighted();
    }


    public void onOpen$recoveryPointDetail (Event event){

        // When reached through a forward, the origin event carries the real Detail target and row;
        // unwrapping lets getTarget and the row lookup see them.
        if (event instanceof ForwardEvent){
            event = ((ForwardEvent)event).getOrigin();
        }
        RecoveryPointInfo recoveryPoint = (RecoveryPointInfo) WebUtil.getRowBindingData(event);
        DiskSafeTaskInstance taskInstance = getTaskInstance();
        if (taskInstance == null ) return;
        try {
            // Detail data is fetched again on each open rather than cached.
            MetadataControlPanelInstanceUserData userData = DiskSafeFacade.getControlPanelUserData(taskInstance.getDiskSafePointer(), recoveryPoint.getId(), instance.getType(), username);
            Detail detail = (Detail) event.getTarget();
            // Clearing first prevents a second open from stacking another detail grid under the
            // first.
            detail.getChildren().clear();
            RecoveryPointDetailVbox detailGrid = (RecoveryPointDetailVbox)Executions.createComponents(this.RECOVERY_POINT_DETAIL_GRID_URL, detail, null);
            detailGrid.setUserData(userData);

        }catch(DiskSafeException e){
            // The disk safe's description is passed as the argument of the error message.
            showErrorBox(e, "Errors.UI.could-not-load-recovery-points-from-disk-safe",taskInstance.getDiskSafePointer().getDescription());
        }
    }

    protected void updateRecoveryPointsModel(){
        DiskSafeTaskInstance taskInstance = getTaskInstance();
        if (taskInstance == null ) return;
        try {
            // Fetches only the recovery points that apply to this instance type and username.
            List<RecoveryPointInfo> recoveryPoints = DiskSafeFacade.getRecoveryPointsForControlPanelUsername(
                    taskInstance.getDiskSafePointer(), instance.getType(), username);
            recoveryPointsListModel.clear();
            recoveryPointsListModel.addAll(recoveryPoints);
            // Re-apply any active column sort to the reloaded model
            Columns columns = recoveryPointsGrid.getColumns();
            for (Object o :columns.getChildren()){
                Column column = (Column)o;
                // Unsorted columns are skipped; for a column marked "descending", ascending is
                // false, its descending comparator is used and the model is sorted with false. If
                // several columns carry a direction, each sort reorders the whole model, so the
                // last one applied decides the order.
                if (column.getSortDirection().equals("natural")) continue;
                boolean ascending = column.getSortDirection().equals("ascending");
                Comparator comp = ascending? column.getSortAscending() : column.getSortDescending();
                if (comp != null) {
                    recoveryPointsListModel.sort(comp, ascending);
                }
            }
        }catch(DiskSafeException e){
            showErrorBox(e, "Errors.UI.could-not-load-recovery-points-from-disk-safe",taskInstance.getDiskSafePointer().getDescription());
        }
    }

    protected DiskSafeTaskInstance getTaskInstance(){
        // The task reference cached on the instance is used only for its id; the task is reloaded
        // so the checks below see its current state.
        DiskSafeTaskInstance taskInstance = (DiskSafeTaskInstance)instance.getTaskInstance();
        taskInstance = (DiskSafeTaskInstance)EntityManagerFacade.findPOJO(DiskSafeTaskInstance.class, taskInstance.getId());
        // Any of three conditions makes the disk safe unusable: task deleted, no disk-safe
        // pointer, or pointer closed; callers must treat null as "already redirected" and stop.
        if ( taskInstance == null || taskInstance.getDiskSafePointer() == null || !taskInstance.getDiskSafePointer().isOpen()){
            showErrorBox(true, "Messages.UI.were-sorry-the-disk-safe-for-your-control-panel-data-is-no-longer-available");
            Executions.sendRedirect(LOGOUT_URL);
            return null;
        }
        return taskInstance;
    }

    /**
     * Orders recovery points by creation timestamp, oldest first.
     */
    @SuppressWarnings("unchecked")
    public static final Comparator<RecoveryPointInfo> RP_DATE_ASC_COMPARATOR= new Comparator<RecoveryPointInfo>() {
        @SuppressWarnings("deprecation")
        public int compare(RecoveryPointInfo rp1, RecoveryPointInfo rp2) {
            return rp1.getCreatedOnTimestamp().compareTo(rp2.getCreatedOnTimestamp());
        }
    };

    /**
     * Arguments are swapped relative to the ascending version, giving newest first.
     */
    @SuppressWarnings("unchecked")
    public static final Comparator<RecoveryPointInfo> RP_DATE_DSC_COMPARATOR= new Comparator<RecoveryPointInfo>() {
        @SuppressWarnings("deprecation")
        public int compare(RecoveryPointInfo rp1, RecoveryPointInfo rp2) {
            return rp2.getCreatedOnTimestamp().compareTo(rp1.getCreatedOnTimestamp());
        }
    };

    /**
     * Orders by recovery-point id using the id type's own compareTo.
     */
    @SuppressWarnings("unchecked")
    public static final Comparator<RecoveryPointInfo> RP_ID_ASC_COMPARATOR= new Comparator<RecoveryPointInfo>() {
        @SuppressWarnings("deprecation")
        public int compare(RecoveryPointInfo rp1, RecoveryPointInfo rp2) {
            return rp1.getId().compareTo(rp2.getId());
        }
    };

    @SuppressWarnings("unchecked")
    public static final Comparator<RecoveryPointInfo> RP_ID_DSC_COMPARATOR= new Comparator<RecoveryPointInfo>() {
        @SuppressWarnings("deprecation")
        public int compare(RecoveryPointInfo rp1, RecoveryPointInfo rp2) {
            return rp2.getId().compareTo(rp1.getId());
        }
    };

    /**
     * Orders by state using the state type's natural ordering; the DSC variant below swaps the
     * arguments to reverse it.
     */
    @SuppressWarnings("unchecked")
    public static final Comparator<RecoveryPointInfo> RP_STATE_ASC_COMPARATOR= new Comparator<RecoveryPointInfo>() {
        @SuppressWarnings("deprecation")
        public int compare(RecoveryPointInfo rp1, RecoveryPointInfo rp2) {
            return rp1.getState().compareTo(rp2.getState());
        }
    };

    @SuppressWarnings("unchecked")
    public static final Comparator<RecoveryPointInfo> RP_STATE_DSC_COMPARATOR= new Comparator<RecoveryPointInfo>() {
        @SuppressWarnings("deprecation")
        public int compare(RecoveryPointInfo rp1, RecoveryPointInfo rp2) {
            return rp2.getState().compareTo(rp1.getState());
        }
    };
}
