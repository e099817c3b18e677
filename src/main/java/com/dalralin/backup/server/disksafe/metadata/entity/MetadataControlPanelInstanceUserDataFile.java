/*
 * A JSON-mapped record of a name, a path and a check state, read and written through fields only.
 * It starts UNVERIFIED and changes only through setState. Equality covers all three fields, state
 * included.
 */
package com.dalralin.backup.server.disksafe.metadata.entity;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * One directory of a control panel user in a recovery point: the name the control panel gives it,
 * its path in the backed-up file system, and whether the path was found there.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE, fieldVisibility = JsonAutoDetect.Visibility.ANY, isGetterVisibility = JsonAutoDetect.Visibility.NONE, creatorVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class MetadataControlPanelInstanceUserDataFile implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The order is the state number of the replication protocol (valueOf(int) and ordinal()).
	 */
	public static enum MetadataControlPanelInstanceUserDataFileState {
		/**
		 * Adding a constant anywhere but the end would shift the numbers of those after it; 0 is
		 * UNVERIFIED and 2 is NOT_FOUND.
		 */
		UNVERIFIED, VERIFIED, NOT_FOUND;

		/**
		 * The state with this ordinal, or null for any other number.
		 */
		public static MetadataControlPanelInstanceUserDataFileState valueOf(int ordinal) {
			MetadataControlPanelInstanceUserDataFileState[] states = values();
			// Example: valueOf(1) gives VERIFIED, while -1 or 3 give null instead of the exception
			// values()[3] would throw.
			return (ordinal >= 0 && ordinal < states.length) ? states[ordinal] : null;
		}
	}

	protected String name;
	protected String path;
	/**
	 * Default for both constructors. JSON without a state property also leaves UNVERIFIED, since
	 * the reader starts from the no-argument constructor.
	 */
	protected MetadataControlPanelInstanceUserDataFileState state = MetadataControlPanelInstanceUserDataFileState.UNVERIFIED;

	/**
	 * Needed by the JSON reader.
	 */
	protected MetadataControlPanelInstanceUserDataFile() {
	}

	public MetadataControlPanelInstanceUserDataFile(String name, String path) {
		this.name = name;
		this.path = path;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	public MetadataControlPanelInstanceUserDataFileState getState() {
		return state;
	}

	public void setState(MetadataControlPanelInstanceUserDataFileState state) {
		this.state = state;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		if (o == this) {
			return true;
		}
		if (o.getClass() != getClass()) {
			return false;
		}
		MetadataControlPanelInstanceUserDataFile rhs = (MetadataControlPanelInstanceUserDataFile) o;
		// Includes state, so calling setState on an object held in a hash set or used as a map key
		// changes its hash, and it can no longer be found there.
		return new EqualsBuilder().append(this.name, rhs.name).append(this.path, rhs.path).append(this.state, rhs.state).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37).append(this.name).append(this.path).append(this.state).toHashCode();
	}
}
