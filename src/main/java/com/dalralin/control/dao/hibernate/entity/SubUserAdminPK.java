/*
 * Serves as the composite key of the sub-user/admin link. It is made of two user references, each
 * joined on a two-column user key. Equality and hashing cover both references and so rest on
 * User's own equals and hashCode.
 */
package com.dalralin.control.dao.hibernate.entity;

import java.io.Serializable;

import javax.persistence.Embeddable;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

@Embeddable
public class SubUserAdminPK implements Serializable {

  static final long serialVersionUID = 1L;

  /**
   * Under NotFound IGNORE, key columns that point at no user row load as null rather than failing.
   */
  @ManyToOne
  @NotFound( action = NotFoundAction.IGNORE )
  @JoinColumns( { @JoinColumn( name = "ADMINIDLEAST", referencedColumnName = "USERIDLEAST" ), @JoinColumn( name = "ADMINIDMOST", referencedColumnName = "USERIDMOST" ) } )
  protected User admin;

  
  @ManyToOne
  @NotFound( action = NotFoundAction.IGNORE )
  @JoinColumns( { @JoinColumn( name = "SUBUSERIDLEAST", referencedColumnName = "USERIDLEAST" ), @JoinColumn( name = "SUBUSERIDMOST", referencedColumnName = "USERIDMOST" ) } )
  protected User subUser;
  
  


  /**
   * No-argument constructor for the persistence provider, with both references starting null.
   */
  protected SubUserAdminPK() {
    super();
  }

  /**
   * Parameters come sub-user first and admin second, the reverse of the field order, which matches
   * SubUserAdmin's constructor.
   */
  public SubUserAdminPK(User subUser, User admin) {
	  this();
    this.admin = admin;
    this.subUser = subUser;
  }
  
  public User getAdmin() {
    return admin;
  }

  public void setAdmin( User admin ) {
    this.admin = admin;
  }
  public User getSubUser() {
	    return subUser;
	  }

	  public void setSubUser( User subUser ) {
	    this.subUser = subUser;
	  }

	  /**
	   * Admin is appended before sub-user, so swapping the two users generally gives a different
	   * hash. Two null references hash the same as each other.
	   */
	  @Override
	    public int hashCode()
	    {
	        return new HashCodeBuilder( 17, 37 )
	                .append( this.admin )
	                .append( this.subUser )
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

	        SubUserAdminPK rhs = ( SubUserAdminPK ) obj;
	        // Nulls on the same side compare equal, so two keys whose users both loaded as null
	        // match each other.
	        return new EqualsBuilder()
	                .append( this.admin, rhs.admin )
	                .append(this.subUser, rhs.subUser)
	                .isEquals();
    }
}
