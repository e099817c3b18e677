/*
 * Policy-info type for verification; both constructors pass the client-server UUID, and optionally
 * a TaskExecutionContext, unchanged to PolicyInfo.
 */
package com.dalralin.backup.server.facade.policy.info;

import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.uuid.UUID;

public class VerificationPolicyInfo extends PolicyInfo {

	private static final long serialVersionUID = 1L;
	
	public VerificationPolicyInfo(UUID clientServerInfoUUID) {
		super(clientServerInfoUUID);
	}

	public VerificationPolicyInfo(UUID clientServerInfoUUID, TaskExecutionContext tec){
		super(clientServerInfoUUID, tec);
	}
}
