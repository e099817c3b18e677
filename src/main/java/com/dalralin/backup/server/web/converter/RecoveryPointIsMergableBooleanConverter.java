/*
 * Decides whether a recovery point can be merged. It loads the point's disk safe pointer and opens
 * the disk safe to compare the point with the newest recovery point. The opened disk safe is
 * handed back in every case, and only then is the point's state tested.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.disksafe.metadata.DiskSafeManager;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.facade.RecoveryPointInfo;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class RecoveryPointIsMergableBooleanConverter implements TypeConverter {

	@Override
	public Object coerceToBean(Object val, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		if (value instanceof RecoveryPointInfo) {
			RecoveryPointInfo rpi = (RecoveryPointInfo)value;
			
			// The pointer is found by the ID carried in the recovery point info; its disk safe
			// file is used both to open and to return the disk safe.
			DiskSafePointer pointer = EntityManagerFacade.findPOJO(DiskSafePointer.class, rpi.getDiskSafePointerID());
			DiskSafeMetaData dsmd = null;
			try {
				dsmd = DiskSafeManager.getInstance().openDiskSafe(pointer.getDiskSafeFile());
				// the latest recovery point of the disk safe is never mergeable
				RecoveryPoint newest = dsmd.getLatestRecoveryPoint();
				// A disk safe with no recovery points skips the newest-point check.
				if (newest != null) {
					if (newest.getId().equals(rpi.getId())) {
						return false;
					}
				}
			} catch (MetaDataException e) {
				// Metadata failures surface as unchecked exceptions, because coerceToUi cannot
				// declare checked ones.
				throw new RuntimeException("Could not load disk safe", e);
			} finally {
				// Hands back only a disk safe that was actually opened; this finally block also
				// runs on the early false return.
				if (dsmd != null) {
					DiskSafeManager.getInstance().returnDiskSafe(pointer.getDiskSafeFile(), dsmd);
				}
			}
			RecoveryPoint.RecoveryPointState state = rpi.getState();
			
			// The mergeable states are DELETE_INTERRUPTED, BACKUP_INTERRUPTED and AVAILABLE; any
			// other state gives false.
			return (state == RecoveryPoint.RecoveryPointState.DELETE_INTERRUPTED) || (state == RecoveryPoint.RecoveryPointState.BACKUP_INTERRUPTED) ||
				(state == RecoveryPoint.RecoveryPointState.AVAILABLE);
	
		} else {
			throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + RecoveryPointInfo.class.getName());	
		}
	}
}
