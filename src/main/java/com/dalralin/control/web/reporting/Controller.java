/*
 * Drives the report management screen: it opens create, edit, preview, delete, disable and filter
 * dialogs from ZUL pages, then handles the events those dialogs send back. Each action handler
 * calls ReportingFacade or TaskFacade, publishes onReportCreated, onReportUpdated or
 * onReportDeleted on the application-wide "reportEventQueue", shows a result box and closes the
 * dialog. The delete, disable and filter dialogs are kept in fields between their setup handler
 * and their action handler, so the setup handler has to run first. Bulk operations work through a
 * LinkedList one report per server round trip, bouncing between two handlers with echo events so
 * the busy message can update between items. Filters are stored in session scope and announced on
 * a session-scoped event.
 */
package com.dalralin.control.web.reporting;

import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.ControlServerProperties;
import com.dalralin.control.dao.FrequencyType;
import com.dalralin.control.dao.hibernate.entity.CrontabEntry;
import com.dalralin.control.dao.hibernate.entity.ReportingTaskInstance.ReportingState;
import com.dalralin.control.dao.pojo.Group;
import com.dalralin.control.dao.pojo.ReportingTaskInstance;
import com.dalralin.control.dao.pojo.TaskInstance;
import com.dalralin.control.dao.pojo.TaskSchedule;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.facade.CDPFacade;
import com.dalralin.control.facade.EmailReportInfo;
import com.dalralin.control.facade.ReportingFacade;
import com.dalralin.control.facade.TaskFacade;
import com.dalralin.control.task.TaskException;
import com.dalralin.control.web.BaseController;
import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.WebUtil;
import com.dalralin.backup.server.web.component.MultiLineMessageBox;
import com.dalralin.control.web.session.SessionUtil;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import mazz.i18n.annotation.I18NMessage;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Desktop;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventQueues;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.event.ForwardEvent;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zul.Center;
import org.zkoss.zul.Messagebox;

/**
 * Extends BaseController, which supplies the logger, sessionScope and showErrorBox used below.
 */
public class Controller extends BaseController {
	/**
	 * Row model for the report list. It pairs an EmailReportInfo with a selection flag for bulk
	 * actions, and most accessors just pass through to the wrapped info.
	 */
	public static class SelectableEmailReportInfo implements Serializable {
		static final long serialVersionUID = 1L;

		/**
		 * Boxed flag that defaults to false; the setter accepts any Boolean, including null.
		 */
		protected Boolean selected = false;
		protected EmailReportInfo reportInfo;

		public SelectableEmailReportInfo(EmailReportInfo reportInfo) {
			this(reportInfo, false);
		}

		/**
		 * The cast throws ClassCastException unless the instance is a ReportingTaskInstance. The
		 * selected flag keeps its initializer value of false.
		 */
		public SelectableEmailReportInfo(TaskInstance taskInstance) throws TaskException {
			reportInfo = new EmailReportInfo((ReportingTaskInstance) taskInstance);
		}

		/**
		 * The wrapper keeps the given EmailReportInfo reference without copying it, so every
		 * setter below changes the caller's object too.
		 */
		public SelectableEmailReportInfo(EmailReportInfo reportInfo, Boolean selected) {
			this.reportInfo = reportInfo;
			this.selected = selected;
		}

		public User getOwner() {
			return reportInfo.getReportOwner();
		}

		public String getOwnerString() {
			return reportInfo.getReportOwner().getUsername();
		}

		public Boolean getSelected() {
			return selected;
		}

		public EmailReportInfo getReportInfo() {
			return reportInfo;
		}

		public void setReportInfo(EmailReportInfo reportInfo) {
			this.reportInfo = reportInfo;
		}

		public void setSelected(Boolean selected) {
			this.selected = selected;
		}

		public CrontabEntry getCrontabEntry() {
			return reportInfo.getCrontabEntry();
		}

		public void setCrontabEntry(CrontabEntry crontabEntry) {
			reportInfo.setCrontabEntry(crontabEntry);
		}

		public String getDescription() {
			return reportInfo.getDescription();
		}

		public void setDescription(String description) {
			reportInfo.setDescription(description);
		}

		public Set<String> getEmailAddresses() {
			return reportInfo.getEmailAddresses();
		}

