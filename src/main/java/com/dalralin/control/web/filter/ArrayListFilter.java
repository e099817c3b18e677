/*
 * Decides whether a value is in a configured list or, when shouldContain is false, absent from it.
 * Null values pass only when allowNull is set.
 */
package com.dalralin.control.web.filter;

import java.io.Serializable;
import java.util.ArrayList;

public class ArrayListFilter implements Filter<ArrayList<? extends Serializable>> {

    static final long serialVersionUID = 1L;

    protected ArrayList<? extends Serializable> values;

    protected Boolean shouldContain = true;

    protected Boolean allowNull = false;

    public ArrayList<? extends Serializable> getValue() {
	return values;

    }

    public void setValue(ArrayList<? extends Serializable> value) {
	this.values = value;
    }

    public Boolean getShouldContain() {
	return shouldContain;
    }

    public void setShouldContain(Boolean shouldContain) {
	this.shouldContain = shouldContain;
    }

    public Boolean getAllowNull() {
	return allowNull;
    }

    public void setAllowNull(Boolean allowNull) {
	this.allowNull = allowNull;
    }

    public boolean matches(Object value) {
	// Null is settled first, so the list lookup never sees null.
	if (value == null) {
	    return allowNull.booleanValue();
	}

	else if (shouldContain && values == null) {
	    // With no list set nothing can be contained, so membership checks fail and exclusion
	    // checks pass.
	    return false;
	} else if (!shouldContain && values == null) {
	    return true;
	} else if (shouldContain && values.contains(value)) {
	    return true;
	} else if (!shouldContain && !values.contains(value)) {
	    return true;
	}

	else
	    return false;
    }

}
