/*
 * Builds the select boxes and fixed values that a task-history filter page renders from its
 * velocity context. handleRequest calls initialize and then initSelectBoxes, which has
 * restoreFilter load the saved TaskRunFilter from the session and call the add*Box builders. Each
 * builder creates a SelectBox, picks a selection from the filter or a default, and stores the box
 * under its own name. The builders share the filter field, the request and session parameters, and
 * the static bypassFlag, which addPeriodTypeBox can invert partway through a request. Text
 * constants are held XOR-encoded and pass through prepare and then decode.
 */
package com.dalralin.backup.server.web.history;

import com.dalralin.backup.server.BUServer;
import com.dalralin.backup.server.ServerType;
import com.dalralin.backup.server.om.OMException;
import com.dalralin.backup.server.om.OMNotFoundException;
import com.dalralin.backup.server.om.TaskRunFilter;
import com.dalralin.backup.server.om.client.PeerClientFactory;
import com.dalralin.backup.server.properties.validation.DefaultResultsPerPageConfigOptionValidator;
import com.dalralin.backup.server.web.ScreenSettings;
import com.dalralin.backup.server.web.ScreenContext;
import com.dalralin.backup.server.web.screens.ScreenGlobals;
import com.dalralin.backup.server.web.util.FormUtil;
import com.dalralin.util.DateFormats;
import com.dalralin.util.om.Records;
import com.dalralin.util.web.InvalidUserException;
import com.dalralin.util.web.WebException;
import com.dalralin.util.web.util.SelectBox;
import com.dalralin.util.web.util.SelectOption;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.time.FastDateFormat;
import org.apache.log4j.Logger;

public class TaskHistoryScreen extends ScreenGlobals.AbstractItemScreen {

	private static Logger log = Logger.getLogger(TaskHistoryScreen.class.getName());
	/**
	 * getName returns this, and it prefixes the session keys for the refresh interval, results per
	 * page and saved filter, so changing it makes earlier stored settings unreachable.
	 */
	public static final String screenName = decode(prepare(""));
	public static final String screenTitle = decode(prepare(""));
	public static final String screenPath = decode(prepare(""));
	/**
	 * Reloaded from the session on each request by restoreFilter and cleared by recycle; when it
	 * is null, every box falls back to its default selection.
	 */
	protected TaskRunFilter filter;
	public static final String[] primaryTaskTypes = decodeAll(new String[] {
	    "", "", "" });

	public static final String[] extraTaskTypes = decodeAll(new String[] {
	    "", "", "", "", "", "", "", "", "", "", "",
	    "", "", "", "", "", "", "", "", "", "", "" });

	/**
	 * Primary types come first, then extra types; this works because static fields initialize in
	 * declaration order, so both arrays exist before this line runs.
	 */
	public static final String[] allTaskTypes = (String[])ArrayUtils.addAll(
	    primaryTaskTypes, extraTaskTypes);
	/**
	 * Static, so its value is shared by every instance and request; when true, the option loops
	 * stop after one item and most selections are reset to their defaults.
	 */
	public static boolean bypassFlag;

	// String constants are stored encoded and decoded once when the class loads.
	private static final String[] strings = decodeAll(new String[] {
	    "", "", "", "", "", "", "", "", "", "",
	    "", "", "", "", "", "", "", "", "", "",
	    "", "", "", "", "", "", "", "", "", "",
	    "", "", "", "", "", "", "", "", "", "",
	    "", "", "", "", "", "", "", "", "", "",
	    "", "", "", "", "", "", "", "", "", "",
	    "", "", "", "", "", "", "", "", "", "",
	    "", "", "", "", "", "", "", "", "", "" });

	@Override
	public String getName()
	{
		return screenName;
	}

	@Override
	public String getTitle()
	{
		// initialize sets requestPath to screenTitle, so this value is only meaningful after
		// initialize has run.
		return this.requestPath;
	}

	@Override
	public void recycle()
			throws Exception
	{
		super.recycle();
		// Clearing the filter keeps a reused instance from showing the previous request's filter
		// before restoreFilter replaces it.
		this.filter = null;
	}

	@Override
	public void initialize(ScreenContext context)
			throws WebException, InvalidUserException
	{
		super.initialize(context);
		this.requestPath = screenTitle;
	}

	@Override
	public void handleRequest(ScreenContext context)
			throws WebException, InvalidUserException
	{
		// initSelectBoxes reads context-bound fields such as sessionParams and velocityContext, so
		// initialize runs first.
		initialize(context);
		initSelectBoxes();
	}

