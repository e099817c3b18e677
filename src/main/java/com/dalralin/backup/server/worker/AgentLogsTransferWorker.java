/*
 * Downloads a zip of log files from an agent over an AgentChannel into a local directory. run
 * sends a prepare request, waits for REQUEST_OK and reads the log size the agent reports. It then
 * checks that the base directory exists and has that much free space, sends a start request and
 * writes incoming Buffer messages to a new file until end-of-stream. The size, the chosen path and
 * name, and the running byte count are published through setContextData keys. The state field
 * moves from INACTIVE to PROCESSING and then to SUCCESS or ERROR, and getWorkerState reports it.
 */
package com.dalralin.backup.server.worker;

import com.dalralin.backup.server.net.CommonProto;
import com.dalralin.backup.server.net.MasterProto;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.uuid.UUID;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AgentLogsTransferWorker extends BasicAgentWorker {

	/**
	 * Directory that receives the zip; run checks that it exists and has free space, and
	 * receiveLogFile builds file names under it.
	 */
	protected String basePath;
	protected String hostname;
	
	public AgentLogsTransferWorker(TaskExecutionContext context,
			AgentChannel channel, String basePath, String hostname) {
		super(context, channel);
		this.basePath = basePath;
		this.hostname = hostname;
	}
	
	  @Override
	  public void fire() throws AgentWorkerException, InterruptedException
	  {
	    
	  }

	  @Override
	  public boolean requiresAuthentication()
	  {
	    return true;
	  }
	  
	  /**
	   * Set to ERROR just before each exception this class throws itself; SUCCESS is set only
	   * after receiveLogFile returns normally.
	   */
	  protected IAgentWorker.WorkerState state = IAgentWorker.WorkerState.INACTIVE;
	  @Override
	  public void run() throws AgentWorkerException, InterruptedException {
		this._channel.openIfClosed();
		try
	    {
			state = IAgentWorker.WorkerState.PROCESSING;
			sendPrepareTranferRequest();
			Long logSize = receiveLogSizeResponse();
			// The reported size is stored before the directory checks, so it stays visible in the
			// context even when a check fails.
			setContextData("downloadLogSizeinBytes", logSize);
			File targetPath = new File(basePath);
		    if (!targetPath.exists())
			{
				state = IAgentWorker.WorkerState.ERROR;
		    	throw new AgentWorkerException("Errors.Volume.directory-does-not-exist", new Object[] { basePath });
			}
	        // Compares free bytes with the reported size; for example, 500 MB free against a 600
	        // MB log throws, with both numbers as message arguments.
	        if (targetPath.getFreeSpace() < logSize)
    		{
				state = IAgentWorker.WorkerState.ERROR;
	            throw new AgentWorkerException("Messages.Deployment.failed-to-meet-minimum-free-space-requirement", new Object[] { Long.valueOf(targetPath.getFreeSpace()), logSize });
    		}
	        // The start request goes out only after both checks pass, so no data is requested for
	        // a target that cannot hold it.
	        sendStartFileTransferRequest();
	        receiveLogFile();
			
	    }
	    catch(IOException e)
	    {
			state = IAgentWorker.WorkerState.ERROR;
	        // Only IOException is wrapped here; AgentWorkerException thrown by the helpers
	        // propagates unchanged.
	        throw new AgentWorkerException(e, "Messages.io-error-encountered-while-transferring-protected-server-logs");
	    }
	    state = IAgentWorker.WorkerState.SUCCESS;
	  }

	  
	  private void sendPrepareTranferRequest() throws IOException, InterruptedException, AgentWorkerException
	  {
	    checkInterrupt();
	    setVerboseRunningStatus("Labels.UI.sending-log-transfer-request");
	    
	    MasterProto.MasterMessage.Builder _msg = MasterProto.MasterMessage.newBuilder();
	    CommonProto.PrepareLogTransferRequest.Builder starLogxfer = CommonProto.PrepareLogTransferRequest.getDefaultInstance().newBuilderForType();
	    _msg.setPrepareLogTransferRequest(starLogxfer.build());
	    MasterProto.MasterMessage master = _msg.build();
	    getChannel().write(master);
	    
	    // The prepare request must be acknowledged before receiveLogSizeResponse reads, so the
	    // reads happen in this fixed order: acknowledgement first, size second.
	    waitForResponseOK();
	  }
	  
	  private void waitForResponseOK()
	    throws InterruptedException, AgentWorkerException, IOException{
			checkInterrupt();
			CommonProto.CommandResponse response = null;
		    setVerboseRunningStatus("Messages.Main.waiting-for-agent-to-accept-request");
		    MasterProto.MasterMessage masterMsg = this._channel.read();
			
		    checkInterrupt();
	        exceptionIfNotExpectedCommandResponse(masterMsg, CommonProto.CommandResponse.eResponse.REQUEST_OK);
		  
	    }
	  
	  /**
	   * Reads the next message, which must carry a PrepareLogTransferResponse, and returns the log
	   * size from it.
	   */
	  private long receiveLogSizeResponse() throws InterruptedException, AgentWorkerException, IOException
	  {
		  CommonProto.PrepareLogTransferResponse prepareLogResp = null;
		  checkInterrupt();
		  MasterProto.MasterMessage msg = this._channel.read();
		try {
	        checkInterrupt();
	        if (!msg.hasPrepareLogTransferResponse()) {
	            unrecognizedMessageException();
	        }
	        prepareLogResp = msg.getPrepareLogTransferResponse();
	    }
	    catch (InterruptedException e) {
	        throw e;
	    }
		return prepareLogResp.getLogSize();
	  }
	  
	  /**
	   * Nothing is read here; the next message on the channel is consumed by receiveLogFile as the
	   * first data chunk.
	   */
	  private void sendStartFileTransferRequest() throws IOException, InterruptedException, AgentWorkerException
	  {
		    checkInterrupt();
		    setVerboseRunningStatus("Labels.UI.sending-log-transfer-request");
		    MasterProto.MasterMessage.Builder _msg = MasterProto.MasterMessage.newBuilder();
		    CommonProto.StartLogTransferRequest.Builder starLogxfer = CommonProto.StartLogTransferRequest.getDefaultInstance().newBuilderForType();
		    _msg.setStartLogTransferRequest(starLogxfer.build());
		    MasterProto.MasterMessage master = _msg.build();
		    getChannel().write(master);
		  
	  }
	  private void receiveLogFile()throws  AgentWorkerException, InterruptedException, IOException{
		  File file = null;
		  //Filename contains hostname + date + time
	      final SimpleDateFormat sdf = new SimpleDateFormat("dd-M-yyyy-hh-mm-ss");
		  String fileName = "Logs-For-"+this.hostname+ "-"+sdf.format(new Date())+".zip";
		  String zipFileName = this.basePath +File.separatorChar + fileName;
		  file = new File(zipFileName);
		  // At most five retries while the name is taken: each waits one second, then rebuilds the
		  // name with a random UUID suffix.
		  for (int i = 0; (file.exists()) && (i < 5); i++) {
		      warn("Errors.Main.file-x-already-exists", file.getAbsolutePath());
		      // wait requires holding this object's monitor; with a 1000 ms timeout it acts as a
		      // pause that a notify on this object can cut short.
		      synchronized (this)
		      {
		        wait(1000L);
		      }

		      fileName = "Logs-For-"+this.hostname+ "-"+sdf.format(new Date())+"-"+UUID.randomUUID().toString() + ".zip";
			  zipFileName = this.basePath +File.separatorChar + fileName;
			  file = new File(zipFileName);
		    }
		    try
		    {
		      // True only when all five retries still hit an existing file; the alert and the
		      // exception both carry basePath.
		      if (file.exists()) {
		        assureAlertError("Messages.UI.failed-to-download-log-files-for-tech-support","Messages.UI.failed-to-save-agent-logs-to-no-valid-file-name-found",basePath);
		        
		        state = IAgentWorker.WorkerState.ERROR;
		        throw new AgentWorkerException("Messages.UI.failed-to-save-agent-logs-to-no-valid-file-name-found", new Object[] { this.basePath });
		      }
		    }
		    catch (AgentWorkerException e) {
		      throw e;
		    }
		    // The full path and the bare name are published before any data arrives.
		    setContextData("downloadLogFullPath", zipFileName);
		    setContextData("downloadLogFileName", fileName);
		    
		    Long logBytesReceived = Long.valueOf(0L);
		    // Opened in append mode, but the checks above ensure the file does not exist yet, so
		    // this creates it.
		    FileOutputStream fileOutputStream = new FileOutputStream(zipFileName, true);
		    try
		      {
		        // Each Buffer message with a payload is appended and the byte counter is updated;
		        // a Buffer without a payload is skipped. A non-Buffer message must be
		        // end-of-stream, which ends the loop; anything else goes to
		        // unrecognizedMessageException.
		        while (true)
		        {
		          checkInterrupt();
		          MasterProto.MasterMessage msg = this._channel.read();
		          
		          checkInterrupt();
				    
		          if (msg.hasBuffer())
		          {
		            setRunningStatusAndLogInfo("Messages.Deployment.transferring-agent-logs");
		            CommonProto.Buffer buf = msg.getBuffer();
		            if (buf.hasBuffer())
		            {
		              byte[] inversed = buf.getBuffer().toByteArray();
		            
				      logBytesReceived = Long.valueOf(logBytesReceived.longValue() + inversed.length);
				        
		              setContextData("downloadLogBytesReceived", logBytesReceived);
		              
		              fileOutputStream.write(inversed);
		            }
		          }
		          else
		          {
		            if (msg.hasEndOfStream()) {
		              break;
		            }
		            unrecognizedMessageException();
		          }
		        }
		      }
		      finally
		      {
		    	  // Closing in finally releases the file handle on interruption, I/O failure or an
		    	  // unrecognized message.
		    	  fileOutputStream.close();
		      }
		  
	  }
	 

	@Override
	public void acceptMessage(MasterProto.MasterMessage _msg) 
			throws AgentWorkerException, InterruptedException {	
	}

	
	@Override
	public IAgentWorker.WorkerState getWorkerState() {
		return this.state;
	}
}
