/*
 * Supplies RecoveryPointInfo as the element class to the shared list filter base, so its generic
 * filtering applies to recovery point rows.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.facade.RecoveryPointInfo;
import com.dalralin.backup.server.web.filter.AbstractListFilter;

public class RecoveryPointListFilter extends AbstractListFilter<RecoveryPointInfo> {
	
	@Override
	protected Class<?> getListClass() {
		return RecoveryPointInfo.class;
	}

}
