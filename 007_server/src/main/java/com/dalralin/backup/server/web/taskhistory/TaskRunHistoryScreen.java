/*
 * Builds the filter form of the task run history page. Each request reads the saved TaskRunFilter
 * from the session and puts select boxes into the template context, each preselected from the
 * filter or a default: host, run state, period with from/to times, task type, ordering, results
 * per page and refresh interval, plus cluster node on manager or clustered servers. It also puts
 * fixed key/value pairs, the current calendar and the time zone name into the context. Every key
 * and label comes from the strings table, unmasked once in the static block. Subclasses extend the
 * form through addExtraBoxes, getTaskTypes and getDefaultTaskRunState.
 */
package com.dalralin.backup.server.web.taskhistory;

import com.dalralin.backup.server.BUServer;
import com.dalralin.backup.server.ServerType;
import com.dalralin.backup.server.om.OMException;
import com.dalralin.backup.server.om.OMNotFoundException;
import com.dalralin.backup.server.om.TaskRunFilter;
import com.dalralin.backup.server.om.client.PeerClientFactory;
import com.dalralin.backup.server.properties.validation.DefaultResultsPerPageConfigOptionValidator;
import com.dalralin.backup.server.web.WebSettings;
import com.dalralin.backup.server.web.WebRequest;
import com.dalralin.backup.server.web.screens.base.BaseScreen;
import com.dalralin.backup.server.web.screens.base.ServerScreen;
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

public class TaskRunHistoryScreen extends ServerScreen {
  private static Logger logger;

  public static final String screenName;

  public static final String defaultTitle;

  public static final String pageName;

  public static final String[] fixedTaskTypes;

  public static final String[] extraTaskTypes;

  public static final String[] allTaskTypes;

  /**
   * Filter for the current request, read from the session by loadFilter and null when none is
   * stored; every box builder reads it, so loadFilter must run first.
   */
  protected TaskRunFilter filter;

  /**
   * Static, so shared by every instance of the screen; the box builders read it, and within this
   * class only addPeriodBox writes it.
   */
  public static boolean alternateMode;

  /**
   * Unmasked keys and labels, addressed by index throughout the class; the table holds 80 entries,
   * indices 0 to 79.
   */
  private static final String[] strings;

  // String constants are stored masked and unmasked when the class is loaded.
  static {
    // The three name constants are assigned before the tables, which are built and assigned in the
    // order strings, logger, fixed types, extra types.
    pageName = decode(prepare(""));
    screenName = decode(prepare(""));
    defaultTitle = decode(prepare(""));

    String[] encoded = {
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "" };
    String[] decoded = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++) {
      decoded[i] = decode(prepare(encoded[i]));
    }
    strings = decoded;

    logger = Logger.getLogger(TaskRunHistoryScreen.class.getName());

    String[] encodedFixed = { "", "", "" };
    String[] fixed = new String[encodedFixed.length];
    for (int i = 0; i < encodedFixed.length; i++) {
      fixed[i] = decode(prepare(encodedFixed[i]));
    }
    fixedTaskTypes = fixed;

    String[] encodedExtra = {
      "", "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "", "" };
    String[] extra = new String[encodedExtra.length];
    for (int i = 0; i < encodedExtra.length; i++) {
      extra[i] = decode(prepare(encodedExtra[i]));
    }
    extraTaskTypes = extra;

    // Joins the 3 fixed types and the 22 extra types into one new 25-entry array, fixed ones
    // first.
    allTaskTypes = (String[]) ArrayUtils.addAll(fixedTaskTypes, extraTaskTypes);
  }

  @Override
  public String getName() {
    return screenName;
  }

  @Override
  public String getTitle() {
    // screenTitle is reset to defaultTitle by initRequest on every request.
    return screenTitle;
  }

  @Override
  public void recycle() throws Exception {
    super.recycle();

    // Drops the filter of the last request; loadFilter reads it again from the session on the next
    // one.
    filter = null;
  }

  @Override
  public void initRequest(WebRequest request) throws WebException, InvalidUserException {
    super.initRequest(request);

    screenTitle = defaultTitle;
  }

  @Override
  public void process(WebRequest request) throws WebException, InvalidUserException {
    // initRequest must run before the boxes are built so the request, session and context state
    // they use is set up.
    initRequest(request);

    putDefaultBoxes();
  }