		public void setEmailAddresses(Set<String> emailAddresses) {
			reportInfo.setEmailAddresses(emailAddresses);
		}

		public Boolean getEnabled() {
			return reportInfo.getEnabled();
		}

		public void setEnabled(Boolean enabled) {
			reportInfo.setEnabled(enabled);
		}

		public FrequencyType getFrequencyType() {
			return reportInfo.getFrequencyType();
		}

		public void setFrequencyType(FrequencyType frequencyType) {
			reportInfo.setFrequencyType(frequencyType);
		}

		public String getFromAddress() {
			return reportInfo.getFromAddress();
		}

		public void setFromAddress(String fromAddress) {
			reportInfo.setFromAddress(fromAddress);
		}

		public Collection<Group> getViewGroups() {
			return reportInfo.getViewGroups();
		}

		/**
		 * Writes the view groups even though the setter is named setGroups, so setter and getter
		 * names do not pair for bean tools.
		 */
		public void setGroups(Collection<Group> viewGroups) {
			reportInfo.setViewGroups(viewGroups);
		}

		public Date getLastExecutionTime() {
			return reportInfo.getLastExecutionTime();
		}

		public void setLastExecutionTime(Date lastExecutionTime) {
			reportInfo.setLastExecutionTime(lastExecutionTime);
		}

		public String getName() {
			return reportInfo.getName();
		}

		public void setName(String name) {
			reportInfo.setName(name);
		}

		public Date getNextExecutionTime() {
			return reportInfo.getNextExecutionTime();
		}

		public void setNextExecutionTime(Date nextExecutionTime) {
			reportInfo.setNextExecutionTime(nextExecutionTime);
		}

		public Boolean getSendIndividualEmails() {
			return reportInfo.getSendIndividualEmails();
		}

		public void setSendIndividualEmails(Boolean sendIndividualEmails) {
			reportInfo.setSendIndividualEmails(sendIndividualEmails);
		}

		public String getSubject() {
			return reportInfo.getSubject();
		}

		public void setSubject(String subject) {
			reportInfo.setSubject(subject);
		}

		public UUID getTaskInstanceID() {
			return reportInfo.getTaskInstanceID();
		}

		public void setTaskInstanceID(UUID taskInstanceID) {
			reportInfo.setTaskInstanceID(taskInstanceID);
		}

		public UUID getTaskScheduleID() {
			return reportInfo.getTaskScheduleID();
		}

		public void setTaskScheduleID(UUID taskScheduleID) {
			reportInfo.setTaskScheduleID(taskScheduleID);
		}

		public Collection<User> getViewUsers() {
			return reportInfo.getViewUsers();
		}

		/**
		 * Writes the view users even though the setter is named setUsers, so it does not pair with
		 * getViewUsers as a bean property.
		 */
		public void setUsers(Collection<User> viewUsers) {
			reportInfo.setViewUsers(viewUsers);
		}

		/**
		 * Looks the state up through the facade on every call instead of caching it. A
		 * TaskException is printed and mapped to ReportingState.UNKNOWN, so callers never see the
		 * exception.
		 */
		public ReportingState getState() {
			try {
				return ReportingFacade.getReportStateByEmailReportInfo(reportInfo);
			} catch (TaskException e) {
				e.printStackTrace();
				return ReportingState.UNKNOWN;
			}
		}

		/**
		 * Flattens recipients into display strings: all usernames first, then all group names,
		 * with nothing marking which is which. For example, users u1 and u2 plus group g1 give
		 * [u1, u2, g1]. Duplicates are kept.
		 */
		public List<String> getRecipientUsersAndGroupListString() {
			List<String> combinedList = new ArrayList<String>();
			for (User tmp : reportInfo.getRecipientUsers()) {
				combinedList.add(tmp.getUsername());
			}
			for (Group tmp : reportInfo.getRecipientGroups()) {
				combinedList.add(tmp.getName());
			}
			return combinedList;
		}

		/**
		 * Same flattening as the recipient list, but over the users and groups allowed to view the
		 * report.
		 */
		public List<String> getViewerUsersAndGroupListString() {
			List<String> combinedList = new ArrayList<String>();
			for (User tmp : reportInfo.getViewUsers()) {
				combinedList.add(tmp.getUsername());
			}
			for (Group tmp : reportInfo.getViewGroups()) {
				combinedList.add(tmp.getName());
			}
			return combinedList;
		}

