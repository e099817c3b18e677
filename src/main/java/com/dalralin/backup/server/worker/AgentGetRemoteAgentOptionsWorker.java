/*
 * Fetches a remote agent's options in one blocking exchange inside run(): it writes a request,
 * reads a single reply and stores each option by key. fire() and acceptMessage() do nothing. The
 * progress is held directly as the shared worker state: PROCESSING during the exchange, then
 * SUCCESS, or ERROR on an I/O failure.
 */
package com.dalralin.backup.server.worker;

import com.dalralin.backup.server.net.AgentOptionsProto;
import com.dalralin.backup.server.net.MasterProto;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;

import java.io.IOException;
import java.util.AbstractMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AgentGetRemoteAgentOptionsWorker extends BasicAgentWorker {
    /**
     * Maps each option key to a pair of its stored value and its active value; a key repeated in a
     * reply keeps the later pair.
     */
    protected Map<String, AbstractMap.SimpleEntry<String, String>> options = new HashMap<String, AbstractMap.SimpleEntry<String, String>>();
    protected IAgentWorker.WorkerState state = IAgentWorker.WorkerState.INACTIVE;

    public AgentGetRemoteAgentOptionsWorker(AgentChannel channel) {
        super(channel);
    }


    public AgentGetRemoteAgentOptionsWorker(TaskExecutionContext context, AgentChannel channel) {
        super(context, channel);
    }

    @Override
    public void fire() throws AgentWorkerException, InterruptedException {
    }

    @Override
    public boolean requiresAuthentication() {
        return true;
    }

    @Override
    public IAgentWorker.WorkerState getWorkerState() {
        return this.state;
    }

    /**
     * Returns the map that run fills, not a copy.
     */
    public Map<String, AbstractMap.SimpleEntry<String, String>> getOptions() {
        return this.options;
    }

    @Override
    public void acceptMessage(MasterProto.MasterMessage message) throws AgentWorkerException, InterruptedException {
        // no-op
    }

    @Override
    public void run() throws WorkerException, InterruptedException {
        AgentOptionsProto.GetAgentOptionsRequest request = AgentOptionsProto.GetAgentOptionsRequest.newBuilder().build();
        MasterProto.MasterMessage.Builder messageBuilder = MasterProto.MasterMessage.newBuilder();
        messageBuilder.setGetAgentOptionsRequest(request);
        try{
            // Set before the write, so a caller polling the state sees PROCESSING during the
            // blocking read.
            this.state = IAgentWorker.WorkerState.PROCESSING;
            _channel.write(messageBuilder.build());
            MasterProto.MasterMessage message = _channel.read();
            // A reply of any other kind goes to the base-class handler.
            if(!message.hasGetAgentOptionsResponse())
                handleUnExpectedCommandResponse(message);
            List<AgentOptionsProto.AgentOptionsValue> values = message.getGetAgentOptionsResponse().getOptionsList();
            for(AgentOptionsProto.AgentOptionsValue option : values) {
                this.options.put(option.getKey(), new AbstractMap.SimpleEntry<String, String>(option.getStored(), option.getActive()));
            }
            // Set only after every option in the reply has been stored.
            this.state = IAgentWorker.WorkerState.SUCCESS;
        }catch(IOException e) {
            // Set when either the write or the read fails.
            this.state = IAgentWorker.WorkerState.ERROR;
            throw new AgentWorkerException(e, "Messages.io-error-encountered-while-retrieving-remote-agent-options");
        }
    }
}
