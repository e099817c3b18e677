/*
 * Represents a login account for the security framework, exposing username, password, an enabled
 * flag and a single authority derived from the user type. It also holds the account's groups,
 * agent permissions, volumes, administrators and sub-users. A user can be marked shallow: the
 * count getters then return stored counts without touching the collections, while any collection
 * getter first reloads the full user through the user DAO by id and clears the shallow flag.
 * Identity for equals and hashCode is the id alone.
 */
package com.dalralin.control.dao.pojo;

import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.dao.UserType;
import com.dalralin.control.dao.hibernate.UserDAO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;

public class User implements UserDetails, Comparable<User>, POJO<UUID> {
	private static final long serialVersionUID = 1L;

	private UUID id;
	private boolean enabled = true;
	private String userName;
	private String password;
	private String name;
	private String emailAddress;
	private UserType userType;
	private Collection<Group> groups = new ArrayList<Group>();
	private Collection<UserAgentPermission> agents = new ArrayList<UserAgentPermission>();
	private Collection<Volume> volumes = new ArrayList<Volume>();
	private Collection<User> administrators = new ArrayList<User>();
	private Collection<User> subUsers = new ArrayList<User>();
	private Long recId = null;

	/**
	 * Fetches the user with the same id from the DAO and copies its five collections into this
	 * object, then clears the shallow flag so later getters return the loaded data directly
	 * without another query.
	 */
	private void loadFullDetails() {
		User fullUser = UserDAO.getInstance().findById(this.id);
		this.groups = fullUser.getGroups();
		this.subUsers = fullUser.getSubUsers();
		this.administrators = fullUser.getAdministrators();
		this.volumes = fullUser.getVolumes();
		this.agents = fullUser.agents;
		this.isShallow = false;
	}

	public User() {
		this(null);
	}

	public User(UUID uuid) {
		this.id = (uuid != null ? uuid : UUID.randomUUID());
	}

	public UUID getId() {
		return this.id;
	}

	public void setId(UUID id) {
		this.id = id;
	}

	public String getPassword() {
		return this.password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getEmailAddress() {
		return this.emailAddress;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public UserType getUserType() {
		return this.userType;
	}

	public void setUserType(UserType userType) {
		this.userType = userType;
	}

	public Long getRecId() {
		return this.recId;
	}

	public void setRecId(Long recId) {
		this.recId = recId;
	}

	/**
	 * Returns a one-element list whose authority wraps this user, so the granted role is the text
	 * of the user type.
	 */
	public Collection<? extends GrantedAuthority> getAuthorities() {
		GrantedAuthority[] auth = new GrantedAuthority[1];
		auth[0] = new UserAuthority(this);
		return Arrays.asList(auth);
	}

	public String getUsername() {
		return this.userName;
	}

	public void setUsername(String username) {
		this.userName = username;
	}

	/**
	 * The expiry, lock and credential checks all reuse the enabled flag, so disabling an account
	 * makes all four status checks fail together.
	 */
	public boolean isAccountNonExpired() {
		return this.enabled;
	}

	public boolean isAccountNonLocked() {
		return this.enabled;
	}

	public boolean isCredentialsNonExpired() {
		return this.enabled;
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	public boolean getEnabled() {
		return this.enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Compares the other user's name against this one's, so natural order puts usernames in
	 * descending order; a null argument returns 1, placing null before this user.
	 */
	public int compareTo(User o) {
		if (o == null)
			return 1;
		return o.getUsername().compareTo(userName);
	}

	/**
	 * Count stored from outside for shallow users; once full details are loaded, the size of the
	 * groups collection is used instead.
	 */
	private int groupCount = 0;

	/**
	 * When shallow, returns the stored count and runs no query; otherwise returns the size of the
	 * loaded collection.
	 */
	public int getGroupCount() {
		if (isShallow == true)
			return groupCount;
		return groups.size();
	}

	public void setGroupCount(int aCount) {
		this.groupCount = aCount;
	}

	/**
	 * For a shallow user the first call loads every collection, not just groups, so the other
	 * collection getters then run no further query.
	 */
	public Collection<Group> getGroups() {
		if (isShallow)
			this.loadFullDetails();
		return groups;
	}

	public void setGroups(Collection<Group> groups) {
		this.groups = groups;
	}

	private int agentCount = 0;

	public int getAgentCount() {
		if (isShallow)
			return agentCount;
		return this.agents.size();
	}

	public void setAgentCount(int aCount) {
		this.agentCount = aCount;
	}

	public Collection<UserAgentPermission> getAgents() {
		if (isShallow)
			this.loadFullDetails();
		return agents;
	}

	public void setAgents(Collection<UserAgentPermission> agents) {
		this.agents = agents;
	}
	
	private int volumeCount = 0;
	public int getVolumeCount(){
		if(isShallow)
			return this.volumeCount;
		return this.volumes.size();
	}
	
	public void setVolumeCount(int aCount){
		this.volumeCount = aCount;
	}
	public Collection<Volume> getVolumes() {
		if (isShallow)
			this.loadFullDetails();
		return volumes;
	}

	public void setVolumes(Collection<Volume> volumes) {
		this.volumes = volumes;
	}
	
	private int administratorCount = 0;

	public int getAdministratorCount(){
		if (isShallow)
			return this.administratorCount;
		return this.administrators.size();
	}
	public void setAdministratorCount(int aCount){
		this.administratorCount = aCount;
	}
	public Collection<User> getAdministrators() {
		if (isShallow)
			this.loadFullDetails();
		return administrators;
	}

	public void setAdministrators(Collection<User> administrators) {
		this.administrators = administrators;
	}
	private int subUserCount = 0;
	
	
	public int getSubUserCount(){
		if (isShallow)
			return this.subUserCount;
		return subUsers.size();
	}
	
	public void setSubUserCount(int aCount){
		this.subUserCount  =aCount;
	}

	public Collection<User> getSubUsers() {
		if (isShallow)
			this.loadFullDetails();
		return subUsers;
	}

	public void setSubUsers(Collection<User> subUsers) {
		this.subUsers = subUsers;
	}

	/**
	 * Each role check compares the user type with a fixed constant, so a null type makes all three
	 * checks return false.
	 */
	public boolean isSuperUser() {
		return UserType.SUPER_USER.equals(this.userType);
	}

	public boolean isPowerUser() {
		return UserType.POWER_USER.equals(this.userType);
	}

	public boolean isSubUser() {
		return UserType.SUB_USER.equals(this.userType);
	}

	// Is shallow User, access to collections will cause a query
	private boolean isShallow = false;

	public boolean isShallow() {
		return isShallow;
	}

	/**
	 * Marking a user shallow after its collections were loaded makes the count getters return the
	 * stored counts again and the next collection access reload from the DAO.
	 */
	public void setShallow(boolean aFlag) {
		this.isShallow = aFlag;
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37).append(this.id).toHashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null)
			return false;
		if (this == obj)
			return true;
		if (getClass() != obj.getClass())
			return false;
		User rhs = (User) obj;
		return new EqualsBuilder().append(this.id, rhs.id).isEquals();
	}
}
