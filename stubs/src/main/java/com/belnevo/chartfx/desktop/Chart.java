// Stand-in for Chart of com.belnevo.chartfx, which no registry serves: a Swing component that paints
// its data, as a pie or as lines or areas, through JFreeChart, in the colours of its conditional
// attributes.
package com.belnevo.chartfx.desktop;

import com.belnevo.chartfx.desktop.adornments.SimpleBorder;
import com.belnevo.chartfx.desktop.adornments.SimpleBorderType;
import com.belnevo.chartfx.desktop.adornments.SolidBackground;
import com.belnevo.chartfx.desktop.galleries.Pie;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.text.AttributedString;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.PieSectionLabelGenerator;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.plot.PiePlot3D;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYAreaRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.general.DatasetUtilities;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.general.PieDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class Chart extends JComponent {
	private static final long serialVersionUID = 1L;

	public static class Part {
		boolean visible = true;

		public void setVisible(boolean visible) {
			this.visible = visible;
		}
	}

	/**
	 * Values by series and point; a cleared value is not drawn.
	 */
	public static class Data {
		private double[][] values = new double[0][0];

		public void setSeries(int series) {
			resize(series, values.length == 0 ? 0 : values[0].length);
		}

		public void setPoints(int points) {
			resize(values.length, points);
		}

		private void resize(int series, int points) {
			double[][] resized = new double[series][points];
			for (int s = 0; s < series; s++) {
				Arrays.fill(resized[s], Double.NaN);
				if (s < values.length) {
					System.arraycopy(values[s], 0, resized[s], 0, Math.min(points, values[s].length));
				}
			}
			values = resized;
		}

		public void set(int series, int point, double value) {
			values[series][point] = value;
		}

		public void clear() {
			for (double[] series : values) {
				Arrays.fill(series, Double.NaN);
			}
		}
	}

	public static class Title {
		private String text;

		public void setText(String text) {
			this.text = text;
		}
	}

	public static class GridLine {
		private Color color;

		public void setColor(Color color) {
			this.color = color;
		}
	}

	public static class Grids {
		private final GridLine major = new GridLine();

		public GridLine getMajor() {
			return major;
		}
	}

	public static class Axis extends Part {
		private final Title title = new Title();
		private final Grids grids = new Grids();
		private final Part legendItem = new Part();
		private double scaleUnit = 1;

		public Title getTitle() {
			return title;
		}

		public Grids getGrids() {
			return grids;
		}

		/**
		 * The values are shown divided by the unit.
		 */
		public void setScaleUnit(double scaleUnit) {
			this.scaleUnit = scaleUnit;
		}

		/**
		 * The scale is worked out from the data at each painting.
		 */
		public void resetScale() {
		}
	}

	public static class ItemAttributes {
		public Part get(Axis axis) {
			return axis.legendItem;
		}
	}

	/**
	 * The legend shows unless hidden or sized to nothing; JFreeChart places it at the bottom.
	 */
	public static class LegendBox extends Part {
		private final ItemAttributes itemAttributes = new ItemAttributes();
		private int width = -1;
		private int height = -1;

		public ItemAttributes getItemAttributes() {
			return itemAttributes;
		}

		public void setDock(DockArea dock) {
		}

		public void setWidth(int width) {
			this.width = width;
		}

		public void setHeight(int height) {
			this.height = height;
		}

		public void setMarginX(int margin) {
		}

		public void setMarginY(int margin) {
		}

		private boolean shows() {
			return super.visible && (width != 0 || height != 0);
		}
	}

	/**
	 * JFreeChart keeps its own margins around the plot.
	 */
	public static class Margin {
		public void setTop(int top) {
		}

		public void setBottom(int bottom) {
		}

		public void setLeft(int left) {
		}

		public void setRight(int right) {
		}

		public void reset() {
		}
	}

	public static class View3D {
		private boolean enabled;

		public void setEnabled(boolean enabled) {
			this.enabled = enabled;
		}

		public void setShadow(Shadow shadow) {
		}
	}

	public static class SeriesAttributes {
		private Gallery gallery;
		private MarkerShape markerShape;

		public void setGallery(Gallery gallery) {
			this.gallery = gallery;
		}

		public void setMarkerShape(MarkerShape markerShape) {
			this.markerShape = markerShape;
		}
	}

	private Gallery gallery = Gallery.LINES;
	private Pie pie = new Pie();
	private final Data data = new Data();
	private final LegendBox legendBox = new LegendBox();
	private final Axis axisX = new Axis();
	private final Axis axisY = new Axis();
	private final Margin plotAreaMargin = new Margin();
	private final View3D view3D = new View3D();
	private final SeriesAttributes allSeries = new SeriesAttributes();
	private final List<ConditionalAttributes> conditionalAttributes = new ArrayList<ConditionalAttributes>();
	private SimpleBorder chartBorder = new SimpleBorder(SimpleBorderType.NONE);
	private Color chartBackground = Color.WHITE;
	private Color plotAreaColor;

	/**
	 * The stand-in needs no licence.
	 */
	public static void setLicenseString(String license) {
	}

	public void setGallery(Gallery gallery) {
		this.gallery = gallery;
	}

	/**
	 * The settings of the gallery: a Pie for the pie.
	 */
	public Object getGalleryAttributes() {
		return (gallery == Gallery.PIE) ? pie : null;
	}

	public Data getData() {
		return data;
	}

	public void setWidth(int width) {
		setSize(width, getHeight());
	}

	public void setHeight(int height) {
		setSize(getWidth(), height);
	}

	public LegendBox getLegendBox() {
		return legendBox;
	}

	public Axis getAxisX() {
		return axisX;
	}

	public Axis getAxisY() {
		return axisY;
	}

	public Margin getPlotAreaMargin() {
		return plotAreaMargin;
	}

	public View3D getView3D() {
		return view3D;
	}

	public SeriesAttributes getAllSeries() {
		return allSeries;
	}

	public List<ConditionalAttributes> getConditionalAttributes() {
		return conditionalAttributes;
	}

	public void setChartBorder(SimpleBorder chartBorder) {
		this.chartBorder = chartBorder;
	}

	public void setChartBackground(SolidBackground background) {
		this.chartBackground = background.getColor();
	}

	public void setPlotAreaColor(Color plotAreaColor) {
		this.plotAreaColor = plotAreaColor;
	}

	/**
	 * The scale is worked out from the data at each painting.
	 */
	public void recalculateScale() {
	}

	@Override
	protected void paintComponent(Graphics g) {
		JFreeChart chart = new JFreeChart(null, null, (gallery == Gallery.PIE) ? piePlot() : xyPlot(), legendBox.shows());
		chart.setBackgroundPaint(chartBackground);
		chart.setBorderVisible(chartBorder.getType() != SimpleBorderType.NONE);
		chart.draw((Graphics2D) g, new Rectangle2D.Double(0, 0, getWidth(), getHeight()));
	}

	private ConditionalAttributes attributesFor(int series, double value) {
		for (ConditionalAttributes attributes : conditionalAttributes) {
			if (attributes.appliesTo(series, value)) {
				return attributes;
			}
		}
		return null;
	}

	private Plot piePlot() {
		DefaultPieDataset dataset = new DefaultPieDataset();
		PiePlot plot = view3D.enabled ? new PiePlot3D(dataset) : new PiePlot(dataset);
		double[] values = (data.values.length == 0) ? new double[0] : data.values[0];
		for (int p = 0; p < values.length; p++) {
			if (!Double.isNaN(values[p])) {
				dataset.setValue(Integer.valueOf(p), values[p]);
				ConditionalAttributes attributes = attributesFor(0, values[p]);
				if (attributes != null) {
					plot.setSectionPaint(Integer.valueOf(p), attributes.getColor());
				}
			}
		}
		plot.setSimpleLabels(pie.isLabelsInside());
		plot.setLabelGenerator(new PieSectionLabelGenerator() {
			@Override
			public String generateSectionLabel(PieDataset pieData, Comparable key) {
				double value = pieData.getValue(key).doubleValue();
				ConditionalAttributes attributes = attributesFor(0, value);
				return (attributes != null && attributes.isLabelVisible())
						? NumberFormat.getPercentInstance().format(value / DatasetUtilities.calculatePieDatasetTotal(pieData)) : null;
			}

			@Override
			public AttributedString generateAttributedSectionLabel(PieDataset pieData, Comparable key) {
				return null;
			}
		});
		plot.setBackgroundPaint(plotAreaColor);
		plot.setOutlineVisible(false);
		return plot;
	}

	private Plot xyPlot() {
		XYSeriesCollection dataset = new XYSeriesCollection();
		XYItemRenderer renderer = ((allSeries.gallery != null ? allSeries.gallery : gallery) == Gallery.AREA)
				? new XYAreaRenderer() : new XYLineAndShapeRenderer(true, allSeries.markerShape != MarkerShape.NONE);
		for (int s = 0; s < data.values.length; s++) {
			XYSeries series = new XYSeries(Integer.valueOf(s));
			ConditionalAttributes attributes = null;
			for (int p = 0; p < data.values[s].length; p++) {
				if (!Double.isNaN(data.values[s][p])) {
					series.add(p, data.values[s][p] / axisY.scaleUnit);
					attributes = (attributes != null) ? attributes : attributesFor(s, data.values[s][p]);
				}
			}
			dataset.addSeries(series);
			if (attributes != null) {
				renderer.setSeriesPaint(s, attributes.getColor());
			}
		}
		NumberAxis x = new NumberAxis();
		x.setVisible(axisX.visible);
		NumberAxis y = new NumberAxis(axisY.title.text);
		y.setVisible(axisY.visible);
		XYPlot plot = new XYPlot(dataset, x, y, renderer);
		if (axisY.grids.major.color != null) {
			plot.setRangeGridlinePaint(axisY.grids.major.color);
		}
		plot.setBackgroundPaint(plotAreaColor);
		return plot;
	}
}
