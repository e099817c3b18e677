/*
 * Exposes a task's passphrase, its set ID and whether encrypted runs may recur.
 */
package com.dalralin.backup.server.task;

public interface TaskForSet
{
    public abstract void setPassphrase(String s);

    public abstract String getPassphrase();

    public abstract long getSetID();

    public abstract boolean supportsRecurrenceWhenEncrypted();
}
