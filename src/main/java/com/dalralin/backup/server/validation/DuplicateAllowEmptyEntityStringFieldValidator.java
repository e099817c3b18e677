/*
 * Checks that a non-blank field value is not already held by another POJO of pojoClass, throwing
 * duplicateMsgKey when the entity store returns a match. For an existing entity the query excludes
 * its own ID, so an unchanged value passes.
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

public class DuplicateAllowEmptyEntityStringFieldValidator {

	public static <
	T extends BaseEntity<U>, 
	U,
	V extends IPOJO<T, U, W>, 
	W> 
	void validatePOJO(Class<V> pojoClass, 
			String fieldName, 
			String strValue, 
			W pojoID,
			String emptyMsgKey, 
			String duplicateMsgKey)
			throws ValidationException {
		// Null, empty or whitespace-only values pass without a query, so any number of entities
		// may leave the field blank.
		if (strValue == null || strValue.trim().isEmpty()) {
			return;
		}
		List<V> entityList = null;
		if (pojoID != null) { 

			List<QueryParameter<?>> queryParams = new ArrayList<QueryParameter<?>>();
			queryParams.add(new QueryParameter(fieldName, fieldName, strValue,
					QueryComparisonOperator.EQUAL));
			// ANDed with the equality term, this keeps the edited entity from counting as its own
			// duplicate.
			queryParams.add(new QueryParameter("id", "id", pojoID,
					QueryComparisonOperator.NOT_EQUAL));
			entityList = EntityManagerFacade.findPOJOByQueryParameters(
					pojoClass, QueryLogicalOperator.AND, queryParams);
		
		}	else {
			QueryParameter<String> queryParameter = new QueryParameter(
					fieldName, fieldName, strValue, QueryComparisonOperator.EQUAL);

			entityList = EntityManagerFacade.findPOJOByQueryParameter(
					pojoClass, queryParameter);
		}
		
		// A null result list is treated as no match.
		if (entityList != null && !entityList.isEmpty()) {
			throw new ValidationException(duplicateMsgKey);

		} 
	}
}
