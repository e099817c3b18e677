/*
 * Holds the string names that event senders and listeners share. For each entity kind there is one
 * queue name, followed by the event names posted for that entity. Matching is by string value, so
 * both sides should use these constants rather than repeating the literals.
 */
package com.dalralin.control.event;

public interface EventConstants {
	public static final String CDP_EVENT_QUEUE = "cdpEventQueue";
	public static final String CDP_CREATE_EVENT = "cdpCreated";
	public static final String CDP_UPDATE_EVENT = "cdpUpdated";
	public static final String CDP_DELETE_EVENT = "cdpDeleted";
	/**
	 * CDP is the only group shown with a fourth event, for statistics changes, beyond create,
	 * update and delete.
	 */
	public static final String CDP_STATS_UPDATE_EVENT = "cdpStatsUpdated";
	public static final String DISK_SAFE_EVENT_QUEUE = "diskSafeEventQueue";
	public static final String DISK_SAFE_CREATE_EVENT = "diskSafeCreated";
	public static final String DISK_SAFE_UPDATE_EVENT = "diskSafeUpdated";
	public static final String DISK_SAFE_DELETE_EVENT = "diskSafeDeleted";
	public static final String VOLUME_EVENT_QUEUE = "volumeEventQueue";
	public static final String VOLUME_CREATE_EVENT = "volumeCreated";
	public static final String VOLUME_UPDATE_EVENT = "volumeUpdated";
	public static final String VOLUME_DELETE_EVENT = "volumeDeleted";
	public static final String AGENT_EVENT_QUEUE = "agentEventQueue";
	public static final String AGENT_CREATE_EVENT = "agentCreated";
	public static final String AGENT_UPDATE_EVENT = "agentUpdated";
	public static final String AGENT_DELETE_EVENT = "agentDeleted";
	public static final String USER_EVENT_QUEUE = "userEventQueue";
	public static final String USER_CREATE_EVENT = "userCreated";
	public static final String USER_UPDATE_EVENT = "userUpdated";
	public static final String USER_DELETE_EVENT = "userDeleted";
	public static final String GROUP_EVENT_QUEUE = "groupEventQueue";
	public static final String GROUP_CREATE_EVENT = "groupCreated";
	public static final String GROUP_UPDATE_EVENT = "groupUpdated";
	public static final String GROUP_DELETE_EVENT = "groupDeleted";
	public static final String POLICY_EVENT_QUEUE = "policyEventQueue";
	public static final String POLICY_CREATE_EVENT = "policyCreated";
	public static final String POLICY_UPDATE_EVENT = "policyUpdated";
	public static final String POLICY_DELETE_EVENT = "policyDeleted";

	/**
	 * The report group differs from the groups above: its constants end in _NAME, its values start
	 * with "on", and it adds a filter-changed event. Its names do not follow the pattern of the
	 * other groups, so use these exact constants.
	 */
	public static final String REPORT_EVENT_QUEUE_NAME= "reportEventQueue";
	public static final String REPORT_CREATE_EVENT_NAME = "onReportCreated";
	public static final String REPORT_UPDATE_EVENT_NAME = "onReportUpdated";
	public static final String REPORT_DELETE_EVENT_NAME = "onReportDeleted";
	public static final String REPORT_FILTER_EVENT_NAME = "onReportFilterChanged";

}
