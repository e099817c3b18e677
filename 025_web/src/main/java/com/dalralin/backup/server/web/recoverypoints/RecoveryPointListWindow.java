/*
 * Shows the recovery points of one selected disk safe as a paged, sortable list with per-row
 * actions and bulk merge, lock and unlock. After the window is composed, afterCompose wires the
 * components, loads the page size and the first page, and subscribes to recovery point events and
 * header sorts. Every reload runs updateRecoveryPointListModel, which calls
 * updateRecoveryPointList: it opens the disk safe metadata, queries the IDs matching the filter in
 * total and per state, and builds row objects only for the current page. Selection is kept in
 * checkAllRecoveryPoints, checkedRecoveryPointIDs, recoveryPointIDsInFilter and
 * recoveryPointsMatchingFilterByState, which setButtonStates reads to enable the bulk buttons.
 * Slow steps show a busy message and then echo an event, so the message reaches the browser before
 * the work runs.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.disksafe.metadata.DiskSafeManager;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint.RecoveryPointState;
import com.dalralin.backup.server.facade.RecoveryPointInfo;
import com.dalralin.backup.server.om.EntityManagerFacade;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.query.QueryComparisonOperator;
import com.dalralin.backup.server.om.query.QueryLogicalOperator;
import com.dalralin.backup.server.om.query.QueryOrderByType;
import com.dalralin.backup.server.om.query.QueryParameter;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.GenericAbstractListWindow;
import com.dalralin.backup.server.web.component.zul.ImageLabel;
import com.dalralin.backup.server.web.component.zul.sel.Listbox;
import com.dalralin.backup.server.web.component.zul.sel.Menulistheader;
import com.dalralin.control.web.filter.ArrayListFilter;
import com.dalralin.control.web.filter.Filter;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.collections.CollectionUtils;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.EventQueues;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Button;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.ListModel;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Listitem;
import org.zkoss.zul.Paging;
import org.zkoss.zul.api.Listheader;

/**
 * Methods called here but not declared in this class, such as loadItemsPerPage, setItemsPerPage,
 * getSubListForPage and showErrorBox, come from GenericAbstractListWindow.
 */
public class RecoveryPointListWindow extends GenericAbstractListWindow implements AfterCompose {
	private static final long serialVersionUID = 1L;
	/**
	 * ZUL page created as a child of this window by onClick$controlPanelUsersButton.
	 */
	protected static final String CONTROL_PANEL_USER_LIST_WINDOW_URL = "/RecoveryPoints/cp-user-list.zul";
	/**
	 * Key for the stored page size, used by loadItemsPerPage, setItemsPerPage and
	 * saveItemsPerPage.
	 */
	private static final String RESULTS_PER_PAGE_KEY = "recoveryPointsPerPage";
	/**
	 * Keyed by the listheader "sortProperty" attribute; flushRecoveryPointListbox uses these to
	 * re-sort the page in memory, and a property without an entry leaves the page unsorted.
	 */
	protected static final Map<String, Comparator<RecoveryPointInfo>> ASC_COMP_MAP = new HashMap<String, Comparator<RecoveryPointInfo>>();
	protected static final Map<String, Comparator<RecoveryPointInfo>> DSC_COMP_MAP = new HashMap<String, Comparator<RecoveryPointInfo>>();
	/**
	 * Orders oldest first, the same order as RP_DATE_ASC_COMPARATOR; it is not put into either
	 * map.
	 */
	public static Comparator<RecoveryPointInfo> RP_DATE_COMPARATOR = new Comparator<RecoveryPointInfo>() {
		@Override
		public int compare(RecoveryPointInfo rp1, RecoveryPointInfo rp2) {
			return rp1.getCreatedOnTimestamp().compareTo(rp2.getCreatedOnTimestamp());
		}
	};
	public static final Comparator<RecoveryPointInfo> RP_DATE_ASC_COMPARATOR = new Comparator<RecoveryPointInfo>() {
		@Override
		public int compare(RecoveryPointInfo rp1, RecoveryPointInfo rp2) {
			return rp1.getCreatedOnTimestamp().compareTo(rp2.getCreatedOnTimestamp());
		}
	};
	/**
	 * Operands are swapped so the newest point comes first; this is the comparator used when no
	 * header is sorted.
	 */
	public static final Comparator<RecoveryPointInfo> RP_DATE_DSC_COMPARATOR = new Comparator<RecoveryPointInfo>() {
		@Override
		public int compare(RecoveryPointInfo rp1, RecoveryPointInfo rp2) {
			return rp2.getCreatedOnTimestamp().compareTo(rp1.getCreatedOnTimestamp());
		}
	};
	public static final Comparator<RecoveryPointInfo> RP_ID_ASC_COMPARATOR = new Comparator<RecoveryPointInfo>() {
		@Override
		public int compare(RecoveryPointInfo rp1, RecoveryPointInfo rp2) {
			return rp1.getId().compareTo(rp2.getId());
		}
	};
	public static final Comparator<RecoveryPointInfo> RP_ID_DSC_COMPARATOR = new Comparator<RecoveryPointInfo>() {
		@Override
		public int compare(RecoveryPointInfo rp1, RecoveryPointInfo rp2) {
			return rp2.getId().compareTo(rp1.getId());
		}
	};
	/**
	 * Compares by getState(); because RecoveryPointState is an enum, this follows its declaration
	 * order.
	 */
	public static final Comparator<RecoveryPointInfo> RP_STATE_ASC_COMPARATOR = new Comparator<RecoveryPointInfo>() {
		@Override
		public int compare(RecoveryPointInfo rp1, RecoveryPointInfo rp2) {
			return rp1.getState().compareTo(rp2.getState());
		}
	};
	public static final Comparator<RecoveryPointInfo> RP_STATE_DSC_COMPARATOR = new Comparator<RecoveryPointInfo>() {
		@Override
		public int compare(RecoveryPointInfo rp1, RecoveryPointInfo rp2) {
			return rp2.getState().compareTo(rp1.getState());
		}
	};
	/**
	 * Filled in the static block so that it excludes DELETED points.
	 */
	private static final RecoveryPointListFilter DEFAULT_FILTER = new RecoveryPointListFilter();
	protected static final String DEFAULT_SORT_PROPERTY = "createdOnTimestamp";
	protected static final QueryOrderByType DEFAULT_SORT_ORDER = QueryOrderByType.DESCENDING;
	/**
	 * Matches DEFAULT_SORT_PROPERTY and DEFAULT_SORT_ORDER, so the in-memory re-sort agrees with
	 * the order the query gives when no header is sorted.
	 */
	protected static final Comparator<?> DEFAULT_SORT_COMPARATOR = RP_DATE_DSC_COMPARATOR;

