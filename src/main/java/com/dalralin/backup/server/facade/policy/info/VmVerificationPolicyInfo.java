/*
 * Policy-info type for VM verification; both constructors pass the client-server UUID, and
 * optionally a TaskExecutionContext, unchanged to PolicyInfo.
 */
package com.dalralin.backup.server.facade.policy.info;

import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.uuid.UUID;

public class VmVerificationPolicyInfo extends PolicyInfo {

	private static final long serialVersionUID = 1L;
	
	public VmVerificationPolicyInfo(UUID clientServerInfoUUID) {
		super(clientServerInfoUUID);
	}

	public VmVerificationPolicyInfo(UUID clientServerInfoUUID, TaskExecutionContext tec){
		super(clientServerInfoUUID, tec);
	}
}
