/*
 * Rejects a null or blank value with the empty key, then asks EntityManagerFacade for POJOs of
 * pojoClass whose field equals the value and throws the duplicate key if any come back. With a
 * pojoID the query also excludes that record, so an entity being updated may keep its own value.
 */
package com.dalralin.backup.server.validation;

import com.dalralin.backup.server.om.entity.BaseEntity;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.IPOJO;
import com.dalralin.backup.server.om.query.QueryComparisonOperator;
import com.dalralin.backup.server.om.query.QueryLogicalOperator;
import com.dalralin.backup.server.om.query.QueryParameter;

import java.util.ArrayList;
import java.util.List;

public class DuplicateEntityStringFieldValidator {

	public static <T extends BaseEntity<U>, U, V extends IPOJO<T, U, W>, W> void validatePOJO(
			Class<V> pojoClass, String fieldName, String strValue, W pojoID,
			String emptyMsgKey, String duplicateMsgKey)
			throws ValidationException {
		// Whitespace-only input counts as empty, so "  " fails with emptyMsgKey; otherwise the
		// untrimmed value is what gets matched.
		if (strValue == null || strValue.trim().length() == 0) {
			throw new ValidationException(emptyMsgKey);
		}

		List<V> entityList = null;
		if (pojoID != null) { // true for an entity that already exists

			List<QueryParameter<?>> queryParams = new ArrayList<QueryParameter<?>>();
			queryParams.add(new QueryParameter(fieldName, fieldName, strValue,
					QueryComparisonOperator.EQUAL));
			// Without this NOT_EQUAL term an unchanged value would match its own record and be
			// reported as in use.
			queryParams.add(new QueryParameter("id", "id", pojoID,
					QueryComparisonOperator.NOT_EQUAL));
			entityList = EntityManagerFacade.findPOJOByQueryParameters(
					pojoClass, QueryLogicalOperator.AND, queryParams);
		
		}
		
		else {
			
			
			QueryParameter<String> queryParameter = new QueryParameter(
					fieldName, fieldName, strValue, QueryComparisonOperator.EQUAL);

			entityList = EntityManagerFacade.findPOJOByQueryParameter(
					pojoClass, queryParameter);
		}
		
		if (!entityList.isEmpty()) {
			throw new ValidationException(duplicateMsgKey);

		} 
	}
}
