/*
 * Receives the VSS components an agent streams back over the channel and either collects them as
 * discovery results or, in backup mode, stores them as component instances and component data in
 * the disk safe metadata. run() drives everything. In discovery it first sends a request for one
 * writer and waits for REQUEST_OK, then reads stream messages in receiveComponents until
 * REQUEST_DONE or REQUEST_ERROR, and then waits for one more REQUEST_OK. All components across all
 * stream messages share instanceMap, keyed by full-or-logical path, so each path gets one
 * instance. The outcome flags are read through the getters once run returns.
 */
package com.dalralin.backup.server.worker.component;

import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.disksafe.metadata.entity.component.ComponentData;
import com.dalralin.backup.server.disksafe.metadata.entity.component.ComponentInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.component.vsscomponent.VSSComponentData;
import com.dalralin.backup.server.disksafe.metadata.entity.component.vsscomponent.VSSComponentInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.db.sqlserver.SQLServerDatabase;
import com.dalralin.backup.server.disksafe.metadata.entity.db.sqlserver.SQLServerDatabaseInstance;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.net.CommonProto;
import com.dalralin.backup.server.net.MasterProto;
import com.dalralin.backup.server.net.VssComponentProto;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.task.VSSComponentRestoreSpec;
import com.dalralin.backup.server.worker.AgentChannel;
import com.dalralin.backup.server.worker.AgentWorkerException;
import com.dalralin.backup.server.worker.BasicAgentWorker;
import com.dalralin.backup.server.worker.IAgentWorker;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/*
Collect information related to received Components.
 */
public class AgentReceiveVSSComponentsWorker extends BasicAgentWorker {

    /**
     * Starts true and is cleared when a component reports a failed backup or the agent answers
     * REQUEST_ERROR.
     */
    private boolean successful;
    /**
     * Set when a failed component's drives are all in the known mount points, or when the context
     * holds no multiVolumeSnapshotTimetaken entry.
     */
    private boolean isMVSRequired; //whether Multi-volume look up is required
    /**
     * Set only when that context entry exists and some drive of a failed component is missing from
     * the known mount points.
     */
    private boolean noEligibleDevice; //whether no eligible device was found
    /**
     * Reassigned for every streamed component that is not skipped, so after the loop it holds the
     * last one handled.
     */
    private ComponentInstance componentInstance; //component being processed

    /**
     * Keyed by the full-or-logical path chosen in receiveComponents; a path seen again reuses its
     * instance, so it is built and persisted once.
     */
    private Map<String, ComponentInstance> instanceMap;

    /**
     * Filled only in discovery: one wrapper per path, gathering every alternate component received
     * under that path.
     */
    private Map<String, VSSComponentRestoreSpec.VSSComponentRestoreWrapper> discoveryMap;

    private RecoveryPoint _recoveryPoint; //recovery point
    private DiskSafeMetaData _dsmd;
    /**
     * True selects discovery (no metadata writes, results kept in memory); false selects backup,
     * which persists to _dsmd.
     */
    private boolean _discover;
    /**
     * Only used to name the single writer in the discovery request.
     */
    private ComponentData.SupportedWriters _writername;
    /**
     * Enables the Exchange verification alerts in backup mode.
     */
    private boolean _verifyComponents;

    /**
     * Only filled in backup mode; once a path is here, later components with that path are skipped
     * as failed too.
     */
    private Set<String> failedComponents; //components that have failed
    /**
     * Compared with the lowercased first three characters of each backup path, so entries must
     * have that form (for example "c:\") to match.
     */
    private List<String> _mountPointList; //known mount points


    /**
     * Matched by exact, case-sensitive name against each component name.
     */
    private final List<String> blackListedComponents;


    /**
     * Same as the full constructor with a null task execution context.
     */
    public AgentReceiveVSSComponentsWorker(AgentChannel _channel, RecoveryPoint _recoveryPoint, DiskSafeMetaData _dsmd, boolean _discover, final List<String> mountPointList, ComponentData.SupportedWriters writername, boolean verifyComponents) {
        this(null, _channel, _recoveryPoint, _dsmd, _discover, mountPointList,writername,verifyComponents);
    }

