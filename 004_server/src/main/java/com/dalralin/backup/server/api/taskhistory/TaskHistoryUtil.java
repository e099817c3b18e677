/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package com.dalralin.backup.server.api.taskhistory;

public class TaskHistoryUtil {
}
