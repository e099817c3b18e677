/*
 * Persists a paired server record made of a UUID id, a name, a hostname, a required replication
 * port and an optional public key. The UUID's two long halves are stored in two columns. The main
 * constructor generates a random id when it is given null, and the five-argument constructor
 * delegates to it, so either constructor produces an entity with an id. Equality and hash code
 * depend only on that id.
 */
package com.dalralin.backup.server.om.entity;

import com.dalralin.backup.server.om.uuid.UUID;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.Table;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

@Entity
@Table(name="PAIREDCDPSERVER", schema="R1DERBYUSER")
public class PairedCDPServer implements BaseEntity<UUID> {
	static final long serialVersionUID = 1L;
	/**
	 * The overrides map the UUID's least and most significant bit fields to their own columns, so
	 * the key spans two columns.
	 */
	@EmbeddedId @AttributeOverrides({
		@AttributeOverride(name="leastSignificantBits", column=@Column(name="PAIREDCDPSERVERIDLEAST")),
		@AttributeOverride(name="mostSignificantBits", column=@Column(name="PAIREDCDPSERVERIDMOST"))
	})
    protected UUID id;
    @Column(name="NAME")
    protected String name;
    /**
     * The explicit column definition gives the hostname a wide VARCHAR instead of the provider's
     * default length.
     */
    @Column(name="HOSTNAME", columnDefinition="VARCHAR(32672)")
    protected String hostname;
    /**
     * The column is declared not null, so a stored row needs a port.
     */
    @Column(name="REMOTEREPLICATIONPORT", nullable=false)
    protected Integer remoteReplicationPort;
    /**
     * The key string is kept in a large-object column whose database default is null, so servers
     * created without a key have no value here.
     */
    @Lob
	@Column(name="PUBLICKEY", columnDefinition="BLOB(2147483647) DEFAULT NULL")
    protected String publicKey;

    /**
     * JPA uses this no-argument constructor when it loads rows, and it leaves the id null until
     * the provider sets it.
     */
    public PairedCDPServer(){
    	
    }
    
    public PairedCDPServer(UUID id, String name, String hostname, Integer remoteReplicationPort){
    	this();
    	// For example, passing null as the id gives the server a freshly generated UUID, while a
    	// non-null id is kept exactly as given.
    	this.id = (id != null) ? id : UUID.randomUUID();
    	this.name = name;
    	this.hostname = hostname;
    	this.remoteReplicationPort = remoteReplicationPort;
    }
    
    public PairedCDPServer(UUID id, String name, String hostname, Integer remoteReplicationPort, String publicKey){
    	// Delegating to the four-argument constructor means the same null-id rule applies here.
    	this(id, name, hostname, remoteReplicationPort);
    	this.publicKey = publicKey;
    }
    
	public UUID getId() {
		return id;
	}

	public void setId(UUID id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHostname() {
		return hostname;
	}

	public void setHostname(String hostname) {
		this.hostname = hostname;
	}

	public Integer getRemoteReplicationPort() {
		return remoteReplicationPort;
	}

	public void setRemoteReplicationPort(Integer remoteReplicationPort) {
		this.remoteReplicationPort = remoteReplicationPort;
	}

	public String getPublicKey() {
		return publicKey;
	}

	public void setPublicKey(String publicKey) {
		this.publicKey = publicKey;
	}
	
	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (object == null) {
			return false;
		}
		// The classes must match exactly, so subclasses never compare equal to this class.
		if (this.getClass() != object.getClass()) {
			return false;
		}
		PairedCDPServer pairedCDPServer = (PairedCDPServer)object;
		return new EqualsBuilder().append(this.id, pairedCDPServer.id).isEquals();
	}
	
	public int hashCode() {
		// The hash uses only the id, which matches equals.
		return new HashCodeBuilder(17, 37).append(this.id).toHashCode();
	}
}
