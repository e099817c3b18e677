/*
 * Dialog in which the signed-in user changes their email address, password and preferred locale.
 * afterCompose wires the components, then binds a sorted locale list, the session user and a flag
 * for LDAP or control-server accounts. Saving goes through submit, which validates all fields and
 * then echoes an event so the busy overlay renders before onDoChangeUserSettings reloads the user,
 * applies the edits and merges them. A locale change ends in a page reload that clears the session
 * settings. A deleted account ends in a redirect through onClosed.
 */
package com.dalralin.backup.server.web.usersettings;

import com.dalralin.GlobalUtil;
import com.dalralin.backup.server.facade.LDAPProperties;
import com.dalralin.backup.server.facade.LangProperties;
import com.dalralin.backup.server.facade.UserException;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.ErrorMessageWindow;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;
import com.dalralin.backup.server.web.component.NotificationWindow;
import com.dalralin.backup.server.web.configuration.LanguageSettingsWindow;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.UiException;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Comboitem;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Messagebox;
import org.zkoss.zul.Textbox;
import org.zkoss.zul.Window;

public class ChangeUserSettingsWindow extends GenericAbstractWindow
		implements AfterCompose {
	static final long serialVersionUID = 1L;
	protected Textbox usernameTextbox;
	protected Textbox emailAddressTextbox;
	protected Textbox oldPasswordTextbox;
	protected Textbox newPasswordTextbox;
	protected Textbox confirmPasswordTextbox;
	protected Combobox language;
	/**
	 * Filled in afterCompose and bound under the name "availableLocales"; it starts empty.
	 */
	protected ListModelList<Locale> availableLocalesDataModel = new BindingListModelList<>(
			new ArrayList<Locale>(), false);

	protected AnnotateDataBinder binder;
	/**
	 * Together with confirmPassFocused, this stays false until the field gets focus. A mismatch is
	 * reported only once both flags are true, and validate forces both to true on submit.
	 */
	protected boolean newPassFocused = false;
	protected boolean confirmPassFocused = false;

	/**
	 * Snapshot of the session user taken at compose time. Saving works on a freshly loaded copy
	 * instead.
	 */
	protected User currentUser;

	@Override
	public void afterCompose() {
		// Must run first: it assigns the Textbox and Combobox fields by component id and forwards
		// events to the onX$id handlers below.
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);

		currentUser = SessionUtil.getCurrentUser();
		binder = new AnnotateDataBinder(this);

		// build sorted list of available locales
		availableLocalesDataModel.clear();
		LinkedList<Locale> availableLocales = new LinkedList<>(
				SessionUtil.getAvailableLocales());
		Collections.sort(availableLocales,
				LanguageSettingsWindow.AVAILABLE_LOCALES_COMPARATOR);
		// The empty Locale goes at the head, after sorting, so it stays first.
		// onInitRenderLater$language selects it when the user has no stored locale.
		availableLocales.addFirst(new Locale(""));
		availableLocalesDataModel.addAll(availableLocales);

		binder.bindBean("availableLocales", availableLocalesDataModel);
		binder.bindBean("currentUser", currentUser);

		// True when the stored password equals the LDAP token or the account is a control-server
		// user. It is bound for the page under this name.
		boolean isControlUserOrLdapUser = (LDAPProperties.ENCRYPTED_LDAP_AUTHENTICATION_PASSWORD_TOKEN
				.equals(currentUser.getPassword())
				|| currentUser.isControlServerUser());
		binder.bindBean("isControlUserOrLdapUser", isControlUserOrLdapUser);

		// Runs after every bindBean call so that all three beans are loaded into the components.
		binder.loadAll();
	}

	public User getCurrentUser() {
		return this.currentUser;
	}

	public void onOK$usernameTextbox(Event evt) {
		submit();
	}

	public void onChange$emailAddressTextbox(Event evt) {
		validateEmailAddress();
	}

	public void onOK$emailAddressTextbox(Event evt) {
		submit();
	}

	public void onOK$oldPasswordTextbox(Event evt) {
		submit();
	}

	public void onFocus$newPasswordTextbox(Event evt) {
		newPassFocused = true;
	}

	public void onChange$newPasswordTextbox(Event evt) {
		validatePasswordFields();
	}

	public void onOK$newPasswordTextbox(Event evt) {
		submit();
	}

	public void onFocus$confirmPasswordTextbox(Event evt) {
		confirmPassFocused = true;
	}

	public void onChange$confirmPasswordTextbox(Event evt) {
		validatePasswordFields();
	}

	public void onOK$confirmPasswordTextbox(Event evt) {
		submit();
	}

	public void onClick$saveButton(Event evt) {
		submit();
	}

	public void onClick$cancelButton(Event evt) {
		detach();
	}

	/**
	 * validate throws a WrongValuesException before anything is saved, and a demo user stops here.
	 * Otherwise the actual save is deferred to onDoChangeUserSettings.
	 */
	protected void submit() {
		validate();

		if (denyDemoUser()) {
			return;
		}

		Clients.showBusy(ELFunctions.getMessage("Messages.UI.saving-changes"));
		// Echoing the event lets the busy message reach the browser before the save runs. The
		// handler clears it first.
		Events.echoEvent(new Event("onDoChangeUserSettings", this, null));

	}
	public void onDoChangeUserSettings(Event evt) {
		Clients.clearBusy();
		// Reloads the user by the session user's id so that the merge applies to the stored
		// record. Null means the account was deleted; the error box gets an id, and onClosed uses
		// that id to redirect.
		User user = UserFacade.make()
				.getUserById(SessionUtil.getCurrentUser().getId());
		if (user == null) {
			ErrorMessageWindow errMessage = WebUtil.showErrorBox(true,
					"Messages.your-user-account-has-been-removed");
			errMessage.setId("Messages.your-user-account-has-been-removed");
			errMessage.setTarget(this);
			return;
		}

		user.setEmailAddress(emailAddressTextbox.getValue());
		Comboitem comboitem = language.getSelectedItem();
		Locale selectedLocale = comboitem != null
				? (Locale) comboitem.getValue()
				: null;

		// The locale key is always present, with a null value when no combobox item is selected.
		Map<String, String> attributes = new HashMap<String, String>();
		attributes.put(UserFacade.UserAttributes.SELECTED_LOCALE.getDataKey(),
				selectedLocale != null ? selectedLocale.toString() : null);

		String newPassword = newPasswordTextbox.getValue();
		// A blank or whitespace-only new password leaves the stored password unchanged. Only the
		// hashed value is set on the user.
		if (newPassword != null && !newPassword.trim().isEmpty()) {
			user.setPassword(UserFacade.make().hashPassword(newPassword));
		}
		try {

			// The previous locale is read before mergeUser so that the comparison sees the value
			// from before this save.
			String selectedLocaleString = (String) UserFacade.make()
					.getUserDataValue(user,
							UserFacade.UserAttributes.SELECTED_LOCALE.getDataKey());
			Locale oldSelectedLocale = LangProperties
					.parseLocaleString(selectedLocaleString);

			// Reload path when the locale changed: a non-null choice that differs from the old
			// one, or a cleared choice where one was stored. For example, stored German and chosen
			// French leads to a reload; choosing German again shows the plain success box.
			UserFacade.make().mergeUser(SessionUtil.buildActivitySource(),
					user, attributes);
			// reload locale if locale setting changed
			if ((selectedLocale != null
					&& !selectedLocale.equals(oldSelectedLocale))
					|| (selectedLocale == null && oldSelectedLocale != null)) {

				ArrayList<String> msgs = new ArrayList<String>();
				msgs.add("Messages.the-interface-will-now-refresh-to-apply-any-changes");
				final Window window = WebUtil.showNotification(this, false,
						NotificationWindow.NotificationType.SUCCESS,
						"Messages.UI.your-settings-have-been-saved-successfully",
						msgs);

				// On "onYes" the handler clears the session settings and redirects to "", which
				// reloads the page so the new locale takes effect.
				window.addEventListener("onYes", new EventListener<Event>() {
					@Override
					public void onEvent(Event event) throws Exception {
						SessionUtil.clearUserSessionSettings();
						Executions.getCurrent().sendRedirect("");
						window.detach();
					}
				});
			} else {

				try {
					Messagebox.show(
							ELFunctions.getMessageWithParams(
									"Messages.UI.your-settings-have-been-saved-successfully"),
							ELFunctions.getLabel("Labels.UI.success"),
							Messagebox.OK, Messagebox.NONE,
							new EventListener<Event>() {
								@Override
								public void onEvent(Event e) {
									// Only the OK answer closes the dialog.
									if (Messagebox.ON_OK.equals(e.getName())) {
										detach();
									}
								}
							});
				} catch (UiException ex) {
					// If the message box cannot be shown, the error is printed and the dialog
					// closes anyway.
					ex.printStackTrace();
					detach();
				}
			}
		} catch (UserException ex) {
			// A UserException from reading the old locale or from the merge shows an error box and
			// leaves the dialog open.
			WebUtil.showErrorBox(ex,
					"Messages.UI.failed-to-update-your-user-settings");
		}

	}
	/**
	 * Receives the close event of an error window targeted at this dialog, with the error message
	 * as its data. Only the removed-account id triggers a redirect; a blank id or any other id
	 * does nothing.
	 */
	public void onClosed(Event evt) {
		if (evt != null && evt.getData() != null) {
			ErrorMessageWindow.ErrorMessage err = (ErrorMessageWindow.ErrorMessage) evt.getData();
			if(GlobalUtil.isNullOrEmpty(err.getId())) {
				return;
			}
			switch (err.getId()) {
			case "Messages.your-user-account-has-been-removed":
				Executions.sendRedirect("");
				break;
			}
		}

	}
	/**
	 * Gathers email and password errors into one WrongValuesException so that every bad field is
	 * flagged at once. Setting both focus flags makes the mismatch check run even if a field was
	 * never focused.
	 */
	protected void validate() {
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		try {
			validateEmailAddress();
		} catch (WrongValueException ex) {
			exs.add(ex);
		}
		newPassFocused = true;
		confirmPassFocused = true;
		try {
			validatePasswordFields();
		} catch (WrongValuesException valuesEx) {
			exs.addAll(Arrays.asList(valuesEx.getWrongValueExceptions()));
		}
		if (!exs.isEmpty()) {
			throw new WrongValuesException(
					exs.toArray(new WrongValueException[exs.size()]));
		}
	}

	/**
	 * The trimmed address goes to the facade, and a UserException is turned into an error on the
	 * email box with its localized message.
	 */
	protected void validateEmailAddress() {
		String emailAddress = emailAddressTextbox.getValue();
		if (emailAddress != null) {
			emailAddress = emailAddress.trim();
		}

		try {
			UserFacade.make().validateUserEmailAddress(emailAddress);
		} catch (UserException e) {
			throw new WrongValueException(emailAddressTextbox,
					ELFunctions.getMessageWithParams(e.getMsgKey(),
							(Object[]) e.getVarArgs()));
		}
	}

	/**
	 * LDAP users skip every password check. Earlier errors on the new and old password boxes are
	 * cleared before the checks run again.
	 */
	protected void validatePasswordFields() {
		if (LDAPProperties.ENCRYPTED_LDAP_AUTHENTICATION_PASSWORD_TOKEN
				.equals(currentUser.getPassword())) {
			return;
		}

		WebUtil.clearWrongValue(newPasswordTextbox);
		WebUtil.clearWrongValue(oldPasswordTextbox);

		User user = SessionUtil.getCurrentUser();
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		// Raw text is read so that the checks see what is typed even if the value has not been
		// committed yet. Both entries are trimmed before comparison.
		String newPassword = newPasswordTextbox.getRawText();
		if (newPassword != null) {
			newPassword = newPassword.trim();
		}

		boolean isNewEmpty = newPassword == null || newPassword.isEmpty();
		String confirmPassword = confirmPasswordTextbox.getRawText();
		if (confirmPassword != null) {
			confirmPassword = confirmPassword.trim();
		}

		boolean isConfirmEmpty = confirmPassword == null
				|| confirmPassword.isEmpty();
		// Mismatch is reported only after both fields have been focused (or on submit) and at
		// least one holds text. This keeps the error from appearing while the user is still on the
		// first field.
		// Both fields are flagged.
		if (exs.isEmpty() && newPassFocused && confirmPassFocused
				&& (!isNewEmpty || !isConfirmEmpty)) {
			// EqualsBuilder compares null-safely. For example, "abc" against "abd" flags both
			// boxes, while "abc" against an empty confirm box also fails once both fields are
			// focused.
			if (!new EqualsBuilder().append(newPassword, confirmPassword)
					.isEquals()) {
				exs.add(new WrongValueException(newPasswordTextbox, ELFunctions
						.getMessage("Messages.UI.passwords-dont-match")));
				exs.add(new WrongValueException(confirmPasswordTextbox,
						ELFunctions.getMessage("Messages.UI.passwords-dont-match")));
			}
		}

		// Runs only when a new password is entered and no mismatch was found. The current password
		// must be given and must pass testPassword before the new password's rules are checked, so
		// rule errors never show for a wrong current password.
		if (exs.isEmpty() && !isNewEmpty) {
			// validate password change
			String oldPassword = oldPasswordTextbox.getRawText();
			if (oldPassword != null) {
				oldPassword = oldPassword.trim();
			}
			if (oldPassword == null || oldPassword.isEmpty()) {
				// current password is not filled in
				exs.add(new WrongValueException(oldPasswordTextbox, ELFunctions
						.getMessage("Messages.UI.you-must-enter-your-current-password-to-change-your-user-settings")));
			} else if (UserFacade.make().testPassword(user, oldPassword)) {

				try {
					UserFacade.make().validateUserPassword(newPassword);
				} catch (UserException e) {
					exs.add(new WrongValueException(newPasswordTextbox,
							ELFunctions.getMessageWithParams(e.getMsgKey(),
									(Object[]) e.getVarArgs())));
				}
			} else {
				exs.add(new WrongValueException(oldPasswordTextbox, ELFunctions
						.getMessage("Messages.UI.incorrect-password")));
			}
		}
		if (!exs.isEmpty()) {
			throw new WrongValuesException(
					exs.toArray(new WrongValueException[exs.size()]));
		}
	}

	/**
	 * Selects the combobox item equal to the stored locale, or the empty default Locale when none
	 * is stored. The loop stops at the first match, and no match leaves the selection as it was.
	 */
	public void onInitRenderLater$language(Event event) {
		Locale selectedLocale = null;
		User user = SessionUtil.getCurrentUser();
		String selectedLocaleString = (String) UserFacade.make()
				.getUserDataValue(user,
						UserFacade.UserAttributes.SELECTED_LOCALE.getDataKey());
		if (selectedLocaleString != null) {
			selectedLocale = LangProperties
					.parseLocaleString(selectedLocaleString);
		} else {
			// set default selected locale = system default locale
			selectedLocale = new Locale("");
		}

		for (int x = 0; x < language.getItemCount(); x++) {
			if (selectedLocale.equals(language.getItemAtIndex(x).getValue())) {
				language.setSelectedIndex(x);
				break;
			}
		}

	}
}
