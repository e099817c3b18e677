package com.dalralin.backup.server.disksafe.metadata.entity.db;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.dalralin.backup.server.db.SupportedDatabaseType;
import com.dalralin.backup.server.disksafe.metadata.entity.JsonConverter;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.Lob;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A database server (instance) found on a protected machine in a recovery point: its name, the
 * version it reported and its configuration variables. The disk safe metadata gives each instance
 * its id when it is first merged. Each concrete subclass gets its own table.
 */
@Entity
@Inheritance(strategy = InheritanceType.TABLE_PER_CLASS)
@JsonAutoDetect(creatorVisibility = JsonAutoDetect.Visibility.NONE, fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class DatabaseInstance implements Serializable, JsonConverter {
	static final long serialVersionUID = 1L;

	@Id
	protected Long id;
	@Column(columnDefinition = "VARCHAR(32672)")
	protected String name;
	@Column(columnDefinition = "VARCHAR(32672)")
	protected String databaseVersion;
	@Lob
	@Column(columnDefinition = "BLOB(2147483647) NOT NULL")
	protected HashMap<String, String> configuration = new HashMap<String, String>();

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDatabaseVersion() {
		return this.databaseVersion;
	}

	public void setDatabaseVersion(String databaseVersion) {
		this.databaseVersion = databaseVersion;
	}

	public HashMap<String, String> getConfiguration() {
		return this.configuration;
	}

	/**
	 * Stores a copy; a null map throws NullPointerException.
	 */
	public void setConfiguration(Map<String, String> configuration) {
		this.configuration = new HashMap<String, String>(configuration);
	}

	/**
	 * Two instances of the same class are equal when their ids are; subclasses may compare more.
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
		return new EqualsBuilder().append(this.id, ((DatabaseInstance) o).id).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37).append(this.id).toHashCode();
	}

	public abstract String getDataDirectory();

	public abstract String getInstallDirectory();

	public abstract int getVersionMajor();

	public abstract int getVersionMinor();

	public abstract SupportedDatabaseType getDataBaseType();
}
