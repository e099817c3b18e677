/*
 * Shows a task pool's active count against its maximum pool size on a radial gauge with a needle
 * and an inner seven-segment panel, rendered off-screen into a ZK image. initChart builds the
 * gauge, its styling and an empty image holder. It must run before updateChart, which would
 * otherwise throw NullPointerException. Each updateChart redraws only when the active count or the
 * maximum has changed, and the image getter returns null until the first redraw.
 */
package com.dalralin.backup.server.web.charts;

import com.dalralin.backup.server.facade.TaskExecutionPoolInfoSpec;
import com.dalralin.backup.server.facade.TaskSchedulerInfoSpec;
import com.belnevo.ContentAlignment;
import com.belnevo.DimensionFloat;
import com.belnevo.FontStyle;
import com.belnevo.chartfx.gauge.desktop.AntialiasingModes;
import com.belnevo.chartfx.gauge.desktop.DigitalCharacterStyle;
import com.belnevo.chartfx.gauge.desktop.GaugeFont;
import com.belnevo.chartfx.gauge.desktop.GaugeFontSize;
import com.belnevo.chartfx.gauge.desktop.InnerDigitalPanel;
import com.belnevo.chartfx.gauge.desktop.LayoutTarget;
import com.belnevo.chartfx.gauge.desktop.Needle;
import com.belnevo.chartfx.gauge.desktop.NeedleStyle;
import com.belnevo.chartfx.gauge.desktop.RadialBorderStyle;
import com.belnevo.chartfx.gauge.desktop.RadialCapStyle;
import com.belnevo.chartfx.gauge.desktop.RadialGauge;
import com.belnevo.chartfx.gauge.desktop.TickmarkStyle;

import java.awt.geom.Point2D;
import java.util.EnumSet;
import java.util.concurrent.atomic.AtomicBoolean;

import org.zkoss.zul.Image;

public class TaskGauge implements IZkossImageChart {
	protected TaskSchedulerInfoSpec.TaskPoolType poolType;
	private AtomicBoolean imageReady = new AtomicBoolean(false);
	protected Image image;
	protected RadialGauge gauge;
	protected InnerDigitalPanel innerDigitalPanel;
	/**
	 * -1 so the first update with non-negative counts always differs and draws.
	 */
	protected int lastValue = -1;
	protected int lastMaxValue = -1;

	public TaskGauge(TaskSchedulerInfoSpec.TaskPoolType poolType) {
		this.poolType = poolType;
	}

