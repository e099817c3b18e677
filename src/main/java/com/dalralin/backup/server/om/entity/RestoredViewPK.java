/*
 * Embeddable composite key for a restored view: the owning RestoredDatabase, joined on database
 * name and two execution-context id halves, plus the view name. toString and fromString turn the
 * key into the text "viewName:databaseId" and back, resolving the database through
 * EntityManagerFacade. equals and hashCode use both parts, so the same view name under different
 * databases gives different keys.
 */
package com.dalralin.backup.server.om.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

@Embeddable
public class RestoredViewPK implements Serializable
{
	final static long serialVersionUID = 1L;

	/**
	 * NotFound IGNORE makes a key pointing at a missing database load with a null restoredDatabase
	 * instead of failing.
	 */
	@ManyToOne
	@NotFound(action = NotFoundAction.IGNORE)
	@JoinColumns({
		@JoinColumn(name = "RESTOREDDATABASE_DATABASENAME", referencedColumnName = "DATABASENAME"),
		@JoinColumn(name = "RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST", referencedColumnName = "TASKEXECUTIONCONTEXTIDLEAST"),
		@JoinColumn(name = "RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST", referencedColumnName = "TASKEXECUTIONCONTEXTIDMOST")
	})
	protected RestoredDatabase restoredDatabase;
	
	@Column(name = "VIEWNAME")
	protected String viewName;

	/**
	 * JPA needs a no-argument constructor for embeddables; it leaves both parts null.
	 */
	public RestoredViewPK()
	{
	}
	
	public RestoredViewPK(RestoredDatabase restoredDatabase, String viewName)
	{
		this.restoredDatabase = restoredDatabase;
		this.viewName = viewName;
	}
	
	public RestoredDatabase getRestoredDatabase()
	{
		return this.restoredDatabase;
	}
	
	public void setRestoredDatabase(RestoredDatabase restoredDatabase)
	{
		this.restoredDatabase = restoredDatabase;
	}
	
	public String getViewName()
	{
		return this.viewName;
	}
	
	public void setViewName(String viewName)
	{
		this.viewName = viewName;
	}
	
	@Override
	public String toString()
	{
		// Throws NullPointerException when restoredDatabase is null.
		return viewName + ":" + restoredDatabase.getId();
	}
	
	/**
	 * The split limit of 2 cuts only at the first colon, so "v1:abc:def" gives view "v1" and
	 * database id "abc:def"; a view name containing a colon therefore won't round-trip, and input
	 * without a colon throws ArrayIndexOutOfBoundsException at tmp[1].
	 */
	public static RestoredViewPK fromString(String restoredTableRawId)
	{
		// viewName:databaseId, as written by toString()
		String[] tmp = restoredTableRawId.split(":", 2);
		RestoredDatabase restoredDatabase = EntityManagerFacade.find(RestoredDatabase.class, tmp[1]);
		return new RestoredViewPK(restoredDatabase,tmp[0]);
	}
	
	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (obj == null)
		{
			return false;
		}
		if (obj == this)
		{
			return true;
		}
		if (obj.getClass() != getClass())
		{
			return false;
		}
		RestoredViewPK rhs = (RestoredViewPK) obj;
		// Compares the view name first, then the database through RestoredDatabase.equals.
		return new EqualsBuilder().append(this.viewName, rhs.viewName).append(this.restoredDatabase,rhs.restoredDatabase)
				.isEquals();
	}

	/**
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode()
	{
		// Hashes the same two fields that equals compares, in the same order.
		return new HashCodeBuilder(17, 37).append(this.viewName).append(this.restoredDatabase).toHashCode();
	}	
}
