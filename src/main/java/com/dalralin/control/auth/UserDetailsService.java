/*
 * Loads a User by username for Spring Security, using a new HibernateDAO on each call. Any lookup
 * exception becomes a DataRetrievalFailureException, a missing user becomes a
 * UsernameNotFoundException and a disabled user becomes a DisabledException. The User itself is
 * returned as the UserDetails.
 */
package com.dalralin.control.auth;

import com.dalralin.control.dao.ControlDAO;
import com.dalralin.control.dao.hibernate.HibernateDAO;
import com.dalralin.control.dao.pojo.User;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;
import org.springframework.dao.DataAccessException;
import org.springframework.dao.DataRetrievalFailureException;
import org.springframework.security.authentication.DisabledException;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UsernameNotFoundException;

public class UserDetailsService implements org.springframework.security.core.userdetails.UserDetailsService {

	protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(UserDetailsService.class);
	protected static final Logger debug = Logger.getLogger(UserDetailsService.class);

	public UserDetails loadUserByUsername(String username)
			throws UsernameNotFoundException, DataAccessException {
		debug.debug("UserDetailsService: called with username: " + username);
		User user = null;		
		ControlDAO userDAO = new HibernateDAO();
		try{	
			user = userDAO.getUserByUsername(username);
		}catch(Exception ex){
			// The original exception is kept as the cause, so the underlying DAO failure stays
			// visible to callers and logs.
			throw new DataRetrievalFailureException("Failed to load user from object model", ex);
		}
		if (user == null) {
			// The message is empty, so the username does not appear in the exception text.
			throw new UsernameNotFoundException("");
		}

		if (!user.isEnabled()) {
			throw new DisabledException("Account is disabled");
		}
		return user;
	}

}
