/*
 * A checked exception that carries only a message.
 */
package com.google.protobuf;

public final class ServiceException extends Exception {
  private static final long serialVersionUID = 1L;
  
  public ServiceException(final String message) {
    super(message);
  }
}
