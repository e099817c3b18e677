/*
 * A User subclass with no added state, used as the cached user type.
 */
package com.dalralin.control.cache;

import com.dalralin.control.dao.pojo.User;

public class UserCachePOJO extends User {
	 
	private static final long serialVersionUID = 1L;
	 
}
