/*
 * Four status values; declaration order sets their ordinals, with OK as 0.
 */
package com.dalralin.control.api;

public enum Status {
	OK, WARNING, ERROR, UNKNOWN
}