		public List<String> getEmailAddressesListString() {
			// Copies the address set into a new list, so changing the result does not touch the
			// report. Order follows the set's iteration order.
			return new ArrayList<String>(reportInfo.getEmailAddresses());
		}

		/**
		 * Identity is the task instance ID alone, so a freshly built wrapper for the same report
		 * equals the one already in a list. This is how published events can be matched to
		 * existing rows. Selection state and every other field are ignored, and two wrappers whose
		 * IDs are both null compare equal.
		 */
		public boolean equals(Object obj) {
			if (obj == null) {
				return false;
			}
			if (obj == this) {
				return true;
			}
			if (obj.getClass() != getClass()) {
				return false;
			}

			SelectableEmailReportInfo rhs = (SelectableEmailReportInfo) obj;
			return new EqualsBuilder().append(getTaskInstanceID(), rhs.getTaskInstanceID()).isEquals();
		}

		/**
		 * Hashes only the task instance ID, matching equals; 17 and 37 are HashCodeBuilder's odd
		 * seed and multiplier.
		 */
		public int hashCode() {
			return new HashCodeBuilder(17, 37).append(getTaskInstanceID()).toHashCode();
		}
	}

	static final long serialVersionUID = 1L;

	/**
	 * Detail page loaded into the detail panel when a report is selected.
	 */
	public static final String DETAIL_URL = "/Reporting/detail.zul";

	/**
	 * Session-scope key under which the active ReportListFilter is stored; the filter handlers put
	 * and remove it.
	 */
	protected static final String LIST_FILTER_PARAM_KEY = "reportsListFilter";
	/**
	 * Component ID of the Center region that onReportSelected clears and refills.
	 */
	protected static final String DETAIL_PANEL_ID = "reportDetailsPanel";
	protected static final String BASIC_FILTER_URL = "/Reporting/basic-filter.zul";
	protected static final String ADVANCED_FILTER_URL = "/Reporting/advanced-filter.zul";
	protected static final String CREATE_URL = "/Reporting/create-wizard.zul";
	protected static final String EDIT_URL = "/Reporting/edit-wizard.zul";
	protected static final String DELETE_URL = "/Reporting/delete.zul";
	protected static final String DISABLE_URL = "/Reporting/disable.zul";
	protected static final String PREVIEW_URL = "/Reporting/preview.zul";
	protected static final String BULK_DELETE_URL = "/Reporting/bulk-delete.zul";
	protected static final String BULK_DISABLE_URL = "/Reporting/bulk-disable.zul";
	/**
	 * Open filter dialogs. Each is set by its setup handler and cleared after the filter is
	 * applied; while null, the apply handlers throw IllegalStateException.
	 */
	protected BasicFilterWindow basicFilterWindow;
	protected AdvancedFilterWindow advancedFilterWindow;
	/**
	 * The annotation gives the default English text for this message key.
	 */
	@I18NMessage("Failed to generate preview")
	public static final String FAILED_TO_GENERATE_PREVIEW = "Errors.Main.failed-to-generate-preview";

	/**
	 * Single-report confirm dialogs, held from the setup handler until the action handler detaches
	 * them and sets them back to null.
	 */
	protected SelectedReportWindow deleteWindow;
	protected SelectedReportWindow disableWindow;

	/**
	 * Multi-report confirm dialogs whose report lists seed the bulk queues.
	 */
	protected SelectedReportsWindow bulkDeleteWindow;
	protected SelectedReportsWindow bulkDisableWindow;
	
	
	
	
	
	/**
	 * The wizard is created with no parent, so it becomes a top-level window, and doHighlighted
	 * shows it as a highlighted overlay.
	 */
	public void onCreateSetup(Event event) {		
		CreateReportWindow window = (CreateReportWindow) Executions.createComponents(CREATE_URL, null, null);
		window.doHighlighted();
	}
	
