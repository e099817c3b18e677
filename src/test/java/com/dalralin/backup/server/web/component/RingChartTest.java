/*
 * Builds a ring chart at 0.42, with its other two values at -1, and expects content even where no
 * configured font file is found.
 */
package com.dalralin.backup.server.web.component;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;

/**
 * The usage ring the dashboard shows for a disk or a volume, drawn where the configuration
 * directory holds no Open Sans font (as the project's own conf does not).
 */
public class RingChartTest {
	@Test
	public void drawsWithoutTheConfiguredFont() {
		RingChart chart = new RingChart(0.42D, -1D, -1D);
		assertNotNull(chart.getContent());
	}
}
