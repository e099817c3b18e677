/*
 * Turns a task's execution context into an extra-large status icon URL for data binding. The icon
 * depends on the task state, and for finished tasks also on how many merged recovery points of the
 * task are in ERROR state and how many alerts it has. coerceToUi is the binding entry point and
 * delegates to the static getStateImageURL.
 */
package com.dalralin.backup.server.web.taskhistory.mergerp;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.pojo.MergedRecoveryPointID;
import com.dalralin.backup.server.om.entity.MergedRecoveryPointState;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.taskhistory.Controller;

import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class MergeStatusImageURLConverter implements TypeConverter {
	protected static final String FAILED = "error";
	protected static final String ALERTS = "warning";
	protected static final String SUCCESS = "check";
	protected static final String DUPLICATE = "duplicate";
	protected static final String QUEUED = "queued";
	protected static final String CANCEL = "cancel";
	protected static final String PROCESS = "process";
	
    protected static final String ICON_SIZE = "xl";

	/**
	 * Example: a FINISHED task with two merged recovery points in ERROR gets the error icon even
	 * if it has alerts; with zero failures and three alerts it gets the warning icon; with neither
	 * it gets the check icon.
	 */
	public static String getStateImageURL(Controller.SelectableTaskExecutionContext ctx) {
		
		List<MergedRecoveryPointState> errorState = new ArrayList<MergedRecoveryPointState>();
		errorState.add(MergedRecoveryPointState.ERROR);
		List<MergedRecoveryPointID> failedMRPs = TaskFacade.make().getMergedRecoveryPointsPrimaryKeys(ctx.getId(), errorState);
		// The failure count is fetched from the task facade on every call, but only the FINISHED
		// branch reads it.
		int failed = failedMRPs.size();
		switch(ctx.getState()) {
			case CANCELLED:{
				return ELFunctions.getImageURL(CANCEL, ICON_SIZE);
			}case DUPLICATE:{
				return ELFunctions.getImageURL(DUPLICATE, ICON_SIZE);
			}case ERROR:{
				return ELFunctions.getImageURL(FAILED, ICON_SIZE);
			}case QUEUED:{				
				return ELFunctions.getImageURL(QUEUED, ICON_SIZE);
			}case RUNNING:{
				return ELFunctions.getImageURL(PROCESS, ICON_SIZE);
			}case FINISHED:{
				if(failed>0){
					return ELFunctions.getImageURL(FAILED, ICON_SIZE);
				}
				if(ctx.getTaskAlertCollectionSize()>0){
					return ELFunctions.getImageURL(ALERTS, ICON_SIZE);
				}
				return ELFunctions.getImageURL(SUCCESS, ICON_SIZE);
			}default:{
				return ELFunctions.getImageURL(FAILED, ICON_SIZE);
			}
		}
	}
	
	public Object coerceToBean(Object arg0, Component arg1) {
		return null;
	}

	public Object coerceToUi(Object val, Component comp) {
		// A null value yields an empty string, and any value that is not a task context throws
		// IllegalArgumentException naming its type.
		if(val==null)return "";
		if(val instanceof Controller.SelectableTaskExecutionContext) {
			Controller.SelectableTaskExecutionContext ctx = (Controller.SelectableTaskExecutionContext) val;
			return getStateImageURL(ctx);
		}
		throw new IllegalArgumentException("object:"+val+" of type:"+val.getClass().getName()+"; expected type: "+Controller.SelectableTaskExecutionContext.class.getName());
	}
}
