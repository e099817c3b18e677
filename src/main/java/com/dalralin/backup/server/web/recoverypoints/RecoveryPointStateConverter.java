/*
 * Produces the text shown for a recovery point's state. Long-term archiving status takes
 * precedence over the stored state and is checked in this order: upload task, downloaded data,
 * download task. Only when none of these applies is the RecoveryPointState mapped to a label key.
 * Null, unmapped states and values that are not a RecoveryPointInfo all fall back to the unknown
 * label.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint.RecoveryPointState;
import com.dalralin.backup.server.facade.RecoveryPointInfo;
import com.dalralin.backup.server.lta.LongTermArchivingUtil;
import com.dalralin.backup.server.web.ELFunctions;

import java.util.HashMap;
import java.util.Map;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class RecoveryPointStateConverter implements TypeConverter {
	
	/**
	 * Seven states have label keys; DELETED and DELETING read as merged and merging.
	 */
	private static final Map<RecoveryPointState, String> stateMap;
	
	static {
		stateMap = new HashMap<RecoveryPointState, String>();
		stateMap.put(RecoveryPointState.AVAILABLE, "Labels.UI.available");
		stateMap.put(RecoveryPointState.BACKINGUP, "Labels.UI.replicating");
		stateMap.put(RecoveryPointState.BACKUP_INTERRUPTED, "Labels.UI.backup-interrupted");
		stateMap.put(RecoveryPointState.DELETE_INTERRUPTED, "Labels.UI.delete-interrupted");
		stateMap.put(RecoveryPointState.DELETED, "Labels.UI.merged");
		stateMap.put(RecoveryPointState.DELETING, "Labels.UI.merging");
		stateMap.put(RecoveryPointState.LOCKED, "Labels.UI.locked");
	}
	
	public static String getString(RecoveryPointState state) {
		// A null state and a state without a key both resolve to Labels.UI.unknown, so getLabel
		// never receives a null key from here.
		String i18nKey = state != null ? stateMap.get(state) : null;
		return ELFunctions.getLabel(i18nKey != null ? i18nKey : "Labels.UI.unknown");
	}
	
	public static String getStateString(RecoveryPointInfo recoveryPointInfo) {
		// The first match wins, so a point with both an upload task ID and download data shows
		// "sending".
		if(LongTermArchivingUtil.hasLTAUploadTaskID(recoveryPointInfo)) {
			return ELFunctions.getLabel("Labels.UI.sending");
		} else if(LongTermArchivingUtil.hasLTADownloadData(recoveryPointInfo)) {
			return ELFunctions.getLabel("Labels.UI.copied");
		} else if(LongTermArchivingUtil.hasLTADownloadTaskID(recoveryPointInfo)) {
			return ELFunctions.getLabel("Labels.UI.retrieving");
		} else {
			return getString(recoveryPointInfo.getState());
		}
	}

	@Override
	public Object coerceToBean(Object val, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		// The converter takes the whole RecoveryPointInfo rather than just its state, because the
		// archiving checks need the full object.
		if(value == null) {
			return getString(null);
		}
		if(value instanceof RecoveryPointInfo) {
			RecoveryPointInfo recoveryPointInfo = (RecoveryPointInfo)value;
			return getStateString(recoveryPointInfo);
		} else {
			return getString(null);
		}
	}

}
