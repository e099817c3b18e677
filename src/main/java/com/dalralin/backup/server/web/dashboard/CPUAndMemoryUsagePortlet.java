/*
 * Dashboard portlet that plots CPU and memory usage percentages as two time series and shows the
 * latest detail figures through the inherited binder. On create it wires the chart child and seeds
 * both series from every sample held in StatsCache. It then binds the processor count and physical
 * memory total and subscribes to an application-scoped event queue. Each later queue event adds
 * one point to each series, dropping the oldest, and rebinds the detail values. The subscription
 * is removed when the page detaches.
 */
package com.dalralin.backup.server.web.dashboard;

import com.dalralin.backup.server.cache.StatsCache;
import com.dalralin.backup.server.facade.StatsFacade;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.converter.ByteSizeConverter;
import com.dalralin.backup.server.web.converter.ByteSizeFormatter;
import com.sun.management.OperatingSystemMXBean;

import java.lang.management.ManagementFactory;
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

public class CPUAndMemoryUsagePortlet extends DashboardPortlet{
	static final long serialVersionUID = 1;
	
	@Override
	protected String getPanelTitleI18NKey() {
		return "Messages.cpu-and-memory-usage";
	}

	/**
	 * Wired by id from the child chart component in onCreate; it must be set before cpuUsageChart
	 * runs, or every chart call throws NullPointerException.
	 */
	protected Charts chart;
	/**
	 * Order matters: wiring comes first so chart is set, then the chart is built and seeded, then
	 * the totals and subscription, and loadAll last so the bound values reach the view.
	 */
	@Override
	public void onCreate(){
		super.onCreate();
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		cpuUsageChart(); 
		Runtime runtime = Runtime.getRuntime();
		// The cast to com.sun.management's OperatingSystemMXBean gives access to total physical
		// memory, which the java.lang.management interface lacks.
		OperatingSystemMXBean osMXBean = (OperatingSystemMXBean)ManagementFactory.getOperatingSystemMXBean();
		binder.bindBean("totalCPUs", runtime.availableProcessors());
		binder.bindBean("totalMemory", ByteSizeFormatter.getFriendlyString(Long.valueOf(osMXBean.getTotalPhysicalMemorySize())));
		// Creates the queue if absent. Because of application scope, one published sample reaches
		// every open dashboard, which is why onPageDetached must unsubscribe.
		EventQueues.lookup("cpuMemoryEventQueue", "application", true).subscribe(cpuMemoryUpdateEventListener);
		binder.loadAll();
	}
	
    /**
     * Ignores other event names published on the same queue. As a field initializer it exists
     * before onCreate subscribes it.
     */
    protected EventListener<Event> cpuMemoryUpdateEventListener = new EventListener<Event>(){
    	public void onEvent(Event event) throws Exception {
    		if(event.getName().equals("cpuMemoryUpdateEventName")){
    			updateData(event);
    		}
    	}
    };
    
