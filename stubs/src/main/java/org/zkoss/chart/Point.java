// Stand-in for Point of ZK Charts, which no registry serves: one point of a series.
package org.zkoss.chart;

public class Point {
	private Number x;
	private Number y;

	public Point() {
	}

	public Point(Number x, Number y) {
		this.x = x;
		this.y = y;
	}

	public Number getX() {
		return x;
	}

	public Number getY() {
		return y;
	}
}