  protected void putDefaultBoxes() throws WebException {
    // Loads the filter first, because the host, state, period, type, cluster and order boxes all
    // read it.
    loadFilter();

    addRefreshIntervalBox();

    findWorkerServerClient();

    context.put(strings[21], strings[8]);
    context.put(strings[20], strings[19]);
    context.put(strings[9], strings[18]);
    context.put(strings[25], strings[22]);
    context.put(strings[14], strings[26]);
    context.put(strings[13], strings[15]);
    context.put(strings[10], strings[16]);
    context.put(strings[12], strings[7]);
    context.put(strings[23], strings[24]);

    // The calendar goes into the context as is; the zone name uses the daylight-saving flag for
    // the current instant, and style 0 is TimeZone.SHORT.
    Calendar cal = Calendar.getInstance();
    TimeZone tz = cal.getTimeZone();
    boolean inDstMode = tz.inDaylightTime(cal.getTime());
    context.put(strings[17], cal);
    context.put(strings[11],
      tz.getDisplayName(inDstMode, 0));

  }

  /**
   * Builds the results-per-page box, taking only the valid values strictly between 0 and 99
   * inclusive, so 100 or more and values of 0 or less are skipped.
   */
  protected void findWorkerServerClient() {
    final boolean useDemoScreenRef = alternateMode;
    SelectBox defaultResultsPerPageBox = new SelectBox(strings[57]);

    int[] arr$ = DefaultResultsPerPageConfigOptionValidator.VALID_RESULTS_PER_PAGE_VALUES;

    for (int i = 0; i < arr$.length; i++) {
      int offsetSum = arr$[i];
      if ((offsetSum < 100) && (offsetSum > 0)) {
        defaultResultsPerPageBox.add(
          new SelectOption(offsetSum, "" + offsetSum));
      }

      // With alternateMode set, the loop stops after the first value, whether or not that value
      // was added.
      if (useDemoScreenRef) {
        break;
      }
    }

    // The selected count is a per-screen session int; without one it falls back to the system
    // property named by strings[58], or 10 when that property is absent or not a number.
    defaultResultsPerPageBox.setSelected(sessionParams.getInt(
      strings[19] + getName() + strings[57],
      Integer.getInteger(strings[58], 10).intValue()));

    context.put(defaultResultsPerPageBox.getName(),
      defaultResultsPerPageBox);
  }

  /**
   * Order column values are 0 to 5 and direction values are 0 or 1; 0 is selected in both boxes
   * when there is no filter.
   */
  protected void addOrderByBoxes() {
    final boolean demoModeEnabled = alternateMode;

    SelectBox orderByColBox = new SelectBox(strings[51]);

    orderByColBox.add(new SelectOption(2, strings[54]));
    orderByColBox.add(new SelectOption(3, strings[47]));
    orderByColBox.add(new SelectOption(5, strings[56]));
    orderByColBox.add(new SelectOption(1, strings[52]));
    orderByColBox.add(new SelectOption(0, strings[50]));
    orderByColBox.add(new SelectOption(4, strings[49]));

    if (filter != null) {
      orderByColBox.setSelected(filter.getOrderByCol());

      if (demoModeEnabled) {
        // Increments the shared BaseScreen.instanceCount, which addPeriodBox later tests.
        int iv1 = BaseScreen.instanceCount;
        iv1++;
        BaseScreen.instanceCount = iv1;

        orderByColBox.setSelected(0);
      }
    } else {
      orderByColBox.setSelected(0);
    }

    context.put(orderByColBox.getName(), orderByColBox);

    SelectBox orderByDirBox = new SelectBox(strings[48]);

    orderByDirBox.add(new SelectOption(1, strings[55]));
    orderByDirBox.add(new SelectOption(0, strings[53]));

    if (filter != null) {
      orderByDirBox.setSelected(filter.getOrderByDir());

      if (demoModeEnabled) {
        orderByDirBox.setSelected(0);
      }
    } else {
      orderByDirBox.setSelected(0);
    }

    context.put(orderByDirBox.getName(), orderByDirBox);
  }

