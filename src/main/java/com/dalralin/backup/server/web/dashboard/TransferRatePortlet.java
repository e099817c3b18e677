/*
 * Dashboard portlet that charts local backup and restore throughput in KB per second over time,
 * along with the average backup time and the 24-hour backup count. onCreate wires the chart, seeds
 * both series from the cached per-timestamp stats and subscribes to an application-wide queue.
 * Each update event appends one point per series at the current time and rebinds the summary
 * values. Detaching the page unsubscribes the listener.
 */
package com.dalralin.backup.server.web.dashboard;

import com.dalralin.backup.server.cache.StatsCache;
import com.dalralin.backup.server.facade.StatsFacade;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.util.DateAndTimeFormatConverter;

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

public class TransferRatePortlet extends DashboardPortlet
{
    static final long serialVersionUID = 1L;

    @Override
    protected String getPanelTitleI18NKey()
    {
        return "Messages.local-backup-and-restore-performance";
    }

    @Override
    public void onCreate()
    {
        // The superclass setup runs first; wiring must come before chart setup because
        // localBackupTransferchart is only assigned by wireVariables.
        super.onCreate();
        ConventionWires.wireVariables(this, this);
        ConventionWires.addForwards(this, this);
        this.initializelocalTransferRateChart();

        // Lookup with create set to true makes the application-scope queue if it does not exist
        // yet, so subscribing works before anything has published to it.
        EventQueues.lookup("localNetworkRunningStatsEventQueue", EventQueues.APPLICATION, true).subscribe(zkChartsEventListener);
    }

    @Override
    public void onPageDetached(Page page)
    {
        // Unsubscribe only matches if it is given the same listener instance that onCreate
        // subscribed.
        EventQueues.lookup("localNetworkRunningStatsEventQueue", EventQueues.APPLICATION, true).unsubscribe(zkChartsEventListener);
        super.onPageDetached(page);
    }

    protected Charts localBackupTransferchart;

    protected EventListener<Event> zkChartsEventListener = new EventListener<Event>()
    {

        @Override
        public void onEvent(Event event) throws Exception
        {
            if (event.getName().equals("localNetworkRunningStatsUpdateEventName"))
            {
                updateChart(event);
            }
        }

    };

    public void initializelocalTransferRateChart()
    {
        Options options = new Options();
        // Turning UTC off makes the datetime axis and the tooltip show times in the browser's
        // local zone.
        options.getGlobal().setUseUTC(false);
        localBackupTransferchart.setHeight(200);
        localBackupTransferchart.setOptions(options);
        localBackupTransferchart.setAnimation(true);
        localBackupTransferchart.getXAxis().setType("datetime");
        localBackupTransferchart.getXAxis().setTickPixelInterval(120);

        localBackupTransferchart.getYAxis().setTitle(ELFunctions.getLabel("Labels.UI.kbps"));
        localBackupTransferchart.getYAxis().setFloor(0);

        PlotLine plotLine = new PlotLine();
        plotLine.setValue(0);
        plotLine.setWidth(1);
        localBackupTransferchart.getYAxis().addPlotLine(plotLine);

        plotLine = new PlotLine();
        plotLine.setValue(0);
        plotLine.setWidth(1);
        localBackupTransferchart.getYAxis().addPlotLine(plotLine);

        localBackupTransferchart.getTooltip().setHeaderFormat("<b>{series.name}</b><br/>");
        localBackupTransferchart.getTooltip().setPointFormat("{point.x:%Y-%m-%d %H:%M}<br>{point.y}KBps");
        localBackupTransferchart.getLegend().setEnabled(true);
        localBackupTransferchart.getExporting().setEnabled(false);
        // Series 0 carries backup rates and series 1 restore rates; updateChart relies on the same
        // indexes.
        Series series = localBackupTransferchart.getSeries();
        series.setName(ELFunctions.getLabel("Messages.backup"));
        Series series2 = localBackupTransferchart.getSeries(1);
        series2.setName(ELFunctions.getLabel("Labels.UI.restore"));
        StatsFacade.PerformanceWidgetStats stats = null;
        // Each cache key is a timestamp used as the x value. Without running-task stats a point is
        // still added at 0; otherwise bytes per second are divided by 1000 with truncation, so
        // 2,500,999 becomes 2500.
        for (Map.Entry<Long, StatsFacade.PerformanceWidgetStats> tmp : StatsCache.getInstance().getPerformanceWidgetStats().entrySet())
        {
            Long backupValue = 0L;
            Long restoreValue = 0L;
            if( tmp.getValue().getRunningTaskStats() != null) {
                // bytes per second to KB per second
                backupValue = tmp.getValue().getRunningTaskStats().getTotalReplicationBytesPerSecond() / 1000L;
                restoreValue = tmp.getValue().getRunningTaskStats().getTotalRestoreBytesPerSecond() / 1000L;
            }
            series.addPoint(tmp.getKey(), backupValue);
            series2.addPoint(tmp.getKey(), restoreValue);
            // stats ends up as the last entry iterated, which supplies the summary values; with an
            // empty cache nothing is bound before loadComponent.
            stats = tmp.getValue();
        }

        if(stats != null) {
            String avgBackupTime = DateAndTimeFormatConverter.getElapsedTimeString(stats.getAverageBackupTime());
            binder.bindBean("avgBackupTime", avgBackupTime);
            binder.bindBean("backupsIn24Hours", stats.getBackupsInLast24Hours());
        }
        binder.loadComponent(this);
    }
    
    /**
     * Event data must be a PerformanceWidgetStats or null, and null is ignored. Both points are
     * stamped with the current server time, and addPoint with shift set drops the oldest point, so
     * each series keeps its length as it slides forward.
     */
    protected void updateChart(Event event)
    {
        StatsFacade.PerformanceWidgetStats stats = (StatsFacade.PerformanceWidgetStats) event.getData();
        if(stats == null)
            return;
        Long backupValue = 0L;
        Long restoreValue = 0L;
        if (stats.getRunningTaskStats() != null) {
            backupValue = stats.getRunningTaskStats().getTotalReplicationBytesPerSecond() / 1000L;
            restoreValue = stats.getRunningTaskStats().getTotalRestoreBytesPerSecond() / 1000L;
        }
        Point backupPoint = new Point(Long.valueOf(System.currentTimeMillis()), backupValue);
        localBackupTransferchart.getSeries().addPoint(backupPoint, true, true, true);
        Point restorePoint = new Point(Long.valueOf(System.currentTimeMillis()), restoreValue);
        localBackupTransferchart.getSeries(1).addPoint(restorePoint, true, true, true);
        String avgBackupTime = DateAndTimeFormatConverter.getElapsedTimeString(stats.getAverageBackupTime());
        binder.bindBean("avgBackupTime", avgBackupTime);
        binder.bindBean("backupsIn24Hours", stats.getBackupsInLast24Hours());
        binder.loadComponent(this);
    }
}
