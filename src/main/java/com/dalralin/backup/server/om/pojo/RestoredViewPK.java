/*
 * Composite key for a restored view, made of the owning RestoredDatabase and the view name.
 * toString and fromString convert the key to and from text of the form viewName:databaseKey.
 * fromString parses the database part with RestoredDatabasePK.fromString and resolves it through
 * EntityManagerFacade.findPOJO. Both fields take part in equals and hashCode.
 */
package com.dalralin.backup.server.om.pojo;

import com.dalralin.backup.server.om.entity.EntityManagerFacade;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class RestoredViewPK implements Serializable {
	
	static final long serialVersionUID = 1L;
	
	protected RestoredDatabase restoredDatabase;
	protected String viewName;
	
	public RestoredViewPK() {
		
	}
	
	public RestoredViewPK( RestoredDatabase restoredDatabase, String viewName ) {
		this.restoredDatabase = restoredDatabase;
		this.viewName = viewName;
	}


	/**
	 * @return the restoredDatabase
	 */
	public RestoredDatabase getRestoredDatabase() {
		return restoredDatabase;
	}


	/**
	 * @param restoredDatabase
	 *            the restoredDatabase to set
	 */
	public void setRestoredDatabase( RestoredDatabase restoredDatabase ) {
		this.restoredDatabase = restoredDatabase;
	}


	/**
	 * @return the viewName
	 */
	public String getViewName() {
		return viewName;
	}


	/**
	 * @param viewName the viewName to set
	 */
	public void setViewName( String viewName ) {
		this.viewName = viewName;
	}


	@Override
    public String toString() {
		StringBuilder strBuilder = new StringBuilder();
    	// Requires a non-null restoredDatabase. For example, view name "v1" and a database id
    	// whose text is "X" give "v1:X".
    	strBuilder.append( this.viewName ).append( ":" ).append( this.restoredDatabase.getId() );
        return strBuilder.toString();
    }

    public static RestoredViewPK fromString( String str ) {
    	// With a limit of 2 only the first colon splits, so the database part may contain colons
    	// but the view name must not. Input with no colon yields a single token, and reading
    	// tokens[1] then throws ArrayIndexOutOfBoundsException.
    	String tokens[] = str.split( ":", 2 );
    	// The database is looked up rather than rebuilt, so the key holds whatever findPOJO
    	// returns for that parsed key.
    	RestoredDatabase restoredDatabase = EntityManagerFacade.findPOJO( RestoredDatabase.class, RestoredDatabasePK.fromString( tokens[1] ) );
    	return new RestoredViewPK( restoredDatabase, tokens[0] );
    }
    
	@Override
	public boolean equals( Object obj ) {
		if ( obj == null ) {
			return false;
		} else if ( obj == this ) {
			return true;
		} else if ( obj.getClass() != getClass() ) {
			return false;
		}

		RestoredViewPK restoredViewPK = ( RestoredViewPK ) obj;
		EqualsBuilder equalsBuilder = new EqualsBuilder();
		// A key matches only when both the view name and the database are equal.
		equalsBuilder.append( this.viewName, restoredViewPK.viewName );
		equalsBuilder.append( this.restoredDatabase, restoredViewPK.restoredDatabase );
		return equalsBuilder.isEquals();
	}
	
	@Override
	public int hashCode() {
		HashCodeBuilder hashCodeBuilder = new HashCodeBuilder( 17, 37 );
		hashCodeBuilder.append( this.viewName );
		hashCodeBuilder.append( this.restoredDatabase );
		return hashCodeBuilder.toHashCode();
	}
}
