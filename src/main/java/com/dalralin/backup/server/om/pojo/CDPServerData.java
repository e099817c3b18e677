/*
 * Holds a name-value setting, where dataKey also serves as the id that IPOJO requires. The key is
 * fixed after construction and only the value has a setter. Equality and hash follow the key
 * alone, so two settings with the same name and different values are equal.
 */
package com.dalralin.backup.server.om.pojo;

/**
 * One keyed setting of the server, mirroring the CDPServerData entity; the key is the id.
 * Equality and hash use the key only.
 */
public class CDPServerData implements IPOJO<com.dalralin.backup.server.om.entity.CDPServerData, String, String> {
	static final long serialVersionUID = 1L;

	protected String dataKey;
	protected String dataValue;

	/**
	 * Leaves both fields null. All such instances equal one another and hash to 0.
	 */
	protected CDPServerData() {
	}

	public CDPServerData(String dataKey, String dataValue) {
		this();
		this.dataKey = dataKey;
		this.dataValue = dataValue;
	}

	public String getId() {
		return dataKey;
	}

	public String getDataKey() {
		return dataKey;
	}

	public String getDataValue() {
		return dataValue;
	}

	public void setDataValue(String dataValue) {
		this.dataValue = dataValue;
	}

	@Override
	public int hashCode() {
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
