/*
 * Walks the user through two steps to start a virtual machine from a backup recovery point. The
 * first step is picking an agent, a day on a month calendar and a recovery point; the second is
 * filling in VM settings and scheduling the export. afterCompose fills the agent list and binds
 * the models. Agent changes and month paging echo onReloadCalendarData, which finds the agent's
 * single disk safe and asks for its password before onReloadCalendarDataPasswordVerified writes
 * per-day counts. Choosing a day echoes onDoFlushRecoveryPointsList, which groups that day's
 * points by hour into the grid, and then onDoSelectRecoveryPoint picks the last radio. Next loads
 * the chosen point's details, and Create echoes onDoCreate, which builds the export spec; echoing
 * lets the busy overlay reach the client before the slow work runs.
 */
package com.dalralin.backup.server.web.virtualization;

import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.RecoveryPointInfo;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.facade.VirtualizationConstants;
import com.dalralin.backup.server.facade.VirtualizationException;
import com.dalralin.backup.server.facade.VirtualizationFacade;
import com.dalralin.backup.server.lta.LongTermArchivingUtil;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.DiskSafeExportTask;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.recoverypoints.RecoveryPointStateConverter;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.commons.lang.builder.CompareToBuilder;
import org.zkoss.calendar.Calendars;
import org.zkoss.calendar.event.CalendarsEvent;
import org.zkoss.calendar.impl.SimpleCalendarEvent;
import org.zkoss.calendar.impl.SimpleCalendarModel;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.event.ForwardEvent;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zkplus.databind.BindingGroupsListModel;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Cell;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Grid;
import org.zkoss.zul.Group;
import org.zkoss.zul.Hlayout;
import org.zkoss.zul.Label;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Radio;
import org.zkoss.zul.Radiogroup;
import org.zkoss.zul.Row;
import org.zkoss.zul.RowRenderer;
import org.zkoss.zul.SimpleGroupsModel;
import org.zkoss.zul.Space;
import org.zkoss.zul.Vlayout;
import org.zkoss.zul.impl.GroupsListModel;

public class CreateWindow extends BaseVMSettingsWindow implements AfterCompose {

	static final long serialVersionUID = 1L;
	public final static String ZUL_URI = "/Virtualization/create.zul";
	/**
	 * Orders recovery points by creation timestamp, ascending, with null placed before non-null.
	 * It is the TreeSet order inside each hour group, so two points with equal timestamps count as
	 * duplicates and only the first one added is kept.
	 */
	protected static final Comparator<RecoveryPointInfo> RECOVERY_POINT_DATE_COMPARATOR = new Comparator<RecoveryPointInfo>() {

		@Override
		public int compare(final RecoveryPointInfo o1, final RecoveryPointInfo o2) {
			if ((o1 == null) && (o2 != null)) {
				return -1;
			}
			if ((o1 != null) && (o2 == null)) {
				return 1;
			}
			if ((o1 == null) && (o2 == null)) {
				return 0;
			}

			return new CompareToBuilder().append(o1.getCreatedOnTimestamp(),
					o2.getCreatedOnTimestamp()).toComparison();
		}
	};

	/**
	 * Header data for one group row in the grid. The label is "07:00", "..." or "23:59", and
	 * recoveryPoints is the number of points in that group.
	 */
	public class HourlyStats {
		protected String label;
		protected Integer recoveryPoints = 0;

		public HourlyStats(final String label, final Integer recoveryPoints) {
			this.label = label;
			this.recoveryPoints = recoveryPoints;
		}

		public String getLabel() {
			return label;
		}

		public Integer getRecoveryPoints() {
			return recoveryPoints;
		}
	}

	/**
	 * Group rows get a header cell that spans both columns. Recovery point rows get an indent and
	 * a radio carrying the RecoveryPointInfo as its value.
	 */
	public class RecoveryPointsGridRowRenderer implements RowRenderer<Object> {
		protected DateFormat dateFormat = new SimpleDateFormat("HH:mm");

		public RecoveryPointsGridRowRenderer(final Locale locale) {
			super();
		}

