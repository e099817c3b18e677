/*
 * Shows how a task's run time splits across its steps, as a table model and a percentage column
 * chart, and lets the user download the table as JSON. afterCompose wires components, styles the
 * chart and subscribes to the application-wide task-history queue. When an update event carries a
 * context equal to the one shown, setTaskExecutionContext reloads it. That method rebuilds the
 * entries and the chart from two parallel lists in the context data, then rebinds "ctx". The one
 * taskGraphModel instance feeds both the bound table and the JSON export.
 */
package com.dalralin.backup.server.web.taskhistory;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.task.TaskGraph;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.zkoss.chart.AxisLabels;
import org.zkoss.chart.Charts;
import org.zkoss.chart.model.DefaultCategoryModel;
import org.zkoss.chart.plotOptions.DataLabels;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkmax.zul.Filedownload;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.ListModelList;

public class TaskGraphWindow extends GenericAbstractWindow implements AfterCompose {

    private static final long serialVersionUID = 1L;

    /**
     * Final, so the binder and the export always see the same list; it is cleared and refilled on
     * each context change.
     */
    private final ListModelList<TaskGraph.TaskGraphEntry> taskGraphModel = new BindingListModelList<TaskGraph.TaskGraphEntry>(new ArrayList<TaskGraph.TaskGraphEntry>(), false);

    /**
     * Filled by wireVariables from the child with the matching ID, so it is null until
     * afterCompose runs.
     */
    private Charts taskGraphChart;

    protected Controller.SelectableTaskExecutionContext taskExecutionContext;

    protected AnnotateDataBinder binder;

    public TaskGraphWindow() {
        super();
    }

    @Override
    public void afterCompose() {
        ConventionWires.wireVariables(this, this);
        ConventionWires.addForwards(this, this);
        // The binder must exist before setTaskExecutionContext is called, because that method
        // binds and loads through it.
        this.binder = new AnnotateDataBinder(this);

        // Vertical axis labels let long step descriptions fit under narrow columns.
        AxisLabels xLabels = taskGraphChart.getXAxis().getLabels();
        xLabels.setRotation(-90);
        xLabels.setStyle("fontSize: '13px'; fontFamily: 'Verdana, sans-serif';");

        taskGraphChart.getYAxis().setMin(0);
        taskGraphChart.getYAxis().setTitle(I18NUtil.getLocalizedMessage("Labels.UI.percent-of-time-taken"));

        taskGraphChart.getLegend().setEnabled(false);

        // {point.y:.2f} shows the value with two decimals, so 37.5 is shown as "37.50%".
        taskGraphChart.getTooltip().setPointFormat(I18NUtil.getLocalizedMessage("Labels.UI.percent-of-time-taken") + ": <b>{point.y:.2f}%</b>");

        DataLabels dataLabels = taskGraphChart.getSeries().getDataLabels();
        // Data labels are styled but switched off, so the values appear only in the tooltip.
        dataLabels.setEnabled(false);
        dataLabels.setRotation(-90);
        dataLabels.setColor("#FFFFFF");
        dataLabels.setAlign("right");
        dataLabels.setFormat("{point.y:.2f}%");
        dataLabels.setY(10);
        dataLabels.setStyle("fontSize: '13px'; fontFamily: 'Verdana, sans-serif';");

        // The queue is application-scoped, so updates published for any session arrive here; only
        // the two named events are handled, and all others are ignored.
        this.addGlobalEventQueueListener("taskHistoryEventQueue", "application", new EventListener<Event>() {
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

    public ListModelList<?> getTaskGraphModel() {
        return taskGraphModel;
    }

    private void onTaskUpdate(Event event) {

        Controller.SelectableTaskExecutionContext ctx = (Controller.SelectableTaskExecutionContext) event.getData();
        // Only an update for the context this window shows replaces it. Until a context is set,
        // the comparison is made against null, which is false under the equals contract.
        if (ctx.equals(this.getTaskExecutionContext())) {
            this.setTaskExecutionContext(ctx);
        }
    }

    private void onTasksUpdate(Event event) {

        @SuppressWarnings("unchecked")
        List<Controller.SelectableTaskExecutionContext> contexts = (List<Controller.SelectableTaskExecutionContext>) event.getData();
        // The first equal context is applied, and break skips any later matches in the same batch.
        for (Controller.SelectableTaskExecutionContext ctx : contexts) {
            if (ctx.equals(this.getTaskExecutionContext())) {
                this.setTaskExecutionContext(ctx);
                break;
            }
        }
    }

    public Controller.SelectableTaskExecutionContext getTaskExecutionContext() {
        return taskExecutionContext;
    }

    @SuppressWarnings("unchecked")
    public void setTaskExecutionContext(Controller.SelectableTaskExecutionContext taskExecutionContext) {

        this.taskExecutionContext = taskExecutionContext;

        // The model is cleared before the checks below. If the lists are missing or mismatched,
        // the table ends up empty while the chart keeps its previous model.
        taskGraphModel.clear();

        List<String> descriptionList = (List<String>) taskExecutionContext.getContextData("taskGraphDescription");
        List<Long> timeElapseList = (List<Long>) taskExecutionContext.getContextData("taskGraphTimeElapsed");

        // The two lists are paired by index, so both must be present, non-empty and the same
        // length.
        if (descriptionList != null
                && !descriptionList.isEmpty()
                && timeElapseList != null
                && !timeElapseList.isEmpty()
                && descriptionList.size() == timeElapseList.size()) {

            Long total = 0L;
            for (int i = 0; i < timeElapseList.size(); i++) {
                total = total + timeElapseList.get(i);
            }

            DefaultCategoryModel model = new DefaultCategoryModel();

            Double percentage;
            for (int i = 0; i < descriptionList.size(); i++) {
                // total.doubleValue() makes this a floating-point division. For example, times 300
                // and 100 give a total of 400 and percentages of 75.0 and 25.0.
                percentage = (timeElapseList.get(i) / total.doubleValue()) * 100.00;
                taskGraphModel.add(new TaskGraph.TaskGraphEntry(descriptionList.get(i), timeElapseList.get(i), percentage));

                // All bars go into one series, "Percent", with each step description as a
                // category.
                model.setValue("Percent", descriptionList.get(i), percentage);
            }

            taskGraphChart.setModel(model);
        }

        // The chart and model are filled first, so loadAll then pushes the finished data and the
        // new context to the bound components.
        this.binder.bindBean("ctx", taskExecutionContext);
        this.binder.loadAll();
    }

    /**
     * Reached through addForwards when the child with ID downloadJSON is clicked. If serialization
     * fails, an error box is shown and nothing is downloaded.
     */
    public void onClick$downloadJSON(Event event) {

        String jsonString;
        try {
            jsonString = (new ObjectMapper()).writeValueAsString(taskGraphModel.getInnerList());
        } catch (JsonProcessingException ex) {
            WebUtil.showErrorBox(ex, "Errors.Main.error-occurred-while-generating-json-object");
            return;
        }

        InputStream is = new ByteArrayInputStream(jsonString.getBytes(StandardCharsets.UTF_8));
        // The bytes are UTF-8 to match the JSON content type, and the file name comes from the
        // context's generateUniqueName plus ".json".
        Filedownload.save(is, "application/json", this.taskExecutionContext.generateUniqueName() + ".json");
    }
}
