/*
 * Fetches the entries of one directory from a remote agent in a single blocking exchange inside
 * run(), instead of through fire() and acceptMessage(), which do nothing. run() writes a file list
 * request naming absolutePath, then reads replies straight from the channel, appending each batch
 * to fileList until a batch is marked as the last. The state starts INACTIVE, becomes COMPLETE
 * once the final batch is read, and becomes ERROR if the request cannot be written.
 */
package com.dalralin.backup.server.worker;

import com.dalralin.backup.server.net.MasterProto;
import com.dalralin.backup.server.net.RestoreProto;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A task for requesting file lists from a remote agent.
 */
public class AgentGetFileListWorker extends BasicAgentWorker {

    /**
     * List states for a file list task.
     *
     */
    public static enum GetFileListTaskState {
        /**
         * The task has just been created and has not been requested from the
         * remote agent.
         */
        INACTIVE,
        /**
         * The file list request has been sent to the remote agent and is
         * awaiting a response.
         */
        WAITING,
        /**
         * The file list request was fulfilled and the results are in the
         * fileList attribute.
         */
        COMPLETE,
        /**
         * An error has occured
         */
        ERROR;
    }

    protected GetFileListTaskState state;
    /**
     * Starts empty and is only appended to, so entries from each batch keep the order in which
     * they arrived.
     */
    protected List<RestoreProto.FileInfo> fileList;
    /**
     * Sent to the agent as the parent directory whose entries are wanted.
     */
    protected String absolutePath;

    public GetFileListTaskState getFileInfoTaskState() {
        return state;
    }

    public List<RestoreProto.FileInfo> getFileList() {
        return fileList;
    }


    public AgentGetFileListWorker(AgentChannel channel, String absolutePath) {
        this(null, channel, absolutePath);
    }

    public AgentGetFileListWorker(TaskExecutionContext context, AgentChannel channel, String absolutePath) {
        super(context, channel);
        this.absolutePath = absolutePath;
        this.state = GetFileListTaskState.INACTIVE;
        this.fileList = new ArrayList<RestoreProto.FileInfo>();
    }

    /**
     * Replies are read directly in receiveFileList, so a message delivered here is ignored.
     */
    @Override
    public void acceptMessage(MasterProto.MasterMessage message) throws AgentWorkerException {
        // no op
    }

     private void sendListRequest() throws AgentWorkerException, InterruptedException {
        RestoreProto.FileListRequest request =
            RestoreProto.FileListRequest.newBuilder()
            .setParentDirectory(this.absolutePath)
            .build();

        MasterProto.MasterMessage.Builder messageBuilder;
        messageBuilder = MasterProto.MasterMessage.newBuilder();
        messageBuilder.setFileListRequest(request);
        MasterProto.MasterMessage message = messageBuilder.build();
        try {
            getChannel().write(message);
        }
        catch(IOException e) {
            // A write failure marks ERROR before throwing.
            this.state = GetFileListTaskState.ERROR;
            throw new AgentWorkerException(e, "Errors.Main.unable-to-get-file-list-from-agent");
        }
    }

    private void receiveFileList() throws AgentWorkerException, InterruptedException {
        boolean getMore = true;
        try {
            while(getMore) {
                // Reset on each pass and set again only for a batch that is not the last; batches
                // flagged end = false, false, true give three reads.
                getMore = false;
                MasterProto.MasterMessage message = _channel.read();
                if(message.hasFileList()) {
                    RestoreProto.FileInfoCollection infoCollection = message.getFileList();
                    List<RestoreProto.FileInfo> fileList = message.getFileList().getFilesList();
                    if(fileList != null) {
                        this.fileList.addAll(fileList);
                    }
                    if(!infoCollection.getIsEnd()) {
                        getMore = true;
                    }
                } else {
                    // A reply that is not a file list goes to the base-class
                    // unrecognizedMessageException.
                    unrecognizedMessageException();
                }
            }
        } catch (IOException e) {
            // A read failure is rethrown as a worker exception.
            throw new AgentWorkerException(e, "Errors.Main.unable-to-get-file-list-from-agent");
        }
    }

    @Override
    public void fire() throws AgentWorkerException, InterruptedException {}

    @Override
    public void run() throws AgentWorkerException, InterruptedException {
        // send the list request
        sendListRequest();
        // get the response and return
        receiveFileList();
        // Reached only after the batch marked as the last has been read.
        this.state = GetFileListTaskState.COMPLETE;
    }

    @Override
    public IAgentWorker.WorkerState getWorkerState() {
        switch(this.state) {
            case COMPLETE: return IAgentWorker.WorkerState.SUCCESS;
            case ERROR: return IAgentWorker.WorkerState.ERROR;
            case INACTIVE: return IAgentWorker.WorkerState.INACTIVE;
            // Any state without its own case, such as WAITING, reports PROCESSING.
            default:return IAgentWorker.WorkerState.PROCESSING;
         }
    }

    @Override
    public boolean requiresAuthentication() {
        return true;
    }

}
