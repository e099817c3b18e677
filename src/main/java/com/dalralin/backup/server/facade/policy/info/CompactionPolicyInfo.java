/*
 * Marks a policy record as a compaction run; it adds no fields and only forwards both constructors
 * to PolicyInfo, so DsPolicyInfoUtil recognises it by class alone.
 */
package com.dalralin.backup.server.facade.policy.info;

import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.uuid.UUID;

public class CompactionPolicyInfo extends PolicyInfo {
    private static final long serialVersionUID = 1L;

    public CompactionPolicyInfo(UUID diskSafeUuid) {
        super(diskSafeUuid);
    }

    public CompactionPolicyInfo(UUID diskSafeUuid, TaskExecutionContext context) {
        super(diskSafeUuid, context);
    }
}
