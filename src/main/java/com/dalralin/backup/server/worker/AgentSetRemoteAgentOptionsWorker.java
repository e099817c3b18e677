/*
 * Pushes a set of option key/value pairs to a connected agent in one request and reads the agent's
 * verdict on each option. run is the whole exchange: it writes one SetAgentOptionsRequest and
 * reads one reply. It collects keys the agent rejected into an error map and keys that need an
 * agent restart into requiresRestart. Along the way it moves state from INACTIVE through
 * PROCESSING to SUCCESS or ERROR, which getWorkerState reports.
 */
package com.dalralin.backup.server.worker;

import com.dalralin.backup.server.net.AgentOptionsProto;
import com.dalralin.backup.server.net.MapKeyValueProto;
import com.dalralin.backup.server.net.MasterProto;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AgentSetRemoteAgentOptionsWorker extends BasicAgentWorker{
	
	protected Map<String, String> options = new HashMap<String, String>();
	/**
	 * Filled during run, and keeps its entries even when run throws over rejected options, so
	 * callers can still read it after a failure.
	 */
	protected List<String> requiresRestart = new ArrayList<String>();
	protected WorkerState state = WorkerState.INACTIVE;
	
	public AgentSetRemoteAgentOptionsWorker(AgentChannel _channel,Map<String, String> _options){
		this(null,_channel,_options);
	}
	
	
	public AgentSetRemoteAgentOptionsWorker(TaskExecutionContext _context,AgentChannel _channel,Map<String, String> _options) {
		super(_context,_channel);
		// Copies the caller's map, so later changes to it do not alter the request; a null map
		// fails here.
		this.options.putAll(_options);
	}

	@Override
	public void acceptMessage(MasterProto.MasterMessage msg) throws AgentWorkerException,
			InterruptedException {
		
	}

	
	public List<String> getRequiresRestart(){
		return this.requiresRestart;
	}
	
	@Override
	public void run() throws WorkerException, InterruptedException {
		AgentOptionsProto.SetAgentOptionsRequest.Builder setOptionsRequestBuilder = AgentOptionsProto.SetAgentOptionsRequest.newBuilder();
        
        // One pair per option, in HashMap iteration order rather than insertion order.
        for(Map.Entry<String,String> pair : this.options.entrySet()){
        	MapKeyValueProto.MapKeyValuePair.Builder keyValueBuilder = MapKeyValueProto.MapKeyValuePair.newBuilder();
        	keyValueBuilder.setMapKey(pair.getKey());
        	keyValueBuilder.setMapValue(pair.getValue());
        	
        	setOptionsRequestBuilder.addOptions(keyValueBuilder);
        }
        
        
        
        MasterProto.MasterMessage.Builder masterMessageBuilder = MasterProto.MasterMessage.newBuilder();
        masterMessageBuilder.setSetAgentOptionsRequest(setOptionsRequestBuilder);
        
        
        MasterProto.MasterMessage message;
        try {
			
        	state = WorkerState.PROCESSING;
        	
        	this._channel.write( masterMessageBuilder.build() );
        	message = this._channel.read();
        	
        	// Any reply other than a SetAgentOptionsResponse goes to the inherited handler.
        	if(!message.hasSetAgentOptionsResponse()){
        		handleUnExpectedCommandResponse(message);
        	}
        	
        	AgentOptionsProto.SetAgentOptionsResponse response = message.getSetAgentOptionsResponse();
        	Map<String,String> errors = new HashMap<String,String>();
        	// Example: an error response for key a with reason r and a restart response for key b
        	// give errors {a=r} and requiresRestart [b], and run then throws with state ERROR.
        	for(AgentOptionsProto.AgentOptionsResponse optionResponse : response.getResponsesList()){
        		if(AgentOptionsProto.AgentOptionsResponse.ResponseType.AORT_ERROR.equals(optionResponse.getResponse()) ){
        			errors.put(optionResponse.getKey(), optionResponse.getReason());
        		}
        		if(AgentOptionsProto.AgentOptionsResponse.ResponseType.AORT_RESTART.equals(optionResponse.getResponse()) ){
        			this.requiresRestart.add(optionResponse.getKey());
        		}
        	}
        	
        	// One rejected key is enough to fail the whole run.
        	if(!errors.isEmpty()){
        		state = WorkerState.ERROR;
        		throw new AgentSetRemoteAgentOptionsWorkerException(errors,
						"Messages.failed-to-set-options-on-remote-agent");
        	}
        	
			state = WorkerState.SUCCESS;
			
			
		} catch (IOException e) {
			state = WorkerState.ERROR;
			throw new AgentWorkerException(e, "Messages.io-error-encountered-while-retrieving-remote-agent-options");
		}
		
	
		
	}
	
	@Override
	public boolean requiresAuthentication() {
		return true;
	}
	
	@Override
	public WorkerState getWorkerState() {
		return this.state;
	}

	@Override
	public void fire() throws AgentWorkerException, InterruptedException {
		
	}

}
