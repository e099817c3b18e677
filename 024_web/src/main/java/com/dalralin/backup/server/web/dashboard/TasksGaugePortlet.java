/*
 * Shows one gauge image per task pool on a dashboard portlet. onCreate builds a labelled box for
 * each pool from the application-wide gauge map, then refreshes the boxes as chart updates arrive
 * on an application-scoped event queue. The map taskGaugeComponents, keyed by pool type, holds the
 * boxes, so each pool gets at most one box. addTaskGauge appends to taskGaugeContainerComponent,
 * so it only works after onCreate has looked that container up. The listener subscribed in
 * onCreate is removed in onPageDetached, and each update batch ends with a binder reload.
 */
package com.dalralin.backup.server.web.dashboard;

import com.dalralin.backup.server.facade.TaskSchedulerInfoSpec;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.GlobalUpdater;
import com.dalralin.backup.server.web.charts.IZkossImageChart;
import com.dalralin.backup.server.web.charts.TaskGauge;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Page;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.EventQueues;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zul.Groupbox;
import org.zkoss.zul.Image;
import org.zkoss.zul.Label;
import org.zkoss.zul.Vbox;

public class TasksGaugePortlet extends DashboardPortlet {
    static final long serialVersionUID = 1L;
    protected AnnotateDataBinder binder;
    protected Component taskGaugeContainerComponent;

    /**
     * Holds the widgets for one pool: a fixed 145x165 px borderless groupbox containing a centred
     * vbox with a label above an image. Equality and hash use only the pool type.
     */
    private class TaskGaugeComponent {
        TaskSchedulerInfoSpec.TaskPoolType taskPoolType;
        Image gaugeImage;
        Groupbox groupbox;
        Label taskPoolTypeLabel;

        public TaskGaugeComponent(TaskSchedulerInfoSpec.TaskPoolType taskPoolType) {
            this.taskPoolType = taskPoolType;
        }

        public TaskSchedulerInfoSpec.TaskPoolType getTaskPoolType() {
            return taskPoolType;
        }

        /**
         * Maps the pool type to an i18n label key. Any enum value not listed falls through to the
         * unknown key instead of failing.
         */
        private String getTaskPoolI18NKey(TaskSchedulerInfoSpec.TaskPoolType p_taskPoolType) {
            switch (p_taskPoolType) {
                case GENERIC:
                    return "Labels.UI.generic-task-pool";
                case RESTORE:
                    return "Labels.UI.restore-task-pool";
                case POLICY:
                    return "Labels.UI.policy-task-pool";
                case VERIFICATION:
                    return "Labels.UI.verification-task-pool";
                case REPLICATION:
                    return "Labels.UI.remote-replication-task-pool";
                default:
                    return "Labels.UI.unknown";
            }
        }

        /**
         * init must run before update or getContainerComponent, since both use the groupbox and
         * image it creates. The label text is resolved once, with the session's locale at that
         * moment, and is not refreshed by later updates.
         */
        public void init(TaskGauge taskGauge) {
            Locale locale = SessionUtil.getSelectedLocale();
            groupbox = new Groupbox();
            groupbox.setWidth("145px");
            groupbox.setHeight("165px");
            groupbox.setStyle("margin: 0px;  border: none;");

            Vbox vbox = new Vbox();
            vbox.setWidth("100%");
            vbox.setAlign("center");
            groupbox.appendChild(vbox);

            taskPoolTypeLabel = new Label();
            taskPoolTypeLabel.setValue(ELFunctions.getLabel(locale, getTaskPoolI18NKey(taskGauge.getPoolType())));
            vbox.appendChild(taskPoolTypeLabel);

            gaugeImage = new Image();
            gaugeImage.setStyle("align: center; margin: 0px;");
            vbox.appendChild(gaugeImage);

            update(taskGauge);
        }

        /**
         * A gauge with no image content hides the whole box, so no empty frame is shown. While
         * hidden, the image keeps whatever content it had last.
         */
        public void update(TaskGauge taskGauge) {
            if (taskGauge.getZkossImageContent() != null) {
                gaugeImage.setContent(taskGauge.getZkossImageContent());
                groupbox.setVisible(true);
            } else {
                groupbox.setVisible(false);
            }
        }

        /**
         * Throws if called before init has created the groupbox.
         */
        public Component getContainerComponent() {
            if (groupbox == null)
                throw new NullPointerException();
            return groupbox;
        }