	/**
	 * Holds the window for the anonymous listeners, where this refers to the listener.
	 */
	private RecoveryPointListWindow local;
	/**
	 * This field and the component fields below are filled by Components.wireVariables, which
	 * matches component IDs to field names.
	 */
	private Menulistheader selectCheckboxColumn;
	private Menulistheader selectIdColumn;
	private Menulistheader selectCreatedOnTimestampColumn;
	private Menulistheader selectStateColumn;
	private Menulistheader selectDevicesColumn;
	private Menulistheader selectArchivedColumn;
	private ImageLabel chooseDiskSafeLabel;
	private Listbox recoveryPointListbox;
	private Paging listPager;
	private Intbox itemsPerPage;
	private Checkbox checkAllCheckbox;
	private Button bulkMergeButton;
	private Button bulkLockButton;
	private Button bulkUnlockButton;
	/**
	 * For each state, the IDs of points that match the filter and are in that state, across all
	 * pages; states excluded by the filter map to empty lists.
	 */
	private Map<RecoveryPointState, List<Long>> recoveryPointsMatchingFilterByState = new HashMap<RecoveryPointState, List<Long>>();
	/**
	 * ID of the disk safe's latest recovery point, or 0 when it has none; if it is checked, bulk
	 * merge is disabled.
	 */
	private Long newestReocveryPointID = 0L;
	/**
	 * Every ID matching the filter in display order, across all pages; event handlers use it to
	 * decide whether an event concerns this list.
	 */
	private List<Long> recoveryPointIDsInFilter = new ArrayList<Long>();
	/**
	 * When true, every filtered point counts as selected, including points on pages not loaded,
	 * without listing their IDs.
	 */
	private Boolean checkAllRecoveryPoints = false;
	/**
	 * IDs checked one by one, kept across pages; each load trims it to the IDs still in the
	 * filter.
	 */
	private Set<Long> checkedRecoveryPointIDs = new TreeSet<Long>();
	/**
	 * Holds only the rows of the current page.
	 */
	private ListModelList recoveryPointListModel = new BindingListModelList(new ArrayList<RecoveryPointInfo>(), false);
	private DiskSafePointer diskSafePointer = null;
	/**
	 * Created lazily by getBinder.
	 */
	private AnnotateDataBinder binder = null;
	static {
		// Builds the default filter: a state filter whose value list holds only DELETED, with
		// shouldContain false so that state is excluded, and null states not allowed.
		ArrayList<RecoveryPointState> states = new ArrayList<RecoveryPointState>();
		states.add(RecoveryPointState.DELETED);
		ArrayListFilter filter = new ArrayListFilter();
		filter.setValue(states);
		filter.setAllowNull(false);
		filter.setShouldContain(false);
		DEFAULT_FILTER.addPropertyFilter("state", filter);
		ASC_COMP_MAP.put("id", RP_ID_ASC_COMPARATOR);
		DSC_COMP_MAP.put("id", RP_ID_DSC_COMPARATOR);
		ASC_COMP_MAP.put("createdOnTimestamp", RP_DATE_ASC_COMPARATOR);
		DSC_COMP_MAP.put("createdOnTimestamp", RP_DATE_DSC_COMPARATOR);
		ASC_COMP_MAP.put("state", RP_STATE_ASC_COMPARATOR);
		DSC_COMP_MAP.put("state", RP_STATE_DSC_COMPARATOR);
	}

