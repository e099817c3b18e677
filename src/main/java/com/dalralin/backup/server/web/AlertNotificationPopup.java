/*
 * Shows the current user's alert notifications and lets the user open, postpone or acknowledge
 * each one. afterCompose loads the user's alerts through AgentFacade, skips those the session
 * marks as remind-later, and wraps each in a SelectableAlertTask row whose text and CSS class come
 * from the alert's task type and state. Clicking a row's action link rebuilds the shared
 * alertActionsPopup with three menu items, each carrying that row as an attribute. The
 * remind-later list is kept in the ZK session as one JSON string, which is decoded and re-encoded
 * whole on each change, so it lasts only for that session.
 */
package com.dalralin.backup.server.web;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.AlertNotification;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.LoggingFacade;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.logging.ActivityType;
import com.dalralin.backup.server.om.entity.TaskState;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.task.ArchiveTask;
import com.dalralin.backup.server.task.DataProtectionPolicyTask;
import com.dalralin.backup.server.task.DiskSafeVerificationTask;
import com.dalralin.backup.server.task.MergeRecoveryPointsTask;
import com.dalralin.backup.server.task.RemoteReplicationReceiveTask;
import com.dalralin.backup.server.task.RemoteReplicationSendTask;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.taskhistory.Controller;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Session;
import org.zkoss.zk.ui.Sessions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Menuitem;
import org.zkoss.zul.Menupopup;
import org.zkoss.zul.Messagebox;

public class AlertNotificationPopup extends GenericAbstractWindow implements AfterCompose {
	static final long serialVersionUID = 1L;
	/**
	 * Attribute key under which each popup menu item stores the SelectableAlertTask row it acts
	 * on; the item handlers read the row back from the clicked target.
	 */
	protected static final String ALERT_NOTIFICATION_OBJECT = "alert_notification_object";
	public static final String URL = "/alert-notification-popup.zul";
	/**
	 * Session attribute that holds the remind-later alerts as a JSON string, not as a Java list.
	 */
	public static final String REMIND_LATER_ALERT_NOTIFICATION = "remind-later-alert-notification";

	protected final static mazz.i18n.Logger logger = LoggerFactory.getLogger(AlertNotificationPopup.class);
	protected final static Logger debug = Logger.getLogger(AlertNotificationPopup.class);

	@SuppressWarnings("unused")
	protected AnnotateDataBinder binder;

	@SuppressWarnings("unused")
	protected Menupopup alertActionsPopup;

	/**
	 * Row wrapper rendered by the bound list; every getter except getAlertTask dereferences
	 * alertTask, so rows built with the no-argument constructor need alertTask set before use.
	 */
	public static class SelectableAlertTask {
		AlertNotification alertTask;

		public SelectableAlertTask(AlertNotification alertTask) {
			this.alertTask = alertTask;
		}

		public SelectableAlertTask() {
		}

		public AlertNotification getAlertTask() {
			return alertTask;
		}

		public Date getAlertTime() {
			return alertTask.getAlertTime();
		}

		/**
		 * Picks a localized sentence by the alert's task class and fills in the server name and
		 * alert text; for example an ArchiveTask alert uses the archive key, while replication
		 * send and receive share the cloud key. Any other task type, a null type included, returns
		 * the raw alert string.
		 */
		public String getReason() {
			if (DataProtectionPolicyTask.class.equals(alertTask.getTaskType())) {
				return I18NUtil.getLocalizedMessage("Messages.UI.could-not-successfully-backup-with-arguments", alertTask.getServerName(), alertTask.getAlertString().toString());
			} else if (MergeRecoveryPointsTask.class.equals(alertTask.getTaskType())) {
				return I18NUtil.getLocalizedMessage("Messages.UI.could-not-successfully-merge-recovery-points-with-arguments", alertTask.getServerName(), alertTask.getAlertString().toString());
			} else if (RemoteReplicationReceiveTask.class.equals(alertTask.getTaskType()) || RemoteReplicationSendTask.class.equals(alertTask.getTaskType())) {
				return I18NUtil.getLocalizedMessage("Messages.UI.could-not-successfully-backup-to-cloud-with-arguments", alertTask.getServerName(), alertTask.getAlertString().toString());
			} else if (DiskSafeVerificationTask.class.equals(alertTask.getTaskType())) {
				return I18NUtil.getLocalizedMessage("Messages.UI.could-not-successfully-verify-with-arguments", alertTask.getServerName(), alertTask.getAlertString().toString());
			} else if (ArchiveTask.class.equals(alertTask.getTaskType())) {
				return I18NUtil.getLocalizedMessage("Messages.UI.could-not-successfully-archive-with-arguments", alertTask.getServerName(), alertTask.getAlertString().toString());
			}
			return alertTask.getAlertString().toString();
		}