		@Override
		public void render(final Row row, final Object data, final int index)
				throws Exception {
			if ((row instanceof Group) && (data instanceof HourlyStats)) {
				final HourlyStats stats = (HourlyStats) data;
				// A group "07:00" holding 3 points shows "07:00 (3)"; empty groups such as "..."
				// or "23:59" keep the bare label.
				final String label = (stats.getRecoveryPoints() == 0) ? stats
						.getLabel() : String.format("%s (%s)", //$NON-NLS-1$
								stats.getLabel(), stats.getRecoveryPoints());
				final Cell cell = new Cell();
				cell.appendChild(new Label(label));
				cell.setColspan(2);
				row.setSclass("r1-group-nocollapse"); //$NON-NLS-1$
				row.appendChild(cell);
			} else if (data instanceof RecoveryPointInfo) {
				final RecoveryPointInfo recoveryPointInfo = (RecoveryPointInfo) data;

				final Space space = new Space();
				space.setWidth("24px"); //$NON-NLS-1$
				row.appendChild(space);

				// Each row shows only hour and minute, because the grid lists a single day,
				// followed by the point's state text.
				final String label = String.format("%s (%s)", dateFormat //$NON-NLS-1$
						.format(recoveryPointInfo.getCreatedOnTimestamp()),
						RecoveryPointStateConverter
								.getStateString(recoveryPointInfo));
				final Radio radio = new Radio(label);
				radio.setValue(recoveryPointInfo);
				// The radio sits in a grid row rather than inside the radiogroup, so it joins the
				// group by id; onClick$nextButton reads the selection from that group.
				radio.setRadiogroup(recoveryPointsRadiogroup.getId());
				// Points that are backing up or deleting can't be chosen. A deleted point stays
				// selectable only when long-term archiving download data exists for it.
				radio.setDisabled(recoveryPointInfo.isBackingUp()
						|| recoveryPointInfo.isDeleting()
						|| (recoveryPointInfo.isDeleted() && !LongTermArchivingUtil
								.hasLTADownloadData(recoveryPointInfo)));
				row.appendChild(radio);
			}
		}
	}

	protected Vlayout selectRecoveryPointLayout;
	protected Combobox agentsCombobox;
	protected Calendars calendar;
	protected Radiogroup recoveryPointsRadiogroup;
	protected Grid recoveryPointsGrid;
	protected Hlayout vmSettingsLayout;
	protected ListModelList<Agent> agentsModel = new BindingListModelList<Agent>(new ArrayList<Agent>(), false);
	protected SimpleCalendarModel calendarModel = new SimpleCalendarModel();
	/**
	 * Replaced as a whole in onDoFlushRecoveryPointsList and bound again under the same name.
	 */
	protected GroupsListModel<RecoveryPointInfo, HourlyStats, String> recoveryPointsModel = new BindingGroupsListModel(
			new SimpleGroupsModel(
					new ArrayList<List<RecoveryPointInfo>>()));
	/**
	 * Set by onReloadCalendarData to the selected agent's only disk safe. It stays null when no
	 * agent is selected or the agent has none, and onClick$nextButton refuses null.
	 */
	protected UUID currentDiskSafeId = null;
	/**
	 * Chosen in onClick$nextButton; onDoCreate may swap it for the copied long-term archiving info
	 * before exporting.
	 */
	protected RecoveryPointInfo currentRecoveryPointInfo = null;
	/**
	 * Taken from the execution argument when the window is opened for a specific agent; when
	 * non-null, the combobox holds only that agent.
	 */
	protected UUID selectedAgentId = null;
	/**
	 * States counted on the calendar and listed for a day. The same list is passed to
	 * getDaysOfMonthWithRecoveryPoints and checked again in onDoFlushRecoveryPointsList.
	 */
	protected static List<RecoveryPoint.RecoveryPointState> filteredRPStates = new LinkedList<RecoveryPoint.RecoveryPointState>();

	static {
		filteredRPStates.add(RecoveryPoint.RecoveryPointState.AVAILABLE);
		filteredRPStates.add(RecoveryPoint.RecoveryPointState.LOCKED);
		filteredRPStates.add(RecoveryPoint.RecoveryPointState.DELETED);
	}

