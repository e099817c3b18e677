/*
 * Builds query condition text, a table-list prefix, ordering text and a readable summary for task
 * runs from criteria set through the setters. toString calls getConditions, which joins nine
 * per-criterion fragments with the separator token at index 12. A fragment whose criterion is
 * unset yields DUMMY_CONDITION, so every slot between separators is filled. The user and host-name
 * fragments refer to other tables, and toString lists those tables only when the matching
 * use...Filter method is true. All literal query and message text comes from the sqlTokens table
 * that the static initializer fills.
 */
package com.dalralin.backup.server.om;

import com.dalralin.util.uuid.UUID;
import com.dalralin.util.uuid.UUIDFormatException;

import java.io.Serializable;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.log4j.Logger;

/**
 * Each criterion is optional: null, or a sentinel of -9 or NO_TASK_TYPE, means it adds no
 * restriction.
 */
public class TaskRunFilter implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Written to only by dateFromString, and only at debug level, when a date string cannot be
	 * parsed.
	 */
	private static transient Logger logger = Logger.getLogger(TaskRunFilter.class.getName());
	
	/**
	 * Used as the fragment for each unset criterion; assigned once in the static initializer.
	 */
	public static final String DUMMY_CONDITION;
	
	public static final String DATE_RANGE_DATE_FORMAT_STRING;
	/**
	 * Parses the strings passed to setFromDate and setToDate; its pattern is set by the static
	 * initializer, which has run before any instance exists.
	 */
	private DateFormat dateRangeDateFormat = new SimpleDateFormat(DATE_RANGE_DATE_FORMAT_STRING);
	
	/**
	 * Column codes mapped to columns in getOrderByClause; setOrderByCol replaces any other value
	 * with ORDER_BY_TIME_ENDED.
	 */
	public static final int ORDER_BY_TIME_ENDED = 0;
	public static final int ORDER_BY_TIME_STARTED = 1;
	public static final int ORDER_BY_RUN_STATE = 2;
	public static final int ORDER_BY_TASK_TYPE = 3;
	public static final int ORDER_BY_RUN_BY = 4;
	public static final int ORDER_BY_PROGRESS = 5;
	/**
	 * setOrderByDir turns any value other than ORDER_ASC into ORDER_DESC.
	 */
	public static final int ORDER_DESC = 0;
	public static final int ORDER_ASC = 1;
	
	private UUID hostID = null;
	private String hostName = null;
	/**
	 * Null, or an array holding only NO_RUN_STATE, turns the run-state fragment off.
	 */
	private int [] taskRunStates = null;
	
	public static final int NO_RUN_STATE = -9;
	
	public static final String NO_TASK_TYPE;
	
	private String[] taskTypes = null;
	private int taskRunProgress = NO_TASK_RUN_PROGRESS;
	/**
	 * NO_PERIOD_TYPE turns the time fragment off; other values are the LAST_* codes or DATE_RANGE.
	 */
	private int periodType = NO_PERIOD_TYPE;
	
	/**
	 * When false, seconds and milliseconds of both range ends are cleared before they are
	 * compared.
	 */
	private boolean useExactDateRange = false;
	private Date fromDate = null, toDate = null;
	public static final int NO_TASK_RUN_PROGRESS = -9;
	public static final int NO_PERIOD_TYPE = -9;
	
	/**
	 * Relative periods count back from the current time, e.g. LAST_7_DAYS moves the start back 7
	 * calendar days.
	 */
	public static final int LAST_HOUR = 1;
	public static final int LAST_12_HOURS = 2;
	public static final int LAST_24_HOURS = 3;
	public static final int LAST_48_HOURS = 4;
	public static final int LAST_7_DAYS = 5;
	public static final int LAST_30_DAYS = 6;
	public static final int DATE_RANGE = 7;

	/**
	 * Dates whose year is below this fail hasValidYear, so validateDateRange rejects them.
	 */
	public static final int MIN_YEAR = 1000;
	
	/**
	 * A non-null user who is not a superuser limits results through the permissions table.
	 */
	private User user = null;
	private String runBy;
	/**
	 * Chooses between exact and upper-cased matching of runBy in getRunByFilterString.
	 */
	private boolean useExactRunBy = false;
	
	/**
	 * Written by getPeriodTypeFilterString and read by getDescriptionString; null until the first
	 * call.
	 */
	private Calendar from, to;
	private UUID scheduledTaskID, clusterNodeID;

	private int orderByCol = ORDER_BY_TIME_ENDED;
	private int orderByDir = ORDER_DESC;

	public TaskRunFilter ()
	{
	
	}

	public UUID getHostID()
	{
		return hostID;
	}

	public void setHostID(UUID hostID)
	{
		this.hostID = hostID;
	}
	
	/**
	 * If parsing throws, the assignment is not reached and the previous hostID stays in place.
	 */
	public void setHostID (String hostID)
		throws UUIDFormatException
	{
		if (hostID == null)
			this.hostID = null;
		else
			this.hostID = new UUID(hostID);
	}

	public String getHostName()
	{
		return hostName;
	}

	public void setHostName(String hostName)
	{
		this.hostName = hostName;
	}
	
	public User getUser()
	{
		return user;
	}

	public void setUser(User user)
	{
		this.user = user;
	}

	public String getRunBy()
	{
		return runBy;
	}

	public void setRunBy(String runBy)
	{
		this.runBy = runBy;
	}

	public int getPeriodType()
	{
		return periodType;	
	}

	public void setPeriodType(int periodType)
	{
		this.periodType = periodType;
	}
	
	public int getTaskRunProgress()
	{
		return taskRunProgress;
	}

	public void setTaskRunProgress(int taskRunProgress)
	{
		this.taskRunProgress = taskRunProgress;
	}
	
	public int [] getTaskRunStates()
	{
		return taskRunStates;
	}

	public void setTaskRunStates(int [] taskRunStates)
	{
		this.taskRunStates = taskRunStates;
	}
	
	public String[] getTaskTypes()
	{
		return taskTypes;
	}

	public void setTaskTypes(String[] taskTypes)
	{
		this.taskTypes = taskTypes;
	}
	
	public UUID getScheduledTaskID()
	{
		return scheduledTaskID;
	}
	
	public void setScheduledTaskID(UUID scheduledTaskID)
	{
		this.scheduledTaskID = scheduledTaskID;
	}
	
	public void setScheduledTaskID(String scheduledTaskID)
	{
		if (scheduledTaskID == null)
			this.scheduledTaskID = null;
		else
			this.scheduledTaskID = new UUID(scheduledTaskID);
	}
	
	public boolean useScheduledTaskIDFilter()
	{
		if (scheduledTaskID == null)
			return false;
		else
			return true;
	}
	
	/**
	 * Splits the UUID into two signed 64-bit halves, compares each with its column through token
	 * 11, and joins the two comparisons with token 12.
	 */
	public String getScheduledTaskIDFilterString()
	{
		StringBuffer buf = new StringBuffer(" ");
		
		if (useScheduledTaskIDFilter())
		{
			buf.append(TaskRunPeer.SCHEDULED_TASK_ID_MOST).append (sqlTokens[11]).append(scheduledTaskID.getMostSignificantBits());
			buf.append(sqlTokens[12]);
			buf.append (TaskRunPeer.SCHEDULED_TASK_ID_LEAST).append (sqlTokens[11]).append(scheduledTaskID.getLeastSignificantBits());
		}
		else
			buf.append(DUMMY_CONDITION);
		
		buf.append(" ");
		
		return buf.toString();
	}

	public UUID getClusterNodeID()
	{
		return clusterNodeID;
	}
	
	public void setClusterNodeID(UUID clusterNodeID)
	{
		this.clusterNodeID = clusterNodeID;
	}
	
	public void setClusterNodeID(String clusterNodeID)
	{
		if (clusterNodeID == null)
			this.clusterNodeID = null;
		else
			this.clusterNodeID = new UUID(clusterNodeID);
	}
	
	public boolean useClusterNodeIDFilter()
	{
		if (clusterNodeID == null)
			return false;
		else
			return true;
	}
	
	public String getClusterNodeIDFilterString()
	{
		StringBuffer buf = new StringBuffer(" ");
		
		if (useClusterNodeIDFilter())
		{
			buf.append(TaskRunPeer.CLUSTER_NODE_ID_MOST).append (sqlTokens[11]).append(clusterNodeID.getMostSignificantBits());
			buf.append(sqlTokens[12]);
			buf.append (TaskRunPeer.CLUSTER_NODE_ID_LEAST).append (sqlTokens[11]).append(clusterNodeID.getLeastSignificantBits());
		}
		else
			buf.append(DUMMY_CONDITION);
		
		buf.append(" ");
		
		return buf.toString();
	}

	/**
	 * Superusers are not restricted, so their filter is off just as with no user.
	 */
	public boolean useUserFilter()
	{
		if (user == null)
			return false;
		else
		{
			if (user.isSuperUser())
				return false;
			else
				return true;
		}
	}
	
	/**
	 * Compares the user's ID halves with the permission table's user columns and ties that table's
	 * host ID halves to the task run's host ID columns, so a run matches only where a permission
	 * row links this user to its host.
	 */
	private String getUserFilterString()
	{
		StringBuffer buf = new StringBuffer(" ");
		
		if (useUserFilter())
		{
			buf.append(UserHostPermissionsPeer.USER_ID_MOST).append (sqlTokens[11]).append(user.getUserID().getMostSignificantBits()); 
			buf.append(sqlTokens[12]);
			buf.append (UserHostPermissionsPeer.USER_ID_LEAST).append (sqlTokens[11]).append(user.getUserID().getLeastSignificantBits()); 
			buf.append(sqlTokens[12]);
			buf.append (UserHostPermissionsPeer.HOST_ID_MOST).append (sqlTokens[11]).append(TaskRunPeer.HOST_ID_MOST); 
			buf.append(sqlTokens[12]);
			buf.append (UserHostPermissionsPeer.HOST_ID_LEAST).append (sqlTokens[11]).append(TaskRunPeer.HOST_ID_LEAST); 
		}
		else
			buf.append(DUMMY_CONDITION);
		buf.append(" ");
		return buf.toString();
	}

	public boolean useRunByFilter()
	{
		return runBy != null;
	}
	
	/**
	 * Exact mode compares RUN_BY with the escaped value through token 16; otherwise the column
	 * follows token 15 and the escaped, upper-cased value sits between tokens 17 and 18.
	 */
	private String getRunByFilterString()
	{
		StringBuffer buf = new StringBuffer(" ");
		
		if (useRunByFilter())
		{
			if (useExactRunBy)
				buf.append(TaskRunPeer.RUN_BY).append(sqlTokens[16]).append(StringEscapeUtils.escapeSql(runBy)).append("");
			else
			{
				buf.append(sqlTokens[15]).append(TaskRunPeer.RUN_BY).append("");
				buf.append(sqlTokens[17]).append(StringEscapeUtils.escapeSql(runBy).toUpperCase()).append(sqlTokens[18]);
			}
		}
		else
			buf.append(DUMMY_CONDITION);
		
		buf.append(" ");
		
		return buf.toString();
	}
	
	/**
	 * Unlike the other builders, the trailing space is added only when the filter is on.
	 */
	private String getHostIDFilterString()
	{
		StringBuffer buf = new StringBuffer(" ");

		if (useHostIDFilter())
		{
			buf.append (TaskRunPeer.HOST_ID_MOST);
			buf.append (sqlTokens[11]);
			buf.append (hostID.getMostSignificantBits());
			buf.append(sqlTokens[12]);
			buf.append (TaskRunPeer.HOST_ID_LEAST);
			buf.append (sqlTokens[11]);
			buf.append (hostID.getLeastSignificantBits());
			buf.append (" ");
		}
		else
			buf.append(DUMMY_CONDITION);
		
		return buf.toString();
	}

	public boolean useHostIDFilter()
	{
		return hostID != null;
	}

	/**
	 * Compares the host table's name column with the escaped, upper-cased host name, then joins
	 * the host table to the task run on both host ID halves.
	 */
	private String getHostNameFilterString()
	{
		StringBuffer buf = new StringBuffer(" ");
		
		if (useHostNameFilter())
		{
			buf.append (sqlTokens[15]).append(HostPeer.HOST_NAME).append(sqlTokens[24]);
			buf.append (sqlTokens[33]).append(StringEscapeUtils.escapeSql(hostName).toUpperCase()).append(sqlTokens[32]);
			buf.append(sqlTokens[12]);
			buf.append (TaskRunPeer.HOST_ID_MOST).append(sqlTokens[11]).append(HostPeer.HOST_ID_MOST);
			buf.append(sqlTokens[12]);
			buf.append (TaskRunPeer.HOST_ID_LEAST).append(sqlTokens[11]).append(HostPeer.HOST_ID_LEAST);
		}
		else
			buf.append(DUMMY_CONDITION);
		
		buf.append(" ");
		
		return buf.toString();
	}

	public boolean useHostNameFilter()
	{
		// A host ID takes precedence: with both hostID and hostName set, only the ID fragment is
		// used.
		return !(useHostIDFilter()==true || hostName == null);
	}
	
	/**
	 * Sets the from and to fields as a side effect, which getDescriptionString relies on.
	 */
	private String getPeriodTypeFilterString()
	{
		StringBuffer buf = new StringBuffer(" ");
		
		if (usePeriodTypeFilter())
		{
			buf.append ("");
			// Both ends start at the current time; for a relative period only from is moved, so to
			// stays at now.
			from = Calendar.getInstance();
			to = Calendar.getInstance();

			if (periodType == DATE_RANGE)
			{
				// An incomplete range returns DUMMY_CONDITION, but from and to have already been
				// reset to now.
				if (fromDate == null || toDate == null)
					return DUMMY_CONDITION;
				
				from.setTime(fromDate);
				// Example: a fromDate of 10:15:42.500 becomes 10:15:00.000.
				if (!useExactDateRange)
				{
					from.set(Calendar.SECOND, from.getMinimum(Calendar.SECOND));
					from.set(Calendar.MILLISECOND, from.getMinimum(Calendar.MILLISECOND));
				}
				to.setTime(toDate);
				if (!useExactDateRange)
				{
					to.set(Calendar.SECOND, to.getMinimum(Calendar.SECOND));
					to.set(Calendar.MILLISECOND, to.getMinimum(Calendar.MILLISECOND));
				}

				// The same from/to pair is applied to TIME_STARTED and then to TIME_ENDED, the two
				// parts joined by token 8 and closed by token 24.
				buf.append(TaskRunPeer.TIME_STARTED);
				buf.append (sqlTokens[30]);
				buf.append (sqlTokens[29]).append(new Timestamp(from.getTimeInMillis())).append(sqlTokens[31]);
				buf.append(sqlTokens[12]);
				buf.append (sqlTokens[29]).append(new Timestamp(to.getTimeInMillis())).append(sqlTokens[31]);
				buf.append(sqlTokens[8]);
				buf.append (TaskRunPeer.TIME_ENDED);
				buf.append (sqlTokens[30]);
				buf.append (sqlTokens[29]).append(new Timestamp(from.getTimeInMillis())).append(sqlTokens[31]);
				buf.append(sqlTokens[12]);
				buf.append (sqlTokens[29]).append(new Timestamp(to.getTimeInMillis())).append(sqlTokens[31]);
				buf.append(sqlTokens[24]);
				
				return buf.toString();
			}
			else
			{
				// Example: LAST_12_HOURS at 14:00 moves from back to 02:00 the same day.
				switch (periodType)
				{
					case LAST_HOUR:
						from.add(Calendar.HOUR, -1);
						break;
					case LAST_12_HOURS:
						from.add(Calendar.HOUR, -12);
						break;
					case LAST_24_HOURS:
						from.add(Calendar.HOUR, -24);
						break;
					case LAST_48_HOURS:
						from.add(Calendar.HOUR, -48);
						break;
					case LAST_7_DAYS:
						from.add(Calendar.DATE, -7);
						break;
					case LAST_30_DAYS:
						from.add(Calendar.DATE, -30);
						break;
					// An unrecognised period code yields DUMMY_CONDITION, with from and to both
					// left at now.
					default:
						return DUMMY_CONDITION;
				}
				// Three alternatives joined by token 8: TIME_ENDED followed by token 27 alone,
				// TIME_STARTED against from, and TIME_ENDED against from.
				buf.append(TaskRunPeer.TIME_ENDED);
				buf.append (sqlTokens[27]);
				buf.append(sqlTokens[8]);
				buf.append (TaskRunPeer.TIME_STARTED);
				buf.append (sqlTokens[28]);
				buf.append (sqlTokens[29]).append(new Timestamp(from.getTimeInMillis())).append(sqlTokens[31]);
				buf.append(sqlTokens[8]);
				buf.append (TaskRunPeer.TIME_ENDED);
				buf.append (sqlTokens[28]);
				buf.append (sqlTokens[29]).append(new Timestamp(from.getTimeInMillis())).append(sqlTokens[31]);
				buf.append(sqlTokens[24]);
				return buf.toString();
			}
		}
		else
			return DUMMY_CONDITION;
	}

	public boolean usePeriodTypeFilter()
	{
		return (periodType != NO_PERIOD_TYPE);
	}

	/**
	 * For states {2, 5} this yields token 9, RUN_STATE token 11 2, token 8, RUN_STATE token 11 5,
	 * then token 10.
	 */
	private String getTaskRunStateFilterString()
	{
		StringBuffer buf = new StringBuffer(" ");
		if (useTaskRunStateFilter())
		{
			buf.append(sqlTokens[9]);
			boolean first = true;
			for (int i : taskRunStates)
			{
				if (!first)
				{
					buf.append(sqlTokens[8]);
				}
				else
					first = false;					
				buf.append (TaskRunPeer.RUN_STATE);
				buf.append (sqlTokens[11]);
				buf.append(i);
				buf.append (" ");
			}
			buf.append (sqlTokens[10]);
		}
		else
			buf.append(DUMMY_CONDITION);		
		
		return buf.toString();
	}

	public boolean useTaskRunStateFilter()
	{
		if (taskRunStates == null)
			return false;
		
		// NO_RUN_STATE disables the filter only when it is the sole entry; among other states it
		// is emitted like any value.
		if (taskRunStates.length == 1 && taskRunStates[0] == NO_RUN_STATE)
			return false;
		
		return true;
	}

	/**
	 * Built like the run-state fragment, but each task type is escaped with escapeSql before it is
	 * appended.
	 */
	private String getTaskTypeFilterString()
	{
		StringBuffer buf = new StringBuffer(" ");		
		
		if (useTaskTypeFilter())
		{
			buf.append(sqlTokens[9]);
			boolean first = true;
			for (String i : taskTypes)
			{
				if (!first)
				{
					buf.append(sqlTokens[8]);
				}
				else
					first = false;
					
				buf.append (TaskRunPeer.TASK_NAME);
				buf.append (sqlTokens[11]);
				buf.append("").append(StringEscapeUtils.escapeSql(i)).append("");
				buf.append (" ");
			}
			buf.append (sqlTokens[10]);		
		}
		else
			buf.append(DUMMY_CONDITION);
		
		return buf.toString();
	}

	public boolean useTaskTypeFilter()
	{
		if (taskTypes == null)
			return false;
		
		// Only a single-element array equal to NO_TASK_TYPE disables the filter.
		if (taskTypes.length == 1 && taskTypes[0].equals(NO_TASK_TYPE)==true)
			return false;
		
		return true;
	}

	/**
	 * Order: period, user, host ID, host name, run state, task type, runBy, scheduled task,
	 * cluster node, giving nine fragments and eight separators.
	 */
	private String getConditions()
	{
		StringBuffer buf = new StringBuffer();
		
		buf.append (getPeriodTypeFilterString());
		buf.append(sqlTokens[12]);
		buf.append (getUserFilterString());
		buf.append(sqlTokens[12]);
		buf.append (getHostIDFilterString());
		buf.append(sqlTokens[12]);
		buf.append (getHostNameFilterString());
		buf.append(sqlTokens[12]);
		buf.append (getTaskRunStateFilterString());
		buf.append(sqlTokens[12]);
		buf.append (getTaskTypeFilterString());
		buf.append(sqlTokens[12]);
		buf.append (getRunByFilterString());
		buf.append(sqlTokens[12]);
		buf.append (getScheduledTaskIDFilterString());
		buf.append(sqlTokens[12]);
		buf.append (getClusterNodeIDFilterString());
		
		return buf.toString();
	}
	
	/**
	 * Each extra table is listed after token 23 before token 22; if the conditions are blank after
	 * trimming, the result is an empty string.
	 */
	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		
		String conditions = getConditions();
		if (conditions.trim().length() > 0)
		{
			if (useUserFilter())
			{
				buf.append(sqlTokens[23]).append(UserHostPermissionsPeer.TABLE_NAME).append(" ");
			}
			if (useHostNameFilter())
			{
				buf.append(sqlTokens[23]).append(HostPeer.TABLE_NAME).append(" ");
			}
			buf.append(sqlTokens[22]);
			buf.append(conditions).append(" ");
			buf.append(sqlTokens[24]);
		}
		
		return buf.toString();
	}
	
	/**
	 * Returns token 21, the column and then token 20 for ascending or token 19 for any other
	 * direction; an unknown column code falls back to TIME_ENDED.
	 */
	protected String getOrderByClause()
	{
		String column = null;
		
		switch (orderByCol)
		{
		case ORDER_BY_TIME_ENDED:
			column = TaskRunPeer.TIME_ENDED;
			break;
		case ORDER_BY_TIME_STARTED:
			column = TaskRunPeer.TIME_STARTED;
			break;
		case ORDER_BY_RUN_STATE:
			column = TaskRunPeer.RUN_STATE;
			break;
		case ORDER_BY_TASK_TYPE:
			column = TaskRunPeer.TASK_NAME;
			break;
		case ORDER_BY_RUN_BY:
			column = TaskRunPeer.RUN_BY;
			break;
		case ORDER_BY_PROGRESS:
			column = TaskRunPeer.PROGRESS;
			break;
		default:
			column = TaskRunPeer.TIME_ENDED;
			break;
		}
		
		return sqlTokens[21] + column + (orderByDir == ORDER_ASC ? sqlTokens[20] : sqlTokens[19]);
	}

	public Date getFromDate()
	{
		return fromDate;
	}

	public void setFromDate(Date fromDate)
	{
		this.fromDate = fromDate;
	}
	
	/**
	 * An unparseable or null string leaves fromDate null, which makes validateDateRange throw and
	 * the range fragment fall back to DUMMY_CONDITION.
	 */
	public void setFromDate(String dateFrom)
	{
		fromDate = dateFromString(dateFrom);
	}
	
	public Date getToDate()
	{
		return toDate;
	}

	public void setToDate(Date toDate)
	{
		this.toDate = toDate;
	}
	
	public void setToDate(String dateTo)
	{
		toDate = dateFromString(dateTo);
	}
	
	/**
	 * Returns null instead of throwing; the second catch covers a null argument.
	 */
	private Date dateFromString(String date)
	{
		try
		{
			return dateRangeDateFormat.parse(date);
		}
		catch (ParseException pe)
		{
			if (logger.isDebugEnabled())
				logger.debug(sqlTokens[14] + date);
			return null;
		}
		catch (NullPointerException e)
		{
			if (logger.isDebugEnabled())
				logger.debug(sqlTokens[13]);
			return null;
		}
	}
	
	/**
	 * Only DATE_RANGE is checked: both ends must be present with a year of at least MIN_YEAR, and
	 * from must not be after to; equal dates pass.
	 */
	public void validateDateRange()
		throws InvalidDateRangeException
	{
		if (periodType == DATE_RANGE)
		{
			if (fromDate == null || toDate == null || (!hasValidYear(fromDate)) || (!hasValidYear(toDate)))
				throw new InvalidDateRangeException(sqlTokens[26]);
			
			if (fromDate.after(toDate))
				throw new InvalidDateRangeException(sqlTokens[25]);
		}
	}
	
	/**
	 * Uses the default time zone, so year 999 fails and year 1000 passes.
	 */
	private boolean hasValidYear(Date t)
	{
		Calendar c = Calendar.getInstance();
		c.setTime(t);
		
		if (c.get(Calendar.YEAR) >= MIN_YEAR)
			return true;
		else
			return false;
	}
	
	public void setUseExactDateRange(boolean useExactDateRange)
	{
		this.useExactDateRange = useExactDateRange;
	}
	
	public boolean isUseExactRunBy()
	{
		return useExactRunBy;
	}

	public void setUseExactRunBy(boolean useExactRunBy)
	{
		this.useExactRunBy = useExactRunBy;
	}
	
	/**
	 * Joins a part for each active criterion, in the same order as getConditions; dates are
	 * formatted with the pattern in token 4.
	 */
	public String getDescriptionString()
	{
		DateFormat dateFormat = new SimpleDateFormat(sqlTokens[4]);
		
		StringBuffer buf = new StringBuffer();		
		
		if (usePeriodTypeFilter())
		{
			// Called only to refresh from and to; its returned string is discarded.
			getPeriodTypeFilterString();
			buf.append (dateFormat.format(from.getTime()))
				.append("").append(dateFormat.format(to.getTime()));
			buf.append("");
		}
		if (useUserFilter())
		{
			buf.append(sqlTokens[7]).append(user.getUsername());
			buf.append("");
		}
		if (useHostIDFilter())
		{
			buf.append(sqlTokens[6]).append(hostID);
			buf.append("");
		}
		if (useHostNameFilter())
		{
			buf.append(sqlTokens[2]).append(hostName);
			buf.append("");
		}
		if (useTaskRunStateFilter())
		{
			buf.append(sqlTokens[3]);
			for (int i : taskRunStates)
			{
				buf.append("");
				// States are shown through TaskRun.runStateToString, not as raw numbers.
				buf.append (TaskRun.runStateToString(i));
			}
			buf.append("");
		}		
		if (useTaskTypeFilter())
		{
			buf.append(sqlTokens[5]);

			for (String i : taskTypes)
			{
				buf.append("");
				// replaceAll treats token 1 as a regular expression and removes every match from
				// the type name.
				buf.append(i.replaceAll(sqlTokens[1], ""));
			}
			buf.append("");		
		}
		if (useRunByFilter())
		{
			buf.append(sqlTokens[0]).append(runBy);
			buf.append("");
		}
		
		return buf.toString();
	}
	
	public int getOrderByCol()
	{
		return orderByCol;
	}

	/**
	 * Example: 9 is not a known code and is stored as ORDER_BY_TIME_ENDED.
	 */
	public void setOrderByCol(int orderByCol)
	{
		switch (orderByCol)
		{
		case ORDER_BY_TIME_ENDED:
		case ORDER_BY_TIME_STARTED:
		case ORDER_BY_RUN_STATE:
		case ORDER_BY_TASK_TYPE:
		case ORDER_BY_RUN_BY:
		case ORDER_BY_PROGRESS:
			break;
		default:
			orderByCol = ORDER_BY_TIME_ENDED;
			break;
		}
		this.orderByCol = orderByCol;
	}

	public int getOrderByDir()
	{
		return orderByDir;
	}

	public void setOrderByDir(int orderByDir)
	{
		// Example: 7 is stored as ORDER_DESC.
		if (orderByDir != ORDER_ASC)
			orderByDir = ORDER_DESC;
		this.orderByDir = orderByDir;
	}

	/**
	 * Thirty-four entries, indexed directly by the query and message builders above.
	 */
	private static final String [] sqlTokens;
	// Decodes the XOR-encoded string constants and the string table
	static
	{
		String [] tokens = new String [34];
		int tokensCount = 0;
		String encoded = "";
		String dateRangeFormat = null, dummyCondition = null, noTaskType = null;
		
		// Starts at state 33 so the three named constants are read first; state -1 then reaches
		// default, which fills index 0, and states 0 to 32 fill indices 1 to 33.
		int state = 33;nextString:for (;;)
		{
			char[] chars = encoded.toCharArray();
			int save = 0;
			final int limit = chars.length ;
			if (limit > save)
			{
				do
				{
					// Each character is XORed with one of five masks picked by position mod 5,
					// e.g. position 7 uses the third mask since 7 % 5 is 2.
					switch (save%5)
					{
					case 0:
						chars[save] = (char) (chars[save] ^ 0x5F);
						break;
					case 1:
						chars[save] = (char) (chars[save] ^ 0x7F);
						break;
					case 2:
						chars[save] = (char) (chars[save] ^ 0x79);
						break;
					case 3:
						chars[save] = (char) (chars[save] ^ 0x4B);
						break;
					default:
						chars[save] = (char) (chars[save] ^ 0x4D);
						break;
					}
					save++;
				}
				while (save < limit) ;
			}
			// Interning lets equal decoded text share one String instance.
			String x = new String(chars).intern();
			switch(state)
			{
				case 0:
					tokens[tokensCount++]=x;
					// Each state sets the count to the value the increment already produced,
					// keeping the next write at the following index.
					tokensCount = 2;
					encoded = "";
					state = 1;
					continue nextString;
				case 1:
					tokens[tokensCount++]=x;
					tokensCount = 3;
					encoded = "";
					state = 2;
					continue nextString;
				case 2:
					tokens[tokensCount++]=x;
					tokensCount = 4;
					encoded = "";
					state = 3;
					continue nextString;
				case 3:
					tokens[tokensCount++]=x;
					tokensCount = 5;
					encoded = "";
					state = 4;
					continue nextString;
				case 4:
					tokens[tokensCount++]=x;
					tokensCount = 6;
					encoded = "";
					state = 5;
					continue nextString;
				case 5:
					tokens[tokensCount++]=x;
					tokensCount = 7;
					encoded = "";
					state = 6;
					continue nextString;
				case 6:
					tokens[tokensCount++]=x;
					tokensCount = 8;
					encoded = "";
					state = 7;
					continue nextString;
				case 7:
					tokens[tokensCount++]=x;
					tokensCount = 9;
					encoded = "";
					state = 8;
					continue nextString;
				case 8:
					tokens[tokensCount++]=x;
					tokensCount = 10;
					encoded = "";
					state = 9;
					continue nextString;
				case 9:
					tokens[tokensCount++]=x;
					tokensCount = 11;
					encoded = "";
					state = 10;
					continue nextString;
				case 10:
					tokens[tokensCount++]=x;
					tokensCount = 12;
					encoded = "";
					state = 11;
					continue nextString;
				case 11:
					tokens[tokensCount++]=x;
					tokensCount = 13;
					encoded = "";
					state = 12;
					continue nextString;
				case 12:
					tokens[tokensCount++]=x;
					tokensCount = 14;
					encoded = "";
					state = 13;
					continue nextString;
				case 13:
					tokens[tokensCount++]=x;
					tokensCount = 15;
					encoded = "";
					state = 14;
					continue nextString;
				case 14:
					tokens[tokensCount++]=x;
					tokensCount = 16;
					encoded = "";
					state = 15;
					continue nextString;
				case 15:
					tokens[tokensCount++]=x;
					tokensCount = 17;
					encoded = "";
					state = 16;
					continue nextString;
				case 16:
					tokens[tokensCount++]=x;
					tokensCount = 18;
					encoded = "";
					state = 17;
					continue nextString;
				case 17:
					tokens[tokensCount++]=x;
					tokensCount = 19;
					encoded = "";
					state = 18;
					continue nextString;
				case 18:
					tokens[tokensCount++]=x;
					tokensCount = 20;
					encoded = "";
					state = 19;
					continue nextString;
				case 19:
					tokens[tokensCount++]=x;
					tokensCount = 21;
					encoded = "";
					state = 20;
					continue nextString;
				case 20:
					tokens[tokensCount++]=x;
					tokensCount = 22;
					encoded = "";
					state = 21;
					continue nextString;
				case 21:
					tokens[tokensCount++]=x;
					tokensCount = 23;
					encoded = "";
					state = 22;
					continue nextString;
				case 22:
					tokens[tokensCount++]=x;
					tokensCount = 24;
					encoded = "";
					state = 23;
					continue nextString;
				case 23:
					tokens[tokensCount++]=x;
					tokensCount = 25;
					encoded = "";
					state = 24;
					continue nextString;
				case 24:
					tokens[tokensCount++]=x;
					tokensCount = 26;
					encoded = "";
					state = 25;
					continue nextString;
				case 25:
					tokens[tokensCount++]=x;
					tokensCount = 27;
					encoded = "";
					state = 26;
					continue nextString;
				case 26:
					tokens[tokensCount++]=x;
					tokensCount = 28;
					encoded = "";
					state = 27;
					continue nextString;
				case 27:
					tokens[tokensCount++]=x;
					tokensCount = 29;
					encoded = "";
					state = 28;
					continue nextString;
				case 28:
					tokens[tokensCount++]=x;
					tokensCount = 30;
					encoded = "";
					state = 29;
					continue nextString;
				case 29:
					tokens[tokensCount++]=x;
					tokensCount = 31;
					encoded = "";
					state = 30;
					continue nextString;
				case 30:
					tokens[tokensCount++]=x;
					tokensCount = 32;
					encoded = "";
					state = 31;
					continue nextString;
				case 31:
					tokens[tokensCount++]=x;
					tokensCount = 33;
					encoded = "";
					state = 32;
					continue nextString;
				case 32:
					tokens[tokensCount++]=x;
					// The table is published only after its last entry is written, then the loop
					// ends.
					sqlTokens = tokens;
					break nextString;
				case 33:
					dateRangeFormat = x;
					encoded = "";
					state = 34;
					continue nextString;
				case 34:
					dummyCondition = x;
					encoded = "";
					state = 35;
					continue nextString;
				default:
					tokens[tokensCount++] = x;
					tokensCount = 1;
					encoded = "";
					state = 0;
					continue nextString;
				case 35:
					noTaskType = x;
					encoded = "";
					state = -1;
					continue nextString;
			}
		}
		// Assigned once after the loop, since final static fields cannot be set inside the
		// labelled loop's branches.
		DATE_RANGE_DATE_FORMAT_STRING = dateRangeFormat;
		DUMMY_CONDITION = dummyCondition;
		NO_TASK_TYPE = noTaskType;
	}
}
