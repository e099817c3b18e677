/*
 * Spring Security lookup that turns a login name into a User, choosing the owner from the name. It
 * then refuses power users or sub users whose product feature is turned off. Every refusal throws
 * UsernameNotFoundException with an empty message, so callers cannot tell an unknown name from a
 * disabled feature.
 */
package com.dalralin.backup.server.facade;

import com.dalralin.backup.server.om.entity.Owner;
import com.dalralin.backup.server.om.pojo.User;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.dao.DataAccessException;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UsernameNotFoundException;

public class UserDetailsService implements org.springframework.security.core.userdetails.UserDetailsService
{
	protected static final mazz.i18n.Logger logger = mazz.i18n.LoggerFactory.getLogger( UserDetailsService.class );
	protected static final org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(UserDetailsService.class);

	@Override
	public UserDetails loadUserByUsername(String actual_username)
			throws UsernameNotFoundException, DataAccessException {
		debug.debug( "UserDetailsService: called with username: " + actual_username );
		
		User user = null;
		String username = "";
		// The prefixes are quoted as literal text and matched case-insensitively with find().
		String dccUsernameRegex = Pattern.quote("dcc/");
		String cdpUsernameRegex = Pattern.quote("cdp/");
		Pattern p1 = Pattern.compile(dccUsernameRegex,Pattern.CASE_INSENSITIVE);
		Pattern p2 = Pattern.compile(cdpUsernameRegex,Pattern.CASE_INSENSITIVE);
		Matcher  m1 = p1.matcher(actual_username);
		Matcher  m2 = p2.matcher(actual_username);
		if(m1.find()){
			// For a name such as "DCC/alice", the first four characters are dropped and "alice" is
			// looked up as a control-server user.
			username = actual_username.substring(4);
			debug.debug( "UserDetailsService: UserFacade.make().getUser looking for CONSOLE User: " + username );
			user = UserFacade.make().getUserByUsernameAndOwner(username, Owner.CONTROL_SERVER);
		} else if (m2.find()){
			username = actual_username.substring(4);
			debug.debug( "UserDetailsService: UserFacade.make().getUser looking for CDP User: " + username );
			user = UserFacade.make().getUserByUsernameAndOwner(username, Owner.CDP_SERVER);
		} else{
			// With no prefix, the control-server owner is tried first. A CDP-server user is found
			// only when no control-server user has that name.
			username = actual_username;
			debug.debug( "UserDetailsService: UserFacade.make().getUser looking for CONSOLE User: " + username );
			user = UserFacade.make().getUserByUsernameAndOwner(username, Owner.CONTROL_SERVER);
			if(user==null){
				debug.debug( "UserDetailsService: UserFacade.make().getUser looking for CDP User: " + username );
				user = UserFacade.make().getUserByUsernameAndOwner(username, Owner.CDP_SERVER);
			}
		}
			if( user == null)
			{
				debug.debug( "UserDetailsService: UserFacade.make().getUser returned User: NULL"  );
				throw new UsernameNotFoundException("");
			}
			// The feature flag is consulted only for power users; other users skip this check.
			if( user.isPowerUser() && ( !CDPServerFacade.make().getCDPProductFeatures().isFeatureEnabled( CDPProductFeatures.CDPProductFeature.POWER_USERS ) ) )
			{
				debug.debug( "UserDetailsService: Product feature 'POWER USERS' is not enabled" );
				throw new UsernameNotFoundException("");
			}
			
			// Sub users get the same treatment, under their own feature flag.
			if( user.isSubUser() && ( !CDPServerFacade.make().getCDPProductFeatures().isFeatureEnabled( CDPProductFeatures.CDPProductFeature.SUB_USERS ) ) )
			{
				debug.debug( "UserDetailsService: Product feature 'SUB USERS' is not enabled " );
				throw new UsernameNotFoundException("");
			}
			debug.debug( "UserDetailsService: UserFacade.make().getUser returned User: " + username  );
			// The User is returned as the UserDetails, so User must implement that interface.
			return user;
	}

}
