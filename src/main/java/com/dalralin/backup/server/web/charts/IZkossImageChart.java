/*
 * Exposes a chart's latest rendering as a ZK image.
 */
package com.dalralin.backup.server.web.charts;

import org.zkoss.image.Image;

public interface IZkossImageChart {
	public Image getZkossImageContent();
}
