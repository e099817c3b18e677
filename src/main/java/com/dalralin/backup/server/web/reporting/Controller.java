/*
 * Drives the reporting page in ZK. Setup handlers open a modal window from a .zul page and keep it
 * in a field, and a matching action handler later reads the user's choice from that field. The
 * action handler then acts through ReportingFacade, TaskFacade or EntityManagerFacade, publishes
 * onReportCreated, onReportUpdated, onReportDeleted or onReportFilterChanged on "reportEventQueue"
 * so the list can refresh, and shows a result box. So each setup handler has to run before its
 * matching action handler. Bulk disable and delete handle one report per request by echoing events
 * back and forth with a shrinking LinkedList, and list filters live in session scope under one
 * key.
 */
package com.dalralin.backup.server.web.reporting;

import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.EmailReportInfo;
import com.dalralin.backup.server.facade.ReportingFacade;
import com.dalralin.backup.server.facade.ServerProperties;
import com.dalralin.backup.server.facade.TaskException;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.entity.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.Group;
import com.dalralin.backup.server.om.pojo.ReportingTaskInstance;
import com.dalralin.backup.server.om.pojo.TaskInstance;
import com.dalralin.backup.server.om.pojo.TaskSchedule;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.EmailReportingDataTableSpec;
import com.dalralin.backup.server.web.BaseController;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.GlobalUpdater;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.MultiLineMessageBox;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.util.LocalizedException;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Desktop;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventQueue;
import org.zkoss.zk.ui.event.EventQueues;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.event.ForwardEvent;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zul.Center;
import org.zkoss.zul.Messagebox;

/**
 * Event handlers are found by their on-prefixed names, so renaming a method breaks the page event
 * that calls it.
 */
public class Controller extends BaseController {
	static final long serialVersionUID = 1L;

	public static final String DETAIL_URL = "/Reporting/detail.zul";

	protected static final String LIST_FILTER_PARAM_KEY = "reportsListFilter";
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
	 * Each window field is set by a setup handler and read by the matching action handler. The
	 * delete, single-disable, bulk-delete and filter fields are set back to null once their action
	 * ends.
	 */
	protected BasicFilterWindow basicFilterWindow;
	protected AdvancedFilterWindow advancedFilterWindow;
	protected SelectedReportWindow deleteWindow;
	protected SelectedReportWindow disableWindow;
	protected SelectedReportsWindow bulkDeleteWindow;
	protected SelectedReportsWindow bulkDisableWindow;

	/**
	 * Wraps an EmailReportInfo with a list-selection flag. Nearly all accessors delegate to the
	 * wrapped object, so setters change the shared EmailReportInfo itself, not a copy held here.
	 */
	public static class SelectableEmailReportInfo implements Serializable {
		static final long serialVersionUID = 1L;

		/**
		 * A Boolean, so the three-argument constructor can leave it null. Callers reading it as a
		 * primitive would then fail.
		 */
		protected Boolean selected = false;
		protected EmailReportInfo reportInfo;

		public boolean isCloudReportingEnabled() {
			return reportInfo.isCloudReportingEnabled();
		}

		public SelectableEmailReportInfo(EmailReportInfo reportInfo) {
			this(reportInfo, false);
		}

		/**
		 * Builds a new EmailReportInfo from the stored task instance. selected keeps its field
		 * default of false.
		 */
		public SelectableEmailReportInfo(ReportingTaskInstance taskInstance) {
			reportInfo = new EmailReportInfo(taskInstance);
		}

		public SelectableEmailReportInfo(EmailReportInfo reportInfo, Boolean selected) {
			this.reportInfo = reportInfo;
			this.selected = selected;
		}

		public User getOwner() {
			return this.reportInfo.getReportOwner();
		}

