/*
 * A message box that keeps the message's line breaks and can pad the text with blank lines.
 */
package com.dalralin.backup.server.web.component;

import org.zkoss.zul.Messagebox;

/**
 * A message box whose message keeps its line breaks (the message box template shows it as a
 * multi-line label).
 */
public class MultiLineMessageBox extends Messagebox {

	static final long serialVersionUID = 1L;

	/**
	 * ZK's own message box page: its label keeps the message's line breaks.
	 */
	public static final String TEMPLATE = "~./zul/html/messagebox.zul";

	/**
	 * Makes the message boxes shown after this use the multi-line template.
	 */
	public static void doSetTemplate() {
		setTemplate(TEMPLATE);
	}

	/**
	 * Shows the message; with padding, an empty line stands before and after it. Answers the
	 * button pressed, as Messagebox.show does.
	 */
	public static int show(String message, String title, int buttons, String icon, boolean padding) {
		// Example: with padding, "Saved" is shown as "\nSaved\n"; the button value comes back
		// unchanged.
		return Messagebox.show(padding ? "\n" + message + "\n" : message, title, buttons, icon);
	}
}