  protected void loadFilter() throws WebException {
    // The filter is stored in the session under the screen name plus a suffix, so each screen
    // keeps its own filter.
    filter = (TaskRunFilter) sessionParams.getObject(getName()
      + strings[62]);

    // The user's refresh setting is written into the request as "true" or "false" text.
    requestParams.setString(strings[61], "" + currentUser.getTaskHistoryRefreshEnabled());

    if ((filter != null) && (filter.useHostNameFilter())) {
      // A value already present in the request wins over the saved host name; the run-by value
      // below follows the same rule.
      if (!requestParams.containsKey(strings[60])) {
        requestParams.setString(strings[60], filter.getHostName());
      }
    }

    addHostBox();
    addTaskRunStateBox();
    addPeriodBox();
    addTaskTypeBox();
    addExtraBoxes();

    // Cluster node choices exist only on manager or clustered servers.
    if (BUServer.isManagerServer() || BUServer.isClusteredServer()) {
      addClusterNodeBox();
    }

    addOrderByBoxes();

    if (filter != null) {
      if (filter.useRunByFilter()) {
        if (!requestParams.containsKey(strings[59])) {
          requestParams.setString(strings[59], filter.getRunBy());
        }
      }
    }
  }

  protected void addHostBox() throws WebException {
    Records records = null;

    final boolean demoModeEnabled = alternateMode;

    try {
      // Super users see all hosts ordered by name and other users see only their own hosts, capped
      // at 99999 records in both cases.
      if (currentUser.isSuperUser()) {
        records = PeerClientFactory.getPeerClientFactory()
          .getHostPeerClient()
          .doGetAllOrderByHostName(0, 99999);
      } else {
        records = PeerClientFactory.getPeerClientFactory()
          .getHostPeerClient()
          .doGetAllByUser(currentUser.getUserID(), 0, 99999);
      }
    } catch (OMException e) {
      // A general OM failure aborts the page, while OMNotFoundException is only logged and leaves
      // records null for makeSelectBox.
      throw new WebException(strings[45], e);
    } catch (OMNotFoundException e) {
      if (logger.isDebugEnabled()) {
        logger.debug(strings[43]);
      }
    }

    SelectBox filterBox = FormUtil.makeSelectBox(webRequest,
      records, strings[44]);
    // A blank-valued option is inserted at index 0 and is what "" selects below.
    filterBox.add(0, new SelectOption("", strings[46]));

    if (filter != null) {
      if (filter.useHostIDFilter()) {
        filterBox.setSelected(filter.getHostID().toString());

        if (!demoModeEnabled) {
          context.put(filterBox.getName(), filterBox);
          return;
        }
      }

      filterBox.setSelected("");

      if (demoModeEnabled) {
        filterBox.setSelected("");
      }
    } else {
      filterBox.setSelected("");
    }

    context.put(filterBox.getName(), filterBox);
  }

  /**
   * Empty hook called by loadFilter after the task type box, for subclasses to add more boxes.
   */
  protected void addExtraBoxes() throws WebException {
  }

  protected void addClusterNodeBox() throws WebException {
    Records records = null;
    final boolean demoModeEnabled = alternateMode;

    try {
      // Lists every worker-server cluster node, with no upper limit on the count.
      records = PeerClientFactory.getPeerClientFactory()
        .getClusterNodePeerClient()
        .doGetAllByServerType(ServerType.WORKER_SERVER, 0,
          Integer.MAX_VALUE);
    } catch (OMException e) {
      throw new WebException(strings[76], e);
    } catch (OMNotFoundException e) {
      if (logger.isDebugEnabled()) {
        logger.debug(strings[79]);
      }
    }

    SelectBox filterBox = FormUtil.makeSelectBox(webRequest,
      records, strings[75]);
    // The blank option's label embeds the worker server's short name between two string constants.
    filterBox.add(0, new SelectOption("", strings[78]
      + ServerType.WORKER_SERVER.getShortName() + strings[77]));

    if (filter != null) {
      if (filter.useClusterNodeIDFilter()) {
        filterBox.setSelected(filter.getClusterNodeID()
          .toString());

        if (!demoModeEnabled) {
          context.put(filterBox.getName(), filterBox);
          return;
        }
      }

      filterBox.setSelected("");

      if (demoModeEnabled) {
        filterBox.setSelected("");
      }
    } else {
      filterBox.setSelected("");
    }

    context.put(filterBox.getName(), filterBox);
  }

