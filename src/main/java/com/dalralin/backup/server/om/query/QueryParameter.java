/*
 * Describes one query condition: the entity attribute, the named parameter that carries the value,
 * the value itself, the comparison operator and whether string matching ignores case. getQueryText
 * turns this into a condition fragment against an alias. It first checks that the value's type
 * suits the operator and throws PersistenceException when it does not. The default alias x matches
 * the alias that SelectQueryBuilder gives its entity.
 */
package com.dalralin.backup.server.om.query;

import java.io.Serializable;
import java.util.Collection;

import javax.persistence.PersistenceException;

public class QueryParameter<T> implements Serializable{
	private static final long serialVersionUID = 1L;
	private String attributeName;
	private String parameterName;
	private T value;
	private QueryComparisonOperator comparisonOperator;
	private Boolean caseSensitive;
	
	/**
	 * Sets caseSensitive after the four-argument constructor has defaulted it to true.
	 */
	public QueryParameter(String attributeName, String parameterName, T value, QueryComparisonOperator comparisonOperator, Boolean caseSensitive){
		this(attributeName, parameterName, value, comparisonOperator);
		this.caseSensitive = caseSensitive;
	}
	
	public QueryParameter(String attributeName, String parameterName, T value, QueryComparisonOperator comparisonOperator){
		this.attributeName = attributeName;
		this.parameterName = parameterName;
		this.value = value;
		this.comparisonOperator = comparisonOperator;
		this.caseSensitive = true;
	}
	
	/**
	 * Defaults the operator to EQUAL.
	 */
	public QueryParameter(String attributeName, String parameterName, T value){
		this(attributeName, parameterName, value, QueryComparisonOperator.EQUAL);
	}

	public T getValue() {
		return value;
	}

	public void setValue(T value) {
		this.value = value;
	}

	public QueryComparisonOperator getComparisonOperator() {
		return comparisonOperator;
	}

	public void setComparisonOperator(QueryComparisonOperator comparisonOperator) {
		this.comparisonOperator = comparisonOperator;
	}

	public String getParameterName() {
		return parameterName;
	}

	public void setParameterName(String key) {
		this.parameterName = key;
	}
	
	public String getAttributeName() {
		return attributeName;
	}

	public void setAttributeName(String attributeName) {
		this.attributeName = attributeName;
	}
	
	public String getQueryText(){
		return getQueryText("x");
	}

	public String getQueryText(String criteriaAlias){
		StringBuilder builder = new StringBuilder();
		
		// This check runs before the null branch, so a case-insensitive parameter with a null
		// value throws here instead of producing IS NULL.
		if(!this.caseSensitive && !(this.value instanceof String)){
			throw new PersistenceException("Case sensitivity is only valid for Strings.");
		}
		
		// Example: attribute name, parameter n, value Bob, case-insensitive, operator LIKE gives
		// lower(x.name), then LIKE's query text, then lower(:n).
		if(!this.caseSensitive) builder.append("lower(");
		builder.append(criteriaAlias).append(".").append(this.attributeName);
		if(!this.caseSensitive) builder.append(")");
		builder.append(" ");
		// A null value emits no named parameter, so the fragment binds nothing; only EQUAL and
		// NOT_EQUAL have a null form.
		if(value == null){
			if(this.comparisonOperator == QueryComparisonOperator.EQUAL){
				builder.append("IS NULL");
			}else if(this.comparisonOperator == QueryComparisonOperator.NOT_EQUAL){
				builder.append("IS NOT NULL");
			}else{
				throw new PersistenceException("EQUAL or NOT_EQUAL comparison operators must be used with null values");
			}
		}else{
			if(this.comparisonOperator == QueryComparisonOperator.IN || this.comparisonOperator == QueryComparisonOperator.NOT_IN){
				if(value instanceof Collection){
					// The collection is bound as a single named parameter inside parentheses. The
					// case-insensitive flag never reaches this point, because a Collection has
					// already failed the String check.
					builder.append(this.comparisonOperator.getQueryText()).append(" (");
					builder.append(":").append(this.parameterName);
					builder.append(")");
				}else{
					throw new PersistenceException("IN and NOT_IN comparison operators are only valid for Collections.");
				}
			}else if(this.comparisonOperator == QueryComparisonOperator.LIKE || this.comparisonOperator == QueryComparisonOperator.NOT_LIKE){
				if(value instanceof String){
					builder.append(this.comparisonOperator.getQueryText()).append(" ");
					if(!this.caseSensitive) builder.append("lower(");
					builder.append(":").append(this.parameterName);
					if(!this.caseSensitive) builder.append(")");
				}else{
					throw new PersistenceException("LIKE AND NOT_LIKE comparison operators are only valid for Strings.");
				}
			}else{
				// Every other operator accepts any value type, and lower() wraps the parameter
				// side only for a case-insensitive String match.
				builder.append(this.comparisonOperator.getQueryText()).append(" ");
				if(!this.caseSensitive) builder.append("lower(");
				builder.append(":").append(this.parameterName);
				if(!this.caseSensitive) builder.append(")");
			}
		}
		return builder.toString();
	}
}
