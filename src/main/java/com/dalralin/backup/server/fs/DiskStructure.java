/*
 * An on-disk structure that reports its data size through getDataSize.
 */
package com.dalralin.backup.server.fs;

public interface DiskStructure {
	
	public int getDataSize();

}
