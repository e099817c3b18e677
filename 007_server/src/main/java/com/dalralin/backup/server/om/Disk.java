/*
 * Models one device of a host, adding type tests over the inherited deviceType code, a lazily
 * loaded partition list and a per-type description and file suffix. getPartitions fills the
 * partitions cache through the partition peer client on first use, and hasPartitions builds on it.
 * The description fields and STRINGS are assigned once in the static initializer through decode,
 * before any instance method can read them.
 */
package com.dalralin.backup.server.om;

import com.dalralin.backup.server.om.client.PeerClientFactory;

import java.util.Collection;
import java.util.Vector;

public class Disk extends BaseDisk
{
	private static final long		serialVersionUID	= 1L;
	public static final String	DISK_DESCRIPTION;

	public static final String	MD_DESCRIPTION;

	public static final String	LVM_DESCRIPTION;

	public static final String	LOOP_DESCRIPTION;

	public static final String	LDM_DESCRIPTION;

	private static final String[]	STRINGS;

	public Disk(final String deviceName)
	{
		super(deviceName);
	}

	public Disk(final String deviceName, final int deviceType)
	{
		super(deviceName, deviceType);
	}

	public Disk(final String deviceName, final Host host)
	{
		super(deviceName, host);
	}

	public Disk(final String deviceName, final Host host, final int deviceType)
	{
		super(deviceName, host, deviceType);
	}

	public Disk(final String deviceName, final Host host, final int deviceType, final boolean enabledForBackup)
	{
		super(deviceName, host, deviceType, enabledForBackup);
	}

	/**
	 * Partition cache that stays null until getPartitions first runs. An empty collection is
	 * treated like null, so a disk with no partitions queries the peer client again on every call.
	 */
	Collection	partitions	= null;

	public Collection getPartitions() throws OMException
	{
		if (partitions == null || partitions.isEmpty())
		{
			try
			{
				// Asks the peer client for this disk's partitions with the arguments 0 and 9999.
				// An OMNotFoundException becomes an empty Vector, so a missing result yields an
				// empty collection rather than an exception.
				partitions = PeerClientFactory.getPeerClientFactory().getPartitionPeerClient().doGetAllDisk(this, 0, 9999);
			}
			catch (final OMNotFoundException e)
			{
				partitions = new Vector();
			}
		}
		return partitions;
	}

	public boolean hasPartitions() throws OMException
	{
		final Collection partitions = getPartitions();
		// Triggers the load in getPartitions if the cache is null or empty.
		return partitions.isEmpty() == false;
	}

	public boolean isMD()
	{
		return deviceType == 3;
	}

	public boolean isLVM()
	{
		return deviceType == 4;
	}

	public boolean isLoop()
	{
		return deviceType == 5;
	}

	public boolean isLDM()
	{
		return deviceType == 6;
	}

	public boolean isPartTableType()
	{
		return deviceType == 2;
	}

	@Override
	public String getDescription()
	{
		String desc = "";
		// Cases 2 to 6 use the same codes the is* methods test, for example 4 gives
		// LVM_DESCRIPTION. Any other code falls back to the description from BaseDisk.
		switch (deviceType)
		{
			case 2:
				desc = Disk.DISK_DESCRIPTION;
				break;
			case 3:
				desc = Disk.MD_DESCRIPTION;
				break;
			case 4:
				desc = Disk.LVM_DESCRIPTION;
				break;
			case 5:
				desc = Disk.LOOP_DESCRIPTION;
				break;
			case 6:
				desc = Disk.LDM_DESCRIPTION;
				break;
			default:
				desc = super.getDescription();
		}
		return desc;
	}

	static
	{
		LDM_DESCRIPTION = decode("");
		LOOP_DESCRIPTION = decode("");
		LVM_DESCRIPTION = decode("");
		DISK_DESCRIPTION = decode("");
		MD_DESCRIPTION = decode("");
		final String[] strings = new String[3];
		strings[0] = decode("");
		strings[1] = decode("");
		strings[2] = decode("");
		STRINGS = strings;
	}

	/**
	 * Decodes a stored string literal by XOR-ing each character with a rotating five-value key.
	 */
	private static String decode(final String encoded)
	{
		final char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 89;
					break;
				case 1:
					key = 91;
					break;
				case 2:
					key = 86;
					break;
				case 3:
					key = 105;
					break;
				default:
					key = 44;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Only partition-table (2), LVM (4) and MD (3) disks have a suffix, and LVM and MD share
	 * STRINGS[2]. Loop, LDM or any other type throws an AssertionError whose message is STRINGS[0]
	 * followed by the type code.
	 */
	public String getFileSuffix()
	{
		if (isPartTableType())
			return STRINGS[1];
		if (isLVM() || isMD())
			return STRINGS[2];
		else
			throw new AssertionError(STRINGS[0] + deviceType);
	}
}
