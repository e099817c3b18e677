/*
 * Turns Swing components, such as the charting library's charts and gauges, into in-memory images
 * without ever showing them on screen, and registers the library's license strings.
 */
package com.dalralin.backup.server.web.charts;

import com.belnevo.chartfx.desktop.Chart;
import com.belnevo.chartfx.gauge.desktop.RadialGauge;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

public class ChartUtil {
	public static void initLicense() {
		Chart.setLicenseString("CHART_FX_LICENSE_KEY_PLACEHOLDER");
		RadialGauge.setLicenseString("CHART_FX_LICENSE_KEY_PLACEHOLDER");
	}

    /**
     * Uses ARGB so transparent areas of the component stay transparent in the image.
     */
    public static BufferedImage createImage(JComponent component) {
        return createImage(component, BufferedImage.TYPE_INT_ARGB);
    }

    public static BufferedImage createImage(JComponent component, int type) {
        // A component never placed in a shown window has not been laid out, so its children would
        // paint with no size or position.
        if (!component.isDisplayable()) {
            layoutComponent(component);
        }
        // The image takes the component's current width and height; zero in either makes the
        // BufferedImage constructor throw.
        BufferedImage img = new BufferedImage(component.getWidth(), component.getHeight(), type);
        Graphics2D g2 = img.createGraphics();
        component.paint(g2);
        g2.dispose();
        return img;
    }

    // Lays out a component tree that is not displayed so it can be painted off-screen.
    private static void layoutComponent(Component component) {
        synchronized (component.getTreeLock()) {
            component.doLayout();
            if (component instanceof Container)
                for (Component child : ((Container)component).getComponents())
                    layoutComponent(child);
        }
    }
}
