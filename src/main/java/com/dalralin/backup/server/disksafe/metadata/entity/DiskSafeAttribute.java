/*
 * A JPA entity and JSON-mapped object holding one string value under a string name. The name is
 * the primary key, so a disk safe has at most one value per name. The named queries select all
 * rows or the one matching :attribute, and Jackson reads and writes the two fields directly.
 */
package com.dalralin.backup.server.disksafe.metadata.entity;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A named string value of a disk safe as a whole, keyed by its attribute name.
 */
@Entity
@NamedQueries({
	@NamedQuery(name = "selectAllAttributes", query = "SELECT x FROM DiskSafeAttribute AS x"),
	@NamedQuery(name = "selectByAttribute", query = "SELECT x FROM DiskSafeAttribute AS x WHERE x.attribute = :attribute")
})
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE, fieldVisibility = JsonAutoDetect.Visibility.ANY, isGetterVisibility = JsonAutoDetect.Visibility.NONE, creatorVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class DiskSafeAttribute implements Serializable {
	static final long serialVersionUID = 1L;

	// Fixed once built: there is no setter, so only the value can change.
	@Id
	@Column(columnDefinition = "VARCHAR(32672)")
	protected String attribute;

	// Stored as a large object column, unlike the name.
	@Lob
	@Column(columnDefinition = "CLOB(2147483647)")
	protected String value;

	/**
	 * Needed by JPA and by the JSON reader.
	 */
	protected DiskSafeAttribute() {
	}

	public DiskSafeAttribute(String attribute, String value) {
		this.attribute = attribute;
		this.value = value;
	}

	public String getAttribute() {
		return this.attribute;
	}

	public String getValue() {
		return this.value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Two attributes are equal when their names are.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		if (o == this) {
			return true;
		}
		if (o.getClass() != getClass()) {
			return false;
		}
		// The value is ignored, so two objects with the same name and different values are equal,
		// and a set keeps only one of them.
		return new EqualsBuilder().append(this.attribute, ((DiskSafeAttribute) o).attribute).isEquals();
	}

	@Override
	public int hashCode() {
		// Hashes only the name, matching equals.
		return new HashCodeBuilder(17, 37).append(this.attribute).toHashCode();
	}
}
