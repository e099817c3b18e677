/*
 * An empty class that declares no fields, constructors or methods.
 */
package com.dalralin.backup.server.archive;

public class ArchiveMessages {
}