    public AgentReceiveVSSComponentsWorker(TaskExecutionContext _ctx, AgentChannel _channel, RecoveryPoint _recoveryPoint, DiskSafeMetaData _dsmd, boolean _discover, final List<String> mountPointList, ComponentData.SupportedWriters writername, boolean verifyComponents) {
        super(_ctx, _channel);

        successful = true;
        isMVSRequired = false;
        noEligibleDevice = false;
        componentInstance = null;
        instanceMap = new HashMap<String, ComponentInstance>();
        discoveryMap =  new HashMap<String, VSSComponentRestoreSpec.VSSComponentRestoreWrapper>();

        this._recoveryPoint = _recoveryPoint;

        this._dsmd = _dsmd;
        this._discover = _discover;
        this._mountPointList = mountPointList;
        this._writername = writername;
        this._verifyComponents = verifyComponents;

        failedComponents = new HashSet<String>();
        // Fixed-size list from Arrays.asList; it cannot be added to later.
        blackListedComponents = Arrays.asList("master", "msdb", "model", "tempdb", "Initial Store"); //components skipped outside discovery
    }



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

    @Override
    public void acceptMessage(MasterProto.MasterMessage message) throws AgentWorkerException, InterruptedException {
    }

    /**
     * The interrupt check comes before any I/O, so a cancelled task sends nothing to the agent.
     */
    @Override
    public void run() throws AgentWorkerException, InterruptedException {
        checkInterrupt();
        try {
            if (_discover)
                sendComponentRequest();
            // The inner catch only rethrows; the outer one wraps every IOException, from the
            // request, the stream or the final wait, in one AgentWorkerException message key.
            try {
                receiveComponents();
                if (_discover)
                    waitForResponseOK();
            } catch (IOException e) {
                throw e;
            }
        } catch (IOException e) {
            throw new AgentWorkerException(e, "Error.Main.failed-to-get-all-the-databases");
        }

    }

    /**
     * Asks for components of the configured writer only, with all-writers off, and blocks until
     * the agent accepts.
     */
    private void sendComponentRequest() throws IOException, InterruptedException, AgentWorkerException {
        setVerboseRunningStatus("Labels.UI.sending-finish-restore-request");
        VssComponentProto.VssComponentDisco.Builder compbuilder = VssComponentProto.VssComponentDisco.newBuilder();
        compbuilder.setAllWriters(false);
        compbuilder.addWriterNames(_writername.getValue());

        MasterProto.MasterMessage.Builder msg = MasterProto.MasterMessage.newBuilder();
        msg.setVssComponentDisco(compbuilder);
        getChannel().write(msg.build());

        waitForResponseOK();
    }

    /**
     * Reads exactly one message and hands it to exceptionIfNotExpectedCommandResponse with
     * REQUEST_OK as the expected response.
     */
    private void waitForResponseOK() throws InterruptedException, AgentWorkerException, IOException {
        checkInterrupt();

        MasterProto.MasterMessage msg = null;
        setVerboseRunningStatus("Messages.Main.waiting-for-agent-to-accept-request");
        msg = _channel.read();
        checkInterrupt();

        exceptionIfNotExpectedCommandResponse(msg, CommonProto.CommandResponse.eResponse.REQUEST_OK);
    }

    protected Boolean isDBBlackListed(final String name){
        return blackListedComponents.contains(name);
    }

