/*
 * Reports replication failures both locally, as alerts, and to the remote peer over the task's
 * channel as CommandResponse messages, and handles error responses that come back. The
 * checkInterrupt override tells the peer a replication was canceled before letting the
 * interruption propagate.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.net.CommonProto;
import com.dalralin.backup.server.net.MasterProto;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseRemoteReplicationTask extends BaseDiskSafeTask {
    private static final long serialVersionUID = 1L;

    public BaseRemoteReplicationTask(TaskExecutionContext classCtx) {
        super(classCtx);
    }

    /**
     * The message list starts with the localized text for localizationString. It then has one
     * entry per throwable in e's cause chain, using its localized message or, when that is null,
     * its toString. Example: a TaskException caused by an IOException yields three entries.
     */
    protected void sendCommandResponseError(String localizationString, Throwable e) throws InterruptedException {
        assureAlertErrorWithException(e, "Messages.remote-replication-failed", localizationString);

        String msg = I18NUtil.getLocalizedMessage(localizationString);

        List<String> errors = new ArrayList<String>();
        errors.add(msg);

        while (e != null) {
            errors.add(e.getLocalizedMessage() != null ? e.getLocalizedMessage() : e.toString());
            e = e.getCause();
        }

        sendCommandResponseError(errors);
    }

    /**
     * Nothing is sent when the channel is null or closed. Each string becomes an Error-severity
     * log message, stamped with the current time, inside one REQUEST_ERROR response. A write
     * failure raises an alert rather than being thrown.
     */
    protected void sendCommandResponseError(List<String> errors) throws InterruptedException {
        if ((channel != null) && (channel.isOpen())) {
            CommonProto.CommandResponse.Builder cr = CommonProto.CommandResponse.newBuilder();
            cr.setResponse(CommonProto.CommandResponse.eResponse.REQUEST_ERROR);
            for (String msg : errors) {
                CommonProto.LogMessage.Builder lm = CommonProto.LogMessage.newBuilder();
                lm.setSeverity(CommonProto.LogMessage.eSeverity.Error);
                lm.setMessage(msg);
                lm.setEpochUtc(System.currentTimeMillis());
                cr.addLogMessage(lm);
            }

            MasterProto.MasterMessage.Builder msg = MasterProto.MasterMessage.newBuilder();
            msg.setCommandResponse(cr);
            try {
                this.channel.write(msg.build());
            } catch (IOException e) {
                assureAlertErrorWithException(e, "Messages.remote-replication-failed", "Messages.could-not-notify-remote-server-of-error");
            }
        }
    }

    /**
     * Only a REQUEST_ERROR response has an effect: it raises an alert, forwards each attached log
     * message and marks the task as having had an error.
     */
    protected void handleCommandResponseError(CommonProto.CommandResponse cr) {
        if ((cr.hasResponse()) && (CommonProto.CommandResponse.eResponse.REQUEST_ERROR.equals(cr.getResponse()))) {
            assureAlertError(this.ctx, "Messages.remote-replication-failed", "Messages.received-an-error-response-from-the-remote-server");
            if (cr.getLogMessageCount() > 0) {
                for (CommonProto.LogMessage lm : cr.getLogMessageList()) {
                    agentLogMessage(lm);
                }
            }
            setErrorDuringExecution(true);
        }
    }

    @Override
    public void checkInterrupt() throws InterruptedException {
        try {
            super.checkInterrupt();
        } catch (InterruptedException e) {
            if ((this.channel != null) && (this.channel.isOpen())) {
                MasterProto.MasterMessage.Builder msg = MasterProto.MasterMessage.newBuilder();
                CommonProto.CommandResponse.Builder cr = CommonProto.CommandResponse.newBuilder();
                cr.setCanceled(true);
                cr.setResponse(CommonProto.CommandResponse.eResponse.REQUEST_FINISHED);
                msg.setCommandResponse(cr);
                try {
                    this.channel.write(msg.build());
                } catch (IOException ex) {
                    logErrorException(ex, "Messages.could-not-notify-remote-server-that-replication-was-canceled");
                }
            }

            throw e;
        }
    }
}
