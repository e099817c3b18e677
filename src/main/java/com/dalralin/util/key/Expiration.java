/*
 * Carries whether a license has expired and when it ends; both values are set once in the
 * constructor and have no setters.
 */
package com.dalralin.util.key;

import java.io.Serializable;
import java.util.Date;

/**
 * The activation server's answer on a license's time limit: whether it has passed and when it ends.
 */
public class Expiration implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean expired;

	/**
	 * The constructor does not check this value, so it may be null.
	 */
	private Date expireDate;

	public Expiration(boolean expired, Date expireDate) {
		this.expired = expired;
		this.expireDate = expireDate;
	}

	public boolean isExpired() {
		return expired;
	}

	public Date getExpireDate() {
		return expireDate;
	}
}