	public void cpuUsageChart(){
		Options options = new Options();
		// Shows axis and tooltip times in local time rather than UTC.
		options.getGlobal().setUseUTC(false);
		chart.setHeight(200);
		chart.setOptions(options);
		chart.setAnimation(true);
		chart.getXAxis().setType("datetime");
		chart.getXAxis().setTickPixelInterval(150);
		chart.getYAxis().setTitle("%");
		chart.getYAxis().setFloor(0);
		
		PlotLine plotLine = new PlotLine();
		plotLine.setValue(0);
		plotLine.setWidth(1);
		plotLine.setColor("#808080");
		chart.getYAxis().addPlotLine(plotLine);

		PlotLine plotLine2 = new PlotLine();
		plotLine2.setValue(0);
		plotLine2.setWidth(1);
		chart.getYAxis().addPlotLine(plotLine2);
		
		chart.getTooltip().setHeaderFormat("<b>{series.name}</b><br/>");
		chart.getTooltip().setPointFormat("{point.x:%Y-%m-%d %H:%M}<br>{point.y}%");
		chart.getLegend().setEnabled(true);
		chart.getExporting().setEnabled(false);
		
		// getSeries() returns series 0 (CPU) and getSeries(1) series 1 (memory); the seeding loop
		// and updateData rely on that index order.
		Series CPUSeries = chart.getSeries();
		CPUSeries.setName(ELFunctions.getLabel("Messages.cpu"));
		
		Series MemSeries = chart.getSeries(1);
		MemSeries.setName(ELFunctions.getLabel("Messages.memory"));

		StatsFacade.CPUAndMemoryInfo lastStat = null;
		// Seeds both series from all cached samples keyed by timestamp. Shift is false here, so no
		// point is dropped, and lastStat ends on the entry iterated last.
		for (Map.Entry<Long, StatsFacade.CPUAndMemoryInfo> tmp : StatsCache.getInstance().getCPUAndMemoryStats().entrySet()) {
			StatsFacade.CPUAndMemoryInfo stats = tmp.getValue();
            // CPU usage is truncated to an int, e.g. 42.9 becomes 42.
            Point cpuUsagePoint = new Point(tmp.getKey(), (int)(stats.getCpuUsage()));
            chart.getSeries().addPoint(cpuUsagePoint, true, false, true);
            
            Point memoryUsagePoint = new Point();
            // A zero total would make the float division give NaN or Infinity, so the point is
            // plotted as 0 instead.
            if (stats.getMemoryTotal() == 0){
            	memoryUsagePoint = new Point(tmp.getKey(), 0);
            }else{
                // Used over total as a truncated percentage: 3 GB used of 8 GB gives 0.375 * 100 =
                // 37.5, plotted as 37.
                memoryUsagePoint = new Point(tmp.getKey(), (long)(((float)stats.getMemoryActualUsed() / (float)stats.getMemoryTotal()) * 100F));
            }
            chart.getSeries(1).addPoint(memoryUsagePoint, true, false, true);

            lastStat = tmp.getValue();
        }
		// Detail values are bound only when the cache held at least one sample.
		if(lastStat != null){
			binder.bindBean("detailedUsageString", lastStat.getUsageString());
			binder.bindBean("avgCPULoad", lastStat.getSystemLoadAverage());
			// Cached memory is actual free minus free, e.g. 6 GB actual free and 2 GB free gives 4
			// GB.
			binder.bindBean("cachedMemory", ByteSizeConverter.getString(Long.valueOf(lastStat.getMemoryActualFree()-lastStat.getMemoryFree())));
			binder.bindBean("freeSwapSpace", ByteSizeConverter.getString(Long.valueOf(lastStat.getFreeSwapSize())));
			binder.bindBean("hasErrors", lastStat.isHasErrors());
		}
		binder.loadComponent(this);
	}
	
	/**
	 * Removing the listener stops the application-wide queue from holding this detached portlet
	 * and updating its chart after the page is gone.
	 */
	@Override 
	public void onPageDetached(Page page){
		EventQueues.lookup("cpuMemoryEventQueue", "application", true).unsubscribe(cpuMemoryUpdateEventListener);
		super.onPageDetached(page);
	}
	
	/**
	 * Expects the event data to be a Map.Entry of timestamp to sample; other data throws
	 * ClassCastException. Null events or null data are ignored.
	 */
	@SuppressWarnings("unchecked")
	public void updateData(Event event){
		if(event != null && event.getData() != null){
            Map.Entry<Long, StatsFacade.CPUAndMemoryInfo> tmp = (Map.Entry<Long, StatsFacade.CPUAndMemoryInfo>)event.getData();
            StatsFacade.CPUAndMemoryInfo stats = tmp.getValue();
                Point cpuUsagePoint = new Point(tmp.getKey(), (int)(stats.getCpuUsage()));
                // Shift is true here, so each new point drops the oldest one and the series keeps
                // its seeded length.
                chart.getSeries().addPoint(cpuUsagePoint, true, true, true);
                
                Point memoryUsagePoint;
                if (stats.getMemoryTotal() == 0){
                	memoryUsagePoint = new Point(tmp.getKey(), 0);
                }else{
                	memoryUsagePoint = new Point(tmp.getKey(), (long)(((float)stats.getMemoryActualUsed() / (float)stats.getMemoryTotal()) * 100F));
                }
                chart.getSeries(1).addPoint(memoryUsagePoint, true, true, true);
                
                // Same derivations as the seeding loop, so the detail labels follow the newest
                // pushed sample.
                binder.bindBean("detailedUsageString", stats.getUsageString());
    			binder.bindBean("avgCPULoad", stats.getSystemLoadAverage());
    			binder.bindBean("cachedMemory", ByteSizeConverter.getString(Long.valueOf(stats.getMemoryActualFree()-stats.getMemoryFree())));
    			binder.bindBean("freeSwapSpace", ByteSizeConverter.getString(Long.valueOf(stats.getFreeSwapSize())));
    			binder.bindBean("hasErrors", stats.isHasErrors());
    			binder.loadComponent(this);
		}
	}
}
