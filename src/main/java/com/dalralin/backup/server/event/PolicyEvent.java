/*
 * Event carrying a DataProtectionPolicy payload. getDPPInfo takes two lookups through
 * DiskSafeFacade: first the disk safe named by the policy's disk safe UUID, then the
 * DataProtectionPolicyTask instance on that disk safe. The result is a DPPInfo built from that
 * task instance, not from the policy payload itself.
 */
package com.dalralin.backup.server.event;

import com.dalralin.backup.server.facade.DPPInfo;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.policy.DataProtectionPolicy;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.DiskSafeTaskInstance;
import com.dalralin.backup.server.task.DataProtectionPolicyTask;

public class PolicyEvent extends Event<DataProtectionPolicy> {
	private static final long serialVersionUID = 1L;

	public PolicyEvent(String type, DataProtectionPolicy policy) {
		super(type, policy);
	}

	/**
	 * The policy as its task instance describes it: null when its disk safe or its policy task
	 * is gone.
	 */
	public DPPInfo getDPPInfo() {
		// A null payload throws NullPointerException here, before either lookup, because the disk
		// safe UUID is read from it first.
		DiskSafePointer pointer = DiskSafeFacade.make().getDiskSafePointerById(getData().getDiskSafeUuid());
		if (pointer == null) {
			return null;
		}
		DiskSafeTaskInstance instance = DiskSafeFacade.make().getDiskSafeTaskInstance(DataProtectionPolicyTask.class, pointer);
		return (instance == null) ? null : new DPPInfo(instance);
	}
}