	public CreateWindow() {
		super();
	}

	/**
	 * Component events *
	 */

	@Override
	public void afterCompose() {
		super.afterCompose(); // IMPORTANT!!!

		// initialize components
		recoveryPointsGrid.setRowRenderer(new RecoveryPointsGridRowRenderer(SessionUtil.getSelectedLocale()));

		setTitle(ELFunctions.getLabel("Messages.choose-a-recovery-point"));

		// if selectedAgentId is not null, it has been picked at the menu,
		// so show it in the combo and fire the echo events
		if (Executions.getCurrent().getArg().containsKey("selectedAgentId")) {
			selectedAgentId = (UUID) Executions.getCurrent().getArg().get("selectedAgentId");
		}

		if (selectedAgentId != null) {
			// Only this agent is listed. onInitRenderLater$agentsCombobox selects it, and the
			// echoed onReloadCalendarData below loads its calendar.
			agentsModel.add(AgentFacade.make().getAgentById(selectedAgentId));
		} else {
			// With no preset agent, every agent the user may restore from is listed, and the raw
			// value shows a prompt because nothing is selected yet.
			agentsModel.addAll(UserFacade.make().getAgentsWithRestorePermissions(SessionUtil.getCurrentUser()));
			agentsCombobox.setRawValue(ELFunctions.getLabel("Messages.choose-a-server"));
		}

		agentsModel.sort(WebUtil.AGENT_DROPDOWN_COMPARATOR, true);
		binder.bindBean("agentsModel", agentsModel);

		calendar.setModel(calendarModel);

		binder.bindBean("recoveryPointsModel", recoveryPointsModel); //$NON-NLS-1$

		final Calendar cal = Calendar.getInstance(SessionUtil
				.getSelectedLocale());
		// Calendar.MONTH is zero-based, so it indexes the locale's month names directly; for
		// example, 0 gives January.
		binder.bindBean("currentMonth", DateFormatSymbols.getInstance( //$NON-NLS-1$
				SessionUtil.getSelectedLocale()).getMonths()[cal
				.get(Calendar.MONTH)]);
		binder.bindBean(
				"currentDate", DateFormat.getDateInstance( //$NON-NLS-1$
						DateFormat.MEDIUM, SessionUtil.getSelectedLocale())
						.format(cal.getTime()));

		// Equivalent to size >= 2, so the first networking entry is preselected only when there
		// are at least two choices.
		if ((!networkingModel.isEmpty() && !(networkingModel.size() < 2))) {
			final List<Map.Entry<String, String>> netSelection = new ArrayList<Map.Entry<String, String>>();

			netSelection.add(networkingModel.get(0));
			networkingModel.setSelection(netSelection);
		}

		// Echoed so the calendar loads in a later request, after this composition has been sent to
		// the client.
		if (selectedAgentId != null && agentsModel.size() > 0) {
			Events.echoEvent("onReloadCalendarData", this, null);
		}

		binder.loadAll();
	}

	public void onInitRenderLater$agentsCombobox(final Event event) {
		// Selects the sole agent both in the combobox and in the model, because
		// onReloadCalendarData reads the model's selection, not the combobox.
		if ((selectedAgentId != null) && (agentsModel.size() > 0)) {
			agentsCombobox.setSelectedIndex(0);
			agentsModel.setSelection(agentsModel.getInnerList());
		}
	}

	public void onClick$headerCloseLink(final Event event) {
		detach();
	}

	@Override
	public void onClick$cancelButton(final Event event) {
		detach();
	}