	public void afterCompose() {
		// Wiring must run first, because the fields used below stay null until components are
		// wired to them.
		Components.wireVariables(this, this);
		Components.addForwards(this, this);
		local = this;

		// The page size has to be set before the first load, since updateRecoveryPointList reads
		// itemsPerPage to slice the page.
		loadItemsPerPage(RESULTS_PER_PAGE_KEY, itemsPerPage, listPager);
		updateRecoveryPointListModel();
		// The application-scope queue carries recovery point events from every session; each one
		// is sent to the handler matching its name, and other names are ignored.
		EventQueues.lookup("recoveryPointEventQueue", "application", true).subscribe(new EventListener() {
			@Override
			public void onEvent(Event event) throws Exception {
				String eventName = event.getName();
				if (eventName.equals("onRecoveryPointCreated")) {
					onRecoveryPointCreated(event);
				} else if (eventName.equals("onRecoveryPointUpdated")) {
					onRecoveryPointUpdated(event);
				} else if (eventName.equals("onRecoveryPointsUpdated")) {
					onRecoveryPointsUpdated(event);
				}

			}
		});
		// A filter change in this session is turned into onFilter, which shows the busy message
		// and then clears the selection and reloads.
		EventQueues.lookup("recoveryPointEventQueue", "session", true).subscribe(new EventListener() {
			@Override
			public void onEvent(Event event) throws Exception {
				String eventName = event.getName();
				if (eventName.equals("onRecoveryPointFilterChanged")) {
					Events.postEvent(new Event("onFilter", local, null));
				}

			}
		});
		// Sorting reloads from the metadata, because the query orders all filtered IDs, not just
		// the visible rows. A header whose direction is neither "ascending" nor "descending"
		// becomes "ascending" on the first click. stopPropagation keeps later onSort handling from
		// running on this event.
		selectIdColumn.addEventListener("onSort", new EventListener() {
			@Override
			public void onEvent(Event event) throws Exception {
				selectIdColumn.setSortDirection((selectIdColumn.getSortDirection().equals("ascending")) ? "descending"
						: "ascending");
				recoveryPointListbox.setSortedHeader(selectIdColumn);
				updateRecoveryPointListModel();
				event.stopPropagation();
			}
		});
		selectCreatedOnTimestampColumn.addEventListener("onSort", new EventListener() {
			@Override
			public void onEvent(Event event) throws Exception {
				selectCreatedOnTimestampColumn
						.setSortDirection((selectCreatedOnTimestampColumn.getSortDirection().equals("ascending")) ? "descending"
								: "ascending");
				recoveryPointListbox.setSortedHeader(selectCreatedOnTimestampColumn);
				updateRecoveryPointListModel();
				event.stopPropagation();
			}
		});
		selectStateColumn.addEventListener("onSort", new EventListener() {
			@Override
			public void onEvent(Event event) throws Exception {
				selectStateColumn.setSortDirection((selectStateColumn.getSortDirection().equals("ascending")) ? "descending"
						: "ascending");
				recoveryPointListbox.setSortedHeader(selectStateColumn);
				updateRecoveryPointListModel();
				event.stopPropagation();
			}
		});

	}

	private AnnotateDataBinder getBinder() {
		if (binder == null) {
			// Uses a binder stored as an attribute or fellow named "binder" if there is one;
			// otherwise it builds one on this window. The result is cached in the field.
			binder = (AnnotateDataBinder) getAttributeOrFellow("binder", false);
			if (binder == null) {
				binder = new AnnotateDataBinder(this);
			}
		}
		return binder;
	}

	/**
	 * Exposed for data binding of the listbox.
	 */
	public ListModel getRecoveryPointModel() {
		return recoveryPointListModel;
	}

	public DiskSafePointer getSelectedDiskSafe() {
		return diskSafePointer;
	}

	/**
	 * Only stores the pointer; the list shows the new disk safe after the next reload.
	 */
	protected void setSelectedDiskSafe(DiskSafePointer diskSafePointer) {
		this.diskSafePointer = diskSafePointer;
	}

