/*
 * Asks a remote agent for its device list and tracks the request in a four-value state. fire()
 * writes an empty devices request to the channel and moves to WaitingForDevices. acceptMessage()
 * then stores a device list reply and moves to Complete, or throws for any other reply.
 * getWorkerState() maps the local state onto the shared worker states, so a caller polling it sees
 * PROCESSING while the reply is outstanding.
 */
package com.dalralin.backup.server.worker;

import com.dalralin.backup.server.net.CommonProto;
import com.dalralin.backup.server.net.DeviceProto;
import com.dalralin.backup.server.net.MasterProto;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;

import java.io.IOException;

public class AgentGetDevicesWorker extends BasicAgentWorker {
    /**
     * List states for a getDevices task.
     *
     */
    public static enum GetDevicesTaskState {
        /**
         * The task has just been created and has not been requested from the
         * remote agent.
         */
        Inactive,
        /**
         * The devices request has been sent to the remote agent and is
         * awaiting a response.
         */
        WaitingForDevices,
        /**
         * The devices request was fulfilled and the results are in the
         * devices attribute.
         */
        Complete,
        /**
         * An error has occured.
         */
        Error
    }

    /**
     * Starts Inactive and is changed only by fire and acceptMessage.
     */
    private GetDevicesTaskState _state = GetDevicesTaskState.Inactive;
    /**
     * Stays null until a device list reply arrives, so getDevices returns null before then.
     */
    private DeviceProto.DeviceList _devices = null;

    public GetDevicesTaskState getState() {
        return _state;
    }

    public DeviceProto.DeviceList getDevices() {
        return _devices;
    }

    /**
     * Runs without a task execution context; the context passed to the base class is null.
     */
    public AgentGetDevicesWorker(AgentChannel channel) {
        this(null, channel);
    }

    public AgentGetDevicesWorker(TaskExecutionContext context,
            AgentChannel channel) {
        super(context, channel);
    }

    @Override
    public void acceptMessage(MasterProto.MasterMessage message) throws AgentWorkerException {
        // A device list reply is stored as received and ends the task successfully, whatever the
        // current state.
        if (message.hasDeviceList()) {
            _devices = message.getDeviceList();
            _state = GetDevicesTaskState.Complete;
        } else if (message.hasCommandResponse()) {
            // An explicit REQUEST_ERROR moves to Error before throwing, so getWorkerState reports
            // ERROR afterwards.
            if (message.getCommandResponse().getResponse().equals(
                    CommonProto.CommandResponse.eResponse.REQUEST_ERROR)) {
                _state = GetDevicesTaskState.Error;
                throw new AgentWorkerException(
                        "Errors.Main.unable-to-request-devices");
            }
            // Any other command response goes to the base-class handler first; if that returns,
            // this still throws, and the state is left as it was.
            this.handleUnExpectedCommandResponse(message);
            throw new AgentWorkerException(
                    "Errors.Main.unable-to-request-devices");
        } else {
            // Any other message kind throws without changing the state.
            throw new AgentWorkerException(
                    "Errors.Main.unable-to-request-devices");
        }
    }

    @Override
    public void fire() throws AgentWorkerException, InterruptedException {
        DeviceProto.RequestDevices request = DeviceProto.RequestDevices
                .newBuilder().build();
        MasterProto.MasterMessage.Builder messageBuilder = MasterProto.MasterMessage.newBuilder();
        messageBuilder.setDevicesRequest(request);
        MasterProto.MasterMessage message = messageBuilder.build();
        try {
            this.getChannel().write(message);
        } catch (IOException e) {
            throw new AgentWorkerException(e,
                    "Errors.Main.unable-to-request-devices",
                    e.getLocalizedMessage());
        }
        // Set only after the write succeeds; if the write throws, the state stays Inactive.
        _state = GetDevicesTaskState.WaitingForDevices;
    }

    @Override
    public boolean requiresAuthentication() {
        return false;
    }

    @Override
    public IAgentWorker.WorkerState getWorkerState() {
        if (_state == GetDevicesTaskState.Inactive) {
            return IAgentWorker.WorkerState.INACTIVE;
        } else if (_state == GetDevicesTaskState.Complete) {
            return IAgentWorker.WorkerState.SUCCESS;
        } else if (_state == GetDevicesTaskState.Error) {
            return IAgentWorker.WorkerState.ERROR;
        }
        // WaitingForDevices is the only value that reaches here, so it reports PROCESSING.
        return IAgentWorker.WorkerState.PROCESSING;
    }
}
