/*
 * Shows one gauge image for each task pool type on a dashboard panel and keeps the images current
 * from an application-wide event queue. On create it wires fellows and finds the container. It
 * then builds a labelled groupbox for each gauge that GlobalUpdater currently holds, and
 * subscribes a listener to the queue, which it unsubscribes on page detach. Each update event
 * carries a list of charts. A task gauge for a new pool type gets a new groupbox, and each
 * matching groupbox then has its image replaced, or is hidden when there is no content. The map
 * keyed by pool type is the shared state that keeps gauges from being duplicated.
 */
package com.dalralin.backup.server.web.dashboard;

import com.dalralin.backup.server.facade.TaskSchedulerInfoSpec.TaskPoolType;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.GlobalUpdater;
import com.dalralin.backup.server.web.charts.IZkossImageChart;
import com.dalralin.backup.server.web.charts.TaskGauge;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.Page;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.EventQueues;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zul.Groupbox;
import org.zkoss.zul.Image;
import org.zkoss.zul.Label;
import org.zkoss.zul.Vbox;

public class TasksGaugePortlet extends DashboardPortlet {

	static final long serialVersionUID = 1L;

	/**
	 * Holds the widgets for one pool type; equality and hash code depend only on the pool type.
	 */
	private class TaskGaugeComponent {
		TaskPoolType taskPoolType;
		Image gaugeImage;
		Label taskPoolTypeLabel;
		Groupbox groupbox;

		public TaskGaugeComponent(TaskPoolType taskPoolType) {
			this.taskPoolType = taskPoolType;
		}

		public TaskPoolType getTaskPoolType() {
			return taskPoolType;
		}

		/**
		 * Any pool type not listed falls back to the unknown label key.
		 */
		private String getTaskPoolI18NKey(TaskPoolType type) {
			switch (type) {
			case GENERIC:
				return "Labels.UI.generic-task-pool";
			case RESTORE:
				return "Labels.UI.restore-task-pool";
			case POLICY:
				return "Labels.UI.policy-task-pool";
			case VERIFICATION:
				return "Labels.UI.verification-task-pool";
			default:
				return "Labels.UI.unknown";
			}
		}

		/**
		 * Must run before update or getContainerComponent, because both use groupbox, which is
		 * only created here. The label text is set once in the session's selected locale and is
		 * not refreshed later.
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
			taskPoolTypeLabel.setValue(ELFunctions.getLabel(locale,
					getTaskPoolI18NKey(taskGauge.getPoolType())));
			vbox.appendChild(taskPoolTypeLabel);

			gaugeImage = new Image();
			gaugeImage.setAlign("center");
			gaugeImage.setStyle("margin: 0px;");
			vbox.appendChild(gaugeImage);
			update(taskGauge);
		}

		/**
		 * Null image content hides the whole groupbox rather than leaving a stale image, and the
		 * groupbox reappears once content arrives.
		 */
		public void update(TaskGauge taskGauge) {
			if (taskGauge.getZkossImageContent() != null) {
				gaugeImage.setContent(taskGauge.getZkossImageContent());
				groupbox.setVisible(true);
			} else {
				groupbox.setVisible(false);
			}
		}

		public Component getContainerComponent() {
			// Reached when init was never called on this instance.
			if (groupbox == null) {
				throw new NullPointerException();
			}
			return groupbox;
		}

		@Override
		public int hashCode() {
			return new HashCodeBuilder(117, 137).append(taskPoolType)
					.toHashCode();
		}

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
			return new EqualsBuilder().append(taskPoolType, rhs.taskPoolType)
					.isEquals();
		}
	}

	protected AnnotateDataBinder binder;

	protected Component taskGaugeContainerComponent;
	protected Map<TaskPoolType, TaskGaugeComponent> taskGaugeComponents = new HashMap<TaskPoolType, TaskGaugeComponent>();

	/**
	 * Order matters: init builds the groupbox before getContainerComponent reads it, and the map
	 * entry exists before any update looks it up.
	 */
	private void addTaskGauge(TaskGauge taskGauge) {
		TaskGaugeComponent tgc = new TaskGaugeComponent(
				taskGauge.getPoolType());
		tgc.init(taskGauge);
		taskGaugeComponents.put(tgc.getTaskPoolType(), tgc);
		taskGaugeContainerComponent.appendChild(tgc.getContainerComponent());
	}

	public void onCreate() {
		super.onCreate();
		Components.wireVariables(this, this);
		Components.addForwards(this, this);
		// Requires a fellow with this id in the portlet's ID space; getFellow throws otherwise.
		taskGaugeContainerComponent = getFellow("taskGaugeContainerComponent");
		Map<TaskPoolType, TaskGauge> taskGauges = GlobalUpdater
				.getTaskGauges();

		for (Entry<TaskPoolType, TaskGauge> taskGuagesEntry : taskGauges
				.entrySet()) {
			// Skips pool types that already have a gauge shown.
			if (taskGaugeComponents.containsKey(taskGuagesEntry.getKey())) {
				continue;
			}
			addTaskGauge(taskGuagesEntry.getValue());
		}
		binder = new AnnotateDataBinder(this);
		// The true argument creates the queue if it does not exist yet. The matching unsubscribe
		// in onPageDetached stops this application-scope queue from calling back into a detached
		// portlet.
		EventQueues.lookup("zkossImageChartEventQueue",
				EventQueues.APPLICATION, true).subscribe(
				performanceChartsEventListener);
	}

	public void onPageDetached(Page page) {
		EventQueues.lookup("zkossImageChartEventQueue",
				EventQueues.APPLICATION, true).unsubscribe(
				performanceChartsEventListener);
		super.onPageDetached(page);
	}

	protected EventListener performanceChartsEventListener = new EventListener() {
		@SuppressWarnings("unchecked")
		public void onEvent(Event event) throws Exception {
			// Other event names posted to the shared queue are ignored.
			if (event.getName().equals("zkossImageChartsUpdated")) {
				updateCharts(event);
			}
		}
	};

	@SuppressWarnings("unchecked")
	protected void updateCharts(Event event) {
		// Treats the event data as a list of charts; charts that are not task gauges are skipped.
		List<IZkossImageChart> updates = (List<IZkossImageChart>) event
				.getData();
		for (IZkossImageChart chart : updates) {
			if (chart instanceof TaskGauge) {
				TaskGauge taskGauge = (TaskGauge) chart;
				// A pool type first seen in an update is added here, so the lookup below always
				// finds an entry. For example, a RESTORE gauge arriving when only GENERIC is shown
				// creates and appends a RESTORE groupbox, then updates it.
				if (!taskGaugeComponents.containsKey(taskGauge.getPoolType())) {
					addTaskGauge(taskGauge);
				}
				TaskGaugeComponent tgc = taskGaugeComponents.get(taskGauge
						.getPoolType());
				tgc.update(taskGauge);
			}
		}
		// Reloads data-bound attributes after the images change.
		binder.loadComponent(this);
	}

	@Override
	protected String getPanelTitleI18NKey() {
		return "Labels.UI.tasks";
	}
}