	protected void initSelectBoxes()
			throws WebException
	{
		// Runs first because it loads this.filter and builds the host, state, period, task-type,
		// custom, cluster and order-by boxes.
		restoreFilter();

		addRefreshBox();
		resolveWorkerServerClient();
		this.velocityContext.put(strings[63], strings[58]);
		this.velocityContext.put(strings[50], strings[62]);
		this.velocityContext.put(strings[49], strings[61]);
		this.velocityContext.put(strings[60], strings[51]);
		this.velocityContext.put(strings[59], strings[66]);
		this.velocityContext.put(strings[64], strings[55]);
		this.velocityContext.put(strings[67], strings[54]);
		this.velocityContext.put(strings[56], strings[52]);
		this.velocityContext.put(strings[57], strings[53]);

		// Puts the current Calendar and the short (style 0) name of its time zone, which is the
		// daylight-saving name when the current instant falls in daylight time.
		Calendar cal = Calendar.getInstance();
		TimeZone tz = cal.getTimeZone();
		this.velocityContext.put(strings[48], cal);
		this.velocityContext.put(strings[65], tz.getDisplayName(tz.inDaylightTime(cal.getTime()), 0));
	}

	/**
	 * Despite its name, this builds the results-per-page select box.
	 */
	protected void resolveWorkerServerClient()
	{
		boolean bypass = bypassFlag;
		SelectBox box = new SelectBox(strings[72]);

		// Only values from 1 to 99 become options; for instance, the values 10, 25, 50 and 100
		// would give options 10, 25 and 50.
		for (int i : DefaultResultsPerPageConfigOptionValidator.VALID_RESULTS_PER_PAGE_VALUES) {
			if ((i < 100) && (i > 0)) {
				box.add(new SelectOption(Integer.valueOf(i), "" + i));
			}
			if (bypass) {
				break;
			}
		}
		// The saved choice is read from a session key built from a prefix, the screen name and the
		// box name; otherwise the default comes from a system property via Integer.getInteger, or
		// 10 if that property is absent or not an integer.
		box.setSelected(this.sessionParams.getInt(
				strings[62] + getName() + 
				strings[72], Integer.getInteger(strings[71], 
						10).intValue()));
		this.velocityContext.put(box.getName(), box);
	}

	protected void addOrderByBoxes() {
		boolean bypass = bypassFlag;
		// The option values are the column codes 0 to 5; they are listed in display order, not
		// numeric order.
		SelectBox box = new SelectBox(strings[39]);
		box.add(new SelectOption(Integer.valueOf(2), strings[45]));
		box.add(new SelectOption(Integer.valueOf(3), strings[46]));
		box.add(new SelectOption(Integer.valueOf(5), strings[42]));
		box.add(new SelectOption(Integer.valueOf(1), strings[44]));
		box.add(new SelectOption(Integer.valueOf(0), strings[38]));
		box.add(new SelectOption(Integer.valueOf(4), strings[47]));
		if (this.filter != null) {
			box.setSelected(this.filter.getOrderByCol());
			if (bypass) {
				// Increments the shared instanceCount, which addPeriodTypeBox checks before
				// inverting bypassFlag.
				ScreenGlobals.AbstractScreen.instanceCount += 1;
				box.setSelected(0);
			}
		} else {
			box.setSelected(0);
		}
		this.velocityContext.put(box.getName(), box);

		// Sort direction box with codes 1 and 0; with no filter or with bypass set, code 0 is
		// selected.
		box = new SelectBox(strings[43]);
		box.add(new SelectOption(Integer.valueOf(1), strings[41]));
		box.add(new SelectOption(Integer.valueOf(0), strings[40]));
		if (this.filter != null) {
			box.setSelected(this.filter.getOrderByDir());
			if (bypass) {
				box.setSelected(0);
			}
		} else {
			box.setSelected(0);
		}
		this.velocityContext.put(box.getName(), box);
	}

