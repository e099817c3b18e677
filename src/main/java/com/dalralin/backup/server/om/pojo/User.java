/*
 * Holds a user and also serves as Spring Security's UserDetails. It carries the login name and
 * password, profile fields, user type, owner, and four link collections. Every account-status
 * check derives from the single enabled flag, and getAuthorities wraps the user in one
 * UserAuthority. The type and owner tests compare against the UserType and Owner constants, and
 * identity is the id alone through the commons-lang builders.
 */
package com.dalralin.backup.server.om.pojo;

import com.dalralin.backup.server.om.entity.Owner;
import com.dalralin.backup.server.om.entity.UserType;
import com.dalralin.backup.server.om.uuid.UUID;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;

/**
 * A user as the facades hand it out: the fields of the User entity plus its links (groups, agent
 * permissions, sub-users and administrators), which UserFacade fills in. It is also the account
 * that Spring Security signs in (UserDetailsService hands it out). Equality and hash use the id
 * only.
 */
public class User implements IPOJO<com.dalralin.backup.server.om.entity.User, UUID, UUID>, UserDetails {
	static final long serialVersionUID = 1L;

	protected UUID id;
	protected String username;
	protected String password;
	protected String name;
	protected String emailAddress;
	protected UserType userType;
	/**
	 * Starts as TRUE, so a new user can sign in unless disabled. Because the field is a Boolean
	 * object, callers may also store null.
	 */
	protected Boolean enabled = Boolean.TRUE;
	/**
	 * Defaults to this server, so a user built here counts as local until setOwner changes it.
	 */
	protected Owner owner = Owner.CDP_SERVER;

	/**
	 * The four collections start as empty sets rather than null, so callers can iterate or add
	 * without a null check. The setters replace them with whatever is passed, null included.
	 */
	protected Collection<Group> groups = new HashSet<Group>();
	protected Collection<UserAgentPermission> userAgentPermissions = new HashSet<UserAgentPermission>();
	protected Collection<User> subUsers = new HashSet<User>();
	protected Collection<User> administrators = new HashSet<User>();

	public User() {
		this(null);
	}

	/**
	 * A null id is replaced by a random one.
	 */
	public User(UUID id) {
		if (id == null) {
			id = UUID.randomUUID();
		}
		this.id = id;
	}

	public User(String username, String password) {
		// Draws a random id through the UUID constructor, then sets the credentials.
		this((UUID) null);
		this.username = username;
		this.password = password;
	}

	public UUID getId() {
		return id;
	}

	public void setId(UUID id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * Returned exactly as stored; this class neither encodes nor checks it.
	 */
	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public UserType getUserType() {
		return userType;
	}

	public void setUserType(UserType userType) {
		this.userType = userType;
	}

	public Boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * A null enabled flag counts as disabled.
	 */
	public boolean isEnabled() {
		return Boolean.TRUE.equals(enabled);
	}

	/**
	 * The account checks all follow the enabled flag: a disabled user cannot sign in.
	 */
	public boolean isAccountNonExpired() {
		return isEnabled();
	}

	/**
	 * There is no separate lock state. Disabling the user is the only way to make this return
	 * false.
	 */
	public boolean isAccountNonLocked() {
		return isEnabled();
	}

	public boolean isCredentialsNonExpired() {
		return isEnabled();
	}

	/**
	 * One authority, the Spring role of the user type.
	 */
	public Collection<? extends GrantedAuthority> getAuthorities() {
		// Builds a new fixed-size one-element list on each call, so callers cannot add authorities
		// to it.
		return Arrays.asList(new UserAuthority(this));
	}

	public Owner getOwner() {
		return owner;
	}

	public void setOwner(Owner owner) {
		this.owner = owner;
	}

	public boolean isSuperUser() {
		// The constant is the receiver, so a null userType makes every type test return false
		// instead of throwing.
		return UserType.SUPER_USER.equals(userType);
	}

	public boolean isPowerUser() {
		return UserType.POWER_USER.equals(userType);
	}

	public boolean isSubUser() {
		return UserType.SUB_USER.equals(userType);
	}

	public boolean isControlPanelUser() {
		return UserType.CONTROL_PANEL_USER.equals(userType);
	}

	/**
	 * Created on this server; a null owner counts as this server, as Owner.getOwnerByString does.
	 */
	public boolean isLocalUser() {
		return owner == null || Owner.CDP_SERVER.equals(owner);
	}

	public boolean isControlServerUser() {
		// Unlike isLocalUser, a null owner gives false here and in isCloudUser.
		return Owner.CONTROL_SERVER.equals(owner);
	}

	public boolean isCloudUser() {
		return Owner.CLOUD.equals(owner);
	}

	public Collection<Group> getGroups() {
		// Returns the live collection, not a copy, so changes made through it change this user.
		return groups;
	}

	public void setGroups(Collection<Group> groups) {
		this.groups = groups;
	}

	public Collection<UserAgentPermission> getUserAgentPermissions() {
		return userAgentPermissions;
	}

	public void setUserAgentPermissions(Collection<UserAgentPermission> userAgentPermissions) {
		this.userAgentPermissions = userAgentPermissions;
	}

	public Collection<User> getSubUsers() {
		return subUsers;
	}

	public void setSubUsers(Collection<User> subUsers) {
		this.subUsers = subUsers;
	}

	public Collection<User> getAdministrators() {
		return administrators;
	}

	public void setAdministrators(Collection<User> administrators) {
		this.administrators = administrators;
	}

	@Override
	public int hashCode() {
		// Only id is hashed. Changing the name, type, owner or links never moves a user within a
		// hash set, but changing the id does.
		return new HashCodeBuilder(17, 37).append(id).toHashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (obj == this) {
			return true;
		}
		// getClass rather than instanceof, so an instance of a subclass never equals a User with
		// the same id.
		if (getClass() != obj.getClass()) {
			return false;
		}
		return new EqualsBuilder().append(this.id, ((User) obj).id).isEquals();
	}
}
