/*
 * Validates a product key field. The value must be a non-blank String that UUID.fromString
 * accepts, and each failure raises a WrongValueException with a localized message tied to the
 * component.
 */
package com.dalralin.backup.server.web.configuration;

import com.dalralin.backup.server.web.ELFunctions;

import java.util.UUID;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zul.Constraint;

public class ProductKeyConstraint implements Constraint {
	
	@Override
	public void validate(Component comp, Object value) throws WrongValueException {
		
		if (value == null) {
			throw new WrongValueException(comp, ELFunctions.getMessage("Messages.UI.product-key-cannot-be-empty"));
		}
		
		final String productKey = (String)value;
		if (productKey.trim().equals("")) {
			throw new WrongValueException(comp, ELFunctions.getMessage("Messages.UI.product-key-cannot-be-empty"));
		}
		
		// Test UUID conversion
		try {
			// The key is parsed untrimmed, so surrounding spaces make it fail here as invalid
			// rather than as empty.
			UUID.fromString(productKey);
		}
		catch (IllegalArgumentException ex) {
			throw new WrongValueException(comp, ELFunctions.getMessage("Messages.UI.invalid-product-key"));
		}
	}
}