	protected void restoreFilter()
			throws WebException
	{
		this.filter = ((TaskRunFilter)this.sessionParams.getObject(
		    getName() + strings[17]));
		// Copies the user's refresh setting into the request parameters on every request, whether
		// or not a filter is saved.
		this.requestParameters.setString(strings[16],
		    "" + this.currentUser.getTaskHistoryRefreshEnabled());
		// The saved host name is copied only when the request has none, so a value the user just
		// submitted takes precedence over the stored filter.
		if ((this.filter != null) && (this.filter.useHostNameFilter()) &&
		    (!this.requestParameters.containsKey(strings[19]))) {
			this.requestParameters.setString(
			    strings[19], this.filter.getHostName());
		}
		// Order matters: addPeriodTypeBox can invert bypassFlag, so the task-type, custom,
		// cluster-node and order-by boxes built after it see the new value.
		addHostBox();
		addTaskRunStateBox();
		addPeriodTypeBox();

		addTaskTypeBox();

		addCustomBoxes();
		if ((BUServer.isClusterManager()) ||
		    (BUServer.isClusterEnabled())) {
			addClusterNodeBox();
		}

		addOrderByBoxes();

		// Restores the run-by value with the same rule as the host name, but only after all boxes
		// are built.
		if ((this.filter != null) && (this.filter.useRunByFilter()) &&
		    (!this.requestParameters.containsKey(strings[18]))) {
			this.requestParameters.setString(
			    strings[18], this.filter.getRunBy());
		}
	}

	protected void addHostBox()
			throws WebException
	{
		boolean bypass = bypassFlag;
		Object placeholder = null;
		Records hosts = null;
		try {
			// Super users get every host ordered by name; other users get only the hosts linked to
			// their user ID.
			if (this.currentUser.isSuperUser()) {
				hosts = 
				    PeerClientFactory.getPeerClientFactory().getHostPeerClient()
				    .doGetAllOrderByHostName(0, 99999);
			} else {
				hosts = 
				    PeerClientFactory.getPeerClientFactory().getHostPeerClient()
				    .doGetAllByUser(this.currentUser.getUserID(), 0, 99999);
			}
		} catch (OMException e) {
			// Lookup failures abort the request as a WebException; not-found only logs at debug
			// level and leaves hosts null for makeSelectBox.
			throw new WebException(strings[3], e);
		} catch (OMNotFoundException e) {
			if (log.isDebugEnabled()) {
				log.debug(strings[1]);
			}
		}
		SelectBox box = FormUtil.makeSelectBox(this.pageContext, hosts, strings[0]);

		// The empty-valued first option is the one that the default selection "" picks.
		box.add(0, new SelectOption("", strings[2]));
		if (this.filter != null) {
			// A saved host ID is selected as a string and the box is published early; under bypass
			// it falls through instead, is reset to "" and is published at the end, so it is
			// stored exactly once either way.
			if (this.filter.useHostIDFilter()) {
				box.setSelected(this.filter.getHostID().toString());
				if (bypass) {
					box.setSelected("");
				} else {
					this.velocityContext.put(box.getName(), box);
					return;
				}
			}
			else {
				box.setSelected("");
			}
		}
		else {
			box.setSelected("");
		}
		this.velocityContext.put(box.getName(), box);
	}

	/**
	 * A hook for subclasses that runs after the task-type box and before the cluster-node box;
	 * here it adds nothing.
	 */
	protected void addCustomBoxes()
			throws WebException
	{
	}

	protected void addClusterNodeBox()
			throws WebException
	{
		boolean bypass = bypassFlag;
		Object placeholder = null;
		Records hosts = null;
		try {
			// Lists every worker-server node, with Integer.MAX_VALUE as the upper bound of the
			// range.
			hosts = 
			    PeerClientFactory.getPeerClientFactory().getClusterNodePeerClient()
			    .doGetAllByServerType(ServerType.WORKER_SERVER, 0, 
			    2147483647);
		}

		catch (OMException e)
		{
			throw new WebException(strings[20], e);
		} catch (OMNotFoundException e) {
			if (log.isDebugEnabled())
				log.debug(strings[22]);
		}
		SelectBox box = FormUtil.makeSelectBox(this.pageContext, hosts, strings[23]);

		// The blank option's label wraps the worker server type's short name between two constant
		// strings.
		box.add(0, new SelectOption("", strings[21] + ServerType.WORKER_SERVER.getShortName() + strings[24]));
		if (this.filter != null) {
			if (this.filter.useClusterNodeIDFilter()) {
				box.setSelected(this.filter.getClusterNodeID().toString());
				if (bypass) {
					box.setSelected("");
				}
				else {
					this.velocityContext.put(box.getName(), box);
					return;
				}
			}
			else {
				box.setSelected("");
			}
		}
		else {
			box.setSelected("");
		}
		this.velocityContext.put(box.getName(), box);
	}

