/*
 * Reacts to a finished task execution by recording an alert notification or, when a finished run
 * raised no alerts, removing stale ones. onTaskCompleted reads the run's alerts through TaskFacade
 * and uses the task state to decide whether a notification is needed. It then fills an
 * AlertNotification with agent, task and first-alert details and saves it through AgentFacade.
 * autoCloseAlerts runs only on the finished-without-alerts path, and only when the server's
 * auto-close setting is on.
 */
package com.dalralin.backup.server.task.scheduler;

import com.dalralin.backup.server.facade.AgentException;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.AlertNotification;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.om.entity.TaskState;
import com.dalralin.backup.server.om.pojo.TaskAlert;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.TaskLogMessage;
import com.dalralin.backup.server.om.task.Task;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;

public class AlertNotificationHook implements TaskSchedulerTaskCompletedHook {
    private static final Logger                logger = LoggerFactory.getLogger(AlertNotificationHook.class);

    private static final Set<Class<? extends Task>> taskClassMap = new HashSet<Class<? extends Task>>();

    @Override
    public void onTaskCompleted(TaskExecutionContext context) {
        // Alerts are fetched before the state check because both early returns and the warning
        // flag depend on whether the list is empty.
        List<TaskAlert> alerts = TaskFacade.make().getAlerts(context);
        // A FINISHED run with no alerts produces no notification. A CANCELLED run with no alerts
        // is also dropped, but without auto-closing. Every other state falls through and is
        // notified even with zero alerts.
        if (TaskState.FINISHED.equals(context.getState())) {
            if (alerts.isEmpty()) {
                if (CDPServerFacade.make().getAutoCloseAlerts()) {
                    autoCloseAlerts(context);
                }
                return;
            }
        } else if (TaskState.CANCELLED.equals(context.getState())) {
            if (alerts.isEmpty()) {
                return;
            }
        }

        AlertNotification notification = new AlertNotification();
        // Without an agent, the notification keeps no agent ID or server name, and autoCloseAlerts
        // pairs such agentless notifications with agentless contexts.
        if (context.getAgent() != null) {
            notification.setAgentID(CDPServerFacade.make().translateUUID(context.getAgent().getId()));
            notification.setServerName(context.getAgent().getDescription());
        }
        notification.setHasWarning(!alerts.isEmpty());
        notification.setTaskState(context.getState());
        notification.setTaskType(context.getTaskClass());
        notification.setTaskExecutionID(CDPServerFacade.make().translateUUID(context.getId()));
        notification.setAlertTime(new Date());
        // Only the first alert is rendered. Its own message comes first, then each log message
        // attached to it, all localized in English and appended in that order.
        if (alerts != null && !alerts.isEmpty()) {
            TaskAlert alert = alerts.get(0);
            String localizedAlert = I18NUtil.getLocalizedMessage(Locale.ENGLISH, alert.getAlertKey(), alert.getMessageParameters().toArray());
            notification.getAlertString().add(localizedAlert);

            List<TaskLogMessage> logMessages = TaskFacade.make().getAlertLogMessages(alert);
            for (TaskLogMessage taskLogMessage : logMessages) {
                localizedAlert = I18NUtil.getLocalizedMessage(Locale.ENGLISH, taskLogMessage.getMessageKey(), taskLogMessage.getMessageParameters().toArray());
                notification.getAlertString().add(localizedAlert);
            }
        }
        try {
            AgentFacade.make().saveNotificationAlert(notification);
        } catch (AgentException ex) {
            logger.error(ex, "Errors.Main.failed-to-save-alert-notification", new Object[0]);
        }
    }

    /**
     * Deletes every stored notification with the same task class and the same agent. Agent IDs are
     * compared after translateUUID, the same form onTaskCompleted stores. An agentless context
     * matches only notifications with no agent ID, and a context with an agent never matches an
     * agentless notification.
     */
    private void autoCloseAlerts(TaskExecutionContext context) {
        AgentFacade agentFacade = AgentFacade.make();
        CDPServerFacade cdpServerFacade = CDPServerFacade.make();
        for(AlertNotification alertNotification : agentFacade.getAllAlertNotification()) {
            if(context.getAgent() == null  && alertNotification.getAgentID() == null) {
                if (!alertNotification.getTaskType().equals(context.getTaskClass())) {
                    continue;
                }
                agentFacade.deleteAlertNotification(alertNotification);
            } else if ((context.getAgent() != null) && (alertNotification.getAgentID() != null)) {
                if (alertNotification.getAgentID().equals(cdpServerFacade.translateUUID(context.getAgent().getId()))  &&  alertNotification.getTaskType().equals(context.getTaskClass())) {
                    agentFacade.deleteAlertNotification(alertNotification);
                }
            }
        }
    }
}
