/*
 * Holds the host, NTLM credentials and an optional task signal shared by SMB operations.
 * Subclasses build share URLs from SMB_FORMAT and call checkInterrupt before doing network work.
 */
package com.dalralin.backup.server.deployment.windows;

import com.dalralin.backup.server.om.task.TaskSignal;

public abstract class SmbBase {
    public static final String SMB_FORMAT = "smb://%s/%s";

    protected final String host;
    protected final String user;
    protected final String pass;
    protected final String domain;
    protected final TaskSignal taskSignal;

    public SmbBase(String host, String user, String pass, String domain) {
        this(host, user, pass, domain, null);
    }

    public SmbBase(String host, String user, String pass, String domain, TaskSignal taskSignal) {
        this.host = host;
        this.user = user;
        this.pass = pass;
        this.domain = domain;
        this.taskSignal = taskSignal;
    }

    public String getHost() {
        return host;
    }

    public String getUser() {
        return user;
    }

    public String getPass() {
        return pass;
    }

    public String getDomain() {
        return domain;
    }

    public TaskSignal getTaskSignal() {
        return taskSignal;
    }

    /**
     * With no task signal this returns at once, so the operation cannot be cancelled.
     */
    public void checkInterrupt() throws InterruptedException {
        if (this.taskSignal != null) {
            taskSignal.checkInterrupt();
        }
    }
}
