package com.dalralin.backup.server.web.rpc.spapi;

import com.dalralin.backup.server.BUServer;
import com.dalralin.backup.server.filelayer.quota.Quota;
import com.dalralin.backup.server.keycheck.client.KeyCheckClientFactory;
import com.dalralin.backup.server.om.OMException;
import com.dalralin.backup.server.om.OMNotFoundException;
import com.dalralin.backup.server.om.StoragePool;
import com.dalralin.backup.server.om.User;
import com.dalralin.backup.server.om.UserVolumePermissions;
import com.dalralin.backup.server.om.Volume;
import com.dalralin.backup.server.om.client.PeerClientFactory;
import com.dalralin.util.ServerException;
import com.dalralin.util.key.KeyException;
import com.dalralin.util.om.Records;
import com.dalralin.util.uuid.UUID;
import com.dalralin.util.uuid.UUIDFormatException;

import java.util.Iterator;

import org.apache.log4j.Logger;

public class VolumeApi extends BaseApi
{

	private static final Logger logger = Logger.getLogger(VolumeApi.class.getName());

	public VolumeApi()
	{
	}

	/**
	 * Add a volume.
	 * 
	 * @param volumeName
	 *            The name of the volume to add.
	 * @param poolId
	 *            The UUID of a storage pool to associate this volume to, or the empty string to indicate no storage pool (optional).
	 * @param maxHostsForLinux
	 *            The maximum number of allowable Linux type hosts to be associated with the volume, or -1 to indicate no limit.
	 * @param maxHostsForWindows
	 *            The maximum number of allowable Windows type hosts to be associated with the volume, or -1 to indicate no limit.
	 * @param quotaSizeInBytes
	 *            The quota for the volume in bytes, or -1 to indicate no quota.
	 * @return The UUID of the newly created volume.
	 * @throws ServerException
	 *             If you are not super user.
	 * @throws ServerException
	 *             If you specified an empty volume name.
	 * @throws ServerException
	 *             If you specified a storagePoolId, and there is no pool for the ID.
	 * @throws ServerException
	 *             If there was a problem storing the volume.
	 */
	public String addVolume(String volumeName, String poolId, int maxHostsForLinux, int maxHostsForWindows, double quotaSizeInBytes)
			throws ServerException
	{
		requireSuperUser();
		validateVolumeName(volumeName, true);
		validateQuota(quotaSizeInBytes);
		if (poolId == null || poolId.trim().length() == 0)
		{
			storagePool = null;
			if (controlFlowFlag != 0)
				loadStoragePool(poolId);
		}
		else
			loadStoragePool(poolId);
		volume = new Volume(storagePool, volumeName, new Quota(new Long((long) quotaSizeInBytes).longValue()));
		// Normalize
		volume.setMaxLinuxTypeHosts(normalizeMaxHosts(maxHostsForLinux));
		volume.setMaxWindowsTypeHosts(normalizeMaxHosts(maxHostsForWindows));
		storeVolume(volume);
		return volume.getVolumeID().toString();
	}

	/**
	 * Delete a volume.
	 * 
	 * @param volumeId
	 *            The UUID of the volume to delete.
	 * @return The UUID of the volume that was deleted.
	 * @throws ServerException
	 *             If you are not super user.
	 * @throws ServerException
	 *             If there are still hosts associated with the volume. You must delete all hosts from a volume before you can delete the
	 *             volume.
	 * @throws ServerException
	 *             If there was a problem deleting the volume.
	 */
	public String deleteVolume(String volumeId) throws ServerException
	{
		requireSuperUser();
		int hostCount;

		loadVolume(volumeId);
		try
		{
			hostCount = PeerClientFactory.getPeerClientFactory().getHostPeerClient().doCountHostsByVolume(volume);
			if (hostCount > 0)
				throw new ServerException(messages[25]);
			removeAllUserVolumePermissions(volume);
			PeerClientFactory.getPeerClientFactory().getVolumePeerClient().doDelete(volume);
		}
		catch (OMException e)
		{
			throw new ServerException(messages[26] + volume.getVolumeName() + messages[14]);
		}
		catch (OMNotFoundException e)
		{
		}
		return volumeId;
	}