	public void initChart() {
		gauge = new RadialGauge();
		// 145 by 145 pixels; createImage sizes the rendered image from the gauge's width and
		// height.
		gauge.setWidth(145);
		gauge.setHeight(145);
		gauge.setBackground( java.awt.Color.WHITE );
		gauge.setAntialiasing( AntialiasingModes.ALL );
		
		// Black face under the white major tick marks and labels set below.
		gauge.getGaugeBorder().setInsideColor( java.awt.Color.black );
		gauge.getGaugeBorder().setStyle( RadialBorderStyle.CIRCULAR_BORDER_06 );
		gauge.getGaugeBorder().setGlare(true);
		
		// The main indicator is cast to Needle; any other indicator type there would throw
		// ClassCastException.
		Needle needle1 = (Needle) gauge.getMainIndicator();
		needle1.setStyle( NeedleStyle.NEEDLE_05 );
		needle1.setSize( 1.1f );
		needle1.setColor(new java.awt.Color( 70, 130, 180 ) );

		gauge.getMainScale().getBar().setVisible(false);
		gauge.getMainScale().getCap().setStyle( RadialCapStyle.CAP_03 );
		gauge.getMainScale().getCap().setColor( new java.awt.Color( 163, 163, 163 ));
		gauge.getMainScale().getCap().setSize( 0.2f );
		
		gauge.getMainScale().setMaxAlwaysDisplayed( true );
		
		gauge.getMainScale().setRadius( .89f );
		
		// The scale covers a 240-degree arc running from 210 down to -30 degrees.
		gauge.getMainScale().setStartAngle( 210f );
		gauge.getMainScale().setSweepAngle( -240.0f);
				
		gauge.getMainScale().getTickmarks().getMajor().getLabel().setGaugeFont( new GaugeFont( "Arial", GaugeFontSize.LARGER, EnumSet.of( FontStyle.BOLD ) ));
		
		gauge.getMainScale().getTickmarks().getMajor().getLabel().setColor(java.awt.Color.WHITE);		
		
		gauge.getMainScale().getTickmarks().getMajor().setSize(1.7f);
		gauge.getMainScale().getTickmarks().getMajor().setStyle( TickmarkStyle.TICKMARK_01_2 );
		gauge.getMainScale().getTickmarks().getMajor().setVisible(true);
		gauge.getMainScale().getTickmarks().getMajor().setColor(java.awt.Color.WHITE);		

		gauge.getMainScale().getTickmarks().getMedium().setVisible(false);
		
		gauge.getMainScale().getTickmarks().getMinor().setVisible(false);
				
		innerDigitalPanel = new InnerDigitalPanel();
		innerDigitalPanel.setLinkToMainValue( true );
		innerDigitalPanel.getDigitalPanel().getAppearance().setStyle( DigitalCharacterStyle.SEVEN_SEGMENTS_06 );
		innerDigitalPanel.getDigitalPanel().getAppearance().setSize( 1.0f );
		innerDigitalPanel.setSize( new DimensionFloat( .60f , .35f ));
		innerDigitalPanel.getDigitalPanel().getGaugeBorder().setInsideColor( new java.awt.Color( 143, 188, 143 ) );
		innerDigitalPanel.getDigitalPanel().getGaugeBorder().setColor( java.awt.Color.BLACK );
		innerDigitalPanel.getDigitalPanel().getAppearance().getLayout().setAlignment( ContentAlignment.MIDDLE_CENTER );
		innerDigitalPanel.getDigitalPanel().getAppearance().setColor( java.awt.Color.BLACK );
		innerDigitalPanel.getLayout().setTarget( LayoutTarget.ANCHOR_POINT );
		innerDigitalPanel.getLayout().setAnchorPoint( new Point2D.Float( 0.0f , -0.60f ));
		gauge.getInnerGauges().add( innerDigitalPanel );		
		// Starts empty; imageReady stays false until updateChart draws into it.
		image = new Image();
	}

	public void updateChart( TaskExecutionPoolInfoSpec poolInfoSpec ) {
		// A missing spec leaves the previous image in place.
		if( poolInfoSpec == null ) {
			return;
		}
		// The redraw is skipped only when both values match the last drawn pair.
		if( lastValue == poolInfoSpec.getActiveCount() && lastMaxValue == poolInfoSpec.getMaxPoolSize() ) {
			return;
		}
		// Splits the range into at most nine label steps: a maximum of 20 gives ceil(20 / 9) = 3,
		// so labels fall at 0, 3, and so on up to 18.
		int steps = (int)Math.ceil( (double)poolInfoSpec.getMaxPoolSize() / (double)9 );
		gauge.getMainScale().setMax(poolInfoSpec.getMaxPoolSize());
		gauge.getMainScale().getTickmarks().getMajor().setStep( steps );
		gauge.getScales().get(0).getIndicators().get(0).setValue( String.valueOf( poolInfoSpec.getActiveCount() ));
		image.setContent( ChartUtil.createImage(gauge));
		imageReady.compareAndSet(false, true);	
		// Recorded only after drawing succeeds, so if createImage throws, the next call with the
		// same counts tries again.
		lastValue = poolInfoSpec.getActiveCount();
		lastMaxValue = poolInfoSpec.getMaxPoolSize();
	}
	/**
	 * Returns null until the first successful updateChart.
	 */
	@Override
	public org.zkoss.image.Image getZkossImageContent() {
		if (imageReady.get() && image != null) {
			return image.getContent();
		}
		return null;
	}

	public TaskSchedulerInfoSpec.TaskPoolType getPoolType() {
		return poolType;
	}
}
