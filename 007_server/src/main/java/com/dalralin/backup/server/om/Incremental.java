/*
 * Represents one incremental backup of a set on a device, tied to an IncrementalGroup, and answers
 * questions about its file name, its seed status and whether it may be deleted. Several answers
 * query the incremental peer client from PeerClientFactory on every call instead of caching, so
 * they can throw OMException. Fields such as set, device, incrementalID, incrementalCount and
 * dirtyBytes come from BaseIncremental.
 */
package com.dalralin.backup.server.om;

import com.dalralin.backup.server.filelayer.quota.Quota;
import com.dalralin.backup.server.om.client.PeerClientFactory;

import org.apache.log4j.Logger;

public class Incremental extends BaseIncremental {
private static final long serialVersionUID = 1L;
private static Logger logger;
public static final String DOT_CHAR = "";
public static final String DIRTY_BYTES_UNKNOWN_STRING;

protected IncrementalGroup incrementalGroup;

private static final String debugNotFoundMessage;

static {
	debugNotFoundMessage = decode("");
	DIRTY_BYTES_UNKNOWN_STRING = decode("");
	logger = Logger.getLogger(Incremental.class.getName());
}

// Strings are stored XOR-masked and unmasked at class load
private static String decode(String encoded) {
	char[] chars = encoded.toCharArray();
	for (int i = 0; i < chars.length; i++) {
		int mask;
		switch (i % 5) {
		case 0:
			mask = 20;
			break;
		case 1:
			mask = 7;
			break;
		case 2:
			mask = 97;
			break;
		case 3:
			mask = 28;
			break;
		default:
			mask = 80;
			break;
		}
		chars[i] = (char) (chars[i] ^ mask);
	}
	return new String(chars).intern();
}

protected Incremental(long id) {
	super(id);
}

/**
 * Adds itself to the group's list before the count is taken; the count comes from the peer client
 * for this set, device and incremental id, and isSeed reads it later.
 */
public Incremental(Set set, BaseDevice device, IncrementalGroup incrementalGroup) throws OMException {
	super(set, device, incrementalGroup.getIncrementalGroupID());
	this.incrementalGroup = incrementalGroup;
	this.incrementalGroup.addIncremental(this);
	this.incrementalCount = PeerClientFactory.getPeerClientFactory().getIncrementalPeerClient().doCountAllSetBaseDeviceByIncremental(this.set, this.device, this.incrementalID);
}

public String getDirtyBytesString() {
	// -1 marks an unknown byte count; any other value is formatted by Quota.getFriendlyString.
	if (this.dirtyBytes == -1) {
		return DIRTY_BYTES_UNKNOWN_STRING;
	} else
		return Quota.getFriendlyString(this.dirtyBytes);
}

public String getStorageDevName() {
	return getDevice().getStorageDevName();
}

public String getFileName() {
	StringBuffer sb = new StringBuffer(getStorageDevName());
	sb.append(DOT_CHAR).append(this.incrementalID);
	return sb.toString();
}

public boolean isSeed() {
	// An incremental on a disk device is never a seed; on other devices it is a seed only when
	// incrementalCount is 0.
	if (this.device.isDisk()) {
		return false;
	}
	if (incrementalCount == 0)
		return true;
	else
		return false;
}

public Host getHost() {
	return getSet().getHost();
}

public boolean canBeDeleted() throws OMException, OMNotFoundException {

	// Only finished incrementals can be deleted
	if (!isIncrementalFinished()) {
		return false;
	}
	// This check runs before the lock check, so a partially deleted incremental counts as
	// deletable even while it is locked.
	if (isPartiallyDeleted()) {
		return true;
	}
	// Return false if the file is in use
	if (this.isLocked()) {
		return false;
	}
	// The last incremental and the last finished incremental can't be deleted
	if (this.device.isDisk()) {
		// Deletable only when it is neither the newest incremental nor the newest finished one for
		// the same set and device; each test is a separate peer client query.
		return (!isLastIncremental()) && (!isLastFinishedIncremental());
	} else {
		return (!isLastIncremental()) && (!isLastFinishedIncremental());
	}
}

public boolean isLastIncremental() throws OMException, OMNotFoundException {
	Incremental lastIncremental = null;
	lastIncremental = PeerClientFactory.getPeerClientFactory().getIncrementalPeerClient().doGetLastSetBaseDevice(getSet(), getDevice());
	return this.equals(lastIncremental);
}

public boolean isLastFinishedIncremental() throws OMException {
	Incremental lastFinishedIncremental = null;
	try {
		lastFinishedIncremental = PeerClientFactory.getPeerClientFactory().getIncrementalPeerClient().doGetLastFinishedSetBaseDevice(getSet(), getDevice());
	} catch (OMNotFoundException ex) {
		if (logger.isDebugEnabled()) {
			logger.debug(debugNotFoundMessage);
		}
	}
	return equals(lastFinishedIncremental);
}

/**
 * Two incrementals are equal when their incremental id, set and device match; the group is not
 * compared.
 */
@Override
public boolean equals(Object obj) {
	if (obj == null) {
		return false;
	}
	if (!(obj instanceof Incremental)) {
		return false;
	}
	Incremental other = (Incremental) obj;

	if (other.getIncrementalID() != getIncrementalID()) {
		return false;
	}
	if (!getSet().equals(other.getSet())) {
		return false;
	}
	if (!getDevice().equals(other.getDevice())) {
		return false;
	}
	return true;
}

/**
 * Adds the host, set and device hash codes to the incremental id and returns Long.hashCode of the
 * sum; for example, 10 + 20 + 30 + id 5 gives 65, whose hash is 65.
 */
@Override
public int hashCode() {
	Long i = new Long(getHost().hashCode() + getSet().hashCode() + getDevice().hashCode() + getIncrementalID());
	return i.hashCode();
}

/**
 * Turns OMException from getScheduledTask into null, so a null result can mean either no task or a
 * failed lookup.
 */
public ScheduledTask getScheduledTaskNoException() {
	try {
		return getScheduledTask();
	} catch (OMException e) {
		return null;
	}
}

public long getIncrementalCount() {
	return incrementalCount;
}

}
