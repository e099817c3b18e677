/*
 * Composite key that pairs a sub user with its admin, both held as many-to-one references to User,
 * so that the pair identifies a row. Each reference is stored in two join columns. equals and
 * hashCode compare both references and tolerate null, so the key behaves consistently in sets,
 * maps and the persistence context.
 */
package com.dalralin.backup.server.om.entity;

import java.io.Serializable;

import javax.persistence.Embeddable;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;

import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

@Embeddable
public class SubUserAdminPK implements Serializable{
	static final long serialVersionUID = 1L;


	/**The sub user linked to the admin*/
	@ManyToOne
	@NotFound(action=NotFoundAction.IGNORE)
	@JoinColumns({
		// These two columns together match the referenced user's two-column id. Because of the
		// IGNORE action, a missing user row is loaded as null rather than raising an error.
		@JoinColumn(name="USERIDLEAST",referencedColumnName="AGENTIDLEAST"),
		@JoinColumn(name="USERIDMOST",referencedColumnName="AGENTIDMOST")

	})
	protected User subUser;
	
	/**The admin of the sub user*/
	@ManyToOne
	@NotFound(action=NotFoundAction.IGNORE)
	@JoinColumns({
		@JoinColumn(name="ADMINIDLEAST",referencedColumnName="AGENTIDLEAST"),
		@JoinColumn(name="ADMINIDMOST",referencedColumnName="AGENTIDMOST"),
	})
	protected User admin;
	
	
	
	/**
	 * No-argument constructor for the persistence provider, which creates the key and fills the
	 * fields itself.
	 */
	protected SubUserAdminPK(){}

	public SubUserAdminPK(User subUser, User admin){
		this();
		this.subUser=subUser;
		this.admin=admin;
	}
		
	public User getSubUser() {
		return subUser;
	}
	public void setSubUser(User subUser) {
		this.subUser = subUser;
	}
	public User getAdmin() {
		return admin;
	}
	public void setAdmin(User admin) {
		this.admin = admin;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The admin is mixed in first and the sub user second, so the key (A,B) and the key (B,A)
		// hash differently unless the two users' hash codes are equal.
		result = prime * result + ((admin == null) ? 0 : admin.hashCode());
		result = prime * result + ((subUser == null) ? 0 : subUser.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// The classes must match exactly, so an instance of a subclass never equals a plain key.
		if (getClass() != obj.getClass())
			return false;
		SubUserAdminPK other = (SubUserAdminPK) obj;
		if (admin == null) {
			if (other.admin != null)
				return false;
		} else if (!admin.equals(other.admin))
			return false;
		if (subUser == null) {
			if (other.subUser != null)
				return false;
		} else if (!subUser.equals(other.subUser))
			return false;
		return true;
	}
	
}
