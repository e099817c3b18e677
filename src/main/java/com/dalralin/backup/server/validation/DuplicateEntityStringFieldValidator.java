/*
 * Checks that a required string field has a value and that no other stored record of the given
 * POJO class already uses it, throwing ValidationException with the caller's message token
 * otherwise. The lookup goes through EntityManagerFacade. When an existing id is given, the record
 * with that id is left out of the search, so saving a record with its own unchanged value is not
 * reported as a duplicate.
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

	public static <T extends BaseEntity<U>, U, V extends IPOJO<T, U, W>, W> void  validatePOJO(Class<V> entityClass, String fieldName, String value, W existingId, String requiredFieldMessage, String duplicateFieldMessage) throws ValidationException{
		// A blank value such as "  " trims to length 0 and fails here. The query below still uses
		// the untrimmed value.
		if( value == null || value.trim().length() == 0 )
			throw new ValidationException(requiredFieldMessage);
		
		final List<V> lst;
		// A non-null id means an existing record is being edited, so the two filters are combined
		// with AND: field EQUAL value and id NOT_EQUAL existingId.
		if( existingId != null ) {
			List<QueryParameter<?>> qParams = new ArrayList<QueryParameter<?>>();
			qParams.add(new QueryParameter(fieldName, fieldName, value, QueryComparisonOperator.EQUAL));
			qParams.add(new QueryParameter("id", "id", existingId, QueryComparisonOperator.NOT_EQUAL));
			lst = EntityManagerFacade.findPOJOByQueryParameters( entityClass, QueryLogicalOperator.AND, qParams);
		} else {
			QueryParameter filter = new QueryParameter(fieldName, fieldName, value, QueryComparisonOperator.EQUAL);
			lst = EntityManagerFacade.findPOJOByQueryParameter(entityClass, filter );
		}
		// Any match at all counts as a duplicate.
		if( !lst.isEmpty() )
			throw new ValidationException(duplicateFieldMessage);
	}
	
}
