// Stand-in for RadialGauge of com.belnevo.chartfx, which no registry serves: a Swing component that
// paints a dial through JFreeChart, with its scale, needle, cap and linked readouts.
package com.belnevo.chartfx.gauge.desktop;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.dial.DialBackground;
import org.jfree.chart.plot.dial.DialCap;
import org.jfree.chart.plot.dial.DialPlot;
import org.jfree.chart.plot.dial.DialPointer;
import org.jfree.chart.plot.dial.DialValueIndicator;
import org.jfree.chart.plot.dial.StandardDialFrame;
import org.jfree.chart.plot.dial.StandardDialScale;
import org.jfree.data.general.DefaultValueDataset;

public class RadialGauge extends JComponent {
	private static final long serialVersionUID = 1L;

	public static class Part {
		boolean visible = true;
		Color color;

		public void setVisible(boolean visible) {
			this.visible = visible;
		}

		public void setColor(Color color) {
			this.color = color;
		}
	}

	public static class Border extends Part {
		Color insideColor;

		public void setInsideColor(Color insideColor) {
			this.insideColor = insideColor;
		}

		public void setStyle(RadialBorderStyle style) {
		}

		public void setGlare(boolean glare) {
		}
	}

	public static class Cap extends Part {
		public void setStyle(RadialCapStyle style) {
		}

		public void setSize(float size) {
		}
	}

	public static class TickLabel {
		GaugeFont font;
		Color color;

		public void setGaugeFont(GaugeFont font) {
			this.font = font;
		}

		public void setColor(Color color) {
			this.color = color;
		}
	}

	public static class Tickmark extends Part {
		final TickLabel label = new TickLabel();
		int step;

		public TickLabel getLabel() {
			return label;
		}

		public void setSize(float size) {
		}

		public void setStyle(TickmarkStyle style) {
		}

		public void setStep(int step) {
			this.step = step;
		}
	}

	public static class Tickmarks {
		final Tickmark major = new Tickmark();
		final Tickmark medium = new Tickmark();
		final Tickmark minor = new Tickmark();

		public Tickmark getMajor() {
			return major;
		}

		public Tickmark getMedium() {
			return medium;
		}

		public Tickmark getMinor() {
			return minor;
		}
	}

	public static class Scale {
		final Part bar = new Part();
		final Cap cap = new Cap();
		final Tickmarks tickmarks = new Tickmarks();
		final List<Indicator> indicators = new ArrayList<Indicator>();
		double max = 100;
		float radius = 0.8f;
		float startAngle = 210f;
		float sweepAngle = -240f;

		public Part getBar() {
			return bar;
		}

		public Cap getCap() {
			return cap;
		}

		/**
		 * The dial always labels its maximum.
		 */
		public void setMaxAlwaysDisplayed(boolean maxAlwaysDisplayed) {
		}

		public void setRadius(float radius) {
			this.radius = radius;
		}

		/**
		 * Degrees, anticlockwise from three o'clock; a negative sweep runs clockwise.
		 */
		public void setStartAngle(float startAngle) {
			this.startAngle = startAngle;
		}

		public void setSweepAngle(float sweepAngle) {
			this.sweepAngle = sweepAngle;
		}

		public Tickmarks getTickmarks() {
			return tickmarks;
		}

		public void setMax(double max) {
			this.max = max;
		}

		public List<Indicator> getIndicators() {
			return indicators;
		}
	}

	private final Border gaugeBorder = new Border();
	private final Needle mainIndicator = new Needle();
	private final List<Scale> scales = new ArrayList<Scale>();
	private final List<InnerDigitalPanel> innerGauges = new ArrayList<InnerDigitalPanel>();
	private boolean antialiasing;

	public RadialGauge() {
		Scale mainScale = new Scale();
		mainScale.indicators.add(mainIndicator);
		scales.add(mainScale);
	}

