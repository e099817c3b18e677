/*
 * Holds one restored child of a restored VSS component: its parent component, name, caption,
 * success flag and target component name. The parent and name are fixed at construction and the
 * outcome fields have setters. The id has neither a setter nor a constructor argument, so nothing
 * in this class ever assigns it.
 */
package com.dalralin.backup.server.om.pojo;

/**
 * One restored part (such as an Exchange database) of a restored VSS component, mirroring the
 * RestoredVSSComponentChild entity. Equality and hash use the id only.
 */
public class RestoredVSSComponentChild implements IPOJO<com.dalralin.backup.server.om.entity.RestoredVSSComponentChild, Long, Long> {
	static final long serialVersionUID = 1L;

	protected Long id;
	protected RestoredVSSComponent restoredVSSComponent;
	protected String name;
	protected String caption;
	/**
	 * Null until setSuccessful is called, then whatever value is passed, which may again be null.
	 */
	protected Boolean successful;
	protected String targetComponentName;

	public RestoredVSSComponentChild(RestoredVSSComponent restoredVSSComponent, String name) {
		this.restoredVSSComponent = restoredVSSComponent;
		this.name = name;
	}

	public Long getId() {
		return id;
	}

	public RestoredVSSComponent getRestoredVSSComponent() {
		return restoredVSSComponent;
	}

	public String getName() {
		return name;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public Boolean getSuccessful() {
		return successful;
	}

	public void setSuccessful(Boolean successful) {
		this.successful = successful;
	}

	public String getTargetComponentName() {
		return targetComponentName;
	}

	public void setTargetComponentName(String targetComponentName) {
		this.targetComponentName = targetComponentName;
	}

	@Override
	public int hashCode() {
		// While id is null, every instance hashes to 0 and all instances equal one another.
		// Children not yet given an id therefore share one entry in a hash set.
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
		RestoredVSSComponentChild other = (RestoredVSSComponentChild) obj;
		return id == null ? other.id == null : id.equals(other.id);
	}
}