	/**
	 * Reports false when the SMTP host is null or empty, or when reading the server properties
	 * throws IOException. The create and edit handlers use this to pick a success message with a
	 * warning.
	 */
	public boolean checkSmtpSetting(){
		try {
			ControlServerProperties controlServerProperties = CDPFacade.getServerProperties();
			if(controlServerProperties.getSmtpHost()==null||controlServerProperties.getSmtpHost().isEmpty()){
				return false;
			}
		} catch (IOException e) {
			return false;
		}		
		return true;
	}
	
	/**
	 * Same test as checkSmtpSetting, but for the default return address; it is static, so it can
	 * be called without a controller instance.
	 */
	public static boolean hasSmtpDefaultReturnAddress(){
		try {
			ControlServerProperties controlServerProperties = CDPFacade.getServerProperties();
			if(controlServerProperties.getSmtpDefaultReturnAddress()==null||controlServerProperties.getSmtpDefaultReturnAddress().isEmpty()){
				return false;
			}
		} catch (IOException e) {
			return false;
		}		
		return true;
	}
	

	/**
	 * Event data is the EmailReportInfo filled in by the create wizard.
	 */
	public void onCreateReport(Event event) {
		EmailReportInfo info = (EmailReportInfo) event.getData();
		EmailReportInfo created = new EmailReportInfo();
		try {
			created = ReportingFacade.createReport(info);
			// Application scope sends the event to every desktop subscribed to the queue, not just
			// this user's. The true argument creates the queue if it does not exist yet.
			EventQueues.lookup("reportEventQueue", EventQueues.APPLICATION, true).publish(
					new Event("onReportCreated", null, new SelectableEmailReportInfo(created)));
			// Busy is cleared before the modal box so the overlay does not stay behind it.
			Clients.clearBusy();
			logger.info("Messages.UI.successfully-created-report", info.getName());
			if(!checkSmtpSetting()){
				Messagebox.show(ELFunctions.getMessageWithParams("Messages.UI.successfully-created-report-with-warning", info.getName()),
								ELFunctions.getLabel("Labels.UI.warn"),
								Messagebox.OK,
								Messagebox.NONE);	
			}else{
				Messagebox.show(ELFunctions.getMessageWithParams("Messages.UI.successfully-created-report", info.getName()), ELFunctions.getLabel("Labels.UI.success"),
						Messagebox.OK, Messagebox.NONE);	
			}				
			// A forwarded event's target is the component it was forwarded to. Unwrapping to the
			// original event lets the wizard that fired it be detached.
			if (event instanceof ForwardEvent) {
				event = ((ForwardEvent) event).getOrigin();
			}
			// This runs only on success; on a TaskException the wizard stays open with its input
			// so the user can try again.
			event.getTarget().detach();
		} catch (TaskException ex) {
			ex.printStackTrace();
			Clients.clearBusy();
			showErrorBox(ex, "Messages.UI.could-not-create-report", info.getName());
		}

	}

	/**
	 * Event data is the list row, not a bare EmailReportInfo.
	 */
	public void onEditSetup(Event event) {
		SelectableEmailReportInfo reportInfo = (SelectableEmailReportInfo) event.getData();
		EditReportWindow window = (EditReportWindow) Executions.createComponents(EDIT_URL, null, null);
		try {
			// setReportInfo can throw TaskException. In that case an error box is shown and
			// logged, and the window created above is never highlighted.
			window.setReportInfo(reportInfo);
			window.doHighlighted();
		} catch (TaskException e) {
			Messagebox.show(ELFunctions.getMessageWithParams("Messages.UI.could-not-edit-report", reportInfo.getName()),
							ELFunctions.getLabel("Labels.UI.error"),
							Messagebox.OK,
							Messagebox.NONE);
			logger.error("Messages.UI.could-not-edit-report", reportInfo.getName(), e);

		}
	}

