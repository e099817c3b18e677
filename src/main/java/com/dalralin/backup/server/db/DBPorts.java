package com.dalralin.backup.server.db;

import java.util.Hashtable;
import java.util.Random;

/**
 * Process-wide registry of ports handed to database instances, keyed by UID.
 */
public class DBPorts
{
	private static DBPorts instance = null;

	// This is the range of ports in which a free port is picked at random.
	final static int portRangeLow = 33000;
	final static int portRangeHigh = 34000;

	// Maps each UID to its reserved port number
	protected Hashtable<String, Integer> instanceData = new Hashtable<String, Integer>();

	protected DBPorts()
	{
	}

	public synchronized static DBPorts getInstance()
	{
		if (instance==null)
			instance = new DBPorts();

		return instance;
	}

	private static int randRange(Random rand, int low, int high)
	{
		// Inclusive on both ends: nextInt(34000-33000+1) yields 0..1000, giving ports
		// 33000..34000.
		return low + rand.nextInt((high-low + 1));
	}

	public synchronized Integer getNewPort(String UID)
	{

		// Implement a very lazy algorithim to find a
		// free port in a range and return it
		int i = DBPorts.portRangeLow;
		int randomPort = 0;
		Random rand = new Random();

		// The range holds 1001 ports; once all are taken, the retry loop below could never find a
		// free one.
		if (instanceData.values().size() >= ((portRangeHigh-portRangeLow)+1))
			throw new Error("No mysql TCP ports are available");

		while (true)
		{

			randomPort = DBPorts.randRange(rand, DBPorts.portRangeLow, DBPorts.portRangeHigh);
			boolean found = false;

			for (Integer v : instanceData.values())
			{
				if (v == randomPort)
				{
					found = true;
					break;
				}
			}
			if (!found)
				break;
		}

		// Then reserve the new port for this UID
		// until it is freed.
		this.instanceData.put(UID, randomPort);
		return randomPort;
	}

	synchronized public Integer getPortInfo(String UID)
	{
		if (instanceData.containsKey(UID))
		{
			return instanceData.get(UID);
		}
		return null;
	}

	synchronized public void freePortInfo(String UID)
	{
		// Removing a UID that holds no port does nothing.
		instanceData.remove(UID);
	}
}