	public void onClick$nextButton(final Event event) {
		// Null when no agent is chosen or the agent has no disk safe.
		if (currentDiskSafeId == null) {
			throw new WrongValueException(agentsCombobox,
					ELFunctions
							.getLabel("Messages.please-select-a-valid-server"));
		}

		final Radio selectedRecoveryPoint = recoveryPointsRadiogroup
				.getSelectedItem();
		if (selectedRecoveryPoint == null) {
			throw new WrongValueException(
					recoveryPointsGrid,
					ELFunctions
							.getLabel("Messages.please-select-a-valid-recovery-point"));
		}
		final RecoveryPointInfo recoveryPointInfo = (RecoveryPointInfo) selectedRecoveryPoint
				.getValue();
		currentRecoveryPointInfo = recoveryPointInfo;
		// osType was set from the agent's OS type in onReloadCalendarData.
		updateOsTypeModel();
		loadDetailsFromRecoveryPoint(currentDiskSafeId, currentRecoveryPointInfo.getId());
		setTitle(ELFunctions.getLabel("Messages.configure-virtual-machine-settings"));
		this.invalidate();
		// Switches from the selection step to the settings step; invalidate redraws the whole
		// window after the title and layout change.
		selectRecoveryPointLayout.setVisible(false);
		vmSettingsLayout.setVisible(true);
		binder.loadAll();
	}

	public void onClick$createButton(final Event event) {
		// Runs before the busy overlay appears; the export spec itself is built in onDoCreate.
		validateCreateOnly();
		Clients.showBusy(ELFunctions
				.getMessage("Messages.scheduling-vm-export"));
		Events.echoEvent("onDoCreate", this, null); //$NON-NLS-1$
	}

	/*
	 * Recovery points selection code
	 */

	public void onClick$nextMonthLink(final Event event) {
		// The page is turned first, because onReloadCalendarDataPasswordVerified takes the month
		// from calendar.getCurrentDate().
		calendar.nextPage();
		Clients.showBusy(ELFunctions
				.getLabel("Messages.UI.loading-recovery-points"));
		Events.echoEvent("onReloadCalendarData", this, null); //$NON-NLS-1$
	}

	public void onClick$prevMonthLink(final Event event) {
		calendar.previousPage();
		Clients.showBusy(ELFunctions
				.getLabel("Messages.UI.loading-recovery-points"));
		Events.echoEvent("onReloadCalendarData", this, null); //$NON-NLS-1$
	}

	public void onChange$agentsCombobox(final Event event) {
		Clients.showBusy(ELFunctions
				.getLabel("Messages.UI.loading-recovery-points"));
		Events.echoEvent("onReloadCalendarData", this, null); //$NON-NLS-1$
	}

	public void onReloadCalendarData(final Event event) {
		// Clears the busy overlay shown by whichever handler echoed this event.
		Clients.clearBusy();
		final Set<Agent> selection = agentsModel.getSelection();
		if (selection.size() > 1) {
			throw new IllegalStateException(
					"Multiple agents selected in a single-select combobox!"); //$NON-NLS-1$
		}
		// Cleared up front, so an empty selection or an agent without a disk safe leaves an empty
		// calendar and a null disk safe id.
		calendarModel.clear();
		currentDiskSafeId = null;

		if (!selection.isEmpty()) {
			final Agent agent = selection.iterator().next();
			// Copies the agent OS type into osType, which the settings step uses.
			switch (agent.getAgentOSType()) {
			case LINUX:
				osType = RecoveryPoint.OSType.LINUX; break;
			case WINDOWS:
				osType = RecoveryPoint.OSType.WINDOWS; break;
			case UNKNOWN:
				osType = RecoveryPoint.OSType.UNKNOWN;
			}
			final List<DiskSafePointer> diskSafePointers = DiskSafeFacade.make().getDiskSafePointers(agent);
			// Exactly one disk safe per agent is expected: more than one throws, and none returns
			// with the calendar left empty.
			if (diskSafePointers.size() > 1) {
				throw new IllegalStateException("Multiple disk safes bound to selected agent!"); //$NON-NLS-1$
			}

			if (diskSafePointers.isEmpty()) {
				return;
			}
			currentDiskSafeId = diskSafePointers.get(0).getId();
			// Loading continues in onReloadCalendarDataPasswordVerified, the event named here for
			// this window.
			SessionUtil.retrieveDiskSafePassword(currentDiskSafeId, null, this, "onReloadCalendarDataPasswordVerified", false);
		}
	}

