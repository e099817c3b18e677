// Stand-in for Charts of ZK Charts, which no registry serves: a component shown as a zul div (not a
// Div: its getTooltip is the chart's) that shows its series (or its category model, as bars) in an
// image drawn by JFreeChart, drawn again once per event after changes.
package org.zkoss.chart;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.labels.StandardCategoryItemLabelGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.zkoss.chart.model.DefaultCategoryModel;
import org.zkoss.chart.plotOptions.DataLabels;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.HtmlBasedComponent;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zul.Image;

public class Charts extends HtmlBasedComponent {
	private static final long serialVersionUID = 1L;
	private static final String ON_DRAW = "onDrawChart";

	public static class Axis {
		private String type;
		private String title;
		private Number floor;
		private Number min;
		private final List<PlotLine> plotLines = new ArrayList<PlotLine>();
		private final AxisLabels labels = new AxisLabels();

		public void setType(String type) {
			this.type = type;
		}

		/**
		 * A spacing of ticks for the client's drawing; the image lets JFreeChart space them.
		 */
		public void setTickPixelInterval(Number interval) {
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setFloor(Number floor) {
			this.floor = floor;
		}

		public void setMin(Number min) {
			this.min = min;
		}

		public void addPlotLine(PlotLine plotLine) {
			plotLines.add(plotLine);
		}

		public AxisLabels getLabels() {
			return labels;
		}

		/**
		 * Only the y axis gets its min, floor and plot lines in this stub; those set on the x axis
		 * are ignored, unlike ZK Charts, which applies them to either axis.
		 */
		private void applyTo(ValueAxis axis) {
			if (min != null) {
				axis.setLowerBound(min.doubleValue());
			} else if (floor != null && axis.getLowerBound() < floor.doubleValue()) {
				axis.setLowerBound(floor.doubleValue());
			}
		}
	}

	/**
	 * Tooltips and the export menu belong to the client's drawing; the image has neither.
	 */
	public static class Tooltip {
		public void setHeaderFormat(String format) {
		}

		public void setPointFormat(String format) {
		}
	}

	public static class Exporting {
		public void setEnabled(boolean enabled) {
		}
	}

	public static class Legend {
		private boolean enabled = true;

		public void setEnabled(boolean enabled) {
			this.enabled = enabled;
		}
	}

	private final Image image = new Image();
	private final Axis xAxis = new Axis();
	private final Axis yAxis = new Axis();
	private final Tooltip tooltip = new Tooltip();
	private final Legend legend = new Legend();
	private final Exporting exporting = new Exporting();
	private final List<Series> series = new ArrayList<Series>();
	private Options options = new Options();
	private DefaultCategoryModel model;
	private int chartHeight = 300;
	private boolean drawPending;

	public Charts() {
		setWidgetClass("zul.wgt.Div");
		appendChild(image);
		addEventListener(ON_DRAW, event -> draw());
	}

	public void setHeight(int height) {
		chartHeight = height;
		setHeight(height + "px");
	}

	public void setOptions(Options options) {
		this.options = options;
	}

	/**
	 * Animation belongs to the client's drawing; the image is still.
	 */
	public void setAnimation(boolean animation) {
	}

	public Axis getXAxis() {
		return xAxis;
	}

	public Axis getYAxis() {
		return yAxis;
	}

	public Tooltip getTooltip() {
		return tooltip;
	}

	public Legend getLegend() {
		return legend;
	}

	public Exporting getExporting() {
		return exporting;
	}

	public Series getSeries() {
		return getSeries(0);
	}

	/**
	 * Makes the series up to the index as they are asked for.
	 */
	public Series getSeries(int index) {
		while (series.size() <= index) {
			series.add(new Series(this));
		}
		return series.get(index);
	}

	public void setModel(DefaultCategoryModel model) {
		this.model = model;
		drawLater();
	}

	/**
	 * Draws once the current event is done, so that many changes in one event draw once; at once
	 * outside of an execution.
	 */
	void drawLater() {
		if (Executions.getCurrent() == null) {
			draw();
		} else if (!drawPending) {
			drawPending = true;
			Events.postEvent(ON_DRAW, this, null);
		}
	}

	private void draw() {
		drawPending = false;
		JFreeChart chart;
		if (model != null) {
			chart = ChartFactory.createBarChart(null, null, yAxis.title, model.getDataset(), PlotOrientation.VERTICAL, legend.enabled, false, false);
			CategoryPlot plot = chart.getCategoryPlot();
			// Label rotation takes effect only on bars here, while line and time charts keep
			// JFreeChart's labels, unlike ZK Charts, which rotates them on any chart.
			Number rotation = xAxis.labels.getRotation();
			if (rotation != null && rotation.doubleValue() != 0) {
				plot.getDomainAxis().setCategoryLabelPositions(CategoryLabelPositions.createUpRotationLabelPositions(Math.toRadians(-rotation.doubleValue())));
			}
			// Only the first series' data labels count, and only for bars, unlike ZK Charts, where
			// each series shows its own labels on any chart type.
			DataLabels dataLabels = getSeries().getDataLabels();
			if (dataLabels.isEnabled()) {
				plot.getRenderer().setBaseItemLabelGenerator(new StandardCategoryItemLabelGenerator());
				plot.getRenderer().setBaseItemLabelsVisible(true);
				if (dataLabels.getColor() != null) {
					plot.getRenderer().setBaseItemLabelPaint(Color.decode(dataLabels.getColor()));
				}
			}
			yAxis.applyTo(plot.getRangeAxis());
			for (PlotLine line : yAxis.plotLines) {
				plot.addRangeMarker(line.toMarker());
			}
		} else {
			XYSeriesCollection data = new XYSeriesCollection();
			for (int i = 0; i < series.size(); i++) {
				Series s = series.get(i);
				XYSeries xy = new XYSeries(s.getName() != null ? s.getName() : "Series " + (i + 1), false, true);
				for (Point point : s.getPoints()) {
					xy.add(point.getX(), point.getY());
				}
				data.addSeries(xy);
			}
			if ("datetime".equals(xAxis.type)) {
				chart = ChartFactory.createTimeSeriesChart(null, xAxis.title, yAxis.title, data, legend.enabled, false, false);
				((DateAxis) chart.getXYPlot().getDomainAxis()).setTimeZone(options.getGlobal().isUseUTC() ? TimeZone.getTimeZone("UTC") : TimeZone.getDefault());
			} else {
				chart = ChartFactory.createXYLineChart(null, xAxis.title, yAxis.title, data, PlotOrientation.VERTICAL, legend.enabled, false, false);
			}
			XYPlot plot = chart.getXYPlot();
			yAxis.applyTo(plot.getRangeAxis());
			for (PlotLine line : yAxis.plotLines) {
				plot.addRangeMarker(line.toMarker());
			}
		}
		chart.setBackgroundPaint(Color.WHITE);
		image.setContent(chart.createBufferedImage(widthInPixels(), chartHeight));
	}

	/**
	 * A width that is not a plain px value draws 600 pixels wide here, unlike ZK Charts, which
	 * fits the chart to its container on the client.
	 */
	private int widthInPixels() {
		String width = getWidth();
		if (width != null && width.endsWith("px")) {
			try {
				return Integer.parseInt(width.substring(0, width.length() - 2).trim());
			} catch (NumberFormatException e) {
				// not a plain pixel width: the default below
			}
		}
		return 600;
	}
}
