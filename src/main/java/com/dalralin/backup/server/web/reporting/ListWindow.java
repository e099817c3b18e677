/*
 * Lists the current user's email reports in a paged, sortable ZK model and runs single-report and
 * bulk actions on them. afterCompose wires the components, loads the page size, fills the model
 * from ReportingFacade through an optional stored filter, and listens on "reportEventQueue" so
 * that published create, update, delete and filter-change events keep the model current. Most
 * actions are posted as setup events with a null target, which ZK broadcasts to the page's root
 * components. Enabling is done here through TaskFacade and published back as onReportUpdated.
 * Selection flags live on the report objects and drive the bulk buttons through setButtonStates.
 */
package com.dalralin.backup.server.web.reporting;

import com.dalralin.TaskSchedulerWrapper;
import com.dalralin.backup.server.facade.LoggingFacade;
import com.dalralin.backup.server.facade.ReportingFacade;
import com.dalralin.backup.server.facade.TaskException;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.logging.ActivityType;
import com.dalralin.backup.server.om.pojo.ReportingTaskInstance;
import com.dalralin.backup.server.om.pojo.TaskSchedule;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.GlobalUpdater;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.GenericAbstractListWindow;
import com.dalralin.backup.server.web.filter.StringFilter;
import com.dalralin.backup.server.web.filter.StringFilterType;
import com.dalralin.backup.server.web.reporting.Controller.SelectableEmailReportInfo;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import mazz.i18n.LoggerFactory;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.CompareToBuilder;
import org.apache.log4j.Logger;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.UiException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.event.ForwardEvent;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.A;
import org.zkoss.zul.Button;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Detail;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Menuitem;
import org.zkoss.zul.Menupopup;
import org.zkoss.zul.Messagebox;
import org.zkoss.zul.Paging;

