/*
 * Maps one key/value row of server settings, with the key column as the JPA id. There are no
 * setters, so the pair stays as the public constructor built it.
 */
package com.dalralin.backup.server.om.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * One keyed setting of the server (CDPSERVERDATA); the key is the id. equals and hashCode use the
 * key only.
 */
@Entity
@Table(name = "CDPSERVERDATA", schema = "R1DERBYUSER")
public class CDPServerData implements BaseEntity<String> {
	static final long serialVersionUID = 1L;

	@Id
	@Column(name = "DATAKEY")
	protected String dataKey;

	@Column(name = "DATAVALUE")
	protected String dataValue;

	/**
	 * Left for the persistence provider, which fills the fields itself when loading a row.
	 */
	protected CDPServerData() {
	}

	public CDPServerData(String dataKey, String dataValue) {
		this();
		this.dataKey = dataKey;
		this.dataValue = dataValue;
	}

	@Override
	public String getId() {
		return dataKey;
	}

	public String getDataKey() {
		return dataKey;
	}

	public String getDataValue() {
		return dataValue;
	}

	@Override
	public int hashCode() {
		// A null key hashes to 0, matching equals, where two null keys count as equal.
		return dataKey == null ? 0 : dataKey.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		CDPServerData other = (CDPServerData) obj;
		return dataKey == null ? other.dataKey == null : dataKey.equals(other.dataKey);
	}
}
