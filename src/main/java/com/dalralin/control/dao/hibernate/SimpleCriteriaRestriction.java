/*
 * Holds one property condition and turns it into a Hibernate Criterion when getCriteria is called.
 * The three fields are final, so a restriction built once can be reused across queries.
 */
package com.dalralin.control.dao.hibernate;

import java.util.Collection;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;

/**
 * One condition on an entity property, turned into a Hibernate Criterion for HibernateDAO's
 * findBySimpleCriteria. For IN and IS_NOT_IN the value is a Collection.
 */
public class SimpleCriteriaRestriction {

	/**
	 * LIKE_CASE_INSENSITIVE maps to ilike, and IS_NOT_IN maps to not(in(...)).
	 */
	public enum RestrictionType {
		EQUAL, NOT_EQUAL, LESS_THAN_OR_EQUAL, IN, IS_NOT_IN, LIKE_CASE_INSENSITIVE
	}

	private final String propertyName;
	private final Object value;
	private final RestrictionType restrictionType;

	public SimpleCriteriaRestriction(String propertyName, Object value, RestrictionType restrictionType) {
		this.propertyName = propertyName;
		this.value = value;
		this.restrictionType = restrictionType;
	}

	/**
	 * LIKE_CASE_INSENSITIVE takes the value as a pattern with its own % wildcards.
	 */
	public Criterion getCriteria() {
		// A null restrictionType makes this switch throw NullPointerException.
		switch (restrictionType) {
		case NOT_EQUAL:
			return Restrictions.ne(propertyName, value);
		case LESS_THAN_OR_EQUAL:
			return Restrictions.le(propertyName, value);
		case IN:
			// The value must be a Collection here, or the cast throws ClassCastException.
			return Restrictions.in(propertyName, (Collection<?>) value);
		case IS_NOT_IN:
			return Restrictions.not(Restrictions.in(propertyName, (Collection<?>) value));
		case LIKE_CASE_INSENSITIVE:
			return Restrictions.ilike(propertyName, value);
		// EQUAL shares the default branch, so any constant without its own case becomes an eq.
		case EQUAL:
		default:
			return Restrictions.eq(propertyName, value);
		}
	}
}
