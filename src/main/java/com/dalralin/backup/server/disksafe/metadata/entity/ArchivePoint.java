/*
 * Persistent record that keeps a recovery point under a retention schedule such as hourly or
 * daily, keyed by an embedded ArchivePointPK that holds a uuid, the recovery point and the type.
 * The named JPQL queries find records by uuid, state, type or recovery point; the state-filtered
 * lists are ordered oldest first by createdOn. Type, uuid and recovery-point-id access all go
 * through the key, so the key must be set first. The recovery point is resolved lazily through an
 * injected EAO and cached. JSON reads fields only, and populateJSON first refreshes the key's
 * copies.
 */
package com.dalralin.backup.server.disksafe.metadata.entity;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeMetaDataEAO;
import com.dalralin.backup.server.om.uuid.UUID;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlEnum;

@Entity

@JsonAutoDetect(
		getterVisibility=JsonAutoDetect.Visibility.NONE,
		setterVisibility=JsonAutoDetect.Visibility.NONE,
		fieldVisibility=JsonAutoDetect.Visibility.ANY,
		isGetterVisibility=JsonAutoDetect.Visibility.NONE,
		creatorVisibility=JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown=true)

@NamedQueries({
	@NamedQuery(name=ArchivePoint.SELECT_ARCHIVE_POINT_BY_UUID,
			query="SELECT x FROM ArchivePoint AS x WHERE x.id.uuid = :"+ArchivePoint.UUID_QUERY_PARAM
		),
	@NamedQuery(name=ArchivePoint.SELECT_ARCHIVE_POINTS,
			query="SELECT x FROM ArchivePoint AS x"
		),
	@NamedQuery(name=ArchivePoint.SELECT_ARCHIVE_POINTS_BY_STATE,
			query="SELECT x FROM ArchivePoint AS x WHERE x.state = :"+ArchivePoint.STATE_QUERY_PARAM
		),
	@NamedQuery(name=ArchivePoint.SELECT_ARCHIVE_POINTS_BY_STATE_AND_TYPE,
			query="SELECT x FROM ArchivePoint AS x WHERE x.state = :"+ArchivePoint.STATE_QUERY_PARAM+" AND x.id.type = :"+ArchivePoint.TYPE_QUERY_PARAM
					+" ORDER BY x.createdOn ASC"
		),
		
	@NamedQuery(name=ArchivePoint.SELECT_ARCHIVE_POINTS_BY_STATE_AND_RP,
			query="SELECT x FROM ArchivePoint AS x WHERE x.state = :"+ArchivePoint.STATE_QUERY_PARAM+" AND x.id.recoveryPoint = :"+ArchivePoint.RECOVERY_POINT_QUERY_PARAM
			+" ORDER BY x.createdOn ASC"
		),
	@NamedQuery(name=ArchivePoint.SELECT_ARCHIVE_POINT_COUNT,
			query="SELECT COUNT(*) FROM ArchivePoint AS x WHERE x.state = :"+ArchivePoint.STATE_QUERY_PARAM
		),
	@NamedQuery(name=ArchivePoint.SELECT_ARCHIVE_POINT_COUNT_BY_RP,
			query="SELECT COUNT(*) FROM ArchivePoint AS x WHERE x.state = :"+ArchivePoint.STATE_QUERY_PARAM+" AND x.id.recoveryPoint = :"+ArchivePoint.RECOVERY_POINT_QUERY_PARAM
		)
})
public class ArchivePoint implements Serializable,JsonConverter {
	private static final long serialVersionUID = 1L;




