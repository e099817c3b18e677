/*
 * Embedded composite key for an ArchivePoint, made of a uuid, a recovery point and an archive
 * type. Beside the persisted uuid and recovery point it keeps a transient uuid string and a
 * numeric id that defaults to -1. JSON sees only those two fields and the type, so a deserialized
 * key can still compare and hash like the persisted one. getUuid, equals and hashCode prefer or
 * rebuild the uuid from its string, and populateJSON refreshes both copies from the persisted
 * fields.
 */
package com.dalralin.backup.server.disksafe.metadata.entity;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.dalralin.backup.server.om.uuid.UUID;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;

@Embeddable
@JsonAutoDetect(
		getterVisibility=JsonAutoDetect.Visibility.NONE,
		setterVisibility=JsonAutoDetect.Visibility.NONE,
		fieldVisibility=JsonAutoDetect.Visibility.ANY,
		isGetterVisibility=JsonAutoDetect.Visibility.NONE,
		creatorVisibility=JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown=true)

public class ArchivePointPK implements Serializable,JsonConverter {
	private static final long serialVersionUID = 1L;
	

	@Column
	@JsonIgnore
	protected UUID uuid;
	
	@Transient
	protected String jsonUUID;
	
	/**
	 * Set only when the supplied point is a RecoveryPointSQL; any other kind contributes just its
	 * id.
	 */
	@ManyToOne
	@JsonIgnore
	protected RecoveryPointSQL recoveryPoint;
	
	/**
	 * -1 means no id is known, and equals and hashCode treat it as absent.
	 */
	@Transient
	protected Long recoveryPointID=-1L;
	
	@Column
	protected ArchivePoint.ArchiveType type;
	
	@SuppressWarnings("unused")
	private ArchivePointPK(){
		
	}
	/**
	 * Generates a fresh uuid and reads the id from the point, so recoveryPoint must not be null.
	 */
	public ArchivePointPK(RecoveryPoint recoveryPoint,ArchivePoint.ArchiveType type){
		this();
		this.uuid=UUID.randomUUID();
		this.jsonUUID=this.uuid.toString();
		if(recoveryPoint instanceof RecoveryPointSQL){
			this.recoveryPoint=(RecoveryPointSQL)recoveryPoint;
		}
		this.recoveryPointID=recoveryPoint.getId();
		this.type=type;
	}
	/**
	 * Keeps a caller-given uuid, which must be non-null because its string form is taken at once.
	 */
	public ArchivePointPK(UUID uuid,RecoveryPoint recoveryPoint,ArchivePoint.ArchiveType type){
		this.uuid=uuid;
		this.jsonUUID=this.uuid.toString();
		if(recoveryPoint instanceof RecoveryPointSQL){
			this.recoveryPoint=(RecoveryPointSQL)recoveryPoint;
		}
		this.recoveryPointID=recoveryPoint.getId();
		this.type=type;
	}
	/**
	 * @return the uuid
	 */
	public UUID getUuid() {
		// A non-empty string wins, so a key read from JSON returns the parsed uuid; otherwise the
		// stored uuid is returned, possibly null.
		if(this.jsonUUID!=null&&this.jsonUUID.length()>0){
			return UUID.fromString(this.jsonUUID);
		}
		return uuid;
	}
	/**
	 * @param uuid the uuid to set
	 */
	public void setUuid(UUID uuid) {
		this.uuid=uuid;
		this.jsonUUID=this.uuid.toString();
	}
	/**
	 * @return the recovery point id
	 */
	public Long getRecoveryPointID() {
		return this.recoveryPointID;
	}
	/**
	 * @param recoveryPoint the recoveryPoint to set
	 */
	public void setRecoveryPoint(RecoveryPoint recoveryPoint) {
		// Updates the id for any point but the reference only for a RecoveryPointSQL, so an
		// earlier SQL reference stays when another kind is passed.
		if(recoveryPoint instanceof RecoveryPointSQL){
			this.recoveryPoint=(RecoveryPointSQL)recoveryPoint;
		}
		this.recoveryPointID=recoveryPoint.getId();
	}
	/**
	 * @return the type
	 */
	public ArchivePoint.ArchiveType getType() {
		return type;
	}
	/**
	 * @param type the type to set
	 */
	public void setType(ArchivePoint.ArchiveType type) {
		this.type = type;
	}
	@Override
	public boolean equals(Object o){
		if(o==null){
			return false;
		}
		if(!(o instanceof ArchivePointPK)){
			return false;
		}
		ArchivePointPK other= (ArchivePointPK)o;
		
		// Both sides' uuid fields are overwritten from their strings before comparing, so the
		// string form decides the result.
		if(this.jsonUUID!=null){
			this.uuid=UUID.fromString(this.jsonUUID);
		}
		if(other.jsonUUID!=null){
			other.uuid=UUID.fromString(other.jsonUUID);
		}
		if(uuid!=null&&other.uuid==null){
			return false;
		}
		if(this.uuid==null&&other.uuid!=null){
			return false;
		}
		if(uuid!=null&&other.uuid!=null&&!uuid.equals(other.uuid)){
			return false;
		}
		
		if(recoveryPoint!=null&&other.recoveryPoint==null){
			return false;
		}
		if(recoveryPoint==null&&other.recoveryPoint!=null){
			return false;
		}
		if(recoveryPoint!=null&&other.recoveryPoint!=null&&!recoveryPoint.equals(other.recoveryPoint)){
			return false;
		}
		// Ids compare with -1 as absent: 5 against 5 matches, 5 against -1 fails, and -1 against
		// -1 passes on to the type check.
		if(this.recoveryPointID!=-1L&&other.recoveryPointID==-1L){
			return false;
		}
		if(this.recoveryPointID==-1L&&other.recoveryPointID!=-1L){
			return false;
		}
			
		if((this.recoveryPointID!=-1L&&other.recoveryPointID!=-1L)){
			if(!this.recoveryPointID.equals(other.recoveryPointID)){
				return false;
			}
		}
		
		
		
		
		if(type!=null&&other.type==null){
			return false;
		}
		if(type==null&&other.type!=null){
			return false;
		}
		if(type!=null&&other.type!=null&&!type.equals(other.type)){
			return false;
		}
		return true;
		
	}
	@Override
	public int hashCode(){
		// Rebuilds uuid from the string only when uuid is null; the recoveryPoint reference is
		// left out, and an id of -1 contributes 0, the same as a null uuid or type.
		int result=1;
		if(this.uuid==null){
			if(this.jsonUUID!=null){
				uuid=UUID.fromString(jsonUUID);
			}
		}
		result = 31 * result + ((uuid == null) ? 0 : uuid.hashCode());
		result = 31 * result + (this.recoveryPointID.longValue()!=-1?recoveryPointID.hashCode():0);
		result = 31 * result + (type!= null? type.hashCode():0);
		return result;
	}

	@Override
	public void populateJSON() {
		// Nothing changes without an SQL reference; otherwise the id is re-read from it and the
		// string is rebuilt from uuid, which must then be non-null.
		if(this.recoveryPoint==null){
			return;
		}
		
		this.recoveryPointID=this.recoveryPoint.getId();
		this.jsonUUID=this.uuid.toString();
	}
}
