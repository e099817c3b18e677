/*
 * Records one child item under a parent RestoredVSSComponent: its name, caption, success flag and
 * target component name. The parent link and the name are set once through the public constructor,
 * and the rest is filled in through setters. The database assigns the numeric key on insert.
 */
package com.dalralin.backup.server.om.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

/**
 * One restored part (such as an Exchange database) of a restored VSS component
 * (RESTOREDVSSCOMPONENT_CHILDREN), keyed by a generated number. equals and hashCode use the id
 * only.
 */
@Entity
@Table(name = "RESTOREDVSSCOMPONENT_CHILDREN", schema = "R1DERBYUSER")
public class RestoredVSSComponentChild implements BaseEntity<Long> {
	static final long serialVersionUID = 1L;

	/**
	 * IDENTITY means id stays null until the row is inserted.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	protected Long id;

	/**
	 * Joins to the parent's ID column; if that parent row is missing, the field loads as null.
	 */
	@ManyToOne
	@NotFound(action = NotFoundAction.IGNORE)
	@JoinColumn(name = "VSSCOMPONENTID", referencedColumnName = "ID")
	protected RestoredVSSComponent restoredVSSComponent;

	@Column(name = "VSSCOMPONENTCHILDNAME", nullable = false)
	protected String name;

	@Column(name = "VSSCOMPONENTCAPTION")
	protected String caption;

	/**
	 * A Boolean wrapper, so it can be null as well as true or false, and the column has no
	 * not-null rule.
	 */
	@Column(name = "SUCCESSFUL")
	protected Boolean successful;

	@Column(name = "TARGET_COMPONENT_NAME")
	protected String targetComponentName;

	/**
	 * Used by the persistence provider, which sets the fields from the row.
	 */
	protected RestoredVSSComponentChild() {
	}

	public RestoredVSSComponentChild(RestoredVSSComponent restoredVSSComponent, String name) {
		this();
		this.restoredVSSComponent = restoredVSSComponent;
		this.name = name;
	}

	@Override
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
		// Before insert, id is null, so hashCode is 0 and any two unsaved children are equal;
		// afterwards, the generated id alone decides.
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