	/**
	 * Loads the recovery points of the selected disk safe that match the
	 * current filter.<br>
	 * For every {@link RecoveryPointState} the IDs of the recovery points
	 * matching the filter in that state are queried and kept, so that the bulk
	 * actions can be checked against all filtered recovery points and not only
	 * the ones on the current page.<br>
	 * The sort order is taken from the listbox's sorted header, not from the
	 * session; without a sorted header the default sort is used.
	 * 
	 * @see RecoveryPointState
	 * @return the recovery points on the current page
	 */
	protected List<RecoveryPointInfo> updateRecoveryPointList() {
		// States whose matching IDs are queried; states outside this set get empty lists.
		Set<RecoveryPointState> recoveryPointStatesInlcudedByFilter = new HashSet<RecoveryPointState>();
		List<QueryParameter<?>> paramsWithoutState = new ArrayList<QueryParameter<?>>();
		// The filter and its query parameters are read from session attributes.
		RecoveryPointListFilter filter = (RecoveryPointListFilter) getAttribute("recoveryPointListFilter",
				Component.SESSION_SCOPE);
		@SuppressWarnings({ "unchecked" })
		List<QueryParameter<?>> params = (List<QueryParameter<?>>) getAttribute(
				"recoveryPointListFilterParams", Component.SESSION_SCOPE);
		// Without stored parameters, the list excludes DELETED and includes every other state.
		// paramsWithoutState stays empty, so each per-state query carries only its state
		// condition.
		if (params == null) {
			params = new ArrayList<QueryParameter<?>>();
			params.add(new QueryParameter<RecoveryPointState>("state", "state", RecoveryPointState.DELETED,
					QueryComparisonOperator.NOT_EQUAL));
			for (RecoveryPointState s : RecoveryPointState.values()) {
				if (!s.equals(RecoveryPointState.DELETED)) {
					recoveryPointStatesInlcudedByFilter.add(s);
				}
			}
		} else {
			// A state is included if any of the state filters matches it; when no state filters
			// are found, the set stays empty and every per-state list will be empty.
			List<Filter<?>> stateFilters = filter.getPropertyFilters("recoveryPoint.state");
			if (stateFilters != null) {
				for (RecoveryPointState s : RecoveryPointState.values()) {
					for (Filter<?> f : stateFilters) {
						if (f.matches(s)) {
							recoveryPointStatesInlcudedByFilter.add(s);
							break;
						}
					}
				}
			}
			// State parameters are left out here so each per-state query below can add its own
			// EQUAL condition on the state.
			for (QueryParameter<?> p : params) {
				if (p.getParameterName().equals("state")) {
					continue;
				} else {
					paramsWithoutState.add(p);
				}
			}
		}
		List<RecoveryPointInfo> rpis = new ArrayList<RecoveryPointInfo>();
		// With no disk safe chosen the page is empty, and the per-state map and filtered IDs keep
		// their earlier contents.
		if (diskSafePointer == null) {
			return rpis;
		}
		// reload the pointer, it may have been deleted meanwhile
		diskSafePointer = (DiskSafePointer) EntityManagerFacade.findPOJO(DiskSafePointer.class, diskSafePointer.getId());
		if (diskSafePointer == null) {
			return rpis;
		}
		// A disk safe that is closed or deleted shows no rows.
		if (!diskSafePointer.isOpen() || diskSafePointer.isDeleted()) {
			return rpis;
		}
		File dsf = diskSafePointer.getDiskSafeFile();
		DiskSafeMetaData dsmd = null;
		try {
			// The metadata obtained here is handed back in the finally block, whether loading
			// succeeds or fails.
			dsmd = DiskSafeManager.getInstance().openDiskSafe(dsf);

			RecoveryPoint latestRP = dsmd.getLatestRecoveryPoint();
			this.newestReocveryPointID = latestRP == null ? 0 : latestRP.getId();
			// For example, with AVAILABLE and LOCKED included, the AVAILABLE query is
			// paramsWithoutState AND state = AVAILABLE, the LOCKED query is built the same way,
			// and every other state gets an empty list.
			for (RecoveryPointState s : RecoveryPointState.values()) {
				if (!recoveryPointStatesInlcudedByFilter.contains(s)) {
					recoveryPointsMatchingFilterByState.put(s, new ArrayList<Long>());
					continue;
				}
				List<QueryParameter<?>> paramsToCount = new ArrayList<QueryParameter<?>>();
				paramsToCount.addAll(paramsWithoutState);
				paramsToCount.add(new QueryParameter<RecoveryPointState>("state", "state", s,
						QueryComparisonOperator.EQUAL));
				List<Long> rpIDsMatchingStateInFilter = dsmd.getPrimaryKeysForEntity(RecoveryPoint.class,
						QueryLogicalOperator.AND, paramsToCount, null, null);
				recoveryPointsMatchingFilterByState.put(s, rpIDsMatchingStateInFilter);
			}
			// The sort column comes from the header's "sortProperty" attribute, which must name a
			// property the query can order by.
			Listheader listheader = recoveryPointListbox.getSortedHeader();
			String sortProperty = null;
			QueryOrderByType orderByType = null;
			if (listheader != null) {
				sortProperty = (String) listheader.getAttribute("sortProperty");
				orderByType = (listheader.getSortDirection().equals("ascending")) ? QueryOrderByType.ASCENDING
						: QueryOrderByType.DESCENDING;
			} else {
				sortProperty = DEFAULT_SORT_PROPERTY;
				orderByType = DEFAULT_SORT_ORDER;
			}

			// Uses the full parameters, including state, so this ordered list spans all pages and
			// decides what is shown.
			recoveryPointIDsInFilter = dsmd.getPrimaryKeysForEntity(RecoveryPoint.class, QueryLogicalOperator.AND,
					params, orderByType, sortProperty);
			// Drops checks for points that no longer match the filter, so hidden points cannot
			// stay selected.
			checkedRecoveryPointIDs.retainAll(recoveryPointIDsInFilter);
			// Only the IDs of the current page are read from the metadata below.
			List<Long> visibleRowIDs = getSubListForPage(listPager, itemsPerPage.getValue(), recoveryPointIDsInFilter);
			for (Long id : visibleRowIDs) {
				RecoveryPoint rp = dsmd.getRecoveryPoint(id);
				// A point removed between the ID query and this read is skipped.
				if (rp == null) {
					continue;
				}
				RecoveryPointInfo rpi = new RecoveryPointInfo(diskSafePointer.getId(), rp);
				// Check-all or an explicit check marks the row, but only if
				// canRecoveryPointBeChecked allows it.
				if (checkAllRecoveryPoints) {
					rpi.setSelected(canRecoveryPointBeChecked(rpi));
				} else if (checkedRecoveryPointIDs.contains(id)) {
					rpi.setSelected(canRecoveryPointBeChecked(rpi));
				}
				rpis.add(rpi);
			}
		} catch (MetaDataException ex) {
			// The error is shown, and rpis keeps any rows built before the failure.
			showErrorBox(ex, "Errors.UI.could-not-load-recovery-points-from-disk-safe",
					new Object[] { diskSafePointer.getDescription() });
		} finally {
			if (dsmd != null) {
				DiskSafeManager.getInstance().returnDiskSafe(dsf, dsmd);
			}
		}

		return rpis;
	}

