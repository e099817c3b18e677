/*
 * Persists one link between a sub-user and an administering user. Its only key is an embedded pair
 * of both user references. The admin and sub-user accessors read and write through that key
 * object, and equality and hashing depend on the key alone.
 */
package com.dalralin.control.dao.hibernate.entity;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

@Entity
@Table( name = "SUBUSERADMIN" )
public class SubUserAdmin implements OMEntity<SubUserAdminPK> {

  static final long serialVersionUID = 1L;

  @Id
  protected SubUserAdminPK id;

  /**
   * Leaves id null for the persistence provider, so the delegating accessors throw until an id is
   * set.
   */
  protected SubUserAdmin() {
    super();
  }

  
  public SubUserAdmin(User subUser, User admin) {
	  this();
    this.id = new SubUserAdminPK(subUser, admin);
  }



public SubUserAdminPK getId() {
    return id;
  }

  public void setId( SubUserAdminPK id ) {
    this.id = id;
  }
  
  public User getAdmin() {
	  return id.getAdmin();
	}

	/**
	 * Mutates the key in place, which changes hashCode, so an instance already inside a hash-based
	 * set would no longer be found there.
	 */
	public void setAdmin(User admin) {
	  this.id.setAdmin(admin);
	}
	
	public User getSubUser() {
		  return id.getSubUser();
  }
	
	public void setSubUser(User subUser) {
		this.id.setSubUser(subUser);
  }

	@Override
    public int hashCode()
    {
        return new HashCodeBuilder( 17, 37 )
                .append( this.id )
                .toHashCode();
    }

    @Override
    public boolean equals( Object obj )
    {
        if ( obj == null )
        {
            return false;
        }
        if ( this == obj )
        {
            return true;
        }
        if ( ( this.getClass() ) != obj.getClass() )
        {
            return false;
        }

        SubUserAdmin rhs = ( SubUserAdmin ) obj;
        return new EqualsBuilder()
                .append( this.id, rhs.id )
                .isEquals();
  }

  
  


}
