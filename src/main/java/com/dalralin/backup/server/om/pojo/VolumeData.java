/*
 * Pairs a volume attribute's key with its string value and has no setters, so both are fixed once
 * constructed. Equality goes through VolumeDataPK alone, so two attributes of the same volume and
 * name are equal even when their values differ. In a set, a second such attribute is therefore
 * treated as a duplicate.
 */
package com.dalralin.backup.server.om.pojo;

/**
 * One attribute of a volume, mirroring the VolumeData entity. Equality and hash use the key
 * (volume and attribute name) only.
 */
public class VolumeData implements IPOJO<com.dalralin.backup.server.om.entity.VolumeData, com.dalralin.backup.server.om.entity.VolumeDataPK, VolumeDataPK> {
	static final long serialVersionUID = 1L;

	protected VolumeDataPK id;
	protected String data;

	public VolumeData(VolumeDataPK id, String data) {
		this.id = id;
		this.data = data;
	}

	public VolumeData(Volume volume, String mapKey, String data) {
		this(new VolumeDataPK(volume, mapKey), data);
	}

	public VolumeDataPK getId() {
		return id;
	}

	public String getMapKey() {
		return id.getMapKey();
	}

	public String getData() {
		return data;
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		VolumeData other = (VolumeData) obj;
		return id == null ? other.id == null : id.equals(other.id);
	}
}
