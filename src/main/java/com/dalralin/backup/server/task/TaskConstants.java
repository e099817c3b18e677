/*
 * Declares an empty interface with no constants or methods.
 */
package com.dalralin.backup.server.task;

public interface TaskConstants {
}
