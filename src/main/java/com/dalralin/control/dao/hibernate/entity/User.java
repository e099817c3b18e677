package com.dalralin.control.dao.hibernate.entity;

import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.dao.UserType;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.Table;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.hibernate.annotations.Generated;
import org.hibernate.annotations.GenerationTime;

/**
 * A Control server user. The UUID in USERIDLEAST/USERIDMOST identifies the user and is what the
 * link tables join on; RECID is the row number the database assigns on insert.
 */
@Entity
@Table(name = "USERS")
public class User implements OMEntity<UUID> {
	static final long serialVersionUID = 1L;

	@Id
	@AttributeOverrides({
			@AttributeOverride(name = "leastSignificantBits", column = @Column(name = "USERIDLEAST")),
			@AttributeOverride(name = "mostSignificantBits", column = @Column(name = "USERIDMOST")) })
	private UUID id;

	/**
	 * Filled by the database's auto-increment; never written from here.
	 */
	@Generated(GenerationTime.INSERT)
	@Column(name = "RECID", insertable = false, updatable = false)
	private Long recId;

	@Column(name = "USERNAME")
	private String userName;

	@Column(name = "PASSWORD")
	private String password;

	@Column(name = "NAME")
	private String name;

	@Column(name = "EMAILADDRESS")
	private String emailAddress;

	@Column(name = "ENABLED")
	private boolean enabled = true;

	/**
	 * Stored as the constant name (SUPER_USER, POWER_USER, SUB_USER), as the upgrade SQL writes it.
	 */
	@Column(name = "USERTYPE")
	@Enumerated(EnumType.STRING)
	private UserType userType;

	public User() {
		this(null);
	}

	/**
	 * A null id gets a random one.
	 */
	public User(UUID id) {
		this.id = id != null ? id : UUID.randomUUID();
	}

	@Override
	public UUID getId() {
		return id;
	}

	@Override
	public void setId(UUID id) {
		this.id = id;
	}

	public Long getRecId() {
		return recId;
	}

	public void setRecId(Long recId) {
		this.recId = recId;
	}

	public String getUsername() {
		return userName;
	}

	public void setUsername(String userName) {
		this.userName = userName;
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

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public UserType getUserType() {
		return userType;
	}

	public void setUserType(UserType userType) {
		this.userType = userType;
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37).append(this.id).toHashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		if (this.getClass() != obj.getClass()) {
			return false;
		}
		User rhs = (User) obj;
		return new EqualsBuilder().append(this.id, rhs.id).isEquals();
	}
}
