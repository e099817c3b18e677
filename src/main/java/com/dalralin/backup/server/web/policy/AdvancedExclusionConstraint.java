/*
 * Validates an advanced exclusion pattern typed into a ZK input. Empty or blank input is rejected
 * at once; otherwise the trimmed pattern is split into path tokens and handed to the pattern
 * validator, whose ValidationException is turned into a WrongValueException carrying the localized
 * message.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.validation.AdvancedExcludePatternValidator;
import com.dalralin.backup.server.validation.ValidationException;
import com.dalralin.backup.server.web.ELFunctions;

import java.util.ArrayList;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zul.Constraint;

public class AdvancedExclusionConstraint implements Constraint {
	protected Component comp;

	public void validate(Component comp, Object value) throws WrongValueException {
		// The null check comes before the cast, and trim makes input of only spaces count as
		// empty.
		if (value == null || ((String) value).trim().isEmpty()) {
			throw new WrongValueException(comp, ELFunctions.getMessage("Messages.UI.pattern-cannot-be-empty"));
		}
		// Kept in a field so subclasses overriding resolveExclusion can reach the component being
		// validated.
		this.comp = comp;
		String pattern = ((String) value).trim();
		try {
			resolveExclusion(pattern);
			return;
		} catch (ValidationException ex) {
			// The validator's message key is looked up, so the user sees localized text rather
			// than the key.
			throw new WrongValueException(comp, ELFunctions.getMessage(ex.getMsgKey()));
		}
	}

	/**
	 * Passes both the raw pattern and its tokens; any problem shows up only as a
	 * ValidationException from the validator.
	 */
	protected void resolveExclusion(String exclusionPattern) throws ValidationException {
		ArrayList<String> exclusionTokens = new ArrayList<String>(RecoveryPoint.tokenizePath(exclusionPattern));

		AdvancedExcludePatternValidator.resolveExclusionPath(exclusionPattern, exclusionTokens);
	}

}