	public static final String SELECT_ARCHIVE_POINT_BY_UUID="selectArchivePointByUUID";
	public static final String SELECT_ARCHIVE_POINTS="selectArchivePoints";
	public static final String SELECT_ARCHIVE_POINTS_BY_STATE="selectArchivePointsByState";
	public static final String SELECT_ARCHIVE_POINTS_BY_STATE_AND_TYPE="selectArchivePointsByStateAndType";
	public static final String SELECT_ARCHIVE_POINTS_BY_STATE_AND_RP="selectArchivePointsByStateAndRecoveryPoint";
	public static final String SELECT_ARCHIVE_POINT_COUNT="selectArchivePointCount";
	public static final String SELECT_ARCHIVE_POINT_COUNT_BY_RP="selectArchivePointCountByRecoveryPoint";
	// Placeholder names spliced into the query strings above; a caller must bind parameters under
	// these exact names, for example STATE_QUERY_PARAM with an ArchiveState.
	public static final String UUID_QUERY_PARAM="uuid";
	public static final String STATE_QUERY_PARAM="state";
	public static final String TYPE_QUERY_PARAM="type";
	public static final String RECOVERY_POINT_QUERY_PARAM="recoveryPoint";


	/**
	 * Represents Visual and Internal Identifier for this ArchivePoint object
	 *
	 */
	@XmlEnum
	public static enum ArchiveType implements Serializable{
		/**
		 * Declaration order fixes the ordinals that valueOf(int) indexes, from HOURLY at 0 to
		 * MINUTELY at 6, and by JPA default an enum column stores the ordinal, so new constants
		 * belong at the end.
		 */
		HOURLY("Hourly"),
		DAILY("Daily"), 
		WEEKLY("Weekly"), 
		MONTHLY("Monthly"),
		
	    YEARLY("Yearly"),
	    COMPLEX("Complex"),
	    MINUTELY("Minutely");
	    
 

		private String dataKey;
		private ArchiveType(String dataKey){
			this.dataKey=dataKey;
		}
		public String getDataKey(){
			return this.dataKey;
		}
		/**
		 * Linear scan with case-sensitive equals: "Daily" gives DAILY, while "daily", an unknown
		 * label or null gives null.
		 */
		public static ArchiveType fromString(String dataKey){
			ArchiveType [] values=ArchiveType.values();
			for(ArchiveType t:values){
				if(t.getDataKey().equals(dataKey)){
					return t;
				}
			}
			return null;
		}
		public String toString(){
			return this.dataKey;
		}
		/**
		 * Bounds-checked ordinal lookup that returns null instead of throwing: 2 gives WEEKLY,
		 * while -1 or 7 give null.
		 */
		public static ArchiveType valueOf(int index){
			ArchiveType[] values=ArchiveType.values();
			if(index<0){
				return null;
			}
			if(index>=values.length){
				return null;
			}
			return values[index];
		}
	}

	/**
	 * Represents the state of this ArchivePoint
	 *
	 */
	
	public static enum ArchiveState{
		/**
		 * Persisted by ordinal under JPA defaults, so the order of ACTIVE and INACTIVE must stay
		 * fixed; toString supplies the label that ArchivePoint.toString prints.
		 */
		ACTIVE{
			public String toString(){
				return "Active";
			}
		},
		INACTIVE{
			public String toString(){
				return "Inactive";
			}
		}
	}

	// The uuid, type and recovery-point-id accessors and toString dereference this without a
	// check, so they throw while it is null.
	@EmbeddedId
	private ArchivePointPK id=null;
	
	@Column
	private ArchiveState state = ArchiveState.ACTIVE;

	// Every constructor path goes through the no-arg constructor, which stamps this with the
	// current time.
	@Column
	private Date createdOn = null;

	// isDeleted tests only this field; setting it leaves state unchanged.
	@Column
	private Date deletedOn = null;

	// Neither persisted nor serialized, so after loading it must be supplied through setEAO before
	// getRecoveryPoint can resolve the point.
	@Transient
	@JsonIgnore
	private transient DiskSafeMetaDataEAO eao;
	
	@Transient
	@JsonIgnore
	private transient RecoveryPoint cachedRP;

	/*
	 * No-Arg Default Constructor for ORM
	 */
	@SuppressWarnings("unused")
	private ArchivePoint() {

		this.createdOn = new Date(System.currentTimeMillis());

	}

	/**
	 * Main Constructor
	 * @param recoveryPoint the recovery point this archive point references
	 * @param type the archive type
	 */
	public ArchivePoint(RecoveryPoint recoveryPoint,ArchiveType type) {
		this();
		this.setId(new ArchivePointPK(recoveryPoint,type));
		this.cachedRP=recoveryPoint;
	}
	
	

