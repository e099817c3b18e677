/*
 * Dialog for changing a disk safe's encryption passphrase. Save validates the three textboxes and,
 * on success, posts onDoDiskSafePasswordUpdate. That event carries no data, so its handler must
 * read the entry set through setDiskSafeCacheEntry and the trimmed passwords through the getters.
 */
package com.dalralin.backup.server.web.disksafe;

import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;
import com.dalralin.backup.server.web.disksafe.Controller.SelectableDiskSafeCacheEntry;

import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zul.Textbox;

public class EditPasswordWindow extends GenericAbstractWindow implements AfterCompose {

	private static final long serialVersionUID = 1L;

	/**
	 * These textboxes are bound by name in afterCompose and stay null until then.
	 */
	private Textbox encryptionPassPhraseOriginal;
	private Textbox encryptionPassPhrase;
	private Textbox encryptionPassPhraseConfirm;

	protected SelectableDiskSafeCacheEntry cacheEntry;

	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
	}

	/**
	 * validate throws WrongValuesException on any error, which stops the handler before the update
	 * event is posted.
	 */
	public void onClick$saveButton(Event event) {
		validate();
		updatePassword();
	}

	public void onClick$cancelButton(Event event) {
		detach();
	}

	/**
	 * Clears the field's previous error mark first, so a corrected field loses it. It then flags
	 * blank or whitespace-only input, or raw text longer than 255 characters. For example, 250
	 * characters plus 6 trailing spaces fails, although the getters would return only 250.
	 */
	private void validatePasswordField(final List<WrongValueException> exs, final Textbox passwordField) {
		WebUtil.clearWrongValue(passwordField);
		String password = passwordField.getRawText();
		if (password == null || password.trim().equals("")) {
			exs.add(new WrongValueException(passwordField, ELFunctions.getMessage("Messages.UI.password-cannot-be-empty")));
		} else if (password.length() > 255) {
			String errorMsg = ELFunctions.getMessageWithParams("Messages.UI.password-must-be-x-characters-or-less", 255);
			exs.add(new WrongValueException(passwordField, errorMsg));
		}
	}

	/**
	 * Compares trimmed text, so "secret " matches "secret", and marks both fields on a mismatch.
	 */
	private void validatePasswordFieldsMatch(final List<WrongValueException> exs, final Textbox passwordFieldA, final Textbox passwordFieldB) {
		String passwordA = passwordFieldA.getRawText();
		String passwordB = passwordFieldB.getRawText();
		if (!passwordA.trim().equals(passwordB.trim())) {
			exs.add(new WrongValueException(passwordFieldA, ELFunctions.getMessage("Messages.UI.passwords-dont-match")));
			exs.add(new WrongValueException(passwordFieldB, ELFunctions.getMessage("Messages.UI.passwords-dont-match")));
		}
	}

	private void validatePasswords() {
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		validatePasswordField(exs, encryptionPassPhraseOriginal);
		validatePasswordField(exs, encryptionPassPhrase);
		validatePasswordField(exs, encryptionPassPhraseConfirm);
		// The match check runs only when all three fields passed alone, so a blank field never
		// also reports a mismatch. All collected errors are thrown together.
		if (exs.isEmpty()) {
			validatePasswordFieldsMatch(exs, encryptionPassPhrase, encryptionPassPhraseConfirm);
		}
		if (!exs.isEmpty()) {
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
		}
	}

	private void validate() {
		validatePasswords();
	}

	private void updatePassword() {
		Events.postEvent(new Event("onDoDiskSafePasswordUpdate", null, null));
	}

	/**
	 * Returns the trimmed value, matching how validation compared the fields. Here the original
	 * passphrase is checked only for presence and length.
	 */
	public String getOriginalPassword() {
		return encryptionPassPhraseOriginal.getRawText().trim();
	}

	public String getNewPassword() {
		return encryptionPassPhrase.getRawText().trim();
	}

	public SelectableDiskSafeCacheEntry getDiskSafeCacheEntry() {
		return cacheEntry;
	}

	public void setDiskSafeCacheEntry(SelectableDiskSafeCacheEntry diskSafeCacheEntry) {
		cacheEntry = diskSafeCacheEntry;
	}
}
