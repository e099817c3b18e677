package com.dalralin.backup.server.facade.policy.info;

import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.uuid.UUID;

public class MergePolicyInfo extends PolicyInfo {
    private static final long serialVersionUID = 1L;

    public MergePolicyInfo(UUID diskSafeUuid) {
        super(diskSafeUuid);
    }

    public MergePolicyInfo(UUID diskSafeUuid, TaskExecutionContext context) {
        super(diskSafeUuid, context);
    }
}