	protected void updateRecoveryPointListModel() {
		// The selected row is remembered before the model is cleared; it is restored by equality
		// if it is still on the page.
		Listitem listitem = recoveryPointListbox.getSelectedItem();
		RecoveryPointInfo selected = listitem != null ? (RecoveryPointInfo) listitem.getValue() : null;
		recoveryPointListModel.clear();
		recoveryPointListModel.addAll(updateRecoveryPointList());
		// Refreshes the bound listbox and disk safe label from the new model.
		getBinder().loadComponent(recoveryPointListbox);
		getBinder().loadComponent(chooseDiskSafeLabel);
		if (selected != null) {
			if (recoveryPointListModel.contains(selected)) {
				recoveryPointListbox.setSelectedIndex(recoveryPointListModel.indexOf(selected));
			}
		}
		// Runs last, because the reload can change the filtered IDs, the per-state lists and the
		// newest ID.
		setButtonStates();
	}

	/**
	 * Pressing Enter (onOK) and changing the value lead to the same onItemsPerPageChanged path.
	 */
	public void onChange$itemsPerPage(Event event) {
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.loading-recovery-points"));
		Events.echoEvent("onItemsPerPageChanged", this, null);
	}

	public void onOK$itemsPerPage(Event event) {
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.loading-recovery-points"));
		Events.echoEvent("onItemsPerPageChanged", this, null);
	}

	/**
	 * Stores the new page size and reloads; clearing the busy message is echoed so it runs after
	 * this reply.
	 */
	public void onItemsPerPageChanged(Event event) {
		setItemsPerPage(RESULTS_PER_PAGE_KEY, itemsPerPage, listPager);
		updateRecoveryPointListModel();
		Events.echoEvent("onClearBusy", this, null);
	}

	/**
	 * The page is read again from the metadata; the busy message is shown first through the echoed
	 * event.
	 */
	public void onPaging$listPager(Event evt) {
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.loading-recovery-points"));
		Events.echoEvent("onListPagerPaging", this, null);
	}

	public void onListPagerPaging(Event event) {
		updateRecoveryPointListModel();
		Events.echoEvent("onClearBusy", this, null);
	}

	public void onClearBusy(Event event) {
		Clients.clearBusy();
	}

	public void onSelect$recoveryPointListbox(Event evt) {
		// The row's bound RecoveryPointInfo is posted with no target component.
		Events.postEvent(new Event("onRecoveryPointSelected", null, (RecoveryPointInfo) WebUtil.getRowBindingData(evt)));
	}

	public void onClick$browseButton(Event evt) {
		Events.postEvent(new Event("onBrowseSetup", null, (RecoveryPointInfo) WebUtil.getRowBindingData(evt)));
	}

	/**
	 * A double click does the same as a single click.
	 */
	public void onDoubleClick$browseButton(Event evt) {
		Events.postEvent(new Event("onBrowseSetup", null, (RecoveryPointInfo) WebUtil.getRowBindingData(evt)));
	}

	public void onClick$bareMetalRestoreButton(Event evt) {
		Events.postEvent(new Event("onBareMetalRestoreSetup", null, (RecoveryPointInfo) WebUtil.getRowBindingData(evt)));
	}