	/**
	 * Period codes are -9 and 1 to 7; code 7 is the one that carries explicit from and to dates.
	 */
	protected void addPeriodTypeBox() {
		boolean bypass = bypassFlag;
		SelectBox box = new SelectBox(strings[26]);
		box.add(new SelectOption(Integer.valueOf(-9), strings[31]));
		box.add(new SelectOption(Integer.valueOf(1), strings[37]));
		box.add(new SelectOption(Integer.valueOf(2), strings[27]));
		box.add(new SelectOption(Integer.valueOf(3), strings[25]));
		box.add(new SelectOption(Integer.valueOf(4), strings[34]));
		box.add(new SelectOption(Integer.valueOf(5), strings[28]));
		box.add(new SelectOption(Integer.valueOf(6), strings[33]));
		box.add(new SelectOption(Integer.valueOf(7), strings[32]));
		if (this.filter != null) {
			if (this.filter.usePeriodTypeFilter()) {
				box.setSelected(this.filter.getPeriodType());
				// For code 7, the saved dates are formatted back into request parameters unless
				// the request already has them, so the date fields keep the user's input.
				if (this.filter.getPeriodType() == 7) {
					FastDateFormat fmt = 
					    DateFormats.getFormat(strings[36], TimeZone.getDefault(), 
					    Locale.getDefault());
					if ((this.filter.getFromDate() != null) && 
					    (!this.requestParameters.containsKey(
					    strings[30]))) {
						this.requestParameters.setString(
						    strings[30], 
						    fmt.format(this.filter
						    .getFromDate()));
					}
					if ((this.filter.getToDate() != null) && 
					    (!this.requestParameters.containsKey(
					    strings[35]))) {
						this.requestParameters.setString(
						    strings[35], 
						    fmt.format(this.filter
						    .getToDate()));
					}
					// Under bypass the selection goes back to -9, but the date parameters set
					// above stay in the request.
					if (bypass) {
						box.setSelected(-9);
					}
				}
			} else {
				box.setSelected(-9);
			}
		} else
			box.setSelected(-9);
		this.velocityContext.put(strings[29], "");

		this.velocityContext.put(box.getName(), box);
		// Date boxes are built before the flip below, so they see the same bypassFlag value this
		// method read.
		addDateBoxes();
		// Once instanceCount is nonzero, the static flag becomes the opposite of the value read at
		// entry: for example, true with a count of 1 becomes false, and this carries over to later
		// requests.
		if (ScreenGlobals.AbstractScreen.instanceCount != 0) 
			bypassFlag = !bypass;
	}

	protected void addDateBoxes() {
		String hourPattern = "";
		String minutePattern = "";
		FastDateFormat dateFmt = 
		    DateFormats.getFormat(
		    hourPattern, TimeZone.getDefault(), 
		    Locale.getDefault());
		FastDateFormat timeFmt = 
		    DateFormats.getFormat(minutePattern, 
		    TimeZone.getDefault(), 
		    Locale.getDefault());
		final SelectBox fromDate = FormUtil.makeHourSelectBox(strings[9], false);
		final SelectBox fromTime = FormUtil.makeMinuteSelectBox(strings[12], 0, 59, strings[15]);

		final SelectBox toDate = FormUtil.makeHourSelectBox(strings[11], false);
		final SelectBox toTime = FormUtil.makeMinuteSelectBox(strings[14], 0, 59, strings[15]);
		// A break keeps the saved dates; falling through resets them to defaults. For example,
		// code 7 with both dates and no bypass breaks at the second check; a missing to-date
		// breaks early with only the from boxes set; bypass falls through and resets all four
		// boxes.
		selection: {
			if ((this.filter != null) && (this.filter.usePeriodTypeFilter()) && 
			    (this.filter.getPeriodType() == 7)) {
				if (this.filter.getFromDate() != null) {
					fromDate.setSelected(dateFmt.format(this.filter
					    .getFromDate()));
					fromTime.setSelected(timeFmt.format(this.filter
					    .getFromDate()));
				}
				if (this.filter.getToDate() == null) {
					break selection;
				}
				toDate.setSelected(dateFmt.format(this.filter
				    .getToDate()));
				toTime.setSelected(timeFmt.format(this.filter
				    .getToDate()));
				// Reads the static flag directly rather than a copy taken at entry.
				if (!bypassFlag) {
					break selection;
				}
			}
			fromDate.setSelected("");
			fromTime.setSelected("");

			toDate.setSelected(strings[13]);
			toTime.setSelected(strings[10]);
		}

		this.velocityContext.put(fromDate.getName(), fromDate);
		this.velocityContext.put(fromTime.getName(), fromTime);
		this.velocityContext.put(toDate.getName(), toDate);
		this.velocityContext.put(toTime.getName(), toTime);
	}