	public void onReloadCalendarDataPasswordVerified(final Event event) {
		final Calendar cal = Calendar.getInstance(SessionUtil.getSelectedLocale());
		cal.setTime(calendar.getCurrentDate());

		final int month = cal.get(Calendar.MONTH);
		final int year = cal.get(Calendar.YEAR);
		try {
			// The month is zero-based, the same as Calendar.MONTH. Keys of the returned map are
			// day-of-month numbers, and values are point counts.
			final Map<Integer, Integer> daysOfMonth = DiskSafeFacade.make()
					.getDaysOfMonthWithRecoveryPoints(currentDiskSafeId, month, year, filteredRPStates);
			// Adds one calendar event per day of the shown month, spanning 00:00:00.000 to
			// 23:59:59.999. The content is that day's count; for example, the map {3=5} gives day
			// 3 "5" and every other day "0".
			for (int dayOfMonth = cal.getActualMinimum(Calendar.DAY_OF_MONTH); dayOfMonth <= cal
					.getActualMaximum(Calendar.DAY_OF_MONTH); dayOfMonth++) {
				cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);

				setTimeToMinimum(cal);

				final SimpleCalendarEvent calEvent = new SimpleCalendarEvent();
				calEvent.setBeginDate(cal.getTime());

				setTimeToMaximum(cal);

				calEvent.setEndDate(cal.getTime());
				calEvent.setTitle(""); //$NON-NLS-1$
				calEvent.setContent(daysOfMonth.containsKey(dayOfMonth) ? daysOfMonth.get(dayOfMonth).toString() : "0"); //$NON-NLS-1$
				calendarModel.add(calEvent);
			}
		} catch (final DiskSafeException e) {
			WebUtil.showErrorBox(
					e,
					"Errors.UI.could-not-load-recovery-points-from-disk-safe", //$NON-NLS-1$
					new Object[] { currentDiskSafeId });
		}

		// The loop left cal on the last day at its maximum time, so it is reset before the month
		// label is read again.
		cal.setTime(calendar.getCurrentDate());
		binder.bindBean("currentMonth", DateFormatSymbols.getInstance( //$NON-NLS-1$
				SessionUtil.getSelectedLocale()).getMonths()[cal
				.get(Calendar.MONTH)]);

