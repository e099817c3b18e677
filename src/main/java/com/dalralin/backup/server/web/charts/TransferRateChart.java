/*
 * Keeps a rolling window of the last 24 transfer-rate samples for total, replication and restore
 * traffic, and renders them as a small area-chart image. The constructor seeds every window with
 * zeros and subscribes a listener to the stats event queue. Each matching event appends one sample
 * per series and drops the oldest. initChart must run before updateChart, which copies the windows
 * into the chart, picks a KB or MB axis label and renders the image that getZkossImageContent
 * hands out. shutdownUpdater removes the subscription.
 */
package com.dalralin.backup.server.web.charts;

import com.dalralin.backup.server.event.Event;
import com.dalralin.backup.server.event.EventListener;
import com.dalralin.backup.server.event.EventQueues;
import com.dalralin.backup.server.event.StatsEvent;
import com.dalralin.backup.server.facade.RunningTaskStatsInfo;
import com.dalralin.backup.server.facade.StatsFacade;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.i18n.ByteUnit;
import com.belnevo.chartfx.desktop.Chart;
import com.belnevo.chartfx.desktop.ConditionalAttributes;
import com.belnevo.chartfx.desktop.DockArea;
import com.belnevo.chartfx.desktop.Gallery;
import com.belnevo.chartfx.desktop.MarkerShape;
import com.belnevo.chartfx.desktop.adornments.SimpleBorder;
import com.belnevo.chartfx.desktop.adornments.SimpleBorderType;
import com.belnevo.chartfx.desktop.adornments.SolidBackground;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Locale;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicBoolean;

import org.zkoss.zul.Image;

public class TransferRateChart implements IZkossImageChart {

    public static final Dimension CHART_SIZE = new Dimension(400, 100);

    /**
     * Length of each series window, and also the number of chart points set in initChart, so the
     * two stay equal.
     */
    public static final int MAX_VALUES_IN_SERIES = 24;

    public static final Color REPLICATION_BYTES_PER_SECOND_COLOR = new Color(109,152, 44);
    public static final Color TOTAL_BYTES_PER_SECOND_COLOR = new Color(106, 136, 180);

    public static final Color RESTORE_BYTES_PER_SECOND_COLOR = new Color(199, 56,0);

    /**
     * An alpha of zero makes the plot area fully transparent, so the white chart background shows
     * through.
     */
    public static final Color CHART_PLOT_AREA_COLOR = new Color(0,0,0,0);

    public static final Color CHART_Y_AXIS_GRID_LINE_COLOR = new Color(106, 136, 180);

    public static final long GBIT = 1000000000L;
    public static final long MBITS = 1000000L;
    public static final long MBITS_100 = MBITS * 100;
    public static final long MBITS_10 = MBITS * 10;

    /**
     * Oldest sample at the head, newest at the tail; the three queues keep the same length and are
     * indexed together when drawn.
     */
    private Queue<Long> totalBytesPerSecondSeries = new ArrayDeque<Long>();
    private Queue<Long> restoreBytesPerSecondSeries = new ArrayDeque<Long>();
    private Queue<Long> replicationBytesPerSecondSeries = new ArrayDeque<Long>();



    private Image image = null;
    private Chart chart = null;
    /**
     * Turns true after the first image render and is never reset; gates getZkossImageContent.
     */
    private AtomicBoolean imageReady = new AtomicBoolean(false);

    public TransferRateChart() {

        // Seeding with zeros makes each window full from the start, so every update keeps exactly
        // 24 points and Collections.max in updateChart never sees an empty queue.
        for (int i = 0; i < MAX_VALUES_IN_SERIES; i++) {
            totalBytesPerSecondSeries.add(0L);
            restoreBytesPerSecondSeries.add(0L);
            replicationBytesPerSecondSeries.add(0L);
        }

        // The listener field is declared further down but is already set here, because field
        // initializers run before the constructor body.
        EventQueues.lookup("statsEventQueue", true).subscribe(performanceStatsEventListener);
    }





