/*
 * Runs the follow-up steps after a bare-metal restore, talking to the agent through the channel
 * passed in. run() works in a fixed order: filesystem checks if FSCK is requested, then the user
 * commands one at a time, then a reboot request. It sets successful only if it reaches its end
 * without an exception escaping. Filesystem checks go either as one protocol request covering
 * every device, or as one shell command per device through AgentRunCommandWorker, whose exit
 * status is turned into log entries or alerts. Each protocol request is written to the channel and
 * then followed by a blocking read of the agent's reply.
 */
package com.dalralin.backup.server.worker;

import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.disksafe.metadata.entity.Device.ContentType;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.net.CommonProto.CommandResponse.eResponse;
import com.dalralin.backup.server.net.MasterProto.MasterMessage;
import com.dalralin.backup.server.net.RestoreProto.BmrPostRestoreRequest;
import com.dalralin.backup.server.net.RestoreProto.BmrPostRestoreRequest.Action;
import com.dalralin.backup.server.om.entity.Agent.AgentOSType;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class BareMetalPostRestoreWorker extends BasicAgentWorker {

    /**
     * RUN_COMMANDS is carried out by run() itself and has no protocol counterpart, so
     * convertAction returns null for it.
     */
    public enum PostRestoreAction {REBOOT, FSCK, REBUILD_SWAP, RESIZE_FS, RUN_COMMANDS};

    /**
     * Set to true only as the last step of run(). An AgentWorkerException or InterruptedException
     * thrown by the check or reboot requests leaves it false.
     */
    boolean successful = false;
    Set<Device> devices;
    Set<PostRestoreAction> actions;
    AgentOSType osType;
    /**
     * Defaults to an empty list, so the five-argument constructor with RUN_COMMANDS requested runs
     * no commands instead of failing.
     */
    List<String> commands = new ArrayList<String>();

    /**
     * Leaves actions, devices and osType null. run() reads actions and sendFsckRequest iterates
     * devices, so these fields must be assigned before run is called.
     */
    public BareMetalPostRestoreWorker(AgentChannel channel){
        super(channel);
    }

    public BareMetalPostRestoreWorker(TaskExecutionContext ctx, AgentChannel channel, AgentOSType osType, Set<PostRestoreAction> actions, Set<Device> devices) {
        super(ctx, channel);
        this.actions = actions;
        this.devices = devices;
        this.osType = osType;
    }

    public BareMetalPostRestoreWorker(TaskExecutionContext ctx, AgentChannel channel, AgentOSType osType, Set<PostRestoreAction> actions,
                                      Set<Device> devices, List<String> commands)
    {
        this(ctx, channel, osType, actions, devices);
        // Replaces the empty default list. A null list here would fail in run's loop if
        // RUN_COMMANDS is requested.
        this.commands = commands;
    }

    @Override
    public IAgentWorker.WorkerState getWorkerState() {
        // Not implemented
        return null;
    }

    @Override
    public void acceptMessage(MasterMessage message) throws AgentWorkerException, InterruptedException {
        //Not implemented
    }

    @Override
    public boolean requiresAuthentication() {
        return false;
    }

    public boolean getSuccessful(){
        return successful;
    }

    /**
     * Translates the local enum into the protocol Action. Here it is called only with FSCK and
     * REBOOT; any value without a case, such as RUN_COMMANDS, yields null.
     */
    private Action convertAction(PostRestoreAction action) {
        Action result = null;

        switch(action) {
        case REBOOT:
            result = Action.ACTION_REBOOT;
            break;
        case FSCK:
            result = Action.ACTION_FSCK;
            break;
        case REBUILD_SWAP:
            result = Action.ACTION_REBUILD_SWAP;
            break;
        case RESIZE_FS:
            result = Action.ACTION_RESIZE_FS;
            break;
        }
        return result;
    }

    /**
     * Wraps the request in a MasterMessage and writes it through the framed channel write. An
     * IOException is rethrown as an AgentWorkerException with a message key; an
     * InterruptedException from a socket timeout passes through unchanged.
     */
    private void sendRequest(BmrPostRestoreRequest request) throws AgentWorkerException, InterruptedException {
        try {
            MasterMessage.Builder builder = MasterMessage.newBuilder();
            builder.setBmrPostRestoreRequest(request);
            getChannel().write(builder.build());
        } catch (IOException ex) {
            throw new AgentWorkerException(ex, "Messages.main.io-error-while-sending-post-bmr-request");
        }
    }

    /**
     * Reads the next non-log message from the channel and hands it to the inherited check against
     * REQUEST_FINISHED. A read IOException becomes an AgentWorkerException.
     */
    private void getFinishedResponse() throws AgentWorkerException, InterruptedException {
        try{
            exceptionIfNotExpectedCommandResponse(getChannel().read(), eResponse.REQUEST_FINISHED);
        } catch (IOException ex) {
            throw new AgentWorkerException(ex, "Messages.main.io-error-during-post-bmr-response");
        }
    }

    /**
     * The %s in each template is filled with the device's last device path by String.format.
     */
    private static final String WINDOWS_CHKDSK_COMMAND = "chkdsk %s /X";
    private static final String EXT3_FSCK_COMMAND = "fsck.ext3 -p -f %s";
    private static final String REISERFS_FSCK_COMMAND = "fsck.reiserfs --fix-fixable -f %s";

    private void sendFsckRequest() throws AgentWorkerException, InterruptedException {
        // On Windows the agent performs the checks itself: one request lists every converted
        // device, and a single finished response is awaited for all of them.
        if(AgentOSType.WINDOWS.equals(osType)) {
            BmrPostRestoreRequest.Builder builder = BmrPostRestoreRequest.newBuilder();
            builder.setAction(convertAction(PostRestoreAction.FSCK));
            for(Device device: devices) {
                builder.addDevices(DiskSafeFacade.make().convertDevice(device));
            }
            sendRequest(builder.build());
            getFinishedResponse();
        } else {
            //Send fsck commands
            for(Device device: devices) {
                // Maps the chkdsk exit status as follows. Status 1 means errors were found and
                // fixed, and 2 means disk cleanup was done; both are logged as info. Status 3
                // raises an alert. Any other status, including 0, logs stdout. Stderr is attached
                // only for statuses 1 to 3, and only when it is not empty.
                if(device.getContentType().equals(ContentType.NTFS) && AgentOSType.WINDOWS.equals(this.osType)) {
                    String command = String.format(WINDOWS_CHKDSK_COMMAND, device.getLastDevicePath());
                    AgentRunCommandWorker worker = new AgentRunCommandWorker(ctx, _channel, command);
                    try {
                        worker.run();
                        if(worker.getExitStatus() == 1) {
                            logInfo("Messages.Main.errors-were-found-and-fixed-during-chkdsk-on-device", device.getLastDevicePath());
                            if(!worker.getStderr().isEmpty()) {
                                logInfo("Messages.Main.command-output-message", command, worker.getStderr());
                            }
                        } else if(worker.getExitStatus() == 2) {
                            logInfo("Messages.Main.performed-disk-cleanup-on-device", device.getLastDevicePath());
                            if(!worker.getStderr().isEmpty()) {
                                logInfo("Messages.Main.command-output-message", command, worker.getStderr());
                            }
                        } else if(worker.getExitStatus() == 3) {
                            assureAlertError("Messages.Main.one-or-more-post-restore-actions-did-not-complete-normally",
                                             "Messages.Main.could-not-check-the-disk-or-errors-could-not-be-fixed",
                                             device.getLastDevicePath());
                            if(!worker.getStderr().isEmpty()) {
                                assureAlertError("Messages.Main.one-or-more-post-restore-actions-did-not-complete-normally",
                                                 "Messages.Main.command-output-message", command, worker.getStderr());
                            }
                        } else {
                            logInfo("Messages.Main.command-output-message", command, worker.getStdout());
                        }
                    } catch (WorkerException ex) {
                        // An execution failure raises an alert but does not stop the loop; the
                        // next device is still checked.
                        assureAlertErrorWithException(ex, "Messages.Main.one-or-more-post-restore-actions-did-not-complete-normally",
                                                      "Messages.Main.execution-of-command-failed", command);
                    }
                } else if(AgentOSType.LINUX.equals(this.osType) && (ContentType.EXT3.equals(device.getContentType()) ||
                                                                    ContentType.REISERFS.equals(device.getContentType()))) {
                    String command = null;

                    // The enclosing condition admits only EXT3 or REISERFS, so one of these
                    // branches always sets command.
                    if(ContentType.EXT3.equals(device.getContentType()))
                        command = String.format(EXT3_FSCK_COMMAND, device.getLastDevicePath());
                    else if(ContentType.REISERFS.equals(device.getContentType()))
                        command = String.format(REISERFS_FSCK_COMMAND, device.getLastDevicePath());

                    AgentRunCommandWorker worker = new AgentRunCommandWorker(ctx, _channel, command);
                    try {
                        worker.run();
                        // Stdout is logged only on a clean exit (status 0). Non-zero statuses
                        // report through the bit checks below instead.
                        if(worker.getExitStatus() == 0) {
                            logInfo("Messages.Main.command-output-message", command, worker.getStdout());
                        }

                        // The exit status is read as bit flags, so several messages can fire at
                        // once. For example, status 3 (1|2) logs corrected errors and also the
                        // reboot warning.
                        if((worker.getExitStatus() & 1) != 0) {
                            logInfo("Messages.Main.file-system-errors-were-corrected-during-fsck-of-device", device.getLastDevicePath());
                        }
                        // The reboot warning is skipped when REBOOT was requested, because run()
                        // sends the reboot request after all checks finish.
                        if((worker.getExitStatus() & 2) != 0 && !actions.contains(PostRestoreAction.REBOOT)) {
                            logWarn("Messages.Main.fsck-indicated-the-system-should-be-rebooted-after-check-of-device", device.getLastDevicePath());
                        }
                        if((worker.getExitStatus() & 4) != 0) {
                            assureAlertError("Messages.Main.one-or-more-post-restore-actions-did-not-complete-normally",
                                             "Messages.Main.file-system-errors-were-left-uncorrected-during-fsck-of-device",
                                             device.getLastDevicePath());
                        }
                        if((worker.getExitStatus() & 8) != 0) {
                            assureAlertError("Messages.Main.one-or-more-post-restore-actions-did-not-complete-normally",
                                             "Messages.Main.an-operational-error-was-encountered-during-fsck-of-device", device.getLastDevicePath());
                        }
                        if((worker.getExitStatus() & 128) != 0) {
                            assureAlertError("Messages.Main.one-or-more-post-restore-actions-did-not-complete-normally",
                                             "Messages.Main.a-shared-library-error-was-encountered-during-fsck-of-device",
                                             device.getLastDevicePath());
                        }

                        // 140 is 128|8|4, the three bits that raise alerts. For example, status 12
                        // raises the alerts for bits 4 and 8 and then, when stderr is not empty, a
                        // third alert carrying the command output.
                        if((worker.getExitStatus() & 140) != 0) {
                            if(!worker.getStderr().isEmpty()) {
                                assureAlertError("Messages.Main.one-or-more-post-restore-actions-did-not-complete-normally",
                                                 "Messages.Main.command-output-message", command, worker.getStderr());
                            }                            
                        }
                    } catch (WorkerException ex) {
                        assureAlertErrorWithException(ex, "Messages.Main.one-or-more-post-restore-actions-did-not-complete-normally",
                                                      "Messages.Main.execution-of-command-failed", command);
                    }
                } else {
                    // Any other combination of OS and content type is only logged as a warning. No
                    // alert is raised, and the device is left unchecked.
                    logWarn("Messages.Main.no-supported-filesystem-found-on-device-skipping-filesystem-check",
                            device.getLastDevicePath());
                }
            }
        }
    }

    /**
     * The reboot request carries only the action and no devices. Like the Windows check, it waits
     * for REQUEST_FINISHED.
     */
    private void sendRebootRequest() throws AgentWorkerException, InterruptedException {
        BmrPostRestoreRequest.Builder builder =  BmrPostRestoreRequest.newBuilder();
        builder.setAction(convertAction(PostRestoreAction.REBOOT));
        sendRequest(builder.build());
        getFinishedResponse();
    }

    /**
     * Does nothing; all the work is done in run().
     */
    @Override
    public void fire() throws AgentWorkerException, InterruptedException {}

    @Override
    public void run() throws AgentWorkerException, InterruptedException {
        // The order matters: checks and commands must finish before the reboot request, because
        // the reboot is sent last.
        if(actions.contains(PostRestoreAction.FSCK)) {
            sendFsckRequest();
        }

        if(actions.contains(PostRestoreAction.RUN_COMMANDS)) {
            // Commands run in list order, and their exit status is not inspected. Only a
            // WorkerException stops the loop; the remaining commands are then skipped, but run
            // still goes on to the reboot and sets successful.
            for(final String command: commands) {
                try {
                    AgentRunCommandWorker worker = new AgentRunCommandWorker(ctx, _channel, command);
                    worker.run();
                } catch (WorkerException ex) {
                    assureAlertErrorWithException(ex, "Messages.Main.one-or-more-post-restore-actions-did-not-complete-normally",
                                                  "Messages.Main.execution-of-command-failed", command);
                    break;
                }
            }
        }

        if(actions.contains(PostRestoreAction.REBOOT)) {
            sendRebootRequest();
        }
        // Pass all big checks
        this.successful = true;
    }
}
