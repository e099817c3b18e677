/*
 * A ZK window that shows a tip until the user presses OK. Its fields and handler are wired by name
 * in afterCompose. On OK it stores the checkbox under the user data key, posts onClosed to the
 * parent with that key, and detaches itself.
 */
package com.dalralin.backup.server.web.component;

import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.web.session.SessionUtil;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Window;

/**
 * A tip dialog with a "show this tip next time" checkbox. Closing it with OK stores the
 * checkbox under the user data key (true: show again), which the callers read before opening the
 * tip, and tells the parent through onClosed.
 */
public class ToolTipWindow extends Window implements AfterCompose {

	static final long serialVersionUID = 1L;

	protected Checkbox showTipCheckbox;

	protected String userDataKey;

	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
	}

	public String getUserDataKey() {
		return userDataKey;
	}

	public void setUserDataKey(String userDataKey) {
		this.userDataKey = userDataKey;
	}

	public void onClick$okButton(Event event) throws PersistenceException {
		// Without a key or a wired checkbox nothing is stored, but the window still notifies its
		// parent and closes.
		if (userDataKey != null && showTipCheckbox != null) {
			SessionUtil.setUserData(userDataKey, Boolean.valueOf(showTipCheckbox.isChecked()));
		}
		Component parent = getParent();
		if (parent != null) {
			// The key is the event data, so the parent can tell which tip was closed.
			Events.postEvent(new Event("onClosed", parent, userDataKey));
		}
		detach();
	}
}
