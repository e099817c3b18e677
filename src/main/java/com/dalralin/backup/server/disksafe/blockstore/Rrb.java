package com.dalralin.backup.server.disksafe.blockstore;

/**
 * An extent of allocated blocks of a recovery point: Ra is the first block, Rb the number of
 * blocks.
 */
public class Rrb extends Extent {

	public long Ra;
	public long Rb;

	public Rrb(long start, long length) {
		super(start, length);
		this.Ra = start;
		this.Rb = length;
	}
}
