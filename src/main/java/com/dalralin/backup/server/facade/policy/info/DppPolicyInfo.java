/*
 * Tags a policy record as a DppPolicyInfo run and adds no state; both constructors delegate to
 * PolicyInfo, and DsPolicyInfoUtil tells it apart only by class.
 */
package com.dalralin.backup.server.facade.policy.info;

import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.uuid.UUID;

public class DppPolicyInfo extends PolicyInfo {
    private static final long serialVersionUID = 1L;

    public DppPolicyInfo(UUID diskSafeUuid) {
        super(diskSafeUuid);
    }

    public DppPolicyInfo(UUID diskSafeUuid, TaskExecutionContext context) {
        super(diskSafeUuid, context);
    }
}
