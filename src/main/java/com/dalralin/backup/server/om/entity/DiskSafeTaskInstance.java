/*
 * JPA entity extending TaskInstance that ties a task instance to one DiskSafePointer through that
 * pointer's two id columns. The constructors hand their work to TaskInstance.
 */
package com.dalralin.backup.server.om.entity;

import com.dalralin.backup.server.om.uuid.UUID;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

@Entity
@Table(name = "DISKSAFETASKINSTANCE", schema = "R1DERBYUSER")
public class DiskSafeTaskInstance extends TaskInstance{

	private static final long serialVersionUID = 1L;
	
	public DiskSafeTaskInstance(){
		
	}
	
	public DiskSafeTaskInstance(UUID uuid){
		super(uuid);
	}
	
	/**
	 * EAGER fetch loads the pointer together with each task instance. NotFound IGNORE turns a
	 * reference to a deleted pointer row into null rather than a load failure.
	 */
	@ManyToOne(optional=true, fetch=FetchType.EAGER)
	@NotFound(action=NotFoundAction.IGNORE)
	@JoinColumns({
		@JoinColumn(name="DISKSAFEPOINTERIDLEAST", referencedColumnName="DISKSAFEPOINTERIDLEAST"),
		@JoinColumn(name="DISKSAFEPOINTERIDMOST", referencedColumnName="DISKSAFEPOINTERIDMOST")
	})
	protected DiskSafePointer diskSafePointer;

	public DiskSafePointer getDiskSafePointer() {
		return diskSafePointer;
	}

	public void setDiskSafePointer(DiskSafePointer diskSafePointer) {
		this.diskSafePointer = diskSafePointer;
	}
	
	
}
