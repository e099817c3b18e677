// Stand-in for InnerDigitalPanel of com.belnevo.chartfx, which no registry serves: a readout inside a
// radial gauge that shows the main value, at its anchor point (x right, y up, from the centre, in
// radii).
package com.belnevo.chartfx.gauge.desktop;

import com.belnevo.ContentAlignment;
import com.belnevo.DimensionFloat;

import java.awt.Color;
import java.awt.geom.Point2D;

public class InnerDigitalPanel {
	public static class Layout {
		Point2D anchorPoint = new Point2D.Float(0f, -0.3f);

		public void setAlignment(ContentAlignment alignment) {
		}

		public void setTarget(LayoutTarget target) {
		}

		public void setAnchorPoint(Point2D anchorPoint) {
			this.anchorPoint = anchorPoint;
		}
	}

	public static class Appearance {
		private final Layout layout = new Layout();
		Color color;

		public void setStyle(DigitalCharacterStyle style) {
		}

		public void setSize(float size) {
		}

		public Layout getLayout() {
			return layout;
		}

		public void setColor(Color color) {
			this.color = color;
		}
	}

	public static class DigitalPanel {
		final Appearance appearance = new Appearance();
		final RadialGauge.Border gaugeBorder = new RadialGauge.Border();

		public Appearance getAppearance() {
			return appearance;
		}

		public RadialGauge.Border getGaugeBorder() {
			return gaugeBorder;
		}
	}

	final DigitalPanel digitalPanel = new DigitalPanel();
	final Layout layout = new Layout();
	boolean linkToMainValue;

	public void setLinkToMainValue(boolean linkToMainValue) {
		this.linkToMainValue = linkToMainValue;
	}

	public DigitalPanel getDigitalPanel() {
		return digitalPanel;
	}

	public void setSize(DimensionFloat size) {
	}

	public Layout getLayout() {
		return layout;
	}
}
