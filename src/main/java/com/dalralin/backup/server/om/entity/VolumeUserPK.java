/*
 * Embeddable pair of a Volume reference and a User reference, with value equality over both and a
 * text form of their two ids joined by a colon. fromString reverses toString: it parses both ids
 * and loads the entities through EntityManagerFacade. It throws IllegalArgumentException for a bad
 * shape, an unparsable id or a missing row. Both links use NotFound IGNORE, so a missing
 * referenced row loads as null.
 */
package com.dalralin.backup.server.om.entity;

import com.dalralin.backup.server.om.uuid.UUIDFormatException;

import java.io.Serializable;

import javax.persistence.Embeddable;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

@Embeddable
public class VolumeUserPK implements Serializable {
	static final long serialVersionUID = 1L;

	@ManyToOne
	@JoinColumns({@JoinColumn(name="VOLUMEIDLEAST", referencedColumnName="VOLUMEIDLEAST"),
	    @JoinColumn(name="VOLUMEIDMOST", referencedColumnName="VOLUMEIDMOST")})
	@NotFound(action=NotFoundAction.IGNORE)
	protected Volume volume;

	/**
	 * Stored as USERIDLEAST/USERIDMOST and matched against the user table's
	 * AGENTIDLEAST/AGENTIDMOST columns.
	 */
	@ManyToOne
	@JoinColumns({@JoinColumn(name="USERIDLEAST", referencedColumnName="AGENTIDLEAST"),
	    @JoinColumn(name="USERIDMOST", referencedColumnName="AGENTIDMOST")})
	@NotFound(action=NotFoundAction.IGNORE)
	protected User user;

	protected VolumeUserPK() {
	}

	public VolumeUserPK(Volume volume, User user) {
		this.volume = volume;
		this.user = user;
	}

	public Volume getVolume() {
		return volume;
	}

	public void setVolume(Volume volume) {
		this.volume = volume;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	@Override
	public int hashCode() {
		// Folds volume then user into 17 * 37 * 37 + 37 * volumeHash + userHash, counting 0 for a
		// null reference, which keeps it consistent with the EqualsBuilder comparison.
		return new HashCodeBuilder(17, 37)
				.append(volume)
				.append(user)
				.toHashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (null == obj) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		// An exact class match is required, so a subclass instance is never equal.
		if (getClass() != obj.getClass()) {
			return false;
		}
		final VolumeUserPK other = (VolumeUserPK) obj;
		return new EqualsBuilder()
				.append(this.volume, other.volume)
				.append(this.user, other.user)
				.isEquals();
	}

	@Override
	public String toString() {
		// Both references must be set; the output is volumeId:userId, the form fromString accepts.
		return volume.getId() + ":" + user.getId();
	}

	public static VolumeUserPK fromString(final String str) {
		// The text must split into exactly two parts; an extra colon or an empty trailing part
		// changes the count and raises IllegalArgumentException.
		final String[] tmp = str.split(":");
		if (tmp.length != 2) {
			throw new IllegalArgumentException("Invalid VolumeGroupPK string");
		}

		Volume volume = null;
		User user = null;
		com.dalralin.backup.server.om.uuid.UUID volumeId = null;
		com.dalralin.backup.server.om.uuid.UUID userId = null;

		try {
			volumeId = com.dalralin.backup.server.om.uuid.UUID.fromString(tmp[0]);
		} catch (UUIDFormatException e) {
			throw new IllegalArgumentException("Invalid volume UUID string");
		}

		try {
			userId = com.dalralin.backup.server.om.uuid.UUID.fromString(tmp[1]);
		} catch (UUIDFormatException e) {
			throw new IllegalArgumentException("Invalid user UUID string");
		}

		// The volume is looked up first, so when both rows are missing the error names the volume.
		volume = EntityManagerFacade.find(Volume.class, volumeId);
		if (volume == null) {
			throw new IllegalArgumentException("No volume found for UUID - " + str);
		}

		user = EntityManagerFacade.find(User.class, userId);
		if (user == null) {
			throw new IllegalArgumentException("No user found for UUID - " + str);
		}

		return new VolumeUserPK(volume, user);
	}
}