		/**
		 * Requires the report to have an owner, since the username is read from it directly.
		 */
		public String getOwnerString() {
			return this.reportInfo.getReportOwner().getUsername();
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

		public List<EmailReportingDataTableSpec> getDataTableSpecs() {
			return reportInfo.getDataTableSpecs();
		}

		public void setDataTableSpecs(List<EmailReportingDataTableSpec> dataTableSpecs) {
			reportInfo.setDataTableSpecs(dataTableSpecs);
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
		 * Replaces the view groups, the same collection getViewGroups returns, not the recipient
		 * groups.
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

		public Boolean getSendIfEmpty() {
			return reportInfo.getSendIfEmpty();
		}

		public void setSendIfEmpty(Boolean sendIfEmpty) {
			reportInfo.setSendIfEmpty(sendIfEmpty);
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
		 * Replaces the view users, the collection getViewUsers returns.
		 */
		public void setUsers(Collection<User> viewUsers) {
			reportInfo.setViewUsers(viewUsers);
		}

		/**
		 * Builds a flat list for display: every recipient username first, then every recipient
		 * group name. Users u1, u2 and group g1 give [u1, u2, g1]. Duplicates are kept.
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
		 * Same flattening as the recipient list, but over the viewer users and groups.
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

		/**
		 * Copies the address set into a new list whose order is the set's iteration order. Changes
		 * to the list do not reach the set.
		 */
		public List<String> getEmailAddressesListString() {

			return new ArrayList<String>(reportInfo.getEmailAddresses());
		}

		/**
		 * Equality uses only the task instance ID. A wrapper rebuilt from edited data, or one with
		 * a different selected flag, still equals the wrapper it replaces. Two wrappers with null
		 * IDs compare equal, and subclasses never equal this class because of the getClass check.
		 */
		@Override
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
			return new EqualsBuilder().append(reportInfo.getTaskInstanceID(), rhs.reportInfo.getTaskInstanceID())
					.isEquals();
		}

		/**
		 * Hashes the same single ID that equals compares, so equal wrappers share a hash.
		 * HashCodeBuilder requires both seeds to be odd.
		 */
		@Override
		public int hashCode() {
			return new HashCodeBuilder(17, 37).append(reportInfo.getTaskInstanceID()).toHashCode();
		}

	}

	/**
	 * Only opens the create wizard. The finished report comes back later as the data of an
	 * onCreateReport event.
	 */
	@SuppressWarnings("serial")
	public void onCreateSetup(Event event) {
		CreateReportWindow window = (CreateReportWindow) Executions.createComponents(CREATE_URL, null, null);
		window.doHighlighted();
	}

	/**
	 * Reports whether an SMTP host is set, treating null and empty alike. An IOException while
	 * reading server properties also counts as not set, so the caller falls back to the warning
	 * message rather than failing.
	 */
	public boolean checkSmtpSetting() {
		try {
			ServerProperties serverProperties = CDPServerFacade.make().getServerProperties();
			if (serverProperties.getSmtpHost() == null || serverProperties.getSmtpHost().isEmpty()) {
				return false;
			} else {
				return true;
			}
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Same check as checkSmtpSetting, but for the default return address, and static so it can be
	 * called without a controller.
	 */
	public static boolean hasSmtpDefaultReturnAddress() {
		try {
			ServerProperties serverProperties = CDPServerFacade.make().getServerProperties();
			if (serverProperties.getSmtpDefaultReturnAddress() == null
					|| serverProperties.getSmtpDefaultReturnAddress().isEmpty()) {
				return false;
			} else {
				return true;
			}
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Expects the event data to be the wizard's EmailReportInfo. The report is created for the
	 * current user, and the object the facade returns, not the input, is wrapped and published.
	 */
	@SuppressWarnings("serial")
	public void onCreateReport(Event event) {
		EmailReportInfo info = (EmailReportInfo) event.getData();
		try {
			EmailReportInfo created = ReportingFacade.make().createReport(SessionUtil.buildActivitySource(), info, SessionUtil.getCurrentUser());
			GlobalUpdater.lookupEventQueue("reportEventQueue").publish(
					new Event("onReportCreated", null, new SelectableEmailReportInfo(created)));

			Clients.clearBusy();
			logger.info("Messages.UI.successfully-created-report", new Object[] { info.getName() });

			// The report is already saved at this point. A missing SMTP host only swaps the
			// message text and title for the warning versions.
			if (!checkSmtpSetting()) {
				Messagebox.show(
						ELFunctions.getMessageWithParams(
								"Messages.UI.successfully-created-report-with-warning", info.getName()),
								ELFunctions.getLabel("Labels.UI.warn"), Messagebox.OK, Messagebox.NONE);
			} else {
				Messagebox.show(
						ELFunctions.getMessageWithParams("Messages.UI.successfully-created-report",
								info.getName()), ELFunctions.getLabel("Labels.UI.success"),
								Messagebox.OK, Messagebox.NONE);
			}

			// A forwarded event's own target is the forwarding component. Unwrapping to the origin
			// detaches the component that first fired the event. On TaskException this step is
			// skipped, so the wizard stays open beside the error box.
			if (event instanceof ForwardEvent) {
				event = ((ForwardEvent) event).getOrigin();
			}
			event.getTarget().detach();

		} catch (TaskException ex) {
			showErrorBox(ex, "Messages.UI.could-not-create-report", new Object[] { info.getName() });
		}
	}

	/**
	 * Passes the list row's wrapper to the edit wizard. Edits come back as an onEditReport event.
	 */
	@SuppressWarnings("serial")
	public void onEditSetup(Event event) {
		SelectableEmailReportInfo reportInfo = (SelectableEmailReportInfo) event.getData();
		EditReportWindow window = (EditReportWindow) Executions.createComponents(EDIT_URL, null, null);
		window.setReportInfo(reportInfo);
		window.doHighlighted();
	}

	/**
	 * Mirrors onCreateReport, but calls editReport and publishes onReportUpdated with the saved
	 * result.
	 */
	@SuppressWarnings("serial")
	public void onEditReport(Event event) {
		EmailReportInfo info = (EmailReportInfo) event.getData();
		try {
			EmailReportInfo edited = ReportingFacade.make().editReport(SessionUtil.buildActivitySource(), info, SessionUtil.getCurrentUser());
			GlobalUpdater.lookupEventQueue("reportEventQueue").publish(
					new Event("onReportUpdated", null, new SelectableEmailReportInfo(edited)));

			Clients.clearBusy();
			logger.info("Messages.UI.successfully-saved-report", new Object[] { info.getName() });

			if (!checkSmtpSetting()) {
				Messagebox.show(
						ELFunctions.getMessageWithParams(
								"Messages.UI.successfully-saved-report-with-warning", info.getName()),
								ELFunctions.getLabel("Labels.UI.warn"), Messagebox.OK, Messagebox.NONE);
			} else {
				Messagebox.show(
						ELFunctions.getMessageWithParams("Messages.UI.successfully-saved-report",
								info.getName()), ELFunctions.getLabel("Labels.UI.success"),
								Messagebox.OK, Messagebox.NONE);
			}

			if (event instanceof ForwardEvent) {
				event = ((ForwardEvent) event).getOrigin();
			}
			event.getTarget().detach();
		} catch (TaskException ex) {
			showErrorBox(ex, "Messages.UI.could-not-edit-report", new Object[] { info.getName() });
		}
	}

	/**
	 * The HTML is generated before the window is created, so a TaskException shows only an error
	 * and opens no preview. The busy overlay is cleared on both paths.
	 */
	public void onPreview(Event event) {
		SelectableEmailReportInfo reportInfo = (SelectableEmailReportInfo) event.getData();
		try {
			String generatedHTML = ReportingFacade.make().getReportPreviewHTML(reportInfo.getReportInfo(), SessionUtil.getSelectedLocale());

			PreviewWindow window = (PreviewWindow) Executions.createComponents(PREVIEW_URL, null, null);
			window.setEmailReportInfo(reportInfo);
			window.setGeneratedHTML(generatedHTML);

			Clients.clearBusy();
			window.doHighlighted();
		} catch (TaskException ex) {
			Clients.clearBusy();
			showErrorBox(ex, "Errors.UI.could-not-generate-report-preview");
		}
	}

	/**
	 * Keeps the window in deleteWindow because onDeleteReport reads the report from it, not from
	 * its own event.
	 */
	public void onDeleteSetup(Event event) {
		SelectableEmailReportInfo reportInfo = (SelectableEmailReportInfo) event.getData();
		this.deleteWindow = (SelectedReportWindow) Executions.createComponents(DELETE_URL, null, null);
		this.deleteWindow.setEmailReportInfo(reportInfo);
		this.deleteWindow.doHighlighted();
	}

	/**
	 * Needs onDeleteSetup to have run first, else it throws IllegalStateException.
	 */
	@SuppressWarnings({ "serial" })
	public void onDeleteReport(Event event) {
		if (this.deleteWindow == null) {
			throw new IllegalStateException("Delete window object is not available");
		}

		// With no report in the window, nothing is deleted. The filter is reset and the window
		// closed, so the list reloads.
		if (this.deleteWindow.getEmailReportInfo() == null || this.deleteWindow.getEmailReportInfo().getReportInfo() == null) {
			onClearFilter();
			this.deleteWindow.detach();
			this.deleteWindow = null;
			return;
		}

		EmailReportInfo reportInfo = this.deleteWindow.getEmailReportInfo().getReportInfo();

		try {
			// On success a new wrapper is built around the deleted info. Equality by task instance
			// ID lets it match the existing row.
			ReportingFacade.make().deleteReport(SessionUtil.buildActivitySource(), reportInfo);
			GlobalUpdater.lookupEventQueue("reportEventQueue").publish(
					new Event("onReportDeleted", null, new SelectableEmailReportInfo(reportInfo)));

			logger.info("Messages.UI.successfully-deleted-report", new Object[] { reportInfo.getName() });

			Messagebox.show(
					ELFunctions.getMessageWithParams(
							"Messages.UI.successfully-deleted-report", reportInfo.getName()),
							ELFunctions.getLabel("Labels.UI.success"), Messagebox.OK, Messagebox.NONE);
			Clients.clearBusy();

		} catch (TaskException ex) {
			Clients.clearBusy();
			showErrorBox(ex, "Messages.UI.could-not-delete-report", new Object[] { reportInfo.getName() });
		}
		// The window is closed and forgotten on both the success and the error path.
		this.deleteWindow.detach();
		this.deleteWindow = null;
	}

	/**
	 * Event data is the row's wrapper, and its schedule ID selects the TaskSchedule to launch. The
	 * launch is marked as run by CDP_USER.
	 */
	@SuppressWarnings("serial")
	public void onRunNow(Event evt) {
		Clients.clearBusy();
		SelectableEmailReportInfo reportInfo = (SelectableEmailReportInfo) evt.getData();
		TaskSchedule schedule = EntityManagerFacade.findPOJO(TaskSchedule.class, reportInfo.getTaskScheduleID());

		try {
			TaskFacade.make().launchTask(schedule,
					SessionUtil.buildExecutedByInformation(TaskExecutionContext.TaskExecutedByType.CDP_USER));
		} catch (LocalizedException ex) {
			// A failed launch shows the exception's own message key and arguments and returns
			// without publishing any row update.
			showErrorBox(ex.getMsgKey(), (Object[]) ex.getVarArgs());
			return;
		}

		// Update the report list item display
		ReportingTaskInstance taskInstance = EntityManagerFacade.findPOJO(
				ReportingTaskInstance.class, schedule.getTaskInstance().getId());
		// The stored task instance is reloaded after the launch and a fresh wrapper is published,
		// rather than reusing the stale one from the event.
		reportInfo = new SelectableEmailReportInfo(taskInstance);
		GlobalUpdater.lookupEventQueue("reportEventQueue").publish(
				new Event("onReportUpdated", null, reportInfo));

		Clients.clearBusy();

		MultiLineMessageBox
				.show(ELFunctions.getMessageWithParams("Messages.UI.successfully-scheduled-task",
						schedule.getTaskInstance().getName()), ELFunctions.getLabel("Labels.UI.success"),
						Messagebox.OK, Messagebox.NONE, true);
	}

	/**
	 * Keeps the window in disableWindow for onDisable, which has no null check, so this must run
	 * first.
	 */
	@SuppressWarnings("serial")
	public void onDisableSetup(Event event) {
		SelectableEmailReportInfo reportInfo = (SelectableEmailReportInfo) event.getData();
		this.disableWindow = (SelectedReportWindow) Executions.createComponents(DISABLE_URL, null, null);
		this.disableWindow.setEmailReportInfo(reportInfo);
		this.disableWindow.doHighlighted();
	}
	
	/**
	 * Disables the schedule of the report held by disableWindow. The window is closed and the
	 * field cleared whatever the outcome.
	 */
	public void onDisable(Event event) {
		
		SelectableEmailReportInfo info = this.disableWindow.getEmailReportInfo();
		TaskSchedule schedule = EntityManagerFacade.findPOJO(TaskSchedule.class, info.getTaskScheduleID());
		
		try{
			TaskFacade.make().disableTask(schedule);
			logger.info("Messages.UI.successfully-disabled-report",
					new Object[] { schedule.getTaskInstance().getName() });
			
			
			// Update the report list item display
			info.setEnabled(false);
			// The wrapper's enabled flag is set to false here and published, so the row shows the
			// change without a reload.
			GlobalUpdater.lookupEventQueue("reportEventQueue").publish(
					new Event("onReportUpdated", null, info));
			
			Clients.clearBusy();

			Messagebox.show(
					ELFunctions.getMessageWithParams(
							"Messages.UI.successfully-disabled-report", schedule.getTaskInstance().getName()),
					ELFunctions.getLabel("Labels.UI.success"), Messagebox.OK, Messagebox.NONE);

		}catch(TaskException ex){
			Clients.clearBusy();
			showErrorBox(ex, "Messages.UI.could-not-disable-report", new Object[] { schedule.getTaskInstance()
					.getName() });
		}
		this.disableWindow.detach();
		this.disableWindow = null;
		
		Clients.clearBusy();

	}
	
	/**
	 * Event data is the list of selected rows. It is held by the window until onBulkDisable starts
	 * the loop.
	 */
	public void onBulkDisableSetup(Event event) {
		List<SelectableEmailReportInfo> reportInfoList = (List<SelectableEmailReportInfo>) event.getData();
		this.bulkDisableWindow = (SelectedReportsWindow) Executions.createComponents(BULK_DISABLE_URL, null, null);
		this.bulkDisableWindow.setReportInfoList(reportInfoList);
		this.bulkDisableWindow.doHighlighted();
	}

	/**
	 * Entry point and loop step for bulk disable. The first call, from the window, has null data,
	 * so the window's list is copied into a LinkedList. Later calls come from onDoBulkDisable
	 * carrying the reports still left.
	 */
	@SuppressWarnings("serial")
	public void onBulkDisable(Event event) {
		LinkedList<SelectableEmailReportInfo> reports = (LinkedList<SelectableEmailReportInfo>) event.getData();
		if (reports == null) {
			reports = new LinkedList<SelectableEmailReportInfo>(this.bulkDisableWindow.getReportInfoList());
		}
		// element() peeks at the head without removing it, only to name it in the busy message. It
		// throws NoSuchElementException on an empty list.
		SelectableEmailReportInfo info = reports.element();

		Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.disabling", info.getName()));
		// Echoing defers the work to a new request, so the browser can show the busy message
		// first. With reports A, B and C: this shows A, onDoBulkDisable pops A and echoes [B, C]
		// back here, and so on until C is done.
		Events.echoEvent("onDoBulkDisable", this.bulkDisableWindow, reports);
	}

	/**
	 * Removes and disables the head report. A TaskException shows an error for that report, and
	 * the loop still goes on with the rest.
	 */
	public void onDoBulkDisable(Event event) {
		LinkedList<SelectableEmailReportInfo> reports = (LinkedList<SelectableEmailReportInfo>) event.getData();
		SelectableEmailReportInfo info = reports.pop();

		TaskSchedule schedule = EntityManagerFacade.findPOJO(TaskSchedule.class, info.getTaskScheduleID());

		try{
			TaskFacade.make().disableTask(schedule);
			logger.info("Messages.UI.successfully-disabled-report",
					new Object[] { schedule.getTaskInstance().getName() });
			
			
			// Update the report list item display
			info.setEnabled(false);
			GlobalUpdater.lookupEventQueue("reportEventQueue").publish(
					new Event("onReportUpdated", null, info));
			
			

		}catch(TaskException ex){
			Clients.clearBusy();
			showErrorBox(ex, "Messages.UI.could-not-disable-report", new Object[] { schedule.getTaskInstance()
					.getName() });
		}

		// When the last report is done, the busy overlay is cleared and the window closed.
		// Otherwise control goes back to onBulkDisable for the next one.
		if (reports.isEmpty()) {
			// Return back to the default list view
			Clients.clearBusy();
			this.bulkDisableWindow.detach();
		} else {
			// Send a message to ourselves to continue disabling more reports
			Events.echoEvent("onBulkDisable", this.bulkDisableWindow, reports);
		}
	}
	
	
	/**
	 * Event data is the list of selected rows. It is held by the window until onBulkDelete starts
	 * the loop.
	 */
	public void onBulkDeleteSetup(Event event) {
		List<SelectableEmailReportInfo> reportInfoList = (List<SelectableEmailReportInfo>) event.getData();
		this.bulkDeleteWindow = (SelectedReportsWindow) Executions.createComponents(BULK_DELETE_URL, null, null);
		this.bulkDeleteWindow.setReportInfoList(reportInfoList);
		this.bulkDeleteWindow.doHighlighted();
	}

	/**
	 * Same loop entry as onBulkDisable, but it first requires onBulkDeleteSetup to have stored the
	 * window.
	 */
	@SuppressWarnings("serial")
	public void onBulkDelete(Event event) {
		if (this.bulkDeleteWindow == null) {
			throw new IllegalStateException("Delete window object is not available");
		}

		LinkedList<SelectableEmailReportInfo> reports = (LinkedList<SelectableEmailReportInfo>) event.getData();
		if (reports == null) {
			reports = new LinkedList<SelectableEmailReportInfo>(this.bulkDeleteWindow.getReportInfoList());
		}
		SelectableEmailReportInfo info = reports.element();

		Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.deleting", info.getName()));
		Events.echoEvent("onDoBulkDelete", this.bulkDeleteWindow, reports);
	}

	/**
	 * Removes the head report's TaskInstance directly through EntityManagerFacade rather than
	 * ReportingFacade. A null or empty list ends the loop by resetting the filter and closing the
	 * window.
	 */
	@SuppressWarnings("unchecked")
	public void onDoBulkDelete(Event event) {
		LinkedList<SelectableEmailReportInfo> reports = (LinkedList<SelectableEmailReportInfo>) event.getData();

		if (reports == null || reports.isEmpty()) {
			onClearFilter();
			Clients.clearBusy();
			this.bulkDeleteWindow.detach();
			this.bulkDeleteWindow = null;
			return;
		}

		SelectableEmailReportInfo info = reports.pop();

		TaskInstance taskInstance = EntityManagerFacade.findPOJO(TaskInstance.class,
				info.getTaskInstanceID());
		try {
			EntityManagerFacade.removePOJO(taskInstance);

			// Update the report list item display
			GlobalUpdater.lookupEventQueue("reportEventQueue").publish(
					new Event("onReportDeleted", null, info));

			logger.info("Messages.UI.successfully-deleted-report", new Object[] { info.getName() });

		} catch (PersistenceException ex) {
			// On a PersistenceException the window is closed before the error box is shown.
			Clients.clearBusy();
			this.bulkDeleteWindow.detach();
			showErrorBox(ex, "Messages.UI.could-not-delete-report", new Object[] { info.getName() });
		}

		// Finishing the last report closes and forgets the window but does not reset the filter.
		// Only the empty-list branch above does that.
		if (reports.isEmpty()) {
			// Return back to the default list view
			Clients.clearBusy();
			this.bulkDeleteWindow.detach();
			this.bulkDeleteWindow = null;
		} else {
			// Send a message to ourselves to continue deleting more reports
			Events.echoEvent("onBulkDelete", this.bulkDeleteWindow, reports);
		}
	}

	/**
	 * Shows one report's details in the page's Center panel with id reportDetailsPanel on the
	 * current desktop. The panel's children are cleared first, so only one detail window sits
	 * there at a time.
	 */
	public void onReportSelected(Event event) {
		SelectableEmailReportInfo reportInfo = (SelectableEmailReportInfo) event.getData();
		
		Desktop desktop = Executions.getCurrent().getDesktop();
		Component parent = WebUtil.getComponentById(desktop, DETAIL_PANEL_ID);

		if (parent == null) {
			// A missing panel is an error. The cast below also assumes the component found is a
			// Center.
			throw new IllegalArgumentException("Could not identify user details panel");
		}

		Center center = (Center) parent;
		center.getChildren().clear();
		DetailWindow detailWindow = (DetailWindow) Executions.createComponents(DETAIL_URL, center, null);
		detailWindow.setReportInfo(reportInfo.getReportInfo());
	}

	/**
	 * Removes the saved filter from session scope and announces the change with no data. Listeners
	 * then read session scope and find no filter. The lookup's true argument creates the session
	 * queue if it does not exist yet.
	 */
	public void onClearFilter() {
		this.sessionScope.remove(LIST_FILTER_PARAM_KEY);
		EventQueue reportEventQueue = EventQueues.lookup("reportEventQueue", EventQueues.SESSION, true);
		reportEventQueue.publish(new Event("onReportFilterChanged", null, null));
	}

	/**
	 * Validation runs before the busy overlay and echo, so the filter is applied only after it
	 * returns. The echo lets the busy message render before onDoBasicFilter runs.
	 */
	public void onBasicFilter() {
		if (this.basicFilterWindow == null) {
			throw new IllegalStateException("BasicFilterWindow object is not available");
		}

		this.basicFilterWindow.validate();
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.filtering-list"));
		Events.echoEvent("onDoBasicFilter", this.basicFilterWindow, null);
	}

	/**
	 * Keeps the window in basicFilterWindow for onBasicFilter and onDoBasicFilter.
	 */
	public void onBasicFilterSetup() {
		this.basicFilterWindow = (BasicFilterWindow) Executions.createComponents(BASIC_FILTER_URL, null, null);
		this.basicFilterWindow.setMaximizable(true);
		this.basicFilterWindow.doHighlighted();
	}

	/**
	 * Stores the filter object in session scope under LIST_FILTER_PARAM_KEY, where the list can
	 * read it after onReportFilterChanged, then closes and forgets the window.
	 */
	public void onDoBasicFilter() {
		if (this.basicFilterWindow == null) {
			throw new IllegalStateException("BasicFilterWindow object is not available");
		}
		ReportListFilter filter = this.basicFilterWindow.getListFilter();

		this.sessionScope.put(LIST_FILTER_PARAM_KEY, filter);
		EventQueue reportEventQueue = EventQueues.lookup("reportEventQueue", EventQueues.SESSION, true);
		reportEventQueue.publish(new Event("onReportFilterChanged", null, null));
		Clients.clearBusy();
		this.basicFilterWindow.detach();
		this.basicFilterWindow = null;
	}

	/**
	 * Same validate, busy, echo order as onBasicFilter, for the advanced filter window.
	 */
	public void onAdvancedFilter() {
		if (this.advancedFilterWindow == null) {
			throw new IllegalStateException("AdvancedFilterWindow object is not available");
		}

		this.advancedFilterWindow.validate();
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.filtering-list"));
		Events.echoEvent("onDoAdvancedFilter", this.advancedFilterWindow, null);
	}

	/**
	 * Keeps the window in advancedFilterWindow for onAdvancedFilter and onDoAdvancedFilter.
	 */
	public void onAdvancedFilterSetup() {
		this.advancedFilterWindow = (AdvancedFilterWindow) Executions.createComponents(ADVANCED_FILTER_URL, null, null);
		this.advancedFilterWindow.setMaximizable(true);
		this.advancedFilterWindow.doHighlighted();
	}

	/**
	 * Stores the advanced filter under the same session key as the basic one, so it replaces any
	 * basic filter.
	 */
	public void onDoAdvancedFilter() {
		if (this.advancedFilterWindow == null) {
			throw new IllegalStateException("AdvancedFilterWindow object is not available");
		}
		ReportListFilter filter = this.advancedFilterWindow.getListFilter();
		this.sessionScope.put(LIST_FILTER_PARAM_KEY, filter);

		EventQueue reportEventQueue = EventQueues.lookup("reportEventQueue", EventQueues.SESSION, true);
		reportEventQueue.publish(new Event("onReportFilterChanged", null, null));
		Clients.clearBusy();
		this.advancedFilterWindow.detach();
		this.advancedFilterWindow = null;
	}

}