    /**
     * Loops on channel reads until a component response arrives; stream messages are handled and
     * the loop goes on, and any other message goes to unrecognizedMessageException.
     */
    public void receiveComponents() throws InterruptedException, IOException, AgentWorkerException {
        checkInterrupt();

        MasterProto.MasterMessage msg = null;

        while (true) {
            checkInterrupt();
            msg = _channel.read();
            checkInterrupt();

            // One stream message may carry many components, each handled in turn below.
            if (msg.hasVssComponentStream()) {
                setRunningStatusAndLogInfo("Messages.Main.backup-state-receiving-vss-components");

                List<VssComponentProto.VssComponent> componentlist = msg.getVssComponentStream().getComponentList();

                for (VssComponentProto.VssComponent component : componentlist) {
                    String fullOrLogicalPath;

                    ComponentData.SupportedWriters writerType;
                    checkInterrupt();

                    // The blacklist applies only in backup, so discovery still reports these
                    // system databases.
                    if(!_discover && isDBBlackListed(component.getComponentName())) continue;

                    // A writer name that fromString does not recognize falls back to the SQL
                    // Server writer.
                    writerType = ComponentData.SupportedWriters.fromString(component.getWriterName());
                    if(writerType==null)
                        writerType = ComponentData.SupportedWriters.SQL_SERVER_WRITER;


                    // SQL Server and non-top-level components are keyed by logical path; other
                    // top-level ones by full path without its first character, so "/X" becomes
                    // "X". An empty full path would throw StringIndexOutOfBoundsException.
                    if (!component.getIstopLevel() || ComponentData.SupportedWriters.SQL_SERVER_WRITER.equals(writerType))
                            fullOrLogicalPath = component.getLogicalPath();
                    else
                            fullOrLogicalPath = component.getFullPath().substring(1);


                    // Don't instantiate if component failed during backup
                    if (!_discover && !component.getSuccessfull()  || failedComponents.contains(fullOrLogicalPath)) {
                        // Builds the set of drive prefixes: "D:\Data\a.mdf" gives "d:\"; a path
                        // shorter than three characters would throw.
                        List<String> backupList = component.getBackupPathListList();
                        Collection<String> mountedList = new HashSet<String>();
                        for (String path : backupList) {
                            mountedList.add(path.substring(0, 3).toLowerCase());
                        }
                        Serializable mvSResponsePending = TaskFacade.make().getUpdatedTaskExecutionContextData(ctx, "multiVolumeSnapshotTimetaken");
                        // Trace: with the context entry null, isMVSRequired is set and containsAll
                        // is never reached. With it present, mount points ["c:\"] and drives
                        // {"c:\","d:\"} set noEligibleDevice. With no drives or a null list,
                        // neither flag changes.
                        if ((!mountedList.isEmpty() && _mountPointList != null) || mvSResponsePending == null) {
                            if (mvSResponsePending == null || _mountPointList.containsAll(mountedList))
                                isMVSRequired = true;
                            else if (!_mountPointList.containsAll(mountedList))
                                noEligibleDevice = true;
                        }
                        // Marks the path so repeats in later messages also skip, and clears the
                        // overall success flag.
                        failedComponents.add(fullOrLogicalPath);
                        successful = false;
                        continue;
                    }

                    // A path seen before reuses its instance, so its setup and persist run once.
                    if (instanceMap.containsKey(fullOrLogicalPath)) {
                        componentInstance = instanceMap.get(fullOrLogicalPath);
                    } else {
                        // In backup this may return an instance already stored for this recovery
                        // point, with this snapshot ID added to it.
                        componentInstance = getComponentInstance(writerType, fullOrLogicalPath, component.getVssSnapshotID());
                        componentInstance.setName(fullOrLogicalPath);
                        componentInstance.setInstanceID(component.getInstanceID());
                        componentInstance.setRecoveryPoint(_recoveryPoint);
                        componentInstance.setConfiguration(new HashMap<>());
                        componentInstance.setWriterName(writerType.getValue());
                        instanceMap.put(fullOrLogicalPath, componentInstance);
                        // Discovery never writes to the metadata.
                        if (!_discover)
                            _dsmd.persistObject(componentInstance);
                    }

                    VSSComponentRestoreSpec.VSSComponentRestoreWrapper compRestoreSpec;
                    // Discovery branch: everything here ends in continue, so the component-data
                    // code below runs only in backup.
                    if (_discover) {
                        // SQL Server components are only listed as instances during discovery
                        if (ComponentData.SupportedWriters.SQL_SERVER_WRITER.equals(writerType))
                            continue;

                        // getComponentInstance returns a VSSComponentInstance for every non-SQL
                        // writer, so this cast holds.
                        if (!discoveryMap.containsKey(fullOrLogicalPath))
                            compRestoreSpec = new VSSComponentRestoreSpec.VSSComponentRestoreWrapper((VSSComponentInstance) componentInstance);
                        else
                            compRestoreSpec = discoveryMap.get(fullOrLogicalPath);

                        // The caption is filled once, from the first top-level component that
                        // supplies one; later ones do not overwrite it.
                        if (compRestoreSpec.getVssComponentInstance().getCaption() == null || compRestoreSpec.getVssComponentInstance().getCaption().isEmpty()) {
                            if (component.getIstopLevel())
                                compRestoreSpec.getVssComponentInstance().setCaption(component.getCaption());
                        }
                        // Every component under the same path is added as another restore option,
                        // so the wrapper gathers all of them.
                        compRestoreSpec.addToAlternateComponentIDList(new VSSComponentRestoreSpec.AlternateComponentRestoreOption(component));
                        discoveryMap.put(fullOrLogicalPath, compRestoreSpec);



                        continue;
                    }

                    ComponentData comp = null;
                    switch (writerType) {
                        case SQL_SERVER_WRITER:
                            // A database already stored under this instance is skipped whole: no
                            // caption merge and no second persist.
                            if (_dsmd.getDatabase((SQLServerDatabaseInstance) componentInstance, component.getComponentName()) == null) {
                                comp = new SQLServerDatabase((SQLServerDatabaseInstance) componentInstance, component.getComponentName());
                            } else {
                                continue;
                            }
                            break;
                        default:
                            // Same rule for other writers: an existing component of this name is
                            // skipped.
                            if ((_dsmd.getVSSComponentData((VSSComponentInstance) componentInstance, component.getComponentName())) != null) {
                                continue;
                            }
                            comp = new VSSComponentData((VSSComponentInstance) componentInstance, component.getComponentName()
                            );

                            switch (writerType) {
                                case MICROSOFT_EXCHANGE_WRITER:
                                    // Exchange alerts fire only when verification is on and the
                                    // agent reports a verify error: a warning if unverified, an
                                    // error alert if verified.
                                    if (_verifyComponents && component.getVerifyError()) {
                                        if (!component.getVerified()) {
                                            this.assureAlertWarn(
                                                    "Errors.Main.warnings-encountered-during-verify-exchange-database",
                                                    "Errors.Main.could-not-verify-exchange-database",
                                                    component.getComponentName(),
                                                    component.getError());
                                        } else {
                                            this.assureAlertError(
                                                    "Alerts.Main.errors-encountered-during-exchange-database-verification",
                                                    "Errors.Main.could-not-verify-exchange-database",
                                                    component.getComponentName(),
                                                    component.getError());
                                        }
                                    }
                            }
                            break;
                    }
                    // Only top-level components set the instance caption; the instance is merged
                    // because it was persisted earlier.
                    if (component.getIstopLevel()) {
                        componentInstance.setCaption(component.getCaption());
                        _dsmd.mergeObject(componentInstance);
                    }
                    comp = this.populateComponent(comp, component);

                    // comp is never null here, since both switch paths either assign it or
                    // continue.
                    _dsmd.persistObject(comp);
                }
                continue;
            }
            // REQUEST_DONE ends the loop normally; REQUEST_ERROR ends it with success cleared.
            if (msg.hasVssComponentResponse()) {
                VssComponentProto.VssComponentResponse response = msg.getVssComponentResponse();
                if (response.getResponse().equals(VssComponentProto.VssComponentResponse.compResponse.REQUEST_DONE))
                    break;
                if (response.getResponse().equals(VssComponentProto.VssComponentResponse.compResponse.REQUEST_ERROR)) {
                    successful = false;
                    break;
                }
                // Any other response value is reported as an unrecognized message.
                unrecognizedMessageException();
                continue;
            }
            // A message with neither a stream nor a response is handled the same way.
            unrecognizedMessageException();
        }
    }