	/**
	 * @param eao the eao to set
	 */
	public void setEAO(final DiskSafeMetaDataEAO eao) {
		this.eao = eao;
	}


	public ArchivePointPK getId() {
		return id;
	}

	public void setId(ArchivePointPK id) {
		this.id = id;
	}

	public UUID getUUID() {
		return this.id.getUuid();
	}

	public void setUUID(UUID uuid) {
		this.id.setUuid(uuid);
	}
	public ArchiveType getType(){
		return this.id.type;
	}
	public void setType(ArchiveType type){
		this.id.type=type;
	}


	public RecoveryPoint getRecoveryPoint() {
		// The cache is returned when set. Otherwise the point is fetched by id through the EAO and
		// cached. Without an EAO, or when the id is still the default -1, null is returned and the
		// cache stays empty, so a later call can retry.
		RecoveryPoint rp=this.cachedRP;
		if(rp==null){
			if(this.eao!=null){
				if(!this.id.recoveryPointID.equals(-1L)){
					rp=this.eao.getRecoveryPoint(this.id.recoveryPointID);
					this.cachedRP=rp;
				}
			}
		}
		
		return rp;
	}

	public Long getRecoveryPointID(){
		return this.id.recoveryPointID;
	}
	// Updates the key and the cache together, so getRecoveryPoint returns the new point without a
	// lookup.
	public void setRecoveryPoint(RecoveryPoint recoveryPoint) {
		this.id.setRecoveryPoint(recoveryPoint);
		this.cachedRP=recoveryPoint;
	}

	public ArchiveState getState() {
		return state;
	}

	public void setState(ArchiveState state) {
		this.state = state;
	}

	public Date getCreatedOn() {
		return createdOn;
	}

	public void setCreatedOn(Date createdOn) {
		// Stores a copy of the date; null clears it.
		this.createdOn = createdOn==null?null:new Date(createdOn.getTime());
	}

	public Date getDeletedOn() {
		return deletedOn;
	}

	public void setDeletedOn(Date deletedOn) {
		this.deletedOn = deletedOn;
	}

	public boolean isDeleted(){
		return (this.deletedOn!=null);
	}
	public boolean getDeleted() {
		return isDeleted();
	}


	@Override
	public String toString() {

		// Produces text such as "ID=Daily:42  State: Active  CreatedOn: <date>  DeletedOn: n/a";
		// the deletion date is shown only when one is set.
		StringBuilder sb=new StringBuilder();
		sb.append("ID=");
		sb.append(this.id.type.toString());
		sb.append(":");
		sb.append(this.id.recoveryPointID);
		sb.append("  ");
		sb.append("State: ");
		sb.append(this.state.toString());
		sb.append("  ");
		sb.append("CreatedOn: ");
		sb.append(this.getCreatedOn());
		sb.append("  ");
		sb.append("DeletedOn: ");
		sb.append(this.isDeleted()?this.getDeletedOn():"n/a");
		return sb.toString();
	}

	// Only the key is hashed, in line with equals, so state and dates do not affect identity.
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((id == null) ? 0 : id.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ArchivePoint other = (ArchivePoint) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}
	
	/*
	 * Creates a copy with a new id referencing the given recovery point and this
	 * point's type, state and dates. The copy has no cached recovery point and no EAO.
	 */
	public ArchivePoint createCopyWithNoRelationships(RecoveryPoint newRPReference){
		// The copy shares this point's Date instances rather than copying them, so mutating one of
		// those dates affects both points.
		ArchivePoint copy = new ArchivePoint();
		
		copy.id=new ArchivePointPK(newRPReference,this.getType());
		copy.state=this.state;
		copy.createdOn=this.createdOn;
		copy.deletedOn=this.deletedOn;
		return copy;
		
	}

	// Does nothing while the key is null; otherwise the key refreshes the string and id fields
	// that JSON reads.
	@Override
	public void populateJSON() {
		if(this.id==null){
			return;
		}
		
		this.id.populateJSON();
	}
}
