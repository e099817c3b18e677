/*
 * Holds one name and an int state as an unchanging value. Jackson fills it through its fields
 * after calling the protected no-argument constructor, and two nodes compare by both fields
 * together.
 */
package com.dalralin.backup.server.disksafe.metadata.entity.policy;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * One entry of a policy's file exclude tree: a file or folder name and its selection state, kept
 * as the ordinal of the browser's tri-state.
 */
@JsonAutoDetect(
    getterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE,
    fieldVisibility = JsonAutoDetect.Visibility.ANY,
    isGetterVisibility = JsonAutoDetect.Visibility.NONE,
    creatorVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonIgnoreProperties(ignoreUnknown = true)
public class DsFileExcludeTreeNode implements Serializable {
	static final long serialVersionUID = 1L;

	private String name;
	/**
	 * Stored as a plain int, so nothing here checks that it lies within the ordinals of the
	 * tri-state.
	 */
	private int state;

	/**
	 * Needed by the JSON reader.
	 */
	protected DsFileExcludeTreeNode() {
	}

	public DsFileExcludeTreeNode(String name, int state) {
		this.name = name;
		this.state = state;
	}

	public String getName() {
		return name;
	}

	public int getState() {
		return state;
	}

	@Override
	public int hashCode() {
		// Hashes the same two fields that equals compares, so nodes equal by name and state fall
		// into the same hash bucket; a null name is hashed without failing.
		return new HashCodeBuilder(17, 37).append(name).append(state).toHashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// Compares exact classes rather than using instanceof, so a subclass instance never equals
		// a plain node, even with the same name and state.
		if ((obj == null) || (obj.getClass() != this.getClass())) {
			return false;
		}
		DsFileExcludeTreeNode that = (DsFileExcludeTreeNode) obj;
		return new EqualsBuilder().append(this.name, that.name).append(this.state, that.state).isEquals();
	}
}
