/*
 * Dialog that offers a choice, through two radio buttons, between replacing an existing disk safe
 * ID and generating a new one; callers read the choice via replaceExisting and generateNewId.
 */
package com.dalralin.backup.server.web.disksafe;

import com.dalralin.backup.server.web.component.GenericAbstractWindow;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zul.Radio;

public class DiskSafeIdExistsWindow extends GenericAbstractWindow implements AfterCompose {

	static final long serialVersionUID = 1L;

	public final static String ZUL_URI = "/DiskSafe/disk-safe-id-exists-window.zul";

	protected Radio replaceExistingRadio;
	protected Radio generateNewIdRadio;

	/**
	 * Binds the radio fields to child components whose IDs match the field names and routes
	 * onClick$cancelButton. Both getters depend on this having run first.
	 */
	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
	}

	public void onClick$cancelButton(Event event) {
		detach();
	}

	public boolean replaceExisting() {
		return replaceExistingRadio.isChecked();
	}

	public boolean generateNewId() {
		return generateNewIdRadio.isChecked();
	}
}