		/**
		 * Only alerts whose task state is FINISHED get the yellow warning class; every other
		 * state, null included, gets bold red.
		 */
		public String getStyle() {
			if (TaskState.FINISHED.equals(alertTask.getTaskState())) {
				return "r1-warning-yellow";
			}

			return "r1-bold-red";
		}
	}

	protected ListModelList<SelectableAlertTask> alertsListModel = new BindingListModelList<SelectableAlertTask>(new ArrayList<SelectableAlertTask>(), false);

	@Override
	public void afterCompose() {
		// Wires alertActionsPopup from the ZUL and forwards events so the onClick$ methods receive
		// clicks.
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		binder = new AnnotateDataBinder(this);
		// The helper returns an empty list, not null, when nothing is stored, and in that case
		// every alert is shown.
		List<AlertNotification> remindLaterList = getRemindLaterListFromSession();
		List<AlertNotification> alertList = AgentFacade.make().getAlertNotificationForUser(SessionUtil.getCurrentUser());
		for (AlertNotification tmp : alertList) {
			if (remindLaterList != null) {
				// contains relies on AlertNotification.equals, because the remind-later entries
				// are new objects rebuilt from JSON rather than the instances returned by the
				// facade.
				if (!remindLaterList.contains(tmp)) {
					alertsListModel.add(new SelectableAlertTask(tmp));
				}
			}
		}
		binder.loadAll();
	}

	public ListModelList<SelectableAlertTask> getAlertsListModel() {
		return alertsListModel;
	}

	public void onClick$alertActionLink(Event event) {
		final Component currentComponent = this;
		// The popup is shared by all rows, so clearing it first stops items from a previously
		// clicked row from piling up.
		alertActionsPopup.getChildren().clear();

		// The row behind the clicked link; each menu item stores it so its handler acts on that
		// row.
		final SelectableAlertTask alert = (SelectableAlertTask) WebUtil.getRowBindingData(event);

		Menuitem openAlert = WebUtil.getFormatedMenuItem("Labels.UI.open", AlertNotificationPopup.ALERT_NOTIFICATION_OBJECT, alert, true);
		openAlert.addEventListener("onClick", new EventListener<Event>() {
			@Override
			public void onEvent(Event event) throws Exception {
				Menuitem mi = (Menuitem) event.getTarget();
				SelectableAlertTask alert = (SelectableAlertTask) mi.getAttribute(AlertNotificationPopup.ALERT_NOTIFICATION_OBJECT);
				if (alert == null) {
					return;
				}

				// The execution ID is passed through translateUUID before the context lookup; if
				// no context is found the click ends without opening a window.
				TaskExecutionContext ctx = TaskFacade.make().getTaskExecutionContextByID(CDPServerFacade.make().translateUUID(alert.getAlertTask().getTaskExecutionID()));
				if (ctx == null) {
					return;
				}

				String detailURL = Controller.getDetailURLForTask(ctx.getTaskClass());
				WebUtil.displayTaskWindow(ctx, detailURL);

			}

		});
		alertActionsPopup.appendChild(openAlert);

		Menuitem remindLater = WebUtil.getFormatedMenuItem("Messages.remind-later", AlertNotificationPopup.ALERT_NOTIFICATION_OBJECT, alert, true);
		remindLater.addEventListener("onClick", new EventListener<Event>() {
			@Override
			public void onEvent(Event event) throws Exception {
				Menuitem mi = (Menuitem) event.getTarget();
				SelectableAlertTask alert = (SelectableAlertTask) mi.getAttribute(AlertNotificationPopup.ALERT_NOTIFICATION_OBJECT);
				if (alert == null) {
					return;
				}
				// Postpones the alert for this session only: it is added to the session list,
				// dropped from the view, and the window's grandparent is told through an echoed
				// updateAlertsData event that carries the row.
				addAlertNotificationToRemindLater(alert.getAlertTask());
				alertsListModel.remove(alert);
				Events.echoEvent("updateAlertsData", currentComponent.getParent().getParent(), alert);
			}

		});
		alertActionsPopup.appendChild(remindLater);

		Menuitem acknowledgeAlert = WebUtil.getFormatedMenuItem("Labels.UI.acknowledge-alert", AlertNotificationPopup.ALERT_NOTIFICATION_OBJECT, alert, true);
		acknowledgeAlert.addEventListener("onClick", new EventListener<Event>() {
			@Override
			public void onEvent(Event event) throws Exception {
				Menuitem mi = (Menuitem) event.getTarget();
				SelectableAlertTask alert = (SelectableAlertTask) mi.getAttribute(AlertNotificationPopup.ALERT_NOTIFICATION_OBJECT);
				if (alert == null || alert.getAlertTask() == null || alert.getAlertTask().getTaskType() == null) {
					return;
				}
				// Deletes the alert on the server before removing the row, then logs a REMOVED
				// activity using the same reason text the row shows.
				AgentFacade.make().deleteAlertNotification(alert.getAlertTask());
				LoggingFacade.getInstance().log(SessionUtil.buildActivitySource(), ActivityType.REMOVED,
						alert.getReason());
				alertsListModel.remove(alert);

			}

		});
		alertActionsPopup.appendChild(acknowledgeAlert);
	}

