/*
 * Each constant holds the JPQL keyword that getQueryText returns; AND and OR are the only joins
 * offered.
 */
package com.dalralin.backup.server.om.query;

/**
 * Joins the conditions of a SelectQueryBuilder, as JPQL text.
 */
public enum QueryLogicalOperator {
	AND("AND"),
	OR("OR");

	private final String queryText;

	private QueryLogicalOperator(String queryText) {
		this.queryText = queryText;
	}

	public String getQueryText() {
		return queryText;
	}
}