	/**
	 * Grants a user access to a volume.
	 * 
	 * @param volumeId
	 *            The UUID of the volume.
	 * @param userId
	 *            The UUID of the user to allow to access the volume.
	 * @return 1.
	 * @throws ServerException
	 *             If you are not super user.
	 * @throws ServerException
	 *             If you supplied a bad user ID, or there is no volume for the volume id.
	 * @throws ServerException
	 *             If there was a problem storing the UserVolumePermissions.
	 */
	public int addUser(String volumeId, String userId) throws ServerException
	{
		requireSuperUser();
		loadVolume(volumeId);
		addUserVolumePermissions(getUserByID(userId), volume);
		return 1;
	}

	/**
	 * Removes a user's ability to access a volume.
	 * 
	 * @param volumeId
	 *            The UUID of the volume.
	 * @param userId
	 *            The UUID of the user whose access to the volume is removed.
	 * @return 1.
	 * @throws ServerException
	 *             If you are not super user.
	 * @throws ServerException
	 *             If you supplied a bad user ID, or there is no volume for the volume id.
	 * @throws ServerException
	 *             If there was a problem removing the UserVolumePermissions.
	 */
	public int removeUser(String volumeId, String userId) throws ServerException
	{
		requireSuperUser();
		loadVolume(volumeId);
		removeUserVolumePermissions(getUserByID(userId), volume);
		return 1;
	}

	/**
	 * Return an array of Volume Ids that the requesting user is allowed to access. May be an empty array.
	 * 
	 * @return An array of Volume Ids.
	 * @throws ServerException
	 *             if there was a problem communicating with the backup server
	 * @throws OMNotFoundException
	 *             if the volumes could not be found
	 */
	public String[] getVolumeIds() throws ServerException, OMNotFoundException
	{
		int flag;
		flag = controlFlowFlag;
		Records volumes;
		Volume tmp;
		String ids[];
		int i;

		try
		{
			if (user.isSuperUser())
			{
				volumes = PeerClientFactory.getPeerClientFactory().getVolumePeerClient()
						.doGetAllOrderByName(0, Integer.MAX_VALUE);
				if (flag != 0)
					volumes = PeerClientFactory.getPeerClientFactory().getVolumePeerClient()
							.doGetAllByUser(user, 0, Integer.MAX_VALUE);
			}
			else
				volumes = PeerClientFactory.getPeerClientFactory().getVolumePeerClient()
						.doGetAllByUser(user, 0, Integer.MAX_VALUE);
			ids = new String[volumes.size()];
			i = 0;
			for (Iterator iterator = volumes.iterator(); iterator.hasNext();)
			{
				tmp = (Volume) iterator.next();
				ids[i++] = tmp.getVolumeID().toString();
				if (flag != 0)
					break;
			}

			return ids;
		}
		catch (OMException e)
		{
			throw new ServerException(messages[27] + getMessage(e), e);
		}
		catch (OMNotFoundException e)
		{
			throw new OMNotFoundException(messages[28], e);
		}
	}

	public Object[] getVolume(String volumeId) throws ServerException
	{
		loadVolume(volumeId);
		requireCanUseVolume();
		return volume.toArray();
	}

	public Object[] getVolumeByName(String name) throws ServerException
	{
		try
		{
			volume = PeerClientFactory.getPeerClientFactory().getVolumePeerClient().doGetByVolumeName(name);
		}
		catch (OMException e)
		{
			throw new ServerException(messages[11] + getMessage(e), e);
		}
		catch (OMNotFoundException e)
		{
			throw new OMNotFoundException(messages[12], e);
		}
		requireCanUseVolume();
		return volume.toArray();
	}

	/*
	 * MUTATORS
	 */

