/*
 * Declares an empty Messages class, with no fields or methods.
 */
package com.dalralin.control.api;

public class Messages {
}
