/*
 * Describes a remote replication peer: id, name, host, port and exchanged public key, plus a
 * secure flag for TLS. The full constructor and setPublicKey derive secure from whether a key is
 * present. The host-and-port constructor instead takes secure as given and leaves the key null.
 * Identity is the id alone, hashed and compared through the commons-lang builders.
 */
package com.dalralin.backup.server.om.pojo;

import com.dalralin.backup.server.om.uuid.UUID;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A server that remote replication sends to, mirroring the PairedCDPServer entity. A paired server
 * whose SSL certificate was exchanged (the public key) is reached over TLS. Equality and hash use
 * the id only.
 */
public class PairedCDPServer implements IPOJO<com.dalralin.backup.server.om.entity.PairedCDPServer, UUID, UUID> {
	static final long serialVersionUID = 1L;

	protected UUID id;
	protected String name;
	protected String hostname;
	protected Integer remoteReplicationPort;
	protected String publicKey;
	/**
	 * Kept in step with publicKey by setPublicKey. Only the host-and-port constructor sets it
	 * independently, so there a secure server can have a null key.
	 */
	protected boolean secure;

	/**
	 * A new server gets a random id.
	 */
	public PairedCDPServer() {
		this.id = UUID.randomUUID();
	}

	/**
	 * A null id is replaced by a random one.
	 */
	public PairedCDPServer(UUID id, String name, String hostname, Integer remoteReplicationPort, String publicKey) {
		this.id = (id != null) ? id : UUID.randomUUID();
		this.name = name;
		this.hostname = hostname;
		this.remoteReplicationPort = remoteReplicationPort;
		// Calls the setter rather than assigning the field, so this constructor never sets secure
		// on its own.
		setPublicKey(publicKey);
	}

	/**
	 * A server reached at hostname and port that is not stored, such as this server itself.
	 */
	public PairedCDPServer(String hostname, Integer remoteReplicationPort, boolean secure) {
		// Takes a random id from the no-argument constructor even though the server is not stored.
		// Two such instances for the same host and port are therefore not equal.
		this();
		this.hostname = hostname;
		this.remoteReplicationPort = remoteReplicationPort;
		this.secure = secure;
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

	/**
	 * Setting the exchanged certificate makes the server secure; clearing it makes it plain.
	 */
	public void setPublicKey(String publicKey) {
		this.publicKey = publicKey;
		// Only nullness is checked; the key's content is not examined.
		this.secure = (publicKey != null);
	}

	public boolean isSecure() {
		return secure;
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37).append(id).toHashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (obj == this) {
			return true;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		return new EqualsBuilder().append(this.id, ((PairedCDPServer) obj).id).isEquals();
	}
}