	/**
	 * Updates the name of the volume to the new name, but only if the new name isn't already in use by another volume.
	 * 
	 * @param volumeId
	 *            The UUID of the volume to be updated.
	 * @param newName
	 *            The new name for the volume.
	 * @return The previous name of the volume.
	 * @throws ServerException
	 *             If you are not super user.
	 * @throws ServerException
	 *             If an empty string was provided, or some other name validation issue.
	 * @throws ServerException
	 *             If the new name is already taken by some other volume.
	 * @throws ServerException
	 *             If there was a problem storing the volume
	 */
	public String setVolumeName(String volumeId, String newName) throws ServerException
	{
		String oldName;
		boolean testAvailable;
		if (logger.isDebugEnabled())
			logger.debug(messages[20] + volumeId + messages[17] + newName + messages[18]);
		requireSuperUser();
		loadVolume(volumeId);
		oldName = volume.getVolumeName();
		testAvailable = !oldName.equals(newName);
		validateVolumeName(newName, testAvailable);
		volume.setVolumeName(newName);
		storeVolume(volume);
		if (logger.isDebugEnabled())
			logger.debug(messages[19] + volume.getVolumeName() + messages[18]);
		return oldName;
	}

	/**
	 * Set the maximum number of Linux type hosts allowed for this volume.
	 * 
	 * @param volumeId
	 *            The UUID of the volume.
	 * @param maxHosts
	 *            The maximum number of Linux type hosts allowed. Set to -1 for no limit.
	 * @return The previous number of Linux type hosts that were allowed by this volume.
	 * @throws ServerException
	 *             If you are not super user.
	 * @throws ServerException
	 *             If there was a problem storing the volume.
	 */
	public int setMaxLinuxHosts(String volumeId, int maxHosts) throws ServerException
	{
		int oldMaxHosts;
		requireSuperUser();
		loadVolume(volumeId);
		requireSuperUser();
		oldMaxHosts = volume.getMaxLinuxTypeHosts();
		maxHosts = normalizeMaxHosts(maxHosts);
		volume.setMaxLinuxTypeHosts(maxHosts);
		storeVolume(volume);
		return oldMaxHosts;
	}

	/**
	 * Set the maximum number of Windows type hosts allowed for this volume.
	 * 
	 * @param volumeId
	 *            The UUID of the volume.
	 * @param maxHosts
	 *            The maximum number of Windows type hosts allowed. Set to -1 for no limit.
	 * @return The previous number of Windows type hosts that were allowed by this volume.
	 * @throws ServerException
	 *             If you are not super user.
	 * @throws ServerException
	 *             If there was a problem storing the volume.
	 */
	public int setMaxWindowsHosts(String volumeId, int maxHosts) throws ServerException
	{
		requireSuperUser();
		loadVolume(volumeId);
		int oldMaxHosts = volume.getMaxWindowsTypeHosts();
		maxHosts = normalizeMaxHosts(maxHosts);
		volume.setMaxWindowsTypeHosts(maxHosts);
		storeVolume(volume);
		return oldMaxHosts;
	}

	/**
	 * Set the maximum number of CDP host add-ons that can be attached to MySQL type hosts.
	 * 
	 * @param volumeId
	 *            The UUID of the volume.
	 * @param maxCdpAddons
	 *            The maximum number of CDP host add-ons allowed. Set to -1 for no limit.
	 * @return The previous number of CDP add-ons that were allowed by this volume.
	 * @throws ServerException
	 *             If you are not super user.
	 * @throws ServerException
	 *             If there was a problem storing the volume.
	 */
	public int setMaxCdpForMySqlAddons(String volumeId, int maxCdpAddons) throws ServerException
	{
		int oldMaxCdpAddons;
		requireSuperUser();
		loadVolume(volumeId);
		requireSuperUser();

		oldMaxCdpAddons = volume.getMaxCdpForMySqlAddons();
		maxCdpAddons = normalizeMaxHosts(maxCdpAddons);
		volume.setMaxCdpForMySqlAddons(maxCdpAddons);
		storeVolume(volume);
		return oldMaxCdpAddons;
	}