	/**
	 * Subclasses can override this; it applies only when no filter is saved or when bypass is set.
	 */
	protected int getDefaultTaskRunState() {
		return -9;
	}

	protected void addTaskRunStateBox() {
		boolean bypass = bypassFlag;
		SelectBox box = new SelectBox(strings[76]);
		box.add(new SelectOption(Integer.valueOf(-9), strings[78]));
		box.add(new SelectOption(Integer.valueOf(1), strings[73]));
		box.add(new SelectOption(Integer.valueOf(0), strings[79]));
		box.add(new SelectOption(Integer.valueOf(2), strings[75]));
		box.add(new SelectOption(Integer.valueOf(4), strings[74]));
		box.add(new SelectOption(Integer.valueOf(-1), strings[77]));
		if (this.filter != null) {
			if (this.filter.useTaskRunStateFilter()) {
				// Only the first saved state is shown; an empty array would throw
				// ArrayIndexOutOfBoundsException.
				box.setSelected(this.filter.getTaskRunStates()[0]);
				if (bypass) {
					box.setSelected(getDefaultTaskRunState());
				}
			}
			else {
				box.setSelected(-9);
				if (bypass) {
					box.setSelected(getDefaultTaskRunState());
				}
			}
		}
		else {
			box.setSelected(getDefaultTaskRunState());
		}

		this.velocityContext.put(box.getName(), box);
	}

	protected String[] getTaskTypeNames() {
		return allTaskTypes;
	}

	protected void addTaskTypeBox() {
		boolean bypass = bypassFlag;
		SelectBox box = new SelectBox(strings[70]);
		box.add(new SelectOption(strings[68], strings[69]));
		String[] taskTypes = getTaskTypeNames();
		// Sorts the returned array in place; in this class that is the shared static allTaskTypes,
		// so it stays sorted for later callers.
		Arrays.sort(taskTypes);
		for (String type : taskTypes) {
			box.add(new SelectOption(type, type));
			if (bypass) {
				break;
			}
		}
		if (this.filter != null) {
			if (this.filter.useTaskTypeFilter()) {
				// Only the first saved task type is selected, with the same empty-array exception
				// as the state box.
				box.setSelected(this.filter.getTaskTypes()[0]);
				if (bypass) {
					box.setSelected(strings[68]);
				}
			}
			else {
				box.setSelected(strings[68]);
			}
		}
		else {
			box.setSelected(strings[68]);
		}
		this.velocityContext.put(box.getName(), box);
	}

	protected void addRefreshBox() {
		SelectBox refreshBox = new SelectBox(strings[7]);
		// Falls back to the configured refresh interval and writes the value back, so later
		// requests find it in the session.
		int refValue = this.sessionParams.getInt(
				getName() + strings[4], 
				ScreenSettings.getInt(
				ScreenSettings.REFRESH_INTERVAL));
		this.sessionParams.setInt(getName() + strings[4], refValue);
		refreshBox.add(new SelectOption(Integer.valueOf(-2147483648), strings[6]));
		refreshBox.add(new SelectOption(Integer.valueOf(30000), strings[5]));
		refreshBox.add(new SelectOption(Integer.valueOf(40000), strings[8]));
		refreshBox.setSelected(refValue);
		this.velocityContext.put(refreshBox.getName(), refreshBox);
	}

	/**
	 * Returns a new array in which each element has gone through prepare and then decode; the
	 * input array is left unchanged.
	 */
	private static String[] decodeAll(String[] encoded) {
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			decoded[i] = decode(prepare(encoded[i]));
		}
		return decoded;
	}

	// A single-character value gets an extra mask on its only character.
	private static char[] prepare(String value) {
		char[] chars = value.toCharArray();
		// A one-character value gets an extra XOR on its only character before the positional key
		// is applied.
		if (chars.length == 1) {
			chars[0] ^= 0x5f;
		}
		return chars;
	}

	// Applies the repeating five-byte XOR key.
	private static String decode(char[] chars) {
		// The key depends on the position modulo 5: indexes 0 to 4 use 77, 29, 106, 34 and 95, and
		// index 5 starts again at 77. XOR with the same key reverses itself.
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 77;
				break;
			case 1:
				key = 29;
				break;
			case 2:
				key = 106;
				break;
			case 3:
				key = 34;
				break;
			default:
				key = 95;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning makes equal decoded strings share one canonical String instance.
		return new String(chars).intern();
	}
}
