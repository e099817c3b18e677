/*
 * Maps a server user: login name, password, display name, email, user type, enabled flag and
 * owner, keyed by a UUID split over two columns. The named queries select users by type, owner, or
 * both. The administrators list is transient and filled by callers, and identity rests on the id
 * alone.
 */
package com.dalralin.backup.server.om.entity;

import com.dalralin.backup.server.om.uuid.UUID;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A user of the backup server (R1_USER). Its key columns are named AGENTIDLEAST/AGENTIDMOST, as
 * the link tables reference them. equals and hashCode use the id only.
 */
@Entity
@Table(name = "R1_USER", schema = "R1DERBYUSER")
@NamedQueries({
	// Bind :userType to a UserType and :owner to an Owner; the IN forms take collections of these.
	// getUserIdsByTypes returns UUID ids rather than users, and getUserCountByOwner returns a Long
	// count. getUserByUsernameAndOwnerQuery needs username and owner to match together, so the
	// same username under another owner is not returned.
	@NamedQuery(name = "getUsersByTypeQuery", query = "SELECT x FROM User AS x WHERE x.userType = :userType"),
	@NamedQuery(name = "getUsersByTypeAndOwnerQuery", query = "SELECT x FROM User AS x WHERE x.userType = :userType AND x.owner = :owner"),
	@NamedQuery(name = "getUsersByOwner", query = "SELECT x FROM User AS x WHERE x.owner = :owner"),
	@NamedQuery(name = "getUsersByTypes", query = "SELECT x FROM User AS x WHERE x.userType IN (:types)"),
	@NamedQuery(name = "getUserIdsByTypes", query = "SELECT x.id FROM User AS x WHERE x.userType IN (:types)"),
	@NamedQuery(name = "getUsersByAuthoritiesAndOwnerQuery", query = "SELECT x FROM User AS x WHERE x.userType IN (:types) AND x.owner = :owner"),
	@NamedQuery(name = "getUsersByAuthoritiesAndOwnersQuery", query = "SELECT x FROM User AS x WHERE x.userType IN (:types) AND x.owner IN (:owners)"),
	@NamedQuery(name = "getUserCountByOwner", query = "SELECT COUNT(x) FROM User AS x WHERE x.owner = :owner"),
	@NamedQuery(name = "getUserByUsernameAndOwnerQuery", query = "SELECT x FROM User AS x WHERE x.username = :username AND x.owner = :owner")
})
public class User implements BaseEntity<UUID> {
	static final long serialVersionUID = 1L;

	@EmbeddedId
	@AttributeOverrides({
		@AttributeOverride(name = "leastSignificantBits", column = @Column(name = "AGENTIDLEAST")),
		@AttributeOverride(name = "mostSignificantBits", column = @Column(name = "AGENTIDMOST"))
	})
	protected UUID id;

	@Column(name = "USERNAME", nullable = false)
	protected String username;

	@Column(name = "PASSWORD", nullable = false)
	protected String password;

	@Column(name = "NAME")
	protected String name;

	@Column(name = "EMAILADDRESS")
	protected String emailAddress;

	/**
	 * Stored by ordinal, as UpgradeV6 writes it.
	 */
	@Column(name = "USERTYPE")
	protected UserType userType;

	// New users start enabled, and the column is not-null.
	@Column(name = "ENABLED", nullable = false)
	protected Boolean enabled = Boolean.TRUE;

	/**
	 * Stored by ordinal; the column default 0 is CDP_SERVER.
	 */
	@Column(name = "OWNER", nullable = false)
	protected Owner owner = Owner.CDP_SERVER;

	/**
	 * Not stored here (the USERADMINS rows are SubUserAdmin entities): set by callers that query
	 * on a sub-user's administrators.
	 */
	@Transient
	protected List<User> administrators = new ArrayList<User>();

	public User() {
		// this(null) gives each new user a random id, which the provider replaces with the stored
		// id on load.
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

	@Override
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

	public Owner getOwner() {
		return owner;
	}

	public void setOwner(Owner owner) {
		this.owner = owner;
	}

	public List<User> getAdministrators() {
		// Returns the live list, not a copy. JPA never fills this transient field, so a loaded
		// user holds the empty list from the field initializer until a caller sets it or adds to
		// it.
		return administrators;
	}

	public void setAdministrators(List<User> administrators) {
		// Replaces the list; a null argument is stored as is, and getAdministrators then returns
		// null.
		this.administrators = administrators;
	}

	/**
	 * Control panel users live in the control panels, not in this table: the facade refuses to
	 * store them.
	 */
	public boolean isControlPanelUser() {
		// Calling equals on the constant handles a null userType by returning false.
		return UserType.CONTROL_PANEL_USER.equals(userType);
	}

	@Override
	public int hashCode() {
		// Starts at 17 and yields 629 plus the id's hash; a null id gives 629.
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
		if (getClass() != obj.getClass()) {
			return false;
		}
		// Users with the same id are equal even if username, owner or other fields differ.
		return new EqualsBuilder().append(this.id, ((User) obj).id).isEquals();
	}
}
