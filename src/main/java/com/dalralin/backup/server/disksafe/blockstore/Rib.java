package com.dalralin.backup.server.disksafe.blockstore;

/**
 * The signal a task raises to stop a running block store operation.
 */
public class Rib extends BlockStoreSignal {
	private static final long serialVersionUID = 1L;
}