  protected void addPeriodBox() {
    boolean useDemoScreenRef = alternateMode;
    SelectBox periodTypeBox = new SelectBox(strings[29]);

    // -9 is the value selected when no period filter applies.
    periodTypeBox.add(new SelectOption(-9, strings[27]));
    periodTypeBox.add(new SelectOption(1, strings[37]));
    periodTypeBox.add(new SelectOption(2, strings[30]));
    periodTypeBox.add(new SelectOption(3, strings[35]));
    periodTypeBox.add(new SelectOption(4, strings[34]));
    periodTypeBox.add(new SelectOption(5, strings[39]));
    periodTypeBox.add(new SelectOption(6, strings[32]));
    periodTypeBox.add(new SelectOption(7, strings[38]));

    selection: {
      if (filter != null) {
        if (filter.usePeriodTypeFilter()) {
          periodTypeBox.setSelected(filter.getPeriodType());

          // Only period type 7 carries from/to dates; any other saved type keeps its selection and
          // skips the date copying.
          if (filter.getPeriodType() != 7) {
            break selection;
          }

          FastDateFormat dateFmt = DateFormats.getFormat(
            strings[31], TimeZone.getDefault(),
            Locale.getDefault());
          // Saved dates are copied into the request only when the request lacks them, so submitted
          // dates take precedence.
          if ((filter.getFromDate() != null)
            && (!requestParams.containsKey(strings[36]))) {
            requestParams.setString(strings[36],
              dateFmt.format(filter.getFromDate()));
          }

          if ((filter.getToDate() != null)
            && (!requestParams.containsKey(strings[28]))) {
            requestParams.setString(strings[28],
              dateFmt.format(filter.getToDate()));
          }

          if (!useDemoScreenRef) {
            break selection;
          }
        }

        periodTypeBox.setSelected(-9);

        if (useDemoScreenRef) {
          periodTypeBox.setSelected(-9);
        }
      } else {
        periodTypeBox.setSelected(-9);
      }
    }

    // Puts an empty value under strings[33] on every call.
    context.put(strings[33], "");

    context.put(periodTypeBox.getName(), periodTypeBox);

    // Date boxes are built after the period box and read the same filter fields.
    addDateBoxes();

    // Once instanceCount is nonzero, each call to this method inverts the shared alternateMode.
    if (BaseScreen.instanceCount != 0) {
      alternateMode = !useDemoScreenRef;
    }
  }

  protected void addDateBoxes() {
    String dateTimeFmt = "";

    String timeFmt = "";

    FastDateFormat dateFormat = DateFormats.getFormat(dateTimeFmt,
      TimeZone.getDefault(), Locale.getDefault());
    FastDateFormat timeFormat = DateFormats.getFormat(timeFmt,
      TimeZone.getDefault(), Locale.getDefault());

    // Hour and minute boxes for both ends of the range, with minutes 0 through 59.
    SelectBox fromTimeBox = FormUtil.makeHourSelectBox(
      strings[70], false);
    SelectBox fromTimeMinBox = FormUtil.makeMinuteSelectBox(
      strings[74], 0, 59, strings[73]);

    SelectBox toTimeBox = FormUtil.makeHourSelectBox(
      strings[72], false);
    SelectBox toTimeMinBox = FormUtil.makeMinuteSelectBox(
      strings[69], 0, 59, strings[73]);

    selection: {
      // Times come from the filter only for period type 7; a missing from date leaves the from
      // boxes unselected.
      if ((filter != null) && (filter.usePeriodTypeFilter())
        && (filter.getPeriodType() == 7)) {
        if (filter.getFromDate() != null) {
          fromTimeBox.setSelected(dateFormat.format(filter
            .getFromDate()));
          fromTimeMinBox.setSelected(timeFormat.format(filter
            .getFromDate()));
        }

        // With no to date, the to boxes keep no selection instead of the fixed defaults below.
        if (filter.getToDate() == null) {
          break selection;
        }

        toTimeBox.setSelected(dateFormat.format(filter
          .getToDate()));
        toTimeMinBox.setSelected(timeFormat.format(filter
          .getToDate()));

        if (!alternateMode) {
          break selection;
        }
      }

      // The from boxes are cleared and the to boxes get fixed values from strings[71] and
      // strings[68].
      fromTimeBox.setSelected("");
      fromTimeMinBox.setSelected("");

      toTimeBox.setSelected(strings[71]);
      toTimeMinBox.setSelected(strings[68]);
    }

    context.put(fromTimeBox.getName(), fromTimeBox);
    context.put(fromTimeMinBox.getName(), fromTimeMinBox);
    context.put(toTimeBox.getName(), toTimeBox);
    context.put(toTimeMinBox.getName(), toTimeMinBox);
  }

  /**
   * Overridable default run state, used when there is no filter; the base value -9 is the "all"
   * option's value.
   */
  protected int getDefaultTaskRunState() {
    return -9;
  }

