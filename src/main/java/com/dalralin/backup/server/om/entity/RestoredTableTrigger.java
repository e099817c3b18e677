/*
 * JPA entity for one trigger on a restored table, keyed by RestoredTableTriggerPK (table plus
 * trigger name). Its definition, event and timing text are kept as LOB columns whose DDL is NOT
 * NULL. The table and name accessors delegate to the key, and equals and hashCode use only the
 * key. Most constructors chain down to the five-argument form; the two-argument one sets only the
 * key.
 */
package com.dalralin.backup.server.om.entity;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.Table;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

@Entity
@Table(name = "RESTOREDTABLETRIGGER")
public class RestoredTableTrigger implements BaseEntity<RestoredTableTriggerPK>
{
	final static long serialVersionUID = 1L;
	@EmbeddedId
	protected RestoredTableTriggerPK id;
	@Lob
	@Column(name = "TRIGGERSCHEMA", columnDefinition="CLOB(2147483647) NOT NULL")
	protected String schema;
	
	@Lob
	@Column(name = "TRIGGEREVENT", columnDefinition="CLOB(2147483647) NOT NULL")
	protected String event;
	
	@Lob
	@Column(name = "TRIGGERTIMING", columnDefinition="CLOB(2147483647) NOT NULL")
	protected String timing;
	
	/**
	 * Chains to the name-only form, then to the four-argument and five-argument forms, leaving
	 * every field null except the key.
	 */
	public RestoredTableTrigger()
	{
		this(null);
	}

	public RestoredTableTrigger(String name)
	{
		this(name,null,null,null);
	}
	
	/**
	 * Skips the chain and sets only the key, so schema, event and timing stay null until they are
	 * set, even though their columns are declared NOT NULL.
	 */
	public RestoredTableTrigger(RestoredTable table, String name)
	{
		this.id = new RestoredTableTriggerPK(table,name);
	}
	

	public RestoredTableTrigger(String name, String schema,String event,String timing)
	{
		this(null,name,schema,event,timing);
	}
	/**
	 * Final constructor in the chain, so id is always created here or in the two-argument form.
	 */
	public RestoredTableTrigger(RestoredTable table,String name, String schema, String event, String timing)
	{
		this.id = new RestoredTableTriggerPK(table, name);
		this.schema = schema;
		this.event = event;
		this.timing = timing;
	}

	public RestoredTableTriggerPK getId()
	{
		return id;
	}

	public void setId(RestoredTableTriggerPK id)
	{
		this.id = id;
	}
	
	/**
	 * Delegates to the key and throws NullPointerException if setId(null) was called.
	 */
	public RestoredTable getTable()
	{
		return this.id.getTable();
	}
	public void setTable(RestoredTable table)
	{
		this.id.setTable(table);
	}	
	
	public String getName()
	{
		return id.getName();
	}
	
	public void setName(String name)
	{
		id.setName(name);
	}
	
	public String getEvent(){
		return event;
	}
	
	public void setEvent(String event)
	{
		this.event = event;
	}
	
	public String getSchema()
	{
		return schema;
	}
	
	public void setSchema(String schema)
	{
		this.schema = schema;
	}

	
	public String getTiming()
	{
		return timing;
	}
	
	public void setTiming(String timing)
	{
		this.timing = timing;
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
		// Requires an exact class match, so subclass instances are never equal.
		if (obj.getClass() != getClass())
		{
			return false;
		}
		RestoredTableTrigger rhs = (RestoredTableTrigger) obj;
		return new EqualsBuilder().append(this.id, rhs.id).isEquals();

	}
	
	/**
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode()
	{
		return new HashCodeBuilder(17, 37).append(this.id).toHashCode();
	}

	
}