	/**
	 * Enables or disables the control panel module for the volume. Enabling requires the module to be enabled in the key.
	 * 
	 * @param volumeId
	 *            The UUID of the volume.
	 * @param enabled
	 *            True to enable the module, false to disable it.
	 * @return The previous setting.
	 * @throws ServerException
	 *             If you are not super user, the module is not available, or the volume could not be stored.
	 */
	public boolean setControlPanelModuleEnabled(String volumeId, boolean enabled) throws ServerException
	{
		loadVolume(volumeId);
		requireSuperUser();
		if (enabled)
		{
			try
			{
				if (!KeyCheckClientFactory.getKeyCheckClient().isModuleEnabled(3974883049L))
					throw new ServerException(messages[4]);
			}
			catch (KeyException e)
			{
				throw new ServerException(messages[5]);
			}
		}
		boolean oldValue = volume.isControlPanelModuleEnabled();
		volume.setControlPanelModuleEnabled(enabled);
		storeVolume(volume);
		return oldValue;
	}

	/**
	 * Returns the allowed schedule frequencies for this volume.
	 * 
	 * @param volumeId
	 *            The UUID of the volume to grab the allowed schedules for.
	 * @return The allowed schedule frequencies.
	 * @throws ServerException
	 *             If you are not super user.
	 * @throws ServerException
	 *             If there is no volume for the specified ID.
	 */
	public Object[] setAllowedScheduleFrequencies(String volumeId) throws ServerException
	{
		loadVolume(volumeId);
		requireSuperUser();
		return TypeUtil.toObjectArray(volume.getAllowedScheduleFrequenciesAsArray());
	}

	/**
	 * Sets the allowed schedule frequencies of the given volume.
	 * 
	 * @param volumeId
	 *            The UUID of the volume to set the allowed schedules for.
	 * @param allowMinutely
	 *            True to allow minutely schedules, false otherwise.
	 * @param allowHourly
	 *            True to allow hourly schedules, false otherwise.
	 * @param allowDaily
	 *            True to allow daily schedules, false otherwise.
	 * @param allowWeekly
	 *            True to allow weekly schedules, false otherwise.
	 * @param allowMonthly
	 *            True to allow monthly schedules, false otherwise.
	 * @return The previously allowed schedule frequencies.
	 * @throws ServerException
	 *             If you are not super user.
	 * @throws ServerException
	 *             If there was a problem storing the volume.
	 */
	public Object[] setAllowedScheduleFrequencies(String volumeId, boolean allowMinutely, boolean allowHourly, boolean allowDaily,
			boolean allowWeekly, boolean allowMonthly) throws ServerException
	{
		loadVolume(volumeId);
		requireSuperUser();
		int oldFrequencies[] = volume.getAllowedScheduleFrequenciesAsArray();
		volume.setAllowMinutelyFrequency(allowMinutely);
		volume.setAllowHourlyFrequency(allowHourly);
		volume.setAllowDailyFrequency(allowDaily);
		volume.setAllowWeeklyFrequency(allowWeekly);
		volume.setAllowMonthlyFrequency(allowMonthly);
		storeVolume(volume);
		return TypeUtil.toObjectArray(oldFrequencies);
	}

	/**
	 * Modifies the total allowed storage that the volume may use.
	 * 
	 * @param volumeId
	 *            The UUID of the volume.
	 * @param sizeInBytes
	 *            The new quota in bytes. Must be -1 or 0 or greater.
	 * @return The previous quota size in bytes that the volume was permitted to consume.
	 * @throws ServerException
	 *             If you are not super user.
	 * @throws ServerException
	 *             If there was a problem validating or storing the volume.
	 */
	public long setQuota(String volumeId, double sizeInBytes) throws ServerException
	{
		long oldQuota;
		requireSuperUser();
		validateQuota(sizeInBytes);
		loadVolume(volumeId);
		oldQuota = volume.getQuota().getQuota();
		volume.setQuota(new Quota(new Long((long) sizeInBytes).longValue()));
		storeVolume(volume);
		return oldQuota;
	}

