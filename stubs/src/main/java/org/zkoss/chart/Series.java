// Stand-in for Series of ZK Charts, which no registry serves: the named points of one line of a
// chart.
package org.zkoss.chart;

import java.util.ArrayList;
import java.util.List;

import org.zkoss.chart.plotOptions.DataLabels;

public class Series {
	private final Charts chart;
	private final List<Point> points = new ArrayList<Point>();
	private final DataLabels dataLabels = new DataLabels();
	private String name;

	Series(Charts chart) {
		this.chart = chart;
	}

	public void setName(String name) {
		this.name = name;
		chart.drawLater();
	}

	public String getName() {
		return name;
	}

	public DataLabels getDataLabels() {
		return dataLabels;
	}

	public void addPoint(Number x, Number y) {
		addPoint(new Point(x, y));
	}

	public void addPoint(Point point) {
		addPoint(point, true, false, true);
	}

	/**
	 * With shift, the oldest point goes as the new one comes, so a series that has points keeps
	 * their number. Animation belongs to the client's drawing; the image is still.
	 */
	public void addPoint(Point point, boolean redraw, boolean shift, boolean animation) {
		boolean hadPoints = !points.isEmpty();
		points.add(point);
		if (shift && hadPoints) {
			points.remove(0);
		}
		if (redraw) {
			chart.drawLater();
		}
	}

	List<Point> getPoints() {
		return points;
	}
}
