/*
 * Models a backup host as a BaseHost that is also an Option and a LimitedResource. As an Option
 * its value is the host ID and its label is the host name. As a LimitedResource its usage is disk
 * usage held against a Quota. Type code 0 means Linux and 1 means Windows, and the resize, fsck,
 * reboot and mkswap checks all depend only on the Linux test. Usage and quota are read and changed
 * through the host peer client, and the local fields are updated after the remote call. The static
 * initializer builds the labels and message parts through decode and also creates the logger that
 * equals uses.
 */
package com.dalralin.backup.server.om;

import com.dalralin.backup.server.filelayer.quota.LimitedResource;
import com.dalralin.backup.server.filelayer.quota.Quota;
import com.dalralin.backup.server.keycheck.client.KeyCheckClientFactory;
import com.dalralin.backup.server.om.client.PeerClientFactory;
import com.dalralin.backup.server.task.worker.FileUploadTask;
import com.dalralin.util.ServerException;
import com.dalralin.util.key.KeyException;
import com.dalralin.util.uuid.UUID;
import com.dalralin.util.web.util.Option;

import java.security.spec.RSAPublicKeySpec;

import org.apache.log4j.Logger;

public class Host extends BaseHost implements Option, LimitedResource
{

	private static final long							serialVersionUID						= 1L;

	private static Logger									logger;

	public static final String						WINDOWS_HOST_TYPE_LABEL;

	public static final String						LINUX_HOST_TYPE_LABEL;

	public static final String						UNKNOWN_HOST_TYPE_LABEL;

	public static final String						LINUX_CONTROL_PANEL_HOST_TYPE_LABEL;

	public static final String						LIMITED_RESOURCE_TYPE;

	private static final String[]					STRINGS;

	protected Host(final UUID pk)
	{
		super(pk);
		init();
	}

	public Host(final Volume vol, final String hostName, final int hostType, final int setRetention, final Quota quota)
	{
		super(vol, hostName, hostType, setRetention, quota);
		init();
	}

	public Host(final Volume vol, final String hostName, final int hostType, final int setRetention, final Quota quota, final String hostArch)
	{
		super(vol, hostName, hostType, setRetention, quota, hostArch);
		init();
	}

	public Host(final Volume vol, final String hostName, final int hostType, final Quota quota)
	{
		super(vol, hostName, hostType, quota);
		init();
	}

	public Host(final Volume vol, final String hostName, final int hostType, final Quota quota, final String hostArch)
	{
		super(vol, hostName, hostType, quota, hostArch);
		init();
	}

	private void init()
	{}

	public boolean isLinuxHost()
	{
		return hostType == 0;
	}

	public boolean isWindowsHost()
	{
		return hostType == 1;
	}

	public boolean hasQuota()
	{
		// Needs quota to be set. A host whose Quota reports unlimited counts as having no quota.
		return quota.isUnlimited() == false;
	}

	public String getHostTypeLabel()
	{
		return Host.hostTypeToString(hostType);
	}

	public static String hostTypeToString(final int type)
	{
		if (type == 0)
			return Host.LINUX_HOST_TYPE_LABEL;
		else if (type == 1)
			return Host.WINDOWS_HOST_TYPE_LABEL;
		else
			return Host.UNKNOWN_HOST_TYPE_LABEL;
	}

	public String getDiskUsageString()
	{
		String labelStr = Quota.getFriendlyDiskString(diskUsage);
		return labelStr;
	}

	public boolean hasSet() throws OMException
	{
		final int count = getSetCount();

		return count > 0;
	}

	public int getSetCount() throws OMException
	{
		int count = 0;
		try
		{
			// Requests one record (arguments 0 and 1) but reads getTotalRecordsAvailable. The
			// count therefore covers all of the host's sets without loading them, and a not-found
			// result counts as zero.
			count = PeerClientFactory.getPeerClientFactory().getSetPeerClient().doGetAllHost(this, 0, 1).getTotalRecordsAvailable();
		}
		catch (final OMNotFoundException e)
		{
			count = 0;
		}
		return count;
	}

	public Set getActiveSet() throws OMException, OMNotFoundException
	{
		Set t = null;
		// Loads the set keyed by lastSetID only when hasActiveSet is true. Otherwise it throws the
		// OMNotFoundException from Peer.getOMNFE, so callers must handle both outcomes.
		if (hasActiveSet())
		{
			t = PeerClientFactory.getPeerClientFactory().getSetPeerClient().doGetByPK(this.lastSetID, this);
			return t;
		}
		throw Peer.getOMNFE();
	}

	public boolean hasFinishedBackupTask()
	{
		return getLastBackupTaskFinishTime() != null;
	}

	@Override
	public String getValue()
	{
		return this.hostID.toString();
	}

	@Override
	public String getLabel()
	{
		return hostName;
	}

	@Override
	public boolean equals(final Object o)
	{
		// Two hosts are equal when both IDs are null or the IDs are equal. This matches hashCode,
		// which returns 0 for a null ID. Any object that is not a Host is unequal.
		boolean rval = false;
		if (o == null)
			rval = false;
		else if (o instanceof Host == false)
			rval = false;
		else
		{
			final Host h = (Host) o;
			if (this.getHostID() == null)
			{
				if (h.getHostID() == null)
					rval = true;
				else
					rval = false;
			}
			else if (this.getHostID().equals(h.getHostID()))
				rval = true;

		}
		if (logger.isDebugEnabled())
			logger.debug(Host.STRINGS[3] + o + Host.STRINGS[2] + this + Host.STRINGS[4] + rval);
		return rval;
	}

