/*
 * Subclasses SelectedRecoveryPointWindow and replaces its checkMerged hook with an empty body, so
 * that hook does nothing here.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.facade.RecoveryPointInfo;

public class MergeRecoveryPointWindow extends SelectedRecoveryPointWindow {

	private static final long serialVersionUID = 1L;

	@Override
	protected void checkMerged(RecoveryPointInfo rpInfo) {
		// do nothing
	}

}
