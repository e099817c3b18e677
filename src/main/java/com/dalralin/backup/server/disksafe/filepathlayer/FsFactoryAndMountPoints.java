/*
 * Bundles a file system manager with its mount point strings and an ID, all fixed at construction.
 */
package com.dalralin.backup.server.disksafe.filepathlayer;

import java.util.Set;

/**
 * Stores supposed mount point and file system 
 *
 */
public final class FsFactoryAndMountPoints
{
	final FileSystemManager factory;
	final Set<String> mountPoints;
	final String uniqueID;
	public FsFactoryAndMountPoints(
		FileSystemManager factory,
		Set<String> mountPoints,
		String uniqueID)
	{
		super();
		this.factory = factory;
		// The set is stored by reference, not copied, so caller changes show through
		// getMountPoints.
		this.mountPoints = mountPoints;
		this.uniqueID = uniqueID;
	}

	public FileSystemManager getFactory()
	{
		return factory;
	}

	public String getUniqueID()
	{
		return uniqueID;
	}

	public Set<String> getMountPoints()
	{
		return mountPoints;
	}
}