    /**
     * Copies the agent's fields onto comp and returns the same object.
     */
    private ComponentData populateComponent(ComponentData comp, VssComponentProto.VssComponent netComp) {
        comp.setComponentID(netComp.getComponentID());
        comp.setBackupPathList(netComp.getBackupPathListList());
        comp.setFullPath(netComp.getFullPath());
        comp.setLogicalPath(netComp.getLogicalPath());
        comp.setVSSSnapshotIDs(netComp.getVssSnapshotID());
        comp.setWriterName(netComp.getWriterName());
        comp.setWriterId(netComp.getWriterId());
        comp.setType(netComp.getType());
        comp.setCaption(netComp.getCaption());
        comp.setIsSelectable(netComp.getIsSelectable());
        comp.setIsTopLevel(netComp.getIstopLevel());
        return comp;
    }

    /**
     * Callers never pass null, since receiveComponents defaults the writer. Discovery always
     * builds a fresh, unstored instance. Backup first looks up one by name and recovery point, and
     * adds the snapshot ID only if it is not already listed.
     */
    private ComponentInstance getComponentInstance(final ComponentData.SupportedWriters type, final String name, final String vssId) {
        if (type == null) return null;
        ComponentInstance compinstance = null;
        if (type.equals(ComponentData.SupportedWriters.SQL_SERVER_WRITER)) {
            if (!_discover) { //These objects are needed only in backup not for discover
                compinstance = _dsmd.getDatabaseInstanceByNameAndRecoveryPoint(name, _recoveryPoint);
                if (compinstance == null) {
                    compinstance = new SQLServerDatabaseInstance();
                }
                if (!compinstance.getVSSSnapShotIDs().contains(vssId))
                    compinstance.getVSSSnapShotIDs().add(vssId);
            } else
                compinstance = new SQLServerDatabaseInstance();

        } else {
            if (!_discover) { //These objects are needed only in backup not for discover
                compinstance = _dsmd.getVSSComponentInstanceByNameAndRecoveryPoint(name, _recoveryPoint);
                if (compinstance == null) {
                    compinstance = new VSSComponentInstance();
                }
                if (!compinstance.getVSSSnapShotIDs().contains(vssId))
                    compinstance.getVSSSnapShotIDs().add(vssId);
            }
            else
                compinstance = new VSSComponentInstance();

        }
        return compinstance;
    }