	public void onDoubleClick$bareMetalRestoreButton(Event evt) {
		Events.postEvent(new Event("onBareMetalRestoreSetup", null, (RecoveryPointInfo) WebUtil.getRowBindingData(evt)));
	}

	public void onClick$browseDatabasesButton(Event evt) {
		Events.postEvent(new Event("onBrowseDatabasesSetup", null, (RecoveryPointInfo) WebUtil.getRowBindingData(evt)));
	}

	public void onClick$lockButton(Event evt) {
		Events.postEvent(new Event("onLockSetup", null, (RecoveryPointInfo) WebUtil.getRowBindingData(evt)));
	}

	public void onClick$unlockButton(Event evt) {
		Events.postEvent(new Event("onUnlockSetup", null, (RecoveryPointInfo) WebUtil.getRowBindingData(evt)));
	}

	public void onClick$mergeButton(Event evt) {
		Events.postEvent(new Event("onMergeSetup", null, (RecoveryPointInfo) WebUtil.getRowBindingData(evt)));
	}

	public void onClick$controlPanelUsersButton(Event event) {
		RecoveryPointInfo rpi = (RecoveryPointInfo) WebUtil.getRowBindingData(event);
		// Looks up the disk safe pointer again from the ID stored in the row, then opens the
		// control panel users dialog for that point.
		DiskSafePointer dsp = (DiskSafePointer) EntityManagerFacade.findPOJO(DiskSafePointer.class, rpi.getDiskSafePointerID());
		ControlPanelUserListWindow window = (ControlPanelUserListWindow) Executions.createComponents(
				CONTROL_PANEL_USER_LIST_WINDOW_URL, this, null);
		window.setDiskSafePointer(dsp);
		window.setRecoveryPointInfo(rpi);
		window.doHighlighted();
	}

	public void onClick$bulkMergeButton(Event event) {
		// Each bulk action posts only the rows that getSelectedRecoveryPoints returns.
		Events.postEvent(new Event("onBulkMergeSetup", null, getSelectedRecoveryPoints()));
	}

	public void onClick$bulkLockButton(Event event) {
		Events.postEvent(new Event("onBulkLockSetup", null, getSelectedRecoveryPoints()));
	}

	public void onClick$bulkUnlockButton(Event event) {
		Events.postEvent(new Event("onBulkUnlockSetup", null, getSelectedRecoveryPoints()));
	}

	/**
	 * Unchecking while check-all is on turns the implicit all into explicit IDs before removing
	 * this one. For example, with filtered IDs {1,2,3}, check all and then uncheck 2: the set
	 * becomes {1,3} and check-all turns off.
	 */
	public void onCheck$recoveryPointCheckbox(Event evt) {
		RecoveryPointInfo rpi = (RecoveryPointInfo) WebUtil.getRowBindingData(evt);
		if (rpi.getSelected()) {
			checkedRecoveryPointIDs.add(rpi.getId());
		}
		if (!rpi.getSelected()) {
			if (checkAllRecoveryPoints) {
				checkAllRecoveryPoints = false;
				checkAllCheckbox.setChecked(false);
				checkedRecoveryPointIDs.addAll(recoveryPointIDsInFilter);
			}
			checkedRecoveryPointIDs.remove(rpi.getId());
		}
		setButtonStates();
	}

	public void onCheck$checkAllCheckbox(Event evt) {
		// The actual work runs in onDoCheckAll after the busy message is shown.
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
		Events.echoEvent("onDoCheckAll", this, null);
	}

	private boolean canRecoveryPointBeChecked(RecoveryPointInfo rpi) {
		// Points that are deleted or being deleted can never be selected.
		if (rpi.isDeleted() || rpi.isDeleting()) {
			return false;
		}
		return true;
	}

	public void onDoCheckAll(Event evt) {
		// Explicit IDs are cleared because the check-all flag now stands for all points or none.
		// Rows that cannot be checked keep their flag, and set(x, rpi) puts each changed row back
		// so the listbox redraws it.
		checkAllRecoveryPoints = checkAllCheckbox.isChecked();
		checkedRecoveryPointIDs.clear();
		for (int x = 0; x < recoveryPointListModel.size(); x++) {
			RecoveryPointInfo rpi = (RecoveryPointInfo) recoveryPointListModel.get(x);
			if (canRecoveryPointBeChecked(rpi)) {
				rpi.setSelected(checkAllCheckbox.isChecked());
				recoveryPointListModel.set(x, rpi);
			}
		}
		setButtonStates();
		Clients.clearBusy();
	}

	public void onFilter(Event evt) {
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.filtering-list"));
		Events.echoEvent("onDoFilter", this, null);

	}

	public void onDoFilter(Event evt) {
		// Checks and check-all from the previous filter are cleared before the reload, so they
		// cannot carry over.
		clearListBox();
		updateRecoveryPointListModel();
		Clients.clearBusy();
	}

