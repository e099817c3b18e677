/*
 * Serves as the base for deploying an agent to a remote host. Subclasses implement the steps of
 * sending the binary and key, running the binary, cleaning up and closing. The base class holds
 * the host address and credentials, a per-object deployment identifier and key file name, and an
 * optional TaskSignal used to check for cancellation between steps. initialize records the
 * destination base path that subclasses read as baseDestinationFilePath.
 */
package com.dalralin.backup.server.deployment;

import com.dalralin.GlobalUtil;
import com.dalralin.backup.server.om.task.TaskSignal;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.util.NativeUtil;

public abstract class DeploymentObject {
    /**
     * Evaluated once when the class loads; on Linux it points at the parent of the process's
     * current directory, elsewhere at the current directory itself.
     */
    protected static final String WORKING_DIRECTORY =
            System.getProperty("user.dir") + (NativeUtil.isLinux() ? "/.." : "");
    public static final String BASE_AGENT_FILE_PATH = WORKING_DIRECTORY + "/Deployment/Agent/";
    protected static final String PUBLIC_KEY_PATH = GlobalUtil.configDir + "/rsa_pub.pem";

    /**
     * Each deployment object gets its own random identifier, and the key file name is that
     * identifier with ".key" appended.
     */
    protected final String deploymentUuid = UUID.randomUUID().toString();
    protected final String deploymentKey = this.deploymentUuid + ".key";
    protected String ip;
    protected String username;
    protected String password;
    protected TaskSignal taskSignal;
    protected String baseDestinationFilePath;

    public DeploymentObject(String ip, String username, String password) {
        this.ip = ip;
        this.username = username;
        this.password = password;
    }

    public DeploymentObject(String ip, String username, String password, TaskSignal taskSignal) {
        this(ip, username, password);
        this.taskSignal = taskSignal;
    }


    /**
     * The base version only stores the path; the declared exceptions leave room for overrides that
     * do remote work.
     */
    public void initialize(String baseDestinationFilePath) throws DeploymentException, InterruptedException {
        this.baseDestinationFilePath = baseDestinationFilePath;
    }

    abstract public void transferBinary() throws DeploymentException, InterruptedException;

    abstract public void transferKey() throws DeploymentException, InterruptedException;

    abstract public boolean executeBinary() throws DeploymentException, InterruptedException;

    abstract public void cleanup() throws DeploymentException, InterruptedException;

    public String getIp() {
        return this.ip;
    }

    public String getUsername() {
        return this.username;
    }

    public String getPassword() {
        return this.password;
    }

    public TaskSignal getTaskSignal() {
        return this.taskSignal;
    }

    public void setTaskSignal(TaskSignal taskSignal) {
        this.taskSignal = taskSignal;
    }

    /**
     * Does nothing when no TaskSignal is set; an interruption from the signal is rethrown
     * unchanged.
     */
    public void checkInterrupt() throws InterruptedException {
        try {
            if (this.taskSignal != null)
                this.taskSignal.checkInterrupt();
        } catch (InterruptedException e) {
            throw e;
        }
    }

    abstract public void close() throws InterruptedException;
}
