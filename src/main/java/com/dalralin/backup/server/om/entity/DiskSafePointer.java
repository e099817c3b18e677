/*
 * JPA entity for one row of DISKSAFEPOINTER. Its identity is a UUID split across two long columns,
 * and a random one is generated when none is given. It can link to an Agent and a Volume through
 * two-column joins. It carries replication settings, Amazon Glacier settings and open, enabled and
 * deleted flags. Description must be unique per agent, and disk safe path must be unique per
 * volume. Equality, hashing and toString all work from the id alone, plus the description for
 * display.
 */
package com.dalralin.backup.server.om.entity;

import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.om.uuid.UUID;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

@Entity
@Table(name = "DISKSAFEPOINTER", schema = "R1DERBYUSER", 
uniqueConstraints={
		@UniqueConstraint(
				columnNames={
						"AGENTIDLEAST","AGENTIDMOST","DESCRIPTION"
				}),
        @UniqueConstraint(columnNames = { "VOLUMEIDLEAST", "VOLUMEIDMOST", "DISKSAFEPATH" })
		})
public class DiskSafePointer implements BaseEntity<UUID>{
	private static final long serialVersionUID = 1L;
	
	// Passes null so that the other constructor assigns a fresh random UUID. When a row is loaded,
	// the persistence provider then sets id from the table through the field.
	public DiskSafePointer(){
		this(null);
	}
	// A null uuid is replaced by UUID.randomUUID(), so id is non-null after either constructor.
	// equals, hashCode and toString dereference id without a null check.
	public DiskSafePointer(UUID uuid){
		if(uuid==null)
			uuid = UUID.randomUUID();
		this.id = uuid;
	}
	
	// The UUID's two long halves are stored in the DISKSAFEPOINTERIDLEAST and
	// DISKSAFEPOINTERIDMOST columns. DiskSafeTaskInstance joins on these same columns.
	@EmbeddedId
	@AttributeOverrides({
		@AttributeOverride(name="leastSignificantBits", column=@Column(name="DISKSAFEPOINTERIDLEAST")),
		@AttributeOverride(name="mostSignificantBits", column=@Column(name="DISKSAFEPOINTERIDMOST")) })
	protected UUID id;
	
	// With NotFound IGNORE, agent columns that point to no Agent row load as a null agent instead
	// of raising an error. These columns, together with DESCRIPTION, form one of the table's
	// unique constraints.
	@ManyToOne(optional=true)
	@NotFound(action=NotFoundAction.IGNORE)
	@JoinColumns({
		@JoinColumn(name="AGENTIDLEAST", referencedColumnName="AGENTIDLEAST", nullable=true, updatable=true),
		@JoinColumn(name="AGENTIDMOST", referencedColumnName="AGENTIDMOST", nullable=true, updatable=true)
	})
	protected Agent agent;
	
	// This uses the same optional, missing-row-tolerant join as agent. The VOLUMEID columns,
	// together with DISKSAFEPATH, form the second unique constraint, so one volume cannot hold two
	// pointers with the same path.
	@ManyToOne(optional=true)
	@NotFound(action=NotFoundAction.IGNORE)
	@JoinColumns({
		@JoinColumn(name="VOLUMEIDLEAST", referencedColumnName="VOLUMEIDLEAST", nullable=true, updatable=true),
		@JoinColumn(name="VOLUMEIDMOST", referencedColumnName="VOLUMEIDMOST", nullable=true, updatable=true)
	})
	protected Volume volume;
		
	@Column(name="DISKSAFEPATH", nullable=false, columnDefinition="VARCHAR(32672)")
	protected String diskSafePath;
	
	// Defaults to false both in Java and in the column definition, so rows inserted outside JPA
	// also start disabled.
	@Column(name = "REPLICATIONENABLED", columnDefinition = "BOOLEAN NOT NULL DEFAULT FALSE")
	protected Boolean replicationEnabled = false;
	
	@Column(name="REPLICATIONPATH", nullable=true, columnDefinition="VARCHAR(32672)")
	protected String replicationPath;

