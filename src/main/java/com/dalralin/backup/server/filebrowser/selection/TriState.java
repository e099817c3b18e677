/*
 * Three ordered levels, NONE before PARTIAL before FULL; a new constant must go last so that
 * stored ordinals keep their meaning.
 */
package com.dalralin.backup.server.filebrowser.selection;

/**
 * How much of a file or directory a file browser selection takes: nothing, some of what lies
 * below it, or all of it. Stored policies keep the ordinal, so the order stays.
 */
public enum TriState {
	NONE, PARTIAL, FULL
}
