/*
 * Accepts a null or blank interface address, or one that, once trimmed, equals the address of an
 * interface returned by CDPServerFacade.getNetworkInterfaces; anything else throws a
 * ValidationException.
 */
package com.dalralin.backup.server.validation;

import com.dalralin.backup.server.facade.CDPServerFacade;

import java.util.List;

public class InterfaceAddressValidator {
  public static void validateInterfaceAddress(final String interfaceAddress)
      throws ValidationException {
    boolean valid = false;
    if ((interfaceAddress == null) || interfaceAddress.trim().isEmpty()) {
      valid = true;
    } else {
      List<CDPServerFacade.NetworkInterface> availableInterfaces = CDPServerFacade
          .getNetworkInterfaces();
      for (CDPServerFacade.NetworkInterface inte : availableInterfaces) {
        // Only the input is trimmed; each interface address is compared exactly and
        // case-sensitively.
        if (inte.getAddress().equals(interfaceAddress.trim())) {
          valid = true;
          break;
        }
      }
    }
    if (!valid) {
      throw new ValidationException("Errors.Main.invalid-network-interface");
    }
  }
}
