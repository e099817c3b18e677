package com.dalralin.backup.server.web.taskhistory;

import com.dalralin.backup.server.om.entity.TaskState;
import com.dalralin.backup.server.web.component.BaseDetailWindow;
import com.dalralin.backup.server.web.component.ToolTipWindow;
import com.dalralin.backup.server.web.session.SessionUtil;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zul.Tab;
import org.zkoss.zul.Tabbox;
import org.zkoss.zul.Tabpanel;

/**
 * Base modal for task details. Subclasses supply the summary screen; the other tab windows are
 * built from fixed zul pages on first selection of their tab.
 */
public abstract class DetailWindow extends BaseDetailWindow {
	static final long serialVersionUID = 1L;
	
    /**
     * Returned by getModalHeight and getModalWidth.
     */
    static final Integer MODAL_HEIGHT = 450;
    static final Integer MODAL_WIDTH = 450;
	
    public static final String TASK_WINDOW_URL = "/TaskHistory/task.zul";
    public static final String ALERTS_WINDOW_URL = "/TaskHistory/alerts.zul";
    public static final String LOG_MSGS_WINDOW_URL = "/TaskHistory/log-msgs.zul";
    public static final String MERGED_RECOVERY_POINTS_WINDOW_URL = "/TaskHistory/merged-recovery-points.zul";
    protected static final String TASK_WINDOW_CLOSE_TIP_URL = "/TaskHistory/task-window-close-tip.zul";
    
    public static final String DETAIL_WINDOW_ID = "detailWindow";
    public static final String DETAIL_TABBOX_ID = "detailTabbox";
    
    protected SummaryWindow summaryWindow;
    protected LogMsgsWindow logMsgsWindow;
    protected AlertsWindow alertsWindow;
    protected TaskWindow taskWindow;
    
    protected Tabbox detailTabbox;
    protected Tab summaryTab;
    protected Tab logMsgsTab;
    
    protected Tabpanel summaryTabPanel;
    protected Tabpanel taskTabPanel;
    protected Tabpanel alertsTabPanel;
    protected Tabpanel logMsgsTabPanel;
    
    /** The task execution context referenced by this modal window.
     */
    protected Controller.SelectableTaskExecutionContext _ctx;
    
    /* start accessor methods */
    /** Returns the task execution context.
     * @return the task execution context for this screen
     */
    public Controller.SelectableTaskExecutionContext getTaskExecutionContext() {
        return _ctx;
    }
    /** Sets the task execution context for this modal window, and passes this context
     * to all child windows created in this window.
     * @param ctx the task execution context for this screen
     */
    public void setTaskExecutionContext(Controller.SelectableTaskExecutionContext ctx){
        // Child windows that already exist get the new context here. Windows created later receive
        // _ctx when their tab is first selected.
        this._ctx = ctx;
        if (summaryWindow != null){
            summaryWindow.setTaskExecutionContext(ctx);
        }
        if (alertsWindow != null){
            alertsWindow.setTaskExecutionContext(ctx);
        }
        if (logMsgsWindow != null){
            logMsgsWindow.setTaskExecutionContext(ctx);
        }
        if (taskWindow != null){
            taskWindow.setTaskExecutionContext(ctx);
        }
    }
    /* end accessor methods */
  
    //abstract method for implementations to provide correct summary screen
    public abstract SummaryWindow createSummaryWindow();
    
    public void afterCompose(){
        // Fills detailTabbox and the tab and panel fields by name, so it must run before any
        // handler below reads them.
        ConventionWires.wireVariables(this,this); //wires components by naming convention
        ConventionWires.addForwards(this,this); //forwards events by naming convention
    }

    public void onCreate(Event evt){
        //execute the summary tab select only if the _ctx was set before this onCreate
        if (_ctx != null) {
            detailTabbox.setSelectedPanel(summaryTabPanel);
            detailTabbox.setSelectedTab(summaryTab);
            // Posting onSelect runs onSelect$summaryTab, which builds the summary window; setting
            // the selected tab does not create it.
            Events.postEvent("onSelect", summaryTab, null);
        }
    }
    
    public void onClose(Event event) {
        super.onClose();
        
        // Don't display tool tip if user is control panel
        if(SessionUtil.getCurrentUser().isControlPanelUser()) {
            return;
        }
        
        // Don't display window if task is no longer running or queued.
        if(summaryWindow != null && summaryWindow.getTaskExecutionContext() != null) {
            final TaskState state = summaryWindow.getTaskExecutionContext().getState();
            if(!state.equals(TaskState.RUNNING) && !state.equals(TaskState.QUEUED)) {
                return;
            }
        }
        // Don't display tool tip if the user turned it off.
        Boolean displayTip = (Boolean) SessionUtil.getUserData("taskWindowCloseTip");
        // A missing preference counts as "show". Only an explicit false suppresses the tip.
        if(displayTip != null && !displayTip) {
            return;
        }
        
        // Create a tool tip shown when closing the window of a running or queued task.
        ToolTipWindow window = (ToolTipWindow) Executions.createComponents(
                TASK_WINDOW_CLOSE_TIP_URL, // Path to zul
                null,                      // Parent component (null doesn't attach)
                null                       // Initial arguments
        );
        
        // Copies this window's style class onto the tip so both look alike.
        if(getSclass() != null && !getSclass().isEmpty()) {
            window.setSclass(getSclass());
        }
        
        // Configure window object
        window.setUserDataKey("taskWindowCloseTip");
        window.doHighlighted();
    }
    
    public void onSelect$detailTabbox(Event event){
        //drop the log messages window when another tab is selected
        Tab selectedTab = detailTabbox.getSelectedTab();
        
        // A null selection or the log tab keeps the current log window.
        if( selectedTab==null || selectedTab.equals( logMsgsTab ) ){
            //already in the logMsgs branch...do nothing
        }else{
            //not in the log branch...remove the log messages window if it exists
            if (logMsgsWindow!=null){
                // Clearing the panel and the field together makes the next log tab selection build
                // a fresh window with the current _ctx.
                logMsgsTabPanel.getChildren().clear();
                logMsgsWindow = null;
            }
        }
    }
    
    //=== tab creation/selection events ===
    public void onSelect$summaryTab(Event evt){
        // Built once. Later selections reuse the same summary window.
        if (summaryWindow == null){
            summaryWindow = this.createSummaryWindow(); //use implementation
            summaryWindow.setTaskExecutionContext(_ctx);
        }
    }
    
    public void onSelect$logMsgsTab(Event evt){
        if (logMsgsWindow == null){
            logMsgsWindow = (LogMsgsWindow)Executions.createComponents(LOG_MSGS_WINDOW_URL, logMsgsTabPanel, null);
            logMsgsWindow.setTaskExecutionContext(_ctx);
        }
    }
    
    public void onSelect$alertsTab(Event evt){
        if (alertsWindow == null){
            alertsWindow = (AlertsWindow)Executions.createComponents(ALERTS_WINDOW_URL, alertsTabPanel, null);
            alertsWindow.setTaskExecutionContext(_ctx);
        }
    }
    
    public void onSelect$taskTab(Event evt){
        if (taskWindow == null){
            taskWindow = (TaskWindow)Executions.createComponents(TASK_WINDOW_URL, taskTabPanel, null);
            taskWindow.setTaskExecutionContext(_ctx);
        }
    }
    
    /* start abstract method implementations */
    @Override
    public Integer getModalHeight() {
        return MODAL_HEIGHT;
    }
    @Override
    public Integer getModalWidth() {
        return MODAL_WIDTH;
    }
    /* end abstract method implementations */
}
