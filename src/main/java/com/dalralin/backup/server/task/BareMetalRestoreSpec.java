/*
 * Serializable settings for a bare-metal restore: the disk safe and recovery point to restore
 * from, an optional alternate host given by agent id, hostname and port, two string-to-string maps
 * for filesystems and swap devices, and post-restore actions and commands. The class only stores
 * values and does no validation; no field is derived from another.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.worker.BareMetalPostRestoreWorker;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BareMetalRestoreSpec implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Fields without initializers start null, or 0 for recoveryPointID, and the getters return
     * them exactly as stored.
     */
    protected DiskSafePointer diskSafePointer;
    protected long recoveryPointID;

    /**
     * Defaults to false; setting it neither fills nor clears alternateAgent, alternateHostname or
     * alternatePort, which stay null until set.
     */
    protected Boolean useAlternateHost = false;
    protected UUID alternateAgent;
    protected String alternateHostname;
    protected Integer alternatePort;

    /**
     * Collections start empty rather than null, so callers can add entries through the getters
     * without calling a setter; the getters return the live collections, so such changes alter
     * this spec.
     */
    protected Map<String, String> filesystemMapping = new HashMap<String, String>();
    protected Map<String, String> swapDeviceMapping = new HashMap<String, String>();

    /**
     * A HashSet, so each post-restore action is held at most once in no defined order, while the
     * command list keeps insertion order and duplicates.
     */
    protected Set<BareMetalPostRestoreWorker.PostRestoreAction> postRestoreActions = new HashSet<BareMetalPostRestoreWorker.PostRestoreAction>();
    protected List<String> postRestoreCommands = new ArrayList<String>();

    public BareMetalRestoreSpec() {
    }

    public DiskSafePointer getDiskSafePointer() {
        return this.diskSafePointer;
    }

    public void setDiskSafePointer(DiskSafePointer diskSafePointer) {
        this.diskSafePointer = diskSafePointer;
    }

    public long getRecoveryPointID() {
        return this.recoveryPointID;
    }

    public void setRecoveryPointID(long recoveryPointID) {
        this.recoveryPointID = recoveryPointID;
    }

    public Boolean getUseAlternateHost() {
        return useAlternateHost;
    }

    public void setUseAlternateHost(Boolean useAlternateHost) {
        this.useAlternateHost = useAlternateHost;
    }

    public UUID getAlternateAgent() {
        return alternateAgent;
    }

    public void setAlternateAgent(UUID alternateAgent) {
        this.alternateAgent = alternateAgent;
    }

    public String getAlternateHostname() {
        return alternateHostname;
    }

    public void setAlternateHostname(String alternateHostname) {
        this.alternateHostname = alternateHostname;
    }

    public Integer getAlternatePort() {
        return alternatePort;
    }

    public void setAlternatePort(Integer alternatePort) {
        this.alternatePort = alternatePort;
    }

    public Map<String, String> getFilesystemMapping() {
        return filesystemMapping;
    }

    /**
     * Stores the given map by reference; passing null replaces the empty default, and the map must
     * itself be serializable for this spec to serialize.
     */
    public void setFilesystemMapping(Map<String, String> filesystemMapping) {
        this.filesystemMapping = filesystemMapping;
    }

    public Map<String, String> getSwapDeviceMapping() {
        return swapDeviceMapping;
    }

    public void setSwapDeviceMapping(Map<String, String> swapDeviceMapping) {
        this.swapDeviceMapping = swapDeviceMapping;
    }

    public Set<BareMetalPostRestoreWorker.PostRestoreAction> getPostRestoreActions() {
        return this.postRestoreActions;
    }

    public void setPostRestoreActions(Set<BareMetalPostRestoreWorker.PostRestoreAction> postRestoreActions) {
        this.postRestoreActions = postRestoreActions;
    }

    public List<String> getPostRestoreCommands() {
        return postRestoreCommands;
    }

    public void setPostRestoreCommands(List<String> postRestoreCommands) {
        this.postRestoreCommands = postRestoreCommands;
    }

}