	protected void saveItemsPerPage() {
		try {
			// Stores the page size under RESULTS_PER_PAGE_KEY in the user data; on failure an
			// error box is shown.
			SessionUtil.setUserData(RESULTS_PER_PAGE_KEY, itemsPerPage.getValue());
		} catch (PersistenceException e) {
			showErrorBox(e, "Messages.UI.could-not-save-results-per-page-for-user", new Object[0]);
		}
	}

	protected void onRecoveryPointCreated(Event evt) {
		RecoveryPointInfo rpi = ((RecoveryPointInfo) (evt.getData()));
		// Events for other disk safes, or arriving while no disk safe is chosen, are ignored.
		if (diskSafePointer == null || !rpi.getDiskSafePointerID().equals(diskSafePointer.getId())) {
			return;
		}
		// A reload happens only when the ID is not yet among the IDs of the last load.
		if (!recoveryPointIDsInFilter.contains(rpi.getId())) {
			updateRecoveryPointListModel();
		}
	}

	private void updateRecoveryPointInList(RecoveryPointInfo rpi) {
		// Only sets the flag to true; it never clears it. Callers make sure rpi is in the model,
		// so indexOf finds it.
		if (this.checkAllRecoveryPoints) {
			rpi.setSelected(true);
		} else if (this.checkedRecoveryPointIDs.contains(rpi.getId())) {
			rpi.setSelected(true);
		}
		int index = recoveryPointListModel.indexOf(rpi);
		recoveryPointListModel.set(index, rpi);
	}

	protected void onRecoveryPointUpdated(Event evt) {
		RecoveryPointInfo rpi = ((RecoveryPointInfo) (evt.getData()));
		if (diskSafePointer == null || !diskSafePointer.getId().equals(rpi.getDiskSafePointerID())) {
			return;
		}
		// A point that is both in the filter and on the page is replaced in place and re-sorted.
		// If it is only in one of the two, for example it moved to another page or left the
		// filter, the list is fully reloaded. If it is in neither, nothing happens.
		if (recoveryPointIDsInFilter.contains(rpi.getId()) && recoveryPointListModel.contains(rpi)) {
			updateRecoveryPointInList(rpi);
			flushRecoveryPointListbox();
		} else if (recoveryPointIDsInFilter.contains(rpi.getId()) || recoveryPointListModel.contains(rpi)) {
			updateRecoveryPointListModel();
		}
	}

	@SuppressWarnings("unchecked")
	protected void onRecoveryPointsUpdated(Event evt) {
		List<RecoveryPointInfo> rpis = (List<RecoveryPointInfo>) (evt.getData());

		if (diskSafePointer == null) {
			return;
		}
		boolean needUpdate = false;
		boolean needFlush = false;
		// After the first point that needs a full reload the loop stops, since the reload covers
		// the rest; in-place updates made before that still stand.
		for (RecoveryPointInfo rpi : rpis) {
			if (needUpdate) {
				break;
			}

			if (!diskSafePointer.getId().equals(rpi.getDiskSafePointerID())) {
				continue;
			}
			if (recoveryPointIDsInFilter.contains(rpi.getId()) && recoveryPointListModel.contains(rpi)) {
				updateRecoveryPointInList(rpi);
				needFlush = true;
				continue;
			}
			if (recoveryPointIDsInFilter.contains(rpi.getId()) || recoveryPointListModel.contains(rpi)) {
				needUpdate = true;
				continue;
			}
		}
		// The in-memory re-sort is done only when no full reload follows.
		if (!needUpdate && needFlush) {
			flushRecoveryPointListbox();
		}
		if (needUpdate) {
			updateRecoveryPointListModel();
		}
	}

	/**
	 * First checks the selected rows of the page by their actual state, then the points on other
	 * pages by means of the per-state lists from the last load.
	 */
	private boolean isAnySelectedRecoveryPointInStateNotAllowed(List<RecoveryPointState> allowedStates) {
		for (int x = 0; x < recoveryPointListModel.size(); x++) {
			RecoveryPointInfo rpi = (RecoveryPointInfo) recoveryPointListModel.get(x);
			if (rpi.getSelected() && !allowedStates.contains(rpi.getState())) {
				return true;
			}
		}
		// With check-all on, any state outside allowedStates that has matching points counts. For
		// example, with allowed [AVAILABLE] and LOCKED mapped to [7], the result is true.
		if (this.checkAllRecoveryPoints) {
			for (RecoveryPointState s : this.recoveryPointsMatchingFilterByState.keySet()) {
				if (allowedStates.contains(s)) {
					continue;
				}
				if (this.recoveryPointsMatchingFilterByState.get(s).isEmpty()) {
					continue;
				} else {
					return true;
				}
			}

		} else {
			// Without check-all, a state outside allowedStates counts only if one of its IDs is
			// among the explicitly checked IDs.
			for (RecoveryPointState s : this.recoveryPointsMatchingFilterByState.keySet()) {
				if (allowedStates.contains(s)) {
					continue;
				} else {
					if (this.recoveryPointsMatchingFilterByState.get(s).isEmpty()) {
						continue;
					} else {
						if (CollectionUtils.containsAny(this.recoveryPointsMatchingFilterByState.get(s),
								checkedRecoveryPointIDs)) {
							return true;
						}
					}
				}
			}

		}
		return false;
	}

