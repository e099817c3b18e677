/*
 * Event carrying a RecoveryPointInfo payload and its type string, both passed straight to the base
 * Event.
 */
package com.dalralin.backup.server.event;

import com.dalralin.backup.server.facade.RecoveryPointInfo;

public class RecoveryPointEvent extends Event<RecoveryPointInfo>{
	private static final long serialVersionUID = 1L;

	public RecoveryPointEvent(String type, RecoveryPointInfo data){
		super(type,data);
	}
}
