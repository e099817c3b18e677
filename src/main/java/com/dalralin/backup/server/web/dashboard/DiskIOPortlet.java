/*
 * Disk-performance portlet that charts total read and write throughput in MB per second over time,
 * and shows the latest disk queue, service time and an error flag. On creation it replays the
 * cached history, keyed by timestamp, into two chart series. It then subscribes to an
 * application-wide event queue. Each matching event carries one timestamp's entry, which appends a
 * point to each series and rebinds the summary values. Detaching the page unsubscribes the same
 * listener instance.
 */
package com.dalralin.backup.server.web.dashboard;

import com.dalralin.backup.server.cache.StatsCache;
import com.dalralin.backup.server.facade.StatsFacade;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.converter.ElapsedTimeConverterMillis;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.zkoss.chart.Charts;
import org.zkoss.chart.Options;
import org.zkoss.chart.PlotLine;
import org.zkoss.chart.Point;
import org.zkoss.chart.Series;
import org.zkoss.zk.ui.Page;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.EventQueues;
import org.zkoss.zk.ui.util.ConventionWires;

public class DiskIOPortlet extends DashboardPortlet {

	static final long serialVersionUID = 1L;

	/**
	 * Filled in by wireVariables in onCreate, so initializelocalTransferRateChart must run after
	 * wiring, as it does.
	 */
	protected Charts diskIOchart;

	protected EventListener<Event> eventListener = new EventListener<Event>() {
		@Override
		public void onEvent(Event event) throws Exception {
			if (event.getName().equals("diskIOStatsUpdateEventName")) {
				updateChart(event);
			}
		}
	};


	@Override
	protected String getPanelTitleI18NKey() {
		return "Labels.UI.disk-performance";
	}

	@Override
	public void onCreate() {
		super.onCreate();

		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);

		initializelocalTransferRateChart();

