/*
 * Stores a text value under a numeric type code, keyed by a UUID whose two halves map to the
 * RUNRECORDIDLEAST and RUNRECORDIDMOST columns. The named query fetches every record with a given
 * type code.
 */
package com.dalralin.backup.server.om.entity;

import com.dalralin.backup.server.om.uuid.UUID;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A piece of service data (SERVICERECORD): a text value filed under a numeric type code.
 * EntityManagerFacade.getSingleServiceRecordByType looks one up by its type code. equals and
 * hashCode use the id only.
 */
@Entity
@Table(name = "SERVICERECORD", schema = "R1DERBYUSER")
@NamedQueries({
	// Bind objectTypeParm to a Long; more than one row can match, since objectType is not the key.
	@NamedQuery(name = "serviceRecord.getByObjectType", query = "SELECT x FROM ServiceRecord AS x WHERE x.objectType = :objectTypeParm")
})
public class ServiceRecord implements BaseEntity<UUID> {
	static final long serialVersionUID = 1L;

	@EmbeddedId
	@AttributeOverrides({
		@AttributeOverride(name = "leastSignificantBits", column = @Column(name = "RUNRECORDIDLEAST")),
		@AttributeOverride(name = "mostSignificantBits", column = @Column(name = "RUNRECORDIDMOST"))
	})
	protected UUID id;

	@Column(name = "OBJECT")
	protected String object;

	@Column(name = "OBJECTTYPE")
	protected Long objectType;

	public ServiceRecord() {
		// Delegating with null gives every new record a random id, including instances the
		// provider creates before it loads the stored id into the field.
		this(null);
	}

	/**
	 * A null id is replaced by a random one.
	 */
	public ServiceRecord(UUID id) {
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

	public String getObject() {
		return object;
	}

	public void setObject(String object) {
		this.object = object;
	}

	public Long getObjectType() {
		return objectType;
	}

	public void setObjectType(Long objectType) {
		this.objectType = objectType;
	}

	@Override
	public int hashCode() {
		// Starts at 17 and computes 17 * 37 + id.hashCode(), that is 629 plus the id's hash; a
		// null id gives 629.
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
		// Records with equal ids are equal whatever their object or objectType.
		return new EqualsBuilder().append(this.id, ((ServiceRecord) obj).id).isEquals();
	}
}
