/*
 * Detail window for a long-term archiving merge task, reusing the generic task history detail
 * window and filling its summary tab with this package's summary page.
 */
package com.dalralin.backup.server.web.taskhistory.lta.merge;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zul.Tabpanel;

public class DetailWindow extends com.dalralin.backup.server.web.taskhistory.DetailWindow {
    private static final long serialVersionUID = 1L;
    public final static String DETAIL_URL = "/TaskHistory/lta/merge/detail.zul"; 

    private Tabpanel settingsTabPanel;
    private SettingsWindow settingsWindow;
    
    @Override
    public void afterCompose() {
        super.afterCompose();
    }
    
    @Override
    public SummaryWindow createSummaryWindow() {
        // Builds the summary page inside the inherited summaryTabPanel, passing no arguments.
        return (SummaryWindow) Executions.createComponents(SummaryWindow.SUMMARY_WINDOW_URL, summaryTabPanel, null);
    }
    
    /**
     * Lazily creates the settings window when its tab is first selected.
     */
    public void onSelect$settingsTab(Event e) {
        // Created only on the first selection; later selections reuse it, and it keeps itself
        // current through its own update listener.
        if (settingsWindow == null) {
            settingsWindow = (SettingsWindow) Executions.createComponents(SettingsWindow.SETTINGS_WINDOW_URL, settingsTabPanel, null);
            settingsWindow.setTaskExecutionContext(_ctx);
        }
    }
}