	// Stored in an INT column that defaults to 0 in the database. New objects start with NONE on
	// the Java side.
	@Column(name = "REPLICATIONACTION", columnDefinition = "INT NOT NULL DEFAULT 0")
	protected Volume.ReplicationAction replicationAction = Volume.ReplicationAction.NONE;
	
	@Column(name = "REPLICATIONCOMMAND", nullable=true, columnDefinition="VARCHAR(32672)")
	protected String replicationCommand;
	
	// The four Glacier fields (vault, endpoint, access key and secret key) are nullable text
	// columns holding the values exactly as they are set.
	@Column(name="AMAZONGLACIERVAULT",nullable=true,columnDefinition="VARCHAR(32672)")
	protected String amazonGlacierVault;
	
	@Column(name="AMAZONGLACIERENDPOINT",nullable=true,columnDefinition="VARCHAR(32672)")
	protected String amazonGlacierEndPoint;
	
	@Column(name="AMAZONGLACIERACCESSKEY",nullable=true,columnDefinition="VARCHAR(32672)")
	protected String amazonGlacierAccessKey;
	
	@Column(name="AMAZONGLACIERSECRETKEY",nullable=true,columnDefinition="VARCHAR(32672)")
	protected String amazonGlacierSecretKey;
	
	// open and enabled start true and deleted starts false. All three map to NOT NULL columns, so
	// setting any of them to null makes the row fail on write.
	@Column(name="ISOPEN",nullable=false)
	protected Boolean open = true;
	
	@Column(name="ENABLED",nullable=false)
	protected Boolean enabled = true;
	
	// This is required and unique per agent through the table constraint. toString shows it in
	// quotes when it is non-empty.
	@Column(name="DESCRIPTION", nullable=false, length=32672)
	protected String description;
	
	@Column(name="DELETED",nullable=false)
	protected Boolean deleted = false;
	
	@Column(name = "REPLICATIONTYPE", columnDefinition = "INT NOT NULL DEFAULT 0")
    protected Volume.ReplicationType replicationType = Volume.ReplicationType.NONE;
	
	// Unlike agent and volume, this join declares neither optional nor NotFound, so JPA's defaults
	// apply to a missing paired server row.
	@ManyToOne
    @JoinColumns({
        @JoinColumn(name = "PAIREDCDPSERVERIDLEAST", referencedColumnName = "PAIREDCDPSERVERIDLEAST"),
        @JoinColumn(name = "PAIREDCDPSERVERIDMOST", referencedColumnName = "PAIREDCDPSERVERIDMOST")
    })
    protected PairedCDPServer pairedCDPServer;
	
	// Kept as a plain embedded UUID value in two columns, not as a relationship, so no lookup or
	// existence check happens when it is loaded.
	@Embedded
    @AttributeOverrides({
            @AttributeOverride(name = "leastSignificantBits", column = @Column(name = "TARGETDISKSAFEIDLEAST")),
            @AttributeOverride(name = "mostSignificantBits", column = @Column(name = "TARGETDISKSAFEIDMOST")) })
	protected UUID targetDiskSafeId;
	
	@Override
	public UUID getId() {
		return id;
	}

	public void setId(UUID id) {
		this.id = id;
	}
	
	public Agent getAgent(){
		return this.agent;
	}
	
	public void setAgent(Agent agent){
		this.agent = agent;
	}
	
	// Same result as getOpen. It returns the Boolean object, which can be null only if set that
	// way.
	public Boolean isOpen(){
		return this.getOpen();
	}
	
	public Boolean getOpen(){
		return this.open;
	}
	
	public void setOpen(Boolean open){
		this.open = open;
	}
	
	public Boolean getEnabled(){
		return this.enabled;
	}
	
	public void setEnabled(Boolean enabled){
		this.enabled = enabled;
	}
	
	public String getDescription(){
		return this.description;
	}

	public void setDescription(String description){
		this.description = description;
	}
	
	public String getDiskSafePath(){
		return this.diskSafePath;
	}
	
	public void setDiskSafePath(String diskSafePath){
		this.diskSafePath = diskSafePath;
	}
	
	public Boolean getReplicationEnabled(){
		return this.replicationEnabled;
	}
	
