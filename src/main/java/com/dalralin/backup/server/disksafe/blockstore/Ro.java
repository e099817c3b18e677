package com.dalralin.backup.server.disksafe.blockstore;

/**
 * Walks the allocated extents of a recovery point, in block order, giving each as an Rrb.
 */
public class Ro extends ExtentIterator {

	private ExtentIterator extents;

	Ro(ExtentIterator extents) {
		super(extents.recoveryPointID, null);
		this.extents = extents;
	}

	/**
	 * The next extent, or null once there is none; isFinished() is true from then on.
	 */
	@Override
	public Rrb next() throws BlockStoreException {
		if (this.finished) {
			return null;
		}
		Extent extent = this.extents.next();
		if (extent == null) {
			this.finished = true;
			return null;
		}
		return new Rrb(extent.start, extent.length);
	}

	@Override
	public void close() {
		if (this.extents != null) {
			this.extents.close();
			this.extents = null;
		}
	}
}
