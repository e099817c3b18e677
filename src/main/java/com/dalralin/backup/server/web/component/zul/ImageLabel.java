/*
 * A toolbar button used as a labelled image, with the value property mapped onto the label.
 */
package com.dalralin.backup.server.web.component.zul;

import org.zkoss.zul.Toolbarbutton;

/**
 * A text with an image before it, such as a step's state in a wizard. The value is the label
 * text; it shows as a toolbar button does (image, then text) and does nothing when clicked.
 */
public class ImageLabel extends Toolbarbutton {

	static final long serialVersionUID = 1L;

	public ImageLabel() {
		super();
	}

	/**
	 * Value and label are one property, so setting either changes both.
	 */
	public String getValue() {
		return getLabel();
	}

	public void setValue(String value) {
		setLabel(value);
	}
}