	/**
	 * Sets the storage pool to which this volume is associated.
	 * 
	 * @param volumeId
	 *            The UUID of the volume.
	 * @param poolId
	 *            The string representation of the pool ID.
	 * @return The previous pool ID that the volume was associated with.
	 * @throws ServerException
	 *             If you are not super user.
	 * @throws ServerException
	 *             If you specified an empty storage pool. You must specify a valid storage pool.
	 * @throws ServerException
	 *             If you specified an invalid UUID.
	 * @throws ServerException
	 *             If there is no storage pool for the given pool ID.
	 * @throws ServerException
	 *             If you tried to change the storage pool that this volume associates with, and at least 1 host is still associated with this
	 *             volume.
	 * @throws ServerException
	 *             If a problem occurred while trying to check if any hosts still associate with this volume.
	 * @throws ServerException
	 *             If a problem occurred while storing the volume.
	 */
	public String setStoragePool(String volumeId, String poolId) throws ServerException
	{
		StoragePool oldPool;
		requireSuperUser();
		loadVolume(volumeId);
		loadStoragePool(poolId);
		oldPool = volume.getStoragePool();
		if ((oldPool == null || !oldPool.equals(storagePool)) && !BUServer.isHostCheckDisabled())
			try
			{
				int rowCount = PeerClientFactory.getPeerClientFactory().getHostPeerClient().doCountHostsByVolume(volume);
				if (rowCount > 0)
					throw new ServerException(messages[22]);
			}
			catch (OMException e1)
			{
				throw new ServerException(messages[21], e1);
			}
			catch (OMNotFoundException e)
			{
			}
		volume.setStoragePool(storagePool);
		storeVolume(volume);
		if (oldPool == null)
			return "";
		else
			return oldPool.getStoragePoolID().toString();
	}

	/*
	 * Protected Methods
	 */

	protected int normalizeMaxHosts(int maxHosts)
	{
		if (maxHosts < 0)
		{
			if (logger.isDebugEnabled())
				logger.debug(messages[23]);
			maxHosts = -1;
		}
		return maxHosts;
	}

	protected void storeVolume(Volume volume) throws ServerException
	{
		try
		{
			volume.save();
			return;
		}
		catch (OMException e)
		{
			throw new ServerException(messages[16] + getMessage(e), e);
		}
	}

	/**
	 * Adds access UserVolumePermissions for a user to access the volume. If the user is a super user nothing will be inserted.
	 * 
	 * @param user
	 *            The user to add volume access to.
	 * @param volume
	 *            The volume to grant user access to.
	 * @throws ServerException
	 *             If problems occur accessing the server.
	 */
	protected void addUserVolumePermissions(User user, Volume volume) throws ServerException
	{
		if (user.isSuperUser())
			return;
		UserVolumePermissions userVolumePermissions = null;
		try
		{
			try
			{
				userVolumePermissions = PeerClientFactory.getPeerClientFactory().getUserVolumePermissionsPeerClient()
						.doGetByPK(user.getUserID(), volume.getVolumeID());
			}
			catch (OMNotFoundException tmp)
			{
				userVolumePermissions = new UserVolumePermissions(user, volume);
			}
			userVolumePermissions.save();
			return;
		}
		catch (OMException e)
		{
			throw new ServerException(messages[7] + user.getUsername() + messages[8] + volume.getVolumeName() + messages[6]
					+ getMessage(e), e);
		}
	}

