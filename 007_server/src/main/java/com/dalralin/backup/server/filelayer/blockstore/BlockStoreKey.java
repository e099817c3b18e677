package com.dalralin.backup.server.filelayer.blockstore;

import com.dalralin.backup.server.om.Host;
import com.dalralin.backup.server.om.Partition;
import com.dalralin.backup.server.om.Set;
import com.dalralin.util.uuid.UUID;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A key which uniquely identifies the location of stored blocks
 */
public class BlockStoreKey {

	/** The device path. */
	protected String devicePath;

	/** The set id. */
	protected long setId;

	/** The host id. */
	protected UUID hostId;

	/**
	 * Instantiates a new block store key.
	 * 
	 * @param key
	 *            the key
	 */
	public BlockStoreKey(BlockStoreKey key) {
		this(key.hostId, key.setId, key.devicePath);
	}

	/**
	 * Instantiates a new block store key.
	 * 
	 * @param hostId
	 *            the host id
	 * @param setId
	 *            the set id
	 * @param devicePath
	 *            the device path
	 */
	public BlockStoreKey(UUID hostId, long setId, String devicePath) {
		this.hostId = hostId;
		this.setId = setId;
		this.devicePath = devicePath;
	}

	/**
	 * Instantiates a new block store key.
	 * 
	 * @param host
	 *            the host
	 * @param set
	 *            the {@link Set}
	 * @param partition
	 *            the {@link Partition}
	 */
	public BlockStoreKey(Host host, Set set, Partition partition) {
		this(host.getHostID(), set.getSetID(), partition.getDevicePath());
	}

	/**
	 * Sets the key
	 * 
	 * @param hostId
	 *            the host id
	 * @param setId
	 *            the set id
	 * @param devicePath
	 *            the device path
	 */
	public void set(UUID hostId, long setId, String devicePath) {
		this.hostId = hostId;
		this.setId = setId;
		this.devicePath = devicePath;
	}

	/**
	 * Assigns this key to the given key
	 * 
	 * @param key
	 *            the key
	 */
	public void assign(BlockStoreKey key) {
		this.set(key.hostId, key.setId, key.devicePath);
	}

	/**
	 * Gets the device path.
	 * 
	 * @return the device path
	 */
	public String getDevicePath() {
		return this.devicePath;
	}

	/**
	 * Gets the host uuid.
	 * 
	 * @return the host uuid
	 */
	public UUID getHostId() {
		return this.hostId;
	}

	/**
	 * Gets the set id.
	 * 
	 * @return the set id
	 */
	public long getSetId() {
		return this.setId;
	}

	@Override
	public boolean equals(Object other) {
		if (other == null)
			return false;
		if (!BlockStoreKey.class.isAssignableFrom(other.getClass())) {
			return false;
		}
		BlockStoreKey b = (BlockStoreKey) other;
		return new EqualsBuilder().append(this.hostId, b.hostId)
				.append(this.setId, b.setId)
				.append(this.devicePath, b.devicePath).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(hostId.hashCode())
				.append(setId).append(devicePath).toHashCode();

	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(strings[0]);
		sb.append(hostId);
		sb.append(strings[1]);
		sb.append(setId);
		sb.append(strings[1]);
		sb.append(devicePath);
		sb.append("");
		return sb.toString();
	}

	private static final String[] strings;

	/**
	 * Decodes an obfuscated string literal.
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			switch (i % 5) {
				case 0: chars[i] ^= 24; break;
				case 1: chars[i] ^= 59; break;
				case 2: chars[i] ^= 1; break;
				case 3: chars[i] ^= 114; break;
				default: chars[i] ^= 91; break;
			}
		}
		return new String(chars).intern();
	}
	
	static {
	    String[] strs = new String[2];
	    strs[0] = decode("");
	    strs[1] = decode("");
	    strings = strs;
	  }
}
