/*
 * A JPA entity and JSON-mapped object storing one string value per recovery point and map key,
 * with both parts of the key held in an embedded RecoveryPointAttributePK. The named queries fetch
 * every attribute of a recovery point, or the single one with a given map key. populateJSON
 * forwards to the key when one is set.
 */
package com.dalralin.backup.server.disksafe.metadata.entity;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A named string value of one recovery point, keyed by the recovery point and the map key.
 */
@Entity
@NamedQueries({
	@NamedQuery(name = "selectAllRecoveryPointAttributes", query = "SELECT x FROM RecoveryPointAttribute AS x WHERE x.id.recoveryPoint = :recoveryPoint"),
	@NamedQuery(name = "selectRecoveryPointAttributeByMapKey", query = "SELECT x FROM RecoveryPointAttribute AS x WHERE x.id.recoveryPoint = :recoveryPoint AND x.id.mapKey = :mapKey")
})
@JsonAutoDetect(getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE, fieldVisibility = Visibility.ANY, isGetterVisibility = Visibility.NONE, creatorVisibility = Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class RecoveryPointAttribute implements Serializable, JsonConverter {
	static final long serialVersionUID = 1L;

	@EmbeddedId
	protected RecoveryPointAttributePK id;

	@Lob
	@Column(columnDefinition = "CLOB(2147483647)")
	protected String value;

	/**
	 * Needed by JPA and by the JSON reader.
	 */
	protected RecoveryPointAttribute() {
	}

	/**
	 * rp must not be null.
	 */
	public RecoveryPointAttribute(RecoveryPoint rp, String mapKey, String value) {
		// The key is built once here and never replaced; only the value has a setter.
		this.id = new RecoveryPointAttributePK(rp, mapKey);
		this.value = value;
	}

	public RecoveryPointAttributePK getId() {
		return this.id;
	}

	public Long getRecoveryPointID() {
		// Reads through the key, so on an object built by the no-argument constructor with no key
		// filled in, this getter and getMapKey throw NullPointerException.
		return this.id.getRecoveryPointID();
	}

	public String getMapKey() {
		return this.id.getMapKey();
	}

	public String getValue() {
		return this.value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Equality and hash use only the key.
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
		// The value is ignored: two attributes with the same recovery point and map key are equal
		// whatever they hold.
		return new EqualsBuilder().append(this.id, ((RecoveryPointAttribute) o).id).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37).append(this.id).toHashCode();
	}

	@Override
	public void populateJSON() {
		// An object without a key skips the call instead of failing.
		if (this.id != null) {
			this.id.populateJSON();
		}
	}
}
