/*
 * Each constant carries the JPQL keyword it stands for, and getQueryText returns it unchanged;
 * COUNT is the only one.
 */
package com.dalralin.backup.server.om.query;

/**
 * Aggregate function a SelectQueryBuilder wraps around its select list, as JPQL text.
 */
public enum QueryAggregator {
	COUNT("COUNT");

	private final String queryText;

	private QueryAggregator(String queryText) {
		this.queryText = queryText;
	}

	public String getQueryText() {
		return queryText;
	}
}
