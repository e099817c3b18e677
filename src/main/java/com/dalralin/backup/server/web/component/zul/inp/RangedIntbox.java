/*
 * Extends the ZK Intbox with an integer lower and upper bound that is sent to the browser widget.
 * Each setter pushes a bound only when it changes, and renderProperties sends both bounds on the
 * initial render.
 */
package com.dalralin.backup.server.web.component.zul.inp;

import java.io.IOException;

import org.zkoss.zk.ui.sys.ContentRenderer;
import org.zkoss.zul.Intbox;

public class RangedIntbox extends Intbox {

	static final long serialVersionUID = 1L;
	
	/**
	 * The bounds default to the full int range, so no bound applies until a setter narrows it.
	 */
	private int _minValue   = Integer.MIN_VALUE;
	private int _maxValue = Integer.MAX_VALUE;
	
	
	public int getMinValue() {
		return _minValue;
	}
	public void setMinValue(int minValue) {
		// The guard avoids a redundant client update when the same value is set again.
		if (_minValue != minValue) {
			_minValue = minValue;
			smartUpdate("minValue", _minValue);
		}
	}
	public int getMaxValue() {
		return _maxValue;
	}
	public void setMaxValue(int maxValue) {
		if (_maxValue != maxValue) {
			_maxValue = maxValue;
			smartUpdate("maxValue", _maxValue);
		}
	}
	
	protected void renderProperties(ContentRenderer renderer)  throws IOException {
		super.renderProperties(renderer);
		// The initial render uses the underscored property names, while the setters send updates
		// as "minValue" and "maxValue".
		renderer.render("_minValue", _minValue);
		renderer.render("_maxValue",  _maxValue);
	}
}
