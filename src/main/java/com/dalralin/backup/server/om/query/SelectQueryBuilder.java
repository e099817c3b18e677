/*
 * Assembles a SELECT query string over one entity class, aliased x, from two ordered groups of
 * QueryParameter conditions plus optional aggregation, projection and ordering. Callers fill the
 * builder through its setters and add methods, then call getQueryText, which reads all of that
 * state at once. Ordinary parameters are joined by logicalOperator and permission parameters by
 * logicalPermOperator. When both groups exist, each is put in parentheses and the two are ANDed,
 * so an OR among the ordinary conditions never loosens the permission conditions.
 */
package com.dalralin.backup.server.om.query;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public class SelectQueryBuilder {
	
	/**
	 * Insertion order fixes the order of the conditions in the text. QueryParameter keeps Object
	 * identity for equals, so a duplicate is dropped only when the same instance is added twice.
	 */
	private LinkedHashSet<QueryParameter<?>> parameters = new LinkedHashSet<QueryParameter<?>>();
	private LinkedHashSet<QueryParameter<?>> permParameters = new LinkedHashSet<QueryParameter<?>>();
	private Class<?> queryClass;
	private QueryAggregator aggregator;
	private QueryLogicalOperator logicalOperator;
	private QueryLogicalOperator logicalPermOperator;
	private QueryOrderByType orderByType;
	private String orderByProperty;
	private boolean selectIDOnly = false;
	private String subProperty = null;
	
	public SelectQueryBuilder(Class<?> queryClass){
		this.queryClass = queryClass;
	}

	public QueryAggregator getAggregator() {
		return aggregator;
	}

	public void setAggregator(QueryAggregator aggregator) {
		this.aggregator = aggregator;
	}

	public QueryLogicalOperator getLogicalOperator() {
		return logicalOperator;
	}

	public void setLogicalOperator(QueryLogicalOperator logicalOperator) {
		this.logicalOperator = logicalOperator;
	}

	public QueryLogicalOperator getLogicalPermOperator() {
		return logicalPermOperator;
	}

	public void setLogicalPermOperator(QueryLogicalOperator logicalPermOperator) {
		this.logicalPermOperator = logicalPermOperator;
	}

	public Class<?> getQueryClass() {
		return queryClass;
	}

	public void setQueryClass(Class<?> queryClass) {
		this.queryClass = queryClass;
	}
	
	public void addQueryParameter(QueryParameter<?> parameter){
		this.parameters.add(parameter);
	}
	
	public Set<QueryParameter<?>> getQueryParameters(){
		// A read-only view, so later additions show through it.
		return Collections.unmodifiableSet(this.parameters);
	}
	
	public void addQueryParameters(Collection<QueryParameter<?>> parameters){
		for(QueryParameter<?> parameter : parameters){
			this.addQueryParameter(parameter);
		}
	}
	
	public void addQueryPermParameter(QueryParameter<?> parameter){
		this.permParameters.add(parameter);
	}
	
	public Set<QueryParameter<?>> getQueryPermParameters(){
		return Collections.unmodifiableSet(this.permParameters);
	}
	
	public void addQueryPermParameters(Collection<QueryParameter<?>> parameters){
		for(QueryParameter<?> parameter : parameters){
			this.addQueryPermParameter(parameter);
		}
	}
	
	public String getOrderByProperty() {
		return orderByProperty;
	}

	public void setOrderByProperty(String orderByProperty) {
		this.orderByProperty = orderByProperty;
	}

	public QueryOrderByType getOrderByType() {
		return orderByType;
	}

	public void setOrderByType(QueryOrderByType orderByType) {
		this.orderByType = orderByType;
	}

	public boolean isSelectIDOnly() {
		return selectIDOnly;
	}

	public void setSelectIDOnly(boolean selectIDOnly) {
		this.selectIDOnly = selectIDOnly;
	}

	public String getSubProperty() {
		return subProperty;
	}

	public void setSubProperty(String subProperty) {
		this.subProperty = subProperty;
	}

	public String getQueryText(){
		StringBuffer buffer = new StringBuffer();
		buffer.append("SELECT ");
		// COUNT always counts rows with (*), which skips the projection and its
		// selectIDOnly/subProperty check; other aggregators wrap the projection.
		if(aggregator != null){
			if(aggregator == QueryAggregator.COUNT){
				buffer.append(aggregator.getQueryText()).append("(*) ");
			}else{
				buffer.append(aggregator.getQueryText()).append("(").append(this.getSelectColumns()).append(") ");
			}
		}else{
			buffer.append(this.getSelectColumns()).append(" ");
		}
		buffer.append("FROM ").append(getClassName()).append(" AS x");
		// Example: two parameters and one permission parameter give WHERE (p1 OP p2) AND (q1),
		// where OP is logicalOperator's text; with only one group present, no parentheses are
		// added.
		if(!this.parameters.isEmpty()){
			buffer.append(" WHERE ");
			if(!this.permParameters.isEmpty()){
				buffer.append("(");
			}
			Iterator<QueryParameter<?>> parameterIterator = parameters.iterator();
			while(parameterIterator.hasNext()){
				QueryParameter<?> parameter = parameterIterator.next();
				buffer.append(parameter.getQueryText());
				if(parameterIterator.hasNext()){
					// logicalOperator is read only between entries, so it may stay null when there
					// is at most one parameter.
					buffer.append(" ").append(this.logicalOperator.getQueryText()).append(" ");
				}
			}
			if(!this.permParameters.isEmpty()){
				buffer.append(") AND (");
			}
		}
		if(!this.permParameters.isEmpty()){
			// Without ordinary parameters, the WHERE clause starts here instead.
			if(this.parameters.isEmpty()){
				buffer.append(" WHERE ");
			}
			Iterator<QueryParameter<?>> permParameterIterator = this.permParameters.iterator();
			while(permParameterIterator.hasNext()){
				QueryParameter<?> permParameter = permParameterIterator.next();
				buffer.append(permParameter.getQueryText());
				if(permParameterIterator.hasNext()){
					// The same rule applies to logicalPermOperator.
					buffer.append(" ").append(this.logicalPermOperator.getQueryText()).append(" ");
				}
			}
			if(!this.parameters.isEmpty()){
				buffer.append(")");
			}
		}
		if(orderByProperty != null){
			// The alias is put in front of the property, and the direction is appended only when
			// orderByType is set.
			buffer.append(" ORDER BY x.").append(orderByProperty);
			if(orderByType != null){
				buffer.append(" ").append(orderByType.getQueryText());
			}
		}
		return buffer.toString();
	}
	
	private String getSelectColumns(){
		// selectIDOnly and subProperty exclude each other; with neither set, the whole entity
		// alias is selected.
		if(selectIDOnly && subProperty != null){
			throw new IllegalStateException("Only one of selectIDOnly or subProperty may be specified");
		}
		if(selectIDOnly){
			return "x.id";
		}else if(subProperty != null){
			return "x." + subProperty;
		}else{
			return "x";
		}
	}

	public String getClassName(){
		String className = queryClass.getName();
		// Strips the package: lastIndexOf gives -1 for a name with no dot, which becomes 0 and
		// leaves the name whole, while a.b.Job becomes Job.
		int classIndex = className.lastIndexOf('.');
		classIndex += 1;
		if(classIndex > 0){
			className = className.substring(classIndex);
		}
		return className;
	}
}