    /**
     * Builds the chart and image; updateChart and getZkossImageContent dereference both, so this
     * must be called before them.
     */
    public void initChart() {
        chart = new Chart();
        chart.setGallery(Gallery.LINES);
        chart.getData().setSeries(3);
        chart.getData().setPoints(MAX_VALUES_IN_SERIES);

        chart.setWidth((int) CHART_SIZE.getWidth());
        chart.setHeight((int) CHART_SIZE.getHeight());

        chart.getLegendBox().setDock(DockArea.BOTTOM);

        chart.getLegendBox().setVisible(false);
        chart.getLegendBox().setWidth(0);
        chart.getLegendBox().setHeight(0);
        chart.getLegendBox().setMarginX(0);
        chart.getLegendBox().setMarginY(0);

        chart.getPlotAreaMargin().setBottom(10);
        chart.getPlotAreaMargin().setTop(1);
        chart.getPlotAreaMargin().setLeft(1);
        chart.getPlotAreaMargin().setRight(1);

        chart.getAxisX().setVisible(false);

        chart.setChartBorder(new SimpleBorder(SimpleBorderType.NONE));
        chart.setChartBackground(new SolidBackground(Color.WHITE));

        chart.getAxisY().getGrids().getMajor().setColor(CHART_Y_AXIS_GRID_LINE_COLOR);

        chart.setPlotAreaColor(CHART_PLOT_AREA_COLOR);

        // Switches every series to a filled area with no point markers.
        chart.getAllSeries().setGallery(Gallery.AREA);
        chart.getAllSeries().setMarkerShape(MarkerShape.NONE);
        chart.setChartBorder(new SimpleBorder(SimpleBorderType.NONE));

        chart.getPlotAreaMargin().reset();
        chart.getPlotAreaMargin().setBottom(5);
        // With the 100-pixel chart height this is 100 / 4 * -1 = -25, a negative top margin.
        chart.getPlotAreaMargin().setTop(chart.getHeight() / 4 * -1);


        // Each range spans every possible value, so the color applies to the whole series whatever
        // the data; series indexes 0, 1 and 2 match the order updateChart writes restore,
        // replication and total.
        ConditionalAttributes restoreBytesPerSecond = new ConditionalAttributes(-Long.MAX_VALUE, Long.MAX_VALUE, RESTORE_BYTES_PER_SECOND_COLOR);
        restoreBytesPerSecond.setSeriesToAffect(0);

        ConditionalAttributes replicationBytesPerSecond = new ConditionalAttributes(-Long.MAX_VALUE, Long.MAX_VALUE, REPLICATION_BYTES_PER_SECOND_COLOR);
        replicationBytesPerSecond.setSeriesToAffect(1);

        ConditionalAttributes totalBytesPerSecond = new ConditionalAttributes(-Long.MAX_VALUE, Long.MAX_VALUE, TOTAL_BYTES_PER_SECOND_COLOR);
        totalBytesPerSecond.setSeriesToAffect(2);

        // Cleared first so only the three rules added below color the series.
        chart.getConditionalAttributes().clear();
        chart.getConditionalAttributes().add(restoreBytesPerSecond);

        chart.getConditionalAttributes().add(replicationBytesPerSecond);

        chart.getConditionalAttributes().add(totalBytesPerSecond);

        image = new Image();
    }

    public void shutdownUpdater() {

        EventQueues.lookup("statsEventQueue", true).unsubscribe(performanceStatsEventListener);
    }

    /**
     * Append then trim: since each window starts full, one add followed by one poll keeps the
     * length at 24 and discards the oldest sample.
     */
    private void updateSeries(RunningTaskStatsInfo runningTasksStatsInfo) {
        totalBytesPerSecondSeries.add(runningTasksStatsInfo.getTotalBytesPerSecond());
        replicationBytesPerSecondSeries.add(runningTasksStatsInfo.getTotalReplicationBytesPerSecond());
        restoreBytesPerSecondSeries.add(runningTasksStatsInfo.getTotalRestoreBytesPerSecond());


        if (totalBytesPerSecondSeries.size() > MAX_VALUES_IN_SERIES) {
            totalBytesPerSecondSeries.poll();
        }

        if (replicationBytesPerSecondSeries.size() > MAX_VALUES_IN_SERIES) {
            replicationBytesPerSecondSeries.poll();
        }

        if (restoreBytesPerSecondSeries.size() > MAX_VALUES_IN_SERIES) {
            restoreBytesPerSecondSeries.poll();
        }


    }

