/*
 * Builds a user list filter from the controls of a filter dialog. After composition, fields are
 * wired to child components by id, and the handler methods are attached as event listeners. The
 * match-type combobox is set to its first entry when it is created. getListFilter reads the
 * controls at the moment it is called, and only the username criterion adds anything to the
 * filter.
 */
package com.dalralin.control.web.user;

import com.dalralin.backup.server.web.filter.StringFilter;
import com.dalralin.backup.server.web.filter.StringFilterType;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Textbox;
import org.zkoss.zul.Window;

@SuppressWarnings("serial")
public class BasicFilterWindow extends Window
		implements AfterCompose {
	static final long serialVersionUID = 1L;
	protected Checkbox usernameCheckbox;
	protected Combobox usernameType;
	protected Textbox username;

	protected Checkbox typeCheckbox;
	protected Checkbox administrator;
	protected Checkbox subUser;

	public void afterCompose() {
		// Fields are filled only when a component with a matching id exists in the page.
		Components.wireVariables(this, this);
		Components.addForwards(this, this);
	}

	
	public void onClick$cancelButton(Event evt) {
		detach();
	}

	public void validate() throws WrongValuesException {

	}

	public void onCreate$usernameType(Event evt) {
		usernameType.setSelectedIndex(0);
	}

	public UserListFilter getListFilter() {
		UserListFilter filter = new UserListFilter();
		// With the box unchecked no username criterion is added, so the returned filter is empty.
		if (usernameCheckbox.isChecked()) {
			StringFilter sf = new StringFilter();
			// The selected combo item's value supplies the match type. The typed text is trimmed,
			// so "  bob " filters on "bob".
			StringFilterType f = (StringFilterType) usernameType
					.getSelectedItem().getValue();
			sf.setFilterType(f);
			sf.setValue(username.getValue().trim());
			filter.addPropertyFilter("username", sf);
		}

		return filter;
	}

}
