package com.dalralin.backup.server.fs.xfs;

import com.dalralin.backup.server.fs.Fifo;

/** 
 * Represents an XFS FIFO/local domain socket/etc.
 */ 
public class XfsFifo implements Fifo
{
	/**
	 * Holds no state; the type alone identifies the node.
	 */
	public XfsFifo()
	{
	}
}
