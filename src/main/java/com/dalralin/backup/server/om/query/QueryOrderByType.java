/*
 * Maps each sort direction to its JPQL keyword, ASC or DESC, which getQueryText returns unchanged.
 */
package com.dalralin.backup.server.om.query;

/**
 * Direction of a SelectQueryBuilder's ORDER BY, as JPQL text.
 */
public enum QueryOrderByType {
	ASCENDING("ASC"),
	DESCENDING("DESC");

	private final String queryText;

	private QueryOrderByType(String queryText) {
		this.queryText = queryText;
	}

	public String getQueryText() {
		return queryText;
	}
}
