/*
 * Each constant holds the exact JPQL operator text returned by getQueryText; in JPQL, IN and NOT
 * IN take a list of values, and LIKE matches % and _ wildcards.
 */
package com.dalralin.backup.server.om.query;

/**
 * Comparison of a QueryParameter's attribute with its value, as JPQL text.
 */
public enum QueryComparisonOperator {
	EQUAL("="),
	NOT_EQUAL("<>"),
	GREATER_THAN(">"),
	GREATER_THAN_OR_EQUAL(">="),
	LESS_THAN("<"),
	LESS_THAN_OR_EQUAL("<="),
	IN("IN"),
	NOT_IN("NOT IN"),
	LIKE("LIKE"),
	NOT_LIKE("NOT LIKE");

	private final String queryText;

	private QueryComparisonOperator(String queryText) {
		this.queryText = queryText;
	}

	public String getQueryText() {
		return queryText;
	}
}
