/*
 * Shows the recovery points of one selected disk safe as a paged, sortable, checkable list and
 * turns row and bulk actions into setup events. afterCompose must run first: it wires components,
 * loads the page size, creates the binder, fills the first page and registers the event-queue and
 * column-sort listeners. Each refresh goes through onUpdateRecoveryPointListModel into
 * updateRecoveryPointList, which opens the disk safe's metadata, queries the IDs that match the
 * filter in sort order and builds info objects only for the current page. Checked rows are tracked
 * as IDs across pages, together with a check-all flag, so bulk actions can reach rows that are not
 * loaded.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.disksafe.metadata.DiskSafeManager;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.facade.RecoveryPointInfo;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.query.QueryComparisonOperator;
import com.dalralin.backup.server.om.query.QueryLogicalOperator;
import com.dalralin.backup.server.om.query.QueryOrderByType;
import com.dalralin.backup.server.om.query.QueryParameter;
import com.dalralin.backup.server.om.uuid.UUID;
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

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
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
import org.zkoss.zul.Listheader;

/**
 * AfterCompose makes ZK call afterCompose once the child components exist, which the wiring there
 * depends on.
 */
public class RecoveryPointListWindow extends GenericAbstractListWindow
		implements AfterCompose
{

	private static final long serialVersionUID = 1L;
	/**
	 * Page that controlPanelUsersPasswordVerified creates; its root must be a
	 * ControlPanelUserListWindow because of the cast there.
	 */
	protected static final String CONTROL_PANEL_USER_LIST_WINDOW_URL = "/RecoveryPoints/cp-user-list.zul";
	/**
	 * User-data key under which the chosen rows-per-page value is loaded and saved.
	 */
	private static final String RESULTS_PER_PAGE_KEY = "recoveryPointsPerPage";
	/**
	 * Keyed by the "sortProperty" attribute of the list headers; flushRecoveryPointListbox looks
	 * up comparators here, so a header whose property has no entry gets null back from get.
	 */
	protected static final Map<String, Comparator<RecoveryPointInfo>> ASC_COMP_MAP = new HashMap<String, Comparator<RecoveryPointInfo>>();
	protected static final Map<String, Comparator<RecoveryPointInfo>> DSC_COMP_MAP = new HashMap<String, Comparator<RecoveryPointInfo>>();

	/**
	 * Orders by creation timestamp, oldest first; unlike the directional comparators it is not put
	 * into either sort map.
	 */
	public static final Comparator<RecoveryPointInfo> RP_DATE_COMPARATOR = new Comparator<RecoveryPointInfo>()
	{
		public int compare(RecoveryPointInfo rp1, RecoveryPointInfo rp2)
		{
			return rp1.getCreatedOnTimestamp().compareTo(rp2.getCreatedOnTimestamp());
		}
	};

	public static final Comparator<RecoveryPointInfo> RP_DATE_ASC_COMPARATOR = new Comparator<RecoveryPointInfo>()
	{
		public int compare(RecoveryPointInfo rp1, RecoveryPointInfo rp2)
		{
			return rp1.getCreatedOnTimestamp().compareTo(rp2.getCreatedOnTimestamp());
		}
	};

	/**
	 * Swaps the arguments so the newest point comes first; this is the fallback comparator when no
	 * header is sorted.
	 */
	public static final Comparator<RecoveryPointInfo> RP_DATE_DSC_COMPARATOR = new Comparator<RecoveryPointInfo>()
	{
		public int compare(RecoveryPointInfo rp1, RecoveryPointInfo rp2)
		{
			return rp2.getCreatedOnTimestamp().compareTo(rp1.getCreatedOnTimestamp());
		}
	};

	public static final Comparator<RecoveryPointInfo> RP_ID_ASC_COMPARATOR = new Comparator<RecoveryPointInfo>()
	{
		public int compare(RecoveryPointInfo rp1, RecoveryPointInfo rp2)
		{
			return rp1.getId().compareTo(rp2.getId());
		}
	};

	public static final Comparator<RecoveryPointInfo> RP_ID_DSC_COMPARATOR = new Comparator<RecoveryPointInfo>()
	{
		public int compare(RecoveryPointInfo rp1, RecoveryPointInfo rp2)
		{
			return rp2.getId().compareTo(rp1.getId());
		}
	};

	public static final Comparator<RecoveryPointInfo> RP_STATE_ASC_COMPARATOR = new Comparator<RecoveryPointInfo>()
	{
		public int compare(RecoveryPointInfo rp1, RecoveryPointInfo rp2)
		{
			return rp1.getState().compareTo(rp2.getState());
		}
	};

	public static final Comparator<RecoveryPointInfo> RP_STATE_DSC_COMPARATOR = new Comparator<RecoveryPointInfo>()
	{
		public int compare(RecoveryPointInfo rp1, RecoveryPointInfo rp2)
		{
			return rp2.getState().compareTo(rp1.getState());
		}
	};

	private static final RecoveryPointListFilter DEFAULT_FILTER;
	/**
	 * Runs once at class load and fills both maps with the same three keys, so a header can be
	 * looked up in either direction.
	 */
	static
	{
		DEFAULT_FILTER = new RecoveryPointListFilter();
		ArrayList<RecoveryPoint.RecoveryPointState> states = new ArrayList<RecoveryPoint.RecoveryPointState>();
		states.add(RecoveryPoint.RecoveryPointState.DELETED);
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

	protected static final String DEFAULT_SORT_PROPERTY = "createdOnTimestamp";
	protected static final QueryOrderByType DEFAULT_SORT_ORDER = QueryOrderByType.DESCENDING;
	/**
	 * Matches DEFAULT_SORT_PROPERTY and DEFAULT_SORT_ORDER, so an in-memory re-sort with no sorted
	 * header keeps the newest-first order the query used.
	 */
	protected static final Comparator<?> DEFAULT_SORT_COMPARATOR = RP_DATE_DSC_COMPARATOR;

	/**
	 * Reference to this window for the anonymous listeners, where this would mean the listener.
	 */
	private RecoveryPointListWindow local;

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
	/**
	 * Upper and default bounds handed to the base class when the rows-per-page box is loaded or
	 * changed.
	 */
	private static final int DEFAULT_MAX_ITEMS_PER_PAGE = 25;
	private static final int DEFAULT_ITEMS_PER_PAGE = 10;

	private Checkbox checkAllCheckbox;
	private Button bulkMergeButton;
	private Button bulkLockButton;
	private Button bulkUnlockButton;

	/**
	 * For each state, the IDs that match the non-state filter parameters and are in that state;
	 * states the filter leaves out map to an empty list. Rebuilt on each refresh and patched by
	 * updateStateMap.
	 */
	private final Map<RecoveryPoint.RecoveryPointState, List<Long>> recoveryPointsMatchingFilterByState = new HashMap<RecoveryPoint.RecoveryPointState, List<Long>>();
	/**
	 * Every matching ID in sort order across all pages, not only the visible page; check-all
	 * copies it and the event handlers use it to decide whether a point concerns this list.
	 */
	private List<Long> recoveryPointIDsInFilter = new ArrayList<Long>();
	/**
	 * While true, every rendered row is marked selected whatever checkedRecoveryPointIDs holds;
	 * unchecking a single row or clearing the list resets it.
	 */
	private Boolean checkAllRecoveryPoints = false;
	/**
	 * IDs checked by the user on any page; pruned to the current filter on each refresh so bulk
	 * actions never carry points that are no longer listed.
	 */
	private final List<Long> checkedRecoveryPointIDs = new ArrayList<Long>();
	/**
	 * States the active filter admits, recomputed at the start of each refresh; used to decide
	 * whether a deleted point must leave the list.
	 */
	private final Set<RecoveryPoint.RecoveryPointState> recoveryPointStatesInlcudedByFilter = new HashSet<RecoveryPoint.RecoveryPointState>();

	/**
	 * Holds only the current page's RecoveryPointInfo objects and is cleared and refilled on each
	 * full refresh.
	 */
	private final ListModelList recoveryPointListModel = new BindingListModelList(new ArrayList<RecoveryPointInfo>(), false);

	// MODEL
	private DiskSafePointer diskSafePointer = null;

	/**
	 * Created in afterCompose before the first refresh, because onUpdateRecoveryPointListModel
	 * calls binder.loadComponent.
	 */
	private AnnotateDataBinder binder = null;

	/**
	 * Order matters: wiring fills itemsPerPage and listPager before loadItemsPerPage reads them,
	 * and the binder exists before the first refresh uses it.
	 */
	public void afterCompose()
	{
		Components.wireVariables(this, this);
		Components.addForwards(this, this);

		local = this;
		loadItemsPerPage(RESULTS_PER_PAGE_KEY, itemsPerPage, listPager,
				DEFAULT_MAX_ITEMS_PER_PAGE, DEFAULT_ITEMS_PER_PAGE);

		binder = new AnnotateDataBinder(this);
		this.onUpdateRecoveryPointListModel();
		// Re-sorts only the rows already loaded; the page itself was chosen using the default
		// newest-first query order.
		recoveryPointListModel.sort(RP_ID_ASC_COMPARATOR, true);
		binder.loadAll();

		// Application scope delivers create and update events from every session; each handler
		// drops events for other disk safes.
		addGlobalEventQueueListener("recoveryPointEventQueue", "application",
				new EventListener()
				{

					public void onEvent(Event event) throws Exception
					{
						String eventName = event.getName();
						if (eventName.equals("onRecoveryPointCreated"))
						{
							onRecoveryPointCreated(event);
						}
						else if (eventName.equals("onRecoveryPointUpdated"))
						{
							onRecoveryPointUpdated(event);
						}
						else if (eventName.equals("onRecoveryPointsUpdated"))
						{
							onRecoveryPointsUpdated(event);
						}
					}
				});

		// A filter change in this session is routed through onFilter, so the busy indicator shows
		// before the list is re-queried.
		addGlobalEventQueueListener("recoveryPointEventQueue", "session",
				new EventListener()
				{

					public void onEvent(Event event) throws Exception
					{
						String eventName = event.getName();
						if (eventName.equals("onRecoveryPointFilterChanged"))
						{
							Events.postEvent(new Event("onFilter", local, null));
						}
					}
				});

		// The three sort listeners share one pattern: flip the header direction ("ascending"
		// becomes "descending", any other value becomes "ascending"), mark the header as sorted so
		// updateRecoveryPointList reads its property and direction, and re-query so sorting covers
		// all pages. stopPropagation keeps later handlers of the sort event from running.
		selectIdColumn.addEventListener(Events.ON_SORT,
				new EventListener()
				{
					public void onEvent(Event event) throws Exception
					{
						selectIdColumn
								.setSortDirection(selectIdColumn
										.getSortDirection()
										.equals("ascending") ? "descending"
										: "ascending");
						recoveryPointListbox.setSortedHeader(selectIdColumn);
						onUpdateRecoveryPointListModel();
						event.stopPropagation();
					}
				});

		selectCreatedOnTimestampColumn.addEventListener(Events.ON_SORT,
				new EventListener()
				{
					public void onEvent(Event event) throws Exception
					{
						selectCreatedOnTimestampColumn
								.setSortDirection(selectCreatedOnTimestampColumn
										.getSortDirection()
										.equals("ascending") ? "descending"
										: "ascending");
						recoveryPointListbox
								.setSortedHeader(selectCreatedOnTimestampColumn);
						onUpdateRecoveryPointListModel();
						event.stopPropagation();
					}
				});

		selectStateColumn.addEventListener(Events.ON_SORT,
				new EventListener()
				{
					public void onEvent(Event event) throws Exception
					{
						selectStateColumn
								.setSortDirection(selectStateColumn
										.getSortDirection()
										.equals("ascending") ? "descending"
										: "ascending");
						recoveryPointListbox.setSortedHeader(selectStateColumn);
						onUpdateRecoveryPointListModel();
						event.stopPropagation();
					}
				});
	}

	// Recovery Point List Model Hooks

	public ListModel getRecoveryPointModel()
	{
		return recoveryPointListModel;
	}

	public DiskSafePointer getSelectedDiskSafe()
	{
		return this.diskSafePointer;
	}

	protected void setSelectedDiskSafe(DiskSafePointer diskSafePointer)
	{
		this.diskSafePointer = diskSafePointer;
	}

	/**
	 * Returns the info objects for the visible page and, as side effects, refreshes the state
	 * sets, the per-state ID map, the full filtered ID list and the pruned checked IDs. The filter
	 * and its query parameters come from session-scope attributes (scope 4).
	 */
	protected List<RecoveryPointInfo> updateRecoveryPointList()
	{
		List<QueryParameter<?>> paramsWithoutState = new ArrayList<QueryParameter<?>>();
		recoveryPointStatesInlcudedByFilter.clear();

		// scope 4: session
		RecoveryPointListFilter filter = (RecoveryPointListFilter) getAttribute(
				"recoveryPointListFilter", 4);
		List<QueryParameter<?>> params = (List<QueryParameter<?>>) getAttribute(
				"recoveryPointListFilterParams", 4);

		// With no stored parameters, the default query excludes DELETED points and every other
		// state counts as included; paramsWithoutState stays empty.
		if (params == null)
		{
			params = new ArrayList<QueryParameter<?>>();
			params.add(new QueryParameter<RecoveryPoint.RecoveryPointState>(
					"state", "state", RecoveryPoint.RecoveryPointState.DELETED,
					QueryComparisonOperator.NOT_EQUAL));
			for (RecoveryPoint.RecoveryPointState s : RecoveryPoint.RecoveryPointState
					.values())
			{
				if (!s.equals(RecoveryPoint.RecoveryPointState.DELETED))
				{
					recoveryPointStatesInlcudedByFilter.add(s);
				}
			}
		}
		else
		{
			// The states the filter admits are those matched by at least one property filter on
			// "recoveryPoint.state"; if there are none, the set stays empty.
			List<Filter<?>> stateFilters = filter
					.getPropertyFilters("recoveryPoint.state");
			if (stateFilters != null)
			{
				for (RecoveryPoint.RecoveryPointState s : RecoveryPoint.RecoveryPointState
						.values())
				{
					for (Filter<?> f : stateFilters)
					{
						if (f.matches(s))
						{
							recoveryPointStatesInlcudedByFilter.add(s);
							break;
						}
					}
				}
			}
			// State parameters are dropped here so that each per-state query below can add its own
			// EQUAL test on state.
			for (QueryParameter<?> p : params)
			{
				if (p.getParameterName().equals("state"))
					continue;
				paramsWithoutState.add(p);
			}
		}

		List<RecoveryPointInfo> rpis = new ArrayList<RecoveryPointInfo>();

		// With no disk safe selected, the method returns an empty list before the ID lists are
		// re-queried.
		if (diskSafePointer == null)
		{
			return rpis;
		}

		// Reloads the pointer so the open and deleted flags are current; the field is replaced by
		// the fresh object, or by null if the pointer is gone.
		diskSafePointer = EntityManagerFacade.findPOJO(
				DiskSafePointer.class, diskSafePointer.getId());
		if (diskSafePointer == null)
		{
			return rpis;
		}
		if (!diskSafePointer.isOpen() || diskSafePointer.isDeleted())
		{
			return rpis;
		}

		File dsf = diskSafePointer.getDiskSafeFile();
		DiskSafeMetaData dsmd = null;
		try
		{
			// Metadata opened here is handed back in the finally block whether the queries succeed
			// or fail.
			dsmd = DiskSafeManager.getInstance().openDiskSafe(dsf);
			// One query per admitted state. For example, if the filter admits two states and has
			// one date parameter, two queries run, each using the date parameter plus one state;
			// every other state gets an empty list.
			for (RecoveryPoint.RecoveryPointState s : 
				RecoveryPoint.RecoveryPointState.values())
			{
				if (!recoveryPointStatesInlcudedByFilter.contains(s))
				{
					recoveryPointsMatchingFilterByState.put(s,
							new ArrayList<Long>());
				}
				else
				{
					List<QueryParameter<?>> paramsToCount = new ArrayList<QueryParameter<?>>();
					paramsToCount.addAll(paramsWithoutState);
					paramsToCount
							.add(new QueryParameter<RecoveryPoint.RecoveryPointState>(
									"state", "state", s,
									QueryComparisonOperator.EQUAL));

					List<Long> rpIDsMatchingStateInFilter = dsmd
							.filterAndSortRecoveryPoints(
									QueryLogicalOperator.AND,
									paramsToCount, null, null);

					recoveryPointsMatchingFilterByState.put(s,
							rpIDsMatchingStateInFilter);
				}
			}

			// The sorted header's "sortProperty" attribute and direction drive the server-side
			// order; with no sorted header, the order is creation timestamp, descending.
			Listheader listheader = recoveryPointListbox.getSortedHeader();
			String sortProperty = null;
			QueryOrderByType orderByType = null;
			if (listheader != null)
			{
				sortProperty = (String) listheader
						.getAttribute("sortProperty");
				orderByType = listheader.getSortDirection().equals("ascending") ? QueryOrderByType.ASCENDING
						: QueryOrderByType.DESCENDING;
			}
			else
			{
				sortProperty = DEFAULT_SORT_PROPERTY;
				orderByType = DEFAULT_SORT_ORDER;
			}

			// This query uses the full parameter list, state included, and sets the order of every
			// page.
			recoveryPointIDsInFilter = dsmd.filterAndSortRecoveryPoints(
					QueryLogicalOperator.AND,
					params, orderByType, sortProperty);

			this.checkedRecoveryPointIDs.retainAll(recoveryPointIDsInFilter);

			// Only the IDs that getSubListForPage returns for the pager's current page are loaded
			// as full recovery points.
			List<Long> visibleRowIDs = this.getSubListForPage(listPager,
					itemsPerPage.getValue(), recoveryPointIDsInFilter);

			for (Long id : visibleRowIDs)
			{
				RecoveryPoint rp = dsmd.getRecoveryPoint(id);
				if (rp == null)
				{
					// A listed ID with no recovery point aborts the refresh with an unchecked
					// exception; the finally block still returns the disk safe.
					throw new IllegalStateException("Recovery Point is NULL");
				}
				RecoveryPointInfo rpi = new RecoveryPointInfo(
						diskSafePointer.getId(), rp);
				// A row shows as checked under check-all or when its ID was checked earlier, which
				// keeps checks across page changes.
				rpi.setSelected(this.checkAllRecoveryPoints
						|| checkedRecoveryPointIDs.contains(id));

				rpis.add(rpi);
			}

		}
		catch (MetaDataException ex)
		{
			// A metadata failure is reported with the disk safe's description and yields an empty
			// page.
			showErrorBox(ex,
					"Errors.UI.could-not-load-recovery-points-from-disk-safe",
					new Object[] { diskSafePointer.getDescription() });
			return rpis;
		}
		finally
		{
			if (dsmd != null)
			{
				DiskSafeManager.getInstance().returnDiskSafe(dsf, dsmd);
			}
		}
		return rpis;
	}

	/**
	 * Rebuilds the visible page and reselects the previously selected row. The rows are new
	 * objects, so reselection depends on RecoveryPointInfo equality through contains and indexOf.
	 */
	public void onUpdateRecoveryPointListModel()
	{
		if (recoveryPointListbox == null || recoveryPointListModel == null)
		{			
			// Guards against calls that arrive before the components are wired.
			return;
		}
		// Capture currently select Recovery Point DB
		Listitem listitem = recoveryPointListbox.getSelectedItem();
		RecoveryPointInfo selected = listitem != null ? (RecoveryPointInfo) listitem
				.getValue() : null;

		// Clear the list model and add all recovery point objects to it
		recoveryPointListModel.clear();
		recoveryPointListModel.addAll(updateRecoveryPointList());
		binder.loadComponent(recoveryPointListbox);
		binder.loadComponent(chooseDiskSafeLabel);

		// Set previous selected item
		if (selected != null)
		{
			if (recoveryPointListModel.contains(selected))
			{
				recoveryPointListbox.setSelectedIndex(recoveryPointListModel
						.indexOf(selected));
			}
		}
		setButtonStates();
	}

	/**
	 * Shows the busy message first, then echoes an event so the slow reload runs in a later
	 * request, after the client has displayed the indicator.
	 */
	public void onChange$itemsPerPage(Event event)
	{
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.loading-recovery-points"));
		Events.echoEvent("onItemsPerPageChanged", this, null);
	}

	public void onOK$itemsPerPage(Event event)
	{
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.loading-recovery-points"));
		Events.echoEvent("onItemsPerPageChanged", this, null);
	}

	/**
	 * Applies the new page size through the base class, reloads, and clears the busy indicator
	 * through one more echo round trip.
	 */
	public void onItemsPerPageChanged(Event event)
	{
		this.setItemsPerPage(RESULTS_PER_PAGE_KEY, itemsPerPage, listPager,
				DEFAULT_MAX_ITEMS_PER_PAGE, DEFAULT_ITEMS_PER_PAGE);
		onUpdateRecoveryPointListModel();
		Events.echoEvent("onClearBusy", this, null);
	}

	/**
	 * Same busy-then-echo pattern for page changes.
	 */
	public void onPaging$listPager(Event evt)
	{
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.loading-recovery-points"));
		Events.echoEvent("onListPagerPaging", this, null);
	}

	public void onListPagerPaging(Event event)
	{
		onUpdateRecoveryPointListModel();
		Events.echoEvent("onClearBusy", this, null);
	}

	public void onClearBusy(Event event)
	{
		Clients.clearBusy();
	}

	/**
	 * Forwards the bound row data of the selected row as onRecoveryPointSelected.
	 */
	public void onSelect$recoveryPointListbox(Event evt)
	{
		// Get data from binding
		Events.postEvent(new Event("onRecoveryPointSelected", null, WebUtil
				.getRowBindingData(evt)));
	}

	/**
	 * Browse, bare-metal restore, database browsing and control-panel users first go through
	 * SessionUtil.retrieveDiskSafePassword, which is given this window and the name of the
	 * follow-up handler below; that handler reads the RecoveryPointInfo from the event data.
	 */
	public void onClick$browseButton(Event event)
	{
		RecoveryPointInfo rpi = (RecoveryPointInfo) WebUtil
				.getRowBindingData(event);
		SessionUtil.retrieveDiskSafePassword(rpi, this,
				"onBrowseWindowDiskSafePasswordVerified");
	}

	/**
	 * Double-click takes the same path as a single click.
	 */
	public void onDoubleClick$browseButton(Event event)
	{
		RecoveryPointInfo rpi = (RecoveryPointInfo) WebUtil
				.getRowBindingData(event);
		SessionUtil.retrieveDiskSafePassword(rpi, this,
				"onBrowseWindowDiskSafePasswordVerified");
	}

	public void onBrowseWindowDiskSafePasswordVerified(Event event)
	{
		RecoveryPointInfo rpi = (RecoveryPointInfo) event.getData();
		Events.postEvent(new Event("onBrowseSetup", null, rpi));
	}

	public void onClick$bareMetalRestoreButton(Event event)
	{
		RecoveryPointInfo rpi = (RecoveryPointInfo) WebUtil
				.getRowBindingData(event);
		SessionUtil.retrieveDiskSafePassword(rpi, this,
				"onBareMetalRestoreDiskSafePasswordVerified");
	}

	public void onDoubleClick$bareMetalRestoreButton(Event event)
	{
		RecoveryPointInfo rpi = (RecoveryPointInfo) WebUtil
				.getRowBindingData(event);
		SessionUtil.retrieveDiskSafePassword(rpi, this,
				"onBareMetalRestoreDiskSafePasswordVerified");
	}

	public void onBareMetalRestoreDiskSafePasswordVerified(Event event)
	{
		RecoveryPointInfo rpi = (RecoveryPointInfo) event.getData();
		Events.postEvent(new Event("onBareMetalRestoreSetup", null, rpi));
	}

	public void onClick$browseDatabasesButton(Event event)
	{
		RecoveryPointInfo rpi = (RecoveryPointInfo) WebUtil
				.getRowBindingData(event);
		SessionUtil.retrieveDiskSafePassword(rpi, this,
				"onBrowseDatabasesWindowDiskSafePasswordVerified");
	}

	public void onBrowseDatabasesWindowDiskSafePasswordVerified(Event event)
	{
		RecoveryPointInfo rpi = (RecoveryPointInfo) event.getData();
		Events.postEvent(new Event("onBrowseDatabasesSetup", null, rpi));
	}

	/**
	 * Lock, unlock and merge for one row post their setup events directly, without the password
	 * step.
	 */
	public void onClick$lockButton(Event event)
	{
		Events.postEvent(new Event("onLockSetup", null, WebUtil
				.getRowBindingData(event)));
	}

	public void onClick$unlockButton(final Event event)
	{
		Events.postEvent(new Event("onUnlockSetup", null, WebUtil
				.getRowBindingData(event)));
	}

	public void onClick$mergeButton(Event event)
	{
		Events.postEvent(new Event("onMergeSetup", null, WebUtil
				.getRowBindingData(event)));
	}

	public void onClick$controlPanelUsersButton(Event event)
	{
		RecoveryPointInfo rpi = (RecoveryPointInfo) WebUtil
				.getRowBindingData(event);
		SessionUtil.retrieveDiskSafePassword(rpi, this,
				"controlPanelUsersPasswordVerified");
	}

	/**
	 * Looks up the row's disk safe pointer by ID, creates the user list page as a child of this
	 * window, hands it the pointer and the row, and shows it highlighted.
	 */
	public void controlPanelUsersPasswordVerified(Event event)
	{
		RecoveryPointInfo rpi = (RecoveryPointInfo) event.getData();
		DiskSafePointer dsp = EntityManagerFacade.findPOJO(
				DiskSafePointer.class, rpi.getDiskSafePointerID());

		ControlPanelUserListWindow window = (ControlPanelUserListWindow) Executions
				.createComponents(CONTROL_PANEL_USER_LIST_WINDOW_URL, this,
						null);
		window.setDiskSafePointer(dsp);
		window.setRecoveryPointInfo(rpi);
		window.doHighlighted();
	}

	/**
	 * The bulk actions post a RecoveryPointList built from the checked IDs, which can include rows
	 * on other pages.
	 */
	public void onClick$bulkMergeButton(Event event)
	{
		Events.postEvent(new Event("onBulkMergeSetup", null,
				getSelectedRecoveryPointIDs()));
	}

	public void onClick$bulkLockButton(Event event)
	{
		Events.postEvent(new Event("onBulkLockSetup", null,
				getSelectedRecoveryPointIDs()));
	}

	public void onClick$bulkUnlockButton(final Event event)
	{
		Events.postEvent(new Event("onBulkUnlockSetup", null,
				getSelectedRecoveryPointIDs()));
	}

	/**
	 * getSelected already holds the checkbox's new value from the row binding. A newly checked row
	 * is added; otherwise check-all mode ends, the header box is unchecked, and the ID is removed.
	 */
	public void onCheck$recoveryPointCheckbox(Event evt)
	{
		RecoveryPointInfo rpi = (RecoveryPointInfo) WebUtil
				.getRowBindingData(evt);
		if (rpi.getSelected()
				&& !this.checkedRecoveryPointIDs.contains(rpi.getId()))
		{
			this.checkedRecoveryPointIDs.add(rpi.getId());
		}
		else
		{
			if(checkAllRecoveryPoints)
			{
				checkAllRecoveryPoints = false;
				checkAllCheckbox.setChecked(false);
			}
			if (this.checkedRecoveryPointIDs.contains(rpi.getId()))
			{
				this.checkedRecoveryPointIDs.remove(rpi.getId());
			}
		}
		setButtonStates();
	}

	public void onCheck$checkAllCheckbox(Event evt)
	{
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
		Events.echoEvent("onDoCheckAll", this, null);
	}

	/**
	 * Check-all copies every filtered ID, not only the visible ones, then marks each loaded row
	 * and sets it back into the model so the listbox redraws it.
	 */
	public void onDoCheckAll(Event evt)
	{
		checkAllRecoveryPoints = checkAllCheckbox.isChecked();
		this.checkedRecoveryPointIDs.clear();
		if (checkAllRecoveryPoints)
		{
			this.checkedRecoveryPointIDs.addAll(this.recoveryPointIDsInFilter);
		}
		for (int x = 0; x < recoveryPointListModel.size(); x++)
		{
			RecoveryPointInfo rpi = (RecoveryPointInfo) recoveryPointListModel
					.get(x);
			rpi.setSelected(checkAllCheckbox.isChecked());
			recoveryPointListModel.set(x, rpi);
		}
		setButtonStates();
		Clients.clearBusy();
	}

	public void onFilter(Event evt)
	{
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.filtering-list"));
		Events.echoEvent("onDoFilter", this, null);
	}

	/**
	 * Filtering resets the ID lists, the checks and the selection before re-querying, so no checks
	 * carry over into the new filter.
	 */
	public void onDoFilter(Event evt)
	{
		clearListBox();
		onUpdateRecoveryPointListModel();
		Clients.clearBusy();
	}

	/**
	 * Stores the current page size in the user's data; a persistence failure shows an error box
	 * and changes nothing else.
	 */
	protected void saveItemsPerPage()
	{
		try
		{
			SessionUtil.setUserData(RESULTS_PER_PAGE_KEY,
					itemsPerPage.getValue());
		}
		catch (PersistenceException e)
		{
			showErrorBox(e,
					"Messages.UI.could-not-save-results-per-page-for-user",
					new Object[0]);
		}
	}

	/**
	 * Events for another disk safe, or any event while no disk safe is selected, are ignored.
	 */
	protected void onRecoveryPointCreated(Event evt)
	{
		RecoveryPointInfo rpi = (RecoveryPointInfo) evt.getData();
		if (diskSafePointer != null)
		{
			if (!rpi.getDiskSafePointerID().equals(diskSafePointer.getId()))
				return;
		}
		else
			return;
		// Reloads only if the new point's ID is not yet in the last queried filter list.
		if (!recoveryPointIDsInFilter.contains(rpi.getId()))
		{
			onUpdateRecoveryPointListModel();
		}
	}

	/**
	 * Moves the point's ID into the list for its current state and removes it from every other
	 * list. For example, if ID 7 was listed under one state and now arrives with another, it ends
	 * up only under the new one.
	 */
	private void updateStateMap(RecoveryPointInfo rpi)
	{
		if (this.recoveryPointsMatchingFilterByState == null)
		{
			return;
		}
		List<Long> tmpRPID = null;
		// Makes sure the point's own state has a list before the loop adds the ID to it.
		if (!this.recoveryPointsMatchingFilterByState.containsKey(rpi.getState()))
		{
			this.recoveryPointsMatchingFilterByState.put(rpi.getState(),
					new ArrayList<Long>());
		}
		for (RecoveryPoint.RecoveryPointState s : RecoveryPoint.RecoveryPointState
				.values())
		{
			if (this.recoveryPointsMatchingFilterByState.containsKey(rpi
					.getState()))
			{
				tmpRPID = this.recoveryPointsMatchingFilterByState.get(s);
				if (tmpRPID.contains(rpi.getId()))
				{
					tmpRPID.remove(rpi.getId());
				}
				if (s.equals(rpi.getState()))
				{
					tmpRPID.add(rpi.getId());
				}
				this.recoveryPointsMatchingFilterByState.put(s, tmpRPID);
			}
		}
	}

	/**
	 * The incoming info has no knowledge of this window's checks, so its checked flag is reapplied
	 * before it replaces the equal object in the model.
	 */
	private void updateRecoveryPointInList(RecoveryPointInfo rpi) {
		updateStateMap(rpi);
		if (checkAllRecoveryPoints || checkedRecoveryPointIDs.contains(rpi.getId()))
			rpi.setSelected(true);

		recoveryPointListModel.set(recoveryPointListModel.indexOf(rpi), rpi);
	}

	/**
	 * If the point is both in the filtered IDs and on the page, it is updated in place and
	 * re-sorted, unless it was deleted while the filter hides DELETED; then it is removed and the
	 * list reloaded. If it is in only one of the two, a full reload follows.
	 */
	protected void onRecoveryPointUpdated(Event event)
	{
		RecoveryPointInfo rpi = (RecoveryPointInfo) event.getData();

		if (diskSafePointer != null)
		{
			if (!diskSafePointer.getId().equals(rpi.getDiskSafePointerID()))
				return;
		}
		else
			return;

		if (recoveryPointIDsInFilter.contains(rpi.getId())
				&& recoveryPointListModel.contains(rpi)) {
			if (rpi.isDeleted()
					&& !recoveryPointStatesInlcudedByFilter.contains(
					RecoveryPoint.RecoveryPointState.DELETED)) {
				recoveryPointListModel.remove(rpi);
				onUpdateRecoveryPointListModel();
			}
			else {
				updateRecoveryPointInList(rpi);
				flushRecoveryPointListbox();
			}
		}
		else if (recoveryPointIDsInFilter.contains(rpi.getId())
				|| recoveryPointListModel.contains(rpi)) {
			if (rpi.isDeleted()
					&& !recoveryPointStatesInlcudedByFilter.contains(
					RecoveryPoint.RecoveryPointState.DELETED)) {
				recoveryPointListModel.remove(rpi);
			}
			onUpdateRecoveryPointListModel();
		}
	}

	/**
	 * Same decisions as onRecoveryPointUpdated, applied to a batch: the first point that needs a
	 * full reload triggers it and returns, since the reload covers the rest; in-place updates
	 * share one re-sort at the end.
	 */
	protected void onRecoveryPointsUpdated(Event evt)
	{
		if (diskSafePointer == null)
			return;

		List<RecoveryPointInfo> rpis = (List<RecoveryPointInfo>) evt.getData();
		boolean needFlush = false;
		for (RecoveryPointInfo rpi : rpis)
		{
			if (diskSafePointer.getId().equals(rpi.getDiskSafePointerID()))
			{
				if (recoveryPointIDsInFilter.contains(rpi.getId())
						&& recoveryPointListModel.contains(rpi)) {
					if (rpi.isDeleted()
							&& !recoveryPointStatesInlcudedByFilter
							.contains(RecoveryPoint.RecoveryPointState.DELETED))
					{
						recoveryPointListModel.remove(rpi);
						onUpdateRecoveryPointListModel();
						return;
					}
					updateRecoveryPointInList(rpi);
					needFlush = true;
				}
				else
				{
					if (recoveryPointIDsInFilter.contains(rpi.getId())
							|| recoveryPointListModel.contains(rpi))
					{
						if (rpi.isDeleted()
								&& !recoveryPointStatesInlcudedByFilter
										.contains(RecoveryPoint.RecoveryPointState.DELETED))
						{
							recoveryPointListModel.remove(rpi);
						}
						onUpdateRecoveryPointListModel();
						return;
					}
				}
			}
		}
		if (needFlush)
			flushRecoveryPointListbox();
	}

	/**
	 * The bulk buttons are enabled only while at least one ID is checked; with none, the check-all
	 * box is unchecked too, even after a check-all on an empty filter.
	 */
	protected void setButtonStates()
	{
		boolean anySelected = !checkedRecoveryPointIDs.isEmpty();

		bulkMergeButton.setDisabled(!anySelected);
		bulkLockButton.setDisabled(!anySelected);
		bulkUnlockButton.setDisabled(!anySelected);

		if (!anySelected)
		{
			checkAllCheckbox.setChecked(false);
		}
	}

	/**
	 * Copies the checked IDs so later checks do not change an event already posted; a disk safe
	 * must be selected.
	 */
	public RecoveryPointList getSelectedRecoveryPointIDs()
	{
		return new RecoveryPointList(new UUID(diskSafePointer.getId()),
				new ArrayList<Long>(this.checkedRecoveryPointIDs));
	}

	public void clearListBox()
	{
		this.recoveryPointsMatchingFilterByState.clear();
		this.recoveryPointIDsInFilter.clear();
		this.checkAllCheckbox.setChecked(false);
		this.checkAllRecoveryPoints = false;
		this.checkedRecoveryPointIDs.clear();
		recoveryPointListbox.clearSelection();
	}

	/**
	 * Re-sorts only the loaded page after in-place updates, without re-querying. It uses the
	 * comparator for the sorted header's property and direction, or newest-first when no header is
	 * sorted, and then restores the selected row.
	 */
	protected void flushRecoveryPointListbox()
	{
		Listheader listheader = recoveryPointListbox.getSortedHeader();
		Comparator<?> comp = DEFAULT_SORT_COMPARATOR;
		boolean ascending = true;

		Set<?> selected = recoveryPointListModel.getSelection();
		RecoveryPointInfo selContext = null;
		try
		{
			// An empty selection yields no row to restore.
			selContext = !selected.isEmpty() ? (RecoveryPointInfo) selected
					.iterator().next() : null;
		}
		catch (NoSuchElementException ex)
		{
			selContext = null;
		}

		if (listheader != null)
		{
			ascending = listheader.getSortDirection().equals("ascending");
			String sortProperty = (String) listheader
					.getAttribute("sortProperty");
			comp = ascending ? ASC_COMP_MAP.get(sortProperty) : DSC_COMP_MAP
					.get(sortProperty);
		}

		recoveryPointListModel.sort(comp, ascending);
		if (selContext != null && recoveryPointListModel.contains(selContext))
			recoveryPointListbox.setSelectedIndex(recoveryPointListModel
					.indexOf(selContext));

		setButtonStates();
	}

}