	/**
	 * Removes UserVolumePermissions to access the given volume.
	 * 
	 * @param user
	 *            The user whose access will be removed.
	 * @param volume
	 *            The volume that the user will be removed from.
	 * @throws ServerException
	 *             If problems communicating with the server.
	 */
	protected void removeUserVolumePermissions(User user, Volume volume) throws ServerException
	{
		try
		{
			UserVolumePermissions userVolumePermissions = PeerClientFactory.getPeerClientFactory().getUserVolumePermissionsPeerClient()
					.doGetByPK(user.getUserID(), volume.getVolumeID());
			PeerClientFactory.getPeerClientFactory().getUserVolumePermissionsPeerClient().doDelete(userVolumePermissions);
		}
		catch (OMException e)
		{
			throw new ServerException(messages[10] + user.getUsername() + messages[9] + volume.getVolumeName() + messages[6]
					+ getMessage(e), e);
		}
		catch (OMNotFoundException tmp)
		{
		}
	}

	/**
	 * Removes all UserVolumePermissions rows for the given volume.
	 * 
	 * @param volume
	 *            The volume whose access should be removed from all users.
	 * @return The number of affected rows (the number of removed users).
	 * @throws ServerException
	 *             If a problem occurs communicating with the backup server.
	 */
	protected int removeAllUserVolumePermissions(Volume volume) throws ServerException
	{
		try
		{
			return PeerClientFactory.getPeerClientFactory().getUserVolumePermissionsPeerClient().doDeleteAllByVolume(volume.getVolumeID());
		}
		catch (OMException e)
		{
			throw new ServerException(messages[31] + volume.getVolumeName() + messages[6] + getMessage(e), e);
		}
	}

	protected void validateVolumeName(String volumeName, boolean checkForDuplicates) throws ServerException
	{
		if (volumeName.trim().length() == 0)
		{
			throw new ServerException(messages[29]);
		}
		else
		{
			if (checkForDuplicates && isDuplicateVolumeName(volumeName))
				throw new ServerException(messages[30]);
			else
				return;
		}
	}

	protected void validateQuota(double sizeInBytes) throws ServerException
	{
		if (sizeInBytes < 0.0D && sizeInBytes != -1D)
			throw new ServerException(messages[13]);
		else
			return;
	}

	protected boolean isDuplicateVolumeName(String volumeName) throws ServerException
	{
		boolean exists;
		exists = false;
		try
		{
			PeerClientFactory.getPeerClientFactory().getVolumePeerClient().doGetByVolumeName(volumeName);
			exists = true;
			return exists;
		}
		catch (OMException e)
		{
			throw new ServerException(messages[32] + getMessage(e));
		}
		catch (OMNotFoundException tmp1)
		{
		}
		return false;
	}

	protected void requireSuperUser() throws ServerException
	{
		if (!user.isSuperUser())
			throw new ServerException(user.getUsername() + messages[24]);
		else
			return;
	}

	protected void requireCanUseVolume() throws ServerException
	{
		if (!user.canUseVolume(volume))
			throw new ServerException(user.getUsername() + messages[15] + volume.getVolumeName() + messages[14]);
		else
			return;
	}

	@Override
	protected void loadStoragePool(String id) throws ServerException
	{
		storagePool = getStoragePoolByID(id);
	}

	protected StoragePool getStoragePoolByID(String id) throws ServerException
	{
		StoragePool pool;
		UUID poolId;
		pool = null;
		try
		{
			poolId = new UUID(id);
			pool = PeerClientFactory.getPeerClientFactory().getStoragePoolPeerClient().doGetByPK(poolId);
			if (pool == null)
				throw new ServerException(messages[3]);
			return pool;
		}
		catch (UUIDFormatException e)
		{
			throw new ServerException(messages[1]);
		}
		catch (OMNotFoundException e)
		{
			throw new ServerException(messages[2]);
		}
		catch (OMException e)
		{
			throw new ServerException(messages[0], e);
		}
	}

	private static final String messages[];
	static
	{
		String encoded[] = {
				"", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "" };
		messages = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++)
			messages[i] = decode(encoded[i]);
	}

	// XORs each character with a key that repeats every five characters
	private static String decode(String text)
	{
		char chars[] = text.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
			case 0:
				key = 81;
				break;
			case 1:
				key = 65;
				break;
			case 2:
				key = 92;
				break;
			case 3:
				key = 71;
				break;
			default:
				key = 19;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