	public void onClick$acknowledgeAllAlertsLink(Event event) {
		Messagebox.show(
			ELFunctions.getMessageWithParams("Messages.UI.are-you-sure-you-want-to-acknowledge-all-alerts"),
			ELFunctions.getLabel("Labels.UI.warning"),
			Messagebox.YES | Messagebox.NO,
			Messagebox.EXCLAMATION,
			new EventListener<Event>() {
				@Override
				public void onEvent(Event e) {
					if (Messagebox.ON_YES.equals(e.getName())) {
						List<AlertNotification> alertsToDelete  = new ArrayList<AlertNotification>();
						// Collects from the model, so alerts hidden by remind-later are left out
						// of this acknowledgement.
						for (SelectableAlertTask salert : alertsListModel.getInnerList()) {
							alertsToDelete.add(salert.getAlertTask());
						}
						AgentFacade.make().deleteAllAlerts(alertsToDelete);
						alertsListModel.clear();

						// One activity entry is logged for the whole batch rather than one per
						// alert.
						LoggingFacade.getInstance().log(SessionUtil.buildActivitySource(),
								ActivityType.REMOVED, I18NUtil.getLocalizedMessage("Labels.UI.acknowledge-all-alerts"));
					}
				}
			});
	}

	/**
	 * Decodes the session's JSON array; when the attribute is absent or cannot be read, the result
	 * is an empty, modifiable list.
	 */
	public static List<AlertNotification> getRemindLaterListFromSession() {
		List<AlertNotification> retunList = new ArrayList<AlertNotification>();
		ObjectMapper mapper = new ObjectMapper();
		Session session = Sessions.getCurrent();
		String jsonString = (String)session.getAttribute(REMIND_LATER_ALERT_NOTIFICATION);
		if (jsonString != null) {
			try {
				AlertNotification[] alerts = mapper.readValue(jsonString, AlertNotification[].class);
				retunList.addAll(Arrays.asList(alerts));
			} catch (IOException e) { }
		}
		return retunList;
	}

	/**
	 * Appends the alert to the decoded list and stores the re-encoded list back in the session;
	 * adding the same alert twice stores it twice, and a serialization failure leaves the session
	 * value unchanged.
	 */
	public void addAlertNotificationToRemindLater(AlertNotification alert) {
		List<AlertNotification> list = getRemindLaterListFromSession();
		list.add(alert);
		ObjectMapper mapper = new ObjectMapper();
		try {
			String jsonString = mapper.writeValueAsString(list);
			Session session = Sessions.getCurrent();
			session.setAttribute(REMIND_LATER_ALERT_NOTIFICATION, jsonString);
		} catch (JsonProcessingException e) {
		}
	}

}
