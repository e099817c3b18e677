/*
 * A dialog that asks whether to show a tip again. afterCompose wires child components and
 * forwarded events by naming convention; this is how showTipCheckbox gets its value and how
 * onClick$okButton is reached. The OK handler then saves the checkbox state, posts the follow-up
 * event if one is named, and removes the dialog.
 */
package com.dalralin.control.web.component;

import com.dalralin.control.web.session.SessionUtil;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Window;

/**
 * A tip dialog with a "show this tip again" checkbox. On OK the choice is kept in the user's data
 * under userDataKey ("true" or "false", as the callers read it), the following event, if one is
 * named, is posted to the page's root components, and the dialog closes.
 */
public class ToolTipWindow extends Window implements AfterCompose {
	static final long serialVersionUID = 1L;

	protected Checkbox showTipCheckbox;
	protected String userDataKey;
	protected String followingEventName;

	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
	}

	public void setUserDataKey(String userDataKey) {
		this.userDataKey = userDataKey;
	}

	public void setFollowingEventName(String followingEventName) {
		this.followingEventName = followingEventName;
	}

	public void onClick$okButton(Event event) {
		if (userDataKey != null && showTipCheckbox != null) {
			SessionUtil.setUserData(userDataKey, String.valueOf(showTipCheckbox.isChecked()));
		}
		if (followingEventName != null) {
			// The event has no target and carries userDataKey as its data, so a listener can tell
			// which tip was closed.
			Events.postEvent(new Event(followingEventName, null, userDataKey));
		}
		detach();
	}
}