	@Override
	public int hashCode()
	{
		if (hostID == null)
			return 0;
		return hostID.hashCode();
	}

	public boolean isResizableFS()
	{
		return isLinuxHost();
	}

	public boolean isCheckableFS()
	{
		return isLinuxHost();
	}

	public boolean isRebootable()
	{
		return isLinuxHost();
	}

	public boolean isMakeSwapable()
	{
		return isLinuxHost();
	}

	@Override
	public void refresh() throws OMException, OMNotFoundException
	{
		super.refresh();
	}

	@Override
	public long getUsage()
	{
		return getDiskUsage();
	}

	@Override
	public void loadUsageAndQuota() throws ServerException
	{
		// Fetches a fresh copy from the peer client and copies only disk usage and quota into this
		// instance. All other fields keep their current values.
		final Host tmp = PeerClientFactory.getPeerClientFactory().getHostPeerClient().doLoadUsageAndQuota(this);
		setDiskUsage(tmp.getDiskUsage());
		setQuota(tmp.getQuota());
	}

	@Override
	public void updateUsage(final long changeAmount) throws ServerException
	{
		// A change of zero skips the remote call. The local value is adjusted only after
		// doChangeUsage returns, so a failing call leaves it unchanged. For example, usage 500
		// with a change of -200 becomes 300.
		if (changeAmount != 0)
		{
			PeerClientFactory.getPeerClientFactory().getHostPeerClient().doChangeUsage(this, changeAmount);
			setDiskUsage(diskUsage + changeAmount);
		}
	}

	@Override
	public String getType()
	{
		return Host.LIMITED_RESOURCE_TYPE;
	}

	@Override
	public Object getIdentifier()
	{
		return getHostID();
	}

	public void updatePublicKey(final RSAPublicKeySpec key) throws OMException, OMNotFoundException
	{
		// The key fields are set and the host is marked as initialized before the peer call
		// persists them. If that call fails, this object still holds the new values.
		this.setModulus(key.getModulus());
		this.setPublicExponent(key.getPublicExponent().longValue());
		this.setHostInitDone(true);
		PeerClientFactory.getPeerClientFactory().getHostPeerClient().doUpdatePublicKey(this);
	}

	public void syncDiskUsageWithSets() throws ServerException
	{
		PeerClientFactory.getPeerClientFactory().getHostPeerClient().doSyncDiskUsageWithSets(this);
		// Reloads usage and quota after the server-side sync so that the local fields match the
		// recalculated totals.
		this.loadUsageAndQuota();
	}

	
	public boolean getAdjustedValueForControlPanelModuleEnabled() throws KeyException
	{
		// All three conditions must hold: the host flag, the module check on the license key and
		// the volume flag. Because && short-circuits, the key check runs only when the host flag
		// is true.
		final boolean valueFromKey = isControlPanelModuleEnabled() && KeyCheckClientFactory.getKeyCheckClient().isModuleEnabled(3974883049L)
					&& this.getVolume().isControlPanelModuleEnabled();
		return valueFromKey;
	}

	public String getRebootCmd()
	{
		// Non-Linux hosts get STRINGS[0] instead of a command.
		String cmd = STRINGS[0];
		if (isLinuxHost())
			cmd = FileUploadTask.REBOOT_CMD;
		return cmd;
	}

	public String getMkswapCmd()
	{
		String cmd = STRINGS[0];
		if (isLinuxHost())
			cmd = FileUploadTask.MKSWAP_CMD;
		return cmd;
	}

	@Override
	public String getFriendlyName()
	{
		// Built from the resource type label, the separator STRINGS[1] and the host name.
		return this.getType() + STRINGS[1] + this.getHostName() + "";
	}

	public Object[] toArray()
	{
		// The element order is fixed: ID, name, type, volume ID, enabled flag, control panel flag,
		// quota and disk usage. Quota becomes -1 when no Quota object is set. The host ID and the
		// volume must not be null.
		return new Object[]{
			this.getHostID().toString(),
			this.getHostName(),
			new Integer(this.getHostType()),
			this.getVolume().getVolumeID().toString(),
			new Boolean(this.isEnabled()),
			new Boolean(this.isControlPanelModuleEnabled()),
			this.getQuota() == null ? new Long(-1L) : new Long(this.getQuota().getQuota()),
			new Long(this.getDiskUsage()),};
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
					key = 125;
					break;
				case 1:
					key = 51;
					break;
				case 2:
					key = 110;
					break;
				case 3:
					key = 17;
					break;
				default:
					key = 42;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	static
	{
		LINUX_CONTROL_PANEL_HOST_TYPE_LABEL = decode("");
		WINDOWS_HOST_TYPE_LABEL = decode("");
		LIMITED_RESOURCE_TYPE = decode("");
		LINUX_HOST_TYPE_LABEL = decode("");
		UNKNOWN_HOST_TYPE_LABEL = decode("");
		final String[] strings = new String[5];
		strings[0] = decode("");
		strings[1] = decode("");
		strings[2] = decode("");
		strings[3] = decode("");
		strings[4] = decode("");
		STRINGS = strings;
		logger = Logger.getLogger(Host.class.getName());
	}

}
