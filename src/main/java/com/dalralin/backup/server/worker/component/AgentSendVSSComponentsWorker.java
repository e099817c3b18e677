/*
 * Sends the selected VSS components and SQL Server databases to an agent for restore, then folds
 * the agent's answer for each component back into the caller's RestoreWrapper objects. run builds
 * one VssComponent message per wrapper from the disk safe metadata. It sends them in batches of up
 * to ten through sendAndVerifyVSSXMLComponentRestoreRequest, which waits for one component stream
 * reply per batch, and finishes with an empty end-of-stream message. componentIDWithDbPKMap links
 * the component IDs in a reply to their wrappers and is replaced after each full batch. Subclasses
 * supply the restore option text, task-history persistence and alerts.
 */
package com.dalralin.backup.server.worker.component;

import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.component.ComponentData;
import com.dalralin.backup.server.disksafe.metadata.entity.component.ComponentDataPK;
import com.dalralin.backup.server.disksafe.metadata.entity.component.vsscomponent.VSSComponentDataPK;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabasePK;
import com.dalralin.backup.server.disksafe.metadata.entity.db.sqlserver.SQLServerDatabase;
import com.dalralin.backup.server.net.MapKeyValueProto;
import com.dalralin.backup.server.net.MasterProto;
import com.dalralin.backup.server.net.VssComponentProto;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.worker.AgentChannel;
import com.dalralin.backup.server.worker.AgentWorkerException;
import com.dalralin.backup.server.worker.BasicAgentWorker;
import com.dalralin.backup.server.worker.IAgentWorker;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AgentSendVSSComponentsWorker extends BasicAgentWorker {

    /**
     * One component chosen for restore: its metadata key, an optional alternate name, and a map
     * from backup path to restore target that the agent may rewrite. Callers read the merged state
     * and file map back after run.
     */
    public static class RestoreWrapper {

        String alternateName;
        ComponentDataPK componentID;
        /**
         * Restore result reported by the agent; true until the agent reports otherwise.
         */
        Boolean state = true;
        /**
         * Keys are backup paths. Agent replies only update keys already present here, so run seeds
         * an empty map with each backup path mapped to an empty string.
         */
        Map<String, String> fileMap = new HashMap<String, String>();

        public RestoreWrapper() {
        }

        public RestoreWrapper(ComponentDataPK componentID) {
            this.componentID = componentID;
        }

        public RestoreWrapper(ComponentDataPK componentID, String alternateName) {
            this.componentID = componentID;
            this.alternateName = alternateName;
        }

        public String getAlternateName() {
            return alternateName;
        }

        public void setAlternateName(String alternateName) {
            this.alternateName = alternateName;
        }

        public ComponentDataPK getID() {
            return componentID;
        }

        public void setID(ComponentDataPK ID) {
            this.componentID = ID;
        }

        public void addToAlternateFileMap(String restoreFileMapKey, String restoreFileMapValue) {
            this.fileMap.put(restoreFileMapKey, restoreFileMapValue);
        }

        public Map<String, String> getFileMap() {
            return fileMap;
        }

        public void setFileMap(Map<String, String> fileMap) {
            this.fileMap = fileMap;
        }

        public void setState(Boolean state) {
            this.state = state;
        }

        public Boolean getState() {
            return state;
        }
    }
    /**
     * The caller's list; the wrappers in it are updated in place from agent replies.
     */
    protected List<RestoreWrapper> _selectedDatabase;
    protected DiskSafeMetaData _dsmd;
    /**
     * Maps component ID to wrapper for the batch currently in flight; reply components whose IDs
     * are not in it are ignored.
     */
    protected Map<String, RestoreWrapper> componentIDWithDbPKMap = new HashMap<String, RestoreWrapper>();
    /**
     * When true, each matched reply component is passed to saveToTaskHistoryContext.
     */
    protected Boolean persistToContext = false;
    protected boolean success = true;
    /**
     * Set once an agent reply replaces a non-null file map value with a different non-null value.
     */
    protected boolean componentsUpdated = false;

    public boolean getSuccess() {
        return success;
    }

    public boolean getComponentsUpdated() {
        return componentsUpdated;
    }

    /**
     * Runs without a task execution context.
     */
    public AgentSendVSSComponentsWorker(AgentChannel channel, List<RestoreWrapper> selectedDatabases, DiskSafeMetaData dsmd, Boolean persistToContext) {
        this(null, channel, selectedDatabases, dsmd, persistToContext);
    }

    public AgentSendVSSComponentsWorker(TaskExecutionContext ctx, AgentChannel channel, List<RestoreWrapper> selectedDatabases, DiskSafeMetaData dsmd, Boolean persistToContext) {
        super(ctx, channel);
        this._selectedDatabase = selectedDatabases;
        this._dsmd = dsmd;
        this.persistToContext = persistToContext;
    }

    /**
     * Does nothing here; run drives the exchange by reading the channel itself.
     */
    @Override
    public void fire() throws AgentWorkerException, InterruptedException {
    }

    @Override
    public boolean requiresAuthentication() {
        return false;
    }

    @Override
    public IAgentWorker.WorkerState getWorkerState() {
        return null;
    }

    /**
     * Called only for wrappers with a non-null alternate name; its result is sent as the
     * component's restore option.
     */
    public abstract String getRestoreOptions(String alternateName);

    /**
     * Receives the agent's reply component, the first restore option in it or null, and the
     * wrapper's state after merging.
     */
    public abstract void saveToTaskHistoryContext(VssComponentProto.VssComponent vssComponent, String restoreOptions, Boolean state);

    public abstract void setAlert(String message);

    @Override
    public void acceptMessage(MasterProto.MasterMessage msg) throws AgentWorkerException, InterruptedException {
    }

    /**
     * Sends one batch flagged as not end-of-stream, then reads until a component stream arrives
     * and merges it. It returns after the first such stream, so each batch consumes exactly one
     * reply; an end-of-stream reply is consumed without merging anything.
     */
    private void sendAndVerifyVSSXMLComponentRestoreRequest(VssComponentProto.VssComponentStream.Builder msg) throws IOException, InterruptedException, AgentWorkerException {
        MasterProto.MasterMessage.Builder mmsg = MasterProto.MasterMessage.newBuilder();

        msg.setIsEndOfStream(false);
        mmsg.setVssComponentStream(msg);
        getChannel().write(mmsg.build());

        checkInterrupt();

        // A message without a component stream goes to unrecognizedMessageException; if that
        // returns, the next message is read.
        while (true) {
            checkInterrupt();
            MasterProto.MasterMessage m = _channel.read();
            checkInterrupt();
            if (m.hasVssComponentStream()) {
                setRunningStatusAndLogInfo("Messages.Main.sending-vss-components");

                if (m.getVssComponentStream().getIsEndOfStream() == false) {
                    for (VssComponentProto.VssComponent databaseRestore : m.getVssComponentStream().getComponentList()) {
                        checkInterrupt();

                        if (componentIDWithDbPKMap.containsKey(databaseRestore.getComponentID())) {
                            RestoreWrapper restoreWrapper = componentIDWithDbPKMap.get(databaseRestore.getComponentID());
                            boolean requiresPersist = false;

                            // Failure is sticky: once a wrapper holds false, later replies cannot
                            // set it back to true.
                            if (restoreWrapper.getState() == true)
                            {
                                restoreWrapper.setState(databaseRestore.getSuccessfull());
                                requiresPersist = true;
                            }

                            if (databaseRestore.getRestoreFileMapingsCount() > 0) {

                                for (MapKeyValueProto.MapKeyValuePair pairs : databaseRestore.getRestoreFileMapingsList()) {

                                    // Only keys already in the wrapper's map are taken over, and
                                    // new keys from the agent are dropped. Example: the map holds
                                    // "p" -> "" and the reply has "p" -> "q", so "q" is stored and
                                    // componentsUpdated becomes true because "" differs from "q".
                                    if (restoreWrapper.getFileMap().containsKey(pairs.getMapKey())) {
                                        String oldMapValue = restoreWrapper.getFileMap().get(pairs.getMapKey());
                                        String newMapValue = pairs.getMapValue();
                                        if (oldMapValue != null && newMapValue != null && !oldMapValue.equals(newMapValue)) {
                                            componentsUpdated = true;
                                        }
                                        restoreWrapper.getFileMap().put(pairs.getMapKey(), newMapValue);
                                    }
                                }

                                requiresPersist = true;
                            }

                            if (requiresPersist == true) {
                                // indexOf uses equals, which RestoreWrapper does not override. It
                                // therefore finds this same object, which is stored back at its
                                // own position.
                                _selectedDatabase.set(_selectedDatabase.indexOf(restoreWrapper), restoreWrapper);
                            }

                            if (persistToContext) {
                                // Only the first restore option in the reply is recorded.
                                saveToTaskHistoryContext(databaseRestore, (databaseRestore.getRestoreOptionsList() == null || databaseRestore.getRestoreOptionsList().isEmpty() ? null : databaseRestore.getRestoreOptionsList().get(0)), restoreWrapper.getState());
                            }
                        }
                    }
                }

                return;
            } else {
                unrecognizedMessageException();
            }
        }
    }

    @Override
    public void run() throws AgentWorkerException {
        try {
            setVerboseRunningStatus("Messages.Main.sending-vss-component-restore-request");

            MasterProto.MasterMessage.Builder mmsg = MasterProto.MasterMessage.newBuilder();
            VssComponentProto.VssComponentStream.Builder databaseRestoreStream = VssComponentProto.VssComponentStream.newBuilder();
            VssComponentProto.VssComponent.Builder vssComponentBuilder = null;
            ComponentData component = null;

            for (RestoreWrapper restoreWrapper : _selectedDatabase) {
                vssComponentBuilder = VssComponentProto.VssComponent.newBuilder();

                // The key type picks the lookup: a DatabasePK reads a SQL Server database, and a
                // VSSComponentDataPK reads a VSS component.
                component = getComponentData(restoreWrapper.getID());

                vssComponentBuilder.setComponentID(component.getComponentID());
                vssComponentBuilder.setComponentName(component.getName());
                if (restoreWrapper.getAlternateName() != null) {
                    vssComponentBuilder.addRestoreOptions(getRestoreOptions(restoreWrapper.getAlternateName()));
                }

                vssComponentBuilder.setFullPath(component.getFullPath());
                vssComponentBuilder.setInstanceID(component.getComponentInstance().getInstanceID());
                vssComponentBuilder.setLogicalPath(component.getLogicalPath());

                // An empty map is only seeded with the backup paths, and no file mappings are
                // added to the request in that case. A filled map is sent entry by entry.
                if (restoreWrapper.getFileMap() == null || restoreWrapper.getFileMap().isEmpty()) {
                    if (component.getBackupPathList() != null && !component.getBackupPathList().isEmpty()) {
                        for (String blockPath : component.getBackupPathList()) {
                            restoreWrapper.addToAlternateFileMap(blockPath, "");
                        }
                    }
                } else {
                    for (Map.Entry<String, String> e : restoreWrapper.getFileMap().entrySet()) {
                        String restoreFiles = e.getValue();

                        MapKeyValueProto.MapKeyValuePair.Builder default_fileMap = MapKeyValueProto.MapKeyValuePair.newBuilder();
                        default_fileMap.setMapKey(e.getKey());
                        default_fileMap.setMapValue(restoreFiles);

                        vssComponentBuilder.addRestoreFileMapings(default_fileMap);

                    }
                }

                if (component.getBackupPathList() != null) {
                    vssComponentBuilder.addAllBackupPathList(component.getBackupPathList());
                }
                vssComponentBuilder.setWriterId(component.getWriterId());
                if (component.getWriterName() != null) {
                    vssComponentBuilder.setWriterName(component.getWriterName());
                }

                vssComponentBuilder.setType((component.getType()));
                if (component.getCaption() != null) {
                    vssComponentBuilder.setCaption(component.getCaption());
                }
                // Missing top-level and selectable flags are sent as true.
                if (component.getIstopLevel() != null) {
                    vssComponentBuilder.setIstopLevel(component.getIstopLevel());
                } else {
                    vssComponentBuilder.setIstopLevel(true);
                }
                if (component.getIsSelectable() != null) {
                    vssComponentBuilder.setIsSelectable(component.getIsSelectable());
                } else {
                    vssComponentBuilder.setIsSelectable(true);
                }

                // The map is cleared after every full batch, so an earlier state is found only
                // when the same component ID already appeared in this batch. Otherwise the agent
                // is told true.
                vssComponentBuilder.setSuccessfull(componentIDWithDbPKMap.get(vssComponentBuilder.getComponentID()) == null ? true : componentIDWithDbPKMap.get(vssComponentBuilder.getComponentID()).getState());

                // A later wrapper with the same component ID replaces the earlier entry, so
                // replies update only the later one.
                componentIDWithDbPKMap.put(vssComponentBuilder.getComponentID(), restoreWrapper);
                databaseRestoreStream.addComponent(vssComponentBuilder);

                // Components are sent to the agent in batches of 10.
                if (databaseRestoreStream.getComponentCount() == 10) {
                    sendAndVerifyVSSXMLComponentRestoreRequest(databaseRestoreStream);
                    // Each batch gets a fresh map and builder. For example, 23 wrappers go out as
                    // 10 and 10 here, then 3 after the loop.
                    componentIDWithDbPKMap = new HashMap<String, RestoreWrapper>();
                    databaseRestoreStream = VssComponentProto.VssComponentStream.newBuilder();
                }
            }

            if (databaseRestoreStream.getComponentCount() != 0) {
                sendAndVerifyVSSXMLComponentRestoreRequest(databaseRestoreStream);
            }

            // The closing message carries no components, and no reply is read for it.
            databaseRestoreStream = VssComponentProto.VssComponentStream.newBuilder();
            mmsg = MasterProto.MasterMessage.newBuilder();
            databaseRestoreStream.setIsEndOfStream(true);
            mmsg.setVssComponentStream(databaseRestoreStream);
            getChannel().write(mmsg.build());

        } catch (IOException e) {
            throw new AgentWorkerException(e, "Errors.Main.failed-to-restore-vss-components");
        } catch (InterruptedException e) {
            throw new AgentWorkerException(e, "Errors.Main.failed-to-restore-vss-components");
        }
    }

    /**
     * Returns null for any other key type.
     */
    public ComponentData getComponentData(ComponentDataPK pk) {
        if (pk instanceof DatabasePK) {
            SQLServerDatabase sqlserverDatabase = (SQLServerDatabase) this._dsmd.getDatabase((DatabasePK) pk);
            return (ComponentData) sqlserverDatabase;
        } else if (pk instanceof VSSComponentDataPK) {
            return this._dsmd.getVSSComponent((VSSComponentDataPK) pk);
        } else {
            return null;
        }

    }
}
