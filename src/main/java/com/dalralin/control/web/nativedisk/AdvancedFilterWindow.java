package com.dalralin.control.web.nativedisk;

/**
 * The advanced filter dialog of the list. It filters with the same fields as the basic dialog,
 * whose list filter and validation it takes over.
 */
public class AdvancedFilterWindow extends BasicFilterWindow {
	static final long serialVersionUID = 1L;
}
