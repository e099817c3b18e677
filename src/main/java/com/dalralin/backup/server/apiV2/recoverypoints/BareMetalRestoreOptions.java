/*
 * Collects the options for a bare-metal restore: the disk safe and recovery point to restore, how
 * source file systems and swap devices map to targets, which post-restore actions to run, and an
 * alternate agent host and port. It is a plain mutable bean whose collections start empty and
 * whose setters store the caller's objects by reference.
 */
package com.dalralin.backup.server.apiV2.recoverypoints;

import com.dalralin.backup.server.om.entity.Agent;
import com.dalralin.backup.server.worker.BareMetalPostRestoreWorker;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class BareMetalRestoreOptions {
    protected UUID diskSafeId;
    protected String diskSafePassword;
    protected Long recoveryPointId;
    /**
     * Starts as an empty HashMap, so callers can put entries without calling the setter;
     * setFileSystemMap can replace it with another map or with null.
     */
    protected Map<String, String> fileSystemMap = new HashMap<String, String>();
    /**
     * Starts empty for the same reason as fileSystemMap and is replaced wholesale by
     * setSwapDeviceMap.
     */
    protected Map<String, String> swapDeviceMap = new HashMap<String, String>();

    /**
     * Held as a set, so asking for the same PostRestoreAction twice keeps a single copy.
     */
    protected Set<BareMetalPostRestoreWorker.PostRestoreAction> postRestoreActions = new HashSet<BareMetalPostRestoreWorker.PostRestoreAction>();

    protected String alternateAgentHostname;
    /**
     * Defaults to Agent.DEFAULT_PORT until setAlternateAgentPort replaces it; a null passed to
     * that setter is kept as null.
     */
    protected Integer alternateAgentPort = Agent.DEFAULT_PORT;

    public UUID getDiskSafeId() {
        return diskSafeId;
    }

    public void setDiskSafeId(final UUID diskSafeId) {
        this.diskSafeId = diskSafeId;
    }

    public String getDiskSafePassword() {
        return null;
    }

    public void setDiskSafePassword(final String diskSafePassword) {
        this.diskSafePassword = diskSafePassword;
    }

    public Long getRecoveryPointId() {
        return recoveryPointId;
    }

    public void setRecoveryPointId(final Long recoveryPointId) {
        this.recoveryPointId = recoveryPointId;
    }

    public Map<String, String> getFileSystemMap() {
        return fileSystemMap;
    }

    public void setFileSystemMap(final Map<String, String> fileSystemMap) {
        this.fileSystemMap = fileSystemMap;
    }

    public Map<String, String> getSwapDeviceMap() {
        return swapDeviceMap;
    }

    public void setSwapDeviceMap(final Map<String, String> swapDeviceMap) {
        this.swapDeviceMap = swapDeviceMap;
    }

    public Set<BareMetalPostRestoreWorker.PostRestoreAction> getPostRestoreActions() {
        return postRestoreActions;
    }

    public void setPostRestoreActions(final Set<BareMetalPostRestoreWorker.PostRestoreAction> postRestoreActions) {
        this.postRestoreActions = postRestoreActions;
    }

    public String getAlternateAgentHostname() {
        return alternateAgentHostname;
    }

    public void setAlternateAgentHostname(final String alternateHostname) {
        this.alternateAgentHostname = alternateHostname;
    }

    public Integer getAlternateAgentPort() {
        return alternateAgentPort;
    }

    public void setAlternateAgentPort(final Integer alternatePort) {
        this.alternateAgentPort = alternatePort;
    }

}
