/*
 * Names the events sent for one test stage: setup when the stage starts, then pass or fail for its
 * outcome; BaseTestConnection has handlers with these names. FINISHED has only a setup event,
 * onQueryComplete.
 */
package com.dalralin.backup.server.web.testconnection;

/**
 * equals is not overridden, so states compare by identity and only these constants match the
 * checks in QueryThread.run.
 */
public class QueryState {
	public static final QueryState RESOLVING_ADDRESS = new QueryState ("onResolveSetup", "onResolvePass", "onResolveFail");
	public static final QueryState AUTHENTICATING = new QueryState ("onAuthenticateSetup", "onAuthenticatePass", "onAuthenticateFail");
	public static final QueryState FINISHED = new QueryState ("onQueryComplete", null, null);
	
	private String setupEvent;
	private String passEvent;
	private String failEvent;
	
	public QueryState (String setupEvent, String passEvent, String failEvent) {
		this.setupEvent = setupEvent;
		this.passEvent = passEvent;
		this.failEvent = failEvent;
	}

	public String getSetupEvent() {
		return setupEvent;
	}

	public String getPassEvent() {
		return passEvent;
	}

	public String getFailEvent() {
		return failEvent;
	}
}