	/**
	 * Mirrors onCreateReport but calls editReport and publishes onReportUpdated with a wrapper
	 * around the info the facade returns.
	 */
	public void onEditReport(Event event) {
		EmailReportInfo info = (EmailReportInfo) event.getData();
		EmailReportInfo edited;
		try {
			edited = ReportingFacade.editReport(info);
			EventQueues.lookup("reportEventQueue", EventQueues.APPLICATION, true).publish(
					new Event("onReportUpdated", null, new SelectableEmailReportInfo(edited)));
			Clients.clearBusy();
			logger.info("Messages.UI.successfully-saved-report", info.getName());
			if(!checkSmtpSetting()){
				Messagebox.show(ELFunctions.getMessageWithParams("Messages.UI.successfully-saved-report-with-warning", info.getName()),
								ELFunctions.getLabel("Labels.UI.warn"),
								Messagebox.OK,
								Messagebox.NONE);
			}else{
				Messagebox.show(ELFunctions.getMessageWithParams("Messages.UI.successfully-saved-report", info.getName()),
							ELFunctions.getLabel("Labels.UI.success"),
							Messagebox.OK,
							Messagebox.NONE);	
			}
			
			if (event instanceof ForwardEvent) {
				event = ((ForwardEvent) event).getOrigin();
			}
			event.getTarget().detach();
		} catch (TaskException e) {
			e.printStackTrace();
			Clients.clearBusy();
			showErrorBox(e, "Messages.UI.could-not-edit-report", info.getName());
		}

	}

	/**
	 * If preview generation fails, the error is logged and the preview window still opens, holding
	 * whatever string generatedHTML has at that point.
	 */
	public void onPreview(Event event) {
		SelectableEmailReportInfo reportInfo = (SelectableEmailReportInfo) event.getData();
		

		String generatedHTML = "";
		try {
			generatedHTML = ReportingFacade.getReportPreviewHTML(reportInfo.getReportInfo());
		} catch (TaskException e) {
			logger.error(e, FAILED_TO_GENERATE_PREVIEW);
			e.printStackTrace();
		}

		PreviewWindow window = (PreviewWindow) Executions.createComponents(PREVIEW_URL, null, null);
		window.setEmailReportInfo(reportInfo);
		window.setGeneratedHTML(generatedHTML);
		// Busy is cleared only after the preview HTML is built, because building it is the slow
		// step.
		Clients.clearBusy();
		window.doHighlighted();
	}

	/**
	 * Stores the confirm dialog in deleteWindow; onDeleteReport reads the report back from that
	 * field rather than from its own event.
	 */
	public void onDeleteSetup(Event event) {
		SelectableEmailReportInfo reportInfo = (SelectableEmailReportInfo) event.getData();
		deleteWindow = (SelectedReportWindow) Executions.createComponents(DELETE_URL, null, null);
		deleteWindow.setEmailReportInfo(reportInfo);
		deleteWindow.doHighlighted();
	}

	public void onDeleteReport(Event event) {
		EmailReportInfo reportInfo = deleteWindow.getEmailReportInfo().getReportInfo();

		try {
			// Re-reads the task instance by ID so the removal acts on stored data rather than on
			// the list row.
			ReportingTaskInstance taskInstance = (ReportingTaskInstance) TaskFacade.getTaskInstanceByID(reportInfo.getTaskInstanceID());
			// For an ownerless report, a super user is assigned as owner before removal; other
			// users get no owner set.
			if (taskInstance.getReportOwner() == null && SessionUtil.getCurrentUser().isSuperUser()) {
				taskInstance.setReportOwner(SessionUtil.getCurrentUser());
			}
			TaskFacade.removeTaskInstance(taskInstance);
			// Deleted rows are published as a new wrapper; because equality uses the task instance
			// ID, subscribers can still match it to their row.
			EventQueues.lookup("reportEventQueue", EventQueues.APPLICATION, true).publish(
					new Event("onReportDeleted", null, new SelectableEmailReportInfo(reportInfo)));
			logger.info("Messages.UI.successfully-deleted-report", reportInfo.getName());
			Messagebox.show(ELFunctions.getMessageWithParams("Messages.UI.successfully-deleted-report", reportInfo.getName()),
							ELFunctions.getLabel("Labels.UI.success"),
							Messagebox.OK,
							Messagebox.NONE);
		} catch (TaskException ex) {
			Clients.clearBusy();
			showErrorBox(ex, "Messages.UI.could-not-delete-report", reportInfo.getName());
		}
		// Runs on both success and failure, so the confirm dialog is always closed and the field
		// reset.
		Clients.clearBusy();
		deleteWindow.detach();
		deleteWindow = null;
	}