	/**
	 * The stand-in needs no licence.
	 */
	public static void setLicenseString(String license) {
	}

	public void setWidth(int width) {
		setSize(width, getHeight());
	}

	public void setHeight(int height) {
		setSize(getWidth(), height);
	}

	public void setAntialiasing(AntialiasingModes modes) {
		antialiasing = (modes != null);
	}

	public Border getGaugeBorder() {
		return gaugeBorder;
	}

	public Indicator getMainIndicator() {
		return mainIndicator;
	}

	public Scale getMainScale() {
		return scales.get(0);
	}

	public List<Scale> getScales() {
		return scales;
	}

	public List<InnerDigitalPanel> getInnerGauges() {
		return innerGauges;
	}

	@Override
	protected void paintComponent(Graphics g) {
		Scale scale = getMainScale();
		Double value = null;
		try {
			value = Double.valueOf(mainIndicator.value);
		} catch (NullPointerException | NumberFormatException e) {
			// no value yet, or none that can be shown: no needle
		}
		DialPlot plot = new DialPlot(new DefaultValueDataset(value));
		plot.setDialFrame(new StandardDialFrame());
		if (gaugeBorder.insideColor != null) {
			plot.setBackground(new DialBackground(gaugeBorder.insideColor));
		}
		double upper = (scale.max > 0) ? scale.max : 1;
		Tickmarks ticks = scale.tickmarks;
		StandardDialScale dialScale = new StandardDialScale(0, upper, scale.startAngle, scale.sweepAngle,
				(ticks.major.step > 0) ? ticks.major.step : upper / 10, (ticks.medium.visible || ticks.minor.visible) ? 4 : 0);
		dialScale.setTickRadius(scale.radius);
		dialScale.setTickLabelFormatter(new DecimalFormat("0.##"));
		dialScale.setMajorTickPaint(ticks.major.visible ? (ticks.major.color != null ? ticks.major.color : Color.BLACK) : new Color(0, 0, 0, 0));
		if (ticks.major.label.font != null) {
			dialScale.setTickLabelFont(ticks.major.label.font.toFont());
		}
		if (ticks.major.label.color != null) {
			dialScale.setTickLabelPaint(ticks.major.label.color);
		}
		plot.addScale(0, dialScale);
		if (value != null) {
			DialPointer.Pointer needle = new DialPointer.Pointer();
			if (mainIndicator.color != null) {
				needle.setFillPaint(mainIndicator.color);
			}
			plot.addPointer(needle);
		}
		DialCap cap = new DialCap();
		if (scale.cap.color != null) {
			cap.setFillPaint(scale.cap.color);
		}
		plot.setCap(cap);
		for (InnerDigitalPanel panel : innerGauges) {
			if (panel.linkToMainValue && value != null) {
				DialValueIndicator readout = new DialValueIndicator(0);
				readout.setNumberFormat(new DecimalFormat("0.##"));
				readout.setAngle(Math.toDegrees(Math.atan2(panel.layout.anchorPoint.getY(), panel.layout.anchorPoint.getX())));
				readout.setRadius(panel.layout.anchorPoint.distance(0, 0));
				if (panel.digitalPanel.gaugeBorder.insideColor != null) {
					readout.setBackgroundPaint(panel.digitalPanel.gaugeBorder.insideColor);
				}
				if (panel.digitalPanel.gaugeBorder.color != null) {
					readout.setOutlinePaint(panel.digitalPanel.gaugeBorder.color);
				}
				if (panel.digitalPanel.appearance.color != null) {
					readout.setPaint(panel.digitalPanel.appearance.color);
				}
				plot.addLayer(readout);
			}
		}
		JFreeChart chart = new JFreeChart(null, null, plot, false);
		chart.setBackgroundPaint(getBackground());
		chart.setAntiAlias(antialiasing);
		chart.draw((Graphics2D) g, new Rectangle2D.Double(0, 0, getWidth(), getHeight()));
	}
}