		// Lists the points for the calendar's current date, so the day list matches the newly
		// loaded month.
		flushRecoveryPointsList(calendar.getCurrentDate());
		binder.loadAll();
	}

	public void onEventCreate$calendar(final Event event) {
		setCalendarDate(event);
	}

	public void onEventEdit$calendar(final Event event) {
		setCalendarDate(event);
	}

	public void onEventUpdate$calendar(final Event event) {
		setCalendarDate(event);
	}

	protected void setCalendarDate(final Event e) {
		final Event event;
		// Handlers named with $ receive the calendar event wrapped in a ForwardEvent; the origin
		// carries the CalendarsEvent.
		if (e instanceof ForwardEvent) {
			event = ((ForwardEvent) e).getOrigin();
		} else {
			event = e;
		}

		if (!(event instanceof CalendarsEvent)) {
			return;
		}
		final CalendarsEvent cevent = ((CalendarsEvent) event);

		final Date beginDate;
		// Clicking an existing day event gives that event's begin date; clicking an empty slot
		// gives the slot's begin date.
		if (cevent.getCalendarEvent() != null) {
			beginDate = cevent.getCalendarEvent().getBeginDate();
		} else {
			beginDate = cevent.getBeginDate();
		}

		calendar.setCurrentDate(beginDate);

		flushRecoveryPointsList(beginDate);
	}

	protected void flushRecoveryPointsList(final Date beginDate) {
		Clients.showBusy(ELFunctions
				.getLabel("Messages.UI.loading-recovery-points"));
		Events.echoEvent("onDoFlushRecoveryPointsList", this, beginDate); //$NON-NLS-1$
	}

	public void onDoFlushRecoveryPointsList(final Event event) {
		Clients.clearBusy();
		// The data is the date passed in by flushRecoveryPointsList; anything else is ignored.
		if (event.getData() == null || !(event.getData() instanceof Date)) {
			return;
		}
		Date beginDate = (Date) event.getData();
		final Calendar cal = Calendar.getInstance(SessionUtil.getSelectedLocale());
		cal.setTime(beginDate);
		binder.bindBean("currentDate", DateFormat.getDateInstance( //$NON-NLS-1$
				DateFormat.MEDIUM, SessionUtil.getSelectedLocale()).format(
				cal.getTime()));

		if (currentDiskSafeId != null) {
			// Keys are hours 0 to 23 of each point's creation time, and each value is a set
			// ordered by RECOVERY_POINT_DATE_COMPARATOR.
			final Map<Integer, Set<RecoveryPointInfo>> recoveryPointInfo = new TreeMap<Integer, Set<RecoveryPointInfo>>();
			try {
				for (final RecoveryPoint recoveryPoint : DiskSafeFacade.make().getRecoveryPointsByDate(
								currentDiskSafeId, cal.getTime())) {
					if (!filteredRPStates.contains(recoveryPoint.getState())) {
						continue;
					}
					// cal is reused here only to extract the hour; the date query was already
					// evaluated once when the loop began.
					cal.setTime(recoveryPoint.getCreatedOnTimestamp());
					final int hod = cal.get(Calendar.HOUR_OF_DAY);

					if (!recoveryPointInfo.containsKey(hod)) {
						recoveryPointInfo
								.put(hod,
										new TreeSet<RecoveryPointInfo>(
												RECOVERY_POINT_DATE_COMPARATOR));
					}

					recoveryPointInfo.get(hod).add(
							new RecoveryPointInfo(currentDiskSafeId, recoveryPoint));
				}
			} catch (final DiskSafeException ex) {
				// On failure, the groups already filled are still shown.
				WebUtil.showErrorBox(
						ex,
						"Errors.UI.could-not-load-recovery-points-from-disk-safe", //$NON-NLS-1$
						new Object[] { currentDiskSafeId });
			}

			final List<List<RecoveryPointInfo>> data = new ArrayList<List<RecoveryPointInfo>>();
			final List<String> heads = new ArrayList<String>();

			boolean skippingGroups = false;

			// Builds the grid groups and folds empty hours. An hour with points gets its own
			// group, hour 0 and a closing "23:59" always appear, and each run of empty hours
			// between them becomes one "...". For example, points at 7 and 15 give "00:00", "...",
			// "07:00", "...", "15:00", "...", "23:59".
			for (int hod = 0; hod < 24; hod++) {
				// Pads single digits, so 7 becomes "07:00".
				final String groupTitle = ((hod < 10) ? "0" : "") + Integer.toString(hod) + ":00"; //$NON-NLS-1$ //$NON-NLS-2$
				if (recoveryPointInfo.containsKey(hod)) {
					heads.add(groupTitle);
					data.add(new ArrayList<RecoveryPointInfo>(recoveryPointInfo.get(hod)));
					skippingGroups = false;
				} else if (hod == 0) {
					heads.add(groupTitle);
					data.add(new ArrayList<RecoveryPointInfo>());
				} else if (hod == 23) {
					heads.add("23:59"); //$NON-NLS-1$
					data.add(new ArrayList<RecoveryPointInfo>());
				} else if (!skippingGroups) {
					heads.add("..."); //$NON-NLS-1$
					data.add(new ArrayList<RecoveryPointInfo>());
					skippingGroups = true;
				}
			}
			// heads and data are parallel lists, so each header's count is the size of the list at
			// the same index.
			final List<HourlyStats> realHeads = new ArrayList<HourlyStats>();
			for (int x = 0; x < heads.size(); x++) {
				realHeads.add(new HourlyStats(heads.get(x), data.get(x).size()));
			}

			recoveryPointsModel = new BindingGroupsListModel(
					new SimpleGroupsModel(
							data, realHeads));
		} else {
			// With no disk safe, the grid is given an empty model.
			recoveryPointsModel = new BindingGroupsListModel(
					new SimpleGroupsModel(
							new RecoveryPointInfo[][] {}));
		}
		binder.bindBean("recoveryPointsModel", recoveryPointsModel); //$NON-NLS-1$
		binder.loadAll();
		// Echoed so the renderer has created the radios before one is selected.
		Events.echoEvent("onDoSelectRecoveryPoint", this, null); //$NON-NLS-1$
	}

	public void onDoSelectRecoveryPoint(final Event event) {
		if (recoveryPointsRadiogroup.getItemCount() > 0) {
			// Hours ascend and points within an hour ascend by timestamp, and the closing group is
			// empty unless hour 23 has points, so the last radio is the day's latest point.
			recoveryPointsRadiogroup.setSelectedIndex(recoveryPointsRadiogroup
					.getItemCount() - 1);
		}
	}

	/**
	 * Sets the time to the start of the day, 00:00:00.000; setTimeToMaximum below sets
	 * 23:59:59.999.
	 */
	protected void setTimeToMinimum(final Calendar cal) {
		cal.set(Calendar.HOUR_OF_DAY, cal.getActualMinimum(Calendar.HOUR_OF_DAY));
		cal.set(Calendar.MINUTE, cal.getActualMinimum(Calendar.MINUTE));
		cal.set(Calendar.SECOND, cal.getActualMinimum(Calendar.SECOND));
		cal.set(Calendar.MILLISECOND, cal.getActualMinimum(Calendar.MILLISECOND));
	}

	protected void setTimeToMaximum(final Calendar cal) {
		cal.set(Calendar.HOUR_OF_DAY, cal.getActualMaximum(Calendar.HOUR_OF_DAY));
		cal.set(Calendar.MINUTE, cal.getActualMaximum(Calendar.MINUTE));
		cal.set(Calendar.SECOND, cal.getActualMaximum(Calendar.SECOND));
		cal.set(Calendar.MILLISECOND, cal.getActualMaximum(Calendar.MILLISECOND));
	}

	public void onDoCreate(final Event event) {
		Clients.clearBusy();
		try {
			final DiskSafeExportTask.VMDKExportSpec spec = new DiskSafeExportTask.VMDKExportSpec();
			spec.setBootDiskId(getBootDiskId());
			spec.setBridgedInterface(getBridgedInterface());
			spec.setCpuCount(getCpuCount());
			spec.setMacAddress(getMacAddress());
			spec.setMemoryAmount(getMemoryAmount());
			// The OS type is always AUTO here, whatever osType holds.
			spec.setOsType(VirtualizationConstants.VirtualBoxOsType.AUTO);
			spec.setStorageControllerType(getStorageControllerType());
			spec.setStorageControllerSubtype(getStorageControllerSubtype());
			spec.setVrdpEnabled(getVRDPEnabled());
			spec.setVrdpAddress(getVRDPAddress());
			spec.setChipsetType(getVirtualBoxChipsetType());
			spec.setFirmwareType(getVirtualBoxFirmwareType());
			spec.setNicType(getVirtualBoxNicType());
			// The passphrase is fetched for currentDiskSafeId, before any long-term archiving swap
			// below.
			spec.setEncryptionPassphrase(SessionUtil
					.getDiskSafeEncryptionPassphrase(this, currentDiskSafeId));

			// A point with long-term archiving download data is exported from the copied disk
			// safe's info. When that info is missing, an error is shown and the window stays open.
			if (LongTermArchivingUtil
					.hasLTADownloadData(currentRecoveryPointInfo)) {
				final RecoveryPointInfo copiedRPI = LongTermArchivingUtil
						.getCopiedDiskSafeInfo(currentRecoveryPointInfo);
				if (copiedRPI == null) {
					WebUtil.showErrorBox("Errors.Main.disk-safe-does-not-contain-lta-disk-safe-attributes");
					return;
				}
				currentRecoveryPointInfo = copiedRPI;
			}

			// The pointer id comes from currentRecoveryPointInfo, which can differ from
			// currentDiskSafeId after the swap above.
			VirtualizationFacade.make().startDR(
							SessionUtil.buildActivitySource(),
							currentRecoveryPointInfo.getDiskSafePointerID(),
							currentRecoveryPointInfo.getId(), spec);
			// The window closes only when startDR returns; a VirtualizationException shows its
			// message and leaves the window open.
			detach();
		} catch (final VirtualizationException ex) {
			WebUtil.showErrorBox(ex, ex.getMsgKey(), (Object[]) ex.getVarArgs());
		}
	}

}