	public void onRunNow(Event evt) {
		SelectableEmailReportInfo reportInfo = (SelectableEmailReportInfo) evt.getData();
		try {
			// The schedule is looked up from the row's schedule ID, and its task instance is what
			// gets checked and launched.
			TaskSchedule schedule = TaskFacade.getTaskScheduleById(reportInfo.getTaskScheduleID());
			// A task that is already running is not launched a second time; the user gets an error
			// naming it instead.
			if (TaskFacade.isTaskRunning(schedule.getTaskInstance())) {
				Clients.clearBusy();
				showErrorBox("Messages.UI.unable-to-schedule-task", schedule.getTaskInstance().getName());
				return;
			}
			TaskFacade.launchTask(schedule);
			// Re-reads the instance after launching so the published row carries its current
			// fields rather than the ones from before the run.
			ReportingTaskInstance taskInstance = (ReportingTaskInstance) TaskFacade.getTaskInstanceByID(schedule.getTaskInstance().getId());
			reportInfo = new SelectableEmailReportInfo(taskInstance);
			EventQueues.lookup("reportEventQueue", EventQueues.APPLICATION, true).publish(
					new Event("onReportUpdated", null, reportInfo));
			Clients.clearBusy();

			// The final true argument goes to the shared MultiLineMessageBox component, whose code
			// is not shown here.
			MultiLineMessageBox.show(
					ELFunctions.getMessageWithParams("Messages.UI.successfully-scheduled-task", schedule.getTaskInstance().getName()),
					ELFunctions.getLabel("Labels.UI.success"), Messagebox.OK, Messagebox.NONE, true);
		} catch (TaskException e) {
			e.printStackTrace();
			Clients.clearBusy();
			showErrorBox(e, "Messages.UI.unable-to-schedule-task", reportInfo.getName());
		}

	}

	public void onDisableSetup(Event event) {
		SelectableEmailReportInfo reportInfo = (SelectableEmailReportInfo) event.getData();
		disableWindow = (SelectedReportWindow) Executions.createComponents(DISABLE_URL, null, null);
		disableWindow.setEmailReportInfo(reportInfo);
		disableWindow.doHighlighted();
	}

	/**
	 * Like onDeleteReport, this reads its report from the dialog field, so onDisableSetup must
	 * have run.
	 */
	public void onDisable(Event event) {
		SelectableEmailReportInfo info = disableWindow.getEmailReportInfo();
		TaskSchedule schedule = new TaskSchedule();
		try {
			schedule = TaskFacade.getTaskScheduleById(info.getTaskScheduleID());
			TaskFacade.disableTask(schedule);
			logger.info("Messages.UI.successfully-disabled-report", schedule.getTaskInstance().getName());
			// Changes the wrapped EmailReportInfo in place, which is the same object the list row
			// holds, then publishes it.
			info.setEnabled(false);
			EventQueues.lookup("reportEventQueue", EventQueues.APPLICATION, true).publish(new Event("onReportUpdated", null, info));
			Clients.clearBusy();
			Messagebox.show(ELFunctions.getMessageWithParams(
										"Messages.UI.successfully-disabled-report", schedule.getTaskInstance().getName()),
										ELFunctions.getLabel("Labels.UI.success"),
										Messagebox.OK, Messagebox.NONE);
		} catch (TaskException ex) {
			Clients.clearBusy();
			showErrorBox(ex, "Messages.UI.could-not-disable-report", info.getName());

		}
		// Runs on both success and failure, closing the dialog and resetting the field.
		disableWindow.detach();
		disableWindow = null;
		Clients.clearBusy();
	}

	public void onBulkDisableSetup(Event event) {
		// Raw cast: the event data is expected to be a list of SelectableEmailReportInfo.
		List<SelectableEmailReportInfo> reportInfoList = (List) event.getData();
		bulkDisableWindow = (SelectedReportsWindow) Executions.createComponents(BULK_DISABLE_URL, null, null);
		bulkDisableWindow.setReportInfoList(reportInfoList);
		bulkDisableWindow.doHighlighted();
	}

