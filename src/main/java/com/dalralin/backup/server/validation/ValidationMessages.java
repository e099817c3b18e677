/*
 * Declares an empty class with no members or behaviour.
 */
package com.dalralin.backup.server.validation;

public class ValidationMessages {
}
