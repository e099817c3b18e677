/*
 * Abstract base for a task-history summary panel that holds the selected task execution context
 * and the user's session settings. After the page composes, afterCompose wires the child
 * components and event forwards into the window and gives it a minimum height. Subclasses
 * implement refresh to push the current context into their view, and doInit copies a "ctx"
 * argument onto the page.
 */
package com.dalralin.backup.server.web.taskhistory;

import com.dalralin.backup.server.web.component.GenericAbstractWindow;
import com.dalralin.backup.server.web.session.UserSessionSettings;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.zkoss.zk.ui.Page;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;

public abstract class SummaryWindow extends GenericAbstractWindow implements AfterCompose {

    static final long serialVersionUID = 1L;

    public static final String ELAPSED_TIME_LABEL_ID = "summaryElapsedTimeLabel";

    public static final String END_TIME_LABEL_ID = "summaryEndTimeLabel";

    public static final String ALERT_COUNT_LABEL_ID = "alertCountLabel";

    public static final String MIN_HEIGHT_STYLE = "min-height: 600px;";

    protected Controller.SelectableTaskExecutionContext ctx;

    protected UserSessionSettings userSessionSettings;

    public SummaryWindow() {
        super();
    }

    @Override
    public void afterCompose() {
        // Wiring runs here because child components exist only after composition; it fills fields
        // whose names match child IDs, then connects handler methods named like onX$id.
        ConventionWires.wireVariables(this, this);
        ConventionWires.addForwards(this, this);
        this.setStyle(MIN_HEIGHT_STYLE);
    }

    public Controller.SelectableTaskExecutionContext getTaskExecutionContext() {
        return ctx;
    }

    public void setTaskExecutionContext(Controller.SelectableTaskExecutionContext ctx) {
        this.ctx = ctx;
    }

    public UserSessionSettings getUserSessionSettings() {
        return userSessionSettings;
    }

    public void setUserSessionSettings(UserSessionSettings userSessionSettings) {
        this.userSessionSettings = userSessionSettings;
    }

    /**
     * Scans every argument entry and copies only the one keyed "ctx" into the page attributes so
     * page expressions can read it; other keys are ignored, and a map without "ctx" leaves the
     * page unchanged.
     */
    public void doInit(Page page, Map<?, ?> map) throws Exception {

        Entry<?, ?> entry;
        for (Iterator<?> i = map.entrySet().iterator(); i.hasNext(); ) {
            entry = (Entry<?, ?>) i.next();
            if (entry.getKey().equals("ctx")) {
                page.setAttribute("ctx", entry.getValue());
            }
        }
    }

    /**
     * Subclasses rebind their view to ctx here; the agent-update summary calls it after every
     * context change.
     */
    public abstract void refresh();
}