	protected void setButtonStates() {
		boolean anySelected = checkAllRecoveryPoints ? true : !checkedRecoveryPointIDs.isEmpty();
		// With check-all on, the newest point counts as selected, which always disables bulk
		// merge.
		boolean newestSelected = checkAllRecoveryPoints ? true : checkedRecoveryPointIDs
				.contains(newestReocveryPointID);
		List<RecoveryPointState> allowedStates = new ArrayList<RecoveryPointState>();
		allowedStates.clear();
		allowedStates.add(RecoveryPointState.AVAILABLE);
		// Lock needs every selected point AVAILABLE, unlock needs every one LOCKED, and merge
		// allows BACKUP_INTERRUPTED, DELETE_INTERRUPTED or AVAILABLE.
		boolean lockAllDisabled = isAnySelectedRecoveryPointInStateNotAllowed(allowedStates);

		allowedStates.clear();
		allowedStates.add(RecoveryPointState.LOCKED);
		boolean unLockAllDisabled = isAnySelectedRecoveryPointInStateNotAllowed(allowedStates);

		allowedStates.clear();
		allowedStates.add(RecoveryPointState.BACKUP_INTERRUPTED);
		allowedStates.add(RecoveryPointState.DELETE_INTERRUPTED);
		allowedStates.add(RecoveryPointState.AVAILABLE);

		boolean mergeAllDisabled = newestSelected ? true : isAnySelectedRecoveryPointInStateNotAllowed(allowedStates);
		this.bulkMergeButton.setDisabled((anySelected ? mergeAllDisabled : true));
		this.bulkLockButton.setDisabled((anySelected ? lockAllDisabled : true));
		this.bulkUnlockButton.setDisabled((anySelected ? unLockAllDisabled : true));
		// With nothing selected, all three bulk buttons are disabled and the check-all box is
		// unticked.
		if (!anySelected) {
			checkAllCheckbox.setChecked(false);
		}
	}

	public List<RecoveryPointInfo> getSelectedRecoveryPoints() {
		List<RecoveryPointInfo> rpis = new ArrayList<RecoveryPointInfo>();
		// Only rows of the current page are scanned, so points checked on other pages are not in
		// the result.
		for (int x = 0; x < recoveryPointListModel.getSize(); x++) {
			RecoveryPointInfo rpi = (RecoveryPointInfo) recoveryPointListModel.getElementAt(x);
			if (rpi.getSelected()) {
				rpis.add(rpi);
			}
		}
		return rpis;
	}

	public void clearListBox() {
		// Resets the selection state and the data from the last query, but leaves the model rows;
		// the caller reloads afterwards.
		this.newestReocveryPointID = 0L;
		this.recoveryPointsMatchingFilterByState.clear();
		this.recoveryPointIDsInFilter.clear();
		checkAllCheckbox.setChecked(false);
		this.checkAllRecoveryPoints = false;
		this.checkedRecoveryPointIDs.clear();
		recoveryPointListbox.clearSelection();
	}

	/**
	 * Re-sorts the recoveryPointListModel by the current sort header and
	 * restores the previously selected row.
	 */
	protected void flushRecoveryPointListbox() {
		Listheader listheader = recoveryPointListbox.getSortedHeader();
		Comparator<?> comp = null;
		boolean ascending = true;
		// The selection comes from the model's own selection set; a failing iterator is treated as
		// no selection.
		Set<?> selected = recoveryPointListModel.getSelection();
		RecoveryPointInfo selContext = null;
		try {
			selContext = (!selected.isEmpty()) ? ((RecoveryPointInfo) (selected.iterator().next())) : null;
		} catch (NoSuchElementException e) {
			selContext = null;
		}
		if (listheader != null) {
			ascending = listheader.getSortDirection().equals("ascending");
			String sortProperty = (String) listheader.getAttribute("sortProperty");
			// Picks the comparator by sort property and direction; a property with no map entry
			// leaves the page as it is.
			comp = (ascending) ? ASC_COMP_MAP.get(sortProperty) : DSC_COMP_MAP.get(sortProperty);
		} else {
			comp = DEFAULT_SORT_COMPARATOR;
		}
		if (comp != null) {
			((ListModelList) (recoveryPointListModel)).sort(comp, ascending);
		}
		if (selContext != null) {
			if (recoveryPointListModel.contains(selContext)) {
				recoveryPointListbox.setSelectedIndex(recoveryPointListModel.indexOf(selContext));
			}
		}
		// Row states may have changed in the update, so the bulk buttons are recomputed.
		setButtonStates();
	}

}