	/**
	 * Entry point of the bulk-disable loop. The first call comes with null data, so the queue is
	 * copied from the dialog's list; later calls come from onDoBulkDisable with the shrinking
	 * queue.
	 */
	public void onBulkDisable(Event event) {
		LinkedList<SelectableEmailReportInfo> reports = (LinkedList) event.getData();
		if (reports == null) {
			reports = new LinkedList<SelectableEmailReportInfo>(bulkDisableWindow.getReportInfoList());
		}
		// element() peeks at the head without removing it, and throws NoSuchElementException if
		// the queue is empty.
		SelectableEmailReportInfo info = reports.element();
		Clients.showBusy(ELFunctions.getMessageWithParams(
									"Messages.UI.disabling", info.getName()));
		// Echoing lets the browser render the busy message naming this report before the slow
		// disable runs on the next request. For [A, B]: show "A", pop and disable A, echo back
		// with [B], show "B", pop and disable B, then the queue is empty and the dialog closes.
		Events.echoEvent("onDoBulkDisable", bulkDisableWindow, reports);
	}

	public void onDoBulkDisable(Event event) {
		LinkedList<SelectableEmailReportInfo> reports = (LinkedList) event.getData();
		// pop removes the head, so each round trip handles exactly one report.
		SelectableEmailReportInfo info = reports.pop();
		TaskSchedule schedule = new TaskSchedule();
		try {
			schedule = TaskFacade.getTaskScheduleById(info.getTaskScheduleID());
			TaskFacade.disableTask(schedule);
			logger.info("Messages.UI.successfully-disabled-report",schedule.getTaskInstance().getName());
			info.setEnabled(false);
			EventQueues.lookup("reportEventQueue", EventQueues.APPLICATION, true).publish(new Event("onReportUpdated", null, info));

			// Only an empty queue ends the loop; otherwise control goes back to onBulkDisable to
			// show the next name.
			if (reports.isEmpty()) {
				Clients.clearBusy();
				bulkDisableWindow.detach();
			} else {
				Events.echoEvent("onBulkDisable", bulkDisableWindow, reports);
			}
		} catch (TaskException ex) {
			Clients.clearBusy();
			showErrorBox(ex, "Messages.UI.could-not-disable-report", info.getName());

		}
	}

	public void onBulkDeleteSetup(Event event) {
		List<SelectableEmailReportInfo> reportInfoList = (List) event.getData();
		bulkDeleteWindow = (SelectedReportsWindow) Executions.createComponents(BULK_DELETE_URL, null, null);
		bulkDeleteWindow.setReportInfoList(reportInfoList);
		bulkDeleteWindow.doHighlighted();
	}

	/**
	 * Same two-step echo loop as bulk disable, seeded from bulkDeleteWindow's list when the event
	 * carries no data.
	 */
	public void onBulkDelete(Event event) {
		LinkedList<SelectableEmailReportInfo> reports = (LinkedList) event.getData();
		if (reports == null) {
			reports = new LinkedList<SelectableEmailReportInfo>(bulkDeleteWindow.getReportInfoList());
		}
		SelectableEmailReportInfo info = reports.element();
		Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.deleting", info.getName()));
		Events.echoEvent("onDoBulkDelete", bulkDeleteWindow, reports);
	}

	public void onDoBulkDelete(Event event) {
		LinkedList<SelectableEmailReportInfo> reports = (LinkedList) event.getData();
		SelectableEmailReportInfo info = reports.pop();
		try {
			// Applies the same ownerless super-user rule as onDeleteReport before removing each
			// report.
			ReportingTaskInstance taskInstance = (ReportingTaskInstance) TaskFacade.getTaskInstanceByID(info.getTaskInstanceID());
			if (taskInstance.getReportOwner() == null && SessionUtil.getCurrentUser().isSuperUser()) {
				taskInstance.setReportOwner(SessionUtil.getCurrentUser());
			}
			TaskFacade.removeTaskInstance(taskInstance);
			EventQueues.lookup("reportEventQueue", EventQueues.APPLICATION, true).publish(new Event("onReportDeleted", null, info));
			logger.info("Messages.UI.successfully-deleted-report",info.getName());
		} catch (TaskException e) {
			e.printStackTrace();
		}

		// The dialog is detached before busy is cleared, once the last queued report has been
		// handled.
		if (reports.isEmpty()) {
			bulkDeleteWindow.detach();
			Clients.clearBusy();
		} else {
			Events.echoEvent("onBulkDelete", bulkDeleteWindow, reports);
		}
	}