        /**
         * Hashes only taskPoolType, matching equals, so two components for the same pool collide
         * as equal.
         */
        @Override
        public int hashCode() {
            return new HashCodeBuilder(117, 137).
                    append(taskPoolType).
                    toHashCode();
        }

        /**
         * Uses an exact class match, so an instance of a subclass is never equal to a
         * TaskGaugeComponent.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj == null) {
                return false;
            }
            if (obj == this) {
                return true;
            }
            if (obj.getClass() != getClass()) {
                return false;
            }

            TaskGaugeComponent rhs = (TaskGaugeComponent) obj;
            return new EqualsBuilder()
                    .append(this.taskPoolType, rhs.taskPoolType)
                    .isEquals();
        }
    }

    /**
     * One entry per pool type; both onCreate and updateCharts check it before adding, so a pool's
     * box is appended to the container only once.
     */
    protected Map<TaskSchedulerInfoSpec.TaskPoolType, TaskGaugeComponent> taskGaugeComponents = new HashMap<>();

    /**
     * Builds the widgets first, then registers the component, then attaches its groupbox.
     * Attaching before init would hit the null check in getContainerComponent.
     */
    private void addTaskGauge(TaskGauge taskGauge) {
        TaskGaugeComponent tgc = new TaskGaugeComponent(taskGauge.getPoolType());
        tgc.init(taskGauge);
        taskGaugeComponents.put(tgc.getTaskPoolType(), tgc);
        taskGaugeContainerComponent.appendChild(tgc.getContainerComponent());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ConventionWires.wireVariables(this, this);
        ConventionWires.addForwards(this, this);
        // Must be found before the loop below, because addTaskGauge appends each box to this
        // container.
        taskGaugeContainerComponent = getFellow("taskGaugeContainerComponent");
        Map<TaskSchedulerInfoSpec.TaskPoolType, TaskGauge> taskGauges = GlobalUpdater.getTaskGauges();
        for (Map.Entry<TaskSchedulerInfoSpec.TaskPoolType, TaskGauge> taskGuagesEntry : taskGauges.entrySet()) {
            // Skips pools that already have a box, so no pool is appended twice.
            if (taskGaugeComponents.containsKey(taskGuagesEntry.getKey()))
                continue;
            addTaskGauge(taskGuagesEntry.getValue());
        }
        // The binder is created before the queue subscription, so updateCharts, which reloads
        // through it, never runs with a null binder.
        binder = new AnnotateDataBinder(this);
        // The true argument creates the application-scoped queue if it does not exist yet.
        EventQueues.lookup("zkossImageChartEventQueue",
                EventQueues.APPLICATION, true).subscribe(performanceChartsEventListener);
    }

    @Override
    public void onPageDetached(Page page) {
        // Removes the same listener instance that onCreate subscribed. Without this, the
        // application-wide queue keeps delivering updates to a portlet whose page is gone.
        EventQueues.lookup("zkossImageChartEventQueue",
                EventQueues.APPLICATION, true).unsubscribe(performanceChartsEventListener);
        super.onPageDetached(page);
    }

    protected EventListener<Event> performanceChartsEventListener = new EventListener<Event>() {
        @Override
        public void onEvent(Event event) throws Exception {
            // Events with any other name on this queue are ignored.
            if (event.getName().equals("zkossImageChartsUpdated")) {
                updateCharts(event);
            }
        }
    };

    protected void updateCharts(Event event) {
        // The event data is cast unchecked to a list of charts. Entries that are not TaskGauge
        // instances are skipped.
        List<IZkossImageChart> updates = (List<IZkossImageChart>) event.getData();
        for (IZkossImageChart chart : updates) {
            if (chart instanceof TaskGauge) {
                TaskGauge taskGauge = (TaskGauge) chart;
                // A pool first seen in an update gets a new box, and init already applies this
                // gauge. The update call below then sets the same content a second time.
                if (!taskGaugeComponents.containsKey(taskGauge.getPoolType())) {
                    addTaskGauge(taskGauge);
                }
                TaskGaugeComponent tgc = taskGaugeComponents.get(taskGauge.getPoolType());
                tgc.update(taskGauge);
            }
        }
        // Reloads bindings once per event, after all gauges in the batch are applied.
        binder.loadComponent(this);
    }


    @Override
    protected String getPanelTitleI18NKey() {
        return "Labels.UI.tasks";
    }
}
