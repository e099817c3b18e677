/*
 * Reports deployment failures with a localized message key and arguments, and can also carry the
 * standard output, standard error and exit status of a failed remote command. The constructors
 * only pass through to LocalizedException. Callers such as GetSystemInfo fill the output fields
 * afterwards through the setters.
 */
package com.dalralin.backup.server.deployment;

import com.dalralin.util.LocalizedException;

import java.io.Serializable;

public class DeploymentException extends LocalizedException {
    private static final long serialVersionUID = 1L;
    private String stdOut;
    private String stdErr;
    /**
     * Integer, so null means no exit status was recorded.
     */
    private Integer exitStatus;

    public DeploymentException(String msg) {
        super(msg);
    }

    public DeploymentException(String msg, Serializable... args) {
        super(msg, args);
    }

    public DeploymentException(Throwable nested) {
        super(nested);
    }

    public DeploymentException(Throwable nested, String msg) {
        super(nested, msg);
    }

    public DeploymentException(Throwable nested, String msg, Serializable... args) {
        super(nested, msg, args);
    }

    public String getStdOut() {
        return this.stdOut;
    }

    public void setStdOut(String stdOut) {
        this.stdOut = stdOut;
    }

    public String getStdErr() {
        return this.stdErr;
    }

    public void setStdErr(String stdErr) {
        this.stdErr = stdErr;
    }

    public Integer getExitStatus() {
        return this.exitStatus;
    }

    public void setExitStatus(Integer exitStatus) {
        this.exitStatus = exitStatus;
    }
}
