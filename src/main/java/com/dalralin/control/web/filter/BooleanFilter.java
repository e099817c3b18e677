/*
 * Accepts Boolean values using three independent switches, one each for true, false and null. With
 * the defaults only true passes.
 */
package com.dalralin.control.web.filter;

public class BooleanFilter implements Filter<Boolean> {

    static final long serialVersionUID = 1L;

    protected Boolean allowTrue = true;

    protected Boolean allowFalse = false;

    protected Boolean allowNull = false;

    

    public Boolean getAllowFalse() {
		return allowFalse;
	}

	public void setAllowFalse(Boolean allowFalse) {
		this.allowFalse = allowFalse;
	}

	public Boolean getAllowTrue() {
		return allowTrue;
	}

	public void setAllowTrue(Boolean allowTrue) {
		this.allowTrue = allowTrue;
	}

	public Boolean getAllowNull() {
	return allowNull;
    }

    public void setAllowNull(Boolean allowNull) {
	this.allowNull = allowNull;
    }

    public boolean matches(Object obj) {
	if (obj == null) {
	    return allowNull.booleanValue();
	} else if (!(obj instanceof Boolean)) {
	    // Non-Boolean input is treated as a caller error, not as a mismatch.
	    throw new IllegalArgumentException("object:" + obj
		    + " of type:" + obj.getClass().getName()
		    + "; expected type: " + Boolean.class.getName());
	} else {
	    Boolean value = (Boolean) obj;
	    // allowTrue and allowFalse are unboxed here, so they must not be null when matches runs.
	    if (allowTrue && value) {
		return true;
	    } else if (allowFalse && !value) {
		return true;
	    }
	    // Example: with the defaults, a false value reaches here because allowFalse is false.
	    return false;
	}

    }
}
