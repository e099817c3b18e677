/*
 * Lets the signed-in user edit their username, email address and password in a ZK window.
 * afterCompose wires the textboxes and event handlers and fills in the current values. Each
 * field's change event runs its own check, and OK, Enter or Save runs submit(). submit() runs all
 * checks together, builds an updated User, shows a busy overlay and echoes an event so that
 * onDoChangeUserSettings does the merge in a later request. The focus flags are shared with
 * validatePasswordFields() and decide when a password mismatch is reported.
 */
package com.dalralin.control.web.usersettings;

import com.dalralin.ServerConstants;
import com.dalralin.backup.server.facade.UserException;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.facade.UserFacade;
import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.component.GenericAbstractWindow;
import com.dalralin.control.web.session.SessionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zul.Messagebox;
import org.zkoss.zul.Textbox;

public class ChangeUserSettingsWindow extends GenericAbstractWindow implements AfterCompose {

	static final long serialVersionUID = 1L;

	/**
	 * Each textbox is bound by matching component ID when afterCompose calls wireVariables, so it
	 * is null until then.
	 */
	protected Textbox usernameTextbox;

	protected Textbox emailAddressTextbox;

	protected Textbox oldPasswordTextbox;

	protected Textbox newPasswordTextbox;

	protected Textbox confirmPasswordTextbox;

	// The passwords are only compared once both password boxes have received focus, or on submit.
	protected boolean newPassFocused = false;
	protected boolean confirmPassFocused = false;

	public ChangeUserSettingsWindow() {
		super();
	}

	@Override
	public void afterCompose() {
		// wireVariables fills the fields from child component IDs, and addForwards routes events
		// to the handlers named onEvent$componentId. Both must run before the fields or handlers
		// are used.
		Components.wireVariables(this, this);
		Components.addForwards(this, this);
		
		User user = SessionUtil.getCurrentUser();
		// Prefills from the session user, so a user who only changes one field still submits the
		// others unchanged.
		usernameTextbox.setRawValue(user.getUsername());
		
		emailAddressTextbox.setRawValue(user.getEmailAddress());
	}

	/**
	 * A WrongValueException thrown from this handler is shown by ZK against the offending textbox.
	 */
	public void onChange$usernameTextbox(Event event) {
		validateUsername();
	}

	public void onOK$usernameTextbox(Event event) {
		submit();
	}

	public void onChange$emailAddressTextbox(Event event) {
		validateEmailAddress();
	}

	public void onOK$emailAddressTextbox(Event event) {
		submit();
	}

	/**
	 * The old password box has no change handler, so its check runs only through the new and
	 * confirm handlers or on submit.
	 */
	public void onOK$oldPasswordTextbox(Event event) {
		submit();
	}

	public void onFocus$newPasswordTextbox(Event event){
		newPassFocused = true;
	}
	
	public void onChange$newPasswordTextbox(Event event) {
		validatePasswordFields();
	}

	public void onOK$newPasswordTextbox(Event event) {
		submit();
	}

	public void onFocus$confirmPasswordTextbox(Event event){
		confirmPassFocused = true;
	}
	
	public void onChange$confirmPasswordTextbox(Event event) {
		validatePasswordFields();
	}

	public void onOK$confirmPasswordTextbox(Event event) {
		submit();
	}

	public void onClick$saveButton(Event event) {
		submit();
	}

	public void onClick$cancelButton(Event event) {
		detach();
	}

	protected void submit() {
		// validate() throws WrongValuesException on any bad field, so nothing below runs and no
		// busy overlay appears. On submit the passwords are always compared.
		newPassFocused = true;
		confirmPassFocused = true;
		validate();
		// Reloads the user by id instead of editing the session object, so a failed merge leaves
		// the session copy untouched.
		User user = UserFacade.getInstance().findById(SessionUtil.getCurrentUser().getId());
		user.setUsername(usernameTextbox.getValue());
		user.setEmailAddress(emailAddressTextbox.getValue());
		String newPassword = newPasswordTextbox.getValue();
		// A blank or whitespace-only new password keeps the stored hash. The value is hashed as
		// typed, as login and the current-password check use it.
		if(newPassword != null && !newPassword.trim().isEmpty()) {
			user.setPassword(UserFacade.getInstance().hashPassword(newPassword));
		}
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.saving-changes"));
		// The echoed event comes back in a separate request, so the browser shows the busy message
		// before the merge starts.
		Events.echoEvent(new Event("onDoChangeUserSettings",this,user));
	}

	public void onDoChangeUserSettings(Event event) {
		User user = (User) event.getData();
		// The overlay is cleared first, so it is gone whether the merge succeeds or throws.
		Clients.clearBusy();
		try {
			UserFacade.getInstance().merge(user);
			Messagebox.show(ELFunctions.getMessageWithParams("Messages.UI.your-settings-have-been-saved-successfully"), ELFunctions.getLabel("Labels.UI.success"), Messagebox.OK, Messagebox.NONE);
			detach();
		}catch(UserException ex) {
			// On a UserException the window stays open with the user's input, so they can correct
			// it and save again.
			showErrorBox(ex, "Messages.UI.failed-to-update-your-user-settings", new Object[0]);
		}
	}

	/**
	 * Runs every field check rather than stopping at the first, so all errors appear at once. For
	 * example, an empty username plus a wrong current password yield one WrongValuesException
	 * holding two entries.
	 */
	protected void validate() {
		List<WrongValueException> exs = new ArrayList<WrongValueException>();

		try {
			validateUsername();
		} catch (WrongValueException ex) {
			exs.add(ex);
		}

		try {
			validateEmailAddress();
		} catch (WrongValueException ex) {
			exs.add(ex);
		}

		try {
			validatePasswordFields();
		} catch (WrongValuesException ex) {
			exs.addAll(Arrays.asList(ex.getWrongValueExceptions()));
		}

		if (!exs.isEmpty()) {
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
		}
	}