    /**
     * These flags are only meaningful after run has returned.
     */
    public Boolean getSuccessful() {
        return this.successful;
    }

    public Boolean getNoEligibleDevice() {
        return noEligibleDevice;
    }

    public Boolean getIsMVSRequired() {
        return isMVSRequired;
    }

    /**
     * Lists the names of every instance built, SQL ones included, in HashMap order, which is
     * unspecified.
     */
    public List<String> getDiscoveredInstanceList() {

        List<String> instances = new ArrayList<String>();
        for (Map.Entry<String, ComponentInstance> entry : instanceMap.entrySet()) {
            instances.add(entry.getValue().getName());
        }
        return instances;
    }

    /**
     * Only discovery fills discoveryMap, so after a backup run this list is empty.
     */
    public List<VSSComponentRestoreSpec.VSSComponentRestoreWrapper> getCompleteDiscoveredInstanceList(){
        List<VSSComponentRestoreSpec.VSSComponentRestoreWrapper> instances = new ArrayList<VSSComponentRestoreSpec.VSSComponentRestoreWrapper>();

        for (Map.Entry<String, VSSComponentRestoreSpec.VSSComponentRestoreWrapper> entry : discoveryMap.entrySet()) {
            instances.add(entry.getValue());
        }
        return instances;

    }

}
