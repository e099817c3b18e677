/*
 * Rejects a null port and any port outside 1 to 65535, each with its own key. Null is tested first
 * because the range check unboxes the port.
 */
package com.dalralin.backup.server.validation;

public class PortValidator {

	public static void validatePort(Integer port) throws ValidationException {
		if(port == null ) {
			throw new ValidationException(Messages.YOU_MUST_SPECIFY_PORT_NUMBER);
		} else if ((port < 1 || port > 65535)) {
			throw new ValidationException(Messages.PORT_NUMBER_MUST_BE_BETWEEN_1_AND_65535);
		}
	}

}
