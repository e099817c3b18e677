/*
 * Acts as a ZK input constraint for an advanced exclusion pattern. Null or blank input is rejected
 * with a "pattern cannot be empty" message. Otherwise the input is trimmed, split into path tokens
 * by RecoveryPoint.tokenizePath, and the pattern and tokens are passed to
 * AdvancedExcludePatternValidator. A ValidationException from that check becomes a
 * WrongValueException on the component, carrying the message looked up by the exception's key.
 */
package com.dalralin.control.web.policy;

import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.validation.AdvancedExcludePatternValidator;
import com.dalralin.backup.server.validation.ValidationException;
import com.dalralin.control.web.ELFunctions;

import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zul.Constraint;

public class AdvancedExclusionConstraint implements Constraint {

    protected Component comp;

    /**
     * The value is cast to String, so input of any other type fails with a ClassCastException
     * instead of a WrongValueException.
     */
    public void validate(Component comp, Object value) throws WrongValueException {
        if ((value == null) || ((String) value).trim().isEmpty()) {
            throw new WrongValueException(comp, ELFunctions.getMessage("Messages.UI.pattern-cannot-be-empty"));
        } else {
        	this.comp = comp;
            // The trimmed text is what gets validated, so surrounding spaces never cause a
            // rejection.
            final String pattern = ((String) value).trim();

            try {
                resolveExclusion(pattern);
            } catch (ValidationException ex) {
                throw new WrongValueException(comp, ELFunctions.getMessage(ex.getMsgKey()));
            }
        }
    }

    /**
     * Validates the given exclusion pattern against its tokenized path.
     * @param exclusionPattern Pattern to check
     * @throws ValidationException if the pattern cannot be resolved
     */
    protected void resolveExclusion(final String exclusionPattern) throws ValidationException {
        // Copies the tokens into a new ArrayList before both the pattern and its tokens go to the
        // validator.
        final ArrayList<String> exclusionTokens = new ArrayList<String>(RecoveryPoint.tokenizePath(exclusionPattern));
        AdvancedExcludePatternValidator.resolveExclusionPath(exclusionPattern, exclusionTokens);
    }
    
}
