/*
 * Shared stop flag for block reading. stop sets the flag, and readers poll hasInterrupt or call
 * checkInterrupt, which throws InterruptedException once it is set. Because it is an
 * AtomicBoolean, the flag is visible across threads.
 */
package com.dalralin.backup.server.disksafe.blockstore;

import java.util.concurrent.atomic.AtomicBoolean;

/*
 * Signal used for Interrupting while reading Blocks
 */

public class BlockStoreSignal extends AtomicBoolean {
	private static final long serialVersionUID = 1L;

	public BlockStoreSignal() {
		super(false);
	}

	public Boolean hasInterrupt() {
		if ((Boolean) this.get()) {
			return true;
		} else {
			return false;
		}
	}

	public void stop() {
		this.set(true);
	}

	public void checkInterrupt() throws InterruptedException {
		if (hasInterrupt()) {
			throw new InterruptedException();
		}
	}

}