		// APPLICATION scope shares this queue across all users' desktops; passing true creates the
		// queue if it does not exist yet.
		EventQueues.lookup("diskIOStatsEventQueue", EventQueues.APPLICATION, true)
		.subscribe(eventListener);
	}

	@Override
	public void onPageDetached(Page page) {
		EventQueues.lookup("diskIOStatsEventQueue", EventQueues.APPLICATION, true)
		.unsubscribe(eventListener);

		super.onPageDetached(page);
	}


	/**
	 * Configures the chart axes, tooltip and legend, then builds one read point and one write
	 * point per cached timestamp, and binds the values from the last entry.
	 */
	public void initializelocalTransferRateChart() {

		Options options = new Options();
		// Renders the datetime axis in the browser's local time instead of UTC.
		options.getGlobal().setUseUTC(false);
		diskIOchart.setHeight(200);
		diskIOchart.setOptions(options);
		diskIOchart.setAnimation(true);
		diskIOchart.getXAxis().setType("datetime");
		diskIOchart.getXAxis().setTickPixelInterval(120);
		diskIOchart.getYAxis().setTitle(ELFunctions.getLabel("Labels.UI.mbps"));
		diskIOchart.getYAxis().setFloor(0);

		// Setup plotlines for GridLines
		PlotLine plotLine = new PlotLine();
		plotLine.setValue(0);
		plotLine.setWidth(1);
		diskIOchart.getYAxis().addPlotLine(plotLine);

		PlotLine plotLine2 = new PlotLine();
		plotLine2.setValue(0);
		plotLine2.setWidth(1);
		diskIOchart.getYAxis().addPlotLine(plotLine2);

		diskIOchart.getTooltip().setHeaderFormat("<b>{series.name}</b><br/>");
		// Shows each point's timestamp as a date and time, followed by its y value with an MBps
		// suffix.
		diskIOchart.getTooltip().setPointFormat("{point.x:%Y-%m-%d %H:%M}<br>{point.y}MBps");

		diskIOchart.getLegend().setEnabled(true);
		diskIOchart.getExporting().setEnabled(false);

		Series series = diskIOchart.getSeries();
		series.setName(ELFunctions.getLabel("Labels.UI.read"));

		// Series 0 holds reads and series 1 holds writes; updateChart relies on the same indexes.
		Series series2 = diskIOchart.getSeries(1);
		series2.setName(ELFunctions.getLabel("Labels.UI.write"));

		// Iterates over a copy of the cache map. LinkedHashMap keeps the source map's order, which
		// is the order the points are added.
		Map<Long,List<StatsFacade.DiskIOStats>> statList = new LinkedHashMap<Long,List<StatsFacade.DiskIOStats>>(StatsCache.getInstance().getDiskIOStats());
		double lastDiskQueue = 0;
		double lastDiskServiceTime = 0;
		// Starts true and is ANDed over every stat in every entry without reset, so it stays true
		// only if all of them report errors. For example, A[true] followed by B[false] gives
		// false. It also stays true when there are no stats at all.
		boolean hasErrors = true;
		for (Map.Entry<Long,List<StatsFacade.DiskIOStats>> tmp : statList.entrySet()) {
			long totalRead = 0;
			long totalWrite = 0;
			double diskQueue = 0;
			double diskServiceTime = 0;

			// An empty list still adds zero points for that timestamp and resets the last queue
			// and service-time values to 0.
			if (!tmp.getValue().isEmpty()) {
				for (StatsFacade.DiskIOStats tmpStat : tmp.getValue()) {
					totalRead += tmpStat.getBytesReadPerSec();
					totalWrite += tmpStat.getByteswrittenPerSec();
					diskQueue += tmpStat.getDiskQue();
					diskServiceTime += tmpStat.getDiskServiceTime();
				
					hasErrors = hasErrors && tmpStat.isHasErrors();
				}	
			}
			
			// Long division truncates to whole decimal megabytes: 2,500,000 bytes per second plots
			// as 2.
			Point readPoint =  new Point(tmp.getKey(), totalRead / 1000000);
			series.addPoint(readPoint);

			Point writePoint =  new Point(tmp.getKey(), totalWrite / 1000000);
			series2.addPoint(writePoint);
			
			// Only the final entry's queue and service-time sums survive the loop to be bound.
			lastDiskQueue = diskQueue;
			lastDiskServiceTime = diskServiceTime;
		}
		
		binder.bindBean("hasErrors", hasErrors);
		binder.bindBean("diskque", Math.round(lastDiskQueue));
		// The cast drops any fractional part before the value is formatted.
		binder.bindBean("diskServiceTime", ElapsedTimeConverterMillis.getFriendlyString((long)lastDiskServiceTime));
		binder.loadComponent(this);
	}

	/**
	 * Expects the event data to be a single timestamp-to-stats map entry; any other type fails the
	 * unchecked cast with ClassCastException when it is assigned.
	 */
	protected void updateChart(Event event) {
		@SuppressWarnings("unchecked")
		Map.Entry<Long,List<StatsFacade.DiskIOStats>> stats = ((Map.Entry<Long,List<StatsFacade.DiskIOStats>>)event.getData());

		if (stats == null)
			return;
		
		long totalRead = 0;
		long totalWrite = 0;
		double diskQueue = 0;
		double diskServiceTime = 0;
		// Reset for each event, so here the flag reflects only this entry's stats; an empty list
		// leaves it true and plots zeros.
		boolean hasErrors = true;
		
		for (StatsFacade.DiskIOStats tmpStat : stats.getValue()) {
			totalRead += tmpStat.getBytesReadPerSec();
			totalWrite += tmpStat.getByteswrittenPerSec();
			diskQueue += tmpStat.getDiskQue();
			diskServiceTime += tmpStat.getDiskServiceTime();
			hasErrors = hasErrors && tmpStat.isHasErrors();
		}
		
		Point readPoint =  new Point(stats.getKey(), totalRead / 1000000);
		// Arguments are redraw, shift and animate; shift drops the oldest point as each new one is
		// added, so the series keeps its length.
		diskIOchart.getSeries().addPoint(readPoint, true, true, true);

		Point writePoint =  new Point(stats.getKey(), totalWrite / 1000000);
		diskIOchart.getSeries(1).addPoint(writePoint, true, true, true);
		
		binder.bindBean("hasErrors", hasErrors);
		binder.bindBean("diskque", Math.round(diskQueue));
		binder.bindBean("diskServiceTime", ElapsedTimeConverterMillis.getFriendlyString((long)diskServiceTime));
		binder.loadComponent(this);
	}
}