    /**
     * Ignores anything that is not a StatsEvent named performanceStatsUpdated carrying
     * PerformanceWidgetStats; it only changes the queues and leaves redrawing to updateChart.
     */
    private EventListener performanceStatsEventListener = new EventListener() {

        @Override
        public void onEvent(Event event) {
            if (!(event instanceof StatsEvent)) {
                return;
            }
            if (!("performanceStatsUpdated".equals(event.getName()))) {
                return;
            }
            if (!(event.getData() instanceof StatsFacade.PerformanceWidgetStats)) {
                return;
            }
            StatsFacade.PerformanceWidgetStats stats = (StatsFacade.PerformanceWidgetStats) event.getData();
            // A null running-task block adds no sample, so the windows do not advance for that
            // event.
            if (stats.getRunningTaskStats() != null) {
                updateSeries(stats.getRunningTaskStats());
            }

        }
    };


    public void updateChart() {
        // The unit is chosen from the total series alone; restore and replication values are not
        // checked.
        long maxChartValueBytes = Collections.max(totalBytesPerSecondSeries);

        chart.getData().clear();

        // Example: while the windows still hold the seeded zeros the maximum is 0, so KB and the
        // kbps label are used; once any total sample reaches ByteUnit.MB's byte count, MB and the
        // mbps label are used instead.
        ByteUnit displayUnit = ByteUnit.KB;
        if (Math.abs(maxChartValueBytes) >= ByteUnit.MB.getNumberOfBytes()) {
            displayUnit = ByteUnit.MB;
            chart.getAxisY().getTitle().setText(ELFunctions.getLabel(Locale.getDefault(), "Labels.UI.mbps"));
        } else {
            chart.getAxisY().getTitle().setText(ELFunctions.getLabel(Locale.getDefault(), "Labels.UI.kbps"));
        }
        // The data written below stays in raw bytes per second; only the axis scale unit is set to
        // the chosen unit's byte count.
        chart.getAxisY().setScaleUnit(displayUnit.getNumberOfBytes());
        chart.getAxisY().resetScale();


        // Copying to an array takes a snapshot of the queue; point index i is the sample's
        // position in the window, 0 being the oldest.
        Long restoreBytesPerSecondSeries_arr[] = restoreBytesPerSecondSeries.toArray(new Long[]{});
        int i = 0;
        for (Long value : restoreBytesPerSecondSeries_arr) {
            double scaledValue = value.doubleValue();
            chart.getData().set(0, i, scaledValue);
            i++;
        }



        Long replicatBytesPerSecondSeries_arr[] = replicationBytesPerSecondSeries.toArray(new Long[]{});
        i = 0;
        for (Long value : replicatBytesPerSecondSeries_arr) {
            double scaledValue = value.doubleValue();
            chart.getData().set(1, i, scaledValue);
            i++;
        }


        Long totalBytesPerSecondSeries_arr[] = totalBytesPerSecondSeries.toArray(new Long[]{});
        i = 0;
        for (Long value : totalBytesPerSecondSeries_arr) {
            double scaledValue = value.doubleValue();
            chart.getData().set(2, i, scaledValue);
            i++;
        }

        chart.recalculateScale();

        // The image is rendered only when the total window holds more than one sample; the first
        // render flips imageReady to true.
        if (totalBytesPerSecondSeries.size() > 1) {
            image.setContent(ChartUtil.createImage(chart));
            imageReady.compareAndSet(false, true);
        }

    }

    @Override
    public org.zkoss.image.Image getZkossImageContent() {
        // Returns null until updateChart has rendered at least once, so callers must handle a
        // missing image.
        if (imageReady.get() && image != null) {
            return image.getContent();
        } else {
            return null;
        }
    }

}
