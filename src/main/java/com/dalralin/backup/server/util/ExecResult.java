/*
 * Holds a finished command's output streams as strings, and its exit code.
 */
package com.dalralin.backup.server.util;

/**
 * What a command run by ExecUtil left: its standard output, its standard error and its exit
 * code.
 */
public class ExecResult {
    private final String stdout;
    private final String stderr;
    private final int exitCode;

    public ExecResult( final CharSequence stdout, final CharSequence stderr, final int exitCode ) {
        // toString takes the text as it stands now, so later changes to a builder passed in do not
        // show here.
        this.stdout = (stdout == null) ? null : stdout.toString();
        this.stderr = (stderr == null) ? null : stderr.toString();
        this.exitCode = exitCode;
    }

    public int getExitCode() {
        return exitCode;
    }
}