	/**
	 * Rebuilds the detail panel from scratch on each selection, so the children of the Center are
	 * removed before the detail page is created inside it.
	 */
	public void onReportSelected(Event event) {
		SelectableEmailReportInfo reportInfo = (SelectableEmailReportInfo) event.getData();

		Desktop desktop = Executions.getCurrent().getDesktop();
		Component parent = WebUtil.getComponentById(desktop, DETAIL_PANEL_ID);
		if (parent == null) {
			// Thrown when the current desktop has no component with DETAIL_PANEL_ID.
			throw new IllegalArgumentException("Could not identify user details panel");
		}
		Center center = (Center) parent;
		center.getChildren().clear();

		DetailWindow detailWindow = (DetailWindow) Executions.createComponents(DETAIL_URL, center, null);
		// The detail window receives the unwrapped EmailReportInfo, not the selectable row.
		detailWindow.setReportInfo(reportInfo.getReportInfo());
	}

	/* Filters */

	public void onClearFilter() {
		// With the session key removed, list readers find no filter. Session scope limits the
		// change-notice to this user's desktops.
		sessionScope.remove(LIST_FILTER_PARAM_KEY);
		EventQueues.lookup("reportEventQueue", EventQueues.SESSION, true).publish(new Event("onReportFilterChanged", null, null));
	}

	/**
	 * Validation runs before the busy overlay is shown, so if it throws no overlay is left behind.
	 * The real work runs in onDoBasicFilter after the echo.
	 */
	public void onBasicFilter() {
		if (basicFilterWindow == null) {
			throw new IllegalStateException("BasicFilterWindow object is not available");
		}
		basicFilterWindow.validate();
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.filtering-list"));
		Events.echoEvent("onDoBasicFilter", basicFilterWindow, null);
	}

	public void onBasicFilterSetup() {
		basicFilterWindow = (BasicFilterWindow) Executions.createComponents(BASIC_FILTER_URL, null, null);
		basicFilterWindow.setMaximizable(true);
		basicFilterWindow.doHighlighted();
	}

	/**
	 * Stores the dialog's filter in session scope, tells list subscribers to reload, then discards
	 * the dialog; a new onBasicFilterSetup is needed before filtering again.
	 */
	public void onDoBasicFilter() {
		if (basicFilterWindow == null) {
			throw new IllegalStateException("BasicFilterWindow object is not available");
		}
		ReportListFilter filter = basicFilterWindow.getListFilter();

		sessionScope.put(LIST_FILTER_PARAM_KEY, filter);
		EventQueues.lookup("reportEventQueue", EventQueues.SESSION, true).publish(new Event("onReportFilterChanged", null, null));
		Clients.clearBusy();

		basicFilterWindow.detach();
		basicFilterWindow = null;
	}

	/**
	 * Same validate, show busy, echo sequence as onBasicFilter, but for the advanced dialog.
	 */
	public void onAdvancedFilter() {
		if (advancedFilterWindow == null) {
			throw new IllegalStateException("AdvancedFilterWindow object is not available");
		}
		advancedFilterWindow.validate();
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.filtering-list"));
		Events.echoEvent("onDoAdvancedFilter", advancedFilterWindow, null);
	}

	public void onAdvancedFilterSetup() {
		advancedFilterWindow = (AdvancedFilterWindow) Executions.createComponents(ADVANCED_FILTER_URL, null, null);
		advancedFilterWindow.setMaximizable(true);
		advancedFilterWindow.doHighlighted();
	}

	/**
	 * Both filter kinds write to the same session key, so applying one replaces whatever filter
	 * the other stored.
	 */
	public void onDoAdvancedFilter() {
		if (advancedFilterWindow == null) {
			throw new IllegalStateException("AdvancedFilterWindow object is not available");
		}
		ReportListFilter filter = advancedFilterWindow.getListFilter();

		sessionScope.put(LIST_FILTER_PARAM_KEY, filter);
		EventQueues.lookup("reportEventQueue", EventQueues.SESSION, true).publish(new Event("onReportFilterChanged", null, null));
		Clients.clearBusy();

		advancedFilterWindow.detach();
		advancedFilterWindow = null;
	}
}