	public void setReplicationEnabled(Boolean enabled){
		this.replicationEnabled = enabled;
	}
	
	public String getReplicationPath(){
		return this.replicationPath;
	}
	
	public void setReplicationPath(String replicationPath){
		this.replicationPath = replicationPath;
	}
	
	public Volume.ReplicationAction getReplicationAction(){
		return this.replicationAction;
	}
	
	public void setReplicationAction(Volume.ReplicationAction replicationAction){
		this.replicationAction = replicationAction;
	}
	
	public String getReplicationCommand(){
		return this.replicationCommand;
	}
	
	public void setReplicationCommand(String replicationCommand){
		this.replicationCommand = replicationCommand;
	}
	
	public String getAmazonGlacierVault(){
		return this.amazonGlacierVault;
	}
	
	public void setAmazonGlacierVault(String amazonGlacierVault){
		this.amazonGlacierVault = amazonGlacierVault;
	}
	
	public String getAmazonGlacierEndPoint(){
		return this.amazonGlacierEndPoint;
	}
	
	public void setAmazonGlacierEndPoint(String amazonGlacierEndPoint){
		this.amazonGlacierEndPoint = amazonGlacierEndPoint;
	}
	
	public String getAmazonGlacierAccessKey(){
		return this.amazonGlacierAccessKey;
	}
	
	public void setAmazonGlacierAccessKey(String amazonGlacierAccessKey){
		this.amazonGlacierAccessKey = amazonGlacierAccessKey;
	}
	
	public String getAmazonGlacierSecretKey(){
		return this.amazonGlacierSecretKey;
	}
	
	public void setAmazonGlacierSecretKey(String amazonGlacierSecretKey){
		this.amazonGlacierSecretKey = amazonGlacierSecretKey;
	}
	
	// Returns the same value as getDeleted.
	public Boolean isDeleted(){
		return this.deleted;
	}
	
	public Boolean getDeleted(){
		return this.deleted;
	}
	
	public void setDeleted(Boolean deleted){
		this.deleted = deleted;
	}
	
	public Volume getVolume() {
		return volume;
	}
	
	public void setVolume(Volume volume) {
		this.volume = volume;
	}
	
	// True only when a Volume object is attached. If the volume columns point to a missing row,
	// NotFound IGNORE leaves volume null, so this returns false.
	public Boolean usingVolume()
	{
		return volume != null;
	}
	
	public Volume.ReplicationType getReplicationType() {
		return replicationType;
	}
	
	public void setReplicationType(final Volume.ReplicationType replicationType) {
		this.replicationType = replicationType;
	}
	
	public PairedCDPServer getPairedCDPServer() {
		return pairedCDPServer;
	}
	
	public void setPairedCDPServer(final PairedCDPServer pairedCDPServer) {
		this.pairedCDPServer = pairedCDPServer;
	}
	
	public UUID getTargetDiskSafeId() {
		return targetDiskSafeId;
	}
	
	public void setTargetDiskSafeId(final UUID targetDiskSafeId) {
		this.targetDiskSafeId = targetDiskSafeId;
	}
	
	// Equality depends only on id. Two instances with the same UUID are equal even when every
	// other field differs, and any object that is not a DiskSafePointer returns false.
	@Override
	public boolean equals(Object other){
		if(other==null)return false;
		if(other instanceof DiskSafePointer){
			return this.id.equals(((DiskSafePointer)other).getId());
		}
		return false;
	}
	
	
	// Hashes the id alone, which keeps it consistent with equals.
	@Override
	public int hashCode() {
		return this.id.hashCode();
	}
	
	// Builds the localized disk safe label, then the quoted description, then the id in brackets.
	// For example, description Nightly gives "<label> 'Nightly' [id]", while a null or empty
	// description gives "<label> [id]".
	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append(I18NUtil.getLocalizedMessage("Labels.UI.disk-safe"))
		.append(" ");
		if(this.description!=null && !this.description.isEmpty()){
			sb.append("'")
			.append(this.description)
			.append("' ");	
		}
		sb.append("[")
		.append(this.id.toString())
		.append("]");
		return sb.toString();
	}



}