	/**
	 * A username is valid when, after trimming, it is non-empty, no longer than
	 * MAX_USERNAME_LENGTH and not held by a different user.
	 */
	protected void validateUsername() {
		User user = SessionUtil.getCurrentUser();

		String username = usernameTextbox.getValue();
		if (username != null) {
			username = username.trim();
		}

		if (username == null || username.isEmpty()) {
			throw new WrongValueException(usernameTextbox, ELFunctions.getMessage("Messages.UI.username-cannot-be-empty"));
		}

		if (username.length() > UserFacade.MAX_USERNAME_LENGTH) {
			String errorMsg = ELFunctions.getMessageWithParams("Messages.UI.name-must-be-x-characters-or-less", UserFacade.MAX_USERNAME_LENGTH);
			throw new WrongValueException(usernameTextbox, errorMsg);
		}

		User existing = UserFacade.getInstance().getUserByUsername(username);
		// Matching by id lets a user keep their own name; the lookup would otherwise find them and
		// reject it as in use.
		if (existing != null && !existing.getId().equals(user.getId())) {
			throw new WrongValueException(usernameTextbox, ELFunctions.getMessage("Messages.UI.name-is-in-use"));
		}
	}

	protected void validateEmailAddress() {
		String emailAddress = emailAddressTextbox.getValue();
		if (emailAddress != null) {
			emailAddress = emailAddress.trim();
		}

		// A blank email address is allowed and skips the length and pattern checks.
		if (emailAddress == null || emailAddress.isEmpty()) {
			return;
		}

		if (emailAddress.length() > UserFacade.MAX_EMAIL_LENGTH) {
			String errorMsg = ELFunctions.getMessageWithParams("Messages.UI.email-address-must-be-x-characters-or-less", UserFacade.MAX_EMAIL_LENGTH);
			throw new WrongValueException(emailAddressTextbox, errorMsg);
		}

		if (!ServerConstants.EMAIL_ADDRESS_PATTERN.matcher(emailAddress).matches()) {
			throw new WrongValueException(emailAddressTextbox, ELFunctions.getMessage("Messages.UI.invalid-email-address"));
		}
	}

	/**
	 * Collects errors for all three password boxes. The current password is required on every
	 * save, even when only the username or email changes.
	 */
	protected void validatePasswordFields() {
		User user = SessionUtil.getCurrentUser();

		List<WrongValueException> exs = new ArrayList<WrongValueException>();

		String oldPassword = oldPasswordTextbox.getRawText();
		if (oldPassword != null) {
			oldPassword = oldPassword.trim();
		}

		if (oldPassword == null || oldPassword.isEmpty()) {
			exs.add(new WrongValueException(oldPasswordTextbox, ELFunctions.getMessage("Messages.UI.you-must-enter-your-current-password-to-change-your-user-settings")));
		}
		else {
			// Blankness is judged on the trimmed text, but the untrimmed raw text is what is
			// tested against the stored password.
			if (!UserFacade.getInstance().testPassword(user, oldPasswordTextbox.getRawText())) {
				exs.add(new WrongValueException(oldPasswordTextbox, ELFunctions.getMessage("Messages.UI.incorrect-password")));
			}
		}

		String newPassword = newPasswordTextbox.getRawText();
		if (newPassword != null) {
			newPassword = newPassword.trim();
		}

		// A blank new password means no change; submit() then keeps the stored hash.
		boolean isNewEmpty = newPassword == null || newPassword.isEmpty();

		if (!isNewEmpty) {
			if (newPassword.length() > UserFacade.MAX_PASSWORD_LENGTH) {
				String errorMsg = ELFunctions.getMessageWithParams("Messages.UI.password-must-be-x-characters-or-less", UserFacade.MAX_PASSWORD_LENGTH);
				exs.add(new WrongValueException(newPasswordTextbox, errorMsg));
			}
		}

		String confirmPassword = confirmPasswordTextbox.getRawText();
		if (confirmPassword != null) {
			confirmPassword = confirmPassword.trim();
		}

		boolean isConfirmEmpty = confirmPassword == null || confirmPassword.isEmpty();

		if (!isConfirmEmpty) {
			if (confirmPassword.length() > UserFacade.MAX_PASSWORD_LENGTH) {
				String errorMsg = ELFunctions.getMessageWithParams("Messages.UI.password-must-be-x-characters-or-less", UserFacade.MAX_PASSWORD_LENGTH);
				exs.add(new WrongValueException(confirmPasswordTextbox, errorMsg));
			}
		}

		if (exs.isEmpty()) {
			// The mismatch check is skipped while any length or current-password error exists, and
			// until both boxes have been focused. This keeps a user from seeing "don't match"
			// after typing only the first box.
			if(newPassFocused && confirmPassFocused){
				if(!isNewEmpty || !isConfirmEmpty) {
					// Compares the trimmed values, null-tolerant. For example, new "abc" and
					// confirm "" flag both boxes, while two blank boxes never reach this check.
					if (!new EqualsBuilder().append(newPassword, confirmPassword).isEquals()) {
						exs.add(new WrongValueException(newPasswordTextbox, ELFunctions.getMessage("Messages.UI.passwords-dont-match")));
						exs.add(new WrongValueException(confirmPasswordTextbox, ELFunctions.getMessage("Messages.UI.passwords-dont-match")));
					}
				}
			}
		}

		if (!exs.isEmpty()) {
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
		}
	}

}
