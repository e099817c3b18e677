/*
 * Edits the LDAP settings bound to an LDAPProperties bean. afterCompose loads the bean from
 * ServerFacade, or uses an empty one when loading fails, and binds it to the form. Save and Test
 * both run validate first, so an invalid field throws before anything is written or opened. Save
 * writes the bean to the LDAP config file and logs the update; Test opens LDAPTestConnectionWindow
 * with the same bean.
 */
package com.dalralin.backup.server.web.configuration;

import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.LDAPProperties;
import com.dalralin.backup.server.facade.ServerFacade;
import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.logging.ActivityType;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.Textbox;

public class LDAPAuthenticationWindow extends GenericAbstractWindow implements AfterCompose {
	static final long serialVersionUID = 1L;
	static final Logger logger = LoggerFactory.getLogger(LDAPAuthenticationWindow.class.getName());

	public static final String TEST_CONNECTION_URL = "/Configuration/ldap-test-connection.zul";

	protected AnnotateDataBinder binder;

	/**
	 * The bean the form fields bind to; never null after afterCompose, because a failed load falls
	 * back to a new instance.
	 */
	protected LDAPProperties ldapProperties;
	// binded
	protected Textbox serverHostnameTextbox;
	protected Intbox portNumberIntbox;
	protected Textbox baseDNTextbox;
	protected Textbox bindAttributeTextbox;
	protected Combobox authenticationTypeCombobox;
	protected Checkbox useSSLCheckbox;

	@Override
	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);

		binder = new AnnotateDataBinder(this);

		// load data
		try {
			// An IOException is only logged, leaving ldapProperties null so the check below
			// supplies defaults.
			ldapProperties = ServerFacade.getLDAPProperties();
		} catch (IOException ex) {
			logger.error(ex, "Messages.failed-to-load-ldap-settings");
		}
		if (ldapProperties == null) {
			ldapProperties = new LDAPProperties();
		}
		binder.bindBean("ldapProperties", ldapProperties);
		binder.loadAll();
	}

	public LDAPProperties getLDAPProperties() {
		return ldapProperties;
	}

	/**
	 * A null argument is ignored; a new bean must be rebound and reloaded because the binder still
	 * points at the old one.
	 */
	public void setLDAPProperties(LDAPProperties ldapProperties) {
		if (ldapProperties != null) {
			this.ldapProperties = ldapProperties;

			binder.bindBean("ldapProperties", ldapProperties);
			binder.loadAll();
		}
	}

	public void onClick$saveButton(Event e) {
		validate();
		try {
			// The bean is written as it stands, so the form must have already pushed its values
			// into it through the binder.
			ldapProperties.save(ServerFacade.getLDAPConfigFilePath());
			CDPServerFacade.make().log(SessionUtil.buildActivitySource(), ActivityType.UPDATED,
					I18NUtil.getLocalizedMessage("Messages.successfully-saved-ldap-settings"));
			// Success is logged and shown only after save returns; an IOException skips both and
			// shows an error box instead.
			WebUtil.showSuccessBox("Messages.successfully-saved-ldap-settings");
		} catch (IOException ex) {
			WebUtil.showErrorBox(ex, "Messages.failed-to-save-ldap-settings");
		}

	}

	public void onClick$testSettingsButton(Event e) {
		validate();

		// The test window is created as a child of this window and receives the same bean, not a
		// copy made here.
		LDAPTestConnectionWindow testConnectionWindow = (LDAPTestConnectionWindow) Executions.createComponents(TEST_CONNECTION_URL, this, null);
		testConnectionWindow.setLDAPProperties(ldapProperties);
		testConnectionWindow.doHighlighted();

	}

	/**
	 * Reading each field runs its constraint, which throws WrongValueException; collecting them
	 * lets all invalid fields be flagged together. Only these four fields are checked, not the
	 * combobox or the SSL checkbox.
	 */
	protected void validate() {
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		try {
			serverHostnameTextbox.getValue();
		} catch (WrongValueException ex) {
			exs.add(ex);
		}
		try {
			portNumberIntbox.getValue();
		} catch (WrongValueException ex) {
			exs.add(ex);
		}

		try {
			baseDNTextbox.getValue();
		} catch (WrongValueException ex) {
			exs.add(ex);
		}

		try {
			bindAttributeTextbox.getValue();
		} catch (WrongValueException ex) {
			exs.add(ex);
		}

		if (!exs.isEmpty()) {
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
		}

	}

}