public class ListWindow extends GenericAbstractListWindow implements
		AfterCompose {

	static final long serialVersionUID = 1L;
	/**
	 * Message-key logger: info calls pass resource keys such as
	 * "Messages.UI.successfully-enabled-report" plus arguments, not finished text.
	 */
	protected static final mazz.i18n.Logger logger = LoggerFactory
			.getLogger(ListWindow.class);

	protected static final Logger debug = Logger.getLogger(ListWindow.class);

	/**
	 * Key handed to the inherited page-size helpers in afterCompose and onItemsPerPageChanged, so
	 * both read and write the same stored value.
	 */
	protected static final String RESULTS_PER_PAGE_KEY = "reportsPerPage";
	/**
	 * Attribute name under which each action-popup Menuitem carries its row's report, read back by
	 * that item's click listener.
	 */
	protected static final String REPORT_OBJECT = "report_object";

	private Paging listPager;
	private Intbox itemsPerPage;

	protected Menupopup actionsPopup;
	protected A actionLink;
	/**
	 * Upper bound and fallback for the page-size helpers: sizes are limited to 100 and default to
	 * 10.
	 */
	private static final int DEFAULT_MAX_ITEMS_PER_PAGE = 100;
	private static final int DEFAULT_ITEMS_PER_PAGE = 10;
	/**
	 * Backing model for the report list; every refresh clears and refills this one instance rather
	 * than replacing it, so bindings to it stay valid.
	 */
	protected ListModelList<SelectableEmailReportInfo> reportsListModel = new BindingListModelList<SelectableEmailReportInfo>(
			new ArrayList<SelectableEmailReportInfo>(), false);
	protected Checkbox checkAllCheckbox;
	protected Button bulkDisableButton;
	protected Button bulkEnableButton;
	protected Button bulkDeleteButton;
	protected A deleteReport;
	protected A editReport;
	protected Combobox searchCombobox;
	protected AnnotateDataBinder binder;
	protected Button filterButton;

	/**
	 * Every ASC comparator puts null elements first and every DSC one puts them last; DSC versions
	 * also swap the arguments passed to CompareToBuilder rather than negating the result. Here
	 * false sorts before true, so disabled reports come first.
	 */
	public static final Comparator<SelectableEmailReportInfo> ENABLED_ASC_COMPARATOR = new Comparator<SelectableEmailReportInfo>() {

		@Override
		public int compare(SelectableEmailReportInfo o1,
				SelectableEmailReportInfo o2) {
			if (o1 == null && o2 != null)
				return -1;
			if (o1 != null && o2 == null)
				return 1;
			if (o1 == null && o2 == null)
				return 0;

			return new CompareToBuilder()
					.append(o1.getEnabled(), o2.getEnabled()).toComparison();
		}

	};

	/**
	 * Reverse of ENABLED_ASC_COMPARATOR: enabled reports first, null entries last.
	 */
	public static final Comparator<SelectableEmailReportInfo> ENABLED_DSC_COMPARATOR = new Comparator<SelectableEmailReportInfo>() {

		@Override
		public int compare(SelectableEmailReportInfo o1,
				SelectableEmailReportInfo o2) {
			if (o1 == null && o2 != null)
				return 1;
			if (o1 != null && o2 == null)
				return -1;
			if (o1 == null && o2 == null)
				return 0;

			return new CompareToBuilder()
					.append(o2.getEnabled(), o1.getEnabled()).toComparison();
		}

	};

	/**
	 * Names are lowercased before comparing so case does not split the order: "alpha" sorts before
	 * "Beta", while raw comparison would put "Beta" first because 'B' is below 'a'. A null name
	 * lowercases to null, which CompareToBuilder orders before any non-null value.
	 */
	public static final Comparator<SelectableEmailReportInfo> REPORT_NAME_ASC_COMPARATOR = new Comparator<SelectableEmailReportInfo>() {

		@Override
		public int compare(SelectableEmailReportInfo o1,
				SelectableEmailReportInfo o2) {
			if (o1 == null && o2 != null)
				return -1;
			if (o1 != null && o2 == null)
				return 1;
			if (o1 == null && o2 == null)
				return 0;

			return new CompareToBuilder().append(
					StringUtils.lowerCase(o1.getName()),
					StringUtils.lowerCase(o2.getName())).toComparison();
		}

	};

	/**
	 * Reverse of REPORT_NAME_ASC_COMPARATOR, still ignoring case, with null entries last.
	 */
	public static final Comparator<SelectableEmailReportInfo> REPORT_NAME_DSC_COMPARATOR = new Comparator<SelectableEmailReportInfo>() {

		@Override
		public int compare(SelectableEmailReportInfo o1,
				SelectableEmailReportInfo o2) {
			if (o1 == null && o2 != null)
				return 1;
			if (o1 != null && o2 == null)
				return -1;
			if (o1 == null && o2 == null)
				return 0;

			return new CompareToBuilder().append(
					StringUtils.lowerCase(o2.getName()),
					StringUtils.lowerCase(o1.getName())).toComparison();
		}

	};

	/**
	 * Null checks run in three tiers (the element, then its owner, then the owner's username)
	 * before any real comparison, so a missing owner sorts first. Usernames are compared
	 * case-sensitively, unlike report names, so "Zed" sorts before "amy".
	 */
	public static final Comparator<SelectableEmailReportInfo> REPORT_OWNER_NAME_ASC_COMPARATOR = new Comparator<SelectableEmailReportInfo>() {

		@Override
		public int compare(SelectableEmailReportInfo o1,
				SelectableEmailReportInfo o2) {
			if (o1 == null && o2 != null)
				return -1;
			if (o1 != null && o2 == null)
				return 1;
			if (o1 == null && o2 == null)
				return 0;

			// Two reports without an owner count as equal at this tier and are not compared
			// further.
			if (o1.getOwner() == null && o2.getOwner() != null) {
				return -1;
			}
			if (o1.getOwner() != null && o2.getOwner() == null) {
				return 1;
			}
			if (o1.getOwner() == null && o2.getOwner() == null) {
				return 0;
			}

			if (o1.getOwner().getUsername() == null
					&& o2.getOwner().getUsername() != null) {
				return -1;
			}
			if (o1.getOwner().getUsername() != null
					&& o2.getOwner().getUsername() == null) {
				return 1;
			}
			if (o1.getOwner().getUsername() == null
					&& o2.getOwner().getUsername() == null) {
				return 0;
			}

			return new CompareToBuilder().append(o1.getOwner().getUsername(),
					o2.getOwner().getUsername()).toComparison();
		}

	};

	/**
	 * Mirror of the owner-ascending comparator: null elements, null owners and null usernames all
	 * sort last, and usernames run from high to low.
	 */
	public static final Comparator<SelectableEmailReportInfo> REPORT_OWNER_NAME_DSC_COMPARATOR = new Comparator<SelectableEmailReportInfo>() {

		@Override
		public int compare(SelectableEmailReportInfo o1,
				SelectableEmailReportInfo o2) {
			if (o1 == null && o2 != null)
				return 1;
			if (o1 != null && o2 == null)
				return -1;
			if (o1 == null && o2 == null)
				return 0;

			if (o1.getOwner() == null && o2.getOwner() != null) {
				return 1;
			}
			if (o1.getOwner() != null && o2.getOwner() == null) {
				return -1;
			}
			if (o1.getOwner() == null && o2.getOwner() == null) {
				return 0;
			}

			if (o1.getOwner().getUsername() == null
					&& o2.getOwner().getUsername() != null) {
				return 1;
			}
			if (o1.getOwner().getUsername() != null
					&& o2.getOwner().getUsername() == null) {
				return -1;
			}
			if (o1.getOwner().getUsername() == null
					&& o2.getOwner().getUsername() == null) {
				return 0;
			}

			return new CompareToBuilder().append(o2.getOwner().getUsername(),
					o1.getOwner().getUsername()).toComparison();
		}

	};

	/**
	 * Orders by the natural ordering of each report's frequency type, with null entries first.
	 */
	public static final Comparator<SelectableEmailReportInfo> FREQUENCY_TYPE_ASC_COMPARATOR = new Comparator<SelectableEmailReportInfo>() {

		@Override
		public int compare(SelectableEmailReportInfo o1,
				SelectableEmailReportInfo o2) {
			if (o1 == null && o2 != null)
				return -1;
			if (o1 != null && o2 == null)
				return 1;
			if (o1 == null && o2 == null)
				return 0;

			return new CompareToBuilder().append(o1.getFrequencyType(),
					o2.getFrequencyType()).toComparison();
		}

	};

	/**
	 * Reverse frequency-type order, null entries last.
	 */
	public static final Comparator<SelectableEmailReportInfo> FREQUENCY_TYPE_DSC_COMPARATOR = new Comparator<SelectableEmailReportInfo>() {

		@Override
		public int compare(SelectableEmailReportInfo o1,
				SelectableEmailReportInfo o2) {
			if (o1 == null && o2 != null)
				return 1;
			if (o1 != null && o2 == null)
				return -1;
			if (o1 == null && o2 == null)
				return 0;

			return new CompareToBuilder().append(o2.getFrequencyType(),
					o1.getFrequencyType()).toComparison();
		}

	};

	/**
	 * Oldest last-run time first; a null time sorts before any set time under CompareToBuilder.
	 */
	public static final Comparator<SelectableEmailReportInfo> LAST_EXECUTION_TIME_ASC_COMPARATOR = new Comparator<SelectableEmailReportInfo>() {

		@Override
		public int compare(SelectableEmailReportInfo o1,
				SelectableEmailReportInfo o2) {
			if (o1 == null && o2 != null)
				return -1;
			if (o1 != null && o2 == null)
				return 1;
			if (o1 == null && o2 == null)
				return 0;

			return new CompareToBuilder().append(o1.getLastExecutionTime(),
					o2.getLastExecutionTime()).toComparison();
		}

	};

	/**
	 * Most recent last-run time first, null entries last.
	 */
	public static final Comparator<SelectableEmailReportInfo> LAST_EXECUTION_TIME_DSC_COMPARATOR = new Comparator<SelectableEmailReportInfo>() {

		@Override
		public int compare(SelectableEmailReportInfo o1,
				SelectableEmailReportInfo o2) {
			if (o1 == null && o2 != null)
				return 1;
			if (o1 != null && o2 == null)
				return -1;
			if (o1 == null && o2 == null)
				return 0;

			return new CompareToBuilder().append(o2.getLastExecutionTime(),
					o1.getLastExecutionTime()).toComparison();
		}

	};

	/**
	 * Earliest upcoming run first, null entries first.
	 */
	public static final Comparator<SelectableEmailReportInfo> NEXT_EXECUTION_TIME_ASC_COMPARATOR = new Comparator<SelectableEmailReportInfo>() {

		@Override
		public int compare(SelectableEmailReportInfo o1,
				SelectableEmailReportInfo o2) {
			if (o1 == null && o2 != null)
				return -1;
			if (o1 != null && o2 == null)
				return 1;
			if (o1 == null && o2 == null)
				return 0;

			return new CompareToBuilder().append(o1.getNextExecutionTime(),
					o2.getNextExecutionTime()).toComparison();
		}

	};

	/**
	 * Latest upcoming run first, null entries last.
	 */
	public static final Comparator<SelectableEmailReportInfo> NEXT_EXECUTION_TIME_DSC_COMPARATOR = new Comparator<SelectableEmailReportInfo>() {

		@Override
		public int compare(SelectableEmailReportInfo o1,
				SelectableEmailReportInfo o2) {
			if (o1 == null && o2 != null)
				return 1;
			if (o1 != null && o2 == null)
				return -1;
			if (o1 == null && o2 == null)
				return 0;

			return new CompareToBuilder().append(o2.getNextExecutionTime(),
					o1.getNextExecutionTime()).toComparison();
		}

	};

	/**
	 * Direction flag passed alongside DEFAULT_SORT_COMPARATOR in sortReportingListModel.
	 */
	protected static final Boolean DEFAULT_SORT_ASCENDING = true;
	/**
	 * updateReportsListModel applies this comparator on every refresh. It sorts by name
	 * ascending, as the first display does.
	 */
	protected static final Comparator<SelectableEmailReportInfo> DEFAULT_SORT_COMPARATOR = REPORT_NAME_ASC_COMPARATOR;

	@Override
	public void afterCompose() {
		// Wiring must come first: it fills fields such as filterButton, checkAllCheckbox and the
		// bulk buttons from same-named components, and addForwards routes events to the onXxx$id
		// methods. updateReportsListModel and setButtonStates dereference those fields.
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		// The binder must exist before updateReportsListModel runs, because that method calls
		// binder.loadComponent and binder.loadAll.
		this.binder = new AnnotateDataBinder(this);

		loadItemsPerPage(RESULTS_PER_PAGE_KEY, itemsPerPage, listPager,
				DEFAULT_MAX_ITEMS_PER_PAGE, DEFAULT_ITEMS_PER_PAGE);

		// The refresh sorts with DEFAULT_SORT_COMPARATOR. The next line then re-sorts by name
		// ascending, the same order later refreshes keep.
		updateReportsListModel();
		reportsListModel.sort(REPORT_NAME_ASC_COMPARATOR, true);

		// Dispatches on event name and ignores names it does not know. Enable and bulk-enable in
		// this class publish onReportUpdated, so this window also receives its own changes through
		// here.
		addGlobalEventQueueListener("reportEventQueue", "application", new EventListener<Event>() {

			@Override
			public void onEvent(Event event) throws Exception {
				String eventName = event.getName();
				if (eventName.equals("onReportCreated")) {
					onReportCreated(event);
				} else if (eventName.equals("onReportUpdated")) {
					onReportUpdated(event);
				} else if (eventName.equals("onReportDeleted")) {
					onReportDeleted(event);
				}
			}
		});
		
		// A filter change only triggers a full reload; the filter itself is read from the
		// component attribute inside updateReportsListModel, not from the event.
		addGlobalEventQueueListener("reportEventQueue", "session", new EventListener<Event>() {

			@Override
			public void onEvent(Event event) throws Exception {
				String eventName = event.getName();
				if (eventName.equals("onReportFilterChanged")) {
					updateReportsListModel();
				}
			}
		});

		// Nothing is selected after the first load, so all three bulk buttons start disabled and
		// the check-all box is cleared.
		setButtonStates();
	}

	/**
	 * Returns the shared model instance itself, which later refreshes refill in place.
	 */
	public ListModelList<SelectableEmailReportInfo> getReportsModel() {
		return reportsListModel;
	}

	/**
	 * Reached from the action popup, whose listener posts "onClickEditReport" with the row's
	 * report as data. It is re-posted as onEditSetup for the edit dialog to pick up.
	 */
	public void onClickEditReport(Event event) {
		SelectableEmailReportInfo reportInfo = (SelectableEmailReportInfo) event
				.getData();
		Events.postEvent(new Event("onEditSetup",
				null, reportInfo));
	}

	public void onClickDeleteReport(Event event) {
		SelectableEmailReportInfo reportInfo = (SelectableEmailReportInfo) event
				.getData();

		Events.postEvent(new Event("onDeleteSetup",
				null, reportInfo));
	}

	/**
	 * Busy text is shown first and the work is sent through echoEvent, so the client displays the
	 * message before the onPreview event comes back to the server. The echoed event keeps the
	 * original target, which is this window when it comes from the popup.
	 */
	public void onClickPreviewReport(Event event) {
		SelectableEmailReportInfo reportInfo = (SelectableEmailReportInfo) event
				.getData();

		Clients.showBusy(ELFunctions
				.getMessage("Messages.UI.generating-report-preview"));
		Events.echoEvent(new Event("onPreview", event
				.getTarget(), reportInfo));
	}

	public void onClickRunReport(Event event) {
		SelectableEmailReportInfo reportInfo = (SelectableEmailReportInfo) event
				.getData();

		Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
		Events.echoEvent(new Event("onRunNow", event
				.getTarget(), reportInfo));
	}

	/**
	 * Demo users are turned away before any lookup. The schedule is fetched by the report's
	 * schedule ID, enabled, recorded in the activity log, and then the shared report object is
	 * flagged enabled before publishing, so listeners replace their row with the updated state.
	 */
	public void onClickEnableReport(Event event) {
		if (denyDemoUser()) {
			return;
		}

		SelectableEmailReportInfo info = (SelectableEmailReportInfo) event
				.getData();
		TaskSchedule schedule = TaskFacade.make().getTaskScheduleById(
				info.getTaskScheduleID());
		try {
			TaskFacade.make().enableTask(schedule);

			LoggingFacade.getInstance().log(SessionUtil.buildActivitySource(),
					ActivityType.ENABLED, schedule.getTaskInstance());

			logger.info("Messages.UI.successfully-enabled-report",
					new Object[] { schedule.getTaskInstance().getName() });

			info.setEnabled(true);

			GlobalUpdater
					.lookupEventQueue("reportEventQueue")
					.publish(
							new Event("onReportUpdated", null,
									info));

			Clients.clearBusy();
			// A UiException from the confirmation box is only printed; the report is already
			// enabled at this point.
			try {
				Messagebox.show(ELFunctions.getMessageWithParams(
						"Messages.UI.successfully-enabled-report", schedule
								.getTaskInstance().getName()), ELFunctions
						.getLabel("Labels.UI.success"), Messagebox.OK,
						Messagebox.NONE);
			} catch (UiException e) {
				e.printStackTrace();
			}
		} catch (TaskException ex) {
			Clients.clearBusy();
			WebUtil.showErrorBox(ex, "Messages.UI.could-not-enable-report",
					new Object[] { schedule.getTaskInstance().getName() });
		}
		Clients.clearBusy();
	}

	/**
	 * Unlike enabling, disabling is not done here; the report goes to the onDisableSetup handler,
	 * which can ask for confirmation first.
	 */
	public void onClickDisableReport(Event event) {
		SelectableEmailReportInfo reportInfo = (SelectableEmailReportInfo) event
				.getData();

		Events.postEvent(new Event(
				"onDisableSetup", null, reportInfo));
	}

	/**
	 * Starts the bulk-enable chain with a LinkedList of the selected reports. setButtonStates
	 * allows this button only when every selected report is disabled.
	 */
	public void onClick$bulkEnableButton(Event event) {
		if (denyDemoUser()) {
			return;
		}

		Events.echoEvent("onBulkEnable", this,
				getSelectedReports());
	}

	/**
	 * First half of one step: peeks at the head without removing it to show "enabling <name>",
	 * then echoes the same list so the busy text reaches the client before the work. The list must
	 * not be empty, since element() throws on an empty LinkedList. The cast holds because
	 * getSelectedReports builds a LinkedList.
	 */
	public void onBulkEnable(Event event) {
		SelectableEmailReportInfo info = ((LinkedList<SelectableEmailReportInfo>) event
				.getData()).element();
		Clients.showBusy(ELFunctions.getMessageWithParams(
				"Messages.UI.enabling", info.getName()));
		Events.echoEvent("onDoBulkEnable", this,
				event.getData());
	}

	/**
	 * Second half of one step: removes and processes one report, then either clears busy or echoes
	 * back to onBulkEnable. Example with [A, B]: A is shown and enabled, then [B] is echoed, B is
	 * shown and enabled, the list is now empty and busy is cleared. Each report costs one client
	 * round trip.
	 */
	public void onDoBulkEnable(Event event) {
		LinkedList<SelectableEmailReportInfo> reports = (LinkedList<SelectableEmailReportInfo>) event.getData();
		SelectableEmailReportInfo info = reports.pop();

		// Reports the user may not edit are skipped without a message, but the chain still has to
		// continue or finish, hence this separate tail and the early return.
		if (!isReportHasEditAccess(info)) {
			if (reports.isEmpty()) {
				Clients.clearBusy();
			} else {
				Events.echoEvent("onBulkEnable", this,
						reports);
			}
			return;
		}

		TaskSchedule schedule = TaskFacade.make().getTaskScheduleById(
				info.getTaskScheduleID());
		try {
			TaskFacade.make().enableTask(schedule);

			LoggingFacade.getInstance().log(SessionUtil.buildActivitySource(),
					ActivityType.ENABLED, schedule.getTaskInstance());

			logger.info("Messages.UI.successfully-enabled-report",
					new Object[] { schedule.getTaskInstance().getName() });

			info.setEnabled(true);

			GlobalUpdater
					.lookupEventQueue("reportEventQueue")
					.publish(
							new Event("onReportUpdated", null,
									info));
		} catch (TaskException ex) {
			Clients.clearBusy();
			WebUtil.showErrorBox(ex, "Messages.UI.could-not-enable-report",
					new Object[] { schedule.getTaskInstance().getName() });
		}

		if (reports.isEmpty()) {
			Clients.clearBusy();
		} else {
			Events.echoEvent("onBulkEnable", this,
					reports);
		}
	}

	/**
	 * Bulk disable and bulk delete only hand the selected list to their setup handlers; demo users
	 * are stopped here first.
	 */
	public void onClick$bulkDisableButton(Event event) {
		if (denyDemoUser()) {
			return;
		}

		Events.postEvent(new Event(
				"onBulkDisableSetup",
				null, getSelectedReports()));
	}

	public void onClick$bulkDeleteButton(Event event) {
		if (denyDemoUser()) {
			return;
		}

		Events.postEvent(new Event(
				"onBulkDeleteSetup",
				null, getSelectedReports()));
	}

	/**
	 * Forwarded from each row's checkbox; the row's selected flag is already bound, so only the
	 * bulk buttons need recomputing.
	 */
	public void onCheck$reportCheckbox(Event evt) {
		setButtonStates();
	}

	public void onCheck$checkAllCheckbox(Event evt) {
		// Busy text first, then echoEvent, so the message shows before the loop over every row
		// runs.
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
		Events.echoEvent("onDoCheckAll", this, null);
	}

	/**
	 * Reports without edit access keep their current selection flag. If every row lacks edit
	 * access, nothing ends up selected and setButtonStates unchecks check-all again.
	 */
	public void onDoCheckAll(Event evt) {
		for (int x = 0; x < reportsListModel.getSize(); x++) {
			SelectableEmailReportInfo reportInfo = reportsListModel.get(x);

			if (!isReportHasEditAccess(reportInfo)) {
				continue;
			}

			reportInfo.setSelected(checkAllCheckbox.isChecked());
			// Setting the same object back at its index makes the model fire a change, so the
			// row's checkbox re-renders.
			reportsListModel.set(x, reportInfo);
		}
		setButtonStates();
		Clients.clearBusy();
	}

	/**
	 * Passes the report bound to the selected row on to whoever handles onReportSelected.
	 */
	public void onSelect$reportingListbox(Event event) {
		SelectableEmailReportInfo reportInfo = (SelectableEmailReportInfo) WebUtil
				.getRowBindingData(event);
		
		// Send onReportSelected Event
		Events.postEvent(new Event("onReportSelected", null,
				reportInfo));
	}

	/**
	 * Enter and value change both lead to the same echoed onItemsPerPageChanged, so the page size
	 * is applied in a later request.
	 */
	public void onOK$itemsPerPage(Event evt) {
		Events.echoEvent("onItemsPerPageChanged", this,
				null);
	}

	public void onChange$itemsPerPage(Event evt) {
		Events.echoEvent("onItemsPerPageChanged", this,
				null);
	}

	/**
	 * Stores the new size through the inherited helper, bounded by 100 and defaulting to 10, and
	 * reloads. onClearBusy is echoed rather than called so it runs after this reload's response.
	 */
	public void onItemsPerPageChanged(Event event) {
		setItemsPerPage(RESULTS_PER_PAGE_KEY, itemsPerPage, listPager, DEFAULT_MAX_ITEMS_PER_PAGE, DEFAULT_ITEMS_PER_PAGE);
		updateReportsListModel();
		Events.echoEvent("onClearBusy", this, null);
	}
	
	public void onClearBusy(Event event) {
		Clients.clearBusy();
	}
	
	/**
	 * Duplicates are dropped by the model's contains check. Reports the user cannot edit are not
	 * added, and new entries are appended at the end unsorted until the next refresh re-sorts
	 * them.
	 */
	protected void onReportCreated(Event event) {
		SelectableEmailReportInfo reportInfo = (SelectableEmailReportInfo) event.getData();
		if ( (!reportsListModel.contains(reportInfo)) && isReportHasEditAccess(reportInfo) ) {
			reportsListModel.add(reportInfo);
		}
	}
	
	/**
	 * Swaps in the published object at the position of the equal entry, so the row shows its new
	 * state. Reports not already listed are ignored rather than added. Button states are
	 * recomputed because an enabled-flag change alters which bulk buttons apply.
	 */
	protected void onReportUpdated(Event event) {
		SelectableEmailReportInfo reportInfo = (SelectableEmailReportInfo) event.getData();
		if ( reportsListModel.contains(reportInfo) ) {
			int pos = reportsListModel.indexOf(reportInfo);
			reportsListModel.set(pos, reportInfo);
			setButtonStates();
		}
	}
	
	/**
	 * Removing a selected report can leave nothing selected, which disables the bulk buttons and
	 * clears check-all.
	 */
	protected void onReportDeleted(Event event) {
		SelectableEmailReportInfo reportInfo = (SelectableEmailReportInfo) event.getData();
		if ( reportsListModel.contains(reportInfo) ) {
			reportsListModel.remove(reportInfo);
			setButtonStates();
		}
	}

	/**
	 * Rebuilds the model from scratch: clear, fetch, apply the stored filter, re-sort, rebind. The
	 * timer measures this whole refresh for the optional page-view time label.
	 */
	protected void updateReportsListModel() {
		this.durationTimer.start();

		// Check for filter
		ReportListFilter filter = (ReportListFilter) this
				.getAttribute("reportsListFilter", 4);

		// The filter button only appears while a filter is stored; clicking it removes the filter
		// (see onClick$filterButton).
		filterButton.setVisible(filter != null);
		binder.loadComponent(filterButton);

		reportsListModel.clear();

		List<SelectableEmailReportInfo> reports = (filter != null) ? filter
				.filter(getFullReportInfoList()) : getFullReportInfoList();

		// Each refresh creates new report objects, so earlier row selections are not carried over.
		// Only an active check-all is reapplied, and only to reports the user can edit.
		if (checkAllCheckbox.isChecked()) {
			for (SelectableEmailReportInfo report : reports) {
				if (isReportHasEditAccess(report)) {
					report.setSelected(true);
				}
				reportsListModel.add(report);
			}
		} else {
			reportsListModel.addAll(reports);
		}

		sortReportingListModel();

		// update view time
		if (displayPageViewTimes) {
			pageViewTime.setValue(durationTimer
					.getMillisDifferenceString("Labels.UI.page-view-time"));
		}

		// Pushes the refilled model and any other bound values to the view in one pass.
		binder.loadAll();
	}

	/**
	 * Sort the current list model with the default comparator and order.
	 */
	protected void sortReportingListModel() {
		Boolean ascending = DEFAULT_SORT_ASCENDING;
		Comparator<SelectableEmailReportInfo> comparator = DEFAULT_SORT_COMPARATOR;

		reportsListModel.sort(comparator, ascending);
	}

	/**
	 * Wraps each ReportingTaskInstance the facade returns for the current user. On TaskException
	 * an error box is shown and the list built so far is returned, which is empty if the lookup
	 * itself failed.
	 */
	protected List<SelectableEmailReportInfo> getFullReportInfoList() {
		List<SelectableEmailReportInfo> reportInfoList = new ArrayList<SelectableEmailReportInfo>();
		User currentUser = SessionUtil.getCurrentUser();

		try {
			for (ReportingTaskInstance instance : ReportingFacade.make()
					.getReportsForUser(currentUser)) {
				reportInfoList.add(new SelectableEmailReportInfo(instance));
			}
		} catch (TaskException ex) {
			WebUtil.showErrorBox(ex,
					"Messages.UI.errors-encountered-while-loading-the-reports",
					new Object[0]);
		}

		return reportInfoList;
	}

	/**
	 * The enable and disable flags record what is present in the selection: enable means some
	 * selected report is enabled, disable means some is disabled. Example: selecting one enabled
	 * and one disabled report sets both, so bulk enable and bulk disable are both disabled and
	 * only bulk delete stays available.
	 */
	protected void setButtonStates() {
		boolean disable = false, enable = false, anySelected = false;

		for (int x = 0; x < reportsListModel.size(); x++) {
			SelectableEmailReportInfo info = reportsListModel.get(x);
			if (info.getSelected()) {
				anySelected = true;

				if (info.getEnabled()) {
					enable = true;
				} else {
					disable = true;
				}

				// Once both kinds have been seen, no further row can change the outcome.
				if (disable && enable) {
					break;
				}
			}
		}

		bulkEnableButton.setDisabled(anySelected ? enable : true);
		bulkDisableButton.setDisabled(anySelected ? disable : true);

		bulkDeleteButton.setDisabled(anySelected ? false : true);
		if (!anySelected) {
			checkAllCheckbox.setChecked(false);
		}
	}

	/**
	 * Collects selected reports in model order into a LinkedList; onDoBulkEnable depends on that
	 * type for pop and element.
	 */
	public List<SelectableEmailReportInfo> getSelectedReports() {
		List<SelectableEmailReportInfo> policies = new LinkedList<SelectableEmailReportInfo>();

		for (int x = 0; x < reportsListModel.getSize(); x++) {
			SelectableEmailReportInfo reportInfo = reportsListModel.getElementAt(x);
			if (reportInfo.getSelected()) {
				policies.add(reportInfo);
			}
		}

		return policies;
	}

	/**
	 * Determines if the current user has edit access for the given report.
	 * 
	 * @param reportInfo
	 *            report
	 * @return Returns <b>True</b> if the user can edit, Otherwise returns
	 *         <b>False</b>.
	 */
	protected boolean isReportHasEditAccess(SelectableEmailReportInfo reportInfo) {
		User currentUser = SessionUtil.getCurrentUser();
		User owner = reportInfo.getOwner();
		// Cloud-reporting reports are ruled out for non-cloud users before ownership is
		// considered.
		if (reportInfo.isCloudReportingEnabled()) {
			if (!currentUser.isCloudUser()) {
				return false;
			}
		}

		// Checks run cheapest first: ownership, then super user; only if both fail is the owner's
		// administrator list fetched. Example: a non-owner who is not a super user gets access
		// only when listed among the owner's administrators.
		boolean hasAccess = (owner.equals(currentUser)) ? true : currentUser.isSuperUser() ? true
				: UserFacade.make().getAdministratorsByUser(owner)
						.contains(currentUser);

		return hasAccess;
	}

	public void onClick$reportDetails(Event event) {
		// Only forwarded events carry the origin whose target is the row's Detail component;
		// anything else is ignored.
		if (!(event instanceof ForwardEvent)) {
			return;
		}
		SelectableEmailReportInfo sReport = (SelectableEmailReportInfo) WebUtil
				.getRowBindingData(event);
		if (sReport == null) {
			return;
		}
		ForwardEvent fwEvent = (ForwardEvent) event;
		Event tmpEvent = fwEvent.getOrigin();
		if (tmpEvent == null) {
			return;
		}
		Detail tmp = (Detail) tmpEvent.getTarget();

		// The detail window is built only while the row does not hold one yet, so later clicks on
		// the same row do not rebuild it.
		if (tmp != null
				&& !(tmp.getFirstChild() instanceof DetailWindow)) {
			tmp.getChildren().clear();

			DetailWindow detailWindow = (DetailWindow) Executions
					.createComponents("/Reporting/detail.zul", null, null);
			detailWindow.setReportInfo(sReport.getReportInfo());
			tmp.getChildren().add(detailWindow);
			return;
		}
	}

	/**
	 * The popup is shared by all rows, so its items are cleared and rebuilt for the clicked row on
	 * each click.
	 */
	public void onClick$actionLink(Event event) {
		final Component currentComponent = this;
		actionsPopup.getChildren().clear();
		SelectableEmailReportInfo sReport = (SelectableEmailReportInfo) WebUtil
				.getRowBindingData(event);

		if (sReport == null) {
			return;
		}

		User currentUser = SessionUtil.getCurrentUser();
		// Edit, delete and enable/disable are offered to the owner, a super user, or an
		// administrator of the owner.
		boolean canEdit = sReport.getOwner().equals(currentUser)
				|| currentUser.isSuperUser()
				|| UserFacade.make().getAdministratorsByUser(sReport.getOwner())
						.contains(currentUser);

		// Preview and run-now are offered only when the report is enabled and the scheduler is
		// active.
		boolean taskScheduleIsActive = TaskSchedulerWrapper.getInstance()
				.isSchedulerActive();

		Menuitem editReport = WebUtil.getFormatedMenuItem(
				"Labels.UI.edit-report", REPORT_OBJECT, sReport, canEdit);
		// Each listener reads the report back from the clicked item's attribute and posts to this
		// window, so the matching onClick...Report method above handles it.
		editReport.addEventListener(Events.ON_CLICK,
				new EventListener<Event>() {

					@Override
					public void onEvent(Event event) throws Exception {
						Menuitem mi = (Menuitem) event.getTarget();
						SelectableEmailReportInfo sReport = (SelectableEmailReportInfo) mi
								.getAttribute(REPORT_OBJECT);
						if (sReport == null) {
							return;
						}
						Events.postEvent(new Event(
								"onClickEditReport",
								currentComponent, sReport));
					}
				});
		actionsPopup.appendChild(editReport);

		Menuitem deleteReport = WebUtil.getFormatedMenuItem(
				"Labels.UI.delete-report", REPORT_OBJECT, sReport, canEdit);
		deleteReport.addEventListener(Events.ON_CLICK,
				new EventListener<Event>() {

					@Override
					public void onEvent(Event event) throws Exception {
						Menuitem mi = (Menuitem) event.getTarget();
						SelectableEmailReportInfo sReport = (SelectableEmailReportInfo) mi
								.getAttribute(REPORT_OBJECT);
						if (sReport == null) {
							return;
						}
						Events.postEvent(new Event(
								"onClickDeleteReport",
								currentComponent, sReport));
					}
				});
		actionsPopup.appendChild(deleteReport);

		Menuitem previewReport = WebUtil.getFormatedMenuItem(
				"Labels.UI.preview", REPORT_OBJECT, sReport, sReport
						.getEnabled()
						&& taskScheduleIsActive);
		previewReport.addEventListener(Events.ON_CLICK,
				new EventListener<Event>() {

					@Override
					public void onEvent(Event event) throws Exception {
						Menuitem mi = (Menuitem) event.getTarget();
						SelectableEmailReportInfo sReport = (SelectableEmailReportInfo) mi
								.getAttribute(REPORT_OBJECT);
						if (sReport == null) {
							return;
						}
						Events.postEvent(new Event(
								"onClickPreviewReport",
								currentComponent, sReport));
					}
				});
		actionsPopup.appendChild(previewReport);

		Menuitem runReport = WebUtil.getFormatedMenuItem(
				"Labels.UI.run-now", REPORT_OBJECT, sReport, sReport
						.getEnabled()
						&& taskScheduleIsActive);
		runReport.addEventListener(Events.ON_CLICK,
				new EventListener<Event>() {

					@Override
					public void onEvent(Event event) throws Exception {
						Menuitem mi = (Menuitem) event.getTarget();
						SelectableEmailReportInfo sReport = (SelectableEmailReportInfo) mi
								.getAttribute(REPORT_OBJECT);
						if (sReport == null) {
							return;
						}
						Events.postEvent(new Event(
								"onClickRunReport",
								currentComponent, sReport));
					}
				});
		actionsPopup.appendChild(runReport);

		// The label is fixed when the popup is built, but the listener checks the enabled flag
		// again at click time to choose between disabling and enabling.
		Menuitem reportToggle = WebUtil.getFormatedMenuItem(sReport
				.getEnabled() ? "Labels.UI.disable" : "Labels.UI.enable",
				REPORT_OBJECT, sReport, canEdit);
		reportToggle.addEventListener(Events.ON_CLICK,
				new EventListener<Event>() {

					@Override
					public void onEvent(Event event) throws Exception {
						Menuitem mi = (Menuitem) event.getTarget();
						SelectableEmailReportInfo sReport = (SelectableEmailReportInfo) mi
								.getAttribute(REPORT_OBJECT);
						if (sReport == null) {
							return;
						}
						if (sReport.getEnabled()) {
							Events.postEvent(new Event(
									"onClickDisableReport",
									currentComponent, sReport));
						} else {
							Events.postEvent(new Event(
									"onClickEnableReport",
									currentComponent, sReport));
						}
					}
				});
		actionsPopup.appendChild(reportToggle);

	}

	/**
	 * Removes the stored filter and empties the search box. doFilter then sees empty text, stores
	 * no new filter and reloads the full list, which also hides this button.
	 */
	public void onClick$filterButton(Event event) {
		this.removeAttribute("reportsListFilter", 4);

		searchCombobox.setValue("");
		binder.loadComponent(searchCombobox);
		doFilter();
	}

	public void onOK$searchCombobox() {
		doFilter();
	}

	/**
	 * Example: the text "  backup " becomes a CONTAINS filter on name with the value "backup", and
	 * "backup" is added to the name history. With empty text no new filter is stored, and any
	 * filter already stored stays in effect.
	 */
	private void doFilter() {
		ReportListFilter filter = new ReportListFilter();

		if (!searchCombobox.getValue().trim().isEmpty()) {
			StringFilter nameFilter = new StringFilter();
			nameFilter.setFilterType(StringFilterType.CONTAINS);
			nameFilter.setValue(searchCombobox.getValue().trim());
			nameFilter.setAllowNull(true);

			filter.addPropertyFilter("name", nameFilter);
			// The history is a set, so repeated searches add nothing; it is stored back only when
			// a new term was added.
			@SuppressWarnings("unchecked")
			Set<String> historyList = (HashSet<String>) this
					.getAttribute("reportsNameHistoryFilter", 4);

			if (historyList == null) {
				historyList = new HashSet<String>();
			}

			if (!historyList.contains(searchCombobox.getValue().trim())) {
				historyList.add(searchCombobox.getValue().trim());

				this.setAttribute("reportsNameHistoryFilter", historyList, 4);
			}

			// Replaces whatever filter was stored under reportsListFilter, with the same scope
			// that updateReportsListModel reads.
			this.setAttribute("reportsListFilter", filter, 4);
		}

		updateReportsListModel();
	}

	/**
	 * Builds a new model on each call from the search history. The order follows HashSet
	 * iteration, not the order terms were entered; with no history the model is empty.
	 */
	public ListModelList<String> getSavedNameFilterListModel() {
		BindingListModelList<String> savedFilterListModel = new BindingListModelList<String>(
				new ArrayList<String>(), false);

		@SuppressWarnings("unchecked")
		Set<String> historyList = (HashSet<String>) this.getAttribute(
				"reportsNameHistoryFilter", 4);

		if (historyList != null) {
			savedFilterListModel.addAll(historyList);
		}

		return savedFilterListModel;
	}

	/**
	 * Posts onAdvancedFilterSetup with no target or data.
	 */
	public void onClick$advancedFilterButton(Event event) {
		Events.postEvent(new Event(
				"onAdvancedFilterSetup", null, null));
	}

	/**
	 * Super users may always create reports; other users need at least one agent on which they
	 * hold task-history permissions, and otherwise get an error instead of the create setup.
	 */
	public void onClick$createReport(Event event) {
		User currentUser = SessionUtil.getCurrentUser();
		boolean hasAnAgent = false;
		if (currentUser.isSuperUser()) {
			hasAnAgent = true;
		} else {
			hasAnAgent = UserFacade.make()
					.getAgentsWithTaskHistoryPermissions(currentUser).size() > 0;
		}

		if (!hasAnAgent) {
			WebUtil.showErrorBox("Messages.UI.you-must-have-access-to-at-least-one-agent-to-create-a-report");
		} else {
			Events.postEvent(new Event(
					"onCreateSetup", null, null));
		}
	}

}