  protected void addTaskRunStateBox() {
    final boolean demoModeEnabled = alternateMode;

    SelectBox taskRunStateBox = new SelectBox(strings[6]);

    taskRunStateBox.add(new SelectOption(-9,
      strings[2]));
    taskRunStateBox.add(new SelectOption(1, strings[1]));
    taskRunStateBox.add(new SelectOption(0, strings[3]));
    taskRunStateBox.add(new SelectOption(2, strings[5]));
    taskRunStateBox.add(new SelectOption(4, strings[0]));
    taskRunStateBox.add(new SelectOption(-1, strings[4]));

    if (filter != null) {
      if (filter.useTaskRunStateFilter()) {
        // Only the first state of the filter's list is shown, so a multi-state filter shows just
        // one entry.
        taskRunStateBox.setSelected(filter.getTaskRunStates()[0]);

        if (!demoModeEnabled) {
          context.put(taskRunStateBox.getName(),
            taskRunStateBox);

          return;
        }
      }

      // A filter without a state filter selects -9 directly, bypassing getDefaultTaskRunState.
      taskRunStateBox.setSelected(-9);

      if (demoModeEnabled) {
        taskRunStateBox.setSelected(getDefaultTaskRunState());
      }
    } else {
      taskRunStateBox.setSelected(getDefaultTaskRunState());
    }

    context.put(taskRunStateBox.getName(), taskRunStateBox);
  }

  protected String[] getTaskTypes() {
    return allTaskTypes;
  }

  protected void addTaskTypeBox() {
    final boolean demoModeEnabled = alternateMode;
    SelectBox taskTypeBox = new SelectBox(strings[42]);

    // The first option, strings[40], is the default selection when no type filter applies.
    taskTypeBox.add(new SelectOption(strings[40], strings[41]));

    String[] arr = getTaskTypes();
    // Sorts the array returned by getTaskTypes in place, so the shared allTaskTypes array itself
    // is reordered.
    Arrays.sort(arr);

    for (int i = 0; i < arr.length; i++) {
      taskTypeBox.add(new SelectOption(arr[i], arr[i]));

      if (demoModeEnabled) {
        break;
      }
    }

    if (filter != null) {
      if (filter.useTaskTypeFilter()) {
        // Only the first task type of the filter is shown.
        taskTypeBox.setSelected(filter.getTaskTypes()[0]);

        if (!demoModeEnabled) {
          context.put(taskTypeBox.getName(), taskTypeBox);

          return;
        }
      }

      taskTypeBox.setSelected(strings[40]);

      if (demoModeEnabled) {
        taskTypeBox.setSelected(strings[40]);
      }
    } else {
      taskTypeBox.setSelected(strings[40]);
    }

    context.put(taskTypeBox.getName(), taskTypeBox);
  }

  protected void addRefreshIntervalBox() {
    SelectBox selectBox = new SelectBox(strings[64]);

    // Falls back to the configured REFRESH_INTERVAL, then writes the value back so the session
    // keeps it for later requests.
    int defaultRefreshInterval = sessionParams.getInt(
      getName() + strings[67],
      WebSettings.getInt(WebSettings.REFRESH_INTERVAL));

    sessionParams.setInt(getName() + strings[67],
      defaultRefreshInterval);

    // Integer.MIN_VALUE marks the first option, kept apart from the 30000 and 40000 options.
    selectBox.add(new SelectOption(Integer.MIN_VALUE, strings[65]));
    selectBox.add(new SelectOption(30000, strings[66]));
    selectBox.add(new SelectOption(40000, strings[63]));

    selectBox.setSelected(defaultRefreshInterval);
    context.put(selectBox.getName(), selectBox);
  }

  // A single character is first flipped with its own mask.
  private static char[] prepare(String s) {
    char[] chars = s.toCharArray();
    // Only one-character strings get the extra mask; decode then masks every string, that
    // character included.
    if (chars.length == 1) {
      chars[0] ^= 0x6c;
    }
    return chars;
  }

  // Every character is flipped with a five-value repeating key.
  private static String decode(char[] chars) {
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 72;
          break;
        case 1:
          key = 62;
          break;
        case 2:
          key = 24;
          break;
        case 3:
          key = 89;
          break;
        default:
          key = 108;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    // Interned, so equal constants share a single String instance.
    return new String(chars).intern();
  }

}
